/*
 * Holds the two listener interfaces that an operation calls on success or with an SprError.
 */
package com.brarerix.truffle.core.async;

import com.brarerix.truffle.core.exceptions.SprError;

public class OpCallbacks {
    public interface OpSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OpErrorListener<T> {
        void onError(SprError error);
    }
}
