/*
 * Merges two user lists into a new list: all of a in order, then each user of b not already
 * present by equals, so b's repeats are dropped but a's are kept.
 */
package cn.brinevio.oa.app.choose.util;

import cn.brinevio.oa.app.beans.UserSimpleInfo;

import java.util.ArrayList;

/**
 * 选择联系人和部门时，按逻辑合并选中内容
 *
 */
public class ChooseListMerger {

    public static ArrayList<UserSimpleInfo> mergeUsers(ArrayList<UserSimpleInfo> a, ArrayList<UserSimpleInfo> b) {
        ArrayList<UserSimpleInfo> result = new ArrayList<UserSimpleInfo>();
        result.addAll(a);
        for (UserSimpleInfo u : b) {
            if (!result.contains(u)) {
                result.add(u);
            }
        }
        return result;
    }
}
