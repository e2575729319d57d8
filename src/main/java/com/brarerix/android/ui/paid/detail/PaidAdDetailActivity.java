/*
 * Single-pane screen that shows the detail of one ad approval task. It reads the task from the
 * intent's shared memory and stores it again in shared memory under a new id. That int id is
 * passed to PaidAdDetailFragment under "SMID:argStream:Detail:Paid:Fragment".
 */
package com.brarerix.android.ui.paid.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class PaidAdDetailActivity extends SinglePaneActivity {

    public static final String DetailSharedMemId = "SMID:argStream:Detail:Paid:Activity";
    public static final String EXTRA_AD_APPROVAL_TASK_ID = "adApprovalTaskId";

    @Override
    protected Fragment onCreatePane() {
        Bundle arguments = new Bundle();
        AdApprovalTask approvalTask =
                (AdApprovalTask) getSharedMemObjectFromIntent(DetailSharedMemId);

        // The task is stored even when it is null; in that case the title is not set.
        arguments.putInt("SMID:argStream:Detail:Paid:Fragment", getSharedMemory().setObject(approvalTask));

        if (approvalTask != null)
            setActivityTitle("Approval");

        PaidAdDetailFragment fragment = new PaidAdDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }
}
