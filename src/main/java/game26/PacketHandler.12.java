/*
 * Decodes server packets from a DataBuffer's input stream and applies them to shared static game
 * state: characters found through Character2.findCharacter, dialogs and menus held on PirateGame,
 * and map and session state on WorldMap and GameScene2. Each handler reads its fields in a fixed
 * wire order, so the read sequence must match what the server writes, and most handlers catch any
 * exception and drop the rest of the packet, keeping whatever was already applied. handleRequest
 * is the only instance method: it either defers a map change by keeping the buffer and map id in
 * its fields and raising the static pending flag, or passes straight to handleMapChange.
 * handleMapChange asks for the map when Item2.cache lacks it, and otherwise reads the player's
 * position, stats and mode and reloads the map's sprite layer.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer
{
	/**
	 * Buffer of a deferred map change, left positioned just after the map id, so handleMapChange
	 * can later read the rest of that packet from it.
	 */
	public DataBuffer connection = null;
	/**
	 * Map id of the deferred change, paired with connection.
	 */
	public short pendingId = 0;
	/**
	 * Static flag raised by handleRequest when a change is deferred; unlike connection and
	 * pendingId it is shared by every instance.
	 */
	public static boolean pending;
	
	/**
	 * Updates or removes characters, or opens and updates the pet inventory panel.
	 */
	public static void handleItemUpdate(DataBuffer data)
	{
		try
		{
			byte operation;
			// The two if chains share one operation byte: 0 creates or updates a character, 1
			// marks one finished, 3 opens the pet inventory panel, 4 selects a slot in it; any
			// other value reads nothing more.
			if ((operation = data.getInput().readByte()) == 0)
			{
				short kind = data.getInput().readShort();
				short targetId = data.getInput().readShort();
				short value1 = data.getInput().readShort();
				byte actionIndex = data.getInput().readByte();

				Character2 other;
				// With no character for targetId, an Npc is built from the same four fields;
				// otherwise the existing character takes them through applyState.
				if ((other = Character2.findCharacter(targetId)) == null) //necessario criar inimigo
				{
					GameScene2.addEntity(new Npc(kind, targetId, value1, actionIndex));
				}
				else
				{
					other.applyState(kind, value1, actionIndex);
				}
			}
			else if (operation == 1) // remove
			{
				// The first short is read only to move the stream on to the killer id.
				data.getInput().readShort();
				short killerId = data.getInput().readShort();

				Character2 killer2;
				
				if ((killer2 = Character2.findCharacter(killerId)) != null)
					killer2.finished = true;
			}

			if (operation == 3)
			{				
				short total = data.getInput().readShort();					
				ObjectList items = new ObjectList();				
										
				// Each item is laid out as slot short, name, text, id short, length byte, equipped
				// byte, stat count byte, then one byte and one short per stat.
				for (int i = 0; i < total; i++)
				{
					short slot = data.getInput().readShort();
					String name = data.getInput().readUTF();
					String text = data.getInput().readUTF();
					short id = data.getInput().readShort();
					byte length = data.getInput().readByte();

					new StringBuffer("PET_INVEN ").append(slot)
							.append(" ").append(id)
							.append(" ").append(length);

					InventoryItem item = new InventoryItem(length, slot, id, name, (byte) 0);
					item.baseName = name;
					item.description = text;

					// An equipped byte of 1 adds the equipped label line and sets subtype 1; any
					// other value leaves the item unmarked.
					if (data.getInput().readByte() == 1)
					{
						item.addDisplayLine(Strings.equippedLabel, (byte) 1);
						item.subtype = 1;
					}

					byte amount = data.getInput().readByte();

					for (int j = 0; j < amount; j++)
					{
						item.addStatEntry(data.getInput().readByte(), data.getInput().readShort(), StatInfo.highValue);
					}
					
					items.add(item);
				}

				// The menu and shop panel are rebuilt on every operation 3, replacing the previous
				// ones; the single ShopTabPanel holding the items is the menu's only entry.
				PirateGame.inventoryMenu = new MenuPanel2(GameScreen.areaX);
				ObjectList optionPanels = new ObjectList();
				PirateGame.inventoryMenu.highlighted = false;
				PirateGame.shopPanel = new ShopTabPanel(Strings.masterPromptLabel, items, (byte)7, GameScreen.areaX);
				PirateGame.shopPanel.initButtons();
				optionPanels.add(PirateGame.shopPanel);
				PirateGame.inventoryMenu.setEntries(optionPanels);
				PirateGame.inventoryMenu.selected = 0;
				PirateGame.inventoryMenu.enter(PirateGame.sidePanel);
				PirateGame.inventoryMenu.mode = 1;
				PirateGame.inventoryMenu.loadCurrent();
			}
			else if (operation == 4)
			{
				short slot = data.getInput().readShort();
				// Relies on the shopPanel created by an earlier operation 3; if there is none the
				// exception is caught below and nothing happens.
				PirateGame.shopPanel.selectItem(slot);
			}
		}
		catch (Exception e)
		{
			// Any read failure ends the packet silently, keeping whatever was already applied.
			return;
		}
	}

	/**
	 * Builds the current dialog from a dialog packet.
	 */
	public static void handleDialog(DataBuffer data)
	{
		try
		{
			String[] options;
			String title;
			short spriteId = data.getInput().readShort();
			title = data.getInput().readUTF();

			// The option count is a signed byte, so a value with its high bit set gives a negative
			// size, which throws and is printed, and no dialog is built.
			options = new String[data.getInput().readByte()];

			for (int i = 0; i < options.length; i++)
				options[i] = data.getInput().readUTF();

			PirateGame.currentDialog = PirateGame.buildDialog(options, title, spriteId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Initializes the form-style prompt screen and optional sample values.
	 */
	public static void handleWindowInit(DataBuffer data)
	{
		try
		{
			PromptDialog prompt;
			byte useSamples = data.getInput().readByte();

			// The button and form are replaced on each packet, so anything typed into an earlier
			// form is discarded.
			LoginScreen.helpLabel = new ActionButton(Strings.registerLabel, 3, PirateGame.font);
			LoginScreen.savedSlots = new PromptDialog();
			LoginScreen.savedSlots.setup(Strings.identityFormLabels, Strings.infoLabel, (short) 0, LoginScreen.helpLabel, Strings.under18PlayTimeMessage);

			// A flag of 1 prefills fields from identityFormSamples by position; fields past the
			// end of the samples keep their setup text, and nothing is filled when optionFields is
			// null.
			if (useSamples == 1)
			{
				prompt = LoginScreen.savedSlots;
				String[] samples = Strings.identityFormSamples;
				PromptDialog promptx = prompt;

				if (prompt.optionFields != null)
				{
					for (int i = 0; i < promptx.optionFields.length; i++)
					{
						if (i < samples.length)
							promptx.optionFields[i].setText(samples[i]);
					}
				}
			}

			PirateGame.openDialog(LoginScreen.savedSlots);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Handles a map change request, deferring it when the map id matches a trigger.
	 */
	public final void handleRequest(DataBuffer data)
	{
		try
		{
			WorldMap worldMap;
			worldMap = PirateGame.worldMap;
			// flags takes the current regionId before the new id is read, keeping the region the
			// player is leaving.
			worldMap.flags = worldMap.regionId;
			short mapID;
			// When matchesTrigger accepts the id nothing more is read; the rest of the packet
			// stays in the kept buffer for a later call.
			if (matchesTrigger(mapID = data.getInput().readShort()))
			{
				pendingId = mapID;
				connection = data;
				pending = true;
			}
			else
			{
				PacketHandler.handleMapChange(data, mapID);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Switches to a new map and applies its assets and the player's state.
	 */
	public static void handleMapChange(DataBuffer data, short mapID)
	{
		try
		{
			// The stage is activated and entities cleared even when the map still has to be
			// requested.
			PirateGame.gameStage.activate();
			GameScene2.clearEntities();
			Item2 add;

			// The cache key is the decimal text of the id, e.g. 42 gives "42"; on a miss only
			// requestMap is sent, and position, stats and mode are left unread and unchanged.
			if ((add = (Item2) Item2.cache.get(String.valueOf(mapID))) == null)
			{

				PacketSender2.getInstance().requestMap(mapID);

			}
			else
				{
				
					PirateGame.worldMap.regionId = mapID;
					PlayScreen.warningText = "";
					// Wire order from here: direction byte, panel mode byte, x and y shorts, then
					// hp, maxHp, power and exp as ints, then the loading byte.
					PirateGame.gameStage.lastDirection = data.getInput().readByte();
					byte panelMode = data.getInput().readByte();

					GameScene2.session.speech = null;
					GameScene2.session.x = data.getInput().readShort();
					GameScene2.session.y = data.getInput().readShort();
					// Targets are set to the new position, so the session starts with no gap
					// between where it stands and where it is headed.
					GameScene2.session.targetX = GameScene2.session.x;
					GameScene2.session.targetY = GameScene2.session.y;
					GameScene2.session.hp = data.getInput().readInt();
					GameScene2.session.maxHp = data.getInput().readInt();
					GameScene2.session.power = data.getInput().readInt();
					GameScene2.session.exp = data.getInput().readInt();
					byte loading = data.getInput().readByte();

					// These checks run before modeB is overwritten, so they act on the mode of the
					// map being left: 3 hides the session, 4 reapplies the CloneTarget mode.
					if (WorldMap.modeB == 3)
					{
						GameScene2.session.visible = false;
					}
					else if (WorldMap.modeB == 4)
					{
						CloneTarget.applyMode(CloneTarget.targetMode);
					}

					// modeB now takes the new map's mode; the 60-tick shake only starts when that
					// mode is 1 and isTradeState holds.
					if ((WorldMap.modeB = data.getInput().readByte()) == 1 && isTradeState())
					{
						GameScene2.shakeTimer = 60;
					}

					// Loading 1 loads the map from the cached entry and refills the sprite layer
					// from its buffer; regions 157, 159 and 161 are left with an empty layer.
					if (loading == 1)
					{
						WorldMap.ready = true;
						PirateGame.worldMap.loadMap(add.extra);
						PirateGame.gameStage.savedState = add.data;
						WorldMap.spriteLayerA.clear(); //retira desenhos do mapa anterior

						if (PirateGame.worldMap.regionId == 157 || PirateGame.worldMap.regionId == 159 || PirateGame.worldMap.regionId == 161)
						{
						}
						else
						{
							for (int i = 0; i < add.buffer.size(); i++) //faz o load dos desenhos uma para uma
							{
								MoveData slot;
								slot = (MoveData) add.buffer.get(i);
								WorldMap.spriteLayerA.add(slot);
							}
						}
					}

					// Loading 0 marks the map not ready and runs the setup step for modes 5, 8 or
					// 12; other modes run none.
					if (loading == 0)
					{
						WorldMap.ready = false;

						if (WorldMap.modeB == 5)
						{
							setupLayout(false);
						}
						else if (WorldMap.modeB == 8)
						{
							StageScene.loadAssets();
						}
						else if (WorldMap.modeB == 12)
						{
							AxeLevel.resetStage();
						}
					}

					GameStage.pendingMode = add.flags;
					GameStage.pendingSlot = add.count;
					GameStage.active = true;

					// The panel mode was read earlier regardless, but is applied only on a loading
					// map.
					if (loading == 1)
					{
						PirateGame.sidePanel.setMode(panelMode);
					}

					byte prevX = data.getInput().readByte();
					byte prevY = data.getInput().readByte();
					GameStage.stepMode = data.getInput().readByte();

					// A negative first byte, or low graphics, leaves no overlay.
					if (prevX >= 0 && !PirateGame.lowGraphic)
					{
						GameScene2.overlayA = new CommandInfo(prevX, prevY);
					}
					else
					{
						GameScene2.overlayA = null;
					}

					// Mode 3 carries extra trailing fields: a route count byte, that many byte
					// pairs, then a log string; e.g. a count of 2 reads four bytes into a 2x2
					// table.
					if (WorldMap.modeB == 3)
					{
						PacketSender2.getInstance().sendByte10((byte) 0);
						Player.commandMode = Player.defaultMode;
						byte length = data.getInput().readByte();
						Character2.routeTable = new int[length][2];

						for (int i = 0; i < length; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								Character2.routeTable[i][j] = data.getInput().readByte();
							}
						}

						Player.log = data.getInput().readUTF();
					}

					// warningText was cleared above and now takes the cached entry's label.
					PlayScreen.warningText = add.label;

					// Mode 4 creates a shadow body at the session's position and facing and sets
					// animation 4,3 with animState 4.
					if (WorldMap.modeB == 4)
					{
						GameScene2.session.shadowBody = new Character(GameScene2.session.id, GameScene2.session.x, GameScene2.session.y, (byte) GameScene2.session.facing);
						GameScene2.session.setAnimation(4, 3);
						GameScene2.session.animState = 4;

						if (!PirateGame.lowGraphic)
						{
							GameScene2.overlayB = new CommandInfo((byte) 4, (byte) 0);
						}
					}
					else
					{
						if (WorldMap.ready)
						{
							// On a ready map in mode 5 the method returns here, leaving the shadow
							// and overlayB as they were; on a map that is not ready they are never
							// reset.
							if (WorldMap.modeB == 5)
							{
								return;
							}

							GameScene2.session.shadowBody = null;
							GameScene2.session.setAnimation(7, 7); //arruma animacao do shadow
							GameScene2.overlayB = null;
						}
					}
				}
		}
			
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Updates play-mode flags from the server.
	 */
	public static void handleFlag(DataBuffer data)
	{
		try
		{
			// The whole packet is one mode byte.
			PlayScreen.setPlayMode(data.getInput().readByte());
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Opens, populates, or updates the list dialog.
	 */
	public static void handleMenuOptions(DataBuffer data)
	{
		try
		{
			byte action;

			// Action 0 builds a list dialog; Java evaluates constructor arguments left to right,
			// so each entry reads two strings, two ints, a short and a byte in wire order.
			if ((action = data.getInput().readByte()) == 0)
			{
				MenuLabel menuLabel;
				String title = data.getInput().readUTF();
				byte amount = data.getInput().readByte();
				ObjectList entries = new ObjectList();

				for (int i = 0; i < amount; i++)
				{
					menuLabel = new MenuLabel(data.getInput().readUTF(), data.getInput().readUTF(), data.getInput().readInt(),
							data.getInput().readInt(), data.getInput().readShort(), data.getInput().readByte());
					entries.add(menuLabel);
				}

				PirateGame.openDialog(PirateGame.createListDialog(title, entries));
			}
			else if (action == 1)
			{
				byte selected = data.getInput().readByte();

				// Action 1 reads the new index only when the selected position lies inside the
				// current entries; otherwise its byte is left unread.
				if (ListDialog.entries != null && selected >= 0 && selected < ListDialog.entries.size())
				{
					MenuLabel optionEntry = (MenuLabel) ListDialog.entries.get(selected);
					optionEntry.index = data.getInput().readByte();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads rows of text sent by the server and shows them in a dialog.
	 */
	public static void handleInventoryList(DataBuffer buffer)
	{
		try
		{
			ObjectList rows = new ObjectList();
			byte rowCount = buffer.getInput().readByte();

			for (int i = 0; i < rowCount; i++)
			{
				TextMenu row;
				(row = new TextMenu()).scrollOffset = buffer.getInput().readByte();

				if (row.scrollOffset == 0 || row.scrollOffset == 2)
				{
					row.items = new String[2];
					row.items[0] = buffer.getInput().readUTF();
					row.items[1] = buffer.getInput().readUTF();
				}
				else if (row.scrollOffset == 1)
				{
					row.items = new String[4];
					row.items[0] = buffer.getInput().readUTF();
					row.items[1] = buffer.getInput().readUTF();
					row.items[2] = buffer.getInput().readUTF();
					row.items[3] = buffer.getInput().readUTF();
				}

				row.selectedIndex = buffer.getInput().readByte();
				rows.add(row);
				PirateGame.openDialog(PirateGame.buildItemDialog(rows));
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Caches a table of packed entries under the given id.
	 */
	public static void handleStatTable(DataBuffer buffer)
	{
		try
		{
			short compressedId = buffer.getInput().readShort();
			byte count = buffer.getInput().readByte();
			// Each entry takes four bytes: id short, kind byte, level byte; the set is cached
			// under the decimal text of the id, replacing any earlier set with that key.
			SlotSet slotSet = new SlotSet(count);

			for (int i = 0; i < slotSet.slots.length; i++)
			{
				slotSet.slots[i] = new PackedEntry();
				slotSet.slots[i].id = buffer.getInput().readShort();
				slotSet.slots[i].kind = buffer.getInput().readByte();
				slotSet.slots[i].level = buffer.getInput().readByte();
			}

			ResourceLoader.cache.put(String.valueOf(compressedId), slotSet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Applies a hit value and hit state to the affected character.
	 */
	public static void handleItemState(DataBuffer buffer)
	{
		try
		{
			Character2 player;

			// Lookup uses type 0; an unknown character ends the method before the hit value is
			// read.
			if ((player = Character2.findCharacter(buffer.getInput().readShort(), (byte) 0)) == null)
			{
				return;
			}
			// hitState is reset before the type is read: 1 gives 6, 2 or 3 give 1, other types up
			// to 10 give 4, and above 10 it stays 0 with hitValue already stored; e.g. type 5
			// gives 4, type 11 gives 0.
			player.hitState = 0;
			player.hitValue = buffer.getInput().readInt();
			byte type;

			if ((type = buffer.getInput().readByte()) == 1)
			{
				player.hitState = 6;
			}
			else if (type == 2 || type == 3)
			{
				player.hitState = 1;
			}
			else
			{
				if (type > 10)
					return;

				player.hitState = 4;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Shows a choice dialog, a list of items, or a message sent by the server.
	 */
	public static void handleChat(DataBuffer data)
	{
		try
		{
			byte mode = data.getInput().readByte();
			String label = data.getInput().readUTF();

			if (mode == 0)
			{
				// With auto chest on, the choice dialog is skipped and selling starts at once.
				if (AutoMenu.autoChestEnabled)
				{
					AutoMenu.startSell();
				}
				else
				{
					ObjectList options = new ObjectList();
					options.add(ShopTabPanel.selectAllButton);
					options.add(ShopTabPanel.selectNoneButton);
					PirateGame.showListDialog(label, options, true);
				}
			}
			else if (mode == 1)
			{
				ObjectList slots = new ObjectList();
				byte count = data.getInput().readByte();

				for (int i = 0; i < count; i++)
				{
					byte index = data.getInput().readByte();
					String name = data.getInput().readUTF();
					short id = data.getInput().readShort();
					// The index read from the wire is the first argument; the loop counter is
					// passed as the second.
					InventoryItem slot = new InventoryItem(index, (short) i, id, (short) 0, (byte) 0, (byte) 0);
					slot.baseName = name;
					slots.add(slot);
				}

				Dialog dialog = new Dialog();
				dialog.openList(label, slots);
				PirateGame.openSelection(dialog);
			}
			else
			{
				// Modes other than 0 to 2 are ignored once the label has been read.
				if (mode != 2)
					return;

				// The side panel is activated before showMessage whenever it is not the main
				// screen.
				if (PirateGame.mainScreen != PirateGame.sidePanel)
					PirateGame.sidePanel.activate();

				PirateGame.showMessage(label);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Updates a character's status code and refreshes its display.
	 */
	public static void handleItemFlag(DataBuffer buffer)
	{
		try
		{
			// Lookup uses type 2; the value byte is read before the null check, so the whole
			// packet is consumed either way.
			Character2 owner = Character2.findCharacter(buffer.getInput().readShort(), (byte) 2);
			byte value = buffer.getInput().readByte();

			if (owner == null)
				return;

			owner.statusCode = value;
			owner.refreshDisplay();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Adds or updates an equipment drop owner.
	 */
	public static void handleItemDrop(DataBuffer data)
	{
		try
		{
			short dropId = data.getInput().readShort();

			byte isPlayer = data.getInput().readByte();

			// The second byte is passed on as the lookup type; the item id and name are read
			// before the null check.
			Character2 owner = Character2.findCharacter((int) dropId, isPlayer);

			short itemId = data.getInput().readShort();

			String namePlayer = data.getInput().readUTF();

			if (owner == null)
			{
				return;
			}

			owner.dropData = itemId;
			// An item id of -1 is still stored in dropData but leaves the previous dropId;
			// dropTime is stamped either way.
			if (owner.dropData != -1)
				owner.dropId = owner.dropData;
			owner.dropTime = PirateGame.lastTimeMillis;
			owner.dropOwner = namePlayer;

			new StringBuffer("item drop id cat ").append(dropId).append(" - ").append(isPlayer).append(" namePlayer =").append(namePlayer).append("!");
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Updates a player's appearance or active item value.
	 */
	public static void handleItemValue(DataBuffer data)
	{
		try
		{
			Character2 source;

			// Arguments are evaluated left to right, so the id short is read before the type byte.
			if ((source = Character2.findCharacter((int) data.getInput().readShort(), data.getInput().readByte())) == null)
				return;

			byte slotIndex = data.getInput().readByte();
			short itemId = data.getInput().readShort();

			// Slot 0 is stored in lastValue only when source.name and the session's name compare
			// equal with ==; slot 6 changes the weapon; other slots change nothing.
			if (source.name == GameScene2.session.name && slotIndex == 0)
				source.lastValue = itemId;

			if (slotIndex == 6)
			{
				source.setWeapon(itemId);

			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Opens a shop, inventory panel, or selection menu based on the server command.
	 */
	public static void handleShopOpen(DataBuffer buffer)
	{
		try
		{
			byte mode;

			if ((mode = buffer.getInput().readByte()) == 2)
			{
				// Centers a panel of width areaWidth + 130 on centerX, clamped at 0; e.g. centerX
				// 120 and areaWidth 200 give 120 - 165 = -45, clamped to 0.
				int menuX = LoopCanvas.centerX - (GameScreen.areaWidth + 130) / 2;
				
				if (menuX < 0)
					menuX = 0;
				
				PirateGame.shopMenu = new MenuPanel2(menuX);
				ObjectList optionPanels = new ObjectList();
				
				optionPanels.add(new ItemPanel(Strings.weaponBadgeLabel, PirateGame.shopMenu, (byte) 0));
				// setEntries gets the list after its first panel; the other panels are then added
				// to that same list object.
				PirateGame.shopMenu.setEntries(optionPanels);
				optionPanels.add(new ItemPanel(Strings.outfitLabel, PirateGame.shopMenu, (byte) 1));
				optionPanels.add(new ItemPanel(Strings.jewelryLabel, PirateGame.shopMenu, (byte) 2));
				optionPanels.add(new ItemPanel(Strings.materialsCategoryLabel, PirateGame.shopMenu, (byte) 5));
				optionPanels.add(new ItemPanel(Strings.itemsCategoryLabel, PirateGame.shopMenu, (byte) 6));
				optionPanels.add(new ItemPanel(Strings.chestLabel, PirateGame.shopMenu, (byte) 3));
				// The inventory tab shows Player.units with type 5 and buttons set up before it is
				// added.
				PirateGame.tradePanel = new ShopTabPanel(Strings.inventoryLabel, Player.units, (byte) 5, menuX);
				PirateGame.tradePanel.initButtons();
				optionPanels.add(PirateGame.tradePanel);
				PirateGame.shopMenu.selected = 0;
				PirateGame.shopMenu.enter(PirateGame.sidePanel);
				PirateGame.shopMenu.loadCurrent();

			}
			else if (mode == 3)
			{
				// Modes 3 and 9 fill the menu built by mode 2 and end before reading anything when
				// there is none.
				if (PirateGame.shopMenu == null)
				{
					return;
				}
				byte category = buffer.getInput().readByte();
				short total = buffer.getInput().readShort();
				ObjectList items = new ObjectList();

				for (int i = 0; i < total; i++)
				{
					// Mode 3 holds only equipment records, each followed by dropChance int, index
					// int and group byte.
					InventoryItem slot = readEquipment(buffer);

					slot.dropChance = buffer.getInput().readInt();
					slot.setIndex(buffer.getInput().readInt());
					slot.group = buffer.getInput().readByte();

					items.add(slot);
				}

				PirateGame.shopMenu.setItems(category, items);
			}
			else
			{
				if (mode == 8)
				{
					SelectionMenu menu;
					byte amount = buffer.getInput().readByte();
					// Every button entry is 0, and the menu is set up with type 1.
					byte[] buttons = new byte[amount];

					for (int i = 0; i < amount; i++)
					{
						buttons[i] = 0;
					}
					(menu = new SelectionMenu()).init(buttons, (byte) 1);
					PirateGame.openSelection(menu);
				}
				else if (mode == 9)
				{
					if (PirateGame.shopMenu == null)
						return;

					byte category = buffer.getInput().readByte();
					short total = buffer.getInput().readShort();
					ObjectList items = new ObjectList();

					for (int i = 0; i < total; i++)
					{
						byte kind = buffer.getInput().readByte();
						InventoryItem slot;

						// In mode 9 each item starts with a kind byte: 3 reads an equipment
						// record, any other kind goes through readItem.
						if (kind == 3)
						{
							slot = readEquipment(buffer);
						}
						else
						{
							slot = readItem(buffer, kind);
						}
						if (slot == null)
						{
							buffer.getInput().readInt();
							buffer.getInput().readInt();
							buffer.getInput().readByte();
							continue;
						}

						slot.dropChance = buffer.getInput().readInt();
						slot.setIndex(buffer.getInput().readInt());
						slot.group = buffer.getInput().readByte();

						items.add(slot);
					}

					PirateGame.shopMenu.setItems(category, items);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads a basic item descriptor from the server buffer.
	 */
	private static InventoryItem readItem(DataBuffer buffer, byte kind)
	{
		try
		{
			// These three shorts are read for every kind before it is checked.
			short serverSlot = buffer.getInput().readShort();
			short assetId = buffer.getInput().readShort();
			short quantity = buffer.getInput().readShort();
			InventoryItem item = null;

			// Kind 4 takes its sprite and name from Item.getItem; a loaded asset loads its text by
			// descriptionId, and the item is queued in Item.pending when that fails, while an
			// unloaded asset's description text is wrapped directly.
			if (kind == 4)
			{
				Item asset = Item.getItem(assetId);
				item = new InventoryItem(kind, asset.spriteId, assetId);
				item.variant = serverSlot;
				item.quantity = quantity;
				item.baseName = asset.baseName;
				item.displayName = asset.baseName;

				if (asset.loaded)
				{
					if (!item.loadDescription(asset.descriptionId))
						Item.pending.add(item); // adiciona a lista de objetos que necessitam carregar
				}
				else
				{
					item.addWrappedText(asset.description);
				}
			}
			else if (kind == 7)
			{
				// Kind 7 is looked up in InventoryItem.images under the decimal text of the asset
				// id and cast to Tool.
				InventoryItem asset2 = (Tool) InventoryItem.images.get(String.valueOf(assetId));
				item = new InventoryItem(kind, asset2.spriteId, assetId);
				item.variant = serverSlot;
				item.quantity = quantity;
				item.baseName = asset2.baseName;
				item.displayName = asset2.baseName;
				item.addWrappedText(asset2.description);
			}

			return item;
		}
		catch (Exception e)
		{
			// Any failure while reading or looking up gives null.
			return null;
		}
	}

}
