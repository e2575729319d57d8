/*
 * Shows the values of one search facet as a multi-select list headed by an "ALL" row, and writes
 * the user's choices back onto the facet counts when Done is pressed. onActivityCreated finds or
 * creates a non-UI RetainedFragment, copies any facet response passed in the retained values into
 * it, and sets the activity title from the facet's display name. loadListItemsInBackground then
 * builds rows from that same response, so it depends on mRetainedFragment having been set first.
 * Each value row carries its SearchFacetCount as user info, which onActionBarItemDoneClicked
 * updates before passing the selected items to the Callbacks listener.
 */
package com.brarerix.android.ui.sam.filter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.reporting.SearchFacetCount;
import com.brarerix.android.beans.reporting.SearchFacetField;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SAMFilterSubMenuFragment extends BaseItemSelectionFragment
{
    /**
     * Key under which the facet response is looked up among the retained values in
     * onActivityCreated.
     */
    public static final String ArgSearchFacetResponse = "SAMFilterSubMenuFragment:ArgSearchFacetResponse";

    /**
     * Holds the facet response across fragment recreation; it is looked up by a tag built from
     * this class's name.
     */
    private RetainedFragment mRetainedFragment;

    /**
     * The "ALL" row built by getFilterItems; onSelectableItemClicked compares clicked items to it
     * by reference, so it must be the same instance that sits in the list.
     */
    private ListTextSelectionItem allItem;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // get the retained fragment
        FragmentManager fm = getFragmentManager();
        // Because the tag depends only on the class name, a recreated fragment finds the retained
        // fragment added earlier instead of adding a second one.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mRetainedFragment == null)
        {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commitAllowingStateLoss();
        }

        // A response passed in the retained values replaces whatever the retained fragment already
        // held.
        if(hasRetainedValueForKey(ArgSearchFacetResponse))
        {
            SearchFacetResponse searchFacetResponse = (SearchFacetResponse) getReatinedValue(ArgSearchFacetResponse);
            mRetainedFragment.setSearchFacetResponse(searchFacetResponse);
        }

        SearchFacetResponse searchFacetResponse = mRetainedFragment.getSearchFacetResponse();
        // With no facet field the title is left unchanged, and it is only set when the host
        // activity is a BaseActivity.
        if(searchFacetResponse != null && searchFacetResponse.getFacetField() != null)
        {
            // set activity title
            String title = searchFacetResponse.getFacetField().getDisplayName();
            Activity activity = getActivity();
            if(activity instanceof BaseActivity)
            {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.setActivityTitle(title);
            }
        }

    }

    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        return getFilterItems();
    }

    private List<TableItem> getFilterItems()
    {
        List<TableItem> filterItems = null;

        SearchFacetResponse searchFacetResponse = mRetainedFragment.getSearchFacetResponse();
        // Returns null rather than an empty list when there is no response, and again below when
        // there are no values.
        if(searchFacetResponse == null)
        {
            return filterItems;
        }

        filterItems = new ArrayList<TableItem>();

        SearchFacetField searchFacetField = searchFacetResponse.getFacetField();
        List<SearchFacetCount> searchFacetCounts = searchFacetResponse.getValues();
        if(CollectionUtils.isEmpty(searchFacetCounts))
        {
            filterItems = null;
            return filterItems;
        }

        // ALL starts selected only when no count is selected; for counts flagged false, false,
        // true it starts unselected.
        allItem = ListTextSelectionItem.getItem("ALL", !isAnyFilterSelected(searchFacetCounts), "ALL",false);

        filterItems.add(allItem);

        for (SearchFacetCount searchFacetCount : searchFacetCounts)
        {
            String title = SearchFacetMapper.map(searchFacetField,searchFacetCount);
            String subTitle = "Available Assets Count : "+searchFacetCount.getCount();
            boolean isSelected = searchFacetCount.isSelected();

            // Values the mapper cannot turn into a non-empty label, such as an unknown campaign,
            // are skipped, so there can be fewer rows than counts.
            if(TextUtils.isEmpty(title))
            {
                continue;
            }

            // The count is kept as the row's user info so Done can write the row's selection back
            // onto it.
            ListTitleSubtitleSelectionItem item = ListTitleSubtitleSelectionItem.getItem(title,
                    subTitle,isSelected,searchFacetCount);


            if(item != null)
            {
                filterItems.add(item);
            }
        }

        return filterItems;
    }

    @Override
    protected void onSelectableItemClicked(SelectableItem selectableItem)
    {
        // Clicking ALL clears every selection and then reselects ALL; clicking any other row
        // deselects ALL.
        if(allItem != null)
        {
            if(selectableItem == allItem)
            {
                unselectAll();
                allItem.setSelected(true);
            }
            else
            {
               allItem.setSelected(false);
            }
        }
    }

    /**
     * Stops at the first selected count; an empty list gives false.
     */
    private boolean isAnyFilterSelected(List<SearchFacetCount> counts)
    {
        boolean isSelected = false;

        for (SearchFacetCount searchFacetCount : counts)
        {
            isSelected = searchFacetCount.isSelected();

            if(isSelected)
            {
                break;
            }
        }

        return isSelected;
    }

    @Override
    public void onActionBarItemDoneClicked()
    {
        // Only value rows are written back, so the ALL row is skipped; every shown count takes its
        // row's state, so deselected rows clear their flag.
        List<TableItem> list = getListAdapter().getItems();

        if(!CollectionUtils.isEmpty(list))
        {
            for (TableItem tableItem : list)
            {
                if(tableItem instanceof ListTitleSubtitleSelectionItem)
                {
                    boolean isSelected = ((ListTitleSubtitleSelectionItem) tableItem).isSelected();
                    Object userInfo = ((ListTitleSubtitleSelectionItem) tableItem).getUserInfo();
                    SearchFacetCount searchFacetCount = (SearchFacetCount) userInfo;
                    searchFacetCount.setSelected(isSelected);
                }
            }
        }

        List<SelectableItem> selectedItems = getSelectedItems();

        // With no listener the counts are still updated, but no one is told.
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null)
        {
            callbacks.onActionItemDoneClicked(this, selectedItems);
        }
    }

    @Override
    protected boolean forceUpdateCacheFromBundle()
    {
        return true;
    }

    private String getRetainedFragmentTag()
    {
        return this.getClass().getName() + ":RetainedFragment";
    }

    /**
     * Static nested so the framework can recreate it without a reference to the outer fragment.
     */
    public static class  RetainedFragment extends BaseNonUiFragment
    {
        private SearchFacetResponse mSearchFacetResponse;

        public RetainedFragment()
        {
            super();
        }

        public SearchFacetResponse getSearchFacetResponse()
        {
            return mSearchFacetResponse;
        }

        public void setSearchFacetResponse(SearchFacetResponse mSearchFacetResponse)
        {
            this.mSearchFacetResponse = mSearchFacetResponse;
        }
    }

    /**
     * Together with multi-selection, this lets the user pick any subset of values, including none.
     */
    @Override
    public boolean isZeroSelectionAllowed()
    {
        return true;
    }

    @Override
    public boolean isMultiSelectionAllowed()
    {
        return true;
    }


}
