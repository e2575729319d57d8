/*
 * Hosts LinkedInGroupAdditionalInfoFragment to pick a LinkedIn group author. It reads the metadata
 * and author set passed in the intent through shared memory and stores each again in shared
 * memory. The returned integer handles become the fragment's arguments, together with a flag
 * enabling the Done button. The Done callback only closes the activity, because the fragment
 * itself records the chosen author in the metadata.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.linkedingroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Set;

/**
 * The activity that hosts {@link LinkedInGroupAdditionalInfoFragment} to allow users to choose the author to
 * publish as.
 */
public class LinkedInGroupAdditionalInfoActivity extends BasePublishingAdditionInfoActivity implements
        BaseItemSelectionFragment.Callbacks {

    public static final String ArgLinkedInGroupMetaData = "ArgLinkedInGroupMetaData";
    public static final String ArgAuthorsSet = "ArgAuthorsSet";

    @SuppressWarnings("unchecked")
    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.select_author);
        LinkedinGroupMetadata linkedinGroupMetadata = (LinkedinGroupMetadata) getSharedMemObjectFromIntent(ArgLinkedInGroupMetaData);
        Set<LinkedInGroupAuthor> authors = (Set<LinkedInGroupAuthor>) getSharedMemObjectFromIntent(ArgAuthorsSet);

        Bundle args = new Bundle();
        // Arguments carry the integer handles returned by setObject, not the objects themselves,
        // and the fragment resolves them under the same keys.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        args.putInt(LinkedInGroupAdditionalInfoFragment.ArgLinkedInGroupMetaData, getSharedMemory().setObject(linkedinGroupMetadata));
        args.putInt(LinkedInGroupAdditionalInfoFragment.ArgAuthorsSet, getSharedMemory().setObject(authors));
        LinkedInGroupAdditionalInfoFragment linkedInGroupAdditionalInfoFragment = new LinkedInGroupAdditionalInfoFragment();
        linkedInGroupAdditionalInfoFragment.setArguments(args);
        return linkedInGroupAdditionalInfoFragment;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment itemSelectionFragment, Object selectedItems) {
        // Closes the activity without reading the selected items, since the fragment's own Done
        // handling stores the author.
        finish();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
