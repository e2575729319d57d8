/*
 * Hosts the SAM filter screen in a single pane: the menu fragment lists sort and filter fields,
 * and clicking one replaces the content frame with a sort or filter selection fragment. Arguments
 * travel through shared memory as int handles. When a selection is done, the sub-screen is popped,
 * the filter is stored and the menu reloads, and a flag records the change so that leaving the
 * menu returns RESULT_OK. Reset clears the stored filter and sort and finishes at once.
 */
package com.brarerix.android.ui.sam.filter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.List;

public class SAMFilterActivity extends SinglePaneActivity implements SAMFilterMenuFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    private SAMFilterMenuFragment mFilterMenuFragment;
    /**
     * Becomes true once any selection is confirmed, and survives recreation through the saved
     * instance state.
     */
    private boolean mIsFilterUpdated;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mIsFilterUpdated = savedInstanceState.getBoolean("IsFilterUpdated");
        }
    }

    @Override
    protected Fragment onCreatePane() {
        final Bundle args = new Bundle();
        List<SearchFacetResponse> searchFacet = getSelectedFilters();
        // The facet list goes into shared memory, and only the int handle returned by setObject
        // goes into the arguments.
        args.putInt(SAMFilterMenuFragment.ArgSearchFacets, getSharedMemory().setObject(searchFacet));
        mFilterMenuFragment = new SAMFilterMenuFragment();
        mFilterMenuFragment.setArguments(args);

        return mFilterMenuFragment;
    }

    @Override
    public void onActionItemDoneClicked(final BaseItemSelectionFragment fragment, Object selectedValues) {
        mIsFilterUpdated = true;

        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the menu reload is posted 200 ms later instead of
        // running while the sub-screen may still be showing.
        fm.popBackStack();

        saveFilter();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFilterMenuFragment != null) {
                    mFilterMenuFragment.refreshLoader(true);
                }
            }
        }, 200);
    }

    @Override
    public void onSortFieldClicked() {
        final Bundle args = new Bundle();
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        FragmentUtils.replaceFragment(this, R.id.content_frame, SortBySelectionFragment.class, args, "SAMSortSubMenuFragmentTag");
    }

    @Override
    public void onFilterFieldClicked(SearchFacetResponse searchFacetResponse) {
        // A null facet opens nothing.
        if (searchFacetResponse != null) {
            final Bundle args = new Bundle();
            args.putInt("SAMFilterSubMenuFragment:ArgSearchFacetResponse", getSharedMemory().setObject(searchFacetResponse));
            args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
            FragmentUtils.replaceFragment(this, R.id.content_frame, SAMFilterSubMenuFragment.class, args, "SAMFilterSubMenuFragmentTag");
        }
    }

    @Override
    public void onResetFilterClicked() {
        // Clears both stored values and finishes with RESULT_OK whatever the change flag says.
        UsageUtil.setLastSelectedFilterForSAM(null);
        UsageUtil.setLastSelectedSortKeyForSAM(null);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back on the menu after a change ends the activity with RESULT_OK; on a sub-screen, or
        // with no change, the usual back handling pops the sub-screen or closes with the default
        // result.
        if (mIsFilterUpdated && mFilterMenuFragment.isAdded()) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        // Stored under the same key that onCreate reads back.
        savedInstanceState.putBoolean("IsFilterUpdated", mIsFilterUpdated);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Supplies the initial facets for the menu from the last SAM filter stored in UsageUtil.
     */
    protected List<SearchFacetResponse> getSelectedFilters() {
        return UsageUtil.getLastSelectedFiterForSAM();
    }

    /**
     * Reads the stored SAM filter list and writes it back through UsageUtil's setter.
     */
    protected void saveFilter() {
        final List<SearchFacetResponse> searchFacetResponses = UsageUtil.getLastSelectedFiterForSAM();
        UsageUtil.setLastSelectedFilterForSAM(searchFacetResponses);
    }
}
