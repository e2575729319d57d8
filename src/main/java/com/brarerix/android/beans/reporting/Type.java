/*
 * A two-value marker, STANDARD or CUSTOM, with no fields or behaviour of its own.
 */
package com.brarerix.android.beans.reporting;

public enum Type {
    STANDARD,CUSTOM
}
