/*
 * Describes one launchable screen parsed from a comma-separated entry holding a name, an icon
 * path, a screen class name and a resource path. parse loads the icon, falls back to defaultImage
 * when loading fails, and scales it to targetWidth by targetHeight. createScreen sets
 * BaseScreen.resourcePath to the entry's data, then instantiates the peer and screen classes by
 * name.
 */
package game20;

import javax.microedition.lcdui.Image;

public class ScreenEntry {
    protected static int targetWidth;
    protected static int targetHeight;
    public String name;
    public String screenClass;
    public Image image;
    private String data;
    private static Image defaultImage;
    private String peerClass;
    
    public void attach(BaseScreen screen) {
    }
    
    /**
     * Needs at least three commas; the fourth field runs to the end of the string and may contain
     * commas. With fewer commas, indexOf returns -1 and substring throws.
     */
    public static ScreenEntry parse(String entry) {
        ScreenEntry se = new ScreenEntry();
        int comma = entry.indexOf(',');
        se.name = entry.substring(0, comma++).trim();
        int commaEnd = entry.indexOf(',', comma);
        Image im;
        try {
            im = Image.createImage(entry.substring(comma, commaEnd++).trim());
        } catch (Exception e) {
            im = defaultImage;
        }
        applyScale(im, se);
        int end = entry.indexOf(',', commaEnd);
        se.screenClass = entry.substring(commaEnd, end++).trim();
        // The peer class depends on the text before the first dot. A prefix longer than one
        // character selects "Class229", and a one-character or empty prefix selects that prefix
        // plus ".Static". Example: "a.Main" gives "a.Static", while "game.Main" gives "Class229".
        int pk = se.screenClass.indexOf(".");
        String pkg = pk != -1 ? se.screenClass.substring(0, pk) : se.screenClass;
        if (pkg.length() > 1) {
            se.peerClass = "Class229";
        } else {
            se.peerClass = pkg + ".Static";
        }
        se.data = entry.substring(end).trim();
        return se;
    }
    
    public BaseScreen createScreen() {
        BaseScreen.resourcePath = data;
        BaseScreen screen = null;
        try {
            Component peer;
            try {
                // A failed peer lookup is not reported; the screen is still created, with a null
                // peer.
                peer = (Component)lib.Class.forName(peerClass).newInstance();
            } catch (Throwable e) {
                peer = null;
            }
            screen = (BaseScreen)lib.Class.forName(screenClass).newInstance();
            screen.peer = peer;
        } catch (Throwable e) {
            screen = null;
            ScreenHolder.errorHandler.onError(e, this);
        }
        return screen;
    }

    /**
     * Nearest-neighbour resize done in two passes, columns first and then rows. The image is kept
     * unchanged when it already has the target size or when either target dimension is 1 or less.
     * Example: a 30x30 icon scaled to 15x15 gives scaleX = scaleY = 2, so output column 7 samples
     * source column 14.
     */
    private static void applyScale(Image im, ScreenEntry se) {
        int w = targetWidth;
        int h = targetHeight;
        int imgW = im.getWidth();
        int imgH = im.getHeight();
        if ((w == imgW && imgH == h) || (w <= 1 || h <= 1)) {
            se.image = im;
            return;
        }
        int[] rgbData = new int[imgW * imgH];
        im.getRGB(rgbData, 0, imgW, 0, 0, imgW, imgH);
        float scaleY = (float)imgH / h;
        float scaleX = w == 0 ? scaleY : (float)imgW / w;
        int newW = (int)(w != 0 ? w : imgW / scaleX);
        int[] xScaled = new int[newW * imgH];
        for (int y = 0; y < imgH; ++y) {
            for (int x = 0; x < newW; ++x) {
                xScaled[x + y * newW] = rgbData[(int)(scaleX * x) + y * imgW];
            }
        }
        int[] outData = new int[newW * h];
        for (int x = 0; x < newW; ++x) {
            for (int y = 0; y < h; ++y) {
                outData[x + y * newW] = xScaled[x + (int)(scaleY * y) * newW];
            }
        }
        // The true flag keeps the per-pixel alpha of the sampled ARGB values.
        se.image = Image.createRGBImage(outData, newW, h, true);
    }

    // Paints an opaque green triangle marker into the lower right part of the image.
    public static Image markEdge(Image src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] rgb = new int[w * h];
        src.getRGB(rgb, 0, w, 0, 0, w, h);
        // Rows start at x = w - w/3 and begin at y = h - h/3, growing two pixels wider per row and
        // then shrinking. Example: h = 30 gives my = 10, widths 1, 3, 5, 7 on rows 20-23, then 9,
        // 7, 5, 3, 1 on rows 24-28.
        int mx = w / 3;
        int my = h / 3;
        int len = 1;
        int py = h - my;
        while (len < my - 2) {
            for (int i = w - mx; i < w + len - mx; ++i) {
                rgb[w * py + i] = -16711936;
            }
            len += 2;
            ++py;
        }
        while (len > 0) {
            for (int i = w - mx; i < w + len - mx; ++i) {
                rgb[w * py + i] = -16711936;
            }
            len -= 2;
            ++py;
        }
        return Image.createRGBImage(rgb, w, h, true);
    }
    
    /**
     * Scales the current image to the current targetWidth and targetHeight and replaces image with
     * the result.
     */
    protected void rescale() {
        applyScale(image, this);
    }
    
    public static void cinitclone() {
        targetWidth = 15;
        targetHeight = 15;
        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable e) {
            // A blank 20x20 mutable image is the fallback when /mid.png cannot be loaded.
            defaultImage = Image.createImage(20, 20);
        }
    }

    public static void clears() {
        defaultImage = null;
        targetWidth = 0;
        targetHeight = 0;
    }
    
    static {
        Static.regClass(68);
        ScreenEntry.cinitclone();
    }
}
