/*
 * Maps account-type identifiers to a display label, a ChannelType, a publishing flag and a sort
 * priority, and provides lookups from strings. The static lookups use Enum.valueOf on constant
 * names, so callers pass strings like "FBPAGE", not labels like "Facebook Page". Any miss,
 * including null, is logged through Truffle and falls back to UNKNOWN. getAccountTypes builds on
 * getAccountType, and getPublishableAccountTypes filters values() by the flag.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("SpellCheckingInspection")
public enum AccountType {
    TWITTER_AD_ACCOUNT("TwitterAd", ChannelType.TWITTER),
    TWITTER("Twitter", ChannelType.TWITTER,10),
    FBPAGE("Facebook Page", ChannelType.FACEBOOK,9),
    FBPROFILE("Facebook Profile", ChannelType.FACEBOOK,8),
    FB_GROUP("Facebook Group", ChannelType.FACEBOOK),
    FB_AD_ACCOUNT("Facebook Ad Account", ChannelType.FACEBOOK,false),

    FACEBOOK("Facebook User", ChannelType.FACEBOOK),

    LINKEDIN_COMPANY("LinkedIn Company", ChannelType.LINKEDIN,7),
    LINKEDIN("LinkedIn", ChannelType.LINKEDIN),

    LINKEDIN_GROUP("LinkedIn Group", ChannelType.LINKED_IN_GROUPS),
    LINKED_IN_GROUPS("LinkedIn Group", ChannelType.LINKEDIN),

    YOUTUBE("YouTube", ChannelType.YOUTUBE),

    FOURSQUARE("Foursquare", ChannelType.FOURSQUARE),
    FOURSQUARE_PAGE("Foursquare Page", ChannelType.FOURSQUARE),
    FOURSQUARE_VENUE("Foursquare Venue", ChannelType.FOURSQUARE),

    FLICKR("Flickr", ChannelType.FLICKR),
    GOWALLA("Gowalla",ChannelType.GOWALLA),
    SLIDESHARE("Slideshare", ChannelType.SLIDESHARE),
    YOUTUBE_PLAYLIST("YouTube Playlist", ChannelType.YOUTUBE),
    FBDOMAIN("Facebook Domain", ChannelType.FACEBOOK),
    WORDPRESS("Wordpress", ChannelType.WORDPRESS),
    TUMBLR("Tumblr", ChannelType.TUMBLR),
    CRIMSONHEXAGON("Crimson Hexagon", ChannelType.CRIMSON_HEXAGON),
    CRIMSON_HEXAGON("Crimson Hexagon", ChannelType.CRIMSON_HEXAGON),

    INSTAGRAM("Instagram", ChannelType.INSTAGRAM),

    FBOPENGRAPH("Facebook Open Graph", ChannelType.FACEBOOK),
    SINA_WEIBO_10("Sina Weibo 10", ChannelType.SINA_WEIBO),
    SINA_WEIBO("Sina Weibo", ChannelType.SINA_WEIBO),
    RENREN("Renren", ChannelType.RENREN),
    TENCENT_WEIBO("Tencent Weibo", ChannelType.TENCENT_WEIBO),

    GOOGLE_PLUS_PAGE("GooglePlus Page", ChannelType.GOOGLE_PLUS,6),

    VK("VK", ChannelType.VK),
    VK_GROUP("VK", ChannelType.VK),

    RSS_FEEDS("RSS_FEEDS", ChannelType.RSS_FEEDS),
    USER_FEEDBACK("Feedback",ChannelType.USER_FEEDBACK,false),
    SOCIAL_FEEDBACK("SOCIAL_FEEDBACK",ChannelType.USER_FEEDBACK,false),
    WEB("Web", ChannelType.WEB),

    UNKNOWN("UNKNOWN", ChannelType.UNKNOWN),
    SITE("", ChannelType.UNKNOWN),
    LINKEDIN_AD_ACCOUNT("", ChannelType.UNKNOWN),
    PINTEREST("", ChannelType.UNKNOWN),
    BAZAARVOICE("", ChannelType.UNKNOWN),
    JIVE_SPACE("", ChannelType.UNKNOWN),
    ZIMBRA_FORUM("", ChannelType.UNKNOWN),
    WECHAT("", ChannelType.UNKNOWN),
    CLARABRIDGE("", ChannelType.UNKNOWN),
    MARKETO("", ChannelType.UNKNOWN),
    ZENDESK("", ChannelType.UNKNOWN),
    LIVECHAT("", ChannelType.UNKNOWN),
    SURVEY_MONKEY("", ChannelType.UNKNOWN),
    MOZILLA("", ChannelType.UNKNOWN),
    EXACT_TARGET("",ChannelType.UNKNOWN);

    private String name;

    private ChannelType channelType;

    private boolean isPublishingEnabled;

    /**
     * Only the four-argument constructor writes this field, so only TWITTER (10), FBPAGE (9),
     * FBPROFILE (8), LINKEDIN_COMPANY (7) and GOOGLE_PLUS_PAGE (6) are nonzero.
     */
    private int sortPriority = 0;

    AccountType(String name, ChannelType channelType, int sortPriority, boolean isPublishingEnabled){
        this.name = name;
        this.channelType = channelType;
        this.isPublishingEnabled = isPublishingEnabled;
        this.sortPriority =  sortPriority;
    }
    /**
     * Leaves sortPriority unset, so constants built here or through the two-argument form keep the
     * initializer's 0.
     */
    AccountType(String name, ChannelType channelType, boolean isPublishingEnabled) {
        this.name = name;
        this.channelType = channelType;
        this.isPublishingEnabled = isPublishingEnabled;
    }

    /**
     * Publishing defaults to enabled; only FB_AD_ACCOUNT, USER_FEEDBACK and SOCIAL_FEEDBACK pass
     * false.
     */
    AccountType(String name, ChannelType channelType) {
        this(name, channelType, true);
    }

    AccountType(String name, ChannelType channelType, int sortPriority) {
        this(name, channelType, sortPriority, true);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same label as getName(), not the constant name, whereas the static
     * getAccountType(String) overload expects the constant name.
     */
    public String getAccountType() {
        return name;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public int getSortPriority(){
        return sortPriority;
    }

    public boolean isPublishingEnabled() {
        return isPublishingEnabled;
    }

    /**
     * valueOf is case-sensitive and throws on unmatched or null input; the catch logs and leaves
     * null, so the check below returns UNKNOWN. Example: "TWITTER" gives TWITTER, while "twitter"
     * or null gives UNKNOWN.
     */
    public static AccountType getAccountType(String snType) {
        AccountType accountType = null;
        try {
            accountType = AccountType.valueOf(snType);
        } catch (Exception ex) {
            Truffle.getLogger(AccountType.class).LOGE("ERR: snType - " + snType + "\t" + ex.getMessage());
        }
        if (accountType == null)
            accountType = AccountType.UNKNOWN;

        return accountType;
    }

    /**
     * Resolves an AccountType constant name to its channel, so "FBPAGE" gives FACEBOOK, while
     * ChannelType.getChannelType("FBPAGE") gives UNKNOWN because ChannelType has no such constant.
     */
    public static ChannelType getChannelType(String snType) {
        ChannelType channelType = null;
        try {
            AccountType accountType = AccountType.valueOf(snType);
            channelType = accountType.getChannelType();
        } catch (Exception ex) {
            Logger LOGGER = Truffle.getLogger("ChannelType");
            LOGGER.LOGE("ERR: snType - " + snType + "\t" + ex.getMessage());
        }
        if (channelType == null)
            channelType = ChannelType.UNKNOWN;
        return channelType;
    }

    /**
     * The HashSet removes duplicates and does not keep input order, so ["TWITTER", "TWITTER",
     * "foo", "bar"] yields TWITTER plus one UNKNOWN. A null list throws from the loop.
     */
    public static List<AccountType> getAccountTypes(List<String> types) {
        Set<AccountType> accountTypesSet = new HashSet<>();
        for (String type : types) {
            accountTypesSet.add(getAccountType(type));
        }

        return new ArrayList<>(accountTypesSet);
    }

    /**
     * Walks values() in declaration order and builds a new list per call; it holds every constant
     * except the three built with publishing disabled.
     */
    public static List<AccountType> getPublishableAccountTypes() {
        List<AccountType> accountTypes = new ArrayList<>();
        for (AccountType accountType : AccountType.values()) {
            if (accountType.isPublishingEnabled())
                accountTypes.add(accountType);
        }
        return accountTypes;
    }
}
