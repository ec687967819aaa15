/*
 * OA server stand-in: the dashboard area's paths (workbench configuration after login, the
 * enterprise's H5 apps, the third-party micro-app market with orders, the app store lists and
 * APK downloads, open-platform auth codes).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

class DashboardRoutes {

    static void register(final OaServer server) {
        // workbench configuration of the logged-in user's enterprise
        // the ISV web server's terms page (isv.server.url points here)
        server.route("GET", "isv/enabling_clause.html", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                return new OaServer.Raw(200, "text/html; charset=utf-8",
                        "<html><body><h3>第三方应用授权服务条款</h3></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        });
        server.route("GET", "postlogin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.sessionUser();
                String custId = user.get("custId").getAsString();
                JsonObject info = new JsonObject();
                info.addProperty("areaDecouplingStatus", table(server, "areaDecoupling").has(custId)
                        && table(server, "areaDecoupling").get(custId).getAsBoolean());
                JsonObject modules = new JsonObject();
                modules.add("content", listOf(table(server, "dashboardModules"), custId));
                info.add("modules", modules);
                JsonObject scopes = table(server, "permissionScopes");
                String userId = user.get("id").getAsString();
                info.add("permissionScopes", scopes.has(userId) ? scopes.get(userId) : new JsonObject());
                info.add("tableApps", funcApps(server, request, user));
                JsonArray recommended = new JsonArray();
                for (JsonElement e : thirdApps(server, request, user, null)) {
                    if (!e.getAsJsonObject().get("order").getAsBoolean()) {
                        recommended.add(e);
                    }
                }
                info.add("recommendedApps", recommended);
                return info;
            }
        });
        // the open-platform (H5) apps of the workbench: the enterprise's and the ordered micro-apps
        server.route("GET", "app/func/apps", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return funcApps(server, request, server.sessionUser());
            }
        });
        // the micro-app market, optionally searched by keywords in name, developer or introduction
        server.route("GET", "app/thirdApp/all", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonArray apps = thirdApps(server, request, server.sessionUser(), request.query.get("keywords"));
                return slice(apps, request.intQuery("from", 0), request.intQuery("max", 10));
            }
        });
        // the micro-apps the user has ordered
        server.route("GET", "app/thirdApp", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonArray mine = new JsonArray();
                for (JsonElement e : thirdApps(server, request, server.sessionUser(), null)) {
                    if (e.getAsJsonObject().get("order").getAsBoolean()) {
                        mine.add(e);
                    }
                }
                return slice(mine, request.intQuery("from", 0), request.intQuery("max", 10));
            }
        });
        // order a micro-app (external users only; internal users go through their manager)
        server.route("POST", "app/thirdApp/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.sessionUser();
                if (user.get("externalFlag") == null || user.get("externalFlag").getAsInt() != 2) {
                    throw new OaServer.ApiError(403, "请联系企业管理员订购");
                }
                JsonObject app = thirdApp(server, Long.parseLong(request.group(1)));
                JsonArray orders = orders(server, user);
                if (orders.contains(app.get("id"))) {
                    throw new OaServer.ApiError(409, "已订购该应用");
                }
                orders.add(app.get("id"));
                app.addProperty("orderNumber", app.get("orderNumber").getAsLong() + 1);
                return "ok";
            }
        });
        // unsubscribe a micro-app
        server.route("POST", "app/thirdApp/refund/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.sessionUser();
                JsonObject app = thirdApp(server, Long.parseLong(request.group(1)));
                JsonArray orders = orders(server, user);
                if (!orders.remove(app.get("id"))) {
                    throw new OaServer.ApiError(400, "未订购该应用");
                }
                app.addProperty("orderNumber", Math.max(0, app.get("orderNumber").getAsLong() - 1));
                return "ok";
            }
        });
        // the app store lists: business apps (to add to the workbench) and card apps; page is the
        // offset of the first app, pageSize the number of apps
        server.route("GET", "apps/(business|cardapps)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonArray apps = new JsonArray();
                for (JsonElement e : table(server, "marketApps").getAsJsonArray(request.group(1))) {
                    apps.add(withDownUrl(request, e.getAsJsonObject()));
                }
                return slice(apps, request.intQuery("page", 0), request.intQuery("pageSize", 20));
            }
        });
        // one app of the store by package, with its download address
        server.route("GET", "apps/([^/]+)/", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return withDownUrl(request, marketApp(server, request.group(1)));
            }
        });
        // the installation package of a store app, a zip whose one entry is named by the seed's package
        // file (its version) and holds the package name; an app without one fails the download
        server.route("GET", "apks/([^/]+)\\.apk", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject app = marketApp(server, request.group(1));
                if (!app.has("apk")) {
                    throw new IllegalStateException("安装包不存在: " + request.group(1));
                }
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
                zip.putNextEntry(new java.util.zip.ZipEntry(app.get("apk").getAsString()));
                zip.write(request.group(1).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.close();
                return new OaServer.Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
            }
        });
        // an open-platform auth code for the logged-in user, kept for the ISV to exchange
        server.route("POST", "app/authCode", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.sessionUser();
                String code = UUID.randomUUID().toString().replace("-", "");
                JsonObject grant = new JsonObject();
                grant.addProperty("code", code);
                grant.add("userId", user.get("id"));
                grant.add("custId", user.get("custId"));
                grant.addProperty("issuedAt", System.currentTimeMillis());
                if (!server.db.has("authCodes")) {
                    server.db.add("authCodes", new JsonArray());
                }
                server.db.getAsJsonArray("authCodes").add(grant);
                JsonObject result = new JsonObject();
                result.addProperty("value", code);
                return result;
            }
        });
    }

    static JsonObject table(OaServer server, String name) {
        if (!server.db.has(name)) {
            server.db.add(name, new JsonObject());
        }
        return server.db.getAsJsonObject(name);
    }

    private static JsonArray listOf(JsonObject table, String key) {
        if (!table.has(key)) {
            table.add(key, new JsonArray());
        }
        return table.getAsJsonArray(key);
    }

    private static JsonArray orders(OaServer server, JsonObject user) {
        return listOf(table(server, "thirdAppOrders"), user.get("id").getAsString());
    }

    private static String base(OaServer.Request request) {
        List<String> host = request.headers.get("Host");
        return "http://" + host.get(0) + "/a/";
    }

    private static JsonObject thirdApp(OaServer server, long id) throws OaServer.ApiError {
        for (JsonElement e : server.db.getAsJsonArray("thirdApps")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new OaServer.ApiError(404, "应用不存在");
    }

    /** The market's micro-apps, each with the user's order flag and its image base address. */
    private static JsonArray thirdApps(OaServer server, OaServer.Request request, JsonObject user, String keywords) {
        JsonArray orders = orders(server, user);
        JsonArray apps = new JsonArray();
        String key = keywords == null ? null : keywords.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : server.db.getAsJsonArray("thirdApps")) {
            JsonObject app = e.getAsJsonObject();
            if (key != null && !key.isEmpty() && !contains(app, "name", key) && !contains(app, "isvName", key)
                    && !contains(app, "introduction", key)) {
                continue;
            }
            JsonObject copy = app.deepCopy();
            copy.addProperty("order", orders.contains(app.get("id")));
            copy.addProperty("imgHomeUrl", base(request) + "isv/");
            apps.add(copy);
        }
        return apps;
    }

    private static boolean contains(JsonObject app, String field, String key) {
        return app.has(field) && app.get(field).getAsString().toLowerCase(Locale.ROOT).contains(key);
    }

    /** The enterprise's H5 apps followed by the user's ordered micro-apps, as workbench items. */
    private static JsonArray funcApps(OaServer server, OaServer.Request request, JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonElement e : listOf(table(server, "funcApps"), user.get("custId").getAsString())) {
            items.add(e.deepCopy());
        }
        for (JsonElement e : thirdApps(server, request, user, null)) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("order").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.add("id", app.get("id"));
                item.add("title", app.get("name"));
                item.add("webviewUrl", app.get("homeUrl"));
                item.addProperty("iconResUri", app.get("imgHomeUrl").getAsString() + app.get("logo").getAsString());
                item.addProperty("type", 2);
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject marketApp(OaServer server, String packageName) throws OaServer.ApiError {
        for (java.util.Map.Entry<String, JsonElement> list : table(server, "marketApps").entrySet()) {
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("packageName").getAsString().equals(packageName)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new OaServer.ApiError(404, "应用不存在");
    }

    private static JsonObject withDownUrl(OaServer.Request request, JsonObject app) {
        JsonObject copy = app.deepCopy();
        copy.remove("apk");
        copy.addProperty("downUrl", base(request) + "apks/" + app.get("packageName").getAsString() + ".apk");
        return copy;
    }

    /** One page of a list as a ListSlice: the items from offset, at most max of them. */
    static JsonObject slice(JsonArray all, int offset, int max) {
        JsonArray content = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && content.size() < max; i++) {
            content.add(all.get(i));
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        slice.add("total", new JsonPrimitive(all.size()));
        return slice;
    }
}
