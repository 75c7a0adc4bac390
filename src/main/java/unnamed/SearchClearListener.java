/*
 * On click, steps back through the search view's navigation manager; any exception from goBack is
 * swallowed.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.search.SearchView;

public final class SearchClearListener
	implements View.OnClickListener {
	final SearchView view;

	public SearchClearListener(SearchView searchView) {
		view = searchView;
	}

	@Override
	public void onClick(View v) {
		try {
			SearchView.getNavigationManager(this.view).goBack();
		} catch (Exception exception) {
		}

	}

}
