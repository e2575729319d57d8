/*
 * Shows the user's notifications as a pull-to-refresh list. Each page is loaded through a work
 * fragment with UserNotificationService, and ListMessageItemHelper turns the responses into table
 * items. On activity creation a request starts only when the work fragment holds no list data yet.
 * The options menu opens the preferences or new-message screens, or marks every loaded
 * notification as read locally before telling the server. Tapping an item marks it read
 * optimistically and hands its data to the host's Callbacks. updatePageInfo rebuilds the paging
 * bounds from the first and last loaded notifications.
 */
package com.brarerix.android.ui.notifications;

import android.app.Activity;
import android.content.Intent;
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
import com.brarerix.android.beans.notifications.NotificationData;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.ui.settings.NotificationPreferencesActivity;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.android.view.items.ListNotificationItem;
import com.brarerix.truffle.core.activity.ItemListPullRefreshFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class NotificationsFragment extends ItemListPullRefreshFragment<NotificationResponse> {

    /**
     * Implemented by the host. addCallbackClasses registers it, and onItemClicked looks it up with
     * getCallback, so a host that doesn't implement it simply gets no selection events.
     */
    public interface Callbacks {
        void onNotificationSelected(NotificationData notificationData);
    }

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // A work fragment that already holds data is reused instead of being fetched again, so
        // coming back to this fragment doesn't reset the list.
        if (mWorkFragment.getListData() == null) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    protected List<TableItem> getItemsForListData(List<NotificationResponse> listData) {
        return ListMessageItemHelper.getNotificationListItems(listData);
    }

    @Override
    protected void loadListData(PageInfo pageInfo, NetworkListener<List<NotificationResponse>> callbackListener) {
        UserNotificationService notificationService = new UserNotificationService();
        // The same listener is passed as both the success and the error handler, so the base class
        // gets every outcome through one object.
        notificationService.getUserNotifications(pageInfo, callbackListener, callbackListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the three handled menu items report that they consumed the click; any
        // other id returns whatever the superclass decides.
        boolean itemClicked = true;
        switch (item.getItemId()) {
            case R.id.menu_preferences:
                onNotificationPreferencesClicked();
                break;
            case R.id.menu_send_new_message:
                onSendNewMessageClicked();
                break;
            case R.id.menu_mark_all_as_read:
                onMarkAllAsReadClicked();
                break;
            default:
                itemClicked = super.onOptionsItemSelected(item);
        }
        return itemClicked;
    }

    /**
     * marks all stored notifications as read locally and sends a background request to update server as well
     */
    private void onMarkAllAsReadClicked() {
        // When the list isn't shown nothing happens: no local flags change and no server request
        // is sent.
        if (isListShown()) {
            List<NotificationResponse> notificationResponses = mWorkFragment.getListData();
            for (NotificationResponse notificationResponse : notificationResponses) {
                notificationResponse.setRead(true);
            }
            // Rebuilds the list so the new read state shows at once, without waiting for the
            // server.
            refreshLoader(true);

            UserNotificationService notificationService = new UserNotificationService();
            // Both listeners are empty, so the local read flags stay true whatever the server
            // answers. markAsRead, by contrast, reverts on error.
            notificationService.markAllNotificationAsRead(isRequestSuccessful -> {
            }, brarerixError -> {
            });
        }
    }

    private void onSendNewMessageClicked() {
        startActivity(NewMessageActivity.class);
    }

    private void onNotificationPreferencesClicked() {
        startActivity(NotificationPreferencesActivity.class);
    }

    /**
     * Uses the host activity both as the Intent's context and to launch the target screen.
     */
    private void startActivity(Class targetActivityClazz) {
        Activity baseActivity = getActivity();
        Intent intent = new Intent(baseActivity, targetActivityClazz);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The cast expects every list item to be a ListNotificationItem; the null check only
        // guards against a missing item.
        ListNotificationItem notificationItem = (ListNotificationItem) clickedItem;
        if (notificationItem != null) {
            NotificationResponse notificationResponse = notificationItem.getNotificationResponse();
            // Only unread notifications trigger a server call, so tapping one that is already read
            // sends nothing.
            if (!notificationResponse.isRead()) {
                markAsRead(notificationResponse);
            }
            NotificationData notificationData = notificationResponse.getNotificationData();
            EventType eventType = notificationResponse.getEventType();
            // GROUP_PUBLISHING_COMPLETED items are still marked read but are not forwarded. Every
            // other event type goes to the host callback, if there is one.
            switch (eventType) {
                case GROUP_PUBLISHING_COMPLETED:
                    break;
                default:
                    Callbacks callback = getCallback(Callbacks.class);
                    if (callback != null) {
                        callback.onNotificationSelected(notificationData);
                    }
                    break;
            }
        }
    }

    private void markAsRead(final NotificationResponse notificationResponse) {
        // The service takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> notificationIds = Arrays.asList(notificationResponse.getNotificationId());
        // The flag is set before the request goes out so the UI updates immediately. On success it
        // takes the server's boolean; on error it goes back to false.
        notificationResponse.setRead(true);
        UserNotificationService notificationService = new UserNotificationService();
        notificationService.markNotificationAsRead(notificationIds,
                isRequestSuccessful -> notificationResponse.setRead(isRequestSuccessful),
                brarerixError -> notificationResponse.setRead(false));
    }

    @Override
    protected void updatePageInfo() {
        // With null or empty data the existing page info is left untouched.
        List<NotificationResponse> notificationResponses = mWorkFragment.getData();
        if (!CollectionUtils.isEmpty(notificationResponses)) {
            NotificationResponse firstResponse = notificationResponses.get(0);
            // With a single notification, the first and last responses are the same object.
            NotificationResponse lastResponse = notificationResponses.get(notificationResponses.size() - 1);
            PageInfo pageInfo = mWorkFragment.getPageInfo();
            // The inherited request code is passed along with both ends of the loaded range, and
            // the helper returns a new PageInfo that replaces the old one.
            PageInfo updatedPageInfo = PageInfoHelper.updatedPageInfoForNotifications(mRequestCode, pageInfo, firstResponse, lastResponse);
            mWorkFragment.setPageInfo(updatedPageInfo);
        }
    }

    @Override
    protected String getWebServiceFragmentTag() {
        // The tag is unique per concrete class, for example
        // "NotificationsFragment:webServiceFragment".
        return getClass().getSimpleName() + ":webServiceFragment";
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Keeps the parent's callback classes and appends Callbacks so getCallback can resolve it.
        List<Class> classList = super.addCallbackClasses();
        classList.add(Callbacks.class);
        return classList;
    }
}
