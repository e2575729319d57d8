/*
 * Declares an empty class with no fields or methods.
 */
package com.brarerix.android.beans.configuration;

public class ClientConfigurationUtil {
}
