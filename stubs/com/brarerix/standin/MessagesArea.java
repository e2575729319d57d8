/*
 * Stand-in for the backend's message area (part of the stand-in server for the app's own backend): actions on
 * inbound messages (save, conversations, archive, delete, channel actions, workflow: status, assignment, queues,
 * spam, sentiment, custom properties, tags, macros, notes), profile tags, actions on outbound messages (reschedule,
 * recall, delete, publish now, mark as published, properties, tags, replies, comments), approvals (approve, reject,
 * bulk), generic comments, and suggestions (queues, comments, delete, ignore, save, update, campaign subscription,
 * tags). Data: stubs/standin/messages.json, whose "inbound" and "outbound" records the streams area lists too, so a
 * change made here shows in the lists; suggestions are the streams area's records.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.brarerix.standin.StreamsArea.arr;
import static com.brarerix.standin.StreamsArea.bool;
import static com.brarerix.standin.StreamsArea.filter;
import static com.brarerix.standin.StreamsArea.num;
import static com.brarerix.standin.StreamsArea.page;
import static com.brarerix.standin.StreamsArea.parse;
import static com.brarerix.standin.StreamsArea.sortDesc;
import static com.brarerix.standin.StreamsArea.str;
import static com.brarerix.standin.StreamsArea.strings;
import static com.brarerix.standin.StreamsArea.toArray;
import static com.brarerix.standin.StreamsArea.userId;

public class MessagesArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        // inbound messages
        server.route("POST", "/message", this::saveMessages);
        server.route("GET", "/message/conversations", this::conversations);
        server.route("POST", "/message/archive", r -> updateFlag(r, "archived"));
        server.route("POST", "/message/delete", this::delete);
        server.route("POST", "/message/favorite", r -> updateFlag(r, "favorite"));
        server.route("POST", "/message/action", this::messageAction);
        server.route("POST", "/message/workflow/(status|assignTo|queue/update|spam|sentiment|properties)", this::workflow);
        server.route("POST", "/message/workflow/macro/([^/]+)/apply", this::applyMacro);
        server.route("POST", "/message/workflow/notes", this::addNote);
        server.route("GET", "/message/workflow/notes", this::notes);
        server.route("GET", "/message/workflow/tags", r -> tagObjects(tags("messageTags", inbound(), "workflowProperties")));
        server.route("GET", "/profile/workflow/tags", r -> tagObjects(tags("profileTags", null, null)));
        // outbound messages
        server.route("PUT", "/outbound/message/([^/]+)/reschedule", this::reschedule);
        server.route("PUT", "/outbound/message/bulkRecall", this::bulkRecall);
        server.route("PUT", "/outbound/message/([^/]+)/recall", r -> recall(outboundByUniversalId(r.group(1))));
        server.route("DELETE", "/outbound/universal/([^/]+)", r -> remove(outboundByUniversalId(r.group(1))));
        server.route("DELETE", "/outbound/draft/([0-9]+)", r -> remove(outboundBy("messageId", r.group(1))));
        server.route("PUT", "/outbound/facebook/post/([0-9]+)/publish", r -> publish(outboundBy("postId", r.group(1)), null));
        server.route("POST", "/publishing/instagram/post/markAsPublished", this::markAsPublished);
        server.route("POST", "/outbound/posts/([0-9]+)/properties", this::outboundProperties);
        server.route("GET", "/outbound/message/tags", r -> tags("outboundTags", outbound(), "taxonomy"));
        server.route("GET", "/outbound/post/([0-9]+)/conversations", this::replies);
        server.route("GET", "/outbound/([0-9]+)/comment", this::outboundComments);
        server.route("POST", "/outbound/([0-9]+)/comment", this::addOutboundComment);
        // approvals
        server.route("PUT", "/publishing/([0-9]+)/(approve|reject)", this::approveOrReject);
        server.route("PUT", "/publishing/bulk(Approve|Reject)", this::bulkApproveOrReject);
        // generic comments
        server.route("POST", "/generic/comment/search/([^/]+)/([^/]+)", this::searchComments);
        server.route("POST", "/generic/comment/([^/]+)/([^/]+)", this::addComment);
        // suggestions
        server.route("GET", "/suggestion/queues", r -> messages().getAsJsonObject("suggestionQueues"));
        server.route("GET", "/suggestion/comments-engagements/([^/]+)", this::suggestionComments);
        server.route("PUT", "/suggestion/comment/([^/]+)", this::addSuggestionComment);
        server.route("DELETE", "/suggestion/([^/]+)", this::deleteSuggestion);
        server.route("PUT", "/suggestion/ignored/([^/]+)", this::ignoreSuggestion);
        server.route("POST", "/suggestion/save", this::saveSuggestion);
        server.route("PUT", "/suggestion/save/([^/]+)", this::updateSuggestion);
        server.route("POST", "/campaign/([^/]+)/([^/]+)/(subscribe|unsubscribe)", this::subscription);
        server.route("GET", "/adhoc-search/bootstrap/tags", r -> tags("suggestionTags", null, null));
    }

    // ---- data ----

    private JsonObject messages() {
        return server.data("messages");
    }

    private JsonArray list(JsonObject holder, String name) {
        if (!holder.has(name) || !holder.get(name).isJsonArray()) {
            holder.add(name, new JsonArray());
        }
        return holder.getAsJsonArray(name);
    }

    private JsonArray inbound() {
        return list(messages(), "inbound");
    }

    private JsonArray outbound() {
        return list(messages(), "outbound");
    }

    private JsonArray suggestions() {
        return list(server.data("streams"), "suggestions");
    }

    private String nextId(String prefix) {
        long id = num(messages(), "nextId") + 1;
        messages().addProperty("nextId", id);
        return prefix + id;
    }

    private static JsonObject child(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonObject()) {
            o.add(field, new JsonObject());
        }
        return o.getAsJsonObject(field);
    }

    /** The logged-in user's id, as a number. */
    private static Long me(StandInServer.Request r) {
        String id = userId(r);
        return id == null ? null : Long.valueOf(id);
    }

    // ---- inbound messages ----

    /** The stored inbound message a key (UniversalMessageKey or UniversalMessageWorkflowKey) names. */
    private JsonObject inboundByKey(JsonObject key) {
        String universalId = str(key, "universalMessageId");
        String snMsgId = str(key, "snMsgId");
        for (JsonElement e : inbound()) {
            JsonObject m = e.getAsJsonObject();
            if (universalId != null ? universalId.equals(str(m, "universalMessageId"))
                    : snMsgId != null && snMsgId.equals(str(m, "snMsgId"))) {
                return m;
            }
        }
        return null;
    }

    private List<JsonObject> inboundByKeys(JsonElement keys) {
        List<JsonObject> out = new ArrayList<>();
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement k : keys.getAsJsonArray()) {
                JsonObject m = inboundByKey(k.getAsJsonObject());
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** Saves messages the server holds no record of yet (e.g. listening results) and returns the stored ones. */
    private Object saveMessages(StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            JsonObject stored = inboundByKey(m);
            if (stored == null) {
                stored = m.deepCopy();
                if (str(stored, "universalMessageId") == null) {
                    stored.addProperty("universalMessageId", nextId("um-"));
                }
                child(stored, "workflowProperties");
                inbound().add(stored);
            }
            out.add(stored);
        }
        return out;
    }

    /** The messages of the same conversation as the given one (its replies and the message it replies to). */
    private Object conversations(StandInServer.Request r) {
        String snMsgId = r.query.get("snMsgId");
        JsonObject origin = null;
        for (JsonElement e : inbound()) {
            if (snMsgId != null && snMsgId.equals(str(e.getAsJsonObject(), "snMsgId"))) {
                origin = e.getAsJsonObject();
            }
        }
        String conversationId = origin == null ? null : str(origin, "conversationId");
        String parent = origin == null ? null : str(origin, "parentSnMsgId");
        List<JsonObject> list = filter(inbound(), m -> !snMsgId.equals(str(m, "snMsgId"))
                && (snMsgId.equals(str(m, "parentSnMsgId")) || (parent != null && parent.equals(str(m, "snMsgId")))
                || (conversationId != null && conversationId.equals(str(m, "conversationId")))));
        return page(r, sortDesc(list, "snCreatedTime"));
    }

    /** Archive / unarchive (or favourite) the messages named by universalMessageKeys. */
    private Object updateFlag(StandInServer.Request r, String field) {
        JsonObject dto = r.json().getAsJsonObject();
        List<JsonObject> targets = inboundByKeys(dto.get("universalMessageKeys"));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such message");
        }
        boolean value = field.equals("archived") ? !dto.has("archived") || bool(dto, "archived") : true;
        for (JsonObject m : targets) {
            m.addProperty(field, value);
        }
        return true;
    }

    private Object delete(StandInServer.Request r) {
        List<JsonObject> targets = inboundByKeys(r.json().getAsJsonObject().get("universalMessageKeys"));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such message");
        }
        for (JsonObject m : targets) {
            inbound().remove(m);
        }
        return true;
    }

    /** Like / unlike, favourite / unfavourite, hide / unhide on the channel, as the account given. */
    private Object messageAction(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject m = dto.has("universalMessageKey") ? inboundByKey(dto.getAsJsonObject("universalMessageKey")) : null;
        if (m == null) {
            return StandInServer.error(404, "No such message");
        }
        String action = str(dto, "action");
        switch (action == null ? "" : action) {
            case "LIKE":
            case "UNLIKE":
                boolean like = action.equals("LIKE");
                // Facebook messages read likeFlag, Instagram ones like
                m.addProperty("INSTAGRAM".equals(str(m, "snType")) ? "like" : "likeFlag", like);
                break;
            case "FAVORITE":
            case "UNFAVORITE":
                m.addProperty("favorite", action.equals("FAVORITE"));
                break;
            case "HIDE":
            case "UNHIDE":
                m.addProperty("hidden", action.equals("HIDE"));
                break;
            default:
                return StandInServer.error(400, "Unknown action " + action);
        }
        return true;
    }

    /** Status, assignment, queues, spam, sentiment and custom properties of the messages in the request. */
    private Object workflow(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        List<JsonObject> targets = inboundByKeys(dto.get("universalMessageWorkflowKey"));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such message");
        }
        String what = r.group(1);
        for (JsonObject m : targets) {
            JsonObject wf = child(m, "workflowProperties");
            switch (what) {
                case "status":
                    wf.add("status", dto.get("status"));
                    break;
                case "assignTo":
                    JsonObject assignment = child(wf, "userAssignmentDetails");
                    assignment.add("assignedToUserId", dto.get("assignedToUserId"));
                    assignment.addProperty("assignedByUserId", me(r));
                    assignment.addProperty("assignmentTime", System.currentTimeMillis());
                    break;
                case "queue/update":
                    updateQueues(wf, "clientQueues", strings(dto.get("clientQueues")), strings(dto.get("clientQueuesToRemove")));
                    updateQueues(wf, "partnerQueues", strings(dto.get("partnerQueues")), strings(dto.get("partnerQueuesToRemove")));
                    break;
                case "spam":
                    wf.addProperty("spam", bool(dto, "spam"));
                    break;
                case "sentiment":
                    wf.add("sentiment", dto.get("sentiment"));
                    break;
                default: // properties
                    for (String field : new String[]{"priority", "status", "description", "tags", "clientCustomProperties", "partnerCustomProperties"}) {
                        if (dto.has(field) && !dto.get(field).isJsonNull()) {
                            wf.add(field, dto.get(field).deepCopy());
                        }
                    }
                    if (dto.has("tags")) {
                        rememberTags("messageTags", strings(dto.get("tags")));
                    }
                    break;
            }
        }
        if (dto.has("note") && !dto.get("note").isJsonNull()) {
            addNote(r); // a bulk update's note is kept on each message
        }
        return what.equals("status") || what.equals("assignTo") || what.equals("properties") ? (Object) true : "";
    }

    private static void updateQueues(JsonObject wf, String field, List<String> add, List<String> remove) {
        JsonArray queues = arr(wf, field);
        JsonArray out = new JsonArray();
        Set<String> present = new LinkedHashSet<>();
        for (JsonElement q : queues) {
            String id = str(q.getAsJsonObject(), "queueId");
            if (!remove.contains(id)) {
                out.add(q);
                present.add(id);
            }
        }
        for (String id : add) {
            if (present.add(id)) {
                JsonObject q = new JsonObject();
                q.addProperty("queueId", Long.parseLong(id));
                q.addProperty("queueAssignedTime", System.currentTimeMillis());
                out.add(q);
            }
        }
        wf.add(field, out);
    }

    /** Applies the macro's actions (keyed by WorkflowUpdateAction names) to the messages. */
    private Object applyMacro(StandInServer.Request r) {
        JsonObject macro = findMacro(r.group(1));
        if (macro == null) {
            return StandInServer.error(404, "No macro " + r.group(1));
        }
        List<JsonObject> targets = inboundByKeys(r.json().getAsJsonObject().get("universalMessageWorkflowKey"));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such message");
        }
        JsonObject actions = macro.has("actions") && macro.get("actions").isJsonObject() ? macro.getAsJsonObject("actions") : new JsonObject();
        for (JsonObject m : targets) {
            JsonObject wf = child(m, "workflowProperties");
            for (Map.Entry<String, JsonElement> action : actions.entrySet()) {
                List<String> values = strings(action.getValue());
                String first = values.isEmpty() ? null : values.get(0);
                switch (action.getKey()) {
                    case "STATUS":
                        wf.addProperty("status", first);
                        break;
                    case "PRIORITY":
                        wf.addProperty("priority", first);
                        break;
                    case "SENTIMENT":
                        wf.addProperty("sentiment", parse(first, 0));
                        break;
                    case "SPAM":
                        wf.addProperty("spam", Boolean.parseBoolean(first));
                        break;
                    case "ARCHIVE":
                        m.addProperty("archived", first == null || Boolean.parseBoolean(first));
                        break;
                    case "ASSIGNMENT":
                        JsonObject assignment = child(wf, "userAssignmentDetails");
                        assignment.addProperty("assignedToUserId", first == null ? null : Long.parseLong(first));
                        assignment.addProperty("assignedByUserId", me(r));
                        assignment.addProperty("assignmentTime", System.currentTimeMillis());
                        break;
                    case "ADD_CLIENT_QUEUE":
                        updateQueues(wf, "clientQueues", values, new ArrayList<>());
                        break;
                    case "REMOVE_CLIENT_QUEUE":
                        updateQueues(wf, "clientQueues", new ArrayList<>(), values);
                        break;
                    case "ADD_PARTNER_QUEUE":
                        updateQueues(wf, "partnerQueues", values, new ArrayList<>());
                        break;
                    case "REMOVE_PARTNER_QUEUE":
                        updateQueues(wf, "partnerQueues", new ArrayList<>(), values);
                        break;
                    case "SYNC_TAGS":
                    case "ADD_TAGS":
                        Set<String> tags = new LinkedHashSet<>(action.getKey().equals("ADD_TAGS") ? strings(wf.get("tags")) : new ArrayList<>());
                        tags.addAll(values);
                        JsonArray tagArray = new JsonArray();
                        tags.forEach(tagArray::add);
                        wf.add("tags", tagArray);
                        break;
                    default:
                        break;
                }
            }
        }
        return "";
    }

    /** A macro by id, from whatever data set holds macros (bootstrap resources, cases, messages). */
    private JsonObject findMacro(String id) {
        for (String set : new String[]{"messages", "auth", "cases"}) {
            JsonObject found = findById(server.data(set), id, 0);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject findById(JsonElement e, String id, int depth) {
        if (depth > 8 || e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "id")) && o.has("actions")) {
                return o;
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                JsonObject found = findById(entry.getValue(), id, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = findById(x, id, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Object addNote(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        List<JsonObject> targets = inboundByKeys(dto.get("universalMessageWorkflowKey"));
        if (targets.isEmpty()) {
            return StandInServer.error(404, "No such message");
        }
        for (JsonObject m : targets) {
            JsonObject note = new JsonObject();
            note.addProperty("id", nextId("note-"));
            note.add("comment", dto.get("note"));
            note.addProperty("commentingUser", me(r));
            note.addProperty("commentedOnDate", System.currentTimeMillis());
            note.addProperty("snMsgId", str(m, "snMsgId"));
            note.addProperty("partnerNote", bool(dto, "partnerNote"));
            list(messages(), "notes").add(note);
        }
        return true;
    }

    private Object notes(StandInServer.Request r) {
        String snMsgId = r.query.get("snMsgId");
        return toArray(sortDesc(filter(list(messages(), "notes"), n -> snMsgId != null && snMsgId.equals(str(n, "snMsgId"))), "commentedOnDate"));
    }

    /** Tags known to the server: the stored list plus those on the records, most used first. */
    private JsonArray tags(String stored, JsonArray records, String holder) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String t : strings(messages().get(stored))) {
            counts.merge(t, 0, Integer::sum);
        }
        if (records != null) {
            for (JsonElement e : records) {
                JsonObject h = e.getAsJsonObject().has(holder) && e.getAsJsonObject().get(holder).isJsonObject()
                        ? e.getAsJsonObject().getAsJsonObject(holder) : null;
                for (String t : strings(h == null ? null : h.get("tags"))) {
                    counts.merge(t, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> t : sorted) {
            out.add(t.getKey());
        }
        return out;
    }

    /** Tags as the workflow tag lists read them: an object with a tag field each. */
    private static JsonArray tagObjects(JsonArray tags) {
        JsonArray out = new JsonArray();
        for (JsonElement t : tags) {
            JsonObject tag = new JsonObject();
            tag.add("tag", t);
            out.add(tag);
        }
        return out;
    }

    private void rememberTags(String stored, List<String> tags) {
        JsonArray known = list(messages(), stored);
        List<String> have = strings(known);
        for (String t : tags) {
            if (!have.contains(t)) {
                known.add(t);
            }
        }
    }

    // ---- outbound messages ----

    private JsonObject outboundBy(String field, String value) {
        for (JsonElement e : outbound()) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject outboundByUniversalId(String universalId) {
        return outboundBy("universalId", universalId);
    }

    private static void bumpVersion(JsonObject m) {
        m.addProperty("version", num(m, "version") + 1);
        m.addProperty("modifiedDate", System.currentTimeMillis());
    }

    private Object reschedule(StandInServer.Request r) {
        JsonObject m = outboundByUniversalId(r.group(1));
        if (m == null) {
            return StandInServer.error(404, "No such message");
        }
        String time = r.query.get("scheduleTime");
        if (time == null || time.equals("null")) {
            return StandInServer.error(422, "No schedule time");
        }
        m.addProperty("scheduleDate", Long.parseLong(time));
        bumpVersion(m);
        return "";
    }

    /** A recalled message goes back to the drafts. */
    private Object recall(JsonObject m) {
        if (m == null) {
            return StandInServer.error(404, "No such message");
        }
        m.addProperty("documentType", "DRAFT");
        m.addProperty("feedType", "DRAFT");
        m.addProperty("status", "DRAFT");
        m.addProperty("editable", true);
        m.remove("taskType");
        bumpVersion(m);
        return "";
    }

    private Object bulkRecall(StandInServer.Request r) {
        JsonObject result = new JsonObject();
        for (JsonElement e : arr(r.json().getAsJsonObject(), "outboundMessageEntities")) {
            JsonObject m = outboundByUniversalId(str(e.getAsJsonObject(), "universalId"));
            if (m != null) {
                recall(m);
                result.addProperty(str(m, "postId"), "SUCCESS");
            }
        }
        return result;
    }

    private Object remove(JsonObject m) {
        if (m == null) {
            return StandInServer.error(404, "No such message");
        }
        outbound().remove(m);
        return "";
    }

    private Object publish(JsonObject m, String permalink) {
        if (m == null) {
            return StandInServer.error(404, "No such message");
        }
        long now = System.currentTimeMillis();
        m.addProperty("documentType", "POST");
        m.addProperty("feedType", "SENT");
        m.addProperty("status", "SENT");
        m.addProperty("publishedDate", now);
        if (permalink != null) {
            m.addProperty("permalink", permalink);
        }
        bumpVersion(m);
        return "";
    }

    private Object markAsPublished(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        String postId = str(dto, "postId");
        return publish(postId == null ? null : outboundBy("postId", postId), str(dto, "permalink"));
    }

    private Object outboundProperties(StandInServer.Request r) {
        JsonObject m = outboundBy("postId", r.group(1));
        if (m == null) {
            return StandInServer.error(404, "No such post");
        }
        JsonObject taxonomy = r.json().getAsJsonObject();
        m.add("taxonomy", taxonomy);
        rememberTags("outboundTags", strings(taxonomy.get("tags")));
        bumpVersion(m);
        return "";
    }

    /** The inbound replies to a published post. */
    private Object replies(StandInServer.Request r) {
        String postId = r.group(1);
        return page(r, sortDesc(filter(inbound(), m -> postId.equals(str(m, "postPostId"))), "snCreatedTime"));
    }

    private Object outboundComments(StandInServer.Request r) {
        JsonObject m = outboundBy("postId", r.group(1));
        return m == null ? StandInServer.error(404, "No such post") : page(r, sortDesc(filter(arr(m, "comments"), c -> true), "commentedOnDate"));
    }

    private Object addOutboundComment(StandInServer.Request r) {
        JsonObject m = outboundBy("postId", r.group(1));
        if (m == null) {
            return StandInServer.error(404, "No such post");
        }
        JsonObject comment = newComment(r, str(r.json().getAsJsonObject(), "comment"), "OUTBOUND_MESSAGE", str(m, "universalId"));
        if (!m.has("comments")) {
            m.add("comments", new JsonArray());
        }
        m.getAsJsonArray("comments").add(comment);
        return comment;
    }

    // ---- approvals ----

    private JsonObject task(String taskId) {
        JsonObject m = outboundBy("id", taskId);
        return m != null && m.has("taskType") ? m : null;
    }

    /** Approving makes the post scheduled (or sent, if its time has passed); rejecting sends it back as a draft. */
    private Object decide(JsonObject m, boolean approve, String comment, Long userId) {
        JsonObject decision = new JsonObject();
        decision.addProperty("status", approve ? "APPROVED" : "REJECTED");
        decision.addProperty("comment", comment);
        decision.addProperty("actedOnUserId", userId);
        decision.addProperty("actedOnDate", System.currentTimeMillis());
        if (!m.has("approvalHistory")) {
            m.add("approvalHistory", new JsonArray());
        }
        m.getAsJsonArray("approvalHistory").add(decision);
        m.remove("taskType");
        m.remove("id");
        if (approve) {
            boolean due = num(m, "scheduleDate") <= System.currentTimeMillis();
            m.addProperty("documentType", "POST");
            m.addProperty("feedType", due ? "SENT" : "SCHEDULED");
            m.addProperty("status", due ? "SENT" : "SCHEDULED");
        } else {
            m.addProperty("documentType", "DRAFT");
            m.addProperty("feedType", "DRAFT");
            m.addProperty("status", "REJECTED");
        }
        bumpVersion(m);
        return "";
    }

    private Object approveOrReject(StandInServer.Request r) {
        JsonObject m = task(r.group(1));
        if (m == null) {
            return StandInServer.error(404, "No such approval task");
        }
        JsonObject dto = r.json().getAsJsonObject();
        if (dto.has("taskVersion") && num(dto, "taskVersion") != num(m, "taskVersion")) {
            return StandInServer.error(409, "The post has changed since it was loaded");
        }
        boolean approve = r.group(2).equals("approve");
        String comment = str(dto, "comment");
        if (!approve && (comment == null || comment.trim().isEmpty())) {
            return StandInServer.error(422, "A comment is needed to reject a post");
        }
        return decide(m, approve, comment, me(r));
    }

    private Object bulkApproveOrReject(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        boolean approve = r.group(1).equals("Approve");
        String comment = str(dto, "comment");
        if (!approve && (comment == null || comment.trim().isEmpty())) {
            return StandInServer.error(422, "A comment is needed to reject a post");
        }
        JsonObject result = new JsonObject();
        for (JsonElement e : arr(dto, "approvalTaskEntities")) {
            String taskId = str(e.getAsJsonObject(), "taskId");
            JsonObject m = taskId == null ? null : task(taskId);
            if (m != null) {
                decide(m, approve, comment, me(r));
                result.addProperty(taskId, approve ? "APPROVED" : "REJECTED");
            } else if (taskId != null) {
                result.addProperty(taskId, "NOT_FOUND");
            }
        }
        return result;
    }

    // ---- generic comments ----

    private JsonObject newComment(StandInServer.Request r, String text, String assetClass, String assetId) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId("c-"));
        comment.addProperty("comment", text);
        comment.addProperty("commentingUser", me(r));
        comment.addProperty("commentedOnDate", System.currentTimeMillis());
        comment.addProperty("onAsset", assetClass);
        comment.addProperty("assetId", assetId);
        comment.add("clientId", r.user.get("clientId"));
        return comment;
    }

    /** The comments on one asset, newest first, one page as commentPaginationInfo asks. */
    private Object searchComments(StandInServer.Request r) {
        String assetClass = r.group(1);
        String assetId = r.group(2);
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject paging = dto.has("commentPaginationInfo") && dto.get("commentPaginationInfo").isJsonObject()
                ? dto.getAsJsonObject("commentPaginationInfo") : new JsonObject();
        long since = num(paging, "sinceDate");
        long until = num(paging, "untilDate");
        List<JsonObject> list = sortDesc(filter(list(messages(), "comments"), c -> assetClass.equals(str(c, "onAsset"))
                && assetId.equals(str(c, "assetId"))
                && (since == 0 || num(c, "commentedOnDate") > since)
                && (until == 0 || num(c, "commentedOnDate") < until)), "commentedOnDate");
        if ("ASC".equalsIgnoreCase(str(paging, "sortDirection"))) {
            java.util.Collections.reverse(list);
        }
        int start = (int) num(paging, "start");
        int rows = paging.has("rows") && num(paging, "rows") > 0 ? (int) num(paging, "rows") : 20;
        JsonObject result = new JsonObject();
        result.add("data", toArray(start >= list.size() ? new ArrayList<>() : list.subList(start, Math.min(list.size(), start + rows))));
        result.addProperty("hasMore", start + rows < list.size());
        return result;
    }

    private Object addComment(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        String text = str(dto, "comment");
        if (text == null || text.trim().isEmpty()) {
            return StandInServer.error(422, "The comment is empty");
        }
        JsonObject comment = newComment(r, text, r.group(1), r.group(2));
        list(messages(), "comments").add(comment);
        return comment;
    }

    // ---- suggestions ----

    private JsonObject suggestionRecord(String id) {
        for (JsonElement e : suggestions()) {
            JsonObject dto = e.getAsJsonObject();
            if (id.equals(str(dto, "id")) || (dto.has("suggestion") && id.equals(str(dto.getAsJsonObject("suggestion"), "id")))) {
                return dto;
            }
        }
        return null;
    }

    private Object suggestionComments(StandInServer.Request r) {
        JsonObject dto = suggestionRecord(r.group(1));
        if (dto == null) {
            return StandInServer.error(404, "No such suggestion");
        }
        JsonObject out = new JsonObject();
        out.add("comments", arr(dto, "comments"));
        out.addProperty("postCount", num(dto, "postCount"));
        return out;
    }

    private Object addSuggestionComment(StandInServer.Request r) {
        JsonObject dto = suggestionRecord(r.group(1));
        if (dto == null) {
            return StandInServer.error(404, "No such suggestion");
        }
        JsonObject comment = newComment(r, r.text(), "SUGGESTION", r.group(1));
        if (!dto.has("comments")) {
            dto.add("comments", new JsonArray());
        }
        dto.getAsJsonArray("comments").add(comment);
        return comment;
    }

    private Object deleteSuggestion(StandInServer.Request r) {
        JsonObject dto = suggestionRecord(r.group(1));
        if (dto == null) {
            return StandInServer.error(404, "No such suggestion");
        }
        suggestions().remove(dto);
        return "";
    }

    private Object ignoreSuggestion(StandInServer.Request r) {
        JsonObject dto = suggestionRecord(r.group(1));
        if (dto == null) {
            return StandInServer.error(404, "No such suggestion");
        }
        JsonObject s = child(dto, "suggestion");
        JsonArray ignored = arr(s, "usersIgnored");
        if (!strings(ignored).contains(userId(r))) {
            ignored.add(me(r));
        }
        s.add("usersIgnored", ignored);
        s.addProperty("modifiedTime", System.currentTimeMillis());
        return "";
    }

    private Object saveSuggestion(StandInServer.Request r) {
        JsonObject s = r.json().getAsJsonObject();
        String id = nextId("sug-");
        long now = System.currentTimeMillis();
        s.addProperty("id", id);
        s.addProperty("ownerUser", me(r));
        s.addProperty("createdTime", now);
        s.addProperty("modifiedTime", now);
        JsonObject dto = new JsonObject();
        dto.addProperty("id", id);
        dto.add("suggestion", s);
        dto.add("suggestionObjectMap", new JsonObject());
        suggestions().add(dto);
        if (s.has("tags")) {
            rememberTags("suggestionTags", strings(s.get("tags")));
        }
        return "";
    }

    private Object updateSuggestion(StandInServer.Request r) {
        JsonObject dto = suggestionRecord(r.group(1));
        if (dto == null) {
            return StandInServer.error(404, "No such suggestion");
        }
        JsonObject s = child(dto, "suggestion");
        for (Map.Entry<String, JsonElement> field : r.json().getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("id")) {
                s.add(field.getKey(), field.getValue());
            }
        }
        s.addProperty("modifiedTime", System.currentTimeMillis());
        if (s.has("tags")) {
            rememberTags("suggestionTags", strings(s.get("tags")));
        }
        return dto;
    }

    private Object subscription(StandInServer.Request r) {
        JsonObject subscriptions = child(messages(), "campaignSubscriptions");
        JsonArray users = arr(subscriptions, r.group(1));
        List<String> present = strings(users);
        boolean subscribe = r.group(3).equals("subscribe");
        if (subscribe && !present.contains(r.group(2))) {
            users.add(new JsonPrimitive(r.group(2)));
        } else if (!subscribe) {
            for (Iterator<JsonElement> it = users.iterator(); it.hasNext(); ) {
                if (r.group(2).equals(it.next().getAsString())) {
                    it.remove();
                }
            }
        }
        subscriptions.add(r.group(1), users);
        return true;
    }
}
