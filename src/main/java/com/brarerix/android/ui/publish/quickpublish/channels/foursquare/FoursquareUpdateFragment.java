/*
 * Lists the Foursquare specials fetched for one account and lets the user pick at most one,
 * writing its id into shared Foursquare metadata. The account id and metadata are read from
 * retained values when the activity is created. The base class then starts the request through
 * onStartRequest and turns the returned list into rows via getItemsForListData, which marks the
 * row whose id matches the metadata's current special id. On done, the first selected row's
 * special id is copied into the metadata.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;

import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.foursquare.FourSquareSpecialResponse;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.truffle.core.activity.AbstractItemListSelectionWithRetainedFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FoursquareUpdateFragment extends AbstractItemListSelectionWithRetainedFragment<List<FourSquareSpecialResponse>> {

    public static final String ArgFoursquareMetaData ="ArgWordpressMetaData";
    public static final String ArgAccountId = "ArgAccountId";

    private FoursquareMetadata foursquareMetadata;

    private Long mAccountId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each value is set only when a retained value exists, so either field stays null
        // otherwise; a null mAccountId is then passed as is to getFoursquareSpecials.
        if(hasRetainedValueForKey(ArgAccountId)){
            mAccountId = (Long) getReatinedValue(ArgAccountId);
        }

        if(hasRetainedValueForKey(ArgFoursquareMetaData)){
            foursquareMetadata = (FoursquareMetadata) getReatinedValue(ArgFoursquareMetaData);
        }
    }

    @Override
    protected List<TableItem> getItemsForListData(List<FourSquareSpecialResponse> foursquareResponses) {
        // A null or empty response yields null rather than an empty list.
        if(CollectionUtils.isEmpty(foursquareResponses)){
            return null;
        }
        List<TableItem> dataItems = new ArrayList<>();
        for (FourSquareSpecialResponse fourSquareSpecialResponse : foursquareResponses) {
            String name = fourSquareSpecialResponse.getTitle();
            String subTitle = fourSquareSpecialResponse.getMessage();
            boolean isSelected = isSpecialSelected(fourSquareSpecialResponse);
            // The response object itself is kept as the row's user info, so
            // onActionBarDoneValidated can read its id back.
            dataItems.add(ListTitleSubtitleSelectionItem.getItem(name,subTitle,isSelected,fourSquareSpecialResponse));
        }
        return dataItems;
    }

    private boolean isSpecialSelected(FourSquareSpecialResponse response){
        // Compares with equals on the response id, so a metadata special id of null leaves every
        // row unselected.
        return response.getId().equals(foursquareMetadata.getSpecialId());
    }

    @Override
    protected void onStartRequest(NetworkListener<List<FourSquareSpecialResponse>> callbackListener) {
        PublishingService publishingService = new PublishingService();
        // The same listener is passed in both listener positions of getFoursquareSpecials.
        publishingService.getFoursquareSpecials(mAccountId,callbackListener,callbackListener);
    }

    @Override
    protected String getWebServiceFragmentTag() {
        // The tag is the fixed prefix plus the fully qualified class name, e.g.
        // FoursquareWebServiceFragment:com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareUpdateFragment.
        return "FoursquareWebServiceFragment:" + this.getClass().getName();
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        // Lets the user confirm with nothing selected.
        return true;
    }

    @Override
    protected void onActionBarDoneValidated() {
        List<SelectableItem> selectableItems = getSelectedItems();
        // With no selection the metadata is left untouched and keeps any special id set earlier.
        if(!CollectionUtils.isEmpty(selectableItems)){
            SelectableItem selectedItem = selectableItems.get(0);
            if(selectedItem instanceof ListTitleSubtitleSelectionItem){
                FourSquareSpecialResponse info = (FourSquareSpecialResponse) selectedItem.getUserInfo();
                foursquareMetadata.setSpecialId(info.getId());
            }
        }
    }
}
