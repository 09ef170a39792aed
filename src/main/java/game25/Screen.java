/*
 * Base class for screens that load a properties resource in their constructor, cache it by path,
 * and report failures through ScreenController.errorHandler. Subclasses supply update and onClose,
 * which refresh and close wrap so that exceptions go to the handler. initStatics must run before
 * any screen is built, because loadResource uses the cache and line buffer it creates.
 */
package game25;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class Screen
{
  private static Hashtable resourceCache;
  private Hashtable properties;
  private boolean closed = false;

  public static MIDlet midlet;
  public static String resourcePath;

  public RegistryBase handler;
  
  protected Screen()
  {
    loadResource(resourcePath);
  }

  public void show()
  {
    // Re-shows whatever the controller last displayed for this screen, which is null before
    // anything has been set.
    ScreenController controller = ScreenController.forScreen(this);
    controller.setDisplayable(controller.getDisplayable());
  }

  public void refresh()
  {
    try {
      update();
    }
    catch (Throwable t) {
      ScreenController.errorHandler.handleError(t, this);
    }
  }

  protected abstract void onClose(boolean isClosing);

  public void close()
  {
    // The flag makes repeated close calls do nothing, and onScreenClosed still runs when onClose
    // throws.
    if (!closed) {
      closed = true;
      try {
        onClose(true);
      }
      catch (Throwable t) {
        ScreenController.errorHandler.handleError(t, this);
      }
      ScreenController.errorHandler.onScreenClosed(this);
    }
  }

  protected abstract void update();

  public final boolean requestPlatform(String url)
  {
    return midlet.platformRequest(url);
  }

  public final void loadResource(String name)
  {
    // The cache is shared by all screens, so screens with the same path share one Hashtable; the
    // entry is stored before reading, so a missing or failed resource stays cached as empty or
    // partial.
    if ((properties = (Hashtable)resourceCache.get(name)) == null) {
      properties = new Hashtable();
      resourceCache.put(name, properties);
      InputStream in;
      if ((in = getClass().getResourceAsStream(name)) != null) {
        String current = "";
          try {
            String line;
            while ((line = readLine(in)) != null) {
              int idx;
              // A colon after index 0 starts a new key, and a line without one is appended to the
              // previous key's value, so "title: Hello" followed by "World" gives "HelloWorld".
              if ((idx = line.indexOf(':')) > 0) {
                current = line.substring(0, idx);
                String value = line.substring(idx +1).trim();
                properties.put(current, value);
              }
              else if ((line = line.trim()).length() > 0) {
                properties.put(current,
                               properties.get(current) + line);
              }
            }
            in.close();
          }
          catch (Throwable t) {
            ScreenController.errorHandler.handleError(t, this);
          }
      }
    }
  }

  private static byte[] buffer;

  private static String readLine(InputStream in) throws IOException
  {
    // Bytes go into a shared static buffer of 4096 bytes; a longer line throws
    // ArrayIndexOutOfBoundsException, which loadResource reports.
    int read, offset = 0;
    do {
      switch (read = in.read()) {
        // At end of stream with bytes already read, control falls through to return the last,
        // unterminated line.
        case -1:
          if (offset == 0) {
            return null;
          }
        case '\n' :
          return new String(buffer, 0, offset, "utf-8");
        case '\r' :
          // '\r' ends the line; the byte after it is skipped
          in.read();
          return new String(buffer, 0, offset, "utf-8");
        default :
          buffer[offset++] = (byte)read;
          break;
      }
    }
    while (true);
  }

  public static void initStatics()
  {
    resourceCache = new Hashtable();
    buffer = new byte[1024 * 4];
  }

  public static void clearStatics()
  {
    resourceCache = null;
    midlet = null;
    resourcePath = null;
    buffer = null;
  }
  
  static { Static.regClass(72); initStatics(); }
}
