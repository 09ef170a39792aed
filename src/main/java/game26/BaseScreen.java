/*
 * Base for screens that load a text resource into a property table and send failures from start-up
 * and run code to the shared ScreenNavigator handler. Tables are cached per resource name in a
 * static map, so screens built with the same resourceName share one table. ScreenEntry sets the
 * static resourceName before it constructs a subclass, because the constructor reads it.
 * cinitclone, called from the static block, must create the cache and line buffer before any
 * screen is constructed.
 */
package game26;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseScreen {
    private Hashtable properties;
    private static Hashtable resourceCache;
    private boolean started = false;
    public static MIDlet midlet;
    public static String resourceName;
    public ValueHolder logic;

    static {
        Static.regClass(72);
        cinitclone();
    }

    protected BaseScreen() {
        // Load the resource properties
        loadResources(resourceName);
    }

    public void refresh() {
        // Looks up or creates this screen's navigator and shows its last recorded displayable
        // again.
        ScreenNavigator caller = ScreenNavigator.getFor(this);
        caller.show(caller.getCurrent());
    }

    /**
     * Call Run with handler
     */
    public void runSafely() {
        try {
            run();
        } catch (Throwable t) {
            ScreenNavigator.handler.handleError(t, this);
        }
    }

    protected abstract void onStart(boolean isFirst);

    /**
     * Call OnStart with handleError
     */
    public void start() {
        if (!started) {
            // Set before onStart, so a failing or re-entrant start never runs onStart twice;
            // onScreenDone is still reported after an error.
            started = true;
            try {
                onStart(true);
            } catch (Throwable t) {
                ScreenNavigator.handler.handleError(t, this);
            }
            ScreenNavigator.handler.onScreenDone(this);
        }
    }

    protected abstract void run();

    public final boolean requestPlatform(String p) {
        return midlet.platformRequest(p);
    }

    public final void loadResources(String bundleName) {
        // The cache entry is stored before the stream is read, so a missing or failing resource
        // leaves an empty or partial table that later loads reuse.
        properties = (Hashtable) resourceCache.get(bundleName);
        if (properties == null) {
            properties = new Hashtable();
            resourceCache.put(bundleName, properties);
            InputStream is = this.getClass().getResourceAsStream(bundleName);
            if (is != null) {
                String lastKey = "";
                String lastLine;
                int colon;
                try {
                    while ((lastLine = readLine(is)) != null) {
                        // A colon after the first character starts a new key: 'title: Hello' gives
                        // title=Hello. Any other non-blank line is trimmed and appended to the
                        // previous key's value.
                        if ((colon = lastLine.indexOf(':')) > 0) {
                            properties.put(lastKey = lastLine.substring(0, colon), lastLine.substring(colon + 1).trim());
                        } else {
                            lastLine = lastLine.trim();
                            if (lastLine.length() > 0) {
                                properties.put(lastKey, new StringBuffer().append(properties.get(lastKey)).append(lastLine).toString());
                            }
                        }
                    }
                    is.close();
                } catch (Throwable t) {
                    ScreenNavigator.handler.handleError(t, this);
                }
            }
        }
    }

    private static String readLine(InputStream is) throws IOException {
        int index = 0;
        int ch;
        byte[] st = lineBuffer;
        while (true) {
            ch = is.read();
            switch (ch) {
                case -1:
                case '\n':
                    // End of stream closes the last line only if that line has bytes; a read that
                    // hits the end at once returns null, which ends the caller's loop.
                    if (ch != -1 || index != 0) {
                        return new String(st, 0, index, "utf-8");
                    }

                    return null;
                case '\r':
                    // Skip the character following the carriage return
                    is.read();
                    return new String(st, 0, index, "utf-8");
                default:
                    st[index++] = (byte) ch;
            }
        }
    }

    private static byte[] lineBuffer;

    public static void cinitclone() {
        resourceCache = new Hashtable();
        // One shared 4096-byte buffer that readLine reuses for every line.
        lineBuffer = new byte[4096];
    }

    public static void clears() {
        resourceCache=null;
        midlet = null;
        resourceName=null;
        lineBuffer = null;
    }
}
