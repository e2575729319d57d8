/*
 * Enumerates advertising objectives across several ad platforms. Each objective is paired with a
 * display label and an AdObjectiveMetadata entry. For the first group of constants it also carries
 * the set of OptimizationGoal values allowed with it. Each goal set is built once, during enum
 * initialization, by one of the private static factory methods, and each call returns a new Guava
 * HashSet. The later platform groups pass null instead, so getOptimizationGoals returns null for
 * them.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * EnumLabel is met through getLabel, which returns the human-readable label rather than the
 * constant name.
 */
public enum AdObjective implements EnumLabel {
    /**
     * NONE reuses the CLICKS_TO_WEBSITE metadata and the same website-click goals, but gets its
     * own set instance because each factory call builds a new one.
     */
    NONE("None", AdObjectiveMetadata.CLICKS_TO_WEBSITE, getWebsiteClicksSupportedGoals()),
    CLICKS_TO_WEBSITE("Clicks to Website", AdObjectiveMetadata.CLICKS_TO_WEBSITE, getWebsiteClicksSupportedGoals()),
    WEBSITE_CONVERSION("Website Conversion", AdObjectiveMetadata.WEBSITE_CONVERSIONS, getWebsiteConversionSupportedGoals()),
    PAGE_POST_ENGAGEMENT("Page Post Engagement", AdObjectiveMetadata.PAGE_POST_ENGAGEMENT, getPagePostEngagementSupportedGoals()),
    PAGE_LIKES("Page Likes", AdObjectiveMetadata.PAGE_LIKES, getPageLikesSupportedGoals()),
    OFFER_CLAIMS("Offer Claims", AdObjectiveMetadata.OFFER_CLAIMS, getOfferClaimsSupportedGoals()),
    EVENT_RESPONSES("Event Responses", AdObjectiveMetadata.EVENT_RESPONSES, getEventResponsesSupportedGoals()),
    MOBILE_APP_INSTALLS("Mobile App Installs", AdObjectiveMetadata.MOBILE_APP_INSTALLS, getMobileAppInstallsSupportedGoals()),
    MOBILE_APP_ENGAGEMENT("Mobile App Engagement", AdObjectiveMetadata.MOBILE_APP_ENGAGEMENT, getMobileAppEngagementSupportedGoals()),
    CANVAS_APP_INSTALLS("Canvas App Installs", AdObjectiveMetadata.CANVAS_APP_INSTALLS, getCanvasAppInstallsSupportedGoals()),
    CANVAS_APP_ENGAGEMENT("Canvas App Engagement", AdObjectiveMetadata.CANVAS_APP_ENGAGEMENT, getCanvasAppEngagementSupportedGoals()),
    VIDEO_VIEWS("Video Views", AdObjectiveMetadata.VIDEO_VIEWS, getVideoViewsSupportedGoals()),
    LOCAL_AWARENESS("Local Awareness", AdObjectiveMetadata.LOCAL_AWARENESS, getLocalAwarenessSupportedGoals()),
    PRODUCT_CATALOG_SALES("Product Catalog Sales", AdObjectiveMetadata.PRODUCT_CATALOG_SALES, getProductCatalogSalesSupportedGoals()),
    LEAD_GENERATION("Lead Generation", AdObjectiveMetadata.LEAD_GENERATION, getLeadGenerationSupportedGoals()),
    BRAND_AWARENESS("Brand Awareness", AdObjectiveMetadata.BRAND_AWARENESS, getBrandAwarenessSupportedGoals()),

