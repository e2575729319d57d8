/*
 * Hosts TargetingManagerFragment so the user can edit one audience target in either targeting or
 * gating mode. The screen's five arguments are read from the intent, stored again in shared
 * memory, and passed to the fragment as ids in its bundle. When the fragment's add action fires,
 * this activity opens either the preset picker or the asset picker for a result. It turns the
 * returned asset into an AudienceTarget whose gating flag follows mMode and hands it to the
 * fragment. Pressing back returns the fragment's current target list as RESULT_OK under
 * SelectedTargetingAssets.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.List;

public class TargetingManagerActivity extends SinglePaneActivity
        implements TargetingManagerFragment.Callback
{

    /**
     * Each of the five Arg key strings equals the fragment's constant of the same name. The
     * fragment reads its values under its own constants, so the strings must stay identical.
     */
    public static final String ArgTargetingPreset = "TargetingPreset";
    public static final String ArgChannelType = "ArgChannelType";
    public static final String ArgSelectedTargeting = "ArgTargetingList";
    public static final String ArgMode = "Mode";
    public static final String ArgPresetEnabled = "PresetEnabled";
    public static final String SelectedTargetingAssets = "SelectedTargetingAssets";

    private ChannelType mChannelType;
    private Boolean mPresetEnabled;
    private List<SocialMediaAsset> mTargetingPreset;
    private List<AudienceTarget> mSelectedTargeting;
    /**
     * This default is overwritten in initializeArgumentsFromBundle. The title switch needs a
     * non-null mode, because switching on a null enum throws NullPointerException.
     */
    private Mode mMode = Mode.Targeting;


    @Override
    protected Tag getScreenTag()
    {
        return null;
    }


    @Override
    protected Fragment onCreatePane()
    {
        // Arguments must be read first, because the title choice below depends on mMode.
        initializeArgumentsFromBundle();

        // Title
        int titleResId = R.string.audience_targeting;
        switch (mMode)
        {
            // The default case falls into Targeting, so only Gating changes the title.
            default:
            case Targeting:
            {
                titleResId = R.string.audience_targeting;
                break;
            }
            case Gating:
            {
                titleResId = R.string.audience_gating;
                break;
            }
        }
        setActivityTitle(titleResId);


        Bundle bundle = new Bundle();
        // Each value is stored again in shared memory, and only the returned int id goes into the
        // bundle under the matching key.
        bundle.putInt(ArgSelectedTargeting, getSharedMemory().setObject(mSelectedTargeting));
        bundle.putInt(ArgMode, getSharedMemory().setObject(mMode));
        bundle.putInt(ArgPresetEnabled, getSharedMemory().setObject(mPresetEnabled));
        bundle.putInt(ArgTargetingPreset, getSharedMemory().setObject(mTargetingPreset));
        bundle.putInt(ArgChannelType, getSharedMemory().setObject(mChannelType));

        TargetingManagerFragment fragment = new TargetingManagerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Reads every argument from the intent's shared-memory entries. The casts are unchecked, so a
     * value of the wrong type fails with ClassCastException when cast or used.
     */
    @SuppressWarnings("unchecked")
    private void initializeArgumentsFromBundle()
    {
        mMode = (Mode) getSharedMemObjectFromIntent(ArgMode);

        mPresetEnabled = (Boolean) getSharedMemObjectFromIntent(ArgPresetEnabled);
        mTargetingPreset = (List<SocialMediaAsset>) getSharedMemObjectFromIntent(ArgTargetingPreset);
        mSelectedTargeting = (List<AudienceTarget>) getSharedMemObjectFromIntent(ArgSelectedTargeting);
        mChannelType = (ChannelType) getSharedMemObjectFromIntent(ArgChannelType);
    }



    @Override
    public void onAddButtonClicked(Mode mode, List<SocialMediaAsset> targetingPreset, ChannelType channelType, boolean presetEnabled)
    {
        // The preset picker takes priority. If presets are disabled and either SAM check fails,
        // the add action does nothing.
        if(presetEnabled)
        {
            Intent intent  = new Intent(this, TargetingPresetPickerActivity.class);
            // The preset list is passed as a shared-memory id, and the picker re-stores it for its
            // own fragment.
            intent.putExtra(TargetingPresetPickerActivity.ArgTargetingAssets, getSharedMemory().setObject(targetingPreset));
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_SELECT_TARGETING_ASSET_FROM_PRESET);

        }
        else if(PermissionUtil.isSAMEnabled() && BootstrapUtil.shouldEnableTargetingAssetInSAM())
        {
            // The gating flag is true only for Gating mode. Here the mode comes from the
            // fragment's arguments.
            boolean gating = Mode.Gating == mode;
            Intent intent = IntentHelper.intentForSelectingTargetingAssetFromSAM(this, MediaAssetType.TARGETING, 1,
                    channelType, gating);

            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
    {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // Cancelled results are ignored. An OK result is converted, and the result, which may be
        // null, replaces the fragment's current target.
        if (resultCode == RESULT_OK)
        {
            AudienceTarget audienceTarget = getTargetingAssetFromIntent(returnIntent, requestCode);
            TargetingManagerFragment fragment = getFragment();
            if(fragment != null)
            {
                fragment.addAudienceTarget(audienceTarget);
            }
        }
    }

    /**
     * Turns a picker result into an AudienceTarget. The request code decides where the chosen
     * asset is read from, and null is returned when no targeting asset is found.
     */
    @SuppressWarnings("unchecked")
    private AudienceTarget getTargetingAssetFromIntent(Intent returnIntent, int requestCode)
    {
        SocialMediaAsset socialMediaAsset = null;

        switch (requestCode)
        {
            case IntentRequestCodeConstants.REQUEST_CODE_SELECT_TARGETING_ASSET_FROM_PRESET:
            {
                // Get the location of data from the return intent.
                Bundle extras = returnIntent.getExtras();

                String key = TargetingPresetPickerActivity.SelectedTargetingAsset;
                // The preset picker returns one asset's shared-memory id under its
                // SelectedTargetingAsset key. Bundle.getInt gives 0 when the key is missing.
                Integer currentAudienceTargetingSMId = extras.getInt(key);

                // Get the selected asset from the shared memory.
                socialMediaAsset = (SocialMediaAsset) getSharedMemory().getObject(currentAudienceTargetingSMId);
                break;
            }
            case IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM:
            {
                // Get the location of data from the return intent.
                Bundle extras = returnIntent.getExtras();
                // The asset picker returns a list, and only its first element is used. The list is
                // expected to hold at least one asset.
                Integer currentAudienceTargetingSMId = extras.getInt("SMID:SelectedSAMAssets");

                // Get the selected assets from the shared memory.
                List<SocialMediaAsset> socialMediaAssetList = (List<SocialMediaAsset>) getSharedMemory().getObject(currentAudienceTargetingSMId);
                socialMediaAsset = socialMediaAssetList.get(0);
                break;
            }
            // Unknown request codes leave the asset null, so the method returns null.
            default:
            {
                break;
            }
        }

        if(socialMediaAsset != null)
        {
            MediaAssetType assetType = socialMediaAsset.getAssetType();
            // Only assets whose type reports itself as a targeting asset are converted. Any other
            // type gives null.
            if(assetType != null && assetType.isTargetingAsset())
            {
                TargetingAsset asset = socialMediaAsset.getTargetingAsset();
                // The gating flag comes from the mode this activity was launched with.
                return new AudienceTarget(asset,  Mode.Gating == mMode);
            }
        }
        return null;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back always returns the result and finishes when the fragment is present.
        // super.onBackPressed is not called, so with no fragment the press has no effect.
        TargetingManagerFragment fragment = getFragment();

        if (fragment != null)
        {
            Intent returnIntent = new Intent();

            // This stores the fragment's live list object, not a copy.
            putExtraWithSharedMemKey(returnIntent, SelectedTargetingAssets,
                    fragment.getTargetingAssets());

            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }


    /**
     * Narrows the base pane to TargetingManagerFragment. Returns null when there is no pane or it
     * is of another type.
     */
    @Override
    public TargetingManagerFragment getFragment()
    {
        Fragment fragment = super.getFragment();
        TargetingManagerFragment pickerFragment = null;
        if(fragment != null && fragment instanceof TargetingManagerFragment)
        {
            pickerFragment = (TargetingManagerFragment) fragment;
        }
        return pickerFragment;
    }

    /**
     * The mode selects both the screen title and the gating flag of each AudienceTarget created.
     */
    public enum Mode { Targeting, Gating}

}
