/*
 * Holds the bridge configuration for the signed-in account and answers whether a web page may call
 * a given function. A single process-wide instance keeps one MessageConfig under a key built from
 * the current user id, customer id and account, so after the session switches that config is no
 * longer returned. A function is allowed only if it appears both in the config's list and in
 * JsApiNames.
 */
package cn.brinevio.oa.app.openplatform.bridge;

import android.content.Context;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.openplatform.bean.MessageConfig;
import cn.brinevio.oa.app.utils.AccountUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5 API 权限
 */
public class JsApiPermission {

    private static final JsApiPermission INSTANCE = new JsApiPermission();
    private static Context context;
    private static Gson gson;

    private final Map<String, MessageConfig> configs;
    private final List<String> allowedApis;

    /**
     * MainApplication.getContext() is read once here and reused by every later key lookup.
     */
    private JsApiPermission() {
        context = MainApplication.getContext();
        gson = GsonHolder.getInstance().getGson();
        configs = new HashMap<String, MessageConfig>();
        allowedApis = new ArrayList<String>();
        final String[] list = JsApiNames.jsApiNames;
        for (String name : list) {
            allowedApis.add(name);
        }
    }

    public static JsApiPermission getInstance() {
        return INSTANCE;
    }

    public void setConfig(MessageConfig config) {
        // Clearing first keeps only the latest config. For example, user 7, customer 3 and account
        // "a" store it under "7_3_a".
        configs.clear();
        UserInfo userInfo = UserSession.getUserInfo(context);
        String key = userInfo.getId() + "_" + userInfo.getCustId() + "_" + AccountUtil.getAccount(context);
        configs.put(key, config);
    }

    public MessageConfig getConfig() {
        UserInfo userInfo = UserSession.getUserInfo(context);
        String key = userInfo.getId() + "_" + userInfo.getCustId() + "_" + AccountUtil.getAccount(context);
        return configs.get(key);
    }

    public boolean isApiEnabled(String api) {
        boolean allow = false;
        MessageConfig config = getConfig();
        if (null != config) {
            final List<String> list = config.getJsApiList();
            if (null != list && list.contains(api) && allowedApis.contains(api)) {
                allow = true;
            }
        }
        return allow;
    }

    public boolean isKnownApi(String api) {
        return allowedApis.contains(api);
    }
}
