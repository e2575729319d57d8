/*
 * Lists the six actions offered for a suggestion, each carrying the label shown on its action
 * button.
 */
package com.brarerix.android.ui.common.suggestion;

public enum SuggestionActionType {

    EDIT("Edit"),
    PUBLISH("Publish"),
    SUBSCRIBE("Subscribe"),
    UNSUBSCRIBE("Unsubscribe"),
    IGNORE("Ignore"),
    DELETE("Delete");

    private String mDisplayName;
    SuggestionActionType(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
