/*
 * Shows one social media asset, passed through shared memory, in two tabs and handles what the
 * child fragments ask for. SAMActionsFragment's callbacks lead to editing, suggesting, publishing,
 * applying a macro, or closing after a delete. The media preview's callbacks open or download
 * media, and the posts list opens a post's detail. Edit and macro choices come back to
 * onActivityResult under REQUEST_CODE_OPEN_ASSET_EDIT_SCREEN and request code 41, where
 * mSocialMediaAsset is updated or the macro is applied. The nested AssetTabFragment assembles the
 * Asset tab from four child fragments.
 */
package com.brarerix.android.ui.sam.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.services.MediaDownloadService;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.SuggestionData;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.comments.CommentsFragment;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.common.suggestion.SuggestionEditActivity;
import com.brarerix.android.ui.sam.SAMFragment;
import com.brarerix.android.ui.sam.detail.preview.BaseSAMPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMCommonPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMLinkPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMMediaPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMPostPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMTargetingPreviewFragment;
import com.brarerix.android.ui.sam.detail.preview.SAMTextPreviewFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.SelectionData;
import com.brarerix.truffle.core.activity.AbstractTabPagerActivity;
import com.brarerix.truffle.core.activity.SelectionActivity;
import com.brarerix.truffle.core.async.OpCallbacks;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.AppUtils;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Detail of one social media asset: an "Asset" tab with its preview, actions, workflow properties and
 * comments, and a "Posts" tab with the posts published from it. Returns RESULT_OK when the asset was
 * changed or deleted, so the caller reloads its list.
 */
