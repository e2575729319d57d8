/*
 * Write-only body: every field has a setter and no getter, so the class gives no way to read a
 * value back. All fields are boxed or String, so any field not set stays null.
 */
package com.brarerix.android.beans.paid;

/**
 * Tracking placement sent to the server, built by TrackingPlacementInfo.
 */
public class TrackingPlacement {

    private String campaignId;
    /**
     * Start and end stay null unless set, and nothing here checks that endDate comes after
     * startDate.
     */
    private Long startDate;
    private Long endDate;
    private String name;
    /**
     * Height and width are boxed Integers, so an unset dimension stays null rather than defaulting
     * to 0.
     */
    private Integer height;
    private Integer width;
    private String compatibility;
    private String paymentSource;
    private String pricingType;

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setPricingType(String pricingType) {
        this.pricingType = pricingType;
    }
}
