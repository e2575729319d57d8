/*
 * Displays one image, whose URL comes from the fragment arguments, in a full-page drawee view
 * scaled to fit. newInstance puts the URL into the arguments, and onCreateView builds the view in
 * code, without a layout file, and loads the URL into it.
 */
package com.brarerix.android.ui.common.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.facebook.drawee.drawable.ScalingUtils;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;

/**
 * One page of the image pager: a single image shown whole.
 */
public class ImageDetailFragment extends BaseUIFragment {

    private static final String ArgImageUrl = "argImageUrl";

    /**
     * The URL is kept in the arguments rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ArgImageUrl, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SprDraweeView imageView = new SprDraweeView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the aspect ratio and shows the whole image inside the page.
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // With no arguments, or a null or empty URL, a blank view is returned instead of failing.
        String imageUrl = getArguments() == null ? null : getArguments().getString(ArgImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURI(imageUrl);
        }
        return imageView;
    }
}
