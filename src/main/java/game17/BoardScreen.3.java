/*
 * Sets up one of several timed effects on a Steering object tied to an owning Player3. Each
 * private setup method assigns sprite models, a step budget in maxSteps, and a starting position
 * and velocity, and some also fill the bullets list with Mover2 pieces. Most setups draw on
 * MathUtil random helpers, so repeated calls differ. Setups that read the owner's position, size
 * or facing need owner to be non-null first.
 */
package game17;

public final class BoardScreen extends Steering {
	private byte variant = (byte) 0;
	private ObjectList bullets = new ObjectList();
	private int drift = 0;
	private int patternIndex = 0;
	private int patternLength;
	private Player3 owner;
	private int[][] patterns;
	private int[] colors;

	private void initLayout() {
		GameScreen.startRain();
		Action tmpAction = new Action((short) 9999, (short) 265);
		// Puts the owner into state 2 and replaces its action sequence with one built on this
		// fixed action.
		this.owner.state = 2;
		this.owner.sequence = new ActionSequence(tmpAction, this.owner, null);
		if (this.owner == GameScreen.gameState) {
			Player2.startSet = false;
		}
		this.modelA = new TiledSprite(396, 20, 20);
		this.modelB = new TiledSprite(393, 110, 110);
		this.modelC = new TiledSprite(394, 126, 41);
		this.modelD = new TiledSprite(395, 69, 32);
		this.lastTime = GameCanvas2.lastUpdateMillis;
		this.maxSteps = 190;
		// accelY and spanX record the starting point (spanX 24 lower) before posX and posY move
		// up-left, e.g. start (100,200) gives accelY 100, spanX 224 and position (70,140).
		this.accelY = this.posX;
		this.spanX = this.posY + 24;
		this.posX -= 30;
		this.posY -= 60;
		this.velocityY = -2;
		this.velocityX = 0;
		GameScreen.spawnEffectSized((short) 163, 0, this.owner.x, this.owner.y, this.owner.id, this.owner.type,
				(byte) 0, this.owner);
	}

	private void buildShapeLayout() {
		this.modelA = new TiledSprite(388, 8, 7, 4);
		this.modelB = new TiledSprite(389, 11, 11, 2);
		this.offsetX = MathUtil.randomBelow(2);
		this.patterns = new int[][]{new int[]{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 1, 0, 1, 0, 1},
		new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
		this.posX = this.owner.x + MathUtil.randomNonZero(10);
		this.posY = this.owner.y - (this.owner.height / 2) - MathUtil.randomBelow(10);
		this.velocityY = -2;
		this.velocityX = MathUtil.randomNonZero(3);
		this.drift = -3 + MathUtil.randomBelow(6);
		this.patternIndex = MathUtil.randomBelow(this.patterns.length);
		this.patternLength = this.patterns[patternIndex].length;
		// The step budget grows with the chosen pattern, e.g. a 16-entry pattern gives 41 steps.
		this.maxSteps = 25 + this.patterns[this.patternIndex].length;
		if (MathUtil.randomBelow(5) == 0) {
			this.speedLimit = -1;
		}
	}

	private void spawnPieces() {
		this.modelA = new TiledSprite(388, 8, 7, 4);
		for (int i = 0; i < 4; i++) {
			Mover2 tmpBullet;
			(tmpBullet = new Mover2()).x = this.owner.x + MathUtil.randomNonZero(5);
			// The four pieces are stacked 10 apart downward from 3 below the owner's top, and the
			// frame counter term shifts them by a multiple of 3 that cycles every five frames.
			tmpBullet.y = this.owner.y - this.owner.height + 3 + (i * 10) + MathUtil.randomNonZero(3) + (GameCanvas2.frameCounter % 5 * 3);
			tmpBullet.velocityX = -(2 + MathUtil.randomBelow(2));
			tmpBullet.speed = 0;
			// Pieces default to moving left at speed 0; facing 0 flips them right and sets speed
			// 2.
			if (this.owner.facing == 0) {
				tmpBullet.velocityX = 2 + MathUtil.randomBelow(2);
				tmpBullet.speed = 2;
			}
			// Shifts the start ahead by four steps of the piece's own velocity, e.g. velocity -3
			// moves x by -12.
			tmpBullet.x += tmpBullet.velocityX << 2;
			if (MathUtil.randomBelow(4) == 0) {
				tmpBullet.lastY = MathUtil.randomBelow(4);
			} else {
				tmpBullet.lastY = 2 + MathUtil.randomBelow(2);
			}
			tmpBullet.velocityY = -1;
			this.bullets.add(tmpBullet);
		}
		this.maxSteps = 17;
		if (MathUtil.randomBelow(5) != 0) {
			this.speedLimit = -1;
		}
	}

	private void placeRing() {
		this.colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
		this.scale = 40;
		this.maxSteps = 20;
		this.speedLimit = -1;
		// five points on a circle, 72 degrees apart, starting at 270
		int direction = 270;
		for (int i = 0; i < 5; i++) {
			Mover2 tmpBullet;
			(tmpBullet = new Mover2()).speed = direction;
			// Multiplying by the radius of 40 and dividing by 1000 places each point about 40
			// units from (posX, posY).
			tmpBullet.x = MathUtil.cos(MathUtil.normalizeAngle(tmpBullet.speed)) * scale / 1000 + this.posX;
			tmpBullet.y = MathUtil.sin(MathUtil.normalizeAngle(tmpBullet.speed)) * scale / 1000 + this.posY;
			this.bullets.add(tmpBullet);
			direction += 72;
		}
		if (this.tickCounter == 155) {
			this.modelA = new TiledSprite(220, 9, 9, 4);
		}
	}

	private void configureMotion() {
		this.stateCode = 1;
		// stateCode is the horizontal direction sign, 1 normally and -1 when turnState is 2.
		if (this.turnState == 2) {
			this.stateCode = -1;
		}
		this.modelA = new TiledSprite(274, 23, 74, 3);
		this.offsetX = 0;
		this.velocityX = this.stateCode * 12;
		this.accelY = this.posX;
		// accelY keeps the start x while posX begins 24 behind it, e.g. start 100 with sign 1
		// gives posX 76 moving +12 per step.
		this.posX = this.accelY - (this.stateCode * 24);
		this.maxSteps = 20;
		if (this.variant == 1) {
			this.modelB = new TiledSprite(273, 24, 24, 4);
			this.offsetX = 1;
		}
		// offsetX is 1 only in variant 1, which picks the second weight table.
		if (this.offsetX == 0) {
			this.weights = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
		} else {
			this.weights = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
		}
	}
}
