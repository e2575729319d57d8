/*
 * Groups string constants for account kinds, with one static nested class per kind. Each class
 * holds the same two fields: ACCOUNT_TYPE, an uppercase underscore-separated identifier, and
 * ACCOUNT_NAME, a readable label for display. Callers reach them as
 * AccountTypeConstants.Kind.ACCOUNT_TYPE without creating any instance. Because every field is a
 * static final String set from a literal, the compiler inlines the value into each class that
 * reads it, so changing a value means recompiling those classes too.
 */
package com.brarerix.android.beans;

public class AccountTypeConstants {

    /**
     * Compare type strings with equals, not ==; only interned literals match by reference, and a
     * type string built at run time is a separate object.
     */
    public static class Twitter {
        public static final String ACCOUNT_TYPE = "TWITTER";

        public static final String ACCOUNT_NAME = "Twitter";
    }

    /**
     * Here, as in the feed entry further down, the label and the type are the same string.
     */
    public static class VK {
        public static final String ACCOUNT_TYPE = "VK";

        public static final String ACCOUNT_NAME = "VK";
    }

    public static class VKGroup {
        public static final String ACCOUNT_TYPE = "VK_GROUP";

        public static final String ACCOUNT_NAME = "VK Group";
    }

    /**
     * The label is one run-together word, unlike the spaced labels of the other ad and group
     * entries, so labels cannot be derived from a naming pattern.
     */
    public static class TwitterAd {
        public static final String ACCOUNT_TYPE = "TWITTER_AD_ACCOUNT";

        public static final String ACCOUNT_NAME = "TwitterAd";
    }

    public static class FBProfile {
        public static final String ACCOUNT_TYPE = "FBPROFILE";

        public static final String ACCOUNT_NAME = "Facebook Profile";
    }

    public static class FBGroup {
        public static final String ACCOUNT_TYPE = "FB_GROUP";

        public static final String ACCOUNT_NAME = "Facebook Group";
    }

    public static class FBAdAccount {
        public static final String ACCOUNT_TYPE = "FB_AD_ACCOUNT";

        public static final String ACCOUNT_NAME = "Facebook Ad Account";
    }

    public static class FBPage {
        public static final String ACCOUNT_TYPE = "FBPAGE";

        public static final String ACCOUNT_NAME = "Facebook Page";
    }

    public static class LinkedIn {
        public static final String ACCOUNT_TYPE = "LINKEDIN";

        public static final String ACCOUNT_NAME = "LinkedIn";
    }

    public static class Youtube {
        public static final String ACCOUNT_TYPE = "YOUTUBE";

        public static final String ACCOUNT_NAME = "YouTube";
    }

    /**
     * The label repeats the type string, underscores included, so a screen that shows ACCOUNT_NAME
     * shows the raw identifier.
     */
    public static class RSSFeed {
        public static final String ACCOUNT_TYPE = "RSS_FEEDS";

        public static final String ACCOUNT_NAME = "RSS_FEEDS";
    }

    public static class Foursquare {
        public static final String ACCOUNT_TYPE = "FOURSQUARE";

        public static final String ACCOUNT_NAME = "Foursquare";
    }

    public static class FoursquareVenue {
        public static final String ACCOUNT_TYPE = "FOURSQUARE_VENUE";

        public static final String ACCOUNT_NAME = "Foursquare Venue";
    }
    
    public static class FoursquarePage {
        public static final String ACCOUNT_TYPE = "FOURSQUARE_PAGE";

        public static final String ACCOUNT_NAME = "Foursquare Page";
    }

    public static class Gowalla {
        public static final String ACCOUNT_TYPE = "GOWALLA";

        public static final String ACCOUNT_NAME = "Gowalla";

    }

    public static class Flickr {
        public static final String ACCOUNT_TYPE = "FLICKR";

        public static final String ACCOUNT_NAME = "Flickr";

    }

    public static class SlideShare {
        public static final String ACCOUNT_TYPE = "SLIDESHARE";

        public static final String ACCOUNT_NAME = "Slideshare";
    }

