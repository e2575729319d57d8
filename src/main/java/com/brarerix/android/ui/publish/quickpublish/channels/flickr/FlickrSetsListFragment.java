/*
 * Shows the photo sets cached for one account as a multi-selection list, pre-checking those whose
 * ids are already in the passed metadata, and writes the final choice back into that metadata when
 * Done is pressed. onActivityCreated reads the metadata and account id from retained values. Each
 * background load rebuilds the working id set from the metadata. Clicks add or remove ids in that
 * set, and the Done handler copies the set into the metadata before the base class handles Done.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import android.os.Bundle;

import com.brarerix.android.ui.common.view.item.ListImageTitleSelectionItem;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata.PhotoSet;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlickrSetsListFragment extends BaseItemSelectionFragment {

    /**
     * Working selection that clicks change; as a set, repeated selection of one id never stores it
     * twice.
     */
    private Set<String> mPhotoSetIds;
    private Long mAccountId;
    /**
     * Starts as an empty instance, so a missing retained value still leaves a usable object with
     * no preselected ids.
     */
    private FlickrMetadata mFlickrMetadata = new FlickrMetadata();

    public static final String ArgFlickrMetadata = "ArgFlickrMetadata";
    public static final String ArgAccountId = "ArgAccountId";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhotoSetIds = new HashSet<String>();
        if (hasRetainedValueForKey(ArgFlickrMetadata)) {
            mFlickrMetadata = (FlickrMetadata) getReatinedValue(ArgFlickrMetadata);
        }
        if (hasRetainedValueForKey(ArgAccountId)) {
            mAccountId = (Long) getReatinedValue(ArgAccountId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Sets");
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return constructItems();
    }

    private List<TableItem> constructItems() {
        FlickrMetadata flickrMetadata = getFlickrMetadata();
        // Re-seeded from the metadata on every load, so toggles not yet committed with Done are
        // dropped when the list reloads.
        mPhotoSetIds = new HashSet<String>(flickrMetadata.getPhotoSetIds());
        List<PhotoSet> photoSets = PublishingCacheUtil.getFlickrPhotoSets(mAccountId);
        List<TableItem> items = new ArrayList<TableItem>();
        if (!CollectionUtils.isEmpty(photoSets)) {
            for (PhotoSet photoSet : photoSets) {
                ListImageTitleSelectionItem item;
                boolean selected = false;
                if (mPhotoSetIds.contains(photoSet.getId())) {
                    selected = true;
                }
                item = ListImageTitleSelectionItem.getItem(photoSet.getTitle(),
                        photoSet.getUrl(), selected, photoSet);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int clickedPosition) {
        super.onItemClicked(clickedItem, clickedPosition);
        PhotoSet photoSet = (PhotoSet) ((ListImageTitleSelectionItem) clickedItem).getUserInfo();
        String photoSetId = photoSet.getId();
        // Read after the base class has handled the click, so the item's current selected state
        // decides whether the id is added or removed.
        if (((ListImageTitleSelectionItem) clickedItem).isSelected()) {
            mPhotoSetIds.add(photoSetId);
        } else if (mPhotoSetIds.contains(photoSetId)) {
            mPhotoSetIds.remove(photoSetId);
        }
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // Copied before the super call so the metadata already holds the selection when the base
        // class handles Done.
        getFlickrMetadata().setPhotoSetIds(new ArrayList<String>(mPhotoSetIds));
        super.onActionBarItemDoneClicked();
    }

    private FlickrMetadata getFlickrMetadata() {
        return mFlickrMetadata;
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return true;
    }

}
