/*
 * Menu entry built from a comma-separated line: parse reads a label, icon path, screen class and
 * argument, and scales the icon to the 15 by 15 default size. createScreen later instantiates the
 * screen class by name. It first sets BaseScreen.resourceName to the argument so that the screen's
 * constructor loads that resource, and it attaches a handler instance when one can be created.
 * markIcon overlays a triangle mark on an icon.
 */
package game10;

import javax.microedition.lcdui.Image;

public class MenuItem3 
{
	public String label;
	public String className;
	private String handlerName;
	private String argument;
	public Image icon;
	private static Image defaultIcon;
	protected static int iconWidth;
	protected static int iconHeight;
	
	static {
		Static.regClass(68);
		cinitclone();
	}
	
	/**
	 * Example: "Play, /p.png, game10.Foo, /p.txt" gives label "Play", className "game10.Foo",
	 * handlerName "Class229" (the part before the dot is longer than one character) and argument
	 * "/p.txt". An icon that fails to load is replaced by defaultIcon.
	 */
	public static MenuItem3 parse(String text) {
		MenuItem3 result = new MenuItem3();
		int comma1 = text.indexOf(',');
		result.label = text.substring(0,comma1++).trim();
		int comma2 = text.indexOf(',', comma1);
		Image icon;
		try {
			icon = Image.createImage(text.substring(comma1,comma2++).trim());
		} catch (Exception e) {
			icon = defaultIcon;
		}
		scaleIcon(icon, result);		
		int comma3 = text.indexOf(',', comma2);
		result.className = text.substring(comma2,comma3++).trim();
		int dot = result.className.indexOf(".");
		String handler;
		if (dot != -1) {
			handler = result.className.substring(0,dot);
		} else {
			handler = result.className;
		}
		if (handler.length() > 1) {
			result.handlerName = "Class229";
		} else {
			result.handlerName = handler + ".Static";
		}
		result.argument = text.substring(comma3).trim();
		return result;
	}
	
	/**
	 * 创建子层级屏幕
	 */
	public BaseScreen createScreen() {
		BaseScreen screen = null; 
		ItemList2 handler;
		// Must come before the screen is instantiated, since the BaseScreen constructor reads this
		// static.
		BaseScreen.resourceName = argument; 
		try {
			try {
				handler = (ItemList2)lib.Class.forName(handlerName).newInstance();
			} catch (Throwable t) {
				// A handler that cannot be created leaves the screen with a null handler instead
				// of failing the whole screen.
				handler = null;
			}
			screen = (BaseScreen)lib.Class.forName(className).newInstance(); 
			screen.handler = handler; 
		} catch (Throwable t) {
			screen = null;
			ScreenManager.errorHandler.handleError(t, this); 
		}
		return screen; 	
	}
	
	public void attach(BaseScreen owner) {
	}
	
	private static void scaleIcon(Image sourceImage, MenuItem3 item) {
		int newWidth = iconWidth;
		int newHeight = iconHeight;
		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		// Returns the source unchanged when it already has the target size or when a target side
		// is 1 or less.
		if ((newWidth == sourceWidth && sourceHeight == newHeight) || newWidth <= 1 || newHeight <= 1) {
			item.icon = sourceImage;
		} else {
			int[] sourceRgb = new int[sourceWidth*sourceHeight];
			sourceImage.getRGB(sourceRgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
			// Two-pass nearest-neighbour scaling, columns first and then rows. For 30x30 to 15x15
			// both rates are 2, so every second column and then every second row is kept.
			float xRate = (float)sourceHeight/newHeight;
			float zRate = (newWidth==0) ? xRate : (float)sourceWidth/newWidth;
			newWidth = (newWidth==0) ? (int)(sourceWidth/zRate) : newWidth;
			int[] tempRgb = new int[sourceHeight*newWidth];
			for (int z=0; z<sourceHeight; z++) {
				for (int x=0; x<newWidth; x++) {
					tempRgb[z*newWidth+x] = sourceRgb[z*sourceWidth+(int)(zRate*x)];
				}
			}
			int[] destRgb = new int[newWidth*newHeight];
			for (int x=0; x<newWidth; x++) {
				for (int z=0; z<newHeight; z++) {
					destRgb[z*newWidth+x] = tempRgb[(int)(z*xRate)*newWidth+x];
				}
			}
			item.icon = Image.createRGBImage(destRgb, newWidth, newHeight, true);
		}
	}
	
	public static Image markIcon(Image sourceImage) {
		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		int[] rgb = new int[sourceWidth*sourceHeight];
		sourceImage.getRGB(rgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		// Draws a triangle in the bottom-right third of the image. For 30x30, rows 20 to 28
		// starting at column 20 get widths 1, 3, 5, 7, 9, 7, 5, 3, 1.
		int widht = sourceWidth/3;
		int height = sourceHeight/3;
		int x=1;
		int z=sourceHeight-height;
		while (x<height-2) {
			for (int i=sourceWidth-widht; i<x+sourceWidth-widht; i++) {
				rgb[z*sourceWidth+i] = ~0xff00ff;
			}
			x+=2;
			z++;
		}
		while (x>0) {
			for (int i=sourceWidth-widht; i<x+sourceWidth-widht; i++) {
				rgb[z*sourceWidth+i] = ~0xff00ff;
			}
			x-=2;
			z++;
		}
		return Image.createRGBImage(rgb, sourceWidth, sourceHeight, true);
	}
	
	protected void applyScale() {
		scaleIcon(icon, this);
	}
	
	public static void cinitclone() {
		iconWidth = 15;
		iconHeight = 15;
		try {
			defaultIcon = Image.createImage("/mid.png");
		} catch (Throwable t) {
			// Falls back to a blank 20x20 image, which scaleIcon then resizes.
			defaultIcon = Image.createImage(20, 20);
		}
	}
	
	public static void clears() {
		defaultIcon = null;
		iconWidth = 0;
		iconHeight = 0;
	}
}