    public static class YoutubePlaylist{
        public static final String ACCOUNT_TYPE = "YOUTUBE_PLAYLIST";

        public static final String ACCOUNT_NAME = "YouTube Playlist";
    }

    public static class FBDomain{
        public static final String ACCOUNT_TYPE = "FBDOMAIN";

        public static final String ACCOUNT_NAME = "Facebook Domain";
    }

    public static class Wordpress{
        public static final String ACCOUNT_TYPE = "WORDPRESS";

        public static final String ACCOUNT_NAME = "Wordpress";
    }

    public static class Tumblr{
        public static final String ACCOUNT_TYPE = "TUMBLR";

        public static final String ACCOUNT_NAME = "Tumblr";
    }

    public static class LinkedInGroup{
        public static final String ACCOUNT_TYPE = "LINKEDIN_GROUP";

        public static final String ACCOUNT_NAME = "LinkedIn Group";
    }

    public static class CrimsonHexagon{
        public static final String ACCOUNT_TYPE = "CRIMSONHEXAGON";

        public static final String ACCOUNT_NAME = "Crimson Hexagon";
    }

    /**
     * The label keeps only the second word of the type, another case where the name cannot be
     * derived from the type.
     */
    public static class UserFeedback{
        public static final String ACCOUNT_TYPE = "USER_FEEDBACK";

        public static final String ACCOUNT_NAME = "Feedback";
    }

    public static class Instagram{
        public static final String ACCOUNT_TYPE = "INSTAGRAM";

        public static final String ACCOUNT_NAME = "Instagram";
    }

    /**
     * Its type string is distinct from those of the profile, group, ad account, page and domain
     * entries above and the open-graph entry below, so each of these must be checked separately.
     */
    public static class Facebook{
        public static final String ACCOUNT_TYPE = "FACEBOOK";

        public static final String ACCOUNT_NAME = "Facebook User";
    }

    public static class FBOpenGraph{
        public static final String ACCOUNT_TYPE = "FBOPENGRAPH";

        public static final String ACCOUNT_NAME = "Facebook Open Graph";
    }

    /**
     * The numeric suffix keeps this type distinct from the next entry's; a prefix or startsWith
     * match would confuse the two.
     */
    public static class SinaWeibo10{
        public static final String ACCOUNT_TYPE = "SINA_WEIBO_10";

        public static final String ACCOUNT_NAME = "Sina Weibo 10";
    }

    public static class SinaWeibo{
        public static final String ACCOUNT_TYPE = "SINA_WEIBO";

        public static final String ACCOUNT_NAME = "Sina Weibo";
    }

    /**
     * This is the third kind to share a prefix with the earlier plain and group entries; only
     * exact matching keeps them apart.
     */
    public static class LinkedInCompany{
        public static final String ACCOUNT_TYPE = "LINKEDIN_COMPANY";

        public static final String ACCOUNT_NAME = "LinkedIn Company";
    }

    public static class Renren{
        public static final String ACCOUNT_TYPE = "RENREN";

        public static final String ACCOUNT_NAME = "Renren";
    }


    public static class Brarerix {
        public static final String ACCOUNT_TYPE = "BRARERIX";

        /**
         * The Brarerix type is the platform's own user account, not a social network.
         */
        public static final String ACCOUNT_NAME = "Brarerix Universal User";
    }

    public static class TencentWeibo{
        public static final String ACCOUNT_TYPE = "TENCENT_WEIBO";

        public static final String ACCOUNT_NAME = "Tencent Weibo";
    }

    /**
     * The class name is abbreviated while the type string spells the words out in full, so search
     * for usages by value as well as by class.
     */
    public static class GPlusPage{
        public static final String ACCOUNT_TYPE = "GOOGLE_PLUS_PAGE";

        public static final String ACCOUNT_NAME = "GooglePlus Page";
    }

    public static class Web{
        public static final String ACCOUNT_TYPE = "WEB";

        public static final String ACCOUNT_NAME = "Web";
    }
}
