/*
 * Shows the paged inbound message list for one channel view, such as Inbox, Archived, Spam or
 * Favorites, and keeps the filter state in a RetainedFragment that also serves as the work
 * fragment: view type, account ids, account types and message types. On creation it restores the
 * view type and the last saved filters, then starts a first request, reuses data already loaded,
 * or shows a toast when no accounts are selected. loadListData picks the ChannelService call from
 * the view type, and updatePageInfo moves the since and until cursors from the first and last
 * loaded messages. Filter menu clicks go to the host through Callbacks, and the host answers with
 * onChannelMessagesFilterSelectionChanged.
 */
package com.brarerix.android.ui.channels;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ChannelService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.InboundMessageValidator;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelInboundMessagesListFragment extends AbstractInboundMessageListBulkActionFragment implements BaseItemSelectionFragment.Callbacks {

    public static final String ArgChannelViewType = "SMID:argChannelViewType:Channels:InboundMesasge";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {

        super.onFragmentActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The view type is read from the saved ArgChannelViewType value only when the retained
        // fragment has none, so a fragment that already holds one keeps it.
        ChannelViewType retainedChannelViewType = getRetainedFragment().getChannelViewType();

        if (retainedChannelViewType == null) {
            if (hasRetainedValueForKey(ChannelInboundMessagesListFragment.ArgChannelViewType)) {
                ChannelViewType savedChannelViewType = (ChannelViewType) getReatinedValue(ChannelInboundMessagesListFragment.ArgChannelViewType);
                getRetainedFragment().setChannelViewType(savedChannelViewType);
            }
        }

        // Saved filters from UsageUtil replace the retained ones only when they are non-empty; an
        // empty or null saved list leaves the retained value as it was.
        List<Long> accountIds = UsageUtil.getLastSelectedAccountsForMessages();
        if (!CollectionUtils.isEmpty(accountIds)) {
            getRetainedFragment().setAccountIds(accountIds);
        }

        List<Long> messageTypes = UsageUtil.getLastSelectedMessageTypes();
        if (!CollectionUtils.isEmpty(messageTypes)) {
            getRetainedFragment().setMessageTypes(messageTypes);
        }

        // With no accounts no request is made: the list is shown empty, fetching is marked
        // finished and the work fragment is reset.
        if (CollectionUtils.isEmpty(getRetainedFragment().getAccountIds())) {
            Toast.makeText(getActivity(), "Please select the accounts to retrive data", Toast.LENGTH_SHORT).show();
            setListShownNoAnimation(true);
            mIsFetchingData = false;
            mWorkFragment.reset();
        } else {

            // Data already held by the work fragment is shown without a new request; a request
            // starts only when there is no list data yet.
            if (mWorkFragment.getListData() == null) {
                mWorkFragment.startRequest();
            } else {
                setListShownNoAnimation(true);
                mIsFetchingData = false;
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The channel menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.channel_inbound_messages, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_account_filter:
                ChannelViewType channelviewType = getRetainedFragment().getChannelViewType();

                // Archived, Spam and Favorites are loaded without message types, so they open only
                // the account picker; any other view, such as Inbox, opens the filter that also
                // covers message types.
                switch (channelviewType) {
                    case Archived:
                    case Spam:
                    case Favorites:
                        showChannelAccountsFilter();
                        break;

                    default:
                        showChannelMessagesFilter();
                        break;
                }
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void showChannelAccountsFilter() {
        // Nothing happens when no listener implementing Callbacks is found.
        Callbacks callback = getCallback(ChannelInboundMessagesListFragment.Callbacks.class);
        if (callback != null) {
            callback.onChannelAccountsFilterClicked();
        }
    }

    private void showChannelMessagesFilter() {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onChannelMessageFilterClicked();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Adds Callbacks to the listener types collected by the superclass, which getCallback uses
        // to look up the host.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public boolean isMessageValidForCurrentStream(InboundMessage inboundMessage) {
        ChannelViewType channelViewType = getRetainedFragment().getChannelViewType();
        // Whether a message belongs to the current list is decided by InboundMessageValidator for
        // the retained view type.
        return InboundMessageValidator.isValidMessageForChannel(inboundMessage, channelViewType);
    }

    @Override
    protected RetainedFragment createRetainedListFragment() {
        // Returning this subclass is what makes the casts in getRetainedFragment valid.
        return new RetainedFragment();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "channelInboundMessageWebServiceFragment";
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> callbackListener) {
        final RetainedFragment retainedFragment = getRetainedFragment();

        List<Long> accountIds = retainedFragment.getAccountIds();

        // Without accounts the request is skipped and the list state is cleared, so
        // callbackListener is never called for this load.
        if (CollectionUtils.isEmpty(accountIds)) {
            Toast.makeText(getActivity(), "Please select the accounts to retrive data", Toast.LENGTH_SHORT).show();

            setListShownNoAnimation(true);
            mWorkFragment.reset();
            resetListInfo();
        } else {

            // if user refreshed then old request should be cancelled along with data of list inside worker fragment
            if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
                // Pending work, cached items and page info are cleared and the list is hidden
                // before the first page is fetched again.
                mWorkFragment.reset();
                mWorkFragment.resetListData();
                resetListInfo();
                mIsFetchingData = true;
                setListShown(false);
            }

            List<Long> messageTypes = retainedFragment.getMessageTypes();
            ChannelViewType channelViewType = retainedFragment.getChannelViewType();

            // Only Inbox sends the message type filter, while the other three views pass null. Any
            // other view type sends no request. callbackListener fills both listener parameters of
            // each call.
            switch (channelViewType) {
                case Archived:
                    new ChannelService().getArchivedMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                case Spam:
                    new ChannelService().getSpamMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                case Favorites:
                    new ChannelService().getFavoriteMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                case Inbox:
                    new ChannelService().getInboxMessages(accountIds, messageTypes, pageInfo, callbackListener, callbackListener);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void updatePageInfo() {
        List<InboundMessage> inboundMessages = mWorkFragment.getData();

        // With no loaded messages the page info is left unchanged.
        if (CollectionUtils.isEmpty(inboundMessages)) {
            return;
        }

        // The first loaded message supplies the since cursor and the last one supplies the until
        // cursor, each as a created time plus a message id.
        InboundMessage firstMessage = inboundMessages.get(0);
        InboundMessage lastMessage = inboundMessages.get(inboundMessages.size() - 1);

        Long firstMessageDate = getPaginationTime(firstMessage);
        Long lastMessageDate = getPaginationTime(lastMessage);

        PageInfo pageInfo = mWorkFragment.getPageInfo();
        // A first load sets both cursors, a pull refresh moves only since, and a load more moves
        // only until. For example, after LOAD_MORE over messages timed 100 down to 40, untilDate
        // becomes 40 and sinceDate keeps its earlier value. A message with no created time leaves
        // its cursor unchanged.
        if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getSnMsgId());
            }
            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getSnMsgId());
            }
        } else if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getSnMsgId());
            }
        } else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getSnMsgId());
            }
        }
        // The updated page info is written back to the work fragment.
        mWorkFragment.setPageInfo(pageInfo);
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        Toast.makeText(getActivity(), "item selected", Toast.LENGTH_SHORT).show();
    }

    /**
     * Account types are derived from the bootstrap accounts. Ids with no known account are
     * skipped, and duplicate types collapse in the set. A null or empty id list changes nothing
     * and starts no request.
     */
    public void onChannelMessagesFilterSelectionChanged(List<Long> selectedAccountIds, List<Long> selectedMessageTypes) {

        if (!CollectionUtils.isEmpty(selectedAccountIds)) {

            Set<AccountType> selectedAccountTypes = new HashSet<>();
            for (Long accountId : selectedAccountIds) {
                Account account = BootstrapUtil.getAccount(accountId);
                if(account != null){
                    selectedAccountTypes.add(account.getChannelAccountType());
                }
            }

            RetainedFragment retainedFragment = getRetainedFragment();
            retainedFragment.setAccountIds(selectedAccountIds);
            retainedFragment.setAccountTypes(new ArrayList(selectedAccountTypes));
            retainedFragment.setMessageTypes(selectedMessageTypes);

            setListShown(false);
            // Requests a first-page load with the new filters while the list is hidden.
            retainedFragment.startRequest(RequestCodeConstants.LOAD_FIRST_TIME);
        }

    }

    public List<Long> getCurrentAccountIds() {
        return getRetainedFragment().getAccountIds();
    }

    public List<Long> getCurrentMessageTypes() {
        return getRetainedFragment().getMessageTypes();
    }

    public List<AccountType> getCurrentAccountTypes() {
        return getRetainedFragment().getAccountTypes();
    }

    private Long getPaginationTime(InboundMessage message) {
        // Returns null when the message has no created time, and updatePageInfo then skips that
        // cursor.
        return message.getSnCreatedTime() != null ? message.getSnCreatedTime().getTime() : null;
    }

    private RetainedFragment getRetainedFragment() {
        // The cast relies on createRetainedListFragment having created the work fragment.
        return (RetainedFragment) mWorkFragment;
    }

    /**
     * Holds the filter state across recreation of the list fragment; the setters keep the lists
     * they are given rather than copies.
     */
    public static class RetainedFragment extends AbstractInboundMessageListBulkActionFragment.RetainedFragment {

        private ChannelViewType mChannelViewType;

        private List<Long> mAccountIds;

        private List<AccountType> mAccountTypes;

        private List<Long> mMessageTypes;

        public ChannelViewType getChannelViewType() {
            return mChannelViewType;
        }

        public void setChannelViewType(ChannelViewType channelViewType) {
            mChannelViewType = channelViewType;
        }

        public List<Long> getAccountIds() {
            return mAccountIds;
        }

        public void setAccountIds(List<Long> accountIds) {
            mAccountIds = accountIds;
        }

        public List<AccountType> getAccountTypes() {
            return mAccountTypes;
        }

        public void setAccountTypes(List<AccountType> accountTypes) {
            mAccountTypes = accountTypes;
        }

        public List<Long> getMessageTypes() {
            return mMessageTypes;
        }

        public void setMessageTypes(List<Long> messageTypes) {
            mMessageTypes = messageTypes;
        }
    }

    /**
     * The host implements this: onChannelMessageFilterClicked is sent for views other than
     * Archived, Spam and Favorites, and onChannelAccountsFilterClicked for those three.
     */
    public interface Callbacks {

        void onChannelMessageFilterClicked();

        void onChannelAccountsFilterClicked();

    }
}
