/*
 * Constants for the modes a publishing flow can run in.
 */
package com.brarerix.android.beans.enums;

public enum PublishingMode {
    NEW, EDIT, EDIT_DRAFT, EDIT_AND_APPROVE, REPUBLISH_POST, FROM_SUGGESTION, FROM_SAM
}
