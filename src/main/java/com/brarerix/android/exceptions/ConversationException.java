/*
 * Checked exception for conversation failures, offering message, message-with-cause and cause-only
 * constructors.
 */
package com.brarerix.android.exceptions;

/**
 * Exception  for Conversation
 */
public class ConversationException extends Exception {

    public ConversationException(String detailMessage) {
        super(detailMessage);
    }

    public ConversationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ConversationException(Throwable throwable) {
        super(throwable);
    }
}
