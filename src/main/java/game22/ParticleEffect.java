/*
 * Runs one small animated effect chosen by the key passed to the constructor, which sets its
 * sprites, timing and, for particle types, an initial list of SpriteState particles. Each frame,
 * update moves, recycles, spawns or removes particles and sets expired once more than duration
 * milliseconds have passed since startTimer. draw and drawOverlay then render the effect at an
 * anchor, and several types split one tile between the two passes. Types without particles pick
 * frames from the global MainCanvas.frameCounter divided by period. A key matching no case leaves
 * the effect with nothing to draw.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class ParticleEffect {
	private static final int TABLE_FLAME_PILLAR = 1003;
	private static final int TABLE_WALL_TORCH = 1002;
	private static final int RESOURCE_1010 = 1010;
	private static final int RESOURCE_1011 = 1011;
	private static final int RESOURCE_1012 = 1012;
	private static final int RESOURCE_1013 = 1013;
	private static final int RESOURCE_1014 = 1014;
	private static final int RESOURCE_1019 = 1019;
	private static final int RESOURCE_1020 = 1020;
	private static final int RESOURCE_1021 = 1021;
	private static final int RESOURCE_1022 = 1022;
	private static final int RESOURCE_1023 = 1023;
	public static final int EFFECT_VOID_STAR_FIELD = 2008;
	public static final int EFFECT_VOID_STAR_FIELD_HEAVY = 2010;
	private static final int EFFECT_BOW_RELOAD_SMOKE = 2017;
	private static final int RESOURCE_2018 = 2018;
	private static final int RESOURCE_2019 = 2019;
	private static final int RESOURCE_2020 = 2020;
	public static final int EFFECT_CANNON_SMOKE = 2028;
	private static final int RESOURCE_2032 = 2032;
	private static final int TABLE_MET = 2035;
	private static final int TABLE_MET_1 = 2042;
	private static final int EFFECT_IMPACT_SMOKE = 2053;
	private static final int EFFECT_NUT_BREAK = 2054;
	private static final int RESOURCE_2057 = 2057;
	private static final int RESOURCE_2059 = 2059;
	private static final int RESOURCE_2067 = 2067;
	private static final int RESOURCE_2070 = 2070;
	/**
	 * Set by update once the time since startTimer exceeds duration; nothing in this class clears
	 * it again.
	 */
	public boolean expired = false;
	public boolean paused = false;
	private Sprite secondSprite;
	private Sprite[] sprites;
	public ObjectList pendingParticles = new ObjectList((byte) 0);
	public short offsetZ;
	public short type;
	/**
	 * Anchor of the nut break effect, copied from the last draw call; new particles spawn around
	 * it.
	 */
	private int baseX;
	private int baseY;
	/**
	 * Added to baseX on every nut break update; it becomes -25 on the eighth update.
	 */
	private int driftX;
	public short variant;
	/**
	 * Per-effect update count, separate from MainCanvas.frameCounter; the cannon smoke, 2032, 2059
	 * and nut break types schedule spawns from it.
	 */
	private int frameCounter;
	private long startTime;
	/**
	 * Number of global frames each animation step lasts; the constructor sets it to 6 before the
	 * per-type switch, so the initial 1 is never used.
	 */
	private byte period = 1;
	private Sprite sprite;
	public int duration;
	private ObjectList particles = new ObjectList((byte) 0);
	/**
	 * Read only by the bow reload smoke update, which toggles it between 0 and -1; other types
	 * only set it at construction.
	 */
	public byte state;
	/**
	 * Maps an animation step to a frame (TABLE_MET_1) or to an index into sprites
	 * (EFFECT_IMPACT_SMOKE); its length is the cycle length.
	 */
	private int frameOrder[];
	/**
	 * Vertical shift added to the draw anchor, set per type in the constructor or by
	 * layoutForScreen.
	 */
	private int yOffset;
	private int color;
	public short offsetX;
	/**
	 * Number of leading particles that are recycled on leaving the top; a particle at index
	 * activeCount or later is removed instead.
	 */
	private int activeCount = 0;
	public short offsetY;

	/**
	 * isLowGraphics halves the particle count for every looping particle type here, for example 16
	 * becomes 8 and the torch's 12 becomes 6.
	 */
	public ParticleEffect(short key) {
		this.type = key;
		this.state = 0;
		this.period = 6;
		int limit = 12;
		SpriteState particle;
		switch (key) {
		case TABLE_WALL_TORCH:
			sprite = new Sprite(110, 5, 5);
			if (MainCanvas.isLowGraphics()) {
				limit = 6;
			}
			for (int i = 0; i < limit; i++) {
				particle = new SpriteState(MathUtils.randomSigned(11 * 2), 8 - MathUtils.randomBelow(9 * 2));
				// A random starting frame per particle, so neighbouring particles show different
				// frames.
				particle.offsetX = MathUtils.randomBelow(sprite.frameCount);
				// frameCount and frameIndex hold the spawn point, not animation data; update moves
				// the particle back there each time its ticks reach animTime.
				particle.frameCount = particle.x;
				particle.frameIndex = particle.y;
				particle.velocityX = 0;
				particle.velocityY = -MathUtils.randomInRange(2, 4);
				particle.animTime = MathUtils.randomInRange(15, 20);
				particles.add(particle);
			}
			return;
		case TABLE_FLAME_PILLAR:
			sprite = new Sprite(90, 26, 19);
			return;
		case RESOURCE_1010:
		case RESOURCE_1011:
		case RESOURCE_1012:
		case RESOURCE_1013:
		case RESOURCE_1014:
			sprite = new Sprite(176, 3, 25, 1);
			limit = 16;
			if (MainCanvas.isLowGraphics()) {
				limit = 8;
			}
			// Every particle created here sits below activeCount, so update recycles them rather
			// than removing them.
			activeCount = limit;
			for (int i = 0; i < limit; i++) {
				particle = new SpriteState();
				// initParticle sets position, start frame and the per-type hitPoints row;
				// velocityY set next is never changed by update.
				initParticle(particle);
				particle.velocityY = -5;
				particles.add(particle);
			}
			return;
		case RESOURCE_1019:
		case RESOURCE_1020:
		case RESOURCE_1021:
		case RESOURCE_1022:
		case RESOURCE_1023:
			if (key == RESOURCE_1019) {
				// Each key picks its own fill colour; draw paints these particles as squares of
				// it.
				this.color = -7886265;
			} else if (key == RESOURCE_1020) {
				this.color = -4816733;
			} else if (key == RESOURCE_1021) {
				this.color = -1992897;
			} else if (key == RESOURCE_1022) {
				this.color = -9466447;
			} else if (key == RESOURCE_1023) {
				this.color = -4970203;
			}
			limit = 16;
			if (MainCanvas.isLowGraphics()) {
				limit = 8;
			}
			activeCount = limit;
			for (int i = 0; i < limit; i++) {
				particle = new SpriteState();
				particle.x = MathUtils.randomSigned(15);
				particle.y = 10 - MathUtils.randomBelow(10 * 4);
				// hitPoints is reused as the square's side length in pixels.
				particle.hitPoints = 1 + MathUtils.randomBelow(3);
				particle.velocityY = -4;
				particles.add(particle);
			}
			return;
		case EFFECT_VOID_STAR_FIELD:
			sprite = new Sprite(105, 5, 5);
			limit = 16;
			if (MainCanvas.isLowGraphics()) {
				limit = 8;
			}
			for (int i = 0; i < limit; i++) {
				particle = new SpriteState();
				int slot = i;
				particle.offsetX = MathUtils.randomBelow(4);
				// Columns every 8 pixels: slot 0 gives ((0+1)/2)<<3 - 16 = -16, slots 1 and 2 give
				// -8, slots 3 and 4 give 0, slot 7 gives 16; slots 8 to 15 repeat the pattern.
				particle.x = (((slot % 8 + 1) / 2) << 3) + (-16);
				particle.y = 0;
				// Odd slots start 50 pixels higher and get the opposite vertical velocity to even
				// slots.
				if (slot % 2 == 1) {
					particle.y = -50;
				}
				particle.frameCount = particle.x;
				particle.frameIndex = particle.y;
				particle.velocityX = 0;
				if (slot % 2 == 1) {
					particle.velocityY = 3;
				} else {
					particle.velocityY = -3;
				}
				particle.animTime = 10 * 2;
				// the second row starts half-way through its cycle
				if (i >= 8) {
					particle.y = -25;
					particle.ticks = particle.animTime / 2;
				}
				particles.add(particle);
			}
			return;
		case EFFECT_VOID_STAR_FIELD_HEAVY:
			sprite = new Sprite(105, 5, 5);
			secondSprite = new Sprite(110, 5, 5);
			limit = 16;
			if (MainCanvas.isLowGraphics()) {
				limit = 8;
			}
			for (int i = 0; i < limit; i++) {
				particle = new SpriteState();
				int slot = i;
				// Uses slot / 2, so each column holds one even and one odd particle: slots 0 and 1
				// give -16, slots 2 to 5 give -8, slots 14 and 15 give 16.
				particle.x = (((slot / 2 + 1) / 2) << 3) + (-16);
				particle.y = 0;
				if (slot % 2 == 1) {
					// hitPoints selects the sprite in draw: 1 draws from secondSprite, 0 from
					// sprite.
					particle.hitPoints = 1;
					particle.y = -50;
					particle.offsetX = MathUtils.randomBelow(secondSprite.frameCount);
				} else {
					particle.hitPoints = 0;
					particle.offsetX = MathUtils.randomBelow(sprite.frameCount);
				}
				particle.frameCount = particle.x;
				particle.frameIndex = particle.y;
				particle.velocityX = 0;
				if (slot % 2 == 1) {
					particle.velocityY = 5;
				} else {
					particle.velocityY = -5;
				}
				particle.animTime = 10;
				particles.add(particle);
			}
			return;
		case EFFECT_BOW_RELOAD_SMOKE:
			this.period = 2;
			this.yOffset = 5;
			this.sprite = new Sprite(180, 32, 63);
			return;
		case RESOURCE_2018:
		case RESOURCE_2019:
		case RESOURCE_2020:
			this.state = -1;
			this.period = 3;
			this.sprite = new Sprite(203, 33, 24);
			return;
		case EFFECT_CANNON_SMOKE:
			this.sprite = new Sprite(249, 42, 19);
			this.state = -1;
			return;
		case RESOURCE_2032:
			this.sprite = new Sprite(248, 40, 15);
			this.state = -1;
			return;
		case TABLE_MET:
			this.sprite = new Sprite(308, 43, 2 * 15);
			this.period = 2;
			this.state = -1;
			return;
		case TABLE_MET_1:
			this.sprite = new Sprite(250, 57, 57);
			this.period = 4;
			// Frame order 0, 1, 2, 1 plays the strip forward then back one step before repeating.
			this.frameOrder = new int[4];
			this.frameOrder[1] = 1;
			this.frameOrder[2] = 2;
			this.frameOrder[3] = 1;
			this.yOffset = 10;
			return;
		case EFFECT_IMPACT_SMOKE:
			this.sprites = new Sprite[] { new Sprite(360, 32, 40), new Sprite(361, 32, 40), new Sprite(362, 32, 40),
					new Sprite(363, 32, 40), new Sprite(364, 32, 40), new Sprite(365, 32, 40) };
			this.period = 2;
			this.state = -1;
			// The identity order 0 to 5 steps through the six sprites in turn.
			this.frameOrder = new int[6];
			this.frameOrder[1] = 1;
			this.frameOrder[2] = 2;
			this.frameOrder[3] = 3;
			this.frameOrder[4] = 4;
			this.frameOrder[5] = 5;
			return;
		case EFFECT_NUT_BREAK:
			this.sprite = new Sprite(Picture.loadFromResource("/eff/n2.png"), 66, 15, 55);
			this.secondSprite = new Sprite(Picture.loadFromResource("/eff/n3.png"), 67, 3, 25);
			// This call runs before any draw has set baseX and baseY, so the first batch is placed
			// around (0, 0).
			spawnParticles();
			return;
		case RESOURCE_2057:
			return;
		case RESOURCE_2059:
			this.sprite = new Sprite(401, 46, 21);
			this.state = -1;
			break;
		case RESOURCE_2067:
			this.sprite = new Sprite(425, 5);
			this.period = 3;
			this.state = -1;
			return;
		case RESOURCE_2070:
			this.sprite = new Sprite(424, 3);
			this.period = 3;
			this.state = -1;
			return;
		default:
			break;
		}
	}

	/**
	 * Adds ten secondSprite particles (hitPoints 0) scattered around baseX and baseY with random
	 * negative velocityY and lifetime; update removes each once its ticks reach animTime.
	 */
	private void spawnParticles() {
		ObjectList objectList;
		SpriteState spriteState;
		for (int i = 0; i < 10; i++) {
			spriteState = new SpriteState(baseX + MathUtils.randomSigned(20), baseY - MathUtils.randomBelow(10 * 3) + 10);
			objectList = particles;
			spriteState.velocityY = -2 - MathUtils.randomBelow(4);
			spriteState.hitPoints = 0;
			spriteState.offsetX = MathUtils.randomBelow(secondSprite.frameCount);
			spriteState.animTime = MathUtils.randomInRange(12, 20);
			objectList.add(spriteState);
		}
	}

	/**
	 * Without this call startTime and duration stay 0, so update sets expired as soon as
	 * lastTimeMillis exceeds 0.
	 */
	public final void startTimer(int millis) {
		this.startTime = MainCanvas.lastTimeMillis;
		this.duration = millis;
	}

	/**
	 * Recomputes yOffset from the creature's height for three types; height 40 gives -20 + 5 =
	 * -15. Other types keep their constructor value.
	 */
	public final void layoutForScreen(Creature4 creature) {
		switch (this.type) {
		case TABLE_FLAME_PILLAR:
			this.yOffset = (-(creature.height / 2)) + 5;
			break;
		case TABLE_WALL_TORCH:
			this.yOffset = 0;
			break;
		case EFFECT_IMPACT_SMOKE:
			this.yOffset = (-(creature.height / 2)) + 5;
			break;
		}
	}

	/**
	 * Particle positions are offsets from (dx, dy), except for the nut break, whose particles
	 * already hold draw coordinates.
	 */
	public final void draw(Painter painter, int dx, int dy) {
		Image image;
		switch (this.type) {
		case TABLE_WALL_TORCH:
		case EFFECT_VOID_STAR_FIELD:
			SpriteState particle;
			for (int i = 0; i < this.particles.size(); i++) {
				particle = (SpriteState) this.particles.get(i);
				// Adding ticks to the per-particle offsetX moves each particle to a new frame as
				// it ages, wrapping with the modulo.
				sprite.drawFrame((particle.offsetX + particle.ticks) % sprite.frameCount, dx + particle.x,
						dy + particle.y, 0, 3, painter);
			}
			break;
		case TABLE_FLAME_PILLAR:
			sprite.drawFrame((MainCanvas.frameCounter / this.period) % sprite.frameCount, dx, dy + this.yOffset, 0, 3,
					painter);
			break;
		case RESOURCE_1010:
		case RESOURCE_1011:
		case RESOURCE_1012:
		case RESOURCE_1013:
		case RESOURCE_1014:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle9 = (SpriteState) particles.get(i);
				// Rows of five frames: frame = offsetX + hitPoints * 5, so hitPoints 3 with
				// offsetX 2 draws frame 17.
				sprite.drawFrameAt(particle9.offsetX + particle9.hitPoints * 5, dx + particle9.x, dy + particle9.y, 0, 3,
						painter);
			}
			break;
		case RESOURCE_1019:
		case RESOURCE_1020:
		case RESOURCE_1021:
		case RESOURCE_1022:
		case RESOURCE_1023:
			painter.setColor(color);
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle10 = (SpriteState) particles.get(i);
				painter.fillRect(dx + particle10.x, dy + particle10.y, particle10.hitPoints, particle10.hitPoints);
			}
			break;
		case EFFECT_VOID_STAR_FIELD_HEAVY:
			SpriteState particle3;
			for (int i = 0; i < this.particles.size(); i++) {
				particle3 = (SpriteState) this.particles.get(i);
				if (particle3.hitPoints == 0) {
					sprite.drawFrame((particle3.offsetX + particle3.ticks) % sprite.frameCount,
							dx + particle3.x, dy + particle3.y, 0, 3, painter);
				} else {
					secondSprite.drawFrame(
							(particle3.offsetX + particle3.ticks) % secondSprite.frameCount,
							dx + particle3.x, dy + particle3.y, 0, 3, painter);
				}
			}
			break;
		case EFFECT_BOW_RELOAD_SMOKE:
			// The modulo runs one step past the last frame, and that step draws nothing; with 4
			// frames and period 2, frameCounter 8 gives step 4 and a blank.
			int bowFrame = (MainCanvas.frameCounter / this.period) % (sprite.frameCount + 1);
			if (bowFrame < sprite.frameCount) {
				sprite.drawFrame(bowFrame, dx, dy + this.yOffset, 0, 33, painter);
			}
			break;
		case RESOURCE_2018:
			// The 2018 to 2020 types share a 24-frame cycle in thirds: 2018 shows frames 0 and 1
			// during remainders 0 to 7, 2020 frames 2 and 3 during 8 to 15, 2019 frames 4 and 5
			// during 16 to 23.
			if (MainCanvas.frameCounter % 24 < 8) {
				sprite.drawFrame((MainCanvas.frameCounter / this.period) % 2, dx, dy + this.yOffset, 0, 3, painter);
			}
			break;
		case RESOURCE_2019:
			if (MainCanvas.frameCounter % 24 >= 16) {
				sprite.drawFrame(4 + (MainCanvas.frameCounter / this.period) % 2, dx, dy + this.yOffset, 0, 3, painter);
			}
			break;
		case RESOURCE_2020:
			if (MainCanvas.frameCounter % 24 >= 8 && MainCanvas.frameCounter % 24 < 16) {
				sprite.drawFrame(2 + (MainCanvas.frameCounter / this.period) % 2, dx, dy + this.yOffset, 0, 3, painter);
			}
			break;
		case EFFECT_CANNON_SMOKE:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle5 = (SpriteState) particles.get(i);
				image = sprite.getImage();
				// Draws only the top 10 rows of tile row offsetX; drawOverlay draws the 9 rows
				// below from offset 10, so each tile is split across the two passes.
				if (image != null) {
					painter.drawRegion(image, 0, particle5.offsetX * sprite.tileHeight, sprite.tileWidth, 10, 0,
							dx + particle5.x, dy + particle5.y - 9 + 3, 33);
				}
			}
			break;
		case RESOURCE_2032:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle6 = (SpriteState) particles.get(i);
				image = sprite.getImage();
				// The same split as the cannon smoke, with an 8-row top part and a 7-row overlay
				// part.
				if (image != null) {
					painter.drawRegion(image, 0, particle6.offsetX * sprite.tileHeight, sprite.tileWidth, 8, 0,
							dx + particle6.x, dy + particle6.y - 7 + 3, 33);
				}
			}
			break;
		case TABLE_MET:
		case RESOURCE_2067:
		case RESOURCE_2070:
			sprite.drawFrame((MainCanvas.frameCounter / this.period) % sprite.frameCount, dx, dy + this.yOffset, 0, 3,
					painter);
			break;
		case TABLE_MET_1:
			// With period 4 and four entries, frameCounter 12 gives step 3 and draws frame 1.
			int frameIndex = ((MainCanvas.frameCounter / this.period) % frameOrder.length);
			sprite.drawFrame(frameOrder[frameIndex], dx, dy + this.yOffset, 0, 33, painter);
			break;
		case EFFECT_IMPACT_SMOKE:
			int index = (MainCanvas.frameCounter / this.period) % frameOrder.length;
			// The step picks a whole sprite; this pass draws its frame 0 and drawOverlay its frame
			// 1.
			sprites[frameOrder[index]].drawFrame(0, dx, dy + this.yOffset, 0, 3, painter);
			break;
		case EFFECT_NUT_BREAK:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle2 = (SpriteState) particles.get(i);
				if (particle2.hitPoints == 1) {
					// Coordinates are used as stored, because particles spawn around baseX and
					// baseY, which hold an earlier dx and dy. Both kinds take a new frame every
					// two ticks.
					sprite.drawFrameAt((particle2.ticks / 2) % sprite.frameCount, particle2.x,
							particle2.y, 0, 33, painter);
				} else if (particle2.hitPoints == 0) {
					secondSprite.drawFrameAt(
							(particle2.offsetX + particle2.ticks / 2) % secondSprite.frameCount,
							particle2.x, particle2.y, 0, 3, painter);
				}
			}
			// remember the anchor so new particles spawn where the effect was last drawn
			baseX = dx;
			baseY = dy;
			break;
		case RESOURCE_2059:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle8 = (SpriteState) particles.get(i);
				image = sprite.getImage();
				// Top 10 rows here; drawOverlay adds 11 rows starting at offset 10.
				if (image != null) {
					painter.drawRegion(image, 0, particle8.offsetX * sprite.tileHeight, sprite.tileWidth, 10, 0,
							dx + particle8.x, dy + particle8.y - 5, 33);
				}
			}
			break;
		}
	}

	/**
	 * Counterpart of draw that paints the lower tile slices left out there and, for the impact
	 * smoke, frame 1 of the current sprite.
	 */
	public final void drawOverlay(Painter painter, int dx, int dy) {
		Image image;
		switch (this.type) {
		case RESOURCE_2059:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle = (SpriteState) particles.get(i);
				image = sprite.getImage();
				if (image != null) {
					painter.drawRegion(image, 0, particle.offsetX * sprite.tileHeight + 10, sprite.tileWidth, 11, 0,
							dx + particle.x, dy + particle.y - 5 + 10, 33);
				}
			}
			break;
		case EFFECT_IMPACT_SMOKE:
			int frameIndex = ((MainCanvas.frameCounter / this.period) % frameOrder.length);
			sprites[frameOrder[frameIndex]].drawFrame(1, dx, dy + this.yOffset, 0, 3, painter);
			break;
		case EFFECT_CANNON_SMOKE:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle = (SpriteState) particles.get(i);
				image = sprite.getImage();
				if (image != null) {
					painter.drawRegion(image, 0, particle.offsetX * sprite.tileHeight + 10, sprite.tileWidth, 9, 0,
							dx + particle.x, dy + particle.y + 3, 33);
				}
			}
			break;
		case RESOURCE_2032:
			for (int i = 0; i < particles.size(); i++) {
				SpriteState particle = (SpriteState) particles.get(i);
				image = sprite.getImage();
				if (image != null) {
					painter.drawRegion(image, 0, particle.offsetX * sprite.tileHeight + 8, sprite.tileWidth, 7, 0,
							dx + particle.x, dy + particle.y + 3, 33);
				}
			}
			break;
		}
	}

	public final void update() {
		SpriteState particle;
		switch (this.type) {
		case TABLE_WALL_TORCH:
		case EFFECT_VOID_STAR_FIELD:
		case EFFECT_VOID_STAR_FIELD_HEAVY:
			for (int i = 0; i < this.particles.size(); i++) {
				particle = (SpriteState) this.particles.get(i);
				particle.advance();
				// When ticks reach animTime the particle jumps back to the spawn point in
				// frameCount and frameIndex, so these types loop until expired.
				if (particle.ticks >= particle.animTime) {
					particle.ticks = 0;
					particle.x = particle.frameCount;
					particle.y = particle.frameIndex;
				}
			}
			break;
		case RESOURCE_1010:
		case RESOURCE_1011:
		case RESOURCE_1012:
		case RESOURCE_1013:
		case RESOURCE_1014:
			SpriteState particleState;
			for (int i = 0; i < particles.size(); i++) {
				particleState = (SpriteState) particles.get(i);
				particleState.x += particleState.velocityX;
				particleState.y += particleState.velocityY;
				// -8 * 9 - 18 is -90; past that height, particles below activeCount are re-spawned
				// by initParticle and others removed, with i-- so the loop rechecks the element
				// shifted into slot i.
				if (particleState.y <= -8 * 9 - 18) {
					if (i >= activeCount) {
						particles.removeAt(i);
						i--;
					} else {
						initParticle(particleState);
					}
				}
			}
			break;
		case RESOURCE_1019:
		case RESOURCE_1020:
		case RESOURCE_1021:
		case RESOURCE_1022:
		case RESOURCE_1023:
			for (int i = 0; i < particles.size(); i++) {
				particleState = (SpriteState) particles.get(i);
				particleState.x += particleState.velocityX;
				particleState.y += particleState.velocityY;
				// The same recycling with a -70 limit, re-rolling position and square size inline.
				if (particleState.y <= -70) {
					if (i >= activeCount) {
						particles.removeAt(i);
						i--;
					} else {
						particleState.x = MathUtils.randomSigned(15);
						particleState.y = 10 - MathUtils.randomBelow(10 * 4);
						particleState.hitPoints = 1 + MathUtils.randomBelow(3);
					}
				}
			}
			break;
		case EFFECT_BOW_RELOAD_SMOKE:
			// toggle the state each time the animation passes its blank frame
			if ((MainCanvas.frameCounter / this.period) % (sprite.frameCount + 1) == sprite.frameCount
					&& MainCanvas.frameCounter % this.period == 0) {
				// The blank step spans period game frames, and state flips only on the first
				// update that lands inside it.
				if (this.state != -1) {
					this.state = -1;
					break;
				}
				this.state = 0;
			}
			break;
		case EFFECT_CANNON_SMOKE:
		case RESOURCE_2032:
			// frameCounter % 12 adds one particle on each even remainder, six per 12 updates, each
			// starting higher (y 4 down to -26), living shorter (8 down to 3) and using a later
			// tile row in offsetX.
			this.frameCounter++;
			for (int i = 0; i < particles.size(); i++) {
				particle = (SpriteState) particles.get(i);
				// Only particles with hitPoints 1 age, and every particle spawned below has it
				// set.
				if (particle.hitPoints == 1) {
					particle.ticks++;
					if (particle.ticks >= particle.animTime) {
						particles.remove(particle);
						i--;
					}
				}
			}
			if (this.frameCounter % 12 == 0) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 0;
				particle.hitPoints = 1;
				particle.animTime = 8;
				particles.add(particle);
			} else if (this.frameCounter % 12 == 2) {
				particle = new SpriteState();
				particle.y = -2;
				particle.offsetX = 0;
				particle.hitPoints = 1;
				particle.animTime = 7;
				particles.add(particle);
			} else if (this.frameCounter % 12 == 4) {
				particle = new SpriteState();
				particle.y = -8;
				particle.offsetX = 1;
				particle.hitPoints = 1;
				particle.animTime = 6;
				particles.add(particle);
			} else if (this.frameCounter % 12 == 6) {
				particle = new SpriteState();
				particle.y = -14;
				particle.offsetX = 2;
				particle.hitPoints = 1;
				particle.animTime = 5;
				particles.add(particle);
			} else if (this.frameCounter % 12 == 8) {
				particle = new SpriteState();
				particle.y = -20;
				particle.offsetX = 3;
				particle.hitPoints = 1;
				particle.animTime = 4;
				particles.add(particle);
			} else if (this.frameCounter % 12 == 10) {
				particle = new SpriteState();
				particle.y = -26;
				particle.offsetX = 3;
				particle.hitPoints = 1;
				particle.animTime = 3;
				particles.add(particle);
			}
			break;
		case EFFECT_NUT_BREAK:
			frameCounter++;
			// Besides a spawnParticles batch every fifth global frame, the local counter adds one
			// hitPoints 1 particle on update 6, sets driftX to -25 on update 8, and adds four
			// secondSprite particles on updates 2, 5 and 8.
			if (MainCanvas.frameCounter % 5 == 0) {
				spawnParticles();
			}
			// Applied before the frameCounter 8 check, so the -25 shift first takes effect on
			// update 9; draw resets baseX to dx each time it runs.
			baseX += driftX;
			if (frameCounter == 6) {
				particle = new SpriteState(baseX, baseY);
				particle.velocityY = 0;
				particle.hitPoints = 1;
				particle.offsetX = 0;
				particle.animTime = 10;
				particles.add(particle);
			}
			if (frameCounter == 8) {
				driftX = -(5 * 5);
			}
			for (int i = 0; i < particles.size(); i++) {
				particle = (SpriteState) particles.get(i);
				particle.advance();
				if (particle.hitPoints == 1) {
					particle.velocityY = driftX;
				}
				// Each particle is removed once its ticks reach animTime, with i-- so the loop
				// does not skip the next one.
				if (particle.ticks >= particle.animTime) {
					particles.remove(particle);
					i--;
				}
			}
			if (frameCounter < 10) {
				if (frameCounter % 3 == 2) {
					for (int i = 0; i < 4; i++) {
						particle = new SpriteState(baseX + MathUtils.randomSigned(20),
								baseY - MathUtils.randomBelow(10 * 3) + 10);
						particle.velocityY = -2 - MathUtils.randomBelow(4);
						particle.hitPoints = 0;
						particle.offsetX = MathUtils.randomBelow(secondSprite.frameCount);
						particle.animTime = MathUtils.randomInRange(12, 20);
						particles.add(particle);
					}
				}
			}
			break;
		case RESOURCE_2059:
			frameCounter++;
			for (int i = 0; i < particles.size(); i++) {
				particle = (SpriteState) particles.get(i);
				if (particle.hitPoints == 1) {
					particle.ticks++;
					if (particle.ticks >= particle.animTime) {
						particles.remove(particle);
						i--;
					}
				}
			}
			// The same schedule as the cannon smoke, except that every new particle starts at y 4.
			if (frameCounter % 12 == 0) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 0;
				particle.hitPoints = 1;
				particle.animTime = 8;
				particles.add(particle);
			} else if (frameCounter % 12 == 2) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 0;
				particle.hitPoints = 1;
				particle.animTime = 7;
				particles.add(particle);
			} else if (frameCounter % 12 == 4) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 1;
				particle.hitPoints = 1;
				particle.animTime = 6;
				particles.add(particle);
			} else if (frameCounter % 12 == 6) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 2;
				particle.hitPoints = 1;
				particle.animTime = 5;
				particles.add(particle);
			} else if (frameCounter % 12 == 8) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 3;
				particle.hitPoints = 1;
				particle.animTime = 4;
				particles.add(particle);
			} else if (frameCounter % 12 == 10) {
				particle = new SpriteState();
				particle.y = 4;
				particle.offsetX = 3;
				particle.hitPoints = 1;
				particle.animTime = 3;
				particles.add(particle);
			}
			break;
		}
		// Runs for every type, including those with no update case; the strict > keeps an effect
		// with duration 500 live at exactly 500 ms.
		if (MainCanvas.lastTimeMillis - this.startTime > this.duration) {
			this.expired = true;
		}
	}

	/**
	 * Re-rolls position and start frame and sets hitPoints to the type's draw row (1012 uses row
	 * 3, 1013 row 2); velocity is left unchanged. Returns the same object.
	 */
	private SpriteState initParticle(SpriteState particleState) {
		particleState.offsetX = MathUtils.randomBelow(5);
		particleState.x = MathUtils.randomSigned(15);
		particleState.y = 10 - MathUtils.randomBelow(40);
		if (this.type == RESOURCE_1010) {
			particleState.hitPoints = 0;
		} else if (this.type == RESOURCE_1011) {
			particleState.hitPoints = 1;
		} else if (this.type == RESOURCE_1012) {
			particleState.hitPoints = 3;
		} else if (this.type == RESOURCE_1013) {
			particleState.hitPoints = 2;
		} else if (this.type == RESOURCE_1014) {
			particleState.hitPoints = 4;
		}
		return particleState;
	}
}
