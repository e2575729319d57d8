/*
 * Lists the ad placements, each carrying a display label and the channel types it applies to.
 * Callers can match placements to a channel by checking getChannelTypes.
 */
package com.brarerix.android.beans.paid;

import com.brarerix.android.beans.enums.ChannelType;

public enum AdPlacement implements EnumLabel {

    //FACEBOOK And INSTAGRAM
    DESKTOP_NEWS_FEED("Desktop NewsFeed",ChannelType.FACEBOOK,ChannelType.INSTAGRAM), MOBILE_NEWS_FEED("Mobile",ChannelType.FACEBOOK,ChannelType.INSTAGRAM),
    PARTNER_APPS("Partner Mobile Apps",ChannelType.FACEBOOK,ChannelType.INSTAGRAM), DESKTOP_RIGHT_COLUMN_ONLY("Right Column",ChannelType.FACEBOOK,ChannelType.INSTAGRAM),

    //LINKEDIN
    TABLET("Tablet",ChannelType.LINKEDIN),DESKTOP("Desktop",ChannelType.LINKEDIN),MOBILE_TABLET("Mobile / Tablet",ChannelType.LINKEDIN),

    //SEARCH and YAHOO
    SEARCH("Search",ChannelType.TWITTER,ChannelType.YAHOO,ChannelType.GOOGLE_ADWORDS), NATIVE("Native",ChannelType.YAHOO),

    //TWITTER
    MEDIA_CREATIVES_FOR_TPN("Media Creatives for TPN",ChannelType.TWITTER), USER_TIMELINE("User Timeline",ChannelType.TWITTER), USER_PROFILE("User Profile",ChannelType.TWITTER),

    //INSTAGRAM
    INSTAGRAM("Instagram",ChannelType.INSTAGRAM),

    //GOOGLE_ADWORDS
    CONTENT("Display Network",ChannelType.GOOGLE_ADWORDS), YOUTUBE_SEARCH("YouTube Search",ChannelType.GOOGLE_ADWORDS), YOUTUBE_WATCH("YouTube Videos",ChannelType.GOOGLE_ADWORDS)

    ;

    private String label;
    private ChannelType[] channelTypes;
    /**
     * Channel types arrive as varargs, so one placement can name several channels; SEARCH, for
     * example, names TWITTER, YAHOO and GOOGLE_ADWORDS. The resulting array is kept as passed.
     */
    private AdPlacement(String label, ChannelType... channelTypes){
        this.label =label;
        this.channelTypes = channelTypes;
    }

    @Override
    public String getLabel() {
        return label;
    }
    /**
     * Returns the stored array itself, so writing into it changes that placement's channels for
     * every caller.
     */
    public ChannelType[] getChannelTypes(){
        return channelTypes;
    }
}
