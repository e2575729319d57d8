/*
 * Shows the quick-post workflow rows (campaign, URL shortener, tags, custom properties, schedule,
 * approval) and forwards taps on them to the hosting callback. onCreateView inflates the layout
 * and binds each row's icon, title, default subtitle and click handler. onActivityCreated then
 * finds or adds a retained fragment holding the PublishingData, copies any retained argument into
 * it, hides the URL-shortener and tags rows when BootstrapUtil turns those features off, and fills
 * the subtitles from the data. Clicks, refreshData and onValidateData read the data from the
 * retained fragment, so they must not run before onActivityCreated has set it.
 */
package com.brarerix.android.ui.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class PublishingWorkflowFragment extends BaseUIFragment {
	/**
	 * Arguments
	 */
	public static final String ArgPublishingData = "SMID:argPublishingData:PublishingWorkflow:Fragment";
	
	/**
	 * Callback interface
	 */
	public interface WorkflowItemViewClickListener {
		/**
		 * Called for a tapped row other than custom properties, with that row's property and the
		 * current data.
		 */
		public void onWorkflowItemViewClicked(PublishingWorkflowProperty publishingWorkflowProperty, PublishingData publishingData);
		/**
		 * Called for the custom-properties row, which has no workflow property of its own.
		 */
		public void onWorkflowPropertiesItemViewClicked(PublishingData publishingData);
	}
	
	/**
	 * Views
	 */
	private ViewGroup mRootView;
	/**
	 * Each optional row has a separator above it; both are shown or hidden together in
	 * onActivityCreated.
	 */
	private View mUrlShortenerTopSeparatorView;
	private View mUrlShortenerView;
	private View mTagsTopSeparatorView;
	private View mTagsView;

	/**
	 * Source of the PublishingData read by subtitles, clicks and validation; null until
	 * onActivityCreated sets it.
	 */
	private RetainedFragment mRetainedFragment;
	
	public PublishingWorkflowFragment() {
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    	// Inflated without a parent, so the root element's layout parameters are not resolved
    	// against a container. Rows get static defaults here; real values are filled by
    	// refreshData once the retained data exists.
    	mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_publishing_workflow, null);
    	mUrlShortenerTopSeparatorView = mRootView.findViewById(R.id.workflow_url_shortener_top_separator);
    	mUrlShortenerView = mRootView.findViewById(R.id.workflow_url_shortener);
    	mTagsTopSeparatorView = mRootView.findViewById(R.id.workflow_tags_top_separator);
    	mTagsView = mRootView.findViewById(R.id.workflow_tags);
    	// Row 0 : Campaign.
        updateRowItemWithSubtitleView(mRootView, R.id.workflow_campaign, PublishingWorkflowProperty.Campaign);
        // Row 1 : Url shortener
    	updateRowItemWithSubtitleView(mRootView, R.id.workflow_url_shortener, PublishingWorkflowProperty.UrlShortener);
    	// Row 2 : Tags
		updateRowItemWithSubtitleView(mRootView, R.id.workflow_tags, PublishingWorkflowProperty.Tags);
        // Row 3 : Custom properties
        updateCustomPropertiesRowItemView(mRootView, R.drawable.custom_properties);
        // Row 4 : Schedule
        updateRowItemWithSubtitleView(mRootView, R.id.workflow_schedule, PublishingWorkflowProperty.Schedule);
        // Row 5 : Approval
        updateRowItemWithSubtitleView(mRootView, R.id.workflow_approval, PublishingWorkflowProperty.Approval);
        
		return mRootView;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Create/Retrieve retained fragment.
        FragmentManager fm = getFragmentManager();
        // The tag is derived from this class's name, so a recreated fragment finds the same
        // retained fragment and the data it holds.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            // commit() runs later, but the field already points at the new instance, so the
            // following lines can use it at once.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }
        
    	// When a retained value exists under ArgPublishingData, it replaces the retained
    	// fragment's data each time this method runs.
    	if (hasRetainedValueForKey(ArgPublishingData)) {
    		PublishingData publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
    		mRetainedFragment.setPublishingData(publishingData);
    	}
    	
    	// Rows set to GONE take no space in the layout; their click handlers stay attached.
    	boolean enableUrlShortener = BootstrapUtil.shouldEnableCustomTinyUrlInQuickPost();
    	if (enableUrlShortener) {
        	mUrlShortenerTopSeparatorView.setVisibility(View.VISIBLE);
        	mUrlShortenerView.setVisibility(View.VISIBLE);
        } else {
        	mUrlShortenerTopSeparatorView.setVisibility(View.GONE);
        	mUrlShortenerView.setVisibility(View.GONE);
        }
    	
    	boolean enableTags = BootstrapUtil.shouldEnableTaggingInQuickPost();
    	if (enableTags) {
        	mTagsTopSeparatorView.setVisibility(View.VISIBLE);
        	mTagsView.setVisibility(View.VISIBLE);
        } else {
        	mTagsTopSeparatorView.setVisibility(View.GONE);
        	mTagsView.setVisibility(View.GONE);
        }
    	
        // Must come after the retained fragment is set, since each row reads its data.
        refreshData();
	}

	/**
	 * Updates the subtitles of every row except custom properties, which gets no subtitle here;
	 * call it again after the data changes.
	 */
	public void refreshData() {
    	// Row 0 : Campaign.
        updateValueForRowItem(R.id.workflow_campaign, PublishingWorkflowProperty.Campaign);
        // Row 1 : Url shortener
    	updateValueForRowItem(R.id.workflow_url_shortener, PublishingWorkflowProperty.UrlShortener);
    	// Row 2 : Tags
		updateValueForRowItem(R.id.workflow_tags, PublishingWorkflowProperty.Tags);
        // Row 4 : Schedule
        updateValueForRowItem(R.id.workflow_schedule, PublishingWorkflowProperty.Schedule);
        // Row 5 : Approval
        updateValueForRowItem(R.id.workflow_approval, PublishingWorkflowProperty.Approval);
	}
	
	/**
	 * The property formats its own value from the data; an empty value falls back to the
	 * property's default string, and the subtitle is left unchanged only if that default is empty
	 * too.
	 */
	private void updateValueForRowItem(int containerViewId, PublishingWorkflowProperty publishingWorkflowProperty) {

		PublishingData publishingData = mRetainedFragment.getPublishingData();
		String value = publishingWorkflowProperty.getDisplayValue(publishingData);
		
		if (TextUtils.isEmpty(value)) {
			value = getResources().getString(publishingWorkflowProperty.getDefaultDisplayValue());
		}
		
		View containerView = mRootView.findViewById(containerViewId);
		if (!TextUtils.isEmpty(value)) {
			TextView itemRowSubTitleTextView = (TextView) containerView.findViewById(R.id.list_item_subtitle);
			itemRowSubTitleTextView.setText(value);
		}
	}

    /**
     * Icon, title and default subtitle come from resource ids on the property. The property
     * parameter is final so the click listener can capture it and forward the tap to
     * onWorkflowItemClicked.
     */
    private void updateRowItemWithSubtitleView(ViewGroup rootView, int workflowItemViewResourceId, final PublishingWorkflowProperty publishingWorkflowProperty) {
    	
    	int imageResourceId = publishingWorkflowProperty.getImageResource();
    	int titleResourceId = publishingWorkflowProperty.getDisplayName();
        int displayValue = publishingWorkflowProperty.getDefaultDisplayValue();
        String value = getResources().getString(displayValue);

        View itemRowView = rootView.findViewById(workflowItemViewResourceId);

        ImageView itemRowImageView = (ImageView) itemRowView.findViewById(R.id.list_item_image);
        itemRowImageView.setImageResource(imageResourceId);
        
        View middleContainerView = itemRowView.findViewById(R.id.list_item_middle_container);
        
        TextView itemRowTitleTextView = (TextView) middleContainerView.findViewById(R.id.list_item_title);
        itemRowTitleTextView.setText(titleResourceId);

        if (!TextUtils.isEmpty(value)) {
            TextView itemRowSubTitleTextView = (TextView) middleContainerView.findViewById(R.id.list_item_subtitle);
            itemRowSubTitleTextView.setText(value);
        }

        ((LinearLayout) itemRowView).setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
        itemRowView.setEnabled(true);
        itemRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWorkflowItemClicked(publishingWorkflowProperty);
            }
        });
    }
    
    /**
     * Custom properties have no PublishingWorkflowProperty, so this row gets a fixed title, the
     * passed icon and its own click path.
     */
    private void updateCustomPropertiesRowItemView(View rootView, int imageResourceId) {
    	View itemRowView = rootView.findViewById(R.id.workflow_custom_properties);

    	TextView itemRowTitleTextView = (TextView) itemRowView.findViewById(R.id.list_item_title);
    	itemRowTitleTextView.setText(R.string.custom_properties);

    	ImageView itemRowImageView = (ImageView) itemRowView.findViewById(R.id.list_item_image);
    	itemRowImageView.setImageResource(imageResourceId);

    	((LinearLayout) itemRowView).setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
    	itemRowView.setEnabled(true);
        itemRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomPropertiesItemClicked();
            }
        });
    }
    
    // Listener.
    
    
    private void onCustomPropertiesItemClicked() {
    	// Nothing happens when the host does not implement the listener.
    	WorkflowItemViewClickListener listener = getFragmentCallback();
    	if (listener != null) {
			PublishingData publishingData = mRetainedFragment.getPublishingData();
    		listener.onWorkflowPropertiesItemViewClicked(publishingData);
    	}
    }
    
    /**
     * In EDIT_AND_APPROVE mode the approval row ignores taps; every other row, and every row in
     * other modes, forwards the property and current data to the listener.
     */
    private void onWorkflowItemClicked(PublishingWorkflowProperty publishingWorkflowProperty) {
    	WorkflowItemViewClickListener listener = getFragmentCallback();
    	if (listener != null) {
			PublishingData publishingData = mRetainedFragment.getPublishingData();
			PublishingMode publishingMode = publishingData.getPublishingMode();
			if (publishingMode == PublishingMode.EDIT_AND_APPROVE &&
					publishingWorkflowProperty == PublishingWorkflowProperty.Approval) {
				// Disabled !!!
			} else {
				String displayValue = publishingWorkflowProperty.getDisplayValue(publishingData);
				listener.onWorkflowItemViewClicked(publishingWorkflowProperty, publishingData);
			}
    	}
    }
    
    /**
     * Returns null when the workflow data passes PublishingDataValidator.validateWorkflowData,
     * otherwise the first error message.
     */
    public String onValidateData() {
    	PublishingData publishingData = mRetainedFragment.getPublishingData();
    	String errorMessage = PublishingDataValidator.validateWorkflowData(publishingData);
    	return errorMessage;
    }
    
 
	/**
	 * Activity Callbacks.
	 */
    @Override
    protected List<Class> addCallbackClasses() {
        // Adds the listener interface to the callback types collected by the base class.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(WorkflowItemViewClickListener.class);
        return callbackClasses;
    }
    
	private WorkflowItemViewClickListener getFragmentCallback() {
		Object callback = getCallback(WorkflowItemViewClickListener.class);
		// getCallback returns an Object, which is cast only when non-null.
		WorkflowItemViewClickListener fragmentCallback = callback != null ? (WorkflowItemViewClickListener) callback : null;
		return fragmentCallback;
	}
	
	/**
	 * Retained fragment methods.
	 */

    private RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    private String getRetainedFragmentTag() {
        // One tag per class, so all instances of this fragment in one FragmentManager share the
        // same retained fragment.
        return getClass().getName()+":RetainedFragmentTag";
    }
    
    /**
     * Retained fragment class
     */
    public static class RetainedFragment extends BasePublishRetainedFragment {
    	
    }
}
