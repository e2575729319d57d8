/*
 * Hosts MessageWorkflowPropertiesFragment as a single pane for viewing and editing an outbound
 * message's custom properties. The message and module arrive as shared-memory ids in the intent.
 * They are stored once in a holder fragment found or added by tag, then handed to the pane as
 * fresh shared-memory ids. The activity answers the pane's callbacks: it opens the tags screen for
 * a result and feeds the chosen tags back, and it returns RESULT_OK after a save. When back is
 * pressed with unsaved data, it asks for confirmation first.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class MessageWorkflowPropertiesActivity extends SinglePaneActivity implements MessageWorkflowPropertiesFragment.Callbacks, ConfirmationDialogFragment.Callbacks {

    /**
     * Intent key whose value is the shared-memory id of the message; the caller must set it before
     * launching this activity.
     */
    public static final String OutboundMessageSharedMemId = "SMID:argOutboundMessage:Message:WorkflowProperties:Activity";

    public static final String ModuleSharedMemId = "SMID:argModule:Module:Activity";

    private OutboundMessageRetainedFragment mRetainedFragment;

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

    @Override
    protected Fragment onCreatePane() {
        FragmentManager fm = getSupportFragmentManager();
        // Only when no holder exists under the tag is a new one added and filled from the intent,
        // so an existing holder keeps its message and module instead of reading the intent again.
        mRetainedFragment = (OutboundMessageRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mRetainedFragment == null) {
            mRetainedFragment = new OutboundMessageRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
            BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getSharedMemObjectFromIntent(OutboundMessageSharedMemId);
            mRetainedFragment.setOutboundMessage(outboundMessage);

            Module module = (Module) getSharedMemObjectFromIntent(ModuleSharedMemId);
            mRetainedFragment.setModule(module);
        }

        Fragment fragment = new MessageWorkflowPropertiesFragment();
        Bundle args = new Bundle();
        // setObject stores the object in shared memory and returns the int id that the pane later
        // uses to look it up.
        args.putInt(MessageWorkflowPropertiesFragment.ArgOutboundMessage, getSharedMemory().setObject(mRetainedFragment.getOutboundMessage()));
        args.putInt(MessageWorkflowPropertiesFragment.ArgModule, getSharedMemory().setObject(mRetainedFragment.getModule()));
        fragment.setArguments(args);

        return fragment;
    }

    private String getRetainedFragmentTag() {
        return getClass().getName() + ":OutboundMessageRetainedFragmentTag";
    }

    @Override
    public void onMessageWorkflowPropertiesUpdated(Taxonomy taxonomy) {
        Intent returnIntent = new Intent();
        // The result intent carries no extras; the taxonomy argument is not put into it.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onShowSuggestedMessageTags(List<String> selectedTags) {
        Intent intent = new Intent(this, OutboundMessageTagsActivity.class);
        // The tags extra is added only for a non-empty selection, so for a null or empty list the
        // tags screen gets no key.
        if (!CollectionUtils.isEmpty(selectedTags)) {
            this.putExtraWithSharedMemKey(intent, "SMID:argSelectedTags:Workflow:OutboundMessageTags:Activity", selectedTags);
        }

        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<String> selectedTags;
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST:
                // Only RESULT_OK is handled. selectedTags stays null when there are no extras or
                // the key is absent, and the pane treats null as clearing the tags.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    selectedTags = null;
                    if (extras != null) {
                        if (extras.containsKey("SMID:updatedMessageTags:Workflow:OutboundMessageTags:Activity")) {
                            int tagsSharedMemId = extras.getInt("SMID:updatedMessageTags:Workflow:OutboundMessageTags:Activity");
                            selectedTags = (List<String>) getSharedMemory().getObject(tagsSharedMemId);
                        }
                    }

                    ((MessageWorkflowPropertiesFragment) getFragment()).onTagsListSelectionChanged(selectedTags);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when the pane is a MessageWorkflowPropertiesFragment; the default
        // back behaviour runs only when that pane reports no unsaved data.
        Fragment fragment = getFragment();
        if (fragment != null) {
            if (fragment instanceof MessageWorkflowPropertiesFragment) {
                MessageWorkflowPropertiesFragment propertiesFragment = ((MessageWorkflowPropertiesFragment) fragment);
                boolean hasUnsavedData = propertiesFragment.hasUnsavedData();

                if (hasUnsavedData) {
                    Bundle args = new Bundle();

                    // The dialog arguments are shared-memory ids. The title and message are stored
                    // as resolved strings, while the positive button is stored as the string
                    // resource id.
                    args.putInt("argDialogTitle", getSharedMemory().setObject(getResources().getString(R
                            .string.custom_properties)));

                    args.putInt("argDialogMessage", getSharedMemory().setObject(getResources().getString(R
                            .string.unsaved_custom_properties)));

                    args.putInt("argPositiveButtonTitle", getSharedMemory().setObject(R.string.discard));
                    showDialogFragment(ConfirmationDialogFragment.class, args, "OutboundMessageWorkflowPropertiesConfirmationDialogFragment");
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Discard finishes without calling setResult, so the pane's unsaved edits are dropped.
        finish();
    }

    /**
     * Cancel leaves the activity open with the edits intact.
     */
    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {

    }

    @Override
    public void onDissmissMessageWorkflowProperties(MessageWorkflowPropertiesFragment fragment) {
        // Closes the screen when the pane asks to be dismissed.
        finish();
    }

}
