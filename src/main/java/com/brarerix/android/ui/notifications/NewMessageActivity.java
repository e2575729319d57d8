/*
 * Hosts NewMessageFragment as its single pane and routes that fragment's requests. When the user
 * field is tapped, it swaps in AccessibleUsersListFragment with a done button, multi-select and
 * any earlier selection. When the list's done action fires, it turns the chosen rows into user IDs
 * and passes them back to NewMessageFragment. It then pops the back stack to return to the message
 * form, and it finishes once the message is sent.
 */
package com.brarerix.android.ui.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.User;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NewMessageActivity extends SinglePaneActivity implements NewMessageFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    @Override
    protected Fragment onCreatePane() {
        return new NewMessageFragment();
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onUserFieldClicked(NewMessageFragment fragment, Set<Long> previouslySelectedUserIds) {
        Bundle args = new Bundle();
        // Each argument is the integer handle returned by shared memory, not the value itself.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        args.putInt("argAllowMultiSelect", getSharedMemory().setObject(true));
        // The preselection key is added only for a non-empty set, so the list then starts with
        // nothing selected.
        if(previouslySelectedUserIds != null && !CollectionUtils.isEmpty(previouslySelectedUserIds)) {
            args.putInt(AccessibleUsersListFragment.ArgSelectedUserIds, getSharedMemory().setObject(previouslySelectedUserIds));
        }
        replaceContentFragment(AccessibleUsersListFragment.class, args, "USERS_FRAGMENT", false, true);
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        if(fragment instanceof AccessibleUsersListFragment && selectedValues != null) {
            // Each selected row carries the User it was built from in AccessibleUsersListFragment,
            // so getUserInfo is cast back to User.
            List<SelectableItem> selectedItems = (List<SelectableItem>) selectedValues;
            // A LinkedHashSet keeps selection order and drops duplicate IDs; the order decides
            // whose name NewMessageFragment shows first.
            Set<Long> userIds = new LinkedHashSet<>();
            for(SelectableItem selectableItem : selectedItems) {
                User user = (User) selectableItem.getUserInfo();
                userIds.add(user.getUserId());
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The message form is looked up by the pane tag, and it gets the IDs only if it is
            // still a NewMessageFragment.
            Fragment mainFragment = fragmentManager.findFragmentByTag("single_pane");
            if(mainFragment != null && mainFragment instanceof NewMessageFragment) {
                ((NewMessageFragment) mainFragment).onUserIdsSelected(userIds);
            }
            // Popping removes the user list and returns to the message form.
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onMessageSent(NewMessageFragment fragment) {
        // Ends the screen once NewMessageFragment reports a successful send.
        finish();
    }
}
