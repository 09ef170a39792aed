/*
 * Runs the map-entry transition. open wipes per-map state across the world, the HUD and the panel
 * singletons, and drawInfo shows a black screen with background art or a loading animation. reset,
 * called every tick, finishes entering the map once the static flags active and ready are both
 * true. Finishing waits out a backed-up send queue and an intro delay. It then resets the player,
 * reconfigures spell slots or edge movement by path mode, starts the Battle object, opens the chat
 * box and shows any level guide.
 */
package game22;

public final class PlayScreen2 extends MenuScreen {

	/**
	 * active and ready must both be true before reset does more than animate the background.
	 */
	public static boolean active;

	public static boolean ready;

	/**
	 * While true, reset spends a short delay of ticks before finishing map entry; open sets it
	 * back to true.
	 */
	private static boolean introShowing;

	public static boolean loading;

	private long startTime;

	/**
	 * Counts every reset call, including the ones that only wait.
	 */
	private int frameCount = 0;

	/**
	 * Ticks spent in the intro delay; reset ends the delay once this exceeds 10.
	 */
	private int introFrames = 0;

	public static byte mode;

	public static byte musicId;

	public static short soundId;

	/**
	 * Chooses the edge handling as entry finishes: 2 pulls a player near a map edge inward along a
	 * short path, and 1 queues action 32 at the player's position.
	 */
	public static byte moveMode;

	/**
	 * Copied into TileMap.cycle when entry finishes; -1 by default.
	 */
	public byte pendingCommand = -1;

	/**
	 * When set, loaded into the map panel as entry finishes.
	 */
	public byte[] saveData;

	/**
	 * Counts open calls; as a byte it wraps from 127 to -128.
	 */
	private static byte resetCount;

	static {
		Static.regClass(138);
		cinitclone();
	}

	/**
	 * These start values differ from clears: here introShowing is true and mode is -1, while
	 * clears uses false and 0 and also zeroes musicId and soundId.
	 */
	public static void resetState() {
		active = false;
		ready = false;
		introShowing = true;
		loading = false;
		moveMode = (byte) 0;
		mode = (byte) -1;
		resetCount = (byte) 0;
	}

	public static void cinitclone() {
		IntList.add(135);
		resetState();
	}

	/**
	 * Prepares a fresh map entry: hides the popup menu, re-enables input, clears projectiles,
	 * overlays, labels, friends and messages, and nulls the panel singletons so each is rebuilt.
	 * The startTime set here is what the 15 second queue wait in reset is measured from.
	 */
	public final void open() {
		HudManager.config.reset();
		resetCount++;
		active = false;
		MainCanvas.popupMenu.visible = false;
		introShowing = true;
		WorldScreen.inputEnabled = true;
		WorldScreen.chatOpen = false;
		WorldScreen.battleActive = false;
		WorldScreen.collectGarbage(1);
		super.open();
		// In low graphics mode a sprite slot is released.
		if (MainCanvas.lowGraphics)
			InterfaceDrawer.spriteSlot12 = null;
		this.startTime = MainCanvas.lastTimeMillis;
		if (GameMapScreen.hasTargetSelected)
			GameMapScreen.hasTargetSelected = false;
		MainCanvas.settings.reset();
		WorldScreen.projectiles.clear();
		WorldScreen.overlays.clear();
		WorldScreen.labels.clear();
		WorldScreen.inputLocked = false;
		WorldScreen.pendingChat = null;
		GameMapScreen.friendList.clear();
		this.frameCount = 0;
		this.introFrames = 0;
		MainCanvas.spriteSetA = null;
		WorldScreen.pendingTrade = null;
		WorldScreen.messages.clear();
		// Entering a different map drops map-specific images so they are loaded again for the new
		// one.
		if (MainCanvas.friendPanel.isNewMap()) {
			GameMapScreen.pvpImages = null;
			RunnerScene.sprites = null;
			InterfaceDrawer.spriteSlot40 = null;
			InterfaceDrawer.spriteSlot39 = null;
		}
		// Maps 988 to 995 use HUD mode 1, and maps 997, 999, 1000 and 1001 use 0; any other map
		// keeps the current mode.
		if (MainCanvas.friendPanel.mapId >= 988 && MainCanvas.friendPanel.mapId <= 995)
			GameMapScreen.hudMode = 1;
		else if (MainCanvas.friendPanel.mapId == 999
				|| MainCanvas.friendPanel.mapId == 997
				|| MainCanvas.friendPanel.mapId == 1000
				|| MainCanvas.friendPanel.mapId == 1001)
			GameMapScreen.hudMode = 0;
		WorldScreen.collectGarbage(2);
		OptionScreen.instance = null;
		MainMenu.instance = null;
		ShopPanel2.instance = null;
		StepPanel.instance = null;
		MessagePanel.instance = null;
		CraftPanel.instance = null;
		ItemUseMenu.instance = null;
		TradeScreen.instance = null;
		ChoiceDialog.instance = null;
		Scenery.checkpointReached = false;
		loading = false;
	}

