/*
 * Lays out the details screen as two panes, a media preview and a workflow form, and keeps the
 * media type and source URL in a headless RetainedFragment that is found by tag. onActivityCreated
 * must run its steps in order. First it finds or adds the retained fragment, then it fills that
 * fragment from retained argument values when it is empty. Last, it adds each pane only if its
 * frame is still empty, so a recreated screen reuses the existing fragments instead of stacking
 * new ones.
 */
package com.brarerix.android.ui.sam.upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

public class UploadDetailFragment extends BaseUIFragment {

    public static final String ArgMediaType = "ArgMediaype";
    public static final String ArgSourceUrl = "ArgSourceUrl";

    private Fragment mPreviewFragment;
    private Fragment mWorkflowFragment;
    protected RetainedFragment mRetainedFragment;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_asset_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Trigger Initialization
        FragmentManager fm = getFragmentManager();
        // The lookup uses getRetainedFragmentTag, so a subclass that overrides it keeps a separate
        // instance; a newly created one can be used at once even though the commit runs later.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(this.getRetainedFragmentTag());
        if (mRetainedFragment == null) {
            mRetainedFragment = this.createRetainedFragment();
            fm.beginTransaction()
                    .add(mRetainedFragment, this.getRetainedFragmentTag())
                    .commit();
        }

        MediaAssetType mediaType = this.getMediaType();
        // Arguments are read only when the retained fragment lacks the value, so a found instance
        // keeps what it already holds; on first creation both values come from the activity's
        // shared-memory ids.
        if (mediaType == null && this.hasRetainedValueForKey(ArgMediaType)) {
            mediaType = (MediaAssetType) this.getReatinedValue(ArgMediaType);
            mRetainedFragment.setMediaType(mediaType);
        }
        String sourceUrl = this.getSourceUrl();
        if (sourceUrl == null && this.hasRetainedValueForKey(ArgSourceUrl)) {
            sourceUrl = (String) this.getReatinedValue(ArgSourceUrl);
            mRetainedFragment.setSourceUrl(sourceUrl);
        }

        mPreviewFragment = getFragmentManager().findFragmentById(R.id.message_content_frame);
        if (mPreviewFragment == null) {
            // The pane builders read the type and source from the retained fragment, so they must
            // run after it is filled above.
            mPreviewFragment = createPreviewFragment();
            fm.beginTransaction().add(R.id.message_content_frame, mPreviewFragment).commit();
        }

        mWorkflowFragment = getFragmentManager().findFragmentById(R.id.message_workflow_frame);
        if (mWorkflowFragment == null) {
            mWorkflowFragment = createWorkflowFragment();
            fm.beginTransaction().add(R.id.message_workflow_frame, mWorkflowFragment).commit();
        }
    }

    private Fragment createPreviewFragment () {
        Bundle args = new Bundle();
        // Each value is stored in shared memory and its int id is passed on;
        // PreviewFragment.onCreate reads it back as a retained value.
        args.putInt(PreviewFragment.ArgMediaType, this.retainValueInSharedMemory(this.getMediaType()));
        args.putInt(PreviewFragment.ArgSourceUrl, this.retainValueInSharedMemory(this.getSourceUrl()));

        Fragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment createWorkflowFragment() {
        Bundle argsWF = new Bundle();
        // WorkflowFragment gets its own shared-memory ids for the same two values.
        argsWF.putInt("ArgMediaType", this.retainValueInSharedMemory(this.getMediaType()));
        argsWF.putInt("ArgSourceUrl", this.retainValueInSharedMemory(this.getSourceUrl()));
        Fragment fragmentWF = new WorkflowFragment();
        fragmentWF.setArguments(argsWF);
        return fragmentWF;
    }

    protected RetainedFragment createRetainedFragment () {
        return new RetainedFragment();
    }

    protected String getRetainedFragmentTag () {
        // For this class the tag is "RetainedFragment
        // :com.brarerix.android.ui.sam.upload.UploadDetailFragment".
        return "RetainedFragment :" + this.getClass().getName();
    }

    private MediaAssetType getMediaType() {
        return mRetainedFragment.getMediaType();
    }

    private String getSourceUrl() {
        return mRetainedFragment.getSourceUrl();
    }
    /**
     * A plain holder for the screen's media type and source URL; both stay null until
     * onActivityCreated sets them from the arguments.
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        private MediaAssetType mediaType;
        private String sourceUrl;

        public MediaAssetType getMediaType() {
            return mediaType;
        }

        public void setMediaType(MediaAssetType mediaType) {
            this.mediaType = mediaType;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }
    }
}
