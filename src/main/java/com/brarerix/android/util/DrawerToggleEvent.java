/*
 * Declares an empty class with no state, so an instance carries only its type.
 */
package com.brarerix.android.util;

public class DrawerToggleEvent
{
}
