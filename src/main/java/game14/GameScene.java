/*
 * Runs a side-scrolling scene in one of two modes, chosen by bonusMode. Each update moves the
 * scroll offsets and five object lists, spawns objects at random and may send small network
 * messages. Each draw paints background columns, ground tiles and the list objects from the same
 * scroll state. In normal mode, draw also splits enemies around the session character by lane.
 * initialize, run once from the static block through cinitclone, must create the lists before
 * update or draw can run; clears nulls them again. Images load lazily the first time anything is
 * drawn.
 */
package game14;

public final class GameScene {

	/**
	 * Eight images filled by loadImages; null before the first draw and after clears.
	 */
	public static SpriteImage[] sprites;
	
	public static ObjectList trails;
	
	public static ObjectList bubbles;
	
	public static ObjectList enemies;
	
	public static ObjectList drops;
	
	public static ObjectList gems;
	
	public static int lastTick;
	
	/**
	 * Vertical origin for the background columns; new gems and restarted bubbles also take their Y
	 * from it.
	 */
	public static int baseY;
	
	/**
	 * Starts at 0 and only decreases, by scrollSpeed per update. Draw uses only scrollX % 48,
	 * which stays in -47..0, so the 48-pixel column pattern slides left and wraps.
	 */
	private static int scrollX;
	
	/**
	 * Follows scrollX at a 5/24 slope, which is 10 pixels per 48-pixel column. Its sign is flipped
	 * between normal and bonus modes.
	 */
	private static int scrollY;
	
	/**
	 * Time budget compared against the elapsed GameCanvas.lastFrameTime - startTime.
	 */
	public static int timeLeft;
	
	/**
	 * Number of draw calls left to skip entirely; startDelay sets it to 5.
	 */
	private static int pauseFrames;
	
	/**
	 * Updates left to wait after the timeout message is sent, before checking the time again.
	 */
	public static int cooldown;
	
	public static long startTime;
	
	public static int spawnBaseY;
	
	public static int spawnRange;
	
	public static int scrollSpeed;
	
	/**
	 * Animation rows in sprites[6], indexed by an object's maxHitPoints. Objects are removed or
	 * unflagged once that index reaches 5, the array length.
	 */
	private static int[] frameSequence;
	
	public static boolean bonusMode;
	
	public static int floorY;
	
	/**
	 * Updates left before another random enemy spawn may happen; set to 70 after each spawn.
	 */
	private static int spawnTimer;

	static {
		// Registration comes first, then cinitclone, so the lists exist as soon as the class
		// loads.
		Static.regClass(21);
		cinitclone();
	}

	public static void initialize() {
		trails = new ObjectList((byte) 0);
		bubbles = new ObjectList((byte) 0);
		enemies = new ObjectList((byte) 0);
		drops = new ObjectList((byte) 0);
		gems = new ObjectList((byte) 0);
		pauseFrames = 0;
		cooldown = 0;
		// Division runs before the shift, so a screen height of 320 gives 320/5 = 64, and 64 << 2
		// = 256.
		spawnBaseY = GameLoopCanvas.screenHeight / 5 << 2;
		spawnRange = GameLoopCanvas.screenWidth/3;
		scrollSpeed = 5+1;
		frameSequence = new int[]{ 2,0,1,2,3 };
		bonusMode = false;
		// Both the timer bar and the row of entry images are placed relative to this line, 20
		// pixels above the bottom.
		floorY = GameLoopCanvas.screenHeight - 20;
		spawnTimer = 0;
		
	}

	public static void cinitclone() {
		Loader.add(89);
		initialize();
	}

	/**
	 * Stores the phase on the session. State 1 spawns one enemy in the session's current lane,
	 * using the same formula as the random spawn in update. State 2 sets LocalPlayer.stage to 2
	 * and resets waitCount. Any other state only stores the phase.
	 */
	public static void enterState(byte state) {
		GameScene2.session.phase = state;
		MovingSprite enemy;
		if (state == 1) {
			(enemy = new MovingSprite()).spriteFrame = GameScene2.session.laneCurrent;
			enemy.posX = GameLoopCanvas.screenWidth + 48;
			// Each lane sits 24 pixels lower, and the Y is raised 10 per 48 pixels of (screenWidth
			// - spawnRange). Example: width 240 and height 320 give spawnRange 80, and (160/48)*10
			// = 30, so lane 1 lands at 256-48+24-30 = 202.
			enemy.posY = spawnBaseY - 48 + enemy.spriteFrame * 24 - (GameLoopCanvas.screenWidth - spawnRange) / 48 * 10;
			// drawEnemy uses this value to pick the body image sprites[3 + fadeLimit].
			enemy.fadeLimit = TrigMath.randomBelow(2);
			enemies.add(enemy);
		} else if (state == 2) {
			LocalPlayer.stage = 2;
			GameScene2.session.waitCount = 0;
		} else return;
	}

