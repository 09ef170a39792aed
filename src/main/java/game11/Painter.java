/*
 * Wraps a MIDP Graphics object. Every drawing method forwards to the public graphics field, which
 * must be assigned before any call. A static scale divides the translation offsets. Loading the
 * class registers it with Static, adds an id to IntList and sets scale to 1, and clears sets scale
 * back to 0.
 */
package game11;

import javax.microedition.lcdui.Graphics;

public final class Painter {
    public Graphics graphics;
    public static int scale;

    static {
        Static.regClass(38);
        Painter.cinitclone();
    }

    public static void resetScale() {
        scale = 1;
    }

    public static void cinitclone() {
        IntList.add(120);
        Painter.resetScale();
    }

    public final void drawImage(TileSheet tileSheet, int x, int y, int anchor) {
        graphics.drawImage(tileSheet.image, x, y, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public final void drawImageRegion(TileSheet tileSheet, int srcX, int srcY, int srcW, int srcH, int transform, int x, int y, int anchor) {
        graphics.drawRegion(tileSheet.image, srcX, srcY, srcW, srcH, transform, x, y, anchor);
    }

    public final void drawString(String s, int x, int y) {
        graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    /**
     * Corners use a fixed arc width and height of 4 pixels.
     */
    public final void fillRoundRect(int x, int y, int w, int h) {
        graphics.fillRoundRect(x, y, w, h, 4, 4);
    }

    /**
     * Uses integer division by scale, so a translation of 7 with scale 2 gives 3. After clears
     * sets scale to 0, this call throws ArithmeticException.
     */
    public final int getOffsetX() {
        return graphics.getTranslateX() / scale;
    }

    public final int getOffsetY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void translate(int x, int y) {
        graphics.translate(x, y);
    }

    /**
     * The graphics color stays set to color for later draw calls.
     */
    public final void fillColoredRect(int x, int y, int w, int h, int color) {
        setColor(color);
        fillRect(x, y, w, h);
    }

    public static void clears() {
        scale = 0;
    }

}
