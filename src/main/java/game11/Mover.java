/*
 * Holds a moving object's position, target, per-step velocity, size, hit box, layer and owning
 * Actor; step adds dx and dy once per call and counts the calls in stepCount.
 */
package game11;

public final class Mover
{
	public boolean active = false;
	
	public byte kind;
	
	public int x;
	
	public int y;
	
	public int targetX;
	
	public int targetY;
	
	public int stepCount;
	
	public int timer;
	
	public int dx;
	
	public int dy;
	
	public int width;
	
	public int height;
	
	public int hitX;
	
	public int hitY;
	
	public int hitWidth;
	
	public int hitHeight;
	
	public int layer;
	
	public Mover(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Mover()
	{
	}
	
	public Actor parent = null;
	
	public final void step()
	{
		this.stepCount++;
		this.x += this.dx;
		this.y += this.dy;		
	}
}
