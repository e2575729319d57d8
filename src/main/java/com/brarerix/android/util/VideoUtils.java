/*
 * Treats a video URL as a supported format if it contains "mp4" or "3gp" anywhere, ignoring case.
 * For example, "clip.MP4" and "a/3gp/x" both pass.
 */
package com.brarerix.android.util;

import java.util.Arrays;
import java.util.List;

public class VideoUtils {

    public static final List<String> supportedVideoFormats =
            Arrays.asList("mp4", "3gp");

    public static boolean isVideoFormatSupported(String videoUrl) {
        for (String supportedFormat : supportedVideoFormats) {
            if (videoUrl.toLowerCase().contains(supportedFormat.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
