/*
 * Base for screens that load a colon-separated property resource when constructed, run their work
 * through runSafely and send any caught Throwable to ScreenManager.errorHandler. Parsed tables are
 * cached per resource name in a static table shared by all screens. The name comes from the static
 * resourceName, so it must be set before a subclass is constructed. cinitclone must run before
 * use; clears nulls the shared state.
 */
package game10;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class BaseScreen 
{
	private Hashtable properties;
	private static Hashtable propertyCache;
	private boolean started = false;
	public static MIDlet midlet;
	public static String resourceName;
	public ItemList2 handler;
	
	static {
		Static.regClass(72);
		cinitclone();
	}
	
	protected BaseScreen() {
		// Reads the static name at construction time, so whatever the caller assigned just before
		// decides which table this screen gets.
		loadProperties(resourceName);
	}
	
	/**
	 * 通过ScreenManager重新显示当前的Displayable
	 */
	public void refresh() {
		ScreenManager manager = ScreenManager.forScreen(this); 
		manager.show(manager.getDisplayable()); 		
	}
	
	public void runSafely() {
		try {
			doRun();
		} catch (Throwable t) {
			ScreenManager.errorHandler.handleError(t, this);
		}
	}
	
	protected abstract void onActivate(boolean firstTime);
	
	protected abstract void doRun();

	public final boolean platformRequest(String url) {
		boolean result;
		result = midlet.platformRequest(url);
		return result;
	}
	
	public void activate() {
		// The flag limits onActivate(true) to one call per instance; handleScreen is still called
		// when onActivate throws.
		if (!started) {
			started = true;
			try {
				onActivate(true);
			} catch (Throwable t) {
				ScreenManager.errorHandler.handleError(t, this);
			}
			ScreenManager.errorHandler.handleScreen(this);
		}
	}
	
	public final void loadProperties(String name) {
		properties = (Hashtable)propertyCache.get(name);
		// The empty table is cached before the stream is opened, so a missing or failing resource
		// is not retried on later loads.
		if (properties == null) {
			properties = new Hashtable();
			propertyCache.put(name, properties);
			InputStream openResourceAsStream = getClass().getResourceAsStream(name);
			if (openResourceAsStream == null) {
				return;
			}
			String key = "";
			String line;
			try {
				while ((line = readLine(openResourceAsStream)) != null) {
					int colon = line.indexOf(':');
					// A line with no colon, or a colon at position 0, continues the last key:
					// "title: Hello" followed by "  World" gives "HelloWorld".
					if (colon > 0) {
						key = line.substring(0, colon);
						properties.put(key, line.substring(colon+1).trim());
					} else {
						line = line.trim();
						if (line.length()>0) {
							properties.put(key, properties.get(key) + line);
						}
					}
				}
				openResourceAsStream.close();
			} catch (Throwable t) {
				ScreenManager.errorHandler.handleError(t, this);
				try {
					openResourceAsStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static byte[] lineBuffer;

	/**
	 * Collects bytes in the shared buffer, grown as needed, and decodes them as UTF-8. It returns null
	 * only at end of stream with no pending bytes, so a blank line gives "".
	 */
	private static String readLine(InputStream in) throws IOException {
		int count = 0;
		do {
			int c = in.read();
			switch (c) {
			case -1:
			case '\r':
			case '\n':
				// A carriage return also consumes the byte after it, covering a CRLF pair.
				if (c == '\r') {
					in.read();
				} else {
					if (c == -1) {
						if (count == 0) {
							return null;
						}
					}
				}
				return new String(lineBuffer, 0, count, "utf-8");
			default:
				// The buffer doubles when full, e.g. 4096 bytes become 8192.
				if (count == lineBuffer.length) {
					byte[] grown = new byte[count * 2];
					System.arraycopy(lineBuffer, 0, grown, 0, count);
					lineBuffer = grown;
				}
				lineBuffer[count++] = (byte)c;
				break;
			}
		} while (true);
	}
	
	public static void cinitclone() {
		propertyCache = new Hashtable();
		lineBuffer = new byte[4096];
	}
	
	public static void clears() {
		propertyCache = null;
		midlet = null;
		resourceName = null;
		lineBuffer = null;
	}
}