	public final void resetMode() {
		MainCanvas.textY = 2;
	}

	/**
	 * Clears to black, then draws the background and corner art 30 px from the bottom-right. In
	 * low graphics mode it draws a looping animation instead, whose frame is frameCounter modulo
	 * its frame total. Exceptions are printed and not passed to the caller.
	 */
	public final void drawInfo(Painter painter) {
		try {
			MainCanvas.resetClip(painter);
			painter.setColor(0);
			painter.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			if (!MainCanvas.lowGraphics)
				Background.draw(painter, GameCanvas.centerX);
			if (!MainCanvas.lowGraphics)
				InterfaceDrawer.labelSlot111
						.draw(Background.cloudImage,
								GameCanvas.screenWidth - 30,
								GameCanvas.screenHeight - 30, 0, 3, painter);
			else
				PopupPanel.animation
						.draw(MainCanvas.frameCounter
								% PopupPanel.animation.frameTotal,
								GameCanvas.screenWidth
										- PopupPanel.animation.offsetX,
								GameCanvas.screenHeight
										- PopupPanel.animation.offsetY, 0, 3,
								painter);
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The background advances on every call, even while waiting.
	 */
	public final void reset() {
		try {
			Background.setScene(Background.scene);
			Background.advance();
			this.frameCount++;
			// Waits until both flags are set. When more than 20 entries are queued it also waits,
			// but only until 16 whole seconds have passed since open; for example, 15999 ms still
			// waits because 15999 / 1000 = 15.
			if (!active || !ready
					|| Clock.sendQueue.size() > 20
					&& (MainCanvas.lastTimeMillis - this.startTime) / 1000L <= 15L)
				return;
			WorldScreen.collectGarbage(3);
			// The intro delay takes 11 qualifying ticks: introFrames reaches 11 on the last one,
			// clears the flag and still returns, so entry finishes on the 12th.
			if (introShowing) {
				this.introFrames++;
				if (this.introFrames > 10) {
					introShowing = false;
					this.introFrames = 0;
				}
				return;
			}
			int i;
			Creature4 creature;
			// Drops null or removed entities; i is stepped back so the entry shifted into the
			// freed index is not skipped.
			for (i = 0; i < WorldScreen.entities.size(); ++i) {
				creature = (Creature4) WorldScreen.entities.get(i);
				if (creature == null || creature.removed) {
					WorldScreen.entities.remove(creature);
					--i;
				}
			}
			if (this.saveData != null)
				MainCanvas.friendPanel.loadData(this.saveData);
			// Clears the player's paths, trade and motion and sets the target to the current
			// position, so nothing from the old map carries over.
			WorldScreen.player.path = null;
			WorldScreen.player.trade = null;
			WorldScreen.player.walkPath = null;
			WorldScreen.player.state = 0;
			WorldScreen.player.stopMoving();
			WorldScreen.player.pathStep = 0;
			WorldScreen.player.targetX = WorldScreen.player.posX;
			WorldScreen.player.targetY = WorldScreen.player.posY;
			WorldScreen.collectGarbage(4);
			final Creature4 creature1;
			// A creature whose uid equals the player's id is placed on the player and its motion
			// state zeroed.
			if (WorldScreen.player.followsPlayer
					&& (creature1 = Creature4
							.findByUid(WorldScreen.player.id)) != null) {
				creature1.posX = WorldScreen.player.posX;
				creature1.posY = WorldScreen.player.posY;
				creature1.targetX = creature1.posX;
				creature1.targetY = creature1.posY;
				creature1.altitude = creature1.state = creature1.frameIndex = 0;
			}
			GameMapScreen.pendingSlot = GameMapScreen.pendingPiece = -1;
			GameMapScreen.timerPanel.elapsed = GameMapScreen.timerPanel.remaining = GameMapScreen.timerPanel.limit = 0;
			GameMapScreen.pvpTimerPanel.elapsed = 0;
			Hero.setAutoState(false);
			// Path mode 3 picks a random spawn offset and computes a path between that offset's
			// tile and the player's tile.
			if (TileMap.pathMode == 3) {
				Hero.wave = MathUtils
						.randomBelow(Creature4.spawnOffsets.length);
				WorldScreen.player.path = MainCanvas.friendPanel
						.findPath(
								Creature4.spawnOffsets[Hero.wave][0],
								Creature4.spawnOffsets[Hero.wave][1],
								WorldScreen.player.posX / TileMap.tileSize,
								WorldScreen.player.posY / TileMap.tileSize,
								200, WorldScreen.player);
			}
			// Path mode 4: the first building of kind 4 supplies a one-shot command. Each spell
			// slot row is scanned in the order 2, 1, 0, then 3 onward, because k 0 and 2 are
			// swapped. Among slots holding a widget with zero cooldown, the first gets the command
			// and the rest are emptied, while empty or cooling slots are left alone. With no such
			// building, every widget is cleared.
			if (TileMap.pathMode == 4) {
				Creature creature2 = null;
				for (int j = 0; j < Hero.buildings.size(); ++j)
					if (((Creature) Hero.buildings.get(j)).kind == 4) {
						creature2 = (Creature) Hero.buildings.get(j);
						break;
					}
				if (creature2 != null) {
					final Command2 command;
					(command = new Command2(creature2.commandId,
							creature2.spriteId)).arg1 = creature2.commandArg;
					command.arg2 = creature2.commandParam;
					command.repeat = false;
					for (int j = 0; j < Hero.spellSlots.length; ++j) {
						int n = 1;
						for (int k = 0; k < Hero.spellSlots[j].length; ++k) {
							int n2;
							Selection selection = null;
							if ((n2 = k) == 0)
								n2 = 2;
							else if (n2 == 2)
								n2 = 0;
							if ((selection = Hero.spellSlots[j][n2]).widget == null
									|| selection.widget.cooldown != 0)
								continue;
							if (n != 0) {
								Hero.spellSlots[j][n2]
										.setWidget(command, command.arg2);
								n = 0;
							} else
								Hero.spellSlots[j][n2].widget = null;
						}
					}
				} else {
					int i2;
					for (i = 0; i < Hero.spellSlots.length; ++i)
						for (i2 = 0; i2 < Hero.spellSlots[i].length; ++i2)
							if (Hero.spellSlots[i][i2].widget != null)
								Hero.spellSlots[i][i2].widget = null;
				}
			} else if (WorldScreen.mode == 0
					&& TileMap.loaded
					&& MainCanvas.friendPanel.mapId != 157
					&& MainCanvas.friendPanel.mapId != 159
					&& MainCanvas.friendPanel.mapId != 161) {
				// Edge handling runs only for other path modes, in world mode 0, on a loaded map
				// other than 157, 159 and 161.
				if (moveMode == 2) {
					if (WorldScreen.player.posX < 100
							|| WorldScreen.player.posX > MainCanvas.friendPanel.mapWidth - 100) {
						// Within 100 px of an edge the player is moved to x 0 or to the last tile,
						// and a path is sought from the original position rounded down to 24 px.
						// For example, posX 60 gives n = 48 and posX becomes 0. If no path comes
						// back, or it has more than 20 entries, the player is placed at n instead.
						final int n = WorldScreen.player.posX / 24 * 24;
						if (WorldScreen.player.posX < 100)
							WorldScreen.player.posX = 0;
						else
							WorldScreen.player.posX = MainCanvas.friendPanel.mapWidth
									- TileMap.tileSize;
						WorldScreen.player.targetX = WorldScreen.player.posX;
						WorldScreen.player.targetY = WorldScreen.player.posY;
						WorldScreen.player.path = MainCanvas.friendPanel
								.findPath(
										n
												/ TileMap.tileSize,
										WorldScreen.player.posY
												/ TileMap.tileSize,
										WorldScreen.player.posX
												/ TileMap.tileSize,
										WorldScreen.player.posY
												/ TileMap.tileSize, 20,
										WorldScreen.player);
						WorldScreen.player.moveFlag = 1;
						Hero.started = false;
						if (WorldScreen.player.path == null
								|| WorldScreen.player.path.length > 20) {
							WorldScreen.player.posX = n;
							Hero.started = true;
						}
					}
				} else if (moveMode == 1)
					WorldScreen.queueAction((short) 32, 0,
							WorldScreen.player.posX, WorldScreen.player.posY,
							WorldScreen.player.id, WorldScreen.player.kind,
							(byte) WorldScreen.player.facing,
							WorldScreen.player);
			}
			Hero.started = false;
			// open nulls spriteSetA, so a new Battle is made on each entry and started with the
			// static music and sound ids; an active quest at stage 1 ends it straight away.
			if (MainCanvas.spriteSetA == null)
				MainCanvas.spriteSetA = new Battle();
			MainCanvas.spriteSetA
					.start(PlayScreen2.musicId, PlayScreen2.soundId);
			if (WorldScreen.activeQuest != null
					&& WorldScreen.activeQuest.stage == 1
					&& MainCanvas.spriteSetA != null)
				MainCanvas.spriteSetA.end();
			// Path modes 8 and 12 reset their scene state and drop the hero's companion.
			if (TileMap.pathMode == 8) {
				Scenery.setState((byte) 0);
				Scenery.setPathTarget();
				Hero.companion = null;
			}
			if (TileMap.pathMode == 12) {
				AxeScreen.setPlayerState((byte) 0);
				Hero.companion = null;
			}
			TileMap.cycle = this.pendingCommand;
			MainCanvas.chatBox.open();
			GameMapScreen.progressTick = 0;
			// Sets the shake timer to three quarters of the screen height, dividing first, e.g.
			// 240 for a 320 px screen.
			MainCanvas.shakeTimer = GameCanvas.screenHeight / 4 * 3;
			// Title bar width is the map name width plus 20, with a minimum of 100; a 60 px name
			// gives 80, which is raised to 100.
			if ((GameMapScreen.barWidth = Fonts.fontMetrics
					.stringWidth(TileMap.getName(MainCanvas.friendPanel.mapId)) + 20) < 100)
				GameMapScreen.barWidth = 100;
			// In world mode 0, the first spawn table row matching the map id and mapY fires a
			// timed event built from its columns 2, 3 and 4.
			if (TileMap.spawnTable != null && WorldScreen.mode == 0) {
				for (i = 0; i < TileMap.spawnTable.length; ++i)
					if (TileMap.spawnTable[i][0] == MainCanvas.friendPanel.mapId
							&& TileMap.spawnTable[i][1] == MainCanvas.friendPanel.mapY) {
						WorldScreen.player
								.onTimedEvent(
										(byte) TileMap.spawnTable[i][2],
										(int) TileMap.spawnTable[i][3],
										(int) TileMap.spawnTable[i][4]);
						break;
					}
			}
			PacketSender3.getInstance().sendShopItem();
			// The quest list is created once, and the tutorial advances only on that first
			// creation and only when questStage is non-negative.
			if (WorldScreen.questList == null) {
				WorldScreen.questList = new ObjectList();
				if (WorldScreen.questStage >= 0)
					TutorialHint.advanceTutorial(false);
			}
			if (MainCanvas.friendPanel.mapId == 1
					&& WorldScreen.questStage == 14)
				WorldScreen.setStage(14, 0);
			// The map name is wrapped at 70 for the map labels.
			TileMap.labels = Fonts.textWrapper.wrapText(TileMap.getName(
					MainCanvas.friendPanel.mapId), 70);
			PacketSender3.getInstance().sendEmpty3();
			// Maps 130 and 129 force facing and move direction to 0 and 2 respectively.
			if (MainCanvas.friendPanel.mapId == 130)
				WorldScreen.player.facing = WorldScreen.player.moveDir = 0;
			else if (MainCanvas.friendPanel.mapId == 129)
				WorldScreen.player.facing = WorldScreen.player.moveDir = 2;
			if (Hero.phaseState == 3)
				Hero.phaseState = (byte) 0;
			if (MainCanvas.friendPanel.isNewMap())
				Hero.targetX2 = Hero.targetY2 = 0;
			// Guide pages are tied to maps 9, 17, 25, 33, 41 and 49, and they only move guideIndex
			// forward, to 1 through 6. The first three also need a level below 20, 30 or 40. For
			// example, a level 15 player entering map 9 with guideIndex 0 gets index 1, sees
			// guideTexts[0], and index 1 is sent.
			if (WorldScreen.player.level < 50
					&& WorldScreen.guideIndex < GameTextTable.guideTexts.length) {
				boolean b = false;
				if (MainCanvas.friendPanel.mapId == 9
						&& WorldScreen.player.level < 20
						&& WorldScreen.guideIndex <= 0) {
					b = true;
					WorldScreen.guideIndex = 1;
				} else if (MainCanvas.friendPanel.mapId == 17
						&& WorldScreen.guideIndex <= 1
						&& WorldScreen.player.level < 30) {
					b = true;
					WorldScreen.guideIndex = 2;
				} else if (MainCanvas.friendPanel.mapId == 25
						&& WorldScreen.guideIndex <= 2
						&& WorldScreen.player.level < 40) {
					b = true;
					WorldScreen.guideIndex = 3;
				} else if (MainCanvas.friendPanel.mapId == 33
						&& WorldScreen.guideIndex <= 3) {
					b = true;
					WorldScreen.guideIndex = 4;
				} else if (MainCanvas.friendPanel.mapId == 41
						&& WorldScreen.guideIndex <= 4) {
					b = true;
					WorldScreen.guideIndex = 5;
				} else if (MainCanvas.friendPanel.mapId == 49
						&& WorldScreen.guideIndex <= 5) {
					b = true;
					WorldScreen.guideIndex = 6;
				}
				// The length check matters because the index can jump: with two guide texts and
				// guideIndex 1, map 33 sets it to 4 and no alert is shown.
				if (b
						&& WorldScreen.guideIndex <= GameTextTable.guideTexts.length) {
					MainCanvas
							.showAlert(GameTextTable.guideTexts[WorldScreen.guideIndex - 1]);
					PacketSender3.getInstance().sendByteBytes((byte) 1, (byte) 8,
							new byte[] { (byte) WorldScreen.guideIndex });
				}
			}
		} catch (final Exception exception) {
			// A failure while finishing entry is printed and swallowed, leaving the remaining
			// steps of that tick undone.
			exception.printStackTrace();
		}
	}

	public static void clears() {
		active = false;
		ready = false;
		introShowing = false;
		loading = false;
		musicId = 0;
		moveMode = 0;
		soundId = (short) 0;
		mode = (byte) 0;
		resetCount = (byte) 0;
	}
}
