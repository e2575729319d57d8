/*
 * Shows a push-notification switch row and, while push is enabled, a header per category followed
 * by one toggle row per event fetched from the notification service. A work fragment keyed by
 * getWebServiceFragmentTag holds the request status and fetched categories. startRequest fetches
 * only while push is enabled, and otherwise clears that status and reloads the list without data.
 * Tapping an event saves only that event's new value at once and reverts it if the save fails.
 * Tapping the switch stores the setting, changes push registration, and then refetches or redraws.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.api.services.UserNotificationService;
import com.brarerix.android.beans.notifications.EventType;
import com.brarerix.android.beans.settings.NotificationCategory;
import com.brarerix.android.beans.settings.NotificationEvent;
import com.brarerix.android.ui.common.view.item.ListPushNotificationDisabledItem;
import com.brarerix.android.util.UserAppPreferences;
import com.brarerix.android.util.UserAppPreferencesUtil;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.activity.AbstractItemListWithWebServiceQueueFragment;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleWithSwitchItem;
import com.brarerix.truffle.core.view.items.SectionHeaderItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ActionBarUtils;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationPreferencesFragment extends AbstractItemListWithWebServiceQueueFragment {

    /**
     * Refresh item used as a busy indicator; it is null until the options menu is built, so
     * toggleRefreshIcon checks for null.
     */
    private MenuItem mRefreshItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mRefreshItem = ActionBarUtils.getRefreshMenuItem(getActivity(), menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and mRefreshItem gets assigned.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RequestStatus reqStatus = mWorkFragment.getRequestStatus(getWebServiceFragmentTag());

        // Fetches only when no result is held, so recreation reuses the categories kept by the
        // work fragment.
        if (reqStatus == null || reqStatus.getData() == null) {
            mWorkFragment.startRequest(getWebServiceFragmentTag());
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        RequestStatus reqStatus = mWorkFragment.getRequestStatus(getWebServiceFragmentTag());
        // The fetched List of NotificationCategory, or null before a fetch or after a reset.
        Object data = reqStatus.getData();
        List<TableItem> allItems = new ArrayList<TableItem>();
        // The switch row always comes first, even with no data.
        allItems.add(getItemForPushNotificationSwitch());
        boolean isPushNotificationEnabled = UserAppPreferencesUtil.isPushNotificationEnabled();
        if (isPushNotificationEnabled) {
            // With push on but no data yet, only the switch row shows.
            if (data != null) {
                List<NotificationCategory> notificationCategories = (List<NotificationCategory>) data;
                if (!CollectionUtils.isEmpty(notificationCategories)) {
                    // Example: categories A with events e1 and e2 and B with e3 give switch,
                    // header A, e1, e2, header B, e3.
                    for (NotificationCategory notificationCategory : notificationCategories) {
                        allItems.add(getHeaderItem(notificationCategory.getLabel()));
                        List<NotificationEvent> notificationEvents = notificationCategory.getNotificationEvents();
                        for (NotificationEvent notificationEvent : notificationEvents) {
                            allItems.add(getTextItem(notificationEvent));
                        }
                    }
                }
            }
        } else {
            // With push off, a message row takes the place of every category and event.
            ListPushNotificationDisabledItem pushNotificationDisabledItem =
                    new ListPushNotificationDisabledItem(ResourceUtils
                            .stringFromResource(R.string.push_notification_disabled_text));

            allItems.add(pushNotificationDisabledItem);
        }
        return allItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (clickedItem instanceof ListTitleSubtitleSelectionItem) {
            ListTitleSubtitleSelectionItem selectedItem = (ListTitleSubtitleSelectionItem) clickedItem;
            Object userObj = selectedItem.getUserInfo();
            if (userObj != null) {
                // The row is toggled first and the model made to match, so a reload from the same
                // data shows the new value.
                selectedItem.toggleSelection();

                NotificationEvent notificationEvent = (NotificationEvent) userObj;
                notificationEvent.setEnabled(selectedItem.isSelected());

                // Redraws at once, before the server has answered.
                getListAdapter().notifyDataSetChanged();

                // The map holds only this event type, so only the changed preference is sent.
                Map<EventType, Boolean> notificationData = new HashMap<EventType, Boolean>();
                notificationData.put(notificationEvent.getEventType(), notificationEvent.isEnabled());

                // A failed save reverts the row and model to the previous value.
                final boolean sentEnabled = notificationEvent.isEnabled();
                // The success listener does nothing because the row already shows the new value.
                new UserNotificationService().saveMobileNotificationPreferences(notificationData, response -> {
                }, error -> {
                    notificationEvent.setEnabled(!sentEnabled);
                    // Flips the row back only if it still shows the value that was sent; if the
                    // user has toggled it again since, the row is left as is.
                    if (selectedItem.isSelected() == sentEnabled) {
                        selectedItem.toggleSelection();
                    }
                    getListAdapter().notifyDataSetChanged();
                });
            }
        } else if (clickedItem instanceof ListTitleWithSwitchItem) {
            ListTitleWithSwitchItem switchItem = (ListTitleWithSwitchItem) clickedItem;
            switchItem.toggleSelection();
            boolean isSelected = switchItem.isSelected();
            // Stored before startRequest, which reads this preference to choose between fetching
            // and clearing.
            UserAppPreferencesUtil.setNotificationEnabled(isSelected);
            if (isSelected) {
                mWorkFragment.startRequest(getWebServiceFragmentTag());
                Truffle.getPushNotificationHandler().enablePushNotifications();
            } else {
                Truffle.getPushNotificationHandler().disablePushNotification();
                // Clears the fetching flag and reloads so the list shows the disabled message
                // instead of events.
                mIsFetchingData = false;
                refreshLoader(true);
            }
        }
    }

    @Override
    protected void startRequest(NetworkListener<Object> callbackListener, RequestStatus requestStatus) {
        boolean isPushNotificationEnabled = UserAppPreferencesUtil.isPushNotificationEnabled();
        if (isPushNotificationEnabled) {
            new UserNotificationService().fetchMobileNotificationPreferences(callbackListener, callbackListener);
            // Shown while the fetch runs and hidden again in onRequestFinished.
            toggleRefreshIcon(true);
        } else {
            // Clearing the status leaves data null, so the next onActivityCreated fetches afresh.
            mWorkFragment.reset(getWebServiceFragmentTag());
            mIsFetchingData = false;
            refreshLoader(true);
        }
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        super.onRequestFinished(requestStatus);
        toggleRefreshIcon(false);
    }

    private void toggleRefreshIcon(boolean showRefresh) {
        if (mRefreshItem != null) {
            mRefreshItem.setVisible(showRefresh);
        }
    }

    @Override
    protected void onRetryButtonClicked() {
        // Resetting first drops the old status and data before retrying.
        mWorkFragment.reset(getWebServiceFragmentTag());
        mWorkFragment.startRequest(getWebServiceFragmentTag());
    }

    @Override
    protected String getWebServiceFragmentTag() {
        // The same tag keys starting, status lookup and reset in mWorkFragment, so all of them
        // must agree.
        return "fetchNotificationPreferencesWebServiceFragment";
    }

    private ListTitleWithSwitchItem getItemForPushNotificationSwitch() {
        UserAppPreferences userAppPreferences = UserAppPreferencesUtil.getUserAppPreferencesForCurrentUser();
        boolean isPushNotificationEnabled = userAppPreferences.isEnablePushNotifications();
        ListTitleWithSwitchItem listTitleWithSwitchItem = ListTitleWithSwitchItem.getItem(
                ResourceUtils.stringFromResource(R.string.enable_push_notifications),
                isPushNotificationEnabled);

        return listTitleWithSwitchItem;
    }

    private SectionHeaderItem getHeaderItem(String headerText) {

        SectionHeaderItem item = SectionHeaderItem.getItem(headerText, headerText);
        return item;
    }

    private ListTitleSubtitleSelectionItem getTextItem(NotificationEvent notificationEvent) {

        // The event is kept as user info so onItemClicked can update and send it.
        return ListTitleSubtitleSelectionItem.getItem(notificationEvent.getLabel(), notificationEvent.getDesc(),
                notificationEvent.isEnabled(), notificationEvent);
    }

}
