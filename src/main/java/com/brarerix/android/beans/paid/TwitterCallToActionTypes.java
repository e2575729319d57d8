/*
 * Two Twitter call-to-action choices, each pairing a display label with a TwitterCallToActionType.
 * A static block indexes every constant under both its name and its label in one read-only map, so
 * getCallToAction accepts either form.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public enum TwitterCallToActionTypes {
    WATCH_NOW("Watch Now", TwitterCallToActionType.WATCH_NOW),
    VISIT_SITE("Visit Site", TwitterCallToActionType.VISIT_SITE);

    private static final Map<String, TwitterCallToActionTypes> NAME_TO_CALL_TO_ACTION;
    static {
        final Map<String, TwitterCallToActionTypes> map = Maps.newHashMap();
        for (final TwitterCallToActionTypes cta : TwitterCallToActionTypes.values()) {
            map.put(cta.name(), cta);
            // Both keys point to the same constant, so "VISIT_SITE" and "Visit Site" both give
            // VISIT_SITE; lookup is case-sensitive, so "visit site" gives null.
            map.put(cta.getLabel(), cta);
        }
        NAME_TO_CALL_TO_ACTION = Collections.unmodifiableMap(map);
    }

    private String label;
    private TwitterCallToActionType twitterCallToActionType;

    public String getLabel() {
        return label;
    }

    public TwitterCallToActionType getTwitterCallToActionType() {
        return twitterCallToActionType;
    }

    public static TwitterCallToActionTypes getCallToAction(final String name) {
        return NAME_TO_CALL_TO_ACTION.get(name);
    }

    private TwitterCallToActionTypes(final String label, final TwitterCallToActionType callToActionType) {
        this.label = label;
        this.twitterCallToActionType = callToActionType;
    }

    public static Set<String> names() {
        // Builds a new set on each call, holding constant names only and not labels.
        final Set<String> twitterCTAList = Sets.newHashSet();
        for (final TwitterCallToActionTypes cta : values()) {
            twitterCTAList.add(cta.name());
        }
        return twitterCTAList;
    }

}
