/*
 * Approval-list row reusing the draft message item unchanged, built from one outbound message.
 */
package com.brarerix.android.view.items;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;

public class ListMessageApprovalItem	extends ListDraftMessageItem {

	public ListMessageApprovalItem(BaseOutboundMessage outboundMessage) {
		super(outboundMessage);
	}
}
