/*
 * Hosts FoursquareUpdateFragment for an account, handing on the account id and the shared
 * FoursquareMetadata from the starting intent, and closes when the fragment's Done is tapped.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

/**
 * Hosts the list of the account's Foursquare specials; the fragment writes the chosen special into
 * the shared metadata.
 */
public class FoursquareUpdateActivity extends BasePublishingAdditionInfoActivity implements BaseItemSelectionFragment.Callbacks {
    public static final String ArgAccount = "ArgAccount";
    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.foursquare_update);
        Long accountId = (Long) getSharedMemObjectFromIntent(ArgAccount);
        FoursquareMetadata foursquareMetadata = (FoursquareMetadata) getSharedMemObjectFromIntent(ArgFoursquareMetaData);
        Bundle args = new Bundle();
        // The account id and metadata read from the intent are placed back into shared memory for
        // the fragment, together with a flag asking for a Done button.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        args.putInt(FoursquareUpdateFragment.ArgAccountId, getSharedMemory().setObject(accountId));
        args.putInt(FoursquareUpdateFragment.ArgFoursquareMetaData, getSharedMemory().setObject(foursquareMetadata));
        FoursquareUpdateFragment fragment = new FoursquareUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object data) {
        // No result is returned: the selection already lives in the shared metadata object.
        finish();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
