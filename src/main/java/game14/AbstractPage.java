/*
 * Base class for pages. The constructor loads a "key:value" property table for
 * AbstractPage.resourcePath, and pages with the same path share one table through a static cache.
 * show runs onActivate(true) once per instance and then reports onShown, and execute runs
 * onExecute. A Throwable from either hook goes to ScreenHolder.errorHandler instead of
 * propagating. The static buffers come from cinitclone and are nulled by clears, so cinitclone
 * must run again after clears before a page is built.
 */
package game14;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

/**
 * 页面的抽象基类。子类实现{@link #onExecute()}
 * 和{@link #onActivate(boolean)}方法.
 */
public abstract class AbstractPage {
  
  private Hashtable properties;
  
  /**
   * 多个页面实例同时使用同一份关联配置属性
   */
  private static Hashtable propertyCache;

  private boolean finished = false;

  public static MIDlet midlet;

  public static String resourcePath;

  public ListBase adapter;

  /**
   * 只用于{@link #readLine(InputStream)}对配置文件的读取过程
   */
  private static byte[] lineBuffer;

  static {
    Static.regClass(72);
    cinitclone();
  }

  protected AbstractPage() {
    loadProperties(resourcePath);
  }

  public void redisplay() {
    ScreenHolder holder = ScreenHolder.getInstance(this);
    holder.setCurrent(holder.getCurrent());
  }

  public void execute() {
    try {
      onExecute();
    } catch (Throwable e) {
      ScreenHolder.errorHandler.onError(e, this);
    }
  }

  protected abstract void onActivate(boolean first);

  public void show() {
    if (!finished) {
      // The flag is set before the call, so a page whose onActivate throws is never activated a
      // second time.
      finished = true;
      try {
        onActivate(true);
      } catch (Throwable e) {
        ScreenHolder.errorHandler.onError(e, this);
      }
      ScreenHolder.errorHandler.onShown(this);
    }
  }

  /**
   * 页面数据显示与用户交互，例如表单、画布等等。
   */
  protected abstract void onExecute();
  
  public final boolean platformRequest(String uri) {
    return midlet.platformRequest(uri);
  }

  /**
   * 从资源文件读取"键:值"格式的配置属性，结果按文件名缓存
   *
   * @param cfgName String
   */
  public final void loadProperties(String cfgName) {
    // The empty table is cached before any reading, so a missing resource or a read error still
    // leaves a cached entry, and later loads of that name return at once.
    this.properties = (Hashtable) propertyCache.get(cfgName);
    if (this.properties == null) {
      this.properties = new Hashtable();
      propertyCache.put(cfgName, this.properties);
    } else {
      return;
    }
    InputStream cin = getClass().getResourceAsStream(cfgName);
    if (cin != null) {
      String lastKey = "";
      try {
        while (true) {
          String buffer = readLine(cin);
          if (buffer == null) {
            break;
          }
          // stopPos > 0 requires a non-empty key. Other non-blank lines are trimmed and appended
          // to the last key, so "msg:Hello" followed by "  world" stores "Helloworld".
          int stopPos = buffer.indexOf(':');
          if (stopPos > 0) {
            lastKey = buffer.substring(0, stopPos);
            properties.put(lastKey, buffer.substring(stopPos + 1).trim());
          } else {
            buffer = buffer.trim();
            // 长一些的数据分几行放
            if (buffer.length() > 0) {
              properties.put(lastKey, properties.get(lastKey) + buffer);
            }
          }
        }
        cin.close();
      } catch (Throwable e) {
        ScreenHolder.errorHandler.onError(e, this);
      }
    }
  }
  
  private static String readLine(final InputStream cin) throws IOException {
    int ch, index = 0;
    parser:
    while (true) {
      switch (ch = cin.read()) {
        case -1:
        case '\n':
          break parser;
        // The byte after '\r' is consumed without being checked, which drops the '\n' of a CRLF
        // pair.
        case '\r':
          cin.read();
          break parser;
        default:
          lineBuffer[index++] = (byte) ch;
      }
    }
    // A last line without a newline is still returned; null only means that nothing was read.
    if (ch == -1 && index == 0) {
      return null;
    }
    return new String(lineBuffer, 0, index, "utf-8");
  }

  public static void cinitclone() {
    propertyCache = new Hashtable();
    lineBuffer = new byte[4096];
  }

  public static void clears() {
    propertyCache = null;
    midlet = null;
    resourcePath = null;
    lineBuffer = null;
  }
}
