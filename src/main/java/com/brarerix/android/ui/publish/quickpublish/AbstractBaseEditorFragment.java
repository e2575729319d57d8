package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.PublishingChannelConfig;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.preview.DefaultAttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.analytics.ScreenRegistrar;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.RetainedFragmentManager;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.twitter.Extractor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The base channel editor. Must extend for each channel
 */
public abstract class AbstractBaseEditorFragment extends AbstractBaseChannelEditorFragment implements AttachmentHandler.Callbacks,RetainedFragmentManager
{
    /**
     * Argument key under which the publishing data is stored; subclasses such as the simple text
     * editor return their own per-channel key instead.
     */
    public static final String ArgPublishingData = "SMID:argPublishingData:AbstractBaseEditorFragment:Fragment";
    //Id of the attachment preview container

    public int mPreviewContainerId=Math.abs(getEditorChannelType().name().hashCode());
    private RelativeLayout mRootView;
    private FrameLayout mEditorFrame;
    private AttachmentHandler mAttachmentHandler;
    private boolean mIsViewInitialized;

    /**
     * Final so every channel shares one layout: the channel view goes into the editor frame and
     * the attachment preview into a fixed container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.base_publish_editor,null);
        mRootView=(RelativeLayout)view.findViewById(R.id.rootView);
        mEditorFrame=(FrameLayout)mRootView.findViewById(R.id.editor);
        //set media container id so that attachment handler can show itself in existing view
        FrameLayout attachmentPreview=(FrameLayout)((ViewGroup)mRootView.getChildAt(1)).getChildAt(0);
            if (attachmentPreview!=null)
            {
                // The id is reassigned here so the attachment handler can find this container by
                // mPreviewContainerId.
                attachmentPreview.setId(mPreviewContainerId);
            }

            //setup Editor view
            View contentView=getChannelEditorView();
            mEditorFrame.addView(contentView);
            return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The handler is created only once, so a handler injected through setAttachmentHandler or
        // kept from an earlier call is not replaced.
        if (mAttachmentHandler==null)
        {
            mAttachmentHandler=createAttachmentHandler();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the field registration inside it must be safe to repeat.
        configureChannelEditorView();
        //initialize editor if it is already visible to the user
        if (!mIsViewInitialized && getUserVisibleHint())
        {
            onEditorVisible();
        }

    }



    @Override
    public void onStop()
    {
        super.onStop();
        // Cleared so the next visible start runs onEditorVisible again.
        mIsViewInitialized = false;
    }

    /**
     * Visibility changes are ignored while detached; they only trigger setup once the fragment has
     * started.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        if (!isDetached())
        {
            super.setUserVisibleHint(isVisibleToUser);
            // onEditorVisible runs at most once per visible period; becoming hidden resets the
            // flag so the next show runs it again.
            if (!mIsViewInitialized && hasFragmentStarted())
            {
                if (isVisibleToUser)
                {
                    onEditorVisible();
                    mIsViewInitialized = true;
                }
                else
                {
                    mIsViewInitialized = false;
                    onEditorHidden();
                }
            }
            else if (!isVisibleToUser)
            {
                mIsViewInitialized = false;
            }
        }
    }

    //called when the editor becomes visible
    protected void onEditorVisible()
    {
        //as editor is visible update common channel with channel if needed.
        updateChannelMetaDataWithCommonChannel();
        //update photo preview
        updateAttachmentPreview();
        initializeEditorViewWithData();
        configureMessageActions();
        setupChannelAdditionalInfoButton();
        updateCharacterCount();
        hideKeyboard();
        updateAnalytics();
    }

    /**
     * Screens without a mapped analytics level are not registered.
     */
    private void updateAnalytics()
    {
        ChannelType channelType=getEditorChannelType();
        Level level= Level.getLevelForPublishingScreen(channelType, getChannelPostType());
        if (level!=null)
        {
            ScreenRegistrar.register(level);
            notifyScreenStarted();
        }
    }

