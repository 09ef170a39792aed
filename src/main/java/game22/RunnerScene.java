/*
 * Runs a scrolling scene made of five static lists of SpriteState. reset builds those lists,
 * update advances them once per tick, and draw renders them in the same coordinates. The ground is
 * a diagonal row of 48-pixel columns that steps 10 pixels vertically per column, so scrollY is
 * always derived from scrollX with the ratio 5/24. bonusMode switches both update and draw to a
 * variant with the opposite slope, scripted player movement and no timer or HUD. In the normal
 * mode, input and timeouts send byte pairs through Network.
 */
package game22;

public final class RunnerScene {

	/**
	 * Eight images loaded lazily by loadImages; index 5 comes from its own file and is drawn as
	 * the tiled strip under each column.
	 */
	public static Picture[] sprites;

	/**
	 * Sprites that animate in place at an offset from the scroll origin.
	 */
	public static ObjectList pacers;

	/**
	 * Sprites drawn only while selected; updateCollectibles slides them along the slope.
	 */
	public static ObjectList walkers;

	/**
	 * Runners spawned past the right edge; draw splits them around the player by lane.
	 */
	public static ObjectList incoming;

	/**
	 * Spawned beside the player during Hero phase 1 or 11, and removed after one run of
	 * frameSequence.
	 */
	public static ObjectList collectibles;

	/**
	 * Short animations spawned at random x on the slope, and removed after one run of
	 * frameSequence.
	 */
	public static ObjectList obstacles;

	public static int stageWidth;

	public static int baseY;

	/**
	 * Lowered by scrollSpeed on every update, so it is zero or negative; draw only uses its
	 * remainder modulo 48.
	 */
	private static int scrollX;

	/**
	 * Always recomputed from scrollX, so it never accumulates on its own.
	 */
	private static int scrollY;

	/**
	 * Compared against MainCanvas.lastTimeMillis minus startTime, in the same units.
	 */
	public static int timeLimit;

	/**
	 * Number of draw calls still to skip; restart sets it to 5.
	 */
	private static int frameDelay;

	/**
	 * Once the time-out message is sent, update skips the time check for this many calls.
	 */
	public static int pauseTimer;

	public static long startTime;

	/**
	 * Four fifths of the screen height, rounded down per fifth: a height of 320 gives 64 << 2 =
	 * 256.
	 */
	public static int spawnBaseY;

	public static int laneOffset;

	public static int scrollSpeed;

	/**
	 * Maps an animation step (rangeValue 0 to 4) to a 48-pixel row of sprites[6]; reaching step 5
	 * ends the animation.
	 */
	private static int[] frameSequence;

	public static boolean bonusMode;

	public static int groundY;

	/**
	 * After a runner spawns, 70 updates must pass before the next random spawn.
	 */
	private static int spawnCooldown;
	
	/**
	 * Creates empty lists and restores the tuning values from the current screen size. It leaves
	 * sprites, baseY, scrollX, scrollY, timeLimit and startTime as they were.
	 */
	public static void reset() {
		game22.RunnerScene.pacers = new game22.ObjectList((byte) 0);
		game22.RunnerScene.walkers = new game22.ObjectList((byte) 0);
		game22.RunnerScene.incoming = new game22.ObjectList((byte) 0);
		game22.RunnerScene.collectibles = new game22.ObjectList((byte) 0);
		game22.RunnerScene.obstacles = new game22.ObjectList((byte) 0);
		game22.RunnerScene.frameDelay = 0;
		game22.RunnerScene.pauseTimer = 0;
		game22.RunnerScene.spawnBaseY = (Screen.screenHeight / 5) << 2;
		game22.RunnerScene.laneOffset = Screen.screenWidth / 3;
		game22.RunnerScene.scrollSpeed = 6;
		game22.RunnerScene.frameSequence = new int[] { 2, 0, 1, 2, 3 };
        game22.RunnerScene.bonusMode = false;
		// Vertical line for the HUD, 20 pixels above the bottom of the screen.
		game22.RunnerScene.groundY = Screen.screenHeight - 20;	
		game22.RunnerScene.spawnCooldown = 0;
	}

