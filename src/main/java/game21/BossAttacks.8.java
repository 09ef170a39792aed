/*
 * Runs one boss special attack as a Seeker, chosen by variant or stepX. Each init or spawn method
 * sets sprites, a duration in scaleFactor and a batch of Mover or Motion particles in the shared
 * particles list. updateBullets and updatePhase then age those particles each tick and call reset
 * when the attack ends; reset sets blocked and puts moveTicks at -1. onArrive decides whether the
 * seeking phase of updatePhase ends at once or waits for its particles to expire. Several spawns
 * read posX, posY, target, spinRate or accelX, so the position, target and saved points must be
 * set before them.
 */
package game21;

public final class BossAttacks extends Seeker
{
	/** Specific attack variant. */
	private byte variant = 0;
	
	/** List of particles in the attack. */
	private ObjectList particles = new ObjectList();
	
	/** Boss target. */
	private Character target;
	
	/** Special boss status. */
	private boolean active = true;
	
	/** Color palette of boss. */
	private static int[][] palette;
	
	/** Color index for particle. */
	private int[] colors;

	/** Row of the palette used for ring colors. */
	private int index;

	/** Update particles and spawn the trail particle. */
	private void updateBullets()
	{
		int i = 0;
		// Ages each trail particle and drops it once tickCount reaches its hitTop; the i-- cancels
		// the i++ so the same index is checked again after a removal.
		while (i < particles.size())
		{
			Mover bullet = (Mover)particles.get(i);
			bullet.tickCount++;
			
			if (bullet.tickCount >= bullet.hitTop)
			{
				particles.remove(bullet);
				i--;
			}
			
			i++;
		}

		// Only on move tick 2 is a trail particle dropped at the boss position, with a six-tick
		// life and a sprite chosen by variant + 1.
		if (moveTicks == 2)
		{
			Mover bullet = new Mover();
			bullet.x = posX;
			bullet.y = posY;
			bullet.hitTop = 6;
			bullet.sprite = new AnimatedSprite(variant + 1, 55, 55);
			particles.add(bullet);
		}

		// The attack ends only when its duration has passed and no trail particle is left, so with
		// scaleFactor 6 the reset can wait past tick 6 for the trail particle to finish.
		if (moveTicks >= scaleFactor && particles.size() == 0)
			reset();
	}

	/** Update boss special attack. */
	private void updatePhase()
	{
		if (active)
		{
	        // While active, every even tick adds three puffs near the boss with a random starting
	        // age.
	        if (moveTicks % 2 == 0)
            {
	            for (int i = 0; i < 3; i++)
	            {
    				Mover particle = new Mover(posX + MathUtil.randomNonZero(4), posY + MathUtil.randomNonZero(4));
		            particle.tickCount = MathUtil.randomInt(3);
		            particles.add(particle);
	            }
            }
			
			// For ticks up to 5 the boss drifts by velX and velY; zeroing them on tick 5 holds it
			// in place until tick 10.
			if (moveTicks <= 5)
			{
				posX += velX;
				posY += velY;
			}
			
			if (moveTicks == 5)
			    velX = velY = 0;

			// Tick 10 starts the seeking phase: duration 60, a high speed cap, and heading 180 for
			// facing 0, otherwise 0. Shifting by 10 divides by 1024, so with curSpeed 4096 each
			// step is four times the value MathUtil.sin or cos returns.
			if (moveTicks == 10)
			{
				scaleFactor = 60;
				maxSpeed = 10000;
				speedLevel = 2;
				heading = 0;
				
				switch (facing)
				{
					case 0:
						heading = 180;
						break;
					case 2:
						heading = 0;
						break;
				}
				
				curSpeed = 4096;
				velX = velY = 0;
				seekTicks = 0;
				deltaX = (curSpeed * MathUtil.sin(heading)) >> 10;
				deltaY = (curSpeed * MathUtil.cos(heading)) >> 10;
			}
		    			
			// From tick 10 on, each update steers toward target through the inherited seek.
			if (moveTicks >= 10)
				seek(target);
		}
		else if (particles.size() == 0)
		{
			// After onArrive clears active, this waits until every puff has expired, then ends the
			// attack and emits event 91 with the position, facing and lastTarget.
			reset();
            BattleScreen.emitEvent((short)91, 0, posX, posY, facing, lastTarget);
		}

		// Puffs fall 2 units per tick and are removed at age 6, so those seeded with a nonzero
		// tickCount vanish sooner.
		int i = 0;
		while (i < particles.size())
		{
			Mover particle = (Mover)particles.get(i);
			particle.y += 2;
			particle.tickCount++;
			
			if (particle.tickCount >= 6)
			{
				particles.remove(particle);
				i--;
			}

			i++;
		}
	}

