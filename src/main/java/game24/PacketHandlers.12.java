/*
 * Turns server packets into client state. Each handler reads its fields from the packet's input
 * stream in a fixed order and writes them into shared static game state such as Game, GameScene,
 * TileMap, the menus and the caches. A read consumes bytes, so several handlers read fields they
 * then ignore or return early after. handleTargetSelect can put off a location change by keeping
 * the packet in instance fields and setting hasPending, and handleLocationChange later reads the
 * rest from that same packet. Most handlers catch every exception, either silently or by printing
 * it, so a short packet leaves whatever state was already written.
 */
package game24;

/**
 * Server packet handlers.
 */
public final class PacketHandlers extends Draw {
    /**
     * Packet whose location change handleTargetSelect put off; its input sits just past the map
     * id, so a later handleLocationChange call can keep reading from it.
     */
    public StreamBuffer connection = null;
    /**
     * Map id read before the change was put off, kept together with connection.
     */
    public short pendingCommand = 0;
    /**
     * Static flag set to true when a location change is put off; no code in this class sets it
     * back to false.
     */
    public static boolean hasPending;

    /**
     * Handles entity spawn and flag updates and the pet inventory screen.
     *
     * @param packet the network packet
     */
    public static void handleNpcData(StreamBuffer packet) {
        // The first byte picks the sub-message: 0 spawns or updates an entity, 1 flags one, 3
        // builds the pet inventory, 4 selects a row. The byte holds one value, so at most one
        // branch across the two if-chains runs. Any exception, including running out of stream, is
        // dropped without a trace.
        try {
            byte type;
            // Type 0 reads four fields (short kind, short id, short data, byte flags) before the
            // lookup, so the same bytes are consumed whether or not the entity already exists.
            if ((type = packet.getInput().readByte()) == 0) {
                short kind = packet.getInput().readShort();
                short entityId = packet.getInput().readShort();
                short data = packet.getInput().readShort();
                byte flags = packet.getInput().readByte();
                Character character;
                // An unknown id adds a new Critter to the scene. A known id is updated in place,
                // so one id never yields two entities.
                if ((character = Character.findById(entityId)) == null) {
                    Critter critter = new Critter(kind, entityId, data, flags);
                    GameScene.addEntity(critter);
                } else {
                    character.updateState(kind, data, flags);
                }
            } else if (type == 1) {
                // The first short is read and thrown away; only the second short is used as the
                // entity id, and an unknown id does nothing.
                packet.getInput().readShort();
                Character character;
                if ((character = Character.findById(packet.getInput().readShort())) != null) {
                    character.flagged = true;
                }
            }

            if (type == 3) {
                // Each pet item is a short id, UTF name, UTF description, short image id, byte
                // kind, byte equipped flag, byte stat count, then that many stat pairs. A count of
                // zero or below gives an empty list.
                short itemCount = packet.getInput().readShort();
                ObjectList items = new ObjectList();

                for (int i = 0; i < itemCount; ++i) {
                    short itemId = packet.getInput().readShort();
                    String name = packet.getInput().readUTF();
                    String description = packet.getInput().readUTF();
                    short imageId = packet.getInput().readShort();
                    byte itemKind = packet.getInput().readByte();
                    (new StringBuffer("PET_INVEN ")).append(itemId).append(" ").append(imageId).append(" ").append(itemKind);
                    Item item;
                    (item = new Item(itemKind, itemId, imageId, name, (byte) 0)).baseName = name;
                    item.description = description;
                    // Only the value 1 marks an item as equipped; it adds the equipped title and
                    // sets equipped to 1.
                    if (packet.getInput().readByte() == 1) {
                        item.addTitle(GameTexts.equippedLabel, (byte) 1);
                        item.equipped = 1;
                    }

                    byte statCount = packet.getInput().readByte();

                    for (int j = 0; j < statCount; ++j) {
                        // Java evaluates arguments left to right, so each stat is read as a byte
                        // id followed by a short value. For example, a stat count of 2 consumes 6
                        // bytes.
                        item.addStat(packet.getInput().readByte(), packet.getInput().readShort(), MenuEntry.codePlus100);
                    }

                    items.add(item);
                }

                // A new secondary menu at the left panel position holds a single ShopMenu built
                // from the items with category 7.
                Game.menuScreen2 = new MenuScreen2(InfoPanel.panelLeft);
                ObjectList menuItems = new ObjectList();
                Game.menuScreen2.redrawNeeded = false;
                Game.shopMenu = new ShopMenu(GameTexts.petInventoryLabel, items, (byte) 7, InfoPanel.panelLeft);
                Game.shopMenu.initButtons();
                menuItems.add(Game.shopMenu);
                // The items and index 0 are set before openFrom and selectCurrent, so the
                // selection falls on the shop menu just added.
                Game.menuScreen2.setItems(menuItems);
                Game.menuScreen2.selectedIndex = 0;
                Game.menuScreen2.openFrom(Game.menuScreen);
                Game.menuScreen2.state = 1;
                Game.menuScreen2.selectCurrent();
            } else if (type == 4) {
                // Type 4 works on the Game.shopMenu built by an earlier type 3; if there is none,
                // the null access is caught and ignored.
                short index = packet.getInput().readShort();
                Game.shopMenu.selectItem(index);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Reads a labeled list of dialog options from the server.
     *
     * @param packet the network packet
     */
    public static void handleDialogOptions(StreamBuffer packet) {
        // Layout is a short dialog id, a UTF title, a byte count and then that many UTF options. A
        // negative count throws when the array is created, which is printed, and currentOptions
        // stays as it was.
        try {
            short dialogId = packet.getInput().readShort();
            String title = packet.getInput().readUTF();
            String[] options = new String[packet.getInput().readByte()];

            for (int i = 0; i < options.length; ++i) {
                options[i] = packet.getInput().readUTF();
            }

            // The built options replace whatever Game.currentOptions held.
            Game.currentOptions = Game.buildMenuOptions(options, title, dialogId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the initial registration dialog for a new account.
     *
     * @param packet the network packet
     */
    public static void handleWindowInit(StreamBuffer packet) {
        try {
            // A single byte; only the value 1 fills the new form with sample values.
            byte prefill = packet.getInput().readByte();

            // The OK button carries action 3 on the root panel. The message box gets the field
            // labels, the info title and the underage message.
            LoginScreen.okButton = new ActionButton(GameTexts.registerLabel, 3, Game.rootPanel);
            (LoginScreen.slotData = new MessageBox()).init(GameTexts.registrationFieldLabels, GameTexts.infoLabel, (short) 0, LoginScreen.okButton, GameTexts.underageLimitMessage);
            if (prefill == 1) {
                MessageBox box = LoginScreen.slotData;
                String[] values = GameTexts.sampleRegistrationValues;
                MessageBox target = box;
                // Sample values go into the choice fields by index, up to the shorter of the two
                // arrays. For example, 5 fields and 3 values fill only the first 3 fields.
                if (box.choiceFields != null) {
                    for (int i = 0; i < target.choiceFields.length; ++i) {
                        if (i < values.length) {
                            target.choiceFields[i].setText(values[i]);
                        }
                    }
                }
            }

            // The window opens whether or not it was prefilled.
            Game.showWindow(LoginScreen.slotData);
        } catch (Exception e) {
        }

    }

    /**
     * Reads a destination map id and either defers it or changes location.
     *
     * @param packet the network packet
     */
    public final void handleTargetSelect(StreamBuffer packet) {
        try {
            // The current regionId is copied into pendingCount before the new map id is read.
            TileMap tileMap = Game.tileMap;
            tileMap.pendingCount = tileMap.regionId;
            short mapId;
            // When tryHandleTrigger accepts the map id, the packet and id are kept and the method
            // returns without reading any further.
            if (tryHandleTrigger(mapId = packet.getInput().readShort())) {
                // keep the packet to finish the change later
                this.pendingCommand = mapId;
                this.connection = packet;
                hasPending = true;
                return;
            }

            // Otherwise the change runs at once on the same packet, carrying on after the map id.
            handleLocationChange(packet, mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the player to another location on the map.
     *
     * @param packet the network packet
     * @param mapId  the destination map identifier
     */
    public static void handleLocationChange(StreamBuffer packet, short mapId) {
        // The dialog and scene are reset before the map lookup, so they are cleared even when the
        // map data is not cached.
        try {
            Game.dialog.reset();
            GameScene.reset();
            DataBlock block;
            // DataBlock.store is keyed by the map id as a decimal string. On a miss the map is
            // requested with sendShort8, and none of the remaining fields are read.
            if ((block = (DataBlock) DataBlock.store.get(String.valueOf(mapId))) == null) {
                MessageSender.getInstance().sendShort8(mapId);
            } else {
                Game.tileMap.regionId = mapId;
                MapScreen.notice = "";
                // After the map id come a byte tick, byte tab, short x, short y, four ints (hp,
                // maxHp, mana, maxMana), byte loadFlag, byte pathMode, three effect bytes, and in
                // mode 3 the waypoints and a UTF string.
                Game.dialog.animationTick = packet.getInput().readByte();
                byte tab = packet.getInput().readByte();
                GameScene.session.pathTarget = null;
                GameScene.session.posX = packet.getInput().readShort();
                GameScene.session.posY = packet.getInput().readShort();
                // The previous coordinates are set to the new position so that both pairs agree
                // after the jump.
                GameScene.session.prevX = GameScene.session.posX;
                GameScene.session.prevY = GameScene.session.posY;
                GameScene.session.hp = packet.getInput().readInt();
                GameScene.session.maxHp = packet.getInput().readInt();
                GameScene.session.mana = packet.getInput().readInt();
                GameScene.session.maxMana = packet.getInput().readInt();
                byte loadFlag = packet.getInput().readByte();
                // These checks see the pathMode of the location being left, because the new mode
                // is only read on the next statement.
                if (TileMap.pathMode == 3) {
                    GameScene.session.visible = false;
                } else if (TileMap.pathMode == 4) {
                    Account.applyAccount(Account.defaultAccount);
                }

                // The new pathMode is stored; mode 1 at a special location starts a focusTimer of
                // 60.
                if ((TileMap.pathMode = packet.getInput().readByte()) == 1 && isSpecialLocation()) {
                    GameScene.focusTimer = 60;
                }

                // With loadFlag 1 the cached header, items and background particles are applied.
                // Regions 157, 159 and 161 keep the particle list cleared and empty.
                if (loadFlag == 1) {
                    TileMap.loaded = true;
                    Game.tileMap.applyHeader(block.header);
                    Game.dialog.items = block.items;
                    TileMap.bgSprite.clear();
                    if (Game.tileMap.regionId != 157 && Game.tileMap.regionId != 159 && Game.tileMap.regionId != 161) {
                        for (int i = 0; i < block.options.size(); ++i) {
                            Particle2 particle = (Particle2) block.options.get(i);
                            TileMap.bgSprite.add(particle);
                        }
                    }
                }

                // With loadFlag 0 the map is marked unloaded, and modes 5, 8 and 12 run their own
                // setup. Other loadFlag values change neither loaded nor the setup.
                if (loadFlag == 0) {
                    TileMap.loaded = false;
                    if (TileMap.pathMode == 5) {
                        PacketHandlers.setupLayout(false);
                    } else if (TileMap.pathMode == 8) {
                        ScrollStage.loadResources();
                    } else if (TileMap.pathMode == 12) {
                        LevelScene.reset();
                    }
                }

                // The scene mode and level come from the block whatever the loadFlag is.
                GameScene2.mode = block.kind;
                GameScene2.level = block.flags;
                GameScene2.running = true;
                // The tab byte is always read but only applied when loadFlag is 1.
                if (loadFlag == 1) {
                    Game.menuScreen.setTab(tab);
                }

                byte effectKind = packet.getInput().readByte();
                byte effectFrame = packet.getInput().readByte();
                GameScene2.actionType = packet.getInput().readByte();
                // A negative effectKind, or hideEffects, clears the overlay instead of creating
                // one.
                if (effectKind >= 0 && !Game.hideEffects) {
                    GameScene.overlayEffect = new Effect2(effectKind, effectFrame);
                } else {
                    GameScene.overlayEffect = null;
                }

                // Mode 3 sends a flag byte of 0, resets autoMode, then reads a byte count and two
                // bytes per waypoint; for example, a count of 3 reads 6 bytes.
                if (TileMap.pathMode == 3) {
                    MessageSender.getInstance().sendFlagByte((byte) 0);
                    Player.autoMode = Player.defaultMode;
                    byte waypointCount = packet.getInput().readByte();
                    Character.waypoints = new int[waypointCount][2];

                    for (int i = 0; i < waypointCount; ++i) {
                        for (int j = 0; j < 2; ++j) {
                            Character.waypoints[i][j] = packet.getInput().readByte();
                        }
                    }

                    // This trailing UTF string is only in the packet for mode 3.
                    Player.textA = packet.getInput().readUTF();
                }

                // The notice is emptied at the start and then set to the block's label here.
                MapScreen.notice = block.label;
                // Mode 4 creates a vehicle at the current position and facing and sets animation
                // 4,3 and moveState 4; the aux overlay is only replaced when effects are shown.
                // Otherwise a loaded map outside mode 5 removes the vehicle, sets animation 7,7
                // and clears the overlay.
                if (TileMap.pathMode == 4) {
                    GameScene.session.vehicle = new Vehicle(GameScene.session.speciesId, GameScene.session.posX, GameScene.session.posY, (byte) GameScene.session.facing);
                    GameScene.session.setAnimation(4, 3);
                    GameScene.session.moveState = 4;
                    if (!Game.hideEffects) {
                        GameScene.auxOverlay = new Effect2((byte) 4, (byte) 0);
                    }
                } else if (TileMap.loaded && TileMap.pathMode != 5) {
                    GameScene.session.vehicle = null;
                    GameScene.session.setAnimation(7, 7);
                    GameScene.auxOverlay = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a map screen flash with the received value.
     *
     * @param packet the network packet
     */
    public static void handleSetFlag(StreamBuffer packet) {
        try {
            // The single byte read goes straight to startFlash, and any error is ignored.
            MapScreen.startFlash(packet.getInput().readByte());
        } catch (Exception e) {
        }

    }

    /**
     * Opens a list dialog, or updates the kind of one of its entries.
     *
     * @param packet the network packet
     */
    public static void handleItemList(StreamBuffer packet) {
        // Mode 0 reads a UTF title and a byte count. Each label then reads UTF, UTF, int, int,
        // short and byte in constructor-argument order, left to right.
        try {
            byte mode;
            if ((mode = packet.getInput().readByte()) == 0) {
                String title = packet.getInput().readUTF();
                byte count = packet.getInput().readByte();
                ObjectList labels = new ObjectList();

                for (int i = 0; i < count; ++i) {
                    labels.add(new TextLabel(packet.getInput().readUTF(), packet.getInput().readUTF(), packet.getInput().readInt(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte()));
                }

                Game.showPanel(Game.buildDialog(title, labels));
            } else if (mode == 1) {
                byte index = packet.getInput().readByte();
                // Mode 1 changes the kind of one label in the open list. A null list or an index
                // out of range returns before the kind byte is read.
                if (ListDialog.itemList == null) {
                    return;
                }

                if (index < 0 || index >= ListDialog.itemList.size()) {
                    return;
                }

                ((TextLabel) ListDialog.itemList.get(index)).kind = packet.getInput().readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads text fields and binds them to a dialog window.
     *
     * @param packet the network packet
     */
    public static void handleSlotData(StreamBuffer packet) {
        // For each option, a byte picks the layout: 0 or 2 reads two strings, 1 reads four, and
        // any other value reads none and leaves items unset. A selected byte follows in every
        // case.
        try {
            ObjectList options = new ObjectList();
            byte count = packet.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                OptionList option;
                (option = new OptionList()).count = packet.getInput().readByte();
                if (option.count != 0 && option.count != 2) {
                    if (option.count == 1) {
                        option.items = new String[4];
                        option.items[0] = packet.getInput().readUTF();
                        option.items[1] = packet.getInput().readUTF();
                        option.items[2] = packet.getInput().readUTF();
                        option.items[3] = packet.getInput().readUTF();
                    }
                } else {
                    option.items = new String[2];
                    option.items[0] = packet.getInput().readUTF();
                    option.items[1] = packet.getInput().readUTF();
                }

                option.selected = packet.getInput().readByte();
                options.add(option);
                // This sits inside the loop, so a dialog is built and shown after each option is
                // added, holding the options read so far; a count of zero shows nothing.
                Game.showPanel(Game.buildOptionsDialog(options));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads a slot table and caches it under its id.
     *
     * @param packet the network packet
     */
    public static void handleSkillTable(StreamBuffer packet) {
        // Layout is a short table id, a byte count, then per slot a short offset and byte sizeX
        // and sizeY. For example, a count of 2 reads 8 bytes after the header.
        try {
            short tableId = packet.getInput().readShort();
            byte slotCount = packet.getInput().readByte();
            SlotTable table = new SlotTable(slotCount);

            // The loop runs to the length of the array that SlotTable built from slotCount.
            for (int i = 0; i < table.slots.length; ++i) {
                table.slots[i] = new FrameBounds();
                table.slots[i].offset = packet.getInput().readShort();
                table.slots[i].sizeX = packet.getInput().readByte();
                table.slots[i].sizeY = packet.getInput().readByte();
            }

            // The table is stored in CacheManager.entries under its id as a decimal string.
            CacheManager.entries.put(String.valueOf(tableId), table);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates action state for an on-screen entity.
     *
     * @param packet the network packet
     */
    public static void handleEntityState(StreamBuffer packet) {
        try {
            Character character;
            // The entity is looked up by id with category 0; if it is missing, the method returns
            // before reading the value and state.
            if ((character = Character.findCharacter(packet.getInput().readShort(), (byte) 0)) == null) {
                return;
            }

            // effectState goes to 0 first. State 1 gives 6, states 2 and 3 give 1, any state above
            // 10 returns with 0 left, and every other value gives 4.
            character.effectState = 0;
            character.effectValue = packet.getInput().readInt();
            byte state;
            if ((state = packet.getInput().readByte()) == 1) {
                character.effectState = 6;
            } else if (state != 2 && state != 3) {
                if (state > 10) {
                    return;
                }

                character.effectState = 4;
            } else {
                character.effectState = 1;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows a filter panel, an item list dialog or a message, depending on the mode byte.
     *
     * @param packet the network packet
     */
    public static void handleChatChannel(StreamBuffer packet) {
        try {
            // The mode byte and text are always read. In mode 0, autoOpenChest shows the go-back
            // menu in place of the two filter buttons.
            byte mode = packet.getInput().readByte();
            String text = packet.getInput().readUTF();
            if (mode == 0) {
                if (AutoController2.autoOpenChest) {
                    AutoController2.showGobackMenu();
                    return;
                }

                ObjectList buttons;
                (buttons = new ObjectList()).add(ShopMenu.sellFilterButton);
                buttons.add(ShopMenu.equipFilterButton);
                Game.showMenuPanel(text, buttons, true);
            } else if (mode == 1) {
                ObjectList items = new ObjectList();
                byte count = packet.getInput().readByte();

                for (int i = 0; i < count; ++i) {
                    // Each entry is a byte kind, a UTF name and a short image id; the loop index
                    // is used as the item id.
                    byte itemKind = packet.getInput().readByte();
                    String name = packet.getInput().readUTF();
                    short imageId = packet.getInput().readShort();
                    Item item;
                    (item = new Item(itemKind, (short) i, imageId, (short) 0, (byte) 0, (byte) 0)).baseName = name;
                    items.add(item);
                }

                Dialog dialog;
                (dialog = new Dialog()).showList(text, items);
                Game.openDialog(dialog);
            } else if (mode == 2) {
                // Mode 2 switches to the menu screen if it is not current, then shows the text.
                if (Game.currentScreen != Game.menuScreen) {
                    Game.menuScreen.activate();
                }

                Game.showMessage(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the status byte of an entity and refreshes it.
     *
     * @param packet the network packet
     */
    public static void handleEntityMode(StreamBuffer packet) {
        try {
            // The entity is looked up with category 2. The status byte is read before the null
            // check, so it is consumed either way.
            Character character = Character.findCharacter(packet.getInput().readShort(), (byte) 2);
            byte status = packet.getInput().readByte();
            if (character == null) {
                return;
            }

            character.statusByte = status;
            character.refreshStatus();
        } catch (Exception e) {
        }

    }

    /**
     * Reads item drop updates attached to an entity.
     *
     * @param packet the network packet
     */
    public static void handleItemDrop(StreamBuffer packet) {
        try {
            // All four fields are read before the null check, so the stream is consumed the same
            // way whether or not the entity exists.
            short entityId = packet.getInput().readShort();
            byte category = packet.getInput().readByte();
            Character character = Character.findCharacter(entityId, category);
            short itemId = packet.getInput().readShort();
            String owner = packet.getInput().readUTF();
            if (character == null) {
                return;
            }

            character.dropItemId = itemId;
            // dropItemId is always set, but dropAmount only when the id is not -1, so -1 keeps the
            // earlier amount.
            if (itemId != -1) {
                character.dropAmount = itemId;
            }

            // The drop is stamped with the current Game.serverTime, and the owner name is stored
            // with it.
            character.dropTime = Game.serverTime;
            character.dropOwner = owner;
            (new StringBuffer("item drop id cat ")).append(entityId).append(" - ").append(category).append(" namePlayer =").append(owner).append("!");
        } catch (Exception e) {
        }

    }

    /**
     * Records an event id for the player's own entity or applies a status to an entity.
     *
     * @param packet the network packet
     */
    public static void handleEntityAttribute(StreamBuffer packet) {
        try {
            Character character;
            // Arguments are read left to right: a short id, then a byte category. A missing entity
            // returns before the attribute is read.
            if ((character = Character.findCharacter(packet.getInput().readShort(), packet.getInput().readByte())) == null) {
                return;
            }

            byte attribute = packet.getInput().readByte();
            short value = packet.getInput().readShort();
            // Attribute 0 on the player's own entity, found by comparing with the session name,
            // records the value as lastEventId.
            if (character.name == GameScene.session.name && attribute == 0) {
                character.lastEventId = value;
            }

            // Only attribute 6 goes on to applyStatus; every other attribute stops here.
            if (attribute != 6) {
                return;
            }

            character.applyStatus(value);
        } catch (Exception e) {
        }

    }

    /**
     * Updates slots or fields inside an open window.
     *
     * @param packet the network packet
     */
    public static void handleWindowContent(StreamBuffer packet) {
        try {
            byte mode;
            // Mode 2 builds the tabbed shop, centred with left = centerX - (panelWidth + 130) / 2
            // and clamped at 0. For example, centerX 120 and panelWidth 170 give -30, which
            // becomes 0.
            if ((mode = packet.getInput().readByte()) == 2) {
                int left;
                if ((left = Screen.centerX - (InfoPanel.panelWidth + 130) / 2) < 0) {
                    left = 0;
                }

                Game.tabMenu = new MenuScreen2(left);
                ObjectList panels;
                (panels = new ObjectList()).add(new ShopPanel(GameTexts.weaponHatLabel, Game.tabMenu, (byte) 0));
                // setItems gets the list after the first panel; the rest are added to that same
                // list object afterwards.
                Game.tabMenu.setItems(panels);
                panels.add(new ShopPanel(GameTexts.outfitLabel, Game.tabMenu, (byte) 1));
                panels.add(new ShopPanel(GameTexts.jewelryLabel, Game.tabMenu, (byte) 2));
                panels.add(new ShopPanel(GameTexts.materialsTitleLabel, Game.tabMenu, (byte) 5));
                panels.add(new ShopPanel(GameTexts.itemsTitleLabel, Game.tabMenu, (byte) 6));
                panels.add(new ShopPanel(GameTexts.chestLabel, Game.tabMenu, (byte) 3));
                // The inventory tab lists Player.allEntities with category 5 and is added last.
                Game.equipMenu = new ShopMenu(GameTexts.inventoryLabel, Player.allEntities, (byte) 5, left);
                Game.equipMenu.initButtons();
                panels.add(Game.equipMenu);
                Game.tabMenu.selectedIndex = 0;
                Game.tabMenu.openFrom(Game.menuScreen);
                Game.tabMenu.selectCurrent();
            } else if (mode == 3) {
                // Mode 3 needs the tabMenu built by mode 2, and returns before reading the group
                // if there is none.
                if (Game.tabMenu == null) {
                    return;
                }

                byte group = packet.getInput().readByte();
                short count = packet.getInput().readShort();
                ObjectList items = new ObjectList();

                for (int i = 0; i < count; ++i) {
                    Item item;
                    (item = readEquipmentEntry(packet)).value = packet.getInput().readInt();
                    item.setOwner(packet.getInput().readInt());
                    item.bonusType = packet.getInput().readByte();
                    items.add(item);
                }

                Game.tabMenu.setGroupItems(group, items);
            } else if (mode == 8) {
                // Mode 8 reads a byte count and opens a list menu in mode 1 over that many zero
                // entries.
                byte count = packet.getInput().readByte();
                byte[] entries = new byte[count];

                for (int i = 0; i < count; ++i) {
                    entries[i] = 0;
                }

                ListMenu listMenu;
                (listMenu = new ListMenu()).open(entries, (byte) 1);
                Game.openListMenu(listMenu);
            } else if (mode == 9) {
                // Mode 9 also needs the tabMenu, and every entry starts with its kind byte.
                if (Game.tabMenu == null) {
                    return;
                }

                byte group = packet.getInput().readByte();
                short count = packet.getInput().readShort();
                ObjectList items = new ObjectList();

                for (int i = 0; i < count; ++i) {
                    byte entryKind;
                    Item item;
                    // Kind 3 entries use the equipment layout; others go through readItemSlot, and
                    // a null result there has its trailing fields read and skipped.
                    if ((entryKind = packet.getInput().readByte()) == 3) {
                        item = PacketHandlers.readEquipmentEntry(packet);
                    } else {
                        item = readItemSlot(packet, entryKind);
                    }
                    // Reading the int, int and byte of a skipped entry keeps the stream lined up
                    // for the next entry.
                    if (item == null) {
                        packet.getInput().readInt();
                        packet.getInput().readInt();
                        packet.getInput().readByte();
                        continue;
                    }

                    item.value = packet.getInput().readInt();
                    item.setOwner(packet.getInput().readInt());
                    item.bonusType = packet.getInput().readByte();
                    items.add(item);
                }

                // The collected items are handed to the tab menu for that group.
                Game.tabMenu.setGroupItems(group, items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads an item (kind 4) or spell (kind 7) entry into a slot item.
     *
     * @param packet the network packet
     * @param kind   the entry kind selector
     * @return the created slot item, or null for other kinds or on error
     */
    private static Item readItemSlot(StreamBuffer packet, byte kind) {
        // The slot index, item id and count shorts are read for every kind, so other kinds still
        // consume six bytes before null is returned.
        try {
            short slotIndex = packet.getInput().readShort();
            short itemId = packet.getInput().readShort();
            short count = packet.getInput().readShort();
            Item slot = null;
            if (kind == 4) {
                // Kind 4 takes the image and name from the Item2 record; the name is copied into
                // both baseName and displayName.
                Item2 info = Item2.getItem(itemId);
                (slot = new Item(kind, info.imageId, itemId)).slotIndex = slotIndex;
                slot.count = count;
                slot.baseName = info.baseName;
                slot.displayName = info.baseName;
                // For a loaded record the owner is set, and if setOwner returns false the slot is
                // queued in pendingItems. An unloaded record adds its description text instead.
                if (info.loaded) {
                    if (!slot.setOwner(info.ownerId)) {
                        Item2.pendingItems.add(slot);
                    }
                } else {
                    slot.addText(info.description);
                }
            } else if (kind == 7) {
                // Kind 7 looks up the spell by its id as a decimal string. A null result makes the
                // field access throw, so the catch below returns null.
                Item spell = (Spell) Item.spellTable.get(String.valueOf(itemId));
                (slot = new Item(kind, spell.imageId, itemId)).slotIndex = slotIndex;
                slot.count = count;
                slot.baseName = spell.baseName;
                slot.displayName = spell.baseName;
                slot.addText(spell.description);
            }

            return slot;
        } catch (Exception e) {
            // A null result sends the caller down the skip path, which reads the trailing int, int
            // and byte.
            return null;
        }
    }

}