    /**
     * updates the channel metadata with the common channel data
     */
    protected final void updateChannelMetaDataWithCommonChannel()
    {
        ChannelType channelType=getEditorChannelType();
        PublishingData publishingData=getPublishingData();
        BasePublishingChannelMetadata channelMetadata=getChannelMetadata();
        //if channelMetadata is not dirty then reset channel metadata with the data in common channel
        if (channelType!=ChannelType.COMMON_CHANNEL && channelMetadata!=null && !channelMetadata.isDirty())
        {
            channelMetadata=PublishingDataTransformer.updateMetaDataWithCommonChannel(publishingData,channelMetadata);
            publishingData.setChannelMetadata(channelType, channelMetadata);
        }
    }

    protected void onEditorHidden()
    {
    }


    protected abstract void configureChannelEditorView();

    protected abstract void initializeEditorViewWithData();
    //returns view for particular channel

    protected abstract View getChannelEditorView();

    @Override
    protected void attachFragments()
    {
        super.attachFragments();
        if (null!=mAttachmentHandler)
        {
            mAttachmentHandler.onAttachFragments();
        }
    }


    @Override
    protected void detachFragments()
    {
        super.detachFragments();
        if (null!=mAttachmentHandler)
        {
            mAttachmentHandler.onDetachFragments();
        }
    }

    /**
     * Does nothing until both the handler and the channel metadata exist.
     */
    public final void updateAttachmentPreview()
    {
        BasePublishingChannelMetadata metadata=getChannelMetadata();
        if (mAttachmentHandler!=null && metadata!=null)
        {
            Attachment attachment=metadata.getAttachment();
            String channelAttachmentType=getChannelPostType();
            mAttachmentHandler.handleAttachment(attachment, channelAttachmentType);
        }
    }


    //sets up possible action for given channel
    protected final void configureMessageActions()
    {
        //populate publishing actions, if not already populated
        PublishingChannelConfig channelConfig=getChannelConfig();
        ChannelType channelType=getEditorChannelType();
        PublishingData publishingData=getPublishingData();
        if (publishingData!=null)
        {
            // Actions worked out from the current data replace the config's actions whenever
            // publishing data is present.
            EnumSet<PublishingActionType> publishingActions= PublishingHelper.getPublishingEditorActions(channelType, publishingData, false);
            channelConfig.setPublishingActions(publishingActions);
        }
        //check publishing actions on generic channel config itself with post type as null
        EnumSet<PublishingActionType> actionsEnabled=channelConfig.getPublishingActions();
        //if action is not present on channel then look for action on channel post type
        if (actionsEnabled==null)
        {
            String channelPostType=getChannelPostType();
            if (channelPostType!=null)
            {
                actionsEnabled=channelConfig.getPublishingActions(channelPostType);
            }
        }
        // A LinkedHashMap keeps the buttons in the iteration order of the EnumSet.
        Map<PublishingActionType,ActionButtonState> publishingActionStatus=new LinkedHashMap<PublishingActionType, ActionButtonState>();
        //iterate over each actionType and decide its state
        if (!CollectionUtils.isEmpty(actionsEnabled))
        {
            for (PublishingActionType publishingActionType : actionsEnabled)
            {
                ActionButtonState state=PublishingHelper.getPublishingActionButtonState(publishingActionType,getChannelMetadata(),publishingData);
                publishingActionStatus.put(publishingActionType,state);
            }
        }
        // Called even when the map is empty, so stale action buttons are cleared.
        updateMessageActions(publishingActionStatus);
    }

    protected final void hideKeyboard()
    {
        ViewUtils.hideKeyboardFromView(getActivity());
    }

    protected final String getChannelPostType()
    {
        return PublishingHelper.getChannelPostType(getChannelMetadata());
    }

