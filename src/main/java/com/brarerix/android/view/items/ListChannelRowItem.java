/*
 * Shows one channel type as a list row with an image, a title and a subtitle. The constructor
 * copies the name, description and image resource from the ChannelViewType once, and getView
 * writes those copies into a row it inflates or reuses. The ChannelViewType itself is kept only so
 * that getChannelViewType can return it.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ListChannelRowItem implements TableItem {

    private String channelName;
    private String channelDescription;
    private int channelImageResource;

    private ChannelViewType channelViewType;

    public ListChannelRowItem(ChannelViewType pChannelViewType) {

        channelViewType = pChannelViewType;

        this.channelName = pChannelViewType.getName();
        this.channelImageResource = pChannelViewType.getImageResource();
        this.channelDescription = pChannelViewType.getDescription();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        View rowView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_image_title_subtitle, null);

        }

        // No view holder is cached, so the three views are looked up again on every bind, for new
        // and recycled rows alike.
        SprDraweeView channelImageView = ViewUtils.getDraweeView(R.id.list_item_image, rowView);
        TextView channelNameTextView = ViewUtils.getTextView(R.id.list_item_title, rowView);
        TextView channeldescTextView = ViewUtils.getTextView(R.id.list_item_subtitle, rowView);

        channelNameTextView.setText(channelName);
        channeldescTextView.setText(channelDescription);

        // The image comes from a resource id, not a URL, and View.INVISIBLE is the visibility
        // argument given to ViewUtils.setImageUri.
        ViewUtils.setImageUri(channelImageView, channelImageResource, View.INVISIBLE);

        return rowView;
    }

    public ChannelViewType getChannelViewType() {
        return channelViewType;
    }
}
