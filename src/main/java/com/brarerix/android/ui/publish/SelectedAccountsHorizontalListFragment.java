/*
 * Shows the accounts chosen for publishing as a horizontal strip of account images, with an add
 * button that asks the host to change the selection. Like the workflow list, it finds or creates a
 * retained fragment by tag and uses its PublishingData as the shared selection state.
 * onActivityCreated fills the strip from the data's account ids. onAccountSelectionChanged later
 * copies the selected accounts and redraws the strip after a short delay. Add-button taps go to
 * the host through the Callbacks interface.
 */
package com.brarerix.android.ui.publish;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.devsmart.android.ui.HorizontalListView;
import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.ui.common.view.item.AccountImageHorizontalListItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class SelectedAccountsHorizontalListFragment extends BaseUIFragment {

    // ------------------------------ Fields ------------------------------

    // -------------------------- Constants --------------------------

    public static final String ArgPublishingData = "SMID:argPublishingData:AccountSelectionGrid:Fragment";

    /**
     * Holds the shared PublishingData; assigned in onActivityCreated, so onAccountSelectionChanged
     * expects that to have run.
     */
    private BasePublishRetainedFragment mRetainedFragment;

    // --------------------- View references ---------------------

    private HorizontalListView mAccountsHorizontalListView;

    private ImageButton mAddButton;
    private ItemizedArrayAdapter mAccountsHorizontalListAdapter;
    /**
     * Set only by onAccountSelectionChanged, so getSelectedAccounts returns null until the first
     * selection change.
     */
    private List<Account> mSelectedAccounts;

    // --------------------------- Overriding methods ---------------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created early so it exists before onActivityCreated binds it to the list view.
        mAccountsHorizontalListAdapter = new ItemizedArrayAdapter(getActivity(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_publish_account_selection_grid, null);

        mAccountsHorizontalListView = (HorizontalListView) rootView.findViewById(R.id.accounts_list);
        mAddButton = ViewUtils.getImageButton(R.id.add_accounts_button, rootView);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddButtonClicked();
            }
        });
        mAccountsHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        return rootView;
    }

    /**
     * Android lifecycle
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Check to see if we have retained the worker fragment.
        mRetainedFragment = (BasePublishRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        // If not retained (or first time running), we need to create and add it.
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }
        // Data retained under this fragment's own ArgPublishingData key replaces what the retained
        // fragment held.
        if (hasRetainedValueForKey(ArgPublishingData)) {
            PublishingData publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
            mRetainedFragment.setPublishingData(publishingData);
        }


        // This guard recreates the adapter if onCreate has not left one in place.
        if (mAccountsHorizontalListAdapter == null) {
            mAccountsHorizontalListAdapter = new ItemizedArrayAdapter(getActivity(), 0);
        }

        mAccountsHorizontalListView.setAdapter(mAccountsHorizontalListAdapter);
        // Clearing before rebuilding keeps a repeated onActivityCreated from showing each account
        // twice.
        mAccountsHorizontalListAdapter.clear();

        PublishingData data = mRetainedFragment.getPublishingData();
        List<Long> accountIds = null;
        if (data != null) {
            accountIds = data.getAccountIds();
        }

        // Each id is resolved through BootstrapUtil, and unknown ids are skipped. For example, ids
        // [1, 2, 3] where id 2 has no account produce two images.
        if (!CollectionUtils.isEmpty(accountIds)) {
            for (Long accountId : accountIds) {
                Account account = BootstrapUtil.getAccount(accountId);
                if (account != null) {
                    mAccountsHorizontalListAdapter.add(new AccountImageHorizontalListItem(account));
                }
            }
        }

        mAccountsHorizontalListAdapter.notifyDataSetChanged();
    }

    public void onAccountSelectionChanged() {

        PublishingData data = mRetainedFragment.getPublishingData();
        // The selection is copied here, but the strip is rebuilt from this copy only when the
        // delayed task runs. Unlike onActivityCreated, this path does not null-check the data.
        mSelectedAccounts = data.getSelectedAccounts();

        // Refresh the list after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10 ms later on the looper of the calling thread.
                refreshAccountHorizontalList();
            }
        }, 10);

    }

    private void refreshAccountHorizontalList() {
        List<AccountImageHorizontalListItem> items = AccountImageHorizontalListItem.getItems(mSelectedAccounts);

        // The raw List cast lets the list of AccountImageHorizontalListItem be passed to the
        // adapter's setData; it replaces the adapter's previous items instead of appending to
        // them.
        mAccountsHorizontalListAdapter.setData((List) items);
        mAccountsHorizontalListAdapter.notifyDataSetChanged();
    }

    public List<Account> getSelectedAccounts() {return mSelectedAccounts;}


    private void onAddButtonClicked() {
        // Without a registered Callbacks host, the add tap does nothing.
        Object callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            ((Callbacks) callbacks).onAddButtonClicked(this);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Registering Callbacks lets the base class look up the host that onAddButtonClicked
        // notifies.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    // -------------------- Other methods --------------------

    private String getRetainedFragmentTag() {
        // The suffix and the runtime class name both differ from the workflow list's tag, so the
        // two fragments look up separate retained fragments.
        return getClass().getName() + ":RetainedFragment";
    }

    private BasePublishRetainedFragment createRetainedFragment() {
        return new BasePublishRetainedFragment();
    }

    // -------------------------- Inner Classes --------------------------

    public interface Callbacks {

        void onAddButtonClicked(SelectedAccountsHorizontalListFragment channelSelectionFragment);
    }
}
