/*
 * The three states a campaign can be in: draft, approved or expired.
 */
package com.brarerix.android.beans.suggestion;

public enum CampaignStatus {
    DRAFT, APPROVED, EXPIRED;
}
