/*
 * Chooses which actions fragment to show for an inbound message from its channel type. Within a
 * channel it narrows the choice by the message's runtime class, or for Facebook by its numeric
 * message type. Any channel, class or Facebook type that doesn't match keeps the generic
 * InboundMessageActionsFragment created at the start.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.support.v4.app.Fragment;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.gplus.GPlusActivityInboundMessage;
import com.brarerix.android.beans.gplus.GPlusCommentInboundMessage;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.instagram.InstagramInboundMessage;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.common.inbound.message.actions.FacebookActionsFragment;
import com.brarerix.android.ui.common.inbound.message.actions.GPlusActionsFragment;
import com.brarerix.android.ui.common.inbound.message.actions.InboundMessageActionsFragment;
import com.brarerix.android.ui.common.inbound.message.actions.InstagramActionsFragment;
import com.brarerix.android.ui.common.inbound.message.actions.TwitterActionsFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class MessageActionsFragmentHandler {

	public static Fragment getMessageActionsFragment(InboundMessage inboundMessage) {
		// Default result, returned unchanged whenever no case below replaces it.
		Fragment fragment = new InboundMessageActionsFragment();

		ChannelType channelType = inboundMessage.getChannelType();
		// Switching on an enum makes a null channel type throw a NullPointerException.
		switch (channelType) {
		case TWITTER:
			// The channel alone is not enough; the object must also be a TwitterMessage, or the
			// generic fragment stays.
			if (inboundMessage instanceof TwitterMessage) {
				fragment = new TwitterActionsFragment();
			}
			break;
	
		case INSTAGRAM:
			if (inboundMessage instanceof InstagramInboundMessage) {
				fragment = new InstagramActionsFragment();
			}
			break;
	
		case FACEBOOK:
			int messageType = inboundMessage.getMessageType();
			// Facebook is matched by message type code rather than by class; the list is rebuilt
			// on every call.
			List<Integer> fbMessageTypes = Arrays.asList(MessageConstants.FB_POST_TYPE_CODE,
					MessageConstants.FB_GROUP_POST, MessageConstants.FB_COMMENT_TYPE_CODE,
					MessageConstants.FB_REPLY_TYPE_CODE, MessageConstants.FB_GROUP_COMMENT,
					MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE,
					MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE);
	
			boolean isSupported = isSupportedMessageType(messageType,
					fbMessageTypes);
			if (isSupported) {
				fragment = new FacebookActionsFragment();
			}
			break;
	
		case GOOGLE_PLUS:
			// Either of the two Google Plus message classes selects the same fragment.
			if (inboundMessage instanceof GPlusActivityInboundMessage || inboundMessage instanceof  GPlusCommentInboundMessage) {
				fragment = new GPlusActionsFragment();
			}
			break;
	
		default:
			break;
		}
		return fragment;
	}

	/**
	 * Scans the list linearly and stops at the first equal code; for example, a type equal to the
	 * second entry ends the loop on its second pass, and an empty list yields false.
	 */
	private static boolean isSupportedMessageType(int messageType,
			List<Integer> supportedMessageTypes) {
		boolean isSupported = false;
		if (!CollectionUtils.isEmpty(supportedMessageTypes)) {
			for (Integer msgType : supportedMessageTypes) {
				// Unboxing each element with intValue means a null entry would throw.
				isSupported = messageType == msgType.intValue() ? true : false;
				if (isSupported) {
					break;
				}
			}
		}
		return isSupported;
	}

}
