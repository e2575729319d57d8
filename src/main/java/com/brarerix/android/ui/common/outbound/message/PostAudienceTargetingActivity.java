/*
 * Single-pane activity that hosts PostAudienceTargetingFragment for one post. onCreatePane reads
 * the message, module and placement type from shared memory through the intent, using the three
 * ids declared here. It titles the screen by placement type and stores each object in shared
 * memory again. The new int keys go to the fragment under the fragment's own Arg constants. The
 * Done menu item is caught in onOptionsItemSelected and routed to onActionBarItemDoneClicked.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.generic.AudienceTarget.PlacementType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class PostAudienceTargetingActivity extends SinglePaneActivity
{

	public static final String	OutboundMessageSharedMemId	= "SMID:argOutboundMessage:Post:AudienceTargeting:Activity";
	public static final String	ModuleSharedMemId			= "SMID:argModule:Module:AudienceTargeting:Activity";
	public static final String	PlacementTypeSharedMemId	= "SMID:argPlacementType:AudienceTargeting:Activity";

	@Override
	protected Tag getScreenTag()
	{
		return null;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled()
	{
		return true;
	}

	@Override
	protected Fragment onCreatePane()
	{
		BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getSharedMemObjectFromIntent(OutboundMessageSharedMemId);
		Module module = (Module) getSharedMemObjectFromIntent(ModuleSharedMemId);
		PlacementType placementType = (PlacementType) getSharedMemObjectFromIntent(PlacementTypeSharedMemId);
		// The placement type must be present, because a null enum in a switch throws
		// NullPointerException. PAGE gives the audience_gating title, and every other type gives
		// audience_targeting.
		switch (placementType)
		{
			case PAGE:
				setActivityTitle(R.string.audience_gating);
				break;
			default:
				setActivityTitle(R.string.audience_targeting);
				break;
		}
		Fragment audienceTargetingFragment = new PostAudienceTargetingFragment();
		Bundle args = new Bundle();
		// The fragment's arguments carry new keys returned by setObject rather than the activity's
		// ids, so the fragment reads them under its own constants.
		args.putInt(PostAudienceTargetingFragment.ArgOutboundMessage,
				getSharedMemory().setObject(outboundMessage));
		args.putInt(PostAudienceTargetingFragment.ArgModule,
				getSharedMemory().setObject(module));
		args.putInt(PostAudienceTargetingFragment.ArgPlacementType,
				getSharedMemory().setObject(placementType));
		audienceTargetingFragment.setArguments(args);
		return audienceTargetingFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only menu_done is reported as handled here; any other item id returns whatever the
		// superclass decides.
		boolean handled = true;
		switch (item.getItemId())
		{
			case R.id.menu_done:
				onActionBarItemDoneClicked();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void onActionBarItemDoneClicked()
	{
	}

}
