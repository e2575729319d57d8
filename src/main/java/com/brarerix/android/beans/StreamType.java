/*
 * Declares an enum with no constants, so null is its only possible value.
 */
package com.brarerix.android.beans;

public enum StreamType {
}
