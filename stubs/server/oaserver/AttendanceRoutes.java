/*
 * OA server stand-in: the attendance area's paths (sign modes, sign-ins and the attendance records
 * computed from them, footprint statistics and rules, payslips, image upload, the statistics
 * report and the plain H5 pages of the statistics and meal screens).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AttendanceRoutes {

    static final String DAY = "yyyy-MM-dd";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final OaServer server) {
        // sign modes of an enterprise: work days and the work hours of each section
        server.route("GET", "custsign/(\\w+)/times/all", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return signMode(server, request.group(1));
            }
        });
        server.route("POST", "custsign/(\\w+)/times/all", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject mode = request.json();
                for (JsonElement t : mode.getAsJsonArray("signTimes")) {
                    String start = t.getAsJsonObject().get("startTime").getAsString();
                    String end = t.getAsJsonObject().get("endTime").getAsString();
                    if (minutes(start) >= minutes(end)) {
                        throw new OaServer.ApiError(400, "下班时间须晚于上班时间");
                    }
                }
                server.db.getAsJsonObject("signModes").add(request.group(1), mode);
                return mode;
            }
        });
        server.route("GET", "custsign/(\\w+)/areas/client/forselect", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonArray areas = new JsonArray();
                for (JsonElement e : areas(server, request.group(1))) {
                    JsonObject area = new JsonObject();
                    area.add("id", e.getAsJsonObject().get("id"));
                    area.add("name", e.getAsJsonObject().get("name"));
                    areas.add(area);
                }
                return areas;
            }
        });
        server.route("GET", "custsign/(\\w+)/areas/(\\w+)/users/all", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                for (JsonElement e : areas(server, request.group(1))) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(request.group(2))) {
                        JsonArray users = new JsonArray();
                        for (JsonElement id : e.getAsJsonObject().getAsJsonArray("userIds")) {
                            JsonObject user = server.user(id.getAsLong());
                            JsonObject item = new JsonObject();
                            item.add("userId", user.get("id"));
                            item.add("userName", user.get("name"));
                            item.add("phone", user.get("phone"));
                            users.add(item);
                        }
                        return slice(users);
                    }
                }
                throw new OaServer.ApiError(404, "考勤区域不存在");
            }
        });

        // one user's attendance day by day, computed from the sign-ins and the work hours
        server.route("GET", "attendance/withcard", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                if (!request.query.containsKey("userId")) {
                    throw new OaServer.ApiError(400, "缺少userId");
                }
                JsonObject user = server.user(Long.parseLong(request.query.get("userId")));
                Date start = parseDay(request.query.get("startDate"));
                Date end = parseDay(request.query.get("endDate"));
                JsonArray days = new JsonArray();
                Calendar c = Calendar.getInstance();
                c.setTime(start);
                while (!c.getTime().after(end)) {
                    days.add(attendanceDay(server, user, format(DAY, c.getTime())));
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return slice(days);
            }
        });

        // a sign-in (field sign-in with place, remark and photos)
        server.route("POST", "custlegworkin/legworkin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject in = request.json();
                JsonObject user = server.user(in.get("userId").getAsLong());
                if (!in.has("positionData") || !in.get("positionData").getAsString().matches("-?[\\d.]+,-?[\\d.]+")) {
                    throw new OaServer.ApiError(400, "没有签到位置");
                }
                JsonArray all = server.db.getAsJsonArray("legworkIns");
                Date now = new Date();
                in.addProperty("id", all.size() + 1);
                in.add("custId", user.get("custId"));
                in.addProperty("dutyDate", format(DAY, now));
                in.addProperty("inTime", format(TIME, now));
                all.add(in);
                return in;
            }
        });
        server.route("GET", "custlegworkin/(\\w+)/newin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                String custId = request.group(1);
                String day = dutyDate(request);
                List<JsonObject> signed = summaries(server, custId, day, request.query.get("filter"), true);
                JsonObject summary = new JsonObject();
                summary.addProperty("dutyDate", day);
                summary.add("inNewInfo", slice(page(signed, request)));
                summary.addProperty("newInCountUser", summaries(server, custId, day, null, true).size());
                summary.addProperty("noInCountUser", summaries(server, custId, day, null, false).size());
                return summary;
            }
        });
        server.route("GET", "custlegworkin/(\\w+)/alreadyin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                return slice(page(summaries(server, request.group(1), dutyDate(request),
                        request.query.get("filter"), true), request));
            }
        });
        server.route("GET", "custlegworkin/(\\w+)/noin", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                return slice(page(summaries(server, request.group(1), dutyDate(request),
                        request.query.get("filter"), false), request));
            }
        });
        server.route("GET", "custlegworkin/(\\w+)/details/(\\d+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject user = server.user(Long.parseLong(request.group(2)));
                if (!user.get("custId").getAsString().equals(request.group(1))) {
                    throw new OaServer.ApiError(404, "用户不存在");
                }
                String day = dutyDate(request);
                JsonArray ins = new JsonArray();
                for (JsonObject in : signIns(server, user.get("id").getAsLong(), day)) {
                    ins.add(in);
                }
                JsonObject detail = new JsonObject();
                detail.add("userId", user.get("id"));
                detail.add("userName", user.get("name"));
                detail.add("avatar", user.get("avatar"));
                detail.addProperty("dutyDate", day);
                detail.addProperty("inCount", ins.size());
                detail.add("info", ins);
                return detail;
            }
        });
        server.route("GET", "custlegworkin/(\\w+)/users", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                JsonArray admins = server.db.getAsJsonObject("custAdmins").getAsJsonArray(request.group(1));
                JsonArray members = new JsonArray();
                for (JsonObject user : users(server, request.group(1))) {
                    JsonObject member = new JsonObject();
                    member.add("id", user.get("id"));
                    member.add("name", user.get("name"));
                    member.add("phone", user.get("phone"));
                    member.addProperty("isCustAdmin", admins != null && admins.contains(user.get("id")) ? 1 : 0);
                    members.add(member);
                }
                return members;
            }
        });

        // footprint rules of an enterprise
        server.route("GET", "custlegworkinrule/(\\w+)/rule", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                return rule(server, request.group(1));
            }
        });
        server.route("PUT", "custlegworkinrule/(\\w+)/rule", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                JsonObject changes = request.json();
                if (changes.get("trimScope").getAsInt() <= 0) {
                    throw new OaServer.ApiError(400, "调整范围须大于0");
                }
                JsonObject rule = rule(server, request.group(1));
                for (String field : new String[]{"isUsePhotoPicture", "isTrim", "trimScope"}) {
                    rule.add(field, changes.get(field));
                }
                return rule;
            }
        });

        server.route("GET", "custsalary/salarydata", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                for (JsonElement e : server.db.getAsJsonArray("salaries")) {
                    JsonObject salary = e.getAsJsonObject();
                    if (salary.get("userId").getAsString().equals(request.query.get("userId"))
                            && salary.get("month").getAsString().equals(request.query.get("month"))) {
                        return salary;
                    }
                }
                return JsonNull.INSTANCE;
            }
        });

        // images: a multipart upload is kept and served back under files/<id>
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        server.route("POST", "upload/image", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                byte[] image = filePart(request);
                if (image == null || image.length == 0) {
                    throw new OaServer.ApiError(400, "没有图片");
                }
                String id = String.valueOf(files.size() + 1);
                files.put(id, image);
                return server.baseUrl() + "files/" + id;
            }
        });
        server.route("GET", "files/(\\w+)", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                byte[] image = files.get(request.group(1));
                if (image == null) {
                    throw new OaServer.ApiError(404, "文件不存在");
                }
                return new OaServer.Raw(200, "image/jpeg", image);
            }
        });

        // the statistics report: one row per member and day, tab-separated for a spreadsheet
        server.route("GET", "attendance/report\\.xls", new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                StringBuilder sb = new StringBuilder("姓名\t日期\t签到次数\t首次签到\t末次签到\t状态\n");
                // this month up to today unless a range is given
                Calendar c = Calendar.getInstance();
                Date end = request.query.containsKey("endDate") ? parseDay(request.query.get("endDate")) : c.getTime();
                c.set(Calendar.DAY_OF_MONTH, 1);
                if (request.query.containsKey("startDate")) {
                    c.setTime(parseDay(request.query.get("startDate")));
                }
                for (; !c.getTime().after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
                    String day = format(DAY, c.getTime());
                    for (JsonObject user : users(server, request.query.get("custId"))) {
                        JsonObject att = attendanceDay(server, user, day);
                        List<JsonObject> ins = signIns(server, user.get("id").getAsLong(), day);
                        sb.append(user.get("name").getAsString()).append('\t').append(day).append('\t')
                                .append(ins.size()).append('\t').append(text(att, "checkInTime")).append('\t')
                                .append(text(att, "checkOutTime")).append('\t').append(text(att, "status")).append('\n');
                    }
                }
                return new OaServer.Raw(200, "application/vnd.ms-excel", sb.toString().getBytes(StandardCharsets.UTF_8));
            }
        });

        // plain H5 pages of the statistics and meal screens; they talk to the app through window.yjtoa
        server.route("GET", "/oa/kq/html/index\\.html", htmlPage("考勤统计",
                "yjtoa.setType('4');yjtoa.setTitle('考勤统计');"
                        + "function goLeft(k){yjtoa.setType('0');}function goRight(k){location.href='../../../a/attendance/report.xls?custId='+yjtoa.getLocalCustId();}"));
        server.route("GET", "/dining/dishes\\.html", htmlPage("订餐", "function goRight(k){}"));
        server.route("GET", "/dining/orders\\.html", htmlPage("我的订单",
                "function goRight(k){yjtoa.showToast('按日期查看订单');}"));
    }

    static OaServer.Handler htmlPage(final String title, final String script) {
        return new OaServer.Handler() {
            @Override
            public Object handle(OaServer.Request request) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><script>" + script + "</script></body></html>";
                return new OaServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    static JsonObject signMode(OaServer server, String custId) throws OaServer.ApiError {
        JsonElement mode = server.db.getAsJsonObject("signModes").get(custId);
        if (mode == null) {
            throw new OaServer.ApiError(404, "企业未设置考勤方式");
        }
        return mode.getAsJsonObject();
    }

    static JsonArray areas(OaServer server, String custId) {
        JsonElement areas = server.db.getAsJsonObject("signAreas").get(custId);
        return areas == null ? new JsonArray() : areas.getAsJsonArray();
    }

    static JsonObject rule(OaServer server, String custId) {
        JsonObject rules = server.db.getAsJsonObject("legworkRules");
        if (!rules.has(custId)) {
            JsonObject rule = new JsonObject();
            rule.addProperty("id", rules.size() + 1);
            rule.addProperty("isUsePhotoPicture", 1);
            rule.addProperty("isTrim", 1);
            rule.addProperty("trimScope", 500);
            rules.add(custId, rule);
        }
        return rules.getAsJsonObject(custId);
    }

    /** One day of a user: the sign-ins as cards, per work section with its status. */
    static JsonObject attendanceDay(OaServer server, JsonObject user, String day) throws Exception {
        List<JsonObject> ins = signIns(server, user.get("id").getAsLong(), day);
        JsonObject mode = signMode(server, user.get("custId").getAsString());
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(day));
        int weekDay = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
        boolean workDay = false;
        for (JsonElement d : mode.getAsJsonArray("workDays")) {
            workDay |= d.getAsInt() == weekDay;
        }
        JsonArray cards = new JsonArray();
        for (int i = 0; i < ins.size(); i++) {
            JsonObject in = ins.get(i);
            JsonObject card = new JsonObject();
            card.addProperty("cardDate", day);
            card.addProperty("cardTime", in.get("inTime").getAsString().substring(11, 16));
            card.addProperty("machineName", "手机签到");
            card.addProperty("type", i == 0 ? "CHECK_IN" : i == ins.size() - 1 ? "CHECK_OUT" : "VISIT");
            card.add("positionData", in.get("positionData"));
            card.add("actrualPOI", in.get("positionDescription"));
            cards.add(card);
        }
        String first = ins.isEmpty() ? null : cards.get(0).getAsJsonObject().get("cardTime").getAsString();
        String last = ins.size() < 2 ? null : cards.get(cards.size() - 1).getAsJsonObject().get("cardTime").getAsString();
        JsonArray sections = new JsonArray();
        int worst = 0;
        String worstDesc = workDay ? "正常" : "休息日";
        for (JsonElement t : mode.getAsJsonArray("signTimes")) {
            String start = t.getAsJsonObject().get("startTime").getAsString();
            String end = t.getAsJsonObject().get("endTime").getAsString();
            int status = 0;
            String desc = workDay ? "正常" : "休息日";
            if (workDay && first == null) {
                status = 3;
                desc = "未签到";
            } else if (workDay && minutes(first) > minutes(start)) {
                status = 1;
                desc = "迟到";
            } else if (workDay && (last == null || minutes(last) < minutes(end))) {
                status = 2;
                desc = last == null ? "未签退" : "早退";
            }
            JsonObject section = new JsonObject();
            section.addProperty("section", start + "-" + end);
            section.addProperty("status", status);
            section.addProperty("statusDesc", desc);
            section.add("cards", cards);
            sections.add(section);
            if (status > worst) {
                worst = status;
                worstDesc = desc;
            }
        }
        JsonObject att = new JsonObject();
        att.addProperty("dutyDate", day);
        att.addProperty("checkInTime", first);
        att.addProperty("checkOutTime", last);
        att.addProperty("status", worstDesc);
        att.addProperty("statusCode", worst);
        att.addProperty("today", day.equals(format(DAY, new Date())));
        att.addProperty("isSubstituted", 0);
        att.add("sectionCards", sections);
        return att;
    }

    /** A user's sign-ins of one day, oldest first. */
    static List<JsonObject> signIns(OaServer server, long userId, String day) {
        List<JsonObject> ins = new ArrayList<JsonObject>();
        for (JsonElement e : server.db.getAsJsonArray("legworkIns")) {
            JsonObject in = e.getAsJsonObject();
            if (in.get("userId").getAsLong() == userId && in.get("dutyDate").getAsString().equals(day)) {
                ins.add(in);
            }
        }
        Collections.sort(ins, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("inTime").getAsString().compareTo(b.get("inTime").getAsString());
            }
        });
        return ins;
    }

    static List<JsonObject> users(OaServer server, String custId) {
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonElement e : server.db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("custId").getAsString().equals(custId)) {
                users.add(e.getAsJsonObject());
            }
        }
        return users;
    }

    /** The members who signed in that day (or did not), with their latest sign-in, by name filter. */
    static List<JsonObject> summaries(OaServer server, String custId, String day, String filter, boolean signed) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject user : users(server, custId)) {
            List<JsonObject> ins = signIns(server, user.get("id").getAsLong(), day);
            if (ins.isEmpty() == signed || (filter != null && !user.get("name").getAsString().contains(filter))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("userId", user.get("id"));
            item.add("userName", user.get("name"));
            item.add("avatar", user.get("avatar"));
            item.addProperty("dutyDate", day);
            item.addProperty("inCount", ins.size());
            if (!ins.isEmpty()) {
                JsonObject latest = ins.get(ins.size() - 1);
                item.add("inTime", latest.get("inTime"));
                item.add("positionData", latest.get("positionData"));
                item.add("positionDescription", latest.get("positionDescription"));
            }
            result.add(item);
        }
        return result;
    }

    /** page is the offset of the first item the app wants, pageSize how many. */
    static JsonArray page(List<JsonObject> items, OaServer.Request request) {
        int from = request.intQuery("page", 0);
        int size = request.intQuery("pageSize", items.size());
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static JsonObject slice(JsonArray content) {
        JsonObject slice = new JsonObject();
        slice.add("content", content);
        return slice;
    }

    static String dutyDate(OaServer.Request request) {
        String day = request.query.get("dutyDate");
        return day == null || day.isEmpty() ? format(DAY, new Date()) : day;
    }

    static String text(JsonObject o, String field) {
        return o.get(field) == null || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    static Date parseDay(String day) throws OaServer.ApiError {
        try {
            return new SimpleDateFormat(DAY).parse(day);
        } catch (ParseException | NullPointerException e) {
            throw new OaServer.ApiError(400, "日期格式错误: " + day);
        }
    }

    /** The bytes of the first part with a file name in a multipart body. */
    static byte[] filePart(OaServer.Request request) {
        List<String> types = request.headers.get("Content-type");
        if (types == null || !types.get(0).contains("boundary=")) {
            return request.raw;
        }
        byte[] boundary = ("--" + types.get(0).substring(types.get(0).indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(b))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
                String data = part.substring(headerEnd + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
