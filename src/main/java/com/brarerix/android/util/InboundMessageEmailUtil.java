/*
 * Builds a plain-text email body for an inbound message. getEmailBody gathers the sender name, a
 * message-type label, the receiver name and the message text, then formats them into a string
 * resource chosen by whether a receiver name exists. It appends a permalink line only when the
 * message has a permalink. getReceiverName looks up the owning account through BootstrapUtil; the
 * other helpers work only on their arguments.
 */
package com.brarerix.android.util;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

public class InboundMessageEmailUtil
{
    public static String getEmailBody(InboundMessage inboundMessage)
    {
        ChannelType channelType = inboundMessage.getChannelType();
        int messageType = inboundMessage.getMessageType();
        InboundProfile senderProfile = inboundMessage.getSenderProfile();

        String senderName = getSenderName(channelType, senderProfile);

        String emailSubject = getMessageTypeString(channelType, messageType);
        String receiverName = getReceiverName(inboundMessage);

        // String.format ignores surplus arguments, so the same five values are passed whichever
        // resource is chosen. The no-receiver resource therefore needs no placeholder for the
        // receiver.
        int receiverSubjectResId = TextUtils.isEmpty(receiverName) ? R.string.email_inbound_channel_post : R.string.email_inbound_channel_post_to;
        // A null message is replaced with an empty string so that %s does not print the word null.
        String messageText = inboundMessage.getMessage() != null ? inboundMessage.getMessage() : "";
        StringBuffer body = new StringBuffer();
        body.append(String.format(ResourceUtils.stringFromResource(receiverSubjectResId), senderName, emailSubject, channelType.getDisplayName(), receiverName, messageText));

        String permalinkDetails = getPermalinkDetails(channelType, inboundMessage.getPermalink());

        // getPermalinkDetails returns null for an empty permalink, so no permalink line is added
        // in that case. When a line is added, a newline always follows it.
        if (!TextUtils.isEmpty(permalinkDetails))
        {
            body.append(permalinkDetails);
            body.append("\n");
        }

        return body.toString();
    }

    /**
     * Returns null when there is no profile. For Twitter the screen name is used even when it is
     * empty. Other channels prefer the name, then the screen name, and return null if both are
     * empty.
     */
    private static String getSenderName(final ChannelType channelType, final InboundProfile senderProfile)
    {
        String senderName = null;

        if (senderProfile != null)
        {
            String firstName = senderProfile.getName();
            String screenName = senderProfile.getScreenName();

            // If Twitter then we should always use screen name.
            if (channelType == ChannelType.TWITTER)
            {
                senderName = screenName;
            }
            else
            {
                if (!TextUtils.isEmpty(firstName))
                {
                    senderName = firstName;
                }
                else if (!TextUtils.isEmpty(screenName))
                {
                    senderName = screenName;
                }
            }
        }

        return senderName;
    }

    private static String getMessageTypeString(final ChannelType channelType, final int messageType)
    {
        String emailSubject = "";

        try
        {
            // Any exception from the lookup or from getDisplayName leaves emailSubject as the
            // empty string.
            MessageType type = MessageType.fromMessageTypeCode(messageType);
            emailSubject = type.getDisplayName();
        }
        catch (Exception e)
        {
            // Unknown type code; falls back to the channel default below
        }

        // Only Twitter has a fallback label. Other channels with an unknown or empty type label
        // keep the empty string.
        if (TextUtils.isEmpty(emailSubject))
        {
            switch (channelType)
            {
                case TWITTER:
                    emailSubject = "tweet";
                    break;
            }
        }

        return emailSubject;
    }

    private static String getReceiverName(final InboundMessage inboundMessage)
    {
        String receiverName = null;
        Long accountId = inboundMessage.getAccountId();
        // The account may not be found. In that case no receiver name is produced for any channel,
        // and getEmailBody then picks the resource without a receiver.
        Account account = BootstrapUtil.getAccount(accountId);
        ChannelType channelType = inboundMessage.getChannelType();

        if (account != null)
        {
            // Only Twitter has receiver name.
            if (channelType == ChannelType.TWITTER)
            {
                receiverName = account.getScreenName();
            }
        }

        return receiverName;
    }

    private static String getPermalinkDetails(final ChannelType channelType, final String permalink)
    {
        // Returning null here, rather than an empty string, is what getEmailBody tests before it
        // appends anything.
        if (TextUtils.isEmpty(permalink))
        {
            return null;
        }

        return String.format(ResourceUtils.stringFromResource(R.string.email_inbound_channel_post_permalink), channelType.getDisplayName(), permalink);
    }
}
