package cn.brinevio.oa.app.contactlist.pinyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录的公共操作：汉字转拼音、首字母、排序，拨打电话、发短信、存入手机通讯录
 */
public class ContactActions {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 汉字转成小写拼音（不带声调），其他字符原样保留，如"小华a"为"xiaohuaa"；null为""
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                spellings = null;
            }
            if (spellings != null && spellings.length > 0) {
                sb.append(spellings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 首字的拼音首字母（大写），如"小华"为"X"；非字母开头时为该字符本身，空串为""
     */
    public static String getInitial(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String pinyin = toPinyin(text.substring(0, 1));
        return pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isEmptyList(List<GroupInfoV2> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 按姓名拼音排序
     */
    public static void sortContacts(List<ContactInfo> contacts, Activity activity) {
        Collections.sort(contacts, new Comparator<ContactInfo>() {
            @Override
            public int compare(ContactInfo a, ContactInfo b) {
                return toPinyin(a.getName()).compareTo(toPinyin(b.getName()));
            }
        });
    }

    /**
     * 成员所在部门的路径，如"研发部/后端组"；成员不在任何部门时为""
     */
    public static String getDeptPath(List<DeptDetailInfo> depts, DeptDetailUserInfo user) {
        String path = findPath(depts, user, "");
        return path == null ? "" : path;
    }

    private static String findPath(List<DeptDetailInfo> depts, DeptDetailUserInfo user, String prefix) {
        if (depts == null) {
            return null;
        }
        for (DeptDetailInfo dept : depts) {
            String path = TextUtils.isEmpty(prefix) ? dept.getName() : prefix + "/" + dept.getName();
            if (dept.getMembers() != null) {
                for (DeptDetailUserInfo member : dept.getMembers()) {
                    if (member.getUserId() == user.getUserId()) {
                        return path;
                    }
                }
            }
            String found = findPath(dept.getChildren(), user, path);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void callPhone(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendSms(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    /**
     * 打开手机通讯录的新建联系人界面，号码已填好
     */
    public static void addContact(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startActivity(intent);
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
