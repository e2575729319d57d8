/*
 * Declares a single method that returns a list of retained fragments.
 */
package com.brarerix.truffle.core.fragment.base;

import android.support.v4.app.Fragment;

import java.util.List;

public interface RetainedFragmentManager {

    List<Fragment> getRetainedFragments();
}
