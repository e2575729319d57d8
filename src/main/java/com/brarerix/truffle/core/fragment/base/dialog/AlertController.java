/*
 * Declares an empty class with no fields or methods.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

public class AlertController {
}
