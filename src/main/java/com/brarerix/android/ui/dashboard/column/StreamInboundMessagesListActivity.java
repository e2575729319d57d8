/*
 * Hosts a single-pane list of one stream's inbound messages. The stream arrives through shared
 * memory, keyed by an intent extra. It is stored again for the fragment's arguments and gives the
 * activity its title. Choosing a message opens its detail screen for a result. On return, a
 * removal flag from shared memory decides whether the last selected message is pruned before the
 * list is revalidated. Every result, and every bulk or single workflow action, then goes to
 * InboundWorkflowActionHelper.
 */
package com.brarerix.android.ui.dashboard.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.List;

/**
 * Activity to display inbound messages of a Stream.
 *
 */
public class StreamInboundMessagesListActivity extends SinglePaneActivity implements
		AbstractInboundMessageListBulkActionFragment.InboundMessageBulkActionListener,
		AbstractInboundMessageListFragment.InboundMessageSelectionListener {
	
	/**
	 * Intent key under which callers pass the shared-memory id of the Stream to show.
	 */
	public static final String StreamSharedMemId = "SMID:argStream:Stream:InboundMessage:Activity";

	@Override
	protected Tag getScreenTag() {
		return Level.ColumnInbound;
	}

	@Override
	protected Fragment onCreatePane() {

		Bundle args = new Bundle();
		Stream stream = (Stream) getSharedMemObjectFromIntent(StreamSharedMemId);
		// The stream is stored even when null, so the fragment always receives an id under
		// ArgStream; only the title depends on a stream being present.
		args.putInt(StreamInboundMessagesListFragment.ArgStream,getSharedMemory().setObject(stream));
		if (stream != null) {
			setActivityTitle(stream.getName());
		}
		StreamInboundMessagesListFragment fragment = new StreamInboundMessagesListFragment();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onInboundMessageSelected(InboundMessage message) {
		Intent intent = IntentHelper.intentForInboundMessageDetail(this, message);
		startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
			// The last argument is the value used when no flag can be read, so by default the
			// message stays in the list.
			Boolean shouldRemoveMessageFromList = getBooleanFromSharedMem(data,"SMID:argShouldRemoveMessageFromList:InboundMessage:Activity", false);
			if (shouldRemoveMessageFromList) {
				getMainFragment().removeLastSelectedMessageFromList();
			}
			// Runs after any removal and whatever the result code, so messages no longer valid for
			// this stream drop out and the list redraws.
			getMainFragment().validateMessagesAndRefresh();
		}
		// Called for every request code, including the detail one, so the helper also sees results
		// of workflow screens it started.
		InboundWorkflowActionHelper.onActivityResult(getMainFragment(), reqCode, resultCode, data);
	}
	
	/**
	 * Assumes the pane is the StreamInboundMessagesListFragment built in onCreatePane; any other
	 * fragment type would fail the cast.
	 */
	private StreamInboundMessagesListFragment getMainFragment() {
		return (StreamInboundMessagesListFragment) getFragment();
	}

	@Override
	public void onWorkflowPropertySelected(InboundMessageWorkflowAction workflowAction,List<InboundMessage> messages) {
		// Bulk actions record an analytics action before running; the single-message path below
		// goes straight to the helper.
		notifyAction(ActionHelper.getInboundBulkAction(workflowAction));
		InboundWorkflowActionHelper.onWorkflowPropertySelected(this, workflowAction,messages);
	}
	
	@Override
	public void onWorkflowActionClicked(InboundMessage message,InboundMessageWorkflowAction action) {
		InboundWorkflowActionHelper.onWorkflowPropertySelected(this, action,message);
	}

}
