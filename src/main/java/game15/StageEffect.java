/*
 * Holds one visual effect whose sprites, particles and timing are all chosen by the numeric id
 * passed to the constructor. The constructor builds the sprites and the initial particle list, and
 * startTimer records when the effect began. layout can shift the vertical offset to fit a
 * character's body. Each tick, update moves, recycles or spawns particles and sets finished once
 * the timer has run out. draw renders the layer beneath and drawOverlay the layer above. For id
 * 2054, draw also records the screen position that update spawns new particles from, so draw must
 * run before those positions mean anything.
 */
package game15;

// Particle and sprite effects selected by an effect id.
public final class StageEffect {
	public short type;
	public short spacing;
	public byte visibleState;
	public int duration;
	private int yOffset;
	/**
	 * Fill colour for the 1019–1023 square particles, picked per id in the constructor.
	 */
	private int colour;
	/**
	 * Update counter that schedules spawns for ids 2028, 2032, 2054 and 2059; it is never reset.
	 */
	private int tick;
	/**
	 * Particles at an index below this are recycled when they pass the top limit, and any at a
	 * higher index are removed; it stays 0 for ids that don't set it.
	 */
	private int persistentCount = 0;
	private long startTime;
	/**
	 * Game frames per animation frame, so a value of 3 advances the tile every third frame.
	 */
	private byte frameDivisor = 1;
	private TileSprite sprite;
	private TileSprite secondSprite;
	/**
	 * Six single-column sheets used by id 2053, each drawn with tile 0 below and tile 1 above.
	 */
	private TileSprite[] sprites;
	public boolean finished = false;
	public boolean paused = false;
	public ObjectList extras = new ObjectList((byte) 0);
	private ObjectList particles = new ObjectList((byte) 0);
	public short anchorX;
	public short anchorY;
	public short anchorZ;
	/**
	 * Order of tiles or sheets to cycle through, indexed by frameCounter / frameDivisor modulo its
	 * length.
	 */
	private int[] frameSequence;
	/**
	 * Last draw position for id 2054, read by update when placing new particles; it is 0 until the
	 * first draw.
	 */
	private int originX;
	private int originY;
	/**
	 * Per-update horizontal shift of the 2054 origin, and the vertical speed given to its large
	 * particles; 0 until tick 8.
	 */
	private int driftX;
	
	// ===== Stage / wave presentation effects =====

