/*
 * Wraps an lcdui Graphics so drawing calls pass straight through, with a few fixed choices: text
 * anchored top-left, rounded rectangles with 4-pixel corner arcs, and translation offsets divided
 * by the shared static scale. Class loading sets scale to 1; clears() sets it to 0.
 */
package game10;

import javax.microedition.lcdui.Graphics;

public final class ScreenGraphics {
	public Graphics graphics;
	public static int scale;

	public final void drawImage(final ScaledImage image, int x, int y, int anchor) {
		this.graphics.drawImage(image.image, x, y, anchor);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	public final void drawRect(int x, int y, int width, int height) {
		this.graphics.drawRect(x, y, width, height);
	}

	public final void drawRegion(ScaledImage image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
		this.graphics.drawRegion(image.image, srcX, srcY, width, height, transform, destX, destY, anchor);
	}

	public final void drawString(String text, int x, int y) {
		// The anchor is fixed, so x and y always give the text's top-left corner.
		this.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void fillRect(int x, int y, int width, int height) {
		this.graphics.fillRect(x, y, width, height);
	}

	public final void fillRoundRect(int x, int y, int width, int height) {
		this.graphics.fillRoundRect(x, y, width, height, 4, 4);
	}

	public final int getOffsetX() {
		// The raw translation is divided by scale; with scale 1 a translate of 10 reads back as
		// 10, and after clears() sets scale to 0 this throws ArithmeticException.
		return this.graphics.getTranslateX() / scale;
	}

	public final int getOffsetY() {
		return this.graphics.getTranslateY() / scale;
	}

	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y, width, height);
	}

	public final void setColor(int color) {
		this.graphics.setColor(color);
	}

	public final void translate(int dx, int dy) {
		this.graphics.translate(dx, dy);
	}

	public static void initScale() {
		scale = 1;
	}

	public final void fillColoredRect(int x, int y, int width, int height, int color) {
		// Leaves the color set on the Graphics for later draws.
		this.setColor(color);
		fillRect(x, y, width, height);
	}

	public static void cinitclone() {
		IntList.addValue(120);
		initScale();
	}

	static {
		Static.regClass(38);
		cinitclone();
	}

	public static void clears() {
		scale = 0;
	}
}
