/*
 * Label holding a name, text, size, code and kind, plus three shared mode constants. The
 * constructor works out how far the text overruns its display area, using an area of 260 pixels or
 * the screen width if that is smaller. initModes, run from the static initializer, sets the modes
 * to -1, 1 and 2, and clears resets them to zero.
 */
package game20;

public final class NameTag
{
    public java.lang.String name;
    public java.lang.String text;
    public int width;
    public int height;
    public int textOffset;
    public short code;
    public byte kind;
    public static byte modeNone;
    public static byte modeFirst;
    public static byte modeSecond;

    public NameTag()
    {
        kind = -1;
    }

    /**
     * The height comes before the width in the arguments.
     */
    public NameTag(java.lang.String n, java.lang.String t, int h, int w, short c, 
            byte k)
    {
        kind = -1;
        name = n;
        text = t;
        width = w;
        height = h;
        code = c;
        kind = k;
        int areaWidth = 260;
        if (260 > GameCanvas.screenWidth)
        {
            areaWidth = GameCanvas.screenWidth;
        }
        // Overrun past the area minus 130. On a 240 screen with text 150 wide this gives 40, and
        // the extra 30 below makes it 70; text that fits gives zero or less.
        textOffset = Fonts.FontRenderer.measureWidth(t) - (areaWidth - 130);
        if (textOffset > 0)
        {
            textOffset += 30;
        }
    }

    public static void clears()
    {
        modeNone = 0;
        modeFirst = 0;
        modeSecond = 0;
    }

    public static void initModes()
    {
        modeNone = -1;
        modeFirst = 1;
        modeSecond = 2;
    }

    public static void cinitclone()
    {
        IdRegistry.register(86);
        NameTag.initModes();
    }

    static
    {
        Static.regClass(24);
        cinitclone();
    }
}
