/*
 * Wraps a MIDP Graphics set in the public graphics field and forwards drawing, clipping, colour
 * and translation calls unchanged, anchoring strings top-left and using a fixed 4 by 4 arc for
 * rounded rectangles. A static scale, 1 after class load and 0 after clears(), is used only to
 * divide the translation offsets.
 */
package game23;

import javax.microedition.lcdui.Graphics;

public final class ScaledGraphics {

    public static void resetScale() {
        ScaledGraphics.scale = 1;
    }

    public static void cinitclone() {
        IntCollector.add(120);
        ScaledGraphics.resetScale();
    }

    public static void clears() {
        ScaledGraphics.scale = 0;
    }

    public ScaledGraphics() {
    }

    public void drawImage(LoadedImage loadedimage, int i, int j, int k) {
        graphics.drawImage(loadedimage.image, i, j, k);
    }

    public void drawLine(int i, int j, int k, int l) {
        graphics.drawLine(i, j, k, l);
    }

    public void drawRect(int i, int j, int k, int l) {
        graphics.drawRect(i, j, k, l);
    }

    public void drawRegion(LoadedImage loadedimage, int i, int j, int k, int l, int i1, int j1, int k1, 
            int l1) {
        graphics.drawRegion(loadedimage.image, i, j, k, l, i1, j1, k1, l1);
    }

    public void drawString(String s, int i, int j) {
        graphics.drawString(s, i, j, Graphics.TOP | Graphics.LEFT);
    }

    public void fillRect(int i, int j, int k, int l) {
        graphics.fillRect(i, j, k, l);
    }

    public void fillRoundRect(int i, int j, int k, int l) {
        graphics.fillRoundRect(i, j, k, l, 4, 4);
    }

    public int getOffsetX() {
        // Divides the translate origin by scale, so with scale 2 a translation of 30 reports 15;
        // scale must be nonzero, because after clears() this integer division throws
        // ArithmeticException.
        return graphics.getTranslateX() / ScaledGraphics.scale;
    }

    public int getOffsetY() {
        return graphics.getTranslateY() / ScaledGraphics.scale;
    }

    public void setClip(int i, int j, int k, int l) {
        graphics.setClip(i, j, k, l);
    }

    public void setColor(int i) {
        graphics.setColor(i);
    }

    public void translate(int i, int j) {
        graphics.translate(i, j);
    }

    public void fillRectWithColor(int i, int j, int k, int l, int i1) {
        // The colour is set first so the fill uses it, and it stays set for later calls.
        setColor(i1);
        fillRect(i, j, k, l);
    }

    static {
        Static.regClass(38);
        ScaledGraphics.cinitclone();
    }

    public Graphics graphics;
    public static int scale;

}
