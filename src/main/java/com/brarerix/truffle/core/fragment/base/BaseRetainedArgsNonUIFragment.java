/*
 * Keeps a string-keyed object map that lives as long as this retained fragment.
 * cacheValuesFromBundle fills it by treating each Integer argument as a shared-memory id and
 * storing the resolved object under the same key, while putValueInCache writes directly.
 */
package com.brarerix.truffle.core.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A retained helper fragment caching the arguments of fragments such as {@link BaseUIFragment} across orientation changes etc
 */
public class BaseRetainedArgsNonUIFragment extends Fragment {

	protected final Logger LOGGER = Truffle.getLogger(getClass().getName());

	/**
	 * Never replaced, so getObjectMemCache always returns the same map. Owners check its size to
	 * tell whether it has been filled yet.
	 */
	private Map<String, Object> mObjectMemCache = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
	}

	public Map<String, Object> getObjectMemCache() {
		return mObjectMemCache;
	}

	// cacheing object from incoming bundle
	public void cacheValuesFromBundle(Bundle args) {
		if (args != null) {
			Set<String> keys = args.keySet();

			for (String key : keys) {
				Object obj = args.get(key);
				// Non-Integer entries are skipped. For example, arguments {argAllowBackPress: 7,
				// title: "x"} cache only argAllowBackPress, mapped to sharedMemory.getObject(7).
				if (obj instanceof Integer) {
					cacheValueForKey(key, args.getInt(key));
				}
			}
		}
	}

	private void cacheValueForKey(String key, int sharedMemoryObjectId) {
		SharedMemory sharedMemory = getSharedMemory();
		Object value = sharedMemory.getObject(sharedMemoryObjectId);
		// A missing id still stores null under the key, so containsKey is true but hasCachedValue
		// is false.
		if (value == null) {
			LOGGER.LOGW("SharedMemory: NULL value found for key - %s with id - %s", key, String.valueOf(sharedMemoryObjectId));
		}

		mObjectMemCache.put(key, value);
	}

	public Object getCachedValue(String key) {
		return mObjectMemCache.get(key);
	}

	public boolean hasCachedValue(String key) {
		return mObjectMemCache.containsKey(key) && (mObjectMemCache.get(key) != null);
	}

	public void putValueInCache(String key, Object value) {
		mObjectMemCache.put(key, value);
	}

	private SharedMemory getSharedMemory() {
		return Truffle.getSharedMemory();
	}
}
