package com.brarerix.android.beans.profile;

import java.io.Serializable;

/**
 * A work entry of an audience profile.
 */
public class Work implements Serializable {
}
