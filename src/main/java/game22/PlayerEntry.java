/*
 * Display entry holding a name, text, position, code and level, plus three shared state bytes set
 * at class load and zeroed by clearStatics.
 */
package game22;

public final class PlayerEntry
{
    public static byte stateNone;
    public static byte stateNormal;
    public static byte stateActive;

    public String name;
    public String text;
    public int offset;
    public int y;
    public int x;
    public short code;
    public byte level;

    public PlayerEntry() {
        this.level = -1;
    }

    public PlayerEntry(final String name, final String text, final int x, final int y, final short code, final byte level) {
        this.level = -1;
        this.name = name;
        this.text = text;
        this.y = y;
        this.x = x;
        this.code = code;
        this.level = level;
        // offset is how far the text exceeds the width capped at 260 minus 130, plus 30 when
        // positive; screen 240 and text width 150 give 150-110+30 = 70.
        int n1 = 260;
        if (260 > GameCanvas.screenWidth) {
            n1 = GameCanvas.screenWidth;
        }
        final int n2 = n1 - 130;
        this.offset = Fonts.fontRenderer.stringWidth(text) - n2;
        if (this.offset > 0) {
            this.offset += 30;
        }
    }

    public static void initStates() {
        final byte stateNone = -1;
        PlayerEntry.stateNone = stateNone;
        PlayerEntry.stateNormal = 1;
        PlayerEntry.stateActive = 2;
    }

    static {
        Static.regClass(24);
        initClass();
    }

    public static /*synthetic*/ void initClass() {
        IntList.add(86);
        initStates();
    }

    public static /*synthetic*/ void clearStatics() {
        stateActive = (stateNone = (stateNormal = 0));
    }
}
