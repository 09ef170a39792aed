package game15;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

/**
 * Opens connections after resolving url aliases.
 */
public class UrlRouter {
    /**
     * The url aliases; keys and values may use '*' as a wildcard.
     */
    public static Hashtable aliases;

    static {
        Static.regClass(69);
        cinitclone();
    }

    /**
     * Open a connection to the specified url after resolving its alias.
     *
     * @param url the url string
     * @return the Connection instance opened
     */
    public static Connection open(String url) {
        // Aliases are resolved before opening. The aliases table must be non-null, so this does
        // not work after clears.
        return Connector.open(resolveAlias(url));
    }

    /**
     * Resolve the url alias; the url is returned unchanged when no alias matches.
     *
     * @param s the url possibly have alias.
     */
    private static String resolveAlias(String s) {
        Hashtable hashKeys = aliases;
        if (!hashKeys.isEmpty()) {
            // An exact key match wins first. Otherwise wildcard keys are tried in Hashtable
            // enumeration order and the first match is used. Keys of length 1 are skipped, and
            // keys without a trailing '*' match only exactly.
            if (hashKeys.containsKey(s)) {
                return (String) hashKeys.get(s);
            }
            Enumeration enumKeys = hashKeys.keys();
            String key;
            while (enumKeys.hasMoreElements()) {
                if ((key = (String) enumKeys.nextElement()).length() > 1) {
                    if (key.endsWith("*")) {
                        String s1 = key.substring(0, key.length() - 1);
                        if (s1.startsWith("*")) {
                            s1 = s1.substring(1, s1.length());
                            int endIndex;
                            // A "*mid*" key matches wherever mid occurs, index 0 included. A leading
                            // '*' in the value takes the url text before mid, and a trailing '*'
                            // takes the text after it. With key "*x*", value "*y*" and url "axb",
                            // the result is "ayb".
                            if ((endIndex = s.indexOf(s1)) >= 0) {
                                String s3 = (String) hashKeys.get(key);
                                if (s3.startsWith("*")) {
                                    s3 = new StringBuffer().append(s.substring(0, endIndex)).append(s3.substring(1)).toString();
                                }
                                if (s3.endsWith("*")) {
                                    s3 = new StringBuffer().append(s3.substring(0, s3.length() - 1)).append(s.substring(endIndex + s1.length())).toString();
                                }
                                return s3;
                            }
                        }
                        else if (s.startsWith(s1)) {
                            String s3;
                            if ((s3 = (String) hashKeys.get(key)).endsWith("*")) {
                                s3 = new StringBuffer().append(s3.substring(0, s3.length() - 1)).append(s.substring(s1.length())).toString();
                            }
                            return s3;
                        }
                    }
                }
            }
        }
        return s;
    }

    public static void cinitclone() {
        aliases = new Hashtable();
    }

    public static void clears() {
        aliases = null;
    }
}
