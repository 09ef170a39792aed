/*
 * Base for screens that load a colon-separated UTF-8 property resource when constructed and send
 * every failure to the shared navigation handler. The base constructor reads the static
 * resourcePath, so the caller must set it before creating a subclass. Parsed tables are cached per
 * path in a static map. run wraps execute and show wraps onShow, and both route any Throwable to
 * onError. cinitclone builds the static cache and line buffer, and clears drops them.
 */
package game19;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseScreen {
    /**
     * 用于发出平台请求的 MIDlet
     */
    public static MIDlet midlet;

    /** 新建页面时读取的属性资源路径，参与构造函数 */
    public static String resourcePath;

    /** 该页面的辅助类实例 */
    public ItemHolder kPackage;

    /** 已读取的属性映射 */
    private Hashtable properties;

    private static Hashtable propertyCache;

    private boolean shown = false;

    private static byte[] buff;

    static {
        Static.regClass(72);
        cinitclone();
    }

    /**
     * 读取 resourcePath 指向的属性资源
     */
    protected BaseScreen() {
        loadProperties(resourcePath);
    }

    /**
     * 重新显示该页
     */
    public void redisplay() {
        final ScreenNavigator ndg = ScreenNavigator.forScreen(this);
        ndg.show(ndg.getDisplayable());
    }

    /**
     * 开始执行该页面
     */
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            ScreenNavigator.navigationHandler.onError(t, this);
        }
    }

    /**
     * 显示该页面，只执行一次
     */
    public void show() {
        // The flag makes later calls do nothing. onScreenShown still fires on the first call even
        // when onShow threw.
        if (!shown) {
            shown = true;

            try {
                onShow(true);
            } catch (Throwable t) {
                ScreenNavigator.navigationHandler.onError(t, this);
            }
            ScreenNavigator.navigationHandler.onScreenShown(this);
        }
    }

    /**
     * 页面显示函数,同一页面不可多次调用
     */
    protected abstract void onShow(boolean animated);

    /**
     * 通过 MIDlet 发出平台请求
     */
    public final boolean platformRequest(String url) {
        return midlet.platformRequest(url);
    }

    /**
     * 读取一份 UTF-8 格式的属性资源: 每行为 键:值, 不含冒号的行接续上一个键的值 <br>
     * 结果按资源路径缓存 <br>
     */
    public final void loadProperties(final String res) {
        // On a cache hit the shared table is reused, so every screen built from the same path sees
        // one Hashtable.
        properties = (Hashtable) propertyCache.get(res);

        if (properties == null) {
            properties = new Hashtable();
            // The empty table is cached before reading, so a missing resource or a read error
            // leaves an empty or partial table that is never read again.
            propertyCache.put(res, properties);

            final InputStream is;
            if ((is = this.getClass().getResourceAsStream(res)) != null) {
                String line, segment, k = "";
                int pos;

                try {
                    while ((line = readLine(is)) != null) {
                        // pos > 0 needs a non-empty key, so a line that starts with a colon goes
                        // to the continuation branch. Example: 'title: Hi' then '  there' gives
                        // title = 'Hithere', because the trimmed segment is appended with no
                        // separator.
                        if ((pos = line.indexOf(':')) > 0) {
                            k = line.substring(0, pos);
                            properties.put(k, line.substring(pos + 1).trim());
                        } else if ((segment = line.trim()).length() > 0)
                            properties.put(k, properties.get(k) + segment);
                    }
                    is.close();
                } catch (Throwable t) {
                    ScreenNavigator.navigationHandler.onError(t, this);
                }
            }
        }
    }

    private static String readLine(InputStream is) throws IOException {
        int r;
        int len = 0;
        for (;;)
            switch (r = is.read()) {
                case '\r':
                    is.read(); // skip the '\n'
                case -1:
                case '\n':
                    // Returns null only at end of stream with nothing buffered, so a last line
                    // without a newline is still returned, and a blank line in the middle gives an
                    // empty string.
                    if (r == -1 && len == 0)
                        return null;
                    return new String(buff, 0, len, "utf-8");
                default:
                    buff[len++] = (byte) r;
            }
    }

    public static void cinitclone() {
        propertyCache = new Hashtable();
        buff = new byte[4096];
    }

    public static void clears() {
        propertyCache = null;
        midlet = null;
        resourcePath = null;
        buff = null;
    }

    protected abstract void execute();
}
