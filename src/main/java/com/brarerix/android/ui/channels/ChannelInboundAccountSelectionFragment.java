/*
 * Adapts the shared account picker for channel inbound use by showing the Done menu item and
 * supporting only Instagram accounts when the retained planner message type is
 * READY_FOR_MANUAL_PUBLISH. Setting that type stores it in the retained fragment and reloads the
 * list. Each finished load and each selection change forwards the selected account types to a
 * Callbacks listener when one is attached.
 */
package com.brarerix.android.ui.channels;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.ui.common.fragment.AccountSelectionFragment;
import com.brarerix.android.ui.planner.PlannerMessageType;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

public class ChannelInboundAccountSelectionFragment extends AccountSelectionFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_done);
        item.setVisible(true);
    }

    @Override
    protected void onLoaderFinished(List<TableItem> items) {
        // The loaded items are ignored here and only the current selection is republished, so the
        // host hears the initial account types as soon as loading completes.
        notifyAccountSelectionChange();
    }

    @Override
    protected boolean isAccountTypeSupported(AccountType accountType) {
        PlannerMessageType plannerMessageType = getPlannerMessageType();
        // With no planner message type set, or any type other than READY_FOR_MANUAL_PUBLISH, every
        // account type counts as supported.
        if (plannerMessageType!= null && PlannerMessageType.READY_FOR_MANUAL_PUBLISH.equals(plannerMessageType)){
            return AccountType.INSTAGRAM.equals(accountType);
        }
        return true;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbakcClasses = super.addCallbackClasses();
        callbakcClasses.add(ChannelInboundAccountSelectionFragment.Callbacks.class);
        return callbakcClasses;
    }

    public void setPlannerMessageType(PlannerMessageType plannerMessageType) {
        mRetainedFragment.setPlannerMessageType(plannerMessageType);
        // The reload is needed because isAccountTypeSupported reads the new type only when items
        // are loaded again.
        refreshLoader();
    }

    private PlannerMessageType getPlannerMessageType() {
        return mRetainedFragment.getPlannerMessageType();
    }

    @Override
    protected void notifyAccountSelectionChange() {
        super.notifyAccountSelectionChange();
        List<AccountType> selectedAccountTypes = getSelectedAccountTypes();
        // A null selection sends nothing, but an empty list is still forwarded to the listener.
        if (selectedAccountTypes != null) {
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onAccountTypeSelectionChanged(selectedAccountTypes);
            }
        }
    }

    public interface Callbacks {

        void onAccountTypeSelectionChanged(List<AccountType> selectedAccountTypes);

    }
}
