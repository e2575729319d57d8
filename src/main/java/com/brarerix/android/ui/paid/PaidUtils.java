/*
 * Helpers shared by the paid-ad approval screens. They build the request body for acting on an
 * approval task, and they decide whether the logged-in user may act on a task or wrote it.
 * isApprover compares the task's assignee with either the user's cached approval queues or the
 * user id from BootstrapUtil. isAuthor reads the owning user id from one of three concrete ad
 * entity classes. PaidActionType and Callback let a screen report which approve, reject or recall
 * action was carried out.
 */
package com.brarerix.android.ui.paid;

import com.brarerix.android.beans.paid.AdApprovalInfoList;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.AdEntity;
import com.brarerix.android.beans.paid.AdSet;
import com.brarerix.android.beans.paid.AdVariant;
import com.brarerix.android.beans.paid.AssigneeType;
import com.brarerix.android.beans.paid.NewAdApprovalDTO;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.beans.paid.TaskStatus;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PaidUtils {


    /**
     * The three actions a user can take on an approval task; passed back through Callback once an
     * action completes.
     */
    public enum PaidActionType {
        APPROVE,
        REJECT,
        RECALL
    }

    public interface Callback {
        void onActionPerformed(PaidActionType action);
    }

    /**
     * Wraps exactly one task in the DTO list, so each request acts on a single task. The task
     * version is sent along with its id and entity type, and the same comment applies to the whole
     * request.
     */
    public static NewAdApprovalDTO getAdApprovalDto(AdApprovalTask response, String comment) {
        List<AdApprovalInfoList> adApprovalInfoLists = new ArrayList<>();
        NewAdApprovalDTO newAdApprovalDTO = new NewAdApprovalDTO();
        AdApprovalInfoList adApprovalInfoList = new AdApprovalInfoList();
        adApprovalInfoList.setEntityType(response.getAdEntity().getEntityType());
        adApprovalInfoList.setApprovalTaskId(response.getId());
        adApprovalInfoList.setApprovalTaskVersion(response.getVersion());
        adApprovalInfoLists.add(adApprovalInfoList);
        newAdApprovalDTO.setAdApprovalInfoList(adApprovalInfoLists);
        newAdApprovalDTO.setComment(comment);
        return newAdApprovalDTO;
    }

    /**
     * Returns false for any task already in a terminal status (approved, rejected or cancelled),
     * whoever it is assigned to.
     */
    public static boolean isApprover(AdApprovalTask approvalTask) {
        boolean approver = false;
        TaskStatus taskStatus = approvalTask.getCurrentStatus();
        if (taskStatus.equals(TaskStatus.APPROVED) || taskStatus.equals(TaskStatus.REJECTED) || taskStatus.equals(TaskStatus.CANCELLED)) {
            approver = false;
        } else {
            AssigneeType assigneeType = approvalTask.getAssigneeType();
            if (assigneeType == AssigneeType.APPROVAL_QUEUE) {
                // Queues come from temporary storage under the key "ApprovalQueue"; if that list
                // is absent or empty the user is treated as not an approver.
                List<ApprovalQueue> approvalQueues = (List<ApprovalQueue>) LocalStore.getObjectFromTemporaryStorage("ApprovalQueue");
                if (!CollectionUtils.isEmpty(approvalQueues)) {
                    approver = false;
                    // Matches when any cached queue id equals the task's assignee id; with queues
                    // 4 and 9 cached and assignee 9, the result is true. The loop does not stop
                    // early, but later misses never reset the flag.
                    for (ApprovalQueue approvalQueue : approvalQueues) {
                        if (approvalQueue.getQueueId().equals(approvalTask.getAssigneeId()))
                            approver = true;
                    }
                }
            } else if (assigneeType == AssigneeType.USER) {
                // For user assignment, the assignee id must equal the logged-in user id; any other
                // assignee type leaves the result false.
                approver = approvalTask.getAssigneeId().equals(BootstrapUtil.getLoggedInUserId());
            }
        }
        return approver;
    }

    /**
     * The entity class is matched exactly, so a subclass of one of the three types is not
     * recognised. For such an entity, or one of any other type, userId stays null and is compared
     * as null.
     */
    public static boolean isAuthor(AdApprovalTask approvalTask) {
        AdEntity adEntity = approvalTask.getAdEntity();
        Long userId = null;
        if (adEntity.getClass().equals(PaidInitiative.class) ) {
            userId = ((PaidInitiative) adEntity).getUserId();
        } else if (adEntity.getClass().equals(AdSet.class) ) {
            userId = ((AdSet) adEntity).getUserId();
        } else if (adEntity.getClass().equals(AdVariant.class) ) {
            userId = ((AdVariant) adEntity).getUserId();
        }
        return BootstrapUtil.getLoggedInUserId().equals(userId);
    }
}
