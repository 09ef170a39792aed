/*
 * Runs a scrolling diagonal scene whose behavior splits on inGame: update() advances one tick of
 * scrolling, sprite animation and spawning, and draw() paints the tile strip and the same sprite
 * lists. All state is static and shared between the two; reset(), run from class initialization,
 * builds the five ObjectLists and layout values, while clears() nulls them again. With inGame set,
 * the session player walks right on its own and feeds its spawner; otherwise direction input and a
 * timer become packets through PacketSender3, and a countdown bar and slot row are drawn. Images
 * load lazily on first use.
 */
package game25;

public final class RedlineScene {
	/**
	 * Eight images from loadImages(); index 5 holds the repeating ground tiles, 2 the tall column
	 * piece, and 6 the effect strip indexed through frameSequence.
	 */
	public static GameImage[] images;
	/**
	 * Sprites drawn relative to the scrolled strip origin and animated by updateAnimations().
	 */
	public static ObjectList leftSprites;
	/**
	 * Sprites driven by updateFlagged(); draw shows them only while their dead flag is set.
	 */
	public static ObjectList middleSprites;
	/**
	 * Enemies spawned past the right edge by update() or setPhase(1) and removed once scrolled far
	 * enough left; draw splits them around the session by lane.
	 */
	public static ObjectList enemies;
	/**
	 * Short-lived sprites that move with step() and are dropped when their colorIndex runs past
	 * frameSequence.
	 */
	public static ObjectList bullets;
	/**
	 * Scrolling effect sprites, removed the same way as bullets after five frame steps.
	 */
	public static ObjectList coins;
	/** 计时器*/
	public static int timer;
	
	
	/**
	 * Base Y line of the tile strip; in this class only clears() sets it, to zero.
	 */
	public static int groundY;
	
	/**
	 * Falls by scrollSpeed on each update and is never wrapped, so draw reduces it modulo 48, the
	 * width of one strip column.
	 */
	private static int scrollX;
	/**
	 * Derived from scrollX at 5/24 of its value, so each 48-pixel column step moves it 10 pixels,
	 * the strip's per-column slope.
	 */
	private static int scrollY;
	/**
	 * Time allowance compared with GameMain.lastTimeMillis - startTime to size the bar and trigger
	 * the timeout packet.
	 */
	public static int countdown;
	
	/**
	 * Set to 5 by resume(); while positive, draw paints nothing and only counts it down.
	 */
	private static int pauseTicks;
	
	/**
	 * Set to 40 after the timeout packet; update returns early while it counts down, so the packet
	 * repeats at most once every 41 updates.
	 */
	public static int messageDelay;
	public static long startTime;
	/**
	 * Y base for new enemy spawns.
	 */
	public static int spawnBaseX;
	/**
	 * One third of the screen width, subtracted in the enemy spawn height formula.
	 */
	public static int spawnSpacing;
	
	
	/**
	 * Pixels per update by which scrollX and the coin and enemy offsets move; 6 after reset().
	 */
	public static int scrollSpeed;
	/**
	 * Effect frame order; a sprite's colorIndex walks 0 to 4 through it, and reaching 5 ends the
	 * coin, bullet or enemy effect.
	 */
	private static int[] frameSequence;
	/**
	 * Picks which branch update() and draw() run; false after reset() and clears().
	 */
	public static boolean inGame;
	/**
	 * Y of the slot row, 20 pixels above the screen bottom; the countdown bar sits 20 above it.
	 */
	public static int playerY;
	/**
	 * Updates left before another random enemy spawn may happen; 70 after each spawn.
	 */
	private static int spawnCooldown;

	static {
		// Registers the class and runs reset() once at load, so the lists exist before the first
		// update or draw.
		Static.regClass(21);
		cinitclone();
	}

	public static void reset() {
		leftSprites = new ObjectList((byte) 0);
		middleSprites = new ObjectList((byte) 0);
		enemies = new ObjectList((byte) 0);
		bullets = new ObjectList((byte) 0);
		coins = new ObjectList((byte) 0);
		pauseTicks = 0;
		messageDelay = 0;
		// Example: screenHeight 320 gives 320 / 5 = 64, shifted left 2 to 256; the shift
		// multiplies by 4 after the division has rounded down.
		spawnBaseX = LoopCanvas.screenHeight / 5 << 2;
		spawnSpacing = LoopCanvas.screenWidth / 3;
		scrollSpeed = 6;
		frameSequence = new int[] { 2, 0, 1, 2, 3 };
		inGame = false;
		playerY = LoopCanvas.screenHeight - 20;
		spawnCooldown = 0;
	}

