/*
 * Gson-mapped bean holding a timezone's offset, name and country, each a nullable field set and
 * read through a plain getter and setter.
 */
package com.brarerix.android.beans.paid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimezoneDetail {

    @Expose
    @SerializedName("offset")
    private Integer offset;
    @Expose
    @SerializedName("timezoneName")
    private String timezoneName;
    @Expose
    @SerializedName("country")
    private String country;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
