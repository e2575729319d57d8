package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;

/**
 * Rating given to a case. The app only carries it along with the case; it reads none of its values.
 */
public class Rating implements Serializable {
}
