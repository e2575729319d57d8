/*
 * Offers the two special types as a single-choice list, preselecting the special's current type,
 * and writes the chosen type into the shared SpecialMetadata only when Done is tapped. Tapping
 * rows only updates mSelectedType, so leaving without Done leaves the special unchanged.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;

import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of Foursquare special types, writing the chosen type into the special on
 * Done.
 */
public class FoursquareSpecialTypeFragment extends BaseItemSelectionFragment {

    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";

    private FoursquareSpecialFragment.SpecialMetadata mSpecialMetadata;
    /**
     * Starts as the special's current type and follows the row last selected.
     */
    private String mSelectedType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgFoursquareMetaData)) {
            mSpecialMetadata = (FoursquareSpecialFragment.SpecialMetadata) getReatinedValue(ArgFoursquareMetaData);
            mSelectedType = mSpecialMetadata.getSpecialType();
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();
        items.add(createItem("Check-in", FoursquareMetadata.ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_CHECK_IN));
        items.add(createItem("Loyalty", FoursquareMetadata.ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_LOYALTY));
        return items;
    }

    private ListTextSelectionItem createItem(String title, String type) {
        // The row matching the current type is preselected and stored in the inherited
        // mLastSelectedItem field.
        boolean selected = type.equals(mSelectedType);
        ListTextSelectionItem item = ListTextSelectionItem.getItem(title, selected, type);
        if (selected) {
            mLastSelectedItem = item;
        }
        return item;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The base class changes the row's selection first; only a row that ends up selected
        // updates mSelectedType, so deselecting keeps the previous choice.
        super.onItemClicked(clickedItem, position);
        SelectableItem item = (SelectableItem) clickedItem;
        if (item.isSelected()) {
            mSelectedType = (String) item.getUserInfo();
        }
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // With no type chosen the special keeps its type.
        if (mSelectedType != null) {
            mSpecialMetadata.setSpecialType(mSelectedType);
        }
        super.onActionBarItemDoneClicked();
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return false;
    }
}
