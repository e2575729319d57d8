/*
 * Checked exception for a denied permission; each of its four constructors hands the given message
 * and cause straight to Exception without adding state.
 */
package com.brarerix.android.ui.common.exception;

public class PermissionDeniedException extends Exception {
  public PermissionDeniedException() {
    super();
  }

  public PermissionDeniedException(String detailMessage) {
    super(detailMessage);
  }

  public PermissionDeniedException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public PermissionDeniedException(Throwable throwable) {
    super(throwable);
  }
}
