/*
 * Carries the budget and bidding settings for one entity: lifetime and daily budgets, bid type,
 * bid amounts per goal for the default placement and per placement, the optimisation goal, the
 * charge model, a pacing flag, an attribution window and an attached bid estimate. The public
 * string constants spell out some of these property names. equals and hashCode both use the same
 * ten fields and leave out bidEstimate, so two details that differ only in their estimate are
 * equal and hash alike.
 */
package com.brarerix.android.beans.paid;

import java.util.Map;

public class BudgetBidDetail {

    public static final String IS_AVERAGE_PRICE_PACING = "isAveragePricePacing";
    public static final String LIFETIME_BUDGET = "lifetimeBudget";
    public static final String DAILY_BUDGET = "dailyBudget";
    public static final String BID_TYPE = "bidType";
    public static final String BID_INFO = "bidInfo";
    public static final String CHARGE_BY = "chargeBy";
    public static final String OPTIMISE_FOR = "optimiseFor";


    private Double lifetimeBudget;
    private Double dailyBudget;
    private BidType bidType;
    private Map<BidGoal, Double> bidInfo;//This is the bid map for Default Placement
    /**
     * Its inner maps have the same shape as bidInfo. The two maps are stored and compared
     * independently, and nothing here keeps them in step.
     */
    private Map<AdPlacement, Map<BidGoal, Double>> granularBidInfos;//This is the bid map per placement
    private OptimizationGoal optimiseFor;
    private ChargeBy chargeBy;
    private Double bidAmount;
    /**
     * The accessors are named getAveragePricePacing and setAveragePricePacing, not after the
     * field; the IS_AVERAGE_PRICE_PACING constant holds the field's own name.
     */
    private Boolean isAveragePricePacing;
    private Integer attributionWindowDays;
    private BidEstimate bidEstimate;

    public Double getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(Double bidAmount) {
        this.bidAmount = bidAmount;
    }

    public Boolean getAveragePricePacing() {
        return isAveragePricePacing;
    }

    public void setAveragePricePacing(Boolean averagePricePacing) {
        isAveragePricePacing = averagePricePacing;
    }

    public BidEstimate getBidEstimate() {
        return bidEstimate;
    }

    public void setBidEstimate(BidEstimate bidEstimate) {
        this.bidEstimate = bidEstimate;
    }

    public Double getLifetimeBudget() {
        return lifetimeBudget;
    }

    public void setLifetimeBudget(Double lifetimeBudget) {
        this.lifetimeBudget = lifetimeBudget;
    }

    public BidType getBidType() {
        return bidType;
    }

    public void setBidType(BidType bidType) {
        this.bidType = bidType;
    }

    public Map<BidGoal, Double> getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(Map<BidGoal, Double> bidInfo) {
        this.bidInfo = bidInfo;
    }

    public Double getDailyBudget() {
        return dailyBudget;
    }

    public void setDailyBudget(Double dailyBudget) {
        this.dailyBudget = dailyBudget;
    }

    public OptimizationGoal getOptimiseFor() {
        return optimiseFor;
    }

    public void setOptimiseFor(OptimizationGoal optimiseFor) {
        this.optimiseFor = optimiseFor;
    }

    public ChargeBy getChargeBy() {
        return chargeBy;
    }

    public void setChargeBy(ChargeBy chargeBy) {
        this.chargeBy = chargeBy;
    }

    public Map<AdPlacement, Map<BidGoal, Double>> getGranularBidInfos() {
        return granularBidInfos;
    }

    public void setGranularBidInfos(Map<AdPlacement, Map<BidGoal, Double>> granularBidInfos) {
        this.granularBidInfos = granularBidInfos;
    }

    public Integer getAttributionWindowDays() {
        return attributionWindowDays;
    }

    public void setAttributionWindowDays(Integer attributionWindowDays) {
        this.attributionWindowDays = attributionWindowDays;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain BudgetBidDetail.
        if (o == null || getClass() != o.getClass()) return false;

        BudgetBidDetail that = (BudgetBidDetail) o;

        if (lifetimeBudget != null ? !lifetimeBudget.equals(that.lifetimeBudget) : that.lifetimeBudget != null)
            return false;
        if (dailyBudget != null ? !dailyBudget.equals(that.dailyBudget) : that.dailyBudget != null) return false;
        // Enum fields are compared by identity, which is enough because each enum constant is a
        // single instance; two nulls count as equal.
        if (bidType != that.bidType) return false;
        if (bidInfo != null ? !bidInfo.equals(that.bidInfo) : that.bidInfo != null) return false;
        if (granularBidInfos != null ? !granularBidInfos.equals(that.granularBidInfos) : that.granularBidInfos != null)
            return false;
        if (chargeBy != that.chargeBy) return false;
        if (optimiseFor != that.optimiseFor) return false;
        if (bidAmount != null ? !bidAmount.equals(that.bidAmount) : that.bidAmount != null) return false;
        if (attributionWindowDays != null ? !attributionWindowDays.equals(that.attributionWindowDays) : that.attributionWindowDays != null)
            return false;
        // The last field decides the result directly, because every earlier mismatch has already
        // returned false.
        return isAveragePricePacing != null ? isAveragePricePacing.equals(that.isAveragePricePacing) : that.isAveragePricePacing == null;
    }

    @Override
    public int hashCode() {
        // Folds the same ten fields that equals uses with the usual multiplier 31, counting each
        // null as 0, so equal objects hash alike. With only dailyBudget set to 5.0, the result is
        // 31 * 0 + Double.valueOf(5.0).hashCode(), and the later nulls each multiply the running
        // value by 31.
        int result = lifetimeBudget != null ? lifetimeBudget.hashCode() : 0;
        result = 31 * result + (dailyBudget != null ? dailyBudget.hashCode() : 0);
        result = 31 * result + (bidType != null ? bidType.hashCode() : 0);
        result = 31 * result + (bidInfo != null ? bidInfo.hashCode() : 0);
        result = 31 * result + (granularBidInfos != null ? granularBidInfos.hashCode() : 0);
        result = 31 * result + (chargeBy != null ? chargeBy.hashCode() : 0);
        result = 31 * result + (optimiseFor != null ? optimiseFor.hashCode() : 0);
        result = 31 * result + (bidAmount != null ? bidAmount.hashCode() : 0);
        result = 31 * result + (attributionWindowDays != null ? attributionWindowDays.hashCode() : 0);
        result = 31 * result + (isAveragePricePacing != null ? isAveragePricePacing.hashCode() : 0);
        return result;
    }
}
