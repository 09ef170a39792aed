/*
 * Forwards drawing, clipping, color and translation calls to the LCDUI Graphics in the public
 * graphics field, which must be set before any instance method runs. The static scale divides the
 * translation in getOriginX and getOriginY; it is 1 after class load and 0 after clears(), when
 * those two methods would throw ArithmeticException.
 */
package game26;

import javax.microedition.lcdui.Graphics;

public final class GraphicsWrapper
{

    public GraphicsWrapper()
    {
    }

    public static void initScale()
    {
        scale = 1;
    }

    public static void cinitclone()
    {
        Loader.addValue(120);
        initScale();
    }

    public final void drawImage(ImageHolder imageholder, int i, int j, int k)
    {
        graphics.drawImage(imageholder.image, i, j, k);
    }

    public final void drawLine(int i, int j, int k, int l)
    {
        graphics.drawLine(i, j, k, l);
    }

    public final void drawRect(int i, int j, int k, int l)
    {
        graphics.drawRect(i, j, k, l);
    }

    public final void drawRegion(ImageHolder imageholder, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        graphics.drawRegion(imageholder.image, i, j, k, l, i1, j1, k1, l1);
    }

    public final void drawString(String s, int i, int j)
    {
        // The anchor is fixed at top-left, so (i, j) is the string's top-left corner, not its
        // baseline.
        graphics.drawString(s, i, j, Graphics.TOP | Graphics.LEFT);
    }

    public final void fillRect(int i, int j, int k, int l)
    {
        graphics.fillRect(i, j, k, l);
    }

    public final void fillRoundRect(int i, int j, int k, int l)
    {
        // Corners use a fixed arc width and height of 4 pixels.
        graphics.fillRoundRect(i, j, k, l, 4, 4);
    }

    public final int getOriginX()
    {
        // With a translation of 10 and scale 1 this returns 10; integer division truncates toward
        // zero for other scales.
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY()
    {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int i, int j, int k, int l)
    {
        graphics.setClip(i, j, k, l);
    }

    public final void setColor(int i)
    {
        graphics.setColor(i);
    }

    public final void translate(int i, int j)
    {
        graphics.translate(i, j);
    }

    public final void setColorAndFillRect(int i, int j, int k, int l, int i1)
    {
        // The color is set before the fill and stays set on the shared Graphics for later calls.
        setColor(i1);
        fillRect(i, j, k, l);
    }

    public static void clears()
    {
        scale = 0;
    }

    public Graphics graphics;
    public static int scale;

    static 
    {
        Static.regClass(38);
        cinitclone();
    }
}
