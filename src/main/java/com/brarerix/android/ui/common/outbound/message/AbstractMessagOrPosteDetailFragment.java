/*
 * Shows the detail view of an outbound message or post: a horizontal row of account images for
 * messages, and a channel switcher that flips the displayed content between a common "general"
 * version and each channel-specific version. getContentToRender shows the single channel-specific
 * content when a message has exactly one entry, and otherwise the message's own content.
 * onCreateOverflowActions builds the switcher entries, each carrying its
 * ChannelSpecificMessageData as user info. onOverflowActionClicked reads that user info back to
 * update the switcher icon and the rendered content. The message itself always comes from
 * getOutboundMessage.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.devsmart.android.ui.HorizontalListView;
import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.ChannelInfo;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.ui.common.OverflowActionArrayAdapter;
import com.brarerix.android.ui.common.OverflowActionInfo;
import com.brarerix.android.ui.common.OverflowActionsHandler;
import com.brarerix.android.ui.common.view.item.AccountImageHorizontalListItem;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMessagOrPosteDetailFragment extends BaseOutboundMessageFragment {
    @Override
    protected void onCreateUsersView(LayoutInflater inflater, ViewGroup usersContainerView) {
        // With a non-null root, inflate attaches the layout to the container;
        // updateUserAccountDetails later finds the list in it by R.id.horizontal_list, so this
        // must run first.
        inflater.inflate(R.layout.horizontal_list_view, usersContainerView);
    }

    @Override
    protected void updateUserAccountDetails(ViewGroup usersContainerView) {
        final HorizontalListView accountsListView = (HorizontalListView) ViewUtils.getView(R.id.horizontal_list, usersContainerView);
        final BaseOutboundMessage outboundMessage = getOutboundMessage();

        // Posts never show accounts, so both the container and the list are hidden.
        if (outboundMessage instanceof Post) {
            usersContainerView.setVisibility(View.GONE);
            accountsListView.setVisibility(View.GONE);

        } else {
            final ItemizedArrayAdapter accountsHorizontalListAdapter = new ItemizedArrayAdapter(getActivity(), 0);
            accountsListView.setAdapter(accountsHorizontalListAdapter);
            accountsListView.setClickable(false);
            // Any outbound message that is not a Post is cast to Message here; another subclass
            // would throw ClassCastException.
            final Message message = (Message) getOutboundMessage();

            accountsHorizontalListAdapter.clear();
            if (CollectionUtils.isEmpty(message.getAccountIds())) {
                usersContainerView.setVisibility(View.GONE);
                accountsListView.setVisibility(View.GONE);

            } else {
                usersContainerView.setVisibility(View.VISIBLE);
                accountsListView.setVisibility(View.VISIBLE);

                // An id for which BootstrapUtil finds no account is skipped, so the row can hold
                // fewer images than there are ids.
                for (final Long accountId : message.getAccountIds()) {
                    final Account account = BootstrapUtil.getAccount(accountId);

                    if (account != null) {
                        accountsHorizontalListAdapter.add(new AccountImageHorizontalListItem(account));
                    }
                }

                accountsHorizontalListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected final Content getContentToRender(BaseOutboundMessage outboundMessage) {
        if (outboundMessage instanceof Message) {
            final Message message = (Message) outboundMessage;
            final List<ChannelSpecificMessageData<Content>> channelSpecificMessageDataList = message.getChannelSpecificContentList();
            // A message with exactly one channel-specific entry renders that entry directly. With
            // none, or with several such as three, it falls back to the message's own content, and
            // the channel switcher offers the choice instead.
            if (channelSpecificMessageDataList != null && channelSpecificMessageDataList.size() == 1) {
                final ChannelSpecificMessageData<Content> channelSpecificMessageData = channelSpecificMessageDataList.get(0);
                return channelSpecificMessageData.getData();
            }
        }
        // by default return the content of the current outbound message
        return outboundMessage.getContent();
    }

    @Override
    protected final void updateMessageWithContent(final Content content) {
        super.updateMessageWithContent(content);
    }

    @Override
    protected ListAdapter getChannelSwitcherListAdapter() {
        // The handler argument is not used by onCreateOverflowActions here, so null is passed.
        final List<OverflowActionInfo> values = onCreateOverflowActions(null);
        return new OverflowActionArrayAdapter(getActivity(), R.layout.list_channel_switch_overflow_action_item, values);
    }

    @Override
    public List<OverflowActionInfo> onCreateOverflowActions(OverflowActionsHandler overflowActionsHandler) {

        // The result stays null, not empty, for posts and for messages with zero or one
        // channel-specific entries.
        List<OverflowActionInfo> overflowActionInfoList = null;
        final BaseOutboundMessage outboundMessage = getOutboundMessage();
        if (outboundMessage instanceof Message) {
            final Message message = (Message) outboundMessage;

            final List<ChannelSpecificMessageData<Content>> channelSpecificContentList = message.getChannelSpecificContentList();
            // Example: three channel-specific entries give four actions, the "general" entry first
            // and then the three in list order. One entry gives none, since getContentToRender
            // already shows it.
            if (!CollectionUtils.isEmpty(channelSpecificContentList) && channelSpecificContentList.size() != 1) {

                overflowActionInfoList = new ArrayList<OverflowActionInfo>();

                final ChannelSpecificMessageData<Content> commonChannelMessageData = new ChannelSpecificMessageData<Content>();
                final ChannelInfo channelInfo = new ChannelInfo(ChannelType.COMMON_CHANNEL);
                commonChannelMessageData.setChannelInfo(channelInfo);
                // The common entry wraps the message's own content, so choosing "general" restores
                // what getContentToRender falls back to.
                commonChannelMessageData.setData(Content.newContent(outboundMessage.getContent()));

                final OverflowActionInfo actionInfo = new OverflowActionInfo(ResourceUtils.stringFromResource(R.string.general), ChannelType.COMMON_CHANNEL.getImageResource());
                actionInfo.setUserInfo(commonChannelMessageData);
                overflowActionInfoList.add(actionInfo);

                for (final ChannelSpecificMessageData<Content> contentChannelSpecificContent : channelSpecificContentList) {
                    // The channel info goes through the same transformInChannelInfo as in
                    // onOverflowActionClicked, so the entry's label and icon match the switcher
                    // image set on click.
                    final ChannelInfo transformedChannelInfo = PublishingHelper.transformInChannelInfo(contentChannelSpecificContent.getChannelInfo());
                    final ChannelType channelType = transformedChannelInfo.getChannelType();
                    final OverflowActionInfo overflowActionInfo = new OverflowActionInfo(channelType.getDisplayName(), channelType.getImageResource());
                    overflowActionInfo.setUserInfo(contentChannelSpecificContent);
                    overflowActionInfoList.add(overflowActionInfo);
                }
            }
        }

        return overflowActionInfoList;
    }

    @Override
    public void onOverflowActionClicked(OverflowActionsHandler overflowActionsHandler, Object userInfo) {
        // Null user info is ignored. The unchecked cast relies on every action built by
        // onCreateOverflowActions carrying a ChannelSpecificMessageData.
        if (userInfo != null) {
            // update the content for that particular channel specific message data
            //noinspection unchecked
            final ChannelSpecificMessageData<Content> channelSpecificMessageData = (ChannelSpecificMessageData<Content>) userInfo;

            final ChannelInfo transformedChannelInfo = PublishingHelper.transformInChannelInfo(channelSpecificMessageData.getChannelInfo());
            updateChannelSwitcherImage(transformedChannelInfo.getChannelType());

            // The chosen entry's data is passed through Content.newContent before
            // updateMessageWithContent renders it.
            final Content content = Content.newContent(channelSpecificMessageData.getData());
            updateMessageWithContent(content);
        }
    }
}
