/*
 * Kinds of searchable field: a filter, a custom field, or a partner custom field.
 */
package com.brarerix.android.beans.sam;

public enum SearchFieldType {
    FILTER,
    CUSTOM_FIELD,
    PARTNER_CUSTOM_FIELD;
}
