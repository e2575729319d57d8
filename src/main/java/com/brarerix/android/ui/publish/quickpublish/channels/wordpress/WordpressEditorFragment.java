/*
 * Supplies the WordPress editor: a title field, a message field, and a formatting bar shown while
 * the message field has focus. getChannelEditorView inflates the layout,
 * configureChannelEditorView wires its fields using that root view, and
 * initializeEditorViewWithData fills them from the WordPress metadata. Photo attachments are
 * appended to the message as HTML. Formatting and link insertion are handed to
 * FormattingBarHelper, which works on the message field.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.wordpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBar;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBarHelper;
import com.brarerix.android.ui.publish.quickpublish.view.InsertLinkDialogFragment;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.BaseActivity;

public class WordpressEditorFragment extends AbstractBaseEditorFragment
		implements FormattingBar.Callbacks, FormattingBarHelper.Callbacks,
		InsertLinkDialogFragment.Callbacks {

	// ---------------------------
	// Member variables
	// ---------------------------
	private View mRootView;
	private CounterEditText mTitle;
	private FormattingBar mFormattingBar;
	private CounterEditText mDescription;

	@Override
	protected View getChannelEditorView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the root is kept because configureChannelEditorView looks up
		// its fields in it.
		mRootView = inflater.inflate(
				R.layout.publish_title_description_text_editor, null);

		return mRootView;
	}

	@Override
	protected void configureChannelEditorView() {

		// Find title
		mTitle = (CounterEditText) mRootView.findViewById(R.id.title);
		// Set title
		mTitle.setHint(R.string.title_optional);
		registerAsTitleField(mTitle);

		// Find description
		mDescription = (CounterEditText) mRootView
				.findViewById(R.id.description);
		registerAsMessageField(mDescription);

		// Formatting Bar
		mFormattingBar = (FormattingBar) mRootView
				.findViewById(R.id.formatting_bar);
		mFormattingBar.setCallbacks(this);

	}

	@Override
	protected void initializeEditorViewWithData() {
		// If publishing data is present
		PublishingData data = getPublishingData();
		// Fields are filled only when both publishing data and WordPress metadata exist; otherwise
		// they keep their current text.
		if (data != null) {
			// Set data from wordpress metadata
			WordpressMetaData metaData = getWordpressMetadata();
			if (metaData != null) {

				// Set title
				if (mTitle != null) {
					mTitle.forceSetText(metaData.getTitle());
				}
				// Set description
				if (mDescription != null) {
					mDescription.forceSetText(metaData.getMessage());
				}
			}
		}
	}

	@Override
	public void onMediaAttachmentAdded(Media media) {
		// Media other than photos leave the message unchanged.
		if (media.getType() == Media.Type.PHOTO) {
			String imageUrl = media.getSource();
			String currMessage = getWordpressMetadata().getMessage();
			// A null message is treated as empty so that string concatenation below does not
			// produce the text null.
			if (currMessage == null) {
				currMessage = new String();
			}
			// Example: a message "Hi" and source S becomes "Hi" followed by a link to S wrapping
			// an img of S, with a unique data-filename from Utilities.getUniqueString.
			String newMessage = currMessage
					+ "<a href=\""
					+ imageUrl
					+ "\"><img class=\"size-full wp-image\" src=\""
					+ imageUrl
					+ "\" alt=\"Image\" data-filename=\""
					+ Utilities.getUniqueString() + "\" /></a>";
			getWordpressMetadata().setMessage(newMessage);
			// The metadata and the message field are both set so they stay in step.
			mDescription.setText(newMessage);
		}
	}

	@Override
	public ChannelType getEditorChannelType() {
		return ChannelType.WORDPRESS;
	}

	@Override
	protected void onEditorEditTextFocusChanged(EditText editText,
			boolean hasFocus) {
		super.onEditorEditTextFocusChanged(editText, hasFocus);

		// Only the message field toggles the formatting bar; title focus goes to the base class
		// alone.
		if (editText == mDescription) {
			onEditorFocused(hasFocus);
		}
	}

	@Override
	public void onEditorFocused(boolean isFocused) {

		if (isFocused) {
			// Show formatting options, hide toolbar
			mFormattingBar.setVisibility(View.VISIBLE);
		} else {
			// Else hide the formatting bar, show toolbar
			mFormattingBar.setVisibility(View.GONE);
		}

		// The editor action bar is shown exactly when the formatting bar is hidden.
		setEditorActionBarVisibility(!isFocused);
	}

	@Override
	public void onFormattingOptionsSelected(FormattingBar.FormattingOption formattingOption) {
		// This fragment is passed for both callback parameters.
		FormattingBarHelper.onFormattingOptionsSelected(
				(BaseActivity) getActivity(), mDescription, formattingOption,
				this, this);
	}


	@Override
	public void onLinkInserted(String linkUrl, String linkTitle) {
		// Links are appended into the message field.
		FormattingBarHelper.appendLink(linkUrl, linkTitle, mDescription);
	}

	private WordpressMetaData getWordpressMetadata() {
		return (WordpressMetaData) getChannelMetadata();
	}
	
}
