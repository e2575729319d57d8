/*
 * Categories that SystemCustomField constants carry; when a constant names none, it gets DEFAULT.
 */
package com.brarerix.android.beans.casemanagment;

public enum SystemCustomFieldType {
    STATUS,
    TAG,
    PRIORITY,
    IS_PROFANE,
    TYPE,
    DEFAULT
}