	/** Event when boss has arrived at the position. */
	@Override
	public final void onArrive()
	{
		// When stepX is 22, arriving only clears active, so updatePhase lets the puffs finish and
		// emits its event. Any other stepX ends the attack immediately.
		if (stepX == 22)
			active = false;
		else
			reset();
	}

	/** End the attack. */
	public final void reset()
	{
		// moveTicks -1 marks the attack as ended; spawnRing checks it to discard leftover
		// particles.
		blocked = true;
		moveTicks = -1;
	}
	
	/** Initialize spawn position. */
	private void initPosition()
	{
        // The boss appears level with the target. Variant 0 sits half the target height above
        // target.posY, and variant 1 sits 8 above the full height. With posY 100 and height 40
        // that gives 80 and 52. Other variants keep their previous posY and sprite.
        posX = target.posX;
		
		if (variant == 0)
		{
			this.animUp = new AnimatedSprite(55, 32, 30);
			scaleFactor = 6;
			speedLevel = 1;
			posY = target.posY - (target.height / 2);
		}
		else if (variant == 1)
		{
			this.animUp = new AnimatedSprite(56, 28, 15);
			scaleFactor = 8;
			speedLevel = 2;
			posY = target.posY - target.height - 8;
		}
	}
	
	/**
	 * Initialize sprites.
	 */
	private void initSprites()
	{
		this.animLeft = new AnimatedSprite(50, 48, 48, 32, 32);
		speedLevel = 2;
		this.animUp = new AnimatedSprite(0, 14, 14);
		this.animDown = new AnimatedSprite(52, 5, 5);
		// Saves the current position as the centre that spawnRing builds its rings around, so this
		// must run first.
		spinRate = posX;
		spinLimit = posY;
	}
	
	/** Initialize spread attack. */
	private void initSpread()
	{
		// Only variants 0 and 1 change sprites; any other keeps the ones set earlier.
		switch (variant)
        {
		case 0:
    		this.animUp = new AnimatedSprite(51, 9, 9);
    		this.animDown = new AnimatedSprite(52, 5, 5);
			break;
		case 1:
    		this.animUp = new AnimatedSprite(53, 9, 9);
    		this.animDown = new AnimatedSprite(54, 5, 5);
			break;
        }
		
        // Horizontal speed is negated for facing 0 so the spread goes left, and velY is always
        // negative, which launches it upward.
        velX = MathUtil.randomRange(2, 7);
        if (facing == 0)
            velX = -velX;
        velY = -MathUtil.randomRange(6, 10);
		scaleFactor = 30;
	}

	/** Initialize aimed projectiles. */
	private void spawnAimed()
	{
		// On low graphics the attack ends at once with no particles.
		if (MainCanvas.isLowGraphic())
		{
			reset();
			return;
		}

		speedLevel = 2;
		this.animUp = new AnimatedSprite(48, 12, 11);
		this.animDown = new AnimatedSprite(30, 38, 38);
		scaleFactor = MathUtil.randomRange(12, 16);

		// Each bullet gets a random offset, a starting frame below animUp's frame count in
		// hitRight, and an upward dy. Even indices flip dx, so the bullets fan out both ways.
		int count = MathUtil.randomRange(3, 7);
		for (int i = 0; i < count; i++)
		{
			Mover bullet = new Mover();
			bullet.x = posX + MathUtil.randomNonZero(5);
			bullet.y = posY + MathUtil.randomNonZero(7);
            bullet.hitRight = MathUtil.randomInt(animUp.frameCount);
			bullet.hitLeft = MathUtil.randomInt(2);

			bullet.dy = -MathUtil.randomRange(6, 9);
            bullet.dx = MathUtil.randomRange(1, 4);
			if (i % 2 == 0)
				bullet.dx = -bullet.dx;
			particles.add(bullet);
		}
	}

