/*
 * Lets the user edit the text of one InboundMessage taken from retained values and returns it
 * through the host's Callback when Done is tapped. The text box is filled from the message only on
 * first creation, and Done writes the box's text back into that same message object before handing
 * it on.
 */
package com.brarerix.android.ui.publish.lite.GPlus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

import java.util.List;

/**
 * Edits the text of a Google+ message and hands the updated message to the host.
 */
public class GPlusUpdateFragment extends BaseUIFragment {

    /**
     * Key under which the message to edit is looked up in retained values.
     */
    public static final String ArgInboundMessage = "ArgUniversalCase:GPlusUpdateFragment";

    private InboundMessage mInboundMessage;
    private EditText mMessageEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gplus_update, container, false);
        mMessageEditText = (EditText) rootView.findViewById(R.id.gplus_update_message);
        Button doneButton = (Button) rootView.findViewById(R.id.gplus_update_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgInboundMessage)) {
            mInboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            // Filled only when there is no saved state, so after recreation the text the user
            // typed, restored by the view, is not overwritten by the stored message.
            if (savedInstanceState == null && mInboundMessage != null) {
                mMessageEditText.setText(mInboundMessage.getMessage());
            }
        }
    }

    private void onDoneClicked() {
        // The edit is written into the shared message object itself; with no message the callback
        // still fires and receives null.
        if (mInboundMessage != null) {
            mInboundMessage.setMessage(mMessageEditText.getText().toString());
        }
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onMessageUpdateFinished(mInboundMessage);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    public interface Callback {
        void onMessageUpdateFinished(InboundMessage inboundMessage);
    }
}
