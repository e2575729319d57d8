/*
 * Builds a NameValueField from a dashboard name and id, passed to its constructor name first.
 */
package com.brarerix.android.beans.properties;

import com.brarerix.truffle.bean.NameValueField;

public class NameValueFieldHelper {

    public static NameValueField createNameValueField(final String dashboardName, final String dashboardId) {
        return new NameValueField(dashboardName, dashboardId);
    }
}
