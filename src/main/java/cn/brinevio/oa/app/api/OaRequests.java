/*
 * Wraps each backend call as one static method that builds and sends a single HTTP request. Each
 * method fills a Gson TypeToken with the expected Response shape, fills in a URL path and any body
 * or query parameters, and passes the caller's Listener to HttpRequest2.ApiRequestBuilder. It then
 * fires the request with a verb and hands back the resulting Cancelable. Results reach the caller
 * through the Listener, not the return value. Many paths embed the customer id and user id, which
 * currentCustId and currentUserId read from UserSession on every call, so each request uses
 * whoever is logged in at that moment.
 */
package cn.brinevio.oa.app.api;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.AreaUser;
import cn.brinevio.oa.app.beans.AttendanceUserTime;
import cn.brinevio.oa.app.beans.BeaconInfo;
import cn.brinevio.oa.app.beans.ChangePasswordInfo;
import cn.brinevio.oa.app.beans.LegworkDetailInfo;
import cn.brinevio.oa.app.beans.LegworkInInfo;
import cn.brinevio.oa.app.beans.LegworkInNewInfo;
import cn.brinevio.oa.app.beans.LegworkInNewSummaryInfo;
import cn.brinevio.oa.app.beans.LegworkInRuleInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MeetingSignInInfo;
import cn.brinevio.oa.app.beans.MeetingUserInfo;
import cn.brinevio.oa.app.beans.OperaStatisticsRequest;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserLoginInfo;
import cn.brinevio.oa.app.utils.DeviceUtils;
import cn.brinevio.oa.app.utils.StatUtils;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * The class holds no fields, so every method is independent and can be called from anywhere
 * without setup beyond a stored session for the id-based paths.
 */
public final class OaRequests {

    /**
     * Fetches the beacon list for the current customer; an anonymous TypeToken subclass is needed
     * because generic type arguments are erased at runtime and Gson needs the full
     * Response<ListSlice<BeaconInfo>> type to deserialize.
     */
    public static Cancelable getBeacons(Listener<Response<ListSlice<BeaconInfo>>> listener) {
        Type responseType = new TypeToken<Response<ListSlice<BeaconInfo>>>() {
        }.getType();
        String custId = currentCustId();
        String url = String.format("custsign/%s/beacons", custId);
        return new HttpRequest2.ApiRequestBuilder().url(url)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .get();
    }

