/*
 * Builds Volley request objects for the app's REST backend but never sends them. Each public
 * method composes an endpoint URL, optional query parameters and an optional JSON body, picks an
 * HTTP method and a response parser, and returns the request for the caller to queue together with
 * its listeners. Most endpoints hang off mBaseUrl, which is read once from LocalStore when the
 * shared instance is created, and carry the stored AuthInfo. A few methods take a caller-supplied
 * base URL, the build target's default server URL or an external address, and send no auth. Query
 * strings go through getUrl, getUrlForLongValues, getQueryParams and addNullsafeKeyValuePair,
 * which drop null optional values and repeat keys for list values. Bodies are serialized with the
 * shared Gson instance, and typed results come either from a response class or from a
 * ResponseProcessor built from an anonymous ClassType.
 */
package com.brarerix.android.api.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.brarerix.android.BuildTarget;
import com.brarerix.android.Config;
import com.brarerix.android.api.dto.ApprovalActionRequest;
import com.brarerix.android.api.dto.ApprovalBulkActionRequest;
import com.brarerix.android.api.dto.CommentRequest;
import com.brarerix.android.api.dto.EditApproveMessageDTO;
import com.brarerix.android.api.dto.EditApproveRequest;
import com.brarerix.android.api.dto.GroupNotificationDTO;
import com.brarerix.android.api.dto.LinkRequest;
import com.brarerix.android.api.dto.LogoutRequest;
import com.brarerix.android.api.dto.MessageActionRequestDTO;
import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.api.dto.MessageUpdateRequestDTO;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.OutboundMessageApplicableApprovalPathRequest;
import com.brarerix.android.api.dto.OutboundMessageBulkActionRequest;
import com.brarerix.android.api.dto.PlannerSearchRequest;
import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.api.dto.ProfileActionRequestDTO;
import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.PushRegistrationDTO;
import com.brarerix.android.api.dto.SocialAssetSearchResponseDTO;
import com.brarerix.android.api.dto.StreamRequestDTO;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.api.response.parsers.ClassType;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.android.api.response.parsers.ResponseProcessorFactory;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.Dashboard;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.NotificationCategoryType;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.app.MobileClientType;
import com.brarerix.android.beans.app.MobileClientVersionStatusResponse;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseFilterRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseResponseList;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.comments.CommentDTO;
import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.comments.CommentsResultDto;
import com.brarerix.android.beans.configuration.AccessTokenRequest;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.configuration.CustomPropertiesResponse;
import com.brarerix.android.beans.configuration.LoginRequest;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.configuration.PasswordRequestDTO;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.foursquare.FourSquareSpecialResponse;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.Tag;
import com.brarerix.android.beans.notifications.EventType;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.notifications.UserNotificationWrapperResponse;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.LinkDetails;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.paid.AdApprovalResponseDTO;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.paid.NewAdApprovalDTO;
import com.brarerix.android.beans.paid.PaidAdDetailDTO;
import com.brarerix.android.beans.paid.PaidEntityType;
import com.brarerix.android.beans.planner.PlannerSearchResponse;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Country;
import com.brarerix.android.beans.reporting.DimensionsLookUpRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterResponseDTO;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.LookupResponse;
import com.brarerix.android.beans.reporting.ReportMetadata;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.SocialAssetSearchRequest;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.settings.NotificationCategory;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionCommentAndEngagements;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.beans.suggestion.SuggestionUpdate;
import com.brarerix.android.beans.translate.GoogleTranslationDTO;
import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.common.outbound.message.MarkPostAsPublishedRequestDTO;
import com.brarerix.android.ui.publish.autopublish.RuleEngineMessageResult;
import com.brarerix.android.ui.publish.lite.GPlus.GPlusCircles;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.EnumUtils;
import com.brarerix.truffle.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as one shared instance obtained through getInstance. login and requestPassword are static
 * and take their base URL as an argument, so they need neither an instance nor mBaseUrl. Every
 * other method is an instance method and builds on the base URL this instance captured when it was
 * created.
 */
public class RequestBuilder {

    /**
     * Prefix for almost every endpoint. It is assigned only in the constructor, so a base URL
     * saved to LocalStore later is seen only after resetInstance, or a build-target change, makes
     * getInstance build a new instance.
     */
    private String mBaseUrl;
    /**
     * Build target this instance was created for. getInstance compares it by reference (!=)
     * against the caller's target to decide whether to rebuild.
     */
    private BuildTarget mBuildTarget;
    /**
     * Shared instance. It is null until the first getInstance call and becomes null again after
     * resetInstance.
     */
    private static RequestBuilder mRequestBuilder = null;

    /**
     * Private, so instances come only from getInstance. The base URL is read here once, not per
     * request, so all requests built by one instance share the same prefix.
     */
    private RequestBuilder(BuildTarget buildTarget) {
        mBuildTarget = buildTarget;
        mBaseUrl = LocalStore.getBaseUrl();
    }

    /**
     * Drops the shared instance so the next getInstance builds a fresh one and rereads the base
     * URL from LocalStore. Requests that were already built keep the URL they were given, because
     * the URL is baked in as a string at build time.
     */
    public static void resetInstance() {
        mRequestBuilder = null;
    }

    /**
     * Creates the instance when none exists, or when a non-null stored target differs by reference
     * from the one passed in. If the stored target is null, the existing instance is kept whatever
     * target is passed. If a non-null target is stored and null is passed, the instance is rebuilt
     * with a null target, and after that it is never replaced until resetInstance.
     */
    public static RequestBuilder getInstance(BuildTarget buildTarget) {
        // Recreate the instance when the build target it was created for changes
        if (mRequestBuilder == null ||
                (mRequestBuilder.mBuildTarget != null && buildTarget != mRequestBuilder.mBuildTarget)) {
            // Rebuilding runs the constructor again, so a new instance also picks up whatever base
            // URL LocalStore holds at that moment.
            mRequestBuilder = new RequestBuilder(buildTarget);
        }
        return mRequestBuilder;
    }

