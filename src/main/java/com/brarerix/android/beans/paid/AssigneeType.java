/*
 * Names four kinds of assignee, with no extra data per constant.
 */
package com.brarerix.android.beans.paid;

public enum AssigneeType {

    APPROVAL_QUEUE,
    USER,
    EXTERNAL_USER,
    APPLICATION_USER
}
