/*
 * Gives every message type a distinct number, counting from 1 to 125 with no gaps, in one block
 * per network. A block's first and last codes bound its range, such as 17 to 23 for Facebook. Most
 * codes are Integer, but three Foursquare codes are Long, which matters when comparing with
 * equals. The class holds only these numbers, grouped by network.
 */
package com.brarerix.android.constants;

/**
 * Message type codes (the numeric {@code messageType} of a message). Each code is distinct; the
 * server sends the same numbers. Boxed so callers can read them as int or long; the Foursquare
 * check-in, photo and special codes are Long because the column types list them as Long. All codes
 * lie in 1..127, where boxing yields shared instances, as some callers compare boxed codes with ==.
 */
public final class MessageConstants {

    /**
     * Private, so the class cannot be instantiated from outside. Because the fields are boxed,
     * they are not compile-time constants and cannot be switch case labels; callers compare with
     * equals or unbox first.
     */
    private MessageConstants() {
    }

    // Twitter
    public static final Integer UPDATE_TYPE_CODE = 1;
    /**
     * Twitter block, 1 to 16. Received and sent forms get separate codes, e.g. REC_DM_TYPE_CODE is
     * 5 and SENT_DM_TYPE_CODE is 6.
     */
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
    /**
     * Ends the Twitter block at 16 despite its sub-type name. MessageSubTypeConstants keeps its
     * own numbering, where EVENT is 1.
     */
    public static final Integer MESSAGE_SUB_TYPE_CODE_STATUS = 16;

    // Facebook
    public static final Integer FB_POST_TYPE_CODE = 17;
    /**
     * Facebook, 17 to 23. The two group codes lack the _TYPE_CODE suffix but belong to the same
     * sequence.
     */
    public static final Integer FB_COMMENT_TYPE_CODE = 18;
    public static final Integer FB_REPLY_TYPE_CODE = 19;
    public static final Integer FB_PRIVATE_MESSAGE_TYPE_CODE = 20;
    public static final Integer FB_SENT_PRIVATE_MESSAGE_TYPE_CODE = 21;
    public static final Integer FB_GROUP_POST = 22;
    public static final Integer FB_GROUP_COMMENT = 23;

    // LinkedIn
    public static final Integer LINKED_IN_POST_TYPE_CODE = 24;
    /**
     * LinkedIn, 24 to 35. LKG codes take 27 and 28, between the group and profile codes, and the
     * company codes take 30 to 35.
     */
    public static final Integer LINKED_IN_GROUP_POST = 25;
    public static final Integer LINKED_IN_GROUP_COMMENT = 26;
    public static final Integer LKG_POST_TYPE_CODE = 27;
    public static final Integer LKG_COMMENT_TYPE_CODE = 28;
    public static final Integer LINKEDIN_PROFILE_COMMENT = 29;
    public static final Integer LINKED_IN_COMPANY_STATUS_UPDATE = 30;
    public static final Integer LINKED_IN_COMPANY_COMMENT = 31;
    public static final Integer LINKED_IN_COMPANY_JOB_POSTING = 32;
    public static final Integer LINKED_IN_COMPANY_NEW_PRODUCT = 33;
    public static final Integer LINKED_IN_COMPANY_POSITION_CHANGE = 34;
    public static final Integer LINKED_IN_COMPANY_PROFILE_CHANGE = 35;

    // WordPress, Tumblr, SlideShare
    public static final Integer WP_POST_TYPE_CODE = 36;
    /**
     * WordPress 36 to 38, Tumblr 39 and 40, SlideShare 41 and 42.
     */
    public static final Integer WP_COMMENT_TYPE_CODE = 37;
    public static final Integer WP_REPLY_TYPE_CODE = 38;
    public static final Integer TUMBLR_POST_TYPE_CODE = 39;
    public static final Integer TUMBLR_COMMENT_TYPE_CODE = 40;
    public static final Integer SS_POST_TYPE_CODE = 41;
    public static final Integer SS_SLIDESHOWS_TYPE_CODE = 42;

