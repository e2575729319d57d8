/*
 * Shows the message's workflow-properties pane and turns the pane's save and dismiss callbacks
 * into activity results. The message is read from the intent once and kept in a retained fragment,
 * so a recreated pane gets the same object through shared memory. Tag selection is handed to
 * MessageTagsActivity, and its result is fed back into the pane. Pressing back with unsaved
 * changes asks for confirmation before leaving.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.android.ui.common.properties.MessageWorkflowPropertiesFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Hosts the custom-properties pane of one inbound message and returns RESULT_OK once the
 * properties are saved, RESULT_CANCELED when dismissed.
 */
public class WorkflowPropertiesActivity extends SinglePaneActivity implements MessageWorkflowPropertiesFragment.Callbacks, ConfirmationDialogFragment.Callbacks {

    public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:Message:WorkflowProperties:Activity";

    private InboundMessageRetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.custom_properties);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    private String getRetainedFragmentTag() {
        // Includes the class name, so a subclass gets its own retained fragment instead of sharing
        // this one.
        return getClass().getName() + ":InboundMessageRetainedFragmentTag";
    }

    @Override
    protected Fragment onCreatePane() {
        FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (InboundMessageRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // The intent is read only on first creation; after that the retained message is reused.
        if (mRetainedFragment == null) {
            mRetainedFragment = new InboundMessageRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
            InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
            mRetainedFragment.setInboundMessage(inboundMessage);
        }

        Fragment fragment = new MessageWorkflowPropertiesFragment();
        Bundle args = new Bundle();
        // Each call stores the message again, and the new pane gets a fresh shared-memory id.
        args.putInt(MessageWorkflowPropertiesFragment.ArgInboundMessage, getSharedMemory().setObject(mRetainedFragment.getInboundMessage()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onMessageWorkflowPropertiesUpdated(WorkflowProperties workflowProperties) {
        // The result carries no data, only the code.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onDismissMessageWorkflowProperties() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onShowSuggestedMessageTags(List<String> selectedTags) {
        Intent intent = new Intent(this, MessageTagsActivity.class);
        // An empty or null selection puts no extra at all.
        if (!CollectionUtils.isEmpty(selectedTags)) {
            putExtraWithSharedMemKey(intent, MessageTagsActivity.SelectedTagsSharedMemId, selectedTags);
        }
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST && resultCode == Activity.RESULT_OK) {
            // Stays null when the result has no tag list, and null is still passed to the pane.
            List<String> updatedTags = null;
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null && extras.containsKey(MessageTagsActivity.UpdatedMessageTagsSharedMemId)) {
                updatedTags = (List<String>) getSharedMemory().getObject(extras.getInt(MessageTagsActivity.UpdatedMessageTagsSharedMemId));
            }
            ((MessageWorkflowPropertiesFragment) getFragment()).onTagsListSelectionChanged(updatedTags);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        // With no unsaved data, or with some other pane in place, back behaves as usual.
        if (fragment instanceof MessageWorkflowPropertiesFragment
                && ((MessageWorkflowPropertiesFragment) fragment).hasUnsavedData()) {
            Bundle args = new Bundle();
            // The dialog strings go into shared memory and only their ids go into the arguments;
            // the positive button is titled discard.
            args.putInt("argDialogTitle", getSharedMemory().setObject(getResources().getString(R.string.custom_properties)));
            args.putInt("argDialogMessage", getSharedMemory().setObject(getResources().getString(R.string.unsaved_custom_properties)));
            args.putInt("argPositiveButtonTitle", getSharedMemory().setObject(R.string.discard));
            showDialogFragment(ConfirmationDialogFragment.class, args, "InboundMessageWorkflowPropertiesConfirmationDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Discarding leaves without calling setResult, so the caller sees Android's default
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Does nothing, so the activity stays open with the pane's data as it was.
     */
    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    }
}
