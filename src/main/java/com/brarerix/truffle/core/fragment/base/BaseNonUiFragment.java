/*
 * A base for fragments without UI that calls setRetainInstance(true) in onCreate, so the same
 * instance survives activity recreation.
 */
package com.brarerix.truffle.core.fragment.base;

import android.os.Bundle;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

public class BaseNonUiFragment extends BaseFragment {

	protected final Logger LOGGER = Truffle.getLogger(getClass());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
	}
}
