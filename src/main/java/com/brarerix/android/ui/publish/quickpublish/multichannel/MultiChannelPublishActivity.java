/*
 * Activity for the multi-channel publish flow: it builds the PublishingData for the current
 * publishing mode and shows it in a MultiChannelPublishFragment. Account selection goes through
 * AccountSelectionActivity, whose result comes back as two shared-memory handles. These are
 * resolved into account and group id lists, written into the same PublishingData and passed on to
 * the publish fragment.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.SelectedAccountsHorizontalListFragment;
import com.brarerix.android.ui.publish.quickpublish.PublishActivity;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;

import java.util.List;

/**
 * Activity that handles the multi-channel publishing flow.
 */
public class MultiChannelPublishActivity extends PublishActivity
        implements ConfirmationDialogFragment.Callbacks {

    public static final String ArgAccountIds = "ArgAccountIds";
    public static final String ArgAccountGroupIds = "ArgAccountGroupIds";

    @Override
    protected AbstractBasePublishFragment createPublishingFragment() {
        // The mode comes from the retained fragment, and the new data is stored back there below,
        // so onActivityResult finds the same instance later.
        PublishingMode publishingMode = mRetainedFragment.getPublishingMode();
        PublishingData publishingData = new PublishingData(publishingMode);
        Bundle args = new Bundle();

        // The fragment receives only the shared-memory handle under this key, not the object.
        args.putInt("SMID:argPublishingData:Publish:Fragment",
                getSharedMemory().setObject(publishingData));

        MultiChannelPublishFragment fragment = new MultiChannelPublishFragment();
        fragment.setArguments(args);
        mRetainedFragment.setPublishingData(publishingData);
        return fragment;
    }

    @Override
    public void onAddButtonClicked(SelectedAccountsHorizontalListFragment fragment) {
        Intent intent = new Intent(this, AccountSelectionActivity.class);
        // The request code is matched in onActivityResult to tell this result apart from others
        // handled by super.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_MULTIPLE_ACCOUNT_SELECTION_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // super runs first for every request code; only the account-selection result is handled
        // here.
        super.onActivityResult(requestCode, resultCode, returnIntent);
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_MULTIPLE_ACCOUNT_SELECTION_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    PublishingData publishingData = mRetainedFragment.getPublishingData();
                    List<Long> selectedAccountIds =
                            (List<Long>) getSharedMemory().getObject(returnIntent.getIntExtra(ArgAccountIds, 0));
                    List<String> selectedAccountGroupIds =  (List<String>) getSharedMemory().getObject(
                            returnIntent.getIntExtra(ArgAccountGroupIds, 0));
                    publishingData.updateAccountIdsAndAccountGroupIds(selectedAccountIds,
                            selectedAccountGroupIds);
                    // Stores the chosen accounts as the last publishing selection before the
                    // fragment rebuilds its channels.
                    UsageUtil.setLastSelectedAccountsForPublishing(selectedAccountIds);
                    getPublishingFragment().onPublishingAccountsChange();
                }
                break;
            default: break;

        }
    }
}
