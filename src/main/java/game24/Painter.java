/*
 * Wraps an MIDP Graphics context so drawing calls go through one object, and each method forwards
 * straight to graphics, which must be set before any call. A static scale is set to 1 by the
 * static initializer and reset to 0 by clears(), and the origin getters divide by it.
 */
package game24;

import javax.microedition.lcdui.Graphics;

public final class Painter {
    public Graphics graphics;
    public static int scale;

    public static void initScale() {
        scale = 1;
    }

    public static void cinitclone() {
        IntegerRegistry.register(120);
        Painter.initScale();
    }

    public final void drawImage(LoadedImage image, int x, int y, int anchor) {
        graphics.drawImage(image.image, x, y, anchor);
    }

    public final void drawLine(int x2, int y2, int x2delta, int y2delta) {
        graphics.drawLine(x2, y2, x2delta, y2delta);
    }

    public final void drawRect(int x, int y, int x2, int y2) {
        graphics.drawRect(x, y, x2, y2);
    }

    /**
     * The source rectangle is copied from the image's underlying image, with transform taking the
     * MIDP Sprite transform constants.
     */
    public final void drawRegion(LoadedImage loadedImage, int x_src, int y_src, int width, int height, int transform, int x2, int y2, int anchor) {
        graphics.drawRegion(loadedImage.image, x_src, y_src, width, height, transform, x2, y2, anchor);
    }

    public final void drawText(String text, int x2, int y2) {
        // With the TOP | LEFT anchor, (x2, y2) is the upper-left corner of the string.
        graphics.drawString(text, x2, y2, Graphics.TOP | Graphics.LEFT);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height) {
        // Corners use a fixed arc width and height of 4 pixels.
        graphics.fillRoundRect(x, y, width, height, 4, 4);
    }

    public final int getOriginX() {
        // With scale 1, a translation of 30 gives 30, and with scale 2 a translation of 31
        // truncates to 15. After clears() sets scale to 0, this division throws
        // ArithmeticException.
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final void setColor(int n) {
        graphics.setColor(n);
    }

    public final void translate(int x_offset, int y_offset) {
        graphics.translate(x_offset, y_offset);
    }

    public final void fillRectColor(int n, int n2, int n3, int n4, int n5) {
        // The colour stays set on graphics after this call, so later drawing also uses n5.
        this.setColor(n5);
        this.fillRect(n, n2, n3, n4);
    }

    public static void clears() {
        scale = 0;
    }

    static {
        Static.regClass(38);
        Painter.cinitclone();
    }
}
