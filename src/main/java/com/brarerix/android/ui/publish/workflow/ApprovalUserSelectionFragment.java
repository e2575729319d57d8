/*
 * Shows every approver from BootstrapUtil as a selectable row and reports the one tapped.
 * onActivityCreated finds or adds a tagged RetainedFragment that holds the selected User, and
 * seeds it by looking up the user id passed under ArgSelectedUserId. loadListItemsInBackground
 * builds one row per approver and marks the one whose user id matches the held user. Each click
 * updates the held user and calls Callbacks.onApprovalUserSelected with the tapped user, even when
 * the click deselected it.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.User;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApprovalUserSelectionFragment extends BaseItemSelectionFragment
{

	/**
	 * Set in onActivityCreated; loadListItemsInBackground and onItemClicked use it, so both need
	 * that to have run first.
	 */
	private RetainedFragment mRetainedFragment;

	public static final String ArgSelectedUserId = "SMID:argSelectedUser:Publishing:ApprovalUserSelection";

	public static interface Callbacks
	{
		public void onApprovalUserSelected(User approvalUser);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Find the non-retained fragment for data caching
		FragmentManager fm = getFragmentManager();
        // Looking the fragment up by tag lets a recreated screen reuse the one already added
        // instead of adding a second.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
		// Create the non-retained fragment the first time
        if (mRetainedFragment == null) 
        {
        	mRetainedFragment = new RetainedFragment();
            // The commit is asynchronous, but the field is assigned directly, so the code below
            // does not depend on the transaction having run.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }
        
        if( hasRetainedValueForKey(ArgSelectedUserId) )
        {
        	// selected user can be null
        	Long userId = (Long) getReatinedValue(ArgSelectedUserId);
			// A null id is passed on to getUser as it is, and what that returns decides whether
			// any row starts selected.
			User user = BootstrapUtil.getUser(userId);
			
        	mRetainedFragment.setSelectedUser(user);
        }
		
	}
	

	@Override
	public List<TableItem> loadListItemsInBackground()
	{
		List<TableItem> items = new ArrayList<TableItem>();
		Map<Long, User> approvers = BootstrapUtil.getApprovers();
		boolean singleSelect = true;
		User selectedUser =  getSelectedUser();
		for (User user : approvers.values())
		{
			boolean isSelected = false;
			// Rows match by user id value, not by object identity, so a User rebuilt by
			// BootstrapUtil.getUser still marks its row; for example, a held user id of 42 marks
			// only the approver whose getUserId() is 42.
			if (selectedUser != null && selectedUser.getUserId().equals(user.getUserId()))
			{
				isSelected = true;
			}
			// The shown name is the first and last name joined by one space.
			String fullName = user.getFirstName() + " " + user.getLastName();
			ListTextSelectionItem item = ListTextSelectionItem.getItem(fullName, isSelected, user, singleSelect);
			items.add(item);
			checkLastSelectedItemForSingleSelection(isSelected, item);
		}
		return items;
	}
	
	/* (non-Javadoc)
	 * @see com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment#onItemClicked(com.brarerix.truffle.core.view.items.SelectableItem)
	 */
	@Override
	protected void onItemClicked(SelectableItem selectableItem)
	{
		super.onItemClicked(selectableItem);
		// Read after the base class has handled the click.
		boolean isSelected = selectableItem.isSelected();
		// value of approvalUser cannot be null
		User approvalUser = (User)selectableItem.getUserInfo();
		if (isSelected)
		{
			mRetainedFragment.setSelectedUser(approvalUser);
		}
		else
		{
			// Deselecting clears the held user, yet the callback below still receives the tapped
			// user.
			mRetainedFragment.setSelectedUser(null);
		}
		ApprovalUserSelectionFragment.Callbacks callback = getCallback(ApprovalUserSelectionFragment.Callbacks.class);
		if (callback != null)
		{
			callback.onApprovalUserSelected(approvalUser);
		}
	}

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(ApprovalUserSelectionFragment.Callbacks.class);
		return callbackClasses;
	}


	private User getSelectedUser()
	{
		return mRetainedFragment.getSelectedUser();
	}
	
	
	private String getRetainedFragmentTag()
	{
		// The tag is built from the runtime class name, so each subclass gets its own tag.
		return getClass().getName() + ":nonRetainedFragmentTag";
	}
	
	/**
	 * A simple non Ui fragment which keeps the selected approver user across config changes.
	 */
	public static class RetainedFragment extends BaseNonUiFragment
	{

		/**
		 * Starts null, and null means no approver is selected.
		 */
		private User mSelectedUser;

		/**
		 * @return the selectedUser
		 */
		public User getSelectedUser()
		{
			return mSelectedUser;
		}

		/**
		 * @param selectedUser the selectedUser to set
		 */
		public void setSelectedUser(User selectedUser)
		{
			this.mSelectedUser = selectedUser;
		}
	}


}
