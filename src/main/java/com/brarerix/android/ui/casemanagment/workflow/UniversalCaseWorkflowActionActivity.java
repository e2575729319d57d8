/*
 * Hosts a single pane for one workflow action on one or many cases. onCreatePane reads the action,
 * case list and mode from shared-memory ids in the launching intent. createFragment stores the
 * same objects again and builds the matching fragment with its own argument keys. When that
 * fragment reports next, normal mode starts the request at once, while bulk mode first shows
 * NoteFragment for some actions; the note then reaches the pane fragment's startRequest. Success
 * ends with RESULT_OK and failure with RESULT_CANCELED, which the helper's onActivityResult reacts
 * to.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.List;

public class UniversalCaseWorkflowActionActivity extends SinglePaneActivity implements NoteFragment.Callbacks, WorkflowActionCallbacks, BaseItemSelectionFragment.Callbacks {
	public static final String UniversalCaseWorkflowPropertyTypeSharedMemId = "SMID:argInboundMessage:Message:Workflow:PropertyType:Activity";
	public static final String UniversalCaseSharedMemId = "SMID:argInboundMessage:Message:WorkflowDefaultProperties:Activity";
	public static final String UniversalCaseWorkflowActionMode = "SMID:argInboundMessage:Message:Workflow:ActionMode:Activity";

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected Fragment onCreatePane() {
		// The three public constants above are the intent keys for the action type, the case list
		// and the mode.
		UniversalCaseWorkflowAction propertyType = getSharedMemObjectFromIntent(UniversalCaseWorkflowPropertyTypeSharedMemId);
		List<UniversalCase> universalCaseWithProfiles = getSharedMemObjectFromIntent(UniversalCaseSharedMemId);
		WorkflowActionMode mode = getSharedMemObjectFromIntent(UniversalCaseWorkflowActionMode);
		Fragment fragment = createFragment(propertyType,universalCaseWithProfiles,mode);
		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onNextButtonPressed(UniversalCaseWorkflowAction workflowAction, WorkflowActionMode workflowActionMode) {
		// A Status action in NORMAL_MODE calls onNoteEntered(null, false) at once; in
		// BULK_ACTION_MODE it swaps in NoteFragment, tagged "NoteFragment" so onRequestFailed can
		// find it. Macro, Tag, Type and Sentiment skip the note in both modes.
		if (workflowActionMode.equals(UniversalCaseWorkflowActionActivity.WorkflowActionMode.NORMAL_MODE)) {
			onNoteEntered(null, false);
		} else {
			switch (workflowAction) {
				case WorkflowActionStatus:
				case WorkflowActionAssign:
				case WorkflowActionQueues:
				case WorkflowActionClientQueuesOnly:
				case WorkflowActionPartnerQueuesOnly:
				case WorkflowActionPriority:
					FragmentUtils.replaceFragment(this, R.id.content_frame, NoteFragment.class, null, "NoteFragment", true);
					break;
				default:
					onNoteEntered(null, false);
					break;
			}
		}
	}

	@Override
	public void onRequestFailed() {
		// findFragmentByTag returns null when the note screen was never shown, so only the bulk
		// note path redraws its content after a failure.
		NoteFragment noteFragment = ((NoteFragment) getSupportFragmentManager().findFragmentByTag("NoteFragment"));
		if (noteFragment != null) {
			noteFragment.showContent(true);
		}
	}

	@Override
	public void onWorkflowActionSuccess(UniversalCaseWorkflowAction workflowAction, List<UniversalCase> inboundMessages) {
		// The intent is empty; callers get only the result code, not the updated cases.
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onWorkflowActionFailed(UniversalCaseWorkflowAction workflowAction) {
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	public void onNoteEntered(String note, boolean isGlobalNote) {
		// With no fragment the request is silently skipped; otherwise the fragment is cast to
		// AbstractWorkflowListFragment before starting it.
		Fragment fragment = getFragment();

		if (fragment != null) {
			((AbstractWorkflowListFragment) fragment).startRequest(note, isGlobalNote);
		}
	}

	private Fragment createFragment(UniversalCaseWorkflowAction propertyType, List<UniversalCase> universalCaseWithProfiles, WorkflowActionMode mode) {
		// WorkflowActionTag and WorkflowActionType have no case here, so for them null is
		// returned.
		Fragment fragment = null;
		switch (propertyType) {
			case WorkflowActionStatus:
				fragment = new StatusFragment();
				Bundle args = new Bundle();

				// Each setObject call stores the object and returns an int id that goes into the
				// arguments; "SMID:WorkflowActionMode" is the mode key shared by every fragment
				// built here.
				args.putInt(StatusFragment.ArgUniversalCase, getSharedMemory().setObject(universalCaseWithProfiles));
				args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));

				fragment.setArguments(args);
				break;
			case WorkflowActionAssign:
				fragment = new AssignmentFragment();
				args = new Bundle();

				args.putInt("SMID:argInboundMessage:Message:Workflow:Assignment", getSharedMemory().setObject(universalCaseWithProfiles));
				args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));

				fragment.setArguments(args);
				break;
			case WorkflowActionQueues:
				// The two booleans are showClientQueues and showPartnerQueues: Queues passes both
				// true, ClientQueuesOnly only the first and PartnerQueuesOnly only the second.
				fragment = initFragmentForQueues(universalCaseWithProfiles,mode,true,true);
				break;
			case WorkflowActionClientQueuesOnly:
				fragment = initFragmentForQueues(universalCaseWithProfiles,mode,true,false);
				break;
			case WorkflowActionPartnerQueuesOnly:
				fragment = initFragmentForQueues(universalCaseWithProfiles,mode,false,true);
				break;
			case WorkflowActionPriority:
				fragment = new PriorityFragment();
				args = new Bundle();

				args.putInt("SMID:argUniversalCase:Case:Workflow:Priority", getSharedMemory().setObject(universalCaseWithProfiles));
				args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));

				fragment.setArguments(args);
				break;
			case WorkFlowActionMacro:
				fragment = new MacroFragment();
				args = new Bundle();

				args.putInt("SMID:argInboundMessage:Macros", getSharedMemory().setObject(universalCaseWithProfiles));
				args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));

				fragment.setArguments(args);
				break;
			case WorkflowSentiment:
				fragment = new SentimentFragment();
				args = new Bundle();

				args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));
				args.putInt("SMID:argInboundMessage:Message:Workflow:Sentiment", getSharedMemory().setObject(universalCaseWithProfiles));

				fragment.setArguments(args);
				break;
		}
		return fragment;
	}

	private Fragment initFragmentForQueues(List<UniversalCase> universalCaseWithProfiles, WorkflowActionMode mode, boolean showClientQueues, boolean showPartnerQueues) {
		Fragment fragment = new QueuesSelectionFragment();
		Bundle args = new Bundle();

		// Multi-select is always on for queues; even the flags and Boolean.TRUE go through shared
		// memory rather than plain bundle values.
		args.putInt("argAllowMultiSelect", getSharedMemory().setObject(Boolean.TRUE));
		args.putInt("SMID:argInboundMessage:Message:Workflow:Queues", getSharedMemory().setObject(universalCaseWithProfiles));
		args.putInt("SMID:argInboundMessage:Message:Workflow:Client:Queues", getSharedMemory().setObject(showClientQueues));
		args.putInt("SMID:argInboundMessage:Message:Workflow:Partner:Queues", getSharedMemory().setObject(showPartnerQueues));
		args.putInt("SMID:WorkflowActionMode", getSharedMemory().setObject(mode));

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
		// Do nothing
	}

	/**
	 * The helper's single-case overload launches with NORMAL_MODE and its list overload with
	 * BULK_ACTION_MODE.
	 */
	public enum WorkflowActionMode {
		NORMAL_MODE, BULK_ACTION_MODE
	}
}
