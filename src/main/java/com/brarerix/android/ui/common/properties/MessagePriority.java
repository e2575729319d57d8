/*
 * Lists the five fallback priority levels, lowest to highest.
 */
package com.brarerix.android.ui.common.properties;

public enum MessagePriority
{
    LOWEST,
    LOW,
    MEDIUM,
    HIGH,
    HIGHEST
}
