/*
 * Shows a case's default custom fields, its assigned user and its partner queues, and lets the
 * user edit the default fields in place. Row clicks for queues, assignment and custom properties
 * go to the host's UniversalWorkflowItemViewClickListener, while clicks on a default field open a
 * list, text or date dialog chosen by field type. Each dialog result is turned into an update DTO,
 * parked on the worker fragment and read back by onStartRequest and updateData. On success the
 * case's workflow properties are patched locally and the host is notified. sendServerRequest needs
 * mWorkFragment, which onActivityCreated sets, so edits can only be sent after the fragment's
 * activity is created.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.QueueDetails;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.casemanagment.UserAssignmentDetails;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.ui.casemanagment.AbstractCaseMessageFragment;
import com.brarerix.android.ui.casemanagment.UniversalCasePreRequestFragment;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DatePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.TextComposerDialogFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UniversalCaseWorkflowFragment extends AbstractCaseMessageFragment implements UniversalCasePreRequestFragment.WebServiceRequestListener<ActionResponse>, DatePickerDialogFragment.Callbacks, ListSelectDialogFragment.Callbacks, TextComposerDialogFragment.Callbacks {


	/**
	 * Argument key under which the case is handed to this fragment; getKeyForUniversalCaseArg
	 * returns it to the parent class.
	 */
	public static final String ArgUniversalCaseMessage = "SMID:argInboundMessage:Message:Workflow";

	private ViewGroup mRootView;

	/**
	 * Holds the update DTO between sendServerRequest and the request callbacks. It is looked up by
	 * tag before a new one is made, so an instance already in the fragment manager is reused.
	 */
	protected UniversalCaseWorkerFragment mWorkFragment;
	private LinearLayout mDefaultPropertyContainer;
	/**
	 * Created lazily by getProgressDialog. It is shown when an update is sent and dismissed in
	 * onRequestFinished or onRequestFailed.
	 */
	private ProgressDialog mProgressDialog;

	public UniversalCaseWorkflowFragment() {
		super();
	}

	/**
	 * Adds the workflow listener to the parent's callback classes; the click handlers and
	 * updateData resolve it through getCallback.
	 */
	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> classList = super.addCallbackClasses();
		classList.add(UniversalWorkflowItemViewClickListener.class);
		return classList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the row titles are set here. Passing null as value leaves each subtitle as
		// inflated, because updateRowItem returns on empty text; updateViewWithData fills the
		// subtitles later.
		mRootView = (ViewGroup) inflater.inflate(R.layout.universal_case_workflow, null);
		mDefaultPropertyContainer = ViewUtils.findById(R.id.default_properties_container, mRootView);

		updateCustomPropertiesRowItemView(
				mRootView,
				R.drawable.custom_properties
		);

		updateRowItemWithSubtitleView(
				mRootView,
				R.id.partner_queues,
				R.string.partner_queues,
				null
		);

		updateRowItemWithSubtitleView(
				mRootView,
				R.id.assigned,
				R.string.assigned,
				null
		);

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getFragmentManager();

		// Reusing the worker found under the tag keeps a pending DTO with the existing worker
		// instead of adding a second worker.
		mWorkFragment = (UniversalCaseWorkerFragment) fm.findFragmentByTag(getWorkerFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = new UniversalCaseWorkerFragment();
			fm.beginTransaction().add(mWorkFragment, getWorkerFragmentTag()).commit();
		}
		// Set on every call because this fragment instance may be new while the worker is an
		// existing one.
		mWorkFragment.setRequestCallback(this);

		updateViewWithData();
	}

	@Override
	protected String getRetainedFragmentTag() {
		return "inboundMessageWorkflowRetainedFragmentTag";
	}

	private String getWorkerFragmentTag() {
		return "inboundMessageWorkflowWorkerFragmentTag";
	}

	@Override
	protected String getKeyForUniversalCaseArg() {
		return ArgUniversalCaseMessage;
	}

	/**
	 * Lets the host redraw the default fields and both rows after workflow properties change.
	 */
	public void onWorkflowPropertiesUpdated() {
		updateViewWithData();
	}

	/**
	 * Binds default field i to child i of the container, passing any existing child to
	 * CustomFieldItem.getView as the view to reuse. The child is added only when none existed.
	 * With three default fields, the first call adds three views and later calls rebind the same
	 * three.
	 */
	private void updateViewWithData() {

		UniversalCase universalCase = mRetainedFragment.getUniversalCase();

		List<CustomField> defaultFields = ClientResourceUtil.getCaseDefaultFields();
		if (!CollectionUtils.isEmpty(defaultFields)) {
			for (int i = 0; i < defaultFields.size(); i++) {
				CustomField defaultField = defaultFields.get(i);
				boolean isNew = false;
				View view = mDefaultPropertyContainer.getChildAt(i);
				if (view == null) {
					isNew = true;
				}
				List<String> selectedOption = universalCase.getCustomPropertyListByKey(defaultField.getFieldName());
				// The "Not Set" default written here is the value onItemClicked removes from the
				// selection before opening an editor, so the placeholder is never offered as a
				// chosen value.
				defaultField.setDefaultValue("Not Set");
				CustomFieldItem customFieldItem = new CustomFieldItem(defaultField, defaultField.isRequired(), selectedOption);
				view = customFieldItem.getView(0, view, mDefaultPropertyContainer, getContext());
				// The click listener reads the item back from this tag, so a reused view
				// dispatches the item bound most recently.
				view.setTag(R.id.key, customFieldItem);
				// onItemClicked opens an editor only when the item is a ListCustomFieldTableItem.
				view.setOnClickListener((v -> {
					CustomFieldItem tableItem = (CustomFieldItem) v.getTag(R.id.key);
					onItemClicked(tableItem);
				}));
				if (isNew) {
					mDefaultPropertyContainer.addView(view);
				}
			}
		}

		UniversalCaseWorkflow universalCaseWorkflow = universalCase.getUniversalCaseWorkflow();

		// A case with no workflow shows "Not Assigned" in both the queues row and the assigned
		// row.
		if (universalCaseWorkflow == null) {
			updateValueForRowItem(R.id.partner_queues, "Not Assigned");
			updateValueForRowItem(R.id.assigned, "Not Assigned");
		}
		else {
			updateAssignmentDetails(universalCaseWorkflow);
			updateQueues(universalCaseWorkflow);
		}
	}

	/**
	 * Shows "First Last" only when the assignment details, the assigned user id and the user from
	 * BootstrapUtil are all present; any missing step leaves "Not Assigned".
	 */
	private void updateAssignmentDetails(UniversalCaseWorkflow workflowProperties) {

		UserAssignmentDetails assignmentDetails = workflowProperties.getUserAssignmentDetails();

		String value = "Not Assigned";

		if (assignmentDetails != null) {

			Long userId = assignmentDetails.getAssignedToUserId();

			if (userId != null) {

				User user = BootstrapUtil.getUser(userId);

				if (user != null) {

					value = user.getFirstName() + " " + user.getLastName();
				}
			}
		}

		updateValueForRowItem(R.id.assigned, value);
	}

	/**
	 * Turns the case's queue ids into names using the queues from
	 * ClientResourceUtil.getCaseQueues, and skips ids absent from that list. If the case has
	 * queues 4 and 9 and only 4 ("Billing") is listed, the row shows "Billing". If none match, the
	 * joined string is empty and the row falls back to "Not Assigned".
	 */
	private void updateQueues(UniversalCaseWorkflow universalCaseWorkflow) {

		String partnerQueuesValue = "Not Assigned";

		List<QueueDetails> partnerQueues = universalCaseWorkflow.getQueues();

		if (!CollectionUtils.isEmpty(partnerQueues)) {

			List<PartnerQueue> accessiblePartnerQueues = ClientResourceUtil.getCaseQueues();

			// Keyed by id for one lookup per case queue; with duplicate ids, the last queue put
			// wins.
			Map<Long, PartnerQueue> accessibleQueues = new HashMap<>();

			for (PartnerQueue partnerQueue : accessiblePartnerQueues) {
				accessibleQueues.put(partnerQueue.getId(), partnerQueue);
			}

			List<String> values = new ArrayList<>();

			for (QueueDetails partnerQueue : partnerQueues) {
				Long queueId = partnerQueue.getQueueId();
				if (accessibleQueues.containsKey(queueId)) {
					PartnerQueue queue = accessibleQueues.get(queueId);
					values.add(queue.getName());
				}
			}

			partnerQueuesValue = TextUtils.delimiterSeparatedString(values, ", ");

			if (TextUtils.isEmpty(partnerQueuesValue))
				partnerQueuesValue = "Not Assigned";
		}

		updateValueForRowItem(R.id.partner_queues, partnerQueuesValue);
	}

	/**
	 * An empty value is ignored, so the row keeps whatever text it already had.
	 */
	private void updateValueForRowItem(int containerViewId, String value) {

		if (TextUtils.isEmpty(value))
			return;

		View containerView = mRootView.findViewById(containerViewId);

		updateRowItem(
				value,
				containerView
		);
	}

	private void updateRowItem(String value, View containerView) {

		if (TextUtils.isEmpty(value))
			return;

		TextView itemRowSubTitleTextView = containerView.findViewById(R.id.list_item_subtitle);
		itemRowSubTitleTextView.setText(value);
	}

	/**
	 * The click listener passes the row view itself, so onWorkflowItemClicked can switch on its id
	 * to choose the action.
	 */
	private void updateRowItemWithSubtitleView(final View rootView, final int workflowItemViewResourceId, final int titleResourceId, final String value) {

		final View itemRowView = rootView.findViewById(workflowItemViewResourceId);

		TextView itemRowTitleTextView = itemRowView.findViewById(R.id.list_item_title);
		itemRowTitleTextView.setText(titleResourceId);

		updateRowItem(
				value,
				itemRowView
		);

		itemRowView.setOnClickListener(view -> {
			onWorkflowItemClicked(itemRowView);
		});
	}

	/**
	 * Sets the custom properties row's label and routes its click to
	 * onCustomPropertiesItemClicked.
	 */
	private void updateCustomPropertiesRowItemView(final View rootView, final int imageResourceId) {
		TextView itemRowView = rootView.findViewById(R.id.custom_properties);
		itemRowView.setText(R.string.custom_properties);
		itemRowView.setOnClickListener(view -> onCustomPropertiesItemClicked());
	}

	/**
	 * Does nothing when no listener is found by getCallback.
	 */
	private void onCustomPropertiesItemClicked() {

		UniversalWorkflowItemViewClickListener universalWorkflowItemViewClickListener = getCallback(UniversalWorkflowItemViewClickListener.class);

		if (universalWorkflowItemViewClickListener != null) {
			universalWorkflowItemViewClickListener.onUniversalCaseWorkflowPropertiesItemViewClicked(getUniversalCase());
		}

	}

	private void onWorkflowItemClicked(View view) {

		UniversalWorkflowItemViewClickListener universalWorkflowItemViewClickListener = getCallback(UniversalWorkflowItemViewClickListener.class);

		if (universalWorkflowItemViewClickListener != null) {
			// A view id other than the two rows leaves workflowType null, and that null is passed
			// on to the listener.
			UniversalCaseWorkflowAction workflowType = null;
			switch (view.getId()) {

				case R.id.partner_queues: {
					workflowType = UniversalCaseWorkflowAction.WorkflowActionPartnerQueuesOnly;
					break;
				}
				case R.id.assigned: {
					workflowType = UniversalCaseWorkflowAction.WorkflowActionAssign;
					break;
				}
			}

			universalWorkflowItemViewClickListener.onUniversalCaseWorkflowItemViewClicked(workflowType, getUniversalCase());
		}
	}

	/**
	 * The item comes back from the dialog's user info. A date is stored as its epoch milliseconds
	 * in text, so a date at 1000 ms becomes ["1000"]; a null date clears the field.
	 */
	@Override
	public void onDialogDateChanged(DatePickerDialogFragment dialogFragment, Date selectedDate) {

		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();

		if (selectedDate != null) {
			Long selectedDateTime = selectedDate.getTime();
			propertyItem.setSelectedOptions(Arrays.asList(selectedDateTime.toString()));
		}
		else {
			propertyItem.setSelectedOptions(null);
		}
		sendServerRequest(propertyItem);
	}

	@Override
	public void onDialogListSelectionChanged(ListSelectDialogFragment dialogFragment, List<String> selectedValues) {

		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();

		// Null and empty selections are treated alike and both clear the field.
		if (selectedValues == null || selectedValues.size() == 0) {
			propertyItem.setSelectedOptions(null);
		}
		else {
			propertyItem.setSelectedOptions(selectedValues);
		}

		sendServerRequest(propertyItem);
	}

	/**
	 * Builds a DTO for this one case carrying the single edited field and the
	 * SYNC_SELECTED_PROPERTIES action. A cleared field is sent as an empty list rather than null.
	 * The DTO is stored on the worker so onStartRequest can send it and updateData can apply it
	 * after success.
	 */
	private void sendServerRequest(ListCustomFieldTableItem propertyItem) {
		getProgressDialog().show();

		UniversalCaseUpdateDTO updateDTO = new UniversalCaseUpdateDTO();
		List<String> caseId = new ArrayList<>();
		caseId.add(getUniversalCase().getId());
		updateDTO.setCaseIds(caseId);

		Map<String, List<String>> map = new HashMap<>();

		List<String> selectedItems = propertyItem.getSelectedOptions();
		if (selectedItems == null) {
			selectedItems = new ArrayList<>();
		}

		map.put(propertyItem.getFieldName(), selectedItems);
		updateDTO.setSyncedSelectedCustomProperties(map);

		List<UniversalCaseUpdateAction> actions = new ArrayList<>();
		actions.add(UniversalCaseUpdateAction.SYNC_SELECTED_PROPERTIES);
		updateDTO.setUpdateActions(actions);

		mWorkFragment.setCaseRequestDTO(updateDTO);
		mWorkFragment.startRequest();
	}

	/**
	 * The dialog is not cancelable, by back press or by touching outside, so it stays up until the
	 * request finishes or fails.
	 */
	public ProgressDialog getProgressDialog() {

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.updating_properties));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		return mProgressDialog;
	}


	@Override
	public void onDialogTextComposed(TextComposerDialogFragment dialogFragment, String newText) {

		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();

		// The whole text becomes one selected option; null or empty text clears the field.
		if (newText != null && !TextUtils.isEmpty(newText)) {
			propertyItem.setSelectedOptions(Arrays.asList(newText));
		}
		else {
			propertyItem.setSelectedOptions(null);
		}

		sendServerRequest(propertyItem);
	}

	/**
	 * Chooses an editor from the field type, using the field name as the title when the label is
	 * empty. The item itself is passed as the dialog's user info, so each result callback can cast
	 * it back and send the update.
	 */
	protected void onItemClicked(TableItem clickedItem) {
		if (clickedItem instanceof ListCustomFieldTableItem) {
			ListCustomFieldTableItem item = (ListCustomFieldTableItem) clickedItem;

			String title = item.getLabel();
			if (TextUtils.isEmpty(title)) {
				title = item.getFieldName();
			}
			FieldType fieldType = item.getFieldType();
			List<String> options = item.getOptions();
			List<String> selectedOptions = item.getSelectedOptions();

			// Guarantees a non-null list for the remove call and the dialogs below.
			if (CollectionUtils.isEmpty(selectedOptions)) {
				selectedOptions = new ArrayList<>();
			}

			// Drops the "Not Set" placeholder that updateViewWithData set as the default value, so
			// it is neither pre-selected nor pre-filled.
			selectedOptions.remove(item.getDefaultValue());

			boolean isMandatory = item.isMandatory();

			switch (fieldType) {
				case PICKLIST:
				case PICKLIST_MULTISELECT:
				case RADIO:
				case CHECKBOX: {
					// Multi-select is enabled only for PICKLIST_MULTISELECT, so CHECKBOX and RADIO
					// open a single selection. The clear button appears only for fields that are
					// not mandatory.
					showListSelection(
							title,
							options,
							selectedOptions,
							fieldType == FieldType.PICKLIST_MULTISELECT,
							!isMandatory,
							clickedItem
					);

					break;
				}
				case NUMBER:
				case TEXT:
				case TEXTAREA: {
					String previouslyEnteredText = null;
					// Several stored values are joined with commas to pre-fill the composer, so
					// ["a","b"] becomes "a,b".
					if (!CollectionUtils.isEmpty(selectedOptions)) {
						previouslyEnteredText = TextUtils.delimiterSeparatedString(selectedOptions, ",");
					}

					showTextComposer(
							title,
							previouslyEnteredText,
							clickedItem,
							fieldType == FieldType.NUMBER,
							isMandatory
					);
					break;
				}
				case DATE: {
					// 0 stands for no date. An empty list (get(0) throws) or unparsable text
					// leaves it at 0, and any value not above 0 opens the picker with a null date.
					Long dateInMilliSecs = 0L;
					try {
						dateInMilliSecs = Long.valueOf(selectedOptions.get(0));
					}
					catch (Exception e) {
						// no stored or parsable date; picker opens without a selection
					}
					Date date = null;
					if (dateInMilliSecs > 0) {
						date = new Date(dateInMilliSecs);
					}
					showDatePicker(title, date, clickedItem);
					break;
				}
				// Multi-value text is edited as one comma-joined string, with a prompt asking for
				// comma-separated values and no numeric-only restriction.
				case TEXT_MULTI: {
					String previouslyEnteredText = null;
					if (!CollectionUtils.isEmpty(selectedOptions)) {
						previouslyEnteredText = TextUtils.delimiterSeparatedString(selectedOptions, ",");
					}

					String dialogMessage = ResourceUtils.stringFromResource(R.string.separate_values_by_comma, getActivity());

					showTextComposer(
							title,
							previouslyEnteredText,
							clickedItem,
							false,
							isMandatory,
							dialogMessage
					);
					break;
				}


			}
		}
	}

	/**
	 * Each argument is the int returned by retainValueInSharedMemory for the value, not the value
	 * itself; onDialogDateChanged later casts getUserInfo back to the clicked item.
	 */
	private void showDatePicker(String fieldName, Date date, Object userInfo) {
		Bundle args = new Bundle();
		args.putInt(
				"argDialogTitle",
				retainValueInSharedMemory(fieldName)
		);

		args.putInt(
				"argDialogUserInfo",
				retainValueInSharedMemory(userInfo)
		);

		args.putInt(
				"argDateTimePickerSelectedDate",
				retainValueInSharedMemory(date)
		);

		showDialog(
				new DatePickerDialogFragment(),
				args,
				"dateTimePickerDialogFragmentTag"
		);
	}

	private void showDialog(DialogFragment dialogFragment, Bundle args, String fragmentTag) {
		dialogFragment.setArguments(args);
		// Making this fragment the target lets the dialog deliver onDialogDateChanged here.
		dialogFragment.setTargetFragment(this, 0);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);

		dialogFragment.show(fragmentManager, fragmentTag);
	}

	private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory) {
		showTextComposer(fieldName, previouslyEnteredText, userInfo, isOnlyNumeric, isMandatory, null);
	}

	/**
	 * Passes this fragment as callback, so onDialogTextComposed receives the text together with
	 * the clicked item as user info.
	 */
	private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory, String promptMessage) {
		BaseActivity baseActivity = (BaseActivity) getActivity();

		FragmentUtils.showTextComposer(
				baseActivity,
				fieldName,
				promptMessage,
				previouslyEnteredText,
				userInfo,
				isOnlyNumeric,
				isMandatory,
				null,
				false,
				"textComposerDialogFragmentTag",
				this
		);
	}

	/**
	 * Passes this fragment as callback, so onDialogListSelectionChanged receives the selection
	 * together with the clicked item.
	 */
	private void showListSelection(String fieldName, List<String> options, List<String> selectedOptions, boolean multiSelect, boolean showClearButton, Object userInfo) {
		BaseActivity baseActivity = (BaseActivity) getActivity();

		FragmentUtils.showListSelection(
				baseActivity,
				fieldName,
				options,
				selectedOptions,
				multiSelect,
				showClearButton,
				userInfo,
				"listPickerDialogFragmentTag",
				this
		);
	}

	/**
	 * Sends the DTO that sendServerRequest parked on the worker, using the same listener for both
	 * the success and the error argument.
	 */
	@Override
	public void onStartRequest(NetworkListener<ActionResponse> listener, String requestTag) {

		UniversalCaseUpdateDTO updateDTO = mWorkFragment.getCaseRequestDTO();

		new UniversalCaseService().updateUniversalAction(
				updateDTO,
				listener,
				listener
		);
	}

	/**
	 * The local case is patched only when the response reports success; the progress dialog is
	 * dismissed either way.
	 */
	@Override
	public void onRequestFinished(ActionResponse response, String requestTag) {

		if (response.isSuccess()) {
			updateData();
		}

		getProgressDialog().dismiss();
	}

	private void updateData() {
		// Reads back the same DTO that was sent, so only the fields actually submitted are
		// applied.
		UniversalCaseUpdateDTO updateDTO = mWorkFragment.getCaseRequestDTO();

		if (updateDTO != null) {
			Map<String, List<String>> map = updateDTO.getSyncedSelectedCustomProperties();
			// Applies each sent field to the case's workflow properties, so the view matches what
			// the server accepted without a refetch; a case without a workflow or property map gets
			// empty ones from their getters.
			Set<String> keys = map.keySet();

			UniversalCase universalCase = getUniversalCase();

			Map<String, List<String>> properties = universalCase.getUniversalCaseWorkflow().getCustomProperties();

			// Each sent field replaces that key's list, and other keys stay untouched; sending
			// {"Priority":["High"]} changes only Priority.
			for (String key : keys) {
				properties.put(key, map.get(key));
			}

			// Notifies the host after the local patch so it can redraw from the updated case.
			UniversalWorkflowItemViewClickListener universalWorkflowItemViewClickListener = getCallback(UniversalWorkflowItemViewClickListener.class);
			universalWorkflowItemViewClickListener.onPropertyUpdate();

		}
	}

	/**
	 * On failure only the dialog is dismissed, and the local case keeps its earlier values.
	 */
	@Override
	public void onRequestFailed(NetworkError error, String requestTag) {
		getProgressDialog().dismiss();
	}

	/**
	 * Receives clicks on the workflow rows and notifications of updated case properties.
	 */
	public interface UniversalWorkflowItemViewClickListener {

		/**
		 * Called when the custom properties row is clicked.
		 */
		void onUniversalCaseWorkflowPropertiesItemViewClicked(UniversalCase universalCase);

		/**
		 * Called for the partner queues row or the assigned row, with the matching action.
		 */
		void onUniversalCaseWorkflowItemViewClicked(UniversalCaseWorkflowAction workflowAction, UniversalCase universalCase);

		/**
		 * Called after a successful property update has been applied to the local case.
		 */
		void onPropertyUpdate();
	}

	public static class UniversalCaseWorkerFragment extends UniversalCasePreRequestFragment<ActionResponse> {

		private UniversalCase mUniversalCase;
		/**
		 * Set by sendServerRequest and read by onStartRequest and updateData.
		 */
		private UniversalCaseUpdateDTO mRequestDTO;

		public UniversalCaseUpdateDTO getCaseRequestDTO() {
			return mRequestDTO;
		}

		public void setCaseRequestDTO(UniversalCaseUpdateDTO requestDTO) {
			this.mRequestDTO = requestDTO;
		}

		public UniversalCase getUniversalCase() {
			return mUniversalCase;
		}

		public void setUniversalCase(UniversalCase universalCase) {
			this.mUniversalCase = universalCase;
		}
	}


}
