/*
 * Builds and animates one timed visual effect selected by a numeric type code. The constructor
 * picks sprites, a frame period and an initial particle list for that code. update() is called
 * once per tick to move, recycle, spawn or remove particles, and draw()/drawSecondary() render
 * them relative to a caller-supplied point. start() records the clock and duration, and update()
 * sets finished once that much time has passed, so start() should be called before the first
 * update(). Particles are Mover2 objects whose fields are reused per type as frame offsets,
 * lifetimes, home positions and sprite selectors.
 */
package game13;

public final class Effect {
	public short type;
	public short variant;
	/**
	 * 0 by default and -1 for several sprite-based types; only type 2017 changes it later,
	 * flipping it between -1 and 0 in update().
	 */
	public byte state;
	/**
	 * Lifetime measured in the same units as GameScreen3.lastClockMillis, counted from the value
	 * captured by start().
	 */
	public int duration;
	/**
	 * Vertical shift added when a whole sprite is drawn; it is set in the constructor or by
	 * setOffset().
	 */
	private int yOffset;
	private int color;
	/**
	 * Tick counter incremented by update() for types 2028, 2032, 2054 and 2059, where it drives
	 * the spawn schedule.
	 */
	private int frameCount;
	/**
	 * Particle cap for types 1010-1014 and 1019-1023; when a particle at an index at or above this
	 * cap leaves the top, it is removed instead of recycled.
	 */
	private int maxParticles = 0;
	private long startTime;
	/**
	 * Number of GameScreen3.frameCounter ticks per animation frame; the constructor raises it to 6
	 * before any type-specific override.
	 */
	private byte period = 1;
	private Sprite sprite;
	private Sprite secondSprite;
	private Sprite[] sprites;
	public boolean finished = false;
	public boolean paused = false;
	public ObjectList pending = new ObjectList((byte) 0);
	private ObjectList particles = new ObjectList((byte) 0);
	public short anchorX;
	public short anchorY;
	public short anchorZ;
	/**
	 * Maps an animation step to a sprite frame for 2042 ({0,1,2,1}, a ping-pong) or to an index
	 * into sprites for 2053.
	 */
	private int[] frameSequence;
	/**
	 * Last anchor seen by draw() for type 2054, whose particles are stored in absolute
	 * coordinates.
	 */
	private int currentX;
	private int currentY;
	/**
	 * Horizontal drift of the 2054 anchor per tick: 0 until frameCount reaches 8, then -25.
	 */
	private int velocityX;

