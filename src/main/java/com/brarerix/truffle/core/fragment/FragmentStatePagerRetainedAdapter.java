package com.brarerix.truffle.core.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.brarerix.truffle.core.fragment.base.RetainedFragmentManager;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Pager adapter base that removes the fragments a page reports as retained before that page is
 * destroyed. destroyItem collects the list only from pages that implement RetainedFragmentManager.
 * It removes every fragment in the list in one transaction, commits it even if state has already
 * been saved, and then passes the page on to the superclass.
 */
public abstract class FragmentStatePagerRetainedAdapter extends
        FragmentStatePagerAdapter {

    public FragmentStatePagerRetainedAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        List<Fragment> retainedFragments = null;
        if (fragment instanceof RetainedFragmentManager) {
            RetainedFragmentManager retainedFragment =
                    (RetainedFragmentManager) fragment;
            retainedFragments = retainedFragment.getRetainedFragments();
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.
                beginTransaction();
        // A null or empty list still commits an empty transaction before the page is destroyed.
        if (!CollectionUtils.isEmpty(retainedFragments)) {
            for (Fragment retainedFragment : retainedFragments) {
                fragmentTransaction.remove(retainedFragment);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
        super.destroyItem(container, position, object);
    }
}
