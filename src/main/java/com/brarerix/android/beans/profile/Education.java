package com.brarerix.android.beans.profile;

import java.io.Serializable;

/**
 * An education entry of an audience profile.
 */
public class Education implements Serializable {
}
