/*
 * Hosts a single-pane list of one stream's suggestions. The stream is passed through shared memory
 * as in the message screens, and it also sets the title. Choosing a suggestion opens its detail
 * screen for a result. On an OK result, a shared-memory flag decides whether the last selected
 * item is removed or the list is refreshed; any other result refreshes.
 */
package com.brarerix.android.ui.dashboard.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Activity to display suggestions of a Stream.
 *
 */
public class StreamSuggestionListActivity extends SinglePaneActivity implements StreamSuggestionListFragment.SuggestionSelectionListener{
	
	public static final String StreamSharedMemId = "SMID:argStream:Stream:Suggestion:Activity";

	@Override
	protected Fragment onCreatePane() {
		
		Bundle args = new Bundle();
		Stream stream = (Stream) getSharedMemObjectFromIntent(StreamSharedMemId);
		// The argument key is a literal here, so it must match the key
		// StreamSuggestionListFragment reads the stream id from.
		args.putInt("SMID:argStream:Stream:SuggestionList",getSharedMemory().setObject(stream));
		if(stream!=null){
			setActivityTitle(stream.getName());
		}
		StreamSuggestionListFragment fragment = new StreamSuggestionListFragment();
		fragment.setArguments(args);
		return fragment;

	}
	
	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}


	@Override
	protected Tag getScreenTag() {
		// Supplies no screen tag, unlike the message list screens.
		return null;
	}

	@Override
	public void onSuggestionSelected(Suggestion suggestion) {
		Intent intent = IntentHelper.intentForSuggestionDetail(this, Module.DASHBOARD, suggestion);
		// Request code 1 is a literal, and only the literal check in onActivityResult matches it.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == 1) {
			// A result other than OK just refreshes.
			if(resultCode == RESULT_OK){
				// OK
				boolean shouldRemoveMessageFromList = false;
				if(data != null && data.getExtras() != null && data.getExtras().containsKey("SMID:argShouldRemoveMessageFromList:suggestionDetail:Activity")){
					Integer shouldRemoveMessageFromListSharedMemId = data.getExtras().getInt("SMID:argShouldRemoveMessageFromList:suggestionDetail:Activity");
					// The entry must hold a non-null Boolean, or the unboxing fails.
					shouldRemoveMessageFromList = (Boolean) getSharedMemory().getObject(shouldRemoveMessageFromListSharedMemId);
				}
				if (shouldRemoveMessageFromList) {
					getMainFragment().removeLastSelectedMessageFromList();
				} else {
					getMainFragment().refreshDataSet();
				}
			}else{
				// CANCELED
				getMainFragment().refreshDataSet();
			}
		}
	}

	/**
	 * Assumes the pane is the StreamSuggestionListFragment created in onCreatePane.
	 */
	private StreamSuggestionListFragment getMainFragment() {
		return (StreamSuggestionListFragment) getFragment();
	}

}
