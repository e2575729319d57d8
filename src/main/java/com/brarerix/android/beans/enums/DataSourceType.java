/*
 * Pairs each data-source constant with a short abbreviation key, read through getAbbrKey; all keys
 * are distinct. The enum has no reverse lookup, and valueOf accepts only constant names, not keys.
 * Mapping a key back to a constant therefore needs a scan of values() comparing getAbbrKey.
 */
package com.brarerix.android.beans.enums;

public enum DataSourceType {
    SOCIAL_GIST("sg"),
    BOARD_READER("br"),
    DATASIFT("ds"),
    FACEBOOK("fb"),
    FB_PUBLIC_FEED("fb_pf"),
    FLICKR("fl"),
    GET_SATISFACTION("gs"),
    GNIP("gnip"),
    GOOGLE_PLUS("gp"),
    NEWSGATOR("ng"),
    NEWBRAND("nb"),
    INTEL("il"),
    NEWSCRED("nwCrd"),
    RADIAN6_EXPORT("r6e"),
    RSS_FEED("rss"),
    SCRAPING_HUB("sh"),
    BRARERIX_ACCOUNT("sa"),
    BRARERIX_PS("sps"),
    BRARERIX_WEB_GLOBAL("swb"),
    BRARERIX_GLOBAL("sglobal"),
    VK("vk"),
    YOUTUBE("yt"),
    INSTAGRAM("it"),
    EBAY("eb"),
    MOREOVER("mov"),
    GNIP_DECAHOSE("gDeca"),
    CLAVIS("clavis"),
    TUMBLR_FIREHOSE("tF"),
    UNDER_ARMOUR("ua"),
    SINA_WEIBO("sw"),
    WEBHOSE("wh"),
    WISER("wi"),
    DATAFLOW("df");


    private final String abbrKey;

    private DataSourceType(final String s) {
        this.abbrKey = s;
    }

    public String getAbbrKey() {
        return abbrKey;
    }
}
