/*
 * Shows the venues from an id-to-name map as a single-choice list and stores the chosen venue id
 * into Foursquare metadata. The map and metadata come from retained values under the same key
 * strings the venue activity uses for its argument bundle. loadListItemsInBackground builds one
 * row per map entry and pre-selects the row whose id equals the metadata's current venue id.
 * onActionBarDoneValidated writes the first selected row's id back.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;

import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoursquareVenueFragment extends BaseItemSelectionFragment {

    public static final String ArgVenueIdVsNameMap = "ArgVenueIdVsNameMap";
    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";

    private Map<String, String> mVenueIdVsVenueNameMap;
    private FoursquareMetadata mFoursquareMetadata;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(hasRetainedValueForKey(ArgVenueIdVsNameMap)){
            mVenueIdVsVenueNameMap = (Map<String, String>) getReatinedValue(ArgVenueIdVsNameMap);
        }

        if(hasRetainedValueForKey(ArgFoursquareMetaData)){
            mFoursquareMetadata = (FoursquareMetadata) getReatinedValue(ArgFoursquareMetaData);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> dataItems = null;
        // No rows are built, and null is returned, when there is no metadata or the map is empty.
        if(mFoursquareMetadata != null && !MapUtils.isEmpty(mVenueIdVsVenueNameMap)){
            String foursquareLocationId = mFoursquareMetadata.getVenueId();
            dataItems = new ArrayList<>();
            // Row order follows the map's own iteration order; map keys are unique, so at most one
            // row is pre-selected.
            for (Map.Entry<String, String> entrySet : mVenueIdVsVenueNameMap.entrySet()) {
                String locationId = entrySet.getKey();
                String locationName = entrySet.getValue();
                // A null current venue id leaves every row unselected; e.g. venue id "v2" with
                // keys v1 and v2 selects only the second row.
                boolean isSelected = foursquareLocationId != null && foursquareLocationId.equals(locationId);
                ListTextSelectionItem item = ListTextSelectionItem.getItem(locationName, isSelected, locationId);
                if (isSelected) {
                    // The pre-selected row is recorded in the inherited mLastSelectedItem field,
                    // which the base class owns.
                    mLastSelectedItem = item;
                }
                dataItems.add(item);
            }
        }
        return dataItems;
    }

    @Override
    protected void onActionBarDoneValidated() {
        List<SelectableItem> selectableItems = getSelectedItems();
        if(!CollectionUtils.isEmpty(selectableItems)){
            SelectableItem selectedItem = selectableItems.get(0);
            if(selectedItem instanceof ListTextSelectionItem){
                // The row's user info is the venue id string passed as the third argument when the
                // row was built.
                String locationId = (String) selectedItem.getUserInfo();
                mFoursquareMetadata.setVenueId(locationId);
            }
        }
    }
}
