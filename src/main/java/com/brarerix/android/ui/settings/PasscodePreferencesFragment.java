/*
 * Builds two rows from whether a passcode is set: the first turns the lock on (SET_NEW_PASSWORD)
 * or off (REMOVE_PASSWORD), and the second changes the pin (CHANGE_PASSWORD). Tapping a row passes
 * its LockMode to the host through Callbacks; the host starts the passcode screen and reloads this
 * list when it succeeds, which flips the first row.
 */
package com.brarerix.android.ui.settings;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.passcode.LockMode;
import com.brarerix.truffle.passcode.PasscodeController;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PasscodePreferencesFragment extends BaseItemListFragment {

    public interface Callbacks {
        void onPasscodePreferenceClicked(LockMode mode);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return getPasscodeOptionItems();
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (clickedItem instanceof ListTextItem) {
            ListTextItem selectedItem = (ListTextItem) clickedItem;
            // Every row built by getPasscodeOptionItems holds a LockMode as user info.
            LockMode lockMode = (LockMode) selectedItem.getUserInfo();
            // Change requests are forwarded only while a passcode is set; the check is made at tap
            // time, so tapping change with no passcode does nothing.
            if (!lockMode.equals(LockMode.CHANGE_PASSWORD) ||
                    PasscodeController.getInstance().isPasscodeInitialized(getActivity())) {
                Object callback = getCallback(Callbacks.class);
                if (callback != null) {
                    ((Callbacks) callback).onPasscodePreferenceClicked(lockMode);
                }
            }
        }
    }

    private List<TableItem> getPasscodeOptionItems() {
        List<TableItem> items = new ArrayList<>();
        // Read once per load, so the rows keep that state until the list is reloaded.
        boolean isPasswordInitialized = PasscodeController.getInstance().isPasscodeInitialized(getActivity());
        LockMode newMode;
        String itemHeader;
        if (isPasswordInitialized) {
            newMode = LockMode.REMOVE_PASSWORD;
            itemHeader = ResourceUtils.stringFromResource(R.string.turn_pin_lock_off, getActivity());
        } else {
            newMode = LockMode.SET_NEW_PASSWORD;
            itemHeader = ResourceUtils.stringFromResource(R.string.turn_pink_lock_on, getActivity());
        }
        items.add(new ListTextItem(itemHeader, false, newMode));
        items.add(new ListTextItem(ResourceUtils.stringFromResource(R.string.change_pin, getActivity()), false,
                LockMode.CHANGE_PASSWORD, isPasswordInitialized));
        return items;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbacks = super.addCallbackClasses();
        // Adds Callbacks to the interfaces the base class looks up for getCallback.
        callbacks.add(Callbacks.class);
        return callbacks;
    }

}
