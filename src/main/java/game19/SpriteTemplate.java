/*
 * Holds a template's id, kind and position, plus three value arrays that start empty rather than
 * null; setPosition writes x, y and baseY together.
 */
package game19;

public final class SpriteTemplate {
	public short id;
	public byte kind;
	public int x;
	public int y;
	public int baseY;
	public int[] primaryValues = new int[0];
	public int[] secondaryValues = new int[0];
	public int[] tertiaryValues = new int[0];

	public SpriteTemplate(short id, byte kind) {
		this.id = id;
		this.kind = kind;
	}

	public final void setPosition(int cellX, int cellY, int baseY) {
		this.x = cellX;
		this.y = cellY;
		this.baseY = baseY;
	}
}
