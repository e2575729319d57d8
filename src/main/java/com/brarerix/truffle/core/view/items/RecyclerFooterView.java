/*
 * Load-more footer row for a RecyclerView. A tap shows a progress spinner and notifies a listener,
 * and stopSpinner hides the spinner again so the next tap is accepted. The spinner's visibility
 * gates taps, so taps while it shows are ignored.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.ViewUtils;

public class RecyclerFooterView implements RecyclableViewItem {

	/**
	 * Bar from the most recently created holder; null until onCreateViewHolder runs, so the
	 * spinner calls before then do nothing.
	 */
	private ProgressBar mProgressBar;

	public interface OnClickListener {
		void onClickListFooterView(RecyclerFooterView footerView);
	}

	private OnClickListener mOnClickListener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_table_row, parent, false);
		mProgressBar = ViewUtils.getProgressBar(R.id.progressBar, view);
		view.setOnClickListener(v -> {
			// Only an INVISIBLE spinner accepts a tap; VISIBLE or GONE does not, and neither does
			// a footer without a listener.
			if (mOnClickListener != null && mProgressBar.getVisibility() == View.INVISIBLE) {
				startSpinner();
				mOnClickListener.onClickListFooterView(RecyclerFooterView.this);
			}
		});
		return new FooterViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {

	}

	public void startSpinner(){
		if (mProgressBar != null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void stopSpinner() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public OnClickListener getFooterClickListener() {
		return this.mOnClickListener;
	}

	public void setFooterClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	private static class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}
}
