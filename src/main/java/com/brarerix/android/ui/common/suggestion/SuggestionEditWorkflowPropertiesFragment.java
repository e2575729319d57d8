/*
 * Lets the user change one property of a suggestion (its priority level, campaign or tags) by
 * picking from a selectable list, with the property chosen by a SuggestionWorkflowActionItem
 * argument. All editing state lives in a headless RetainedFragment, found or added by tag in
 * onCreate, which holds the caller's suggestion, a working copy and the action item;
 * onActivityCreated fills it, and the list-building and click methods read it afterwards. Clicks
 * change only the working copy. Done writes level, tags and campaign back onto the caller's
 * suggestion. For tags, a missing LocalStore entry starts a request through the retained fragment,
 * and its finish callback caches the tags and reloads the list.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SuggestionServices;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionLevel;
import com.brarerix.android.ui.common.suggestion.SuggestionEditWorkflowFragment.SuggestionWorkflowActionItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements WebServiceDataListener so the retained fragment can report request start, finish and
 * failure back here, while the base selection fragment builds the list from
 * loadListItemsInBackground and reports taps through onItemClicked.
 */
public class SuggestionEditWorkflowPropertiesFragment extends BaseItemSelectionFragment
		implements WebServiceDataListener<Collection<String>>{

	/**
	 * Key for the Suggestion being edited, read through hasRetainedValueForKey and
	 * getReatinedValue.
	 */
	public static final String ArgSuggestion = "argSuggestion:workflowProperties:edit";
	/**
	 * Key for the SuggestionWorkflowActionItem that picks which of the three properties the list
	 * edits.
	 */
	public static final String ArgSuggestionPropertyInfo = "argSuggestionPropertyInfo:workflowProperties:edit";


	private RetainedFragment mRetainedFragment;

	public SuggestionEditWorkflowPropertiesFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getFragmentManager();
		// Looking the helper up by a fixed tag lets a recreated instance of this fragment reuse
		// the existing RetainedFragment and its working copy instead of starting over.
		mRetainedFragment = (RetainedFragment)fm.findFragmentByTag("RETAIN_FRAGMENT_TAG");
		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, "RETAIN_FRAGMENT_TAG").commit();
		}

		// Set on every onCreate so that request callbacks go to the current instance, even when
		// the retained fragment is older than it.
		mRetainedFragment.setRequestCallback(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The working suggestion is a copy of the fields this screen edits, made once per retained
		// fragment so edits outlive a rotation; the caller's suggestion is changed only on done.
		if (hasRetainedValueForKey(ArgSuggestion)){
			Suggestion suggestion = (Suggestion) getReatinedValue(ArgSuggestion);
			// Replaced whenever the argument is present, whereas the working copy below is built
			// only while none exists yet.
			mRetainedFragment.setActualSuggestion(suggestion);
			if (mRetainedFragment.getSuggestion() == null) {
				Suggestion workingSuggestion = new Suggestion();
				workingSuggestion.setSuggestionLevel(suggestion.getSuggestionLevel());
				workingSuggestion.setCampaignId(suggestion.getCampaignId());
				// The tag list is copied so that toggling tags in onItemClicked leaves the
				// caller's list untouched until done; a null list stays null.
				workingSuggestion.setTags(suggestion.getTags() == null ? null : new ArrayList<String>(suggestion.getTags()));
				mRetainedFragment.setSuggestion(workingSuggestion);
			}
		}

		if (hasRetainedValueForKey(ArgSuggestionPropertyInfo)){
			SuggestionWorkflowActionItem actionItem =
					(SuggestionWorkflowActionItem)getReatinedValue(ArgSuggestionPropertyInfo);
			mRetainedFragment.setActionItem(actionItem);
		}

		// The activity title names the property being edited, such as the display name of TAGS.
		SuggestionWorkflowActionItem actionItem = mRetainedFragment.getActionItem();
		((BaseActivity)getActivity()).setActivityTitle(actionItem.getDisplayName());
	}


	@Override
	public List<TableItem> loadListItemsInBackground() {
		SuggestionWorkflowActionItem actionItem = mRetainedFragment.getActionItem();

		List<TableItem> items = new ArrayList<TableItem>();
		switch (actionItem) {
			case PRIORITY_LEVEL:
				items.addAll(constructItemsForPriorityLevel() );
				break;
			case CAMPAIGN:
				items.addAll(constructItemsForCampaign() );
				break;
			case TAGS:
				items.addAll(constructItemsForTags() );
				break;
		}

		return items;
	}


	/**
	 * Adds one item per SuggestionLevel, in enum order, with the level itself as user info so
	 * onItemClicked can cast it back; the level equal to the working copy's is selected and
	 * recorded in the inherited mLastSelectedItem.
	 */
	private List<TableItem> constructItemsForPriorityLevel(){
		List<TableItem> items = new ArrayList<TableItem>();

		Suggestion suggestion = mRetainedFragment.getSuggestion();
		SuggestionLevel level = suggestion.getSuggestionLevel();
		for (SuggestionLevel suggestionLevel : SuggestionLevel.values()){
			Boolean selected = Boolean.FALSE;
			if (suggestionLevel.equals(level)){
				selected = Boolean.TRUE;
			}

			ListTextSelectionItem item = ListTextSelectionItem.getItem(
					suggestionLevel.getDisplayName(), selected, suggestionLevel);
			if (selected){
				mLastSelectedItem = item;
			}

			items.add(item);
		}

		return items;
	}


	/**
	 * Adds one item per campaign from BootstrapUtil.getClientCampaigns, with its id as user info;
	 * if the working campaign id is "c2" among campaigns "c1" and "c2", only the second is
	 * selected, and a null id selects none.
	 */
	private List<TableItem> constructItemsForCampaign(){
		List<TableItem> items = new ArrayList<TableItem>();

		Suggestion suggestion = mRetainedFragment.getSuggestion();
		String campaignId = suggestion.getCampaignId();
		List<Campaign>campaigns = BootstrapUtil.getClientCampaigns();
		for (Campaign campaign : campaigns){
			Boolean selected = Boolean.FALSE;
			if (campaignId != null && campaignId.equals(campaign.getId()) ){
				selected = Boolean.TRUE;
			}

			ListTextSelectionItem item = ListTextSelectionItem.getItem(
					campaign.getCampaignName(), selected, campaign.getId());
			if (selected){
				mLastSelectedItem = item;
			}

			items.add(item);
		}

		return items;
	}


	private List<TableItem> constructItemsForTags(){
		List<TableItem> items = new ArrayList<TableItem>();

		// Fetch the tags when they are not cached yet; the list is
		// reloaded once the request has finished.
		boolean hasTagsForSuggestions =
				LocalStore.hasObjectForKey("keyForTags");
		// The request runs through the retained fragment; until it finishes, the cache read below
		// finds no tags and the list comes back empty.
		if (!hasTagsForSuggestions){
			mRetainedFragment.startRequest();
		}

		Suggestion suggestion = mRetainedFragment.getSuggestion();
		List<String> suggestionTags = suggestion.getTags();

		Collection<String>tags = (Collection<String>)
				LocalStore.getObjectFromTemporaryStorage("keyForTags");
		if (tags!= null){
			for (String tag : tags){
				Boolean selected = Boolean.FALSE;
				// A tag starts selected only if the working copy's tag list contains it; unlike
				// the single-choice builders, nothing is written to mLastSelectedItem.
				if (suggestionTags!= null && suggestionTags.contains(tag)){
					selected = true;
				}

				// The tag string serves as both label and user info, so onItemClicked gets the tag
				// back directly.
				ListTextSelectionItem item = ListTextSelectionItem.getItem(tag, selected, tag);
				items.add(item);
			}
		}

		return items;
	}



	@Override
	public boolean isMultiSelectionAllowed() {
		SuggestionWorkflowActionItem actionItem = mRetainedFragment.getActionItem();

		boolean allowed = false;
		switch (actionItem){
			case TAGS:
				allowed = true;
		}

		return allowed;
	}



	@Override
	public boolean isZeroSelectionAllowed() {
		SuggestionWorkflowActionItem actionItem = mRetainedFragment.getActionItem();

		boolean allowed = false;
		switch (actionItem){
			case TAGS:
				allowed = true;
		}

		return allowed;
	}


	@Override
	protected void onItemClicked(SelectableItem selectableItem) {
		// The base class handles the tap first, and the TAGS case reads isSelected afterwards, so
		// it sees the state the base class left on the item.
		super.onItemClicked(selectableItem);

		SuggestionWorkflowActionItem actionItem = mRetainedFragment.getActionItem();
		Suggestion suggestion = mRetainedFragment.getSuggestion();
		switch (actionItem){
			case PRIORITY_LEVEL:{
				SuggestionLevel suggestionLevel =
						(SuggestionLevel)selectableItem.getUserInfo();
				suggestion.setSuggestionLevel(suggestionLevel);
				break;
			}
			case CAMPAIGN:{
				String campaignId = (String)selectableItem.getUserInfo();
				suggestion.setCampaignId(campaignId);
				break;
			}
			case TAGS:
				String tag = (String)selectableItem.getUserInfo();
				boolean selected = selectableItem.isSelected();

				List<String>tags = suggestion.getTags();
				// Deselecting removes the tag if present; selecting adds it, creating the list on
				// first use, so selecting "promo" when tags are null gives ["promo"].
				if (!selected && tags != null && tags.contains(tag)){
					tags.remove(tag);
				}
				else if (selected){
					if (tags == null){
						tags = new ArrayList<String>();
						suggestion.setTags(tags);
					}
					tags.add(tag);
				}
				break;
		}

	}



	@Override
	public void onActionBarItemDoneClicked() {
		super.onActionBarItemDoneClicked();

		Suggestion suggestion = mRetainedFragment.getSuggestion();
		Suggestion actualSuggestion = mRetainedFragment.getActualSuggestion();
		actualSuggestion.setSuggestionLevel(suggestion.getSuggestionLevel());
		actualSuggestion.setTags(suggestion.getTags());
		actualSuggestion.setCampaignId(suggestion.getCampaignId());
	}


	@Override
	public void onStartRequest (NetworkListener<Collection<String>> listener,
								int requestCode, String requestTag){
		this.showProgressDialogFragment(R.string.fetching_tags);
		new SuggestionServices().getSuggestionTags(listener, listener);
	}


	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		// Caching the result under "keyForTags" and then refreshing the loader makes
		// loadListItemsInBackground run again, so constructItemsForTags now builds items from the
		// fetched tags.
		this.dismissProgressDialogFragment();

		Collection<String> tags = mRetainedFragment.getData();
		LocalStore.putObjectInTemporaryStorage("keyForTags", tags);

		setListShown(false);
		refreshLoader(true);
	}


	@Override
	public void onRequestFailed(NetworkError networkError, int actionKey, String tag) {
		// Only the dialog is dismissed and a toast shown; the list stays as it was built, which
		// for tags is empty.
		this.dismissProgressDialogFragment();
		ViewUtils.showErrorInToast(R.string.fetching_tags_failed, this.getActivity());
	}




	/**
	 * Headless holder for the state that this screen shares across its own recreation: the working
	 * copy, the caller's suggestion and the action item, plus the tag request it runs as a
	 * BaseWebServiceFragment.
	 */
	public static class RetainedFragment extends BaseWebServiceFragment<Collection<String>> {

		/**
		 * Working copy that clicks change; only onActionBarItemDoneClicked copies it onto
		 * mActualSuggestion.
		 */
		private Suggestion mSuggestion;
		private SuggestionWorkflowActionItem mActionItem;
		// The suggestion originally passed by the caller; it receives
		// the edited values when done is clicked.
		private Suggestion mActualSuggestion;

        @Override
        protected boolean shouldAutoInitiateRequest(){
            return false;
        }

		public Suggestion getSuggestion() {
			return mSuggestion;
		}

		public void setSuggestion(Suggestion suggestion) {
			this.mSuggestion = suggestion;
		}


		public SuggestionWorkflowActionItem getActionItem() {
			return mActionItem;
		}

		public void setActionItem(SuggestionWorkflowActionItem actionItem) {
			this.mActionItem = actionItem;
		}

		public Suggestion getActualSuggestion() {
			return mActualSuggestion;
		}

		public void setActualSuggestion(Suggestion actualSuggestion) {
			this.mActualSuggestion = actualSuggestion;
		}


	}


}
