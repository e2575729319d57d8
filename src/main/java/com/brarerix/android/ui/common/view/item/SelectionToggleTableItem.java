/*
 * Keeps a flag for whether the row should offer unselect all, and shows the matching string in the
 * row's text view. getView inflates the row once, stores its text view and writes the current
 * label. setToggleButtonStatus and toggleSelect change the flag and rewrite the label immediately.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;

/**
 * Table row that toggles between "select all" and "unselect all".
 */
public class SelectionToggleTableItem implements TableItem {

    /**
     * The constructor always assigns this, so the true initializer never decides the state.
     */
    private boolean unselectAll = true;
    private TextView textView;

    public SelectionToggleTableItem(boolean shouldUnselectAllBeEnabled) {
        unselectAll = shouldUnselectAllBeEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.unselectall_row, null);
        }
        textView = (TextView) convertView.findViewById(R.id.textView1);
        updateText();
        return convertView;
    }

    public boolean isUnselectAllStateEnabled() {
        return unselectAll;
    }

    public void setToggleButtonStatus(boolean shouldUnselectAllBeEnabled) {
        this.unselectAll = shouldUnselectAllBeEnabled;
        updateText();
    }

    public void toggleSelect() {
        this.unselectAll = !this.unselectAll;
        updateText();
    }

    /**
     * Before the first getView there is no text view, so a state change only updates the flag, and
     * the label catches up when getView runs.
     */
    private void updateText() {
        if (textView != null) {
            if (unselectAll)
                textView.setText(R.string.unselect_all);
            else
                textView.setText(R.string.select_all);
        }
    }
}
