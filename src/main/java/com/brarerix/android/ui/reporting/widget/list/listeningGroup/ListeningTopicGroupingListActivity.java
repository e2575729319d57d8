/*
 * Hosts ListeningTopicGroupingListFragment, starting it with the TOPIC_GROUP dimension, and acts
 * as that fragment's Callback. When a grouping option is chosen, it opens
 * ListeningGroupingAndSortingOptionsActivity for a result and passes along the current dimension,
 * order and option. On an OK result it reads the new choices back from shared memory and pushes
 * them into the fragment. Tapping a group's detail opens ListeningGroupsDetailActivity with that
 * group's DTO.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.GroupedTopicDTO;
import com.brarerix.android.beans.reporting.Order;
import com.brarerix.android.beans.reporting.TopicDimension;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.ResourceUtils;

public class ListeningTopicGroupingListActivity extends SinglePaneActivity implements ListeningTopicGroupingListFragment.Callback {

    @Override
    protected Fragment onCreatePane() {

        String title = ResourceUtils.stringFromResource(R.string.group_by);
        // The group_by string is a format pattern, filled here with the dimension's display name.
        setActivityTitle(String.format(title,TopicDimension.TOPIC_GROUP.getDisplayName()));

        Bundle args = new Bundle();
        // The dimension is stored in shared memory, and only the int key returned by setObject
        // travels in the fragment's arguments.
        args.putInt("ListeningTopicGroupingListFragment:ArgListeningTopicDimension", getSharedMemory().setObject(TopicDimension.TOPIC_GROUP));
        return Fragment.instantiate(this, ListeningTopicGroupingListFragment.class.getName(), args);
    }

    @Override
    protected Tag getScreenTag() {
        // No screen tag is provided for this activity.
        return null;
    }
    
    @Override
    public void onGroupingOptionSelected(TopicDimension topicDimension, Order sortingOrder, ListeningGroupSortingOptions sortingOption) {
        Intent intent = new Intent(this, ListeningGroupingAndSortingOptionsActivity.class);
        // The three current choices are attached under the named extras so the options activity
        // can start with them selected.
        putExtraWithSharedMemKey(intent, "ListeningGroupingAndSortingOptionsActivity:ArgTopicDimension", topicDimension);
        putExtraWithSharedMemKey(intent, "ListeningGroupingAndSortingOptionsActivity:ArgSortingOrder", sortingOrder);
        putExtraWithSharedMemKey(intent, "ListeningGroupingAndSortingOptionsActivity:ArgSortingOption", sortingOption);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_LISTENING_GROUPING_SORTING_OPTIONS_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_LISTENING_GROUPING_SORTING_OPTIONS_ACTIVITY:
                // Only RESULT_OK applies the new choices; any other result leaves the fragment
                // unchanged.
                if (resultCode == RESULT_OK) {
                    // Each choice comes back as an int shared-memory key, read with 0 as the
                    // default, and is resolved through getSharedMemory().
                    TopicDimension topicDimension = (TopicDimension) getSharedMemory().getObject(
                            returnIntent.getIntExtra("SELECTED_TOPIC_DIMENSION", 0));

                    Order sortingOrder = (Order) getSharedMemory().getObject(
                            returnIntent.getIntExtra("SELECTED_SORTING_ORDER", 0));

                    ListeningGroupSortingOptions sortingOption = (ListeningGroupSortingOptions) getSharedMemory().getObject(
                            returnIntent.getIntExtra("SELECTED_SORTING_OPTIONS", 0));

                    // The cast relies on the pane being the ListeningTopicGroupingListFragment
                    // created in onCreatePane.
                    ListeningTopicGroupingListFragment fragment = (ListeningTopicGroupingListFragment) getFragment();
                    fragment.onTopicDimensionAndSortingOptionsChanged(topicDimension, sortingOrder, sortingOption);
                }
                break;

            default:
                // Other request codes get nothing here beyond the superclass handling above.
                break;
        }
    }

    @Override
    public void onGroupDetailClicked(GroupedTopicDTO groupedTopicDTO) {
        Intent intent = new Intent(this, ListeningGroupsDetailActivity.class);
        // The group DTO is attached with putExtraWithSharedMemKey under the name
        // ListeningGroupsDetailActivity expects.
        putExtraWithSharedMemKey(intent, "ListeningGroupsDetailActivity:LISTENING_GROUPS_TOPIC_DTO", groupedTopicDTO);
        startActivity(intent);
    }

}
