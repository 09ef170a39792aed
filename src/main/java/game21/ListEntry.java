/*
 * Holds one list row's title, key, size, flags and level, plus an offset for keys wider than the
 * room left on screen; the three static kind bytes are set to -1, 1 and 2 when the class loads.
 */
package game21;

public final class ListEntry {
    public ListEntry() {
        level = -1;
    }

    public ListEntry( String title, String key, int width,
            int height, short flags, byte level ) {
        this.level = -1;
        this.title = title;
        this.key = key;
        this.height = height;
        this.width = width;
        this.flags = flags;
        this.level = level;
        // Room for the key is min(260, screen width) minus 130. On a 240-wide screen that is 110,
        // so a key 150 wide gives offset 40, raised to 70 below, and a key that fits leaves offset
        // zero or negative.
        int maxWidth= 260;
        if( 260 > GameCanvas.screenWidth) {
            maxWidth = GameCanvas.screenWidth;
        }
        maxWidth -= 130;
        offset = Fonts.FontRenderer.stringWidth( key) - maxWidth;
        if( offset > 0) {
            offset += 30;
        }
    }

    public static void clearStatics() {
        kindNone = 0;
        kindFirst = 0;
        kindSecond = 0;
    }

    public static byte kindNone;

    public static byte kindFirst;

    public static byte kindSecond;

    public String title;

    public String key;

    public int height;

    public int width;

    public int offset;

    public short flags;

    public byte level;


    public static void initDefaults() {
        kindNone = -1;
        kindFirst = 1;
        kindSecond = 2;
    }

    public static void initStatics() {
        InitTracker.onClassInit( 86);
        initDefaults();
    }

    static {
        Static.regClass( 24);
        initStatics();
    }
}