    /**
     * Uses the same collection path as getBeacons and addBeacon, with the beacon id passed to the
     * builder as a bare single-argument param on a DELETE.
     */
    public static Cancelable deleteBeacon(Listener<Response<String>> listener, long id) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();
        String custId = currentCustId();
        String url = String.format("custsign/%s/beacons", custId);
        return new HttpRequest2.ApiRequestBuilder().url(url)
                                                   .param(String.valueOf(id))
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .delete();
    }

    /**
     * Posts the given BeaconInfo as the body to the shared beacons path; the response is typed as
     * a single BeaconInfo, unlike the list returned by getBeacons.
     */
    public static Cancelable addBeacon(Listener<Response<BeaconInfo>> listener,
            BeaconInfo beaconInfo) {
        Type responseType = new TypeToken<Response<BeaconInfo>>() {
        }.getType();
        String custId = currentCustId();
        String url = String.format("custsign/%s/beacons", custId);
        return new HttpRequest2.ApiRequestBuilder().url(url)
                                                   .body(beaconInfo)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .post();
    }

    /**
     * Returns "0" when no user (or no enterprise) is stored in the session.
     */
    private static String currentCustId() {
        // The session lookup is repeated on every call rather than cached, so a login or logout
        // between requests changes the path used by the next one.
        UserInfo userInfo = UserSession.getUserInfo(MainApplication.getAppContext());
        String custId = "0";
        if (userInfo != null && userInfo.getCustId() != null) {
            custId = userInfo.getCustId();
        }
        return custId;
    }

    /**
     * Reads the current user's id as a string and falls back to "0" when the lookup fails.
     */
    private static String currentUserId() {
        String userId = "0";
        // If no user is stored, getUserInfo returning null makes getId throw a
        // NullPointerException. That exception is caught below, so callers get "0" in the path
        // instead of a crash.
        try {
            userId = String.valueOf(UserSession.getUserInfo(MainApplication.getAppContext()).getId());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return userId;
    }

    /**
     * Loads the users assigned to one area; areaId is a long formatted through %s, so it appears
     * in the path as its decimal digits.
     */
    public static Cancelable getAreaUsers(Listener<Response<ListSlice<AreaUser>>> listener,
            long areaId) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<ListSlice<AreaUser>>>() {
        }.getType();
        String url = String.format("custsign/%s/areas/%s/users", custId, areaId);
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).build().get();
    }

    /**
     * Sends the full list of area users as a PUT body to the same path getAreaUsers reads from.
     */
    public static Cancelable updateAreaUsers(Listener<Response<String>> listener, long areaId,
            List<AreaUser> areaUsers) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();
        String url = String.format("custsign/%s/areas/%s/users", currentCustId(), areaId);
        return new HttpRequest2.ApiRequestBuilder().url(url).body(areaUsers).responseType(
                responseType).listener(listener).build().put();
    }

    /**
     * Both ids come from the session helpers, so without a logged-in user the path becomes
     * custsign/0/users/0/beacons rather than failing locally.
     */
    public static Cancelable getUserBeacons(Listener<Response<List<BeaconInfo>>> listener) {
        Type responseType = new TypeToken<Response<List<BeaconInfo>>>() {
        }.getType();

        String url = String.format("custsign/%s/users/%s/beacons", currentCustId(),
                currentUserId());
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).build().get();
    }

    /**
     * Asks for the current user's attendance times. The response is a plain List rather than a
     * ListSlice.
     */
    public static Cancelable getUserAttendanceTimes(
            Listener<Response<List<AttendanceUserTime>>> listener) {
        Type responseType = new TypeToken<Response<List<AttendanceUserTime>>>() {
        }.getType();

        String url = String.format("custsign/%s/users/%s/times", currentCustId(), currentUserId());
        // Both ends of the date range come from separate Calendar.getInstance() calls, so they
        // hold the current moment, possibly a few milliseconds apart; how the builder turns them
        // into a range is left to dateRange.
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(
                responseType).listener(listener).dateRange(
                Calendar.getInstance().getTime(),
                Calendar.getInstance().getTime()).build().get();
    }

    /**
     * Posts old and new passwords as a ChangePasswordInfo body to the current user's password
     * path.
     */
    public static Cancelable changePassword(String oldPassword, String newPassword,
            Listener<Response<String>> listener) {
        // Returns null instead of a Cancelable when no user is stored, and the listener is never
        // called in that case, so callers must null-check the result.
        if (UserSession.getUserInfo(MainApplication.getAppContext()) == null) {
            return null;
        }
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();
        ChangePasswordInfo info = new ChangePasswordInfo();
        info.setNewPassword(newPassword);
        info.setOldPassword(oldPassword);
        return new HttpRequest2.ApiRequestBuilder().url(String.format("users/%s/password", currentUserId()))
                                                   .responseType(responseType)
                                                   .listener(listener).body(info).build().post();
    }

    /**
     * Signs the user into a meeting with the given token; meetingId is used both raw in the URL
     * and parsed as a long in the body.
     */
    public static Cancelable signInMeeting(Listener<Response<MeetingSignInInfo>> listener,
            String meetingId, String token) {
        Type responseType = new TypeToken<Response<MeetingSignInInfo>>() {
        }.getType();
        MeetingSignInInfo info = new MeetingSignInInfo();
        info.setToken(token);
        // Long.valueOf throws NumberFormatException for a null or non-numeric meetingId, before
        // any request is built, so the exception reaches the caller directly.
        info.setMeetingId(Long.valueOf(meetingId));
        return new HttpRequest2.ApiRequestBuilder().url(String.format("meetingsign/%s", meetingId))
                                                   .body(info)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .post();
    }

    /**
     * Mirrors signInMeeting but posts a MeetingUserInfo to the check sub-path. It shares the same
     * parse rule, so a non-numeric meetingId throws before sending.
     */
    public static Cancelable checkMeetingUser(Listener<Response<MeetingUserInfo>> listener,
            String meetingId, String token) {
        Type responseType = new TypeToken<Response<MeetingUserInfo>>() {
        }.getType();
        MeetingUserInfo info = new MeetingUserInfo();
        info.setToken(token);
        info.setMeetingId(Long.valueOf(meetingId));
        return new HttpRequest2.ApiRequestBuilder().url(
                String.format("meetingsign/%s/check", meetingId))
                                                   .body(info)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .post();
    }

    /**
     * 用户请求登录服务
     *
     * @param userLoginInfo 用户凭据信息
     */
    public static Cancelable login(Listener<Response<UserInfo>> listener,
            UserLoginInfo userLoginInfo) {
        // Records a statistics event before the request is built, so it is counted even if the
        // login later fails.
        StatUtils.record("0101");
        Type responseType = new TypeToken<Response<UserInfo>>() {
        }.getType();
        // Writes the device ICCID into the caller's own UserLoginInfo object, so the caller's
        // instance is changed as a side effect of logging in.
        userLoginInfo.setIccid(DeviceUtils.getIccid(MainApplication.getAppContext()));
        return new HttpRequest2.ApiRequestBuilder().url("reallogin")
                                                   .body(userLoginInfo)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .post();
    }

    /**
     * Uploads a batch of operation statistics as the POST body; the response body is typed as a
     * bare Object because its content is not inspected here.
     */
    public static Cancelable uploadOperaStatistics(Listener<Response<Object>> listener,
            List<OperaStatisticsRequest> operaStatisticsRequests) {
        Type responseType = new TypeToken<Response<Object>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().url("operastatistics")
                                                   .body(operaStatisticsRequests)
                                                   .responseType(responseType)
                                                   .listener(
                                                           listener)
                                                   .build()
                                                   .post();
    }

    /**
     * Sends statistics by email for a period. The type argument is used as the whole URL path, so
     * callers choose the endpoint by passing its path.
     */
    public static Cancelable sendEmailStatistics(Listener<Response<String>> listener, String email,
            String type,
            Date fromDate, Date toDate) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();
        // The email goes as a named query parameter, while the from and to dates go to the
        // builder's timeRange rather than dateRange as in getUserAttendanceTimes.
        return new HttpRequest2.ApiRequestBuilder().url(type)
                                                   .param("email", email)
                                                   .timeRange(fromDate, toDate)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .get();
    }

    /**
     * Starts a QR login for the given uid. Confirm and cancel below send the same uid parameter
     * with GET, so the three calls form one flow keyed by that uid.
     */
    public static Cancelable createQrLogin(Listener<Response<String>> listener, String uid) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();

        return new HttpRequest2.ApiRequestBuilder().url("serviceprovider/qrlogin")
                                                   .param("uid", uid)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .get();
    }

    /**
     * Confirms the QR login started under the same uid; it is a GET like the other two QR calls,
     * even though it changes state on the server.
     */
    public static Cancelable confirmQrLogin(Listener<Response<String>> listener, String uid) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();

        return new HttpRequest2.ApiRequestBuilder().url("serviceprovider/qrlogin/confirm")
                                                   .param("uid", uid)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .get();
    }

    /**
     * Cancels the pending QR login for the uid, the alternative to confirmQrLogin in the same
     * flow.
     */
    public static Cancelable cancelQrLogin(Listener<Response<String>> listener, String uid) {
        Type responseType = new TypeToken<Response<String>>() {
        }.getType();

        return new HttpRequest2.ApiRequestBuilder().url("serviceprovider/qrlogin/cancel")
                                                   .param("uid", uid)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .get();
    }

    /**
     * Reads the legwork-in rule for the current customer; saveLegworkInRule writes to this same
     * path with PUT.
     */
    public static Cancelable getLegworkInRule(Listener<Response<LegworkInRuleInfo>> listener) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<LegworkInRuleInfo>>() {
        }.getType();
        String url = String.format("custlegworkinrule/%s/rule", custId);
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).build().get();
    }


    /**
     * Posts a legwork-in record to a fixed path; unlike the other legwork calls, no customer id is
     * put in the URL, so any tenant data must travel in the body.
     */
    public static Cancelable submitLegworkIn(Listener<Response<LegworkInInfo>> listener,
            LegworkInInfo legworkInInfo) {
        Type responseType = new TypeToken<Response<LegworkInInfo>>() {
        }.getType();

        return new HttpRequest2.ApiRequestBuilder().url("custlegworkin/legworkin")
                                                   .body(legworkInInfo)
                                                   .responseType(responseType)
                                                   .listener(listener)
                                                   .build()
                                                   .post();
    }

    /**
     * Calls the newin path with no query parameters, unlike getNewLegworkIn, which targets the
     * same path with filter, date and paging.
     */
    public static Cancelable getLegworkInSummary(
            Listener<Response<LegworkInNewSummaryInfo>> listener) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<LegworkInNewSummaryInfo>>() {
        }.getType();
        String url = String.format("custlegworkin/%s/newin", custId);

        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).build().get();
    }

    /**
     * Requests a page of new legwork-in entries; the date string is sent under the parameter name
     * dutyDate, and page and pageSize go to the builder's page method.
     */
    public static Cancelable getNewLegworkIn(Listener<Response<LegworkInNewSummaryInfo>> listener,
            String filter, String date, int page, int pageSize) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<LegworkInNewSummaryInfo>>() {
        }.getType();
        String url = String.format("custlegworkin/%s/newin", custId);

        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("filter", filter).param("dutyDate", date).page(page,
                pageSize).build().get();

    }

    /**
     * Same parameters as getNewLegworkIn but against the alreadyin path, and the result is typed
     * as a ListSlice of LegworkInNewInfo rather than a summary.
     */
    public static Cancelable getAlreadyLegworkIn(
            Listener<Response<ListSlice<LegworkInNewInfo>>> listener, String filter, String date,
            int page, int pageSize) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<ListSlice<LegworkInNewInfo>>>() {
        }.getType();
        String url = String.format("custlegworkin/%s/alreadyin", custId);

        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("filter", filter).param("dutyDate", date).page(page,
                pageSize).build().get();

    }

    /**
     * Lists entries on the noin path with filter and dutyDate only; no paging is passed, so the
     * response covers whatever the server returns for one call.
     */
    public static Cancelable getNoLegworkIn(
            Listener<Response<ListSlice<LegworkInNewInfo>>> listener, String filter, String date) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<ListSlice<LegworkInNewInfo>>>() {
        }.getType();
        String url = String.format("custlegworkin/%s/noin", custId);

        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("filter", filter).param("dutyDate", date).build().get();

    }

    /**
     * The id is placed in the path after details, and the date again goes as dutyDate, so one
     * detail request is scoped to one person on one day.
     */
    public static Cancelable getLegworkInDetails(
            Listener<Response<LegworkDetailInfo>> listener, String date, String id) {
        String custId = currentCustId();
        Type responseType = new TypeToken<Response<LegworkDetailInfo>>() {
        }.getType();
        String url = String.format("custlegworkin/%s/details/%s", custId, id);

        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("dutyDate", date).build().get();

    }

    /**
     * Replaces the customer's legwork-in rule with the given info via PUT; the response carries a
     * LegworkInRuleInfo of the same type as getLegworkInRule.
     */
    public static Cancelable saveLegworkInRule(Listener<Response<LegworkInRuleInfo>> listener,
            LegworkInRuleInfo info) {
        Type responseType = new TypeToken<Response<LegworkInRuleInfo>>() {
        }.getType();
        String custId = currentCustId();
        String url = String.format("custlegworkinrule/%s/rule", custId);
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).body(info).build().put();
    }

    /**
     * Sends the token as a query parameter to a fixed path with no customer or user id, so it
     * works without a stored session.
     */
    public static Cancelable getErCode(Listener<Response<Object>> listener, String token) {
        Type responseType = new TypeToken<Response<Object>>() {
        }.getType();
        String url = "isv/login/ercode";
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("token", token).build().get();
    }

    /**
     * Uses the same token parameter as getErCode against the ver sub-path; both return a bare
     * Object response left for the listener to interpret.
     */
    public static Cancelable verifyErCode(Listener<Response<Object>> listener, String token) {
        Type responseType = new TypeToken<Response<Object>>() {
        }.getType();
        String url = "isv/login/ercode/ver";
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(responseType).listener(
                listener).param("token", token).build().get();
    }
}
