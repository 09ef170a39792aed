/*
 * Creature2 is a sprite that follows a target actor looked up by spawnId. Static frame tables are
 * built when the class loads, reset picks a table set and frame count by type, update moves the
 * sprite each tick and picks new destinations near the target, and drawPanel draws the current
 * frame with the target's name above it. clears nulls the shared tables, so buildTables must run
 * again before reset or drawPanel uses them.
 */
package game13;

public final class Creature2 extends Actor {

	/**
	 * Outer rows are chosen by state in drawPanel; each entry is the frame number drawn for one
	 * frameIndex step.
	 */
	public static int[][] walkSpeeds;
	private static int[][] runSpeeds;
	private static int[][] fightSpeeds;
	private static int[][] attackSpeeds;
	public static int[][] deathFrames;
	private static int[] idleFrames3;
	public static int[] sleepFrames;

	static {
		Static.regClass(45);
		cinitclone();
	}

	/**
	 * Every frame number must stay below the frameCount that reset sets for the type using the
	 * table, because the source row is frame times height divided by frameCount. For example,
	 * walkSpeeds peaks at 8 and is used with frameCount 9, and attackSpeeds peaks at 2 with
	 * frameCount 3.
	 */
	public static void buildTables() {
		int[][] t = new int[5][];
		t[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
		t[1] = new int[] { 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 };
		t[2] = new int[] { 7, 7, 7, 7, 7, 8, 8, 8 };
		t[3] = new int[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
		t[4] = new int[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
		walkSpeeds = t;
		t = new int[5][];
		t[0] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
		t[1] = new int[] { 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3 };
		t[2] = new int[] { 1, 1, 4, 4, 4, 4, 4, 4 };
		t[3] = new int[] { 1, 1, 1, 1, 1, 1, 1, 1 };
		t[4] = new int[] { 1, 1, 1, 1, 1, 1, 1, 1 };
		runSpeeds = t;
		t = new int[5][];
		t[0] = new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 };
		t[1] = new int[] { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5 };
		t[2] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
		t[3] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
		t[4] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
		fightSpeeds = t;
		t = new int[5][];
		t[0] = new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2 };
		t[1] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
		t[2] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
		t[3] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
		t[4] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
		attackSpeeds = t;
		t = new int[5][];
		t[0] = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
		t[1] = new int[] { 2, 2, 3, 3, 4, 4 };
		t[2] = new int[] { 2, 2, 3, 3, 4, 4 };
		t[3] = new int[] { 2, 2, 3, 3, 4, 4 };
		t[4] = new int[] { 2, 2, 3, 3, 4, 4 };
		deathFrames = t;
		// Used only by type 0, and drawn only while resting in state 0.
		idleFrames3 = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2 };
		sleepFrames = new int[] { 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6,
				6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6 };
	}

	public static void cinitclone() {
		StaticInit.load(60);
		buildTables();
	}

	public Creature2(short npcId, short spawnId, short spriteId, byte type) {
		// Set before reset because reset looks up the target by spawnId.
		this.spawnId = spawnId;
		this.reset(npcId, spriteId, type);
	}

