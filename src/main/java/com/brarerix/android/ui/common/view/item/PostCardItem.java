/*
 * Renders one postcard as a card: sender image, name and channel icon, title, message, publish
 * date, an optional media image, and a table of projection key and value rows. getView inflates or
 * reuses the card view and stores its holder in mViewHolder. The three update helpers then write
 * through that field, so they must run only after getView has set it. When the postcard is null
 * nothing is bound, and the view comes back unchanged.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.reporting.Postcard;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PostCardItem implements TableItem {

    /**
     * Five density-independent pixels are converted to pixels once, at class initialization,
     * through the application instance; this padding goes on every projection row.
     */
    private static final int PADDING = ViewUtils.dpToPx(GlobalApplication.instance, 5);
    private Postcard mPostcard;
    /**
     * Holder of the view currently being bound; set by getView and read by every update helper.
     */
    private ViewHolder mViewHolder;

    public PostCardItem(Postcard postcard) {
        mPostcard = postcard;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.inbound_outbound_postcard, null);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // This must be assigned before any update helper runs, since they all write through this
        // field.
        mViewHolder = (ViewHolder) convertView.getTag();

        if (mPostcard != null) {
            updateProfileDetails(mPostcard);

            String message = mPostcard.getPostMessage();
            ViewUtils.setHtmlText(mViewHolder.titleTextView, mPostcard.getPostTitle(), View.GONE);
            ViewUtils.setHtmlText(mViewHolder.messageTextView, message, View.GONE);

            // When the creation time is null the date view is hidden, so a recycled view does not
            // keep an earlier card's date.
            Date creationTime = mPostcard.getCreationTime();
            if (creationTime != null) {
                // The pattern gives an abbreviated month, a two-digit day and a four-digit year,
                // using the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                String creationDate = dateFormat.format(creationTime);
                ViewUtils.setText(mViewHolder.publishDateView, creationDate, View.GONE);
            } else {
                mViewHolder.publishDateView.setVisibility(View.GONE);
            }
            updateMedia(mPostcard);
            updateProjectionValues(context, mPostcard);
        }
        return convertView;
    }

    /**
     * Builds one row per map entry, with the key pinned to the left and the value to the right
     * inside a RelativeLayout, and adds the rows in the map's key iteration order. Example: three
     * entries get light_gray, lightest_gray and light_gray backgrounds as count goes 0, 1, 2.
     */
    private void updateProjectionValues(Context context, Postcard postcard) {
        // The container is always cleared first, so rebinding never duplicates or keeps old rows.
        Map<String, String> projectionValues = postcard.getProjectionValues();
        mViewHolder.projectionContainerView.removeAllViews();
        // A null map leaves the container empty after the clear above.
        if (projectionValues != null) {
            int count = 0;
            for (String key : projectionValues.keySet()) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
                // Even counts get light_gray and odd counts get lightest_gray, so the first row is
                // always light_gray.
                if (count % 2 == 0) {
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                } else {
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.lightest_gray));
                }
                TextView measurement = new TextView(context);
                measurement.setText(key);

                TextView value = new TextView(context);
                value.setText(projectionValues.get(key));

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                measurement.setLayoutParams(layoutParams1);
                relativeLayout.addView(measurement);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                value.setLayoutParams(layoutParams2);
                relativeLayout.addView(value);

                mViewHolder.projectionContainerView.addView(relativeLayout);

                count++;
            }
        }
    }

    /**
     * Hides the media block when the URL is null or empty; otherwise loads the URL into the
     * background image and shows the block. The color filter is cleared in both branches, so a
     * recycled view does not keep an earlier card's tint.
     */
    private void updateMedia(Postcard postcard) {
        String mediaSourceURL = postcard.getMediaSourceURL();
        if (TextUtils.isEmpty(mediaSourceURL)) {
            mViewHolder.mediaContainer.setVisibility(View.GONE);
            mViewHolder.mediaBackgroundImageView.clearColorFilter();
        } else {
            ViewUtils.setImageUri(mViewHolder.mediaBackgroundImageView, mediaSourceURL, ViewUtils.ViewVisibility.GONE);
            mViewHolder.mediaContainer.setVisibility(View.VISIBLE);
            mViewHolder.mediaBackgroundImageView.clearColorFilter();
        }
    }

    /**
     * Loads the profile image with the user placeholder and sets the sender name. The channel icon
     * is updated only when a channel type is present.
     */
    private void updateProfileDetails(Postcard postcard) {
        String profileImgUrl = postcard.getProfileImageUrl();
        ViewUtils.setImageUriWithPlaceholder(mViewHolder.primaryImageView, profileImgUrl, ViewUtils.getUserProfilePlaceholder());

        String profileName = postcard.getProfileName();
        ViewUtils.setText(mViewHolder.senderNameTextView, profileName, View.GONE);

        ChannelType channelType = postcard.getChannelType();
        if (channelType != null)
            ViewUtils.setImageUri(mViewHolder.channelImageView, channelType.getImageResource(), View.GONE);
    }

    /**
     * Looks up the card's views once per inflated view. Most of them sit inside nested containers
     * (publish detail, then sender profile container, then sender detail), so each parent is
     * resolved before its children.
     */
    public static class ViewHolder {

        private View postPublishDetail;
        private View senderProfileContainer;
        private SprDraweeView primaryImageView;
        private SprDraweeView channelImageView;
        private View postSenderDetail;
        private TextView senderNameTextView;
        private TextView publishDateView;
        private TextView titleTextView;
        private TextView messageTextView;
        private View mediaContainer;
        private SprDraweeView mediaBackgroundImageView;
        private SprDraweeView mediaOverlayImageView;
        private LinearLayout projectionContainerView;

        public ViewHolder(View rootView) {

            // Order matters here, because each lookup below searches inside a container found by
            // an earlier line.
            this.postPublishDetail = ViewUtils.getView(R.id.post_publish_detail, rootView);

            this.senderProfileContainer = ViewUtils.getView(R.id.sender_profile_container, postPublishDetail);
            this.primaryImageView = ViewUtils.getDraweeView(R.id.primary_image, senderProfileContainer);
            this.channelImageView = ViewUtils.getDraweeView(R.id.channel_image, senderProfileContainer);

            this.postSenderDetail = ViewUtils.getView(R.id.post_sender_detail, senderProfileContainer);
            this.senderNameTextView = ViewUtils.getTextView(R.id.sender_name, postSenderDetail);
            // The publish date is shown in the message_short_info view.
            this.publishDateView = ViewUtils.getTextView(R.id.message_short_info, postSenderDetail);

            // The title and the projection container are searched from the root, not from a nested
            // container.
            this.titleTextView = ViewUtils.getTextView(R.id.title, rootView);

            this.messageTextView = ViewUtils.getTextView(R.id.message, postPublishDetail);

            this.mediaContainer = ViewUtils.getView(R.id.media_container, postPublishDetail);
            this.mediaBackgroundImageView = ViewUtils.getDraweeView(R.id.media_background, mediaContainer);
            this.mediaOverlayImageView = ViewUtils.getDraweeView(R.id.media_overlay, mediaContainer);
            this.projectionContainerView = (LinearLayout) rootView.findViewById(R.id.postcard_projection_container);
        }
    }
}
