/*
 * Sort options for asset lists. Each constant pairs a field-style name with a readable label,
 * which getDisplayName returns.
 */
package com.brarerix.android.beans.sam;

public enum SortKey {
    createdTime("Date Created"),
    modifiedTime("Date Modified"),
    availableAfterTime("Date Available"),
    expiryTime("Date Of Expiration"),
    postPublishedTime("Published Time"),
    totalPublishedCount("Published Count"),
    totalDownloadCount("Download Count");

    private String mDisplayName;

    SortKey(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
