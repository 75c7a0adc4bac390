/*
 * Opens the search title in another app: it builds a URI from the app_search_more_url string plus
 * the encoded title and starts an ACTION_VIEW intent for the system to resolve.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.search.SearchNoResultView;

public final class SearchNoResultMoreListener
    implements View.OnClickListener
{	
	final SearchNoResultView view;

	public SearchNoResultMoreListener(SearchNoResultView searchNoResultView)
	{
		this.view = searchNoResultView;
	}

	@Override
	public final void onClick(View view)
	{
		String moreListAddress = this.view.getResources().getString(R.string.app_search_more_url);
		// The title is appended URL-encoded: a base ending in "q=" with title "cats" gives "...q=cats".
		Uri uri = Uri.parse((new StringBuilder(String.valueOf(moreListAddress))).append(Uri.encode(SearchNoResultView.getSearchTitle(this.view))).toString());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException if no installed app handles the URI.
		this.view.startActivity(intent);
	}
}
