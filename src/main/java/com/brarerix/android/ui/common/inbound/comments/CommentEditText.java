/*
 * An auto-complete text field that turns "@" mentions into chips. It serves as its own tokenizer:
 * a token runs from just after the nearest '@' before the cursor up to the next space, and that
 * token drives the suggestion drop-down. Choosing a suggestion replaces the '@' and the typed text
 * with a chip whose span keeps the mention's tag, and getRawComment swaps each chip back for that
 * tag to build the text that is posted.
 */
package com.brarerix.android.ui.common.inbound.comments;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.brarerix.android.ui.common.view.item.ListCommentMentionItem;
import com.brarerix.truffle.util.ViewUtils;

public class CommentEditText extends MultiAutoCompleteTextView implements AdapterView.OnItemClickListener,
        MultiAutoCompleteTextView.Tokenizer {

    public CommentEditText(Context context) {
        super(context);
        init(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here; the editor action listener returns false so the default Done
     * handling still runs after the keyboard is hidden.
     */
    private void init(final Context context) {
        setDropDownHorizontalOffset(10);
        setTokenizer(this);
        setOnItemClickListener(this);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtils.hideKeyboardFromView(context, CommentEditText.this);
                }
                return false;
            }
        });
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }
        if (i < 1 || text.charAt(i - 1) != '@') {
            return cursor;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    /**
     * No separator is appended, since chips are inserted by submitItemAtPosition rather than by
     * the default replacement.
     */
    @Override
    public CharSequence terminateToken(CharSequence text) {
        return text;
    }

    // Returns a copy of the editor text with every mention chip replaced by its raw tag.
    public String getRawComment() {
        // Works on a copy so the editor text keeps its chips; each span's bounds are read from the
        // builder after earlier replacements, so shifted offsets stay correct. A chip "@Ann" with
        // tag "@[7:Ann]" in "hi @Ann" gives "hi @[7:Ann]".
        Editable text = new SpannableStringBuilder(getText());
        TagSpan[] spans = text.getSpans(0, text.length(), TagSpan.class);
        if (spans != null) {
            for (TagSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.replace(start, end, span.getTag());
            }
        }
        return text.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            submitItemAtPosition(position);
        }
    }

    private void submitItemAtPosition(int position) {
        Object item = getAdapter().getItem(position);

        if (item == null) {
            return;
        }

        String title = null;
        String tag = null;

        // Items that are not mention items leave title and tag null.
        if (item instanceof ListCommentMentionItem) {
            ListCommentMentionItem mentionItem = (ListCommentMentionItem) item;
            title = mentionItem.getTitle();
            tag = (String) mentionItem.getUserInfo();
        }

        clearComposingText();

        int end = getSelectionEnd();
        // start is just after the '@', so replacing from start - 1 also removes the '@'; for "hi
        // @jo" with cursor 6, characters 3 to 6 become the chip, which carries its own '@'.
        int start = findTokenStart(getText(), end);

        Editable editable = getText();
        CharSequence chip = createChip(title, tag);
        if (chip != null && start >= 0 && end >= 0) {
            editable.replace(start - 1, end, chip);
        }
    }

    private SpannableString createChip(String title, String tag) {
        // The span covers the whole chip, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either
        // edge out of the chip.
        SpannableString tagText = new SpannableString("@" + title);
        TagSpan tagSpan = new TagSpan(title, tag);
        tagText.setSpan(tagSpan, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tagText;
    }

}
