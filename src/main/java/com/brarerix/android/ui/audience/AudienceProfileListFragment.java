/*
 * A searchable list of audience profiles that the service finds by name. A search starts from the
 * search box or the Done button, stores the query, and asks the retained worker to run a request.
 * The worker calls onStartRequest, and the response is turned into rows by getItemsForListData.
 * Two panels swap visibility: an empty-state group before any search and the list container after
 * it. The fragment is retained, so isListShown and the adapter survive view recreation. Tapping a
 * row opens the profile detail screen.
 */
package com.brarerix.android.ui.audience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.brarerix.android.R;
import com.brarerix.android.api.services.AudienceProfileService;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;
import com.brarerix.android.ui.common.view.item.ListImageTitleSubtitleItem;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The AudienceProfileListFragment contains a searchable list of {@link com.brarerix.android.beans.profile.AudienceProfile}.
 */
public class AudienceProfileListFragment extends AbstractItemListSearchWithRetainedFragment<AudienceProfile> implements View.OnClickListener  {

    private ViewGroup mInitialViewGroup;
    private ViewGroup mListContainer;
    /**
     * Turns true once any request finishes and is never reset here; because the instance is
     * retained, onViewCreated uses it to pick which panel a recreated view shows.
     */
    private boolean isListShown = false;

    @Override
    protected void searchItems(String query) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mInitialViewGroup = (ViewGroup) view.findViewById(R.id.audience_frame);
        mListContainer = (ViewGroup) view.findViewById(R.id.list_container);
        // Inflated with no parent and attached by hand, so the layout from getContentViewResId
        // must contain audience_frame; otherwise findViewById returns null and addView throws.
        View child = inflater.inflate(R.layout.audience_empty_view, null, false);
        mInitialViewGroup.addView(child);
        // Retaining the instance keeps isListShown, the adapter and the search state across
        // configuration changes; only the views are rebuilt.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the panel that matched the state before the view was recreated.
        if (!isListShown){
            mListContainer.setVisibility(View.GONE);
            mInitialViewGroup.setVisibility(View.VISIBLE);
        } else {
            mListContainer.setVisibility(View.VISIBLE);
            mInitialViewGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Switches to the list panel before fetching, so the loading state shows in place of the
        // empty view.
        mInitialViewGroup.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        setSearchText(query);
        fetchAudience();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // The search item is always visible here, and tapping it calls this fragment's
            // onClick, which does nothing.
            mSearchMenuItem.setVisible(true);
            mSearchView.setOnSearchClickListener(this);
    }

    @Override
    protected void initializeItemizedArrayAdapter(int itemResource) {
        // Reuses a retained adapter, so a recreated view keeps the rows it already built.
        if (mListAdapter == null) {
            mListAdapter = new AudienceItemizedArrayAdapter(getActivity(), itemResource);
        }
        setListAdapter(mListAdapter);
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.audience_initial_view;
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return AudienceProfileListFragment.class.getName() + ":webservice";
    }

    class AudienceItemizedArrayAdapter extends ItemizedArrayAdapter {
        public AudienceItemizedArrayAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }

    @Override
    protected List<TableItem> getItemsForListData(List<AudienceProfile> data) {
        return constructItems(data);
    }

    @Override
    protected void onStartRequest(NetworkListener<List<AudienceProfile>> networkListener) {
        String query = getSearchText();
        // An empty query starts no request; it finishes at once with no profiles, so that the
        // retained worker does not stay loading and drop the search that follows.
        if (!TextUtils.isEmpty(query)) {
            AudienceProfileService audienceProfileService = new AudienceProfileService();
            audienceProfileService.getAudienceProfiles(query,networkListener, networkListener);
        } else {
            networkListener.onResponse(null);
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String responseTag) {
        super.onRequestFinished(requestCode, responseTag);
        // This also runs for an empty query that finished at once, so isListShown turns true even
        // when no results came back.
        isListShown = true;
        ViewUtils.hideKeyboardFromView(getActivity());
    }

    @Override
    protected void onItemClicked(TableItem item, int position) {
        // The cast holds because constructItems builds only ListImageTitleSubtitleItem rows, each
        // carrying its AudienceProfile as user info.
        final ListImageTitleSubtitleItem audienceItem = (ListImageTitleSubtitleItem) item;
        AudienceProfile audienceProfile = (AudienceProfile) audienceItem.getUserInfo();
        Intent intent = new Intent(getActivity(), InboundProfileDetailActivity.class);
        Bundle arguments = new Bundle();
        // The profile goes to the detail activity through shared memory, and the intent carries
        // only the returned key.
        arguments.putInt("SMID:argAudienceProfile:Profile:Activity", getSharedMemory().setObject(audienceProfile));
        intent.putExtras(arguments);
        startActivity(intent);
    }

    @Override
    protected void onListDataShown(boolean isCacheData) {}

    @Override
    protected void onActionBarItemDoneClicked() {
        super.onActionBarItemDoneClicked();
        CharSequence query = mSearchView.getQuery();

        // An empty query puts the screen back in its empty state; any other query acts like a
        // submit.
        if (TextUtils.isEmpty(query)) {
            mInitialViewGroup.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
            MenuItemCompat.collapseActionView(mSearchMenuItem);
            clearList();
        } else {
            mInitialViewGroup.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
            setSearchText(query.toString());
            fetchAudience();
        }
    }

    private void fetchAudience() {
        // Shows the loading state and hides the keyboard before the worker calls onStartRequest.
        setListShown(false);
        ViewUtils.hideKeyboardFromView(getActivity(), mSearchView);
        mWorkFragment.startRequest();
    }

    /**
     * Builds one row per profile from its first social profile only, and skips profiles that have
     * none. For example, three profiles, one without social profiles, give two rows. A null or
     * empty input gives an empty list.
     */
    private List<TableItem> constructItems(List<AudienceProfile> audienceProfiles) {
        List<TableItem> tableItems = new ArrayList<TableItem>();
        if (!CollectionUtils.isEmpty(audienceProfiles)) {

            for (AudienceProfile audienceProfile : audienceProfiles) {
                List<SocialProfile> socialProfiles = audienceProfile.getSocialProfiles();
                if (!CollectionUtils.isEmpty(socialProfiles)) {
                    SocialProfile socialProfile = socialProfiles.get(0);
                    // The row shows the name as its title and the type as its subtitle, loads the
                    // image from the URL, and keeps the whole AudienceProfile for onItemClicked.
                    ListImageTitleSubtitleItem audienceItem = new ListImageTitleSubtitleItem(socialProfile.getName(), socialProfile.getType(), socialProfile.getProfileImageUrl(), audienceProfile);
                    tableItems.add(audienceItem);
                }
            }
        }
        return tableItems;
    }

    @Override
    public void onClick(View v) {}

	@Override
	protected void adjustUIForActionBarOverlay() {
		super.adjustUIForActionBarOverlay();
	}
}
