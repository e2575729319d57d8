/*
 * Shows a list of image URLs as a full-screen swipeable pager with one ImageDetailFragment per
 * page. On a fresh start the URLs come from the intent's shared-memory extra and are stored in a
 * tagged, view-less RetainedFragment. The pager adapter reads them back from that fragment each
 * time it builds a page, so a recreated activity uses the held list rather than the intent. The
 * action bar follows the pager's low-profile system UI flag: clicks toggle the flag, and a
 * visibility listener hides or shows the bar to match.
 */
package com.brarerix.android.ui.common.media;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.FragmentStatePagerAdapter;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;

import java.util.List;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for a shared-memory handle to a List<String> of image URLs.
	 */
	public final static String ImageUrlsSharedMemId = "SMID:argImageUrls:ImageDetail:Activity";
	/**
	 * Intent extra holding the index of the page to open first; when it is absent or -1, the pager
	 * stays on page 0.
	 */
	public static final String EXTRA_IMAGE = "extra_image";
	private ImagePagerAdapter mAdapter;
	private ViewPager mPager;
	private RetainedFragment mRetainedFragment;

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.image_detail_pager;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		// Reuses a fragment left under the same tag by an earlier instance and adds a new one only
		// when none is found, so recreation does not stack copies.
		mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
		}

		// Only a fresh start reads the intent; on a restore, the retained fragment's list is used
		// as it is.
		if (savedInstanceState == null) {
			if (intentHasExtra(ImageUrlsSharedMemId)) {
				List<String> imageUrls = (List<String>) getSharedMemObjectFromIntent(ImageUrlsSharedMemId);
				mRetainedFragment.setImageUrls(imageUrls);
			}
		}

		// The list is null when no URLs are held (no URL extra, or a restore that lost the
		// retained fragment); the pager then has no pages.
		final List<String> imageUrls = getRetainedFragment().getImageUrls();
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls == null ? 0 : imageUrls.size());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
		// Keeps two pages built on each side of the current one, so a swipe to a neighbour does
		// not wait for a fragment to be created.
		mPager.setOffscreenPageLimit(2);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Keeps the action bar in step with the low-profile flag whatever changes it, including
		// onClick below.
		mPager.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int vis) {
				if (actionBar != null) {
					if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
						actionBar.hide();
					} else {
						actionBar.show();
					}
				}
			}
		});

		mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		if (actionBar != null) {
			actionBar.hide();
		}

		final int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		if (pagerPosition != -1) {
			mPager.setCurrentItem(pagerPosition);
		}
	}

	@Override
	protected View createContentView() {
		View view = getLayoutInflater().inflate(getContentViewResId(), null);

		view.setBackgroundColor(getResources().getColor(R.color.list_primary));
		return view;
	}


	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		// With the flag set, clearing all flags (0) brings back the system bars and the listener
		// shows the action bar; otherwise the flag is set and the bar hides.
		int vis = mPager.getSystemUiVisibility();
		if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
			mPager.setSystemUiVisibility(0);
		} else {
			mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/**
	 * Returns the cached field and falls back to a tag lookup when it is null; the result is still
	 * null if nothing is registered under the tag.
	 */
	private RetainedFragment getRetainedFragment() {
		if (mRetainedFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
		}
		return mRetainedFragment;
	}

	private String getRetainedFragmentTag() {
		// Built from the runtime class, so a subclass gets its own tag, e.g.
		// "com.brarerix.android.ui.common.media.ImageDetailActivity:RetainedFragment".
		return getClass().getName() + ":RetainedFragment";
	}

	public static class RetainedFragment extends BaseNonUiFragment {

		private List<String> mImageUrls;

		public List<String> getImageUrls() {
			return mImageUrls;
		}

		public void setImageUrls(List<String> imageUrls) {
			this.mImageUrls = imageUrls;
		}
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Page count taken at construction; it does not follow later changes to the held list.
		 */
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the list at call time; position runs from 0 to mSize - 1, so the held list
			// must still have at least mSize entries.
			List<String> imageUrls = getRetainedFragment().getImageUrls();
			return ImageDetailFragment.newInstance(imageUrls.get(position));
		}
	}
}
