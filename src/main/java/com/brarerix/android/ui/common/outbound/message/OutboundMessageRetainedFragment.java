/*
 * Holds the outbound message, module and approval queue as plain fields of a fragment without UI,
 * behind unchecked getters and setters. Each getter returns null until its setter has run.
 * OutboundMessageDetailFragment.RetainedFragment subclasses it without adding members.
 */
package com.brarerix.android.ui.common.outbound.message;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;

public class OutboundMessageRetainedFragment extends BaseNonUiFragment
{
	private BaseOutboundMessage	mOutboundMessage;
	private Module				mModule;
	private ApprovalQueue		mApprovalQueue;

	public BaseOutboundMessage getOutboundMessage()
	{
		return mOutboundMessage;
	}

	public void setOutboundMessage(BaseOutboundMessage outboundMessage)
	{
		mOutboundMessage = outboundMessage;
	}

	public Module getModule()
	{
		return mModule;
	}

	public void setModule(Module module)
	{
		mModule = module;
	}

	public ApprovalQueue getApprovalQueue()
	{
		return mApprovalQueue;
	}

	public void setApprovalQueue(ApprovalQueue approvalQueue)
	{
		mApprovalQueue = approvalQueue;
	}
}