	static {
		// Class loading runs reset through cinitclone, so the lists exist before the first update
		// or draw.
		Static.regClass(21);
		cinitclone();
	}

	public static void cinitclone() {
		IntList.add(89);
		reset();
	}

	/**
	 * Stores the mode on the player. Mode 1 also queues one runner the same way as update's random
	 * spawn, and mode 2 sets Hero.phase to 2 and zeroes stuckTicks; any other value is only
	 * stored.
	 */
	public static void setMode(byte mode) {
		Game.player.mode = mode;
		if (mode == 1) {
			SpriteState sprite20 = new SpriteState();
			sprite20.hitPoints = Game.player.laneTarget;
			// Starts the runner 48 pixels past the right edge; update moves it left through
			// frameCount.
			sprite20.x = Screen.screenWidth + 48;
			// Places the runner on its lane and lifts it by the slope across the lane offset: with
			// height 320 and width 240, lane 1 gives 256 - 48 + 24 - (160 / 48) * 10 = 202.
			sprite20.y = game22.RunnerScene.spawnBaseY - 48 + sprite20.hitPoints * 24
					- (Screen.screenWidth - game22.RunnerScene.laneOffset) / 48 * 10;
			// 0 or 1, which picks body image 3 or 4 in drawRunner.
			sprite20.offsetX = n.math.randomBelow(2);
			game22.RunnerScene.incoming.add(sprite20);
		} else if (mode == 2) {
			game22.Hero.phase = 2;
			Game.player.stuckTicks = 0;
		}
	}

