/*
 * Describes one menu entry and its shared alignment codes. The constructor precomputes labelWidth,
 * the amount by which the text overruns the space left on screen.
 */
package game10;

public final class MenuItem {
    public short flags;
    public String key;
    public String text;
    public int column;
    public int row;
    public int labelWidth;
    public byte level = -1;
    public static byte ALIGN_NONE;
    public static byte ALIGN_LEFT;
    public static byte ALIGN_RIGHT;

    static {
        Static.regClass(24);
        initStatics();
    }

    public static void setModes() {
        ALIGN_NONE = -1;
        ALIGN_LEFT = 1;
        ALIGN_RIGHT = 2;
    }

    public static void initStatics() {
        IntList.addValue(86);
        setModes();
    }

    public MenuItem() {
    }

    public MenuItem(String key, String text, int column, int row, short flags, byte level) {
        this.key = key;
        this.text = text;
        this.row = row;
        this.column = column;
        this.flags = flags;
        this.level = level;
        // That space is min(260, screenWidth) minus 130. On a 240-wide screen it is 110, so a
        // 150-wide text overruns by 40 and, with the 30 added, gives 70; text that fits gives zero
        // or less.
        int maxWidth = 260;
        if (260 > GameCanvas.screenWidth) {
            maxWidth = GameCanvas.screenWidth;
        }

        maxWidth -= 130;
        this.labelWidth = Fonts.FontRenderer.stringWidth(text) - maxWidth;
        if (this.labelWidth > 0) {
            this.labelWidth += 30;
        }

    }

    /**
     * After this, ALIGN_NONE reads 0 rather than -1 until setModes runs again.
     */
    public static void clearStatics() {
        ALIGN_NONE = 0;
        ALIGN_LEFT = 0;
        ALIGN_RIGHT = 0;
    }
}
