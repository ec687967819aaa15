package cn.brinevio.oa.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 名字的拼音、首字母和散列（头像底色按散列选）
 */
public class StringHashUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 散列用的键：去掉首尾空白的名字，null为空串
     */
    public static String toKey(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * 非负的散列值
     */
    public static int toHash(String key) {
        return key == null ? 0 : key.hashCode() & 0x7fffffff;
    }

    /**
     * 汉字换成不带声调的小写拼音（多音字取第一个读音），其他字符原样保留
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyins = null;
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * 拼音的首字母（大写），不是字母时为"#"
     */
    public static String getInitial(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        String first = toPinyin(pinyin.substring(0, 1)).toUpperCase(Locale.US);
        char c = first.length() > 0 ? first.charAt(0) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