	/** Initialize launch velocity. */
	private void setVelocity()
	{
        // Variant 1 raises each lower bound by 50 and each upper bound by 100: horizontal 200 to
        // 500 with a random sign instead of 150 to 400, and upward 750 to 1100 instead of 700 to
        // 1000.
        int skew = 0;
        if (variant == 1)
            skew = 50;
        velX = MathUtil.randomSigned(150 + skew, 400 + (skew << 1));
        velY = -MathUtil.randomRange(700 + skew, 1000 + (skew << 1));
	}

	/** Spawn particle in ring. */
	private void spawnRing(int cycle1, int cycle2a, int cycle2b, int cycle3, int cycleShot)
	{
		// A previous attack ended by reset may still hold particles; they are discarded before the
		// new ring is added.
		if (moveTicks == -1)
			particles.clear();

		// One colour per shot, taken from the palette row in index: half the time a random entry
		// picked by randomInt(3), otherwise entry 2. With cycleShot 0 both loops are skipped and
		// nothing spawns.
		colors = new int[cycleShot];
		// Raises the upper bound of the radial offset so the range is never empty.
		if (cycle2b <= cycle2a)
			cycle2b = cycle2a + 1;

        for (int i = 0; i < cycleShot; i++)
		{
			if (MathUtil.randomInt(2) == 0)
				colors[i] = palette[index][MathUtil.randomInt(3)];
			else
				colors[i] = palette[index][2];
		}
		
		for (int i = 0; i < cycleShot; i++)
		{
			Motion motion = new Motion();
			// Shot i takes a 180 / cycleShot degree sector, trimmed by 5 at each end. With
			// cycleShot 6, i = 1 spans 35 to 55. With cycleShot 18 the sector is 10 wide, so end
			// equals start and is pushed to start + 1.
			int start = 5 + ((180 / cycleShot) * i);
			int end = ((180 / cycleShot) + ((180 / cycleShot) * i)) - 5;
			if (end <= start)
				end = start + 1;
			int dr = MathUtil.randomRange(cycle2a, cycle2b);
			int distance = MathUtil.randomRange(cycle1, cycle1 + 3);
			int angle = MathUtil.randomRange(start, end);
			int length = MathUtil.randomRange(13, 23);
			// An 8-shot ring uses much longer particles, 50 to 70 instead of 13 to 23.
			if (cycleShot == 8)
				length = MathUtil.randomRange(50, 70);
			boolean bounce = MathUtil.randomInt(4) == 0;
			angle = MathUtil.normalizeAngle(angle % 360);
			// The first point lies dr + length from the centre, against the angle. The second lies
			// length from it. Then comes a step of distance along the angle and the shared bounce
			// flag.
			motion.setValues(spinRate - (MathUtil.cos(angle) * (dr + length)), spinLimit - (MathUtil.sin(angle) * (dr + length)), spinRate - (MathUtil.cos(angle) * length), spinLimit - (MathUtil.sin(angle) * length), MathUtil.cos(angle) * distance, MathUtil.sin(angle) * distance, bounce);

			// Delays apply only when cycle3 exceeds 1.
			if (cycle3 > 1)
				motion.delay = MathUtil.randomInt(cycle3);

			particles.add(motion);
			Motion motion2 = new Motion();
			// A twin particle goes roughly opposite, at 180 degrees plus a signed 2 to 5 degree
			// jitter, with the same dr, length, distance and bounce. Each call therefore adds 2 *
			// cycleShot particles.
			int angleMirror = (180 + MathUtil.randomSigned(2, 5));
			angleMirror = MathUtil.normalizeAngle((angle + angleMirror) % 360);
			motion2.setValues(spinRate - (MathUtil.cos(angleMirror) * (dr + length)), spinLimit - (MathUtil.sin(angleMirror) * (dr + length)), spinRate - (MathUtil.cos(angleMirror) * length), spinLimit - (MathUtil.sin(angleMirror) * length), MathUtil.cos(angleMirror) * distance, MathUtil.sin(angleMirror) * distance, bounce);

			if (cycle3 > 1)
				motion2.delay = MathUtil.randomInt(cycle3);

			particles.add(motion2);
		}
	}

