/*
 * Holds arguments in public mutable fields. Each constructor fills a different subset of type,
 * value, extra, text and the two byte parameters, and leaves the rest at their defaults.
 */
package game26;

public final class ArgsHolder {
    public ArgsHolder(byte type, int value) {
        this.type = type;
        this.value = value;
    }

    public ArgsHolder(byte type, int value, byte extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    public ArgsHolder(String text, byte paramA, byte paramB) {
        this.text = text;
        this.paramA = paramA;
        this.paramB = paramB;
        extra = -1;
    }

    public ArgsHolder(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public byte type;
    public byte paramA;
    public byte paramB;
    /**
     * Starts at -1, so constructors that do not set extra leave it at -1.
     */
    public byte extra = -1;
    public int value;
    public String text;
}
