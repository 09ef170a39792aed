package unnamed;

public class Tile {
    public byte type;
    public short startX;
    public short startY;
    public short length;
    public boolean active;

    public Tile() {
        this.active = false;
    }

    public Tile(byte type, short x, short y, short len) {
        this.active = false;
        this.type = type;
        this.startX = x;
        this.startY = y;
        this.length = len;
    }
}
