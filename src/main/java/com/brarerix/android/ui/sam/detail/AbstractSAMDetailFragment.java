package com.brarerix.android.ui.sam.detail;

import android.os.Bundle;

import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

/**
 * Base of the fragments that show or edit one social media asset. The asset comes in through the
 * arguments under the key each subclass names, and is held in mSocialMediaAsset from onCreate on.
 */
public abstract class AbstractSAMDetailFragment extends BaseUIFragment {

    protected SocialMediaAsset mSocialMediaAsset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key comes from the subclass and is read in onCreate, so it must be a constant. If
        // nothing is retained under it, mSocialMediaAsset stays null.
        if (hasRetainedValueForKey(getKeyForSocialMediaAsset())) {
            mSocialMediaAsset = (SocialMediaAsset) getReatinedValue(getKeyForSocialMediaAsset());
        }
    }

    /**
     * The argument key the asset is passed under.
     */
    protected abstract String getKeyForSocialMediaAsset();
}
