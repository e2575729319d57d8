/*
 * Gives a ViewPager one page per registered tab and keeps a list of the fragments it creates,
 * indexed by position. The constructor registers the adapter with the pager as both adapter and
 * page-change listener, so the pager must exist before the adapter is built. Each addNewTab call
 * appends a TabInfo and refreshes the pager. getItem later instantiates that tab's fragment class
 * with its args and records it at the tab's position, where getFragmentAtPosition and
 * getCurrentInflatedFragment find it. Page selections go to the optional Callbacks.
 */
package com.brarerix.truffle.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;

public class BaseFragmentTabPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {

	private final BaseActivity mContext;
	private Callbacks mCallback;

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private final ViewPager mViewPager;

	public BaseFragmentTabPagerAdapter(BaseActivity activity, ViewPager pager,
			Callbacks callback) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mCallback = callback;
		mViewPager = pager;
		// Once registered, the pager queries this adapter at once, and getCount is zero until the
		// first tab is added.
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	final static class TabInfo {
		private final int titleResourceId, iconResourceId;
		private final Class<?> clss;
		private final Bundle args;

		TabInfo(int _titleResId, int _iconResId, Class<?> _class, Bundle _args) {
			titleResourceId = _titleResId;
			iconResourceId = _iconResId;
			clss = _class;
			args = _args;
		}
	}

	public void addNewTab(int titleResId, Class<?> clss, Bundle args) {
		// -1 stands for a tab with no icon.
		addNewTab(titleResId, -1, clss, args);
	}

	public void addNewTab(int titleResId, int iconResId, Class<?> clss,
			Bundle args) {
		TabInfo info = new TabInfo(titleResId, iconResId, clss, args);
		mTabs.add(info);
		notifyDataSetChanged();
	}

	/**
	 * The fragment is looked up by the pager's current index; null is returned if no fragment
	 * was created for that position.
	 */
	public Fragment getCurrentInflatedFragment() {
		int currentPosition = mViewPager.getCurrentItem();
		return getFragmentAtPosition(currentPosition);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int pos) {
		// Fragments are recorded at their tab position, whatever order the pager asks for them.
		TabInfo info = mTabs.get(pos);
		Fragment fragment = Fragment.instantiate(mContext, info.clss.getName(),
				info.args);
		// A fragment created again for the same position replaces the earlier entry.
		while (mFragments.size() <= pos) {
			mFragments.add(null);
		}
		mFragments.set(pos, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		TabInfo info = mTabs.get(pos);
		return ResourceUtils.stringFromResource(info.titleResourceId, mContext);
	}

	@Override
	public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		onTabPositionChanged(pos);
	}

	@Override
	public void onPageScrollStateChanged(int pos) {
	}

	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	}

	private void onTabPositionChanged(int newPos) {
		// A null callback is allowed, and selections are then ignored.
		if (mCallback != null) {
			mCallback.onTabPositionChanged(newPos);
		}
	}

	public Fragment getFragmentAtPosition(int position) {
		// Returns null whenever nothing is recorded for the position: an empty list, an index past
		// the end, or a padded slot still holding null.
		return CollectionUtils.isEmpty(mFragments) ||
                position >= mFragments.size() ? null : mFragments.get(position);
	}
	
	public static interface Callbacks {
		public void onTabPositionChanged(int newPos);
	}
}
