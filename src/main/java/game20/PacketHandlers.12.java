/*
 * Decodes server packets into client state. Each handler reads fields from the packet's input
 * stream in a fixed order, then either builds menus and dialogs through MainCanvas or updates
 * characters, the world map and the local player. Most handlers branch on a leading mode byte and
 * return on modes they do not handle. Every method catches its own exceptions, so a short packet
 * leaves in place any state changed before the failing read. handleSelect either parks the packet
 * in pendingKey, connection and hasPending or passes it straight to handleSceneChange. The storage
 * page loader uses readItem to build items from cached templates.
 */
package game20;

// Server message handlers that read packets and update the UI, game state and item lists,
// along with the helper that parses items.
// Members used here but declared elsewhere in the class:
//   public static void initLayout(boolean flag)
//   private static boolean hasLocalMapping(int id)
//   private static boolean isSpecialClass()
//   private static Mount readEquipment(Packet packet)
public final class PacketHandlers extends PanelRenderer {

	/**
	 * Packet kept when handleSelect defers a scene change. Its read position is just after the
	 * region id. pendingKey holds that id and the static hasPending flags the deferral; connection
	 * and pendingKey belong to the instance, while hasPending is shared.
	 */
	public Packet connection = null;
	public short pendingKey = 0;
	public static boolean hasPending;

	/**
	 * Mode 0 adds a walker or applies an effect to a known player. Mode 1 marks a player removed.
	 * Mode 3 builds a one-page sell menu. Mode 4 selects an item in that menu's tab.
	 */
	public static void handleItemList(Packet dataInputStream) 
	{
		try 
		{
			byte byte0;
			if ((byte0 = dataInputStream.getInput().readByte()) == 0) 
			{
				short short1 = dataInputStream.getInput().readShort();
				short short2 = dataInputStream.getInput().readShort();
				short short3 = dataInputStream.getInput().readShort();
				byte byte1 = dataInputStream.getInput().readByte();
				Character character;
				// A player already known by this uid gets the effect; otherwise a new Walker is
				// built from the same four values.
				if ((character = Character.findPlayerByUid(short2)) == null)
					WorldScene.addWalker(new Walker(short1, short2, short3, byte1));
				else
					character.onEffect(short1, short3, byte1);
			} 
			else if (byte0 == 1) 
			{
				// The first short is read and discarded; only the second identifies the player.
				dataInputStream.getInput().readShort();
				Character character1;
				if ((character1 = Character.findPlayerByUid(dataInputStream.getInput().readShort())) != null)
					character1.removed = true;
			}
			// This is a plain if, not an else-if, but after modes 0 and 1 it fails and the byte0
			// != 4 test returns, so no further bytes are read.
			if (byte0 == 3) 
			{
				short short4 = dataInputStream.getInput().readShort();
				ObjectList arrayList = new ObjectList();
				// Each entry is an id short, a name, a description, a short, a type byte and an
				// equipped flag. Then comes a stat count and that many (byte key, short value)
				// pairs. A count of zero or less gives an empty list.
				for (int i = 0; i < short4; i++) {
					short short5 = dataInputStream.getInput().readShort();
					String string = dataInputStream.getInput().readUTF();
					String string1 = dataInputStream.getInput().readUTF();
					short short6 = dataInputStream.getInput().readShort();
					byte byte2 = dataInputStream.getInput().readByte();
					new StringBuffer("PET_INVEN ").append(short5).append(" ").append(short6).append(" ").append(byte2);
					Item item;
					(item = new Item(byte2, short5, short6, string, (byte) 0)).baseName = string;
					item.description = string1;
					// Flag 1 removes the equipped label line and sets subtype 1; any other value
					// leaves the item as read.
					if (dataInputStream.getInput().readByte() == 1)
					{
						item.removeLine(GameText.equippedLabel, (byte) 1);
						item.subtype = 1;
					}
					byte byte3 = dataInputStream.getInput().readByte();
					for (int j = 0; j < byte3; j++)
						item.addStatEntry(dataInputStream.getInput().readByte(), dataInputStream.getInput().readShort(), LabelEntry.highValue);
					arrayList.add(item);
				}
				// A fresh menu holds a single page, the type 7 sell tab, entered from the main
				// screen in mode 1 with page 0 selected.
				MainCanvas.pageMenu = new PageMenu(BattlePanel.panelY);
				ObjectList arrayList1 = new ObjectList();
				MainCanvas.pageMenu.highlighted = false;
				(MainCanvas.shopTab = new ShopTab(GameText.sellTabLabel, arrayList, (byte) 7, BattlePanel.panelY)).buildButtons();
				arrayList1.add(MainCanvas.shopTab);
				MainCanvas.pageMenu.setPages(arrayList1);
				MainCanvas.pageMenu.selectedIndex = 0;
				MainCanvas.pageMenu.enterFrom(MainCanvas.mainScreen);
				MainCanvas.pageMenu.mode = 1;
				MainCanvas.pageMenu.selectPage();
				return;
			}
			if (byte0 != 4)
				return;
			// Mode 4 works on the shop tab that an earlier mode 3 packet stored in
			// MainCanvas.shopTab.
			short short0 = dataInputStream.getInput().readShort();
			MainCanvas.shopTab.selectItem(short0);
			return;
		} 
		catch (Exception exception) 
		{
			return;
		}
	}

