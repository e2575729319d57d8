/*
 * Hosts one tab showing the inbound message and acts as the listener for the message's content,
 * channel-action and workflow fragments. The message arrives in the intent as a shared-memory id
 * and is kept in a retained fragment, then handed to the tab under a new shared-memory id.
 * Callbacks that leave the screen start other activities. Callbacks that change the message
 * refresh the tab found at pager position 0. Results from the workflow, macro and account-picker
 * screens come back through onActivityResult and are routed to that same tab.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.InboundActionType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.action.PlatformAction;
import com.brarerix.android.ui.analytics.screeninfo.ScreenInfoHelper;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.activity.AccountSelectionActivity;
import com.brarerix.android.ui.common.exception.IllegalArgumentsException;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.android.ui.common.inbound.message.actions.InboundMessageActionsFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.ui.common.inbound.message.workflow.WorkflowFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

/**
 * Shows one inbound message (content, channel actions, workflow and comments) and hands the
 * actions that leave the screen to other screens. Returns, when the message was deleted, a true
 * flag under ShouldRemoveMessageFromListSharedMemId so the caller drops it from its list.
 */
public class InboundMessageDetailActivity extends AbstractTabPagerActivity implements
        InboundMessageFragment.Callbacks,
        InboundMessageActionsFragment.Callbacks,
        WorkflowFragment.InboundWorkflowItemViewClickListener {

    /**
     * Extra keys whose values are shared-memory ids, not the objects themselves: the first carries
     * the message in, the second carries the deletion flag back.
     */
    public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:Message:Activity";
    public static final String ShouldRemoveMessageFromListSharedMemId = "SMID:argShouldRemoveMessageFromList:InboundMessage:Activity";

    private RetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        // Read straight from the intent on each call, not from the retained fragment; without a
        // message no screen tag is given.
        InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
        return inboundMessage == null ? null : ScreenInfoHelper.getInfoForInboundMessage(inboundMessage);
    }

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.message_detail);
        FragmentManager fm = getSupportFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("inboundMessageDetailRetainedNonUIFragment");
        // The message is read from the intent only the first time; after recreation the retained
        // copy is used.
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "inboundMessageDetailRetainedNonUIFragment").commit();
            // If the intent carries no message, null is stored here and setupTabs then adds no
            // tab.
            mRetainedFragment.setInboundMessage((InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId));
        }
    }

    @Override
    protected void setupTabs() {
        InboundMessage inboundMessage = mRetainedFragment.getInboundMessage();
        if (inboundMessage != null) {
            Bundle args = new Bundle();
            // The message is stored in shared memory again, and the tab receives the new id under
            // its own argument key.
            args.putInt(InboundMessageTabFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));
            addNewTab(R.string.title_message, R.drawable.tab_message, InboundMessageTabFragment.class, args);
        }
    }

    @Override
    public void onTabPositionChanged(int newPosition) {
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Returns the tab only when the adapter exists and position 0 holds an
     * InboundMessageTabFragment; every caller checks for null before using it.
     */
    private InboundMessageTabFragment getMessageTabFragment() {
        if (getTabPagerAdapter() == null) {
            return null;
        }
        Fragment fragment = getTabPagerAdapter().getFragmentAtPosition(0);
        return fragment instanceof InboundMessageTabFragment ? (InboundMessageTabFragment) fragment : null;
    }

    //<editor-fold desc="InboundMessageFragment.Callbacks">
    @Override
    public void onProfileClicked(InboundMessage inboundMessage) {
        startActivity(IntentHelper.intentForInboundProfileDetail(this, inboundMessage));
    }

    @Override
    public void onOpenImageViewer(List<String> imageUrls) {
        try {
            // If IntentHelper throws IllegalArgumentsException, no viewer opens and a
            // no_image_to_show toast is shown instead.
            startActivity(IntentHelper.intentForViewingImages(this, imageUrls));
        } catch (IllegalArgumentsException e) {
            ViewUtils.showErrorInToast(getString(R.string.no_image_to_show), this);
        }
    }

    @Override
    public void onOpenViewPlayer(String videoUrl) {
        try {
            startActivity(IntentHelper.intentForViewingVideos(this, videoUrl));
        } catch (UnsupportedAssetException e) {
            // a format the player can't show is opened outside the app
            onOpenUrl(videoUrl);
        }
    }

    @Override
    public void onOpenUrl(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    //</editor-fold>

    //<editor-fold desc="InboundMessageActionsFragment.Callbacks">
    @Override
    public void onInboundMessageDeleted(InboundMessage inboundMessage) {
        Intent intent = new Intent();
        // The boolean goes into shared memory and only its id goes into the result; RESULT_OK
        // followed by finish() returns it to the caller at once.
        putExtraWithSharedMemKey(intent, ShouldRemoveMessageFromListSharedMemId, Boolean.TRUE);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onInboundMessageAction(InboundMessage inboundMessage, InboundActionType actionType) {
        // Google+ updates open the publish screen with no numeric action type; every other action
        // type only refreshes the tab.
        if (actionType == InboundActionType.InboundActionTypeGPlusUpdate) {
            startActivity(IntentHelper.intentForPublishLite(this, inboundMessage, null));
        } else {
            // a like or unlike has been done: the message shows its new state
            InboundMessageTabFragment tab = getMessageTabFragment();
            if (tab != null) {
                tab.updateMessageDetails();
            }
        }
    }

    @Override
    public void onInboundMessageAction(InboundMessage inboundMessage, Integer actionType) {
        // Numeric action types always go to the publish screen and are passed on unchanged.
        startActivity(IntentHelper.intentForPublishLite(this, inboundMessage, actionType));
    }

    @Override
    public void onActionButtonTouched(InboundActionType actionType) {
        notifyAction(ActionHelper.getInboundChannelAction(actionType));
    }

    @Override
    public void onMessageTranslated() {
        InboundMessageTabFragment tab = getMessageTabFragment();
        if (tab != null) {
            tab.onMessageUpdated();
        }
    }

    @Override
    public void showAccountPicker(List<AccountType> accountTypes) {
        Intent intent = new Intent(this, AccountSelectionActivity.class);
        putExtraWithSharedMemKey(intent, AccountSelectionActivity.SupportedAccountTypesSharedMemId, accountTypes);
        putExtraWithSharedMemKey(intent, AccountSelectionActivity.IsMultipleSelectionAllowedSharedMemId, false);
        // Request code 5 is matched by the case 5 branch of onActivityResult. Multiple selection
        // is turned off, and that branch uses only the first returned account.
        startActivityForResult(intent, 5);
    }
    //</editor-fold>

    //<editor-fold desc="WorkflowFragment.InboundWorkflowItemViewClickListener">
    @Override
    public void onInboundMessageWorkflowItemViewClicked(InboundMessageWorkflowAction action, InboundMessage inboundMessage) {
        // The action is recorded for analytics before InboundWorkflowActionHelper handles the
        // selected property.
        notifyAction(ActionHelper.getInboundMessageWorkflowAction(action));
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, action, inboundMessage);
    }

    @Override
    public void onInboundMessageWorkflowPropertiesItemViewClicked(InboundMessage inboundMessage) {
        notifyAction(PlatformAction.CustomProperties);
        startActivityForResult(IntentHelper.intentForCaseCustomProperties(this, inboundMessage), IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES);
    }
    //</editor-fold>

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing here, whatever its request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        InboundMessageTabFragment tab = getMessageTabFragment();
        switch (requestCode) {
            // The workflow, custom-property and macro screens all end with the same tab refresh.
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_MESSAGE_WORKFLOW_PROPERTIES:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES:
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST:
                if (tab != null) {
                    tab.onWorkflowPropertiesUpdated();
                }
                break;
            case 5:
                // Each step is checked because the result may carry no extras. The account list is
                // looked up in shared memory by the returned id, and an empty or null list leaves
                // the tab unchanged.
                if (tab != null && data != null && data.getExtras() != null
                        && data.getExtras().containsKey(AccountSelectionActivity.SelectedAccountSharedMemId)) {
                    List<Account> accounts = (List<Account>) getSharedMemory().getObject(
                            data.getExtras().getInt(AccountSelectionActivity.SelectedAccountSharedMemId));
                    if (!CollectionUtils.isEmpty(accounts)) {
                        tab.onAccountSelected(accounts.get(0));
                    }
                }
                break;
        }
    }

    /**
     * Holds the message across recreation.
     */
    public static class RetainedFragment extends InboundMessageRetainedFragment {
    }
}
