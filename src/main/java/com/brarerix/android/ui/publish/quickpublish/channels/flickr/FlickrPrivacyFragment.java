/*
 * Edits Flickr visibility. It copies the public, family and friend flags from the metadata into
 * fields, toggles those fields as rows are clicked, and writes them back when Done is pressed. In
 * public mode the list is a single switch row that is on. Otherwise it is the switch row off,
 * followed by selectable Family and Friends rows.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleWithSwitchItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

public class FlickrPrivacyFragment extends BaseItemSelectionFragment {

    public static final String ArgsFlickrMetadata = "ArgsFlickrMetadata";

    private FlickrMetadata mFlickrMetadata;

    private boolean mIsPubliclyVisible;
    private boolean mIsFamilyVisible;
    private boolean mIsFriendVisible;

    private List<TableItem> mItems;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without metadata all three flags stay false and the non-public rows show. Done would
        // then dereference a null mFlickrMetadata.
        if (hasRetainedValueForKey(ArgsFlickrMetadata)) {
            mFlickrMetadata = (FlickrMetadata) getReatinedValue(ArgsFlickrMetadata);

            mIsPubliclyVisible = mFlickrMetadata.isPublicVisibility();
            mIsFamilyVisible = mFlickrMetadata.isFamilyVisibility();
            mIsFriendVisible = mFlickrMetadata.isFriendVisibility();
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // Rebuilt on each load. onItemClicked indexes mItems by position, so 0 is the switch, 1 is
        // Family and 2 is Friends.
        mItems = new ArrayList<>();

        if (mIsPubliclyVisible) {
            mItems.add(ListTitleWithSwitchItem.getItem("Anyone (Public)", true));
        }
        else {
            mItems.add(ListTitleWithSwitchItem.getItem("Public", false));

            mItems.add(ListTextSelectionItem.getItem("Family", mIsFamilyVisible, null));
            mItems.add(ListTextSelectionItem.getItem("Friends", mIsFriendVisible, null));
        }

        return mItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The Family and Friends flags are read from isSelected after the base class has handled
        // the click.
        super.onItemClicked(clickedItem, position);

        TableItem tableItem = mItems.get(position);
        if (tableItem instanceof SelectableItem) {
            SelectableItem selectableItem = (SelectableItem) tableItem;

            if (position == 1) {
                mIsFamilyVisible = selectableItem.isSelected();
            }
            else if (position == 2) {
                mIsFriendVisible = selectableItem.isSelected();
            }
        }
        else if (tableItem instanceof ListTitleWithSwitchItem) {
            ListTitleWithSwitchItem item = (ListTitleWithSwitchItem) tableItem;

            // The switch row is toggled by hand. Turning public on hides the Family and Friends
            // rows but keeps their flags.
            item.setSelected(!item.isSelected());
            mIsPubliclyVisible = item.isSelected();
        }

        // Reloads so the row set matches the new public state, for example collapsing three rows
        // to one when public is switched on.
        refreshLoader(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        super.onActionBarItemDoneClicked();

        // Writes all three flags even in public mode. Family and friend keep their last values
        // there.
        mFlickrMetadata.setFriendVisibility(mIsFriendVisible);
        mFlickrMetadata.setFamilyVisibility(mIsFamilyVisible);
        mFlickrMetadata.setPublicVisibility(mIsPubliclyVisible);
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        // Allows an empty selection only in public mode, where no Family or Friends rows are
        // shown.
        return mIsPubliclyVisible;
    }

}
