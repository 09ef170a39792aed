/*
 * Rewrites URLs through a static table before opening them with lib.Connector. An exact key wins.
 * Otherwise, keys ending in "*" are tried as prefix patterns, or as substring patterns when they
 * also start with "*". The first match in Hashtable enumeration order is used, and that order is
 * unspecified.
 */
package game17;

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

  private static String resolveUrl( String url )
  {

    if ( !mappings.isEmpty() )
    {
      if ( mappings.containsKey( url ) )
        return (String) mappings.get( url );
      Enumeration urlKeys = mappings.keys();
      while ( urlKeys.hasMoreElements() )
      {
        String key = (String) urlKeys.nextElement();
        // A lone "*" fails the length check. "**" has an empty middle, so it matches every URL at
        // position 0.
        if ( key.length() > 1 && key.endsWith( "*" ) )
        {
          String prefix = key.substring( 0, key.length() - 1 );
          if ( prefix.startsWith( "*" ) )
          {
            String subkey = prefix.substring( 1, prefix.length() );
            int pos = url.indexOf( subkey );
            // For "*sub*" keys, a match anywhere counts, index 0 included. A leading "*" in the value
            // takes the url text before sub, and a trailing "*" takes the text after it.
            if ( pos >= 0 )
            {
              // Example: key "*old*" with value "*new*" turns "xoldy" into "xnewy".
              String mapped = (String) mappings.get( key );
              if ( mapped.startsWith( "*" ) )
                mapped = url.substring( 0, pos ) + mapped.substring( 1 );
              if ( mapped.endsWith( "*" ) )
                mapped = mapped.substring( 0, mapped.length() - 1 ) + url.substring( pos + subkey.length() );
              return mapped;
            }
          }
          else if ( url.startsWith( prefix ) )
          {
            String mapped = (String) mappings.get( key );
            if ( mapped.endsWith( "*" ) )
              return mapped.substring( 0, mapped.length() - 1 ) + url.substring( prefix.length() );
            return mapped;
          }
        }
      }
    }
    // URLs that match no key, and every URL while the table is empty, pass through unchanged.
    return url;
  }

  public static Connection open( String urlName )
  {
    urlName = resolveUrl( urlName );
    return Connector.open( urlName );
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
