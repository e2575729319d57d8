/*
 * Stand-in for the backend's reporting area (part of the stand-in server for the app's own backend): the reporting,
 * paid and listening dashboards and their widgets, the widget and drill-down queries (computed from the fact rows of
 * each report for the time range, time zone, aggregation interval, filters and page asked), the lookups of ids to
 * names, the report metadata, the filter values, the custom fields and the listening topics.
 * Data: stubs/standin/reporting.json. The time zones for the picker are in "timezones" there; /bootstrap/resources
 * itself belongs to AuthArea. The filter values that the bootstrap (auth area) or the paid initiatives (paid area)
 * hold are read from those.
 */
package com.brarerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportingArea implements StandInServer.Area {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long HOUR = 60L * 60 * 1000;

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "/dashboard/module/([^/]+)", this::dashboards);
        server.route("GET", "/dashboard/([^/]+)/widget/module/([^/]+)", this::widgets);
        server.route("POST", "/reporting/insights/query/widgets/([^/]+)", this::queryWidgets);
        server.route("POST", "/reporting/insights/query/widget/([^/]+)/drilldown", this::drilldown);
        server.route("POST", "/reporting/insights/bulklookup/list", this::bulkLookup);
        server.route("POST", "/reporting/insights/bulklookup/byDimensions", this::lookupByDimensions);
        server.route("GET", "/reporting/insights/metadata/customFields", r -> data().get("customFields"));
        server.route("GET", "/reporting/insights/metadata/([^/]+)", this::metadata);
        server.route("POST", "/listening/config/topic/filter", this::listeningTopics);
    }

    private JsonObject data() {
        return server.data("reporting");
    }

    // ---- S1 dashboards of a module, under USER / SHARED / STANDARD

    private Object dashboards(StandInServer.Request r) {
        String module = r.group(1);
        boolean includeStandard = "true".equals(r.query.get("includeStandard"));
        JsonObject out = new JsonObject();
        for (JsonElement e : data().getAsJsonArray("dashboards")) {
            JsonObject d = e.getAsJsonObject();
            String owner = str(d, "owner");
            if (!module.equals(str(d, "moduleType")) || ("STANDARD".equals(owner) && !includeStandard)) {
                continue;
            }
            JsonObject copy = d.deepCopy();
            copy.remove("owner");
            if (!out.has(owner)) {
                out.add(owner, new JsonArray());
            }
            out.getAsJsonArray(owner).add(copy);
        }
        return out;
    }

    // ---- S3 the widgets of a dashboard, as placeholders (no query context: the app's one applies)

    private Object widgets(StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject w : widgetsOf(r.group(1))) {
            JsonObject p = new JsonObject();
            p.add("id", w.get("id"));
            p.add("name", w.get("name"));
            p.add("version", w.get("version"));
            out.add(p);
        }
        return out;
    }

    private List<JsonObject> widgetsOf(String dashboardId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("widgets")) {
            if (dashboardId.equals(str(e.getAsJsonObject(), "dashboardId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject widget(String id) {
        for (JsonElement e : data().getAsJsonArray("widgets")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- S4 query the widgets asked: each widget's context over the dashboard's

    private Object queryWidgets(StandInServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject dashboardContext = obj(body, "queryContext");
        JsonObject widgetQueryInfo = obj(body, "widgetQueryInfo");
        JsonObject out = new JsonObject();
        JsonArray ids = body.has("widgetIds") && body.get("widgetIds").isJsonArray() ? body.getAsJsonArray("widgetIds") : new JsonArray();
        for (JsonElement idElement : ids) {
            String id = idElement.getAsString();
            JsonObject widget = widget(id);
            if (widget == null || !r.group(1).equals(str(widget, "dashboardId"))) {
                continue;
            }
            JsonObject widgetContext = widgetQueryInfo == null ? null : obj(obj(widgetQueryInfo, id), "queryContext");
            out.add(id, widgetResponse(widget, new Context(dashboardContext, widgetContext)));
        }
        return out;
    }

    private JsonObject widgetResponse(JsonObject widget, Context ctx) {
        JsonObject report = data().getAsJsonObject("reports").getAsJsonObject(str(widget, "reportName"));
        List<String> groups = new ArrayList<>();
        for (JsonElement g : widget.getAsJsonArray("groups")) {
            groups.add(str(g.getAsJsonObject(), "field"));
        }
        JsonObject chart = chartResponse(str(widget, "id") + "-0", str(widget, "reportName"), report, widget.getAsJsonArray("groups"),
                widget.getAsJsonArray("projections"), ctx, Collections.<String, Set<String>>emptyMap());
        chart.addProperty("chartType", str(widget, "chartType"));
        chart.add("chartTypes", widget.get("chartTypes"));
        chart.add("drillDownItems", drillDownItems(report, groups));

        JsonObject out = new JsonObject();
        out.add("id", widget.get("id"));
        out.add("name", widget.get("name"));
        out.add("version", widget.get("version"));
        JsonArray response = new JsonArray();
        response.add(chart);
        out.add("response", response);
        out.add("timezone", ctx.timezoneJson());
        if (ctx.dateRange != null) {
            out.add("timeRange", ctx.dateRange);
        }
        out.addProperty("aggregationInterval", ctx.interval);
        if (ctx.pageInfo != null) {
            out.add("pageInfo", ctx.pageInfo);
        }
        JsonArray engines = new JsonArray();
        engines.add(str(report, "engine"));
        out.add("engines", engines);
        if (widget.has("axisLabels")) {
            out.add("axisLabels", widget.get("axisLabels"));
        }
        if (widget.has("chartParams")) {
            out.add("chartParams", widget.get("chartParams"));
        }
        return out;
    }

    /** The other dimensions of the report, offered for drilling down. */
    private JsonObject drillDownItems(JsonObject report, List<String> usedFields) {
        JsonArray dimensions = new JsonArray();
        for (JsonElement d : report.getAsJsonObject("metadata").getAsJsonArray("dimensions")) {
            if (!usedFields.contains(str(d.getAsJsonObject(), "name"))) {
                dimensions.add(d.deepCopy());
            }
        }
        JsonObject items = new JsonObject();
        items.add("dimensions", dimensions);
        return items;
    }

    /**
     * Computes one chart: the report's fact rows in the context's window, narrowed by its filters and the extra
     * field values, grouped by the group fields (dates by the aggregation interval in the time zone), each projection
     * summed; CHANGE and PERCENTAGE_CHANGE compare with the window of the same length before.
     */
    private JsonObject chartResponse(String id, String reportName, JsonObject report, JsonArray groups, JsonArray projections,
                                     Context ctx, Map<String, Set<String>> extraValues) {
        List<String> columns = new ArrayList<>();
        for (JsonElement c : report.getAsJsonArray("columns")) {
            columns.add(c.getAsString());
        }
        long[] window = ctx.window();
        long length = window[1] - window[0];
        Map<List<String>, double[]> current = aggregate(report, columns, groups, projections, ctx, extraValues, window[0], window[1]);
        Map<List<String>, double[]> previous = aggregate(report, columns, groups, projections, ctx, extraValues, window[0] - length, window[0]);
        if (groups.size() == 0 && current.isEmpty()) {
            current.put(new ArrayList<String>(), new double[projections.size()]);
        }
        List<List<String>> keys = new ArrayList<>(current.keySet());
        final boolean byDate = groups.size() > 0 && "DATE_HISTOGRAM".equals(str(groups.get(0).getAsJsonObject(), "groupType"));
        final Map<List<String>, double[]> values = current;
        keys.sort((a, b) -> {
            if (byDate) {
                int c = Long.compare(Long.parseLong(a.get(0)), Long.parseLong(b.get(0)));
                return c != 0 ? c : String.join("|", a).compareTo(String.join("|", b));
            }
            return Double.compare(values.get(b)[0], values.get(a)[0]);
        });
        if (ctx.pageInfo != null && num(ctx.pageInfo, "size") > 0) {
            int size = (int) num(ctx.pageInfo, "size");
            int from = Math.min(keys.size(), (int) num(ctx.pageInfo, "page") * size);
            keys = keys.subList(from, Math.min(keys.size(), from + size));
        }
        JsonArray rows = new JsonArray();
        for (List<String> key : keys) {
            JsonArray row = new JsonArray();
            for (String k : key) {
                row.add(k);
            }
            double[] now = current.get(key);
            double[] before = previous.containsKey(key) ? previous.get(key) : new double[projections.size()];
            for (int p = 0; p < projections.size(); p++) {
                String function = str(projections.get(p).getAsJsonObject(), "measurementFunction");
                double value = now[p];
                if ("CHANGE".equals(function)) {
                    value = now[p] - before[p];
                } else if ("PERCENTAGE_CHANGE".equals(function)) {
                    value = before[p] == 0 ? 0 : Math.round((now[p] - before[p]) * 10000 / before[p]) / 100.0;
                }
                row.add(format(value));
            }
            JsonObject data = new JsonObject();
            data.add("data", row);
            rows.add(data);
        }
        JsonArray fields = new JsonArray();
        for (int g = 0; g < groups.size(); g++) {
            JsonObject group = groups.get(g).getAsJsonObject().deepCopy();
            group.addProperty("key", "g" + g);
            fields.add(field("GROUP", reportName, group));
        }
        for (int p = 0; p < projections.size(); p++) {
            JsonObject projection = projections.get(p).getAsJsonObject().deepCopy();
            projection.addProperty("key", "p" + p);
            fields.add(field("PROJECTION", reportName, projection));
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("id", id);
        chart.add("chartFields", fields);
        chart.add("data", rows);
        chart.addProperty("reportingEngine", str(report, "engine"));
        chart.addProperty("aggregationInterval", ctx.interval);
        chart.add("timezoneInfo", ctx.timezoneJson());
        return chart;
    }

    private static JsonObject field(String type, String reportName, JsonObject object) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("reportName", reportName);
        f.add("object", object);
        return f;
    }

    private Map<List<String>, double[]> aggregate(JsonObject report, List<String> columns, JsonArray groups, JsonArray projections,
                                                  Context ctx, Map<String, Set<String>> extraValues, long since, long until) {
        Map<List<String>, double[]> out = new LinkedHashMap<>();
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        for (JsonElement e : report.getAsJsonArray("rows")) {
            JsonArray row = e.getAsJsonArray();
            long time = today - row.get(columns.indexOf("daysAgo")).getAsLong() * DAY + row.get(columns.indexOf("hour")).getAsLong() * HOUR;
            if (time < since || time >= until || !ctx.matches(row, columns, time, extraValues, this)) {
                continue;
            }
            List<String> key = new ArrayList<>();
            for (JsonElement g : groups) {
                String field = str(g.getAsJsonObject(), "field");
                key.add("date".equals(field) ? String.valueOf(ctx.bucket(time)) : row.get(columns.indexOf(field)).getAsString());
            }
            double[] sums = out.computeIfAbsent(key, k -> new double[projections.size()]);
            for (int p = 0; p < projections.size(); p++) {
                int column = columns.indexOf(str(projections.get(p).getAsJsonObject(), "measurement"));
                if (column >= 0) {
                    sums[p] += row.get(column).getAsDouble();
                }
            }
        }
        return out;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** The topic groups each topic is in. */
    private Set<String> topicsInGroups(Set<String> groupIds) {
        Set<String> out = new HashSet<>();
        for (JsonElement t : data().getAsJsonArray("topics")) {
            for (JsonElement g : t.getAsJsonObject().getAsJsonArray("groups")) {
                if (groupIds.contains(g.getAsString())) {
                    out.add(str(t.getAsJsonObject(), "id"));
                }
            }
        }
        return out;
    }

    // ---- S10 drill down into a data point of a widget

    private Object drilldown(StandInServer.Request r) {
        JsonObject widget = widget(r.group(1));
        if (widget == null) {
            return StandInServer.error(404, "No such widget");
        }
        JsonObject body = r.json().getAsJsonObject();
        JsonObject report = data().getAsJsonObject("reports").getAsJsonObject(str(widget, "reportName"));
        Map<String, Set<String>> values = new LinkedHashMap<>();
        List<String> used = new ArrayList<>();
        if (body.has("dimensions") && body.get("dimensions").isJsonArray()) {
            for (JsonElement d : body.getAsJsonArray("dimensions")) {
                JsonObject dto = d.getAsJsonObject();
                String name = str(obj(dto, "dimension"), "name");
                values.put(name, new HashSet<>(strings(dto.get("values"))));
                used.add(name);
            }
        }
        String by = str(obj(body, "drilldownDimension"), "name");
        if (by == null) {
            return StandInServer.error(400, "No drill-down dimension");
        }
        used.add(by);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("field", by);
        group.addProperty("groupType", "date".equals(by) ? "DATE_HISTOGRAM" : "FIELD");
        groups.add(group);
        JsonArray projections = new JsonArray();
        for (JsonElement p : widget.getAsJsonArray("projections")) {
            String function = str(p.getAsJsonObject(), "measurementFunction");
            if (!"CHANGE".equals(function) && !"PERCENTAGE_CHANGE".equals(function)) {
                projections.add(p);
            }
        }
        Context ctx = new Context(obj(body, "queryContext"), null);
        JsonObject chart = chartResponse(str(widget, "id") + "-" + by, str(widget, "reportName"), report, groups, projections, ctx, values);
        chart.addProperty("chartType", "date".equals(by) ? "LINE" : "COLUMN");
        JsonArray types = new JsonArray();
        for (String t : "date".equals(by) ? new String[]{"LINE", "COLUMN", "TABLE"} : new String[]{"COLUMN", "BAR", "PIE", "TABLE"}) {
            types.add(t);
        }
        chart.add("chartTypes", types);
        chart.add("drillDownItems", drillDownItems(report, used));
        JsonArray out = new JsonArray();
        out.add(chart);
        return out;
    }

    // ---- S5 names of looked-up ids

    private Object bulkLookup(StandInServer.Request r) {
        JsonObject out = new JsonObject();
        JsonElement body = r.json();
        if (!body.isJsonArray()) {
            return out;
        }
        JsonObject lookups = data().getAsJsonObject("lookups");
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject request = e.getAsJsonObject();
            String type = str(request, "lookupType");
            JsonObject values = out.has(type) ? out.getAsJsonObject(type).getAsJsonObject("lookupValues") : new JsonObject();
            JsonObject table = lookups.has(type) ? lookups.getAsJsonObject(type) : null;
            for (String key : strings(request.get("keys"))) {
                if (table != null && table.has(key)) {
                    values.add(key, table.get(key));
                } else if ("POST_ID".equals(type) && outboundPost(key) != null) {
                    values.add(key, outboundPost(key));
                } else if ("ACCOUNT_ID".equals(type) && clientAccount(key) != null) {
                    values.add(key, clientAccount(key));
                } else if (("date".equals(type) || "SN_CREATED_TIME".equals(type)) && key.matches("-?\\d+")) {
                    values.addProperty(key, Long.parseLong(key));
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("lookupField", type);
            response.add("lookupValues", values);
            out.add(type, response);
        }
        return out;
    }

    /** A post of the messages area (its outbound messages), by post id, with the type of its account. */
    private JsonObject outboundPost(String postId) {
        for (JsonElement e : server.data("messages").getAsJsonArray("outbound")) {
            if (postId.equals(str(e.getAsJsonObject(), "postId"))) {
                JsonObject post = e.getAsJsonObject().deepCopy();
                JsonObject account = clientAccount(String.valueOf(str(post, "accountId")));
                if (!post.has("accountType") && account != null) {
                    post.add("accountType", account.get("accountType"));
                }
                return post;
            }
        }
        return null;
    }

    /** An account of a client of the bootstrap data (auth area), by account id. */
    private JsonObject clientAccount(String accountId) {
        for (Map.Entry<String, JsonElement> client : server.data("auth").getAsJsonObject("bootstrap").entrySet()) {
            JsonObject accounts = client.getValue().isJsonObject() ? obj(client.getValue().getAsJsonObject(), "allAccounts") : null;
            if (accounts != null && accounts.has(accountId)) {
                return accounts.getAsJsonObject(accountId);
            }
        }
        return null;
    }

    // ---- S2 / S7 filter values of lookup types, a page each

    private Object lookupByDimensions(StandInServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        Set<String> groupIds = new HashSet<>();
        if (body.has("filters") && body.get("filters").isJsonArray()) {
            for (JsonElement f : body.getAsJsonArray("filters")) {
                String field = str(f.getAsJsonObject(), "field");
                if ("TOPIC_GROUP_IDS".equals(field) || "TOPIC_GROUP".equals(field)) {
                    groupIds.addAll(strings(f.getAsJsonObject().get("values")));
                }
            }
        }
        JsonObject out = new JsonObject();
        JsonArray requests = body.has("dimensionLookupRequests") && body.get("dimensionLookupRequests").isJsonArray()
                ? body.getAsJsonArray("dimensionLookupRequests") : new JsonArray();
        for (JsonElement e : requests) {
            JsonObject request = e.getAsJsonObject();
            String type = str(request, "lookupType");
            List<JsonElement> values = new ArrayList<>();
            JsonObject additional = obj(request, "additional");
            if (type.endsWith("_CUSTOM_PROPERTIES") || type.endsWith("_CUSTOM_PROPERTY")) {
                // a custom field's values are those of the report asked (its messages' report)
                String fieldName = str(additional, "fieldName");
                JsonObject custom = obj(data().getAsJsonObject("customFieldValues"), str(additional, "reportName"));
                if (fieldName != null && custom != null && custom.has(fieldName)) {
                    custom.getAsJsonArray(fieldName).forEach(values::add);
                }
            } else if ("TOPIC_GROUP".equals(type)) {
                data().getAsJsonArray("topicGroups").forEach(values::add);
            } else if (HELD_VALUES.containsKey(type)) {
                values.addAll(heldValues(HELD_VALUES.get(type), String.valueOf(r.headers.get("clientid"))));
            } else if (data().getAsJsonObject("lookups").has(type)) {
                Set<String> topics = "TOPIC_IDS".equals(type) && !groupIds.isEmpty() ? topicsInGroups(groupIds) : null;
                for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("lookups").getAsJsonObject(type).entrySet()) {
                    if (topics == null || topics.contains(entry.getKey())) {
                        values.add(entry.getValue());
                    }
                }
            }
            JsonObject pageInfo = obj(request, "page");
            int size = pageInfo == null || num(pageInfo, "size") <= 0 ? values.size() : (int) num(pageInfo, "size");
            int from = pageInfo == null ? 0 : Math.min(values.size(), (int) num(pageInfo, "page") * size);
            int to = Math.min(values.size(), from + size);
            JsonArray result = new JsonArray();
            values.subList(from, to).forEach(result::add);
            JsonObject response = new JsonObject();
            response.addProperty("lookupField", type);
            response.add("result", result);
            response.addProperty("hasMore", to < values.size());
            out.add(type, response);
        }
        return out;
    }

    /**
     * Filter types whose values other data of the stand-in holds: the data file, the path to the values there (the
     * client asked for at "{client}", each item of a list or map at "*"), then the fields that the type's class reads,
     * as "field=from" ("." for a plain value).
     */
    private static final Map<String, String[]> HELD_VALUES = new LinkedHashMap<>();
    static {
        for (String[] source : new String[][]{
                {"ACCOUNT_ID", "auth", "bootstrap/{client}/allAccounts"},
                {"PAID_ACCOUNT_ID", "auth", "bootstrap/{client}/allAccounts"},
                {"USER_ID", "auth", "bootstrap/{client}/allUsers"},
                {"CAMPAIGN_ID", "auth", "bootstrap/{client}/allCampaigns", "name=campaignName"},
                {"CLIENT_ID", "auth", "clients", "id=clientId", "name=clientName"},
                {"CLIENT_QUEUE_IDS", "auth", "bootstrap/{client}/clientQueues"},
                {"PARTNER_QUEUE_IDS", "auth", "bootstrap/{client}/partnerQueues"},
                {"CLIENT_PROFILE_LISTS", "auth", "bootstrap/{client}/clientProfileLists"},
                {"PARTNER_PROFILE_LISTS", "auth", "bootstrap/{client}/partnerProfileLists"},
                {"PRIORITY", "auth", "bootstrap/{client}/allMessagePriorityValues", "id=priority", "name=priority"},
                {"STATUS", "auth", "bootstrap/{client}/allMessageStatusValues", "id=status", "name=displayName"},
                {"currency", "paid", "paidInitiatives/*/currency", "id=.", "name=."},
                {"PAID_INITIATIVE_TAG", "paid", "paidInitiatives/*/tags"}}) {
            HELD_VALUES.put(source[0], source);
        }
    }

    /** The values at a source of HELD_VALUES, each once, with the fields that it names. */
    private List<JsonElement> heldValues(String[] source, String clientId) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement item : items(server.data(source[1]), source[2].replace("{client}", clientId).split("/"), 0)) {
            JsonElement value = item;
            if (source.length > 3) {
                JsonObject shaped = item.isJsonObject() ? item.getAsJsonObject().deepCopy() : new JsonObject();
                for (int f = 3; f < source.length; f++) {
                    String[] field = source[f].split("=");
                    shaped.add(field[0], ".".equals(field[1]) ? item : item.getAsJsonObject().get(field[1]));
                }
                value = shaped;
            }
            if (!out.contains(value)) {
                out.add(value);
            }
        }
        return out;
    }

    /** The items at the path from the element: the elements of a list, the values of a map, or a plain value. */
    private static List<JsonElement> items(JsonElement at, String[] path, int step) {
        List<JsonElement> out = new ArrayList<>();
        if (at == null || at.isJsonNull()) {
            return out;
        }
        if (step < path.length && !"*".equals(path[step])) {
            return at.isJsonObject() ? items(at.getAsJsonObject().get(path[step]), path, step + 1) : out;
        }
        if (at.isJsonArray()) {
            at.getAsJsonArray().forEach(out::add);
        } else if (at.isJsonObject()) {
            at.getAsJsonObject().entrySet().forEach(e -> out.add(e.getValue()));
        } else {
            out.add(at);
        }
        if (step == path.length) {
            return out;
        }
        List<JsonElement> below = new ArrayList<>();
        out.forEach(item -> below.addAll(items(item, path, step + 1)));
        return below;
    }

    // ---- S6 report metadata of an engine, by report name

    private Object metadata(StandInServer.Request r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> report : data().getAsJsonObject("reports").entrySet()) {
            if (r.group(1).equals(str(report.getValue().getAsJsonObject(), "engine"))) {
                out.add(report.getKey(), report.getValue().getAsJsonObject().get("metadata"));
            }
        }
        return out;
    }

    // ---- S11 listening topics, filtered, sorted and grouped by a topic dimension

    private Object listeningTopics(StandInServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        boolean volumeConfig = "true".equals(r.query.get("volumeConfig"));
        JsonObject filters = obj(body, "filters");
        String query = str(body, "query");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            boolean keep = query == null || query.isEmpty() || str(topic, "name").toLowerCase().contains(query.toLowerCase());
            if (filters != null) {
                for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                    Set<String> wanted = new HashSet<>(strings(f.getValue()));
                    if (!wanted.isEmpty() && Collections.disjoint(wanted, topicValues(topic, f.getKey()))) {
                        keep = false;
                    }
                }
            }
            if (keep) {
                topics.add(topic);
            }
        }
        JsonObject sort = obj(body, "sort");
        if (sort != null) {
            boolean descending = "DESC".equals(str(sort, "order"));
            topics.sort((a, b) -> (descending ? -1 : 1) * str(a, "name").compareToIgnoreCase(str(b, "name")));
        }
        JsonObject out = new JsonObject();
        JsonArray topicArray = new JsonArray();
        for (JsonObject topic : topics) {
            JsonObject copy = topic.deepCopy();
            copy.remove("groups");
            copy.remove("LANGUAGE");
            copy.remove("COUNTRY");
            if (!volumeConfig) {
                copy.remove("dataVolumeThresholdConfig");
            }
            topicArray.add(copy);
        }
        out.add("topics", topicArray);
        String grouping = str(body, "topicGroupingField");
        if (grouping != null && !"NONE".equals(grouping)) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject topic : topics) {
                for (String value : topicValues(topic, grouping)) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
            JsonArray grouped = new JsonArray();
            JsonArray groupArray = new JsonArray();
            for (Map.Entry<String, Integer> c : counts.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("groupKey", c.getKey());
                g.addProperty("displayName", groupName(grouping, c.getKey()));
                g.addProperty("topicCount", c.getValue());
                grouped.add(g);
                JsonObject listeningGroup = new JsonObject();
                listeningGroup.addProperty("id", c.getKey());
                listeningGroup.addProperty("name", groupName(grouping, c.getKey()));
                groupArray.add(listeningGroup);
            }
            out.add("groupedTopicsDTO", grouped);
            out.add("groups", groupArray);
        }
        return out;
    }

    private static List<String> topicValues(JsonObject topic, String dimension) {
        switch (dimension) {
            case "TOPIC_GROUP":
                return strings(topic.get("groups"));
            case "OWNER_USER_ID":
                return Collections.singletonList(str(topic, "ownerUserId"));
            case "DATA_FETCH_ENABLED":
                return Collections.singletonList(str(topic, "enabled"));
            default:
                return topic.has(dimension) ? Collections.singletonList(str(topic, dimension)) : Collections.<String>emptyList();
        }
    }

    private String groupName(String dimension, String key) {
        if ("TOPIC_GROUP".equals(dimension)) {
            for (JsonElement g : data().getAsJsonArray("topicGroups")) {
                if (key.equals(str(g.getAsJsonObject(), "id"))) {
                    return str(g.getAsJsonObject(), "name");
                }
            }
        }
        return key;
    }

    // ---- the query context of one widget: the widget's own values over the dashboard's

    private static class Context {
        final JsonObject timezone;
        final JsonObject dateRange;
        final String interval;
        final JsonObject pageInfo;
        final List<JsonObject> filters = new ArrayList<>();
        final ZoneId zone;

        Context(JsonObject dashboard, JsonObject widget) {
            timezone = pick(widget, dashboard, "timezone");
            dateRange = pick(widget, dashboard, "dateRange");
            pageInfo = pick(widget, dashboard, "pageInfo");
            ZoneId z = ZoneOffset.UTC;
            try {
                if (str(timezone, "id") != null) {
                    z = ZoneId.of(str(timezone, "id"));
                }
            } catch (Exception unknownZone) {
                // stays UTC
            }
            zone = z;
            String i = widget != null && str(widget, "aggregationInterval") != null ? str(widget, "aggregationInterval")
                    : str(dashboard, "aggregationInterval");
            interval = i != null ? i : defaultInterval(range());
            for (JsonObject source : Arrays.asList(dashboard, widget)) {
                if (source != null && source.has("filters") && source.get("filters").isJsonArray()) {
                    for (JsonElement f : source.getAsJsonArray("filters")) {
                        filters.add(f.getAsJsonObject());
                    }
                }
            }
        }

        private static JsonObject pick(JsonObject first, JsonObject second, String key) {
            JsonObject a = obj(first, key);
            return a != null ? a : obj(second, key);
        }

        String range() {
            String r = str(dateRange, "timeRange");
            return r == null ? "LAST_30_DAYS" : r;
        }

        JsonElement timezoneJson() {
            if (timezone != null) {
                return timezone;
            }
            JsonObject utc = new JsonObject();
            utc.addProperty("id", "UTC");
            return utc;
        }

        private static String defaultInterval(String range) {
            switch (range) {
                case "LAST_1_HOUR":
                case "LAST_2_HOURS":
                case "LAST_3_HOURS":
                    return "1m";
                case "LAST_6_HOURS":
                case "LAST_12_HOURS":
                case "LAST_24_HOURS":
                case "TODAY":
                    return "1h";
                case "LAST_MONTH":
                    return "1w";
                case "LAST_365_DAYS":
                case "THIS_YEAR":
                case "LAST_YEAR":
                    return "1M";
                case "LIFETIME":
                    return "1y";
                default:
                    return "1d";
            }
        }

        /** [since, until) of the named range, in the time zone, as epoch milliseconds. */
        long[] window() {
            ZonedDateTime now = ZonedDateTime.now(zone);
            ZonedDateTime today = now.truncatedTo(ChronoUnit.DAYS);
            ZonedDateTime week = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            ZonedDateTime month = today.withDayOfMonth(1);
            ZonedDateTime year = today.withDayOfYear(1);
            ZonedDateTime from;
            ZonedDateTime to = now;
            switch (range()) {
                case "TODAY": from = today; break;
                case "YESTERDAY": from = today.minusDays(1); to = today; break;
                case "LAST_1_HOUR": from = now.minusHours(1); break;
                case "LAST_2_HOURS": from = now.minusHours(2); break;
                case "LAST_3_HOURS": from = now.minusHours(3); break;
                case "LAST_6_HOURS": from = now.minusHours(6); break;
                case "LAST_12_HOURS": from = now.minusHours(12); break;
                case "LAST_24_HOURS": from = now.minusHours(24); break;
                case "LAST_7_DAYS": from = today.minusDays(7); break;
                case "THIS_WEEK": from = week; break;
                case "LAST_WEEK": from = week.minusWeeks(1); to = week; break;
                case "THIS_MONTH": from = month; break;
                case "LAST_MONTH": from = month.minusMonths(1); to = month; break;
                case "LAST_365_DAYS": from = today.minusDays(365); break;
                case "THIS_YEAR": from = year; break;
                case "LAST_YEAR": from = year.minusYears(1); to = year; break;
                case "LIFETIME": return new long[]{0, now.toInstant().toEpochMilli()};
                case "CUSTOM": return new long[]{(long) num(dateRange, "since"), (long) num(dateRange, "until")};
                default: from = today.minusDays(30); break;
            }
            return new long[]{from.toInstant().toEpochMilli(), to.toInstant().toEpochMilli()};
        }

        /** Start of the interval bucket that the time falls in, in the time zone. */
        long bucket(long time) {
            ZonedDateTime t = Instant.ofEpochMilli(time).atZone(zone);
            ZonedDateTime b;
            switch (interval) {
                case "1m": b = t.truncatedTo(ChronoUnit.MINUTES); break;
                case "1h": b = t.truncatedTo(ChronoUnit.HOURS); break;
                case "1w": b = t.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); break;
                case "1M": b = t.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1); break;
                case "1q": b = t.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).withMonth((t.getMonthValue() - 1) / 3 * 3 + 1); break;
                case "1y": b = t.truncatedTo(ChronoUnit.DAYS).withDayOfYear(1); break;
                default: b = t.truncatedTo(ChronoUnit.DAYS); break;
            }
            return b.toInstant().toEpochMilli();
        }

        /** Whether a fact row passes the filters on its columns (others don't apply to it) and the extra values. */
        boolean matches(JsonArray row, List<String> columns, long time, Map<String, Set<String>> extraValues, ReportingArea area) {
            for (JsonObject f : filters) {
                String field = str(f, "field");
                Set<String> values = new HashSet<>(strings(f.get("values")));
                String value;
                if ("TOPIC_GROUP_IDS".equals(field) && columns.contains("TOPIC_IDS")) {
                    values = area.topicsInGroups(values);
                    value = row.get(columns.indexOf("TOPIC_IDS")).getAsString();
                } else if (field != null && columns.contains(field)) {
                    value = row.get(columns.indexOf(field)).getAsString();
                } else {
                    continue;
                }
                if (values.isEmpty()) {
                    continue;
                }
                boolean in = values.contains(value);
                if ("NIN".equals(str(f, "filterType")) ? in : !in) {
                    return false;
                }
            }
            for (Map.Entry<String, Set<String>> e : extraValues.entrySet()) {
                String value = "date".equals(e.getKey()) ? String.valueOf(bucket(time))
                        : columns.contains(e.getKey()) ? row.get(columns.indexOf(e.getKey())).getAsString() : null;
                if (value != null && !e.getValue().contains(value)) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- JSON helpers

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key) instanceof JsonNull) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : 0;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (v.isJsonPrimitive()) {
                    out.add(v.getAsString());
                }
            }
        }
        return out;
    }
}
