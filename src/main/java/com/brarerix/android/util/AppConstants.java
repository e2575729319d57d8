/*
 * Holds shared string constants naming statuses such as scheduled, rejected, draft and sent, so
 * callers compare against one spelling.
 */
package com.brarerix.android.util;

/**
 * This class contains app specific constants
 */
public class AppConstants {

    public static final String SCHEDULED = "Scheduled";
    public static final String REJECTED = "Rejected";
    public static final String DRAFT = "Draft";
    public static final String SENT = "Sent";
    public static final String NATIVE_SCHEDULED="Natively_Scheduled";
}
