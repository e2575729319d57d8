/*
 * Rejects a Media asset for Instagram unless its property map exists and its mime type is
 * video/mp4 or video/x-matroska. When present, the aspect ratio must lie between 1 and 1.9, and
 * the duration must lie between 3 and 60 seconds, compared in microseconds. Each failure throws a
 * ValidationException carrying its own string resource.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.core.ValidationException;
import com.brarerix.android.core.Validator;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.Map;

public class InstagramVideoAssetValidator implements Validator<Media> {


    /**
     * Validate that the provided video asset has an aspect ratio, duration and mime type
     * eligible for upload to instagram.
     *
     * @param asset media asset that is to be validated
     * @return true on successful validation
     * @throws ValidationException if there are failures in validations
     */
    @Override
    public boolean validate(Media asset) throws ValidationException {
        Map<String, Object> mediaProperties = asset.getMediaPropertiesInternal();
        // A missing property map is reported with the size error message.
        if (mediaProperties == null) {
            throw new ValidationException(getStringFromResource(R.string.error_media_asset_size));
        }

        final Double aspectRatio = (Double) mediaProperties.get("aspectRatio");

        // Written as negated comparisons, so a ratio of 1.78 passes while 0.8, 2.0 and NaN fail;
        // an absent ratio skips the check.
        if (aspectRatio != null && ((!(aspectRatio >= 1) || !(aspectRatio <= 1.9)))) {
            throw new ValidationException(getStringFromResource(R.string.error_media_asset_aspect_ratio));
        }

        final Double MIN_VIDEO_DURATION = 3.0;
        final Double MAX_VIDEO_DURATION = 60.0;
        // The duration is compared in microseconds, whatever its name, so the bounds are 3,000,000
        // and 60,000,000; a value of 2,500,000 fails the minimum.
        final Double microSecondsMultiplier = 1000000.0;
        Double durationInSec = (Double) mediaProperties.get("duration");
        if (durationInSec != null && durationInSec < (MIN_VIDEO_DURATION * microSecondsMultiplier)) {
            throw new ValidationException(getStringFromResource(R.string.error_media_asset_min_duration));
        }

        if (durationInSec != null && durationInSec > (MAX_VIDEO_DURATION * microSecondsMultiplier)) {
            throw new ValidationException(getStringFromResource(R.string.error_media_asset_max_duration));
        }

        String mimeType = (String) mediaProperties.get("mimeType");
        // Unlike the other properties, the mime type is required, and it must match one of the two
        // strings exactly, including case.
        if (mimeType == null || (!mimeType.equals("video/mp4") && !mimeType.equals("video/x-matroska"))) {
            throw new ValidationException(getStringFromResource(R.string.error_media_asset_not_supported_mime_type));
        }

        return true;
    }

    /**
     * Resolves any string resource id, not only the size error named by the parameter.
     */
    private String getStringFromResource(int error_media_asset_size) {
        return ResourceUtils.stringFromResource(error_media_asset_size);
    }
}
