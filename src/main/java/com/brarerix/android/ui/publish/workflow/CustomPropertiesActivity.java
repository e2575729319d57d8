/*
 * Hosts the custom workflow properties editor as a single pane, passing the caller's inputs to the
 * fragment and sending the fragment's edits back as the activity result. Each input arrives as an
 * intent extra named by one of the SMID constants. onCreatePane resolves it through shared memory,
 * stores the object again under a new int key, and puts that key in the fragment's arguments under
 * the fragment's own constant. When the fragment reports updated properties through its callback,
 * the three results go back the same way in a result intent, and the activity finishes with
 * RESULT_OK.
 */
package com.brarerix.android.ui.publish.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomPropertiesActivity extends SinglePaneActivity implements CustomPropertiesFragment.Callbacks {

    /**
     * Input extra names that onCreatePane reads. Each is paired with the CustomPropertiesFragment
     * argument constant of the same role.
     */
    public static final String ArgCustomFields = "SMID:customFields:Publishing:Workflow:Activity";
    public static final String ArgReadOnlyMode = "SMID:readOnlyMode:Publishing:Workflow:Activity";
    public static final String InitialClientPropertiesSharedMemId = "SMID:argClientProperties:Publishing:Workflow:Activity";
    public static final String InitialPartnerPropertiesSharedMemId = "SMID:argPartnerProperties:Publishing:Workflow:Activity";
    public static final String CampaignIdSharedMemId = "SMID:argCampaign:Publishing:Workflow:Activity";
    public static final String CampaignIdListSharedMemId = "SMID:argCampaignList:Publishing:Workflow:Activity";

    /**
     * Output extra names written into the result intent by onCustompropertiesUpdated. The
     * launching screen reads the updated client and partner maps and the hidden-field set back
     * under these names.
     */
    public static final String UpdatedClientPropertiesSharedMemId = "SMID:updatedClientProperties:Publishing:Workflow:Activity";
    public static final String UpdatedPartnerPropertiesSharedMemId = "SMID:updatedPartnerProperties:Publishing:Workflow:Activity";
    public static final String HiddenCustomPropertiesSharedMemId = "SMID:hiddenCustomProperties:Publishing:Workflow:Activity";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane(){
        setActivityTitle(R.string.custom_properties);

        Bundle fragmentArgs = new Bundle();
        Object tempObject = null;
        // Each block runs only when the caller supplied that extra. A missing input leaves its
        // fragment argument out of the bundle, and the fragment then keeps its current value for
        // that role.
        if (intentHasExtra(InitialClientPropertiesSharedMemId)) {
            tempObject = getSharedMemObjectFromIntent(InitialClientPropertiesSharedMemId);
            final Map<String, List<String>> clientProperties = (Map<String, List<String>>) tempObject;
            // The resolved object is stored again instead of passing the caller's key along,
            // because the fragment looks values up by its own argument names, such as
            // ArgClientProperties.
            final int clientPropertiesKey = getSharedMemory().setObject(clientProperties);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgClientProperties, clientPropertiesKey);
        }

        if (intentHasExtra(InitialPartnerPropertiesSharedMemId)) {
            tempObject = getSharedMemObjectFromIntent(InitialPartnerPropertiesSharedMemId);
            final Map<String, List<String>> partnerProperties = (Map<String, List<String>>) tempObject;
            final int partnerPropertiesKey = getSharedMemory().setObject(partnerProperties);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgPartnerProperties, partnerPropertiesKey);
        }

        if (intentHasExtra(ArgCustomFields)) {
            tempObject = getSharedMemObjectFromIntent(ArgCustomFields);
            final List<CustomField> customFields = (List<CustomField>) tempObject;
            final int customFieldsKey = getSharedMemory().setObject(customFields);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgCustomFields, customFieldsKey);
        }

        // The read-only flag travels as a Boolean object, so the fragment can tell "not given"
        // (null) from false. supportsEditMode treats null as editable.
        if (intentHasExtra(ArgReadOnlyMode)) {
            tempObject = getSharedMemObjectFromIntent(ArgReadOnlyMode);
            final Boolean readOnlyMode = (Boolean) tempObject;
            final int readOnlyModeKey = getSharedMemory().setObject(readOnlyMode);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgReadOnlyMode, readOnlyModeKey);
        }

        // The single campaign id and the campaign id list are separate inputs. Both may be
        // present, and each maps to its own fragment argument.
        if (intentHasExtra(CampaignIdSharedMemId)) {
            tempObject = getSharedMemObjectFromIntent(CampaignIdSharedMemId);
            final String campaignId = (String) tempObject;
            final int campaingKey = getSharedMemory().setObject(campaignId);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgCampaignId, campaingKey);
        }

        if (intentHasExtra(CampaignIdListSharedMemId)) {
            tempObject = getSharedMemObjectFromIntent(CampaignIdListSharedMemId);
            final List<String> campaignIds = (List<String>) tempObject;
            final int campaingKey = getSharedMemory().setObject(campaignIds);
            fragmentArgs.putInt(CustomPropertiesFragment.ArgCampaignIdList, campaingKey);
        }

        // The fragment reads the keys from these arguments in onActivityCreated, so they must be
        // set before the fragment is attached.
        final Fragment fragment = new CustomPropertiesFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Called from CustomPropertiesFragment.saveWorkflowProperties. Each value is stored in shared
     * memory, and the key goes into the result intent under the matching Updated or Hidden
     * constant.
     */
    @Override
    public void onCustompropertiesUpdated(final Map<String, List<String>> clientProperties, final Map<String, List<String>> partnerProperties, final Set<String> hiddenCustomField) {

        final Intent resultIntent = new Intent();

        putExtraWithSharedMemKey(resultIntent, UpdatedClientPropertiesSharedMemId, clientProperties);
        putExtraWithSharedMemKey(resultIntent, UpdatedPartnerPropertiesSharedMemId, partnerProperties);
        putExtraWithSharedMemKey(resultIntent, HiddenCustomPropertiesSharedMemId, hiddenCustomField);

        // The result is set before finish so that it reaches the launching activity when this one
        // closes.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