	public static void draw(Painter painter) {
		int depth, rows, originX, originY;
		int row;
		int index;
		int frameX;
		int columns;
		int col;
		// While a pause is pending, each call only counts it down and paints nothing.
		if(pauseFrames > 0) {
			--pauseFrames;
		} else {
			if(!bonusMode) {
				if(sprites == null) {
					loadImages();
				}

				if(GameCanvas.stringTableA != null) {
					GameCanvas.stringTableA.paint(painter);
				}

				// Two columns beyond the screen width keep gaps from showing while originX shifts
				// up to 47 pixels left. For example, width 240 gives 7 columns.
				columns = GameLoopCanvas.screenWidth / 48 + 2;
				originX = 0 + scrollX % 48;
				originY = baseY + scrollY % 10;

				for (col = 0; col < columns; ++col) {
					// Each column is drawn 10 pixels higher than the one before, matching the
					// scroll slope.
					painter.drawImage(sprites[2], originX + col * 48, originY - 128 - col * 10, 0);
				}
				
				// Runs across every tile of every column, so tileIndex % 3 cycles the source x
				// through 0, 24 and 48.
				int tileIndex = 0;

				for(col = 0; col < columns; ++col) {
					painter.drawRegion(sprites[5], tileIndex % 3 * 24, 0,
							48, 24, 0,
							originX + col * 48,
							originY - col * 10 - 6, 0);
					// Distance from this column's top tile to the bottom of the screen. The loop
					// runs rows+1 times so a last partial row is still covered.
					depth = GameLoopCanvas.screenHeight - originY + col * 10 + 6;
					rows = depth / 24;

					for(row = 0; row <= rows; ++row) {
						++tileIndex;
						painter.drawRegion(sprites[5], tileIndex % 3 * 24, 0,
								48, 24, 0,
								originX + col * 48,
								originY - col * 10 - 6 + (row + 1) * 24, 0);
					}

					// The extra step makes the next column start on a different tile variant.
					++tileIndex;
				}

				MovingSprite mov;
				
				for(index = 0; index < trails.size(); ++index) {
					mov = (MovingSprite)trails.get(index);
					// fadeLimit selects the 24-pixel row of sprites[0], so a trail animates as
					// updateTrails raises it.
					painter.drawRegion(sprites[0], 0, mov.fadeLimit * 24, 24, 24, 0, originX + mov.posX, originY + mov.posY - 24, 0);
				}

				for(index = 0; index < bubbles.size(); ++index) {
					mov = (MovingSprite)bubbles.get(index);
					// Unflagged bubbles are hidden.
					if(!mov.flagged) {
						continue;
					}

					// Position is accel (reset to 0 and baseY when a bubble restarts), plus pos,
					// plus the width/height drift added in updateBubbles.
					painter.drawRegion(sprites[1], 0, mov.fadeLimit * 24,
							24, 24, 0,
							mov.accelX + mov.posX + mov.widthPx,
							mov.accelY + mov.posY + mov.heightPx, 0);
				}
				
				// Enemies in lanes before the player's lane are drawn behind the player, the rest in front.
				for(index = 0; index < enemies.size(); ++index) {
					mov = (MovingSprite)enemies.get(index);
					if(mov.spriteFrame < GameScene2.session.laneTarget) {
						drawEnemy(painter, mov);
					}
				}

				for(index = 0; index < gems.size(); ++index) {
					mov = (MovingSprite)gems.get(index);
					// update removes a gem once maxHitPoints reaches 5, so the index into
					// frameSequence stays in range here.
					painter.drawRegion(sprites[6], 0, frameSequence[mov.maxHitPoints] * 48, 48, 48, 0, mov.posX + mov.accelX, mov.posY + mov.accelY - 3, 0x21);
				}

				// The session is drawn between the two enemy passes, so enemies in higher lanes
				// cover it.
				GameScene2.session.draw(painter);
				
				for (index = 0; index < enemies.size(); ++index) {
					mov = (MovingSprite)enemies.get(index);
					if (mov.spriteFrame >= GameScene2.session.laneTarget) {
						drawEnemy(painter, mov);
					}
				}

				for (index = 0; index < drops.size(); ++index) {
					mov = (MovingSprite)drops.get(index);
					painter.drawRegion(sprites[6], 0, frameSequence[mov.maxHitPoints] * 48, 48, 48, 0, mov.posX, mov.posY, 0x21);
				}
				
				// The timer bar and the row of entry images are drawn only once entries is set.
				if (PacketHandlers.entries != null) {
					painter.setColor(0);
					painter.drawRect(GameLoopCanvas.centerX - 40 - 1, floorY - 20 - 1, 80 + 1, 7 + 1);
					// Can go negative. It is clamped to 0 only when the session's idleCount is 1.
					int remaining = (int)(timeLeft - (GameCanvas.lastFrameTime - startTime));
					if (remaining <= 0 && GameScene2.session.idleCount == 1) {
						remaining = 0;
					}

					GameScreen.paintBar(painter, (byte) 1, remaining,
							timeLeft, GameLoopCanvas.centerX - 40,
							floorY - 20, 0, 7, 80, 4, false, 0,
							false, 0);
					Painter target = painter;
					// Centers the row on centerX. For example, 5 entries with cellWidth 16 and
					// centerX 120 start at 120 - 2*16 = 88.
					int startX = GameLoopCanvas.centerX - PacketHandlers.entries.length / 2 * GameScreen.cellWidth;

					for(index = 0; index < PacketHandlers.entries.length; ++index) {
						// Source x of the frame piece: the first cell uses the left piece at 0,
						// the last uses cellWidth*2, and the others use the middle piece. A single
						// entry takes the left piece.
						frameX = GameScreen.cellWidth;
						if(index == 0) {
							frameX = 0;
						} else if(index == PacketHandlers.entries.length - 1) {
							frameX = GameScreen.cellWidth << 1;
						}
						
						//該当位置の枠
						target.drawRegion(WidgetRenderer.cachedSprite22, frameX, 0, GameScreen.cellWidth, GameScreen.cellWidth, 0,
								startX + index * GameScreen.cellWidth - GameScreen.cellWidth / 2, floorY - GameScreen.cellWidth / 2, 0);
						//該当位置の絵
						target.drawImage(PacketHandlers.entries[index], startX + index * GameScreen.cellWidth, floorY, 3);
						//現在の位置をチェックマークでマーク
						if(index <= LocalPlayer.lastTargetIdx) {
							target.drawRegion(WidgetRenderer.cachedSprite11, 0, 0,
									GameScreen.cellWidth, GameScreen.cellWidth, 0,
									startX + index * GameScreen.cellWidth - GameScreen.cellWidth / 2,
									floorY - GameScreen.cellWidth / 2, 0);
						}
					}
					
				}
				
				if(GameCanvas.touchScreen) {
					// The direction pad image is drawn at the pad center. For selectTimer updates
					// after handleTouch, the slot whose direction maps to selectedId is
					// highlighted.
					painter.drawImage(GameScreen.moveImages[0], GameScreen.centerX, GameScreen.centerY, 3);
					
					for(index = 0; index < 4; ++index) {
						if(GameScreen.selectTimer > 0
								&& GameScene2.hud.directions[index] == GameScreen.selectedId) {
							GameScreen.paintSlot(painter, index);
						}
					}
				}
			} else {
				// Bonus layout: columns use transform 2 and step 10 pixels down, not up, so the
				// ground slopes the other way. Trails and bubbles both use sprites[7]. No enemies,
				// drops, timer bar or touch pad are drawn here.
				if(GameCanvas.stringTableA != null) {
					GameCanvas.stringTableA.paint(painter);
				}

				if(sprites == null) {
					loadImages();
				}

				columns = GameLoopCanvas.screenWidth / 48 + 2;
				originX = 0 + scrollX % 48;
				originY = baseY + scrollY % 10;

				for(col = 0; col < columns; ++col) {
					painter.drawRegion(sprites[2], 0, 0,
							48, 128, 2,
							originX + col * 48,
							originY - 128 + col * 10,
							0);
				}
				
				int tileIndex = 0;

				for(col = 0; col < columns; ++col) {
					painter.drawRegion(sprites[5], tileIndex % 3 * 24, 0,
							48, 24, 0,
							originX + col * 48,
							originY + col * 10 - 6, 0);
					depth = GameLoopCanvas.screenHeight - originY + col * 10 + 6;
					rows = depth / 24;

					for(row = 0; row <= rows; ++row) {
						++tileIndex;
						painter.drawRegion(sprites[5], tileIndex % 3 * 24, 0,
								48, 24, 0,
								originX + col * 48,
								originY + col * 10 - 6 + (row + 1) * 24, 0);
					}

					++tileIndex;
				}

				MovingSprite mov;
				
				for(index = 0; index < trails.size(); ++index) {
					mov = (MovingSprite)trails.get(index);
					painter.drawRegion(sprites[7], 0, mov.fadeLimit * 24, 24, 24, 0,
							originX + mov.posX,
							originY + mov.posY - 24, 0);
				}

				for(index = 0; index < bubbles.size(); ++index) {
					mov = (MovingSprite)bubbles.get(index);
					if(!mov.flagged) {
						continue;
					}

					painter.drawRegion(sprites[7], 0, mov.fadeLimit * 24,
							24, 24, 0,
							mov.accelX + mov.posX + mov.widthPx,
							mov.accelY + mov.posY + mov.heightPx, 0);
				}
				
				for (index = 0; index < gems.size(); ++index) {
					mov = (MovingSprite)gems.get(index);
					painter.drawRegion(sprites[6], 0,
							frameSequence[mov.maxHitPoints] * 48,
							48, 48, 0,
							mov.posX + mov.accelX, 
							mov.posY + mov.accelY - 3, 0x21);
				}

				GameScene2.session.draw(painter);
			}
		}
	}
	
