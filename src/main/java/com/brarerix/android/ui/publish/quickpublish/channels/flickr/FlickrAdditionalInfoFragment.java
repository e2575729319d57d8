/*
 * Shows the Flickr options list: Tags, Privacy and, when exactly one account is selected, Sets.
 * Each row's subtitle summarises the current FlickrMetadata values. Row clicks are forwarded by
 * position to the host's Callback, which opens the matching editor. On every resume the list is
 * rebuilt through the loader, so edits made in those editors appear when the user returns. When
 * the photo-set cache for the first account is empty, the fragment requests the sets from
 * PublishingService and stores the response in PublishingCacheUtil. The Sets subtitle is read from
 * that cache.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.ui.common.fragment.MultipleTextInputDialogFragment;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FlickrAdditionalInfoFragment extends BaseItemListFragment implements MultipleTextInputDialogFragment.Callbacks {

    public static final String ArgAccountIds = "ArgAccountIds";
    public static final String ArgFlickrMetadata = "ArgFlickrMetadata";

    private List<Long> mAccountIds;
    private FlickrMetadata mFlickrMetadata;

    /**
     * Implemented by the hosting activity. It is registered through addCallbackClasses and looked
     * up with getCallback on each click.
     */
    public interface Callback {
        public abstract void onTagsOptionClicked(FlickrMetadata flickrMetadata);
        public abstract void onSetsOptionClicked(FlickrMetadata flickrMetadata);
        public abstract void onPrivacyOptionClicked(FlickrMetadata flickrMetadata);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads back the arguments the activity stored under the same key names. Both must be
        // present, because the cache lookup below calls mAccountIds.get(0).
        if (hasRetainedValueForKey(ArgAccountIds)) {
            mAccountIds = (List<Long>) getReatinedValue(ArgAccountIds);
        }

        if (hasRetainedValueForKey(ArgFlickrMetadata)) {
            mFlickrMetadata = (FlickrMetadata) getReatinedValue(ArgFlickrMetadata);
        }

        // Check if photosets are there in cache, else fetch from server
        List<FlickrMetadata.PhotoSet> photoSets = PublishingCacheUtil.getFlickrPhotoSets(mAccountIds.get(0));
        // Fetches only when the cache has no sets for the first account. The response only fills
        // the cache, so the Sets subtitle picks it up on the next load, such as the next onResume.
        if (CollectionUtils.isEmpty(photoSets)) {
            fetchPhotoSets();
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // Builds the rows. The loader then hands them to onLoaderFinished.
        return constructItems();
    }

    private List<TableItem> constructItems() {
        List<TableItem> tableItems = new ArrayList<>();

        // Passes the tags and a "," delimiter to delimiterSeparatedString to make the Tags
        // subtitle.
        String displayValueForTags = TextUtils.delimiterSeparatedString(getFlickrMetadata().getTags(), ",");
        ListTitleSubtitleItem tagItems = new ListTitleSubtitleItem("Tags", displayValueForTags, false);
        tableItems.add(tagItems);

        // The order rows are added here fixes the positions that onItemClicked switches on: 0 is
        // Tags, 1 is Privacy and 2 is Sets.
        String displayValueForPrivacy = getDisplayValueForPrivacy();
        ListTitleSubtitleItem privacyItem = new ListTitleSubtitleItem("Privacy", displayValueForPrivacy, false);
        tableItems.add(privacyItem);

        List<Long> selectedAccountIds = getSelectedPublishingAccountIds();
        // Photo sets are per account, so with two or more accounts there is no Sets row and
        // position 2 never occurs.
        if (selectedAccountIds.size() == 1) {
            String displayValueForPhotoSets = getDisplayValueForPhotoSets();
            ListTitleSubtitleItem setItem = new ListTitleSubtitleItem("Sets", displayValueForPhotoSets, false);
            tableItems.add(setItem);
        }

        return tableItems;
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).setActivityTitle(R.string.options);

        super.onResume();

        // Hides the list and reloads it, so the subtitles reflect anything changed in the editors
        // the activity swapped in.
        setListShown(false);
        refreshLoader(true);
    }

    @Override
    protected void onLoaderFinished(List<TableItem> items) {
        // The loaded items are not used directly. The adapter is reset from its own original
        // values and redrawn.
        mListAdapter.resetDataFromOriginalValues();
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {

        // Positions must match the row order in constructItems. Any other position is ignored.
        switch (position) {

            case 0:
                onTagsItemClicked();
                break;

            case 1:
                onPrivacyItemClicked();
                break;

            case 2:
                onSetsItemClicked();
                break;

        }
    }

    private void onTagsItemClicked() {
        // A null callback means the host does not implement Callback, and the click is ignored.
        // The same holds for the other two rows.
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onTagsOptionClicked(mFlickrMetadata);
        }
    }

    private void onPrivacyItemClicked() {
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onPrivacyOptionClicked(mFlickrMetadata);
        }
    }

    private void onSetsItemClicked() {
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onSetsOptionClicked(mFlickrMetadata);
        }
    }

    @Override
    public void onActionDoneClicked(Set<String> inputValues) {
        // Replaces the tags with the dialog's input, then reloads the list so the Tags subtitle
        // updates.
        getFlickrMetadata().setTags(inputValues);

        setListShown(false);
        refreshLoader(true);
    }

    private void fetchPhotoSets() {
        final List<Long> accountIds = getSelectedPublishingAccountIds();
        // Runs only for exactly one account. The error listener does nothing, so a failed request
        // leaves the cache empty and a later onActivityCreated tries again.
        if (accountIds.size() == 1) {
            new PublishingService().getFlickrPhotoSets(accountIds.get(0), new SuccessListener<List<FlickrMetadata.PhotoSet>>() {

                @Override
                public void onResponse(List<FlickrMetadata.PhotoSet> response) {
                    // Caches under the same first account id that getPhotoSets and
                    // onActivityCreated read.
                    PublishingCacheUtil.setFlickrPhotoSets(accountIds.get(0), response);
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(NetworkError error) {
                }
            });
        }
    }

    /**
     * Public visibility wins over family and friend. Otherwise, for example, family true and
     * friend true give "Family" and "Friend" joined with ",". If both are false, an empty list is
     * joined.
     */
    public String getDisplayValueForPrivacy() {
        FlickrMetadata flickrMetadata = getFlickrMetadata();

        String displayText;
        if (flickrMetadata.isPublicVisibility()) {
            displayText = FlickrMetadata.Privacy.PUBLIC.getDisplayText();
        }
        else {
            List<String> displayValues = new ArrayList<>();

            if (flickrMetadata.isFamilyVisibility()) {
                displayValues.add("Family");
            }

            if (flickrMetadata.isFriendVisibility()) {
                displayValues.add("Friend");
            }

            displayText = TextUtils.delimiterSeparatedString(displayValues, ",");
        }

        return displayText;
    }

    private String getDisplayValueForPhotoSets() {
        // Returns null when no sets are cached or none are selected. Titles follow the cache
        // order. Selected ids that are not in the cache are skipped, so ids {b} against cached
        // sets a and b give just b's title.
        String displayValue = null;

        List<FlickrMetadata.PhotoSet> photoSets = getPhotoSets();
        if (!CollectionUtils.isEmpty(photoSets)) {
            Set<String> photoSetIds = getFlickrMetadata().getPhotoSetIds();
            if (!CollectionUtils.isEmpty(photoSetIds)) {

                List<String> displayValues = new ArrayList<>();
                for (FlickrMetadata.PhotoSet photoSet : photoSets) {
                    if (photoSetIds.contains(photoSet.getId())) {
                        displayValues.add(photoSet.getTitle());
                    }
                }

                displayValue = TextUtils.delimiterSeparatedString(displayValues, ",");
            }
        }

        return displayValue;
    }

    private List<Long> getSelectedPublishingAccountIds() {
        return mAccountIds;
    }

    private FlickrMetadata getFlickrMetadata() {
        return mFlickrMetadata;
    }

    private List<FlickrMetadata.PhotoSet> getPhotoSets() {
        // Always uses the first account, which matches the single-account rule for the Sets row.
        return PublishingCacheUtil.getFlickrPhotoSets(mAccountIds.get(0));
    }

    /* Overridden methods */
    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callback to the base list so getCallback can resolve the host activity as one.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);

        return callbackClasses;
    }

}
