/*
 * Static write-through access to the publishing cache held by LocalStore. Each getter fetches the
 * cache and delegates, returning whatever the cache returns, including null for accounts with
 * nothing stored. Each setter first updates the cache and then calls savePublishingCache, so every
 * change is persisted at once, and a getter call never writes. Only the per-account metadata,
 * YouTube categories and LinkedIn authors are reachable here; the cache's selection fields have no
 * methods in this class.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;

import java.util.List;
import java.util.Map;

public class PublishingCacheUtil {

    public static List<FlickrMetadata.PhotoSet> getFlickrPhotoSets(Long accountId) {
        return getPublishingCache().getFlickrPhotoSets(accountId);
    }

    /**
     * One call stores photo sets for one account and then writes the whole cache back once.
     */
    public static void setFlickrPhotoSets(Long accountIds, List<FlickrMetadata.PhotoSet> photoSets) {
        getPublishingCache().setFlickrPhotoSets(accountIds, photoSets);
        savePublishingCache();
    }

    public static Map<String, String> getYoutubeCategory() {
        return getPublishingCache().getYoutubeCategory();
    }

    public static void setYoutubeCategory(Map<String, String> youtubeCategory) {
        getPublishingCache().setYoutubeCategory(youtubeCategory);
        savePublishingCache();
    }

    public static List<YoutubeMetadata.YoutubePlaylist> getYoutubePlayList(Long accountId) {
        return getPublishingCache().getYoutubePlaylist(accountId);
    }

    public static void setYoutubePlayList(Long accountId, List<YoutubeMetadata.YoutubePlaylist> youtubePlayList) {
        getPublishingCache().setYoutubePlaylist(accountId, youtubePlayList);
        savePublishingCache();
    }

    public static void setWordPressAuthors(Long accountId, List<WordpressAuthor> wordpressAuthors) {
        getPublishingCache().setWordPressAuthors(accountId, wordpressAuthors);
        savePublishingCache();
    }

    public static List<WordpressAuthor> getWordpressAuthors(Long accountId) {
        return getPublishingCache().getWordPressAuthors(accountId);
    }

    public static void setWordPressCategories(Long accountId, List<Category> wordpressCategories) {
        getPublishingCache().setWordPressCategories(accountId, wordpressCategories);
        savePublishingCache();
    }

    public static List<Category> getWordpressCategories(Long accountId) {
        return getPublishingCache().getWordPressCategories(accountId);
    }

    public static Map<String, String> getFoursquareVenues(Long accountId) {
        return getPublishingCache().getFoursquareVenues(accountId);
    }

    public static void setFoursquareVenues(Long accountId, Map<String, String> foursquareVenues) {
        getPublishingCache().setFoursquareVenues(accountId, foursquareVenues);
        savePublishingCache();
    }

    public static Map<Long, List<LinkedInGroupAuthor>> getLinkedInAccountvsAuthors() {
        return getPublishingCache().getLinkedInAccountvsAuthors();
    }

    /**
     * Replaces the whole account-to-authors map rather than merging, so any account missing from
     * the new map loses its authors.
     */
    public static void setLinkedInAccountvsAuthors(Map<Long, List<LinkedInGroupAuthor>> linkedInGroupAuthors) {
        getPublishingCache().setLinkedInAccountvsAuthors(linkedInGroupAuthors);
        savePublishingCache();
    }

    /**
     * Looked up on every call rather than held in a field, so both the update and the save in a
     * setter go through LocalStore.
     */
    private static PublishingCache getPublishingCache() {
        return LocalStore.getPublishingCache();
    }

    /**
     * Fetches the cache again instead of receiving it as an argument. The setters therefore depend
     * on LocalStore handing back the same instance they just changed; otherwise the saved object
     * would lack the update.
     */
    private static void savePublishingCache() {
        LocalStore.savePublishingCache(getPublishingCache());
    }
}
