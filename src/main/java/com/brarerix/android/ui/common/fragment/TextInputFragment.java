/*
 * Collects one text in a CounterEditText and hands it, with a user-info object, to the host's
 * Callback when the done button is pressed. The limits and the starting text are read from
 * retained values in onActivityCreated, which relies on onCreateView having already found the edit
 * text. The done handler checks the minimum length first and shows a toast instead of calling back
 * when the text is too short.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarerix.android.R;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

/**
 * Screen for entering one text, counted against a maximum length (MAX_CHAR_LENGTH) and checked
 * against a minimum one (MIN_CHAR_LENGTH); the text starts as ArgTextToShow. On done, the text and
 * the caller's ArgUserInfo go to the host's Callback.
 */
public class TextInputFragment extends BaseUIFragment {

    /**
     * Keys read through hasRetainedValueForKey and getReatinedValue; the two lengths are cast to
     * Integer, the starting text to String, and the user info is handed back as it came.
     */
    public static final String ArgMaxCharLength = "MAX_CHAR_LENGTH";
    public static final String ArgMinCharLength = "MIN_CHAR_LENGTH";
    public static final String ArgUserInfo = "ArgUserInfo";
    public static final String ArgTextToShow = "ArgTextToShow";

    public interface Callback {
        void onTextInputFragmentDoneButtonClicked(TextInputFragment fragment, String text, Object userInfo);
    }

    private CounterEditText mEditText;
    /**
     * Stays 0 unless ArgMinCharLength is given, and then any text, even an empty one, passes the
     * check in onDoneButtonClicked.
     */
    private int mMinCharLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_input, container, false);
        mEditText = (CounterEditText) view.findViewById(R.id.text_input);
        Button doneButton = (Button) view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneButtonClicked();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgMaxCharLength)) {
            mEditText.setMaxCharacterCount((Integer) getReatinedValue(ArgMaxCharLength));
        }
        if (hasRetainedValueForKey(ArgMinCharLength)) {
            mMinCharLength = (Integer) getReatinedValue(ArgMinCharLength);
        }
        // Only on a fresh start; after recreation the edit text keeps what the user had typed
        // rather than being reset to the starting text.
        if (savedInstanceState == null && hasRetainedValueForKey(ArgTextToShow)) {
            mEditText.setText((String) getReatinedValue(ArgTextToShow));
        }
    }

    private void onDoneButtonClicked() {
        String text = mEditText.getText().toString();
        // Example: with a minimum of 3, "ab" has length 2, so the text_too_short toast is shown
        // with 3 filled in and the method returns without calling back.
        if (text.length() < mMinCharLength) {
            ViewUtils.showErrorInToast(getString(R.string.text_too_short, mMinCharLength), getActivity());
            return;
        }
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            // When no user info was given, null reaches the callback.
            Object userInfo = hasRetainedValueForKey(ArgUserInfo) ? getReatinedValue(ArgUserInfo) : null;
            callback.onTextInputFragmentDoneButtonClicked(this, text, userInfo);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Adds Callback to the base class's list of callback classes; onDoneButtonClicked then
        // asks for it through getCallback and does nothing if none is returned.
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }
}
