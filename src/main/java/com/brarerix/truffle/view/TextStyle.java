/*
 * Mutable holder grouping a text size, typeface and color into one style.
 */
package com.brarerix.truffle.view;

import android.graphics.Typeface;

public class TextStyle {
	private int mTextSize;
	private Typeface mTypeface;
	/**
	 * Stays at -1 under the no-arg constructor, which also leaves the size at 0 and the typeface
	 * null.
	 */
	private int mColor = -1;
	
	public TextStyle(){
		
	}

	public TextStyle(int mTextSize, Typeface mTypeface, int color) {
		this.mTextSize = mTextSize;
		this.mTypeface = mTypeface;
		this.mColor = color;
	}
	
	public int getTextSize() {
		return mTextSize;
	}
	
	public void setTextSize(int mTextSize) {
		this.mTextSize = mTextSize;
	}
	
	public Typeface getTypeface() {
		return mTypeface;
	}
	
	public void setTypeface(Typeface mFontStyle) {
		this.mTypeface = mFontStyle;
	}
	
	public int getColor() {
		return mColor;
	}
	
	public void setColor(int mFontColor) {
		this.mColor = mFontColor;
	}
}
