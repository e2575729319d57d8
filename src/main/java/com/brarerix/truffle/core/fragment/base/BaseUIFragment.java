/*
 * A UI fragment base that keeps its launch arguments in a retained helper fragment, finding or
 * adding it in onCreate under a tag made from the class name plus an optional suffix. It fills the
 * helper's cache from the arguments only when the cache is empty or a refresh is forced, then
 * exposes read and write access to it. It also manages one progress dialog per class and reports
 * screen and action events to the analytics tracker for the current registered screen.
 */
package com.brarerix.truffle.core.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.analytics.Action;
import com.brarerix.truffle.analytics.ScreenRegistrar;
import com.brarerix.truffle.analytics.tracker.AnalyticTracker;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.ProgressDialogFragment;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.Map;

public class BaseUIFragment extends BaseFragment {

	/**
	 * The logger is keyed by the runtime class, so each subclass logs under its own name.
	 */
	protected final Logger LOGGER = Truffle.getLogger(getClass());

	/**
	 * As an argument this key holds a shared-memory id of the suffix string; in saved state it
	 * holds the string itself.
	 */
	public static final String ArgFragmentTagSuffix = "argFragSuffix";
	/**
	 * Read from the retained cache, so the argument must be a shared-memory id of a Boolean.
	 */
	public static final String ArgAllowBackPress = "argAllowBackPress";

	protected BaseRetainedArgsNonUIFragment mRetainedNonUIFragment;
	protected String mFragmentTagSuffix;
	private AnalyticTracker mAnalyticTracker;

	private boolean mAllowBackPress = true;

