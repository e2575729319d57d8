/*
 * Shows one case in a two-tab pager: a detail tab and a tab listing the inbound messages linked to
 * the case. The case arrives in shared memory under UniversalCaseWithProfileSharedId and is stored
 * in a non-UI RetainedFragment. A recreated activity that finds that fragment by tag keeps its
 * case instead of reading the intent again. Child fragments report clicks through the implemented
 * callback interfaces, and the activity turns these into analytics actions and activities started
 * for result. onActivityResult then routes each request code to a refresh of the detail tab or of
 * the visible message list.
 */
package com.brarerix.android.ui.casemanagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.action.PlatformAction;
import com.brarerix.android.ui.analytics.screeninfo.ScreenInfoHelper;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowAction;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionActivity;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionHelper;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowFragment;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;

import java.util.Collections;
import java.util.List;

public class UniversalCaseDetailActivity extends AbstractTabPagerActivity implements
        UniversalCaseActionsFragment.Callbacks,
        UniversalCaseWorkflowFragment.UniversalWorkflowItemViewClickListener,
        AbstractInboundMessageListBulkActionFragment.InboundMessageBulkActionListener,
        AbstractInboundMessageListFragment.InboundMessageSelectionListener
{

    /**
     * Shared-memory key under which the caller supplies the UniversalCaseWithProfile; getScreenTag
     * and onActivityCreate both read it from the intent.
     */
    public static final String UniversalCaseWithProfileSharedId = "SMID:argUniversalCase:CaseWithProfile:UniversalCase:Activity";
    public static String ShouldRemoveMessageFromListSharedMemId;
    /**
     * Holds the case and the last tab position; setupTabs and onTabPositionChanged dereference it
     * without a null check, so onActivityCreate must have assigned it first.
     */
    private RetainedFragment mRetainedFragment;


    @Override
    protected Tag getScreenTag()
    {
        UniversalCaseWithProfile aCase = (UniversalCaseWithProfile) getSharedMemObjectFromIntent(UniversalCaseWithProfileSharedId);
        // Returns no screen tag when the intent carries no case.
        return (aCase == null) ? null : ScreenInfoHelper.getScreenInfoForUniversalCaseManagment(aCase.getUniversalCase());
    }

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.case_detail);
        FragmentManager fm = getSupportFragmentManager();
        // When the fragment is found by tag, the intent is not read again and the case already
        // stored in the fragment is kept.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("messageDetailRetainedNonUIFragment");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "messageDetailRetainedNonUIFragment").commit();
            UniversalCaseWithProfile universalCaseWithProfile = (UniversalCaseWithProfile) getSharedMemObjectFromIntent(UniversalCaseWithProfileSharedId);
            mRetainedFragment.setData(universalCaseWithProfile);
        }
    }

    @Override
    protected void setupTabs() {
        UniversalCaseWithProfile universalCaseWithProfile = mRetainedFragment.getUniversalCase();
        // Each tab receives an int key from getSharedMemory().setObject rather than the object
        // itself; the detail tab gets the whole case with profile, and the message tab only the
        // case id.
        Bundle messageArgs = new Bundle();
        messageArgs.putInt(UniversalCaseDetailFragment.UniversalCaseSharedMemId,
                getSharedMemory().setObject(universalCaseWithProfile));
        // The detail tab is added first, which is why getCaseDetailFragment reads pager position
        // 0.
        addNewTab(R.string.detail, R.drawable.tab_message, UniversalCaseDetailFragment.class, messageArgs);
        Bundle conversationArgs = new Bundle();
        conversationArgs.putInt("SMID:argStream:Stream:InboundMessagesList"
                , getSharedMemory().setObject(universalCaseWithProfile.getUniversalCase().getId()));
        addNewTab(R.string.title_associated_messages, R.drawable.tab_conversations, CaseInboundMessagesListFragment.class, conversationArgs);
    }

    @Override
    public void onTabPositionChanged(int newPosition) {
        mRetainedFragment.setCurrentTabPosition(newPosition);
    }

    @Override
    public void onUniversalCaseWorkflowItemViewClicked(UniversalCaseWorkflowAction workflowPropertyType, UniversalCase universalCase) {
        // Wraps the single case in a one-element list for the workflow intent builder; the result
        // returns under REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES and refreshes
        // the detail tab.
        Intent intent = IntentHelper.intentForWorkflowAction(this, Collections.singletonList(universalCase), workflowPropertyType, UniversalCaseWorkflowActionActivity.WorkflowActionMode.NORMAL_MODE);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES);
    }

    @Override
    public void onUniversalCaseWorkflowPropertiesItemViewClicked(UniversalCase universalCase) {
        // Logs the custom-properties action before opening the editor; its result refreshes the
        // detail tab the same way a workflow change does.
        notifyAction(PlatformAction.CustomProperties);
        Intent intent = IntentHelper.intentForCaseCustomProperties(this, universalCase);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_UNIVERSAL_CASE_CUSTOM_PROPERTIES);
    }

    @Override
    public void onPropertyUpdate() {
        // Calls the detail fragment without a null check, so position 0 must already hold an
        // instantiated detail fragment.
        getCaseDetailFragment().onWorkflowPropertiesUpdated();
    }

    @Override
    public void onCaseMessageAction(UniversalCase aCase, Integer messageType) {

    }

    @Override
    public void onCaseMessageAction(UniversalCase aCase, UniversalCaseActionType action) {
        // Only the macros action is handled here; every other action type passes through with no
        // effect.
        if (action == UniversalCaseActionType.UniversalCaseTypeMacros) {
            UniversalCaseWorkflowActionHelper.onWorkflowPropertySelected(this, UniversalCaseWorkflowAction.WorkFlowActionMacro, aCase);
        }
    }

    @Override
    public void onActionButtonTouched(UniversalCaseActionType actionType) {
        notifyAction(ActionHelper.getUniversalCaseAction(actionType));
    }

    @Override
    public void onCaseDeleted(UniversalCase aCase) {
        // Hands back RESULT_OK with a true flag under ShouldRemoveMessageFromListSharedMemId, then
        // closes this screen.
        Intent intent = new Intent();
        putExtraWithSharedMemKey(intent, ShouldRemoveMessageFromListSharedMemId, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onInboundMessageSelected(InboundMessage message) {
        // The result returns under REQUEST_CODE_OPEN_MESSAGE_DETAIL, where onActivityResult may
        // drop the opened message from the list.
        Intent intent = IntentHelper.intentForInboundMessageDetail(this, message);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, including those that would reach the default
        // branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_MESSAGE_WORKFLOW_PROPERTIES:
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES:
                    // Message-level property edits refresh only the message list, and only when it
                    // is the current tab; otherwise getMainFragment returns null and nothing
                    // happens.
                    CaseInboundMessagesListFragment messagesListFragment = getMainFragment();
                    if (messagesListFragment != null) {
                        messagesListFragment.validateMessagesAndRefresh();
                    }
                    break;
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES:
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_UNIVERSAL_CASE_CUSTOM_PROPERTIES:
                    UniversalCaseDetailFragment fragment = getCaseDetailFragment();
                    if (fragment != null) {
                        fragment.onWorkflowPropertiesUpdated();
                    }
                    break;
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL:
                    messagesListFragment = getMainFragment();
                    if (messagesListFragment != null) {
                        if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
                            // The child activity signals removal through shared memory, and the
                            // value defaults to false when data carries no flag; when true, the
                            // last selected message is removed before the list is re-validated.
                            Boolean shouldRemoveMessageFromList = getBooleanFromSharedMem(data, "SMID:argShouldRemoveMessageFromList:InboundMessage:Activity", false);
                            if (shouldRemoveMessageFromList) {
                                getMainFragment().removeLastSelectedMessageFromList();
                            }
                            getMainFragment().validateMessagesAndRefresh();
                        }
                        // After the local refresh the result is still handed to the inbound
                        // workflow helper together with the list fragment.
                        InboundWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
                    }
                    break;
                case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST:
                    // Returning from the macro list makes the detail tab fetch the case again
                    // through forceRefresh instead of only redrawing its current data.
                    UniversalCaseDetailFragment detailFragment = getCaseDetailFragment();
                    if (detailFragment != null) {
                        detailFragment.forceRefresh();
                    }
                    break;
                default:
                    // Any other code goes to the inbound workflow helper, which receives null when
                    // the message tab is not the current one.
                    InboundWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
                    break;
            }
        }

    }

    private UniversalCaseDetailFragment getCaseDetailFragment() {
        // Position 0 is the detail tab because setupTabs adds it first; the cast would throw
        // ClassCastException if that order changed.
        Fragment detailFragment = getTabPagerAdapter().getFragmentAtPosition(0);
        return (UniversalCaseDetailFragment) detailFragment;

    }

    private CaseInboundMessagesListFragment getMainFragment() {
        // Narrows the visible list fragment to the case message list, and returns null whenever
        // the current tab is not an inbound message list.
        return (CaseInboundMessagesListFragment) getVisibleInboundListFragment();
    }

    private AbstractInboundMessageListFragment getVisibleInboundListFragment() {
        AbstractInboundMessageListFragment listFragment = null;
        // The adapter can be null before the tabs exist, in which case no fragment is returned.
        if (getTabPagerAdapter() == null) {
            return null;
        }
        Fragment currentFragment = getTabPagerAdapter().getCurrentInflatedFragment();
        if (currentFragment != null && currentFragment instanceof AbstractInboundMessageListFragment) {
            listFragment = (AbstractInboundMessageListFragment) currentFragment;
        }
        return listFragment;
    }

    @Override
    public void onWorkflowPropertySelected(InboundMessageWorkflowAction workflowPropertyType, List<InboundMessage> selectedItems) {
        // Bulk actions are logged for analytics before being handed to the helper, while
        // single-message actions from onWorkflowActionClicked are not logged.
        notifyAction(ActionHelper.getInboundBulkAction(workflowPropertyType));
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, workflowPropertyType, selectedItems);
    }

    @Override
    public void onWorkflowActionClicked(InboundMessage message, InboundMessageWorkflowAction action) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, action, message);
    }

    /**
     * Non-UI fragment carrying the case, through its base class, plus the tab index reported by
     * onTabPositionChanged.
     */
    public static class RetainedFragment extends UniversalCaseRetainedFragment<UniversalCaseWithProfile> {
        private int mCurrentTabPosition;

        public int getCurrentTabPosition() {
            return mCurrentTabPosition;
        }

        public void setCurrentTabPosition(int currentTabPosition) {
            mCurrentTabPosition = currentTabPosition;
        }

    }
}
