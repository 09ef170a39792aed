/*
 * Holds one key binding record. Each constructor fills a different subset of the keys, code and
 * label and leaves the rest at their defaults.
 */
package game22;

public final class KeyBinding {
    public byte primaryKey;
    public byte secondaryKey;
    public byte tertiaryKey;
    /**
     * Defaults to -1; only the three-argument byte constructor sets it to another value.
     */
    public byte extraKey = (byte)-1;
    public int code;
    public String label;

    public KeyBinding(byte primaryKeySymbols, int commandIndex) {
        this.primaryKey = primaryKeySymbols;
        this.code = commandIndex;
    }

    public KeyBinding(byte primaryKeySymbols, int commandIndex, byte mode) {
        this.primaryKey = primaryKeySymbols;
        this.code = commandIndex;
        this.extraKey = mode;
    }

    public KeyBinding(String label, byte secondaryKey, byte tertiaryKey) {
        this.label = label;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
        this.extraKey = (byte)-1;
    }

    public KeyBinding(String label, int key) {
        this.label = label;
        this.code = key;
    }
}
