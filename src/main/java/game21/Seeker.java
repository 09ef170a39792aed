/*
 * Moves an object toward a Character and works out per-tick velocities. seek steers heading toward
 * the target by at most 15 degrees per call and accelerates up to maxSpeed, calling onArrive when
 * it ends. fitSize and fitSizeTo split a displacement into equal steps capped by maxSpeed, either
 * for a Particle or for this object, whose step() then applies the result. applyStance and
 * setStance set hit reactions on a character. drawAt, draw, reset, attach and onArrive are empty
 * here.
 */
package game21;

public class Seeker {
	public byte		facing; // 0 by default, 2 when posX < accelX
	public byte		phase	= 0;
	public byte speedLevel = 1;
	public int			stepY;
	public int			stepX;
	public int			posX;
	public int			posY;
	public int			velX;
	public int			velY;
	public int			accelX;
	public int			accelY;
	public int			curSpeed;
	public int			maxSpeed;
	public int			heading;
	public Character	focusTarget;
	public int			seekTicks	= 0;
	public int			scaleFactor;
	public Character   lastTarget;
	public boolean		armed;
	public int	modeCode	= 0;
	public boolean		arrived;
	public int			deltaX;
	public int			deltaY;
	public boolean		blocked;
	public boolean		looping		= false;
	public AnimatedSprite	animIdle;
	public AnimatedSprite	animUp;
	public AnimatedSprite	animDown;
	public AnimatedSprite	animLeft;
	public AnimatedSprite	animRight;
	public int[]		cellTable;
	public int			moveTicks;
	public int			pathLength;
	public short					pathStep;
	public int			idleTicks	= 0;
	public int			spinLimit;
	public int			spinBase;
	public int			spinRate;
	public int			turnRate;
	public int			moveLimit;
	public int			pausable;
	public int			pauseTicks;
	public long		lastMoveTime;
	public int			fixedFrame	= 0;
	private int[]		frameTable;
	private int[]		turnTable;
	private int[]		delayTable;
	public ObjectList	listener;

	public Seeker()
	{
		// The three 24-entry tables are read with the same index in drawFrame and getFrameDelay,
		// and entries not set here stay 0.
		turnTable = new int[ 24 ];
		turnTable[ 2 ] = 2;
		turnTable[ 3 ] = 1;
		turnTable[ 4 ] = 1;
		turnTable[ 5 ] = 2;
		turnTable[ 8 ] = 2;
		turnTable[ 9 ] = 1;
		turnTable[ 10 ] = 1;
		turnTable[ 11 ] = 2;
		turnTable[ 14 ] = 2;
		turnTable[ 15 ] = 1;
		turnTable[ 16 ] = 1;
		turnTable[ 17 ] = 2;
		turnTable[ 20 ] = 2;
		turnTable[ 21 ] = 1;
		turnTable[ 22 ] = 1;
		turnTable[ 23 ] = 2;
		frameTable = new int[ 24 ];
		frameTable[ 0 ] = 2;
		frameTable[ 1 ] = 2;
		frameTable[ 2 ] = 3;
		frameTable[ 3 ] = 3;
		frameTable[ 4 ] = 3;
		frameTable[ 5 ] = 4;
		frameTable[ 6 ] = 5;
		frameTable[ 7 ] = 5;
		frameTable[ 8 ] = 5;
		frameTable[ 9 ] = 5;
		frameTable[ 10 ] = 5;
		frameTable[ 11 ] = 1;
		frameTable[ 17 ] = 7;
		frameTable[ 18 ] = 6;
		frameTable[ 19 ] = 6;
		frameTable[ 20 ] = 6;
		frameTable[ 21 ] = 6;
		frameTable[ 22 ] = 6;
		frameTable[ 23 ] = 2;
		delayTable = new int[ 24 ];
		delayTable[ 0 ] = 12;
		delayTable[ 1 ] = 11;
		delayTable[ 2 ] = 10;
		delayTable[ 3 ] = 9;
		delayTable[ 4 ] = 8;
		delayTable[ 5 ] = 7;
		delayTable[ 6 ] = 6;
		delayTable[ 7 ] = 5;
		delayTable[ 8 ] = 4;
		delayTable[ 9 ] = 3;
		delayTable[ 10 ] = 2;
		delayTable[ 11 ] = 1;
		delayTable[ 13 ] = 23;
		delayTable[ 14 ] = 22;
		delayTable[ 15 ] = 21;
		delayTable[ 16 ] = 20;
		delayTable[ 17 ] = 19;
		delayTable[ 18 ] = 18;
		delayTable[ 19 ] = 17;
		delayTable[ 20 ] = 16;
		delayTable[ 21 ] = 15;
		delayTable[ 22 ] = 14;
		delayTable[ 23 ] = 13;
	}

