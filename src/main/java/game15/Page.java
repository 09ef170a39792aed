package game15;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

/**
 * The base class of a page.
 * <p/>
 * A page loads its properties from a resource file when it is created;
 * the loaded properties are cached and shared by pages using the same file.
 */
public abstract class Page {
    /**
     * Caching the preloaded properties file.
     */
    private Hashtable properties;

    /**
     * The cache of loaded properties files.
     */
    private static Hashtable propertyCache;

    /**
     * The started flag.
     */
    private boolean started = false;

    /**
     * The midlet instance.
     */
    public static MIDlet midlet;

    /**
     * Indicate which properties file will be loaded for the coming page.
     */
    public static String pendingResourcePath;

    /**
     * The handler attached to this page.
     */
    public VectorHolder handler;

    /**
     * Buffer used for reading lines of the properties files.
     */
    private static byte[] lineBuffer;

    static {
        Static.regClass(72);
        cinitclone();
    }

    /**
     * Create an page instance and load the pending properties file.
     */
    protected Page() {
        // The path comes from the static pendingResourcePath, so the creator must set it first.
        // This runs before subclass field initializers.
        this.loadProperties(pendingResourcePath);
    }

    /**
     * Make specified page visible.
     */
    public void showScreen() {
        // The navigator's current displayable is shown again; it is null until something has been
        // shown.
        Navigator navigator = Navigator.forPage(this);
        navigator.show(navigator.getDisplayable());
    }

    /**
     * Run onExecute and report any problem to the error handler.
     */
    public void execute() {
        try {
            this.onExecute();
        }
        catch (Throwable t) {
            Navigator.errorHandler.onError(t, this);
        }
    }

    /**
     * This method is invoked when page is going to be started.
     *
     * @param isStart whether this page will be started actually or not.
     */
    protected abstract void onStart(boolean isStart);

    /**
     * Start the page once and notify the error handler that it was shown.
     */
    public void start() {
        // This flag makes start one-shot. onPageShown still fires when onStart throws.
        if (!this.started) {
            this.started = true;
            try {
                this.onStart(true);
            }
            catch (Throwable t) {
                Navigator.errorHandler.onError(t, this);
            }
            Navigator.errorHandler.onPageShown(this);
        }
    }

    /**
     * This method is invoked when page is going to be executed.
     */
    protected abstract void onExecute();

    /**
     * Platform request an url.
     *
     * @param s the url
     * @return the result platform request
     */
    public final boolean platformRequest(String s) {
        return Page.midlet.platformRequest(s);
    }

    /**
     * Load the specified properties file and add the properties into propertyCache.
     *
     * @param path the path of the file
     */
    public final void loadProperties(String path) {
        //Step 1: Try to get the properties from cache.
        this.properties = (Hashtable) Page.propertyCache.get(path);
        if (this.properties == null) {
            this.properties = new Hashtable();
            // The table is cached before reading, so a missing or failing resource leaves a
            // cached, possibly partial table that is never reloaded. Pages with the same path
            // share one Hashtable.
            Page.propertyCache.put(path, this.properties);
            //Step 2: Can not find, load from resource file.
            InputStream in = this.getClass().getResourceAsStream(path);
            if (in != null) {
                String line;
                String key = "";
                try {
                    while ((line = Page.readLine(in)) != null) {
                        int i;
                        // A colon after index 0 starts "key: value". Other non-blank lines are
                        // trimmed and appended to the last key's value with no separator, so "t:
                        // Hello" followed by "World" gives "HelloWorld". Before any key, the text
                        // is stored under "" prefixed by "null".
                        if ((i = line.indexOf(':')) > 0) {
                            key = line.substring(0, i);
                            this.properties.put(key, line.substring(i + 1).trim());
                        }
                        else if ((line = line.trim()).length() > 0) {
                            this.properties.put(key, new StringBuffer().append(this.properties.get(key)).append(line).toString());
                        }
                    }
                    // This close is skipped when reading throws; the error is then only reported.
                    in.close();
                }
                catch (Throwable t) {
                    Navigator.errorHandler.onError(t, this);
                }
            }
        }
    }

    /**
     * Read a line of UTF-8 encoded text from specified stream.
     *
     * @param in the resource stream to be read.
     * @return the line text.
     * @throws IOException if failed.
     */
    private static String readLine(InputStream in) throws IOException {
        int i = 0, ch = 0;
        // All calls share one static 4096-byte buffer, so a line may hold at most 4096 bytes and
        // concurrent reads interfere.
        byte[] temp = Page.lineBuffer;
        loop:
        while (true) {
            switch (ch = in.read()) {
                case -1:
                case '\n':
                    break loop;
                case '\r':
                    // A '\r' is taken as the start of a CRLF pair, so the next byte is consumed
                    // unread.
                    in.read();
                    break loop;
                default:
                    temp[i++] = (byte) ch;
            }
        }
        // Null is returned only at end of stream with nothing read. A final line with no newline
        // is still returned, and blank lines return "".
        if (ch == -1 && i == 0) {
            return null;
        }
        return new String(temp, 0, i, "utf-8");
    }

    public static void cinitclone() {
        Page.propertyCache = new Hashtable();
        Page.lineBuffer = new byte[4096];
    }

    public static void clears() {
        Page.propertyCache = null;
        Page.midlet = null;
        Page.pendingResourcePath = null;
        Page.lineBuffer = null;
    }
}
