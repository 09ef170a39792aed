package game18;

public class FrameData {
    public byte kind;
    public short originX;
    public short originY;
    public short range;
    public boolean active = false;

    public FrameData() {
    }

    public FrameData(byte k, short ox, short oy, short r) {
        this.kind = k;
        this.originX = ox;
        this.originY = oy;
        this.range = r;
    }
}
