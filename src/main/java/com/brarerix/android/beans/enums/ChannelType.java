/*
 * Defines channel constants, each with a display name, a colored and a grey drawable resource, an
 * optional list of account-type names, and a hook that picks which InboundMessage subclass to
 * build for a numeric message type. Most constants use the base hook, which returns
 * InboundMessage. TWITTER and INSTAGRAM override it with a fixed class, and FACEBOOK and
 * GOOGLE_PLUS override it to branch on MessageConstants codes. getChannelType(String) resolves a
 * constant name with an UNKNOWN fallback and logs failures through Truffle.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.R;
import com.brarerix.android.beans.facebook.FacebookCommentMessage;
import com.brarerix.android.beans.facebook.FacebookPostMessage;
import com.brarerix.android.beans.facebook.FacebookPrivateMessage;
import com.brarerix.android.beans.gplus.GPlusActivityInboundMessage;
import com.brarerix.android.beans.gplus.GPlusCommentInboundMessage;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.instagram.InstagramInboundMessage;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public enum ChannelType {

    ALL("All",R.drawable.global),
    ACCOUNT_GROUPS("Account Group",R.drawable.account_group_indicator, R.drawable.account_group_grey),
    COMMON_CHANNEL("Common Editor", R.drawable.global, R.drawable.global),
    LINKED_IN_GROUPS("LinkedIn Group", R.drawable.linkedin_group, R.drawable.linkedin_group_grey, Arrays.asList("LINKEDIN_GROUP")) {
    },
    LINKED_IN_COMPANY("LinkedIn Company", R.drawable.linkedin_company, R.drawable.linkedin_company_grey, Arrays.asList("LINKEDIN_COMPANY")) {
    },
    TWITTER("Twitter", R.drawable.twitter, R.drawable.twitter_grey, Arrays.asList("TWITTER")) {
        @Override
        public Class<? extends InboundMessage> getInboundMessageBeanClass(Long messageType) {
            // Ignores messageType entirely, so even null yields TwitterMessage; INSTAGRAM below
            // behaves the same way.
            return TwitterMessage.class;
        }
    },
    FACEBOOK("Facebook", R.drawable.fb, R.drawable.fb_grey, Arrays.asList("FACEBOOK", "FBPAGE", "FBPROFILE")){
        @Override
        public Class<? extends InboundMessage> getInboundMessageBeanClass(Long messageType) {
            // Checked first because unboxing a null Long to long would throw NullPointerException.
            if (messageType == null)
                return InboundMessage.class;
            long msgType = messageType;
            // Compares primitive values so equality does not depend on Long object identity. Two
            // codes map to each bean class; for example, a messageType equal to
            // FB_SENT_PRIVATE_MESSAGE_TYPE_CODE gives FacebookPrivateMessage, and a code matching
            // none of the six falls through to InboundMessage.
            if (MessageConstants.FB_COMMENT_TYPE_CODE.longValue() == msgType || MessageConstants.FB_REPLY_TYPE_CODE.longValue() == msgType) {
                return FacebookCommentMessage.class;
            } else if (MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE.longValue() == msgType || MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE.longValue() == msgType) {
                return FacebookPrivateMessage.class;
            } else if (MessageConstants.FB_POST_TYPE_CODE.longValue() == msgType || MessageConstants.FB_GROUP_POST.longValue() == msgType) {
                return FacebookPostMessage.class;
            }
            return InboundMessage.class;
        }
    },
    /**
     * These account-type lists are written by hand, separately from AccountType's own channelType
     * field. For example, AccountType.LINKEDIN_COMPANY has channel LINKEDIN yet appears in both
     * this list and LINKED_IN_COMPANY's, so a mapping change may need edits in both enums.
     */
    LINKEDIN("LinkedIn", R.drawable.linkedin, R.drawable.linkedin_grey,
            Arrays.asList("LINKEDIN", "LINKEDIN_COMPANY", "LINKEDIN_GROUP")),
    YOUTUBE("Youtube", R.drawable.youtube, R.drawable.youtube_grey, Arrays.asList("YOUTUBE", "YOUTUBE_PLAYLIST")),
    SLIDESHARE("Slideshare", R.drawable.slideshare, R.drawable.slideshare_grey, Arrays.asList("SLIDESHARE")),
    FOURSQUARE("Foursquare", R.drawable.foursquare, R.drawable.foursquare_grey, Arrays.asList("FOURSQUARE", "FOURSQUARE_PAGE", "FOURSQUARE_VENUE")),
    CRIMSON_HEXAGON("Crimson Hexagon", R.drawable.crimson_hexagon, R.drawable.crimson_hexagon_grey, Arrays.asList("CRIMSONHEXAGON")),
    WORDPRESS("Wordpress", R.drawable.wordpress, R.drawable.wordpress_grey, Arrays.asList("WORDPRESS")),
    TUMBLR("Tumblr", R.drawable.tumblr, R.drawable.tumblr_grey, Arrays.asList("TUMBLR")),
    GOWALLA("Gowalla", R.drawable.gowalla, R.drawable.gowalla_grey, Arrays.asList("GOWALLA")),
    FLICKR("Flickr", R.drawable.flickr, R.drawable.flickr_grey, Arrays.asList("FLICKR")),
    INSTAGRAM("Instagram", R.drawable.instagram, R.drawable.instagram_grey, Arrays.asList("INSTAGRAM")) {
        @Override
        public Class<? extends InboundMessage> getInboundMessageBeanClass(Long messageType) {
            return InstagramInboundMessage.class;
        }
    },
    USER_FEEDBACK("", R.drawable.user_feedback),
    SOCIAL_FEEDBACK("", R.drawable.user_feedback),
    /**
     * Passes -1 explicitly as the grey resource, the same value the shorter constructors leave by
     * default.
     */
    RSS_FEEDS("Rss Feed",R.drawable.rss, -1, Arrays.asList("RSS_FEEDS")),
    GOOGLE("Google", R.drawable.google),
    BING("Bing", R.drawable.bing),
    FRIEND_FEED("", R.drawable.friend_feed),
    SINA_WEIBO("Sina Weibo", R.drawable.sina_weibo, R.drawable.sina_weibo_grey, Arrays.asList("SINA_WEIBO", "SINA_WEIBO_10")),
    RENREN("Renren",R.drawable.renren, R.drawable.renren_grey, Arrays.asList("RENREN")),
    BRARERIX("Brarerix",R.drawable.icon),
    TENCENT_WEIBO("Tencent Weibo", R.drawable.tencent_weibo, R.drawable.tencent_weibo_grey, Arrays.asList("TENCENT_WEIBO")),
    GOOGLE_PLUS("Google Plus", R.drawable.gplus, R.drawable.gplus_grey, Arrays.asList("GOOGLE_PLUS_PAGE")){
        @Override
        public Class<? extends InboundMessage> getInboundMessageBeanClass(Long messageType) {
            // Same pattern as FACEBOOK: a null guard, then GPLUS_ACTIVITY gives the activity bean,
            // GPLUS_COMMENT gives the comment bean, and any other code gives the base class.
            if (messageType == null)
                return InboundMessage.class;
            long msgType = messageType;
            if (MessageConstants.GPLUS_ACTIVITY.longValue() == msgType)
                return GPlusActivityInboundMessage.class;
            else if (MessageConstants.GPLUS_COMMENT.longValue() == msgType) {
                return GPlusCommentInboundMessage.class;
            }
            return InboundMessage.class;
        }
    },
    VK("VK", R.drawable.vk, R.drawable.vk_grey, Arrays.asList("VK", "VK_GROUP")),
    SUGGESTION("Suggestion", R.drawable.content_suggestion),
    LISTENING("Listening", R.drawable.listening, R.drawable.listening_grey),
    WEB("Web", R.drawable.web),
    WORKFLOW("Workflow", R.drawable.workflow_column),
    OUTBOUND("Outbound", R.drawable.outbound),
    LIVECHAT("Live Chat",-1, -1),
    SALESFORCE("Salesforce", -1, -1),
    SHIFT("Shift", -1, -1),
    /**
     * The display name here is null rather than "", so getDisplayName() callers must handle null
     * for this constant.
     */
    CASE_MANAGEMENT(null, R.drawable.ic_case_management_icon_colored, R.drawable.ic_case_management_icon),
    SOCIAL_ASSET("Social Asset", -1, -1),
    PAID("Paid", R.drawable.ad_approval_icon, R.drawable.campaign_icon),

    SURVEY_MONKEY("Survey Monkey",-1, -1),
    ZENDESK("Zendesk", -1, -1),
    GET_SATISFACTION("Get Satisfaction",-1 , -1),
    BAZAARVOICE("BazaarVoice",-1, -1),
    CLARABRIDGE("Clarabridge", -1 , -1),
    ACT_ON("ActOn", -1, -1),
    MARKETO("Marketo", -1, -1),
    ABOUT_ME("About.me", -1, -1),
    QUORA("Quora", -1, -1),
    PICASA("Picasa", -1, -1),
    PLANCAST("PLANCAST", -1, -1),
    PINBOARD("Pinboard", -1, -1),
    KLOUT("KLOUT", -1, -1),
    MYSPACE("Myspace",-1, -1),
    YAHOO("Yahoo",-1, -1),
    BLOGGER("Blogger",-1, -1),
    GRAVATAR("Gravatar",-1, -1),
    PINTEREST("Pinterest",-1, -1),
    EMAIL("Email", R.drawable.ic_email_selected, -1),
    YELP("Yelp", -1, -1),
    VIMEO("Vimeo", -1, -1),
    BITLY("Bitly", -1, -1),
    JIVE("Jive", -1, -1),
    OTHERS("",-1),
    UNKNOWN("",-1),
    ZIMRA("", -1),
    UGC("", -1),
    WECHAT("",-1),
    PAID_INITIATIVE_INTERNAL("", -1),
    GOOGLE_ADWORDS("", -1);

    private String displayName;

    /**
     * Holds an R.drawable id, or -1 for constants declared without a drawable.
     */
    private int imageResource;
    /**
     * Stays -1 for constants built with the two-argument constructor.
     */
    private int greyImageResource = -1;

    /**
     * Null for every constant not built with the four-argument constructor; otherwise a fixed-size
     * Arrays.asList list.
     */
    private List<String> accountTypes;

    ChannelType(String name, int imageResource) {
        this.displayName = name;
        this.imageResource = imageResource;
    }

    ChannelType(String name, int imageResource, int greyImgResource) {
        this.displayName = name;
        this.imageResource = imageResource;
        this.greyImageResource = greyImgResource;
    }

    ChannelType(String name, int imageResource, int greyImgResource, List<String> accountTypes) {
        this.displayName = name;
        this.imageResource = imageResource;
        this.greyImageResource = greyImgResource;
        this.accountTypes = accountTypes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getGreyImageResource() {
        return greyImageResource;
    }

    /**
     * Returns the stored list itself, so it may be null, and calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<String> getAccountTypes() {
        return accountTypes;
    }

    /**
     * The default for every constant without an override; messageType is ignored here.
     */
    public Class<? extends InboundMessage> getInboundMessageBeanClass(Long messageType) {
        return InboundMessage.class;
    }

    /**
     * valueOf matches ChannelType constant names only and is case-sensitive; a miss or null input
     * is logged and returns UNKNOWN. Example: "FACEBOOK" gives FACEBOOK, but the display name
     * "Facebook" gives UNKNOWN.
     */
    public static ChannelType getChannelType(String snType) {
        ChannelType channelType = null;
        try {
            channelType = ChannelType.valueOf(snType);
        } catch (Exception ex) {
            Logger LOGGER = Truffle.getLogger("ChannelType");
            LOGGER.LOGE("ERR: channelType - " + snType + "\t" + ex.getMessage());
        }
        if (channelType == null)
            channelType = ChannelType.UNKNOWN;
        return channelType;
    }
}
