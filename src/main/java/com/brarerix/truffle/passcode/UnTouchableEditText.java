/*
 * An EditText that takes in every touch, so the user cannot tap to move the cursor or bring up the
 * keyboard, and the passcode fields change only through code.
 */
package com.brarerix.truffle.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class UnTouchableEditText extends EditText {

    public UnTouchableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnTouchableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableEditText(Context context) {
        super(context);
    }

    /**
     * Returning true marks the event as handled without passing it to EditText.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
