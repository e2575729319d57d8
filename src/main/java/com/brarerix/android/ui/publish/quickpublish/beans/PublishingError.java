/*
 * Immutable pair of a channel type and an error message; without a channel it is attributed to
 * COMMON_CHANNEL, and its icon comes from the channel type.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;

public class PublishingError {
    final ChannelType mChannelType;
    final String mMessage;

    public PublishingError(String message) {
        this(ChannelType.COMMON_CHANNEL, message);
    }

    public PublishingError(ChannelType channelType, String message) {
        mChannelType = channelType;
        mMessage = message;
    }

    public ChannelType getChannelType() {
        return mChannelType;
    }

    public int getChannelImage() {
        // Throws NullPointerException if the error was built with a null channel type.
        return mChannelType.getImageResource();
    }

    public String getMessage() {
        return mMessage;
    }
}
