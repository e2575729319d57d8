/*
 * Collects extra YouTube publishing details on one screen and swaps in a sub-screen for each
 * detail that needs one. The options pane is built from a YouTube metadata object and a list of
 * account ids that arrive as shared-memory references in the launching intent. The options
 * fragment reports clicks through the Callback methods below, and each of them opens a category,
 * playlist or tag-input fragment. When the user confirms in a sub-screen, the back stack is popped
 * to return to the options list.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.youtube;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.common.fragment.MultipleTextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.List;
import java.util.Set;

public class YoutubeAdditionalInfoActivity extends BasePublishingAdditionInfoActivity implements MultipleTextInputFragment.Callbacks, YoutubeAdditionalInfoFragment.Callback, BaseItemSelectionFragment.Callbacks {

    public static final String ArgYoutubeMetadata = "ArgYoutubeMetadata";
    public static final String ArgSelectedAccountIds = "ArgSelectedAccountIds";

    private YoutubeMetadata mYoutubeMetadata;

    private List<Long> mSelectedAccountIds;

    @Override
    protected Fragment onCreatePane() {
        // Both values are read from the intent's shared-memory references and then stored again
        // under new integer keys in the fragment's arguments, because the fragment reads its
        // inputs from argument keys, not from the intent.
        mYoutubeMetadata = (YoutubeMetadata) getSharedMemObjectFromIntent(ArgYoutubeMetadata);
        mSelectedAccountIds = (List<Long>) getSharedMemObjectFromIntent(ArgSelectedAccountIds);
        YoutubeAdditionalInfoFragment fragment = new YoutubeAdditionalInfoFragment();
        Bundle args = new Bundle();
        args.putInt(YoutubeAdditionalInfoFragment.ArgYoutubeMetadata, getSharedMemory().setObject(mYoutubeMetadata));
        args.putInt(YoutubeAdditionalInfoFragment.ArgSelectedAccountIds, getSharedMemory().setObject(mSelectedAccountIds));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCategoryOptionClicked(Bundle args) {
        // Each option handler logs its analytics action, retitles the screen and swaps in the
        // matching fragment with the Bundle that the options fragment built; the options fragment
        // sets the title back in its onResume.
        notifyAction(PublishingAction.PublishYoutubeCategory);
        setActivityTitle(R.string.select_category);
        replaceContentFragment(YoutubeCategoryFragment.class, args, null, false, true);
    }

    @Override
    public void onPlayListOptionClicked(Bundle args) {
        notifyAction(PublishingAction.PublishYoutubePlaylist);
        setActivityTitle(R.string.select_playlist);
        replaceContentFragment(YoutubePlayListFragment.class, args, null, false, true);
    }

    @Override
    public void onTagsOptionClicked(Bundle args) {
        notifyAction(PublishingAction.PublishYoutubeTags);
        setActivityTitle(R.string.select_tags);
        replaceContentFragment(MultipleTextInputFragment.class, args, null, false, true);
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // The category and playlist screens write their choice into the metadata themselves, so
        // this only pops back and does not read selectedValues.
        popBackStack();
    }

    @Override
    public void onActionDoneClicked(Set<String> inputValues) {
        // Tags come back from the text-input screen and are stored on the metadata before popping,
        // so the options list can show them when it is rebuilt on resume.
        mYoutubeMetadata.setTags(inputValues);
        popBackStack();
    }

    // Util methods

    private void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }
}