public class SAMDetailActivity extends AbstractTabPagerActivity implements SAMActionsFragment.Callbacks,
        SAMMediaPreviewFragment.Callbacks, AbstractOutboundMessagesListFragment.OutboundMessageSelectionListener {

    public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO";

    /**
     * Asset read from the intent in onActivityCreate; the tabs, applyMacro and the edit result all
     * work on it.
     */
    private SocialMediaAsset mSocialMediaAsset;

    @Override
    protected void onActivityCreate() {
        setActivityTitle(R.string.asset_detail);
        mSocialMediaAsset = getSharedMemObjectFromIntent(ArgSocialMediaAssetRestDTO);
    }

    @Override
    protected void setupTabs() {
        // With no asset in the intent, no tab is added.
        if (mSocialMediaAsset != null) {
            Bundle args = new Bundle();
            // Each tab gets its own shared-memory key, stored under the argument key its fragment
            // reads.
            args.putInt(AssetTabFragment.ArgSocialMediaAsset, getSharedMemory().setObject(mSocialMediaAsset));
            addNewTab(R.string.asset, R.drawable.tab_message, AssetTabFragment.class, args);

            Bundle postArgs = new Bundle();
            postArgs.putInt(MessageTabFragment.ArgSocialMediaAssetRestDTO, getSharedMemory().setObject(mSocialMediaAsset));
            addNewTab(R.string.posts, R.drawable.tab_conversations, MessageTabFragment.class, postArgs);
        }
    }

    @Override
    protected Tag getScreenTag() {
        return Module.SAM;
    }

    @Override
    public void onTabPositionChanged(int position) {
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onSAMActionClicked(SAMActionsFragment.SAMAction action, SocialMediaAsset socialMediaAsset) {
        // Edit and Macro wait for a result; Suggest and Publish only open their screens.
        switch (action) {
            case Edit: {
                Intent intent = new Intent(this, EditInfoActivity.class);
                putExtraWithSharedMemKey(intent, EditInfoActivity.ArgSocialMediaAssetRestDTO, socialMediaAsset);
                startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_EDIT_SCREEN);
                break;
            }
            case Suggest: {
                Intent intent = new Intent(this, SuggestionEditActivity.class);
                // The suggestion screen reads its data under this literal key.
                putExtraWithSharedMemKey(intent, "SMID:argSuggestionData:Edit:Activity", new SuggestionData(socialMediaAsset));
                startActivity(intent);
                break;
            }
            case Publish:
                startActivity(IntentHelper.intentForSocialMediaAssetPublishing(this, socialMediaAsset));
                break;
            case Macro:
                pickMacro();
                break;
            case Delete:
                // Delete reports RESULT_OK and closes, which makes the caller reload its list.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Offers the asset macros fetched by the asset list (temporary storage "keyForSamMacros").
     */
    private void pickMacro() {
        // The map groups macros by type; every group is flattened into one list of unchecked
        // choices, and null groups are skipped.
        Map<String, List<Macro>> macrosByType = (Map<String, List<Macro>>) LocalStore.getObjectFromTemporaryStorage(SAMFragment.KEY_FOR_SAM_MACROS);
        List<SelectionData> selectionData = new ArrayList<>();
        if (macrosByType != null) {
            for (List<Macro> macros : macrosByType.values()) {
                if (macros != null) {
                    for (Macro macro : macros) {
                        selectionData.add(new SelectionData(macro.getName(), false, macro));
                    }
                }
            }
        }
        // A missing map or an empty set of macros ends with a toast instead of an empty picker.
        if (selectionData.isEmpty()) {
            ViewUtils.showErrorInToast(R.string.no_data_found, this);
            return;
        }
        Intent intent = new Intent(this, SelectionActivity.class);
        putExtraWithSharedMemKey(intent, SelectionActivity.ArgActivityTitle, "Macro");
        putExtraWithSharedMemKey(intent, SelectionActivity.ArgSelectionData, selectionData);
        // Request code 41 is matched in onActivityResult, which applies the picked macro.
        startActivityForResult(intent, 41);
    }

    private void applyMacro(Macro macro) {
        MacroRequestDTO macroRequestDTO = new MacroRequestDTO();
        // The request names one macro and one entity, this asset, under the media asset class.
        macroRequestDTO.assetClass(AssetClass.MEDIA_ASSET);
        macroRequestDTO.setMacroIds(Collections.singletonList(macro.getId()));
        macroRequestDTO.setEntityKeys(Collections.singletonList(mSocialMediaAsset.getId()));
        showProgressDialog(R.string.sam, R.string.updating_asset);
        // On success the result becomes RESULT_OK so the caller reloads, but the screen stays
        // open.
        NetworkListener<NetworkResponse> listener = new NetworkListener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                hideProgressDialog();
                ViewUtils.showSuccessInToast(R.string.asset_updated, SAMDetailActivity.this);
                setResult(RESULT_OK);
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                hideProgressDialog();
                ViewUtils.showErrorInToast(R.string.failed_to_update_asset, SAMDetailActivity.this);
            }
        };
        new SAMService().applyMacro(macroRequestDTO, listener, listener);
    }

    /**
     * Downloads the asset's media the way a post's media is downloaded: photos to the gallery, other
     * media through the download manager.
     */
    @Override
    public void onDownloadAsset(SocialMediaAsset socialMediaAsset) {
        DigitalAsset digitalAsset = socialMediaAsset.getDigitalAsset();
        // The original media URL is preferred; the plain media URL is used when it is null.
        String mediaUrl = digitalAsset.getOriginalMediaUrl() != null ? digitalAsset.getOriginalMediaUrl() : digitalAsset.getMediaUrl();
        // Both listeners post their toast through AppUtils.runInMainThread.
        OpCallbacks.OpSuccessListener<String> successListener = (path) -> AppUtils.runInMainThread(() ->
                ViewUtils.showSuccessInToast("Asset downloaded", SAMDetailActivity.this));
        OpCallbacks.OpErrorListener errorListener = (error) -> AppUtils.runInMainThread(() ->
                ViewUtils.showError("Failed to fetch the media!", SAMDetailActivity.this));
        // Only PHOTO takes the image path; every other type, not just video, goes to
        // downloadVideo.
        if (socialMediaAsset.getAssetType() == MediaAssetType.PHOTO) {
            new MediaDownloadService().downloadImage(mediaUrl, this, successListener, errorListener);
        } else {
            new MediaDownloadService().downloadVideo(mediaUrl, this, successListener, errorListener);
        }
    }

    @Override
    public void onMediaClicked(MediaAssetType mediaAssetType, String mediaUrl) {
        try {
            // VIDEO opens the video viewer; any other type opens the image viewer with a one-item
            // list.
            Intent intent = mediaAssetType == MediaAssetType.VIDEO
                    ? IntentHelper.intentForViewingVideos(this, mediaUrl)
                    : IntentHelper.intentForViewingImages(this, Collections.singletonList(mediaUrl));
            startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showErrorInToast(e.getMessage(), this);
        }
    }

    @Override
    public void onOutboundMessageSelected(BaseOutboundMessage outboundMessage, ApprovalQueue approvalQueue) {
        Intent intent = null;
        // Only Message and Post get a detail intent; any other outbound type leaves intent null,
        // and nothing opens.
        if (outboundMessage instanceof Message) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.SAM, approvalQueue, (Message) outboundMessage);
        } else if (outboundMessage instanceof Post) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.SAM, approvalQueue, (Post) outboundMessage);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_EDIT_SCREEN: {
                // The edit screen has stored the new name and description; show them here too.
                String name = (String) getSharedMemory().getObject(data.getIntExtra(EditInfoActivity.UpdatedName, -5));
                String description = (String) getSharedMemory().getObject(data.getIntExtra(EditInfoActivity.UpdatedDescription, -5));
                // The activity's asset is updated first, then every AssetTabFragment found in the
                // manager refreshes its preview.
                mSocialMediaAsset.setName(name);
                mSocialMediaAsset.setDescription(description);
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof AssetTabFragment) {
                        ((AssetTabFragment) fragment).updateAssetInfo();
                    }
                }
                // RESULT_OK tells the caller that the asset changed.
                setResult(RESULT_OK);
                break;
            }
            case 41: {
                // The selection screen returns a list through shared memory; only its first entry
                // is applied.
                List<Object> selected = (List<Object>) getSharedMemory().getObject(data.getIntExtra(SelectionActivity.ArgSelectedData, -5));
                if (!CollectionUtils.isEmpty(selected)) {
                    applyMacro((Macro) selected.get(0));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The "Asset" tab: the preview that fits the asset's type, the actions, the workflow properties
     * and the comments, each in its frame of tab_asset_detail.
     */
    public static class AssetTabFragment extends AbstractSAMDetailFragment {
        /**
         * AbstractSAMDetailFragment.onCreate reads the asset under this key through
         * getKeyForSocialMediaAsset.
         */
        public static final String ArgSocialMediaAsset = "ArgSocialMediaAssetRestDTO:AssetTabFragment";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tab_asset_detail, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // As in the other detail screens, the parts go into this fragment's frames through the activity's manager.
            FragmentManager fm = getFragmentManager();
            // Children are added only when the content frame is empty, so a recreated tab does not
            // add a second set.
            if (fm.findFragmentById(R.id.message_content_frame) == null) {
                fm.beginTransaction()
                        .add(R.id.message_content_frame, withAsset(createPreviewFragment(), BaseSAMPreviewFragment.ArgSocialMediaAssetRestDTO))
                        .add(R.id.message_actions_frame, withAsset(new SAMActionsFragment(), SAMActionsFragment.ArgSocialMediaAssetRestDTO))
                        .add(R.id.message_workflow_frame, withAsset(new WorkflowFragment(), AbstractWorkflowFragment.ArgSocialMediaAssetRestDTO))
                        .add(R.id.message_comments_frame, createCommentsFragment())
                        .commit();
            }
        }

        private BaseUIFragment createPreviewFragment() {
            // PHOTO or VIDEO gets the media preview and TEXT or RICH_TEXT gets the text preview; a
            // type without a dedicated preview falls to the common one.
            switch (mSocialMediaAsset.getAssetType()) {
                case PHOTO:
                case VIDEO:
                    return new SAMMediaPreviewFragment();
                case TEXT:
                case RICH_TEXT:
                    return new SAMTextPreviewFragment();
                case LINK:
                    return new SAMLinkPreviewFragment();
                case POST:
                    return new SAMPostPreviewFragment();
                case TARGETING:
                    return new SAMTargetingPreviewFragment();
                default:
                    SAMCommonPreviewFragment commonPreviewFragment = new SAMCommonPreviewFragment();
                    // The common preview shows the type's default image in place of the asset's
                    // own content.
                    commonPreviewFragment.setImageResourceId(mSocialMediaAsset.getAssetType().getDefaultImageResourceId());
                    return commonPreviewFragment;
            }
        }

        private Fragment withAsset(Fragment fragment, String key) {
            Bundle args = new Bundle();
            // Each child gets its own shared-memory key for the same asset.
            args.putInt(key, retainValueInSharedMemory(mSocialMediaAsset));
            fragment.setArguments(args);
            return fragment;
        }

        private Fragment createCommentsFragment() {
            Bundle args = new Bundle();
            // The comments are tied to the asset by its class and id rather than by the whole
            // asset object.
            args.putInt(CommentsFragment.ArgAssetsClass, retainValueInSharedMemory(AssetClass.MEDIA_ASSET));
            args.putInt(CommentsFragment.ArgAssetsId, retainValueInSharedMemory(mSocialMediaAsset.getId()));
            Fragment fragment = new CommentsFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Shows the asset's present name and description in the preview.
         */
        public void updateAssetInfo() {
            // Looks in the same manager the preview was added to; a preview that is not a
            // BaseSAMPreviewFragment is left as it is.
            Fragment preview = getFragmentManager().findFragmentById(R.id.message_content_frame);
            if (preview instanceof BaseSAMPreviewFragment) {
                ((BaseSAMPreviewFragment) preview).updateAssetInfo();
            }
        }

        @Override
        protected String getKeyForSocialMediaAsset() {
            return ArgSocialMediaAsset;
        }
    }
}
