/*
 * Asset lifecycle states, each paired with a capitalised title for display.
 */
package com.brarerix.android.beans.sam;

public enum MediaAssetStatus {
    DRAFT("Draft"),
    APPROVED("Approved"),
    EXPIRED("Expired");

    private String mTitle;

    MediaAssetStatus(String title) {
        mTitle = title;
    }

    /**
     * Returns the title fixed in the constant's constructor, such as "Draft" for DRAFT.
     */
    public String getTitle() {
        return mTitle;
    }
}
