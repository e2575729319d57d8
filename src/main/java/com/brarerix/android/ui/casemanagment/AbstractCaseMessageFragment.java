/*
 * Keeps a case-with-profile in a headless fragment registered with the fragment manager under a
 * subclass-supplied tag, so a later instance using the same tag finds the same object. On activity
 * creation it looks that fragment up, adding a new one if none exists. If the fragment holds no
 * case yet, it fills it from the shared-memory value stored under a subclass-supplied key. The
 * case getters read through that fragment, so they depend on onActivityCreated having run first.
 */
package com.brarerix.android.ui.casemanagment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

public abstract class AbstractCaseMessageFragment extends BaseUIFragment {

  protected RetainedFragment mRetainedFragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentManager fm = getFragmentManager();

    // Reuse an existing instance so a case already stored in it is not lost.
    mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
    if (mRetainedFragment == null) {
      // The commit runs later, but the local reference is usable straight away, so the lookup
      // below does not wait for the transaction.
      mRetainedFragment = createRetainedFragment();
      fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
    }
    // Seed only when empty, so a case already held is never replaced by the argument value.
    UniversalCaseWithProfile universalCase = getUniversalCaseWithProfile();
    if (universalCase == null) {
      String argUniversalCase = getKeyForUniversalCaseArg();
      if (hasRetainedValueForKey(argUniversalCase)) {
        UniversalCaseWithProfile retainedUniversalCase = (UniversalCaseWithProfile) getReatinedValue(argUniversalCase);
        mRetainedFragment.setUniversalCaseWithProfile(retainedUniversalCase);
      }
    }
  }

  protected RetainedFragment createRetainedFragment() {
    return new RetainedFragment();
  }

  protected UniversalCase getUniversalCase() {
    return mRetainedFragment.getUniversalCase();
  }

  protected UniversalCaseWithProfile getUniversalCaseWithProfile() {
    return mRetainedFragment.getUniversalCaseWithProfile();
  }

  protected abstract String getKeyForUniversalCaseArg();

  protected abstract String getRetainedFragmentTag();

  public static class RetainedFragment extends UniversalCaseRetainedFragment {

    private UniversalCaseWithProfile mUniversalCaseWithProfile;

    @Override public UniversalCase getUniversalCase() {
      // Requires a case to have been set first; with none stored, this dereferences null.
      return mUniversalCaseWithProfile.getUniversalCase();
    }

    public UniversalCaseWithProfile getUniversalCaseWithProfile() {
      return mUniversalCaseWithProfile;
    }

    public void setUniversalCaseWithProfile(UniversalCaseWithProfile universalCase) {
      mUniversalCaseWithProfile = universalCase;
    }

  }

}
