/*
 * Moves an agent toward targets and drives hit reactions on characters. computeStep and
 * configureStep split a displacement into equal steps that advance() applies. steerTowards turns
 * and speeds the agent up one call at a time toward a character. applyAnimation pushes a struck
 * character into state 3. lookupStep and drawFrame map angles onto the 24-entry step tables; the
 * empty methods are hooks for subclasses.
 */
package game16;

public class SteeringAgent {
    public int reserveM = 0; 

	public long reserveO;
	public int reserveN;
	public int spawnDelay;
    public boolean reserveQ;

	public int limitX;
	public int limitY;
	public int x;
	public int y;
	public int deltaX;
	public int deltaY;
	public int speed;
	public int speedDivisor;
	public int elapsed;
	public int stepCount;
	public int stepX;
	public int stepY;
    public int heading;
    public int attempts = 0;
	public int tickCount = 0;

	public int reserveA;
	public int reserveB;
	public int reserveC;
	public int reserveD;
	public int reserveE;
	public int reserveF;
	public int reserveH;
	public int reserveJ;
	public int reserveK;

    public byte reserveI = 0; 
	public short reserveL;
	public boolean moving;
	public boolean blocked;
    public boolean paused = false;
	public byte facing;
    public byte reserveR = 1;
	public Character2 leader;

    public int[] reserveP;

	public SpriteFrames idleFrames;
	public SpriteFrames walkFrames;
	public SpriteFrames runFrames;
	public SpriteFrames attackFrames;
	public SpriteFrames deadFrames;
	public Character2 focusTarget;
	public ItemList group;

	/**
	 * Each table has 24 entries indexed by direction 0 to 23; stepTableC maps lookupStep's angle
	 * buckets to a direction.
	 */
	private int[] stepTableA = new int[] { 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2 };
	private int[] stepTableB = new int[] { 2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2 };
	private int[] stepTableC = new int[] { 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13 };

	public void drawBackground(Painter g) {
	}

	public void drawOverlay(Painter g, int x, int y) {
	}

	public boolean isReady() {
		return true;
	}

	public void advance() {
		this.elapsed++;
		this.x += this.stepX;
		this.y += this.stepY;
	}

	public void setGroup(ItemList group) {
	}

	public final MovingObject computeStep(int dx, int dy, MovingObject out) {
		int stepSize;
		int sx;
		int sy;
		if (dy == 0) {
			dy = 1;
		}
		if (dx == 0) {
			dx = 1;
		}
		// stepSize is the magnitude divided by speedDivisor, at least 1. If magnitude gives 500
		// and speedDivisor is 100, stepSize is 5 and a move of (300, 400) becomes steps of (60,
		// 80).
		if ((stepSize = ((sx = Character2.magnitude(dx, dy)) / this.speedDivisor)) == 0) {
			stepSize = 1;
		}
		sx = dx / stepSize;
		sy = dy / stepSize;
		if (MathUtil.abs(sx) > MathUtil.abs(dx)) {
			sx = dx;
		}
		if (MathUtil.abs(sy) > MathUtil.abs(dy)) {
			sy = dy;
		}
		// With an output object the plan goes there, starting from the current position; without
		// one it is stored on this agent for advance() and null is returned.
		if (out != null) {
			out.startX = this.x;
			out.startY = this.y;
			out.dx = sx;
			out.dy = sy;
			out.accelX = this.limitX;
			out.accelY = this.limitY;
			out.speed = stepSize;
		} else {
			this.stepCount = stepSize;
			this.stepX = sx;
			this.stepY = sy;
		}
		return out;
	}

	public final MovingObject configureStep(int dx, int dy, MovingObject out, int originX, int originY, int accelX, int accelY) {
		int stepSize;
		int sx;
		int sy;
		if (dy == 0) {
			dy = 1;
		}
		if (dx == 0) {
			dx = 1;
		}
		if ((stepSize = ((sx = Character2.magnitude(dx, dy)) / this.speedDivisor)) == 0) {
			stepSize = 1;
		}
		sx = dx / stepSize;
		sy = dy / stepSize;
		if (MathUtil.abs(sx) > MathUtil.abs(dx)) {
			sx = dx;
		}
		if (MathUtil.abs(sy) > MathUtil.abs(dy)) {
			sy = dy;
		}
		out.startX = originX;
		out.startY = originY;
		out.dx = sx;
		out.dy = sy;
		out.accelX = accelX;
		out.accelY = accelY;
		out.speed = stepSize;
		return out;
	}

