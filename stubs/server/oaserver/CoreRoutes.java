/*
 * OA server stand-in: the core area's paths (password, receptionist codes, notice readers,
 * QR / platform login, version check, messages, beacon decrypt).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CoreRoutes {

    static void register(final OaServer server) {
        // change the password of every account of this user's phone, after checking the old one
        server.route("POST", "users/(\\d+)/password", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.user(Long.parseLong(request.group(1)));
                JsonObject change = request.json();
                if (!user.get("password").getAsString().equals(change.get("oldPassword").getAsString())) {
                    throw new OaServer.ApiError(1002, "原密码错误");
                }
                String phone = user.get("phone").getAsString();
                for (JsonElement e : server.db.getAsJsonArray("users")) {
                    if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                        e.getAsJsonObject().add("password", change.get("newPassword"));
                    }
                }
                return "ok";
            }
        });
        // the SMS codes sent to a phone, newest first
        server.route("GET", "receptionist/verifycode", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                String phone = request.query.get("phone");
                JsonArray found = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("verifyCodes")) {
                    if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                        found.add(e);
                    }
                }
                JsonArray sorted = new JsonArray();
                while (found.size() > 0) {
                    int newest = 0;
                    for (int i = 1; i < found.size(); i++) {
                        if (found.get(i).getAsJsonObject().get("createTime").getAsLong()
                                > found.get(newest).getAsJsonObject().get("createTime").getAsLong()) {
                            newest = i;
                        }
                    }
                    sorted.add(found.remove(newest));
                }
                return slice(sorted, 0, sorted.size());
            }
        });
        // who has read / not read a notice, a page of from/max
        server.route("GET", "notices/(\\d+)/(markRead|unRead)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject notice = find(server.db.getAsJsonArray("notices"), "id", Long.parseLong(request.group(1)));
                if (notice == null) {
                    throw new OaServer.ApiError(404, "公告不存在");
                }
                JsonArray readers = notice.getAsJsonArray("readers");
                JsonArray users = new JsonArray();
                for (JsonElement e : notice.getAsJsonArray("recipients")) {
                    boolean read = readers.contains(e.getAsJsonObject().get("userId"));
                    if (read == "markRead".equals(request.group(2))) {
                        users.add(e);
                    }
                }
                return slice(users, request.intQuery("from", 0), request.intQuery("max", users.size()));
            }
        });
        // QR login of the web client: a waiting uid is confirmed or cancelled once
        server.route("GET", "serviceprovider/qrlogin/(confirm|cancel)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject login = findByString(server.db.getAsJsonArray("qrLogins"), "uid", request.query.get("uid"));
                if (login == null || !"waiting".equals(login.get("state").getAsString())) {
                    throw new OaServer.ApiError(2101, "二维码已失效，请刷新后重新扫描");
                }
                login.addProperty("state", "confirm".equals(request.group(1)) ? "confirmed" : "cancelled");
                return "ok";
            }
        });
        // login of an ISV platform with the token from its QR code
        server.route("GET", "isv/login/ercode", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject login = findByString(server.db.getAsJsonArray("isvLogins"), "token", request.query.get("token"));
                if (login == null || !"waiting".equals(login.get("state").getAsString())) {
                    throw new OaServer.ApiError(2102, "登录码无效或已使用");
                }
                login.addProperty("state", "confirmed");
                return login.get("platform");
            }
        });
        // the newest client version of a type, when it is newer than the caller's
        server.route("GET", "clientversion/search", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                int current = request.intQuery("versionCode", 0);
                String type = request.query.get("clientType");
                JsonObject newest = null;
                for (JsonElement e : server.db.getAsJsonArray("clientVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("clientType").getAsString().equals(type)
                            && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                        newest = v;
                    }
                }
                if (newest == null || newest.get("versionCode").getAsInt() <= current) {
                    throw new OaServer.ApiError(3001, "已是最新版本");
                }
                return newest;
            }
        });
        // the signed-in user's message centre, newest first, one type or all
        server.route("GET", "users/(\\d+)/messages", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                long userId = Long.parseLong(request.group(1));
                String type = request.query.get("type");
                JsonArray found = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("userId").getAsLong() == userId
                            && ("all".equals(type) || m.get("type").getAsString().equals(type))) {
                        found.add(m);
                    }
                }
                JsonArray sorted = new JsonArray();
                while (found.size() > 0) {
                    int newest = 0;
                    for (int i = 1; i < found.size(); i++) {
                        if (found.get(i).getAsJsonObject().get("createTime").getAsString().compareTo(
                                found.get(newest).getAsJsonObject().get("createTime").getAsString()) > 0) {
                            newest = i;
                        }
                    }
                    sorted.add(found.remove(newest));
                }
                return slice(sorted, request.intQuery("from", 0), request.intQuery("max", sorted.size()));
            }
        });
        // the beacon vendor's decrypt service (IBeaconHttpClient, reached through beacon.server.url):
        // checks the app key, decodes encrypted major/minor of beacons with the vendor UUID and
        // answers the registered place of each beacon, in the order sent
        server.route("POST", "beacon/decrypt", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonObject data = request.json();
                JsonObject answer = new JsonObject();
                String key = data.has("key") ? data.get("key").getAsString() : "";
                if (!server.db.getAsJsonArray("beaconKeys").contains(data.get("key"))) {
                    answer.addProperty("result", "invalid key: " + key);
                    return server.rawJson(answer);
                }
                JsonArray infos = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("beacons")) {
                    JsonObject beacon = e.getAsJsonObject();
                    String uumm = decode(beacon.get("uumm").getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("uumm", uumm);
                    info.addProperty("distance", String.valueOf(beacon.get("distance").getAsDouble()));
                    info.add("time", data.get("time"));
                    JsonObject place = findByString(server.db.getAsJsonArray("beaconPlaces"), "uumm", uumm);
                    if (place == null) {
                        info.addProperty("status", 1);
                    } else {
                        info.addProperty("status", 0);
                        info.add("logicID", place.get("logicID"));
                        info.add("title", place.get("title"));
                        info.add("address", place.get("address"));
                    }
                    infos.add(info);
                }
                answer.addProperty("result", "success");
                answer.add("info", infos);
                return server.rawJson(answer);
            }
        });
    }

    static final String VENDOR_UUID = "cc67bf0e-b1af-4c1a-aeab-4e0ce2d992d2";

    /** "uuid-major-minor": the vendor's beacons carry major/minor scrambled with a redundancy byte. */
    static String decode(String uumm) {
        int minorAt = uumm.lastIndexOf('-');
        int majorAt = uumm.lastIndexOf('-', minorAt - 1);
        String uuid = uumm.substring(0, majorAt);
        int major = Integer.parseInt(uumm.substring(majorAt + 1, minorAt));
        int minor = Integer.parseInt(uumm.substring(minorAt + 1));
        if (VENDOR_UUID.equals(uuid)) {
            int redundancy = 0x5D ^ (major & 0xFF00) >> 8;
            int plainMajor = redundancy ^ major & 0xFF;
            int plainMinor = ((redundancy ^ (minor & 0xFF00) >> 8) << 8) + (redundancy ^ minor & 0xFF);
            return uuid + "-" + plainMajor + "-" + plainMinor;
        }
        return uumm;
    }

    /** A ListSlice {content, total} of items from..from+max. */
    static JsonObject slice(JsonArray items, int from, int max) {
        JsonArray content = new JsonArray();
        for (int i = from; i < items.size() && i < from + max; i++) {
            content.add(items.get(i));
        }
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        slice.addProperty("total", items.size());
        return slice;
    }

    static JsonObject find(JsonArray items, String key, long value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject findByString(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
