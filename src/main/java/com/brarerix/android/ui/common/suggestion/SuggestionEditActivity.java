/*
 * Hosts suggestion editing on a single pane and relays results between its fragments and the
 * screens it launches. onCreatePane gets the SuggestionData from a retained non-UI fragment. It
 * fills that fragment from the launching intent only when none exists yet. It then passes the data
 * to a new SuggestionEditFragment by a shared-memory handle. The "suggested to" callback swaps in
 * a queue selection fragment, and its done callback hands the chosen ids back to the edit
 * fragment. The finishing callbacks close the activity with RESULT_OK, and workflow row clicks
 * start one of two property activities.
 */
package com.brarerix.android.ui.common.suggestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionData;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Map;
import java.util.Set;

public class SuggestionEditActivity extends SinglePaneActivity implements SuggestionEditFragment.Callback,
		SuggestionEditWorkflowFragment.Callback, BaseItemSelectionFragment.Callbacks {
	
	/**
	 * Holds the SuggestionData for this screen; it is looked up or added under the tag
	 * "suggestionDetailRetainedNonUIFragment" on each onCreatePane.
	 */
	private RetainedFragment mRetainedFragment;
	
	/**
	 * Intent extra key under which the caller must put the SuggestionData; it is read only when
	 * the retained fragment is created.
	 */
	public static final String SuggestionDataSharedMemId = "SMID:argSuggestionData:Edit:Activity";
	/**
	 * Result extra key under which the finishing callbacks store their boolean argument for the
	 * caller.
	 */
	public static final String ShoudlRemoveMessageFromListSharedMemId = "SMID:argShouldRemoveMessageFromList:suggestionEdit:Activity";
	
	@Override
	protected Tag getScreenTag() {
		return null;
	}
	
	@Override
	protected Fragment onCreatePane() {
		FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (RetainedFragment)fm.findFragmentByTag("suggestionDetailRetainedNonUIFragment");
        // Create non-UI retained fragment if it was not found
        if (mRetainedFragment == null) {
        	mRetainedFragment = new RetainedFragment();
        	fm.beginTransaction().add(mRetainedFragment, "suggestionDetailRetainedNonUIFragment").commit();
        	// When a fragment with this tag already exists, the data it holds is reused and the
        	// intent is not read again.
        	SuggestionData suggestionData = (SuggestionData) getSharedMemObjectFromIntent(SuggestionDataSharedMemId);
            mRetainedFragment.setSuggestionData(suggestionData);
        }
        
        SuggestionData suggestionData = mRetainedFragment.getSuggestionData();
        // The mode is read without a null check, so the intent must supply SuggestionData with a
        // mode; modes other than NEW and UPDATE keep the current title.
        SuggestionData.SuggestionMode suggestionMode = suggestionData.getSuggestionMode();
        switch (suggestionMode) {
		case NEW:
		{
			this.setActivityTitle(R.string.new_suggestion);
			break;
		}
		case UPDATE:
		{
			this.setActivityTitle(R.string.edit_suggestion);
			break;
		}
		default:
			break;
		}
        
        SuggestionEditFragment fragment = new SuggestionEditFragment();
        
        Bundle args = new Bundle();
        // The Bundle carries only the int handle returned by the shared memory store, not the
        // object itself.
        args.putInt("argSuggestionData", getSharedMemory().setObject(suggestionData));
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onSuggestedToClicked(Map<Long, PartnerQueue> allSuggestionQueueIds, Set<Long> selectedSuggestionQueueIds) {
		this.setActivityTitle(R.string.suggested_to);
		
		Bundle args = new Bundle();
		// The queue map, a true flag and the current selection all travel as shared-memory handles
		// to SuggestedToEditFragment.
		args.putInt("argAllSuggestionQueues", getSharedMemory().setObject(allSuggestionQueueIds));
		args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
		args.putInt("argSelectedSuggestionQueueIds", getSharedMemory().setObject(selectedSuggestionQueueIds));
		replaceContentFragment(SuggestedToEditFragment.class, args, null, false, true);
	}
	
	/**
	 * Non-UI holder whose only state is the SuggestionData set once in onCreatePane.
	 */
	public static class RetainedFragment extends BaseNonUiFragment {
		
		private SuggestionData mSuggestionData;
				
		public SuggestionData getSuggestionData() {
			return mSuggestionData;
		}

		public void setSuggestionData(SuggestionData suggestionData) {
			mSuggestionData = suggestionData;
		}
	}

	@Override
	public void onFinishedEditing(boolean shouldShowInList) {
		Intent intent = new Intent();
		// The boolean is stored through shared memory under ShoudlRemoveMessageFromListSharedMemId
		// before RESULT_OK is set, so the caller can read it from the result intent.
		putExtraWithSharedMemKey(intent, ShoudlRemoveMessageFromListSharedMemId, shouldShowInList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSavingSuggestionAsDraft(boolean shouldShowInList) {
		Intent intent = new Intent();
		putExtraWithSharedMemKey(intent, ShoudlRemoveMessageFromListSharedMemId, shouldShowInList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onNewSuggestionSaved() {
		// Unlike the two callbacks above, no result intent is attached.
		setResult(Activity.RESULT_OK);
		finish();
	}

	// Begin: BaseItemSelectionFragment callbacks
	@SuppressWarnings("unchecked")
	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
		// The selection fragment must deliver a Set of Long ids; any other type fails on this
		// cast.
		Set<Long> selectedSuggestionQueueIds = (Set<Long>) selectedValues;
		FragmentManager fm = getSupportFragmentManager();
		// The edit fragment is found by the "single_pane" tag and gets the selection before the
		// back stack pops back to it.
		SuggestionEditFragment suggestionEditFragment = (SuggestionEditFragment) fm.findFragmentByTag("single_pane");
		suggestionEditFragment.setSelectedSuggestionIds(selectedSuggestionQueueIds);
		fm.popBackStack();
	}
	// End: BaseItemSelectionFragment callbacks

	// Begin: SuggestionEditWorkflowFragment callbacks
	@Override
	public void onEditSuggestionClicked(Suggestion suggestion, SuggestionEditWorkflowFragment.SuggestionWorkflowActionItem userInfo) {
		
		Intent intent;
		// userInfo is dereferenced here, so it must be non-null; CUSTOM_PROPERTIES gets its own
		// activity and every other item goes to the workflow properties activity together with the
		// item.
		if (userInfo.equals(SuggestionEditWorkflowFragment.SuggestionWorkflowActionItem.CUSTOM_PROPERTIES)) {
			intent = new Intent(this, SuggestionCustomPropertiesActivity.class);
			putExtraWithSharedMemKey(intent, "SMID:argSuggestion:customProperties:Activity", suggestion);
		}
		else {
			intent = new Intent(this, SuggestionEditWorkflowPropertiesActivity.class);
			putExtraWithSharedMemKey(intent, SuggestionEditWorkflowPropertiesActivity.SuggestionSharedMemId, suggestion);
			putExtraWithSharedMemKey(intent, SuggestionEditWorkflowPropertiesActivity.SuggestionUserInfo, userInfo);
		}
		
		// Started without a request code, so nothing comes back to this activity from either
		// screen.
		this.startActivity(intent);
	}
	// End: SuggestionEditWorkflowFragment callbacks
}
