/*
 * OA server stand-in: login, session and personal-info paths.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class UserRoutes {

    static void register(final OaServer server) {
        // phone + password -> the enterprises this phone belongs to
        server.route("POST", "clientlogin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject login = request.json();
                JsonArray enterprises = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (matches(user, login)) {
                        JsonObject item = new JsonObject();
                        item.add("userId", user.get("id"));
                        item.add("custName", user.get("custName"));
                        item.add("custVCode", user.get("custVCode"));
                        enterprises.add(item);
                    }
                }
                if (enterprises.size() == 0) {
                    throw new OaServer.ApiError(1001, "手机号或密码错误");
                }
                return enterprises;
            }
        });
        // the chosen enterprise's user, checked again against the credentials
        server.route("POST", "reallogin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject login = request.json();
                JsonObject user = server.user(login.get("userId").getAsLong());
                if (!matches(user, login)) {
                    throw new OaServer.ApiError(1001, "手机号或密码错误");
                }
                user.addProperty("yjtToken", UUID.randomUUID().toString());
                return publicInfo(user);
            }
        });
        server.route("PUT", "personalInfo", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject changes = request.json();
                JsonObject user = server.user(changes.get("id").getAsLong());
                for (String field : new String[]{"name", "email", "avatar", "sex", "tel", "position"}) {
                    if (changes.has(field)) {
                        user.add(field, changes.get(field));
                    }
                }
                return publicInfo(user);
            }
        });
        server.route("POST", "userlogout", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                String phone = request.json().get("phone").getAsString();
                for (JsonElement e : server.db.getAsJsonArray("users")) {
                    if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                        e.getAsJsonObject().remove("yjtToken");
                    }
                }
                return "ok";
            }
        });
    }

    static boolean matches(JsonObject user, JsonObject login) {
        return user.get("phone").getAsString().equals(login.get("phone").getAsString())
                && user.get("password").getAsString().equals(login.get("password").getAsString());
    }

    /** The user without the password. */
    static JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }
}
