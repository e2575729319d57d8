package com.brarerix.truffle.core.fragment.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base fragment that looks up host callbacks on attach and tracks whether it is between onStart
 * and onStop. onAttach asks addCallbackClasses which interfaces are wanted, resolves each through
 * FragmentUtils.getCallback and stores the result by class. onDetach clears the map, so
 * getCallback returns null while the fragment is not attached.
 */
public class BaseFragment extends Fragment {

	protected final Logger LOGGER = Truffle.getLogger(this.getClass().getName());
	private boolean mHasFragmentStarted = false;

	private Map<Class, Object> mCallbackLookup = new HashMap<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		List<Class> callbackClasses = getCallbackClasses();
		if (!CollectionUtils.isEmpty(callbackClasses)) {
            for (Class callbackClazz : callbackClasses) {
                Object callback = FragmentUtils.getCallback(this, callbackClazz);
                mCallbackLookup.put(callbackClazz, callback);
            }
        }
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbackLookup.clear();
	}

	/*
	 * INFO: Subclass should implement addCallbackClasses() correctly to return
	 * all callbacks it is interested in.
	 */
	private List<Class> getCallbackClasses() {
		List<Class> clazList = new ArrayList<>();
		List<Class> newClazList = addCallbackClasses();
		if (!CollectionUtils.isEmpty(newClazList)) {
			clazList.addAll(newClazList);
		}
		if (CollectionUtils.isEmpty(clazList)) {
			// Null stands for no callbacks, and onAttach then skips its loop.
			clazList = null;
		}
		return clazList;
	}

	protected List<Class> addCallbackClasses() {
		return new ArrayList();
	}

	protected <T> T getCallback(Class<T> clz) {
		return mCallbackLookup == null ? null : (T) mCallbackLookup.get(clz);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is set only after super.onStart() returns and cleared only after super.onStop()
		// returns, so it is still true while the superclass runs onStop.
		mHasFragmentStarted = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		mHasFragmentStarted = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Truffle.getRefWatcher().watch(this);
	}

	protected void setActivityTitle(int title) {
		// getActivity() is null while detached, so both title setters need the fragment to be
		// attached.
		getActivity().setTitle(title);
	}

    protected void setActivityTitle(String title) {
        getActivity().setTitle(title);
    }

	protected boolean hasFragmentStarted() {
		return mHasFragmentStarted;
	}

}