	/**
	 * Fills in the fields for the given code. Particle counts are halved when
	 * GameScreen3.isLowGraphics() is true, and codes without a case keep null sprites.
	 */
	public Effect(short effectType) {
		type = effectType;
		state = 0;
		period = 6;
		int count = 12;
		int i;
		switch (type) {
			case 1002:
				sprite = new Sprite(110, 5, 5);
				if (GameScreen3.isLowGraphics()) {
					count = 6;
				}
				for (i = 0; i < count; ++i) {
					Mover2 particle;
					// originY is a random starting frame so that particles do not animate in step,
					// and originX is the lifetime in steps before the particle restarts.
					particle = new Mover2(MathUtil.randomNonZero(22), 8 - MathUtil.randomBelow(18));
					particle.originY = MathUtil.randomBelow(sprite.frameCount);
					// speedX/speedY hold the spawn position, not a velocity; update() snaps the
					// particle back there when steps reaches originX.
					particle.speedX = particle.x;
					particle.speedY = particle.y;
					particle.dx = 0;
					particle.dy = -MathUtil.randomRange(2, 4);
					particle.originX = MathUtil.randomRange(15, 20);
					particles.add(particle);
				}
				break;
			case 1003:
				sprite = new Sprite(90, 26, 19);
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				sprite = new Sprite(176, 3, 25, 1);
				// i is reused here as the particle count: 16, or 8 on low graphics.
				i = 16;
				if (GameScreen3.isLowGraphics()) {
					i = 8;
				}
				maxParticles = i;
				for (int j = 0; j < i; ++j) {
					Mover2 particle = new Mover2();
					initParticle(particle);
					// Particles rise 5 units per tick and are recycled by update() once y reaches
					// -90.
					particle.dy = -5;
					particles.add(particle);
				}
				break;
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023:
				// Each of the five codes gets its own fill colour for the square particles drawn
				// in draw().
				if (effectType == 1019) {
					color = -7886265;
				} else if (effectType == 1020) {
					color = -4816733;
				} else if (effectType == 1021) {
					color = -1992897;
				} else if (effectType == 1022) {
					color = -9466447;
				} else if (effectType == 1023) {
					color = -4970203;
				}
				i = 16;
				if (GameScreen3.isLowGraphics()) {
					i = 8;
				}
				maxParticles = i;
				for (int j = 0; j < i; ++j) {
					Mover2 particle;
					(particle = new Mover2()).x = MathUtil.randomNonZero(15);
					particle.y = 10 - MathUtil.randomBelow(40);
					// width is the side length of the filled square, between 1 and 3.
					particle.width = 1 + MathUtil.randomBelow(3);
					particle.dy = -4;
					particles.add(particle);
				}
				break;
			case 2008:
				sprite = new Sprite(105, 5, 5);
				i = 16;
				if (GameScreen3.isLowGraphics()) {
					i = 8;
				}
				for (int j = 0; j < i; ++j) {
					Mover2 particle = new Mover2();
					int slot = j;
					particle.originY = MathUtil.randomBelow(4);
					// slot % 8 gives 0..7; adding 1 and halving gives 0,1,1,2,2,3,3,4; shifting
					// left by 3 multiplies by 8, so x runs -16,-8,-8,0,0,8,8,16.
					particle.x = -16 + ((slot % 8 + 1) / 2 << 3);
					particle.y = 0;
					// Odd slots start at y -50 and move down (dy 3), while even slots start at 0
					// and move up (dy -3).
					if (slot % 2 == 1) {
						particle.y = -50;
					}
					particle.speedX = particle.x;
					particle.speedY = particle.y;
					particle.dx = 0;
					if (slot % 2 == 1) {
						particle.dy = 3;
					} else {
						particle.dy = -3;
					}
					particle.originX = 20;
					// The second eight start at y -25 with half their 20-step life already used,
					// which staggers them against the first eight. speedY was captured earlier, so
					// after the first reset they return to 0 or -50.
					if (j >= 8) {
						particle.y = -25;
						particle.steps = particle.originX / 2;
					}
					particles.add(particle);
				}
				break;
			case 2010:
				sprite = new Sprite(105, 5, 5);
				secondSprite = new Sprite(110, 5, 5);
				i = 16;
				if (GameScreen3.isLowGraphics()) {
					i = 8;
				}
				for (int j = 0; j < i; ++j) {
					Mover2 particle = new Mover2();
					int slot = j;
					// slot/2, then +1, then /2 gives 0,0,1,1,1,1,2,2,2,2,3,3,3,3,4,4 for slots
					// 0..15, so x is -16,-16,-8,-8,-8,-8,0,... up to 16.
					particle.x = -16 + ((slot / 2 + 1) / 2 << 3);
					particle.y = 0;
					// width works as a flag: odd slots (1) are drawn with secondSprite and fall
					// from -50; even slots (0) use sprite and rise from 0.
					if (slot % 2 == 1) {
						particle.width = 1;
						particle.y = -50;
						particle.originY = MathUtil.randomBelow(secondSprite.frameCount);
					} else {
						particle.width = 0;
						particle.originY = MathUtil.randomBelow(sprite.frameCount);
					}
					particle.speedX = particle.x;
					particle.speedY = particle.y;
					particle.dx = 0;
					if (slot % 2 == 1) {
						particle.dy = 5;
					} else {
						particle.dy = -5;
					}
					particle.originX = 10;
					particles.add(particle);
				}
				break;
			case 2017:
				period = 2;
				yOffset = 5;
				sprite = new Sprite(180, 32, 63);
				break;
			case 2018:
			case 2019:
			case 2020:
				// The three codes share one sprite; draw() shows a different pair of frames for
				// each code during its own third of a 24-tick cycle.
				state = -1;
				period = 3;
				sprite = new Sprite(203, 33, 24);
				break;
			case 2028:
				sprite = new Sprite(249, 42, 19);
				state = -1;
				break;
			case 2032:
				sprite = new Sprite(248, 40, 15);
				state = -1;
				break;
			case 2035:
				sprite = new Sprite(308, 43, 30);
				period = 2;
				state = -1;
				break;
			case 2042:
				sprite = new Sprite(250, 57, 57);
				period = 4;
				{
					int[] frames = new int[4];
					frames[1] = 1;
					frames[2] = 2;
					frames[3] = 1;
					frameSequence = frames;
				}
				yOffset = 10;
				break;
			case 2053:
				sprites = new Sprite[]{new Sprite(360, 32, 40), new Sprite(361, 32, 40), new Sprite(362, 32, 40), new Sprite(363, 32, 40), new Sprite(364, 32, 40), new Sprite(365, 32, 40)};
				period = 2;
				state = -1;
				{
					int[] frames = new int[6];
					frames[1] = 1;
					frames[2] = 2;
					frames[3] = 3;
					frames[4] = 4;
					frames[5] = 5;
					frameSequence = frames;
				}
				break;
			case 2054:
				sprite = new Sprite(SizedImage.loadScaled("/eff/n2.png"), 66, 15, 55);
				secondSprite = new Sprite(SizedImage.loadScaled("/eff/n3.png"), 67, 3, 25);
				// Seeds the first burst of ten small particles; update() adds later bursts.
				spawnParticles();
				break;
			case 2057:
				break;
			case 2059:
				sprite = new Sprite(401, 46, 21);
				state = -1;
				break;
			case 2067:
				sprite = new Sprite(425, 5);
				period = 3;
				state = -1;
				break;
			case 2070:
				sprite = new Sprite(424, 3);
				period = 3;
				state = -1;
		}

	}