	/** Spawn projectile rain. */
	private void spawnRain(int num)
	{
        animUp = new AnimatedSprite(179, 54, 25);

        for (int i = 0; i < num; i++)
        {
            Mover bullet = new Mover();
            // Rain starts above the top edge, with a signed vertical speed and a hitRight of 3
            // plus a random offset.
            bullet.y = -MathUtil.randomInt(30);
            bullet.dy = MathUtil.randomSigned(3, 8);
            bullet.hitRight = 3 + MathUtil.randomInt(3);
            particles.add(bullet);
        }
        
        // The boss position is saved in accelX and accelY before the boss is moved onto the
        // target; aimAtTarget later aims along the vector to this saved point.
        accelX = posX;
        accelY = posY;
        posX = target.posX;
        posY = target.posY;
	}
	
	/** Initialize wave attack. */
	private void spawnWave()
	{
		scaleFactor = MathUtil.randomRange(24, 40);
        this.animUp = new AnimatedSprite(139, 10, 10);

        int count = MathUtil.randomRange(4, 8);
        // Default waves have 4 to 8 bullets and last 34 to 60 ticks. stepX 107 gives 3 to 5
        // short-lived bullets, 110 switches to sprites given a fourth argument, and 115 gives 10
        // to 14 bullets lasting 104 to 130 ticks.
        scaleFactor = MathUtil.randomRange(34, 60);
	
        if (stepX == 107)
        {
            this.animUp = new AnimatedSprite(162, 10, 20);
            count = MathUtil.randomRange(3, 5);
            scaleFactor = MathUtil.randomRange(10, 16);
        }
        else if (stepX == 110)
        {
            this.animUp = new AnimatedSprite(227, 10, 10, 4);
            this.animDown = new AnimatedSprite(226, 13, 11, 3);
            scaleFactor = MathUtil.randomRange(34, 60);
        }
        else if (stepX == 115)
        {
            count = MathUtil.randomRange(10, 14);
            this.animUp = new AnimatedSprite(262, 20, 15);
            this.animDown = new AnimatedSprite(261, 61, 33);
            scaleFactor = MathUtil.randomRange(104, 130);
        }

        for (int i = 0; i < count; i++)
		{
			Mover bullet = new Mover();
			bullet.x = posX + MathUtil.randomNonZero(5);
			bullet.y = posY + MathUtil.randomNonZero(7);
            bullet.hitRight = MathUtil.randomInt(animUp.frameCount);
            bullet.speedCap = MathUtil.randomRange(12, 16);
			bullet.hitLeft = MathUtil.randomInt(2);

			bullet.dy = MathUtil.randomSigned(2, 5) - 6;
            bullet.dx = MathUtil.randomInt(5);
            // Each bullet's life equals the attack duration, so bullets expire along with it.
            bullet.hitTop = scaleFactor;

            if (stepX == 110)
            {
                bullet.hitRight = MathUtil.randomInt(4);
                bullet.hitTop = scaleFactor;
            }
            else if (stepX == 115)
            {
                // For stepX 115 bullets start 15 higher. The first uses frame 3 and the rest a
                // random one. Life is speedCap plus 70 to 100, and stride is set to -1.
                bullet.y -= 15;
                
                if (i == 0)
                    bullet.hitRight = 3;
                else
                    bullet.hitRight = MathUtil.randomInt(3);
                    
                bullet.speedCap = MathUtil.randomRange(8, 12);
                bullet.hitTop = bullet.speedCap + MathUtil.randomRange(70, 100);
                bullet.dx = 1 + MathUtil.randomInt(5);
                stride = -1;
            }
            else if (stepX == 107)
            {
                bullet.hitLeft = MathUtil.randomInt(2);
                bullet.dy = MathUtil.randomSigned(2, 5);
                bullet.dx = MathUtil.randomRange(2, 5);
            }
            
			// Even indices flip dx, so the wave spreads both ways.
			if (i % 2 == 0)
				bullet.dx = -bullet.dx;
			particles.add(bullet);
		}
	}
    
