/*
 * Shows the actions available for a single case and runs the chosen one against the case service.
 * The case is kept in a work fragment that is found by a per-class tag or created, then seeded
 * from shared memory. The action list is built from channel items followed by default items, which
 * depend on archive state, the user's subscription and delete permission. A click starts a tagged
 * request through the work fragment. That fragment calls back onStartRequest to build and send an
 * update, then onRequestFinished to mirror the change locally, or onRequestFailed to show an
 * error. Delete first asks for confirmation in a dialog.
 */
package com.brarerix.android.ui.casemanagment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.ui.common.inbound.message.actions.ActionsFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UniversalCaseActionsFragment extends ActionsFragment
    implements UniversalCasePreRequestFragment.WebServiceRequestListener<Object>,
    ConfirmationDialogFragment.Callbacks {

  /**
   * Tag for the delete confirmation dialog.
   */
  public static final String DialogFragmentTag = "DialogFragmentTag";
  /**
   * Shared-memory key for the case passed to this fragment.
   */
  public static final String ArgUniversalCase = "SMID:argUniversalCase:Message:Action";
  /**
   * Holds the case and runs the tagged requests; this fragment is its request callback.
   */
  protected UniversalCaseRetainedFragment mWorkFragment;

  @Override
  protected void setupRetainedFragment() {
    FragmentManager fm = getFragmentManager();
    mWorkFragment = (UniversalCaseRetainedFragment) fm.findFragmentByTag(
        getRetainedFragmentTag());
    if (mWorkFragment == null) {
      mWorkFragment = new UniversalCaseRetainedFragment();
      fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
    }
    UniversalCase universalCase = getUniversalCase();
    // Seed only when empty, so a case already held in the work fragment is kept.
    if (universalCase == null && hasRetainedValueForKey(ArgUniversalCase)) {
      UniversalCase argUniversalCase = (UniversalCase) getReatinedValue(ArgUniversalCase);
      mWorkFragment.setUniversalCase(argUniversalCase);
    }
    // Re-registering on each setup makes the work fragment report to the current fragment
    // instance.
    mWorkFragment.setRequestCallback(this);
  }

  /**
   * Final, so subclasses shape the list through getChannelActionItems and getDefaultActionItems.
   * Channel items come first. With no case, setActionItems is not called at all.
   */
  @Override protected final void setupActionItems() {
    List<UniversalCaseActionType> allActionTypes = new ArrayList<>();

    UniversalCase inboundMessage = getUniversalCase();
    if (inboundMessage != null) {
      List<UniversalCaseActionType> actionTypes = getChannelActionItems();
      if (!CollectionUtils.isEmpty(actionTypes)) {
        allActionTypes.addAll(actionTypes);
      }

      List<UniversalCaseActionType> defaultActionTypes = getDefaultActionItems();
      if (!CollectionUtils.isEmpty(defaultActionTypes)) {
        allActionTypes.addAll(defaultActionTypes);
      }

      List<ActionInfo> actionItems = new ArrayList<>();
      for (UniversalCaseActionType actionType : allActionTypes) {
        // The enum constant is the item's payload, which the click handlers cast back.
        ActionInfo actionItem = new ActionInfo(actionType.getDisplayName(), actionType);
        actionItems.add(actionItem);
      }

      setActionItems(actionItems);
    }
  }

  @Override public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
    handleDelete();
  }

  @Override public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    //do nothing
  }

  protected List<UniversalCaseActionType> getChannelActionItems() {
    return null;
  }

  /**
   * Returns null when there is no case. Otherwise the order is Macros, Subscribe or Unsubscribe,
   * Archive or Unarchive, then Delete if permitted. For example, an archived case the user already
   * follows, with delete permission, gives Macros, Unsubscribe, Unarchive, Delete.
   */
  protected List<UniversalCaseActionType> getDefaultActionItems() {
    List<UniversalCaseActionType> actionTypeList = null;
    UniversalCase universalCase = getUniversalCase();
    if (universalCase != null) {
      UniversalCaseWorkflow workflow = universalCase.getUniversalCaseWorkflow();
      boolean isArchived = workflow.isArchived();
      actionTypeList = new ArrayList<>();
      actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeMacros);
      List<Long> subscribers = workflow.getSubscribers();
      // The user counts as subscribed when their id is in the workflow's subscriber list.
      if (!CollectionUtils.isEmpty(subscribers) && subscribers.contains(BootstrapUtil.getLoggedInUserId())) {
        actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeUnsubscribe);
      } else {
        actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeSubscribe);
      }

      if (isArchived) {
        actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeUnarchive);
      } else {
        actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeArchive);
      }
      // Delete is offered only with the case delete permission.
      boolean canDelete = PermissionUtil.hasPermission(PermissionBasedEntity.CASE, PermissionType.DELETE);
      if (canDelete) {
        actionTypeList.add(UniversalCaseActionType.UniversalCaseTypeDelete);
      }
    }
    return actionTypeList;
  }

  @Override protected void onActionButtonClicked(Object userInfo) {
    UniversalCaseActionType actionType = (UniversalCaseActionType) userInfo;
    handleInboundActionType(actionType);
  }

  protected void onOverflowActionItemClicked(Object userInfo) {
    UniversalCaseActionType actionType = (UniversalCaseActionType) userInfo;
    handleInboundActionType(actionType);
  }

  /**
   * Whatever branch runs, the host is then told through onActionButtonTouched.
   */
  private void handleInboundActionType(UniversalCaseActionType universalCaseActionType) {
    switch (universalCaseActionType) {
      case UniversalCaseTypeArchive:
        handleArchive(true);
        break;
      case UniversalCaseTypeUnarchive:
        handleArchive(false);
        break;
      // Only a dialog is shown here; the delete request is sent from onPositiveButtonClicked.
      case UniversalCaseTypeDelete: {
        Bundle args = new Bundle();
        UniversalCase universalCase = getUniversalCase();
        // Each value is stored in shared memory and passed to the dialog as the int handle
        // returned for it.
        args.putInt("argDialogTitle",
            retainValueInSharedMemory(ResourceUtils.stringFromResource(R.string.delete_message, getContext())));
        // The message text is formatted with the case's linked message count.
        args.putInt("argDialogMessage",
            retainValueInSharedMemory(ResourceUtils.stringFromResource(R.string.delete_case_description,
                universalCase.getAssociatedMessageCount())));
        args.putInt("argPositiveButtonTitle",
            retainValueInSharedMemory(R.string.delete));
        args.putInt("argNegativeButtonTitle",
            retainValueInSharedMemory(R.string.cancel));
        FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class,
            args, DialogFragmentTag, this);
        break;
      }
      case UniversalCaseTypeSubscribe:
        handleSubscribe(true);
        break;
      case UniversalCaseTypeUnsubscribe:
        handleSubscribe(false);
        break;
      // These do nothing here, but they still reach the host notification below.
      case UniversalCaseTypeEdit:
      case UniversalCaseTypeAddReminder:
        break;
      // Macros are handled entirely by the host.
      case UniversalCaseTypeMacros: {
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
          ((Callbacks) callback).onCaseMessageAction(getUniversalCase(), universalCaseActionType);
        }
        break;
      }
      default:
        // Hook for any constant without a case of its own.
        handleActionType(universalCaseActionType);
        break;
    }
    Object callback = getCallback(Callbacks.class);
    if (callback != null) {
      ((Callbacks) callback).onActionButtonTouched(universalCaseActionType);
    }
  }

  private void handleSubscribe(boolean shouldSubscribe) {
    UniversalCase universalCase = getUniversalCase();
    if (shouldSubscribe) {
      mWorkFragment.startRequest(Collections.singletonList(universalCase), "subscribeRequestTag");
      showProgressDialogFragment(R.string.subscribe_case_status);
    } else {
      showProgressDialogFragment(R.string.unsubscribe_case_status);
      mWorkFragment.startRequest(Collections.singletonList(universalCase), "unsubscribeRequestTag");
    }
  }

  protected void handleActionType(UniversalCaseActionType actionType) {
    //subclasses to override
  }

  /**
   * Runs only after the confirmation dialog's positive button.
   */
  private void handleDelete() {
    UniversalCase inboundMessage = getUniversalCase();
    showProgressDialogFragment(R.string.delete_message);
    mWorkFragment.startRequest(Collections.singletonList(inboundMessage), "deleteRequestTag");
  }

  /**
   * Archive and unarchive share one tag. The direction is chosen in onStartRequest from the
   * current state.
   */
  private void handleArchive(boolean shouldArchive) {
    if (shouldArchive) {
      showProgressDialogFragment(R.string.archiving_case_status);
    } else {
      showProgressDialogFragment(R.string.unarchiving_case_status);
    }
    UniversalCase universalCase = getUniversalCase();
    mWorkFragment.startRequest(Collections.singletonList(universalCase), "archiveRequestTag");
  }

  /**
   * Called by the work fragment with the listener and tag of the request it started. Each known
   * tag adds one update action to a fresh DTO and sends it, passing the same listener for success
   * and error. "macroRequestTag" sends nothing. Unknown tags go to onStartActionRequest.
   */
  @Override public void onStartRequest(NetworkListener listener, String requestTag) {
    UniversalCase universalCase = getUniversalCase();
    UniversalCaseUpdateDTO requestDTO = getUniversalCaseUpdateDTO(universalCase);
    UniversalCaseWorkflow workflow = universalCase.getUniversalCaseWorkflow();
    UniversalCaseService caseService = null;
    switch (requestTag) {
      case "subscribeRequestTag":
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.ADD_SUBSRCIBERS);
        List<Long> subscriber = new ArrayList<>();
        subscriber.add(BootstrapUtil.getLoggedInUserId());
        requestDTO.setAddedNotifyUsers(subscriber);
        caseService = new UniversalCaseService();
        caseService.updateUniversalAction(requestDTO, listener, listener);
        break;
      case "unsubscribeRequestTag":
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.REMOVE_SUBSRCIBERS);
        subscriber = new ArrayList<>();
        subscriber.add(BootstrapUtil.getLoggedInUserId());
        requestDTO.setRemovedNotifyUsers(subscriber);
        caseService = new UniversalCaseService();
        caseService.updateUniversalAction(requestDTO, listener, listener);
        break;
      case "archiveRequestTag":
        // Sends the opposite of the current state; for example, false sends archived = true.
        requestDTO.setArchived(!workflow.isArchived());
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.ARCHIVE);
        caseService = new UniversalCaseService();
        caseService.updateUniversalAction(requestDTO, listener, listener);
        break;
      case "deleteRequestTag":
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.DELETE);
        caseService = new UniversalCaseService();
        caseService.updateUniversalAction(requestDTO, listener, listener);
        break;
      case "macroRequestTag":
        break;
      default:
        onStartActionRequest(listener, requestTag);
        break;
    }
  }

  /**
   * Targets only this case's id. It also sets an empty case-number list and a mutable, empty
   * action list for onStartRequest to append to.
   */
  @NonNull private UniversalCaseUpdateDTO getUniversalCaseUpdateDTO(UniversalCase universalCase) {
    UniversalCaseUpdateDTO requestDTO = new UniversalCaseUpdateDTO();
    List<String> caseIds = new ArrayList<>();
    List<Long> caseNumbers = new ArrayList<>();
    caseIds.add(universalCase.getId());
    requestDTO.setCaseIds(caseIds);
    requestDTO.setCaseNumbers(caseNumbers);
    requestDTO.setUpdateActions((new ArrayList<>()));
    return requestDTO;
  }

  /**
   * The default hook sends nothing; it resets the work fragment and closes the progress dialog.
   */
  protected void onStartActionRequest(NetworkListener<Boolean> listener, String requestTag) {
    mWorkFragment.reset();
    dismissProgressDialogFragment();
  }

  /**
   * Applies the change to the local case instead of fetching it again, then redraws the actions so
   * the right labels appear.
   */
  @Override public void onRequestFinished(Object response, String requestTag) {
    UniversalCase universalCase = getUniversalCase();
    dismissProgressDialogFragment();
    switch (requestTag) {
      case "subscribeRequestTag":
        universalCase.getUniversalCaseWorkflow().getSubscribers().add(BootstrapUtil.getLoggedInUserId());
        updateActionItemsView();
        break;
      case "unsubscribeRequestTag":
        universalCase.getUniversalCaseWorkflow().getSubscribers().remove(BootstrapUtil.getLoggedInUserId());
        updateActionItemsView();
        break;
      case "archiveRequestTag":
        boolean archived = universalCase.getUniversalCaseWorkflow().isArchived();
        // Toggles again locally, which matches the request only if the state has not changed since
        // the request was sent.
        universalCase.getUniversalCaseWorkflow().setArchived(!archived);
        updateActionItemsView();
        break;
      case "deleteRequestTag":
        // Marks the case deleted and hands it to the host.
        universalCase.setDeleted(Boolean.TRUE);
        dismissProgressDialogFragment();
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
          ((Callbacks) callback).onCaseDeleted(universalCase);
        }
      default:
        break;
    }
  }

  protected boolean isAuthor() {
    return false;
  }

  protected void onFinishActionRequest(Boolean response, String requestTag) {
    dismissProgressDialogFragment();
  }

  /**
   * On failure the local case is left unchanged and the server's message is shown as a toast.
   */
  @Override public void onRequestFailed(NetworkError error, String requestTag) {
    dismissProgressDialogFragment();
    String errorMessage = VolleyUtils.getMessage(error);
    ViewUtils.showErrorInToast(errorMessage, getActivity());
  }

  /**
   * Registering Callbacks lets getCallback(Callbacks.class) find a host that implements it.
   */
  @Override protected List<Class> addCallbackClasses() {
    List<Class> callbackClasses = super.addCallbackClasses();
    callbackClasses.add(Callbacks.class);
    return callbackClasses;
  }

  protected UniversalCase getUniversalCase() {
    return mWorkFragment.getUniversalCase();
  }

  /**
   * The tag includes the concrete class name, so each subclass gets its own work fragment.
   */
  protected String getRetainedFragmentTag() {
    return getClass().getName() + ":RetainedFragmentTag";
  }

  protected String getKeyForInboundMessageArg() {
    return ArgUniversalCase;
  }

  public void refresh() {
    updateActionItemsView();
  }

  /**
   * Holds the case shared between setup, the click handlers and the request callbacks.
   */
  public static class UniversalCaseRetainedFragment
      extends UniversalCasePreRequestFragment<Object> {

    private UniversalCase mUniversalCase;
    private UniversalCaseUpdateDTO mRequestDTO;

    public UniversalCase getUniversalCase() {
      return mUniversalCase;
    }

    public void setUniversalCase(UniversalCase universalCase) {
      mUniversalCase = universalCase;
    }

    public UniversalCaseUpdateDTO getMessageRequestDTO() {
      return mRequestDTO;
    }

    public void setMessageRequestDTO(UniversalCaseUpdateDTO requestDTO) {
      mRequestDTO = requestDTO;
    }

  }

  /**
   * Implemented by the host to receive action touches, macro requests and deletions.
   */
  public interface Callbacks {
    void onActionButtonTouched(UniversalCaseActionType universalCaseActionType);

    void onCaseMessageAction(UniversalCase universalCase, UniversalCaseActionType universalCaseActionType);

    void onCaseMessageAction(UniversalCase universalCase, Integer integer);

    void onCaseDeleted(UniversalCase universalCase);
  }
}