	public boolean isActive()
	{
		return true;
	}

	public void drawAt ( Painter g2d, int x, int y )
	{
	}

	public void draw ( Painter g2d )
	{
	}

	public final void drawFrame ( Painter painter, AnimatedSprite sprite, int i, int x, int y )
	{
		// i must be 0 to 23, and both table lookups use it.
		sprite.draw ( turnTable[ i ], x, y, frameTable[ i ], 3, painter );
	}
	
	public final int getFrameDelay( int i)
	{
		int delay;
		// Inputs 16 to 345 map to index (i - 15) / 15 + 1: 16 gives index 1 (delay 11), 30 gives 2
		// (10), 345 gives 23 (13). Any other input, including 15 and below, gets 12.
		if ( (i > 15) && (i <= 345) )
		{
			int id = ( i - 15 ) / 15 + 1;
			if ( id > 24 )
				id = 24;
			delay = delayTable[ id ];
		}
		else delay = 12;
		return delay;
	}
	
	public void reset(){}

	public void attach ( ObjectList list )
	{
	}

	public void step()
	{
		// Applies the velX and velY that fitSize stores when it is called without a particle.
		moveTicks++;
		posX += velX;
		posY += velY;
	}

	public final Particle fitSize ( int width, int height, Particle particle )
	{
		// Zero sizes become 1 before the division. maxSpeed must be nonzero, and factor is at
		// least 1. Example: a magnitude of 500 with maxSpeed 100 gives factor 5, and a 300 by 400
		// move becomes steps of 60 and 80.
		if ( height == 0 )
			height = 1;
		if ( width == 0 )
			width = 1;
		int dist = Character.magnitude ( width, height );
		int factor;
		if ( ( factor = dist / maxSpeed ) == 0 )
			factor = 1;
		int dx = width / factor;
		int dy = height / factor;
		if ( MathUtil.abs ( dx ) > MathUtil.abs ( width ) )
			dx = width;
		if ( MathUtil.abs ( dy ) > MathUtil.abs ( height ) )
			dy = height;
		// With a particle, the start point, steps, size (from accelX and accelY) and step count go
		// into it, and this object is untouched. With null, the step count goes to scaleFactor,
		// which later limits seek. The argument is returned as given, so null gives null.
		if ( particle != null )
		{
			particle.x = posX;
			particle.y = posY;
			particle.velocityX = dx;
			particle.velocityY = dy;
			particle.width = accelX;
			particle.height = accelY;
			particle.startY = factor;
		}
		else
		{
			scaleFactor = factor;
			velX = dx;
			velY = dy;
		}
		return particle;
	}

	/**
	 * Works like fitSize, but the origin and size come from the arguments and particle must not be
	 * null.
	 */
	public final Particle fitSizeTo ( int width, int height, Particle particle, int x, int y, int w, int h )
	{
		if ( height == 0 )
			height = 1;
		if ( width == 0 )
			width = 1;
		int factor;
		if ( ( factor = Character.magnitude ( width, height ) / maxSpeed ) == 0 )
			factor = 1;
		int dx = width / factor;
		int dy = height / factor;
		if ( MathUtil.abs ( dx ) > MathUtil.abs ( width ) )
			dx = width;
		if ( MathUtil.abs ( dy ) > MathUtil.abs ( height ) )
			dy = height;
		particle.x = x;
		particle.y = y;
		particle.velocityX = dx;
		particle.velocityY = dy;
		particle.width = w;
		particle.height = h;
		particle.startY = factor;
		return particle;
	}

	public final void updateFlag()
	{
		facing = 0;
		if ( posX < accelX )
			facing = 2;
	}

