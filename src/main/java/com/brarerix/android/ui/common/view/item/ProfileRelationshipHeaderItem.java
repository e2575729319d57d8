/*
 * A ListTextItem whose third constructor argument is fixed to null and fourth to true.
 */
package com.brarerix.android.ui.common.view.item;

public class ProfileRelationshipHeaderItem extends ListTextItem {
    public ProfileRelationshipHeaderItem(String text, boolean isHtml) {
        super(text, isHtml, null, true);
    }
}