	public static void draw(Painter g) {
		
		// While frameDelay is positive nothing is drawn, which gives a scene rebuilt by restart a
		// few frames to settle.
		if (frameDelay > 0) {
			frameDelay--;
			return;
		}

		// The bonus layout slopes the other way (+column * 10), uses sprites[7] for both pacers
		// and walkers, and skips runners, collectibles and the HUD.
		if (bonusMode) {
			if (MainCanvas.spriteSetA != null) {
				MainCanvas.spriteSetA.draw(g);
			}
			if (sprites == null) {
				loadImages();
			}
			
	        // Two extra columns cover the partial ones at both edges: a width of 240 gives 7
	        // columns, or 336 pixels, which is enough even when sx is -47.
	        int columns = Screen.screenWidth / 48 + 2;
	        // scrollX is never positive, so scrollX % 48 runs from -47 to 0 and the columns creep
	        // left and then jump back by one column. One column of travel (48 * 5 / 24) changes
	        // scrollY by exactly 10, so the scrollY % 10 wrap happens at the same moment and the
	        // seam can't be seen.
	        int sx = 0 + scrollX % 48;
	        int sy = baseY + scrollY % 10;
	        
	        for (int column = 0; column < columns; ++column)
	        {
	        	g.drawRegion(sprites[2], 0, 0, 48, 128, 2, sx + column * 48, sy - 128 + column * 10, 0);	
	        }
	        
			// Counts every tile drawn, so tile % 3 cycles the source x through 0, 24 and 48 in a
			// pattern fixed to column order rather than to the scroll.
			int tile = 0;
			
	        for (int column = 0; column < columns; ++column)
		        {
		           g.drawRegion(sprites[5], tile % 3 * 24, 0, 48, 24, 0, sx + column * 48, sy + column * 10 - 6, 0);
		           int rows = (Screen.screenHeight - sy + column * 10 + 6) / 24;
		           for (int row = 0; row <= rows; ++row)
		           {
		              ++tile;
		              g.drawRegion(sprites[5], tile % 3 * 24, 0, 48, 24, 0, sx + column * 48, sy + column * 10 - 6 + (row + 1) * 24, 0);
		           }
		           ++tile;
		        }
			// Pacers are placed relative to sx and sy, so they move with the ground; offsetX picks
			// the 24-pixel frame row.
			for (int index = 0; index < pacers.size(); index++) {
				SpriteState sprite = (SpriteState) pacers.get(index);
				g.drawRegion(sprites[7], 0, sprite.offsetX * 24, 24, 24, 0, sx + sprite.x, sy + sprite.y - 24, 0);
			}

			for (int index = 0; index < walkers.size(); index++) {
				SpriteState walker;
				// Walker position adds the slide offsets (speed and turnRate) that
				// updateCollectibles builds up.
				if ((walker = ((SpriteState) walkers.get(index))).selected) {
					g.drawRegion(sprites[7], 0, walker.offsetX * 24, 24, 24, 0, walker.frameCount + walker.x + walker.speed,
							walker.frameIndex + walker.y + walker.turnRate, 0);
				}
			}
			
			for (int index = 0; index < obstacles.size(); index++) {
				SpriteState obstacle = (SpriteState) obstacles.get(index);
				// update removes an obstacle in the same pass in which its rangeValue reaches 5,
				// so the index into frameSequence stays in range here.
				g.drawRegion(sprites[6], 0, frameSequence[obstacle.rangeValue] * 48, 48, 48, 0,
						obstacle.x + obstacle.frameCount, obstacle.y + obstacle.frameIndex - 3, 33);
			}
			
			// The player is drawn after the ground and the sprites, so it sits on top of them.
			Game.player.drawInfo(g);
			return;
			
			} else {
		if (sprites == null) {
			loadImages();
		}

		if (MainCanvas.spriteSetA != null) {
			MainCanvas.spriteSetA.draw(g);
		}
		
        int columns = Screen.screenWidth / 48 + 2;
        int sx = 0 + scrollX % 48;
        int sy = baseY + scrollY % 10;
        
        for (int column = 0; column < columns; ++column)
        {
        	// In normal mode each column is drawn 10 pixels higher than the one before, so the
        	// slope rises to the right.
        	g.drawImage(sprites[2], sx + column * 48, sy - 128 - column * 10, 0);	
        }
        
		int tile = 0;
		
        for (int column = 0; column < columns; ++column)
	        {
	           g.drawRegion(sprites[5], tile % 3 * 24, 0, 48, 24, 0, sx + column * 48, sy - column * 10 - 6, 0);
	           // Enough 24-pixel rows to reach the bottom: with height 320, sy 200 and column 2,
	           // (320 - 200 + 20 + 6) / 24 = 6, so rows 0 to 6 are drawn below the top tile at
	           // 174, which reaches past 320.
	           int rows = (Screen.screenHeight - sy + column * 10 + 6) / 24;
	           for (int row = 0; row <= rows; ++row)
	           {
	              ++tile;
	              g.drawRegion(sprites[5], tile % 3 * 24, 0, 48, 24, 0, sx + column * 48, sy - column * 10 - 6 + (row + 1) * 24, 0);
	           }
	           ++tile;
	        }

		for (int index = 0; index < pacers.size(); index++) {
			SpriteState sprite = (SpriteState) pacers.get(index);
			g.drawRegion(sprites[0], 0, sprite.offsetX * 24, 24, 24, 0, sx + sprite.x, sy + sprite.y - 24, 0);
		}

		for (int index = 0; index < walkers.size(); index++) {
			SpriteState walker;
			if ((walker = ((SpriteState) walkers.get(index))).selected) {
				g.drawRegion(sprites[1], 0, walker.offsetX * 24, 24, 24, 0, walker.frameCount + walker.x + walker.speed,
						walker.frameIndex + walker.y + walker.turnRate, 0);
			}
		}

		// Runners in lanes below the player's current lane are drawn before the player so that it
		// covers them; the rest are drawn after it at 326.
		for (int index = 0; index < incoming.size(); index++) {
			SpriteState runner;
			if ((runner = ((SpriteState) incoming.get(index))).hitPoints < Game.player.laneCurrent) {
				drawRunner(g, runner);
			}
		}

		for (int index = 0; index < obstacles.size(); index++) {
			SpriteState obstacle = (SpriteState) obstacles.get(index);
			g.drawRegion(sprites[6], 0, frameSequence[obstacle.rangeValue] * 48, 48, 48, 0,
					obstacle.x + obstacle.frameCount, obstacle.y + obstacle.frameIndex - 3, 33);
		}

		Game.player.drawInfo(g);

		for (int index = 0; index < incoming.size(); index++) {
			SpriteState runner;
			if ((runner = ((SpriteState) incoming.get(index))).hitPoints >= Game.player.laneCurrent) {
				drawRunner(g, runner);
			}
		}

		// Collectibles are drawn at their own x and y with no scroll offset, on top of everything
		// except the HUD.
		for (int index = 0; index < collectibles.size(); index++) {
			SpriteState item = (SpriteState) collectibles.get(index);
			g.drawRegion(sprites[6], 0, frameSequence[item.rangeValue] * 48, 48, 48, 0, item.x, item.y, 33);
		}
		
		// The timer bar and spell slots appear only once SpellEntry.entries has been built.
		if (game22.SpellEntry.entries != null) {
			// barra
			g.setColor(0);
            // Outline one pixel larger than the 80 by 7 bar, which starts 40 pixels left of
            // centre.
            g.drawRect(Screen.centerX - 400 / 10 - 1, groundY - 20 - 1, 400 / 5 + 1, 7 + 1);
            
    		int remaining;
			// remaining is forced to 0 only when it has run out and the player's pathIndex is 1;
			// otherwise the bar gets the raw difference.
			if (
				(remaining = (int) (timeLimit - (MainCanvas.lastTimeMillis - startTime))) <= 0
					&& Game.player.pathIndex == 1
			   ) {
				remaining = 0;
			}
			GameMapScreen.drawPanelBar(g, (byte) 1, remaining, timeLimit, Screen.centerX - 400 / 10,
					groundY - 20, 0, 7, 400 / 5, 4, false, 0, false, 0);
			
			// Centres the slots by integer division: 5 entries start two slots left of the centre,
			// so the middle icon sits on centerX, while 4 entries also start two slots left and
			// end up half a slot off to the left.
			int x = Screen.centerX - game22.SpellEntry.entries.length / 2 * GameMapScreen.slotSize;
			for (int i = 0, length = game22.SpellEntry.entries.length; i < length; i++) {
				// slot image
				int srcX = GameMapScreen.slotSize;
				if (i == 0) {
					srcX = 0;
				} else if (i == (length - 1)) {
					srcX = ((GameMapScreen.slotSize << 1));
				}
				// The frame's top-left corner sits half a slot up and to the left of the point
				// where the icon is drawn.
				g.drawRegion(game22.InterfaceDrawer.slotFrame, srcX, 0, GameMapScreen.slotSize, GameMapScreen.slotSize, 0, x
						+ (i * GameMapScreen.slotSize) - GameMapScreen.slotSize / 2, groundY - GameMapScreen.slotSize / 2, 0);
				g.drawImage(game22.SpellEntry.entries[i], x + (i * GameMapScreen.slotSize), groundY, 3);
				
				// Slots with index up to Hero.lastSpell get the mark; update raises lastSpell on
				// each handled group press.
				if (i <= game22.Hero.lastSpell) {
					g.drawRegion(game22.InterfaceDrawer.slotMark, 0, 0, GameMapScreen.slotSize, GameMapScreen.slotSize, 0, x
							+ (i * GameMapScreen.slotSize) - GameMapScreen.slotSize / 2, groundY - GameMapScreen.slotSize / 2, 0);
				}
			}
		}
		
		// On pointer devices this draws the direction pad and highlights, for as long as
		// selectTimer lasts, the arrow whose key matches the one handleTouch chose.
		if (MainCanvas.hasPointerEvents) {
			g.drawImage(game22.GameMapScreen.moveImages[0], game22.GameMapScreen.centerX, game22.GameMapScreen.centerY, 3);
			for (int index = 0; index < 4; index++) {
				if (game22.GameMapScreen.selectTimer > 0
						&& game22.Game.stanceHits.directionKeys[index] == game22.GameMapScreen.selectedId) {
					game22.GameMapScreen.paintDirectionArrow(g, index);
				}
			}
		}
	
		}
	}

