/*
 * Opens the multi-channel publishing screen for a suggestion. configureRetainedFragment copies the
 * suggestion passed through shared memory into the retained fragment. createPublishingFragment
 * builds PublishingData from that suggestion and hands it to a new MultiChannelPublishFragment
 * through a shared-memory id. It also stores the same instance in the retained fragment, whose
 * subclass here adds only the suggestion field.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishFragment;

public class SuggestionPublishActivity extends MultiChannelPublishActivity {

    public static final String SuggestionSharedMemId =
            "SMID:argSuggestion:SuggestionPublish:Activity";

    @Override
    protected void configureRetainedFragment() {
        // Without this extra, the retained fragment keeps whatever suggestion it already holds.
        // The cast works because createRetainedFragment returns SuggestionRetainedFragment.
        if (intentHasExtra(SuggestionSharedMemId)) {
            Suggestion suggestion = getSharedMemObjectFromIntent(SuggestionSharedMemId);
            ((SuggestionRetainedFragment) mRetainedFragment).setSuggestion(suggestion);
        }
    }

    @Override
    protected AbstractBasePublishFragment createPublishingFragment() {
        Suggestion suggestion = getRetainedFragment().getSuggestion();
        PublishingData publishingData = new PublishingData(suggestion);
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
    protected SuggestionRetainedFragment getRetainedFragment() {
        // The cast holds because createRetainedFragment in this class returns
        // SuggestionRetainedFragment.
        return (SuggestionRetainedFragment) super.getRetainedFragment();
    }

    @Override
    protected SuggestionRetainedFragment createRetainedFragment() {
        return new SuggestionRetainedFragment();
    }

    public static class SuggestionRetainedFragment
            extends PublishActivity.RetainedFragment {

        private Suggestion mSuggestion;

        public Suggestion getSuggestion() {
            return mSuggestion;
        }

        public void setSuggestion(Suggestion suggestion) {
            this.mSuggestion = suggestion;
        }
    }
}
