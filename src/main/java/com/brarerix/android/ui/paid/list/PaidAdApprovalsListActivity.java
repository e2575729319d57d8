/*
 * Hosts the paid-ad approval list. Its first pane is a PaidAdBootstrapLoader that fetches the data
 * the list needs. When the loader reports that the data is loaded, the activity replaces that pane
 * with PaidAdListFragment and passes on the Stream it was launched with through shared memory.
 */
package com.brarerix.android.ui.paid.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Stream;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class PaidAdApprovalsListActivity extends SinglePaneActivity implements PaidAdBootstrapLoader.Callback
{
    public static final int     REQUEST_CODE                        = 12;
	/**
	 * Shared-memory key under which the launching intent carries the Stream to show.
	 */
	public static final String	StreamSharedMemId					= "SMID:argStream:Stream:Paid:Activity";
    public static final String  EXTRA_AD_APPROVAL_TASK_ID           = "AddApprovalTaskId";

    @Override
	protected Fragment onCreatePane()
	{
        setActivityTitle("Approval");
        PaidAdBootstrapLoader bootstrapLoader    = new PaidAdBootstrapLoader();
        bootstrapLoader.setCallback(this);
        return bootstrapLoader;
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
    public void onBootstrapDataLoaded()
    {
        // The pane is swapped only while this activity is in the foreground, and a report that
        // arrives earlier is ignored. The loader repeats its report from onResume for that case.
        if(isActivityInForeground())
        {
            Bundle  args        = new Bundle();
			Stream stream	= (Stream) getSharedMemObjectFromIntent(StreamSharedMemId);

			// The stream, which may be null, is stored again in shared memory, and its new id goes
			// into the list fragment's arguments.
			args.putInt("SMID:argStream:Stream:PaidList", getSharedMemory().setObject(stream));
			// When there is no stream, the title stays "Approval", as set in onCreatePane.
			if(stream != null)
				setActivityTitle(stream.getName());
            replaceContentFragment(PaidAdListFragment.class, args);
        }
    }

    @NonNull
    @Override
    protected String getContentFragmentTag()
    {
        return "PaidDetail";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
