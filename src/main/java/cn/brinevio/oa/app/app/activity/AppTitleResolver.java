/*
 * Maps an Intent action to a screen title; an unknown or null action gives null.
 */
package cn.brinevio.oa.app.app.activity;

public class AppTitleResolver {

    public static String getTitleForAction(String action) {
        String result = null;
        if ("action_card_app".equals(action)) {
            result = "卡应用下载";
        } else if ("action_app_add".equals(action)) {
            result = "应用添加";
        }
        return result;
    }

}
