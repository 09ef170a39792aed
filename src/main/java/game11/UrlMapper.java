/*
 * Opens connections after rewriting URLs through a shared table of mappings, checking exact keys
 * first and then keys ending in "*", used either as prefixes or as "*infix*" patterns.
 */
package game11;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper
{
  public static Hashtable mappings;
  

  static
  {
    Static.regClass(69);
    cinitclone();
  }

  
  public static Connection openConnection(String url)
  {
    return Connector.open(resolveUrl(url));
  }

  private static String resolveUrl(String url)
  {
    Hashtable m = mappings;
    if (!m.isEmpty())
    {
      // check for an exact match first
      if (m.containsKey(url))
      {
        return (String)m.get(url);
      }

      // else check for a wildcard match
      for (Enumeration e = m.keys() ; e.hasMoreElements() ;)
      {
        String key = (String)e.nextElement();
        // A lone "*" is ignored; because Hashtable enumeration order is unspecified, when several
        // wildcard keys match, which one applies is not defined.
        if (key.length() > 1 && key.endsWith("*"))
        {
          String prefix = key.substring(0, key.length() - 1);
          if (prefix.startsWith("*"))
          {
            String infix = prefix.substring(1, prefix.length());
            int pos = url.indexOf(infix);
            // For "*infix*" the infix may appear anywhere, index 0 included. In the value, a
            // leading '*' takes the text before the infix and a trailing '*' the text after it.
            if (pos >= 0)
            {
              String val = (String)m.get(key);
              if (val.startsWith("*"))
              {
                // For key "*foo*" and value "*bar*", the URL "xfooy" becomes "xbary".
                val = url.substring(0, pos) + val.substring(1);
              }
              if (val.endsWith("*"))
              {
                val = val.substring(0, val.length() - 1) + url.substring(pos + infix.length());
              }
              return val;
            }
          }
          else
          {
            if (url.startsWith(prefix))
            {
              String val = (String)m.get(key);
              if (val.endsWith("*"))
              {
                return val.substring(0, val.length() - 1) + url.substring(prefix.length());
              }
              else
              {
                return val;
              }
            }
          }
        }
      }
    }
    // Returned unchanged when the table is empty or nothing matches.
    return url;
  }



  public static void cinitclone()
  {
    mappings = new Hashtable();
  }
  public static void clears()
  {
    mappings = null;
  }
}
