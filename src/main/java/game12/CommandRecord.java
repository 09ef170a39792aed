/*
 * Holds one command entry as public fields. Each of the four constructors fills a different
 * subset: a kind with a value and an optional sub-kind, a text with group and flags, or a text
 * with a value.
 */
package game12;

public final class CommandRecord {
    
    public byte kind;
    
    public byte group;
    
    public byte flags;
    
    /**
     * Stays -1 unless the three-argument numeric constructor sets it.
     */
    public byte subKind = -1;
    
    public int value;
    
    public String text;

    
    public CommandRecord(byte kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public CommandRecord(byte kind, int value, byte subKind) {
        this.kind = kind;
        this.value = value;
        this.subKind = subKind;
    }

    public CommandRecord(String text, byte group, byte flags) {
        this.text = text;
        this.group = group;
        this.flags = flags;
        this.subKind = -1;
    }

    public CommandRecord(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
