/*
 * Forwards drawing calls to a MIDP Graphics object held in the public graphics field, which must
 * be set before any drawing method runs. A static scale divides the current translation in
 * getOffsetX and getOffsetY. The static initializer sets scale to 1 through cinitclone and
 * initScale. clears sets it to 0, so the offset getters throw ArithmeticException until initScale
 * runs again.
 */
package game12;

import javax.microedition.lcdui.Graphics;

public final class CanvasPainter {
    public static int scale;
    public Graphics graphics;

    public final void setColor(int c) {
        this.graphics.setColor(c);
    }

    public final void setClip(int x, int y, int w, int h) {
        this.graphics.setClip(x, y, w, h);
    }

    public final void drawImage(GameImage img, int x, int y, int anchor) {
        this.graphics.drawImage(img.image, x, y, anchor);
    }

    public final void drawRegion(GameImage img, int xs, int ys, int wd, int ht, int transform, int xd, int yd, int anchor) {
        this.graphics.drawRegion(img.image, xs, ys, wd, ht, transform, xd, yd, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final int getOffsetY() {
        // Integer division truncates toward zero: a translation of 7 with scale 2 gives 3, and -3
        // gives -1.
        return this.graphics.getTranslateY() / scale;
    }

    public final void translate(int x, int y) {
        this.graphics.translate(x, y);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final int getOffsetX() {
        return this.graphics.getTranslateX() / scale;
    }

    public final void fillColorRect(int x, int y, int width, int height, int color) {
        // The colour stays set on the Graphics for later draws.
        this.setColor(color);
        this.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height) {
        // Arc width and height are fixed at 4 pixels.
        this.graphics.fillRoundRect(x, y, width, height, 4, 4);
    }

    public final void drawString(String s, int x, int y) {
        // With a top-left anchor, x and y give the top-left corner of the text box.
        this.graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static {
        Static.regClass(38);
        cinitclone();
    }

    public static void cinitclone() {
        InitTracker.record(120);
        initScale();
    }

    public static void initScale()
    {
        scale = 1;
    }

    public static void clears() {
        scale = 0;
    }
}
