/*
 * Lists approved social media assets in a multi-select picker and returns the picked ones to the
 * host through Callbacks. Selections are kept as a retained list of asset ids under
 * "selectedSAMAssetIds", which is updated on each click and applied again whenever list items are
 * rebuilt. Search requests ask only for available, approved assets of the configured type.
 * filterAssets can then drop assets that fail the Instagram video check or the gating check.
 * onRequestFinished keeps paging while too few items remain and keeps the first response's facets
 * for the filter screen. The done menu item checks the selection against the configured maximum
 * before calling back.
 */
package com.brarerix.android.ui.sam;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.SocialAssetSearchResponseDTO;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SocialAssetFacetAndFilterKey;
import com.brarerix.android.beans.sam.SocialAssetSearchRequest;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.core.Transformer;
import com.brarerix.android.core.ValidationException;
import com.brarerix.android.core.ValidationExecutor;
import com.brarerix.android.core.Validator;
import com.brarerix.android.ui.publish.quickpublish.channels.instagram.InstagramVideoAssetValidator;
import com.brarerix.android.view.items.AbstractListSAMItem;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAMPickerFragment extends SAMFragment {


    public static final String ArgMaxSelectionCount = "ArgMaxSelectionCountMemId";
    public static final String ArgMediaAssetType  = "ArgMediaAssetType";
    public static final String ArgChannelType  = "ArgChannelType";
    public static final String ArgIsGatingAsset = "ArgIsGatingAsset";

    public static interface Callbacks {
        public void onAssetsSelected(List<SocialMediaAsset> socialMediaAssets);
    }

    /**
     * A null limit skips the upper-bound check in onDoneButtonClicked, and a null asset type makes
     * getSelectedFilter return null.
     */
    private Integer mMaxSelectionCount;
    private MediaAssetType mMediaAssetType;
    private ChannelType mChannelType;
    /**
     * Set from the first response that has data; once set, it replaces the plain asset-type entry
     * in getSelectedFilter.
     */
    private List<SearchFacetResponse> mFilters;
    private Boolean mIsGatingAsset;

    @Override
    protected void beforeWorkerFragmentInitialized() {
        // Each field is read only when a retained value exists under its argument key; otherwise
        // it stays null.
        if(hasRetainedValueForKey(ArgMaxSelectionCount)) {
            mMaxSelectionCount = (Integer) getReatinedValue(ArgMaxSelectionCount);
        }
        if(hasRetainedValueForKey(ArgMediaAssetType)) {
            mMediaAssetType = (MediaAssetType)getReatinedValue(ArgMediaAssetType);
        }
        if(hasRetainedValueForKey(ArgChannelType)) {
            mChannelType = (ChannelType)getReatinedValue(ArgChannelType);
        }
        if(hasRetainedValueForKey(ArgIsGatingAsset)) {
            mIsGatingAsset = (Boolean)getReatinedValue(ArgIsGatingAsset);
        }
    }
    
    @Override
    protected List<RecyclableViewItem> getItemsForListData(List<SocialMediaAsset> listData) {
        List<RecyclableViewItem> tableItems = super.getItemsForListData(listData);
        if(CollectionUtils.isEmpty(listData)){
            return tableItems;
        }
        // Sets each item's selection from the retained id list. When that list is null or empty,
        // items keep the state the base class gave them. Every item is cast to AbstractListSAMItem
        // here.
        List<String> selectedAssets = (List<String>) getReatinedValue("selectedSAMAssetIds");
        for (RecyclableViewItem tableItem : tableItems) {
            AbstractListSAMItem listSAMItem =  (AbstractListSAMItem)tableItem;
            SocialMediaAsset restDTO = listSAMItem.getSocialMediaAssetRestDTO();
            if(CollectionUtils.isNotEmpty(selectedAssets)){
                listSAMItem.setSelected(selectedAssets.contains(restDTO.getId()));
            }
        }
        return tableItems;
    }

    @Override
    protected void onAssetClicked(AbstractListSAMItem item, SocialMediaAsset asset) {
        // The new state is the opposite of the current one, so an id is added only when the item
        // was unselected, and removal drops one occurrence.
        boolean selected = !item.isSelected();
        List<String> selectedAssets = (List<String>) getReatinedValue("selectedSAMAssetIds");
        if(selectedAssets == null){
            selectedAssets = new ArrayList<String>();
        }
        if(selected){
            selectedAssets.add(asset.getId());
        }else{
            selectedAssets.remove(asset.getId());
        }
        // Stored back on every click, because a list created just above is not yet retained.
        retainValue("selectedSAMAssetIds", selectedAssets);
        item.toggleSelection();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected Map<SocialAssetFacetAndFilterKey, List<String>> getSelectedFilter() {
        if(mMediaAssetType == null){
            return null;
        }
        Map<SocialAssetFacetAndFilterKey, List<String>> map;
        // Before facets arrive, the filter holds only the asset type, for example {ASSET_TYPE:
        // [TARGETING]}; afterwards it is rebuilt from the facets.
        if(this.mFilters == null){
            map = new HashMap<SocialAssetFacetAndFilterKey, List<String>>();
            map.put(SocialAssetFacetAndFilterKey.ASSET_TYPE, Arrays.asList(mMediaAssetType.name()));
        } else {
            map = SAMUtils.createFilterMapFromFacets(this.mFilters);
        }
        // Example: a TARGETING picker opened for INSTAGRAM also filters on TARGETING_CHANNEL_TYPE
        // [INSTAGRAM].
        if(mChannelType != null && mMediaAssetType == MediaAssetType.TARGETING){
            List<String> list = Arrays.asList(mChannelType.name());
            map.put(SocialAssetFacetAndFilterKey.TARGETING_CHANNEL_TYPE, list);
        }

        // Put last, so APPROVED replaces any status the facet map carried.
        map.put(SocialAssetFacetAndFilterKey.STATUS, Arrays.asList(MediaAssetStatus.APPROVED.name()));
        return map;
    }

    @Override
    protected SocialAssetSearchRequest constructSearchRequest(PageInfo pageInfo) {
        SocialAssetSearchRequest request = super.constructSearchRequest(pageInfo);
        // Limits every page to available assets, on top of the base request.
        request.setOnlyAvailable(true);
        return request;
    }

    @Override
    protected void onRequestFinished() {
        SocialAssetSearchResponseDTO results = getWorkerFragment().getData();
        if (results == null) {
            return;
        }
        // Example: the server reports 40 records, 20 are loaded, and the worker's list holds 8.
        // Since 20 < 40 and 8 < 12, another page is requested.
        if(getWorkerFragment().getListData() != null && results.getSocialMediaAssets() != null) {
            int filteredItemCount = getWorkerFragment().getListData().size();
            long totalItemCount = results.getRecordCount();
            int totalLoadedItem = results.getSocialMediaAssets().size();

            // Keep loading while filtering has left fewer than a page of items
            if(totalLoadedItem < totalItemCount && filteredItemCount < 12) {
                this.loadMoreData();
            }

        }
        // Only the first facets are kept; later responses never replace them.
        if(this.mFilters == null) {
            this.mFilters = results.getFacets();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_done);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.menu_done) {
            onDoneButtonClicked();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    public List<SearchFacetResponse> getFacetFilters() {
        return this.mFilters;
    }

    private void onDoneButtonClicked() {
        List<SocialMediaAsset> socialMediaAssets = getSelectedAssets();
        // Example: with a limit of 1 and two assets checked, the second branch shows the plural
        // message for quantity 1, and nothing reaches the host.
        if (CollectionUtils.isEmpty(socialMediaAssets)) {
            ViewUtils.showErrorInToast(R.string.select_atleast_one_asset, getActivity());
        } else if (mMaxSelectionCount != null && socialMediaAssets.size() > mMaxSelectionCount){
            String warningMessage = getResources().getQuantityString(R.plurals.invalid_asset_selection,
                    mMaxSelectionCount, mMaxSelectionCount);
            ViewUtils.showErrorInToast(warningMessage, getActivity());
        } else {
            // When no host Callbacks is found, the selection is not delivered.
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onAssetsSelected(socialMediaAssets);
            }
        }
    }

    /**
     * Reads selection from the adapter's current items, so only loaded assets are returned.
     * Returns null when the adapter has no items and an empty list when none are selected.
     */
    private List<SocialMediaAsset> getSelectedAssets() {
        List<SocialMediaAsset> socialMediaAssets = null;
        List<RecyclableViewItem> viewItemList = mAdapter.getItems();
        if (!CollectionUtils.isEmpty(viewItemList)) {
            socialMediaAssets = new ArrayList<SocialMediaAsset>();
            for (RecyclableViewItem viewItem : viewItemList) {
                if (viewItem instanceof AbstractListSAMItem) {
                    AbstractListSAMItem samItem = (AbstractListSAMItem)viewItem;
                    if (samItem.isSelected()) {
                        socialMediaAssets.add(samItem.getSocialMediaAssetRestDTO());
                    }
                }
            }
        }
        return socialMediaAssets;
    }

    @Override
    protected List<SocialMediaAsset> filterAssets(List<SocialMediaAsset> assets) {
        List<SocialMediaAsset> assetLibraries = new ArrayList<SocialMediaAsset>();
        if(CollectionUtils.isEmpty(assets)){
            return assetLibraries;
        }

        if(CollectionUtils.isEmpty(assets)) {
            return assetLibraries;
        }

        // Each validator is added with a boolean: the Instagram video validator, applied through
        // toMedia, with the channel being INSTAGRAM, and the gating validator with the gating
        // flag, where null counts as false.
        ValidationExecutor validationExecutor = new ValidationExecutor();
        validationExecutor.addValidator(mChannelType == ChannelType.INSTAGRAM , new InstagramVideoAssetValidator(), new Transformer<SocialMediaAsset, Media>() {
            @Override
            public Media tranform(SocialMediaAsset input) {
                return input.toMedia();
            }
        });
        boolean isGatingAsset = mIsGatingAsset == null? false:mIsGatingAsset;
        validationExecutor.addValidator(isGatingAsset, new GatingAssetValidator());

        // Keeps the assets for which validate returns true, in their original order.
        for(SocialMediaAsset Media:assets){
           if(validationExecutor.validate(Media)){
               assetLibraries.add(Media);
           }
        }

        return assetLibraries;
    }


    @Override
    protected int getMinItemsForLoadMore() {
        return 1;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the inherited list with Callbacks, the type onDoneButtonClicked later asks
        // getCallback for.
        List<Class> list = super.addCallbackClasses();
        list.add(Callbacks.class);
        return list;
    }

    /**
     * Accepts only targeting assets whose targeting keys are all location-based.
     */
    private static class GatingAssetValidator implements Validator<SocialMediaAsset>{

        /**
         * Targeting keys that count as location-based; filled once in the static block.
         */
        private static Set<String> mValidTargetingAssets = new HashSet<String>();

        static {
            mValidTargetingAssets.add("COUNTRY");
            mValidTargetingAssets.add("LOCATION");
            mValidTargetingAssets.add("LOCALES");
            mValidTargetingAssets.add("REGION");
            mValidTargetingAssets.add("CITY");
        }

        @Override
        public boolean validate(SocialMediaAsset input ) throws ValidationException {
            // Rejects null assets and assets without a targeting part.
            if(input == null) {
                return false;
            }
            TargetingAsset targetingAsset = input.getTargetingAsset();
            if(targetingAsset == null) {
                return false;
            }
            Map<String,List<AudienceTargetFieldOption>> map = targetingAsset.getTargetingValues();
            // Any key outside the set rejects the asset, while an empty map passes. Example: keys
            // {COUNTRY, CITY} pass, and {COUNTRY, AGE} fail.
            for(String key : map.keySet()){
                if(!mValidTargetingAssets.contains(key)){
                    return false;
                }
            }
            return true;
        }

    }
}
