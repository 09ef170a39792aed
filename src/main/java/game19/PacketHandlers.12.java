/*
 * Decodes server packets, reading each field in order from PacketStream.getInputStream() and
 * writing the results into shared game state held in GameMain, GameView, MapRegion, PlayState,
 * Character and related classes. Each handler reads fields in a fixed order, so the sender's
 * layout must match exactly, and any exception ends the handler while keeping state it has already
 * assigned. handleDeferredPacket is the only instance method: it either stores the stream and
 * target map id in connection and pendingId and sets the static loading flag, or calls
 * applyEntityUpdate at once. handleWindowPacket reads its item entries through readSlotItem and
 * the inherited readItemDefinition.
 */
package game19;

public final class PacketHandlers extends UiRenderer {
    /**
     * Stream kept for a deferred map change, positioned just past the target id that
     * handleDeferredPacket already read.
     */
    public PacketStream connection = null;
    /**
     * Target map id of the deferred change, set together with connection; it stays 0 until a
     * change is deferred.
     */
    public short pendingId = 0;
    /**
     * Static, unlike the two fields above, so every instance shares it. It is set true when a
     * change is deferred, and nothing in these handlers clears it.
     */
    public static boolean loading;
    /**
     * Mode 0 adds or updates an entity, mode 1 flags one as off screen, mode 3
     * reads an item list and opens it in a side panel, mode 4 selects an item in it.
     */
    public static void handleTradeUpdate(PacketStream in) {
        try {
            // Modes 0 and 1 form one if/else chain, and 3 and 4 are tested separately after it.
            // Any other mode byte reads nothing further.
            byte mode = in.getInputStream().readByte();
            if (mode == 0) {
                short slot = in.getInputStream().readShort();
                short catalogId = in.getInputStream().readShort();
                short qty = in.getInputStream().readShort();
                byte tier = in.getInputStream().readByte();
                // The owner is looked up by catalog id. With no owner, a new Creature2 takes all
                // four fields. With an owner, onEffect receives slot, qty and tier but not the
                // catalog id.
                Character owner = Character.findOwner(catalogId);
                if (owner == null) {
                    GameView.addEntity(new Creature2(slot, catalogId, qty, tier));
                } else {
                    owner.onEffect(slot, qty, tier);
                }
            } else if (mode == 1) {
                // The first short is read and discarded to advance the stream. The second short is
                // the catalog id used for the owner lookup.
                in.getInputStream().readShort();
                Character owner = Character.findOwner(in.getInputStream().readShort());
                if (owner != null) {
                    owner.leftScreen = true;
                }
            }
            if (mode == 3) {
                // Each item record is a short stock, UTF name, UTF description, short catalog id,
                // byte category, byte equipped flag, byte stat count, then that many byte+short
                // stat pairs. For example, a count of 2 reads two such records back to back.
                short count = in.getInputStream().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    short stock = in.getInputStream().readShort();
                    String name = in.getInputStream().readUTF();
                    String desc = in.getInputStream().readUTF();
                    short catalogId = in.getInputStream().readShort();
                    byte category = in.getInputStream().readByte();
                    new StringBuffer("PET_INVEN ").append(stock).append(" ").append(catalogId).append(" ").append(category);
                    Item item = new Item(category, stock, catalogId, name, (byte) 0);
                    item.baseName = name;
                    item.description = desc;
                    // An equipped flag of 1 adds the equipped label line and overrides the
                    // category read from the stream with 1.
                    if (in.getInputStream().readByte() == 1) {
                        item.insertLine(GameStrings.equippedLabel, (byte) 1);
                        item.category = 1;
                    }
                    byte nStats = in.getInputStream().readByte();
                    for (int j = 0; j < nStats; j++) {
                        // Java evaluates arguments left to right, so the stat's byte id is read
                        // before its short value. Every stat uses ItemTag.thresholdHigh.
                        item.addRangedAttribute(in.getInputStream().readByte(),
                                in.getInputStream().readShort(), ItemTag.thresholdHigh);
                    }
                    items.add(item);
                }
                // A fresh side panel is built at HudScreen.originX each time, holding a single
                // ShopTab entry. That tab is kept in GameMain.buttonA so that later mode 4 packets
                // can reach it.
                GameMain.sidePanel = new ItemMenu(HudScreen.originX);
                ObjectList entries = new ObjectList();
                GameMain.sidePanel.highlighted = false;
                GameMain.buttonA = new ShopTab(GameStrings.shopTitleLabel, items, (byte) 7,
                        HudScreen.originX);
                GameMain.buttonA.createButtons();
                entries.add(GameMain.buttonA);
                GameMain.sidePanel.setItems(entries);
                GameMain.sidePanel.selected = 0;
                // The panel enters from the HUD, is put into state 1 and synced. The return after
                // this ends the handler for mode 3.
                GameMain.sidePanel.enterFrom(GameMain.hud);
                GameMain.sidePanel.state = 1;
                GameMain.sidePanel.syncCurrent();
                return;
            }
            if (mode == 4) {
                short slot = in.getInputStream().readShort();
                // Expects GameMain.buttonA to hold the tab built by an earlier mode 3 packet. The
                // slot short is passed as the item id to select.
                GameMain.buttonA.selectItemById(slot);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a title and a list of options and shows them as an option box.
     */
    public static void handleStringTable(PacketStream in) {
        try {
            short id = in.getInputStream().readShort();
            String title = in.getInputStream().readUTF();
            // The option count byte sizes the array directly. A negative byte throws
            // NegativeArraySizeException, which is caught and printed before any overlay is set.
            String[] entries = new String[in.getInputStream().readByte()];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = in.getInputStream().readUTF();
            }
            // The new option box replaces whatever GameMain.overlay held, and the id read first is
            // passed to createOptionBox.
            GameMain.overlay = GameMain.createOptionBox(entries, title, id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the account registration dialog, pre-filled with sample data when
     * the flag byte is 1.
     */
    public static void handleLayoutInit(PacketStream in) {
        try {
            // The flag byte is read first; the dialog is then built and shown whatever its value.
            byte offlineFlag = in.getInputStream().readByte();
            LoginScreen.titleLabel = new MenuItem(GameStrings.registerLabel, 3, GameMain.mainMenu);
            LoginScreen.userProfiles = new PromptDialog();
            LoginScreen.userProfiles.showChoices(GameStrings.registrationFieldLabels, GameStrings.infoLabel,
                    (short) 0, LoginScreen.titleLabel, GameStrings.under18Message);
            if (offlineFlag == 1) {
                PromptDialog p = LoginScreen.userProfiles;
                String[] labels = GameStrings.sampleRegistrationData;
                PromptDialog pf = p;
                // Sample entries are copied into the fields by index. If there are fewer samples
                // than fields, the remaining fields keep their text. Samples beyond the field
                // count are ignored.
                if (p.choiceFields != null) {
                    for (int i = 0; i < pf.choiceFields.length; i++) {
                        if (i < labels.length) {
                            pf.choiceFields[i].setText(labels[i]);
                        }
                    }
                }
            }
            // The dialog is shown for both flag values.
            GameMain.showScreen(LoginScreen.userProfiles);
        } catch (Exception ex) {
        }
    }

    /**
     * Entry point for a map-change packet. A target id flagged as a transition is
     * buffered for later; anything else is applied immediately via applyEntityUpdate.
     */
    public final void handleDeferredPacket(PacketStream in) {
        try {
            MapRegion currentMap = GameMain.worldMap;
            // The current id is copied into cycleCounter before the target id is read. This
            // happens whether the change is deferred or applied.
            currentMap.cycleCounter = currentMap.currentId;
            short targetId = in.getInputStream().readShort();
            // When isTransitionTrigger accepts the id, the stream is stored instead of read
            // further. Whoever resumes it must read the fields that applyEntityUpdate expects
            // after the target id.
            if (isTransitionTrigger(targetId)) {
                pendingId = targetId;
                connection = in;
                loading = true;
                return;
            }
            applyEntityUpdate(in, targetId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches to the map profile for targetId and reads the local player's
     * position, stats and the map's mode settings. Requests the profile from
     * the server if it is not cached.
     */
    public static void applyEntityUpdate(PacketStream in, short targetId) {
        try {
            // The world is reset before the profile lookup, so even a cache miss leaves a cleared
            // world.
            GameMain.tapped.reset();
            GameView.resetWorld();
            // Profiles are cached under the decimal string of the id; id 42 looks up "42".
            Profile nextProfile = (Profile) Profile.instance.get(String.valueOf(targetId));
            if (nextProfile == null) {
                // On a miss, the profile is requested with sendShortOp8 and the handler returns
                // without reading the rest of the packet. worldMap.currentId keeps its old value.
                PacketSender2.getInstance().sendShortOp8(targetId);
                return;
            }
            GameMain.worldMap.currentId = targetId;
            PlayScreen.pendingName = "";
            // The read order from here is: bytes animTick and animStyle, shorts x and y, ints
            // maxHp, displayHp, energy and hp, then bytes zoneMode, next path mode, particle mode,
            // item id and control mode, then the mode 3 extras.
            GameMain.tapped.animTick = in.getInputStream().readByte();
            byte animStyle = in.getInputStream().readByte();
            GameView.localPlayer.pendingAction = null;
            GameView.localPlayer.x = in.getInputStream().readShort();
            GameView.localPlayer.y = in.getInputStream().readShort();
            // The target is set to the new position, so no earlier movement goal remains after the
            // map change.
            GameView.localPlayer.targetX = GameView.localPlayer.x;
            GameView.localPlayer.targetY = GameView.localPlayer.y;
            GameView.localPlayer.maxHp = in.getInputStream().readInt();
            GameView.localPlayer.displayHp = in.getInputStream().readInt();
            GameView.localPlayer.energy = in.getInputStream().readInt();
            GameView.localPlayer.hp = in.getInputStream().readInt();
            byte zoneMode = in.getInputStream().readByte();
            // pathMode still holds the previous map's mode here. Leaving mode 3 clears
            // wanderReady, and leaving mode 4 reloads the default config, before the new mode is
            // stored.
            if (MapRegion.pathMode == 3) {
                GameView.localPlayer.wanderReady = false;
            } else if (MapRegion.pathMode == 4) {
                ConfigLoader.load(ConfigLoader.defaultConfig);
            }
            byte nextMode = in.getInputStream().readByte();
            MapRegion.pathMode = nextMode;
            // Entering mode 1 on a map where isBossStage is true sets GameView.focusTicks to 60.
            if (nextMode == 1 && isBossStage()) {
                GameView.focusTicks = 60;
            }
            // zoneMode 1 loads map data from the profile's extra field and children from its data
            // field, then rebuilds staticLayer from the profile buffer, casting each entry to
            // Mover2. For ids 157, 159 and 161 the layer is left empty.
            if (zoneMode == 1) {
                MapRegion.ready = true;
                GameMain.worldMap.loadMapData(nextProfile.extra);
                GameMain.tapped.children = nextProfile.data;
                MapRegion.staticLayer.clear();
                if (GameMain.worldMap.currentId != 157
                        && GameMain.worldMap.currentId != 159
                        && GameMain.worldMap.currentId != 161) {
                    for (int i = 0; i < nextProfile.buffer.size(); i++) {
                        Mover2 mon = (Mover2) nextProfile.buffer.get(i);
                        MapRegion.staticLayer.add(mon);
                    }
                }
            }
            // zoneMode 0 clears ready and runs the setup step for the new path mode 5, 8 or 12. A
            // zoneMode other than 0 or 1 leaves MapRegion.ready as it was.
            if (zoneMode == 0) {
                MapRegion.ready = false;
                if (MapRegion.pathMode == 5) {
                    initScrollLayers(false);
                } else if (MapRegion.pathMode == 8) {
                    StageScreen.loadLevel();
                } else if (MapRegion.pathMode == 12) {
                    GameScreen.reset();
                }
            }
            // Sound effect and music ids come from the profile's flags and count fields.
            PlayState.sfxId = nextProfile.flags;
            PlayState.musicId = nextProfile.count;
            PlayState.levelReady = true;
            if (zoneMode == 1) {
                // The HUD kind changes only on zoneMode 1, using animStyle read at the start.
                GameMain.hud.setKind(animStyle);
            }
            byte particleMode = in.getInputStream().readByte();
            byte itemId = in.getInputStream().readByte();
            PlayState.controlMode = in.getInputStream().readByte();
            // itemId is read whatever the branch, so the stream stays aligned even when no weather
            // effect is made. A negative particle mode or low graphics sets weatherEffect to null.
            if (particleMode >= 0 && !GameMain.lowGraphics) {
                GameView.weatherEffect = new Inventory(particleMode, itemId);
            } else {
                GameView.weatherEffect = null;
            }
            // Mode 3 sends op 3 with byte 0 and resets moveMode. It then reads a byte count, count
            // pairs of bytes into Character.pairs, and a UTF player name. A count of 2 reads four
            // bytes into [0][0], [0][1], [1][0], [1][1].
            if (MapRegion.pathMode == 3) {
                PacketSender2.getInstance().sendByteOp3((byte) 0);
                Hero.moveMode = Hero.defaultMoveMode;
                byte count = in.getInputStream().readByte();
                byte rows = count;
                byte cap = count;
                Character.pairs = new int[count][2];
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < 2; j++) {
                        Character.pairs[i][j] = in.getInputStream().readByte();
                    }
                }
                Hero.playerName = in.getInputStream().readUTF();
            }
            // pendingName was emptied earlier in this method and is set only here. An exception
            // before this point leaves it empty.
            PlayScreen.pendingName = nextProfile.label;
            // Mode 4 builds a mount from the player's sprite, position and facing, with a 4x3 hit
            // box and gravity 4. It adds rain unless graphics are low, then returns before the
            // reset below.
            if (MapRegion.pathMode == 4) {
                GameView.localPlayer.mount = new Rect(GameView.localPlayer.spriteId, GameView.localPlayer.x, GameView.localPlayer.y, (byte) GameView.localPlayer.facing);
                GameView.localPlayer.setHitBox( 4 , 3);
                GameView.localPlayer.gravity = 4;
                if (!GameMain.lowGraphics) {
                    GameView.rainEffect = new Inventory((byte) 4, (byte) 0);
                }
                return;
            }
            // The reset below is skipped when the map is not ready or is in mode 5. Otherwise the
            // mount and rain are cleared and the hit box returns to 7x7.
            if (!MapRegion.ready || MapRegion.pathMode == 5) {
                return;
            }
            GameView.localPlayer.mount = null;
            GameView.localPlayer.setHitBox(7, 7);
            GameView.rainEffect = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes a single mode byte to the play screen.
     */
    public static void handleSetMode(PacketStream in) {
        try {
            // One byte is read and passed as it is to PlayScreen.setMode.
            PlayScreen.setMode(in.getInputStream().readByte());
        } catch (Exception ex) {
        }
    }

    /**
     * Updates on-screen label entries: build a full menu when mode is 0,
     * or change the flags of a single entry when mode is 1.
     */
    public static void handleMenuUpdate(PacketStream in) {
        try {
            byte op = in.getInputStream().readByte();
            // Each op 0 entry is two UTF strings, two ints, a short and a byte, matching the
            // LabelEntry constructor's argument order because Java evaluates arguments left to
            // right.
            if (op == 0) {
                String title = in.getInputStream().readUTF();
                byte count = in.getInputStream().readByte();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    items.add(new LabelEntry(in.getInputStream().readUTF(), in.getInputStream().readUTF(), in.getInputStream().readInt(), in.getInputStream().readInt(), in.getInputStream().readShort(), in.getInputStream().readByte()));
                }
                GameMain.showScreen(GameMain.createListMenu(title, items));
            } else if (op == 1) {
                byte index = in.getInputStream().readByte();
                // The flags byte is read only when the index falls inside LabelMenu.items;
                // otherwise the byte stays unread and nothing changes.
                if (LabelMenu.items != null && index >= 0 && index < LabelMenu.items.size()) {
                    ((LabelEntry) LabelMenu.items.get(index)).flags = in.getInputStream().readByte();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a list of option entries and shows them. Each entry's text-line count
     * is set by its leading byte (0/2: two lines, 1: four lines).
     */
    public static void handleItemList(PacketStream in) {
        try {
            ObjectList entries = new ObjectList();
            byte count = in.getInputStream().readByte();
            for (int i = 0; i < count; i++) {
                OptionList item = new OptionList();
                // The count byte also chooses the layout. 0 or 2 reads two strings, 1 reads four,
                // and any other value reads no strings and leaves options as constructed. The
                // selected byte follows in every case.
                item.count = in.getInputStream().readByte();
                if (item.count == 0 || item.count == 2) {
                    item.options = new String[2];
                    item.options[0] = in.getInputStream().readUTF();
                    item.options[1] = in.getInputStream().readUTF();
                } else if (item.count == 1) {
                    item.options = new String[4];
                    item.options[0] = in.getInputStream().readUTF();
                    item.options[1] = in.getInputStream().readUTF();
                    item.options[2] = in.getInputStream().readUTF();
                    item.options[3] = in.getInputStream().readUTF();
                }
                item.selected = in.getInputStream().readByte();
                entries.add(item);
                GameMain.showScreen(GameMain.createItemList(entries));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a table of frame offsets and caches it under its id.
     */
    public static void handleTableData(PacketStream in) {
        try {
            short idx = in.getInputStream().readShort();
            byte layout = in.getInputStream().readByte();
            // The ChatSlots layout fixes how many slots are read. Each slot is a short image index
            // plus two byte offsets, so three slots use 12 bytes.
            ChatSlots table = new ChatSlots(layout);
            for (int i = 0; i < table.slots.length; i++) {
                table.slots[i] = new FrameOffset();
                table.slots[i].imageIndex = in.getInputStream().readShort();
                table.slots[i].offsetX = in.getInputStream().readByte();
                table.slots[i].offsetY = in.getInputStream().readByte();
            }
            // The table is cached under the decimal string of its id, replacing any earlier table
            // with the same id.
            VersionLoader.cache.put(String.valueOf(idx), table);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets a character's experience and maps a state code to its animation
     * state. Codes above 10 leave the state at 0.
     */
    public static void handleStateChange(PacketStream in) {
        try {
            // The character is looked up with category 0; a miss returns before the experience
            // value is read.
            Character c = Character.findById(in.getInputStream().readShort(), (byte) 0);
            if (c == null) {
                return;
            }
            // animState is reset before the code is read, so a code above 10 returns with the
            // state left at 0.
            c.animState = 0;
            c.exp = in.getInputStream().readInt();
            // Code 1 maps to state 6, and codes 2 and 3 map to state 1. Code 0, codes 4 to 10 and
            // negative codes all map to state 4.
            byte poseKey = in.getInputStream().readByte();
            if (poseKey == 1) {
                c.animState = 6;
            } else if (poseKey == 2 || poseKey == 3) {
                c.animState = 1;
            } else if (poseKey > 10) {
                return;
            } else {
                c.animState = 4;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Opens one of the server-driven dialogs: mode 0 a sell/repair notice,
     * mode 1 a list of entries, mode 2 a text message.
     */
    public static void handleDialogPacket(PacketStream in) {
        try {
            byte mode = in.getInputStream().readByte();
            // The title is read for every mode. When mode 0 starts the automatic sell, the title
            // is not shown.
            String title = in.getInputStream().readUTF();
            if (mode == 0) {
                if (AutoChestMenu.autoOpenChest) {
                    AutoChestMenu.startSell();
                } else {
                    ObjectList opts = new ObjectList();
                    opts.add(ShopTab.filterSellButton);
                    opts.add(ShopTab.filterRepairButton);
                    GameMain.showItemNotice(title, opts, true);
                }
            } else if (mode == 1) {
                ObjectList menuEntries = new ObjectList();
                byte n = in.getInputStream().readByte();
                for (int i = 0; i < n; i++) {
                    // Each entry is a byte category, a UTF label and a short icon. The loop index
                    // i becomes the item's second constructor argument.
                    byte category = in.getInputStream().readByte();
                    String label = in.getInputStream().readUTF();
                    short icon = in.getInputStream().readShort();
                    Item ent = new Item(category, (short) i, icon, (short) 0, (byte) 0, (byte) 0);
                    ent.baseName = label;
                    menuEntries.add(ent);
                }
                DialogWidget dialog = new DialogWidget();
                dialog.openList(title, menuEntries);
                GameMain.setMenu(dialog);
            } else if (mode == 2) {
                // HUD resources are initialized before the message whenever another screen is the
                // main screen.
                if (GameMain.mainScreen != GameMain.hud) {
                    GameMain.hud.initResources();
                }
                GameMain.showMessage(title);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets one character's tint state and refreshes its stats.
     */
    public static void handleEntityFlag(PacketStream in) {
        try {
            Character c = Character.findById(in.getInputStream().readShort(), (byte) 2);
            // The value is read before the null check, so the record is consumed even when no
            // character matches.
            byte value = in.getInputStream().readByte();
            if (c == null) {
                return;
            }
            c.tintState = value;
            c.updateStats();
        } catch (Exception ex) {
        }
    }

    /**
     * Records item-drop metadata (graphic id, drop time, player name) on the
     * matching character.
     */
    public static void handleItemDrop(PacketStream in) {
        try {
            short id = in.getInputStream().readShort();
            byte category = in.getInputStream().readByte();
            // Every field is read before the null check, keeping the stream consistent when the
            // character is missing.
            Character c = Character.findById((int) id, category);
            short dropped = in.getInputStream().readShort();
            String namePlayer = in.getInputStream().readUTF();
            if (c == null) {
                return;
            }
            c.dropFlag = dropped;
            // A dropped value of -1 is still stored in dropFlag but keeps the previous dropId.
            if (dropped != -1) {
                c.dropId = dropped;
            }
            // The drop time comes from the game's last tick time, and the player name read above
            // is stored in greeting.
            c.dropTime = GameMain.lastTickMillis;
            c.greeting = namePlayer;
            new StringBuffer("item drop id cat ").append(id).append(" - ").append(category).
                    append(" namePlayer =").append(namePlayer).append("!");
        } catch (Exception ex) {
        }
    }

    /**
     * Resolves a character by id and applies a value: stat 0 on the local
     * player sets its temp value, stat 6 triggers an effect.
     */
    public static void handleEntityField(PacketStream in) {
        try {
            // The id short is read before the category byte because arguments are evaluated left
            // to right.
            Character c = Character.findById((int) in.getInputStream().readShort(), in.getInputStream().readByte());
            if (c == null) {
                return;
            }
            byte stat = in.getInputStream().readByte();
            short value = in.getInputStream().readShort();
            // Stat 0 is applied only when c.name and the local player's name are the same
            // reference.
            if (c.name == GameView.localPlayer.name) {
                if (stat == 0) {
                    c.tempValue = value;
                }
            }
            // Stat 6 calls onEffect on any matched character, local or not.
            if (stat == 6) {
                c.onEffect(value);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Controller for the item-browser menu. Subcommand 2 builds the category
     * menu, subcommands 3 and 9 fill a category, subcommand 8 opens a grid menu.
     */
    public static void handleWindowPacket(PacketStream in) {
        try {
            byte cmd = in.getInputStream().readByte();
            if (cmd == 2) {
                // The panel of width panelWidth29 + 130 is centered on centerX and clamped at 0.
                // With centerX 120 and panelWidth29 150, ax = 120 - 140 = -20, which becomes 0.
                int ax = MainCanvas.centerX - (HudScreen.panelWidth29 + 130) / 2;
                if (ax < 0) {
                    ax = 0;
                }
                GameMain.infoPanel = new ItemMenu(ax);
                ObjectList itemItem = new ObjectList();
                // Category cards use type bytes 0, 1, 2, 5, 6 and 3 in display order. They are
                // followed by the inventory tab built from Hero.inventoryA and kept in
                // GameMain.buttonB.
                itemItem.add(new CardPanel(GameStrings.weaponHatLabel, GameMain.infoPanel, (byte) 0));
                GameMain.infoPanel.setItems(itemItem);
                itemItem.add(new CardPanel(GameStrings.clothingLabel, GameMain.infoPanel, (byte) 1));
                itemItem.add(new CardPanel(GameStrings.jewelryLabel, GameMain.infoPanel, (byte) 2));
                itemItem.add(new CardPanel(GameStrings.materialsTabLabel, GameMain.infoPanel, (byte) 5));
                itemItem.add(new CardPanel(GameStrings.itemsTabLabel, GameMain.infoPanel, (byte) 6));
                itemItem.add(new CardPanel(GameStrings.chestLabel, GameMain.infoPanel, (byte) 3));
                GameMain.buttonB = new ShopTab(GameStrings.inventoryLabel, Hero.inventoryA, (byte) 5, ax);
                GameMain.buttonB.createButtons();
                itemItem.add(GameMain.buttonB);
                GameMain.infoPanel.selected = 0;
                GameMain.infoPanel.enterFrom(GameMain.hud);
                GameMain.infoPanel.syncCurrent();
            } else if (cmd == 3) {
                // Without an open info panel, the handler returns before reading the category, so
                // the rest of the packet is not consumed.
                if (GameMain.infoPanel == null) {
                    return;
                }
                byte category = in.getInputStream().readByte();
                short count = in.getInputStream().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    // Each entry is an item definition followed by an int quantity, an int frame
                    // and a byte sub kind.
                    Item item = readItemDefinition(in);
                    item.quantity = in.getInputStream().readInt();
                    item.setFrame(in.getInputStream().readInt());
                    item.subKind = in.getInputStream().readByte();
                    items.add(item);
                }
                GameMain.infoPanel.setSubItems(category, items);
            } else if (cmd == 8) {
                byte n = in.getInputStream().readByte();
                byte[] buffer = new byte[n];
                for (int i = 0; i < n; i++) {
                    buffer[i] = 0;
                }
                GridMenu grid = new GridMenu();
                // The grid opens with an all-zero buffer of n bytes and mode 1, and replaces the
                // current menu.
                grid.open(buffer, (byte) 1);
                GameMain.setMenu(grid);
            } else if (cmd == 9) {
                // As with subcommand 3, a missing info panel ends the handler before any entry is
                // read.
                if (GameMain.infoPanel == null) {
                    return;
                }
                byte category = in.getInputStream().readByte();
                short count = in.getInputStream().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    byte resolution = in.getInputStream().readByte();
                    // Kind 3 carries a full definition; other kinds carry slot fields.
                    // readSlotItem yields null for kinds other than 4 and 7; such an entry's
                    // trailing fields are read and skipped.
                    Item item = resolution == 3 ? readItemDefinition(in) : readSlotItem(in, resolution);
                    if (item == null) {
                        in.getInputStream().readInt();
                        in.getInputStream().readInt();
                        in.getInputStream().readByte();
                        continue;
                    }
                    item.quantity = in.getInputStream().readInt();
                    item.setFrame(in.getInputStream().readInt());
                    item.subKind = in.getInputStream().readByte();
                    items.add(item);
                }
                GameMain.infoPanel.setSubItems(category, items);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an item of kind 4 or 7 from its definition; other kinds yield null.
     */
    private static Item readSlotItem(PacketStream in, byte resolution) {
        try {
            // Slot, catalog id and variant are read for every kind, so six bytes are consumed even
            // when null is returned.
            short slot = in.getInputStream().readShort();
            short catalogId = in.getInputStream().readShort();
            short variant = in.getInputStream().readShort();
            Item item = null;
            if (resolution == 4) {
                // For kind 4, the name comes from the Item2 definition. Database-backed
                // definitions load their description by code, and a failed load queues the item in
                // Item2.pendingItems; other definitions add their stored description text.
                Item2 def = Item2.getOrCreate(catalogId);
                item = new Item(resolution, def.itemId, catalogId);
                item.stock = slot;
                item.variantId = variant;
                item.baseName = def.baseName;
                item.displayName = def.baseName;
                if (def.fromDatabase) {
                    boolean ok = item.loadDescription(def.code);
                    if (!ok) {
                        Item2.pendingItems.add(item);
                    }
                } else {
                    item.addText(def.description);
                }
            } else if (resolution == 7) {
                // Kind 7 requires a Turret already cached in Item.descCache under the decimal
                // catalog id. If none is cached, the exception is caught and null is returned, and
                // the caller then skips the entry's trailing fields.
                Turret turret = (Turret) Item.descCache.get(String.valueOf(catalogId));
                item = new Item(resolution, turret.itemId, catalogId);
                item.stock = slot;
                item.variantId = variant;
                item.baseName = turret.baseName;
                item.displayName = turret.baseName;
                item.addText(turret.description);
            }
            return item;
        } catch (Exception ex) {
        }
        return null;
    }

}
