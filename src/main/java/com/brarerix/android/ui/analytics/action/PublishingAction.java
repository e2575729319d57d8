/*
 * Analytics action constants for the composer: shared publishing steps such as campaign, schedule
 * and media, followed by per-network options for Flickr, Tumblr, WordPress and YouTube. Each holds
 * the string resource id returned by getNameResource, and getName returns the same empty string
 * for all of them.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum PublishingAction implements Action {

    // PUBLISHING
    PublishCustomProperties(R.string.publish_custom_properties_a),
    PublishCampaign(R.string.publish_campaign_a),
    PublishTags(R.string.publish_tags_a),
    PublishSchedule(R.string.publish_schedule_a),
    PublishUrlShortner(R.string.publish_url_shortner_a),
    PublishApproval(R.string.publish_approval_a),
    PublishAccountSelection(R.string.publish_account_selection_a),
    /**
     * ActionHelper reports both Photo and ImageGallery as this constant, and both Video and
     * VideoGallery as PublishAddVideo.
     */
    PublishAddPhoto(R.string.publish_add_photo_a),
    PublishAddVideo(R.string.publish_add_video_a),
    PublishAddVanityUrl(R.string.publish_add_vanity_url_a),
    PublishNativeScheduling(R.string.publish_native_scheduling_a),
    PublishUnpublishedPost(R.string.publish_unpublished_post_a),
    PublishWorkflowToggle(R.string.publish_workflow_toggle_a),
    PublishFlickrTags(R.string.flickr_tags_a),
    PublishFlickrSets(R.string.flickr_set_a),
    PublishFlickrPrivacy(R.string.flickr_privacy_a),
    PublishTumblrTags(R.string.tumblr_tags_a),
    PublishWordpressCategory(R.string.wordpress_category_a),
    PublishWordpressAuthor(R.string.wordpress_author_a),
    PublishWordpressTags(R.string.wordpress_tags_a),
    PublishYoutubeCategory(R.string.youtube_category_a),
    PublishYoutubePlaylist(R.string.youtube_playlist_a),
    PublishYoutubeTags(R.string.youtube_tags_a);

    /**
     * Resource id of the action's name, set once by the constructor.
     */
    private int mActionName;

    PublishingAction(int resId){
        mActionName = resId;
    }

    @Override
    public int getNameResource() {
        return mActionName;
    }

    @Override
    public String getName() {
        return "";
    }

}
