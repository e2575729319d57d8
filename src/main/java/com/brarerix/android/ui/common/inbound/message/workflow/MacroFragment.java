/*
 * Lets the user pick one macro and apply it to inbound messages through MessageWorkflowService.
 * The list is built from BootstrapUtil's sorted macros, with each row carrying its Macro. The
 * AbstractWorkflowListFragment base drives selection and calls sendRequest for the network call.
 * The request DTO passes through unchanged, no note screen is offered, and a toast confirms
 * success.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.items.MacroItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MacroFragment extends AbstractWorkflowListFragment<NetworkResponse> {

	public static final String ArgInboundMessage = "SMID:argInboundMessage:Macros";
	
	@Override
	public List<TableItem> loadListItemsInBackground() {
		return getMacroItemList();
	}
	
	@Override
	protected InboundMessageWorkflowAction getWorkflowAction() {
		return InboundMessageWorkflowAction.WorkFlowActionMacro;
	}

	@Override
	protected String getKeyForInboundMessageArg() {
		return ArgInboundMessage;
	}
	
	protected List<TableItem> getMacroItemList() {
		List<TableItem> allItems = new ArrayList<TableItem>();
		List<Macro> macroList = BootstrapUtil.getSortedMacros();
		
		for (Macro macro: macroList) {
			// getSelectedMacro later casts the selected item's user info back to Macro, so the row
			// must carry the Macro object itself.
			MacroItem item = MacroItem.getItem(macro.getName(), false, macro);
			allItems.add(item);
		}
		return allItems;
	}
	
	@Override
	protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, MessageWorkflowUpdateRequestDTO requestDTO) {
		// A macro needs no extra fields, so the DTO is returned exactly as given.
		return requestDTO;
	}
	
	@Override
	protected void sendRequest(MessageWorkflowUpdateRequestDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
		Macro macro = getSelectedMacro();
		// With no selection, no request is sent and neither listener is called.
		if (macro != null) {
			new MessageWorkflowService().applyMacro(macro, requestDTO, responseListener, errorListener);
		}
	}
	
	@Override
	protected void onWorkflowUpdateRequestFinished(NetworkResponse response) {
		ViewUtils.showSuccessInToast(R.string.macro_applied, getActivity());
	}
	
	protected Macro getSelectedMacro() {
		List<SelectableItem> selectedItems = getSelectedItems();
		Macro macro = null;
		if (!CollectionUtils.isEmpty(selectedItems)) {
			// Only the first selected item counts, even if more are selected.
			SelectableItem userSelectionItem = selectedItems.get(0);
			macro = (Macro)userSelectionItem.getUserInfo();
		}
		return macro;
	}

	@Override
	public boolean isZeroSelectionAllowed() {
		// Disallowing zero selection means a macro is normally chosen by the time sendRequest
		// runs.
		return false;
	}

	@Override
	protected boolean shouldDisplayNoteScreen() {
		return false;
	}
}
