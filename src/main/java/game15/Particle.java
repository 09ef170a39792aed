/*
 * Mutable particle record; step adds one tick and moves the position by its velocity for that
 * tick.
 */
package game15;

public final class Particle {
	 public boolean active= false;
	 public  byte kind;
	 public int  x, y, originX, originY,ticks,lifetime,velocityX, velocityY,minX, maxX,minY, maxY,color,size,alpha;
	 public Character2 target = null;
	
	public Particle(int x,int y) {
		this.x=x;
		this.y=y;
	}
	public Particle () {
	}
	 public final void step () {
		ticks++;
		x+=velocityX;
		y+=velocityY;
	}
	
}
