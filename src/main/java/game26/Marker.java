/*
 * Holds a map position, size, kind and label, with the label empty by default; the static block
 * registers the class and fills mapNames, and clears empties it again.
 */
package game26;

public final class Marker {

    public static String[] mapNames;

    public short posX;

    public short posY;

    public short size;

    public byte kind;

    public String label = "";

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void initMapNames() {
        mapNames = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public static void cinitclone() {
        InitProgress.step(9);
        initMapNames();
    }

    public static void clears() {
        mapNames = null;
    }

    public Marker(byte kind) {
        this.kind = kind;
    }
}
