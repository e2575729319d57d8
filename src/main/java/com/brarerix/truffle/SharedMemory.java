/*
 * Lets callers hand an object across by integer ID: setObject stores it under a new ID and
 * getObject returns it once, removing it. IDs count up from zero in a single process-wide
 * instance, and the cache methods are synchronized.
 */
package com.brarerix.truffle;

import android.util.SparseArray;

import java.util.List;

public class SharedMemory {

    private SparseArray<Object> cache;
    private Integer objectIdSeed;
    private static SharedMemory sharedInstance;

    private SharedMemory() {
        cache = new SparseArray<>();
        objectIdSeed = 0;
    }

    public static SharedMemory getInstance() {
        if(sharedInstance == null) {
            sharedInstance = new SharedMemory();
        }
        return sharedInstance;
    }

    public synchronized Integer setObject(Object o) {
        Integer objectId = getNewId();
        cache.put(objectId, o);
        return objectId;
    }

    public synchronized Object getObject(Integer id) {
        // Reading also removes the entry, so a second getObject with the same ID returns null.
        Object object = cache.get(id);
        cache.remove(id);
        return object;
    }

    public synchronized void removeObject(Integer id) {
        cache.remove(id);
    }

    public synchronized void removeAllObjects(List<Integer> objectIds) {
        for (Integer objectId : objectIds) {
            cache.remove(objectId);
        }
    }

    private synchronized Integer getNewId() {
        return objectIdSeed++;
    }
}
