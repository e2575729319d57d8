/*
 * Shows an embedded post preview: HTML post content, asset name, mail image, channel image, an
 * optional workflow label and an optional attachment. getView inflates the layout for a new view
 * and stores its ViewHolder as the view's tag. updateView then copies this item's fields into the
 * holder's widgets. The setters only store values, so a change appears only on the next getView or
 * updateView.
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

public class ListSAMPostSuggestionEmbeddedItem implements TableItem {
    private ViewHolder mViewHolder;
    private String mPostContent;
    private String mAssetName;

    /**
     * -1 means no mail image was chosen; updateView treats any value of 0 or less the same way and
     * shows the default picture.
     */
    private int mMailImageResId = -1;
    private int mChannelImageResId;
    private String mWorkflowForMediaPostAsset;
    private Attachment mAttachment;

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup, final Context context) {
        // Inflating and the findViewById lookups happen only for a new view; a recycled view keeps
        // the holder already stored in its tag.
        if (convertView == null) {
            LayoutInflater originalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params of the XML root are not resolved
            // against viewGroup.
            convertView = originalInflater.inflate(R.layout.suggestion_sam_post_embedded_view, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The tag must hold this class's ViewHolder or a subclass of it; a view recycled from
        // another layout would fail the cast.
        mViewHolder = (ViewHolder) convertView.getTag();
        updateView(mViewHolder);
        return convertView;
    }

    /**
     * Each branch below sets its widget in both cases, so a recycled view does not keep the
     * previous item's mail image, workflow label or attachment visibility.
     */
    protected void updateView(ViewHolder viewHolder) {
        ViewUtils.setHtmlText(viewHolder.mPostContent, mPostContent, View.GONE);
        ViewUtils.setText(viewHolder.mAssetName, mAssetName, View.GONE);

        if (mMailImageResId > 0) {
            viewHolder.mMailImageView.setImageResource(mMailImageResId);
        } else { // no mail image set, fall back to the default picture
          viewHolder.mMailImageView.setImageResource(R.drawable.default_picture);
        }

        ViewUtils.setImageUri(viewHolder.mChannelImageView, mChannelImageResId, View.GONE);

        // Only null hides the workflow container; an empty string still shows it.
        if (mWorkflowForMediaPostAsset != null) {
            viewHolder.mWorkflowContainerForPostType.setVisibility(View.VISIBLE);
            ViewUtils.setText(viewHolder.mWorkflowTextViewForPostType, mWorkflowForMediaPostAsset, View.GONE);
        } else {
            viewHolder.mWorkflowContainerForPostType.setVisibility(View.GONE);
        }

        if (mAttachment == null) {
            viewHolder.mAttachmentView.setVisibility(View.GONE);
        } else {
            viewHolder.mAttachmentView.setVisibility(View.VISIBLE);
            viewHolder.mAttachmentView.setAttachment(mAttachment);
        }
    }

    /**
     * Caches the widgets of one inflated view; subclasses add their own fields on top of these.
     */
    public static class ViewHolder {
        private ViewGroup mMailChannelWorkflowContainer;
        private SprDraweeView mMailImageView;
        private SprDraweeView mChannelImageView;
        private ViewGroup mWorkflowContainerForPostType;
        private TextView mWorkflowTextViewForPostType;
        private AttachmentView mAttachmentView;
        private TextView mAssetName;
        private TextView mPostContent;

        /**
         * Lookups are nested. Both images and the workflow container are searched inside
         * mail_channel_workflow_view, and workflow_text is searched inside workflow_info, so the
         * layout must keep that nesting.
         */
        public ViewHolder(View rootView) {
            mMailChannelWorkflowContainer = (ViewGroup) rootView.findViewById(R.id.mail_channel_workflow_view);
            mMailImageView = (SprDraweeView) mMailChannelWorkflowContainer.findViewById(R.id.mail_image);
            mChannelImageView = (SprDraweeView) mMailChannelWorkflowContainer.findViewById(R.id.channel_image);
            mWorkflowContainerForPostType = (ViewGroup) mMailChannelWorkflowContainer.findViewById(R.id.workflow_info);
            mWorkflowTextViewForPostType = (TextView) mWorkflowContainerForPostType.findViewById(R.id.workflow_text);

            mAttachmentView = (AttachmentView) rootView.findViewById(R.id.attachment_view);
            mAssetName = (TextView) rootView.findViewById(R.id.asset_name);
            mPostContent = (TextView) rootView.findViewById(R.id.post_content);
        }
    }

    /**
     * Values of 0 or less make updateView show the default picture instead.
     */
    public void setMailImageResId(int mailImageResId) {
        mMailImageResId = mailImageResId;
    }

    public void setChannelImageResId(int channelImageResId) {
        mChannelImageResId = channelImageResId;
    }

    public void setWorkflowForMediaPostAsset(String workflowForMediaPostAsset) {
        mWorkflowForMediaPostAsset = workflowForMediaPostAsset;
    }

    public void setAttachment(Attachment mAttachment) {
        this.mAttachment = mAttachment;
    }

    public void setAssetName(String assetName) {
        this.mAssetName = assetName;
    }

    public void setPostContent(String postContent) {
        this.mPostContent = postContent;
    }
}
