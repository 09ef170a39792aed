/*
 * Rewrites connection addresses through a static rule table, then opens them with Connector. An
 * exact key wins. Otherwise a key ending in * is a prefix pattern and a key that starts and ends
 * with * is an infix pattern, and a * at either end of the replacement stands for the unmatched
 * parts of the address. An address with no match passes through unchanged.
 */
package game26;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper {

    public static Hashtable rules;

    static {
        Static.regClass(69);
        cinitclone();
    }

    public static Connection open(String s) {
        return Connector.open(resolve(s));
    }

    private static String resolve(String s) {
        Hashtable r = rules;
        if (!r.isEmpty()) {

            if (r.containsKey(s)) {
                return (String) r.get(s);
            }
            // Hashtable key order is unspecified, so when several patterns match, which one
            // applies is not fixed. A lone * and keys that start with * but don't end with it only
            // match exactly.
            Enumeration e = r.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                String originalKey = key;
                if (key.length() > 1 && key.endsWith("*")) {

                    key = key.substring(0, key.length() - 1);
                    if (key.startsWith("*")) {
                        key = key.substring(1, key.length());
                        int pos = s.indexOf(key);
                        if (pos >= 0) {
                            String kz = (String) r.get(originalKey);
                            if (kz.startsWith("*")) {
                                // Rule *old* to *new* turns pre-old-post into pre-new-post: the
                                // text before and after the match replaces the two stars.
                                kz = new StringBuffer().append(s.substring(0, pos)).append(kz.substring(1)).toString();
                            }
                            if (kz.endsWith("*")) {
                                kz = new StringBuffer().append(kz.substring(0, kz.length() - 1)).append(s.substring(pos + key.length())).toString();
                            }
                            return kz;
                        }
                    } else {
                        if (s.startsWith(key)) {
                            String kz = (String) r.get(originalKey);
                            if (kz.endsWith("*")) {
                                kz = new StringBuffer().append(kz.substring(0, kz.length() - 1)).append(s.substring(key.length())).toString();
                            }
                            return kz;
                        }
                    }
                }
            }
        }
        return s;
    }

    public static void cinitclone() {
        rules = new Hashtable();
    }

    public static void clears() {
        rules = null;
    }
}
