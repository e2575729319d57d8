/*
 * Lists the extra WordPress options for a post and passes clicks on them to the host through
 * Callbacks. On creation it restores the account ids and metadata passed by key. It then starts
 * the author and category fetches unless a request status already holds data. startRequest sends
 * each tagged request for the first account, and onRequestFinished stores the results in
 * PublishingCacheUtil under that account. loadListItemsInBackground builds the rows from the
 * metadata and the cached authors, and onResume reloads them each time the fragment comes back.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.wordpress;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.activity.AbstractItemListWithWebServiceQueueFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WordpressAdditionalInfoFragment extends AbstractItemListWithWebServiceQueueFragment {

	public static final String ArgWordpressMetadata = "ArgWordpressMetadata";
	public static final String ArgAccounts = "ArgAccounts";
	/**
	 * Request tags name the two fetches in the work fragment and are matched in startRequest,
	 * onRequestFinished and onRetryButtonClicked.
	 */
	public static final String FETCH_AUTHOR_WORDPRESS = "FETCH_AUTHOR_WORDPRESS";
	public static final String FETCH_CATEGORY_WORDPRESS = "FETCH_CATEGORY_WORDPRESS";

	private WordpressMetaData mWordpressMetaData;
	private List<Long> mAccountIds;

	/*****************************************************
	 * 
	 * 
	 * BASE METHODS
	 * 
	 * 
	 *****************************************************/

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restored before the fetches below, since startRequest and onRequestFinished use the
		// first entry of mAccountIds.
		if (hasRetainedValueForKey(ArgAccounts)) {
			mAccountIds = (List<Long>) getReatinedValue(ArgAccounts);
		}
		if (hasRetainedValueForKey(ArgWordpressMetadata)) {
			mWordpressMetaData = (WordpressMetaData) getReatinedValue(ArgWordpressMetadata);
		}

		RequestStatus requestStatus = mWorkFragment
				.getRequestStatus(FETCH_AUTHOR_WORDPRESS);
		// Each fetch is checked on its own, so one that already has data is skipped while the
		// other may still run.
		if (requestStatus == null || requestStatus.getData() == null)
			// if no request or request without data
			mWorkFragment.startRequest(FETCH_AUTHOR_WORDPRESS);

		requestStatus = mWorkFragment
				.getRequestStatus(FETCH_CATEGORY_WORDPRESS);
		if (requestStatus == null || requestStatus.getData() == null)
			// if no request or request without data
			mWorkFragment.startRequest(FETCH_CATEGORY_WORDPRESS);

	}

	@Override
	protected String getWebServiceFragmentTag() {
		return WordpressAdditionalInfoFragment.class.getName();
	}

	@Override
	protected void startRequest(NetworkListener<Object> callbackListener,
			RequestStatus requestStatus) {

		// Both fetches go to the first selected account only; any other tag starts nothing.
		if (requestStatus.getRequestTag().equals(FETCH_AUTHOR_WORDPRESS)) {
			new PublishingService().getWordpressAuthors(
					mAccountIds.get(0), callbackListener, callbackListener);

		} else if (requestStatus.getRequestTag()
				.equals(FETCH_CATEGORY_WORDPRESS)) {
			new PublishingService().getWordpressCategories(
					mAccountIds.get(0), callbackListener, callbackListener);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestFinished(RequestStatus requestStatus) {
		// The cached lists are what loadListItemsInBackground, WordpressAuthorFragment and
		// WordpressCategoryFragment read back for the same account id.
		if (requestStatus.getRequestTag().equals(FETCH_AUTHOR_WORDPRESS)) {
			// Set authors data
			List<WordpressAuthor> wordpressAuthors = (List<WordpressAuthor>) requestStatus
					.getData();
			PublishingCacheUtil.setWordPressAuthors(mAccountIds.get(0),
					wordpressAuthors);
		} else if (requestStatus.getRequestTag().equals(
				FETCH_CATEGORY_WORDPRESS)) {
			// Set category data
			List<Category> categories = (List<Category>) requestStatus.getData();
			PublishingCacheUtil.setWordPressCategories(
					mAccountIds.get(0), categories);
		}
	}

	@Override
	protected void onRetryButtonClicked() {
		// Both statuses are reset and both fetches restarted, whichever of them failed.
		mWorkFragment.reset(FETCH_AUTHOR_WORDPRESS);
		mWorkFragment.reset(FETCH_CATEGORY_WORDPRESS);

		// Start data population from web service
		mWorkFragment.startRequest(FETCH_AUTHOR_WORDPRESS);
		mWorkFragment.startRequest(FETCH_CATEGORY_WORDPRESS);
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {

		List<TableItem> items = new ArrayList<TableItem>();

		// If more than one account selected, show option to select only tags
		if (mAccountIds != null && mAccountIds.size() != 1) {
			// Any count but one, including zero, gives a single Tags row; with exactly one account
			// the rows follow the enum order Author, Category, Tags, so three accounts yield one
			// row and one account yields three.
			items.add(getItemForTags());
		}
		// Show multiple option for wp account
		else
			for (Option option : Option.values()) {
				switch (option) {
				case Tags:
					items.add(getItemForTags());
					break;
				case Category:
					// The category id is shown as the subtitle
					String categoryId = mWordpressMetaData.getCategoryId();
					String subTitle = categoryId;

					items.add(new ListTitleSubtitleItem(option.name(), subTitle,
							option));
					break;

				case Author:
					// subTitle is declared in the Category case and shares the switch's scope, so
					// it is given a value here before use.
					subTitle = null;
					// Property: Get author name corresponding to author id
					String authorId = mWordpressMetaData.getAuthorId();
					if (authorId != null) {

						List<WordpressAuthor> wordpressAuthors = PublishingCacheUtil
								.getWordpressAuthors(mAccountIds.get(0));

						// There is no break, so if several authors share the id the last one's
						// screen name is shown; no match leaves the subtitle null.
						for (WordpressAuthor wordpressAuthor : wordpressAuthors) {
							if (authorId.equals(wordpressAuthor.getUserId())) {
								subTitle = wordpressAuthor.getScreenName();
							}
						}
					}

					items.add(new ListTitleSubtitleItem(option.name(), subTitle,
							option));
					break;
				default:
					break;
				}
			}

		return items;
	}

	private TableItem getItemForTags() {
		String subTitle;
		// The tag set is joined with "," as the delimiter to form the subtitle.
		subTitle = TextUtils.delimiterSeparatedString(
				mWordpressMetaData.getTags(), ",");
		return new ListTitleSubtitleItem(Option.Tags.name(), subTitle,
				Option.Tags);
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		// option stays null for any other item type; the activity's handler ignores a null option.
		Option option = null;
		if (clickedItem instanceof ListTextItem) {
			option = (Option) ((ListTextItem) clickedItem).getUserInfo();
		} else if (clickedItem instanceof ListTitleSubtitleItem) {
			option = (Option) ((ListTitleSubtitleItem) clickedItem)
					.getUserInfo();
		}

		// callback to activity
		Callbacks callbacks = getCallback(Callbacks.class);
		if (callbacks != null) {
			callbacks.onWordpressOptionClicked(option);
		}
	}

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();

		// Adds Callbacks to the base list so the host's implementation can be looked up in
		// onItemClicked.
		callbackClasses.add(Callbacks.class);

		return callbackClasses;
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) getActivity()).setActivityTitle(R.string.options);
		// Rebuilds the rows so the subtitles show the metadata as the author, category or tags
		// screens left it when the user returns.
		refreshLoader(true);
	}

	public static interface Callbacks {

		/**
		 * Handles the wordpress option clicks.
		 * 
		 * @param option
		 *            - {@link Option} clicked.
		 * 
		 */
		void onWordpressOptionClicked(Option option);
	}

	/**
	 * The declaration order sets the row order in loadListItemsInBackground.
	 */
	public static enum Option {
		Author, Category, Tags
	}
}
