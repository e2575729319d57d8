/*
 * Lists preset assets as selectable rows, where a tap toggles a row's selection and the Done menu
 * item confirms. On Done, the first selected asset in adapter order goes to the host through
 * Callbacks. If nothing is selected, an error toast is shown instead. Several rows may be toggled
 * on, but only one asset is ever returned.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.view.items.AbstractListSAMItem;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class TargetingPresetPickerFragment extends BaseItemRecyclableFragment
{
    public static final String ArgTargetingAssets = "ArgTargetingAssets";
    private List<SocialMediaAsset> mTargetingAssets;

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // If the key is absent, the list stays null and the load yields no items.
        if (hasRetainedValueForKey(ArgTargetingAssets))
        {
            mTargetingAssets = (List<SocialMediaAsset>) getReatinedValue(ArgTargetingAssets);
        }

    }

    @Override
    public List<RecyclableViewItem> loadListItemsInBackground()
    {
        if (CollectionUtils.isEmpty(mTargetingAssets))
        {
            return null;
        }

        // The items produced here are what getSelectedAsset later scans through the adapter.
        return ListMessageItemHelper.getSAMItem(mTargetingAssets);
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter()
    {
        return new ItemizedRecyclableAdapter(getContext());
    }

    @Override
    public void onItemClicked(RecyclableViewItem clickedItem, int position)
    {
        // Only SAM items whose asset is non-null toggle. The whole adapter is then redrawn to show
        // the new state.
        if(clickedItem != null && clickedItem instanceof AbstractListSAMItem)
        {
            AbstractListSAMItem item = (AbstractListSAMItem) clickedItem;
            SocialMediaAsset asset = item.getSocialMediaAssetRestDTO();

            if(asset != null)
            {
                item.toggleSelection();
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // This inflates only the done menu and does not call super.
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        if (item.getItemId() == R.id.menu_done)
        {
            handled = true;
            onDoneButtonClicked();
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void onDoneButtonClicked()
    {

        SocialMediaAsset asset = getSelectedAsset();
        if (asset == null)
        {
            // With no selection, only a toast is shown and the host is not called.
            ViewUtils.showErrorInToast(R.string.select_atleast_one_asset, getActivity());
        }
        else
        {

            Callbacks callback = getCallback(TargetingPresetPickerFragment.Callbacks.class);
            if(callback != null)
            {
                callback.onTargetingAssetsSelected(asset);
            }
        }
    }

    /**
     * Scans the adapter's items in order, and the first selected one wins. If rows 2 and 4 are
     * selected, row 2's asset is returned. Returns null when nothing is selected.
     */
    private SocialMediaAsset getSelectedAsset()
    {
        List<RecyclableViewItem> items = mAdapter.getItems();
        if (CollectionUtils.isEmpty(items))
        {
            return null;
        }

        for (RecyclableViewItem baseItem: items)
        {
            if(baseItem instanceof AbstractListSAMItem)
            {
                AbstractListSAMItem item = (AbstractListSAMItem) baseItem;
                if(item.isSelected())
                {
                    return item.getSocialMediaAssetRestDTO();
                }
            }
        }

        return null;
    }

    @Override
    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Adds Callbacks so getCallback in onDoneButtonClicked can find the host activity.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    public interface Callbacks
    {
        void onTargetingAssetsSelected(SocialMediaAsset socialMediaAsset);
    }
}
