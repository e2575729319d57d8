/*
 * Pairs each bidding type with a display label and the bid goals it serves. A static block builds
 * unmodifiable maps between types and labels once every constant exists. Label lookup here is
 * exact and case-sensitive, unlike the lowercased lookups in the status enums.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;
import com.brarerix.truffle.util.TextUtils;

import java.util.Collections;
import java.util.Map;

public enum BidType implements EnumLabel {

    CPC("CPC", BidGoal.CLICKS),
    CPA("CPA", BidGoal.ACTIONS),
    CPM("CPM", BidGoal.IMPRESSIONS),
    CPV("CPV", BidGoal.VIDEO_VIEWS),
    /**
     * OPTIMIZED and RELATIVE_OPTIMIZED each list four goals, REACH, CLICKS, SOCIAL and ACTIONS,
     * and getBidGoals returns them in that order.
     */
    OPTIMIZED("Optimized CPM", BidGoal.REACH, BidGoal.CLICKS, BidGoal.SOCIAL, BidGoal.ACTIONS),
    RELATIVE_OPTIMIZED("Relative Optimized CPA", BidGoal.REACH, BidGoal.CLICKS, BidGoal.SOCIAL, BidGoal.ACTIONS),
    /**
     * MULTI_PREMIUM, CONVERSION_OPTIMIZER and NONE pass no goals, so the varargs array is empty
     * and getBidGoals returns a zero-length array, not null.
     */
    MULTI_PREMIUM("Multi Premium"),
    PAGE_ONE_PROMOTED("Page-one Promoted", BidGoal.IMPRESSIONS),
    TARGET_SPEND("Target Spend", BidGoal.CLICKS),
    ENHANCED_CPC("Enhanced CPC", BidGoal.CLICKS),
    CONVERSION_OPTIMIZER("Conversion Optimizer"),
    BUDGET_OPTIMIZER("Budget Optimizer", BidGoal.BUDGET_OPTIMIZED),
    TARGET_ROAS("Target Return on Average Spend", BidGoal.ROAS),
    TARGET_OUTRANK_SHARE("Target Outrank Share", BidGoal.OUTRANK_SHARE),
    NONE("None");

    public static final String _UNKNOWN = "UNKNOWN";
    public static final String _NONE = "NONE";

    public static final String _TARGET_OUTRANK_SHARE = "TARGET_OUTRANK_SHARE";

    private final static Map<String, BidType> LABEL_TO_BID_TYPE_MAP;
    private final static Map<BidType, String> BID_TYPE_LABEL_MAP;

    static {
        Map<String, BidType> tempBidTypeToBidTypeNameMap = Maps.newHashMap();
        Map<BidType, String> tempBidTypeToBidTypeLabelMap = Maps.newHashMap();
        for (BidType bidType : BidType.values()) {
            tempBidTypeToBidTypeLabelMap.put(bidType, bidType.label);
            // Keys are the labels exactly as written, with no lowercasing, so getBidTypeFromLabel
            // needs the label's exact case.
            tempBidTypeToBidTypeNameMap.put(bidType.getLabel(), bidType);
        }
        BID_TYPE_LABEL_MAP = Collections.unmodifiableMap(tempBidTypeToBidTypeLabelMap);
        LABEL_TO_BID_TYPE_MAP = Collections.unmodifiableMap(tempBidTypeToBidTypeNameMap);
    }

    private final String label;
    private final BidGoal[] bidGoals;

    BidType(String label, BidGoal... bidGoal) {
        this.label = label;
        this.bidGoals = bidGoal;
    }

    public static Map<BidType, String> getBidTypeLabelMap() {
        return BID_TYPE_LABEL_MAP;
    }

    public static String getLabel(BidType bidType) {
        return BID_TYPE_LABEL_MAP.get(bidType);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public BidGoal[] getBidGoals() {
        return bidGoals;
    }

    public static BidType getBidTypeFromLabel(String label) {
        // Returns null when TextUtils.isEmpty reports the label empty, and for any label without
        // an exact match. For example, "cpc" gives null while "Enhanced CPC" gives ENHANCED_CPC.
        return TextUtils.isEmpty(label) ? null : LABEL_TO_BID_TYPE_MAP.get(label);
    }
}
