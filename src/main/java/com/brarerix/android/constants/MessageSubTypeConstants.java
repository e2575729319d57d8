package com.brarerix.android.constants;

/**
 * Message sub-type codes (the numeric {@code messageSubType} of a message).
 */
public final class MessageSubTypeConstants {

    private MessageSubTypeConstants() {
    }

    /**
     * A primitive compile-time constant, so it is inlined into callers and usable as a case label.
     */
    public static final int EVENT = 1;
}
