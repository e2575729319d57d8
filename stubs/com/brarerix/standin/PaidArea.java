/*
 * Stand-in for the backend's paid media area (part of the stand-in server for the app's own backend): the ad
 * approval stream of a dashboard's PAID column, the detail of a paid initiative (its ad sets and creatives), approving,
 * rejecting and recalling ad entities, and the comments on them. Data: stubs/standin/paid.json (paid initiatives,
 * approval tasks, details, the FUNDING_INSTRUMENTS / FUNDING_SOURCE client resources and the PAID dashboard column).
 * The client resources and the column are handed at start to the areas that serve /bootstrap/resources (auth.json)
 * and the dashboards (streams.json); comments are the message area's generic comments (messages.json).
 * GET /queue/approval is the streams area's.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PaidArea implements StandInServer.Area {

    private static final List<String> OPEN = Arrays.asList("NEW", "AVAILABLE");

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        shareResourcesAndColumns();
        server.route("GET", "/paid/stream/([^/]+)/feed", this::feed);
        server.route("GET", "/paid/adSetsGroupedByCreativeDetails/([^/]+)", this::detail);
        server.route("POST", "/paid/bulk/(approve|reject)/adEntities", this::act);
        server.route("PUT", "/paid/bulk/recall/adEntities", this::recall);
        server.route("GET", "/generic/comment/find/([^/]+)/([^/]+)", this::comments);
    }

    private JsonObject paid() {
        return server.data("paid");
    }

    /** Puts the funding resources into each client's resources and the PAID column into its dashboard. */
    private void shareResourcesAndColumns() {
        JsonObject auth = server.data("auth");
        if (paid().has("resources")) {
            if (!auth.has("resources")) {
                auth.add("resources", new JsonObject());
            }
            JsonObject held = auth.getAsJsonObject("resources");
            for (Map.Entry<String, JsonElement> client : paid().getAsJsonObject("resources").entrySet()) {
                if (!held.has(client.getKey())) {
                    held.add(client.getKey(), new JsonObject());
                }
                for (Map.Entry<String, JsonElement> resource : client.getValue().getAsJsonObject().entrySet()) {
                    held.getAsJsonObject(client.getKey()).add(resource.getKey(), resource.getValue());
                }
            }
        }
        JsonObject streams = server.data("streams");
        if (paid().has("columns") && streams.has("dashboards")) {
            for (JsonElement c : paid().getAsJsonArray("columns")) {
                JsonObject column = c.getAsJsonObject();
                for (JsonElement d : streams.getAsJsonArray("dashboards")) {
                    JsonObject dashboard = d.getAsJsonObject();
                    if (str(column, "dashboardId").equals(str(dashboard, "id"))) {
                        dashboard.getAsJsonArray("columns").add(column);
                        if (dashboard.has("columnOrder")) {
                            dashboard.getAsJsonArray("columnOrder").add(str(column, "id"));
                        }
                    }
                }
            }
        }
    }

    private List<JsonObject> tasks() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : paid().getAsJsonArray("approvalTasks")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject entity(String id) {
        for (String kind : Arrays.asList("paidInitiatives", "adSets", "adVariants")) {
            if (paid().has(kind)) {
                for (JsonElement e : paid().getAsJsonArray(kind)) {
                    if (id.equals(str(e.getAsJsonObject(), "id"))) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The task as the app reads it: its entity put in as adEntity. */
    private JsonObject withEntity(JsonObject task) {
        JsonObject out = task.deepCopy();
        JsonObject entity = entity(str(task, "adCollectionId"));
        if (entity != null) {
            out.add("adEntity", entity);
        }
        return out;
    }

    /** The open approval tasks of the user's client, sorted as "field dir" asks, one page of start and rows. */
    private Object feed(StandInServer.Request r) {
        String client = r.headers.get("clientid");
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject task : tasks()) {
            JsonObject entity = entity(str(task, "adCollectionId"));
            if (OPEN.contains(str(task, "currentStatus")) && !bool(task, "deleted") && !bool(task, "inactive") && entity != null
                    && (client == null || client.equals(str(entity, "clientId")))) {
                open.add(task);
            }
        }
        String[] sort = r.query.getOrDefault("sort", "").trim().split("\\s+");
        String field = sort[0].isEmpty() ? "createdTime" : sort[0];
        Comparator<JsonObject> byField = Comparator.comparingLong(t -> num(t, field) != 0 ? num(t, field) : num(entity(str(t, "adCollectionId")), field));
        open.sort(sort.length > 1 && "asc".equalsIgnoreCase(sort[1]) ? byField : byField.reversed());
        int start = r.query.containsKey("start") ? Integer.parseInt(r.query.get("start")) : 0;
        int rows = r.query.containsKey("rows") ? Integer.parseInt(r.query.get("rows")) : 20;
        JsonArray answer = new JsonArray();
        for (int i = start; i < Math.min(open.size(), start + rows); i++) {
            JsonObject item = new JsonObject();
            item.add("adApprovalTask", withEntity(open.get(i)));
            item.addProperty("entityType", str(entity(str(open.get(i), "adCollectionId")), "entityType"));
            answer.add(item);
        }
        return answer;
    }

    private Object detail(StandInServer.Request r) {
        JsonObject details = paid().getAsJsonObject("details");
        if (entity(r.group(1)) == null) {
            return StandInServer.error(404, "No such paid entity");
        }
        return details != null && details.has(r.group(1)) ? details.get(r.group(1)) : new JsonArray();
    }

    /** Approves or rejects each listed task that is still open at the version the app saw; others come back with an error. */
    private Object act(StandInServer.Request r) {
        boolean approve = "approve".equals(r.group(1));
        JsonObject dto = r.json().getAsJsonObject();
        JsonArray answer = new JsonArray();
        for (JsonElement e : dto.getAsJsonArray("adApprovalInfoList")) {
            JsonObject info = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("approvalTaskId", num(info, "approvalTaskId"));
            JsonObject task = null;
            for (JsonObject t : tasks()) {
                if (num(t, "id") == num(info, "approvalTaskId")) {
                    task = t;
                }
            }
            if (task == null) {
                result.addProperty("errorMessage", "No such approval task");
            } else if (!OPEN.contains(str(task, "currentStatus"))) {
                result.addProperty("errorMessage", "The task is already " + str(task, "currentStatus"));
            } else if (info.has("approvalTaskVersion") && num(info, "approvalTaskVersion") != num(task, "version")) {
                result.addProperty("errorMessage", "The task was changed meanwhile");
            } else {
                long now = System.currentTimeMillis();
                task.addProperty("currentStatus", approve ? "APPROVED" : "REJECTED");
                task.addProperty("actedOnUserId", num(r.user, "userId"));
                task.addProperty("modifiedTime", now);
                task.addProperty("version", num(task, "version") + 1);
                if (dto.has("comment") && !dto.get("comment").isJsonNull()) {
                    task.addProperty("comment", dto.get("comment").getAsString());
                }
                JsonObject entity = entity(str(task, "adCollectionId"));
                if (entity != null) {
                    entity.addProperty("status", !approve ? "REJECTED" : num(entity, "startDate") > now ? "SCHEDULED" : "ACTIVE");
                    entity.addProperty("modifiedTime", now);
                    result.add("adEntity", entity);
                    result.addProperty("entityType", str(entity, "entityType"));
                }
            }
            answer.add(result);
        }
        return answer;
    }

    /** Cancels the open tasks of each listed entity ({ENTITY_TYPE: [id]}) and puts the entity back to draft. */
    private Object recall(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> type : dto.entrySet()) {
            JsonArray recalled = new JsonArray();
            for (JsonElement id : type.getValue().getAsJsonArray()) {
                JsonObject entity = entity(id.getAsString());
                if (entity == null || !type.getKey().equals(str(entity, "entityType"))) {
                    return StandInServer.error(404, "No such " + type.getKey() + " " + id.getAsString());
                }
                if (entity.has("userId") && num(entity, "userId") != num(r.user, "userId")) {
                    return StandInServer.error(422, "Only the author can recall " + id.getAsString());
                }
                for (JsonObject task : tasks()) {
                    if (id.getAsString().equals(str(task, "adCollectionId")) && OPEN.contains(str(task, "currentStatus"))) {
                        task.addProperty("currentStatus", "CANCELLED");
                        task.addProperty("version", num(task, "version") + 1);
                    }
                }
                entity.addProperty("status", "DRAFT");
                entity.addProperty("modifiedTime", System.currentTimeMillis());
                recalled.add(id);
            }
            answer.add(type.getKey(), recalled);
        }
        return answer;
    }

    /** The generic comments (the message area's) on one paid entity, newest first. */
    private Object comments(StandInServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject messages = server.data("messages");
        if (messages.has("comments")) {
            for (JsonElement e : messages.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (r.group(1).equals(str(c, "onAsset")) && r.group(2).equals(str(c, "assetId"))) {
                    list.add(c);
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> num(c, "commentedOnDate")).reversed());
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }
}
