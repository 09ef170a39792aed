/*
 * Describes a scene from one comma-separated line and builds it on demand. parse extracts a name,
 * an icon scaled to the static target size, a scene class name and a data string, and picks a
 * logic class from the class name's first segment. createScene instantiates both classes by name
 * and passes the data string to the Scene constructor through Scene.resourcePath.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SceneDescriptor {
    public String name;
    public Image image;
    public String className;
    private String logicClassName;
    private String data;

    private static Image defaultImage;

    protected static int targetWidth;
    protected static int targetHeight;

    public void attach(Scene scene) {
    }

    /**
     * Expects "name, image, class, data" with at least three commas; a missing comma makes indexOf
     * return -1 and substring throw. Commas after the third stay in data.
     */
    public static SceneDescriptor parse(final String string) {
        final SceneDescriptor ret = new SceneDescriptor();

        final int a = string.indexOf(',');
        ret.name = string.substring(0, a).trim();

        final int b = string.indexOf(',', a + 1);
        Image image;
        try {
            // Any failure to load the image falls back to the shared default icon.
            image = Image.createImage(string.substring(a + 1, b).trim());
        } catch (Exception e) {
            image = defaultImage;
        }
        scaleInto(image, ret);

        final int b2 = b + 1;
        final int c = string.indexOf(',', b2);
        ret.className = string.substring(b2, c).trim();

        String packageName;
        final int dotPos = ret.className.indexOf(".");
        if (dotPos != -1) {
            packageName = ret.className.substring(0, dotPos);
        } else {
            packageName = ret.className;
        }

        // The segment before the first dot decides: "game.Foo" gives Class229, while a one-letter
        // segment as in "a.Foo" gives "a.Static".
        if (packageName.length() > 1) {
            ret.logicClassName = "Class229";
        } else {
            ret.logicClassName = packageName + ".Static";
        }

        ret.data = string.substring(c + 1).trim();
        return ret;
    }

    public Scene createScene() {
        Scene scene;
        ListBase lb;

        // Set before instantiation because the Scene constructor reads resourcePath to load its
        // properties.
        Scene.resourcePath = data;
        try {
            try {
                lb = (ListBase) Class.forName(logicClassName).newInstance();
            } catch (Throwable t) {
                lb = null;
            }

            scene = (Scene) Class.forName(className).newInstance();
            scene.behavior = lb;
        } catch (Throwable e) {
            scene = null;
            ScreenManager.listener.onError(e, this);
        }
        return scene;
    }

    /**
     * Nearest-neighbour resize in two passes, columns then rows. When the sizes already match or a
     * target side is at most 1, the source image is kept.
     */
    private static void scaleInto(final Image src, final SceneDescriptor dest) {
        int w1 = targetWidth;
        int h1 = targetHeight;
        int w0 = src.getWidth();
        int h0 = src.getHeight();

        if (w1 != w0 || h0 != h1) {
            if (w1 > 1 && h1 > 1) {
                // texture scale and alpha
                final int pa0 = w0 * h0; //piksel alfa sizi
                final int[] rgb0 = new int[pa0]; //piksel alfa sizi dizi ayir
                src.getRGB(rgb0, 0, w0, 0, 0, w0, h0); //resmin rgb larini hesapla al
                int x0, x1, y0, y1;

                // For 30x30 into 15x15 both ratios are 2.0, so target pixel (x, y) copies source
                // pixel (2x, 2y).
                float ratioH = (float) h0 / (float) h1;
                float ratioW = (w1 == 0) ? ratioH : (float) w0 / (float) w1;
                w1 = (int) ((w1 == 0) ? w0 / ratioW : w1);
                final int pa1 = w1 * h1;

                // adjust width
                final int p1 = w1 * h0;
                final int[] rgb1 = new int[p1];
                for (y0 = 0; y0 < h0; y0++) {
                    x0 = y0 * w1;
                    for (x1 = 0; x1 < w1; x1++) {
                        rgb1[x0 + x1] = rgb0[y0 * w0 + (int) (x1 * ratioW)];
                    }
                }

                // adjust height
                final int[] rgb2 = new int[pa1];
                for (x1 = 0; x1 < w1; x1++) {
                    for (y1 = 0; y1 < h1; y1++) {
                        rgb2[y1 * w1 + x1] = rgb1[(int) (y1 * ratioH) * w1 + x1];
                    }
                }

                dest.image = Image.createRGBImage(rgb2, w1, h1, true);
            } else {
                dest.image = src;
            }
        } else {
            dest.image = src;
        }
    }

    /**
     * Returns a copy with an opaque green (0xFF00FF00) right-pointing triangle drawn in the lower
     * third, its left edge at two thirds of the width.
     */
    public static Image drawMarker(final Image img) {
        final int x0 = img.getWidth();
        final int y0 = img.getHeight();
        final int a = x0 * y0;
        final int[] rgb0 = new int[a]; //piksel alfa sizi dizi ayir
        img.getRGB(rgb0, 0, x0, 0, 0, x0, y0); //resmin rgb larini hesapla al
        final int mh = x0 / 3;
        final int mv = y0 / 3;
        int hb = 1; // hb: horizontal bar
        int vb = y0 - mv; // vb: current row
        final int mhp = x0 - mh;
        final int color = (255 << 24) + (0 << 16) + (255 << 8) + 0; //color sec
        // For 30x30: mv is 10, and rows 20 to 28 starting at column 20 get widths 1, 3, 5, 7, 9,
        // 7, 5, 3, 1.
        while (hb < (mv - 2)) { //bar in alti
            for (int i = mhp; i < hb + mhp; i++) { // bar yazdirma
                rgb0[vb * x0 + i] = color;
            }
            hb += 2;
            vb++;
        }
        while (hb > 0) { //bar tepesi
            for (int i = mhp; i < hb + mhp; i++) { // bar yazdirma
                rgb0[vb * x0 + i] = color;
            }
            hb -= 2;
            vb++;
        }
        return Image.createRGBImage(rgb0, x0, y0, true);
    }

    /**
     * Reapplies the current static target size to this descriptor's own image.
     */
    protected void rescale() {
        scaleInto(image, this);
    }

    public static void cinitclone() {
        // Default target is 15x15; if /mid.png cannot be loaded, a blank 20x20 image is used
        // instead.
        targetWidth = 15;
        targetHeight = 15;
        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable t) {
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
        cinitclone();
    }
}
