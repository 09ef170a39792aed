package game22;

public class SpawnPoint {

    public byte kind;
    public short x;
    public short y;
    public boolean enabled;
    public short range;

    public SpawnPoint() {
        enabled = false;
    }

    public SpawnPoint(byte kind, short x, short y, short range) {
        this.enabled = false;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.range = range;
    }
}
