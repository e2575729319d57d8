/*
 * Base class for a multi-select list of tags that a web-service work fragment fetches, where each
 * row shows its data object's toString text. The selection is kept in RetainedFragment as a list
 * of strings. It is seeded from a retained value under the subclass's key, toggled on item clicks,
 * and used to mark rows when list items are built. Subclasses supply the key, the fragment tag and
 * the request, and pressing Done hands the selected strings to the host's Callbacks.
 */
package com.brarerix.android.ui.common.tags;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view:
 * - Top tags list
 * - Can select multiple tags
 * - Done menu item
 *
 * Data:
 * - Creates and sets the retained fragment
 * - Restores selected tags from retained value
 * - Items for list data
 *
 * Actions:
 * - Item click: Set / unset selected
 *
 * Callbacks:
 * - onTagsSelected()
 *
 * Required arguments:
 * - ArgSelectedTags
 */
public abstract class BaseTagsListFragment<T> extends AbstractItemListSearchWithRetainedFragment<T> {

    /**
     * Found in onCreateOptionsMenu and used in onActionBarItemDoneClicked, so the menu must exist
     * before Done is handled.
     */
    private MenuItem mMenuDoneItem;

    // ==============================================================================================
    // Lifecycle
    // ==============================================================================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A stored list replaces the default empty selection only when it has entries, and that
        // same list object is then changed in place by later clicks.
        if (hasRetainedValueForKey(getKeyForArgSelectedTags())) {
            List<String> selectedTag = (List)getReatinedValue(getKeyForArgSelectedTags());

            if (!CollectionUtils.isEmpty(selectedTag)) {
                getRetainedFragment().setSelectedTags(selectedTag);
            }
        }

        // A request starts only when the work fragment holds no data yet, so a recreated fragment
        // reuses tags that were already loaded.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }

        // The list stays hidden while a request is running, including one started just above.
        if (mWorkFragment.isLoadingData()) {
            setListShown(false);
        }
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment<>();
    }

    // ==============================================================================================
    // Actions (Item click)
    // ==============================================================================================

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The cast holds because getItemsForListData builds only ListTextSelectionItem rows whose
        // user info is the tag string.
        ListTextSelectionItem item = (ListTextSelectionItem) clickedItem;
        String tag = (String)item.getUserInfo();
        boolean selected = item.isSelected();
        item.setSelected(!selected);

        // Mirrors the new state into the shared selection. A tag is added only when it turns
        // selected, and remove drops the first equal string, so clicks alone add no duplicates.
        if (item.isSelected()) {
            getRetainedFragment().addToSelectedTags(tag);
        } else {
            getRetainedFragment().removeFromSelectedTags(tag);
        }

        // Redraws the rows so the toggled check state is shown.
        getListAdapter().notifyDataSetChanged();
    }

    // ==============================================================================================
    // Data
    // ==============================================================================================

    @Override
    protected List<TableItem> getItemsForListData(List<T> listData) {
        List<TableItem> items = new ArrayList<>();

        if (listData != null) {
            List<String> selectedTags = getRetainedFragment().getSelectedTags();

            // toString gives each row's text, its user info and its selection key. With the
            // selection ["news"] and tags reading "news", "sale" and "", this yields news selected
            // and sale unselected, and skips the empty one.
            for (T tag : listData) {
                String tagValue = tag.toString();

                if (!TextUtils.isEmpty(tagValue)) {
                    boolean selected = !CollectionUtils.isEmpty(selectedTags) && selectedTags.contains(tagValue);
                    ListTextSelectionItem item = ListTextSelectionItem.getItem(tag.toString(), selected, tag.toString());
                    items.add(item);
                }
            }
        }

        return items;
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    // ==============================================================================================
    // Actions (Done)
    // ==============================================================================================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Done menu item
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // Hides the list and disables Done so the selection is not submitted twice while the host
        // reacts.
        setListShown(false);
        mMenuDoneItem.setEnabled(false);

        List<T> data = mWorkFragment.getData();
        List<String> selectedTags = getRetainedFragment().getSelectedTags();
        Callbacks callbacks = getCallback(Callbacks.class);

        // If no host implements Callbacks, the selection is not delivered and the list stays
        // hidden.
        if (callbacks != null) {
            callbacks.onTagsSelected(selectedTags);
        }
    }

    // ==============================================================================================
    // Callbacks
    // ==============================================================================================

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callbacks.class);
        return classes;
    }

    public interface Callbacks {
        void onTagsSelected(List<String> tags);
    }

    // ==============================================================================================
    // Helpers
    // ==============================================================================================

    protected abstract String getKeyForArgSelectedTags();

    protected RetainedFragment getRetainedFragment() {
        return (RetainedFragment) mWorkFragment;
    }

    /**
     * Holds the fetched tag list as its web-service data, together with the selected tag strings.
     */
    public static class RetainedFragment<T> extends BaseWebServiceFragment<List<T>> {

        private List<String> mSelectedTags = new ArrayList<String>();

        public void setSelectedTags(List<String> tags) {
            // Keeps the given list itself rather than a copy, so later adds and removes change the
            // caller's list.
            mSelectedTags = tags;
        }

        public List<String> getSelectedTags() {
            return mSelectedTags;
        }

        public void addToSelectedTags(String tag) {
            mSelectedTags.add(tag);
        }

        public void removeFromSelectedTags(String tag) {
            mSelectedTags.remove(tag);
        }
    }
}
