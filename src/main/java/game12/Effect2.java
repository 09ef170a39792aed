/*
 * Runs one visual effect picked by a numeric type code: the constructor chooses the sprites, frame
 * period, vertical offset and any starting particles for that type, and layout can then move the
 * offset using an anchor's height. Each game tick, update moves, recycles, spawns or removes
 * particles in the shared particles list, and draw and drawAlt paint the current state at a screen
 * position. drawAlt is a second pass used only by types 2028, 2032, 2053 and 2059. start must be
 * called to set startTime and duration; if it is not, both stay zero and update sets finished on
 * the first call where lastTickTime is above zero. For type 2054, draw stores the screen position
 * in originX and originY, and update reads them to place new particles, so the two calls depend on
 * each other.
 */
package game12;

public final class Effect2 {

	/**
	 * Target particle count for the rising types 1010–1014 and 1019–1023; when a particle passes
	 * the top, update removes it if its index is at or above this count and otherwise respawns it.
	 */
	private int maxParticles = 0;
	public ObjectList p_list = new ObjectList((byte) 0);

	public short type;
	public short variant;
	/**
	 * Starts at 0 and some types set it to -1; update only changes it for type 2017.
	 */
	public byte state;
	public int duration;
	public boolean finished = false;
	public boolean faceLeft = false;
	private int yOffset;
	private int color;
	/**
	 * Per-instance update counter that types 2054, 2028, 2032 and 2059 use to schedule spawns,
	 * separate from the global MainCanvas.tickCounter.
	 */
	private int tick;
	private long startTime;
	/**
	 * Number of global ticks each animation frame is held; the constructor sets it to 6 before the
	 * switch, so types that do not override it use 6.
	 */
	private byte period = 1;
	private SpriteAnimation sprite;
	private SpriteAnimation altSprite;
	private SpriteAnimation[] sprites;

	private ObjectList particles = new ObjectList((byte) 0);
	public short extraX;
	public short extraY;
	public short extraZ;
	/**
	 * Cycled by tickCounter / period: for 2042 it lists frame indexes, and for 2053 it lists which
	 * sprite to use.
	 */
	private int[] frameOrder;
	/**
	 * Screen position copied from the last draw of type 2054; until the first draw it is 0, so the
	 * particles spawned in the constructor cluster around 0,0.
	 */
	private int originX;
	private int originY;
	/**
	 * Zero until update tick 8 of type 2054, then -25; each update adds it to originX.
	 */
	private int driftX;

