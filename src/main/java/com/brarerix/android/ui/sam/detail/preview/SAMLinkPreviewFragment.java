/*
 * Preview that shows a link card: it turns the asset's link details into a
 * LinkPreviewView.LinkDetail and hands that to a new LinkPreviewView, or gives no content when
 * there is no link data.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.outbound.LinkDetails;
import com.brarerix.android.beans.sam.LinkAsset;
import com.brarerix.android.util.AssetUtils;
import com.brarerix.android.view.widget.LinkPreviewView;

public class SAMLinkPreviewFragment extends BaseSAMPreviewFragment {

    @Override
    protected View getContentView(final ViewGroup container) {
        LinkPreviewView.LinkDetail linkDetail = getLinkDetail();
        LinkPreviewView linkPreviewView = null;
        // Returning null here makes the base class leave the content frame empty.
        if (linkDetail == null)
            return linkPreviewView;

        linkPreviewView = new LinkPreviewView(getActivity());
        linkPreviewView.setLinkDetail(linkDetail);

        return linkPreviewView;
    }

    /**
     * Yields null when the asset has no link asset or the link asset has no details; otherwise the
     * original URL fills both the first and the last constructor argument.
     */
    private LinkPreviewView.LinkDetail getLinkDetail() {
        LinkPreviewView.LinkDetail detail = null;

        LinkAsset linkAsset = mSocialMediaAsset.getLinkAsset();
        if (linkAsset == null)
            return null;

        LinkDetails linkDetails = linkAsset.getLinkDetails();
        if (linkDetails != null) {
            String imageUrl = AssetUtils.getThumbnailUrl(linkDetails.getThumbnails());

            detail = new LinkPreviewView.LinkDetail(linkDetails.getOriginalUrl(), linkDetails.getTitle(), linkDetails.getDescription(), imageUrl, linkDetails.getOriginalUrl());
        }

        return detail;
    }

}
