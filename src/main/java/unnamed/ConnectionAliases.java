/*
 * Opens connections through Connector after rewriting the requested string via a static alias
 * table. Lookup tries an exact key first, then keys ending in '*' as wildcard patterns. The first
 * pattern that matches wins, and an unmatched string or an empty table leaves the string
 * unchanged.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class ConnectionAliases {
    public static Hashtable aliases;

    public static Connection openConnection(final String a) {
        return Connector.open(resolveAlias(a));
    }

    /**
     * Hashtable key order is unspecified, so when several patterns match, which one applies is not
     * fixed.
     */
    private static String resolveAlias(final String value) {
        Hashtable a = aliases;
        if (!a.isEmpty()) {
            if (a.containsKey(value)) {
                return (String) a.get(value);
            } else {
                String k, keyValue;
                for (Enumeration e = a.keys(); e.hasMoreElements();) {
                    k = (String) e.nextElement();
                    // A lone "*" key is skipped; keys of two or more characters ending in '*' are
                    // patterns.
                    if (k.length() > 1 && k.endsWith("*")) {
                        keyValue = k.substring(0, k.length() - 1);
                        // A key like "*foo*" matches anywhere: for input "xfooy" mapped to
                        // "*bar*", index is 1, the leading '*' becomes "x" giving "xbar*", and the
                        // trailing '*' becomes "y", returning "xbary".
                        if (keyValue.startsWith("*")) {
                            // strip leading '*'
                            keyValue = keyValue.substring(1, keyValue.length());
                            int index = value.indexOf(keyValue);
                            if (index >= 0) {
                                String mapValue = (String) a.get(k);
                                if (mapValue.startsWith("*")) {
                                    mapValue = value.substring(0, index)
                                            + mapValue.substring(1);
                                }
                                if (mapValue.endsWith("*")) {
                                    mapValue = mapValue.substring(0,
                                            mapValue.length() - 1)
                                            + value.substring(index
                                            + keyValue.length());
                                }
                                return mapValue;
                            }
                        } else if (value.startsWith(keyValue)) {
                            String mapValue = (String) a.get(k);
                            if (mapValue.endsWith("*")) {
                                return mapValue.substring(0,
                                        mapValue.length() - 1)
                                        + value.substring(keyValue.length());
                            }
                            return mapValue;
                        }
                    }
                }
            }
        }
        return value;
    }

    public static void cinitclone() {
        aliases = new Hashtable();
    }

    public static void clears() {
        aliases = null;
    }

    static {
        Static.regClass(69);
        cinitclone();
    }
}
