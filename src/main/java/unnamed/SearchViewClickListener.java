/*
 * On click, runs the search view's search, with log entries before and after.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.search.SearchView;

public final class SearchViewClickListener
	implements View.OnClickListener {
	final SearchView view;

	public SearchViewClickListener(SearchView searchView) {
		this.view = searchView;
	}

	@Override
	public void onClick(View v) {
		// The log text is the clicked view's class string followed by the suffix, for example
		// "class android.widget.Button" with "onClick in" appended.
		Logger.notice("SearchView", (new StringBuilder(String.valueOf(v.getClass().toString()))).append("onClick in").toString());
        
		SearchView.performSearch(this.view);
		
        Logger.notice("SearchView", (new StringBuilder(String.valueOf(v.getClass().toString()))).append("onClick out").toString());

	}

}
