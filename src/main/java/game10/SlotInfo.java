package game10;

public class SlotInfo {

	public byte type;
	public short x;
	public short y;
	public short range;
	public boolean active;

	public SlotInfo() {
		active = false;
	}

	public SlotInfo(byte type, short x, short y, short range) {
		active = false;
		this.type = type;
		this.x = x;
		this.y = y;
		this.range = range;
	}
}
