/*
 * A RecyclerView row that shows one channel's icon, in colour when enabled and grey when not, with
 * a border that is visible only while the item is active. The item keeps the last view holder it
 * created or was bound to, and its update helpers draw into that holder. setEnabled repaints the
 * icon at once, while setActive only changes the flag, so the border follows on the next bind.
 */
package com.brarerix.android.ui.publish.quickpublish.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ChannelImageRecyclableItem implements RecyclableViewItem {

    private ChannelType mChannelType;
    private boolean mEnabled = false;
    private boolean mActive = false;
    /**
     * Last holder created or bound for this item. setEnabled and both update helpers write into
     * it, so they depend on a prior create or bind.
     */
    private ItemViewHolder viewHolder;

    public ChannelImageRecyclableItem(ChannelType channelType, boolean active, boolean enabled) {
        this.mChannelType = channelType;
        this.mActive = active;
        this.mEnabled = enabled;
    }

    // convenience Constructor
    public ChannelImageRecyclableItem(ChannelType channelType, boolean active) {
        this(channelType, active, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.list_item_publishing_channel, null);
        viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
        viewHolder = (ItemViewHolder) holder;
        updateChannelImageView();
        updateBorderImageView();
    }

    public void setEnabled(boolean enabled) {
        // Repaints only on a real change, using the stored holder.
        if(mEnabled != enabled) {
            this.mEnabled = enabled;
            updateChannelImageView();
        }
    }

    public void setActive(boolean active) {
        // The border view is not touched here. The horizontal channel list calls
        // notifyDataSetChanged after changing this flag, so onBindViewHolder redraws the border.
        if(mActive != active) {
            this.mActive = active;
        }
    }

    private void updateChannelImageView() {
        // The content description is the channel enum constant's name.
        viewHolder.channelImageView.setContentDescription(mChannelType.name());
        if(mEnabled) {
            ViewUtils.setImageUri(viewHolder.channelImageView, mChannelType.getImageResource(), 0);
        } else{
            ViewUtils.setImageUri(viewHolder.channelImageView, mChannelType.getGreyImageResource(), 0);
        }
    }

    private void updateBorderImageView() {
        // INVISIBLE keeps the border's space in the layout, so rows keep their size when the
        // active item moves.
        viewHolder.activeBorderImageView.setVisibility(mActive? View.VISIBLE: View.INVISIBLE);
    }

    public ChannelType getChannelType() {
        return this.mChannelType;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected ViewGroup channelImageContainer;
        protected SprDraweeView channelImageView;
        protected View activeBorderImageView;

        public ItemViewHolder(View rootView) {
            super(rootView);
            // The icon is looked up inside the container, so the layout must nest channel_image
            // under channel_image_vertical_separator.
            channelImageContainer = (ViewGroup) rootView.findViewById(R.id.channel_image_vertical_separator);
            channelImageView = (SprDraweeView) channelImageContainer.findViewById(R.id.channel_image);
            activeBorderImageView = rootView.findViewById(R.id.active_border);
        }
    }
}
