/*
 * Shows one account's YouTube playlists as a single-choice list and writes the chosen playlist id
 * into a shared YoutubeMetadata object. The account id and the metadata come from values retained
 * under ArgAccountId and ArgYoutubeMetadata. Playlists are read from PublishingCacheUtil. A
 * network request is made only when that cache has nothing for the account, and its result is
 * written back to the cache when the request finishes. List rows are rebuilt from the cache, and
 * each click updates the metadata.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.youtube;

import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata.YoutubePlaylist;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.activity.AbstractItemListSelectionWithRetainedFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.List;

public class YoutubePlayListFragment extends AbstractItemListSelectionWithRetainedFragment<List<YoutubePlaylist>> {

    public static final String ArgYoutubeMetadata = "ArgYoutubeMetadata";
    public static final String ArgAccountId = "ArgAccountId";
    private Long mAccountId;
    private YoutubeMetadata mYoutubeMetadata;

    @Override
    protected String getWebServiceFragmentTag() {
        return YoutubePlayListFragment.class.getName() + ":webserviceFragment";
    }

    /**
     * The listData argument is ignored. Rows come from the cache that onRequestFinished fills, so
     * the list shows whatever the cache holds for this account.
     */
    @Override
    protected List<TableItem> getItemsForListData(List<YoutubePlaylist> listData) {
        return constructItems();
    }

    @Override
    protected void onStartRequest(NetworkListener<List<YoutubePlaylist>> callbackListener) {
        // A null or empty cached list triggers the fetch, and the same listener is passed for both
        // callback slots of getYoutubePlayList. A non-empty cache starts no request here.
        List<YoutubePlaylist> youtubePlayList = PublishingCacheUtil.getYoutubePlayList(getAccountId());
        if (youtubePlayList == null || youtubePlayList.size() == 0)
            new PublishingService().getYoutubePlayList(getAccountId(), callbackListener, callbackListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        super.onRequestFinished(requestCode, requestTag);
        // Stores the fetched playlists under the account id, so later onStartRequest calls skip
        // the network and constructItems can read them.
        PublishingCacheUtil.setYoutubePlayList(getAccountId(), mWorkFragment.getData());
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return false;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        super.onItemClicked(clickedItem, position);
        // Rows made by constructItems carry the playlist id as user info, which is read back here.
        // A click that leaves the row unselected clears the stored id to null.
        SelectableItem item = (SelectableItem) clickedItem;
        if (item.isSelected())
            getYoutubeMetadata().setPlaylistId((String) item.getUserInfo());
        else
            getYoutubeMetadata().setPlaylistId(null);
    }

    private List<TableItem> constructItems() {
        final List<TableItem> items = new ArrayList<TableItem>();
        final List<YoutubePlaylist> youtubePlayList = PublishingCacheUtil.getYoutubePlayList(getAccountId());
        if (youtubePlayList != null) {
            // Marks the row whose id equals the stored playlist id. For example, a stored "p2"
            // with playlists p1 and p2 selects only the second row, and a null stored id selects
            // none. The selected row is also kept in the inherited mLastSelectedItem.
            String playlistId = getYoutubeMetadata().getPlaylistId();
            for (YoutubePlaylist youtubePlaylist : youtubePlayList) {
                boolean selected = false;
                if (playlistId != null && youtubePlaylist.getPlaylistId().equals(playlistId))
                    selected = true;
                ListTextSelectionItem item = ListTextSelectionItem.getItem(youtubePlaylist.getPlaylistName(), selected, youtubePlaylist.getPlaylistId());
                if (selected)
                    mLastSelectedItem = item;
                items.add(item);
            }

        }
        return items;
    }

    private YoutubeMetadata getYoutubeMetadata() {
        // Looked up from the retained values only until found, then served from the field.
        if (mYoutubeMetadata == null && hasRetainedValueForKey(ArgYoutubeMetadata))
            mYoutubeMetadata = (YoutubeMetadata) getReatinedValue(ArgYoutubeMetadata);
        return mYoutubeMetadata;
    }

    private Long getAccountId() {
        // Unlike the metadata, this is re-read from the retained values on every call while the
        // key exists. Otherwise the last field value, possibly null, is returned.
        if (hasRetainedValueForKey(ArgAccountId))
            mAccountId = (Long) getReatinedValue(ArgAccountId);
        return mAccountId;
    }

}
