/*
 * Keeps objects in a HashMap for the life of the instance, with nothing written to disk, so delete
 * and clear act on memory alone.
 */
package com.brarerix.truffle.database;

import android.support.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class InMemoryCacheStore implements Store {

    /**
     * Map to cache data
     */
    private Map<String, Object> mCache;

    public InMemoryCacheStore() {
        mCache = new HashMap<>();
    }

    @Override
    public <T> T save(T object, String key) {
        mCache.put(key, object);
        return object;
    }

    @Override
    @Nullable
    public <T> T retrieve(String key, Class<T> clazz) {
        // The class or type argument is ignored and the cast is unchecked, so a wrong type fails
        // with ClassCastException where the caller assigns the result.
        return (T) mCache.get(key);
    }

    @Override
    @Nullable
    public <T> T retrieve(String key, Type type) {
        return (T) mCache.get(key);
    }

    @Override
    public <T> T retrieveNotNull(String key, Class<T> clazz, T defaultValue) {
        T value = retrieve(key, clazz);
        // A key mapped to null counts as missing; the default is stored, so later retrieve calls
        // return it.
        if (value == null) {
            value = save(defaultValue, key);
        }
        return value;
    }

    @Override
    public <T> T retrieveNotNull(String key, Type type, T defaultValue) {
        T value = retrieve(key, type);
        if (value == null) {
            value = save(defaultValue, key);
        }
        return value;
    }

    @Override
    public void delete(String key) {
        mCache.remove(key);
    }

    @Override
    public void clear() {
        mCache.clear();
    }
}
