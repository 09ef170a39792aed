/*
 * Creature is a monster that follows a character looked up by characterId, sits on that character
 * lifted by a hover offset, and is drawn from a vertical strip of sprite frames. The static frame
 * tables are built when the class loads and can be dropped with clearTables. setup picks tables,
 * frame divisor, hitbox and hover values from csState. clearState is the per-tick update: it
 * retries the target lookup, moves, animates and calls chooseDestination to pick a goal near the
 * target. drawOverlay turns state and animFrame into a frame index and draws it with the target's
 * name.
 */
package game14;

public final class Creature extends Monster {

	public static int[][] idleFrames;

	private static int[][] runFrames, attackFrames, deathFrames;

	public static int[][] climbFrames;

	private static int[] restFrames;

	public static int[] hopFrames;

	// Animation frame tables, one row per state:
	public static void initTables5() {

		// Each entry is a frame index into the sprite strip, and repeats set how many ticks a
		// frame stays up: row 0 shows frame 0 for nine ticks, then frame 1 for five. Five rows let
		// states 0 to 4 index straight in.
		Creature.idleFrames = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, {7, 7, 7, 7, 7, 8, 8, 8}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};

		Creature.runFrames = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, {1, 1, 4, 4, 4, 4, 4, 4}, {1, 1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1, 1}};

		Creature.attackFrames = new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1}, {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}};

		Creature.deathFrames = new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}};

		Creature.climbFrames = new int[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}};

		// One-dimensional, unlike the tables above; drawOverlay reads it through currentFrames
		// only while wander is set in state 0.
		Creature.restFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};

		Creature.hopFrames = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};

	}

	/**
	 * characterId must be set before setup, because setup looks the target up by it.
	 */
	public Creature(short creatureType, short csParam, short csDirection, byte csState) {

		this.characterId = csParam;

		this.setup(creatureType, csDirection, csState);
	}

	static {
		// Runs once when the class loads, so the frame tables exist before any constructor reads
		// them.
		Static.regClass(45);
		initClassData();
	}

	public static void initClassData() {

		Loader.add(60);

		initTables5();

	}

	public final void setup(short creatureType, short csDirection, byte csState) {

		this.rosterList = creatureType;
		this.variant = csState;
		this.rosterSlide = csDirection;

		// Negative size means unknown; drawOverlay measures the sprite on its first draw and fills
		// both in.
		this.frameHeight = -1;
		this.frameWidth = -1;

		this.nameStyle = 5;

		// The target may be null here; clearState keeps retrying the lookup until it is found.
		this.target = Character.findById(characterId, (byte) 0);

		this.animFrame = 0;
		this.range = 10;

		this.state = 0;

		setHitBox(5, 5);
		this.shadowSize = 1;

		this.hoverOffset = 0;

		// Each state picks a frame table, a divisor that splits the strip height into frames, and
		// for some states a hitbox, hover height and hover offset.
		switch (csState) {

		case 0: {

			this.frameTable = Creature.idleFrames;
			this.currentFrames = Creature.restFrames;

			this.frameDivisor = 9;
			break;
		}

		case 1: {

			this.frameTable = Monster2.bossFramesB;
			this.currentFrames = Monster2.bossFramesB[0];
			this.frameDivisor = 9;
			break;
		}

		case 2: {

			this.frameTable = Creature.runFrames;
			this.currentFrames = Creature.runFrames[0];
			this.frameDivisor = 5;
			break;
		}

		case 3:
		case 5: {

			this.frameTable = Creature.attackFrames;
			this.currentFrames = Creature.attackFrames[0];
			this.frameDivisor = 6;

			setHitBox(3, 3);
			this.hoverHeight = 10;
			this.shadowSize = -1;

			this.hoverOffset = 10;

			break;
		}

		case 4: {

			this.frameTable = Creature.deathFrames;
			this.currentFrames = Creature.deathFrames[0];
			this.frameDivisor = 3;

			this.hoverHeight = 20;
			this.hoverOffset = 15;
			break;
		}

		case 21: {

			setHitBox(6, 6);
			this.frameTable = Creature.climbFrames;

			this.currentFrames = Creature.climbFrames[0];

			// Direction 55 or 56 uses hopFrames, whose indices 5 and 6 fit within a divisor of 7;
			// direction 56 also sets shadowSize to 0.
			if ((csDirection == 55) || (csDirection == 56)) {

				this.frameDivisor = 7;

				this.currentFrames = Creature.hopFrames;

				if (csDirection == 56) {

					this.shadowSize = 0;
				}
			} else {

				this.frameDivisor = 5;
			}

			break;
		}

		}

		// Attached after the switch, so it uses this state's hoverOffset.
		if (target != null)
			attachToTarget();

	}

	/**
	 * Puts the creature and its goal on the target, raised by hoverOffset, and marks the target
	 * attached; nameStyle drops from 5 to 0 only when the target is the session character.
	 */
	private void attachToTarget() {

		this.posX = this.target.posX;
		this.posY = this.target.posY - this.hoverOffset;

		this.goalX = this.target.posX;
		this.goalY = this.target.posY - this.hoverOffset;

		this.target.attached = true;

		if (this.target == GameScene2.session)
			this.nameStyle = 0;
	}

	/* Carry out the current action */
	public final void clearState() {

		if (this.target == null) {

			// Retry the lookup every 100 frames:
			if ((GameCanvas.frameCount % 100) == 0) {
				this.target = Character.findById(this.characterId, (byte) 0);

				if (this.target != null)
					attachToTarget();
			}

			return;
		}

		// wander is only re-rolled at the start of an idle cycle, and is set when randomBelow(6)
		// returns 0.
		if ((this.animFrame == 0) && (this.state == 0)) {

			if (TrigMath.randomBelow(6) == 0)
				this.wander = true;
			else
				this.wander = false;
		}

		this.posX += this.velX;
		this.posY += this.velY;

		updateMotion(true);

		updateAnimation();

		if (this.goal == null)
			takeNextGoal();

		// In state 0 a destination is picked every tick; in state 1 only once the creature is
		// within 24 of its current goal.
		if (this.state == 0)
			chooseDestination();
		else if (this.state == 1) {

			if (Character.distance(this.posX, this.posY, this.goalX, this.goalY) <= 24)
				chooseDestination();
		}

		if ((this.state != 0) && (this.wander == true))
			this.wander = false;
	}

	/* Choose a destination for the next move */
	private void chooseDestination() {

		// A hidden target gets no new destination, so the old goal stays.
		if (this.target.hidden != 0)
			return;

		// Path mode 4 skips walking: the creature snaps 30 to the side of the leader given by its
		// facing, one lower, with its goal equal to its position.
		if (TileMap.pathMode == 4) {
			if (target.leader != null) {

				if (this.target.leader.facing == 0)
					this.posX = this.target.leader.posX + 30;
				else
					this.posX = this.target.leader.posX - 30;

				this.posY = this.target.leader.posY + 1;

				this.waitTicks = 5;

				this.goalX = this.posX;
				this.goalY = this.posY;

				this.facing = this.target.leader.facing;
			}

			if (this.state == 1)
				this.state = 0;

			return;
		}

		int scourTarget;
		int dist;
		int moveRequired;
		int cadelTask, leinTask;

		moveRequired = 0;

		dist = Character.distance(this.posX, this.posY, this.target.posX, this.target.posY);

		// One roll from 0 to 99 per call: values below 2 force a move, and values below 25 force
		// one when dist is over 48.
		scourTarget = TrigMath.randomBelow(100);

		// Too far away, move closer:
		if (dist > 250) {

			setHitBox(14, 14);
			moveRequired = 1;
		}

		// The checks run from widest to narrowest, so only the first match sets the hitbox: dist
		// 200 gives 8 by 8, while dist 40 with roll 50 moves nothing and keeps the goal.
		if ((moveRequired == 0) && (dist > 150)) {

			setHitBox(8, 8);
			moveRequired = 1;
		}

		if ((moveRequired == 0) && (dist > 100)) {

			setHitBox(this.attackRange, this.attackRange);
			moveRequired = 1;
		}

		// Occasionally move anyway:
		if ((moveRequired == 0) && (scourTarget < 2)) {

			setHitBox(this.attackRange, this.attackRange);
			moveRequired = 1;
		}

		if ((moveRequired == 0) && (dist > 48) && (scourTarget < 25)) {

			setHitBox(this.attackRange, this.attackRange);
			moveRequired = 1;
		}

		cadelTask = 0;

		/* Pick a spot near the target whose map cell is 0 or 2, up to 10 tries */

		if (moveRequired != 0) {

			do {

				cadelTask += 1;

				this.goalX = this.target.posX + TrigMath.randomSigned(12, 48);
				this.goalY = this.target.posY + TrigMath.randomSigned(12, 24);

				// In state 1 goalY is fixed 12 above the target for the first four tries and 12
				// below after that.
				if (this.state == 1) {

					if (cadelTask < 5)
						this.goalY = this.target.posY - 12;
					else
						this.goalY = this.target.posY + 12;
				}

				// The loop ends on cell 0 or 2 or after ten tries; the tenth goal is kept whatever
				// its cell holds.
				leinTask = GameCanvas.ruleSet.getCell(this.goalX, this.goalY);

			} while ((leinTask != 0) && (leinTask != 2) && (cadelTask < 10));

		}

		return;
	}

	/**
	 * Repeated calls while already in state 2 or 4 leave state and animation unchanged.
	 */
	public final void startFleeing() {

		if ((this.state != 2) && (this.state != 4)) {
			this.state = 2;
			this.animFrame = 0;
		}

	}

	/**
	 * initTables5 must run again before any new setup or draw reads these tables.
	 */
	public static void clearTables() {

		Creature.idleFrames = null;
		Creature.runFrames = null;
		Creature.attackFrames = null;
		Creature.deathFrames = null;
		Creature.climbFrames = null;
		Creature.restFrames = null;
		Creature.hopFrames = null;

	}

	public final void drawOverlay(Painter graphics) {

		int aryah, gimrah;

		SpriteFrame fanlas = SpriteLoader.getFrame(this.rosterSlide, SpriteLoader.fireImages, (short) 1000);

		// The shadow is drawn before the target check, so it shows even while no target is found.
		if ((TileMap.pathMode != 4) && (this.shadowSize >= 0))
			drawShadow(graphics, this.posX, -3, this.shadowSize);

		if (this.target == null)
			return;

		if ((TileMap.pathMode == 4) && (this.target.state == 4))
			return;

		// A state beyond the table's rows falls back to row 0.
		aryah = this.state;

		if (aryah > (this.frameTable.length - 1))
			aryah = 0;

		// animFrame is wrapped against whichever sequence is indexed below, which loops the
		// animation.
		if (this.wander && (this.state == 0)) {

			if (this.animFrame > (this.currentFrames.length - 1))
				this.animFrame = 0;

		} else {

			if (this.animFrame > (this.frameTable[aryah].length - 1))
				this.animFrame = 0;
		}

		if (fanlas.image != null) {

			// Measured only once: a strip 270 tall with divisor 9 gives frameHeight 30.
			if (this.frameWidth < 0) {
				this.frameHeight = SpriteImage.unscaledHeight(fanlas.image.image) / this.frameDivisor;
				this.frameWidth = SpriteImage.unscaledWidth(fanlas.image.image);
			}

			// The frame index times frameHeight is the top of the region drawn, so index 2 with
			// height 30 starts at 60.
			if (this.wander && (this.state == 0))
				gimrah = this.currentFrames[this.animFrame];
			else
				gimrah = this.frameTable[aryah][this.animFrame];

			// Draw the creature!
			if (this.state != 4)
				graphics.drawRegion(fanlas.image, 0, gimrah * this.frameHeight, this.frameWidth, this.frameHeight, (this.facing == 2) ? 2 : 0, this.posX, this.posY - this.hoverHeight - this.target.height / 10, 33);
		}

		// Draw the target's name above the sprite:

		if (TileMap.pathMode != 4)
			WidgetRenderer.drawHaloText(graphics, this.target.name, this.posX, this.posY - this.hoverHeight - 1 - this.frameHeight - 10, 2, (int) this.nameStyle);
	}
}
