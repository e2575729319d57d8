package com.brarerix.android.beans.paid;

/**
 * Reordering constants changes ordinal values used anywhere ordinals are relied on.
 */
public enum TaskType {

    POST_APPROVAL,
    PAID_INITIATIVE_APPROVAL,
    /* For Adset */
    AD_SET_APPROVAL,
    AD_VARIANT_APPROVAL,
    MESSAGE_APPROVAL,
    UNIVERSAL_CASE,
    SAM_AVAILIBILITY_EXTENSION,
    IDEATION,
    TODO,
    MEDIA_PLAN_APPROVAL
}
