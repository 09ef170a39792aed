/*
 * Describes a screen from one comma-separated line: name, icon resource, screen class and property
 * resource. The icon is held scaled to targetWidth × targetHeight. createScreen sets
 * BaseScreen.resourcePath before constructing the screen class, so its constructor loads this
 * spec's properties. The behavior object is attached afterwards. cinitclone sets a 15×15 target
 * and loads the fallback icon used when the named image cannot be created.
 */
package game13;

import javax.microedition.lcdui.Image;

public class ScreenSpec
{

    public Image image;
    public String name;
    public String screenClassName;
    private String behaviorClassName;
    private String resourcePath;
    private static Image defaultImage;
    protected static int targetHeight;
    protected static int targetWidth;

    public ScreenSpec()
    {
    }

    public void onAttach(BaseScreen baseScreen)
    {
    }

    public static ScreenSpec parse(String text)
    {
        // The text needs at least three commas, and the last field takes everything after the
        // third, commas included. "Game, /g.png, x.Main, /g.txt" gives name "Game", icon "/g.png",
        // class "x.Main" and resources "/g.txt".
        ScreenSpec ss = new ScreenSpec();
        int i = 0;
        int next = text.indexOf(',', i);
        ss.name = text.substring(i, next++).trim();

        i = next;
        next = text.indexOf(',', i);
        Image image;
        try
        {
            image = Image.createImage(text.substring(i, next++).trim());
        }
        catch (Exception ex)
        {
            image = defaultImage;
        }
        scaleInto(image, ss);

        i = next;
        next = text.indexOf(',', i);
        ss.screenClassName = text.substring(i, next++).trim();

        // The part before the first dot, or the whole name without one, selects the behavior.
        // "x.Main" gives "x.Static", while a longer prefix such as "game.Main" gives "Class229".
        int k = ss.screenClassName.indexOf(".");
        String pn = k != -1 ? ss.screenClassName.substring(0, k) : ss.screenClassName;
        if (pn.length() > 1)
            ss.behaviorClassName = "Class229";
        else
            ss.behaviorClassName = pn + ".Static";

        ss.resourcePath = text.substring(next).trim();

        return ss;
    }

    public BaseScreen createScreen()
    {
        ValueHolder metaScreen = null;
        BaseScreen screen = null;

        try
        {
            BaseScreen.resourcePath = resourcePath;
            try
            {
                // A failing behavior class only leaves behavior null. A failing screen class is
                // reported to the callback, and null is returned.
                metaScreen = (ValueHolder) lib.Class.forName(behaviorClassName).newInstance();
            }
            catch (Throwable t)
            {
                metaScreen = null;
            }

            screen = (BaseScreen) lib.Class.forName(screenClassName).newInstance();
            screen.behavior = metaScreen;
        }
        catch (Throwable t)
        {
            ScreenManager.callback.handleError(t, this);
        }

        return screen;
    }

    /**
     * Nearest-neighbour scaling in two passes: columns to the target width, then rows to the
     * target height. The image is kept as is when it already matches or either target is 1 or
     * less. A 30×30 source with a 15×15 target has step 2, so target pixel (x, y) takes source
     * pixel (2x, 2y).
     */
    private static void scaleInto(Image image, ScreenSpec into)
    {
        // Get target size
        int tw = targetWidth;
        int th = targetHeight;

        // Get source size
        int iw = image.getWidth();
        int ih = image.getHeight();
        if (tw == iw && ih == th || tw <= 1 || th <= 1)
        {
            into.image = image;
        }
        else
        {
            int tmpS[] = new int[ih * iw];
            image.getRGB(tmpS, 0, iw, 0, 0, iw, ih);

            float xs = tw != 0 ? (float) iw / tw : (float) ih / th;
            float ys = (float) ih / th;

            int xt = 0;
            xt = tw == 0 ? (int) (iw / xs) : tw;
            int s2[] = new int[ih * xt];
            int s;
            for (int x1 = 0; x1 < xt; x1++)
                for (int y = 0; y < ih; y++)
                {
                    int sx = (int) (x1 * xs);
                    s = y;
                    s2[s * xt + x1] = tmpS[s * iw + sx];
                }

            // Second pass: each target row s1 copies row s1 × ys of the column-scaled buffer.
            int s3[] = new int[xt * th];
            for (int x1 = 0; x1 < xt; x1++)
                for (int s1 = 0; s1 < th; s1++)
                {
                    int sy = (int) (s1 * ys);
                    s = s1;
                    s3[s * xt + x1] = s2[sy * xt + x1];
                }

            Image scaledImage = Image.createRGBImage(s3, xt, th, true);
            into.image = scaledImage;
        }
    }

    /**
     * Returns a new image; md is not modified. Rows start at height − h, and each run starts at
     * column width − w. Runs widen by 2 while x < h − 2, then narrow back by 2 to 1. For a 30×30
     * image, rows 20–28 get runs of 1, 3, 5, 7, 9, 7, 5, 3 and 1 pixels.
     */
    public static Image drawIndicator(Image md)
    {
        // Dimensions
        int md_width = md.getWidth();
        int md_height = md.getHeight();

        // Read pixels
        int[] image = new int[md_width * md_height];
        md.getRGB(image, 0, md_width, 0, 0, md_width, md_height);

        // Calc size; a green triangle is drawn in the lower right third
        int w = md_width / 3;
        int h = md_height / 3;
        int x = 1;
        int row = md_height - h;
        for (; x < h - 2; x += 2, row++)
        {
            int vi = md_width - w;
            int y = x + md_width - w;
            for (; vi < y; vi++)
                image[row * md_width + vi] = -16711936;

        }

        for (; x > 0; x -= 2, row++)
        {
            int vi = md_width - w;
            int y = x + md_width - w;
            for (; vi < y; vi++)
                image[row * md_width + vi] = -16711936;

        }

        // Create image
        return Image.createRGBImage(image, md_width, md_height, true);
    }

    //Equivalent to scaleInto(image, this);
    protected void rescaleImage()
    {
        // The source is the already-scaled image, so after the target size changes, detail lost in
        // the earlier scaling is not recovered.
        scaleInto(image, this);
    }

    public static void cinitclone()
    {
        targetWidth = 15;
        targetHeight = 15;
        try
        {
            defaultImage = Image.createImage("/mid.png");
        }
        catch (Throwable t)
        {
            // If the resource is missing, a blank 20×20 image is used, which parse then scales to
            // the target size.
            defaultImage = Image.createImage(20, 20);
        }
    }

    public static void clears()
    {
        // With the targets at 0, scaleInto keeps images unscaled until cinitclone runs again.
        defaultImage = null;
        targetWidth = 0;
        targetHeight = 0;
    }

    static
    {
        Static.regClass(68);
        cinitclone();
    }
}
