/*
 * Shows the filter menu for SAM lists: a sort row, then filter-field rows under "Properties" and
 * custom-field rows under "Custom Properties", each subtitle naming the selected values. The facet
 * list arrives as a retained argument and is parked in a non-UI RetainedFragment found or added by
 * a fixed tag, and the background list load reads it back from there. Row clicks and the reset
 * menu action go to the host through Callbacks, and the host calls refreshLoader to rebuild the
 * rows after a change.
 */
package com.brarerix.android.ui.sam.filter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.SearchFacetCount;
import com.brarerix.android.beans.reporting.SearchFacetField;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SearchFieldType;
import com.brarerix.android.beans.sam.SortKey;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.SectionHeaderItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SAMFilterMenuFragment extends BaseItemListSearchFragment {

    public static final String ArgSearchFacets = "SAMFilterFragment:SearchFacet";

    /**
     * Looked up again by tag whenever this field is still null.
     */
    private RetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager fm = getFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            // commitAllowingStateLoss lets the add go through even after the activity state is
            // saved, instead of throwing.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commitAllowingStateLoss();
        }

        // The retained facets are replaced only when an argument value exists; otherwise the
        // earlier list stays.
        if (hasRetainedValueForKey(ArgSearchFacets)) {
            List<SearchFacetResponse> searchFacets = (List<SearchFacetResponse>) getReatinedValue(ArgSearchFacets);
            mRetainedFragment.setSearchFacets(searchFacets);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setActivityTitle(R.string.filter);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // The sort row always comes first; a section header is added only when its group has rows,
        // so a null or empty group adds nothing.
        List<TableItem> items = new ArrayList<>();

        TableItem sortItem = getSortItem();
        items.add(sortItem);

        List<TableItem> filterItems = getFilterItems();
        if (!CollectionUtils.isEmpty(filterItems)) {
            items.add(SectionHeaderItem.getItem("Properties"));
            items.addAll(filterItems);
        }

        List<TableItem> customPropertyItems = getCustomPropertyItems();
        if (!CollectionUtils.isEmpty(customPropertyItems)) {
            items.add(SectionHeaderItem.getItem("Custom Properties"));
            items.addAll(customPropertyItems);
        }

        return items;
    }

    @Override
    protected void onLoaderFinished(List<TableItem> items) {
        // Rebuilds the adapter from its original values rather than from the items passed in.
        mListAdapter.resetDataFromOriginalValues();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * The row's user info is SortKey.class, which onItemClicked uses to tell it from facet rows;
     * the subtitle is the display name of the last chosen sort key.
     */
    private TableItem getSortItem() {
        SortKey sortKey = UsageUtil.getLastSelectedSortKeyForSAM();
        ListTitleSubtitleItem item = new ListTitleSubtitleItem("Sort", sortKey.getDisplayName(), SortKey.class);
        return item;
    }

    private List<TableItem> getFilterItems() {
        return getItems(Arrays.asList(SearchFieldType.FILTER));
    }

    private List<TableItem> getCustomPropertyItems() {
        return getItems(Arrays.asList(SearchFieldType.CUSTOM_FIELD));
    }

    /**
     * Returns null when no facets are retained, and the caller then skips the group; otherwise one
     * row per facet whose field type is in the given list, in facet order, with the facet as user
     * info.
     */
    private List<TableItem> getItems(List<SearchFieldType> expectedFileTypes) {
        List<SearchFacetResponse> searchFacets = getRetainedFragment().getSearchFacets();
        List<TableItem> items;
        if (searchFacets == null) {
            items = null;
        } else {
            items = new ArrayList<>();
            for (SearchFacetResponse searchFacet : searchFacets) {
                SearchFacetField field = searchFacet.getFacetField();
                SearchFieldType fieldType = field.getFieldType();
                if (expectedFileTypes.contains(fieldType)) {
                    String title = searchFacet.getFacetField().getDisplayName();
                    String subtitle = getSelectedFilters(searchFacet);
                    ListTitleSubtitleItem item = new ListTitleSubtitleItem(title, subtitle, searchFacet, true, false);
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Joins the display names of selected values with ", " and drops the trailing separator:
     * selected values mapped to "X" and "Y" build "X, Y, " and yield "X, Y". Values with none
     * selected yield "ALL", and no values yield null.
     */
    private String getSelectedFilters(SearchFacetResponse searchFacetResponse) {
        List<SearchFacetCount> values = searchFacetResponse.getValues();
        String selectedFilters;
        if (CollectionUtils.isEmpty(values)) {
            selectedFilters = null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (SearchFacetCount facetCount : values) {
                boolean isSelected = facetCount.isSelected();
                if (isSelected) {
                    String name = SearchFacetMapper.map(searchFacetResponse.getFacetField(), facetCount);
                    stringBuilder.append(name).append(", ");
                }
            }
            selectedFilters = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 2) : "ALL";
        }
        return selectedFilters;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, final int position) {
        if (clickedItem == null) {
            return;
        }

        if (clickedItem instanceof ListTitleSubtitleItem) {
            ListTitleSubtitleItem item = (ListTitleSubtitleItem) clickedItem;
            final Object object = item.getUserInfo();

            final Callbacks callback = getCallback(Callbacks.class);

            // The sort row is matched by comparing its user info with SortKey.class, and facet
            // rows by type; with no host callback a click does nothing.
            if (object.equals(SortKey.class)) {
                if (callback != null) {
                    callback.onSortFieldClicked();
                }
            } else if (object instanceof SearchFacetResponse) {
                final SearchFacetResponse searchFacetResponse = (SearchFacetResponse) object;
                if (callback != null) {
                    callback.onFilterFieldClicked(searchFacetResponse);
                }
            }
        }
    }

    private String getRetainedFragmentTag() {
        return "SAMFilter:RetainedFragment";
    }

    /**
     * Looks up by tag while the field is still null, and gives null when no fragment has that tag.
     */
    private RetainedFragment getRetainedFragment() {
        if (mRetainedFragment == null) {
            mRetainedFragment = (RetainedFragment) getFragmentManager().findFragmentByTag(getRetainedFragmentTag());
        }
        return mRetainedFragment;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the sam_filter menu, whose menu_reset item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.sam_filter, menu);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // Reset goes to the host, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_reset:
                onResetFilterClicked();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void onResetFilterClicked() {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onResetFilterClicked();
        }
    }

    /**
     * Registers Callbacks with the base class list so that getCallback can find the host for this
     * interface.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        final List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Implemented by the host: SAMFilterActivity opens a sub-screen for sort and facet rows and
     * clears the stored filter on reset.
     */
    public interface Callbacks {
        public void onSortFieldClicked();
        public void onFilterFieldClicked(SearchFacetResponse searchFacetResponse);
        public void onResetFilterClicked();
    }

    /**
     * Keeps the facet list in the FragmentManager under a fixed tag, apart from this fragment's
     * own instance.
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        private List<SearchFacetResponse> mSearchFacets;

        public List<SearchFacetResponse> getSearchFacets() {
            return mSearchFacets;
        }

        public void setSearchFacets(List<SearchFacetResponse> searchFacets) {
            mSearchFacets = searchFacets;
        }
    }
}
