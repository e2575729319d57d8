/*
 * Empty Cloneable class, so Object.clone on it won't throw CloneNotSupportedException.
 */
package com.brarerix.android.beans.paid;

public class SchedulingInfo implements Cloneable {
}