	/**
	 * Adds ten secondSprite particles (width 0) at random offsets around currentX/currentY. Each
	 * rises with a negative dy, starts on a random frame and gets a random lifetime in originX,
	 * after which update() removes it.
	 */
	private void spawnParticles() {
		for (int i = 0; i < 10; ++i) {
			Mover2 particle;
			(particle = new Mover2(currentX + MathUtil.randomNonZero(20), currentY - MathUtil.randomBelow(30) + 10)).dy = -2 - MathUtil.randomBelow(4);
			particle.width = 0;
			particle.originY = MathUtil.randomBelow(secondSprite.frameCount);
			particle.originX = MathUtil.randomRange(12, 20);
			particles.add(particle);
		}

	}

	/**
	 * Must be called for the finished check in update() to measure from the right moment.
	 */
	public final void start(int duration) {
		startTime = GameScreen3.lastClockMillis;
		this.duration = duration;
	}

	/**
	 * For 1003 and 2053 the effect is raised by half the actor's nameHeight and then lowered by 5.
	 * For example, nameHeight 40 gives a yOffset of -15. Type 1002 resets the offset to 0, and
	 * other types are left unchanged.
	 */
	public final void setOffset(Actor3 actor) {
		switch (type) {
			case 1002:
				yOffset = 0;
				break;
			case 1003:
				yOffset = -actor.nameHeight / 2 + 5;
				break;
			case 2053:
				yOffset = -actor.nameHeight / 2 + 5;
		}

	}

