/*
 * Runs a publishing composer screen that edits one PublishingData object held by a retained worker
 * fragment, which survives re-creation. The layout holds a channel editor, a shared frame that
 * shows either a workflow list or an overflow action list, an editor action bar, and a loading
 * view used while targeting presets download. Action-bar and dialog events go to a
 * MediaActionHandler, the editor fragment or the host's Callbacks. Save and Send first bring the
 * channel metadata in line and validate it, then put a request DTO on the worker and start a
 * tagged request. The worker calls back into onStartRequest to issue the matching
 * PublishingService call, and then into onRequestFinished or onRequestFailed. Auto-populate
 * requests go through a headless OnPropertyChangedImplFragment, and the taxonomy it returns is
 * merged into the current data.
 */
package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.EditApproveMessageDTO;
import com.brarerix.android.api.dto.EditApproveRequest;
import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.PresetOptions;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.bootstrap.UserAccountTargetingPresets;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.common.outbound.message.ApprovalAddCommentFragment;
import com.brarerix.android.ui.publish.actions.AbstractMediaActionHandler;
import com.brarerix.android.ui.publish.actions.MediaActionHandler;
import com.brarerix.android.ui.publish.autopublish.OnPropertyChangedImplFragment;
import com.brarerix.android.ui.publish.listeners.OnPublishingEditorListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.quickpublish.PublishingChannelDataValidator;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.PublishingError;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.ui.publish.quickpublish.view.EditorActionBar;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base composer fragment that subclasses specialise through overridable factories and hooks: the
 * editor fragment, the retained fragment, the shared-memory key, the current editor,
 * canDetachFragment and the scroll and preset hooks. It implements the callback interfaces of its
 * child fragments, dialogs and worker, so all of their events come back to this one instance.
 */
