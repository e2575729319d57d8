/*
 * Shows a single suggestion as one list row, built by ListMessageItemHelper from the class and
 * object of the suggestion's first asset. onCreate takes the suggestion and module from retained
 * arguments and stores them in a SuggestionRetainedFragment, found or added by tag, and
 * getLayoutView reads the suggestion back from there. onCreateView returns one row and keeps the
 * container. onResume empties that container and adds a freshly built row, so the row shows the
 * suggestion's current state each time the fragment resumes.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.view.items.TableItem;

public class SuggestionFragment extends BaseUIFragment{

	public static final String ArgSuggestion = "ArgSuggestion";
	public static final String ArgModule = "ArgModule";
	private SuggestionRetainedFragment mRetainedFragment;

	private Suggestion mSuggestion;
	private Module mModule;
	private ViewGroup mContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getFragmentManager();
		// The fixed tag lets a recreated instance reuse the retained holder, so the suggestion is
		// still there when the argument is not.
		mRetainedFragment = (SuggestionRetainedFragment)fm
				.findFragmentByTag("suggestionDetailRetainedNonUIFragment");
		if (mRetainedFragment == null) {
			mRetainedFragment = new SuggestionRetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, "suggestionDetailRetainedNonUIFragment").commit();
		}

		// The holder is overwritten only when an argument is present; otherwise the value it
		// already has is kept.
		if (hasRetainedValueForKey(ArgSuggestion)) {
			mSuggestion = (Suggestion) getReatinedValue(ArgSuggestion);
			mRetainedFragment.setSuggestion(mSuggestion);
		}

		if (hasRetainedValueForKey(ArgModule)){
			mModule = (Module)getReatinedValue(ArgModule);
			mRetainedFragment.setModule(mModule);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View rootView = getLayoutView(container);
		// The container is kept so onResume can rebuild the row inside it.
		mContainer = container;
		return rootView;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mContainer != null) {
			// Clearing the container removes every child, including the row returned by
			// onCreateView, before the new row is added, so at most one row built here is shown at
			// a time.
			mContainer.removeAllViews();
			View view = getLayoutView(mContainer);
			if (view != null) {
				mContainer.addView(view);
			}
		}
	}

	/**
	 * Only the first asset is used, so the suggestion needs at least one; an asset class outside
	 * the four cases leaves item null and returns a null view. Passing position 0 and no recycled
	 * view to getView builds a new view on each call.
	 */
	private View getLayoutView(ViewGroup container){
		View view = null;
		Suggestion suggestion = mRetainedFragment.getSuggestion();
		SuggestionAssetData suggestionAssetData = suggestion.getSuggestionAssets().get(0);
		SuggestionAssetClassType assetClass = suggestionAssetData.getAssetClass();
		Object assetObject = suggestionAssetData.getAssetObject();

		TableItem item =null;
		switch (assetClass){
			case POST:
				item = ListMessageItemHelper.getSuggestionListItemsForPostType(suggestion, assetObject);
				break;
			case MEDIA_ASSET:
				item = ListMessageItemHelper.getSuggestionListItemForMediaAsset(suggestion, assetObject);
				break;
			case CAMPAIGN:
				item = ListMessageItemHelper.getSuggestionListItemForCampaign(suggestion, assetObject);
				break;
			case MESSAGE:
				item = ListMessageItemHelper.getSuggestionListItemForInboundMessage(suggestion, assetObject);
				break;
		}

		if (item != null){
			view = item.getView(0,null,container,getActivity());
		}
		return view;
	}

}
