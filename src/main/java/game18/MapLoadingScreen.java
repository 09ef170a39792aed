/*
 * Shows a black loading screen while the map changes, then finishes the switch. activate tears
 * down per-map state such as queues, effects, cached panel instances and some sprites, and marks
 * the screen not ready. Each tick, onReset flushes the action spawner. Once ready and started are
 * both true and the outgoing queue has drained or enough time has passed, it waits a few ticks,
 * then rebuilds the player's position, skill slots, overlay, banner and guide messages for the new
 * map and activates the game state. Static flags shared with other classes carry the stage,
 * control mode and readiness between them.
 */
package game18;

public final class MapLoadingScreen extends Screen {
	public static short scrollSpeed;
	private int frameCount = 0;
	/**
	 * Copied into TileMap.frameCounter when the load finishes; stays -1 unless it is assigned.
	 */
	public byte inputState = -1;
	private long startTime;
	/**
	 * Ticks spent in the intro wait; reset to 0 when the wait ends.
	 */
	private int introFrames = 0;
	public static byte stageIndex;
	public static byte controlMode;
	private static boolean introPending;
	public static byte pendingSound;
	/**
	 * When not null, passed to tileMap.loadObjects as the map finishes loading.
	 */
	public byte[] savedData;
	private static byte sessionCounter;
	public static boolean ready;
	public static boolean started;
	public static boolean resumePending;

	/**
	 * Called as the screen opens. Clearing ready makes onReset skip the rebuild until ready and
	 * started are both true again. sessionCounter is a byte and wraps from 127 to -128.
	 */
	public final void activate() {
		HudOverlay.helper.clear();
		sessionCounter++;
		MapLoadingScreen.ready = false;

		MainCanvas.listMenu.visible = false;
		introPending = true;
		GameScene.refreshPending = true;
		GameScene.refreshDone = false;
		GameScene.useAltPrefix = false;
		GameScene.releaseCaches(1);
		super.activate();
		if (MainCanvas.lowGraphic) {
			PanelRenderer.iconSprite12 = null;
		}

		startTime = MainCanvas.lastTickMillis;
		if (MapScreen.targetLocked) {
			MapScreen.targetLocked = false;
		}

		// Pending messages, effects, overlays, scheduled actions, the follow target and item slots
		// from the previous map are all dropped so none of them carry over.
		MainCanvas.messageQueue.clear();
		GameScene.effects.clear();
		GameScene.overlays.clear();
		GameScene.scheduledActions.clear();
		GameScene.followingTarget = false;
		GameScene.followTarget = null;
		MapScreen.itemSlots.clear();

		frameCount = 0;
		introFrames = 0;
		MainCanvas.overlay = null;
		GameScene.tooltipState = null;
		GameScene.floatingLabels.clear();
		if (MainCanvas.tileMap.isBlockedId()) {
			MapScreen.pvpIcons = null;
			RedlineScene.sprites = null;
			PanelRenderer.iconSprite40 = null;
			PanelRenderer.iconSprite39 = null;
		}

		// Ids 988 to 995 set subMode 1, and 997, 999, 1000 and 1001 set 0; any other id keeps the
		// previous subMode.
		if (MainCanvas.tileMap.currentId >= 988 && MainCanvas.tileMap.currentId <= 995) {
			MapScreen.subMode = 1;
		} else if (MainCanvas.tileMap.currentId == 999 || MainCanvas.tileMap.currentId == 997 || MainCanvas.tileMap.currentId == 1000 || MainCanvas.tileMap.currentId == 1001) {
			MapScreen.subMode = 0;
		}

		GameScene.releaseCaches(2);
		// With these static instances cleared, the next map starts without them; for example,
		// GameOverPanel.setState(0) does not reopen its panel while its instance is null.
		MenuScreen.instance = null;
		MainMenu.instance = null;
		MarketWindow.instance = null;
		ItemSlotsWindow.instance = null;
		GameOverPanel.instance = null;
		CraftPanel.instance = null;
		SlotScreen.instance58 = null;
		TeamSetupScreen.instance = null;
		ChoiceDialog2.instance = null;
		SkyLevel.started = false;
		resumePending = false;
	}

