/*
 * Shows a text input for the tip link of a shared FoursquareMetadata, then normalizes the entered
 * text and writes it back into that metadata before closing.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.fragment.TextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.util.TextUtils;

/**
 * Edits the link of a Foursquare tip in the shared metadata.
 */
public class FoursquareTipLinkActivity extends BasePublishingAdditionInfoActivity implements TextInputFragment.Callback {
    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";
    private FoursquareMetadata mFoursquareMetadata;

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.foursquare_tip_link);
        mFoursquareMetadata = (FoursquareMetadata) getSharedMemObjectFromIntent(ArgFoursquareMetaData);
        Bundle args = new Bundle();
        // The text input gets its 200-character limit, zero minimum and the current link through
        // shared memory indexes stored under these keys.
        args.putInt("MAX_CHAR_LENGTH", getSharedMemory().setObject(200));
        args.putInt("MIN_CHAR_LENGTH", getSharedMemory().setObject(0));
        args.putInt("ArgTextToShow", getSharedMemory().setObject(mFoursquareMetadata.getTipLink()));
        Fragment fragment = new TextInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTextInputFragmentDoneButtonClicked(TextInputFragment fragment, String inputtedMessage, Object userInfo) {
        // Leading and trailing spaces are dropped before the link is checked.
        String url = inputtedMessage == null ? null : inputtedMessage.trim();
        if (TextUtils.isValidUrl(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        // An empty entry clears the link by storing null.
        mFoursquareMetadata.setTipLink(TextUtils.isEmpty(url) ? null : url);
        finish();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
