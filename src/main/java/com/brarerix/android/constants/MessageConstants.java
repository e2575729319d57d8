package com.brarerix.android.constants;

/**
 * Message type codes (the numeric {@code messageType} of a message). Each code is distinct; the
 * server sends the same numbers. Boxed so callers can read them as int or long; the Foursquare
 * check-in, photo and special codes are Long because the column types list them as Long.
 */
public final class MessageConstants {

    private MessageConstants() {
    }

    // Twitter
    public static final Integer UPDATE_TYPE_CODE = 1;
    public static final Integer REPLY_TYPE_CODE = 2;
    public static final Integer RETWEET_TYPE_CODE = 3;
    public static final Integer REC_MENTION_TYPE_CODE = 4;
    public static final Integer REC_DM_TYPE_CODE = 5;
    public static final Integer SENT_DM_TYPE_CODE = 6;
    public static final Integer TIMELINE_TYPE_CODE = 7;
    public static final Integer SENT_MENTION_TYPE_CODE = 8;
    public static final Integer SENT_REPLY_TYPE_CODE = 9;
    public static final Integer SENT_RETWEET_TYPE_CODE = 10;
    public static final Integer AUTO_DM_TYPE_CODE = 11;
    public static final Integer DEL_TWEET_TYPE_CODE = 12;
    public static final Integer DEL_DM_TYPE_CODE = 13;
    public static final Integer SENT_REPLY_ALL_TYPE_CODE = 14;
    public static final Integer SENT_EDITABLE_RETWEET_TYPE_CODE = 15;
    public static final Integer MESSAGE_SUB_TYPE_CODE_STATUS = 16;

    // Facebook
    public static final Integer FB_POST_TYPE_CODE = 20;
    public static final Integer FB_COMMENT_TYPE_CODE = 21;
    public static final Integer FB_REPLY_TYPE_CODE = 22;
    public static final Integer FB_PRIVATE_MESSAGE_TYPE_CODE = 23;
    public static final Integer FB_SENT_PRIVATE_MESSAGE_TYPE_CODE = 24;
    public static final Integer FB_GROUP_POST = 25;
    public static final Integer FB_GROUP_COMMENT = 26;

    // LinkedIn
    public static final Integer LINKED_IN_POST_TYPE_CODE = 30;
    public static final Integer LINKED_IN_GROUP_POST = 31;
    public static final Integer LINKED_IN_GROUP_COMMENT = 32;
    public static final Integer LKG_POST_TYPE_CODE = 33;
    public static final Integer LKG_COMMENT_TYPE_CODE = 34;
    public static final Integer LINKEDIN_PROFILE_COMMENT = 35;
    public static final Integer LINKED_IN_COMPANY_STATUS_UPDATE = 36;
    public static final Integer LINKED_IN_COMPANY_COMMENT = 37;
    public static final Integer LINKED_IN_COMPANY_JOB_POSTING = 38;
    public static final Integer LINKED_IN_COMPANY_NEW_PRODUCT = 39;
    public static final Integer LINKED_IN_COMPANY_POSITION_CHANGE = 40;
    public static final Integer LINKED_IN_COMPANY_PROFILE_CHANGE = 41;

    // WordPress, Tumblr, SlideShare
    public static final Integer WP_POST_TYPE_CODE = 50;
    public static final Integer WP_COMMENT_TYPE_CODE = 51;
    public static final Integer WP_REPLY_TYPE_CODE = 52;
    public static final Integer TUMBLR_POST_TYPE_CODE = 53;
    public static final Integer TUMBLR_COMMENT_TYPE_CODE = 54;
    public static final Integer SS_POST_TYPE_CODE = 55;
    public static final Integer SS_SLIDESHOWS_TYPE_CODE = 56;

    // Listening channels
    public static final Integer CH_TWITTER_TYPE_CODE = 60;
    public static final Integer CH_FACEBOOK_TYPE_CODE = 61;
    public static final Integer CH_BLOG_TYPE_CODE = 62;
    public static final Integer CH_FORUM_TYPE_CODE = 63;
    public static final Integer CH_NEWS_TYPE_CODE = 64;
    public static final Integer CH_COMMENTS_TYPE_CODE = 65;
    public static final Integer CH_FLICKR_TYPE_CODE = 66;
    public static final Integer CH_YOUTUBE_TYPE_CODE = 67;
    public static final Integer CH_CUSTOM_TYPE_CODE = 68;

    // Salesforce community
    public static final Integer SF_POST_TYPE_CODE = 70;
    public static final Integer SF_COMMENT_TYPE_CODE = 71;
    public static final Integer SF_REPLY_TYPE_CODE = 72;
    public static final Integer SF_BRAND_COMMENT_TYPE_CODE = 73;
    public static final Integer SF_NEW_TYPE_CODE = 74;
    public static final Integer SF_IN_CONVERSATION_TYPE_CODE = 75;
    public static final Integer SF_ARCHIVED_TYPE_CODE = 76;

    // Instagram
    public static final Integer INSTAGRAM_POST_TYPE_CODE = 80;
    public static final Integer INSTAGRAM_COMMENT_TYPE_CODE = 81;

