/*
 * Lets the user compose a message to chosen users and send it. The recipient field asks the host
 * through Callbacks to open a user picker. The picked IDs come back through onUserIdsSelected and
 * are stored in a WorkerFragment's GroupNotificationDTO, keyed by the current partner's ID. That
 * worker sits in the FragmentManager under a fixed tag and is reused when found, so the chosen
 * recipients survive recreation of this fragment. The done menu item checks for recipients and
 * text, writes the text into the DTO and starts the worker's request. The worker then calls back
 * onStartRequest to send and onRequestFinished or onRequestFailed with the outcome.
 */
package com.brarerix.android.ui.notifications;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.GroupNotificationDTO;
import com.brarerix.android.api.services.UserNotificationService;
import com.brarerix.android.beans.User;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewMessageFragment extends BaseUIFragment implements WebServiceDataListener<Boolean> {

    private TextView mUserTextView;
    private CounterEditText mMessageEditor;
    private View mRootView;
    private WorkerFragment mWorkFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the done item from onCreateOptionsMenu would not appear in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_notification_send_new_message, null);
        mUserTextView = (TextView) mRootView.findViewById(R.id.user_text_view);
        mMessageEditor = (CounterEditText) mRootView.findViewById(R.id.message_editor);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserTextViewClicked();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setActivityTitle(R.string.send_new_message);
        // Retrieve or create the Worker fragment
        FragmentManager fm = getFragmentManager();
        // An existing worker under this tag keeps the DTO and its selected user IDs from an
        // earlier instance of this fragment.
        mWorkFragment = (WorkerFragment) fm.findFragmentByTag("Notification:NewMessageActivity:workerFragment");
        // If workerFragment is null, create it.
        if (mWorkFragment == null) {
            mWorkFragment = new WorkerFragment();
            fm.beginTransaction().add(mWorkFragment, "Notification:NewMessageActivity:workerFragment").commit();
        }
        // Points the worker's callbacks at this instance, which matters when an existing worker
        // was found that served an earlier one.
        mWorkFragment.setRequestCallback(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_done:
                onActionBarItemDoneClicked();
                handled = true;
                break;
        }
        return handled;
    }

    private void onActionBarItemDoneClicked() {
        Set<Long> selectedUserIds = mWorkFragment.getSelectedUserIds();
        // A null or empty selection stops with an error toast before the message text is checked.
        if(selectedUserIds == null || CollectionUtils.isEmpty(selectedUserIds)) {
            ViewUtils.showErrorInToast(R.string.error_select_user, getActivity());
            return;
        }
        String message = mMessageEditor.getText().toString();
        if(TextUtils.isEmpty(message)) {
            ViewUtils.showErrorInToast(R.string.error_empty_message, getActivity());
        } else {
            //make network call here
            showProgressDialogFragment(R.string.sending_message);
            // The worker's DTO is filled in place; the request only begins with startRequest,
            // because the worker does not start one on its own.
            GroupNotificationDTO groupNotificationDTO = mWorkFragment.getGroupNotificationDTO();
            groupNotificationDTO.setNotification(message);
            mWorkFragment.startRequest();
        }
    }

    private void onUserTextViewClicked() {
        ViewUtils.hideKeyboardFromView(getActivity(), mMessageEditor);
        if (getCallback(NewMessageFragment.Callbacks.class) != null) {
            getCallback(NewMessageFragment.Callbacks.class).onUserFieldClicked(this, mWorkFragment.getSelectedUserIds());
        }
    }

    public void onUserIdsSelected(Set<Long> userIds) {
        final String displayText = getDisplayTextForSelectedUserIds(userIds);
        // A null or empty display text leaves the field's previous text in place, yet the IDs are
        // still stored below.
        if(!TextUtils.isEmpty(displayText)) {
            // The text change is posted with a 100 ms delay on a Handler rather than applied at
            // once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUserTextView.setText(displayText);
                }
            }, 100);
        }
        if(mWorkFragment != null) {
            mWorkFragment.updateUserIds(userIds);
        }
    }

    /**
     * Builds the label as the first resolvable user's name plus a count of the remaining IDs.
     * Three IDs whose first resolves to Name give "Name + 2 users"; two give "Name + 1 user"; one
     * gives "Name". With two IDs and no resolvable user the label is "1 user". A single
     * unresolvable ID gives an empty string. An empty set returns null.
     */
    private String getDisplayTextForSelectedUserIds(Set<Long> userIds) {
        if(!CollectionUtils.isEmpty(userIds)) {
            String displayName = "";
            for (Long userId : userIds) {
                User user = BootstrapUtil.getUser(userId);
                if(user != null) {
                    displayName = user.getName();
                    break;
                }
            }
            int usersSize = userIds.size();
            // True only when more than one ID is selected.
            boolean showMore = usersSize - 1 > 0;
            if(showMore) {
                if(!TextUtils.isEmpty(displayName)) {
                    displayName = displayName + " + ";
                }
                displayName = displayName + (userIds.size() - 1) + " user";
                if(usersSize - 1 > 1) {
                    displayName = displayName + "s";
                }
            }
            return displayName;
        }
        return null;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Registering Callbacks lets getCallback find the host activity's implementation.
        List<Class> classList = super.addCallbackClasses();
        classList.add(Callbacks.class);
        return classList;
    }

    /**
     * Network call to send message
     */
    @Override
    public void onStartRequest(NetworkListener<Boolean> listener, int requestCode, String requestTag) {
        UserNotificationService service = new UserNotificationService();
        // Sends the DTO that was filled in onActionBarItemDoneClicked, with the same listener
        // handling both success and failure.
        service.sendMessage(mWorkFragment.getGroupNotificationDTO(), listener, listener);
    }

    /**
     * Success response listener
     */
    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        ViewUtils.showSuccessInToast(R.string.message_sent_sucessfully, getActivity());
        if (getCallback(NewMessageFragment.Callbacks.class) != null) {
            // The host is told of the send; NewMessageActivity then finishes.
            getCallback(NewMessageFragment.Callbacks.class).onMessageSent(this);
        }
    }

    /**
     * Failure response listener
     */
    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        // The form and DTO stay as they were, so the user can press done again.
        ViewUtils.showErrorInToast(R.string.failed_to_send_message, getActivity());
    }


    /**
     * Holds the outgoing GroupNotificationDTO and runs the send request for NewMessageFragment.
     */
    public static class WorkerFragment extends BaseWebServiceFragment<Boolean> {
        private GroupNotificationDTO groupNotificationDTO = new GroupNotificationDTO();

        public GroupNotificationDTO getGroupNotificationDTO() {
            return groupNotificationDTO;
        }

        public void setGroupNotificationDTO(GroupNotificationDTO groupNotificationDTO) {
            this.groupNotificationDTO = groupNotificationDTO;
        }

        public void updateUserIds(Set<Long> userIds) {
            if(CollectionUtils.isEmpty(userIds)) {
                // Clearing to null makes getSelectedUserIds return null, which
                // onActionBarItemDoneClicked treats as no selection.
                groupNotificationDTO.setPartnerToUserIds(null);
            } else {
                Map<Long, Set<Long>> partnerToUserIds = new HashMap<>();
                // The map has a single entry, the current partner's ID mapped to the chosen user
                // IDs.
                partnerToUserIds.put(BootstrapUtil.getCurrentPartner().getPartnerId(), userIds);
                groupNotificationDTO.setPartnerToUserIds(partnerToUserIds);
            }
        }

        public Set<Long> getSelectedUserIds() {
            Map<Long, Set<Long>> partnerToUserIdsMap = groupNotificationDTO.getPartnerToUserIds();
            // Reads back under the current partner's ID, so it returns null when no IDs were
            // stored under that ID.
            return partnerToUserIdsMap == null ? null : partnerToUserIdsMap.get(BootstrapUtil.getCurrentPartner().getPartnerId());
        }

        @Override
        protected boolean shouldAutoInitiateRequest() {
            // The request waits for startRequest from onActionBarItemDoneClicked.
            return false;
        }
    }

    /**
     * Implemented by NewMessageActivity to open the user picker and to close the screen after a
     * send.
     */
    public interface Callbacks {
        void onUserFieldClicked(NewMessageFragment fragment, Set<Long> previouslySelectedUserIds);
        void onMessageSent(NewMessageFragment fragment);
    }
}
