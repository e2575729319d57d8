package com.brarerix.android.beans.paid;

/**
 * An enum constant with a label to show to users.
 */
public interface EnumLabel {

    /**
     * Display text, kept apart from the constant name.
     */
    String getLabel();
}
