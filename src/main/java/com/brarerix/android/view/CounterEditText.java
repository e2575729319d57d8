/*
 * EditText that draws a remaining-characters count in its bottom-right corner whenever a maximum
 * is set, and paints it red once the text runs past the maximum. An internal TextWatcher passes
 * each text change to the registered TextChangeListeners and then invalidates, so the counter is
 * redrawn. forceSetText removes that watcher while it sets text, so text set by code does not
 * reach the listeners. The Done IME action also hides the keyboard.
 */
package com.brarerix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CounterEditText extends EditText {

    /**
     * A maximum of 0 means no limit, and then onDraw draws no counter.
     */
    public static final int UNLIMITED_CHAR_COUNT = 0;

    private int mMaxCharacterCount;
    private Paint mCounterPaint;
    /**
     * This inset, 15dp converted to pixels in init, keeps the counter away from the right and
     * bottom edges.
     */
    private int mPadding;

    private List<TextChangeListener> mTextChangeListeners;

    public CounterEditText(Context context) {
        super(context);
        init(context);
    }

    public CounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CounterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mMaxCharacterCount = UNLIMITED_CHAR_COUNT;
        mPadding = ViewUtils.dpToPx(getContext(), 15);

        mCounterPaint = new Paint();
        mCounterPaint.setColor(Color.GRAY);
        // The counter copies the field's text size as it is at construction, so a later
        // setTextSize does not resize it.
        mCounterPaint.setTextSize(this.getTextSize());
        addTextChangedListener(mTextWatcher);

        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    ViewUtils.hideKeyboardFromView(context, CounterEditText.this);
                }
                // Returning false leaves the action unconsumed, so the default handling for it
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mMaxCharacterCount != UNLIMITED_CHAR_COUNT) {
            int characterRemaining = getRemainingCharacters();
            // Remaining becomes negative once the text exceeds the maximum, for example 145
            // characters against 140 shows -5 in red.
            if (characterRemaining < 0) {
                mCounterPaint.setColor(Color.RED);
            } else {
                mCounterPaint.setColor(Color.GRAY);
            }
            String charz = String.valueOf(characterRemaining);
            int strWidth = (int) mCounterPaint.measureText(charz);
            // The number is right-aligned. For example, width 600, text width 30, left padding 20
            // and mPadding 45 give x = 600 - 30 - 20 - 45 = 505.
            int xPos = getWidth() - strWidth - getPaddingLeft() - mPadding;
            // Adding the vertical scroll offset keeps the counter at the visible bottom while
            // multi-line content is scrolled.
            int yPos = getHeight() + computeVerticalScrollOffset() - mPadding;
            canvas.drawText(charz, xPos, yPos, mCounterPaint);
        }
    }

    public void setMaxCharacterCount(int maxCharacterCount) {
        mMaxCharacterCount = maxCharacterCount;
    }

    public int getMaxCharacterCount() {
        return mMaxCharacterCount;
    }

    public int getRemainingCharacters() {
        return mMaxCharacterCount - getCharacterCount();
    }

    public int getCharacterCount() {
        return getText().length();
    }

    /**
     * The maximum is changed so that remaining equals len. For example, with max 140 and 20
     * characters typed, remaining is 120, so len 100 gives diff 20 and max 120, and remaining
     * becomes 100. When there is no limit, max is set to len itself, so remaining is len minus the
     * current length.
     */
    public void forceSetRemainingCharacter(int len) {
        if(mMaxCharacterCount == UNLIMITED_CHAR_COUNT) {
            mMaxCharacterCount = len;
        } else {
            int remain = getRemainingCharacters();
            int diff = remain - len;
            mMaxCharacterCount = mMaxCharacterCount - diff;
        }
        invalidate();
    }

    /**
     * Without removing the watcher, setText would fire afterTextChanged and notify every listener.
     * The watcher is put back so that user edits still notify.
     */
    public void forceSetText(String text) {
        removeTextChangedListener(mTextWatcher);
        setText(text);
        addTextChangedListener(mTextWatcher);
    }

    public interface TextChangeListener {
        void afterTextChanged(CounterEditText editText, String text);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Listeners run in the order they were added, and null entries are skipped.
            if (!CollectionUtils.isEmpty(mTextChangeListeners)) {
                for (TextChangeListener listener : mTextChangeListeners) {
                    if (listener != null) {
                        listener.afterTextChanged(CounterEditText.this, s.toString());
                    }
                }
            }
            // The text length changed, so the view is invalidated to redraw the counter with the
            // new remaining count.
            invalidate();
        }
    };

    /**
     * The list is created on first use. Adding the same listener twice makes it get called twice.
     */
    public void addTextChangeListener(TextChangeListener textChangeListener) {
        if (mTextChangeListeners == null) {
            mTextChangeListeners = new ArrayList<>();
        }
        mTextChangeListeners.add(textChangeListener);
    }
}
