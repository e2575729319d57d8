/*
 * Stand-in for the backend's publishing area (part of the stand-in server for the app's own backend): new posts and
 * replies (/publishing/schedule), drafts (/publishing/draft...), edits of posts, messages and approval tasks, the
 * approval paths that apply to a post, the rule-engine preview, the per-channel lookups of the publish screens
 * (Flickr sets, YouTube categories and playlists, Foursquare venues and specials, Google+ circles, LinkedIn group
 * and WordPress authors, WordPress categories, users who may publish to an account) and link previews
 * (/link/objectify). Lookups come from stubs/standin/publishing.json. Posts, drafts and approval tasks are written
 * into the same outbound records the streams area serves (the message area's messages.json when it holds them,
 * else streams.json), so the outbound streams and the outbound message screen show them.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PublishingArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        shareTargetingPresets();
        // composing and editing
        server.route("POST", "/publishing/schedule", r -> schedule(r.json().getAsJsonObject(), null, r));
        server.route("POST", "/publishing/draft", this::saveDraft);
        server.route("PUT", "/publishing/draft/([0-9]+)", this::updateDraft);
        server.route("PUT", "/publishing/draft/([0-9]+)/schedule", this::scheduleDraft);
        server.route("PUT", "/publishing/message/([0-9]+)/edit", this::editMessage);
        server.route("PUT", "/publishing/message/([^/]+)/editApprove", r -> editApprove(r, "MESSAGE_APPROVAL"));
        server.route("PUT", "/publishing/([0-9]+)/edit", this::editPost);
        server.route("PUT", "/publishing/([^/]+)/editApprove", r -> editApprove(r, "POST_APPROVAL"));
        server.route("POST", "/publishing/rule/preview", this::rulePreview);
        server.route("POST", "/publishing/approvalPaths", this::approvalPaths);
        // per-channel lookups
        server.route("GET", "/publishing/accounts/permissibleUsers/?", r -> byAccounts("permissibleUsers", r.query.get("accountIds")));
        server.route("GET", "/publishing/linkedingroup/authors/?", r -> publishing().getAsJsonObject("linkedInGroupAuthors"));
        server.route("GET", "/publishing/flickr/photoSets", r -> forAccount("flickrPhotoSets", r.query.get("accountId"), new JsonArray()));
        server.route("GET", "/publishing/youtube/video/categories/?", r -> forAccount("youtubeCategories", r.query.get("accountId"), new JsonObject()));
        server.route("GET", "/publishing/youtube/([0-9]+)/playlists/accessible", r -> forAccount("youtubePlaylists", r.group(1), new JsonArray()));
        server.route("GET", "/publishing/foursquare/venues", this::foursquareVenues);
        server.route("GET", "/publishing/foursquare/specials/([0-9]*)", r -> forAccount("foursquareSpecials", r.group(1), new JsonArray()));
        server.route("GET", "/publishing/([0-9]+)/circles", r -> forAccount("gplusCircles", r.group(1), new JsonArray()));
        server.route("GET", "/wordpress/authors/([0-9]+)", r -> forAccount("wordpressAuthors", r.group(1), new JsonArray()));
        server.route("GET", "/wordpress/categories/?", r -> forAccount("wordpressCategories", r.query.get("accountId"), new JsonArray()));
        server.route("POST", "/link/objectify", this::objectify);
    }

    /**
     * The auth area answers /bootstrap/resources from the resources it holds per client; the publish screen's
     * targeting presets (USER_TARGETING_PRESETS) are kept here and handed to it for the clients it has none for.
     */
    private void shareTargetingPresets() {
        JsonObject presets = obj(publishing(), "targetingPresets");
        JsonObject resources = obj(server.data("auth"), "resources");
        shareInstagramSwitch();
        if (presets == null || resources == null) {
            return;
        }
        for (java.util.Map.Entry<String, JsonElement> e : presets.entrySet()) {
            JsonObject clientResources = obj(resources, e.getKey());
            if (clientResources != null && !clientResources.has("USER_TARGETING_PRESETS")) {
                clientResources.add("USER_TARGETING_PRESETS", e.getValue());
            }
        }
    }

    /**
     * The Instagram editor reads the client's publishing switch enableInstagramDirectContentPublishing from the
     * bootstrap (auth area); a client without it gets this area's value.
     */
    private void shareInstagramSwitch() {
        JsonObject bootstrap = obj(server.data("auth"), "bootstrap");
        if (bootstrap == null || !publishing().has("enableInstagramDirectContentPublishing")) {
            return;
        }
        for (java.util.Map.Entry<String, JsonElement> e : bootstrap.entrySet()) {
            JsonObject switches = e.getValue().isJsonObject() ? obj(e.getValue().getAsJsonObject(), "clientPublishingSwitchProperties") : null;
            if (switches != null && !switches.has("enableInstagramDirectContentPublishing")) {
                switches.add("enableInstagramDirectContentPublishing", publishing().get("enableInstagramDirectContentPublishing"));
            }
        }
    }

    // ---- data ----

    private JsonObject publishing() {
        return server.data("publishing");
    }

    /** The outbound records the streams area serves. */
    private JsonArray outbound() {
        JsonObject messages = server.data("messages");
        if (messages.has("outbound") && messages.get("outbound").isJsonArray()) {
            return messages.getAsJsonArray("outbound");
        }
        JsonObject streams = server.data("streams");
        if (!streams.has("outbound")) {
            streams.add("outbound", new JsonArray());
        }
        return streams.getAsJsonArray("outbound");
    }

    private long nextId(String counter) {
        long id = publishing().has(counter) ? publishing().get(counter).getAsLong() : 1;
        publishing().addProperty(counter, id + 1);
        return id;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    private static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : null;
    }

    private JsonElement forAccount(String key, String accountId, JsonElement empty) {
        JsonObject byAccount = obj(publishing(), key);
        return byAccount != null && accountId != null && byAccount.has(accountId) ? byAccount.get(accountId) : empty;
    }

    private JsonObject byAccounts(String key, String accountIds) {
        JsonObject answer = new JsonObject();
        if (accountIds != null) {
            for (String id : accountIds.split(",")) {
                JsonElement value = forAccount(key, id.trim(), null);
                if (value != null) {
                    answer.add(id.trim(), value);
                }
            }
        }
        return answer;
    }

    private Object foursquareVenues(StandInServer.Request r) {
        JsonObject venues = new JsonObject();
        for (String id : r.query.getOrDefault("accountIds", "").split(",")) {
            JsonElement accountVenues = forAccount("foursquareVenues", id.trim(), new JsonObject());
            for (java.util.Map.Entry<String, JsonElement> e : accountVenues.getAsJsonObject().entrySet()) {
                venues.add(e.getKey(), e.getValue());
            }
        }
        return venues;
    }

    /** The account record from the auth area's data (any object with that accountId), or null. */
    private JsonObject account(long accountId) {
        return findAccount(server.data("auth"), accountId);
    }

    private static JsonObject findAccount(JsonElement e, long accountId) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("accountId") && o.has("accountType") && o.get("accountId").isJsonPrimitive()
                    && o.get("accountId").getAsLong() == accountId) {
                return o;
            }
            for (java.util.Map.Entry<String, JsonElement> child : o.entrySet()) {
                JsonObject found = findAccount(child.getValue(), accountId);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                JsonObject found = findAccount(child, accountId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The channel (ChannelType name) of an account type, as the app's AccountType maps it. */
    static String channelOf(String accountType) {
        if (accountType == null) {
            return "UNKNOWN";
        }
        if (accountType.startsWith("FB") || accountType.startsWith("FACEBOOK")) {
            return "FACEBOOK";
        }
        if (accountType.equals("LINKEDIN_GROUP")) {
            return "LINKED_IN_GROUPS";
        }
        for (String channel : new String[]{"TWITTER", "LINKEDIN", "YOUTUBE", "FOURSQUARE", "VK"}) {
            if (accountType.startsWith(channel)) {
                return channel;
            }
        }
        return accountType.equals("GOOGLE_PLUS_PAGE") ? "GOOGLE_PLUS" : accountType;
    }

    // ---- composing ----

    /** A message needs accounts and some content, as the server refuses an empty post. */
    private static String refusal(JsonObject dto) {
        if (arr(dto, "accountIds").size() == 0 && arr(dto, "accountGroupIds").size() == 0) {
            return "Select an account";
        }
        JsonObject content = obj(dto, "content");
        boolean hasContent = content != null && (notBlank(str(content, "message")) || notBlank(str(content, "title"))
                || obj(content, "attachment") != null);
        for (JsonElement c : arr(dto, "channelSpecificContentList")) {
            JsonObject data = obj(c.getAsJsonObject(), "data");
            hasContent |= data != null && (notBlank(str(data, "message")) || notBlank(str(data, "title"))
                    || obj(data, "attachment") != null);
        }
        return hasContent ? null : "The message is empty";
    }

    private static boolean notBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static final String[] MESSAGE_FIELDS = {"messageType", "accountIds", "accountGroupIds", "taxonomy", "content",
            "channelSpecificContentList", "channelSpecificAudienceTargetList", "channelSpecificAdditionalProperties",
            "approval", "parentUniversalMessageKey", "inReplyToUniversalMessageKey", "toProfile", "originalPostId",
            "postAssetId"};

    private static void copyMessageFields(JsonObject from, JsonObject to) {
        for (String field : MESSAGE_FIELDS) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
    }

    /**
     * Creates one post per account of the message, each with its channel's content; with an approval option other
     * than NONE the posts wait as approval tasks. Returns the stored records.
     */
    private Object schedule(JsonObject dto, Long messageId, StandInServer.Request r) {
        String refused = refusal(dto);
        if (refused != null) {
            return StandInServer.error(422, refused);
        }
        long now = System.currentTimeMillis();
        long id = messageId != null ? messageId : nextId("nextMessageId");
        Long scheduled = dto.has("scheduledDate") && !dto.get("scheduledDate").isJsonNull() ? dto.get("scheduledDate").getAsLong() : null;
        boolean publishNow = scheduled == null || scheduled == -1L || scheduled <= now;
        JsonObject approval = obj(dto, "approval");
        String approvalOption = str(approval, "approvalOption");
        boolean needsApproval = approvalOption != null && !"NONE".equals(approvalOption);
        JsonArray created = new JsonArray();
        for (JsonElement a : arr(dto, "accountIds")) {
            long accountId = a.getAsLong();
            JsonObject account = account(accountId);
            String accountType = str(account, "accountType");
            String channel = account != null ? channelOf(accountType) : knownChannel(accountId);
            JsonObject post = new JsonObject();
            copyMessageFields(dto, post);
            post.remove("accountIds");
            post.remove("channelSpecificContentList");
            long postId = nextId("nextPostId");
            post.addProperty("postId", postId);
            post.addProperty("universalId", "uo-" + postId);
            post.addProperty("messageId", id);
            post.addProperty("accountId", accountId);
            if (accountType != null) {
                post.addProperty("accountType", accountType);
            }
            post.addProperty("channelType", channel);
            JsonObject content = channelContent(dto, channel, accountType, accountId);
            if (content != null) {
                post.add("content", content);
            }
            post.add("authorId", author(r));
            post.addProperty("createdDate", now);
            post.addProperty("modifiedDate", now);
            post.addProperty("scheduleDate", publishNow ? now : scheduled);
            post.addProperty("version", 0);
            if (needsApproval) {
                post.addProperty("documentType", "TASK");
                post.addProperty("id", nextId("nextTaskId"));
                post.addProperty("taskVersion", 0);
                post.addProperty("taskType", "POST_APPROVAL");
                post.addProperty("currentStatus", "AVAILABLE");
                post.addProperty("status", "APPROVAL");
                post.addProperty("feedType", "APPROVAL");
                post.addProperty("createdTimeInMillis", now);
                assign(post, approval, account);
            } else {
                post.addProperty("documentType", "POST");
                post.addProperty("status", publishNow ? "SENT" : "SCHEDULED");
                post.addProperty("feedType", publishNow ? "SENT" : "SCHEDULED");
                if (publishNow) {
                    post.addProperty("publishedDate", now);
                }
            }
            outbound().add(post);
            created.add(post);
        }
        return created;
    }

    /** Without an account record, the channel that earlier posts of the account were stored with. */
    private String knownChannel(long accountId) {
        for (JsonElement e : outbound()) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("accountId") && m.get("accountId").getAsLong() == accountId && str(m, "channelType") != null) {
                return str(m, "channelType");
            }
        }
        return "UNKNOWN";
    }

    /** The approval task goes to the chosen user, the approval path's queue or the account's owner. */
    private void assign(JsonObject task, JsonObject approval, JsonObject account) {
        switch (str(approval, "approvalOption")) {
            case "USER":
                task.addProperty("assigneeType", "USER");
                task.add("assigneeId", approval.get("approverUserId"));
                break;
            case "APPROVAL_PATH":
                task.addProperty("approvalPathId", str(approval, "approvalPathId"));
                task.addProperty("assigneeType", "APPROVAL_QUEUE");
                for (JsonElement p : arr(publishing(), "approvalPaths")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(str(approval, "approvalPathId"))) {
                        task.add("assigneeId", p.getAsJsonObject().get("queueId"));
                    }
                }
                break;
            default:
                task.addProperty("assigneeType", "USER");
                if (account != null && account.has("ownerUserId")) {
                    task.add("assigneeId", account.get("ownerUserId"));
                }
                break;
        }
    }

    /** The content written for the account's channel, else the common content. */
    private static JsonObject channelContent(JsonObject dto, String channel, String accountType, long accountId) {
        for (JsonElement e : arr(dto, "channelSpecificContentList")) {
            JsonObject info = obj(e.getAsJsonObject(), "channelInfo");
            JsonObject data = obj(e.getAsJsonObject(), "data");
            if (info == null || data == null) {
                continue;
            }
            String infoChannel = str(info, "channelType");
            boolean sameChannel = channel.equals(infoChannel)
                    || (infoChannel != null && infoChannel.equals(channelOf(str(info, "accountType"))) && channel.equals(infoChannel))
                    || ("LINKEDIN".equals(infoChannel) && "LINKED_IN_GROUPS".equals(channel) && "LINKEDIN_GROUP".equals(str(info, "accountType")));
            boolean sameAccount = !info.has("accountId") || info.get("accountId").isJsonNull() || info.get("accountId").getAsLong() == accountId;
            if (sameChannel && sameAccount && (str(info, "accountType") == null || accountType == null
                    || str(info, "accountType").equals(accountType) || channel.equals(infoChannel))) {
                return data.deepCopy();
            }
        }
        JsonObject common = obj(dto, "content");
        return common == null ? null : common.deepCopy();
    }

    /** The logged-in user's id, as the user record holds it. */
    private static JsonElement author(StandInServer.Request r) {
        return r.user.has("userId") ? r.user.get("userId") : r.user.get("id");
    }

    // ---- drafts ----

    private Object saveDraft(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        long now = System.currentTimeMillis();
        JsonObject draft = new JsonObject();
        copyMessageFields(dto, draft);
        draft.addProperty("documentType", "DRAFT");
        long messageId = nextId("nextMessageId");
        draft.addProperty("messageId", messageId);
        draft.addProperty("universalId", "ud-" + messageId);
        draft.addProperty("status", "DRAFT");
        draft.addProperty("feedType", "DRAFT");
        draft.addProperty("editable", true);
        draft.add("authorId", author(r));
        draft.addProperty("createdDate", now);
        draft.addProperty("modifiedDate", now);
        draft.add("scheduleDate", dto.get("scheduledDate"));
        draft.addProperty("version", 0);
        firstAccount(draft);
        outbound().add(draft);
        return draft;
    }

    /** The channel folders and streams filter by one account, so a draft shows under its first one. */
    private void firstAccount(JsonObject record) {
        JsonArray accountIds = arr(record, "accountIds");
        if (accountIds.size() > 0) {
            long accountId = accountIds.get(0).getAsLong();
            record.addProperty("accountId", accountId);
            JsonObject account = account(accountId);
            record.addProperty("channelType", channelOf(str(account, "accountType")));
        }
    }

    private JsonObject find(String field, String value, String documentType) {
        for (JsonElement e : outbound()) {
            JsonObject m = e.getAsJsonObject();
            if (value.equals(str(m, field)) && (documentType == null || documentType.equals(str(m, "documentType")))) {
                return m;
            }
        }
        return null;
    }

    private void update(JsonObject record, JsonObject dto) {
        copyMessageFields(dto, record);
        if (dto.has("scheduledDate")) {
            record.add("scheduleDate", dto.get("scheduledDate"));
        }
        record.addProperty("modifiedDate", System.currentTimeMillis());
        record.addProperty("version", (record.has("version") ? record.get("version").getAsInt() : 0) + 1);
    }

    private Object updateDraft(StandInServer.Request r) {
        JsonObject draft = find("messageId", r.group(1), "DRAFT");
        if (draft == null) {
            return StandInServer.error(404, "No draft " + r.group(1));
        }
        update(draft, r.json().getAsJsonObject());
        firstAccount(draft);
        return draft;
    }

    /** The draft's edits are kept and it is sent: its posts replace it in the outbound records. */
    private Object scheduleDraft(StandInServer.Request r) {
        JsonObject draft = find("messageId", r.group(1), "DRAFT");
        if (draft == null) {
            return StandInServer.error(404, "No draft " + r.group(1));
        }
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject message = draft.deepCopy();
        update(message, dto);
        message.add("scheduledDate", dto.has("scheduledDate") ? dto.get("scheduledDate") : draft.get("scheduleDate"));
        Object answer = schedule(message, draft.get("messageId").getAsLong(), r);
        if (answer instanceof JsonArray) {
            outbound().remove(draft);
        }
        return answer;
    }

    // ---- edits ----

    private Object editPost(StandInServer.Request r) {
        JsonObject post = find("postId", r.group(1), "POST");
        if (post == null) {
            return StandInServer.error(404, "No post " + r.group(1));
        }
        JsonObject dto = r.json().getAsJsonObject();
        editPostFields(post, dto);
        return post;
    }

    private void editPostFields(JsonObject post, JsonObject dto) {
        for (String field : new String[]{"content", "taxonomy", "approval"}) {
            if (dto.has(field) && !dto.get(field).isJsonNull()) {
                post.add(field, dto.get(field).deepCopy());
            }
        }
        JsonElement scheduled = dto.has("scheduledDate") ? dto.get("scheduledDate") : dto.get("scheduleDate");
        if (scheduled != null && !scheduled.isJsonNull()) {
            long now = System.currentTimeMillis();
            long time = scheduled.getAsLong();
            boolean publishNow = time == -1L || time <= now;
            post.addProperty("scheduleDate", publishNow ? now : time);
            if (!"SENT".equals(str(post, "status"))) {
                post.addProperty("status", publishNow ? "SENT" : "SCHEDULED");
                post.addProperty("feedType", publishNow ? "SENT" : "SCHEDULED");
            }
        }
        post.addProperty("modifiedDate", System.currentTimeMillis());
        post.addProperty("version", (post.has("version") ? post.get("version").getAsInt() : 0) + 1);
    }

    /** A message edit changes the message's record and the content of each of its posts. */
    private Object editMessage(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonArray changed = new JsonArray();
        for (JsonElement e : outbound()) {
            JsonObject m = e.getAsJsonObject();
            if (!r.group(1).equals(str(m, "messageId")) || "TASK".equals(str(m, "documentType"))) {
                continue;
            }
            if ("POST".equals(str(m, "documentType"))) {
                JsonObject postDto = new JsonObject();
                JsonObject content = channelContent(dto, str(m, "channelType"), str(m, "accountType"), m.get("accountId").getAsLong());
                if (content != null) {
                    postDto.add("content", content);
                }
                postDto.add("taxonomy", dto.get("taxonomy"));
                postDto.add("scheduledDate", dto.get("scheduledDate"));
                editPostFields(m, postDto);
            } else {
                update(m, dto);
                m.addProperty("status", "NOT_DRAFT");
            }
            changed.add(m);
        }
        return changed.size() == 0 ? StandInServer.error(404, "No message " + r.group(1)) : changed;
    }

    /** Edits the waiting post or message of an approval task and approves it: it becomes a post again. */
    private Object editApprove(StandInServer.Request r, String taskType) {
        JsonObject task = find("id", r.group(1), "TASK");
        if (task == null || !taskType.equals(str(task, "taskType"))) {
            return StandInServer.error(404, "No approval task " + r.group(1));
        }
        JsonObject dto = r.json().getAsJsonObject();
        editPostFields(task, dto);
        if (dto.has("comment") && !dto.get("comment").isJsonNull()) {
            JsonArray comments = arr(task, "approvalComments");
            comments.add(dto.get("comment"));
            task.add("approvalComments", comments);
        }
        for (String field : new String[]{"id", "taskType", "taskVersion", "assigneeType", "assigneeId", "createdTimeInMillis"}) {
            task.remove(field);
        }
        long now = System.currentTimeMillis();
        boolean publishNow = task.get("scheduleDate").getAsLong() <= now;
        task.addProperty("documentType", "POST");
        task.addProperty("status", publishNow ? "SENT" : "SCHEDULED");
        task.addProperty("feedType", publishNow ? "SENT" : "SCHEDULED");
        task.add("approvedBy", author(r));
        return task;
    }

    // ---- workflow lookups ----

    /**
     * Fills in what the rule engine would add to a post: the default campaign of its accounts when it has none,
     * and the tags the rules attach to words of its message.
     */
    private Object rulePreview(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonObject taxonomy = obj(dto, "taxonomy") == null ? new JsonObject() : obj(dto, "taxonomy").deepCopy();
        JsonObject rules = obj(publishing(), "rules");
        if (str(taxonomy, "campaignId") == null && rules != null) {
            for (JsonElement a : arr(dto, "accountIds")) {
                JsonObject campaigns = obj(rules, "accountCampaigns");
                if (campaigns != null && campaigns.has(a.getAsString())) {
                    taxonomy.add("campaignId", campaigns.get(a.getAsString()));
                    break;
                }
            }
        }
        JsonArray tags = arr(taxonomy, "tags");
        JsonObject content = obj(dto, "content");
        String message = content == null || str(content, "message") == null ? "" : str(content, "message").toLowerCase();
        JsonObject wordTags = obj(rules, "wordTags");
        if (wordTags != null) {
            for (java.util.Map.Entry<String, JsonElement> e : wordTags.entrySet()) {
                if (message.contains(e.getKey().toLowerCase()) && !tags.contains(e.getValue())) {
                    tags.add(e.getValue());
                }
            }
        }
        taxonomy.add("tags", tags);
        JsonObject answer = new JsonObject();
        answer.add("taxonomy", taxonomy);
        return answer;
    }

    /** The approval paths whose accounts, campaigns and tags fit the post (an empty criterion fits any). */
    private Object approvalPaths(StandInServer.Request r) {
        JsonObject dto = r.json().getAsJsonObject();
        JsonArray answer = new JsonArray();
        for (JsonElement e : arr(publishing(), "approvalPaths")) {
            JsonObject path = e.getAsJsonObject();
            if (fits(arr(path, "accountIds"), arr(dto, "accountIds"))
                    && fits(arr(path, "campaignIds"), dto.has("campaignId") ? single(dto.get("campaignId")) : new JsonArray())
                    && fits(arr(path, "tags"), arr(dto, "tags"))) {
                JsonObject out = new JsonObject();
                out.add("id", path.get("id"));
                out.add("approvalPathName", path.get("approvalPathName"));
                answer.add(out);
            }
        }
        return answer;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean fits(JsonArray criterion, JsonArray values) {
        if (criterion.size() == 0) {
            return true;
        }
        for (JsonElement v : values) {
            for (JsonElement c : criterion) {
                if (c.getAsString().equals(v.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- links ----

    /** Details of a known link, else what the URL itself tells (its host as provider and title). */
    private Object objectify(StandInServer.Request r) throws Exception {
        String link = str(r.json().getAsJsonObject(), "link");
        if (link == null || link.trim().isEmpty()) {
            return StandInServer.error(422, "No link");
        }
        String url = link.trim().matches("(?i)^[a-z]+://.*") ? link.trim() : "http://" + link.trim();
        JsonObject known = obj(publishing(), "links");
        if (known != null && known.has(url)) {
            return known.get(url);
        }
        URI uri = new URI(url);
        String host = uri.getHost() == null ? url : uri.getHost().replaceFirst("^www\\.", "");
        JsonObject details = new JsonObject();
        details.addProperty("originalUrl", url);
        details.addProperty("providerUrl", uri.getScheme() + "://" + uri.getHost());
        details.addProperty("providerName", host);
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
        details.addProperty("title", path.isEmpty() ? host : host + " – " + path.substring(path.lastIndexOf('/') + 1).replace('-', ' '));
        details.addProperty("description", url);
        details.add("urls", new JsonArray());
        details.add("thumbnails", new JsonArray());
        return details;
    }
}
