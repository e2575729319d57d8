/*
 * Hosts a circle-picking fragment on a single-pane screen and hands the picked values back to the
 * caller. onCreatePane reads a ListItemDataSource from shared memory through the launching intent
 * and stores it again, along with a done-button flag. The fragment gets only the integer keys for
 * these as arguments. When the fragment reports done, the user info of each selected item goes
 * into a list under a shared-memory key on a result intent, and the activity finishes with
 * RESULT_OK.
 */
package com.brarerix.android.ui.publish.lite.GPlus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GPLusCircleActivity extends SinglePaneActivity implements BaseItemSelectionFragment.Callbacks {

    /**
     * Holds the same string value as GPlusCircleFragment.ArgItemConstructorId.
     */
    public static final String ArgItemConstructorId = "SMID:ItemConstructor:GPLusCircleActivity";

    @Override
    protected Fragment onCreatePane() {
        setTitle(ResourceUtils.stringFromResource(R.string.select_circle, getApplicationContext()));
        ListItemDataSource itemConstructor = (ListItemDataSource) getSharedMemObjectFromIntent(ArgItemConstructorId);
        GPlusCircleFragment fragment = new GPlusCircleFragment();

        Bundle args = new Bundle();
        // setObject stores the value in shared memory and returns an int key, so the fragment's
        // arguments carry keys rather than the objects themselves.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        args.putInt(GPlusCircleFragment.ArgItemConstructorId, getSharedMemory().setObject(itemConstructor));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object doneData) {
        Intent intent = new Intent();
        // Only the cast to List is checked; an element that is not a SelectableItem throws
        // ClassCastException inside the loop.
        List<SelectableItem> selectableItems = (List<SelectableItem>) doneData;
        List<Object> argSelectedValues = new ArrayList<Object>();
        for ( SelectableItem item : selectableItems ) {
            // The caller receives each item's user info, not the items themselves.
            argSelectedValues.add(item.getUserInfo());
        }
        putExtraWithSharedMemKey(intent, "SMID:argSelectedValues:PublishLite:Activity", argSelectedValues);
        setResult(RESULT_OK, intent);
        finish();
    }
}
