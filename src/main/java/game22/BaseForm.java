/*
 * Base for application screens: each new form loads a key–value property table from the resource
 * named by the static defaultResource, so a caller must set that path before constructing a form.
 * Parsed tables are kept per path in a shared static cache, so forms built from the same path
 * share one Hashtable. Subclasses supply onActivate, run by the first show(), and onUpdate, run
 * through updateSafely(). Throwables from either are passed to ScreenManager.errorHandler instead
 * of propagating.
 */
package game22;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseForm
{
  public static MIDlet midlet;
  private Hashtable properties;
  private static Hashtable propertyCache;
  public static String defaultResource;
  private boolean started;
  public VectorBase behavior;
  /**
   * Shared scratch buffer for readLine, sized 4096 bytes in cinitclone; each call fills it again
   * from index 0.
   */
  private static byte[] lineBuffer;
  
  /**
   * Reads defaultResource at construction time, so the path set when the subclass is instantiated
   * decides this form's properties.
   */
  protected BaseForm()
  {
    started = false;
    loadProperties(defaultResource);
  }
  
  protected abstract void onUpdate();
  
  protected abstract void onActivate(boolean b);
  
  /**
   * Re-shows the Displayable this form's ScreenManager last showed; if forForm has just created
   * the manager, getCurrent() is still null.
   */
  public void redisplay()
  {
    ScreenManager screenManager;
    
    (screenManager = ScreenManager.forForm(this)).show(screenManager.getCurrent());
  }
  
  public void updateSafely()
  {
    try
    {
      onUpdate();
    }
    catch (Throwable t) {
    ScreenManager.errorHandler.handleError(t, this);
    }
  }
  
  /**
   * The started flag makes activation one-shot, so later calls do nothing. onFormShown still runs
   * when onActivate threw, after the error is reported.
   */
  public void show()
  {
    if (!started)
    {
      started = true;
      try
      {
        onActivate(true);
      }
      catch (Throwable t) {
                      ScreenManager.errorHandler.handleError(t, this);
      }
      ScreenManager.errorHandler.onFormShown(this);
    }
  }
  
  public final boolean openUrl(String url)
  {
    return midlet.platformRequest(url);
  }
  
  public final void loadProperties(String resourcePath)
  {
    if ((properties = (Hashtable)propertyCache.get(resourcePath)) == null)
    {
      properties = new Hashtable();
      // The table is cached before reading, so a missing resource or a read error leaves an empty
      // or partial table cached for this path, and it is not read again.
      propertyCache.put(resourcePath, properties);
      
      InputStream inputStream;
      if ((inputStream = getClass().getResourceAsStream(resourcePath)) == null) {
    }
      else
      {
        String line;
        String currentKey = "";
        try
        {
          while ((line = readLine(inputStream)) != null)
          {
            int colonIndex;
            // The key is the text before the first colon and the value is the trimmed rest, so
            // "title: Hello" stores title → "Hello". A colon at index 0 does not count, so that
            // line is handled as a continuation.
            if ((colonIndex = line.indexOf(':')) > 0) {
              properties.put(currentKey = line.substring(0, colonIndex), line.substring(colonIndex + 1).trim());
            }
            else
            {
              // Lines without a key continue the value of the previous key.
              String value;
              if ((value = line.trim()).length() > 0) {
                properties.put(currentKey, new StringBuffer().append(properties.get(currentKey)).append(value).toString());
              }
            }
          }
        } catch (Throwable t) { ScreenManager.errorHandler.handleError(t, this);
        } finally {
          try { inputStream.close(); } catch (IOException e) { ScreenManager.errorHandler.handleError(e, this); }
        }
      }
    }
  }
  
  /**
   * Decodes the collected bytes as UTF-8 and returns null only at end of stream with nothing read,
   * so a last line without a terminator is still returned.
   */
  private static String readLine(InputStream inputStream) throws IOException
  {
    int lineLength = 0;
    int byteRead;
    for (;;) switch (byteRead = inputStream.read())
      {
      case -1: 
      case 10: 
        if ((byteRead == -1) && (lineLength == 0)) {
          return null;
        }
        
        return new String(lineBuffer, 0, lineLength, "utf-8");
      case 13: 
        // A CR ends the line; the byte after it is skipped.
        inputStream.read();
        return new String(lineBuffer, 0, lineLength, "utf-8");
      default: 
        lineBuffer[(lineLength++)] = ((byte)byteRead);
      }
  }
  
  /**
   * The static initializer calls this, and it must run again after clears() before any form is
   * built.
   */
  public static void cinitclone()
  {
    propertyCache = new Hashtable();
    int bufferSize = 4096;
    lineBuffer = new byte[bufferSize];
  }
  
  public static void clears()
  {
    propertyCache = null;
    midlet = null;
    defaultResource = null;
    lineBuffer = null;
  }
  
  static
  {
    Static.regClass(72);
    cinitclone();
  }
}