	// Main constructor: choose the appropriate sprite/particle set for the given effect id.
	public StageEffect(short id) {
		type = id;
		visibleState = 0;
		// Default rate for every id that doesn't override it below, e.g. 1003 shows a new tile
		// every 6 frames.
		frameDivisor = 6;
		switch(type) {
		case 2008: {
			sprite = new TileSprite(105, 5, 5);
			int count = GameMain.isLowGraphic() ? 8 : 16;
			for(int n = 0; n < count; ++n) {
				MovingEntity effect = new MovingEntity();
				effect.ammo = MathUtil.nextBelow(4);
				// Columns step by 8: n=0 gives -16, n=1 and n=2 give -8, n=3 gives 0, and n=7
				// gives 16; particles 8–15 repeat the same columns.
				effect.posX = -16 + ((n % 8 + 1) / 2 << 3);
				effect.posY = 0;
				if(n % 2 == 1) {
					effect.posY = -50;
				}
				// The spawn point is kept in these fields so update can return the particle to it
				// at the end of each cycle.
				effect.frameCount = effect.posX;
				effect.animDelay = effect.posY;
				effect.velocityX = 0;
				if(n % 2 == 1) {
					// Odd particles start 50 above the even ones and move the opposite way, so
					// each pair closes the gap within the 20-step cycle.
					effect.velocityY = 3;
				} else {
					effect.velocityY = -3;
				}
				effect.colorIndex = 20;
				// The second half starts halfway through its cycle.
				if(n >= 8) {
					effect.posY = -25;
					// With a cycle of 20, the second half starts at step 10 and at posY -25,
					// midway between the two start heights.
					effect.stepCount = effect.colorIndex / 2;
				}
				particles.add(effect);
			}
			break;
		}
		case 1002: {
			sprite = new TileSprite(110, 5, 5);
			int count = GameMain.isLowGraphic() ? 6 : 12;
			for(int n = 0; n < count; ++n) {
				MovingEntity effect = new MovingEntity(MathUtil.randomNonZeroSigned(22), 8 - MathUtil.nextBelow(18));
				effect.ammo = MathUtil.nextBelow(sprite.frameCount);
				effect.frameCount = effect.posX;
				effect.animDelay = effect.posY;
				effect.velocityX = 0;
				effect.velocityY = -MathUtil.randomRange(2, 4);
				// Cycle length in steps; update sends the particle back to its saved spawn point
				// once stepCount reaches it.
				effect.colorIndex = MathUtil.randomRange(15, 20);
				particles.add(effect);
			}
			break;
		}
		case 2010: {
			sprite = new TileSprite(105, 5, 5);
			secondSprite = new TileSprite(110, 5, 5);
			int count = GameMain.isLowGraphic() ? 8 : 16;
			for(int n = 0; n < count; ++n) {
				MovingEntity effect = new MovingEntity();
				// Each odd/even pair shares a column: n=0 and 1 give -16, n=2 to 5 give -8, n=6
				// and 7 give 0, and n=14 and 15 give 16.
				effect.posX = -16 + ((n / 2 + 1) / 2 << 3);
				effect.posY = 0;
				if(n % 2 == 1) {
					// healthPoints here only selects the sprite that draw uses: 1 for
					// secondSprite, 0 for sprite.
					effect.healthPoints = 1;
					effect.posY = -50;
					effect.ammo = MathUtil.nextBelow(secondSprite.frameCount);
				} else {
					effect.healthPoints = 0;
					effect.ammo = MathUtil.nextBelow(sprite.frameCount);
				}
				effect.frameCount = effect.posX;
				effect.animDelay = effect.posY;
				effect.velocityX = 0;
				if(n % 2 == 1) {
					effect.velocityY = 5;
				} else {
					effect.velocityY = -5;
				}
				effect.colorIndex = 10;
				particles.add(effect);
			}
			break;
		}
		// Ids 2018, 2019 and 2020 share one sheet; draw shows each one only during its own third
		// of a 24-frame cycle.
		case 2018: {
			visibleState = -1;
			frameDivisor = 3;
			sprite = new TileSprite(203, 33, 24);
			break;
		}
		case 2019: {
			visibleState = -1;
			frameDivisor = 3;
			sprite = new TileSprite(203, 33, 24);
			break;
		}
		case 2020: {
			visibleState = -1;
			frameDivisor = 3;
			sprite = new TileSprite(203, 33, 24);
			break;
		}
		case 2035: {
			sprite = new TileSprite(308, 43, 30);
			frameDivisor = 2;
			visibleState = -1;
			break;
		}
		case 2067: {
			visibleState = -1;
			sprite = new TileSprite(425, 5);
			frameDivisor = 3;
			break;
		}
		case 2070: {
			visibleState = -1;
			sprite = new TileSprite(424, 3);
			frameDivisor = 3;
			break;
		}
		case 2059: {
			visibleState = -1;
			sprite = new TileSprite(401, 46, 21);
			break;
		}
		case 2028: {
			visibleState = -1;
			sprite = new TileSprite(249, 42, 19);
			break;
		}
		case 2032: {
			visibleState = -1;
			sprite = new TileSprite(248, 40, 15);
			break;
		}
		case 2042: {
			sprite = new TileSprite(250, 57, 57);
			frameDivisor = 4;
			// Plays tiles 0, 1, 2 and then back to 1, so the loop swings back and forth without
			// repeating the end frames.
			frameSequence = new int[]{ 0, 1, 2, 1 };
			yOffset = 10;
			break;
		}
		case 2053: {
			sprites = new TileSprite[]{ new TileSprite(360, 32, 40), new TileSprite(361, 32, 40), new TileSprite(362, 32, 40), new TileSprite(363, 32, 40), new TileSprite(364, 32, 40), new TileSprite(365, 32, 40) };
			frameDivisor = 2;
			visibleState = -1;
			frameSequence = new int[]{ 0, 1, 2, 3, 4, 5 };
			break;
		}
		case 2057: {
			break;
		}
		case 2017: {
			frameDivisor = 2;
			yOffset = 5;
			sprite = new TileSprite(180, 32, 63);
			break;
		}
		case 2054: {
			sprite = new TileSprite(ScaledImage.loadResource("/eff/n2.png"), 66, 15, 55);
			// secondSprite must be loaded before spawnParticles, which reads its frameCount.
			secondSprite = new TileSprite(ScaledImage.loadResource("/eff/n3.png"), 67, 3, 25);
			spawnParticles();
			break;
		}
		case 1003: {
			sprite = new TileSprite(90, 26, 19);
			break;
		}
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023: {
			if(type == 1019) {
				colour = -7886265;
			} else if(type == 1020) {
				colour = -4816733;
			} else if(type == 1021) {
				colour = -1992897;
			} else if(type == 1022) {
				colour = -9466447;
			} else if(type == 1023) {
				colour = -4970203;
			}
			int count = GameMain.isLowGraphic() ? 8 : 16;
			// Every initial particle has an index below this count, so all of them are recycled
			// rather than removed.
			persistentCount = count;
			for(int n = 0; n < count; ++n) {
				MovingEntity effect = new MovingEntity();
				effect.posX = MathUtil.randomNonZeroSigned(15);
				effect.posY = 10 - MathUtil.nextBelow(40);
				effect.healthPoints = 1 + MathUtil.nextBelow(3);
				effect.velocityY = -4;
				particles.add(effect);
			}
			break;
		}
		case 1012:
		case 1013:
		case 1014:
		case 1010:
		case 1011: {
			sprite = new TileSprite(176, 3, 25, 1);
			int count = GameMain.isLowGraphic() ? 8 : 16;
			persistentCount = count;
			for(int n = 0; n < count; ++n) {
				MovingEntity effect = new MovingEntity();
				// initParticle also sets healthPoints from the id, which selects the row of five
				// tiles that draw uses.
				initParticle(effect);
				effect.velocityY = -5;
				particles.add(effect);
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	// Spawn some particles that travel upward (used for special effect 2054).
	private void spawnParticles() {
		// Places 10 sparks around the current origin; healthPoints 0 marks them for secondSprite,
		// and colorIndex is the number of steps before update removes them.
		for(int i = 0; i < 10; ++i) {
			MovingEntity effect = new MovingEntity(originX + MathUtil.randomNonZeroSigned(20), originY - MathUtil.nextBelow(30) + 10);
			effect.velocityY = -2 - MathUtil.nextBelow(4);
			effect.healthPoints = 0;
			effect.ammo = MathUtil.nextBelow(secondSprite.frameCount);
			effect.colorIndex = MathUtil.randomRange(12, 20);
			particles.add(effect);
		}
		
	}

	
	/**
	 * update compares elapsed milliseconds against duration; without this call both stay 0, so
	 * finished is set on the first update once lastTickMillis is positive.
	 */
	public final void startTimer(int duration) {
		startTime = GameMain.lastTickMillis;
		this.duration = duration;
	}
	
	public final void layout(Character2 character) {
		switch(type) {
		case 2053:
		case 1003: {
			// Raises the sprite to about mid-body, e.g. a bodyHeight of 40 gives -20 + 5 = -15.
			yOffset = -character.bodyHeight / 2 + 5;
			break;
		}
		case 1002: {
			yOffset = 0;
			break;
		}
		}
	}
	
	// Render helper for this data type.
	public final void draw(Painter painter, int x, int y) {
		switch(type) {
		case 2008:
		case 1002: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity)particles.get(i);
				// Adding the particle's random start frame to its step count gives each particle
				// its own animation phase.
				sprite.drawTile((effect.ammo + effect.stepCount) % sprite.frameCount, x + effect.posX, y + effect.posY, 0, 3, painter);
			}
			break;
		}
		case 2010: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
					if(effect.healthPoints == 0) {
						sprite.drawTile((effect.ammo + effect.stepCount) % sprite.frameCount, x + effect.posX, y + effect.posY, 0, 3, painter);
					} else {
						secondSprite.drawTile((effect.ammo + effect.stepCount) % secondSprite.frameCount, x + effect.posX, y + effect.posY, 0, 3, painter);
					}
				
			}
			break;
		}
		case 1003: {
			sprite.drawTile(GameMain.frameCounter / frameDivisor % sprite.frameCount, x, y + yOffset, 0, 3, painter);
			break;
		}
		case 2059: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					// Draws the first 10 rows of the band that starts at ammo * sprite.height;
					// drawOverlay draws the rest of that band above other layers.
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height, sprite.width, 10, 0, x + effect.posX, y + effect.posY - 5, 33);
				}
			}
			break;
		}
		case 2042:
		case 2054:
		case 2067:
		case 2070:
		case 2035:
		case 2017: {
			if(type == 2042) {
				int idx = (int)(GameMain.frameCounter / frameDivisor % frameSequence.length);
				sprite.drawTile(frameSequence[idx], x, y + yOffset, 0, 33, painter);
			} else if(type == 2017) {
				// The cycle has one more slot than the sheet has tiles, and nothing is drawn in
				// that extra slot, so the animation blinks off once per loop.
				int f = (int)(GameMain.frameCounter / frameDivisor % (sprite.frameCount + 1));
				if(f < sprite.frameCount) {
					sprite.drawTile(f, x, y + yOffset, 0, 33, painter);
				}
			} else if(type == 2054) {
				for(int i = 0; i < particles.size(); ++i) {
					MovingEntity effect = (MovingEntity) particles.get(i);
					if(effect.healthPoints == 1) {
						// Large particles animate at half the step rate and are drawn at their own
						// absolute position, with no x or y offset added.
						int f = (int)(effect.stepCount / 2 % sprite.frameCount);
						sprite.drawIndex(f, effect.posX, effect.posY, 0, 33, painter);
					} else if(effect.healthPoints == 0) {
						int f = (int)((effect.ammo + effect.stepCount / 2) % secondSprite.frameCount);
						secondSprite.drawIndex(f, effect.posX, effect.posY, 0, 3, painter);
					}
				}
				// Remembered so the next update spawns particles at the position where the effect
				// was last drawn.
				originX = x;
				originY = y;
			} else {
				sprite.drawTile(GameMain.frameCounter / frameDivisor % sprite.frameCount, x, y + yOffset, 0, 3, painter);
			}
			break;
		}
		case 2018: {
			// At frameCounter 30, 30 % 24 = 6 falls in the 0–7 window, so 2018 draws tile 0 or 1
			// while 2019 and 2020 draw nothing.
			if(GameMain.frameCounter % 24 < 8) {
				sprite.drawTile(GameMain.frameCounter / frameDivisor % 2, x, y + yOffset, 0, 3, painter);
			}
			break;
		}
		case 2019: {
			if(GameMain.frameCounter % 24 >= 16) {
				sprite.drawTile(4 + GameMain.frameCounter / frameDivisor % 2, x, y + yOffset, 0, 3, painter);
			}
			break;
		}
		case 2020: {
			if(GameMain.frameCounter % 24 >= 8 && GameMain.frameCounter % 24 < 16) {
				sprite.drawTile(2 + GameMain.frameCounter / frameDivisor % 2, x, y + yOffset, 0, 3, painter);
			}
			break;
		}
		case 2053: {
			int idx = (int)(GameMain.frameCounter / frameDivisor % frameSequence.length);
			// The sequence chooses which of the six sheets to use, and tile 0 is the lower layer
			// of that sheet.
			sprites[frameSequence[idx]].drawTile(0, x, y + yOffset, 0, 3, painter);
			break;
		}
		case 2028: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height, sprite.width, 10, 0, x + effect.posX, y + effect.posY - 9 + 3, 33);
				}
			}
			break;
		}
		case 2032: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height, sprite.width, 8, 0, x + effect.posX, y + effect.posY - 7 + 3, 33);
				}
			}
			break;
		}
		case 1012:
		case 1013:
		case 1014:
		case 1010:
		case 1011: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				// Each id owns a row of five tiles: for 1012, healthPoints 3 and ammo 4 give index
				// 4 + 15 = 19.
				sprite.drawIndex(effect.ammo + effect.healthPoints * 5, x + effect.posX, y + effect.posY, 0, 3, painter);
			}
			break;
		}
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023: {
			painter.setColor(colour);
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				// healthPoints is used as the side length of the square, from 1 to 3 pixels.
				painter.fillRect(x + effect.posX, y + effect.posY, effect.healthPoints, effect.healthPoints);
			}
			break;
		}
		}
	}
	
	// Draw overlay sprites/UI that should appear above the effect.
	public final void drawOverlay(Painter painter, int x, int y) {
		switch(type) {
		case 2059: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					// Starts 10 rows into the band, where draw stopped, and is placed 5 lower so
					// the two pieces line up.
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height + 10, sprite.width, 11, 0, x + effect.posX, y + effect.posY + 5, 33);
				}
			}
			break;
		}
		case 2053: {
			int idx = (int)(GameMain.frameCounter / frameDivisor % frameSequence.length);
			sprites[frameSequence[idx]].drawTile(1, x, y + yOffset, 0, 3, painter);
			break;
		}
		case 2028: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height + 10, sprite.width, 10 - 1, 0, x + effect.posX, y + effect.posY + 3, 33);
				}
			}
			break;
		}
		case 2032: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				if(sprite.getSprite() != null) {
					painter.drawRegion(sprite.getSprite(), 0, effect.ammo * sprite.height + 8, sprite.width, 8 - 1, 0, x + effect.posX, y + effect.posY + 3, 33);
				}
			}
			break;
		}
		}
	}
	
	// Advances animation/state forward by one tick.
	public final void update() {
		switch(type) {
		case 2008:
		case 1002:
		case 2010: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity)particles.get(i);
				effect.advance();
				// Relies on advance() to move the particle and count steps; at the end of the
				// cycle the particle jumps back to the spawn point saved in the constructor.
				if(effect.stepCount >= effect.colorIndex) {
					effect.stepCount = 0;
					effect.posX = effect.frameCount;
					effect.posY = effect.animDelay;
				}
			}
			break;
		}
		case 2017: {
			// This toggles visibleState when the animation reaches the blank slot that draw skips.
			int f = (int)(GameMain.frameCounter / frameDivisor % (sprite.frameCount + 1));
			if(f == sprite.frameCount) {
				if(visibleState != -1) {
					visibleState = -1;
				} else {
					visibleState = 0;
				}
			}
			break;
		}
		case 2067:
		case 2070: {
			break;
		}
		case 2020: {
			break;
		}
		case 2019: {
			break;
		}
		case 2018: {
			break;
		}
		case 2059: {
			++tick;
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity)particles.get(i);
				if(effect.healthPoints == 1) {
					++effect.stepCount;
					if(effect.stepCount >= effect.colorIndex) {
						// Removing shifts later items down, so i is stepped back to avoid skipping
						// the next particle.
						particles.remove(effect);
						--i;
					}
				}
			}
			// Spawns on even ticks of a 12-tick cycle, with each new band shorter-lived (8 down to
			// 3 steps) and using a higher band via ammo.
			if(tick % 12 == 0) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 0;
				effect.healthPoints = 1;
				effect.colorIndex = 8;
				particles.add(effect);
			} else if(tick % 12 == 2) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 0;
				effect.healthPoints = 1;
				effect.colorIndex = 7;
				particles.add(effect);
			} else if(tick % 12 == 4) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 1;
				effect.healthPoints = 1;
				effect.colorIndex = 6;
				particles.add(effect);
			} else if(tick % 12 == 6) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 2;
				effect.healthPoints = 1;
				effect.colorIndex = 5;
				particles.add(effect);
			} else if(tick % 12 == 8) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 3;
				effect.healthPoints = 1;
				effect.colorIndex = 4;
				particles.add(effect);
			} else if(tick % 12 == 10) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 3;
				effect.healthPoints = 1;
				effect.colorIndex = 3;
				particles.add(effect);
			}
			break;
		}
		case 2028:
		case 2032: {
			++tick;
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity)particles.get(i);
				if(effect.healthPoints == 1) {
					++effect.stepCount;
					if(effect.stepCount >= effect.colorIndex) {
						particles.remove(effect);
						--i;
					}
				}
			}
			if(tick % 12 == 0) {
				MovingEntity effect = new MovingEntity();
				effect.posY = 4;
				effect.ammo = 0;
				effect.healthPoints = 1;
				effect.colorIndex = 8;
				particles.add(effect);
			} else if(tick % 12 == 2) {
				MovingEntity effect = new MovingEntity();
				// Unlike 2059, each spawn here starts 6 higher than the previous one: 4, -2, -8,
				// -14, -20, -26.
				effect.posY = -2;
				effect.ammo = 0;
				effect.healthPoints = 1;
				effect.colorIndex = 7;
				particles.add(effect);
			} else if(tick % 12 == 4) {
				MovingEntity effect = new MovingEntity();
				effect.posY = -8;
				effect.ammo = 1;
				effect.healthPoints = 1;
				effect.colorIndex = 6;
				particles.add(effect);
			} else if(tick % 12 == 6) {
				MovingEntity effect = new MovingEntity();
				effect.posY = -14;
				effect.ammo = 2;
				effect.healthPoints = 1;
				effect.colorIndex = 5;
				particles.add(effect);
			} else if(tick % 12 == 8) {
				MovingEntity effect = new MovingEntity();
				effect.posY = -20;
				effect.ammo = 3;
				effect.healthPoints = 1;
				effect.colorIndex = 4;
				particles.add(effect);
			} else if(tick % 12 == 10) {
				MovingEntity effect = new MovingEntity();
				effect.posY = -26;
				effect.ammo = 3;
				effect.healthPoints = 1;
				effect.colorIndex = 3;
				particles.add(effect);
			}
			break;
		}
		case 1012:
		case 1013:
		case 1014:
		case 1010:
		case 1011: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				effect.posX += effect.velocityX;
				effect.posY += effect.velocityY;
				// A particle starting at posY 10 moving -5 per tick reaches -90 after 20 ticks and
				// then respawns with fresh random values.
				if(effect.posY <= -90) {
					if(i >= persistentCount) {
						particles.removeAt(i);
						--i;
					} else {
						initParticle(effect);
					}
				}
			}
			break;
		}
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023: {
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity) particles.get(i);
				effect.posX += effect.velocityX;
				effect.posY += effect.velocityY;
				// At -4 per tick, a square starting at posY 10 reaches -70 after 20 ticks.
				if(effect.posY <= -70) {
					if(i >= persistentCount) {
						particles.removeAt(i);
						--i;
					} else {
						effect.posX = MathUtil.randomNonZeroSigned(15);
						effect.posY = 10 - MathUtil.nextBelow(40);
						effect.healthPoints = 1 + MathUtil.nextBelow(3);
					}
				}
			}
			break;
		}
		case 2054: {
			++tick;
			// This uses the global frame counter, not tick, so spark waves keep coming every 5
			// game frames throughout the effect.
			if(GameMain.frameCounter % 5 == 0) {
				spawnParticles();
			}
			// driftX is 0 until tick 8, so the origin holds still before then and then shifts 25
			// to the left on each update.
			originX += driftX;
			// The single large particle appears once, at tick 6, at the current origin.
			if(tick == 6) {
				MovingEntity effect = new MovingEntity(originX, originY);
				effect.velocityY = 0;
				effect.healthPoints = 1;
				effect.ammo = 0;
				effect.colorIndex = 10;
				particles.add(effect);
			}
			if(tick == 8) {
				driftX = -25;
			}
			for(int i = 0; i < particles.size(); ++i) {
				MovingEntity effect = (MovingEntity)particles.get(i);
				effect.advance();
				if(effect.healthPoints == 1) {
					// After tick 8, each large particle moves vertically by driftX per step.
					effect.velocityY = driftX;
				}
				if(effect.stepCount >= effect.colorIndex) {
					particles.remove(effect);
					--i;
				}
			}
			// Extra bursts of four sparks at ticks 2, 5 and 8, in addition to the periodic waves.
			if(tick < 10 && tick % 3 == 2) {
				for(int i = 0; i < 4; ++i) {
					MovingEntity effect = new MovingEntity(originX + MathUtil.randomNonZeroSigned(20), originY - MathUtil.nextBelow(30) + 10);
					effect.velocityY = -2 - MathUtil.nextBelow(4);
					effect.healthPoints = 0;
					effect.ammo = MathUtil.nextBelow(secondSprite.frameCount);
					effect.colorIndex = MathUtil.randomRange(12, 20);
					particles.add(effect);
				}
			}
			break;
		}
		case 2042:
		case 2053:
		case 2057: {
			break;
		}
		default: {
			break;
		}
		}
		// Uses a strict comparison, so an effect with duration 500 finishes on the first update
		// after more than 500 ms have passed.
		if(GameMain.lastTickMillis - startTime > duration) {
			finished = true;
		}
	}
	
	// Reset a particle to a fresh random spawn state.
	private MovingEntity initParticle(MovingEntity effect) {
		effect.ammo = MathUtil.nextBelow(5);
		effect.posX = MathUtil.randomNonZeroSigned(15);
		effect.posY = 10 - MathUtil.nextBelow(40);
		if(type == 1010) {
			effect.healthPoints = 0;
		} else if(type == 1011) {
			effect.healthPoints = 1;
		} else if(type == 1012) {
			effect.healthPoints = 3;
		} else if(type == 1013) {
			effect.healthPoints = 2;
		} else if(type == 1014) {
			effect.healthPoints = 4;
		}
		return effect;
	}
}
