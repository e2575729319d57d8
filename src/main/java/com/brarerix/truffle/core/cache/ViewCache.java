package com.brarerix.truffle.core.cache;

import android.view.View;

/**
 * Caches views based on key.
 * Use getInstance(...) methods instead of constructor.
 */
public interface ViewCache {
    /**
     * Returns false and caches nothing when key is null.
     */
    boolean addViewToCache(Key key, View cacheableObject);

    /**
     * After getting the view the view cache gets cleaned up.
     */
    View getViewFromCache(Key key);

    /**
     * A null group removes nothing.
     */
    void clearGroup(String group);

    void clear();
}
