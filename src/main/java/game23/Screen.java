/*
 * Base class for screens, built around a properties table loaded when the screen is constructed.
 * The constructor reads the static resourceName, so it must be set first, and tables are cached by
 * name and shared by all screens using that name. activate calls onActivate(true) once per
 * instance and then notifies errorHandler. start wraps onStart. Both send any Throwable to
 * errorHandler.handleError. show goes through the screen's ScreenManager.
 */
package game23;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class Screen {
    static {
		Static.regClass(72);
		cinitclone();
    }
    
    /**
     * Read by every constructor; ImageSpec.createScreen sets it just before creating a screen.
     */
    public static String resourceName;
    public Collector handler;
    /**
     * One static 4096-byte buffer shared by all readLine calls, so a line must fit in 4096 bytes.
     */
    private static byte[] lineBuffer;
    private static Hashtable cache;
    private boolean activated = false;
    private Hashtable props;
    public static MIDlet midlet;
    
    protected Screen() {
        super();
        loadResource(resourceName);
    }
    
    public void show() {
        ScreenManager manager;
        manager = ScreenManager.forScreen(this);
        // Sets the manager's stored displayable as current again; for a manager just created by
        // forScreen it is null.
        manager.setDisplayable(manager.getDisplayable());
    }
    
    public void start() {
        try {
            onStart();
        } catch (Throwable e) {
            ScreenManager.errorHandler.handleError(e, this);
        }
    }
    
    protected abstract void onActivate(boolean first);
    
    public void activate() {
        if (!activated) {
            activated = true;
            try {
                onActivate(true);
            } catch (Throwable e) {
                ScreenManager.errorHandler.handleError(e, this);
            }
            // Called even when onActivate threw, but only on the first activation.
            ScreenManager.errorHandler.onScreenShown(this);
        }
    }
    
    protected abstract void onStart();

    public final boolean platformRequest(String url) {
        boolean result = midlet.platformRequest(url);
        return result;
    }

    /**
     * The empty table is cached before reading, so a missing resource, or one that fails partway,
     * stays cached as is and is never read again. Example: "title: Hello" followed by "  World"
     * stores title as "HelloWorld", because continuation lines are trimmed and joined without a
     * space.
     */
    public final void loadResource(String name) {
        props = (Hashtable) cache.get(name);
        if (props != null) return;
 
        props = new Hashtable();
        cache.put(name, props);
        InputStream is = this.getClass().getResourceAsStream(name);
        if (is == null) {
            return;
        }
        
        try {
        	String key = "";
        	
            String line;
            while ((line = readLine(is)) != null) {
                int idx = line.indexOf(':');
                // idx > 0, so a line that starts with ':' is treated as a continuation of the
                // previous key.
                if (idx > 0) {
                	key = line.substring(0, idx);
                	props.put(key, line.substring(idx + 1).trim());
                } else {
                    line = line.trim();
                    if (line.length() > 0) {
                        String pval = (String) props.get(key);
                        props.put(key, new StringBuffer().append(pval).append(line).toString());
                    }
                }
            }
            is.close();
        } catch (Throwable e) {
            ScreenManager.errorHandler.handleError(e, this);
        }
    }

    /**
     * Returns bytes up to LF or end of stream, decoded as UTF-8. It returns null only at end of
     * stream with nothing read, so a blank line in the middle gives "".
     */
    private static String readLine(InputStream is) throws IOException {
        int size = 0;
        while (true) {
            int ch = is.read();
            switch (ch) {
                case 10:
                case -1:
                    if (ch == -1 && size == 0) {
                        return null;
                    }
                    return new String(lineBuffer, 0, size, "utf-8");
                case 13:
                    // Skip the character following CR and end the line.
                    is.read();
                    return new String(lineBuffer, 0, size, "utf-8");
                default:
                    break;
            }
            lineBuffer[size++] = (byte) ch;
        }
    }



	public static void cinitclone() {
		cache = new Hashtable();
		// This size sets the longest line loadResource can read.
		lineBuffer = new byte[4096];
	}

	public static void clears() {
		cache = null;
		midlet = null;
		resourceName = null;
		lineBuffer = null;
	}
}
