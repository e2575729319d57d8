/*
 * Single-choice list of LinkedIn group authors that marks the author already recorded in the
 * metadata. Both the author set and the metadata live in a headless RetainedFragment found or
 * added under a fixed tag. On activity creation, each of its fields is filled from the retained
 * arguments only while that field is still null. Loading reads that state to build the rows, and
 * Done writes the chosen author's user id back into the metadata. At least one author must stay
 * selected.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.linkedingroup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.truffle.core.fragment.base.BaseRetainedArgsNonUIFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Allows user to select the Author to whom the output bean
 * has to be marked to.
 */
public class LinkedInGroupAdditionalInfoFragment extends
        BaseItemSelectionFragment {

    public static final String ArgLinkedInGroupMetaData = "ArgLinkedInGroupMetaData";
    public static final String ArgAuthorsSet = "ArgAuthorsSet";

    private RetainedFragment mRetainedFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create the fragment the first time
        if (mRetainedFragment == null) {
            // add the fragment
            mRetainedFragment = new RetainedFragment();
            // Commits even if the host's state has already been saved, instead of throwing.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commitAllowingStateLoss();
        }

        LinkedinGroupMetadata linkedInGroupMetadata = mRetainedFragment.getLinkedInGroupMetadata();
        // Seeds the retained fragment only when it lacks metadata, so a value it already holds is
        // not replaced by the argument.
        if (linkedInGroupMetadata == null && hasRetainedValueForKey(ArgLinkedInGroupMetaData)) {
            LinkedinGroupMetadata savedMetadata = (LinkedinGroupMetadata) getReatinedValue(ArgLinkedInGroupMetaData);
            mRetainedFragment.setLinkedInGroupMetadata(savedMetadata);
        }

        Set<LinkedInGroupAuthor> authors = mRetainedFragment.getAuthors();
        if (authors == null && hasRetainedValueForKey(ArgAuthorsSet)) {
            Set<LinkedInGroupAuthor> savedAuthors = (Set<LinkedInGroupAuthor>)
                    getReatinedValue(ArgAuthorsSet);
            mRetainedFragment.setAuthors(savedAuthors);
        }
    }

    private String getRetainedFragmentTag() {
        // A constant tag, so every instance of this fragment looks up and shares the same worker
        // fragment.
        return "LinkedInGroupOptionFragment:WorkerFragment";
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        final Set<LinkedInGroupAuthor> authors = mRetainedFragment.getAuthors();

        List<TableItem> itemList;

        // A null or empty author set returns null rather than an empty list.
        if (CollectionUtils.isEmpty(authors)) {
            itemList = null;
        } else {
            itemList = new ArrayList<TableItem>();

            // Rows appear in the set's iteration order, with no sorting.
            for (Iterator<LinkedInGroupAuthor> iterator = authors.iterator(); iterator.hasNext(); ) {
                LinkedInGroupAuthor author = iterator.next();
                boolean selected = isAuthorSelected(author);
                ListTextSelectionItem item = ListTextSelectionItem.getItem(author.getUserScreenName(), selected, author);
                itemList.add(item);
            }
        }

        return itemList;
    }

    private boolean isAuthorSelected(LinkedInGroupAuthor author) {
        boolean selected = false;
        LinkedinGroupMetadata linkedInGroupMetadata = mRetainedFragment.getLinkedInGroupMetadata();
        if (linkedInGroupMetadata != null) {
            String selectedAuthorId = linkedInGroupMetadata.getAuthorId();
            // A null author id in the metadata leaves every row unselected.
            selected = selectedAuthorId == null ? false : selectedAuthorId.equals(author.getUserId());
        }
        return selected;
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // Runs the base Done handling first and then records the author; with no selection or no
        // metadata, nothing is written.
        super.onActionBarItemDoneClicked();

        LinkedInGroupAuthor selectedItem = getSelectedAuthor();
        if (selectedItem != null) {
            LinkedinGroupMetadata linkedInGroupMetadata = mRetainedFragment.getLinkedInGroupMetadata();
            if (linkedInGroupMetadata != null) {
                linkedInGroupMetadata.setAuthorId(selectedItem.getUserId());
            }
        }
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return false;
    }

    /**
     * Only the first selected item is used, and its user info is the LinkedInGroupAuthor attached
     * when the rows were built.
     */
    private LinkedInGroupAuthor getSelectedAuthor() {
        List<SelectableItem> selectedItems = getSelectedItems();

        LinkedInGroupAuthor linkedInGroupAuthor = null;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            SelectableItem selectableItem = selectedItems.get(0);
            linkedInGroupAuthor = (LinkedInGroupAuthor) selectableItem.getUserInfo();
        }
        return linkedInGroupAuthor;
    }


    /**
     * Headless holder for the author set and metadata shared by the list loading and Done
     * handling; both fields stay null until set.
     */
    public static class RetainedFragment extends BaseRetainedArgsNonUIFragment {
        private Set<LinkedInGroupAuthor> mAuthors;
        private LinkedinGroupMetadata mLinkedInGroupMetadata;

        public Set<LinkedInGroupAuthor> getAuthors() {
            return mAuthors;
        }

        public void setAuthors(Set<LinkedInGroupAuthor> authors) {
            this.mAuthors = authors;
        }

        public LinkedinGroupMetadata getLinkedInGroupMetadata() {
            return mLinkedInGroupMetadata;
        }

        public void setLinkedInGroupMetadata(LinkedinGroupMetadata linkedInGroupMetadata) {
            this.mLinkedInGroupMetadata = linkedInGroupMetadata;
        }
    }
}
