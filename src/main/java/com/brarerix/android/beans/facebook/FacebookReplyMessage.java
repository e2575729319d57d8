/*
 * A reply is a comment message with no extra fields or behaviour.
 */
package com.brarerix.android.beans.facebook;

public class FacebookReplyMessage extends FacebookCommentMessage {
}