	public Effect2(short t) {
		type = t;
		state = 0;
		// Default period 6 and particle count 12, used by any case below that does not replace
		// them.
		period = 6;
		int count = 12;
		switch (type) {
		case 2042:
			sprite = new SpriteAnimation(250, 57, 57);
			period = 4;
			frameOrder = new int[] { 0, 1, 2, 1 };
			yOffset = 10;
			break;
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014:
			sprite = new SpriteAnimation(176, 3, 25, 1);
			int pCount = 16;
			// Low-graphics mode halves the particle count; the same pattern repeats in the cases
			// below.
			if (MainCanvas.isLowGraphic()) {
				pCount = 8;
			}
			maxParticles = pCount;
			for (int i = 0; i < pCount; i++) {
				MovingSprite p = new MovingSprite();
				initParticle(p);
				p.velocityY = -5;
				particles.add(p);
			}
			break;
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023:
			// Each of the five codes gets a fixed fill colour; draw uses it for every square.
			if (type == 1019) {
				color = -7886265;
			} else if (type == 1020) {
				color = -4816733;
			} else if (type == 1021) {
				color = -1992897;
			} else if (type == 1022) {
				color = -9466447;
			} else if (type == 1023) {
				color = -4970203;
			}
			int part = 16;
			if (MainCanvas.isLowGraphic()) {
				part = 8;
			}
			maxParticles = part;
			for (int i = 0; i < part; i++) {
				MovingSprite p = new MovingSprite();
				p.posX = MathUtil.nextSignedInt(15);
				p.posY = 10 - MathUtil.nextInt(40);
				// frameCount is reused here as the side length of the filled square drawn for this
				// particle.
				p.frameCount = 1 + MathUtil.nextInt(3);
				p.velocityY = -4;
				particles.add(p);
			}
			break;
		case 2053:
			sprites = new SpriteAnimation[] {
				new SpriteAnimation(360, 32, 40),
				new SpriteAnimation(361, 32, 40),
				new SpriteAnimation(362, 32, 40),
				new SpriteAnimation(363, 32, 40),
				new SpriteAnimation(364, 32, 40),
				new SpriteAnimation(365, 32, 40)
			};
			period = 2;
			state = -1;
			frameOrder = new int[] { 0, 1, 2, 3, 4, 5 };
			break;
		case 2035:
			sprite = new SpriteAnimation(308, 43, 30);
			period = 2;
			state = -1;
			break;
		case 2017:
			period = 2;
			yOffset = 5;
			sprite = new SpriteAnimation(180, 32, 63);
			break;
		case 2057:
			break;
		case 2067:
			sprite = new SpriteAnimation(425, 5);
			period = 3;
			state = -1;
			break;
		case 2070:
			sprite = new SpriteAnimation(424, 3);
			period = 3;
			state = -1;
			break;
		case 2059:
			sprite = new SpriteAnimation(401, 46, 21);
			state = -1;
			break;
		case 2010:
			sprite = new SpriteAnimation(105, 5, 5);
			altSprite = new SpriteAnimation(110, 5, 5);
			count = 16;
			if (MainCanvas.isLowGraphic()) {
				count = 8;
			}
			for (int i = 0; i < count; i++) {
				MovingSprite p = new MovingSprite();
				int x = -16;
				// Gives columns in steps of 8: i=0,1 give -16; i=2 to 5 give -8; i=6 to 9 give 0,
				// and so on. Odd indexes start at -50 and fall, even ones start at 0 and rise.
				int step = ((((i / 2) + 1) / 2) << 3);
				x += step;
				p.posX = x;
				p.posY = 0;
				// frameCount is a flag here: 1 draws from altSprite and 0 from sprite. minY is a
				// random starting frame, so the particles do not animate in step.
				if ((i % 2) == 1) {
					p.frameCount = 1;
					p.posY = -50;
					p.minY = MathUtil.nextInt(altSprite.frameCount);
				} else {
					p.frameCount = 0;
					p.minY = MathUtil.nextInt(sprite.frameCount);
				}
				// frameWidth and frameHeight keep the spawn point, and update moves the particle
				// back to it once tickCount reaches minX, which acts as the lifetime in ticks.
				p.frameWidth = p.posX;
				p.frameHeight = p.posY;
				p.velocityX = 0;
				if ((i % 2) == 1) {
					p.velocityY = 5;
				} else {
					p.velocityY = -5;
				}
				p.minX = 10;
				particles.add(p);
			}
			break;
		case 1002:
			sprite = new SpriteAnimation(110, 5, 5);
			count = 12;
			if (MainCanvas.isLowGraphic()) {
				count = 6;
			}
			for (int i = 0; i < count; i++) {
				MovingSprite p = new MovingSprite(MathUtil.nextSignedInt(22), 8 - MathUtil.nextInt(18));
				p.minY = MathUtil.nextInt(sprite.frameCount);
				p.frameWidth = p.posX;
				p.frameHeight = p.posY;
				p.velocityX = 0;
				// Each particle rises at a random speed and gets its own lifetime from 15 to 20,
				// so the resets are staggered.
				p.velocityY = -MathUtil.nextIntInRange(2, 4);
				p.minX = MathUtil.nextIntInRange(15, 20);
				particles.add(p);
			}
			break;
		case 1003:
			sprite = new SpriteAnimation(90, 26, 19);
			break;
		case 2008:
			sprite = new SpriteAnimation(105, 5, 5);
			count = 16;
			if (MainCanvas.isLowGraphic()) {
				count = 8;
			}
			for (int i = 0; i < count; i++) {
				MovingSprite p = new MovingSprite();
				int x = i;
				p.minY = MathUtil.nextInt(4);
				int x2 = -16;
				int num2 = x % 8;
				// With num2 = i % 8, the x offsets for i=0 to 7 are -16, -8, -8, 0, 0, 8, 8, 16.
				x2 += (((num2 + 1) / 2) << 3);
				p.posX = x2;
				p.posY = 0;
				if ((x % 2) == 1) {
					p.posY = -50;
				}
				p.frameWidth = p.posX;
				p.frameHeight = p.posY;
				p.velocityX = 0;
				if ((x % 2) == 1) {
					p.velocityY = 3;
				} else {
					p.velocityY = -3;
				}
				p.minX = 20;
				// The second batch of eight starts at y = -25 with tickCount at half its lifetime
				// (10 of 20), so it runs half a cycle out of phase with the first batch.
				if (i >= 8) {
					p.posY = -25;
					p.tickCount = p.minX / 2;
				}
				particles.add(p);
			}
			break;
		case 2018:
		case 2019:
		case 2020:
			state = -1;
			period = 3;
			sprite = new SpriteAnimation(203, 33, 24);
			break;
		case 2028:
			sprite = new SpriteAnimation(249, 42, 19);
			state = -1;
			break;
		case 2032:
			sprite = new SpriteAnimation(248, 40, 15);
			state = -1;
			break;
		case 2054:
			// Type 2054 uses two images loaded from the scale folder and seeds ten particles at
			// once.
			sprite = new SpriteAnimation(GameImage.loadResource("/eff/n2.png"), 66, 15, 55);
			altSprite = new SpriteAnimation(GameImage.loadResource("/eff/n3.png"), 67, 3, 25);
			spawnParticles();
			break;
		}
	}

