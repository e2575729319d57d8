/*
 * Six constants with no fields or methods; only names and order carry data.
 */
package com.brarerix.android.beans.enums;

public enum ApprovalStatus {
    NEW,
    AVAILABLE,
    APPROVED,
    REJECTED,
    COMPLETED,
    CANCELLED
}
