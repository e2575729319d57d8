package com.brarerix.android.ui.analytics.screeninfo;

import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.truffle.analytics.ScreenInfo;

/**
 * Helper class for providing ScreenInfo for various screens.
 */
public class ScreenInfoHelper {

	/**
	 * @return generic ScreenInfo object for the publishing additional info screen.
	 */
	public static ScreenInfo getScreenInfoForPublishingAdditionalInfoScreen() {
		// Names itself by a fixed string and returns -1 as the resource, the opposite of the Level
		// and Module enums.
		return new ScreenInfo() {

			@Override
			public String getName() {
				return "AdditionalInfo";
			}

			@Override
			public int getNameResource() {
				return -1;
			}
		};
	}

	/**
	 * @param inboundMessage for which ScreenInfo needs to be constructed
	 * @return ScreenInfo object for inboundMessage.
	 */
	public static ScreenInfo getInfoForInboundMessage(final InboundMessage inboundMessage) {
		return new ScreenInfo() {

			@Override
			public int getNameResource() {
				return -1;
			}

			@Override
			public String getName() {

				// The message is captured at creation but read only when getName() runs, so its
				// fields are read at that later time; a null message yields a null name.
				if (inboundMessage == null) {
					return null;
				}

				// With no channel type the name is just the prefix, "InboundMessage:".
				StringBuilder screenInfo = new StringBuilder("InboundMessage:");
				if (inboundMessage.getChannelType() != null) {
					screenInfo.append(inboundMessage.getChannelType().getDisplayName());
				}
				return screenInfo.toString();
			}
		};
	}

	/**
	 * @param inboundProfile for which ScreenInfo needs to be constructed
	 * @return ScreenInfo object for inboundProfile.
	 */
	public static ScreenInfo getInfoForInboundProfile(final InboundProfile inboundProfile) {

		return new ScreenInfo() {

			@Override
			public int getNameResource() {
				return -1;
			}

			@Override
			public String getName() {
				// A null screen name gives "InboundProfile:null" through string concatenation.
				return inboundProfile == null ? null : "InboundProfile:" + inboundProfile.getScreenName();
			}
		};
	}

	/**
	 * @param outboundMessage for which ScreenInfo needs to be constructed
	 * @return ScreenInfo object for outboundMessage.
	 */
	public static ScreenInfo getInfoForOutboundMessage(final BaseOutboundMessage outboundMessage) {
		return new ScreenInfo() {

			@Override
			public int getNameResource() {
				return -1;
			}

			@Override
			public String getName() {

				if (outboundMessage == null) {
					return null;
				}

				// Uses the feed type's enum name, for example "OutboundMessage:" plus name().
				StringBuilder screenInfo = new StringBuilder("OutboundMessage:");
				if (outboundMessage.getFeedType() != null) {
					screenInfo.append(outboundMessage.getFeedType().name());
				}
				return screenInfo.toString();
			}
		};
	}

	/**
	 * @param universalCase for which ScreenInfo needs to be constructed
	 * @return ScreenInfo object for Case.
	 */
	public static ScreenInfo getScreenInfoForUniversalCaseManagment(final UniversalCase universalCase) {

		return new ScreenInfo() {

			@Override
			public int getNameResource() {
				return -1;
			}

			@Override
			public String getName() {
				if (universalCase == null) {
					return null;
				}
				// With no channel type the result is the bare prefix "UniversalCase:".
				StringBuilder screenInfo = new StringBuilder("UniversalCase:");

				if (universalCase.getChannelType() != null) {
					screenInfo.append(universalCase.getChannelType().getDisplayName());
				}
				return screenInfo.toString();
			}
		};
	}
}
