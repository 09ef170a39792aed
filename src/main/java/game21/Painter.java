/*
 * Forwards drawing calls to the MIDP Graphics in Graphics2D, which must be assigned before any
 * drawing method runs. A static scale is set to 1 at class load and zeroed by clears; the offset
 * getters divide the translation by it.
 */
package game21;

import javax.microedition.lcdui.Graphics;

public final class Painter {

   public Graphics Graphics2D;
	public static int scale;
	
	public final void setColor(int i) {
		Graphics2D.setColor(i);
	}
	
	public final void fillRect(int i, int j, int k, int l) {
		Graphics2D.fillRect(i, j, k, l);
	}
	
	public final void drawLine(int i, int j, int k, int l) {
		Graphics2D.drawLine(i, j, k, l);
	}
	
	public final void drawImage(SpriteImage image, int i, int j, int anchor) {
		Graphics2D.drawImage(image.image, i, j, anchor);
	}
	
	public final void drawRegion(SpriteImage image, int src_x, int src_y, int width, int height,
								 int transform, int dest_x, int dest_y, int anchor) {
		Graphics2D.drawRegion(image.image, src_x, src_y, width, height, transform, dest_x, dest_y, anchor);
	}
	
	public final void fillRoundRect(int i, int j, int k, int l) {
		// Corner arcs are fixed at 4 by 4 pixels, so callers cannot change the rounding.
		Graphics2D.fillRoundRect(i, j, k, l, 4, 4);
	}	
	
	public final void drawRect(int i, int j, int k, int l) {
		Graphics2D.drawRect(i, j, k, l);
	}
	
	public final void drawString(String s, int i, int j) {
		// Text is always anchored top-left, so i and j give the string's top-left corner.
		Graphics2D.drawString(s, i, j, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void translate(int dx, int dy) {
		Graphics2D.translate(dx, dy);
	}
	
	public final void setClip(int x, int y, int w, int h) {
		Graphics2D.setClip(x, y, w, h);
	}
	
	public final void fillRectWithColor(int x, int y, int w, int h, int color) {
		// The color stays set after the fill, so later calls draw in it too.
		setColor(color);
		fillRect(x, y, w, h);
	}
	
	public final int getOffsetX() {
        // Integer division: a translation of 10 with scale 2 gives 5, while scale 0 after clears
        // throws ArithmeticException.
        return Graphics2D.getTranslateX() / scale;
    }
		
	public final int getOffsetY() {
        return Graphics2D.getTranslateY() / scale;
    }
	
	static {
		Static.regClass(38);
		cinitclone();
	}
	
	public static void initScale() {
		scale = 1;
	}

	public static void cinitclone() {
		Loader.load(120);
		initScale();
	}

	public static void clears() {
		scale = 0;
	}
}
