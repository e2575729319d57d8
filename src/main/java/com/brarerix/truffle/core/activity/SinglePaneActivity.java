/*
 * Hosts one content fragment in R.id.content_frame and keeps the activity title when the activity
 * is re-created. On a fresh start the subclass supplies the fragment through onCreatePane. After
 * re-creation the fragment is looked up by getContentFragmentTag and the title is read from the
 * saved bundle. The fragment is then placed into the frame and the title is applied again. The int
 * overload of setActivityTitle resolves the resource and calls the string overload, which stores
 * mTitle, and onSaveInstanceState writes that value. Every replaceContentFragment overload
 * delegates to the six-argument form, which stores the new fragment as the current one.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.FragmentUtils;

public abstract class SinglePaneActivity extends BaseActivity {
    public static final String SINGLE_PANE_FRAGMENT_TAG = "single_pane";
    private Fragment mFragment;
    protected String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mFragment = onCreatePane();
        } else {
            mFragment = getSupportFragmentManager().findFragmentByTag(getContentFragmentTag());
            mTitle = (String) savedInstanceState.get("activityTitle");
            if (mFragment.isDetached()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, getContentFragmentTag()).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, getContentFragmentTag()).commit();
        if (mTitle != null) {
            setActivityTitle(mTitle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty or null title is not saved, so after a restore mTitle stays null and no title
        // is set.
        if (!TextUtils.isEmpty(mTitle)) {
            outState.putString("activityTitle", mTitle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setActivityTitle(int titleRsrcId) {
        String title = getResources().getString(titleRsrcId);
        setActivityTitle(title);
    }

    @Override
    public void setActivityTitle(String title) {
        mTitle = title;
        super.setActivityTitle(title);
    }

    public Fragment getFragment() {
        return mFragment;
    }

    protected abstract Fragment onCreatePane();

    /**
     * Uses the standard content tag, no animation, no back stack entry and no target fragment.
     */
    protected void replaceContentFragment(Class fragmentClazz, Bundle args) {
        replaceContentFragment(fragmentClazz, args, getContentFragmentTag(), false, false, null);
    }

    protected void replaceContentFragment(Class fragmentClazz, Bundle args, String toTag) {
        replaceContentFragment(fragmentClazz, args, toTag, false, false, null);
    }

    protected void replaceContentFragment(Class fragmentClazz, Bundle args, String toTag, boolean animate, boolean addToBackStack) {
        replaceContentFragment(fragmentClazz, args, toTag, animate, addToBackStack, null);
    }

    protected void replaceContentFragment(Class fragmentClazz, Bundle args, String toTag, boolean animate, boolean addToBackStack, Fragment targetFragment) {
        mFragment = FragmentUtils.replaceFragment(this, R.id.content_frame, fragmentClazz, args, toTag, animate, addToBackStack, targetFragment);
    }

    @NonNull
    protected String getContentFragmentTag() {
        return SINGLE_PANE_FRAGMENT_TAG;
    }
}
