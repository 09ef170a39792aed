/*
 * Holds a positioned text entry and records at construction how far its key text would overflow
 * the available width; the alignment constants are set by the static block and zeroed by
 * clearStatics.
 */
package game13;

public final class TextLabel {

    public String label;
    public String key;
    public int y;
    public int x;
    public int textWidth;
    public short sortKey;
    /**
     * Stays -1 unless the full constructor sets it.
     */
    public byte priority = -1;
    public static byte ALIGN_NONE;
    public static byte ALIGN_CENTER;
    public static byte ALIGN_RIGHT;

    public TextLabel() {
    }

    public TextLabel(String label, String key, int x, int y, short sortKey, byte priority) {
        this.label = label;
        this.key = key;
        this.y = y;
        this.x = x;
        this.sortKey = sortKey;
        this.priority = priority;
        // The available width is min(260, screenWidth) - 130, so a 240-wide screen leaves 110, and
        // a key measuring 150 gives textWidth 40, padded to 70.
        int limit = 260;
        if (limit > GameScreen2.screenWidth) {
            limit = GameScreen2.screenWidth;
        }
        limit -= 130;
        this.textWidth = Fonts.FontRenderer.measure(key) - limit;
        if (this.textWidth > 0) {
            this.textWidth += 30;
        }
    }

    static {
        Static.regClass(24);
        staticInit();
    }

    public static void initConstants() {
        ALIGN_NONE = -1;
        ALIGN_CENTER = 1;
        ALIGN_RIGHT = 2;
    }

    public static void staticInit() {
        InitTrace.mark(86);
        initConstants();
    }

    public static void clearStatics() {
        ALIGN_NONE = 0;
        ALIGN_CENTER = 0;
        ALIGN_RIGHT = 0;
    }
}