	public static void cinitclone() {
		ClassInit.require(89);
		reset();
	}

	/**
	 * Records the phase on the session; phase 1 spawns one enemy in the session's current lane
	 * exactly as update's random spawn does, and phase 2 sets bossPhase 2 and restarts phaseTicks.
	 * Other values only store the phase.
	 */
	public static void setPhase(byte phase) {
		// 阶段１
		GameScreen.session.phase = phase;
		if (phase == 1) {
			MovingSprite MovingSprite;
			(MovingSprite = new MovingSprite()).lane = GameScreen.session.currentLane;
			MovingSprite.x = LoopCanvas.screenWidth + 48;
			// Lanes sit 24 pixels apart and the last term lifts the start 10 pixels per 48-pixel
			// column to follow the slope. Example: width 240, spawnSpacing 80, spawnBaseX 256,
			// lane 1 gives 256 - 48 + 24 - 160 / 48 * 10 = 232 - 30 = 202.
			MovingSprite.y = spawnBaseX - 48 + MovingSprite.lane * 24 - (LoopCanvas.screenWidth - spawnSpacing) / 48 * 10;
			// drawCharacter shows images[3 + frame], so frame selects between the body images.
			MovingSprite.frame = MathUtil.randomInt(2);
			enemies.add(MovingSprite);
		//阶段２
		} else if (phase == 2) {
			GameState.bossPhase = 2;
			GameScreen.session.phaseTicks = 0;
		}
	}

