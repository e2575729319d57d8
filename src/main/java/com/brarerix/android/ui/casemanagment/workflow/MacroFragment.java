/*
 * Lists the available case macros, shared ones first and then the user's own, and applies the
 * picked one to the case. It overrides onStartRequest to send a macro request directly, so the
 * base class's update DTO, note and sendRequest are not used here. A selection is required, and
 * the note screen is never shown.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.enums.AssetScopeType;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.view.items.MacroItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MacroFragment extends
        AbstractWorkflowListFragment<NetworkResponse> {

    /**
     * Key under which the case list may be kept among the retained values.
     */
    public static final String ArgUniversalCase = "SMID:argInboundMessage:Macros";


    @Override
    public List<TableItem> loadListItemsInBackground() {
        return getMacroItemList();
    }

    @Override
    protected UniversalCaseWorkflowAction getWorkflowAction() {
        return UniversalCaseWorkflowAction.WorkFlowActionMacro;
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgUniversalCase;
    }


    /**
     * Returns the DTO unchanged, because the overridden onStartRequest never builds one.
     */
    @Override
    protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems,
                                                                         UniversalCaseUpdateDTO requestDTO) {
        return  requestDTO;
    }


    private List<TableItem> getMacroItemList() {
        final List<TableItem> allItems = new ArrayList<TableItem>();

        // Either scope may be missing or empty, and each is checked. For example, 2 shared and 1
        // user macro give 3 rows, with the shared ones first.
        Map<AssetScopeType,List<Macro>> macroMap = ClientResourceUtil.getCaseMacros();
        List<Macro> macroList = new ArrayList<Macro>();
        List<Macro> sharedMacros = macroMap.get(AssetScopeType.SHARED);
        List<Macro> userMacros = macroMap.get(AssetScopeType.USER);

        if(!CollectionUtils.isEmpty(sharedMacros)) {
            macroList.addAll(sharedMacros);
        }

        if(!CollectionUtils.isEmpty(userMacros)) {
            macroList.addAll(userMacros);
        }


        for (Macro macro : macroList) {
            boolean isSelected=false;
            // Every row starts unselected and carries its Macro as user info, which
            // getSelectedMacro reads back.
            MacroItem item= MacroItem.getItem(macro.getName(), isSelected, macro);
            allItems.add(item);
        }
        return allItems;
    }

    @Override
    public void onStartRequest(final NetworkListener<NetworkResponse> listener, String requestTag) {
        sendMacroRequest(listener);
    }

    private void sendMacroRequest(final NetworkListener<NetworkResponse> listener) {

        // Because isZeroSelectionAllowed returns false, Done rejects an empty selection before the
        // host can start this request.
        Macro macro = getSelectedMacro();
        final MacroRequestDTO macroRequestDTO = new MacroRequestDTO();

        macroRequestDTO.assetClass(AssetClass.UNIVERSAL_CASE);

        final List<String> macroIds = new ArrayList<String>();
        macroIds.add(macro.getId());

        macroRequestDTO.setMacroIds(macroIds);

        final List<String> strings = new ArrayList<String>();
        // Only the first case's number is sent, so the macro targets that single case even when
        // more are held. Case number 1057, for example, becomes the entity key "1057".
        Long caseNo=getFirstUniversalCase().getCaseNumber();
        strings.add(String.valueOf(caseNo));

        macroRequestDTO.setEntityKeys(strings);
        final UniversalCaseService universalCaseService = new UniversalCaseService();
        // The same listener receives both success and error.
        universalCaseService.applyMacro(macroRequestDTO,listener,listener);
    }


    @Override
    protected void sendRequest(UniversalCaseUpdateDTO requestDTO,
                               SuccessListener<NetworkResponse> responseListener,
                               ErrorListener errorListener) {
        //Nothing to DO since we have directly sent request.
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(final NetworkResponse success) {
        ViewUtils.showSuccessInToast(R.string.macro_applied, getActivity());
    }

    /**
     * Returns null when nothing is selected, and uses only the first selected row otherwise.
     */
    private Macro getSelectedMacro() {
        final List<SelectableItem> selectedItems = getSelectedItems();

        Macro macro = null;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            final SelectableItem userSelectionItem = selectedItems.get(0);
            macro = (Macro) userSelectionItem.getUserInfo();
        }
        return macro;
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return false;
    }

    @Override
    protected boolean shouldDisplayNoteScreen() {
        return false;
    }
}