    /**
     * Initialize swarm attack.
     */
    private void spawnSwarm()
	{
        scaleFactor = MathUtil.randomRange(10, 14);
        int count = MathUtil.randomRange(5, 9);

        // Variant 1 gives fewer, shorter bullets; variant 2 only changes sprites; any other
        // variant uses the default set.
        if (variant == 1)
        {
            count = MathUtil.randomRange(3, 7);
            scaleFactor = MathUtil.randomRange(6, 10);
            this.animDown = new AnimatedSprite(79, 25, 25);
            this.animUp = new AnimatedSprite(142, 10, 10);
        }
        else if (variant == 2)
        {
            this.animDown = new AnimatedSprite(87, 35, 35, 28, 28);
            this.animUp = new AnimatedSprite(214, 8, 8);
        } 
		else
		{
			this.animDown = new AnimatedSprite(141, 50, 54, 36, 39);
			this.animUp = new AnimatedSprite(142, 10, 10);
        }

		for (int i = 0; i < count; i++)
		{
			Mover bullet = new Mover();
			bullet.x = posX + MathUtil.randomNonZero(20);
			bullet.y = posY + MathUtil.randomNonZero(20);
            bullet.hitRight = MathUtil.randomInt(animUp.frameCount);
			bullet.hitLeft = MathUtil.randomInt(2);

			bullet.dy = MathUtil.randomSigned(1, 4) ;
            bullet.dx = MathUtil.randomRange(1, 4);
			if (i % 2 == 0)
				bullet.dx = -bullet.dx;
			particles.add(bullet);
		}
	}
	
	/**
	 * Initialize shape particle.
	 */
	private void initShape()
	{
		this.animUp = new AnimatedSprite(27, 24, 32);
		scaleFactor = 10;

		// On low graphics, variants 4 and up fall back to the plain variant 0 look.
		if (MainCanvas.isLowGraphic() && variant >= 4)
			variant = 0;

		if (variant == 1 || variant == 11 || variant == 12)
		{
			this.animUp = new AnimatedSprite(99, 32, 32);
			this.animDown = new AnimatedSprite(138, 62, 64, 47, 48);
			scaleFactor = 14;
		}
        else if (variant == 2)
        	this.animUp = new AnimatedSprite(225, 24, 32);
		else if (variant == 3)
			this.animUp = new AnimatedSprite(85, 34, 34, 28, 28);
        else if (variant >= 4 && variant <= 7)
        {
            // Variants 4 to 7 map to turnRate 0 to 3; variant 9 sets 2.
            turnRate = variant - 4;
			this.animUp = new AnimatedSprite(273, 24, 24, 4);
        }
        else if (variant == 8)
        	this.animUp = new AnimatedSprite(273, 24, 24, 4);
        else if (variant == 9)
        {
            turnRate = 2;
			this.animUp = new AnimatedSprite(273, 24, 24, 4);
        }
		else if (variant == 10)
			this.animUp = new AnimatedSprite(99, 32, 32);
        else if (variant == 13)
            this.animUp = new AnimatedSprite(104, 3);
		
		// Three particles scatter within 15 of the boss whatever the variant.
		for (int i = 0; i < 3; i++)
		{
			Mover particle = new Mover(posX + MathUtil.randomNonZero(15), posY + MathUtil.randomNonZero(15));
			particles.add(particle);
		}
	}
	
	/**
	 * Initialize radial projectiles.
	 */
	private void spawnRadial()
	{
        this.animUp = new AnimatedSprite(113, 25, 25);
        this.animDown = new AnimatedSprite(52, 5, 5);
		scaleFactor = 16;
		speedLevel = 2;

		for (int i = 0; i < 10; i++)
		{
			// dy is -5 plus a random nonzero offset, biasing the ten bullets upward, and each
			// starts at a random age so they don't expire together.
			Mover bullet = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
			bullet.dx = MathUtil.randomNonZero(5);
			bullet.dy = -5 + MathUtil.randomNonZero(5);
			bullet.tickCount = MathUtil.randomInt(4);
			particles.add(bullet);
		}
	}
	
	/**
	 * Launch particle directed toward target.
	 */
	private void aimAtTarget()
	{
        this.animUp = new AnimatedSprite(112, 20, 14);
		maxSpeed = 12;

		// The vector runs from the boss to the point spawnRain saved. Its angle, converted by
		// getFrameDelay, is stored in turnRate.
		int dx = accelX - posX;
		int dy = accelY - posY;
		fitSize(dx, dy, null);
		turnRate = getFrameDelay(MathUtil.atan2Degrees(dx, dy));
	}
	
