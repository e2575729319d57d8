/*
 * Enumerates fifteen data kinds, ending with NONE. It has no fields or behavior beyond the
 * constants.
 */
package com.brarerix.android.beans.notifications;

public enum DataType {
	INBOUND_MESSAGE,
	INBOUND_PROFILE,
	MESSAGE_APPROVAL_TASK,
	POST_APPROVAL_TASK,
	POST,
	MESSAGE,
	DRAFT,
	TEXT,
	SAM,
	SUGGESTION,
	LST_TOPIC,
	AD_APPROVAL_MESSAGE,
	UNIVERSAL_CASE_WITH_PROFILE,
	SPR_TASK,
	NONE
}
