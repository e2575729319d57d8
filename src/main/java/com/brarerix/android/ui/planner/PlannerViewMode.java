package com.brarerix.android.ui.planner;

/**
 * How the planner shows its days: a month at a time (a few messages a day, "N More" to fetch the rest) or a week at a
 * time (each day fetched whole).
 */
public enum PlannerViewMode {
    /**
     * Each constant decides how much of a day is fetched at once.
     */
    MONTH_VIEW, WEEK_VIEW
}
