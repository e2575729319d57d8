/*
 * Helps fragments find who to report to, swaps fragments in a container and opens the library's
 * dialogs. Each dialog helper gathers its inputs into a Bundle through putArg. putArg stores each
 * non-null value in Truffle's shared memory and puts only the returned int id in the bundle. The
 * bundle then goes to showDialogFragment, which builds the dialog by class name, sets the target
 * fragment and shows it in a transaction that first removes any fragment already under the same
 * tag. The dialog later answers through a callback interface, which getCallback looks for on the
 * target, the parent or the activity.
 */
package com.brarerix.truffle.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;

import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.NameValueField;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListNameValueFieldSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ScheduleDateTimePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.TextComposerDialogFragment;

import java.util.List;

/**
 * Finding a fragment's callbacks, replacing content fragments and showing the library's dialogs.
 * Dialog arguments travel as shared memory ids, as BaseDialogFragment reads them.
 */
public class FragmentUtils {

    /**
     * The fragment's target fragment, else its parent fragment, else its activity, whichever first
     * implements callbackClass; null when none does.
     */
    public static <T> T getCallback(Fragment fragment, Class<T> callbackClass) {
        // The target is tried first, so a dialog opened with a targetFragment reports there even
        // when its activity implements the same callbacks; isInstance is false for null, so a
        // missing target or parent just moves on to the next candidate.
        Fragment target = fragment.getTargetFragment();
        if (callbackClass.isInstance(target)) {
            return callbackClass.cast(target);
        }
        Fragment parent = fragment.getParentFragment();
        if (callbackClass.isInstance(parent)) {
            return callbackClass.cast(parent);
        }
        FragmentActivity activity = fragment.getActivity();
        if (callbackClass.isInstance(activity)) {
            return callbackClass.cast(activity);
        }
        // Null means no candidate listens, so callers must check it before calling back.
        return null;
    }

    public static boolean isFragmentVisible(Fragment fragment) {
        // All three must hold: the fragment is added, it is currently shown, and its user-visible
        // hint is still true.
        return fragment.isAdded() && fragment.isVisible() && fragment.getUserVisibleHint();
    }

    public static Fragment replaceFragment(FragmentActivity activity, int containerId, Class fragmentClass, Bundle args, String tag) {
        // Defaults to adding the change to the back stack.
        return replaceFragment(activity, containerId, fragmentClass, args, tag, true);
    }

    public static Fragment replaceFragment(FragmentActivity activity, int containerId, Class fragmentClass, Bundle args, String tag,
                                           boolean addToBackStack) {
        // No fade animation and no target fragment.
        return replaceFragment(activity, containerId, fragmentClass, args, tag, false, addToBackStack, null);
    }

    /**
     * Puts a new fragmentClass with args in the container under tag, fading when animate is set,
     * and returns it.
     */
    public static Fragment replaceFragment(FragmentActivity activity, int containerId, Class fragmentClass, Bundle args, String tag,
                                           boolean animate, boolean addToBackStack, Fragment targetFragment) {
        // Fragment.instantiate builds the class through its no-argument constructor and attaches
        // args, so fragmentClass needs a public one.
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
        if (targetFragment != null) {
            // The request code is fixed at 0 for every target set here.
            fragment.setTargetFragment(targetFragment, 0);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            // The four animations are enter, exit, and the pop enter and pop exit used when going
            // back, so the fade also plays on back navigation.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The back stack entry takes the tag as its name, so it can later be popped by that
            // tag.
            transaction.addToBackStack(tag);
        }
        // commit() runs later, not right away, and throws if the activity has already saved its
        // state, so call this before onSaveInstanceState; the returned fragment is not yet
        // attached when this method returns.
        transaction.commit();
        return fragment;
    }

    public static void showDialogFragment(FragmentActivity activity, Class dialogClass, Bundle args, String tag) {
        showDialogFragment(activity, dialogClass, args, tag, null);
    }

