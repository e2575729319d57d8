/*
 * Shows a paged, pull-to-refresh list of cases. The stream, sender user id and list type are read
 * from retained values before the worker fragment starts. loadListData builds a filter request
 * with paging and sort order, then calls either the stream or the user search service. Results
 * become recycler rows; row clicks and workflow taps go to the host's
 * UniversalCaseSelectionListener. updatePageInfo and canLoadMoreData use the worker fragment's
 * last response to drive the next page.
 */
package com.brarerix.android.ui.casemanagment;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.casemanagment.CasePaginationInfo;
import com.brarerix.android.beans.casemanagment.UniversalCaseFilterRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseResponseList;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowAction;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaseListFragment extends ItemPullRefreshCompositeDataRecyclableFragment<UniversalCaseResponseList, UniversalCaseWithProfile> implements UniversalCaseRecyclerItem.WorkflowActionListener {

    /**
     * ArgUniversalStream and ArgsType are the keys UniversalCaseListActivity fills;
     * ArgCaseSnUserId is used only by the SNID branch.
     */
    public static String ArgUniversalStream = "SMID:argStream:Stream:UniversalCase:Fragment";
    public static String ArgCaseSnUserId = "SMID:argId:UniversalCase:Fragment";
    public static String ArgsType = "SMID:argType:UniversalCase:Stream";

    private Stream mStream;
    private String mSnUserId;
    private Type mType;

    @Override
    protected void beforeWorkerFragmentInitialized() {
        // Each field is set only when its key was retained, so absent keys leave the field null.
        if (hasRetainedValueForKey(ArgUniversalStream)) {
            mStream = (Stream) getReatinedValue(ArgUniversalStream);
        }
        if (hasRetainedValueForKey(ArgCaseSnUserId)) {
            mSnUserId = (String) getReatinedValue(ArgCaseSnUserId);
        }
        if (hasRetainedValueForKey(ArgsType)) {
            mType = (Type) getReatinedValue(ArgsType);
        }
    }

    @Override
    protected List<UniversalCaseWithProfile> getListItems(UniversalCaseResponseList result) {
        // The page's case list is taken straight from the response wrapper.
        return result.getData();
    }

    @Override
    protected List<RecyclableViewItem> getItemsForListData(List<UniversalCaseWithProfile> listData) {
        final List<RecyclableViewItem> items;
        // Both branches start a new list, so empty input gives an empty item list rather than a
        // shared one.
        if (CollectionUtils.isEmpty(listData)) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();
            UniversalCaseRecyclerItem recyclerItem;
            for (final UniversalCaseWithProfile universalCaseWithProfile : listData) {
                recyclerItem = new UniversalCaseRecyclerItem(universalCaseWithProfile);
                // Every row reports its workflow taps back to this fragment, which forwards them
                // to the host.
                recyclerItem.setWorkflowActionListener(this);
                items.add(recyclerItem);
            }
        }
        return items;
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "Tag:UniversalCaseList:WebServiceFragment";
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter() {
        return new ItemizedRecyclableAdapter(getContext());
    }

    @Override
    protected void loadListData(PageInfo pageInfo, NetworkListener<UniversalCaseResponseList> callbackListener) {
        // With no type, no service call is made and the callback listener is never invoked.
        if (mType != null) {
            UniversalCaseService universalCaseService = null;
            // Paging comes from pageInfo: rows is the page size and start is the offset advanced
            // by updatePageInfo.
            CasePaginationInfo casePaginationInfo = new CasePaginationInfo();
            casePaginationInfo.setRows(pageInfo.getRows());
            casePaginationInfo.setStart(pageInfo.getStart());
            UniversalCaseFilterRequestDTO universalCaseFilterRequestDTO = new UniversalCaseFilterRequestDTO();
            universalCaseFilterRequestDTO.setCasePaginationInfo(casePaginationInfo);
            switch (mType) {
                // SNID needs a non-empty user id and always sorts DESC, because getSortOrder(null)
                // returns DESC.
                case SNID:
                    if (!TextUtils.isEmpty(mSnUserId)) {
                        universalCaseFilterRequestDTO.setFromSnUserId(mSnUserId);
                        casePaginationInfo.setSortDirection(getSortOrder(null));
                        universalCaseService = new UniversalCaseService();
                        universalCaseService.search(universalCaseFilterRequestDTO, callbackListener, callbackListener);
                    }
                    break;
                // STREAM needs a stream and takes its sort direction from the stream's sort field.
                case STREAM:
                    if (mStream != null) {
                        casePaginationInfo.setSortDirection(getSortOrder(mStream.getSortField()));
                        String streamId = mStream.getId();
                        universalCaseService = new UniversalCaseService();
                        universalCaseService.getUniversalCaseStream(streamId, universalCaseFilterRequestDTO, callbackListener, callbackListener);
                    }
                    break;
            }
        }
    }

    /**
     * Null sort field gives DESC. Otherwise the direction's sort value is upper-cased, and an
     * empty value falls back to DESC; for example, "asc" becomes "ASC".
     */
    private String getSortOrder(SortField sortField) {
        final String sortOrder;
        if (sortField == null) {
            sortOrder = "DESC";
        } else {
            final String temp = sortField.getSortDirection().getSortValue();
            sortOrder = TextUtils.isEmpty(temp) ? "DESC" : temp.toUpperCase();
        }
        return sortOrder;
    }

    @Override
    protected void updatePageInfo(PageInfo pageInfo) {
        // The offset advances by the number of cases actually returned, not the rows requested.
        // For example, start 0 with 20 cases returned gives next start 20, and page 1 becomes page
        // 2.
        UniversalCaseResponseList newData = mWorkFragment.getData();
        int dataCount = newData.getData().size();
        int nextStart = pageInfo.getStart() + dataCount;
        pageInfo.setStart(nextStart);
        pageInfo.setPageNo(pageInfo.getPageNo() + 1);
    }

    @Override
    protected boolean canLoadMoreData() {
        UniversalCaseResponseList responseList = mWorkFragment.getData();
        // No response yet means no further pages.
        return responseList == null ? false : responseList.isHasMore();
    }

    @Override
    protected boolean isCardViewEnabled() {
        return true;
    }

    @Override
    protected boolean shouldEnablePullToRefresh() {
        return true;
    }

    /**
     * STREAM lists a stream's cases by stream id; SNID searches cases from one sender user id.
     */
    public enum Type {STREAM, SNID}

    @Override
    public void onItemClicked(RecyclableViewItem item, int position) {
        // The cast holds because getItemsForListData only builds UniversalCaseRecyclerItem rows.
        UniversalCaseRecyclerItem caseRecyclerItem = (UniversalCaseRecyclerItem) item;
        // The tapped position is stored in the worker fragment before the host opens the detail
        // screen.
        mWorkFragment.setSelectedPosition(position);
        // If the host does not implement the listener, the click only records the position.
        final UniversalCaseSelectionListener universalCaseSelectionListener = getCallback(UniversalCaseSelectionListener.class);
        if (universalCaseSelectionListener != null) {
            universalCaseSelectionListener.onCaseSelected(caseRecyclerItem.getItem());
        }
    }

    @Override
    public void onWorkflowActionListener(UniversalCaseWithProfile universalCaseWithProfile, UniversalCaseWorkflowAction workflowAction) {
        // A tap missing either the case or the action is dropped.
        if (universalCaseWithProfile == null || workflowAction == null) {
            return;
        }
        final UniversalCaseListFragment.UniversalCaseSelectionListener universalCaseSelectionListener = getCallback(UniversalCaseListFragment.UniversalCaseSelectionListener.class);
        if (universalCaseSelectionListener != null) {
            universalCaseSelectionListener.onWorkflowActionClicked(universalCaseWithProfile, workflowAction);
        }
    }

    @Override
    protected void onLoadFinished(List<RecyclableViewItem> items) {
        super.onLoadFinished(items);
        // After the base handling, an empty result switches to the empty view.
        if (CollectionUtils.isEmpty(items)) {
            this.showEmptyView(false);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Registering the listener type here lets getCallback resolve the host in onItemClicked
        // and onWorkflowActionListener.
        callbackClasses.add(UniversalCaseListFragment.UniversalCaseSelectionListener.class);
        return callbackClasses;
    }

    public void validateMessagesAndRefresh() {
        // Does nothing before the worker fragment exists.
        if (mWorkFragment != null) {
            refreshLoader();
        }
    }

    public void removeLastSelectedMessageFromList() {
        if (mWorkFragment != null) {
            final int itemPos = mWorkFragment.getLastSelectedItemPosition();
            // A negative position means no case was selected, so nothing is removed.
            if (itemPos >= 0) {
                // Hides the list while the data behind it changes.
                setListShown(false);
                final UniversalCaseRecyclerItem recyclerItem = (UniversalCaseRecyclerItem) getAdapter().getItem(itemPos);
                final UniversalCaseWithProfile universalCaseWithProfile = recyclerItem.getItem();
                // The case is flagged deleted, removed from the worker's list data, and that list
                // is written back into the stored response. Later reads of getData see the shorter
                // list.
                universalCaseWithProfile.getUniversalCase().setDeleted(true);
                List<UniversalCaseWithProfile> universalCaseWithProfileList = mWorkFragment.getListData();
                universalCaseWithProfileList.remove(universalCaseWithProfile);
                mWorkFragment.getData().setData(universalCaseWithProfileList);
            }
        }
    }

    /**
     * Implemented by UniversalCaseListActivity, which opens case details and runs workflow
     * actions.
     */
    public interface UniversalCaseSelectionListener {
        void onCaseSelected(UniversalCaseWithProfile universalCaseWithProfile);

        // handling workflow actions from other components directly with this class through this listener
        void onWorkflowActionClicked(UniversalCaseWithProfile universalCaseWithProfile, UniversalCaseWorkflowAction workflowAction);
    }
}
