package com.brarerix.truffle.util;

/**
 * Null-safe helpers for arrays.
 */
public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        // A null array counts as empty, so callers need no separate null check.
        return array == null || array.length == 0;
    }
}
