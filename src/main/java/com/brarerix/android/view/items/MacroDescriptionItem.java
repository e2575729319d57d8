/*
 * Renders a read-only row describing one macro workflow action: MacroHelper turns the action and
 * its description strings into HTML text and an icon resource, and getView puts both into a reused
 * or newly inflated row. No view holder is tagged on the row, so its views are looked up again on
 * every bind.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.WorkflowUpdateAction;
import com.brarerix.android.util.MacroHelper;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class MacroDescriptionItem implements TableItem {

    /**
     * Both are fixed at construction and read again on every getView, so each bind produces the
     * same text and icon.
     */
    private WorkflowUpdateAction mAction;
    private List<String> mDescription;

    public MacroDescriptionItem(WorkflowUpdateAction action, List<String> description) {
        mAction = action;
        mDescription = description;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_macro_description, null);
        }

        TextView itemTextView = ViewUtils.getTextView(R.id.text, convertView);
        SprDraweeView itemImageView = ViewUtils.getDraweeView(R.id.icon, convertView);

        // The helper's string is parsed as HTML, so tags in it become styling rather than literal
        // text.
        itemTextView.setText(Html.fromHtml(getDescription()));
        int imgResourceId = getIcon();
        // The icon id and View.GONE go to ViewUtils.setImageUri together; the id is derived from
        // the same action and strings as the text.
        ViewUtils.setImageUri(itemImageView, imgResourceId, View.GONE);
        return convertView;
    }

    private String getDescription() {
        return MacroHelper.getDescription(mAction, mDescription);
    }

    private int getIcon() {
        return MacroHelper.getImageResourceId(mAction, mDescription);
    }
}