    // Listening channels
    public static final Integer CH_TWITTER_TYPE_CODE = 43;
    /**
     * Listening channels, 43 to 51, one code per source kind, with CH_CUSTOM_TYPE_CODE last at 51.
     */
    public static final Integer CH_FACEBOOK_TYPE_CODE = 44;
    public static final Integer CH_BLOG_TYPE_CODE = 45;
    public static final Integer CH_FORUM_TYPE_CODE = 46;
    public static final Integer CH_NEWS_TYPE_CODE = 47;
    public static final Integer CH_COMMENTS_TYPE_CODE = 48;
    public static final Integer CH_FLICKR_TYPE_CODE = 49;
    public static final Integer CH_YOUTUBE_TYPE_CODE = 50;
    public static final Integer CH_CUSTOM_TYPE_CODE = 51;

    // Salesforce community
    public static final Integer SF_POST_TYPE_CODE = 52;
    /**
     * Salesforce community, 52 to 58. Besides post, comment and reply, it has codes for new,
     * in-conversation and archived items.
     */
    public static final Integer SF_COMMENT_TYPE_CODE = 53;
    public static final Integer SF_REPLY_TYPE_CODE = 54;
    public static final Integer SF_BRAND_COMMENT_TYPE_CODE = 55;
    public static final Integer SF_NEW_TYPE_CODE = 56;
    public static final Integer SF_IN_CONVERSATION_TYPE_CODE = 57;
    public static final Integer SF_ARCHIVED_TYPE_CODE = 58;

    // Instagram
    public static final Integer INSTAGRAM_POST_TYPE_CODE = 59;
    /**
     * Instagram, 59 and 60.
     */
    public static final Integer INSTAGRAM_COMMENT_TYPE_CODE = 60;

    // YouTube
    public static final Integer YT_VIDEOS_TYPE_CODE = 61;
    /**
     * YouTube, 61 to 64.
     */
    public static final Integer YT_COMMENTS_TYPE_CODE = 62;
    public static final Integer YT_REPLY_TYPE_CODE = 63;
    public static final Integer YT_PLAYLIST_TYPE_CODE = 64;

    // Foursquare, Gowalla
    public static final Long FS_CHECKIN_TYPE_CODE = 65L;
    /**
     * Like FS_CHECKIN_TYPE_CODE, this is a Long. Long.equals matches only another Long, so
     * comparing it by equals with Integer.valueOf(66) gives false although the numbers agree;
     * compare through longValue or intValue instead.
     */
    public static final Long FS_PHOTO_TYPE_CODE = 66L;
    public static final Long FS_SPECIAL_TYPE_CODE = 67L;
    /**
     * From 68 the Foursquare codes return to Integer. Gowalla takes 72 and 73.
     */
    public static final Integer FS_TIP_TYPE_CODE = 68;
    public static final Integer FS_UPDATE_TYPE_CODE = 69;
    public static final Integer FS_RECENT_CHECKINS_TYPE_CODE = 70;
    public static final Integer FS_MY_CHECKINS_TYPE_CODE = 71;
    public static final Integer GW_ACTIVITY_TYPE_CODE = 72;
    public static final Integer GW_MY_CHECKINS_TYPE_CODE = 73;

    // Flickr
    public static final Integer FK_PHOTOS_TYPE_CODE = 74;
    /**
     * Flickr, 74 and 75.
     */
    public static final Integer FK_COMMENT_TYPE_CODE = 75;

    // Google+
    public static final Integer GPLUS_UPDATE = 76;
    /**
     * Google+, 76 to 78.
     */
    public static final Integer GPLUS_ACTIVITY = 77;
    public static final Integer GPLUS_COMMENT = 78;

    // Renren
    public static final Integer RR_STATUS_TYPE_CODE = 79;
    /**
     * Renren, 79 to 86.
     */
    public static final Integer RR_BLOG_TYPE_CODE = 80;
    public static final Integer RR_PHOTO_TYPE_CODE = 81;
    public static final Integer RR_ALBUM_TYPE_CODE = 82;
    public static final Integer RR_LINK_TYPE_CODE = 83;
    public static final Integer RR_VIDEO_TYPE_CODE = 84;
    public static final Integer RR_MUSIC_TYPE_CODE = 85;
    public static final Integer RR_COMMENT_TYPE_CODE = 86;

