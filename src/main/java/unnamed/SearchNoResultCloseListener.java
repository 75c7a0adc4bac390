/*
 * A close button that sends a Back key to the no-result view's onKeyDown with a null event, so
 * closing follows the same path as Back.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.beauty.search.SearchNoResultView;

public final class SearchNoResultCloseListener
    implements View.OnClickListener {	
	final SearchNoResultView view;

	public SearchNoResultCloseListener(SearchNoResultView searchnoresultview) {
		view = searchnoresultview;
	}

	@Override
	public void onClick(View v) {
		view.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
