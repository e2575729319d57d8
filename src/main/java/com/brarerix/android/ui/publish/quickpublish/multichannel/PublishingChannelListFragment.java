/*
 * Horizontal channel list for the multi-channel publish screen, with an add-accounts button. It
 * moves the PublishingData handed in as an argument into its own retained state, and both the
 * channel list and the enabled state of each channel are read from there. The parent publish
 * fragment calls the public on* methods. These either select a position directly or store a
 * position and reload the list.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class PublishingChannelListFragment extends AbstractBaseHorizontalChannelListFragment {

    /**
     * Key under which the parent passes the shared-memory handle for PublishingData.
     */
    public static final String ArgPublishingData = "SMID:argPublishingData:Publish:ChannelList:Fragment";
    private ImageButton mAddAccountButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in mRootView, which the super call is expected to have set.
        mAddAccountButton = ViewUtils.getImageButton(R.id.add_accounts_button, mRootView);
        mAddAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAccountButtonClicked();
            }
        });
        return rootView;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_publishing_channel_list;
    }

    @Override
    protected void onFragmentActivityCreated(Bundle savedInstanceState) {
        // Copies the argument value into the "state:publishingData" key, which getPublishingData
        // reads. Without it, the loader and isChannelEnabled find no data.
        if (hasRetainedValueForKey(ArgPublishingData)) {
            PublishingData publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
            retainValue("state:publishingData", publishingData);
        }
    }

    @Override
    protected List<ChannelType> loadChannelTypes() {
        PublishingData publishingData = getPublishingData();
        // null signals no data to the base loader, instead of an empty list.
        return publishingData == null ? null : getPublishingData().getChannelTypes();
    }

    @Override
    protected boolean isChannelEnabled(ChannelType channelType) {
        boolean isEnabled = false;
        if (channelType != null) {
            PublishingData publishingData = getPublishingData();
            BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
            if (channelMetadata != null) {
                // A channel counts as enabled only when its metadata is dirty; a channel with no
                // metadata is disabled.
                isEnabled = channelMetadata.isDirty();
            }
        }
        return isEnabled;
    }

    private void onAddAccountButtonClicked() {
        PublishingHelper.onAddAccountsButtonFromMultiChannelFragmentClicked(
                (BaseActivity) getActivity(), getPublishingData());
    }

    private PublishingData getPublishingData() {
        return (PublishingData) getReatinedValue("state:publishingData");
    }

    public void onChannelEditorChanged(ChannelType channelType) {
        List<ChannelType> channelTypeList = getChannelTypes();
        if (! CollectionUtils.isEmpty(channelTypeList)) {
            // indexOf gives -1 when the channel is not in the list.
            int position = channelTypeList.indexOf(channelType);
            handleRecyclerViewClick(position);
        }
    }

    public void onChannelEditorForceSelect(ChannelType channelType) {
        List<ChannelType> channelTypeList = getChannelTypes();
        if (! CollectionUtils.isEmpty(channelTypeList)) {
            // Stores the position for the reload to pick up, rather than selecting the item at
            // once as onChannelEditorChanged does.
            retainValue("state:lastActiveItemPosition", channelTypeList.indexOf(channelType));
            refreshLoader(true);
        }
    }

    public void onPublishingAccountChanged() {
        // Clears the stored position, using the same -1 that indexOf gives for an absent channel,
        // before the list reloads for the new accounts.
        retainValue("state:lastActiveItemPosition", -1);
        refreshLoader(true);
    }

    public void onChannelDirty(ChannelType channelType) {
        // Reloads the whole list rather than one channel; the channelType argument is not read.
        refreshLoader(true);
    }
}
