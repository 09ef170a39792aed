/*
 * Shows a transition screen while a map is entered. activate clears per-map lists, cached images
 * and panel singletons. drawAll paints a black screen with the scrolling background and a corner
 * icon. tick waits until the static ready and active flags are both set and the send queue is
 * small or 15 seconds have passed, then counts a short intro. After the intro it runs the
 * map-entry setup: it cleans the entity list, resets the local player, fills action slots, builds
 * the overlay and banner, and shows hints before activating the HUD. Exceptions in drawing and
 * ticking are printed and swallowed.
 */
package game20;

public final class GameScreen extends ScreenState {
	/**
	 * ready and active must both be true before tick does any setup.
	 */
	public static boolean ready;
	public static boolean active;
	private static boolean introPhase;
	public static boolean exitRequested;
	private long startTime;
	/**
	 * Object data loaded into the world map during setup when not null.
	 */
	public byte[] savedState;
	/**
	 * Passed with level to the map overlay's update during setup.
	 */
	public static byte pendingAction;
	public static byte stage;
	public static short level;
	private int frameCount = 0;
	private int introFrames = 0;
	public static byte selectedSlot;
	/**
	 * Counts activations; reset to 0 by resetFlags and clears.
	 */
	private static byte tick;

	/**
	 * Copied into WorldMap.shift during setup; -1 until set.
	 */
	public byte savedMode = -1;

	static {
		Static.regClass(138);
		loadStatics();
	}

	/**
	 * Unlike clears, this sets introPhase to true so the next entry waits through the intro
	 * frames.
	 */
	public static void resetFlags() {
		ready = false;
		active = false;
		introPhase = true;
		exitRequested = false;
		stage = 0;
		selectedSlot = -1;
		tick = 0;
	}

	public static void loadStatics() {
		IdRegistry.register(135);
		resetFlags();
	}

	/**
	 * Bumps the activation counter and clears the pointer press, so a press from the previous
	 * screen isn't carried over.
	 */
	public final void activate() {
		AutoPlayer.config.reset();
		tick++;
		ready = false;
		MainCanvas.pointer.pressed = false;
		introPhase = true;
		WorldScene.flagB = true;
		WorldScene.flagC = false;
		WorldScene.flagD = false;
		WorldScene.runGc(1);
		super.activate();
		if(MainCanvas.lowGraphic) {
			PanelRenderer.sprite12 = null;
		}
		// Start of the 15-second timeout that tick uses to stop waiting on the send queue.
		startTime = MainCanvas.lastTimeMillis;
		if(BattleScreen.targetChanged) {
			BattleScreen.targetChanged = false;
		}
		MainCanvas.messageQueue.clear();
		WorldScene.projectiles.clear();
		WorldScene.textEffects.clear();
		WorldScene.pendingRemovals.clear();
		WorldScene.hasFallbackTarget = false;
		WorldScene.fallbackTarget = null;
		BattleScreen.barEffects.clear();
		frameCount = 0;
		introFrames = 0;
		MainCanvas.overlay = null;
		WorldScene.shop = null;
		WorldScene.bubbles.clear();
		if(MainCanvas.worldMap.containsId()) {
			BattleScreen.pvpImages = null;
			RunnerScene.tileImages = null;
			PanelRenderer.sprite40 = null;
			PanelRenderer.sprite39 = null;
		}
		// Regions 988 to 995 set pvpStage to 1; 997, 999, 1000 and 1001 set it to 0; all other
		// regions leave it unchanged.
		if(MainCanvas.worldMap.regionId >= 988 && MainCanvas.worldMap.regionId <= 995) {
			BattleScreen.pvpStage = 1;
		} else if(MainCanvas.worldMap.regionId == 999
			|| MainCanvas.worldMap.regionId == 997
			|| MainCanvas.worldMap.regionId == 1000
			|| MainCanvas.worldMap.regionId == 1001) {
			BattleScreen.pvpStage = 0;
		}
		WorldScene.runGc(2);
		// Nulling these singletons means each panel is built fresh for the new map; for
		// DialogScreen this also turns off its re-entry in setMode(0).
		Minimap.instance = null;
		ItemMenuState.instance = null;
		ShopPanel2.instance = null;
		LevelSelectPanel.instance = null;
		DialogScreen.instance = null;
		UpgradePanel.instance = null;
		ActionSlot.instance = null;
		TradeWindow.instance = null;
		ChoiceDialog2.instance = null;
		SkyStage.pathStarted = false;
		exitRequested = false;
	}

	public final void resetState() {
		MainCanvas.screenType = 2;
	}

