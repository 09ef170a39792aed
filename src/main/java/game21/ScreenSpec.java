/*
 * Describes a launchable screen parsed from one comma-separated line: a name, an icon scaled to
 * targetWidth by targetHeight, a screen class name with a handler class chosen from it, and a
 * config path. createScreen instantiates handler and screen by name through lib.Class, setting
 * Screen.resourcePath first so the new screen loads its properties from the config path.
 */
package game21;

import javax.microedition.lcdui.Image;

public class ScreenSpec {
    public String name;
    public String className;
    public Image image;
    private String config;
    private static Image defaultImage;
    private String handlerClassName;
    protected static int targetWidth;
    protected static int targetHeight;

    static {
        Static.regClass(68);
        cinitclone();
    }

    public void attachScreen(Screen screen) {
    }

    public static ScreenSpec parse(String line) {
        ScreenSpec spec = new ScreenSpec();
        int pos;
        // Fields are split at commas (char 44); "Game, /icon.png, game21.Foo, /game.txt" gives
        // name "Game", icon path "/icon.png", class "game21.Foo" and config "/game.txt". A missing
        // comma makes indexOf return -1 and substring throw.
        spec.name = line.substring(0, pos = line.indexOf(44)).trim();
        ++pos;
        int next = line.indexOf(44, pos);

        Image icon;
        try {
            icon = Image.createImage(line.substring(pos, next++).trim());
        } catch (Exception e) {
            icon = defaultImage;
        }

        scaleImage(icon, spec);
        pos = line.indexOf(44, next);
        spec.className = line.substring(next, pos++).trim();
        String fullName = spec.className;
        String packageName;
        // The part before the first dot picks the handler: "game21" is longer than one character
        // so the handler is "Class229", while a one-letter prefix x gives "x.Static".
        if ((next = spec.className.indexOf(".")) != -1) {
            packageName = fullName.substring(0, next);
        } else {
            packageName = fullName;
        }

        if (packageName.length() > 1) {
            spec.handlerClassName = "Class229";
        } else {
            spec.handlerClassName = packageName + ".Static";
        }

        spec.config = line.substring(pos).trim();
        return spec;
    }

    public Screen createScreen() {
        Screen screen = null;
        // Set before the screen's constructor runs, because Screen() reads its properties from
        // resourcePath.
        Screen.resourcePath = this.config;
        Handler handler = null;

        try {
            // A failed handler load is ignored, leaving handler null; a failed screen load is
            // reported with this spec as source and null is returned.
            try {
                handler = (Handler) lib.Class.forName(this.handlerClassName).newInstance();
            } catch (Throwable e) {
                // no handler available, the screen gets none
            }

            (screen = (Screen) lib.Class.forName(this.className).newInstance()).handler = handler;
        } catch (Throwable e) {
            Router.errorHandler.handleError(e, this);
        }

        return screen;
    }

    /**
     * Resizes to targetWidth by targetHeight; if sizes already match or either target is 1 or
     * less, spec.image is the source itself. For a 30x30 icon and 15x15 target both scales are 2,
     * so output column j takes source column 2j and row j takes source row 2j.
     */
    private static void scaleImage(Image source, ScreenSpec spec) {
        int destWidth = targetWidth;
        int destHeight = targetHeight;
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (destWidth != srcWidth || srcHeight != destHeight) {
            if (destWidth > 1 && destHeight > 1) {
                int[] pixels = new int[srcWidth * srcHeight];
                source.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                float yScale = (float) srcHeight / (float) destHeight;
                float xScale;
                if (destWidth == 0) {
                    xScale = yScale;
                } else {
                    xScale = (float) srcWidth / (float) destWidth;
                }

                int outWidth = destWidth == 0 ? (int) ((float) srcWidth / xScale) : destWidth;
                // The intermediate buffer keeps the source height with the new width; the second
                // pass then picks rows from it.
                int[] rows = new int[srcHeight * outWidth];

                int i;
                int j;
                // nearest-neighbour scaling, first horizontally, then vertically
                for (i = 0; i < srcHeight; ++i) {
                    for (j = 0; j < outWidth; ++j) {
                        rows[i * outWidth + j] = pixels[i * srcWidth + (int) ((float) j * xScale)];
                    }
                }

                pixels = new int[outWidth * destHeight];

                for (i = 0; i < outWidth; ++i) {
                    for (j = 0; j < destHeight; ++j) {
                        pixels[j * outWidth + i] = rows[(int) ((float) j * yScale) * outWidth + i];
                    }
                }

                spec.image = Image.createRGBImage(pixels, outWidth, destHeight, true);
                return;
            } else {
                spec.image = source;
            }
        } else {
            spec.image = source;
        }

    }

    // Paints an opaque green triangle into the lower right part of the image.
    public static Image paintMarker(Image source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getRGB(pixels, 0, width, 0, 0, width, height);
        int markWidth = width / 3;
        int markHeight = height / 3;
        int span = 1;

        int row;
        // Span grows by 2 per row, then shrinks: for 15x15, markWidth and markHeight are 5, so
        // rows 10, 11 and 12 get 1, 3 and 1 pixels starting at x 10.
        for (row = height - markHeight; span < markHeight - 2; row++) {
            for (int x = width - markWidth; x < span + width - markWidth; x++) {
                pixels[row * width + x] = 0xFF00FF00;
            }

            span += 2;
        }

        while (span > 0) {
            for (int x = width - markWidth; x < span + width - markWidth; x++) {
                pixels[row * width + x] = 0xFF00FF00;
            }

            span -= 2;
            row++;
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    protected void rescale() {
        // Scales the current image again with whatever targetWidth and targetHeight hold now.
        scaleImage(image, this);
    }

    public static void cinitclone() {
        targetWidth = 15;
        targetHeight = 15;

        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable e) {
            defaultImage = Image.createImage(20, 20);
        }

    }

    public static void clears() {
        defaultImage = null;
        targetWidth = 0;
        targetHeight = 0;
    }
}
