/*
 * A two-line row with a title and a subtitle, each optionally single-line, recoloured and styled.
 * getView inflates or reuses the layout, keeps the bound holder and writes both texts. It then
 * applies the line mode, the enabled colours, any per-item colour overrides and the text styles in
 * that order, so later steps win. The holder captures the layout's original colours, letting an
 * enabled item undo the grey left on a recycled row that was disabled. Setters that only store
 * values take effect on the next getView, while updateText and updateSubtitle write straight to
 * the bound holder.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.TextStyle;

public class ListTitleSubtitleItem implements SearchableTableItem {

	protected ViewHolder viewHolder;
	protected String mTitle;
	protected String mSubtitle;
	protected Object mUserInfo;
	protected boolean mIsEnabled;
	protected OnClickListener mOnClickListener;
	protected TextStyle mTitleStyle;
	protected TextStyle mSubtitleStyle;
	/**
	 * -1 means no override; other values are colour resource ids, resolved through ResourceUtils
	 * when the row is bound.
	 */
	private int mTitleColor = -1;
	private int mSubTitleColor =-1; 
	/**
	 * The shorter constructors set this true, allowing both texts to wrap.
	 */
	protected boolean mMultiLineTitleSubtitle;

	public ListTitleSubtitleItem(String title, String subtitle, Object userInfo) {
		this(title,subtitle,userInfo,true);
	}

	public ListTitleSubtitleItem(String title, String subtitle, Object userInfo, boolean enabled) {
		this(title,subtitle,userInfo,enabled,true);
	}
	public ListTitleSubtitleItem(String title, String subtitle, Object userInfo, boolean enabled, boolean multiLineTitleSubtitle) {
		mTitle = title;
		mSubtitle = subtitle;
		mUserInfo = userInfo;
		mIsEnabled = enabled;
		mMultiLineTitleSubtitle = multiLineTitleSubtitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_title_subtitle, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		
		if(mOnClickListener!=null){
			convertView.setOnClickListener(mOnClickListener);
		}
		
		updateText();
		
		// Single-line mode is set or cleared on every bind, since views are recycled.
		if(!mMultiLineTitleSubtitle){
			viewHolder.titleTextView.setSingleLine(true);	// Restrict title to 1 line.
			viewHolder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.subtitleTextView.setSingleLine(true);	// Restrict subtitle to 1 line.
			viewHolder.subtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			viewHolder.titleTextView.setSingleLine(false);
			viewHolder.titleTextView.setEllipsize(null);
			viewHolder.subtitleTextView.setSingleLine(false);
			viewHolder.subtitleTextView.setEllipsize(null);
		}
		
		// Disabled rows take grey resource colours; enabled rows restore the colours captured when
		// the holder was created.
		if (!mIsEnabled) {
			viewHolder.titleTextView.setTextColor(ResourceUtils.getColorFromResources(R.color.list_item_subtitle, context));
			viewHolder.subtitleTextView.setTextColor(ResourceUtils.getColorFromResources(R.color.list_section_header_bottom_border, context));
		} else {
			viewHolder.titleTextView.setTextColor(viewHolder.defaultTitleColors);
			viewHolder.subtitleTextView.setTextColor(viewHolder.defaultSubtitleColors);
		}
		
		// Overrides come after the enabled colours, so a set title colour wins even on a disabled
		// row.
		if(mTitleColor!=-1)
			viewHolder.titleTextView.setTextColor(ResourceUtils.getColorFromResources(mTitleColor, context));
		
		if(mSubTitleColor!=-1)
			viewHolder.subtitleTextView.setTextColor(ResourceUtils.getColorFromResources(mSubTitleColor, context));
		
		// Styles are applied last, after all the colour steps.
		if (mTitleStyle != null) {
			ViewUtils.applyTextStyle(viewHolder.titleTextView, mTitleStyle);
		}
		
		if (mSubtitleStyle != null) {
			ViewUtils.applyTextStyle(viewHolder.subtitleTextView, mSubtitleStyle);
		}

		return convertView;
	}

	public void updateText() {
		ViewUtils.setText(viewHolder.titleTextView, mTitle, "");
		// The subtitle passes View.GONE where the title passes an empty-string fallback.
		ViewUtils.setText(viewHolder.subtitleTextView, mSubtitle, View.GONE);
	}

	@Override
	public boolean matches(String constraint) {
		boolean result = false;
		if (!com.brarerix.truffle.util.TextUtils.isEmpty(mTitle)) {
			// Substring search ignoring case: the title "Sales Report" with the constraint "rep"
			// finds index 6, so it matches. An empty or null title never matches.
			result = mTitle.toLowerCase().indexOf(constraint.toLowerCase()) >= 0;
		}
		return result;
	}

	public Object getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(Object userInfo) {
		this.mUserInfo =  userInfo;
	}
	
	/**
	 * Unlike setSubtitle, this also rewrites the view at once, so getView must have run first.
	 */
	public void updateSubtitle(String subtitle){
		mSubtitle = subtitle;
		ViewUtils.setText(viewHolder.subtitleTextView, subtitle, View.GONE);
	}
	public boolean isItemEnabled() {
		return mIsEnabled;
	}

	/**
	 * Stored only; the new title shows on the next getView or updateText.
	 */
	public void setTitle(String title) {
		this.mTitle =  title;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public void setSubtitle(String subtitle){
		mSubtitle = subtitle;
	}
	
	public String getSubtitle(){
		return mSubtitle;
	}
	
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
	
	/**
	 * Does nothing before the first getView, when no holder exists.
	 */
	public void setVisibility(int visibility) {
		if (viewHolder != null) {
			viewHolder.container.setVisibility(visibility);
		}
	}
	
	public void setStyle(TextStyle titleStyle, TextStyle subtitleStyle) {
		this.mTitleStyle = titleStyle;
		this.mSubtitleStyle = subtitleStyle;
	}

	protected static class ViewHolder {
		protected View container;
		protected TextView titleTextView;
		protected TextView subtitleTextView;
		private ColorStateList defaultTitleColors;
		private ColorStateList defaultSubtitleColors;

		public ViewHolder(View rootView) {
			container = ViewUtils.getView(R.id.container, rootView);
			titleTextView = ViewUtils.getTextView(R.id.list_item_title, rootView);
			subtitleTextView = ViewUtils.getTextView(R.id.list_item_subtitle, rootView);
			// Captured right after inflation, before any colour change, and reused whenever an
			// enabled item is bound.
			defaultTitleColors = titleTextView.getTextColors();
			defaultSubtitleColors = subtitleTextView.getTextColors();
		}
	}
	
	public void setTitleColor(int color) {
		mTitleColor = color;
	}
	
	public void setSubtitleColor(int color) {
		mSubTitleColor = color;
	}

}
