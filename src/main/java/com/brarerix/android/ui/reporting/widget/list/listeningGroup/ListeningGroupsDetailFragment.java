/*
 * Lists the listening topics that belong to one topic group and forwards a tapped topic to the
 * host through Callback. onActivityCreated finds or adds a headless RetainedFragment under the tag
 * "workerFragmentTag", gives it the GroupedTopicDTO from the retained values, registers this
 * fragment as its request callback and starts the request. The WebServiceDataListener methods
 * build a request filtered on the group's key, then either refresh the list or show an error
 * toast. loadListItemsInBackground builds rows from the response held on the RetainedFragment, so
 * that fragment is the shared state between request and list.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.GroupedTopicDTO;
import com.brarerix.android.beans.reporting.ListeningTopic;
import com.brarerix.android.beans.reporting.ListeningTopicFilterRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterResponseDTO;
import com.brarerix.android.beans.reporting.TopicDimension;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.reporting.widget.list.filter.ReportingFilterType;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListeningGroupsDetailFragment extends BaseItemListFragment implements WebServiceDataListener<ListeningTopicFilterResponseDTO> {

    /**
     * Key under which the launching screen stores the GroupedTopicDTO among the retained values;
     * onActivityCreated reads it.
     */
    public static final String ArgTopicDTO = "ListeningGroupsDetailFragment:ArgTopicDTO";

    /**
     * Static, so every instance of this fragment shares one ReportingService.
     */
    private static final ReportingService mReportingService = new ReportingService();

    /**
     * Holds the group DTO and the fetched response. It is looked up by tag, so an existing
     * instance is reused rather than a second one being added.
     */
    private RetainedFragment mRetainedFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // If a worker fragment with this tag already exists, its earlier topic DTO and data are
        // reused.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("workerFragmentTag");

        if (mRetainedFragment == null) {
            // this is the first time
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "workerFragmentTag").commit();
        }

        // The DTO is only overwritten when one was passed. Otherwise the worker keeps its earlier
        // DTO, which getFilterForRequest needs to be non-null.
        if (hasRetainedValueForKey(ListeningGroupsDetailFragment.ArgTopicDTO)) {
            GroupedTopicDTO topicDTO = (GroupedTopicDTO) getReatinedValue(ListeningGroupsDetailFragment.ArgTopicDTO);
            mRetainedFragment.setTopicDTO(topicDTO);
        }

        // The callback must be set before startRequest so the request hooks reach this instance.
        // Setting it again on each onActivityCreated points the worker at the current instance.
        mRetainedFragment.setRequestCallback(this);
        mRetainedFragment.startRequest();
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // Stays empty when no response has arrived yet or the response has no topics.
        List<TableItem> items = new ArrayList<>();

        ListeningTopicFilterResponseDTO responseDTO = mRetainedFragment.getData();
        if (responseDTO != null) {
            List<ListeningTopic> listeningTopics = responseDTO.getTopics();
            if (!CollectionUtils.isEmpty(listeningTopics)) {
                for (ListeningTopic topic : listeningTopics) {
                    String subTitle;
                    int subTitleColor;
                    // For example, an enabled topic gets the subtitle "Fetching" in the enabled
                    // colour, and a disabled one gets "Not Fetching" in the disabled colour.
                    if (topic.isEnabled()) {
                        subTitle = "Fetching";
                        subTitleColor = R.color.listening_fetching_enabled;
                    } else {
                        subTitle = "Not Fetching";
                        subTitleColor = R.color.listening_fetching_disabled;
                    }
                    // The topic is stored as the item's userInfo so onItemClicked can recover it.
                    ListTitleSubtitleItem item = new ListTitleSubtitleItem(topic.getName(), subTitle, topic);
                    item.setSubtitleColor(subTitleColor);
                    items.add(item);
                }
            }
        }

        return items;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (clickedItem instanceof ListTitleSubtitleItem) {
            ListTitleSubtitleItem item = (ListTitleSubtitleItem) clickedItem;
            // The cast holds because every ListTitleSubtitleItem in this list is built with a
            // ListeningTopic in loadListItemsInBackground.
            ListeningTopic topic = (ListeningTopic) item.getUserInfo();

            Object callback = getCallback(Callback.class);
            // When no callback is returned, the click is ignored.
            if (callback != null) {
                ((Callback) callback).onTopicClicked(topic);
            }
        }
    }

    @Override
    public void onStartRequest(NetworkListener<ListeningTopicFilterResponseDTO> listener, int requestCode, String requestTag) {
        // Marks a fetch in progress and hides the list while it runs.
        mIsFetchingData = true;
        setListShown(false);
        ListeningTopicFilterRequest topicRequest = new ListeningTopicFilterRequest();
        // No grouping is asked for; only the single topic-group filter narrows the result.
        topicRequest.setTopicGroupingField(TopicDimension.NONE);
        topicRequest.setIsNewListeningCall(true);
        topicRequest.setFilters(getFilterForRequest());

        // The listener handed in by the worker is passed in both listener positions.
        mReportingService.fetchListeningTopics(topicRequest, false, listener, listener);

    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        setListShown(true);
        // Reloading reruns loadListItemsInBackground, which now finds the new response on the
        // worker.
        refreshLoader(true);
    }

    @Override
    public void onRequestFailed(NetworkError networkError, int requestCode, String requestTag) {
        setListShown(true);
        // On failure the list is shown again with whatever items it already had, and a generic
        // error toast appears.
        ViewUtils.showErrorInToast(R.string.error_unknown, getActivity());
    }

    /**
     * Builds a map such as {"TOPIC_GROUP": {groupKey}} from the worker's DTO. The DTO must be set
     * before a request starts.
     */
    private Map<String, Set<String>> getFilterForRequest() {
        Map<String, Set<String>> filters = new HashMap<>();

        Set<String> filterValues = new HashSet<>();
        filterValues.add(mRetainedFragment.getTopicDTO().getGroupKey());

        filters.put(ReportingFilterType.TOPIC_GROUP.name(), filterValues);
        return filters;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Registers Callback so the base class can look up a host that implements it.
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }


    /*
     * Public Classes
     */

    public static class RetainedFragment extends BaseWebServiceFragment<ListeningTopicFilterResponseDTO> {
        /**
         * The group whose topics are fetched. It is set by ListeningGroupsDetailFragment before
         * each request.
         */
        private GroupedTopicDTO mTopicDTO;

        public GroupedTopicDTO getTopicDTO() {
            return mTopicDTO;
        }

        public void setTopicDTO(GroupedTopicDTO topicDTO) {
            mTopicDTO = topicDTO;
        }
    }

    /**
     * Implemented by the host so it can react when a topic row is tapped.
     */
    public interface Callback {
        void onTopicClicked(ListeningTopic topic);
    }
}