    /**
     * From here to the last constant the goals are null, so any caller of getOptimizationGoals
     * must check for null before iterating or a NullPointerException follows.
     */
    PROMOTED_ACCOUNTS("Promoted Accounts", AdObjectiveMetadata.PROMOTED_ACCOUNTS, null),
    PROMOTED_TWEETS("Promoted Tweets", AdObjectiveMetadata.PROMOTED_TWEETS, null),
    TWITTER_LEAD_GENERATION("Twitter Lead Generation", AdObjectiveMetadata.TWITTER_LEAD_GENERATION, null),
    /**
     * This label has no platform prefix, and neither do the Yahoo and Google labels below, so a
     * label alone doesn't tell which platform a constant belongs to.
     */
    TWITTER_APP_INSTALLS("App Installs", AdObjectiveMetadata.TWITTER_APP_INSTALLS, null),
    TWITTER_APP_ENGAGEMENTS("App Engagements", AdObjectiveMetadata.TWITTER_APP_ENGAGEMENTS, null),
    TWITTER_WEBSITE_CLICKS("Twitter Website Clicks", AdObjectiveMetadata.TWITTER_WEBSITE_CLICKS, null),
    TWITTER_CUSTOM("Twitter Custom", AdObjectiveMetadata.TWITTER_CUSTOM, null),
    TWITTER_VIDEO_VIEWS("Twitter Video Views", AdObjectiveMetadata.TWITTER_VIDEO_VIEWS, null),
    TWITTER_QUALIFIED_IMPRESSIONS("Twitter Qualified Impressions", AdObjectiveMetadata.TWITTER_QUALIFIED_IMPRESSIONS, null),
    TWITTER_PREROLL_VIEWS("Twitter Preroll Views", AdObjectiveMetadata.TWITTER_PREROLL_VIEWS, null),

    LINKEDIN_DIRECT_ADS("LinkedIn Direct Ads", AdObjectiveMetadata.LINKEDIN_DIRECT_ADS, null),
    LINKEDIN_SPONSORED_CONTENT("LinkedIn Sponsored Content", AdObjectiveMetadata.LINKEDIN_SPONSORED_CONTENT, null),

    YAHOO_VISIT_WEB("Visit my Website", AdObjectiveMetadata.YAHOO_VISIT_WEB, null),
    YAHOO_PROMOTE_BRAND("Know my Brand", AdObjectiveMetadata.YAHOO_PROMOTE_BRAND, null),
    YAHOO_INSTALL_APP("Download my app", AdObjectiveMetadata.YAHOO_INSTALL_APP, null),
    YAHOO_VISIT_OFFER("Visit my offer", AdObjectiveMetadata.YAHOO_VISIT_OFFER, null),

    GOOGLE_SEARCH("Search", AdObjectiveMetadata.GOOGLE_SEARCH, null),
    GOOGLE_DISPLAY("Display", AdObjectiveMetadata.GOOGLE_DISPLAY, null),
    GOOGLE_SHOPPING("Shopping", AdObjectiveMetadata.GOOGLE_SHOPPING, null),
    GOOGLE_VIDEO("Youtube Video", AdObjectiveMetadata.GOOGLE_VIDEO, null),
    GOOGLE_MULTI_CHANNEL("Multi-Channel (Universal App)", AdObjectiveMetadata.GOOGLE_MULTI_CHANNEL, null);


    /**
     * Text returned by getLabel; it differs from name(), so valueOf cannot turn a label back into
     * a constant.
     */
    private final String label;

    private final AdObjectiveMetadata adObjectiveMetadata;
    /**
     * Null for the constants from PROMOTED_ACCOUNTS onward; otherwise a HashSet, whose iteration
     * order is not defined.
     */
    private final Set<OptimizationGoal> optimizationGoals;

    /**
     * Runs once per constant, in declaration order, while the enum class initializes. The static
     * factory calls in the arguments are evaluated first, which works because they touch only
     * OptimizationGoal constants, not this enum's own static state.
     */
    AdObjective(String label, AdObjectiveMetadata adObjectiveMetadata, Set<OptimizationGoal> optimizationGoals) {
        this.label = label;
        this.adObjectiveMetadata = adObjectiveMetadata;
        this.optimizationGoals = optimizationGoals;
    }

