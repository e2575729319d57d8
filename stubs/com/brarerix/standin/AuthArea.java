/*
 * Stand-in server area for sign-in, session and client bootstrap (the app's own backend can't be had):
 * users, OAuth clients, partners, clients and each client's bootstrap come from stubs/standin/auth.json.
 * Paths: /mobile/client/version, /oauth/email, /oauth/domain/validate, /ui/oauth/authorize, /oauth/code,
 * /user/request/password, /logout/, /client/bootstrap, /bootstrap/resources, /user/{id}/handles,
 * /user/notification/mobile/preferences(/save), /user/notification/push/(un)register,
 * /publishing/campaign/{id}/default, /quickPost/campaign/{id}/default.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AuthArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.open("GET", "/mobile/client/version", this::version);
        server.open("POST", "/oauth/email", this::emailLogin);
        server.open("GET", "/oauth/domain/validate", this::validateDomain);
        server.open("GET", "/ui/oauth/authorize", this::authorize);
        server.open("POST", "/oauth/code", this::codeLogin);
        server.open("POST", "/user/request/password", this::requestPassword);
        server.route("POST", "/logout/", this::logout);
        server.route("GET", "/client/bootstrap", this::bootstrap);
        server.route("GET", "/bootstrap/resources", this::resources);
        server.route("GET", "/user/(\\d+)/handles", this::handles);
        server.route("GET", "/user/notification/mobile/preferences", this::notificationPreferences);
        server.route("PUT", "/user/notification/mobile/preferences/save", this::saveNotificationPreferences);
        server.route("PUT", "/user/notification/push/register", r -> pushRegistration(r, true));
        server.route("PUT", "/user/notification/push/unregister", r -> pushRegistration(r, false));
        server.route("POST", "/publishing/campaign/([^/]+)/default", r -> defaultCampaign(r, "defaultCampaignId"));
        server.route("POST", "/quickPost/campaign/([^/]+)/default", r -> defaultCampaign(r, "defaultCampaignIdForReply"));
    }

    private JsonObject auth() {
        return server.data("auth");
    }

    // ---- version gate

    private Object version(StandInServer.Request r) {
        JsonObject versions = auth().getAsJsonObject("appVersions");
        String type = r.query.get("clientType");
        if (type == null || versions == null || !versions.has(type)) {
            return StandInServer.error(404, "Unknown client type: " + type);
        }
        int clientVersion = Integer.parseInt(r.query.getOrDefault("clientVersion", "0"));
        JsonObject limits = versions.getAsJsonObject(type);
        String updateType = clientVersion < limits.get("blockingBelow").getAsInt() ? "BLOCKING"
                : clientVersion < limits.get("deprecatedBelow").getAsInt() ? "DEPRECATED" : "SUPPORTED";
        JsonObject answer = new JsonObject();
        answer.addProperty("updateType", updateType);
        return answer;
    }

    // ---- sign-in

    private boolean isKnownApp(String clientId, String clientSecret) {
        for (JsonElement e : auth().getAsJsonArray("oauthClients")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("clientId").getAsString().equals(clientId) && app.get("clientSecret").getAsString().equals(clientSecret)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : auth().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (email != null && user.get("emailAddress").getAsString().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userById(long userId) {
        for (JsonElement e : auth().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object emailLogin(StandInServer.Request r) {
        JsonObject login = r.json().getAsJsonObject();
        if (!isKnownApp(text(login, "clientId"), text(login, "clientSecret"))) {
            return StandInServer.error(422, "Unknown client application");
        }
        JsonObject user = userByEmail(text(login, "username"));
        if (user == null || !user.get("password").getAsString().equals(text(login, "password"))) {
            return StandInServer.error(422, "The email address or password is incorrect");
        }
        return loginResponse(user);
    }

    private Object validateDomain(StandInServer.Request r) {
        JsonObject domains = auth().getAsJsonObject("ssoDomains");
        String domain = r.query.get("domain");
        return domain != null && domains.has(domain.toLowerCase())
                ? new StandInServer.Reply(200, "") : StandInServer.error(404, "Domain not configured for single sign-on");
    }

    /**
     * The identity provider's sign-in: with the user's email and password (and a registered app),
     * redirects to redirect_uri with a one-time code that /oauth/code exchanges for a session.
     */
    private Object authorize(StandInServer.Request r) throws Exception {
        if (!"code".equals(r.query.get("response_type")) || r.query.get("redirect_uri") == null) {
            return StandInServer.error(422, "response_type=code and redirect_uri are required");
        }
        if (!hasClientId(r.query.get("client_id"))) {
            return StandInServer.error(422, "Unknown client application");
        }
        JsonObject user = userByEmail(r.query.get("email"));
        if (user == null || !user.get("password").getAsString().equals(r.query.get("password"))) {
            return StandInServer.error(422, "The email address or password is incorrect");
        }
        String code = UUID.randomUUID().toString();
        codes().addProperty(code, user.get("userId").getAsLong());
        String location = r.query.get("redirect_uri") + (r.query.get("redirect_uri").contains("?") ? "&" : "?")
                + "code=" + URLEncoder.encode(code, "UTF-8");
        StandInServer.Reply redirect = new StandInServer.Reply(302, "");
        redirect.headers.put("Location", location);
        return redirect;
    }

    private boolean hasClientId(String clientId) {
        for (JsonElement e : auth().getAsJsonArray("oauthClients")) {
            if (e.getAsJsonObject().get("clientId").getAsString().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject codes() {
        if (!auth().has("authorizationCodes")) {
            auth().add("authorizationCodes", new JsonObject());
        }
        return auth().getAsJsonObject("authorizationCodes");
    }

    private Object codeLogin(StandInServer.Request r) {
        JsonObject request = r.json().getAsJsonObject();
        if (!isKnownApp(text(request, "clientId"), text(request, "clientSecret"))) {
            return StandInServer.error(422, "Unknown client application");
        }
        String code = text(request, "code");
        if (code == null || !codes().has(code)) {
            return StandInServer.error(422, "The authorization code is invalid or was already used");
        }
        long userId = codes().remove(code).getAsLong();
        return loginResponse(userById(userId));
    }

    /** A new session for the user: token, the user's fields and the partners/clients they may use. */
    private JsonObject loginResponse(JsonObject user) {
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, user);
        JsonObject response = new JsonObject();
        for (String field : new String[]{"userId", "name", "firstName", "lastName", "emailAddress", "userType", "clientId", "properties"}) {
            if (user.has(field)) {
                response.add(field, user.get(field));
            }
        }
        response.addProperty("apiKey", token);
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("accessToken", token);
        accessToken.add("inactivityBasedLogoutEnabled", user.get("inactivityBasedLogoutEnabled"));
        accessToken.add("inactivityBasedLogoutTimeoutIntervalInSec", user.get("inactivityBasedLogoutTimeoutIntervalInSec"));
        response.add("accessToken", accessToken);
        Set<Long> clientIds = longs(user.getAsJsonArray("clientIds"));
        JsonObject partners = new JsonObject();
        for (JsonElement p : auth().getAsJsonArray("partners")) {
            JsonObject partner = p.getAsJsonObject();
            JsonObject clients = new JsonObject();
            for (JsonElement c : auth().getAsJsonArray("clients")) {
                JsonObject client = c.getAsJsonObject();
                if (client.get("partnerId").equals(partner.get("partnerId")) && clientIds.contains(client.get("clientId").getAsLong())) {
                    clients.add(client.get("clientId").getAsString(), client.deepCopy());
                }
            }
            if (clients.size() > 0) {
                JsonObject out = new JsonObject();
                out.add("partnerId", partner.get("partnerId"));
                out.add("partnerName", partner.get("partnerName"));
                out.add("clients", clients);
                partners.add(partner.get("partnerId").getAsString(), out);
            }
        }
        response.add("partners", partners);
        return response;
    }

    private Object requestPassword(StandInServer.Request r) {
        JsonObject request = r.json().getAsJsonObject();
        if (!isKnownApp(text(request, "clientId"), text(request, "clientSecret"))) {
            return StandInServer.error(422, "Unknown client application");
        }
        JsonObject user = userByEmail(text(request, "email"));
        if (user == null) {
            return StandInServer.error(404, "No user has this email address");
        }
        JsonObject entry = new JsonObject();
        entry.add("userId", user.get("userId"));
        entry.addProperty("deviceIdentifier", text(request, "deviceIdentifier"));
        entry.addProperty("time", System.currentTimeMillis());
        auth().getAsJsonArray("passwordRequests").add(entry);
        return true;
    }

    private Object logout(StandInServer.Request r) {
        String token = r.headers.get("authorization").replaceFirst("^Bearer ", "");
        server.tokens.remove(token);
        JsonObject body = r.json().getAsJsonObject();
        if (body.has("deviceIdentifier")) {
            removeRegistrations(r.user, text(body, "deviceIdentifier"));
        }
        return new JsonObject();
    }

    // ---- bootstrap

    /** The client named by the clientId header, if the signed-in user may use it; else null. */
    private Long currentClient(StandInServer.Request r) {
        String header = r.headers.get("clientid");
        if (header == null || !header.matches("\\d+")) {
            return null;
        }
        long clientId = Long.parseLong(header);
        return longs(r.user.getAsJsonArray("clientIds")).contains(clientId) ? clientId : null;
    }

    private Object bootstrap(StandInServer.Request r) {
        Long clientId = currentClient(r);
        JsonObject all = auth().getAsJsonObject("bootstrap");
        if (clientId == null || !all.has(clientId.toString())) {
            return StandInServer.error(422, "No access to client " + r.headers.get("clientid"));
        }
        JsonObject config = all.getAsJsonObject(clientId.toString()).deepCopy();
        config.addProperty("clientId", clientId);
        config.add("permissions", r.user.get("permissions"));
        JsonObject defaults = userDefaults(r.user, clientId);
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        return config;
    }

    private Object resources(StandInServer.Request r) {
        Long clientId = currentClient(r);
        if (clientId == null) {
            return StandInServer.error(422, "No access to client " + r.headers.get("clientid"));
        }
        JsonObject held = auth().getAsJsonObject("resources").getAsJsonObject(clientId.toString());
        JsonObject config = auth().getAsJsonObject("bootstrap").getAsJsonObject(clientId.toString());
        JsonObject answer = new JsonObject();
        for (String type : r.query.getOrDefault("types", "").split(",")) {
            if (held != null && held.has(type)) {
                answer.add(type, held.get(type));
            } else if ("TIMEZONES".equals(type)) {
                answer.add(type, server.data("reporting").get("timezones"));
            } else if ("CLIENT_CAMPAIGNS".equals(type)) {
                answer.add(type, config.get("allCampaigns"));
            } else if ("ACCESSIBLE_USERS".equals(type)) {
                JsonArray users = new JsonArray();
                config.getAsJsonObject("allUsers").entrySet().forEach(e -> users.add(e.getValue()));
                answer.add(type, users);
            }
        }
        return answer;
    }

    private Object handles(StandInServer.Request r) {
        JsonObject user = userById(Long.parseLong(r.group(1)));
        if (user == null) {
            return StandInServer.error(404, "No such user");
        }
        return user.has("handles") ? user.get("handles") : new JsonObject();
    }

    // ---- notification preferences and push

    private Object notificationPreferences(StandInServer.Request r) {
        Set<String> wanted = new HashSet<>();
        for (JsonElement e : auth().getAsJsonArray("baseCategories")) {
            wanted.add(e.getAsString());
        }
        String additional = r.query.get("additionalCategories");
        if (additional != null) {
            wanted.addAll(Arrays.asList(additional.split(",")));
        }
        JsonObject settings = userObject(r.user, "notificationSettings");
        JsonArray answer = new JsonArray();
        for (JsonElement c : auth().getAsJsonArray("notificationCategories")) {
            JsonObject category = c.getAsJsonObject();
            if (!wanted.contains(category.get("category").getAsString())) {
                continue;
            }
            JsonObject out = category.deepCopy();
            for (JsonElement event : out.getAsJsonArray("notificationEvents")) {
                String type = event.getAsJsonObject().get("eventType").getAsString();
                event.getAsJsonObject().addProperty("enabled", !settings.has(type) || settings.get(type).getAsBoolean());
            }
            answer.add(out);
        }
        return answer;
    }

    private Object saveNotificationPreferences(StandInServer.Request r) {
        JsonObject settings = userObject(r.user, "notificationSettings");
        for (Map.Entry<String, JsonElement> e : r.json().getAsJsonObject().entrySet()) {
            settings.addProperty(e.getKey(), e.getValue().getAsBoolean());
        }
        return true;
    }

    private Object pushRegistration(StandInServer.Request r, boolean register) {
        JsonObject dto = r.json().getAsJsonObject();
        removeRegistrations(r.user, text(dto, "deviceId"));
        if (register) {
            JsonObject entry = dto.deepCopy();
            entry.add("userId", r.user.get("userId"));
            auth().getAsJsonArray("pushRegistrations").add(entry);
        }
        return "";
    }

    private void removeRegistrations(JsonObject user, String deviceId) {
        JsonArray registrations = auth().getAsJsonArray("pushRegistrations");
        for (int i = registrations.size() - 1; i >= 0; i--) {
            JsonObject entry = registrations.get(i).getAsJsonObject();
            if (entry.get("userId").equals(user.get("userId")) && (deviceId == null || deviceId.equals(text(entry, "deviceId")))) {
                registrations.remove(i);
            }
        }
    }

    // ---- default campaigns

    private Object defaultCampaign(StandInServer.Request r, String field) {
        Long clientId = currentClient(r);
        if (clientId == null) {
            return StandInServer.error(422, "No access to client " + r.headers.get("clientid"));
        }
        String campaignId = r.group(1);
        JsonObject config = auth().getAsJsonObject("bootstrap").getAsJsonObject(clientId.toString());
        if (!config.getAsJsonObject("allCampaigns").has(campaignId)) {
            return StandInServer.error(404, "No such campaign: " + campaignId);
        }
        userDefaults(r.user, clientId).addProperty(field, campaignId);
        return true;
    }

    /** The user's own default campaigns in a client (written by the default-campaign paths). */
    private static JsonObject userDefaults(JsonObject user, long clientId) {
        JsonObject all = userObject(user, "clientDefaults");
        if (!all.has(String.valueOf(clientId))) {
            all.add(String.valueOf(clientId), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(clientId));
    }

    private static JsonObject userObject(JsonObject user, String field) {
        if (!user.has(field)) {
            user.add(field, new JsonObject());
        }
        return user.getAsJsonObject(field);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static Set<Long> longs(JsonArray array) {
        Set<Long> out = new HashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsLong());
            }
        }
        return out;
    }
}
