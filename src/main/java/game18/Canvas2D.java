/*
 * Forwards drawing calls unchanged to the MIDP Graphics in g, which must be set before any
 * instance method runs. A static scale divides the translation that getOffsetX and getOffsetY
 * report: the class initializer sets it to 1 and clears sets it to 0.
 */
package game18;

import javax.microedition.lcdui.Graphics;

public final class Canvas2D {
   public static int scale;
   public Graphics g;

	static {
		Static.regClass(38);
		cinitclone();
	}

	public final void drawImage(final ScalableImage image, final int x, final int y, final int anchor) {
      this.g.drawImage(image.image, x, y, anchor);
   }

	public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
      this.g.drawLine(x1, y1, x2, y2);
   }

	public final void drawRect(final int x, final int y, final int width, final int height) {
      this.g.drawRect(x, y, width, height);
   }

	public final void drawRegion(final ScalableImage image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
      this.g.drawRegion(image.image, srcX, srcY, width, height, transform, x, y, anchor);
   }

	public final void drawString(final String text, final int x, final int y) {
      // Text is always anchored at its top-left corner, so x and y name that corner.
      this.g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

	public final void fillRect(final int x, final int y, final int width, final int height) {
      this.g.fillRect(x, y, width, height);
   }

	public final void fillRoundRect(final int x, final int y, final int width, final int height) {
      // Corners are rounded with a fixed arc width and height of 4.
      this.g.fillRoundRect(x, y, width, height, 4, 4);
   }

	public final int getOffsetX() {
      // Integer division truncates toward zero, so with scale 2 a translation of -5 gives -2. A
      // scale of 0 throws ArithmeticException, so resetScale must run after clears before this is
      // called.
      return this.g.getTranslateX() / Canvas2D.scale;
   }

	public final int getOffsetY() {
      return this.g.getTranslateY() / Canvas2D.scale;
   }

	public final void setClip(final int x, final int y, final int width, final int height) {
      this.g.setClip(x, y, width, height);
   }

	public final void setColor(final int color) {
      this.g.setColor(color);
   }

	public final void translate(final int dx, final int dy) {
      this.g.translate(dx, dy);
   }

	public static void resetScale() {
		scale = 1;
	}

	public static void cinitclone() {
		Class229.add(120);
		resetScale();
	}

	public static void clears() {
		Canvas2D.scale = 0;
	}

	/**
	 * The graphics color stays set to color afterwards.
	 */
	public final void fillColorRect(int x, int y, int width, int height, int color) {
		setColor(color);
		fillRect(x, y, width, height);
	}
}
