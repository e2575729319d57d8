/*
 * Two plain constants with no fields or behavior beyond any enum.
 */
package com.brarerix.android.beans.enums;

public enum AssigneeType {
    APPROVAL_QUEUE,
    USER
}
