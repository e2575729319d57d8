/*
 * Public-field message position; its primitive coordinates default to zero and are never null.
 */
package com.brarerix.android.beans;

import java.util.Map;

public class MessageLocation {

    public double lon;

    public double lat;

    public String text;

    public Map<String, String> additional;

}
