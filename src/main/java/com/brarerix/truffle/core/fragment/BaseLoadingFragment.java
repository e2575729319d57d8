package com.brarerix.truffle.core.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

/**
 * Base fragment that wraps a subclass's content in a shared layout holding a content frame, an
 * animated progress image, a message label and a retry button. onCreateView is final. It inflates
 * that layout, puts whatever getContentView returns into the frame and wires the retry button to
 * onRetry. Subclasses then switch states with showProgress, showRetry and showContent. The
 * progress and retry panels share the loading container and label, so showing one hides the other.
 */
public abstract class BaseLoadingFragment extends BaseUIFragment {

	private FrameLayout mContentFrame;
	protected LinearLayout mLoadingContainer;
	private TextView mLoadingTextView;
	private ImageView mProgressBar;
	private AnimationDrawable mProgressAnimationDrawable;
	private Button mRetryButton;

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view =
				inflater.inflate(R.layout.base_data_fragment, container, false);
		mContentFrame = (FrameLayout) view.findViewById(R.id.content_frame);
		mLoadingContainer =
				(LinearLayout) view.findViewById(R.id.loading_container);
		mLoadingTextView =
				(TextView) view.findViewById(R.id.loading_message_textview);
		mProgressBar = (ImageView) view.findViewById(R.id.progress_bar);
		mRetryButton = (Button) view.findViewById(R.id.retry_button);

		// The cast works only if the progress_bar image holds an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		mProgressAnimationDrawable =
				(AnimationDrawable) mProgressBar.getDrawable();

		// The default getContentView returns null, which leaves the frame empty.
		View contentView = getContentView(inflater, container);
		if (null != contentView) {
			mContentFrame.addView(contentView);
		}
		mRetryButton.setOnClickListener(mRetryButtonClickListener);
		return view;
	}

	protected void showProgress(boolean shouldShow,
			@StringRes int loadingMessageStringId) {
		if (shouldShow) {
			mLoadingContainer.setVisibility(View.VISIBLE);
			mContentFrame.setVisibility(View.GONE);
			mLoadingTextView.setText(loadingMessageStringId);
			mProgressAnimationDrawable.start();
			// The 0 is never read, because showRetry(false, …) only hides the label and the retry
			// button. The next line shows the label again.
			showRetry(false, 0);
			mLoadingTextView.setVisibility(View.VISIBLE);
		} else {
			mLoadingTextView.setVisibility(View.GONE);
			mProgressAnimationDrawable.stop();
		}
		mProgressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
	}

	protected void showContent(boolean shouldShow) {
		// Both cases hide the loading container, so showContent(false) leaves both areas hidden.
		mLoadingContainer.setVisibility(View.GONE);
		mContentFrame.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
	}

	protected void showRetry(boolean shouldShow, @StringRes int retryMessageId) {
		if (shouldShow) {
			mLoadingContainer.setVisibility(View.VISIBLE);
			mContentFrame.setVisibility(View.GONE);
			// Only a positive id replaces the text, so passing 0 keeps whatever message the label
			// already shows.
			if (retryMessageId > 0) {
				mLoadingTextView.setText(retryMessageId);
			}
			// This does not loop back, since showProgress(false, 0) only hides the label and stops
			// the animation without calling showRetry.
			showProgress(false, 0);
			mLoadingTextView.setVisibility(View.VISIBLE);
		} else {
			mLoadingTextView.setVisibility(View.GONE);
		}
		mRetryButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
	}

	protected View getContentView(LayoutInflater layoutInflater,
			ViewGroup container) {
		return null;
	}

	private View.OnClickListener mRetryButtonClickListener =
			view -> onRetry();

	protected void onRetry() {
		// override if needed.
	}
}
