/*
 * Rewrites URLs through the static mappings table before opening a connection with Connector. An
 * exact key is tried first. Otherwise keys are tried in Hashtable enumeration order, which is
 * unspecified, so when several patterns match, which one applies can vary.
 */
package game19;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper {
    /**
     * 地址映射: 以 * 结尾的键按前缀匹配; 形如 '*abc*' 的键按子字符串匹配, 值中的 * 代表未匹配的部分
     */
    public static Hashtable mappings;

    static {
        Static.regClass(69);
        cinitclone();
    }

    public static Connection open(String url) {
        return Connector.open(resolve(url));
    }

    private static String resolve(String url) {
        final Hashtable m = mappings;

        if (!m.isEmpty()) {
            if (m.containsKey(url))
                return (String) m.get(url);

            Enumeration e = m.keys();

            while (e.hasMoreElements()) {
                String k;

                k = (String) e.nextElement();

                // Keys of one character, including a lone '*', never act as patterns.
                if (k.length() > 1 && k.endsWith("*")) {
                    String mid = k.substring(0, k.length() - 1);

                    if (mid.startsWith("*")) {
                        mid = mid.substring(1, mid.length());

                        final int start;

                        // The substring may occur anywhere, the very start of the url included.
                        if ((start = url.indexOf(mid)) >= 0) {
                            String tmp = (String) m.get(k);

                            if (tmp.startsWith("*"))
                                tmp = url.substring(0, start) + tmp.substring(1);

                            if (tmp.endsWith("*"))
                                tmp = tmp.substring(0, tmp.length() - 1) + url.substring(start + mid.length());
                            return tmp;
                        }
                    } else if (url.startsWith(mid)) {
                        String tmp = (String) m.get(k);

                        if (tmp.endsWith("*"))
                            tmp = tmp.substring(0, tmp.length() - 1) + url.substring(mid.length());
                        return tmp;
                    }
                }
            }
        }
        return url;
    }

    public static void cinitclone() {
        mappings = new Hashtable();
    }

    public static void clears() {
        mappings = null;
    }
}
