/*
 * Holds one control entry's label, type, position and duration, plus a shared key-code table that
 * class loading fills through initRegistry.
 */
package game24;

public final class ControlConfig {

    public String label;
    public byte type;
    public short posX;
    public short posY;
    public short duration;
    public static String[] keyCodes;

    public static void initKeyCodes() {
        keyCodes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public ControlConfig(byte type) {
        this.label = "";
        this.type = type;
    }

    /**
     * Once this has run, keyCodes stays null until initKeyCodes or initRegistry runs again.
     */
    public static void clears() {
        keyCodes = null;
    }


    static {

        Static.regClass(22);

        initRegistry();
    }

    public static void initRegistry() {
        IntegerRegistry.register(9);

        initKeyCodes();
    }
}
