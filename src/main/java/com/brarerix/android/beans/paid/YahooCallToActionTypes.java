/*
 * Lists the fourteen call-to-action kinds, each carrying a display label in title case, such as
 * "Signup" for SIGNUP. Callers read the label for display or use names() to get the set of
 * constant names.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Sets;

import java.util.Set;

public enum  YahooCallToActionTypes {
    PLAY                ("Play"),
    BUY                 ("Buy"),
    SHOP                ("Shop"),
    SIGNUP              ("Signup"),
    REGISTER            ("Register"),
    BOOK                ("Book"),
    TRY                 ("Try"),
    LAUNCH              ("Launch"),
    WATCH               ("Watch"),
    LEARN               ("Learn"),
    READ                ("Read"),
    GET                 ("Get"),
    INSTALL             ("Install"),
    DOWNLOAD            ("Download");


    private String label;

    public String getLabel() {
        return label;
    }

    private YahooCallToActionTypes(String label)
    {
        this.label = label;
    }

    /**
     * Builds a fresh mutable HashSet on every call from name(), not getLabel(), so it holds
     * "SIGNUP" and not "Signup"; iteration order is not the declaration order.
     */
    public static Set<String> names() {
        Set<String> yahooCTAList = Sets.newHashSet();

        for (YahooCallToActionTypes cta : YahooCallToActionTypes.values()) {
            yahooCTAList.add(cta.name());
        }

        return yahooCTAList;
    }
}
