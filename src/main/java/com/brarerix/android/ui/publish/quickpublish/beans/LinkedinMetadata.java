/*
 * Holds a LinkedIn post visibility alongside the simple text fields, stored as an enum parsed
 * leniently from either of its two string forms.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;

public class LinkedinMetadata extends SimpleTextMetadata {
    private Visibility mVisibility = Visibility.PUBLIC;

    public static final String LKP_VISIBILITY = "LKP_VISIBILITY";

    public LinkedinMetadata(ChannelType channelType) {
        super(channelType);
    }

    public Visibility getVisibility() {
        return mVisibility == null ? Visibility.PUBLIC : mVisibility;
    }

    public void setVisibility(String visibility) {
        // Accepts either the name or the display name, e.g. "connections-only" and "Connections"
        // both give CONNECTIONS, while null or "friends" match nothing and reset to PUBLIC.
        for (Visibility visibilityOption : Visibility.values()) {
            if (visibilityOption.getName().equals(visibility) || visibilityOption.getDisplayName().equals(visibility)) {
                mVisibility = visibilityOption;
                return;
            }
        }
        mVisibility = Visibility.PUBLIC;
    }

    public static enum Visibility {
        PUBLIC("Public", "anyone"),
        CONNECTIONS("Connections", "connections-only");

        private String mDisplayName;
        private String mName;

        /**
         * The first argument is the display name and the second the name, so PUBLIC shows "Public"
         * but is named "anyone".
         */
        private Visibility(String displayName, String name) {
            mDisplayName = displayName;
            mName = name;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getName() {
            return mName;
        }
    }
}
