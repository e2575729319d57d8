/*
 * Names two ways list values can be formatted: the first value only, or the default.
 */
package com.brarerix.android.ui.common.view.item;

public enum ListValuesFormatter {
    FIRST_VALUE_ONLY,
    DEFAULT
}
