/*
 * Shows the available URL shorteners as a single-select list and returns the choice to the host.
 * onActivityCreated finds or adds a view-less RetainedFragment and loads any preselected shortener
 * from the arguments into it. loadListItemsInBackground marks the matching row, and onItemClicked
 * keeps the holder in step with each click. The done action validates the selection, then passes
 * the holder's shortener, possibly null, to Callbacks.onUrlShortenerSelected.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlShortenerSelectionFragment extends BaseItemSelectionFragment {

    // args
    public static final String ArgSelectedUrlShortener = "SMID:argSelectedUrlShortener:Publishing:UrlShortenerSelection";

    /**
     * Set in onActivityCreated. The click and done handlers and getSelectedUrlShortener
     * dereference it.
     */
    private RetainedFragment mRetainedFragment;

    /**
     * Holds the current selection, which is null when none is selected.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private ClientShortUrl mClientShortUrl;

        public ClientShortUrl getSelectedUrlShortener() {
            return mClientShortUrl;
        }

        public void setSelectedUrlShortener(ClientShortUrl clientShortUrl) {
            mClientShortUrl = clientShortUrl;
        }
    }

    public interface Callbacks {

        void onUrlShortenerSelected(final ClientShortUrl shortUrl);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // An existing holder under the same tag is reused rather than a second being added. The
        // add is committed without waiting, and the local reference is used directly.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create the retained fragment if it does not exist yet
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();

            // add the fragment without any view
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }


        // read SelectedUrlShortener property and add to retained fragment.
        if (hasRetainedValueForKey(ArgSelectedUrlShortener)) {

            // When present, this overwrites the holder's selection each time onActivityCreated
            // runs.
            final ClientShortUrl selectedUrlShortener = (ClientShortUrl) getReatinedValue(ArgSelectedUrlShortener);
            mRetainedFragment.setSelectedUrlShortener(selectedUrlShortener);
        }
    }

    /**
     * Builds one single-select row per shortener and marks the row whose id equals the held
     * selection's id. For example, if the holder has id "b" among "a", "b" and "c", only the
     * second row is selected.
     */
    @Override
    public List<TableItem> loadListItemsInBackground() {

        final List<TableItem> urlShortenerTableItems = new ArrayList<TableItem>();
        final List<ClientShortUrl> clientShortUrls =  BootstrapUtil.getClientShortUrls();

        // always treat url shortener selection as single selection
        boolean isSingleSelect = true;

        final ClientShortUrl selectedUrl = getSelectedUrlShortener();
        for (ClientShortUrl currentShortUrl : clientShortUrls) {

            String currentShortUrlId = currentShortUrl.getId();
            final String displayName = currentShortUrl.getDisplayName();
            boolean isSelected = false;
            if (selectedUrl != null && selectedUrl.getId().equals(currentShortUrlId)) {
                isSelected = true;
            }
            final ListTextSelectionItem newChannelItem = ListTextSelectionItem.getItem(displayName, isSelected, currentShortUrl, isSingleSelect);

            urlShortenerTableItems.add(newChannelItem);
            // Called for every row, so the base class can track the selected row for single
            // selection.
            checkLastSelectedItemForSingleSelection(isSelected, newChannelItem);
        }

        return urlShortenerTableItems;
    }

    @Override
    protected void onItemClicked(SelectableItem selectableItem) {
        // The base class handles the click first, so isSelected reflects the state after the
        // toggle.
        super.onItemClicked(selectableItem);

        final boolean isSelected = selectableItem.isSelected();
        final ClientShortUrl selectedShortener = (ClientShortUrl) selectableItem.getUserInfo();
        // A deselecting click clears the holder, which leaves zero selection.
        if (isSelected) {
            // selected
            mRetainedFragment.setSelectedUrlShortener(selectedShortener);
        } else {
            // unselected
            mRetainedFragment.setSelectedUrlShortener(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // hack: enable done always
        final MenuItem menuItemDone = menu.findItem(R.id.menu_done);
        // Done stays visible even with nothing selected, which matches isZeroSelectionAllowed
        // returning true.
        menuItemDone.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        List<SelectableItem> selectedItems = getSelectedItems();
        // validate returns a string resource id. A positive value is shown as a toast, and no
        // callback is made.
        int errResId = validate(selectedItems);
        if (errResId > 0) {
            ViewUtils.showErrorInToast(errResId, getActivity());
        } else {
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                // The result comes from the holder, not from selectedItems, and is null when
                // nothing is selected.
                final ClientShortUrl selectedShortener = getSelectedUrlShortener();
                callbacks.onUrlShortenerSelected(selectedShortener);
            }
        }
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return true;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Registers Callbacks so that getCallback in onActionBarItemDoneClicked can find the host
        // activity.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);

        return callbackClasses;
    }

    private ClientShortUrl getSelectedUrlShortener() {
        return mRetainedFragment.getSelectedUrlShortener();
    }

    private String getRetainedFragmentTag() {
        // The tag is built from the runtime class name, so each fragment class gets its own holder
        // tag.
        return getClass().getName() + ":nonRetainedFragmentTag";
    }
}
