/*
 * Shows the YouTube options list (category, privacy, playlist, position, tags), each row with a
 * subtitle for its current value, and edits the shared YouTube metadata. The metadata and account
 * ids come from retained values in onActivityCreated. Each time the fragment resumes, the rows are
 * rebuilt through the loader. Privacy and position are picked in a list dialog that reports back
 * to onDialogListSelectionChanged. Category, playlist and tags are handed to the host through
 * Callback, which opens a separate screen. Category names and playlist names are resolved from
 * PublishingCacheUtil. If the category cache is empty when the fragment starts, the categories are
 * fetched from PublishingService.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.youtube;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YoutubeAdditionalInfoFragment extends BaseItemSelectionFragment implements ListSelectDialogFragment.Callbacks {

    public static final String ArgYoutubeMetadata = "ArgYoutubeMetadata";
    public static final String ArgSelectedAccountIds = "ArgSelectedAccountIds";

    public static interface Callback {
        public void onCategoryOptionClicked(Bundle args);
        public void onPlayListOptionClicked(Bundle args);
        public void onTagsOptionClicked(Bundle args);
    }

    /**
     * Declaration order sets the order of the rows, and each title is the row's display text.
     */
    private static enum AdditionalInfoOptions {
        CATEGORY("Category"),
        PRIVACY("Privacy"),
        PLAYLIST("Playlist"),
        POSITION("Position"),
        TAGS("Tags");

        private String mTitle;

        private AdditionalInfoOptions(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    private YoutubeMetadata mYoutubeMetadata;
    private List<Long> mSelectedAccountIds;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is read only if a value was retained under it, so a missing key leaves the
        // field null, and later calls that dereference it would fail.
        if (hasRetainedValueForKey(ArgYoutubeMetadata)) {
            mYoutubeMetadata = (YoutubeMetadata) getReatinedValue(ArgYoutubeMetadata);
        }
        if (hasRetainedValueForKey(ArgSelectedAccountIds)) {
            mSelectedAccountIds = (List<Long>) getReatinedValue(ArgSelectedAccountIds);
        }
        // Categories are fetched only when the cache is null or empty, so a filled cache is reused
        // across screens.
        Map<String, String> youtubeCategory = PublishingCacheUtil.getYoutubeCategory();
        if (youtubeCategory == null || youtubeCategory.size() == 0) {
            fetchCategory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setActivityTitle(R.string.options);
        // Hiding the list and refreshing the loader rebuilds every row, so subtitles reflect edits
        // made in sub-screens after the user returns here.
        setListShown(false);
        refreshLoader(true);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return constructItems();
    }

    /**
     * With one account and a playlist whose name resolves from the cache, all five rows are built
     * in enum order. With one account and no resolvable playlist name, POSITION is dropped and
     * four rows remain. With two accounts, only CATEGORY, PRIVACY and TAGS are built.
     */
    private List<TableItem> constructItems() {
        List<TableItem> items = new ArrayList<>();
        for(AdditionalInfoOptions option : AdditionalInfoOptions.values()) {
            switch (option) {
                case CATEGORY:
                case PRIVACY:
                case TAGS:
                    String title = option.getTitle();
                    String subtitle = getSubtitle(option);
                    ListTitleSubtitleItem categoryItem = new ListTitleSubtitleItem(title, subtitle, option);
                    items.add(categoryItem);
                    break;
                case POSITION:
                    // Position is only offered once a playlist has been chosen for a single account
                    String playListSubtitle = getSubtitle(AdditionalInfoOptions.PLAYLIST);
                    // The check uses the resolved playlist name, not the id, so a chosen playlist
                    // id that is absent from the cached playlists also hides this row.
                    if (getSelectedPublishingAccountIds().size() == 1 && !TextUtils.isEmpty(playListSubtitle)) {
                        String titlePosition = option.getTitle();
                        String subtitlePosition = getSubtitle(option);
                        ListTitleSubtitleItem positionItem = new ListTitleSubtitleItem(titlePosition, subtitlePosition, option);
                        items.add(positionItem);
                    }
                    break;
                case PLAYLIST:
                    // The playlist row needs exactly one account, because playlists are looked up
                    // for the first account id only.
                    if (getSelectedPublishingAccountIds().size() == 1) {
                        String playlistTitle = option.getTitle();
                        String playlistSubtitle = getSubtitle(option);
                        ListTitleSubtitleItem playlistItem = new ListTitleSubtitleItem(playlistTitle, playlistSubtitle, option);
                        items.add(playlistItem);
                    }
                    break;
            }
        }
        return items;
    }

    /**
     * Returns null when no value is set or it cannot be resolved, and null for a null option.
     */
    private String getSubtitle(AdditionalInfoOptions option) {
        String subtitle = null;
        if (option != null) {
            switch (option) {
                case CATEGORY:
                    subtitle = getSelectedCategory();
                    break;
                case PRIVACY:
                    subtitle = getSelectedPrivacyOption();
                    break;
                case PLAYLIST:
                    subtitle = getSelectedPlayListsOption();
                    break;
                case POSITION:
                    subtitle = getSelectedPositionOption();
                    break;
                case TAGS:
                    subtitle = getSelectedTags();
                    break;
            }
        }
        return subtitle;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        super.onItemClicked(clickedItem, position);
        // The casts rely on constructItems building every row as a ListTitleSubtitleItem with its
        // enum constant as user info.
        ListTitleSubtitleItem item = (ListTitleSubtitleItem) clickedItem;
        AdditionalInfoOptions option = (AdditionalInfoOptions) item.getUserInfo();
        switch (option) {
            case CATEGORY:
                onCategorySelected();
                break;
            case PRIVACY:
                onPrivacySelected();
                break;
            case PLAYLIST:
                onPlayListSelected();
                break;
            case POSITION:
                onPositionSelected();
                break;
            case TAGS:
                onTagsSelected();
                break;
        }
    }

    @Override
    public void onDialogListSelectionChanged(ListSelectDialogFragment dialogFragment, List<String> selectedValues) {
        // The dialog's user info is the enum constant passed to showListSelection, and it routes
        // the choice to the matching field; other options are ignored.
        AdditionalInfoOptions option = (AdditionalInfoOptions) dialogFragment.getUserInfo();
        if (option != null) {
            switch (option) {
                case PRIVACY:
                    // Only the first selected value is used, and an empty list would throw here.
                    getYoutubeMetadata().setSelectedVisibility(selectedValues.get(0));
                    break;
                case POSITION:
                    getYoutubeMetadata().setCurrentPosition(selectedValues.get(0));
                    break;
            }
        }
        // Rebuilds the rows so the new privacy or position value appears as the subtitle.
        setListShown(false);
        refreshLoader(true);
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the metadata's tags with the given set and reloads the rows.
     */
    public void onActionDoneClicked(Set<String> inputValues) {
        getYoutubeMetadata().setTags(inputValues);
        setListShown(false);
        refreshLoader(true);
    }

    // Util methods

    private void onCategorySelected() {
        Bundle args = new Bundle();
        // Values travel as shared-memory references: setObject returns an integer key that is put
        // in the Bundle.
        args.putInt(YoutubeCategoryFragment.ArgYoutubeMetadata, getSharedMemory().setObject(getYoutubeMetadata()));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        // getCallback may return null, and then the click has no effect.
        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onCategoryOptionClicked(args);
        }
    }

    private void onPrivacySelected() {
        // The current visibility's enum name is preselected when one is set; otherwise the dialog
        // opens with nothing selected.
        List<String> visibilityOptions = getYoutubeMetadata().getListOfVisibilityOptions();
        List<String> selectedVisibilityOption = new ArrayList<>();
        YoutubeMetadata.Visibility visibility = getYoutubeMetadata().getVisibility();
        if (visibility != null) {
            selectedVisibilityOption.add(visibility.name());
        }
        FragmentUtils.showListSelection((BaseActivity) getActivity(), AdditionalInfoOptions.PRIVACY.name(), visibilityOptions, selectedVisibilityOption,
                false, AdditionalInfoOptions.PRIVACY, null, this);
    }

    private void onPlayListSelected() {
        Bundle args = new Bundle();
        args.putInt("ArgYoutubeMetadata", getSharedMemory().setObject(getYoutubeMetadata()));
        // The first account id is used; this is only reachable with exactly one account, since the
        // PLAYLIST row is built only in that case.
        args.putInt("ArgAccountId", getSharedMemory().setObject(getSelectedPublishingAccountIds().get(0)));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onPlayListOptionClicked(args);
        }
    }

    private void onPositionSelected() {
        // Reads the field directly; it is the same object that getYoutubeMetadata returns.
        List<String> positionOptions = mYoutubeMetadata.getListOfAllPositionOptions();
        String currentPosition = mYoutubeMetadata.getCurrentPosition();
        List<String> selectedPositions = new ArrayList<>();
        if(currentPosition != null) {
            selectedPositions.add(currentPosition);
        }
        FragmentUtils.showListSelection((BaseActivity) getActivity(), AdditionalInfoOptions.POSITION.name(), positionOptions, selectedPositions,
                false, AdditionalInfoOptions.POSITION, null, this);
    }

    private void onTagsSelected() {
        Set<String> youtubeTags = getYoutubeMetadata().getTags();
        // The tags are copied into a new set so the input screen does not edit the metadata's set
        // directly. getTags must not return null here, since HashSet's copy constructor throws on
        // null.
        Set<String> tags = new HashSet<>(youtubeTags);
        Bundle args = new Bundle();
        args.putInt("ArgInitialValues", getSharedMemory().setObject(tags));
        // These bound the tag length given to the text-input screen: at least 2 and at most 30
        // characters.
        args.putInt("ArgMinCharacterLength", getSharedMemory().setObject(2));
        args.putInt("ArgMaxCharacterLength", getSharedMemory().setObject(30));
        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onTagsOptionClicked(args);
        }
    }

    private YoutubeMetadata getYoutubeMetadata() {
        return mYoutubeMetadata;
    }

    /**
     * Categories are fetched only for a single selected account. With several accounts the cache
     * stays empty and the category subtitle stays null.
     */
    private void fetchCategory() {
        List<Long> selectedPublishingAccountIds = getSelectedPublishingAccountIds();

        if (selectedPublishingAccountIds.size() == 1) {
            PublishingService service = new PublishingService();
            SuccessListener<Map<String, String>> successListener = new SuccessListener<Map<String, String>>() {
                @Override
                public void onResponse(Map<String, String> response) {
                    // The response is only cached. The list is not refreshed here, so the names
                    // appear on the next rebuild, for example on resume.
                    PublishingCacheUtil.setYoutubeCategory(response);
                }
            };
            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onErrorResponse(NetworkError error) {
                    System.out.println();
                }
            };
            service.getYoutubeCategory(selectedPublishingAccountIds.get(0), successListener, errorListener);
        }
    }

    private List<Long> getSelectedPublishingAccountIds() {
        return mSelectedAccountIds;
    }

    /**
     * Maps the stored category id to its display name through the cache. With cache {"1" ->
     * "Music"} and id "1", the result is "Music". An unknown id, a null id or a missing cache
     * gives null.
     */
    private String getSelectedCategory() {
        Map<String, String> youtubeCategory = PublishingCacheUtil.getYoutubeCategory();
        if (youtubeCategory != null) {
            String categoryId = getYoutubeMetadata().getCategory();
            if (categoryId != null && youtubeCategory.containsKey(categoryId)) {
                return youtubeCategory.get(categoryId);
            }
        }
        return null;
    }

    private String getSelectedPrivacyOption() {
        YoutubeMetadata.Visibility visibility = getYoutubeMetadata().getVisibility();
        return visibility == null ? null : visibility.name();
    }

    private String getSelectedPlayListsOption() {
        String playListId = getYoutubeMetadata().getPlaylistId();
        if (playListId == null) {
            return null;
        }
        // This linear scan returns the name of the first cached playlist whose id matches, and
        // returns null if the cache holds no playlists for the account or none matches.
        List<YoutubeMetadata.YoutubePlaylist> youtubePlayList = PublishingCacheUtil.getYoutubePlayList(getSelectedPublishingAccountIds().get(0));
        if (youtubePlayList != null) {
            for(YoutubeMetadata.YoutubePlaylist playList : youtubePlayList) {
                if (playList.getPlaylistId().equals(playListId)) {
                    return playList.getPlaylistName();
                }
            }
        }
        return null;
    }

    private String getSelectedPositionOption() {
        YoutubeMetadata.PlaylistPosition playlistPosition = getYoutubeMetadata().getPlaylistPosition();
        return playlistPosition == null ? null : playlistPosition.name();
    }

    /**
     * An empty or null set gives no subtitle; otherwise the tags are joined with "," as the
     * delimiter.
     */
    private String getSelectedTags() {
        Set<String> tags = getYoutubeMetadata().getTags();
        if (tags == null || tags.size() == 0) {
            return null;
        } else {
            return TextUtils.delimiterSeparatedString(new ArrayList(tags), ",");
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callback.class);
        return classes;
    }
}