	/**
	 * The inGame branch draws the strip sloping down to the right, uses images 7 for the left and
	 * middle sprites, then draws the session; the other branch slopes the strip up to the right
	 * and adds enemies, bullets, the countdown bar, the slot row and touch controls.
	 */
	public static void draw(Painter painter) {

		// Resume pause: nothing is drawn, not even the session, until pauseTicks reaches zero.
		if (pauseTicks > 0) {
			pauseTicks--;
		} else if (inGame) {
			Painter canvas = painter;
			if (GameMain.fontNormal != null) {
				GameMain.fontNormal.paint(canvas);
			}
			if (images == null) {
				loadImages();
			}
			// Columns needed to cover the width plus two spares for the scroll offset, e.g. 240 /
			// 48 + 2 = 7.
			int count = LoopCanvas.screenWidth / 48 + 2;
			// While scrollX is negative, Java's remainder keeps its sign, so baseX stays in -47..0
			// and the strip wraps every 48 pixels; e.g. scrollX -50 gives -2.
			int baseX = 0 + scrollX % 48;
			// The same wrap applied vertically, within one 10-pixel slope step.
			int baseY = groundY + scrollY % 10;
			for (int k = 0; k < count; k++) {
				// Each column sits 10 pixels lower than the one to its left.
				canvas.drawRegion(images[2], 0, 0, 48, 128, 2, baseX + k * 48, baseY - 128 + k * 10, 0);
			}
			// Counts tiles across all columns so the three tile variants picked by cursorI % 3
			// keep cycling instead of restarting per column.
			int cursorI = 0;
			for (int row = 0; row < count; row++ ) {
				canvas.drawRegion(images[5], cursorI % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY + row * 10 - 6, 0);
				// Stacks 24-pixel tiles under the column top toward the screen bottom; e.g.
				// screenHeight 320, baseY 200, row 0 gives (320 - 200 + 6) / 24 = 5, so col runs 0
				// to 5.
				for (int col = 0; col <= (LoopCanvas.screenHeight - baseY + row * 10 + 6) / 24; col++ ) {
					cursorI++;
					canvas.drawRegion(images[5], cursorI % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY + row * 10 - 6 + (col + 1) * 24, 0);
				}
				// The extra step after each column shifts the next column's starting variant.
				cursorI++;
			}
			// Positions add baseX and baseY, so these sprites move with the scrolled strip.
			for (int row = 0; row < leftSprites.size(); row++) {
				MovingSprite MovingSprite = (MovingSprite) leftSprites.get(row);
				canvas.drawRegion(images[7], 0, MovingSprite.frame * 24, 24, 24, 0, baseX + MovingSprite.x,
						baseY + MovingSprite.y - 24, 0);
			}
			for (int row = 0; row < middleSprites.size(); row++) {
				MovingSprite MovingSprite;
				// Horizontal position sums ticksLeft, x and accelX and vertical position sums
				// maxSpeed, y and accelY, the offsets that updateFlagged maintains.
				if ((MovingSprite = (MovingSprite) middleSprites.get(row)).dead) {
					canvas.drawRegion(images[7], 0, MovingSprite.frame * 24, 24, 24, 0, MovingSprite.ticksLeft + MovingSprite.x + MovingSprite.accelX, MovingSprite.maxSpeed + MovingSprite.y + MovingSprite.accelY, 0);
				}
			}
			for (int row = 0; row < coins.size(); row++) {
				MovingSprite MovingSprite = (MovingSprite) coins.get(row);
				// ticksLeft and maxSpeed are the scroll offsets update applies to coins;
				// frameSequence[colorIndex] picks the 48-pixel frame row.
				canvas.drawRegion(images[6], 0, frameSequence[MovingSprite.colorIndex] * 48, 48, 48, 0, MovingSprite.x + MovingSprite.ticksLeft, MovingSprite.y + MovingSprite.maxSpeed - 3, 33);
			}
			// The session is drawn last here; enemies, bullets and the HUD are left out of this
			// branch.
			GameScreen.session.render(canvas);
		} else {
			if (images == null) {
				loadImages();
			}
			if (GameMain.fontNormal != null) {
				GameMain.fontNormal.paint(painter);
			}
			int count = LoopCanvas.screenWidth / 48 + 2;
			int baseX = 0 + scrollX % 48;
			int baseY = groundY + scrollY % 10;
			for (int k = 0; k < count; k++) {
				// Column tops rise 10 pixels per column here, mirroring the slope of the inGame
				// branch.
				painter.drawSprite(images[2], baseX + k * 48, baseY - 128 - k * 10, 0);
			}
			int cursorI = 0;
			for (int row = 0; row < count; row++ ) {
				painter.drawRegion(images[5], cursorI % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY - row * 10 - 6, 0);
				for (int col = 0; col <= (LoopCanvas.screenHeight - baseY + row * 10 + 6) / 24; col++ ) {
					cursorI++;
					painter.drawRegion(images[5], cursorI % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY - row * 10 - 6 + (col + 1) * 24, 0);
				}
				cursorI++;
			}
			for (int row = 0; row < leftSprites.size(); row++) {
				MovingSprite MovingSprite = (MovingSprite) leftSprites.get(row);
				painter.drawRegion(images[0], 0, MovingSprite.frame * 24, 24, 24, 0, baseX + MovingSprite.x, baseY + MovingSprite.y - 24, 0);
			}
			for (int row = 0; row < middleSprites.size(); row++) {
				MovingSprite MovingSprite;
				if ((MovingSprite = (MovingSprite) middleSprites.get(row)).dead) {
					painter.drawRegion(images[1], 0, MovingSprite.frame * 24, 24, 24, 0, MovingSprite.ticksLeft + MovingSprite.x + MovingSprite.accelX, MovingSprite.maxSpeed + MovingSprite.y + MovingSprite.accelY, 0);
				}
			}
			// Enemies in lanes below session.lastLane are painted before the session and the rest
			// after it, so lane order decides which of them overlap the player.
			for (int row = 0; row < enemies.size(); row++) {
				MovingSprite MovingSprite;
				if ((MovingSprite = (MovingSprite) enemies.get(row)).lane < GameScreen.session.lastLane) {
					drawCharacter(painter, MovingSprite);
				}
			}
			for (int row = 0; row < coins.size(); row++) {
				MovingSprite MovingSprite = (MovingSprite) coins.get(row);
				painter.drawRegion(images[6], 0, frameSequence[MovingSprite.colorIndex] * 48, 48, 48, 0, MovingSprite.x + MovingSprite.ticksLeft, MovingSprite.y + MovingSprite.maxSpeed - 3, 33);
			}
			GameScreen.session.render(painter);
			for (int row = 0; row < enemies.size(); row++) {
				MovingSprite MovingSprite;
				if ((MovingSprite = (MovingSprite) enemies.get(row)).lane >= GameScreen.session.lastLane) {
					drawCharacter(painter, MovingSprite);
				}
			}
			// Bullets use their own x and y without the strip offsets.
			for (int row = 0; row < bullets.size(); row++) {
				MovingSprite MovingSprite = (MovingSprite) bullets.get(row);
				painter.drawRegion(images[6], 0, frameSequence[MovingSprite.colorIndex] * 48, 48, 48, 0, MovingSprite.x, MovingSprite.y, 33);
			}
			// The countdown bar and slot row appear only once panels has been built.
			if (PacketHandlers.panels != null) {
				painter.setColor(0);
				// The outline starts one pixel above and left of the bar origin at centerX - 40,
				// playerY - 20.
				painter.drawRect(LoopCanvas.centerX - 40 - 1, playerY - 20 - 1, 81, 8);
				int barWidth;
				// Remaining time is countdown minus elapsed time; it is clamped to 0 only when
				// session.state is 1, and paintStatBox draws it against the full countdown.
				if ((barWidth = (int) (countdown - (GameMain.lastTimeMillis - startTime))) <= 0 && GameScreen.session.state == 1) {
					barWidth = 0;
				}

				UiWidgets.paintStatBox(painter, (byte) 1, barWidth, countdown, LoopCanvas.centerX - 40, playerY - 20, 0, 7, 80, 4, false, 0, false, 0);
				Painter SlotRenderer = painter;
				// Left edge of the centered row: with 5 panels and cellSize 20 it is centerX - 2 *
				// 20, so the middle slot lands on centerX; the halving rounds odd counts down.
				int SlotRendererX = LoopCanvas.centerX - PacketHandlers.panels.length / 2 * UiWidgets.cellSize;
				int SlotRendererCount = PacketHandlers.panels.length;
				for (int SlotRendererI = 0; SlotRendererI < SlotRendererCount; SlotRendererI++) {
					int SlotRendererCell = UiWidgets.cellSize;
					// Source x of 0, cellSize or 2 * cellSize picks the first, inner or last piece
					// of slotImage22; with a single panel the first-slot case wins.
					if (SlotRendererI == 0) {
						SlotRendererCell = 0;
					} else if (SlotRendererI == SlotRendererCount - 1) {
						SlotRendererCell = UiWidgets.cellSize << 1;
					}

					SlotRenderer.drawRegion(InterfacePanel.slotImage22, SlotRendererCell, 0, UiWidgets.cellSize, UiWidgets.cellSize, 0, SlotRendererX + SlotRendererI * UiWidgets.cellSize - UiWidgets.cellSize / 2, playerY - UiWidgets.cellSize / 2, 0);
					SlotRenderer.drawSprite(PacketHandlers.panels[SlotRendererI], SlotRendererX + SlotRendererI * UiWidgets.cellSize, playerY, 3);
					// Marks slots 0 through actionCount with slotImage11, so each direction sent
					// in update marks one more slot; slot 0 is marked even before any input.
					if (SlotRendererI <= GameState.actionCount) {
						SlotRenderer.drawRegion(InterfacePanel.slotImage11, 0, 0, UiWidgets.cellSize, UiWidgets.cellSize, 0, SlotRendererX + SlotRendererI * UiWidgets.cellSize - UiWidgets.cellSize / 2, playerY - UiWidgets.cellSize / 2, 0);
					}
				}
			}
			// Touch devices get the move button, plus a highlight on the direction button for the
			// target chosen by handleTouch while selectTimer runs.
			if (GameMain.hasPointerEvents) {
				painter.drawSprite(UiWidgets.moveIcons[0], UiWidgets.moveButtonX, UiWidgets.moveButtonY, 3);
				for (int i = 0; i < 4; i++) {
					if (UiWidgets.selectTimer > 0) {
						if (GameScreen.hud.directionOrder[i] == UiWidgets.selectedTarget) {
							UiWidgets.paintMoveButton(painter, i);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws an enemy from images[3 + frame] at its scroll offsets, an effect frame from images[6]
	 * alternating between rows 2 and 3, and while dead is set the effect frame at
	 * frameSequence[colorIndex], shifting 3 pixels right per colorIndex step.
	 */
	private static void drawCharacter(Painter painter, MovingSprite SlotSprite) {
		if (images == null) {
			loadImages();
		}
		painter.drawSprite(images[3 + SlotSprite.frame], SlotSprite.x + SlotSprite.ticksLeft, SlotSprite.y + SlotSprite.maxSpeed + 10, 33);
		// Row (2 + frameCounter / 3 % 2) * 48 is 96 for three frames, then 144 for the next three.
		painter.drawRegion(images[6], 0, (2 + GameMain.frameCounter / 3 % 2) * 48, 48, 48, 0, SlotSprite.x + SlotSprite.ticksLeft - 24 + 6, SlotSprite.y + SlotSprite.maxSpeed + 14, 33);
		if (SlotSprite.dead) {
			painter.drawRegion(images[6], 0, frameSequence[SlotSprite.colorIndex] * 48, 48, 48, 0, SlotSprite.x + SlotSprite.ticksLeft - 24 + SlotSprite.colorIndex * 3, SlotSprite.y + SlotSprite.maxSpeed + 14, 33);
		}
	}

	/**
	 * Loads all eight at once; draw and drawCharacter call it whenever images is null, so clears()
	 * forces a reload.
	 */
	private static void loadImages() {
		images = new GameImage[8];
		for (int i = 0; i < images.length; i++) {
			if (i == 5) {
				images[i] = GameImage.loadScaled("/bg/b03.png");
			} else {
				images[i] = GameImage.loadScaled(new StringBuffer().append("/bg/redline").append(i).append(".png").toString());
			}
		}
	}

	/**
	 * Advances one tick in the branch matching inGame; both branches scroll, animate the left and
	 * middle sprites and add coins at random.
	 */
	public static void update() {
		if (inGame) {
			if (GameMain.fontNormal != null) {
				GameMain.fontNormal.tick();
			}
			// Example: scrollX falls from 0 to -6, so scrollY = -30 / 24 = -1; after 8 updates
			// scrollX is -48 and scrollY -10, one column step.
			scrollY = (scrollX -= scrollSpeed) * 5 / 24;
			updateAnimations();
			updateFlagged();
			// A new coin appears when randomInt(10) returns 0, at a random x with its y on the
			// strip slope.
			if (MathUtil.randomInt(10) == 0) {
				MovingSprite SlotSprite;
				(SlotSprite = new MovingSprite()).x = 0 + MathUtil.randomInt(LoopCanvas.screenWidth);
				// y steps 5 pixels per 24 of x after integer division, e.g. x 100 gives 100 / 24 *
				// 5 = 20 below groundY.
				SlotSprite.y = groundY + SlotSprite.x / 24 * 5;
				coins.add(SlotSprite);
			}
			int SlotI = 0;
			for (SlotI = 0; SlotI < coins.size(); SlotI++ ) {
				MovingSprite SlotSprite;
				MovingSprite SlotSprite2 = SlotSprite = (MovingSprite) coins.get(SlotI);
				// ticksLeft carries the scroll offset and maxSpeed its 5/24 slope share, e.g.
				// ticksLeft -24 gives maxSpeed -5.
				SlotSprite.ticksLeft -= scrollSpeed;
				SlotSprite2.maxSpeed = SlotSprite2.ticksLeft * 5 / 24;
				if (GameMain.frameCounter % 2 == 0) {
					// colorIndex advances every second frame, so a coin lasts about ten updates
					// before reaching the frameSequence length of 5.
					SlotSprite2.colorIndex++;
				}
				if (SlotSprite2.colorIndex >= frameSequence.length) {
					coins.remove(SlotSprite2);
					// Removal shifts later elements down one, so the index steps back to visit the
					// element that moved into this slot.
					SlotI--;
				}
			}
			// The session player walks right 3 pixels per update and, on every tenth frame after a
			// random check, toggles between level movement and 1 pixel per update downward.
			Player player;
			(player = GameScreen.session).velX = 3;
			if (GameMain.frameCounter % 10 == 0 && MathUtil.randomInt(4) == 0) {
				if (player.velY == 0) {
					player.velY = 1;
				} else {
					player.velY = 0;
				}
			}
			player.posY += player.velY;
			player.posX += player.velX;
			// Spawner calls run only when a spawner exists: every update at offset 0, every 8th
			// frame at -1, at random with facing 0 swapped for 2 and any other facing for 0, and
			// every 6th frame at 2, then moveToTarget2 once.
			if (player.spawner != null) {
				player.spawner.spawnAt(player.posX, player.posY, 0, (byte) player.facing);
			}
			if (player.velY != 0 && player.spawner != null) {
				player.spawner.applyModeOffset();
			}
			if (GameMain.frameCounter % 8 == 0 && player.spawner != null) {
				player.spawner.spawnAtWithOffset(player.posX, player.posY, -1, (byte) player.facing, -3);
			}
			if (MathUtil.randomInt(4) == 0 && player.spawner != null) {
				player.spawner.spawnAtWithOffset(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
			}
			if (GameMain.frameCounter % 6 == 0 && player.spawner != null) {
				player.spawner.spawnAtWithOffset(player.posX, player.posY, 2, (byte) player.facing, -3);
			}
			if (player.spawner != null) {
				player.spawner.moveToTarget2();
			}
			player.refresh();
			player.setAllowDuel(player.allowDuel);
			// Once bossPhase is 12 and the player is within 50 pixels of the right edge, packet
			// (2, 0) is sent and bossPhase moves to 22, so this check stops firing.
			if (GameState.bossPhase == 12 && player.posX > LoopCanvas.screenWidth - 50) {
				PacketSender3.getInstance().sendByteByteB((byte) 2, (byte) 0);
				GameState.bossPhase = 22;
			}
		} else {
			int SlotD;
			if (GameMain.fontNormal != null) {
				GameMain.fontNormal.tick();
			}
			// selectTimer, set to 3 by handleTouch, limits the move-button highlight to the next
			// few updates.
			if (UiWidgets.selectTimer > 0) {
				UiWidgets.selectTimer--;
			}
			// The sign flip mirrors the slope: scrollX -48 gives scrollY 10 here instead of -10.
			scrollY = -((scrollX -= scrollSpeed) * 5) / 24;
			updateAnimations();
			updateFlagged();
			// Bullets step, advance their frame every second frame and are removed after five
			// frames, with the index stepped back so none is skipped.
			for (SlotD = 0; SlotD < bullets.size(); SlotD++ ) {
				MovingSprite SlotSprite;
				(SlotSprite = (MovingSprite) bullets.get(SlotD)).step();
				if (GameMain.frameCounter % 2 == 0) {
					SlotSprite.colorIndex++;
				}
				if (SlotSprite.colorIndex >= frameSequence.length) {
					bullets.remove(SlotSprite);
					SlotD--;
				}
			}
			int SlotSe = 0;
			for (SlotSe = 0; SlotSe < coins.size(); SlotSe++ ) {
				MovingSprite SlotSprite;
				MovingSprite SlotSprite2 = SlotSprite = (MovingSprite) coins.get(SlotSe);
				SlotSprite.ticksLeft -= scrollSpeed;
				// Negated like scrollY, so coins follow this branch's up-right slope downward as
				// they drift left.
				SlotSprite2.maxSpeed = -(SlotSprite2.ticksLeft * 5) / 24;
				if (GameMain.frameCounter % 2 == 0) {
					SlotSprite2.colorIndex++;
				}
				if (SlotSprite2.colorIndex >= frameSequence.length) {
					coins.remove(SlotSprite2);
					SlotSe--;
				}
			}
			// Enemy spawns wait out spawnCooldown, then need a random hit and bossPhase 0; a spawn
			// resets the wait to 70 updates.
			if (spawnCooldown > 0) {
				spawnCooldown--;
			} else if (MathUtil.randomInt(80) == 0 && GameState.bossPhase == 0) {
				spawnCooldown = 70;
				MovingSprite SlotSprite;
				(SlotSprite = new MovingSprite()).lane = GameScreen.session.currentLane;
				SlotSprite.x = LoopCanvas.screenWidth + 48;
				SlotSprite.y = spawnBaseX - 48 + SlotSprite.lane * 24 - (LoopCanvas.screenWidth - spawnSpacing) / 48 * 10;
				SlotSprite.frame = MathUtil.randomInt(2);
				enemies.add(SlotSprite);
			}
			int SlotS = 0;
			for (SlotS = 0; SlotS < enemies.size(); SlotS++ ) {
				MovingSprite SlotSprite;
				MovingSprite SlotSprite2 = SlotSprite = (MovingSprite) enemies.get(SlotS);
				SlotSprite.ticksLeft -= scrollSpeed;
				SlotSprite2.maxSpeed = -(SlotSprite2.ticksLeft * 5) / 24;
				// dead marks a running effect: a random hit restarts it at colorIndex 0, it steps
				// every third frame, and it ends after five steps.
				if (SlotSprite2.dead) {
					if (GameMain.frameCounter % 3 == 0) {
						SlotSprite2.colorIndex++ ;
						if (SlotSprite2.colorIndex >= frameSequence.length) {
							SlotSprite2.dead = false;
						}
					}
				} else if (MathUtil.randomInt(4) == 0) {
					SlotSprite2.colorIndex = 0;
					SlotSprite2.dead = true;
				}
				// With width 240 the limit is -312; at speed 6 that takes 53 updates from a
				// ticksLeft of 0.
				if (SlotSprite2.ticksLeft < -(LoopCanvas.screenWidth + 72)) {
					enemies.remove(SlotSprite2);
					SlotS--;
				}
			}
			GameScreen.session.updateLaneMovement();
			// At most one direction is handled per update, checked in order 1, 2, 3, 0: it is sent
			// as packet (0, direction), its key is cleared so it fires once, and actionCount
			// grows, marking another slot in draw.
			if (GameMain.isDirectionHeld(1)) {
				PacketSender3.getInstance().sendByteByteB((byte) 0, (byte) 1);
				GameMain.clearDirectionKeys(1);
				GameState.actionCount++ ;
			} else if (GameMain.isDirectionHeld(2)) {
				PacketSender3.getInstance().sendByteByteB((byte) 0, (byte) 2);
				GameMain.clearDirectionKeys(2);
				GameState.actionCount++ ;
			} else if (GameMain.isDirectionHeld(3)) {
				PacketSender3.getInstance().sendByteByteB((byte) 0, (byte) 3);
				GameMain.clearDirectionKeys(3);
				GameState.actionCount++ ;
			} else if (GameMain.isDirectionHeld(0)) {
				PacketSender3.getInstance().sendByteByteB((byte) 0, (byte) 0);
				GameMain.clearDirectionKeys(0);
				GameState.actionCount++ ;
			}
			// During bossPhase 1 or 11, bullets appear near the session at random and inherit its
			// velocity.
			if ((GameState.bossPhase == 1 || GameState.bossPhase == 11) && MathUtil.randomInt(3) == 0) {
				MovingSprite SlotSprite;
				(SlotSprite = new MovingSprite()).x = GameScreen.session.posX + 10 + MathUtil.randomNonZero(30);
				SlotSprite.y = GameScreen.session.posY + 18 + MathUtil.randomNonZero(4);
				SlotSprite.velocityX = GameScreen.session.velX;
				SlotSprite.velocityY = GameScreen.session.velY;
				bullets.add(SlotSprite);
			}
			if (MathUtil.randomInt(10) == 0) {
				MovingSprite SlotSprite;
				(SlotSprite = new MovingSprite()).x = 0 + MathUtil.randomInt(LoopCanvas.screenWidth);
				SlotSprite.y = groundY - SlotSprite.x / 24 * 5;
				coins.add(SlotSprite);
			}
			// The timeout check runs only in session phase 0.
			if (GameScreen.session.phase == 0) {
				if (messageDelay > 0) {
					messageDelay--;
					return;
				}
				// Fires when elapsed time reaches countdown, e.g. countdown 30000 and startTime
				// 1000 at lastTimeMillis 31000 gives 0.
				if (countdown - (GameMain.lastTimeMillis - startTime) <= 0) {
					PacketSender3.getInstance().sendByteByteB((byte) 0, (byte) 10);
					messageDelay = 40;
				}
			}
		}
	}

	/**
	 * Animates middleSprites: a dead flag runs an effect that advances frame every third tick of
	 * age and slides the offsets left and down along the slope, wrapping at frame 7 and usually
	 * stopping there; idle sprites start the effect at random with offsets reset to (0, groundY).
	 */
	private static void updateFlagged() {
		int SlotFl = 0;
		for (SlotFl = 0; SlotFl < middleSprites.size(); SlotFl++ ) {
			MovingSprite SlotSprite;
			MovingSprite SlotSprite2 = SlotSprite = (MovingSprite) middleSprites.get(SlotFl);
			SlotSprite.age++ ;
			// An idle sprite with ticksLeft 0 gets its other offsets reset, placing it at groundY.
			if (!SlotSprite2.dead && SlotSprite2.ticksLeft == 0) {
				SlotSprite2.ticksLeft = 0;
				SlotSprite2.maxSpeed = groundY;
				SlotSprite2.accelX = 0;
				SlotSprite2.accelY = 0;
			}
			if (SlotSprite2.dead) {
				if (SlotSprite2.age % 3 == 0) {
					SlotSprite2.frame++ ;
				}
				SlotSprite2.accelX -= 3;
				// Example: after 8 dead updates accelX is -24 and accelY is -(-120) / 24 = 5.
				SlotSprite2.accelY = -(SlotSprite2.accelX * 5) / 24;
			} else if (MathUtil.randomInt(100) == 0) {
				SlotSprite2.dead = true;
				SlotSprite2.ticksLeft = 0;
				SlotSprite2.maxSpeed = groundY;
				SlotSprite2.accelX = 0;
				SlotSprite2.accelY = 0;
			}
			// Frame 7 ends a cycle: frame returns to 0, and the effect restarts with offsets reset
			// only on a rare random hit, otherwise it stops.
			if (SlotSprite2.frame >= 7) {
				SlotSprite2.frame = 0;
				if (MathUtil.randomInt(100) == 0) {
					SlotSprite2.dead = true;
					SlotSprite2.ticksLeft = 0;
					SlotSprite2.maxSpeed = groundY;
					SlotSprite2.accelX = 0;
					SlotSprite2.accelY = 0;
				} else {
					SlotSprite2.dead = false;
				}
			}
		}
	}

	/**
	 * Animates leftSprites the same way but without offsets: an idle sprite starts at random,
	 * frame steps every third tick of age, and at frame 7 it wraps to 0 and continues only on a
	 * random hit.
	 */
	private static void updateAnimations() {
		int SlotMo = 0;
		for (SlotMo = 0; SlotMo < leftSprites.size(); SlotMo++ ) {
			MovingSprite SlotSprite;
			MovingSprite SlotSprite2 = SlotSprite = (MovingSprite) leftSprites.get(SlotMo);
			SlotSprite.age++ ;
			if (SlotSprite2.dead) {
				if (SlotSprite2.age % 3 == 0) {
					SlotSprite2.frame++ ;
				}
			} else if (MathUtil.randomInt(5) == 0) {
				SlotSprite2.dead = true;
			}
			if (SlotSprite2.frame >= 7) {
				SlotSprite2.frame = 0;
				if (MathUtil.randomInt(3) == 0) {
					SlotSprite2.dead = true;
				} else {
					SlotSprite2.dead = false;
				}
			}
		}
	}

	/**
	 * 处理触屏
	 */
	public static void handleTouch() {
		// Acts only on a click that started in the square of side 4 * moveRadius centered on the
		// move button; the angle of the pointer offset picks a sector: (45, 135] is 3, (135, 225]
		// is 0, (225, 315] is 2 and anything else is 1.
		if (GameMain.pointerClicked
				&& GameMain.isPressStartIn(UiWidgets.moveButtonX - 2 * UiWidgets.moveRadius, UiWidgets.moveButtonY - 2 * UiWidgets.moveRadius, UiWidgets.moveRadius << 2, UiWidgets.moveRadius << 2)) {
			int SlotDirection;
			int SlotAngle = MathUtil.atan2(GameMain.pointerX - UiWidgets.moveButtonX, GameMain.pointerY - UiWidgets.moveButtonY);
			if (SlotAngle > 45 && SlotAngle <= 135) {
				SlotDirection = 3;
			} else if (SlotAngle > 135 && SlotAngle <= 225) {
				SlotDirection = 0;
			} else if (SlotAngle > 225 && SlotAngle <= 315) {
				SlotDirection = 2;
			} else {
				SlotDirection = 1;
			}
			// The click is consumed, and the sector is mapped through directionOrder to a target
			// that is highlighted for 3 updates and marked in keyTapped.
			GameMain.clearKeysTapped();
			GameMain.pointerPressed = true;
			GameMain.pointerClicked = false;
			UiWidgets.selectedTarget = GameScreen.hud.directionOrder[SlotDirection];
			UiWidgets.selectTimer = 3;
			GameMain.keyTapped[UiWidgets.selectedTarget] = true;
		}
	}

	public static void resume() {
		// Rebuilds the panel layout and blanks drawing for the next 5 calls to draw.
		PacketHandlers.initLayout(true);
		pauseTicks = 5;
	}

	public static void clears() {
		// After this, update and draw dereference null lists until reset() runs again.
		images = null;
		leftSprites = null;
		middleSprites = null;
		enemies = null;
		bullets = null;
		coins = null;
		timer = 0;
		groundY = 0;
		scrollX = 0;
		scrollY = 0;
		countdown = 0;
		pauseTicks = 0;
		messageDelay = 0;
		startTime = 0;
		spawnBaseX = 0;
		spawnSpacing = 0;
		scrollSpeed = 0;
		frameSequence = null;
		inGame = false;
		playerY = 0;
		spawnCooldown = 0;
	}
}
