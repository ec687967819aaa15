/*
 * A name matches a keyword when the name's pinyin contains the keyword's pinyin, or failing that,
 * when the string of per-character initials of the name does.
 */
package cn.brinevio.oa.app.choose.util;

import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;

/**
 * 拼音匹配类
 *
 */
public class PinyinMatcher {
    public static boolean matchesName(String name, String keyword) {
        boolean ret = false;

        // 将待搜索关键字从汉字转变成拼音
        String pyKeyword = ContactActions.toPinyin(keyword);

        // 将联系人姓名从汉字转变成拼音
        String pyName = ContactActions.toPinyin(name);

        // 拼音全拼匹配
        if (pyName.contains(pyKeyword)) {
            ret = true;
        } else {
            // 拼音首字母匹配
            String nameSpell = "";
            // Initials are taken one character at a time, so they line up with the name's
            // characters.
            for (int i = 0; i < name.length(); i++) {
                String s = name.substring(i, i + 1);
                nameSpell += ContactActions.getInitial(s);
            }
            if (nameSpell.contains(pyKeyword)) {
                ret = true;
            }
        }

        return ret;
    }
}
