/*
 * Single-pane account picker that passes the caller's options on to AccountSelectionFragment and
 * returns the chosen accounts. Each option arrives as a shared-memory id in an intent extra.
 * onCreatePane copies the options that are present into the fragment's arguments under new ids,
 * and Done turns the selected items back into Account objects.
 */
package com.brarerix.android.ui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.ui.common.fragment.AccountSelectionFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick accounts. The options come as shared-memory extras under the
 * "SMID:arg…:AccountSelection:Activity" keys; the picked accounts go back as a List of Account under
 * SelectedAccountSharedMemId with RESULT_OK.
 */
public class AccountSelectionActivity extends SinglePaneActivity implements BaseItemSelectionFragment.Callbacks {

    /**
     * Each constant except SelectedAccountSharedMemId is an input option copied in
     * createBundleFromSharedMemoryObejcts; SelectedAccountSharedMemId is used only for the result.
     */
    public static final String IsReadOnlySharedMemId = "SMID:argIsReadOnly:AccountSelection:Activity";
    public static final String IsMultipleSelectionAllowedSharedMemId = "SMID:argIsMultipleSelectionAllowed:AccountSelection:Activity";
    public static final String IsMultipleChannelSelectionAllowedSharedMemId = "SMID:argIsMultipleChannelSelectionAllowed:AccountSelection:Activity";
    public static final String SupportedAccountTypesSharedMemId = "SMID:argSupportedAccountTypes:AccountSelection:Activity";
    public static final String SelectedAccountIdsSharedMemId = "SMID:argSelectedAccountIds:AccountSelection:Activity";
    public static final String IncludedAccountIdsSharedMemId = "SMID:argIncludedAccountIds:AccountSelection:Activity";
    public static final String OnlyActiveAccountsAllowedSharedMemId = "SMID:argOnlyActiveAccountsAllowed:AccountSelection:Activity";
    public static final String SelectedAccountSharedMemId = "SMID:SelectedAccount:AccountSelection:Activity";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.select_accounts);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment onCreatePane() {
        Fragment fragment = new AccountSelectionFragment();
        // The arguments are rebuilt from the intent extras each time the pane is created.
        fragment.setArguments(createBundleFromSharedMemoryObejcts());
        return fragment;
    }

    /**
     * Copies the options present in the intent to the fragment's argument keys; absent ones are left
     * out so the fragment keeps its defaults.
     */
    protected Bundle createBundleFromSharedMemoryObejcts() {
        Bundle args = new Bundle();
        copy(args, IsReadOnlySharedMemId, AccountSelectionFragment.ArgReadOnly);
        // This option uses a literal key, "argAllowMultiSelect", the same one the channel filter
        // screen passes to its fragments.
        copy(args, IsMultipleSelectionAllowedSharedMemId, "argAllowMultiSelect");
        copy(args, IsMultipleChannelSelectionAllowedSharedMemId, AccountSelectionFragment.ArgAllowMultiChannelSelection);
        copy(args, SupportedAccountTypesSharedMemId, AccountSelectionFragment.ArgSupportedAccountTypes);
        copy(args, SelectedAccountIdsSharedMemId, AccountSelectionFragment.ArgSelectedAccountIds);
        copy(args, IncludedAccountIdsSharedMemId, AccountSelectionFragment.ArgIncludedAccountIds);
        copy(args, OnlyActiveAccountsAllowedSharedMemId, AccountSelectionFragment.ArgOnlyActiveAccounts);
        return args;
    }

    private void copy(Bundle args, String intentKey, String argKey) {
        // Reads the object behind the caller's id and stores it under a new id, so the fragment
        // gets its own entry. An extra that is present is copied even when its object is null.
        if (intentHasExtra(intentKey)) {
            args.putInt(argKey, getSharedMemory().setObject(getSharedMemObjectFromIntent(intentKey)));
        }
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object itemList) {
        List<Account> accounts = new ArrayList<>();
        // A null item list still gives an empty list, so the result extra is always present; two
        // selected items give two accounts, in the same order.
        if (itemList != null) {
            // The casts assume a List of SelectableItem whose user info is an Account; anything
            // else throws ClassCastException here.
            for (SelectableItem item : (List<SelectableItem>) itemList) {
                accounts.add((Account) item.getUserInfo());
            }
        }
        Intent returnIntent = new Intent();
        putExtraWithSharedMemKey(returnIntent, SelectedAccountSharedMemId, accounts);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
