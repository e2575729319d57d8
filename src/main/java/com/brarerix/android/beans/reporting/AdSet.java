/*
 * Plain mutable bean for an ad set, holding its name and a paid initiative id, both as strings
 * with no validation.
 */
package com.brarerix.android.beans.reporting;

public class AdSet {
    private String name;
    private String paidInitiativeId;

    public String getPaidInitiativeId() {
        return paidInitiativeId;
    }

    public void setPaidInitiativeId(String paidInitiativeId) {
        this.paidInitiativeId = paidInitiativeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
