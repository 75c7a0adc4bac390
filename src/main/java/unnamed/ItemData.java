/*
 * Plain record of a titled entry with index, count and a selection flag that starts false.
 */
package unnamed;

public final class ItemData
{
	public ItemData()
	{
		selected = false;
	}
	public String title;
	public int index;
	public int count;
	public boolean selected;
}
