/*
 * Lists a suggestion's workflow properties and edits its three date fields in place.
 * onActivityCreated takes the Suggestion from a retained value under ArgSuggestion.
 * loadListItemsInBackground builds seven rows, each tagged with a SuggestionWorkflowActionItem. A
 * click on a date row opens a DatePickerDialogFragment that targets this fragment. Its
 * onDialogDateChanged writes the chosen time into mSuggestion and reloads the list. Every other
 * row is forwarded to the host's Callback, and the list is also rebuilt on every resume.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.dialog.DatePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuggestionEditWorkflowFragment extends BaseItemListFragment implements DatePickerDialogFragment.Callbacks {

	/**
	 * Tags each row as its userInfo; onItemClicked and onDialogDateChanged switch on it to decide
	 * whether to open a date picker, which setter to call, or to defer to the host.
	 */
	public static enum SuggestionWorkflowActionItem {
		PRIORITY_LEVEL("Priority Level"), 
		CAMPAIGN("Campaign"), 
		AVAILABLE_FROM("Available From"), 
		EXPIRES_ON("Expires On"), 
		PUBLISH_ON("Publish On"), 
		TAGS("Tags"), 
		CUSTOM_PROPERTIES("Custom Properties");
		
		private String displayName;
		
		private SuggestionWorkflowActionItem(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
	
	public static final String ArgSuggestion = "argSuggestion:workflow:edit";
	
	/**
	 * Set only in onActivityCreated; the loader and all click and date handlers read and change
	 * this one object.
	 */
	private Suggestion mSuggestion;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Restarts the loader on every resume, so the rows are rebuilt from the current
		// mSuggestion each time the fragment becomes visible.
		refreshData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize mSuggestion from the retained value for ArgSuggestion, if there is one
		if (hasRetainedValueForKey(ArgSuggestion)) {
			mSuggestion = (Suggestion) getReatinedValue(ArgSuggestion);
		}
	}
	
	@Override
	public List<TableItem> loadListItemsInBackground() {
		
		List<TableItem> items = new ArrayList<TableItem>();
		
		// Without a suggestion the loader returns null rather than the empty list created above.
		if (mSuggestion == null) return null;
		
		String priorityLevel = ResourceUtils.stringFromResource(R.string.priority_level);
		// The suggestion level is dereferenced without a check, so it must be non-null.
		ListTitleSubtitleItem priorityLevelItem = new ListTitleSubtitleItem(priorityLevel, mSuggestion.getSuggestionLevel().getDisplayName(), 
				SuggestionWorkflowActionItem.PRIORITY_LEVEL);
		items.add(priorityLevelItem);
		
		String campaignTitle = ResourceUtils.stringFromResource(R.string.campaign);
		// An unknown campaign id yields a null campaign, leaving the row's subtitle null.
		Campaign campaign = BootstrapUtil.getCampaign(mSuggestion.getCampaignId());
		String campaignName = null;
		if (campaign != null) {
			campaignName = campaign.getCampaignName();
		}
		ListTitleSubtitleItem campaignItem = new ListTitleSubtitleItem(campaignTitle, campaignName, 
				SuggestionWorkflowActionItem.CAMPAIGN);
		items.add(campaignItem);
		
		String availableFromTitle = ResourceUtils.stringFromResource(R.string.available_from);
		Long availableTimeInLong = mSuggestion.getAvailableTime();
		String availableTime = null;
		if (availableTimeInLong != null) {
			// A null available time leaves the subtitle null; the two date rows below follow the
			// same rule.
			availableTime = Utilities.brarerixFormatDescriptiveDateText(new Date(availableTimeInLong));
		}
		ListTitleSubtitleItem availableItem = new ListTitleSubtitleItem(availableFromTitle, availableTime, 
				SuggestionWorkflowActionItem.AVAILABLE_FROM);
		items.add(availableItem);
		
		String expiresOnTitle = ResourceUtils.stringFromResource(R.string.expires_on);
		Long expiryTimeInLong = mSuggestion.getExpiryTime();
		String expiryTime = null;
		if (expiryTimeInLong != null) {
			expiryTime = Utilities.brarerixFormatDescriptiveDateText(new Date(expiryTimeInLong));
		}
		ListTitleSubtitleItem expiryItem = new ListTitleSubtitleItem(expiresOnTitle, expiryTime, 
				SuggestionWorkflowActionItem.EXPIRES_ON);
		items.add(expiryItem);
		
		String publishOnTitle = ResourceUtils.stringFromResource(R.string.publish_on);
		Long publishTimeInLong = mSuggestion.getSuggestedPublishTime();
		String publishTime = null;
		if (publishTimeInLong != null) {
			publishTime = Utilities.brarerixFormatDescriptiveDateText(new Date(publishTimeInLong));
		}
		ListTitleSubtitleItem publishTimeItem = new ListTitleSubtitleItem(publishOnTitle, publishTime, 
				SuggestionWorkflowActionItem.PUBLISH_ON);
		items.add(publishTimeItem);
		
		String tagsTitle = ResourceUtils.stringFromResource(R.string.tags);
		List<String> tags = mSuggestion.getTags();
		// Tags are joined with the literal delimiter " ," (a space, then a comma).
		String tagsString = TextUtils.delimiterSeparatedString(tags, " ,");
		ListTitleSubtitleItem tagsItem = new ListTitleSubtitleItem(tagsTitle, tagsString, 
				SuggestionWorkflowActionItem.TAGS);
		items.add(tagsItem);
		
		String customProperties = ResourceUtils.stringFromResource(R.string.custom_properties);
		// The only row of type ListTextItem, which is why onItemClicked also checks that type.
		ListTextItem customPropertiesItem = new ListTextItem(customProperties, false, SuggestionWorkflowActionItem.CUSTOM_PROPERTIES);
		items.add(customPropertiesItem);

		return items;
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		// Rows of any other type keep userInfo null, and null still reaches the host callback
		// below.
		SuggestionWorkflowActionItem userInfo = null;
		if (clickedItem instanceof ListTitleSubtitleItem) {
			ListTitleSubtitleItem item = (ListTitleSubtitleItem) clickedItem;
			userInfo = (SuggestionWorkflowActionItem) item.getUserInfo();
		}
		else if (clickedItem instanceof ListTextItem) {
			ListTextItem item = (ListTextItem) clickedItem;
			userInfo = (SuggestionWorkflowActionItem) item.getUserInfo();
		}
		
		if (userInfo != null) {
			switch (userInfo) {
			case EXPIRES_ON:
			{
				String expiresOnTitle = ResourceUtils.stringFromResource(R.string.expires_on);
				Long expiryTimeInLong = mSuggestion.getExpiryTime();
				
				// An unset expiry opens the picker at the current time.
				Date date = new Date();
				if (expiryTimeInLong != null) {
					date = new Date(expiryTimeInLong);
				}
				showDatePicker(expiresOnTitle, date, userInfo);
				
				return;
			}
			case AVAILABLE_FROM:
			{
				String availableFromTitle = ResourceUtils.stringFromResource(R.string.available_from);
				Long availableTimeInLong = mSuggestion.getAvailableTime();
				Date date = new Date(); 
				if (availableTimeInLong != null) {
					date = new Date(availableTimeInLong);
				}
				showDatePicker(availableFromTitle, date, userInfo);
				
				return;
			}
			case PUBLISH_ON:
			{
				String publishOnTitle = ResourceUtils.stringFromResource(R.string.publish_on);
				Long publishTimeInLong = mSuggestion.getSuggestedPublishTime();
				Date date = new Date(); 
				if (publishTimeInLong != null) {
					date = new Date(publishTimeInLong);
				}
				showDatePicker(publishOnTitle, date, userInfo);
				
				return;
			}
			}
		}
		
		// Reached for PRIORITY_LEVEL, CAMPAIGN, TAGS, CUSTOM_PROPERTIES, or a null userInfo.
		Callback callback = getCallback(Callback.class);
		if (callback != null) {
			callback.onEditSuggestionClicked(mSuggestion, userInfo);
		}
	}

	private void showDatePicker(String fieldName, Date date, Object userInfo) {
		
		Bundle args = new Bundle();
		args.putInt("argDialogTitle", retainValueInSharedMemory(fieldName));
		// The action item travels with the dialog so onDialogDateChanged can tell which date field
		// the picked date belongs to.
		args.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));
		args.putInt("argDateTimePickerSelectedDate", retainValueInSharedMemory(date));
		showDialog(new DatePickerDialogFragment(), args, "dateTimePickerDialogFragmentTag");
	}

	private void showDialog(DialogFragment dialogFragment, Bundle args, String fragmentTag) {

		dialogFragment.setArguments(args);
		// Targeting this fragment lets the dialog deliver onDialogDateChanged back here.
		dialogFragment.setTargetFragment(this, 0);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);

		dialogFragment.show(fragmentManager, fragmentTag);
	}

	@Override
	public void onDialogDateChanged(DatePickerDialogFragment dialogFragment, Date date) {
		
		SuggestionWorkflowActionItem userInfo = (SuggestionWorkflowActionItem) dialogFragment.getUserInfo();
		
		// A null date gives a null time, which clears the chosen field.
		Long time = null;
		if (date != null) {
			time = date.getTime();
		}
		
		// Items other than the three date fields change nothing but still trigger the reload.
		if (userInfo != null) {
			switch (userInfo) {
			case EXPIRES_ON:
			{
				mSuggestion.setExpiryTime(time);
				break;
			}
			case AVAILABLE_FROM:
			{
				mSuggestion.setAvailableTime(time);
				break;
			}
			case PUBLISH_ON:
			{
				mSuggestion.setSuggestedPublishTime(time);
				break;
			}
			}
		}
		
		refreshData();
	}
	
	private void refreshData() {
		// Hides the list while the loader restarts and rebuilds the rows from mSuggestion.
		setListShown(false);
		refreshLoader(true);
	}

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		// Registering Callback lets getCallback(Callback.class) resolve the host;
		// SuggestionEditActivity implements it.
		callbackClasses.add(Callback.class);
		return callbackClasses;
	}
	
	public interface Callback {
		public void onEditSuggestionClicked(Suggestion suggestion, SuggestionWorkflowActionItem userInfo);
	}
}
