/*
 * Headless holder that keeps the displayed suggestion and its module, so that SuggestionFragment
 * can find them again by tag after it is recreated; it stores the references exactly as given.
 */
package com.brarerix.android.ui.common.suggestion;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;

public class SuggestionRetainedFragment extends BaseNonUiFragment {

	private Suggestion mSuggestion;
	private Module mModule;

	public Suggestion getSuggestion() {
		return mSuggestion;
	}
	public void setSuggestion(Suggestion suggestion) {
		mSuggestion = suggestion;
	}


	public Module getModule() {
		return mModule;
	}


	public void setModule(Module module) {
		this.mModule = module;
	}

}
