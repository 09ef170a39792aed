/*
 * Opens connections through lib.Connector after rewriting the URL with the mappings table. An
 * exact key match wins over everything else. Failing that, keys ending in '*' are tried as prefix
 * patterns, or as substring patterns when they also start with '*'. Keys are tried in Hashtable
 * enumeration order, so when several wildcard keys match, which one applies depends on that order.
 * Values ending or starting in '*' splice the unmatched parts of the URL back in.
 */
package game23;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class ConnectionFactory {
    static {
		Static.regClass(69);
		cinitclone();
    }
    
    /**
     * Keys and values must be Strings, because resolveUrl casts both; an empty table leaves every
     * URL unchanged.
     */
    public static Hashtable mappings;

    public static Connection open(String url) {
        url = resolveUrl(url);
        return Connector.open(url);
    }

    // Maps a URL through exact entries or '*' wildcard entries of mappings.
    private static String resolveUrl(String url) {
        Hashtable props = mappings;
        // With no mappings, the original URL is returned as is.
        if (!props.isEmpty()) {
            String value = url;
            if (props.containsKey(value)) {
                value = (String) props.get(value);
            } else {
                Enumeration en = props.keys();
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    String mask = key;
                    // A key of just "*" is skipped because its length is 1, so it never acts as a
                    // catch-all.
                    if (mask.length() > 1 && mask.endsWith("*")) {
                        mask = mask.substring(0, mask.length() - 1);
                        // For "*mid*", the middle part may occur anywhere, index 0 included. A leading '*' in
                        // the value becomes the URL text before the match; a trailing '*' becomes
                        // the text after it.
                        if (mask.startsWith("*")) {
                            mask = mask.substring(1, mask.length());
                            // indexOf takes the first occurrence, so only the text around that
                            // first match is carried over.
                            int idx = value.indexOf(mask);
                            if (idx >= 0) {
                                value = (String) props.get(key);
                                if (value.startsWith("*")) {
                                    // Example: key "*old*", value "*new*", URL "a.old.b" gives idx
                                    // 2, so the value becomes "a.new*" here and then "a.new.b"
                                    // below.
                                    value = new StringBuffer().append(url.substring(0, idx)).append(value.substring(1)).toString();
                                }
                                if (value.endsWith("*")) {
                                    value = new StringBuffer().append(value.substring(0, value.length() - 1)).append(url.substring(idx + mask.length())).toString();
                                }
                                return value;
                            }
                        } else if (value.startsWith(mask)) {
                            value = (String) props.get(key);
                            if (value.endsWith("*")) {
                                value = new StringBuffer().append(value.substring(0, value.length() - 1)).append(url.substring(mask.length())).toString();
                            }
                            return value;
                        }
                    }
                }
            }
            // Here value holds either the exact-match value or, when no key matched, the unchanged
            // URL.
            url = value;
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
