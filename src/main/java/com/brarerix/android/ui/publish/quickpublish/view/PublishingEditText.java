package com.brarerix.android.ui.publish.quickpublish.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An {@link EditText} subclass with a setText method which doesn't call the textWatcher again
 */
public class PublishingEditText extends EditText {

    /**
     * Interface to be implemented by listeners to changes in this editText
     */
    public interface TextChangeListener {
        public void afterTextChanged(PublishingEditText editText, String newText);
    }

    /**
     * The text watcher passed to each editText which handles changes to its editText by notifying
     * the {@link com.brarerix.android.ui.publish.quickpublish.view.PublishingEditText.TextChangeListener}
     * attached to this editText
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made before a listener is set are not reported.
            if (mTextChangeListener != null) {
                mTextChangeListener.afterTextChanged(PublishingEditText.this, s.toString());
            }
        }
    };

    /**
     * The listener to this editText's changes
     */
    private TextChangeListener mTextChangeListener;

    public PublishingEditText(Context context) {
        super(context);
    }

    public PublishingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the given text to this editText without calling the textWatcher again
     * @param text
     */
    public void forceSetText(String text) {
        // Removing the watcher first keeps this programmatic change from reaching the listener, so
        // a listener may call forceSetText from afterTextChanged without looping. Plain setText
        // still notifies.
        removeTextChangedListener(mTextWatcher);
        setText(text);
        // Re-adding it here restores notifications for later edits.
        addTextChangedListener(mTextWatcher);
    }

    /**
     * A null listener turns notifications off; only one listener is kept at a time.
     */
    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.mTextChangeListener = textChangeListener;
        removeTextChangedListener(mTextWatcher);
        addTextChangedListener(mTextWatcher);
    }
}
