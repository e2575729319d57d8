package com.brarerix.android.api.dto;

/**
 * Body of a comment on an outbound message.
 */
public class CommentRequest {
}
