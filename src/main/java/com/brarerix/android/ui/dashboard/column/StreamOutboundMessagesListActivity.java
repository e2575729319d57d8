/*
 * Hosts a single-pane list of one stream's outbound messages, and receives the stream through
 * shared memory as the inbound screen does. On selection it branches on the message's concrete
 * type to build a dashboard detail intent that carries the approval queue, and waits for a result.
 * On an OK result it reads an optional shared-memory flag, then either drops the last selected
 * message or refreshes the list. Any other result only refreshes.
 */
package com.brarerix.android.ui.dashboard.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Activity to display outbound messages of a Stream.
 *
 */
public class StreamOutboundMessagesListActivity extends SinglePaneActivity implements
	AbstractOutboundMessagesListFragment.OutboundMessageSelectionListener {
	
	/**
	 * Intent key carrying the shared-memory id of the Stream; callers must use this exact
	 * constant.
	 */
	public static final String StreamSharedMemId = "streamSMId";

	@Override
	protected Tag getScreenTag() {
		return Level.ColumnOutbound;
	}

	@Override
	protected Fragment onCreatePane() {
		
		Bundle args = new Bundle();
		Stream stream = (Stream) getSharedMemObjectFromIntent(StreamSharedMemId);
		// Stored even when null, so the fragment always finds an id under ArgStream.
		args.putInt(StreamOutboundMessagesListFragment.ArgStream,getSharedMemory().setObject(stream));
		if(stream!=null){
			setActivityTitle(stream.getName());
		}
		StreamOutboundMessagesListFragment fragment = new StreamOutboundMessagesListFragment();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}
	@Override
	public void onOutboundMessageSelected(BaseOutboundMessage message,ApprovalQueue queue) {
		
		
		// Each branch casts so that the matching intentForOutboundMessageDetail overload is
		// chosen; a message of any other type opens nothing.
		if(message instanceof Message){
			Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.DASHBOARD, queue, (Message)message);
			startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
		}else if(message instanceof PostApprovalTask){
			Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.DASHBOARD, queue, (PostApprovalTask)message);
			startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
		}else if(message instanceof Post){
			Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.DASHBOARD, queue, (Post)message);
			startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
		}
		

	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
			if(resultCode == RESULT_OK){
				// OK
				boolean shouldRemoveMessageFromList = false;
				// The flag comes back as a shared-memory id in the extras; without that extra the
				// message is kept and the list refreshed.
				if(data != null && data.getExtras() != null && data.getExtras().containsKey("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity")){
					Integer sharedMemId = data.getExtras().getInt("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity");
					// The shared-memory entry must hold a non-null Boolean for this unboxing to
					// succeed.
					shouldRemoveMessageFromList = (Boolean) getSharedMemory().getObject(sharedMemId);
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
	 * Assumes the pane is the StreamOutboundMessagesListFragment created in onCreatePane.
	 */
	private StreamOutboundMessagesListFragment getMainFragment() {
		return (StreamOutboundMessagesListFragment) getFragment();
	}

}
