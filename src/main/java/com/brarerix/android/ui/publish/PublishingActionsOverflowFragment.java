/*
 * Lists publishing actions from a map of action to button state given through setData, one item
 * per entry, with icon, text colour, alpha and availability taken from the state. Clicks on
 * disabled or unmapped actions are ignored. Native scheduling toggles between selected and enabled
 * and reloads the list. Every action that is not ignored, native scheduling included after its
 * toggle, is passed on to the Callbacks implementation. setData keeps the caller's map itself, so
 * toggling changes that same map.
 */
package com.brarerix.android.ui.publish;

import android.graphics.Color;

import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.ui.common.view.item.ListImageTitleItem;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.view.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment to load the overflow of actions
 *
 */
public class PublishingActionsOverflowFragment extends BaseItemListFragment {

	/**
	 * Item order follows this map's iteration order.
	 */
	private Map<PublishingActionType, ActionButtonState> mOverflowActions;

	@Override
	public List<TableItem> loadListItemsInBackground() {
		// A null or empty map yields no items rather than an empty list.
		if(MapUtils.isEmpty(mOverflowActions)) {
            return null;
        }
        return getItems();
	}

	@Override
	protected void onItemClicked(TableItem item, int position) {
		if(mOverflowActions == null || !(item instanceof ListImageTitleItem)) {
            return;
        }

        ListImageTitleItem imageTitleItem = (ListImageTitleItem) item;
        // getItems stores the action type as each item's user info, which is read back here.
        PublishingActionType actionType = (PublishingActionType) imageTitleItem.getUserInfo();
        ActionButtonState currentButtonState = mOverflowActions.get(actionType);
        // Actions absent from the map count the same as disabled ones.
        if (currentButtonState == null || currentButtonState.equals(ActionButtonState.ACTION_BUTTON_DISABLED)) {
            return;
        }
		/*
		 * If clicked item is native scheduling, toggle it between
		 * selected and enabled state
		 */
        if (actionType == PublishingActionType.NativeScheduling) {
            switch (currentButtonState) {

                case ACTION_BUTTON_ENABLED_SELECTED:
                    mOverflowActions.put(PublishingActionType.NativeScheduling,
                            ActionButtonState.ACTION_BUTTON_ENABLED);
                    break;

                case ACTION_BUTTON_ENABLED:
                    mOverflowActions.put(PublishingActionType.NativeScheduling,
                            ActionButtonState.ACTION_BUTTON_ENABLED_SELECTED);
                    break;

                case ACTION_BUTTON_DISABLED:
                    // Unreachable in practice, since disabled states already returned above.
                    return;

                default:
                    break;
            }
            // Reloading rebuilds the items so the toggled state shows its new icon and colour.
            refreshLoader(true);
        }
        // The callback receives the action after any toggle, so a listener reading the map sees
        // the new scheduling state.
        Callbacks nativeSchedulingCallbacks = getCallback(Callbacks.class);
        if (nativeSchedulingCallbacks == null) {
            return;
        }
        nativeSchedulingCallbacks.onPublishingActionClicked(actionType);

	}

	@Override
	protected void adjustUIForActionBarOverlay() {
		// Nothing has to be done here
	}

	/**
	 * Add Action Overflow Callbacks to parent activity
	 */
	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbacks = super.addCallbackClasses();
		callbacks.add(Callbacks.class);
		return callbacks;
	}

	/**
	 * Create the list item for each action
	 */
	private List<TableItem> getItems() {

		List<TableItem> items = new ArrayList<TableItem>();

		for (Map.Entry<PublishingActionType, ActionButtonState> actionEntry : mOverflowActions.entrySet()) {
			PublishingActionType action = actionEntry.getKey();
			ActionButtonState buttonState = actionEntry.getValue();
			int imageId = action.getInactiveImageResource();
            // Disabled items keep the inactive icon and default style and are drawn at 0.3 alpha;
            // other states stay fully opaque.
            float alpha = 1.0F;
			TextStyle style = new TextStyle();
			switch (buttonState) {
				case ACTION_BUTTON_ENABLED_SELECTED:
					imageId = action.getSelectedImageResource();
					// Selected items use the selected icon and blue text; enabled items use the
					// active icon and black text.
					style.setColor(Color.rgb(21, 112, 198));
					break;
				case ACTION_BUTTON_ENABLED:
					imageId = action.getActiveImageResource();
					style.setColor(Color.rgb(0, 0, 0));
					break;
				case ACTION_BUTTON_DISABLED:
					alpha = 0.3F;
					break;
			}
			ListImageTitleItem item = new ListImageTitleItem(
					ResourceUtils.stringFromResource(action.getDisplayName(), getActivity()), imageId, style, action);
			setItemAvailibility(buttonState, item);
            item.setAlpha(alpha);
			items.add(item);
		}
		return items;

	}

	/**
	 * To set if the item is disabled or its selected
	 */
	private void setItemAvailibility(ActionButtonState buttonState, ListImageTitleItem item) {
		// Maps each button state one to one onto the item's availability state.
		switch (buttonState) {
			case ACTION_BUTTON_ENABLED_SELECTED:
				item.setTextAvailabilityState(ListImageTitleItem.ItemAvailabilityState.ITEM_ENABLED_SELCTED);
				break;
			case ACTION_BUTTON_ENABLED:
				item.setTextAvailabilityState(ListImageTitleItem.ItemAvailabilityState.ITEM_ENABLED);
				break;
			case ACTION_BUTTON_DISABLED:
				item.setTextAvailabilityState(ListImageTitleItem.ItemAvailabilityState.ITEM_DISABLED);
				break;
		}
	}

	/**
	 * Implemented by the host to receive clicked actions.
	 */
	public interface Callbacks {

		/**
		 * Callback to be called when a publishing action is clicked and done in action overflow page
		 */
		void onPublishingActionClicked(PublishingActionType action);
	}

	/**
	 * Set data for action overflow
	 */
	public void setData(Map<PublishingActionType, ActionButtonState> supportedOverflowActions) {
		// The list reloads right away; passing null or an empty map clears it.
		mOverflowActions = supportedOverflowActions;
		refreshLoader();
	}


}
