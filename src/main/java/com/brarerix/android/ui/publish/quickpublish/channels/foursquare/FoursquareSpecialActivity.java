/*
 * Hosts the Foursquare special editing flow in a single pane, starting with a special fragment for
 * the metadata handed over through shared memory. It swaps in a special-type picker or a text
 * input when that fragment asks for one. Arguments travel as integer handles returned by the
 * shared-memory store, not as the objects themselves. Text input results go back to the special
 * fragment by option before the back stack is popped, and Done on the special fragment finishes
 * the activity.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.fragment.TextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.FragmentUtils;

public class FoursquareSpecialActivity extends SinglePaneActivity implements
        TextInputFragment.Callback, FoursquareSpecialFragment.Callback, BaseItemSelectionFragment.Callbacks {

    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";
    private FoursquareMetadata mFoursquareMetadata;

    @Override
    protected Fragment onCreatePane() {
        // The metadata is fetched through the intent's shared-memory handle and stored again to
        // get a fresh handle for the fragment's arguments.
        mFoursquareMetadata = (FoursquareMetadata) getSharedMemObjectFromIntent(ArgFoursquareMetaData);
        Bundle args = new Bundle();
        args.putInt(ArgFoursquareMetaData,
                getSharedMemory().setObject(mFoursquareMetadata));
        // The Done-button flag is passed the same way, as a shared-memory handle under a literal
        // key.
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        Fragment fragment = new FoursquareSpecialFragment();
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
    public void onDoneButtonClicked() {
        finish();
    }

    @Override
    public void onSpecialTypeClicked(FoursquareSpecialFragment.SpecialMetadata internalMetadata) {
        setActivityTitle("Special Type");
        Bundle args = new Bundle();
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        // Stored under the metadata key, but the handle points to the special's internal metadata
        // rather than the channel metadata.
        args.putInt(ArgFoursquareMetaData, getSharedMemory().setObject(internalMetadata));
        FragmentUtils.replaceFragment(this, R.id.content_frame,
                FoursquareSpecialTypeFragment.class, args, null);
    }

    @Override
    public void onOpenTextInput(FoursquareSpecialFragment.Options option, String type) {
        setActivityTitle(option.getDisplayName());
        // The text input accepts between 10 and 200 characters, both passed as shared-memory
        // handles.
        int maxChars = 200;
        Bundle args = new Bundle();
        args.putInt("MAX_CHAR_LENGTH", getSharedMemory().setObject(maxChars));
        args.putInt("MIN_CHAR_LENGTH", getSharedMemory().setObject(10));
        // The option goes along as user info so onTextInputFragmentDoneButtonClicked can tell
        // which field the text belongs to; its name also tags the fragment.
        args.putInt("ArgUserInfo", getSharedMemory().setObject(option));
        args.putInt("ArgTextToShow", getSharedMemory().setObject(type));
        FragmentUtils.replaceFragment(this, R.id.content_frame, TextInputFragment.class, args,
                option.name());
    }

    @Override
    public void onTextInputFragmentDoneButtonClicked(TextInputFragment fragment,
            String inputtedMessage, Object userInfo) {
        FoursquareSpecialFragment.Options type = (FoursquareSpecialFragment.Options) userInfo;
        // The pane fragment is cast to the special fragment; offer-description text becomes its
        // unlock text, fine-print text its fine print, and any other option is ignored.
        FoursquareSpecialFragment queryFragment = (FoursquareSpecialFragment) getFragment();
        switch (type) {
            case OFFER_DESCRIPTION:
                queryFragment.setUnlockText(inputtedMessage);
                break;
            case FINE_PRINT:
                queryFragment.setFinePrint(inputtedMessage);
                break;
            default:
                break;
        }
        // Popped only after the text has been handed to the special fragment.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object itemSelected) {
        // The selected item is not read here; popping the back stack alone closes the picker.
        getSupportFragmentManager().popBackStack();
    }

}
