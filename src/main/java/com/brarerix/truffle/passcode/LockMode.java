/*
 * Selects which passcode flow PasscodeActivity runs when it is started.
 */
package com.brarerix.truffle.passcode;

public enum LockMode {
    SET_NEW_PASSWORD,
    VALIDATE_PASSWORD,
    CHANGE_PASSWORD,
    REMOVE_PASSWORD
}
