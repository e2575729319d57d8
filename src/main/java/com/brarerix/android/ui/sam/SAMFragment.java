/*
 * Shows social media assets in a grid that loads page by page through SAMService.search. The
 * paging state and the current keyword are kept in a retained WorkerFragment, which lets them
 * survive recreation. Each page request is built from the saved sort key, saved custom fields, the
 * selected facet filters or the default filters, a createdTime date range and the keyword. The
 * first response's facets are saved as the filter selection when none is stored, so later requests
 * filter by them. On creation it also fetches macros through SAMMacroLoader and stores them under
 * KEY_FOR_SAM_MACROS. Asset taps are passed to the host through Callbacks.
 */
package com.brarerix.android.ui.sam;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.SocialAssetSearchResponseDTO;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.reporting.Order;
import com.brarerix.android.beans.sam.RangeCondition;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SearchRequestSort;
import com.brarerix.android.beans.sam.SocialAssetFacetAndFilterKey;
import com.brarerix.android.beans.sam.SocialAssetSearchRequest;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.SortKey;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.android.view.items.AbstractListSAMItem;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SAMFragment extends ItemPullRefreshCompositeDataRecyclableFragment<SocialAssetSearchResponseDTO,
        SocialMediaAsset> implements SearchView.OnQueryTextListener {

    /**
     * This is the key under which the fetched macro map is placed in LocalStore temporary storage,
     * so other screens can read it back.
     */
    public static final String KEY_FOR_SAM_MACROS = "keyForSamMacros";
    protected MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    private SAMMacroLoader mRetainedFragment;
    /**
     * Holds a copy of the worker's query and is used to put the search view back into its
     * searching state after recreation.
     */
    private String mSearchText;

    /**
     * This listener drives the macro fetch: onStartRequest issues the SAMService call, and
     * onRequestFinished copies the loader's data into temporary storage.
     */
    private WebServiceDataListener<Map<String, List<Macro>>> webServiceDataListener =
            new WebServiceDataListener<Map<String, List<Macro>>>() {
        @Override
        public void onStartRequest(NetworkListener<Map<String, List<Macro>>> listener, int requestCode, String fragmentTag) {
            new SAMService().getSAMMacros(listener, listener);
        }

        @Override
        public void onRequestFinished(int requestCode, String fragmentTag) {
            // Reads the macro map from mRetainedFragment, so the loader must already be assigned
            // when the request finishes.
            Map<String, List<Macro>> data = mRetainedFragment.getData();
            LocalStore.putObjectInTemporaryStorage(KEY_FOR_SAM_MACROS, data);

        }

        @Override
        public void onRequestFailed(NetworkError error, int requestCode, String fragmentTag) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
        // Macros are fetched again each time the fragment is created.
        loadSAMMacros();
    }

    @Override
    protected List<RecyclableViewItem> getItemsForListData(List<SocialMediaAsset> listData) {
        // A null or empty page yields null rather than an empty item list.
        return CollectionUtils.isEmpty(listData) ? null : ListMessageItemHelper.getSAMItem(listData);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        final int spanCount;
        final int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A landscape screen gets three columns and a portrait screen gets two. In landscape,
            // a row item of view type -5 therefore takes all three columns.
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        // The inner class needs a final copy of spanCount to return it.
        final int finalSpanCount = spanCount;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type -5 spans the full row
                return mAdapter.getItemViewType(position) == -5 ? finalSpanCount : 1;
            }
        });
        return gridLayoutManager;
    }

    public void loadSAMMacros() {
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = new SAMMacroLoader();
        // The callback is attached before startRequest so that the request's start and finish
        // reach webServiceDataListener.
        mRetainedFragment.setRequestCallback(webServiceDataListener);
        if (mRetainedFragment == null) {
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }
        mRetainedFragment.startRequest();
        
    }
    
    public String getRetainedFragmentTag() {
        return "SamMacroLoaderFragmentTag";
    }

    @Override
    public void onItemClicked(RecyclableViewItem clickedItem, int position) {
        // Only AbstractListSAMItem rows that carry an asset are forwarded. Other item types and
        // rows without an asset are ignored.
        if (clickedItem != null && clickedItem instanceof AbstractListSAMItem) {
            AbstractListSAMItem abstractListSAMItem = (AbstractListSAMItem) clickedItem;
            SocialMediaAsset dto = abstractListSAMItem.getSocialMediaAssetRestDTO();
            if (dto != null) {
                onAssetClicked(abstractListSAMItem, dto);
            }
        }
    }

    protected void onAssetClicked(AbstractListSAMItem abstractListSAMItem, SocialMediaAsset dto) {
        // getCallback resolves the Callbacks type that addCallbackClasses registered. With no
        // implementer, the click has no effect.
        Object callback = getCallback(SAMFragment.Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onSAMAssetClicked(dto);
        }
    }

    protected SocialAssetSearchRequest constructSearchRequest(PageInfo pageInfo) {
        SocialAssetSearchRequest searchRequest = new SocialAssetSearchRequest();
        // Facets are requested on every page; onRequestFinished uses them to seed the saved filter
        // selection.
        searchRequest.setWithFacets(true);
        searchRequest.setStart(pageInfo.getStart());
        searchRequest.setRows(pageInfo.getRows());
        final SortKey sortKey = UsageUtil.getLastSelectedSortKeyForSAM();
        final SearchRequestSort searchRequestSort = new SearchRequestSort();
        // Results are always sorted in descending order by the last sort key the user chose.
        searchRequestSort.setOrder(Order.DESC);
        searchRequestSort.setKey(sortKey);
        searchRequest.setSortList(Arrays.asList(searchRequestSort));

        final Map<String,List<String>> customFields = SAMUtils.getSavedCustomFields();
        // Custom fields are sent only when some are saved, so an empty map leaves them unset.
        if (!MapUtils.isEmpty(customFields)) {
            searchRequest.setCustomFields(customFields);
        }

        final RangeCondition rangeCondition = new RangeCondition();
        // With the default page info this range runs from 0 (the epoch) up to the moment
        // getDefaultPageInfo was called, and it is matched against createdTime.
        rangeCondition.setStart(pageInfo.getSinceDate());
        rangeCondition.setEnd(pageInfo.getUntilDate());
        rangeCondition.setFieldName("createdTime");
        searchRequest.setRangeCondition(rangeCondition);
        
        Map<SocialAssetFacetAndFilterKey, List<String>> filters = getSelectedFilter();
        // When no facet selection is saved, the default include filter is used. The default
        // exclude filter is always applied on top of either one.
        if (MapUtils.isEmpty(filters)) {
        	filters = SAMUtils.getDefaultIncludeFilter();
        }
        searchRequest.setFilters(filters);
        Map<SocialAssetFacetAndFilterKey, List<String>> excludeFilter = SAMUtils.getDefaultExcludeFilter();
        searchRequest.setExcludeFilter(excludeFilter);
        // The keyword comes from the retained worker and is null after the search bar collapses,
        // which gives an unfiltered search.
        final String searchQuery = getWorkerFragment().getSearchQuery();
        searchRequest.setKeywordSearch(searchQuery);
        return searchRequest;
    }
    
    @Override
    protected void loadListData(PageInfo pageInfo, NetworkListener<SocialAssetSearchResponseDTO> callbackListener) {
        final SocialAssetSearchRequest socialAssetSearchRequest = constructSearchRequest(pageInfo);
        new SAMService().search(socialAssetSearchRequest, callbackListener, callbackListener);
    }

    @Override
    protected void onRequestFinished() {
        // The facets of a response are saved only while no selection is stored, so only the first
        // one that arrives is kept; later responses do not overwrite it.
        final List<SearchFacetResponse> searchFilter = UsageUtil.getLastSelectedFiterForSAM();
        if (CollectionUtils.isEmpty(searchFilter)) {
            final SocialAssetSearchResponseDTO data = getWorkerFragment().getData();
            UsageUtil.setLastSelectedFilterForSAM(data.getFacets());
        }
    }

    @Override
    protected void updatePageInfo(PageInfo pageInfo) {
        // This advances paging by one page. For example, a start of 0 with 20 rows becomes a start
        // of 20 for the next request.
        int end = pageInfo.getStart() + pageInfo.getRows();
        pageInfo.setStart(end);
    }

    @Override
    protected List<SocialMediaAsset> getListItems(SocialAssetSearchResponseDTO data) {
        // A null response yields an empty list; otherwise the assets pass through filterAssets.
        List<SocialMediaAsset> socialMediaAssets = data == null ? new ArrayList<SocialMediaAsset>() : filterAssets(data.getSocialMediaAssets());
        return socialMediaAssets;
    }

    protected List<SocialMediaAsset> filterAssets(List<SocialMediaAsset> inputAssets) {
        // This hook for subclasses returns the assets unchanged here.
        return inputAssets;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_item_list, menu);
        mSearchMenuItem = menu.findItem(R.id.menu_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        mSearchView.setOnQueryTextListener(this);
        if (getWorkerFragment() != null) {
            // Reads the query from the retained worker, so a search survives rotation.
            mSearchText = getWorkerFragment().getSearchQuery();
        }
        // If a query exists, the search view is expanded and focused and the query is put back
        // with false, so it is shown without being submitted again.
        if (!TextUtils.isEmpty(mSearchText)) {
            mSearchView.setIconified(false);
            MenuItemCompat.expandActionView(mSearchMenuItem);
            mSearchView.setFocusable(true);
            mSearchView.requestFocusFromTouch();
            mSearchMenuItem.setVisible(false);
            mSearchView.setQuery(mSearchText, false);
        }
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing clears both the local text and the view's query before any reload
                // happens.
                mSearchText = null;
                mSearchView.setQuery(null, false);
                onSearchBarCollapsed();
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected String getEmptyText() {
        return ResourceUtils.stringFromResource(R.string.no_data_found);
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter() {
        return new ItemizedRecyclableAdapter(getContext());
    }

    private void onSearchBarCollapsed() {
        String searchQuery = getWorkerFragment().getSearchQuery();
        // A reload happens only if a search was actually active; collapsing an empty search bar
        // leaves the list as it is.
        if (searchQuery != null) {
            getWorkerFragment().setSearchQuery(null);
            // The query is cleared first so that the PULL_REFRESH request built by
            // constructSearchRequest carries no keyword.
            getWorkerFragment().startRequest(RequestCodeConstants.PULL_REFRESH);
            setListShown(false);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String searchQuery) {
        // The query is stored in the worker before the request starts, because
        // constructSearchRequest reads it from there.
        getWorkerFragment().setSearchQuery(searchQuery);
        getWorkerFragment().startRequest(RequestCodeConstants.PULL_REFRESH);
        setListShown(false);
        // Returning true tells SearchView that the listener handled the submit, so it takes no
        // default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves typing to SearchView's default handling; the list changes only
        // when a query is submitted.
        return false;
    }

    @Override
    protected String getWebServiceFragmentTag() {
        // The base class finds or keeps the retained worker under this tag.
        return "SAM:WorkerFragment";
    }

    @Override
    protected WorkerFragment createRetainedListFragment() {
        // Supplies the WorkerFragment subclass, so the base class's retained worker also holds the
        // search query.
        return new WorkerFragment();
    }

    protected WorkerFragment getWorkerFragment() {
        // The cast relies on createRetainedListFragment having created mWorkFragment.
        return (WorkerFragment) mWorkFragment;
    }

    protected Map<SocialAssetFacetAndFilterKey, List<String>> getSelectedFilter() {
        final List<SearchFacetResponse> facetFilters = UsageUtil.getLastSelectedFiterForSAM();
        // Converts the saved facet selection into a filter map; an empty result makes
        // constructSearchRequest fall back to the default include filter.
        final Map<SocialAssetFacetAndFilterKey, List<String>> filterMap = SAMUtils.createFilterMapFromFacets(facetFilters);
        return filterMap;
    }

    @Override
    protected PageInfo getDefaultPageInfo() {
        final PageInfo pageInfo = PageInfo.defaultPageInfo();
        // A since date of 0 with an until date of now covers every asset created up to the time
        // this page info is built.
        pageInfo.setSinceDate(0L);
        pageInfo.setUntilDate(new Date().getTime());
        return pageInfo;
    }

    public static class WorkerFragment extends
            ItemPullRefreshCompositeDataRecyclableFragment.PagedListRetainedFragment<SocialAssetSearchResponseDTO,
                    SocialMediaAsset> {
        /**
         * Null means that no keyword search is active.
         */
        private String mSearchQuery;

        public String getSearchQuery() {
            return mSearchQuery;
        }

        public void setSearchQuery(String searchQuery) {
            mSearchQuery = searchQuery;
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    public interface Callbacks {
        void onSAMAssetClicked(SocialMediaAsset socialMediaAsset);
    }

    @Override
    protected boolean shouldEnablePullToRefresh() {
        // Pull-to-refresh is turned off; the list reloads through forceRefresh, refreshLoader, a
        // search submit or a collapse of the search bar.
        return false;
    }

    /**
     * This retained request fragment is typed on the macro map; getData in webServiceDataListener
     * returns that map.
     */
    public static class SAMMacroLoader extends BaseWebServiceFragment<Map<String,List<Macro>>>{
        private List<Macro> macroList;

        public List<Macro> getMacroList() {
            return macroList;
        }

        public void setMacroList(List<Macro> macroList) {
            this.macroList = macroList;
        }
    }
}
