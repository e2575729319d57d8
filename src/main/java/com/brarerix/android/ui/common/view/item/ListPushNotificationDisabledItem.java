/*
 * Shows a single line of text in a row inflated from the push-notification-disabled layout.
 * getView inflates or reuses the row, caches the bound holder on the item and writes the text;
 * setText later rewrites that same holder. Subclasses may style the text view through
 * configureTextView, which does nothing here.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

public class ListPushNotificationDisabledItem  implements TableItem {

    /**
     * Points at the holder of the view most recently bound; setText and updateText depend on
     * getView having set it.
     */
    private ViewHolder viewHolder;

    private String mText;

    public ListPushNotificationDisabledItem(String text) {

        mText = text;
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_push_notification_disabled_item, null);
            // The holder is stored as the view's tag, so a recycled row skips the view lookup.
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        this.viewHolder = (ViewHolder) convertView.getTag();
        configureTextView(viewHolder.textView);
        updateText();
        return convertView;
    }
    
    public void setText(String text) {
        mText = text;
        updateText();
    }

    private void updateText() {
        ViewUtils.setText(viewHolder.textView, mText, "");
    }

    protected void configureTextView(TextView textView) {

    }

    private static class ViewHolder {
        private TextView textView;

        public ViewHolder(View rootView) {
            textView = ViewUtils.getTextView(R.id.text, rootView);

        }
    }
}
