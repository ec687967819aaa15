/*
 * OA server stand-in: the patrol area's paths, all under custinspect/{custId}/. Items, item groups
 * (with their ordered bindings), inspectors and check-ins are kept in server.db; a check-in's item
 * results are stored on it. The day records of an inspector (one per day and route of the
 * inspector), the points of one day and the department summaries are computed from the routes,
 * the check-ins and the directory's departments.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class PatrolRoutes {

    static final String BASE = "custinspect/(\\w+)/";
    /** A point checked by position takes check-ins within this many metres. */
    static final double POINT_RANGE = 200;

    static void register(final OaServer server) {
        final PatrolRoutes p = new PatrolRoutes(server);
        // check-in at a point, then its item results
        server.route("POST", BASE + "inspectins", r -> p.checkIn(r));
        server.route("POST", BASE + "inspectins/(\\d+)/items", r -> p.submitItems(r));
        // items
        server.route("GET", BASE + "items", r -> p.list(r, "patrolItems"));
        server.route("GET", BASE + "items/search", r -> p.search(r, "patrolItems"));
        server.route("POST", BASE + "items", r -> p.saveItem(r, null));
        server.route("PUT", BASE + "items/(\\d+)", r -> p.saveItem(r, r.group(2)));
        server.route("DELETE", BASE + "items/(\\d+)", r -> p.deleteItem(r));
        // item groups and their bound items
        server.route("GET", BASE + "itemgroups", r -> p.list(r, "patrolGroups"));
        server.route("GET", BASE + "itemgroups/search", r -> p.search(r, "patrolGroups"));
        server.route("POST", BASE + "itemgroups", r -> p.saveGroup(r, null));
        server.route("PUT", BASE + "itemgroups/(\\d+)", r -> p.saveGroup(r, r.group(2)));
        server.route("DELETE", BASE + "itemgroups/(\\d+)", r -> p.deleteGroup(r));
        server.route("GET", BASE + "itemgroups/(\\d+)/items", r -> p.groupItems(p.group(r)));
        server.route("GET", BASE + "itemgroups/(\\d+)/items/unbound", r -> p.unbound(r));
        server.route("PUT", BASE + "itemgroups/(\\d+)/items", r -> p.bind(r));
        // inspectors
        server.route("GET", BASE + "inspectors", r -> p.inspectors(r));
        server.route("PUT", BASE + "inspectors", r -> p.setInspectors(r));
        // records and summaries
        server.route("GET", BASE + "summary", r -> p.summary(r));
        server.route("GET", BASE + "users/(\\d+)/records", r -> p.records(r));
        server.route("GET", BASE + "users/(\\d+)/records/(\\d+)/points", r -> p.recordPoints(r));
    }

    private final OaServer server;

    private PatrolRoutes(OaServer server) {
        this.server = server;
    }

    // ---- check-ins ----

    private Object checkIn(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonObject in = r.json();
        JsonObject point = null;
        for (JsonObject p : of("patrolPoints", custId)) {
            if (lng(in, "pointId") > 0 ? lng(p, "id") == lng(in, "pointId")
                    : !text(in, "sn").isEmpty() && text(in, "sn").equals(text(p, "tagSn"))) {
                point = p;
            }
        }
        if (point == null) {
            throw new OaServer.ApiError(404, "没有找到巡检点");
        }
        long userId = lng(in, "userId");
        if (!isInspector(custId, userId)) {
            throw new OaServer.ApiError(403, "您不是巡检员，不能巡检打卡");
        }
        JsonObject line = null;
        for (JsonObject l : linesOf(custId, userId)) {
            if (contains(l.getAsJsonArray("pointIds"), lng(point, "id"))) {
                line = l;
            }
        }
        if (line == null) {
            throw new OaServer.ApiError(400, "该巡检点不在您的巡检路线上");
        }
        int resultCode = 1;
        String resultDesc = "打卡成功：" + text(point, "name");
        if (lng(point, "checkPosition") == 1 && distance(text(in, "positionData"), text(point, "position")) > POINT_RANGE) {
            resultCode = 2;
            resultDesc = "不在巡检点范围内，打卡无效";
        }
        JsonObject inspection = new JsonObject();
        inspection.addProperty("id", nextId("patrolInspections"));
        inspection.addProperty("custId", custId);
        inspection.addProperty("userId", userId);
        inspection.add("pointId", point.get("id"));
        inspection.add("lineId", line.get("id"));
        inspection.addProperty("dutyDate", day(new Date()));
        inspection.addProperty("round", 0);
        inspection.addProperty("inspectTime", time(new Date()));
        inspection.addProperty("positionData", text(in, "positionData"));
        inspection.addProperty("positionDesc", text(in, "positionDesc"));
        inspection.addProperty("iccId", text(in, "iccId"));
        inspection.addProperty("valid", resultCode == 1);
        inspection.addProperty("resultCode", resultCode);
        inspection.addProperty("resultDesc", resultDesc);
        inspection.add("itemInInfos", pointItems(custId, point, inspection));
        inspection.add("scenarioInfo", JsonNull.INSTANCE);
        array("patrolInspections").add(inspection);
        return inspectInfo(inspection);
    }

    /** The point's items (its groups' items in order, then its own items) as unchecked results. */
    private JsonArray pointItems(String custId, JsonObject point, JsonObject inspection) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        if (point.has("groupIds")) {
            for (JsonElement g : point.getAsJsonArray("groupIds")) {
                for (JsonElement item : groupItems(find("patrolGroups", custId, g.getAsLong()))) {
                    ids.add(lng(item.getAsJsonObject(), "id"));
                }
            }
        }
        if (point.has("itemIds")) {
            for (JsonElement i : point.getAsJsonArray("itemIds")) {
                if (!ids.contains(i.getAsLong())) {
                    ids.add(i.getAsLong());
                }
            }
        }
        JsonArray results = new JsonArray();
        for (long id : ids) {
            JsonObject item = find("patrolItems", custId, id);
            JsonObject result = new JsonObject();
            result.addProperty("id", lng(inspection, "id") * 1000 + id);
            result.addProperty("itemId", id);
            result.add("name", item.get("name"));
            result.add("type", item.get("type"));
            result.addProperty("check", 0);
            results.add(result);
        }
        return results;
    }

    private Object submitItems(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonObject inspection = find("patrolInspections", custId, Long.parseLong(r.group(2)));
        if (lng(inspection, "userId") != lng(server.sessionUser(), "id")) {
            throw new OaServer.ApiError(403, "不是您的打卡记录");
        }
        if (!valid(inspection)) {
            throw new OaServer.ApiError(400, "打卡无效，不能提交巡检事项");
        }
        JsonObject in = r.json();
        JsonArray items = in.has("itemInInfos") && in.get("itemInInfos").isJsonArray()
                ? in.getAsJsonArray("itemInInfos") : new JsonArray();
        int abnormal = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (find("patrolItems", custId, lng(item, "itemId")) == null) {
                throw new OaServer.ApiError(400, "事项不存在");
            }
            if (lng(item, "check") == -1) {
                abnormal++;
            }
        }
        inspection.add("itemInInfos", items);
        inspection.add("scenarioInfo", in.has("scenarioInfo") ? in.get("scenarioInfo") : JsonNull.INSTANCE);
        inspection.addProperty("inspectInTime", time(new Date()));
        inspection.addProperty("resultCode", abnormal == 0 ? 1 : 2);
        inspection.addProperty("resultDesc", abnormal == 0 ? "巡检事项全部正常" : abnormal + "项事项异常");
        return inspectInfo(inspection);
    }

    private static JsonObject inspectInfo(JsonObject inspection) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "pointId", "userId", "positionData", "positionDesc", "iccId",
                "inspectTime", "resultCode", "resultDesc"}) {
            info.add(key, inspection.get(key));
        }
        return info;
    }

    // ---- items and groups ----

    private Object list(OaServer.Request r, String key) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonObject o : of(key, cust(r))) {
            all.add(view(key, o));
        }
        return all;
    }

    /** Name contains condition (all without one), from the from-th at most max. */
    private Object search(OaServer.Request r, String key) throws Exception {
        String condition = r.query.get("condition");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : of(key, cust(r))) {
            if (condition == null || text(o, "name").contains(condition)) {
                found.add(o);
            }
        }
        int from = r.intQuery("from", 0);
        int max = r.intQuery("max", found.size());
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + max); i++) {
            content.add(view(key, found.get(i)));
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        return slice;
    }

    private JsonObject view(String key, JsonObject o) throws Exception {
        if (!"patrolGroups".equals(key)) {
            return o;
        }
        JsonObject group = o.deepCopy();
        group.remove("items");
        group.add("itemInfo", groupItems(o));
        return group;
    }

    private Object saveItem(OaServer.Request r, String id) throws Exception {
        String custId = cust(r);
        JsonObject in = r.json();
        String name = text(in, "name").trim();
        int type = (int) lng(in, "type");
        if (name.isEmpty()) {
            throw new OaServer.ApiError(400, "请输入事项名称");
        }
        if (type != 1 && type != 3 && type != 5 && type != 7) {
            throw new OaServer.ApiError(400, "事项类型不正确");
        }
        JsonObject item = id == null ? null : find("patrolItems", custId, Long.parseLong(id));
        uniqueName("patrolItems", custId, name, item == null ? -1 : lng(item, "id"), "事项名称已存在");
        if (item == null) {
            item = newEntry("patrolItems", custId);
        }
        item.addProperty("name", name);
        item.addProperty("type", type);
        item.addProperty("updateTime", time(new Date()));
        return item;
    }

    private Object deleteItem(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonObject item = find("patrolItems", custId, Long.parseLong(r.group(2)));
        array("patrolItems").remove(item);
        long id = lng(item, "id");
        for (JsonObject group : of("patrolGroups", custId)) {
            JsonArray kept = new JsonArray();
            for (JsonElement b : group.getAsJsonArray("items")) {
                if (lng(b.getAsJsonObject(), "itemId") != id) {
                    kept.add(b);
                }
            }
            group.add("items", kept);
        }
        for (JsonObject point : of("patrolPoints", custId)) {
            if (point.has("itemIds")) {
                point.getAsJsonArray("itemIds").remove(new com.google.gson.JsonPrimitive(id));
            }
        }
        return JsonNull.INSTANCE;
    }

    private Object saveGroup(OaServer.Request r, String id) throws Exception {
        String custId = cust(r);
        String name = text(r.json(), "name").trim();
        if (name.isEmpty()) {
            throw new OaServer.ApiError(400, "请输入事项组名称");
        }
        JsonObject group = id == null ? null : find("patrolGroups", custId, Long.parseLong(id));
        uniqueName("patrolGroups", custId, name, group == null ? -1 : lng(group, "id"), "事项组名称已存在");
        if (group == null) {
            group = newEntry("patrolGroups", custId);
            group.add("items", new JsonArray());
        }
        group.addProperty("name", name);
        group.addProperty("updateTime", time(new Date()));
        return view("patrolGroups", group);
    }

    private Object deleteGroup(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonObject group = find("patrolGroups", custId, Long.parseLong(r.group(2)));
        array("patrolGroups").remove(group);
        for (JsonObject point : of("patrolPoints", custId)) {
            if (point.has("groupIds")) {
                point.getAsJsonArray("groupIds").remove(group.get("id"));
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject group(OaServer.Request r) throws Exception {
        return find("patrolGroups", cust(r), Long.parseLong(r.group(2)));
    }

    /** The items bound to a group, in their order, each with its orderId. */
    private JsonArray groupItems(JsonObject group) throws Exception {
        List<JsonObject> bindings = new ArrayList<JsonObject>();
        for (JsonElement b : group.getAsJsonArray("items")) {
            bindings.add(b.getAsJsonObject());
        }
        bindings.sort(Comparator.comparingLong(b -> lng(b, "orderId")));
        JsonArray items = new JsonArray();
        for (JsonObject b : bindings) {
            JsonObject item = find("patrolItems", text(group, "custId"), lng(b, "itemId")).deepCopy();
            item.add("orderId", b.get("orderId"));
            items.add(item);
        }
        return items;
    }

    private Object unbound(OaServer.Request r) throws Exception {
        JsonObject group = group(r);
        JsonArray content = new JsonArray();
        for (JsonObject item : of("patrolItems", cust(r))) {
            boolean bound = false;
            for (JsonElement b : group.getAsJsonArray("items")) {
                bound |= lng(b.getAsJsonObject(), "itemId") == lng(item, "id");
            }
            if (!bound) {
                content.add(item);
            }
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        return slice;
    }

    /** Replaces the group's items with the posted ones, kept in their orderId order. */
    private Object bind(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonObject group = group(r);
        JsonArray bindings = new JsonArray();
        for (JsonElement e : r.body().getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject stored = find("patrolItems", custId, lng(item, "id"));
            JsonObject b = new JsonObject();
            b.add("itemId", stored.get("id"));
            b.addProperty("orderId", lng(item, "orderId"));
            bindings.add(b);
        }
        group.add("items", bindings);
        group.addProperty("updateTime", time(new Date()));
        return view("patrolGroups", group);
    }

    // ---- inspectors ----

    private Object inspectors(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonArray content = new JsonArray();
        for (JsonObject i : of("patrolInspectors", custId)) {
            JsonObject user = person(custId, lng(i, "userId"));
            JsonObject routeUser = new JsonObject();
            routeUser.add("userId", user.get("id"));
            routeUser.add("name", user.get("name"));
            routeUser.add("phone", user.get("phone"));
            routeUser.add("avatar", user.get("avatar"));
            content.add(routeUser);
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        return slice;
    }

    private Object setInspectors(OaServer.Request r) throws Exception {
        String custId = cust(r);
        JsonArray persons = r.body().getAsJsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement e : array("patrolInspectors")) {
            if (!custId.equals(text(e.getAsJsonObject(), "custId"))) {
                kept.add(e);
            }
        }
        for (JsonElement e : persons) {
            JsonObject in = e.getAsJsonObject();
            person(custId, lng(in, "userId"));
            JsonObject inspector = new JsonObject();
            inspector.addProperty("custId", custId);
            inspector.add("userId", in.get("userId"));
            inspector.addProperty("roleId", lng(in, "roleId"));
            kept.add(inspector);
        }
        server.db.add("patrolInspectors", kept);
        return JsonNull.INSTANCE;
    }

    // ---- records and summaries ----

    /** One day record of an inspector on a route: its points and how many were checked. */
    private JsonObject dayRecord(String custId, JsonObject line, long userId, String day) throws Exception {
        JsonArray pointIds = line.getAsJsonArray("pointIds");
        int finished = 0;
        int abnormal = 0;
        for (JsonElement p : pointIds) {
            JsonObject inspection = checkedAt(custId, userId, p.getAsLong(), day);
            if (inspection != null) {
                finished++;
                abnormal += abnormalCount(inspection) > 0 ? 1 : 0;
            }
        }
        String today = day(new Date());
        int status = finished == pointIds.size() ? 1 : day.compareTo(today) < 0 ? 2 : finished > 0 ? 3 : 4;
        JsonObject record = new JsonObject();
        record.add("lineId", line.get("id"));
        record.add("lineName", line.get("name"));
        record.addProperty("dutyDate", day);
        record.addProperty("endDate", day);
        record.add("inSTime", line.get("inSTime"));
        record.add("outTime", line.get("outTime"));
        record.addProperty("round", 0);
        record.addProperty("status", status);
        record.addProperty("userId", userId);
        record.addProperty("allPoints", pointIds.size());
        record.addProperty("finishPoints", finished);
        record.addProperty("abnormalCount", abnormal);
        return record;
    }

    /** The latest valid check-in of the user at the point on that day. */
    private JsonObject checkedAt(String custId, long userId, long pointId, String day) {
        JsonObject found = null;
        for (JsonObject i : of("patrolInspections", custId)) {
            if (lng(i, "userId") == userId && lng(i, "pointId") == pointId && day.equals(text(i, "dutyDate"))
                    && valid(i)) {
                found = i;
            }
        }
        return found;
    }

    /** A check-in counts unless it was refused (out of the point's range). */
    private static boolean valid(JsonObject inspection) {
        return !inspection.has("valid") || inspection.get("valid").getAsBoolean();
    }

    private static int abnormalCount(JsonObject inspection) {
        int n = 0;
        for (JsonElement e : inspection.getAsJsonArray("itemInInfos")) {
            n += lng(e.getAsJsonObject(), "check") == -1 ? 1 : 0;
        }
        return n;
    }

    /** The day records from startDate to endDate (not after today), the latest day first. */
    private List<JsonObject> userRecords(String custId, long userId, OaServer.Request r) throws Exception {
        List<JsonObject> records = new ArrayList<JsonObject>();
        List<String> days = days(r);
        for (int d = days.size() - 1; d >= 0; d--) {
            for (JsonObject line : linesOf(custId, userId)) {
                records.add(dayRecord(custId, line, userId, days.get(d)));
            }
        }
        return records;
    }

    private Object records(OaServer.Request r) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonObject record : userRecords(cust(r), Long.parseLong(r.group(2)), r)) {
            all.add(record);
        }
        return all;
    }

    private Object recordPoints(OaServer.Request r) throws Exception {
        String custId = cust(r);
        long userId = Long.parseLong(r.group(2));
        JsonObject line = find("patrolLines", custId, Long.parseLong(r.group(3)));
        String day = r.query.get("dutyDate");
        if (day == null || parse(day) == null) {
            throw new OaServer.ApiError(400, "日期不正确");
        }
        JsonArray points = new JsonArray();
        for (JsonElement id : line.getAsJsonArray("pointIds")) {
            JsonObject point = find("patrolPoints", custId, id.getAsLong());
            JsonObject inspection = checkedAt(custId, userId, id.getAsLong(), day);
            JsonObject info = new JsonObject();
            info.add("pointId", point.get("id"));
            info.add("pointName", point.get("name"));
            if (inspection == null) {
                info.addProperty("status", day.compareTo(day(new Date())) < 0 ? 2 : 4);
            } else {
                int abnormal = abnormalCount(inspection);
                info.addProperty("status", 1);
                info.add("inspectInTime", inspection.get("inspectTime"));
                info.addProperty("abnormalItemCount", abnormal);
                info.addProperty("normalItemCount", checkedCount(inspection) - abnormal);
                info.add("itemInInfos", inspection.get("itemInInfos"));
                info.add("scenarioInfo", inspection.get("scenarioInfo"));
            }
            points.add(info);
        }
        return points;
    }

    private static int checkedCount(JsonObject inspection) {
        int n = 0;
        for (JsonElement e : inspection.getAsJsonArray("itemInInfos")) {
            n += lng(e.getAsJsonObject(), "check") != 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * The departments of the enterprise as a tree, each with its inspectors' totals over the days:
     * points checked, points missed on past days, abnormal points; and the state of the last day.
     */
    private Object summary(OaServer.Request r) throws Exception {
        String custId = cust(r);
        return deptTree(custId, 0, r);
    }

    private JsonArray deptTree(String custId, long parentId, OaServer.Request r) throws Exception {
        JsonArray depts = new JsonArray();
        for (JsonObject dept : of("departments", custId)) {
            if (lng(dept, "parentId") != parentId) {
                continue;
            }
            JsonObject node = new JsonObject();
            node.add("id", dept.get("id"));
            node.add("name", dept.get("name"));
            node.add("children", deptTree(custId, lng(dept, "id"), r));
            JsonArray members = new JsonArray();
            for (JsonElement e : server.db.getAsJsonArray("deptUsers")) {
                JsonObject link = e.getAsJsonObject();
                long userId = lng(link, "userId");
                if (lng(link, "deptId") == lng(dept, "id") && isInspector(custId, userId)) {
                    members.add(memberSummary(custId, userId, r));
                }
            }
            node.add("members", members);
            depts.add(node);
        }
        return depts;
    }

    private JsonObject memberSummary(String custId, long userId, OaServer.Request r) throws Exception {
        int normal = 0;
        int loss = 0;
        int abnormal = 0;
        String today = day(new Date());
        List<JsonObject> records = userRecords(custId, userId, r);
        for (JsonObject record : records) {
            normal += lng(record, "finishPoints");
            abnormal += lng(record, "abnormalCount");
            if (text(record, "dutyDate").compareTo(today) < 0) {
                loss += lng(record, "allPoints") - lng(record, "finishPoints");
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("userId", userId);
        summary.add("userName", person(custId, userId).get("name"));
        summary.addProperty("normalNum", normal);
        summary.addProperty("lossNum", loss);
        summary.addProperty("abnormalCount", abnormal);
        if (records.isEmpty()) {
            summary.addProperty("status", -1);
            summary.addProperty("statusDesc", "无巡检计划");
        } else {
            int status = (int) lng(records.get(0), "status");
            summary.addProperty("status", status);
            summary.addProperty("statusDesc", new String[]{"", "已完成", "未完成", "进行中", "未开始"}[status]);
        }
        return summary;
    }

    /** Every day from startDate to endDate, but not after today. */
    private static List<String> days(OaServer.Request r) throws OaServer.ApiError {
        Date start = parse(r.query.get("startDate"));
        Date end = parse(r.query.get("endDate"));
        if (start == null || end == null) {
            throw new OaServer.ApiError(400, "日期不正确");
        }
        String last = min(day(end), day(new Date()));
        List<String> days = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        while (day(c.getTime()).compareTo(last) <= 0) {
            days.add(day(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ---- helpers ----

    /** The path's enterprise, which must be the logged-in user's. */
    private String cust(OaServer.Request r) throws OaServer.ApiError {
        String custId = r.group(1);
        if (!custId.equals(text(server.sessionUser(), "custId"))) {
            throw new OaServer.ApiError(403, "没有权限");
        }
        return custId;
    }

    private JsonArray array(String key) {
        if (!server.db.has(key)) {
            server.db.add(key, new JsonArray());
        }
        return server.db.getAsJsonArray(key);
    }

    private List<JsonObject> of(String key, String custId) {
        array(key);
        return ContactRoutes.ofCust(server, key, custId);
    }

    private JsonObject find(String key, String custId, long id) throws OaServer.ApiError {
        for (JsonObject o : of(key, custId)) {
            if (lng(o, "id") == id) {
                return o;
            }
        }
        throw new OaServer.ApiError(404, "patrolItems".equals(key) ? "事项不存在"
                : "patrolGroups".equals(key) ? "事项组不存在" : "记录不存在");
    }

    private long nextId(String key) {
        long max = 0;
        for (JsonElement e : array(key)) {
            max = Math.max(max, lng(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    private JsonObject newEntry(String key, String custId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(key));
        o.addProperty("custId", custId);
        array(key).add(o);
        return o;
    }

    /** No other entry (id -1: none yet) of the enterprise may have the name. */
    private void uniqueName(String key, String custId, String name, long id, String message) throws OaServer.ApiError {
        for (JsonObject o : of(key, custId)) {
            if (lng(o, "id") != id && name.equals(text(o, "name"))) {
                throw new OaServer.ApiError(409, message);
            }
        }
    }

    private boolean isInspector(String custId, long userId) {
        for (JsonObject i : of("patrolInspectors", custId)) {
            if (lng(i, "userId") == userId) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> linesOf(String custId, long userId) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (JsonObject l : of("patrolLines", custId)) {
            if (contains(l.getAsJsonArray("userIds"), userId)) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** A user or directory-only contact of the enterprise. */
    private JsonObject person(String custId, long userId) throws OaServer.ApiError {
        for (JsonObject u : ContactRoutes.directory(server, custId)) {
            if (lng(u, "id") == userId) {
                return u;
            }
        }
        throw new OaServer.ApiError(400, "用户不存在");
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two "latitude,longitude" texts; unknown positions are infinitely far. */
    static double distance(String a, String b) {
        String[] p = a.split(",");
        String[] q = b.split(",");
        if (p.length != 2 || q.length != 2) {
            return Double.MAX_VALUE;
        }
        try {
            double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    static long lng(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    static Date parse(String day) {
        if (day == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            return format.parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String min(String a, String b) {
        return a.compareTo(b) <= 0 ? a : b;
    }
}
