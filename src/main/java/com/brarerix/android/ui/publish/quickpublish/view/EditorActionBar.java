package com.brarerix.android.ui.publish.quickpublish.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.internal.LinkedHashTreeMap;
import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Collection;
import java.util.Map;

/**
 * This class represents the editor action bar.<br/><br/>
 * An {@code EditorActionBar} will have a {@code mMessageActionsContainerView} container which will hold the
 * action icons. Icons will appear in order, from left to right, in the iteration order of the map passed to
 * {@link #updateActions(Map)}. Actions that don't fit are collapsed into an overflow button.
 * Also, an {@code EditorActionBar} will have a rightFixedContainerView which will hold
 * <ul>
 *     <li>workflow action button</li>
 *     <li>additional info button</li>
 * </ul>
 * By default, the action icons will show in their inactive state. If an action is disabled,
 * i.e, clicking on it will do nothing, then its opacity will be set to 0.3f to indicate that it is disabled.
 */
public class EditorActionBar extends RelativeLayout {

    /**
     * Container view to hold the message action buttons
     */
    private LinearLayout mMessageActionsContainerView;

    /**
     * Container view which will hold the fixed items like action button, profile button etc.
     */
    private LinearLayout mContainerRight;

    // These buttons are present by default
    private ImageButton mWorkflowActionButton;
    private ImageButton mAdditionalInfoButton;

    private OnEditorActionBarListener mOnEditorActionBarListener;

    /**
     * Represents an overflow button holding the actions that didn't fit in this bar
     */
    private ImageButton mOverflowButton;

    /**
     * The user info associated with this editor action bar
     */
    private Object mUserInfo;

    public EditorActionBar(Context context) {
        super(context);
        init();
    }