    /**
     * The post type is passed on only when the channel-level flag is off; otherwise null is
     * reported together with visible.
     */
    protected final void setupChannelAdditionalInfoButton()
    {
        PublishingChannelConfig channelConfig=getChannelConfig();
        String channelPostType=null;
        boolean isOptionButtonVisible=channelConfig.isAdditionalInfoEnabled();
        if (!isOptionButtonVisible)
        {
            channelPostType=getChannelPostType();
            if (channelPostType!=null)
            {
                isOptionButtonVisible=channelConfig.isAdditionalInfoEnabled(channelPostType);
            }
        }
        updateChannelAdditionalInfoButton(channelPostType,isOptionButtonVisible);


    }

    protected final void updateChannelAdditionalInfoButton(Object channelNameOrPostType,boolean isVisible)
    {
        Object clazz=getCallback(Callbacks.class);

        if (clazz!=null)
        {
            ((Callbacks)clazz).setAdditionalInfoButtonVisibility(getEditorChannelType(),channelNameOrPostType,isVisible);
        }
    }

    @Override
    public void onPublishingAccountsChange()
    {
    }

    /**
     * On the common channel the attachment is also written to the shared content; a
     * channel-specific editor is marked dirty the first time instead.
     */
    @Override
    public void onMediaAttachmentAdded(Media media)
    {
        ChannelType channelType=getEditorChannelType();

        //get attachment from local copy
        BasePublishingChannelMetadata metadata=getChannelMetadata();
        // Assumes the channel metadata is present when media is added.
        Attachment attachment=metadata.getAttachment();
        if (attachment==null)
        {
            attachment=new Attachment();
        }
        //add latest media to attachment
        attachment.addMedia(media);
        if (channelType== ChannelType.COMMON_CHANNEL)
        {
            Content content=getPublishingData().getContent();
            if (content!=null)
            {
                content.setAttachment(attachment);
            }
        }
        //if channel specific publish and metadata is not dirty
        else if (!metadata.isDirty())
        {
            metadata.setDirty(true);
            //inform activity that channel is dirty
            onChannelDirty();
        }
        metadata.setAttachment(attachment);
        updateImagePreview(attachment);
    }

    protected void updateImagePreview(Attachment attachment)
    {
        if (mAttachmentHandler!=null)
        {
            mAttachmentHandler.handleAttachment(attachment, getChannelPostType());
        }
    }

    protected final PublishingChannelConfig getChannelConfig()
    {
        ChannelType channelType=getEditorChannelType();
        return PublishingHelper.getChannelConfigForQuickPublish(channelType);
    }
    @Override
    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses= super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public String getArgKeyForPublishingData()
    {
        return ArgPublishingData;
    }

    @Override
    public List<Fragment> getRetainedFragments()
    {
        List<Fragment> retainedFragments=new ArrayList<>();
        // Gathers the non-null retained fragments so they can be kept across configuration
        // changes.
        if (mRetainedNonUIFragment!=null)
        {
            retainedFragments.add(mRetainedNonUIFragment);
        }

        BaseEditorRetainedFragment createPhotoRetainedFragment=getRetainedFragment();
        if (createPhotoRetainedFragment!=null)
        {
            retainedFragments.add(createPhotoRetainedFragment);
        }
        return retainedFragments;

    }