	/**
	 * x and y are the anchor. Particle offsets are added to it for every particle type except
	 * 2054, which uses absolute positions.
	 */
	public final void draw(GfxContext gfx, int x, int y) {
		switch (type) {
			case 1002:
			case 2008:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					// (originY + steps) % frameCount lets each particle begin on its own frame and
					// step through the animation as it ages.
					sprite.draw((particle.originY + particle.steps) % sprite.frameCount, x + particle.x, y + particle.y, 0, 3, gfx);
				}
				break;
			case 1003:
				// With period 6 the frame advances once every 6 frameCounter ticks and wraps at
				// frameCount.
				sprite.draw(GameScreen3.frameCounter / period % sprite.frameCount, x, y + yOffset, 0, 3, gfx);
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					// width selects a block of 5 frames and originY a frame inside it, fixed for
					// the particle's whole climb. For example, width 3 with originY 2 draws frame
					// 17.
					sprite.drawFlipped(particle.originY + particle.width * 5, x + particle.x, y + particle.y, 0, 3, gfx);
				}
				break;
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023:
				gfx.setColor(color);
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					gfx.fillRect(x + particle.x, y + particle.y, particle.width, particle.width);
				}
				break;
			case 2010:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle;
					if ((particle = (Mover2) particles.get(i)).width == 0) {
						sprite.draw((particle.originY + particle.steps) % sprite.frameCount, x + particle.x, y + particle.y, 0, 3, gfx);
					} else {
						secondSprite.draw((particle.originY + particle.steps) % secondSprite.frameCount, x + particle.x, y + particle.y, 0, 3, gfx);
					}
				}
				break;
			case 2017:
				int frame;
				// The modulus frameCount + 1 adds one blank step after the last frame. With 4
				// frames and period 2, ticks 8-9 draw nothing, and update() uses that same step to
				// toggle state.
				if ((frame = GameScreen3.frameCounter / period % (sprite.frameCount + 1)) < sprite.frameCount) {
					sprite.draw(frame, x, y + yOffset, 0, 33, gfx);
				}
				break;
			case 2018:
				// 2018 shows frames 0-1 during ticks 0-7 of each 24-tick cycle, 2020 frames 2-3
				// during 8-15, and 2019 frames 4-5 during 16-23, alternating every period ticks.
				if (GameScreen3.frameCounter % 24 < 8) {
					sprite.draw(GameScreen3.frameCounter / period % 2, x, y + yOffset, 0, 3, gfx);
				}
				break;
			case 2019:
				if (GameScreen3.frameCounter % 24 >= 16) {
					sprite.draw(4 + GameScreen3.frameCounter / period % 2, x, y + yOffset, 0, 3, gfx);
				}
				break;
			case 2020:
				if (GameScreen3.frameCounter % 24 >= 8 && GameScreen3.frameCounter % 24 < 16) {
					sprite.draw(2 + GameScreen3.frameCounter / period % 2, x, y + yOffset, 0, 3, gfx);
				}
				break;
			case 2028:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						// Only the top 10 rows of frame row originY are drawn here;
						// drawSecondary() draws the remaining 9, which together make up the
						// 19-pixel frame height (8+7 for 2032, 10+11 for 2059).
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight, sprite.frameWidth, 10, 0, x + particle.x, y + particle.y - 9 + 3, 33);
					}
				}
				break;
			case 2032:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight, sprite.frameWidth, 8, 0, x + particle.x, y + particle.y - 7 + 3, 33);
					}
				}
				break;
			case 2035:
			case 2067:
			case 2070:
				sprite.draw(GameScreen3.frameCounter / period % sprite.frameCount, x, y + yOffset, 0, 3, gfx);
				break;
			case 2042:
				// With period 4 the sequence index changes every 4 ticks, showing frames 0,1,2,1
				// in a loop.
				frame = GameScreen3.frameCounter / period % frameSequence.length;
				sprite.draw(frameSequence[frame], x, y + yOffset, 0, 33, gfx);
				break;
			case 2053:
				frame = GameScreen3.frameCounter / period % frameSequence.length;
				// frameSequence chooses which of the six sprites to use; this pass draws frame 0
				// of it, and drawSecondary() draws frame 1.
				sprites[frameSequence[frame]].draw(0, x, y + yOffset, 0, 3, gfx);
				break;
			case 2054:
				// particles here hold absolute positions; the anchor is remembered for update()
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle;
					if ((particle = (Mover2) particles.get(i)).width == 1) {
						// The single width-1 particle animates at half speed (steps/2); width-0
						// particles use secondSprite, offset by their own random start frame.
						sprite.drawFlipped(particle.steps / 2 % sprite.frameCount, particle.x, particle.y, 0, 33, gfx);
					} else if (particle.width == 0) {
						secondSprite.drawFlipped((particle.originY + particle.steps / 2) % secondSprite.frameCount, particle.x, particle.y, 0, 3, gfx);
					}
				}
				currentX = x;
				currentY = y;
				break;
			case 2059:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight, sprite.frameWidth, 10, 0, x + particle.x, y + particle.y - 5, 33);
					}
				}
		}

	}

	/**
	 * Second rendering pass: it draws the lower slices of the 2028/2032/2059 frames and frame 1 of
	 * the current 2053 sprite; other types draw nothing here.
	 */
	public final void drawSecondary(GfxContext gfx, int x, int y) {
		int frame;
		switch (type) {
			case 2028:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight + 10, sprite.frameWidth, 9, 0, x + particle.x, y + particle.y + 3, 33);
					}
				}
				break;
			case 2032:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight + 8, sprite.frameWidth, 7, 0, x + particle.x, y + particle.y + 3, 33);
					}
				}
				break;
			case 2053:
				frame = GameScreen3.frameCounter / period % frameSequence.length;
				sprites[frameSequence[frame]].draw(1, x, y + yOffset, 0, 3, gfx);
				break;
			case 2059:
				for (int i = 0; i < particles.size(); ++i) {
					Mover2 particle = (Mover2) particles.get(i);
					if (sprite.getSprite() != null) {
						gfx.drawRegion(sprite.getSprite(), 0, particle.originY * sprite.frameHeight + 10, sprite.frameWidth, 11, 0, x + particle.x, y + particle.y + 5, 33);
					}
				}
		}

	}

	/**
	 * Advances one tick for the effect's type and then checks whether the duration set by start()
	 * has elapsed.
	 */
	public final void update() {
		int i;
		Mover2 particle;
		switch (type) {
			case 1002:
			case 2008:
			case 2010:
				for (i = 0; i < particles.size(); ++i) {
					(particle = (Mover2) particles.get(i)).advance();
					// When steps reaches the lifetime in originX, the particle restarts from the
					// spawn position saved in speedX/speedY.
					if (particle.steps >= particle.originX) {
						particle.steps = 0;
						particle.x = particle.speedX;
						particle.y = particle.speedY;
					}
				}
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				for (i = 0; i < particles.size(); ++i) {
					particle = (Mover2) particles.get(i);
					{
						Mover2 moved = particle;
						particle.x += moved.dx;
						moved.y += moved.dy;
						// Particles at or above -90 are recycled through initParticle(); those at
						// an index at or above maxParticles are removed, and --i makes the loop
						// revisit the slot that now holds the next particle.
						if (moved.y <= -90) {
							if (i >= maxParticles) {
								particles.removeAt(i);
								--i;
							} else {
								initParticle(moved);
							}
						}
					}
				}
				break;
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023:
				for (i = 0; i < particles.size(); ++i) {
					particle = (Mover2) particles.get(i);
					{
						Mover2 moved = particle;
						particle.x += moved.dx;
						moved.y += moved.dy;
						// Recycling only re-rolls position and size; dy stays -4.
						if (moved.y <= -70) {
							if (i >= maxParticles) {
								particles.removeAt(i);
								--i;
							} else {
								moved.x = MathUtil.randomNonZero(15);
								moved.y = 10 - MathUtil.randomBelow(40);
								moved.width = 1 + MathUtil.randomBelow(3);
							}
						}
					}
				}
				break;
			case 2017:
				// While frameCounter is in the blank step, each call flips state between 0 and -1.
				if (GameScreen3.frameCounter / period % (sprite.frameCount + 1) == sprite.frameCount) {
					if (state != -1) {
						state = -1;
						break;
					}
					state = 0;
				}
				break;
			case 2028:
			case 2032:
				++frameCount;
				for (i = 0; i < particles.size(); ++i) {
					// width 1 marks the timed particles; steps counts their age, and each one is
					// removed when it reaches originX.
					if ((particle = (Mover2) particles.get(i)).width == 1) {
						++particle.steps;
						if (particle.steps >= particle.originX) {
							particles.remove(particle);
							--i;
						}
					}
				}
				// Over each 12-tick cycle, six particles spawn on the even ticks, each higher and
				// shorter-lived than the one before. For example, tick 12 adds y 4 with life 8,
				// and tick 14 adds y -2 with life 7.
				if (frameCount % 12 == 0) {
					(particle = new Mover2()).y = 4;
					particle.originY = 0;
					particle.width = 1;
					particle.originX = 8;
					particles.add(particle);
				} else if (frameCount % 12 == 2) {
					(particle = new Mover2()).y = -2;
					particle.originY = 0;
					particle.width = 1;
					particle.originX = 7;
					particles.add(particle);
				} else if (frameCount % 12 == 4) {
					(particle = new Mover2()).y = -8;
					particle.originY = 1;
					particle.width = 1;
					particle.originX = 6;
					particles.add(particle);
				} else if (frameCount % 12 == 6) {
					(particle = new Mover2()).y = -14;
					particle.originY = 2;
					particle.width = 1;
					particle.originX = 5;
					particles.add(particle);
				} else if (frameCount % 12 == 8) {
					(particle = new Mover2()).y = -20;
					particle.originY = 3;
					particle.width = 1;
					particle.originX = 4;
					particles.add(particle);
				} else if (frameCount % 12 == 10) {
					(particle = new Mover2()).y = -26;
					particle.originY = 3;
					particle.width = 1;
					particle.originX = 3;
					particles.add(particle);
				}
				break;
			case 2054:
				++frameCount;
				// A new burst of ten comes every 5 global frames, independent of this effect's own
				// frameCount.
				if (GameScreen3.frameCounter % 5 == 0) {
					spawnParticles();
				}

				currentX += velocityX;
				// On the 6th tick a single large particle (width 1, life 10) is placed at the
				// current anchor.
				if (frameCount == 6) {
					(particle = new Mover2(currentX, currentY)).dy = 0;
					particle.width = 1;
					particle.originY = 0;
					particle.originX = 10;
					particles.add(particle);
				}

				if (frameCount == 8) {
					velocityX = -25;
				}

				for (i = 0; i < particles.size(); ++i) {
					(particle = (Mover2) particles.get(i)).advance();
					if (particle.width == 1) {
						// From tick 8 on, the large particle's dy follows velocityX (-25).
						particle.dy = velocityX;
					}

					if (particle.steps >= particle.originX) {
						particles.remove(particle);
						--i;
					}
				}

				// On ticks 2, 5 and 8, four extra small particles are added around the anchor.
				if (frameCount < 10 && frameCount % 3 == 2) {
					for (i = 0; i < 4; ++i) {
						(particle = new Mover2(currentX + MathUtil.randomNonZero(20), currentY - MathUtil.randomBelow(30) + 10)).dy = -2 - MathUtil.randomBelow(4);
						particle.width = 0;
						particle.originY = MathUtil.randomBelow(secondSprite.frameCount);
						particle.originX = MathUtil.randomRange(12, 20);
						particles.add(particle);
					}
				}
				break;
			case 2059:
				++frameCount;
				for (i = 0; i < particles.size(); ++i) {
					if ((particle = (Mover2) particles.get(i)).width == 1) {
						++particle.steps;
						if (particle.steps >= particle.originX) {
							particles.remove(particle);
							--i;
						}
					}
				}
				// Same schedule as 2028/2032, except that every particle starts at y 4.
				if (frameCount % 12 == 0) {
					(particle = new Mover2()).y = 4;
					particle.originY = 0;
					particle.width = 1;
					particle.originX = 8;
					particles.add(particle);
				} else if (frameCount % 12 == 2) {
					(particle = new Mover2()).y = 4;
					particle.originY = 0;
					particle.width = 1;
					particle.originX = 7;
					particles.add(particle);
				} else if (frameCount % 12 == 4) {
					(particle = new Mover2()).y = 4;
					particle.originY = 1;
					particle.width = 1;
					particle.originX = 6;
					particles.add(particle);
				} else if (frameCount % 12 == 6) {
					(particle = new Mover2()).y = 4;
					particle.originY = 2;
					particle.width = 1;
					particle.originX = 5;
					particles.add(particle);
				} else if (frameCount % 12 == 8) {
					(particle = new Mover2()).y = 4;
					particle.originY = 3;
					particle.width = 1;
					particle.originX = 4;
					particles.add(particle);
				} else if (frameCount % 12 == 10) {
					(particle = new Mover2()).y = 4;
					particle.originY = 3;
					particle.width = 1;
					particle.originX = 3;
					particles.add(particle);
				}
		}

		// finished is only ever set, never cleared, so owners can poll it to discard the effect.
		if (GameScreen3.lastClockMillis - startTime > duration) {
			finished = true;
		}

	}

	/**
	 * Re-rolls a 1010-1014 particle: a random start frame (0-4) and position, plus a fixed frame
	 * block per code (1010→0, 1011→1, 1012→3, 1013→2, 1014→4). It returns the same object it was
	 * given.
	 */
	private Mover2 initParticle(Mover2 particle) {
		particle.originY = MathUtil.randomBelow(5);
		particle.x = MathUtil.randomNonZero(15);
		particle.y = 10 - MathUtil.randomBelow(40);
		if (type == 1010) {
			particle.width = 0;
		} else if (type == 1011) {
			particle.width = 1;
		} else if (type == 1012) {
			particle.width = 3;
		} else if (type == 1013) {
			particle.width = 2;
		} else if (type == 1014) {
			particle.width = 4;
		}

		return particle;
	}
}
