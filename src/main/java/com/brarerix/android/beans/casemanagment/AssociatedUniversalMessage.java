/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.brarerix.android.beans.casemanagment;

public class AssociatedUniversalMessage {
}
