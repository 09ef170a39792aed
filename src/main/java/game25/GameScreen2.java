/*
 * Runs the transition screen shown between maps: onLeave resets shared game state and closes
 * dialogs, render draws a black screen with a loading animation, and onTick waits for the map load
 * to settle before restoring the player, pet, equipment and UI and then entering the map. The
 * static flags levelDone and ready gate the transition in onTick, startTime is set in onLeave for
 * its timeout, and firstFrame adds a short extra wait. resetFlags and clears both put the statics
 * back, but they leave firstFrame and lives with different values.
 */
package game25;

public final class GameScreen2 extends BaseScreen {
	static {
		Static.regClass(138);
		cinitclone();
	}

	public static byte mode;
	public static short score;
	public static byte lives;
	public static boolean levelDone;
	public static boolean paused;
	public static boolean ready;
	private static boolean firstFrame;
	private static byte tick;
	public byte facing = -1;
	public byte[] savedState;
	private long startTime;
	public static byte difficulty;
	private int frameCount = 0;
	private int retryCount = 0;

	/**
	 * Sets firstFrame to true and lives to -1. clears sets both to false and 0, and it also zeroes
	 * mode and score.
	 */
	public static void resetFlags() {
		levelDone = false;
		ready = false;
		firstFrame = true;
		paused = false;
		difficulty = 0;
		lives = -1;
		tick = 0;
	}

	public static void cinitclone() {
		IntRegistry.add(135);
		resetFlags();
	}

	@Override
	public final void onLeave() {
		MainHud.overlay.reset();
		tick++;
		levelDone = false;
		GameMain.menuPanel.visible = false;
		firstFrame = true;
		GameScreen.allowTrade = true;
		GameScreen.allowFollow = false;
		GameScreen.allowDuel = false;
		GameScreen.collectGarbage(1);
		super.onLeave();
		if (GameMain.lowGraphic) {
			InterfacePanel.slotImage12 = null;
		}
		startTime = GameMain.lastTimeMillis;
		if (BattleScreen.pendingTarget) {
			BattleScreen.pendingTarget = false;
		}
		GameMain.mapData.clear();
		GameScreen.effects.clear();
		GameScreen.overlays.clear();
		GameScreen.pendingActions.clear();
		GameScreen.inCombat = false;
		GameScreen.hovered = null;
		BattleScreen.rivals.clear();
		frameCount = 0;
		retryCount = 0;
		GameMain.fontNormal = null;
		GameScreen.minimapFlag = null;
		GameScreen.bubbles.clear();
		if (GameMain.friendList.isNewMap()) {
			BattleScreen.pvpIcons = null;
			MapHints.villageHints = null;
			InterfacePanel.slotImage40 = null;
			InterfacePanel.slotImage39 = null;
		}
		// Maps 988 to 995 choose timer style 1, maps 997, 999, 1000 and 1001 choose style 0, and
		// any other map keeps the previous style.
		if (GameMain.friendList.mapId >= 988 && GameMain.friendList.mapId <= 995) {
			BattleScreen.pvpTimerStyle = 1;
		} else if (GameMain.friendList.mapId == 999 || GameMain.friendList.mapId == 997 || GameMain.friendList.mapId == 1000
				|| GameMain.friendList.mapId == 1001) {
			BattleScreen.pvpTimerStyle = 0;
		}
		GameScreen.collectGarbage(2);
		OwnerlessPanel.instance = null;
		MenuScreen.activeMenu = null;
		MainMenuPanel.instance = null;
		TradeDialog.instance105 = null;
		SpeechBubble2.instance = null;
		CraftPanel.instance104 = null;
		SelectionDialog.instance = null;
		ConfirmDialog.instance = null;
		NoticeDialog.instance = null;
		SkyStage.firstWaypointReached = false;
		paused = false;
	}

	@Override
	public final void setNextState() {
		GameMain.menuOffset = 2;
	}

