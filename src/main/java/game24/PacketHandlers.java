/*
 * Turns server packets and menu callbacks into client state for a game. onDrag dispatches on an
 * action code: it sends replies through MessageSender, toggles GameScene flags, pages through
 * Character.pages text, or opens "Select Class" menus whose buttons call back with a follow-up
 * action that copies a row of icon ids into the first three Player.listA items. handlePacket reads
 * a map id and either parks the packet in pendingCommand and connection when a region-table
 * trigger matches, or hands it to applyServerState, which rebuilds the world from a fixed sequence
 * of reads. loadEntries fills the level-select list and readEvents queues timed events. Static
 * dialog fields are shared across calls and restored by resetState.
 */
package game24;

import java.io.EOFException;

public final class PacketHandlers extends InterfaceDrawer {

	/**
	 * Icon id rows chosen by class index 0 to 4 in action 16; the three entries of a row go to the
	 * first three Player.listA items in order.
	 */
	private short[][] slotsA = {
		{33, 35, 37},
		{15, 29, 122},
		{44, 48, 50},
		{51, 53, 55},
		{58, 66, 68}
	};

	/**
	 * Icon rows used by action 17, indexed and applied the same way as slotsA.
	 */
	private short[][] slotsB = {
		{83, 84, 85},
		{86, 87, 123},
		{124, 125, 12},
		{52, 63, 56},
		{126, 127, 69}
	};

	/**
	 * Icon rows used by action 8, indexed and applied the same way as slotsA.
	 */
	private short[][] slotsC = {
		{180, 181, 182},
		{183, 184, 185},
		{186, 187, 188},
		{189, 190, 191},
		{192, 193, 194}
	};

	/**
	 * Icon rows used by action 10, indexed and applied the same way as slotsA.
	 */
	private short[][] slotsD = {
		{212, 213, 214},
		{215, 216, 217},
		{218, 219, 220},
		{221, 222, 223},
		{224, 225, 226}
	};

	/**
	 * Packet parked by handlePacket when a trigger matched; pendingCommand holds the id that was
	 * read from it.
	 */
	public StreamBuffer connection = null;

	public short pendingCommand = 0;

	public static boolean hasPending;

	private static short lastSelection;

	private static short dialogId;

	/**
	 * Sent by action 6 only while the main handlers are current; otherwise -1 goes out in its
	 * place.
	 */
	private int direction = 0;

	private static short bonusValue;

	public static int lastSpawnedId;

	private static byte[] buffer;

	public static short bonus;

	public static LoadedImage[] entries;

	private static short primaryItemId;

	private static short scaleB;

	public static byte mode;

	public static int count;

	public static byte state;

	public static String message;

	static {
		// Registration runs before cinitclone so the statics are reset once the class is
		// registered.
		Static.regClass(88);
		cinitclone();
	}

	/**
	 * -1 marks "none" for the dialog, bonus, item, scale, count and state fields; message starts
	 * empty rather than null.
	 */
	public static void resetState() {
		hasPending = false;
		lastSelection = 0;
		dialogId = -1;
		bonusValue = 0;
		lastSpawnedId = 0;
		bonus = -1;
		primaryItemId = -1;
		scaleB = -1;
		mode = 0;
		count = -1;
		state = -1;
		message = "";
	}

	public static void cinitclone() {
		IntegerRegistry.register(31);
		resetState();
	}

