/*
 * Hosts the Tumblr additional-options screen. It takes TumblrMetaData from shared memory through
 * the intent and passes it to TumblrAdditionalInfoFragment as a shared-memory handle. When that
 * fragment reports a tag click, a MultipleTextInputFragment for editing tags replaces it. The
 * edited tags are written back into the same metadata object, and the back stack is popped.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.common.fragment.MultipleTextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.Set;

public class TumblrAdditionalInfoActivity extends BasePublishingAdditionInfoActivity implements MultipleTextInputFragment.Callbacks, TumblrAdditionalInfoFragment.Callbacks {

    public static final String ArgTumblrMetaData = "ArgTumblrMetaData";

    private TumblrMetaData mTumblrMetaData;

    public TumblrAdditionalInfoActivity() {
    }

    @Override
    protected Fragment onCreatePane() {
        // Kept in a field so later tag edits change this same instance; onCreatePane has to run
        // before onTagClicked or onActionDoneClicked.
        mTumblrMetaData = (TumblrMetaData) getSharedMemObjectFromIntent(ArgTumblrMetaData);

        TumblrAdditionalInfoFragment additionalInfoFragment = new TumblrAdditionalInfoFragment();
        Bundle args = new Bundle();
        // The Bundle carries the integer handle returned by setObject, not the metadata object
        // itself.
        args.putInt(TumblrAdditionalInfoFragment.ArgTumblrMetadata, getSharedMemory().setObject(mTumblrMetaData));
        additionalInfoFragment.setArguments(args);

        return additionalInfoFragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onTagClicked() {
        notifyAction(PublishingAction.PublishTumblrTags);

        setActivityTitle(R.string.select_tags);

        Set<String> tags = mTumblrMetaData.getTags();
        Bundle args = new Bundle();
        // The current tags are handed over as the input fragment's initial values, again through a
        // shared-memory handle.
        args.putInt("ArgInitialValues", getSharedMemory().setObject(tags));
        FragmentUtils.replaceFragment(this, R.id.content_frame, MultipleTextInputFragment.class, args, "TagsFragmentTag");
    }

    @Override
    public void onActionDoneClicked(Set<String> inputValues) {
        // The whole tag set is replaced by the submitted values.
        mTumblrMetaData.setTags(inputValues);

        FragmentManager fm = getSupportFragmentManager();
        // Popping the back stack leaves the tag input screen.
        fm.popBackStack();
    }

}