	/**
	 * Loads the images if needed so it can be called on its own, then draws the body, a two-row
	 * loop from sprites[6], and the frameSequence animation while the runner is selected.
	 */
	private static void drawRunner(Painter g, SpriteState runner) {
		if (sprites == null) {
			loadImages();
		}
		g.drawImage(sprites[3 + runner.offsetX], runner.x + runner.frameCount, runner.y + runner.frameIndex + 10, 33);
		// Switches between rows 2 and 3 every three frames: frameCounter values 0 to 2 give row 2
		// and 3 to 5 give row 3.
		g.drawRegion(sprites[6], 0, (2 + MainCanvas.frameCounter / 3 % 2) * 48, 48, 48, 0, runner.x + runner.frameCount
				- 24 + 6, runner.y + runner.frameIndex + 14, 33);
		if (runner.selected) {
			// Each animation step shifts the overlay 3 pixels to the right.
			g.drawRegion(sprites[6], 0, frameSequence[runner.rangeValue] * 48, 48, 48, 0, runner.x + runner.frameCount
					- 24 + runner.rangeValue * 3, runner.y + runner.frameIndex + 14, 33);
		}
	}

	/**
	 * Called from draw or drawRunner the first time sprites is null; clears() resets sprites to
	 * null, so the images load again after it.
	 */
	private static void loadImages() {
		sprites = new Picture[8];
		for (int index = 0; index < sprites.length; index++) {
			   if (index == 5) {
			         sprites[index] = Picture.loadFromResource("/bg/b03.png");
				} else {
					sprites[index] = Picture.loadFromResource("/bg/redline" + index + ".png");
				}
		}
	}

