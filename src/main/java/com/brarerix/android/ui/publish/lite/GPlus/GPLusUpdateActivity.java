/*
 * Runs a single-pane screen that edits one InboundMessage. It takes the message from shared memory
 * through the launching intent and stores it again under a new key for GPlusUpdateFragment. When
 * the fragment reports the update finished, it returns the message under a shared-memory key in a
 * RESULT_OK intent and finishes.
 */
package com.brarerix.android.ui.publish.lite.GPlus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class GPLusUpdateActivity extends SinglePaneActivity implements GPlusUpdateFragment.Callback {

    public static final String ArgInboundMessage = "ArgUniversalCase:GPlusUpdateActivity";

    @Override
    protected Fragment onCreatePane() {
        setTitle(R.string.google_plus_update);
        GPlusUpdateFragment fragment = new GPlusUpdateFragment();
        InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(ArgInboundMessage);
        Bundle bundle = new Bundle();
        // The fragment receives only the int key returned by setObject, under an argument name
        // different from ArgInboundMessage.
        bundle.putInt("ArgUniversalCase:GPlusUpdateFragment", getSharedMemory().setObject(inboundMessage));
        fragment.setArguments(bundle);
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
    public void onMessageUpdateFinished(InboundMessage inboundMessage) {
        Intent intent = new Intent();
        putExtraWithSharedMemKey(intent, "SMID:argUpdatedMessage:PublishLite:Activity", inboundMessage);
        setResult(RESULT_OK, intent);
        finish();
    }
}