    // Sina Weibo
    public static final Integer WEIBO_STATUS_TYPE_CODE = 87;
    /**
     * Sina Weibo, 87 to 93.
     */
    public static final Integer WEIBO_STATUS_OTHERS_TYPE_CODE = 88;
    public static final Integer WEIBO_COMMENT_TYPE_CODE = 89;
    public static final Integer WEIBO_MENTION_TYPE_CODE = 90;
    public static final Integer WEIBO_REPLY_TYPE_CODE = 91;
    public static final Integer WEIBO_REPOST_TYPE_CODE = 92;
    public static final Integer WEIBO_PERSISTENT_TYPE_CODE = 93;

    // Tencent Weibo
    public static final Integer TENCENT_WEIBO_ORIGINAL_TYPE_CODE = 94;
    /**
     * Tencent Weibo, 94 to 101, including received and sent private messages.
     */
    public static final Integer TENCENT_WEIBO_REPOST_TYPE_CODE = 95;
    public static final Integer TENCENT_WEIBO_COMMENT_TYPE_CODE = 96;
    public static final Integer TENCENT_WEIBO_REPLY_TYPE_CODE = 97;
    public static final Integer TENCENT_WEIBO_EMPTY_REPLY_TYPE_CODE = 98;
    public static final Integer TENCENT_WEIBO_MENTION_TYPE_CODE = 99;
    public static final Integer TENCENT_WEIBO_PRIVATE_MESSAGE_RECEIVE_TYPE_CODE = 100;
    public static final Integer TENCENT_WEIBO_PRIVATE_MESSAGE_SEND_TYPE_CODE = 101;

    // VK
    public static final Integer VK_PROFILE_POST_TYPE_CODE = 102;
    /**
     * VK, 102 to 107, split into profile and group codes.
     */
    public static final Integer VK_PROFILE_COMMENT_TYPE_CODE = 103;
    public static final Integer VK_GROUP_POST_TYPE_CODE = 104;
    public static final Integer VK_GROUP_COMMENT_TYPE_CODE = 105;
    public static final Integer VK_GROUP_TOPIC_TYPE_CODE = 106;
    public static final Integer VK_GROUP_TOPIC_COMMENT_TYPE_CODE = 107;

    // Bazaarvoice
    public static final Integer BAZAAR_VOICE_REVIEW = 108;
    /**
     * Bazaarvoice, 108 to 113.
     */
    public static final Integer BAZAAR_VOICE_REVIEW_COMMENT = 109;
    public static final Integer BAZAAR_VOICE_QUESTION = 110;
    public static final Integer BAZAAR_VOICE_ANSWER = 111;
    public static final Integer BAZAAR_VOICE_STORY = 112;
    public static final Integer BAZAAR_VOICE_STORY_COMMENT = 113;

    // Pinterest
    public static final Integer PINTEREST_PIN = 114;
    /**
     * Pinterest, 114 to 116.
     */
    public static final Integer PINTEREST_PIN_COMMENT = 115;
    public static final Integer PINTEREST_BOARD = 116;

    // Jive
    public static final Integer JIVE_DISCUSSION = 117;
    /**
     * Jive, 117 to 119.
     */
    public static final Integer JIVE_REPLY = 118;
    public static final Integer JIVE_COMMENT = 119;

    // Web, RSS, live chat, Marketo
    public static final Integer WEB_BLOG_POST = 120;
    /**
     * Web, RSS, live chat and Marketo, 120 to 125.
     */
    public static final Integer WEB_BLOG_COMMENT = 121;
    public static final Integer WEB_FORUMS = 122;
    public static final Integer RSS_FEED = 123;
    public static final Integer LIVECHAT_POST = 124;
    /**
     * 125 is the highest code. The Integer and Long caches cover -128 to 127, so only 126 and 127
     * remain before a new code would fall outside the shared instances that == comparison relies
     * on.
     */
    public static final Integer MARKETO_ACTIVITY = 125;
}
