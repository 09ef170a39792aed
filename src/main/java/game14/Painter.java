package game14;

import javax.microedition.lcdui.Graphics;

// wrapper around a Graphics canvas for scaled drawing
public final class Painter {
public Graphics graphics;             // underlying canvas
public static int scale;              // pixel scale factor (1 = unscaled)

static {
 Static.regClass(38);
 cinitclone();
}

public static void initScale() {
 scale = 1;
}

public static void cinitclone() {
 InitTracker.record(120);
 initScale();
}

// draw an image at (x, y) with MIDP anchor flags
public final void drawImage(SpriteImage image, int x, int y, int anchor) {
 // Draws the wrapped image without applying scale.
 graphics.drawImage(image.image, x, y, anchor);
}

// draw a line
public final void drawLine(int x1, int y1, int x2, int y2) {
 graphics.drawLine(x1, y1, x2, y2);
}

// stroke a rectangle outline
public final void drawRect(int x, int y, int w, int h) {
 graphics.drawRect(x, y, w, h);
}

// draw a sub-region of 'image'
// (src x, src y, size w×h, transform flags, dst x, dst y, anchor)
public final void drawRegion(SpriteImage image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
 graphics.drawRegion(image.image, xSrc, ySrc,
                       width, height, transform,
                       xDest, yDest, anchor);
}

// draw text with its top-left corner at (x, y)
public final void drawString(String s, int x, int y) {
 graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
}

// fill a solid rectangle
public final void fillRect(int x, int y, int w, int h) {
 graphics.fillRect(x, y, w, h);
}

// fill a rounded rectangle
public final void fillRoundRect(int x, int y, int w, int h) {
 // Corner arc is fixed at 4 pixels wide and 4 high, whatever the rectangle size.
 graphics.fillRoundRect(x, y, w, h, 4, 4);
}

// read current translate (undoing scale)
public final int getOriginX() {
 // Scale must be nonzero here. Example: a translate of 30 at scale 2 reports origin 15.
 return graphics.getTranslateX() / scale;
}

public final int getOriginY() {
 return graphics.getTranslateY() / scale;
}

// set clip rect
public final void setClip(int x, int y, int w, int h) {
 graphics.setClip(x, y, w, h);
}

// set RGB color
public final void setColor(int color) {
 graphics.setColor(color);
}

// offset drawing origin
public final void translate(int x, int y) {
 graphics.translate(x, y);
}

// set color and fill rect in one go
public final void fillRectColor(int x, int y, int w, int h, int color) {
 // The color stays set on the canvas after this call and affects later drawing.
 setColor(color);
 fillRect(x, y, w, h);
}

public static void clears() {
 // Leaves scale at 0, so initScale must run again before getOriginX or getOriginY is called.
 scale = 0;
}

}
