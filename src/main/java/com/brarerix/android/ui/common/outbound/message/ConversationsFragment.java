/*
 * Lists the inbound messages in the conversation around one outbound message. The retained
 * RetainedFragment keeps that message and the paged data across recreation.
 * onFragmentActivityCreated copies the message from its retained argument the first time, then
 * either starts the first load or shows the list already loaded. loadListData fetches a page on a
 * new background thread. updatePageInfo then moves the since and until cursors, based on the first
 * and last loaded messages, according to the current request code.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;

import com.brarerix.android.api.services.OutboundMessageService;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class ConversationsFragment extends AbstractInboundMessageListFragment{

	/**
	 * Survives configuration changes, keeping the outbound message together with the paged inbound
	 * data.
	 */
	public static class RetainedFragment extends
			PagedListRetainedFragment<InboundMessage> {
		private  BaseOutboundMessage mOutboundMessage;
		
		@Override
		protected boolean shouldAutoInitiateRequest() {
			// Whether the first request starts automatically depends on shouldLoadConversations,
			// which returns true here.
			return shouldLoadConversations();
		}

		public boolean shouldLoadConversations() {
			return true;
		}

		private static List<AccountType> supportedAccountTypes = Arrays.asList(
				AccountType.TWITTER, AccountType.FBPAGE,
				AccountType.FBPROFILE, AccountType.FB_GROUP,
				AccountType.LINKEDIN_COMPANY,AccountType.LINKEDIN_GROUP, AccountType.GOOGLE_PLUS_PAGE, AccountType.SINA_WEIBO,
				AccountType.TENCENT_WEIBO, AccountType.RENREN,AccountType.YOUTUBE, AccountType.VK_GROUP, 
				AccountType.INSTAGRAM, AccountType.WORDPRESS, AccountType.FLICKR);

		public BaseOutboundMessage getOutboundMessage() {
			return mOutboundMessage;
		}
		
		
		public void setOutboundMessage(BaseOutboundMessage outboundMessage) {
			this.mOutboundMessage = outboundMessage;
		}
	}

	/**
	 * Key under which the outbound message is stored as a retained argument value.
	 */
	public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:Conversations";

	
	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		
		BaseOutboundMessage retainedOutboundMessage = getOutboundMessage();
		// The argument is copied only while the retained fragment holds no message, so a recreated
		// fragment keeps the message it already has.
		if (retainedOutboundMessage == null && hasRetainedValueForKey(ArgOutboundMessage)) {
			BaseOutboundMessage argOutboundMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
			getRetainedFragment().setOutboundMessage(argOutboundMessage);
		}

		if (getRetainedFragment().shouldLoadConversations()) {
			// With no data yet, the first request starts and the list stays hidden. With data
			// already loaded, the list is shown only once no load or fetch is running.
			if (mWorkFragment.getListData() == null) {
				mWorkFragment.startRequest();
				setListShown(false);
			} else {
				if (!mWorkFragment.isLoadingData() && !mIsFetchingData) {
					setListShown(true);
				}
			}
		} else {
			// When conversations are not loaded, the list is shown with the empty view hidden.
			setListShown(true);
			showEmptyView(false);
		}
	}
	
	@Override
	public boolean isMessageValidForCurrentStream(InboundMessage inboundMessage) {
		return true;
	}
	
	@Override
	protected void onItemClicked(TableItem selectedItem, int position) {
	}

	@Override
	protected RetainedFragment createRetainedListFragment() {
		return new RetainedFragment();
	}

	@Override
	protected String getWebServiceFragmentTag() {
		return "conversationsInboundMessageWebServiceFragment";
	}

	@Override
	protected boolean shouldEnablePullToRefresh() {
		return false;
	}

	@Override
	protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> mCallbackListener) {
		// A first-time load clears the existing pages and hides the list until the new results
		// arrive.
		if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			mWorkFragment.reset();
			setListShown(false);
		}
		
		// The message is read on the calling thread and captured as final for the background
		// runnable.
		final BaseOutboundMessage outboundMessage = getOutboundMessage();

		new Thread(new Runnable() {
			@Override
			public void run() {
				Long outboundMessageId= MessageUtil.getOutboundMessageId(outboundMessage);
				// Tells the service whether the message is a Message or another outbound message
				// type.
				boolean isOutboundMessage = outboundMessage instanceof Message;
				OutboundMessageService outboundMessageService = new OutboundMessageService();
				// The same listener is passed for both listener parameters of fetchConversations.
				outboundMessageService.fetchConversations(outboundMessageId, isOutboundMessage, pageInfo, mCallbackListener, mCallbackListener);
			}
		}).start();
	}

	@Override
	protected void updatePageInfo() {
		// Given loaded messages created at times T1 (first) and T9 (last), LOAD_FIRST_TIME sets
		// since to T1 and until to T9, PULL_REFRESH sets only since, and LOAD_MORE sets only
		// until. A message without a created time leaves its bound unchanged.
		List<InboundMessage> inboundMessages = mWorkFragment.getData();
		if (!CollectionUtils.isEmpty(inboundMessages)) {
			InboundMessage firstMessage = inboundMessages.get(0);
			InboundMessage lastMessage = inboundMessages.get(inboundMessages.size() - 1);
			
			Long firstMessageDate = getPaginationTime(firstMessage);
			Long lastMessageDate = getPaginationTime(lastMessage);
			
			PageInfo pageInfo = mWorkFragment.getPageInfo();
			if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
				if (firstMessageDate != null) {
					pageInfo.setSinceDate(firstMessageDate);
					pageInfo.setSinceId(firstMessage.getSnMsgId());
				}
				
				if (lastMessageDate != null) {
					pageInfo.setUntilDate(lastMessageDate);
					pageInfo.setUntilId(lastMessage.getSnMsgId());
				}
			} else if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
				if (firstMessageDate != null) {
					pageInfo.setSinceDate(firstMessageDate);
					pageInfo.setSinceId(firstMessage.getSnMsgId());
				}
			} else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
				if (lastMessageDate != null) {
					pageInfo.setUntilDate(lastMessageDate);
					pageInfo.setUntilId(lastMessage.getSnMsgId());
				}
			}
			mWorkFragment.setPageInfo(pageInfo);
		}
	}
	
	@Override
	protected void adjustUIForActionBarOverlay() {
		
	}

	/**
	 * Returns the created time in epoch milliseconds, or null when the message has no created
	 * time.
	 */
	private Long getPaginationTime(InboundMessage message) {
		return (message.getSnCreatedTime() != null) ? message.getSnCreatedTime().getTime() : null;
	}

	private BaseOutboundMessage getOutboundMessage() {
		return getRetainedFragment().getOutboundMessage();
	}

	/**
	 * The cast holds because createRetainedListFragment always creates a RetainedFragment.
	 */
	private RetainedFragment getRetainedFragment() {
		return (RetainedFragment) mWorkFragment;
	}
}
