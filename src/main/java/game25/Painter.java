/*
 * Forwards drawing calls to the MIDP Graphics held in graphics, which must be assigned before any
 * draw method runs. The static i_scale is shared by all instances. It is set to 1 when the class
 * loads, after registering with Static and IntRegistry, and set to 0 by clears.
 */
package game25;

import javax.microedition.lcdui.Graphics;

public final class Painter {
    public static int i_scale;
    public Graphics graphics;

    static {
        Static.regClass(38);
        cinitclone();
    }

    public static void initScale() {
        game25.Painter.i_scale = 1;
    }

    public static void cinitclone() {
        game25.IntRegistry.add(120);
        initScale();
    }

    public final void drawImage(game25.GameImage img, int i, int i1, int i2) {
        graphics.drawImage(img.imageData, i, i1, i2);
    }

    public final void drawLine(int i, int i1, int i2, int i3) {
        graphics.drawLine(i, i1, i2, i3);
    }

    public final void drawRect(int i, int i1, int i2, int i3) {
        graphics.drawRect(i, i1, i2, i3);
    }

    /**
     * Arguments pass straight through in the Graphics.drawRegion order: source x, y, width,
     * height, transform, then destination x, y and anchor.
     */
    public final void drawRegion(game25.GameImage img, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        graphics.drawRegion(img.imageData, i, i1, i2, i3, i4, i5, i6, i7);
    }

    public final void drawString(String text, int x, int y) {
        // Every string uses the same anchor, top left. Callers cannot choose it.
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public final void fillRoundRect(int i, int i1, int i2, int i3) {
        // Corner arcs are fixed at 4 by 4.
        graphics.fillRoundRect(i, i1, i2, i3, 4, 4);
    }

    public final int getTranslateX() {
        // Uses integer division by i_scale, so a translation of 40 gives 40 at scale 1 and 20 at
        // scale 2. i_scale must not be 0, as it is after clears, or this throws
        // ArithmeticException.
        return this.graphics.getTranslateX() / game25.Painter.i_scale;
    }

    public final int getTranslateY() {
        return this.graphics.getTranslateY() / game25.Painter.i_scale;
    }

    public final void setClip(int x, int y, int w, int h) {
        this.graphics.setClip(x, y, w, h);
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final void translate(int x, int y) {
        // Values go to Graphics unscaled, unlike the getters, which divide by i_scale.
        this.graphics.translate(x, y);
    }

    public final void setColorAndFill(int x, int y, int w, int h, int color) {
        this.setColor(color);
        this.fillRect(x, y, w, h);
    }

    public static void clears() {
        game25.Painter.i_scale = 0;
    }

}
