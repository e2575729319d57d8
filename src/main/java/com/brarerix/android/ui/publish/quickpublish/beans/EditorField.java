/*
 * Enumerates three editor field identifiers for author, venue and user selection.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

public enum EditorField {

    LinkedInAuthor,
    FoursquareVenue,
    InstagramUser

}
