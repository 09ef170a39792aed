/*
 * Thin pass-through to an lcdui Graphics held in a public field, which callers must assign before
 * drawing. Text is always anchored top-left, and rounded rectangles use a fixed 4-pixel arc. The
 * static scale only divides the translation offsets read back; loading the class sets it to 1.
 */
package game17;

import javax.microedition.lcdui.Graphics;

public final class GraphicsWrapper
{
	public Graphics graphics;
	public static int scale;

	public final void drawImage(Picture picture, int x, int y, int anchor)
	{ graphics.drawImage(picture.image, x, y, anchor); }

	public final void drawLine(int x1, int y1, int x2, int y2)
	{ graphics.drawLine(x1, y1, x2, y2); }

	public final void drawRect(int x, int y, int w, int h)
	{ graphics.drawRect(x, y, w, h); }

	public final void drawRegion(Picture picture, int x1, int y1, int w, int h, int transform, int x2, int y2, int anchor)
	{ graphics.drawRegion(picture.image, x1, y1, w, h, transform, x2, y2, anchor); }

	public final void drawText(String text, int x, int y)
	{ graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT); }

	public final void fillRect(int x, int y, int w, int h)
	{ graphics.fillRect(x, y, w, h); }

	public final void fillRoundRect(int x, int y, int w, int h)
	{ graphics.fillRoundRect(x, y, w, h, 4, 4); }

	/**
	 * Integer division, so with a translation of 241 and scale 2 this returns 120; it throws
	 * ArithmeticException while scale is 0.
	 */
	public final int getOffsetX()
	{ return graphics.getTranslateX() / scale; }

	public final int getOffsetY()
	{ return graphics.getTranslateY() / scale; }

	public final void setClipArea(int x, int y, int w, int h)
	{ graphics.setClip(x, y, w, h); }

	public final void setColor(int color)
	{ graphics.setColor(color); }

	public final void translate(int x, int y)
	{ graphics.translate(x, y); }

	/**
	 * Leaves the color set, so later draws on this Graphics use it too.
	 */
	public final void fillColorRect(int x, int y, int w, int h, int color)
	{
		setColor(color);
		fillRect(x, y, w, h);
	}

	public static void resetScale() { scale = 1; }

	/**
	 * After this, getOffsetX and getOffsetY fail until resetScale or cinitclone sets scale back to
	 * 1.
	 */
	public static void clears() { scale = 0; }

	static
	{
		Static.regClass(38);
		cinitclone();
	}

	/**
	 * Repeats the static block's setup, so calling it restores the default scale of 1.
	 */
	public static void cinitclone()
	{
		Loader.addValue(120);
		resetScale();
	}
}
