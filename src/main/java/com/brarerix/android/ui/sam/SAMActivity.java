/*
 * Hosts the social media asset screen. It first shows SAMBootstrapLoader as its pane, and once
 * that loader reports through its Callbacks that client resources are ready, it swaps in
 * SAMFragment to list the assets. The toolbar menu opens the filter screen, refreshes the list or
 * opens the upload screen, and records a UserAction before each of these. The filter and asset
 * detail screens are started for a result, and onActivityResult refreshes the current SAMFragment
 * according to the request code and result code. Asset taps reach this activity through
 * SAMFragment.Callbacks and open the detail screen.
 */
package com.brarerix.android.ui.sam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.exception.PermissionDeniedException;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.android.ui.sam.filter.SAMFilterActivity;
import com.brarerix.android.ui.sam.upload.UploadAssetActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;
import com.brarerix.truffle.util.ViewUtils;

public class SAMActivity extends SinglePaneNavDrawerActivity implements SAMBootstrapLoader.Callbacks, SAMFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return Module.SAM;
    }

    @Override
    protected SAMBootstrapLoader onCreatePane() {
        // The bootstrap loader is the first pane; SAMFragment replaces it only after
        // onBootstrapLoaded is called.
        return new SAMBootstrapLoader();
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout viewGroup = (FrameLayout)findViewById(R.id.content_frame);
        // The cast requires the content frame to be a direct child of a CoordinatorLayout, or it
        // fails with a ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) viewGroup.getLayoutParams();
        // ScrollingViewBehavior places the frame below the AppBarLayout and links the app bar to
        // the frame's scrolling; requestLayout applies the new params.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        viewGroup.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityTitle(R.string.sam);
    }

    @Override
    public void onBootstrapLoaded() {
        if (isActivityInForeground()) {
            // The swap is skipped while the activity is in the background. SAMBootstrapLoader
            // calls back again from its onStart once its request has succeeded, so the swap still
            // happens when the screen returns.
            replaceContentFragment(SAMFragment.class, null);
        }
    }

    @NonNull
    @Override
    protected String getContentFragmentTag() {
        return "SamContentList";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sam_menu, menu);
        MenuItem addAsset = menu.findItem(R.id.menu_add_asset);
        // The add-asset item is visible only when canAddAsset allows it, which by default defers
        // to SAMUtils.canCreateAsset.
        boolean canCreateAsset = canAddAsset();
        addAsset.setVisible(canCreateAsset);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Each handled item records its UserAction before it acts. Unknown IDs go to the
        // superclass, and its return value is passed on.
        switch (item.getItemId()) {
            case R.id.menu_sam_filter:
                notifyAction(UserAction.TopBarActionFilter);
                onFilterMenuClicked();
                break;
            case R.id.menu_refresh:
                notifyAction(UserAction.TopBarActionRefresh);
                onRefreshButtonClicked();
                break;
            case R.id.menu_add_asset:
                notifyAction(UserAction.AddAsset);
                onAddAssetClicked();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void onFilterMenuClicked() {
        Intent intent = new Intent(this, SAMFilterActivity.class);
        // The request code lets onActivityResult refresh the list when the filter screen returns
        // RESULT_OK.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_FILTER_SAM);
    }

    private void onAddAssetClicked() {
        Intent intent = new Intent(this, UploadAssetActivity.class);
        // The upload screen is started without a result, so returning from it does not refresh the
        // list here.
        startActivity(intent);
    }

    private void onRefreshButtonClicked() {
        // This is null while the bootstrap pane is showing, and in that case nothing is refreshed.
        SAMFragment samFragment = getSAMFragment();
        if (samFragment != null) {
            samFragment.forceRefresh();
        }
    }

    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SAMFragment samFragment = getSAMFragment();
        // Results are dropped when the current pane is not a SAMFragment, for example before
        // bootstrap has finished.
        if(samFragment != null) {
            switch (requestCode) {
                case IntentRequestCodeConstants.REQUEST_CODE_FILTER_SAM:
                    if (resultCode == RESULT_OK) {
                        samFragment.forceRefresh();
                    }
                    break;
                case IntentRequestCodeConstants.REQUEST_CODE_SAM_DETAIL_SCREEN:
                    // From the detail screen, RESULT_OK forces a full refresh; any other result,
                    // including cancel, calls refreshLoader(true) instead.
                    if(resultCode == RESULT_OK) {
                        samFragment.forceRefresh();
                    } else{
                        samFragment.refreshLoader(true);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSAMAssetClicked(SocialMediaAsset socialMediaAsset) {
        try {
            Intent intent = IntentHelper.intentForAssetDetail(this, socialMediaAsset);
            // The detail screen is started for a result so that onActivityResult can refresh the
            // list when it closes.
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_SAM_DETAIL_SCREEN);
        } catch (PermissionDeniedException e) {
            // If the user lacks permission for the asset, an error toast is shown instead of
            // opening the detail screen.
            ViewUtils.showErrorInToast(R.string.permission_denied, this);
        } catch (UnsupportedAssetException e) {
        }
    }

    private SAMFragment getSAMFragment() {
        Fragment fragment = getFragment();
        // Returns null rather than throwing when the pane holds a different fragment or no
        // fragment.
        SAMFragment samFragment = fragment instanceof SAMFragment ? (SAMFragment)fragment : null;
        return samFragment;
    }

    protected boolean canAddAsset() {
        // Protected so that a subclass can change when the add-asset menu item is shown.
        return SAMUtils.canCreateAsset();
    }
}
