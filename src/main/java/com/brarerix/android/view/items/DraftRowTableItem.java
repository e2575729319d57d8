/*
 * Renders a saved draft message as a list row. The row shows the modification date, the author's
 * name and avatar, the target accounts as a horizontal strip of images, the linkified text, the
 * workflow description, a schedule line, an attachment preview and the campaign name. getItems
 * turns a message list into row items. getView resolves accounts, users and campaigns through
 * BootstrapUtil each time the row is bound, and the schedule and outbound lines come from the two
 * private helpers.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.common.view.item.AccountImageHorizontalListItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DraftRowTableItem implements TableItem {
    public Message message;
    private SpannableString spannableMessageText;

    /**
     * Builds a row for one message; the constructor is private, so items come only from here or
     * from getItems.
     */
    public static DraftRowTableItem getItem(Message message) {
        return new DraftRowTableItem(message);
    }

    /**
     * Skips null messages and messages whose content has empty text, but keeps messages with no
     * content at all; e.g. of [draft with text, null, draft with empty text], only the first
     * becomes a row.
     */
    public static List<DraftRowTableItem> getItems(List<Message> messages) {
        List<DraftRowTableItem> items = new ArrayList<DraftRowTableItem>();
        for (Message draftMessage : messages) {
            if (draftMessage != null) {
                Content content = draftMessage.getContent();
                if (content != null && TextUtils.isEmpty(content.getMessage()))
                   continue;
                items.add(getItem(draftMessage));
            }
        }
        return items;
    }

    private DraftRowTableItem(Message message) {
        this.message = message;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, Context context) {
        // A recycled row is reused as it is, and each view below is looked up again and written on
        // every bind.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.draft_row, null);
        }

        TextView senderNameLabel = (TextView) view.findViewById(R.id.nameLabel);
        TextView dateLabel = ViewUtils.getTextView(R.id.dateLabel, view);

        HorizontalListView accountsHorizontalList = (HorizontalListView) view.findViewById(R.id.accountsListView);
        // A new adapter is created and attached on every bind, so the strip never lists accounts
        // from the row's previous draft.
        ItemizedArrayAdapter accountsHorizontalListAdapter = new ItemizedArrayAdapter(context, 0);
        accountsHorizontalList.setAdapter(accountsHorizontalListAdapter);
        accountsHorizontalList.setClickable(false);

        TextView messageLabel = (TextView) view.findViewById(R.id.messageLabel);

        SprDraweeView profileImageView = (SprDraweeView) view.findViewById(R.id.profileImageView);

        TextView outboundInfoLabel = (TextView) view.findViewById(R.id.outboundMessageInformation);
        SprDraweeView attachmentImageView = (SprDraweeView) view.findViewById(R.id.attachmentImageView);
        SprDraweeView channelImageView = ViewUtils.getDraweeView(R.id.channelImageView, view);

        View scheduleInfoContainer = ViewUtils.getView(R.id.scheduleInfoContainer, view);
        TextView scheduleInfoLabel = ViewUtils.getTextView(R.id.scheduleInformation, view);
        TextView campaignTextView = ViewUtils.getTextView(R.id.campaign_info, view);

        Date modifiedDate = new Date(message.getModifiedDate());
        Utilities.setDateText(dateLabel, modifiedDate, "");

        accountsHorizontalListAdapter.clear();
        List<Long> accountIds = message.getAccountIds();
        // The list is hidden when there are no ids and shown otherwise.
        if (CollectionUtils.isEmpty(accountIds)) {
            accountsHorizontalList.setVisibility(View.GONE);
        } else {
            accountsHorizontalList.setVisibility(View.VISIBLE);
            for (Long accountId : accountIds) {
                // Ids that BootstrapUtil cannot resolve are dropped, so the strip may be visible
                // yet hold fewer images than there are ids.
                Account account = BootstrapUtil.getAccount(accountId);
                if (account != null) {
                    accountsHorizontalListAdapter.add(new AccountImageHorizontalListItem(account));
                }
            }
            accountsHorizontalListAdapter.notifyDataSetChanged();
        }

        Content content = message.getContent();
        // getItems keeps drafts with null content, so content may be null here.
        spannableMessageText = content != null ? ViewUtils.linkifyText(content.getMessage()) : null;
        ViewUtils.setText(messageLabel, spannableMessageText, View.INVISIBLE, false);

        User author = BootstrapUtil.getUser(message.getAuthorId());
        // Name and avatar are written only when the author resolves, and the name only when the
        // author has a visible id.
        if (author != null) {
            if (author.getVisibleId() != null) {
                senderNameLabel.setText(author.getVisibleId());
            }

            ViewUtils.setImageUri(profileImageView, author.getProfileImageUrl(), ViewUtils.ViewVisibility.INVISIBLE);
        }

        setOutboundMessageInfo(outboundInfoLabel, context);

        // Set schedule information
        String scheduleInfo = getScheduleInformation();
        // A null result hides the whole schedule container, not just its label.
        if (scheduleInfo != null) {
            scheduleInfoLabel.setText(scheduleInfo);
            scheduleInfoContainer.setVisibility(View.VISIBLE);
        } else {
            scheduleInfoContainer.setVisibility(View.GONE);
        }
        
        // Hidden first on every bind so that a draft without an attachment does not carry over the
        // image of the previously bound draft.
        attachmentImageView.setVisibility(View.GONE);
        Attachment attachment = content != null ? content.getAttachment() : null;
        if (attachment != null) {
            List<Media> mediaList = attachment.getMediaList();

            // The default attachment drawable goes in first and is replaced only when the first
            // media item is a photo; other media types keep the default.
            attachmentImageView.setImageURI(R.drawable.attachment_default);

            if (mediaList != null && !mediaList.isEmpty()) {
                Media media = mediaList.get(0);
                if (media.getType() == Media.Type.PHOTO) {
                    ViewUtils.setImageUri(attachmentImageView, media.getSource(), ViewUtils.ViewVisibility.INVISIBLE);
                }
            }
        }

        Taxonomy taxonomy = message.getTaxonomy();
        String campaignName = null;
        if (taxonomy != null) {
            // The campaign name stays null when there is no taxonomy or the campaign id is not
            // found, and that null goes to ViewUtils with GONE as the visibility.
            Campaign campaign = BootstrapUtil.getClientCampaign(taxonomy.getCampaignId());
            if (campaign != null)
                campaignName = campaign.getCampaignName();
        }

        ViewUtils.setText(campaignTextView, campaignName, View.GONE);
        // The channel icon is hidden for every draft.
        channelImageView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Writes the workflow description for this message and colours it with outbound_message_info.
     */
    private void setOutboundMessageInfo(TextView outboundMessageInfoTextView, Context context) {
        String outboundInfo = Utilities.getWorkflowDescriptionForOutboundMessage(message);
        ViewUtils.setText(outboundMessageInfoTextView, outboundInfo, View.GONE);
        outboundMessageInfoTextView.setTextColor(context.getResources().getColor(R.color.outbound_message_info));
    }

    /**
     * A schedule date of -1 falls back to the modified date, so an unscheduled draft saved at time
     * T still reads "Scheduled for " followed by T as formatted by brarerixFormatScheduleDateText.
     */
    private String getScheduleInformation() {
        String scheduleInfo = null;

        Long dateInMilliSeconds = message.getScheduleDate();
        if (dateInMilliSeconds == -1) {
            dateInMilliSeconds = message.getModifiedDate();
        }
        if (dateInMilliSeconds != null) {
            final Date dateDisplayed = new Date(dateInMilliSeconds);
            final String dateText = Utilities.brarerixFormatScheduleDateText(dateDisplayed);
            scheduleInfo = "Scheduled for " + dateText;
        }
        return scheduleInfo;
    }
}
