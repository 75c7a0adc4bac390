/*
 * Runs the search screen: a search bar above a list of recent queries with a footer button,
 * sharing the title bar owned by the main activity. Text changes enable or disable the title bar's
 * search button. performSearch moves the query to the top of the stored history, capped at five
 * entries, saves it and starts a SearchThread. The searchPending flag blocks another search until
 * clearSearchPending is called, and a non-zero pendingMessage is sent to the handler on each
 * onResume. onResume shows the search control and large back picture and disables cancel; onPause
 * reverts those, so the pair must stay balanced.
 */
package com.baidu.beauty.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;
import com.baidu.beauty.ui.more.FeedbackView;

import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.NavigationManager;
import unnamed.SearchBar;
import unnamed.SearchClearListener;
import unnamed.SearchCancelListener;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryItemListener;
import unnamed.SearchHistoryStore;
import unnamed.SearchKeyListener;
import unnamed.SearchSubmitListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchThread;
import unnamed.SearchViewClickListener;
import unnamed.SearchViewHandler;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.UiHelper;

public class SearchView extends BaseActivity {

    private SearchBar searchBar = null;
    // used for clear history button
    private Button clearHistoryButton;
    private SearchHistoryStore searchHistory;

    /**
     * Read from the main activity when this object is constructed, so other screens work with the
     * same bar instance.
     */
    public TitleBar titleBar = activityStack.getMainActivity().getTitleBar();

    private ListView listView = null;
    private SearchHistoryAdapter historyAdapter;

    // footer holding the clear history button
    private LinearLayout footerView;
    /**
     * Holds the last argument to displayHistoryList; true means the list was hidden.
     */
    private boolean historyListHidden = false;

    // if user click the search button, so the variable set true;
    private boolean searchPending = false;
    /**
     * Message code sent to the handler in onResume when non-zero; performSearch resets it to 0.
     */
    private int pendingMessage = 0;

    private String lastSearchKey;
    /**
     * True from onResume until onPause; other classes read it through isActive.
     */
    private boolean active = false;
    private Handler handler = new SearchViewHandler(this);

    private View.OnClickListener searchClickListener = new SearchViewClickListener(this);
    private View.OnClickListener cancelClickListener = new SearchCancelListener(this);
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private View.OnKeyListener searchKeyListener = new SearchKeyListener(this);
    private View.OnClickListener iconClickListener = new SearchClearListener(this);

    // Accessors used by the listener classes
    public static NavigationManager getNavigationManager(SearchView searchView) {
        return searchView.activityStack;
    }

    public static SearchBar getSearchBar(SearchView searchView) {
        return searchView.searchBar;
    }

    public static SearchHistoryAdapter getHistoryAdapter(SearchView searchView) {
        return searchView.historyAdapter;
    }

    public static void clearSearchPending(SearchView searchView) {
        searchView.searchPending = false;
    }

    public static void setPendingMessage(SearchView searchView, int message) {
        searchView.pendingMessage = message;
    }

    public static String getLastSearchKey(SearchView searchView) {
        return searchView.lastSearchKey;
    }

    public static boolean isActive(SearchView searchView) {
        return searchView.active;
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.notice("SearchView", "onCreate in");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchview);

        searchHistory = new SearchHistoryStore(getBaseContext());
        searchBar = (SearchBar) findViewById(R.id.searchbar);
        searchBar.setObserver(this);
        searchBar.getEditText().addTextChangedListener(searchTextWatcher);
        listView = (ListView) findViewById(R.id.listViewSearchList);

