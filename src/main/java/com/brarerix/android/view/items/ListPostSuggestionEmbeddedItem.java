/*
 * Renders a suggested post's source account, message and attachment into the
 * suggestion_post_embedded_view layout, reusing a recycled row through a ViewHolder kept as the
 * view's tag. Filling is split into updateView, so a subclass with its own layout can bind its
 * extra fields and then call updateView with a holder that extends ViewHolder, provided that
 * layout contains the same ids. Each value set through the setters is stored as is and is read
 * only when the view is bound.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.view.AttachmentView;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

/**
 * Shows a suggested post or message: the account it came from (image, channel, name), its text
 * and its attachment. The setters only store values, which are shown at the next getView.
 */
public class ListPostSuggestionEmbeddedItem implements TableItem {
    private String mAccountImageUrl;
    /**
     * Resource id of the channel icon, which stays zero until it is set.
     */
    private int mChannelImageResource;
    private String mAccountName;
    private Attachment mAttachment;
    private String mMessage;

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup, Context context) {
        if (convertView == null) {
            // Inflated without a parent, so layout params declared on the layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_post_embedded_view, null);
            // The holder is created once per inflated view and reused on recycle, so the
            // findViewById lookups run only once per view.
            convertView.setTag(new ViewHolder(convertView));
        }
        // A recycled convertView is expected to carry a ViewHolder tag, because the tag is cast
        // without a check.
        updateView((ViewHolder) convertView.getTag());
        return convertView;
    }

    protected void updateView(ViewHolder viewHolder) {
        // A missing account image URL falls back to the user profile placeholder, while every
        // other field passes View.GONE as the visibility ViewUtils uses when there is no value.
        ViewUtils.setImageUriWithPlaceholder(viewHolder.mAccountImageView, mAccountImageUrl, ViewUtils.getUserProfilePlaceholder());
        ViewUtils.setImageUri(viewHolder.mChannelImageView, mChannelImageResource, View.GONE);
        ViewUtils.setText(viewHolder.mAccountNameView, mAccountName, View.GONE);
        ViewUtils.setHtmlText(viewHolder.mMessageView, mMessage, View.GONE);
        // The attachment view is shown or hidden on every bind, because a recycled row may still
        // hold the previous item's attachment.
        if (mAttachment == null) {
            viewHolder.mAttachmentView.setVisibility(View.GONE);
        } else {
            viewHolder.mAttachmentView.setVisibility(View.VISIBLE);
            viewHolder.mAttachmentView.setAttachment(mAttachment);
        }
    }

    public static class ViewHolder {
        private SprDraweeView mAccountImageView;
        private SprDraweeView mChannelImageView;
        private TextView mAccountNameView;
        private TextView mMessageView;
        private AttachmentView mAttachmentView;

        public ViewHolder(View rootView) {
            mAccountImageView = (SprDraweeView) rootView.findViewById(R.id.account_image);
            mChannelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            mAccountNameView = (TextView) rootView.findViewById(R.id.account_name);
            mMessageView = (TextView) rootView.findViewById(R.id.post_content);
            mAttachmentView = (AttachmentView) rootView.findViewById(R.id.attachment_view);
        }
    }

    public void setAccountImageUrl(String accountImageUrl) {
        mAccountImageUrl = accountImageUrl;
    }

    public void setChannelImageResource(int channelImageResource) {
        mChannelImageResource = channelImageResource;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAttachment(Attachment attachment) {
        mAttachment = attachment;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
