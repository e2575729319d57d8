package com.brarerix.truffle.util;

import java.util.Locale;

/**
 * Helpers for media URLs.
 */
public class MediaUtils {

    /**
     * True when the URL's path (before any query or fragment) ends in ".gif".
     */
    public static boolean isGifImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        // The query is cut first, then the fragment. For example, "a.GIF?x=1#y" becomes "a.gif",
        // which is true.
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // Locale.US keeps locale-specific case rules out of the comparison.
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }
}
