/*
 * Describes one menu entry by kind, position, width and text, which starts empty. The shared
 * shortCodes table is filled when the class loads and set to null by clears.
 */
package game12;

public final class MenuItem {
    public byte kind;
    public short x;
    public short y;
    public short width;
    public String text;
    public static String[] shortCodes;

    public MenuItem(byte kind) {
        text = "";
        this.kind = kind;
    }

    public static void initCodes() {
        shortCodes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public static void clears() {
        shortCodes = null;
    }

    public static void cinitclone() {
        Loader.addValue(9);
        initCodes();
    }

    static {
        Static.regClass(22);
        cinitclone();
    }
}