	/**
	 * Adds ten particles near originX and originY, all rising at speed 2 or more. frameCount 0
	 * makes draw use altSprite; minY is a random starting frame and minX is the lifetime.
	 */
	private void spawnParticles() {
		int i = 0;
		while (i < 10) {
			MovingSprite p = new MovingSprite(originX + MathUtil.nextSignedInt(20), originY - MathUtil.nextInt(30) + 10);
			p.velocityY = -2 - MathUtil.nextInt(4);
			p.frameCount = 0;
			p.minY = MathUtil.nextInt(altSprite.frameCount);
			p.minX = MathUtil.nextIntInRange(12, 20);
			particles.add(p);
			i++;
		}
	}

	/**
	 * Records the global tick time; update compares the elapsed time against dur to set finished.
	 */
	public final void start(int dur) {
		startTime = MainCanvas.lastTickTime;
		duration = dur;
	}

	/**
	 * Places the particle at a new random position and column (minY). It sets frameCount to the
	 * row for the type, so draw picks frame row*5 + column. Rows do not follow code order: for
	 * example, 1012 maps to row 3 and 1013 to row 2. It returns the same object it was given.
	 */
	private MovingSprite initParticle(MovingSprite p) {
		p.minY = MathUtil.nextInt(5);
		p.posX = MathUtil.nextSignedInt(15);
		p.posY = 10 - MathUtil.nextInt(40);
		if (type == 1010) {
			p.frameCount = 0;
		} else if (type == 1011) {
			p.frameCount = 1;
		} else if (type == 1012) {
			p.frameCount = 3;
		} else if (type == 1013) {
			p.frameCount = 2;
		} else if (type == 1014) {
			p.frameCount = 4;
		}
		return p;
	}

	/**
	 * Only types 2053, 1003 and 1002 respond. For example, an anchor of height 40 gives yOffset =
	 * -20 + 5 = -15.
	 */
	public final void layout(Character2 anchor) {
		switch (type) {
		case 2053:
			yOffset = -anchor.height / 2 + 5;
			break;
		case 1003:
			yOffset = -anchor.height / 2 + 5;
			break;
		case 1002:
			yOffset = 0;
			break;
		}
	}

