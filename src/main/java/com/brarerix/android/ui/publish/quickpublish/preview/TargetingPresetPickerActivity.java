/*
 * Hosts the preset picker. It passes the preset list from the intent to
 * TargetingPresetPickerFragment under a re-stored shared-memory id. When the fragment reports a
 * chosen asset, it returns that asset as RESULT_OK under SelectedTargetingAsset, and
 * TargetingManagerActivity reads this key with getInt.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class TargetingPresetPickerActivity extends SinglePaneActivity implements
        TargetingPresetPickerFragment.Callbacks
{

    public static final String ArgTargetingAssets = "ArgTargetingAssets";
    public static final String SelectedTargetingAsset = "SMID:SelectedTargetingAsset";

    @Override
    protected Tag getScreenTag()
    {
        return null;
    }


    @Override
    protected Fragment onCreatePane()
    {
        setActivityTitle(R.string.add_asset);
        // The presets are passed through as a plain Object. The fragment casts them to a list of
        // assets.
        Object presets = getSharedMemObjectFromIntent(ArgTargetingAssets);

        Bundle bundle = new Bundle();
        bundle.putInt(ArgTargetingAssets, getSharedMemory().setObject(presets));
        TargetingPresetPickerFragment fragment = new TargetingPresetPickerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onTargetingAssetsSelected(SocialMediaAsset socialMediaAsset)
    {
        // A null selection is ignored, and the activity stays open.
        if(socialMediaAsset != null)
        {
            Intent returnIntent = new Intent();
            putExtraWithSharedMemKey(returnIntent, SelectedTargetingAsset, socialMediaAsset);

            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

}
