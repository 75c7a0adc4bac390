/*
 * After every edit, passes the input's full current text to SearchView.onSearchTextChanged; the
 * other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.beauty.search.SearchView;

public final class SearchTextWatcher
	implements TextWatcher {
	final SearchView view;

	public SearchTextWatcher(SearchView searchView) {
		this.view = searchView;
	}

	@Override
	public void afterTextChanged(Editable text) {
		Logger.notice(" ResizableLayout", "afterTextChanged");
		SearchView.onSearchTextChanged(this.view, text.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
