/*
 * Base class for screens. Each instance loads a colon-separated property resource named by the
 * static resourcePath, and the parsed table is cached per path. Failures in start, activation and
 * loading go to ScreenManager.callback. The constructor reads resourcePath, so callers must set it
 * just before creating a subclass, as ScreenSpec.createScreen does.
 */
package game13;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseScreen
{

    public static MIDlet midlet;
    private Hashtable properties;
    private static Hashtable propertyCache;
    private boolean activated;
    public ValueHolder behavior;
    public static String resourcePath;
    private static byte lineBuffer[];

    protected BaseScreen()
    {
        activated = false;
        loadProperties(resourcePath);
    }

    public void refresh()
    {
        ScreenManager sm = ScreenManager.getInstance(this);
        sm.show(sm.getDisplayable());
    }

    public void runSafely()
    {
        try
        {
            doStart();
        }
        catch (Throwable t)
        {
            // Any Throwable from doStart goes to the callback with this screen and does not
            // propagate.
            ScreenManager.callback.handleError(t, this);
        }
    }

    protected abstract void doStart();

    public final boolean openUrl(String url)
    {
        return midlet.platformRequest(url);
    }

    public void activate()
    {
        if (!activated)
        {
            // The flag is set before setActive runs, so activation happens at most once even if
            // setActive throws. onActivated is still sent after a reported failure.
            activated = true;
            try
            {
                setActive(true);
            }
            catch (Throwable t)
            {
                ScreenManager.callback.handleError(t, this);
            }
            ScreenManager.callback.onActivated(this);
        }
    }

    protected abstract void setActive(boolean flag);

    public final void loadProperties(String resourcePath)
    {
        if ((properties = (Hashtable) propertyCache.get(resourcePath)) == null)
        {
            properties = new Hashtable();
            // The table is cached before it is read, so a missing or failing resource leaves an
            // empty or partial table that later screens with this path reuse without retrying.
            propertyCache.put(resourcePath, properties);
        }
        else
        {
            return;
        }
        InputStream is = getClass().getResourceAsStream(resourcePath);
        if (is != null)
        {
            int pos = 0;
            String key = "";
            try
            {
                String data;
                while ((data = readLine(is)) != null)
                {
                    // A line with a colon after position 0 starts a key with the trimmed text
                    // after it. Any other non-blank line is trimmed and appended to the last key's
                    // value with no separator, so "a: b" then "  c" gives a = "bc".
                    if ((pos = data.indexOf(':')) > 0)
                        properties.put(key = data.substring(0, pos), data.substring(pos + 1).trim());
                    else if ((data = data.trim()).length() > 0)
                        properties.put(key, properties.get(key) + data);
                }
                is.close();
            }
            catch (Throwable t)
            {
                ScreenManager.callback.handleError(t, this);
            }
        }
    }

    /**
     * Collects bytes in the shared 4096-byte buffer up to LF, CR or end of stream, then decodes
     * them as UTF-8. After a CR, the next byte is consumed as the LF of a CRLF pair.
     */
    private static String readLine(InputStream is)
            throws IOException
    {
        int bindex = 0;
        int b = 0;
        boolean loop = true;
        do
        {
            switch (b = is.read())
            {
                case -1:
                case 10:
                    loop = false;
                    break;

                case 13:
                    is.read();
                    loop = false;
                    break;

                default:
                    lineBuffer[bindex++] = (byte) b;
                    break;
            }
        } while (loop);
        // Null comes back only when the stream ended with nothing read, so a final line without a
        // newline is still returned and blank lines come back as "".
        if (b == -1 && bindex == 0)
            return null;
        return new String(lineBuffer, 0, bindex, "utf-8");
    }

    public static void cinitclone()
    {
        propertyCache = new Hashtable();
        lineBuffer = new byte[4096];
    }

    public static void clears()
    {
        propertyCache = null;
        midlet = null;
        resourcePath = null;
        lineBuffer = null;
    }

    static
    {
        Static.regClass(72);
        cinitclone();
    }
}
