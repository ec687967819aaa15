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
        server.route("GET", "contacts/increment", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = caller(server).get("custId").getAsString();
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
                String custId = caller(server).get("custId").getAsString();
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
                JsonArray deleteList = new JsonArray();
                for (JsonObject deleted : ofCust(server, "deletedDepts", custId)) {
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
                payload.add("deptUserList", deptUserList);
                return payload;
            }
        });
        server.route("GET", "contacts/groups/increment", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = caller(server).get("custId").getAsString();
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
                JsonArray deleteList = new JsonArray();
                for (JsonObject deleted : ofCust(server, "deletedGroups", custId)) {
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
                payload.add("deptUserList", memberList);
                return payload;
            }
        });
        server.route("GET", "contacts/common", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String custId = caller(server).get("custId").getAsString();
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
                String custId = caller(server).get("custId").getAsString();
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

    /**
     * The signed-in user: the one that reallogin gave a token and userlogout hasn't taken back (the
     * app's requests carry no user of their own).
     */
    static JsonObject caller(OaServer server) throws OaServer.ApiError {
        for (JsonElement e : server.db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().has("yjtToken")) {
                return e.getAsJsonObject();
            }
        }
        throw new OaServer.ApiError(401, "未登录");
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
