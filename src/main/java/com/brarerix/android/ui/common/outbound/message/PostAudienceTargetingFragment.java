/*
 * Lists a post's audience targeting for one placement type. In onActivityCreated it finds or adds
 * a UI-less RetainedFragment by tag and seeds it from retained argument values, and every later
 * read goes through that fragment. loadListItemsInBackground reads the post back, keeps the
 * targets whose placement type matches, and turns each target option field into a row. Each row's
 * title is the field's display name and its subtitle is the field's option labels joined with
 * commas.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.AudienceTarget.PlacementType;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostAudienceTargetingFragment extends BaseItemListSearchFragment
{

	public static final String	ArgOutboundMessage	= "SMID:argOutboundMessage:Message:Workflow:Properties";
	public static final String	ArgModule			= "SMID:argModule:Module:Activity";
	public static final String	ArgPlacementType	= "SMID:argPlacementType:AudienceTargeting:Fragment";

	private RetainedFragment	mWorkFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		// Found by tag so that an instance that outlived a recreation keeps its values; a new one
		// is added only when the lookup returns null.
		mWorkFragment = (RetainedFragment) fm
				.findFragmentByTag("outboundMessageWorkflowPropertySelectionRetainedFragment");
		if (mWorkFragment == null)
		{
			mWorkFragment = new RetainedFragment();
			fm.beginTransaction()
					.add(mWorkFragment,
							"outboundMessageWorkflowPropertySelectionRetainedFragment")
					.commit();
		}
		
		BaseOutboundMessage retainedOutboundMessage = getOutboundMessage();
		// The message and module fill only empty slots, so a value already held by a surviving
		// retained fragment wins over the argument.
		if (retainedOutboundMessage == null
				&& hasRetainedValueForKey(ArgOutboundMessage))
		{
			BaseOutboundMessage retainedMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
			mWorkFragment.setOutboundMessage(retainedMessage);
		}
		
		Module module = getModule();
		if (module == null && hasRetainedValueForKey(ArgModule))
		{
			Module retainedModule = (Module) getReatinedValue(ArgModule);
			mWorkFragment.setModule(retainedModule);
		}
		
		// Default value
		PlacementType placementType = PlacementType.DEFAULT;
		// The placement type, unlike the message and module, is overwritten from the argument
		// every time it is present. Without the argument the local DEFAULT is never stored, so a
		// fresh retained fragment keeps null, and then only targets whose placement type is also
		// null match in loadListItemsInBackground.
		if (hasRetainedValueForKey(ArgPlacementType))
		{
			placementType = (PlacementType) getReatinedValue(ArgPlacementType);
			mWorkFragment.setPlacementType(placementType);
		}
		setListShown(false);
	}
	
	/**
	 * Returns an empty list when no post is held. Otherwise the targeting list must be non-null,
	 * because the for-each would throw on null. Example: with targets of placement types PAGE and
	 * DEFAULT and PAGE selected, only the PAGE target contributes rows, one row per option field
	 * it carries.
	 */
	@Override
	public List<TableItem> loadListItemsInBackground()
	{
		List<TableItem> allItems = new ArrayList<TableItem>();
		Post post = getOutboundMessage();
		if(post != null )
		{
			PlacementType placementType = getPlacementType();
			List<AudienceTarget> audienceTargetList = post.getTargeting();
			for (AudienceTarget audienceTarget : audienceTargetList)
			{
				// Enum constants are compared by identity, which is exact for enums.
				if(audienceTarget.getPlacementType() == placementType)
				{
					List<ListTitleSubtitleItem> items = getItem(audienceTarget);
					if (!CollectionUtils.isEmpty(items))
					{
						allItems.addAll(items);
					}
				}
			}
		}
		return allItems;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position)
	{
	}
	
	/**
	 * Returns null rather than an empty list when Utilities.isEmpty reports the option map empty,
	 * which the caller's CollectionUtils.isEmpty check absorbs. Otherwise it builds one row per
	 * field, in the map's key-set order, and passes the raw field name along with the display
	 * title and subtitle.
	 */
	private List<ListTitleSubtitleItem> getItem(AudienceTarget audienceTarget)
	{
		List<ListTitleSubtitleItem> items = null;
		Map<String, List<AudienceTargetFieldOption>> targetOptions = audienceTarget.getTargetOptions();
		if (Utilities.isEmpty(targetOptions))
		{
			items = null;
		}
		else
		{
			items = new ArrayList<ListTitleSubtitleItem>();
			for (String audienceTargetField : targetOptions.keySet())
			{
				String title = BootstrapUtil.getAudienceTargetFieldDisplayName(audienceTargetField);
				String subtitle = getDisplayValue(targetOptions.get(audienceTargetField));
				items.add(new ListTitleSubtitleItem(title, subtitle,audienceTargetField, true));
			}
		}
		return items;
	}
	
	/**
	 * Returns null for an empty option list. Otherwise it keeps only non-empty labels and joins
	 * them with ", "; for example, labels "A", "" and "B" give "A, B".
	 */
	private String getDisplayValue(List<AudienceTargetFieldOption> optionsList)
	{
		String s = null;
		if (CollectionUtils.isEmpty(optionsList))
		{
			s = null;
		}
		else
		{
			List<String> values = new ArrayList<String>();
			for (AudienceTargetFieldOption audienceTargetFieldOption : optionsList)
			{
				String value = audienceTargetFieldOption.getLabel();
				if (!TextUtils.isEmpty(value))
				{
					values.add(value);
				}
			}
			s = TextUtils.delimiterSeparatedString(values, ", ");
		}
		return s;
	}
	
	private Post getOutboundMessage()
	{
		// The held message must be a Post, or this cast throws ClassCastException.
		return (Post) mWorkFragment.getOutboundMessage();
	}

	private Module getModule()
	{
		return mWorkFragment.getModule();
	}
	
	private PlacementType getPlacementType()
	{
		return mWorkFragment.getPlacementType();
	}


	/**
	 * Holds the message, module and placement type for this screen across recreation of the list
	 * fragment; each getter returns null until its setter runs.
	 */
	public static class RetainedFragment extends BaseNonUiFragment
	{

		private BaseOutboundMessage	mOutboundMessage;
		private Module				mModule;
		private PlacementType mPlacementType;

		protected boolean shouldAutoInitiateRequest()
		{
			return false;
		}

		public Module getModule()
		{
			return mModule;
		}

		public void setModule(Module module)
		{
			mModule = module;
		}

		public BaseOutboundMessage getOutboundMessage()
		{
			return mOutboundMessage;
		}

		public void setOutboundMessage(BaseOutboundMessage outboundMessage)
		{
			mOutboundMessage = outboundMessage;
		}

		public PlacementType getPlacementType()
		{
			return mPlacementType;
		}

		public void setPlacementType(PlacementType placementType)
		{
			mPlacementType = placementType;
		}

	}
}
