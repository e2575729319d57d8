/*
 * Holds estimated bid ranges as minimum, median and maximum values, one range for a generic bid
 * amount and one each for CPC, CPA and CPM, plus a flag marking the estimate unsupported. All
 * fields are nullable boxed types. The no-argument constructor leaves every field null, and the
 * two other constructors fill the ranges in different ways.
 */
package com.brarerix.android.beans.paid;

public class BidEstimate {
    /**
     * Boxed, so null (never set) stays distinct from false.
     */
    private Boolean unsupported;
    private Double bidAmountMin;
    private Double bidAmountMedian;
    private Double bidAmountMax;
    private Double cpcMin;
    private Double cpcMedian;
    private Double cpcMax;
    private Double cpaMin;
    private Double cpaMedian;
    private Double cpaMax;
    private Double cpmMin;
    private Double cpmMedian;
    private Double cpmMax;

    public BidEstimate() {

    }

    /**
     * Copies one min/median/max triple into all four ranges, so (false, 1.0, 2.0, 3.0) makes
     * bidAmountMin, cpcMin, cpaMin and cpmMin all 1.0. Later setters change one range without
     * touching the others.
     */
    public BidEstimate(Boolean unsupported, Double min, Double median, Double max) {
        this.unsupported = unsupported;
        this.bidAmountMin = min;
        this.bidAmountMedian = median;
        this.bidAmountMax = max;
        this.cpcMin = min;
        this.cpcMedian = median;
        this.cpcMax = max;
        this.cpaMin = min;
        this.cpaMedian = median;
        this.cpaMax = max;
        this.cpmMin = min;
        this.cpmMedian = median;
        this.cpmMax = max;
    }

    /**
     * Sets the CPC, CPA and CPM ranges separately but never assigns bidAmountMin, bidAmountMedian
     * or bidAmountMax. For objects built this way, getBidAmountMin and its siblings return null
     * unless set afterwards.
     */
    public BidEstimate(Boolean unsupported, Double cpcMin, Double cpcMedian, Double cpcMax, Double cpaMin, Double cpaMedian, Double cpaMax, Double cpmMin, Double cpmMedian, Double cpmMax) {
        this.unsupported = unsupported;
        this.cpcMin = cpcMin;
        this.cpcMedian = cpcMedian;
        this.cpcMax = cpcMax;
        this.cpaMin = cpaMin;
        this.cpaMedian = cpaMedian;
        this.cpaMax = cpaMax;
        this.cpmMin = cpmMin;
        this.cpmMedian = cpmMedian;
        this.cpmMax = cpmMax;
    }

    public Boolean getUnsupported() {
        return unsupported;
    }

    public void setUnsupported(Boolean unsupported) {
        this.unsupported = unsupported;
    }

    public Double getCpcMin() {
        return cpcMin;
    }

    public void setCpcMin(Double cpcMin) {
        this.cpcMin = cpcMin;
    }

    public Double getCpcMedian() {
        return cpcMedian;
    }

    public void setCpcMedian(Double cpcMedian) {
        this.cpcMedian = cpcMedian;
    }

    public Double getCpcMax() {
        return cpcMax;
    }

    public void setCpcMax(Double cpcMax) {
        this.cpcMax = cpcMax;
    }

    public Double getCpaMin() {
        return cpaMin;
    }

    public void setCpaMin(Double cpaMin) {
        this.cpaMin = cpaMin;
    }

    public Double getCpaMedian() {
        return cpaMedian;
    }

    public void setCpaMedian(Double cpaMedian) {
        this.cpaMedian = cpaMedian;
    }

    public Double getCpaMax() {
        return cpaMax;
    }

    public void setCpaMax(Double cpaMax) {
        this.cpaMax = cpaMax;
    }

    public Double getCpmMin() {
        return cpmMin;
    }

    public void setCpmMin(Double cpmMin) {
        this.cpmMin = cpmMin;
    }

    public Double getCpmMedian() {
        return cpmMedian;
    }

    public void setCpmMedian(Double cpmMedian) {
        this.cpmMedian = cpmMedian;
    }

    public Double getCpmMax() {
        return cpmMax;
    }

    public void setCpmMax(Double cpmMax) {
        this.cpmMax = cpmMax;
    }

    public Double getBidAmountMin() {
        return bidAmountMin;
    }

    public void setBidAmountMin(Double bidAmountMin) {
        this.bidAmountMin = bidAmountMin;
    }

    public Double getBidAmountMedian() {
        return bidAmountMedian;
    }

    public void setBidAmountMedian(Double bidAmountMedian) {
        this.bidAmountMedian = bidAmountMedian;
    }

    public Double getBidAmountMax() {
        return bidAmountMax;
    }

    public void setBidAmountMax(Double bidAmountMax) {
        this.bidAmountMax = bidAmountMax;
    }
}
