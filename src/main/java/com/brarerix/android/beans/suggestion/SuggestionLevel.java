/*
 * Five suggestion levels, each with a display label and a priority from MANDATORY at 50 down to
 * AVAILABLE at 10. A shared map holds every level with its label, sorted by priority.
 */
package com.brarerix.android.beans.suggestion;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

public enum SuggestionLevel {

    MANDATORY("Mandatory", 50), STRONGLY_RECOMMENDED("Strongly Recommended", 40), RECOMMENDED("Recommended", 30), SUGGESTED("Suggested", 20), AVAILABLE("Available",
            10);

    private final String displayName;
    private final int priority;
    /**
     * Sorted by priority ascending, so iteration runs from AVAILABLE to MANDATORY. Two levels with
     * equal priority would count as one key.
     */
    private static final SortedMap<SuggestionLevel, String> PRIORITY_SORTED_LEVELS = new TreeMap<>(new Comparator<SuggestionLevel>() {
        @Override
        public int compare(SuggestionLevel o1, SuggestionLevel o2) {
            return Integer.valueOf(o1.getPriority()).compareTo(Integer.valueOf(o2.getPriority()));
        }
    });

    static {
        SuggestionLevel[] suggestionLevels = values();
        for (SuggestionLevel level : suggestionLevels) {
            PRIORITY_SORTED_LEVELS.put(level, level.getDisplayName());
        }
    }

    SuggestionLevel(String displayName, int priority) { this.displayName = displayName; this.priority = priority; }

    public String getDisplayName() { return this.displayName; }

    public int getPriority() { return this.priority; }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static SortedMap<SuggestionLevel, String> getPrioritySortedLevels() { return PRIORITY_SORTED_LEVELS; }
}
