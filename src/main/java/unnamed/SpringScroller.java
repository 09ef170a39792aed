package unnamed;

public final class SpringScroller
{
	/** Current scroll position X. */
	public int posX;
	/** Current scroll position Y. */
	public int posY;

	/** Destination scroll position X. */
	public int targetX;
	/** Destination scroll position Y. */
	public int targetY;

	/** Maximum scroll X. */
	public int maxX;
	/** Maximum scroll Y. */
	public int maxY;

	/** Force acting on spring, X. */
	private int forceX;
	/** Accumulated motion in 1/16 units, X; only the fraction is kept between steps. */
	private int velocityX;
	/** Force acting on spring, Y. */
	private int forceY;
	/** Accumulated motion in 1/16 units, Y; only the fraction is kept between steps. */
	private int velocityY;

	/**
	 * Sets the valid bounds for scrolling and position.
	 * @param w the widest X position to scroll to
	 * @param h the tallest Y position to scroll to
	 * @param x the initial X position
	 * @param y the initial Y position
	 */
	public final void setBoundsAndPosition( final int w, final int h,
		int x, int y )
	{
		// Set
		maxX = w;
		maxY = h;

		// Check
		if ( maxY < 0 )
			maxY = 0;
		if ( maxX < 0 )
			maxX = 0;

		// Restrict
		if ( x > w )
			x = w;
		// Clamping to 0 after w makes a negative w give position 0, matching the clamped maximum.
		if ( x < 0 )
			x = 0;
		if ( y > h )
			y = h;
		if ( y < 0 )
			y = 0;

		// Apply
		posX = x;
		posY = y;
		targetX = x;
		targetY = y;
	}

	/**
	 * Jump straight to a target position.
	 * @param x The target X position  to scroll to
	 * @param y The target Y position to scroll to
	 * @param topClamp if true, Y is not allowed below 0; otherwise not below -50
	 */
	public final void scrollTo( int x, int y, final boolean topClamp )
	{
		if ( x < 0 )
			x = 0;
		if ( x > maxX )
			x = maxX;
		if ( topClamp )
		{
			if ( y < 0 )
				y = 0;
		}
		else
		{
			if ( y < -50 )
				y = -50;
		}
		if ( y > maxY )
			y = maxY;
		posX = x;
		posY = y;
		targetX = x;
		targetY = y;
	}

	/**
	 * Set the target position.
	 * @param x the target X position to scroll to
	 * @param y the target Y position to scroll to
	 */
	public final void setTarget( final int x, final int y )
	{
		// Targets are stored unclamped; animate clamps the position instead.
		targetX = x;
		targetY = y;
	}

	/**
	 * Moves the current position one step towards the target position.
	 */
	public final void animate()
	{
		// Animate to target position
		if ( posX != targetX )
		{
			// Doubled gap in 1/16 units, so each step covers about an eighth of it. Example: gap
			// 100 gives 200, posX moves 12 and 8 stays as carry.
			forceX = ( targetX - posX ) << 1;
			velocityX += forceX;
			posX += ( velocityX >> 4 );
			// Keeps the remainder 0..15, so a small positive gap closes over several calls rather
			// than stalling.
			velocityX &= 0xf;
			if ( posX < 0 )
				posX = 0;
			if ( posX > maxX )
				posX = maxX;
		}
		// Animate to target position
		if ( posY != targetY )
		{
			forceY = ( targetY - posY ) << 1;
			velocityY += forceY;
			posY += ( velocityY >> 4 );
			velocityY &= 0xf;
			// Y has no lower clamp, which keeps the -50 overshoot allowed by scrollTo.
			if ( posY > maxY )
				posY = maxY;
		}
	}
}
