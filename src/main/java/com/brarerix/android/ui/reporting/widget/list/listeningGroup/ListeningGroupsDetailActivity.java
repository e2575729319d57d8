package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.GroupedTopicDTO;
import com.brarerix.android.beans.reporting.ListeningTopic;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Shows the topics of one listening topic group, then a topic's details and its complete query, each
 * screen replacing the previous one (back returns to it).
 */
public class ListeningGroupsDetailActivity extends SinglePaneActivity implements ListeningGroupsDetailFragment.Callback,
        ListeningTopicDetailFragment.Callback {

    public static final String ListeningGroupsTopicDTO = "ListeningGroupsDetailActivity:LISTENING_GROUPS_TOPIC_DTO";

    @Override
    protected Fragment onCreatePane() {
        GroupedTopicDTO groupedTopicDTO = (GroupedTopicDTO) getSharedMemObjectFromIntent(ListeningGroupsTopicDTO);
        setActivityTitle(groupedTopicDTO.getDisplayName());
        Bundle args = new Bundle();
        args.putInt(ListeningGroupsDetailFragment.ArgTopicDTO, getSharedMemory().setObject(groupedTopicDTO));
        return Fragment.instantiate(this, ListeningGroupsDetailFragment.class.getName(), args);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    public void onTopicClicked(ListeningTopic topic) {
        Bundle args = new Bundle();
        args.putInt(ListeningTopicDetailFragment.ArgTopicDTO, getSharedMemory().setObject(topic));
        replaceContentFragment(ListeningTopicDetailFragment.class, args, "ListeningTopicDetailFragmentTag", false, true);
    }

    @Override
    public void onShowCompleteQueryButtonClicked(String query) {
        Bundle args = new Bundle();
        args.putInt(ListeningShowQueryFragment.ArgCompleteQuery, getSharedMemory().setObject(query));
        replaceContentFragment(ListeningShowQueryFragment.class, args, "ListeningShowQueryFragmentTag", false, true);
    }
}
