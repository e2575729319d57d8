/*
 * A list fragment base that keeps its launch arguments in a retained helper fragment so they
 * survive recreation, and looks up callback objects from its host when attached. onCreate first
 * settles a tag suffix, then finds or adds the helper under a tag made from the class name plus
 * that suffix, and fills the helper's cache from the arguments when the cache is empty or a
 * refresh is forced. Subclasses then read values with hasRetainedValueForKey and getReatinedValue
 * and store new ones with retainValue. It also shows, updates and dismisses one progress dialog
 * per fragment class.
 */
package com.brarerix.truffle.core.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.ProgressDialogFragment;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseListFragment extends ListFragment {

	/**
	 * The logger is keyed by the runtime class name, so each subclass logs under its own name.
	 */
	protected final Logger LOGGER = Truffle.getLogger(getClass().getName());

	/**
	 * As an argument this key holds a shared-memory id whose object is the suffix string; in saved
	 * state it holds the suffix string itself.
	 */
	public static final String ArgFragmentTagSuffix = "argFragSuffix";
	/**
	 * This key is read from the retained cache. The cache holds only objects resolved from integer
	 * arguments, so the argument must be a shared-memory id whose object is a Boolean.
	 */
	public static final String ArgAllowBackPress = "argAllowBackPress";

	protected BaseRetainedArgsNonUIFragment mRetainedNonUIFragment;
	protected String mFragmentTagSuffix;

	/**
	 * Stays true unless a non-null retained value for ArgAllowBackPress is found in onCreate.
	 */
	private boolean mAllowBackPress = true;

	/**
	 * Filled in onAttach for each class from addCallbackClasses and emptied in onDetach, so
	 * lookups only succeed while the fragment is attached.
	 */
	private Map<Class, Object> mCallbackLookup = new HashMap<Class, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager fm = getFragmentManager();
		// Arguments take precedence over saved state. The key is removed afterwards, so a later
		// recreation that reuses this arguments Bundle falls through to the saved-state branch.
		if (getArguments() != null && getArguments().containsKey(ArgFragmentTagSuffix)) {
			int fragmentSuffix = getArguments().getInt(ArgFragmentTagSuffix);

			// The suffix must be set before getRetainedNonUiFragmentTag is called below, because
			// the tag appends it.
			mFragmentTagSuffix = (String) getSharedMemory().getObject(fragmentSuffix);

			getArguments().remove(ArgFragmentTagSuffix);
		} else if (savedInstanceState != null) {
			mFragmentTagSuffix = savedInstanceState.getString(ArgFragmentTagSuffix);
		}
		// A helper left by an earlier instance with the same class and suffix is reused, along
		// with its cache.
		mRetainedNonUIFragment = (com.brarerix.truffle.core.fragment.base.BaseRetainedArgsNonUIFragment) fm
				.findFragmentByTag(getRetainedNonUiFragmentTag());
		if (mRetainedNonUIFragment == null) {
			mRetainedNonUIFragment = new BaseRetainedArgsNonUIFragment();

			// commit() runs later, but the new helper is kept in the field, so the rest of
			// onCreate can use it before the transaction executes.
			fm.beginTransaction().add(mRetainedNonUIFragment, getRetainedNonUiFragmentTag()).commit();
		}

		// A forced refresh applies only to a first creation. A recreated fragment keeps the values
		// it may have changed through retainValue.
		boolean forceUpdate = forceUpdateCacheFromBundle() && (savedInstanceState == null);
		Bundle args = getArguments();

		Map<String, Object> memCache = mRetainedNonUIFragment.getObjectMemCache();
		// On recreation the retained helper still holds its map, so the arguments are not read
		// again unless forceUpdate is set.
		if (memCache == null || memCache.size() == 0 || forceUpdate) {
			mRetainedNonUIFragment.cacheValuesFromBundle(args);
		}

		if (hasRetainedValueForKey(ArgAllowBackPress)) {
			// The retained value must be a Boolean, or this cast throws ClassCastException.
			mAllowBackPress = (Boolean) getReatinedValue(ArgAllowBackPress);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The suffix string itself is saved, not its shared-memory id, so the same helper tag can
		// be rebuilt after recreation.
		outState.putString(ArgFragmentTagSuffix, mFragmentTagSuffix);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// enable nested scrolling
		ViewCompat.setNestedScrollingEnabled(getListView(), true);
	}

	/**
	 * Subclasses return true to reload the cache from the arguments on a first creation, even when
	 * a reused helper already has values.
	 */
	protected boolean forceUpdateCacheFromBundle() {
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		List<Class> callbackClasses = getCallbackClasses();
		if (!CollectionUtils.isEmpty(callbackClasses)) {
			for (Class callbackClazz : callbackClasses) {
				// Whatever FragmentUtils.getCallback returns is stored, including null.
				Object callback = FragmentUtils.getCallback(this, callbackClazz);

				mCallbackLookup.put(callbackClazz, callback);
			}
		}
	}

	/**
	 * Clearing the map on detach makes getCallback return null until the next onAttach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// cleanup memory
		mCallbackLookup.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the destroyed fragment to the app-wide reference watcher.
		Truffle.getRefWatcher().watch(this);
	}

	@Deprecated
	protected void adjustUIForActionBarOverlay() {
	}

	public boolean allowBackPress() {
		return mAllowBackPress;
	}

	/**
	 * Copies the subclass list into a new list; a null or empty list from addCallbackClasses
	 * yields an empty list.
	 */
	private List<Class> getCallbackClasses() {
		List<Class> clazList = new ArrayList<Class>();

		List<Class> newClazList = addCallbackClasses();
		if (!CollectionUtils.isEmpty(newClazList)) {
			clazList.addAll(newClazList);
		}

		if (!CollectionUtils.isEmpty(clazList)) {

		}

		return clazList;
	}

	public void showProgressDialogFragment(int loadingStatusResId) {
		String loadingStatus = getResources().getString(loadingStatusResId);

		showProgressDialogFragment(loadingStatus);
	}

	protected void showProgressDialogFragment(String loadingStatus) {
		Bundle args = new Bundle();
		args.putString("argCustomLoadingStatus", loadingStatus);
		BaseActivity baseActivity = (BaseActivity) getActivity();
		// The dialog tag comes from the class's simple name, so a second call replaces or reuses
		// the same dialog slot.
		FragmentUtils.showDialogFragment(baseActivity, ProgressDialogFragment.class, args, getProgressDialogFragmenTag(), this);
	}

	/**
	 * Does nothing when no dialog with this class's tag is showing.
	 */
	protected void updateProgessDialogFragmentStatus(int loadingStatusResId) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
		Fragment prev = fragmentManager.findFragmentByTag(getProgressDialogFragmenTag());
		if (prev != null) {
			// if found just update
			String loadingStatus = getResources().getString(loadingStatusResId);
			((ProgressDialogFragment) prev).updateStatus(loadingStatus);
		}
	}

	public void dismissProgressDialogFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		final String dialogFragmentTag = getProgressDialogFragmenTag();
		// A null fragment manager means the fragment is not attached, so no lookup is done.
		// commitAllowingStateLoss lets the dismissal run after state has been saved without
		// throwing.
		Fragment prev = fragmentManager == null ? null : fragmentManager.findFragmentByTag(dialogFragmentTag);
		if (prev != null && isAdded()) {
			fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	/**
	 * For example, a class MyListFragment gets "MyListFragment:progress:dialogFragmentTag", which
	 * every instance of that class shares.
	 */
	private String getProgressDialogFragmenTag() {
		return getClass().getSimpleName() + ":progress:dialogFragmentTag";
	}

	/**
	 * Hook for subclasses listing the callback types to resolve in onAttach.
	 */
	protected List<Class> addCallbackClasses() {
		return new ArrayList<Class>();
	}

	/**
	 * Returns null before onAttach, after onDetach, and for types not listed by
	 * addCallbackClasses.
	 */
	protected <T> T getCallback(Class<T> clz) {
		return mCallbackLookup == null ? null : (T) mCallbackLookup.get(clz);
	}

	// retained non ui fragment methods
	protected String getRetainedNonUiFragmentTag() {
		// Built from the current suffix, so it must be called only after onCreate has resolved
		// mFragmentTagSuffix. With suffix "2" the tag is the class name plus
		// ":retainedArgsNonUIFragmentTag2".
		String tag = getClass().getName() + ":retainedArgsNonUIFragmentTag";
		if (mFragmentTagSuffix != null) {
			tag = tag + mFragmentTagSuffix;
		}
		return tag;
	}

	protected boolean hasRetainedValueForKey(String key) {
		// True only when the key is present with a non-null value.
		return mRetainedNonUIFragment.hasCachedValue(key) && mRetainedNonUIFragment.getCachedValue(key) != null;
	}

	@SuppressWarnings("unchecked")
	protected <T> T getReatinedValue(String key) {
		return (T) mRetainedNonUIFragment.getCachedValue(key);
	}

	/**
	 * Stored only in the retained helper, so it survives recreation but is not written to shared
	 * memory.
	 */
	protected void retainValue(String key, Object value) {
		mRetainedNonUIFragment.putValueInCache(key, value);
	}

	/**
	 * Returns an int id that can be placed in another fragment's arguments; that fragment's helper
	 * resolves it in cacheValuesFromBundle.
	 */
	protected int retainValueInSharedMemory(Object value) {
		return getSharedMemory().setObject(value);
	}

	/**
	 * Takes ids returned by retainValueInSharedMemory.
	 */
	protected void removeValuesFromSharedMemory(List<Integer> objectIds) {
		getSharedMemory().removeAllObjects(objectIds);
	}

	protected SharedMemory getSharedMemory() {
		return Truffle.getSharedMemory();
	}

}
