/*
 * Simple text editor for Sina Weibo that listens to its own message field and, after every change,
 * pushes the inherited getRemainingCharacterLength value into the field through
 * forceSetRemainingCharacter.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;
import com.brarerix.android.view.CounterEditText;

public class SinaWeiboEditorFragment extends AbstractSimpleTextEditor implements CounterEditText.TextChangeListener {

    @Override public ChannelType getEditorChannelType() {
        return ChannelType.SINA_WEIBO;
    }

    @Override protected void configureChannelEditorView() {
        super.configureChannelEditorView();
        // Registers this fragment so afterTextChanged runs on every edit of the message editor.
        mMessageEditor.addTextChangeListener(this);
    }

    @Override public void afterTextChanged(CounterEditText editText, String textAfterChange) {
        int currentRemainingTextLength = getRemainingCharacterLength();
        mMessageEditor.forceSetRemainingCharacter(currentRemainingTextLength);
    }
}
