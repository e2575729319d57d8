/*
 * Builds card list items from suggestions, with the item builder chosen by the asset class of each
 * suggestion's first asset. Suggestions with no suggestion, no assets or a null first asset map to
 * UNKNOWN, and UNKNOWN, like any type other than POST, MEDIA_ASSET and CAMPAIGN, produces no item.
 * Clicks and page-info updates do nothing here. The nested RetainFragment is a plain paged
 * retained fragment for this data type.
 */
package com.brarerix.android.ui.common.fragment;

import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.activity.ItemListPullRefreshFragment;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AbstractSuggestionListFragment.
 * <p/>
 * 
 *        A generic list of suggestions, shown as cards. Each item is built from the asset class of the
 *        suggestion's first asset.
 */
public abstract class AbstractSuggestionListFragment extends ItemListPullRefreshFragment<SuggestionRestDTO> {

    @Override
    protected List<TableItem> getItemsForListData (List<SuggestionRestDTO> listData) {
        List<TableItem> items = new ArrayList<> ();

        // Each element must be non-null, because getAssetType calls getSuggestion on it. The
        // output can be shorter than the input: suggestions typed POST, UNKNOWN and CAMPAIGN yield
        // two items.
        for (SuggestionRestDTO suggestionDTO : listData) {
            SuggestionAssetClassType assetClass = getAssetType (suggestionDTO);
            // getAssetType itself returns UNKNOWN for missing data, but the first asset's
            // getAssetClass can still return null, and that suggestion is skipped.
            if (assetClass != null) {
                switch (assetClass) {
                    case POST:
                        items.add (ListMessageItemHelper.getSuggestionListItemsForPostType (suggestionDTO));
                        break;
                    case MEDIA_ASSET:
                        items.add (ListMessageItemHelper.getSuggestionListItemForMediaAsset (suggestionDTO));
                        break;
                    case CAMPAIGN:
                        items.add (ListMessageItemHelper.getSuggestionListItemForCampaign (suggestionDTO));
                        break;
                    // UNKNOWN and any other asset class add no item.
                    default:
                        break;
                }
            }
        }
        return items;
    }

    @Override
    protected boolean isCardViewEnabled () {
        return true;
    }

    @Override
    protected void onItemClicked (TableItem clickedItem, int position) {

    }

    @Override
    protected void updatePageInfo () {
    }

    private SuggestionAssetClassType getAssetType (SuggestionRestDTO suggestionDTO) {
        Suggestion suggestion = suggestionDTO.getSuggestion ();
        if (suggestion != null) {
            List<SuggestionAssetData> suggestionAssets = suggestion.getSuggestionAssets ();
            if (!CollectionUtils.isEmpty (suggestionAssets)) {
                // Only the first asset decides the type, even when the suggestion has several
                // assets of different classes.
                SuggestionAssetData suggestionAssetData = suggestionAssets.get (0);
                if (suggestionAssetData != null) {
                    return suggestionAssetData.getAssetClass ();
                }
            }
        }
        return SuggestionAssetClassType.UNKNOWN;
    }

    public static class RetainFragment extends PagedListRetainedFragment<SuggestionRestDTO> {

        public RetainFragment () {
            super ();
        }
    }

}
