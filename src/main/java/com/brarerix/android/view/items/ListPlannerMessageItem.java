/*
 * Builds a compact planner row for an outbound message. The constructor resolves all display
 * values once, from the message and from BootstrapUtil lookups, and getView only copies them into
 * a recycled or newly inflated row. Message, Post and PostApprovalTask are handled separately for
 * sender name, images, channel icon and attachment flag. After that, every type shares the steps
 * that compute the date, message text, attachment and campaign name. With no setters for these
 * values, the row reflects the message as it was at construction.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.planner.PlannerUtils;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListPlannerMessageItem implements TableItem {

    protected BaseOutboundMessage mOutboundMessage;
    private String mSenderProfileImageUrl;
    private String mAccountImageUrl;
    /**
     * Only Post and PostApprovalTask assign it, so for a Message it stays -1.
     */
    private int    mChannelImageResource = -1;
    private String mSenderName;
    private String mShortModifiedDate;
    private String mCampaignName;
    private String mMessage;

    protected ViewHolder     mViewHolder;
    /**
     * Filled only for a Message; null for other types.
     */
    List<Long>               mAccountIds;
    private boolean          mHasAttachment;
    private Attachment       mAttachment;

    /**
     * All lookups happen here, so the item must be built after the bootstrap data it reads is
     * available.
     */
    public ListPlannerMessageItem(BaseOutboundMessage outboundMessage) {
        mOutboundMessage = outboundMessage;
        initializeStuff();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // Same inflate-or-reuse pattern as other list items: the holder lives in the row's tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.list_item_planner_message, null);
            createViewHolder(layoutInflater, convertView);
        }

        mViewHolder = (ViewHolder) convertView.getTag();

        ViewUtils.setImageUri(mViewHolder.channelImageView, mChannelImageResource, View.GONE);

        // The attachment icon is shown when any resolved content passed hasAttachment.
        int visibility = mHasAttachment ? View.VISIBLE : View.GONE;
        mViewHolder.attachment.setVisibility(visibility);

        ViewUtils.setText(mViewHolder.senderNameTextView, mSenderName, View.GONE);

        ViewUtils.setText(mViewHolder.modifiedDateTextView, mShortModifiedDate, View.GONE);

        // If linkifying throws a RuntimeException, the raw message is shown without links instead.
        try {
            SpannableString spannableMessageText = ViewUtils.linkifyText(mMessage);
            ViewUtils.setText(mViewHolder.messageTextView, spannableMessageText, View.GONE, false);
        } catch (RuntimeException e) {
            ViewUtils.setText(mViewHolder.messageTextView, mMessage, View.GONE);
        }

        ViewUtils.setText(mViewHolder.modifiedDateTextView, mShortModifiedDate, View.GONE);

        return convertView;
    }

    /**
     * Fills the display fields by message type; a lookup that returns null leaves the matching
     * fields at their defaults.
     */
    private void initializeStuff() {
        if (mOutboundMessage instanceof Message) {
            Message message = (Message) mOutboundMessage;
            // With account groups, the name comes from MessageUtil and no image is used; otherwise
            // the author's visible id and profile image are used, each only when non-null.
            boolean hasAccountGroup = MessageUtil.hasAccountGroups(message);
            if (!hasAccountGroup) {
                User user = BootstrapUtil.getUser(message.getAuthorId());
                if (user != null) {
                    if (user.getVisibleId() != null) {
                        mSenderName = user.getVisibleId();
                    }
                    if (user.getProfileImageUrl() != null) {
                        mSenderProfileImageUrl = user.getProfileImageUrl();
                    }
                }
            } else {
                mSenderName = MessageUtil.getProfileNameForAccountGroups(message);
                mSenderProfileImageUrl = null;
            }
            // The flag turns true at the first channel-specific content that passes hasAttachment;
            // a null or empty list leaves it false.
            List<ChannelSpecificMessageData<Content>> channelSpecificContentList = message.getChannelSpecificContentList();
            if (CollectionUtils.isNotEmpty(channelSpecificContentList)) {
                for (ChannelSpecificMessageData<Content> channelSpecificMessageData : channelSpecificContentList) {
                    Content content = channelSpecificMessageData.getData();
                    if (hasAttachment(content)) {
                        mHasAttachment = true;
                        break;
                    }
                }
            }
            // Always a new list, so for a Message it is empty rather than null when the message
            // has no account ids.
            mAccountIds = new ArrayList<Long>();
            List<Long> accountIds = message.getAccountIds();
            if (!CollectionUtils.isEmpty(accountIds)) {
                mAccountIds.addAll(accountIds);
            }
        } else if (mOutboundMessage instanceof Post) {
            Post post = (Post) mOutboundMessage;
            Account account = BootstrapUtil.getAccount(post.getAccountId());
            if (account != null) {
                mSenderName = account.getScreenName();
                mSenderProfileImageUrl = account.getProfileImgUrl();
            }
            // For posts the account supplies the sender name and image, while the author's profile
            // image goes to mAccountImageUrl.
            User user = BootstrapUtil.getUser(mOutboundMessage.getAuthorId());
            if (user != null && user.getProfileImageUrl() != null) {
                mAccountImageUrl = user.getProfileImageUrl();
            }
            ChannelType channelType = ((Post) mOutboundMessage).getAccountType().getChannelType();
            mChannelImageResource = channelType.getImageResource();
            Content content = post.getContent();
            mHasAttachment = hasAttachment(content);

            post.getAccountId();
        } else if (mOutboundMessage instanceof PostApprovalTask) {
            Account account = BootstrapUtil.getAccount(((PostApprovalTask) mOutboundMessage).getAccountId());
            if (account != null) {
                mSenderName = account.getScreenName();
                mSenderProfileImageUrl = account.getProfileImgUrl();
            }
            User user = BootstrapUtil.getUser(mOutboundMessage.getAuthorId());
            if (user != null && user.getProfileImageUrl() != null) {
                mAccountImageUrl = user.getProfileImageUrl();
            }
            ChannelType channelType = ((PostApprovalTask) mOutboundMessage).getAccountType().getChannelType();
            mChannelImageResource = channelType.getImageResource();

            Content content = mOutboundMessage.getContent();
            mHasAttachment = hasAttachment(content);
        }

        // The schedule date wins over the modified date; at least one must be non-null, since the
        // Long is unboxed for the Date constructor.
        Long time = mOutboundMessage.getScheduleDate();
        if (time == null) {
            time = mOutboundMessage.getModifiedDate();
        }
        Date date = new Date(time);
        mShortModifiedDate = PlannerUtils.getDateInHours(date);
        // Content must be non-null here; for every type the text and attachment come from the
        // top-level content, even for a Message whose flag was set from channel-specific contents.
        Content content = mOutboundMessage.getContent();
        mMessage = content.getMessage();

        mAttachment = content.getAttachment();

        // With no taxonomy, or no campaign found for its id, the campaign name stays null.
        Taxonomy taxonomy = mOutboundMessage.getTaxonomy();
        if (taxonomy != null) {
            Campaign campaign = BootstrapUtil.getClientCampaign(taxonomy.getCampaignId());
            mCampaignName = campaign != null ? campaign.getCampaignName() : null;
        }
    }

    protected void createViewHolder(LayoutInflater layoutInflater, View convertView) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    protected ViewHolder getViewHolder() {
        return mViewHolder;
    }


    protected void setViewHolder(ViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
    }


    /**
     * True only when the attachment, its type and a non-empty media list exist and the first media
     * has both a source and a type; later media are not checked, and content must be non-null.
     */
    private boolean hasAttachment(Content content) {
        Attachment attachment = content.getAttachment();
        if (attachment == null) {
            return false;
        }
        if (attachment.getType() == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(attachment.getMediaList())) {
            return false;
        }
        Media media = attachment.getMediaList().get(0);
        if (media.getSource() == null) {
            return false;
        }
        if (media.getType() == null) {
            return false;
        }
        return true;
    }

    public BaseOutboundMessage getOutboundMessage() {
        return mOutboundMessage;
    }



    /**
     * Caches the row's widget lookups; the tag of every row made by createViewHolder holds one.
     */
    static class ViewHolder {
        private View leftContainer;
        private TextView modifiedDateTextView;
        private TextView senderNameTextView;
        private TextView messageTextView;

        private View rightContainer;
        private SprDraweeView channelImageView;
        private SprDraweeView attachment;

        public ViewHolder(View rootView) {

            leftContainer = ViewUtils.getView(R.id.left_container, rootView);
            modifiedDateTextView = ViewUtils.getTextView(R.id.modified_date, leftContainer);
            senderNameTextView = ViewUtils.getTextView(R.id.sender_name, leftContainer);
            messageTextView = ViewUtils.getTextView(R.id.message, leftContainer);

            rightContainer = ViewUtils.getView(R.id.right_container, rootView);
            // Channel and attachment images are found from the root view, not from the right
            // container.
            channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            attachment = (SprDraweeView) rootView.findViewById(R.id.attachment);
        }
    }


}
