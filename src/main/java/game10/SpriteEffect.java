/*
 * Runs one visual effect chosen by a numeric kind. The constructor picks its animations and seeds
 * a particle list. On each call, update moves, ages, re-seeds or spawns particles and then checks
 * whether the effect has expired, and render draws the effect at a given position. For kinds 2028,
 * 2032, 2053 and 2059, renderOverlay draws a second layer taken from other rows or frames of the
 * same animations. Frame choice comes from the shared GameCanvas.tickCounter divided by
 * frameDivisor, while spawn schedules use the effect's own tick count; start times the effect and
 * layout sets the vertical offset from a player's height.
 */
package game10;

public final class SpriteEffect {
	public short kind;
	public short level;
	public byte state;
	public int duration;
	private int offsetY;
	private int color;
	/**
	 * Counts update calls for kinds 2028, 2032, 2054 and 2059; their spawn schedules key off this
	 * count rather than GameCanvas.tickCounter.
	 */
	private int tick;
	/**
	 * Number of particles that kinds 1010–1023 keep re-seeding; particles at higher indices are
	 * dropped once they pass the top limit.
	 */
	private int spawnCount = 0;
	private long startTime;
	/**
	 * Ticks per animation frame: GameCanvas.tickCounter is divided by this before the frame modulo
	 * is taken.
	 */
	private byte frameDivisor = 1;
	private TileAnimation sprite;
	private TileAnimation sprite2;
	private TileAnimation[] frames;
	public boolean expired = false;
	public boolean looping = false;
	public ObjectList spareList = new ObjectList((byte)0);
	private ObjectList particles = new ObjectList((byte)0);
	public short posX;
	public short posY;
	public short posZ;
	/**
	 * Frame order played by 2042 and 2053, indexed by tickCounter / frameDivisor modulo its
	 * length.
	 */
	private int[] frameIndices;
	/**
	 * Used only by 2054: render stores the draw position here, and later spawns in update start
	 * around it.
	 */
	private int anchorX;
	private int anchorY;
	/**
	 * Stays 0 until tick 8 of a 2054 effect, then becomes -25. It is added to anchorX on each
	 * update and copied into the dy of mode 1 particles.
	 */
	private int scrollStep;
	
