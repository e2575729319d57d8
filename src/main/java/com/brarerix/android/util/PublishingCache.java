/*
 * Holds the in-progress publishing state: the chosen accounts, campaign, URL shortener, approver
 * and approval path. It also holds metadata fetched per account for LinkedIn group authors,
 * Foursquare venues, Flickr photo sets, YouTube playlists, and WordPress authors and categories.
 * The plain properties are replaced whole by their setters, and every setter stores the reference
 * it is given rather than a copy, so later changes to a passed list or map show up in the cache.
 * The per-account pairs take an account id and create their backing HashMap only on the first set;
 * until then, or when an account has no entry, their getters return null, which callers must read
 * as not cached.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishingCache {

    /**
     * The only field given a value up front. It is a LinkedHashMap so channels iterate in the
     * order they were first put, but setChannelVsAccount can still replace it with any map,
     * including null.
     */
    private Map<ChannelType, List<Long>> mChannelVsAccount = new LinkedHashMap<>();
    private List<Account> mSelectedAccounts;
    private Campaign mSelectedCampaign;
    private ClientShortUrl mSelectedUrlShortener;
    private User mSelectedApprover;
    private ApprovalPath mSelectedApprovalPath;
    private List<ApprovalPath> mApprovalPaths;
    /**
     * A whole map from account id to authors, replaced as one value by its setter instead of being
     * filled per account like the lazily created maps below.
     */
    private Map<Long, List<LinkedInGroupAuthor>> mLinkedInAccountvsAuthors;
    /**
     * Created lazily by setFoursquareVenues; each account id maps to its own String-to-String map
     * exactly as supplied.
     */
    private Map<Long, Map<String,String>> mAccountIdVsFoursquareVenues;
    private Map<Long, List<FlickrMetadata.PhotoSet>> mAccountIdVsPhotoSetIds;
    private Map<Long, List<YoutubeMetadata.YoutubePlaylist>> mAccountIdVsYoutubePlaylist;
    /**
     * Not keyed by account, so one category map is shared by every account.
     */
    private Map<String,String> mYoutubeCategory;

    private Map<Long, List<WordpressAuthor>> mAccountIdVsWordPressAuthor;
    private Map<Long, List<Category>> mAccountIdVsWordPressCategory;


    public Map<ChannelType, List<Long>> getChannelVsAccount() {
        return mChannelVsAccount;
    }

    public void setChannelVsAccount(Map<ChannelType, List<Long>> mChannelVsAccount) {
        this.mChannelVsAccount = mChannelVsAccount;
    }

    public List<Account> getSelectedAccounts() {
        return mSelectedAccounts;
    }

    public void setSelectedAccounts(List<Account> mSelectedAccounts) {
        this.mSelectedAccounts = mSelectedAccounts;
    }

    public Campaign getSelectedCampaign() {
        return mSelectedCampaign;
    }

    public void setSelectedCampaign(Campaign mSelectedCampaign) {
        this.mSelectedCampaign = mSelectedCampaign;
    }

    public ClientShortUrl getSelectedUrlShortener() {
        return mSelectedUrlShortener;
    }

    public void setSelectedUrlShortener(ClientShortUrl mSelectedUrlShortener) {
        this.mSelectedUrlShortener = mSelectedUrlShortener;
    }

    public User getSelectedApprover() {
        return mSelectedApprover;
    }

    public void setSelectedApprover(User mSelectedApprover) {
        this.mSelectedApprover = mSelectedApprover;
    }

    public ApprovalPath getSelectedApprovalPath() {
        return mSelectedApprovalPath;
    }

    public void setSelectedApprovalPath(ApprovalPath mSelectedApprovalPath) {
        this.mSelectedApprovalPath = mSelectedApprovalPath;
    }

    public List<ApprovalPath> getApprovalPaths() {
        return mApprovalPaths;
    }

    public void setApprovalPaths(List<ApprovalPath> mApprovalPaths) {
        this.mApprovalPaths = mApprovalPaths;
    }

    public Map<Long, List<LinkedInGroupAuthor>> getLinkedInAccountvsAuthors() {
        return mLinkedInAccountvsAuthors;
    }

    public void setLinkedInAccountvsAuthors(Map<Long, List<LinkedInGroupAuthor>> mLinkedInGroupAuthors) {
        this.mLinkedInAccountvsAuthors = mLinkedInGroupAuthors;
    }

    /**
     * Returns null both when no photo sets were ever stored and when this account id has none; a
     * stored null list looks the same to the caller.
     */
    public List<FlickrMetadata.PhotoSet> getFlickrPhotoSets(Long accountId) {
        return mAccountIdVsPhotoSetIds == null ? null : mAccountIdVsPhotoSetIds.get(accountId);
    }

    /**
     * Lazily creates the map on first use. put replaces any list already stored for the account,
     * so setting account 7 and then account 9 leaves two entries, while a second set for 7
     * overwrites the first. HashMap also accepts a null account id as a key.
     */
    public void setFlickrPhotoSets(Long accountId, List<FlickrMetadata.PhotoSet> photoSets) {
        if (mAccountIdVsPhotoSetIds == null) {
            mAccountIdVsPhotoSetIds = new HashMap<>();
        }
        mAccountIdVsPhotoSetIds.put(accountId, photoSets);
    }

    public Map<String, String> getYoutubeCategory() {
        return mYoutubeCategory;
    }

    public void setYoutubeCategory(Map<String, String> mYoutubeCategory) {
        this.mYoutubeCategory = mYoutubeCategory;
    }

    /**
     * Same null rules as getFlickrPhotoSets: having no map yet and having no entry for the account
     * both give null.
     */
    public List<YoutubeMetadata.YoutubePlaylist> getYoutubePlaylist(Long accountId) {
        return mAccountIdVsYoutubePlaylist == null ? null : mAccountIdVsYoutubePlaylist.get(accountId);
    }

    /**
     * Follows the lazy create-then-put pattern of setFlickrPhotoSets; a later call for the same
     * account replaces its playlist list.
     */
    public void setYoutubePlaylist(Long accountId, List<YoutubeMetadata.YoutubePlaylist> mYoutubePlaylist) {
        if (mAccountIdVsYoutubePlaylist == null) {
            mAccountIdVsYoutubePlaylist = new HashMap<>();
        }
        mAccountIdVsYoutubePlaylist.put(accountId, mYoutubePlaylist);
    }

    public Map<String, String> getFoursquareVenues(Long accountId) {
        return mAccountIdVsFoursquareVenues == null ? null : mAccountIdVsFoursquareVenues.get(accountId);
    }

    /**
     * Stores the supplied venue map as is for the account, replacing any earlier one.
     */
    public void setFoursquareVenues(Long accountId, Map<String, String> foursquareVenues) {
        if (mAccountIdVsFoursquareVenues == null) {
            mAccountIdVsFoursquareVenues = new HashMap<>();
        }
        mAccountIdVsFoursquareVenues.put(accountId, foursquareVenues);
    }

    public List<WordpressAuthor> getWordPressAuthors(Long accountId) {
        return mAccountIdVsWordPressAuthor == null ? null : mAccountIdVsWordPressAuthor.get(accountId);
    }

    /**
     * Same lazy pattern; storing authors for one account never touches another account's entry.
     */
    public void setWordPressAuthors(Long accountId, List<WordpressAuthor> wordPressAuthors) {
        if (mAccountIdVsWordPressAuthor == null) {
            mAccountIdVsWordPressAuthor = new HashMap<>();
        }
        mAccountIdVsWordPressAuthor.put(accountId, wordPressAuthors);
    }

    public List<Category> getWordPressCategories(Long accountId) {
        return mAccountIdVsWordPressCategory == null ? null : mAccountIdVsWordPressCategory.get(accountId);
    }

    /**
     * Replaces the stored category list for this account; the map is created on the first call.
     */
    public void setWordPressCategories(Long accountId, List<Category> wordPressAuthors) {
        if (mAccountIdVsWordPressCategory == null) {
            mAccountIdVsWordPressCategory = new HashMap<>();
        }
        mAccountIdVsWordPressCategory.put(accountId, wordPressAuthors);
    }

}
