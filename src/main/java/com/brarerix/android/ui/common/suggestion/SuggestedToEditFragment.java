/*
 * Shows every suggestion queue as a row in a multi-select list, checks the rows whose ids are in
 * the selected set, and hands the chosen ids back when the user taps Done. The queue map and the
 * selected-id set both come from retained values stored under the two Arg keys.
 * loadListItemsInBackground builds the rows from the map. onItemClicked toggles the clicked id in
 * the set and stores the set back. onActionBarItemDoneClicked passes the current set to the
 * Callbacks host.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;

import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestedToEditFragment extends BaseItemSelectionFragment {

    /**
     * Key of the retained map from queue id to PartnerQueue; every list row comes from one entry
     * of this map.
     */
    public static final String ArgAllSuggestionQueues = "argAllSuggestionQueues";
    /**
     * Key of the retained set of checked queue ids, read when rows are built and rewritten on
     * every click.
     */
    public static final String ArgSelectedSuggestionQueueIds = "argSelectedSuggestionQueueIds";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        Map<Long, PartnerQueue> allSuggestionQueueIds = getAllSuggestionQueueIds();
        Set<Long> selectedQueueIds = getSelectedQueueIds();
        // A missing or empty map makes this method return null rather than an empty list.
        if (Utilities.isEmpty(allSuggestionQueueIds)) {
            items = null;
        } else {
            for (Long suggestionQueueId : allSuggestionQueueIds.keySet()) {
                PartnerQueue partnerQueue = allSuggestionQueueIds.get(suggestionQueueId);
                String name = partnerQueue.getName();
                boolean isSelected = false;
                // A row is checked only when its key is in the set; ids in the set that have no
                // map entry produce no row at all.
                if (selectedQueueIds.contains(suggestionQueueId)) {
                    isSelected = true;
                }
                ListTextSelectionItem item = ListTextSelectionItem.getItem(name, isSelected, suggestionQueueId);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return true;
    }

    @Override
    protected void onItemClicked(SelectableItem item) {
        super.onItemClicked(item);

        // The cast relies on every row being a ListTextSelectionItem built in
        // loadListItemsInBackground, whose user info is the queue id passed at creation.
        ListTextSelectionItem listTextSelectionItem = (ListTextSelectionItem)item;
        Long suggestionQueueId = (Long)listTextSelectionItem.getUserInfo();

        Set<Long> selectedQueueIds = getSelectedQueueIds();
        // Toggles the id. For example, with the set {4, 9}, clicking 9 leaves {4} and clicking 2
        // gives {2, 4}. The result is then retained again.
        if (selectedQueueIds.contains(suggestionQueueId)) {
            selectedQueueIds.remove(suggestionQueueId);
        } else {
            selectedQueueIds.add(suggestionQueueId);
        }
        setSelectedSuggestionQueueIds(selectedQueueIds);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onActionItemDoneClicked(this, getSelectedQueueIds());
        }
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
    }
    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    private Set<Long> getSelectedQueueIds() {
        Set<Long> selectedQueueIds = null;
        if (hasRetainedValueForKey(ArgSelectedSuggestionQueueIds)) {
            selectedQueueIds = (Set<Long>) getReatinedValue(ArgSelectedSuggestionQueueIds);
        }
        // Falls back to a fresh empty set so callers never get null; that empty set is only
        // retained once setSelectedSuggestionQueueIds stores it.
        if (selectedQueueIds == null) {
            selectedQueueIds = new HashSet<Long>();
        }
        return selectedQueueIds;
    }

    private void setSelectedSuggestionQueueIds(Set<Long> queueIds) {
        //To remove all selected values, retain an empty set.
        retainValue(ArgSelectedSuggestionQueueIds, CollectionUtils.isEmpty(queueIds) ? new HashSet<Long>() : queueIds);
    }

    private Map<Long, PartnerQueue> getAllSuggestionQueueIds() {
        Map<Long, PartnerQueue> allSuggestionQueues = null;
        if (hasRetainedValueForKey(ArgAllSuggestionQueues)) {
            allSuggestionQueues = (Map<Long, PartnerQueue>) getReatinedValue(ArgAllSuggestionQueues);
        }
        // Same fallback as for the selected ids: a missing map becomes an empty map, which
        // loadListItemsInBackground turns into a null result.
        if (allSuggestionQueues == null) {
            allSuggestionQueues = new HashMap<Long, PartnerQueue>();
        }
        return allSuggestionQueues;
    }
}
