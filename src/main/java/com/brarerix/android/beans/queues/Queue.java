/*
 * Contract for a queue, exposing only its numeric id, name and description.
 */
package com.brarerix.android.beans.queues;

public interface Queue {
	Long getId();
	String getName();
	String getDescription();
}