	/**
	 * Draws the enemy body, then a two-frame sprites[6] animation beneath it. When flagged, it
	 * adds an overlay from frameSequence that shifts 3 pixels right per step.
	 */
	private static void drawEnemy(Painter painter, MovingSprite mov) {
		if(sprites == null) {
			loadImages();
		}
		// Alternates between rows 2 and 3, switching every three frameCount ticks.
		int n = 2 + (GameCanvas.frameCount / 3 % 2); 
		painter.drawImage(sprites[3 + mov.fadeLimit], mov.posX + mov.accelX, mov.posY + mov.accelY + 10, 0x21);
		painter.drawRegion(sprites[6], 0, n * 48, 48, 48, 0,
				mov.posX + mov.accelX - 24 + 6,
				mov.posY + mov.accelY + 14, 0x21);
		if(mov.flagged) {
			// A flagged enemy always has maxHitPoints below 5, because update unflags it when the
			// value reaches 5.
			painter.drawRegion(sprites[6], 0, frameSequence[mov.maxHitPoints] * 48, 48, 48, 0,
					mov.posX + mov.accelX - 24 + mov.maxHitPoints * 3,
					mov.posY + mov.accelY + 14, 0x21);
		}
	}
	
	
	private static void loadImages() {
		sprites = new SpriteImage[8];

		for(int i = 0; i < sprites.length; ++i) {
			// Slot 5 comes from its own tile file. Every other slot takes its index as part of the
			// file name.
			if(i == 5) {
				sprites[i] = SpriteImage.loadResource("/bg/b03.png");
			} else {
				sprites[i] = SpriteImage.loadResource(new StringBuffer("/bg/redline").append(i).append(".png").toString());
			}
		}
	}
	