    public AdObjectiveMetadata getAdObjectiveMetadata() {
        return adObjectiveMetadata;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored set itself rather than a copy, so a change made through it is seen by
     * every later caller for this constant.
     */
    public Set<OptimizationGoal> getOptimizationGoals() {
        return optimizationGoals;
    }

    /**
     * Five goals, shared by NONE and CLICKS_TO_WEBSITE.
     */
    private static Set<OptimizationGoal> getWebsiteClicksSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.LINK_CLICK,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.PAGE_ENGAGEMENT,
                OptimizationGoal.POST_ENGAGEMENT, OptimizationGoal.REACH);
    }

    /**
     * Six goals, tied with the page-post-engagement set for the largest. It adds
     * OFFSITE_CONVERSIONS and SOCIAL_IMPRESSIONS to the common base of IMPRESSIONS, LINK_CLICK,
     * POST_ENGAGEMENT and REACH.
     */
    private static Set<OptimizationGoal> getWebsiteConversionSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.OFFSITE_CONVERSIONS,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.LINK_CLICK,
                OptimizationGoal.POST_ENGAGEMENT, OptimizationGoal.REACH,
                OptimizationGoal.SOCIAL_IMPRESSIONS);
    }

    private static Set<OptimizationGoal> getPagePostEngagementSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.POST_ENGAGEMENT,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.LINK_CLICK,
                OptimizationGoal.PAGE_ENGAGEMENT, OptimizationGoal.REACH,
                OptimizationGoal.VIDEO_VIEWS);
    }

    /**
     * Five goals; PAGE_LIKES appears only in this set.
     */
    private static Set<OptimizationGoal> getPageLikesSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.PAGE_LIKES,
                OptimizationGoal.IMPRESSIONS,
                OptimizationGoal.PAGE_ENGAGEMENT,
                OptimizationGoal.POST_ENGAGEMENT,
                OptimizationGoal.REACH);
    }

    /**
     * Three goals; unlike the canvas-engagement set it has no REACH.
     */
    private static Set<OptimizationGoal> getCanvasAppInstallsSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.APP_INSTALL,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.POST_ENGAGEMENT);
    }

    /**
     * Five goals, including APP_INSTALL alongside ENGAGED_USERS, which appears only here.
     */
    private static Set<OptimizationGoal> getCanvasAppEngagementSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.ENGAGED_USERS,
                OptimizationGoal.APP_INSTALL, OptimizationGoal.IMPRESSIONS,
                OptimizationGoal.POST_ENGAGEMENT, OptimizationGoal.REACH);
    }

    private static Set<OptimizationGoal> getMobileAppInstallsSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.APP_INSTALL,
                OptimizationGoal.LINK_CLICK, OptimizationGoal.IMPRESSIONS,
                OptimizationGoal.REACH);
    }

    /**
     * The mobile-install set minus APP_INSTALL, leaving LINK_CLICK, IMPRESSIONS and REACH.
     */
    private static Set<OptimizationGoal> getMobileAppEngagementSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.LINK_CLICK,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.REACH);
    }

    /**
     * Four goals; EVENT_RESPONSES appears only in this set.
     */
    private static Set<OptimizationGoal> getEventResponsesSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.EVENT_RESPONSES,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.POST_ENGAGEMENT,
                OptimizationGoal.REACH);
    }


    /**
     * Three goals; OFFER_CLAIMS appears only here, and unlike the event-response set, REACH is
     * absent.
     */
    private static Set<OptimizationGoal> getOfferClaimsSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.OFFER_CLAIMS,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.POST_ENGAGEMENT);
    }

    /**
     * Four goals and, unlike most sets here, no IMPRESSIONS:
     * VIDEO_VIEWS.getOptimizationGoals().contains(OptimizationGoal.IMPRESSIONS) is false.
     */
    private static Set<OptimizationGoal> getVideoViewsSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.VIDEO_VIEWS, OptimizationGoal.PAGE_ENGAGEMENT,
                OptimizationGoal.POST_ENGAGEMENT, OptimizationGoal.REACH);
    }

    /**
     * Single-goal set, so REACH is the only goal allowed for LOCAL_AWARENESS.
     */
    private static Set<OptimizationGoal> getLocalAwarenessSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.REACH);
    }

    /**
     * The website-conversion set minus SOCIAL_IMPRESSIONS, giving five goals.
     */
    private static Set<OptimizationGoal> getProductCatalogSalesSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.LINK_CLICK,
                OptimizationGoal.IMPRESSIONS, OptimizationGoal.POST_ENGAGEMENT,
                OptimizationGoal.OFFSITE_CONVERSIONS, OptimizationGoal.REACH);
    }

    /**
     * Two goals, with neither IMPRESSIONS nor REACH; LEAD appears in no other set.
     */
    private static Set<OptimizationGoal> getLeadGenerationSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.LEAD, OptimizationGoal.LINK_CLICK);
    }

    /**
     * Two goals; BRAND_AWARENESS appears only here.
     */
    private static Set<OptimizationGoal> getBrandAwarenessSupportedGoals() {
        return Sets.newHashSet(OptimizationGoal.REACH, OptimizationGoal.BRAND_AWARENESS);
    }


}
