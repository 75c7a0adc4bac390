/*
 * A base list adapter over a raw ArrayList: count and item come straight from the list, and each
 * item's id is its position. Subclasses supply getView, set layoutResId and can read the stored
 * click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter
{
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutResId;
    protected ArrayList items;
    protected View.OnClickListener clickListener;

    public BaseListAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
        // The inflater is fetched once from the context and reused by every subclass's getView.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Because the id is the position, an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    public final void setClickListener(View.OnClickListener listener)
    {
        clickListener = listener;
    }
}
