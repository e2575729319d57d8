/*
 * Shows one account row in a reporting table, with an account image, a channel icon and a screen
 * name taken from an AccountDataHolder, plus an opaque user-info object. View creation and binding
 * are static, so other code can create and fill the same row layout without an item instance.
 * getView combines the two, creating a view only when none is recycled.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.dataHolder.AccountDataHolder;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ReportingAccountItem implements TableItem {

    private AccountDataHolder mAccountDataHolder;
    private Object mUserInfo;

    public ReportingAccountItem(AccountDataHolder dataHolder, Object userInfo) {
        mAccountDataHolder = dataHolder;
        mUserInfo = userInfo;
    }

    /**
     * Inflates the account row layout with no parent and keeps a new holder in the view's tag,
     * which getView reads back.
     */
    public static View createView(int position, ViewGroup parent, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(R.layout.reporting_table_account_layout, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            convertView = createView(position, parent, context);
        }
        // Assumes any recycled view came from createView, because the tag is cast to this class's
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        bindData(viewHolder, mAccountDataHolder, context);
        return convertView;
    }

    /**
     * dataHolder must be non-null. A non-null profile URL is loaded with the user placeholder. A
     * null URL shows the account_placeholder drawable instead, with ViewGroup.INVISIBLE passed as
     * the visibility argument. The channel icon is set from channelImageResource on every bind.
     */
    public static void bindData(ViewHolder itemViewHolder, AccountDataHolder dataHolder, Context context) {

        itemViewHolder.mAccountNameTextView.setText(dataHolder.screenName);
        if (dataHolder.profileImageUrl != null) {
            ViewUtils.setImageUriWithPlaceholder(itemViewHolder.mAccountImageView, dataHolder.profileImageUrl, ViewUtils.getUserProfilePlaceholder());
        } else {
            ViewUtils.setImageUri(itemViewHolder.mAccountImageView, R.drawable.account_placeholder, ViewGroup.INVISIBLE);
        }
        itemViewHolder.mChannelImageView.setImageURI(dataHolder.channelImageResource);
    }

    public Object getUserInfo() {
        return mUserInfo;
    }

    /**
     * Public fields let the static bindData and outside callers reach the row's views directly.
     */
    public static class ViewHolder {
        public SprDraweeView mAccountImageView;
        public SprDraweeView mChannelImageView;
        public TextView mAccountNameTextView;

        public ViewHolder(View rootView) {
            mAccountImageView = (SprDraweeView) rootView.findViewById(R.id.account_image_view);
            mChannelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image_view);
            mAccountNameTextView = (TextView) rootView.findViewById(R.id.account_name);
        }
    }
}
