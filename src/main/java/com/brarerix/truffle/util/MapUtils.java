package com.brarerix.truffle.util;

import java.util.Map;

/**
 * Null-safe helpers for maps.
 */
public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * True when the map holds a non-null value for key.
     */
    public static boolean hasValue(Map<?, ?> map, Object key) {
        // A key mapped to null counts as having no value, unlike containsKey.
        return map != null && map.get(key) != null;
    }
}
