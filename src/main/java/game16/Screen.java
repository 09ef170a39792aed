/*
 * Base class for screens that load a "key: value" property file on construction, cached per path
 * across all screens. Subclasses supply onUpdate and onDestroy; update and destroy wrap them so
 * exceptions go to ScreenController's error handler. Shown screens are tracked through
 * ScreenController.forScreen, and the static MIDlet serves platform requests.
 */
package game16;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import lib.MIDlet;

public abstract class Screen {

	private Hashtable properties;
	public DataHolder behavior;
  public static String resourcePath;
	private boolean destroyed = false;

	private static Hashtable resourceCache;
	public static MIDlet midlet;
	private static byte[] lineBuffer;

	static {
		Static.regClass(72);
		cinitclone();
	}

	/**
	 * Reads the static resourcePath, so callers such as MenuItem.createScreen must set it before
	 * instantiating.
	 */
	protected Screen() {
		this.loadProperties(resourcePath);
	}

	public void refresh() {
		ScreenController controller;
		Displayable disp = (controller = ScreenController.forScreen(this)).getDisplayable();
    controller.show(disp);
	}

	public void update() {
		try {
			this.onUpdate();
		} catch (Throwable ex) {
			ScreenController.errorHandler.handle(ex, this);
		}
	}

	protected abstract void onDestroy(boolean unconditional);

	/**
	 * The flag makes teardown run once; onClosed is still sent when onDestroy throws.
	 */
	public void destroy() {
		if (!this.destroyed) {
			this.destroyed = true;

			try {
				this.onDestroy(true);
			} catch (Throwable ex) {
				ScreenController.errorHandler.handle(ex, this);
			}

			ScreenController.errorHandler.onClosed(this);
		}
	}

	protected abstract void onUpdate();

	public final boolean requestPlatform(String url) {
		boolean result = midlet.platformRequest(url);
		return result;
	}

	// Reads "key: value" lines; lines without a colon continue the previous value.
	public final void loadProperties(String path) {

		InputStream is;
		String key;

		// The empty table is cached before reading, so a missing or failing resource is not
		// retried and its path keeps whatever was read.
		if ((this.properties = (Hashtable)resourceCache.get(path)) == null) {
			this.properties = new Hashtable();
			resourceCache.put(path, this.properties);
			if ((is = this.getClass().getResourceAsStream(path)) != null) {
				key = "";
				try {
					String line;
					while ((line = readLine(is)) != null) {
						int colon;
						String trimmed;
						// A colon at index 0 does not start a key; that line counts as a
						// continuation.
						if ((colon = line.indexOf(':')) > 0) {
							key = line.substring(0, colon);
							this.properties.put(key, line.substring(colon + 1).trim());
						} else if ((trimmed = line.trim()).length() > 0) {
							// Continuations are appended without a separator: "text: Hello" then "
							// world" yields "Helloworld".
							this.properties.put(key, this.properties.get(key) + trimmed);
						}
					}

					is.close();
				} catch (Throwable ex) {
					ScreenController.errorHandler.handle(ex, this);
				}
			}
		}
	}

	/**
	 * Fills the shared 4096-byte buffer and decodes it as UTF-8; an empty line gives "" while end
	 * of stream with no bytes gives null.
	 */
	private static String readLine(InputStream is) throws IOException {
		int idx = 0;
		int ch;

		while (true) {
			switch (ch = is.read()) {
				case -1:
				case 10:
					break;
				case 13:
					// skips the character following a carriage return
					is.read();
					break;
				default:
					lineBuffer[idx++] = (byte) ch;
					continue;
			}

			if (ch == -1 && idx == 0) {
				return null;
			}

			return new String(lineBuffer, 0, idx, "utf-8");
		}
	}

	public static void cinitclone() {
		resourceCache = new Hashtable();
		lineBuffer = new byte[4096];
	}

	public static void clears() {
		resourceCache = null;
		midlet = null;
		resourcePath = null;
		lineBuffer = null;
	}
}
