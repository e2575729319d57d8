/*
 * Builds the hub's rows from WorkflowViewType, one ListTitleSubtitleItem per constant with the
 * constant kept as the row's user info, and passes clicks back to the host through Callbacks. The
 * publish option menu is inflated here, but its item is visible only when
 * PermissionUtil.canPublish() is true, and a tap on it goes to the same Callbacks. Callbacks is
 * appended to the base class's callback class list so that getCallback can be asked for it.
 */
package com.brarerix.android.ui.workflow;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow hub's list: one row per workflow screen, and the publish menu.
 */
public class WorkflowListFragment extends BaseItemListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the publish
        // item would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        // values() returns the constants in declaration order, so the rows follow the enum's
        // order, and each name and description is read from resources as the row is built.
        for (WorkflowViewType workflowViewType : WorkflowViewType.values()) {
            items.add(new ListTitleSubtitleItem(workflowViewType.getName(), workflowViewType.getDescription(),
                    workflowViewType));
        }
        return items;
    }

    @Override
    protected void onItemClicked(TableItem selectedItem, int position) {
        // The row's user info is the WorkflowViewType stored when the list was built, which is why
        // the cast holds; clicks on any other item type are ignored.
        if (selectedItem instanceof ListTitleSubtitleItem) {
            Callbacks callbacks = getCallback(Callbacks.class);
            // If the host does not implement Callbacks, the click is dropped silently.
            if (callbacks != null) {
                callbacks.onWorkflowItemClick((WorkflowViewType) ((ListTitleSubtitleItem) selectedItem).getUserInfo());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish_option_menu, menu);
        // Visibility is decided each time the menu is created, so a permission change only shows
        // once the menu is rebuilt.
        menu.findItem(R.id.menu_publish).setVisible(PermissionUtil.canPublish());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_publish) {
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onPublishMenuItemClick();
            }
            // The publish item counts as handled even when no callback is present, so the base
            // class never receives it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // The base class's list is extended rather than replaced, so its own callback types stay
        // registered.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    public interface Callbacks {

        void onWorkflowItemClick(WorkflowViewType workflowViewType);

        void onPublishMenuItemClick();
    }
}
