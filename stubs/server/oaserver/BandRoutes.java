/*
 * OA server stand-in: the band area's paths.
 * - app/blueUser/{deviceQuery,deviceBind,devicePerso,deviceApduResult}: the TSM proxy that binds a band
 *   to the user's number and personalises / restores / checks its secure element with C-APDU batches;
 *   answers in the TSM's own JSON (no envelope). Bands and their states live in db "bandDevices".
 * - lock/lists, lock/operate, lock/operate/update: the signed-in user's door locks, the whitelist and
 *   open commands for a lock, and the lock's reports.
 * - consumes: the signed-in user's card trades between beginDate and endDate, newest first, paged.
 * - bestpay/records: BestPay deductions and refunds of a phone number, newest first, paged.
 * - transceiver_system/gprsservlet: the Sharkey SDK vendor's licence server, which refuses.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class BandRoutes {

    static final String ISD_AID = "A000000003000000";
    static final String APP_AID = "D1560000401000300000000200000000";

    /** Personalisation sessions by device serial: the batches still to send. */
    private static final Map<String, Session> SESSIONS = new HashMap<String, Session>();

    static class Session {
        int serviceType;
        int apduIndex;
        List<List<String>> batches = new ArrayList<List<String>>();
        String msisdn;
    }

    static void register(final OaServer server) {
        SESSIONS.clear();
        // seeded trades are dated relative to today
        if (server.db.has("cardTrades")) {
            for (JsonElement e : server.db.getAsJsonArray("cardTrades")) {
                JsonObject trade = e.getAsJsonObject();
                if (!trade.has("transTime")) {
                    java.util.Calendar day = java.util.Calendar.getInstance();
                    day.add(java.util.Calendar.DAY_OF_MONTH, -trade.get("daysAgo").getAsInt());
                    trade.addProperty("transTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())
                            + " " + trade.get("time").getAsString());
                }
            }
        }
        server.route("POST", "app/blueUser/deviceQuery", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonObject req = request.json();
                JsonObject device = device(server, req);
                String msisdn = req.get("msisdn").getAsString();
                JsonObject resp = header(req, "00000000", "ok");
                resp.addProperty("userBindDevice", boundMac(server, msisdn));
                resp.addProperty("deviceBindStatus", device.get("deviceState").getAsString());
                resp.addProperty("deviceBindUser", device.get("persoUser").getAsString());
                return server.rawJson(resp);
            }
        });
        server.route("POST", "app/blueUser/deviceBind", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonObject req = request.json();
                JsonObject device = device(server, req);
                String msisdn = req.get("msisdn").getAsString();
                int type = req.get("serviceType").getAsInt();
                String perso = device.get("persoUser").getAsString();
                JsonObject resp;
                if (type == 1 && !"0".equals(perso) && !msisdn.equals(perso)) {
                    resp = header(req, "00000012", "band personalised for another number");
                } else if (type == 2 && !msisdn.equals(perso)) {
                    resp = header(req, "00000013", "band not personalised for this number");
                } else if (type == 1 && !"0".equals(boundMac(server, msisdn))
                        && !boundMac(server, msisdn).equals(device.get("mac").getAsString())) {
                    // the number's card is on another band the server can no longer reach
                    resp = header(req, "00000011", "card of this number is on another band");
                } else {
                    resp = header(req, "00000000", "ok");
                }
                resp.addProperty("serviceType", type);
                return server.rawJson(resp);
            }
        });
        server.route("POST", "app/blueUser/devicePerso", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonObject req = request.json();
                JsonObject device = device(server, req);
                Session session = new Session();
                session.serviceType = req.get("serviceType").getAsInt();
                session.msisdn = req.get("msisdn").getAsString();
                if (session.serviceType == 1) {
                    session.batches.add(list("00A40400" + lc(ISD_AID) + ISD_AID));
                    String install = lv("A0000000030001") + lv("A000000003000101") + lv(APP_AID) + lv("00") + lv("C900") + lv("");
                    session.batches.add(list("80E60C00" + lc(install) + install));
                    session.batches.add(list("00A40400" + lc(APP_AID) + APP_AID,
                            "00D6950A08" + cardNumber(session.msisdn)));
                } else if (session.serviceType == 2) {
                    session.batches.add(list("00A40400" + lc(ISD_AID) + ISD_AID));
                    String tag = "4F" + lc(APP_AID) + APP_AID;
                    session.batches.add(list("80E40000" + lc(tag) + tag));
                } else if (session.serviceType == 3) {
                    session.batches.add(list("00A40400" + lc(APP_AID) + APP_AID));
                } else {
                    return server.rawJson(header(req, "00000009", "unknown service type"));
                }
                SESSIONS.put(device.get("asn").getAsString(), session);
                return server.rawJson(nextBatch(req, session));
            }
        });
        server.route("POST", "app/blueUser/deviceApduResult", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonObject req = request.json();
                JsonObject device = device(server, req);
                String asn = device.get("asn").getAsString();
                Session session = SESSIONS.get(asn);
                if (session == null) {
                    return server.rawJson(header(req, "00000009", "no personalisation under way"));
                }
                String rapdu = req.has("rapdu") ? req.get("rapdu").getAsString().toUpperCase(Locale.US) : "";
                boolean ok = req.get("result").getAsInt() == 0 && rapdu.endsWith("9000");
                if (session.serviceType == 3) {
                    // the band's answer to selecting the applet says whether it is personalised
                    SESSIONS.remove(asn);
                    if (!ok) {
                        device.addProperty("persoUser", "0");
                        unbind(server, device);
                    }
                    device.addProperty("deviceState", "0");
                    return server.rawJson(done(req, session));
                }
                if (!ok && !(session.serviceType == 2 && rapdu.endsWith("6A88"))) {
                    SESSIONS.remove(asn);
                    return server.rawJson(header(req, "00000009", "band answered " + rapdu));
                }
                if (!session.batches.isEmpty()) {
                    return server.rawJson(nextBatch(req, session));
                }
                SESSIONS.remove(asn);
                if (session.serviceType == 1) {
                    unbindNumber(server, session.msisdn);
                    device.addProperty("persoUser", session.msisdn);
                    device.addProperty("bindUser", session.msisdn);
                    device.addProperty("cardNumber", cardNumber(session.msisdn));
                } else {
                    device.addProperty("persoUser", "0");
                    unbind(server, device);
                    device.remove("cardNumber");
                }
                device.addProperty("deviceState", "0");
                return server.rawJson(done(req, session));
            }
        });

        server.route("GET", "lock/lists", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                long userId = server.sessionUser().get("id").getAsLong();
                JsonArray mine = new JsonArray();
                for (JsonElement e : server.db.getAsJsonArray("locks")) {
                    if (e.getAsJsonObject().get("rightuserid").getAsLong() == userId) {
                        mine.add(e);
                    }
                }
                return mine;
            }
        });
        server.route("POST", "lock/operate", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject op = request.json();
                JsonObject user = server.sessionUser();
                JsonObject lock = lock(server, op.get("devId").getAsInt(), user);
                String head = op.has("commandHead") ? op.get("commandHead").getAsString() : "";
                String devmac = lock.get("devmac").getAsString();
                String command;
                if ("01".equals(head)) {
                    // whitelist: the user's number, 12 digits as 6 BCD bytes
                    String phone = user.get("phone").getAsString();
                    command = withChecksum("A1" + devmac + String.format("%12s", phone).replace(' ', '0'));
                } else if ("03".equals(head)) {
                    String opCode = op.has("opCode") ? op.get("opCode").getAsString() : "";
                    if (!"01".equals(opCode) && !"02".equals(opCode)) {
                        throw new OaServer.ApiError(2, "未知的门锁操作");
                    }
                    command = withChecksum("A3" + devmac + opCode);
                } else {
                    throw new OaServer.ApiError(2, "未知的门锁指令");
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("command", command);
                return payload;
            }
        });
        server.route("POST", "lock/operate/update", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject report = request.json();
                JsonObject lock = lock(server, report.get("devId").getAsInt(), server.sessionUser());
                String frame = report.has("result") ? report.get("result").getAsString().toUpperCase(Locale.US) : "";
                // B3 | lock id (8 bytes) | result | door | lock | checksum
                if (frame.length() != 26 || !frame.startsWith("B3")
                        || !frame.substring(2, 18).equals(lock.get("devmac").getAsString())
                        || !withChecksum(frame.substring(0, 24)).equals(frame)) {
                    throw new OaServer.ApiError(3, "门锁报文无效");
                }
                lock.addProperty("doorstatus", frame.substring(20, 22));
                lock.addProperty("lockstatus", frame.substring(22, 24));
                lock.addProperty("statusdatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                JsonObject log = new JsonObject();
                log.addProperty("devid", lock.get("devid").getAsInt());
                log.addProperty("frame", frame);
                log.addProperty("opened", "00".equals(frame.substring(18, 20)));
                if (!server.db.has("lockLogs")) {
                    server.db.add("lockLogs", new JsonArray());
                }
                server.db.getAsJsonArray("lockLogs").add(log);
                JsonObject payload = new JsonObject();
                payload.addProperty("command", "");
                return payload;
            }
        });

        // the signed-in user's card trades in a date window, newest first, paged
        server.route("GET", "consumes", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                long userId = server.sessionUser().get("id").getAsLong();
                String begin = request.query.get("beginDate");
                String end = request.query.get("endDate");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.db.getAsJsonArray("cardTrades")) {
                    JsonObject trade = e.getAsJsonObject();
                    String day = trade.get("transTime").getAsString().substring(0, 10);
                    if (trade.get("userId").getAsLong() == userId
                            && (begin == null || day.compareTo(begin) >= 0)
                            && (end == null || day.compareTo(end) <= 0)) {
                        found.add(trade);
                    }
                }
                return page(found, "transTime", request);
            }
        });
        // Sharkey band SDK's vendor server (app authentication and device services): a licence
        // server, so every request is refused, with a reply the SDK can read (head and MAC).
        server.route("POST", "transceiver_system/gprsservlet", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String xml = new String(request.raw, "UTF-8");
                java.util.regex.Matcher cmd = java.util.regex.Pattern.compile("<CmdType>(\\w*)</CmdType>").matcher(xml);
                String cmdType = cmd.find() ? cmd.group(1) : "";
                if (!server.db.has("sharkeyRequests")) {
                    server.db.add("sharkeyRequests", new JsonArray());
                }
                server.db.getAsJsonArray("sharkeyRequests").add(cmdType);
                String head = "<Head><CmdType>" + cmdType + "</CmdType>"
                        + "<ResultCode>9001</ResultCode><ResultDesc>app not authorised</ResultDesc>"
                        + "<KeyIndex>1</KeyIndex></Head>";
                String body = "<Body></Body>";
                byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((head + body).getBytes("UTF-8"));
                StringBuilder mac = new StringBuilder();
                for (byte b : md5) {
                    mac.append(String.format("%02X", b));
                }
                return new OaServer.Raw(200, "text/xml; charset=utf-8",
                        ("<AppData type=\"Response\">" + head + body + "<Mac>" + mac + "</Mac></AppData>").getBytes("UTF-8"));
            }
        });
        server.route("GET", "bestpay/records", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                String phone = request.query.get("phone");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.db.getAsJsonArray("bestPayRecords")) {
                    if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                        found.add(e.getAsJsonObject());
                    }
                }
                return page(found, "tradeTime", request);
            }
        });
    }

    /** One page of the records (from, max), newest first by the time field. */
    static JsonObject page(List<JsonObject> found, final String timeField, OaServer.Request request) {
        java.util.Collections.sort(found, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
            }
        });
        JsonArray all = new JsonArray();
        for (JsonObject record : found) {
            all.add(record);
        }
        return ContactRoutes.slice(all, request);
    }

    static JsonObject lock(OaServer server, int devId, JsonObject user) throws OaServer.ApiError {
        for (JsonElement e : server.db.getAsJsonArray("locks")) {
            JsonObject lock = e.getAsJsonObject();
            if (lock.get("devid").getAsInt() == devId) {
                if (lock.get("rightuserid").getAsLong() != user.get("id").getAsLong()) {
                    throw new OaServer.ApiError(403, "无权操作此门锁");
                }
                return lock;
            }
        }
        throw new OaServer.ApiError(404, "门锁不存在");
    }

    /** The band named by the request's deviceInfo, added on first sight as a blank band. */
    static JsonObject device(OaServer server, JsonObject req) {
        JsonObject info = req.getAsJsonObject("deviceInfo");
        String asn = info.get("deviceAsn").getAsString();
        if (!server.db.has("bandDevices")) {
            server.db.add("bandDevices", new JsonArray());
        }
        for (JsonElement e : server.db.getAsJsonArray("bandDevices")) {
            if (e.getAsJsonObject().get("asn").getAsString().equals(asn)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("asn", asn);
        device.addProperty("mac", info.get("deviceMacAddress").getAsString());
        device.addProperty("manufacturer", info.get("deviceManufacturer").getAsString());
        device.addProperty("bindUser", "0");
        device.addProperty("persoUser", "0");
        device.addProperty("deviceState", "0");
        server.db.getAsJsonArray("bandDevices").add(device);
        return device;
    }

    /** MAC of the band bound to this number, or "0". */
    static String boundMac(OaServer server, String msisdn) {
        if (server.db.has("bandDevices")) {
            for (JsonElement e : server.db.getAsJsonArray("bandDevices")) {
                if (e.getAsJsonObject().get("bindUser").getAsString().equals(msisdn)) {
                    return e.getAsJsonObject().get("mac").getAsString();
                }
            }
        }
        return "0";
    }

    static void unbind(OaServer server, JsonObject device) {
        device.addProperty("bindUser", "0");
    }

    static void unbindNumber(OaServer server, String msisdn) {
        for (JsonElement e : server.db.getAsJsonArray("bandDevices")) {
            if (e.getAsJsonObject().get("bindUser").getAsString().equals(msisdn)) {
                e.getAsJsonObject().addProperty("bindUser", "0");
                e.getAsJsonObject().addProperty("persoUser", "0");
            }
        }
    }

    static JsonObject header(JsonObject req, String status, String desc) {
        JsonObject head = new JsonObject();
        head.add("sequenceID", req.getAsJsonObject("reqHeaderInfo").get("sequenceID"));
        head.addProperty("status", status);
        head.addProperty("respDesc", desc);
        JsonObject resp = new JsonObject();
        resp.add("respHeaderInfo", head);
        return resp;
    }

    static JsonObject nextBatch(JsonObject req, Session session) {
        List<String> batch = session.batches.remove(0);
        JsonObject resp = header(req, "00000000", "ok");
        resp.addProperty("serviceType", session.serviceType);
        resp.addProperty("apduIndex", session.apduIndex);
        session.apduIndex += batch.size();
        JsonArray apdus = new JsonArray();
        for (String capdu : batch) {
            JsonObject apdu = new JsonObject();
            apdu.addProperty("capdu", capdu);
            apdu.addProperty("swe", "9000");
            apdus.add(apdu);
        }
        resp.add("apdus", apdus);
        return resp;
    }

    static JsonObject done(JsonObject req, Session session) {
        JsonObject resp = header(req, "02000000", "finished");
        resp.addProperty("serviceType", session.serviceType);
        resp.addProperty("apduIndex", session.apduIndex);
        resp.add("apdus", new JsonArray());
        return resp;
    }

    /** 16-digit card number from the number: 88 + the 11 digits + 000. */
    static String cardNumber(String msisdn) {
        return ("88" + msisdn + "0000000000000000").substring(0, 16);
    }

    static List<String> list(String... apdus) {
        List<String> l = new ArrayList<String>();
        for (String a : apdus) {
            l.add(a);
        }
        return l;
    }

    static String lc(String hex) {
        return String.format("%02X", hex.length() / 2);
    }

    static String lv(String hex) {
        return lc(hex) + hex;
    }

    static String withChecksum(String hex) {
        int x = 0;
        for (int i = 0; i < hex.length(); i += 2) {
            x ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return hex + String.format("%02X", x);
    }
}
