/*
 * Subtype of TargetingAsset marked Cloneable, adding no members of its own.
 */
package com.brarerix.android.beans.paid;

import com.brarerix.android.beans.sam.TargetingAsset;

public class AdTargetingAsset extends TargetingAsset implements Cloneable {

}
