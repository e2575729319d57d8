/*
 * Opens the multi-channel publishing screen for a social media asset. configureRetainedFragment
 * copies the asset passed through shared memory into the retained fragment.
 * createPublishingFragment builds PublishingData from that asset and hands it to a new
 * MultiChannelPublishFragment through a shared-memory id. It also stores the same instance in the
 * retained fragment, whose subclass here adds only the asset field.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;

import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishFragment;

public class SAMPublishActivity extends MultiChannelPublishActivity {

    public static final String SocialMediaAssetSharedMemId =
            "SMID:argSocialMediaAsset:SAMPublish:Activity";

    @Override
    protected void configureRetainedFragment() {
        // Without this extra, the retained fragment keeps whatever asset it already holds. The
        // cast works because createRetainedFragment returns SocialMediaAssetRetainedFragment.
        if (intentHasExtra(SocialMediaAssetSharedMemId)) {
            SocialMediaAsset mediaAsset = getSharedMemObjectFromIntent(SocialMediaAssetSharedMemId);
            ((SocialMediaAssetRetainedFragment) mRetainedFragment).setSocialMediaAsset(mediaAsset);
        }
    }

    @Override
    protected AbstractBasePublishFragment createPublishingFragment() {
        SocialMediaAsset mediaAsset = getRetainedFragment().getSocialMediaAsset();
        PublishingData publishingData = new PublishingData(mediaAsset);
        Bundle args = new Bundle();
        // Only the integer id returned by getSharedMemory().setObject goes into the arguments,
        // under this fixed key.
        args.putInt("SMID:argPublishingData:Publish:Fragment",
                getSharedMemory().setObject(publishingData));

        MultiChannelPublishFragment fragment = new MultiChannelPublishFragment();
        fragment.setArguments(args);

        // The retained fragment holds the same PublishingData instance that was given to the new
        // fragment.
        mRetainedFragment.setPublishingData(publishingData);

        return fragment;
    }

    @Override
    protected SocialMediaAssetRetainedFragment getRetainedFragment() {
        // The cast holds because createRetainedFragment in this class returns
        // SocialMediaAssetRetainedFragment.
        return (SocialMediaAssetRetainedFragment) super.getRetainedFragment();
    }

    @Override
    protected SocialMediaAssetRetainedFragment createRetainedFragment() {
        return new SocialMediaAssetRetainedFragment();
    }

    public static class SocialMediaAssetRetainedFragment
            extends PublishActivity.RetainedFragment {

        private SocialMediaAsset mSocialMediaAsset;

        public SocialMediaAsset getSocialMediaAsset() {
            return mSocialMediaAsset;
        }

        public void setSocialMediaAsset(SocialMediaAsset mediaAsset) {
            this.mSocialMediaAsset = mediaAsset;
        }
    }
}
