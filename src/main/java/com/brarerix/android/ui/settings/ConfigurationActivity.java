/*
 * Shows the preferences pane and opens the default-campaign picker for either the default campaign
 * or the reply default, each under its own request code. When the picker returns RESULT_OK, the
 * campaign id it sends back is looked up in bootstrap data and handed to the matching update
 * method of PreferencesFragment. Missing extras or an id with no campaign leave the pane
 * unchanged.
 */
package com.brarerix.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ConfigurationActivity extends SinglePaneActivity implements PreferencesFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal string, not a string resource.
        setActivityTitle("Preferences");
    }

    @Override
    protected Fragment onCreatePane() {
        return new PreferencesFragment();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onDefaultCampaignClicked(Campaign defaultCampaign) {
        Intent intent = IntentHelper.intentForDefaultCampaign(this, defaultCampaign);
        // The request code tells onActivityResult which preference to update.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN);
    }

    @Override
    public void onDefaultCampaignForReplyClicked(Campaign defaultCampaign) {
        Intent intent = IntentHelper.intentForDefaultCampaignForReply(this, defaultCampaign);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN_REPLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored; on RESULT_OK, data must be non-null because getExtras is
        // called on it directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN: {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The extra holds the campaign id that
                        // DefaultCampaignSelectionActivity.onDefaultCampaignUpdated puts in the
                        // result intent.
                        String updatedCampaignId = extras.getString(DefaultCampaignSelectionActivity.UpdatedDefaultCampaignSharedMemId);
                        Campaign updatedCampaign = BootstrapUtil.getCampaign(updatedCampaignId);
                        // The cast relies on onCreatePane having created a PreferencesFragment.
                        if (updatedCampaign != null) {
                            ((PreferencesFragment) getFragment()).onDefaultCampaignUpdated(updatedCampaign);
                        }
                    }
                    break;
                }
                // Same lookup as above, but updates the reply default; as the last case it needs
                // no break.
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN_REPLY: {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String updatedCampaignId = extras.getString(DefaultCampaignSelectionActivity.UpdatedDefaultCampaignSharedMemId);
                        Campaign updatedCampaign = BootstrapUtil.getCampaign(updatedCampaignId);
                        if (updatedCampaign != null) {
                            ((PreferencesFragment) getFragment()).onDefaultCampaignForReplyUpdated(updatedCampaign);
                        }
                    }
                }
            }
        }
    }
}