	@Override
	public final void render(Painter c) {
		try {
			GameMain.applyCameraOffset(c);
			c.setColor(0);
			c.fillRect(0, 0, Screen.Width, Screen.Height);
			if (!GameMain.lowGraphic) {
				LoadingScene.draw(c, Screen.CenterX);
			}
			if (!GameMain.lowGraphic) {
				InterfacePanel.loadingSpinner.drawFrame(LoadingScene.frame, Screen.Width - 30, Screen.Height - 30, 0, 3, c);
				return;
			}
			LoadingArt.spinner.drawFrame(GameMain.frameCounter % LoadingArt.spinner.frameCount,
					Screen.Width - LoadingArt.spinner.frameWidth, Screen.Height - LoadingArt.spinner.frameHeight, 0, 3, c);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public final void onTick() {
		try {
			LoadingScene.advance(LoadingScene.step);
			LoadingScene.update();
			frameCount++;
			// continue once the incoming queue has drained or after a 15 second timeout
			if (levelDone && ready && (NetQueue.incoming.size() <= 20 || (GameMain.lastTimeMillis - startTime) / 1000L > 15L)) {
				GameScreen.collectGarbage(3);
				// While firstFrame is set, each qualifying tick only adds to retryCount. On the
				// 11th it clears firstFrame and returns, so the map entry happens on the 12th
				// qualifying tick.
				if (firstFrame) {
					retryCount++;
					if (retryCount > 10) {
						firstFrame = false;
						retryCount = 0;
					}
					return;
				}
				for (int i = 0; i < GameScreen.mobs.size(); i++) {
					Mob mob;
					// Removes null or expired mobs. The i-- keeps the index on the element that
					// shifted into the removed position.
					if ((mob = (Mob) GameScreen.mobs.get(i)) == null || mob.expired) {
						GameScreen.mobs.remove(mob);
						i--;
					}
				}
				if (savedState != null) {
					GameMain.friendList.readData(savedState);
				}
				GameScreen.session.path = null;
				GameScreen.session.target = null;
				GameScreen.session.lastTarget = null;
				GameScreen.session.action = 0;
				GameScreen.session.resetState();
				GameScreen.session.idleTicks = 0;
				// The destination is set to the current position so that the player does not
				// resume walking toward a target from the previous map.
				GameScreen.session.destX = GameScreen.session.x;
				GameScreen.session.destY = GameScreen.session.y;
				GameScreen.collectGarbage(4);
				Mob pet;
				// A pet that is present is placed on the player's pixel position with its movement
				// and state timers cleared.
				if (GameScreen.session.hasPet && (pet = Mob.findById(GameScreen.session.petId)) != null) {
					int px = GameScreen.session.x;
					int py = GameScreen.session.y;
					pet.x = px;
					pet.y = py;
					pet.destX = px;
					pet.destY = py;
					pet.moveStep = 0;
					pet.action = 0;
					pet.stateTimer = 0;
				}
				BattleScreen.selectedRow = -1;
				BattleScreen.selectedCol = -1;
				BattleScreen.mainScroll.position = 0;
				BattleScreen.mainScroll.velocity = 0;
				BattleScreen.mainScroll.target = 0;
				BattleScreen.sideScroll.position = 0;
				WorldState.refresh(false);
				if (MapInfo.mapType == 3) {
					// Type 3 maps pick a random spawn point and compute a path between it and the
					// player's tile, with a limit of 200.
					WorldState.spawnIndex = Rand.nextInt(Mob.spawnPoints.length);
					GameScreen.session.path = GameMain.friendList.findPath(Mob.spawnPoints[WorldState.spawnIndex][0],
							Mob.spawnPoints[WorldState.spawnIndex][1], GameScreen.session.x / MapInfo.tileSize,
							GameScreen.session.y / MapInfo.tileSize, 200, GameScreen.session);
				}
				if (MapInfo.mapType == 4) {
					// On type 4 maps the first template with category 4 becomes a new
					// non-stackable item. In each equip row, the first slot holding a kind-0 item
					// gets this item and any later kind-0 items in that row are removed. If no
					// such template exists, every slot is emptied.
					ItemTemplate template = null;
					for (int i = 0; i < WorldState.itemTemplates.size(); i++) {
						ItemTemplate candidate;
						if ((candidate = (ItemTemplate) WorldState.itemTemplates.get(i)).category == 4) {
							template = candidate;
							break;
						}
					}
					if (template != null) {
						Item item = new Item(template.id, template.variant);
						item.name = template.name;
						item.level = template.level;
						item.stackable = false;
						for (int i = 0; i < WorldState.equipSlots.length; i++) {
							boolean first = true;
							for (int j = 0; j < WorldState.equipSlots[i].length; j++) {
								// visit slot 2 first, then 1, then 0
								int slot = j;
								if (j == 0) {
									slot = 2;
								} else if (slot == 2) {
									slot = 0;
								}
								EquipSlot equipSlot;
								if ((equipSlot = WorldState.equipSlots[i][slot]).item != null && equipSlot.item.kind == 0) {
									if (first) {
										WorldState.equipSlots[i][slot].equip(item, item.level);
										first = false;
									} else {
										WorldState.equipSlots[i][slot].item = null;
									}
								}
							}
						}
					} else {
						for (int i = 0; i < WorldState.equipSlots.length; i++) {
							for (int j = 0; j < WorldState.equipSlots[i].length; j++) {
								if (WorldState.equipSlots[i][j].item != null) {
									WorldState.equipSlots[i][j].item = null;
								}
							}
						}
					}
				} else if (GameScreen.eventMode == 0 && MapInfo.edgeWarp && GameMain.friendList.mapId != 157
						&& GameMain.friendList.mapId != 159 && GameMain.friendList.mapId != 161) {
					if (difficulty == 2) {
						// With difficulty 2, a player within 100 px of either horizontal edge is
						// moved onto that edge. For example, x = 50 gives snappedX = 48 and sets x
						// to 0. A path with a limit of 20 is then planned from the snapped column
						// to the edge column.
						if (GameScreen.session.x < 100
								|| GameScreen.session.x > GameMain.friendList.pixelWidth - 100) {
							int snappedX = GameScreen.session.x / 24 * 24;
							if (GameScreen.session.x < 100) {
								GameScreen.session.x = 0;
							} else {
								GameScreen.session.x = GameMain.friendList.pixelWidth - MapInfo.tileSize;
							}
							GameScreen.session.destX = GameScreen.session.x;
							GameScreen.session.destY = GameScreen.session.y;
							GameScreen.session.path = GameMain.friendList.findPath(snappedX / MapInfo.tileSize,
									GameScreen.session.y / MapInfo.tileSize,
									GameScreen.session.x / MapInfo.tileSize,
									GameScreen.session.y / MapInfo.tileSize, 20, GameScreen.session);
							GameScreen.session.moveMode = 1;
							WorldState.warping = false;
							// If no path exists or it is longer than 20, the player goes back to
							// the 24-pixel-aligned position.
							if (GameScreen.session.path == null || GameScreen.session.path.length > 20) {
								GameScreen.session.x = snappedX;
								WorldState.warping = true;
							}
						}
					} else if (difficulty == 1) {
						// With difficulty 1, command 32 is sent with the player's position, pet,
						// team and last direction.
						GameScreen.sendCommand((short) 32, 0, GameScreen.session.x, GameScreen.session.y,
								GameScreen.session.petId, GameScreen.session.teamId, (byte) GameScreen.session.lastDirection,
								GameScreen.session);
					}
				}
				WorldState.warping = false;
				if (GameMain.fontNormal == null) {
					GameMain.fontNormal = new StageBanner();
				}
				// Starts the stage banner with the current mode and score, and skips it at once
				// while the active event is in state 1.
				GameMain.fontNormal.start(mode, score);
				if (GameScreen.activeEvent != null && GameScreen.activeEvent.state == 1 && GameMain.fontNormal != null) {
					GameMain.fontNormal.skip();
				}
				if (MapInfo.mapType == 8) {
					SkyStage.init((byte) 0);
					SkyStage.reset();
					WorldState.stageCache = null;
				}
				if (MapInfo.mapType == 12) {
					ArenaStage.init((byte) 0);
					WorldState.stageCache = null;
				}
				MapInfo.spawnFacing = facing;
				// Calls onLeave on the current screen after the map-type stage setup.
				GameMain.currentScreen.onLeave();
				BattleScreen.bannerOffset = 0;
				GameMain.bannerY = Screen.Height / 4 * 3;
				// The banner width is the map name's width in the large font plus 20, with a
				// minimum of 100.
				if ((BattleScreen.bannerWidth = Fonts.largeFont.stringWidth(MapInfo.nameOf(GameMain.friendList.mapId)) + 20) < 100) {
					BattleScreen.bannerWidth = 100;
				}
				if (MapInfo.fixedSpawns != null && GameScreen.eventMode == 0) {
					// The first fixedSpawns row whose first two values match the current map and
					// zone places the player using that row's other three values.
					for (int i = 0; i < MapInfo.fixedSpawns.length; i++) {
						if (MapInfo.fixedSpawns[i][0] == GameMain.friendList.mapId
								&& MapInfo.fixedSpawns[i][1] == GameMain.friendList.zoneId) {
							GameScreen.session.placeAt((byte) MapInfo.fixedSpawns[i][2], (int) MapInfo.fixedSpawns[i][3],
									(int) MapInfo.fixedSpawns[i][4]);
							break;
						}
					}
				}
				// The enter-map packet goes out before the guide and name setup, and the
				// map-loaded packet goes out after them.
				PacketSender3.getInstance().sendEnterMap();
				// The guide list is created only once, and the guide is loaded only when guideStep
				// is not negative.
				if (GameScreen.guideItems == null) {
					GameScreen.guideItems = new ObjectList();
					if (GameScreen.guideStep >= 0) {
						GuideLoader.load(false);
					}
				}
				if (GameMain.friendList.mapId == 1 && GameScreen.guideStep == 14) {
					GameScreen.showGuide(14, 0);
				}
				MapInfo.nameLines = Fonts.smallFont.wrap(MapInfo.nameOf(GameMain.friendList.mapId), 70);
				PacketSender3.getInstance().sendMapLoaded();
				if (GameMain.friendList.mapId == 130) {
					GameScreen.session.direction = 0;
					GameScreen.session.lastDirection = 0;
				} else if (GameMain.friendList.mapId == 129) {
					GameScreen.session.direction = 2;
					GameScreen.session.lastDirection = 2;
				}
				if (WorldState.panelState == 3) {
					WorldState.panelState = 0;
				}
				if (GameMain.friendList.isNewMap()) {
					WorldState.scrollX = 0;
					WorldState.scrollY = 0;
				}
				// Hints follow a chain of maps 9, 17, 25, 33, 41 and 49, and each one raises
				// hintLevel by one step only if the earlier hints have been reached. For example,
				// on map 17 with hintLevel 1 and level 25, hintLevel becomes 2, levelHints[1] is
				// shown, and byte 2 is sent.
				if (GameScreen.session.level < 50 && GameScreen.hintLevel < GameText.levelHints.length) {
					boolean show = false;
					if (GameMain.friendList.mapId == 9 && GameScreen.session.level < 20 && GameScreen.hintLevel <= 0) {
						show = true;
						GameScreen.hintLevel = 1;
					} else if (GameMain.friendList.mapId == 17 && GameScreen.hintLevel <= 1 && GameScreen.session.level < 30) {
						show = true;
						GameScreen.hintLevel = 2;
					} else if (GameMain.friendList.mapId == 25 && GameScreen.hintLevel <= 2 && GameScreen.session.level < 40) {
						show = true;
						GameScreen.hintLevel = 3;
					} else if (GameMain.friendList.mapId == 33 && GameScreen.hintLevel <= 3) {
						show = true;
						GameScreen.hintLevel = 4;
					} else if (GameMain.friendList.mapId == 41 && GameScreen.hintLevel <= 4) {
						show = true;
						GameScreen.hintLevel = 5;
					} else if (GameMain.friendList.mapId == 49 && GameScreen.hintLevel <= 5) {
						show = true;
						GameScreen.hintLevel = 6;
					}
					if (show && GameScreen.hintLevel <= GameText.levelHints.length) {
						GameMain.showNotice(GameText.levelHints[GameScreen.hintLevel - 1]);
						PacketSender3.getInstance().sendPacket((byte) 1, (byte) 8, new byte[]{(byte) GameScreen.hintLevel});
					}
					return;
				}
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Puts every static back to zero or false, including mode and score. Unlike resetFlags, it
	 * leaves firstFrame false and lives at 0.
	 */
	public static void clears() {
		levelDone = false;
		ready = false;
		firstFrame = false;
		paused = false;
		mode = 0;
		difficulty = 0;
		score = 0;
		lives = 0;
		tick = 0;
	}
}
