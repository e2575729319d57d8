/*
 * Inflates view_link_preview into this vertical LinearLayout once per instance and binds a
 * LinkDetail into its image, title, description and URL views. setLinkDetail keeps the detail for
 * getLinkDetail and hides each view whose value is missing. The URL line shows only the host of
 * the display URL when a host can be parsed from it. getDescriptionTextView exposes the
 * description view so callers can work on it directly.
 */
package com.brarerix.android.view.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

/**
 * Preview card of a link: its image, title, description and the site it leads to.
 */
public class LinkPreviewView extends LinearLayout {

    /**
     * What a link preview shows: the link, its title, description and image, and the URL whose
     * host is shown as the link's site.
     */
    public static class LinkDetail {
        /**
         * Available to callers through getUrl; setLinkDetail does not display it.
         */
        private final String mUrl;
        private final String mTitle;
        private final String mDescription;
        private final String mImageUrl;
        /**
         * Source of the host shown on the card's URL line.
         */
        private final String mDisplayUrl;

        public LinkDetail(String url, String title, String description, String imageUrl, String displayUrl) {
            mUrl = url;
            mTitle = title;
            mDescription = description;
            mImageUrl = imageUrl;
            mDisplayUrl = displayUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getDisplayUrl() {
            return mDisplayUrl;
        }
    }

    private SprDraweeView mImageView;
    private TextView mTitleView;
    private TextView mDescriptionView;
    private TextView mUrlView;
    private LinkDetail mLinkDetail;

    public LinkPreviewView(Context context) {
        super(context);
        // Both constructors share init, so the layout is inflated whether the view is created in
        // code or from XML.
        init();
    }

    public LinkPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflated with this view as the root, so the layout's views become its children and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_link_preview, this);
        mImageView = (SprDraweeView) findViewById(R.id.link_image);
        mTitleView = (TextView) findViewById(R.id.link_title);
        mDescriptionView = (TextView) findViewById(R.id.link_description);
        mUrlView = (TextView) findViewById(R.id.link_url);
    }

    public void setLinkDetail(LinkDetail linkDetail) {
        mLinkDetail = linkDetail;
        // A null detail clears every field, and each view falls back to GONE.
        String imageUrl = linkDetail == null ? null : linkDetail.getImageUrl();
        ViewUtils.setImageUri(mImageView, imageUrl, ViewUtils.ViewVisibility.GONE);
        ViewUtils.setText(mTitleView, linkDetail == null ? null : linkDetail.getTitle(), GONE);
        ViewUtils.setText(mDescriptionView, linkDetail == null ? null : linkDetail.getDescription(), GONE);
        String displayUrl = linkDetail == null ? null : linkDetail.getDisplayUrl();
        String host = displayUrl == null ? null : Uri.parse(displayUrl).getHost();
        ViewUtils.setText(mUrlView, host != null ? host : displayUrl, GONE);
    }

    public LinkDetail getLinkDetail() {
        // Returns the last detail set, which may be null.
        return mLinkDetail;
    }

    public TextView getDescriptionTextView() {
        // A caller can change the description view directly, but a later setLinkDetail overwrites
        // its text.
        return mDescriptionView;
    }
}
