/*
 * Shows how one profile relates to the user's accounts: which accessible accounts it follows, how
 * many accessible accounts follow it, and a follow or unfollow row for each accessible Twitter
 * account. A retained work fragment, found by tag or added, holds the case, the audience profile
 * and a queue of follow actions, and this fragment is registered as its request callback. A button
 * click queues an action and calls startRequest. onStartRequest sends the action at the head of
 * the queue, and onRequestFinished or onRequestFailed removes that head, updates the row and
 * starts again, so queued actions are handled in click order. onActivityCreated must run first,
 * since every other method reads mWorkFragment.
 */
package com.brarerix.android.ui.casemanagment.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brarerix.android.api.dto.ProfileActionRequestDTO;
import com.brarerix.android.api.dto.ProfileActionRequestDTO.ChannelProfileAction;
import com.brarerix.android.api.services.ProfileService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.enums.AccountType;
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

public class RelationshipFragment extends BaseItemListFragment implements View.OnClickListener, WebServiceDataListener<Boolean>
{
    public static final String ArgUniversalCase = "SMID:argInboundMessage:Profile:Relationship";

    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Relationship";

    /**
     * Holds the case, the audience profile and the action queue; assigned in onActivityCreated.
     */
    protected RetainedFragment mWorkFragment;

    /**
     * Number of accessible accounts following the profile. It is shown in the second header and
     * moves up or down by one after each successful follow or unfollow.
     */
    private int mFollowingCount;

    /**
     * The second header, kept so its text can change after an action without rebuilding the list.
     */
    private ProfileRelationshipHeaderItem mAccountsFollowHandleTextitem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setListShown(false);

        FragmentManager fm = getFragmentManager();
        // Reuses a work fragment found by tag, so the case, profile and queued actions carry over;
        // a new one is added under the same tag only when none exists.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mWorkFragment == null)
        {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // Set on every creation so that request results reach this instance rather than an earlier
        // one.
        mWorkFragment.setRequestCallback(this);

        UniversalCaseWithProfile inboundMessage = getInboundMessage();

        if (inboundMessage == null && hasRetainedValueForKey(ArgUniversalCase))
        {
            inboundMessage = (UniversalCaseWithProfile) getReatinedValue(ArgUniversalCase);
            mWorkFragment.setInboundMessage(inboundMessage);
        }

        // Same restore pattern as for the case: the work fragment first, then the retained value,
        // which is written back.
        AudienceProfile profile = getRetainedFragment().getAudienceProfile();

        if (profile == null && hasRetainedValueForKey(ArgAudienceProfile))
        {
            profile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            getRetainedFragment().setAudienceProfile(profile);
        }
    }

    @Override
    protected void configureListView()
    {
        getListView().setDrawSelectorOnTop(false);
    }

    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        // Builds, in order: a header "X follows N Accounts", one row per followed accessible
        // account, a header "N Accounts follow X", then one row per accessible Twitter account
        // other than X. Without a case the list is empty.
        List<TableItem> listData = new ArrayList<TableItem>();
        InboundProfile inboundProfile;
        AudienceProfile audienceProfile;
        String inboundProfileScreenName;

        UniversalCaseWithProfile inboundMessage = getInboundMessage();

