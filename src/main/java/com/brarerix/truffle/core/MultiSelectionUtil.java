/*
 * Drives multi selection on a ListView through a support action mode whose callbacks go on to the
 * caller's listener. A long press switches the list to CHOICE_MODE_MULTIPLE, swaps the item click
 * listener for the controller and starts the mode. Destroying the mode clears choices, returns to
 * CHOICE_MODE_NONE and restores the old click listener. Checked positions are read from the
 * ListView itself, and they can be saved to a Bundle and restored, with the restore waiting until
 * the adapter holds enough rows.
 */
package com.brarerix.truffle.core;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarerix.truffle.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi selection on a ListView driven by a support action mode: a long press starts the mode
 * with the pressed row checked, taps then check and uncheck rows, and the mode ends when the last
 * row is unchecked or it is finished. Positions are ListView positions (headers included).
 */
public class MultiSelectionUtil {

    private MultiSelectionUtil() {
    }

    public static Controller attachMultiSelectionController(ListView listView, BaseActivity activity,
                                                            MultiChoiceModeListener listener) {
        return new Controller(listView, activity, listener);
    }

    /**
     * Action mode callbacks plus the check changes and the long press that starts selection.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback, AdapterView.OnItemLongClickListener {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    public static class Controller implements ActionMode.Callback, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {

        private static final String STATE_CHECKED_POSITIONS = "multiSelectionController:checkedPositions";

        private final ListView mListView;
        private final BaseActivity mActivity;
        private final MultiChoiceModeListener mListener;
        private ActionMode mActionMode;
        /**
         * Held only while a mode runs, so onDestroyActionMode can put the list's own click
         * handling back.
         */
        private AdapterView.OnItemClickListener mOldItemClickListener;

        private Controller(ListView listView, BaseActivity activity, MultiChoiceModeListener listener) {
            mListView = listView;
            mActivity = activity;
            mListener = listener;
            // Only the long press is taken at construction, while the item click listener is
            // swapped just for the life of the mode.
            mListView.setOnItemLongClickListener(this);
        }

        /**
         * Starts selection again with the positions kept by {@link #saveInstanceState(Bundle)}.
         */
        public void tryRestoreInstanceState(Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                return;
            }
            int[] positions = savedInstanceState.getIntArray(STATE_CHECKED_POSITIONS);
            if (positions != null && positions.length > 0) {
                List<Integer> positionList = new ArrayList<>();
                for (int position : positions) {
                    positionList.add(position);
                }
                tryRestoreSelectedState(positionList);
            }
        }

        /**
         * Starts selection with these positions checked, once the list holds them.
         */
        public void tryRestoreSelectedState(final List<Integer> positions) {
            if (positions == null || positions.isEmpty()) {
                return;
            }
            // Starting at 0 means the wait below depends only on the largest position.
            int maxPosition = 0;
            for (Integer position : positions) {
                maxPosition = Math.max(maxPosition, position);
            }
            final ListAdapter adapter = mListView.getAdapter();
            // Positions {2, 7} are restored at once only if getCount() is at least 8.
            if (adapter != null && adapter.getCount() > maxPosition) {
                restoreSelection(positions);
            } else if (adapter != null) {
                final int lastPosition = maxPosition;
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // The observer stays through changes that leave the list too short, and it
                        // unregisters before restoring so the restore runs once.
                        if (adapter.getCount() > lastPosition) {
                            adapter.unregisterDataSetObserver(this);
                            restoreSelection(positions);
                        }
                    }
                });
            }
        }

        private void restoreSelection(List<Integer> positions) {
            // The mode is started first so the list is in multiple choice mode before rows are
            // checked.
            startActionMode();
            for (Integer position : positions) {
                setItemChecked(position, true);
            }
        }

        /**
         * @return true if a selection was going on and its positions were put in the bundle
         */
        public boolean saveInstanceState(Bundle outState) {
            List<Integer> positions = getCheckedItemPositions();
            // Nothing is saved when no mode runs or no row is checked, so a restore never starts
            // an empty mode.
            if (mActionMode == null || positions.isEmpty()) {
                return false;
            }
            int[] positionArray = new int[positions.size()];
            for (int i = 0; i < positionArray.length; i++) {
                positionArray[i] = positions.get(i);
            }
            outState.putIntArray(STATE_CHECKED_POSITIONS, positionArray);
            return true;
        }

        public void finish() {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }

        public List<Integer> getCheckedItemPositions() {
            List<Integer> positions = new ArrayList<>();
            // This is null while the list is in CHOICE_MODE_NONE, which yields an empty list.
            SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
            if (checkedPositions != null) {
                for (int i = 0; i < checkedPositions.size(); i++) {
                    if (checkedPositions.valueAt(i)) {
                        positions.add(checkedPositions.keyAt(i));
                    }
                }
            }
            return positions;
        }

        private void startActionMode() {
            if (mActionMode == null) {
                // The guard above keeps a second call from saving the controller itself as the old
                // listener.
                mOldItemClickListener = mListView.getOnItemClickListener();
                mListView.setOnItemClickListener(this);
                // In multiple choice mode the ListView flips a row's checked state on each tap,
                // and onItemClick relies on that.
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                mActionMode = mActivity.startSupportActionMode(this);
            }
        }

        private void setItemChecked(int position, boolean checked) {
            mListView.setItemChecked(position, checked);
            // The id comes from the ListView, so positions include header rows.
            mListener.onItemCheckedStateChanged(mActionMode, position, mListView.getItemIdAtPosition(position), checked);
        }

        // AdapterView listeners
        //----------------------------------------------------------------------------------------

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press during a running mode is not consumed and does not start selection
            // again.
            if (mActionMode != null) {
                return false;
            }
            startActionMode();
            setItemChecked(position, true);
            // The listener's own long press runs after the mode exists and the row is checked, and
            // its return value is ignored.
            mListener.onItemLongClick(parent, view, position, id);
            return true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list view has already flipped the checked state of the row
            boolean checked = mListView.isItemChecked(position);
            mListener.onItemCheckedStateChanged(mActionMode, position, id, checked);
            // Unchecking the last row finishes the mode, and onDestroyActionMode then restores the
            // list.
            if (getCheckedItemPositions().isEmpty()) {
                finish();
            }
        }

        // ActionMode.Callback
        //----------------------------------------------------------------------------------------

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode is stored before the listener runs, so calls made from inside its callback,
            // such as finish, see a running mode.
            mActionMode = mode;
            return mListener.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mListener.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // the listener still reads the checked positions here
            mListener.onDestroyActionMode(mode);
            // Cleanup comes after the listener call, so the listener could still read the checked
            // positions.
            mActionMode = null;
            mListView.clearChoices();
            mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            // The click listener saved when the mode started is put back and the reference
            // dropped.
            mListView.setOnItemClickListener(mOldItemClickListener);
            mOldItemClickListener = null;
            // Requests a layout so rows redraw without their checked state.
            mListView.requestLayout();
        }
    }
}
