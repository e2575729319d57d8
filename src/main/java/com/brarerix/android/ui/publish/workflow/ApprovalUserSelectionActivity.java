/*
 * Hosts ApprovalUserSelectionFragment in a single pane and returns the picked approver to the
 * caller. The Approval passed under SelectedApprovalSharedMemId supplies the current approver id,
 * which is handed to the fragment through shared memory. When the fragment reports a user, that
 * user is put into the result intent under UpdatedApproverUserIdSharedMemId and the activity
 * finishes with RESULT_OK.
 */
package com.brarerix.android.ui.publish.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class ApprovalUserSelectionActivity
        extends
        SinglePaneActivity
        implements
        ApprovalUserSelectionFragment.Callbacks,
        BaseItemSelectionFragment.Callbacks {

    public static final String UpdatedApproverUserIdSharedMemId = "SMID:updatedApproverUserId:Publishing:ApproverUserSelection:Activity";
    public static final String SelectedApprovalSharedMemId = "SMID:argSelectedApproval:Publishing:ApproverUserSelection:Activity";

    /* (non-Javadoc)
     * @see com.brarerix.truffle.core.activity.SinglePaneActivity#getScreenTag()
     */
    @Override
    protected Tag getScreenTag() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brarerix.truffle.core.activity.SinglePaneActivity#onCreatePane()
     */
    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.approver_user);
        Bundle args = new Bundle();
        // Without that extra, or with a null Approval, the fragment gets no ArgSelectedUserId and
        // starts with no approver marked.
        if (intentHasExtra(SelectedApprovalSharedMemId)) {
            Approval approval = (Approval) getSharedMemObjectFromIntent(SelectedApprovalSharedMemId);
            if (approval != null) {
                Long approverUserId = approval.getApproverUserId();
                // The argument holds the int handle returned by setObject, not the id itself; the
                // fragment reads the Long back under ArgSelectedUserId.
                args.putInt(ApprovalUserSelectionFragment.ArgSelectedUserId, getSharedMemory().setObject(approverUserId));
            }
        }
        Fragment fr = new ApprovalUserSelectionFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Only ApprovalUserSelectionFragment.Callbacks ends this screen; this callback does nothing.
     */
    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object result) {
        // no implementation required
    }

    @Override
    public void onApprovalUserSelected(User approvalUser) {
        Intent intent = new Intent();
        // Stores the whole User object, not just its id, under UpdatedApproverUserIdSharedMemId
        // before finishing.
        putExtraWithSharedMemKey(intent, UpdatedApproverUserIdSharedMemId, approvalUser);
        setResult(RESULT_OK, intent);
        finish();
    }
}