	/**
	 * The meaning of value depends on action: a dialog answer, a page argument, a flag index or a
	 * class row index.
	 */
	public final void onDrag(int action, int value) {
		switch (action) {
			case 0: {
				// value is truncated to a byte before sending, so only its low 8 bits reach the
				// server.
				MessageSender.getInstance().sendShortByte(dialogId, (byte) value);
				Game.closeDialog();
				return;
			}
			case 1: {
				// A zero value counts as no choice: nothing is sent, but the dialog still closes.
				if (value != 0)
					MessageSender.getInstance().sendByteShortByte2((byte) 2, bonusValue, (byte) value);
				Game.closeDialog();
				return;
			}
			case 3: {
				// The index advances before the check, so the last page is shown without buttons.
				// With 3 pages, index 0 becomes 1 and page 1 shows a Next button; the next call
				// makes it 2, which is at least 2, so page 2 opens with no buttons.
				Character.pageIndex++;

				if (Character.pageIndex >= Character.pages.length - 1) {
					Game.menu.openText(null, Character.pages[Character.pages.length - 1], value, (byte) 2, true, 2, false);
					return;
				}

				ObjectList actionButtons = new ObjectList();

				// The Next button carries action 3 and the same value, so each press re-enters
				// this case and turns one page.
				ActionButton actionButton = new ActionButton(GameTexts.nextLabel, 3, value, this);

				actionButtons.add(actionButton);

				Game.menu.openText(actionButtons, Character.pages[Character.pageIndex], value, (byte) 2, true, 2, false);
				return;
			}
			case 4: {
				MessageSender.getInstance().sendByteShortShort((byte) 3, primaryItemId, scaleB);
				Game.closeDialog();
				return;
			}
			case 5: {
				// Each value toggles exactly one GameScene flag; values outside 0 to 7 change
				// nothing.
				switch (value) {
					case 0: {
						GameScene.lockedSlot1 = !GameScene.lockedSlot1;
						return;
					}
					case 1: {
						GameScene.lockedSlot2 = !GameScene.lockedSlot2;
						return;
					}
					case 2: {
						GameScene.lockedSlot0 = !GameScene.lockedSlot0;
						return;
					}
					case 3: {
						GameScene.allSlotsLocked = !GameScene.allSlotsLocked;
						return;
					}
					case 4: {
						GameScene.freezeCamera = !GameScene.freezeCamera;
						return;
					}
					case 5: {
						GameScene.replayMode = !GameScene.replayMode;
						return;
					}
					case 6: {
						GameScene.skipIntro = !GameScene.skipIntro;
						return;
					}
					case 7: {
						GameScene.debugOverlay = !GameScene.debugOverlay;
						break;
					}
				}
				return;
			}
			case 6: {
				// -1 tells the server no direction is known when another handler set is active.
				int k = -1;

				if (Game.currentHandlers == Game.mainHandlers)
					k = Game.mainHandlers.direction;

				MessageSender.getInstance().sendComplex3((byte) 1, (byte) k, (short) value, (byte) 0, (short) 1);
				return;
			}
			case 7: {
				// Buttons carry action 8 with index 0 to 4, labelled roleNames 1 to 5, so
				// roleNames[0] never appears here; actions 9, 14 and 15 build the same menu for
				// actions 10, 16 and 17.
				ObjectList actionButtons = new ObjectList();

				for (int i = 0; i < 5; i++) {
					ActionButton actionButton = new ActionButton(GameTexts.roleNames[i + 1], 8, i, PacketHandlers.this);

					actionButtons.add(actionButton);
				}

				Game.menu.open(actionButtons, 2, "Select Class");
				return;
			}
			case 8: {
				// At most three icons are written: the loop stops at i == 2 or earlier if the list
				// is shorter. value must be 0 to 4 to pick a row.
				for (int i = 0; i < Player.listA.size(); i++) {
					Item3 item3 = (Item3) Player.listA.get(i);

					item3.icon = slotsC[value][i];

					if (i == 2) {
						break;
					}
				}
				return;
			}
			case 9: {
				ObjectList actionButtons = new ObjectList();

				for (int i = 0; i < 5; i++) {
					ActionButton actionButton = new ActionButton(GameTexts.roleNames[i + 1], 10, i, PacketHandlers.this);

					actionButtons.add(actionButton);
				}

				Game.menu.open(actionButtons, 2, "Select Class");
				return;
			}
			case 10: {
				for (int i = 0; i < Player.listA.size(); i++) {
					Item3 item3 = (Item3) Player.listA.get(i);

					item3.icon = slotsD[value][i];

					if (i == 2) {
						break;
					}
				}
				return;
			}
			case 11: {
				// Unlike most cases, this request leaves the dialog open.
				MessageSender.getInstance().sendByteShortByte4((byte) 5, (short) value, (byte) 0);
				return;
			}
			case 12: {
				// Same as action 1 but through sendBytes4 with a trailing zero byte; a zero value
				// again sends nothing.
				if (value != 0)
					MessageSender.getInstance().sendBytes4((byte) 2, bonusValue, (byte) value, (byte) 0);
				Game.closeDialog();
				return;
			}
			case 13: {
				// Sends a zero answer whatever value is, then closes.
				MessageSender.getInstance().sendBytes4((byte) 2, bonusValue, (byte) 0, (byte) 0);
				Game.closeDialog();
				return;
			}
			case 14: {
				ObjectList actionButtons = new ObjectList();

				for (int i = 0; i < 5; i++) {
					ActionButton actionButton = new ActionButton(GameTexts.roleNames[i + 1], 16, i, PacketHandlers.this);

					actionButtons.add(actionButton);
				}

				Game.menu.open(actionButtons, 2, "Select Class");
				return;
			}
			case 15: {
				ObjectList actionButtons = new ObjectList();

				for (int i = 0; i < 5; i++) {
					ActionButton actionButton = new ActionButton(GameTexts.roleNames[i + 1], 17, i, PacketHandlers.this);

					actionButtons.add(actionButton);
				}

				Game.menu.open(actionButtons, 2, "Select Class");
				return;
			}
			case 16: {
				for (int i = 0; i < Player.listA.size(); i++) {
					Item3 item3 = (Item3) Player.listA.get(i);

					item3.icon = slotsA[value][i];

					if (i == 2) {
						break;
					}
				}
				return;
			}
			case 17: {
				for (int i = 0; i < Player.listA.size(); i++) {
					Item3 item3 = (Item3) Player.listA.get(i);

					item3.icon = slotsB[value][i];

					if (i == 2) {
						break;
					}
				}
				return;
			}
			case 18: {
				MessageSender.getInstance().sendUpgradeDial((byte) 2, bonusValue, (byte) 0, (byte) 0);

				Game.closeDialog();
				break;
			}
		}
	}

