/*
 * Defines a fixed catalogue of ad objectives, each pairing the bid types it supports with the
 * call-to-action names it allows. The constructor is private, so the public static constants below
 * are the only instances, grouped by channel through their name prefixes. Call-to-action values
 * are stored as enum name strings, so the FB, Twitter and Yahoo call-to-action enums can share one
 * Set<String> field. All sets are built once, when the class initializes, and callers read the
 * allowed names through getCallToActionTypes.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdObjectiveMetadata {
    /**
     * The first fifteen constants take their names from FBCallToActionTypes. Sets.newHashSet
     * builds a HashSet, so the order in which names are listed does not set iteration order, and a
     * name listed twice is kept once. The unmodifiableSet wrapper makes add or remove on the
     * returned set throw UnsupportedOperationException. PAGE_LIKES, OFFER_CLAIMS and
     * EVENT_RESPONSES carry an empty name set, not null.
     */
    public static final AdObjectiveMetadata PAGE_LIKES = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata OFFER_CLAIMS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata EVENT_RESPONSES = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Collections.emptySet()));
    /**
     * CLICKS_TO_WEBSITE allows 10 names, including NO_BUTTON. Among the FB entries, NO_BUTTON
     * appears only here and in BRAND_AWARENESS.
     */
    public static final AdObjectiveMetadata CLICKS_TO_WEBSITE = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.NO_BUTTON.name(),FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.WATCH_MORE.name(),FBCallToActionTypes.CONTACT_US.name(),FBCallToActionTypes.APPLY_NOW.name(),FBCallToActionTypes.DONATE_NOW.name())));
    public static final AdObjectiveMetadata WEBSITE_CONVERSIONS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.WATCH_MORE.name(),FBCallToActionTypes.APPLY_NOW.name())));
    /**
     * Bid sets differ by objective. PAGE_POST_ENGAGEMENT and VIDEO_VIEWS leave out CPA. The two
     * CANVAS entries leave out CPM. LOCAL_AWARENESS allows only OPTIMIZED, and BRAND_AWARENESS
     * allows only CPM.
     */
    public static final AdObjectiveMetadata PAGE_POST_ENGAGEMENT = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPM, BidType.CPC, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.WATCH_MORE.name())));
    public static final AdObjectiveMetadata CANVAS_APP_INSTALLS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.PLAY_GAME.name(),FBCallToActionTypes.USE_APP.name())));
    public static final AdObjectiveMetadata CANVAS_APP_ENGAGEMENT = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.PLAY_GAME.name(),FBCallToActionTypes.USE_APP.name(),FBCallToActionTypes.GET_OFFER.name())));
    /**
     * Each stored name is the enum constant's name(), so INSTALL_MOBILE_APP is held as the string
     * "INSTALL_MOBILE_APP". Renaming an enum constant therefore changes the string that callers
     * receive.
     */
    public static final AdObjectiveMetadata MOBILE_APP_INSTALLS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.OPTIMIZED, BidType.CPM)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.PLAY_GAME.name(),FBCallToActionTypes.USE_APP.name(),FBCallToActionTypes.INSTALL_MOBILE_APP.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.LISTEN_MUSIC.name(),FBCallToActionTypes.WATCH_VIDEO.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.WATCH_MORE.name())));
    public static final AdObjectiveMetadata MOBILE_APP_ENGAGEMENT = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.OPTIMIZED, BidType.CPM)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.USE_APP.name(),FBCallToActionTypes.OPEN_LINK.name(),FBCallToActionTypes.LISTEN_MUSIC.name(),FBCallToActionTypes.WATCH_VIDEO.name(),FBCallToActionTypes.WATCH_MORE.name(),FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.PLAY_GAME.name(),FBCallToActionTypes.DOWNLOAD.name())));
    public static final AdObjectiveMetadata VIDEO_VIEWS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.OPTIMIZED, BidType.CPC, BidType.CPM)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.WATCH_MORE.name())));
    public static final AdObjectiveMetadata LOCAL_AWARENESS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.GET_DIRECTIONS.name(),FBCallToActionTypes.CALL_NOW.name(),FBCallToActionTypes.MESSAGE_PAGE.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.LIKE_PAGE.name())));
    public static final AdObjectiveMetadata PRODUCT_CATALOG_SALES = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM, BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.SHOP_NOW.name(),FBCallToActionTypes.BOOK_TRAVEL.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.OPEN_LINK.name())));
    public static final AdObjectiveMetadata LEAD_GENERATION = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA, BidType.CPC, BidType.CPM,BidType.OPTIMIZED)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.APPLY_NOW.name(),FBCallToActionTypes.DOWNLOAD.name(),FBCallToActionTypes.GET_QUOTE.name(),FBCallToActionTypes.LEARN_MORE.name(),FBCallToActionTypes.SIGN_UP.name(),FBCallToActionTypes.SUBSCRIBE.name())));
    public static final AdObjectiveMetadata BRAND_AWARENESS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPM)), Collections.unmodifiableSet(Sets.newHashSet(FBCallToActionTypes.NO_BUTTON.name(),FBCallToActionTypes.LEARN_MORE.name())));

    /**
     * Both LinkedIn entries accept CPM and CPC and allow no call-to-action names.
     */
    public static final AdObjectiveMetadata LINKEDIN_DIRECT_ADS = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPM,BidType.CPC)),Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata LINKEDIN_SPONSORED_CONTENT = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPM,BidType.CPC)),Collections.unmodifiableSet(Collections.emptySet()));

    /**
     * All ten constants from TWITTER_PREROLL_VIEWS to TWITTER_QUALIFIED_IMPRESSIONS share this
     * single-element set. It must stay declared above them, because Java rejects a simple-name use
     * in a static initializer that comes before the field's declaration. Reassigning it later
     * would not change constants already built, since each one kept the set reference it was given
     * at construction.
     */
    private static Set<BidType> TWITTER_BID_TYPE = Collections.unmodifiableSet(Sets.newHashSet(BidType.CPA));
    /**
     * Only TWITTER_PREROLL_VIEWS and TWITTER_VIDEO_VIEWS carry call-to-action names, and both get
     * the same pair from TwitterCallToActionTypes. The other eight Twitter-bid entries get an
     * empty set.
     */
    public static final AdObjectiveMetadata TWITTER_PREROLL_VIEWS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Sets.newHashSet(TwitterCallToActionTypes.WATCH_NOW.name(),TwitterCallToActionTypes.VISIT_SITE.name())));
    public static final AdObjectiveMetadata TWITTER_CUSTOM = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata PROMOTED_TWEETS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata PROMOTED_ACCOUNTS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata TWITTER_APP_INSTALLS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata TWITTER_LEAD_GENERATION = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata TWITTER_APP_ENGAGEMENTS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata TWITTER_WEBSITE_CLICKS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));
    public static final AdObjectiveMetadata TWITTER_VIDEO_VIEWS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Sets.newHashSet(TwitterCallToActionTypes.WATCH_NOW.name(),TwitterCallToActionTypes.VISIT_SITE.name())));
    public static final AdObjectiveMetadata TWITTER_QUALIFIED_IMPRESSIONS = new AdObjectiveMetadata(TWITTER_BID_TYPE, Collections.unmodifiableSet(Collections.emptySet()));

    /**
     * YAHOO_VISIT_WEB lists 12 names. YAHOO_PROMOTE_BRAND drops LAUNCH from that list, giving 11,
     * and YAHOO_INSTALL_APP adds INSTALL and DOWNLOAD, giving 14. CPV bidding appears only in
     * Yahoo entries.
     */
    public static final AdObjectiveMetadata YAHOO_VISIT_WEB = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPC)),Collections.unmodifiableSet(Sets.newHashSet(YahooCallToActionTypes.PLAY.name(),YahooCallToActionTypes.BUY.name(),YahooCallToActionTypes.SHOP.name(),YahooCallToActionTypes.SIGNUP.name(),YahooCallToActionTypes.REGISTER.name(),YahooCallToActionTypes.BOOK.name(),YahooCallToActionTypes.TRY.name(),YahooCallToActionTypes.LAUNCH.name(),YahooCallToActionTypes.WATCH.name(),YahooCallToActionTypes.LEARN.name(),YahooCallToActionTypes.READ.name(),YahooCallToActionTypes.GET.name())));
    public static final AdObjectiveMetadata YAHOO_PROMOTE_BRAND = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPM, BidType.CPV)),Collections.unmodifiableSet(Sets.newHashSet(YahooCallToActionTypes.PLAY.name(),YahooCallToActionTypes.BUY.name(),YahooCallToActionTypes.SHOP.name(),YahooCallToActionTypes.SIGNUP.name(),YahooCallToActionTypes.REGISTER.name(),YahooCallToActionTypes.BOOK.name(),YahooCallToActionTypes.TRY.name(),YahooCallToActionTypes.WATCH.name(),YahooCallToActionTypes.LEARN.name(),YahooCallToActionTypes.READ.name(),YahooCallToActionTypes.GET.name())));
    public static final AdObjectiveMetadata YAHOO_INSTALL_APP = new AdObjectiveMetadata(Collections.unmodifiableSet(Sets.newHashSet(BidType.CPC,BidType.CPV)),Collections.unmodifiableSet(Sets.newHashSet(YahooCallToActionTypes.INSTALL.name(),YahooCallToActionTypes.DOWNLOAD.name(),YahooCallToActionTypes.PLAY.name(),YahooCallToActionTypes.BUY.name(),YahooCallToActionTypes.SHOP.name(),YahooCallToActionTypes.SIGNUP.name(),YahooCallToActionTypes.REGISTER.name(),YahooCallToActionTypes.BOOK.name(),YahooCallToActionTypes.TRY.name(),YahooCallToActionTypes.LAUNCH.name(),YahooCallToActionTypes.WATCH.name(),YahooCallToActionTypes.LEARN.name(),YahooCallToActionTypes.READ.name(),YahooCallToActionTypes.GET.name())));
    /**
     * YAHOO_VISIT_OFFER and the five GOOGLE_* entries start with two empty HashSets that are not
     * wrapped in unmodifiableSet. Unlike the wrapped sets, their call-to-action set accepts add
     * calls made through the getter. Because each constant is a shared static instance, such a
     * change is seen by every user of that constant.
     */
    public static final AdObjectiveMetadata YAHOO_VISIT_OFFER = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());

    /**
     * Each Google entry creates its own pair of sets, so no two of them share storage.
     */
    public static final AdObjectiveMetadata GOOGLE_SEARCH = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());
    public static final AdObjectiveMetadata GOOGLE_DISPLAY = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());
    public static final AdObjectiveMetadata GOOGLE_SHOPPING = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());
    public static final AdObjectiveMetadata GOOGLE_VIDEO = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());
    public static final AdObjectiveMetadata GOOGLE_MULTI_CHANNEL = new AdObjectiveMetadata(new HashSet<>(), new HashSet<>());

    /**
     * Holds the bid types the objective accepts. For the Twitter-bid entries this is the one
     * shared TWITTER_BID_TYPE set.
     */
    private final Set<BidType> supportedBidTypes;
    /**
     * Holds the allowed call-to-action names as name() strings from whichever platform enum the
     * constant uses. For every declared constant it is non-null, though it may be empty.
     */
    private final Set<String> callToActionTypes;

    /**
     * Stores both sets as given, without copying, so each constant's mutability is whatever its
     * initializer passed in.
     */
    private AdObjectiveMetadata(Set<BidType> supportedBidTypes, Set<String> callToActionTypes) {
        this.supportedBidTypes = supportedBidTypes;
        this.callToActionTypes = callToActionTypes;
    }

    /**
     * Returns the stored set itself rather than a copy. For objectives with no names it returns an
     * empty set, so callers can iterate without a null check.
     */
    public Set<String> getCallToActionTypes() {
        return callToActionTypes;
    }
}
