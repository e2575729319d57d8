/*
 * Public-field place record; its boxed Double coordinates may be null.
 */
package com.brarerix.android.beans;

public class GeoLocation {

    public String city;

    public String state;

    public String country;

    public Double longitude;

    public Double latitude;
}
