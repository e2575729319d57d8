/*
 * Stand-in for the backend's dashboards and streams area (part of the stand-in server for the app's own backend):
 * monitoring dashboards and their columns, column configuration, stream feeds (inbound, outbound, suggestions), channel
 * folders, queues, workflow assignments and approvals, user notifications and group messages, audience profile search
 * and the planner search. Data: stubs/standin/streams.json; inbound messages (and outbound ones, if it holds them) come
 * from the message area's messages.json when that exists, so streams show the same records the message area serves.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class StreamsArea implements StandInServer.Area {

    StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        // dashboards and columns
        server.route("GET", "/monitoring/dashboard", r -> streams().getAsJsonArray("dashboards"));
        server.route("GET", "/config/column", r -> streams().getAsJsonObject("columnConfigs"));
        server.route("POST", "/monitoring/dashboard/([^/]+)/stream", this::createColumn);
        // stream feeds
        server.route("GET", "/stream/inbound/([^/]+)/feed", r -> inboundFeed(r, stream(r.group(1))));
        server.route("GET", "/stream/outbound/([^/]+)/feed", r -> outboundFeed(r, stream(r.group(1))));
        server.route("GET", "/suggestion/stream/([^/]+)/feed", this::suggestionFeed);
        // channel folders
        server.route("GET", "/channel/(inbox|archived|spam|favorites)", this::channelInbound);
        server.route("GET", "/channel/(sent|draft|scheduled)", this::channelOutbound);
        // queues, assignments, approvals
        server.route("GET", "/queue/(client|partner|approval)", r -> streams().getAsJsonArray(r.group(1) + "Queues"));
        server.route("GET", "/queue/(client|partner)/([0-9]+)/messages", this::queueMessages);
        server.route("GET", "/queue/approval/([0-9]+)/messages", r -> page(r, served(sortDesc(filter(outbound(),
                m -> "APPROVAL_QUEUE".equals(str(m, "assigneeType")) && r.group(1).equals(str(m, "assigneeId"))), "createdDate"))));
        server.route("GET", "/workflow/assignment/messages/(received|sent)", this::assignedMessages);
        server.route("GET", "/workflow/approval/messages/(received|sent)", this::approvalMessages);
        // notifications
        server.route("GET", "/user/notification", this::notifications);
        server.route("GET", "/user/notification/top", this::unreadCount);
        server.route("POST", "/user/notification/markread", this::markRead);
        server.route("POST", "/user/notification/markallread", this::markAllRead);
        server.route("POST", "/group/notification/send", this::sendGroupNotification);
        // audience and planner
        server.route("GET", "/universal/search/audience/profiles", this::searchAudience);
        server.route("POST", "/planner/search", this::plannerSearch);
    }

    // ---- data ----

    private JsonObject streams() {
        return server.data("streams");
    }

    /** Inbound messages: the message area's records when it holds them, else this area's own. */
    JsonArray inbound() {
        return records("inbound");
    }

    JsonArray outbound() {
        return records("outbound");
    }

    private JsonArray records(String name) {
        JsonObject messages = server.data("messages");
        if (messages.has(name) && messages.get(name).isJsonArray()) {
            return messages.getAsJsonArray(name);
        }
        if (!streams().has(name)) {
            streams().add(name, new JsonArray());
        }
        return streams().getAsJsonArray(name);
    }

    /** The column with that id, from any dashboard. */
    JsonObject stream(String id) {
        for (JsonElement d : streams().getAsJsonArray("dashboards")) {
            for (JsonElement c : arr(d.getAsJsonObject(), "columns")) {
                if (id.equals(str(c.getAsJsonObject(), "id"))) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object createColumn(StandInServer.Request r) {
        JsonObject dashboard = null;
        for (JsonElement d : streams().getAsJsonArray("dashboards")) {
            if (r.group(1).equals(str(d.getAsJsonObject(), "id"))) {
                dashboard = d.getAsJsonObject();
            }
        }
        if (dashboard == null) {
            return StandInServer.error(404, "No dashboard " + r.group(1));
        }
        JsonObject column = r.json().getAsJsonObject();
        if (!column.has("name") || str(column, "name").trim().isEmpty()) {
            return StandInServer.error(422, "A column needs a name");
        }
        String id = "col-" + (streams().has("nextColumnId") ? streams().get("nextColumnId").getAsLong() : 1000);
        streams().addProperty("nextColumnId", Long.parseLong(id.substring(4)) + 1);
        column.addProperty("id", id);
        column.addProperty("dashboardId", str(dashboard, "id"));
        column.addProperty("locked", false);
        if (!dashboard.has("columns")) {
            dashboard.add("columns", new JsonArray());
        }
        if (!dashboard.has("columnOrder")) {
            dashboard.add("columnOrder", new JsonArray());
        }
        dashboard.getAsJsonArray("columns").add(column);
        dashboard.getAsJsonArray("columnOrder").add(id);
        return column;
    }

    // ---- feeds ----

    private Object inboundFeed(StandInServer.Request r, JsonObject stream) {
        if (stream == null) {
            return StandInServer.error(404, "No such stream");
        }
        List<JsonObject> list = filter(inbound(), m -> fitsStream(m, stream));
        return page(r, served(sortDesc(list, "snCreatedTime")));
    }

    /** The rules the app checks in InboundMessageValidator.isValidMessageForStream, plus the column's query and accounts. */
    static boolean fitsStream(JsonObject m, JsonObject stream) {
        JsonObject wf = m.has("workflowProperties") && m.get("workflowProperties").isJsonObject()
                ? m.getAsJsonObject("workflowProperties") : new JsonObject();
        if (!within(stream, "status", str(wf, "status")) || !within(stream, "priority", str(wf, "priority"))
                || !within(stream, "sentiment", str(wf, "sentiment"))) {
            return false;
        }
        if (stream.has("spam") && !stream.get("spam").isJsonNull()
                && stream.get("spam").getAsBoolean() != (wf.has("spam") && wf.get("spam").getAsBoolean())) {
            return false;
        }
        boolean archived = m.has("archived") && m.get("archived").getAsBoolean();
        boolean streamArchived = stream.has("archived") && !stream.get("archived").isJsonNull() && stream.get("archived").getAsBoolean();
        if (archived != streamArchived) {
            return false;
        }
        String channel = str(stream, "channel");
        if (channel != null && m.has("snType") && !channel.equals(str(m, "snType"))) {
            return false;
        }
        JsonObject props = stream.has("properties") ? stream.getAsJsonObject("properties") : new JsonObject();
        // a query (keyword search) holds the messages whose text has each of its words
        List<String> words = new ArrayList<>(Arrays.asList(String.join(" ", strings(props.get("QUERY"))).toLowerCase().split("\\W+")));
        words.removeIf(String::isEmpty);
        if (!Arrays.asList(String.valueOf(str(m, "message")).toLowerCase().split("\\W+")).containsAll(words)) {
            return false;
        }
        List<String> accounts = strings(props.get("ACCOUNT"));
        return accounts.isEmpty() || accounts.contains(str(m, "accountId"));
    }

    private static boolean within(JsonObject stream, String field, String value) {
        List<String> allowed = strings(stream.get(field));
        return allowed.isEmpty() || allowed.contains(value);
    }

    private Object outboundFeed(StandInServer.Request r, JsonObject stream) {
        if (stream == null) {
            return StandInServer.error(404, "No such stream");
        }
        JsonObject props = stream.has("properties") ? stream.getAsJsonObject("properties") : new JsonObject();
        List<String> statuses = strings(props.get("POST_STATUS"));
        List<String> accounts = strings(props.get("ACCOUNT"));
        List<JsonObject> list = filter(outbound(), m -> (statuses.isEmpty() || statuses.contains(str(m, "status")))
                && (accounts.isEmpty() || accounts.contains(str(m, "accountId"))));
        return page(r, served(sortDesc(list, "modifiedDate")));
    }

    private Object suggestionFeed(StandInServer.Request r) {
        if (stream(r.group(1)) == null) {
            return StandInServer.error(404, "No such stream");
        }
        List<JsonObject> list = filter(streams().getAsJsonArray("suggestions"),
                s -> r.group(1).equals(str(s, "streamId")) || !s.has("streamId"));
        list.sort(Comparator.comparingLong((JsonObject s) -> num(s.getAsJsonObject("suggestion"), "modifiedTime")).reversed());
        return page(r, list);
    }

    // ---- channels ----

    private Object channelInbound(StandInServer.Request r) {
        String folder = r.group(1);
        List<String> accounts = csv(r.query.get("accounts"));
        List<String> types = csv(r.query.get("msgTypes"));
        List<JsonObject> list = filter(inbound(), m -> {
            JsonObject wf = m.has("workflowProperties") && m.get("workflowProperties").isJsonObject()
                    ? m.getAsJsonObject("workflowProperties") : new JsonObject();
            boolean archived = bool(m, "archived");
            boolean spam = bool(wf, "spam");
            if (!accounts.isEmpty() && !accounts.contains(str(m, "accountId"))) {
                return false;
            }
            switch (folder) {
                case "archived":
                    return archived;
                case "spam":
                    return spam;
                case "favorites":
                    return bool(m, "favorite");
                default:
                    return !archived && !spam && (types.isEmpty() || types.contains(str(m, "messageType")));
            }
        });
        return page(r, served(sortDesc(list, "snCreatedTime")));
    }

    private Object channelOutbound(StandInServer.Request r) {
        String feedType = r.group(1).equals("draft") ? "DRAFT" : r.group(1).toUpperCase();
        List<String> accounts = csv(r.query.get("accounts"));
        List<JsonObject> list = filter(outbound(), m -> feedType.equals(str(m, "feedType"))
                && (accounts.isEmpty() || accounts.contains(str(m, "accountId"))));
        return page(r, served(sortDesc(list, feedType.equals("SCHEDULED") ? "scheduleDate" : "modifiedDate")));
    }

    // ---- queues and workflow ----

    private Object queueMessages(StandInServer.Request r) {
        String key = r.group(1) + "Queues";
        String queueId = r.group(2);
        List<JsonObject> list = filter(inbound(), m -> {
            JsonObject wf = m.has("workflowProperties") ? m.getAsJsonObject("workflowProperties") : new JsonObject();
            for (JsonElement q : arr(wf, key)) {
                if (queueId.equals(str(q.getAsJsonObject(), "queueId"))) {
                    return true;
                }
            }
            return false;
        });
        return page(r, served(sortDesc(list, "snCreatedTime")));
    }

    private Object assignedMessages(StandInServer.Request r) {
        String me = userId(r);
        String field = r.group(1).equals("received") ? "assignedToUserId" : "assignedByUserId";
        List<JsonObject> list = filter(inbound(), m -> {
            JsonObject wf = m.has("workflowProperties") ? m.getAsJsonObject("workflowProperties") : new JsonObject();
            JsonObject assignment = wf.has("userAssignmentDetails") ? wf.getAsJsonObject("userAssignmentDetails") : new JsonObject();
            return me.equals(str(assignment, field));
        });
        return page(r, served(sortDesc(list, "snCreatedTime")));
    }

    private Object approvalMessages(StandInServer.Request r) {
        String me = userId(r);
        boolean received = r.group(1).equals("received");
        List<JsonObject> list = filter(outbound(), m -> str(m, "taskType") != null && (received
                ? "USER".equals(str(m, "assigneeType")) && me.equals(str(m, "assigneeId"))
                : me.equals(str(m, "authorId"))));
        return page(r, served(sortDesc(list, "createdDate")));
    }

    // ---- notifications ----

    private List<JsonObject> myNotifications(StandInServer.Request r) {
        String me = userId(r);
        return filter(streams().getAsJsonArray("notifications"), n -> me.equals(str(n, "receiverId")));
    }

    private Object notifications(StandInServer.Request r) {
        List<JsonObject> list = sortDesc(myNotifications(r), "createdOn");
        String untilId = r.query.get("untilId");
        if (untilId != null) {
            int i = 0;
            while (i < list.size() && !untilId.equals(str(list.get(i), "notificationId"))) {
                i++;
            }
            list = i < list.size() ? list.subList(i + 1, list.size()) : new ArrayList<>();
        }
        int limit = parse(r.query.get("limit"), 20);
        JsonArray out = new JsonArray();
        for (JsonObject n : list.subList(0, Math.min(limit, list.size()))) {
            // the post a notification points at is served as stored now, and as its feeds serve it
            JsonObject copy = n.deepCopy();
            JsonObject data = copy.has("notificationData") ? copy.getAsJsonObject("notificationData") : new JsonObject();
            if (data.has("data") && data.get("data").isJsonObject()) {
                JsonObject record = data.getAsJsonObject("data");
                List<JsonObject> stored = filter(outbound(), m -> record.has("postId") && str(record, "postId").equals(str(m, "postId"))
                        && Objects.equals(str(record, "documentType"), str(m, "documentType")));
                data.add("data", served(stored.isEmpty() ? Collections.singletonList(record) : stored).get(0));
            }
            out.add(copy);
        }
        return out;
    }

    private Object unreadCount(StandInServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("receiverId", Long.parseLong(userId(r)));
        o.addProperty("unreadCount", myNotifications(r).stream().filter(n -> !bool(n, "isRead")).count());
        return o;
    }

    private Object markRead(StandInServer.Request r) {
        List<String> ids = strings(r.json());
        for (JsonObject n : myNotifications(r)) {
            if (ids.contains(str(n, "notificationId"))) {
                n.addProperty("isRead", true);
            }
        }
        return true;
    }

    private Object markAllRead(StandInServer.Request r) {
        for (JsonObject n : myNotifications(r)) {
            n.addProperty("isRead", true);
        }
        return "";
    }

    /** Stores the message and gives each addressed user a TEXT notification with it. */
    private Object sendGroupNotification(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        String text = str(dto, "notification");
        if (text == null || text.trim().isEmpty()) {
            return StandInServer.error(422, "Empty message");
        }
        if (!streams().has("sentGroupNotifications")) {
            streams().add("sentGroupNotifications", new JsonArray());
        }
        streams().getAsJsonArray("sentGroupNotifications").add(dto);
        JsonArray notifications = streams().getAsJsonArray("notifications");
        JsonObject partnerToUserIds = dto.has("partnerToUserIds") ? dto.getAsJsonObject("partnerToUserIds") : new JsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : partnerToUserIds.entrySet()) {
            for (JsonElement userId : e.getValue().getAsJsonArray()) {
                JsonObject n = new JsonObject();
                n.addProperty("notificationId", "n-" + (notifications.size() + 1) + "-" + now);
                JsonObject data = new JsonObject();
                data.addProperty("type", "TEXT");
                data.addProperty("data", text);
                n.add("notificationData", data);
                n.addProperty("eventType", "PLATFORM_USER_MESSAGE");
                n.addProperty("receiverId", userId.getAsLong());
                n.addProperty("senderId", Long.parseLong(userId(r)));
                n.addProperty("senderName", str(r.user, "name") != null ? str(r.user, "name") : str(r.user, "firstName"));
                n.addProperty("isRead", false);
                n.addProperty("createdOn", now);
                n.addProperty("explicitMarkAsRead", bool(dto, "explicitMarkAsRead"));
                notifications.add(n);
            }
        }
        return true;
    }

    // ---- audience, planner ----

    private Object searchAudience(StandInServer.Request r) {
        String q = r.query.getOrDefault("q", "").toLowerCase();
        return toArray(filter(streams().getAsJsonArray("audienceProfiles"), p -> {
            for (JsonElement sp : arr(p, "socialProfiles")) {
                JsonObject s = sp.getAsJsonObject();
                if (contains(str(s, "name"), q) || contains(str(s, "username"), q)) {
                    return true;
                }
            }
            return p.has("contactInfo") && contains(str(p.getAsJsonObject("contactInfo"), "fullName"), q);
        }));
    }

    /** Planned messages between the dates, matching the STATUS and ACCOUNT filters, grouped by local day. */
    private Object plannerSearch(StandInServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        long since = req.has("sinceDate") && !req.get("sinceDate").isJsonNull() ? req.get("sinceDate").getAsLong() : Long.MIN_VALUE;
        long until = req.has("untilDate") && !req.get("untilDate").isJsonNull() ? req.get("untilDate").getAsLong() : Long.MAX_VALUE;
        long localOffset = -(req.has("timezoneOffsetMillis") ? req.get("timezoneOffsetMillis").getAsLong() : 0);
        int groupLimit = req.has("groupLimit") ? req.get("groupLimit").getAsInt() : 1;
        JsonObject filters = req.has("filters") && req.get("filters").isJsonObject() ? req.getAsJsonObject("filters") : new JsonObject();
        List<String> statuses = strings(filters.get("STATUS"));
        List<String> accounts = strings(filters.get("ACCOUNT"));
        List<JsonObject> list = filter(outbound(), m -> {
            long time = plannerTime(m);
            return time >= since && time <= until && (statuses.isEmpty() || statuses.contains(str(m, "status")))
                    && (accounts.isEmpty() || accounts.contains(str(m, "accountId")));
        });
        list.sort(Comparator.comparingLong(StreamsArea::plannerTime));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject m : list) {
            groups.computeIfAbsent(day.format(new Date(plannerTime(m) + localOffset)), k -> new ArrayList<>()).add(m);
        }
        JsonArray dayGroups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("dayOfMonth", e.getKey());
            g.addProperty("totalCount", e.getValue().size());
            JsonArray messages = new JsonArray();
            for (JsonObject m : e.getValue().subList(0, Math.min(groupLimit, e.getValue().size()))) {
                JsonObject pm = new JsonObject();
                String doc = String.valueOf(str(m, "documentType")).toUpperCase();
                pm.addProperty("objectType", doc.contains("TASK") ? "TASK" : doc.equals("POST") ? "POST" : "MESSAGE");
                pm.add("object", served(Collections.singletonList(m)).get(0));
                messages.add(pm);
            }
            g.add("messages", messages);
            dayGroups.add(g);
        }
        JsonObject response = new JsonObject();
        response.addProperty("start", 0);
        response.addProperty("totalFound", list.size());
        response.add("dayGroups", dayGroups);
        return response;
    }

    /** The schedule, or for a message without one (none, or -1 as the app sends it) the time it was saved. */
    private static long plannerTime(JsonObject m) {
        return num(m, "scheduleDate") > 0 ? num(m, "scheduleDate") : num(m, "modifiedDate");
    }

    /**
     * The records as the server sends them: the sender profile carries its workflow properties (empty when the
     * profile has none); a post carries its additional map (empty when none) and names its account's type, looked up
     * from the accounts of the bootstrap; workflow properties and taxonomy carry their client and partner custom
     * properties (empty when none); an approval task carries its post nested, beside the task's own fields.
     */
    List<JsonObject> served(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list) {
            JsonObject copy = m.deepCopy();
            if (copy.has("senderProfile") && copy.get("senderProfile").isJsonObject()
                    && !copy.getAsJsonObject("senderProfile").has("profileWorkflowProperties")) {
                copy.getAsJsonObject("senderProfile").add("profileWorkflowProperties", new JsonObject());
            }
            if (copy.has("postId") && !copy.has("additional")) {
                copy.add("additional", new JsonObject());
            }
            if (copy.has("accountId") && !copy.has("accountType")) {
                JsonObject account = account(str(copy, "accountId"));
                if (account != null && account.has("accountType")) {
                    copy.add("accountType", account.get("accountType"));
                }
            }
            for (String holder : new String[]{"workflowProperties", "taxonomy"}) {
                for (String field : new String[]{"clientCustomProperties", "partnerCustomProperties"}) {
                    if (copy.has(holder) && copy.get(holder).isJsonObject() && !copy.getAsJsonObject(holder).has(field)) {
                        copy.getAsJsonObject(holder).add(field, new JsonObject());
                    }
                }
            }
            out.add(copy.has("taskType") ? task(copy) : copy);
        }
        return out;
    }

    /** The task's own fields (its version is the task's) and, under "post", the record's other fields. */
    private static JsonObject task(JsonObject record) {
        JsonObject task = new JsonObject();
        for (String field : new String[]{"id", "taskType", "documentType", "assigneeType", "assigneeId", "approvalPathId",
                "currentStatus", "createdTimeInMillis"}) {
            if (record.has(field)) {
                task.add(field, record.remove(field));
            }
        }
        task.add("version", record.remove("taskVersion"));
        task.add("post", record);
        return task;
    }

    private JsonObject account(String accountId) {
        JsonObject bootstrap = server.data("auth").has("bootstrap") ? server.data("auth").getAsJsonObject("bootstrap") : new JsonObject();
        for (Map.Entry<String, JsonElement> client : bootstrap.entrySet()) {
            JsonObject all = client.getValue().isJsonObject() && client.getValue().getAsJsonObject().has("allAccounts")
                    ? client.getValue().getAsJsonObject().getAsJsonObject("allAccounts") : new JsonObject();
            if (all.has(accountId)) {
                return all.getAsJsonObject(accountId);
            }
        }
        return null;
    }

    // ---- helpers (CasesArea uses them too) ----

    static String userId(StandInServer.Request r) {
        String id = str(r.user, "userId");
        return id != null ? id : str(r.user, "id");
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? String.valueOf(p.getAsLong()) : p.getAsString();
        }
        return e.toString();
    }

    static long num(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
    }

    static boolean bool(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** The strings of a JSON array (numbers as integers), or of a single value. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : wrap(e)) {
            if (x.isJsonPrimitive()) {
                out.add(x.getAsJsonPrimitive().isNumber() ? String.valueOf(x.getAsLong()) : x.getAsString());
            }
        }
        return out;
    }

    private static JsonArray wrap(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static List<String> csv(String value) {
        return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }

    static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean contains(String text, String q) {
        return text != null && text.toLowerCase().contains(q);
    }

    interface Test {
        boolean test(JsonObject o);
    }

    static List<JsonObject> filter(JsonArray array, Test test) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static List<JsonObject> sortDesc(List<JsonObject> list, String field) {
        list.sort(Comparator.comparingLong((JsonObject o) -> num(o, field)).reversed());
        return list;
    }

    /**
     * One page: the items older than untilDate / newer than sinceDate (by the list's own order), from start, rows at
     * most.
     */
    static JsonArray page(StandInServer.Request r, List<JsonObject> list) {
        int start = parse(r.query.get("start"), 0);
        int rows = parse(r.query.get("rows"), 20);
        String untilId = r.query.get("untilId");
        String sinceId = r.query.get("sinceId");
        if (untilId != null) {
            int i = indexOf(list, untilId);
            if (i >= 0) {
                list = list.subList(i + 1, list.size());
                start = 0;
            }
        } else if (sinceId != null) {
            int i = indexOf(list, sinceId);
            if (i >= 0) {
                list = list.subList(0, i);
                start = 0;
            }
        }
        if (start >= list.size()) {
            return new JsonArray();
        }
        return toArray(list.subList(start, Math.min(list.size(), start + rows)));
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i);
            if (id.equals(str(o, "snMsgId")) || id.equals(str(o, "id"))) {
                return i;
            }
        }
        return -1;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }
}
