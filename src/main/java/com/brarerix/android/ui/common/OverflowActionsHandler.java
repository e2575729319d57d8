package com.brarerix.android.ui.common;

import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import java.util.List;

/**
 * A button that pops up a menu of overflow actions (e.g. the channel variants of a message). The
 * actions come from the callback when the menu opens; picking one reports its user info back.
 * The host fragment passes its onContextItemSelected calls on to onContextItemSelected here.
 */
public class OverflowActionsHandler implements View.OnCreateContextMenuListener {

    public interface OverflowActionsHandlerCallback {
        List<OverflowActionInfo> onCreateOverflowActions(OverflowActionsHandler overflowActionsHandler);

        void onOverflowActionClicked(OverflowActionsHandler overflowActionsHandler, Object userInfo);
    }

    private final Fragment mFragment;
    private final ViewGroup mContainer;
    private final ImageButton mButton;
    private final OverflowActionsHandlerCallback mCallback;
    /** Menu group of this handler's items, so items of other context menus are told apart. */
    private final int mGroupId;
    private List<OverflowActionInfo> mActions;

    public OverflowActionsHandler(Fragment fragment, ViewGroup container, ImageButton button, OverflowActionsHandlerCallback callback) {
        mFragment = fragment;
        mContainer = container;
        mButton = button;
        mCallback = callback;
        // The button id becomes the menu group. Handlers sharing a fragment need buttons with
        // distinct ids, or their items would be taken for each other's.
        mGroupId = button.getId();
        mButton.setOnCreateContextMenuListener(this);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A detached fragment has no activity, and the click is then ignored.
                if (mFragment.getActivity() != null) {
                    mFragment.getActivity().openContextMenu(view);
                }
            }
        });
    }

    /**
     * Shows the button when the adapter has actions and hides it when the adapter is null or
     * empty.
     */
    public void updateActionItemsView(ListAdapter adapter) {
        boolean hasActions = adapter != null && !adapter.isEmpty();
        int visibility = hasActions ? View.VISIBLE : View.GONE;
        mButton.setVisibility(visibility);
        if (mContainer != null) {
            mContainer.setVisibility(visibility);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Asked again each time the menu opens. The list is kept so a selection resolves against
        // the same actions that were shown.
        mActions = mCallback.onCreateOverflowActions(this);
        if (mActions != null) {
            for (int i = 0; i < mActions.size(); i++) {
                // Item id and order are the list index. onContextItemSelected maps the id straight
                // back to mActions.
                menu.add(mGroupId, i, i, mActions.get(i).getDisplayName());
            }
        }
    }

    /**
     * Returns true when the item is one of this handler's actions, after reporting it.
     */
    public boolean onContextItemSelected(MenuItem item) {
        // Items of other groups, and ids beyond the current list, are left for the host to handle.
        if (item.getGroupId() != mGroupId || mActions == null || item.getItemId() >= mActions.size()) {
            return false;
        }
        mCallback.onOverflowActionClicked(this, mActions.get(item.getItemId()).getUserInfo());
        return true;
    }
}
