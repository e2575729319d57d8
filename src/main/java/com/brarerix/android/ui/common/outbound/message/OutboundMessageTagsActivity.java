/*
 * Single-pane activity that shows OutboundMessageTagsFragment so the user can pick tags, then
 * hands the picked list back to its caller. Previously selected tags arrive in shared memory under
 * SelectedTagsSharedMemId and are stored again for the fragment. When the fragment reports a
 * selection through BaseTagsListFragment.Callbacks, the list goes into the result intent under
 * UpdatedMessageTagsSharedMemId, the result is set to RESULT_OK and the activity finishes.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.tags.BaseTagsListFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class OutboundMessageTagsActivity extends SinglePaneActivity
		implements BaseTagsListFragment.Callbacks
{

	public static final String	SelectedTagsSharedMemId			= "SMID:argSelectedTags:Workflow:OutboundMessageTags:Activity";
	public static final String	UpdatedMessageTagsSharedMemId	= "SMID:updatedMessageTags:Workflow:OutboundMessageTags:Activity";

	@Override
	protected Tag getScreenTag()
	{
		return null;
	}

	@Override
	protected Fragment onCreatePane()
	{
		setActivityTitle(R.string.tags);
		OutboundMessageTagsFragment fragment = new OutboundMessageTagsFragment();
		Bundle args = new Bundle();
		List<String> selectedTags = (List<String>) getSharedMemObjectFromIntent(SelectedTagsSharedMemId);
		// Tags are forwarded only when the list holds at least one; otherwise the fragment gets an
		// empty bundle with no ArgSelectedTags key.
		if (!CollectionUtils.isEmpty(selectedTags))
		{
			args.putInt(
					OutboundMessageTagsFragment.ArgSelectedTags,
					getSharedMemory().setObject(selectedTags));
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled()
	{
		return true;
	}

	@Override
	public void onTagsSelected(List<String> tags)
	{
		Intent returnIntent = new Intent();
		putExtraWithSharedMemKey(returnIntent, UpdatedMessageTagsSharedMemId,
				tags);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
}
