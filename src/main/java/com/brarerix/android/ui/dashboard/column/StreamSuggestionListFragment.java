/*
 * Shows the suggestions of one stream as a pull-to-refresh card list. The stream comes from a
 * retained argument and is kept on the nested RetainFragment, which also holds the list data and
 * paging state that loadListData, updatePageInfo and the row-removal code share. Each fetched
 * SuggestionRestDTO becomes at most one row, chosen by the asset class of its suggestion's first
 * asset, and entries that yield no row are left out. Tapping a row records its position and hands
 * the suggestion to a SuggestionSelectionListener, after which removeLastSelectedMessageFromList
 * can drop that entry and reload.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;

import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.api.services.StreamsService;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.ui.common.fragment.AbstractSuggestionListFragment;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.android.view.items.SuggestionItem;
import com.brarerix.truffle.core.activity.ItemListPullRefreshFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StreamSuggestionListFragment extends ItemListPullRefreshFragment<SuggestionRestDTO> {

    /**
     * Key under which the Stream to show is checked with hasRetainedValueForKey and read back with
     * getReatinedValue.
     */
    public static final String ArgSuggestionStream = "SMID:argStream:Stream:SuggestionList";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // The stream is copied from the argument only when the retained fragment has none yet, so
        // a stream already kept there wins over the argument.
        Stream retainedStream = getRetainedFragment().getStream();
        if (retainedStream == null && hasRetainedValueForKey(
                ArgSuggestionStream)) {
            Stream argStream = (Stream) getReatinedValue(
                    ArgSuggestionStream);
            getRetainedFragment().setStream(argStream);
        }

        // A request starts only when there is no list data yet, so data already held by the work
        // fragment is reused instead of being fetched again.
        if (mWorkFragment.getListData() == null) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<SuggestionRestDTO>> callbackListener) {
        // With no stream no request is made and the callback listener is never called; when a
        // request is made, the same listener is passed for both success and failure.
        Stream stream = getRetainedFragment().getStream();
        if (stream != null) {
            StreamsService service = new StreamsService();
            service.getSuggestionStreamFeed(stream, getSortString(), pageInfo, callbackListener, callbackListener);
        }
    }

    /**
     * Fixed order with the most recently modified first, which matches updatePageInfo treating the
     * first entry as the newest and the last as the oldest.
     */
    private String getSortString() {
        return "modifiedTime desc";
    }


    @Override
    protected void updatePageInfo() {
        // Paging is left unchanged when the loaded data is empty. Otherwise PageInfoHelper derives
        // the next page from the previous page info, the stream's sort field, the first and last
        // suggestions and the count; with 20 entries, entry 0 is passed as newest and entry 19 as
        // oldest. A stream must be set here, since getSortField is called on it.
        List<SuggestionRestDTO> listData = mWorkFragment.getData();
        if (!CollectionUtils.isEmpty(listData)) {
            SuggestionRestDTO first = listData.get(0);
            SuggestionRestDTO last = listData.get(listData.size() - 1);
            Suggestion newestSuggestion = first.getSuggestion();
            Suggestion oldestSuggestion = last.getSuggestion();

            PageInfo pageInfoFromPrevRequest = mWorkFragment.getPageInfo();
            SortField sortedBy = getRetainedFragment().getStream().getSortField();
            int resultSize = listData.size();
            PageInfo nextPageInfo = PageInfoHelper.updatedPageInfoForDashboardStream(mRequestCode, pageInfoFromPrevRequest, sortedBy, newestSuggestion, oldestSuggestion, resultSize);

            mWorkFragment.setPageInfo(nextPageInfo);
        }
    }

    /**
     * Builds zero or one row per entry, in input order. An entry is skipped when it has no first
     * asset, when that asset has no class, or when the matching helper returns null; a class
     * outside the four cases also gives no row. The asset object is copied in before the helper
     * runs, so this call modifies the entries it is given.
     */
    @Override
    protected List<TableItem> getItemsForListData(List<SuggestionRestDTO> dataEntries) {
        List<TableItem> itemList = new ArrayList<TableItem>();

        if (!CollectionUtils.isEmpty(dataEntries)) {
            for (SuggestionRestDTO entry : dataEntries) {
                // 1. Get the asset object for the suggestion
                SuggestionAssetData sugAssetData = getSuggestionAssetData(entry);
                if (sugAssetData != null) {
                    // 2. Generate the table item
                    TableItem item = null;
                    SuggestionAssetClassType assetClass = sugAssetData.getAssetClass();
                    boolean isGoodForProcessing = validateSuggestionRestDTO(sugAssetData, assetClass);
                    if (isGoodForProcessing) {
                        addAssetObjectToSuggestion(entry, sugAssetData);
                        switch (assetClass) {
                            case POST:
                                item = ListMessageItemHelper.getSuggestionListItemsForPostType(entry);
                                break;
                            case MEDIA_ASSET:
                                item = ListMessageItemHelper.getSuggestionListItemForMediaAsset(entry);
                                break;
                            case CAMPAIGN:
                                item = ListMessageItemHelper.getSuggestionListItemForCampaign(entry);
                                break;
                            case MESSAGE:
                                item = ListMessageItemHelper.getSuggestionListItemForInboundMessage(entry);
                                break;
                        }
                    }

                    // 3. Add to the list of table items
                    if (item != null) {
                        itemList.add(item);
                    }
                }
            }
        }

        return itemList;
    }


    /**
     * sugAssetData is already non-null at the only call site in this file, so the check that
     * decides the result is the one on assetClass.
     */
    private boolean validateSuggestionRestDTO(SuggestionAssetData sugAssetData, SuggestionAssetClassType assetClass) {
        return sugAssetData != null &&
                assetClass != null;
    }

    @Override
    protected boolean isCardViewEnabled() {
        return true;
    }


    @Override
    protected void onItemClicked(TableItem item, int position) {
        // Only SuggestionItem rows that carry a suggestion react. The position is stored first so
        // removeLastSelectedMessageFromList can later find the entry; if no listener is found, the
        // list stays hidden.
        if (item instanceof SuggestionItem) {
            SuggestionItem suggestionItem = (SuggestionItem) item;
            Suggestion selectedSuggesion = suggestionItem.getSuggestion();
            if (selectedSuggesion != null) {
                mWorkFragment.setLastSelectedItemPosition(position);
                setListShown(false);

                // Get the listener
                SuggestionSelectionListener listener = getCallback(SuggestionSelectionListener.class);
                if (listener != null) {
                    listener.onSuggestionSelected(selectedSuggesion);
                }

            }
        }
    }


    /**
     * Removes the data entry at the last clicked position and reloads the list. The position is
     * the row index of the clicked item, mapped back to the data entry that produced that row.
     */
    public void removeLastSelectedMessageFromList() {
        if (mWorkFragment != null) {
            // A negative position means nothing was selected, and then nothing happens. Otherwise
            // the list is reloaded with refreshLoader even when no data entry maps to the row.
            int selectedItemPment = mWorkFragment.getLastSelectedItemPosition();
            if (selectedItemPment >= 0) {
                setListShown(false);
                List<SuggestionRestDTO> dataList = mWorkFragment.getListData();
                int dataIndex = getDataIndexForRow(dataList, selectedItemPment);
                if (dataIndex >= 0) {
                    dataList.remove(dataIndex);
                }
                refreshLoader();
            }
        }
    }

    /**
     * Maps a row back to its data index by building items for each entry on its own and counting
     * only entries that produce a row. For entries A, B, C where A has no asset, B is row 0 and C
     * is row 1, so rowPosition 1 returns 2. Returns -1 when rowPosition is past the last produced
     * row.
     */
    private int getDataIndexForRow(List<SuggestionRestDTO> dataList, int rowPosition) {
        int row = 0;
        for (int i = 0; i < dataList.size(); i++) {
            List<SuggestionRestDTO> single = new ArrayList<SuggestionRestDTO>();
            single.add(dataList.get(i));
            if (!getItemsForListData(single).isEmpty()) {
                if (row == rowPosition) {
                    return i;
                }
                row++;
            }
        }
        return -1;
    }

    /**
     * Returns the first element of the suggestion's asset list, or null when the suggestion, the
     * list or that first element is missing. Later assets are never looked at.
     */
    private SuggestionAssetData getSuggestionAssetData(SuggestionRestDTO suggestionDTO) {
        SuggestionAssetData sugAssetData = null;
        Suggestion suggestion = suggestionDTO.getSuggestion();
        if (suggestion != null) {
            List<SuggestionAssetData> assets = suggestion.getSuggestionAssets();
            if (!CollectionUtils.isEmpty(assets)) {
                sugAssetData = assets.get(0);
                if (sugAssetData != null) {
                    return sugAssetData;
                }


            }
        }

        return sugAssetData;
    }

    /**
     * Looks up the full asset in the DTO's object map by asset id and copies its asset object onto
     * the first asset. Nothing changes when the class is null, the map is empty or the id has no
     * entry.
     */
    private void addAssetObjectToSuggestion(SuggestionRestDTO suggestionRestDTO, SuggestionAssetData sugAssetData) {
        SuggestionAssetClassType assetClass = sugAssetData.getAssetClass();
        if (assetClass != null) {
            Map<String, SuggestionAssetData> suggestionObjectMap = suggestionRestDTO.getSuggestionObjectMap();
            if (!Utilities.isEmpty(suggestionObjectMap)) {
                SuggestionAssetData assetData = suggestionObjectMap.get(sugAssetData.getAssetId());
                if (assetData != null) {
                    sugAssetData.setAssetObject(assetData.getAssetObject());
                }
            }
        }
    }

    /********************************** overriding the base implementation **********************************/
    @Override
    protected RetainFragment createRetainedListFragment() {
        return new RetainFragment();
    }


    /**
     * The cast assumes mWorkFragment is the RetainFragment made by createRetainedListFragment.
     */
    private RetainFragment getRetainedFragment() {
        return (RetainFragment) mWorkFragment;
    }

    public static class RetainFragment extends AbstractSuggestionListFragment.RetainFragment {
        /**
         * Stream whose suggestions are listed, null until it is set from the argument in
         * onFragmentActivityCreated.
         */
        private Stream mStream;

        public Stream getStream() {
            return mStream;
        }

        public void setStream(Stream stream) {
            this.mStream = stream;
        }
    }

    /**
     * Implemented by the host to receive the tapped suggestion. It is added in addCallbackClasses
     * and looked up in onItemClicked.
     */
    public interface SuggestionSelectionListener {
        public void onSuggestionSelected(Suggestion suggestion);
    }


    @Override
    protected String getWebServiceFragmentTag() {
        return "inboundMessageWebServiceFragment";
    }



    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(SuggestionSelectionListener.class);
        return callbackClasses;
    }
}
