/*
 * Describes one menu entry parsed from a comma-separated line and builds its screen on demand.
 * parse takes the title and loads the icon, rescaling it to the static scaleWidth by scaleHeight
 * (15 by 15 after cinitclone). It then keeps the screen class name, picks a helper class from the
 * package prefix, and keeps the rest of the line as the resource path. createScreen sets
 * BaseScreen.resourcePath to that path before creating the screen, so the screen's constructor
 * loads it, and then attaches the helper.
 */
package game19;

import javax.microedition.lcdui.Image;

public class ScreenItem {
    /** 项名称 */
    public String title;

    /** 图标，或者按比例生成的 */
    public Image image;

    public String className; // 页面类名

    private String params, helperClassName; // 参数, 辅助类名

    private static Image defaultImage; // 如果图标读不出来，用这个

    protected static int scaleWidth; // 图标缩放宽度(像素)

    protected static int scaleHeight; // 图标缩放高度

    static {
        Static.regClass(68);
        cinitclone();
    }

    public void bind(BaseScreen s) {
    }

    /**
     * 解析一行以逗号分隔的命令: 名称, 图标, 类名, 参数
     */
    public static ScreenItem parse(String line) {
        // The line needs at least three commas. Everything after the third comma, later commas
        // included, becomes the parameters.
        ScreenItem item = new ScreenItem();
        int comma = line.indexOf(',');
        item.title = line.substring(0, comma++).trim();
        int left = line.indexOf(',', comma);
        Image image;
        try {
            image = Image.createImage(line.substring(comma, left++).trim());
        } catch (Exception e) {
            // Any failure to load the named icon, including a missing resource, falls back to the
            // shared default image.
            image = defaultImage;
        }
        scaleInto(image, item);
        comma = line.indexOf(',', left);
        item.className = line.substring(left, comma++).trim();

        int dot = item.className.indexOf(".");
        String pkg = dot != -1 ? item.className.substring(0, dot) : item.className;

        // A class name without a dot counts as its own package prefix. Example: 'a.Game' uses
        // 'a.Static', while 'menu.Game' uses Class229.
        if (pkg.length() > 1) { // 只有单字母包名才使用其自带的 Static 类
            item.helperClassName = "Class229";
        } else {
            item.helperClassName = pkg + ".Static";
        }

        item.params = line.substring(comma).trim();
        return item;
    }

    /**
     * 创建该项菜单的对应页面; 如果失败则报告错误并返回 null
     */
    public BaseScreen createScreen() {
        BaseScreen screen;

        BaseScreen.resourcePath = params;

        try {
            ItemHolder dummy;

            try {
                // If the helper cannot be loaded, the screen gets a null kPackage and creation
                // still goes on.
                dummy = (ItemHolder) lib.Class.forName(helperClassName).newInstance();
            } catch (Throwable t) {
                dummy = null;
            }

            screen = (BaseScreen) lib.Class.forName(className).newInstance();
            screen.kPackage = dummy;
        } catch (Throwable t) {
            screen = null;
            ScreenNavigator.navigationHandler.onError(t, this);
        }
        return screen;
    }

    /**
     * 将图像缩放到 scaleWidth x scaleHeight 后载入指定项的图像变量
     */
    private static void scaleInto(Image image, ScreenItem item) {
        int w = scaleWidth;
        int h = scaleHeight;
        final int iw = image.getWidth();
        final int ih = image.getHeight();

        // Rescales by nearest-neighbour sampling in two passes, first columns and then rows.
        // Example: a 30 by 30 icon scaled to 15 by 15 gives both ratios as 2, so output pixel (x,
        // y) takes source pixel (2x, 2y).
        if ((w != iw || h != ih) && w > 1 && h > 1) {
            int data[] = new int[iw * ih];
            image.getRGB(data, 0, iw, 0, 0, iw, ih);
            float hr = ((float) ih) / h;
            float wr = w == 0 ? hr : ((float) iw) / w;
            w = w != 0 ? w : (int) (iw / wr);

            // horizontal
            int data2[] = new int[ih * w];
            for (int y = 0; y < ih; y++) {
                int yw = y * w;
                int yiw = y * iw;

                for (int x = 0; x < w; x++)
                    data2[yw + x] = data[yiw + (int) (x * wr)];
            }

            // vertical
            data = new int[w * h];
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++)
                    data[y * w + x] = data2[(int) (y * hr) * w + x];
            }
            item.image = Image.createRGBImage(data, w, h, true);
        } else {
            item.image = image;
        }
    }

    /**
     * 在给定图像的右下部分叠加一个绿色三角标记
     */
    public static Image drawGreenMarks(Image image) {
        final int iw = image.getWidth();
        final int ih = image.getHeight();
        final int data[] = new int[iw * ih];
        image.getRGB(data, 0, iw, 0, 0, iw, ih);

        int x = iw / 3;
        int y = ih / 3;
        int m = 1;
        int row = ih - y;

        // 每行宽度先递增后递减
        for (; m < (y - 2); m += 2, row++)
            for (int d = iw - x; d < (m + iw - x); d++)
                data[row * iw + d] = 0xff00ff00;

        // Example for a 30 by 30 image: the first loop paints rows 20 to 23 with widths 1, 3, 5
        // and 7 from column 20, and this loop paints rows 24 to 28 with widths 9 down to 1.
        for (; m > 0; m -= 2, row++)
            for (int d = iw - x; d < (m + iw - x); d++)
                data[row * iw + d] = 0xff00ff00;

        return Image.createRGBImage(data, iw, ih, true);
    }

    protected void rescale() {
        scaleInto(image, this);
    }

    public static void cinitclone() {
        scaleWidth = 15;
        scaleHeight = 15;
        try {
            defaultImage = Image.createImage("/mid.png");
        } catch (Throwable e) {
            defaultImage = Image.createImage(20, 20);
        }
    }

    public static void clears() {
        defaultImage = null;
        scaleWidth = 0;
        scaleHeight = 0;
    }
}
