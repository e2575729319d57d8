/*
 * Hosts the Flickr publishing options flow. It takes the account id list and the Flickr metadata
 * from shared memory through the launching intent. It hands both to FlickrAdditionalInfoFragment
 * as the first pane, then swaps in a tags, sets or privacy editor whenever that fragment reports a
 * row click. Each editor is shown with replaceContentFragment. Each is closed by popping the
 * support fragment back stack, which returns the user to the options list. Tags typed in the input
 * screen are written to mFlickrMetadata before that pop.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.common.fragment.MultipleTextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlickrAdditionalInfoActivity extends BasePublishingAdditionInfoActivity implements MultipleTextInputFragment.Callbacks, FlickrAdditionalInfoFragment.Callback, BaseItemSelectionFragment.Callbacks {

    /**
     * Intent keys under which the launcher supplies the shared-memory entries for the account ids
     * and the Flickr metadata.
     */
    public static final String ArgAccountIds = "ArgAccountIds";
    public static final String ArgFlickrMetadata = "ArgFlickrMetadata";

    private List<Long> mAccountIds;
    private FlickrMetadata mFlickrMetadata;

    @Override
    protected Fragment onCreatePane() {
        // Both entries must be present before the pane is created. onSetsOptionClicked later reads
        // mAccountIds.get(0), so a null or empty list fails there.
        mAccountIds = (List<Long>) getSharedMemObjectFromIntent(ArgAccountIds);
        mFlickrMetadata = (FlickrMetadata) getSharedMemObjectFromIntent(ArgFlickrMetadata);

        FlickrAdditionalInfoFragment additionalInfoFragment = new FlickrAdditionalInfoFragment();

        Bundle args = new Bundle();
        // setObject returns an int handle, and only that handle goes into the Bundle. The
        // fragment's key constants use the same names as the keys here.
        args.putInt(FlickrAdditionalInfoFragment.ArgAccountIds, getSharedMemory().setObject(mAccountIds));
        args.putInt(FlickrAdditionalInfoFragment.ArgFlickrMetadata, getSharedMemory().setObject(mFlickrMetadata));

        additionalInfoFragment.setArguments(args);

        return additionalInfoFragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // Done in the sets or privacy selection screen only pops back to the options list. The
        // selected values are not read here.
        popBackStack();
    }

    @Override
    public void onTagsOptionClicked(FlickrMetadata flickrMetadata) {

        notifyAction(PublishingAction.PublishFlickrTags);
        setActivityTitle(R.string.select_tags);

        // Copies the tags into a HashSet so the input screen gets a set as its initial values.
        // Duplicate tags collapse into one.
        Set<String> tags = new HashSet<>(flickrMetadata.getTags());

        Bundle args = new Bundle();
        // These literal argument keys must match the keys the target fragments read. A typo would
        // silently leave the editor without its data.
        args.putInt("ArgInitialValues", getSharedMemory().setObject(tags));
        replaceContentFragment(MultipleTextInputFragment.class, args, null, false, true);
    }

    @Override
    public void onSetsOptionClicked(FlickrMetadata flickrMetadata) {

        notifyAction(PublishingAction.PublishFlickrSets);
        setActivityTitle(R.string.select_set);

        Bundle args = new Bundle();
        args.putInt("ArgFlickrMetadata", getSharedMemory().setObject(flickrMetadata));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        // Photo sets belong to a single account, so only the first account id is passed. The
        // options list offers Sets only when exactly one account is selected.
        args.putInt("ArgAccountId", getSharedMemory().setObject(mAccountIds.get(0)));
        replaceContentFragment(FlickrSetsListFragment.class, args, null, false, true);
    }

    @Override
    public void onPrivacyOptionClicked(FlickrMetadata flickrMetadata) {

        notifyAction(PublishingAction.PublishFlickrPrivacy);
        setActivityTitle(R.string.select_privacy);

        Bundle args = new Bundle();
        args.putInt(FlickrPrivacyFragment.ArgsFlickrMetadata, getSharedMemory().setObject(flickrMetadata));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        replaceContentFragment(FlickrPrivacyFragment.class, args, null, false, true);
    }

    @Override
    public void onActionDoneClicked(Set<String> inputValues) {
        // Called by MultipleTextInputFragment. The entered set replaces all existing tags on the
        // metadata, and then the input screen is popped.
        mFlickrMetadata.setTags(inputValues);
        popBackStack();
    }

    private void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

}
