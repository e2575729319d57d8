/*
 * Shows one post row in a reporting table, using the sender name as title, the message as
 * subtitle, a channel icon and a profile image, all from a PostDataHolder, plus an opaque
 * user-info object. Creation and binding are static, so callers can create and fill rows without
 * an item instance. getView inflates only when no view is recycled and then binds.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.dataHolder.PostDataHolder;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ReportingPostItem implements TableItem {
    private Object mUserInfo;
    private PostDataHolder mPostDataHolder;

    /**
     * Creates an {@link ReportingPostItem}
     *
     * @param userInfo       {@link Object} user info
     * @param postdataHolder {@link PostDataHolder} holds the {@link PostDataHolder} for this item
     */
    public ReportingPostItem(Object userInfo, PostDataHolder postdataHolder) {
        mUserInfo = userInfo;
        mPostDataHolder = postdataHolder;
    }

    public Object getUserInfo() {
        return mUserInfo;
    }

    /**
     * Inflates the post row layout with no parent and keeps a new holder in the view's tag, which
     * getView later reads back.
     */
    public static View createView(int position, ViewGroup parent, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.reporting_table_post_layout, null);
        ViewHolder viewHolder = new ViewHolder(rootView);
        rootView.setTag(viewHolder);
        return rootView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            convertView = createView(position, parent, context);
        }
        // Assumes any recycled view came from createView, because the tag is cast to this class's
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        bindData(viewHolder, mPostDataHolder, context);
        return convertView;
    }

    /**
     * dataHolder must be non-null. The title view shows senderName and the subtitle shows message.
     * A null profile URL falls back to the account_placeholder drawable, with ViewGroup.INVISIBLE
     * as the visibility argument. Otherwise the URL is loaded with the user placeholder.
     */
    public static void bindData(ViewHolder viewHolder, PostDataHolder dataHolder, Context context) {
        viewHolder.mPostTitleTextView.setText(dataHolder.senderName);
        viewHolder.mPostSubtitleTextView.setText(dataHolder.message);
        viewHolder.mChannelImageView.setImageURI(dataHolder.channelImageResource);
        if (dataHolder.profileImageUrl != null)
            ViewUtils.setImageUriWithPlaceholder(viewHolder.mProfileImageView, dataHolder.profileImageUrl, ViewUtils.getUserProfilePlaceholder());
        else
            ViewUtils.setImageUri(viewHolder.mProfileImageView, R.drawable.account_placeholder, ViewGroup.INVISIBLE);
    }

    /**
     * Public fields let the static bindData and outside callers fill the row's four views
     * directly.
     */
    public static class ViewHolder {

        public SprDraweeView mProfileImageView;
        public SprDraweeView mChannelImageView;
        public TextView mPostTitleTextView;
        public TextView mPostSubtitleTextView;

        public ViewHolder(View rootView) {
            mProfileImageView = (SprDraweeView) rootView.findViewById(R.id.profile_image_view);
            mChannelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image_view);
            mPostTitleTextView = (TextView) rootView.findViewById(R.id.sender_name);
            mPostSubtitleTextView = (TextView) rootView.findViewById(R.id.message);
        }
    }
}