	/**
	 * Every kind starts with state 0 and frameDivisor 6 unless its case overrides them. Kinds with
	 * no case, such as 2057, get no sprite or particles; render and update skip them, so they only
	 * time out.
	 */
	public SpriteEffect(short kind) {
		this.kind = kind;
		state = 0;
		frameDivisor = 6;
		int count = 12;

		switch (this.kind) {
			case 1002:
				sprite = new TileAnimation(110, 5, 5);
				// Low graphics halves the particle count from 12 to 6.
				if (GameCanvas.isLowGraphics()) {
					count = 6;
				}
				
				for (int i = 0; i < count; i++) {
					MovingSprite particle = new MovingSprite(MathUtil.randomNonZero(22), 8 - MathUtil.randomBelow(18));
					particle.frameOffset = MathUtil.randomBelow(sprite.frameCount);
					// The start position is saved so update can return the particle there once
					// frameCount reaches duration.
					particle.x0 = particle.x;
					particle.y0 = particle.y;
					particle.dx = 0;
					particle.dy = -MathUtil.randomRange(2, 4);
					particle.duration = MathUtil.randomRange(15, 20);
					particles.add(particle);
				}
				break;
			case 1003:
				sprite = new TileAnimation(90, 26, 19);
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014: {
				sprite = new TileAnimation(176, 3, 25, 1);
				int i = 16;
				if (GameCanvas.isLowGraphics()) {
					i = 8;
				}
				spawnCount = i;
				// spawnCount records how many were seeded, so update keeps exactly these alive and
				// removes any extra.
				for (int in = 0; in < i; in++) {
				  MovingSprite particle = new MovingSprite();
				  this.initParticle(particle);
				  // initParticle leaves dy alone, so this -5 also holds after every re-seed.
				  particle.dy = -5;
				  particles.add(particle);
				}
				break;
			}
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023: {
				// Each of these five kinds takes its own fill color; the particles are otherwise
				// seeded alike.
				if (this.kind == 1019) {
					this.color = -7886265;
				} else if (this.kind == 1020) {
					this.color = -4816733;
				} else if (this.kind == 1021) {
					this.color = -1992897;
				} else if (this.kind == 1022) {
					this.color = -9466447;
				} else if (this.kind == 1023) {
					this.color = -4970203;
				}

				int i = 16;
				if (GameCanvas.isLowGraphics()) {
					i = 8;
				}

				spawnCount = i;
				for (int in = 0; in < i; in++) {
					MovingSprite particle = new MovingSprite();
					particle.x = MathUtil.randomNonZero(15);
					particle.y = 10 - MathUtil.randomBelow(40);
					// mode doubles as the square's side in render, so each side is 1 +
					// randomBelow(3).
					particle.mode = 1 + MathUtil.randomBelow(3);
					particle.dy = -4;
					particles.add(particle);
				}

				break;
			}
			case 2008: {
				sprite = new TileAnimation(105, 5, 5);
				int i = 16;
				if (GameCanvas.isLowGraphics()) {
					i = 8;
				} 
				
				for (int i1 = 0; i1 < i; i1++) {
					MovingSprite particle = new MovingSprite();
					particle.frameOffset = MathUtil.randomBelow(4);
					// Pairs share x: i1 = 0..7 gives -16, -8, -8, 0, 0, 8, 8, 16, and i1 = 8..15
					// repeat these through the modulo.
					particle.x = -16 + ((i1 % 8 + 1) / 2 << 3);
					particle.y = 0;
					// Odd indices start at y -50 with dy 3, and even ones start at 0 with dy -3.
					if (i1 % 2 == 1) {
						particle.y = -50;
					}
					
					particle.x0 = particle.x;
					particle.y0 = particle.y;
					particle.dx = 0;
					if (i1 % 2 == 1) {
						particle.dy = 3;
					} else {
						particle.dy = -3;
					}
					
					particle.duration = 20;
					// The second eight begin at y -25, halfway through with frameCount 10. y0 was
					// saved first, so after their first reset they follow the paths of the first
					// eight. With low graphics only eight exist, and this branch never runs.
					if (i1 >= 8) {
						particle.y = -25;
						particle.frameCount = particle.duration / 2;
					}
					
					particles.add(particle);
				}
				break;
			}
			case 2010: {
				sprite = new TileAnimation(105, 5, 5);
				sprite2 = new TileAnimation(110, 5, 5);
				int i = 16;
				if (GameCanvas.isLowGraphics()) {
					i = 8;
				}
				for (int i1 = 0; i1 < i; i1++) {
					MovingSprite particle = new MovingSprite();
					// Pairs (i1, i1+1) share x: i1/2 = 0..7 maps to -16, -8, -8, 0, 0, 8, 8, 16.
					// The even one is drawn from sprite, moving from 0 with dy -5, and the odd one
					// from sprite2, moving from -50 with dy 5.
					particle.x = -16 + ((i1 / 2 + 1) / 2 << 3);
					particle.y = 0;
					if (i1 % 2 == 1) {
						particle.mode = 1;
						particle.y = -50;
						particle.frameOffset = MathUtil.randomBelow(sprite2.frameCount);
					} else {
						particle.mode = 0;
						particle.frameOffset = MathUtil.randomBelow(sprite.frameCount);
					}
					
					particle.x0 = particle.x;
					particle.y0 = particle.y;
					particle.dx = 0;
					if (i1 % 2 == 1) {
						particle.dy = 5;
					} else {
						particle.dy = -5;
					}
					
					particle.duration = 10;
					particles.add(particle);
				}
				break;
			}
			case 2017:
				frameDivisor = 2;
				offsetY = 5;
				sprite = new TileAnimation(180, 32, 63);
				break;
			case 2018:
			case 2019:
			case 2020: {
				// update only changes state for 2017, so this -1 holds for these kinds.
				state = -1;
				frameDivisor = 3;
				sprite = new TileAnimation(203, 33, 24);
				break;
			}
			case 2028:
				sprite = new TileAnimation(249, 42, 19);
				state = -1;
				break;
			case 2032: {
				sprite = new TileAnimation(248, 40, 15);
				state = -1;
				break;
			}
			case 2035:
				sprite = new TileAnimation(308, 43, 30);
				frameDivisor = 2;
				state = -1;
				break;
			case 2042: {
				sprite = new TileAnimation(250, 57, 57);
				frameDivisor = 4;
				// Frames 0, 1, 2, 1 play as a back-and-forth loop.
				int[] arr = new int[4];
				arr[1] = 1;
				arr[2] = 2;
				arr[3] = 1;
				frameIndices = arr;
				offsetY = 10;
				break;
			}
			case 2053: {
				// Six separate animations: render draws frame 0 of the current one, and
				// renderOverlay draws frame 1.
				frames = new TileAnimation[]
						{new TileAnimation(360, 32, 40),
						new TileAnimation(361, 32, 40),
						new TileAnimation(362, 32, 40),
						new TileAnimation(363, 32, 40),
						new TileAnimation(364, 32, 40),
						new TileAnimation(365, 32, 40)};
				frameDivisor = 2;
				state = -1;
				int[] arr = new int[6];
				arr[1] = 1;
				arr[2] = 2;
				arr[3] = 3;
				arr[4] = 4;
				arr[5] = 5;
				frameIndices = arr;
				break;
			}
			case 2054: {
				// loadFromResource returns null when the image cannot be read, and that null is
				// passed on as it is.
				sprite = new TileAnimation(ScaledImage.loadFromResource("/eff/n2.png"), 66, 15, 55);
				sprite2 = new TileAnimation(ScaledImage.loadFromResource("/eff/n3.png"), 67, 3, 25);
				// anchorX and anchorY are still 0 here, so the first ten particles are placed
				// around the origin.
				spawnParticles();
				break;
			}
			case 2057: {
				break;
			}
			case 2059:
				sprite = new TileAnimation(401, 46, 21);
				state = -1;
				break;
			case 2067:
				sprite = new TileAnimation(425, 5);
				frameDivisor = 3;
				state = -1;
				break;
			case 2070:
				sprite = new TileAnimation(424, 3);
				frameDivisor = 3;
				state = -1;
				break;
		}
	}

