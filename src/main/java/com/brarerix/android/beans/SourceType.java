/*
 * Names the four source kinds a Stream's sourceType field can hold.
 */
package com.brarerix.android.beans;

public enum SourceType {
    ACCOUNT,
    PERSISTENT_SEARCH,
    LISTENING,
    BENCHMARKING;
}
