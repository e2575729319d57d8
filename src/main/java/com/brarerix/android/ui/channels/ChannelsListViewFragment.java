/*
 * Shows a fixed list of seven channel rows and forwards taps to the hosting screen. Rows are built
 * in loadListItemsInBackground in a set order. A row tap is passed through the Callbacks interface
 * along with the tapped ListChannelRowItem. The publish menu item, visible only when
 * PermissionUtil allows publishing, is passed through the same interface. Callbacks is added to
 * the base class's callback list in addCallbackClasses.
 */
package com.brarerix.android.ui.channels;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.view.items.ListChannelRowItem;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelsListViewFragment extends BaseItemListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag, Android does not call onCreateOptionsMenu, so the publish item would
        // never be inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // The insertion order here is the display order, and TimeLine is left out.
        List<TableItem> items = new ArrayList<TableItem>();

        items.add(new ListChannelRowItem(ChannelViewType.Inbox));
        items.add(new ListChannelRowItem(ChannelViewType.Scheduled));
        items.add(new ListChannelRowItem(ChannelViewType.Drafts));
        items.add(new ListChannelRowItem(ChannelViewType.Sent));
        items.add(new ListChannelRowItem(ChannelViewType.Favorites));
        items.add(new ListChannelRowItem(ChannelViewType.Archived));
        items.add(new ListChannelRowItem(ChannelViewType.Spam));
        return items;
    }

    @Override
    protected void onItemClicked(TableItem selectedItem, int position) {
        // Rows of any other type are ignored.
        if (selectedItem instanceof ListChannelRowItem) {
            ListChannelRowItem workflowItem = (ListChannelRowItem) selectedItem;
            // A null callback drops the tap silently.
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onChannelItemClick(workflowItem);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish_option_menu, menu);
        MenuItem publishItem = menu.findItem(R.id.menu_publish);
        // The item is always inflated and then hidden when publishing is not permitted, rather
        // than left out of the menu.
        boolean canPublish = PermissionUtil.canPublish();
        publishItem.setVisible(canPublish);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Consumes the publish item. Every other id goes to the base class.
            case R.id.menu_publish:
                onPublishButtonClicked();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void onPublishButtonClicked() {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onPublishMenuItemClick();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the base class's list rather than replacing it, so callback types the base class
        // registers are kept.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * The contract the host activity implements. ChannelsListViewActivity does so.
     */
    public interface Callbacks {

        void onChannelItemClick(ListChannelRowItem selectedItem);

        void onPublishMenuItemClick();
    }
}
