/*
 * Adds search and Done actions to an item list's options menu, reusing items a menu resource
 * already declares or adding them in code. Each change or submit of the query is stored as the
 * search text and handed to the list adapter's Filter, and the text is kept across recreation
 * through the saved state. The search item's visibility follows isListShown when the menu is built
 * and onListDataShown afterwards. A tap on Done goes to onActionBarItemDoneClicked and is
 * consumed.
 */
package com.brarerix.truffle.core.fragment.base.item.search;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Filter;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;

/**
 * Item list with a search action (R.id.menu_search) that filters the list as the text changes,
 * and a Done action (R.id.menu_done, hidden unless a subclass shows it) handled by
 * {@link #onActionBarItemDoneClicked()}. The search item is shown while the list is shown.
 */
public abstract class BaseItemListSearchFragment extends BaseItemListFragment implements SearchView.OnQueryTextListener {

    /**
     * Bundle key of the search text; the stored value is null when no query was typed.
     */
    private static final String STATE_SEARCH_TEXT = "searchText";

    protected MenuItem mSearchMenuItem;
    protected SearchView mSearchView;
    private String mSearchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never called and neither action
        // appears.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            mSearchText = savedInstanceState.getString(STATE_SEARCH_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SEARCH_TEXT, mSearchText);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mSearchMenuItem = menu.findItem(R.id.menu_search);
        if (mSearchMenuItem == null) {
            mSearchMenuItem = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search);
            mSearchMenuItem.setIcon(android.R.drawable.ic_menu_search);
            mSearchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        // A menu resource may give the item no action view or one that is not a SearchView;
        // setting one here makes the cast below hold.
        if (!(MenuItemCompat.getActionView(mSearchMenuItem) instanceof SearchView)) {
            MenuItemCompat.setActionView(mSearchMenuItem, new SearchView(getActivity()));
        }
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        mSearchView.setOnQueryTextListener(this);
        mSearchMenuItem.setVisible(isListShown());

        MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
        // Only a Done item added here starts hidden; one from a menu resource keeps its own
        // visibility.
        if (doneMenuItem == null) {
            doneMenuItem = menu.add(Menu.NONE, R.id.menu_done, Menu.NONE, R.string.done);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            doneMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            onActionBarItemDoneClicked();
            // Returning true marks the tap as handled, so it is not passed on.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the Done action is tapped.
     */
    protected void onActionBarItemDoneClicked() {
    }

    @Override
    protected void onListDataShown(boolean shown) {
        // Null until the options menu is built; until then onCreateOptionsMenu sets the visibility
        // from isListShown.
        if (mSearchMenuItem != null) {
            mSearchMenuItem.setVisible(shown);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        setSearchText(query);
        searchItems(query);
        // Returning true tells the SearchView the query was handled, so it takes no action of its
        // own.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        setSearchText(newText);
        searchItems(newText);
        return true;
    }

    /**
     * Filters the list with the adapter's filter; items are kept when they match the text.
     */
    protected void searchItems(String query) {
        Filter filter = getFilter();
        // With no adapter, or an adapter without a filter, the list stays as it is. Filter.filter
        // works in the background, so the list changes after this returns.
        if (filter != null) {
            filter.filter(query);
        }
    }

    protected Filter getFilter() {
        return getListAdapter() != null ? getListAdapter().getFilter() : null;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String searchText) {
        mSearchText = searchText;
    }
}
