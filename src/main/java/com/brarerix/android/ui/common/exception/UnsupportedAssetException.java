/*
 * Checked exception for an asset that is not supported, carrying an optional message and cause.
 */
package com.brarerix.android.ui.common.exception;

public class UnsupportedAssetException extends Exception {

    public UnsupportedAssetException() {
        super();
    }

    public UnsupportedAssetException(String detailMessage) {
        super(detailMessage);
    }

    public UnsupportedAssetException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedAssetException(Throwable cause) {
        // With only a cause, the message becomes cause.toString(), or null when the cause is null.
        super(cause == null ? null : cause.toString(), cause);
    }
}
