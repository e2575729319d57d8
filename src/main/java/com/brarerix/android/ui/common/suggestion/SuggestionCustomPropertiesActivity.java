/*
 * Hosts the custom-properties editor for one suggestion. It reads the suggestion from shared
 * memory through the intent and stores it again in shared memory, along with a true flag for the
 * done button. It passes both keys to the fragment as arguments. When the fragment reports the
 * done action, the activity closes.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class SuggestionCustomPropertiesActivity extends SinglePaneActivity implements SuggestionCustomPropertiesFragment.Callback {

    public static final String SuggestionSharedMemID = "SMID:argSuggestion:customProperties:Activity";

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.custom_properties);
        SuggestionCustomPropertiesFragment fragment = new SuggestionCustomPropertiesFragment();
        Suggestion suggestion = (Suggestion)getSharedMemObjectFromIntent(SuggestionSharedMemID);

        Bundle args = new Bundle();
        // The boolean travels as a shared-memory key, read through an int argument, in the same
        // way as the suggestion below.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        args.putInt(SuggestionCustomPropertiesFragment.ArgSuggestion, getSharedMemory().setObject(suggestion));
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
    public void onActionItemDoneClicked() {
        // Finishes without setResult, because the fragment has already written the edited values
        // into its Suggestion before it invokes this callback.
        finish();
    }
}
