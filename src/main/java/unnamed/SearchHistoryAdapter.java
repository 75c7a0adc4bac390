/*
 * Lists search-history strings, one row per entry, taking each row from the searchhistoryitem
 * layout and writing the text into textHistory. addItem and clearItems do not notify the list
 * view, so callers must call notifyDataSetChanged afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.beauty.R;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseListAdapter
{
    public SearchHistoryAdapter(Context context)
    {
        super(context, new ArrayList());
        layoutResId = R.layout.searchhistoryitem;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
		View view = convertView;
		
		if (convertView == null) {
		    // A new row is inflated only when no recycled view is offered.
		    view = inflater.inflate(layoutResId, null);
		}

		TextView textHistory = ((TextView) view.findViewById(R.id.textHistory));
		textHistory.setText((String) (this.items.get(position)));
		
		return view;
	}
    
    public final void addItem(String item)
    {
    	this.items.add(item);
    }
    
    public final void clearItems()
    {
    	this.items.clear();
    }
}
