/*
 * Shows the users the client can access as a multi-select list, headed by a toggle row that
 * selects or clears every user at once. onStartRequest asks the client-resources service for the
 * accessible-users resource alone, and getItemsForListData turns the response into one toggle row
 * followed by one selectable row per user. Users whose IDs arrive under ArgSelectedUserIds start
 * out selected. Clicks on the toggle row come through onUnselectableItemClicked, which flips every
 * selectable row in the adapter.
 */
package com.brarerix.android.ui.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.ui.common.view.item.SelectionToggleTableItem;
import com.brarerix.truffle.core.activity.AbstractItemListSelectionWithRetainedFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccessibleUsersListFragment extends AbstractItemListSelectionWithRetainedFragment<ClientResources> {
    /**
     * Key under which the caller passes the set of already chosen user IDs; NewMessageActivity
     * stores the set in shared memory under this same key.
     */
    public static final String ArgSelectedUserIds = "ArgSelectedUserIds";

    /**
     * Rebuilt on each call to getItemsForListData; its state decides whether the next toggle click
     * selects or clears every user.
     */
    private SelectionToggleTableItem mSelectionToggleItem;
    /**
     * Preselected IDs read in onActivityCreated; null when the caller passed none.
     */
    private Set<Long> mSelectedUserIds;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setActivityTitle(R.string.select_users);
        if(hasRetainedValueForKey(ArgSelectedUserIds)){
            mSelectedUserIds = (Set<Long>) getReatinedValue(ArgSelectedUserIds);
        }
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "AccessibleUsers:" + getClass().getName();
    }

    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    @Override
    protected List<TableItem> getItemsForListData(ClientResources clientResources) {
        List<TableItem> allItems = new ArrayList<>();
        // A null response, or one with no users, yields an empty list with no toggle row.
        if(clientResources != null) {
            List<User> users = clientResources.getAccessibleUsers();

            if (!CollectionUtils.isEmpty(users)) {
                // The toggle starts unset and is corrected after the loop, once it is known
                // whether every user is preselected.
                mSelectionToggleItem = new SelectionToggleTableItem(false);
                allItems.add(mSelectionToggleItem);
                // With no preselected IDs every row starts unselected, so the toggle also ends up
                // unset.
                boolean checkSelectedUserIds = mSelectedUserIds != null && !CollectionUtils.isEmpty(mSelectedUserIds);
                boolean areAllUsersSelected = true;
                for (User user : users) {
                    boolean isSelected = false;
                    if(checkSelectedUserIds) {
                        if(mSelectedUserIds.contains(user.getUserId())){
                            isSelected = true;
                        }
                    }
                    allItems.add(ListTextSelectionItem.getItem(user.getName(), isSelected, user, false));

                    // Once any user is unselected the flag stays false. With users A and B and
                    // only A's ID preselected, it goes true, then false, and the toggle ends
                    // unset.
                    if(areAllUsersSelected) {
                        areAllUsersSelected = isSelected;
                    }
                }
                mSelectionToggleItem.setToggleButtonStatus(areAllUsersSelected);
            }
        }
        return allItems;
    }

    @Override
    protected void onStartRequest(NetworkListener<ClientResources> callbackListener) {
        List<ResourceType> resourceTypes = new ArrayList<ResourceType>();
        resourceTypes.add(ResourceType.ACCESSIBLE_USERS);
        ClientResourcesService service = new ClientResourcesService();
        service.getResources(resourceTypes, callbackListener, callbackListener);
    }

    @Override
    protected void onUnselectableItemClicked(TableItem clickedItem, int position) {
        if(clickedItem instanceof SelectionToggleTableItem) {
            // In the unselect-all state every row is cleared; otherwise every row is selected.
            boolean unselect = mSelectionToggleItem.isUnselectAllStateEnabled();
            List<TableItem> items = getListAdapter().getItems();
            for(TableItem item : items) {
                // Only SelectableItem rows change, so rows of other types in the adapter are left
                // alone.
                if(item instanceof SelectableItem) {
                    SelectableItem selectableItem = (SelectableItem) item;
                    selectableItem.setSelected(!unselect);
                }
            }
            // The adapter is notified before the toggle flips its own state, so that the next
            // click does the opposite action.
            mListAdapter.notifyDataSetChanged();
            mSelectionToggleItem.toggleSelect();
        }
    }
}
