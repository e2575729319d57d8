/*
 * Hosts a FoursquareVenueFragment for choosing a venue and closes when the fragment reports done.
 * onCreatePane reads the venue id-to-name map and the Foursquare metadata from the launching
 * intent's shared memory. It stores each again, along with a true flag for showing the done
 * button, and passes the returned integer handles as the fragment's arguments.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Map;

public class FoursquareVenueActivity extends BasePublishingAdditionInfoActivity implements BaseItemSelectionFragment.Callbacks {
    public static final String ArgVenueIdVsNameMap = "ArgVenueIdVsNameMap";
    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.venue);
        Map<String, String> venueIdVsVenueNameMap = (Map<String, String>) getSharedMemObjectFromIntent(ArgVenueIdVsNameMap);
        FoursquareMetadata foursquareMetadata = (FoursquareMetadata) getSharedMemObjectFromIntent(ArgFoursquareMetaData);
        Bundle args = new Bundle();
        // Shared memory returns an int handle for each stored object; only these handles go into
        // the Bundle.
        args.putInt("ArgShowsDoneButton",getSharedMemory().setObject(true));
        args.putInt(ArgVenueIdVsNameMap,getSharedMemory().setObject(venueIdVsVenueNameMap));
        args.putInt(ArgFoursquareMetaData,getSharedMemory().setObject(foursquareMetadata));
        FoursquareVenueFragment fragment = new FoursquareVenueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object data) {
        // The activity only closes here; writing the chosen venue id into the metadata happens in
        // the fragment.
        finish();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
