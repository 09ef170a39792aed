/*
 * Holds a small record of kind, type, flags, a numeric value and an optional name; each
 * constructor fills only its own subset of fields, and extra stays -1 unless the three-argument
 * numeric constructor overrides it.
 */
package game13;

public final class Binding {
    public byte kind;
    public byte type;
    public byte flags;
    public byte extra = (byte) -1;
    public int value;
    public String name;

    public Binding(byte kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public Binding(byte kind, int value, byte extra) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }

    public Binding(String name, byte type, byte flags) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        this.extra = (byte) -1;
    }

    public Binding(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
