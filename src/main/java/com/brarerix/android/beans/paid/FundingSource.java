package com.brarerix.android.beans.paid;

/**
 * A budget that paid initiatives draw on (a client resource; a paid initiative names it by budgetId).
 */
public class FundingSource {

    /**
     * Id is a string, so compare it with equals rather than ==.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
