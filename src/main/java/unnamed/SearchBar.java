/*
 * A horizontal search bar built in code around a single-line AutoCompleteTextView. It exposes the
 * input's text, enables or disables the input and button together, and hides the soft keyboard. An
 * observer view can be stored. The constructor adds only the input to the layout, with a weight
 * that makes it fill the bar's width.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.beauty.search.SearchView;

public final class SearchBar extends LinearLayout
{
    private AutoCompleteTextView searchInput;
    private Button searchButton;
    private SearchView observer;
    private Context context;

    public final void setObserver(SearchView observer)
    {

        this.observer = observer;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        Logger.notice("SearchBar", "dispatchKeyEvent in");
        event.getKeyCode();
        Logger.notice("SearchBar", "dispatchKeyEvent out");
        return super.dispatchKeyEvent(event);
    }

    public final AutoCompleteTextView getEditText() {
        return searchInput;
    }
    
	public final void setSearchEditText(String key)
	{
		searchInput.setText(key);
	}
	
    public final String getSearchEditText() {
        return searchInput.getText().toString();
    }

    /**
     * The button and the input are always switched together.
     */
    public final void setSearchBarEnabled(boolean enabled)
    {
    	this.searchButton.setEnabled(enabled);
		this.searchInput.setEnabled(enabled);
    }

    /**
     * Hides the soft keyboard for the window that holds the input.
     */
    public final void hideKeyboard()
    {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    protected SearchBar()
    {
    	// With this constructor the context, input and button stay null.
    	super(null);
    }

    public SearchBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        searchInput = new AutoCompleteTextView(context);
        searchInput.setSingleLine(true);
        searchButton = new Button(context);
        // A width of 0 with weight 1 lets the input take all of the bar's remaining horizontal
        // space.
        addView(searchInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
