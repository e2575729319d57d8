/*
 * The scopes an asset can be shared at, used by AssetShareConfig.
 */
package com.brarerix.android.beans.sam;

public enum ShareLevel {
    GLOBAL,
    CLIENT,
    USER,
    CLIENT_GROUP,
    USER_GROUP
}
