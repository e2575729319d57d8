/*
 * Turns a FormattingBar option into an edit of an EditText's HTML text through stateless static
 * methods. Style options wrap the current selection in a tag, More inserts a marker at the cursor,
 * Link opens an insert-link dialog fragment, and Toggle drops the editor's focus and reports it
 * through Callbacks. appendLink builds an anchor tag and inserts it at the cursor.
 */
package com.brarerix.android.ui.publish.quickpublish.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

public class FormattingBarHelper {

    /**
     * Handles the formatting chosen by user to the editor
     *
     * @param formattingOption The formatting option chosen by the user
     */
    public static void onFormattingOptionsSelected(BaseActivity activity, EditText editor,
                                                   FormattingBar.FormattingOption formattingOption,
                                                   Fragment targetFragment, Callbacks callbacks) {
        // A null option leaves the editor untouched.
        if (formattingOption != null) {
            switch (formattingOption) {
                case Bold:
                    appendTag(editor, "strong");
                    break;

                case Strikethrough:
                    appendTag(editor, "del");
                    break;

                case Italic:
                    appendTag(editor, "em");
                    break;

                case Underline:
                    appendTag(editor, "u");
                    break;

                case Link:
                    onLinkOptionClicked(activity, targetFragment);
                    break;

                case Quote:
                    appendTag(editor, "blockquote");
                    break;

                case More:
                    // The marker goes in at the selection end, so any selected text stays in place
                    // before it.
                    int cursorPos = editor.getSelectionEnd();
                    editor.getText().insert(cursorPos, "<!--more-->");
                    break;

                case Toggle:
                    onToggleOptionClicked(editor, callbacks);
                    break;

                default:
                    break;
            }
        }
    }

    public static void appendLink(String url, String textToDisplay, EditText editor) {
        if (TextUtils.isValidUrl(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<a href=\"")
                .append(url)
                .append("\">")
                .append(textToDisplay)
                .append("</a>");

        // The anchor is inserted at the selection end rather than replacing the selected text.
        int cursorPos = editor.getSelectionEnd();
        final Editable content = editor.getText();
        content.insert(cursorPos, builder.toString());
    }

    /**
     * Wraps the current selection of this editor in the specified tag
     */
    private static void appendTag(EditText editText, String tag) {
        String startTextTag = "<" + tag + ">";
        String closeTextTag = "</" + tag + ">";
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        final Editable content = editText.getText();
        content.insert(selectionStart, startTextTag);
        // Inserting the opening tag shifts the old end index right by its length. For a selection
        // of 5..9 with "strong", "<strong>" adds 8 characters, so the closing tag goes at 17.
        content.insert(startTextTag.length() + selectionEnd, closeTextTag);
        // The caret lands just after the opening tag, at 13 in that example. With an empty
        // selection it sits between the two tags.
        editText.setSelection(startTextTag.length() + selectionStart);
    }

    /**
     * Handles the case of user clicking on "Link" formatting option
     */
    private static void onLinkOptionClicked(BaseActivity activity, Fragment fragment) {
        String title = ResourceUtils.stringFromResource(R.string.insert_link, activity);

        Bundle args = new Bundle();
        // The bundle carries the int that setObject returns for the title kept in the activity's
        // shared memory, not the string itself.
        args.putInt("argDialogTitle",
                activity.getSharedMemory().setObject(title));

        // Show "Insert Link" dialog
        FragmentUtils.showDialogFragment(activity, InsertLinkDialogFragment.class, args,
                "LinkDialogFragmentTag", fragment);
    }

    /**
     * Handles the case of user clicking on "Toggle Keyboard" option
     */
    private static void onToggleOptionClicked(EditText editor, Callbacks callbacks) {
        // Focus is cleared before listeners hear onEditorFocused(false), so the editor has already
        // lost focus when they run.
        editor.clearFocus();
        if (callbacks != null) {
            callbacks.onEditorFocused(false);
        }
    }

    public static interface Callbacks {
        /**
         * Invoked when focus is changed to editor
         *
         * @param hasFocus Whether hasFocus or not
         */
        void onEditorFocused(boolean hasFocus);
    }
}
