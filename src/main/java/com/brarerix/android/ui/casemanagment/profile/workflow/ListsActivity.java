/*
 * Hosts ListsSelectionFragment in a single pane. It takes the case and audience profile passed in
 * shared memory, stores them again under the fragment's argument keys with multi-select turned on,
 * and finishes with RESULT_OK once the fragment reports that the lists were updated.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class ListsActivity extends SinglePaneActivity implements ListsSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks
{
    // Shared Memory Object Ref Name passed as extra in the intent
    public static final String UniversalCaseWithProfileSharedMemId = "SMID:argInboundMessage:Workflow:ProfileLists:Activity";

    // Shared Memory Object Ref Name passed as extra in the intent
    public static final String AudienceProfileSharedMemId = "SMID:argAudienceProfile:Workflow:ProfileLists:Activity";
    // Shared memory object id that represents the updated default workflow properties
    public static final String UpdatedProfileListsSharedMemId = "updatedDefaultWorkflowPropertiesSharedMemId";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setActivityTitle(R.string.profile_lists);
    }

    @Override
    protected Tag getScreenTag()
    {
        return null;
    }

    @Override
    protected Fragment onCreatePane()
    {
        Fragment fragment = new ListsSelectionFragment();
        Bundle args = new Bundle();
        UniversalCaseWithProfile universalCaseWithProfile = (UniversalCaseWithProfile) getSharedMemObjectFromIntent(UniversalCaseWithProfileSharedMemId);
        // setObject returns an int handle, and each handle goes into the arguments under the key
        // that the fragment's matching getKeyForArg method returns.
        args.putInt(ListsSelectionFragment.ArgInboundMessage, getSharedMemory().setObject(universalCaseWithProfile));
        // Add Audience profile to the same fragment
        AudienceProfile audienceProfile = (AudienceProfile) getSharedMemObjectFromIntent(AudienceProfileSharedMemId);
        args.putInt(ListsSelectionFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
        // The multi-select flag is stored in shared memory like the other values rather than as a
        // plain boolean argument.
        args.putInt("argAllowMultiSelect", getSharedMemory().setObject(true));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled()
    {
        return true;
    }

    @Override
    public void onProfileListsUpdated(ProfileWorkflowProperties profileWorkflowProperties)
    {
        // The inner fragment updated the workflow properties; report success to the caller
        Intent returnIntent = new Intent();
        // The result intent carries no extras, so RESULT_OK alone tells the caller that the update
        // succeeded.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Left empty: completion is reported through onProfileListsUpdated instead.
     */
    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues)
    {
    }
}
