/*
 * Describes one launchable screen parsed from a comma-separated line: a name, an icon scaled to
 * the static target size, a class name and a parameter string. createScreen builds the class by
 * name. It passes the parameters to the new BaseScreen as its resource name and attaches an
 * optional logic object chosen from the first segment of the class name. addGreenBar returns a
 * copy of an image marked with a green triangle.
 */
package game26;

import javax.microedition.lcdui.Image;

public class ScreenEntry {

    private static Image defaultImage;
    public String name;
    public Image image;
    public String className;
    private String params;
    private String logicClass;
    protected static int targetWidth, targetHeight;

    static {
        Static.regClass(68);
        cinitclone();
    }

    public void bind(BaseScreen binder) {

    }

    /**
     * Expects name, image path, class name, params. Params is everything after the third comma, so
     * it may itself hold commas. An image that fails to load is replaced by the default image.
     */
    public static ScreenEntry parse(String s) {
        ScreenEntry se = new ScreenEntry();
        int ppos = s.indexOf(',');
        se.name = s.substring(0, ppos++).trim();
        int pos = s.indexOf(',', ppos);

        Image sImg;
        try {
            sImg = Image.createImage(s.substring(ppos, pos++).trim());
        } catch (Exception e) {
            sImg = defaultImage;
        }

        scaleImage(sImg, se);
        ppos = s.indexOf(',', pos);
        se.className = s.substring(pos, ppos++).trim();
        pos = se.className.indexOf(".");
        String packageName;
        if (pos != -1) {
            packageName = se.className.substring(0, pos);
        } else {
            packageName = se.className;
        }
        // A one-character first segment selects that package's Static as logic class, so a.Main
        // gives a.Static while game.Main gives Class229. A name without a dot counts as a whole.
        if (packageName.length() > 1) {
            se.logicClass = "Class229";
        } else {
            se.logicClass = packageName + ".Static";
        }
        

        se.params = s.substring(ppos).trim();
        return se;
    }

    public BaseScreen createScreen() {
        ValueHolder li;
        BaseScreen res;
        // Must be set before newInstance, because the BaseScreen constructor loads the resource
        // this static names.
        BaseScreen.resourceName=params;
        try {
            // Load the logic class if it exists
            try {
                li = (ValueHolder) lib.Class.forName(logicClass).newInstance();
            } catch (Throwable t) {
                // A missing or failing logic class is tolerated and leaves logic null. Only a
                // failing screen class is reported, and then the method returns null.
                li = null;
            }
            
            res = (BaseScreen) lib.Class.forName(className).newInstance();
            
            res.logic = li;
        } catch (Throwable et) {
            res = null;
            ScreenNavigator.handler.handleError(et, this);
        }
        return res;
    }

    private static void scaleImage(Image img, ScreenEntry se) {
        int tw = targetWidth;
        int th = targetHeight;
        int sw = img.getWidth();
        int sh = img.getHeight();

        // Nearest-neighbour scaling in two passes, width first, then height. Going from 30x30 to
        // 15x15 gives scales of 2.0, so target pixel (i, j) takes source pixel (2i, 2j). A target
        // side of 1 or less keeps the image unchanged.
        if (tw != sw || sh != th) {
            // No scaling if target size invalid
            if (tw > 1 && th > 1) {
                int[] source = new int[sw * sh]; // Assuming ARGB
                img.getRGB(source, 0, sw, 0, 0, sw, sh);

                float hScale = (float) sh / (float) th;
                float wScale = tw == 0 ? hScale : (float) sw / (float) tw;

                tw = (int) (tw == 0 ? sw / wScale : tw);

                int[] target = new int[tw * sh];

                for (int j = 0; j < sh; j++) {
                    for (int i = 0; i < tw; i++) {
                        target[j * tw + i] = source[j * sw + (int) (wScale * i)];
                    }
                }
                source = target;
                sw = tw;

                target = new int[sw * th];

                for (int i = 0; i < sw; i++) {
                    for (int j = 0; j < th; j++) {
                        target[j * sw + i] = source[(int) (j * hScale) * sw + i];
                    }
                }
                img = Image.createRGBImage(target, sw, th, true);
            }
        }
        se.image = img;
    }

    public static Image addGreenBar(Image srcImg) {
        // Draw a small green triangle into the lower-right third of the image
        int wd = srcImg.getWidth();
        int hd = srcImg.getHeight();
        int[] h = new int[wd * hd];
        srcImg.getRGB(h, 0, wd, 0, 0, wd, hd);

        int tw = wd / 3;
        int th = hd / 3;
        int gr = 0xff00;
        int as = 1;
        int asd = 2;
        int bping = th - 2;

        // Rows grow by 2 pixels from width 1 until they reach th-2, then shrink back. For a 30x30
        // image, widths 1,3,5,7 then 9,7,5,3,1 fill rows 20 to 28 from column 20 in opaque green.
        int j = hd - th;
        for (; as < bping; j++) {
            for (int i = wd - tw; i < as + wd - tw; i++) {
                h[i + j * wd] = 0xff000000 | gr;
            }
            as += asd;
        }

        for (; as > 0; j++) {
            for (int i = wd - tw; i < as + wd - tw; i++) {
                h[i + j * wd] = 0xff000000 | gr;
            }
            as -= asd;
        }
        return Image.createRGBImage(h, wd, hd, true);


    }

    protected void rescale() {
        scaleImage(image, this);
    }

    public static void cinitclone() {
        // Icons are scaled to 15x15. When an icon fails to load, /mid.png is used, or a blank
        // 20x20 image if that fails too.
        targetWidth=15;targetHeight=15;
        // Create Default Image if real image not found
        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable e) {
            defaultImage = Image.createImage(20, 20);
        }
    }

    public static void clears() {
        defaultImage = null;
  targetWidth=0;targetHeight=0;
    }
}
