/*
 * Represents one outbound media attachment as a removable RecyclerView row. It inflates the
 * preview layout, shows the media's preview image with a placeholder chosen by media type, and
 * marks videos with a play icon. A tap on the delete button is reported, with this item's Media,
 * to the removal listener when one is set.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.truffle.core.view.items.OnRemoveListener;
import com.brarerix.truffle.core.view.items.RemovableRecyclableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ListMediaPreviewItem implements RemovableRecyclableItem {

    public ListMediaPreviewItem(Media media) {
        mMedia = media;
    }

    /**
     * A context given here is used instead of the parent's when inflating the row.
     */
    public ListMediaPreviewItem(Context context, Media media) {
        this(media);
        mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SprDraweeView mImageView;
        private ImageView mDeleteImageButton;
        private ImageView mPlayIcon;

        public ViewHolder(View containerView) {
            super(containerView);
            mImageView = (SprDraweeView)ViewUtils.findById(R.id.image_view, containerView);
            mDeleteImageButton = (ImageView)ViewUtils.findById(R.id.delete, containerView);
            mPlayIcon = (ImageView) ViewUtils.findById(R.id.play_icon, containerView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = mContext;
        if(context == null) {
            context = parent.getContext();
        }

        // Inflated with attachToRoot false, so the RecyclerView adds the view itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(context).inflate(R.layout.media_preview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context) {
        ViewHolder holder = (ViewHolder)viewHolder;

        String imageUrl = mMedia.getPreviewImageUrl();

        ViewUtils.setImageUriWithPlaceholder(holder.mImageView, imageUrl, getPlaceHolderImage());

        // Without a preview URL, the image view is forced visible with a white background.
        if(imageUrl == null) {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setBackgroundColor(context.getResources().getColor(R.color.White));
        }

        // The listener is replaced on each bind, so a recycled holder reports the media of the
        // item bound last.
        holder.mDeleteImageButton.setOnClickListener(v -> {
            if (mOnRemoveListener != null) {
                mOnRemoveListener.onRemove(mMedia);
            }
        });

        // The play icon is switched on for videos and off for every other type, so a recycled
        // holder never keeps the icon for a non-video item.
        if (mMedia.getType() == Media.Type.VIDEO) {
            holder.mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayIcon.setVisibility(View.GONE);
        }
    }

    public Media getMedia() {
        return mMedia;
    }

    @Override
    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        mOnRemoveListener = onRemoveListener;
    }

    /**
     * Returns the video placeholder for VIDEO and the photo placeholder for every other type.
     */
    private int getPlaceHolderImage() {
        Media.Type mediaType = mMedia.getType();
        switch (mediaType) {
            case VIDEO: {
                return R.drawable.video_placeholder;
            }

            default:
                return R.drawable.photo_placeholder;

        }
    }

    private Media mMedia;
    private OnRemoveListener<Media> mOnRemoveListener;
    private Context mContext;
}
