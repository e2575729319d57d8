/*
 * Enumerates the kinds of update a workflow action can perform and, for some, an icon drawable
 * resource. String names coming from elsewhere become constants through getWorkflowUpdateAction,
 * which falls back to UNKNOWN instead of throwing.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.R;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

public enum WorkflowUpdateAction {

    ADD_PARTNER_QUEUE(R.drawable.macro_desc_queues),
    REMOVE_PARTNER_QUEUE(R.drawable.macro_desc_queues),
    SYNC_PARTNER_QUEUES(R.drawable.macro_desc_queues),

    ADD_CLIENT_QUEUE(R.drawable.macro_desc_queues),
    REMOVE_CLIENT_QUEUE(R.drawable.macro_desc_queues),
    SYNC_CLIENT_QUEUES(R.drawable.macro_desc_queues),

    ASSIGNMENT(R.drawable.macro_desc_assign),
    PRIORITY(R.drawable.macro_desc_priority),
    STATUS(R.drawable.macro_desc_status),
    /**
     * Constants written without an argument, starting here, go through the no-arg constructor and
     * so carry -1 as their icon id.
     */
    SYNC_NOTIFY_USERS,
    ADD_NOTIFY_USERS,
    SYNC_CLIENT_CUSTOM_PROPERTIES,
    ADD_CLIENT_CUSTOM_PROPERTIES,
    SYNC_PARTNER_CUSTOM_PROPERTIES,
    ADD_PARTNER_CUSTOM_PROPERTIES,


    SYNC_TAGS(R.drawable.macro_desc_tags),
    ADD_TAGS(R.drawable.macro_desc_tags),
    DESCRIPTION(R.drawable.macro_description_source_file),
    ADD_PARTNER_COMMENT(R.drawable.macro_desc_globe),
    ADD_CLIENT_COMMENT,
    ADD_COMMENT,
    SET_CLIENT_COMMENTS,
    SET_PARTNER_COMMENTS,
    SENTIMENT,
    SPAM(R.drawable.macro_desc_spam),
    ARCHIVE(R.drawable.macro_desc_archive),
    DELETE,
    HIDE(R.drawable.macro_desc_hide),


    PUBLISH,
    SCHEDULE,
    LIKE,
    FAVORITE,




    REMOVE_PARTNER_CUSTOM_PROPERTIES,
    REMOVE_CLIENT_CUSTOM_PROPERTIES,

    SYNC_SELECTIVE_PARTNER_CUSTOM_PROPERTIES,
    SYNC_SELECTIVE_CLIENT_CUSTOM_PROPERTIES,

    SAM_ADD_CAMPAIGNS,
    SAM_REMOVE_CAMPAIGNS,
    SAM_ADD_TAGS,
    SAM_REMOVE_TAGS,
    SAM_SET_RESTRICTED,
    SAM_SET_AVAILABLE_AFTER_TIME,
    SAM_SET_EXPIRATION_TIME,
    SAM_DELETE,
    SAM_SET_ASSET_STATUS,

    EXECUTE_RULE,

    CASE_ADD_QUEUE,
    CASE_REMOVE_QUEUE,
    CASE_ARCHIVE,
    CASE_DELETE,
    CASE_DUE_DATE,
    CASE_ASSIGNMENT,

    STOPPED_PROCESSING_BY_USER,
    PROFILE_ADD_TO_PARTNER_PROFILE_LIST,
    PROFILE_ADD_TAG,
    UNKNOWN;


    /**
     * Drawable resource id shown for the action; a value of -1 means the constant was declared
     * without an icon.
     */
    private final int imgResourceId;

    WorkflowUpdateAction() {
        this(-1);
    }

    WorkflowUpdateAction(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public int getImgResourceId(){
        return imgResourceId;
    }


    /**
     * Maps a name to its constant by exact, case-sensitive match: "SPAM" gives SPAM, while "spam",
     * an unlisted name or null makes Enum.valueOf throw, and that exception is caught and logged.
     */
    public static WorkflowUpdateAction getWorkflowUpdateAction(String workflowUpdateActionStr) {
        WorkflowUpdateAction workflowUpdateAction = null;
        try {
            workflowUpdateAction = Enum.valueOf(WorkflowUpdateAction.class, workflowUpdateActionStr);
        } catch (Exception ex) {
            Logger logger = Truffle.getLogger(WorkflowUpdateAction.class);
            logger.LOGE("ERR: fieldType - " + workflowUpdateActionStr + "\t" + ex.getMessage());
        }
        // The variable is still null only after a failed lookup, so any unparseable input,
        // including null, ends up as UNKNOWN and the method never returns null.
        if(workflowUpdateAction == null){
            workflowUpdateAction = WorkflowUpdateAction.UNKNOWN;
        }
        return workflowUpdateAction;
    }

}
