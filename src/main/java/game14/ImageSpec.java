/*
 * Holds one entry's title, key, size, code and flag, plus how far the key's rendered width
 * overruns the space left beside it. Class loading sets the shared modes to -1, 1 and 2 through
 * setDefaults, and clears sets all three to zero.
 */
package game14;

public final class ImageSpec {

    public byte flag = -1;
    public String key;
    public int height;
    public int width;
    public int offset;
    public short code;

    static {
        Static.regClass(24);
        cinitclone();
    }

    public static void setDefaults() {
        modeA = -1;
        modeB = 1;
        modeC = 2;
    }
    public String title;
    public static byte modeA;
    public static byte modeB;
    public static byte modeC;

    public ImageSpec() {
    }

    public ImageSpec(String title, String key, int width, int height, short code, byte flag) {
        this.title = title;
        this.key = key;
        this.height = height;
        this.width = width;
        this.code = code;
        this.flag = flag;
        // Room for the key is the smaller of 260 and the screen width, minus 130. On a 240-pixel
        // screen that is 110, so a 150-pixel key gives 40, padded to 70; a zero or negative
        // overrun stays unpadded.
        int limit = 260;
        if (260 > GameLoopCanvas.screenWidth) {
            limit = GameLoopCanvas.screenWidth;
        }
        limit -= 130;
        offset = Fonts.FontRenderer.measureWidth(key) - limit;
        if (offset > 0) {
            offset += 30;
        }
    }

    public static void clears() {
        modeB = 0;
        modeC = 0;
        modeA = 0;
    }

    public static void cinitclone() {
        InitRegistry.mark(86);
        setDefaults();
    }
}
