/*
 * Unchecked exception carrying a message, which validators may throw to signal invalid input.
 */
package com.brarerix.android.core;

public class ValidationException extends RuntimeException {
        public ValidationException(String message) {
                super(message);
        }

}
