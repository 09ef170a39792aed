/*
 * Reads server packets from a DataBuffer's input stream, field by field in a fixed order, and
 * turns them into client state: characters and followers, shop and storage menus, dialogs, map
 * loading and slot caches. Each static handler must read fields in exactly the order they were
 * sent, because one skipped or extra read shifts every later field. Most handlers catch any
 * exception and drop the rest of the packet, and some print the trace. handleDeferredUpdate and
 * applyStateUpdate form a two-step path: a map change that findTransition claims is parked in the
 * instance fields and the static hasPending flag, and any other map change is applied at once. The
 * handlers overwrite shared static fields of GameCanvas, GameScene2, TileMap and other classes.
 */
package game16;

// Processes incoming network packets and dispatches the client to the right menu, dialog, or in-game state.
public final class PacketHandler extends PacketHandlerBase {
    /**
     * Holds the buffer of a map update parked by handleDeferredUpdate, with the map id already
     * consumed and the remaining fields still unread in it.
     */
    public DataBuffer connection = null;
    /**
     * Map id of the parked update, read just before the buffer was stored.
     */
    public short pendingCode = 0;
    /**
     * Set to true whenever an update is parked; nothing in this class sets it back to false.
     */
    public static boolean hasPending;

    /**
     * The first byte selects the action. 0 adds or updates a follower, 1 flags a character, 3
     * builds the pet inventory shop menu, and 4 selects an item in that menu. Any other value
     * consumes only the action byte.
     */
    public static void handleInventoryUpdate2(DataBuffer buffer) {
        try {
            byte action;
            // Action 0 carries a short, the character id, another short and a byte. If no
            // character has that id a new Follower is added, otherwise the existing one is
            // updated, so a repeated packet updates instead of duplicating.
            if ((action = buffer.getDataIn().readByte()) == 0) {
                short firstValue = buffer.getDataIn().readShort();
                short characterId = buffer.getDataIn().readShort();
                short secondValue = buffer.getDataIn().readShort();
                byte byteValue = buffer.getDataIn().readByte();
                Character2 character;
                if ((character = Character2.findCharacter(characterId)) == null) {
                    GameScene2.addActor(new Follower(firstValue, characterId, secondValue, byteValue));
                } else {
                    character.updateState(firstValue, secondValue, byteValue);
                }
            } else if (action == 1) {
                // The first short is read only to keep the stream aligned; the character is looked
                // up by the second.
                buffer.getDataIn().readShort();
                Character2 character;
                if ((character = Character2.findCharacter(buffer.getDataIn().readShort())) != null) {
                    character.pendingFlag = true;
                }
            }

            // This is a separate if chain from the one above, but action holds a single value, so
            // at most one branch runs per packet.
            if (action == 3) {
                short itemCount = buffer.getDataIn().readShort();
                ItemList items = new ItemList();

                // Each item on the wire is an id short, name UTF, description UTF, value short,
                // type byte, equipped byte, attribute count byte, then that many
                // byte-kind/short-amount pairs. For example, an item with two attributes takes
                // 2+name+desc+2+1+1+1+2*(1+2) bytes.
                for (int i = 0; i < itemCount; ++i) {
                    short itemId = buffer.getDataIn().readShort();
                    String name = buffer.getDataIn().readUTF();
                    String description = buffer.getDataIn().readUTF();
                    short value = buffer.getDataIn().readShort();
                    byte type = buffer.getDataIn().readByte();
                    (new StringBuffer("PET_INVEN ")).append(itemId).append(" ").append(value).append(" ").append(type);
                    Item item;
                    (item = new Item(type, itemId, value, name, (byte)0)).displayName = name;
                    item.description = description;
                    // Only an equipped byte of 1 adds the equipped label line and sets subType to
                    // 1.
                    if (buffer.getDataIn().readByte() == 1) {
                        item.insertLine(UiText.EquippedLabel, (byte)1);
                        item.subType = 1;
                    }

                    byte attributeCount = buffer.getDataIn().readByte();

                    // Each attribute is a byte kind and a short amount, added as a percent
                    // attribute together with ItemInfo.rangeHigh0.
                    for (int j = 0; j < attributeCount; ++j) {
                        item.addPercentAttribute(buffer.getDataIn().readByte(), buffer.getDataIn().readShort(), ItemInfo.rangeHigh0);
                    }

                    items.add(item);
                }

                // The menu group holds one ShopPanel of type 7, which is also stored in questMenu.
                // Action 4 later selects items through this same reference.
                GameCanvas.menuGroupB = new ListMenu(MenuPanel.screenX);
                ItemList panels = new ItemList();
                GameCanvas.menuGroupB.highlighted = false;
                (GameCanvas.questMenu = new ShopPanel(UiText.ShopTitle, items, (byte)7, MenuPanel.screenX)).buildButtons();
                panels.add(GameCanvas.questMenu);
                GameCanvas.menuGroupB.setItems(panels);
                GameCanvas.menuGroupB.selectedIndex = 0;
                GameCanvas.menuGroupB.openFrom(GameCanvas.messageBox);
                // Mode and loadSelected come after openFrom, so the group is already opened from
                // messageBox when its selected panel loads.
                GameCanvas.menuGroupB.mode = 1;
                GameCanvas.menuGroupB.loadSelected();
            } else if (action == 4) {
                short itemId = buffer.getDataIn().readShort();
                // This depends on questMenu from an earlier action 3; if it is null, the exception
                // is caught silently and the packet is dropped.
                GameCanvas.questMenu.selectItemById(itemId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads an id short, a title, an option count byte and that many UTF options, then shows them
     * as the active select list tagged with the id. A negative count throws on array creation and
     * only the trace is printed.
     */
    public static void handleStringTable(DataBuffer buffer) {
        try {
            short id = buffer.getDataIn().readShort();
            String title = buffer.getDataIn().readUTF();
            String[] options = new String[buffer.getDataIn().readByte()];

            for (int i = 0; i < options.length; ++i) {
                options[i] = buffer.getDataIn().readUTF();
            }

            GameCanvas.activeDialog = GameCanvas.createSelectList(options, title, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the registration form dialog with the shown labels, hooked to a new status widget,
     * and shows it as the secondary dialog in every mode.
     */
    public static void handleDialogInit(DataBuffer buffer) {
        try {
            byte mode = buffer.getDataIn().readByte();
            LoginScreen.statusLabel = new Widget(UiText.RegisterButton, 3, GameCanvas.hud);
            (LoginScreen.savedProfiles = new MessageDialog()).showOptions(UiText.IdFormFields, UiText.InfoButton, (short)0, LoginScreen.statusLabel, UiText.UnderageLimitMsg);
            // Mode 1 pre-fills the form. Fields are filled up to the shorter of the field and
            // value arrays; for example, 3 fields and 2 values fill fields 0 and 1 and leave field
            // 2 untouched.
            if (mode == 1) {
                MessageDialog dialog = LoginScreen.savedProfiles;
                String[] values = UiText.SampleIdValues;
                MessageDialog target = dialog;
                if (dialog.optionFields != null) {
                    for (int i = 0; i < target.optionFields.length; ++i) {
                        if (i < values.length) {
                            target.optionFields[i].setText(values[i]);
                        }
                    }
                }
            }

            GameCanvas.setSecondaryDialog(LoginScreen.savedProfiles);
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for a map or state change. It decides from the map id whether to park the buffer
     * for later or apply it now through applyStateUpdate.
     */
    public final void handleDeferredUpdate(DataBuffer buffer) {
        try {
            TileMap map;
            (map = GameCanvas.clockPanel).markerCount = map.mapId;
            short mapId;
            // When findTransition returns true, the buffer is kept with its remaining fields
            // unread, together with the map id and the pending flag.
            if (findTransition(mapId = buffer.getDataIn().readShort())) {
                this.pendingCode = mapId;
                this.connection = buffer;
                hasPending = true;
            } else {
                applyStateUpdate(buffer, mapId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First clears the chat screen and the world. It then either requests a map asset that is not
     * cached or reads the full state: chat mode, message mode, position, four ints for health and
     * energy, load flag, path mode, weather type, effect, screen mode, and extra data for path
     * mode 3.
     */
    public static void applyStateUpdate(DataBuffer buffer, short mapId) {
        try {
            GameCanvas.chatScreen.reset();
            GameScene2.clearWorld();
            byte messageMode;
            byte loadFlag;
            AssetBank asset;
            // Assets are cached by the decimal string of the map id, for example 42 becomes "42".
            // On a miss only the request is sent, and the rest of this buffer is left unread.
            if ((asset = (AssetBank)AssetBank.cache.get(String.valueOf(mapId))) == null) {
                PacketSender.getInstance().sendShortCmdB(mapId);
            } else {
                GameCanvas.clockPanel.mapId = mapId;
                GameScreen2.statusText = "";
                GameCanvas.chatScreen.chatMode = buffer.getDataIn().readByte();
                messageMode = buffer.getDataIn().readByte();
                GameScene2.playerState.attackTarget = null;
                GameScene2.playerState.posX = buffer.getDataIn().readShort();
                GameScene2.playerState.posY = buffer.getDataIn().readShort();
                Character2 player = GameScene2.playerState;
                // The previous position is set to the new one, so previous and current positions
                // agree right after the update.
                player.prevX = player.posX;
                player = GameScene2.playerState;
                player.prevY = player.posY;
                GameScene2.playerState.health = buffer.getDataIn().readInt();
                GameScene2.playerState.maxHealth = buffer.getDataIn().readInt();
                GameScene2.playerState.energy = buffer.getDataIn().readInt();
                GameScene2.playerState.maxEnergy = buffer.getDataIn().readInt();
                loadFlag = buffer.getDataIn().readByte();
                // pathMode still holds the old mode here, because it is overwritten below. Leaving
                // mode 3 clears resting, and leaving mode 4 resets the store.
                if (TileMap.pathMode == 3) {
                    GameScene2.playerState.resting = false;
                } else if (TileMap.pathMode == 4) {
                    ClientUtils.resetStore(ClientUtils.store);
                }

                // Stores the new path mode. Mode 1 on a tile for which isSpecialTile returns true
                // also starts targetTimer at 60.
                if ((TileMap.pathMode = buffer.getDataIn().readByte()) == 1 && isSpecialTile()) {
                    GameScene2.targetTimer = 60;
                }

                // Load flag 1 loads the asset's map payload and chat data and rebuilds the object
                // list from asset.settings. For map ids 157, 159 and 161 the list is cleared but
                // left empty.
                if (loadFlag == 1) {
                    TileMap.ready = true;
                    GameCanvas.clockPanel.loadMap(asset.payload);
                    GameCanvas.chatScreen.chatData = asset.data;
                    TileMap.objectList.clear();
                    if (GameCanvas.clockPanel.mapId != 157 && GameCanvas.clockPanel.mapId != 159 && GameCanvas.clockPanel.mapId != 161) {
                        for (int i = 0; i < asset.settings.size(); ++i) {
                            MovingSprite sprite = (MovingSprite)asset.settings.get(i);
                            TileMap.objectList.add(sprite);
                        }
                    }
                }

                // Load flag 0 marks the map not ready and runs a per-mode setup instead: layout
                // for 5, stage for 8, axe level for 12.
                if (loadFlag == 0) {
                    TileMap.ready = false;
                    if (TileMap.pathMode == 5) {
                        setupLayout(false);
                    } else if (TileMap.pathMode == 8) {
                        Stage.loadLevel();
                    } else if (TileMap.pathMode == 12) {
                        AxeLevel.reset();
                    }
                }

                GameScreen3.lives = asset.kind;
                GameScreen3.score = asset.flags;
                GameScreen3.gameRunning = true;
                // The message mode read earlier is applied only when the map was loaded. The
                // variable is then reused for the weather type below.
                if (loadFlag == 1) {
                    GameCanvas.messageBox.setMode(messageMode);
                }

                messageMode = buffer.getDataIn().readByte();
                byte effectValue = buffer.getDataIn().readByte();
                GameScreen3.mode = buffer.getDataIn().readByte();
                // A weather type of zero or more creates the effect unless low graphics is on;
                // otherwise any existing effect is removed.
                if (messageMode >= 0 && !GameCanvas.lowGraphic) {
                    GameScene2.weatherEffect = new Notice(messageMode, effectValue);
                } else {
                    GameScene2.weatherEffect = null;
                }

                // Path mode 3 sends action byte 0, sets auto mode, then reads flagCount rows of
                // two bytes into wearFlags followed by a chat log string. For example, flagCount 2
                // reads 4 bytes into a 2x2 array.
                if (TileMap.pathMode == 3) {
                    PacketSender.getInstance().sendActionByte((byte)0);
                    Player2.autoMode = Player2.autoModeOn;
                    byte flagCount = buffer.getDataIn().readByte();
                    byte rows = flagCount;
                    byte unusedCount = flagCount;
                    Character2.wearFlags = new int[flagCount][2];

                    for (int i = 0; i < rows; ++i) {
                        for (int j = 0; j < 2; ++j) {
                            Character2.wearFlags[i][j] = buffer.getDataIn().readByte();
                        }
                    }

                    Player2.chatLog = buffer.getDataIn().readUTF();
                }

                // The status text, emptied at the start of the update, now takes the asset's
                // label.
                GameScreen2.statusText = asset.label;
                // Mode 4 builds a mount at the player's position and facing, with a 4x3 hitbox and
                // sprite mode 4. Otherwise, on a ready map that is not mode 5, the mount and
                // lighting are cleared and the hitbox returns to 7x7. A map that is not ready, or
                // mode 5, keeps the previous mount and hitbox.
                if (TileMap.pathMode == 4) {
                    GameScene2.playerState.mount = new Character(GameScene2.playerState.mountType, GameScene2.playerState.posX, GameScene2.playerState.posY, (byte)GameScene2.playerState.facing);
                    GameScene2.playerState.setHitbox(4, 3);
                    GameScene2.playerState.spriteMode = 4;
                    if (!GameCanvas.lowGraphic) {
                        GameScene2.lightingEffect = new Notice((byte)4, (byte)0);
                    }
                } else if (TileMap.ready && TileMap.pathMode != 5) {
                    GameScene2.playerState.mount = null;
                    GameScene2.playerState.setHitbox(7, 7);
                    GameScene2.lightingEffect = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards one byte to setAnimType; a failed read is ignored silently.
     */
    public static void handleModeChange(DataBuffer buffer) {
        try {
            GameScreen2.setAnimType(buffer.getDataIn().readByte());
        } catch (Exception e) {
        }
    }

    /**
     * Action 0 opens a panel of text labels. Action 1 changes the kind of one label already held
     * in ItemListScreen.items18.
     */
    public static void handleTextEntries(DataBuffer buffer) {
        try {
            byte action;
            String title;
            byte count;
            if ((action = buffer.getDataIn().readByte()) == 0) {
                title = buffer.getDataIn().readUTF();
                ItemList entries = new ItemList();

                // Java evaluates constructor arguments left to right, so each label reads two UTF
                // strings, two ints, a short and a byte in wire order. A count of zero or below
                // gives an empty panel.
                for (count = buffer.getDataIn().readByte(); count > 0; --count) {
                    TextLabel label = new TextLabel(buffer.getDataIn().readUTF(), buffer.getDataIn().readUTF(), buffer.getDataIn().readInt(), buffer.getDataIn().readInt(), buffer.getDataIn().readShort(), buffer.getDataIn().readByte());
                    entries.add(label);
                }

                GameCanvas.setSecondaryDialog(GameCanvas.createTextPanel(title, entries));
            } else {
                if (action == 1) {
                    byte index = buffer.getDataIn().readByte();
                    // An index outside the stored list, or a missing list, returns before the kind
                    // byte is read.
                    if (ItemListScreen.items18 == null || index < 0 || index >= ItemListScreen.items18.size()) {
                        return;
                    }

                    ((TextLabel)ItemListScreen.items18.get(index)).kind = buffer.getDataIn().readByte();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is an index byte, then two lines for index 0 or 2, four lines for index 1 and no
     * lines for any other value, then a selected byte.
     */
    public static void handleOptionList(DataBuffer buffer) {
        try {
            ItemList entries = new ItemList();
            byte count = buffer.getDataIn().readByte();

            for (int i = 0; i < count; ++i) {
                TextLines entry;
                (entry = new TextLines()).index = buffer.getDataIn().readByte();
                if (entry.index != 0 && entry.index != 2) {
                    if (entry.index == 1) {
                        entry.lines = new String[4];
                        entry.lines[0] = buffer.getDataIn().readUTF();
                        entry.lines[1] = buffer.getDataIn().readUTF();
                        entry.lines[2] = buffer.getDataIn().readUTF();
                        entry.lines[3] = buffer.getDataIn().readUTF();
                    }
                } else {
                    entry.lines = new String[2];
                    entry.lines[0] = buffer.getDataIn().readUTF();
                    entry.lines[1] = buffer.getDataIn().readUTF();
                }

                entry.selected = buffer.getDataIn().readByte();
                entries.add(entry);
                // The panel is created again after each entry with the entries read so far, so the
                // last pass shows the whole list. A count of zero or below shows nothing.
                GameCanvas.setSecondaryDialog(GameCanvas.createListPanel(entries));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads a group id short and a count byte, then fills each slot of the new cache with a tile
     * id short and byte x and y offsets. The result is stored in SlotRegistry.cache under the
     * decimal group id.
     */
    public static void handleSlotGroup(DataBuffer buffer) {
        try {
            short groupId = buffer.getDataIn().readShort();
            byte count = buffer.getDataIn().readByte();
            SlotCache cache = new SlotCache(count);

            for (int i = 0; i < cache.slots.length; ++i) {
                cache.slots[i] = new Cell();
                cache.slots[i].tileId = buffer.getDataIn().readShort();
                cache.slots[i].offsetX = buffer.getDataIn().readByte();
                cache.slots[i].offsetY = buffer.getDataIn().readByte();
            }

            SlotRegistry.cache.put(String.valueOf(groupId), cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a category-0 character; an unknown id returns before the status int is read.
     * Otherwise animState resets to 0 and is set from the state byte.
     */
    public static void handleUnitState(DataBuffer buffer) {
        try {
            Character2 character;
            if ((character = Character2.findCharacter(buffer.getDataIn().readShort(), (byte)0)) == null) {
                return;
            }

            character.animState = 0;
            character.statusValue = buffer.getDataIn().readInt();
            byte state;
            // The state is mapped as follows: 1 gives 6, 2 or 3 give 1, above 10 leaves 0, and
            // anything else, including 0, negatives and 4 to 10, gives 4. For example, state 7
            // gives 4 and state 12 gives 0.
            if ((state = buffer.getDataIn().readByte()) == 1) {
                character.animState = 6;
            } else if (state != 2 && state != 3) {
                if (state > 10) {
                    return;
                }

                character.animState = 4;
            } else {
                character.animState = 1;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads an action byte and text. 0 offers the sell choices, 1 shows a list of named items, and
     * 2 shows a notice.
     */
    public static void handleChatMessage2(DataBuffer buffer) {
        try {
            byte action = buffer.getDataIn().readByte();
            String text = buffer.getDataIn().readUTF();
            ItemList entries;
            if (action == 0) {
                // When AutoFeatures.autoChestOn is set, selling starts directly and no dialog is
                // shown.
                if (AutoFeatures.autoChestOn) {
                    AutoFeatures.startSelling();
                    return;
                }

                (entries = new ItemList()).add(ShopPanel.sellSelectedButton);
                entries.add(ShopPanel.sellAllButton);
                GameCanvas.showDialog(text, entries, true);
            } else if (action == 1) {
                entries = new ItemList();
                byte count = buffer.getDataIn().readByte();

                for (int i = 0; i < count; ++i) {
                    byte type = buffer.getDataIn().readByte();
                    String name = buffer.getDataIn().readUTF();
                    short value = buffer.getDataIn().readShort();
                    Item item;
                    (item = new Item(type, (short)i, value, (short)0, (byte)0, (byte)0)).displayName = name;
                    entries.add(item);
                }

                Dialog dialog;
                (dialog = new Dialog()).showList(text, entries);
                GameCanvas.setActiveDialog(dialog);
            } else if (action == 2) {
                // The message box is reset only when it is not the current main screen, before the
                // notice is shown.
                if (GameCanvas.mainScreen != GameCanvas.messageBox) {
                    GameCanvas.messageBox.reset();
                }

                GameCanvas.showNotice(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status byte is read before the null check, so the whole packet is consumed even when no
     * category-2 character has the id.
     */
    public static void handleItemFlag(DataBuffer buffer) {
        try {
            Character2 character = Character2.findCharacter(buffer.getDataIn().readShort(), (byte)2);
            byte status = buffer.getDataIn().readByte();
            if (character == null) {
                return;
            }

            character.statusCode = status;
            character.refreshStatus();
        } catch (Exception e) {
        }
    }

    /**
     * All fields are read before the null check, so an unknown character still consumes the full
     * packet.
     */
    public static void handleItemDrop(DataBuffer buffer) {
        try {
            short id = buffer.getDataIn().readShort();
            byte category = buffer.getDataIn().readByte();
            Character2 character = Character2.findCharacter((int)id, category);
            short dropId = buffer.getDataIn().readShort();
            String owner = buffer.getDataIn().readUTF();
            if (character == null) {
                return;
            }

            character.dropId = dropId;
            // dropId is stored every time, but dropItemId changes only for ids other than -1. A
            // drop id of -1 therefore keeps the last real item id in dropItemId.
            if (dropId != -1) {
                character.dropItemId = dropId;
            }

            character.dropTime = GameCanvas.lastTimeMillis;
            character.dropOwner = owner;
            (new StringBuffer("item drop id cat ")).append(id).append(" - ").append(category).append(" namePlayer =").append(owner).append("!");
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a character by id and category byte; an unknown one returns before the kind and
     * value are read.
     */
    public static void handleItemAttribute(DataBuffer buffer) {
        try {
            Character2 character;
            if ((character = Character2.findCharacter((int)buffer.getDataIn().readShort(), buffer.getDataIn().readByte())) == null) {
                return;
            }

            byte kind = buffer.getDataIn().readByte();
            short value = buffer.getDataIn().readShort();
            // Kind 0 applies only when the character's name is the same object as the local
            // player's name. Kind 6 sets the hat, and other kinds change nothing.
            if (character.name == GameScene2.playerState.name && kind == 0) {
                character.subState = value;
            }

            if (kind != 6) {
                return;
            }

            character.setHat(value);
        } catch (Exception e) {
        }
    }

    /**
     * Action 2 opens the storage menu, 3 fills one of its tabs with full items, 8 opens an item
     * menu with empty slots, and 9 fills a tab with mixed item types.
     */
    public static void handlePanelUpdate(DataBuffer buffer) {
        try {
            byte action;
            if ((action = buffer.getDataIn().readByte()) == 2) {
                int left;
                // Centers a block of width panelWidth+130 on centerX, clamped at 0. For example,
                // centerX 120 and panelWidth 170 give 120-150 = -30, so left becomes 0.
                if ((left = ScreenMetrics.centerX - (MenuPanel.panelWidth + 130) / 2) < 0) {
                    left = 0;
                }

                GameCanvas.menuGroupC = new ListMenu(left);
                ItemList panels = new ItemList();
                panels.add(new BuildingPanel(UiText.WeaponHatTab, GameCanvas.menuGroupC, (byte)0));
                // setItems receives the list after the first tab; the later tabs and the inventory
                // panel are added to that same list object.
                GameCanvas.menuGroupC.setItems(panels);
                panels.add(new BuildingPanel(UiText.OutfitTab, GameCanvas.menuGroupC, (byte)1));
                panels.add(new BuildingPanel(UiText.JewelryTab, GameCanvas.menuGroupC, (byte)2));
                panels.add(new BuildingPanel(UiText.MaterialsTab, GameCanvas.menuGroupC, (byte)5));
                panels.add(new BuildingPanel(UiText.ItemsTab, GameCanvas.menuGroupC, (byte)6));
                panels.add(new BuildingPanel(UiText.ChestTitle, GameCanvas.menuGroupC, (byte)3));
                (GameCanvas.teleportMenu = new ShopPanel(UiText.InventoryTitle, Player2.enemies, (byte)5, left)).buildButtons();
                panels.add(GameCanvas.teleportMenu);
                GameCanvas.menuGroupC.selectedIndex = 0;
                GameCanvas.menuGroupC.openFrom(GameCanvas.messageBox);
                GameCanvas.menuGroupC.loadSelected();
            } else if (action == 3) {
                // Actions 3 and 9 need the menu from an earlier action 2; without it they return
                // before reading the tab.
                if (GameCanvas.menuGroupC == null) {
                    return;
                }

                byte tab = buffer.getDataIn().readByte();
                short count = buffer.getDataIn().readShort();
                ItemList items = new ItemList();

                for (int i = 0; i < count; ++i) {
                    Item item = readFullItem(buffer);
                    // Every item is followed by a count int, an attribute int and a tier byte.
                    item.count = buffer.getDataIn().readInt();
                    item.addAttribute(buffer.getDataIn().readInt());
                    item.tier = buffer.getDataIn().readByte();
                    items.add(item);
                }

                GameCanvas.menuGroupC.updateItem(tab, items);
            } else if (action == 8) {
                byte count;
                byte[] slots = new byte[count = buffer.getDataIn().readByte()];
                for (int i = 0; i < count; ++i) {
                    slots[i] = 0;
                }

                ItemMenu menu;
                (menu = new ItemMenu()).open(slots, (byte)1);
                GameCanvas.setActiveDialog(menu);
            } else if (action == 9) {
                if (GameCanvas.menuGroupC == null) {
                    return;
                }

                byte tab = buffer.getDataIn().readByte();
                short count = buffer.getDataIn().readShort();
                ItemList items = new ItemList();

                for (int i = 0; i < count; ++i) {
                    byte type = buffer.getDataIn().readByte();
                    Item item;
                    // Type 3 entries are read as full items; all other types go through
                    // createItemSlot.
                    if (type == 3) {
                        item = readFullItem(buffer);
                    } else {
                        item = createItemSlot(buffer, type);
                    }

                    // A null item still has its trailing int, int and byte consumed, so the next
                    // entry starts at the right place.
                    if (item == null) {
                        buffer.getDataIn().readInt();
                        buffer.getDataIn().readInt();
                        buffer.getDataIn().readByte();
                        continue;
                    }

                    item.count = buffer.getDataIn().readInt();
                    item.addAttribute(buffer.getDataIn().readInt());
                    item.tier = buffer.getDataIn().readByte();
                    items.add(item);
                }

                GameCanvas.menuGroupC.updateItem(tab, items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads hp, template id and range shorts for every type. Type 4 builds the item from
     * ItemTemplate and type 7 from the Tool in Item.iconIndices; any other type returns null. Any
     * exception also returns null, which the caller treats as an entry to skip.
     */
    private static Item createItemSlot(DataBuffer buffer, byte type) {
        try {
            short hp = buffer.getDataIn().readShort();
            short templateId = buffer.getDataIn().readShort();
            short range = buffer.getDataIn().readShort();
            Item item = null;
            if (type == 4) {
                ItemTemplate template = ItemTemplate.getInstance(templateId);
                (item = new Item(type, template.imageId, templateId)).hp = hp;
                item.range = range;
                item.displayName = template.displayName;
                item.baseName = template.displayName;

                // A loaded template adds its upgradeCurve text. If that returns false the item is
                // queued in ItemTemplate.pending. An unloaded template adds its description
                // instead.
                if (template.loaded) {
                    if (!item.addWrappedText(template.upgradeCurve)) {
                        ItemTemplate.pending.add(item);
                    }
                } else {
                    item.addWrappedText(template.description);
                }
            } else if (type == 7) {
                // The lookup uses the decimal template id; a missing key leads to an exception
                // here, and the method returns null.
                Item template = (Tool)Item.iconIndices.get(String.valueOf(templateId));
                (item = new Item(type, template.imageId, templateId)).hp = hp;
                item.range = range;
                item.displayName = template.displayName;
                item.baseName = template.displayName;
                item.addWrappedText(template.description);
            }

            return item;
        } catch (Exception e) {
            return null;
        }
    }

}
