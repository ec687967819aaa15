/*
 * OA server stand-in: the contacts area's paths. The directory of an enterprise (custId) is its
 * users plus the directory-only "contacts"; departments, groups and public-service contacts are
 * kept per custId. Increments hold what changed after the client's accTime (everything when accTime
 * is 0); the answered accTime is the latest change time of that kind. Member links are answered in
 * full, as the client replaces its stored links with them.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ContactRoutes {

    static void register(final OaServer server) {
        registerMeetings(server);
        registerApprovalProxies(server);
        registerTasks(server);
        server.route("GET", "contacts/increment", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = server.sessionUser().get("custId").getAsString();
                long accTime = longQuery(request, "accTime");
                long latest = 1;
                JsonArray addList = new JsonArray();
                for (JsonObject user : directory(server, custId)) {
                    long updateTime = time(user, "updateTime");
                    latest = Math.max(latest, updateTime);
                    if (accTime == 0 || updateTime > accTime) {
                        addList.add(contact(server, user));
                    }
                }
                JsonArray deleteList = new JsonArray();
                for (JsonObject deleted : ofCust(server, "deletedContacts", custId)) {
                    long deleteTime = time(deleted, "deleteTime");
                    latest = Math.max(latest, deleteTime);
                    if (deleteTime > accTime) {
                        JsonObject item = new JsonObject();
                        item.add("id", deleted.get("id"));
                        item.addProperty("type", deleted.has("type") ? deleted.get("type").getAsInt() : 0);
                        deleteList.add(item);
                    }
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("accTime", latest);
                payload.add("addList", addList);
                payload.add("deleteList", deleteList);
                return payload;
            }
        });
        server.route("GET", "contacts/depts/increment", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = server.sessionUser().get("custId").getAsString();
                long accTime = longQuery(request, "accTime");
                long latest = 1;
                JsonArray addList = new JsonArray();
                JsonArray deptUserList = new JsonArray();
                for (JsonObject dept : ofCust(server, "departments", custId)) {
                    long updateTime = time(dept, "updateTime");
                    latest = Math.max(latest, updateTime);
                    if (accTime == 0 || updateTime > accTime) {
                        JsonObject item = new JsonObject();
                        item.add("id", dept.get("id"));
                        item.add("name", dept.get("name"));
                        item.add("parentId", dept.get("parentId"));
                        item.addProperty("custId", Long.parseLong(custId));
                        item.add("orderIndex", dept.get("orderIndex"));
                        addList.add(item);
                    }
                    for (JsonElement e : server.db.getAsJsonArray("deptUsers")) {
                        if (e.getAsJsonObject().get("deptId").getAsLong() == dept.get("id").getAsLong()) {
                            deptUserList.add(e.deepCopy());
                        }
                    }
                }
                return increment(server, "deletedDepts", custId, accTime, latest, addList, deptUserList);
            }
        });
        server.route("GET", "contacts/groups/increment", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = server.sessionUser().get("custId").getAsString();
                long accTime = longQuery(request, "accTime");
                long latest = 1;
                JsonArray addList = new JsonArray();
                JsonArray memberList = new JsonArray();
                for (JsonObject group : ofCust(server, "groups", custId)) {
                    long updateTime = time(group, "updateTime");
                    latest = Math.max(latest, updateTime);
                    if (accTime == 0 || updateTime > accTime) {
                        JsonObject item = group.deepCopy();
                        item.remove("members");
                        item.remove("custId");
                        addList.add(item);
                    }
                    for (JsonElement e : group.getAsJsonArray("members")) {
                        JsonObject member = e.getAsJsonObject().deepCopy();
                        member.add("groupId", group.get("id"));
                        memberList.add(member);
                    }
                }
                return increment(server, "deletedGroups", custId, accTime, latest, addList, memberList);
            }
        });
        server.route("GET", "contacts/common", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = server.sessionUser().get("custId").getAsString();
                JsonArray list = new JsonArray();
                for (JsonObject common : ofCust(server, "commonContacts", custId)) {
                    JsonObject item = common.deepCopy();
                    item.remove("custId");
                    list.add(item);
                }
                return list;
            }
        });
        server.route("GET", "contacts/config", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = server.sessionUser().get("custId").getAsString();
                for (JsonObject config : ofCust(server, "contactConfigs", custId)) {
                    JsonObject item = config.deepCopy();
                    item.remove("custId");
                    return item;
                }
                JsonObject empty = new JsonObject();
                empty.add("itemInfos", new JsonArray());
                empty.add("hidePhones", new JsonArray());
                empty.add("hideDeptIds", new JsonArray());
                empty.addProperty("onlyTreeVisible", 0);
                return empty;
            }
        });
    }

    // ---- meetings: a meeting belongs to its creator's enterprise; its attendees are "users" and the
    // fields its sign-in screen shows are the ids in "items" (1-8).

    static void registerMeetings(final OaServer server) {
        server.route("GET", "meetings/(created|attended)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject me = server.sessionUser();
                String filter = request.query.get("filter");
                JsonArray found = new JsonArray();
                for (JsonObject meeting : ofCust(server, "meetings", me.get("custId").getAsString())) {
                    boolean mine = "created".equals(request.group(1))
                            ? meeting.get("creatorId").getAsLong() == me.get("id").getAsLong()
                            : attendee(meeting, me) != null;
                    if (mine && (filter == null || meeting.get("name").getAsString().contains(filter))) {
                        found.add(summary(meeting));
                    }
                }
                return slice(found, request);
            }
        });
        server.route("POST", "meetings", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject me = server.sessionUser();
                JsonObject meeting = request.json();
                if (!meeting.has("name") || meeting.get("name").getAsString().isEmpty()) {
                    throw new OaServer.ApiError(400, "会议名称不能为空");
                }
                long id = 300;
                for (JsonElement e : server.db.getAsJsonArray("meetings")) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
                }
                meeting.addProperty("id", id + 1);
                meeting.addProperty("custId", me.get("custId").getAsString());
                meeting.addProperty("creatorId", me.get("id").getAsLong());
                meeting.addProperty("barcode", java.util.UUID.randomUUID().toString());
                if (!meeting.has("users")) {
                    meeting.add("users", new JsonArray());
                }
                if (!meeting.has("items")) {
                    JsonArray items = new JsonArray();
                    items.add(3);
                    items.add(8);
                    meeting.add("items", items);
                }
                server.db.getAsJsonArray("meetings").add(meeting);
                return summary(meeting);
            }
        });
        server.route("PUT", "meetings/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = ownMeeting(server, request.group(1));
                for (java.util.Map.Entry<String, JsonElement> e : request.json().entrySet()) {
                    if (!e.getKey().equals("id") && !e.getKey().equals("users") && !e.getKey().equals("items")) {
                        meeting.add(e.getKey(), e.getValue());
                    }
                }
                return summary(meeting);
            }
        });
        server.route("DELETE", "meetings/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = ownMeeting(server, request.group(1));
                server.db.getAsJsonArray("meetings").remove(meeting);
                return "ok";
            }
        });
        server.route("PUT", "meetings/(\\d+)/barcode", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = ownMeeting(server, request.group(1));
                meeting.addProperty("barcode", java.util.UUID.randomUUID().toString());
                JsonObject answer = summary(meeting);
                answer.add("barcode", meeting.get("barcode"));
                return answer;
            }
        });
        server.route("GET", "meetings/(\\d+)/meetingusers", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return slice(meeting(server, request.group(1)).getAsJsonArray("users"), request);
            }
        });
        server.route("PUT", "meetings/(\\d+)/meetingusers", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = ownMeeting(server, request.group(1));
                JsonArray users = new JsonArray();
                long id = 0;
                for (JsonElement e : server.db.getAsJsonArray("meetings")) {
                    for (JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                        id = Math.max(id, u.getAsJsonObject().get("id").getAsLong());
                    }
                }
                for (JsonElement e : request.body().getAsJsonArray()) {
                    JsonObject user = e.getAsJsonObject();
                    if (!user.has("phone") || user.get("phone").getAsString().isEmpty()) {
                        throw new OaServer.ApiError(400, "参会人员的手机号不能为空");
                    }
                    JsonObject kept = null;
                    for (JsonElement old : meeting.getAsJsonArray("users")) {
                        if (old.getAsJsonObject().get("phone").getAsString().equals(user.get("phone").getAsString())) {
                            kept = old.getAsJsonObject();
                        }
                    }
                    if (kept == null) {
                        kept = user.deepCopy();
                        kept.addProperty("id", ++id);
                        kept.addProperty("signTimes", 0);
                        kept.addProperty("status", "正常");
                    }
                    users.add(kept);
                }
                meeting.add("users", users);
                return "ok";
            }
        });
        server.route("GET", "meetings/(\\d+)/meetinguseritems", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = meeting(server, request.group(1));
                JsonArray items = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("meetingUserItems")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("checked", meeting.getAsJsonArray("items").contains(item.get("id")) ? 1 : 0);
                    items.add(item);
                }
                return slice(items, request);
            }
        });
        server.route("PUT", "meetings/(\\d+)/meetinguseritems", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = ownMeeting(server, request.group(1));
                JsonArray items = new JsonArray();
                for (JsonElement e : request.body().getAsJsonArray()) {
                    long id = e.getAsLong();
                    if (id < 1 || id > 8) {
                        throw new OaServer.ApiError(400, "没有这个签到项: " + id);
                    }
                    items.add(id);
                }
                meeting.add("items", items);
                return "ok";
            }
        });
        server.route("GET", "meetingsign/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = meeting(server, request.group(1));
                String filter = request.query.get("filter");
                JsonArray signed = new JsonArray();
                for (JsonElement e : meeting.getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (time(user, "signTimes") > 0
                            && (filter == null || user.get("name").getAsString().contains(filter))) {
                        signed.add(user);
                    }
                }
                return slice(signed, request);
            }
        });
        server.route("GET", "meetingsign/(\\d+)/sendmail", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                meeting(server, request.group(1));
                String email = request.query.get("email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+(,[^@\\s]+@[^@\\s]+)*")) {
                    throw new OaServer.ApiError(400, "邮箱地址不正确");
                }
                return "ok";
            }
        });
        // the sign-in after a scan: the token is the meeting's barcode, the user one of its attendees
        OaServer.Handler signIn = new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject meeting = meeting(server, request.group(1));
                JsonObject body = request.json();
                if (!body.has("token") || !meeting.get("barcode").getAsString().equals(body.get("token").getAsString())) {
                    throw new OaServer.ApiError(3001, "二维码已失效");
                }
                JsonObject user = attendee(meeting, server.sessionUser());
                if (user == null) {
                    throw new OaServer.ApiError(3002, "您不是本次会议的参会人员");
                }
                user.addProperty("lastSignInTime", user.has("signInTime") ? user.get("signInTime").getAsString() : "首次签到");
                user.addProperty("signInTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                        .format(new java.util.Date()));
                user.addProperty("signTimes", time(user, "signTimes") + 1);
                JsonObject answer = user.deepCopy();
                answer.add("meetingName", meeting.get("name"));
                answer.add("meetingId", meeting.get("id"));
                return answer;
            }
        };
        server.route("POST", "meetingsign/(\\d+)/check", signIn);
        server.route("POST", "meetingsign/(\\d+)", signIn);
    }

    // ---- approval delegates: each user's delegates, one entry per delegate (proxyUserId)

    static void registerApprovalProxies(final OaServer server) {
        server.route("GET", "approvals/approvalproxy", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                long me = server.sessionUser().get("id").getAsLong();
                JsonArray mine = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("approvalProxies")) {
                    if (e.getAsJsonObject().get("ownerId").getAsLong() == me) {
                        JsonObject proxy = e.getAsJsonObject().deepCopy();
                        proxy.remove("ownerId");
                        mine.add(proxy);
                    }
                }
                return mine;
            }
        });
        server.route("POST", "approvals/approvalproxy", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject me = server.sessionUser();
                JsonObject proxy = request.json();
                long proxyUserId = proxy.has("proxyUserId") ? proxy.get("proxyUserId").getAsLong() : 0;
                JsonObject user = null;
                for (JsonObject u : directory(server, me.get("custId").getAsString())) {
                    if (u.get("id").getAsLong() == proxyUserId) {
                        user = u;
                    }
                }
                if (user == null) {
                    throw new OaServer.ApiError(400, "代理人不在本企业通讯录中");
                }
                if (proxyUserId == me.get("id").getAsLong()) {
                    throw new OaServer.ApiError(400, "不能设置自己为代理人");
                }
                if (!proxy.has("proxyTypes") || proxy.getAsJsonArray("proxyTypes").size() == 0) {
                    throw new OaServer.ApiError(400, "请选择授权模块");
                }
                for (JsonElement type : proxy.getAsJsonArray("proxyTypes")) {
                    if (type.getAsInt() < 1 || type.getAsInt() > 4) {
                        throw new OaServer.ApiError(400, "没有这个授权模块: " + type);
                    }
                }
                if (!proxy.has("startTime") || !proxy.has("endTime")
                        || proxy.get("startTime").getAsString().compareTo(proxy.get("endTime").getAsString()) >= 0) {
                    throw new OaServer.ApiError(400, "结束时间须晚于开始时间");
                }
                JsonObject saved = proxy.deepCopy();
                saved.addProperty("ownerId", me.get("id").getAsLong());
                saved.add("proxyUserName", user.get("name"));
                JsonArray all = server.db.getAsJsonArray("approvalProxies");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject old = all.get(i).getAsJsonObject();
                    if (old.get("ownerId").getAsLong() == me.get("id").getAsLong()
                            && old.get("proxyUserId").getAsLong() == proxyUserId) {
                        all.remove(i);
                    }
                }
                all.add(saved);
                JsonObject answer = saved.deepCopy();
                answer.remove("ownerId");
                return answer;
            }
        });
        server.route("DELETE", "approvals/approvalproxy", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                long me = server.sessionUser().get("id").getAsLong();
                long proxyUserId = longQuery(request, "proxyUserId");
                JsonArray all = server.db.getAsJsonArray("approvalProxies");
                for (int i = 0; i < all.size(); i++) {
                    JsonObject old = all.get(i).getAsJsonObject();
                    if (old.get("ownerId").getAsLong() == me && old.get("proxyUserId").getAsLong() == proxyUserId) {
                        all.remove(i);
                        return "ok";
                    }
                }
                throw new OaServer.ApiError(404, "没有这个审批代理");
            }
        });
    }

    // ---- tasks: published by one user of an enterprise to some of its directory users

    static void registerTasks(final OaServer server) {
        server.route("GET", "tasks", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject me = server.sessionUser();
                long id = me.get("id").getAsLong();
                String filter = request.query.containsKey("filter") ? request.query.get("filter") : "ALL";
                if (!filter.equals("ALL") && !filter.equals("TO_ME") && !filter.equals("FROM_ME")) {
                    throw new OaServer.ApiError(400, "未知的筛选: " + filter);
                }
                JsonArray found = new JsonArray();
                for (JsonObject task : ofCust(server, "tasks", me.get("custId").getAsString())) {
                    boolean fromMe = task.get("publisherId").getAsLong() == id;
                    boolean toMe = false;
                    for (JsonElement e : task.getAsJsonArray("executorIds")) {
                        toMe |= e.getAsLong() == id;
                    }
                    if (filter.equals("ALL") ? fromMe || toMe : filter.equals("TO_ME") ? toMe : fromMe) {
                        JsonObject item = task.deepCopy();
                        item.remove("custId");
                        item.remove("pictures");
                        found.add(item);
                    }
                }
                return slice(found, request);
            }
        });
        server.route("POST", "tasks", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject me = server.sessionUser();
                JsonObject body = request.json();
                if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                    throw new OaServer.ApiError(400, "任务内容不能为空");
                }
                if (!body.has("executorIds") || body.getAsJsonArray("executorIds").size() == 0) {
                    throw new OaServer.ApiError(400, "请选择执行人");
                }
                java.util.List<JsonObject> people = directory(server, me.get("custId").getAsString());
                JsonArray names = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("executorIds")) {
                    String name = null;
                    for (JsonObject u : people) {
                        if (u.get("id").getAsLong() == e.getAsLong()) {
                            name = u.get("name").getAsString();
                        }
                    }
                    if (name == null) {
                        throw new OaServer.ApiError(400, "执行人不在本企业通讯录中");
                    }
                    names.add(name);
                }
                JsonArray pictures = body.has("pictures") ? body.getAsJsonArray("pictures") : new JsonArray();
                if (pictures.size() > 4) {
                    throw new OaServer.ApiError(400, "最多四张图片");
                }
                long id = 400;
                for (JsonElement e : server.db.getAsJsonArray("tasks")) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
                }
                JsonObject task = new JsonObject();
                task.addProperty("id", id + 1);
                task.addProperty("custId", me.get("custId").getAsString());
                task.add("publisherId", me.get("id"));
                task.add("publisherName", me.get("name"));
                task.add("executorIds", body.getAsJsonArray("executorIds"));
                task.add("executorNames", names);
                task.add("content", body.get("content"));
                task.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                        .format(new java.util.Date()));
                task.addProperty("pictureCount", pictures.size());
                task.add("pictures", pictures);
                server.db.getAsJsonArray("tasks").add(task);
                JsonObject answer = task.deepCopy();
                answer.remove("custId");
                answer.remove("pictures");
                return answer;
            }
        });
    }

    static JsonObject meeting(OaServer server, String id) throws OaServer.ApiError {
        for (JsonElement e : server.db.getAsJsonArray("meetings")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new OaServer.ApiError(404, "会议不存在");
    }

    /** A meeting the caller created; others may look but not change it. */
    static JsonObject ownMeeting(OaServer server, String id) throws OaServer.ApiError {
        JsonObject meeting = meeting(server, id);
        if (meeting.get("creatorId").getAsLong() != server.sessionUser().get("id").getAsLong()) {
            throw new OaServer.ApiError(403, "只有会议创建人可以修改会议");
        }
        return meeting;
    }

    static JsonObject attendee(JsonObject meeting, JsonObject user) {
        for (JsonElement e : meeting.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ((u.has("userId") && u.get("userId").getAsLong() == user.get("id").getAsLong())
                    || u.get("phone").getAsString().equals(user.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    static JsonObject summary(JsonObject meeting) {
        JsonObject s = meeting.deepCopy();
        s.remove("users");
        s.remove("items");
        s.remove("barcode");
        s.remove("custId");
        return s;
    }

    /** One page (from, max) of a list, as ListSlice {content}. */
    static JsonObject slice(JsonArray all, OaServer.Request request) {
        int from = request.intQuery("from", 0);
        int max = request.intQuery("max", Integer.MAX_VALUE);
        JsonArray content = new JsonArray();
        for (int i = from; i < all.size() && content.size() < max; i++) {
            content.add(all.get(i));
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        slice.addProperty("total", all.size());
        return slice;
    }

    /**
     * An increment of departments or groups: the changed ones, the ids deleted after accTime (from
     * deletedKey), the member links in full, and the latest change time as the new accTime.
     */
    static JsonObject increment(OaServer server, String deletedKey, String custId, long accTime, long latest,
                                JsonArray addList, JsonArray links) {
        JsonArray deleteList = new JsonArray();
        for (JsonObject deleted : ofCust(server, deletedKey, custId)) {
            long deleteTime = time(deleted, "deleteTime");
            latest = Math.max(latest, deleteTime);
            if (deleteTime > accTime) {
                deleteList.add(deleted.get("id"));
            }
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("accTime", latest);
        payload.add("addList", addList);
        payload.add("deleteList", deleteList);
        payload.add("deptUserList", links);
        return payload;
    }

    /** The enterprise's directory: its users and its directory-only contacts. */
    static java.util.List<JsonObject> directory(OaServer server, String custId) {
        java.util.List<JsonObject> list = ofCust(server, "users", custId);
        list.addAll(ofCust(server, "contacts", custId));
        return list;
    }

    static java.util.List<JsonObject> ofCust(OaServer server, String key, String custId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        if (server.db.has(key)) {
            for (JsonElement e : server.db.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("custId") && custId.equals(o.get("custId").getAsString())) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** A directory entry as the client stores it: no password, with its custom item values. */
    static JsonObject contact(OaServer server, JsonObject user) {
        JsonObject c = new JsonObject();
        for (String field : new String[]{"id", "name", "phone", "tel", "avatar", "department", "position",
                "email", "sex", "custId", "custName", "externalFlag", "statusDesc"}) {
            if (user.has(field)) {
                c.add(field, user.get(field));
            }
        }
        c.addProperty("actived", user.has("actived") ? user.get("actived").getAsInt() : 1);
        c.addProperty("type", user.has("type") ? user.get("type").getAsInt() : 0);
        if (!c.has("statusDesc")) {
            c.addProperty("statusDesc", "正常");
        }
        JsonArray items = new JsonArray();
        if (server.db.has("contactItems")) {
            for (JsonElement e : server.db.getAsJsonArray("contactItems")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("userId").getAsLong() == user.get("id").getAsLong()) {
                    JsonObject value = new JsonObject();
                    value.add("itemId", item.get("itemId"));
                    value.add("value", item.get("value"));
                    items.add(value);
                }
            }
        }
        c.add("customItems", items);
        return c;
    }

    static long time(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsLong() : 0;
    }

    static long longQuery(OaServer.Request request, String name) {
        String v = request.query.get(name);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }
}