    protected final BasePublishingChannelMetadata getChannelMetadata()
    {
        PublishingData publishingData=getPublishingData();
        return (publishingData==null)?null:publishingData.getChannelMetadata(getEditorChannelType());
    }
    public final void registerAsTitleField(CounterEditText editText)
    {
        //get metadata for channel type
        BasePublishingChannelMetadata channelMetadata=getChannelMetadata();
        if (channelMetadata!=null)
        {
            //get title for the metadata
            String title=channelMetadata.getTitle();
            //set title of the metadata to the editText
            editText.forceSetText(title);
            editText.setOnFocusChangeListener(getEditorOnFocusChangeListener(editText));
            // Edits on the common channel update the shared content; edits on any other channel
            // mark that channel dirty once and notify the callback.
            editText.addTextChangeListener(new CounterEditText.TextChangeListener()
            {
                @Override
                public void afterTextChanged(CounterEditText editText,String text)
                {
                    BasePublishingChannelMetadata metadata=getChannelMetadata();
                    //set title of current channel to this edittext
                    ChannelType channelType=getEditorChannelType();
                    //if current channel editor is CommonChannel then directly set title in content with the description of the EditText
                    if (channelType== ChannelType.COMMON_CHANNEL)
                    {
                        // Assumes the publishing data and its content are present while the common
                        // editor is in use.
                        getPublishingData().getContent().setTitle(text);
                    }
                    //else if metadata is to be marked dirty
                    else if (!metadata.isDirty())
                    {
                        metadata.setDirty(true);
                        //inform activity that channel is dirty
                        onChannelDirty();
                    }


                    //set title of the channel to text entered
                    metadata.setTitle(text);
                    //notify callback of the changed text after a delay
                    Object clazz=getCallback(Callbacks.class);
                    if (clazz!=null)
                    {
                        Runnable target=new Updater(editText,(Callbacks)clazz);
                        // Every keystroke creates a new single-thread scheduler; shutdown() lets
                        // the delayed task still run, and then the thread ends.
                        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                        scheduler.schedule(target, 2, TimeUnit.SECONDS);
                        scheduler.shutdown();
                    }
                }
            });
        }
    }

    /**
     * Runs on a scheduler thread and posts to the UI thread, where it reads the text as it is when
     * the delay ends, not when it was typed.
     */
    private static class Updater  implements Runnable
    {
        private EditText mEditText;
        private Callbacks mCallback;

        private Updater(EditText editText,Callbacks callback)
        {
            mEditText=editText;
            mCallback=callback;
        }
        @Override
        public void run()
        {
            mEditText.post(new Runnable()
            {
                @Override
                public void run()
                {
                    String text=mEditText.getText().toString();
                    mCallback.onTitleOrDescriptionChanged(text);
                }
            });
        }
    }

    /**
     * Method to handle message edittext
     *
     * @param editText : edit text which binds the message
     */
    public final void registerAsMessageField(CounterEditText editText)
    {
        //get metadata for channel type
        BasePublishingChannelMetadata channelMetadata=getChannelMetadata();
        if (channelMetadata!=null)
        {
            //get description for the metadata
            String description=channelMetadata.getMessage();
            //set description of the metadata to the editText
            editText.forceSetText(description);
            //set max character based on the channel type
            int maxCharacters=getMaxCharacterCount();
            editText.setMaxCharacterCount(maxCharacters);
            editText.setOnFocusChangeListener(getEditorOnFocusChangeListener(editText));
            editText.addTextChangeListener(new CounterEditText.TextChangeListener()
            {
                @Override
                public void afterTextChanged(CounterEditText editText,String text)
                {
                    BasePublishingChannelMetadata metadata=getChannelMetadata();
                    //set description of current channel to this edittext
                    ChannelType channelType=getEditorChannelType();
                    //if current channel editor is CommonChannel then directly set description in content with the description of the EditText
                    if (channelType== ChannelType.COMMON_CHANNEL)
                    {
                        getPublishingData().getContent().setMessage(text);
                    }
                    //else if metadata is to be marked dirty
                    else if (!metadata.isDirty())
                    {
                        metadata.setDirty(true);
                        //inform activity that channel is dirty
                        onChannelDirty();
                    }
                    //set description of the channel to text entered
                    metadata.setMessage(text);
                    //Separate url in the entered text and set the media attachment preview
                    //For every word, check if it's a link or not.
                    if (text!=null && text.length()>0)
                    {
                        // A URL is looked for only once the user finishes a word with a space or
                        // newline, so a partly typed link is not previewed.
                        char lastChar=text.charAt(text.length()-1);
                        //if its a space or newline type character
                        if (lastChar==' ' || lastChar=='\n')
                        {
                            String inputText=metadata.getMessage();
                            //Now extracted URL from entered messsage
                            List<String> urls=new Extractor().extractURLs(inputText);
                            if (!CollectionUtils.isEmpty(urls))
                            {
                                //get first
                                String url=urls.get(0);
                                onLinkEntered(url);
                            }
                        }
                    }
                    updateCharacterCount();
                    //notify callback of the changed text after a delay
                    Object clazz=getCallback(Callbacks.class);
                    if (clazz!=null)
                    {
                        Runnable target=new Updater(editText,(Callbacks)clazz);
                        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                        // The message field waits 3 seconds before notifying, while the title
                        // field waits 2.
                        scheduler.schedule(target, 3, TimeUnit.SECONDS);
                        scheduler.shutdown();
                    }
                }
            });
        }
    }

