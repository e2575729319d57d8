/*
 * A tag is named either by a literal string or by a string resource id. Utils.getTag turns either
 * into the text that screen paths are built from, preferring the literal name.
 */
package com.brarerix.truffle.bean;

import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

public interface Tag {

    public String getName();

    public int getNameResource();


    static class Utils {

        /**
         * Returns null for a null tag; the resource string is used whenever isNotEmpty rejects the
         * name.
         */
        public static String getTag(Tag screenTag) {
            if (screenTag != null) {
                if (TextUtils.isNotEmpty(screenTag.getName())) {
                    return screenTag.getName();
                } else {
                    return ResourceUtils.stringFromResource(screenTag.getNameResource());
                }
            }
            return null;
        }
    }
}
