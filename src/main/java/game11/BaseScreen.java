package game11;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

/**
* <br /><br />
* This class is designed to work in conjunction with
* {@link ScreenManager}. It loads the screen's properties
* from a resource file bundled with the application.
* <br /><br />
* The format for the properties file is very similar to what
* would be used by a MIDP jad descriptor file: "key: value"
* lines, where a line without a key is appended to the value
* of the previous key.  This class will load the resource file
* using the current class and the name given by
* {@link #resourcePath} at construction time.
**/

public abstract class BaseScreen
{
  private Hashtable properties;
  private boolean started = false;
  public static MIDlet midlet;
  public static String resourcePath;
  public ListBase helper;
  


  protected BaseScreen()
  {
    // resourcePath is static and is set by ScreenDef.create just before construction.
    loadProperties(resourcePath);
  }


  public void refresh()
  {
    ScreenManager sm = ScreenManager.getInstance(this);
    // Re-shows the last screen set; if none was set, null is passed.
    sm.setScreen(sm.getScreen());
  }

  /**
   * This method runs {@link #update()}, reporting any error
   * to the error listener.
   */
	public void tick()
  {
    try
    {
      update();
    }
    catch (Throwable th)
    {
      ScreenManager.errorListener.handleError(th, this);
    }
  }

  protected abstract void setActive(boolean active);

  /**
   * This method starts this screen once and notifies
   * the error listener.
   */
  public void start()
  {
    // be sure we haven't already started the screen
    if (!started)
    {
      // Set first so start runs only once. onStarted is still called if setActive throws.
      started = true;

      try
      {
        setActive(true);
      }
      catch (Throwable th)
      {
        ScreenManager.errorListener.handleError(th, this);
      }

      // notify the callback handler that we started
      ScreenManager.errorListener.onStarted(this);
    }
  }

  protected abstract void update();

  /**
   * This method forwards a platform request to the MIDlet.
   *
   * @param url
   */
  public final boolean platformRequest(String url)
  {
    return midlet.platformRequest(url);
  }

  public final void loadProperties(String resourceName)
  {
    // Screens loaded from the same path share one Hashtable.
    properties = (Hashtable)propertyCache.get(resourceName);
    if (properties == null)
    {
      // else, make a new entry to cache settings loaded
      // for this resource path
      properties = new Hashtable();
      // The entry is cached before reading, so a missing, partial or failed load is kept and never
      // retried.
      propertyCache.put(resourceName, properties);

      // now, load the settings from the resource
      InputStream in = getClass().getResourceAsStream(resourceName);
      if (in != null)
      {
        String lastKey = "";
        String thisLine;
        try
        {
          while ((thisLine = readLine(in)) != null)
          {
            // a "key: value" line starts a new property, other
            // non-blank lines continue the previous one
            int pos = thisLine.indexOf(':');
            // A colon at index 0 does not start a key. Keys are not trimmed; values are.
            if (pos > 0)
            {
              lastKey = thisLine.substring(0, pos);
              properties.put(lastKey, thisLine.substring(pos + 1).trim());
            }
            else if ((thisLine = thisLine.trim()).length() > 0)
            {
              // A continuation line is appended with no separator.
              properties.put(lastKey, properties.get(lastKey) + thisLine);
            }
          }
        }
        catch (Throwable th)
        {
          ScreenManager.errorListener.handleError(th, this);
        }
        finally
        {
          try
          {
            in.close();
          }
          catch (IOException e)
          {
            ScreenManager.errorListener.handleError(e, this);
          }
        }
      }
    }
  }


  /**
   * Lines are read into the shared 4096-byte buffer and decoded as UTF-8. A longer line overflows
   * it and throws.
   */
  private static String readLine(InputStream in) throws IOException
  {
    int thisChar;
    int charCount = 0;
    
    while (true)
    {
      thisChar = in.read();
      switch (thisChar)
      {
        case '\r':
          // '\r' is treated as the first half of CRLF, so the byte after it is discarded.
          in.read();  // consume following '\n'
        case '\n':
        case -1:
          // null only at end of stream with nothing read. A final line without a newline is still
          // returned.
          if (thisChar == -1 && charCount == 0)
          {
            return null;
          }
          return new String(lineBuffer, 0, charCount, "utf-8");
        default:
          lineBuffer[charCount++] = (byte)thisChar;
          break;
      }
    }
  }

  private static Hashtable propertyCache;
  private static byte[] lineBuffer;
  

  static
  {
    Static.regClass(72);
    cinitclone();
  }


  public static void cinitclone()
  {
    propertyCache = new Hashtable();
    lineBuffer = new byte[4096];
  }
  public static void clears()
  {
    propertyCache = null;
    midlet = null;
    resourcePath = null;
    lineBuffer = null;
  }
}
