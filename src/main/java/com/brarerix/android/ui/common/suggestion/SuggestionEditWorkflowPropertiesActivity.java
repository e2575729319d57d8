/*
 * Opens an editor for a single workflow property of a suggestion. onCreatePane reads the
 * Suggestion and the SuggestionWorkflowActionItem from the launching intent's shared memory. It
 * passes both, plus a true flag under "ArgShowsDoneButton", to a new
 * SuggestionEditWorkflowPropertiesFragment as shared-memory handles. When a selection fragment
 * reports done, the activity finishes without setting a result.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class SuggestionEditWorkflowPropertiesActivity extends SinglePaneActivity implements BaseItemSelectionFragment.Callbacks {
	
	/**
	 * Extra keys the launcher fills via putExtraWithSharedMemKey: the suggestion and the action
	 * item naming the property to edit.
	 */
	public static final String SuggestionSharedMemId = "SMID:argSuggestion:editWorkflowProperty:Activity";
	public static final String SuggestionUserInfo = "SMID:argSuggestionUserInfo:editWorkflowProperty:Activity";
	
	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected Fragment onCreatePane() {
		Suggestion suggestion = (Suggestion) getSharedMemObjectFromIntent(SuggestionSharedMemId);
		SuggestionEditWorkflowFragment.SuggestionWorkflowActionItem actionItem = (SuggestionEditWorkflowFragment.SuggestionWorkflowActionItem) getSharedMemObjectFromIntent(SuggestionUserInfo);
		
		SuggestionEditWorkflowPropertiesFragment fragment = new SuggestionEditWorkflowPropertiesFragment();
		
		Bundle args = new Bundle();
		args.putInt("argSuggestion:workflowProperties:edit", getSharedMemory().setObject(suggestion));
		args.putInt("argSuggestionPropertyInfo:workflowProperties:edit", getSharedMemory().setObject(actionItem));
		// The fragment receives handles, not objects, and resolves them from the same shared
		// memory.
		args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
		// The selected values are ignored and no result is set.
		finish();
	}
}
