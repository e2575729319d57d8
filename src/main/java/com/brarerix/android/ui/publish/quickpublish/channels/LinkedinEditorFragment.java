/*
 * Editor for LinkedIn profile posts with a message field and a "share with" row that sets post
 * visibility. Views are inflated in getChannelEditorView, looked up and wired in
 * configureChannelEditorView, and filled from LinkedinMetadata in initializeEditorViewWithData, so
 * those calls must run in that order. Tapping the row opens a single-select
 * ListSelectDialogFragment that lists every Visibility display name. The selection comes back
 * through onDialogListSelectionChanged, which stores it in the metadata and refreshes the
 * subtitle. Custom URLs are appended to the message after a short delay.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinMetadata;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkedinEditorFragment extends AbstractBaseEditorFragment implements
                                                                      ListSelectDialogFragment.Callbacks {
    /**
     * Assigned only in initializeEditorViewWithData; the share-with click and the dialog callback
     * both read it, so they depend on that method having run.
     */
    private LinkedinMetadata mLinkedinMetadata;

    private CounterEditText mMessageField;
    private TextView mTitle;
    private TextView mSubtitle;
    private View mRootView;

    @Override
    protected View getChannelEditorView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = layoutInflater.inflate(R.layout.publish_linkdin_profile_editor, null);
        return mRootView;
    }

    @Override
    protected void configureChannelEditorView() {
        ViewGroup titleSubtitleContainer = (ViewGroup) mRootView.findViewById(R.id.title_subtitle);
        mTitle = (TextView) titleSubtitleContainer.findViewById(R.id.title);
        mSubtitle = (TextView) titleSubtitleContainer.findViewById(R.id.subtitle);

        // The title is a fixed resource string, and the subtitle below it shows the current
        // visibility.
        mTitle.setText(ResourceUtils.stringFromResource(R.string.share_with, getActivity()));

        titleSubtitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareWithClicked();
            }
        });

        mMessageField = (CounterEditText) mRootView.findViewById(R.id.edit_text);
        // Registered with the base fragment as this channel's message field.
        registerAsMessageField(mMessageField);
    }

    @Override
    protected void initializeEditorViewWithData() {
        mLinkedinMetadata = (LinkedinMetadata) getChannelMetadata();

        mSubtitle.setText(mLinkedinMetadata.getVisibility().getDisplayName());

        mMessageField.forceSetText(mLinkedinMetadata.getMessage());
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.LINKEDIN;
    }

    @Override
    public void onDialogListSelectionChanged(ListSelectDialogFragment listSelectDialogFragment, List<String> result) {
        // Only the first entry is read, matching the single-select dialog; it is a display name
        // string, and the subtitle is then re-read from the metadata.
        mLinkedinMetadata.setVisibility(result.get(0));
        mSubtitle.setText(mLinkedinMetadata.getVisibility().getDisplayName());
    }

    @Override
    protected void onAppendCustomUrlToMessage(final String url) {
        // The append runs 100 ms later through a Handler bound to the looper of the calling
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A space is added only when the field already has text, so "Hello" becomes "Hello
                // " followed by the URL, while an empty field gets just the URL.
                if (mMessageField.length() > 0) {
                    mMessageField.append(" ");
                }
                mMessageField.append(url);
            }
        }, 100);
    }

    private void onShareWithClicked() {

        Bundle data = new Bundle();
        List<String> options = new ArrayList<>();
        // Options list every Visibility in enum order; the values list holds only the current one
        // so the dialog can show it as selected.
        for (LinkedinMetadata.Visibility visibility : LinkedinMetadata.Visibility.values()) {
            options.add(visibility.getDisplayName());
        }
        List<String> values = new ArrayList<>();
        values.add(mLinkedinMetadata.getVisibility().getDisplayName());
        // Each dialog argument is kept through retainValueInSharedMemory, and only the returned
        // integer key goes into the Bundle under the matching argument name.
        int titleKey = retainValueInSharedMemory("Share With");
        data.putInt("argDialogTitle", titleKey);
        int optionsKey = retainValueInSharedMemory(options);
        data.putInt("argListOptions", optionsKey);
        int valuesKey = retainValueInSharedMemory(values);
        data.putInt("argListSelectedValues", valuesKey);
        int singleSelectKey = retainValueInSharedMemory(true);
        data.putInt("argListSingleSelect", singleSelectKey);
        ListSelectDialogFragment dialogFragment = new ListSelectDialogFragment();
        // Registering this fragment sends the chosen option back to onDialogListSelectionChanged.
        dialogFragment.registerCallback(this);
        ((BaseActivity) getActivity()).showDialog(dialogFragment, data, null);
    }
}
