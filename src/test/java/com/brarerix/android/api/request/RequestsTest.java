package com.brarerix.android.api.request;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.brarerix.android.api.DefaultRetryPolicy;
import com.brarerix.android.api.util.VolleyHelper;
import com.brarerix.android.AppTestSupport;
import com.brarerix.android.Config;
import com.brarerix.android.api.response.parsers.ClassType;
import com.brarerix.android.api.response.parsers.ResponseProcessorFactory;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.configuration.LoginRequest;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.login.LoginActivity;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.util.VolleyUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the API layer's requests send (headers, multipart body) and how they take the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /** Binary bytes, line ends included, that a multipart body must carry unchanged. */
    private static final byte[] DATA = {0, 1, (byte) 0xff, '\r', '\n', '-', '-', 'x', (byte) 0x80};

    /**
     * One builder per build target; startHome resets it, so it is taken fresh in each test.
     */
    private static RequestBuilder builder() {
        return RequestBuilder.getInstance(Config.getBuildTarget());
    }

    /**
     * Every file holds DATA whatever its suffix; the suffixes show that the name and type sent do
     * not follow the extension (a .png goes as photo.jpg, a .mov as sample.mp4).
     */
    private static File file(String suffix) throws Exception {
        File file = File.createTempFile("upload", suffix);
        Files.write(file.toPath(), DATA);
        return file;
    }

    /**
     * Every signed-in request, JSON or multipart, carries the session's bearer token (the one the
     * server gave), the current client's id and the app's OAuth client key; the login request,
     * sent before a session exists, carries none.
     */
    @Test
    public void requestsCarryTheSessionsAuthHeaders() throws Exception {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Map<String, String> headers = builder().fetchAsset("sam-1", null, null).getHeaders();

        // The bearer token is the key of the server's token map, which tells whose session it is.
        String token = headers.get("Authorization").replaceFirst("^Bearer ", "");
        assertEquals(AGENT, AppTestSupport.server().tokens.get(token).get("emailAddress").getAsString());
        Long clientId = BootstrapUtil.getCurrentClientId();
        assertNotNull(clientId);
        assertEquals(String.valueOf(clientId), headers.get("clientId"));
        assertEquals(Config.getBuildTarget().getOAuthClientInfo().getClientIdentifier(), headers.get("key"));
        // Exactly these three headers and no others.
        assertEquals(3, headers.size());
        // A multipart request carries the same headers as a JSON one.
        assertEquals(headers, builder().uploadSAMImage(file(".jpg"), "t", null, null).getHeaders());

        // A login request built without a session has no headers at all.
        assertEquals(Collections.emptyMap(), RequestBuilder.login(AppTestSupport.server().url(), new LoginRequest(AGENT, AGENT_PASSWORD, "id", "secret", "device", "Device"), null, null).getHeaders());
    }

    /**
     * An image upload is one multipart/form-data part "file" named photo.jpg of type image/jpeg,
     * opened by the boundary that the content type names and closed by it, with the file's bytes
     * as they are; the tracker id goes in the query.
     */
    @Test
    public void imageUploadSendsOneJpegPartBetweenTheNamedBoundary() throws Exception {
        // No sign-in: the body of an upload does not depend on a session.
        AppTestSupport.startServer();
        AppTestSupport.startHome();
        MultiPartRequest<AbstractUploadedContent> request = builder().uploadSAMImage(file(".png"), "tracker-1", null, null);

        String type = request.getBodyContentType();
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // Everything after the first '=' is the boundary; the content type has no other.
        String boundary = type.substring(type.indexOf('=') + 1);
        String expected = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n"
                + new String(DATA, StandardCharsets.ISO_8859_1) + "\r\n"
                + "--" + boundary + "--\r\n";
        assertEquals(expected, new String(request.getBody(), StandardCharsets.ISO_8859_1));
        assertTrue(request.getUrl(), request.getUrl().contains("contentType=image"));
        assertTrue(request.getUrl(), request.getUrl().contains("uploadTrackerId=tracker-1"));
    }

    /** A video upload reaches the server as sample.mp4 of type video/mp4 with its bytes and a tracker id. */
    @Test
    public void videoUploadReachesTheServerAsAnMp4WithItsBytes() throws Exception {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        AtomicReference<AbstractUploadedContent> uploaded = new AtomicReference<>();
        AtomicReference<NetworkError> failed = new AtomicReference<>();
        new SAMService().uploadVideo(file(".mov").getPath(), uploaded::set, failed::set);
        AppTestSupport.waitFor(() -> uploaded.get() != null || failed.get() != null);

        assertNull(failed.get());
        assertEquals("sample.mp4", uploaded.get().getContentName());
        assertEquals("video/mp4", uploaded.get().getMimeType());
        assertArrayEquals(DATA, Files.readAllBytes(new File(java.net.URI.create(uploaded.get().getContentUrl())).toPath()));
        JsonArray uploads = AppTestSupport.server().data("assets").getAsJsonArray("uploads");
        // loginAs started a fresh server, so the last upload is this one.
        JsonObject stored = uploads.get(uploads.size() - 1).getAsJsonObject();
        assertTrue(stored.get("uploadTrackerId").isJsonPrimitive());
    }

    /**
     * A refused token (401) logs the user out and opens the login screen with the auth message,
     * instead of reaching the caller's error listener.
     */
    @Test
    public void anAuthFailureLogsOutAndOpensTheLoginScreen() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // With its tokens dropped, the server refuses the session's token with 401.
        AppTestSupport.server().tokens.clear();
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both listeners write to answer, so null at the end shows that neither ran.
        new SAMService().fetchAsset("sam-1", answer::set, answer::set);

        Activity screen = AppTestSupport.next();
        assertTrue(screen instanceof LoginActivity);
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
        assertEquals("Authentication failed. Please log in again.", AppTestSupport.latestToast());
        // Runs late callbacks before checking that none arrived.
        AppTestSupport.idle();
        assertNull(answer.get());
    }

    /** Any other error reaches the caller, and VolleyUtils gives the "error" text of the server's answer. */
    @Test
    public void aServerErrorsMessageReachesTheCaller() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        AtomicReference<SocialMediaAsset> asset = new AtomicReference<>();
        AtomicReference<NetworkError> failed = new AtomicReference<>();
        new SAMService().fetchAsset("no-such-asset", asset::set, failed::set);
        AppTestSupport.waitFor(() -> failed.get() != null || asset.get() != null);

        assertNull(asset.get());
        assertEquals("No such asset", VolleyUtils.getMessage(failed.get()));
        // An ordinary error does not log the user out.
        assertEquals(false, Truffle.getLoginHandler().isLoginRequired());
    }

    /**
     * A reply without a charset is read as UTF-8, not Volley's ISO-8859-1; a reply that is not the
     * expected JSON becomes a ParseError.
     */
    @Test
    public void jsonRepliesAreReadAsUtf8AndMalformedOnesFailToParse() {
        // Method 0 is Volley's GET; the URL is never contacted, since parseNetworkResponse is
        // called directly.
        BaseRequestWithResponseProcessor<List<String>> request = new BaseRequestWithResponseProcessor<>(0, "http://x", null, null,
                ResponseProcessorFactory.newResponseProcessor(new ClassType<List<String>>() {
                }), null, null);
        Map<String, String> noCharset = Collections.singletonMap("Content-Type", "application/json");
        Response<List<String>> read = request.parseNetworkResponse(
                new NetworkResponse(200, "[\"Grüße, 東京\"]".getBytes(StandardCharsets.UTF_8), noCharset, false));
        assertEquals(Collections.singletonList("Grüße, 東京"), read.result);

        Response<List<String>> malformed = request.parseNetworkResponse(
                new NetworkResponse(200, "{\"not\":\"a list\"}".getBytes(StandardCharsets.UTF_8), noCharset, false));
        assertTrue(malformed.error instanceof ParseError);
    }

    /** A timed-out request is not sent again, so a POST never reaches the server twice. */
    @Test
    public void aTimedOutRequestIsNotSentAgain() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.startHome();
        List<Socket> connections = new ArrayList<>();
        // A socket that accepts connections but never answers, so the request times out; each
        // connection is counted.
        try (ServerSocket silent = new ServerSocket(0)) {
            Thread accepter = new Thread(() -> {
                try {
                    while (true) {
                        // accept throws once the socket is closed at the end of the try, which
                        // ends the thread.
                        connections.add(silent.accept());
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            accepter.start();
            AtomicReference<NetworkError> failed = new AtomicReference<>();
            BaseRawResponseRequest request = new BaseRawResponseRequest(com.android.volley.Request.Method.POST,
                    "http://127.0.0.1:" + silent.getLocalPort() + "/publishing/schedule", null, "{}", null, failed::set);
            DefaultRetryPolicy policy = new DefaultRetryPolicy();
            // 300 ms per attempt.
            policy.setRequestTimeout(300);
            request.setRetryPolicy(policy);
            VolleyHelper.addToNewRequestQueue(request);
            AppTestSupport.waitFor(() -> failed.get() != null);
            // Two more timeouts pass, so a retry, if there were one, would have connected by now.
            Thread.sleep(600);
            assertTrue(failed.get().getCause() instanceof TimeoutError);
            // One connection: the POST was sent once.
            assertEquals(1, connections.size());
        }
    }
}
