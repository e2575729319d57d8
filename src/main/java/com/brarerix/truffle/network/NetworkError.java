/*
 * Wraps request failures in one checked exception that carries a Kind category and an optional
 * reason string beside the usual message and cause. Every static factory and shortcut constructor
 * picks Kind.UNEXPECTED and passes into the four-argument constructor, so only callers of the
 * explicit Kind constructors set another category.
 */
package com.brarerix.truffle.network;

import com.android.volley.VolleyError;

public class NetworkError extends Exception {
    private final Kind kind;

    /**
     * Only unexpectedErrorWithReason and a direct call of the four-argument constructor set this;
     * every other path leaves it null.
     */
    private String reason;

    public static NetworkError unexpectedError(Throwable exception) {
        return new NetworkError(Kind.UNEXPECTED, exception.getMessage(), exception);
    }

    public static NetworkError unexpectedError(String message) {
        // The message is also wrapped in a new Exception, so getCause() is non-null even without
        // an underlying failure.
        return new NetworkError(Kind.UNEXPECTED, message, new Exception(message));
    }

    public static NetworkError unexpectedErrorWithReason(String reason) {
        return new NetworkError(Kind.UNEXPECTED, reason, reason, new Exception(reason));
    }

    public NetworkError(String message) {
        this(Kind.UNEXPECTED, message, new Exception(message));
    }

    public NetworkError(VolleyError throwable) {
        // The message comes from the VolleyError and may be null; the VolleyError itself becomes
        // the cause.
        this(Kind.UNEXPECTED, throwable.getMessage(), throwable);
    }

    public NetworkError(Throwable throwable) {
        this(Kind.UNEXPECTED, throwable.getMessage(), throwable);
    }

    public NetworkError(Kind kind, String message, Throwable exception) {
        this(kind, message, null, exception);
    }

    public NetworkError(Kind kind, String message, String reason, Throwable exception) {
        super(message, exception);
        this.kind = kind;
        this.reason = reason;
    }

    public Kind getKind() {
        return kind;
    }

    public String getReason() { return reason; }

    public static enum Kind {
        /**
         * Error with network connectivity
         */
        NETWORK,

        /**
         * Error with conversion of any type
         */
        CONVERSION,

        /**
         * Non-2xx http status code
         */
        HTTP,

        /**
         * Unexpected error
         */
        UNEXPECTED
    }
}