	/**
	 * Create boss special attack that explodes radially outward.
	 */
	private void spawnBurst()
	{
        if (variant == 1)
        	this.animUp = new AnimatedSprite(107, 50, 54, 38, 41);
        else
        	this.animUp = new AnimatedSprite(108, 38, 38, 32, 32);
        
        this.animDown = new AnimatedSprite(110, 5, 5);
        this.animLeft = new AnimatedSprite(109, 9, 9);
		scaleFactor = 30;
		speedLevel = 2;

		for (int i = 0; i < 30; i++)
		{	
			Mover bullet = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
			bullet.dx = MathUtil.randomNonZero(5);
			bullet.dy = -5 + MathUtil.randomNonZero(5);
			bullet.tickCount = MathUtil.randomInt(4);
			
			// turnRate is not set here, so the value left by earlier code decides whether the
			// frame is bounded by animDown's frame count or by 2 + variant.
			if (turnRate == 1)
				bullet.hitRight = MathUtil.randomInt(animDown.frameCount);
			else
	            bullet.hitRight = MathUtil.randomInt(2 + variant);
			particles.add(bullet);
		}
	}
	
	/**
	 * Create boss special attack that explodes radially outward.
	 */
	private void spawnMix()
	{
		// Variant 1 forces the turnRate 1 set, variant 2 the turnRate 0 set, and any other picks
		// at random; this choice selects the sprites and whether bullets get a speedCap.
		if (variant == 1)
			turnRate = 1;
		else if (variant == 2)
			turnRate = 0;
		else
			turnRate = MathUtil.randomInt(2);
		if (turnRate == 0)
		{
			this.animUp = new AnimatedSprite(108, 38, 38, 32, 32);
		    this.animDown = new AnimatedSprite(110, 5, 5);
		    this.animLeft = new AnimatedSprite(109, 9, 9);
		}
		else
		{
			this.animUp = new AnimatedSprite(113, 25, 25);
		    this.animDown = new AnimatedSprite(221, 5, 5, 4);
		    this.animLeft = new AnimatedSprite(220, 9, 9, 4);
		}
		scaleFactor = 30;
		speedLevel = 2;

		for (int i = 0; i < 30; i++)
		{	
			Mover bullet = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
			bullet.dx = MathUtil.randomNonZero(6);
			bullet.dy = -7 + MathUtil.randomNonZero(5);
			bullet.tickCount = MathUtil.randomInt(4);
			if (turnRate == 1)
				bullet.speedCap = MathUtil.randomInt(9);
			bullet.hitRight = MathUtil.randomInt(3);
			particles.add(bullet);
		}
	}
	
	/**
	 * Create boss special attack that explodes radially outward.
	 */
	private void spawnVariant()
	{
		// A nonzero variant is used directly as turnRate. Only values 1 and 2 have their own
		// sprites; every other value, 3 and up included, gets the third set.
		if (variant != 0)
			turnRate = variant;
		else
			turnRate = MathUtil.randomInt(3);
		if (turnRate == 1)
		{
			this.animUp = new AnimatedSprite(19, 5);
		    this.animDown = new AnimatedSprite(110, 5, 5);
		    this.animLeft = new AnimatedSprite(109, 9, 9);
		}
		else if (turnRate == 2)
		{
			this.animUp = new AnimatedSprite(50, 3);
		    this.animDown = new AnimatedSprite(109, 9, 9);
		    this.animLeft = new AnimatedSprite(220, 9, 9, 4);
		}
		else
		{
			this.animUp = new AnimatedSprite(113, 25, 25);
		    this.animDown = new AnimatedSprite(221, 5, 5, 4);
		    this.animLeft = new AnimatedSprite(51, 9, 9);
		}
		scaleFactor = 30;
		speedLevel = 2;

		for (int i = 0; i < 30; i++)
		{	
			Mover bullet = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
			bullet.dx = MathUtil.randomNonZero(6);
			bullet.dy = -7 + MathUtil.randomNonZero(5);
			bullet.tickCount = MathUtil.randomInt(4);
			// Only turnRate 1 gives bullets a random speedCap.
			if (turnRate == 1)
				bullet.speedCap = MathUtil.randomInt(9);
			bullet.hitRight = MathUtil.randomInt(3);
			particles.add(bullet);
		}
	}
}
