/*
 * Turns server packets into client state and turns menu choices into outgoing messages.
 * handlePacket reads a region code and either parks the packet behind a matching tile overlay or
 * hands it to readGameState. readGameState decodes a fixed sequence of fields into the local
 * player, map, marker and play-state singletons, then picks the scene set-up for the new path
 * mode. onRelease maps a widget code and value to a send, a setting toggle or a follow-up list,
 * and readEvents queues fixed-size event records. All of them share static fields that resetState
 * puts back to their defaults.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {
	/**
	 * Sprite and colour tables of five rows by three columns: onRelease picks a row by the class
	 * index chosen from a five-entry list and writes the row's columns into the first three
	 * inventory items.
	 */
	private short[][] spriteIdsA = {{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
	private short[][] spriteIdsB = {{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
	private short[][] colorsA = {{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
	private short[][] colorsB = {{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
	/**
	 * Set by handlePacket when the incoming region code matches a tile overlay, instead of the
	 * packet being decoded at once.
	 */
	public PacketBuffer pendingPacket = null;
	public short pendingCode = 0;

	public static boolean hasPending;
	private static short entryCounter;
	private static short selectedSlot;
	private int classId = 0;
	private static short pendingSlot;
	public static int counter;
	private static byte[] cachedData;
	public static short mode;
	public static SpriteImage[] entries;
	private static short primaryId;
	private static short secondaryId;
	public static byte flagA;
	public static int cooldown;
	public static byte flagB;
	public static String pendingText;

	static {
		Static.regClass(88);
		cinitclone();
	}

	/**
	 * Restores every listed static to its default; -1 marks the slot, id, mode, cooldown and flagB
	 * values as unset and the pending text becomes empty.
	 */
	public static void resetState() {
		hasPending = false;
		entryCounter = 0;
		selectedSlot = -1;
		pendingSlot = 0;
		counter = 0;
		mode = -1;
		primaryId = -1;
		secondaryId = -1;
		flagA = 0;
		cooldown = -1;
		flagB = -1;
		pendingText = "";
	}

	/**
	 * Runs from the static initializer after the class registration, so the statics hold their
	 * defaults before any handler runs.
	 */
	public static void cinitclone() {
		Loader.init(31);
		resetState();
	}

	/**
	 * Dispatches on the widget code i with its value i1; codes 2 and any code without a case do
	 * nothing.
	 */
	public final void onRelease(int i, int i1) {
		switch (i) {
		case 0:
			MessageSender.getInstance().sendShortByte(selectedSlot, (byte) i1);
			MainCanvas.closeAllDialogs();
			break;

		case 1:
			// A zero value still closes the dialogs but sends nothing.
			if (i1 != 0) {
				MessageSender.getInstance().sendByteShortByteAlt((byte) 2, pendingSlot, (byte) i1);
			}

			MainCanvas.closeAllDialogs();
			break;

		case 2:
		default:
			break;

		case 3:
			// Steps through Character.optionLabels; for example, with four labels the index
			// reaches 3 and the last label is shown without a Next widget, while earlier labels
			// carry a Next widget with code 3 that comes back here.
			Character.optionIndex++;
			if (Character.optionIndex >= Character.optionLabels.length - 1) {
				MenuScreen c = MainCanvas.rightPanel;
				String[] ss = Character.optionLabels;
				c.openText(null, ss[ss.length - 1], i1, (byte) 2, true, 2, false);
			} else {
				ObjectList c = new ObjectList();
				c.add(new Widget(TextResources.NextLabel, 3, i1, this));
				MainCanvas.rightPanel.openText(c, Character.optionLabels[Character.optionIndex], i1, (byte) 2, true,
						2, false);
			}
			break;

		case 4:
			MessageSender.getInstance().sendByteTwoShorts((byte) 3, primaryId, secondaryId);
			MainCanvas.closeAllDialogs();
			break;

		case 5:
			switch (i1) {
			case 0:
				// Values 0 to 7 each flip one BattleScreen display flag; any other value leaves
				// them all unchanged.
				BattleScreen.showHud = !BattleScreen.showHud;
				break;

			case 1:
				BattleScreen.showMinimap = !BattleScreen.showMinimap;
				break;

			case 2:
				BattleScreen.showGrid = !BattleScreen.showGrid;
				break;

			case 3:
				BattleScreen.showHealthBars = !BattleScreen.showHealthBars;
				break;

			case 4:
				BattleScreen.showDamage = !BattleScreen.showDamage;
				break;

			case 5:
				BattleScreen.showTooltips = !BattleScreen.showTooltips;
				break;

			case 6:
				BattleScreen.showPets = !BattleScreen.showPets;
				break;

			case 7:
				BattleScreen.showWeather = !BattleScreen.showWeather;
			}
			break;

		case 6:
			// Sends -1 unless the base screen is subMenuAlt, in which case its scroll offset goes
			// out instead.
			byte b = -1;
			if (MainCanvas.baseScreen == MainCanvas.subMenuAlt) {
				b = (byte) MainCanvas.subMenuAlt.scrollOffset;
			}

			MessageSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 1, b, (short) i1, (byte) 0, (short) 1);
			break;

		case 7: {
			ObjectList c = new ObjectList();

			for (int i2 = 0; i2 < 5; i2++) {
				// Each entry carries code 8 and index 0 to 4, the row range of colorsA that case 8
				// reads from i1.
				c.add(new Widget(TextResources.CrewRoleNames[i2 + 1], 8, i2, this));
			}

			MainCanvas.rightPanel.openList(c, 2, "Select Class");
			break;
		}

		case 8: {

			for (int i2 = 0; i2 < PlayerUnit.inventory.size(); i2++) {
				((Equipment) PlayerUnit.inventory.get(i2)).level7 = this.colorsA[i1][i2];
				// Stops after the third item so the column index stays within the three-column
				// rows, even when the inventory holds more.
				if (i2 == 2) {
					break;
				}
			}

			break;
		}

		case 9: {
			ObjectList c = new ObjectList();

			for (int i2 = 0; i2 < 5; i2++) {
				c.add(new Widget(TextResources.CrewRoleNames[i2 + 1], 10, i2, this));
			}

			MainCanvas.rightPanel.openList(c, 2, "Select Class");
			break;
		}

		case 10: {

			for (int i2 = 0; i2 < PlayerUnit.inventory.size(); i2++) {
				((Equipment) PlayerUnit.inventory.get(i2)).level7 = this.colorsB[i1][i2];
				if (i2 == 2) {
					break;
				}
			}

			break;
		}

		case 11:
			// Value i1 is narrowed to a short, so values outside the short range wrap.
			MessageSender.getInstance().sendByteShortByteCode101((byte) 5, (short) i1, (byte) 0);
			break;

		case 12:
			if (i1 != 0) {
				MessageSender.getInstance().sendByteShortTwoBytes((byte) 2, pendingSlot, (byte) i1, (byte) 0);
			}

			MainCanvas.closeAllDialogs();
			break;

		case 13:
			// Same send as code 12 but with a zero value, and it is sent unconditionally.
			MessageSender.getInstance().sendByteShortTwoBytes((byte) 2, pendingSlot, (byte) 0, (byte) 0);
			MainCanvas.closeAllDialogs();
			break;

		case 14: {
			ObjectList c = new ObjectList();

			for (int i2 = 0; i2 < 5; i2++) {
				c.add(new Widget(TextResources.CrewRoleNames[i2 + 1], 16, i2, this));
			}

			MainCanvas.rightPanel.openList(c, 2, "Select Class");
			break;
		}

		case 15: {
			ObjectList c = new ObjectList();

			for (int i2 = 0; i2 < 5; i2++) {
				c.add(new Widget(TextResources.CrewRoleNames[i2 + 1], 17, i2, this));
			}

			MainCanvas.rightPanel.openList(c, 2, "Select Class");
			break;
		}

		case 16: {

			for (int i2 = 0; i2 < PlayerUnit.inventory.size(); i2++) {
				((Equipment) PlayerUnit.inventory.get(i2)).level7 = this.spriteIdsA[i1][i2];
				if (i2 == 2) {
					break;
				}
			}

			break;
		}

		case 17: {

			for (int i2 = 0; i2 < PlayerUnit.inventory.size(); i2++) {
				((Equipment) PlayerUnit.inventory.get(i2)).level7 = this.spriteIdsB[i1][i2];
				if (i2 == 2) {
					break;
				}
			}

			break;
		}

		case 18:
			MessageSender.getInstance().sendUpgradeDial((byte) 2, pendingSlot, (byte) 0, (byte) 0);
			MainCanvas.closeAllDialogs();
		}

	}

	/**
	 * Rebuilds LevelSelectScreen.nodes from a count byte followed by that many records: id, name,
	 * level, health, weapon, helmet, parent id, a flagged slot list, lock state and, for a nonzero
	 * lock state, a timestamp.
	 */
	public static void readSaveData(PacketBuffer c) {
		try {
			Logger.log(MainCanvas.worldScreen.listX.markRefresh(), MainCanvas.worldScreen.listSpeed.markRefresh());
			LevelSelectScreen.nodes.clear();
			byte readByte = c.getInput().readByte();

			for (int i = 0; i < readByte; i++) {
				short readShort = c.getInput().readShort();
				String s = c.getInput().readUTF();
				Character c1;
				(c1 = new Npc(readShort, (byte) 0, s, 0, 0)).level = c.getInput().readByte();
				c1.health = c.getInput().readShort();
				c1.setWeapon(c.getInput().readShort());
				c1.setHelmet(c.getInput().readShort());
				short readShort1;
				// A negative parent id leaves actorData unset; otherwise an ActorData with tier 10
				// is attached.
				if ((readShort1 = c.getInput().readShort()) >= 0) {
					c1.actorData = new ActorData();
					c1.actorData.parentId = readShort1;
					c1.actorData.tier = 10;
				}

				byte readByte1;
				short[] ss = new short[readByte1 = c.getInput().readByte()];

				// Slots start at -1 so any slot whose flag byte is not 1 stays empty when passed
				// to applyWearing.
				for (int i1 = 0; i1 < ss.length; i1++) {
					ss[i1] = -1;
				}

				for (int i1 = 0; i1 < readByte1; i1++) {
					if (c.getInput().readByte() == 1) {
						ss[i1] = c.getInput().readShort();
					}
				}

				c1.applyWearing(ss);
				c1.lockState = c.getInput().readByte();
				if (c1.lockState != 0) {
					c1.timestamp = c.getInput().readInt();
				}

				LevelSelectScreen.nodes.add(c1);
			}

			// Only a count of exactly zero goes to the main menu; a negative count reads no
			// records but still activates the level select screen, now with an empty list.
			if (readByte == 0) {
				MainMenu.getInstance().enter(MainCanvas.worldScreen);
			} else {
				LevelSelectScreen.getInstance().activate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the previous region id in unusedCounter before the new code is read, because
	 * isTriggerMatch compares overlays against that previous id.
	 */
	public final void handlePacket(PacketBuffer c) {
		try {
			MapRegion c1 = MainCanvas.listScreen;
			c1.unusedCounter = c1.regionId;
			short readShort;
			if (isTriggerMatch(readShort = c.getInput().readShort())) {
				pendingCode = readShort;
				pendingPacket = c;
				hasPending = false;
			} else {
				readGameState(c, readShort);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans overlay rows of the form previous region, new region, effect, two arguments; the first
	 * row matching both applies its effect, passing the effect value minus one, and ends the scan
	 * with true.
	 */
	private static boolean isTriggerMatch(int i) {
		if (MapRegion.tileOverlays != null) {
			for (int i1 = 0; i1 < MapRegion.tileOverlays.length; i1++) {
				if (MapRegion.tileOverlays[i1][1] == i && MapRegion.tileOverlays[i1][0] == MainCanvas.listScreen.unusedCounter) {
					BattleScreen.localPlayer.applyTileEffect((byte) (MapRegion.tileOverlays[i1][2] - 1), (int) MapRegion.tileOverlays[i1][3], (int) MapRegion.tileOverlays[i1][4]);
					return true;
				}
			}

			return false;
		}
		return false;
	}

	/**
	 * Fields are read in a fixed order, so any change to the sender's layout must be matched here
	 * step by step; a short or malformed packet lands in the catch, which sends sendBagSlot and
	 * skips storing the Resource3.
	 */
	public static void readGameState(PacketBuffer c, short s) {
		try {
			MainCanvas.secondaryScreen.enableAll();
			BattleScreen.resetEntities();
			Resource3 c1 = new Resource3();
			MainCanvas.listScreen.regionId = s;
			MainGameScreen.mapName = "";
			MainCanvas.secondaryScreen.zoneId = c.getInput().readByte();
			// Read here to keep the stream aligned but only applied through setMode later, when
			// region data follows.
			byte readByte = c.getInput().readByte();
			BattleScreen.localPlayer.announcement = null;
			BattleScreen.localPlayer.posX = c.getInput().readShort();
			BattleScreen.localPlayer.posY = c.getInput().readShort();
			Character c2 = BattleScreen.localPlayer;
			c2.prevX = c2.posX;
			Character c3 = BattleScreen.localPlayer;
			c3.prevY = c3.posY;
			BattleScreen.localPlayer.boundsLeft = c.getInput().readInt();
			BattleScreen.localPlayer.boundsTop = c.getInput().readInt();
			BattleScreen.localPlayer.boundsRight = c.getInput().readInt();
			BattleScreen.localPlayer.boundsBottom = c.getInput().readInt();
			byte readByte1 = c.getInput().readByte();
			// These checks still see the previous path mode, which is overwritten from the packet
			// on the next statement.
			if (MapRegion.pathMode == 3) {
				BattleScreen.localPlayer.searching = false;
			} else if (MapRegion.pathMode == 4) {
				Logger.write(Logger.defaultLog);
			}

			if ((MapRegion.pathMode = c.getInput().readByte()) == 1 && isSpecialLevel()) {
				BattleScreen.focusTimer = 60;
			}

			// A flag of 1 means region data, zone data and markers follow; 0 means none follow and
			// the scene set-up depends on the path mode instead.
			if (readByte1 == 1) {
				MapRegion.ready = true;
				int readInt = c.getInput().readInt();
				byte[] bs = null;
				if (readInt > 0) {
					// A length larger than the bytes left throws EOFException instead of
					// allocating a buffer that cannot be filled; a length of zero or less leaves
					// the data null.
					if (readInt > c.getInput().available()) {
						throw new java.io.EOFException();
					}
					bs = new byte[readInt];
					c.getInput().read(bs);
				}

				byte[] bs1 = bs;
				Resource3 c4 = c1;
				c1.extra = bs1;
				MainCanvas.listScreen.loadRegion(bs);
				int readInt1 = c.getInput().readInt();
				byte[] bs2 = null;
				if (readInt1 > 0) {
					if (readInt1 > c.getInput().available()) {
						throw new java.io.EOFException();
					}
					bs2 = new byte[readInt1];
					c.getInput().read(bs2);
				}

				byte[] bs3 = bs2;
				Resource3 c5 = c1;
				c1.data = bs3;
				MainCanvas.secondaryScreen.zoneData = bs2;
				MapRegion.floorLayer.clear();
				byte readByte2 = c.getInput().readByte();
				c1.buffer.clear();

				for (int i = 0; i < readByte2; i++) {
					Mover c6;
					(c6 = new Mover()).label = c.getInput().readUTF();
					c6.x = c.getInput().readShort();
					c6.y = c.getInput().readShort();
					// Every marker is kept in the Resource3 buffer, even one the placement below
					// skips for floorLayer.
					c1.buffer.add(c6);
					// Place the marker's label on the side of the map edge it lies near
					l2: {
						// Markers in regions 158 to 166 (even) that are not near the bottom edge
						// go straight to the default placement above the marker; the others are
						// tested for side placement.
						if (MainCanvas.listScreen.regionId != 158 && MainCanvas.listScreen.regionId != 160 && MainCanvas.listScreen.regionId != 162 && MainCanvas.listScreen.regionId != 164 && MainCanvas.listScreen.regionId != 166 || c6.y >= MainCanvas.listScreen.sizeY * MapRegion.tileSize - 115) {
							// Because && binds tighter, the y limit of 72 only applies to regions
							// 167 to 176 and 190; regions 157 to 165 (odd) skip every marker that
							// reaches this test.
							if (MainCanvas.listScreen.regionId == 157 || MainCanvas.listScreen.regionId == 159 || MainCanvas.listScreen.regionId == 161 || MainCanvas.listScreen.regionId == 163 || MainCanvas.listScreen.regionId == 165 || (MainCanvas.listScreen.regionId >= 167 && MainCanvas.listScreen.regionId <= 176 || MainCanvas.listScreen.regionId == 190) && c6.y <= 72) {
								continue;
							}

							if (c6.x < 115) {
								c6.hitLeft = 0;
								c6.maxX = c6.x - 8;
								c6.maxY = c6.y - 18;
								c6.tickCount = 0;
								c6.dx = -1;
								break l2;
							}

							// For example, with a map 800 pixels wide, a marker at x 700 is past
							// 685 and takes this right-side placement.
							if (c6.x > MainCanvas.listScreen.sizeX * MapRegion.tileSize - 115) {
								c6.hitLeft = 1;
								c6.tickCount = 1;
								c6.maxX = c6.x + 8;
								c6.maxY = c6.y - 18;
								c6.dx = 1;
								break l2;
							}

							if (c6.y > MainCanvas.listScreen.sizeY * MapRegion.tileSize - 115 || MainCanvas.listScreen.regionId == 191) {
								c6.hitLeft = 3;
								c6.tickCount = 2;
								c6.maxX = c6.x;
								c6.maxY = c6.y - 20;
								c6.dy = 1;
								break l2;
							}
						}

						// The default placement shifts the marker up 10 pixels, and maxY then
						// equals the original y.
						c6.y -= 10;
						c6.hitLeft = 2;
						c6.tickCount = 2;
						c6.maxX = c6.x;
						c6.maxY = c6.y + 10;
						c6.dy = -1;
					}

					MapRegion.floorLayer.add(c6);
				}
			}

			if (readByte1 == 0) {
				MapRegion.ready = false;
				// Without region data, path modes 5, 8 and 12 each reset their own scene; other
				// modes get no set-up here.
				if (MapRegion.pathMode == 5) {
					setupLayout(false);
				} else if (MapRegion.pathMode == 8) {
					SceneMode8.nextCycle();
				} else if (MapRegion.pathMode == 12) {
					AxeGame.reset();
				}
			}

			PlayState.lives = c.getInput().readByte();
			PlayState.level = c.getInput().readShort();
			c1.flags = PlayState.lives;
			c1.count = PlayState.level;
			PlayState.ready = true;
			if (readByte1 == 1) {
				MainCanvas.gameState.setMode(readByte);
			}

			byte readByte2 = c.getInput().readByte();
			byte readByte3 = c.getInput().readByte();
			PlayState.mode = c.getInput().readByte();
			// A negative layer id or low graphics mode clears the projectile layer instead of
			// creating one.
			if (readByte2 >= 0 && !MainCanvas.lowGraphic) {
				BattleScreen.projectileLayer = new Notice(readByte2, readByte3);
			} else {
				BattleScreen.projectileLayer = null;
			}

			// Path mode 3 carries extra data: a point count, two signed bytes per point, then a
			// status text.
			if (MapRegion.pathMode == 3) {
				MessageSender.getInstance().sendByteCode9((byte) 0);
				PlayerUnit.pendingAction = PlayerUnit.actionIdle;
				byte readByte4 = c.getInput().readByte();
				byte b = readByte4;
				byte b1 = readByte4;
				Character.pathPoints = new int[readByte4][2];

				for (int i = 0; i < b; i++) {
					for (int i1 = 0; i1 < 2; i1++) {
						Character.pathPoints[i][i1] = c.getInput().readByte();
					}
				}

				PlayerUnit.statusText = c.getInput().readUTF();
			}

			MainGameScreen.mapName = c.getInput().readUTF();
			c1.label = MainGameScreen.mapName;
			// Cached under the decimal text of the region code, replacing any earlier entry for
			// the same region.
			Resource3.store.put(String.valueOf(s), c1);
			// Mode 4 mounts the player and adds a weather layer; in other modes with region data,
			// except 5 and 8, the mount and weather layer are cleared.
			if (MapRegion.pathMode == 4) {
				BattleScreen.localPlayer.mount = new Enemy(BattleScreen.localPlayer.id, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, (byte) BattleScreen.localPlayer.facing);
				BattleScreen.localPlayer.setPose(4, 3);
				BattleScreen.localPlayer.state = 4;
				if (!MainCanvas.lowGraphic) {
					BattleScreen.weatherLayer = new Notice((byte) 4, (byte) 0);
				}
			} else if (MapRegion.ready && MapRegion.pathMode != 5 && MapRegion.pathMode != 8) {
				BattleScreen.localPlayer.mount = null;
				BattleScreen.localPlayer.setPose(7, 7);
				BattleScreen.weatherLayer = null;
			}
		} catch (Exception e) {
			MessageSender.getInstance().sendBagSlot();
			e.printStackTrace();
		}
	}

	private static boolean isSpecialLevel() {
		return MainCanvas.listScreen.regionId == 58 || MainCanvas.listScreen.regionId == 59 || MainCanvas.listScreen.regionId == 109 || MainCanvas.listScreen.regionId == 119 || MainCanvas.listScreen.regionId == 120 || MainCanvas.listScreen.regionId == 121 || MainCanvas.listScreen.regionId == 123;
	}

	/**
	 * Prepares the runner scene; z selects the variant. For a screen height of 320, true gives a
	 * spawn base of 320/5*3 = 192 and speed 8, while false gives 64 << 2 = 256 and speed 6.
	 */
	public static void setupLayout(boolean z) {
		RunnerScene.setMode((byte) 0);
		MainCanvas.secondaryScreen.zoneData = null;
		BaseScreen.cachedBitmap.offsetX = 0;
		BaseScreen.cachedBitmap.offsetY = 0;
		RunnerScene.spawnSpacing = GameCanvas.screenWidth / 3;
		if (z) {
			RunnerScene.active = true;
			RunnerScene.spawnBaseX = GameCanvas.screenHeight / 5 * 3;
			RunnerScene.scrollSpeed = 8;
			BattleScreen.localPlayer.posX = 0;
			BattleScreen.localPlayer.posY = RunnerScene.spawnBaseX + 20;
		} else {
			RunnerScene.active = false;
			RunnerScene.spawnBaseX = GameCanvas.screenHeight / 5 << 2;
			RunnerScene.scrollSpeed = 6;
			BattleScreen.localPlayer.posX = RunnerScene.spawnSpacing;
			BattleScreen.localPlayer.posY = RunnerScene.spawnBaseX;
		}

		BattleScreen.localPlayer.layer = 2;
		BattleScreen.localPlayer.facing = 2;
		BattleScreen.localPlayer.mount = new Enemy(BattleScreen.localPlayer.id, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, (byte) BattleScreen.localPlayer.facing);
		// The mount must be created after posX and posY are set above so it starts at the player's
		// spawn point.
		BattleScreen.localPlayer.mount.setFrames(BattleScreen.localPlayer.frames, BattleScreen.localPlayer.frameKind);
		PlayerUnit.turnPending = false;
		PlayerUnit.phase = 0;
		BattleScreen.localPlayer.laneCurrent = 2;
		BattleScreen.localPlayer.laneTarget = 2;
		RunnerScene.sceneWidth = 0;
		RunnerScene.baseY = RunnerScene.spawnBaseX - 40;
		RunnerScene.frontEntities.clear();
		RunnerScene.bonusEntities.clear();
		RunnerScene.mainEntities.clear();
		RunnerScene.pickups.clear();
		RunnerScene.obstacles.clear();

		// One strip tile every 24 pixels plus four spare; a 240-pixel-wide screen gives 14 tiles,
		// whose y rises or falls 5 per column depending on z.
		int i = GameCanvas.screenWidth / 24 + 4;
		for (int i1 = 0; i1 < i; i1++) {
			Mover c;
			(c = new Mover()).x = i1 * 24;
			if (z) {
				c.y = i1 * 5;
			} else {
				c.y = -(i1 * 5);
			}
			c.hitRight = MathUtil.randomInt(7);
			RunnerScene.frontEntities.add(c);
		}

		for (int i1 = 0; i1 < GameCanvas.screenWidth / 24 + 2; i1++) {
			// Row count grows with the column; for a 320 screen with z false, baseY is 216, so
			// column 0 gets rows 0 to (320-216+6)/24 = 4, five tiles.
			for (int i2 = 0; i2 <= (GameCanvas.screenHeight - RunnerScene.baseY + i1 * 10 + 6) / 24; i2++) {
				Mover c;
				(c = new Mover()).x = i1 * 24;
				if (z) {
					c.y = i1 * 5 - 6 + i2 * 24;
				} else {
					c.y = -i1 * 5 - 6 + i2 * 24;
				}
				c.hitRight = MathUtil.randomInt(7);
				// A tile is marked done whenever randomInt(10) returns 0.
				if (MathUtil.randomInt(10) == 0) {
					c.done = true;
				}

				RunnerScene.bonusEntities.add(c);
			}
		}
	}

	/**
	 * Ignored until a game-state packet has set PlayState.ready; after that it reads seven-byte
	 * records, one byte and three shorts, until the input is used up.
	 */
	public static void readEvents(PacketBuffer c) {
		try {
			if (!PlayState.ready) {
				return;
			}

			while (c.getInput().available() > 0) {
				byte readByte = c.getInput().readByte();
				short readShort = c.getInput().readShort();
				short readShort1 = c.getInput().readShort();
				short readShort2 = c.getInput().readShort();
				// Records are still read once the queue passes 50 so the stream stays aligned, but
				// they are dropped; since the check is at most 50, the queue can reach 51 entries.
				if (BattleScreen.pendingEvents.size() <= 50) {
					ItemSlot c1 = new ItemSlot(readByte, readShort, readShort1, readShort2);
					BattleScreen.pendingEvents.add(c1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
