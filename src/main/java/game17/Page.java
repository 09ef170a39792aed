/*
 * Base for screens. Each instance loads a colon-separated properties resource named by the static
 * basePath when it is constructed, and runs subclass code through execute and start. Any Throwable
 * is reported to Navigator.errorHandler. Parsed tables are cached by resource name, so pages built
 * from the same path share one Hashtable, and all reading goes through one static byte buffer.
 */
package game17;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class Page {
  public static String basePath;
  public static MIDlet midlet;
  public ItemBase handler;
  private static Hashtable resourceCache;
  private static byte[] lineBuffer;
  private Hashtable properties;
  private boolean started = false;

  static {
    Static.regClass(72);
    cinitclone();
  }

  protected abstract void doExecute();

  protected abstract void onStart( boolean firstTime );

  /**
   * basePath must be set first; PageEntry.createPage sets it just before it instantiates the
   * subclass.
   */
  protected Page()
  {
    loadProperties( basePath );
  }

  public void redisplay()
  {
    Navigator navigator = Navigator.forPage( this );
    navigator.show( navigator.getCurrent() );
  }

  public void execute()
  {
    try
    {
      doExecute();
    }
    catch ( Throwable t )
    {
      Navigator.errorHandler.handleError( t, this );
    }
  }

  /**
   * onStart runs at most once per instance, and onPageDone is called even if onStart threw.
   */
  public void start()
  {
    if ( !started )
    {
      started = true;
      try
      {
        onStart( true );
      }
      catch ( Throwable t )
      {
        Navigator.errorHandler.handleError( t, this );
      }
      Navigator.errorHandler.onPageDone( this );
    }
  }

  public final boolean requestPlatform( String url )
  {
    return midlet.platformRequest( url );
  }

  public final void loadProperties( String name )
  {
    properties = (Hashtable) resourceCache.get( name );
    if ( properties == null )
    {
      // The empty table is cached before any reading, so a missing resource or a failed read
      // leaves an empty or partial table that later loads of the same name reuse.
      properties = new Hashtable();
      resourceCache.put( name, properties );
      InputStream stream = getClass().getResourceAsStream( name );
      if ( stream == null )
        return;
      String key = "";
      try
      {
        String line;
        while ( (line = readLine( stream )) != null )
        {
          int pos = line.indexOf( (int) ':' );
          // A line with no colon, or one that starts with a colon, is trimmed and appended with no
          // separator to the last key. For example, "title: Hello" followed by "  World" gives
          // "HelloWorld", and text before any key goes under the initial key.
          if ( pos > 0 )
          {
            key = line.substring( 0, pos );
            line = line.substring( pos + 1 ).trim();
            properties.put( key, line );
          }
          else
          {
            line = line.trim();
            if ( line.length() > 0 )
              properties.put( key, properties.containsKey( key ) ? properties.get( key ) + line : line );
          }
        }
        stream.close();
      }
      catch ( Throwable t )
      {
        Navigator.errorHandler.handleError( t, this );
      }
    }
  }

  private static String readLine( InputStream stream ) throws IOException
  {
    int i = 0;
    int ch;
    while ( true )
    {
      // Bytes are collected until the line ends and decoded as UTF-8. A line longer than 4096
      // bytes overflows lineBuffer and throws ArrayIndexOutOfBoundsException, which loadProperties
      // catches. At end of stream a partial line is still returned, and only an empty one gives
      // null.
      switch ( ch = stream.read() )
      {
        case -1:
        case '\n':
          if ( ch == -1 && i == 0 )
            return null;
          return new String( lineBuffer, 0, i, "utf-8" );
        case '\r':
          // skip the following character and end the line
          stream.read();
          return new String( lineBuffer, 0, i, "utf-8" );
        default:
          lineBuffer[ i++ ] = (byte) ch;
          break;
      }
    }
  }

  public static void cinitclone()
  {
    resourceCache = new Hashtable();
    lineBuffer = new byte[ 4096 ];
  }

  public static void clears()
  {
    resourceCache = null;
    midlet = null;
    basePath = null;
    lineBuffer = null;
  }
}