	/**
	 * Adds ten mode 0 particles spread around the anchor, each with dy -2 - randomBelow(4) and a
	 * life of randomRange(12, 20) frames. sprite2 must already be set, because frameOffset is
	 * drawn from its frameCount.
	 */
	private void spawnParticles() {
		for (int i = 0; i < 10; i++) {
			MovingSprite particle = new MovingSprite(this.anchorX + MathUtil.randomNonZero(20), this.anchorY - MathUtil.randomBelow(30) + 10);
			particle.dy = -2 - MathUtil.randomBelow(4);
			particle.mode = 0;
			particle.frameOffset = MathUtil.randomBelow(this.sprite2.frameCount);
			particle.duration = MathUtil.randomRange(12, 20);
			particles.add(particle);
		}
	}

	/**
	 * Expiry counts from GameCanvas.lastFrameTime at this call. Without this call, startTime and
	 * duration stay 0, and update sets expired as soon as lastFrameTime is above 0.
	 */
	public final void start(int duration) {
		this.startTime = GameCanvas.lastFrameTime;
		this.duration = duration;
	}

	/**
	 * Only 1002, 1003 and 2053 react. For 1003 and 2053, a player height of 40 gives offsetY -20 +
	 * 5 = -15; other kinds keep their constructor offset.
	 */
	public final void layout(Player3 player) {
		switch (kind) {
			case 1002:
				offsetY = 0;
				break;
			case 1003:
				offsetY = -player.height / 2 + 5;
				break;
			case 2053: {
				offsetY = -player.height / 2 + 5;
				break;
			}	
		}
	}

