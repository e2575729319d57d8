/*
 * Base class for fragments that show a message's available actions as toolbar menu items.
 * Subclasses provide the retained fragment, fill the action list through setActionItems inside
 * setupActionItems, and handle clicks. After the activity is created, setupRetainedFragment runs
 * before updateActionItemsView, which rebuilds the menu and hides the parent container when there
 * are no actions.
 */
package com.brarerix.android.ui.common.inbound.message.actions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public abstract class ActionsFragment extends BaseUIFragment {

	private List<ActionInfo> mActionItems;
	protected ViewGroup mContainerView;
	private View mRootView;
	private Toolbar mToolbar;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent container is kept so that an empty action list can hide the whole frame, not
		// just this fragment's view.
		mContainerView = container;
		mRootView = inflater.inflate(R.layout.fragment_detail_screen_actions,
				container, false);
		mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
		return mRootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupRetainedFragment();
		updateActionItemsView();
	}

	@SuppressLint("NewApi")
	public void updateActionItemsView() {
		// setupActionItems is expected to call setActionItems; if it doesn't, the previous list
		// stays, and on the first pass it is null.
		setupActionItems();
		if (CollectionUtils.isEmpty(mActionItems)) {
			if (mContainerView != null) {
				mContainerView.setVisibility(View.GONE);
			}
		} else {
			if (mContainerView != null) {
				mContainerView.setVisibility(View.VISIBLE);
			}
			Menu menu = mToolbar.getMenu();
			// Clearing first keeps repeated calls from adding duplicate menu items.
			menu.clear();
			for (final ActionInfo actionItem : mActionItems) {
				MenuItem menuItem = menu.add(actionItem
						.getDisplayNameInUppercase());
				// Each listener captures its own ActionInfo and passes that item's userInfo on;
				// returning true marks the click as consumed.
				menuItem.setOnMenuItemClickListener(item -> {
                    onActionButtonClicked(actionItem.getUserInfo());
                    return true;
                });
				// Items go on the toolbar while there is space and into the overflow menu after
				// that.
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
	}

	protected void setActionItems(List<ActionInfo> actionItems) {
		mActionItems = actionItems;
	}

	protected abstract void setupRetainedFragment();

	protected abstract void setupActionItems();

	protected abstract void onActionButtonClicked(Object userInfo);

	/**
	 * Contains the information about an action that should be shown on the view
	 */
	public class ActionInfo {

		/**
		 * Label shown on the menu item.
		 */
		String mDisplayName;

		/**
		 * Opaque value handed back to onActionButtonClicked when the item is tapped.
		 */
		Object mUserInfo;

		public ActionInfo(String displayName, Object userInfo) {
			mDisplayName = displayName;
			mUserInfo = userInfo;
		}

		public Object getUserInfo() {
			return mUserInfo;
		}

		String getDisplayNameInUppercase() {
			// An empty name is returned as it is; any other name is upper-cased with the default
			// locale.
			return TextUtils.isEmpty(mDisplayName) ? mDisplayName
					: mDisplayName.toUpperCase();
		}

		@Override
		public String toString() {
			// Gives the same upper-cased label that appears on the menu item.
			return getDisplayNameInUppercase();
		}
	}
}
