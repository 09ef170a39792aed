/*
 * Opens connections through Connector after rewriting each URL with the static mappings table,
 * whose keys are exact URLs or '*' patterns.
 */
package game20;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class ConnectionRouter {
    public static Hashtable mappings;
    
    public static Connection open(String url) {
        return Connector.open(resolve(url));
    }

    // Maps a URL through the exact or '*'-wildcard entries of mappings; unmatched URLs are returned unchanged.
    private static String resolve(String url) {
        Hashtable map;
        if (!(map = mappings).isEmpty()) {
            // An exact key takes precedence over every wildcard, and its value is returned as
            // stored, with no '*' substitution.
            if (map.containsKey(url)) {
                return (String)map.get(url);
            }
            // Hashtable enumeration order is unspecified, so when several wildcard keys match one
            // URL, which of them applies is not fixed.
            Enumeration keys = map.keys();
            while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                // A key that is just "*" fails the length check and is ignored.
                if (key.length() > 1 && key.endsWith("*")) {
                    String base = key.substring(0, key.length() - 1);
                    // A "*text*" key matches when text occurs anywhere in the URL. Example: key
                    // "*old*" mapped to "*new*" with URL "a/old/b" gives idx 2; the leading '*'
                    // yields "a/new*", and the trailing '*' yields "a/new" + "/b" = "a/new/b".
                    if (base.startsWith("*")) {
                        base = base.substring(1, base.length());
                        int idx;
                        if ((idx = url.indexOf(base)) >= 0) {
                            String mapped = (String)map.get(key);
                            if (mapped.startsWith("*")) {
                                mapped = url.substring(0, idx) + mapped.substring(1);
                            }
                            if (mapped.endsWith("*")) {
                                mapped = mapped.substring(0, mapped.length() - 1) + url.substring(idx + base.length());
                            }
                            return mapped;
                        }
                        continue;
                    }
                    if (url.startsWith(base)) {
                        String resolved = (String)map.get(key);
                        if (resolved.endsWith("*")) {
                            resolved = resolved.substring(0, resolved.length() - 1) + url.substring(base.length());
                        }
                        return resolved;
                    }
                }
            }
        }
        return url;
    }
    
    public static void cinitclone() {
        ConnectionRouter.mappings = new Hashtable<Object, Object>();
    }
    
    public static void clears() {
        ConnectionRouter.mappings = null;
    }
    
    static {
        Static.regClass(69);
        ConnectionRouter.cinitclone();
    }
}
