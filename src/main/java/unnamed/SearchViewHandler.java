/*
 * Handles search outcome codes for SearchView. While the view is inactive, the code is only saved
 * for later. While it is active, code 1 switches to the first tab and opens RecommendActivity with
 * the last search key as title, and code 2 opens the no-result view with that title. Every code
 * handled while active then clears the pending message and the search-pending state and hides the
 * history list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.search.SearchNoResultView;
import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class SearchViewHandler extends Handler
{	
	final SearchView view;

	public SearchViewHandler(SearchView searchView) {
		this.view = searchView;
	}

	@Override
	public void handleMessage(Message message) {
		if(SearchView.isActive(this.view) == false)
		{
			// Nothing is opened while inactive; the code is stored instead.
			SearchView.setPendingMessage(this.view, message.what);
		}
		else
		{
			Bundle bundle = new Bundle();
			switch(message.what)
			{
			case 1:
				SearchView.getNavigationManager(this.view).getMainActivity().setCurrentTab(0);
				bundle.putInt("dataSource", 2);
				bundle.putString("title", SearchView.getLastSearchKey(this.view));
				bundle.putBoolean("needBack", true);
				bundle.putBoolean("needBackButton", true);
				bundle.putBoolean("setBackType", true);
				bundle.putBoolean("scrollToTop", true);
				bundle.putBoolean("resetColor", true);
				SearchView.getNavigationManager(this.view).open("RecommendActivitySearchView", RecommendActivity.class, bundle);
				break;
			case 2:
				bundle.putString("title", SearchView.getLastSearchKey(this.view));
				SearchView.getNavigationManager(this.view).open("SearchResultNothingView", SearchNoResultView.class, bundle);
				break;
			default:
				break;
			}
			// A pending code of 0 means nothing is waiting to be handled.
			SearchView.setPendingMessage(this.view, 0);
			SearchView.clearSearchPending(this.view);
			this.view.displayHistoryList(false);
		}
	}

}
