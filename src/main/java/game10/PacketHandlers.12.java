/*
 * Decodes server packets and applies them to the static game state: scene players and followers,
 * side and bottom panels, dialogs, frame caches and the current map. Each handler reads fields
 * from the buffer's input in a fixed order, so reads must match the sender's layout exactly; one
 * missing or extra read shifts every later field. Exceptions are caught in every handler, printed
 * in some and dropped in others. handleDeferredAction either runs handleMapChange at once or parks
 * the buffer and map id in pending and pendingMapId and raises hasPending. handleWindowPacket uses
 * readItemEntry for variant 9 entries.
 */
package game10;

public final class PacketHandlers extends BoardPainter
{
	/**
	 * Buffer parked by handleDeferredAction; its map id has already been read, so its read
	 * position sits just after that id, which is where handleMapChange expects it.
	 */
	public PacketBuffer pending = null;
	public short pendingMapId = 0;
	/**
	 * Static flag raised together with the instance fields above when a map change is parked;
	 * nothing in this class clears it.
	 */
	public static boolean hasPending;

	/**
	 * The first byte selects the layout. 0 moves an existing player or registers a new follower, 1
	 * marks a player offscreen, 3 builds a pet inventory shop in the side panel, and 4 selects an
	 * index in the menu that variant 3 built. If variant 4 arrives before any variant 3, the
	 * failure is caught silently.
	 */
	public static void handleInventoryPacket(final PacketBuffer buffer) {
		try {
			final byte variant;
			if ((variant = buffer.getInput().readByte()) == 0) {
				final short x = buffer.getInput().readShort();
				final short code = buffer.getInput().readShort();
				final short y = buffer.getInput().readShort();
				final byte facing = buffer.getInput().readByte();
				final Player3 player;
				// A known code moves the existing player; an unknown code creates a Follower from
				// the same x, y and facing.
				if ((player = Player3.findByCode(code)) == null) {
					final Follower follower = new Follower(x, code, y, facing);
					GameScene.registerFollower(follower);
				}
				else {
					player.setPosition(x, y, facing);
				}
			}
			else if (variant == 1) {
				// This short is read and dropped only to reach the player code that follows it.
				buffer.getInput().readShort();
				final Player3 player;
				if ((player = Player3.findByCode(buffer.getInput().readShort())) != null) {
					player.offscreen = true;
				}
			}
			if (variant == 3) {
				final short count = buffer.getInput().readShort();
				final ObjectList items = new ObjectList();
				// Each item reads id, name, text, icon, type, an equipped flag byte, then an
				// attribute count byte followed by that many byte/short pairs. For example, two
				// attributes add six bytes after the count.
				for (int i = 0; i < count; ++i) {
					final short itemId = buffer.getInput().readShort();
					final String name = buffer.getInput().readUTF();
					final String text = buffer.getInput().readUTF();
					final short iconId = buffer.getInput().readShort();
					final byte type = buffer.getInput().readByte();
					new StringBuffer("PET_INVEN ").append(itemId).append(" ").append(iconId).append(" ").append(type);
					final Item item;
					(item = new Item(type, itemId, iconId, name, (byte) 0)).baseName = name;
					item.cachedText = text;
					// A flag of 1 adds the equipped label line and sets grade 1; any other value
					// leaves the item plain.
					if (buffer.getInput().readByte() == 1) {
						item.insertLine(GameTexts.equippedLabel, (byte) 1);
						item.grade = 1;
					}
					final byte attributeCount = buffer.getInput().readByte();
					for (int j = 0; j < attributeCount; ++j) {
						item.addAttribute(buffer.getInput().readByte(), buffer.getInput().readShort(), ItemInfo.upperEdge);
					}
					items.add(item);
				}
				// The side panel gets a single page, the type 7 shop menu built from the items,
				// and that page is selected at index 0 and then shown.
				GameCanvas.sidePanel = new SelectionScreen(InfoPanel2.panelTop);
				final ObjectList pages = new ObjectList();
				GameCanvas.sidePanel.showBorder = false;
				GameCanvas.subMenuA = new ShopMenu(GameTexts.shopTitle, items, (byte) 7, InfoPanel2.panelTop);
				GameCanvas.subMenuA.createButtons();
				pages.add(GameCanvas.subMenuA);
				GameCanvas.sidePanel.setItems(pages);
				GameCanvas.sidePanel.selectedIndex = 0;
				GameCanvas.sidePanel.open(GameCanvas.playerInfo);
				GameCanvas.sidePanel.mode = 1;
				GameCanvas.sidePanel.selectCurrentPage();
			}
			else if (variant == 4) {
				final short index = buffer.getInput().readShort();
				GameCanvas.subMenuA.selectItem(index);
			}
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Builds a choice dialog from an id, a title and a byte-counted list of options. A count byte
	 * above 127 reads as negative, and the array allocation then throws, which is caught and
	 * printed.
	 */
	public static void handleStringTablePacket(final PacketBuffer buffer) {
		try {
			final short choiceId = buffer.getInput().readShort();
			final String title = buffer.getInput().readUTF();
			final String[] options = new String[buffer.getInput().readByte()];
			for (int i = 0; i < options.length; ++i) {
				options[i] = buffer.getInput().readUTF();
			}
			GameCanvas.dialog = GameCanvas.createChoice(options, title, choiceId);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the registration dialog with its footer item. The first byte only decides whether the
	 * fields get sample values.
	 */
	public static void handleTextPacket(final PacketBuffer buffer) {
		try {
			final byte mode = buffer.getInput().readByte();
			MainMenuScreen.footerLabel = new MenuItem2(GameTexts.registerLabel, 3, GameCanvas.mapScreen);
			(MainMenuScreen.savedProfiles = new ChoiceDialog()).init(GameTexts.registrationFields, GameTexts.infoLabel, (short) 0, MainMenuScreen.footerLabel, GameTexts.under18LimitMessage);
			// Mode 1 pre-fills the fields with sample values
			if (mode == 1) {
				final ChoiceDialog savedProfiles = MainMenuScreen.savedProfiles;
				final String[] sampleRegistration = GameTexts.sampleRegistration;
				final ChoiceDialog choiceDialog = savedProfiles;
				if (savedProfiles.optionFields != null) {
					for (int i = 0; i < choiceDialog.optionFields.length; ++i) {
						// This guard stops the index from running past the sample list when there
						// are more fields than samples; extra fields keep whatever init gave them.
						if (i < sampleRegistration.length) {
							choiceDialog.optionFields[i].setText(sampleRegistration[i]);
						}
					}
				}
			}
			GameCanvas.setSubScreen(MainMenuScreen.savedProfiles);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Records the current map id in reserved before reading the new id, so the old id is kept even
	 * if the change is parked.
	 */
	public final void handleDeferredAction(final PacketBuffer pending) {
		try {
			final MapRegion worldScreen = GameCanvas.worldScreen;
			worldScreen.reserved = worldScreen.currentId;
			final short mapId;
			// Keep the packet for later when findTransition asks for it, else apply it now
			if (findTransition(mapId = pending.getInput().readShort())) {
				// The buffer is stored with its read position just past the map id, matching what
				// handleMapChange will read next.
				this.pendingMapId = mapId;
				this.pending = pending;
				hasPending = true;
			}
			else {
				handleMapChange(pending, mapId);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs a DataBlock cached under the map id's string in DataBlock.state. When none exists, the
	 * id is sent with sendShortG and nothing more is read. Otherwise it reads: state byte, display
	 * mode byte, x and y shorts, hp, maxHp, mana and maxMana ints, load flag byte, path mode byte,
	 * weather type, weather level and autoMode bytes, and for path mode 3 a pair list and a
	 * message.
	 */
	public static void handleMapChange(final PacketBuffer buffer, final short mapId) {
		try {
			// These steps run before the cache lookup, so the login screen shows and the world
			// resets even when the map data still has to be requested.
			GameCanvas.loginScreen.show();
			GameScene.resetWorld();
			final DataBlock dataBlock;
			if ((dataBlock = (DataBlock) DataBlock.state.get(String.valueOf(mapId))) == null) {
				PacketSender.getInstance().sendShortG(mapId);
			}
			else {
				GameCanvas.worldScreen.currentId = mapId;
				BattleView.emptyText = "";
				GameCanvas.loginScreen.stateId = buffer.getInput().readByte();
				final byte displayMode = buffer.getInput().readByte();
				GameScene.player.pendingTarget = null;
				GameScene.player.x = buffer.getInput().readShort();
				GameScene.player.y = buffer.getInput().readShort();
				final Player3 player = GameScene.player;
				// The previous position is set equal to the new one, so the old and current
				// positions match after the jump.
				player.prevX = player.x;
				final Player3 samePlayer = GameScene.player;
				samePlayer.prevY = samePlayer.y;
				GameScene.player.hp = buffer.getInput().readInt();
				GameScene.player.maxHp = buffer.getInput().readInt();
				GameScene.player.mana = buffer.getInput().readInt();
				GameScene.player.maxMana = buffer.getInput().readInt();
				final byte loadFlag = buffer.getInput().readByte();
				// These checks still see the previous map's pathMode, because the new value is not
				// read until the next statement. Leaving mode 3 clears pathRequested, and leaving
				// mode 4 reapplies the current account.
				if (MapRegion.pathMode == 3) {
					GameScene.player.pathRequested = false;
				}
				else if (MapRegion.pathMode == 4) {
					Account.applyAccount(Account.current);
				}
				// Stores the new path mode. The shake timer starts at 60 only when the mode is 1
				// and isSpecialCode() holds.
				if ((MapRegion.pathMode = buffer.getInput().readByte()) == 1 && isSpecialCode()) {
					GameScene.shakeTimer = 60;
				}
				// Load flag 1 loads the level from the cached buffer, restores the saved state and
				// refills the overlay layer from the block's settings, except for ids 157, 159 and
				// 161, which keep an empty layer.
				if (loadFlag == 1) {
					MapRegion.ready = true;
					GameCanvas.worldScreen.loadLevel(dataBlock.buffer);
					GameCanvas.loginScreen.savedState = dataBlock.data;
					MapRegion.overlayLayer.clear();
					if (GameCanvas.worldScreen.currentId != 157 && GameCanvas.worldScreen.currentId != 159 && GameCanvas.worldScreen.currentId != 161) {
						for (int i = 0; i < dataBlock.settings.size(); ++i) {
							final MovingSprite movingSprite = (MovingSprite) dataBlock.settings.get(i);
							MapRegion.overlayLayer.addSprite(movingSprite);
						}
					}
				}
				// Load flag 0 marks the region not ready and starts the scene for path mode 5, 8
				// or 12; other modes start nothing here.
				if (loadFlag == 0) {
					MapRegion.ready = false;
					if (MapRegion.pathMode == 5) {
						setupLayout(false);
					}
					else if (MapRegion.pathMode == 8) {
						SeaScene.loadSprites();
					}
					else if (MapRegion.pathMode == 12) {
						AxeLevel.startLevel();
					}
				}
				GameScreen.mode = dataBlock.flags;
				GameScreen.speed = dataBlock.count;
				GameScreen.paused = true;
				if (loadFlag == 1) {
					GameCanvas.playerInfo.onShow(displayMode);
				}
				final byte weatherType = buffer.getInput().readByte();
				final byte weatherLevel = buffer.getInput().readByte();
				GameScreen.autoMode = buffer.getInput().readByte();
				// A negative weather type or low graphics clears the weather overlay instead of
				// creating one.
				if (weatherType >= 0 && !GameCanvas.lowGraphics) {
					GameScene.weatherOverlay = new Overlay(weatherType, weatherLevel);
				}
				else {
					GameScene.weatherOverlay = null;
				}
				// Path mode 3 carries an extra payload: a pair count byte, count×2 bytes, then a
				// UTF message. For example, a count of 2 reads four bytes into rawPairs as
				// [[a,b],[c,d]].
				if (MapRegion.pathMode == 3) {
					PacketSender.getInstance().sendByte9((byte) 0);
					Player2.moveMode = Player2.targetMode;
					final byte pairCount = buffer.getInput().readByte();
					Player3.rawPairs = new int[pairCount][2];
					for (int j = 0; j < pairCount; ++j) {
						for (int k = 0; k < 2; ++k) {
							Player3.rawPairs[j][k] = buffer.getInput().readByte();
						}
					}
					Player2.lastMessage = buffer.getInput().readUTF();
				}
				// The label replaces the empty text set earlier only after all fields are read, so
				// a read failure leaves the text empty.
				BattleView.emptyText = dataBlock.label;
				// Mode 4 gives the player a separate view, animation 4/3 and a map overlay. A
				// ready map outside mode 5 clears both view and overlay and uses animation 7/7.
				// Otherwise they stay as they were.
				if (MapRegion.pathMode == 4) {
					GameScene.player.playerView = new Player(GameScene.player.id, GameScene.player.x, GameScene.player.y, (byte) GameScene.player.facing);
					GameScene.player.setAnimation(4, 3);
					GameScene.player.actionState = 4;
					if (!GameCanvas.lowGraphics) {
						GameScene.mapOverlay = new Overlay((byte) 4, (byte) 0);
					}
				}
				else if (MapRegion.ready && MapRegion.pathMode != 5) {
					GameScene.player.playerView = null;
					GameScene.player.setAnimation(7, 7);
					GameScene.mapOverlay = null;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One byte is passed straight to BattleView.setSlide.
	 */
	public static void handleModePacket(final PacketBuffer buffer) {
		try {
			BattleView.setSlide(buffer.getInput().readByte());
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Variant 0 builds an info panel from a title and a byte-counted list of entries. Variant 1
	 * updates the level of one existing entry. An index outside the current list returns before
	 * reading the level byte.
	 */
	public static void handleOptionListPacket(final PacketBuffer buffer) {
		try {
			final byte variant;
			if ((variant = buffer.getInput().readByte()) == 0) {
				final String title = buffer.getInput().readUTF();
				final byte count = buffer.getInput().readByte();
				final ObjectList entries = new ObjectList();
				for (int i = 0; i < count; ++i) {
					// Java evaluates arguments left to right, so the six reads follow the
					// constructor's parameter order: two strings, two ints, a short and a byte.
					entries.add(new MenuItem(buffer.getInput().readUTF(), buffer.getInput().readUTF(), buffer.getInput().readInt(), buffer.getInput().readInt(), buffer.getInput().readShort(), buffer.getInput().readByte()));
				}
				GameCanvas.setSubScreen(GameCanvas.createInfoPanel(title, entries));
			}
			else if (variant == 1) {
				final byte index = buffer.getInput().readByte();
				if (ItemListScreen.items == null || index < 0 || index >= ItemListScreen.items.size()) {
					return;
				}
				((MenuItem) ItemListScreen.items.get(index)).level = buffer.getInput().readByte();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each table starts with a count byte. 0 or 2 reads two strings, 1 reads four, and any other
	 * value reads none and leaves items unset; a selected byte follows. The match panel is
	 * recreated after each table, so the last call shows all of them, and a count of 0 shows
	 * nothing.
	 */
	public static void handleMenuItemsPacket(final PacketBuffer buffer) {
		try {
			final ObjectList tables = new ObjectList();
			final byte count = buffer.getInput().readByte();
			for (int i = 0; i < count; ++i) {
				final StringTable stringTable;
				(stringTable = new StringTable()).count = buffer.getInput().readByte();
				if (stringTable.count == 0 || stringTable.count == 2) {
					stringTable.items = new String[2];
					stringTable.items[0] = buffer.getInput().readUTF();
					stringTable.items[1] = buffer.getInput().readUTF();
				}
				else if (stringTable.count == 1) {
					stringTable.items = new String[4];
					stringTable.items[0] = buffer.getInput().readUTF();
					stringTable.items[1] = buffer.getInput().readUTF();
					stringTable.items[2] = buffer.getInput().readUTF();
					stringTable.items[3] = buffer.getInput().readUTF();
				}
				stringTable.selected = buffer.getInput().readByte();
				tables.add(stringTable);
				GameCanvas.setSubScreen(GameCanvas.createMatchPanel(tables));
			}
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Stores a frame offset table in ResourceLoader.cache under the key's string. Each entry reads
	 * a short delay and two offset bytes, so a size of 3 consumes 12 bytes after the header.
	 */
	public static void handleTableDataPacket(final PacketBuffer buffer) {
		try {
			final short key = buffer.getInput().readShort();
			final byte size = buffer.getInput().readByte();
			final CacheSlot cacheSlot = new CacheSlot(size);
			for (int i = 0; i < cacheSlot.entries.length; ++i) {
				cacheSlot.entries[i] = new FrameOffset();
				cacheSlot.entries[i].delay = buffer.getInput().readShort();
				cacheSlot.entries[i].offsetX = buffer.getInput().readByte();
				cacheSlot.entries[i].offsetY = buffer.getInput().readByte();
			}
			ResourceLoader.cache.put(String.valueOf(key), cacheSlot);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the target in category 0; an unknown id returns before xp and state are read.
	 * animState is reset to 0 before the state code is mapped.
	 */
	public static void handleItemStatePacket(final PacketBuffer buffer) {
		try {
			final Player3 target;
			if ((target = Player3.findById(buffer.getInput().readShort(), (byte) 0)) == null) {
				return;
			}
			target.animState = 0;
			target.xpValue = buffer.getInput().readInt();
			final byte stateCode;
			// -1 means the state stays 0
			final byte state = (byte) ((stateCode = buffer.getInput().readByte()) == 1 ? 6 : ((stateCode == 2 || stateCode == 3) ? 1 : ((stateCode > 10) ? -1 : 4)));
			if (state == -1) {
				return;
			}
			target.animState = state;
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Action 0 shows a confirm dialog with the two level buttons, unless autoChest is on, in which
	 * case selling starts instead. Action 1 opens a popup list of items. Action 2 shows a notice,
	 * resetting the player info defaults when that screen is not current. Other actions do
	 * nothing.
	 */
	public static void handleDialogActionPacket(final PacketBuffer buffer) {
		try {
			final byte action = buffer.getInput().readByte();
			final String text = buffer.getInput().readUTF();
			if (action == 0) {
				if (AutoFeatures.autoChest) {
					AutoFeatures.startSelling();
					return;
				}
				final ObjectList buttons;
				(buttons = new ObjectList()).add(ShopMenu.minLevelButton);
				buttons.add(ShopMenu.maxLevelButton);
				GameCanvas.showDialog(text, buttons, true);
			}
			else if (action == 1) {
				final ObjectList items = new ObjectList();
				final byte count = buffer.getInput().readByte();
				for (int i = 0; i < count; ++i) {
					final byte type = buffer.getInput().readByte();
					final String name = buffer.getInput().readUTF();
					final short iconId = buffer.getInput().readShort();
					final Item item;
					(item = new Item(type, (short) i, iconId, (short) 0, (byte) 0, (byte) 0)).baseName = name;
					items.add(item);
				}
				final PopupDialog popupDialog;
				(popupDialog = new PopupDialog()).openList(text, items);
				GameCanvas.setScreen(popupDialog);
			}
			else if (action != 2) {
				return;
			}
			else {
				if (GameCanvas.currentScreen != GameCanvas.playerInfo) {
					GameCanvas.playerInfo.initPanelDefaults();
				}
				GameCanvas.showNotice(text);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void handleItemFlagPacket(final PacketBuffer buffer) {
		try {
			// The status byte is read before the null check, so the same bytes are consumed
			// whether or not the target exists.
			final Player3 target = Player3.findById(buffer.getInput().readShort(), (byte) 2);
			final byte status = buffer.getInput().readByte();
			if (target == null) {
				return;
			}
			target.statusCode = status;
			target.refreshDisplay();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * All fields are read before the null check. dropId is always overwritten, but dropItemId
	 * keeps its earlier value when the flag is -1.
	 */
	public static void handleItemDropPacket(final PacketBuffer buffer) {
		try {
			final short id = buffer.getInput().readShort();
			final byte category = buffer.getInput().readByte();
			final Player3 target = Player3.findById((int) id, category);
			final short dropFlag = buffer.getInput().readShort();
			final String owner = buffer.getInput().readUTF();
			if (target == null) {
				return;
			}
			target.dropId = dropFlag;
			if (dropFlag != -1) {
				target.dropItemId = dropFlag;
			}
			target.dropTime = GameCanvas.lastFrameTime;
			target.dropOwner = owner;
			new StringBuffer("item drop id cat ").append(id).append(" - ").append(category).append(" namePlayer =").append(owner).append("!");
		}
		catch (Exception ex) {
		}
	}

	/**
	 * The category byte comes from the packet. Kind 0 sets lootValue only when the target's name
	 * is the same reference (==) as the local player's, and kind 6 passes the value to setState;
	 * other kinds change nothing.
	 */
	public static void handleItemUpdatePacket(final PacketBuffer buffer) {
		try {
			final Player3 target;
			if ((target = Player3.findById((int) buffer.getInput().readShort(), buffer.getInput().readByte())) == null) {
				return;
			}
			final byte kind = buffer.getInput().readByte();
			final short value = buffer.getInput().readShort();
			if (target.name == GameScene.player.name && kind == 0) {
				target.lootValue = value;
			}
			if (kind != 6) {
				return;
			}
			target.setState(value);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Variant 2 builds the bottom panel with six item pages plus an inventory shop page. Variants
	 * 3 and 9 refill one page of that panel and return without reading when it is null. Variant 8
	 * opens an item list menu with a zeroed slot array of the given size.
	 */
	public static void handleWindowPacket(final PacketBuffer buffer) {
		try {
			final byte variant;
			if ((variant = buffer.getInput().readByte()) == 2) {
				int centerX;
				// Centers a panel of width panelWidth+130 on centerX, clamped at 0. For example,
				// centerX 120 and panelWidth 150 give 120-140 = -20, so it becomes 0.
				if ((centerX = FrameCanvas.centerX - (InfoPanel2.panelWidth + 130) / 2) < 0) {
					centerX = 0;
				}
				GameCanvas.bottomPanel = new SelectionScreen(centerX);
				final ObjectList pages;
				(pages = new ObjectList()).add(new ItemPanel(GameTexts.weaponHatLabel, GameCanvas.bottomPanel, (byte) 0));
				GameCanvas.bottomPanel.setItems(pages);
				pages.add(new ItemPanel(GameTexts.outfitLabel, GameCanvas.bottomPanel, (byte) 1));
				pages.add(new ItemPanel(GameTexts.jewelryLabel, GameCanvas.bottomPanel, (byte) 2));
				pages.add(new ItemPanel(GameTexts.materialsCaps, GameCanvas.bottomPanel, (byte) 5));
				pages.add(new ItemPanel(GameTexts.itemsCaps, GameCanvas.bottomPanel, (byte) 6));
				pages.add(new ItemPanel(GameTexts.chestLabel, GameCanvas.bottomPanel, (byte) 3));
				(GameCanvas.subMenuB = new ShopMenu(GameTexts.inventoryLabel, Player2.inventory, (byte) 5, centerX)).createButtons();
				pages.add(GameCanvas.subMenuB);
				GameCanvas.bottomPanel.selectedIndex = 0;
				GameCanvas.bottomPanel.open(GameCanvas.playerInfo);
				GameCanvas.bottomPanel.selectCurrentPage();
			}
			else if (variant == 3) {
				if (GameCanvas.bottomPanel == null) {
					return;
				}
				final byte page = buffer.getInput().readByte();
				final short count = buffer.getInput().readShort();
				final ObjectList items = new ObjectList();
				for (int i = 0; i < count; ++i) {
					final Item item;
					(item = readEquipItem(buffer)).weight = buffer.getInput().readInt();
					item.setIndex(buffer.getInput().readInt());
					item.flagBits = buffer.getInput().readByte();
					items.add(item);
				}
				GameCanvas.bottomPanel.updatePage(page, items);
			}
			else if (variant == 8) {
				final byte size;
				final byte[] slots = new byte[size = buffer.getInput().readByte()];
				for (int j = 0; j < size; ++j) {
					slots[j] = 0;
				}
				final ItemListMenu itemListMenu;
				(itemListMenu = new ItemListMenu()).setItems(slots, (byte) 1);
				GameCanvas.setScreen(itemListMenu);
			}
			else if (variant == 9) {
				if (GameCanvas.bottomPanel == null) {
					return;
				}
				final byte page = buffer.getInput().readByte();
				final short count = buffer.getInput().readShort();
				final ObjectList items = new ObjectList();
				for (int k = 0; k < count; ++k) {
					byte type;
					Item item;
					// Type 3 entries use the equip reader and other types use readItemEntry. A
					// null item still consumes its two ints and one byte so the next entry lines
					// up.
					if ((type = buffer.getInput().readByte()) == 3) {
						item = readEquipItem(buffer);
					}
					else {
						item = readItemEntry(buffer, type);
					}
					if (item == null) {
						buffer.getInput().readInt();
						buffer.getInput().readInt();
						buffer.getInput().readByte();
						continue;
					}
					item.weight = buffer.getInput().readInt();
					item.setIndex(buffer.getInput().readInt());
					item.flagBits = buffer.getInput().readByte();
					items.add(item);
				}
				GameCanvas.bottomPanel.updatePage(page, items);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Only types 4 and 7 are built; any other type gives null
	private static Item readItemEntry(final PacketBuffer buffer, final byte type) {
		try {
			// All three shorts are read for every type before the type is checked, so unsupported
			// types still consume six bytes.
			final short hp = buffer.getInput().readShort();
			final short code = buffer.getInput().readShort();
			final short durability = buffer.getInput().readShort();
			Item item = null;
			if (type == 4) {
				// Server-sourced templates load their name by cardId and queue the item in
				// pendingEntries when loading fails; other templates add their cached text
				// directly.
				final Item2 template = Item2.getOrCreate(code);
				(item = new Item(type, template.spriteId, code)).hp = hp;
				item.durability = durability;
				item.baseName = template.baseName;
				item.displayName = template.baseName;
				if (template.fromServer) {
					if (!item.loadName(template.cardId)) {
						Item2.pendingEntries.add(item);
					}
				}
				else {
					item.addWrappedText(template.cachedText);
				}
			}
			else if (type == 7) {
				// When no entry is cached under the code, the next line throws, and the catch
				// below returns null, which the caller skips.
				final Item structure = (Structure) Item.nameCache.get(String.valueOf(code));
				(item = new Item(type, structure.spriteId, code)).hp = hp;
				item.durability = durability;
				item.baseName = structure.baseName;
				item.displayName = structure.baseName;
				item.addWrappedText(structure.cachedText);
			}
			return item;
		}
		catch (Exception ex) {
			// Any failure yields null, and handleWindowPacket treats that as an entry to skip.
			return null;
		}
	}
}
