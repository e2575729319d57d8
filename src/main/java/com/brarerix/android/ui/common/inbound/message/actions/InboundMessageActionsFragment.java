/*
 * Builds the list of actions offered for one inbound message and carries them out. The message
 * lives on a worker fragment that is found by tag or created, and every getter reads it through
 * that worker, so setupRetainedFragment must run before anything else. A click is dispatched by
 * action type: email and open-in-channel start activities at once, delete first asks for
 * confirmation, and archive, delete and translate show a progress dialog and start a tagged
 * request on the worker. The worker then calls onStartRequest to issue the service call, and later
 * onRequestFinished or onRequestFailed with the same tag. Unknown tags go to the subclass hooks
 * onStartActionRequest and onFinishActionRequest, and outcomes reach the host through Callbacks.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageUpdateRequestDTO;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.translate.GoogleTranslationDTO;
import com.brarerix.android.beans.translate.TranslatedData;
import com.brarerix.android.beans.translate.Translations;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.InboundMessageEmailUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses add channel-specific items through getChannelActionItems and handle the extra types
 * through handleActionType, onStartActionRequest and onFinishActionRequest.
 */
public class InboundMessageActionsFragment extends ActionsFragment implements
    InboundMessagePreRequestFragment.WebServiceRequestListener<Object>, ConfirmationDialogFragment.Callbacks {

    /**
     * Default key under which the message is looked up among retained values;
     * getKeyForInboundMessageArg may substitute another key.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Action";

    /**
     * Tag used for all dialogs launched from this fragment.
     */
    public static final String DialogFragmentTag = "DialogFragmentTag";
    /**
     * Assigned only in setupRetainedFragment, and getInboundMessage dereferences it without a
     * check, so any earlier call would throw.
     */
    protected InboundMessageRetainFragment mWorkFragment;

    public InboundMessageActionsFragment() {
    }

    @Override
    protected void setupRetainedFragment() {
        // The tag comes from the runtime class name, so each subclass gets its own worker, and a
        // worker left by an earlier instance of the same class is reused instead of duplicated.
        FragmentManager fm = getFragmentManager();
        mWorkFragment = (InboundMessageRetainFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mWorkFragment == null) {
            mWorkFragment = new InboundMessageRetainFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        // Re-pointed on every setup so a reused worker reports to this instance and not to an
        // earlier one.
        mWorkFragment.setRequestCallback(this);

        // The message is copied from retained values only when the worker holds none, so a message
        // already on a reused worker is kept and not overwritten.
        InboundMessage retainedInboundMessage = getInboundMessage();
        if (retainedInboundMessage == null) {
            String key = getKeyForInboundMessageArg();
            if (hasRetainedValueForKey(key)) {
                InboundMessage inboundMessage = (InboundMessage) getReatinedValue(key);
                mWorkFragment.setInboundMessage(inboundMessage);
            }
        }

    }


    @Override
    protected final void setupActionItems() {
        // Channel items come first and default items after them; when there is no message,
        // setActionItems is not called at all.
        List<InboundActionType> actionItems = new ArrayList<>();
        InboundMessage inboundMessage = getInboundMessage();
        if (inboundMessage != null) {
            //channel action item
            List<InboundActionType> channelItems = getChannelActionItems();
            if (!CollectionUtils.isEmpty(channelItems)) {
                actionItems.addAll(channelItems);
            }

            //default actionItems
            List<InboundActionType> defaultActionItems = getDefaultActionItems();
            if (!CollectionUtils.isEmpty(defaultActionItems)) {
                actionItems.addAll(defaultActionItems);
            }

            // Each type becomes the userInfo of its ActionInfo, and that value is what
            // onActionButtonClicked and onOverflowActionItemClicked later cast back.
            List<ActionInfo> allActionItems = new ArrayList<>();
            for (InboundActionType item : actionItems) {
                ActionInfo info = new ActionInfo(item.getDisplayName(), item);
                allActionItems.add(info);
            }

            setActionItems(allActionItems);
        }

    }


    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // The confirmation's positive button is the only path into handleDelete; the negative
        // button does nothing.
        handleDelete();
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    }

    /**
     * Null means no channel items, and setupActionItems skips it as empty.
     */
    protected List<InboundActionType> getChannelActionItems() {
        //override in subclasses
        return null;
    }

    /**
     * Example: an archived, non-transient message with text and a permalink, for a user with
     * archive permission, yields Translate, Unarchive, SendEmail, OpenInChannel in that order;
     * SendEmail is added whenever a message exists.
     */
    protected List<InboundActionType> getDefaultActionItems() {
        InboundMessage inboundMessage = getInboundMessage();
        if (inboundMessage == null) {
            return null;
        }

        List<InboundActionType> actionItems = new ArrayList<>();

        String message = inboundMessage.getMessage();
        if (TextUtils.isNotEmpty(message)) {
            actionItems.add(InboundActionType.InboundActionTypeTranslateMessage);
        }

        //Archive/unarchive option
        if (!MessageUtil.isTransientMessage(inboundMessage) && PermissionUtil.hasArchivePermission()) {
            // The offered item is the opposite of the current state.
            if (inboundMessage.isArchived()) {
                actionItems.add(InboundActionType.InboundActionTypeUnarchive);
            } else {
                actionItems.add(InboundActionType.InboundActionTypeArchive);
            }


        }

        //send as email action
        actionItems.add(InboundActionType.InboundActionTypeSendEmail);

        //Open in channel option
        if (!TextUtils.isEmpty(inboundMessage.getPermalink())) {
            actionItems.add(InboundActionType.InboundActionOpenInChannel);
        }

        return actionItems;
    }

    @Override
    protected void onActionButtonClicked(Object userInfo) {
        // Safe only because setupActionItems stores an InboundActionType as every item's userInfo.
        InboundActionType inboundActionType = (InboundActionType) userInfo;
        handleInboundActionType(inboundActionType);
    }

    protected void onOverflowActionItemClicked(Object userInfo) {
        InboundActionType inboundActionType = (InboundActionType) userInfo;
        handleInboundActionType(inboundActionType);
    }

    /**
     * No-op in the base; the Instagram subclass uses it to finish the account-picker step of a
     * like.
     */
    public void onAccountSelected(Account account){

    }
    /**
     * Whichever branch runs, the host is told through onActionButtonTouched afterwards, including
     * for delete before the user has confirmed.
     */
    private void handleInboundActionType(InboundActionType inboundActionType) {
        switch (inboundActionType) {
            case InboundActionTypeSendEmail:
                handleEmail();
                break;
            case InboundActionTypeArchive:
                handleArchive(true);
                break;
            case InboundActionTypeUnarchive:
                handleArchive(false);
                break;
            case InboundActionTypeDelete:
                // Only the int returned by retainValueInSharedMemory goes into the bundle; title
                // and message are stored as resolved strings, button titles as resource ids.
                Bundle args = new Bundle();

                args.putInt("argDialogTitle", retainValueInSharedMemory(ResourceUtils
                    .stringFromResource(R.string.delete_message, getActivity())));
                args.putInt("argDialogMessage", retainValueInSharedMemory(ResourceUtils
                    .stringFromResource(R.string.delete_message_description, getActivity())));

                args.putInt("argPositiveButtonTitle",
                    retainValueInSharedMemory(R.string.ok));

                args.putInt("argNegativeButtonTitle",
                    retainValueInSharedMemory(R.string.cancel));

                // Passing this fragment lets the dialog's answer reach onPositiveButtonClicked or
                // onNegativeButtonClicked.
                FragmentUtils.showDialogFragment(getActivity(), ConfirmationDialogFragment.class, args, DialogFragmentTag,
                    this);

                break;
            case InboundActionOpenInChannel:
                // Unlike the email path, nothing here catches ActivityNotFoundException.
                String url = getInboundMessage().getPermalink();
                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                startActivity(i);
                break;
            case InboundActionTypeTranslateMessage:
                handleMessageTranslation();
                // falls through to the subclass hook
            default:
                handleActionType(inboundActionType);
                break;
        }

        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onActionButtonTouched(inboundActionType);
        }
    }

    /**
     * Reached for translate, after its request has been started, and for every type without its
     * own branch above; the base does nothing.
     */
    protected void handleActionType(InboundActionType inboundActionType) {

    }

    private void handleEmail() {

        InboundMessage inboundMessage = getInboundMessage();
        if (inboundMessage != null) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");

            // The recipient is the logged-in user's own address, added only when both the user and
            // the address are present.
            LoginResponse user = BootstrapUtil.getLoggedInUser();
            if(user != null) {
                String emailId = user.getEmailAddress();
                if(!TextUtils.isEmpty(emailId)){
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
                }
            }

            String messageTitle;

            // Subject priority: title, then message text, then the uppercased network type
            // followed by " Post".
            if (!TextUtils.isEmpty(inboundMessage.getTitle())) {
                messageTitle = inboundMessage.getTitle();
            } else if (!TextUtils.isEmpty(inboundMessage.getMessage())) {
                messageTitle = inboundMessage.getMessage();
            } else {
                messageTitle = inboundMessage.getSnType().toUpperCase() + " Post";
            }

            // Example: a 60-character title becomes its first 50 characters plus "...", 53 in all;
            // a 49-character title is kept whole, while exactly 50 is still cut because the test
            // is strictly less than 50.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, messageTitle.length() < 50
                ? messageTitle
                : messageTitle.substring(0, 50) + "...");

            String emailBody = InboundMessageEmailUtil.getEmailBody(inboundMessage);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A device with no app that handles the send intent gets a toast instead of a crash.
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.error_message_no_app_present, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleMessageTranslation(){
        showProgressDialogFragment(R.string.translating_message);
        // No message list is passed; onStartRequest reads the text to translate from
        // getInboundMessage.
        mWorkFragment.startRequest(TRANSLATE_CALL_TAG);
    }
    private void handleDelete() {
        InboundMessage inboundMessage = getInboundMessage();

        showProgressDialogFragment(R.string.delete_message);
        // The message is wrapped as a one-element list for the worker.
        mWorkFragment.startRequest(Arrays.asList(inboundMessage), DELETE_CALL_TAG);
    }

    /**
     * Tags route the worker's callbacks back to the right branch; archive and delete are compared
     * ignoring case, translate exactly.
     */
    private static final String ARCHIVE_CALL_TAG = "archiveRequestTag";
    private static final String DELETE_CALL_TAG = "deleteRequestTag";
    private static final String TRANSLATE_CALL_TAG = "translateMessageTag";


    /**
     * The same tag serves both directions; onStartRequest reads the current archived flag to
     * decide which way to go.
     */
    private void handleArchive(boolean archive) {
        if (archive) {
            showProgressDialogFragment(R.string.archiving_message_status);
        } else {
            showProgressDialogFragment(R.string.unarchiving_archive_status);
        }
        InboundMessage inboundMessage = getInboundMessage();

        mWorkFragment.startRequest(Arrays.asList(inboundMessage), ARCHIVE_CALL_TAG);
    }

    @Override
    public void onStartRequest(NetworkListener listener, String requestTag) {
        // Called by the worker for each started request; the DTO names the message by its
        // universal key.
        InboundMessage inboundMessage = getInboundMessage();

        MessageUpdateRequestDTO dtoBody = new MessageUpdateRequestDTO();
        dtoBody.setUniversalMessageKeys(Arrays.asList(inboundMessage.getUniversalMessageKey()));

        if (ARCHIVE_CALL_TAG.equalsIgnoreCase(requestTag)) {
            // Requests the opposite of the current flag, so an archived message is sent
            // archived=false; the local flag changes only in onRequestFinished.
            dtoBody.setArchived(!inboundMessage.isArchived());
            MessageService service = new MessageService();
            service.updateArchivedState(dtoBody, listener, listener);

        } else if (DELETE_CALL_TAG.equalsIgnoreCase(requestTag)) {
            dtoBody.setDeleted(true);
            MessageService service = new MessageService();
            service.updateDeletedState(dtoBody, listener, listener);
        }else if(TRANSLATE_CALL_TAG.equals(requestTag)){
            // The translate call sends only the raw message text and not the DTO built above.
            String stringToBeTranslated = inboundMessage.getMessage();
            MessageService service = new MessageService();
            service.translateMessage(stringToBeTranslated, listener, listener);
        } else {
            // The base onStartActionRequest sends nothing: it resets the worker and dismisses the
            // progress dialog.
            onStartActionRequest(listener, requestTag);
        }


    }

    /**
     * Subclasses override this to issue their own tagged requests.
     */
    protected void onStartActionRequest(NetworkListener<Boolean> listener, String requestTag){
        mWorkFragment.reset();
        dismissProgressDialogFragment();
    }

    @Override
    public void onRequestFinished(Object response, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();

        if (ARCHIVE_CALL_TAG.equalsIgnoreCase(requestTag)) {

            // The local flag is flipped only after the server call succeeds, then the list is
            // rebuilt so Archive and Unarchive trade places.
            boolean originalArchivedState = inboundMessage.isArchived();
            inboundMessage.setArchived(!originalArchivedState);

            updateActionItemsView();
            dismissProgressDialogFragment();
        } else if (DELETE_CALL_TAG.equalsIgnoreCase(requestTag)) {

            // Marked deleted locally before the host is told, so the host receives the message
            // already flagged.
            inboundMessage.setDeleted(true);

            dismissProgressDialogFragment();

            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onInboundMessageDeleted(inboundMessage);
            }
        }else if(TRANSLATE_CALL_TAG.equals(requestTag)){
            // The translate branch expects a GoogleTranslationDTO from the service.
            GoogleTranslationDTO googleTranslationDTO = (GoogleTranslationDTO) response;
            dismissProgressDialogFragment();
            onMessageTranslationFinished(googleTranslationDTO);
        } else {
            // Any other tag's response is cast to Boolean, so subclass requests must deliver a
            // Boolean or null.
            onFinishActionRequest((Boolean) response, requestTag);
        }


    }

    /**
     * Each level from DTO to data to the translation list is null-checked and only the first
     * translation is used; any missing step or empty text ends quietly without a callback. On
     * success the message text is replaced in place and the host is notified, but the action list
     * is not rebuilt.
     */
    private void onMessageTranslationFinished(GoogleTranslationDTO googleTranslationDTO){
        if(googleTranslationDTO != null){
            TranslatedData data = googleTranslationDTO.getData();
            if(data != null){
                List<Translations> translations = data.getTranslations();
                if(!CollectionUtils.isEmpty(translations)){
                    Translations translation = translations.get(0);
                    String translatedText = translation.getTranslatedText();
                    if(!TextUtils.isEmpty(translatedText)){
                        InboundMessage inboundMessage = getInboundMessage();
                        inboundMessage.setMessage(translatedText);

                        Callbacks callbacks = getCallback(Callbacks.class);
                        if(callbacks != null){
                            callbacks.onMessageTranslated();
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the sender profile's snId equals the user id of the account found by the
     * message's account id; a missing profile or account gives false.
     */
    protected boolean isAuthor(){
        InboundMessage inboundMessage = getInboundMessage();

        boolean isAuthor = false;
        if (inboundMessage.getSenderProfile() != null) {
            String snId = inboundMessage.getSenderProfile().getSnId();
            Account account = BootstrapUtil.getAccount(inboundMessage.getAccountId());
            if (account != null && account.getAccountUserId().equals(snId)) {
                isAuthor = true;
            }
        }

        return isAuthor;
    }

    /**
     * Base completion for subclass tags just dismisses the progress dialog.
     */
    protected void onFinishActionRequest(Boolean response, String requestTag){
        dismissProgressDialogFragment();
    }
    /**
     * Every failure, whatever its tag, dismisses the dialog and shows the message extracted from
     * the network error; no local state changes.
     */
    @Override
    public void onRequestFailed(NetworkError error, String requestTag) {
        dismissProgressDialogFragment();
        String message = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(message, getActivity());
    }


    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the superclass's list, so its callback types are kept alongside Callbacks.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Implemented by the host to receive action results; the Integer overload of
     * onInboundMessageAction is the one the Instagram subclass uses.
     */
    public interface Callbacks {
        void onInboundMessageDeleted(InboundMessage inboundMessage);

        void onInboundMessageAction(InboundMessage inboundMessage, InboundActionType actionType);
        void onInboundMessageAction(InboundMessage inboundMessage, Integer actionType);

        void onActionButtonTouched(InboundActionType actionType);

        void onMessageTranslated();

        void showAccountPicker(List<AccountType> appProperties);

    }

    /**
     * Holds the message for the action fragment, and its inherited startRequest drives the tagged
     * request cycle.
     */
    public static class InboundMessageRetainFragment extends InboundMessagePreRequestFragment<Object> {
        private InboundMessage mInboundMessage;
        private MessageWorkflowUpdateRequestDTO mRequestDTO;

        public InboundMessageRetainFragment() {
        }

        public InboundMessage getInboundMessage() {
            return mInboundMessage;
        }

        public void setInboundMessage(InboundMessage message) {
            this.mInboundMessage = message;
        }

        public MessageWorkflowUpdateRequestDTO getMessageRequestDTO() {
            return mRequestDTO;
        }

        public void setMessageRequestDTO(MessageWorkflowUpdateRequestDTO requestDTO) {
            mRequestDTO = requestDTO;
        }
    }

    /**
     * Final wrappers so subclasses check roles the same way.
     */
    protected final boolean hasEngagementRole(){
        return PermissionUtil.canEngage();
    }

    protected final boolean hasPublishingRole(){
        return PermissionUtil.canPublish();
    }


    protected InboundMessage getInboundMessage() {
        return mWorkFragment.getInboundMessage();
    }

    /**
     * Also used as the add tag, so a later instance of the same class finds the same worker.
     */
    protected String getRetainedFragmentTag() {
        return getClass().getName() + ":RetainedFragmentTag";
    }

    /**
     * Subclasses may override this to read the message under a different retained key.
     */
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

}
