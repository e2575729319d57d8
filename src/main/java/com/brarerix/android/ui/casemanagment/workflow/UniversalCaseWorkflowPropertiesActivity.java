/*
 * Hosts the case custom-properties editor as a single pane and returns its outcome to the caller.
 * onCreatePane finds or adds a retained fragment, seeds it once with the case read from the
 * launching intent's shared-memory key, and passes that case to
 * UniversalCaseWorkflowPropertiesFragment as a shared-memory id in its arguments. The fragment
 * reports back through its callbacks. A save ends with RESULT_OK and a dismissal with
 * RESULT_CANCELED. A tag request opens MessageTagsActivity, and its result is handed back to the
 * fragment in onActivityResult. Pressing back with unsaved edits shows a discard confirmation,
 * whose positive button finishes the activity.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.casemanagment.UniversalCaseRetainedFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.MessageTagsActivity;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class UniversalCaseWorkflowPropertiesActivity extends SinglePaneActivity implements UniversalCaseWorkflowPropertiesFragment.Callbacks, ConfirmationDialogFragment.Callbacks {

    /**
     * Shared-memory extra key under which the caller must put the case; onCreatePane reads it only
     * when no retained fragment exists yet.
     */
    public static final String UniversalCaseSharedMemId = "SMID:argInboundMessage:Message:WorkflowProperties:Activity";

    /**
     * Holds the case across configuration changes, so the intent is read only on first creation.
     */
    private UniversalCaseRetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.custom_properties);
    }

    /**
     * Built from the runtime class name, so a subclass gets a different tag from this class.
     */
    private String getRetainedFragmentTag() {
        return getClass().getName() + ":InboundMessageRetainedFragmentTag";
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment onCreatePane() {
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the retained fragment is found again here, and its case is
        // reused instead of being read from the intent again.
        mRetainedFragment = (UniversalCaseRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mRetainedFragment == null) {
            mRetainedFragment = new UniversalCaseRetainedFragment();
            // The commit is asynchronous, but the instance is already held in mRetainedFragment,
            // so setting its data right away works.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();

            UniversalCase universalCase = (UniversalCase) getSharedMemObjectFromIntent(UniversalCaseSharedMemId);
            mRetainedFragment.setData(universalCase);
        }

        Fragment fragment = new UniversalCaseWorkflowPropertiesFragment();
        Bundle args = new Bundle();
        // The fragment receives only the integer id returned by setObject, not the case; a new id
        // is stored each time the pane is created.
        args.putInt(UniversalCaseWorkflowPropertiesFragment.ArgUniversalCase, getSharedMemory().setObject(mRetainedFragment.getUniversalCase()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onMessageWorkflowPropertiesUpdated(UniversalCaseWorkflow properties) {
        Intent returnIntent = new Intent();
        // The properties argument is not passed on; the caller gets only RESULT_OK with an empty
        // intent.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDismissMessageWorkflowProperties() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onShowSuggestedMessageTags(List<String> mSelectedMessageTags) {
        Intent intent = new Intent(this, MessageTagsActivity.class);

        if (!CollectionUtils.isEmpty(mSelectedMessageTags)) {
            // Only the first selected option is used, split on commas: an option "a,b" becomes the
            // tags a and b. With a null or empty selection the tags screen starts without the
            // selected-tags extra.
            List<String> tags = TextUtils.listFromDelimeterSeparatedString(mSelectedMessageTags.get(0), ",");
            putExtraWithSharedMemKey(intent, "SMID:argSelectedTags:Workflow:MessageTags:Activity", tags);
        }
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        // Both the confirmation and the default back handling are reached only when the pane is
        // the properties fragment.
        if ((fragment != null) && (fragment instanceof UniversalCaseWorkflowPropertiesFragment)) {
            UniversalCaseWorkflowPropertiesFragment propertiesFragment = (UniversalCaseWorkflowPropertiesFragment) fragment;
            boolean hasUnsavedData = propertiesFragment.hasUnsavedData();

            if (hasUnsavedData) {
                Bundle args = new Bundle();
                // Dialog values travel as shared-memory ids; the positive button gets the resource
                // id of R.string.discard rather than resolved text.
                args.putInt("argDialogTitle", getSharedMemory().setObject(getResources().getString(R.string.custom_properties)));
                args.putInt("argDialogMessage", getSharedMemory().setObject(getResources().getString(R.string.unsaved_custom_properties)));
                args.putInt("argPositiveButtonTitle", getSharedMemory().setObject(R.string.discard));

                showDialogFragment(ConfirmationDialogFragment.class, args, "InboundMessageWorkflowPropertiesConfirmationDialogFragment");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST: {
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle extras = data.getExtras();
                        List<String> updatedTags = null;

                        if (extras != null && extras.containsKey("SMID:updatedMessageTags:Workflow:MessageTags:Activity")) {
                            int tagListSharedMemId = extras.getInt("SMID:updatedMessageTags:Workflow:MessageTags:Activity");
                            updatedTags = (List<String>)getSharedMemory().getObject(tagListSharedMemId);
                        }
                        // A result without the updated-tags key passes null, which the fragment
                        // treats as clearing the tags field.
                        getMainFragment().onTagsListSelectionChanged(updatedTags);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Discarding finishes without calling setResult, so the caller gets the default canceled
        // result.
        finish();
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {

    }

    private UniversalCaseWorkflowPropertiesFragment getMainFragment() {
        // The cast requires the pane to be the properties fragment when a tags result arrives.
        return (UniversalCaseWorkflowPropertiesFragment)getFragment();
    }
}
