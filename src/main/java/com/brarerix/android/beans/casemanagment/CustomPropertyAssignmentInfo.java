/*
 * Keeps a map, initialised empty, from string keys to value-assignment records, together with a
 * string constant for a key-value delimiter.
 */
package com.brarerix.android.beans.casemanagment;

import java.util.HashMap;
import java.util.Map;

public class CustomPropertyAssignmentInfo {

    public static final String KEY_VALUE_DELIMITER = "_";

    private Map<String, CustomPropertyValueAssignmentInfo> assignmentInfoMap = new HashMap<>();

}
