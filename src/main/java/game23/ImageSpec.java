/*
 * Builds screen descriptions from comma-separated text and turns them into Screen objects. parse
 * fills in the name, an image scaled to the static target size, the screen class, a derived
 * handler class and a resource path. createScreen later installs that resource path as
 * Screen.resourceName and creates the handler and the screen by class name. cinitclone sets the
 * 15x15 target and loads a fallback image, and it must run before parse so that scaling and the
 * fallback have values. markGreen returns a copy of an image with a green triangle drawn in its
 * lower right.
 */
package game23;

import javax.microedition.lcdui.Image;

public class ImageSpec {
    static {
        Static.regClass(68);
        cinitclone();
    }
    
    public String name;
    public String screenClassName;
    public Image image;
    private String handlerClassName;
    private String resourcePath;
    /**
     * scaleInto leaves an image untouched when it already has this size or when either target is 1
     * or less, which is the case after clears.
     */
    protected static int targetWidth;
    protected static int targetHeight;
    private static Image defaultImage;
    
    /**
     * Rescales the current image with whatever target size is set now.
     */
    protected void rescale() {
        scaleInto(image, this);
    }
    
    public void bindScreen(Screen screen) {
    }
    
    // Parses "name,imagePath,screenClass,resourcePath".
    public static ImageSpec parse(String str) {
        ImageSpec spec = new ImageSpec();
        int start = 0;
        int end = 0;
        end = str.indexOf(',', start);
        // end++ steps past the comma so the next search starts after it. Without at least three
        // commas indexOf returns -1 and substring throws.
        spec.name = str.substring(start, end++).trim();
        
        end = str.indexOf(',', start = end);
        Image image;
        try {
            image = Image.createImage(str.substring(start, end++).trim());
        } catch (Exception e) {
            // A missing or unreadable image falls back to defaultImage, which is then scaled like
            // any other.
            image = defaultImage;
        }
        scaleInto(image, spec);
        
        end = str.indexOf(',', start = end);
        spec.screenClassName = str.substring(start, end++).trim();
        
        // Handler name example: "game23.MyScreen" gives "game23", longer than one character, so
        // "Class229"; "a.B" gives "a", so "a.Static".
        int dot = spec.screenClassName.indexOf(".");
        String name;
        if (dot != -1) {
            name = spec.screenClassName.substring(0, dot);
        } else {
            name = spec.screenClassName;
        }
        if (name.length() > 1) {
            name = "Class229";
        } else {
            name = name+ ".Static";
        }        
        
        spec.handlerClassName = name;
        // Everything after the third comma becomes the path, commas included.
        spec.resourcePath = str.substring(end).trim();
        
        return spec;
    }
    
    public Screen createScreen() {
    	Class cls;
        Screen screen = null;
        Collector handler = null;
        
        // Must be set before the screen is created, because the Screen constructor loads
        // properties from this static name.
        Screen.resourceName = resourcePath;
        try {
        	try {
        		cls = lib.Class.forName(handlerClassName);
        		handler = (Collector)cls.newInstance();
        	} catch (Throwable t) {
        		// A handler that cannot be created is tolerated and the screen gets a null
        		// handler. A screen that cannot be created is reported and null is returned.
        		handler = null;
        	}
        	cls = lib.Class.forName(screenClassName);
            screen = (Screen)cls.newInstance();
            screen.handler = handler;
        } catch (Throwable e) {
            screen = null;
            ScreenManager.errorHandler.handleError(e, this);
        }
        
        return screen;
    }
    
    /**
     * Nearest-neighbour scaling in two passes: columns are picked first at the full source height,
     * then rows. Example: 30x30 to 15x15 gives hRatio 2 and vRatio 2, so the first pass keeps
     * source column 2x for a 15x30 buffer, and the second keeps row 2y.
     */
    private static void scaleInto(Image src, ImageSpec pic) {
        int targetW = targetWidth;
        int targetH = targetHeight;
        int width = src.getWidth();
        int height = src.getHeight();
        boolean skipScaling = targetW == width && height == targetH || targetW <= 1 || targetH <= 1;
        
        Image img;
        if (skipScaling) {
            img = src;
        } else {
            int[] srcRGB = new int[width * height];
            src.getRGB(srcRGB, 0, width, 0, 0, width, height);
            float vRatio = (float) height / targetH;
            float hRatio = targetW == 0? vRatio : (float) width / targetW;
            width = (int) (targetW == 0? width / hRatio : targetW);
            int[] srcRGB1 = new int[width * height];
            
            int srcPos = 0;
            int destPos;
            for (int y = 0; y < height; y++) {
                destPos = width * y;
                // Uses src.getWidth() because width has already been changed to the target width.
                srcPos = src.getWidth() * y;
                for (int x = 0; x < width; x++) {
                    srcRGB1[destPos+ x] = srcRGB[srcPos+ (int) (x * hRatio)];
                }
            }
            
            srcRGB = new int[width * targetH];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < targetH; y++) {
                    srcRGB[width * y+ x] = srcRGB1[width * (int) (y * vRatio)+ x];
                }
            }
            
            // The alpha flag keeps the source's transparency in the scaled image.
            Image scaled = Image.createRGBImage(srcRGB, width, targetH, true);
            img = scaled;
        }
        pic.image = img;
    }

    public static void cinitclone() {
        targetWidth = 15;
        targetHeight = 15;
        
        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable e) {
            // If the resource is missing, a blank 20x20 image stands in.
            defaultImage = Image.createImage(20, 20);
        }
    }

    public static void clears() {
        defaultImage = null;
        targetWidth = 0;
        targetHeight = 0;
    }

	/**
	 * Starting at row height - height/3 and column width - width/3, draws rows that grow by 2
	 * pixels and then shrink. Example for 30x30: rows 20 to 28 get widths 1,3,5,7,9,7,5,3,1, a
	 * right-pointing triangle. The input image is not modified.
	 */
	public static Image markGreen(Image img) {
		int width = img.getWidth();
		int height = img.getHeight();
        int[] srcRGB = new int[width * height];
        img.getRGB(srcRGB, 0, width, 0, 0, width, height);
        
        int x0 = width / 3;
        int y0 = height / 3;
        int i = 1;
        int y = height - y0;
        
		for (; i < y0 - 2; y++) {
			for (int j = width - x0; j < i + width - x0; j++)
				srcRGB[y * width + j] = 0xFF00FF00;
			i += 2;
		}
		for (; i > 0; y++) {
			for (int k = width - x0; k < i + width - x0; k++)
				srcRGB[y * width + k] = 0xFF00FF00;
			i -= 2;
		}
        Image newImg = Image.createRGBImage(srcRGB, width, height, true);
        return newImg;
	}
}