        // get inbound message
        if (inboundMessage != null)
        {
            // Needs the case to have a sender profile and the audience profile to be set, since
            // both are used here without checks.
            inboundProfile = getInboundMessage().getProfile();
            audienceProfile = getProfile();
            inboundProfileScreenName = inboundProfile.getScreenName();

            // text item accounts followed by user
            List<Long> accessibleAccountIds = BootstrapUtil.getAccessibleAccountIds();
            List<Long> accountIdsFollowedByHandle = audienceProfile.getAccountsFollowedByUser();
            // A null list counts as empty, so the header then reads "follows 0 Accounts".
            if (accountIdsFollowedByHandle == null)
            {
                accountIdsFollowedByHandle = new ArrayList<Long>();
            }
            List<Account> accountsFollowedByHandle = new ArrayList<Account>();
            // Keeps only ids that are accessible and resolve to an Account. For example, followed
            // ids [1, 2, 3] with accessible ids [2, 3] and no Account for 3 leave one account and
            // the text "follows 1 Accounts".
            for (Long accountId : accountIdsFollowedByHandle)
            {
                if (accessibleAccountIds.contains(accountId))
                {
                    Account account = BootstrapUtil.getAccount(accountId);
                    if (account != null)
                    {
                        accountsFollowedByHandle.add(account);
                    }
                }
            }
            // The header text carries HTML bold tags around the screen name and the count.
            String handleFollowsAccountsText = "<b>" + inboundProfileScreenName + "</b> follows <b>" + accountsFollowedByHandle.size() + "</b> Accounts";
            ProfileRelationshipHeaderItem handleFollowsAccountTextitem = new ProfileRelationshipHeaderItem(handleFollowsAccountsText, true);
            listData.add(handleFollowsAccountTextitem);

            List<TableItem> itemsForAccountsFollowedByHandle = getItemsForAccountsFollowedByHandle(accountsFollowedByHandle);
            if (!CollectionUtils.isEmpty(itemsForAccountsFollowedByHandle))
            {
                listData.addAll(itemsForAccountsFollowedByHandle);
            }

            // text item accounts following user
            List<Long> accountIdsFollowingHandle = audienceProfile.getAccountsFollowingUser();
            // Reset before counting so that building the list again does not add to an earlier
            // total; only accessible ids are counted, and a null list gives zero.
            mFollowingCount = 0;
            if (accountIdsFollowingHandle != null)
            {
                for (Long accountId : accountIdsFollowingHandle)
                {
                    if (accessibleAccountIds.contains(accountId))
                    {
                        mFollowingCount++;
                    }
                }
            }
            String accountsFollowsHandleText = "<b>" + mFollowingCount + "</b>" + " Accounts follow <b>" + inboundProfileScreenName + "</b>";
            mAccountsFollowHandleTextitem = new ProfileRelationshipHeaderItem(accountsFollowsHandleText, true);
            listData.add(mAccountsFollowHandleTextitem);

            // These rows come from all accessible Twitter accounts, not from the followers list;
            // each row's follow state is looked up in getItemsForAccountsFollowingHandle.
            List<Account> accessibleTwitterAccounts = BootstrapUtil.getAccessibleAccountsOfType(AccountType.TWITTER);
            List<TableItem> itemsForAccountsFollowingHandle = getItemsForAccountsFollowingHandle(accessibleTwitterAccounts);

            if (!CollectionUtils.isEmpty(itemsForAccountsFollowingHandle))
            {
                listData.addAll(itemsForAccountsFollowingHandle);
            }
        }
        return listData;
    }

    private List<TableItem> getItemsForAccountsFollowedByHandle(List<Account> accountsFollowedByHandle)
    {
        List<TableItem> itemsForAccountsFollowedByHandle = new ArrayList<TableItem>();

        ListHandleFollowingAccountItem accountFollowedByHandleItem;
        for (Account account : accountsFollowedByHandle)
        {
            // Null entries are skipped, so the result may be shorter than the input.
            if (account != null)
            {
                accountFollowedByHandleItem = new ListHandleFollowingAccountItem(account.getProfileImgUrl(), account.getScreenName(), account);
                itemsForAccountsFollowedByHandle.add(accountFollowedByHandleItem);
            }

        }
        return itemsForAccountsFollowedByHandle;
    }

    private List<TableItem> getItemsForAccountsFollowingHandle(List<Account> accountsFollowingHandle)
    {
        List<TableItem> itemsForAccountsFollowingHandle = new ArrayList<TableItem>();

        if (!CollectionUtils.isEmpty(accountsFollowingHandle))
        {
            UniversalCaseWithProfile inboundMessage = getInboundMessage();
            InboundProfile inboundProfile = inboundMessage.getProfile();
            List<Long> accountIdsFollowingHandle = getProfile().getAccountsFollowingUser();
            ListAccountFollowingHandleItem accountFollowingHandleItem;
            for (Account account : accountsFollowingHandle)
            {
                // Skips null accounts and the account whose screen name equals the profile's,
                // ignoring case, so an account is never offered to follow itself: for profile
                // "Acme", an account named "acme" gets no row.
                if (account != null && !account.getScreenName().equalsIgnoreCase(inboundProfile.getScreenName()))
                {
                    boolean isFollowing = false;
                    // A row starts as following only if its account id is in the followers list; a
                    // null or empty list leaves every row as not following.
                    if (!CollectionUtils.isEmpty(accountIdsFollowingHandle))
                    {
                        if (accountIdsFollowingHandle.contains(account.getAccountId()))
                        {
                            isFollowing = true;
                        }
                    }

                    // This fragment is passed as the click listener, so the row's button clicks
                    // arrive in onClick.
                    accountFollowingHandleItem = new ListAccountFollowingHandleItem(account.getProfileImgUrl(), account.getScreenName(), isFollowing,
                            account, this);
                    itemsForAccountsFollowingHandle.add(accountFollowingHandleItem);
                }

            }
        }
        return itemsForAccountsFollowingHandle;
    }

    @Override
    protected void onItemClicked(final TableItem clickedItem, final int position)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view's tag holds its row item; clicks with any other tag are ignored.
        Object tag = v.getTag();

        if (tag instanceof ListAccountFollowingHandleItem)
        {
            // The requested action is the opposite of the row's current state, and the button
            // stays disabled until that action finishes or fails.
            ListAccountFollowingHandleItem item = (ListAccountFollowingHandleItem) tag;

            // disable follow unfollow button
            item.enableFollowUnfollowButton(false);

            // create new api request and add to queue
            updateRelationship(item.getAccount(), !item.isFollowing(), item);
        }
    }

    /**
     * Builds a follow or unfollow request from the given account to the case profile's network id,
     * queues it together with its row, and starts the queue.
     */
    private void updateRelationship(Account account, boolean followRelation, ListAccountFollowingHandleItem item)
    {
        InboundProfile inboundProfile = getInboundMessage().getProfile();

        ChannelProfileAction inboundProfileAction;

        if (followRelation)
        {
            // follow
            inboundProfileAction = ChannelProfileAction.FOLLOW;
        }
        else
        {
            // unfollow
            inboundProfileAction = ChannelProfileAction.UNFOLLOW;
        }

        // prepare request
        ProfileActionRequestDTO profileActionRequestDTO = new ProfileActionRequestDTO();
        profileActionRequestDTO.setAccountId(account.getAccountId());
        profileActionRequestDTO.setAction(inboundProfileAction);
        // The channel type is sent as the name of the account's channel type enum constant.
        profileActionRequestDTO.setChannelType(account.getChannelAccountType().getChannelType().name());
        profileActionRequestDTO.setProfileSnId(inboundProfile.getSnId());

        // add the request to queue
        getRetainedFragment().addRequest(profileActionRequestDTO, item);

        // process queue
        mWorkFragment.startRequest();
    }

    @Override
    public void onStartRequest(NetworkListener<Boolean> callbackListener, int requestCode, String requestTag)
    {
        // Called when the work fragment starts a request. An empty queue, or a null head, resets
        // the work fragment instead of sending anything.
        List<ProfileAction> profileActions = mWorkFragment.getProfileActionsQueue();

        if (CollectionUtils.isEmpty(profileActions))
        {
            mWorkFragment.reset();
        }
        else
        {
            // Only the head is sent, and it stays in the queue until a finish or failure callback
            // removes it; callbackListener receives either outcome.
            ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().get(0);

            if (profileAction != null)
            {
                new ProfileService().takeProfileAction(profileAction.getRequestDTO(), callbackListener, callbackListener);
                profileAction.setProcessing(true);
            }
            else
            {
                mWorkFragment.reset();
            }
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag)
    {
        // Takes the head of the queue as the action that just completed. The row's state is
        // flipped rather than read from the response, and its button is enabled again.
        ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().remove(0);

        ListAccountFollowingHandleItem item = profileAction.getItem();
        item.setIsFollowing(!item.isFollowing());
        item.enableFollowUnfollowButton(true);

        // update record for following/unfollowing
        InboundProfile inboundProfile = getInboundMessage().getProfile();
        String inboundProfileScreenName = inboundProfile.getScreenName();
        List<Long> accountIdsFollowingHandle = getProfile().getAccountsFollowingUser();

        // A follow raises the count and adds the account id, creating and storing the list when it
        // is null; an unfollow lowers the count and removes the id if the list has entries. For
        // example, a count of 2 followed by a follow gives "3 Accounts follow X".
        if (item.isFollowing())
        { // follow
            mFollowingCount++;
            if (accountIdsFollowingHandle == null)
            {
                accountIdsFollowingHandle = new ArrayList<Long>();
                getProfile().setAccountsFollowingUser(accountIdsFollowingHandle);
            }
            accountIdsFollowingHandle.add(profileAction.getRequestDTO().getAccountId());
        }
        else
        { // unfollow
            mFollowingCount--;
            if (!CollectionUtils.isEmpty(accountIdsFollowingHandle))
            {
                accountIdsFollowingHandle.remove(profileAction.getRequestDTO().getAccountId());
            }
        }
        String accountsFollowsHandleText = "<b>" + mFollowingCount + "</b>" + " Accounts follow <b>" + inboundProfileScreenName + "</b>";
        if (mAccountsFollowHandleTextitem != null)
        {
            mAccountsFollowHandleTextitem.setText(accountsFollowsHandleText);
        }

        // Starts the next queued action; when the queue is now empty, onStartRequest resets the
        // work fragment instead.
        mWorkFragment.startRequest();
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag)
    {
        // A failure removes the head without changing the row's state, enables its button again
        // and shows the error message in a toast before moving on to the next action.
        ProfileAction profileAction = mWorkFragment.getProfileActionsQueue().remove(0);

        profileAction.getItem().enableFollowUnfollowButton(true);

        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());

        mWorkFragment.startRequest();
    }

    private RetainedFragment createRetainedFragment()
    {
        return new RetainedFragment();
    }

    private String getRetainedFragmentTag()
    {
        return "inboundProfileRelationshipRetainedFragmentTag";
    }

    @Override
    protected void adjustUIForActionBarOverlay()
    {

    }

    private AudienceProfile getProfile()
    {
        return getRetainedFragment().getAudienceProfile();
    }

    protected UniversalCaseWithProfile getInboundMessage()
    {
        return mWorkFragment.getInboundMessage();
    }

    private RetainedFragment getRetainedFragment()
    {
        return mWorkFragment;
    }

    /**
     * Work fragment that keeps the case, the profile and the action queue. It does not start a
     * request by itself, so requests run only when startRequest is called; the queue starts empty,
     * actions are appended at the end and taken from the front.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<Boolean>
    {
        private UniversalCaseWithProfile mInboundMessage;
        private AudienceProfile mAudienceProfile;
        private List<ProfileAction> mProfileActionsQueue;

        public RetainedFragment()
        {
            mProfileActionsQueue = new ArrayList<RelationshipFragment.ProfileAction>();
        }

        @Override
        protected boolean shouldAutoInitiateRequest()
        {
            return false;
        }

        public UniversalCaseWithProfile getInboundMessage()
        {
            return mInboundMessage;
        }

        public void setInboundMessage(UniversalCaseWithProfile inboundMessage)
        {
            this.mInboundMessage = inboundMessage;
        }

        public AudienceProfile getAudienceProfile()
        {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile)
        {
            this.mAudienceProfile = audienceProfile;
        }

        public void addRequest(ProfileActionRequestDTO profileActionRequestDTO, ListAccountFollowingHandleItem item)
        {
            ProfileAction profileAction = new ProfileAction(profileActionRequestDTO, item);
            mProfileActionsQueue.add(profileAction);
        }

        public List<ProfileAction> getProfileActionsQueue()
        {
            return mProfileActionsQueue;
        }
    }

    /**
     * Pairs a queued request with the row that must be updated when its request finishes or fails.
     */
    static class ProfileAction
    {
        private ProfileActionRequestDTO mRequestDTO;
        private ListAccountFollowingHandleItem mItem;
        private boolean mIsProcessing;

        public ProfileAction(ProfileActionRequestDTO requestDTO, ListAccountFollowingHandleItem item)
        {
            mRequestDTO = requestDTO;
            mItem = item;
        }

        public ListAccountFollowingHandleItem getItem()
        {
            return mItem;
        }

        public ProfileActionRequestDTO getRequestDTO()
        {
            return mRequestDTO;
        }

        public void setProcessing(boolean isProcessing)
        {
            this.mIsProcessing = isProcessing;
        }

    }
}
