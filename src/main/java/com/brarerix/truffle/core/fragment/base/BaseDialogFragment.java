package com.brarerix.truffle.core.fragment.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialog base that keeps its arguments in a retained non-UI helper fragment, so the values outlive
 * re-creation, and looks up host callbacks on attach. onCreate finds or adds the helper under a
 * per-class tag. It fills the helper's cache from the arguments bundle when the cache is empty or
 * a forced refresh is due, then reads the title, message, user info and outside-touch flag from
 * it. onCreateView applies that flag as cancelability. Dismissal removes the helper, and onStop
 * frees from shared memory every Integer argument, treated as an object id. Subclasses name
 * callback interfaces in addCallbackClasses and fetch them with getCallback.
 */
public class BaseDialogFragment extends DialogFragment {

    public static final String ArgDialogMessage = "argDialogMessage";
    public static final String ArgDialogTitle = "argDialogTitle";
    public static final String ArgDialogUserInfo = "argDialogUserInfo";
    public static final String ArgDismissDialogOnOutsideTouch = "argDismissDialogOnOutsideTouch";

    private String mTitle;
    private String mMessage;
    private Object mUserInfo;
    protected final Logger LOGGER = Truffle.getLogger(this.getClass().getName());
    protected Map<Class,Object> mCallbackLookup;
    protected BaseRetainedArgsNonUIFragment mRetainedNonUIFragment;
    protected boolean mDismissDialogOnOutsideTouch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        //If it returns, reuse it.
        mRetainedNonUIFragment =
                (BaseRetainedArgsNonUIFragment) fm.findFragmentByTag(
                        getRetainedNonUiFragmentTag());
        if (mRetainedNonUIFragment == null) {
            //Create a new one and add it.
            mRetainedNonUIFragment = new BaseRetainedArgsNonUIFragment();
            // The local reference is used right below, so the cache can be read without looking
            // the helper up again through the manager.
            fm.beginTransaction()
                    .add(mRetainedNonUIFragment, getRetainedNonUiFragmentTag())
                    .commit();
        }

        // A forced refresh applies only on first creation. With a saved state the cached values
        // win, so values stored through retainValue survive re-creation.
        boolean forceUpdate = forceUpdateCacheFromBundle() &&
                null == savedInstanceState;
        Bundle args = getArguments();
        Map objectMemCache =
                mRetainedNonUIFragment.getObjectMemCache();
        //Found nothing in cache, cache all known objects from args bundle.
        if (null == objectMemCache || objectMemCache.size() == 0 ||
                forceUpdate) {
            // For example, a first open finds an empty cache and copies the bundle. After a
            // rotation the reused helper already has entries, so the bundle is skipped.
            mRetainedNonUIFragment.cacheValuesFromBundle(args);
        }

        if (hasRetainedValueForKey(ArgDialogTitle)) {
            mTitle = getReatinedValue(ArgDialogTitle);
        }

        if (hasRetainedValueForKey(ArgDialogMessage)) {
            mMessage = getReatinedValue(ArgDialogMessage);
        }

