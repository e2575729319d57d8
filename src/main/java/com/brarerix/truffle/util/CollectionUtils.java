package com.brarerix.truffle.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections, maps and sparse arrays.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Returns the values of the sparse array as a list indexed by key, from 0 to the largest key;
     * keys missing in between get defaultValue. A null array gives an empty list.
     */
    public static <T> List<T> getNullSafeList(SparseArray<T> sparseArray, T defaultValue) {
        List<T> list = new ArrayList<>();
        if (sparseArray != null && sparseArray.size() > 0) {
            // SparseArray keys are sorted ascending, so this is the largest key. Keys {0, 3} give
            // [v0, d, d, v3]. If every key is negative, the list is empty.
            int lastKey = sparseArray.keyAt(sparseArray.size() - 1);
            // The list has lastKey + 1 entries, so one large key makes a long list.
            for (int i = 0; i <= lastKey; i++) {
                list.add(sparseArray.get(i, defaultValue));
            }
        }
        return list;
    }

    /**
     * Returns the value of key as a string, or null when the map or the value is missing.
     */
    public static String getStringValue(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        // Any non-null value becomes its toString, so 5 gives "5".
        return value == null ? null : value.toString();
    }

    /**
     * Returns the value of key as a Boolean (a string is parsed), or null when it is missing.
     */
    public static Boolean getBooleanValue(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Boolean.valueOf is true only for "true", ignoring case. "yes" and "1" give false.
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    public static <T> ArrayList<T> newArrayList(T item) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /**
     * Returns the element at index in iteration order, or null when the collection is shorter.
     */
    public static <T> T getElementAtIndex(Collection<T> collection, int index) {
        if (collection == null || index < 0 || index >= collection.size()) {
            return null;
        }
        if (collection instanceof List) {
            // Lists are indexed directly. Other collections are walked index + 1 steps, which
            // stays in range because size was checked above.
            return ((List<T>) collection).get(index);
        }
        Iterator<T> iterator = collection.iterator();
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    /**
     * Adds item unless the collection or the item is null.
     */
    public static <T> void addItemToCollection(Collection<T> collection, T item) {
        if (collection != null && item != null) {
            collection.add(item);
        }
    }
}
