/*
 * Holds one page of planner search results: a start offset, a total hit count, items grouped by
 * day as DayGroup objects, and a flat messages list.
 */
package com.brarerix.android.beans.planner;

import java.util.ArrayList;
import java.util.List;

public class PlannerSearchResponse {
    private Long start;
    private Long totalFound;

    public List<DayGroup> getDayGroups() {
        return dayGroups;
    }

    public void setDayGroups(List<DayGroup> dayGroups) {
        this.dayGroups = dayGroups;
    }

    /**
     * Starts as an empty list, so getDayGroups is non-null until setDayGroups is given null. The
     * messages list below starts null instead.
     */
    private List<DayGroup> dayGroups = new ArrayList<>();
    private List<PlannerMessage> messages;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getTotalFound() {
        return totalFound;
    }

    public void setTotalFound(Long totalFound) {
        this.totalFound = totalFound;
    }

    public List<PlannerMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<PlannerMessage> messages) {
        this.messages = messages;
    }
}