	/**
	 * Defaults applied when the class loads; unlike clears, these start introPending true and
	 * pendingSound at -1.
	 */
	public static void initDefaults()
	{
		ready = false;
		started = false;
		introPending = true;
		resumePending = false;
		controlMode = 0;
		pendingSound = -1;
		sessionCounter = 0;
	}

	public final void setMode() {
		MainCanvas.bannerY = 2;
	}

	/**
	 * Fills the screen black, then adds the background and an animated icon at the bottom right.
	 * On low graphics the background is skipped and the icon is the icon sheet frame for
	 * tickCounter % frameCount. Exceptions are printed and swallowed, so a failed frame is only
	 * partly drawn.
	 */
	public final void draw(Canvas2D canvas) {
		try {
			MainCanvas.resetClipToScreen(canvas);
			canvas.setColor(0);
			canvas.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (!MainCanvas.lowGraphic) {
				ActionSpawner.drawBackground(canvas, GameCanvas.centerX);
			}

			if (!MainCanvas.lowGraphic) {
				PanelRenderer.textureSlot111.drawFrame(ActionSpawner.spawnSprite, GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 30, 0, 3, canvas);
			} else {
				DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter % DialogPanel.iconSheet.frameCount, GameCanvas.screenWidth - DialogPanel.iconSheet.frameWidth, GameCanvas.screenHeight - DialogPanel.iconSheet.frameHeight, 0, 3, canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-tick update. The spawner is flushed every tick, but the rebuild runs only while ready
	 * and started are true and the send queue holds 20 or fewer packets or the load is old enough.
	 * Any exception is printed and skips the rest of that tick's steps.
	 */
	public final void onReset() {
		try {
			ActionSpawner.setLayer(ActionSpawner.defaultLayer);
			ActionSpawner.flush();
			++this.frameCount;
			if (MapLoadingScreen.ready) {
				// wait until the send queue has drained or 15 seconds have passed
				if ((MapLoadingScreen.started && (PacketSender.sendQueue.size() <= 20 || (MainCanvas.lastTickMillis - this.startTime) / 1000L > 15L))) {
					GameScene.releaseCaches(3);
					Actor actor;
					// introPending holds the rebuild back for 11 qualifying ticks. introFrames
					// counts up to 11, then the flag clears and a later qualifying tick does the
					// rebuild.
					if (introPending) {
						++this.introFrames;
						if (this.introFrames > 10) {
							introPending = false;
							this.introFrames = 0;
						}
					} else {
						int index;
						// Removing an entry shifts later ones down, so the index steps back to
						// check the entry that moved into this slot.
						for (index = 0; index < GameScene.entities.size(); ++index) {
							if ((actor = (Actor) GameScene.entities.get(index)) == null || actor.offScreen) {
								GameScene.entities.remove(actor);
								--index;
							}
						}

						if (this.savedData != null) {
							MainCanvas.tileMap.loadObjects(this.savedData);
						}

						// The local player's path, action, state and animation are reset and its
						// target is set to where it stands, so it does not keep walking a path
						// from the previous map.
						GameScene.localPlayer.pathWaypoints = null;
						GameScene.localPlayer.currentAction = null;
						GameScene.localPlayer.path = null;
						GameScene.localPlayer.state = 0;
						GameScene.localPlayer.resetAnim();
						GameScene.localPlayer.moveLocked = 0;
						GameScene.localPlayer.targetX = GameScene.localPlayer.x;
						GameScene.localPlayer.targetY = GameScene.localPlayer.y;
						GameScene.releaseCaches(4);
						// The actor returned for the player's id is moved to the local player's
						// position and stopped there.
						if (GameScene.localPlayer.hasSpawned && (actor = Actor.findPlayerById(GameScene.localPlayer.id)) != null) {
							int playerX = GameScene.localPlayer.x;
							int playerY = GameScene.localPlayer.y;
							actor.x = playerX;
							actor.y = playerY;
							actor.targetX = playerX;
							actor.targetY = playerY;
							actor.speed = 0;
							actor.state = 0;
							actor.animTick = 0;
						}

						MapScreen.countdownItem = -1;
						MapScreen.countdownValue = -1;
						MapScreen.localPvpTimer.seconds = 0;
						MapScreen.localPvpTimer.offsetX = 0;
						MapScreen.localPvpTimer.offsetY = 0;
						MapScreen.remotePvpTimer.seconds = 0;
						HeroUnit.setAutoMode(false);
						int slotRow;
						// Path mode 3 picks a random spawn point and plans a path from it to the
						// player's tile, with 200 as the search limit.
						if (TileMap.pathMode == 3) {
							HeroUnit.lastSpellIndex = Trig.randomBelow(Actor.spawnPoints.length);
							GameScene.localPlayer.pathWaypoints = MainCanvas.tileMap.findPath(Actor.spawnPoints[HeroUnit.lastSpellIndex][0], Actor.spawnPoints[HeroUnit.lastSpellIndex][1], (GameScene.localPlayer.x / TileMap.tileSize), (GameScene.localPlayer.y / TileMap.tileSize), 200, GameScene.localPlayer);
						}

						// Path mode 4 looks for the first entry in HeroUnit.traps with type 4 and
						// builds a non-repeatable action from its code, level and param.
						if (TileMap.pathMode == 4) {
							Building target = null;

							for(int i = 0; i < HeroUnit.traps.size(); i++) {
								Building building = (Building)HeroUnit.traps.get(i);
								if (building.type == 4) {
									target = building;
									break;
								}
							}

							if (target != null) {
								Action npcAction = new Action(target.code, target.level);
								npcAction.param = (short) target.param;
								npcAction.code = target.code;
								npcAction.repeatable = false;

								// In each row, the first slot found holding an npc with remaining
								// 0 gets the new action, and later such slots are emptied; slots
								// whose npc has remaining above 0 are untouched. Each row needs at
								// least three entries, since idx 0 reads column 2.
								for(int i = 0; i < HeroUnit.skillSlots.length; i++) {
									boolean firstFree = true;

									for(int idx = 0; idx < HeroUnit.skillSlots[i].length; idx++) {
										TargetSlot skillSlot = null;
										// slots 0 and 2 swap places in the visiting order
										int slotIdx = idx;
										if (idx == 0) {
											slotIdx = 2;
										} else if (slotIdx == 2) {
											slotIdx = 0;
										}

										skillSlot = HeroUnit.skillSlots[i][slotIdx];
										if (skillSlot.npc != null && skillSlot.npc.remaining == 0) {
											if (firstFree) {
												HeroUnit.skillSlots[i][slotIdx].setNpc(npcAction, npcAction.code);
												firstFree = false;
											} else {
												HeroUnit.skillSlots[i][slotIdx].npc = null;
											}
										}
									}
								}
							} else {
								// Without a type-4 entry, the npc of every slot is cleared.
								for(slotRow = 0; slotRow < HeroUnit.skillSlots.length; ++slotRow) {
									for(int slotCol = 0; slotCol < HeroUnit.skillSlots[slotRow].length; ++slotCol) {
										if (HeroUnit.skillSlots[slotRow][slotCol].npc != null) {
											HeroUnit.skillSlots[slotRow][slotCol].npc = null;
										}
									}
								}
							}
						} else if (GameScene.viewMode == 0 && TileMap.ready && (MainCanvas.tileMap.currentId != 157 && MainCanvas.tileMap.currentId != 159 && MainCanvas.tileMap.currentId != 161 ? 1 : 0) != 0) {
							if (controlMode == 2) {
								// Control mode 2 acts only within 100 pixels of the left or right
								// edge. x is snapped down to a multiple of 24 (x = 50 gives 48),
								// the player is put at x 0 or pixelWidth - tileSize, and a path is
								// planned from the snapped tile to that edge tile with limit 20.
								if (GameScene.localPlayer.x < 100 || GameScene.localPlayer.x > MainCanvas.tileMap.pixelWidth - 100) {
									int snappedX = GameScene.localPlayer.x / 24 * 24;
									if (GameScene.localPlayer.x < 100) {
										GameScene.localPlayer.x = 0;
									} else {
										GameScene.localPlayer.x = MainCanvas.tileMap.pixelWidth - TileMap.tileSize;
									}

									GameScene.localPlayer.targetX = GameScene.localPlayer.x;
									GameScene.localPlayer.targetY = GameScene.localPlayer.y;
									GameScene.localPlayer.pathWaypoints = MainCanvas.tileMap.findPath(snappedX / TileMap.tileSize, (GameScene.localPlayer.y / TileMap.tileSize), (GameScene.localPlayer.x / TileMap.tileSize), (GameScene.localPlayer.y / TileMap.tileSize), 20, GameScene.localPlayer);
									GameScene.localPlayer.moveMode = 1;
									HeroUnit.introDone = false;
									// If no path comes back or it has more than 20 waypoints, the
									// player is placed at the snapped x instead.
									if (GameScene.localPlayer.pathWaypoints == null || GameScene.localPlayer.pathWaypoints.length > 20) {
										GameScene.localPlayer.x = snappedX;
										HeroUnit.introDone = true;
									}
								}
							} else if (controlMode == 1) {
								// Control mode 1 creates an effect copy with id 32 on the player
								// instead.
								GameScene.createEffectCopy((short) 32, 0, GameScene.localPlayer.x, GameScene.localPlayer.y, GameScene.localPlayer.id, GameScene.localPlayer.kind, (byte) GameScene.localPlayer.facing, GameScene.localPlayer);
							}
						}

						HeroUnit.introDone = false;
						if (MainCanvas.overlay == null) {
							MainCanvas.overlay = new Overlay();
						}

						// The overlay is created once and then reused, and is given the current
						// stageIndex and scrollSpeed. It is also reset when the overlay layer is
						// in mode 1.
						MainCanvas.overlay.setValues(stageIndex, scrollSpeed);
						if (GameScene.overlayLayer != null && GameScene.overlayLayer.mode == 1 && MainCanvas.overlay != null) {
							MainCanvas.overlay.reset();
						}

						if (TileMap.pathMode == 8) {
							SkyLevel.setState((byte) 0);
							SkyLevel.advanceRoute();
							HeroUnit.dialog = null;
						}

						if (TileMap.pathMode == 12) {
							AxeGame.setState((byte) 0);
							HeroUnit.dialog = null;
						}

						TileMap.frameCounter = this.inputState;
						MainCanvas.gameState.activate();
						MapScreen.bannerPhase = 0;
						// The black cover is three quarters of the screen, done in integer steps: 320 /
						// 4 * 3 = 240.
						MainCanvas.messageSlide = GameCanvas.screenHeight / 4 * 3;
						// The banner width is the map name's width plus 20, but never under 100: a
						// 60-pixel name gives 80, which is raised to 100.
						MapScreen.bannerWidth = Fonts.labelFont.measure(TileMap.getName(MainCanvas.tileMap.currentId)) + 20;
						if (MapScreen.bannerWidth < 100) {
							MapScreen.bannerWidth = 100;
						}

						// Each tileIdGrid row is read as map id, extraFlag, then a command and two
						// arguments; the first row that matches both runs that command on the
						// player.
						if (TileMap.tileIdGrid != null && GameScene.viewMode == 0) {
							for(slotRow = 0; slotRow < TileMap.tileIdGrid.length; ++slotRow) {
								if (TileMap.tileIdGrid[slotRow][0] == MainCanvas.tileMap.currentId && TileMap.tileIdGrid[slotRow][1] == MainCanvas.tileMap.extraFlag) {
									GameScene.localPlayer.onCommandAt((byte) TileMap.tileIdGrid[slotRow][2], (int) TileMap.tileIdGrid[slotRow][3], (int) TileMap.tileIdGrid[slotRow][4]);
									break;
								}
							}
						}

						OutgoingPackets.getInstance().sendShopItems();
						// noticeQueue is created only while it is null, and the tutorial resumes
						// at that point if mapType is not negative.
						if (GameScene.noticeQueue == null) {
							GameScene.noticeQueue = new ObjectList();
							if (GameScene.mapType >= 0) {
								TutorialStep.resumeStep(false);
							}
						}

						if (MainCanvas.tileMap.currentId == 1 && GameScene.mapType == 14) {
							GameScene.addNotice(14, 0);
						}

						// The map name is also wrapped to 70 pixels in the status font for
						// TileMap.altNames.
						TileMap.altNames = Fonts.statusFont.wrapText(TileMap.getName(MainCanvas.tileMap.currentId), 70);
						OutgoingPackets.getInstance().sendEmptyThree();
						if (MainCanvas.tileMap.currentId == 130) {
							GameScene.localPlayer.drawPriority = 0;
							GameScene.localPlayer.facing = 0;
						} else if (MainCanvas.tileMap.currentId == 129) {
							GameScene.localPlayer.drawPriority = 2;
							GameScene.localPlayer.facing = 2;
						}

						if (HeroUnit.phaseState == 3) {
							HeroUnit.phaseState = 0;
						}

						if (MainCanvas.tileMap.isBlockedId()) {
							HeroUnit.rallyX = 0;
							HeroUnit.rallyY = 0;
						}

						// Guides run only below level 50 and while steps remain. Each listed map
						// raises guideStep to its own value only from a lower step, so each guide
						// shows at most once. For example, a level 15 player on map 9 at step 0
						// moves to step 1, shows guideTexts[0] and sends 1.
						if (GameScene.localPlayer.level < 50 && GameScene.guideStep < UiText.guideTexts.length) {
							boolean showGuide = false;
							if (MainCanvas.tileMap.currentId == 9 && GameScene.localPlayer.level < 20 && GameScene.guideStep <= 0) {
								showGuide = true;
								GameScene.guideStep = 1;
							} else if (MainCanvas.tileMap.currentId == 17 && GameScene.guideStep <= 1 && GameScene.localPlayer.level < 30) {
								showGuide = true;
								GameScene.guideStep = 2;
							} else if (MainCanvas.tileMap.currentId == 25 && GameScene.guideStep <= 2 && GameScene.localPlayer.level < 40) {
								showGuide = true;
								GameScene.guideStep = 3;
							} else if (MainCanvas.tileMap.currentId == 33 && GameScene.guideStep <= 3) {
								showGuide = true;
								GameScene.guideStep = 4;
							} else if (MainCanvas.tileMap.currentId == 41 && GameScene.guideStep <= 4) {
								showGuide = true;
								GameScene.guideStep = 5;
							} else if (MainCanvas.tileMap.currentId == 49 && GameScene.guideStep <= 5) {
								showGuide = true;
								GameScene.guideStep = 6;
							}

							// Step n shows guideTexts[n - 1] and sends n. The recheck skips both
							// when n is past the array length, but the step stays stored.
							if (showGuide && GameScene.guideStep <= UiText.guideTexts.length) {
								MainCanvas.showMessage(UiText.guideTexts[GameScene.guideStep - 1]);
								OutgoingPackets.getInstance().sendByteArray((byte) 1, (byte) 8, new byte[]{(byte) GameScene.guideStep});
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
	 * Runs from the static initializer when the class loads.
	 */
	public static void cinitclone() {
		Class229.add(135);

		initDefaults();
	}

    /**
     * Resets every static flag; differs from initDefaults by leaving introPending false and
     * pendingSound at 0.
     */
    public static void clears() {
		ready = false;
		started = false;
		introPending = false;
		resumePending = false;
		stageIndex = 0;
		controlMode = 0;
		scrollSpeed = 0;
		pendingSound = 0;
		sessionCounter = 0;
	}

	static {
		Static.regClass(138);
		cinitclone();
	}

}
