/*
 * Runs the transition into a map. open clears scene state, caches and panel singletons, and picks
 * the PvP mode from the map id. paint fills the screen black and draws either the backdrop with a
 * corner sprite or, in low-graphics mode, an animated corner frame. tick keeps the backdrop
 * moving. Once gameRunning and gameReady are both set and the fast action queue is short or 15 s
 * have passed, tick waits out a number of ticks on the first turn. After that it restores the
 * player, companion, ability slots, HUD and map banner, sends follow-up requests and may show a
 * newbie hint. Most of this work changes static state held by other classes.
 */
package game16;

public final class GameScreen3 extends Screen2
{
	/**
	 * Both flags must be true before tick does any map setup.
	 */
	public static boolean gameRunning = false;
	public static boolean gameReady = false;
	/**
	 * Set by open. While it is true, tick only counts retries, and it is cleared on the eleventh
	 * qualifying tick so that later ticks run the setup.
	 */
	private static boolean firstTurn = false;
	public static boolean savePending = false;
	/**
	 * Time at which open ran; tick goes ahead once more than 15 whole seconds have passed, even if
	 * the queue is long.
	 */
	private long lastTickTime;
	/**
	 * When set, it is handed to the map panel's loadSavedData during setup.
	 */
	public byte[] savedData;
	/**
	 * lives and score are passed to the HUD overlay during setup.
	 */
	public static byte lives = 0;
	/**
	 * During setup, 2 moves a player who is near a horizontal map edge onto that edge, and 1 adds
	 * effect 32 at the player.
	 */
	public static byte mode = 0;
	public static short score = 0;
	private int frameCount = 0;
	private int retryCount = 0;
	public static byte selectedSlot = -1;
	private static byte sessionCount = 0;
	/**
	 * Copied into TileMap.phase during setup.
	 */
	public byte difficulty = -1;
	

    public static void resetStatics() {
        gameRunning = false;
        gameReady = false;
        firstTurn = true;
        savePending = false;
        mode = 0;
        selectedSlot = -1;
        sessionCount = 0;
    }


    static {
        Static.regClass(138);
        initStatics();
    }

    public static void initStatics() {
        Loader.addValue(135);
        resetStatics();
    }


	/**
	 * Resets per-session state before the map is shown and counts the session. It clears input,
	 * effects, overlays, queued packets and widgets, and sets the listed panel instances to null
	 * so later checks find none.
	 */
	public final void open() {
		HudManager.panel.reset();
		sessionCount++;
		gameRunning = false;
		GameCanvas2.popup.visible = false;
		firstTurn = true;
		GameScene2.flagA = true;
		GameScene2.flagB = false;
		GameScene2.flagD = false;
		GameScene2.cleanup(1);
		super.open();
		// Drops the backdrop cache in low-graphics mode, where paint does not draw the backdrop.
		if (GameCanvas2.lowGraphic)
			Draw.backdropCache = null;
		// tick measures its 15-second fallback from this time.
		this.lastTickTime = GameCanvas2.lastTimeMillis;
		if (GameScreen2.selectionChanged)
			GameScreen2.selectionChanged = false;
		GameCanvas2.inputState.reset();
		GameScene2.effects.clear();
		GameScene2.overlays.clear();
		GameScene2.packetQueue.clear();
		GameScene2.autoTarget = false;
		GameScene2.focusActor = null;
		GameScreen2.dialogItems.clear();
		this.frameCount = 0;
		this.retryCount = 0;
		GameCanvas2.leftPanel = null;
		GameScene2.minimapState = null;
		GameScene2.widgets.clear();
		// Map image caches are kept when the map has not changed.
		if (GameCanvas2.clockPanel.isMapChanged()) {
			GameScreen2.pvpImages = null;
			GameScene.tiles = null;
			Draw.cacheFront = null;
			Draw.cacheBack = null;
		}
		// Maps 988 to 995 select PvP mode 1 and maps 997, 999, 1000 and 1001 select mode 0; any
		// other map keeps the previous mode.
		if (GameCanvas2.clockPanel.mapId >= 988 && GameCanvas2.clockPanel.mapId <= 995) {
			GameScreen2.pvpMode = 1;
		} else if (GameCanvas2.clockPanel.mapId == 999 || GameCanvas2.clockPanel.mapId == 997 || GameCanvas2.clockPanel.mapId == 1000 || GameCanvas2.clockPanel.mapId == 1001) {
			GameScreen2.pvpMode = 0;
		}
	
		GameScene2.cleanup(2);
		ConfirmScreen.instance = null;
		InventoryScreen.instance = null;
		ShopPanel2.instance = null;
		RecruitPanel.instance = null;
		DialogPanel.instance = null;
		BuildingPanel2.instance = null;
		CraftPanel.instance43 = null;
		MatchPanel.instance44 = null;
		ItemDialog.instance = null;
		Stage.started = false;

		savePending = false;
	}

