/*
 * Builds and fills the cells of a reporting table, choosing a layout from each DataHolder's view
 * type. ACCOUNT and POST use their item classes, INBOUND becomes a post card, and any other type
 * is plain text. createChildView makes an empty cell of a given width and height, and
 * bindChildViewData later fills it and attaches a click handler, so a row's cells are created once
 * and then rebound with new data. createAndBindView instead builds, binds and measures a detached
 * view in one step. Posts and inbound messages both get account details from the ACCOUNT_ID lookup
 * in ReportingCacheUtil, keyed by the account id as a string.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.Media;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.ui.common.view.dataHolder.AccountDataHolder;
import com.brarerix.android.ui.common.view.dataHolder.PostDataHolder;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.Postcard;
import com.brarerix.android.ui.reporting.widget.detail.BaseOutboundMessageSelectionListener;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;
import java.util.Map;

public class ReportingTableChildViewManager {

    /**
     * Padding on all four sides of text cells, converted once at class load from 10.0F by
     * ViewUtils.DipToPixel. The measured text cells and the created text cells both use it, so
     * their sizes agree.
     */
    protected static final int PADDING_COLUMN = ViewUtils.DipToPixel(10.0F);
    /**
     * Decides the background of every cell this manager creates: the header drawable when true,
     * the row drawable otherwise.
     */
    private boolean mIsHeaderView;

    public ReportingTableChildViewManager(boolean isHeaderView) {
        mIsHeaderView = isHeaderView;
    }

    /**
     * Builds a detached view for one data holder, binds its data and measures it, so a caller can
     * read getMeasuredWidth and getMeasuredHeight. Unlike the createChildView and
     * bindChildViewData pair, it sets no layout params, background or click listener.
     */
    public static View createAndBindView(DataHolder dataHolder, Context context) {
        DataHolder.ViewType viewType = dataHolder.getViewType();
        View view;

        switch (viewType) {
            case ACCOUNT:
                view = ReportingAccountItem.createView(0, null, context);
                // AT_MOST with 600 lets the account view choose its own size but caps the measured
                // width and height at 600 pixels. The other view types are measured UNSPECIFIED,
                // with no limit.
                int accountViewSpec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST);
                // createView stores its ViewHolder as the view's tag, so binding can reach the
                // child views without looking them up again.
                ReportingAccountItem.ViewHolder accountViewholder = (ReportingAccountItem.ViewHolder) view.getTag();
                AccountDataHolder accountDataHolder = new AccountDataHolder((Account) dataHolder.getData());
                ReportingAccountItem.bindData(accountViewholder, accountDataHolder, context);
                view.measure(accountViewSpec, accountViewSpec);
                break;
            case POST:
                view = ReportingPostItem.createView(0, null, context);
                int postViewSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                ReportingPostItem.ViewHolder viewholder = (ReportingPostItem.ViewHolder) view.getTag();
                Post post = (Post) dataHolder.getData();
                // A post carries only an account id, so the account is read from the cached
                // ACCOUNT_ID map using the id turned into a String; for example, id 42 becomes key
                // "42". If the map has no entry for that key, PostDataHolder receives a null
                // account.
                Map<String, Object> accountMap = ReportingCacheUtil.getLookedUpValue("ACCOUNT_ID");
                Account account = (Account) accountMap.get(String.valueOf(post.getAccountId()));
                PostDataHolder postDataHolder = new PostDataHolder(post, account);
                ReportingPostItem.bindData(viewholder, postDataHolder, context);
                view.measure(postViewSpec, postViewSpec);
                break;
            case INBOUND:
                int viewSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                InboundMessage inboundMessage;
                Object data = dataHolder.getData();
                // Data that is not an InboundMessage becomes null, and getPostcard turns null into
                // an empty Postcard instead of failing.
                if (data instanceof InboundMessage) {
                    inboundMessage = (InboundMessage) data;
                } else {
                    inboundMessage = null;
                }

                Postcard postcard = getPostcard(inboundMessage);
                PostCardItem cardItem = new PostCardItem(postcard);
                view = cardItem.getView(0, null, null, context);
                view.measure(viewSpec, viewSpec);
                break;
            default:
                TextView textView = new TextView(context);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.setTextSize(15.0F);
                textView.setPadding(PADDING_COLUMN, PADDING_COLUMN, PADDING_COLUMN, PADDING_COLUMN);
                // Any other view type must hold a String. This text view gets the text size and
                // padding from applyStylingToTextView but not its color, gravity or typeface.
                String data1 = (String) dataHolder.getData();
                textView.setText(data1);
                textView.measure(height, height);
                view = textView;
                break;
        }
        return view;
    }

    /**
     * Copies an inbound message into a Postcard for PostCardItem. A null message gives a Postcard
     * with nothing set, and createChildView relies on this for its placeholder cell. Profile
     * fields come from the sender profile when there is one. Otherwise they come from the cached
     * account for the message's account id, and if neither exists they stay unset.
     */
    @NonNull
    private static Postcard getPostcard(InboundMessage inboundMessage) {
        Postcard postcard = new Postcard();

        if (inboundMessage == null) return postcard;

        postcard.setChannelType(inboundMessage.getChannelType());
        postcard.setCreationTime(inboundMessage.getCreatedTime());
        postcard.setPermalink(inboundMessage.getPermalink());
        postcard.setPostTitle(inboundMessage.getTitle());
        postcard.setPostMessage(inboundMessage.getMessage());
        String profileImage = null;
        String profileName = null;
        String profileUrl = null;
        InboundProfile senderProfile = inboundMessage.getSenderProfile();
        if (senderProfile == null) {
            // Fall back to the cached account when the message has no sender profile
            Map<String, Object> accountMap = ReportingCacheUtil.getLookedUpValue("ACCOUNT_ID");
            Account account = (Account) accountMap.get(String.valueOf(inboundMessage.getAccountId()));
            // If no account is cached for that id, all three profile values stay null and none of
            // the setters below run.
            if (account != null) {
                profileImage = account.getProfileImgUrl();
                profileName = account.getScreenName();
                profileUrl = account.getAccountUrl();
            }
        } else {
            profileImage = senderProfile.getProfileImgUrl();
            profileName = senderProfile.getName();
            profileUrl = senderProfile.getProfileUrl();
        }

        // Each profile field is set only when it is non-empty. TextUtils.isEmpty treats null and
        // "" alike, so a blank name leaves the Postcard's own value in place instead of
        // overwriting it.
        if (!TextUtils.isEmpty(profileName)) {
            postcard.setProfileName(profileName);
        }

        if (!TextUtils.isEmpty(profileImage)) {
            postcard.setProfileImageUrl(profileImage);
        }

        if (!TextUtils.isEmpty(profileUrl)) {
            postcard.setProfileUrl(profileUrl);
        }

        // Only the first attachment is checked, and only a PHOTO type sets the media URL. Any
        // other type, a null entry or a null type leaves the URL unset; for example, the list
        // [VIDEO, PHOTO] gives no media URL.
        List<Media> attachmentMedia = inboundMessage.getMediaList();
        if (attachmentMedia != null && attachmentMedia.size() > 0) {
            Media media = attachmentMedia.get(0);
            if (media != null && media.getMediaType() != null) {
                switch (media.getMediaType()) {
                    case PHOTO:
                        postcard.setMediaSourceURL(media.getPicture());
                        break;
                }
            }
        }
        return postcard;
    }

    /**
     * Creates an unbound cell sized to the given column width and row height; ACCOUNT and POST get
     * their item layouts, INBOUND gets an empty post card, every other type gets a styled TextView.
     */
    public View createChildView(DataHolder.ViewType viewType, ViewGroup parent, Context context, int width, int height) {
        View view;
        switch (viewType) {
            case ACCOUNT:
                view = ReportingAccountItem.createView(0, parent, context);
                // Fixed layout params give the cell exactly the width and height the caller
                // passes, whatever its content would measure.
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                setBackground(view);
                break;
            case POST:
                view = ReportingPostItem.createView(0, parent, context);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                setBackground(view);
                break;
            case INBOUND:
                // The post card starts from an empty Postcard as a placeholder. bindChildViewData
                // later hands this view back to a new PostCardItem that holds the real message.
                view = new PostCardItem(getPostcard(null)).getView(0, null, null, context);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                setBackground(view);
                break;
            default:
                TextView textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                setBackground(textView);
                applyStylingToTextView(textView);
                view = textView;
                break;
        }
        return view;
    }

    /**
     * Sets a fixed text color, 15 scaled-pixel text (the float overload of setTextSize uses SP
     * units), left gravity, PADDING_COLUMN on every side and the default typeface. The method is
     * public, so any caller can style a text cell the same way.
     */
    public void applyStylingToTextView(TextView textView) {
        textView.setTextColor(0xFF888888);
        textView.setTextSize(15.0F);
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(PADDING_COLUMN, PADDING_COLUMN, PADDING_COLUMN, PADDING_COLUMN);
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Fills a cell made by createChildView with data of the same view type and sets its click
     * listener. POST cells pass the post and the drill-down info to the outbound listener; every
     * other type passes only the drill-down info to the data point listener. The listeners are
     * checked for null at click time, not at bind time, and each bind replaces the previous click
     * listener.
     */
    public void bindChildViewData(View view, DataHolder dataHolder, Context context,
                                  BaseOutboundMessageSelectionListener outboundMessageSelectionListener,
                                  DrillDownInfo drillDownInfo, DataPointSelectionListener dataPointSelectionListener) {
        DataHolder.ViewType viewType = dataHolder.getViewType();
        switch (viewType) {
            case ACCOUNT:
                ReportingAccountItem.ViewHolder viewholder = (ReportingAccountItem.ViewHolder) view.getTag();
                if (viewholder == null) {
                    viewholder = (ReportingAccountItem.ViewHolder) ReportingAccountItem.createView(0, null, context).getTag();
                }
                AccountDataHolder accountDataHolder = new AccountDataHolder((Account) dataHolder.getData());
                ReportingAccountItem.bindData(viewholder, accountDataHolder, context);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataPointSelectionListener != null) {
                            dataPointSelectionListener.onDataPointSelected(drillDownInfo);
                        }
                    }
                });
                break;
            case POST:
                // Unlike ACCOUNT, the POST case uses the tag as it is, so the view must come from
                // ReportingPostItem.createView.
                ReportingPostItem.ViewHolder viewholder1 = (ReportingPostItem.ViewHolder) view.getTag();
                final Post post = (Post) dataHolder.getData();
                Map<String, Object> accountMap = ReportingCacheUtil.getLookedUpValue("ACCOUNT_ID");
                Account account = (Account) accountMap.get(String.valueOf(post.getAccountId()));
                PostDataHolder postDataHolder = new PostDataHolder(post, account);
                ReportingPostItem.bindData(viewholder1, postDataHolder, context);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (outboundMessageSelectionListener != null) {
                            outboundMessageSelectionListener.onBaseOutboundMessageSelected(post, drillDownInfo);
                        }
                    }
                });
                break;
            case INBOUND:
                InboundMessage message = (InboundMessage) dataHolder.getData();
                Postcard postCard = getPostcard(message);
                PostCardItem cardItem = new PostCardItem(postCard);
                PostCardItem.ViewHolder viewHolder = (PostCardItem.ViewHolder) view.getTag();
                // A view with no PostCardItem.ViewHolder tag is not reused; null is passed as the
                // convert view instead, as createChildView does. The click listener goes on
                // whichever view getView returns.
                if (viewHolder == null) {
                    view = null;
                }
                view = cardItem.getView(0, view, null, context);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataPointSelectionListener != null) {
                            dataPointSelectionListener.onDataPointSelected(drillDownInfo);
                        }
                    }
                });
                break;
            default:
                // A view of another type that is not a TextView is left as it is, with no text and
                // no click listener.
                if (view instanceof TextView) {
                    String data = (String) dataHolder.getData();
                    TextView textView = (TextView) view;
                    textView.setText(data);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dataPointSelectionListener != null) {
                                dataPointSelectionListener.onDataPointSelected(drillDownInfo);
                            }
                        }
                    });
                }
                break;
        }
    }

    private void setBackground(View view) {
        view.setBackgroundResource(mIsHeaderView ? R.drawable.table_header : R.drawable.table_row);
    }
}
