/*
 * Checked exception for invalid arguments; each of its four constructors passes the given message
 * and cause straight to Exception and adds nothing else.
 */
package com.brarerix.android.ui.common.exception;

public class IllegalArgumentsException extends Exception {
  public IllegalArgumentsException() {
    super();
  }

  public IllegalArgumentsException(String detailMessage) {
    super(detailMessage);
  }

  public IllegalArgumentsException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public IllegalArgumentsException(Throwable throwable) {
    super(throwable);
  }
}
