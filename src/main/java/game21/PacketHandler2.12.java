/*
 * Static handlers each read one server packet from packet.getInput() in a fixed field order and
 * push the result into shared static state on MainCanvas, BattleScreen, MapRegion, PlayState and
 * the character lookups. The field order is the contract: each handler reads every field a branch
 * expects before the next entry, and several read fields they then ignore so later reads stay
 * aligned. Exceptions are caught inside each handler, so a short or malformed packet can leave
 * state half updated but never propagates. handleRequest is the only instance method: it either
 * parks the packet and its code in the pending fields or passes both to loadZone straight away.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {

    /**
     * Set together with pendingCode and hasPending by handleRequest when isTriggerMatch accepts
     * the code; the fields are per instance while hasPending is static and shared.
     */
    public Packet pendingSource = null;
    public short  pendingCode = 0;
    public static boolean hasPending = false;

    /**
     * The first byte selects the action; a value other than 2, 3, 8 or 9 reads nothing further and
     * returns.
     */
    public static void handleWindow(Packet packet) {
        try {
            byte action = packet.getInput().readByte();
            if (action == 2) {

                // The window is 130 wider than the card panel and centred on centerX, clamped at
                // the left edge; with panelWidth 110 and centerX 100 the width is 240 and x is 100
                // - 120 = -20, clamped to 0.
                int windowWidth = CardPanel.panelWidth + 130;
                int windowX = GameCanvas.centerX - windowWidth / 2;
                if (windowX < 0) {
                    windowX = 0;
                }
                MainCanvas.subMenuAlt = new SelectionMenu(windowX);
                ObjectList panel = new ObjectList();
                // setItems receives the list after only the first tab is added; the remaining
                // tabs, including the inventory menu, are added to that same list object
                // afterwards.
                panel.add(new ItemGridPanel(TextResources.WeaponHatLabel, MainCanvas.subMenuAlt, (byte) 0));
                MainCanvas.subMenuAlt.setItems(panel);
                panel.add(new ItemGridPanel(TextResources.OutfitLabel, MainCanvas.subMenuAlt, (byte) 1));
                panel.add(new ItemGridPanel(TextResources.JewelryLabel, MainCanvas.subMenuAlt, (byte) 2));
                panel.add(new ItemGridPanel(TextResources.MaterialCategoryLabel, MainCanvas.subMenuAlt, (byte) 5));
                panel.add(new ItemGridPanel(TextResources.ItemCategoryLabel, MainCanvas.subMenuAlt, (byte) 6));
                panel.add(new ItemGridPanel(TextResources.ChestLabel, MainCanvas.subMenuAlt, (byte) 3));
                // The inventory tab is also kept in MainCanvas.buttonC, so other code can reach it
                // outside the tab list; initTabButtons runs before it is added.
                MainCanvas.buttonC = new ShopMenu(TextResources.InventoryLabel, PlayerUnit.allEntities, (byte) 5, windowX);
                MainCanvas.buttonC.initTabButtons();
                panel.add(MainCanvas.buttonC);
                // The selection is reset to the first tab before enter and updateSelection, so
                // reopening the window never keeps an earlier index.
                MainCanvas.subMenuAlt.selectedIndex = 0;
                MainCanvas.subMenuAlt.enter(MainCanvas.gameState);
                MainCanvas.subMenuAlt.updateSelection();
                return;
            }
            Item item;
            if (action == 3) {
                // Actions 3 and 9 fill a tab of the window built by action 2; without it they
                // return before reading the tab index, leaving the rest of the packet unread.
                if (MainCanvas.subMenuAlt == null) {
                    return;
                }
                byte tabIndex = packet.getInput().readByte();
                short itemCount = packet.getInput().readShort();
                ObjectList scrollMenu = new ObjectList();
                // Each entry is an equipment record from readEquipItem followed by weight (int),
                // position (int) and group (byte), in this order; an item count of 0 still
                // replaces the tab with an empty list.
                for (int j = 0; j < itemCount; j++) {
                    item = readEquipItem(packet);
                    item.weight = packet.getInput().readInt();
                    item.setPosition(packet.getInput().readInt());
                    item.group = packet.getInput().readByte();
                    scrollMenu.add(item);
                }
                MainCanvas.subMenuAlt.setSubmenu(tabIndex, scrollMenu);
                return;
            }
            if (action == 8) {
                // A negative capacity byte makes the array allocation throw, which is caught and
                // printed below.
                byte capacity = packet.getInput().readByte();
                byte[] mapLayout = new byte[capacity];
                for (int i = 0; i < capacity; ++i) {
                    mapLayout[i] = 0;
                }
                ListMenu miniMap = new ListMenu();
                miniMap.open(mapLayout, (byte) 1);
                MainCanvas.setDialog(miniMap);
                return;
            }
            // Unlike action 3, each entry here starts with a type byte that picks the reader: type
            // 3 uses readEquipItem, every other type goes through readItemEntry.
            if (action == 9) {
                if (MainCanvas.subMenuAlt == null) {
                    return;
                }
                byte tabIndex = packet.getInput().readByte();
                short itemCount = packet.getInput().readShort();
                ObjectList scrollMenu = new ObjectList();
                for (int j = 0; j < itemCount; j++) {
                    byte itemType = packet.getInput().readByte();
                    if (itemType == 3) {
                        item = readEquipItem(packet);
                    } else {
                        // readItemEntry returns null for types other than 4 and 7 or on a failed
                        // read; such an entry's trailing fields are read and skipped.
                        item = readItemEntry(packet, itemType);
                    }
                    if (item == null) {
                        packet.getInput().readInt();
                        packet.getInput().readInt();
                        packet.getInput().readByte();
                        continue;
                    }
                    item.weight = packet.getInput().readInt();
                    item.setPosition(packet.getInput().readInt());
                    item.group = packet.getInput().readByte();
                    scrollMenu.add(item);
                }
                // The collected list replaces the tab's content even when every entry was skipped.
                MainCanvas.subMenuAlt.setSubmenu(tabIndex, scrollMenu);
                return;
            }
        } catch (Exception e) {
            // Anything already assigned before the failing read, such as subMenuAlt, stays in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Reads luck, template id and count as three shorts before looking at the type, so an
     * unsupported type still consumes those six bytes and yields null. Type 4 builds from
     * ItemTemplate.getOrCreate; type 7 looks the id up in Item.largeIconCache as a Spell, and a
     * missing entry throws inside the try, so null is returned.
     */
    private static Item readItemEntry(Packet packet, byte itemType) {
        try {
            short itemLuck = packet.getInput().readShort();
            short templateId = packet.getInput().readShort();
            short itemCount = packet.getInput().readShort();

            Item item = null;
            if (itemType == 4) {
                ItemTemplate template = ItemTemplate.getOrCreate(templateId);
                item = new Item(itemType, template.templateId, templateId);
                item.luck = itemLuck;
                item.count = itemCount;
                item.name = template.name;
                item.displayName = template.name;
                // For a loaded template the text is looked up by textId; on a miss the item is
                // queued in ItemTemplate.pending. An unloaded template's description is added
                // directly instead.
                if (template.loaded) {
                    boolean cached = item.getCachedText(template.textId);
                    if (!cached) {
                        ItemTemplate.pending.add(item);
                    }
                } else {
                    item.addDescription(template.description);
                }
            } else if (itemType == 7) {
                Spell template = (Spell) Item.largeIconCache.get(String.valueOf(templateId));
                item = new Item(itemType, template.templateId, templateId);
                item.luck = itemLuck;
                item.count = itemCount;
                item.name = template.name;
                item.displayName = template.name;
                item.addDescription(template.description);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadZone(Packet packet, short regionId) {
        try {
            // The screen is activated and entities are reset before the template check, so even a
            // region without a template clears the current entities.
            MainCanvas.secondaryScreen.activate();
            BattleScreen.resetEntities();
            MapTemplate template = (MapTemplate) MapTemplate.store.get(String.valueOf(regionId));
            // Without a cached template the map data is requested and the rest of the packet is
            // left unread.
            if (template == null) {
                MessageSender.getInstance().requestMapData(regionId);
                return;
            }
            MainCanvas.listScreen.regionId = regionId;
            MainGameScreen.mapName = "";
            // Wire order from here: frame counter byte, mode byte, x and y shorts, then maxHp, hp,
            // mp and maxMp ints (mp before maxMp), tileset flag byte, path mode byte.
            MainCanvas.secondaryScreen.frameCounter = packet.getInput().readByte();
            byte workaroundMode = packet.getInput().readByte();
            BattleScreen.localPlayer.overlayText = null;
            BattleScreen.localPlayer.posX = packet.getInput().readShort();
            BattleScreen.localPlayer.posY = packet.getInput().readShort();
            // The previous position is set to the new one so previous and current coordinates
            // agree right after the zone change.
            BattleScreen.localPlayer.prevX = BattleScreen.localPlayer.posX;
            BattleScreen.localPlayer.prevY = BattleScreen.localPlayer.posY;
            BattleScreen.localPlayer.maxHp = packet.getInput().readInt();
            BattleScreen.localPlayer.hp = packet.getInput().readInt();
            BattleScreen.localPlayer.mp = packet.getInput().readInt();
            BattleScreen.localPlayer.maxMp = packet.getInput().readInt();
            byte tilesetFlag = packet.getInput().readByte();
            // These checks see the path mode of the region being left, before it is overwritten
            // below: leaving mode 3 deactivates the player and leaving mode 4 restores the default
            // log level.
            if (MapRegion.pathMode == 3) {
                BattleScreen.localPlayer.active = false;
            } else if (MapRegion.pathMode == 4) {
                Logger.setLevel(Logger.defaultLevel);
            }
            MapRegion.pathMode = packet.getInput().readByte();
            // The focus timer starts at 60 only when the new mode is 1 and isSpecialLevel holds.
            if (MapRegion.pathMode == 1 && PacketHandler2.isSpecialLevel()) {
                BattleScreen.focusTimer = 60;
            }
            // Flag 1 marks the region ready, loads its extra data and components, starts a new
            // floor cycle and, except in regions 157, 159 and 161, adds every mover stored in the
            // template.
            if (tilesetFlag == 1) {
                MapRegion.ready = true;
                MainCanvas.listScreen.loadRegion(template.extra);
                MainCanvas.secondaryScreen.components = template.data;
                MapRegion.floorLayer.nextCycle();
                if (MainCanvas.listScreen.regionId != 157 && MainCanvas.listScreen.regionId != 159 && MainCanvas.listScreen.regionId != 161) {
                    int i = 0;
                    while (i < template.buffer.size()) {
                        Mover mover = (Mover) template.buffer.get(i);
                        MapRegion.floorLayer.addMover(mover);
                        ++i;
                    }
                }
            }
            // Flag 0 marks the region not ready and runs the setup for modes 5, 8 or 12; any other
            // flag value leaves MapRegion.ready as it was.
            if (tilesetFlag == 0) {
                MapRegion.ready = false;
                if (MapRegion.pathMode == 5) {
                    PacketHandler2.setupLayout(false);
                } else if (MapRegion.pathMode == 8) {
                    StageScene.loadAssets();
                } else if (MapRegion.pathMode == 12) {
                    AxeGame.reset();
                }
            }
            PlayState.lives = template.flags;
            PlayState.level = template.count;
            PlayState.ready = true;
            // The mode byte read earlier is applied to the game state only when the tileset flag
            // is 1.
            if (tilesetFlag == 1) {
                MainCanvas.gameState.setState(workaroundMode);
            }
            // Both weather bytes and the play mode byte are read in every case; a negative first
            // byte or low-graphics mode removes the projectile layer.
            byte weather1 = packet.getInput().readByte();
            byte weather2 = packet.getInput().readByte();
            PlayState.mode = packet.getInput().readByte();
            if (weather1 >= 0 && !MainCanvas.lowGraphic) {
                BattleScreen.projectileLayer = new Notice(weather1, weather2);
            } else {
                BattleScreen.projectileLayer = null;
            }
            // Only in path mode 3 does the packet carry a tail: a point count byte, that many x/y
            // byte pairs, and a status string; a byte request is sent before it is read.
            if (MapRegion.pathMode == 3) {
                MessageSender.getInstance().sendByteRequest((byte) 0);
                PlayerUnit.pendingAction = PlayerUnit.actionIdle;
                byte pathPointCount = packet.getInput().readByte();
                Character.pathPoints = new int[pathPointCount][2];
                for (int i = 0; i < pathPointCount; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        Character.pathPoints[i][j] = packet.getInput().readByte();
                    }
                }
                PlayerUnit.statusText = packet.getInput().readUTF();
            }
            // mapName was cleared before the field reads, so an exception on the way here leaves
            // it empty.
            MainGameScreen.mapName = template.label;
            // Mode 4 mounts the player at its current position and direction; otherwise a ready
            // region outside mode 5 removes the mount and weather. A not-ready region leaves both
            // unchanged.
            if (MapRegion.pathMode == 4) {
                BattleScreen.localPlayer.mount = new Enemy(BattleScreen.localPlayer.id, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, (byte) BattleScreen.localPlayer.direction);
                BattleScreen.localPlayer.setAction(4, 3);
                BattleScreen.localPlayer.stance = 4;
                if (!MainCanvas.lowGraphic) {
                    BattleScreen.weatherLayer = new Notice((byte) 4, (byte) 0);
                }
            } else if (MapRegion.ready && MapRegion.pathMode != 5) {
                BattleScreen.localPlayer.mount = null;
                BattleScreen.localPlayer.setAction(7, 7);
                BattleScreen.weatherLayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the entity up with type 0 and resets its state to 0 before reading the timer. Type 1
     * maps to state 6, types 2 and 3 to state 1, types above 10 keep 0, and all others (0,
     * negatives, 4 to 10) map to 4; a type of 7 gives 4 and a type of 12 gives 0.
     */
    public static void updateObjectState(Packet packet) {
        try {
            short fieldTokenId = packet.getInput().readShort();
            Character entity = Character.findCharacter(fieldTokenId, (byte) 0);
            if (entity == null) {
                return;
            }
            entity.state = 0;
            entity.timer = packet.getInput().readInt();
            byte stateType = packet.getInput().readByte();
            if (stateType == 1) {
                entity.state = 6;
                return;
            }
            if (stateType == 2 || stateType == 3) {
                entity.state = 1;
                return;
            }
            if (stateType > 10) {
                return;
            }
            entity.state = 4;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads one byte and passes it to MainGameScreen.setInputMode; a failed read leaves the mode
     * unchanged.
     */
    public static void setSetting(Packet packet) {
        try {
            byte inputMode = packet.getInput().readByte();
            MainGameScreen.setInputMode(inputMode);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads list id, title and a byte count of option strings; a negative count makes the array
     * allocation throw, so optionList is left unchanged.
     */
    public static void handleOptionList(Packet packet) {
        try {
            short listId = packet.getInput().readShort();
            String title = packet.getInput().readUTF();
            String[] options = new String[packet.getInput().readByte()];
            for (int i = 0; i < options.length; ++i) {
                options[i] = packet.getInput().readUTF();
            }
            MainCanvas.optionList = MainCanvas.createOptionList(options, title, listId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Subtype 0 opens a text box of entries; subtype 1 changes one entry's level; other subtypes
     * read nothing more.
     */
    public static void updateEntries(Packet packet) {
        try {
            byte subtype = packet.getInput().readByte();
            if (subtype == 0) {
                String title = packet.getInput().readUTF();
                byte entryCount = packet.getInput().readByte();
                ObjectList panel = new ObjectList();
                for (int i = 0; i < entryCount; ++i) {
                    // Java evaluates constructor arguments left to right, so the two strings, two
                    // ints, short and byte are read in wire order.
                    panel.add(new ListEntry(packet.getInput().readUTF(), packet.getInput().readUTF(), packet.getInput().readInt(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte()));
                }
                MainCanvas.setSubDialog(MainCanvas.createTextBox(title, panel));
                return;
            } else if (subtype == 1) {
                byte index = packet.getInput().readByte();
                // An index outside the current list returns before the level byte is read.
                if (ItemListPanel.items == null || index < 0 || index >= ItemListPanel.items.size()) {
                    return;
                }
                ((ListEntry) ItemListPanel.items.get(index)).level = packet.getInput().readByte();
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Builds the login prompt with a register button; when the flag byte is 1 the fields are
     * pre-filled from SampleIdentityValues, up to the shorter of the two lengths, so 5 fields with
     * 3 values fill the first 3.
     */
    public static void initLoginScreen(Packet packet) {
        try {
            byte arg = packet.getInput().readByte();
            LoginScreen.footerButton = new Widget(TextResources.RegisterLabel, 3, MainCanvas.hud);
            LoginScreen.menuEntries = new PromptDialog();
            LoginScreen.menuEntries.showChoices(TextResources.IdentityFieldLabels, TextResources.InfoLabel, (short) 0, LoginScreen.footerButton, TextResources.MinorPlaytimeWarning);
            if (arg == 1) {
                PromptDialog keyboardMenu = LoginScreen.menuEntries;
                String[] entries = TextResources.SampleIdentityValues;
                if (keyboardMenu.optionFields != null) {
                    for (int i = 0; i < keyboardMenu.optionFields.length; ++i) {
                        if (i >= entries.length) continue;
                        keyboardMenu.optionFields[i].setText(entries[i]);
                    }
                }
            }
            MainCanvas.setSubDialog(LoginScreen.menuEntries);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void updateObjectFlag(Packet packet) {
        try {
            // Both fields are read before the null check, so an unknown entity still consumes the
            // whole packet.
            Character entity = Character.findCharacter(packet.getInput().readShort(), (byte) 2);
            byte value = packet.getInput().readByte();
            if (entity == null) {
                return;
            }
            entity.deadState = value;
            entity.onRemove();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a template id and frame count, then for each frame a frame index short and dx, dy
     * bytes, and stores the table in EntryCache.entries under the id as a string.
     */
    public static void storeAnimationTable(Packet packet) {
        try {
            short templateId = packet.getInput().readShort();
            byte frameCount = packet.getInput().readByte();
            SlotCache slotCache = new SlotCache(frameCount);
            for (int i = 0; i < slotCache.slots.length; ++i) {
                slotCache.slots[i] = new Cell();
                slotCache.slots[i].frameIndex = packet.getInput().readShort();
                slotCache.slots[i].dx = packet.getInput().readByte();
                slotCache.slots[i].dy = packet.getInput().readByte();
            }
            EntryCache.entries.put(String.valueOf(templateId), slotCache);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void updateObjectValue(Packet packet) {
        try {
            // The id short is read before the type byte because arguments are evaluated left to
            // right.
            Character entity = Character.findCharacter(packet.getInput().readShort(), packet.getInput().readByte());
            if (entity == null) {
                return;
            }
            byte slotId = packet.getInput().readByte();
            short authToken = packet.getInput().readShort();
            // Slot 0 sets the tag only when the name check against the local player passes; slot 6
            // applies the same short as a weapon, and other slots end here.
            if (entity.name == BattleScreen.localPlayer.name && slotId == 0) {
                entity.tag = authToken;
            }
            if (slotId != 6) {
                return;
            }
            entity.setWeapon(authToken);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Action 0 updates an existing owner's equipment slot or adds a new walker; action 1 skips a
     * short and marks the owner. Both fall through to the second chain and end in its else branch.
     */
    public static void updatePetInventory(Packet packet) {
        try {
            byte action = packet.getInput().readByte();
            if (action == 0) {
                short itemTemplate = packet.getInput().readShort();
                short ownerId = packet.getInput().readShort();
                short frameIndex = packet.getInput().readShort();
                byte rank = packet.getInput().readByte();
                Character entity = Character.findByIndex(ownerId);
                if (entity == null) {
                    BattleScreen.addEntity(new Walker(itemTemplate, ownerId, frameIndex, rank));
                } else {
                    entity.setEquipSlot(itemTemplate, frameIndex, rank);
                }
            } else if (action == 1) {
                packet.getInput().readShort();
                Character entity = Character.findByIndex(packet.getInput().readShort());
                if (entity != null) {
                    entity.marked = true;
                }
            }
            if (action == 3) {
                short itemCount = packet.getInput().readShort();
                ObjectList scrollItems = new ObjectList();
                for (int i = 0; i < itemCount; ++i) {
                    short itemId = packet.getInput().readShort();
                    String itemName = packet.getInput().readUTF();
                    String itemDesc = packet.getInput().readUTF();
                    short itemLevel = packet.getInput().readShort();
                    byte itemType = packet.getInput().readByte();
                    new StringBuffer("PET_INVEN ").append(itemId).append(" ").append(itemLevel).append(" ").append(itemType);
                    Item pItem = new Item(itemType, itemId, itemLevel, itemName, (byte) 0);
                    pItem.name = itemName;
                    pItem.description = itemDesc;

                    // A flag byte of 1 adds the equipped line and sets variant 1.
                    boolean active = packet.getInput().readByte() == 1;
                    if (active) {
                        pItem.insertLine(TextResources.EquippedLabel, (byte) 1);
                        pItem.variant = (byte) 1;
                    }
                    // Each effect is a byte id and a short value, both applied with
                    // Activity.rangeHigh as the upper bound.
                    byte effectGroupCount = packet.getInput().readByte();
                    for (int grp = 0; grp < effectGroupCount; ++grp) {
                        pItem.addRangedAttribute(packet.getInput().readByte(), packet.getInput().readShort(), Activity.rangeHigh);
                    }
                    scrollItems.add(pItem);
                }
                // The pet menu replaces MainCanvas.subMenu with a single collection tab and leaves
                // it in state 1 after entering.
                MainCanvas.subMenu = new SelectionMenu(CardPanel.originX);
                ObjectList subMenuPanel = new ObjectList();
                MainCanvas.subMenu.highlighted = false;
                MainCanvas.buttonB = new ShopMenu(TextResources.PetCollectionLabel, scrollItems, (byte) 7, CardPanel.originX);
                MainCanvas.buttonB.initTabButtons();
                subMenuPanel.add(MainCanvas.buttonB);
                MainCanvas.subMenu.setItems(subMenuPanel);
                MainCanvas.subMenu.selectedIndex = 0;
                MainCanvas.subMenu.enter(MainCanvas.gameState);
                MainCanvas.subMenu.state = 1;
                MainCanvas.subMenu.updateSelection();
                return;
            } else if (action == 4) {
                // Action 4 selects through buttonB, which only action 3 creates; before that the
                // call throws and the exception is swallowed.
                short selectedIdx = packet.getInput().readShort();
                MainCanvas.buttonB.selectItem(selectedIdx);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    public static void handleDialog(Packet packet) {
        try {
            // The type byte and a text string are read for every type, including unknown ones.
            byte type = packet.getInput().readByte();
            String regionName = packet.getInput().readUTF();
            if (type == 0) {
                // While automatic chest opening is on, selling starts instead of showing the
                // confirm dialog.
                if (AutoMenu.autoOpenChest) {
                    AutoMenu.startSell();
                    return;
                }
                ObjectList dialogOptions = new ObjectList();
                dialogOptions.add(ShopMenu.confirmButton);
                dialogOptions.add(ShopMenu.cancelButton);
                MainCanvas.showDialog(regionName, dialogOptions, true);
                return;
            } else if (type == 1) {
                ObjectList listPanel = new ObjectList();

                byte itemCount = packet.getInput().readByte();
                for (int i = 0; i < itemCount; ++i) {

                    byte itemType = packet.getInput().readByte();
                    String itemName = packet.getInput().readUTF();
                    short itemPrice = packet.getInput().readShort();

                    // Each listed item uses its loop index as id and the read short as price.
                    Item item = new Item(itemType, (short) i, itemPrice, (short) 0, (byte) 0, (byte) 0);
                    item.name = itemName;
                    listPanel.add(item);
                }
                Dialog dialog = new Dialog();
                dialog.openList(regionName, listPanel);
                MainCanvas.setDialog(dialog);
                return;
            } else if (type == 2) {
                // The game state is deactivated first unless it is already the base screen, then
                // the text is shown as a message.
                if (MainCanvas.baseScreen != MainCanvas.gameState) {
                    MainCanvas.gameState.deactivate();
                }
                MainCanvas.showMessage(regionName);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handleItemDrop(Packet packet) {
        try {
            // All four fields are read before the null check, so an unknown dropper still consumes
            // the packet.
            short dropperToken = packet.getInput().readShort();
            byte dropperState = packet.getInput().readByte();
            Character dropper = Character.findCharacter(dropperToken, dropperState);
            short dropSequence = packet.getInput().readShort();
            String dropperName = packet.getInput().readUTF();
            if (dropper == null) {
                return;
            }
            // dropId always takes the new value, while lastDrop keeps the last value that was not
            // -1.
            dropper.dropId = dropSequence;
            if (dropSequence != -1) {
                dropper.lastDrop = dropSequence;
            }
            dropper.lastUpdate = MainCanvas.lastTickTime;
            dropper.dropperName = dropperName;
            new StringBuffer("item drop id cat ").append(dropperToken).append(" - ").append(dropperState).append(" namePlayer =").append(dropperName).append("!");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Entry kind 0 or 2 carries two strings, kind 1 carries four, and any other kind carries none
     * and leaves items null; a selection byte follows each. The match dialog is rebuilt after
     * every entry with the list so far, so a count of 0 opens no dialog.
     */
    public static void readStringEntries(Packet packet) {
        try {
            ObjectList items = new ObjectList();
            byte itemCount = packet.getInput().readByte();
            for (int i = 0; i < itemCount; ++i) {
                ListData entry = new ListData();
                entry.count = packet.getInput().readByte();
                if (entry.count == 0 || entry.count == 2) {
                    entry.items = new String[2];
                    entry.items[0] = packet.getInput().readUTF();
                    entry.items[1] = packet.getInput().readUTF();
                } else if (entry.count == 1) {
                    entry.items = new String[4];
                    entry.items[0] = packet.getInput().readUTF();
                    entry.items[1] = packet.getInput().readUTF();
                    entry.items[2] = packet.getInput().readUTF();
                    entry.items[3] = packet.getInput().readUTF();
                }
                entry.selected = packet.getInput().readByte();
                items.add(entry);
                MainCanvas.setSubDialog(MainCanvas.createMatchDialog(items));
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void handleRequest(Packet packet) {
        try {
            MapRegion listScreen = MainCanvas.listScreen;
            // The counter takes the current region id before the code is read, so it holds the
            // region being left.
            listScreen.unusedCounter = listScreen.regionId;
            short code = packet.getInput().readShort();
            if (PacketHandler2.isTriggerMatch(code)) {
                // Keep the request so the zone can be loaded later.
                pendingCode = code;
                pendingSource = packet;
                PacketHandler2.hasPending = true;
                return;
            }
            // Without a trigger match the same packet goes straight to loadZone, which reads the
            // zone fields that follow the code.
            PacketHandler2.loadZone(packet, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
