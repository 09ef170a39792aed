package game11;

public class SpriteData2 {
    public byte type;
    public short originX;
	public short originY;
	public short range;
	public boolean active;

    public SpriteData2() {
		this.active = false;
    }

	public SpriteData2(byte type, short originX, short originY, short radius) {
		this.active = false;
		this.type = type;
        this.originX = originX;
		this.originY = originY;
		this.range = radius;
    }
}
