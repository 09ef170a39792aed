/*
 * Sets this agent up as one of several enemy attack or idle patterns. Each private setup method
 * writes inherited fields such as the frame sequences, turnLimit, pauseTicks, position and
 * velocity, and some also fill bullets with MovingEntity instances. Every setup except buildRing
 * and buildTable reads target, so it must be set first. Most setups draw from Trig's random
 * helpers, so each call gives a different layout.
 */
package game18;

/** Selectable enemy attack or idle pattern. */
public final class AttackPattern extends SteeringAgent {

	/** Entities spawned by the current pattern. */
	private ObjectList bullets = new ObjectList();
	/**
	 * Only the value 1 is tested, in buildTable, where it adds the second frame sequence and sets
	 * spanX to 1.
	 */
	private byte variant = 0;
	private int difficultyOffset = 0;
	private int index = 0;
	/**
	 * Holds the length of the on/off sequence that chooseShape picked.
	 */
	private int count;
	private Actor target;
	private int[][] frameSequences;
	private int[] colors;

	private void initLayout() {
		GameScene.spawnWeather();
		Action startAction = new Action((short) 9999, (short) 265);
		target.state = 2;
		target.path = new Controller(startAction, target, null);
		if (target == GameScene.localPlayer) {
			HeroUnit.introDone = false;
		}
		nodeNorth = new FrameSequence(396, 20, 20);
		nodeEast = new FrameSequence(393, 110, 110);
		nodeSouth = new FrameSequence(394, 126, 41);
		nodeWest = new FrameSequence(395, 69, 32);
		seed = MainCanvas.lastTickMillis;
		turnLimit = 190;
		// Saves the position before the shift (boundsRight is 24 below posY), then moves posX left
		// by 30 and posY up by 60.
		boundsTop = posX;
		boundsRight = posY + 24;
		posX -= 30;
		posY -= 60;
		velY = -2;
		velX = 0;
		GameScene.createEffectCopy((short) 163, 0, target.x, target.y, target.id, target.kind, (byte) 0, target);
	}

	private void chooseShape() {
		nodeNorth = new FrameSequence(388, 8, 7, 4);
		nodeEast = new FrameSequence(389, 11, 11, 2);
		spanX = Trig.randomBelow(2);
		// One of four on/off sequences is picked at random below.
		frameSequences = new int[][]{new int[]{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
		posX = target.x + Trig.randomNonZero(10);
		// Starts at the target's vertical midpoint and rises by a further 0 to 9.
		posY = target.y - target.height / 2 - Trig.randomBelow(10);
		velY = -2;
		velX = Trig.randomNonZero(3);
		difficultyOffset = -3 + Trig.randomBelow(6);
		index = Trig.randomBelow(frameSequences.length);
		count = frameSequences[index].length;
		// The pattern runs 25 ticks plus the sequence length, for example 25 + 8 = 33 for the
		// second sequence.
		turnLimit = 25 + frameSequences[index].length;
		if (Trig.randomBelow(5) == 0) {
			pauseTicks = -1;
		}
	}

	private void spawnBlocks() {
		int count;
		nodeNorth = new FrameSequence(388, 8, 7, 4);
		count = 0;
		while (true) {
			if (count >= 4) {
				break;
			}
			MovingEntity bullet;
			(bullet = new MovingEntity()).posX = target.x + Trig.randomNonZero(5);
			// The four rows sit 10 apart below target.y minus the target's height. Each gets a
			// random offset plus a tick-based offset from 0 to 12.
			bullet.posY = target.y - target.height + 3 + count * 10 + Trig.randomNonZero(3) + MainCanvas.tickCounter % 5 * 3;
			bullet.velX = -(2 + Trig.randomBelow(2));
			bullet.spriteX = 0;
			// When direction is 0 the bullet moves right and uses sprite column 2.
			if (target.direction == 0) {
				bullet.velX = 2 + Trig.randomBelow(2);
				bullet.spriteX = 2;
			}
			// Moves the bullet ahead by four ticks of velocity, so a velX of -3 shifts it 12 to
			// the left.
			bullet.posX += bullet.velX << 2;
			// One time in four life is 0 to 3; otherwise it is 2 or 3.
			if (Trig.randomBelow(4) == 0) {
				bullet.life = Trig.randomBelow(4);
			} else {
				bullet.life = 2 + Trig.randomBelow(2);
			}
			bullet.velY = -1;
			bullets.add(bullet);
			count++;
		}
		turnLimit = 17;
		if (Trig.randomBelow(5) != 0) {
			pauseTicks = -1;
		}
	}

	private void buildRing() {
		colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
		scaleDivisor = 40;
		turnLimit = 20;
		pauseTicks = -1;
		// Five entities spaced 72 degrees apart, starting at 270.
		int angle = 270;
		for (int n = 0; n < 5; n++) {
			MovingEntity bullet;
			(bullet = new MovingEntity()).spriteX = angle;
			// The Trig result is multiplied by scaleDivisor and divided by 1000. With 40, a value
			// of 1000 places the entity 40 units from posX.
			bullet.posX = Trig.cos(Trig.normalizeAngle(bullet.spriteX)) * scaleDivisor / 1000 + posX;
			bullet.posY = Trig.sin(Trig.normalizeAngle(bullet.spriteX)) * scaleDivisor / 1000 + posY;
			bullets.add(bullet);
			angle += 72;
		}
		if (tickCount == 155) {
			nodeNorth = new FrameSequence(220, 9, 9, 4);
		}
	}

	private void buildTable() {
		// maxX is the horizontal sign, -1 when facing is 2. velX becomes ±12 and posX starts 24
		// behind boundsTop.
		maxX = 1;
		if (facing == 2) {
			maxX = -1;
		}
		nodeNorth = new FrameSequence(274, 23, 74, 3);
		spanX = 0;
		velX = maxX * 12;
		boundsTop = posX;
		posX = boundsTop - maxX * 24;
		turnLimit = 20;
		if (variant == 1) {
			nodeEast = new FrameSequence(273, 24, 24, 4);
			spanX = 1;
		}
		if (spanX == 0) {
			this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
		} else {
			this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
		}
	}

}
