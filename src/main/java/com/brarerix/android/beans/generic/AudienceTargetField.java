/*
 * Lists the audience targeting fields a user can set, each with a display label and the account
 * type strings it applies to, read from AccountType when the enum is initialised. Every constant
 * is built through the varargs constructor, which delegates to the full one with singleSelect
 * false. The label and the account list are therefore the only data that differ between fields.
 * getSupportedAccountTypes exposes the account list for each field.
 */
package com.brarerix.android.beans.generic;

import com.brarerix.android.beans.enums.AccountType;

@SuppressWarnings("unused")
public enum AudienceTargetField {

    /**
     * Gender is one of the fields shared by Facebook pages, Facebook ad accounts and Twitter ad
     * accounts; its account list holds the three type strings in this order.
     */
    GENDER ("Gender",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Max and min age are separate fields offered only to the two Facebook account types, not to
     * Twitter ads.
     */
    MAX_AGE (
            "Max Age",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    MIN_AGE (
            "Min Age",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Country, region and city share the same three account types as gender.
     */
    COUNTRY (
            "Countries",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    REGION (
            "Regions",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    CITY (
            "Cities",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Location, unlike country, region and city, leaves out Facebook pages and applies only to the
     * two ad account types.
     */
    LOCATION (
            "Location",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    RELATIONSHIP_STATUS (
            "Relationship status",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    INTERESTED_IN (
            "Interested In",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Labelled Languages although the constant is LOCALES; the label is what the user sees.
     */
    LOCALES (
            "Languages",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    EDUCATION_STATUS (
            "Education Level",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Page and Facebook ad targeting both get this field, whereas INTERESTS further down pairs
     * Facebook ads with Twitter ads.
     */
    PRECISE_INTEREST (
            "Likes and Interests",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    KEYWORDS(
            "Keywords",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Broad age, and the ad placement and reach fields below, take a single account type, so each
     * of their lists has one element.
     */
    BROAD_AGE(
            "Broad Age",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),

    AD_PLACEMENT (
            "Ad Placement",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    AD_REACH (
            "Ad Reach",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),


    /**
     * Connections, friends of connections and excluded connections form an include and exclude set
     * for Facebook ad accounts only.
     */
    CONNECTIONS (
            "Connections",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    FRIENDS_OF_CONNECTIONS (
            "Friends of Connections",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    EXCLUDED_CONNECTIONS (
            "Excluded Connections",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),

    /**
     * Workplaces and education networks are the only fields offered solely to Facebook pages;
     * education majors adds Facebook ad accounts.
     */
    WORKPLACES (
            "Workplaces",
            AccountType.FBPAGE.getAccountType()
    ),
    EDUCATION_NETWORKS (
            "Education Networks",
            AccountType.FBPAGE.getAccountType()
    ),
    EDUCATION_MAJORS (
            "Education Majors",
            AccountType.FBPAGE.getAccountType(),
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),


   /**
    * The label Broad Category Clusters differs from the constant name, while the excluded variant
    * below keeps a name-based label.
    */
   USER_ADCLUSTERS (
           "Broad Category Clusters",
           AccountType.FB_AD_ACCOUNT.getAccountType()
   ),

   EXCLUDED_USER_ADCLUSTERS (
           "Excluded User AdClusters",
           AccountType.FB_AD_ACCOUNT.getAccountType()
   ),

    /**
     * Custom audiences and their exclusions apply to both ad account types, but lookalike
     * audiences are listed for Twitter ad accounts only.
     */
    CUSTOM_AUDIENCES (
            "Custom audiences",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
   LOOKALIKE_AUDIENCES (
           "Lookalike audiences",
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),

    EXCLUDED_CUSTOM_AUDIENCES (
            "Excluded custom audiences",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),

    /**
     * The run from life events through education schools is Facebook ad only, except for zips and
     * interests, which also include Twitter ad accounts.
     */
    LIFE_EVENTS (
            "Life Events",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    POLITICS (
            "Politics",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    MARKETS (
            "Markets",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    WORK_INDUSTRIES (
            "Work Industries",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    INCOME (
            "Income",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    NET_WORTH (
            "Net Worth",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    HOME_TYPE (
            "Home Type",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    HOME_OWNERSHIP (
            "Home Ownership",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    HOME_VALUE (
            "Home Value",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    ETHNIC_AFFINITY (
            "Ethnic Affinity",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    GENERATION (
            "Generation",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    HOUSEHOLD_COMPOSITION (
            "Household Composition",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    MOMS (
            "Moms",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    OFFICE_TYPES (
            "Office Types",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    FAMILY_STATUSES (
            "Family Statuses",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    ZIPS (
            "Zips",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    COLLEGE_YEARS (
            "College Years",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    WORK_EMPLOYERS (
            "Work Employers",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    INTERESTS (
            "Interests",
            AccountType.FB_AD_ACCOUNT.getAccountType(),
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    BEHAVIORS (
            "Behaviors",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    WORK_POSITIONS (
            "Work Positions",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),
    EDUCATION_SCHOOLS (
            "Education Schools",
            AccountType.FB_AD_ACCOUNT.getAccountType()
    ),

   /**
    * Platform, platform version, device and wireless carrier cover device targeting on both ad
    * account types.
    */
   PLATFORM(
           "User Operating System",
           AccountType.FB_AD_ACCOUNT.getAccountType(),
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),

   PLATFORM_VERSION(
           "Min. OS Version",
           AccountType.FB_AD_ACCOUNT.getAccountType(),
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),
   DEVICE(
           "User Device",
           AccountType.FB_AD_ACCOUNT.getAccountType(),
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),
   USER_DEVICE_WIRELESS_CARRIER
           (
                   "Wireless Carrier",
                   AccountType.FB_AD_ACCOUNT.getAccountType(),
                   AccountType.TWITTER_AD_ACCOUNT.getAccountType()
           ),


   /**
    * TV markets, TV shows, relevant topics and positive sentiment apply to Twitter ad accounts
    * only.
    */
   TV_MARKETS(
           "TV Markets",
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),

   TV_SHOWS(
           "TV Shows",
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),

   MATCH_RELEVANT_TOPICS(
           "Match Relevant Topics",
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),
   POSITIVE_SENTIMENT(
           "Positive Sentiment",
           AccountType.TWITTER_AD_ACCOUNT.getAccountType()
   ),

    /**
     * The LIC_ fields are the only ones for LinkedIn company accounts, and they carry short labels
     * such as Function and Seniority.
     */
    LIC_JOB_FUNC
            ("Function",
                    AccountType.LINKEDIN_COMPANY.getAccountType()
            ),

    LIC_SENIORITY
            ("Seniority",
                    AccountType.LINKEDIN_COMPANY.getAccountType()
            ),

    LIC_GEOGRAPHY
            ("Geography",
                    AccountType.LINKEDIN_COMPANY.getAccountType()
            ),

    LIC_INDUSTRY
            ("Industry",
                    AccountType.LINKEDIN_COMPANY.getAccountType()
            ),

    LIC_COMPANY_SIZE
            ("Company Size",
                    AccountType.LINKEDIN_COMPANY.getAccountType()
            ),

    /**
     * Circle is the single field for Google+ pages.
     */
    GPLUS_CIRCLE ("Circle",
            AccountType.GOOGLE_PLUS_PAGE.getAccountType()),


    /**************************************************************************************************/
    /** Twitter tabs **********************************************************************************/
    TW_COUNTRY("Countries", AccountType.TWITTER.getAccountType()),


    /**************************************************************************************************/
    /** Twitter Ad Tabs *******************************************************************************/
    SIMILAR_TO_FOLLOWERS_OF_USER("Similar to Followers of User",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Its label reads Target your followers rather than repeating the constant name, unlike its
     * neighbours.
     */
    FOLLOWERS_OF_USER("Target your followers",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Unordered, phrase and exact keywords, and their negative forms below, are six separate
     * Twitter ad fields rather than one field with a match mode.
     */
    UNORDERED_KEYWORDS("Unordered Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    PHRASE_KEYWORDS("Phrase Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    EXACT_KEYWORDS("Exact Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    NEGATIVE_UNORDERED_KEYWORDS("Negative Unordered Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    NEGATIVE_PHRASE_KEYWORDS("Negative Phrase Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    NEGATIVE_EXACT_KEYWORDS("Negative Exact Keywords",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    ),
    /**
     * Brand ends the constant list, so any new field goes before the semicolon.
     */
    BRAND("Brand",
            AccountType.TWITTER_AD_ACCOUNT.getAccountType()
    );



    /**
     * Filled from the varargs argument, so a field with two account types holds a two-element
     * array; LOCATION, for example, holds the FB_AD_ACCOUNT string and then the TWITTER_AD_ACCOUNT
     * string.
     */
    private String[] supportedAccountTypes;
    /**
     * No constant passes this flag, so it is false for all of them.
     */
    private boolean singleSelect;
    private String displayName;
    /**
     * Full constructor; the shorter one forwards to it, which keeps all field assignment in one
     * place.
     */
    private AudienceTargetField(String displayName, boolean singleSelect, String... supportedAccountTypes){
        this.supportedAccountTypes = supportedAccountTypes;
        this.singleSelect = singleSelect;
        this.displayName = displayName;
    }


    /**
     * Used by every constant: it supplies false for singleSelect and passes the account types
     * through unchanged.
     */
    private AudienceTargetField(String displayName, String... supportedAccountTypes){
        this(displayName, false, supportedAccountTypes);
    }


    /**
     * Returns the stored array itself, not a copy, holding the type strings in the order they were
     * written.
     */
    public String[] getSupportedAccountTypes() {
        return supportedAccountTypes;
    }



    /**
     * False for every constant as declared here.
     */
    public boolean isSingleSelect() {
        return singleSelect;
    }


    /**
     * User-facing label, which can differ from the constant name, as with LOCALES shown as
     * Languages.
     */
    public String getDisplayName() {
        return displayName;
    }
}
