/*
 * Supplies a list cell that shows the account-group indicator drawable, whatever group the item
 * was built with.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class AccountGroupImageHorizontalListItem implements TableItem {

    private AssetGroup mAccountGroup;

    public AccountGroupImageHorizontalListItem(final AssetGroup accountGroup) {
        mAccountGroup = accountGroup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // A recycled view is reused as it is, because every item shows the same image; a view is
        // inflated only when none is passed in.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_image_item, null);
        }
        final SprDraweeView imageView = ViewUtils.getDraweeView(R.id.image_view, convertView);
        imageView.setImageURI(R.drawable.account_group_indicator);
        return convertView;
    }
}
