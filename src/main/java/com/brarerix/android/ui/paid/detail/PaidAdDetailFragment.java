/*
 * Shows one ad approval task in detail: a header view, one targeting group per ad set, a pager of
 * creative previews, a comments pane, and approve, reject and recall buttons. On activity creation
 * it finds or adds a retained headless fragment that holds the task and the fetched list of
 * PaidAdDetailDTO. That fragment calls back onStartRequest to issue the PaidService call, and
 * onRequestFinished or onRequestFailed when the call ends. Button clicks go through a headless
 * PaidActionHandlerFragment, whose status-change callback returns the task id to the calling
 * activity. onActivityCreated reads the buttons that getContentView assigns, so the view must be
 * built first.
 */
package com.brarerix.android.ui.paid.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PaidService;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.AdCreativeAsset;
import com.brarerix.android.beans.paid.AdCreativeDetail;
import com.brarerix.android.beans.paid.AdSet;
import com.brarerix.android.beans.paid.PaidAdDetailDTO;
import com.brarerix.android.beans.paid.UnpublishedPostMetadata;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.ui.paid.AdApprovalTaskDetailView;
import com.brarerix.android.ui.paid.PaidActionHandlerFragment;
import com.brarerix.android.ui.paid.PaidUtils;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.CirclePageIndicator;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.BaseLoadingFragment;
import com.brarerix.truffle.core.fragment.FragmentPagerAdapter;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.widgets.SprTextView;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaidAdDetailFragment extends BaseLoadingFragment implements PaidActionHandlerFragment.Callback, WebServiceDataListener<List<PaidAdDetailDTO>> {
    /**
     * Tag under which the headless action handler is added and later found again, so one handler
     * survives recreation.
     */
    public static final String TagPaidActionFragment = "TAG:PaidActionFragment:Detail";
    /**
     * Key of the retained shared value that supplies the task when the retained fragment does not
     * hold one yet.
     */
    public static final String DetailSharedMemId = "SMID:argStream:Detail:Paid:Fragment";
    /**
     * Request tag that onStartRequest and onRequestFinished switch on; no other tag is acted on
     * there.
     */
    private static final String RequestDetail = "TAG:RequestDetail";
    private PaidActionHandlerFragment mActionFragment;
    private AdApprovalTask mAdApprovalTask;
    private AdApprovalTaskDetailView mAdApprovalTaskDetailView;
    private LinearLayout mTargetingContainer;
    private LinearLayout mTargetingPropertyContainer;
    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    /**
     * Headless fragment that keeps the task and the response across recreation; found or created
     * in onActivityCreated.
     */
    private AdApprovalTaskDetailRetainedFragment mRetainedFragment;
    private Button mRejectButton;
    private Button mApproveButton;
    private Button mRecallButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Looking up by this fixed tag before adding means a recreated fragment reuses the
        // existing retained instance instead of adding a second one.
        String fragmentTag = "AdApprovalTaskDetailFragmentRetainedFragmentTag";
        mRetainedFragment = (AdApprovalTaskDetailRetainedFragment) fm.findFragmentByTag(fragmentTag);
        if (mRetainedFragment == null) {
            mRetainedFragment = new AdApprovalTaskDetailRetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, fragmentTag).commit();
        }
        // Set on every creation so request callbacks reach this instance rather than a destroyed
        // one.
        mRetainedFragment.setRequestCallback(this);
        mAdApprovalTask = mRetainedFragment.getApprovalTask();
        // The shared value is read only when the retained fragment has no task, which is the first
        // creation. Storing it there lets later recreations get the task without the shared value.
        if (mAdApprovalTask == null && hasRetainedValueForKey(DetailSharedMemId)) {
            mAdApprovalTask = (AdApprovalTask) getReatinedValue(DetailSharedMemId);
            mRetainedFragment.setApprovalTask(mAdApprovalTask);
        }

        // The request starts only while no response is held, so a recreated fragment reuses the
        // loaded list instead of fetching it again, and shows it as a finished request does.
        if (mRetainedFragment.getData() == null) {
            mRetainedFragment.startRequest(RequestDetail);
        } else {
            onRequestFinished(RequestCodeConstants.LOAD_FIRST_TIME, RequestDetail);
        }

        // The comments pane is found by its container id, so a pane restored by the fragment
        // manager is reused and not added twice.
        CommentsFragment commentsFragment = (CommentsFragment) getFragmentManager().findFragmentById(R.id.message_comments_frame);
        if (commentsFragment == null) {
            commentsFragment = createCommentsFragment();
            fm.beginTransaction().add(R.id.message_comments_frame, commentsFragment).commit();
        }
        // Set on every creation too, so comments found again after recreation still know their task.
        commentsFragment.setAdApprovalTask(mAdApprovalTask);
        mActionFragment = (PaidActionHandlerFragment) getFragmentManager().findFragmentByTag(TagPaidActionFragment);
        if (mActionFragment == null) {
            mActionFragment = new PaidActionHandlerFragment();
            fm.beginTransaction().add(mActionFragment, TagPaidActionFragment).commit();
        }
        // Set on every creation, so a handler found again after recreation reports to this instance.
        mActionFragment.setCallback(this);
        // Approve and reject share one rule, while recall depends only on authorship. The two
        // checks are independent, so the shown code does not stop both groups from being visible
        // at once.
        boolean isUserCanAcceptReject = PaidUtils.isApprover(mAdApprovalTask);
        mApproveButton.setVisibility(isUserCanAcceptReject ? View.VISIBLE : View.GONE);
        mRejectButton.setVisibility(isUserCanAcceptReject ? View.VISIBLE : View.GONE);
        mRecallButton.setVisibility(PaidUtils.isAuthor(mAdApprovalTask) ? View.VISIBLE : View.GONE);

    }

    /**
     * The task is set before the fragment is added, so the new comments pane has it from the
     * start.
     */
    private CommentsFragment createCommentsFragment() {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setAdApprovalTask(mAdApprovalTask);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflates the layout and caches the views that the request callbacks and
        // onActivityCreated fill in later; the three buttons are wired to the private click
        // handlers here.
        View view = layoutInflater.inflate(R.layout.paid_ad_detail, container, false);
        mAdApprovalTaskDetailView = (AdApprovalTaskDetailView) view.findViewById(R.id.paid_list_item);
        mTargetingContainer = (LinearLayout) view.findViewById(R.id.detail_target_container);
        mTargetingPropertyContainer = (LinearLayout) view.findViewById(R.id.target_item_container);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mRejectButton = (Button) view.findViewById(R.id.reject);
        mApproveButton = (Button) view.findViewById(R.id.approve);
        mRecallButton = (Button) view.findViewById(R.id.recall);
        mApproveButton.setOnClickListener(this::onApproveButtonClicked);
        mRejectButton.setOnClickListener(this::onRejectButtonClicked);
        mRecallButton.setOnClickListener(this::onRecallButtonClicked);
        return view;
    }

    private void onRecallButtonClicked(View view) {
        onAction(PaidUtils.PaidActionType.RECALL);
    }

    private void onRejectButtonClicked(View view) {
        onAction(PaidUtils.PaidActionType.REJECT);
    }

    private void onApproveButtonClicked(View view) {
        onAction(PaidUtils.PaidActionType.APPROVE);
    }

    /**
     * Hands the action and the current task to the headless handler; a resulting status change
     * comes back through onAdApprovalTaskStatusChange.
     */
    private void onAction(PaidUtils.PaidActionType actionType) {
        mActionFragment.performAction(actionType, mAdApprovalTask);
    }

    @Override
    public void onStartRequest(NetworkListener<List<PaidAdDetailDTO>> listeners, int requestCode, String requestTag) {
        switch (requestTag) {
            case RequestDetail:
                showProgress(true, R.string.loading);
                String collectionId = mAdApprovalTask.getAdCollectionId();
                PaidService service = new PaidService();
                service.getPaidAdInitiativeItemDetails(collectionId, listeners, listeners);
                break;
        }
    }
    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        switch (requestTag) {
            case RequestDetail:
                showContent(true);
                mAdApprovalTaskDetailView.setAddApprovalResponse(mAdApprovalTask);
                List<PaidAdDetailDTO> paidAdDetailDTOs = mRetainedFragment.getData();
                if(CollectionUtils.isEmpty(paidAdDetailDTOs)) {
                    // With no DTO there is nothing to target or preview, so the whole targeting
                    // section is hidden.
                    mTargetingContainer.setVisibility(View.GONE);
                    return;
                }
                PaidAdDetailDTO adCreativeDetail = paidAdDetailDTOs.get(0);
                // Targeting groups are added before the creatives are checked, so with no
                // creatives the groups are built but end up inside the hidden container.
                addTargetAssets(adCreativeDetail.getAdSets());
                PostPagerAdapter adapter = new PostPagerAdapter(getChildFragmentManager());
                List<AdCreativeDetail> adCreativeDetails = adCreativeDetail.getAdCreativeDetails();
                if (CollectionUtils.isEmpty(adCreativeDetails)) {
                    mTargetingContainer.setVisibility(View.GONE);
                    return;
                }
                List<AdCreativeAsset> adCreativeAssets = getCreativeAssetsDetail(adCreativeDetails);
                // The indicator is hidden based on the number of creative details, not on the
                // filtered assets. For example, two details whose filtering leaves one asset still
                // show the indicator over a single page.
                if(adCreativeDetails.size() <=1) {
                    mPageIndicator.setVisibility(View.GONE);
                }
                adapter.setAdCreativeAssets(adCreativeAssets);
                mViewPager.setAdapter(adapter);
                mPageIndicator.setViewPager(mViewPager);
                break;
        }
    }

    /**
     * Takes the first asset of each detail and keeps it if it has a published post, already has
     * unpublished metadata, or gets metadata built by getPostMetadata; otherwise the detail adds
     * no page. Order is preserved. Built metadata is stored back on the asset, so a later pass
     * keeps it through the second branch.
     */
    private List<AdCreativeAsset> getCreativeAssetsDetail(List<AdCreativeDetail> adCreativeDetails) {
        List<AdCreativeAsset> adCreativeAssetList = new ArrayList<>();
        for (AdCreativeDetail detail : adCreativeDetails) {
            AdCreativeAsset adCreativeAsset = detail.firstAdCreativeAsset();
            if (adCreativeAsset != null) {
                if (adCreativeAsset.getPost() != null) {
                    adCreativeAssetList.add(adCreativeAsset);
                } else {
                    UnpublishedPostMetadata metadata = adCreativeAsset.getUnpublishedPost();
                    if (metadata != null) {
                        adCreativeAssetList.add(adCreativeAsset);
                    } else {
                        metadata = getPostMetadata(adCreativeAsset);
                        if(metadata != null ) {
                            adCreativeAsset.setUnpublishedPost(metadata);
                            adCreativeAssetList.add(adCreativeAsset);
                        }
                    }
                }
            }
        }
        return adCreativeAssetList;
    }

    /**
     * Picks the media by a fixed priority: image, then video, then high-quality image, then icon
     * image. The icon is stored through setImage as a PHOTO. With none of the four it returns
     * null, and the caller then drops the asset. Title and body become the headline and post text.
     */
    public UnpublishedPostMetadata getPostMetadata(AdCreativeAsset mAdCreativeAsset) {
        UnpublishedPostMetadata postMetadata = new UnpublishedPostMetadata();
        if (mAdCreativeAsset.getImage() != null) {
            postMetadata.setPostType(UnpublishedPostMetadata.PostType.PHOTO);
            postMetadata.setImage(mAdCreativeAsset.getImage());
        } else if (mAdCreativeAsset.getVideo() != null) {
            postMetadata.setPostType(UnpublishedPostMetadata.PostType.VIDEO);
            postMetadata.setVideo(mAdCreativeAsset.getVideo());
        } else if (mAdCreativeAsset.getImageHQ() != null) {
            postMetadata.setPostType(UnpublishedPostMetadata.PostType.PHOTO);
            postMetadata.setImageHQ(mAdCreativeAsset.getImageHQ());
        } else if (mAdCreativeAsset.getIconImage() != null) {
            postMetadata.setPostType(UnpublishedPostMetadata.PostType.PHOTO);
            postMetadata.setImage(mAdCreativeAsset.getIconImage());
        } else {
            return  null;
        }
        postMetadata.setHeadline(mAdCreativeAsset.getTitle());
        postMetadata.setPostText(mAdCreativeAsset.getBody());
        return postMetadata;
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        LOGGER.LOGD(error.getMessage());
        showRetry(true, R.string.failed_to_load_adapproval_task);
    }

    /**
     * Builds one vertical white group per non-null ad set. Each group has a header with the
     * targeting asset's name, followed by one key/value row per targeting key whose options
     * produce a non-empty label string. Groups are appended to mTargetingPropertyContainer, so
     * rows follow the ad set order and the key set order of each targeting map.
     */
    private void addTargetAssets(List<AdSet> adSets) {
        if (CollectionUtils.isEmpty(adSets)) {
            return;
        }
        for (AdSet adSet : adSets) {
            if(adSet != null) {
                TargetingAsset asset = adSet.getTargetingAsset();
                LinearLayout targetGroupContainer = new LinearLayout(getContext());
                // The group copies the property container's layout params and only adds a bottom
                // margin, so it sizes like the container's own content.
                LinearLayout.LayoutParams targetGroupLayoutParams = new LinearLayout.LayoutParams(mTargetingPropertyContainer.getLayoutParams());
                targetGroupLayoutParams.bottomMargin = ResourceUtils.getDimensionFromResource(R.dimen.element_spacing_normal, getContext());
                targetGroupContainer.setLayoutParams(targetGroupLayoutParams);
                targetGroupContainer.setOrientation(LinearLayout.VERTICAL);
                targetGroupContainer.setBackgroundColor(ResourceUtils.getColorFromResources(R.color.White));
                SprTextView sprTextView = new SprTextView(getContext());
                sprTextView.setText(asset.getName());
                sprTextView.setBackgroundColor(ResourceUtils.getColorFromResources(R.color.lighter_gray));
                int paddingTop = ResourceUtils.getDimensionFromResource(R.dimen.element_spacing_normal, getContext());
                int paddingLeft = ResourceUtils.getDimensionFromResource(R.dimen.element_spacing_large, getContext());
                // Right and bottom reuse the normal spacing given as top padding; only the left
                // padding uses the large spacing.
                sprTextView.setPadding(/*left*/ paddingLeft, /*top*/ paddingTop, /*right*/ paddingTop, /*bottom*/ paddingTop);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.element_spacing_normal);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                sprTextView.setTextColor(getContext().getResources().getColor(R.color.primary));
                targetGroupContainer.addView(sprTextView);
                Map<String, List<AudienceTargetFieldOption>> assetTargetingValues = asset.getTargetingValues();
                Set<String> keySet = assetTargetingValues.keySet();
                // Keys whose option list is null or empty get no row.
                for (String key : keySet) {
                    List<AudienceTargetFieldOption> fieldOption = assetTargetingValues.get(key);
                    if(!CollectionUtils.isEmpty(fieldOption)) {
                        String value = getValueString(fieldOption);
                        if(!TextUtils.isEmpty(value)) {
                            // A joined value equal to the text null, ignoring case, is skipped, so
                            // a single option whose label prints as null gives no row.
                            if(value.equalsIgnoreCase("null")) {
                                continue;
                            }
                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            View view = layoutInflater.inflate(R.layout.paid_item_target, targetGroupContainer, false);
                            TextView keyTextView = (TextView) view.findViewById(R.id.key);
                            TextView valueTextView = (TextView) view.findViewById(R.id.value);
                            // The key is shown by its display name from BootstrapUtil, not by the
                            // raw map key.
                            String title = BootstrapUtil.getAudienceTargetFieldDisplayName(key);
                            keyTextView.setText(title);
                            valueTextView.setText(getValueString(assetTargetingValues.get(key)));
                            targetGroupContainer.addView(view);
                        }
                    }
                }
                mTargetingPropertyContainer.addView(targetGroupContainer);
            }
        }
    }

    /**
     * Joins the option labels with a bare comma after every label except the last. For example,
     * labels Male and Female give "Male,Female". An empty list gives an empty string.
     */
    private String getValueString(List<AudienceTargetFieldOption> audienceTargetFieldOptions) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (AudienceTargetFieldOption audienceTargetFieldOption : audienceTargetFieldOptions) {
            sb.append(audienceTargetFieldOption.getLabel());
            if (index < audienceTargetFieldOptions.size() - 1) {
                sb.append(",");
            }
            index++;
        }
        return sb.toString();
    }

    @Override
    public void onAdApprovalTaskStatusChange(String adApprovalTaskId) {
        Intent intent = new Intent();
        intent.putExtra("adApprovalTaskId", adApprovalTaskId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Adds only the approval task to what BaseWebServiceFragment provides. The fragment above
     * reads the response through getData and starts the call through startRequest.
     */
    public static class AdApprovalTaskDetailRetainedFragment extends BaseWebServiceFragment<List<PaidAdDetailDTO>> {
        private AdApprovalTask mApprovalTask;

        public AdApprovalTask getApprovalTask() {
            return mApprovalTask;
        }

        public void setApprovalTask(AdApprovalTask approvalTask) {
            this.mApprovalTask = approvalTask;
        }
    }

    /**
     * Supplies one PaidMediaFragment per creative asset, in list order.
     */
    private class PostPagerAdapter extends FragmentPagerAdapter {

        List<AdCreativeAsset> mAdCreativeDetails;

        public PostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // setAdCreativeAssets must run before the adapter is given to the pager, since a null
            // list here would throw.
            return mAdCreativeDetails.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh PaidMediaFragment carrying the asset at that position.
            AdCreativeAsset adCreativeAsset = mAdCreativeDetails.get(position);
            PaidMediaFragment paidMediaFragment = new PaidMediaFragment();
            paidMediaFragment.setAdCreativeAsset(adCreativeAsset);
            return paidMediaFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public void setAdCreativeAssets(List<AdCreativeAsset> creativeDetails) {
            mAdCreativeDetails =creativeDetails;
        }
    }
}
