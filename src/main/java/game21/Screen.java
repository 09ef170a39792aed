/*
 * Abstract screen that, when constructed, loads a key-value text resource named by the static
 * resourcePath, sharing one parsed table per path through propsCache. ScreenSpec.createScreen sets
 * resourcePath just before creating a screen, so the path must be set before the constructor runs.
 * start activates a screen once and reports it to Router.errorHandler, and runSafely runs one
 * step, sending any Throwable there too.
 */
package game21;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class Screen {
    private Hashtable props;
    private static Hashtable propsCache;
    private boolean started = false;
    public static MIDlet midlet;
    public static String resourcePath;
    public Handler handler;
    private static byte[] lineBuffer;

    static {
        Static.regClass(72);
        cinitclone();
    }

    protected Screen() {
        this.loadProps(resourcePath);
    }

    public void refresh() {
        Router router = Router.forScreen(this);
        router.show(router.getCurrent());
    }

    public void runSafely() {
        try {
            this.step();
        } catch (Throwable e) {
            Router.errorHandler.handleError(e, this);
        }

    }

    protected abstract void setActive(boolean active);

    /**
     * The started flag makes later calls do nothing; onScreen is still called when setActive
     * throws.
     */
    public void start() {
        if (!this.started) {
            this.started = true;

            try {
                this.setActive(true);
            } catch (Throwable e) {
                Router.errorHandler.handleError(e, this);
            }

            Router.errorHandler.onScreen(this);
        }
    }

    protected abstract void step();

    public final boolean requestPlatform(String url) {
        return midlet.platformRequest(url);
    }

    public final void loadProps(String path) {
        // The table is cached before reading, so a missing resource or a read error still leaves
        // that empty or partial table in the cache for every later screen with the same path.
        if ((this.props = (Hashtable) propsCache.get(path)) == null) {
            this.props = new Hashtable();
            propsCache.put(path, this.props);
            InputStream stream;
            if ((stream = this.getClass().getResourceAsStream(path)) != null) {
                String key = "";

                try {
                    String line;
                    while ((line = readLine(stream)) != null) {
                        int colon;
                        // The colon must be past index 0; e.g. "title: Hello" stores "Hello" under
                        // "title" (value trimmed, key not), and a next line "  World" makes it
                        // "HelloWorld".
                        if ((colon = line.indexOf(':')) > 0) {
                            key = line.substring(0, colon);
                            this.props.put(key, line.substring(colon + 1).trim());
                        } else if ((line = line.trim()).length() > 0) {
                            // continuation line, appended to the previous key
                            this.props.put(key, this.props.get(key) + line);
                        }
                    }

                    stream.close();
                } catch (Throwable e) {
                    Router.errorHandler.handleError(e, this);
                }
            }

        }
    }

    /**
     * Reads bytes into the shared lineBuffer up to LF or end of stream; a CR ends the line and the
     * byte after it is discarded, expecting CRLF. Returns null only at end with nothing read, so
     * an empty line gives "".
     */
    private static String readLine(InputStream stream) throws IOException {
        int ch;
        int length = 0;

        while ((ch = stream.read()) != -1 && ch != 10) {
            if (ch == 13) {
                stream.read();
                break;
            }

            lineBuffer[length++] = (byte) ch;
        }

        if (ch == -1 && length == 0) {
            return null;
        } else {
            return new String(lineBuffer, 0, length, "utf-8");
        }
    }

    public static void cinitclone() {
        propsCache = new Hashtable();
        lineBuffer = new byte[4096];
    }

    public static void clears() {
        propsCache = null;
        midlet = null;
        resourcePath = null;
        lineBuffer = null;
    }
}
