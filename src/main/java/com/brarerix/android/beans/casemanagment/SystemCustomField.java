/*
 * Lists predefined custom fields. Each one has a key, a display name, the asset class it belongs
 * to, a SystemCustomFieldType and a hidden flag. The shorter constructors all delegate to the
 * five-argument one, filling in DEFAULT for the type and false for hidden when those are not
 * given. getSystemCustomField resolves a key string to one of the four case constants.
 */
package com.brarerix.android.beans.casemanagment;

import com.brarerix.android.beans.configuration.AssetClass;

public enum SystemCustomField {

    /**
     * Display names repeat across asset classes ("Status", for example, appears three times), so
     * only the key tells the constants apart. Every key in the list is distinct.
     */
    INBOUND_STATUS("spr_im_status", "Status", AssetClass.MESSAGE),
    INBOUND_TAG("spr_im_tag", "Tags", AssetClass.MESSAGE),
    INBOUND_PRIORITY("spr_im_priority", "Priority", AssetClass.MESSAGE),
    INBOUND_IS_PROFANE("spr_im_isProfane", "Profane", AssetClass.MESSAGE),
    /**
     * The only constant built with the hidden flag set to true.
     */
    CURRENT_ENGAGED_USER("spr_current_engaged_user", "Current Engaged User", AssetClass.MESSAGE, true),
    /**
     * These four case constants are the only ones given a type other than DEFAULT.
     */
    CASE_STATUS("spr_uc_status", "Status", AssetClass.UNIVERSAL_CASE, SystemCustomFieldType.STATUS),
    CASE_TAG("spr_uc_tag", "Tags", AssetClass.UNIVERSAL_CASE, SystemCustomFieldType.TAG),
    CASE_PRIORITY("spr_uc_priority", "Priority", AssetClass.UNIVERSAL_CASE, SystemCustomFieldType.PRIORITY),
    CASE_TYPE("spr_uc_type", "Type", AssetClass.UNIVERSAL_CASE, SystemCustomFieldType.TYPE),
    TASK_STATUS("spr_ut_status", "Status", AssetClass.UNIVERSAL_TASK),
    TASK_TAG("spr_ut_tag", "Tags", AssetClass.UNIVERSAL_TASK),
    TASK_TYPE("spr_ut_type", "Type", AssetClass.UNIVERSAL_TASK),
    TASK_PRIORITY("spr_ut_priority", "Priority", AssetClass.UNIVERSAL_TASK),
    USER_AVAILABILITY_STATUS("spr_user_availability_status", "User Availability Status", AssetClass.USER),
    CAMPAIGN_GOAL("spr_campaign_goal", "Goal", AssetClass.CAMPAIGN),
    CAMPAIGN_BUDGET_ALLOCATION_DIVISIONS("spr_campaign_allocation_divisions", "Budget Allocation Division", AssetClass.CAMPAIGN),
    SPR_TASK_TYPE("spr_task_type", "Task Type", AssetClass.SPR_TASK),
    SPR_TASK_STATUS("spr_task_status", "Task Status", AssetClass.SPR_TASK),
    EXPERIENCE_ID("experience_id", "Experience Id", AssetClass.ACCOUNT),
    XB_BADGE("xb_badge", "Badges", AssetClass.PROFILE);

    private final String keyName;
    private final String displayName;
    private final AssetClass assetClass;
    private final SystemCustomFieldType systemCustomFieldType;
    /**
     * Set only by the constructor; no method in this enum changes it.
     */
    private boolean isHidden;

    SystemCustomField(String keyName, String displayName, AssetClass assetClass) {
        this(keyName, displayName, assetClass, SystemCustomFieldType.DEFAULT, false);
    }

    SystemCustomField(String keyName, String displayName, AssetClass assetClass, SystemCustomFieldType systemCustomFieldType) {
        this(keyName, displayName, assetClass, systemCustomFieldType, false);
    }

    SystemCustomField(String keyName, String displayName, AssetClass assetClass, boolean isHidden) {
        this(keyName, displayName, assetClass, SystemCustomFieldType.DEFAULT, isHidden);
    }

    /**
     * Every constant ends up here, either directly or through one of the three shorter
     * constructors.
     */
    SystemCustomField(String keyName, String displayName, AssetClass assetClass, SystemCustomFieldType systemCustomFieldType, boolean isHidden) {
        this.keyName = keyName;
        this.displayName = displayName;
        this.assetClass = assetClass;
        this.systemCustomFieldType = systemCustomFieldType;
        this.isHidden = isHidden;
    }

    /**
     * Returns the key, such as "spr_uc_status", and not the display name.
     */
    public String getFieldName() {
        return keyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AssetClass getAssetClass() {
        return assetClass;
    }

    public SystemCustomFieldType getSystemCustomFieldType() {
        return systemCustomFieldType;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Although this is an instance method, its result never depends on which constant it is called
     * on. The match is exact and case-sensitive, and only the four case keys resolve. For example,
     * "spr_uc_type" gives CASE_TYPE, while "spr_ut_type" (TASK_TYPE's key) and null both give
     * null.
     */
    public SystemCustomField getSystemCustomField(String keyName) {
        return CASE_STATUS.getFieldName().equals(keyName) ? CASE_STATUS :
                CASE_TYPE.getFieldName().equals(keyName) ? CASE_TYPE :
                        CASE_PRIORITY.getFieldName().equals(keyName) ? CASE_PRIORITY :
                                CASE_TAG.getFieldName().equals(keyName) ? CASE_TAG : null;
    }
}
