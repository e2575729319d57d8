package com.brarerix.truffle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brarerix.truffle.Truffle;

/**
 * Static helpers that resolve drawables, colors, strings and dimensions by resource ID. The
 * one-argument overloads use the context from Truffle.getContext().
 */
public class ResourceUtils {

    /**
     * Returns the image.  Not the descriptor, the actual image.
     *
     * @param theImageId The resource ID for the image to load.
     * @return The loaded image.
     */
    public static Drawable imageFromResourceId(final int theImageId) {
        return imageFromResourceId(theImageId, getContext());
    }

    /**
     * Returns the image.  Not the descriptor, the actual image.
     *
     * @param theImageId    The resource ID for the image to load.
     * @param theAppContext The context used to locate the image.
     * @return The loaded image.
     */
    public static Drawable imageFromResourceId(final int theImageId, final Context theAppContext) {
        // Uses the Resources.getDrawable overload that takes no theme, so theme-dependent
        // attributes in the drawable are not resolved against the caller's theme.
        Drawable aDrawable = theAppContext.getResources().getDrawable(theImageId);
        return aDrawable;
    }

    /**
     * Returns the color.  Not the descriptor, the actual color.
     *
     * @param theColorId The resource ID for the color to load.
     * @return The loaded color.
     */
    public static int getColorFromResources(final int theColorId) {
        return getColorFromResources(theColorId, getContext());
    }

    /**
     * Returns the color.  Not the descriptor, the actual color.
     *
     * @param theColorId    The resource ID for the color to load.
     * @param theAppContext The context used to locate the color.
     * @return The loaded color.
     */
    public static int getColorFromResources(final int theColorId, final Context theAppContext) {
        // The color comes back as a packed ARGB int, not the resource ID. An unknown ID throws
        // rather than returning a default.
        return theAppContext.getResources().getColor(theColorId);
    }

    /**
     * Returns a string resource based on the provided resource id.
     *
     * @param theStringId The resource id to get the string from.
     * @return The resulting string.
     */
    public static String stringFromResource(final int theStringId, Object... params) {
        return stringFromResource(theStringId, getContext(), params);
    }

    /**
     * Returns a string resource based on the provided resource id.
     *
     * @param theStringId The resource id to get the string from.
     * @return The resulting string.
     */
    public static String stringFromResource(final int theStringId, Context theAppContext, Object... params) {
        // With no format arguments the plain getString is used, so a string containing '%' is
        // returned literally instead of being parsed as a format.
        if (params != null && params.length != 0) {
            return theAppContext.getResources().getString(theStringId, params);
        }
        return theAppContext.getResources().getString(theStringId);
    }

    public static int getDimensionFromResource(final int theDimensionId, Context theAppContext) {
        // Casting truncates the float toward zero, so 12.7px becomes 12. Use getDimensionPixelSize
        // for rounded values.
        return (int) theAppContext.getResources().getDimension(theDimensionId);
    }

    /**
     * Returns the context based on this application.
     *
     * @return The app context.
     */
    private static Context getContext() {
        return Truffle.getContext();
    }

}
