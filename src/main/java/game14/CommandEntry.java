package game14;

/**
 * subKind stays -1 unless the three-argument numeric constructor sets it. Fields a constructor
 * does not take keep their defaults.
 */
public final class CommandEntry {

    public byte kind;
    public byte subKind;
    public String key;
    public int code;
    public byte groupId;
    public byte slot;

    public CommandEntry(final byte kind, final int n) {
        subKind = -1;
        this.kind = kind;
        code = n;
    }

    public CommandEntry(final byte kind, final int n, final byte subKind) {
        this.subKind = -1;
        this.kind = kind;
        code = n;
        this.subKind = subKind;
    }

    public CommandEntry(final String key, final byte groupId, final byte slot) {
        subKind = -1;
        this.key = key;
        this.groupId = groupId;
        this.slot = slot;
    }

    public CommandEntry(final String key, final int n) {
        subKind = -1;
        this.key = key;
        code = n;
    }
}
