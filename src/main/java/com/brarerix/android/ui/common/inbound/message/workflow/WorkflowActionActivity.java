/*
 * Hosts one workflow step for a set of inbound messages. The launching intent carries
 * shared-memory ids for the action type, the message list and the action mode, and onCreatePane
 * turns these into the matching selection fragment. Each fragment receives an arguments bundle of
 * shared-memory ids that always includes the mode under SMID:WorkflowActionMode. When next is
 * pressed, normal mode starts the request at once, while bulk mode may first show NoteFragment,
 * whose entered note is forwarded to the pane fragment's startRequest. Success or failure finishes
 * the activity with RESULT_OK or RESULT_CANCELED respectively.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.List;

public class WorkflowActionActivity extends SinglePaneActivity implements NoteFragment.Callbacks, WorkflowActionCallbacks, BaseItemSelectionFragment.Callbacks {

    public static final String UniversalCaseSharedMemId = "SMID:argInboundMessage:Message:WorkflowDefaultProperties:Activity";
    public static final String UniversalCaseWorkflowActionMode = "SMID:argInboundMessage:Message:Workflow:ActionMode:Activity";
    public static final String UniversalCaseWorkflowPropertyTypeSharedMemId = "SMID:argInboundMessage:Message:Workflow:PropertyType:Activity";

    /**
     * The mode decides whether a note step can come before the request, and whether StatusFragment
     * pre-selects the current status.
     */
    public enum WorkflowActionMode{
        NORMAL_MODE,
        BULK_ACTION_MODE
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {

        // The stored objects are cast without checks. The launcher must therefore put an
        // InboundMessageWorkflowAction, a List of InboundMessage and a WorkflowActionMode under
        // these three keys.
        InboundMessageWorkflowAction propertyType = (InboundMessageWorkflowAction) getSharedMemObjectFromIntent(UniversalCaseWorkflowPropertyTypeSharedMemId);
       List<InboundMessage> inboundMessages = (List<InboundMessage>) getSharedMemObjectFromIntent(UniversalCaseSharedMemId);
        WorkflowActionMode actionMode = (WorkflowActionMode) getSharedMemObjectFromIntent(UniversalCaseWorkflowActionMode);
        Fragment  fragment = createFragment(propertyType, inboundMessages, actionMode);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
    }

    @Override
    public void onNextButtonPressed(InboundMessageWorkflowAction workflowAction, WorkflowActionMode workflowActionMode) {

        if(workflowActionMode.equals(WorkflowActionMode.NORMAL_MODE)){
            //Since there are no bulk action states here, we expect no notes
            onNoteEntered(null, false);
        }
        else {
            // In bulk mode, only the status, assignment and three queue actions collect a note.
            // For those, NoteFragment replaces the content frame under the tag NoteFragment, which
            // onRequestFailed looks up later. Macro, spam, sentiment and any other action start
            // the request at once with no note and isGlobalNote false.
            switch (workflowAction) {
                case WorkflowActionStatus:
                case WorkflowActionAssign:
                case WorkflowActionQueues:
                case WorkflowActionClientQueuesOnly:
                case WorkflowActionPartnerQueuesOnly:
                    FragmentUtils.replaceFragment(this, R.id.content_frame, NoteFragment.class, null, "NoteFragment", true);
                    break;
                case WorkFlowActionMacro:
                case WorkflowSpam:
                case WorkflowSentiment:
                default:
                    onNoteEntered(null, false);
                    break;
            }
        }
    }

    @Override
    public void onRequestFailed() {
        // Only the bulk note flow adds this fragment. When it is absent, as in normal mode,
        // nothing happens here.
        NoteFragment noteFragment = (NoteFragment) getSupportFragmentManager().findFragmentByTag("NoteFragment");
        if (noteFragment != null) {
            noteFragment.showContent(true);
        }
    }

    @Override
    public void onNoteEntered(String note, boolean isGlobalNote) {
        // The pane fragment is cast to AbstractWorkflowListFragment, so every fragment created by
        // createFragment must extend it for startRequest to be reached.
        Fragment fragment = getFragment();
        if (fragment != null) {
            ((AbstractWorkflowListFragment) fragment).startRequest(note, isGlobalNote);
        }
    }

    @Override
    public void onWorkflowActionSuccess(InboundMessageWorkflowAction workflowAction, List<InboundMessage> inboundMessages) {
        // Only the result code tells the caller what happened; the returned intent carries no
        // extras.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onWorkflowActionFailed(InboundMessageWorkflowAction workflowAction) {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Each branch stores the messages and the mode in shared memory and puts the returned ids into
     * the new fragment's arguments under that fragment's own message key. StatusFragment's key is
     * ArgInboundMessage. An action without a case here returns null.
     */
    private Fragment createFragment(InboundMessageWorkflowAction propertyType, List<InboundMessage> inboundMessages, WorkflowActionMode actionMode){
        Fragment fragment = null;
        switch(propertyType){

            case WorkflowActionStatus:
                fragment = new StatusFragment();
                Bundle args = new Bundle();
                args.putInt(StatusFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessages));
                args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
                fragment.setArguments(args);
                break;

            case WorkflowActionAssign:
                fragment = new AssignmentFragment();
                Bundle assignmentArguments = new Bundle();
                assignmentArguments.putInt("SMID:argInboundMessage:Message:Workflow:Assignment", getSharedMemory().setObject(inboundMessages));
                assignmentArguments.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
                fragment.setArguments(assignmentArguments);
                break;

            case WorkflowActionQueues:
                fragment = initFragmentForQueues(inboundMessages, actionMode, true, true);
                break;

            case WorkflowActionClientQueuesOnly:
                fragment = initFragmentForQueues(inboundMessages, actionMode, true, false);
                break;

            case WorkflowActionPartnerQueuesOnly:
                fragment = initFragmentForQueues(inboundMessages, actionMode, false, true);
                break;

            case WorkFlowActionMacro:
                fragment = new MacroFragment();
                Bundle macroFragmentArgument = new Bundle();
                macroFragmentArgument.putInt("SMID:argInboundMessage:Macros", getSharedMemory().setObject(inboundMessages));
                macroFragmentArgument.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
                fragment.setArguments(macroFragmentArgument);
                break;

            case WorkflowSpam:
                fragment = new SpamFragment();
                Bundle spamArguments = new Bundle();
                spamArguments.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
                spamArguments.putInt("SMID:argInboundMessage:Message:Workflow:Spam", getSharedMemory().setObject(inboundMessages));
                fragment.setArguments(spamArguments);
                break;

            case WorkflowSentiment:
                fragment = new SentimentFragment();
                Bundle sentimentFragmentArgument = new Bundle();
                sentimentFragmentArgument.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
                sentimentFragmentArgument.putInt("SMID:argInboundMessage:Message:Workflow:Sentiment", getSharedMemory().setObject(inboundMessages));
                fragment.setArguments(sentimentFragmentArgument);
                break;
        }

        return fragment;
    }

    /**
     * All three queue actions share QueuesSelectionFragment with multi-select stored as true, and
     * the two flags are passed through unchanged. For example, WorkflowActionClientQueuesOnly
     * passes client true and partner false, while WorkflowActionQueues passes true for both.
     */
    private Fragment initFragmentForQueues(List<InboundMessage> inboundMessages, WorkflowActionMode actionMode,
            boolean allowClientQueues, boolean allowPartnerQueues) {
        Fragment fragment = new QueuesSelectionFragment();
        Bundle queuesFragmentArgument = new Bundle();
        queuesFragmentArgument.putInt("argAllowMultiSelect", getSharedMemory().setObject(Boolean.TRUE));
        queuesFragmentArgument.putInt("SMID:argInboundMessage:Message:Workflow:Queues", getSharedMemory().setObject(inboundMessages));
        queuesFragmentArgument.putInt("SMID:argInboundMessage:Message:Workflow:Client:Queues", getSharedMemory().setObject(allowClientQueues));
        queuesFragmentArgument.putInt("SMID:argInboundMessage:Message:Workflow:Partner:Queues", getSharedMemory().setObject(allowPartnerQueues));
        queuesFragmentArgument.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(actionMode));
        fragment.setArguments(queuesFragmentArgument);
        return fragment;
    }
}
