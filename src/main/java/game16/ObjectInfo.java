package game16;

public class ObjectInfo {
    public boolean active;
    public byte kind;
    public short x;
    public short y;
    public short range;

    public ObjectInfo() {
    }

    public ObjectInfo(byte kind, short x, short y, short range) {
        this.active = false;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.range = range;
    }
}
