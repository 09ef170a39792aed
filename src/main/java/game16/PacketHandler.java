/*
 * Handles dialog button callbacks and decodes several server packets into client state: the
 * character list, map entry and pickups. onButton dispatches on a widget id, and some cases send
 * packets built from the static cached fields, so they send whatever values those fields hold at
 * that moment. handleSelect reads a map code and either stores the buffer and code unparsed when a
 * transition matches, or passes the rest of the stream to readCharacterState. readCharacterState
 * rebuilds world state from the stream in a fixed field order and caches map parts in AssetBank
 * under the map id. setupLayout builds the scrolling layout used by path mode 5, and readPickups
 * queues objects for GameScene2.
 */
package game16;

import java.io.IOException;

public final class PacketHandler extends Draw {

	/**
	 * Rows are picked by class index 0..4 (the class-select widget value), and the three entries
	 * are icon ids for the first three spellbook entries; onButton uses fillFrames for id 8,
	 * tileFrames for 10, cornerFrames for 16 and edgeFrames for 17.
	 */
	private short[][] cornerFrames = {{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
	private short[][] edgeFrames = {{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
	private short[][] fillFrames = {{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
	private short[][] tileFrames = {{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};

	/**
	 * connection and pendingCode hold the unparsed buffer and map code that handleSelect stores
	 * when a transition matches.
	 */
	public DataBuffer connection = null;

	public short pendingCode = 0;

	public static boolean hasPending;

	private static short cachedX;
	private static short cachedY;
	/**
	 * Read by onButton case 6 through GameCanvas2.menuGroupC, which gives access to this private
	 * field.
	 */
	private int floatOffset = 0;
	private static short cachedZ;

	public static int cachedCount;
	private static byte[] cachedBytes;
	public static short cachedWidth;
	public static ScaledImage[] cachedSlots;

	private static short cachedLeft;
	private static short cachedTop;
	public static byte cachedMode;
	public static int cachedTimer;
	public static byte cachedKind;
	public static String message;

	static {
		Static.regClass(88);
		cinitclone();
	}

	/**
	 * Slot-like cached values reset to -1, the rest to 0, and the message to an empty string.
	 */
	public static void resetState() {
		hasPending = false;
		cachedX = 0;
		cachedY = -1;
		cachedZ = 0;
		cachedCount = 0;
		cachedWidth = -1;
		cachedLeft = -1;
		cachedTop = -1;
		cachedMode = 0;
		cachedTimer = -1;
		cachedKind = -1;
		message = "";
	}

	/**
	 * Called from the static initializer after regClass(88), so the cached fields start at their
	 * reset values.
	 */
	public static void cinitclone() {
		StaticInit.require(31);
		resetState();
	}

	public final void onButton(int id, int value) {
		switch (id) {
			case 0: {
				PacketSender.getInstance().sendShortByte(cachedY, (byte) value);
				GameCanvas2.closeAllDialogs();
				break;
			}
			// A value of 0 closes the dialog without sending anything.
			case 1:
				if (value != 0) {
					PacketSender.getInstance().sendByteShortByteAlt((byte) 2, cachedZ, (byte) value);
				}
				GameCanvas2.closeAllDialogs();
				break;
			// Advances through Character2.pages, and only non-final pages get a Next widget, whose
			// id 3 re-enters this case. With four pages, pageIndex 1 and 2 show Next; at 3 the
			// last page opens with no commands. Any index past the end also shows the last page.
			case 3:
				++Character2.pageIndex;
				if (Character2.pageIndex >= Character2.pages.length - 1) {
					GameCanvas2.tooltip.openText(null, Character2.pages[Character2.pages.length - 1], value, (byte) 2, true, 2, false);
				} else {
					ItemList commands3 = new ItemList();
					commands3.add(new Widget(UiText.NextButton, 3, value, this));
					GameCanvas2.tooltip.openText(commands3, Character2.pages[Character2.pageIndex], value, (byte) 2, true, 2, false);
				}
				break;
			case 4: {
				PacketSender.getInstance().sendByteTwoShorts((byte) 3, cachedLeft, cachedTop);
				GameCanvas2.closeAllDialogs();
				break;
			}
			// Values 0..7 each flip one scene flag; any other value does nothing.
			case 5:
				switch (value) {
					case 0:
						GameScene2.allowMove = !GameScene2.allowMove;
						break;
					case 1:
						GameScene2.allowCombat = !GameScene2.allowCombat;
						break;
					case 2:
						GameScene2.allowInteract = !GameScene2.allowInteract;
						break;
					case 3:
						GameScene2.allowAll = !GameScene2.allowAll;
						break;
					case 4:
						GameScene2.flagJ = !GameScene2.flagJ;
						break;
					case 5:
						GameScene2.flagL = !GameScene2.flagL;
						break;
					case 6:
						GameScene2.flagK = !GameScene2.flagK;
						break;
					case 7:
						GameScene2.flagM = !GameScene2.flagM;
						break;
				}
				break;
			case 6:
				// buff stays -1 unless the main screen is menuGroupC, in which case that screen's
				// floatOffset is truncated to a byte.
				byte buff = -1;
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroupC) {
					buff = (byte) GameCanvas2.menuGroupC.floatOffset;
				}
				PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 1, buff, (short) value, (byte) 0, (short) 1);
				break;
			case 7: {
				// ClassNames is read from index 1, so entry 0 is never offered; picking a class
				// re-enters onButton with id 8 and the class index 0..4.
				ItemList class2 = new ItemList();

				for (int i = 0; i < 5; i++) {
					class2.add(new Widget(UiText.ClassNames[i + 1], 8, i, this));
				}
				GameCanvas2.tooltip.open(class2, 2, "Select Class");

				break;
			}
			case 8:
				// The loop stops after index 2, so at most three spells get icons, and fewer when
				// the spellbook is shorter; a value outside 0..4 throws
				// ArrayIndexOutOfBoundsException.
				for (int ia = 0; ia < Player2.spellBook.size(); ++ia) {
					Equipment spell = (Equipment) Player2.spellBook.get(ia);
					spell.iconId = fillFrames[value][ia];
					if (ia == 2) {
						break;
					}
				}
				break;
			case 9: {
				ItemList class3 = new ItemList();

				for (int i = 0; i < 5; i++) {
					class3.add(new Widget(UiText.ClassNames[i + 1], 10, i, this));
				}
				GameCanvas2.tooltip.open(class3, 2, "Select Class");

				break;
			}
			case 10:
				for (int ib = 0; ib < Player2.spellBook.size(); ++ib) {
					Equipment spell = (Equipment) Player2.spellBook.get(ib);
					spell.iconId = tileFrames[value][ib];
					if (ib == 2) {
						break;
					}
				}
				break;
			case 11:
				PacketSender.getInstance().sendByteShortByteCmdB((byte) 5, (short) value, (byte) 0);
				break;
			case 12:
				// Same as case 1 but with an extra trailing zero byte; case 13 below sends a zero
				// value without checking.
				if (value != 0) {
					PacketSender.getInstance().sendByteShortTwoBytes((byte) 2, cachedZ, (byte) value, (byte) 0);
				}
				GameCanvas2.closeAllDialogs();
				break;
			case 13:
				PacketSender.getInstance().sendByteShortTwoBytes((byte) 2, cachedZ, (byte) 0, (byte) 0);
				GameCanvas2.closeAllDialogs();
				break;
			case 14: {
				ItemList class4 = new ItemList();

				for (int i = 0; i < 5; i++) {
					class4.add(new Widget(UiText.ClassNames[i + 1], 16, i, this));
				}
				GameCanvas2.tooltip.open(class4, 2, "Select Class");

				break;
			}
			case 15: {
				ItemList class5 = new ItemList();

				for (int i = 0; i < 5; i++) {
					class5.add(new Widget(UiText.ClassNames[i + 1], 17, i, this));
				}
				GameCanvas2.tooltip.open(class5, 2, "Select Class");

				break;
			}
			case 16:
				for (int ic = 0; ic < Player2.spellBook.size(); ++ic) {
					Equipment spell = (Equipment) Player2.spellBook.get(ic);
					spell.iconId = cornerFrames[value][ic];
					if (ic == 2) {
						break;
					}
				}
				break;
			case 17:
				for (int id2 = 0; id2 < Player2.spellBook.size(); ++id2) {
					Equipment spell = (Equipment) Player2.spellBook.get(id2);
					spell.iconId = edgeFrames[value][id2];
					if (id2 == 2) {
						break;
					}
				}
				break;
			case 18:
				PacketSender.getInstance().sendUpgradeDial((byte) 2, cachedZ, (byte) 0, (byte) 0);
				GameCanvas2.closeAllDialogs();
				break;
		}
	}

	/**
	 * Saves the login fields, clears unitList, then reads a signed count byte followed by each
	 * unit's fields in stream order. A negative count reads no units but still takes the
	 * BattleScreen branch, because the branch tests only for zero.
	 */
	public static void readWorldData(DataBuffer buf) {
		try {
			ClientUtils.saveLogin(GameCanvas2.loginScreen.accountField.getValue(), GameCanvas2.loginScreen.passwordField.getValue());
			BattleScreen.unitList.clear();
			byte world = buf.getDataIn().readByte();
			for (int i = 0; i < world; i++) {
				short slot = buf.getDataIn().readShort();
				String name = buf.getDataIn().readUTF();
				Character2 player = new RemotePlayer(slot, (byte) 0, name, 0, 0);
				player.variant = buf.getDataIn().readByte();
				player.headId = buf.getDataIn().readShort();
				player.setHat(buf.getDataIn().readShort());
				player.setOutfit(buf.getDataIn().readShort());
				short petId = buf.getDataIn().readShort();
				// A negative pet id means the unit has no pet.
				if (petId >= 0) {
					player.pet = new Entity();
					player.pet.slot = petId;
					player.pet.speed = 10;
				}
				// Worn slots: a count byte, then for each slot a flag byte, where 1 is followed by
				// a short item id; any other flag reads no short and leaves -1. For example count
				// 2 with flags 1,5,0 gives {5, -1}.
				short[] data = new short[buf.getDataIn().readByte()];
				for (int a = 0; a < data.length; ++a) {
					data[a] = -1;
				}
				for (int a = 0; a < data.length; ++a) {
					if (buf.getDataIn().readByte() == 1) {
						data[a] = buf.getDataIn().readShort();
					}
				}
				player.setWearing(data);
				player.timerState = buf.getDataIn().readByte();
				// The int timer value is present only when the state byte is nonzero.
				if (player.timerState != 0) {
					player.timerValue = buf.getDataIn().readInt();
				}
				BattleScreen.unitList.add(player);
			}
			// An empty list opens the inventory screen from the login screen; otherwise the battle
			// screen opens.
			if (world == 0) {
				InventoryScreen.getInstance().openFrom(GameCanvas2.loginScreen);
			} else {
				BattleScreen.getInstance().open();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void handleSelect(DataBuffer buf) {
		try {
			TileMap map = GameCanvas2.clockPanel;
			// Copying the current mapId into markerCount before reading the code lets
			// findTransition match rows against the map being left.
			map.markerCount = map.mapId;
			short code = buf.getDataIn().readShort();
			if (findTransition(code)) {
				// The rest of the stream is left unread in connection for later parsing, and the
				// character state is not applied here.
				pendingCode = code;
				connection = buf;
				hasPending = false;
				return;
			} else {
				readCharacterState(buf, code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tileTable row is [from map, code, mode + 1, x, y]. The first row whose code and
	 * from-map both match sets the player mode and returns true. A null table or no match returns
	 * false.
	 */
	private static boolean findTransition(int id) {
		if (TileMap.tileTable != null) {
			for (int a = 0; a < TileMap.tileTable.length; ++a) {
				if (TileMap.tileTable[a][1] == id && TileMap.tileTable[a][0] == GameCanvas2.clockPanel.markerCount) {
					GameScene2.playerState.setMode((byte) (TileMap.tileTable[a][2] - 1), (int) TileMap.tileTable[a][3], (int) TileMap.tileTable[a][4]);
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static void readCharacterState(DataBuffer buf, short mapId) {
		try {

			byte[] b5;
			byte[] b6;
			// The chat screen is opened and the world cleared before any field is read, so a
			// failure leaves an emptied world.
			GameCanvas2.chatScreen.open();
			GameScene2.clearWorld();
			AssetBank assets = new AssetBank();

			GameCanvas2.clockPanel.mapId = mapId;
			GameScreen2.statusText = "";
			GameCanvas2.chatScreen.chatMode = buf.getDataIn().readByte();
			byte mode = buf.getDataIn().readByte();
			GameScene2.playerState.chatText = null;
			GameScene2.playerState.posX = buf.getDataIn().readShort();
			GameScene2.playerState.posY = buf.getDataIn().readShort();
			// The last position is set to the new one so both start at the spawn point.
			GameScene2.playerState.lastPosX = GameScene2.playerState.posX;
			GameScene2.playerState.lastPosY = GameScene2.playerState.posY;
			GameScene2.playerState.gold = buf.getDataIn().readInt();
			GameScene2.playerState.silver = buf.getDataIn().readInt();
			GameScene2.playerState.experience = buf.getDataIn().readInt();
			GameScene2.playerState.level = buf.getDataIn().readInt();
			byte hasTile = buf.getDataIn().readByte();
			// Acts on the previous pathMode before it is overwritten: leaving mode 3 clears
			// rested, and leaving mode 4 restores the default mode.
			if (TileMap.pathMode == 3) {
				GameScene2.playerState.rested = false;
			} else if (TileMap.pathMode == 4) {
				ClientUtils.setMode(ClientUtils.defaultMode);
			}
			TileMap.pathMode = buf.getDataIn().readByte();
			if (TileMap.pathMode == 1) {
				if (isSpecialTile()) {
					GameScene2.targetTimer = 60;
				}
			}
			// Two length-prefixed byte blocks follow, then an object count. A length of zero or
			// less gives a null array, and a length larger than the bytes available throws an
			// IOException, which the catch at the end handles.
			if (hasTile == 1) {
				TileMap.ready = true;
				int mapSize = buf.getDataIn().readInt();
				b5 = null;
				if (mapSize > 0) {
					if (mapSize > buf.getDataIn().available()) {
						throw new IOException("Invalid map size: " + mapSize);
					}
					b5 = new byte[mapSize];
					buf.getDataIn().read(b5);
				}
				assets.payload = b5;
				GameCanvas2.clockPanel.loadMap(b5);
				mapSize = buf.getDataIn().readInt();
				b6 = null;
				if (mapSize > 0) {
					if (mapSize > buf.getDataIn().available()) {
						throw new IOException("Invalid map data size: " + mapSize);
					}
					b6 = new byte[mapSize];
					buf.getDataIn().read(b6);
				}
				assets.data = b6;
				GameCanvas2.chatScreen.chatData = b6;
				TileMap.objectList.clear();
				byte objects = buf.getDataIn().readByte();
				assets.settings.clear();
				// mapSize is reused as the object loop index.
				for (mapSize = 0; mapSize < objects; mapSize++) {
					MovingSprite obj = new MovingSprite();
					obj.label = buf.getDataIn().readUTF();
					obj.posX = buf.getDataIn().readShort();
					obj.posY = buf.getDataIn().readShort();
					assets.settings.add(obj);
					// objects at the left, right or bottom edge face outward; the rest face up
					placement: {
						// On even maps 158..166 an object above the bottom band skips the edge
						// checks and faces up. On odd maps 157..165, and on maps 167..176 or 190
						// for posY at most 72, the continue skips the object, so it is kept in
						// assets.settings but not in objectList. Otherwise the edge checks use a
						// 115-pixel margin; with tilesX 20 and tileSize 16, posX 210 exceeds 205
						// and faces right.
						if ((GameCanvas2.clockPanel.mapId != 158 && GameCanvas2.clockPanel.mapId != 160 && GameCanvas2.clockPanel.mapId != 162 && GameCanvas2.clockPanel.mapId != 164 && GameCanvas2.clockPanel.mapId != 166) || obj.posY >= GameCanvas2.clockPanel.tilesY * TileMap.tileSize - 115) {
							if (GameCanvas2.clockPanel.mapId == 157 || GameCanvas2.clockPanel.mapId == 159 || GameCanvas2.clockPanel.mapId == 161 || GameCanvas2.clockPanel.mapId == 163 || GameCanvas2.clockPanel.mapId == 165 || (((GameCanvas2.clockPanel.mapId >= 167 && GameCanvas2.clockPanel.mapId <= 176) || GameCanvas2.clockPanel.mapId == 190) && obj.posY <= 72)) {
								continue;
							}
							if (obj.posX < 115) {
								obj.direction = 0;
								obj.accelerationX = obj.posX - 8;
								obj.accelerationY = obj.posY - 18;
								obj.ticks = 0;
								obj.velocityX = -1;
								break placement;
							}
							if (obj.posX > GameCanvas2.clockPanel.tilesX * TileMap.tileSize - 115) {
								obj.direction = 1;
								obj.ticks = 1;
								obj.accelerationX = obj.posX + 8;
								obj.accelerationY = obj.posY - 18;
								obj.velocityX = 1;
								break placement;
							}
							if (obj.posY > GameCanvas2.clockPanel.tilesY * TileMap.tileSize - 115 || GameCanvas2.clockPanel.mapId == 191) {
								obj.direction = 3;
								obj.ticks = 2;
								obj.accelerationX = obj.posX;
								obj.accelerationY = obj.posY - 20;
								obj.velocityY = 1;
								break placement;
							}
						}
						// Moving posY up 10 and setting accelerationY to posY + 10 keeps
						// accelerationY at the position that was read.
						obj.posY -= 10;
						obj.direction = 2;
						obj.ticks = 2;
						obj.accelerationX = obj.posX;
						obj.accelerationY = obj.posY + 10;
						obj.velocityY = -1;
					}
					TileMap.objectList.add(obj);
				}
			}
			// Without tile data, mode 5 builds the scrolling layout, mode 8 loads a stage and mode
			// 12 resets the axe level.
			if (hasTile == 0) {
				TileMap.ready = false;
				if (TileMap.pathMode == 5) {
					setupLayout(false);
				} else if (TileMap.pathMode == 8) {
					Stage.loadLevel();
				} else if (TileMap.pathMode == 12) {
					AxeLevel.reset();
				}
			}
			// Lives and score are read whether or not tile data was present.
			GameScreen3.lives = buf.getDataIn().readByte();
			GameScreen3.score = buf.getDataIn().readShort();
			assets.kind = GameScreen3.lives;
			assets.flags = GameScreen3.score;
			GameScreen3.gameRunning = true;
			// The mode byte is always read but applied only when tile data was loaded.
			if (hasTile == 1) {
				GameCanvas2.messageBox.setMode(mode);
			}
			byte weather = buf.getDataIn().readByte();
			byte weatherLevel = buf.getDataIn().readByte();
			GameScreen3.mode = buf.getDataIn().readByte();
			// Both weather bytes are consumed even when no effect is made, for a negative weather
			// value or low graphics.
			if (weather >= 0 && !GameCanvas2.lowGraphic) {
				GameScene2.weatherEffect = new Notice(weather, weatherLevel);
			} else {
				GameScene2.weatherEffect = null;
			}
			if (TileMap.pathMode == 3) {
				PacketSender.getInstance().sendActionByte((byte) 0);
				Player2.autoMode = Player2.autoModeOn;
				// The mode 3 block has a row count, two bytes per row, then a chat log string.
				byte rows = buf.getDataIn().readByte();
				Character2.pathPoints = new int[rows][2];
				for (int i4 = 0; i4 < rows; ++i4) {
					for (int a8 = 0; a8 < 2; ++a8) {
						Character2.pathPoints[i4][a8] = buf.getDataIn().readByte();
					}
				}
				Player2.chatLog = buf.getDataIn().readUTF();
			}
			GameScreen2.statusText = buf.getDataIn().readUTF();
			assets.label = GameScreen2.statusText;
			// Keyed by the map id as a string; an existing entry for the same map is replaced.
			AssetBank.cache.put(String.valueOf(mapId), assets);
			if (TileMap.pathMode == 4) {
				GameScene2.playerState.mount = new Character(GameScene2.playerState.mountId, GameScene2.playerState.posX, GameScene2.playerState.posY, (byte) GameScene2.playerState.facing);
				GameScene2.playerState.setHitbox(4, 3);
				GameScene2.playerState.actionState = 4;
				if (!GameCanvas2.lowGraphic) {
					GameScene2.lightingEffect = new Notice((byte) 4, (byte) 0);
				}
			} else if (TileMap.ready && TileMap.pathMode != 5 && TileMap.pathMode != 8) {
				GameScene2.playerState.mount = null;
				GameScene2.playerState.setHitbox(7, 7);
				GameScene2.lightingEffect = null;
			}
		} catch (Exception ex) {
			// Any failure sends sendShopInfo before the trace is printed.
			PacketSender.getInstance().sendShopInfo();
			ex.printStackTrace();
		}
	}

	private static boolean isSpecialTile() {
		return GameCanvas2.clockPanel.mapId == 58 || GameCanvas2.clockPanel.mapId == 59 || GameCanvas2.clockPanel.mapId == 109 || GameCanvas2.clockPanel.mapId == 119 || GameCanvas2.clockPanel.mapId == 120 || GameCanvas2.clockPanel.mapId == 121 || GameCanvas2.clockPanel.mapId == 123;
	}

	/**
	 * For opposite the layout is running with ground at three fifths of the height, speed 8, and
	 * the player at x 0, 20 below ground. Otherwise ground is (height / 5) << 2, since / binds
	 * tighter than <<; for height 320 that gives 64 << 2 = 256.
	 */
	public static void setupLayout(boolean opposite) {
		GameScene.setState((byte) 0);
		GameCanvas2.chatScreen.chatData = null;
		Screen2.cache.scrollX = 0;
		Screen2.cache.scrollY = 0;
		GameScene.rowHeight = GameCanvas.screenWidth / 3;
		if (opposite) {
			GameScene.running = true;
			GameScene.groundLevel = GameCanvas.screenHeight / 5 * 3;
			GameScene.scrollSpeed = 8;
			GameScene2.playerState.posX = 0;
			GameScene2.playerState.posY = GameScene.groundLevel + 20;
		} else {
			GameScene.running = false;
			GameScene.groundLevel = GameCanvas.screenHeight / 5 << 2;
			GameScene.scrollSpeed = 6;
			GameScene2.playerState.posX = GameScene.rowHeight;
			GameScene2.playerState.posY = GameScene.groundLevel;
		}
		GameScene2.playerState.moveState = 2;
		GameScene2.playerState.facing = 2;
		GameScene2.playerState.mount = new Character(GameScene2.playerState.mountId, GameScene2.playerState.posX, GameScene2.playerState.posY, (byte) GameScene2.playerState.facing);
		GameScene2.playerState.mount.setParts(GameScene2.playerState.outfit, GameScene2.playerState.outfitMode);
		Player2.turnPending = false;
		Player2.stage = 0;
		GameScene2.playerState.laneTarget = 2;
		GameScene2.playerState.laneIndex = 2;
		GameScene.score = 0;
		GameScene.baseY = GameScene.groundLevel - 40;
		GameScene.birds.clear();
		GameScene.coins.clear();
		GameScene.enemies.clear();
		GameScene.bullets.clear();
		GameScene.pipes.clear();
		// One bird per 24-pixel column plus four spare; a 240 wide screen gives 14. Heights slope
		// 5 pixels per column, downward when opposite and upward otherwise.
		int width = GameCanvas.screenWidth / 24 + 4;

		for (int a = 0; a < width; a++) {
			MovingSprite obj = new MovingSprite();
			obj.posX = a * 24;
			if (opposite) {
				obj.posY = a * 5;
			} else {
				obj.posY = -(a * 5);
			}
			obj.phase = MathUtil.nextInt(7);
			GameScene.birds.add(obj);
		}

		for (int a = 0; a < GameCanvas.screenWidth / 24 + 2; a++) {
			// Each column stacks 24-pixel tiles from its sloped top to below the screen bottom.
			// With height 320, ground 256 and baseY 216, column 0 gets (320 - 216 + 6) / 24 = 4,
			// so rows 0..4. About one tile in ten is marked dirty.
			for (int b = 0; b <= (GameCanvas.screenHeight - GameScene.baseY + a * 10 + 6) / 24; b++) {
				MovingSprite obj = new MovingSprite();
				obj.posX = a * 24;
				if (opposite) {
					obj.posY = a * 5 - 6 + b * 24;
				} else {
					obj.posY = -a * 5 - 6 + b * 24;
				}
				obj.phase = MathUtil.nextInt(7);
				if (MathUtil.nextInt(10) == 0) {
					obj.dirty = true;
				}
				GameScene.coins.add(obj);
			}
		}
	}

	/**
	 * Nothing is read unless a game is running. Each record is 7 bytes, and records are read until
	 * the buffer is empty.
	 */
	public static void readPickups(DataBuffer buf) {
		try {
			if (!GameScreen3.gameRunning) {
				return;
			}
			while (buf.getDataIn().available() > 0) {
				byte type = buf.getDataIn().readByte();
				short id = buf.getDataIn().readShort();
				short posX = buf.getDataIn().readShort();
				short posY = buf.getDataIn().readShort();
				// Once the queue holds more than 50 entries a record is still consumed but
				// dropped, so this method grows the queue to at most 51.
				if (GameScene2.packetQueue.size() > 50) {
					continue;
				}
				ObjectInfo obj = new ObjectInfo(type, id, posX, posY);
				GameScene2.packetQueue.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
