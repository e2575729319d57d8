/*
 * Hosts the asset-picking screen and relays events between UploadAssetFragment and the media
 * pickers. The fragment asks the activity to handle a camera or gallery intent through
 * PublishingHelper. The picker's result returns to onActivityResult and is forwarded to the
 * fragment. The flow ends in onMediaUploaded, which opens UploadDetailActivity with the media type
 * and source passed through shared memory.
 */
package com.brarerix.android.ui.sam.upload;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.listeners.OnPublishingMediaListener;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class UploadAssetActivity extends SinglePaneActivity implements UploadAssetFragment.Callbacks {
    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.add_asset);
        return new UploadAssetFragment();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onHandleMediaIntent(Intent mediaIntent, PublishingActionType publishingActionType){
        PublishingHelper.onHandlePublishingMediaIntent(this, publishingActionType, mediaIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Request codes of the media capture/selection intents
        switch (requestCode) {
            // Only these four picker request codes are forwarded, and only on RESULT_OK; a
            // cancelled pick or any other request code is dropped here.
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_PHOTO:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_VIDEO:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_IMAGE_GALLERY:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_VIDEO_GALLERY:
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getFragment();
                    // The result is forwarded only if the pane fragment implements
                    // OnPublishingMediaListener, as UploadAssetFragment does.
                    if (fragment instanceof OnPublishingMediaListener) {
                        ((OnPublishingMediaListener) this.getFragment()).onMediaUpdated(requestCode, returnIntent);
                    }
                }
                break;
        }
    }

    @Override
    public void onMediaUploaded(MediaAssetType mediaType, String sourceUrl) {
        Intent intent = new Intent(this, UploadDetailActivity.class);
        // These keys match UploadDetailActivity's constants, and its onCreatePane reads the values
        // back with getSharedMemObjectFromIntent.
        this.putExtraWithSharedMemKey(intent, UploadDetailActivity.ArgMediaType, mediaType);
        this.putExtraWithSharedMemKey(intent, UploadDetailActivity.ArgSourceUrl, sourceUrl);
        startActivity(intent);
    }
}
