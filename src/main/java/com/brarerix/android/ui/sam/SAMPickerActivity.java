/*
 * Hosts the asset picker screen. It reads the selection limit, asset type, channel and gating flag
 * from shared-memory keys in its launch intent. Once bootstrap loading finishes, it stores them
 * again under fresh shared-memory keys in the arguments of a SAMPickerFragment that it installs as
 * content. The fragment reports the chosen assets through onAssetsSelected, which returns them to
 * the caller as an OK result and closes the screen. The filter menu only works after the fragment
 * has received facets from a search response.
 */
package com.brarerix.android.ui.sam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.sam.filter.SAMPickerFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class SAMPickerActivity extends SAMActivity implements SAMPickerFragment.Callbacks {

    public static final String SelectedSAMAssets = "SMID:SelectedSAMAssets";

    public static final String ArgMaxSelectionCountMemId = "ArgMaxSelectionPermitted";
    public static final String ArgMediaAssetTypeMemId  = "ArgMediaAssetType";
    public static final String ArgChannelType  = "ArgChannelType";
    public static final String ArgIsGatingAsset = "ArgIsGatingAsset";

    /**
     * Stays 1 unless the launch intent supplies its own limit, so a caller that passes nothing
     * gets single selection.
     */
    private Integer maxCount = 1;
    private MediaAssetType mediaAssetType;
    private ChannelType mChannelType;
    private Boolean mIsGatingAsset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeArgumentsFromBundle();
        setActivityTitle(R.string.select_asset);
    }

    private void initializeArgumentsFromBundle() {
        if(intentHasExtra(ArgMaxSelectionCountMemId)){
            maxCount = (Integer) getSharedMemObjectFromIntent(ArgMaxSelectionCountMemId);
        }
        mediaAssetType = (MediaAssetType)getSharedMemObjectFromIntent(ArgMediaAssetTypeMemId);
        mChannelType = (ChannelType)getSharedMemObjectFromIntent(ArgChannelType);
        mIsGatingAsset = (Boolean) getSharedMemObjectFromIntent(ArgIsGatingAsset);
    }

    @Override
    public void onBootstrapLoaded() {
        // When the activity is not in the foreground, this call installs no fragment.
        if (isActivityInForeground()) {
            Bundle args = new Bundle();
            // Each setObject call stores the value in shared memory and returns the int that goes
            // into the bundle under the fragment's argument name.
            args.putInt(SAMPickerFragment.ArgMaxSelectionCount , getSharedMemory().setObject(maxCount));
            args.putInt(SAMPickerFragment.ArgMediaAssetType, getSharedMemory().setObject(mediaAssetType));
            args.putInt(SAMPickerFragment.ArgChannelType, getSharedMemory().setObject(mChannelType));
            args.putInt(SAMPickerFragment.ArgIsGatingAsset ,getSharedMemory().setObject(mIsGatingAsset));
            replaceContentFragment(SAMPickerFragment.class, args);
        }
    }

    @Override
    protected boolean canAddAsset() {
        return false;
    }

    @Override
    protected boolean shouldShowNavDrawer() {
        return false;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onAssetsSelected(List<SocialMediaAsset> assets) {
        Intent resultIntent = new Intent();
        putExtraWithSharedMemKey(resultIntent, SelectedSAMAssets, assets);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onFilterMenuClicked() {
        // filters stays null when the content fragment is not the picker or it has no facets yet,
        // and then the menu click does nothing.
        List<SearchFacetResponse> filters = null;
        Fragment fragment = getFragment();
        if(fragment != null && fragment instanceof SAMPickerFragment ){
            filters = ((SAMPickerFragment)fragment).getFacetFilters();
        }
        if(filters != null){
            Intent intent = new Intent(this, SAMPickerFilterActivity.class);
            // Passes a new ArrayList copy of the facets, so the filter screen does not hold the
            // fragment's own list.
            putExtraWithSharedMemKey(intent, "ArgSAMFilters", new ArrayList(filters));
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_FILTER_SAM);
        }
    }
}