        if (hasRetainedValueForKey(ArgDialogUserInfo)) {
            mUserInfo = getReatinedValue(ArgDialogUserInfo);
        }
        if (hasRetainedValueForKey(ArgDismissDialogOnOutsideTouch)) {
            // The value stored under this key must be a Boolean for the cast to succeed.
            mDismissDialogOnOutsideTouch = (Boolean) getReatinedValue(ArgDismissDialogOnOutsideTouch);
        }
    }

    /**
     * Routes the shown AlertDialog's positive button straight to the action: the builder's button
     * handler always closes the dialog, so here only the action decides whether it stays open.
     * Call it after super.onStart(), which shows the dialog.
     */
    protected void routePositiveButton(Runnable action) {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> action.run());
        }
    }

    protected boolean forceUpdateCacheFromBundle() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreate has already run, so the flag holds the retained value. false makes the dialog
        // non-cancelable by both back press and outside touch.
        setCancelable(mDismissDialogOnOutsideTouch);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private String getRetainedNonUiFragmentTag() {
        return this.getClass().getName() + ":dialogNonUiRetainedFragmentTag";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The helper goes before the superclass handles dismissal, so the next dialog of this
        // class starts with a fresh cache.
        removeNonUiRetainedFragment();
        super.onDismiss(dialog);
    }
    
    protected void removeNonUiRetainedFragment() {
        FragmentManager fm = getFragmentManager();
        if(fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            if(transaction != null) {
                Fragment prev = fm.findFragmentByTag(getRetainedNonUiFragmentTag());
                if (prev != null) {
                    transaction.remove(prev);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onStop() {
        removeValuesPassedAsArgsFromSharedMemory();
        super.onStop();
    }

    /**
     * Developers should remove all the objects retained in the shared memory
     * using args bundle values.
     */
    protected void removeValuesPassedAsArgsFromSharedMemory() {
        //Save object keys received in the arguments.
        Bundle args = getArguments();
        if (args != null) {
            Set<String> keys = args.keySet();
            List<Integer> objectIds = new ArrayList();
            for (String key : keys) {
                Object value = args.get(key);
                // Every Integer-valued argument counts as a shared-memory object id. An argument
                // holding 42 causes object 42 to be removed, and other value types are skipped.
                if (value instanceof Integer) {
                    int id = (int) value;
                    objectIds.add(id);
                }
            }
            //Remove all shared memory objects.
            getSharedMemory().removeAllObjects(objectIds);
        }
    }

    /**
     * The new fragment receives this dialog's own arguments bundle, so it sees the same keys,
     * including any shared-memory ids.
     */
    protected Fragment createFragmentWithArguments(Class clazz) {
        Fragment fragment = Fragment.instantiate(getActivity(),
                clazz.getName());
        Bundle args = getArguments();
        fragment.setArguments(args);
        return fragment;
    }

    public Object getUserInfo() {
        return mUserInfo;
    }

    /**
     * This and the retained-value helpers below require onCreate to have run, because
     * mRetainedNonUIFragment is assigned there.
     */
    protected boolean hasRetainedValueForKey(String key) {
        return mRetainedNonUIFragment.hasCachedValue(key);
    }


    /**
     * The cast is unchecked, so the caller's expected type must match what was cached under the
     * key, or a ClassCastException appears at the assignment.
     */
    protected <T> T getReatinedValue(String key) {
        return (T) mRetainedNonUIFragment.getCachedValue(key);
    }


    protected void retainValue(String key, Object value) {
        mRetainedNonUIFragment.putValueInCache(key, value);
    }

    protected void removeValuesFromSharedMemory(List<Integer> objectIds) {
        getSharedMemory().removeAllObjects(objectIds);
    }

    /**
     * Returns the id shared memory gives the object. Passing that id as an Integer argument lets
     * onStop remove the object again.
     */
    protected int retainValueInSharedMemory(Object value) {
        return getSharedMemory().setObject(value);
    }

    private SharedMemory getSharedMemory() {
        return Truffle.getSharedMemory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        addCallbackClass();
    }

    protected void addCallbackClass() {
        // The lookup is rebuilt on every attach, so entries from a previous host are not kept.
        mCallbackLookup = new HashMap<>();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Truffle.getRefWatcher().watch(this);
    }

    private List<Class> getCallbackClasses() {
        List<Class> clazList = new ArrayList<>();
        List<Class> newClazList = addCallbackClasses();
        if (!CollectionUtils.isEmpty(newClazList)) {
            clazList.addAll(newClazList);
        }
        // Null stands for no callbacks, and addCallbackClass then skips its loop.
        if (CollectionUtils.isEmpty(clazList)) {
            clazList = null;
        }
        return clazList;
    }

    protected List<Class> addCallbackClasses() {
        return new ArrayList();
    }

    protected Object getCallback(Class clz) {
        // A class not returned by addCallbackClasses has no entry, so the lookup gives null.
        return mCallbackLookup.get(clz);
    }

    protected String getDialogTitle() {
        return mTitle;
    }

    protected String getDialogMessage() {
        return mMessage;
    }

}
