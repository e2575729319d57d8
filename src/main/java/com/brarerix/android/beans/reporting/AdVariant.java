/*
 * Plain mutable bean for an ad variant, with the same two string fields as AdSet, its name and
 * paid initiative id.
 */
package com.brarerix.android.beans.reporting;

public class AdVariant {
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
