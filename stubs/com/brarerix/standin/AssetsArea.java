/*
 * Stand-in for the backend's social asset (SAM) area (part of the stand-in server for the app's own backend): the
 * asset search with facets (filtered, sorted and paged as the request asks), one asset, its posts, creating, editing
 * and deleting assets, file uploads (kept as files under the temporary directory's standin-uploads, which the
 * answer's file: url names) and the asset macros.
 * Data: stubs/standin/assets.json. Its client resources (MEDIA_ASSET_CUSTOM_FIELDS, CLIENT_GROUPS, USER_GROUPS) are
 * handed at start to the auth area, which answers /bootstrap/resources; posts come from the outbound records the
 * streams and message areas serve. POST /macro/apply is the cases area's; applyMacro below does the asset part.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class AssetsArea implements StandInServer.Area {

    /** Filter key → the asset's field (a path into its record) that it matches. */
    private static final Map<String, String> FILTER_FIELDS = new HashMap<>();
    /** The facets the search answers, filter key → display name (the app labels some values by these names). */
    private static final Map<String, String> FACETS = new LinkedHashMap<>();
    /** Fields the server keeps itself; an edit never sets them. */
    private static final List<String> SERVER_FIELDS = Arrays.asList("id", "createdTime", "updatedTime", "deleted",
            "locked", "autoImported", "restricted", "ownerClientId", "ownerUserId", "samAssetType");

    static {
        FILTER_FIELDS.put("ASSET_TYPE", "assetType");
        FILTER_FIELDS.put("CAMPAIGNS", "campaignIds");
        FILTER_FIELDS.put("TAGS", "tags");
        FILTER_FIELDS.put("CLIENTS", "ownerClientId");
        FILTER_FIELDS.put("STATUS", "assetStatus");
        FILTER_FIELDS.put("AUTHOR", "ownerUserId");
        FILTER_FIELDS.put("ASSET_ID", "id");
        FILTER_FIELDS.put("ASSET_SOURCE", "assetSource");
        FILTER_FIELDS.put("LINK_TYPE", "linkAsset.linkType");
        FILTER_FIELDS.put("TARGETING_CHANNEL_TYPE", "targetingAsset.targetingChannelType");
        FILTER_FIELDS.put("TARGETING_ACCOUNT_TYPE", "targetingAsset.targetingAccountType");
        FILTER_FIELDS.put("TARGETING_ACCOUNT_ID", "targetingAsset.targetingAccountId");
        FILTER_FIELDS.put("PARENT_TARGETING_ID", "targetingAsset.parentTargetingId");
        FILTER_FIELDS.put("EXPIRE_ON", "expiryTime");
        FACETS.put("ASSET_TYPE", "Type");
        FACETS.put("STATUS", "Status");
        FACETS.put("CAMPAIGNS", "Campaign");
        FACETS.put("TAGS", "Tags");
        FACETS.put("AUTHOR", "Author");
        FACETS.put("CLIENTS", "Clients");
    }

    private StandInServer server;
    /** Where uploaded files are kept. */
    private final File uploads = new File(System.getProperty("java.io.tmpdir"), "standin-uploads");

    @Override
    public void register(StandInServer server) {
        this.server = server;
        shareResources();
        server.route("POST", "/sam/search", this::search);
        server.route("POST", "/sam/upload", this::upload);
        server.route("POST", "/sam/?", this::create);
        server.route("GET", "/sam/([^/]+)/posts", this::posts);
        server.route("GET", "/sam/([^/]+)", r -> {
            JsonObject asset = asset(r.group(1));
            return asset == null ? StandInServer.error(404, "No such asset") : asset;
        });
        server.route("PUT", "/sam/([^/]+)", this::update);
        server.route("DELETE", "/sam/([^/]+)", this::delete);
        server.route("GET", "/macro/fetch-selected", this::macros);
    }

    private JsonObject data() {
        return server.data("assets");
    }

    private JsonArray assets() {
        if (!data().has("assets")) {
            data().add("assets", new JsonArray());
        }
        return data().getAsJsonArray("assets");
    }

    /** Puts this area's client resources into the auth area's, for the clients that lack them. */
    private void shareResources() {
        JsonObject held = server.data("auth").has("resources") ? server.data("auth").getAsJsonObject("resources") : null;
        if (held == null || !data().has("resources")) {
            return;
        }
        for (Map.Entry<String, JsonElement> client : data().getAsJsonObject("resources").entrySet()) {
            if (!held.has(client.getKey())) {
                held.add(client.getKey(), new JsonObject());
            }
            JsonObject resources = held.getAsJsonObject(client.getKey());
            for (Map.Entry<String, JsonElement> resource : client.getValue().getAsJsonObject().entrySet()) {
                if (!resources.has(resource.getKey())) {
                    resources.add(resource.getKey(), resource.getValue());
                }
            }
        }
    }

    /** A live (not deleted) asset, or null. */
    private JsonObject asset(String id) {
        for (JsonElement e : assets()) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(str(a, "id")) && !bool(a, "deleted")) {
                return a;
            }
        }
        return null;
    }

    // ---- search ----

    private Object search(StandInServer.Request r) {
        JsonObject q = r.json().getAsJsonObject();
        long now = System.currentTimeMillis();
        String keyword = str(q, "keywordSearch");
        JsonObject range = obj(q, "rangeCondition");
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : assets()) {
            JsonObject a = e.getAsJsonObject();
            if (bool(a, "deleted") || !visible(a, r)) {
                continue;
            }
            if (keyword != null && !keyword.trim().isEmpty() && !matchesKeyword(a, keyword.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (range != null && str(range, "fieldName") != null) {
                long value = num(a, str(range, "fieldName"));
                if ((has(range, "start") && value < num(range, "start")) || (has(range, "end") && value > num(range, "end"))) {
                    continue;
                }
            }
            if (bool(q, "onlyAvailable") && ((has(a, "availableAfterTime") && num(a, "availableAfterTime") > now)
                    || (has(a, "expiryTime") && num(a, "expiryTime") <= now))) {
                continue;
            }
            if (matchesAny(a, obj(q, "excludeFilter"))) {
                continue;
            }
            candidates.add(a);
        }
        JsonObject filters = obj(q, "filters");
        JsonObject customFields = obj(q, "customFields");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : candidates) {
            if (matchesAll(a, filters) && matchesCustomFields(a, customFields)) {
                matching.add(a);
            }
        }
        sort(matching, q.has("sortList") ? q.getAsJsonArray("sortList") : new JsonArray());

        int start = (int) num(q, "start");
        int rows = has(q, "rows") ? (int) num(q, "rows") : 20;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(matching.size(), start + rows); i++) {
            page.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("socialMediaAssets", page);
        answer.addProperty("recordCount", matching.size());
        if (bool(q, "withFacets")) {
            answer.add("facets", facets(candidates, filters, customFields));
        }
        return answer;
    }

    /** Assets of the user's client, and others' assets shared globally, with the client or with the user. */
    private boolean visible(JsonObject a, StandInServer.Request r) {
        String client = r.headers.get("clientid");
        if (client == null || client.equals(str(a, "ownerClientId"))) {
            return true;
        }
        if (a.has("shareConfigs")) {
            for (JsonElement e : a.getAsJsonArray("shareConfigs")) {
                JsonObject share = e.getAsJsonObject();
                List<String> ids = values(share.get("sharedWithIds"));
                String level = str(share, "shareLevel");
                if ("GLOBAL".equals(level) || ("CLIENT".equals(level) && ids.contains(client))
                        || ("USER".equals(level) && ids.contains(str(r.user, "userId")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesKeyword(JsonObject a, String keyword) {
        List<String> texts = new ArrayList<>(Arrays.asList(str(a, "name"), str(a, "description"),
                str(obj(a, "textAsset"), "text")));
        texts.addAll(values(a.get("tags")));
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesAll(JsonObject a, JsonObject filters) {
        if (filters != null) {
            for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                List<String> wanted = values(f.getValue());
                if (!wanted.isEmpty() && !intersects(values(field(a, f.getKey())), wanted)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean matchesAny(JsonObject a, JsonObject filters) {
        if (filters != null) {
            for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                if (intersects(values(field(a, f.getKey())), values(f.getValue()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesCustomFields(JsonObject a, JsonObject customFields) {
        if (customFields != null) {
            for (Map.Entry<String, JsonElement> f : customFields.entrySet()) {
                List<String> wanted = values(f.getValue());
                if (!wanted.isEmpty() && !intersects(customValues(a, f.getKey()), wanted)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<String> customValues(JsonObject a, String key) {
        List<String> values = new ArrayList<>(values(path(obj(a, "clientCustomProperties"), key)));
        values.addAll(values(path(obj(a, "partnerCustomFields"), key)));
        return values;
    }

    /** The value the filter key matches on. */
    private static JsonElement field(JsonObject a, String key) {
        String path = FILTER_FIELDS.get(key);
        return path == null ? null : path(a, path);
    }

    private static JsonElement path(JsonObject o, String path) {
        JsonElement at = o;
        for (String part : path.split("\\.")) {
            if (at == null || !at.isJsonObject() || !at.getAsJsonObject().has(part)) {
                return null;
            }
            at = at.getAsJsonObject().get(part);
        }
        return at;
    }

    /** Sorts by each key of the sort list in turn (modifiedTime is the record's updatedTime). */
    private static void sort(List<JsonObject> list, JsonArray sortList) {
        Comparator<JsonObject> order = null;
        for (JsonElement e : sortList) {
            JsonObject s = e.getAsJsonObject();
            String key = "modifiedTime".equals(str(s, "key")) ? "updatedTime" : str(s, "key");
            Comparator<JsonObject> byKey = Comparator.comparingLong(a -> num(a, key));
            if (!"ASC".equalsIgnoreCase(str(s, "order"))) {
                byKey = byKey.reversed();
            }
            order = order == null ? byKey : order.thenComparing(byKey);
        }
        if (order != null) {
            list.sort(order);
        }
    }

    /** Value counts of each facet over the assets, selected where the request's filter holds the value. */
    private static JsonArray facets(List<JsonObject> assets, JsonObject filters, JsonObject customFields) {
        JsonArray facets = new JsonArray();
        for (Map.Entry<String, String> facet : FACETS.entrySet()) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject a : assets) {
                for (String v : values(field(a, facet.getKey()))) {
                    counts.merge(v, 1, Integer::sum);
                }
            }
            facets.add(facet(facet.getKey(), facet.getValue(), "FILTER", counts,
                    filters == null ? new ArrayList<>() : values(filters.get(facet.getKey()))));
        }
        Map<String, Map<String, Integer>> custom = new LinkedHashMap<>();
        for (JsonObject a : assets) {
            for (String holder : Arrays.asList("clientCustomProperties", "partnerCustomFields")) {
                JsonObject props = obj(a, holder);
                if (props != null) {
                    for (Map.Entry<String, JsonElement> p : props.entrySet()) {
                        for (String v : values(p.getValue())) {
                            custom.computeIfAbsent(p.getKey(), k -> new LinkedHashMap<>()).merge(v, 1, Integer::sum);
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, Map<String, Integer>> c : custom.entrySet()) {
            facets.add(facet(c.getKey(), c.getKey(), "CUSTOM_FIELD", c.getValue(),
                    customFields == null ? new ArrayList<>() : values(customFields.get(c.getKey()))));
        }
        return facets;
    }

    private static JsonObject facet(String id, String displayName, String type, Map<String, Integer> counts, List<String> selected) {
        JsonObject field = new JsonObject();
        field.addProperty("id", id);
        field.addProperty("displayName", displayName);
        field.addProperty("fieldType", type);
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("name", c.getKey());
            value.addProperty("count", c.getValue());
            value.addProperty("selected", selected.contains(c.getKey()));
            values.add(value);
        }
        JsonObject facet = new JsonObject();
        facet.add("facetField", field);
        facet.add("values", values);
        return facet;
    }

    // ---- one asset ----

    /** New assets (POST /sam/): ids, owner and times set here; upload urls the app sent encoded are decoded. */
    private Object create(StandInServer.Request r) throws Exception {
        JsonElement body = r.json();
        JsonArray created = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : single(body)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "name") == null || str(a, "name").trim().isEmpty()) {
                return StandInServer.error(422, "An asset needs a name");
            }
            long now = System.currentTimeMillis();
            int next = (int) num(data(), "nextId");
            data().addProperty("nextId", next + 1);
            a.addProperty("id", "sam-" + next);
            a.addProperty("createdTime", now);
            a.addProperty("updatedTime", now);
            a.addProperty("ownerUserId", num(r.user, "userId"));
            if (r.headers.get("clientid") != null) {
                a.addProperty("ownerClientId", Long.parseLong(r.headers.get("clientid")));
            }
            a.addProperty("deleted", false);
            JsonObject digital = obj(a, "digitalAsset");
            if (digital != null) {
                for (String url : Arrays.asList("mediaUrl", "previewUrl", "originalMediaUrl")) {
                    if (str(digital, url) != null && !str(digital, url).contains("/") && str(digital, url).contains("%2F")) {
                        digital.addProperty(url, URLDecoder.decode(str(digital, url), "UTF-8"));
                    }
                }
            }
            assets().add(a);
            created.add(a);
        }
        return created;
    }

    /**
     * An edit (PUT /sam/{id}) carries the id and the changed fields; the app's beans also always send their
     * boolean fields. Every non-null field but the server's own is set; "restricted" is the change only when the
     * body holds no other field, as the restricted row sends nothing else.
     */
    private Object update(StandInServer.Request r) {
        JsonObject a = asset(r.group(1));
        if (a == null) {
            return StandInServer.error(404, "No such asset");
        }
        JsonObject change = r.json().getAsJsonObject();
        boolean changed = false;
        for (Map.Entry<String, JsonElement> f : change.entrySet()) {
            if (!SERVER_FIELDS.contains(f.getKey()) && !f.getValue().isJsonNull()) {
                if ("name".equals(f.getKey()) && f.getValue().getAsString().trim().isEmpty()) {
                    return StandInServer.error(422, "An asset needs a name");
                }
                a.add(f.getKey(), f.getValue());
                changed = true;
            }
        }
        if (!changed && change.has("restricted")) {
            a.add("restricted", change.get("restricted"));
        }
        a.addProperty("updatedTime", System.currentTimeMillis());
        return a;
    }

    private Object delete(StandInServer.Request r) {
        JsonObject a = asset(r.group(1));
        if (a == null) {
            return StandInServer.error(404, "No such asset");
        }
        a.addProperty("deleted", true);
        a.addProperty("updatedTime", System.currentTimeMillis());
        return true;
    }

    /** The outbound posts that use the asset (as text, link or media), newest first, one page of start and rows. */
    private Object posts(StandInServer.Request r) {
        String id = r.group(1);
        if (asset(id) == null) {
            return StandInServer.error(404, "No such asset");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (String area : Arrays.asList("messages", "streams")) {
            JsonObject holder = server.data(area);
            if (holder.has("outbound") && holder.get("outbound").isJsonArray()) {
                for (JsonElement e : holder.getAsJsonArray("outbound")) {
                    if (usesAsset(e.getAsJsonObject(), id) && !posts.contains(e.getAsJsonObject())) {
                        posts.add(e.getAsJsonObject());
                    }
                }
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparingLong(p -> num(p, "createdDate"));
        posts.sort("asc".equalsIgnoreCase(r.query.get("sortOrder")) ? byDate : byDate.reversed());
        int start = r.query.containsKey("start") ? Integer.parseInt(r.query.get("start")) : 0;
        int rows = r.query.containsKey("rows") ? Integer.parseInt(r.query.get("rows")) : 20;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(posts.size(), start + rows); i++) {
            page.add(posts.get(i));
        }
        return page;
    }

    private static boolean usesAsset(JsonObject post, String id) {
        JsonObject content = obj(post, "content");
        if (content == null) {
            return false;
        }
        if (values(content.get("textAssetIds")).contains(id)) {
            return true;
        }
        JsonObject links = obj(content, "linkAssetIds");
        if (links != null) {
            for (Map.Entry<String, JsonElement> l : links.entrySet()) {
                if (id.equals(l.getValue().getAsString())) {
                    return true;
                }
            }
        }
        JsonObject attachment = obj(content, "attachment");
        if (attachment != null && attachment.has("mediaList")) {
            for (JsonElement m : attachment.getAsJsonArray("mediaList")) {
                if (id.equals(str(m.getAsJsonObject(), "mediaAssetId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- uploads ----

    /** A multipart upload (part "file"): the file is kept and its content record answered. */
    private Object upload(StandInServer.Request r) throws Exception {
        String type = r.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) {
            return StandInServer.error(422, "A multipart body is needed");
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        Part part = filePart(r.body, boundary);
        if (part == null) {
            return StandInServer.error(422, "No file part");
        }
        boolean video = "video".equals(r.query.get("contentType"));
        BufferedImage image = null;
        if (!video) {
            try {
                image = ImageIO.read(new ByteArrayInputStream(part.bytes));
            } catch (java.io.IOException unreadable) {
                image = null;
            }
            if (image == null) {
                return StandInServer.error(422, "The file is not an image");
            }
        }
        int next = (int) num(data(), "nextUploadId");
        data().addProperty("nextUploadId", next + 1);
        String id = "upload-" + next;
        File file = new File(new File(uploads, id), new File(part.fileName).getName());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), part.bytes);
        String url = "file://" + file.getAbsolutePath();
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("contentName", part.fileName);
        content.addProperty("contentUrl", url);
        content.addProperty("previewUrl", url);
        content.addProperty("mimeType", part.contentType != null ? part.contentType : video ? "video/mp4" : "image/jpeg");
        content.addProperty("uploadTrackerId", r.query.get("uploadTrackerId"));
        content.addProperty("size", part.bytes.length);
        if (image != null) {
            content.addProperty("height", (double) image.getHeight());
            content.addProperty("width", (double) image.getWidth());
            content.addProperty("previewHeight", (double) image.getHeight());
            content.addProperty("previewWidth", (double) image.getWidth());
        }
        if (!data().has("uploads")) {
            data().add("uploads", new JsonArray());
        }
        data().getAsJsonArray("uploads").add(content);
        return content;
    }

    private static class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    private static Part filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            if (!headers.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
                continue;
            }
            Part part = new Part();
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            part.fileName = name.find() ? name.group(1) : "file";
            java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
            part.contentType = ct.find() ? ct.group(1).trim() : null;
            String data = section.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            part.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            return part;
        }
        return null;
    }

    // ---- macros ----

    /** The macros of the asked asset types, merged by scope. */
    private Object macros(StandInServer.Request r) {
        JsonObject byType = obj(data(), "macros");
        JsonObject answer = new JsonObject();
        for (String type : r.query.getOrDefault("assetTypes", "").split(",")) {
            JsonObject scopes = obj(byType, type);
            if (scopes != null) {
                for (Map.Entry<String, JsonElement> scope : scopes.entrySet()) {
                    if (!answer.has(scope.getKey())) {
                        answer.add(scope.getKey(), new JsonArray());
                    }
                    answer.getAsJsonArray(scope.getKey()).addAll(scope.getValue().getAsJsonArray());
                }
            }
        }
        return answer;
    }

    /**
     * Applies the macros of a MacroRequestDTO with assetClass MEDIA_ASSET to the assets it names: tags and campaigns
     * are added, a status is set. For the area that serves POST /macro/apply; null when a macro or asset is unknown.
     */
    public static JsonObject applyMacro(StandInServer server, JsonObject dto) {
        AssetsArea area = new AssetsArea();
        area.server = server;
        return area.applyMacro(dto);
    }

    private JsonObject applyMacro(JsonObject dto) {
        List<JsonObject> targets = new ArrayList<>();
        for (String id : values(dto.get("entityKeys"))) {
            JsonObject a = asset(id);
            if (a == null) {
                return null;
            }
            targets.add(a);
        }
        for (String macroId : values(dto.get("macroIds"))) {
            JsonObject macro = null;
            JsonObject byType = obj(obj(data(), "macros"), "MEDIA_ASSET");
            if (byType != null) {
                for (Map.Entry<String, JsonElement> scope : byType.entrySet()) {
                    for (JsonElement m : scope.getValue().getAsJsonArray()) {
                        if (macroId.equals(str(m.getAsJsonObject(), "id"))) {
                            macro = m.getAsJsonObject();
                        }
                    }
                }
            }
            if (macro == null) {
                return null;
            }
            JsonObject actions = obj(macro, "actions");
            for (JsonObject a : targets) {
                for (Map.Entry<String, JsonElement> action : actions.entrySet()) {
                    String field = FILTER_FIELDS.get(action.getKey());
                    if ("assetStatus".equals(field)) {
                        a.add(field, action.getValue().getAsJsonArray().get(0));
                    } else if (field != null) {
                        JsonArray now = a.has(field) && a.get(field).isJsonArray() ? a.getAsJsonArray(field) : new JsonArray();
                        for (JsonElement v : action.getValue().getAsJsonArray()) {
                            if (!now.contains(v)) {
                                now.add(v);
                            }
                        }
                        a.add(field, now);
                    }
                }
                a.addProperty("updatedTime", System.currentTimeMillis());
            }
        }
        JsonObject done = new JsonObject();
        done.addProperty("applied", targets.size());
        return done;
    }

    // ---- helpers ----

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A value or array of values as strings (numbers without a fraction as whole numbers). */
    private static List<String> values(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                out.addAll(values(v));
            }
        } else if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            out.add(p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble()) ? String.valueOf(p.getAsLong()) : p.getAsString());
        }
        return out;
    }

    private static boolean intersects(List<String> a, List<String> b) {
        for (String v : a) {
            if (b.contains(v)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        if (!has(o, key) || !o.get(key).isJsonPrimitive()) {
            return null;
        }
        List<String> v = values(o.get(key));
        return v.isEmpty() ? null : v.get(0);
    }

    private static long num(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isNumber() ? o.get(key).getAsLong() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }
}
