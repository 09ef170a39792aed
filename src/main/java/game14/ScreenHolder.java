/*
 * Keeps one holder per page in the static instances table, and each holder remembers the last
 * Displayable shown through it so that AbstractPage.redisplay can show it again. display and
 * errorHandler are static and assigned from outside. setCurrent needs errorHandler whenever
 * display is null.
 */
package game14;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

/**
 * 在{@link Displayable}和{@link AbstractPage}之间充当中间层，
 * 为每个页面记录其当前显示的{@link Displayable}。
 */
public class ScreenHolder {

  /**
   * 用于重新显示当前页面。
   */
  private Displayable currentDisplayable;

  public static Display display;
  
  public static Hashtable instances;
  
  /**
   * 用于做各种错误处理
   */
  public static NavigationListener errorHandler;

  static {
    Static.regClass(70);
    cinitclone();
  }

  private ScreenHolder(AbstractPage screen) {
    // The constructor registers the new holder itself, so the holder that getInstance creates is
    // returned for that page on later calls.
    instances.put(screen, this);
  }

  public static ScreenHolder getInstance(AbstractPage page) {
    ScreenHolder screenHolder = (ScreenHolder) instances.get(page);
    if (screenHolder == null) {
      screenHolder = new ScreenHolder(page);
    }
    return screenHolder;
  }

  /**
   * 显示指定的{@link Displayable}并记录为当前内容；
   * 没有可用的{@link Display}时调用{@link NavigationListener#onBack()}。
   *
   * @param nextElement Displayable
   */
  public synchronized void setCurrent(Displayable nextElement) {
    if (display == null) {
      errorHandler.onBack();
    } else {
      // currentDisplayable changes only when a Display exists.
      display.setCurrent(currentDisplayable = nextElement);
    }
  }

  /**
   * 本页面最近一次显示的{@link Displayable}
   *
   * @return Displayable
   */
  public Displayable getCurrent() {
    return this.currentDisplayable;
  }

  public static void cinitclone() {
    ScreenHolder.instances = new Hashtable();
  }

  public static void clears() {
    ScreenHolder.display = null;
    ScreenHolder.instances = null;
    ScreenHolder.errorHandler = null;
  }
}
