/*
 * Six plain constants with no fields or behavior beyond any enum.
 */
package com.brarerix.android.beans.enums;

public enum FeedType {
    DRAFT,
    SENT,
    SCHEDULED,
    APPROVAL,
    NATIVELY_SCHEDULED,
    UNKNOWN
}
