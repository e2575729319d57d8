package com.brarerix.android.beans.suggestion;

/**
 * Campaign plus the current user's subscription flag.
 */
public class CampaignMobile extends Campaign {
    //region Fields
    private boolean isSubscribed;
    //endregion

    //region Getter and Setters
    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
    //endregion
}
