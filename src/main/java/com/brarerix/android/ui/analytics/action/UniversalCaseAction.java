/*
 * Analytics action constants for case operations, reached through
 * ActionHelper.getUniversalCaseAction, each wrapping a name resource id.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum UniversalCaseAction implements Action{
    Subscribe(R.string.subscribe_a),
    Unsubscribe(R.string.unsubscribe_a),
    Edit(R.string.edit_a),
    Archive(R.string.archive_a),
    Unarchive(R.string.unarchive_a),
    Delete(R.string.delete_a),
    AddReminder(R.string.add_reminder_a),
    Macros(R.string.macros_a);

    private int mActionName;

    UniversalCaseAction(int resId){
        mActionName = resId;
    }

    @Override
    public int getNameResource() {
        return mActionName;
    }

    @Override
    public String getName() {
        // Returns null where the sibling action enums return an empty string; the name is
        // available only through getNameResource.
        return null;
    }
}