	public static void handleStringList(Packet dataInputStream) 
	{
		try {
			// Packet layout is an id short, a title, then a byte count of option strings. The
			// resulting choice popup replaces any current popupScreen. A negative count throws
			// when the array is built, and the catch prints it.
			short short0 = dataInputStream.getInput().readShort();
			String string0 = dataInputStream.getInput().readUTF();
			String string1[] = new String[dataInputStream.getInput().readByte()];
			for (int i = 0; i < string1.length; i++)
			{
				string1[i] = dataInputStream.getInput().readUTF();
			}

			MainCanvas.popupScreen = MainCanvas.createChoicePopup(string1, string0, short0);
			return;
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleWindowOpen(Packet dataInputStream) 
	{
		try 
		{
			// The registration prompt is built for every mode value; only mode 1 changes it before
			// it opens.
			byte byte0 = dataInputStream.getInput().readByte();
			LoginScreen2.titleLabel = new ActionButton(GameText.registerLabel, 3, MainCanvas.font);
			(LoginScreen2.userRecords = new PromptDialog()).showChoices(GameText.identityFieldLabels, GameText.infoLabel, (short) 0, LoginScreen2.titleLabel, GameText.underageNoticeMessage);
			if (byte0 == 1)
			{
				PromptDialog dialog = LoginScreen2.userRecords;
				String values[] = GameText.sampleIdentityValues;
				PromptDialog dialog2 = dialog;
				if (dialog.options != null) 
				{
					// Options are paired with sample values by index, stopping at the shorter
					// array. For example, five options and three values fill only the first three.
					for (int i = 0; i < dialog2.options.length; i++)
						if (i < values.length)
							dialog2.options[i].setText(values[i]);
					}
				}
			MainCanvas.openDialog(LoginScreen2.userRecords);
			return;
		} 
		catch (Exception exception) 
		{
			return;
		}
	}

	public final void handleSelect(Packet dataInputStream) 
	{
		try 
		{
			short int2;
			WorldMap worldMap = MainCanvas.worldMap;

			// Done before the deferral test, so lastRegion is updated even when the scene change
			// is postponed.
			worldMap.lastRegion = worldMap.regionId;

			// When hasLocalMapping accepts the id, the rest of the packet is left unread for
			// later; otherwise the scene change runs now on the same stream.
			if (hasLocalMapping(int2 = dataInputStream.getInput().readShort())) 
			{
				pendingKey = int2;
				connection = dataInputStream;
				hasPending = true;
				return;
			} 
			else 
			{
				handleSceneChange(dataInputStream, int2);
				return;
			}
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleSceneChange(Packet dataInputStream, short short0) 
	{
		try 
		{
			// Activation and world clearing happen before the region lookup, so they take effect
			// even if the region data is missing.
			MainCanvas.sceneState.activate();
			WorldScene.clearWorld();
			DataRecord data;
			// Region data is keyed by the id as a decimal string, e.g. 42 becomes "42". On a miss
			// the id is sent back through PacketSender2 and the rest of the packet is never read.
			if ((data = (DataRecord) DataRecord.data.get(String.valueOf(short0))) == null) 
			{
				PacketSender2.getInstance().sendShortF(short0);
				return;
			}
			MainCanvas.worldMap.regionId = short0;
			BattleScreen.bannerText = "";
			MainCanvas.sceneState.sceneId = dataInputStream.getInput().readByte();
			// byte1 is a screen mode, applied further down only when a map is loaded (byte2 == 1).
			byte byte1 = dataInputStream.getInput().readByte();
			WorldScene.localPlayer.popupText = null;
			WorldScene.localPlayer.posY = dataInputStream.getInput().readShort();
			WorldScene.localPlayer.posZ = dataInputStream.getInput().readShort();
			Character local1 = WorldScene.localPlayer;
			// Previous and current positions are set equal, so the player holds no leftover offset
			// from the old scene.
			local1.prevPosY = local1.posY;
			Character local2 = WorldScene.localPlayer;
			local2.prevPosZ = local2.posZ;
			WorldScene.localPlayer.cash = dataInputStream.getInput().readInt();
			WorldScene.localPlayer.exp = dataInputStream.getInput().readInt();
			WorldScene.localPlayer.points = dataInputStream.getInput().readInt();
			WorldScene.localPlayer.gold = dataInputStream.getInput().readInt();
			byte byte2 = dataInputStream.getInput().readByte();
			// Tests the pathMode of the scene being left, before the next statement overwrites it.
			// Leaving mode 3 clears hasTarget; leaving mode 4 reapplies the default config.
			if(WorldMap.pathMode == 3) 
			{
				WorldScene.localPlayer.hasTarget = false;
			}
			else if (WorldMap.pathMode == 4) 
			{
				ConfigLoader.applyConfig(ConfigLoader.defaultConfig);
			}
			// Stores the new pathMode and tests it in one step. Mode 1 with isSpecialClass true
			// starts focusTimer at 60.
			if ((WorldMap.pathMode = dataInputStream.getInput().readByte()) == 1 && isSpecialClass())
			{
				WorldScene.focusTimer = 60;
			}
			// byte2 1 means a tile map: the map loads from the region's extraBytes and scene data
			// comes from its bytes. The tile set's movers are refilled from the region header,
			// except for regions 157, 159 and 161, which get none.
			if (byte2 == 1) 
			{
				WorldMap.ready = true;
				MainCanvas.worldMap.loadMap(data.extraBytes);

				MainCanvas.sceneState.sceneData = data.bytes;
				WorldMap.tileSet.reset();
				if (MainCanvas.worldMap.regionId != 157 && MainCanvas.worldMap.regionId != 159 && MainCanvas.worldMap.regionId != 161)
					for (int i = 0; i < data.header.size(); i++) 
					{
						Mover mover;
						WorldMap.tileSet.addMover(mover = (Mover) data.header.get(i));
					}
				}
			// byte2 0 means no tile map. Path modes 5, 8 and 12 each run their own setup instead.
			if (byte2 == 0) 
			{
				WorldMap.ready = false;
				if (WorldMap.pathMode == 5)
					initLayout(false);
				else if (WorldMap.pathMode == 8) 
				{
					SkyStage.loadAssets();
				} 
				else if (WorldMap.pathMode == 12)
				{
					AxeLevel.reset();
				}
			}
			// These game screen values come from the region record, not the packet.
			GameScreen.pendingAction = data.flags;
			GameScreen.level = data.count;
			GameScreen.ready = true;
			if (byte2 == 1)
				MainCanvas.mainScreen.setMode(byte1);
			byte byte3 = dataInputStream.getInput().readByte();
			byte byte4 = dataInputStream.getInput().readByte();
			GameScreen.stage = dataInputStream.getInput().readByte();
			// A negative first byte or low-graphics mode turns the overlay off. Otherwise the two
			// bytes become its coordinate.
			if (byte3 >= 0 && !MainCanvas.lowGraphic)
				WorldScene.overlayEffect = new Coordinate(byte3, byte4);
			else
				WorldScene.overlayEffect = null;
			// Mode 3 adds a trailing block. After sending byte 0 and resetting the move mode, it
			// reads a pair count and that many byte pairs, then a UTF message. For example, count
			// 2 reads four bytes into a 2×2 slotPairs array.
			if (WorldMap.pathMode == 3) 
			{
				PacketSender2.getInstance().sendByteAlt((byte) 0);
				Hero.moveMode = Hero.defaultMoveMode;
				byte byte5 = dataInputStream.getInput().readByte();
				byte byte6 = byte5;
				byte byte7 = byte5;
				Character.slotPairs = new int[byte5][2];
				for (int i = 0; i < byte6; i++)
					for (int i1 = 0; i1 < 2; i1++)
						Character.slotPairs[i][i1] = dataInputStream.getInput().readByte();

				Hero.lastMessage = dataInputStream.getInput().readUTF();
			}
			BattleScreen.bannerText = data.label;
			// Mode 4 gives the player a sprite at its current position and facing, a 4×3 body box
			// and animation state 4. It returns before the reset below runs.
			if (WorldMap.pathMode == 4) 
			{
				WorldScene.localPlayer.sprite = new PlayerSprite(WorldScene.localPlayer.posX, WorldScene.localPlayer.posY, WorldScene.localPlayer.posZ, (byte) WorldScene.localPlayer.facing);
				WorldScene.localPlayer.setBodyBox(4, 3);
				WorldScene.localPlayer.animState = 4;
				if(!MainCanvas.lowGraphic)
					WorldScene.cursorEffect = new Coordinate((byte) 4, (byte) 0);
				return;
			}
			// Only a loaded map outside mode 5 drops the sprite and restores the 7×7 body box.
			// Scenes without a map keep whatever sprite the player had.
			if(!WorldMap.ready || WorldMap.pathMode == 5)
					return;
			WorldScene.localPlayer.sprite = null;
			WorldScene.localPlayer.setBodyBox(7, 7);
			WorldScene.cursorEffect = null;
			return;
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleBattleState(Packet dataInputStream) 
	{
		try 
		{
			// The whole packet is one state byte passed to BattleScreen.
			BattleScreen.applyState(dataInputStream.getInput().readByte());
			return;
		} 
		catch (Exception exception) 
		{
			return;
		}
	}

	public static void handleEntryUpdate(Packet dataInputStream) {
		try {
			byte byte0;
			// Mode 0 reads a title and a byte count. Each tag then carries two strings, two ints,
			// a short and a byte, in the order the NameTag constructor takes them.
			if ((byte0 = dataInputStream.getInput().readByte()) == 0) {
				String string = dataInputStream.getInput().readUTF();
				byte byte1 = dataInputStream.getInput().readByte();
				ObjectList arrayList = new ObjectList();
				for (int i = 0; i < byte1; i++)
					arrayList.add(new NameTag(dataInputStream.getInput().readUTF(), dataInputStream.getInput().readUTF(), dataInputStream.getInput().readInt(), dataInputStream.getInput().readInt(), dataInputStream.getInput().readShort(), dataInputStream.getInput().readByte()));

				MainCanvas.openDialog(MainCanvas.buildItemDialog(string, arrayList));
				return;
			}
			if (byte0 != 1)
				return;
			byte byte2 = dataInputStream.getInput().readByte();
			if (ItemMenu.items == null)
				return;
			// An index outside ItemMenu.items, or a missing list, returns before the kind byte is
			// read.
			if (byte2 < 0 || byte2 >= ItemMenu.items.size())
				return;
			((NameTag) ItemMenu.items.get(byte2)).kind = dataInputStream.getInput().readByte();
			return;
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleInfoList(Packet dataInputStream) {
		try {
			ObjectList arrayList = new ObjectList();
			byte byte0 = dataInputStream.getInput().readByte();
			for (int i = 0; i < byte0; i++) {
				TextLines sb;
				(sb = new TextLines()).count = dataInputStream.getInput().readByte();
				// The entry's count picks its layout: 0 or 2 carries two strings, 1 carries four,
				// and any other value carries none. Each entry ends with a selected-index byte.
				if (sb.count == 0 || sb.count == 2) {
					sb.lines = new String[2];
					sb.lines[0] = dataInputStream.getInput().readUTF();
					sb.lines[1] = dataInputStream.getInput().readUTF();
				} else if (sb.count == 1) {
					sb.lines = new String[4];
					sb.lines[0] = dataInputStream.getInput().readUTF();
					sb.lines[1] = dataInputStream.getInput().readUTF();
					sb.lines[2] = dataInputStream.getInput().readUTF();
					sb.lines[3] = dataInputStream.getInput().readUTF();
				}
				sb.selectedIndex = dataInputStream.getInput().readByte();
				arrayList.add(sb);
				MainCanvas.openDialog(MainCanvas.makeInfoPanel(arrayList));
			}
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleLevelTable(Packet dataInputStream) {
		try {
			short int2 = dataInputStream.getInput().readShort();
			byte byte2 = dataInputStream.getInput().readByte();
			SlotTable table = new SlotTable(byte2);
			// The loop runs over table.slots.length, so the number of (short value, byte kind,
			// byte flags) triples read depends on how SlotTable sizes its array from byte2.
			for (int i = 0; i < table.slots.length; i++) {
				table.slots[i] = new ValueRecord();
				table.slots[i].value = dataInputStream.getInput().readShort();
				table.slots[i].kind = dataInputStream.getInput().readByte();
				table.slots[i].flags = dataInputStream.getInput().readByte();
			}

			// Cached under the key short as a decimal string, replacing nothing else in the
			// packet.
			EffectDataLoader.cache.store(String.valueOf(int2), table);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	public static void handleStatusUpdate(Packet dataInputStream) {
		try {
			Character character;
			if ((character = Character.findCharacter(dataInputStream.getInput().readShort(), (byte) 0)) == null)
				return;
			// Status is reset to 0 before the code byte is read, so an unmatched code leaves 0.
			character.statusCode = 0;
			character.statusValue = dataInputStream.getInput().readInt();
			byte byte1;
			// Code mapping: 1 becomes 6, 2 or 3 becomes 1, above 10 stays 0, and anything else
			// becomes 4. For example, 5 gives 4 and 11 gives 0.
			if ((byte1 = dataInputStream.getInput().readByte()) == 1) {
				character.statusCode = 6;
				return;
			}
			if (byte1 == 2 || byte1 == 3) {
				character.statusCode = 1;
				return;
			}
			if (byte1 > 10)
				return;
			character.statusCode = 4;
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleMessageBox(Packet dataInputStream) 
	{
		try 
		{
			byte byte0 = dataInputStream.getInput().readByte();
			// The string is read for every mode, including ones that then return unused.
			String string = dataInputStream.getInput().readUTF();
			if (byte0 == 0) 
			{
				// With autoChestOn, mode 0 starts selling instead of opening the min/max price
				// list.
				if (AutoFeatures.autoChestOn) 
				{
					AutoFeatures.startSelling();
					return;
				}
				ObjectList arrayList;
				(arrayList = new ObjectList()).add(ShopTab.minPriceLabel);
				arrayList.add(ShopTab.maxPriceLabel);
				MainCanvas.openItemList(string, arrayList, true);
				return;
			} 
			else if (byte0 == 1) 
			{
				ObjectList arrayList1 = new ObjectList();
				byte byte2 = dataInputStream.getInput().readByte();
				for (int i = 0; i < byte2; i++) 
				{
					byte byte3 = dataInputStream.getInput().readByte();
					String string1 = dataInputStream.getInput().readUTF();
					short short1 = dataInputStream.getInput().readShort();
					Item item;
					(item = new Item(byte3, (short) i, short1, (short) 0, (byte) 0, (byte) 0)).baseName = string1;
					arrayList1.add(item);
				}

				Dialog dialog;
				(dialog = new Dialog()).showItems(string, arrayList1);
				MainCanvas.openWindow(dialog);
				return;
			} 
			else if (byte0 != 2) 
			{
				return;
			} 
			else 
			{
				// The main screen is activated only when loginScreen and mainScreen are different
				// objects; the message opens either way.
				if (MainCanvas.loginScreen != MainCanvas.mainScreen)
				MainCanvas.mainScreen.activate();
				MainCanvas.openMessage(string);
				return;
			}
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleFlagUpdate(Packet dataInputStream) {
		try {
			// Both fields are read before the null test, so a packet for an unknown character is
			// still fully consumed.
			Character character = Character.findCharacter(dataInputStream.getInput().readShort(), (byte) 2);
			byte byte0 = dataInputStream.getInput().readByte();
			if (character == null)
				return;
			character.flagState = byte0;
			character.onPostUpdate();
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleItemDrop(Packet dataInputStream) {
		try {
			short short0 = dataInputStream.getInput().readShort();
			byte byte0 = dataInputStream.getInput().readByte();
			// The character is looked up by id and kind byte. The drop fields are read before the
			// null test.
			Character character = Character.findCharacter(short0, byte0);
			short short1 = dataInputStream.getInput().readShort();
			String string = dataInputStream.getInput().readUTF();
			if (character == null)
				return;
			character.dropId = short1;
			// An id of -1 clears dropId but keeps lastDropId at the last real drop.
			if (short1 != -1)
				character.lastDropId = short1;
			character.dropTime = MainCanvas.lastTimeMillis;
			character.dropOwnerName = string;
			new StringBuffer("item drop id cat ").append(short0).append(" - ").append(byte0).append(" namePlayer =").append(string).append("!");
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleValueUpdate(Packet dataInputStream) {
		try {
			Character character;
			if ((character = Character.findCharacter(dataInputStream.getInput().readShort(), dataInputStream.getInput().readByte())) == null)
				return;
			byte byte1 = dataInputStream.getInput().readByte();
			short short0 = dataInputStream.getInput().readShort();
			// Type 0 updates effectValue only on the local player, while type 6 sets the hat on
			// any character found.
			if (character.uid == WorldScene.localPlayer.uid && byte1 == 0)
				character.effectValue = short0;
			if (byte1 != 6)
				return;
			character.setHatId(short0);
			return;
		} catch (Exception exception) {
			return;
		}
	}

	// Mode 2 opens the storage menu, 3 and 9 fill one of its pages, 8 opens a selection menu.
	public static void handleWindowData(Packet dataInputStream) 
	{
		try 
		{
			byte byte0;
			if ((byte0 = dataInputStream.getInput().readByte()) == 2) 
			{
				int i;
				// Centers a panel of width panelWidth32 + 130 on centerX, clamped at 0. For
				// example, centerX 120 and panelWidth32 200 give 120 - 165 = -45, so i = 0.
				if ((i = BaseCanvas.centerX - (BattlePanel.panelWidth32 + 130) / 2) < 0)
					i = 0;
				MainCanvas.shopMenu = new PageMenu(i);
				ObjectList arrayList = new ObjectList();
				// Page order is index 0 through 6: panel types 0, 1, 2, 5, 6 and 3, then the
				// inventory tab. This index is what modes 3 and 9 send as their page byte.
				arrayList.add(new ShopPanel(GameText.weaponHatLabel, MainCanvas.shopMenu, (byte) 0));
				MainCanvas.shopMenu.setPages(arrayList);
				arrayList.add(new ShopPanel(GameText.outfitLabel, MainCanvas.shopMenu, (byte) 1));
				arrayList.add(new ShopPanel(GameText.accessoryLabel, MainCanvas.shopMenu, (byte) 2));
				arrayList.add(new ShopPanel(GameText.materialsCategoryLabel, MainCanvas.shopMenu, (byte) 5));
				arrayList.add(new ShopPanel(GameText.itemsCategoryLabel, MainCanvas.shopMenu, (byte) 6));
				arrayList.add(new ShopPanel(GameText.chestLabel, MainCanvas.shopMenu, (byte) 3));
				(MainCanvas.inventoryTab = new ShopTab(GameText.inventoryLabel, Hero.inventory, (byte) 5, i)).buildButtons();
				arrayList.add(MainCanvas.inventoryTab);
				MainCanvas.shopMenu.selectedIndex = 0;
				MainCanvas.shopMenu.enterFrom(MainCanvas.mainScreen);
				MainCanvas.shopMenu.selectPage();
				return;
			} 
			else if (byte0 == 3) 
			{
				if (MainCanvas.shopMenu == null)
					return;
				// Mode 3 sends a page index and an item count. Each equipment record is followed
				// by a bonus int, a slot int and a source byte.
				byte byte1 = dataInputStream.getInput().readByte();
				short short0 = dataInputStream.getInput().readShort();
				ObjectList arrayList1 = new ObjectList();
				for (int i1 = 0; i1 < short0; i1++) 
				{
					Item equipment;
					(equipment = readEquipment(dataInputStream)).bonus = dataInputStream.getInput().readInt();
					equipment.setSlot(dataInputStream.getInput().readInt());
					equipment.sourceType = dataInputStream.getInput().readByte();
					arrayList1.add(equipment);
				}

				MainCanvas.shopMenu.setPageItems(byte1, arrayList1);
				return;
			} 
			else if (byte0 == 8) 
			{
				byte byte2;
				// Builds a zero-filled byte array whose length is the count byte, and opens a
				// selection menu with it.
				byte abyte0[] = new byte[byte2 = dataInputStream.getInput().readByte()];
				for (int j1 = 0; j1 < byte2; j1++)
					abyte0[j1] = 0;
				SelectionMenu menu;
				(menu = new SelectionMenu()).setup(abyte0, (byte) 1);
				MainCanvas.openWindow(menu);
				return;
			} 
			else if (byte0 == 9) 
			{
				if (MainCanvas.shopMenu == null)
					return;
				byte byte3 = dataInputStream.getInput().readByte();
				short short1 = dataInputStream.getInput().readShort();
				ObjectList arrayList2 = new ObjectList();
				for (int j = 0; j < short1; j++) 
				{
					byte byte6;
					Item item;
					// Type 3 entries use the equipment reader; all other types go through
					// readItem.
					if ((byte6 = dataInputStream.getInput().readByte()) == 3)
						item = readEquipment(dataInputStream);
					else
						item = readItem(dataInputStream, byte6);
					// A null item still has its bonus, slot and source fields consumed, so the
					// next entry starts at the right position.
					if (item == null) {
						dataInputStream.getInput().readInt();
						dataInputStream.getInput().readInt();
						dataInputStream.getInput().readByte();
						continue;
					}
					item.bonus = dataInputStream.getInput().readInt();
					item.setSlot(dataInputStream.getInput().readInt());
					item.sourceType = dataInputStream.getInput().readByte();
					arrayList2.add(item);
				}

				MainCanvas.shopMenu.setPageItems(byte3, arrayList2);
				return;
			} 
			else 
			{
				return;
			}
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			return;
		}
	}

	private static Item readItem(Packet dataInputStream, byte byte0) {
		try {
			Item item = null;
			// Fields are defense, template id and count, read before the type test. Any type other
			// than 4 or 7 therefore consumes six bytes and returns null.
			short short1 = dataInputStream.getInput().readShort();
			short short2 = dataInputStream.getInput().readShort();
			short short3 = dataInputStream.getInput().readShort();
			if (byte0 == 4) {
				Item2 template;
				// Type 4 takes its sprite, base and display names from the Item2 template for the
				// id.
				item = new Item(byte0, (template = Item2.getOrCreate(short2)).spriteId, short2);
				item.defense = short1;
				item.count = short3;
				item.baseName = template.baseName;
				item.displayName = template.baseName;
				// Server-provided templates load their name by key; when loading fails, the item
				// is queued in pendingItems. Other templates supply a description instead.
				if (template.fromServer) {
					if (!item.loadName(template.nameKey))
						Item2.pendingItems.add(item);
				} else {
					item.addDescription(template.description);
				}
			} else if (byte0 == 7) {
				// Type 7 copies icon, names and description from the entry cached in Item.cacheB
				// under the id string.
				Item cached = (Npc) Item.cacheB.get(String.valueOf(short2));

				(item = new Item(byte0, cached.iconId, short2)).defense = short1;
				item.count = short3;
				item.baseName = cached.baseName;
				item.displayName = cached.baseName;
				item.addDescription(cached.description);
			}
			return item;
		} catch (Exception exception) {
			// Any read or lookup failure returns null, which the caller treats like an unknown
			// type.
			return null;
		}
	}
}
