/*
 * Plain mutable state for one particle. step adds one to age and moves the position by the
 * velocity; it does not read acceleration or any other field.
 */
package game12;

public final class Particle {
	public boolean active = false;
	public byte type;
	public int posX;
	public int posY;
	public int accelX;
	public int accelY;
	public int age;
	public int lifetime;
	public int velX;
	public int velY;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public int width;
	public int height;
	public int alpha;

	public Character2 model = null;

	public Particle(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public Particle() {
	}

	public final void step() {
		this.age++;
		this.posX += this.velX;
		this.posY += this.velY;
	}
}
