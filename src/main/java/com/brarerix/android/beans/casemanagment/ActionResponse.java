package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;

/**
 * Result of a case action.
 */
public class ActionResponse implements Serializable {

    private Boolean success;

    /**
     * May return null. Unboxing it in a condition then throws NullPointerException.
     */
    public Boolean isSuccess() {
        return success;
    }

}