    // YouTube
    public static final Integer YT_VIDEOS_TYPE_CODE = 85;
    public static final Integer YT_COMMENTS_TYPE_CODE = 86;
    public static final Integer YT_REPLY_TYPE_CODE = 87;
    public static final Integer YT_PLAYLIST_TYPE_CODE = 88;

    // Foursquare, Gowalla
    public static final Long FS_CHECKIN_TYPE_CODE = 90L;
    public static final Long FS_PHOTO_TYPE_CODE = 91L;
    public static final Long FS_SPECIAL_TYPE_CODE = 92L;
    public static final Integer FS_TIP_TYPE_CODE = 93;
    public static final Integer FS_UPDATE_TYPE_CODE = 94;
    public static final Integer FS_RECENT_CHECKINS_TYPE_CODE = 95;
    public static final Integer FS_MY_CHECKINS_TYPE_CODE = 96;
    public static final Integer GW_ACTIVITY_TYPE_CODE = 97;
    public static final Integer GW_MY_CHECKINS_TYPE_CODE = 98;

    // Flickr
    public static final Integer FK_PHOTOS_TYPE_CODE = 100;
    public static final Integer FK_COMMENT_TYPE_CODE = 101;

    // Google+
    public static final Integer GPLUS_UPDATE = 105;
    public static final Integer GPLUS_ACTIVITY = 106;
    public static final Integer GPLUS_COMMENT = 107;

    // Renren
    public static final Integer RR_STATUS_TYPE_CODE = 110;
    public static final Integer RR_BLOG_TYPE_CODE = 111;
    public static final Integer RR_PHOTO_TYPE_CODE = 112;
    public static final Integer RR_ALBUM_TYPE_CODE = 113;
    public static final Integer RR_LINK_TYPE_CODE = 114;
    public static final Integer RR_VIDEO_TYPE_CODE = 115;
    public static final Integer RR_MUSIC_TYPE_CODE = 116;
    public static final Integer RR_COMMENT_TYPE_CODE = 117;

    // Sina Weibo
    public static final Integer WEIBO_STATUS_TYPE_CODE = 120;
    public static final Integer WEIBO_STATUS_OTHERS_TYPE_CODE = 121;
    public static final Integer WEIBO_COMMENT_TYPE_CODE = 122;
    public static final Integer WEIBO_MENTION_TYPE_CODE = 123;
    public static final Integer WEIBO_REPLY_TYPE_CODE = 124;
    public static final Integer WEIBO_REPOST_TYPE_CODE = 125;
    public static final Integer WEIBO_PERSISTENT_TYPE_CODE = 126;

    // Tencent Weibo
    public static final Integer TENCENT_WEIBO_ORIGINAL_TYPE_CODE = 130;
    public static final Integer TENCENT_WEIBO_REPOST_TYPE_CODE = 131;
    public static final Integer TENCENT_WEIBO_COMMENT_TYPE_CODE = 132;
    public static final Integer TENCENT_WEIBO_REPLY_TYPE_CODE = 133;
    public static final Integer TENCENT_WEIBO_EMPTY_REPLY_TYPE_CODE = 134;
    public static final Integer TENCENT_WEIBO_MENTION_TYPE_CODE = 135;
    public static final Integer TENCENT_WEIBO_PRIVATE_MESSAGE_RECEIVE_TYPE_CODE = 136;
    public static final Integer TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE = 137;

    // VK
    public static final Integer VK_PROFILE_POST_TYPE_CODE = 140;
    public static final Integer VK_PROFILE_COMMENT_TYPE_CODE = 141;
    public static final Integer VK_GROUP_POST_TYPE_CODE = 142;
    public static final Integer VK_GROUP_COMMENT_TYPE_CODE = 143;
    public static final Integer VK_GROUP_TOPIC_TYPE_CODE = 144;
    public static final Integer VK_GROUP_TOPIC_COMMENT_TYPE_CODE = 145;

    // Bazaarvoice
    public static final Integer BAZAAR_VOICE_REVIEW = 150;
    public static final Integer BAZAAR_VOICE_REVIEW_COMMENT = 151;
    public static final Integer BAZAAR_VOICE_QUESTION = 152;
    public static final Integer BAZAAR_VOICE_ANSWER = 153;
    public static final Integer BAZAAR_VOICE_STORY = 154;
    public static final Integer BAZAAR_VOICE_STORY_COMMENT = 155;

    // Pinterest
    public static final Integer PINTEREST_PIN = 160;
    public static final Integer PINTEREST_PIN_COMMENT = 161;
    public static final Integer PINTEREST_BOARD = 162;

    // Jive
    public static final Integer JIVE_DISCUSSION = 165;
    public static final Integer JIVE_REPLY = 166;
    public static final Integer JIVE_COMMENT = 167;

    // Web, RSS, live chat, Marketo
    public static final Integer WEB_BLOG_POST = 170;
    public static final Integer WEB_BLOG_COMMENT = 171;
    public static final Integer WEB_FORUMS = 172;
    public static final Integer RSS_FEED = 173;
    public static final Integer LIVECHAT_POST = 174;
    public static final Integer MARKETO_ACTIVITY = 175;
}