	public final void drawAll(final Painter painter) {
		try {
			// The black fill covers the whole screen after the overlay call.
			MainCanvas.drawOverlay(painter);
			painter.setColor(0);
			painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if(!MainCanvas.lowGraphic) {
				Background.draw(painter, GameCanvas.centerX);
			}
			if(!MainCanvas.lowGraphic) {
				PanelRenderer.texture111.draw(Background.backgroundImage, GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 30, 0, 3, painter);
			} else {
				// In low graphics mode the icon frame cycles with frameCounter modulo its frame
				// count, placed by its own offsets from the bottom-right corner.
				Dialog.animatedIcon.draw(MainCanvas.frameCounter % Dialog.animatedIcon.frameCount, GameCanvas.screenWidth - Dialog.animatedIcon.offsetX, GameCanvas.screenHeight - Dialog.animatedIcon.offsetY, 0, 3, painter);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final void tick() {
		try {
			// The background keeps scrolling every tick, even while setup is still waiting.
			Background.setScroll(Background.scrollOffset);
			Background.advance();
			this.frameCount += 1;
			// waits until the send queue has drained or 15 seconds have passed
			if(ready && active && (PacketSender.sendQueue.size() <= 20 || (MainCanvas.lastTimeMillis - startTime) / 1000L > 15L)) {
				WorldScene.runGc(3);
				// Once the gate passes, introFrames counts up; on the 11th passing tick it exceeds
				// 10 and the intro ends, and the next passing tick runs the setup.
				if(introPhase) {
					introFrames += 1;
					if(introFrames > 10) {
						introPhase = false;
						introFrames = 0;
					}

				} else {
					for(int i = 0; i < WorldScene.entities.size(); ++i) {
						Character c;
						// A null or removed entry is taken out and i is stepped back, so the
						// element that shifts into this index is still checked.
						if((c = (Character)WorldScene.entities.get(i)) == null || c.removed) {
							WorldScene.entities.remove(c);
							i -= 1;
						}
					}

					if(this.savedState != null) {
						MainCanvas.worldMap.loadObjects(this.savedState);
					}

					// Clearing the path fields and copying x, y into prevX, prevY keeps the player
					// from moving or interpolating from the old map's position.
					WorldScene.localPlayer.pendingPath = null;
					WorldScene.localPlayer.pathInfo = null;
					WorldScene.localPlayer.pathEnd = null;
					WorldScene.localPlayer.moveIndex = 0;
					WorldScene.localPlayer.resetToIdle();
					WorldScene.localPlayer.cooldownTicks = 0;
					Character player = WorldScene.localPlayer;
					player.prevX = player.x;
					player = WorldScene.localPlayer;
					player.prevY = player.y;
					WorldScene.runGc(4);
					// A follower's leader is placed on the follower's position, with its walk and
					// move counters zeroed.
					if(WorldScene.localPlayer.isFollower) {
						Character leader;
						if((leader = Character.findPlayerByUid(WorldScene.localPlayer.leaderUid)) != null) {
							int x = WorldScene.localPlayer.x;
							int y = WorldScene.localPlayer.y;
							leader.x = x;
							leader.y = y;
							leader.prevX = x;
							leader.prevY = y;
							leader.walkCounter = 0;
							leader.moveIndex = 0;
							leader.moveOffset = 0;
						}
					}

					BattleScreen.badgeValue = -1;
					BattleScreen.badgeLevel = -1;
					BattleScreen.ownPvpStats.score = 0;
					BattleScreen.ownPvpStats.wins = 0;
					BattleScreen.ownPvpStats.losses = 0;
					BattleScreen.enemyPvpStats.score = 0;
					Hero.setAutoMode(false);
					// Path mode 3 picks a random spawnTable row and builds a path of at most 200
					// from that tile to the player's tile.
					if(WorldMap.pathMode == 3) {
						Hero.lastRandomIndex = MathUtil.randomBelow(Character.spawnTable.length);
						WorldScene.localPlayer.pendingPath = MainCanvas.worldMap.findPath(Character.spawnTable[Hero.lastRandomIndex][0],
							Character.spawnTable[Hero.lastRandomIndex][1],
							WorldScene.localPlayer.x / WorldMap.tileSize,
							WorldScene.localPlayer.y / WorldMap.tileSize,
							200,
							WorldScene.localPlayer);
					}

					// Path mode 4 turns the first shop item of type 4 into a non-looping action.
					// In each row it goes into the first slot whose target has no time remaining,
					// and later such slots are cleared; with no such item, every slot target is
					// cleared.
					if(WorldMap.pathMode == 4) {
						Item3 item = null;
						for(int idx = 0; idx < Hero.shopItems.size(); ++idx) {
							Item3 candidate;
							if((candidate = (Item3)Hero.shopItems.get(idx)).itemType == 4) {
								item = candidate;
								break;
							}
						}

						if(item != null) {
							Action action;
							(action = new Action(item.itemId, item.tier8)).duration = item.cooldown;
							action.icon = item.spriteId;
							action.looping = false;
							for(int row = 0; row < Hero.actionSlots.length; ++row) {
								boolean first = true;
								for(int col = 0; col < Hero.actionSlots[row].length; ++col) {
									// columns 0 and 2 are visited in swapped order
									int slot = col;
									if(col == 0) {
										slot = 2;
									} else if(slot == 2) {
										slot = 0;
									}

									ActionTarget target;
									if((target = Hero.actionSlots[row][slot]).actorTarget != null && target.actorTarget.remaining == 0) {
										if(first) {
											Hero.actionSlots[row][slot].setActorTarget(action, action.icon);
											first = false;
										} else {
											Hero.actionSlots[row][slot].actorTarget = null;
										}
									}
								}
							}
						} else {
							for(int row = 0; row < Hero.actionSlots.length; ++row) {
								for(int col = 0; col < Hero.actionSlots[row].length; ++col) {
									if(Hero.actionSlots[row][col].actorTarget != null) {
										Hero.actionSlots[row][col].actorTarget = null;
									}
								}
							}
						}
					} else if(WorldScene.viewMode == 0 && WorldMap.ready
						&& MainCanvas.worldMap.regionId != 157
						&& MainCanvas.worldMap.regionId != 159
						&& MainCanvas.worldMap.regionId != 161) {
						// This branch runs only when path mode is not 4. In stage 2, a player
						// within 100 px of either edge is moved to that edge and given a path of
						// up to 20 steps back to the tile of x rounded down to a multiple of 24.
						// For example, x = 70 gives 48. If no such path is found, the player is
						// placed at that rounded x instead.
						if(GameScreen.stage == 2) {
							if(WorldScene.localPlayer.x < 100 || WorldScene.localPlayer.x > MainCanvas.worldMap.pixelWidth - 100) {
								int snappedX = WorldScene.localPlayer.x / 24 * 24;
								if(WorldScene.localPlayer.x < 100) {
									WorldScene.localPlayer.x = 0;
								} else {
									WorldScene.localPlayer.x = MainCanvas.worldMap.pixelWidth - WorldMap.tileSize;
								}

								player = WorldScene.localPlayer;
								player.prevX = player.x;
								player = WorldScene.localPlayer;
								player.prevY = player.y;
								WorldScene.localPlayer.pendingPath = MainCanvas.worldMap.findPath(snappedX / WorldMap.tileSize,
									WorldScene.localPlayer.y / WorldMap.tileSize,
									WorldScene.localPlayer.x / WorldMap.tileSize,
									WorldScene.localPlayer.y / WorldMap.tileSize,
									20,
									WorldScene.localPlayer);
								WorldScene.localPlayer.searchSteps = 1;
								Hero.firstFrame = false;
								if(WorldScene.localPlayer.pendingPath == null || WorldScene.localPlayer.pendingPath.length > 20) {
									WorldScene.localPlayer.x = snappedX;
									Hero.firstFrame = true;
								}
							}
						} else if(GameScreen.stage == 1) {
							WorldScene.spawnEffect((short)32, 0, WorldScene.localPlayer.x, WorldScene.localPlayer.y, WorldScene.localPlayer.leaderUid, WorldScene.localPlayer.stamp, (byte)WorldScene.localPlayer.displayModeAlt, WorldScene.localPlayer);
						}
					}

					Hero.firstFrame = false;
					if(MainCanvas.overlay == null) {
						MainCanvas.overlay = new MapOverlay();
					}

					// The overlay is created on first use and updated with the pending action and
					// level; an effect in state 1 resets it.
					MainCanvas.overlay.update(GameScreen.pendingAction, GameScreen.level);
					if(WorldScene.overlayEffect != null && WorldScene.overlayEffect.state == 1 && MainCanvas.overlay != null) {
						MainCanvas.overlay.reset();
					}

					// Modes 8 and 12 set their own stage state and drop the pet.
					if(WorldMap.pathMode == 8) {
						SkyStage.setState((byte)0);
						SkyStage.aimAtPathPoint();
						Hero.pet = null;
					}

					if(WorldMap.pathMode == 12) {
						AxeLevel.setMode((byte)0);
						Hero.pet = null;
					}

					WorldMap.shift = this.savedMode;
					MainCanvas.hud.activate();
					BattleScreen.bannerTimer = 0;
					// Starts the shake at three quarters of the screen height, for example 240 on
					// a 320-high screen.
					MainCanvas.shakeOffset = GameCanvas.screenHeight / 4 * 3;
					// The banner is the region name's width plus 20 px, but never under 100 px.
					if((BattleScreen.bannerWidth = Fonts.fontSmall.width(WorldMap.getName(MainCanvas.worldMap.regionId)) + 20) < 100) {
						BattleScreen.bannerWidth = 100;
					}

					// Each pairTable row holds region, previous region and three mode arguments;
					// the first row that matches both regions sets the player's mode.
					if(WorldMap.pairTable != null && WorldScene.viewMode == 0) {
						for(int idx = 0; idx < WorldMap.pairTable.length; ++idx) {
							if(WorldMap.pairTable[idx][0] == MainCanvas.worldMap.regionId && WorldMap.pairTable[idx][1] == MainCanvas.worldMap.lastRegion) {
								WorldScene.localPlayer.setMode((byte)WorldMap.pairTable[idx][2], (int)WorldMap.pairTable[idx][3], (int)WorldMap.pairTable[idx][4]);
								break;
							}
						}
					}

					PacketSender2.getInstance().sendShopItem();
					// The notice list is created once; the tutorial hint is handled only on that
					// creation.
					if(WorldScene.noticeList == null) {
						WorldScene.noticeList = new ObjectList();
						if(WorldScene.lastAction >= 0) {
							TutorialHint.handleStateChange(false);
						}
					}

					if(MainCanvas.worldMap.regionId == 1 && WorldScene.lastAction == 14) {
						WorldScene.spawnCloud(14, 0);
					}

					// The region name is wrapped to 70 px for the map label.
					WorldMap.extraNames = Fonts.statFont.wrap(WorldMap.getName(MainCanvas.worldMap.regionId), 70);
					PacketSender2.getInstance().sendEmptyRequest();
					if(MainCanvas.worldMap.regionId == 130) {
						WorldScene.localPlayer.displayMode = 0;
						WorldScene.localPlayer.displayModeAlt = 0;
					} else if(MainCanvas.worldMap.regionId == 129) {
						WorldScene.localPlayer.displayMode = 2;
						WorldScene.localPlayer.displayModeAlt = 2;
					}

					if(Hero.trainingState == 3) {
						Hero.trainingState = 0;
					}

					if(MainCanvas.worldMap.containsId()) {
						Hero.homeX = 0;
						Hero.homeY = 0;
					}

					// shows a village hint once per milestone region while the player's rank is low
					if(WorldScene.localPlayer.rank < 50) {
						// Once counterA reaches the number of hints, all hints have been shown and
						// setup ends here.
						if(WorldScene.counterA >= GameText.villageHints.length) {
							return;
						}

						boolean showHint = false;
						// Each milestone region fires only if counterA hasn't passed it. For
						// example, counterA 2 in region 25 with rank 35 sets counterA to 3, shows
						// villageHints[2] and sends 3.
						if(MainCanvas.worldMap.regionId == 9 && WorldScene.localPlayer.rank < 20) {
							if(WorldScene.counterA <= 0) {
								showHint = true;
								WorldScene.counterA = 1;
							}
						} else if(MainCanvas.worldMap.regionId == 17 && WorldScene.counterA <= 1 && WorldScene.localPlayer.rank < 30) {
							showHint = true;
							WorldScene.counterA = 2;
						} else if(MainCanvas.worldMap.regionId == 25 && WorldScene.counterA <= 2 && WorldScene.localPlayer.rank < 40) {
							showHint = true;
							WorldScene.counterA = 3;
						} else if(MainCanvas.worldMap.regionId == 33 && WorldScene.counterA <= 3) {
							showHint = true;
							WorldScene.counterA = 4;
						} else if(MainCanvas.worldMap.regionId == 41 && WorldScene.counterA <= 4) {
							showHint = true;
							WorldScene.counterA = 5;
						} else if(MainCanvas.worldMap.regionId == 49 && WorldScene.counterA <= 5) {
							showHint = true;
							WorldScene.counterA = 6;
						}

						// If counterA is past the array length, the counter is still advanced but
						// nothing is shown or sent.
						if(showHint && WorldScene.counterA <= GameText.villageHints.length) {
							MainCanvas.showMessage(GameText.villageHints[WorldScene.counterA - 1]);
							PacketSender2.getInstance().sendByteByteArray((byte)1, (byte)8, new byte[]{(byte)WorldScene.counterA});
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void clears() {
		// Unlike resetFlags, this leaves introPhase false and also zeroes pendingAction and level,
		// with selectedSlot set to 0 rather than -1.
		ready = false;
		active = false;
		introPhase = false;
		exitRequested = false;
		pendingAction = 0;
		stage = 0;
		level = 0;
		selectedSlot = 0;
		tick = 0;
	}
}
