/*
 * Keeps the outbound message, analytics module and approval queue in a companion
 * OutboundMessageRetainedFragment, looked up by a tag the subclass supplies. onActivityCreated
 * finds or adds that companion. If it holds no message yet, it is seeded from retained values
 * stored under the subclass's keys. The getters read through the companion, so they fail with
 * NullPointerException if called before onActivityCreated.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

public abstract class AbstractOutboundMessageFragment extends BaseUIFragment {
    /**
     * Null until onActivityCreated assigns it.
     */
    protected OutboundMessageRetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager fm = getFragmentManager();

        //setup retained fragment
        mRetainedFragment = (OutboundMessageRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create if not found
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            // commit runs asynchronously, but the field already holds the instance, so it is
            // usable at once. A later call finds it by tag and does not add a second copy.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }

        final BaseOutboundMessage retainedOutboundMessage = getOutboundMessage();
        // Seeding happens only when the companion has no message, so state it already holds wins.
        // Each of the three values is copied on its own, and only when its key is present.
        if (retainedOutboundMessage == null) {

            if (hasRetainedValueForKey(getKeyForArgOutboundMessage())) {
                final BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getReatinedValue(getKeyForArgOutboundMessage());
                mRetainedFragment.setOutboundMessage(outboundMessage);
            }

            if (hasRetainedValueForKey(getKeyForArgModule())) {
                final Module module = (Module) getReatinedValue(getKeyForArgModule());
                mRetainedFragment.setModule(module);
            }

            if (hasRetainedValueForKey(getKeyForApprovalQueue())) {
                final ApprovalQueue approvalQueue = (ApprovalQueue) getReatinedValue(getKeyForApprovalQueue());
                mRetainedFragment.setApprovalQueue(approvalQueue);
            }
        }
    }

    /**
     * Subclasses may return a subclass instead; the cast in onActivityCreated requires the tagged
     * fragment to be an OutboundMessageRetainedFragment.
     */
    protected OutboundMessageRetainedFragment createRetainedFragment() {
        return new OutboundMessageRetainedFragment();
    }

    protected abstract String getKeyForApprovalQueue();

    protected abstract String getKeyForArgOutboundMessage();

    protected abstract String getKeyForArgModule();

    protected abstract String getRetainedFragmentTag();

    protected BaseOutboundMessage getOutboundMessage() {
        return mRetainedFragment.getOutboundMessage();
    }

    protected Module getModule() {
        return mRetainedFragment.getModule();
    }

    protected ApprovalQueue getApprovalQueue() {
        return mRetainedFragment.getApprovalQueue();
    }
}