    public EditorActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditorActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.editor_action_bar, this, true);
        mMessageActionsContainerView = (LinearLayout) findViewById(R.id.message_actions_block);
        mContainerRight = (LinearLayout) findViewById(R.id.container_right);

        mWorkflowActionButton = (ImageButton) findViewById(R.id.action_workflow);
        mWorkflowActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWorkflowActionButtonClicked();
            }
        });

        mAdditionalInfoButton = (ImageButton) findViewById(R.id.option);
        // Hidden but still taking up space until setAdditionalInfoButtonVisibility is called. That
        // call uses GONE instead.
        mAdditionalInfoButton.setVisibility(INVISIBLE);
        mAdditionalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsButtonClicked();
            }
        });
    }

    /**
     * Updates actions in this editor action bar using the specified map from action to state
     *
     * @param publishActionVsEnabled The map of {@link PublishingActionType} vs its {@link ActionButtonState} to update. <br/>
     *              Pass {@code null} or an empty map to remove all action buttons from the bar
     */
    public void updateActions(Map<PublishingActionType, ActionButtonState> publishActionVsEnabled) {
        // Remove all prior views
        mMessageActionsContainerView.removeAllViews();

        // An empty map adds nothing in the loop, so it also leaves the bar empty.
        if (publishActionVsEnabled == null) {
            return;
        }

        // Calculate how many buttons can fit in at our desired size.
        // If we have too many actions, we need to collapse them into an overflow list.
        float density = getResources().getDisplayMetrics().density;

        // Measure the fixed right container to find the width left for the action buttons
        int size = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured unconstrained to get the natural width of the fixed right side.
        mContainerRight.measure(size, size);

        // The width comes from the device width, not this view's width, and getContext() must be
        // an Activity or the cast fails.
        int currWidth = ViewUtils.getDeviceWidth((Activity)getContext()) - mContainerRight.getMeasuredWidth();
        // Budgets 55dp per item, while each button takes 40dp plus 16dp of margins.
        int targetItemImageSize = (int)(55 * density);
        Collection<Map.Entry<PublishingActionType, ActionButtonState>> entries = publishActionVsEnabled.entrySet();
        int pos = 0;
        for (Map.Entry<PublishingActionType, ActionButtonState> entry : entries) {
            // Check if adding this item would crowd our views too much.
            // Note: we do the crowd check one item *before* actually reaching 'maxWidth'. I.e. if we had 5 items, we want the overflow
            // button on the right to be added before we reach the final item.
            int maxWidth = currWidth - pos * targetItemImageSize;
            // Overflow starts when less than 1.8 items of width remain and at least two entries
            // are left. A single leftover entry is always added directly rather than overflowed.
            // For example, 300dp of space gives 300 - 3*55 = 135 < 99? No; at pos 4, 80 < 99, so
            // entries from the fifth onward go to the overflow.
            if (maxWidth < 1.80f * targetItemImageSize && entries.size() - pos >= 2) {
                // We've run out of space. Add an overflow button
                addOverflowButton(mMessageActionsContainerView, entries, pos);
                return;
            }

            // Add the component
            PublishingActionType publishingActionType = entry.getKey();

            // set image according to type
            int imageResource = publishingActionType.getInactiveImageResource();
            // The tag holds the action type so that the click listener can read it back from the
            // view.
            ImageButton imgButton = getImageButton(imageResource, publishingActionType);

            // set click listeners according to action state
            final ActionButtonState actionButtonState = entry.getValue();
            // A null state value throws NullPointerException on this switch.
            switch (actionButtonState) {
                case ACTION_BUTTON_ENABLED_SELECTED: {
                    // Selected buttons replace the inactive image with the selected one.
                    imgButton.setImageResource(publishingActionType.getSelectedImageResource());
                    imgButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublishingActionType publishingActionType = (PublishingActionType) v.getTag();
                            onMessageActionClicked(publishingActionType, actionButtonState);
                        }
                    });
                    imgButton.setEnabled(true);
                    imgButton.setSelected(true);
                    break;
                }

                case ACTION_BUTTON_ENABLED: {
                    imgButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublishingActionType publishingActionType = (PublishingActionType) v.getTag();
                            onMessageActionClicked(publishingActionType, actionButtonState);
                        }
                    });
                    imgButton.setEnabled(true);
                    imgButton.setSelected(false);
                    break;
                }

                case ACTION_BUTTON_DISABLED: {
                    // Disabled buttons get no click listener, so their clicks never reach
                    // onMessageActionClicked.
                    imgButton.setAlpha(0.3f);
                    imgButton.setEnabled(false); // won't use enabled state but still
                    imgButton.setSelected(false); // let's keep this in the inactive state
                    break;
                }
            }

            // Overrides the overflow description set in getImageButton.
            imgButton.setContentDescription(publishingActionType.name());

            // Add this button
            mMessageActionsContainerView.addView(imgButton, pos++);
        }
    }

    /**
     * Updates the workflow button icon based on whether it the related workflow action
     * is enabled or disabled for the message.
     *
     * @param isEnabled whether workflow action is enabled or disabled.
     */
    public void updateActionButtonState(boolean isEnabled) {
        if (isEnabled) {
            mWorkflowActionButton.setImageResource(R.drawable.publishing_workflow);
        } else {
            mWorkflowActionButton.setImageResource(R.drawable.publishing_workflow_down);
        }
    }

    public void setAdditionalInfoButtonVisibility(ChannelType channelType, Object userInfo, boolean isVisible) {
        if (isVisible) {
            mAdditionalInfoButton.setVisibility(VISIBLE);
        }
        else {
            mAdditionalInfoButton.setVisibility(GONE);
        }

        mUserInfo = userInfo;
    }

    public void setOnEditorActionBarListener(OnEditorActionBarListener onEditorActionBarListener) {
        mOnEditorActionBarListener = onEditorActionBarListener;
    }

    /**
     * Toggles the selected state of overflow button
     * 
     * @param isSelected Whether selected or not
     */
    public void setOverflowButtonSelected(boolean isSelected) {
        // No-op until an overflow button has been created. The button reference is kept even after
        // updateActions removes it from the view.
        if(mOverflowButton != null) {
            if (isSelected) {
                // The overflow icon is the plain image when selected and the blue image when not
                // selected.
                mOverflowButton.setImageResource(R.drawable.action_overflow_horizontal);
            }
            else {
                mOverflowButton.setImageResource(R.drawable.action_overflow_horizontal_blue);
            }
        }
    }

    /**
     * Handles an action specified by {@code publishingActionType} by passing it to the listener,
     * unless the action is disabled.
     *
     * @param publishingActionType PublishingActionType
     * @param state The state of the clicked action button
     */
    private void onMessageActionClicked(PublishingActionType publishingActionType,
                                        ActionButtonState state) {
        if (state != ActionButtonState.ACTION_BUTTON_DISABLED &&
                mOnEditorActionBarListener != null) {
            mOnEditorActionBarListener.onPublishActionClicked(publishingActionType);
        }
    }

    /**
     * Handles click on workflow action button by notifying the listener.
     */
    private void onWorkflowActionButtonClicked() {
        if (mOnEditorActionBarListener != null) {
            mOnEditorActionBarListener.onWorkflowActionButtonClicked();
        }
    }

    /**
     * Handles click on additional info button
     *
     */
    private void onOptionsButtonClicked() {
        if (mOnEditorActionBarListener != null) {
            mOnEditorActionBarListener.onAdditionalInfoButtonClicked(mUserInfo);
        }
    }

    /**
     * Handles click on overflow button
     *
     * @param overflowActions Action buttons that couldn't fit in this action bar
     */
    private void onOverflowButtonClicked(Map<PublishingActionType, ActionButtonState> overflowActions) {
        if (mOnEditorActionBarListener != null) {
            mOnEditorActionBarListener.onOverflowButtonClicked(overflowActions);
        }
    }

    /**
     * Adds an overflow button at the end of the specified container view. The button has its click
     * handler set up to pass the actions from {@code pos} onwards to the listener.
     *
     * @param containerView The container view in which this overflow button needs to be added
     * @param entries   The publishing action type vs its state map from which the button needs to be constructed
     * @param pos Index of the first entry that goes into the overflow
     */
    private void addOverflowButton(LinearLayout containerView,
                                   Collection<Map.Entry<PublishingActionType, ActionButtonState>> entries, int pos) {
        // Collect the overflow actions
        final Map<PublishingActionType, ActionButtonState> overflowActions = new LinkedHashTreeMap<>();
        int count = 0;
        for (Map.Entry<PublishingActionType, ActionButtonState> entry: entries) {
            // Keeps every entry from index pos onward, in iteration order.
            if (count++ >= pos) {
                overflowActions.put(entry.getKey(), entry.getValue());
            }
        }

        // Create a button
        mOverflowButton = getImageButton(R.drawable.action_overflow_horizontal, null);
        mOverflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOverflowButtonClicked(overflowActions);
            }
        });

        // Add to view
        containerView.addView(mOverflowButton);
    }

    /**
     * Returns an image button which has an image with resource {@code imageResource} and a tag {@code tag}
     *
     * @param imageResource The image resource to which this button will be set
     * @param tag The tag associated to this button
     * @return The button created using the image resource with an associated tag for this button
     */
    private ImageButton getImageButton(int imageResource, Object tag) {
        // Create a button with appropriate params
        float density = getResources().getDisplayMetrics().density;
        ImageButton imgButton = new ImageButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Every button is a fixed 40dp square with 8dp of horizontal margins, so one button takes
        // 56dp of row width.
        int dimension = (int)(40 * density);
        params.width = dimension;
        params.height = dimension;
        params.leftMargin = (int)(8 * density);
        params.rightMargin = (int)(8 * density);

        imgButton.setLayoutParams(params);
        imgButton.setPadding(0, 0, 0, 0);
        imgButton.setBackgroundResource(R.drawable.borderless_button_background);
        imgButton.setImageResource(imageResource);

        imgButton.setTag(tag);
        // Every button starts with the overflow description. Action buttons overwrite it after
        // this call.
        imgButton.setContentDescription(ResourceUtils.stringFromResource(R.string.overflow_button));

        return imgButton;
    }

    public static interface OnEditorActionBarListener {
        /**
         * Invoked when a publishing action is clicked in this editor action bar
         *
         * @param publishingActionType The action type to be performed
         */
        void onPublishActionClicked(PublishingActionType publishingActionType);

        /**
         * Invoked when overflow button is clicked
         *
         * @param overflowActions Overflow actions that couldn't fit in this action bar
         */
        void onOverflowButtonClicked(Map<PublishingActionType, ActionButtonState> overflowActions);

        /**
         * Invoked when the workflow action button is clicked
         */
        void onWorkflowActionButtonClicked();

        /**
         * Invoked when the additional info button is clicked
         */
        void onAdditionalInfoButtonClicked(Object userInfo);
    }
}
