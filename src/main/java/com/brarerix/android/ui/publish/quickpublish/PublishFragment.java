/*
 * Quick-publish fragment: supplies a single-editor manager as the channel editor, shares its
 * retained PublishingData through shared memory, and forwards account changes to the editor.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;

public class PublishFragment extends AbstractBasePublishFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPublishingAccountsChange() {
        // The base class handles the change before the editor listener hears of it.
        super.onPublishingAccountsChange();
        mPublishingEditorListener.onPublishingAccountsChange();
    }

    @Override
    protected Fragment createChannelEditorFragment() {
        final Bundle args = new Bundle();
        final PublishingData publishingData = getRetainedFragment().getPublishingData();
        // The editor receives the retained data's shared-memory id under its own argument key.
        int SMIDPublishingData = retainValueInSharedMemory(publishingData);
        args.putInt("SMID:argPublishingData:MultiEditorManagerFragment:Fragment", SMIDPublishingData);
        return Fragment.instantiate(getActivity(), PublishSingleEditorManagerFragment.class.getName(), args);
    }


    @Override
    protected AbstractBasePublishFragment.AbstractBasePublishRetainedFragment createRetainedFragment() {
        return new AbstractBasePublishFragment.AbstractBasePublishRetainedFragment();
    }

    @Override
    protected AbstractBasePublishFragment.AbstractBasePublishRetainedFragment getRetainedFragment() {
        // Returns the base class's mWorkFragment field instead of looking it up.
        return mWorkFragment;
    }

}
