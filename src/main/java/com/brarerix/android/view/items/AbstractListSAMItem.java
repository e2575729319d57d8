/*
 * Renders one social media asset as a selectable RecyclerView row. The row is a shared frame
 * holding the asset's name, a background that follows selection, and an asset-specific child view
 * that subclasses create and bind inside the asset container. onCreateViewHolder builds the holder
 * and asks the subclass for the child view. onBindViewHolder fills the name, lets the subclass
 * bind that same child, then repaints the selection. The item keeps the holder it last created or
 * bound, so setSelected and toggleSelection repaint that row directly.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;
import com.brarerix.truffle.util.ViewUtils;

/**
 *         Abstract Item adapter class.
 *         Actual asset specific renderers extend this class.
 *
 */
public abstract class AbstractListSAMItem implements RecycleSelectableItem {

	/**
	 * Null until a holder is created or bound; until then selection changes are stored but not
	 * drawn.
	 */
	private ViewHolder mViewHolder;
	protected SocialMediaAsset mSocialMediaAsset;
	protected boolean mIsSelected;
	
	public AbstractListSAMItem(SocialMediaAsset sma){
		mSocialMediaAsset = sma;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// Inflated with no parent, so the row is not attached to the RecyclerView here.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sam,null);
		mViewHolder = new ViewHolder(view);

		// Call asset specific child item, overriden by sub-class
		View childView = createAssetSpecificView(mViewHolder.assetContainerView.getChildAt(0),mViewHolder.assetContainerView,parent.getContext());
		// The child is added only while the container is empty, so a layout that already holds a
		// child keeps it, and a null child adds nothing.
		if(childView!=null && mViewHolder.assetContainerView.getChildCount()==0){
			mViewHolder.assetContainerView.addView(childView);
		}
		
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
		
		mViewHolder = (ViewHolder) holder;
		
		// Set sma name, used as text content
		String smaName = mSocialMediaAsset.getName();
		ViewUtils.setText(mViewHolder.textView, smaName, View.GONE);
		
		// Call asset specific child item
		View childView = mViewHolder.assetContainerView.getChildAt(0);
		// getChildAt(0) is the child added at creation, or null if none was added, and the
		// subclass must handle both.
		bindAssetSpecificView(childView,mViewHolder.assetContainerView,context);
		
		// Let the container & text view set the state
		updateSelection();
	}

	public abstract void bindAssetSpecificView(View previousAssetSpecificView, ViewGroup parent, Context context);
	public abstract View createAssetSpecificView(View previousAssetSpecificView, ViewGroup parent, Context context);

	@Override
	public void setSelected(boolean selected) {
		mIsSelected = selected;
		updateSelection();
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public Object getUserInfo() {
		return null;
	}

	public void toggleSelection() {
		setSelected(!mIsSelected);
	}
	
	/**
	 * Returns false for every constraint, so a text filter never matches these items.
	 */
	@Override
	public boolean matches(String constraint) {
		return false;
	}
	
	/**
	 * Selected rows get sam_selected with white text on brarerix_blue; unselected rows get
	 * sam_unselected with black text on sam_asset_unselected.
	 */
	private void updateSelection(){
		if(mViewHolder!=null){
			// First update the draw-able on background
			int drawableId = mIsSelected?R.drawable.sam_selected:R.drawable.sam_unselected;
			mViewHolder.container.setBackgroundResource(drawableId);
			// Then Update the text 
			int colorId = mIsSelected?Color.WHITE:Color.BLACK;
			mViewHolder.textView.setTextColor(colorId);
			int textBackId = mIsSelected?R.color.brarerix_blue:R.color.sam_asset_unselected;
			mViewHolder.textView.setBackgroundResource(textBackId);
		}
	}
	
	public SocialMediaAsset getSocialMediaAssetRestDTO(){
		return this.mSocialMediaAsset;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private TextView textView;
		private FrameLayout assetContainerView;
		private View container;

		public ViewHolder(View layout) {
			super(layout);
			this.container = ViewUtils.getView(R.id.main_container, layout);
			this.textView = ViewUtils.getTextView(R.id.text_view, layout);
			this.assetContainerView = (FrameLayout) layout.findViewById(R.id.asset_container);
		}
	}
}
