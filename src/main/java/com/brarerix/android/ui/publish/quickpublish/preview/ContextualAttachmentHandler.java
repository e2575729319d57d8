/*
 * Shows a single photo or video preview directly inside a given FrameLayout rather than through
 * fragments. addPreview builds a ListMediaPreviewItem from the first media item, and only when the
 * attachment's type equals the target type. The item's remove action calls back onRemove, which
 * clears the layout and reports the removal to the editor. The target type is a static field, so
 * the second constructor or setAttachmentType changes it for every instance of this class.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.view.items.ListMediaPreviewItem;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.OnRemoveListener;

import java.util.List;

public class ContextualAttachmentHandler extends AttachmentHandler
        implements OnRemoveListener<Media> {
    private BaseActivity mActivity;
    private FrameLayout mFrameLayout;
    private View mView;
    /**
     * Static, so it is shared by all instances. If neither the second constructor nor
     * setAttachmentType sets it, it stays null and no preview is added.
     */
    private static Attachment.Type mTargetAttachmentType;

    public ContextualAttachmentHandler(final Callbacks callbacks,
                                       final ChannelType channelType,
                                       final BaseActivity activity,
                                       final FrameLayout frameLayout) {
        super(callbacks, channelType);
        mActivity = activity;
        mFrameLayout = frameLayout;
    }

    public ContextualAttachmentHandler(final Callbacks callbacks,
                                       final ChannelType channelType,
                                       final BaseActivity activity,
                                       final FrameLayout frameLayout,
                                       final Attachment.Type attachmentType) {
        super(callbacks, channelType);
        mActivity = activity;
        mFrameLayout = frameLayout;
        mTargetAttachmentType = attachmentType;

    }

    @Override
    protected void addPreview(Attachment attachment) {
        final Attachment.Type type = attachment.getType();
        // Types other than the target, and target types other than PHOTO or VIDEO, are ignored
        // without any callback.
        if (type == mTargetAttachmentType) {
            switch (type) {
                case PHOTO:
                case VIDEO:
                    addPreviewLayout(attachment);
                    break;
            }
        }
    }

    @Override
    public void removePreviewFragment() {
        // Does nothing until a preview view has been created; after that it clears all children of
        // the layout, not only mView.
        if (mFrameLayout != null && mView != null) {
            int count = mFrameLayout.getChildCount();
            if (count > 0) {
                mFrameLayout.removeAllViews();
            }
        }
    }

    @Override
    protected void removePreviewFragment(Attachment.Type attachmentType) {
        // The type is ignored; the layout is cleared the same way for every type.
        removePreviewFragment();
    }

    private void addPreviewLayout(final Attachment attachment) {
        final List<Media> mediaList = attachment.getMediaList();
        // Only the first media item is previewed. The list is non-empty here because
        // handleAttachment filters out empty lists.
        final ListMediaPreviewItem media = new ListMediaPreviewItem(mActivity, mediaList.get(0));
        ListMediaPreviewItem.ViewHolder viewHolder = media.onCreateViewHolder(null);
        media.onBindViewHolder(viewHolder, 0, mActivity);
        // Registers this handler so that the item's remove action reaches onRemove.
        media.setOnRemoveListener(this);
        mView = viewHolder.itemView;
        if (mView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Wrap-content width with full height, centered, keeps the preview at its natural
            // width inside the layout.
            params.gravity = Gravity.CENTER;
            mView.setLayoutParams(params);
            mFrameLayout.addView(mView);
        }
    }

    @Override
    public void onRemove(final Media media) {
        // A null media is ignored; otherwise the layout is cleared before the editor hears of the
        // removal.
        if (media != null) {
            removePreviewFragment();
            notifyEditorOnAttachmentRemoved();
        }
    }

    public static void setAttachmentType(final Attachment.Type attachmentType) {
        mTargetAttachmentType = attachmentType;
    }
}
