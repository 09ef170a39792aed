/*
 * Rewrites URLs through the static mappings table before Connector opens them. An exact key match
 * wins. Otherwise, pattern keys are tried in Hashtable enumeration order, so when several patterns
 * match, which one applies is not fixed. With no mappings, the URL passes through unchanged.
 */
package game22;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper
{
  public static Hashtable mappings;
  
  // Keys ending in '*' are prefix patterns; a further leading '*' makes them match anywhere after the start.
  private static String resolveUrl(String originalUrl)
  {
    Hashtable mappingTable;
    
    if ((mappingTable = mappings).isEmpty()) {
    return originalUrl;
    }
    if (mappingTable.containsKey(originalUrl)) {
    return (String)mappingTable.get(originalUrl);
    }
    Enumeration keys = mappingTable.keys();
    while (keys.hasMoreElements())
    {
      String mappingKey = (String)keys.nextElement();
      // A key of just "*" is skipped, and keys not ending in '*' only ever match exactly.
      if (mappingKey.length() > 1 && 
        mappingKey.endsWith("*")) {
        String keyPrefix = mappingKey.substring(0, mappingKey.length() - 1);
        if (keyPrefix.startsWith("*"))
        {
          String substringAfterAsterisk = keyPrefix.substring(1, keyPrefix.length());
          int matchIndex;
          if ((matchIndex = originalUrl.indexOf(substringAfterAsterisk)) >= 0)
          {
            String mappedUrl;
            if ((mappedUrl = (String)mappingTable.get(mappingKey)).startsWith("*")) {
            mappedUrl = new StringBuffer().append(originalUrl.substring(0, matchIndex)).append(mappedUrl.substring(1)).toString();
            }
            if (mappedUrl.endsWith("*")) {
            mappedUrl = new StringBuffer().append(mappedUrl.substring(0, mappedUrl.length() - 1)).append(originalUrl.substring(matchIndex + substringAfterAsterisk.length())).toString();
            }
            return mappedUrl;
          }
          continue;
        }
        
        if (originalUrl.startsWith(keyPrefix))
        {
          String redirectedUrl;
          if ((redirectedUrl = (String)mappingTable.get(mappingKey)).endsWith("*")) {
                  redirectedUrl = new StringBuffer().append(redirectedUrl.substring(0, redirectedUrl.length() - 1)).append(originalUrl.substring(keyPrefix.length())).toString();
          }
          return redirectedUrl;
        }
      }
    }
    return originalUrl;
  }
  
  public static Connection open(String originalUrl)
  {
    return Connector.open(resolveUrl(originalUrl));
  }
  public UrlMapper() {}
  public static void cinitclone() { mappings = new Hashtable(); }
  
  public static void clears() { mappings = null; }
  
  static { Static.regClass(69);


    cinitclone();
  }
}
