/*
 * Opens connections through lib.Connector after rewriting the URL with the static aliases table.
 * An exact key match wins. Otherwise a key ending in "*" matches a URL prefix, and one of the form
 * "*text*" matches a substring. A "*" in the replacement splices in the unmatched part of the URL.
 */
package game13;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class ConnectionFactory
{

    public static Hashtable aliases;

    public static Connection open(String url)
    {
        url = resolveAlias(url);
        return Connector.open(url);
    }

    private static String resolveAlias(String url)
    {
        Hashtable aliases = ConnectionFactory.aliases;
        if (!aliases.isEmpty())
        {
            int index;
            // An exact match is returned as stored, with no wildcard handling of the replacement.
            if (aliases.containsKey(url))
                return (String) aliases.get(url);
            // Hashtable enumeration order is unspecified, and the loop stops at the first matching
            // pattern, so with overlapping patterns the rule applied is not fixed.
            Enumeration keys = aliases.keys();
            do
            {
                if (!keys.hasMoreElements())
                    break;
                String key = (String) keys.nextElement();
                String name = key;
                int length = name.length();
                // The length check skips a key that is a lone "*".
                if (length > 1 && name.endsWith("*"))
                {
                    name = name.substring(0, name.length() - 1);
                    if (name.startsWith("*"))
                    {
                        name = name.substring(1, name.length());
                        if ((index = url.indexOf(name)) >= 0)
                        {
                            String replace = (String) aliases.get(key);
                            if (replace.startsWith("*"))
                                replace = url.substring(0, index) + replace.substring(1);
                            if (replace.endsWith("*"))
                                replace = replace.substring(0, replace.length() - 1) + url.substring(index + name.length());
                            url = replace;
                            break;
                        }
                    }
                    else if (url.startsWith(name))
                    {
                        String replace = (String) aliases.get(key);
                        if (replace.endsWith("*"))
                            replace = replace.substring(0, replace.length() - 1) + url.substring(name.length());
                        url = replace;
                        break;
                    }
                }
            } while (true);
        }
        return url;
    }

    public static void cinitclone()
    {
        aliases = new Hashtable();
    }

    public static void clears()
    {
        aliases = null;
    }

    static
    {
        Static.regClass(69);
        cinitclone();
    }
}
