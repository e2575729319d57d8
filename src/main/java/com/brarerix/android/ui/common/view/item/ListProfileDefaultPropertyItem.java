/*
 * Builds list rows for a profile default property, showing its values joined with commas and
 * keeping the list itself through setValues. The handle flag starts false here, so callers must
 * set it before shouldHandleItem reports true.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.android.ui.common.properties.ProfileDefaultProperty;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class ListProfileDefaultPropertyItem extends ListBasePropertyItem {

	private boolean mHandleItem;
	
	/**
	 * The constructor is private, so items are made only here, with the text and the values both
	 * taken from the same list.
	 */
	public static ListProfileDefaultPropertyItem getItem(String label, List<String> values, boolean forceUpdate, ProfileDefaultProperty profileDefaultProperty) {
		String text = TextUtils.delimiterSeparatedString(values, ",");
		ListProfileDefaultPropertyItem item = new ListProfileDefaultPropertyItem(label, text, forceUpdate, profileDefaultProperty);
		item.setValues(values);
		return item;
	}

	private ListProfileDefaultPropertyItem(String label, String value, boolean forceUpdate, ProfileDefaultProperty profileDefaultProperty) {
		super(label, value, forceUpdate, profileDefaultProperty);
	}

	public ProfileDefaultProperty getProfileDefaultProperty() {
		return (ProfileDefaultProperty) mUserInfo;
	}


    public void setHandleItem(boolean handleItem) {
        this.mHandleItem = handleItem;
    }
    
    public boolean shouldHandleItem() {
        return this.mHandleItem;
    }
}
