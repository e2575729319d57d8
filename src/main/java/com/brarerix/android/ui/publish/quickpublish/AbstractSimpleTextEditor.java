/*
 * Supplies a channel editor with a single message field. The base editor adds the inflated layout
 * to its frame; on start it looks up the field, registers it as the message field and sets a hint
 * naming the channel. Loading data copies the metadata message into the field, count updates set
 * its remaining characters, and custom URLs are appended to its text.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.view.CounterEditText;

/**
 * Default editor with a single message field
 */
public abstract class AbstractSimpleTextEditor extends AbstractBaseEditorFragment
{
    protected View mRootView;
    protected CounterEditText mMessageEditor;


    @Override
    protected View getChannelEditorView()
    {
        LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView=(inflater.inflate(R.layout.publish_simple_text_editor,null));
        return mRootView;
    }

    @Override
    protected void configureChannelEditorView()
    {
        // Runs from the base onStart, after onCreateView has set mRootView.
        mMessageEditor=(CounterEditText)mRootView.findViewById(R.id.simple_message_editor);
        //register particular edittext as message field
        registerAsMessageField(mMessageEditor);
        ChannelType channelType=getEditorChannelType();

        //hint contains the channel display name
        String hintMessage=String.format(getResources().getString(R.string.message_editor_hint_message),channelType.getDisplayName());
        mMessageEditor.setHint(hintMessage);


    }



    @Override
    protected void initializeEditorViewWithData()
    {

        BasePublishingChannelMetadata metadata=getChannelMetadata();
        if (metadata!=null)
        {
            String data=metadata.getMessage();
            // Stays null until configureChannelEditorView has run.
            if (mMessageEditor!=null)
            {
                mMessageEditor.forceSetText(data);
            }
        }
    }

    @Override
    protected void onCharacterCountUpdated(int remainingCharacter)
    {
            mMessageEditor.forceSetRemainingCharacter(remainingCharacter);
        }
    @Override
    protected void onAppendCustomUrlToMessage(final String customUrl)
    {
        //append the url after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A space is added only when there is text, so "Hi" becomes "Hi " plus the URL,
                // while an empty field gets just the URL.
                if (mMessageEditor.length()>0)
                {
                    mMessageEditor.append(" ");
                }
                mMessageEditor.append(customUrl);
            }
        },100);
    }



    @Override
    public String getArgKeyForPublishingData()
    {
        // The key includes the channel name, so each channel editor keeps its own argument key
        // instead of the shared base key.
        return "SMID:argPublishingData:"+getEditorChannelType().name()+"Editor:Fragment";
    }





}
