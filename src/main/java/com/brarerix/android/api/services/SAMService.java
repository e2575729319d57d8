/*
 * Wraps the calls about social media assets: uploading images and videos; saving, searching,
 * fetching, updating, deleting and locking assets; reading and posting their comments; listing
 * related posts; and reading or applying macros. Each method gets a typed request from the
 * inherited mRequestBuilder, tags it and enqueues it through addToRequestQueue. Replies reach the
 * caller only through the supplied listeners. The public constants hold the same strings the
 * methods use as tags. The two uploads build multipart requests and pass an extra value to
 * addToRequestQueue, while every other method uses the two-argument form.
 */
package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.SocialAssetSearchResponseDTO;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.api.request.MultiPartRequest;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.SocialAssetSearchRequest;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SAMService extends WebService {

    /**
     * Each constant below equals the tag string hard-coded in its matching method, for example
     * UPLOAD_IMAGE in uploadImage and GET_MACROS in getSAMMacros. Changing one without the other
     * breaks that match.
     */
    public static final String UPLOAD_IMAGE = "uploadImage";
    public static final String UPLOAD_VIDEO = "uploadVideo";
    public static final String SAVE_ASSET = "saveAsset";
    public static final String SEARCH_ASSET = "searchAsset";
    public static final String DELETE_ASSET = "deleteAsset";
    public static final String GET_COMMENTS = "getComments";
    public static final String POST_COMMENTS = "postComments";
    public static final String GET_POSTS = "getPosts";
    public static final String UPDATE_ASSET = "updateAsset";
    public static final String GET_MACROS = "getMacros";
    public static final String APPLY_ASSET_MACRO = "applyAssetMacro";
    public static final String FETCH_ASSET = "fetchAsset";
    public static final String LOCK_UNLOCK_ASSET = "lockUnlockAsset";


    /**
     * A new value from Utilities.getUniqueString is taken on every call and passed to the builder
     * along with the file.
     */
    public void uploadImage(File file, SuccessListener<AbstractUploadedContent> listener, ErrorListener errorListener) {
        String uniqueString = Utilities.getUniqueString();
        MultiPartRequest<AbstractUploadedContent> request = mRequestBuilder.uploadSAMImage(file, uniqueString, listener, errorListener);
        String tag = "uploadImage";
        request.setTag(tag);
        // This method passes 60000 and uploadVideo passes 100000, whereas the non-upload methods
        // use the two-argument addToRequestQueue.
        addToRequestQueue(request, tag, 60000);
    }

    /**
     * This takes a path rather than a File. new File does not check that the path exists, so this
     * method does not fail for a missing file, but a null path throws NullPointerException here.
     */
    public void uploadVideo(String fileUrl, SuccessListener<AbstractUploadedContent> listener, ErrorListener errorListener) {
        String uniqueString = Utilities.getUniqueString();
        File file = new File(fileUrl);
        MultiPartRequest<AbstractUploadedContent> request = mRequestBuilder.uploadSAMVideo(file, uniqueString, listener, errorListener);
        String tag = "uploadVideo";
        request.setTag(tag);
        addToRequestQueue(request, tag, 100000);
    }

    /**
     * The saved asset comes back inside a collection rather than as a single object.
     */
    public void save(SocialMediaAsset socialMediaAssetDTO, SuccessListener<Collection<SocialMediaAsset>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Collection<SocialMediaAsset>> request = mRequestBuilder.saveAsset(socialMediaAssetDTO, listener,
                errorListener);
        String tag = "saveAsset";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * This uses a plain BaseRequest rather than one with a response processor, unlike save and
     * getComments.
     */
    public void search(SocialAssetSearchRequest requestDTO, SuccessListener<SocialAssetSearchResponseDTO> listener, ErrorListener errorListener) {
        BaseRequest<SocialAssetSearchResponseDTO> request = mRequestBuilder.searchAsset(requestDTO, listener, errorListener);
        String tag = "searchAsset";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * The caller supplies the full delete URL, and the listener receives a Boolean.
     */
    public void delete(String deleteAssetUrl, SuccessListener<Boolean> listener, ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.deleteAsset(deleteAssetUrl, listener, errorListener);
        String tag = "deleteAsset";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * The caller gives commentsEndPoint directly; it is not built from an asset id here.
     */
    public void getComments(String commentsEndPoint, SuccessListener<List<Comment>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Comment>> request = mRequestBuilder.getCommentsRelatedToAssets(commentsEndPoint, listener,
                errorListener);
        String tag = "getComments";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * Both the comment text and its endpoint are forwarded, and the listener receives a Comment
     * from the reply.
     */
    public void postComments(String commentEndPoint, String comment, SuccessListener<Comment> listener, ErrorListener errorListener) {
        BaseRequest<Comment> request = mRequestBuilder.postCommentsRelatedToAssets(commentEndPoint, comment, listener, errorListener);
        String tag = "postComments";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * start, rows and sortOn go to the builder unchanged, so paging and sorting are decided there.
     */
    public void getPosts(String endPoint, int start, int rows, String sortOn, SuccessListener<List<BaseOutboundMessage>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getPostsRelatedToAssets(endPoint, start, rows,
                sortOn, listener, errorListener);
        String tag = "getPosts";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * Both the URL and the asset are forwarded, and the listener receives a SocialMediaAsset from
     * the reply.
     */
    public void updateAsset(String updateUrlRequest, SocialMediaAsset assetForUpdate, SuccessListener<SocialMediaAsset> listener, ErrorListener errorListener) {
        BaseRequest<SocialMediaAsset> request = mRequestBuilder.updateAsset(updateUrlRequest, assetForUpdate, listener, errorListener);
        String tag = "updateAsset";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * One method serves both actions, with the lock flag passed to the builder to pick between
     * them. The listener receives the raw NetworkResponse, not a parsed object.
     */
    public void lockUnlockAsset(String assetId, boolean lock, SuccessListener<NetworkResponse> listener, ErrorListener errorListener) {
        BaseRequest<NetworkResponse> baseRequest = mRequestBuilder.lockUnlockAsset(assetId, lock, listener, errorListener);
        String requestTag = "lockUnlockAsset";
        baseRequest.setTag(requestTag);
        addToRequestQueue(baseRequest, requestTag);
    }

    /**
     * This needs no input, and the macros come back grouped under string keys.
     */
    public void getSAMMacros(SuccessListener<Map<String, List<Macro>>> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, List<Macro>>> request = mRequestBuilder.getMacro(listener, errorListener);
        String tag = "getMacros";
        request.setTag(tag);
        addToRequestQueue(request, tag);
    }

    /**
     * Both callbacks here are NetworkListeners of NetworkResponse, unlike the SuccessListener and
     * ErrorListener pair that the other methods take.
     */
    public void applyMacro(MacroRequestDTO macroRequestDTO, NetworkListener<NetworkResponse> listener, NetworkListener<NetworkResponse> errorListener) {
        BaseRequestWithResponseProcessor<NetworkResponse> baseRequest = mRequestBuilder.applyMacro(macroRequestDTO, listener, errorListener);
        String tag = "applyAssetMacro";
        baseRequest.setTag(tag);
        addToRequestQueue(baseRequest, tag);
    }

    /**
     * This looks an asset up by its id, whereas updateAsset and delete take full URLs.
     */
    public void fetchAsset(String assetId, SuccessListener<SocialMediaAsset> listener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<SocialMediaAsset> baseRequest = mRequestBuilder.fetchAsset(assetId, listener, errorListener);
        String tag = "fetchAsset";
        baseRequest.setTag(tag);
        addToRequestQueue(baseRequest, tag);
    }
}
