/*
 * Lists the messages linked to one case, a page at a time. On activity creation the case id is
 * copied from shared memory into the retained work fragment if it holds none, and a first request
 * starts only when no list data exists yet. loadListData asks the case service for one page of
 * linked messages, newest first, using the page info's start and row count. After each page,
 * updatePageInfo moves the start past the messages received, so the next load continues from
 * there.
 */
package com.brarerix.android.ui.casemanagment;

import android.os.Bundle;

import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class CaseInboundMessagesListFragment extends AbstractInboundMessageListBulkActionFragment {

  /**
   * Shared-memory key whose value is read as the case id string.
   */
  public static final String ArgStream = "SMID:argStream:Stream:InboundMessagesList";

  @Override
  public void onFragmentActivityCreated(Bundle savedInstanceState) {
    super.onFragmentActivityCreated(savedInstanceState);
    String caseId = getRetainedFragment().getCaseId();
    if (caseId == null && hasRetainedValueForKey(ArgStream)) {
      String argCaseId = (String) getReatinedValue(ArgStream);
      getRetainedFragment().setCaseId(argCaseId);
    }
    // Skipping the request when data exists keeps an already loaded list from being fetched again.
    if (mWorkFragment.getListData() == null) {
      mWorkFragment.startRequest();
    }
  }

  /**
   * Every message belongs to this list, so none is filtered out.
   */
  @Override public boolean isMessageValidForCurrentStream(InboundMessage inboundMessage) {
    return true;
  }

  @Override protected CaseInboundMessagesListFragment.RetainedFragment createRetainedListFragment() {
    return new CaseInboundMessagesListFragment.RetainedFragment();
  }

  @Override protected String getWebServiceFragmentTag() {
    return "inboundMessageWebServiceFragment";
  }

  @Override protected void loadListData(PageInfo pageInfo,
      NetworkListener<List<InboundMessage>> callbackListener) {
    String caseId = getRetainedFragment().getCaseId();
    // With no case id, no request is sent and the callback listener is never called.
    if (!TextUtils.isEmpty(caseId)) {
      String sortDirection = "desc";
      // The same listener receives both success and error results.
      new UniversalCaseService().getAssociatedMessages(caseId, pageInfo.getStart(), pageInfo.getRows(),
          sortDirection, callbackListener, callbackListener);
    }
  }

  @Override protected void updatePageInfo() {
    List<InboundMessage> inboundMessages = mWorkFragment.getData();
    // An empty or null page leaves the page info unchanged.
    if (!CollectionUtils.isEmpty(inboundMessages)) {
      InboundMessage firstMessage = inboundMessages.get(0);
      InboundMessage lastMessage = inboundMessages.get(inboundMessages.size() - 1);

      PageInfo pageInfo = mWorkFragment.getPageInfo();
      PageInfo
          updatedPageInfo = PageInfoHelper.updatedPageInfoForDashboardStream(mRequestCode, pageInfo, getSortField(),
          firstMessage, lastMessage);

      // The next start is the previous start plus the count received, e.g. start 40 with 20
      // messages gives 60.
      int end = pageInfo.getStart() + inboundMessages.size();
      updatedPageInfo.setStart(end);
      updatedPageInfo.next();

      mWorkFragment.setPageInfo(updatedPageInfo);
    }
  }

  /**
   * Descending order, matching the "desc" direction sent by loadListData.
   */
  private SortField getSortField() {
    SortField sortField = new SortField();
    String sortDirection = "desc";
    sortField.setOrder(sortDirection);
    return sortField;
  }

  private CaseInboundMessagesListFragment.RetainedFragment getRetainedFragment() {
    // The cast holds because createRetainedListFragment supplies this subtype.
    return (CaseInboundMessagesListFragment.RetainedFragment) mWorkFragment;
  }

  public static class RetainedFragment extends AbstractInboundMessageListBulkActionFragment.RetainedFragment {
    private String mCaseId;

    public String getCaseId() {
      return mCaseId;
    }

    public void setCaseId(String caseId) {
      mCaseId = caseId;
    }
  }

}
