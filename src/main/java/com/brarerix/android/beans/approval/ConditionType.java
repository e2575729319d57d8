/*
 * Names the four condition kinds REGEX, CONTAINS, IN and NIN.
 */
package com.brarerix.android.beans.approval;

/**
 * Condition type
 */
public enum ConditionType {
    REGEX, CONTAINS, IN, NIN
}
