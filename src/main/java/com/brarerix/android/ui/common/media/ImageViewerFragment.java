/*
 * Fragment form of the image viewer: a large image plus, for two or more URLs, a thumbnail Gallery
 * whose selection loads the large image. The URL list arrives as a retained value under
 * ArgImageUrls from the base fragment and is copied into a tagged, view-less RetainedFragment. The
 * layout is then built from the list held there. Views are found in onCreateView, so
 * onActivityCreated, which fills them, depends on running after it, as the fragment lifecycle
 * orders.
 */
package com.brarerix.android.ui.common.media;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.brarerix.android.R;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class ImageViewerFragment extends BaseUIFragment implements AdapterView.OnItemSelectedListener {
	public final static String ArgImageUrls = "SMID:argImageUrls:Viewer";

	private Gallery mGallery;
	private SprDraweeView mMainImageView;
	private ItemizedArrayAdapter mImageAdapter;
	private RetainedFragment mRetainedFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.image_viewer, null);
		mGallery = (Gallery) rootView.findViewById(R.id.imageGallery);
		mMainImageView = (SprDraweeView) rootView.findViewById(R.id.currentImageView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final BaseActivity baseActivity = (BaseActivity) getActivity();

		FragmentManager fm = getFragmentManager();
		// Reuses a RetainedFragment registered under this class's tag when the fragment manager
		// has one, and adds a new one only otherwise.
		mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
		}

		// A value held under ArgImageUrls overrides the retained fragment's list; without one, the
		// earlier list is kept.
		if (hasRetainedValueForKey(ArgImageUrls)) {
			List<String> imageUrls = (List<String>) getReatinedValue(ArgImageUrls);
			mRetainedFragment.setImageUrls(imageUrls);
		}

		final List<String> imageUrls = mRetainedFragment.getImageUrls();
		// A null or empty list shows no main image and hides the gallery.
		if (imageUrls == null || imageUrls.size() <= 1) {
			mGallery.setVisibility(View.GONE);
			// Guards the empty list, which would otherwise fail on get(0); a single-entry list
			// yields its only URL.
			String imageUrl = (imageUrls == null || imageUrls.isEmpty()) ? null : imageUrls.get(0);
			loadMainImageView(imageUrl);
		} else {
			mImageAdapter = new ItemizedArrayAdapter(baseActivity, 0);
			mGallery.setAdapter(mImageAdapter);
			mGallery.setOnItemSelectedListener(this);
			for (String imageUrl : imageUrls) {
				mImageAdapter.add(new ImageItem(imageUrl));
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Items were added in list order, so pos maps straight to the matching URL.
		ImageItem selectedImageUrlItem = (ImageItem) mImageAdapter.getItem(pos);
		String selectedImageUrl = selectedImageUrlItem.imageUrl;
		loadMainImageView(selectedImageUrl);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Clears any color filter on the main image after each load, including when the URL is empty
	 * and no new image is set.
	 */
	private void loadMainImageView(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			mMainImageView.setImageURI(imageUrl);
		}
		mMainImageView.clearColorFilter();
	}

	protected String getRetainedFragmentTag() {
		// Includes the runtime class name, so subclasses keep separate retained fragments.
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

	/**
	 * Gallery row for one URL; a recycled convertView is reused, its color filter is cleared, and
	 * its image is replaced only when the URL is non-empty.
	 */
	private class ImageItem implements TableItem {

		private String imageUrl;

		public ImageItem(String url) {
			this.imageUrl = url;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, Context context) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.gallery_imageview, null);
			} else {
				view = convertView;
			}
			SprDraweeView imageView = ViewUtils.findById(R.id.imageView, view);
			imageView.clearColorFilter();
			if (!TextUtils.isEmpty(imageUrl)) {
				imageView.setImageURI(imageUrl);
			}
			return view;
		}
	}
}