	public final void render(ScreenGraphics targetGraphics, int x, int y) {
		switch (kind) {
			case 1002:
			case 2008:
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					// frameCount shifts each particle's random frameOffset, wrapping around the
					// sprite's frame count.
					this.sprite.draw((particle.frameOffset + particle.frameCount) % this.sprite.frameCount, x + particle.x, y + particle.y, 0, 3, targetGraphics);
				}
				break;
			case 1003:
				sprite.draw((GameCanvas.tickCounter / frameDivisor) % sprite.frameCount, x, y + offsetY, 0, 3,
						targetGraphics);
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					// mode picks a block of five frames and frameOffset the frame inside it: kind
					// 1012 has mode 3, so frameOffset 2 draws frame 17.
					this.sprite.drawFrameIndex(particle.frameOffset + particle.mode * 5, x + particle.x, y + particle.y, 0, 3, targetGraphics);
				}
				break;
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023: {
				targetGraphics.setColor(this.color);
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					targetGraphics.fillRect(x + particle.x, y + particle.y, particle.mode, particle.mode);
				}
				break;
			}
			case 2010: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (particle.mode == 0) {
						this.sprite.draw((particle.frameOffset + particle.frameCount) % this.sprite.frameCount, x + particle.x, y + particle.y, 0, 3, targetGraphics);
					} else {
						this.sprite2.draw((particle.frameOffset + particle.frameCount) % this.sprite2.frameCount, x + particle.x, y + particle.y, 0, 3, targetGraphics);
					}
				}
				break;
			}	
			case 2017: {
				// The cycle has one slot more than the sprite has frames. On that last slot
				// nothing is drawn, which leaves a blank gap before the loop restarts.
				int t = (GameCanvas.tickCounter / frameDivisor) % (sprite.frameCount + 1);
				if (t < sprite.frameCount){
					sprite.draw(t, x, y + offsetY, 0, 33, targetGraphics);
				}
				break;
			}
			case 2018:
				// 2018, 2020 and 2019 split the 24-tick cycle into ticks 0–7, 8–15 and 16–23, each
				// with its own pair of frames. At tickCounter 10 only 2020 draws, showing frame 2
				// + (10/3)%2 = 3.
				if (GameCanvas.tickCounter % 24 < 8) {
					sprite.draw((GameCanvas.tickCounter / frameDivisor) % 2, x, y + offsetY, 0, 3, targetGraphics);
				}
				break;
			case 2019:
				if (GameCanvas.tickCounter % 24 >= 16) {
					sprite.draw(4 + (GameCanvas.tickCounter / frameDivisor) % 2, x, y + offsetY, 0, 3, targetGraphics);
				}
				break;
			case 2020:
				if (GameCanvas.tickCounter % 24 >= 8 && GameCanvas.tickCounter % 24 < 16) {
					sprite.draw(2 + (GameCanvas.tickCounter / frameDivisor) % 2, x, y + offsetY, 0, 3, targetGraphics);
				}
				break;
			case 2028: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (this.sprite.getImage() != null) {
						// Draws only the top 10 rows of the frame row chosen by frameOffset. It is
						// placed 9 pixels above the slice renderOverlay draws, and that slice is 9
						// rows tall.
						targetGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight, this.sprite.frameWidth, 10, 0, x + particle.x, y + particle.y - 9 + 3, 33);
					}
				}
				break;
			}
			case 2032: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);

					if (this.sprite.getImage() != null) {
						// Same split for 2032: 8 rows here, and the remaining 7 in renderOverlay,
						// placed 7 lower.
						targetGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight, this.sprite.frameWidth, 8, 0, x + particle.x, y + particle.y - 7 + 3, 33);
					}
				}
				break;
			}	
			case 2035:
			case 2067:
			case 2070:
				sprite.draw((GameCanvas.tickCounter / this.frameDivisor) % sprite.frameCount, x, y + offsetY, 0, 3,
						targetGraphics);
				break;
			case 2042: {
				// With frameDivisor 4, tickCounter 20 gives 5 % 4 = 1, which draws frameIndices[1]
				// = 1.
				int tick = (GameCanvas.tickCounter / frameDivisor) % frameIndices.length;
				sprite.draw(frameIndices[tick], x, y + offsetY, 0, 33, targetGraphics);
				break;
			}
			case 2053: {
				int tmp = (GameCanvas.tickCounter / frameDivisor) % frameIndices.length;
				frames[frameIndices[tmp]].draw(0, x, y + offsetY, 0, 3, targetGraphics);
				break;
			}
			case 2054: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (particle.mode == 1) {
						// 2054 particles already hold positions built from the anchor, so x and y
						// are not added here. mode 1 uses sprite and mode 0 uses sprite2, both at
						// half the particle's frameCount.
						sprite.drawFrameIndex((particle.frameCount / 2) % sprite.frameCount, particle.x, particle.y, 0 ,33, targetGraphics);
					} else if (particle.mode == 0) {
						sprite2.drawFrameIndex((particle.frameOffset + particle.frameCount / 2) % sprite2.frameCount, particle.x, particle.y, 0 ,3, targetGraphics);
					}
				}
				// Stored for update, which spawns new particles around this point.
				this.anchorX = x;
				this.anchorY = y;
				break;
			}
			case 2059: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (this.sprite.getImage() != null) {
						// 2059 draws a 10-row top slice placed 11 pixels above the 11-row slice
						// drawn in renderOverlay.
						targetGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight, this.sprite.frameWidth, 10, 0, x + particle.x, y + particle.y - 11 + 5, 33);
					}
				}
			}
		}
	}

	/**
	 * Draws frame 1 of the current animation for 2053, and for 2028, 2032 and 2059 the lower rows
	 * of each frame that render skipped. Other kinds draw nothing here.
	 */
	public final void renderOverlay(ScreenGraphics screenGraphics, int x, int y) {
		switch (this.kind) {
			case 2028: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (this.sprite.getImage() != null) {
						// Starts 10 rows into the frame, where render's slice ended, and takes the
						// next 9.
						screenGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight + 10, this.sprite.frameWidth, 9, 0, x + particle.x, y + particle.y + 3, 33);
					}
				}
				break;
			}
			case 2032: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite) this.particles.get(i);
					if (this.sprite.getImage() != null) {
						screenGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight + 8, this.sprite.frameWidth, 7, 0, x + particle.x, y + particle.y + 3, 33);
					}
				}
				break;
			}
			case 2053: {
				int i = (GameCanvas.tickCounter / frameDivisor) % frameIndices.length;
				frames[frameIndices[i]].draw(1, x, y + offsetY, 0, 3, screenGraphics);
				break;
			}
			case 2059: {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite particle = (MovingSprite)this.particles.get(i);
					if (this.sprite.getImage() != null) {
						screenGraphics.drawRegion(this.sprite.getImage(), 0, particle.frameOffset * this.sprite.frameHeight + 10, this.sprite.frameWidth, 11, 0, x + particle.x, y + particle.y + 5, 33);
					}
				}
			}
		}
	}

	/**
	 * Runs one step of each kind's particle logic and then checks expiry. Timing reads the shared
	 * GameCanvas.tickCounter as well as the effect's own tick.
	 */
	public final void update() {
		int ll;
		MovingSprite particle;
		switch (this.kind) {
			case 1002:
			case 2008:
			case 2010:
				for (int i = 0; i < this.particles.size(); i++) {
					particle = (MovingSprite) this.particles.get(i);
					particle.step();
					// Loops the effect: once frameCount reaches duration, the particle returns to
					// its saved start and counts again, so these kinds keep all their particles.
					if (particle.frameCount >= particle.duration) {
						particle.frameCount = 0;
						particle.x = particle.x0;
						particle.y = particle.y0;
					}
				}
				break;
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				for (int i = 0; i < this.particles.size(); i++) {
					particle = (MovingSprite) this.particles.get(i);
					particle.x += particle.dx;
					particle.y += particle.dy;
					// Once past y -90, the first spawnCount particles are re-seeded and any beyond
					// them are removed. --i keeps the loop on the element that shifted into slot
					// i.
					if (particle.y <= -90) {
						if (i >= this.spawnCount) {
							this.particles.removeAt(i);
							--i;
						} else {
							this.initParticle(particle);
						}
					}
				}
				break;
			case 1019:
			case 1020:
			case 1021:
			case 1022:
			case 1023: {
				for (int i = 0; i < this.particles.size(); i++) {
					particle = (MovingSprite) this.particles.get(i);
					particle.x += particle.dx;
					particle.y += particle.dy;
					if (particle.y <= -70) {
						if (i >= this.spawnCount) {
							particles.removeAt(i);
							--i;
						} else {
							// Re-seeding repeats the constructor's values, and dy keeps its -4.
							particle.x = MathUtil.randomNonZero(15);
							particle.y = 10 - MathUtil.randomBelow(40);
							particle.mode = 1 + MathUtil.randomBelow(3);
						}
					}
				}
				break;
			}
			case 2017:
				ll = (GameCanvas.tickCounter / frameDivisor) % (sprite.frameCount + 1);
				if(ll == sprite.frameCount) {
					// Each update that lands on the blank slot flips state between -1 and 0;
					// outside that slot, state is left as it is.
					if(state != -1) {
						state = -1;
						break;
					}
					state = 0;
				}
				break;
			case 2028:
			case 2032:
				++tick;
				for (int i = 0; i < this.particles.size(); i++) {
					particle = (MovingSprite) this.particles.get(i);
					// Only mode 1 particles age, and every particle spawned below is mode 1, so
					// each one is removed once its frameCount reaches duration.
					if (particle.mode == 1) {
						particle.frameCount++;
						if (particle.frameCount >= particle.duration) {
							this.particles.remove(particle);
							--i;
						}
					}
				}
				// One particle is added on every even tick, six per 12-tick cycle. y steps from 4
				// to -26 by 6, duration falls from 8 to 3, and frameOffset runs 0, 0, 1, 2, 3, 3.
				if (this.tick % 12 == 0) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 0;
					particle.mode = 1;
					particle.duration = 8;
					this.particles.add(particle);
				} else if (tick % 12 == 2) {
					particle = new MovingSprite();
					particle.y = -2;
					particle.frameOffset = 0;	
					particle.mode = 1;
					particle.duration = 7;					
					this.particles.add(particle);
				} else if (tick % 12 == 4) {
					particle = new MovingSprite();
					particle.y = -8;
					particle.frameOffset = 1;	
					particle.mode = 1;
					particle.duration = 6;				
					this.particles.add(particle);
				} else if (tick % 12 == 6) {
					particle = new MovingSprite();
					particle.y = -14;
					particle.frameOffset = 2;	
					particle.mode = 1;
					particle.duration = 5;				
					this.particles.add(particle);
				} else if (tick % 12 == 8) {
					particle = new MovingSprite();
					particle.y = -20;
					particle.frameOffset = 3;	
					particle.mode = 1;
					particle.duration = 4;				
					this.particles.add(particle);
				} else if (tick % 12 == 10) {
					particle = new MovingSprite();
					particle.y = -26;
					particle.frameOffset = 3;	
					particle.mode = 1;
					particle.duration = 3;				
					this.particles.add(particle);
				}
				break;
			case 2054: {
				++tick;
				// Besides this burst on every fifth tickCounter value, ticks 2, 5 and 8 add four
				// more particles further down.
				if (GameCanvas.tickCounter % 5 == 0) {
					this.spawnParticles();
				}
				anchorX += scrollStep;
				// At tick 6, one mode 1 particle is placed at the anchor with dy 0. From tick 8,
				// scrollStep is -25, which moves the anchor and, through dy, every mode 1
				// particle.
				if (tick == 6) {
					particle = new MovingSprite(anchorX, anchorY);
					particle.dy = 0;
					particle.mode = 1;
					particle.frameOffset = 0;
					particle.duration = 10;
					this.particles.add(particle);	
				}
				if (tick == 8) {
					scrollStep = -25;
				}
				for (int i = 0; i < this.particles.size(); i++) {
					particle = (MovingSprite) this.particles.get(i);
					particle.step();
					if (particle.mode == 1) {
						// dy is overwritten after step, so the new value takes effect on the next
						// update.
						particle.dy = scrollStep;
					}
					if (particle.frameCount >= particle.duration) {
						this.particles.remove(particle);
						--i;
					}
				}
				// tick < 10 limits this to ticks 2, 5 and 8.
				if (this.tick < 10 && this.tick % 3 == 2) {
					for (int i = 0; i < 4; i++) {
						particle = new MovingSprite(anchorX + MathUtil.randomNonZero(20), anchorY - MathUtil.randomBelow(30) + 10);
						particle.dy = -2 - MathUtil.randomBelow(4);
						particle.mode = 0;
						particle.frameOffset = MathUtil.randomBelow(sprite2.frameCount);
						particle.duration = MathUtil.randomRange(12, 20);
						particles.add(particle);
					}
				}
				break;
			}
			case 2059:
				++tick;
				for (int i = 0 ; i < this.particles.size(); i++) {
					particle = (MovingSprite)this.particles.get(i);
					if (particle.mode == 1) {
						particle.frameCount++;
						if (particle.frameCount >= particle.duration) {
							this.particles.remove(particle);
							--i;
						}
					}
				}
				// Same schedule as 2028 and 2032, except that every particle starts at y 4.
				if (tick % 12 == 0){
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 0;
					particle.mode = 1;
					particle.duration = 8;
					this.particles.add(particle);
				} else if (tick % 12 == 2) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 0;	
					particle.mode = 1;
					particle.duration = 7;					
					this.particles.add(particle);
				} else if (tick % 12 == 4) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 1;	
					particle.mode = 1;
					particle.duration = 6;				
					this.particles.add(particle);
				} else if (tick % 12 == 6) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 2;	
					particle.mode = 1;
					particle.duration = 5;				
					this.particles.add(particle);
				} else if (tick % 12 == 8) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 3;	
					particle.mode = 1;
					particle.duration = 4;				
					this.particles.add(particle);
				} else if (tick % 12 == 10) {
					particle = new MovingSprite();
					particle.y = 4;
					particle.frameOffset = 3;	
					particle.mode = 1;
					particle.duration = 3;				
					this.particles.add(particle);
				}
				break;
		}
		
		// Checked for every kind after its step; this class only ever sets expired to true and
		// never clears it.
		if (GameCanvas.lastFrameTime - this.startTime > this.duration) {
			expired = true;
		}
	}

	/**
	 * Re-seeds position and frame for kinds 1010–1014 and sets mode from the kind, so each kind
	 * draws from its own five-frame block in render. dx and dy are left unchanged.
	 */
	private MovingSprite initParticle(MovingSprite particle) {
		particle.frameOffset = MathUtil.randomBelow(5);
		particle.x = MathUtil.randomNonZero(15);
		particle.y = 10 - MathUtil.randomBelow(40);
		if (this.kind == 1010) {
			particle.mode = 0;
		} else if (this.kind == 1011) {
			particle.mode = 1;
		} else if (this.kind == 1012) {
			particle.mode = 3;
		} else if (this.kind == 1013) {
			particle.mode = 2;
		} else if (this.kind == 1014) {
			particle.mode = 4;
		}
		return particle;
	}
}
