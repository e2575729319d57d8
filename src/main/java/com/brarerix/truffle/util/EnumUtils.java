package com.brarerix.truffle.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for enum values.
 */
public class EnumUtils {

    /**
     * Joins the names of the constants with commas; an empty or null list gives null.
     */
    public static String getCommaSeparateValue(List<? extends Enum> values) {
        if (CollectionUtils.isEmpty(values)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (Enum value : values) {
            // Null constants are left out rather than written as "null".
            if (value != null) {
                // name(), not toString(), so an overridden toString does not change the output.
                names.add(value.name());
            }
        }
        return TextUtils.delimiterSeparatedString(names, TextUtils.DELIMITER_COMMA);
    }
}
