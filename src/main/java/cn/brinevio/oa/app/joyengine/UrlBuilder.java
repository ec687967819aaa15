/*
 * Appends a map of parameters to a base URL as a GET query string. It first adds a '/' when the
 * URL has a host but no path, then '?' or '&' depending on the existing query. Each entry is
 * written as key=value, joined by '&'. Array and Iterable values expand into repeated key[]=v
 * entries.
 */
package cn.brinevio.oa.app.joyengine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlBuilder {
    // 适用于GET查询？XX=YY&ZZ=UU
    public static String buildUrl(CharSequence baseUrl, Map<?, ?> params) {
        String base = baseUrl.toString();

        // With no parameters the base is returned unchanged, without any '?'.
        if (params == null || params.isEmpty()) {
            return base;
        }

        StringBuilder sb = new StringBuilder(base);

        appendSlash(base, sb);
        appendQuestionMark(base, sb);

        Iterator<?> i = params.entrySet().iterator();
        // The map is known to be non-empty here, so the first entry is written without a leading
        // '&'. Each later one is prefixed.
        Map.Entry<?, ?> param = (Map.Entry<?, ?>) i.next();

        UrlBuilder.appendParam(param.getKey().toString(), param.getValue(), sb);

        while (i.hasNext()) {
            sb.append('&');
            param = (Map.Entry<?, ?>) i.next();
            UrlBuilder.appendParam(param.getKey().toString(), param.getValue(), sb);
        }

        return sb.toString();
    }

    private static StringBuilder appendSlash(String base, StringBuilder sb) {
        int hostBegin = base.indexOf(':') + 2;
        int hostEnd = base.lastIndexOf('/');

        if (hostBegin == hostEnd) {
            sb.append('/');
        }

        return sb;
    }

    private static StringBuilder appendQuestionMark(String base, StringBuilder sb) {
        int q = base.indexOf('?');
        int e = sb.length() - 1;

        // No '?' starts a query. "a?x=1" gets '&' appended. A trailing '?' or trailing '&' gets
        // nothing, since the separator is already present.
        if (q == -1) {
            sb.append('?');
        } else if (q < e && base.charAt(e) != '&') {
            sb.append('&');
        }

        return sb;
    }

    private static StringBuilder appendParam(Object key, Object value, StringBuilder sb) {
        // Arrays become Lists so that primitive arrays can be iterated like collections; null
        // stays null.
        Object obj = (value == null || !value.getClass().isArray()) ? value : UrlBuilder.toList(value);

        if (obj instanceof Iterable) {
            Iterator i = ((Iterable<?>) obj).iterator();

            // Each element is written as key[]=v with '&' only between elements. A null element
            // gives "key[]=", and an empty collection writes nothing.
            while (i.hasNext()) {
                sb.append(key);
                sb.append("[]=");
                Object v = i.next();

                if (v != null) {
                    sb.append(v);
                }

                if (i.hasNext()) {
                    sb.append("&");
                }
            }
        } else {
            sb.append(key);
            sb.append("=");

            // Null writes "key=" with an empty value; any other object is appended through its
            // toString.
            if (obj != null) {
                sb.append(obj);
            }
        }

        return sb;
    }

    /**
     * Object arrays are wrapped by Arrays.asList. Each of the eight primitive array types is boxed
     * element by element, so a char 'a' appends as "a" and a byte 5 as "5".
     */
    private static List<Object> toList(Object value) {
        List<Object>  list = null;

        if (value instanceof Object[]) {
            list = Arrays.asList((Object[]) value);
        } else {
            list = new ArrayList<Object>();

            if (value instanceof int[]) {
                for (int v : (int[]) value) {
                    list.add(v);
                }
            } else if (value instanceof boolean[]) {
                for (boolean v : (boolean[]) value) {
                    list.add(v);
                }
            } else if (value instanceof long[]) {
                for (long v : (long[]) value) {
                    list.add(v);
                }
            } else if (value instanceof float[]) {
                for (float v : (float[]) value) {
                    list.add(v);
                }
            } else if (value instanceof double[]) {
                for (double v : (double[]) value) {
                    list.add(v);
                }
            } else if (value instanceof short[]) {
                for (short v : (short[]) value) {
                    list.add(v);
                }
            } else if (value instanceof byte[]) {
                for (byte v : (byte[]) value) {
                    list.add(v);
                }
            } else if (value instanceof char[]) {
                for (char v : (char[]) value) {
                    list.add(v);
                }
            }
        }

        return list;
    }
}
