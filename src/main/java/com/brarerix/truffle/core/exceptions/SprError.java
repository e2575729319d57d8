/*
 * Checked exception with three constructors: message only, message plus cause, or cause only, each
 * passed straight to Exception.
 */
package com.brarerix.truffle.core.exceptions;

public class SprError extends Exception {
    public SprError(String detailMessage) {
        super(detailMessage);
    }

    public SprError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SprError(Throwable throwable) {
        super(throwable);
    }
}
