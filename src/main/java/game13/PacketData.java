package game13;

public class PacketData {

    public byte type;
    public short x;
    public short y;
    public short z;
    public boolean enabled;

    public PacketData() {
        this.enabled = false;
    }

    public PacketData(byte type, short x, short y, short z) {
        this.enabled = false;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