	public final void draw(CanvasPainter g, int x, int y) {
		switch (type) {
		case 2053: {
			// Example: period 2 with six entries; tickCounter 7 gives 7/2 = 3, 3 % 6 = 3, so
			// sprites[3] is used. Frame 0 is drawn here and frame 1 in drawAlt.
			int fr = MainCanvas.tickCounter / period % frameOrder.length;
			this.sprites[frameOrder[fr]].drawFrame(0, x, y + yOffset, 0, 3, g);
		}
			break;
		case 2042: {
			int fr = MainCanvas.tickCounter / period % frameOrder.length;
			sprite.drawFrame(frameOrder[fr], x, y + yOffset, 0, 33, g);
		}
			break;
		case 1003:
			sprite.drawFrame(MainCanvas.tickCounter / period % sprite.frameCount, x, y + yOffset, 0, 3, g);
			break;
		case 1002:
		case 2008: {
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite part = (MovingSprite)particles.get(i);
				// Adding the per-particle start frame to its age keeps neighbouring particles on
				// different frames.
				sprite.drawFrame((part.minY + part.tickCount) % sprite.frameCount,
						x + part.posX, y + part.posY, 0, 3, g);
			}
		}
			break;
		case 2010: {
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite part = (MovingSprite)this.particles.get(i);
				if (part.frameCount == 0) {
					sprite.drawFrame((part.minY + part.tickCount) % sprite.frameCount,
							x + part.posX, y + part.posY, 0, 3, g);
				} else {
					altSprite.drawFrame((part.minY + part.tickCount) % altSprite.frameCount,
							x + part.posX, y + part.posY, 0, 3, g);
				}
			}
		}
			break;
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014: {
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				// Row times 5 plus column; for example, type 1012 with minY 2 draws frame 3*5 + 2
				// = 17.
				sprite.drawFrameIndex(p.minY + (p.frameCount * 5),
						x + p.posX, y + p.posY, 0, 3, g);
			}
		}
			break;
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023: {
			g.setColor(color);
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				g.fillRect(x + p.posX, y + p.posY, p.frameCount, p.frameCount);
			}
		}
			break;
		case 2017: {
			// one extra step per cycle in which nothing is drawn
			int fr = MainCanvas.tickCounter / period % (sprite.frameCount + 1);
			if (fr < sprite.frameCount) {
				sprite.drawFrame(fr, x, y + yOffset, 0, 33, g);
			}
		}
			break;
		case 2035:
		case 2067:
		case 2070:
			sprite.drawFrame(MainCanvas.tickCounter / period % sprite.frameCount, x, y + yOffset, 0, 3, g);
			break;
		case 2018: {
			// A 24-tick cycle is split into three thirds: 2018 shows in ticks 0–7 with frames 0–1,
			// 2020 in 8–15 with frames 2–3, and 2019 in 16–23 with frames 4–5.
			if ((MainCanvas.tickCounter % 24) < 8) {
				sprite.drawFrame(MainCanvas.tickCounter / period % 2, x, y + yOffset, 0, 3, g);
			}
		}
			break;
		case 2019: {
			if ((MainCanvas.tickCounter % 24) >= 16) {
				sprite.drawFrame(4 + MainCanvas.tickCounter / period % 2, x, y + yOffset, 0, 3, g);
			}
		}
			break;
		case 2020: {
			if ((MainCanvas.tickCounter % 24) >= 8 && (MainCanvas.tickCounter % 24) < 16) {
				sprite.drawFrame(2 + MainCanvas.tickCounter / period % 2, x, y + yOffset, 0, 3, g);
			}
		}
			break;
		case 2054: {
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite part = (MovingSprite)this.particles.get(i);
				if (part.frameCount == 1) {
					// Particles of type 2054 hold absolute screen positions, so x and y are not
					// added here.
					sprite.drawFrameIndex(part.tickCount / 2 % this.sprite.frameCount,
							part.posX, part.posY, 0, 33, g);
				} else if (part.frameCount == 0) {
					altSprite.drawFrameIndex((part.minY + (part.tickCount / 2)) % altSprite.frameCount,
							part.posX, part.posY, 0, 3, g);
				}
			}
			// remembered so update() can spawn new particles at the effect's position
			originY = y;
			originX = x;
		}
			break;
		case 2028:
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				if (sprite.getSprite() != null) {
					// Draws the top 10 pixel rows of tile row minY; drawAlt draws the 9 rows below
					// it in a separate pass.
					g.drawRegion(sprite.getSprite(), 0, p.minY * sprite.tileHeight,
							sprite.tileWidth, 10, 0, x + p.posX, (y + p.posY - 9) + 3, 33);
				}
			}
			break;
		case 2032:
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				if (sprite.getSprite() != null) {
					g.drawRegion(sprite.getSprite(), 0, p.minY * sprite.tileHeight,
							sprite.tileWidth, 8, 0, x + p.posX, (y + p.posY - 7) + 3, 33);
				}
			}
			break;
		case 2059:
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				if (sprite.getSprite() != null) {
					// Draws the top 10 rows of the tile here, and drawAlt draws the next 11 rows.
					g.drawRegion(sprite.getSprite(), 0, p.minY * sprite.tileHeight,
							sprite.tileWidth, 10, 0, x + p.posX, (y + p.posY) - 5, 33);
				}
			}
			break;
		}
	}

	// second drawing pass for effects that are drawn in two parts
	public final void drawAlt(CanvasPainter canvasPainter, int x, int y) {
		// The source offsets below start where draw's slice ended: 10 rows for 2028 and 2059, 8
		// rows for 2032.
		switch (type) {
			case 2028:
				int i = 0;
				while (i < particles.size()) {
					MovingSprite p = (MovingSprite)particles.get(i);
					if (sprite.getSprite() != null) {
						canvasPainter.drawRegion(sprite.getSprite(), 0, (p.minY * sprite.tileHeight) + 10, sprite.tileWidth, 9, 0, x + p.posX, (y + p.posY) + 3, 33);
					}
					i++;
				}
				return;
			case 2032:
				int i2 = 0;
				while (i2 < particles.size()) {
					MovingSprite p2 = (MovingSprite)particles.get(i2);
					if (sprite.getSprite() != null) {
						canvasPainter.drawRegion(sprite.getSprite(), 0, (p2.minY * sprite.tileHeight) + 8, sprite.tileWidth, 7, 0, x + p2.posX, (y + p2.posY) + 3, 33);
					}
					i2++;
				}
				return;
			case 2053: {
				int fr = MainCanvas.tickCounter / period % frameOrder.length;
				this.sprites[frameOrder[fr]].drawFrame(1, x, y + yOffset, 0, 3, canvasPainter);
				return;
			}
			case 2059:
				int i3 = 0;
				while (i3 < particles.size()) {
					MovingSprite p3 = (MovingSprite)particles.get(i3);
					if (sprite.getSprite() != null) {
						canvasPainter.drawRegion(sprite.getSprite(), 0, (p3.minY * sprite.tileHeight) + 10, sprite.tileWidth, 11, 0, x + p3.posX, (y + p3.posY) + 5, 33);
					}
					i3++;
				}
				return;
			default:
				return;
		}
	}

	public final void update() {
		switch (type) {
		case 1002:
		case 2008:
		case 2010: {
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite part = (MovingSprite)particles.get(i);
				part.advance();
				// minX acts as the lifetime: when it is reached, the particle returns to its
				// stored spawn point and its frame offset restarts at 0.
				if (part.tickCount >= part.minX) {
					part.tickCount = 0;
					part.posX = part.frameWidth;
					part.posY = part.frameHeight;
				}
			}
		}
			break;
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014: {
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				p.posX += p.velocityX;
				p.posY += p.velocityY;
				// Particles rise until y reaches -90 or above the anchor, then are removed or
				// reinitialised, as described for maxParticles.
				if (p.posY <= -90) {
					if (i >= maxParticles) {
						particles.removeAt(i);
						i--;
					} else {
						p = initParticle(p);
					}
				}
			}
		}
			break;
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023: {
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				p.posX += p.velocityX;
				p.posY += p.velocityY;
				// Same recycle rule with a lower ceiling of -70; size and position are
				// re-randomised.
				if (p.posY <= -70) {
					if (i >= maxParticles) {
						particles.removeAt(i);
						i--;
					} else {
						p.posX = MathUtil.nextSignedInt(15);
						p.posY = 10 - MathUtil.nextInt(40);
						p.frameCount = 1 + MathUtil.nextInt(3);
					}
				}
			}
		}
			break;
		case 2017: {
			// toggles the state at the end of each animation cycle
			int fr = MainCanvas.tickCounter / period % (sprite.frameCount + 1);
			// fr equals frameCount only during the blank step of the cycle that draw skips, and
			// state flips on each update in that step.
			if (fr == sprite.frameCount) {
				if (state != -1) {
					state = -1;
				} else {
					state = 0;
				}
			}
		}
			break;
		case 2018:
		case 2019:
		case 2020:
		case 2035:
		case 2067:
		case 2070:
			break;
		case 2054: {
			tick++;
			// Uses the global tick, so a new puff of ten appears on every fifth game tick,
			// whatever this effect's own age.
			if (MainCanvas.tickCounter % 5 == 0) {
				spawnParticles();
			}
			originX += driftX;
			// At its sixth update the effect adds one particle drawn from the main sprite at the
			// current origin.
			if (tick == 6) {
				MovingSprite effectParts = new MovingSprite(originX, originY);
				effectParts.velocityY = 0;
				effectParts.frameCount = 1;
				effectParts.minY = 0;
				effectParts.minX = 10;
				particles.add(effectParts);
			}
			if (tick == 8) {
				driftX = -25;
			}
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite part = (MovingSprite)particles.get(i);
				part.advance();
				if (part.frameCount == 1) {
					// Particles drawn from the main sprite get driftX as their vertical velocity,
					// so they stay still until tick 8 and then move at -25 per advance.
					part.velocityY = driftX;
				}
				if (part.tickCount >= part.minX) {
					// Removing shifts later entries down one place, so i is decremented to avoid
					// skipping the next particle.
					particles.remove(part);
					i--;
				}
			}
			// During ticks 2, 5 and 8, four extra smoke particles are added.
			if (tick < 10 && tick % 3 == 2) {
				int i = 0;
				while (i < 4) {
					MovingSprite p = new MovingSprite(originX + MathUtil.nextSignedInt(20), originY - MathUtil.nextInt(30) + 10);
					p.velocityY = -2 - MathUtil.nextInt(4);
					p.frameCount = 0;
					p.minY = MathUtil.nextInt(altSprite.frameCount);
					p.minX = MathUtil.nextIntInRange(12, 20);
					particles.add(p);
					i++;
				}
			}
		}
			break;
		case 2028:
		case 2032: {
			tick++;
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				// Only particles with frameCount 1 age here, and every particle this case adds has
				// frameCount 1.
				if (p.frameCount == 1) {
					p.tickCount++;
					if (p.tickCount >= p.minX) {
						particles.remove(p);
						i--;
					}
				}
			}
			// Even phases of a 12-tick cycle add one particle each: higher positions get higher
			// tile rows and shorter lives. For example, tick 14 is phase 2, giving y = -2 and a
			// life of 7 ticks.
			if (tick % 12 == 0) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 0;
				p.frameCount = 1;
				p.minX = 8;
				particles.add(p);
			} else if (tick % 12 == 2) {
				MovingSprite p = new MovingSprite();
				p.posY = -2;
				p.minY = 0;
				p.frameCount = 1;
				p.minX = 7;
				particles.add(p);
			} else if (tick % 12 == 4) {
				MovingSprite p = new MovingSprite();
				p.posY = -8;
				p.minY = 1;
				p.frameCount = 1;
				p.minX = 6;
				particles.add(p);
			} else if (tick % 12 == 6) {
				MovingSprite p = new MovingSprite();
				p.posY = -14;
				p.minY = 2;
				p.frameCount = 1;
				p.minX = 5;
				particles.add(p);
			} else if (tick % 12 == 8) {
				MovingSprite p = new MovingSprite();
				p.posY = -20;
				p.minY = 3;
				p.frameCount = 1;
				p.minX = 4;
				particles.add(p);
			} else if (tick % 12 == 10) {
				MovingSprite p = new MovingSprite();
				p.posY = -26;
				p.minY = 3;
				p.frameCount = 1;
				p.minX = 3;
				particles.add(p);
			}
		}
			break;
		case 2059: {
			tick++;
			for (int i = 0; i < particles.size(); i++) {
				MovingSprite p = (MovingSprite)particles.get(i);
				if (p.frameCount == 1) {
					p.tickCount++;
					if (p.tickCount >= p.minX) {
						particles.remove(p);
						i--;
					}
				}
			}
			// Same schedule as 2028 and 2032, except that every particle starts at y = 4.
			if (tick % 12 == 0) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 0;
				p.frameCount = 1;
				p.minX = 8;
				particles.add(p);
			} else if (tick % 12 == 2) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 0;
				p.frameCount = 1;
				p.minX = 7;
				particles.add(p);
			} else if (tick % 12 == 4) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 1;
				p.frameCount = 1;
				p.minX = 6;
				particles.add(p);
			} else if (tick % 12 == 6) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 2;
				p.frameCount = 1;
				p.minX = 5;
				particles.add(p);
			} else if (tick % 12 == 8) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 3;
				p.frameCount = 1;
				p.minX = 4;
				particles.add(p);
			} else if (tick % 12 == 10) {
				MovingSprite p = new MovingSprite();
				p.posY = 4;
				p.minY = 3;
				p.frameCount = 1;
				p.minX = 3;
				particles.add(p);
			}
		}
			break;
		}
		// Types without an update case, and those with an empty one, still reach this check, so
		// every effect ends once the elapsed time exceeds duration.
		if ((MainCanvas.lastTickTime - startTime) > duration) {
			finished = true;
		}
	}
}