	public final void resetState() {
		GameCanvas2.expiresAt = 2;
	}


	/**
	 * Exceptions are printed and swallowed, so a failed frame does not stop later ones.
	 */
	public final void paint(Graphics2 c) {
		try {
			GameCanvas2.setClipToScreen(c);
			c.setColor(0);
			c.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (!GameCanvas2.lowGraphic) {
				Backdrop.drawBackdrop(c, GameCanvas.centerX);
			}
			if (!GameCanvas2.lowGraphic) {
			Draw.spriteDrawer.drawSprite(Backdrop.backdropImage, GameCanvas.screenWidth - 30,GameCanvas.screenHeight - 30, 0, 3, c);
			} else {
			// frameCounter modulo frameTotal loops the animation; for example, with 8 frames,
			// counter 19 shows frame 3.
			Dialog.animation.drawFrame(GameCanvas2.frameCounter%Dialog.animation.frameTotal ,GameCanvas.screenWidth - Dialog.animation.offsetX, GameCanvas.screenHeight - Dialog.animation.offsetY, 0, 3, c);
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The backdrop and frame count advance every tick; everything after that waits for gameRunning
	 * and gameReady.
	 */
	public final void tick() {
		try {
			Backdrop.setLayer(Backdrop.layer);
			Backdrop.advance();
			this.frameCount++;
		if(gameRunning && gameReady) {
			// Integer division makes the time test pass only from 16 whole seconds; at 15.9 s the
			// queue must already be down to 20 entries.
			if(ActionSender.fastQueue.size() <= 20 || (GameCanvas2.lastTimeMillis - this.lastTickTime)/1000L > 15L) {
				GameScene2.cleanup(3);
				if(firstTurn) {
					// The first qualifying ticks only count up; once retryCount passes 10 it is
					// reset and firstTurn is cleared.
					this.retryCount++;
					if(this.retryCount > 10) {
							firstTurn = false;
							this.retryCount = 0;
					}
				} else {
					// Removing an actor shifts later ones down, so idx steps back to recheck the
					// same position.
					for(int idx = 0; idx < GameScene2.actors.size(); idx++) {
						Character2 pl;
						if((pl = (Character2) GameScene2.actors.get(idx)) == null || pl.removed) {
							GameScene2.actors.remove(pl);
							idx--;
						}
					}

					if(this.savedData != null) {
						GameCanvas2.clockPanel.loadSavedData(this.savedData);
					}

					// Leaves the player idle at the current spot, with previous coordinates equal
					// to current ones so no movement carries over.
					GameScene2.playerState.path = null;
					GameScene2.playerState.moveTarget = null;
					GameScene2.playerState.nextTarget = null;
					GameScene2.playerState.state = 0;
					GameScene2.playerState.resetMovement();
					GameScene2.playerState.statusFlag = 0;
					GameScene2.playerState.prevX = GameScene2.playerState.posX;
					GameScene2.playerState.prevY = GameScene2.playerState.posY;
					GameScene2.cleanup(4);
					Character2 pl2;
					// A companion found by targetId is placed on the player and left still.
					if(GameScene2.playerState.hasCompanion && (pl2 = Character2.findById(GameScene2.playerState.targetId)) != null) {
						Character2 refPl = pl2;
						int rX = GameScene2.playerState.posX;
						int rY = GameScene2.playerState.posY;
						pl2.posX = rX;
						refPl.prevX = rX;
						pl2.posY = rY;
						pl2.prevY = rY;
						pl2.speedY = 0;
						pl2.state = 0;
						pl2.flagC = 0;
					}

					GameScreen2.headerId = -1;
					GameScreen2.headerCount = -1;
					GameScreen2.pvpCounter.points = 0;
					GameScreen2.pvpCounter.wins = 0;
					GameScreen2.pvpCounter.losses = 0;
					GameScreen2.otherCounter.points = 0;
					Player2.setAutoMode(false);
					// Path mode 3 picks a random spawn point and plots a path from it to the
					// player's tile, with a limit of 200.
					if(TileMap.pathMode == 3) {
						Player2.lastTargetIndex = MathUtil.nextInt(Character2.spawnPoints.length);
						GameScene2.playerState.path = GameCanvas2.clockPanel.findPath(Character2.spawnPoints[Player2.lastTargetIndex][0], Character2.spawnPoints[Player2.lastTargetIndex][1], GameScene2.playerState.posX / TileMap.tileSize, GameScene2.playerState.posY / TileMap.tileSize, 200, GameScene2.playerState);
					}

					Equipment item;
					Level debugActor;
					// Path mode 4 uses the first spell-book entry of type 4, if there is one, to
					// build a hidden Level at that entry's position.
					if(TileMap.pathMode == 4) {
						item = null;
						for(int STATIC_VAR = 0; STATIC_VAR < Player2.spellBook.size(); STATIC_VAR++) {
							Equipment STATIC_REF = (Equipment) Player2.spellBook.get(STATIC_VAR);
							if(STATIC_REF.type == 4) {
								item = STATIC_REF;
								break;
							}
						}

						if(item != null) {
							debugActor = new Level(item.entityId, item.iconId);
							debugActor.x = item.posX;
							debugActor.y = item.posY;
							debugActor.visible = false;
							for(int debugIdx = 0; debugIdx < Player2.abilitySlots.length; debugIdx++) {
								boolean debugSpawn = true;
								for(int debugSlot = 0; debugSlot < Player2.abilitySlots[debugIdx].length; debugSlot++) {
									// slots 0 and 2 are visited in swapped order
									int y = debugSlot == 0 ? 2 : (debugSlot == 2 ? 0 : debugSlot);
									ItemSlot STATIC_REF;
									// In each row, the first slot whose entity has 0 hp gets the
									// new Level and later dead entities are cleared; live entities
									// and empty slots are kept.
									if((STATIC_REF = Player2.abilitySlots[debugIdx][y]).entity != null && STATIC_REF.entity.hp == 0) {
										if(debugSpawn) {
											Player2.abilitySlots[debugIdx][y].setEntity(debugActor, debugActor.y);
											debugSpawn = false;
										} else {
											Player2.abilitySlots[debugIdx][y].entity = null;
										}
									}
								}
							}
						} else {
							// With no type-4 entry, every slot entity is cleared.
							for(int debugIdx = 0; debugIdx < Player2.abilitySlots.length; debugIdx++) {
								for(int debugSlot = 0; debugSlot < Player2.abilitySlots[debugIdx].length; debugSlot++) {
									if(Player2.abilitySlots[debugIdx][debugSlot].entity != null) {
										Player2.abilitySlots[debugIdx][debugSlot].entity = null;
									}
								}
							}
						}
					} else if(GameScene2.viewMode == 0 && TileMap.ready && GameCanvas2.clockPanel.mapId != 157 && GameCanvas2.clockPanel.mapId != 159 && GameCanvas2.clockPanel.mapId != 161) {
						if(mode == 2) {
							if(GameScene2.playerState.posX < 100 || GameScene2.playerState.posX > GameCanvas2.clockPanel.mapWidth - 100) {
								// The old x is rounded down to a multiple of 24, so 90 becomes 72.
								// The path runs from that tile to the edge tile on the same row.
								int STATIC_VAR = GameScene2.playerState.posX / 24 * 24;
								if(GameScene2.playerState.posX < 100) {
									GameScene2.playerState.posX = 0;
								} else {
									GameScene2.playerState.posX = GameCanvas2.clockPanel.mapWidth - TileMap.tileSize;
								}

								GameScene2.playerState.prevX = GameScene2.playerState.posX;
								GameScene2.playerState.prevY = GameScene2.playerState.posY;
								GameScene2.playerState.path = GameCanvas2.clockPanel.findPath(STATIC_VAR / TileMap.tileSize, GameScene2.playerState.posY / TileMap.tileSize, GameScene2.playerState.posX / TileMap.tileSize, GameScene2.playerState.posY / TileMap.tileSize, 20, GameScene2.playerState);
								GameScene2.playerState.stance = 1;
								Player2.initialized = false;
								// If no path of at most 20 steps exists, the player goes back to
								// the rounded x.
								if(GameScene2.playerState.path == null || GameScene2.playerState.path.length > 20) {
									GameScene2.playerState.posX = STATIC_VAR;
									Player2.initialized = true;
								}
							}
						} else if(mode == 1) {
							GameScene2.addEffectFull((short) 32, 0, GameScene2.playerState.posX, GameScene2.playerState.posY, GameScene2.playerState.targetId, GameScene2.playerState.type, (byte) GameScene2.playerState.facing, GameScene2.playerState);
						}
					}

					Player2.initialized = false;
					if(GameCanvas2.leftPanel == null) {
						GameCanvas2.leftPanel = new HudOverlay();
					}

					GameCanvas2.leftPanel.configure(lives, score);
					if(GameScene2.weatherEffect != null && GameScene2.weatherEffect.state == 1 && GameCanvas2.leftPanel != null) {
						GameCanvas2.leftPanel.update();
					}

					if(TileMap.pathMode == 8) {
						Stage.setPhase((byte) 0);
						Stage.aimAtPath();
						Player2.pet = null;
					}

					if(TileMap.pathMode == 12) {
						AxeLevel.setState((byte) 0);
						Player2.pet = null;
					}

					TileMap.phase = difficulty;
					GameCanvas2.messageBox.open();
					GameScreen2.bannerState = 0;
					// Three quarters of the screen height in integer steps; both 320 and 322 give
					// 240.
					GameCanvas2.fadeTimer = GameCanvas.screenHeight / 4 * 3;
					// Banner width is the map name width plus 20 px, with a minimum of 100.
					if((GameScreen2.bannerWidth = FontRenderer.font10.stringWidth(TileMap.getName(GameCanvas2.clockPanel.mapId)) + 20) < 100) {
						GameScreen2.bannerWidth = 100;
					}

					// Only the first tileTable row that matches both map id and level is used, and
					// its columns 2 to 4 are passed to setMode.
					if(TileMap.tileTable != null && GameScene2.viewMode == 0) {
						for(int idx = 0; idx < TileMap.tileTable.length; idx++) {
							if(TileMap.tileTable[idx][0] == GameCanvas2.clockPanel.mapId && TileMap.tileTable[idx][1] == GameCanvas2.clockPanel.mapLevel) {
								GameScene2.playerState.setMode((byte) TileMap.tileTable[idx][2], (int) TileMap.tileTable[idx][3], (int) TileMap.tileTable[idx][4]);
								break;
							}
						}
					}

					PacketSender.getInstance().sendShopInfo();
					// The pending tutorial action is sent only in the tick that first creates the
					// popup queue.
					if(GameScene2.popupQueue == null) {
						GameScene2.popupQueue = new ItemList();
					if(GameScene2.lastOption >= 0) {
					TutorialStep.sendPendingAction(false);
							}
					}

					if(GameCanvas2.clockPanel.mapId == 1 && GameScene2.lastOption == 14) {
						GameScene2.addPopup(14, 0);
					}

					TileMap.labels = FontRenderer.labelFont.wrapText(TileMap.getName(GameCanvas2.clockPanel.mapId), 70);
					PacketSender.getInstance().sendSimpleCommandAlt();
					if(GameCanvas2.clockPanel.mapId == 130) {
						GameScene2.playerState.showNames = 0;
						GameScene2.playerState.facing = 0;
					} else if(GameCanvas2.clockPanel.mapId == 129) {
						GameScene2.playerState.showNames = 2;
						GameScene2.playerState.facing = 2;
					}

					if(Player2.questState == 3) {
						Player2.questState = 0;
					}

					if(GameCanvas2.clockPanel.isMapChanged()) {
						Player2.homeX = 0;
						Player2.homeY = 0;
					}

					boolean debugCondition = false;
					// Hint maps 9, 17, 25, 33, 41 and 49 each fire only while idleCounter has not
					// passed their step, so hints appear in order and no step repeats. For
					// example, on map 17 with idleCounter 1 and energy 25, the counter becomes 2,
					// hint index 1 is shown and byte 2 is sent.
					if(GameScene2.playerState.energy < 50 && GameScene2.idleCounter < UiText.NewbieHints.length) {
						if(GameCanvas2.clockPanel.mapId == 9 && GameScene2.playerState.energy < 20 && GameScene2.idleCounter <= 0) {
							debugCondition = true;
							GameScene2.idleCounter = 1;
						} else if(GameCanvas2.clockPanel.mapId == 17 && GameScene2.idleCounter <= 1 && GameScene2.playerState.energy < 30) {
							debugCondition = true;
							GameScene2.idleCounter = 2;
						} else if(GameCanvas2.clockPanel.mapId == 25 && GameScene2.idleCounter <= 2 && GameScene2.playerState.energy < 40) {
							debugCondition = true;
							GameScene2.idleCounter = 3;
						} else if(GameCanvas2.clockPanel.mapId == 33 && GameScene2.idleCounter <= 3) {
							debugCondition = true;
							GameScene2.idleCounter = 4;
						} else if(GameCanvas2.clockPanel.mapId == 41 && GameScene2.idleCounter <= 4) {
							debugCondition = true;
							GameScene2.idleCounter = 5;
						} else if(GameCanvas2.clockPanel.mapId == 49 && GameScene2.idleCounter <= 5) {
							debugCondition = true;
							GameScene2.idleCounter = 6;
						}

						// The length check keeps idleCounter - 1 inside NewbieHints.
						if(debugCondition && GameScene2.idleCounter <= UiText.NewbieHints.length) {
							GameCanvas2.showNotice(UiText.NewbieHints[GameScene2.idleCounter - 1]);
							PacketSender.getInstance().sendByteArray((byte) 1, (byte) 8, new byte[]{(byte) GameScene2.idleCounter});
						}

					}

				}
			}	
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Unlike resetStatics, this also zeroes lives and score, and leaves firstTurn false and
     * selectedSlot at 0.
     */
    public static void clearStatics() {
        gameRunning = false;
        gameReady = false;
        firstTurn = false;
        savePending = false;
        lives = 0;
        mode = 0;
        score = 0;
        selectedSlot = 0;
        sessionCount = 0;
    }
}
