/*
 * Runs the search view's search when Enter is reported, then returns false so the key still goes
 * through default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.beauty.search.SearchView;

public final class SearchKeyListener
    implements View.OnKeyListener {	
	final SearchView view;

	public SearchKeyListener(SearchView searchView) {
		view = searchView;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_ENTER == keyCode) {
			SearchView.performSearch(this.view);
		}
		return false;
	}

}
