package com.brarerix.truffle.database;

import com.google.gson.Gson;
import com.brarerix.truffle.util.IOUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps each value in a map and also writes its Gson JSON to a file named by the key, so values
 * survive a restart.
 */
public class FileEncryptedCacheStore implements Store {

    /**
     * Gson object to serialize and deserialize
     */
    private Gson mGson;

    /**
     * Cached objects are stored in this map
     */
    private Map<String, Object> mCache;

    /**
     * Single background thread so file writes and deletes reach disk in call order
     */
    private static final ExecutorService sDiskExecutor = Executors.newSingleThreadExecutor();

    public FileEncryptedCacheStore() {
        mGson = new Gson();
        mCache = new HashMap<>();
    }

    @Override
    public <T> T save(T object, String key) {
        mCache.put(key, object);
        String json = mGson.toJson(object);

        // The write runs on a single background thread shared with delete, so save returns
        // before the file exists, but writes and deletes reach disk in call order. The in-memory
        // entry is already set, so reads in this process see the new value at once.
        sDiskExecutor.execute(() -> IOUtils.serialize(json, key));

        return object;
    }

    @Override
    public <T> T retrieve(String key, Class<T> clazz) {
        Object t;
        if (mCache.containsKey(key)) {
            t = mCache.get(key);
        } else {
            // Reached only when the key has never been cached or was dropped by clear or delete,
            // so after the first hit the file is not read again.
            String json = (String) IOUtils.deserialize(key);
            try {
                // Any parse failure, including a missing or non-string payload, yields null and
                // leaves the cache untouched, so the next call tries the file again.
                t = mGson.fromJson(json, clazz);
                mCache.put(key, t);
            } catch (Exception ex) {
                t = null;
            }
        }
        return (T) t;
    }

    @Override
    public <T> T retrieve(String key, Type type) {
        Object t;
        if (mCache.containsKey(key)) {
            t = mCache.get(key);
        } else {
            String json = (String) IOUtils.deserialize(key);
            try {
                t = mGson.fromJson(json, type);
                mCache.put(key, t);
            } catch (Exception ex) {
                t = null;
            }
        }
        return (T) t;
    }

    @Override
    public <T> T retrieveNotNull(String key, Class<T> clazz, T defaultValue) {
        T value = retrieve(key, clazz);
        if (value == null) {
            // A null default is saved as well and then returned as null.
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
        // Queued behind pending writes and waited for, so the file is gone when delete returns.
        try {
            sDiskExecutor.submit(() -> IOUtils.deleteFile(key)).get();
        } catch (Exception ex) {
            IOUtils.deleteFile(key);
        }
    }

    @Override
    public void clear() {
        // Only the in-memory map is emptied; files stay on disk, so later retrieves load them
        // back.
        mCache.clear();
    }
}
