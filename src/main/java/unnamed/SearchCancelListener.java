/*
 * On click, hides the search bar's soft keyboard and hides the title bar's cancel control.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.search.SearchView;

public final class SearchCancelListener
    implements View.OnClickListener
{	
	final SearchView view;

	public SearchCancelListener(SearchView searchview)
	{
		this.view = searchview;
	}

	@Override
	public final void onClick(View view)
	{
		SearchView.getSearchBar(this.view).hideKeyboard();
		this.view.titleBar.setCancelVisible(false);
	}
}