	public static void update() {
		if (bonusMode) {
			if (MainCanvas.spriteSetA != null) {
				MainCanvas.spriteSetA.update();
			}
			// Bonus mode drops the minus sign, so the slope is reversed: when scrollX goes from 0
			// to -6, scrollY becomes -30 / 24 = -1, while normal mode gives 1.
			scrollY = (scrollX -= scrollSpeed) * 5 / 24;

			updatePacers();
			updateCollectibles();
			// About one update in ten adds an obstacle at a random x, on the bonus slope (y falls
			// 5 per 24 pixels of x).
			if (n.math.randomBelow(10) == 0) {
				SpriteState newObstacle = new SpriteState();
				newObstacle.x = 0 + n.math.randomBelow(Screen.screenWidth);
				newObstacle.y = baseY + newObstacle.x / 24 * 5;
				obstacles.add(newObstacle);
			}
			for (int index = 0; index < obstacles.size(); index++) {
				SpriteState obstacle = (SpriteState) obstacles.get(index);
				obstacle.frameCount -= scrollSpeed;
				// frameIndex follows frameCount along the slope, so an obstacle drifts with the
				// ground.
				obstacle.frameIndex = obstacle.frameCount * 5 / 24;
				if (MainCanvas.frameCounter % 2 == 0) {
					obstacle.rangeValue++;
				}
				if (obstacle.rangeValue >= frameSequence.length) {
					obstacles.remove(obstacle);
					// Steps back after a removal so the element that moves into this index is not
					// skipped.
					index--;
				}
			}
			Creature4 player = Game.player;
			// In bonus mode the player moves right 3 pixels on every update, with no input.
			player.velX = 3;
	        if (MainCanvas.frameCounter % 10 == 0)
	        {
	           // On every tenth frame there is a one-in-four chance to switch the downward drift
	           // between 0 and 1.
	           int roll = n.math.randomBelow(4);
	           // occasionally toggle the vertical drift
	           if (roll == 0)
	           {
	        	   if (player.velY == 0) {
	      				player.velY = 1;
	      			} else {
	      				player.velY = 0;
	      			}
	           }
	        }

	        player.posY += player.velY;
	        player.posX += player.velX;
			// Each mount call is guarded separately because the player may have no mount.
			if (player.mount != null) {
				player.mount.emit(player.posX, player.posY, 0, (byte) player.facing);
			}
			if (player.velY != 0 && player.mount != null) {
				player.mount.applyModeOffset();
			}

			if (MainCanvas.frameCounter % 8 == 0 && player.mount != null) {
				player.mount.emit(player.posX, player.posY, -1, (byte) player.facing, -3);
			}
			if (n.math.randomBelow(4) == 0 && player.mount != null) {
				player.mount.emit(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
			}
			if (MainCanvas.frameCounter % 6 == 0 && player.mount != null) {
				player.mount.emit(player.posX, player.posY, 2, (byte) player.facing, -3);
			}
			if (player.mount != null) {
				player.mount.syncDisplayToTarget();
			}
			player.updateBlink();
			player.tickSpeech(player.moveDelay);
			int nearEnd = Screen.screenWidth - 50;
			// Once the player nears the right edge during phase 12, this sends one message and
			// moves to phase 22, so it fires only once.
			if (game22.Hero.phase == 12 && player.posX > nearEnd) {
				game22.Network.getInstance().sendByteByteAlt((byte) 2, (byte) 0);
				game22.Hero.phase = 22;
			}

		} else {
		if (MainCanvas.spriteSetA != null) {
			MainCanvas.spriteSetA.update();
		}
		// Counts down the arrow highlight that handleTouch set to 3.
		if (game22.GameMapScreen.selectTimer > 0) {
			game22.GameMapScreen.selectTimer--;
		}
		scrollY = -((scrollX -= scrollSpeed) * 5) / 24;
		updatePacers();
		updateCollectibles();
		// A collectible moves by advance, steps its animation on even frames, and is removed after
		// five steps, which takes about ten updates.
		for (int index = 0; index < collectibles.size(); index++) {
			SpriteState item;
			(item = (SpriteState) collectibles.get(index)).advance();
			if (MainCanvas.frameCounter % 2 == 0) {
				item.rangeValue++;
			}
			if (item.rangeValue >= frameSequence.length) {
				collectibles.remove(item);
				index--;
			}
		}
		for (int index = 0; index < obstacles.size(); index++) {
			SpriteState obstacle = (SpriteState) obstacles.get(index);
			obstacle.frameCount -= scrollSpeed;
			obstacle.frameIndex = -(obstacle.frameCount * 5) / 24;
			if (MainCanvas.frameCounter % 2 == 0) {
				obstacle.rangeValue++;
			}
			if (obstacle.rangeValue >= frameSequence.length) {
				obstacles.remove(obstacle);
				index--;
			}
		}
		// A runner spawns only after the cooldown and during Hero phase 0, with a one-in-80 chance
		// per update.
		if (spawnCooldown > 0) {
			spawnCooldown--;
		} else if (n.math.randomBelow(80) == 0 && game22.Hero.phase == 0) {
			spawnCooldown = 70;
			SpriteState newRunner = new SpriteState();
			newRunner.hitPoints = Game.player.laneTarget;
			newRunner.x = Screen.screenWidth + 48;
			newRunner.y = spawnBaseY - 48 + newRunner.hitPoints * 24 - (Screen.screenWidth - laneOffset) / 48 * 10;
			newRunner.offsetX = n.math.randomBelow(2);
			incoming.add(newRunner);
		}
		// Runners scroll with the ground. A selected runner steps its overlay every third frame
		// until the sequence ends; an idle one restarts it with a one-in-four chance per update.
		for (int index = 0; index < incoming.size(); index++) {
			SpriteState runner = (SpriteState) incoming.get(index);
			runner.frameCount -= scrollSpeed;
			runner.frameIndex = -(runner.frameCount * 5) / 24;
			if (runner.selected) {
				if (MainCanvas.frameCounter % 3 == 0) {
					runner.rangeValue++;
					if (runner.rangeValue >= frameSequence.length) {
						runner.selected = false;
					}
				}
			} else if (n.math.randomBelow(4) == 0) {
				runner.rangeValue = 0;
				runner.selected = true;
			}
			// With width 240 a runner starts at x 288 and is removed once frameCount is below
			// -312, which is when its drawn x drops under -24.
			if (runner.frameCount < -(Screen.screenWidth + 72)) {
				incoming.remove(runner);
				index--;
			}
		}
		Game.player.moveMount();
		// Only the first pressed group, checked in the order 1, 2, 3, 0, is handled per update. It
		// is sent as (0, group), cleared so it is not sent again, and marks one more HUD slot.
		if (MainCanvas.isGroupPressed(1)) {
			game22.Network.getInstance().sendByteByteAlt((byte) 0, (byte) 1);
			MainCanvas.clearGroup(1);
			game22.Hero.lastSpell++;
		} else if (MainCanvas.isGroupPressed(2)) {
			game22.Network.getInstance().sendByteByteAlt((byte) 0, (byte) 2);
			MainCanvas.clearGroup(2);
			game22.Hero.lastSpell++;
		} else if (MainCanvas.isGroupPressed(3)) {
			game22.Network.getInstance().sendByteByteAlt((byte) 0, (byte) 3);
			MainCanvas.clearGroup(3);
			game22.Hero.lastSpell++;
		} else if (MainCanvas.isGroupPressed(0)) {
			game22.Network.getInstance().sendByteByteAlt((byte) 0, (byte) 0);
			MainCanvas.clearGroup(0);
			game22.Hero.lastSpell++;
		}
		if ((game22.Hero.phase == 1 || game22.Hero.phase == 11) && n.math.randomBelow(3) == 0) {
			SpriteState newCollectible = new SpriteState();
			// Scatters collectibles around a point just to the right of and below the player, and
			// copies the player's velocity onto them.
			newCollectible.x = Game.player.posX + 10 + n.math.randomSigned(30);
			newCollectible.y = Game.player.posY + 18 + n.math.randomSigned(4);
			newCollectible.velocityX = Game.player.velX;
			newCollectible.velocityY = Game.player.velY;
			collectibles.add(newCollectible);
		}
		if (n.math.randomBelow(10) == 0) {
			SpriteState newObstacle = new SpriteState();
			newObstacle.x = 0 + n.math.randomBelow(Screen.screenWidth);
			// On the normal slope y rises 5 pixels for every 24 pixels of x, matching the ground
			// drawn in draw.
			newObstacle.y = baseY - newObstacle.x / 24 * 5;
			obstacles.add(newObstacle);
		}
		if ((Game.player.mode) == 0) {
			if (pauseTimer > 0) {
				pauseTimer--;
				return;
			}
			// While time is up in mode 0, the message is re-sent at most once every 41 updates: 40
			// skipped calls, then a new check.
			if ((timeLimit - (MainCanvas.lastTimeMillis - startTime)) <= 0) {
				game22.Network.getInstance().sendByteByteAlt((byte) 0, (byte) 10);
				pauseTimer = 40;
			}
		}
	}}

	/**
	 * Despite its name this updates the walkers list. A walker starts its slide with a one-in-100
	 * chance, moves left 3 pixels per update along the slope (speed -24 gives turnRate 120 / 24 =
	 * 5), and stops or restarts after seven frames.
	 */
	private static void updateCollectibles() {
		for (int index = 0; index < walkers.size(); index++) {
			SpriteState walker;
			(walker = (SpriteState) walkers.get(index)).ticks++;
			// On a walker's first tick its slide offsets are reset, with frameIndex set to baseY.
			if (walker.ticks == 1) {
				walker.frameCount = 0;
				walker.frameIndex = baseY;
				walker.speed = 0;
				walker.turnRate = 0;
			}
			if (walker.selected) {
				if (walker.ticks % 3 == 0) {
					walker.offsetX++;
				}
				walker.speed -= 3;
				walker.turnRate = -(walker.speed * 5) / 24;
			} else if (n.math.randomBelow(100) == 0) {
				walker.selected = true;
				walker.frameCount = 0;
				walker.frameIndex = baseY;
				walker.speed = 0;
				walker.turnRate = 0;
			}
			// Seven frames complete the cycle; the frame wraps to 0 and the walker restarts only
			// with a one-in-100 chance.
			if (walker.offsetX >= 7) {
				walker.offsetX = 0;
				if (n.math.randomBelow(100) == 0) {
					walker.selected = true;
					walker.frameCount = 0;
					walker.frameIndex = baseY;
					walker.speed = 0;
					walker.turnRate = 0;
				} else {
					walker.selected = false;
				}

			}
		}
	}

	/**
	 * A pacer stays idle until a one-in-five chance starts it, steps its frame every third tick,
	 * and after seven frames wraps and keeps going with a one-in-three chance.
	 */
	private static void updatePacers() {
		for (int index = 0; index < pacers.size(); index++) {
			SpriteState pacer;
			(pacer = (SpriteState) pacers.get(index)).ticks++;
			if (pacer.selected) {
				if (pacer.ticks % 3 == 0) {
					pacer.offsetX++;
				}
			} else if (n.math.randomBelow(5) == 0) {
				pacer.selected = true;
			}
			if (pacer.offsetX >= 7) {
				pacer.offsetX = 0;
				if (n.math.randomBelow(3) == 0) {
					pacer.selected = true;
				} else {
					pacer.selected = false;
				}

			}
		}
	}

	/**
	 * A click counts only if it started inside a square 4 * orbitRadius wide, centred on the pad.
	 */
	public static void handleTouch() {
		if (MainCanvas.pointerClicked && MainCanvas.pointerStartIn(
				game22.GameMapScreen.centerX - 2 * game22.GameMapScreen.orbitRadius,
				game22.GameMapScreen.centerY - 2 * game22.GameMapScreen.orbitRadius, game22.GameMapScreen.orbitRadius << 2,
				game22.GameMapScreen.orbitRadius << 2)) {
			int angle;
			int dir;

			// Angle ranges choose an index into directionKeys; exactly 45, and anything above 315,
			// falls through to index 1.
			if ((angle = n.math.atan2(MainCanvas.pointerX - game22.GameMapScreen.centerX,
					MainCanvas.pointerY - game22.GameMapScreen.centerY)) > 45 && angle <= 135) {
				dir = 3;
			} else if (angle > 135 && angle <= 225) {
				dir = 0;
			} else if (angle > 225 && angle <= 315) {
				dir = 2;
			} else {
				dir = 1;
			}
			// Turns the touch into a key press: it clears other keys, consumes the click, marks
			// the chosen key as pressed, and starts the three-update highlight.
			MainCanvas.clearKeyPressed();
			MainCanvas.pointerPressed = true;
			MainCanvas.pointerClicked = false;
			game22.GameMapScreen.selectedId = game22.Game.stanceHits.directionKeys[dir];
			game22.GameMapScreen.selectTimer = 3;
			MainCanvas.keyPressed[game22.GameMapScreen.selectedId] = true;
		}
	}

	/**
	 * Rebuilds the scene and skips the next five draw calls.
	 */
	public static void restart() {
		game22.SpellEntry.buildScene(true);
		frameDelay = 5;
	}

	/**
	 * Sets every list to null, so reset, or cinitclone, must run again before update or draw is
	 * called.
	 */
	public static void clears() {
		sprites = null;
		pacers = null;
		walkers = null;
		incoming = null;
		collectibles = null;
		obstacles = null;
		stageWidth = 0;
		baseY = 0;
		scrollX = 0;
		scrollY = 0;
		timeLimit = 0;
		frameDelay = 0;
		pauseTimer = 0;
		startTime = 0L;
		spawnBaseY = 0;
		laneOffset = 0;
		scrollSpeed = 0;
		frameSequence = null;
        bonusMode = false;
		groundY = 0;	
		spawnCooldown = 0;
	}
}
