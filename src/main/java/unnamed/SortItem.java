/*
 * Holds one sort category's id and display name for SortAdapter.
 */
package unnamed;

final class SortItem {

	final SortAdapter adapter;
	public String name;
	int id;

	public SortItem(SortAdapter sortadapter, int id, String name) {
		adapter = sortadapter;
		this.id = id;
		this.name = name;
	}
}
