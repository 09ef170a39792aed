/*
 * Wraps an MIDP Graphics object and passes drawing, clipping and translation calls straight
 * through to it, so the graphics field must be set before any drawing method runs. The static
 * scale, set to 1 when the class loads, divides the translation that the offset getters report.
 */
package game20;

import javax.microedition.lcdui.Graphics;

public final class Painter
{
    public Graphics graphics;
    public static int scale;

    static {
        Static.regClass(38);
        cinitclone();
    }
    
    public Painter() {
        super();
    }
    
    public static void initScale() {
        // With scale 1 the offset getters return the raw translation, so after translate(12, 0)
        // from the origin getOffsetX() returns 12.
        Painter.scale = 1;
    }

    // Re-runs the static initialisation so the class state can be reset and rebuilt.
    public static void cinitclone() {
        ClassInit.record(120);
        initScale();
    }
    
    public static void clears() {
        // While scale is zero, getOffsetX and getOffsetY throw ArithmeticException on division
        // until cinitclone() sets it back to 1.
        Painter.scale = 0;
    }
    
    public final void setColor(final int color) {
        this.graphics.setColor(color);
    }
    
    public final void drawRect(final int x, final int y, final int w, final int h) {
        this.graphics.drawRect(x, y, w, h);
    }
    
    public final void fillRect(final int x, final int y, final int w, final int h) {
        this.graphics.fillRect(x, y, w, h);
    }

    public final void fillColorRect(final int x, final int y, final int w, final int h, final int color) {
        this.setColor(color);
        this.fillRect(x, y, w, h);
    }
    
    public final void fillRoundRect(final int x, final int y, final int w, final int h) {
        // Corners use a fixed arc width and height of 4 pixels.
        this.graphics.fillRoundRect(x, y, w, h, 4, 4);
    }
    
    public final void translate(final int x, final int y) {
        this.graphics.translate(x, y);
    }
    
    public final void drawImage(final Picture tex, final int x, final int y, final int anchor) {
        this.graphics.drawImage(tex.image, x, y, anchor);
    }
    
    public final void drawRegion(final Picture tex, final int srcX, final int srcY, final int width, final int height, final int transform, final int destX, final int destY, final int anchor) {
        this.graphics.drawRegion(tex.image, srcX, srcY, width, height, transform, destX, destY, anchor);
    }
    
    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }
    
    public final void drawText(final String text, final int x, final int y) {
        // Text is anchored at its top-left corner at (x, y).
        this.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    public final void setClipRect(final int x, final int y, final int w, final int h) {
        this.graphics.setClip(x, y, w, h);
    }
    
    public final int getOffsetX() {
        // Integer division truncates toward zero, so with scale 2 a translation of -5 gives -2.
        return this.graphics.getTranslateX() / Painter.scale;
    }
    
    public final int getOffsetY() {
        return this.graphics.getTranslateY() / Painter.scale;
    }

}
