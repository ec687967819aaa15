/*
 * OA server stand-in: the documents area's paths, i.e. the document service (paperscenter) that the
 * app reaches through the setting doc.server.url. Spaces are company (locationType 1, target custId),
 * group (3, target groupId) and personal (4, target userId). Resources, space capacities and
 * passwords, favourites and shares live in server.db (seed-documents.json); file contents are kept
 * in memory, so upload, download, copy, move, favourite and share round-trip. Every path but the
 * login needs the yjtResDocToken header that the login hands out; a missing or unknown token is
 * answered with code 2002.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DocumentRoutes {

    static final int FOLDER = 1;
    static final int FILE = 2;

    static void register(final OaServer server) {
        final Docs d = new Docs(server);
        server.route("POST", "api/user/login", r -> d.login(r));
        // spaces and folders
        server.route("GET", "api/resource/org/(\\w+)", r -> d.list(r, 1, d.cust(r), 0, false));
        server.route("GET", "api/resource/org/(\\w+)/user", r -> d.list(r, 4, d.me(r), 0, false));
        server.route("GET", "api/resource/org/(\\w+)/group/(\\d+)", r -> d.list(r, 3, d.group(r, Long.parseLong(r.group(2))), 0, false));
        server.route("GET", "api/resource/org/(\\w+)/(\\d+)", r -> d.folder(r, false));
        server.route("GET", "api/resource/org/(\\w+)/folder/(\\d+)", r -> d.folder(r, true));
        server.route("POST", "api/resource/org/(\\w+)", r -> d.newFolder(r));
        server.route("POST", "api/resource/org/(\\w+)/search", r -> d.search(r));
        server.route("POST", "api/resource/org/(\\w+)/delete/batch", r -> d.deleteBatch(r));
        server.route("PUT", "api/resource/org/(\\w+)/move", r -> d.paste(r, true));
        server.route("PUT", "api/resource/org/(\\w+)/copy", r -> d.paste(r, false));
        server.route("POST", "api/resource/org/(\\w+)/upload", r -> d.upload(r));
        server.route("PUT", "api/resource/org/(\\w+)/upload", r -> d.place(r));
        // space capacity and password
        server.route("GET", "api/resource/org/(\\w+)/location", r -> d.capacity(r));
        server.route("POST", "api/resource/org/(\\w+)/location", r -> d.setLocationPassword(r, true));
        server.route("PUT", "api/resource/org/(\\w+)/location", r -> d.setLocationPassword(r, false));
        server.route("POST", "api/resource/org/(\\w+)/delete", r -> d.removeLocationPassword(r));
        // one resource
        server.route("POST", "api/resource/(\\d+)/pwd", r -> d.setPassword(r, true));
        server.route("PUT", "api/resource/(\\d+)/pwd", r -> d.setPassword(r, false));
        server.route("DELETE", "api/resource/(\\d+)/pwd", r -> d.removePassword(r));
        server.route("POST", "api/resource/(\\d+)", r -> d.update(r));
        server.route("POST", "api/resource/(\\d+)/onlineView", r -> d.onlineView(r));
        server.route("GET", "api/resource/view/(\\w+)", r -> d.view(r));
        // favourites
        server.route("POST", "api/resource/(\\d+)/favorite", r -> d.favorite(r));
        server.route("GET", "api/resource/favorite", r -> d.favorites(r));
        server.route("GET", "api/resource/favorite/folder/(\\d+)", r -> d.favoriteFolder(r));
        server.route("POST", "api/resource/favorite/batch", r -> d.removeLinks(r, "docFavorites", "favoriteId", "userId"));
        // shares
        server.route("POST", "api/resource/share", r -> d.share(r));
        server.route("GET", "api/resource/share", r -> d.shares(r));
        server.route("GET", "api/resource/share/folder/(\\d+)", r -> d.shareFolder(r));
        server.route("POST", "api/resource/share/batch", r -> d.removeLinks(r, "docShares", "shareId", "receiverId"));
        // downloads
        server.route("PUT", "api/download/resource/(\\d+)", r -> d.allowDownload(r));
        server.route("GET", "api/download/resource/(\\d+)", r -> d.download(r, null));
        server.route("GET", "api/download/resource/share/(\\d+)", r -> d.download(r, "share"));
        server.route("GET", "api/download/resource/favorite/(\\d+)", r -> d.download(r, "favorite"));
    }

    static String md5(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The format code the app's FileStorage.getFileFormat gives the same name. */
    static int format(String name) {
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String[][] table = {{}, {"doc", "docx", "wps"}, {"xls", "xlsx", "et"}, {"ppt", "pptx", "dps"}, {"pdf"},
                {"jpg", "jpeg", "png", "gif", "bmp"}, {"txt"}, {"zip", "rar", "7z"}, {"mp3", "mp4", "avi", "3gp", "wav", "amr"}};
        for (int i = 1; i < table.length; i++) {
            if (Arrays.asList(table[i]).contains(ext)) {
                return i;
            }
        }
        return 0;
    }

    static class Docs {
        final OaServer server;
        final Map<String, Long> tokens = new HashMap<>();
        final Map<Long, byte[]> contents = new HashMap<>();
        final Map<String, Long> viewTickets = new HashMap<>();
        final Set<String> grants = new HashSet<>();

        Docs(OaServer server) {
            this.server = server;
            for (String key : new String[]{"docResources", "docLocations", "docFavorites", "docShares"}) {
                if (!server.db.has(key)) {
                    server.db.add(key, new JsonArray());
                }
            }
            if (!server.db.has("docNextId")) {
                server.db.addProperty("docNextId", 5000);
            }
            // seed files carry their text under "content"; it moves into the file store
            for (JsonElement e : server.db.getAsJsonArray("docResources")) {
                JsonObject res = e.getAsJsonObject();
                if (res.has("content")) {
                    byte[] bytes = res.remove("content").getAsString().getBytes(StandardCharsets.UTF_8);
                    contents.put(res.get("resId").getAsLong(), bytes);
                    res.addProperty("size", bytes.length);
                }
            }
        }

        long nextId() {
            long id = server.db.get("docNextId").getAsLong();
            server.db.addProperty("docNextId", id + 1);
            return id;
        }

        JsonArray all(String key) {
            return server.db.getAsJsonArray(key);
        }

        // ---- identity

        Object login(OaServer.Request r) throws OaServer.ApiError {
            JsonObject user = server.user(r.json().get("userId").getAsLong());
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("id").getAsLong());
            JsonObject docUser = new JsonObject();
            docUser.addProperty("yjtResDocToken", token);
            docUser.addProperty("storeType", 0);
            docUser.addProperty("serverUrl", server.baseUrl());
            return docUser;
        }

        /** The user the token header names. */
        long me(OaServer.Request r) throws OaServer.ApiError {
            List<String> values = r.headers.get("yjtResDocToken");
            Long id = values == null || values.isEmpty() ? null : tokens.get(values.get(0));
            if (id == null) {
                throw new OaServer.ApiError(2002, "文档令牌已失效，请重新登录");
            }
            return id;
        }

        /** The company in the path, which must be the token user's own. */
        long cust(OaServer.Request r) throws OaServer.ApiError {
            JsonObject user = server.user(me(r));
            if (!user.get("custId").getAsString().equals(r.group(1))) {
                throw new OaServer.ApiError(403, "无权访问该企业的文档");
            }
            return Long.parseLong(r.group(1));
        }

        /** A group of the contacts data (seed key "groups"), whose members alone see its space. */
        long group(OaServer.Request r, long groupId) throws OaServer.ApiError {
            long uid = me(r);
            if (server.db.has("groups")) {
                for (JsonElement e : server.db.getAsJsonArray("groups")) {
                    JsonObject group = e.getAsJsonObject();
                    if (lng(group, "id") == groupId) {
                        for (JsonElement m : group.getAsJsonArray("members")) {
                            if (lng(m.getAsJsonObject(), "userId") == uid) {
                                return groupId;
                            }
                        }
                        throw new OaServer.ApiError(403, "你不是该群组的成员");
                    }
                }
            }
            return groupId;
        }

        /** A user or a contact of the directory (seed keys "users" and "contacts"). */
        long person(long id) throws OaServer.ApiError {
            for (String key : new String[]{"users", "contacts"}) {
                if (server.db.has(key)) {
                    for (JsonElement e : server.db.getAsJsonArray(key)) {
                        if (lng(e.getAsJsonObject(), "id") == id) {
                            return id;
                        }
                    }
                }
            }
            throw new OaServer.ApiError(404, "用户不存在");
        }

        boolean isAdmin(long uid) throws OaServer.ApiError {
            JsonObject user = server.user(uid);
            return user.has("externalFlag") && user.get("externalFlag").getAsInt() == 2;
        }

        // ---- resources

        JsonObject res(long resId) throws OaServer.ApiError {
            for (JsonElement e : all("docResources")) {
                if (e.getAsJsonObject().get("resId").getAsLong() == resId) {
                    return e.getAsJsonObject();
                }
            }
            throw new OaServer.ApiError(404, "文件不存在");
        }

        static long lng(JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        }

        static String str(JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        }

        boolean visible(JsonObject res, long uid) throws OaServer.ApiError {
            int loc = (int) lng(res, "locationType");
            if (loc == 0) {
                return false;
            }
            if (loc == 4) {
                return lng(res, "targetId") == uid;
            }
            String scopes = str(res, "scopes");
            return scopes == null || "-1".equals(scopes) || lng(res, "uploaderId") == uid || isAdmin(uid)
                    || Arrays.asList(scopes.split(",")).contains(String.valueOf(uid));
        }

        /** Visible, or shared with the user (itself or a folder above it). */
        boolean readable(JsonObject res, long uid) throws OaServer.ApiError {
            if (visible(res, uid)) {
                return true;
            }
            for (JsonObject at = res; at != null; at = lng(at, "parentId") == 0 ? null : res(lng(at, "parentId"))) {
                for (JsonElement e : all("docShares")) {
                    JsonObject share = e.getAsJsonObject();
                    if (lng(share, "receiverId") == uid && lng(share, "resId") == lng(at, "resId")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The uploader, an administrator, or the owner of a personal space may change a resource. */
        void mayManage(JsonObject res, long uid) throws OaServer.ApiError {
            if (lng(res, "uploaderId") != uid && !isAdmin(uid)
                    && !(lng(res, "locationType") == 4 && lng(res, "targetId") == uid)) {
                throw new OaServer.ApiError(403, "你没有权限管理这个文件");
            }
        }

        List<JsonObject> children(long parentId, int loc, long target, long uid, boolean foldersOnly) throws OaServer.ApiError {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : all("docResources")) {
                JsonObject res = e.getAsJsonObject();
                if (lng(res, "parentId") == parentId && lng(res, "locationType") == loc && lng(res, "targetId") == target
                        && visible(res, uid) && (!foldersOnly || lng(res, "resType") == FOLDER)) {
                    list.add(res);
                }
            }
            // folders first, then by name
            list.sort((a, b) -> lng(a, "resType") != lng(b, "resType")
                    ? Long.compare(lng(a, "resType"), lng(b, "resType"))
                    : str(a, "resName").compareTo(str(b, "resName")));
            return list;
        }

        List<JsonObject> childrenOf(JsonObject folder, long uid) throws OaServer.ApiError {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : all("docResources")) {
                JsonObject res = e.getAsJsonObject();
                if (lng(res, "parentId") == lng(folder, "resId") && lng(res, "locationType") != 0) {
                    list.add(res);
                }
            }
            list.sort((a, b) -> str(a, "resName").compareTo(str(b, "resName")));
            return list;
        }

        JsonObject out(JsonObject res) {
            JsonObject o = res.deepCopy();
            boolean sub = false;
            for (JsonElement e : all("docResources")) {
                sub |= lng(e.getAsJsonObject(), "parentId") == lng(res, "resId") && lng(e.getAsJsonObject(), "locationType") != 0;
            }
            o.addProperty("hasSubdirectory", sub ? 1 : 0);
            o.addProperty("scope", str(res, "scopes") == null || "-1".equals(str(res, "scopes")) ? 3 : 1);
            return o;
        }

        JsonObject page(OaServer.Request r, List<JsonObject> items) {
            int from = Math.max(0, r.intQuery("from", 0));
            int max = r.intQuery("max", 15);
            JsonArray content = new JsonArray();
            for (int i = from; i < items.size() && i < from + max; i++) {
                content.add(items.get(i));
            }
            JsonObject slice = new JsonObject();
            slice.add("content", content);
            slice.addProperty("totalElements", items.size());
            return slice;
        }

        List<JsonObject> outAll(List<JsonObject> list) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject res : list) {
                result.add(out(res));
            }
            return result;
        }

        Object list(OaServer.Request r, int loc, long target, long parentId, boolean foldersOnly) throws OaServer.ApiError {
            cust(r);
            return page(r, outAll(children(parentId, loc, target, me(r), foldersOnly)));
        }

        Object folder(OaServer.Request r, boolean foldersOnly) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            long folderId = Long.parseLong(r.group(2));
            if (folderId == 0) {
                int loc = r.intQuery("locationType", 0);
                long target = Long.parseLong(r.query.getOrDefault("targetId", "0"));
                if (loc == 4 && target != uid) {
                    throw new OaServer.ApiError(403, "无权访问他人的个人文档");
                }
                return list(r, loc, target, 0, foldersOnly);
            }
            JsonObject folder = res(folderId);
            if (!readable(folder, uid)) {
                throw new OaServer.ApiError(403, "无权访问该文件夹");
            }
            return list(r, (int) lng(folder, "locationType"), lng(folder, "targetId"), folderId, foldersOnly);
        }

        JsonObject newResource(long uid, String name, int resType, JsonObject place) {
            JsonObject res = new JsonObject();
            res.addProperty("resId", nextId());
            res.addProperty("resName", name);
            res.addProperty("resFormat", resType == FOLDER ? 0 : format(name));
            res.addProperty("resType", resType);
            res.addProperty("uploaderId", uid);
            res.addProperty("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            res.addProperty("size", 0);
            res.addProperty("isSecure", 0);
            res.add("password", JsonNull.INSTANCE);
            res.addProperty("scopes", "-1");
            res.addProperty("parentId", 0);
            res.addProperty("locationType", 0);
            res.addProperty("targetId", 0);
            if (place != null) {
                applyPlace(res, place);
            }
            all("docResources").add(res);
            return res;
        }

        /** Location, parent folder, scope and password from a new-folder or upload-info body. */
        void applyPlace(JsonObject res, JsonObject place) {
            res.addProperty("locationType", lng(place, "locationType"));
            res.addProperty("targetId", lng(place, "targetId"));
            res.addProperty("parentId", place.has("parentId") ? lng(place, "parentId") : lng(place, "tarFileDirId"));
            String scopes = str(place, "scopes");
            res.addProperty("scopes", scopes == null || scopes.isEmpty() ? "-1" : scopes);
            String password = str(place, "password");
            if (password != null && !password.isEmpty()) {
                res.addProperty("isSecure", 1);
                res.addProperty("password", md5(password));
            }
        }

        /** The target space of a new item: the user must be allowed to write there. */
        void checkPlace(long uid, JsonObject place) throws OaServer.ApiError {
            int loc = (int) lng(place, "locationType");
            if (loc != 1 && loc != 3 && loc != 4) {
                throw new OaServer.ApiError(400, "位置类型错误");
            }
            if (loc == 4 && lng(place, "targetId") != uid) {
                throw new OaServer.ApiError(403, "无权写入他人的个人文档");
            }
            long parent = place.has("parentId") ? lng(place, "parentId") : lng(place, "tarFileDirId");
            if (parent != 0) {
                JsonObject folder = res(parent);
                if (lng(folder, "resType") != FOLDER || lng(folder, "locationType") != loc
                        || lng(folder, "targetId") != lng(place, "targetId")) {
                    throw new OaServer.ApiError(400, "目标文件夹不在该位置");
                }
            }
        }

        Object newFolder(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            JsonObject body = r.json();
            String name = str(body, "resName");
            if (name == null || name.trim().isEmpty()) {
                throw new OaServer.ApiError(400, "文件夹名称不能为空");
            }
            checkPlace(uid, body);
            for (JsonObject sibling : children(lng(body, "parentId"), (int) lng(body, "locationType"), lng(body, "targetId"), uid, true)) {
                if (name.trim().equals(str(sibling, "resName"))) {
                    throw new OaServer.ApiError(1004, "同名文件夹已存在");
                }
            }
            return out(newResource(uid, name.trim(), FOLDER, body));
        }

        Object search(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            JsonObject body = r.json();
            String filter = str(body, "filter") == null ? "" : str(body, "filter").toLowerCase(Locale.ROOT);
            Set<Long> userIds = new HashSet<>();
            if (body.has("userIds") && body.get("userIds").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("userIds")) {
                    userIds.add(e.getAsLong());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            collect(lng(body, "folderId"), (int) lng(body, "locationType"), lng(body, "targetId"), uid, filter, userIds, found);
            return page(r, outAll(found));
        }

        void collect(long parent, int loc, long target, long uid, String filter, Set<Long> userIds, List<JsonObject> found) throws OaServer.ApiError {
            for (JsonObject res : children(parent, loc, target, uid, false)) {
                if ((!filter.isEmpty() && str(res, "resName").toLowerCase(Locale.ROOT).contains(filter))
                        || userIds.contains(lng(res, "uploaderId"))) {
                    found.add(res);
                }
                if (lng(res, "resType") == FOLDER) {
                    collect(lng(res, "resId"), loc, target, uid, filter, userIds, found);
                }
            }
        }

        void deleteTree(JsonObject res) throws OaServer.ApiError {
            for (JsonObject child : childrenOf(res, 0)) {
                deleteTree(child);
            }
            long id = lng(res, "resId");
            all("docResources").remove(res);
            contents.remove(id);
            for (String key : new String[]{"docFavorites", "docShares"}) {
                JsonArray links = all(key);
                for (int i = links.size() - 1; i >= 0; i--) {
                    if (lng(links.get(i).getAsJsonObject(), "resId") == id) {
                        links.remove(i);
                    }
                }
            }
        }

        long[] ids(OaServer.Request r) {
            JsonArray array = r.body().getAsJsonArray();
            long[] ids = new long[array.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.get(i).getAsLong();
            }
            return ids;
        }

        Object deleteBatch(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            long[] ids = ids(r);
            if (ids.length == 0) {
                throw new OaServer.ApiError(400, "请选择要删除的文件");
            }
            for (long id : ids) {
                mayManage(res(id), uid);
            }
            for (long id : ids) {
                deleteTree(res(id));
            }
            return "ok";
        }

        Object paste(OaServer.Request r, boolean move) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            JsonObject body = r.json();
            checkPlace(uid, body);
            long target = lng(body, "tarFileDirId");
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("resIds")) {
                JsonObject res = res(e.getAsLong());
                if (!readable(res, uid)) {
                    throw new OaServer.ApiError(403, "无权访问该文件");
                }
                // a folder can't go into itself or below itself
                for (long at = target; at != 0; at = lng(res(at), "parentId")) {
                    if (at == lng(res, "resId")) {
                        throw new OaServer.ApiError(400, "不能移动或复制到自身的子文件夹");
                    }
                }
                if (move) {
                    mayManage(res, uid);
                    moveTree(res, (int) lng(body, "locationType"), lng(body, "targetId"));
                    res.addProperty("parentId", target);
                    done.add(res);
                } else {
                    done.add(copyTree(res, uid, target, (int) lng(body, "locationType"), lng(body, "targetId")));
                }
            }
            JsonObject slice = new JsonObject();
            JsonArray content = new JsonArray();
            for (JsonObject res : done) {
                content.add(out(res));
            }
            slice.add("content", content);
            return slice;
        }

        void moveTree(JsonObject res, int loc, long target) throws OaServer.ApiError {
            for (JsonObject child : childrenOf(res, 0)) {
                moveTree(child, loc, target);
            }
            res.addProperty("locationType", loc);
            res.addProperty("targetId", target);
        }

        JsonObject copyTree(JsonObject res, long uid, long parent, int loc, long target) throws OaServer.ApiError {
            JsonObject copy = res.deepCopy();
            long id = nextId();
            copy.addProperty("resId", id);
            copy.addProperty("parentId", parent);
            copy.addProperty("locationType", loc);
            copy.addProperty("targetId", target);
            copy.addProperty("uploaderId", uid);
            all("docResources").add(copy);
            if (contents.containsKey(lng(res, "resId"))) {
                contents.put(id, contents.get(lng(res, "resId")).clone());
            }
            for (JsonObject child : childrenOf(res, 0)) {
                copyTree(child, uid, id, loc, target);
            }
            return copy;
        }

        Object upload(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            String type = r.headers.get("Content-Type").get(0);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            byte[] raw = r.raw;
            int start = indexOf(raw, (boundary + "\r\n").getBytes(StandardCharsets.UTF_8), 0);
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int end = indexOf(raw, ("\r\n" + boundary).getBytes(StandardCharsets.UTF_8), headerEnd);
            if (start < 0 || headerEnd < 0 || end < 0) {
                throw new OaServer.ApiError(400, "上传内容不完整");
            }
            String header = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            if (!header.contains("name=\"file\"")) {
                throw new OaServer.ApiError(400, "缺少文件");
            }
            int nameAt = header.indexOf("filename=\"") + 10;
            String name = header.substring(nameAt, header.indexOf('"', nameAt));
            byte[] data = Arrays.copyOfRange(raw, headerEnd + 4, end);
            JsonObject res = newResource(uid, name, FILE, null);
            res.addProperty("size", data.length);
            contents.put(lng(res, "resId"), data);
            JsonObject resp = new JsonObject();
            resp.addProperty("resId", lng(res, "resId"));
            resp.addProperty("format", lng(res, "resFormat"));
            resp.addProperty("uploaderId", uid);
            return resp;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            if (from < 0) {
                return -1;
            }
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The second step of an upload: the stored file gets its place, scope and password. */
        Object place(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            cust(r);
            JsonObject body = r.json();
            JsonObject res = res(lng(body, "resId"));
            if (lng(res, "uploaderId") != uid || lng(res, "locationType") != 0) {
                throw new OaServer.ApiError(403, "文件信息已提交或不属于你");
            }
            checkPlace(uid, body);
            applyPlace(res, body);
            if (lng(body, "isSecure") == 0) {
                res.addProperty("isSecure", 0);
                res.add("password", JsonNull.INSTANCE);
            }
            return "ok";
        }

        // ---- capacity

        JsonObject location(int loc, long target) {
            for (JsonElement e : all("docLocations")) {
                JsonObject l = e.getAsJsonObject();
                if (lng(l, "locationType") == loc && lng(l, "targetId") == target) {
                    return l;
                }
            }
            JsonObject l = new JsonObject();
            l.addProperty("locationType", loc);
            l.addProperty("targetId", target);
            l.addProperty("isSecure", 0);
            l.add("password", JsonNull.INSTANCE);
            l.addProperty("totalSpace", loc == 4 ? 1L << 30 : 10L << 30);
            all("docLocations").add(l);
            return l;
        }

        JsonObject capacityOf(JsonObject l) {
            long used = 0;
            for (JsonElement e : all("docResources")) {
                JsonObject res = e.getAsJsonObject();
                if (lng(res, "locationType") == lng(l, "locationType") && lng(res, "targetId") == lng(l, "targetId")) {
                    used += lng(res, "size");
                }
            }
            JsonObject c = l.deepCopy();
            c.addProperty("usedSpace", used);
            return c;
        }

        /** The space the query or body names, checked against the user. */
        JsonObject space(OaServer.Request r, int loc, long target, boolean write) throws OaServer.ApiError {
            long uid = me(r);
            long cust = cust(r);
            if (loc == 1 && target != cust || loc == 4 && target != uid || loc != 1 && loc != 4) {
                throw new OaServer.ApiError(403, "无权访问该空间");
            }
            if (write && loc == 1 && !isAdmin(uid)) {
                throw new OaServer.ApiError(403, "只有管理员可以设置企业空间密码");
            }
            return location(loc, target);
        }

        Object capacity(OaServer.Request r) throws OaServer.ApiError {
            return capacityOf(space(r, r.intQuery("locationType", 0), Long.parseLong(r.query.getOrDefault("targetId", "0")), false));
        }

        Object setLocationPassword(OaServer.Request r, boolean checkOld) throws OaServer.ApiError {
            JsonObject body = r.json();
            JsonObject l = space(r, (int) lng(body, "locationType"), lng(body, "targetId"), true);
            checkNewPassword(body);
            if (checkOld && lng(l, "isSecure") == 1
                    && (str(body, "oldPassword") == null || !md5(str(body, "oldPassword")).equals(str(l, "password")))) {
                throw new OaServer.ApiError(1003, "原密码错误");
            }
            l.addProperty("isSecure", 1);
            l.addProperty("password", md5(str(body, "password")));
            return capacityOf(l);
        }

        static void checkNewPassword(JsonObject body) throws OaServer.ApiError {
            String password = str(body, "password");
            if (password == null || !password.matches("\\d{6}")) {
                throw new OaServer.ApiError(400, "密码须为6位数字");
            }
        }

        Object removeLocationPassword(OaServer.Request r) throws OaServer.ApiError {
            JsonObject body = r.json();
            JsonObject l = space(r, (int) lng(body, "locationType"), lng(body, "targetId"), true);
            l.addProperty("isSecure", 0);
            l.add("password", JsonNull.INSTANCE);
            JsonObject result = new JsonObject();
            result.addProperty("hasShared", 0);
            return result;
        }

        // ---- one resource

        Object setPassword(OaServer.Request r, boolean checkOld) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            mayManage(res, uid);
            JsonObject body = r.json();
            checkNewPassword(body);
            if (checkOld && lng(res, "isSecure") == 1
                    && (str(body, "oldPassword") == null || !md5(str(body, "oldPassword")).equals(str(res, "password")))) {
                throw new OaServer.ApiError(1003, "原密码错误");
            }
            res.addProperty("isSecure", 1);
            res.addProperty("password", md5(str(body, "password")));
            return checkOld ? "ok" : capacityOf(location((int) lng(res, "locationType"), lng(res, "targetId")));
        }

        Object removePassword(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            mayManage(res, uid);
            res.addProperty("isSecure", 0);
            res.add("password", JsonNull.INSTANCE);
            JsonObject result = new JsonObject();
            result.addProperty("hasShared", 0);
            return result;
        }

        /** Changes a resource's visibility scope and/or its name. */
        Object update(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            mayManage(res, uid);
            JsonObject body = r.json();
            String scopes = str(body, "scopes");
            String name = str(body, "resName");
            if (scopes == null && name == null || scopes != null && !scopes.matches("-1|\\d+(,\\d+)*")) {
                throw new OaServer.ApiError(400, "公开范围格式错误");
            }
            if (name != null && name.trim().isEmpty()) {
                throw new OaServer.ApiError(400, "文件名不能为空");
            }
            if (scopes != null) {
                res.addProperty("scopes", scopes);
            }
            if (name != null) {
                res.addProperty("resName", name.trim());
                res.addProperty("resFormat", lng(res, "resType") == FOLDER ? 0 : format(name.trim()));
            }
            return "ok";
        }

        void checkSecret(JsonObject res, String password) throws OaServer.ApiError {
            if (lng(res, "isSecure") == 1 && (password == null || !md5(password).equals(str(res, "password")))) {
                throw new OaServer.ApiError(1003, "文件密码错误");
            }
        }

        Object onlineView(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            if (!readable(res, uid)) {
                throw new OaServer.ApiError(403, "无权查看该文件");
            }
            checkSecret(res, str(r.json(), "password"));
            int format = (int) lng(res, "resFormat");
            if (lng(res, "resType") == FOLDER || format == 0 || format == 7 || format == 8) {
                throw new OaServer.ApiError(1005, "该文件暂不支持在线预览");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            viewTickets.put(ticket, lng(res, "resId"));
            JsonObject url = new JsonObject();
            url.addProperty("htmlContent", server.baseUrl() + "api/resource/view/" + ticket);
            return url;
        }

        /** The preview page (or the image itself) that an onlineView ticket opens. */
        Object view(OaServer.Request r) throws OaServer.ApiError {
            Long resId = viewTickets.get(r.group(1));
            if (resId == null) {
                return new OaServer.Raw(404, "text/plain", "no such preview".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject res = res(resId);
            byte[] data = contents.getOrDefault(resId, new byte[0]);
            if (lng(res, "resFormat") == 5) {
                String name = str(res, "resName").toLowerCase(Locale.ROOT);
                return new OaServer.Raw(200, "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), data);
            }
            String text = new String(data, StandardCharsets.UTF_8).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + str(res, "resName") + "</title></head><body><pre>"
                    + text + "</pre></body></html>";
            return new OaServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        // ---- favourites and shares (links from a user to a resource; a folder reached through a
        // link hands out derived links for its children, marked with "via")

        JsonObject link(String key, String idKey, long id, String ownerKey, long uid) throws OaServer.ApiError {
            for (JsonElement e : all(key)) {
                JsonObject l = e.getAsJsonObject();
                if (lng(l, idKey) == id && lng(l, ownerKey) == uid) {
                    return l;
                }
            }
            throw new OaServer.ApiError(404, "记录不存在");
        }

        JsonObject derived(String key, String idKey, String ownerKey, JsonObject parent, long resId) {
            for (JsonElement e : all(key)) {
                JsonObject l = e.getAsJsonObject();
                if (lng(l, "via") == lng(parent, idKey) && lng(l, "resId") == resId) {
                    return l;
                }
            }
            JsonObject l = parent.deepCopy();
            l.addProperty(idKey, nextId());
            l.addProperty("resId", resId);
            l.addProperty("via", lng(parent, idKey));
            all(key).add(l);
            return l;
        }

        List<JsonObject> linked(String key, String idKey, String ownerKey, long uid) throws OaServer.ApiError {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : all(key)) {
                JsonObject l = e.getAsJsonObject();
                if (lng(l, ownerKey) == uid && lng(l, "via") == 0) {
                    JsonObject o = out(res(lng(l, "resId")));
                    o.addProperty(idKey, lng(l, idKey));
                    list.add(o);
                }
            }
            Collections.reverse(list);
            return list;
        }

        Object linkFolder(OaServer.Request r, String key, String idKey, String ownerKey) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject l = link(key, idKey, Long.parseLong(r.group(1)), ownerKey, uid);
            JsonObject folder = res(lng(l, "resId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject child : childrenOf(folder, uid)) {
                JsonObject o = out(child);
                o.addProperty(idKey, lng(derived(key, idKey, ownerKey, l, lng(child, "resId")), idKey));
                list.add(o);
            }
            return page(r, list);
        }

        Object favorite(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            if (!readable(res, uid)) {
                throw new OaServer.ApiError(403, "无权收藏该文件");
            }
            JsonObject result = new JsonObject();
            for (JsonElement e : all("docFavorites")) {
                JsonObject f = e.getAsJsonObject();
                if (lng(f, "userId") == uid && lng(f, "resId") == lng(res, "resId") && lng(f, "via") == 0) {
                    result.addProperty("isFavorited", 1);
                    return result;
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("favoriteId", nextId());
            f.addProperty("userId", uid);
            f.addProperty("resId", lng(res, "resId"));
            f.addProperty("via", 0);
            all("docFavorites").add(f);
            result.addProperty("isFavorited", 0);
            return result;
        }

        Object favorites(OaServer.Request r) throws OaServer.ApiError {
            return page(r, linked("docFavorites", "favoriteId", "userId", me(r)));
        }

        Object favoriteFolder(OaServer.Request r) throws OaServer.ApiError {
            return linkFolder(r, "docFavorites", "favoriteId", "userId");
        }

        Object removeLinks(OaServer.Request r, String key, String idKey, String ownerKey) throws OaServer.ApiError {
            long uid = me(r);
            long[] ids = ids(r);
            if (ids.length == 0) {
                throw new OaServer.ApiError(400, "请选择要删除的记录");
            }
            for (long id : ids) {
                link(key, idKey, id, ownerKey, uid);
            }
            Set<Long> gone = new HashSet<>();
            for (long id : ids) {
                gone.add(id);
            }
            // derived links below a removed one go with it
            JsonArray links = all(key);
            for (boolean changed = true; changed; ) {
                changed = false;
                for (int i = links.size() - 1; i >= 0; i--) {
                    JsonObject l = links.get(i).getAsJsonObject();
                    if (gone.contains(lng(l, idKey)) || gone.contains(lng(l, "via"))) {
                        gone.add(lng(l, idKey));
                        links.remove(i);
                        changed = true;
                    }
                }
            }
            return "ok";
        }

        Object share(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject body = r.json();
            JsonObject res = res(lng(body, "resId"));
            if (!readable(res, uid)) {
                throw new OaServer.ApiError(403, "无权分享该文件");
            }
            JsonArray receivers = body.has("receiverIds") && body.get("receiverIds").isJsonArray()
                    ? body.getAsJsonArray("receiverIds") : new JsonArray();
            if (receivers.size() == 0) {
                throw new OaServer.ApiError(400, "请选择分享对象");
            }
            for (JsonElement e : receivers) {
                long receiver = person(e.getAsLong());
                boolean exists = false;
                for (JsonElement s : all("docShares")) {
                    JsonObject share = s.getAsJsonObject();
                    exists |= lng(share, "receiverId") == receiver && lng(share, "resId") == lng(res, "resId") && lng(share, "via") == 0;
                }
                if (!exists) {
                    JsonObject share = new JsonObject();
                    share.addProperty("shareId", nextId());
                    share.addProperty("senderId", uid);
                    share.addProperty("receiverId", receiver);
                    share.addProperty("resId", lng(res, "resId"));
                    share.addProperty("via", 0);
                    all("docShares").add(share);
                }
            }
            return "ok";
        }

        Object shares(OaServer.Request r) throws OaServer.ApiError {
            return page(r, linked("docShares", "shareId", "receiverId", me(r)));
        }

        Object shareFolder(OaServer.Request r) throws OaServer.ApiError {
            return linkFolder(r, "docShares", "shareId", "receiverId");
        }

        // ---- downloads

        Object allowDownload(OaServer.Request r) throws OaServer.ApiError {
            long uid = me(r);
            JsonObject res = res(Long.parseLong(r.group(1)));
            if (!readable(res, uid)) {
                throw new OaServer.ApiError(403, "无权下载该文件");
            }
            JsonElement body = r.body();
            checkSecret(res, body.isJsonObject() ? str(body.getAsJsonObject(), "password") : null);
            grants.add(uid + ":" + lng(res, "resId"));
            return "ok";
        }

        Object download(OaServer.Request r, String via) {
            try {
                long uid = me(r);
                long id = Long.parseLong(r.group(1));
                JsonObject res;
                if ("share".equals(via)) {
                    res = res(lng(link("docShares", "shareId", id, "receiverId", uid), "resId"));
                } else if ("favorite".equals(via)) {
                    res = res(lng(link("docFavorites", "favoriteId", id, "userId", uid), "resId"));
                } else {
                    res = res(id);
                    if (!readable(res, uid)) {
                        throw new OaServer.ApiError(403, "无权下载该文件");
                    }
                }
                if (lng(res, "isSecure") == 1 && !grants.contains(uid + ":" + lng(res, "resId"))) {
                    throw new OaServer.ApiError(403, "请先输入文件密码");
                }
                if (lng(res, "resType") == FOLDER) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ZipOutputStream zip = new ZipOutputStream(bytes);
                    zip(zip, res, "");
                    zip.close();
                    return new OaServer.Raw(200, "application/zip", bytes.toByteArray());
                }
                return new OaServer.Raw(200, "application/octet-stream", contents.getOrDefault(lng(res, "resId"), new byte[0]));
            } catch (OaServer.ApiError e) {
                return new OaServer.Raw(e.code == 404 ? 404 : 403, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                return new OaServer.Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }

        /** A folder as a zip whose entries all start with the folder's own name. */
        void zip(ZipOutputStream zip, JsonObject res, String prefix) throws Exception {
            String path = prefix + str(res, "resName");
            if (lng(res, "resType") == FOLDER) {
                zip.putNextEntry(new ZipEntry(path + "/"));
                zip.closeEntry();
                for (JsonObject child : childrenOf(res, 0)) {
                    zip(zip, child, path + "/");
                }
            } else {
                zip.putNextEntry(new ZipEntry(path));
                zip.write(contents.getOrDefault(lng(res, "resId"), new byte[0]));
                zip.closeEntry();
            }
        }
    }
}
