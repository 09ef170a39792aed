/*
 * Companion sprite tied to an owner actor, looked up by npcId; onEffect picks per-mode animation
 * tables and snaps to the owner if one is found. onUpdate retries the owner lookup until it
 * succeeds. After that it applies velocity, advances animation and picks new targets near the
 * owner. draw turns the current state and animCounter into a sprite-sheet row and prints the
 * owner's name above it. The static tables are shared by all instances: initTables2 fills them,
 * and clears nulls them.
 */
package game11;

/**
 * Companion sprite that follows its owner actor, picks nearby walkable
 * spots to move to and draws the owner's name above itself.
 */
public final class Creature2 extends Monster {
	public static int[][] walkCosts;
	private static int[][] flyCosts;
	private static int[][] burrowCosts;
	private static int[][] swimCosts;
	public static int[][] attackCosts;
	private static int[] idleCosts;
	public static int[] stepCosts;

	static {
		Static.regClass(45);
		initStatics();
	}

	/**
	 * Each row is a frame sequence for one state, and each value is a sprite-sheet row. For
	 * example, walkCosts[1][3] = 4 makes draw read from y = height * 4.
	 */
	public static void initTables2() {
		walkCosts = (new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, {7, 7, 7, 7, 7, 8, 8, 8}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}});
		flyCosts = (new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, {1, 1, 4, 4, 4, 4, 4, 4}, {1, 1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1, 1}});
		burrowCosts = (new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1}, {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}});
		swimCosts = (new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2}});
		attackCosts = (new int[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}});
		idleCosts = (new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2});
		stepCosts = (new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6});
	}

	public static void initStatics() {
		IntList.add(60);
		initTables2();
	}

	public Creature2(short type, short npcId, short sprite, byte mode) {
		this.npcId = npcId;
		onEffect(type, sprite, mode);
	}

	/**
	 * Modes missing from the switch, such as 6 to 20, leave frameSequences, idleFrames and
	 * attackPower unchanged.
	 */
	public final void onEffect(short monsterId, short spriteId, byte animIndex) {
		monsterType = monsterId;
		alertMode = animIndex;
		this.spriteId = spriteId;
		// A value of -1 means the frame size has not been measured yet, and draw fills both in
		// from the first loaded image.
		height = -1;
		radius = -1;
		nameColor = 5;
		// Can be null; onUpdate then retries every 100 frames.
		rival = Actor.findById(npcId, (byte) 0);

		animCounter = 0;
		actorType = 10;
		state = 0;
		setHitbox(5, 5);
		pipIndex = 1;
		pivotX = 0;
		switch (alertMode) {
			case 0:
				frameSequences = walkCosts;
				idleFrames = idleCosts;
				// In draw this divides the image's tile rows to give one frame's height, so 90
				// rows / 9 = 10 pixels per row.
				attackPower = 9;
				break;
			case 1:
				frameSequences = Monster2.frameSetType15;
				idleFrames = Monster2.frameSetType15[0];
				attackPower = 9;
				break;
			case 2:
				frameSequences = flyCosts;
				idleFrames = flyCosts[0];
				attackPower = 5;
				break;
			case 3:
			case 5:
				frameSequences = burrowCosts;
				idleFrames = burrowCosts[0];
				attackPower = 6;
				setHitbox(3, 3);
				hitWidth = 10;
				// A negative pipIndex stops draw from calling drawBlob.
				pipIndex = -1;
				// snapToTarget subtracts pivotX from the owner's posY, which places the creature
				// this far above the owner.
				pivotX = 10;
				break;
			case 4:
				frameSequences = swimCosts;
				idleFrames = swimCosts[0];
				attackPower = 3;
				hitWidth = 20;
				pivotX = 15;
				break;
			case 21:
				setHitbox(6, 6);
				frameSequences = attackCosts;
				idleFrames = attackCosts[0];
				// Sprites 55 and 56 idle on stepCosts with 7 rows per image, and 56 also draws
				// blob 0.
				if (this.spriteId == 55 || this.spriteId == 56) {
					attackPower = 7;
					idleFrames = stepCosts;
					if (this.spriteId == 56) {
						pipIndex = 0;
					}
				} else {
					attackPower = 5;
				}
				break;
		}
		// Placed after the switch, so it uses this mode's pivotX.
		if (rival != null) {
			snapToTarget();
		}

	}

	public final void draw(Painter painter) {
		FrameInfo fi = ImageCache.getFrame(spriteId, ImageCache.fireImages, (short) 1000);
		// Drawn before the owner check, so the blob appears even without an owner.
		if (MapRegion.pathMode != 4 && pipIndex >= 0) {
			drawBlob(painter, posX, -3, pipIndex);
		}

		if (rival == null) {
			return;
		} else {
			if (MapRegion.pathMode == 4 && rival.state == 4) {
				return;
			}
		}

		// A state with no matching row falls back to row 0, and an animCounter past the end of its
		// sequence restarts at 0.
		int frameId = state;
		if (frameId > frameSequences.length - 1) {
			frameId = 0;
		}

		if (loopIdle && state == 0) {
			if (animCounter > idleFrames.length - 1) {
				animCounter = 0;
			}
		} else {
			if (animCounter > frameSequences[frameId].length - 1) {
				animCounter = 0;
			}
		}

		if (fi.frame != null) {
			if (radius < 0) {
				height = TileSheet.tileRows(fi.frame.image) / attackPower;
				radius = TileSheet.tileColumns(fi.frame.image);
			}

			int spriteRow = 0;
			if (loopIdle && state == 0) {
				spriteRow = idleFrames[animCounter];
			} else {
				spriteRow = frameSequences[frameId][animCounter];
			}
			// State 4 hides the sprite, but the name is still drawn.
			if (state != 4) {
				// The sprite is raised by hitWidth and by a tenth of the owner's bounce, and
				// moveMode 2 passes transform 2.
				painter.drawFrame(fi.frame, 0, height * spriteRow, radius, height, moveMode == 2 ? 2 : 0, posX, posY - hitWidth - rival.bounce / 10, 33);
			}
		}

		if (MapRegion.pathMode != 4) {
			InterfaceDrawer.drawStyledText(painter, rival.name, posX, posY - hitWidth - 1 - height - 10, 2, nameColor);
		}
	}

	public final void onUpdate() {
		if (rival == null) {
			// The owner lookup is retried only once every 100 frames, which spaces out findById
			// calls.
			if (MainCanvas.frameCounter % 100 == 0) {
				rival = Actor.findById(npcId, (byte) 0);
				if (rival != null) {
					snapToTarget();
				}
			}

			return;
		}
		// At the start of each idle cycle there is a 1-in-6 chance to play idleFrames instead of
		// row 0.
		if (animCounter == 0 && state == 0) {
			if (MathUtil.nextInt(6) == 0) {
				loopIdle = true;
			} else {
				loopIdle = false;
			}
		}
		posX += velX;
		posY += velY;
		updateAnimation(true);
		chooseMovement();
		if (partner == null) {
			pollTask();
		}
		if (state == 0) {
			chooseDestination();
		} else if (state == 1 && Actor.distanceBetween(posX, posY, targetX, targetY) <= 24) {
			chooseDestination();
		}

		// Clearing loopIdle makes draw index frameSequences again.
		if (state != 0 && loopIdle) {
			loopIdle = false;
		}
	}

	private void chooseDestination() {
		// Targets stay frozen while the owner is in combat.
		if (rival.inCombat != 0) {
			return;
		}

		if (MapRegion.pathMode == 4) {
			// The creature is placed 30 to one side of the mount, depending on the mount's
			// moveMode, and its target is set to that spot so it does not move.
			if (rival.rideMount != null) {
				if (rival.rideMount.moveMode == 0) {
					posX = rival.rideMount.posX + 30;
				} else {
					posX = rival.rideMount.posX - 30;
				}
				posY = rival.rideMount.posY + 1;
				velocityY = 5;
				targetX = posX;
				targetY = posY;
				moveMode = rival.rideMount.moveMode;
			}
			if (state == 1) {
				state = 0;
			}
			return;
		}

		boolean found = false;
		int distance = Actor.distanceBetween(posX, posY, rival.posX, rival.posY);
		int spawnChance = MathUtil.nextInt(100);
		// Checked from farthest to nearest: beyond 250 gives hitbox 14 and beyond 150 gives 8.
		// Within 100 there is a 2% chance, or 25% when the distance is over 48. If no case
		// matches, the old target is kept.
		if (distance > 250) {
			setHitbox(14, 14);
			found = true;
		}
		if (found == false && distance > 150) {
			setHitbox(8, 8);
			found = true;
		}
		if (found == false && distance > 100) {
			setHitbox(walkSpeed, walkSpeed);
			found = true;
		}
		if (found == false && spawnChance < 2) {
			setHitbox(walkSpeed, walkSpeed);
			found = true;
		}
		if (found == false && distance > 48 && spawnChance < 25) {
			setHitbox(walkSpeed, walkSpeed);
			found = true;
		}
		int dest = 0;
		if (found) {
			do {
				dest++;
				int spawnX = rival.posX + MathUtil.nextRange(12, 48);
				int spawnY = rival.posY + MathUtil.nextRange(12, 24);
				// In state 1 the y offset is forced to 12 above the owner for tries 1 to 4 and 12
				// below from try 5.
				if (state == 1) {
					if (dest < 5) {
						spawnY = rival.posY - 12;
					} else {
						spawnY = rival.posY + 12;
					}
				}
				// spawnChance now holds the walkability code, and only codes 0 and 2 are accepted.
				spawnChance = MainCanvas.worldMap.walkableAt(spawnX, spawnY);
				// The tenth try is taken whatever its code, so the loop always ends.
				if ((spawnChance == 0 || spawnChance == 2) || dest >= 10) {
					targetX = spawnX;
					targetY = spawnY;
					break;
				}
			} while (true);

		}

	}

	private void snapToTarget() {
		posX = rival.posX;
		posY = rival.posY - pivotX;
		targetX = rival.posX;
		targetY = rival.posY - pivotX;
		// Setting targetX and targetY to the new position stops the creature from moving.
		rival.flagG = true;
		if (rival == GameScene.localPlayer) {
			// The local player's companion gets name colour 0 instead of 5.
			nameColor = 0;
		}
	}

	public final void onTick() {
		// Restarts the animation in state 2 unless the creature is already in state 2 or 4.
		if (state != 2 && state != 4) {
			state = 2;
			animCounter = 0;
		}
	}


	/**
	 * initTables2 must run again before any new creature is built.
	 */
	public static void clears() {
		walkCosts = null;
		flyCosts = null;
		burrowCosts = null;
		swimCosts = null;
		attackCosts = null;
		idleCosts = null;
		stepCosts = null;
	}
}
