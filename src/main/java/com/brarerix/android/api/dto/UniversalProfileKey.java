/*
 * A plain mutable holder for three strings: an sn type, an sn user id and an sn user screen name.
 * Each stays null until its setter is called after the no-argument constructor.
 */
package com.brarerix.android.api.dto;

public class UniversalProfileKey {

    private String snType;
    private String snUserId;
    private String snUserScreenName;

    public UniversalProfileKey() {
    }

    public String getSnType() {
        return snType;
    }

    public String getSnUserId() {
        return snUserId;
    }

    public String getSnUserScreenName() {
        return snUserScreenName;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    public void setSnUserId(String snUserId) {
        this.snUserId = snUserId;
    }

    public void setSnUserScreenName(String snUserScreenName) {
        this.snUserScreenName = snUserScreenName;
    }
}
