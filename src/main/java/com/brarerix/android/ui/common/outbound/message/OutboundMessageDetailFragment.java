/*
 * Hosts the detail screen for one outbound message by filling four frames of the
 * outbound_message_detail layout with child fragments: content, actions, workflow and comments.
 * The message, module and approval queue come from the parent class, under the keys that the three
 * getKeyFor overrides return. Each child gets its data through a Bundle of ints returned by
 * retainValueInSharedMemory, stored under key strings specific to that child. onActivityCreated
 * looks up each frame before creating anything, so children that survive a recreation are reused.
 * onMessageRescheduled and updateMessageDetails forward to the content child, so they depend on
 * onActivityCreated having run first.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.ui.common.OutboundCommentsFragment;

public class OutboundMessageDetailFragment extends
		AbstractOutboundMessageFragment
{

	/**
	 * Keys under which this fragment's own arguments are stored; the getKeyFor overrides below
	 * return them to the parent class.
	 */
	public static final String	ArgOutboundMessage	= "SMID:argOutboundMessage:Message:MessageDetail";
	public static final String	ArgModule			= "SMID:argModule:Module:MessageDetail";
	public static final String	ArgApprovalQueue	= "SMID:argApprovalQueue:Message:MessageDetail";

	/**
	 * Kept with its concrete base type so the two update methods at the bottom can call into it;
	 * the other three children are held as plain fragments.
	 */
	private BaseOutboundMessageFragment	mMessageFragment;
	private Fragment	mMessageActionsFragment;
	private Fragment	mWorkflowFragment;
	private Fragment	mCommentsFragment;

	@Override
	protected String getKeyForArgOutboundMessage()
	{
		return ArgOutboundMessage;
	}

	@Override
	protected String getKeyForArgModule()
	{
		return ArgModule;
	}

	@Override
	protected String getKeyForApprovalQueue()
	{
		return ArgApprovalQueue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.outbound_message_detail,
				container, false);
		// Clears whatever padding the inflated root view declares.
		view.setPadding(0, 0, 0, 0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();

		// Looking the frame up first keeps a child that the fragment manager restored after a
		// recreation from being added a second time into the same frame.
		mMessageFragment = (BaseOutboundMessageFragment) getFragmentManager()
				.findFragmentById(R.id.message_content_frame);
		if (mMessageFragment == null)
		{
			mMessageFragment = createMessageFragment();
			// Each child is committed in a separate transaction, so one frame being occupied does
			// not block the others from being filled.
			fm.beginTransaction()
					.add(R.id.message_content_frame, mMessageFragment).commit();
		}

		mMessageActionsFragment = getFragmentManager().findFragmentById(
				R.id.message_actions_frame);
		if (mMessageActionsFragment == null)
		{
			mMessageActionsFragment = createMessageActionsFragment();
			fm.beginTransaction()
					.add(R.id.message_actions_frame, mMessageActionsFragment)
					.commit();
		}

		mWorkflowFragment = getFragmentManager().findFragmentById(
				R.id.message_workflow_frame);
		if (mWorkflowFragment == null)
		{
			mWorkflowFragment = createWorkflowFragment();
			fm.beginTransaction()
					.add(R.id.message_workflow_frame, mWorkflowFragment)
					.commit();
		}

		mCommentsFragment = getFragmentManager().findFragmentById(
				R.id.message_comments_frame);
		if (mCommentsFragment == null)
		{
			mCommentsFragment = createCommentsFragment();
			fm.beginTransaction()
					.add(R.id.message_comments_frame, mCommentsFragment)
					.commit();
		}
	}

	/**
	 * Chooses the content fragment by feed type, and each child reads the message under its own
	 * key string, so that key has to match the one the child expects. Feed types without their own
	 * case fall back on the message's runtime class. For example, a Post whose feed type is
	 * NATIVELY_SCHEDULED misses the four cases and gets SentMessageFragment, while a Message gets
	 * DraftMessageFragment.
	 */
	private BaseOutboundMessageFragment createMessageFragment()
	{
		Bundle args = new Bundle();
		BaseOutboundMessageFragment fragment = null;
		BaseOutboundMessage outboundMessage = getOutboundMessage();
		FeedType feedType = outboundMessage.getFeedType();
		// The feed type must be non-null, because switching on a null enum throws
		// NullPointerException.
		switch (feedType)
		{
			case DRAFT:
				fragment = new DraftMessageFragment();
				args.putInt(
						"SMID:argOutboundMessage:Message:DraftDetail",
						retainValueInSharedMemory(getOutboundMessage()));
				fragment.setArguments(args);
				break;
			case SCHEDULED:
				fragment = new ScheduledMessageFragment();
				args.putInt(
						"SMID:argOutboundMessage:Message:ScheduledMessageDetail",
						retainValueInSharedMemory(getOutboundMessage()));
				fragment.setArguments(args);
				break;
			case SENT:
				fragment = new SentMessageFragment();
				args.putInt(
						"SMID:argOutboundMessage:Message:SentMessageDetail",
						retainValueInSharedMemory(getOutboundMessage()));
				fragment.setArguments(args);
				break;
			case APPROVAL:
				fragment = new ApprovalPostFragment();
				args.putInt(
						"SMID:argOutboundMessage:Message:ApprovalMessageDetail",
						retainValueInSharedMemory(getOutboundMessage()));
				// Only the approval view also receives the approval queue, under its own key next
				// to the message.
				args.putInt(
						"SMID:argApprovalQueue:Message:ApprovalMessageDetail",
						retainValueInSharedMemory(getApprovalQueue()));
				fragment.setArguments(args);
				break;
			default:
				if (outboundMessage instanceof Post)
				{
					fragment = new SentMessageFragment();
					args.putInt(
							"SMID:argOutboundMessage:Message:SentMessageDetail",
							retainValueInSharedMemory(getOutboundMessage()));
					fragment.setArguments(args);
					break;
				}
				else if (outboundMessage instanceof Message)
				{
					fragment = new DraftMessageFragment();
					args.putInt(
							"SMID:argOutboundMessage:Message:DraftDetail",
							retainValueInSharedMemory(getOutboundMessage()));
					fragment.setArguments(args);
					break;
				}
		}
		return fragment;
	}

	/**
	 * Unlike the content fragment, the actions fragment receives both the message and the module.
	 * Draft, scheduled, sent, natively scheduled and unknown messages get
	 * OutboundMessageActionsFragment, and any other feed type, such as APPROVAL, gets
	 * ApprovalMessageActionsFragment. Arguments are set after the switch, so both classes read the
	 * same keys.
	 */
	private Fragment createMessageActionsFragment()
	{
		BaseOutboundMessage outboundMessage = getOutboundMessage();
		Fragment fragment = null;
		Bundle args = new Bundle();
		args.putInt("SMID:argOutboundMessage:Message:Action",
				retainValueInSharedMemory(outboundMessage));
		args.putInt("SMID:argModule:Module:Action",
				retainValueInSharedMemory(getModule()));
		FeedType feedType = outboundMessage.getFeedType();
		switch (feedType)
		{
			case DRAFT:
			case SCHEDULED:
			case SENT:
			case NATIVELY_SCHEDULED:
			case UNKNOWN:
				fragment = new OutboundMessageActionsFragment();
				break;
			default:
				fragment = new ApprovalMessageActionsFragment();
				break;
		}
		fragment.setArguments(args);
		return fragment;
	}

	private Fragment createWorkflowFragment()
	{
		Bundle args = new Bundle();
		args.putInt(
				"SMID:argOutboundMessage:Message:Workflow",
				retainValueInSharedMemory(getOutboundMessage()));
		Fragment fragment = new WorkflowFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private Fragment createCommentsFragment()
	{
		Bundle args = new Bundle();
		// The comments fragment identifies the message in two ways: by its universal id turned
		// into a String together with the OUTBOUND_MESSAGE asset class, and by the whole message
		// object under a third key.
		args.putInt("SMID:argAssetId:Comment:CommentsFragment",
				retainValueInSharedMemory(String.valueOf(getOutboundMessage()
						.getUniversalId())));
		args.putInt("SMID:argAssetsClass:Comment:CommentsFragment",
				retainValueInSharedMemory(AssetClass.OUTBOUND_MESSAGE));
		args.putInt("SMID:argAssetId:Comment:OutboundCommentsFragment",
				retainValueInSharedMemory(getOutboundMessage()));
		Fragment fragment = new OutboundCommentsFragment();
		fragment.setArguments(args);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Redraws the content child from its data; mMessageFragment must already have been set by
	 * onActivityCreated.
	 */
	public void onMessageRescheduled(Long scheduleDate)
	{
		mMessageFragment.updateViewWithData();
	}
	
	protected RetainedFragment getRetainedFragment()
	{
		// Casts the inherited mRetainedFragment to this screen's nested type.
		return (RetainedFragment) mRetainedFragment;
	}

	@Override
	protected String getRetainedFragmentTag()
	{
		return "outboundMessageDetailRetainedFragmentTag";
	}

	public void updateMessageDetails()
	{
		mMessageFragment.updateMessageDetails();
	}

	/**
	 * Adds no members of its own and gives this screen a distinct retained type for
	 * getRetainedFragment to cast to.
	 */
	public static class RetainedFragment extends OutboundMessageRetainedFragment
	{}
}
