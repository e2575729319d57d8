/*
 * Hosts AccountSelectionFragment for picking accounts and account groups, and returns the choice
 * to the caller. onCreatePane reads optional extras from the starting intent through shared memory
 * and keeps copies of the two id lists. It then stores every setting except the zero-selection
 * flag in shared memory again and passes the returned int keys to the fragment under the same
 * names. The fragment reports back through onActionItemDoneClicked. That method either rejects an
 * empty choice with a toast or sets the ids as the result and finishes.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccountSelectionActivity extends SinglePaneActivity implements AccountSelectionFragment.Callback {

    /**
     * These keys name both the incoming intent extras and the fragment arguments. The two id keys
     * also name the result extras.
     */
    public static final String ArgAccountIds = "ArgAccountIds";
    public static final String ArgAccountGroupIds = "ArgAccountGroupIds";
    public static final String ArgExcludeAccountIds = "ArgDiscardPassedAccountId";
    public static final String ArgReadOnly = "ArgReadOnly";
    public static final String ArgShowOnlyPassedIds = "ArgShowOnlyGivenIds";
    public static final String ArgSingleSelectChannels = "ArgSingleSelectChannels";
    public static final String ArgUserAccountPermissionsToCheck = "ArgUserAccountPermissionsToCheck";
    public static final String ArgZeroSelectionAllowed = "ArgZeroSelectionAllowed";

    /**
     * Defaults that stand when the intent lacks the matching extra.
     */
    private boolean mReadOnly = false;
    private boolean mShowOnlyPassedIds = false;
    /**
     * Used only by this activity, in onActionItemDoneClicked, and never passed to the fragment.
     */
    private boolean mZeroSelectionAllowed = false;

    private Set<Long> mAccountIdsToDiscard;
    private List<Long> mSelectedAccountIds;
    private List<String> mSelectedAccountGroupIds;
    private Set<ChannelType> mSingleSelectChannels;
    private Set<UserAccountPermissionType> mUserPermissionsToCheck;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.accounts);

        // Account Ids
        if (intentHasExtra(ArgAccountIds)) {
            // Copied into a new list, so this activity does not hold the caller's list object.
            List<Long> selectedAccountIds = (List<Long>) getSharedMemObjectFromIntent(ArgAccountIds);
            this.mSelectedAccountIds = new ArrayList<Long>(selectedAccountIds);
        }
        // Account Group Ids
        if (intentHasExtra(ArgAccountGroupIds)) {
            List<String> selectedAccountGroupIds = (List<String>) getSharedMemObjectFromIntent(ArgAccountGroupIds);
            this.mSelectedAccountGroupIds = new ArrayList<String>(selectedAccountGroupIds);
        }

        // Read Only
        if (intentHasExtra(ArgReadOnly)) {
            mReadOnly = (Boolean) getSharedMemObjectFromIntent(ArgReadOnly);
        }

        // Show only passed ids
        if (intentHasExtra(ArgShowOnlyPassedIds)) {
            mShowOnlyPassedIds = (Boolean) getSharedMemObjectFromIntent(ArgShowOnlyPassedIds);
        }

        // Discard Passed account ids
        if (intentHasExtra(ArgExcludeAccountIds)) {
            // Unlike the id lists, the sets are kept as the same objects read from shared memory.
            mAccountIdsToDiscard = (Set<Long>) getSharedMemObjectFromIntent(ArgExcludeAccountIds);
        }

        // Single Select Channels
        if (intentHasExtra(ArgSingleSelectChannels)) {
            mSingleSelectChannels = (Set<ChannelType>) getSharedMemObjectFromIntent(ArgSingleSelectChannels);
        }

        // Zero selection allowed
        if(intentHasExtra(ArgZeroSelectionAllowed)) {
            mZeroSelectionAllowed = (Boolean) getSharedMemObjectFromIntent(ArgZeroSelectionAllowed);
        }

        // User account permissions to check
        if (intentHasExtra(ArgUserAccountPermissionsToCheck)) {
            mUserPermissionsToCheck = (Set<UserAccountPermissionType>) getSharedMemObjectFromIntent(ArgUserAccountPermissionsToCheck);
        }
        AccountSelectionFragment accountSelectionFragment = new AccountSelectionFragment();
        Bundle args = new Bundle();
        // Each setObject call returns an int key, and that key is what the fragment argument
        // holds. Fields whose extra was absent pass their default or null here.
        args.putInt(ArgAccountIds, getSharedMemory().setObject(mSelectedAccountIds));
        args.putInt(ArgAccountGroupIds, getSharedMemory().setObject(mSelectedAccountGroupIds));
        args.putInt(ArgExcludeAccountIds, getSharedMemory().setObject(mAccountIdsToDiscard));
        args.putInt(ArgReadOnly, getSharedMemory().setObject(mReadOnly));
        args.putInt(ArgShowOnlyPassedIds, getSharedMemory().setObject(mShowOnlyPassedIds));
        args.putInt(ArgSingleSelectChannels, getSharedMemory().setObject(mSingleSelectChannels));
        args.putInt(ArgUserAccountPermissionsToCheck, getSharedMemory().setObject(mUserPermissionsToCheck));

        accountSelectionFragment.setArguments(args);
        return accountSelectionFragment;
    }

    @Override
    public void onActionItemDoneClicked(List<Long> selectedAccountIds, List<String> selectedAccountGroupIds) {

        final Intent returnIntent = new Intent();

        // A choice is rejected only when both lists are empty and zero selection was not allowed.
        // For example, no accounts with one group is accepted. On rejection the activity stays
        // open and no result is set.
        if(CollectionUtils.isEmpty(selectedAccountGroupIds) && CollectionUtils.isEmpty(selectedAccountIds) && !mZeroSelectionAllowed) {
            CharSequence text = ResourceUtils.stringFromResource(R.string.zero_selection, getApplicationContext());
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
        } else {
            // Results travel back as shared-memory keys under ArgAccountIds and
            // ArgAccountGroupIds, with RESULT_OK set before finishing.
            putExtraWithSharedMemKey(returnIntent, ArgAccountIds, selectedAccountIds);
            putExtraWithSharedMemKey(returnIntent, ArgAccountGroupIds, selectedAccountGroupIds);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }
}