	public final void reset(short npcId, short spriteId, byte type) {
		this.npcId = npcId;
		this.type = type;
		this.spriteId = spriteId;
		this.stepSize = -1;
		this.imageWidth = -1;
		this.shadowSize = 5;
		this.offsetY = this.type == 4 ? 15 : (this.type == 3 || this.type == 5 ? 10 : 0);
		this.target = Actor3.findById(this.spawnId, (byte) 0);
		if (this.target != null) {
			this.snapToTarget();
		}

		this.frameIndex = 0;
		this.pickRadius = 10;
		this.state = 0;
		this.setSize(5, 5);
		this.direction = 1;
		this.offsetY = 0;
		// Types 0, 1, 3, 4 and 5 return with their own frameCount. Types 2 and 21 (other than
		// sprites 55 and 56) break out and get frameCount 5. Any other type keeps its earlier
		// tables and frameCount.
		switch (this.type) {
		case 0:
			this.frameTable5 = walkSpeeds;
			this.frameList = idleFrames3;
			this.frameCount = 9;
			return;
		case 1:
			this.frameTable5 = Monster.chargeFrames;
			this.frameList = Monster.chargeFrames[0];
			this.frameCount = 9;
			return;
		case 2:
			this.frameTable5 = runSpeeds;
			this.frameList = runSpeeds[0];
			break;
		case 3:
		case 5:
			this.frameTable5 = fightSpeeds;
			this.frameList = fightSpeeds[0];
			this.frameCount = 6;
			this.setSize(3, 3);
			// drawPanel subtracts offsetX from y, which lifts the sprite. A negative direction
			// skips the shadow.
			this.offsetX = 10;
			this.direction = -1;
			this.offsetY = 10;
			return;
		case 4:
			this.frameTable5 = attackSpeeds;
			this.frameList = attackSpeeds[0];
			this.frameCount = 3;
			this.offsetX = 20;
			this.offsetY = 15;
			return;
		case 21:
			this.setSize(6, 6);
			this.frameTable5 = deathFrames;
			this.frameList = deathFrames[0];
			// Sprites 55 and 56 use sleepFrames with 7 frames. Sprite 56 also gets direction 0.
			if (this.spriteId != 55 && this.spriteId != 56) {
				break;
			}
			this.frameCount = 7;
			this.frameList = sleepFrames;
			if (this.spriteId == 56) {
				this.direction = 0;
			}
			return;
		default:
			return;
		}

		this.frameCount = 5;
	}

	public final void drawPanel(GfxContext g) {
		ImageHandle sprite = ImageCache.getImage(this.spriteId, ImageCache.imageBank, (short) 1000);
		if (GameMap.pathMode != 4 && this.direction >= 0) {
			this.drawShadow(g, this.x, -3, this.direction);
		}

		if (this.target != null) {
			if (GameMap.pathMode != 4 || this.target.state != 4) {
				int row = this.state;
				// Any state beyond the table's rows falls back to row 0.
				if (row > this.frameTable5.length - 1) {
					row = 0;
				}

				if (this.resting && this.state == 0) {
					if (this.frameIndex > this.frameList.length - 1) {
						this.frameIndex = 0;
					}
				} else if (this.frameIndex > this.frameTable5[row].length - 1) {
					this.frameIndex = 0;
				}

				if (sprite.image != null) {
					// imageWidth is -1 from reset until the image has loaded. For example, an
					// image 270 high with frameCount 9 gives stepSize 30, so frame 7 is read from
					// y 210.
					if (this.imageWidth < 0) {
						this.stepSize = SizedImage.scaledHeight(sprite.image.image) / this.frameCount;
						this.imageWidth = SizedImage.scaledWidth(sprite.image.image);
					}

					int frame;
					if (this.resting && this.state == 0) {
						frame = this.frameList[this.frameIndex];
					} else {
						frame = this.frameTable5[row][this.frameIndex];
					}

					if (this.state != 4) {
						g.drawRegion(sprite.image, 0, frame * this.stepSize, this.imageWidth,
								this.stepSize, this.facing2 == 2 ? 2 : 0, this.x,
								this.y - this.offsetX - this.target.bobOffset / 10, 33);
					}
				}

				if (GameMap.pathMode != 4) {
					// The name sits 11 units plus one frame height above the sprite's lifted
					// position.
					PanelPainter.drawBoldText(g, this.target.displayName, this.x,
							this.y - this.offsetX - 1 - this.stepSize - 10, 2, this.shadowSize);
				}
			}
		}
	}

	public final void update() {
		if (this.target == null) {
			// Without a target, the lookup is retried only on every 100th frame.
			if (GameScreen3.frameCounter % 100 == 0) {
				this.target = Actor3.findById(this.spawnId, (byte) 0);
				if (this.target != null) {
					this.snapToTarget();
				}
			}
		} else {
			// At the start of each idle cycle, resting is rolled with a 1 in 6 chance.
			if (this.frameIndex == 0 && this.state == 0) {
				if (MathUtil.randomBelow(6) == 0) {
					this.resting = true;
				} else {
					this.resting = false;
				}
			}

			this.x += this.dx;
			this.y += this.dy;
			this.animate(true);
			this.updateMovement();
			if (this.currentOrder == null) {
				this.takeNextOrder();
			}

			// In state 1, a new destination is chosen only once the sprite is within 24 units of
			// the current one.
			if (this.state == 0) {
				this.chooseDestination();
			} else if (this.state == 1
					&& Actor3.distanceTo(this.x, this.y, this.destX, this.destY) <= 24) {
				this.chooseDestination();
			}

			if (this.state != 0 && this.resting) {
				this.resting = false;
			}
		}

	}

