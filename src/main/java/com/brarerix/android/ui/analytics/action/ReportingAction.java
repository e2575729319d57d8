/*
 * Analytics action constants for drill-down and pagination moves in reports, each wrapping the
 * string resource id that getNameResource returns.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum ReportingAction implements Action {
    Drill_Down_Previous(R.string.drill_action_previous_a),
    Drill_Down_Next(R.string.drill_action_next_a),
    Pagination_Next(R.string.pagination_next_a),
    Pagination_Previous(R.string.pagination_previous_a);

    private int mActionName;

    ReportingAction(int resId){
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
