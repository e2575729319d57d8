/*
 * Shows one large image and, for two or more URLs, a Gallery strip of thumbnails whose selection
 * chooses the large image. The URL list is read once from the intent's shared-memory extra. A
 * single URL hides the gallery and is loaded directly, while an empty or absent list leaves the
 * screen with no image. Each gallery entry is an ImageItem row that draws its own thumbnail.
 */
package com.brarerix.android.ui.common.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.facebook.drawee.drawable.ScalingUtils;
import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class ImageViewerActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	public final static String ImageUrlsSharedMemId = "SMID:argImageUrls:Viewer:Activity";

	private List<String> imageUrls;
	private Gallery mGallery;
	private SprDraweeView mainImageView;
	private ItemizedArrayAdapter imageAdapter;
	private int galleryImageBackground;

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.image_viewer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageUrls = (List<String>) getSharedMemObjectFromIntent(ImageUrlsSharedMemId);

		mGallery = (Gallery) findViewById(R.id.imageGallery);
		mainImageView = (SprDraweeView) findViewById(R.id.currentImageView);

		// Reads the background resource for gallery thumbnails from the Gallery1 styleable; the
		// array is recycled right after, as TypedArray requires.
		TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
		galleryImageBackground = ta.getResourceId(0, 1);
		ta.recycle();

		if (!CollectionUtils.isEmpty(imageUrls)) {
			// The empty case is already excluded above, so this branch handles exactly one URL.
			if (imageUrls != null && imageUrls.size() <= 1) {
				mGallery.setVisibility(View.GONE);
				loadMainImageView(imageUrls.get(0));
			} else {
				imageAdapter = new ItemizedArrayAdapter(this, 0);
				mGallery.setAdapter(imageAdapter);
				mGallery.setOnItemSelectedListener(this);
				for (String imageUrl : imageUrls) {
					imageAdapter.add(new ImageItem(imageUrl));
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Items were added in list order, so pos maps to the URL at the same index of imageUrls.
		ImageItem selectedImageUrlItem = (ImageItem) imageAdapter.getItem(pos);
		String selectedImageUrl = selectedImageUrlItem.imageUrl;
		loadMainImageView(selectedImageUrl);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Resets the placeholder, the animation and FIT_CENTER scaling before every load, so the first
	 * image and each gallery selection display the same way; an empty URL sets no image.
	 */
	private void loadMainImageView(String imageUrl) {
		// reset
		mainImageView.setPlaceHolder(R.drawable.photo_placeholder);
		mainImageView.setAnimatable(true);
		mainImageView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);

		if (!TextUtils.isEmpty(imageUrl)) {
			mainImageView.setImageURI(getLargeImage(imageUrl));
		}
	}
	
	/**
	 * For a URL that contains both tested substrings, the character after the last "_s" becomes
	 * 'n'; e.g. a matching URL ending in "x_s_s.jpg" comes back ending in "x_s_n.jpg". All other
	 * URLs are returned unchanged.
	 */
	private String getLargeImage(String imageUrl){
		if (imageUrl.contains("_s") && imageUrl.contains("fbcdn")) {
			int index = imageUrl.lastIndexOf("_s");
			StringBuilder imageUrlBuilder = new StringBuilder(imageUrl);
			imageUrlBuilder.setCharAt(index+1, 'n');
			imageUrl = imageUrlBuilder.toString();
		}
		return imageUrl;
	}

	/**
	 * Gallery row for one URL; getView reuses convertView when one is given and inflates a new row
	 * only when it is null.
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
			SprDraweeView imageView = (SprDraweeView) ViewUtils.getView(R.id.imageView, view);
			imageView.setBackgroundResource(galleryImageBackground);
			imageView.setImageURI(imageUrl);
			return view;
		}
	}
}
