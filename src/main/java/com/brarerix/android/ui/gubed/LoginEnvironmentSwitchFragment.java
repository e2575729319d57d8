/*
 * Shows the saved login accounts in a sectioned list, with one header per environment, and hands a
 * tapped account to the host through Callbacks. Items come from LoginStore in
 * loadListItemsInBackground. The options menu opens AddLoginUserDialog. A multi-selection action
 * mode deletes the checked accounts through LoginStore.removeUsers. That save finishes on a
 * background thread, and its callback runs reloadLoginUsers, which hides the list and refreshes
 * the loader on the UI thread. The selection controller is created in onActivityCreated, and the
 * state, menu and action-mode callbacks all depend on it.
 */
package com.brarerix.android.ui.gubed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.truffle.core.MultiSelectionUtil;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginEnvironmentSwitchFragment extends BaseItemSelectionFragment implements
        MultiSelectionUtil.MultiChoiceModeListener
{
    /**
     * Null until onActivityCreated runs, which is why onSaveInstanceState and setMenuVisibility
     * check it first.
     */
    private MultiSelectionUtil.Controller mMultiSelectionController;
    /**
     * Set each time an action mode is created, so onItemCheckedStateChanged can make the delete
     * action visible.
     */
    private MenuItem mDeleteAccountMenuItem;

    @Override
    protected void initializeItemizedArrayAdapter(int textViewResourceId)
    {
        // A sectioned adapter lets environment headers and account rows share one list, as
        // loadListItemsInBackground builds them.
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
        setListAdapter(mListAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Starts with the list hidden; reloadLoginUsers hides it the same way before each refresh.
        setListShown(false);

        // Attached after super.onActivityCreated so the list view is available; the cast requires
        // the host activity to be a BaseActivity.
        mMultiSelectionController =
                MultiSelectionUtil.attachMultiSelectionController(getListView(),
                        (BaseActivity)getActivity(), this);

        // Counterpart of the saveInstanceState call in onSaveInstanceState, bringing back the
        // checked rows after recreation.
        mMultiSelectionController.tryRestoreInstanceState(savedInstanceState);
    }

    /**
     * Produces a flat list: for each environment with a non-empty user list, one header followed
     * by one row per user. For example, environment A with two users and environment B with none
     * gives three items: header A and its two rows, with no header for B. Environment order
     * follows the map's key iteration.
     */
    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        List<TableItem> allItems = new ArrayList<TableItem>();

        // getLoginUsers reads the store file the first time and returns the cached set afterwards.
        LoginUsers loginUsers = LoginStore.getLoginUsers();

        if (loginUsers != null) {
            Map<LoginBuildTarget.LoginEnvironment, List<LoginUser>> envUsersMap = loginUsers.users;

            if (envUsersMap != null) {
                for (LoginBuildTarget.LoginEnvironment loginEnvironment : envUsersMap.keySet()) {
                    List<LoginUser> users = envUsersMap.get(loginEnvironment);

                    if (!CollectionUtils.isEmpty(users)) {
                        TextHeaderItem headerItem =
                                new TextHeaderItem(loginEnvironment.name(), loginEnvironment);
                        allItems.add(headerItem);

                        for (LoginUser user : users) {
                            // The row label joins username and password, and the LoginUser is
                            // attached as the row's user info, which onItemClicked and
                            // onActionItemClicked read back.
                            ListTextSelectionItem item =
                                    ListTextSelectionItem.getItem(user.username + " / "
                                            + user.password, false, user);

                            allItems.add(item);
                        }
                    }
                }
            }
        }

        return allItems;
    }

    @Override
    protected void onItemClicked(SelectableItem selectedItem)
    {
        super.onItemClicked(selectedItem);

        // The cast requires every clicked item to be a ListTextSelectionItem; a row whose click
        // leaves it unselected does not notify the host.
        ListTextSelectionItem item = (ListTextSelectionItem)selectedItem;

        if (item.isSelected()) {
            LoginUser loginUser = (LoginUser)item.getUserInfo();

            // Callbacks is one of the classes added in addCallbackClasses; a null result means
            // nothing listens, and the selection is then only visual.
            Object callback = getCallback(Callbacks.class);

            if (null != callback) {
                ((Callbacks)callback).onLoginUserSelected(loginUser);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.add_login_users_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isConsumed;

        switch (item.getItemId()) {
            case R.id.menu_add_login_user_item:
                // Show the add user dialog
                showAddUserDialogFragment();
                isConsumed = true;
                break;

            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return isConsumed;
    }

    /**
     * Opens the add-account dialog under the tag "dialog", with this fragment as its target so the
     * dialog can reach it through getTargetFragment.
     */
    private void showAddUserDialogFragment()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);

        // Create and show the dialog.
        AddLoginUserDialog addLoginUserDialog = new AddLoginUserDialog();
        addLoginUserDialog.setTargetFragment(this, 0);
        addLoginUserDialog.show(fragmentManager, "dialog");
    }

    /**
     * Can be called from the store's background save thread, so the list work is posted to the UI
     * thread; once the screen is left there is no activity and nothing to reload.
     */
    public void reloadLoginUsers()
    {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Hides the list and asks the base class loader to rebuild the items, so the rows
                // reflect the store after a save.
                setListShown(false);
                refreshLoader(true);
            }
        });
    }

    @Override
    protected String getEmptyText()
    {
        return "There are no accounts configured!";
    }

    @Override
    protected List<Class> addCallbackClasses()
    {
        // Adding Callbacks here is what lets getCallback in onItemClicked find the host's
        // implementation.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Can run before onActivityCreated has created the controller, hence the null check.
        if (null != mMultiSelectionController) {
            mMultiSelectionController.saveInstanceState(outState);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);

        if (null != mMultiSelectionController && !menuVisible) {
            Bundle bundle = new Bundle();
            // The bundle is thrown away; it is used only to ask the controller whether it has
            // selection state, and a true result ends the action mode.
            if (mMultiSelectionController.saveInstanceState(bundle)) {
                // Leave the action-mode when the menu gets hidden
                mMultiSelectionController.finish();
            }
        }
    }

    /**
     * Keeps only positions whose flag is true, because unchecked rows can stay in the array as
     * false. For example, {1:true, 3:false, 4:true} gives [1, 4]. Header rows appear here too if
     * they were checked.
     */
    private List<Integer> getCheckedItemPositions()
    {
        List<Integer> checkedSessionPositions = new ArrayList<Integer>();
        ListView listView = getListView();

        if (null != listView) {
            SparseBooleanArray checkedPositionsBool = listView.getCheckedItemPositions();
            for (int i = 0; i < checkedPositionsBool.size(); ++i) {
                if (checkedPositionsBool.valueAt(i)) {
                    checkedSessionPositions.add(checkedPositionsBool.keyAt(i));
                }
            }
        }
        return checkedSessionPositions;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        boolean isConsumed = false;

        // Positions are copied into a list before mode.finish(), so the steps that follow do not
        // depend on the list view's checked state after the mode ends.
        final List<Integer> checkedItemPositions = getCheckedItemPositions();

        mode.finish();

        // Only the delete action is handled here; any other action item leaves isConsumed false.
        switch (item.getItemId()) {

            case R.id.menu_delete_account_item:
                if (!CollectionUtils.isEmpty(checkedItemPositions)) {
                    List<LoginUser> loginUsers = new ArrayList<LoginUser>();
                    for (Integer pos : checkedItemPositions) {
                        // A header row can be checked too (a long press or tap on it); only the
                        // account rows, ListTextSelectionItems, carry a LoginUser.
                        if (!(mListAdapter.getItem(pos) instanceof ListTextSelectionItem)) {
                            continue;
                        }
                        ListTextSelectionItem listItem =
                                (ListTextSelectionItem)mListAdapter.getItem(pos);

                        LoginUser loginUser = (LoginUser)listItem.getUserInfo();
                        loginUsers.add(loginUser);
                    }

                    // removeUsers saves on a new thread and calls back there; reloadLoginUsers
                    // then posts the list refresh to the UI thread.
                    LoginStore.removeUsers(loginUsers, new LoginStore.Callbacks() {
                        @Override
                        public void onLoginStoreUpdate()
                        {
                            reloadLoginUsers();
                        }
                    });
                }

                // Reported as consumed even when no row was checked and nothing was deleted.
                isConsumed = true;
                break;
        }

        return isConsumed;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // The inflated delete item is kept in mDeleteAccountMenuItem so check changes can make it
        // visible.
        mode.getMenuInflater().inflate(R.menu.login_users_context_menu, menu);

        mDeleteAccountMenuItem = menu.findItem(R.id.menu_delete_account_item);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Returning false tells the action mode the menu was not changed here.
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
    {
        // Only account rows mirror the check into their selected flag and update the title; a
        // checked header skips this whole block.
        final TableItem item = mListAdapter.getItem(position);
        if (item instanceof ListTextSelectionItem) {
            ((ListTextSelectionItem)item).setSelected(checked);

            // Refresh the list-view
            mListAdapter.notifyDataSetChanged();

            List<Integer> checkedSessionPositions = getCheckedItemPositions();
            int numSelectedAccounts = checkedSessionPositions.size();

            // The plural string uses the count both to choose the form and as its argument; two
            // checked rows pass 2 and 2.
            mode.setTitle(getResources().getQuantityString(R.plurals.title_selected_login_users,
                    numSelectedAccounts, numSelectedAccounts));

            if (numSelectedAccounts > 0) {
                mDeleteAccountMenuItem.setVisible(true);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Implemented by the host to receive the account picked in this list.
     */
    static public interface Callbacks
    {
        /**
         * Called when the specified login-user is selected in this screen
         */
        public void onLoginUserSelected(LoginUser loginUser);
    }
}
