/*
 * Hosts the details step for a picked asset and owns its exit paths. onCreatePane reads the media
 * type and source from the launching intent's shared memory and passes them on to
 * UploadDetailFragment as new shared-memory ids. A finished upload returns to SAMActivity, while
 * the back key asks for confirmation before the asset is discarded.
 */
package com.brarerix.android.ui.sam.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.sam.SAMActivity;
import com.brarerix.android.ui.sam.detail.preview.SAMMediaPreviewFragment;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;

public class UploadDetailActivity extends SinglePaneActivity implements SAMMediaPreviewFragment.Callbacks, WorkflowFragment.Callbacks, ConfirmationDialogFragment.Callbacks {

    /**
     * These hold the same strings as UploadDetailFragment's keys, so the fragment finds the
     * arguments built in onCreatePane under these names.
     */
    public static final String ArgMediaType = "ArgMediaype";
    public static final String ArgSourceUrl = "ArgSourceUrl";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        this.setActivityTitle("Enter Details");

        MediaAssetType mediaType = (MediaAssetType) getSharedMemObjectFromIntent(ArgMediaType);
        String sourceUrl = (String) getSharedMemObjectFromIntent(ArgSourceUrl);

        Bundle args = new Bundle();
        // Each object is stored again in shared memory, and only the returned int id goes in the
        // bundle.
        args.putInt(ArgMediaType, getSharedMemory().setObject(mediaType));
        args.putInt(ArgSourceUrl, getSharedMemory().setObject(sourceUrl));

        Fragment fragment = new UploadDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled(){
        return true;
    }

    @Override
    public void onAssetUploaded(SocialMediaAsset asset) {
        Intent intent = new Intent(this, SAMActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that if a SAMActivity is already in the task, the
        // activities above it, this one included, are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onMediaClicked(MediaAssetType mediaType, String sourceUrl) {
        // Do Nothing
    }

    @Override
    public void onBackPressed() {
        // Back doesn't finish directly: it opens a confirmation dialog, and only its positive
        // button, handled in onPositiveButtonClicked, finishes the activity. The title and message
        // are stored as resolved strings, while the button titles are stored as resource ids.
        Bundle args = new Bundle();
        args.putInt("argDialogTitle", Truffle.getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.add_asset, this)));
        args.putInt("argDialogMessage", Truffle.getSharedMemory().setObject(ResourceUtils.stringFromResource(R.string.discard_asset_warning, this)));
        args.putInt("argPositiveButtonTitle", Truffle.getSharedMemory().setObject(R.string.discard));
        args.putInt("argNegativeButtonTitle", Truffle.getSharedMemory().setObject(R.string.cancel));
        FragmentUtils.showDialogFragment(this, ConfirmationDialogFragment.class, args, "ConfirmationDialogTag");
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        finish();
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {

    }
}
