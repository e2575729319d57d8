/*
 * Loads and pages one stream's inbound messages. When the activity is created, the stream is read
 * from the retained fragment, or else from the retained value under ArgStream and cached there, so
 * it outlives configuration changes. A feed request starts only when no list data is held yet.
 * Each load asks StreamsService for the stream's inbound feed. After a batch arrives, the page
 * cursor moves using the batch's first and last messages and the stream's sort field. The validity
 * check for messages also uses the cached stream.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;

import com.brarerix.android.api.services.StreamsService;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.util.InboundMessageValidator;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class StreamInboundMessagesListFragment extends AbstractInboundMessageListBulkActionFragment{
	
	public static final String ArgStream = "SMID:argStream:Stream:InboundMessagesList";
	
	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		Stream stream = getRetainedFragment().getStream();
		if(stream == null){
			// Consulted only while the retained fragment holds no stream; once cached, the kept
			// stream is reused.
			if(hasRetainedValueForKey(ArgStream)){		
				stream = (Stream) getReatinedValue(ArgStream);
				getRetainedFragment().setStream(stream);
			}
		}
		
		// Request the stream feed.
		if(mWorkFragment.getListData() == null){
			// Skipped when list data survived in the retained fragment, so it is not fetched
			// again.
			mWorkFragment.startRequest();
		}

	}

	@Override
	public boolean isMessageValidForCurrentStream(InboundMessage message) {
		Stream stream = getRetainedFragment().getStream();
		return InboundMessageValidator.isValidMessageForStream(message, stream);
	}

	@Override
	protected RetainedFragment createRetainedListFragment() {
		return new RetainedFragment();
	}

	@Override
	protected String getWebServiceFragmentTag() {
		return "inboundMessageWebServiceFragment";
	}

	@Override
	protected void loadListData(PageInfo pageInfo,
			NetworkListener<List<InboundMessage>> callbackListener) {
		Stream stream = getRetainedFragment().getStream();
		if(stream!=null){
			// The same listener gets the success and the error callback; with no stream nothing is
			// requested and the listener is never called.
			new StreamsService().getInboundStreamFeed(stream, null, pageInfo, callbackListener, callbackListener);
		}
	}
	
	@Override
	protected void updatePageInfo() {

		List<InboundMessage> newMessages = mWorkFragment.getData();
		// An empty or null batch leaves the page info as it was, so the next load reuses the
		// previous cursor.
		if(!CollectionUtils.isEmpty(newMessages)){
			InboundMessage firstMessage = newMessages.get(0);
			InboundMessage lastMessage = newMessages.get(newMessages.size() - 1);
			PageInfo pageInfo = mWorkFragment.getPageInfo();
			pageInfo = PageInfoHelper.updatedPageInfoForDashboardStream(mRequestCode, pageInfo, getSortField(), firstMessage, lastMessage);
			mWorkFragment.setPageInfo(pageInfo);
		}
	
	}
	
	/**
	 * Requires a cached stream; it is only reached after a non-empty batch, and a batch is only
	 * requested when a stream exists.
	 */
	private SortField getSortField(){
		Stream stream = getRetainedFragment().getStream();
		return stream.getSortField();
	}
	
	private RetainedFragment getRetainedFragment(){
		return (RetainedFragment) mWorkFragment;
	}
	

	/**
	 * Retained holder that keeps the stream next to the list data across fragment re-creation.
	 */
	public static class RetainedFragment extends AbstractInboundMessageListBulkActionFragment.RetainedFragment {

		private Stream mStream;

		public Stream getStream() {
			return mStream;
		}

		public void setStream(Stream mStream) {
			this.mStream = mStream;
		}

	}
}
