/*
 * Lists how an inbound sender relates to the user's accessible accounts in two sections, each
 * under a header with a count: the accounts the sender follows, and the Twitter accounts that do
 * or do not follow the sender. The second section has a follow/unfollow control on each row. A
 * retained work fragment, found by tag or else created and added, holds the inbound message, the
 * audience profile and a queue of follow/unfollow actions. A click disables the row's button,
 * appends an action and calls startRequest. onStartRequest sends the action at the head of the
 * queue. onRequestFinished or onRequestFailed removes that head, updates the row, the header count
 * and the profile's follower ids, and calls startRequest again to move to the next action.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brarerix.android.api.dto.ProfileActionRequestDTO;
import com.brarerix.android.api.services.ProfileService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.ui.common.view.item.ListAccountFollowingHandleItem;
import com.brarerix.android.ui.common.view.item.ListHandleFollowingAccountItem;
import com.brarerix.android.ui.common.view.item.ProfileRelationshipHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display follow relationships between the user's accounts and an inbound profile.
 */
public class RelationshipFragment extends BaseItemListFragment implements View.OnClickListener, WebServiceDataListener<Boolean> {
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Profile:Relationship";
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Relationship";

    /**
     * Holds every piece of shared state; set in onActivityCreated, so the other methods need it to
     * have run first.
     */
    protected RetainedFragment mWorkFragment;

    /**
     * Kept so onRequestFinished can rewrite the header text in place without rebuilding the list.
     */
    private ProfileRelationshipHeaderItem mAccountsFollowHandleTextitem;

    /**
     * Number of accessible accounts following the sender. It is recomputed in
     * loadListItemsInBackground and moved by one on each successful follow or unfollow.
     */
    private int mFollowingCount;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListShown(false);

