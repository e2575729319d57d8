/*
 * Analytics action constants for edits, scheduling changes, approvals and translation of outgoing
 * messages, each wrapping a string resource id for its name; getName gives no per-constant name.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum OutboundAction implements Action {

    Edit(R.string.edit_a),
    Delete(R.string.delete_a),
    Reschedule(R.string.reschedule_a),
    Recall(R.string.recall_a),
    Approve(R.string.approve_a),
    Reject(R.string.reject_a),
    EditApprove(R.string.edit_approve_a),
    Republish(R.string.republish_a),
    Translate(R.string.translate_a);

    private int mActionName;

    OutboundAction(int resId){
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
