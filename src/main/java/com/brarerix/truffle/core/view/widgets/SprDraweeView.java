/*
 * Fresco drawee view that loads an image from a local resource id or a URL string. The URL path
 * rebuilds both hierarchy and controller from two builders held per view, so placeholder, scale
 * type and animation settings collect in the builders and take effect only at the next
 * setImageURI(String) call; the resource id path leaves them unused.
 */
package com.brarerix.truffle.core.view.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class SprDraweeView extends SimpleDraweeView {

    private PipelineDraweeControllerBuilder mControllerBuilder;
    private GenericDraweeHierarchyBuilder mGenericDraweeHierarchyBuilder;


    public SprDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initialize();
    }

    private void initialize() {
        mGenericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getResources());
        mControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public SprDraweeView(Context context) {
        super(context);
        initialize();
    }

    public SprDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SprDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public SprDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Loads the resource through a URI with scheme res and the id as its path, going straight to
     * the superclass, so builder settings do not apply here.
     */
    public void setImageURI(@IdRes int resId) {
        super.setImageURI(getAppResource(resId));
    }

    @Override
    public void setImageURI(String remoteUrl) {
        setImageURI(remoteUrl, getContext());
    }

    public void setImageURI(String remoteUrl, Context context) {
        // The parent first sets a controller for the parsed URI; the lines after replace it and
        // the hierarchy with ones built from the builders, and the controller builder gets the raw
        // string, not the parsed Uri.
        super.setImageURI(getNetworkUri(remoteUrl), context);
        mControllerBuilder.setUri(remoteUrl);
        // A new hierarchy is built on every call, so one set from XML attributes is replaced by
        // the builder's settings.
        setHierarchy(mGenericDraweeHierarchyBuilder.build());
        setController(mControllerBuilder.build());
    }

    private static Uri getAppResource(@IdRes int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    private static Uri getNetworkUri(String remoteUrl) {
        // If Uri.parse throws, null is returned and passed on to the parent.
        Uri uri = null;
        try {
            uri = Uri.parse(remoteUrl);
        } catch (Exception ex) {
        }
        return uri;
    }

    public void setPlaceHolder(@DrawableRes int placeHolder) {
        mGenericDraweeHierarchyBuilder.setPlaceholderImage(placeHolder);
        // The placeholder is always fit-centered, whatever setScaleType chose for the actual
        // image.
        mGenericDraweeHierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void setAnimatable(boolean isAnimatable) {
        mControllerBuilder.setAutoPlayAnimations(isAnimatable);
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        mGenericDraweeHierarchyBuilder.setActualImageScaleType(scaleType);
    }
}