	public BaseUIFragment() {
		// The tracker is fetched in the no-arg constructor, which also runs when Android recreates
		// the fragment, so every instance has one before attach.
		mAnalyticTracker = Truffle.getAnalyticTracker();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager fm = getFragmentManager();
		// Arguments win over saved state. Removing the key lets a later recreation with the same
		// arguments Bundle use the saved suffix instead.
		if (getArguments() != null && getArguments().containsKey(ArgFragmentTagSuffix)) {
			int fragmentSuffix = getArguments().getInt(ArgFragmentTagSuffix);

			// Must run before getRetainedNonUiFragmentTag, which appends this suffix.
			mFragmentTagSuffix = (String) getSharedMemory().getObject(fragmentSuffix);

			getArguments().remove(ArgFragmentTagSuffix);
		} else if (savedInstanceState != null) {
			mFragmentTagSuffix = savedInstanceState.getString(ArgFragmentTagSuffix);
		}
		mRetainedNonUIFragment = (BaseRetainedArgsNonUIFragment) fm.findFragmentByTag(getRetainedNonUiFragmentTag());
		if (mRetainedNonUIFragment == null) {
			mRetainedNonUIFragment = new BaseRetainedArgsNonUIFragment();

			// commitAllowingStateLoss lets the helper be added without throwing even if the host's
			// state has already been saved.
			fm.beginTransaction().add(mRetainedNonUIFragment, getRetainedNonUiFragmentTag()).commitAllowingStateLoss();
		}

		// A forced reload applies only on first creation, so values changed through retainValue
		// survive recreation.
		boolean forceUpdate = forceUpdateCacheFromBundle() && (savedInstanceState == null);
		Bundle args = getArguments();

		Map<String, Object> memCache = mRetainedNonUIFragment.getObjectMemCache();
		// A reused helper keeps its map across recreation, so the arguments are read again only
		// when the map is empty or forceUpdate is set.
		if (memCache == null || memCache.size() == 0 || forceUpdate) {
			mRetainedNonUIFragment.cacheValuesFromBundle(args);
		}

		if (hasRetainedValueForKey(ArgAllowBackPress)) {
			// The retained value must be a Boolean, or this cast throws.
			mAllowBackPress = (Boolean) getReatinedValue(ArgAllowBackPress);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The plain suffix string is saved so the same helper tag can be rebuilt.
		outState.putString(ArgFragmentTagSuffix, mFragmentTagSuffix);
	}

	protected boolean forceUpdateCacheFromBundle() {
		return false;
	}

	private String getRetainedNonUiFragmentTag() {
		// With suffix "2" the tag is the class name plus ":retainedArgsNonUIFragmentTag2"; without
		// a suffix, all instances of one class share one helper.
		String tag = getClass().getName() + ":retainedArgsNonUIFragmentTag";
		if (mFragmentTagSuffix != null) {
			tag = tag + mFragmentTagSuffix;
		}
		return tag;
	}

	public boolean allowBackPress() {
		return mAllowBackPress;
	}

	protected boolean hasRetainedValueForKey(String key) {
		// hasCachedValue already requires a non-null value.
		return mRetainedNonUIFragment.hasCachedValue(key);
	}

	protected Object getReatinedValue(String key) {
		return mRetainedNonUIFragment.getCachedValue(key);
	}

	protected void retainValue(String key, Object value) {
		mRetainedNonUIFragment.putValueInCache(key, value);
	}

	protected int retainValueInSharedMemory(Object value) {
		return getSharedMemory().setObject(value);
	}

	protected SharedMemory getSharedMemory() {
		return Truffle.getSharedMemory();
	}

	public void showProgressDialogFragment(int loadingStatusResId) {
		String loadingStatus = ResourceUtils.stringFromResource(loadingStatusResId);
		showProgressDialogFragment(loadingStatus);
	}

	protected void showProgressDialogFragment(String loadingStatus) {
		Bundle args = new Bundle();
		args.putString("argCustomLoadingStatus", loadingStatus);

		BaseActivity baseActivity = (BaseActivity) getActivity();
		// Does nothing while detached, since there is no activity to show the dialog in.
		if (baseActivity != null) {
			FragmentUtils.showDialogFragment(baseActivity, ProgressDialogFragment.class, args, getProgressDialogFragmenTag(), this);
		}
	}

	protected void updateProgessDialogFragmentStatus(int loadingStatusResId) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		if (baseActivity == null) {
			Log.e("error", "Activity is null");
		} else {
			FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
			Fragment prev = fragmentManager.findFragmentByTag(getProgressDialogFragmenTag());
			// Updates a showing dialog; otherwise it shows a new one with this status, so callers
			// can use it as show-or-update.
			if (prev != null) {
				// if found just update
				String loadingStatus = getResources().getString(loadingStatusResId);
				((ProgressDialogFragment) prev).updateStatus(loadingStatus);
			} else
				showProgressDialogFragment(loadingStatusResId);
		}
	}

	public void dismissProgressDialogFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		final String dialogFragmentTag = getProgressDialogFragmenTag();
		// Logs instead of throwing when the fragment is not attached.
		if (fragmentManager == null) {
			Log.e("error", "Fragment Manager is null");
		} else {
			Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentTag);
			// commitAllowingStateLoss lets the dismissal run after state is saved.
			if (prev != null && isAdded()) {
				fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
			}
		}

	}

	private String getProgressDialogFragmenTag() {
		// Shared by all instances of a class, for example "MyFragment:progress:dialogFragmentTag".
		return getClass().getSimpleName() + ":progress:dialogFragmentTag";
	}

	protected int getCurrentOrientation() {
		// Returns a Configuration orientation constant such as ORIENTATION_PORTRAIT or
		// ORIENTATION_LANDSCAPE.
		return getResources().getConfiguration().orientation;
	}

	protected void notifyScreenStarted() {
		mAnalyticTracker.notifyScreenStarted(ScreenRegistrar.getCurrentScreen());
	}

	protected void notifyScreenStopped() {
		mAnalyticTracker.notifyScreenStopped(ScreenRegistrar.getCurrentScreen());
	}

	protected void notifyAction(Action action) {
		// The action is registered before getCurrentScreen is read, so the reported screen
		// reflects that registration.
		ScreenRegistrar.register(action);
		mAnalyticTracker.notifyAction(ScreenRegistrar.getCurrentScreen(), action);
	}
}
