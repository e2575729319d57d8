package com.brarerix.android.beans.paid;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class BoostMetadata {
}
