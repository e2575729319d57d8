/*
 * Shows a dialog with an optional message and a text field, and passes the entered text to a
 * listener when the positive button is pressed. onCreateDialog reads the preset text, button
 * labels, input type, character class, mandatory flag and validation message from retained values.
 * It installs inputFilter, so characters outside the chosen class are refused as they are entered.
 * onStart routes the positive button to onOKClicked, which rejects empty text when input is
 * mandatory and otherwise notifies the listener and dismisses.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class TextComposerDialogFragment extends BaseDialogFragment {

    public static final String ArgTextComposerText = "argTextComposerText";
    public static final String ArgPositiveButtonText = "argPositiveButtonText";
    public static final String ArgNegativeButtonText = "argNegativeButtonText";
    public static final String ArgTextComposerInputType = "argTextComposerInputType";
    public static final String ArgTextInputType = "argTextInputType";
    public static final String ArgTextComposerTextIsMandatory = "argTextComposerTextIsMandatory";
    public static final String ArgTextComposerValidationText = "argTextComposerValidationText";
    public static final String ArgTextComposerDimissOnOkPress = "argTextComposerTextDismissOnOkPress";

    /**
     * Character class enforced by inputFilter through validateEnteredCharacters; DEFAULT accepts
     * everything.
     */
    public enum TextInputType {
        ONLY_NUMERIC, ONLY_ALPHABETS, ALPHA_NUMERIC, DEFAULT
    }

    private EditText mEditText;
    private TextView mTextView;
    /**
     * Raw EditText input type; while it is 0 the layout's own input type stays in place.
     */
    private int mInputType;
    private TextInputType mTextInputType = TextInputType.DEFAULT;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private boolean mIsMandatory;
    private String mValidationText;
    private boolean mShouldDismissOnOkPress = true;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View textComposerView = inflater.inflate(R.layout.dialog_text_picker, null);
        mEditText = (EditText) textComposerView.findViewById(R.id.edit_text);
        mTextView = (TextView) textComposerView.findViewById(R.id.text_view);

        String dialogMessage = getDialogMessage();
        ViewUtils.setText(mTextView, dialogMessage, View.GONE);

        String text = null;
        if (hasRetainedValueForKey(ArgTextComposerText)) {
            text = (String) getReatinedValue(ArgTextComposerText);
        }
        if (text != null) {
            // The preset text is set before the filter is installed, so it is not checked against
            // the character class.
            mEditText.setText(text);
        }

        // setFilters replaces any filters the layout declared, such as a length limit.
        mEditText.setFilters(new InputFilter[]{inputFilter});

        if (hasRetainedValueForKey(ArgPositiveButtonText)) {
            mPositiveButtonText = (String) getReatinedValue(ArgPositiveButtonText);
            // The OK fallback applies only when the key is present with an empty value; when the
            // key is absent the label stays null.
            if (TextUtils.isEmpty(mPositiveButtonText)) {
                mPositiveButtonText = ResourceUtils.stringFromResource(R.string.ok);
            }
        }

        if (hasRetainedValueForKey(ArgNegativeButtonText)) {
            mNegativeButtonText = (String) getReatinedValue(ArgNegativeButtonText);
            if (TextUtils.isEmpty(mNegativeButtonText)) {
                mNegativeButtonText = ResourceUtils.stringFromResource(R.string.cancel);
            }
        }

        if (hasRetainedValueForKey(ArgTextComposerInputType)) {
            mInputType = (int) getReatinedValue(ArgTextComposerInputType);
        }

        if (mInputType > 0) {
            mEditText.setInputType(mInputType);
        }

        if (hasRetainedValueForKey(ArgTextInputType)) {
            mTextInputType = (TextInputType) getReatinedValue(ArgTextInputType);
        }

        if (hasRetainedValueForKey(ArgTextComposerTextIsMandatory)) {
            mIsMandatory = (boolean) getReatinedValue(ArgTextComposerTextIsMandatory);
        }

        if (hasRetainedValueForKey(ArgTextComposerValidationText)) {
            mValidationText = (String) getReatinedValue(ArgTextComposerValidationText);
        }

        // Reset on each creation so the value is true unless an argument overrides it.
        mShouldDismissOnOkPress = true;
        if (hasRetainedValueForKey(ArgTextComposerDimissOnOkPress)) {
            mShouldDismissOnOkPress = (boolean) getReatinedValue(ArgTextComposerDimissOnOkPress);
        }

        String dialogTitle = getDialogTitle();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(dialogTitle).setView(textComposerView)
                .setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onOKClicked();
                    }
                })
                .setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                }).create();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog has been shown and its buttons exist.
        routePositiveButton(this::onOKClicked);
    }

    protected void onOKClicked() {

        String text = mEditText.getText().toString();

        // Mandatory empty input shows the validation message, or a default string, and returns
        // without dismissing so the user can keep typing.
        if (mIsMandatory && TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(mValidationText)) {
                mValidationText = ResourceUtils.stringFromResource(R.string.default_textview_validation_text);
            }
            ViewUtils.showErrorInToast(mValidationText, getActivity());
            return;
        }

        // The dialog is dismissed after notifying, and also when no listener is found.
        Object listener = getCallback(Callbacks.class);
        if (listener != null) {
            ((Callbacks) listener).onDialogTextComposed(TextComposerDialogFragment.this, text);
        }

        dismiss();
    }

    public interface Callbacks {
        public void onDialogTextComposed(TextComposerDialogFragment dialog, String text);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the base class's callback types with Callbacks, the type onOKClicked asks
        // getCallback for.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Returning null keeps the inserted characters; returning "" discards the whole insertion, so
     * one bad character rejects all of it. With ONLY_NUMERIC, pasting "12a" inserts nothing, while
     * typing "5" is kept. mTextInputType is read each time the filter runs, so a later value
     * applies to later input.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
            String s = null;
            Boolean canShow;
            for (int i = start; i < end; i++) {
                canShow = validateEnteredCharacters(charSequence.charAt(i));
                if (!canShow) {
                    s = "";
                    break;
                }
            }
            return s;
        }
    };

    /**
     * isDigit and isLetter follow Unicode, so letters and digits from any script pass, not only
     * ASCII ones.
     */
    private Boolean validateEnteredCharacters(char enteredCharacter) {
        Boolean canEnter;
        switch (mTextInputType) {
            case ONLY_NUMERIC:
                canEnter = Character.isDigit(enteredCharacter);
                break;
            case ONLY_ALPHABETS:
                canEnter = Character.isLetter(enteredCharacter);
                break;
            case ALPHA_NUMERIC:
                canEnter = (Character.isDigit(enteredCharacter) || Character.isLetter(enteredCharacter));
                break;
            case DEFAULT:
            default:
                canEnter = true;
                break;
        }
        return canEnter;
    }
}