	public final boolean seek ( Character c )
	{
		// A missing target ends the seek at once, with the same onArrive call and true result as
		// an arrival.
		if ( c == null )
		{
			onArrive();
			return true;
		}

		int dx = c.posX - posX;
		// Aims at half of c's height above c.posY.
		int dy = c.posY - ( c.height >> 1 ) - posY;
		seekTicks++;
		
		// The seek ends when both offsets are under maxSpeed / 1000 (maxSpeed 20480 gives 20), or
		// after more calls than scaleFactor. With maxSpeed below 1000 the limit is 0, so only the
		// call count can end it.
		if(		(MathUtil.abs(dx) < (maxSpeed / 1000))
			&& 	(MathUtil.abs(dy) < (maxSpeed / 1000))
		||	(seekTicks > scaleFactor))
		{
			onArrive();
			return true;
		}

		int angle = MathUtil.atan2Degrees(dx, dy);

		// Turns only when the target lies within 90 degrees of the heading or is more than 64
		// units away (4096 = 64 squared). A close target behind the seeker is not chased.
		if(		(MathUtil.abs(angle - heading) < 90)
		||	((dx * dx) + (dy * dy) > 4096))
		{
			// Snaps within 15 degrees; otherwise it turns 15 degrees toward the shorter side. The
			// -180 test handles wrap: angle 10 with heading 350 gives -340, so the heading goes up
			// 15.
			if(MathUtil.abs(angle - heading) < 15) 
				heading = angle;
			else
			{
				if((angle - heading >= 0 && angle - heading < 180)
				|| 	angle - heading < -180)
					heading = MathUtil.normalizeAngle(heading + 15);
				else
				
					heading = MathUtil.normalizeAngle(heading - 15);
			}
		}
		
		// Speed rises by 2048 per call and can pass maxSpeed by up to 2047.
		if(curSpeed < maxSpeed)
			curSpeed += 2048;
		
		deltaX = (curSpeed * MathUtil.cos(heading)) >> 10;
		deltaY = (curSpeed * MathUtil.sin(heading)) >> 10;
		
		// The distance moved is (offset to target + delta) shifted right by 10, so the raw offset
		// adds a small pull toward the target on top of the heading.
		dx += deltaX;
		dx >>= 10;
		posX += dx;
		
		dy += deltaY;
		dy >>= 10;
		posY += dy;
		
		return false;
	}

	public void onArrive()
	{
	}

	public final void applyStance ( int code, Character c )
	{
		// Nothing happens for null or when c.isAlive() returns true.
		if ( c == null || c.isAlive() )
			return;
		if ( code == -1 )
			c.slideOffset = 0;
		if ( code == 0 )
		{
			if ( c.jumpHeight == 0 )
				c.jumpHeight = 12;
		}
		else if ( code == 1 )
		{
			// For codes 1 and 2, facing 0 slides the character negative and facing 2 slides it
			// positive (4, then 6), and a jump height is set only if the current one is 0.
			if ( facing == 0 )
				c.slideOffset = -4;
			else
				c.slideOffset = 4;
			if ( c.jumpHeight == 0 )
				c.jumpHeight = 16;
		}
		else if ( code == 2 )
		{
			if ( facing == 0 )
				c.slideOffset = -6;
			else
				c.slideOffset = 6;
			if ( c.jumpHeight == 0 )
				c.jumpHeight = 20;
		}
		// Path mode 4, and type-1 characters in groups 8, 9 or 19, cancel any slide set above.
		if ( MapRegion.pathMode == 4 )
			c.slideOffset = 0;
		if ( ( c.type == 1 ) && ( (c.getGroup() == 9) || (c.getGroup() == 8) || (c.getGroup() == 19) ) )
			c.slideOffset = 0;
		// A character in state 4 or 2, or with no hp, gets no reaction at all. Otherwise it enters
		// state 3 with its timers restarted.
		if ( c.state == 4 || c.state == 2 || c.hp <= 0 )
		{
			c.slideOffset = 0;
			c.jumpHeight = 0;
		}
		else
		{
			c.state = 3;
			c.stateTimer = 0;
			c.resetTimers();
		}
	}

	public static void setStance ( int val, Character c )
	{
		// Unlike applyStance, this always overwrites jumpHeight (even with 0), ignores hp and
		// calls no resetTimers.
		if ( c == null || c.isAlive() )
			return;
		c.jumpHeight = val;
		if ( c.state == 4 || c.state == 2 )
			return;
		else
		{
			c.state = 3;
			c.stateTimer = 0;
			return;
		}
	}

}
