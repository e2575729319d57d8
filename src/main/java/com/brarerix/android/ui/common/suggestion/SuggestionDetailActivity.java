/*
 * Shows one suggestion in a tab pager with a single message tab and handles the actions raised by
 * that tab's fragments. On first creation it reads the suggestion and module from shared memory
 * through the intent and stores them in a retained non-UI fragment. setupTabs and the later
 * actions use these held copies even after recreation. Edit opens SuggestionEditActivity with a
 * SuggestionData wrapper, and publish opens the publishing intent, both for a result. When the
 * suggestion is removed or ignored, or the edit screen asks for removal, the activity finishes
 * with RESULT_OK and a shared-memory flag telling its caller to drop the item from its list.
 */
package com.brarerix.android.ui.common.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionData;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;

public class SuggestionDetailActivity extends AbstractTabPagerActivity implements
		SuggestionActionsFragment.SuggestionActionsCallback {

	public static final String SuggestionSharedMemId = "SMID:argSuggestion:Message:Activity";
	public static final String ModuleSharedMemId = "SMID:argModule:Module:Activity";
	/**
	 * Holds the suggestion and module across recreation; it is found again by the tag used in
	 * onActivityCreate.
	 */
	private SuggestionRetainedFragment mRetainedFragment;

	/**
	 * Key of the Boolean result extra that tells the calling screen to remove this suggestion from
	 * its list.
	 */
	public static final String ShoudlRemoveMessageFromListSharedMemId = "SMID:argShouldRemoveMessageFromList:suggestionDetail:Activity";

	@Override
	protected void onActivityCreate() {
		setActivityTitle(R.string.suggestion_detail);
		FragmentManager fm = getSupportFragmentManager();
		mRetainedFragment = (SuggestionRetainedFragment) fm
				.findFragmentByTag("suggestionDetailRetainedNonUIFragment");

		// create the fragment and data the first time
		if (mRetainedFragment == null) {
			mRetainedFragment = new SuggestionRetainedFragment();
			fm.beginTransaction()
					.add(mRetainedFragment, "suggestionDetailRetainedNonUIFragment").commit();
			// The intent is read only inside this first-creation branch; after recreation the
			// holder already carries both values.
			final Suggestion suggestion = (Suggestion) getSharedMemObjectFromIntent(SuggestionSharedMemId);
			mRetainedFragment.setSuggestion(suggestion);
			final Module sharedModule = (Module) getSharedMemObjectFromIntent(ModuleSharedMemId);
			mRetainedFragment.setModule(sharedModule);
		}
	}

	@Override
	protected void setupTabs() {
		// No tab is added when no suggestion was supplied.
		final Suggestion suggestion = mRetainedFragment.getSuggestion();
		if (suggestion != null) {
			{
				Bundle args = new Bundle();
				// Each call stores the objects in shared memory under fresh keys that the detail
				// fragment resolves through its ArgSuggestion and ArgModule constants.
				args.putInt(SuggestionDetailFragment.ArgSuggestion, getSharedMemory().setObject(suggestion));
				args.putInt(SuggestionDetailFragment.ArgModule,
						getSharedMemory().setObject(mRetainedFragment.getModule()));
				addNewTab(R.string.title_message, R.drawable.tab_message,
						SuggestionDetailFragment.class, args);
			}
		}
	}

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	public void onTabPositionChanged(int position) {
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onRemoveSuggestionFromList() {
		finishActivityToRemoveMessageFromList();
	}

	@Override
	public void onIgnoreSuggestionFromList() {
		finishActivityToRemoveMessageFromList();
	}

	@Override
	public void onEditActionClicked(final SuggestionQueues suggestionQueues) {
		Intent intent = new Intent(this, SuggestionEditActivity.class);
		// The editor receives a SuggestionData built from the held suggestion, passed under a
		// shared-memory key.
		SuggestionData suggestionData = new SuggestionData(mRetainedFragment.getSuggestion());
		putExtraWithSharedMemKey(intent, "SMID:argSuggestionData:Edit:Activity",
				suggestionData);
		startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_SUGGESTION_EDIT_ACTIVITY);
	}

	@Override
	public void onPublishActionClicked() {
		final Intent intent = IntentHelper.intentForSuggestionPublishing(this,
				mRetainedFragment.getSuggestion());
		startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case IntentRequestCodeConstants.REQUEST_CODE_OPEN_SUGGESTION_EDIT_ACTIVITY: {
			if (resultCode == RESULT_OK) {
				// Defaults to false, so an edit result without the removal extra leaves this
				// screen open.
				Boolean shouldRemoveMessageFromList = false;

				if ((data != null) && (data.getExtras() != null)
						&& data.getExtras().containsKey(
								"SMID:argShouldRemoveMessageFromList:suggestionEdit:Activity")) {

					final Integer sharedMemKey = data.getExtras().getInt(
							"SMID:argShouldRemoveMessageFromList:suggestionEdit:Activity");
					// The extra holds an int key; the Boolean itself is fetched from shared
					// memory.
					shouldRemoveMessageFromList = (Boolean) getSharedMemory().getObject(
							sharedMemKey);
				}

				if (shouldRemoveMessageFromList) {
					finishActivityToRemoveMessageFromList();
				}
			}
		}

			break;
		}
	}

	private void finishActivityToRemoveMessageFromList() {

		Intent intent = new Intent();
		// Stores the true flag under ShoudlRemoveMessageFromListSharedMemId so the caller can look
		// it up in the result intent.
		putExtraWithSharedMemKey(intent, ShoudlRemoveMessageFromListSharedMemId, new Boolean(true));
		setResult(RESULT_OK, intent);
		finish();

	}

}
