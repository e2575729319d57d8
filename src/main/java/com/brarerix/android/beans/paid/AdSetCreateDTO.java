/*
 * Empty type marked Cloneable, with no fields or methods of its own.
 */
package com.brarerix.android.beans.paid;

public class AdSetCreateDTO implements Cloneable {

}