	public static void update() {
		if(bonusMode) {
			if(GameCanvas.stringTableA != null) {
				GameCanvas.stringTableA.update();
			}

			scrollX -= scrollSpeed;
			// The signs here are the reverse of normal mode. For example, scrollX -48 gives
			// scrollY -10 here, but +10 in normal mode.
			scrollY = scrollX * 5 / 24;
			updateTrails();
			updateBubbles();
			MovingSprite mov;
			
			// Roughly one update in ten adds a gem at a random x, placed on the baseY slope.
			if (TrigMath.randomBelow(10) == 0) {
				mov = new MovingSprite();
				mov.posX = TrigMath.randomBelow(GameLoopCanvas.screenWidth);
				mov.posY = baseY + mov.posX / 24 * 5;
				gems.add(mov);
			}

			// Gems drift with the scroll and animate every second frame. After a removal, i--
			// keeps the next gem from being skipped.
			for(int i = 0; i < gems.size(); i++) {
				mov = (MovingSprite)gems.get(i);
				mov.accelX -= scrollSpeed;
				mov.accelY = mov.accelX * 5 / 24;
				if(GameCanvas.frameCount % 2 == 0) {
					mov.maxHitPoints++;
				}
				if(mov.maxHitPoints >= frameSequence.length) {
					gems.remove(mov);
					i--;
				}
			}
			
			Character player;
			(player = GameScene2.session).speedX = 3;
			

			// Every tenth frame there is a 1-in-4 chance to toggle speedY between 0 and 1. Any
			// nonzero value becomes 0.
			if (GameCanvas.frameCount % 10 == 0 && TrigMath.randomBelow(4) == 0) {
				player.speedY = player.speedY == 0 ? 1 : 0;
			}
			player.posY += player.speedY;
			player.posX += player.speedX;
			if (player.mover != null) {
				player.mover.emitEffect(player.posX, player.posY, 0, (byte) player.facing);
			}
			if (player.speedY != 0 && player.mover != null) 
				player.mover.offsetTarget();
			
			if (GameCanvas.frameCount % 8 == 0 && player.mover != null) {
				player.mover.emitEffectAt(player.posX, player.posY, -1, (byte) player.facing, -3);
			}

			if (TrigMath.randomBelow(4) == 0 && player.mover != null) {
				player.mover.emitEffectAt(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
			}
			
			if (GameCanvas.frameCount % 6 == 0 && player.mover != null) {
				player.mover.emitEffectAt(player.posX, player.posY, 2, (byte) player.facing, -3);
			}
			
			if (player.mover != null) {
				player.mover.snapToTarget();
			}
			player.updateStatus();
			player.applyAction(player.pendingAction);
			// At stage 12, once the player comes within 50 pixels of the right edge, it sends one
			// message and moves the stage to 22, so it is not resent.
			if (LocalPlayer.stage == 12 && player.posX > GameLoopCanvas.screenWidth - 50) {
				Network.getInstance().sendTwoBytesB((byte)2, (byte)0); 
				LocalPlayer.stage = 22;
			}
			// Bonus mode skips all normal-mode logic below.
			return;
		}

		if(GameCanvas.stringTableA != null) {
			GameCanvas.stringTableA.update();
		}

		// Counts down the pad highlight set by handleTouch.
		if(GameScreen.selectTimer > 0) {
			--GameScreen.selectTimer;
		}

		scrollX -= scrollSpeed;
		scrollY = -(scrollX * 5) / 24;
		updateTrails();
		updateBubbles();

		MovingSprite mov;
		
		// Drops advance on their own, then animate every second frame. They are removed after 5
		// steps, about 10 updates.
		for(int i = 0; i < drops.size(); ++i) {
			mov = (MovingSprite)drops.get(i);
			mov.advanceFrame();
			if(GameCanvas.frameCount % 2 == 0) {
				mov.maxHitPoints++;
			}

			if(mov.maxHitPoints >= frameSequence.length) {
				drops.remove(mov);
				i--;
			}
		}

		for(int i = 0; i < gems.size(); ++i) {
			mov = (MovingSprite)gems.get(i);
			mov.accelX -= scrollSpeed;
			mov.accelY = -(mov.accelX * 5) / 24;
			if(GameCanvas.frameCount % 2 == 0) {
				mov.maxHitPoints++;
			}

			if(mov.maxHitPoints >= frameSequence.length) {
				gems.remove(mov);
				i--;
			}
		}

		// After a spawn, wait 70 updates. After that, each update has a 1-in-80 chance to spawn,
		// but only at stage 0.
		if(spawnTimer > 0) {
			--spawnTimer;
		} else if(TrigMath.randomBelow(80) == 0 && LocalPlayer.stage == 0) {
			spawnTimer = 70;
			(mov = new MovingSprite()).spriteFrame = GameScene2.session.laneCurrent;
			mov.posX = GameLoopCanvas.screenWidth + 48;
			mov.posY = spawnBaseY - 48 + mov.spriteFrame * 24 - (GameLoopCanvas.screenWidth - spawnRange) / 48 * 10;
			mov.fadeLimit = TrigMath.randomBelow(2);
			enemies.add(mov);
		}
		
		for(int i = 0; i < enemies.size(); ++i) {
			mov = (MovingSprite)enemies.get(i);
			mov.accelX -= scrollSpeed;
			mov.accelY = -(mov.accelX * 5) / 24;
			// An idle enemy has a 1-in-4 chance per update to start its overlay animation at row
			// 0. A running overlay steps every third frame and stops at 5.
			if(!mov.flagged) {
				if(TrigMath.randomBelow(4) == 0) {
					mov.maxHitPoints = 0;
					mov.flagged = true;
				}
			} else if(GameCanvas.frameCount % 3 == 0) {
				mov.maxHitPoints++;
				if(mov.maxHitPoints >= frameSequence.length) {
					mov.flagged = false;
				}
			}

			// With spawn posX = width+48, removal happens once the drawn x passes -24, fully
			// off-screen.
			if(mov.accelX < -(GameLoopCanvas.screenWidth + 72)) {
				enemies.remove(mov);
				i--;
			}
		}
		
		GameScene2.session.updateMovement();

		// Keys are checked in the order 1, 2, 3, 0, and only the first held one is handled. That
		// key sends (0, direction), clears that direction's keys and advances lastTargetIdx.
		if(GameCanvas.isDirectionHeld(1)) {
			Network.getInstance().sendTwoBytesB((byte) 0, (byte) 1);
			GameCanvas.clearDirectionKeys(1);
			LocalPlayer.lastTargetIdx++;
		} else if(GameCanvas.isDirectionHeld(2)) {
			Network.getInstance().sendTwoBytesB((byte) 0, (byte) 2);
			GameCanvas.clearDirectionKeys(2);
			LocalPlayer.lastTargetIdx++;
		} else if(GameCanvas.isDirectionHeld(3)) {
			Network.getInstance().sendTwoBytesB((byte) 0, (byte) 3);
			GameCanvas.clearDirectionKeys(3);
			LocalPlayer.lastTargetIdx++;
		} else if(GameCanvas.isDirectionHeld(0)) {
			Network.getInstance().sendTwoBytesB((byte) 0, (byte) 0);
			GameCanvas.clearDirectionKeys(0);
			LocalPlayer.lastTargetIdx++;
		}

		// At stages 1 and 11, a 1-in-3 chance per update spawns a drop near the session character
		// that copies its speed.
		if((LocalPlayer.stage == 1 || LocalPlayer.stage == 11)
				&& TrigMath.randomBelow(3) == 0) {
			(mov = new MovingSprite()).posX = GameScene2.session.posX + 10 + TrigMath.randomNonZero(30);
			mov.posY = GameScene2.session.posY + 18 + TrigMath.randomNonZero(4);
			mov.velocityX = GameScene2.session.speedX;
			mov.velocityY = GameScene2.session.speedY;
			drops.add(mov);
		}

		if (TrigMath.randomBelow(10) == 0) {
			(mov = new MovingSprite()).posX = TrigMath.randomBelow(GameLoopCanvas.screenWidth);
			mov.posY = baseY - mov.posX / 24 * 5;
			gems.add(mov);
		}

		// Only phase 0 checks the time. Once the budget is spent, it sends (0,10), then waits 40
		// updates before checking again, and resends if time is still out.
		if(GameScene2.session.phase == 0) {
			if(cooldown > 0) {
				--cooldown;
				return;
			}

			if(timeLeft - (GameCanvas.lastFrameTime - startTime) <= 0L) {
				Network.getInstance().sendTwoBytesB((byte)0, (byte)10);
				cooldown = 40;
			}
		}
	}
	
	/**
	 * Each bubble either waits, with a 1-in-100 chance per update to start, or drifts left and
	 * down while fadeLimit rises every third frame. At 7 it resets to 0, with a 1-in-100 chance to
	 * restart at once; otherwise it hides.
	 */
	private static void updateBubbles() {
		MovingSprite bubble;
		for(int i = 0; i < bubbles.size(); ++i) {
			bubble = (MovingSprite)bubbles.get(i);
			bubble.frameCount++;
			// An idle bubble that has not drifted is pinned back to the baseY origin.
			if(bubble.accelX == 0 && !bubble.flagged) {
				bubble.accelX = 0;
				bubble.accelY = baseY;
				bubble.widthPx = 0;
				bubble.heightPx = 0;
			}

			if(bubble.flagged) {
				if(bubble.frameCount % 3 == 0) {
					bubble.fadeLimit++;
				}

				bubble.widthPx -= 3;
				// Keeps the 5/24 slope. For example, widthPx -24 gives heightPx 5.
				bubble.heightPx = -(bubble.widthPx * 5) / 24;
			} else if(TrigMath.randomBelow(100) == 0) {
				bubble.flagged = true;
				bubble.accelX = 0;
				bubble.accelY = baseY;
				bubble.widthPx = 0;
				bubble.heightPx = 0;
			}

			if(bubble.fadeLimit >= 7) {
				bubble.fadeLimit = 0;
				if(TrigMath.randomBelow(100) == 0) {
					bubble.flagged = true;
					bubble.accelX = 0;
					bubble.accelY = baseY;
					bubble.widthPx = 0;
					bubble.heightPx = 0;
				} else {
					bubble.flagged = false;
				}
			}
		}

	}

	/**
	 * Each idle trail has a 1-in-5 chance per update to start animating. After 7 steps fadeLimit
	 * wraps to 0, and there is a 1-in-3 chance it keeps going.
	 */
	private static void updateTrails() {
		MovingSprite trail;
		for(int i = 0; i < trails.size(); ++i) {
			trail = (MovingSprite)trails.get(i);
			trail.frameCount++;
			if (trail.flagged) {
				if (trail.frameCount % 3 == 0) {
					trail.fadeLimit++;
				}
			} else if (TrigMath.randomBelow(5) == 0) {
				trail.flagged = true;
			}

			if(trail.fadeLimit >= 7) {
				trail.fadeLimit = 0;
				if(TrigMath.randomBelow(3) == 0) {
					trail.flagged = true;
				} else {
					trail.flagged = false;
				}
			}
		}

	}
	
	/**
	 * Acts only on a drag whose press started inside a square 4*pieceSize wide, centered on the
	 * pad.
	 */
	public static void handleTouch() {
		int direction;
		if(GameCanvas.pointerMoved
				&& GameCanvas.isPressStartIn(GameScreen.centerX - 2 * GameScreen.pieceSize,
						GameScreen.centerY - 2 * GameScreen.pieceSize,
						GameScreen.pieceSize << 2, GameScreen.pieceSize << 2)) {
			int slot;
			// The angle is split into four 90-unit bands: (45,135] gives 3, (135,225] gives 0,
			// (225,315] gives 2, and anything else gives 1.
			if((slot = TrigMath.atan2(GameCanvas.pointerX - GameScreen.centerX, GameCanvas.pointerY - GameScreen.centerY)) > 45 && slot <= 135) {
				direction = 3;
			} else if(slot  > 135 && slot <= 225) {
				direction = 0;
			} else if(slot > 225 && slot <= 315) {
				direction = 2;
			} else {
				direction = 1;
			}
			
			GameCanvas.clearAllKeys();
			GameCanvas.pointerDown = true;
			GameCanvas.pointerMoved = false;
			// The pad direction maps through hud.directions to a key id, which is marked held and
			// highlighted for 3 updates.
			GameScreen.selectedId = GameScene2.hud.directions[direction];
			GameScreen.selectTimer = 3;
			GameCanvas.keyHeldStates[GameScreen.selectedId] = true;
		}

	}
	
	/**
	 * Rebuilds the entry rows, then skips the next five draws.
	 */
	public static void startDelay() {
		PacketHandlers.buildRows(true);
		pauseFrames = 5;
	}
	
	/**
	 * initialize must run again before update or draw, since both dereference the lists.
	 */
	public static void clears() {
		sprites = null;
		trails = null;
		bubbles = null;
		enemies = null;
		drops = null;
		gems = null;
		lastTick = 0;
		baseY = 0;
		scrollX = 0;
		scrollY = 0;
		timeLeft = 0;
		pauseFrames = 0;
		cooldown = 0;
		startTime = 0L;
		spawnBaseY = 0;
		spawnRange = 0;
		scrollSpeed = 0;
		frameSequence = null;
		bonusMode = false;
		floorY = 0;
		spawnTimer = 0;
	}
}
