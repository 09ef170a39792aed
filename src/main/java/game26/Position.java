/*
 * Holds a point and a target that step moves by the same delta, so their distance stays fixed,
 * while ticks counts the steps; frames is not touched here.
 */
package game26;

public final class Position
{

	public int posX;
	public int posY;
	public int targetX;
	public int targetY;
	private int stepX;
	private int stepY;
	public int ticks;
	public int frames;

	public boolean visible = false;

	public final void setState(int posX, int posY, int targetX, int targetY, int stepX, int stepY,
			boolean visible) {
		this.posX = posX;
		this.posY = posY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.stepX = stepX;
		this.stepY = stepY;
		this.visible = visible;
	}

	public final void step() {
		this.posX += this.stepX;
		this.targetX += this.stepX;
		this.posY += this.stepY;
		this.targetY += this.stepY;
		this.ticks++;
	}

}
