/*
 * Keys for per-campaign counts: post activity figures and the media asset total.
 */
package com.brarerix.android.beans.suggestion;

public enum CampaignStatisticsKey {
    PUBLISHED_POSTS, POST_ENGAGEMENTS, POST_CLICKS, POST_REACH, POST_LIKES, POST_COMMENTS, POST_SHARES, MEDIA_ASSETS_COUNT;
}
