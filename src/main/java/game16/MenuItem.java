/*
 * Describes one menu entry parsed from a comma-separated line and builds its screen on demand.
 * parse fills the name, an icon scaled to the shared target size, the screen class, a handler
 * class chosen from the screen class prefix, and a resource path. createScreen later publishes
 * that resource path through Screen.resourcePath before it instantiates the screen, because the
 * Screen constructor reads it. Static defaults come from cinitclone and are dropped by clears.
 */
package game16;

import javax.microedition.lcdui.Image;

public class MenuItem {

	public String className;
	public Image image;
	public String name;
	private String  param;
	private String  handlerClass;
	
	protected static int targetWidth;
	protected static int targetHeight;
	
	private static Image defaultImage;

	static {
		Static.regClass(68);
		cinitclone();
	}
	
	public void attach(Screen screen) {
	}

	public MenuItem() {
	}
	
	/**
	 * Returns null and reports to the error handler when the screen class cannot be loaded or is
	 * not a Screen; the screen gets a null behavior when only the handler fails.
	 */
	public Screen createScreen() {

		Screen result = null;
		// Must happen before newInstance below, since Screen's constructor loads properties from
		// this static path.
		Screen.resourcePath = param;
		DataHolder handler;
		
		try {
			// a missing handler class only leaves the screen without one
			try {
				handler = (DataHolder) lib.Class.forName(handlerClass).newInstance();
			} catch (Throwable ex) {
				handler = null;
			}
			result = (Screen) lib.Class.forName(className).newInstance();
			result.behavior = handler;
		} catch (Throwable ex) {
			result = null;
			ScreenController.errorHandler.handle(ex, this);
		}

		return result;
	}
	
	// Parses "name, image path, screen class, resource path".
	public static MenuItem parse(String string) {
		// Expects at least three commas; e.g. "Play, /p.png, ab.Game, /g.txt" gives name "Play",
		// className "ab.Game", key "ab", handler "Class229", param "/g.txt", while "a.Game" would
		// give handler "a.Static".
		MenuItem menuItem = new MenuItem();
		int i = 0;
		int j = string.indexOf(',');
		menuItem.name = string.substring(i, j++).trim();
		i = j;
		j = string.indexOf(',', j);
		try {
			menuItem.image = Image.createImage(string.substring(i, j++).trim());
		} catch (Exception ex) {
			// An unreadable icon falls back to the shared default, which is then scaled like any
			// other.
			menuItem.image = defaultImage;
		}
		scaleInto(menuItem.image, menuItem);
		i = j;
		j = string.indexOf(',', j);
		menuItem.className = string.substring(i, j++).trim();
		int k = menuItem.className.indexOf(".");
		String key = (k != -1 ? menuItem.className.substring(0, k) : menuItem.className);

		if (key.length() > 1) {
			menuItem.handlerClass = "Class229";
		} else {
			menuItem.handlerClass = key + ".Static";
		}

		menuItem.param = string.substring(j).trim();
		return menuItem;
	}

	// Nearest-neighbour scaling of the source image to targetWidth x targetHeight.
	private static void scaleInto(Image source, MenuItem target) {
		// Images already at the target size, or targets of one pixel or less on either side, are
		// kept unscaled.
		int w = targetWidth;
		int h = targetHeight;
		int imgW = source.getWidth();
		int imgH = source.getHeight();

		if ((w == imgW && imgH == h) || w <= 1 || h <= 1) {
			target.image = source;
			return;
		}

		int[] pix = new int[imgW * imgH];
		source.getRGB(pix, 0, imgW, 0, 0, imgW, imgH);

		float scaleH = (float) imgH / (float) h;
		float scaleW = w == 0 ? scaleH : (float) imgW / (float) w;

		w = (int) (w == 0 ? (float)imgW / scaleW : w);

		// First pass samples columns into an imgH by w buffer, second pass samples rows into w by
		// h; for a 30x30 source and a 15x15 target both scales are 2.0, so target pixel (r, c)
		// takes source pixel (2r, 2c).
		int[] scaledH = new int[imgH * w];
		for (int r = 0; r < imgH; r++) {
			for (int c = 0; c < w; c++) {
				scaledH[r * w + c] = pix[imgW * r + (int)(scaleW * c)];
			}
		}

		int[] scaledAll = new int[w * h];
		for (int c = 0; c < w; c++) {
			for (int r = 0; r < h; r++) {
				scaledAll[r * w + c] = scaledH[(int)(r * scaleH) * w + c];
			}
		}

		target.image = Image.createRGBImage(scaledAll, w, h, true);
	}
	
	// Draws a green triangle into the lower right third of the image.
	public static Image drawMarks(Image image) {
		int imgW = image.getWidth();
		int imgH = image.getHeight();

		int[] pixels = new int[imgW * imgH];
		image.getRGB(pixels, 0, imgW, 0, 0, imgW, imgH);

		// Rows grow by two pixels each from width 1 while below min(w, h) - 2, then shrink back to
		// 1; a 30x30 image gets widths 1,3,5,7,9,7,5,3,1 on rows 20 to 28, starting at x = 20 and
		// extending right.
		int w = imgW / 3;
		int h = imgH / 3;

		int i = 1;
		int y = imgH - h;
		for (; i < Math.min(w, h) - 2; i += 2, y++) {
			for (int x = imgW - w; x < imgW - w + i; x++) {
				pixels[y * imgW + x] = 0xFF00FF00;
			}
		}

		for (; i > 0; i -= 2, y++) {
			for (int x = imgW - w; x < imgW - w + i; x++) {
				pixels[y * imgW + x] = 0xFF00FF00;
			}
		}

		return Image.createRGBImage(pixels, imgW, imgH, true);
	}
	
	/**
	 * Rescales the current image with the current static target size.
	 */
	protected void rescale() {
		scaleInto(image, this);
	}
	
	public static void cinitclone() {
		// Icons default to 15x15; a blank 20x20 image replaces /mid.png if that resource cannot be
		// loaded.
		targetWidth = 15;
		targetHeight = 15;
		try {
			defaultImage = Image.createImage("/mid.png");
		} catch (Throwable ex) {
			defaultImage = Image.createImage(20, 20);
		}
	}
	
	public static void clears() {
		defaultImage = null;
		targetWidth = 0;
		targetHeight = 0;
	}
}
