/*
 * An LRU cache keyed by Key that can also drop every entry whose group matches a given name.
 * clearGroup walks a snapshot copy of the contents, so its removals do not disturb that iteration,
 * and a null group removes nothing.
 */
package com.brarerix.truffle.core.cache;

import android.util.LruCache;

import java.util.Map;

public class GroupedLruCache<Value> extends LruCache<Key, Value> {
    public GroupedLruCache(int maxSize) {
        super(maxSize);
    }

    public void clearGroup(String group) {
        if (group != null) {
            Map<Key, Value> snapshot = snapshot();
            if (snapshot != null) {
                for (Key key : snapshot.keySet()) {
                    if (group.equals(key.getGroup())) {
                        remove(key);
                    }
                }
            }
        }
    }
}
