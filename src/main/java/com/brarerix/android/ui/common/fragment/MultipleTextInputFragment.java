/*
 * Collects a set of distinct strings. The footer's EditText and add button put the typed text into
 * a Set held by a retained fragment, and the list is rebuilt from that set through the base class
 * loader. Each row's remove action deletes its value from both the set and the adapter. The
 * header's Done button hands the set to the host's Callbacks. onActivityCreated must find or
 * create the retained fragment before the base class loads items.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListRemovableTextItem;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.OnRemoveListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for entering a set of distinct strings (e.g. tags) one at a time, each of which can be
 * removed; the full-screen twin of MultipleTextInputDialogFragment. The values are kept in a
 * retained fragment so they survive recreation.
 */
public class MultipleTextInputFragment extends BaseItemListFragment implements View.OnClickListener, OnRemoveListener<TableItem> {
    /**
     * Argument key holding the shared-memory id of the starting Set of strings;
     * MultipleTextInputActivity fills it.
     */
    public static final String ArgInitialValues = "ArgInitialValues";
    private RetainedFragment mRetainedFragment;
    private EditText mEditText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Header and footer are inflated with the list view as parent for layout params, but not
        // attached, then added as non-selectable views with no data.
        View header = inflater.inflate(R.layout.header_input_dilog, getListView(), false);
        View footer = inflater.inflate(R.layout.footer_input_fragment, getListView(), false);
        getListView().addHeaderView(header, null, false);
        getListView().addFooterView(footer, null, false);
        Button doneButton = (Button) header.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneButtonClicked();
            }
        });
        mEditText = (EditText) footer.findViewById(R.id.edit_text);
        ImageButton button = (ImageButton) footer.findViewById(R.id.image_button);
        button.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The retained fragment must be in place before the base class starts the loader, which
        // reads the values from it.
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commitAllowingStateLoss();
            // Seeding happens only for a new retained fragment; a found one already holds the
            // edited set, and seeding it again would undo the user's additions and removals.
            if (hasRetainedValueForKey(ArgInitialValues)) {
                Set<String> initialValues = (Set<String>) getReatinedValue(ArgInitialValues);
                if (initialValues != null) {
                    // Copied into a new HashSet, so adds and removes here leave the object in
                    // shared memory untouched.
                    mRetainedFragment.setInputValues(new HashSet<>(initialValues));
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        // The rows follow HashSet order, not the order of entry, and may reorder after each add.
        for (String inputValue : mRetainedFragment.getInputValues()) {
            final ListRemovableTextItem item = ListRemovableTextItem.getItem(inputValue);
            item.setOnRemoveListener(this);
            items.add(item);
        }
        return items;
    }

    private void onDoneButtonClicked() {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onActionDoneClicked(mRetainedFragment.getInputValues());
        }
    }

    @Override
    public void onClick(View view) {
        String text = mEditText.getText().toString();
        // Empty text is ignored, but whitespace-only text counts as non-empty and is added as
        // typed. The duplicate check is exact and case-sensitive, so "Tag" and "tag" are both
        // accepted.
        if (!TextUtils.isEmpty(text)) {
            Set<String> values = mRetainedFragment.getInputValues();
            if (values.contains(text)) {
                ViewUtils.showErrorInToast(R.string.repeated_input_error, getActivity());
            } else {
                values.add(text);
                // The field is cleared only after a successful add, so rejected text stays there
                // for editing.
                mEditText.setText(null);
                // Reloading rebuilds every row from the updated set.
                refreshLoader(true);
            }
        }
    }

    @Override
    public void onRemove(TableItem tableItem) {
        // The value leaves the set only for ListRemovableTextItem rows; any removed row is still
        // taken out of the adapter directly, without a reload.
        if (tableItem instanceof ListRemovableTextItem) {
            mRetainedFragment.getInputValues().remove(((ListRemovableTextItem) tableItem).getText());
        }
        getListAdapter().remove(tableItem);
    }

    private String getRetainedFragmentTag() {
        // The tag includes the class name, so each subclass gets its own retained fragment; two
        // instances of the same class in one fragment manager would share one set.
        return "RetainedFragment" + ":" + getClass().getName();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Callbacks is added to the base class's list of callback interfaces, which
        // getCallback(Callbacks.class) relies on.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    public interface Callbacks {
        void onActionDoneClicked(Set<String> enteredValues);
    }

    public static class RetainedFragment extends BaseNonUiFragment {
        /**
         * The set starts empty; setInputValues replaces the reference instead of copying.
         */
        private Set<String> mInputValues = new HashSet<String>();

        public Set<String> getInputValues() {
            return mInputValues;
        }

        public void setInputValues(Set<String> inputValues) {
            this.mInputValues = inputValues;
        }
    }
}
