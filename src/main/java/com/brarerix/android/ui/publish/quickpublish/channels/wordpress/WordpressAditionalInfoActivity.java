/*
 * Hosts the WordPress options screen and swaps in a selection screen for each option clicked.
 * onCreatePane reads the account ids and metadata from the intent's shared memory and passes them
 * on to WordpressAdditionalInfoFragment under new keys. The author and category screens get the
 * same metadata and the first account id. The tags screen gets the current tag set, and
 * onActionDoneClicked writes its result back. Each done action pops back to the options list.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.wordpress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.PublishingAction;
import com.brarerix.android.ui.common.fragment.MultipleTextInputFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.ui.publish.quickpublish.channels.BasePublishingAdditionInfoActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.List;
import java.util.Set;

public class WordpressAditionalInfoActivity extends
		BasePublishingAdditionInfoActivity implements MultipleTextInputFragment.Callbacks,
		WordpressAdditionalInfoFragment.Callbacks, BaseItemSelectionFragment.Callbacks {
	// ---------------------------
	// Public Static Constants
	// ---------------------------

	public static final String ArgWordpressMetaData = "ArgWordpressMetaData";
	public static final String ArgAccounts = "ArgAccounts";

	// ---------------------------
	// Members
	// ---------------------------

	private WordpressMetaData mWordpressMetaData;
	private List<Long> mAccounts;

	// ---------------------------
	// Initializers
	// ---------------------------

	@SuppressWarnings("unchecked")
	@Override
	protected Fragment onCreatePane() {

		// Extract the arguments from the intent
		mAccounts = (List<Long>) getSharedMemObjectFromIntent(ArgAccounts);
		mWordpressMetaData = (WordpressMetaData) getSharedMemObjectFromIntent(ArgWordpressMetaData);

		// Create bundle
		Bundle bundle = new Bundle();

		// setObject returns an int handle, so the bundle carries handles rather than the objects;
		// the fragment reads them back under the same keys.
		bundle.putInt(WordpressAdditionalInfoFragment.ArgAccounts,
				getSharedMemory().setObject(mAccounts));

		bundle.putInt(WordpressAdditionalInfoFragment.ArgWordpressMetadata,
				getSharedMemory().setObject(mWordpressMetaData));
		// Create fragment
		WordpressAdditionalInfoFragment wordpressEditorFragment = new WordpressAdditionalInfoFragment();
		wordpressEditorFragment.setArguments(bundle);

		return wordpressEditorFragment;

	}

	@Override
	public void onWordpressOptionClicked(WordpressAdditionalInfoFragment.Option option) {
		// A null option, as sent for unknown row types, or missing accounts leaves the screen
		// unchanged.
		if (option != null && mAccounts != null) {
			// Only the first account is passed on, matching the fetches that filled the author and
			// category caches.
			Long accountId = mAccounts.get(0);
			Bundle bundle;

			switch (option) {
			case Category:
				
				notifyAction(PublishingAction.PublishWordpressCategory);
				
				setActivityTitle(R.string.select_category);
				// Create bundle
				bundle = new Bundle();

				// The done-button flag is given to the category and author screens; the tags
				// screen is not given it.
				bundle.putInt("ArgShowsDoneButton",
						getSharedMemory().setObject(true));
				bundle.putInt(WordpressCategoryFragment.ArgWordpressMetaData,
						getSharedMemory().setObject(mWordpressMetaData));

				bundle.putInt(WordpressCategoryFragment.ArgAccountId,
						getSharedMemory().setObject(accountId));

				// Replace main fragment
				replaceContentFragment(WordpressCategoryFragment.class, bundle,
						"CategoryFragmentTag", false, true);
				break;
			case Author:
				
				notifyAction(PublishingAction.PublishWordpressAuthor);
				
				setActivityTitle(R.string.select_author);
				// Create bundle
				bundle = new Bundle();

				bundle.putInt("ArgShowsDoneButton",
						getSharedMemory().setObject(true));
				bundle.putInt(WordpressAuthorFragment.ArgWordpressMetaData,
						getSharedMemory().setObject(mWordpressMetaData));

				bundle.putInt(WordpressAuthorFragment.ArgAccountId,
						getSharedMemory().setObject(accountId));

				// Replace main fragment
				replaceContentFragment(WordpressAuthorFragment.class, bundle,
						"AuthorFragmentTag", false, true);

				break;

			case Tags:
				
				notifyAction(PublishingAction.PublishWordpressTags);
				
				setActivityTitle(R.string.select_tags);
				// The current tags seed the input screen; the edited set comes back in
				// onActionDoneClicked.
				Set<String> tags = mWordpressMetaData.getTags();
				bundle = new Bundle();
				bundle.putInt("ArgInitialValues",
						getSharedMemory().setObject(tags));
				replaceContentFragment(MultipleTextInputFragment.class, bundle,
						"TagsFragmentTag", false, true);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onActionDoneClicked(Set<String> inputValues) {
		// Replaces the whole tag set with the entered values before returning to the options list,
		// whose onResume rebuilds the Tags row.
		mWordpressMetaData.setTags(inputValues);
		
		// Pop current fragment
		popCurrentFragment();
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment,
			Object selectedValues) {
		// The author and category screens write the choice into the metadata themselves, so only
		// the pop is needed here.
		popCurrentFragment();
	}

	private void popCurrentFragment() {
		// Pop current fragment
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack removes the top back-stack entry asynchronously, returning to the options
		// fragment.
		fm.popBackStack();
		
	}

}
