/*
 * Keeps a size-bounded, grouped LRU cache of views that outlives an activity re-creation by
 * storing it in a retained, UI-less fragment found by tag. getInstance finds or adds that fragment
 * and returns the cache it already holds, or creates a cache and stores it there. Reads are
 * one-shot: getViewFromCache removes the view it returns, so each put hands out a view at most
 * once.
 */
package com.brarerix.truffle.core.cache;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class ViewCacheImpl implements ViewCache {
    private GroupedLruCache<View> mCacheMap;

    /**
     * @param fragmentManager can be null, in that case a new cache is created on every call.
     */
    public static ViewCache getInstance(FragmentManager fragmentManager, int maxCacheSize) {
        return getInstance(fragmentManager, "defaultTag", maxCacheSize);
    }

    /**
     * Calls to this method can pass the fragment manager = null, In which case the caching is not going to work well.
     */
    public static ViewCache getInstance(FragmentManager fragmentManager, String tag, int maxCacheSize) {
        ViewCache viewCache = null;
        RetainFragment fragToReturn = null;
        // Without a fragment manager no fragment is consulted, and each call returns a new, empty
        // cache.
        if (fragmentManager != null) {
            RetainFragment retainFragment = getRetainFragment(fragmentManager, tag);
            viewCache = (ViewCacheImpl) retainFragment.getObject();
            fragToReturn = retainFragment;
        }

        if (viewCache == null) {
            viewCache = new ViewCacheImpl(maxCacheSize);
            if (fragToReturn != null) {
                fragToReturn.setObject(viewCache);
            }
        }
        return viewCache;
    }

    private static RetainFragment getRetainFragment(FragmentManager fragmentManager, String tag) {
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(tag);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            // commitAllowingStateLoss lets the fragment be added even after the host's state has
            // been saved; the fragment is returned at once, before the transaction runs.
            fragmentManager.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
        }
        return retainFragment;
    }

    private ViewCacheImpl(int maxCacheSize) {
        super();
        mCacheMap = new GroupedLruCache<>(maxCacheSize);
    }

    @Override
    public boolean addViewToCache(Key key, View cacheableObject) {
        // A null key is refused with false instead of being passed to put.
        if (mCacheMap != null && key != null) {
            mCacheMap.put(key, cacheableObject);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getViewFromCache(Key key) {
        if (mCacheMap != null) {
            View view = mCacheMap.get(key);
            mCacheMap.remove(key);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void clearGroup(String group) {
        if (mCacheMap != null) {
            mCacheMap.clearGroup(group);
        }
    }

    @Override
    public void clear() {
        if (mCacheMap != null) {
            // evictAll empties every group at once, unlike clearGroup.
            mCacheMap.evictAll();
        }
    }

    public static class RetainFragment extends Fragment {
        private Object mObject;

        /**
         * Retaining the instance is what lets the cache held in mObject outlive an activity
         * re-creation.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // retain this fragment
            setRetainInstance(true);
        }

        public void setObject(Object object) {
            mObject = object;
        }

        public Object getObject() {
            return mObject;
        }
    }
}
