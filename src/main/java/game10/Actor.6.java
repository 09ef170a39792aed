/*
 * Runs one frame of a short-lived game effect whose behaviour is chosen by the inherited tickCount
 * value, used here as the effect kind. Each call adds one to age, then the matching branch moves
 * the effect, steps its particles, and queues follow-up effects through GameScene.addEffect or
 * ChatInput.addEffect. Most branches call onStart once age reaches duration, often only after the
 * particle list has emptied. Kinds handled by helper methods return straight after the call. The
 * particle list, target, timing and frame fields below are shared by many kinds, so each kind
 * reads them in its own way.
 */
package game10;

/**
 * Per-kind data is kept partly in inherited Effect3 fields (age, duration, posX, speedX, scale,
 * stage, phase and others) and partly in the fields below. No branch resets these fields between
 * kinds, so they must be set up for the kind before advance is first called.
 */
public final class Actor
		extends Effect3 {
	/**
	 * Selects a sub-behaviour within one kind. For example, with kind 6 and variant 3 a particle
	 * trail is kept. With kind 39, variant 3 chooses follow-up effect 175 and any other value
	 * chooses 40. With kind 127, thresholds of 10 and 20 route the ending.
	 */
	private byte variant = 0;
	/**
	 * Holds MovingSprite objects for most kinds and MotionState objects for kinds 7, 96 and 126.
	 * The cast in each branch depends only on tickCount, so the entries must match the kind. For
	 * many kinds an empty list is part of the end condition.
	 */
	private ObjectList particles = new ObjectList();
	/**
	 * Used only by kind 161, where it moves two points earlier: the end of the wobble (age 20 -
	 * animFrame) and the burst (age 20 + interval - animFrame).
	 */
	private int animFrame = 0;
	/**
	 * Kind 161 waits this many ticks after the wobble ends before the burst. With animFrame 5 and
	 * interval 3, the wobble stops at age 15 and the burst fires at age 18.
	 */
	private int interval;
	/**
	 * The player this effect follows or acts on. Most branches check it for null. Kinds 49, 56, 70
	 * and 162 use it without a check, so it must be set before those kinds run.
	 */
	private Player target;
	/**
	 * Lookup indexed by age for kind 88, which reads frameMap[age] before its end check; the array
	 * therefore needs at least duration + 1 entries. Kind 119 uses its length as each sprite's
	 * lifetime.
	 */
	private int[] frameMap;
	/**
	 * Compared with GameCanvas.lastFrameTime. The unit of delay depends on the kind: kind 96 uses
	 * the raw difference, kinds 130, 131, 150 and 152 divide it by 1000, and kind 156 divides it
	 * by 100.
	 */
	private long startTime;
	private int delay;
	/**
	 * Sequence of blink values that kind 166 steps through one entry per tick.
	 */
	private int[] frames;
	private int frameIndex;

	/**
	 * Advances the effect by one frame according to its type.
	 */
	public final void advance() {
		// The increment comes before the switch, so the first call sees age 1. An age == 1 test
		// fires on that first call, and an age >= duration test ends the effect on the tick that
		// reaches duration.
		this.age++;
		// Every branch ends in break or return, so nothing runs after the switch. Most branches
		// return right after onStart, which skips the rest of that tick.
		switch (this.tickCount) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 8:
		case 9:
		case 10:
		case 12:
		case 19:
		case 20:
		case 26:
		case 34:
		case 42:
		case 45:
		case 46:
		case 52:
		case 53:
		case 57:
		case 58:
		case 61:
		case 63:
		case 64:
		case 65:
		case 66:
		case 68:
		case 71:
		case 77:
		case 80:
		case 81:
		case 82:
		case 86:
		case 89:
		case 90:
		case 91:
		case 92:
		case 100:
		case 109:
		case 118:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 133:
		case 134:
		case 136:
		case 139:
		case 141:
		case 148:
		case 149:
		case 151:
		case 159:
		case 170:
		case 171:
		case 178:
			// Shared straight-line motion for many kinds: the speed is added to the position every
			// tick until the duration runs out.
			this.posX += this.speedX;
			this.posY += this.speedY;
			// This clamp applies only when both targetX and targetY are non-zero and the effect
			// has passed targetX moving right. x is then held at targetX and y sinks 5 per tick
			// until it is no longer above targetY + 20. With targetY 100 and posY 112, y goes to
			// 117, then 122, then stops.
			if (this.posX > this.targetX && this.targetX != 0
					&& this.targetY != 0) {
				this.posX = this.targetX;
				if (this.posY < this.targetY + 20) {
					this.posY += 5;
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 6:
			// Variant 3 keeps a trail. Each sprite ages, and sprites that reach
			// spriteInfo.lifeFrames are removed. The i-- after removeAt makes the loop revisit the
			// index that now holds the next sprite, so that sprite is not skipped.
			if (this.variant == 3) {
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite sprite = (MovingSprite) this.particles.get(i);
					sprite.frameCount++;
					if (sprite.frameCount >= this.spriteInfo.lifeFrames) {
						this.particles.removeAt(i);
						i--;
					}
				}
				// A new trail sprite appears every third tick while the effect is still running,
				// and none appear in low-graphics mode.
				if (this.age < this.duration && this.age % 3 == 0
						&& !GameCanvas.lowGraphics) {
					MovingSprite sprite = new MovingSprite(this.posX, this.posY);
					this.particles.add(sprite);
				}
			}
			this.posX += this.speedX;
			this.posY += this.speedY;
			// scale acts as gravity on speedY, giving an arc. With speedY -30 and scale 5, y moves
			// by -30, -25, -20 and so on, and the arc peaks after six ticks.
			this.speedY += this.scale;
			// Other variants end at the duration. Variant 3 also waits for its trail to empty, so
			// the last sprites finish fading.
			if (this.age >= this.duration
					&& (this.variant != 3 || this.particles.size() == 0)) {
				if (this.tickCount == 128) {
					GameScene.addEffect((short) 92, 0, this.posX / 100,
							this.posY / 100, this.turnState, this.player);
				}
				this.onStart();
				return;
			}
			break;
		case 7:
			// Each MotionState shot is stepped. A shot whose elapsed reaches its duration is
			// removed, and effect 1 is queued at its draw position.
			for (int i = 0; i < this.particles.size(); i++) {
				MotionState motion = (MotionState) this.particles.get(i);
				motion.step();
				if (motion.elapsed >= motion.duration) {
					this.particles.remove(motion);
					ChatInput.addEffect((short) 1, 0, motion.drawX, motion.drawY,
							this.turnState, this.player);
					i--;
				}
			}
			// Four shots fire, at ages 10, 13, 16 and 19. Each aims 140 px level with the effect,
			// to the left when source.side is 0 and to the right otherwise.
			if (this.age == 10 || this.age == 13 || this.age == 16
					|| this.age == 19) {
				this.targetX = this.posX + (this.source.side == 0 ? -140 : 140);
				this.targetY = this.posY;
				this.updateTurnState();
				int dx = this.targetX - this.posX;
				int dy = this.targetY - this.posY;
				// The offset goes to computeScale, which builds the MotionState, and the shot's
				// speed comes from headingFor applied to the MathUtil.atan2 angle of that offset.
				int angle = MathUtil.atan2(dx, dy);
				MotionState motion = this.computeScale(dx, dy, new MotionState());
				motion.speed = this.headingFor(angle);
				this.particles.add(motion);
				ChatInput.addEffect((short) 3, 0, this.posX, this.posY,
						this.turnState, this.player);
			}
			// The effect ends only after its duration and once every shot has expired, so the last
			// volley always finishes.
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 11:
			this.updateParticles();
			return;
		case 13:
			this.runHomingPhase();
			return;
		case 14:
		case 18:
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 15:
			// Three hits are queued at ages 5, 10 and 15. The offset is mirrored when turnState is
			// 0. The middle hit uses style 2, sits 30 px out rather than 20, and is placed 10 px
			// lower than the other two.
			if (this.age == 5) {
				int offset = 20;
				if (this.turnState == 0) {
					offset = -20;
				}
				ChatInput.addEffect((short) 16, 1, this.posX + offset,
						this.source.y - this.source.height / 2 - 10 + 5,
						this.turnState, this.player);
			}
			if (this.age == 10) {
				int offset = 30;
				if (this.turnState == 0) {
					offset = -30;
				}
				ChatInput.addEffect((short) 16, 2, this.posX + offset,
						this.source.y - this.source.height / 2 + 5,
						this.turnState, this.player);
			}
			if (this.age == 15) {
				int offset = 20;
				if (this.turnState == 0) {
					offset = -20;
				}
				ChatInput.addEffect((short) 16, 1, this.posX + offset,
						this.source.y - this.source.height / 2 - 10 + 5,
						this.turnState, this.player);
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 16:
		case 72:
			this.posX += this.speedX;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 17:
			// Kind 17 does nothing but stay alive for six ticks past its duration.
			if (this.age >= this.duration + 6) {
				this.onStart();
				return;
			}
			break;
		case 21:
		case 105:
			this.runEffect21();
			return;
		case 22:
			this.updatePhase();
			return;
		case 23:
			this.runChargePhase();
			return;
		case 24:
			this.followTarget();
			return;
		case 25:
			this.tickShots();
			return;
		case 27:
			this.runEffect27();
			return;
		case 28:
			// Here onStart is called without a return, so on its last tick the effect still spawns
			// and follows the target.
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				this.onStart();
			}
			// Effect 50 is queued at ages 3, 9 and 15, the only ages under 16 where age % 6 is 3,
			// each with a random horizontal jitter.
			if (this.age % 6 == 3 && this.age < 16) {
				GameScene.addEffect((short) 50, 0,
						this.posX + MathUtil.randomNonZero(20), this.posY,
						this.turnState, this.player);
			}
			// While the target exists and its state is not 4, the effect sits at the target's
			// mid-body and returns early.
			if (this.target != null && this.target.state != 4) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height / 2;
				return;
			}
			break;
		case 29:
			this.runTargetedPhase();
			return;
		case 30:
		case 144:
		case 145:
			this.restartAfterTimeout();
			return;
		case 31:
			this.posY += this.speedY;
			// At age 6 one phase-1 sprite is added. The loop below copies the effect's speedY onto
			// it, so it rises with the effect once speedY becomes -25 at age 8.
			if (this.age == 6) {
				MovingSprite sprite = new MovingSprite(this.posX, this.posY);
				sprite.velocityY = 0;
				sprite.phase = 1;
				sprite.style = 0;
				sprite.lifetime = 10;
				this.particles.add(sprite);
			}
			if (this.age == 8) {
				this.speedY = -25;
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.phase == 1) {
					sprite.velocityY = this.speedY;
				}
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			// At ages 2, 5 and 8, four phase-0 sprites are added with upward velocity and random
			// style and lifetime. Their style is capped by config.spread.
			if (this.age < 10 && this.age % 3 == 2) {
				for (int i = 0; i < 4; i++) {
					MovingSprite sprite = new MovingSprite(
							this.posX + MathUtil.randomNonZero(20),
							this.posY - MathUtil.randomBelow(30) + 10);
					sprite.velocityY = -2 - MathUtil.randomBelow(4);
					sprite.phase = 0;
					sprite.style = MathUtil.randomBelow(this.config.spread);
					sprite.lifetime = MathUtil.randomRange(12, 20);
					this.particles.add(sprite);
				}
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 32:
			// This mirrors kind 31 downward: sprites fall from 72 px above, and after age 5 the
			// effect follows the target.
			if (this.target != null && this.age > 5) {
				this.posX = this.target.x;
				this.posY = this.target.y;
			}
			// Sprites spawn at ages 1 and 2, then at every age where age % 3 is 2 (5, 8, 11 and so
			// on), until the duration.
			if (this.age < this.duration && (this.age % 3 == 2 || this.age < 3)) {
				for (int i = 0; i < 4; i++) {
					MovingSprite sprite = new MovingSprite(
							this.posX + MathUtil.randomNonZero(20),
							this.posY + MathUtil.randomBelow(30) - 72);
					sprite.velocityY = 2 + MathUtil.randomBelow(4);
					sprite.phase = 0;
					sprite.style = MathUtil.randomBelow(this.config.spread);
					sprite.lifetime = MathUtil.randomRange(12, 20);
					this.particles.add(sprite);
				}
			}
			if (this.age == 5) {
				this.speedY = 0;
			}
			this.posY += this.speedY;
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.phase == 1) {
					sprite.velocityY = this.speedY;
				}
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 33:
			// Every fifth tick a hit is queued beside the player at two-thirds of its height above
			// its air height. (height / 3 << 1) is twice height / 3, so a height of 45 gives 30.
			if (this.age % 5 == 0) {
				int offset = 28;
				if (this.turnState == 0) {
					offset = -28;
				}
				ChatInput.addEffect((short) 25, 2, this.player.x + offset,
						this.player.y - this.player.airHeight
								- (this.player.height / 3 << 1) + 10,
						this.turnState, this.player);
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 35:
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 36:
			// The effect moves up to and including the tick where age equals duration, and ends
			// one tick later.
			if (this.age <= this.duration) {
				this.posX += this.speedX;
				this.posY += this.speedY;
			}
			if (this.age > this.duration) {
				this.onStart();
				return;
			}
			break;
		case 37:
			this.runAimedPhase();
			return;
		case 38:
		case 138:
			this.spawnSpreadShot();
			return;
		case 39:
			// Kind 39 hovers 20 px above the target's head. When it ends, it queues effect 40 (or
			// 175 for variant 3) at that point plus effect 108 at the target's mid-body. Without a
			// target, the follow-up is queued at the effect's own position and effect 108 is not
			// queued.
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height - 20;
			}
			if (this.age > this.duration) {
				this.onStart();
				if (this.target != null) {
					if (this.variant != 3) {
						GameScene.addEffect((short) 40, this.variant, this.target.x,
								this.target.y - this.target.height - 20,
								this.target.id, this.target.kind, this.variant,
								this.player);
					} else {
						GameScene.addEffect((short) 175, 0, this.target.x,
								this.target.y - this.target.height - 20,
								this.target.id, this.target.kind, this.variant,
								this.player);
					}
					GameScene.addEffect((short) 108, 8, this.target.x,
							this.target.y - this.target.height / 2, (byte) 0,
							this.player);
					return;
				}
				if (this.variant != 3) {
					GameScene.addEffect((short) 40, this.variant, this.posX,
							this.posY, this.turnState, this.player);
					return;
				}
				GameScene.addEffect((short) 175, 0, this.posX, this.posY,
						this.turnState, this.player);
				return;
			}
			break;
		case 40: {
			// Kind 40 tracks the target like kind 39 and queues effect 38 at the target's mid-body
			// on age 4.
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height - 20;
				if (this.age == 4) {
					GameScene.addEffect((short) 38, 0, this.target.x,
							this.target.y - this.target.height / 2,
							this.turnState, this.player);
				}
			}
			int tile;
			// This ground check runs only at age 4 with full graphics. The tile 85 px below is
			// read only after the earlier conditions pass, and only tiles 0 or 2 produce the three
			// effects 75 px below.
			if (this.age == 4 && !GameCanvas.lowGraphics
					&& ((tile = GameCanvas.worldScreen.getTileAt(this.posX,
							this.posY + 85)) == 0 || tile == 2)) {
				GameScene.addEffect((short) 63, 0, this.posX - 10,
						this.posY + 75, this.turnState, this.player);
				GameScene.addEffect((short) 110, 0, this.posX, this.posY + 75,
						this.turnState, this.player);
				GameScene.addEffect((short) 63, 0, this.posX + 10,
						this.posY + 75, this.turnState, this.player);
			}
			if (this.age > this.duration) {
				this.onStart();
				return;
			}
			break;
		}
		case 41:
			// For variant 1, the effect snaps to the target on the first tick and queues effect 39
			// above it, passing the target's id and kind.
			if (this.variant == 1 && this.age == 1 && this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height - 20;
				GameScene.addEffect((short) 39, 0, this.target.x,
						this.target.y - this.target.height - 20,
						this.target.id, this.target.kind, (byte) 0, this.player);
			}
			if (this.age > this.duration) {
				this.onStart();
				return;
			}
			break;
		case 44:
			if (this.age % 4 == 0) {
				int offset = 25;
				if (this.turnState == 0) {
					offset = -25;
				}
				ChatInput.addEffect((short) 35, 0, this.source.x + offset,
						this.source.y - this.source.airHeight
								- (this.source.height / 3 << 1) + 10,
						this.turnState, this.player);
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 47:
			// The end depends only on the list emptying, with no duration check, so an effect that
			// starts with no sprites ends on its first tick.
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 48:
		case 50:
		case 120:
			// Sprites fall with gravity and are never removed; all of them go when the duration
			// ends.
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				sprite.velocityY++;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 49:
			this.posX += this.speedX;
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				// On arrival, effect 50 is queued at the target's mid-body and setMode(2, target)
				// is called before onStart.
				GameScene.addEffect((short) 50, 0, this.target.x,
						this.target.y - this.target.height / 2, this.turnState,
						this.player);
				this.setMode(2, this.target);
				this.onStart();
				return;
			}
			break;
		case 51:
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 54:
			this.updateVolleys();
			return;
		case 55:
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 56:
			// At age 3 a target whose state is not 4 is moved to the effect, together with its
			// home position. At the end, target.pinned is cleared.
			if (this.age == 3 && this.target != null && this.target.state != 4) {
				this.target.x = this.posX;
				this.target.y = this.posY;
				this.target.homeX = this.posX;
				this.target.homeY = this.posY;
			}
			if (this.age >= this.duration) {
				this.target.pinned = false;
				this.onStart();
				return;
			}
			break;
		case 59:
			this.runEffect59();
			return;
		case 60:
		case 107:
			for (int i = 0; i < this.particles.size(); i++) {
				((MovingSprite) this.particles.get(i)).step();
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 62:
			if (this.age <= this.duration - 20 && this.age % 2 == 1) {
				MovingSprite sprite = new MovingSprite(this.posX, this.posY);
				if (this.age == 1) {
					sprite.style = 0;
				} else if (this.age == this.duration - 20) {
					sprite.style = 2;
				} else {
					sprite.style = 1;
				}
				this.particles.add(sprite);
			}
			this.posX += this.speedX;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 69:
		case 83:
			// Kind 69/83 ends by wall-clock time: onStart runs once waitMillis have passed since
			// spawnTime. The bounce loop still runs on that tick, and this branch never checks
			// age.
			if (GameCanvas.lastFrameTime - this.spawnTime >= this.waitMillis) {
				this.onStart();
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				// bounce between y = -30 and y = 0
				if (sprite.velocityY > 0 && sprite.y >= 0
						|| sprite.velocityY < 0 && sprite.y <= -30) {
					// The direction flips before the move, so a sprite can go one step past a
					// bound. With velocityY 4 at y -2, y becomes 2, then the velocity flips and y
					// returns to -2.
					sprite.velocityY = -sprite.velocityY;
				}
				sprite.y += sprite.velocityY;
			}
			return;
		case 70:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				if (sprite.velocityY > 0 && sprite.y >= 0
						|| sprite.velocityY < 0 && sprite.y <= -30) {
					sprite.velocityY = -sprite.velocityY;
				}
				sprite.y += sprite.velocityY;
			}
			// At age 30 the target is moved to targetX, targetY.
			if (this.age == 30) {
				this.target.x = this.targetX;
				this.target.y = this.targetY;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 73:
		case 74:
			// Variant selects which coordinates grow or shrink by scale each tick. For example,
			// variant 0 shrinks targetX and grows posY. A variant outside 0 to 4 leaves all four
			// unchanged.
			if (this.variant == 3) {
				this.posX += this.scale;
				this.targetY += this.scale;
			} else if (this.variant == 0) {
				this.targetX -= this.scale;
				this.posY += this.scale;
			} else if (this.variant == 1) {
				this.posX -= this.scale;
				this.targetY -= this.scale;
			} else if (this.variant == 2) {
				this.targetX += this.scale;
				this.posY -= this.scale;
			} else if (this.variant == 4) {
				this.targetX += this.scale;
				this.posY += this.scale;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 75:
		case 78:
			// For its first 10 ticks the effect holds still. Unless variant is 1, it leaves a
			// trail: one sprite per tick for variant 0, a random count for others, until ten ticks
			// past the duration.
			if (this.age > 10) {
				this.posX += this.speedX;
				this.posY += this.speedY;
			}
			if (this.variant != 1 && this.age < this.duration + 10) {
				int count = MathUtil.randomRange(1, 4);
				if (this.variant == 0) {
					count = 1;
				}
				for (int j = 0; j < count; j++) {
					MovingSprite sprite = new MovingSprite(
							this.posX + MathUtil.randomNonZero(4),
							this.posY + MathUtil.randomNonZero(4));
					sprite.style = MathUtil.randomBelow(3);
					sprite.velocityY = -1 + MathUtil.randomBelow(3);
					sprite.velocityX = MathUtil.randomNonZero(2);
					sprite.lifetime = 8 + MathUtil.randomBelow(4);
					this.particles.add(sprite);
				}
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				sprite.velocityY++;
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			// The end waits ten ticks past the duration and for the trail to empty, so the last
			// sprites fall out of view.
			if (this.age >= this.duration + 10 && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 76:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 79:
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 84:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				// Past its lifetime a sprite fades out: style 2 two ticks after, style 3 at four
				// ticks, and removal at six ticks.
				if (sprite.frameCount > sprite.lifetime) {
					if (sprite.frameCount - sprite.lifetime == 2) {
						sprite.style = 2;
					}
					if (sprite.frameCount - sprite.lifetime == 4) {
						sprite.style = 3;
					}
					if (sprite.frameCount - sprite.lifetime == 6) {
						this.particles.remove(sprite);
						i--;
					}
				}
			}
			if (this.particles.size() == 0 && this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 85:
			this.runEffect85();
			return;
		case 87:
		case 128:
			this.posX += this.speedX;
			this.posY += this.speedY;
			this.speedY += this.scale;
			if (this.age >= this.duration) {
				new StringBuffer("vo day 1 typesub = ").append(this.variant);
				if (this.tickCount == 128) {
					new StringBuffer("vo day 2 typesub = ").append(this.variant);
					if (this.variant > 20) {
						GameScene.addEffect((short) 4, 0, this.posX / 100,
								this.posY / 100, this.turnState, this.player);
					} else {
						GameScene.addEffect((short) 92, 0, this.posX / 100,
								this.posY / 100, this.turnState, this.player);
					}
				}
				this.onStart();
				return;
			}
			break;
		case 88:
			this.posY += this.speedY;
			// The fall starts at speed 3 on the first tick where frameMap[age] is 4, and it
			// continues after that because speedY is no longer 0.
			if (this.speedY == 0 && this.frameMap[this.age] == 4) {
				this.speedY = 3;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 93:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				sprite.velocityY++;
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.age > 0 && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 95:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				// A sprite that rises more than 60 px above baseY jumps back to baseY. This branch
				// never calls onStart.
				if (sprite.y < sprite.baseY - 60) {
					sprite.y = sprite.baseY;
				}
			}
			return;
		case 96:
			for (int i = 0; i < this.particles.size(); i++) {
				MotionState motion = (MotionState) this.particles.get(i);
				// Each shot moves until its own duration, then parks on the target's mid-body. If
				// the target is gone, has state 4, or isDead reports true, all shots are dropped
				// and onStart runs.
				motion.elapsed++;
				if (motion.elapsed < motion.duration) {
					motion.x += motion.velocityX;
					motion.y += motion.velocityY;
				} else {
					if (this.target != null) {
						motion.velocityX = 0;
						motion.velocityY = 0;
						motion.x = this.target.x;
						motion.y = this.target.y - this.target.height / 2;
					}
					if (this.target == null || this.target.state == 4
							|| this.target.isDead()) {
						this.particles.clear();
						this.onStart();
					}
				}
			}
			// Once delay has passed since startTime, each shot queues three effect-4 blasts at
			// offsets (-20, -20), (0, 0) and (+20, -20). The list is then cleared and the effect
			// ends.
			if (GameCanvas.lastFrameTime - this.startTime >= this.delay) {
				for (int i = 0; i < this.particles.size(); i++) {
					MotionState motion = (MotionState) this.particles.get(i);
					for (int j = 0; j < 3; j++) {
						GameScene.addEffect((short) 4, 0, motion.x - 20 + j * 20,
								motion.y - 20 + j % 2 * 20, this.turnState,
								this.player);
					}
				}
				this.particles.clear();
				this.onStart();
				return;
			}
			break;
		case 97:
			this.posX += this.speedX;
			this.posY += this.speedY;
			// Impact effect 35 is queued exactly at the duration, and the effect ends five ticks
			// later.
			if (this.age == this.duration && this.target != null) {
				GameScene.addEffect((short) 35, 0, this.target.x,
						this.target.y - this.target.height / 2, this.turnState,
						this.player);
			}
			if (this.age >= this.duration + 5) {
				this.onStart();
				return;
			}
			break;
		case 98:
		case 99:
			// A sprite spawns every third tick until five ticks before the duration, and each one
			// lives five ticks. After onStart the loop below still ages the sprites.
			if (this.age % 3 == 0 && this.age <= this.duration - 5) {
				MovingSprite sprite = new MovingSprite(
						this.posX + MathUtil.randomNonZero(30),
						this.posY + MathUtil.randomNonZero(10));
				this.particles.add(sprite);
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.frameCount++;
				if (sprite.frameCount >= 5) {
					this.particles.remove(sprite);
					i--;
				}
			}
			return;
		case 101:
		case 104:
			// Bursts of a random count of rising sprites appear at ages 3 and 6. The end waits for
			// every sprite to pass its lifetime.
			if (this.age == 3 || this.age == 6) {
				int count = MathUtil.randomRange(4, 7);
				for (int j = 0; j < count; j++) {
					MovingSprite sprite = new MovingSprite(
							this.posX + MathUtil.randomNonZero(20),
							this.posY + MathUtil.randomNonZero(10));
					sprite.lifetime = MathUtil.randomRange(8, 11);
					sprite.velocityY = -MathUtil.randomRange(5, 7);
					this.particles.add(sprite);
				}
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount > sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.particles.size() == 0 && this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 102:
			if (this.target != null) {
				// Variant 0 sits 6 px right of the target and any other variant 6 px left, 14 px
				// below its mid-body.
				if (this.variant == 0) {
					this.posX = this.target.x + 6;
				} else {
					this.posX = this.target.x - 6;
				}
				this.posY = this.target.y - this.target.height / 2 + 14;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 103:
			if (this.age == 15) {
				// At age 15 the effect's draw layer changes to -1.
				this.layer = -1;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 106:
			// A target in state 4 is put into state 2 with frame 10 on every tick of the effect.
			if (this.target != null && this.target.state == 4) {
				this.target.state = 2;
				this.target.frame = 10;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 108:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				if (sprite.frameCount % 2 == 0) {
					sprite.velocityY++;
				}
				sprite.step();
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 110:
		case 115:
			this.updateHomingShots();
			return;
		case 111:
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y;
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				// Sprite coordinates here are offsets from the effect. Sprites rise and are
				// removed above -210, and three new ones appear on each odd age.
				if (sprite.y < -210) {
					this.particles.removeAt(i);
					i--;
				}
			}
			if (this.age % 2 == 1) {
				for (int i = 0; i < 3; i++) {
					MovingSprite sprite = new MovingSprite(
							MathUtil.randomNonZero(20),
							-5 + MathUtil.randomBelow(10));
					sprite.velocityY = -MathUtil.randomRange(12, 20);
					sprite.style = MathUtil.randomBelow(this.config.spread);
					this.particles.add(sprite);
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 112:
			if (this.age >= this.duration - 6) {
				// stage steps from 0 to 3 over the last six ticks. With duration 20, age 14 gives
				// 0, age 15 gives 1, age 16 gives 1, age 18 gives 2 and age 20 gives 3.
				this.stage = 3 - (this.duration - this.age) / 2;
			} else {
				this.stage = 0;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 113:
			if (this.age == 1) {
				GameScene.addEffect((short) 63, 3, this.posX, this.posY,
						this.turnState, this.player);
			}
			// Until age 8, a ring of sprites is spawned: 4 by default, 5 with sprite 0 highlighted
			// for variant 1, or 8 alternating styles for variant 2. They are spread step = 360 /
			// count degrees apart from a random start angle.
			if (this.age < 8) {
				int count = 4;
				int highlighted = -1;
				if (this.variant == 1) {
					count = 5;
					highlighted = 0;
				} else if (this.variant == 2) {
					count = 8;
				}
				int step = 360 / count;
				int startAngle = MathUtil.randomBelow(step);
				for (int j = 0; j < count; j++) {
					// positions are kept in thousandths of a pixel
					MovingSprite sprite = new MovingSprite();
					// The ring radius grows with age times scale and turns 5 degrees per age. The
					// y radius uses scale - 4, so the ring is flatter than it is wide.
					sprite.x = this.posX * 1000
							+ MathUtil.cos(MathUtil.fixAngle(startAngle + step * j)
									+ this.age * 5) * this.age * this.scale;
					sprite.y = this.posY * 1000
							+ MathUtil.sin(MathUtil.fixAngle(startAngle + step * j)
									+ this.age * 5) * this.age * (this.scale - 4);
					sprite.phase = 0;
					sprite.mode = 1;
					if (this.variant == 2) {
						if (j % 2 == 0) {
							sprite.style = 1;
						}
					} else if (highlighted == j) {
						sprite.style = 1;
					}
					this.particles.add(sprite);
				}
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.frameCount++;
				if (sprite.frameCount == 1) {
					// On its first frame, a phase-0 sprite checks the tile under it. A tile other
					// than 0 or 2 marks it dead; otherwise effect 66 is queued there. Any sprite
					// also has a one-in-six chance of queuing effect 110.
					if (sprite.phase == 0) {
						int tile;
						if ((tile = GameCanvas.worldScreen.getTileAt(
								sprite.x / 1000, sprite.y / 1000)) != 0
								&& tile != 2) {
							sprite.dead = true;
						} else {
							GameScene.addEffect((short) 66,
									sprite.style == 1 ? 0 : 1, sprite.x / 1000,
									sprite.y / 1000, this.turnState, this.player);
						}
					}
					if (MathUtil.randomBelow(6) == 0) {
						GameScene.addEffect((short) 110,
								sprite.style == 1 ? 0 : 1, sprite.x / 1000,
								sprite.y / 1000, this.turnState, this.player);
					}
				}
				// Lifetime is measured in groups of three frames. With config.lifeFrames 4, a
				// sprite is removed at frameCount 12.
				if (sprite.frameCount / 3 >= this.config.lifeFrames
						|| sprite.dead) {
					this.particles.remove(sprite);
					i--;
				}
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 114:
			this.posX += this.speedX;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 116:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.remove(sprite);
					i--;
				}
			}
			// Two spawners feed the same list. A long-lived sprite has a 50% chance every fifth
			// tick, and a short-lived one with wider spread appears every fourth tick.
			if (this.age % 5 == 1 && this.age < this.duration
					&& MathUtil.randomBelow(2) == 0) {
				MovingSprite sprite = new MovingSprite();
				sprite.x = this.posX + MathUtil.randomNonZero(10);
				sprite.y = this.posY + MathUtil.randomBelow(20);
				sprite.velocityX = MathUtil.randomNonZero(3);
				sprite.velocityY = -MathUtil.randomRange(3, 7);
				sprite.lifetime = MathUtil.randomRange(12, 18);
				this.particles.add(sprite);
			}
			if (this.age % 4 == 1 && this.age < this.duration) {
				MovingSprite sprite = new MovingSprite();
				sprite.x = this.posX + MathUtil.randomNonZero(15);
				sprite.y = this.posY + MathUtil.randomBelow(20);
				sprite.velocityX = MathUtil.randomNonZero(3);
				sprite.velocityY = -MathUtil.randomRange(3, 7);
				sprite.lifetime = MathUtil.randomRange(4, 7);
				this.particles.add(sprite);
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 117:
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 119:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.removeAt(i);
					i--;
				}
			}
			if (this.age % 3 == 0 && this.age < this.duration) {
				MovingSprite sprite = new MovingSprite();
				sprite.x = this.posX;
				sprite.y = this.posY;
				// Sprites move left when turnState is 0 and right otherwise, and one spawns every
				// third tick.
				if (this.turnState == 0) {
					sprite.velocityX = -6;
				} else {
					sprite.velocityX = 6;
				}
				// Each sprite's lifetime equals the frameMap length, so the sprite lasts one frame
				// per entry.
				sprite.lifetime = this.frameMap.length;
				this.particles.add(sprite);
			}
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 126:
			for (int i = 0; i < this.particles.size(); i++) {
				MotionState motion = (MotionState) this.particles.get(i);
				motion.step();
				if (motion.elapsed >= motion.duration) {
					this.particles.removeAt(i);
					i--;
				}
			}
			// The phase checks run in the order 2, 1, 0, so a change to the phase made here takes
			// effect on the next tick rather than running two phases at once. Here posX and posY
			// are in hundredths, hence the /100.
			if (this.phase == 2 && this.particles.size() == 0) {
				this.phase = 3;
				MotionState motion = new MotionState();
				motion.speed = 1;
				motion.duration = 8;
				// Phase 2 ends once the homing shot has expired. Phase 3 then adds a short upward
				// motion and two effect-108 sparks 4 px either side.
				motion.x = this.posX / 100;
				motion.y = this.posY / 100;
				motion.velocityY = -4;
				this.particles.add(motion);
				GameScene.addEffect((short) 108, 7, this.posX / 100 - 4,
						this.posY / 100, this.turnState, this.player);
				GameScene.addEffect((short) 108, 7, this.posX / 100 + 4,
						this.posY / 100, this.turnState, this.player);
			}
			if (this.phase == 1) {
				// After eight ticks in phase 1, a MotionState is aimed from the player's anchor 15
				// px above its feet toward the effect, and player.receivedGift is set.
				this.stage++;
				if (this.stage == 8) {
					this.phase = 2;
					this.anchorX = this.player.x;
					this.anchorY = this.player.y - 15;
					MotionState motion = new MotionState();
					int dx = this.posX / 100 - this.anchorX;
					int dy = this.posY / 100 - this.anchorY;
					motion.speed = 0;
					this.setScaleAndBounds(dx, dy, motion, this.anchorX,
							this.anchorY, this.posX / 100, this.posY / 100);
					this.particles.add(motion);
					this.player.receivedGift = true;
				}
			}
			if (this.phase == 0) {
				this.posX += this.speedX;
				this.posY += this.speedY;
				this.speedY += this.scale;
				// Phase 0 is ballistic. When speedY reaches 0 or more, the top of the arc, motion
				// stops, scale becomes 6, effect 85 is queued and phase 1 begins.
				if (this.speedY >= 0) {
					this.speedX = 0;
					this.speedY = 0;
					this.scale = 6;
					this.phase = 1;
					GameScene.addEffect((short) 85, 0, this.posX / 100,
							this.posY / 100, 500, this.turnState, this.player);
					this.stage = 0;
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 127:
			// For the first three ticks the player is forced to frame 33, facing the effect's
			// direction.
			if (this.age < 4) {
				this.player.frame = 33;
				this.player.facing = this.turnState;
			}
			this.posX += this.speedX;
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				// Variant routes the ending. 20 and above queue effect 128. A units digit above 3
				// other than 7 only sets the target's sound, gruu for 10 and up and woof below.
				// Other variants queue 128 for 10 and up or 126 below. So 14 gives gruu, 17 gives
				// effect 128, and 5 gives woof.
				if (this.variant >= 20) {
					new StringBuffer("vo day 02 typesub = ").append(this.variant);
					GameScene.addEffect((short) 128, this.variant, this.posX,
							this.posY, (byte) 0, this.target);
				} else if (this.variant % 10 > 3 && this.variant % 10 != 7) {
					if (this.target != null) {
						if (this.variant >= 10) {
							this.target.sound = Strings.gruuSound;
						} else {
							this.target.sound = Strings.woofSound;
						}
					}
				} else {
					new StringBuffer("vo day 00 typesub = ").append(this.variant);
					if (this.variant >= 10) {
						new StringBuffer("vo day 01 typesub = ")
								.append(this.variant);
						GameScene.addEffect((short) 128, this.variant, this.posX,
								this.posY, (byte) 0, this.target);
					} else {
						new StringBuffer("vo day 02 typesub = ")
								.append(this.variant);
						GameScene.addEffect((short) 126, this.variant, this.posX,
								this.posY, (byte) 0, this.target);
					}
				}
				this.onStart();
				return;
			}
			break;
		case 130:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.x += sprite.velocityX;
				sprite.y += sprite.velocityY;
				if (sprite.y <= -60) {
					this.particles.removeAt(i);
					i--;
				}
			}
			if (this.age % 10 == 0) {
				for (int i = 0; i < 5; i++) {
					MovingSprite sprite = new MovingSprite();
					sprite.x = MathUtil.randomNonZero(15);
					sprite.y = 10 - MathUtil.randomBelow(40);
					sprite.phase = 1 + MathUtil.randomBelow(3);
					sprite.velocityY = -4;
					sprite.style = MathUtil.randomBelow(12);
					this.particles.add(sprite);
				}
			}
			// The effect lives while the elapsed time divided by 1000 is below delay and a target
			// exists. With delay 3, it ends once 3000 have elapsed.
			if ((GameCanvas.lastFrameTime - this.startTime) / 1000L < this.delay
					&& this.target != null) {
				break;
			}
			this.onStart();
			return;
		case 131:
		case 152:
			if ((GameCanvas.lastFrameTime - this.startTime) / 1000L < this.delay
					&& this.target != null) {
				break;
			}
			this.onStart();
			return;
		case 132:
			this.posX += this.speedX;
			// For variant 1 while speedX is at most 20, speedX drops by 2 each tick, except when
			// turnState is 2, where the two steps cancel.
			if (this.variant == 1 && this.speedX <= 20) {
				this.speedX -= 2;
				if (this.turnState == 2) {
					this.speedX += 2;
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 135:
			this.posX += this.speedX;
			// Integer halving brakes the slide: a speedX of 40 moves 40, 20, 10, 5, 2 and 1, then
			// stops.
			this.speedX /= 2;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 137:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				// Sprites drift with the effect's speedX, not their own velocity.
				sprite.x += this.speedX;
				sprite.frameCount++;
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.removeAt(i);
					i--;
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 140:
		case 167:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				// Each sprite has a one-in-three chance per tick to jump to a random point within
				// 3 px of the effect.
				if (MathUtil.randomBelow(3) == 0) {
					sprite.x = this.posX + MathUtil.randomNonZero(3);
					sprite.y = this.posY + MathUtil.randomNonZero(3);
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 143:
			this.posY += this.speedY;
			// A negative speedY decays by 1 per tick, so the rise slows down to a stop.
			if (this.speedY < 0) {
				this.speedY++;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 146:
			for (int i = 0; i < this.particles.size(); i++) {
				((MovingSprite) this.particles.get(i)).step();
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 147:
			this.runEffect147();
			return;
		case 150:
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height;
			}
			if ((GameCanvas.lastFrameTime - this.startTime) / 1000L < this.delay
					&& this.target != null) {
				break;
			}
			this.onStart();
			return;
		case 153:
			// The effect is scripted by age: stage 1 at 20, stage 2 at 40, rising at -1 from 50
			// and at -2 from 60. The horizontal wobble chance is one in ten before age 50 and one
			// in six after.
			if (this.age == 20) {
				this.stage = 1;
			} else if (this.age == 40) {
				this.stage = 2;
			} else if (this.age == 50) {
				this.speedY = -1;
			} else if (this.age == 60) {
				this.speedY = -2;
			}
			if (this.age >= 50) {
				if (MathUtil.randomBelow(6) == 0) {
					this.speedX = MathUtil.randomRangeSigned(1, 2);
				} else {
					this.speedX = 0;
				}
			} else if (MathUtil.randomBelow(10) == 0) {
				this.speedX = MathUtil.randomRangeSigned(1, 2);
			} else {
				this.speedX = 0;
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				// wrap particles horizontally around the visible screen
				if (sprite.x < MenuScreen.sharedResource.x) {
					sprite.x += FrameCanvas.screenWidth;
				} else if (sprite.x > MenuScreen.sharedResource.x
						+ FrameCanvas.screenWidth) {
					sprite.x -= FrameCanvas.screenWidth;
				}
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.removeAt(i);
					i--;
				}
			}
			if (this.age >= 140 && this.age <= 180) {
				// From age 140 to 180, a drop may start in each 10 px column across the screen,
				// with a one-in-four chance each. A screen 240 px wide gives 23 columns.
				for (int i = 0; i < FrameCanvas.screenWidth / 10 - 1; i++) {
					if (MathUtil.randomBelow(4) == 0) {
						MovingSprite sprite = new MovingSprite(
								MenuScreen.sharedResource.x + 5 + i * 10
										+ MathUtil.randomBelow(3),
								this.posY);
						sprite.velocityY = 5;
						sprite.velocityX = MathUtil.randomNonZero(2);
						sprite.lifetime = FrameCanvas.screenHeight / 5
								+ MathUtil.randomNonZero(10);
						sprite.style = MathUtil.randomBelow(9);
						this.particles.add(sprite);
					}
				}
			}
			this.posX += this.speedX;
			this.posY += this.speedY;
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 154:
		case 155:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				// Each sprite orbits the effect. phase is its angle and moves 30 degrees per tick,
				// and scale sets the radius, which shrinks by 2 per tick.
				sprite.x = MathUtil.cos(MathUtil.fixAngle(sprite.phase))
						* this.scale / 1000 + this.posX;
				sprite.y = MathUtil.sin(MathUtil.fixAngle(sprite.phase))
						* this.scale / 1000 + this.posY;
				sprite.phase += 30;
			}
			this.scale -= 2;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 156:
			// This time check divides by 100, unlike kinds 130 and 150. After onStart, the effect
			// still follows the target on this tick.
			if ((GameCanvas.lastFrameTime - this.startTime) / 100L >= this.delay
					|| this.target == null) {
				this.onStart();
			}
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height;
			}
			this.anchorY += this.speedY;
			if (this.speedY < 0) {
				this.speedY++;
				return;
			}
			break;
		case 157:
			this.posX += this.speedX;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 158:
			// Effect 108 trails behind every third tick, and on every tick from age 30. From age
			// 30 to 36 the effect gains 3 upward speed per tick and drifts against drift.
			if (this.age % 3 == 0 || this.age >= 30) {
				GameScene.addEffect((short) 108,
						(byte) MathUtil.randomRange(7, 9),
						this.posX - this.drift * 5, this.posY + 5, (byte) 0,
						this.player);
			}
			if (this.age >= 30) {
				GameScene.addEffect((short) 108,
						(byte) MathUtil.randomRange(7, 9),
						this.posX + this.drift * 5, this.posY - 5, (byte) 0,
						this.player);
			}
			if (this.age >= 30 && this.age <= 36) {
				this.speedY -= 3;
				this.speedX -= this.drift;
			}
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.x < MenuScreen.sharedResource.x) {
					sprite.x += FrameCanvas.screenWidth;
				} else if (sprite.x > MenuScreen.sharedResource.x
						+ FrameCanvas.screenWidth) {
					sprite.x -= FrameCanvas.screenWidth;
				}
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.removeAt(i);
					i--;
				}
			}
			// At age 50 the draw layer changes to 0.
			if (this.age == 50) {
				this.layer = 0;
			}
			if (this.age >= 40 && this.age <= 48 && this.age % 2 == 0
					&& !GameCanvas.lowGraphics) {
				// At ages 40, 42 and up to 48, five hits cross the screen in fifths. For a screen
				// 240 px wide, x is 20, 68, 116, 164 and 212 from the left edge; turnState 2
				// mirrors this from the right.
				int x = MenuScreen.sharedResource.x + 20 + (this.age - 40) / 2
						* (FrameCanvas.screenWidth / 5);
				if (this.turnState == 2) {
					x = MenuScreen.sharedResource.x + FrameCanvas.screenWidth
							- 20 - (this.age - 40) / 2
							* (FrameCanvas.screenWidth / 5);
				}
				GameScene.addEffect((short) 120, 0, x,
						MenuScreen.sharedResource.y + 50, this.turnState,
						this.player);
			}
			if (this.age >= 50 && this.age <= 54 && this.age % 2 == 0) {
				// At ages 50, 52 and 54, three hits are spaced by thirds of the screen, 20 px
				// higher than the first row.
				int x = MenuScreen.sharedResource.x + 40 + (this.age - 50) / 2
						* (FrameCanvas.screenWidth / 3);
				if (this.turnState == 2) {
					x = MenuScreen.sharedResource.x + FrameCanvas.screenWidth
							- 20 - (this.age - 50) / 2
							* (FrameCanvas.screenWidth / 3);
				}
				GameScene.addEffect((short) 120, 0, x,
						MenuScreen.sharedResource.y + 30, this.turnState,
						this.player);
			}
			// From age 40 to 90, drops start at the top edge of the view in random 10 px columns.
			if (this.age >= 40 && this.age <= 90) {
				for (int i = 0; i < FrameCanvas.screenWidth / 10 - 1; i++) {
					if (MathUtil.randomBelow(4) == 0) {
						MovingSprite sprite = new MovingSprite(
								MenuScreen.sharedResource.x + 5 + i * 10
										+ MathUtil.randomBelow(3),
								MenuScreen.sharedResource.y - 10);
						sprite.velocityY = 5;
						sprite.velocityX = MathUtil.randomNonZero(2);
						sprite.lifetime = FrameCanvas.screenHeight / 5
								+ MathUtil.randomNonZero(10);
						sprite.style = MathUtil.randomBelow(9);
						this.particles.add(sprite);
					}
				}
			}
			this.posX += this.speedX;
			this.posY += this.speedY;
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 160:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.x += sprite.velocityX;
				sprite.y += sprite.velocityY;
				// Sprites sway down for ages 6 to 12 and up otherwise. After age 10, the first and
				// last sprites are marked dead and the rest flicker between styles 2 and 3.
				if (this.age >= 6 && this.age <= 12) {
					sprite.velocityY = 1;
				} else {
					sprite.velocityY = -1;
				}
				if (this.age > 10) {
					if (i != 0 && i != this.particles.size() - 1) {
						sprite.style = 2 + MathUtil.randomBelow(2);
					} else {
						sprite.dead = true;
					}
				} else if (this.age > 14 && i == 1) {
					sprite.dead = true;
				}
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 161:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				if (sprite.frameCount >= sprite.lifetime) {
					this.particles.removeAt(i);
					i--;
				}
			}
			// Before the cutoff, the effect jitters by randomly reversing speedX. After it, both
			// speeds decay toward zero by one each tick.
			if (this.age < 20 - this.animFrame) {
				if (MathUtil.randomBelow(4) == 0) {
					this.speedX = -this.speedX;
				}
			} else {
				if (this.speedX > 0) {
					this.speedX--;
				}
				if (this.speedX < 0) {
					this.speedX++;
				}
				if (this.speedY < 0) {
					this.speedY++;
				}
			}
			// The burst adds 7 or more sprites in hundredths of a pixel around the effect, each
			// with a short random lifetime.
			if (this.age == 20 + this.interval - this.animFrame) {
				int count = 7 + MathUtil.randomBelow(3);
				for (int j = 0; j < count; j++) {
					MovingSprite sprite = new MovingSprite();
					sprite.x = this.posX * 100 + MathUtil.randomNonZero(200);
					sprite.y = this.posY * 100 + MathUtil.randomNonZero(200);
					sprite.velocityX = MathUtil.randomNonZero(200);
					sprite.velocityY = MathUtil.randomNonZero(200);
					sprite.style = 2 + MathUtil.randomBelow(2);
					sprite.lifetime = 6 + MathUtil.randomBelow(3);
					this.particles.add(sprite);
				}
			}
			this.posX += this.speedX;
			this.posY += this.speedY;
			if (this.age >= this.duration && this.particles.size() == 0) {
				this.onStart();
				return;
			}
			break;
		case 162:
			// Vertical motion stops at age 20. From age 31 to 119 the target is lifted to
			// airHeight (age - 20) / 10, so age 60 gives 4. Hits on the target are queued at ages
			// 100, 105 and 110.
			if (this.age == 20) {
				this.speedY = 0;
			}
			if (this.age == 100 || this.age == 105 || this.age == 110) {
				GameScene.addEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.airHeight
								- this.target.height / 2,
						this.turnState, this.target);
			}
			if (this.age > 30 && this.age < 120) {
				this.target.airHeight = (this.age - 20) / 10;
			}
			this.posY += this.speedY;
			this.posX += this.speedX;
			// At age 114 the effect jumps to the target in hundredths of a pixel and is flung
			// sideways. It goes left when the target faces direction 0, with a slight upward
			// speed.
			if (this.age == 114) {
				this.posX = this.target.x * 100;
				this.posY = (this.target.y - this.target.airHeight
						- this.target.height / 2) * 100;
				this.speedX = 50;
				if (this.target.facing == 0) {
					this.speedX = -50;
				}
				this.speedY = -15;
			}
			if (this.age >= this.duration) {
				// If the target is the local player, the defeat flow runs: Session.playerDefeated
				// is set, the main screen is shown in mode 1, actions are reset and the view is
				// reset. GameScene.reset runs in every case.
				if (this.target == GameScene.localPlayer) {
					Session.playerDefeated = true;
					GameCanvas.sceneController.mode = 1;
					GameCanvas.sceneController.show(GameCanvas.mainScreen);
					GameCanvas.sceneController.selection = 0;
					GameScene.localPlayer.resetActions();
					GameCanvas.resetView();
				}
				GameScene.reset();
				this.onStart();
				return;
			}
			break;
		case 163:
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 164: {
			// blink cycles 0, 1, 2. A sprite with frameCount 0 is still flying. At the duration it
			// is set to 1 and then counts up; once (frameCount - 1) / 2 reaches 5, at frameCount
			// 11, it is removed.
			this.blink++;
			if (this.blink > 2) {
				this.blink = 0;
			}
			boolean allDone = true;
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				if (sprite.frameCount == 0) {
					allDone = false;
					if (this.age >= this.duration) {
						sprite.frameCount = 1;
					} else {
						sprite.x += sprite.velocityX;
						sprite.y += sprite.velocityY;
					}
				} else if (sprite.frameCount > 0) {
					sprite.frameCount++;
					if ((sprite.frameCount - 1) / 2 >= 5) {
						sprite.frameCount = -1;
						this.particles.remove(sprite);
						i--;
					}
					allDone = false;
				}
			}
			// The effect ends when no sprite is flying or fading. Sprites with a negative
			// frameCount count as finished.
			if (allDone) {
				this.onStart();
				return;
			}
			break;
		}
		case 165:
			// blink advances every other global frame and wraps after 3. The effect lasts only
			// while player.status is 5.
			if (GameCanvas.frameCounter % 2 == 0) {
				this.blink++;
			}
			if (this.blink > 3) {
				this.blink = 0;
			}
			if (this.player.status != 5) {
				this.onStart();
				return;
			}
			break;
		case 166:
			this.frameIndex++;
			// At the end of the sequence the index wraps to 0 and onStart is called. blink is then
			// still set from frames[0] on this tick, because the wrapped index passes the check
			// below.
			if (this.frameIndex >= this.frames.length) {
				this.frameIndex = 0;
				this.onStart();
			}
			if (this.frameIndex < this.frames.length) {
				this.blink = this.frames[this.frameIndex];
				return;
			}
			break;
		case 168:
			for (int i = 0; i < this.particles.size(); i++) {
				MovingSprite sprite = (MovingSprite) this.particles.get(i);
				sprite.step();
				sprite.velocityY++;
			}
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		case 175: {
			if (this.target != null) {
				this.posX = this.target.x;
				this.posY = this.target.y - this.target.height - 20;
				if (this.age == 4) {
					GameScene.addEffect((short) 38, 0, this.target.x,
							this.target.y - this.target.height / 2,
							this.turnState, this.player);
				}
			}
			int tile;
			if (this.age == 4 && !GameCanvas.lowGraphics
					&& ((tile = GameCanvas.worldScreen.getTileAt(this.posX,
							this.posY + 85)) == 0 || tile == 2)) {
				GameScene.addEffect((short) 63, 0, this.posX, this.posY + 75,
						this.turnState, this.player);
				GameScene.addEffect((short) 110, 0, this.posX, this.posY + 75,
						this.turnState, this.player);
			}
			if (this.age > this.duration) {
				this.onStart();
				return;
			}
			break;
		}
		case 177:
			this.posY += this.speedY;
			if (this.age >= this.duration) {
				this.onStart();
				return;
			}
			break;
		default:
			// Any other kind has no motion of its own; it only ends at its duration.
			if (this.age >= this.duration) {
				this.onStart();
			}
			break;
		}
	}
}
