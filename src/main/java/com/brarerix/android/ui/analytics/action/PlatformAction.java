/*
 * Analytics action constants for channel-neutral message operations, inbound workflow steps and
 * their bulk variants, each wrapping the string resource id returned by getNameResource.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum PlatformAction implements Action {
    Archive(R.string.archive_a),
    Unarchive(R.string.unarchive_a),
    /**
     * Delete and Translate use the same resources as OutboundAction's Delete and Translate, so
     * only the enum type tells them apart.
     */
    Delete(R.string.delete_a),
    Translate(R.string.translate_a),

    // Inbound workflow
    Status(R.string.status_a),
    Assign(R.string.assign_a),
    Queues(R.string.queues_a),

    Comment(R.string.comment_a),

    CustomProperties(R.string.custom_properties_a),
    AudienceTargeting(R.string.audience_targeting_a),
    AudienceGating(R.string.audience_gating_a),

    // Bulk actions
    BulkActionArchive(R.string.bulk_archive_a),
    BulkActionStatus(R.string.bulk_status_a),
    BulkActionAssign(R.string.bulk_assign_a),
    BulkActionQueues(R.string.bulk_queues_a),
    BulkActionMacros(R.string.bulk_macros_a);

    private int mActionName;

    PlatformAction(int resId){
        mActionName = resId;
    }

    @Override
    public int getNameResource() {
        return mActionName;
    }

    @Override
    public String getName() {
        return "";
    }

}
