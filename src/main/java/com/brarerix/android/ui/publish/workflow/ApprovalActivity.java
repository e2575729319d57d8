/*
 * Hosts ApprovalFragment in a single pane and lets it choose an approval, an approval path and an
 * approver user. Objects travel between activities as integer ids into shared memory rather than
 * as the objects themselves. The incoming PublishingData is read from the intent, stored again,
 * and its new id goes into the fragment's arguments. Fragment callbacks either finish this
 * activity with the chosen Approval as its result, or start a child selection activity for a
 * result. The id that comes back is resolved to its object and passed on to the fragment. The key
 * strings must match the ones the child activities and callers use.
 */
package com.brarerix.android.ui.publish.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ApprovalActivity extends SinglePaneActivity implements ApprovalFragment.Callbacks{

    /**
     * Intent extra key under which the caller passes the PublishingData.
     */
    public static final String PublishingDataSharedMemId = "SMID:argPublishingData:Publishing:ApprovalSelection:Activity";
    /**
     * Result extra key under which the caller reads back the chosen Approval.
     */
    public static final String UpdatedApprovalSharedMemId = "SMID:updatedApproval:Publishing:ApprovalSelection:Activity";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.approval);

        Bundle bundle = new Bundle();

        // Without this extra the fragment gets an empty argument bundle.
        if(intentHasExtra(PublishingDataSharedMemId)){
            PublishingData data = (PublishingData) getSharedMemObjectFromIntent(PublishingDataSharedMemId);
            // setObject returns an int id, and the fragment reads that id back under this key.
            bundle.putInt("SMID:argPublishingData:Publishing:ApprovalSelection", getSharedMemory().setObject(data));
        }

        Fragment frag = new ApprovalFragment();
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onApprovalSelected(Approval selectedApproval) {
        Intent intent = new Intent();
        putExtraWithSharedMemKey(intent, UpdatedApprovalSharedMemId, selectedApproval);
        // RESULT_OK together with the extra lets the caller find the chosen Approval under
        // UpdatedApprovalSharedMemId.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onShowApprovalPaths(PublishingData publishingData) {
        Intent intent = new Intent(this, ApprovalPathSelectionActivity.class);
        putExtraWithSharedMemKey(intent, "SMID:argPublishingData:Publishing:ApprovalPathSelection:Activity", publishingData);
        // The request code tells onActivityResult which child answered, and so which key and type
        // to read.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_PATHS);
    }

    @Override
    public void onShowApproverUsers(Approval selectedApproval) {
        Intent intent = new Intent(this, ApprovalUserSelectionActivity.class);
        putExtraWithSharedMemKey(intent, "SMID:argSelectedApproval:Publishing:ApproverUserSelection:Activity", selectedApproval);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVER_USERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        switch(requestCode){
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVER_USERS:
                if(resultCode == RESULT_OK){
                    // Bundle.getInt returns 0 when the key is missing, and that 0 is then looked
                    // up in shared memory.
                    Integer approverUserSharedMemId = intentData.getExtras().getInt("SMID:updatedApproverUserId:Publishing:ApproverUserSelection:Activity");
                    User approverUser = (User) getSharedMemory().getObject(approverUserSharedMemId);
                    getMainFragment().onApprovalUserSelected(approverUser);
                }

                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_PATHS:
                if(resultCode == RESULT_OK){
                    Integer approvalPathSharedMemId = intentData.getExtras().getInt("SMID:updatedApprovalPath:Publishing:ApprovalPathSelection:Activity");
                    ApprovalPath approvalPath = (ApprovalPath)getSharedMemory().getObject(approvalPathSharedMemId);
                    // Results other than RESULT_OK, such as a cancelled child, leave the fragment
                    // unchanged.
                    getMainFragment().onApprovalPathSelected(approvalPath);
                }

                break;
        }
    }

    private ApprovalFragment getMainFragment() {
        // The cast holds because onCreatePane always creates an ApprovalFragment.
        return (ApprovalFragment)getFragment();
    }


}