	public final boolean steerTowards(Character2 target) {
		if (target == null) {
			this.onStop();
			return true;
		}
		int dx = target.posX - this.x;
		// The aim point is the target's vertical middle, half its height above posY.
		int dy = target.posY - (target.height >> 1) - this.y;
        this.attempts++;
		int angle;
		// Steering ends with onStop once both offsets are under speedDivisor / 1000 or attempts
		// passes stepCount.
		if (!((MathUtil.abs(dx) < this.speedDivisor / 1000 && MathUtil.abs(dy) < this.speedDivisor / 1000) || this.attempts > this.stepCount)) {
			// Turn by at most 15 degrees per step towards the target
			if (MathUtil.abs((angle = MathUtil.angle(dx, dy)) - this.heading) < 90 || dx * dx + dy * dy > 4096) {
				if (MathUtil.abs(angle - this.heading) < 15) {
					this.heading = angle;
				} else if (angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
					this.heading = MathUtil.normalizeAngle(this.heading + 15);
				} else {
					this.heading = MathUtil.normalizeAngle(this.heading - 15);
				}
			}
			if (this.speed < this.speedDivisor) {
				// Speed rises by 2048 per call while below speedDivisor, so it can end up to 2047
				// above it.
				this.speed += 2048;
			}
			this.deltaX = this.speed * MathUtil.cos(this.heading) >> 10;
			this.deltaY = this.speed * MathUtil.sin(this.heading) >> 10;
			int stepX = dx + this.deltaX >> 10;
			this.x += stepX;
			int stepY = dy + this.deltaY >> 10;
			this.y += stepY;
			return false;
		}
		this.onStop();
		return true;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public final void applyAnimation(int animation, Character2 target) {
		if (target == null || target.isRemovable()) {
			return;
		}
		// Animations 1 and 2 push the character by 4 or 6, negative when facing is 0. Animations 0
		// to 2 set a vertical speed of 12, 16 or 20 only when none is running.
		if (animation == -1) target.animOffset = 0;
		if (animation == 0) {
			if (target.verticalSpeed == 0) {
				target.verticalSpeed = 12;
			}
		} else if (animation == 1) {
			if (this.facing == 0) {
				target.animOffset = -4;
			} else {
				target.animOffset = 4;
			}
			if (target.verticalSpeed == 0) {
				target.verticalSpeed = 16;
			}
		} else if (animation == 2) {
			if (this.facing == 0) {
				target.animOffset = -6;
			} else {
				target.animOffset = 6;
			}
			if (target.verticalSpeed == 0) {
				target.verticalSpeed = 20;
			}
		}
		if (TileMap.pathMode == 4) {
			target.animOffset = 0;
		}
		if (target.type == 1 && (target.getGroup() == 9 || target.getGroup() == 8 || target.getGroup() == 19)) {
			target.animOffset = 0;
		}
		// A living character not in state 4 or 2 enters state 3 with its timer reset; otherwise
		// the push and vertical speed are cleared.
		if (target.state != 4 && target.state != 2 && target.hp > 0) {
			target.state = 3;
			target.stateTimer = 0;
			target.resetMovement();
			return;
		}
		target.animOffset = 0;
		target.verticalSpeed = 0;
	}

	public static void setAnimationState(int verticalSpeed, Character2 target) {
		if (target == null || target.isRemovable()) {
			return;
		}
		target.verticalSpeed = verticalSpeed;
		if (target.state != 4 && target.state != 2) {
			target.state = 3;
			target.stateTimer = 0;
		}
	}

	public final void drawFrame(Painter g, SpriteFrames frames, int x, int y, int dir) {
		frames.draw(stepTableA[dir], x, y, stepTableB[dir], 3, g);
	}

	public final int lookupStep(int angle) {
		int step;
		// Angles 16 to 345 fall into 15-degree buckets: 100 gives 85 / 15 + 1 = 6, and
		// stepTableC[6] is 6. Any other angle gives 12.
		if (angle > 15 && angle <= 345) {
			if ((step = ((angle - 15) / 15 + 1)) > 24) {
				step = 24;
			}
			step = stepTableC[step];
			return step;
		}
		step = 12;
		return step;
	}

	public final void updateState() {
		this.facing = 0;
		// applyAnimation reads facing for the sign of the push.
		if (this.x < this.limitX) {
			this.facing = 2;
		}
	}
}
