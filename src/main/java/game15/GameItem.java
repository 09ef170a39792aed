package game15;

import javax.microedition.lcdui.Image;

/**
 * The metadata of a page.
 */
public class GameItem {
    /**
     * Human readable page name.
     */
    public String name;
    /**
     * This field is used to cache the real page class name.
     */
    public String className;
    /**
     * Human readable page image.
     */
    public Image image;

    /**
     * The path of the resource contains the page properties.
     */
    private String resourcePath;
    /**
     * Default image used when failed to load specified image.
     */
    private static Image defaultImage;
    /**
     * The name of the page handler class if attached.
     */
    private String handlerClass;

	/**
	 * The width expected for every image.
	 */
	protected static int targetWidth;
	/**
	 * The height expected for every image.
	 */
	protected static int targetHeight;

    static {
        // Running cinitclone here sets the 15x15 target and the default image before parse or
        // fitImage can use them.
        Static.regClass(68);
        cinitclone();
    }
    
    /**
     * Empty hook taking a page; does nothing by default.
     *
     * @param c the page
     */
    public void attach(Page c) {
    }

    /**
     * This method is used to create a GameItem instance from a comma separated line
     * of the form: name, image path, page class name, resource path.
     *
     * @param s the line text
     * @return the GameItem instance
     */
    public static GameItem parse(String s) {
        // The line needs at least three commas; with fewer, indexOf returns -1 and substring
        // throws. Each post-increment moves the index past the comma just used.
        GameItem c = new GameItem();
        int i = s.indexOf(',');
        c.name = s.substring(0, i++).trim();

        int e = s.indexOf(',', i);
        Image image;
        try {
            image = Image.createImage(s.substring(i, e++).trim());
        }
        catch (Exception ex) {
            // Any failure to load the image path falls back to the shared default image, which
            // fitImage then scales like any other.
            image = defaultImage;
        }
        fitImage(image, c);

        i = s.indexOf(',', e);
        c.className = s.substring(e, i++).trim();

        int j = c.className.indexOf(".");
        String s1;
        if (j != -1) {
            s1 = c.className.substring(0, j);
        }
        else {
            s1 = c.className;
        }
        // A class name prefix (the text before the first dot) of more than one character gets
        // handler "Class229"; a single-character prefix gets prefix + ".Static". For example,
        // "ab.Foo" and "Foo" give "Class229", and "x.Foo" gives "x.Static".
        if (s1.length() > 1) {
            c.handlerClass = "Class229";
        }
        else {
            c.handlerClass = s1+".Static";
        }

        // Everything after the third comma, including further commas, becomes the resource path.
        c.resourcePath = s.substring(i).trim();
        return c;
    }

    /**
     * This method is used to create an new Page instance.
     *
     * @return the new page instance created.
     */
    public Page create() {
        // This must be set before the page class is instantiated, because the Page constructor
        // reads it to load properties.
        Page.pendingResourcePath = resourcePath;
        Page c = null;
        try {
            VectorHolder handler = null;
            try {
                // A handler that cannot be loaded or created is ignored, and the page is still
                // built with a null handler.
                Class handlerClass = lib.Class.forName(this.handlerClass);
                handler = (VectorHolder) handlerClass.newInstance();
            }
            catch (Throwable t)
            {
                // No handler could be created; the page gets none.
            }
            Class pageClass = lib.Class.forName(className);
            c = (Page) pageClass.newInstance();
            //Finalize the page instance.
            c.handler = handler;
        }
        catch (Throwable t) {
            // On any failure the error handler is told and null is returned, so callers must
            // handle null.
            c = null;
            Navigator.errorHandler.onError(t, this);
        }
        return c;
    }

	/**
	 * Scale the image to targetWidth x targetHeight and store it in the given item.
	 */
	private static void fitImage(Image image, GameItem c)
	{
		int targetWidth = GameItem.targetWidth;
		int targetHeight = GameItem.targetHeight;
		int width = image.getWidth();
    	int height = image.getHeight();
		// Images already at the target size, or any target of 1 or less (as after clears), are
		// stored unscaled.
		if (targetWidth != width || height != targetHeight) {
			if(targetWidth > 1 && targetHeight > 1) {
				int pixels[] = new int[width*height];
	    		image.getRGB(pixels, 0, width, 0, 0, width, height);
	    		// These are nearest-neighbour source steps per target pixel. Scaling 30x30 to
	    		// 15x15 gives wf = hf = 2, so target column x reads source column 2x.
	    		float hf = (float)height/(float)targetHeight;
	    		float wf;
	    		if (targetWidth != 0) {
	    			wf = (float)width/(float)targetWidth;
		    	}
		    	else {
		    		wf = hf;
		    	}
	    		targetWidth = (int)(targetWidth != 0?targetWidth:(float)width/hf);
	    		int[] hStretchedArray = new int[targetWidth * height];
				for (int y=0; y<height; y++) {
					for (int x=0; x<targetWidth; x++) {
						hStretchedArray[y * targetWidth + x] = pixels[width * y + (int) (x * wf)];
					}
				}
				pixels = new int[targetHeight * targetWidth];
				// This is the vertical pass. Despite the loop names, y walks columns and x walks
				// rows, and result row x copies stretched row (int)(x*hf).
				for (int y=0; y<targetWidth; y++) {
					for (int x=0; x<targetHeight; x++) {
						pixels[targetWidth * x + y] = hStretchedArray[targetWidth * (int) (x * hf) + y];
					}
				}
				image = Image.createRGBImage(pixels, targetWidth, targetHeight, true);
	    		c.image = image;
			}
	    	else {
	    		c.image = image;
	    	}
    	}
    	else {
    		c.image = image;
    	}
	}

	/**
	 * Draw a green triangle marker in the lower right part of the image.
	 */
	public static Image highlightBottom(Image image)
	{
		int width = image.getWidth();
		int height = image.getHeight();
		int pixels[] = new int[width*height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		// The marker starts at row height - height/3 and column width - width/3. Row lengths grow
		// by 2 while below h2-2, then shrink back. For 15x15 the rows are 10 to 12, with lengths
		// 1, 3, 1.
		int w3 = width/3, h2 = height/3;
		int start = w3;
		int st = height - h2;
		// The second loop continues from the width the first loop reached.
		int i = 1;
		for(; i < h2-2; i+=2) {
			for(int k=width - start; k < i + width - start; ++k) {
				pixels[width*st + k] = 0xff00ff00;
			}
			st++;
		}
		for(; i > 0; i-=2) {
			for(int k=width - start; k < i + width - start; ++k) {
				pixels[width*st + k] = 0xff00ff00;
			}
			st++;
		}
		image = Image.createRGBImage(pixels, width, height, true);
		return image;
	}

    /**
     * This re-fits the current image, for example after the target size has changed.
     */
    protected void refreshImage() {
    	fitImage(this.image, this);
    }

    public static void cinitclone() {
		GameItem.targetWidth = 15;
		GameItem.targetHeight = 15;
    	try {
            defaultImage = Image.createImage("/mid.png");
        }
        catch (Throwable t) {
            // When the resource is missing, a blank 20x20 image is used instead.
            defaultImage = Image.createImage(20, 20);
        }
    }

    /**
     * After this, parse must not run until cinitclone does again, since defaultImage is null and
     * the targets are 0.
     */
    public static void clears() {
        defaultImage = null;
		GameItem.targetWidth = 0;
		GameItem.targetHeight = 0;
    }
}
