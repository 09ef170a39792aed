/*
 * Opens connections through lib.Connector after rewriting the URL with the public static mappings
 * table. resolve tries an exact key first, then wildcard keys, and returns the URL unchanged when
 * nothing applies.
 */
package game21;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper {
    public static Hashtable mappings;

    static {
        Static.regClass(69);
        cinitclone();
    }

    public static Connection open(String url) {
        return Connector.open(resolve(url));
    }

    // Keys ending in '*' match by prefix, keys of the form "*part*" match anywhere after the start.
    private static String resolve(String url) {
        Hashtable table;
        if (!(table = mappings).isEmpty()) {
            if (table.containsKey(url)) {
                return (String) table.get(url);
            }

            // Hashtable enumeration order is unspecified, so when several wildcard keys match,
            // which one wins is not fixed.
            Enumeration keys = table.keys();

            while (keys.hasMoreElements()) {
                String entry = (String) keys.nextElement();
                String pattern;
                if (entry.length() > 1 && entry.endsWith("*")) {
                    pattern = entry.substring(0, entry.length() - 1);
                    if (!pattern.startsWith("*")) {
                        if (url.startsWith(pattern)) {
                            String target;
                            if ((target = (String) table.get(entry)).endsWith("*")) {
                                return target.substring(0, target.length() - 1) + url.substring(pattern.length());
                            }

                            return target;
                        }
                    } else {
                        // Infix key: "*mid*" searches for "mid"; a target "*new*" keeps the URL
                        // text before and after the match, so "xmidy" becomes "xnewy". A lone "*"
                        // key is skipped by the length check.
                        pattern = pattern.substring(1, pattern.length());
                        int pos;
                        if ((pos = url.indexOf(pattern)) >= 0) {
                            if ((entry = (String) table.get(entry)).startsWith("*")) {
                                entry = url.substring(0, pos) + entry.substring(1);
                            }

                            if (entry.endsWith("*")) {
                                entry = entry.substring(0, entry.length() - 1) + url.substring(pos + pattern.length());
                            }

                            return entry;
                        }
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
