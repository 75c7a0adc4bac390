/*
 * When a history row is clicked, copies its text into the search input, moves the cursor to the
 * end of the text and runs the search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.search.SearchView;

public final class SearchHistoryItemListener
	implements AdapterView.OnItemClickListener {
	final SearchView view;

	public SearchHistoryItemListener(SearchView searchView) {
		this.view = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		Logger.notice("SearchView", "ListViewonItemClick:" + position);
		String text = SearchView.getHistoryAdapter(this.view).getItem(position).toString();
		SearchView.getSearchBar(this.view).getEditText().setText(text);
		// Selecting at the text length puts the cursor after the last character; for "cat" that is
		// position 3.
		SearchView.getSearchBar(this.view).getEditText().setSelection(text.length());
		SearchView.performSearch(this.view);
	}

}
