/*
 * Connects a caller with MultipleTextInputFragment. onCreatePane sets the title when one was
 * passed and forwards the initial values under a new shared-memory id. The fragment's Done
 * callback finishes the activity with the entered set.
 */
package com.brarerix.android.ui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brarerix.android.ui.common.fragment.MultipleTextInputFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.Set;

/**
 * Hosts MultipleTextInputFragment. Takes its title (ArgActivityTitle) and starting values
 * (ArgInitialValues) as shared-memory extras, and returns the entered values under ArgInputValues
 * as a shared-memory id with RESULT_OK.
 */
public class MultipleTextInputActivity extends SinglePaneActivity implements MultipleTextInputFragment.Callbacks {

    public static final String ArgActivityTitle = "ArgActivityTitle";
    public static final String ArgInitialValues = "ArgInitialValues";
    public static final String ArgInputValues = "ArgInputValues";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment onCreatePane() {
        String title = (String) getSharedMemObjectFromIntent(ArgActivityTitle);
        // A null or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setActivityTitle(title);
        }
        Bundle args = new Bundle();
        // Without the extra, the fragment starts from its retained fragment's default, an empty
        // set.
        if (intentHasExtra(ArgInitialValues)) {
            args.putInt(MultipleTextInputFragment.ArgInitialValues, getSharedMemory().setObject(getSharedMemObjectFromIntent(ArgInitialValues)));
        }
        Fragment fragment = new MultipleTextInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionDoneClicked(Set<String> enteredValues) {
        Intent intent = new Intent();
        // enteredValues is the retained fragment's own set, handed over as it is, not copied.
        putExtraWithSharedMemKey(intent, ArgInputValues, enteredValues);
        setResult(RESULT_OK, intent);
        finish();
    }
}
