/*
 * Supplies the inbound-profile selection key, the work-fragment tag and the top-tags request to
 * the shared tag picker. The request hides the list and passes one listener as both arguments to
 * ProfileWorkflowService.fetchTopTags.
 */
package com.brarerix.android.ui.common.tags;

import com.brarerix.android.api.services.ProfileWorkflowService;
import com.brarerix.android.beans.inbound.Tag;
import com.brarerix.truffle.network.NetworkListener;

import java.util.List;

/**
 * Selectable list of top tags for inbound profiles.
 */
public class InboundProfileTagsFragment extends BaseTagsListFragment<Tag> {

    /**
     * Key under which the already selected tags are read as a retained value.
     */
    public static final String ArgSelectedTags = "SMID:argSelectedTags:Workflow:InboundProfile:Tags";

    @Override
    protected String getKeyForArgSelectedTags() {
        return ArgSelectedTags;
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "inboundProfileTagsWebServiceFragment";
    }

    @Override
    protected void onStartRequest(NetworkListener<List<Tag>> networkListener) {
        setListShown(false);
        new ProfileWorkflowService().fetchTopTags(networkListener, networkListener);
    }
}