        FragmentManager fm = getFragmentManager();
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());


        // If the Fragment is non-null, then it is currently being retained across a configuration change.
        if ( mWorkFragment == null ) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // Registers this fragment as the WebServiceDataListener that receives the start, finish
        // and failure callbacks below.
        mWorkFragment.setRequestCallback(this);
        // inbound message
        InboundMessage inboundMessage = getInboundMessage();
        // Restored values are used only when the work fragment has no message yet, and they are
        // then stored on it.
        if ( inboundMessage == null && hasRetainedValueForKey(ArgInboundMessage) ) {
            inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            mWorkFragment.setInboundMessage(inboundMessage);
        }
        // audience profile
        AudienceProfile audienceProfile = getRetainedFragment().getAudienceProfile();
        if ( audienceProfile == null && hasRetainedValueForKey(ArgAudienceProfile) ) {
            audienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            getRetainedFragment().setAudienceProfile(audienceProfile);
        }
    }

    @Override
    protected void configureListView() {
        getListView().setDrawSelectorOnTop(false);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        InboundMessage inboundMessage = getInboundMessage();
        if(inboundMessage==null){
            return items;
        }
        InboundProfile inboundProfile = getInboundMessage().getSenderProfile();
        AudienceProfile audienceProfile = getProfile();

        String inboundProfileScreenName = inboundProfile.getScreenName();
        // Accessible account ids filter both sections, so accounts the user cannot access are
        // neither listed nor counted.
        List<Long> accessibleAccountIds = BootstrapUtil.getAccessibleAccountIds();

        // Create Handle-Account following list
        List<Long> accountIdsFollowedByHandle = audienceProfile.getAccountsFollowedByUser();
        if ( accountIdsFollowedByHandle == null ) {
            accountIdsFollowedByHandle = new ArrayList<>();
        }
        List<Account> accountsFollowedByHandle = new ArrayList<>();

        // Only accounts that the user can access and that resolve to an Account are counted and
        // listed; a null id list counts as empty.
        for (final Long accountId : accountIdsFollowedByHandle) {
            // Take only those which are accessible to the user
            if ( accessibleAccountIds.contains(accountId)) {
                Account account = BootstrapUtil.getAccount(accountId);
                if ( account != null ) {
                    accountsFollowedByHandle.add(account);
                }
            }
        }

        // Header text with bold HTML tags. The count is the number of resolved accounts. Example:
        // followed ids [1,2,3] with accessible ids [1,3], where id 3 has no Account, gives
        // "follows 1 Accounts".
        String handleFollowsAccountsText = "<b>" + inboundProfileScreenName + "</b> follows <b>" + accountsFollowedByHandle.size() + "</b> Accounts" ;
        ProfileRelationshipHeaderItem handleFollowsAccountTextitem = new ProfileRelationshipHeaderItem(handleFollowsAccountsText, true);

        items.add(handleFollowsAccountTextitem);

        List<TableItem> tempTableItems = getItemsForAccountsFollowedByHandle(accountsFollowedByHandle);
        if ( ! CollectionUtils.isEmpty(tempTableItems) ) {
            items.addAll(tempTableItems);
        }

        // Create Account follows Handle list
        List<Long> accountIdsFollowingHandle = audienceProfile.getAccountsFollowingUser();
        if ( accountIdsFollowingHandle == null ) {
            accountIdsFollowingHandle = new ArrayList<>();
        }

        // Reset before counting so a repeated load does not add to the previous total. This count
        // needs only an accessible id, not a resolved Account.
        mFollowingCount = 0;
        for (final Long accountId : accountIdsFollowingHandle) {
            // Take only those which are accessible to the user
            if ( accessibleAccountIds.contains(accountId)) {
                mFollowingCount++;
            }
        }
        String accountsFollowsHandleText = "<b>" + mFollowingCount + "</b> Accounts follow <b>" + inboundProfileScreenName + "</b>";
        mAccountsFollowHandleTextitem = new ProfileRelationshipHeaderItem(accountsFollowsHandleText, true);

        items.add(mAccountsFollowHandleTextitem);

        // Rows in the second section are all accessible Twitter accounts, not just followers. Each
        // row's follow state is worked out in getItemsForAccountsFollowingHandle.
        List<Account> accountsFollowingHandle = BootstrapUtil.getAccessibleAccountsOfType(AccountType.TWITTER);
        tempTableItems = getItemsForAccountsFollowingHandle(accountsFollowingHandle);
        if ( !CollectionUtils.isEmpty(tempTableItems) ) {
            items.addAll(tempTableItems);
        }

        return items;
    }

    private List<TableItem> getItemsForAccountsFollowedByHandle(List<Account> accountsFollowedByHandle) {
        List<TableItem> tableItems = new ArrayList<TableItem>();

        for (final Account account : accountsFollowedByHandle) {
            // Null entries are skipped, so a row always has an account behind it.
            if ( account != null ) {
                // Create Item
                final ListHandleFollowingAccountItem item = new ListHandleFollowingAccountItem(account.getProfileImgUrl(), account.getScreenName(),account);
                tableItems.add(item);
            }
        }

        return tableItems;
    }

    private List<TableItem> getItemsForAccountsFollowingHandle(List<Account> accountsFollowingHandle) {
        List<TableItem> tableItems = new ArrayList<TableItem>();
        // No accessible accounts means no rows. This method also needs the inbound message and the
        // audience profile to be set.
        if ( !CollectionUtils.isEmpty(accountsFollowingHandle) ) {
            InboundMessage inboundMessage = getInboundMessage();
            InboundProfile inboundProfile = inboundMessage.getSenderProfile();
            List<Long> accountIdsFollowingHandle = getProfile().getAccountsFollowingUser();
            for (final Account account : accountsFollowingHandle) {
                // Skips any account whose screen name matches the sender's, ignoring case, so the
                // sender gets no row for following itself.
                if ( account != null && !account.getScreenName().equalsIgnoreCase(inboundProfile.getScreenName())) {
                    boolean isFollowing = false;
                    // A row starts as following only when its account id is in the profile's
                    // follower ids; a null or empty list means not following.
                    if ( !CollectionUtils.isEmpty(accountIdsFollowingHandle) && accountIdsFollowingHandle.contains(account.getAccountId()) ) {
                        isFollowing = true;
                    }
                    // Create Item
                    final ListAccountFollowingHandleItem item = new ListAccountFollowingHandleItem(account.getProfileImgUrl(), account.getScreenName(), isFollowing, account, this);
                    tableItems.add(item);
                }
            }
        }
        return tableItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) { }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views tagged with a ListAccountFollowingHandleItem trigger an action; other clicks
        // are ignored.
        if ( tag instanceof ListAccountFollowingHandleItem ) {
            ListAccountFollowingHandleItem item = (ListAccountFollowingHandleItem)tag;
            // The button stays disabled until the request finishes or fails, where it is enabled
            // again.
            item.enableFollowUnfollowButton(false);
            // The action asked for is the opposite of the row's current state; the state itself
            // changes only after success.
            updateRelationship(item.getAccount(), !item.isFollowing(), item);
        }
    }

    /** Create request to update relationship between account and handle*/
    private void updateRelationship(Account account, final boolean follow, ListAccountFollowingHandleItem item) {
        InboundProfile inboundProfile = getInboundMessage().getSenderProfile();

        final ProfileActionRequestDTO.ChannelProfileAction action = follow
                ? ProfileActionRequestDTO.ChannelProfileAction.FOLLOW
                : ProfileActionRequestDTO.ChannelProfileAction.UNFOLLOW;

        ProfileActionRequestDTO request = new ProfileActionRequestDTO();
        request.setAccountId(account.getAccountId());
        request.setAction(action);
        // The channel type is sent as the name of the account's channel enum constant.
        request.setChannelType(account.getChannelAccountType().getChannelType().name());
        request.setProfileSnId(inboundProfile.getSnId());

        // The action is appended to the queue before startRequest, so onStartRequest finds it.
        getRetainedFragment().addRequest(request, item);
        mWorkFragment.startRequest();
    }

    @Override
    public void onStartRequest(NetworkListener<Boolean> callbackListener, int requestCode, String requestTag) {
        List<ProfileAction> profileActionsQueue = mWorkFragment.getProfileActionsQueue();
        // An empty queue, or a null head entry, resets the work fragment and sends nothing.
        if ( CollectionUtils.isEmpty(profileActionsQueue) ) {
            mWorkFragment.reset();
        } else {
            ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().get(0);
            if ( profileAction != null ) {
                // start request
                new ProfileService().takeProfileAction(profileAction.getRequestDTO(), callbackListener, callbackListener);
                profileAction.setProcessing(true);
            } else {
                mWorkFragment.reset();
            }
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {

        // Assumes the finished request belongs to the queue head, so the queue must not be empty
        // here.
        ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().remove(0);

        ListAccountFollowingHandleItem item = profileAction.getItem();
        // The row flips only now, so it keeps showing the old state while the request is pending.
        item.setIsFollowing(!item.isFollowing()); // flip state
        item.enableFollowUnfollowButton(true);

        InboundProfile inboundProfile = getInboundMessage().getSenderProfile();
        String inboundProfileScreenName = inboundProfile.getScreenName();
        List<Long> accountIdsFollowingHandle = getProfile().getAccountsFollowingUser();

        // Increment or decrement following count
        if ( item.isFollowing() ) {
            // Example: with the count at 2, a successful follow gives 3 and appends the account id
            // to the profile's follower ids.
            mFollowingCount++; // Increase count

            // Update audience profile object with the latest info
            if ( accountIdsFollowingHandle == null ) {
                accountIdsFollowingHandle = new ArrayList<>();
                getProfile().setAccountsFollowingUser(accountIdsFollowingHandle);
            }

            accountIdsFollowingHandle.add(profileAction.getRequestDTO().getAccountId()); // add
        } else {
            mFollowingCount--; // Decrease count

            // Update audience profile object with the latest info
            if ( !CollectionUtils.isEmpty(accountIdsFollowingHandle) ) {
                accountIdsFollowingHandle.remove(profileAction.getRequestDTO().getAccountId()); // remove
            }
        }

        String accountsFollowsHandleText = "<b>" + mFollowingCount + "</b> Accounts follow <b>" + inboundProfileScreenName + "</b>";

        // The header item exists only after loadListItemsInBackground has run; before that only
        // the count and the profile change.
        if (mAccountsFollowHandleTextitem != null) {
            mAccountsFollowHandleTextitem.setText(accountsFollowsHandleText);
        }

        // Calls startRequest again so the next queued action, if any, is sent; an empty queue
        // leads to a reset.
        mWorkFragment.startRequest();
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        // On failure the head is dropped, and the row keeps its state with the button enabled
        // again. The error text is shown in a toast, and the next action is started.
        ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().remove(0);
        profileAction.getItem().enableFollowUnfollowButton(true);
        final String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast( errorMessage, getActivity() );
        mWorkFragment.startRequest();
    }

    @Override
    protected void adjustUIForActionBarOverlay() { }

    private AudienceProfile getProfile() {
        return getRetainedFragment().getAudienceProfile();
    }

    protected InboundMessage getInboundMessage() {
        return mWorkFragment.getInboundMessage();
    }

    private RetainedFragment getRetainedFragment() {
        return mWorkFragment;
    }

    private RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    private  String getRetainedFragmentTag() {
        return "inboundProfileRelationshipRetainedFragmentTag";
    }

    /** Fragment containing local state and implementation for retaining it. */
    public static class RetainedFragment extends BaseWebServiceFragment<Boolean> {
        private InboundMessage mInboundMessage;
        private AudienceProfile mAudienceProfile;
        /**
         * First-in, first-out queue: addRequest appends, onStartRequest sends index 0, and the
         * finish or failure callback removes index 0.
         */
        private List<ProfileAction> mProfileActionsQueue = new ArrayList<>();

        @Override
        protected boolean shouldAutoInitiateRequest() {
            // Returns false, so requests are sent only through the explicit startRequest calls
            // after a click or a finished action.
            return false;
        }

        public InboundMessage getInboundMessage() {
            return mInboundMessage;
        }

        public void setInboundMessage(InboundMessage inboundMessage) {
            mInboundMessage = inboundMessage;
        }

        public AudienceProfile getAudienceProfile() {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile) {
            mAudienceProfile = audienceProfile;
        }

        public void addRequest(ProfileActionRequestDTO requestDTO, ListAccountFollowingHandleItem item) {
            ProfileAction profileAction = new ProfileAction(requestDTO, item);
            mProfileActionsQueue.add(profileAction);
        }

        public  List<ProfileAction> getProfileActionsQueue() {
            return mProfileActionsQueue;
        }
    }

    /**
     * Pairs a request with the row it came from, so the callbacks can update that row's state and
     * button after the request ends.
     */
    static class ProfileAction {
        private ProfileActionRequestDTO mRequestDTO;
        private ListAccountFollowingHandleItem mItem;
        private boolean mIsProcessing;

        public ProfileAction(ProfileActionRequestDTO requestDTO, ListAccountFollowingHandleItem item) {
            mRequestDTO = requestDTO;
            mItem = item;
        }

        public ListAccountFollowingHandleItem getItem() {
            return mItem;
        }

        public ProfileActionRequestDTO getRequestDTO() {
            return mRequestDTO;
        }

        public void setProcessing(boolean isProcessing)  {
            mIsProcessing = isProcessing;
        }
    }
}
