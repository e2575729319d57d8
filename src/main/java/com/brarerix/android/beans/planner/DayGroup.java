package com.brarerix.android.beans.planner;

import com.brarerix.android.api.util.DateDeserializerHelper;

import java.util.Date;
import java.util.List;

//* dayOfMonth - a string of form yyyyMMdd.
//* messages - the list of messages in this day group.
//* totalCount - Backend count of number of messages on this day.

public class DayGroup {
    /**
     * Kept as the raw yyyyMMdd string, for example "20240315"; it is parsed only when read.
     */
    private String dayOfMonth;
    private List<PlannerMessage> messages;
    /**
     * Count reported by the backend for the whole day; it can be larger than the number of
     * messages held here.
     */
    private long totalCount;

    /**
     * Parses on every call; what comes back for a null or malformed string depends on
     * DateDeserializerHelper.
     */
    public Date getDayOfMonth() {
        return DateDeserializerHelper.parseDate(this.dayOfMonth, "yyyyMMdd");
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public List<PlannerMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<PlannerMessage> messages) {
        this.messages = messages;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
