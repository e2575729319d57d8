/*
 * Lists a macro's actions as rows that are only displayed. When the activity is created, the macro
 * is taken from the retained values under ArgMacro if one exists. The list base then calls
 * loadListItemsInBackground, which turns each action entry into a description row. Clicking a row
 * does nothing.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;

import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.enums.WorkflowUpdateAction;
import com.brarerix.android.view.items.MacroDescriptionItem;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * To display Macro description
 *
 */

public class MacroDetailFragment extends BaseItemListFragment {
    
    /**
     * Same string as MacroDetailActivity.ArgMacro, the key under which that activity puts the
     * macro's shared-memory id into this fragment's arguments.
     */
    public static final String ArgMacro = "SMID:argMacro";
    
    private Macro mMacro;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When nothing is retained under the key, mMacro is left as it was.
        if (hasRetainedValueForKey(ArgMacro)) {
            mMacro = (Macro) getReatinedValue(ArgMacro);
        }
    }
    
    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // Default no-op
    }
    
    @Override
    protected void configureListView() {
        // A null divider together with zero height removes the separators between rows.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }
    
    @Override
    public List<TableItem> loadListItemsInBackground() {
        return generateMacroDesc(mMacro);
    }
    
    
    /**
     * mMacro is used to get list of WorkflowUpdateActions(keys) It is then used
     * to get WorkflowAction and then is put in MacroDescItem
     */
    private List<TableItem> generateMacroDesc(Macro macro) {
        List<TableItem> items = new ArrayList<TableItem>();
        Map<String, List<String>> actions = macro.getActions();
        // Rows follow the map's iteration order; each key is looked up as a WorkflowUpdateAction
        // and its value list becomes that row's description.
        for (Map.Entry<String, List<String>> entry : actions.entrySet()) {
            String action = entry.getKey();
            List<String> desc = entry.getValue();
            WorkflowUpdateAction workflowUpdateAction = WorkflowUpdateAction.getWorkflowUpdateAction(action);
            // Keys that resolve to UNKNOWN are dropped, so a macro with only unrecognised actions
            // gives an empty list.
            if (WorkflowUpdateAction.UNKNOWN != workflowUpdateAction) {
                MacroDescriptionItem item = new MacroDescriptionItem(workflowUpdateAction, desc);
                items.add(item);
            }
        }
        return items;
    }
}
