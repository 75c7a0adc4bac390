/*
 * A click clears the search view's search history through SearchView.clearHistory.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.search.SearchView;

public final class SearchSubmitListener
    implements View.OnClickListener {	
	final SearchView view;

	public SearchSubmitListener(SearchView searchView) {
		this.view = searchView;
	}

	@Override
	public void onClick(View v) {
		SearchView.clearHistory(this.view);
	}

}
