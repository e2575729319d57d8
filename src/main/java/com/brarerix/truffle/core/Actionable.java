/*
 * Contract with one callback, onAction, which receives an Android Context.
 */
package com.brarerix.truffle.core;

import android.content.Context;

public interface Actionable {
    public void onAction(Context context);
}
