/*
 * Loads and pages one stream's outbound messages, using the same stream recovery and paging steps
 * as the inbound list. The stream is restored from the retained fragment or the retained ArgStream
 * value. A request starts only when no data is held. After each batch, the page cursor moves from
 * the first and last messages. Unlike the inbound list, each feed request runs on a newly started
 * thread.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;

import com.brarerix.android.api.services.StreamsService;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessageListBulkActionFragment;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class StreamOutboundMessagesListFragment extends AbstractOutboundMessageListBulkActionFragment{
	
	public static final String ArgStream = "SMID:argStream:Stream:OutboundMessagesList";

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		Stream stream = getRetainedFragment().getStream();
		if(stream == null){
			if(hasRetainedValueForKey(ArgStream)){		
				stream = (Stream) getReatinedValue(ArgStream);
				getRetainedFragment().setStream(stream);
			}
		}
		
		// Request the stream feed.
		if(mWorkFragment.getListData() == null){
			mWorkFragment.startRequest();
		}

	}
	
	@Override
	protected RetainedFragment createRetainedListFragment() {
		return new RetainedFragment();
	}

	@Override
	protected String getWebServiceFragmentTag() {
		//same tag as StreamInboundMessagesListFragment
		return "inboundMessageWebServiceFragment";
	}

	@Override
	protected void loadListData(final PageInfo pageInfo,
			final NetworkListener<List<BaseOutboundMessage>> callbackListener) {
		final Stream stream = getRetainedFragment().getStream();
		// With no stream, no thread starts and the listener is never called.
		if(stream!=null){
			// fetch the feed on a separate thread
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs on the new thread, which is why the page info, stream and listener are
					// captured as final locals; one listener takes both success and error.
					new StreamsService().getOutboundStreamFeed(stream, null, pageInfo, callbackListener, callbackListener);
				}
			}).start();
		}
	}


	@Override
	protected void updatePageInfo() {

		List<BaseOutboundMessage> newMessages = mWorkFragment.getData();
		// An empty or null batch keeps the previous page info.
		if(!CollectionUtils.isEmpty(newMessages)){
			BaseOutboundMessage firstMessage = newMessages.get(0);
			BaseOutboundMessage lastMessage = newMessages.get(newMessages.size() - 1);
			PageInfo pageInfo = mWorkFragment.getPageInfo();
			pageInfo = PageInfoHelper.updatedPageInfoForDashboardStream(mRequestCode, pageInfo, getSortField(), firstMessage, lastMessage);
			mWorkFragment.setPageInfo(pageInfo);
		}
	}
	
	/**
	 * Requires a cached stream; it is only reached after a loaded batch, which needs one.
	 */
	private SortField getSortField(){
		return getRetainedFragment().getStream().getSortField();
	}
	
	private RetainedFragment getRetainedFragment(){
		return (RetainedFragment) mWorkFragment;
	}
	

	/**
	 * Retained holder that keeps the stream alongside the list data across fragment re-creation.
	 */
	public static class RetainedFragment extends AbstractOutboundMessageListBulkActionFragment.RetainedFragment {

		private Stream mStream;

		public Stream getStream() {
			return mStream;
		}

		public void setStream(Stream mStream) {
			this.mStream = mStream;
		}

	}

	
}
