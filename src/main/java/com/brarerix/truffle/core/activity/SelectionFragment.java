/*
 * Shows a list of selectable text rows built from SelectionData entries that are held in a UI-less
 * companion fragment. When the activity is created, the fragment finds or adds that companion
 * under a tag built from its own class name, then copies any retained ArgSelectionData list into
 * it. The background load later reads the list back from the companion, turns each entry into a
 * ListTextSelectionItem and remembers the selected one. onActivityCreated must run before
 * loadListItemsInBackground, because the load reads mRetainedFragment without a null check.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.SelectionData;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectionFragment extends BaseItemSelectionFragment {
    public static final String ArgSelectionData = "ArgSelectionData";

    private RetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Reusing a companion found by tag keeps its list when this fragment is re-created; a new
        // companion is added only when none is found.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }

        // The companion's list is overwritten only when a retained value exists; otherwise the
        // list it already holds is kept.
        if (hasRetainedValueForKey(ArgSelectionData)) {
            List<SelectionData> selectionData = (List<SelectionData>) getReatinedValue(ArgSelectionData);
            mRetainedFragment.setSelectionData(selectionData);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = new ArrayList<>();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<SelectionData> selectionData = mRetainedFragment.getSelectionData();
        List<TableItem> items = null;
        // Returns null rather than an empty list when CollectionUtils reports the data as empty.
        if (!CollectionUtils.isEmpty(selectionData)) {
            items = new ArrayList<>();
            boolean isSingleSelection = !isMultiSelectionAllowed();
            for (SelectionData data : selectionData) {
                String title = data.getTitle();
                boolean isSelected = data.isSelected();
                Object userInfo = data.getObject();
                ListTextSelectionItem item = ListTextSelectionItem.getItem(title, isSelected, userInfo, isSingleSelection);
                // Each selected entry overwrites mLastSelectedItem, so if entries 1 and 3 are
                // selected, entry 3 ends up as the last selected item.
                if (data.isSelected()) {
                    mLastSelectedItem = item;
                }
                items.add(item);
            }
        }
        return items;
    }

    private String getRetainedFragmentTag() {
        return this.getClass().getName() + ":RetainedFragment";
    }

    public static class RetainedFragment extends BaseNonUiFragment {
        private List<SelectionData> mSelectionData;

        public void setSelectionData(List<SelectionData> selectionData) {
            mSelectionData = selectionData;
        }

        public List<SelectionData> getSelectionData() {
            return mSelectionData;
        }
    }
}
