/*
 * Base for application screens. Each instance loads a colon-separated property file named by the
 * static resourcePath, which must be set before construction. Failures from its hooks are reported
 * to ScreenManager.listener. enter runs onActivate(true) once per instance and then signals
 * navigation, while execute runs process. Parsed tables are cached per path, and lines are read
 * through one shared static buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import lib.MIDlet;

public abstract class Scene {
    public ListBase behavior;
    public static MIDlet midlet;
    public static String resourcePath;

    private boolean started;
    private Hashtable properties;

    private static Hashtable propertyCache;
    private static byte[] lineBuffer;

    protected Scene() {
        started = false;
        loadProperties(resourcePath);
    }

    public void restoreScreen() {
        final ScreenManager sm = ScreenManager.getFor(this);
        final Displayable cs = sm.getCurrent();
        sm.show(cs);
    }

    public void execute() {
        try {
            process();
        } catch (Throwable ex) {
            ScreenManager.listener.onError(ex, this);
        }
    }

    protected abstract void onActivate(final boolean firstTime);

    public void enter() {
        if (!started) {
            started = true;
            try {
                onActivate(true);
            } catch (Throwable ex) {
                ScreenManager.listener.onError(ex, this);
            }
        }
        ScreenManager.listener.onNavigate(this);
    }

    protected abstract void process();

    public final boolean requestPlatform(final String uri) {
        return midlet.platformRequest(uri);
    }

    /**
     * An empty table is cached before reading, so a missing resource or a read error leaves that
     * path cached empty or partial, and later scenes never retry it.
     */
    public final void loadProperties(final String path) {
        properties = (Hashtable) propertyCache.get(path);
        if (properties == null) {
            properties = new Hashtable();
            propertyCache.put(path, properties);

            final InputStream in = getClass().getResourceAsStream(path);
            if (in != null) {
                String key = "", line, append;
                int i;
                try {
                    while ((line = readLine(in)) != null) {
                        // indexOf > 0 requires a non-empty key. Other non-blank lines are trimmed
                        // and appended to the previous key's value, so "title: Hello" followed by
                        // "  World" yields "HelloWorld" with no space.
                        if ((i = line.indexOf(':')) > 0) {
                            key = line.substring(0, i);
                            properties.put(key, line.substring(i + 1).trim());
                        } else if ((append = line.trim()).length() > 0) {
                            // chep nhieu dong
                            properties.put(key, properties.get(key)
                                    + append);
                        }
                    }
                    in.close();
                } catch (Throwable ex) {
                    ScreenManager.listener.onError(ex, this);
                }
            }
        }
    }

    /**
     * Reads bytes up to LF, CR or end of stream and decodes them as UTF-8, returning null only at
     * end of stream with nothing read. Each line must fit the 4096-byte buffer.
     */
    private static String readLine(InputStream in) throws IOException {
        int j = 0;
        int k = 0;
        while (true) {
            k = in.read();
            switch (k) {
            // CR falls through to the return after discarding the next byte, which is taken to be
            // LF.
            case '\r':
                // skip the byte after '\r'
                in.read();
            case -1:
            case 10:
                final byte[] line = lineBuffer;
                return (k == -1 && j == 0) ? null : new String(line, 0, j, "utf-8");
            }
            lineBuffer[j++] = (byte) k;
        }
    }

    public static void cinitclone() {
        propertyCache = new Hashtable();
        lineBuffer = new byte[4 * 1024];
    }

    public static void clears() {
        propertyCache = null;
        midlet = null;
        resourcePath = null;
        lineBuffer = null;
    }

    static {
        Static.regClass(72);
        cinitclone();
    }
}
