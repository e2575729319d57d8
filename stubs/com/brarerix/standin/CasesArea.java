/*
 * Stand-in for the backend's case management area (part of the stand-in server for the app's own backend): the case
 * feed of a CASE_MANAGEMENT column, case search, case actions (properties, assignment, queues, sentiment, subscribers,
 * archive, delete, notes), a case's messages, macros, and the profile paths of a case's author (audience profile,
 * recent updates, follow actions, profile lists and properties). Data: stubs/standin/cases.json; the columns, inbound
 * messages and audience profiles are the ones StreamsArea serves.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.brarerix.standin.StreamsArea.arr;
import static com.brarerix.standin.StreamsArea.bool;
import static com.brarerix.standin.StreamsArea.filter;
import static com.brarerix.standin.StreamsArea.num;
import static com.brarerix.standin.StreamsArea.str;
import static com.brarerix.standin.StreamsArea.strings;

public class CasesArea implements StandInServer.Area {

    private StandInServer server;
    private final StreamsArea streams = new StreamsArea();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        streams.server = server;
        server.route("POST", "/universalcase/stream/([^/]+)/feed", this::streamFeed);
        server.route("POST", "/universalcase/search", this::search);
        server.route("POST", "/universalcase/actions", this::actions);
        server.route("POST", "/universalcase/([^/]+)/messages", this::caseMessages);
        server.route("POST", "/macro/apply", this::applyMacro);
        server.route("GET", "/profile", this::audienceProfile);
        server.route("GET", "/profile/workflow/updates", this::recentUpdates);
        server.route("POST", "/profile/action", this::profileAction);
        server.route("GET", "/profile/relationship/follow", this::follows);
        server.route("POST", "/profile/workflow/(customProperties|profileList)", this::updateProfileWorkflow);
    }

    private JsonObject cases() {
        return server.data("cases");
    }

    private List<JsonObject> liveCases() {
        return filter(cases().getAsJsonArray("cases"), c -> !bool(c.getAsJsonObject("universalCase"), "del"));
    }

    private static JsonObject uc(JsonObject caseWithProfile) {
        return caseWithProfile.getAsJsonObject("universalCase");
    }

    private static JsonObject workflow(JsonObject caseWithProfile) {
        JsonObject c = uc(caseWithProfile);
        if (!c.has("uCW") || !c.get("uCW").isJsonObject()) {
            c.add("uCW", new JsonObject());
        }
        JsonObject wf = c.getAsJsonObject("uCW");
        if (!wf.has("cProp") || !wf.get("cProp").isJsonObject()) {
            wf.add("cProp", new JsonObject());
        }
        return wf;
    }

    // ---- lists ----

    /** The cases of the column: archived ones for an archived column, the others otherwise; newest change first. */
    private Object streamFeed(StandInServer.Request r) {
        JsonObject stream = streams.stream(r.group(1));
        if (stream == null) {
            return StandInServer.error(404, "No such stream");
        }
        boolean archived = bool(stream, "archived");
        return respond(r.json().getAsJsonObject(), filter(toArray(liveCases()), c -> bool(workflow(c), "arc") == archived));
    }

    private Object search(StandInServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        List<String> ids = strings(req.get("caseIds"));
        List<String> numbers = strings(req.get("caseNumbers"));
        String fromSnUserId = str(req, "fromSnUserId");
        return respond(req, filter(toArray(liveCases()), c -> (ids.isEmpty() || ids.contains(str(uc(c), "id")))
                && (numbers.isEmpty() || numbers.contains(str(uc(c), "caseNu")))
                && (fromSnUserId == null || fromSnUserId.equals(str(uc(c), "fSUId")))));
    }

    /** A UniversalCaseResponseList holding the page that casePaginationInfo asks for. */
    private JsonObject respond(JsonObject req, List<JsonObject> list) {
        JsonObject paging = req.has("casePaginationInfo") && req.get("casePaginationInfo").isJsonObject()
                ? req.getAsJsonObject("casePaginationInfo") : new JsonObject();
        int start = paging.has("start") ? paging.get("start").getAsInt() : 0;
        int rows = paging.has("rows") ? paging.get("rows").getAsInt() : 20;
        Comparator<JsonObject> byTime = Comparator.comparingLong(c -> num(uc(c), "cMT"));
        list.sort("asc".equalsIgnoreCase(str(paging, "sortDirection")) ? byTime : byTime.reversed());
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + rows); i++) {
            data.add(list.get(i));
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.addProperty("hasMore", start + rows < list.size());
        response.addProperty("messagesCount", list.size());
        return response;
    }

    private Object caseMessages(StandInServer.Request r) {
        JsonObject map = cases().has("caseMessages") ? cases().getAsJsonObject("caseMessages") : new JsonObject();
        List<String> ids = strings(map.get(r.group(1)));
        List<JsonObject> list = filter(streams.inbound(), m -> ids.contains(str(m, "snMsgId")));
        list.sort(Comparator.comparingLong((JsonObject m) -> num(m, "snCreatedTime")));
        if (!"asc".equalsIgnoreCase(r.query.get("sortDirection"))) {
            java.util.Collections.reverse(list);
        }
        return StreamsArea.page(r, streams.served(list));
    }

    // ---- actions ----

    private Object actions(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        List<String> ids = strings(dto.get("caseIds"));
        List<String> numbers = strings(dto.get("caseNumbers"));
        List<String> actions = strings(dto.get("updateActions"));
        List<JsonObject> targets = filter(toArray(liveCases()),
                c -> ids.contains(str(uc(c), "id")) || numbers.contains(str(uc(c), "caseNu")));
        JsonObject result = new JsonObject();
        if (targets.isEmpty()) {
            result.addProperty("success", false);
            return result;
        }
        String me = StreamsArea.userId(r);
        long now = System.currentTimeMillis();
        for (JsonObject c : targets) {
            JsonObject wf = workflow(c);
            JsonObject props = wf.getAsJsonObject("cProp");
            for (String action : actions) {
                switch (action) {
                    case "SYNC_SELECTED_PROPERTIES":
                        copy(dto, "syncedSelectedCustomProperties", props);
                        break;
                    case "SYNC_PROPERTIES":
                        if (dto.has("syncedCustomProperties")) {
                            wf.add("cProp", dto.getAsJsonObject("syncedCustomProperties").deepCopy());
                            props = wf.getAsJsonObject("cProp");
                        }
                        break;
                    case "ADD_PROPERTIES":
                        copy(dto, "addedCustomProperties", props);
                        break;
                    case "REMOVE_PROPERTIES":
                        if (dto.has("removedCustomProperties")) {
                            for (String key : dto.getAsJsonObject("removedCustomProperties").keySet()) {
                                props.remove(key);
                            }
                        }
                        break;
                    case "ASSIGN_TO_USER": {
                        JsonObject assignment = new JsonObject();
                        assignment.add("aTId", dto.get("assignedTo"));
                        assignment.addProperty("aBId", Long.parseLong(me));
                        assignment.addProperty("aTm", now);
                        wf.add("uAD", assignment);
                        break;
                    }
                    case "SYNC_QUEUES":
                        wf.add("que", new JsonArray());
                        addQueues(wf, strings(dto.get("syncedQueues")), now);
                        break;
                    case "ADD_QUEUES":
                        addQueues(wf, strings(dto.get("addedQueues")), now);
                        break;
                    case "REMOVE_QUEUES": {
                        List<String> removed = strings(dto.get("removedQueues"));
                        JsonArray kept = new JsonArray();
                        for (JsonElement q : arr(wf, "que")) {
                            if (!removed.contains(str(q.getAsJsonObject(), "qId"))) {
                                kept.add(q);
                            }
                        }
                        wf.add("que", kept);
                        break;
                    }
                    case "SENTIMENT": {
                        JsonObject sentiment = new JsonObject();
                        sentiment.add("value", dto.get("sentiment"));
                        uc(c).add("sentiment", sentiment);
                        break;
                    }
                    case "ADD_SUBSRCIBERS":
                    case "REMOVE_SUBSRCIBERS": {
                        List<String> subscribers = strings(wf.get("subs"));
                        List<String> changed = strings(dto.get(action.startsWith("ADD") ? "addedNotifyUsers" : "removedNotifyUsers"));
                        for (String id : changed) {
                            subscribers.remove(id);
                            if (action.startsWith("ADD")) {
                                subscribers.add(id);
                            }
                        }
                        JsonArray list = new JsonArray();
                        for (String id : subscribers) {
                            list.add(Long.parseLong(id));
                        }
                        wf.add("subs", list);
                        break;
                    }
                    case "ARCHIVE":
                        wf.addProperty("arc", bool(dto, "archived"));
                        break;
                    case "DELETE":
                        uc(c).addProperty("del", true);
                        break;
                    case "ADD_WORKFLOW_COMMENT":
                        if (str(dto, "comment") != null) {
                            JsonObject comment = new JsonObject();
                            comment.addProperty("text", str(dto, "comment"));
                            comment.addProperty("userId", Long.parseLong(me));
                            comment.addProperty("createdTime", now);
                            if (!wf.has("comm")) {
                                wf.add("comm", new JsonArray());
                            }
                            wf.getAsJsonArray("comm").add(comment);
                        }
                        break;
                    default:
                        break;
                }
            }
            uc(c).addProperty("cMT", now);
            c.addProperty("actionTime", now);
        }
        result.addProperty("success", true);
        return result;
    }

    private static void copy(JsonObject dto, String field, JsonObject props) {
        if (dto.has(field) && dto.get(field).isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : dto.getAsJsonObject(field).entrySet()) {
                props.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static void addQueues(JsonObject wf, List<String> queueIds, long now) {
        if (!wf.has("que") || !wf.get("que").isJsonArray()) {
            wf.add("que", new JsonArray());
        }
        for (String id : queueIds) {
            JsonObject q = new JsonObject();
            q.addProperty("qId", Long.parseLong(id));
            q.addProperty("qTm", now);
            wf.getAsJsonArray("que").add(q);
        }
    }

    /** Sets each property that the macro's actions name on the cases whose numbers are the entity keys. */
    private Object applyMacro(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        if ("MEDIA_ASSET".equals(str(dto, "assetClass"))) {
            JsonObject done = AssetsArea.applyMacro(server, dto);
            return done != null ? done : StandInServer.error(404, "No such asset or macro");
        }
        List<String> keys = strings(dto.get("entityKeys"));
        List<String> macroIds = strings(dto.get("macroIds"));
        List<JsonObject> targets = filter(toArray(liveCases()), c -> keys.contains(str(uc(c), "caseNu")));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such case");
        }
        for (String macroId : macroIds) {
            JsonObject macro = macro(macroId);
            if (macro == null) {
                return StandInServer.error(404, "No macro " + macroId);
            }
            for (JsonObject c : targets) {
                JsonObject props = workflow(c).getAsJsonObject("cProp");
                copy(macro, "actions", props);
                uc(c).addProperty("cMT", System.currentTimeMillis());
            }
        }
        return "";
    }

    /** A macro from the bootstrap resources that the auth area serves, else from cases.json. */
    private JsonObject macro(String id) {
        List<JsonElement> all = new ArrayList<>();
        JsonObject auth = server.data("auth");
        collectMacros(auth, all, 0);
        for (JsonElement m : arr(cases(), "macros")) {
            all.add(m);
        }
        for (JsonElement m : all) {
            if (m.isJsonObject() && id.equals(str(m.getAsJsonObject(), "id"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static void collectMacros(JsonElement e, List<JsonElement> out, int depth) {
        if (depth > 6 || e == null) {
            return;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (entry.getKey().toUpperCase().contains("MACRO") && entry.getValue().isJsonArray()) {
                    for (JsonElement m : entry.getValue().getAsJsonArray()) {
                        out.add(m);
                    }
                } else if (entry.getKey().toUpperCase().contains("MACRO") && entry.getValue().isJsonObject()) {
                    // the macros by scope (SHARED, USER)
                    for (Map.Entry<String, JsonElement> scope : entry.getValue().getAsJsonObject().entrySet()) {
                        if (scope.getValue().isJsonArray()) {
                            scope.getValue().getAsJsonArray().forEach(out::add);
                        }
                    }
                } else {
                    collectMacros(entry.getValue(), out, depth + 1);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectMacros(x, out, depth + 1);
            }
        }
    }

    // ---- profile of a case's author ----

    private JsonObject findAudienceProfile(String snUserId, String screenName) {
        for (JsonElement p : server.data("streams").getAsJsonArray("audienceProfiles")) {
            for (JsonElement sp : arr(p.getAsJsonObject(), "socialProfiles")) {
                JsonObject s = sp.getAsJsonObject();
                if ((snUserId != null && snUserId.equals(str(s, "snId")))
                        || (snUserId == null && screenName != null && screenName.equalsIgnoreCase(str(s, "username")))) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object audienceProfile(StandInServer.Request r) {
        JsonObject p = findAudienceProfile(r.query.get("snUserId"), r.query.get("snUserScreenName"));
        return p != null ? p : StandInServer.error(404, "No such profile");
    }

    private Object recentUpdates(StandInServer.Request r) {
        String snUserId = r.query.get("snUserId");
        String screenName = r.query.get("snUserScreenName");
        List<JsonObject> list = filter(streams.inbound(), m -> {
            JsonObject sender = m.has("senderProfile") && m.get("senderProfile").isJsonObject() ? m.getAsJsonObject("senderProfile") : null;
            return sender != null && ((snUserId != null && snUserId.equals(str(sender, "snId")))
                    || (snUserId == null && screenName != null && screenName.equalsIgnoreCase(str(sender, "screenName"))));
        });
        return StreamsArea.page(r, streams.served(StreamsArea.sortDesc(list, "snCreatedTime")));
    }

    /** FOLLOW / UNFOLLOW from one of the user's accounts: the account then follows the profile or not. */
    private Object profileAction(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject p = findAudienceProfile(str(dto, "profileSnId"), null);
        if (p == null) {
            return StandInServer.error(404, "No such profile");
        }
        long accountId = dto.get("accountId").getAsLong();
        JsonArray following = arr(p, "accountsFollowingUser");
        JsonArray kept = new JsonArray();
        for (JsonElement a : following) {
            if (a.getAsLong() != accountId) {
                kept.add(a);
            }
        }
        if ("FOLLOW".equals(str(dto, "action"))) {
            kept.add(accountId);
        }
        p.add("accountsFollowingUser", kept);
        return true;
    }

    private Object follows(StandInServer.Request r) {
        JsonObject p = findAudienceProfile(null, r.query.get("screenName"));
        return p != null && strings(p.get("accountsFollowingUser")).contains(r.query.get("accountId"));
    }

    /** Stores custom properties / profile lists into the workflow properties of each profile the request names. */
    private Object updateProfileWorkflow(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        boolean found = false;
        for (JsonElement key : arr(dto, "universalProfileKeyList")) {
            JsonObject k = key.getAsJsonObject();
            JsonObject p = findAudienceProfile(str(k, "snId") != null ? str(k, "snId") : str(k, "snUserId"), str(k, "screenName"));
            if (p == null) {
                continue;
            }
            found = true;
            if (!p.has("profileWorkflowProperties") || !p.get("profileWorkflowProperties").isJsonObject()) {
                p.add("profileWorkflowProperties", new JsonObject());
            }
            JsonObject wf = p.getAsJsonObject("profileWorkflowProperties");
            for (Map.Entry<String, JsonElement> e : dto.entrySet()) {
                if (!e.getKey().equals("universalProfileKeyList")) {
                    wf.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return found;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        return StreamsArea.toArray(list);
    }
}
