/*
 * Seven task states; ordinal order starts at NEW and ends at CANCELLED.
 */
package com.brarerix.android.beans.paid;

public enum TaskStatus {
    NEW, AVAILABLE, APPROVED, REJECTED, COMPLETED, NOT_APPLICABLE, CANCELLED
}
