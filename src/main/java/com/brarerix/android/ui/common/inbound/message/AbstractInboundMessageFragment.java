package com.brarerix.android.ui.common.inbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

/**
 * Base of the fragments that show one inbound message (or its sender's profile). The message is
 * kept in a retained fragment found by tag, seeded from the fragment's arguments on first use.
 */
public abstract class AbstractInboundMessageFragment extends BaseUIFragment {
    protected InboundMessageRetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager fm = getFragmentManager();

        //setup retained fragment
        mRetainedFragment = (InboundMessageRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create if not found
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            // The commit runs later, so findFragmentByTag would not find it yet. The reference
            // held here is used directly instead.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }

        // The argument seeds the message only while the retained copy is empty. A message kept
        // across recreation, possibly updated since, is never replaced by the original argument.
        if (getInboundMessage() == null && hasRetainedValueForKey(getKeyForInboundMessageArg())) {
            final InboundMessage inboundMessage = (InboundMessage) getReatinedValue(getKeyForInboundMessageArg());
            mRetainedFragment.setInboundMessage(inboundMessage);
        }
    }

    /**
     * Subclasses may override this to keep the message in their own retained subclass.
     */
    protected InboundMessageRetainedFragment createRetainedFragment() {
        return new InboundMessageRetainedFragment();
    }

    protected abstract String getRetainedFragmentTag();

    protected abstract String getKeyForInboundMessageArg();

    /**
     * Valid only after onActivityCreated has assigned mRetainedFragment.
     */
    protected InboundMessage getInboundMessage() {
        return mRetainedFragment.getInboundMessage();
    }
}