    private View.OnFocusChangeListener getEditorOnFocusChangeListener(final EditText editText)
    {
        return new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v,boolean hasFocus)
            {
                onEditorEditTextFocusChanged(editText,hasFocus);
            }
        };
    }

    /**
     * called when focus for title,description changes.
     * notifies the channel is active now
     * @param editText
     * @param hasFocus
     */
    protected void onEditorEditTextFocusChanged(EditText editText, boolean hasFocus)
    {
        if (hasFocus)
        {
            onEditorActive();
        }
    }

    private void onLinkEntered(String url)
    {
        boolean isEligibleForLinkPreview = isMediaPreviewEnabled(Attachment.Type.LINK);
        // A link preview is skipped when there is already a photo or a link, so it never replaces
        // existing media.
        if (isEligibleForLinkPreview && !TextUtils.isEmpty(url) && !hasPhoto() && !hasLink())
        {
            BasePublishingChannelMetadata metadata=getChannelMetadata();
            //fetch attachment from metadata
            Attachment attachment= metadata.getAttachment();
            //If attachment object is null then create one, then clear existing attachments if any
            if (attachment==null)
            {
                attachment = new Attachment();
                metadata.setAttachment(attachment);
            }
            // Clears any existing attachment before the single link media is set.
            attachment.clearAttachment();
            //set type LINK
            attachment.setType(Attachment.Type.LINK);
            Media media = new Media();

            //set the link url
            media.setSource(url);

            List<Media> mediaList = new ArrayList<Media>();
            mediaList.add(media);
            attachment.setMediaList(mediaList);
            if (getEditorChannelType()==ChannelType.COMMON_CHANNEL)
            {
                getPublishingData().getContent().setAttachment(attachment);
            }
            // show link preview using handler
            if (mAttachmentHandler!=null)
            {
                mAttachmentHandler.handleAttachment(attachment,getChannelPostType());
            }
        }
    }

    protected AttachmentHandler createAttachmentHandler()
    {
        return new DefaultAttachmentHandler((BaseActivity)getActivity(),this,getEditorChannelType(),mPreviewContainerId);
    }

    public final void setAttachmentHandler(AttachmentHandler attachmentHandler)
    {
        mAttachmentHandler=attachmentHandler;
    }

    @Override
    public void beforeRenderingAttachmentPreview()
    {
        //update message actions before the preview is rendered
        configureMessageActions();
    }

    @Override
    public void onAttachmentPreviewUpdated(AttachmentHandler handler, boolean hasNewMediaAdded)
    {
        if (hasNewMediaAdded)
        {
            configureMessageActions();
            updateCharacterCount();
        }
        setChannelDirty();
    }

    @Override
    public void onAddingAttachmentPreviewFailed(Attachment.Type type)
    {
        clearAttachment();
        configureMessageActions();
    }


    @Override
    public void onAttachmentPreviewRemoved()
    {
        setChannelDirty();
        clearAttachment();
        configureMessageActions();
        updateCharacterCount();
    }

    protected boolean isMediaPreviewEnabled(Attachment.Type attachmentType)
    {
        return PublishingHelper.isMediaPreviewEnabled(getEditorChannelType(), getChannelPostType(), attachmentType);

    }

    protected void removePreviewFragment()
    {
        if (mAttachmentHandler!=null)
        {
            mAttachmentHandler.removePreviewFragment();
        }
    }


    /**
     * Assumes both the metadata and its attachment are non-null.
     */
    private void clearAttachment()
    {
        //remove attachment from data store
        Attachment attachment=getChannelMetadata().getAttachment();
        attachment.clearAttachment();
    }

    /**
     * The common channel is never marked dirty; only channel-specific metadata carries the flag.
     */
    protected final void setChannelDirty()
    {
        //set dirty
        ChannelType channelType=getEditorChannelType();
        if (channelType!= ChannelType.COMMON_CHANNEL)
        {
            getChannelMetadata().setDirty(true);
            Object clazz=getCallback(Callbacks.class);
            if (clazz!=null)
            {
                ((Callbacks)clazz).onChannelDirty(getEditorChannelType());
            }
        }
    }

    @Override
    protected void onTargetingAssetAdded(List<AudienceTarget> targetingAssets)
    {
        getChannelMetadata().setTargeting(targetingAssets);
    }

    @Override
    protected void onGatingAssetAdded(List<AudienceTarget> targetingAssets)
    {
        getChannelMetadata().setGating(targetingAssets);
    }

    @Override
    protected void onTemplateAdded(TextAsset textAsset)
    {
        if (textAsset!=null)
        {
            String text=textAsset.getText();
            // A template on the common channel also updates the shared content message.
            if (getEditorChannelType()==ChannelType.COMMON_CHANNEL)
            {
                getPublishingData().getContent().setMessage(text);
            }
            getChannelMetadata().setMessage(text);
            setChannelDirty();
        }
    }

    protected final void onEditorActive()
    {
        Object clazz=getCallback(Callbacks.class);
        if (clazz!=null)
        {
            ((Callbacks)clazz).onEditorActive();
        }
    }

    protected void onChannelDirty()
    {
        Object clazz=getCallback(Callbacks.class);
        if (clazz!=null)
        {
            ((Callbacks)clazz).onChannelDirty(getEditorChannelType());
        }
    }

    public final void setEditorActionBarVisibility(boolean isVisible)
    {
        //inform activity to hide the actionbar
        Object clazz=getCallback(Callbacks.class);
        if (clazz!=null)
        {
            ((Callbacks)clazz).setEditorActionBarVisibility(isVisible);
        }
    }

    protected final boolean hasPhoto()
    {
        return PublishingHelper.hasValidMedia(getChannelMetadata(),Attachment.Type.PHOTO);
    }

    protected final boolean hasLink()
    {
        return PublishingHelper.hasValidMedia(getChannelMetadata(),Attachment.Type.LINK);
    }

    /**
     * Defines callback to be implemented by parent activity/fragment
     */
    public interface Callbacks extends AbstractBaseChannelEditorFragment.Callbacks
    {

        /**
         * Called when an action of publishing activity is performed
         *
         * @param actionType
         */
        public void onPublishActionClicked(PublishingActionType actionType);


        /**
         * called to notify parent activity that channel is active at the moment
         *
         */
        void onEditorActive();

        /**
         * Called to inform parent activity that the channel has been changed
         */
        void onChannelDirty(ChannelType channelType);

        void onEditorFieldClicked(ChannelType channelType, EditorField editorField, Object data);

        /**
         * called with the current text of the title or description field of the editor
         * @param text
         */
        void onTitleOrDescriptionChanged(String text);

        /**
         * to hide/show actions bar in activity for channel
         * @param isVisible
         */
        void setEditorActionBarVisibility(boolean isVisible);

        /**
         * Called to decide whether to show additional info icon or not
         * @param type
         * @param channelTypeOrPostType
         * @param isVisible
         */
        void setAdditionalInfoButtonVisibility(ChannelType type,Object channelTypeOrPostType,boolean isVisible);

    }




}
