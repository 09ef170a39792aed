package game25;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlAliases
{
  // This enables aliases in Connector.open() urls.
  // Aliases can contain up to two wildcards at the start and/or
  // end, and match anywhere in the url.
  public static Hashtable aliases;

  public static Connection openConnection(String url)
  {
    // Routes given url through the alias translator
    return Connector.open(resolveAlias(url));
  }

  /**
   * Exact keys are tried before wildcard keys. Wildcard keys must end in '*' and be longer than
   * one char, and other keys only match exactly. Hashtable order is unspecified, so when several
   * wildcard keys match, which one wins is not fixed.
   */
  private static String resolveAlias(String url)
  {
    if (!aliases.isEmpty()) {
      if (aliases.containsKey(url)) { // No wildcards
        return (String)aliases.get(url);
      }
      // Check for wildcards now
      for (Enumeration e = aliases.keys(); e.hasMoreElements();) {
        String key = (String)e.nextElement();
        String anAlias = key;
        if (anAlias.length() > 1 && anAlias.endsWith("*")) {
          anAlias = anAlias.substring(0, anAlias.length()-1);
          if (anAlias.startsWith("*")) {
            anAlias = anAlias.substring(1, anAlias.length());
            int offset = url.indexOf(anAlias);
            if (offset >= 0) {
              String urlOut = (String)aliases.get(key);
              if (urlOut.startsWith("*")) {
                urlOut = url.substring(0,offset) + urlOut.substring(1);
              }
              if (urlOut.endsWith("*")) {
                urlOut = urlOut.substring(0,urlOut.length()-1) +
                  url.substring(offset+anAlias.length());
              }
              return urlOut;
            }
          }
          else if (url.startsWith(anAlias)) {
            String urlOut = (String)aliases.get(key);
            if (urlOut.endsWith("*")) {
              urlOut = urlOut.substring(0,urlOut.length()-1) +
                url.substring(anAlias.length());
            }
            return urlOut;
          }
        }
      }
    }
    // Unmatched urls are returned unchanged
    return url;
  }

  public static void initStatics()
  {
    aliases = new Hashtable();
  }

  public static void clearStatics()
  {
    aliases = null;
  }
  
  static { Static.regClass(69); initStatics(); }
}
