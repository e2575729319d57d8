/*
 * Hosts the inbound account picker: the pane is a ChannelInboundAccountSelectionFragment built
 * from the shared-memory objects handed to this activity, and the activity implements that
 * fragment's Callbacks but takes no action when the selected account types change.
 */
package com.brarerix.android.ui.channels;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.ui.common.activity.AccountSelectionActivity;

import java.util.List;

public class ChannelInboundAccountSelectionActivity extends AccountSelectionActivity implements ChannelInboundAccountSelectionFragment.Callbacks {

    @Override
    protected Fragment onCreatePane() {
        ChannelInboundAccountSelectionFragment fragment = new ChannelInboundAccountSelectionFragment();
        Bundle args = createBundleFromSharedMemoryObejcts();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAccountTypeSelectionChanged(List<AccountType> selectedAccountTypes) {
    }
}