        historyAdapter = new SearchHistoryAdapter(this);
        listView.setOnItemClickListener(new SearchHistoryItemListener(this));

        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchclearhistory,
                null);
        // Added before setAdapter, which older Android versions require for list footers.
        listView.addFooterView(footerView, null, true);

        listView.setAdapter(historyAdapter);

        clearHistoryButton = (Button) footerView.findViewById(R.id.buttonSearchRecordListClearButtonItem);
        clearHistoryButton.setOnClickListener(new SearchSubmitListener(this));
        // Needs searchHistory, historyAdapter, listView and footerView, all assigned above, so it
        // must stay after them. It shows the list only if the history has entries.
        displayHistoryList(false);

        Logger.notice("SearchView", "onCreate out");

    }

    public static Handler getHandler(SearchView searchView) {
        return searchView.handler;
    }

    public static void performSearch(SearchView searchView) {

        // A running search blocks new ones until clearSearchPending resets the flag.
        if (searchView.searchPending) {
            return;
        }

        String searchKey = searchView.searchBar.getSearchEditText().trim();
        // Blank or whitespace-only input does nothing, so no empty key enters the history.
        if (!(searchKey.length() > 0)) {
            return;
        }

        // dup detection, remove old keywords
        SearchHistoryStore store = searchView.searchHistory;
        // Removes every earlier copy of the key; i-- re-checks the index that the next entry
        // shifted into. For history [a, b, a] and key a, index 0 is removed, giving [b, a]. i
        // returns to 0 to check b, then index 1 is removed, leaving [b].
        for (int i = 0; i < store.history.size(); i++) {
            if (store.history.get(i).equals(searchKey)) {
                store.history.remove(i);
                i--;
            }
        }
        // add to the top
        if (store.history.size() == 5) {
            store.history.remove(4);
        }
        store.history.add(0, searchKey);
        searchView.searchHistory.saveToFile();

        // The flags are set before the thread starts, so a repeat tap during the search returns
        // early.
        searchView.pendingMessage = 0;
        searchView.searchPending = true;
        searchView.lastSearchKey = searchKey;
        new SearchThread(searchView, searchKey).start();
    }

    /**
     * @see android.app.Activity#onResume()
     */
    public void onResume() {
        Logger.notice("SearchView", "onResume in");
        super.onResume();
        searchBar.hideKeyboard();
        searchBar.getEditText().setOnKeyListener(searchKeyListener);
        active = true;

        titleBar.setVisibility(View.VISIBLE);
        titleBar.getSearchButton().setOnClickListener(searchClickListener);

        titleBar.setTitle("搜索");
        titleBar.setSearchVisible(true);

        // Brings the search button's enabled state in line with any text kept from an earlier
        // visit.
        updateSearchButtonState(searchBar.getSearchEditText());
        titleBar.setButtonEnabled(titleBar.getCancelButton(), false);

        // SearchNoResultView sets the flag to 1 when back is pressed, and that clears the search
        // text here. The flag is then reset to 0 whatever its value.
        if (activityStack.getMainActivity().getSearchResetFlag() == 1) {
            searchBar.getEditText().setText("");
        }

        activityStack.getMainActivity().setSearchResetFlag(0);
        // The history is reloaded into the adapter on each resume, and the footer with its button
        // is hidden when there are no entries.
        searchHistory.populateAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();

        if (historyAdapter.getCount() <= 0) {
            footerView.setVisibility(View.INVISIBLE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        titleBar.setLargePicBackVisible(true);
        titleBar.setIconButtonOnClicker(iconClickListener);

        // 0 means no message; any other stored code is sent again on each resume while it stays
        // set.
        if (pendingMessage != 0) {
            handler.sendEmptyMessage(pendingMessage);
        }
        Logger.notice("SearchView", "onResume out");
    }

    /**
     * @see android.app.Activity#onPrepareOptionsMenu(Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first and inflating again each time the menu is prepared keeps items from being
        // added twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    /**
     * @see android.app.Activity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.feedback:
                // Opens the feedback screen through the activity stack and records a statistics
                // event.
                activityStack.open("FeedbackView", FeedbackView.class, null);
                StatReporter.post(new StatEvent(1504).withValue(5020));
                handled = true;
                break;
            case R.id.exitapp:
                UiHelper.showExitDialog(this);
                handled = true;
                break;
            default:
                // Returning false leaves any other item to the default handling.
                handled = false;
        }
        return handled;
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        Logger.notice("SearchView", "onPause in");
        super.onPause();
        titleBar.setLargePicBackVisible(false);
        active = false;
        deleteMode = false;

        searchBar.hideKeyboard();
        searchBar.getEditText().clearFocus();

        // Hides the search and cancel controls on the shared bar and re-enables the search and
        // cancel buttons that this screen may have disabled.
        titleBar.setCancelVisible(false);
        titleBar.setSearchVisible(false);
        TitleBar.setImageEnabled(titleBar.getSearchButton(), true);
        titleBar.setButtonEnabled(titleBar.getCancelButton(), true);
        Logger.notice("SearchView", "onPause out");
    }

    /**
     * Intercept back press
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back navigates through the activity stack instead of the default handling. Other keys,
        // such as menu and volume, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityStack.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void onSearchTextChanged(SearchView activity, String text) {
        activity.updateSearchButtonState(text);
    }

    /**
     * Only whitespace disables the button: "   " trims to empty and disables it, while " a " trims
     * to "a" and enables it. The length check skips trim for empty input, which gives the same
     * result.
     */
    private void updateSearchButtonState(String text) {
        String trimmed;
        if (text.length() == 0) {
            trimmed = "";
        } else {
            trimmed = text.trim();
        }

        if (trimmed.length() == 0) { // nothing to search
            TitleBar.setImageEnabled(titleBar.getSearchButton(), false);
        } else {
            TitleBar.setImageEnabled(titleBar.getSearchButton(), true);
        }
    }

    /**
     * display the Searchkey input list
     */
    public final void displayHistoryList(boolean hide) {
        Logger.notice("SearchView", "displaySearchJsonListView in");
        // When not hidden, the list is refilled from the store and shown only if it has entries.
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        if (!hide) {
            searchHistory.populateAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
            }

        } else {
            listView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.INVISIBLE);
        }
        historyListHidden = hide;
        Logger.notice("SearchView", "displaySearchJsonListView out");
    }

    public static void clearHistory(SearchView searchView) {
        Logger.notice("SearchView", "clearHistory in");
        // Clears the stored list and saves it, then empties the adapter and hides the list and
        // footer, so the footer button is not shown over an empty list.
        searchView.searchHistory.history.clear();
        searchView.searchHistory.saveToFile();
        searchView.historyAdapter.clearItems();
        searchView.historyAdapter.notifyDataSetChanged();
        searchView.displayHistoryList(true);
        Logger.notice("SearchView", "clearHistory out");
    }

    @Override
    public final int layoutId() {
        return 4000;
    }
}
