/*
 * Builds list rows for a message default property whose text is the property's values joined with
 * commas, while also keeping the raw value list on the item. A flag lets callers mark whether the
 * row should be acted on.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.android.ui.common.properties.MessageDefaultProperty;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class ListMessageDefaultPropertyItem extends ListBasePropertyItem{
    
    /**
     * Starts true, unlike the profile variant, whose flag starts false.
     */
    private boolean mHandleItem = true;

    private ListMessageDefaultPropertyItem(String label, String value, boolean forceUpdate,MessageDefaultProperty messageDefaultProperty) {
        super(label, value, forceUpdate,messageDefaultProperty);
    }
    
    /**
     * Example: values ["a", "b"] give the display text "a,b". The list itself is stored through
     * setValues, so both forms stay available on the item.
     */
    public static ListMessageDefaultPropertyItem getItem(String label, List<String> values, boolean forceUpdate, MessageDefaultProperty messageDefaultProperty) {
        String text = TextUtils.delimiterSeparatedString(values, ",");
        ListMessageDefaultPropertyItem item = new ListMessageDefaultPropertyItem(label, text, forceUpdate,messageDefaultProperty);
        item.setValues(values);
        return item;
    }
    
    public MessageDefaultProperty getMessageDefaultProperty() {
        return (MessageDefaultProperty) mUserInfo;
    }

    public void setHandleItem(boolean handleItem) {
        this.mHandleItem = handleItem;
    }
    
    public boolean shouldHandleItem() {
        return this.mHandleItem;
    }

}
