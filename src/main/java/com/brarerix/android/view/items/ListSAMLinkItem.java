/*
 * Supplies the asset-specific part of an AbstractListSAMItem row for link assets: a
 * LinkPreviewView filled from the first Media of the Attachment given at construction. The media's
 * source is passed as both the link and the display URL, so the card's site line shows that
 * source's host.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Shows a link asset as a link preview card (image, title, description, site) of the attachment's
 * first media.
 */
public class ListSAMLinkItem extends AbstractListSAMItem {
    private final Attachment mAttachment;

    public ListSAMLinkItem(SocialMediaAsset socialMediaAsset, Attachment attachment) {
        super(socialMediaAsset);
        mAttachment = attachment;
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        return new LinkPreviewView(context);
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        // If there is no attachment, or the view is of another type, the view is left unbound.
        if (mAttachment == null || !(convertView instanceof LinkPreviewView)) {
            return;
        }
        List<Media> mediaList = mAttachment.getMediaList();
        // An empty media list also leaves the view unbound; when media exist, only the first one
        // is shown.
        if (CollectionUtils.isEmpty(mediaList)) {
            return;
        }
        Media media = mediaList.get(0);
        ((LinkPreviewView) convertView).setLinkDetail(new LinkPreviewView.LinkDetail(media.getSource(), media.getTitle(),
                media.getDescription(), media.getPreviewImageUrl(), media.getSource()));
    }
}
