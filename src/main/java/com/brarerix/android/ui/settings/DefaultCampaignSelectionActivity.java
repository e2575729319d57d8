/*
 * Lets the user pick a default campaign in one of two modes and returns the pick to the caller.
 * The mode and the current default arrive as shared-memory objects on the intent. onCreate uses
 * the mode to choose the title. onCreatePane stores both again and passes the new ids to
 * DefaultCampaignSelectionFragment. When the fragment reports an update, the campaign id goes back
 * as an extra with RESULT_OK and the activity finishes.
 */
package com.brarerix.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class DefaultCampaignSelectionActivity extends SinglePaneActivity implements DefaultCampaignSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    /**
     * Chooses the title and is forwarded to the fragment.
     */
    public enum Mode {
        DefaultCampaign,
        DefaultCampaignForReply
    }

    public static final String DefaultCampaignSharedMemId = "SMID:argDefaultCampaign:Configure:Activity";
    /**
     * Key of the result extra that holds the chosen campaign's id; ConfigurationActivity reads it
     * with getString.
     */
    public static final String UpdatedDefaultCampaignSharedMemId = "SMID:updatedDefaultCampaign:Configure:Activity";
    public static final String ArgMode = "SMID:argMode:Configure:Activity";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: reply mode with campaign renaming on gives default_country_for_reply; any other
        // mode, including a missing one, with renaming on gives default_country.
        int title = R.string.default_campaign;
        if (BootstrapUtil.renameCampaignAsCountry()) {
            title = R.string.default_country;
        }

        // A missing mode casts to null and gets the plain default titles.
        Mode mode = (Mode)getSharedMemObjectFromIntent(ArgMode);
        if (Mode.DefaultCampaignForReply == mode) {
            title = R.string.default_campaign_for_reply;
            if (BootstrapUtil.renameCampaignAsCountry()) {
                title = R.string.default_country_for_reply;
            }
        }
        setActivityTitle(title);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle arguments = new Bundle();
        Campaign defaultCampaign = (Campaign)getSharedMemObjectFromIntent(DefaultCampaignSharedMemId);
        Mode mode = (Mode)getSharedMemObjectFromIntent(ArgMode);
        // This literal key must match the one the fragment reads; it is not declared as a constant
        // here.
        arguments.putInt("SMID:argDefaultCampaign:Config:DefaultCamapginSelection", getSharedMemory().setObject(defaultCampaign));
        arguments.putInt(ArgMode, getSharedMemory().setObject(mode));

        DefaultCampaignSelectionFragment fragment = new DefaultCampaignSelectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onDefaultCampaignUpdated(Campaign defaultCamapign) {
        Intent returnIntent = new Intent();
        // Only the id is returned; the caller looks the campaign up again in bootstrap data.
        returnIntent.putExtra(UpdatedDefaultCampaignSharedMemId, defaultCamapign.getId());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // Nothing to do
    }
}
