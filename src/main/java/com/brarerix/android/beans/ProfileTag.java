/*
 * Public-field record pairing a tag name with its icon URL.
 */
package com.brarerix.android.beans;

public class ProfileTag {

    public String iconUrl;

    public String tagName;
}
