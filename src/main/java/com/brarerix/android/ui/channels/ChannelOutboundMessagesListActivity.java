/*
 * Lists one folder of outbound messages (sent, drafts or scheduled) and opens a message's detail
 * screen when the user picks one. The folder arrives as a ChannelViewType behind a shared-memory
 * id in the intent. The activity uses it for the screen tag and title, then stores it again for
 * the fragment. The fragment copies it into its retained fragment, so it survives recreation and
 * picks the ChannelService call for each page. When the detail screen returns, the list either
 * drops the last selected row or refreshes, depending on a Boolean the detail screen put in shared
 * memory.
 */
package com.brarerix.android.ui.channels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.api.services.ChannelService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;

import java.util.List;

/**
 * Sent, draft or scheduled messages of the last selected accounts (the ChannelViewType passed in shared memory),
 * opening a message's detail on selection.
 */
public class ChannelOutboundMessagesListActivity extends SinglePaneActivity implements
        AbstractOutboundMessagesListFragment.OutboundMessageSelectionListener {

    /**
     * Intent extra key under which a caller passes the shared-memory id of the ChannelViewType to
     * show.
     */
    public static final String ChannelViewTypeSharedMemId = "SMID:argChannelViewType:Channels:OutboundMesasge";

    @Override
    protected Tag getScreenTag() {
        // The view type is read from the intent on each call and mapped by Level to the tag for
        // this screen.
        return Level.getLevelForChannelScreen((ChannelViewType) getSharedMemObjectFromIntent(ChannelViewTypeSharedMemId));
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();
        ChannelViewType channelViewType = (ChannelViewType) getSharedMemObjectFromIntent(ChannelViewTypeSharedMemId);
        // A new shared-memory id is created for the fragment instead of reusing the intent's id;
        // the argument is put even when the view type is null.
        args.putInt(ChannelOutboundMessagesListFragment.ArgChannelViewType, getSharedMemory().setObject(channelViewType));
        // The title is set only when the view type is known; otherwise the default title stays.
        if (channelViewType != null) {
            setActivityTitle(channelViewType.getName());
        }
        ChannelOutboundMessagesListFragment fragment = new ChannelOutboundMessagesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onOutboundMessageSelected(BaseOutboundMessage message, ApprovalQueue queue) {
        // Only Message, PostApprovalTask and Post have a detail intent here; any other subclass of
        // BaseOutboundMessage leaves the intent null and the tap does nothing.
        Intent intent = null;
        if (message instanceof Message) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.CHANNELS, queue, (Message) message);
        } else if (message instanceof PostApprovalTask) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.CHANNELS, queue, (PostApprovalTask) message);
        } else if (message instanceof Post) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.CHANNELS, queue, (Post) message);
        }
        if (intent != null) {
            // The request code lets onActivityResult recognise the return from this detail screen.
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
            boolean shouldRemoveMessageFromList = false;
            // Removal counts only on RESULT_OK, with extras present and the key found.
            // Boolean.TRUE.equals also treats a null or non-Boolean stored object as false.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                    && data.getExtras().containsKey("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity")) {
                Integer sharedMemId = data.getExtras().getInt("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity");
                shouldRemoveMessageFromList = Boolean.TRUE.equals(getSharedMemory().getObject(sharedMemId));
            }
            // A true flag removes just the last selected row, with no reload; in every other case,
            // including a cancelled detail or missing data, the whole data set is refreshed.
            if (shouldRemoveMessageFromList) {
                getMainFragment().removeLastSelectedMessageFromList();
            } else {
                getMainFragment().refreshDataSet();
            }
        }
    }

    private ChannelOutboundMessagesListFragment getMainFragment() {
        return (ChannelOutboundMessagesListFragment) getFragment();
    }

    /**
     * Paged list of one outbound channel folder for the accounts last selected for messages.
     */
    public static class ChannelOutboundMessagesListFragment extends AbstractOutboundMessagesListFragment {

        /**
         * Argument key holding the shared-memory id of the ChannelViewType, read back through the
         * retained-value lookup.
         */
        public static final String ArgChannelViewType = "SMID:argChannelViewType:Channels:OutboundMessagesList";

        @Override
        public void onFragmentActivityCreated(Bundle savedInstanceState) {
            super.onFragmentActivityCreated(savedInstanceState);
            // The view type must be in the retained fragment before startRequest, because
            // loadListData reads it from there. It is copied only when the retained fragment has
            // none, so after recreation the retained value wins over the argument.
            if (getRetainedFragment().getChannelViewType() == null && hasRetainedValueForKey(ArgChannelViewType)) {
                getRetainedFragment().setChannelViewType((ChannelViewType) getReatinedValue(ArgChannelViewType));
            }
            // A request starts only when no data is held yet, so a recreated fragment shows the
            // retained pages instead of reloading.
            if (mWorkFragment.getData() == null) {
                mWorkFragment.startRequest();
            }
            // The list is hidden both for a request just started and for one still running from
            // before a recreation.
            if (mWorkFragment.isLoadingData()) {
                setListShown(false);
            }
        }

        @Override
        protected RetainedFragment createRetainedListFragment() {
            return new RetainedFragment();
        }

        @Override
        protected String getWebServiceFragmentTag() {
            return "channelOutboundMessageWebServiceFragment";
        }

        @Override
        protected void loadListData(PageInfo pageInfo, NetworkListener<List<BaseOutboundMessage>> callbackListener) {
            ChannelViewType channelViewType = getRetainedFragment().getChannelViewType();
            List<Long> accountIds = UsageUtil.getLastSelectedAccountsForMessages();
            // With no view type no request is made, so no listener call will come; the fetching
            // flag is cleared here instead.
            if (channelViewType == null) {
                mIsFetchingData = false;
                return;
            }
            // Each folder maps to its own ChannelService call with the same arguments; any other
            // view type makes no request and clears the fetching flag, like a null type.
            switch (channelViewType) {
                case Sent:
                    new ChannelService().getSentMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                case Drafts:
                    new ChannelService().getDraftMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                case Scheduled:
                    new ChannelService().getScheduledMessages(accountIds, null, pageInfo, callbackListener, callbackListener);
                    break;
                default:
                    mIsFetchingData = false;
                    break;
            }
        }

        @Override
        protected void updatePageInfo() {
            // offset paging: the next load-more request asks for the page after the rows held
            PageInfo pageInfo = mWorkFragment.getPageInfo();
            // Anything but LOAD_MORE resets paging to the default before advancing, so a refresh
            // starts over; a load-more with no stored page info does the same.
            if (mRequestCode != RequestCodeConstants.LOAD_MORE || pageInfo == null) {
                pageInfo = PageInfo.defaultPageInfo();
            }
            pageInfo.next();
            // The advanced page info is stored back in the work fragment, so the next call here
            // starts from it.
            mWorkFragment.setPageInfo(pageInfo);
        }

        private RetainedFragment getRetainedFragment() {
            // mWorkFragment is the instance built by createRetainedListFragment, so this cast
            // holds.
            return (RetainedFragment) mWorkFragment;
        }

        /**
         * Adds the folder type to the paged-list state, so it is retained together with the loaded
         * pages.
         */
        public static class RetainedFragment extends PagedListRetainedFragment<BaseOutboundMessage> {
            private ChannelViewType mChannelViewType;

            public ChannelViewType getChannelViewType() {
                return mChannelViewType;
            }

            public void setChannelViewType(ChannelViewType channelViewType) {
                this.mChannelViewType = channelViewType;
            }
        }
    }
}
