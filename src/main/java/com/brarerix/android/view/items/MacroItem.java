/*
 * Represents one selectable macro in a searchable list: a row with the macro's text, a checkbox
 * for its selected state and an info button that opens MacroDetailActivity for it. Instances come
 * from getItem; getView binds the row and remembers its holder, which lets setSelected and
 * toggleSelection update the checkbox in place. matches filters by a case-insensitive substring of
 * the text, and getUserInfo hands back the Macro.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.ui.common.inbound.message.workflow.MacroDetailActivity;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.util.TextUtils;

public class MacroItem implements SelectableItem {

    private boolean mSelected;

    private Macro mMacro;
    private String mText;

    /**
     * Holder of the row bound most recently by getView; null until the first bind, which
     * setSelected checks before touching the checkbox.
     */
    private ViewHolder viewHolder;

    public static MacroItem getItem(String text, boolean isSelected, Macro macro) {
        return new MacroItem(text, isSelected, macro);
    }

    private MacroItem(String text, boolean isSelected, Macro macro) {
        mSelected = isSelected;
        mMacro = macro;
        mText = text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_macro, null);
            // This local shadows the field; the field is assigned from the tag just below, which
            // covers both new and recycled rows.
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(mText);
        // A new listener is attached on each bind, so a recycled row opens details for the macro
        // of the item bound to it now, not the one it showed before.
        viewHolder.infoButton.setOnClickListener(getMacroInfoClickListener(context));
        // Relies on viewHolder being assigned above, since updateSelectionCheckbox reads the field
        // without a null check.
        updateSelectionCheckbox();
        return convertView;
    }

    private void updateSelectionCheckbox() {
        viewHolder.checkBox.setChecked(mSelected);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Before the first getView there is no checkbox to update; the row shows mSelected when it
        // is bound.
        mSelected = isSelected;
        if (viewHolder != null) {
            updateSelectionCheckbox();
        }
    }

    /**
     * Goes through setSelected so the checkbox follows the new state once a row is bound.
     */
    public void toggleSelection() {
        setSelected(!mSelected);
    }

    @Override
    public boolean matches(String searchText) {
        // Empty text never matches; otherwise both sides are lowercased, so for text "Send Reply"
        // the search "reply" is found at index 5 and matches. searchText must be non-null whenever
        // the text is non-empty.
        boolean matches = false;
        if (!TextUtils.isEmpty(mText)) {
            matches = mText.toLowerCase().indexOf(searchText.toLowerCase()) >= 0;
        }
        return matches;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public Macro getUserInfo() {
        return mMacro;
    }

    private View.OnClickListener getMacroInfoClickListener(final Context context) {

        // Captures the Macro reference held when the listener is created, and the listener opens
        // details for that macro.
        final Macro macro = mMacro;

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, since the cast on the next line is
                // unchecked; the macro reaches the detail screen through putExtraWithSharedMemKey
                // under the key string given there.
                Intent intent = new Intent(context, MacroDetailActivity.class);
                ((BaseActivity) context).putExtraWithSharedMemKey(intent, "SMID:argMacro", macro);
                context.startActivity(intent);
            }
        };
    }

    protected class ViewHolder {
        protected TextView textView;
        protected ImageButton infoButton;
        protected CheckBox checkBox;

        public ViewHolder(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.textView);
            infoButton = (ImageButton) rootView.findViewById(R.id.infoButton);
            checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        }
    }
}