    /**
     * Static and unauthenticated: the AuthInfo argument is null, because this call exchanges the
     * credentials in LoginRequest for a LoginResponse. The request is serialized with Gson and
     * POSTed to /oauth/email under the base URL the caller passes in.
     */
    public static BaseRequest<LoginResponse> login(String baseUrl, LoginRequest loginRequest,
                                                   SuccessListener<LoginResponse> responseListener, ErrorListener errorListener) {
        String url = baseUrl + "/oauth/email";
        String requestBody = GsonHelper.getGsonInstance().toJson(loginRequest);
        BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(Request.Method.POST, url, null, requestBody,
                LoginResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Uses the same unauthenticated pattern as login. It POSTs the serialized PasswordRequestDTO
     * to /user/request/password under the given base URL, and the listener receives a bare Boolean
     * parsed from the response.
     */
    public static BaseRequest<Boolean> requestPassword(String baseUrl, PasswordRequestDTO passwordRequest,
                                                       SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = baseUrl + "/user/request/password";
        String requestBody = GsonHelper.getGsonInstance().toJson(passwordRequest);
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST, url, null, requestBody,
                Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * POSTs to /logout/ with the stored AuthInfo. A null LogoutRequest sends no body at all,
     * instead of the text "null" that Gson would produce for a null object. The response is parsed
     * as a plain Object, so callers get no typed result.
     */
    public BaseRequest<Object> logout(LogoutRequest logoutRequest, SuccessListener<Object> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/logout/";
        String requestBody = null;
        if (logoutRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(logoutRequest);
        }
        BaseRequest<Object> request = new BaseRequest<Object>(Request.Method.POST, url, getAuthInfo(),
                requestBody, Object.class, responseListener, errorListener);
        return request;
    }

    /**
     * Fetches a map from handle name to Long id for the user named in the path. A null userId
     * becomes the path text "null" through string concatenation. The empty anonymous ClassType
     * subclass carries the full generic type Map<String, Long> to the response processor.
     */
    public BaseRequestWithResponseProcessor<Map<String, Long>> getDefaultHandles(Long userId,
                                                                                 SuccessListener<Map<String, Long>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/" + userId + "/handles";
        ResponseProcessor<Map<String, Long>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, Long>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<Map<String, Long>> baseRequest = new BaseRequestWithResponseProcessor<Map<String, Long>>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return baseRequest;
    }

    /**
     * Asks whether this client type and version are still supported. The base URL comes from
     * Config's build target default server URL, not from mBaseUrl, and no AuthInfo is attached, so
     * no session is needed. type must be non-null because name() is called on it. appVersion is
     * boxed and stringified; for example, 412 becomes clientVersion=412.
     */
    public BaseRequest<MobileClientVersionStatusResponse> checkAppSupport(MobileClientType type, int appVersion,
                                                                          SuccessListener<MobileClientVersionStatusResponse> responseListener, ErrorListener errorListener) {
        String baseUrl = Config.getBuildTarget().getDefaultServerUrl();
        String url = baseUrl + "/mobile/client/version";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("clientType", type.name() + "", queryParams);
        addNullsafeKeyValuePair("clientVersion", appVersion, queryParams);

        url = getUrl(url, queryParams);
        BaseRequest<MobileClientVersionStatusResponse> request = new BaseRequest<MobileClientVersionStatusResponse>(Request.Method.GET, url, null, null,
                MobileClientVersionStatusResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Bootstrap call that builds its AuthInfo from the api key and client id passed in, instead of
     * reading the stored AuthInfo through getAuthInfo. It uses GET on /client/bootstrap with no
     * body and parses a ClientConfiguration.
     */
    public BaseRequest<ClientConfiguration> clientConfiguration(String apikey, Long clientId,
                                                                SuccessListener<ClientConfiguration> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/client/bootstrap";
        AuthInfo authInfo = new AuthInfo(apikey, clientId);
        BaseRequest<ClientConfiguration> request = new BaseRequest<ClientConfiguration>(Request.Method.GET, url, authInfo, null,
                ClientConfiguration.class, responseListener, errorListener);
        return request;
    }

    /**
     * Requests several bootstrap resource kinds in one call. EnumUtils.getCommaSeparateValue joins
     * the types into a single types parameter rather than repeating the key. If that helper
     * returns null, the parameter is left out by addNullsafeKeyValuePair.
     */
    public BaseRequest<ClientResources> getBootstrapResources(List<ResourceType> types, SuccessListener<ClientResources> responseListener,
                                                              ErrorListener errorListener) {
        String url = mBaseUrl + "/bootstrap/resources";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("types", EnumUtils.getCommaSeparateValue(types), queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<ClientResources> request = new BaseRequest<ClientResources>(Request.Method.GET, url, authInfo, null,
                ClientResources.class, responseListener, errorListener);
        return request;
    }

    /**
     * Checks an SSO domain against an explicit base URL, with no AuthInfo. domain + "" is never
     * null, so even a null domain is sent, as the text "null". The listener is typed with Volley's
     * NetworkResponse, not with a parsed bean.
     */
    public BaseRequest<NetworkResponse> validateDomainForSSO(String baseUrl, String domain,
                                                             SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = baseUrl + "/oauth/domain/validate";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("domain", domain + "", queryParams);
        url = getUrl(url, queryParams);
        BaseRequest<NetworkResponse> request = new BaseRequest<NetworkResponse>(Request.Method.GET, url, null, null,
                NetworkResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Exchanges an OAuth authorization code, held in AccessTokenRequest, for a LoginResponse. It
     * uses mBaseUrl but, like login, attaches no AuthInfo. The request object is serialized as the
     * POST body.
     */
    public BaseRequest<LoginResponse> validateAuthorizationCodeForAccessToken(AccessTokenRequest accessTokenRequest,
                                                                              SuccessListener<LoginResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/oauth/code";
        String requestBody = GsonHelper.getGsonInstance().toJson(accessTokenRequest);
        BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(Request.Method.POST, url, null,
                requestBody, LoginResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Lists monitoring dashboards. The four extra channel names go into the multi-valued map, so
     * getUrl repeats the key once per value:
     * additionalChannels=LISTENING&additionalChannels=SUGGESTION&additionalChannels=PAID&additionalChannels=CASE_MANAGEMENT.
     * The enum name() values keep that order because Arrays.asList preserves it.
     */
    public BaseRequestWithResponseProcessor<List<Dashboard>> getDashboards(SuccessListener<List<Dashboard>> responseListener,
                                                                           ErrorListener errorListener) {
        String url = mBaseUrl + "/monitoring/dashboard";
        Map<String, List<String>> multiValuedQueryParams = new HashMap<>();
        List<String> channelType = Arrays.asList(ChannelType.LISTENING.name(),
                ChannelType.SUGGESTION.name(),
                ChannelType.PAID.name(),
                ChannelType.CASE_MANAGEMENT.name());
        multiValuedQueryParams.put("additionalChannels", channelType);
        // Null is passed for the single-valued map; getUrl checks queryParams for null before
        // iterating, so only the repeated parameters are added.
        url = getUrl(url, null, multiValuedQueryParams);

        ResponseProcessor<List<Dashboard>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<Dashboard>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Dashboard>> request = new BaseRequestWithResponseProcessor<List<Dashboard>>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Requests the same URL and the same additionalChannels=LISTENING parameter as
     * fetchColumnConfigurations. Only the parser target differs: here the body is read as a Map
     * from ChannelType to ColumnConfiguration instead of a list. The success listener is a
     * NetworkListener rather than a SuccessListener.
     */
    public BaseRequestWithResponseProcessor<Map<ChannelType, ColumnConfiguration>> fetchNMDBColumnConfigurations(NetworkListener<Map<ChannelType, ColumnConfiguration>> responseListener,
                                                                                                                 ErrorListener errorListener) {
        String url = mBaseUrl + "/config/column";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("additionalChannels", ChannelType.LISTENING.name(), queryParams);
        url = getUrl(url, queryParams);
        ResponseProcessor<Map<ChannelType, ColumnConfiguration>> responseProcessor =
                ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<ChannelType, ColumnConfiguration>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<Map<ChannelType, ColumnConfiguration>> request = new BaseRequestWithResponseProcessor<Map<ChannelType, ColumnConfiguration>>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Adds a stream column to a dashboard by POSTing the serialized StreamRequestDTO, and parses
     * the created Stream. dashboardId is concatenated into the path as is; it does not pass
     * through Uri.Builder and so is not encoded.
     */
    public BaseRequestWithResponseProcessor<Stream> createNewColumn(String dashboardId, StreamRequestDTO streamRequestDTO,
                                                                    SuccessListener<Stream> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/monitoring/dashboard/" + dashboardId + "/stream";
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<Stream> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Stream>() {
        });
        String requestBody = GsonHelper.getGsonInstance().toJson(streamRequestDTO);
        BaseRequestWithResponseProcessor<Stream> request = new BaseRequestWithResponseProcessor<Stream>(Request.Method.POST, url, authInfo, requestBody,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * List form of the /config/column request. It sends the same single-valued
     * additionalChannels=LISTENING parameter and parses the response as List<ColumnConfiguration>.
     */
    public BaseRequestWithResponseProcessor<List<ColumnConfiguration>> fetchColumnConfigurations(SuccessListener<List<ColumnConfiguration>> responseListener,
                                                                                                 ErrorListener errorListener) {
        String url = mBaseUrl + "/config/column";
        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("additionalChannels", ChannelType.LISTENING.name(), queryParams);
        url = getUrl(url, queryParams);
        ResponseProcessor<List<ColumnConfiguration>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<ColumnConfiguration>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<ColumnConfiguration>> request = new BaseRequestWithResponseProcessor<List<ColumnConfiguration>>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Pages through an inbound stream. getQueryParams supplies the paging window, and sort is
     * added on top only when it is non-null. Parsing is shared with the other inbound-message list
     * endpoints through getuniversalCaseWithProfileListRequest, so all of them deliver
     * List<InboundMessage>.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getInboundStreamMessagesList(String streamId,
                                                                                               String sortOrder, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                               ErrorListener errorListener) {
        String url = mBaseUrl + "/stream/inbound/" + streamId + "/feed";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("sort", sortOrder, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Outbound counterpart of getInboundStreamMessagesList. It adds includeGroupPosts=true on top
     * of the paging parameters, plus sort when non-null, and parses a List<BaseOutboundMessage>.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getOutboundStreamMessagesList(String streamId,
                                                                                                     String sortOrder, PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/stream/outbound/" + streamId + "/feed";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("includeGroupPosts", "true", queryParams);
        addNullsafeKeyValuePair("sort", sortOrder, queryParams);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Suggestion streams use their own paging instead of getQueryParams: start and rows, plus
     * refId and gt only when an untilId is set. The date cursors, sinceId and the page's own
     * greater-than flag are not sent. Example: start 0, rows 20 and untilId "abc" give start=0,
     * rows=20, refId=abc and gt=false, in HashMap order. pageInfo must be non-null.
     */
    public BaseRequestWithResponseProcessor<List<SuggestionRestDTO>> getSuggestionStreamList(String streamId,
                                                                                             String sortOrder, PageInfo pageInfo, SuccessListener<List<SuggestionRestDTO>> responseListener,
                                                                                             ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/stream/" + streamId + "/feed";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("start", pageInfo.getStart(), queryParams);
        addNullsafeKeyValuePair("rows", pageInfo.getRows(), queryParams);
        // refId and gt are added together or not at all, and gt is fixed to false here regardless
        // of the PageInfo's greater-than flag.
        if (pageInfo.getUntilId() != null) {
            addNullsafeKeyValuePair("refId", pageInfo.getUntilId(), queryParams);
            addNullsafeKeyValuePair("gt", false, queryParams);
        }
        addNullsafeKeyValuePair("sort", sortOrder, queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<List<SuggestionRestDTO>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<SuggestionRestDTO>>() {
        });
        BaseRequestWithResponseProcessor<List<SuggestionRestDTO>> request = new BaseRequestWithResponseProcessor<List<SuggestionRestDTO>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * includeViewOnly is optional. A null Boolean leaves the parameter out, false sends
     * includeViewOnly=false and true sends includeViewOnly=true.
     */
    public BaseRequestWithResponseProcessor<SuggestionQueues> getSuggestionQueues(Boolean includeViewOnly, SuccessListener<SuggestionQueues> responseListener,
                                                                                  ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/queues";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("includeViewOnly", includeViewOnly, queryParams);
        url = getUrl(url, queryParams);

        ResponseProcessor<SuggestionQueues> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<SuggestionQueues>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<SuggestionQueues> request = new BaseRequestWithResponseProcessor<SuggestionQueues>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Loads the comments and engagements of one suggestion, identified by the id in the path. The
     * request has no query parameters and no body.
     */
    public BaseRequestWithResponseProcessor<SuggestionCommentAndEngagements> getSuggestionCommentsAndEngagements(String suggestionId,
                                                                                                                 SuccessListener<SuggestionCommentAndEngagements> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/comments-engagements/" + suggestionId;

        ResponseProcessor<SuggestionCommentAndEngagements> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<SuggestionCommentAndEngagements>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<SuggestionCommentAndEngagements> request = new BaseRequestWithResponseProcessor<SuggestionCommentAndEngagements>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Deletes a suggestion with a bodyless DELETE. The result goes through a ResponseProcessor
     * typed as Volley's NetworkResponse rather than a bean.
     */
    public BaseRequestWithResponseProcessor<NetworkResponse> deleteSuggestion(String suggestionId,
                                                                              SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/" + suggestionId;
        ResponseProcessor<NetworkResponse> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<NetworkResponse>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<NetworkResponse> request = new BaseRequestWithResponseProcessor<NetworkResponse>(Request.Method.DELETE, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Saves a suggestion by POSTing it as JSON to /suggestion/save. BaseRawResponseRequest hands
     * the listener the raw NetworkResponse instead of a parsed object.
     */
    public BaseRawResponseRequest saveSuggestion(Suggestion suggestion,
                                                 SuccessListener<NetworkResponse> successListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/save";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(suggestion);
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.POST, url, authInfo, requestBody, successListener, errorListener);
        return request;
    }

    /**
     * Subscribes a user to a campaign. Both ids are concatenated into the path, so campaign "c1"
     * and user 7 give /campaign/c1/7/subscribe. There is no body, and the listener gets a Boolean.
     */
    public BaseRequest<Boolean> subscribeToCampaign(String campaignId, Long userId,
                                                    SuccessListener<Boolean> responseListener,
                                                    ErrorListener errorListener) {
        String url = mBaseUrl + "/campaign/" + campaignId + "/" + userId + "/subscribe";
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST, url,
                authInfo, null, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Mirror of subscribeToCampaign with the /unsubscribe suffix, using the same path layout, no
     * body and a Boolean result.
     */
    public BaseRequest<Boolean> unsubscribeFromCampaign(String campaignId,
                                                        Long userId, SuccessListener<Boolean> responseListener,
                                                        ErrorListener errorListener) {
        String url = mBaseUrl + "/campaign/" + campaignId + "/" + userId + "/unsubscribe";
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST, url,
                authInfo, null, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Marks a suggestion as ignored with a bodyless PUT. Success is reported as the raw
     * NetworkResponse.
     */
    public BaseRawResponseRequest ignoreSuggestion(String suggestionId, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/ignored/" + suggestionId;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo, null, responseListener, errorListener);
        return request;
    }

    /**
     * commentRequest is used as the request body exactly as given; nothing here converts it to
     * JSON, so the caller must pass the already-serialized payload. The response is parsed into a
     * Comment.
     */
    public BaseRequest<Comment> addSuggestionComment(String suggestionId, String commentRequest, SuccessListener<Comment> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/comment/" + suggestionId;
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Comment> request = new BaseRequest<Comment>(Request.Method.PUT, url, authInfo, commentRequest, Comment.class, responseListener, errorListener);
        return request;
    }

    /**
     * Updates a saved suggestion with PUT to /suggestion/save/{id}, whereas saveSuggestion POSTs
     * to /suggestion/save without an id. The updated SuggestionRestDTO comes back parsed.
     */
    public BaseRequest<SuggestionRestDTO> suggestionUpdate(String suggestionId, SuggestionUpdate suggestionUpdateRequestDTO,
                                                           SuccessListener<SuggestionRestDTO> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/suggestion/save/" + suggestionId;
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(suggestionUpdateRequestDTO);
        BaseRequest<SuggestionRestDTO> request = new BaseRequest<SuggestionRestDTO>(Request.Method.PUT, url, authInfo, requestBody, SuggestionRestDTO.class, responseListener, errorListener);
        return request;
    }

    /**
     * Fetches the available tags from the adhoc-search bootstrap endpoint, parsed as a plain
     * collection of strings.
     */
    public BaseRequestWithResponseProcessor<Collection<String>> getSuggestionTags(SuccessListener<Collection<String>> responseListener,
                                                                                  ErrorListener errorListener) {
        String url = mBaseUrl + "/adhoc-search/bootstrap/tags";
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<Collection<String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Collection<String>>() {
        });
        BaseRequestWithResponseProcessor<Collection<String>> request = new BaseRequestWithResponseProcessor<Collection<String>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * The inbox, favorites, spam and archived lists differ only in their path. Paging and the
     * optional account and message-type filters are all applied by getChannelInboundRequest.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getInboxMessageList(List<Long> accountIds,
                                                                                      List<Long> messageTypes, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                      ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/inbox";
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getChannelInboundRequest(url, accountIds, messageTypes,
                pageInfo, responseListener, errorListener);
        return request;
    }

    /**
     * Favorites folder, with the same query shape as getInboxMessageList.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getFavoriteMessageList(List<Long> accountIds,
                                                                                         List<Long> messageTypes, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                         ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/favorites";
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getChannelInboundRequest(url, accountIds, messageTypes,
                pageInfo, responseListener, errorListener);
        return request;
    }

    /**
     * Spam folder; getChannelInboundRequest adds the paging and the optional repeated id filters.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getSpamMessageList(List<Long> accountIds,
                                                                                     List<Long> messageTypes, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/spam";
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getChannelInboundRequest(url, accountIds, messageTypes,
                pageInfo, responseListener, errorListener);
        return request;
    }


    /**
     * Searches audience profiles by free text. The query is put into the map directly instead of
     * through addNullsafeKeyValuePair, and Uri.Builder percent-encodes it, so text such as "a b&c"
     * arrives as one q value. This overload returns a list; the other getAudienceProfile loads a
     * single profile.
     */
    public BaseRequestWithResponseProcessor<List<AudienceProfile>> getAudienceProfile(String query, SuccessListener<List<AudienceProfile>> responseListener,
                                                                                      ErrorListener errorListener) {
        String url = mBaseUrl + "/universal/search/audience/profiles";
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("q", query);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<List<AudienceProfile>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<AudienceProfile>>() {
        });
        BaseRequestWithResponseProcessor<List<AudienceProfile>> request = new BaseRequestWithResponseProcessor<List<AudienceProfile>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Archived folder, built by the shared channel-inbound builder.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getArchivedMessageList(List<Long> accountIds,
                                                                                         List<Long> messageTypes, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                         ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/archived";
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getChannelInboundRequest(url, accountIds, messageTypes,
                pageInfo, responseListener, errorListener);
        return request;
    }


    /**
     * Scheduled folder list. getChannelOutboundRequest adds the paging parameters and one repeated
     * accounts parameter per id.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getScheduledMessageList(List<Long> accountIds,
                                                                                               List<Long> users,
                                                                                               PageInfo pageInfo,
                                                                                               SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                               ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/scheduled";
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getChannelOutboundRequest(
                url, accountIds, pageInfo, responseListener, errorListener);
        return request;
    }


    /**
     * Draft folder list, built by the same outbound channel builder as the scheduled and sent
     * lists.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getDraftMessageList(List<Long> accountIds,
                                                                                           List<Long> userIds,
                                                                                           PageInfo pageInfo,
                                                                                           SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                           ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/draft";
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getChannelOutboundRequest(
                url, accountIds, pageInfo, responseListener, errorListener);
        return request;
    }


    /**
     * Sent folder list, sharing the outbound channel builder.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getSentMessageList(List<Long> accountIds,
                                                                                          List<Long> userIds,
                                                                                          PageInfo pageInfo,
                                                                                          SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                          ErrorListener errorListener) {
        String url = mBaseUrl + "/channel/sent";
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getChannelOutboundRequest(
                url, accountIds, pageInfo, responseListener, errorListener);
        return request;
    }

    /**
     * Shared builder for the inbound folder lists. getUrl first applies the paging parameters,
     * then each account id and each message-type id is appended as a repeated parameter. For
     * example, accounts [3, 9] and msgTypes [1] add accounts=3&accounts=9&msgTypes=1. A null or
     * empty id list adds nothing, so the URL carries no filter of that kind.
     */
    private BaseRequestWithResponseProcessor<List<InboundMessage>> getChannelInboundRequest(String url, List<Long> accountIds, List<Long> messageTypes, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener, ErrorListener errorListener) {
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        if (!CollectionUtils.isEmpty(accountIds)) {
            url = getUrlForLongValues(url, "accounts", accountIds);
        }
        if (!CollectionUtils.isEmpty(messageTypes)) {
            url = getUrlForLongValues(url, "msgTypes", messageTypes);
        }
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Outbound folder builder: paging goes through getUrl, then one repeated accounts parameter
     * per id. getUrlForLongValues itself returns the URL unchanged for a null or empty list, so no
     * guard is needed here.
     */
    private BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getChannelOutboundRequest(String url, List<Long> accountIds, PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener, ErrorListener errorListener) {
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        url = getUrlForLongValues(url, "accounts", accountIds);
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * The processor is built for List<ClientQueue>, so the elements are parsed as ClientQueue
     * while the listener is typed with the Queue base type. The raw ResponseProcessor variable is
     * what lets these two generic types meet in one constructor call.
     */
    public BaseRequestWithResponseProcessor<List<Queue>> getClientQueues(
            SuccessListener<List<Queue>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/client";
        ResponseProcessor responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<ClientQueue>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Queue>> request = new BaseRequestWithResponseProcessor<List<Queue>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Partner-queue variant. It parses PartnerQueue elements and delivers them as List<Queue>,
     * using the same raw-processor bridging as getClientQueues.
     */
    public BaseRequestWithResponseProcessor<List<Queue>> getPartnerQueues(
            SuccessListener<List<Queue>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/partner";
        ResponseProcessor responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<PartnerQueue>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Queue>> request = new BaseRequestWithResponseProcessor<List<Queue>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Approval queues are parsed and delivered with the same element type, so a typed processor is
     * enough here.
     */
    public BaseRequestWithResponseProcessor<List<ApprovalQueue>> getApprovalQueues(
            SuccessListener<List<ApprovalQueue>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/approval";
        ResponseProcessor<List<ApprovalQueue>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<ApprovalQueue>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<ApprovalQueue>> request = new BaseRequestWithResponseProcessor<List<ApprovalQueue>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Messages in one client queue: the queue id goes in the path, paging comes from
     * getQueryParams, and parsing uses the shared inbound-message list parser.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getClientQueueMessages(Long clientQueueId,
                                                                                         PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                         ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/client/" + clientQueueId + "/messages";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Partner-queue counterpart of getClientQueueMessages, with the partner queue id in the path.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getPartnerQueueMessages(Long partnerQueueId,
                                                                                          PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
                                                                                          ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/partner/" + partnerQueueId + "/messages";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Inbound messages assigned to the current user. No user id is sent, so only the attached
     * AuthInfo identifies whose assignments are listed.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getAssignedToMeMessages(PageInfo pageInfo,
                                                                                          SuccessListener<List<InboundMessage>> responseListener,
                                                                                          ErrorListener errorListener) {
        String url = mBaseUrl + "/workflow/assignment/messages/received";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Messages the current user assigned to others. Same shape as getAssignedToMeMessages, on the
     * /sent path.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getAssignedByMeMessages(PageInfo pageInfo,
                                                                                          SuccessListener<List<InboundMessage>> responseListener,
                                                                                          ErrorListener errorListener) {
        String url = mBaseUrl + "/workflow/assignment/messages/sent";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Outbound messages waiting in one approval queue, paged and parsed with the outbound list
     * parser.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getApprovalQueueMessages(Long approvalQueueId,
                                                                                                PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                                ErrorListener errorListener) {
        String url = mBaseUrl + "/queue/approval/" + approvalQueueId + "/messages";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Lists approval requests the current user sent. The paging parameters come from
     * getQueryParams, and the results are parsed as outbound messages.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getApprovalSentMessages(List<Long> accountIds,
                                                                                                PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                                ErrorListener errorListener) {
        String url = mBaseUrl + "/workflow/approval/messages/sent";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Received-approvals counterpart of getApprovalSentMessages, on the /received path.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getApprovalReceivedMessages(List<Long> accountIds,
                                                                                                   PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                                   ErrorListener errorListener) {
        String url = mBaseUrl + "/workflow/approval/messages/received";
        Map<String, String> queryParams = getQueryParams(pageInfo);
        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Loads the conversation thread around one network message. Every identifier is optional:
     * addNullsafeKeyValuePair leaves out null values and stringifies the rest, so sourceId 42
     * gives sourceId=42. These parameters join the paging set in the same map, and a later key
     * with the same name would overwrite an earlier one.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getMessageConversations(
            String snTypeName, String snMsgId, String sourceType, Long sourceId, String sort,
            PageInfo pageInfo,
            SuccessListener<List<InboundMessage>> responseListener,
            ErrorListener errorListener) {
        String url = mBaseUrl + "/message/conversations";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("snType", snTypeName, queryParams);
        addNullsafeKeyValuePair("snMsgId", snMsgId, queryParams);
        addNullsafeKeyValuePair("sourceType", sourceType, queryParams);
        addNullsafeKeyValuePair("sourceId", sourceId, queryParams);
        addNullsafeKeyValuePair("sort", sort, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Saves inbound messages in bulk. The whole list is serialized as one JSON array body, and the
     * server's reply is parsed back into a List<InboundMessage>.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> saveInboundMessage(
            List<InboundMessage> universalCaseWithProfileToBeSaved, SuccessListener<List<InboundMessage>> responseListener,
            ErrorListener errorListener) {
        String url = mBaseUrl + "/message";
        String requestBody = GsonHelper.getGsonInstance().toJson(universalCaseWithProfileToBeSaved);
        ResponseProcessor<List<InboundMessage>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<InboundMessage>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = new BaseRequestWithResponseProcessor<List<InboundMessage>>(
                Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Archive-flag update through createPostRequest, which means a POST with a JSON body and a
     * Boolean result.
     */
    public BaseRequest<Boolean> updateArchivedState(MessageUpdateRequestDTO messageUpdateRequestDTO,
                                                    SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/archive";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Delete-flag update, using the same MessageUpdateRequestDTO and helper as
     * updateArchivedState.
     */
    public BaseRequest<Boolean> updateDeletedState(MessageUpdateRequestDTO messageUpdateRequestDTO,
                                                   SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/delete";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }

    /**
     * Bulk recall by PUT with the serialized bulk request as the body. The response is parsed as a
     * Map with Long keys and String values, not as a single status.
     */
    public BaseRequestWithResponseProcessor<Map<Long, String>> updateBulkRecallState(OutboundMessageBulkActionRequest bulkRecallRequest,
                                                                                     SuccessListener<Map<Long, String>> responseListener,
                                                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/message/bulkRecall";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(bulkRecallRequest);
        ResponseProcessor<Map<Long, String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<Long, String>>() {
        });
        BaseRequestWithResponseProcessor<Map<Long, String>> request = new BaseRequestWithResponseProcessor<Map<Long, String>>(Request.Method.PUT, url,
                authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Calls the public Google Translate v2 endpoint directly instead of the backend, so no
     * AuthInfo is attached. The target language is fixed to en and the format to text. The message
     * goes into q and is encoded by Uri.Builder; a null message leaves q out.
     */
    public BaseRequest<GoogleTranslationDTO> translateMessage(String message,
                                                              SuccessListener<GoogleTranslationDTO> responseListener, ErrorListener errorListener) {
        String url = "https://www.googleapis.com/language/translate/v2";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("target", "en", queryParams);
        addNullsafeKeyValuePair("key", "YOUR_GOOGLE_TRANSLATE_API_KEY", queryParams);
        addNullsafeKeyValuePair("format", "text", queryParams);
        addNullsafeKeyValuePair("q", message, queryParams);

        url = getUrl(url, queryParams);
        BaseRequest<GoogleTranslationDTO> baseRequest = new BaseRequest<>(Request.Method.GET, url,
                null, null, GoogleTranslationDTO.class, responseListener, errorListener);

        return baseRequest;
    }


    /**
     * Bulk reject of approval tasks by PUT to /publishing/bulkReject. The result is parsed as
     * Map<Long, String>.
     */
    public BaseRequestWithResponseProcessor<Map<Long, String>> updateBulkRejectState(ApprovalBulkActionRequest bulkRejectRequest,
                                                                                     SuccessListener<Map<Long, String>> responseListener,
                                                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/bulkReject";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(bulkRejectRequest);
        ResponseProcessor<Map<Long, String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<Long, String>>() {
        });
        BaseRequestWithResponseProcessor<Map<Long, String>> request = new BaseRequestWithResponseProcessor<Map<Long, String>>(Request.Method.PUT, url,
                authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Bulk approve, with the same shape and result type as updateBulkRejectState, on the approve
     * path.
     */
    public BaseRequestWithResponseProcessor<Map<Long, String>> updateBulkApproveState(ApprovalBulkActionRequest bulkApproveRequest,
                                                                                      SuccessListener<Map<Long, String>> responseListener,
                                                                                      ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/bulkApprove";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(bulkApproveRequest);
        ResponseProcessor<Map<Long, String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<Long, String>>() {
        });
        BaseRequestWithResponseProcessor<Map<Long, String>> request = new BaseRequestWithResponseProcessor<Map<Long, String>>(Request.Method.PUT, url,
                authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Favourite-flag update posted through createPostRequest with a Boolean result.
     */
    public BaseRequest<Boolean> updateFavourite(MessageUpdateRequestDTO messageUpdateRequestDTO,
                                                SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/favorite";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Generic message action, posted as JSON with a Boolean result.
     */
    public BaseRequest<Boolean> messageAction(MessageActionRequestDTO messageActionRequestDTO,
                                              SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/action";
        BaseRequest<Boolean> request = createPostRequest(url, messageActionRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Workflow properties of an inbound message, using the same POST/Boolean helper as the other
     * workflow updates.
     */
    public BaseRequest<Boolean> updateMessageProperties(
            MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
            SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/properties";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }

    /**
     * Overload for outbound posts. The post id goes in the path and the version in the query, so
     * version 3 gives ?version=3. A null Taxonomy sends no body. Success is delivered as the raw
     * NetworkResponse.
     */
    public BaseRawResponseRequest updateMessageProperties(Long postId, int version,
                                                          Taxonomy postProperty,
                                                          SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/posts/" + postId + "/properties";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        if (postProperty != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(postProperty);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.POST, url, authInfo,
                requestBody, responseListener, errorListener);
        return request;
    }

    /**
     * Fetches macros grouped under String keys. The assetTypes=MEDIA_ASSET filter is part of the
     * literal URL and is not added through getUrl.
     */
    public BaseRequestWithResponseProcessor<Map<String, List<Macro>>> getMacro(
            SuccessListener<Map<String, List<Macro>>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/macro/fetch-selected?assetTypes=MEDIA_ASSET";
        ResponseProcessor<Map<String, List<Macro>>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, List<Macro>>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<Map<String, List<Macro>>> request = new BaseRequestWithResponseProcessor<Map<String, List<Macro>>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Applies one macro to messages. macro must be non-null because its id forms the path.
     * createRawPostRequest posts the workflow DTO and delivers the raw response. The other
     * applyMacro overload targets the case-management endpoint.
     */
    public BaseRequest<NetworkResponse> applyMacro(Macro macro, MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                   SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/macro/" + macro.getId() + "/apply";
        BaseRequest<NetworkResponse> request = createRawPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Workflow status change, POSTed through createPostRequest.
     */
    public BaseRequest<Boolean> updateStatus(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                             SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/status";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Assignment change, using the same DTO type and helper as updateStatus.
     */
    public BaseRequest<Boolean> updateAssignment(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                 SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/assignTo";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Queue membership change. It goes through createRawPostRequest, so the listener receives a
     * NetworkResponse instead of a Boolean.
     */
    public BaseRequest<NetworkResponse> updateQueues(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                     SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/queue/update";
        BaseRequest<NetworkResponse> request = createRawPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Spam flag change, sent as a raw-response POST.
     */
    public BaseRequest<NetworkResponse> updateSpam(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                   SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/spam";
        BaseRequest<NetworkResponse> request = createRawPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Sentiment change, sent as a raw-response POST.
     */
    public BaseRequest<NetworkResponse> updateSentiment(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                        SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/sentiment";
        BaseRequest<NetworkResponse> request = createRawPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Adds a workflow note to an inbound message. The overload postMessageComment(Long,
     * CommentRequest, ...) targets outbound comments, with a different URL and a Comment result.
     */
    public BaseRequest<Boolean> postMessageComment(MessageWorkflowUpdateRequestDTO messageUpdateRequestDTO,
                                                   SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/notes";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Top tags for inbound messages, parsed as List<Tag>.
     */
    public BaseRequestWithResponseProcessor<List<Tag>> fetchTopMessageTags(
            SuccessListener<List<Tag>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/tags";
        ResponseProcessor<List<Tag>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<Tag>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Tag>> request = new BaseRequestWithResponseProcessor<List<Tag>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Profile counterpart of fetchTopMessageTags.
     */
    public BaseRequestWithResponseProcessor<List<Tag>> fetchTopProfileTags(SuccessListener<List<Tag>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/tags";
        ResponseProcessor<List<Tag>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<Tag>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Tag>> request = new BaseRequestWithResponseProcessor<List<Tag>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Outbound tags as plain strings. Both listeners are NetworkListener, so one object can
     * receive both outcomes.
     */
    public BaseRequestWithResponseProcessor<List<String>> fetchTopOutboundMessageTags(NetworkListener<List<String>> responseListener,
                                                                                      NetworkListener<List<String>> errorListener) {
        String url = mBaseUrl + "/outbound/message/tags";
        ResponseProcessor<List<String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<String>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<String>> request = new BaseRequestWithResponseProcessor<List<String>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Adds a note to a profile through the POST/Boolean helper.
     */
    public BaseRequest<Boolean> postProfileComment(ProfileWorkflowUpdateRequestDTO messageUpdateRequestDTO, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/notes";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Updates the custom properties of a profile through the POST/Boolean helper.
     */
    public BaseRequest<Boolean> updateProfileProperties(
            ProfileWorkflowUpdateRequestDTO messageUpdateRequestDTO,
            SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/customProperties";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Updates which lists a profile belongs to, through the POST/Boolean helper.
     */
    public BaseRequest<Boolean> updateProfileLists(
            ProfileWorkflowUpdateRequestDTO messageUpdateRequestDTO,
            SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/profileList";
        BaseRequest<Boolean> request = createPostRequest(url, messageUpdateRequestDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Reads workflow notes with GET on the same path that postMessageComment POSTs to.
     * workFlowType is sent under the name msgType, so 2 becomes msgType=2. A null snType or
     * snMsgId is left out, and the result goes through the shared comment-list parser.
     */
    public BaseRequestWithResponseProcessor<List<Comment>> getMessageComments(String snType, int workFlowType,
                                                                              String snMsgId, SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/message/workflow/notes";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("snType", snType, queryParams);
        addNullsafeKeyValuePair("snMsgId", snMsgId, queryParams);
        addNullsafeKeyValuePair("msgType", workFlowType, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<Comment>> request = getCommentsRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Recent posts by one profile, paged. Any of snType, screen name and network user id may be
     * null, and a null one is then left out of the query.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> fetchRecentUpdatesForProfile(String snType,
                                                                                               String screenName, String snUserId, PageInfo pageInfo,
                                                                                               SuccessListener<List<InboundMessage>> responseListener,
                                                                                               ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/updates";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("snType", snType, queryParams);
        addNullsafeKeyValuePair("snUserScreenName", screenName, queryParams);
        addNullsafeKeyValuePair("snUserId", snUserId, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Conversations between a profile and the client's own accounts. It takes the same parameters
     * as fetchRecentUpdatesForProfile, on a different path.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> fetchProfileConversationsWithUserAccounts(String snType,
                                                                                                             String screenName, String snUserId, PageInfo pageInfo,
                                                                                                             SuccessListener<List<InboundMessage>> responseListener,
                                                                                                             ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/workflow/conversations/user";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("snType", snType, queryParams);
        addNullsafeKeyValuePair("snUserScreenName", screenName, queryParams);
        addNullsafeKeyValuePair("snUserId", snUserId, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Overload that loads a single AudienceProfile from network identifiers, each of which is left
     * out when null. The text-search getAudienceProfile returns a list instead.
     */
    public BaseRequest<AudienceProfile> getAudienceProfile(String snType, String snUserScreenName, String snUserId,
                                                           SuccessListener<AudienceProfile> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("snType", snType, queryParams);
        addNullsafeKeyValuePair("snUserScreenName", snUserScreenName, queryParams);
        addNullsafeKeyValuePair("snUserId", snUserId, queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<AudienceProfile> request = new BaseRequest<AudienceProfile>(Request.Method.GET, url, authInfo, null, AudienceProfile.class, responseListener, errorListener);
        return request;
    }


    /**
     * Planner search. A null request sends no body; otherwise the request is serialized as JSON
     * and a PlannerSearchResponse is parsed.
     */
    public BaseRequest<PlannerSearchResponse> searchPlannerMessages(PlannerSearchRequest plannerSearchRequest,
                                                                     SuccessListener<PlannerSearchResponse> responseListener,
                                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/planner/search";
        String requestBody = null;
        if (plannerSearchRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(plannerSearchRequest);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<PlannerSearchResponse> request = new BaseRequest<PlannerSearchResponse>(Request.Method.POST, url, authInfo, requestBody,
                PlannerSearchResponse.class, responseListener, errorListener);
        return request;
    }


    /**
     * Planner list. Paging and an optional sortOrder go in first, then repeated status values,
     * then repeated accounts ids. Null entries are removed from statusList, so ["A", null, "B"]
     * becomes status=A&status=B.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getPlannerMessages(List<Long> accountIds,
                                                                                          List<String> userAccounts, List<String> statusList, String sort,
                                                                                          PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                          ErrorListener errorListener) {
        String url = mBaseUrl + "/planner/";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        Map<String, List<String>> multiValuedQueryParams = new HashMap<>();
        if (!CollectionUtils.isEmpty(statusList)) {
            // Every non-null status is sent as a repeated status= parameter.
            List<String> statuses = new ArrayList<>();
            for (String val : statusList) {
                if (val != null) {
                    statuses.add(val);
                }
            }
            // If every status is null, an empty list is still stored under status; getUrl skips
            // empty value lists, so no status parameter appears.
            multiValuedQueryParams.put("status", statuses);
        }
        addNullsafeKeyValuePair("sortOrder", sort, queryParams);

        url = getUrl(url, queryParams, multiValuedQueryParams);
        // Account ids are appended after getUrl has built the rest, as one repeated accounts
        // parameter per id.
        url = getUrlForLongValues(url, "accounts", accountIds);
        getAuthInfo();
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Profile action, posted as JSON through createPostRequest with a Boolean result.
     */
    public BaseRequest<Boolean> profileAction(ProfileActionRequestDTO actionDTO, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/action";
        BaseRequest<Boolean> request = createPostRequest(url, actionDTO, responseListener, errorListener);
        return request;
    }


    /**
     * Asks whether a follow relationship exists between an account and a screen name. Null
     * arguments are left out of the query, and a Boolean is parsed.
     */
    public BaseRequest<Boolean> checkFollowRelationship(Long accountId, String screenName,
                                                        SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/profile/relationship/follow";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("accountId", accountId, queryParams);
        addNullsafeKeyValuePair("screenName", screenName, queryParams);

        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.GET, url, authInfo, null, Boolean.class, responseListener, errorListener);
        return request;
    }


    /**
     * POSTs the message context and receives the approval paths that apply to it, parsed as
     * List<ApprovalPath>.
     */
    public BaseRequestWithResponseProcessor<List<ApprovalPath>> getApprovalPaths(
            OutboundMessageApplicableApprovalPathRequest outboundMessageApplicableApprovalPathRequest,
            SuccessListener<List<ApprovalPath>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/approvalPaths";

        String requestBody = GsonHelper.getGsonInstance().toJson(outboundMessageApplicableApprovalPathRequest);
        ResponseProcessor<List<ApprovalPath>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<ApprovalPath>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<ApprovalPath>> request = new BaseRequestWithResponseProcessor<List<ApprovalPath>>(
                Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Comments on an outbound message, paged through getQueryParams and parsed by
     * getCommentsRequest.
     */
    public BaseRequestWithResponseProcessor<List<Comment>> getComments(Long outboundMessageId,
                                                                       PageInfo pageInfo, SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/" + outboundMessageId + "/comment";

        Map<String, String> queryParams = getQueryParams(pageInfo);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<Comment>> request = getCommentsRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Posts a comment on an outbound message, to the same path that getComments reads. A null
     * commentRequest sends no body, and the created Comment is parsed.
     */
    public BaseRequest<Comment> postMessageComment(Long outboundMessageId,
                                                   CommentRequest commentRequest, SuccessListener<Comment> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/" + outboundMessageId + "/comment";

        String requestBody = null;
        if (commentRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(commentRequest);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Comment> request = new BaseRequest<Comment>(Request.Method.POST, url, authInfo, requestBody, Comment.class, responseListener, errorListener);
        return request;
    }


    /**
     * Conversations for an outbound post. The id appears both in the path and as id in the query.
     * isDraft is always sent, because a primitive boolean boxes to a non-null value: true gives
     * isDraft=true.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getMessageConversations(Long outboundMessageId, boolean isDraft, String sort,
                                                                                          PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/post/" + outboundMessageId + "/conversations";

        Map<String, String> queryParams = getQueryParams(pageInfo);
        addNullsafeKeyValuePair("id", outboundMessageId, queryParams);
        addNullsafeKeyValuePair("isDraft", isDraft, queryParams);
        addNullsafeKeyValuePair("sort", sort, queryParams);

        url = getUrl(url, queryParams);
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = getuniversalCaseWithProfileListRequest(url, responseListener, errorListener);
        return request;
    }


    /**
     * Marks an Instagram post as published. A null DTO sends no body, and success comes back as
     * the raw NetworkResponse.
     */
    public BaseRawResponseRequest markAsPublished(MarkPostAsPublishedRequestDTO postAsPublishedRequest,
                                                  SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/instagram/post/markAsPublished";

        String requestBody = null;
        if (postAsPublishedRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(postAsPublishedRequest);
        }
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.POST, url, getAuthInfo(), requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Sets the default campaign. The combined id string goes in the path, and createPostRequest
     * receives a null object, so no body is sent.
     */
    public BaseRequest<Boolean> updateDefaultCampaign(String clientId_campaignId,
                                                      SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/campaign/" + clientId_campaignId + "/default";

        BaseRequest<Boolean> request = createPostRequest(url, null, responseListener, errorListener);
        return request;
    }

    /**
     * Reply-flow variant of updateDefaultCampaign, under /quickPost/ instead of /publishing/.
     */
    public BaseRequest<Boolean> updateDefaultCampaignForReply(String clientId_campaignId,
                                                              SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/quickPost/campaign/" + clientId_campaignId + "/default";

        BaseRequest<Boolean> request = createPostRequest(url, null, responseListener, errorListener);
        return request;
    }

    /**
     * Reschedules with a bodyless PUT that carries scheduleTime and version in the query.
     * String.valueOf turns a null scheduleTime into the text "null", so the parameter is always
     * present. Example: scheduleTime 5000 and version 2 give scheduleTime=5000&version=2.
     */
    public BaseRawResponseRequest reschedulePost(String universalId, Long scheduleTime, int version,
                                                 SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/message/" + universalId + "/reschedule";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("scheduleTime", String.valueOf(scheduleTime));
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo, requestBody, responseListener, errorListener);
        return request;
    }

    /**
     * Publishes a natively scheduled post with a bodyless PUT, carrying the version in the query.
     */
    public BaseRawResponseRequest publishNativelyScheduledPost(Long postId, int version,
                                                               SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/facebook/post/" + postId + "/publish";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo, requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Recalls an outbound message with a bodyless PUT, carrying the version in the query.
     */
    public BaseRawResponseRequest recallOutboundMessage(String universalId, int version,
                                                        SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/message/" + universalId + "/recall";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo, requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Approves an approval task. The optional ApprovalActionRequest becomes the PUT body, or there
     * is no body when it is null.
     */
    public BaseRawResponseRequest approveMessageRequest(Long approvalTaskId,
                                                        ApprovalActionRequest approvalActionRequest, SuccessListener<NetworkResponse> responseListener,
                                                        ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/" + approvalTaskId + "/approve";

        String requestBody = null;
        if (approvalActionRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(approvalActionRequest);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo,
                requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Reject counterpart of approveMessageRequest. With the empty query map, getUrl only passes
     * the URL through Uri.Builder and adds no parameters.
     */
    public BaseRawResponseRequest rejectMessageRequest(Long approvalTaskId,
                                                       ApprovalActionRequest approvalActionRequest, SuccessListener<NetworkResponse> responseListener,
                                                       ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/" + approvalTaskId + "/reject";
        Map<String, String> queryParams = new HashMap<>();
        url = getUrl(url, queryParams);

        String requestBody = null;
        if (approvalActionRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(approvalActionRequest);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url, authInfo, requestBody,
                responseListener, errorListener);
        return request;
    }


    /**
     * Deletes by universal id with DELETE, carrying the version in the query.
     */
    public BaseRawResponseRequest deleteOutboundMessage(String universalId, int version,
                                                        SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/universal/" + universalId;
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.DELETE, url, authInfo, requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Deletes a draft. Its id appears both in the path and in the draftId parameter: draft 15 with
     * version 1 gives /outbound/draft/15 plus draftId=15 and version=1, in HashMap order.
     */
    public BaseRawResponseRequest deleteDraft(Long draftId, int version,
                                              SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/outbound/draft/" + draftId;

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("draftId", String.valueOf(draftId));
        queryParams.put("version", String.valueOf(version));
        url = getUrl(url, queryParams);

        String requestBody = null;
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.DELETE, url, authInfo, requestBody, responseListener, errorListener);
        return request;
    }


    /**
     * Uploads a photo as a multipart POST. The file goes into the part photoFile under the fixed
     * name photo.jpg, whatever the file's own name is. The response is parsed as a map from String
     * to String.
     */
    public MultiPartRequest<Map<String, String>> uploadImage(File bitmap,
                                                             SuccessListener<Map<String, String>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/media/upload/photo";
        ResponseProcessor<Map<String, String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, String>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        MultiPartRequest<Map<String, String>> request = new MultiPartRequest<>(
                Request.Method.POST, url, authInfo, responseProcessor, responseListener, errorListener);
        // The part is attached after construction and before the request is returned, so the
        // caller receives a request that is ready to queue.
        request.addBitmapPart("photoFile", "photo.jpg", bitmap);
        return request;
    }

    /**
     * Video upload. addFilePart takes only the part name videoFile and the file, with no explicit
     * file name, unlike addBitmapPart.
     */
    public MultiPartRequest<Map<String, String>> uploadVideo(File video,
                                                             SuccessListener<Map<String, String>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/media/upload/video";
        ResponseProcessor<Map<String, String>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, String>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        MultiPartRequest<Map<String, String>> request = new MultiPartRequest<>(
                Request.Method.POST, url, authInfo, responseProcessor, responseListener, errorListener);
        request.addFilePart("videoFile", video);
        return request;
    }


    /**
     * Schedules a new message. createPublishingPostRequest serializes the DTO and returns a
     * raw-response POST.
     */
    public BaseRawResponseRequest scheduleMessageRequest(MessageDTO messageDTO,
                                                         SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/schedule";
        return createPublishingPostRequest(Request.Method.POST, url, messageDTO, responseListener, errorListener);
    }


    /**
     * The post id is read from the DTO to build the path, so postUpdateRequestDTO must be
     * non-null. The edit is sent with PUT.
     */
    public BaseRawResponseRequest editPost(PostUpdateRequestDTO postUpdateRequestDTO,
                                           SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        Long postId = postUpdateRequestDTO.getPostId();
        String url = mBaseUrl + "/publishing/" + postId + "/edit";
        return createPublishingPostRequest(Request.Method.PUT, url, postUpdateRequestDTO, responseListener, errorListener);
    }

    /**
     * Message-level edit, with the message id from the DTO forming the path. The NetworkListener
     * arguments are passed where SuccessListener and ErrorListener are expected, so
     * NetworkListener serves as both.
     */
    public BaseRawResponseRequest editMessage(MessageUpdateDTO messageUpdateDTO,
                                              NetworkListener<NetworkResponse> responseListener, NetworkListener<NetworkResponse> errorListener) {
        Long postId = messageUpdateDTO.getMessageId();
        String url = mBaseUrl + "/publishing/message/" + postId + "/edit";
        return createPublishingPostRequest(Request.Method.PUT, url, messageUpdateDTO, responseListener, errorListener);
    }


    /**
     * Creates a draft by POST, returning the raw response.
     */
    public BaseRawResponseRequest createDraftRequest(MessageDTO messageDTO,
                                                     SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/draft";
        return createPublishingPostRequest(Request.Method.POST, url, messageDTO, responseListener, errorListener);
    }


    /**
     * Updates an existing draft by PUT to its id.
     */
    public BaseRawResponseRequest updateDraftRequest(Long draftMessageId, MessageUpdateDTO messageUpdateDTO,
                                                     SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/draft/" + draftMessageId;
        return createPublishingPostRequest(Request.Method.PUT, url, messageUpdateDTO, responseListener, errorListener);
    }


    /**
     * Updates a draft and schedules it in one PUT to /schedule under the draft id.
     */
    public BaseRawResponseRequest updateAndScheduleDraftRequest(Long draftMessageId,
                                                                MessageUpdateDTO messageUpdateDTO,
                                                                SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/draft/" + draftMessageId + "/schedule";
        return createPublishingPostRequest(Request.Method.PUT, url, messageUpdateDTO, responseListener, errorListener);
    }


    /**
     * Edits and approves a post in one step, for the approval task in the path.
     */
    public BaseRawResponseRequest editAndApprovePostRequest(Long approvalTaskId,
                                                            EditApproveRequest editApproveRequest, SuccessListener<NetworkResponse> responseListener,
                                                            ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/" + approvalTaskId + "/editApprove";
        return createPublishingPostRequest(Request.Method.PUT, url, editApproveRequest, responseListener, errorListener);
    }


    /**
     * Message-level edit-and-approve, under /publishing/message/.
     */
    public BaseRawResponseRequest editAndApproveMessageRequest(Long approvalTaskId,
                                                               EditApproveMessageDTO editApproveRequest, SuccessListener<NetworkResponse> responseListener,
                                                               ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/message/" + approvalTaskId + "/editApprove";
        return createPublishingPostRequest(Request.Method.PUT, url, editApproveRequest, responseListener, errorListener);
    }


    /**
     * Fetches LinkedIn group authors as a map from a Long key to a list of authors.
     */
    public BaseRequestWithResponseProcessor<Map<Long, List<LinkedInGroupAuthor>>> getLinkedInGroupAuthors(
            SuccessListener<Map<Long, List<LinkedInGroupAuthor>>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/linkedingroup/authors/";
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<Map<Long, List<LinkedInGroupAuthor>>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<Long, List<LinkedInGroupAuthor>>>() {
                });
        BaseRequestWithResponseProcessor<Map<Long, List<LinkedInGroupAuthor>>> request = new BaseRequestWithResponseProcessor<Map<Long, List<LinkedInGroupAuthor>>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Uses RequestWithResponseProcessor, whose success listener is typed SuccessListener<Object>
     * rather than the parsed list type. The accountId is part of the path.
     */
    public RequestWithResponseProcessor<List<WordpressAuthor>> getWordpressAuthors(Long accountId,
                                                                                   SuccessListener<Object> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/wordpress/authors/" + accountId;
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<List<WordpressAuthor>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<WordpressAuthor>>() {
                });
        RequestWithResponseProcessor<List<WordpressAuthor>> request = new RequestWithResponseProcessor<List<WordpressAuthor>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Categories for a WordPress account. accountId goes in the query and is left out when null,
     * whereas getWordpressAuthors puts it in the path.
     */
    public RequestWithResponseProcessor<List<Category>> getWordpressCategories(Long accountId,
                                                                               SuccessListener<Object> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/wordpress/categories/";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("accountId", accountId, queryParams);

        url = getUrl(url, queryParams);

        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<List<Category>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<Category>>() {
                });
        RequestWithResponseProcessor<List<Category>> request = new RequestWithResponseProcessor<List<Category>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Flickr photo sets for an account. accountId.toString() is called directly, so a null id
     * throws before any request is built.
     */
    public BaseRequestWithResponseProcessor<List<FlickrMetadata.PhotoSet>> getFlickrPhotoSets(Long accountId,
                                                                                               SuccessListener<List<FlickrMetadata.PhotoSet>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/flickr/photoSets";
        ResponseProcessor<List<FlickrMetadata.PhotoSet>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<FlickrMetadata.PhotoSet>>() {
                });
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("accountId", accountId.toString());
        url = getUrl(url, queryParams);

        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<FlickrMetadata.PhotoSet>> baseRequest = new BaseRequestWithResponseProcessor<List<FlickrMetadata.PhotoSet>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;

    }


    /**
     * YouTube video categories. accountId must be non-null because toString() is called on it.
     */
    public BaseRequestWithResponseProcessor<Map<String, String>> getYoutubeCategory(Long accountId,
                                                                                    SuccessListener<Map<String, String>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/youtube/video/categories/";
        ResponseProcessor<Map<String, String>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, String>>() {
                });
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("accountId", accountId.toString());
        url = getUrl(url, queryParams);

        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<Map<String, String>> baseRequest = new BaseRequestWithResponseProcessor<Map<String, String>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;

    }

    /**
     * YouTube playlists accessible to an account, with accountId as part of the path.
     */
    public BaseRequestWithResponseProcessor<List<YoutubeMetadata.YoutubePlaylist>> getYoutubePlayList(Long accountId,
                                                                                                      SuccessListener<List<YoutubeMetadata.YoutubePlaylist>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/youtube/" + accountId + "/playlists/accessible";
        ResponseProcessor<List<YoutubeMetadata.YoutubePlaylist>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<YoutubeMetadata.YoutubePlaylist>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<YoutubeMetadata.YoutubePlaylist>> baseRequest = new BaseRequestWithResponseProcessor<List<YoutubeMetadata.YoutubePlaylist>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;
    }


    /**
     * Foursquare venues for several accounts. Unlike the repeated accounts parameters elsewhere,
     * the ids are joined into one comma-separated value: [4, 8] gives accountIds=4,8, with the
     * comma percent-encoded by Uri.Builder.
     */
    public BaseRequestWithResponseProcessor<Map<String, String>> getFoursquareVenues(List<Long> accountIds,
                                                                                     SuccessListener<Map<String, String>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/foursquare/venues";
        String accountIdTag = TextUtils.delimiterSeparatedString(accountIds, ",");

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("accountIds", accountIdTag);
        url = getUrl(url, queryParams);
        ResponseProcessor<Map<String, String>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, String>>() {
                });

        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<Map<String, String>> baseRequest = new BaseRequestWithResponseProcessor<Map<String, String>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;

    }


    /**
     * Foursquare specials. accountId is appended to the path with +=, so a null id becomes the
     * text "null".
     */
    public BaseRequestWithResponseProcessor<List<FourSquareSpecialResponse>> getFoursquareSpecials(Long accountId,
                                                                                                    SuccessListener<List<FourSquareSpecialResponse>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/foursquare/specials/";
        url += accountId;
        ResponseProcessor<List<FourSquareSpecialResponse>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<FourSquareSpecialResponse>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<FourSquareSpecialResponse>> baseRequest = new BaseRequestWithResponseProcessor<List<FourSquareSpecialResponse>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;

    }


    /**
     * Google+ circles for an account. The path is assembled piece by piece as
     * /publishing/{accountId}/circles.
     */
    public BaseRequestWithResponseProcessor<List<GPlusCircles>> getGPlusCircles(Long accountId,
                                                                                SuccessListener<List<GPlusCircles>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/";
        url += accountId;
        url += "/circles";
        ResponseProcessor<List<GPlusCircles>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<GPlusCircles>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<GPlusCircles>> baseRequest = new BaseRequestWithResponseProcessor<List<GPlusCircles>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequest;

    }


    /**
     * Sends a message DTO to the rule-engine preview and parses the RuleEngineMessageResult.
     */
    public BaseRequestWithResponseProcessor<RuleEngineMessageResult> getRuleEnginePreviewForPosts(MessageDTO messageDTO,
                                                                                                   SuccessListener<RuleEngineMessageResult> responseListener,
                                                                                                   ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/rule/preview";
        ResponseProcessor<RuleEngineMessageResult> resultResponseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<RuleEngineMessageResult>() {
                });
        AuthInfo authInfo = getAuthInfo();
        String postBody = GsonHelper.getGsonInstance().toJson(messageDTO);

        BaseRequestWithResponseProcessor<RuleEngineMessageResult> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<RuleEngineMessageResult>
                (Request.Method.POST, url, authInfo, postBody, resultResponseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Looks up the users allowed to publish on one account. String.valueOf gives a non-null
     * string, so accountIds is always sent, as "null" when accountId is null. The result maps a
     * Long to a list of Longs.
     */
    public BaseRequestWithResponseProcessor<Map<Long, List<Long>>> fetchUsersWithPublishingPermissionForAccount(Long accountId,
                                                                                                                SuccessListener<Map<Long, List<Long>>> responseListener,
                                                                                                                ErrorListener errorListener) {
        String url = mBaseUrl + "/publishing/accounts/permissibleUsers/";
        AuthInfo authInfo = getAuthInfo();

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("accountIds", String.valueOf(accountId), queryParams);

        url = getUrl(url, queryParams);
        ResponseProcessor<Map<Long, List<Long>>> resultResponseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<Long, List<Long>>>() {
                });
        BaseRequestWithResponseProcessor<Map<Long, List<Long>>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<Long, List<Long>>>
                (Request.Method.GET, url, authInfo, null, resultResponseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Searches social media assets with a JSON body and parses a SocialAssetSearchResponseDTO.
     */
    public BaseRequest<SocialAssetSearchResponseDTO> searchAsset(SocialAssetSearchRequest
                                                                         socialAssetSearchRequest, SuccessListener<SocialAssetSearchResponseDTO> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/search";
        String requestBody = GsonHelper.getGsonInstance().toJson(socialAssetSearchRequest);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<SocialAssetSearchResponseDTO> request = new BaseRequest<SocialAssetSearchResponseDTO>(Request.Method.POST,
                url, authInfo,
                requestBody, SocialAssetSearchResponseDTO.class, responseListener, errorListener);

        return request;
    }


    /**
     * Reporting dashboards for a module. includeStandard is always sent, as true or false, because
     * the primitive boolean boxes to a non-null value.
     */
    public BaseRequestWithResponseProcessor<Map<String, Collection<ReportingDashboard>>> fetchDashboards(String moduleType,
                                                                                                         boolean isStandardDashBoardEnabled,
                                                                                                         SuccessListener<Map<String, Collection<ReportingDashboard>>> responseListener,
                                                                                                         ErrorListener errorListener) {
        String url = mBaseUrl + "/dashboard/module/" + moduleType;

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("includeStandard", isStandardDashBoardEnabled, queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<Map<String, Collection<ReportingDashboard>>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, Collection<ReportingDashboard>>>() {
                });

        BaseRequestWithResponseProcessor<Map<String, Collection<ReportingDashboard>>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, Collection<ReportingDashboard>>>
                (Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Bulk dimension lookup. The single callbackListener is registered as both the success and the
     * error listener, so it receives both outcomes. The endpoint is the same one that
     * fetchFilterFields uses.
     */
    public BaseRequestWithResponseProcessor<Map<String, LookupResponse>> fetchListeningTopics(DimensionsLookUpRequest requestDTO,
                                                                                               final NetworkListener<Map<String, LookupResponse>> callbackListener) {
        String url = mBaseUrl + "/reporting/insights/bulklookup/byDimensions";
        AuthInfo authInfo = getAuthInfo();
        String data = GsonHelper.getGsonInstance().toJson(requestDTO);
        ResponseProcessor<Map<String, LookupResponse>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, LookupResponse>>() {
        });
        BaseRequestWithResponseProcessor<Map<String, LookupResponse>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, LookupResponse>>
                (Request.Method.POST, url, authInfo, data, responseProcessor, callbackListener, callbackListener);
        return baseRequestWithResponseProcessor;
    }


    /**
     * Widgets of one dashboard for a module. includeWidgetTypes is fixed to DEFAULT.
     */
    public BaseRequestWithResponseProcessor<List<WidgetResponseDTO>> fetchReportingWidgets(String moduleType,
                                                                                           String dashboardId, NetworkListener<List<WidgetResponseDTO>> responseListener,
                                                                                           ErrorListener errorListener) {

        String url = mBaseUrl + "/dashboard/" + dashboardId + "/widget/module/" + moduleType;
        AuthInfo authInfo = getAuthInfo();

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("includeWidgetTypes", "DEFAULT", queryParams);
        url = getUrl(url, queryParams);

        ResponseProcessor<List<WidgetResponseDTO>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<WidgetResponseDTO>>() {
        });

        BaseRequestWithResponseProcessor<List<WidgetResponseDTO>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<List<WidgetResponseDTO>>
                (Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Runs a reporting query for the widgets of a dashboard. A null queryDTO sends no body, and
     * the result maps a String key to each WidgetResponseDTO.
     */
    public BaseRequestWithResponseProcessor<Map<String, WidgetResponseDTO>> fetchWidgetResponse(String dashBoardId,
                                                                                                ReportingQueryDTO queryDTO, SuccessListener<Map<String, WidgetResponseDTO>> responseListener,
                                                                                                ErrorListener errorListener) {
        String url = mBaseUrl + "/reporting/insights/query/widgets/" + dashBoardId;
        AuthInfo authInfo = getAuthInfo();
        String requestBody = null;
        if (queryDTO != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(queryDTO);
        }
        ResponseProcessor<Map<String, WidgetResponseDTO>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, WidgetResponseDTO>>() {
                });

        BaseRequestWithResponseProcessor<Map<String, WidgetResponseDTO>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, WidgetResponseDTO>>
                (Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Same endpoint as fetchListeningTopics(DimensionsLookUpRequest, ...), but with separate
     * listeners and LookupResponse<Object> values.
     */
    public BaseRequestWithResponseProcessor<Map<String, LookupResponse<Object>>> fetchFilterFields(DimensionsLookUpRequest dimensionsLookUpRequest,
                                                                                                   SuccessListener<Map<String, LookupResponse<Object>>> responseListener, ErrorListener errorListener) {

        String url = mBaseUrl + "/reporting/insights/bulklookup/byDimensions";
        String requestBody = null;
        if (dimensionsLookUpRequest != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(dimensionsLookUpRequest);
        }
        ResponseProcessor<Map<String, LookupResponse<Object>>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, LookupResponse<Object>>>() {
                });

        BaseRequestWithResponseProcessor<Map<String, LookupResponse<Object>>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, LookupResponse<Object>>>
                (Request.Method.POST, url, getAuthInfo(), requestBody, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Reporting metadata for the module named in the path, parsed as a map keyed by String.
     */
    public BaseRequestWithResponseProcessor<Map<String, ReportMetadata>> fetchReportingEngineMetadata(final String module, final
    SuccessListener<Map<String, ReportMetadata>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/reporting/insights/metadata/" + module;

        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<Map<String, ReportMetadata>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Map<String, ReportMetadata>>() {
        });
        BaseRequestWithResponseProcessor<Map<String, ReportMetadata>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, ReportMetadata>>
                (Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Bulk list lookup. A null or empty payload sends no body, instead of an empty JSON array.
     */
    public BaseRequestWithResponseProcessor<Map<String, BulkLookupResponseDTO>> bulkLookupForReporting(List<LookupRequest> payload,
                                                                                                        SuccessListener<Map<String, BulkLookupResponseDTO>> responseListener, ErrorListener errorListener) {

        String url = mBaseUrl + "/reporting/insights/bulklookup/list";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = null;
        if (!CollectionUtils.isEmpty(payload)) {
            requestBody = GsonHelper.getGsonInstance().toJson(payload);
        }
        ResponseProcessor<Map<String, BulkLookupResponseDTO>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<String, BulkLookupResponseDTO>>() {
                });

        BaseRequestWithResponseProcessor<Map<String, BulkLookupResponseDTO>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<String, BulkLookupResponseDTO>>
                (Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Reuses the bootstrap resources endpoint with the single type TIMEZONES.
     * addNullsafeKeyValuePair stringifies the enum through toString(), and the result is keyed by
     * ResourceType.
     */
    public BaseRequestWithResponseProcessor<Map<ResourceType, List<Country>>> fetchReportingTimezones(
            SuccessListener<Map<ResourceType, List<Country>>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/bootstrap/resources";
        AuthInfo authInfo = getAuthInfo();

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("types", ResourceType.TIMEZONES, queryParams);
        url = getUrl(url, queryParams);

        ResponseProcessor<Map<ResourceType, List<Country>>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<ResourceType, List<Country>>>() {
                });
        BaseRequestWithResponseProcessor<Map<ResourceType, List<Country>>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<ResourceType, List<Country>>>
                (Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Drill-down query for one widget. A null queryDTO sends no body, and a list of ChartResponse
     * is parsed.
     */
    public BaseRequestWithResponseProcessor<List<ChartResponse>> fetchWidgetDrillDownResponse(String widgetId,
                                                                                              ReportingDrilldownQueryDTO queryDTO, SuccessListener<List<ChartResponse>> responseListener, ErrorListener errorListener) {

        String url = mBaseUrl + "/reporting/insights/query/widget/" + widgetId + "/drilldown";
        AuthInfo authInfo = getAuthInfo();

        String requestBody = null;
        if (queryDTO != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(queryDTO);
        }
        ResponseProcessor<List<ChartResponse>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<ChartResponse>>() {
                });

        BaseRequestWithResponseProcessor<List<ChartResponse>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<List<ChartResponse>>
                (Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Custom field metadata grouped by AssetClass, fetched with a bodyless GET.
     */
    public BaseRequestWithResponseProcessor<Map<AssetClass, List<CustomPropertiesResponse>>> fetchCustomFields(
            SuccessListener<Map<AssetClass, List<CustomPropertiesResponse>>> responseListener, ErrorListener errorListener) {

        String url = mBaseUrl + "/reporting/insights/metadata/customFields";
        AuthInfo authInfo = getAuthInfo();

        ResponseProcessor<Map<AssetClass, List<CustomPropertiesResponse>>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<Map<AssetClass, List<CustomPropertiesResponse>>>() {
                });
        BaseRequestWithResponseProcessor<Map<AssetClass, List<CustomPropertiesResponse>>> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<Map<AssetClass, List<CustomPropertiesResponse>>>
                (Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);

        return baseRequestWithResponseProcessor;
    }


    /**
     * Listening topic filter. volumeConfig is sent as the text true or false, depending on the
     * flag, and the optional filter request becomes the POST body.
     */
    public BaseRequestWithResponseProcessor<ListeningTopicFilterResponseDTO> fetchListeningTopics(ListeningTopicFilterRequest request,
                                                                                                   boolean withOrWithoutVolumeConfig,
                                                                                                   SuccessListener<ListeningTopicFilterResponseDTO> responseListener,
                                                                                                   ErrorListener errorListener) {
        String url = mBaseUrl + "/listening/config/topic/filter";
        AuthInfo authInfo = getAuthInfo();
        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("volumeConfig", withOrWithoutVolumeConfig ? "true" : "false", queryParams);
        url = getUrl(url, queryParams);

        String requestBody = null;
        if (request != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(request);
        }
        ResponseProcessor<ListeningTopicFilterResponseDTO> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<ListeningTopicFilterResponseDTO>() {
                });

        BaseRequestWithResponseProcessor<ListeningTopicFilterResponseDTO> baseRequestWithResponseProcessor = new BaseRequestWithResponseProcessor<ListeningTopicFilterResponseDTO>
                (Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return baseRequestWithResponseProcessor;
    }


    /**
     * Uploads an image to the asset library. contentType=image and the caller's uploadTrackerId go
     * in the query; the tracker id is left out when null. The file goes into the part file under
     * the name photo.jpg.
     */
    public MultiPartRequest<AbstractUploadedContent> uploadSAMImage(File image,
                                                                    String uniqueId, SuccessListener<AbstractUploadedContent> responseListener,
                                                                    ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/upload";
        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("contentType", "image", queryParams);
        addNullsafeKeyValuePair("uploadTrackerId", uniqueId, queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<AbstractUploadedContent> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<AbstractUploadedContent>() {
                });
        MultiPartRequest<AbstractUploadedContent> request = new MultiPartRequest<>(
                Request.Method.POST, url, authInfo, responseProcessor, responseListener, errorListener);
        request.addBitmapPart("file", "photo.jpg", image);
        return request;
    }

    /**
     * Video variant of uploadSAMImage with contentType=video. The parameter named image holds the
     * file, which is sent with addFilePart.
     */
    public MultiPartRequest<AbstractUploadedContent> uploadSAMVideo(File image,
                                                                    String uniqueId, SuccessListener<AbstractUploadedContent> responseListener,
                                                                    ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/upload";
        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("contentType", "video", queryParams);
        addNullsafeKeyValuePair("uploadTrackerId", uniqueId, queryParams);
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<AbstractUploadedContent> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<AbstractUploadedContent>() {
                });
        MultiPartRequest<AbstractUploadedContent> request = new MultiPartRequest<>(
                Request.Method.POST, url, authInfo, responseProcessor, responseListener, errorListener);
        request.addFilePart("file", image);
        return request;
    }

    /**
     * Deletes an asset by id and parses a Boolean.
     */
    public BaseRequest<Boolean> deleteAsset(String samId, SuccessListener<Boolean> responseListener,
                                            ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + samId;
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.DELETE, url, authInfo, null, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Comments attached to one asset, fetched with GET.
     */
    public BaseRequestWithResponseProcessor<List<Comment>> getCommentsRelatedToAssets(
            String socialMediaAssetId, SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + socialMediaAssetId + "/comments";
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<List<Comment>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<Comment>>() {
                });
        BaseRequestWithResponseProcessor<List<Comment>> request = new BaseRequestWithResponseProcessor<List<Comment>>(Request.Method.GET,
                url, authInfo,
                null, responseProcessor, responseListener, errorListener);
        return request;
    }


    /**
     * Posts a comment on an asset. comment is used as the body as given, with no JSON conversion
     * here.
     */
    public BaseRequest<Comment> postCommentsRelatedToAssets(String assetId, String comment,
                                                            SuccessListener<Comment> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + assetId + "/comment";
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Comment> request = new BaseRequest<Comment>(Request.Method.POST,
                url, authInfo,
                comment, Comment.class, responseListener, errorListener);
        return request;
    }


    /**
     * Posts that use an asset. Paging is given as plain ints instead of PageInfo, and sort goes
     * into sortOrder through a direct put.
     */
    public BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getPostsRelatedToAssets(String assetId,
                                                                                                int start, int rows, String sort, SuccessListener<List<BaseOutboundMessage>> responseListener,
                                                                                                ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + assetId + "/posts";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("start", String.valueOf(start));
        queryParams.put("rows", String.valueOf(rows));
        queryParams.put("sortOrder", sort);
        url = getUrl(url, queryParams);

        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = getOutboundMessagesListRequest(url, responseListener, errorListener);
        return request;
    }

    /**
     * Creates an asset by POST to /sam/. The reply is parsed as a collection of assets, not a
     * single one.
     */
    public BaseRequestWithResponseProcessor<Collection<SocialMediaAsset>> saveAsset(SocialMediaAsset mediaAsset,
                                                                                    SuccessListener<Collection<SocialMediaAsset>> responseListener,
                                                                                    ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/";
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(mediaAsset);
        ResponseProcessor<Collection<SocialMediaAsset>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Collection<SocialMediaAsset>>() {
        });
        BaseRequestWithResponseProcessor<Collection<SocialMediaAsset>> request = new BaseRequestWithResponseProcessor<Collection<SocialMediaAsset>>(Request.Method.POST, url, authInfo, requestBody, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Loads one asset by id.
     */
    public BaseRequestWithResponseProcessor<SocialMediaAsset> fetchAsset(String id, SuccessListener<SocialMediaAsset> responseListener,
                                                                         ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + id;
        AuthInfo authInfo = getAuthInfo();
        ResponseProcessor<SocialMediaAsset> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<SocialMediaAsset>() {
        });
        BaseRequestWithResponseProcessor<SocialMediaAsset> request = new BaseRequestWithResponseProcessor<SocialMediaAsset>(Request.Method.GET, url, authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Replaces an asset by PUT. The id in the path is passed separately from the serialized asset
     * object.
     */
    public BaseRequest<SocialMediaAsset> updateAsset(String id, SocialMediaAsset mediaAsset, SuccessListener<SocialMediaAsset> responseListener,
                                                     ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + id;
        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(mediaAsset);
        BaseRequest<SocialMediaAsset> socialMediaAssetBaseRequest = new BaseRequest<SocialMediaAsset>(Request.Method.PUT, url, authInfo, requestBody, SocialMediaAsset.class, responseListener, errorListener);
        return socialMediaAssetBaseRequest;
    }

    /**
     * Locks or unlocks an asset with a bodyless PUT carrying lock=true or lock=false.
     */
    public BaseRequest<NetworkResponse> lockUnlockAsset(String id, boolean toBeLocked, SuccessListener<NetworkResponse> responseListener,
                                                        ErrorListener errorListener) {
        String url = mBaseUrl + "/sam/" + id + "/lock";
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("lock", String.valueOf(toBeLocked));
        url = getUrl(url, queryParams);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<NetworkResponse> request = new BaseRequest<NetworkResponse>(Request.Method.PUT, url,
                authInfo, null, NetworkResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * The notification feed uses limit and untilId instead of the usual paging set. limit comes
     * from the page's rows, so rows 25 gives limit=25. untilId is left out when null.
     */
    public BaseRequestWithResponseProcessor<List<NotificationResponse>> fetchUserNotifications(final PageInfo pageInfo, final
    SuccessListener<List<NotificationResponse>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification";

        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("limit", "" + pageInfo.getRows(), queryParams);
        addNullsafeKeyValuePair("untilId", pageInfo.getUntilId(), queryParams);

        url = getUrl(url, queryParams);
        ResponseProcessor<List<NotificationResponse>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<NotificationResponse>>() {
        });

        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<NotificationResponse>> request = new BaseRequestWithResponseProcessor<List<NotificationResponse>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Fetches the unread count and the top notifications in one wrapper object.
     */
    public BaseRequest<UserNotificationWrapperResponse> getNotificationsUnreadCount(SuccessListener<UserNotificationWrapperResponse> responseListener,
                                                                                    ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/top";
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<UserNotificationWrapperResponse> request = new BaseRequest<UserNotificationWrapperResponse>(Request.Method.GET, url, authInfo, null, UserNotificationWrapperResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Marks the given notification ids as read. The list is sent as a JSON array.
     */
    public BaseRequest<Boolean> markNotificationsAsRead(List<String> notificationIds, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/markread";
        String requestBody = GsonHelper.getGsonInstance().toJson(notificationIds);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST, url,
                authInfo, requestBody, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Marks every notification read. The body is an empty string, whereas the other bodiless calls
     * here pass null.
     */
    public BaseRequest<NetworkResponse> markAllNotificationsAsRead(final SuccessListener<NetworkResponse> responseListener,
                                                                   ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/markallread";
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<NetworkResponse> request = new BaseRequest<NetworkResponse>(Request.Method.POST, url,
                authInfo, "", NetworkResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * Registers the device for push notifications with the stored AuthInfo, using a PUT with the
     * serialized DTO.
     */
    public BaseRawResponseRequest registerForPushNotifications(PushRegistrationDTO pushRegistrationDTO,
                                                               SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/push/register";
        String requestBody = GsonHelper.getGsonInstance().toJson(pushRegistrationDTO);
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url,
                authInfo, requestBody, responseListener, errorListener);
        return request;
    }

    /**
     * Takes the AuthInfo from the caller instead of from getAuthInfo, so unregistering uses
     * whichever credentials are passed in.
     */
    public BaseRawResponseRequest unregisterForPushNotifications(PushRegistrationDTO pushRegistrationDTO,
                                                                 AuthInfo authInfo, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/push/unregister";
        String requestBody = GsonHelper.getGsonInstance().toJson(pushRegistrationDTO);
        BaseRawResponseRequest request = new BaseRawResponseRequest(Request.Method.PUT, url,
                authInfo, requestBody, responseListener, errorListener);
        return request;
    }

    /**
     * Mobile notification preferences. The three extra categories become repeated
     * additionalCategories parameters, in the order they were added.
     */
    public RequestWithResponseProcessor<List<NotificationCategory>> fetchMobileNotificationPreferences(SuccessListener<Object> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/mobile/preferences";
        Map<String, List<String>> multiValuedQueryParams = new HashMap<>();
        List<String> categories = new ArrayList<>();
        categories.add(NotificationCategoryType.LISTENING.name());
        categories.add(NotificationCategoryType.ADVERTISING.name());
        categories.add(NotificationCategoryType.UNIVERSAL_CASE_MANAGEMENT.name());
        multiValuedQueryParams.put("additionalCategories", categories);
        url = getUrl(url, null, multiValuedQueryParams);
        ResponseProcessor<List<NotificationCategory>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<NotificationCategory>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        RequestWithResponseProcessor<List<NotificationCategory>> request = new RequestWithResponseProcessor<List<NotificationCategory>>(Request.Method.GET, url,
                authInfo, null, responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Saves preferences as a JSON object keyed by EventType, with a Boolean result.
     */
    public BaseRequest<Boolean> saveMobileNotificationPreferences(Map<EventType, Boolean> preferenceSettings,
                                                                  SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/user/notification/mobile/preferences/save";
        String requestBody = GsonHelper.getGsonInstance().toJson(preferenceSettings);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.PUT, url,
                authInfo, requestBody, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Sends a group notification and parses a Boolean.
     */
    public BaseRequest<Boolean> notifyMessage(GroupNotificationDTO notificationRequest,
                                              SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/group/notification/send";
        String requestBody = GsonHelper.getGsonInstance().toJson(notificationRequest);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST, url,
                authInfo, requestBody, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * Asks the backend to resolve a link into LinkDetails for a preview.
     */
    public BaseRequest<LinkDetails> getLinkPreviewInfo(LinkRequest request,
                                                       SuccessListener<LinkDetails> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/link/objectify";
        String requestBody = GsonHelper.getGsonInstance().toJson(request);
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<LinkDetails> baseRequest = new BaseRequest<LinkDetails>(Request.Method.POST, url,
                authInfo, requestBody, LinkDetails.class, responseListener, errorListener);
        return baseRequest;
    }


    /**
     * Shared by the publishing calls. It serializes an optional body, attaches the stored AuthInfo
     * and lets the caller choose the HTTP method, returning a raw-response request. A null object
     * gives a null body instead of the text "null" that Gson would produce.
     */
    private BaseRawResponseRequest createPublishingPostRequest(int Method, String url,
                                                               Object object, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String requestBody = null;
        if (object != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(object);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRawResponseRequest request = new BaseRawResponseRequest(Method, url,
                authInfo,
                requestBody, responseListener, errorListener);
        return request;
    }

    /**
     * POST helper for endpoints that answer with a Boolean. A null object means no body.
     */
    private BaseRequest<Boolean> createPostRequest(String url, Object object,
                                                   SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        String requestBody = null;
        if (object != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(object);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<Boolean> request = new BaseRequest<Boolean>(Request.Method.POST,
                url,
                authInfo, requestBody, Boolean.class, responseListener, errorListener);
        return request;
    }

    /**
     * POST helper for endpoints whose success is read from the raw NetworkResponse. A null object
     * means no body.
     */
    private BaseRequest<NetworkResponse> createRawPostRequest(String url, Object object,
                                                              SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        String requestBody = null;
        if (object != null) {
            requestBody = GsonHelper.getGsonInstance().toJson(object);
        }
        AuthInfo authInfo = getAuthInfo();
        BaseRequest<NetworkResponse> request = new BaseRequest<NetworkResponse>(Request.Method.POST,
                url,
                authInfo, requestBody, NetworkResponse.class, responseListener, errorListener);
        return request;
    }

    /**
     * GET helper for comment lists. The URL must already carry its query string.
     */
    private BaseRequestWithResponseProcessor<List<Comment>> getCommentsRequest(String url,
                                                                               SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        ResponseProcessor<List<Comment>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<Comment>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<Comment>> request = new BaseRequestWithResponseProcessor<List<Comment>>(
                Request.Method.GET, url, authInfo, null, responseProcessor, responseListener,
                errorListener);
        return request;
    }

    /**
     * GET helper behind every inbound-message list endpoint. The anonymous ClassType subclass
     * carries List<InboundMessage> to the processor.
     */
    private BaseRequestWithResponseProcessor<List<InboundMessage>> getuniversalCaseWithProfileListRequest(
            String url, SuccessListener<List<InboundMessage>> responseListener,
            ErrorListener errorListener) {
        ResponseProcessor<List<InboundMessage>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<InboundMessage>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = new BaseRequestWithResponseProcessor<List<InboundMessage>>(
                Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * GET helper for outbound-message lists, the counterpart of
     * getuniversalCaseWithProfileListRequest.
     */
    private BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> getOutboundMessagesListRequest(
            String url, SuccessListener<List<BaseOutboundMessage>> responseListener,
            ErrorListener errorListener) {
        ResponseProcessor<List<BaseOutboundMessage>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<BaseOutboundMessage>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = new BaseRequestWithResponseProcessor<List<BaseOutboundMessage>>(
                Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);
        return request;
    }

    /**
     * Convenience form for callers that have no repeated parameters.
     */
    private String getUrl(String baseUrl, Map<String, String> queryParams) {
        return getUrl(baseUrl, queryParams, null);
    }

    /**
     * Appends query parameters through Uri.Builder, which percent-encodes names and values. Single
     * values come first, each key once; then each list value is added under its key, so {"status":
     * ["A", "B"]} gives status=A&status=B. The order among keys follows HashMap iteration and is
     * not fixed.
     */
    private String getUrl(String baseUrl, Map<String, String> queryParams,
                          Map<String, List<String>> multiValuedQueryParams) {
        // Parsing and rebuilding keeps any query already present in baseUrl and appends the new
        // pairs after it.
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        if (queryParams != null) {
            // No null filtering happens here. Call sites that use addNullsafeKeyValuePair have
            // already dropped null values.
            for (String name : queryParams.keySet()) {
                uriBuilder.appendQueryParameter(name, queryParams.get(name));
            }
        }

        // Returns early when there are no repeated parameters.
        if (Utilities.isEmpty(multiValuedQueryParams)) {
            return uriBuilder.build().toString();
        }

        for (String name : multiValuedQueryParams.keySet()) {
            List<String> values = multiValuedQueryParams.get(name);
            // A null or empty value list under a key adds nothing for that key.
            if (!CollectionUtils.isEmpty(values)) {
                for (String value : values) {
                    uriBuilder.appendQueryParameter(name, value);
                }
            }
        }

        return uriBuilder.build().toString();
    }

    /**
     * Adds one repeated parameter per id, so key accounts with [3, 9] gives accounts=3&accounts=9.
     * A null key or a null or empty list returns the URL untouched. Each element must be non-null,
     * because toString() is called on it.
     */
    private String getUrlForLongValues(String baseUrl, String key, List<Long> value) {
        if (key != null && !CollectionUtils.isEmpty(value)) {
            Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
            for (Long s : value) {
                uri.appendQueryParameter(key, s.toString());
            }
            baseUrl = uri.build().toString();
        }
        return baseUrl;
    }

    /**
     * Standard paging set for most list endpoints. start and rows are converted with "" +, so they
     * are added even when a getter returns null, as the text "null". The date cursors, the id
     * cursors and gt are added only when non-null. pageInfo itself must be non-null.
     */
    private Map<String, String> getQueryParams(PageInfo pageInfo) {
        Map<String, String> queryParams = new HashMap<>();
        addNullsafeKeyValuePair("start", "" + pageInfo.getStart(), queryParams);
        addNullsafeKeyValuePair("rows", "" + pageInfo.getRows(), queryParams);
        addNullsafeKeyValuePair("sinceDate", pageInfo.getSinceDate(), queryParams);
        addNullsafeKeyValuePair("untilDate", pageInfo.getUntilDate(), queryParams);
        addNullsafeKeyValuePair("sinceId", pageInfo.getSinceId(), queryParams);
        addNullsafeKeyValuePair("untilId", pageInfo.getUntilId(), queryParams);
        addNullsafeKeyValuePair("gt", pageInfo.getGreaterThan(), queryParams);
        return queryParams;
    }

    /**
     * Stores value + "" only when the key is non-empty and the value non-null, so optional
     * arguments drop out of the URL instead of appearing as "null". Boolean false gives "false"
     * and 42L gives "42". Putting the same key again overwrites the earlier value.
     */
    private void addNullsafeKeyValuePair(String key, Object value, Map<String, String> queryParams) {
        if (!TextUtils.isEmpty(key) && value != null) {
            queryParams.put(key, value + "");
        }
    }

    /**
     * Returns whatever AuthInfo is stored at call time. It is read for each request, not cached in
     * this instance.
     */
    private AuthInfo getAuthInfo() {
        return AuthInfo.getAuthInfo();
    }

    /**
     * Paid-ad stream feed. Paging comes as plain ints, and includeGroupPosts is fixed to true.
     * sort is put directly, without the null filter.
     */
    public BaseRequestWithResponseProcessor<List<AdApprovalStreamResponse>> getPaidInitiativeStream(String streamId,
                                                                                                    int rows, String sort, int start,
                                                                                                    SuccessListener<List<AdApprovalStreamResponse>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/paid/stream/" + streamId + "/feed";
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("rows", String.valueOf(rows));
        queryParams.put("includeGroupPosts", String.valueOf(true));
        queryParams.put("sort", sort);
        queryParams.put("start", String.valueOf(start));
        url = getUrl(url, queryParams);

        ResponseProcessor<List<AdApprovalStreamResponse>> responseProcessor =
                ResponseProcessorFactory.newResponseProcessor(new ClassType<List<AdApprovalStreamResponse>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        return new BaseRequestWithResponseProcessor<>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);

    }


    /**
     * Ad set details grouped by creative, for the id in the path.
     */
    public BaseRequestWithResponseProcessor<List<PaidAdDetailDTO>> getPaidAdInitiativeItemDetails(String id,
                                                                                                  SuccessListener<List<PaidAdDetailDTO>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/paid/adSetsGroupedByCreativeDetails/" + id;

        ResponseProcessor<List<PaidAdDetailDTO>> responseProcessor = ResponseProcessorFactory.newResponseProcessor(new ClassType<List<PaidAdDetailDTO>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        return new BaseRequestWithResponseProcessor<>(Request.Method.GET, url, authInfo, null,
                responseProcessor, responseListener, errorListener);

    }


    /**
     * Bulk approval of ad entities. The DTO is POSTed as JSON and the reply is parsed as
     * List<AdApprovalResponseDTO>.
     */
    public BaseRequestWithResponseProcessor<List<AdApprovalResponseDTO>> getApproveRequest(NewAdApprovalDTO approvalDTO, SuccessListener<List<AdApprovalResponseDTO>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/paid/bulk/approve/adEntities";

        ResponseProcessor<List<AdApprovalResponseDTO>> responseProcessor = ResponseProcessorFactory.<List<AdApprovalResponseDTO>>newResponseProcessor(new ClassType<List<AdApprovalResponseDTO>>() {
        });
        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(approvalDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body,
                responseProcessor, responseListener, errorListener);

    }


    /**
     * Bulk rejection, with the same shape as getApproveRequest, on the reject path.
     */
    public BaseRequestWithResponseProcessor<List<AdApprovalResponseDTO>> getRejectRequest(NewAdApprovalDTO rejectDTO,
                                                                                          SuccessListener<List<AdApprovalResponseDTO>> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/paid/bulk/reject/adEntities";

        ResponseProcessor<List<AdApprovalResponseDTO>> responseProcessor = ResponseProcessorFactory.<List<AdApprovalResponseDTO>>newResponseProcessor(new ClassType<List<AdApprovalResponseDTO>>() {
        });

        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(rejectDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body,
                responseProcessor, responseListener, errorListener);

    }


    /**
     * Bulk recall of ad entities by PUT. The body is the map from PaidEntityType to string lists
     * as JSON, and the result is parsed as a plain Object.
     */
    public BaseRequest<Object> getRecallRequest(Map<PaidEntityType, List<String>> recallDTO,
                                                SuccessListener<Object> responseListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/paid/bulk/recall/adEntities";

        AuthInfo authInfo = getAuthInfo();
        String requestBody = GsonHelper.getGsonInstance().toJson(recallDTO);
        return new BaseRequest<>(Request.Method.PUT, url, authInfo, requestBody, Object.class,
                responseListener, errorListener);
    }


    /**
     * Comments for a paid-ad task. The dependantPermissionId parameter is concatenated by hand
     * instead of going through Uri.Builder, so it is not encoded, and a null accountId appears as
     * the text "null".
     */
    public BaseRequestWithResponseProcessor<List<Comment>> getPaidAdTaskComments(String type, String taskId, Long accountId,
                                                                                 SuccessListener<List<Comment>> successListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/generic/comment/find/" + type + "/" + taskId + "?dependantPermissionId=" + accountId;

        ResponseProcessor<List<Comment>> responseProcessor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<List<Comment>>() {
                });

        AuthInfo authInfo = getAuthInfo();
        return new BaseRequestWithResponseProcessor<>(Request.Method.GET, url, authInfo, null,
                responseProcessor, successListener, errorListener);

    }


    /**
     * Universal-case stream feed. The filters travel in a POST body rather than in the query, and
     * both listeners are NetworkListener.
     */
    public BaseRequestWithResponseProcessor<UniversalCaseResponseList> getUniversalCaseStream(String streamId,
                                                                                               UniversalCaseFilterRequestDTO filterRequestDTO,
                                                                                               NetworkListener<UniversalCaseResponseList> successListener,
                                                                                               NetworkListener<UniversalCaseResponseList> errorListener) {
        String url = mBaseUrl + "/universalcase/stream/" + streamId + "/feed";
        ResponseProcessor<UniversalCaseResponseList> processor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<UniversalCaseResponseList>() {
                });
        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(filterRequestDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body, processor,
                successListener, errorListener);
    }

    /**
     * Declared with the raw BaseRequestWithResponseProcessor type. The processor parses an
     * ActionResponse for the success listener from a POSTed UniversalCaseUpdateDTO.
     */
    public BaseRequestWithResponseProcessor updateUniversalAction(UniversalCaseUpdateDTO requestDTO,
                                                                  SuccessListener<ActionResponse> successListener,
                                                                  ErrorListener errorListener) {
        String url = mBaseUrl + "/universalcase/actions";
        ResponseProcessor<ActionResponse> processor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<ActionResponse>() {
                });
        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(requestDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body, processor,
                successListener, errorListener);
    }

    /**
     * Universal-case search, with the same body and result types as getUniversalCaseStream but no
     * stream id.
     */
    public BaseRequestWithResponseProcessor<UniversalCaseResponseList> search(UniversalCaseFilterRequestDTO filterRequestDTO,
                                                                              NetworkListener<UniversalCaseResponseList> successListener,
                                                                              NetworkListener<UniversalCaseResponseList> errorListener) {
        String url = mBaseUrl + "/universalcase/search";
        ResponseProcessor<UniversalCaseResponseList> processor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<UniversalCaseResponseList>() {
                });
        AuthInfo authInfo = getAuthInfo();

        String body = GsonHelper.getGsonInstance().toJson(filterRequestDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body, processor,
                successListener, errorListener);
    }


    /**
     * Messages linked to a case. rows, start and sortDirection go in the query of a POST that has
     * no body.
     */
    public BaseRequestWithResponseProcessor<List<InboundMessage>> getAssociatedMessages(String caseId,
                                                                                        int start, int rows, String sortOrder,
                                                                                        NetworkListener<List<InboundMessage>> successListener,
                                                                                        NetworkListener<List<InboundMessage>> errorListener) {
        String url = mBaseUrl + "/universalcase/" + caseId + "/messages";
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("rows", String.valueOf(rows));
        queryParams.put("sortDirection", sortOrder);
        queryParams.put("start", String.valueOf(start));
        url = getUrl(url, queryParams);

        ResponseProcessor<List<InboundMessage>> processor =
                ResponseProcessorFactory.newResponseProcessor(new ClassType<List<InboundMessage>>() {
                });
        AuthInfo authInfo = getAuthInfo();
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, null, processor,
                successListener, errorListener);

    }


    /**
     * Case-management overload of applyMacro. The macro request is the JSON body of /macro/apply,
     * whereas the other overload puts the macro id in a workflow path.
     */
    public BaseRequestWithResponseProcessor<NetworkResponse> applyMacro(MacroRequestDTO requestDTO,
                                                                        NetworkListener<NetworkResponse> successListener,
                                                                        NetworkListener<NetworkResponse> errorListener) {
        String url = mBaseUrl + "/macro/apply";
        ResponseProcessor<NetworkResponse> processor = ResponseProcessorFactory
                .newResponseProcessor(new ClassType<NetworkResponse>() {
                });
        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(requestDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body,
                processor, successListener, errorListener);
    }


    /**
     * Searches generic comments. The asset class name and asset id from the request form the path,
     * and the same request is also the JSON body, so commentSearchRequest and its asset class must
     * be non-null.
     */
    public BaseRequestWithResponseProcessor<CommentsResultDto> getCommentsList(CommentSearchDTO commentSearchRequest,
                                                                               final SuccessListener<CommentsResultDto> successListener,
                                                                               final ErrorListener errorListener) {
        String url = mBaseUrl + "/generic/comment/search/" + commentSearchRequest.getAssetClass().name() + "/" + commentSearchRequest.getAssetId();

        ResponseProcessor<CommentsResultDto> processor = ResponseProcessorFactory.newResponseProcessor(new ClassType<CommentsResultDto>() {
        });

        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(commentSearchRequest);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body, processor,
                successListener, errorListener);
    }


    /**
     * Adds a generic comment to the asset named in newCommentDTO. Its asset class and id form the
     * path, and the DTO is also sent as the body, so both must be non-null.
     */
    public BaseRequestWithResponseProcessor<Comment> addComment(CommentDTO newCommentDTO, SuccessListener<Comment> successListener, ErrorListener errorListener) {
        String url = mBaseUrl + "/generic/comment/" + newCommentDTO.getAssetClass().name() + "/" + newCommentDTO.getAssetId();
        ResponseProcessor<Comment> processor = ResponseProcessorFactory.newResponseProcessor(new ClassType<Comment>() {
        });

        AuthInfo authInfo = getAuthInfo();
        String body = GsonHelper.getGsonInstance().toJson(newCommentDTO);
        return new BaseRequestWithResponseProcessor<>(Request.Method.POST, url, authInfo, body, processor,
                successListener, errorListener);
    }
}