	private void chooseDestination() {
		// A target with a nonzero frozen value leaves the destination unchanged.
		if (this.target.frozen == 0) {
			int distance;
			if (GameMap.pathMode == 4) {
				// The sprite is placed 30 units to one side of the mount according to its
				// moveDirection, and its destination is pinned to that spot.
				if (this.target.mount != null) {
					if (this.target.mount.moveDirection == 0) {
						this.x = this.target.mount.posX + 30;
					} else {
						this.x = this.target.mount.posX - 30;
					}

					this.y = this.target.mount.posY + 1;
					this.moveCooldown = 5;
					this.destX = this.x;
					this.destY = this.y;
					this.facing2 = this.target.mount.moveDirection;
				}

				if (this.state == 1) {
					this.state = 0;
				}

			} else {
				boolean moved = false;
				distance = Actor3.distanceTo(this.x, this.y, this.target.posX, this.target.posY);
				// Bands are checked in order: beyond 250 gives setSize(14, 14) and beyond 150
				// gives (8, 8). Beyond 100, a roll under 2, or beyond 48 with a roll under 25 all
				// use idleDelay. At distance 40 with roll 10, nothing changes.
				int roll = MathUtil.randomBelow(100);
				if (distance > 250) {
					this.setSize(14, 14);
					moved = true;
				}

				if (!moved && distance > 150) {
					this.setSize(8, 8);
					moved = true;
				}

				if (!moved && distance > 100) {
					this.setSize(this.idleDelay, this.idleDelay);
					moved = true;
				}

				if (!moved && roll < 2) {
					this.setSize(this.idleDelay, this.idleDelay);
					moved = true;
				}

				if (!moved && distance > 48 && roll < 25) {
					this.setSize(this.idleDelay, this.idleDelay);
					moved = true;
				}

				if (moved) {
					int candX;
					int candY;
					int attempts = 0;

					// pick a free spot near the target, up to 10 tries
					do {
						candX = this.target.posX + MathUtil.randomRangeSigned(12, 48);
						candY = this.target.posY + MathUtil.randomRangeSigned(12, 24);
						++attempts;
						// In state 1, the Y offset is overridden: attempts 1 to 4 use 12 above the
						// target and later attempts use 12 below it.
						if (this.state == 1) {
							if (attempts >= 5) {
								candY = this.target.posY + 12;
							} else {
								candY = this.target.posY - 12;
							}
						}

						// distance is reused here to hold the collision result. If ten attempts
						// all fail, the last candidate is still used.
						distance = GameScreen3.friendList.collisionAt(candX, candY);
						if (distance == 0 || distance == 2) {
							break;
						}
					} while (attempts < 10);

					this.destX = candX;
					this.destY = candY;
				}

			}
		}
	}

	private void snapToTarget() {
		this.x = this.target.posX;
		this.y = this.target.posY - this.offsetY;
		this.destX = this.target.posX;
		this.destY = this.target.posY - this.offsetY;
		// shadowSize is passed as the final argument when drawPanel draws the name.
		this.target.flagged = true;
		if (this.target == GameWorld.localPlayer) {
			this.shadowSize = 0;
		}

	}

	public final void setFollowMode() {
		// Calling it repeatedly does not restart the animation, and states 2 and 4 are never
		// overridden.
		if (this.state != 2 && this.state != 4) {
			this.state = 2;
			this.frameIndex = 0;
		}

	}

	public static void clears() {
		walkSpeeds = null;
		runSpeeds = null;
		fightSpeeds = null;
		attackSpeeds = null;
		deathFrames = null;
		idleFrames3 = null;
		sleepFrames = null;
	}
}
