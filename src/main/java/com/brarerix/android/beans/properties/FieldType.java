/*
 * Enumerates the input types a custom field can take and maps type names to them, with UNKNOWN for
 * names that don't match.
 */
package com.brarerix.android.beans.properties;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

public enum FieldType {
    TEXT,
    TEXTAREA,
    NUMBER,
    CHECKBOX,
    PICKLIST,
    PICKLIST_MULTISELECT,
    RADIO,
    DATE,
    TEXT_MULTI,
    UNKNOWN;

    public static FieldType getFieldType(final String fieldTypeStr) {
        FieldType fieldType = null;
        try {
            fieldType = valueOf(FieldType.class, fieldTypeStr);
        } catch (final Exception ex) {
            // Looked up only on a failed match, such as "text" (wrong case) or null, before the
            // fallback to UNKNOWN.
            Logger LOGGER = Truffle.getLogger("FieldType");
            LOGGER.LOGE("ERR: fieldType - " + fieldTypeStr + "\t" + ex.getMessage());
        }
        if (fieldType == null) {
            fieldType = UNKNOWN;
        }
        return fieldType;
    }

}