    /**
     * Shows a new dialogClass with args under tag, replacing a dialog already shown under that tag;
     * targetFragment, when given, gets the dialog's callbacks.
     */
    public static void showDialogFragment(FragmentActivity activity, Class dialogClass, Bundle args, String tag, Fragment targetFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // dialogClass must extend DialogFragment, or this cast throws ClassCastException.
        DialogFragment dialog = (DialogFragment) Fragment.instantiate(activity, dialogClass.getName(), args);
        if (targetFragment != null) {
            dialog.setTargetFragment(targetFragment, 0);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag(tag);
        if (previous != null) {
            // The removal and the show share one transaction, so an older fragment under the same
            // tag is replaced in one step rather than stacked.
            transaction.remove(previous);
        }
        // show adds the dialog under tag to this transaction and commits it.
        dialog.show(transaction, tag);
    }

    public static void showListSelection(FragmentActivity activity, String title, List<String> options, List<String> selectedOptions,
                                         boolean multiSelect, Object userInfo, String tag, Fragment targetFragment) {
        // The short form hides the clear button.
        showListSelection(activity, title, options, selectedOptions, multiSelect, false, userInfo, tag, targetFragment);
    }

    /**
     * A list of options to pick one (or, with multiSelect, several) of; the choice goes to
     * ListSelectDialogFragment.Callbacks.
     */
    public static void showListSelection(FragmentActivity activity, String title, List<String> options, List<String> selectedOptions,
                                         boolean multiSelect, boolean showClearButton, Object userInfo, String tag, Fragment targetFragment) {
        Bundle args = new Bundle();
        putArg(args, BaseDialogFragment.ArgDialogTitle, title);
        putArg(args, BaseDialogFragment.ArgDialogUserInfo, userInfo);
        putArg(args, ListSelectDialogFragment.ArgListOptions, options);
        putArg(args, ListSelectDialogFragment.ArgListSelectedValues, selectedOptions);
        // The dialog takes a single-select flag, the inverse of multiSelect: multiSelect true
        // stores false.
        putArg(args, ListSelectDialogFragment.ArgListSingleSelect, !multiSelect);
        // Booleans are boxed and so never null, which means these flags are always stored; the
        // title, userInfo and lists are left out when null.
        putArg(args, ListSelectDialogFragment.ArgListShowClearButton, showClearButton);
        showDialogFragment(activity, ListSelectDialogFragment.class, args, tag, targetFragment);
    }

    /**
     * As showListSelection, with options shown by name and selected by value.
     */
    public static void showListSelectionWithNAmeValuePairs(FragmentActivity activity, String title, List<NameValueField> options,
                                                           List<String> selectedValues, boolean multiSelect, Object userInfo,
                                                           String tag, Fragment targetFragment) {
        Bundle args = new Bundle();
        putArg(args, BaseDialogFragment.ArgDialogTitle, title);
        putArg(args, BaseDialogFragment.ArgDialogUserInfo, userInfo);
        putArg(args, ListNameValueFieldSelectDialogFragment.ArgListOptions, options);
        putArg(args, ListNameValueFieldSelectDialogFragment.ArgListSelectedValues, selectedValues);
        // The bundle carries no clear-button id for this dialog.
        putArg(args, ListNameValueFieldSelectDialogFragment.ArgListSingleSelect, !multiSelect);
        showDialogFragment(activity, ListNameValueFieldSelectDialogFragment.class, args, tag, targetFragment);
    }

    /**
     * The schedule picker starting at selectedTime (null or -1 for "now"); the choice goes to
     * DateTimePickerDialogFragment.Callbacks.
     */
    public static void showScheduleDatePicker(FragmentActivity activity, Long selectedTime, String tag, Fragment targetFragment) {
        Bundle args = new Bundle();
        // A null selectedTime leaves this key out of the bundle entirely.
        putArg(args, DateTimePickerDialogFragment.ArgDateTimePickerSelectedDate, selectedTime);
        showDialogFragment(activity, ScheduleDateTimePickerDialogFragment.class, args, tag, targetFragment);
    }

    public static void showTextComposer(FragmentActivity activity, String title, String message, String text, Object userInfo,
                                        boolean onlyNumeric, boolean isMandatory, String validationText, boolean dismissOnOkPress,
                                        String tag, Fragment targetFragment) {
        // Empty labels make the dialog fall back to the standard OK and Cancel buttons.
        showTextComposer(activity, title, message, text, userInfo, onlyNumeric, isMandatory, validationText, dismissOnOkPress,
                "", "", tag, targetFragment);
    }

    /**
     * A dialog with one text field holding text; the entered text goes to
     * TextComposerDialogFragment.Callbacks. onlyNumeric allows digits only, isMandatory refuses
     * empty text with validationText.
     */
    public static void showTextComposer(FragmentActivity activity, String title, String message, String text, Object userInfo,
                                        boolean onlyNumeric, boolean isMandatory, String validationText, boolean dismissOnOkPress,
                                        String positiveButtonText, String negativeButtonText, String tag, Fragment targetFragment) {
        Bundle args = new Bundle();
        putArg(args, BaseDialogFragment.ArgDialogTitle, title);
        putArg(args, BaseDialogFragment.ArgDialogMessage, message);
        putArg(args, BaseDialogFragment.ArgDialogUserInfo, userInfo);
        putArg(args, TextComposerDialogFragment.ArgTextComposerText, text);
        // With onlyNumeric false, both input-type keys are left out; when it is true, the dialog
        // gets both the numeric mode and InputType.TYPE_CLASS_NUMBER for its field.
        if (onlyNumeric) {
            putArg(args, TextComposerDialogFragment.ArgTextInputType, TextComposerDialogFragment.TextInputType.ONLY_NUMERIC);
            putArg(args, TextComposerDialogFragment.ArgTextComposerInputType, InputType.TYPE_CLASS_NUMBER);
        }
        putArg(args, TextComposerDialogFragment.ArgTextComposerTextIsMandatory, isMandatory);
        putArg(args, TextComposerDialogFragment.ArgTextComposerValidationText, validationText);
        putArg(args, TextComposerDialogFragment.ArgTextComposerDimissOnOkPress, dismissOnOkPress);
        // Empty labels are non-null, so putArg still stores them; only null labels are left out.
        putArg(args, TextComposerDialogFragment.ArgPositiveButtonText, positiveButtonText);
        putArg(args, TextComposerDialogFragment.ArgNegativeButtonText, negativeButtonText);
        showDialogFragment(activity, TextComposerDialogFragment.class, args, tag, targetFragment);
    }

    /**
     * Puts value in shared memory under key's id; null values are left out.
     */
    private static void putArg(Bundle args, String key, Object value) {
        if (value != null) {
            SharedMemory sharedMemory = Truffle.getSharedMemory();
            // For example, the title "Pick" is stored once, and the bundle maps ArgDialogTitle to
            // the id that setObject returns, so the dialog must read it back from the same shared
            // memory.
            args.putInt(key, sharedMemory.setObject(value));
        }
    }
}
