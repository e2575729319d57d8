/*
 * Hosts CustomUrlsFragment as a single pane and returns the chosen URL to its caller. When the
 * fragment reports a tap, the URL is placed in the result intent under
 * SelectedCustomUrlSharedMemId through putExtraWithSharedMemKey, the result is set to RESULT_OK
 * and the activity finishes.
 */
package com.brarerix.android.ui.publish.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class CustomUrlsActivity extends SinglePaneActivity implements CustomUrlsFragment.Callbacks, BaseItemSelectionFragment.Callbacks {
    
    /**
     * Key the caller uses to read the chosen URL from the result intent.
     */
    public static final String SelectedCustomUrlSharedMemId = "SMID:argSelectedCustomUrl:Publishing:Activity";

    
    
    @Override
    protected Tag getScreenTag() {
        // The screen has no tag.
        return null;
    }
    
    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.custom_url);
        
        Fragment fragment = new CustomUrlsFragment();
        return fragment;
    }

    

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }



    @Override
    public void onCustomUrlSelected(String customUrl) {
        Intent resultIntent = new Intent();
        putExtraWithSharedMemKey(resultIntent, SelectedCustomUrlSharedMemId, customUrl);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment itemSelectionFragment, Object selectedItemValueList) {

    }
}
