package cn.brinevio.oa.app.utils;

import java.util.Map;

/**
 * 勾选状态的判断
 */
public class CheckUtil {

    /**
     * 每一项都勾选时为true（没有项时为false）
     */
    public static boolean isAllChecked(Map<?, Boolean> checkStates) {
        if (checkStates == null || checkStates.isEmpty()) {
            return false;
        }
        for (Boolean checked : checkStates.values()) {
            if (checked == null || !checked) {
                return false;
            }
        }
        return true;
    }
}
