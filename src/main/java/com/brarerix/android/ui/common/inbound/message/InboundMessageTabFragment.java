/*
 * Shows the detail tab for one inbound message. It inflates a layout with four frames and fills
 * each with a child fragment: the message content, channel-specific actions, the workflow and the
 * comments. When the activity is created, each frame reuses a fragment already attached to it and
 * otherwise gets a new one. New fragments receive the message as int handles from
 * retainValueInSharedMemory stored in their arguments, not as the object itself. The public update
 * methods forward to the matching child through its stored reference, so onActivityCreated must
 * have run first.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundCommentsFragment;
import com.brarerix.android.ui.common.inbound.message.actions.InboundMessageActionsFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.WorkflowFragment;

public class InboundMessageTabFragment extends AbstractInboundMessageFragment {

    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:MessageTab";

    public static class RetainedFragment extends InboundMessageRetainedFragment {
    }

    private Fragment mMessageFragment;
    private Fragment mMessageActionsFragment;
    private Fragment mWorkflowFragment;
    private Fragment mCommentsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_inbound_message_detail, container, false);
        // Zeroes any padding declared on the root of the inflated layout so the child frames reach
        // the tab's edges.
        view.setPadding(0, 0, 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // A fragment already attached to the frame, such as one the FragmentManager restored after
        // the activity was recreated, is kept; adding a new one unconditionally would stack a
        // second copy in the same frame.
        mMessageFragment = getFragmentManager().findFragmentById(R.id.message_content_frame);
        if (mMessageFragment == null) {
            mMessageFragment = createMessageFragment();
            // The field holds the new instance at once even though commit attaches it later, so
            // the forwarding methods below can reach it.
            fm.beginTransaction().add(R.id.message_content_frame, mMessageFragment).commit();
        }
        mMessageActionsFragment = getFragmentManager().findFragmentById(R.id.message_actions_frame);
        if (mMessageActionsFragment == null) {
            mMessageActionsFragment = createMessageActionsFragment();
            fm.beginTransaction().add(R.id.message_actions_frame, mMessageActionsFragment).commit();
        }
        mWorkflowFragment = getFragmentManager().findFragmentById(R.id.message_workflow_frame);
        if (mWorkflowFragment == null) {
            mWorkflowFragment = createWorkflowFragment();
            fm.beginTransaction().add(R.id.message_workflow_frame, mWorkflowFragment).commit();
        }
        mCommentsFragment = getFragmentManager().findFragmentById(R.id.message_comments_frame);
        if (mCommentsFragment == null) {
            mCommentsFragment = createCommentsFragment();
            fm.beginTransaction().add(R.id.message_comments_frame, mCommentsFragment).commit();
        }
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @Override
    protected String getRetainedFragmentTag() {
        // Tag string handed to the base class for this tab's retained fragment.
        return "inboundMessageDetailTabRetainedFragmentTag";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    /**
     * The cast relies on the content frame holding an InboundMessageFragment; before
     * onActivityCreated the field is null.
     */
    public void onMessageUpdated() {
        ((InboundMessageFragment) mMessageFragment).onMessageUpdated();
    }

    public void onWorkflowPropertiesUpdated() {
        ((WorkflowFragment) mWorkflowFragment).onWorkflowPropertiesUpdated();
    }

    /**
     * Relies on the actions frame holding an InboundMessageActionsFragment.
     */
    protected void onAccountSelected(Account account) {
        ((InboundMessageActionsFragment) mMessageActionsFragment).onAccountSelected(account);
    }

    private Fragment createMessageFragment() {
        Bundle args = new Bundle();
        // Each child reads the message under its own argument key; the int stored is the handle
        // returned by retainValueInSharedMemory, not the message.
        args.putInt("SMID:argInboundMessage:Message:MessageOverview",
                retainValueInSharedMemory(getInboundMessage()));

        InboundMessageFragment fragment = new InboundMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment createMessageActionsFragment() {
        Bundle args = new Bundle();
        args.putInt("SMID:argInboundMessage:Message:Action",
                retainValueInSharedMemory(getInboundMessage()));

        InboundMessage message = getInboundMessage();
        // The fragment class is chosen from the message's channel, and arguments are set before
        // the fragment is added.
        Fragment fragment = MessageActionsFragmentHandler.getMessageActionsFragment(message);
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment createWorkflowFragment() {
        Bundle args = new Bundle();
        args.putInt("SMID:argInboundMessage:Message:Workflow",
                retainValueInSharedMemory(getInboundMessage()));

        WorkflowFragment fragment = new WorkflowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The comments fragment gets four handles: the universal message id, the asset class
     * MESSAGE_WORKFLOW, the universal message key and the whole message object.
     */
    private Fragment createCommentsFragment() {
        Bundle args = new Bundle();
        InboundMessage inboundMessage = getInboundMessage();
        args.putInt("SMID:argAssetId:Comment:CommentsFragment",
                retainValueInSharedMemory(inboundMessage.getUniversalMessageId()));
        args.putInt("SMID:argAssetsClass:Comment:CommentsFragment",
                retainValueInSharedMemory(AssetClass.MESSAGE_WORKFLOW));
        args.putInt("SMID:argUniversalMessageKey:Comments:CommentsFragment",
                retainValueInSharedMemory(inboundMessage.getUniversalMessageKey()));
        args.putInt("SMID:argAssetId:Comment:InboundCommentsFragment",
                retainValueInSharedMemory(getInboundMessage()));

        InboundCommentsFragment fragment = new InboundCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void updateMessageDetails() {
        ((InboundMessageFragment) mMessageFragment).updateMessageDetails();
    }

    /**
     * The cast matches createRetainedFragment, which builds this subclass's RetainedFragment.
     */
    public RetainedFragment getRetainedFragment() {
        return (RetainedFragment) mRetainedFragment;
    }
}