	/**
	 * Panel states are persisted before the list is cleared. Each entry is read in this order:
	 * species short, name, level byte, slot short, two stat shorts, effect short, slot list, then
	 * the extra flag and optional int.
	 */
	public static void loadEntries(StreamBuffer packet) {
		try {
			Account.persist(Game.menuScreen.leftPanel.getState(), Game.menuScreen.rightPanel.getState());

			LevelSelectScreen.levels.clear();

			byte amount = packet.getInput().readByte();

			for (int i = 0; i < amount; i++) {
				short speciesId = packet.getInput().readShort();
				String roleName = packet.getInput().readUTF();

				Character entry = new RemotePlayer(speciesId, (byte) 0, roleName, 0, 0);

				entry.level = packet.getInput().readByte();
				entry.slot = packet.getInput().readShort();
				entry.setStatA(packet.getInput().readShort());
				entry.setStatB(packet.getInput().readShort());

				short effect;

				// A negative effect means no template; otherwise the template is parented to it
				// with team 10.
				if ((effect = packet.getInput().readShort()) >= 0) {
					entry.template = new EntityTemplate();
					entry.template.parentId = effect;
					entry.template.team = 10;
				}

				byte slotCount;

				// Slots start at -1 and each carries a presence byte; only a 1 is followed by a
				// short. With 3 slots and flags 1, 0, 1, two shorts are read and the array becomes
				// {a, -1, b}.
				short[] slots = new short[(slotCount = packet.getInput().readByte())];

				for (int j = 0; j < slots.length; j++) {
					slots[j] = -1;
				}

				for (int j = 0; j < slotCount; j++) {
					if (packet.getInput().readByte() == 1) {
						slots[j] = packet.getInput().readShort();
					}
				}

				entry.setSlots(slots);
				entry.hasExtra = packet.getInput().readByte();

				// The extra int is on the wire only when the flag byte is nonzero.
				if (entry.hasExtra != 0)
					entry.extraValue = packet.getInput().readInt();

				LevelSelectScreen.levels.add(entry);
			}

			// An empty list sends the user to the title menu instead of the level-select screen.
			if (amount == 0) {
				TitleMenu.getInstance().openFrom(Game.menuScreen);
				return;
			}

			LevelSelectScreen.getInstance().activate();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void handlePacket(StreamBuffer packet) {
		try {
			// The current region is saved as pendingCount before the new id is read, so
			// tryHandleTrigger matches rows against the region being left.
			Game.map.pendingCount = Game.map.regionId;
			short id;

			// A matching trigger defers the packet until the action has run
			if (tryHandleTrigger(id = packet.getInput().readShort())) {
				pendingCommand = id;
				connection = packet;
				hasPending = false;
				return;
			}

			applyServerState(packet, id);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Row layout: [0] source region, [1] target id, [2] action number stored one-based, [3] and
	 * [4] its arguments. The first matching row wins.
	 */
	private static boolean tryHandleTrigger(int id) {
		if (TileMap.regionTable != null) {
			for (int i = 0; i < TileMap.regionTable.length; i++) {
				if (TileMap.regionTable[i][1] == id && TileMap.regionTable[i][0] == Game.map.pendingCount) {
					GameScene.session.triggerAction((byte) (TileMap.regionTable[i][2] - 1), TileMap.regionTable[i][3], TileMap.regionTable[i][4]);

					return true;
				}
			}
		}

		return false;
	}

	public static void applyServerState(StreamBuffer packet, short mapId) {
		try {
			Game.scene.activate();
			GameScene.resetWorld();

			DataBlock block = new DataBlock();
			// The region id is set early because isSpecialLocation and the marker rules below read
			// the new id.
			Game.map.regionId = mapId;
			MapScreen.notice = "";
			Game.scene.cursorMode = packet.getInput().readByte();

			byte hudMode = packet.getInput().readByte();

			GameScene.session.pendingPrompt = null;
			GameScene.session.posX = (int) packet.getInput().readShort();
			GameScene.session.posY = (int) packet.getInput().readShort();

			// The last position is set equal to the new one so the player does not carry motion
			// over from the previous spot.
			GameScene.session.lastX = GameScene.session.posX;
			GameScene.session.lastY = GameScene.session.posY;

			GameScene.session.hp = packet.getInput().readInt();
			GameScene.session.maxHp = packet.getInput().readInt();
			GameScene.session.mp = packet.getInput().readInt();
			GameScene.session.maxMp = packet.getInput().readInt();

			byte hasMap = packet.getInput().readByte();

			// These checks see the previous pathMode, which is overwritten a few reads later.
			if (TileMap.pathMode == 3) {
				GameScene.session.sideFlag = false;
			} else if (TileMap.pathMode == 4) {
				Account.persist(Account.pending);
			}

			TileMap.pathMode = packet.getInput().readByte();

			if (TileMap.pathMode == 1 && isSpecialLocation())
				GameScene.focusTimer = 60;

			if (hasMap == 1) {
				TileMap.loaded = true;
				int size = packet.getInput().readInt();
				byte[] headerBytes = null;

				// The length is checked against the available bytes so a short packet throws
				// EOFException before the array is allocated; a size of zero or less leaves null
				// for loadMap.
				if (size > 0) {
					if (size > packet.getInput().available())
						throw new EOFException();
					headerBytes = new byte[size];
					packet.getInput().read(headerBytes);
				}

				block.header = headerBytes;
				// The marker checks below use mapWidth and mapHeight after this load has run.
				Game.map.loadMap(headerBytes);

				int size2 = packet.getInput().readInt();

				byte[] payloadBytes = null;
				if (size2 > 0) {
					if (size2 > packet.getInput().available())
						throw new EOFException();
					payloadBytes = new byte[size2];
					packet.getInput().read(payloadBytes);
				}

				block.payload = payloadBytes;
				Game.scene.savedState = payloadBytes;
				TileMap.bgSprite.clear();

				byte readByte2 = packet.getInput().readByte();
				block.options.clear();

				// Every marker is kept in block.options; only those placed by the rules below also
				// go into TileMap.bgSprite.
				for (int i = 0; i < readByte2; i++) {
					Particle2 particle;

					(particle = new Particle2()).text = packet.getInput().readUTF();
					particle.posX = (int) packet.getInput().readShort();
					particle.posY = (int) packet.getInput().readShort();

					block.options.add(particle);

					// Orient each marker toward the map edge it lies near; some regions skip markers
					if ((Game.map.regionId == 158 || Game.map.regionId == 160 || Game.map.regionId == 162 || Game.map.regionId == 164 || Game.map.regionId == 166) && particle.posY < Game.map.mapHeight * TileMap.tileSize - 115) {
						particle.posY -= 10;
						particle.spriteWidth = 2;
						particle.tickCount = 2;
						particle.frame = particle.posX;
						particle.duration = particle.posY + 10;
						particle.velocityY = -1;
						TileMap.bgSprite.add(particle);
					} else if (!(Game.map.regionId == 157 || Game.map.regionId == 159 || Game.map.regionId == 161 || Game.map.regionId == 163 || Game.map.regionId == 165 || ((Game.map.regionId >= 167 && Game.map.regionId <= 176 || Game.map.regionId == 190) && particle.posY <= 72))) {
						// Within 115 px of the left edge the marker points left, 8 px outward and
						// 18 px up.
						if (particle.posX < 115) {
							particle.spriteWidth = 0;
							particle.frame = particle.posX - 8;
							particle.duration = particle.posY - 18;
							particle.tickCount = 0;
							particle.velocityX = -1;
							TileMap.bgSprite.add(particle);
						} else if (particle.posX > Game.map.mapWidth * TileMap.tileSize - 115) {
							particle.spriteWidth = 1;
							particle.tickCount = 1;
							particle.frame = particle.posX + 8;
							particle.duration = particle.posY - 18;
							particle.velocityX = 1;
							TileMap.bgSprite.add(particle);
						} else if (particle.posY > Game.map.mapHeight * TileMap.tileSize - 115 || Game.map.regionId == 191) {
							particle.spriteWidth = 3;
							particle.tickCount = 2;
							particle.frame = particle.posX;
							particle.duration = particle.posY - 20;
							particle.velocityY = 1;
							TileMap.bgSprite.add(particle);
						} else {
							particle.posY -= 10;
							particle.spriteWidth = 2;
							particle.tickCount = 2;
							particle.frame = particle.posX;
							particle.duration = particle.posY + 10;
							particle.velocityY = -1;
							TileMap.bgSprite.add(particle);
						}
					}
				}
			}

			// Without map data, pathMode picks an alternate stage: 5 builds the runner layout, 8
			// and 12 reset their own scenes.
			if (hasMap == 0) {
				TileMap.loaded = false;

				if (TileMap.pathMode == 5) {
					setupLayout(false);
				} else if (TileMap.pathMode == 8) {
					ScrollStage.loadResources();
				} else if (TileMap.pathMode == 12) {
					LevelScene.reset();
				}
			}

			GameScene2.mode = packet.getInput().readByte();
			GameScene2.level = packet.getInput().readShort();
			block.kind = GameScene2.mode;
			block.flags = GameScene2.level;
			GameScene2.running = true;

			// The HUD mode byte is always read but applied only when map data arrived.
			if (hasMap == 1) {
				Game.statusScreen.setMode(hudMode);
			}

			byte readByte3 = packet.getInput().readByte();
			byte stageType = packet.getInput().readByte();
			GameScene2.actionType = packet.getInput().readByte();

			// A negative effect byte or offline play leaves no overlay.
			if (readByte3 >= 0 && !Game.offline)
				GameScene.overlayEffect = new CommandInfo(readByte3, stageType);
			else
				GameScene.overlayEffect = null;

			if (TileMap.pathMode == 3) {
				MessageSender.getInstance().sendFlagByte((byte) 0);
				Player.autoMode = Player.defaultMode;

				// Only pathMode 3 has this block: a count byte, that many byte pairs, then a
				// string.
				Character.gridEntries = new int[(byte) packet.getInput().readByte()][2];

				for (int i = 0; i < Character.gridEntries.length; i++) {
					for (int j = 0; j < 2; j++) {
						Character.gridEntries[i][j] = packet.getInput().readByte();
					}
				}

				Player.textA = packet.getInput().readUTF();
			}

			// The notice is the last field; the block is stored under the map id as a string,
			// replacing any earlier block for that map.
			MapScreen.notice = packet.getInput().readUTF();
			block.label = MapScreen.notice;
			DataBlock.store.put(String.valueOf(mapId), block);

			// Mode 4 puts the player in a vehicle at the new position; a loaded map in any mode
			// except 5 or 8 removes it.
			if (TileMap.pathMode == 4) {
				GameScene.session.vehicle = new Vehicle(GameScene.session.speciesId, GameScene.session.posX, GameScene.session.posY, (byte) GameScene.session.facing);
				GameScene.session.setPose(4, 3);
				GameScene.session.actionState = 4;

				if (!Game.offline)
					GameScene.auxOverlay = new CommandInfo((byte) 4, (byte) 0);
			} else if (TileMap.loaded && TileMap.pathMode != 5 && TileMap.pathMode != 8) {
				GameScene.session.vehicle = null;
				GameScene.session.setPose(7, 7);
				GameScene.auxOverlay = null;
			}
		} catch (Exception e) {
			// Any read or setup failure asks the server to resend through sendShopRequest before
			// the trace is printed.
			MessageSender.getInstance().sendShopRequest();
			e.printStackTrace();
		}
	}

	private static boolean isSpecialLocation() {
		return Game.map.regionId == 58 || Game.map.regionId == 59 || Game.map.regionId == 109 || Game.map.regionId == 119 || Game.map.regionId == 120 || Game.map.regionId == 121 || Game.map.regionId == 123;
	}

	/**
	 * Bonus stages spawn lower on screen and scroll faster. With screenHeight 320 the bonus base
	 * is 320 / 5 * 3 = 192 and the normal base is 64 << 2 = 256.
	 */
	public static void setupLayout(boolean bonusStage) {
		StageScene.setMode((byte) 0);

		Game.scene.savedState = null;

		MenuScreen.cache.offsetX = 0;
		MenuScreen.cache.offsetY = 0;

		StageScene.spawnRangeY = GameScreen.screenWidth / 3;

		if (bonusStage) {
			StageScene.isBonusStage = true;
			StageScene.spawnBaseY = GameScreen.screenHeight / 5 * 3;
			StageScene.scrollSpeed = 8;
			GameScene.session.posX = 0;
			GameScene.session.posY = StageScene.spawnBaseY + 20;
		} else {
			StageScene.isBonusStage = false;
			StageScene.spawnBaseY = (GameScreen.screenHeight / 5) << 2;
			StageScene.scrollSpeed = 6;
			GameScene.session.posX = StageScene.spawnRangeY;
			GameScene.session.posY = StageScene.spawnBaseY;
		}

		GameScene.session.moveState = 2;
		GameScene.session.facing = 2;

		GameScene.session.vehicle = new Vehicle(GameScene.session.speciesId, GameScene.session.posX, GameScene.session.posY, (byte) GameScene.session.facing);
		GameScene.session.vehicle.setFrames(GameScene.session.frames, GameScene.session.frameMode);

		Player.laneTurn = false;
		Player.stage = 0;

		GameScene.session.laneY = 2;
		GameScene.session.laneX = 2;

		StageScene.spawnTick = 0;
		// Sprites reach 40 px above the spawn base.
		StageScene.baseY = StageScene.spawnBaseY - 40;

		StageScene.sparks.clear();
		StageScene.bubbles.clear();
		StageScene.enemies.clear();
		StageScene.pickups.clear();
		StageScene.debris.clear();

		// One spark per 24 px of width plus 4 extra; bonus rows slope down by 5 px per column,
		// normal rows slope up.
		int sparkCount = GameScreen.screenWidth / 24 + 4;
		int k;

		for (k = 0; k < sparkCount; k++) {
			Particle2 particle;

			(particle = new Particle2()).posX = k * 24;

			if (bonusStage) {
				particle.posY = k * 5;
			} else {
				particle.posY = -(k * 5);
			}

			particle.alpha = MathUtil.randomBelow(7);
			StageScene.sparks.add(particle);
		}

		sparkCount = GameScreen.screenWidth / 24 + 2;

		for (k = 0; k < sparkCount; k++) {
			// Each column gets rows from its top down to the screen bottom. With screenHeight 320
			// and baseY 216, column 0 gets (104 + 6) / 24 = 4, so five bubbles, and about one in
			// ten is mirrored.
			for (int i = 0; i <= (GameScreen.screenHeight - StageScene.baseY + k * 10 + 6) / 24; i++) {
				Particle2 particle;

				(particle = new Particle2()).posX = k * 24;

				if (bonusStage) {
					particle.posY = k * 5 - 6 + i * 24;
				} else {
					particle.posY = -(k * 5) - 6 + i * 24;
				}

				particle.alpha = MathUtil.randomBelow(7);

				if (MathUtil.randomBelow(10) == 0) {
					particle.mirrored = true;
				}

				StageScene.bubbles.add(particle);
			}
		}
	}

	/**
	 * Packets are ignored until a stage is running. Each event is 7 bytes: a type byte and three
	 * shorts.
	 */
	public static void readEvents(StreamBuffer packet) {
		try {
			if (!GameScene2.running)
				return;

			while (packet.getInput().available() > 0) {
				byte eventType = packet.getInput().readByte();
				short x = packet.getInput().readShort();
				short y = packet.getInput().readShort();
				short time = packet.getInput().readShort();

				// Events past the queue limit are read and dropped
				if (GameScene.timedEvents.size() <= 50) {
					AnimFrame event = new AnimFrame(eventType, x, y, time);
					GameScene.timedEvents.add(event);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
