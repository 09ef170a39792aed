/*
 * Turns one comma-separated script line into a list entry with a name, a scaled icon, a screen
 * class name, a model class name and a resource path. parse fills these fields and sends the icon
 * through scaleImage with the static 15x15 target. createScreen later builds the model and the
 * screen by name. drawGreenBar is a separate pixel helper.
 */
package game12;

import javax.microedition.lcdui.Image;

/**
 * 表示一个列表项条目，包含名称、图标以及目标界面脚本路径。
 */
public class ItemDescriptor {
	
	/**
	 * 列表显示名称
	 */
	public String name;
	
	/**
	 * 对应的屏幕类名称
	 */
	public String className;
	
	/**
	 * 列表图标
	 */
	public Image image;
	
	/**
	 * 目标界面脚本资源路径
	 */
	private String param;
	
	/**
	 * Used in place of any icon that fails to load; set by cinitclone.
	 */
	private static Image fallbackImage;

	/** 可选数据模型类名称 */
	private String handlerClassName;

	protected static int targetWidth;
	protected static int targetHeight;
	static {
		Static.regClass(68);
		cinitclone();
	}

	/**
	 * 在创建界面时的初始化回调，可按需扩展。
	 * @param screen 目标界面实例
	 */
	public void onInit(Screen screen) {
	}
	
	/**
	 * 从脚本中解析列表项描述信息，格式：
	 * <pre>名称, 图标资源路径, 屏幕类名称, 界面资源路径</pre>
	 * @param line 原始脚本行
	 * @return 解析后的列表项描述
	 */
	public static ItemDescriptor parse(String line) {
		ItemDescriptor descriptor = new ItemDescriptor();
		int start = 0;
		// Each field ends at the next comma, so the line needs at least three commas; if one is
		// missing, indexOf gives -1 and substring throws. For example, "Chat, /c.png, x.Chat,
		// /c.txt" yields name "Chat", className "x.Chat" and param "/c.txt".
		int end = line.indexOf(',');
		descriptor.name = line.substring(start, end++).trim();
		start = end;
		end = line.indexOf(',', end);
		Image image;
		try {
			image = Image.createImage(line.substring(start, end++).trim());
		} catch (Exception e) {
			image = fallbackImage;
		}
		scaleImage(image, descriptor);
		start = end;
		end = line.indexOf(',', end);
		descriptor.className = line.substring(start, end++).trim();
		int dotIndex = descriptor.className.indexOf(".");
		String modelName;
		if (dotIndex != -1) {
			modelName = descriptor.className.substring(0, dotIndex);
		} else {
			modelName = descriptor.className;
		}
		// A one-character prefix before the first dot selects that package's Static class, so
		// "x.Chat" gives "x.Static"; "game12.Chat" or a dotless name longer than one character
		// gives "Class229".
		if (modelName.length() > 1) {
			descriptor.handlerClassName = "Class229";
		} else {
			descriptor.handlerClassName = modelName + ".Static";
		}
		descriptor.param = line.substring(end).trim();
		return descriptor;
	}
	
	/**
	 * 按类名创建目标界面及其数据模型，界面将读取本条目的脚本资源。
	 * @return 创建的界面，失败时返回 null
	 */
	public Screen createScreen() {
		Screen screen;
		// Set before instantiation because the Screen constructor loads resources from this static
		// path.
		Screen.resourcePath = param;
		try {
			VectorBase model;
			try {
				// If the model cannot be created, model stays null and nothing is reported; only
				// screen creation failures reach the error handler.
				model = (VectorBase) lib.Class.forName(handlerClassName).newInstance();
			} catch (Throwable t) {
				model = null;
			}
			screen = (Screen) lib.Class.forName(className).newInstance();
			// Assigned after construction, so the screen's constructor and loadResources run while
			// model is still null.
			screen.model = model;
		} catch (Throwable t) {
			screen = null;
			Navigator.errorHandler.handleError(t, this);
		}
		return screen;
	}

	private static void scaleImage(
	Image image, ItemDescriptor descriptor) {
		final int targetW = targetWidth;
		final int targetH = targetHeight;
		final int pixelsW = image.getWidth();
		final int pixelsH = image.getHeight();

		if (((targetW != pixelsW) || (pixelsH != targetH))// 图标尺寸与缩放目标不同
		&& (targetW > 1) && (targetH > 1)) {// 缩放目标的宽和高都大于1
		
			int[] desPixels = new int[pixelsW * pixelsH];
			image.getRGB(desPixels, 0, pixelsW, 0, 0, pixelsW, pixelsH);
	
			// 找到缩放比例
			float stepH = (float) pixelsH / targetH;
			float stepW;
			if (targetW == 0) {
				// 未指定宽度，沿用高度比例
				stepW = stepH;
			} else {
				// 按目标宽度计算比例
				stepW = (float) pixelsW / targetW;
			}
			int newW = (int) (((targetW == 0) ? (pixelsW / stepW) : targetW));
			
			int[] tmpPixels = new int[pixelsH * newW];
			// 首先缩放宽度
			for (int y = 0; y < pixelsH; y++) {
				for (int x = 0; x < newW; x++) {
					// Nearest-neighbour sampling: a 30-pixel-wide icon scaled to 15 gives stepW
					// 2.0, so target column 7 copies source column 14.
					tmpPixels[y * newW + x] = desPixels[y * pixelsW + (int) (x * stepW)];
				}
			}
			desPixels = new int[newW * targetH];
			// 然后缩放高度
			for (int x = 0; x < newW; x++) {
				for (int y = 0; y < targetH; y++) {
					desPixels[y * newW + x] = tmpPixels[(int) (y * stepH) * newW + x];
				}
			}
			image = Image.createRGBImage(desPixels, newW, targetH, true);
		}
		descriptor.image = image;
	}

	public static Image drawGreenBar(Image image) {
		final int pixelsW = image.getWidth();
		final int pixelsH = image.getHeight();
		int[] pixels = new int[pixelsW * pixelsH];
		image.getRGB(pixels, 0, pixelsW, 0, 0, pixelsW, pixelsH);
		// Paints a green diamond in the lower-right third, with row widths growing by 2 and then
		// shrinking by 2. For 30x30, greenW and greenH are both 10, and rows 20 to 28 get widths
		// 1,3,5,7,9,7,5,3,1 starting at column 20.
		final int greenW = pixelsW / 3;
		final int greenH = pixelsH / 3;
		int x = 1;
		int y = pixelsH - greenH;
		while (x < greenH - 2) {
			for (int i = pixelsW - greenW; i < pixelsW - greenW + x; i++) {
				pixels[y * pixelsW + i] = 0xFF00FF00;
			}
			x += 2; y++;
		}
		while (x > 0) {
			for (int i = pixelsW - greenW; i < pixelsW - greenW + x; i++) {
				pixels[y * pixelsW + i] = 0xFF00FF00;
			}
			x -= 2; y++; 
		}
		image = Image.createRGBImage(pixels, pixelsW, pixelsH, true);
		return image;
	}
	
	protected void rescale() {
		scaleImage(image, this);
	}

	public static void cinitclone() {
		targetWidth = 15;
		targetHeight = 15;
		try {
			fallbackImage = Image.createImage("/mid.png");
		} catch (Throwable t) {
			fallbackImage = Image.createImage(20, 20);
		}}

	public static void clears() {
		fallbackImage = null;
		targetWidth = 0;
		targetHeight = 0;
	}
}
