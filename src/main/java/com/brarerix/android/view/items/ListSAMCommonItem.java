/*
 * Supplies the asset-specific part of an AbstractListSAMItem row for assets that are shown only as
 * an icon. createAssetSpecificView builds a bare 96dp square ImageView, and bindAssetSpecificView
 * puts into it the icon resource set through setImageResourceId.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.util.ViewUtils;

/**
 * Shows a file asset that has no preview (document, PDF, spreadsheet, font…) as the icon of its
 * kind.
 */
public class ListSAMCommonItem extends AbstractListSAMItem {
    /**
     * Stays zero until it is set; binding leaves the image alone while this value is not positive.
     */
    private int mImageResourceId;

    public ListSAMCommonItem(SocialMediaAsset socialMediaAsset) {
        super(socialMediaAsset);
    }

    public void setImageResourceId(int imageResourceId) {
        mImageResourceId = imageResourceId;
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        ImageView imageView = new ImageView(context);
        // 96dp converted to pixels for the current density, for example 192px at density 2, used
        // for both width and height.
        int size = ViewUtils.dpToPx(context, 96);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // FIT_CENTER scales the icon to fit inside the square while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        // A view that is not an ImageView, or an icon id that is not set, leaves the view as it
        // is.
        if (convertView instanceof ImageView && mImageResourceId > 0) {
            ((ImageView) convertView).setImageResource(mImageResourceId);
        }
    }
}