public class AbstractBasePublishFragment extends BaseUIFragment implements ApprovalAddCommentFragment.Callbacks,
        OnPublishingChangeListeners,
        PublishingActionsOverflowFragment.Callbacks,
        AbstractMediaActionHandler.Callbacks,
        OnPropertyChangedImplFragment.Callback,
        EditorActionBar.OnEditorActionBarListener,
        WebServiceDataListener<NetworkResponse>,
        ListSelectDialogFragment.Callbacks,
        ObservableScrollView.Callbacks {

    /**
     * Saved-state key for mOverflowFragmentVisible, so a re-created instance puts back whichever
     * panel was showing in the workflow frame.
     */
    private static final String OVERFLOW_VISIBILITY_TAG = "OverflowFragmentVisibilityTag";
    /**
     * Saved-state key for mShouldRequestForAutoPopulate, so a re-created instance does not fire an
     * auto-populate request that was already handled.
     */
    private static final String AUTO_POPULATE_REQUEST_TAG = "startAutoPublishRequestTag";

    /**
     * True while the overflow fragment, rather than the workflow fragment, occupies the
     * publishing_workflow_frame container; createOrAttachFragments and
     * setOverflowFragmentVisibility both branch on it.
     */
    private boolean mOverflowFragmentVisible;
    protected Fragment mEditorFragment;
    protected Fragment mWorkflowFragment;
    protected Fragment mOverflowFragment;

    protected OnPublishingWorkflowItemChangeListener mPublishingWorkflowListener;
    protected OnPublishingEditorListener mPublishingEditorListener;

    private OnPropertyChangedImplFragment mOnPropertyChanged;

    private View mWorkflowContainerView;

    /**
     * View-less worker that owns PublishingData and the DTO staged for the current request; every
     * getter of publishing data reads through it.
     */
    protected AbstractBasePublishRetainedFragment mWorkFragment;

    private MediaActionHandler mMediaActionHandler;

    protected EditorActionBar mEditorActionBar;

    protected View mRootView;

    private ImageView mProgressImageView;

    private AnimationDrawable mProgressDrawable;

    protected View mMainContainer;

    protected View mProgressContainer;

    protected ObservableScrollView mScrollView;

    protected Rect mBufferRect = new Rect();

    private MenuItem mSaveMenuItem;

    private MenuItem mSendMenuItem;

    /**
     * Starts true so the first onResume fires an auto-populate request; it is set true again when
     * accounts change or the Campaign or Tags workflow items change, and cleared once the request
     * fires.
     */
    private boolean mShouldRequestForAutoPopulate = true;

    /**
     * Kept as a field so onDestroyView can remove the same listener instance it added in
     * setupCustomScrolling.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = this::onScrollChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; every view lookup below, including the one in
        // setupCustomScrolling, goes through this root.
        mRootView = inflater.inflate(R.layout.fragment_base_publish, container, false);

        mMainContainer = mRootView.findViewById(R.id.main_container);

        mProgressContainer = mRootView.findViewById(R.id.progress_container);
        mProgressImageView = ViewUtils.getImageView(R.id.progress_bar, mProgressContainer);
        // The cast requires the progress image's drawable to be an AnimationDrawable; setLoading
        // starts and stops this animation.
        mProgressDrawable = (AnimationDrawable) mProgressImageView.getDrawable();

        mEditorActionBar = (EditorActionBar) mRootView.findViewById(R.id.editor_action_bar);
        mEditorActionBar.setOnEditorActionBarListener(this);

        mWorkflowContainerView = mRootView.findViewById(R.id.publishing_workflow_frame);

        // Must run after mRootView is assigned, because it looks up the scroll view from it.
        setupCustomScrolling();

        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        setHasOptionsMenu(true);

        // Reuses the worker that survived re-creation, so the data and any request in flight are
        // kept; a new worker is added only when none is found under this subclass's tag.
        mWorkFragment = (AbstractBasePublishRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mWorkFragment == null) {

            mWorkFragment = createRetainedFragment();

            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // The worker outlives this fragment, so its request callback is pointed at the current
        // instance on every creation.
        mWorkFragment.setRequestCallback(this);

        // Headless helper that sends auto-populate requests; its results return through
        // onPublishingPreviewFetched or onPublishingPreviewRequestFailed once the preview callback
        // is set below.
        if (mOnPropertyChanged == null) {
            mOnPropertyChanged = new OnPropertyChangedImplFragment();
            fm.beginTransaction().add(mOnPropertyChanged, "PublishPreviewFragment:EditorActionBar").commit();
        }
        mOnPropertyChanged.setCallbackForPreview(this);

        // Only on first creation is the PublishingData passed in through the shared-memory key
        // copied into the worker; after re-creation the worker already holds the edited data.
        if (savedInstanceState == null) {
            String argPublishingData = getKeyForArgPublishingData();
            if (hasRetainedValueForKey(argPublishingData)) {
                PublishingData publishingData = (PublishingData) getReatinedValue(argPublishingData);
                getRetainedFragment().setPublishingData(publishingData);
            }
        }


        // At this point the data comes from the worker: either the one copied in above or the
        // worker's default empty PublishingData.
        PublishingData publishingData = getRetainedFragment().getPublishingData();

        mMediaActionHandler = new MediaActionHandler(getActivity(), this);
        mMediaActionHandler.setPublishingData(publishingData);

        UserAccountTargetingPresets targetingPresets = publishingData.getTargetingPresets();


        // Presets are fetched only for update-type data that does not have them yet;
        // mPresetCallback stores the result and calls onPresetDownloaded.
        if (shouldLoadPresets() && targetingPresets == null) {
            loadPresets();
        }

        // Restores the panel and auto-populate flags written by onSaveInstanceState;
        // createOrAttachFragments in onStart then uses the panel flag.
        if (savedInstanceState != null) {
            mOverflowFragmentVisible = savedInstanceState.getBoolean(OVERFLOW_VISIBILITY_TAG);
            mShouldRequestForAutoPopulate = savedInstanceState.getBoolean(AUTO_POPULATE_REQUEST_TAG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(OVERFLOW_VISIBILITY_TAG, mOverflowFragmentVisible);
        outState.putBoolean(AUTO_POPULATE_REQUEST_TAG, mShouldRequestForAutoPopulate);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the loading view before checking the response. A null response leaves the presets
     * unset and the subclass hook is not called. The error path also hides the loading view and
     * shows a toast.
     */
    private NetworkListener<ClientResources> mPresetCallback = new NetworkListener<ClientResources>() {
        @Override
        public void onResponse(ClientResources response) {
            setLoading(false);
            if (response != null) {
                UserAccountTargetingPresets targetingPresets = response.getUserAccountTargetingPresets();
                if (targetingPresets != null) {
                    // Sanitized before being stored, so everything that reads presets from
                    // PublishingData sees the cleaned version.
                    targetingPresets.sanitize();
                }
                // Stored even when the response carries no presets, and the hook is called with
                // that null value.
                getPublishingData().setTargetingPresets(targetingPresets);
                onPresetDownloaded(targetingPresets);
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            setLoading(false);
            ViewUtils.showErrorInToast(R.string.failed_to_load_preset, getActivity());
        }
    };

    /**
     * Called after the presets are stored in PublishingData; the value may be null when the
     * response had none.
     */
    public void onPresetDownloaded(UserAccountTargetingPresets targetingPresets) {
        //hook for subclasses once targeting presets are available
    }

    /**
     * Hides the main container behind the animated progress view until mPresetCallback handles the
     * success or the error.
     */
    private void loadPresets() {
        setLoading(true);
        ClientResourcesService resourcesService = new ClientResourcesService();
        // The same listener object handles both success and failure; only user targeting presets
        // are requested.
        resourcesService.getResources(
                Arrays.asList(ResourceType.USER_TARGETING_PRESETS),
                mPresetCallback,
                mPresetCallback
        );
    }


    /**
     * Pushes the new enabled states into the action bar, then asks again for the current overflow
     * visibility; setOverflowFragmentVisibility does nothing when the state has not changed.
     */
    public void onAddMessageActions(Map<PublishingActionType, ActionButtonState> publishActionVsEnabled) {
        mEditorActionBar.updateActions(publishActionVsEnabled);
        setOverflowFragmentVisibility(mOverflowFragmentVisible);
    }

    @Override
    public void onPublishActionClicked(PublishingActionType actionType) {
        // Stays null for every action except Gating and Targeting, which fill it before reaching
        // the default branch.
        Object[] object = null;
        switch (actionType) {
            case Photo:
                showPhotoOptions();
                break;
            case Video:
                showVideoOptions();
                break;
            // These actions skip the host and go straight to the editor, with no extra data.
            case UnpublishedPost:
            case NativeScheduling:
                mPublishingEditorListener.onPublishingActionResult(actionType, null);
                break;

            // Builds a three-element array of preset-enabled flag, preset asset list and the
            // channel's current targeting or gating value. With no break it falls through into
            // default, so the host gets this array. Example: Targeting with presets disabled gives
            // {false, null, channelMetadata.getTargeting()}.
            case Gating:
            case Targeting:
                PublishingData data = getPublishingData();
                ChannelType channelType = getCurrentChannelType();
                BasePublishingChannelMetadata channelMetadata = data.getChannelMetadata(channelType);
                PresetOptions presetOptions = PublishingDataTransformer.getTargetingPresetOptionsForChannel(
                        channelType,
                        channelMetadata,
                        data.getTargetingPresets()
                );
                List<SocialMediaAsset> targets = null;
                boolean isPresetEnabled;
                if (actionType == PublishingActionType.Targeting) {
                    isPresetEnabled = presetOptions.isPresetEnabledForTargeting();
                } else {
                    isPresetEnabled = presetOptions.isPresetEnabledForGating();
                }
                // The preset asset list is read only when presets are enabled for this kind of
                // action; otherwise the second element stays null.
                if (isPresetEnabled) {
                    if (actionType == PublishingActionType.Targeting) {
                        targets = presetOptions.getTargetingAssets();
                    } else {
                        targets = presetOptions.getGatingAssets();
                    }
                }
                object = new Object[]{
                        isPresetEnabled,
                        targets,
                        actionType == PublishingActionType.Targeting ? channelMetadata.getTargeting() : channelMetadata.getGating()
                };

            // Reached directly by all other actions and by falling through from Gating and
            // Targeting; it does nothing when no host implements Callbacks.
            default:
                Callbacks listener = getCallback(Callbacks.class);
                if (listener != null) {
                    listener.onHandlePublishingAction(actionType, object);
                }
                break;
        }
    }

    /**
     * Toggles the workflow panel. When the overflow list is showing, the click swaps the workflow
     * list back into the frame and leaves the panel open; otherwise it flips the panel's
     * visibility. The keyboard is hidden first so the panel is not covered.
     */
    @Override
    public void onWorkflowActionButtonClicked() {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onPublishWorkflowToggleClicked();
        }
        ViewUtils.hideKeyboardFromView(getActivity());
        boolean isVisible = mWorkflowContainerView.getVisibility() == View.VISIBLE;
        if (mOverflowFragmentVisible) {
            setOverflowFragmentVisibility(false);
        } else {
            showWorkflowSection(!isVisible);
        }
    }

    /**
     * Ignored when there is no current editor, because getCurrentChannelType then returns null.
     */
    @Override
    public void onAdditionalInfoButtonClicked(final Object userInfo) {
        ChannelType channelType = getCurrentChannelType();
        if (channelType != null) {
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onAdditionalInfoButtonClicked(channelType, userInfo);
            }
        }

    }

    /**
     * The overflow fragment is created on demand and reused; its action map is refreshed on every
     * click, even when it is already visible and the visibility call below changes nothing.
     */
    @Override
    public void onOverflowButtonClicked(Map<PublishingActionType, ActionButtonState> overflowActions) {
        if (mOverflowFragment == null) {
            mOverflowFragment = createOverflowFragment();
            LOGGER.LOGD("WorkflowPublish %s %s", "creating overflow fragment:", mOverflowFragment.hashCode());
        }

        ((PublishingActionsOverflowFragment) mOverflowFragment).setData(overflowActions);

        ViewUtils.hideKeyboardFromView(getActivity());

        setOverflowFragmentVisibility(true);
    }


    /**
     * Overflow list selections are handled exactly like action-bar clicks.
     */
    @Override
    public void onPublishingActionClicked(PublishingActionType publishingActionType) {
        onPublishActionClicked(publishingActionType);
    }

    /**
     * Acts only when the requested state differs from the current one. Showing opens the panel and
     * replaces the frame's content with the overflow list; hiding replaces it with the workflow
     * list, creating that list if needed, and leaves the panel's visibility alone. The commits
     * allow state loss so they can run after state has been saved. The overflow button's selected
     * state is set to the opposite of the requested visibility.
     */
    private void setOverflowFragmentVisibility(boolean isVisible) {

        if (isVisible != mOverflowFragmentVisible) {
            if (isVisible) {
                showWorkflowSection(true);
                getFragmentManager().beginTransaction()
                        .replace(
                                R.id.publishing_workflow_frame,
                                mOverflowFragment,
                                "OverflowFragment:EditorActionBar"
                        )
                        .commitAllowingStateLoss();
            } else {
                if (mWorkflowFragment == null) {
                    mWorkflowFragment = createWorkflowFragment();
                    LOGGER.LOGD("WorkflowPublish %s %s ", "creating workflow fragment:", mWorkflowFragment.hashCode());
                }
                getFragmentManager().beginTransaction()
                        .replace(
                                R.id.publishing_workflow_frame,
                                mWorkflowFragment,
                                "UniversalCaseWorkflowFragment:EditorActionBar"
                        )
                        .commitAllowingStateLoss();

            }
            mEditorActionBar.setOverflowButtonSelected(!isVisible);
            mOverflowFragmentVisible = isVisible;
        }
    }


    /**
     * Hook for subclasses; the base class does nothing when a channel becomes dirty.
     */
    public void onChannelDirty(ChannelType channelType) {
        //mainly to make changes or update ui components for a particular channel when channel is dirtied
        //eg, when a channel is dirtied the enabled/disabled state of an action changes
    }

    /**
     * Forwards to the action bar; the channel and user info given here are what
     * onAdditionalInfoButtonClicked later hands to the host.
     */
    public void setAdditionInfoButtonVisibility(ChannelType channelType, Object userInfo, boolean isVisible) {
        mEditorActionBar.setAdditionalInfoButtonVisibility(channelType, userInfo, isVisible);
    }

    /**
     * GONE, not INVISIBLE, so the bar gives up its layout space.
     */
    public void setActionBarVisibility(boolean isVisible) {
        if (isVisible) {
            mEditorActionBar.setVisibility(View.VISIBLE);
        } else {
            mEditorActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * The media handler asks for an intent to be launched; the host activity launches it, because
     * only the host receives the result.
     */
    @Override
    public void onHandleMediaIntent(Intent cameraIntent, PublishingActionType publishingActionType) {
        Callbacks listener = getCallback(Callbacks.class);
        if (listener != null) {
            listener.onHandleMediaIntent(cameraIntent, publishingActionType);
        }
    }


    /**
     * The host sends the activity result back here so the handler can finish the media action it
     * started.
     */
    public void onMediaIntentReturn(int requestCode, Intent returnIntent) {
        mMediaActionHandler.onReturnMediaIntent(requestCode, returnIntent);
    }


    // When User click Photo selection option
    private void showPhotoOptions() {
        // The option labels are also compared as literal strings in onDialogListSelectionChanged,
        // so both places must use the same text.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        List<String> actionOptions = new ArrayList<>();
        actionOptions.add("Camera");
        actionOptions.add("Image Gallery");
        // The third option is offered only when PermissionUtil reports the feature as enabled.
        if (PermissionUtil.isSAMEnabled()) {
            actionOptions.add("SAM");
        }


        // PublishingActionType.Photo is passed as the dialog's user info;
        // onDialogListSelectionChanged reads it back to tell the photo menu from the video menu.
        // Single selection, no preselected value.
        FragmentUtils.showListSelection(baseActivity,
                ResourceUtils.stringFromResource(R.string.add_photo, getActivity()),
                actionOptions,
                null,
                false,
                PublishingActionType.Photo,
                "photoOptionPickerDialogFragmentTag", this);
    }

    // When User click video selection
    private void showVideoOptions() {
        // Same flow as showPhotoOptions, but tagged with PublishingActionType.Video so the
        // selection maps to video actions.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        List<String> actionOptions = new ArrayList<>();
        actionOptions.add("Camera");
        actionOptions.add("Video Gallery");
        if (PermissionUtil.isSAMEnabled()) {
            actionOptions.add("SAM");

        }
        FragmentUtils.showListSelection(baseActivity,
                ResourceUtils.stringFromResource(R.string.add_video, getActivity()),
                actionOptions,
                null,
                false,
                PublishingActionType.Video,
                "videoOptionPickerDialogFragmentTag", this);

    }

    /**
     * Only the first selected label counts. The menu type together with the label picks the media
     * action: photo gives Photo, ImageGallery or ImageSAM; video gives Video, VideoGallery or
     * VideoSAM. Empty selections and labels that match no case are ignored.
     */
    @Override
    public void onDialogListSelectionChanged(ListSelectDialogFragment dialogFragment, List<String> selectedValues) {
        if (!CollectionUtils.isEmpty(selectedValues)) {
            PublishingActionType publishingActionType = (PublishingActionType) dialogFragment.getUserInfo();
            String val = selectedValues.get(0);
            if (!TextUtils.isEmpty(val)) {
                switch (publishingActionType) {
                    case Photo:
                        switch (val) {
                            case "Camera":
                                mMediaActionHandler.handleMediaAction(PublishingActionType.Photo, getActivity().getApplicationContext());
                                break;
                            case "Image Gallery":
                                mMediaActionHandler.handleMediaAction(PublishingActionType.ImageGallery, getActivity().getApplicationContext());
                                break;
                            case "SAM":
                                mMediaActionHandler.handleMediaAction(PublishingActionType.ImageSAM, getActivity().getApplicationContext());
                                break;
                        }
                        break;
                    case Video:
                        switch (val) {
                            case "Camera":
                                mMediaActionHandler.handleMediaAction(PublishingActionType.Video, getActivity().getApplicationContext());
                                break;
                            case "Video Gallery":
                                mMediaActionHandler.handleMediaAction(PublishingActionType.VideoGallery, getActivity().getApplicationContext());
                                break;
                            case "SAM":
                                // Only the video asset-library path sets the current channel type
                                // on the handler before starting.
                                mMediaActionHandler.setChannelType(getCurrentChannelType());
                                mMediaActionHandler.handleMediaAction(PublishingActionType.VideoSAM, getActivity().getApplicationContext());
                                break;
                        }
                        break;
                }
            }
        }
    }




    //Forwards layout changes of the scroll view to onScrollChanged
    private void setupCustomScrolling() {
        // Scroll callbacks go to this fragment's onScrollChanged.
        mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.scroll_view);
        mScrollView.setCallbacks(this);

        // The global layout listener also calls onScrollChanged after each layout pass, so
        // subclasses can adjust views when content changes size as well as when it scrolls.
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }


    /**
     * Hook for subclasses; the base class does nothing on scroll or layout changes.
     */
    @Override
    public void onScrollChanged() {
        //mainly to make change to views during scroll
    }

    /**
     * Removes the layout listener when the view goes away, so it does not keep calling this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScrollView != null) {
            ViewTreeObserver vto = mScrollView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeGlobalOnLayoutListener(mGlobalLayoutListener);
            }
        }
    }

    /**
     * Called from onStart and paired with detachFragments in onStop. The editor fragment is always
     * created or reattached. The workflow list is attached only while the overflow list is hidden,
     * and the overflow list only while it is visible; each is created only if no fragment exists
     * under its tag. The editor must implement OnPublishingEditorListener, or a ClassCastException
     * is thrown, and it is also cast to OnPublishingWorkflowItemChangeListener.
     */
    protected void createOrAttachFragments() {
        FragmentManager fm = getFragmentManager();

        mEditorFragment = fm.findFragmentById(R.id.channel_editor_frame);
        if (mEditorFragment == null) {
            mEditorFragment = createChannelEditorFragment();
            fm.beginTransaction().add(R.id.channel_editor_frame, mEditorFragment).commit();
        } else {
            // An already attached fragment is detached and then attached in separate commits,
            // which rebuilds its view in the current container; when canDetachFragment is false
            // only the attach runs.
            if (!mEditorFragment.isDetached() && canDetachFragment()) {
                fm.beginTransaction().detach(mEditorFragment).commit();
            }
            fm.beginTransaction().attach(mEditorFragment).commit();
        }

        // Checked after the editor is added, so a wrong editor type fails here rather than on the
        // first forwarded event.
        if (!(mEditorFragment instanceof OnPublishingEditorListener)) {
            throw new ClassCastException("Editor Fragment must implement OnPublishingEditorListener");
        }

        // Both listener fields point at the editor fragment; every editor and workflow event below
        // is forwarded through them.
        mPublishingEditorListener = (OnPublishingEditorListener) mEditorFragment;
        mPublishingWorkflowListener = (OnPublishingWorkflowItemChangeListener) mEditorFragment;

        // Found by the same tag that setOverflowFragmentVisibility uses when it swaps the workflow
        // list into the frame.
        mWorkflowFragment = fm.findFragmentByTag("UniversalCaseWorkflowFragment:EditorActionBar");
        if (mWorkflowFragment == null) {
            if (!mOverflowFragmentVisible) {
                mWorkflowFragment = createWorkflowFragment();
                fm.beginTransaction().add(
                        R.id.publishing_workflow_frame,
                        mWorkflowFragment,
                        "UniversalCaseWorkflowFragment:EditorActionBar"
                ).commit();
                LOGGER.LOGD("WorkflowPublish %s %s ", "creating workflow fragment:", mWorkflowFragment.hashCode());
            }
        } else {
            if (!mWorkflowFragment.isDetached() && canDetachFragment()) {
                fm.beginTransaction().detach(mWorkflowFragment).commit();
                LOGGER.LOGD("WorkflowPublish %s %s ", "detaching workflow fragment:", mWorkflowFragment.hashCode());
            }
            if (!mOverflowFragmentVisible) {
                fm.beginTransaction().attach(mWorkflowFragment).commit();
                LOGGER.LOGD("WorkflowPublish %s %s ", "attaching workflow fragment:", mWorkflowFragment.hashCode());
            }
        }

        // The overflow list gets the same treatment as the workflow list, using the opposite
        // visibility condition.
        mOverflowFragment = fm.findFragmentByTag("OverflowFragment:EditorActionBar");
        if (mOverflowFragment == null) {
            if (mOverflowFragmentVisible) {
                mOverflowFragment = createOverflowFragment();
                fm.beginTransaction().add(
                        R.id.publishing_workflow_frame,
                        mOverflowFragment,
                        "OverflowFragment:EditorActionBar"
                ).commit();
                LOGGER.LOGD("WorkflowPublish %s %s ", "creating overflow fragment:", mOverflowFragment.hashCode());
            }
        } else {
            if (!mOverflowFragment.isDetached() && canDetachFragment()) {
                fm.beginTransaction().detach(mOverflowFragment).commit();
                LOGGER.LOGD("WorkflowPublish %s %s ", "detaching overflow fragment:", mOverflowFragment.hashCode());
            }

            if (mOverflowFragmentVisible) {
                fm.beginTransaction().attach(mOverflowFragment).commit();
                LOGGER.LOGD("WorkflowPublish %s %s", "attaching overflow fragment:", mOverflowFragment.hashCode());
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start because onStop detaches the child fragments when canDetachFragment
        // allows it.
        createOrAttachFragments();
    }

    @Override
    public void onStop() {
        // Subclasses that return false from canDetachFragment keep the child fragments attached
        // while stopped.
        if (canDetachFragment()) {
            detachFragments();
        }
        super.onStop();
    }

    /**
     * Detaches the workflow and overflow lists, but not the editor, in a single transaction;
     * commitAllowingStateLoss is used because onStop may run after state has been saved.
     */
    protected void detachFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mWorkflowFragment != null) {
            ft.detach(mWorkflowFragment);
            LOGGER.LOGD("WorkflowPublish %s %s", "detaching workflow fragment:", mWorkflowFragment.hashCode() + "");
        }

        if (mOverflowFragment != null) {
            LOGGER.LOGD("WorkflowPublish %s %s ", "detaching overflow fragment:", mOverflowFragment.hashCode() + "");
            ft.detach(mOverflowFragment);
        }

        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps references to the two menu items so their visibility and title can be set for the
        // current publishing mode.
        inflater.inflate(R.menu.publish_menu, menu);
        mSaveMenuItem = menu.findItem(R.id.menu_save);
        mSendMenuItem = menu.findItem(R.id.menu_send);

        PublishingData publishingData = getPublishingData();
        if (publishingData != null) {
            PublishingMode publishingMode = publishingData.getPublishingMode();
            boolean menuItemsVisible = true;
            // NEW, EDIT_DRAFT and REPUBLISH_POST show both Save and Send; EDIT hides Save;
            // EDIT_AND_APPROVE hides Save and renames Send to the approve label; other modes keep
            // the menu's defaults.
            switch (publishingMode) {
                case EDIT_DRAFT:
                case NEW:
                case REPUBLISH_POST:
                    mSaveMenuItem.setVisible(menuItemsVisible);
                    mSendMenuItem.setVisible(menuItemsVisible);
                    break;

                case EDIT:
                    mSaveMenuItem.setVisible(false);
                    break;

                case EDIT_AND_APPROVE:
                    mSaveMenuItem.setVisible(false);
                    mSendMenuItem.setTitle(R.string.approve);
                    break;

                default:
                    break;
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            case R.id.menu_character_count:
                //do nothing
                break;

            // Save and Send both first sync untouched channels with the common channel and clear a
            // schedule time that has already passed, so validation and the request see the final
            // data.
            case R.id.menu_save:
                updateNonDirtyEditorMetadaWithCommonMetadata();
                updateScheduleTimeIfScheduledForPast();
                onSaveButtonClicked();
                break;

            case R.id.menu_send:
                updateNonDirtyEditorMetadaWithCommonMetadata();
                updateScheduleTimeIfScheduledForPast();
                onSendButtonClicked();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    /**
     * The universal case is exactly COMMON_CHANNEL plus one other channel. There, if the other
     * channel was edited, its title, message and a copy of its attachment become the common
     * channel's; if it was not edited, it is refreshed from the common channel; afterwards
     * PublishingData is updated from the common channel. In all other cases each unedited
     * non-common channel is refreshed from the common channel and edited ones are left as they
     * are. Example: {COMMON, X} with X edited pushes X's text into COMMON.
     */
    private void updateNonDirtyEditorMetadaWithCommonMetadata() {
        PublishingData publishingData = getPublishingData();
        List<ChannelType> channelTypeList = publishingData.getChannelTypes();
        boolean isUniversalCase = channelTypeList.contains(ChannelType.COMMON_CHANNEL) && channelTypeList.size() == 2;
        if (isUniversalCase) {
            for(ChannelType channelType:channelTypeList){
                if(channelType != ChannelType.COMMON_CHANNEL){
                    BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
                    if(channelMetadata.isDirty()){
                        BasePublishingChannelMetadata commonChannelMetadata = publishingData.getChannelMetadata(ChannelType.COMMON_CHANNEL);
                        commonChannelMetadata.setTitle(channelMetadata.getTitle());
                        commonChannelMetadata.setMessage(channelMetadata.getMessage());
                        if(channelMetadata.getAttachment() != null) {
                            commonChannelMetadata.setAttachment(Attachment.newAttachment(channelMetadata.getAttachment()));
                        }
                        // Skips the refresh so an edited channel is never overwritten with
                        // common-channel content.
                        continue;
                    }
                    channelMetadata = PublishingDataTransformer.updateMetaDataWithCommonChannel(publishingData, channelMetadata);
                    publishingData.setChannelMetadata(channelType,channelMetadata);
                }
            }

            PublishingDataTransformer.updatePublishingDataWithChannelMetadata(ChannelType.COMMON_CHANNEL, publishingData);
        }
        else{
            for(ChannelType channelType:channelTypeList) {
                BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
                if(channelType != ChannelType.COMMON_CHANNEL && !channelMetadata.isDirty()){
                    channelMetadata = PublishingDataTransformer.updateMetaDataWithCommonChannel(publishingData, channelMetadata);
                    publishingData.setChannelMetadata(channelType, channelMetadata);
                }
            }
        }
    }

    /**
     * A past schedule time is replaced with -1, which onRequestFinished treats as publishing now.
     */
    private void updateScheduleTimeIfScheduledForPast() {
        PublishingData publishingData = getPublishingData();
        Long scheduledDate = publishingData.getScheduledDate();
        boolean isScheduledTimeInPast = PublishingHelper.isScheuledTimeInPast(scheduledDate);
        if (isScheduledTimeInPast) {
            publishingData.setScheduledDate(-1L);
        }
    }



    /**
     * The progress dialog is shown before validation; on failure showError dismisses it.
     * Validation uses draft rules. New-content modes create a draft, EDIT_DRAFT updates the
     * existing draft, and every other mode starts no request.
     */
    protected void onSaveButtonClicked() {
        PublishingData publishingData = getPublishingData();
        PublishingMode publishingMode = publishingData.getPublishingMode();
        showProgressDialogFragment(R.string.validating_data);
        PublishingError publishingError = onValidateData(true);
        if (publishingError != null) {
            showError(publishingError);

        } else {
            switch (publishingMode) {
                case NEW:
                case REPUBLISH_POST:
                case FROM_SUGGESTION:
                case FROM_SAM:
                    saveNewDraft();
                    break;

                case EDIT_DRAFT:
                    updateDraft();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Validation uses non-draft rules, then the mode picks the request: new content is created and
     * scheduled, a draft is updated and scheduled, EDIT edits a post or message, and
     * EDIT_AND_APPROVE first asks for an approval note.
     */
    protected void onSendButtonClicked() {
        PublishingData publishingData = getPublishingData();
        PublishingMode publishingMode = publishingData.getPublishingMode();
        showProgressDialogFragment(R.string.validating_data);
        PublishingError publishingError = onValidateData(false);
        if (publishingError != null) {
            showError(publishingError);
        } else {
            switch (publishingMode) {
                case NEW:
                case REPUBLISH_POST:
                case FROM_SUGGESTION:
                case FROM_SAM:
                    sendNewPost();
                    break;

                case EDIT_DRAFT:
                    updateAndScheduleDraft();
                    break;

                case EDIT:
                    editPost();
                    break;

                // Approval does not send right away; it puts an update DTO on the worker and waits
                // for the note entered in onCommentEntered.
                case EDIT_AND_APPROVE:
                    onApproveButtonClicked();
                    break;
            }
        }
    }


    /**
     * The editor writes its state into PublishingData, the DTO is taken from that data and put on
     * the worker, and the tagged request starts; the worker then calls onStartRequest with the
     * same tag.
     */
    protected void sendNewPost() {
        onUpdatePublishingDataToSend();
        MessageDTO messageDTO = createMessageRequest();
        updateProgessDialogStatus(R.string.scheduling_post);
        mWorkFragment.setMessageDTO(messageDTO);
        mWorkFragment.startRequest("newPostRequestTag");
    }

    /**
     * A post id means an existing post is being edited; without one the content is treated as a
     * message and a message update is sent instead.
     */
    private void editPost() {
        onUpdatePublishingDataToSend();

        PublishingData publishingData = getPublishingData();
        if (publishingData.getPostId() != null) { //post
            updateProgessDialogStatus(R.string.scheduling_post);
            PostUpdateRequestDTO postUpdateRequestDTO = createUpdatePostRequest();
            mWorkFragment.setRequestCallback(this);
            mWorkFragment.setPostUpdateRequestDTO(postUpdateRequestDTO);
            mWorkFragment.startRequest("editPostRequestTag");
        } else { //message
            updateProgessDialogStatus(R.string.scheduling_post);
            MessageUpdateDTO messageUpdateDTO = createMessageUpdateRequest();
            mWorkFragment.setMessageUpdateDTO(messageUpdateDTO);
            mWorkFragment.startRequest("editMessageRequestTag");
        }
    }

    private void updateAndScheduleDraft() {
        onUpdatePublishingDataToSend();
        MessageUpdateDTO messageUpdateDTO = createMessageUpdateRequest();
        updateProgessDialogStatus(R.string.scheduling_draft);
        mWorkFragment.setMessageUpdateDTO(messageUpdateDTO);
        mWorkFragment.startRequest("scheduleDraftRequestTag");
    }

    //to be overridden by sub classes to update publishing data before sending or saving
    protected void onUpdatePublishingDataToSend() {
        mPublishingEditorListener.onUpdatePublishingDataForComposingRequest();
    }

    /**
     * Separate from the send hook so subclasses can prepare data differently for saving; the base
     * class does the same for both.
     */
    protected void onUpdatePublishingDataToSave() {
        mPublishingEditorListener.onUpdatePublishingDataForComposingRequest();
    }


    protected void saveNewDraft() {
        onUpdatePublishingDataToSave();
        MessageDTO messageDTO = createMessageRequest();
        updateProgessDialogStatus(R.string.saving_draft);
        mWorkFragment.setMessageDTO(messageDTO);
        mWorkFragment.startRequest("newDraftRequestTag");

    }

    private void updateDraft() {
        onUpdatePublishingDataToSave();
        MessageUpdateDTO messageUpdateDTO = createMessageUpdateRequest();
        updateProgessDialogStatus(R.string.updating_draft);
        mWorkFragment.setMessageUpdateDTO(messageUpdateDTO);
        mWorkFragment.startRequest("editDraftRequestTag");
    }

    /**
     * Puts the post or message update DTO on the worker, choosing by post id; onCommentEntered
     * later wraps that DTO with the task version and the note.
     */
    private void onApproveButtonClicked() {
        onUpdatePublishingDataToSend();
        PublishingData publishingData = getPublishingData();
        if (publishingData.getPostId() != null) { //post
            PostUpdateRequestDTO postUpdateRequestDTO = createUpdatePostRequest();
            mWorkFragment.setPostUpdateRequestDTO(postUpdateRequestDTO);
        } else { //message
            MessageUpdateDTO messageUpdateRequest = createMessageUpdateRequest();
            mWorkFragment.setMessageUpdateDTO(messageUpdateRequest);
        }
        showApprovalNotesComposer();

        //dismiss the progress dialog shortly after the note composer is shown
        new Handler().postDelayed(this::dismissProgressDialogFragment, 10);
    }

    /**
     * Title and mandatory-text flag are passed as shared-memory ids in the arguments. Setting this
     * fragment as the dialog's target routes the entered note to onCommentEntered.
     */
    private void showApprovalNotesComposer() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        String title = getResources().getString(R.string.approval_note);
        Bundle args = new Bundle();
        args.putInt("argDialogTitle", retainValueInSharedMemory(title));
        args.putInt("argTextComposerTextIsMandatory", retainValueInSharedMemory(true));
        DialogFragment fragment = (DialogFragment) Fragment.instantiate(baseActivity, ApprovalAddCommentFragment.class.getName(), args);
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), "dialog");
    }

    /**
     * The type of the outbound message picks post or message approval. The matching update DTO
     * already on the worker is wrapped with the task's version and the note, and the tagged
     * request starts; if the message is neither kind of approval task, nothing is sent. The DTO
     * chosen in onApproveButtonClicked by post id must match the type tested here.
     */
    @Override
    public void onCommentEntered(ApprovalAddCommentFragment fragment, String note) {
        updateProgessDialogStatus(R.string.approving_post);
        PublishingData publishingData = getPublishingData();
        BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
        EditApproveRequest editApproveRequest;
        if (outboundMessage instanceof PostApprovalTask) {//Approval Post
            PostApprovalTask approvalMessage = (PostApprovalTask) outboundMessage;
            int taskVersion = approvalMessage.getTaskVersion();
            PostUpdateRequestDTO postUpdateRequestDTO = mWorkFragment.getPostUpdateRequestDTO();
            editApproveRequest = new EditApproveRequest(postUpdateRequestDTO, taskVersion, note);
            mWorkFragment.setEditApprovePostRequestDTO(editApproveRequest);
            mWorkFragment.startRequest("editApprovePostRequestTag");

        } else if (outboundMessage instanceof MessageApprovalTask) {

            MessageApprovalTask approvalMessage = (MessageApprovalTask) outboundMessage;
            int taskVersion = approvalMessage.getTaskVersion();
            MessageUpdateDTO messageUpdateDTO = mWorkFragment.getMessageUpdateDTO();
            EditApproveMessageDTO editApproveMessageRequest = new EditApproveMessageDTO(messageUpdateDTO, taskVersion, note);
            mWorkFragment.setEditApproveMessageRequestDTO(editApproveMessageRequest);
            mWorkFragment.startRequest("editApproveMessageRequestTag");

        }
    }

    /**
     * Returns whatever PublishingData builds from its current state; the three create methods
     * differ only in which DTO they ask for.
     */
    private MessageDTO createMessageRequest() {
        PublishingData publishingData = getPublishingData();
        MessageDTO messageDTO = publishingData.getMessageDTO();
        return messageDTO;
    }


    private PostUpdateRequestDTO createUpdatePostRequest() {
        PublishingData publishingData = getPublishingData();
        PostUpdateRequestDTO postUpdateDTO = publishingData.getPostUpdateDTO();
        return postUpdateDTO;
    }

    private MessageUpdateDTO createMessageUpdateRequest() {
        PublishingData publishingData = getPublishingData();
        MessageUpdateDTO messageUpdateDTO = publishingData.getMessageUpdateDTO();
        return messageUpdateDTO;
    }


    /**
     * Channel data is validated first; the workflow list validates only if that passes and the
     * list exists. The first error found is returned, and null means the data is valid.
     */
    private PublishingError onValidateData(boolean isDraft) {
        PublishingError error = null;
        PublishingData publishingData = getPublishingData();
        error = PublishingChannelDataValidator.validatePublishingData(publishingData, isDraft);
        if (error == null) {
            PublishingWorkflowListFragment workflowFragment = getWorkflowFragment();
            error = workflowFragment == null ? null : getWorkflowFragment().onValidateData();
        }

        return error;
    }


    /**
     * Both the dismissal and the toast are posted to run 10 ms later, after the event that called
     * this has finished.
     */
    protected void showError(String errMessage) {
        new Handler().postDelayed(() -> {
                    dismissProgressDialogFragment();
                    ViewUtils.showErrorInToast(errMessage,
                            getActivity());
                },
                10);
    }

    /**
     * Two posted steps: the progress dialog is dismissed first, then 10 ms later the
     * channel-specific error toast is shown.
     */
    protected void showError(PublishingError publishingError) {
        new Handler().postDelayed(() -> {
                    dismissProgressDialogFragment();
                    new Handler().postDelayed(() -> ViewUtils.showToast(
                            publishingError.getChannelImage(),
                            publishingError.getMessage(),
                            getActivity()),
                            10);
                },
                10);
    }

    /**
     * Delayed by 100 ms so the status is set after the progress dialog shown earlier in the same
     * flow exists.
     */
    private void updateProgessDialogStatus(final int statusResId) {
        new Handler().postDelayed(() -> updateProgessDialogFragmentStatus(statusResId),
                100);
    }

    /**
     * Subclasses return false to keep child fragments attached across stop and start.
     */
    protected boolean canDetachFragment() {
        return true;
    }


    /**
     * The editor gets the same PublishingData object the worker holds, passed as a shared-memory
     * id under a key derived from the editor class, so the editor's changes land in the shared
     * data.
     */
    protected Fragment createChannelEditorFragment() {
        Bundle args = new Bundle();
        String publishingDataKey = PublishingHelper.getArgKeyForPublisingData(AbstractBaseChannelEditorFragment.class);
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        args.putInt(publishingDataKey, retainValueInSharedMemory(publishingData));
        return Fragment.instantiate(getActivity(), AbstractBaseChannelEditorFragment.class.getName(), args);
    }


    /**
     * The workflow list gets the shared PublishingData through a shared-memory id under a fixed
     * key.
     */
    private Fragment createWorkflowFragment() {
        Bundle args = new Bundle();
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        args.putInt("SMID:argPublishingData:PublishingWorkflow:Fragment", retainValueInSharedMemory(publishingData));
        return Fragment.instantiate(getActivity(), PublishingWorkflowListFragment.class.getName(), args);
    }

    /**
     * Setting this fragment as the target lets the overflow list report selections back through
     * onPublishingActionClicked.
     */
    private Fragment createOverflowFragment() {
        Bundle args = new Bundle();
        Fragment fragment = Fragment.instantiate(getActivity(), PublishingActionsOverflowFragment.class.getName(), args);
        fragment.setTargetFragment(this, 10);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fires once per pending flag and then clears it, so later resumes do not repeat the
        // request until the flag is set again.
        if (mShouldRequestForAutoPopulate) {
            onFireAutoPopulateRequest();
            mShouldRequestForAutoPopulate = false;
        }
    }


    /**
     * Only marks the request as pending; it fires on the next onResume.
     */
    @Override
    public void onPublishingAccountsChange() {
        mShouldRequestForAutoPopulate = true;
    }

    /**
     * Empty text does not start a request, so clearing a field does not trigger auto-populate.
     */
    public void onTitleOrDescriptionChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            onFireAutoPopulateRequest();
        }
    }

    /**
     * Channel metadata is folded into PublishingData first, so the message DTO sent to the helper
     * reflects the current edits.
     */
    private void onFireAutoPopulateRequest() {
        OnPropertyChangedImplFragment onPropertyChangedListener = getOnPropertyChangedListener();
        if (onPropertyChangedListener != null) {
            updatePublishingDataWithChannelMetadata();
            onPropertyChangedListener.onPublishPropertyChanged(createMessageRequest());
        }
    }

    /**
     * Applies every channel's metadata to PublishingData, then syncs unedited channels with the
     * common channel.
     */
    private void updatePublishingDataWithChannelMetadata() {
        PublishingData publishingData = getPublishingData();
        List<ChannelType> channelTypeList = publishingData.getChannelTypes();
        for(ChannelType channelType:channelTypeList){
            PublishingDataTransformer.updatePublishingDataWithChannelMetadata(channelType, publishingData);
        }
        updateNonDirtyEditorMetadaWithCommonMetadata();
    }

    /**
     * A null taxonomy is ignored; otherwise it is merged into the current one and the workflow
     * list redraws.
     */
    @Override
    public void onPublishingPreviewFetched(Taxonomy taxonomy) {
        if (taxonomy != null) {
            updatePublishingData(taxonomy);
            refreshPublishingWorkflowProperties();
        }
    }


    @Override
    public void onPublishingPreviewRequestFailed() {
        // Only dismisses the progress dialog; the current data stays as it is.
        dismissProgressDialogFragment();
    }

    private void refreshPublishingWorkflowProperties() {
        if (mWorkflowFragment != null && mWorkflowFragment instanceof PublishingWorkflowListFragment) {
            ((PublishingWorkflowListFragment) mWorkflowFragment).refreshData();
        }
    }


    /**
     * Merges auto-populated values into the existing taxonomy. The URL shortener domain is
     * replaced by any different non-empty value. The campaign is replaced only if the new id is
     * non-empty, different and known to BootstrapUtil. The content suggestion and tags are filled
     * only when currently empty. Custom property maps are merged by updatePartnerCustomProperty.
     */
    private void updatePublishingData(Taxonomy newTaxonomy) {
        PublishingData publishingData = getPublishingData();
        Taxonomy oldTaxonomy = publishingData.getTaxonomy();

        //if Url Shortner Domain is not empty && it differs from the current one, then update
        if (!TextUtils.isEmpty(newTaxonomy.getUrlShortnerDomain()) && !newTaxonomy.getUrlShortnerDomain().equals(oldTaxonomy.getUrlShortnerDomain())) {
            oldTaxonomy.setUrlShortnerDomain(newTaxonomy.getUrlShortnerDomain());
        }

        //if campaign is not empty && it differs from the current one, then update, but only if the campaign is present in Bootstrap
        if (!TextUtils.isEmpty(newTaxonomy.getCampaignId()) && !newTaxonomy.getCampaignId().equals(oldTaxonomy.getCampaignId()) && BootstrapUtil.getCampaign(newTaxonomy.getCampaignId()) != null) {
            oldTaxonomy.setCampaignId(newTaxonomy.getCampaignId());
        }

        //if content Suggestion is not set explicitly by user or its not set otherwise
        if (TextUtils.isEmpty(oldTaxonomy.getContentSuggestionId())) {
            oldTaxonomy.setContentSuggestionId(newTaxonomy.getContentSuggestionId());
        }

        //if there are no tags, then update tags.
        if (CollectionUtils.isEmpty(oldTaxonomy.getTags())) {
            oldTaxonomy.setTags(newTaxonomy.getTags());
        }

        //merge custom properties with the autoFill values
        Map<String, List<String>> clientCustomProperties = updatePartnerCustomProperty(oldTaxonomy.getClientCustomProperties(), newTaxonomy.getClientCustomProperties());
        oldTaxonomy.setClientCustomProperties(clientCustomProperties);

        Map<String, List<String>> partnerCustomProperties = updatePartnerCustomProperty(oldTaxonomy.getPartnerCustomProperties(), newTaxonomy.getPartnerCustomProperties());
        oldTaxonomy.setPartnerCustomProperties(partnerCustomProperties);
    }

    /**
     * If the auto-fill map is empty, the existing map is returned unchanged; if the existing map
     * is empty, the auto-fill map is returned. Otherwise non-empty auto-fill values overwrite, and
     * existing keys with no auto-fill value are set to null. Example: existing {A:[1], B:[2]} with
     * auto-fill {A:[3], C:[]} gives {A:[3], B:null}; C is not added. Changes are made in place on
     * the existing map.
     */
    private Map<String, List<String>> updatePartnerCustomProperty(Map<String, List<String>> customProperties, Map<String, List<String>> customPropertiesFromAutoFill) {
        if (!Utilities.isEmpty(customPropertiesFromAutoFill)) {
            if (Utilities.isEmpty(customProperties)) {
                customProperties = customPropertiesFromAutoFill;
            } else {
                for (String partnerCustomPropertyFieldName : customPropertiesFromAutoFill.keySet()) {
                    //if partner custom property list is not empty, then update
                    if (!CollectionUtils.isEmpty(customPropertiesFromAutoFill.get(partnerCustomPropertyFieldName))) {
                        customProperties.put(partnerCustomPropertyFieldName, customPropertiesFromAutoFill.get(partnerCustomPropertyFieldName));
                    }
                }

                // Only values of existing keys are replaced here, so the key set being iterated is
                // not changed structurally.
                for (String partnerCustomPropertyFieldName : customProperties.keySet()) {
                    //if autoFill has no value for the key, then clear it
                    if (CollectionUtils.isEmpty(customPropertiesFromAutoFill.get(partnerCustomPropertyFieldName))) {
                        customProperties.put(partnerCustomPropertyFieldName, null);
                    } else if (CollectionUtils.isEmpty(customProperties.get(partnerCustomPropertyFieldName))) {
                        //if key is present but value is empty, then add value from autoFill
                        customProperties.put(partnerCustomPropertyFieldName, customPropertiesFromAutoFill.get(partnerCustomPropertyFieldName));
                    }
                }
            }
        }
        return customProperties;
    }

    private OnPropertyChangedImplFragment getOnPropertyChangedListener() {
        return mOnPropertyChanged;
    }


    /**
     * Forwards the change to the editor. A Campaign or Tags change marks auto-populate as pending
     * for the next onResume. The workflow list is then redrawn.
     */
    @Override
    public void onWorkflowItemChanged(PublishingWorkflowProperty publishingWorkflowProperty) {
        mPublishingWorkflowListener.onWorkflowItemChanged(publishingWorkflowProperty);
        if (publishingWorkflowProperty != null && (publishingWorkflowProperty.equals(PublishingWorkflowProperty.Campaign) || publishingWorkflowProperty.equals(PublishingWorkflowProperty.Tags))) {
            mShouldRequestForAutoPopulate = true;
        }
        refreshPublishingWorkflowProperties();
    }


    /**
     * The date is stored in PublishingData before the editor and workflow list are told, so both
     * read the new value.
     */
    @Override
    public void onScheduledDateChanged(Long dateInMillis) {
        PublishingData publishingData = getPublishingData();
        publishingData.setScheduledDate(dateInMillis);
        mPublishingWorkflowListener.onScheduledDateChanged(dateInMillis);
        ((PublishingWorkflowListFragment) mWorkflowFragment).refreshData();
    }

    @Override
    public void onMediaAdded(Media media) {
        mPublishingEditorListener.onMediaAdded(media);
    }

    @Override
    public void onMediaUpdated(int requestCode, Intent returnIntent) {
        // Media updates go through the same result handling as a freshly returned media intent.
        mMediaActionHandler.onReturnMediaIntent(requestCode, returnIntent);
    }

    /**
     * The selected assets are read from shared memory using the id in the result extra, and only
     * the first is used. TEXT assets become a template result in the editor; PHOTO and VIDEO go to
     * the media handler; other or missing types are ignored.
     */
    public void onSAMAssetsSelected(Intent returnIntent) {
        if (returnIntent.hasExtra("SMID:SelectedSAMAssets")) {
            Integer selectedAssetsMemId = returnIntent.getExtras().getInt("SMID:SelectedSAMAssets");
            List<SocialMediaAsset> assets = (List) Truffle.getSharedMemory().getObject(selectedAssetsMemId);
            if (!CollectionUtils.isEmpty(assets)) {
                SocialMediaAsset asset = assets.get(0);
                MediaAssetType mediaAssetType = asset.getAssetType();
                if (mediaAssetType != null) {
                    switch (mediaAssetType) {
                        case TEXT:
                            mPublishingEditorListener.onPublishingActionResult(PublishingActionType.Template, asset);
                            break;
                        case PHOTO:
                        case VIDEO:
                            mMediaActionHandler.onSAMAssetAdded(asset);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Targeting assets come back from shared memory by id and are handed to the editor as the
     * result of the given action type.
     */
    public void onTargetingAssetSelected(Intent returnIntent, PublishingActionType publishingActionType) {
        if (returnIntent.hasExtra("SelectedTargetingAssets")) {
            Integer selectedAssetsMemId = returnIntent.getExtras().getInt("SelectedTargetingAssets");
            List<AudienceTarget> assets = (List) Truffle.getSharedMemory().getObject(selectedAssetsMemId);
            mPublishingEditorListener.onPublishingActionResult(publishingActionType, assets);
        }
    }

    @Override
    public void onPublishingActionResult(PublishingActionType publishingActionType, Object userInfo) {
        mPublishingEditorListener.onPublishingActionResult(publishingActionType, userInfo);
    }

    /**
     * Closes the panel and swaps the workflow list back in place of any overflow list.
     */
    public void onEditorActive() {
        showWorkflowSection(false);
        setOverflowFragmentVisibility(false);
    }

    /**
     * The action bar's buttons are enabled while the panel is hidden and disabled while it is
     * shown; showing also moves focus to the panel.
     */
    private void showWorkflowSection(boolean show) {

        if (!show) {
            mEditorActionBar.updateActionButtonState(true);
            mWorkflowContainerView.setVisibility(View.GONE);
        } else {
            mEditorActionBar.updateActionButtonState(false);
            mWorkflowContainerView.setVisibility(View.VISIBLE);
            mWorkflowContainerView.requestFocus();
        }
    }

    /**
     * Shared-memory key read in onActivityCreated for the initial PublishingData; subclasses may
     * override it.
     */
    protected String getKeyForArgPublishingData() {
        return "SMID:argPublishingData:Publish:Fragment";
    }

    /**
     * The base class has no current editor, so getCurrentChannelType returns null and
     * channel-specific actions are skipped until a subclass overrides this.
     */
    protected AbstractBaseChannelEditorFragment getCurrentEditorFragment() {
        return null;
    }


    public final ChannelType getCurrentChannelType() {
        AbstractBaseChannelEditorFragment editorFragment = getCurrentEditorFragment();
        return editorFragment == null ? null : editorFragment.getEditorChannelType();
    }

    /**
     * Returns null only while no worker can be found in the fragment manager.
     */
    protected PublishingData getPublishingData() {
        AbstractBasePublishRetainedFragment retainedFragment = getRetainedFragment();
        return retainedFragment == null ? null : retainedFragment.getPublishingData();
    }

    protected PublishingWorkflowListFragment getWorkflowFragment() {
        return (PublishingWorkflowListFragment) mWorkflowFragment;
    }


    /**
     * Registers Callbacks so every getCallback(Callbacks.class) lookup can find the host.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    protected AbstractBasePublishRetainedFragment createRetainedFragment() {
        return new AbstractBasePublishRetainedFragment();
    }


    protected boolean canDetachWorkflowFragment() {
        return true;
    }


    /**
     * The tag includes the concrete class name, so different subclasses in one fragment manager
     * each get their own worker.
     */
    protected String getRetainedFragmentTag() {
        return getClass().getName() + ":RetainedFragment";
    }


    /**
     * Looks the worker up by tag on demand, for calls made before onActivityCreated has set the
     * field; it can still return null if no worker was added.
     */
    protected AbstractBasePublishRetainedFragment getRetainedFragment() {
        if (mWorkFragment == null) {
            FragmentManager fm = getFragmentManager();
            mWorkFragment = (AbstractBasePublishRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        }
        return mWorkFragment;
    }


    /**
     * Called by the worker for the tag passed to startRequest. Each case reads the DTO staged on
     * the worker and calls the matching PublishingService method, using the same listener for
     * success and error. Approval cases send the approval task's id; draft cases send
     * PublishingData's message id.
     */
    @Override
    public void onStartRequest(NetworkListener<NetworkResponse> listener, int requestCode, String requestTag) {
        switch (requestTag) {
            case "newPostRequestTag": {
                MessageDTO messageDTO = mWorkFragment.getMessageDTO();
                PublishingService service = new PublishingService();
                service.createAndScheduleMessage(messageDTO, listener, listener);
                break;
            }

            case "editMessageRequestTag": {
                MessageUpdateDTO messageUpdateDTO = mWorkFragment.getMessageUpdateDTO();
                PublishingService Service = new PublishingService();
                Service.editMessage(messageUpdateDTO, listener, listener);
                break;
            }

            case "editPostRequestTag": {
                PostUpdateRequestDTO postUpdateRequestDTO = mWorkFragment.getPostUpdateRequestDTO();
                PublishingService Service = new PublishingService();
                Service.editPost(postUpdateRequestDTO, listener, listener);
                break;
            }


            case "editApprovePostRequestTag": {
                EditApproveRequest editApproveRequestDTO = mWorkFragment.getEditApprovePostRequestDTO();
                PublishingData publishingData = getPublishingData();
                BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
                PostApprovalTask approvalMessage = (PostApprovalTask) outboundMessage;
                PublishingService Service = new PublishingService();
                Service.editAndApprovePost(approvalMessage.getId(), editApproveRequestDTO, listener, listener);
                break;
            }

            case "editApproveMessageRequestTag": {
                EditApproveMessageDTO editApproveMessageDTO = mWorkFragment.getEditApproveMessageRequestDTO();
                PublishingData publishingData = getPublishingData();
                BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
                MessageApprovalTask messageApprovalTask = (MessageApprovalTask) outboundMessage;
                PublishingService Service = new PublishingService();
                Service.editAndApproveMessage(messageApprovalTask.getId(), editApproveMessageDTO, listener, listener);
                break;
            }

            case "newDraftRequestTag": {
                MessageDTO messageDTO = mWorkFragment.getMessageDTO();
                PublishingService service = new PublishingService();
                service.saveDraftMessage(messageDTO, listener, listener);
                break;
            }

            case "editDraftRequestTag": {
                MessageUpdateDTO messageDTO = mWorkFragment.getMessageUpdateDTO();
                Long draftId = getPublishingData().getMessageId();
                PublishingService Service = new PublishingService();
                Service.updateDraftMessage(draftId, messageDTO, listener, listener);
                break;
            }

            case "scheduleDraftRequestTag": {
                MessageUpdateDTO messageDTO = mWorkFragment.getMessageUpdateDTO();
                Long draftId = getPublishingData().getMessageId();
                PublishingService Service = new PublishingService();
                Service.updateAndScheduleDraft(draftId, messageDTO, listener, listener);
                break;
            }


        }
    }

    /**
     * Dismisses the progress dialog and works out two flags. It counts as sent for approval when
     * the approval option is not NONE. It counts as scheduled now when the time is -1 or already
     * past. Example: time -1 with option NONE shows the sent-for-publishing toast. Each case then
     * applies the sent DTO to the local outbound object so it matches what was sent, and the host
     * is notified.
     */
    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        PublishingData publishingData = getPublishingData();
        Approval approval = publishingData.getApproval();
        ApprovalOption approvalOption = approval.getApprovalOption();
        boolean isSentForApproval = approvalOption != ApprovalOption.NONE;
        long scheduledTime = publishingData.getScheduledDate();
        boolean isScheduledNow = (scheduledTime == -1L || (scheduledTime < new Date().getTime()));
        Activity activity = getActivity();
        switch (requestTag) {

            case "newPostRequestTag":
                showSuccessToast(isSentForApproval, isScheduledNow);
                break;

            case "editPostRequestTag": {
                showSuccessToast(isSentForApproval, isScheduledNow);
                BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
                Post post = (Post) outboundMessage;
                post.updatePost(mWorkFragment.getPostUpdateRequestDTO());
                break;
            }

            case "editMessageRequestTag": {
                showSuccessToast(isSentForApproval, isScheduledNow);
                BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
                Message message = (Message) outboundMessage;
                message.updateDraft(mWorkFragment.getMessageUpdateDTO());
                // A draft that was edited and sent is marked NOT_DRAFT locally, the same as after
                // a draft is scheduled below.
                message.setStatus("NOT_DRAFT");
                break;
            }

            // Approval results choose only between published-now and scheduled; the approval flag
            // is not consulted.
            case "editApprovePostRequestTag":
                if (isScheduledNow) {
                    ViewUtils.showSuccessInToast(R.string.message_sent_for_publishing, activity);
                } else {
                    ViewUtils.showSuccessInToast(R.string.message_scheduled, activity);
                }
                BaseOutboundMessage outboundMessage = publishingData.getOutboundMessage();
                PostApprovalTask approvalMessage = (PostApprovalTask) outboundMessage;
                approvalMessage.updatePost(mWorkFragment.getEditApprovePostRequestDTO());

                break;

            case "editApproveMessageRequestTag":
                if (isScheduledNow) {
                    ViewUtils.showSuccessInToast(R.string.message_sent_for_publishing, activity);
                } else {
                    ViewUtils.showSuccessInToast(R.string.message_scheduled, activity);
                }
                // Reuses the variable declared in the previous case, because all cases of a switch
                // share one scope.
                outboundMessage = publishingData.getOutboundMessage();
                MessageApprovalTask messageApprovalTask = (MessageApprovalTask) outboundMessage;
                messageApprovalTask.updateMessage(mWorkFragment.getEditApproveMessageRequestDTO());
                break;

            case "newDraftRequestTag":
                ViewUtils.showSuccessInToast(R.string.message_saved_as_draft, activity);
                break;

            case "editDraftRequestTag": {
                ViewUtils.showSuccessInToast(R.string.message_updated_draft, activity);
                Message message = (Message) publishingData.getOutboundMessage();
                message.updateDraft(mWorkFragment.getMessageUpdateDTO());
                break;
            }

            case "scheduleDraftRequestTag": {
                showSuccessToast(isSentForApproval, isScheduledNow);
                Message message = (Message) publishingData.getOutboundMessage();
                message.updateDraft(mWorkFragment.getMessageUpdateDTO());
                message.setStatus("NOT_DRAFT");
                break;
            }
        }

        // Sent after every successful request, whatever the tag; failures do not notify the host.
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onPublishingRequestHandled();
        }
    }

    /**
     * Approval takes priority over timing: a message sent for approval always shows the approval
     * toast, even if scheduled for later.
     */
    private void showSuccessToast(boolean isSentForApproval, boolean isScheduledNow) {
        Activity activity = getActivity();
        if (isSentForApproval) {
            ViewUtils.showSuccessInToast(R.string.message_sent_for_approval, activity);
        } else {
            if (isScheduledNow) {
                ViewUtils.showSuccessInToast(R.string.message_sent_for_publishing, activity);
            } else {
                ViewUtils.showSuccessInToast(R.string.message_scheduled, activity);
            }
        }
    }

    /**
     * The server's reason is shown when it is non-empty; otherwise a message chosen by the request
     * tag is shown, and unknown tags show nothing.
     */
    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        dismissProgressDialogFragment();
        Activity activity = getActivity();
        String errorMsg = error.getReason();
        if (TextUtils.isNotEmpty(errorMsg)) {
            ViewUtils.showErrorInToast(errorMsg, activity);
        } else {
            switch (requestTag) {

                case "newPostRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_schedule_post, activity);
                    break;

                case "editPostRequestTag":
                case "editMessageRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_schedule_post, activity);
                    break;


                case "editApprovePostRequestTag":
                case "editApproveMessageRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_approve_post, activity);
                    break;

                case "newDraftRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_save_draft, activity);
                    break;

                case "editDraftRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_update_draft, activity);
                    break;

                case "scheduleDraftRequestTag":
                    ViewUtils.showErrorInToast(R.string.failed_to_schedule_draft, activity);
                    break;
            }
        }
    }


    /**
     * Before checking, it writes the editor's state into the data, syncs channels and clears a
     * past schedule time, so it changes PublishingData. It returns true at the first channel with
     * a non-empty title or message or any attached media, and false when no channel has any of
     * these.
     */
    public boolean shouldConfirmationOnExit() {
        boolean hasContent = true;
        onUpdatePublishingDataToSave();
        updateNonDirtyEditorMetadaWithCommonMetadata();
        updateScheduleTimeIfScheduledForPast();
        PublishingData publishingData = getPublishingData();
        List<ChannelType> channelTypes = publishingData.getChannelTypes();
        for (ChannelType channelType : channelTypes) {
            BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
            if (!TextUtils.isEmpty(channelMetadata.getTitle()) || !TextUtils.isEmpty(channelMetadata.getMessage())) {
                return hasContent;
            }

            Attachment attachment = channelMetadata.getAttachment();
            if(attachment != null && !CollectionUtils.isEmpty(attachment.getMediaList())){
                return hasContent;
            }
        }
        hasContent = false;
        return hasContent;
    }

    /**
     * Swaps the main container for the progress view and starts the animation, or reverses both;
     * mPresetCallback always calls it with false when the preset request ends.
     */
    protected void setLoading(boolean isLoading) {
        if (isLoading) {
            mMainContainer.setVisibility(View.GONE);
            mProgressContainer.setVisibility(View.VISIBLE);
            mProgressDrawable.start();
        } else {
            mMainContainer.setVisibility(View.VISIBLE);
            mProgressContainer.setVisibility(View.GONE);
            mProgressDrawable.stop();
        }
    }

    /**
     * Presets are needed only for update-type data; the answer is false while no PublishingData is
     * available.
     */
    private boolean shouldLoadPresets() {
        PublishingData publishingData = getPublishingData();
        return publishingData == null ? false : publishingData.isUpdateType();
    }

    /**
     * Retained worker that owns PublishingData and the DTO for each kind of request. Because it
     * survives re-creation, a request started by one instance of the fragment finishes with the
     * data it was started with.
     */
    public static class AbstractBasePublishRetainedFragment extends BaseWebServiceFragment<NetworkResponse> {

        /**
         * Starts as an empty PublishingData, so reads succeed before setPublishingData is called.
         */
        private PublishingData mPublishingData = new PublishingData();
        private MessageDTO mMessageDTO;
        private MessageUpdateDTO mMessageUpdateDTO;
        private PostUpdateRequestDTO mPostUpdateRequestDTO;
        private EditApproveRequest mEditApproveRequestDTO;
        private EditApproveMessageDTO mEditApproveMessageRequestDTO;

        /**
         * Requests start only through startRequest with a tag, never automatically when the worker
         * is attached.
         */
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public PublishingData getPublishingData() {
            return mPublishingData;
        }

        public void setPublishingData(PublishingData publishingData) {
            mPublishingData = publishingData;
        }

        public MessageDTO getMessageDTO() {
            return mMessageDTO;
        }

        public void setMessageDTO(MessageDTO messageDTO) {
            mMessageDTO = messageDTO;
        }

        public MessageUpdateDTO getMessageUpdateDTO() {
            return mMessageUpdateDTO;
        }

        public void setMessageUpdateDTO(MessageUpdateDTO messageUpdateDTO) {
            this.mMessageUpdateDTO = messageUpdateDTO;
        }


        public PostUpdateRequestDTO getPostUpdateRequestDTO() {
            return mPostUpdateRequestDTO;
        }

        public void setPostUpdateRequestDTO(PostUpdateRequestDTO postUpdateRequestDTO) {
            mPostUpdateRequestDTO = postUpdateRequestDTO;
        }


        public EditApproveRequest getEditApprovePostRequestDTO() {
            return mEditApproveRequestDTO;
        }

        public void setEditApprovePostRequestDTO(EditApproveRequest editApproveRequestDTO) {
            mEditApproveRequestDTO = editApproveRequestDTO;
        }


        public EditApproveMessageDTO getEditApproveMessageRequestDTO() {
            return mEditApproveMessageRequestDTO;
        }

        public void setEditApproveMessageRequestDTO(EditApproveMessageDTO editApproveMessageRequestDTO) {
            mEditApproveMessageRequestDTO = editApproveMessageRequestDTO;
        }
    }

    /**
     * Contract for the host activity, found through getCallback; every call site skips the call
     * when no host implements it.
     */
    public interface Callbacks {
        /**
         * For Gating and Targeting userInfo is the three-element array; for other actions a null
         * Object[] is passed as the varargs array itself, so userInfo is null.
         */
        void onHandlePublishingAction(PublishingActionType actionType, Object... userInfo);

        void onAdditionalInfoButtonClicked(ChannelType channelType, Object userInfo);

        void onHandleMediaIntent(Intent cameraIntent, PublishingActionType photo);

        /**
         * Called after each successful publishing request, once its toast and local updates are
         * done.
         */
        void onPublishingRequestHandled();

        /**
         * Called before this fragment toggles the workflow panel.
         */
        void onPublishWorkflowToggleClicked();
    }

}
