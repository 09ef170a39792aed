/*
 * Base for screens that load a per-path key/value resource text and send failures of their start
 * and update hooks to ScreenHolder.errorHandler. The constructor reads the static resourcePath, so
 * ScreenEntry.createScreen sets that field right before it instantiates a subclass. Parsed
 * resource maps are cached by path in one static table shared by all screens. The line reader
 * writes into one static 4096-byte buffer, so neither the cache nor the buffer suits concurrent
 * loading. cinitclone builds the cache and the buffer, and clears nulls every static, after which
 * loading fails until cinitclone runs again.
 */
package game20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseScreen {
    public static MIDlet midlet;
    private Hashtable resources;
    private static Hashtable resourceCache;
    private boolean started;
    public static String resourcePath;
    /**
     * Set by ScreenEntry.createScreen after construction; it is null when the peer class could not
     * be instantiated.
     */
    public Component peer;
    private static byte[] lineBuffer;
    
    {
        started = false;
    }

    protected BaseScreen() {
        this.loadResources(resourcePath);
    }

    public void refresh() {
        // Re-shows the Displayable this screen's holder last showed; a holder that forScreen has
        // just created has a null current.
        ScreenHolder holder = ScreenHolder.forScreen(this);
        holder.show(holder.getCurrent());
    }
    
    public void runUpdate() {
        try {
            this.onUpdate();
        } catch (Throwable e) {
            ScreenHolder.errorHandler.onError(e, this);
        }
    }

    protected abstract void onStart(boolean firstStart);

    /**
     * Runs onStart(true) at most once per instance; onScreenReady is still reported when onStart
     * threw, after the error has gone to onError.
     */
    public void start() {
        if (!this.started) {
            this.started = true;
            try {
                this.onStart(true);
            } catch (Throwable e) {
                ScreenHolder.errorHandler.onError(e, this);
            }
            ScreenHolder.errorHandler.onScreenReady(this);
        }
    }

    protected abstract void onUpdate();

    public final boolean requestPlatform(String uri) {
        return BaseScreen.midlet.platformRequest(uri);
    }
    
    public final void loadResources(String path) {
        // A path seen before reuses the same map instance, so all screens loaded from one path
        // share a single resource map.
        if ((this.resources = (Hashtable)resourceCache.get(path)) == null) {
            this.resources = new Hashtable<Object, Object>();
            // The map is cached before the stream is read, so a read that fails midway leaves its
            // partial contents cached for later screens.
            resourceCache.put(path, this.resources);
            InputStream res;
            if ((res = this.getClass().getResourceAsStream(path)) != null) {
                String lastKey = "";
                try {
                    String line;
                    while ((line = readLine(res)) != null) {
                        int colon;
                        // 58 is ':'. A colon at index 0 does not start a key, so that line is
                        // handled as a continuation. Example: "title: Hello " stores title ->
                        // "Hello".
                        if ((colon = line.indexOf(58)) > 0) {
                            lastKey = line.substring(0, colon);
                            this.resources.put(lastKey, line.substring(colon + 1).trim());
                        } else {
                            String trimmed;
                            if ((trimmed = line.trim()).length() > 0) {
                                // continuation line: appended to the value of the last key
                                this.resources.put(lastKey, new StringBuffer().append(this.resources.get(lastKey)).append(trimmed).toString());
                            }
                        }
                    }
                    res.close();
                } catch (Throwable e) {
                    ScreenHolder.errorHandler.onError(e, this);
                }
            }
        }
    }

    /**
     * Reads bytes up to LF or end of stream and decodes them as UTF-8, without the terminator. It
     * returns null only at end of stream with nothing read, so an empty line yields "". A line
     * longer than 4096 bytes overflows lineBuffer and throws, and loadResources reports that
     * through onError.
     */
    private static String readLine(InputStream stream) throws IOException {
        int idx = 0;
        int bt;
        while (true) {
            switch (bt = stream.read()) {
            case -1:
            case 10: {
                break;
            }
            case 13: {
                // skips the byte following a carriage return
                stream.read();
                break;
            }
            default: {
                lineBuffer[idx++] = (byte) bt;
                continue;
            }
            }
            break;
        }
        String string;
        if (bt != -1 || idx != 0) {
            string = new String(lineBuffer, 0, idx, "utf-8");
        } else {
            string = null;
        }
        return string;
    }
    
    /**
     * The static block calls this once when the class loads.
     */
    public static void cinitclone() {
        BaseScreen.resourceCache = new Hashtable<Object, Object>();
        BaseScreen.lineBuffer = new byte[4096];
    }

    public static void clears() {
        BaseScreen.resourceCache = null;
        BaseScreen.midlet = null;
        BaseScreen.resourcePath = null;
        BaseScreen.lineBuffer = null;
    }
    
    static {
        Static.regClass(72);
        BaseScreen.cinitclone();
    }
}
