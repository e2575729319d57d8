/*
 * TextView for a character count that switches to the error color when its text is a negative
 * integer and back to the count color when it is zero or positive.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brarerix.truffle.R;

public class CharacterCountTextView extends TextView {

    /**
     * Only this constructor applies the background, centering, text size and color; views built
     * through the attribute constructors get none of them.
     */
    public CharacterCountTextView(Context context) {
        this(context, null);
        setBackgroundResource(R.drawable.shape_quickpost_charactercount);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // getDimension returns pixels, so the size is set in pixel units.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        setTextColor(getResources().getColor(R.color.character_count_color));
    }

    public CharacterCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        boolean isTextEmpty = TextUtils.isEmpty(text);
        try {
            if (!isTextEmpty) {
                // "-3" gives the error color, while "0" and "12" give the count color. Empty text
                // is never parsed, so its color is left unchanged.
                Integer integer = Integer.valueOf(text.toString());
                if (integer < 0) {
                    setTextColor(getResources().getColor(R.color.error));
                } else {
                    setTextColor(getResources().getColor(R.color.character_count_color));
                }
            }
        } catch (Exception e) {
            // non-numeric text keeps its current color
        }
    }
}
