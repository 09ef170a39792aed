package game19;

public class PositionRecord {
    public byte kind;
    public short x;
    public short y;
    public short width;
    public boolean visible;

    public PositionRecord() {
        visible = false;
    }

    public PositionRecord(byte kind, short x, short y, short width) {
        visible = false;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
    }
}
