/*
 * Moves two points together by fixed per-step x and y deltas and counts the steps taken. setRange
 * does not reset steps, so a caller reusing a Tween must clear steps itself.
 */
package game13;

public final class Tween {
	public boolean active;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	private int stepX;
	private int stepY;
	public int steps;
	public int limit;

	public Tween() {
		active = false;
	}

	public final void setRange(int startX, int startY, int endX, int endY, int stepX, int stepY, boolean active) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.stepX = stepX;
		this.stepY = stepY;
		this.active = active;
	}

	public final void step() {
		startX += stepX;
		endX += stepX;
		startY += stepY;
		endY += stepY;
		++steps;
	}
}
