/*
 * Decodes server messages from a PacketBuffer's input stream and applies them to shared static
 * client state: characters found through GameCharacter lookups, menus and dialogs held on
 * MainCanvas, and map and world data in GameMap and GameWorld. Each handler reads its fields in a
 * fixed order, so the reads must match the message layout exactly, because one extra or missing
 * read shifts every later field. Most handlers branch on a leading action byte and return early
 * for values they do not handle. handleDeferredPacket either calls enterMap at once or stores the
 * packet, its map id and a static flag instead. Every handler catches Exception, so a short or
 * malformed message stops that handler, silently or with a printed stack trace, and keeps any
 * state it had already assigned.
 */
package unnamed;

// Handlers that read a message body from a PacketBuffer and update the client state.
public final class PacketHandlers extends InterfaceRenderer {

    /**
     * Packet stored by handleDeferredPacket after its map id has already been read from it. It is
     * kept together with pendingLocationId.
     */
    public PacketBuffer pendingPacket = null;
    public short pendingLocationId = 0;
    /**
     * Static, unlike the two instance fields above, so any code can see that a deferred map entry
     * is waiting without holding this handler object.
     */
    public static boolean hasPendingLocation;

    /**
     * Action 0 places a new Follower or retargets an existing character, action 1 marks a
     * character as having left the screen, action 3 builds the pet collection menu, and action 4
     * selects an entry in it. Other action values read nothing further.
     */
    public static void handleInventoryUpdate2(PacketBuffer packet) {
        try {
            byte action;
            // Action 0 body: x short, character id short, y short, command byte. For example, id
            // 12 with no match adds a Follower built from those four values, and an existing id 12
            // gets setTarget(x, y, command).
            if ((action = packet.getInput().readByte()) == 0) {
                short x = packet.getInput().readShort();
                short characterId = packet.getInput().readShort();
                short y = packet.getInput().readShort();
                byte command = packet.getInput().readByte();
                GameCharacter character;
                if ((character = GameCharacter.findById(characterId)) == null) {
                    GameWorld.addCharacter(new Follower(x, characterId, y, command));
                } else {
                    character.setTarget(x, y, command);
                }
            } else if (action == 1) {
                // The first short of an action 1 body is read only to skip it. The second short is
                // the character id.
                packet.getInput().readShort();
                GameCharacter character;
                if ((character = GameCharacter.findById(packet.getInput().readShort())) != null) {
                    character.leftScreen = true;
                }
            }
            // Actions 0 and 1 also reach this point. They match neither 3 nor 4, so they end at
            // the action != 4 return.
            if (action == 3) {
                short count = packet.getInput().readShort();
                ObjectList pets = new ObjectList();
                for (int i = 0; i < count; i++) {
                    short id = packet.getInput().readShort();
                    String baseName = packet.getInput().readUTF();
                    String description = packet.getInput().readUTF();
                    short iconId = packet.getInput().readShort();
                    byte type = packet.getInput().readByte();
                    new StringBuffer("PET_INVEN ").append(id).append(" ").append(iconId).append(" ")
                            .append(type);
                    InventoryItem item;
                    (item = new InventoryItem(type, id, iconId, baseName, (byte) 0)).baseName = baseName;
                    item.description = description;
                    // An equipped byte of 1 adds the equipped line and sets sellType to 1. Any
                    // other value leaves both unset.
                    if (packet.getInput().readByte() == 1) {
                        item.addLine(TextResources.textEquipped, (byte) 1);
                        item.sellType = 1;
                    }
                    byte statCount = packet.getInput().readByte();
                    for (int j = 0; j < statCount; j++) {
                        item.addStat(packet.getInput().readByte(), packet.getInput().readShort(), ItemStatStyle.standard);
                    }
                    pets.add(item);
                }
                // The pets go into a single ShopPanel tab with style 7 inside a new ItemMenu
                // parented to chatPanel. The tab is also stored in questButton, which action 4
                // uses later.
                MainCanvas.subMenuA = new ItemMenu(MenuPanel.panelX);
                ObjectList panels = new ObjectList();
                MainCanvas.subMenuA.highlighted = false;
                (MainCanvas.questButton = new ShopPanel(TextResources.titlePetCollection, pets, (byte) 7, MenuPanel.panelX)).initButtons();
                panels.add(MainCanvas.questButton);
                MainCanvas.subMenuA.setItems(panels);
                MainCanvas.subMenuA.selectedIndex = 0;
                MainCanvas.subMenuA.setParent(MainCanvas.chatPanel);
                MainCanvas.subMenuA.mode = 1;
                MainCanvas.subMenuA.selectCurrent();
                return;
            }
            if (action != 4) {
                return;
            }
            // If questButton is null, the resulting NullPointerException is caught below and the
            // message is dropped.
            short selected = packet.getInput().readShort();
            MainCanvas.questButton.selectItem(selected);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Message layout: id short, title UTF, count byte, then that many UTF strings. A count of 3
     * reads three strings. A negative count byte makes the array allocation throw, and the stack
     * trace is printed.
     */
    public static void handleOptionList(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            String title = packet.getInput().readUTF();
            String[] options = new String[packet.getInput().readByte()];
            for (int i = 0; i < options.length; i++) {
                options[i] = packet.getInput().readUTF();
            }
            MainCanvas.dialog = MainCanvas.createOptionBox(options, title, id);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Builds a registration-style PromptDialog anchored to a new Widget over mapScreen and shows
     * it as the popup. The message carries only one byte, which chooses whether the input fields
     * are prefilled.
     */
    public static void handleWindowLayout(PacketBuffer packet) {
        try {
            byte fillSamples = packet.getInput().readByte();
            ResourceManager.textTop = new Widget(TextResources.textRegister, 3, MainCanvas.mapScreen);
            (ResourceManager.lastAction = new PromptDialog())
                    .setupChoices(TextResources.labels, TextResources.textInfo, (short) 0, ResourceManager.textTop, TextResources.warning);
            if (fillSamples == 1) {
                PromptDialog prompt = ResourceManager.lastAction;
                String[] samples = TextResources.sample;
                PromptDialog target = prompt;
                // Fields are filled by index only while a sample exists. With 5 fields and 3
                // samples, the first three get text and the last two stay as setupChoices left
                // them.
                if (prompt.optionFields != null) {
                    for (int i = 0; i < target.optionFields.length; i++) {
                        if (i < samples.length) {
                            target.optionFields[i].setText(samples[i]);
                        }
                    }
                }
            }
            MainCanvas.setPopup(ResourceManager.lastAction);
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Keeps the packet for later when the map change cannot be applied yet.
    public final void handleDeferredPacket(PacketBuffer packet) {
        try {
            // The current tileId is copied into tickCounter before the map id is read, so this
            // happens whether or not the entry is deferred.
            GameMap map = MainCanvas.questPanel;
            map.tickCounter = map.tileId;
            short mapId;
            // When the entry is deferred, the rest of the packet stays unread, so the stored
            // buffer is positioned at the fields enterMap expects after the id.
            if (isLoadDeferred(mapId = packet.getInput().readShort())) {
                pendingLocationId = mapId;
                pendingPacket = packet;
                hasPendingLocation = true;
                return;
            }
            enterMap(packet, mapId);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads the map-entry body that follows the map id: player position and stats, cache flag,
     * path mode, weather, and mode-dependent extras. It also rebuilds map, world and scene state
     * from the cached CacheRecord for that id.
     */
    public static void enterMap(PacketBuffer packet, short mapId) {
        try {
            // The panel statics and the world are cleared before the cache lookup, so they end up
            // empty even when the record is missing.
            MainCanvas.tradePanel.resetStatics();
            GameWorld.clearWorld();
            CacheRecord record;
            // Records are keyed by the decimal string of the id, so map 42 is looked up as "42".
            // On a miss, an id is sent to the server and the remaining fields are never read.
            if ((record = (CacheRecord) CacheRecord.cache.get(String.valueOf(mapId))) == null) {
                MessageSender.getInstance().sendSkillId(mapId);
                return;
            }
            MainCanvas.questPanel.tileId = mapId;
            GameScreen.title = "";
            MainCanvas.tradePanel.animTimer = packet.getInput().readByte();
            byte mode = packet.getInput().readByte();
            GameWorld.localPlayer.speech = null;
            GameWorld.localPlayer.posX = packet.getInput().readShort();
            GameWorld.localPlayer.posY = packet.getInput().readShort();
            // The target is set equal to the new position so the player does not walk from where
            // it stood before the map change.
            GameCharacter playerForX = GameWorld.localPlayer;
            playerForX.targetX = playerForX.posX;
            GameCharacter playerForY = GameWorld.localPlayer;
            playerForY.targetY = playerForY.posY;
            GameWorld.localPlayer.hp = packet.getInput().readInt();
            GameWorld.localPlayer.maxHp = packet.getInput().readInt();
            GameWorld.localPlayer.mp = packet.getInput().readInt();
            GameWorld.localPlayer.maxMp = packet.getInput().readInt();
            byte mapCached = packet.getInput().readByte();
            // This checks the pathMode left from the previous map, because it is overwritten two
            // statements later. Mode 3 clears searchFlag and mode 4 saves the pending config on
            // the way out.
            if (GameMap.pathMode == 3) {
                GameWorld.localPlayer.searchFlag = false;
            } else if (GameMap.pathMode == 4) {
                ConfigSaver.save(ConfigSaver.pendingConfig);
            }
            // The new pathMode is assigned inside the condition. actionTimer becomes 60 only when
            // the new mode is 1 and isSpecialMode returns true.
            if ((GameMap.pathMode = packet.getInput().readByte()) == 1 && isSpecialMode()) {
                GameWorld.actionTimer = 60;
            }
            // With a cached map, the header and data come from the record. The mover pool is
            // emptied and refilled from record.buffer for every tileId except 157, 159 and 161,
            // which keep an empty pool.
            if (mapCached == 1) {
                GameMap.ready = true;
                MainCanvas.questPanel.loadMap(record.header);
                MainCanvas.tradePanel.children = record.data;
                GameMap.pool.clear();
                if (MainCanvas.questPanel.tileId != 157 && MainCanvas.questPanel.tileId != 159 && MainCanvas.questPanel.tileId != 161) {
                    for (int i = 0; i < record.buffer.size(); i++) {
                        Mover mover = (Mover) record.buffer.get(i);
                        GameMap.pool.add(mover);
                    }
                }
            }
            // With the flag at 0 the map is marked not ready and only modes 5, 8 and 12 run extra
            // setup. A flag other than 0 or 1 takes neither branch and leaves GameMap.ready as it
            // was.
            if (mapCached == 0) {
                GameMap.ready = false;
                if (GameMap.pathMode == 5) {
                    setupLayout(false);
                } else if (GameMap.pathMode == 8) {
                    Atlas.loadAssets();
                } else if (GameMap.pathMode == 12) {
                    AxeLevel.reset();
                }
            }
            // The scene values come from the record whatever the flag is. The mode read earlier is
            // applied to chatPanel only for a cached map.
            GameScene2.pendingAction = record.flags;
            GameScene2.pendingLevel = record.count;
            GameScene2.running = true;
            if (mapCached == 1) {
                MainCanvas.chatPanel.setMode(mode);
            }
            byte weatherType = packet.getInput().readByte();
            byte weatherParam = packet.getInput().readByte();
            GameScene2.mode = packet.getInput().readByte();
            // A negative weather type or low graphics clears weatherA. Both weather bytes and the
            // scene mode byte are read in either case, so the stream stays aligned.
            if (weatherType >= 0 && !MainCanvas.lowGraphic) {
                GameWorld.weatherA = new Pointer(weatherType, weatherParam);
            } else {
                GameWorld.weatherA = null;
            }
            // Offsets and chatLog exist in the message only when the new pathMode is 3. Layout: a
            // count byte, then count pairs of bytes. For example, count 2 reads 4 bytes into a 2
            // by 2 table.
            if (GameMap.pathMode == 3) {
                MessageSender.getInstance().sendMode((byte) 0);
                Hero.autoMoveMode = Hero.autoMoveDefault;
                byte offsetCount = packet.getInput().readByte();
                byte rows = offsetCount;
                GameCharacter.offsets = new int[offsetCount][2];
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < 2; j++) {
                        GameCharacter.offsets[i][j] = packet.getInput().readByte();
                    }
                }
                Hero.chatLog = packet.getInput().readUTF();
            }
            // The title stays empty from the reset above until this point.
            GameScreen.title = record.label;
            // Mode 4 gives the player a PlayerSprite mount at its current position and facing,
            // plays animation (4, 3) and sets actionState 4. It also sets weatherB unless low
            // graphics is on. It returns before the unmount code below.
            if (GameMap.pathMode == 4) {
                GameWorld.localPlayer.mount = new PlayerSprite(GameWorld.localPlayer.id, GameWorld.localPlayer.posX,
                        GameWorld.localPlayer.posY, (byte) GameWorld.localPlayer.facing);
                GameWorld.localPlayer.playAnimation(4, 3);
                GameWorld.localPlayer.actionState = 4;
                if (!MainCanvas.lowGraphic) {
                    GameWorld.weatherB = new Pointer((byte) 4, (byte) 0);
                    return;
                }
                return;
            }
            // A map that is not ready, or mode 5, keeps the existing mount and weatherB. Otherwise
            // the mount and weatherB are cleared and animation (7, 7) is played.
            if (!GameMap.ready || GameMap.pathMode == 5) {
                return;
            }
            GameWorld.localPlayer.mount = null;
            GameWorld.localPlayer.playAnimation(7, 7);
            GameWorld.weatherB = null;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handlePickupEffect(PacketBuffer packet) {
        try {
            // The whole body is one byte, passed straight to GameScreen.setSlide.
            GameScreen.setSlide(packet.getInput().readByte());
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Action 0 shows a text popup of entries. Action 1 updates the flags of one entry in
     * ListMenu.items. Other actions read nothing more.
     */
    public static void handleFriendList(PacketBuffer packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                String title = packet.getInput().readUTF();
                byte count = packet.getInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < count; i++) {
                    // Java evaluates arguments left to right, so each entry is read as two UTF
                    // strings, two ints, a short and a byte, in the ChatMessage constructor's
                    // parameter order.
                    entries.add(new ChatMessage(packet.getInput().readUTF(), packet.getInput().readUTF(), packet.getInput().readInt(),
                            packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte()));
                }
                MainCanvas.setPopup(MainCanvas.createTextPanel(title, entries));
                return;
            }
            if (action != 1) {
                return;
            }
            byte index = packet.getInput().readByte();
            // The index is checked before the flags byte is read. For example, index 5 with 3
            // items returns with the flags byte still unread.
            if (ListMenu.items == null || index < 0 || index >= ListMenu.items.size()) {
                return;
            }
            ((ChatMessage) ListMenu.items.get(index)).flags = packet.getInput().readByte();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a count byte, then per list: a kind byte stored in count, its strings, and a selected
     * byte. The fight match dialog is rebuilt from the lists gathered so far.
     */
    public static void handleTagList(PacketBuffer packet) {
        try {
            ObjectList lists = new ObjectList();
            byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                ItemList list;
                (list = new ItemList()).count = packet.getInput().readByte();
                // Kinds 0 and 2 carry two strings and kind 1 carries four. Any other kind reads no
                // strings and leaves items unassigned, and its selected byte follows straight
                // after.
                if (list.count != 0 && list.count != 2) {
                    if (list.count == 1) {
                        list.items = new String[4];
                        list.items[0] = packet.getInput().readUTF();
                        list.items[1] = packet.getInput().readUTF();
                        list.items[2] = packet.getInput().readUTF();
                        list.items[3] = packet.getInput().readUTF();
                    }
                } else {
                    list.items = new String[2];
                    list.items[0] = packet.getInput().readUTF();
                    list.items[1] = packet.getInput().readUTF();
                }
                list.selected = packet.getInput().readByte();
                lists.add(list);
                MainCanvas.setPopup(MainCanvas.createFightMatchDialog(lists));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Layout: table id short, slot count byte, then per slot an id short and x and y bytes. Two
     * slots read 8 bytes after the header. The finished table is cached under the id as a decimal
     * string.
     */
    public static void handleSkillTable(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            byte slotCount = packet.getInput().readByte();
            SlotTable table = new SlotTable(slotCount);
            // The loop length is table.slots.length, so the number of slots read depends on the
            // array SlotTable builds from slotCount.
            for (int i = 0; i < table.slots.length; i++) {
                table.slots[i] = new Point();
                table.slots[i].id = packet.getInput().readShort();
                table.slots[i].x = packet.getInput().readByte();
                table.slots[i].y = packet.getInput().readByte();
            }
            VersionDataLoader.cache.put(String.valueOf(id), table);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Looks up a kind 0 character. If there is none, it returns before reading the value int and
     * state byte.
     */
    public static void handleMountChange(PacketBuffer packet) {
        try {
            GameCharacter character;
            if ((character = GameCharacter.findByIdAndKind(packet.getInput().readShort(), (byte) 0)) == null) {
                return;
            }
            character.effectState = 0;
            character.effectValue = packet.getInput().readInt();
            byte state;
            // State mapping: 1 gives effectState 6, 2 or 3 gives 1, above 10 keeps the reset value
            // 0, and every other value, including zero and negatives, gives 4. For example, state
            // 5 gives 4 and state 12 gives 0.
            if ((state = packet.getInput().readByte()) == 1) {
                character.effectState = 6;
                return;
            }
            if (state == 2 || state == 3) {
                character.effectState = 1;
                return;
            }
            if (state > 10) {
                return;
            }
            character.effectState = 4;
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Every action has a title. Action 0 offers sell actions, action 1 lists items in a popup, and
     * action 2 shows the title as a message.
     */
    public static void handleGroupMenu(PacketBuffer packet) {
        try {
            byte action = packet.getInput().readByte();
            String title = packet.getInput().readUTF();
            if (action == 0) {
                // With auto-open enabled, selling starts at once and no dialog appears.
                if (AutoChest.autoOpenEnabled) {
                    AutoChest.startSelling();
                    return;
                }
                ObjectList actions;
                (actions = new ObjectList()).add(ShopPanel.sellPriceAction);
                actions.add(ShopPanel.sellAllAction);
                MainCanvas.showDialog(title, actions, true);
                return;
            }
            if (action == 1) {
                ObjectList items = new ObjectList();
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    byte type = packet.getInput().readByte();
                    String name = packet.getInput().readUTF();
                    short itemId = packet.getInput().readShort();
                    InventoryItem item;
                    (item = new InventoryItem(type, (short) i, itemId, (short) 0, (byte) 0, (byte) 0)).baseName = name;
                    items.add(item);
                }
                PopupWindow popup;
                (popup = new PopupWindow()).openList(title, items);
                MainCanvas.setDialog(popup);
                return;
            }
            if (action != 2) {
                return;
            }
            // chatPanel is closed only when it is not already the main screen, and then the title
            // is shown as a message.
            if (MainCanvas.mainScreen != MainCanvas.chatPanel) {
                MainCanvas.chatPanel.close();
            }
            MainCanvas.showMessage(title);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handleItemAmount(PacketBuffer packet) {
        try {
            // The status byte is read before the null check, so the whole body is consumed whether
            // or not a kind 2 character with that id exists.
            GameCharacter character = GameCharacter.findByIdAndKind(packet.getInput().readShort(), (byte) 2);
            byte status = packet.getInput().readByte();
            if (character == null) {
                return;
            }
            character.statusCode = status;
            character.refreshStatus();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The id, kind, item id and owner are all read before the null check. dropFlag always takes
     * the item id, but dropItemId changes only when the id is not -1, so -1 keeps the previous
     * dropped item.
     */
    public static void handleItemDrop(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            byte kind = packet.getInput().readByte();
            GameCharacter character = GameCharacter.findByIdAndKind((int) id, kind);
            short itemId = packet.getInput().readShort();
            String owner = packet.getInput().readUTF();
            if (character == null) {
                return;
            }
            character.dropFlag = itemId;
            if (itemId != -1) {
                character.dropItemId = itemId;
            }
            character.dropTime = MainCanvas.elapsedTime;
            character.dropOwner = owner;
            new StringBuffer("item drop id cat ").append(id).append(" - ").append(kind)
                    .append(" namePlayer =").append(owner).append("!");
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleItemUpdate(PacketBuffer packet) {
        try {
            GameCharacter character;
            // Java reads the id short before the kind byte, because arguments are evaluated left
            // to right.
            if ((character = GameCharacter.findByIdAndKind((int) packet.getInput().readShort(), packet.getInput().readByte())) == null) {
                return;
            }
            byte change = packet.getInput().readByte();
            short value = packet.getInput().readShort();
            // Change 0 on the local player stores the value as trapValue. Change 6 passes it to
            // applyChange on any character. Other changes are read and ignored.
            if (character.name == GameWorld.localPlayer.name && change == 0) {
                character.trapValue = value;
            }
            if (change != 6) {
                return;
            }
            character.applyChange(value);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Action 2 builds the inventory menu, actions 3 and 9 fill one of its categories, and action 8
     * opens a selection menu.
     */
    public static void handleTradeWindow(PacketBuffer packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 2) {
                int x;
                // Centers a window of panelWidth plus 130 on centerX, clamped at 0. For example,
                // centerX 120 and width 100 give 5, and centerX 60 gives -55, which becomes 0.
                if ((x = GameLoop.centerX - (MenuPanel.panelWidth + 130) / 2) < 0) {
                    x = 0;
                }
                MainCanvas.subMenuB = new ItemMenu(x);
                ObjectList panels = new ObjectList();
                panels.add(new ItemGridPanel(TextResources.textWeaponOutfit, MainCanvas.subMenuB, (byte) 0));
                MainCanvas.subMenuB.setItems(panels);
                panels.add(new ItemGridPanel(TextResources.textOutfit, MainCanvas.subMenuB, (byte) 1));
                panels.add(new ItemGridPanel(TextResources.textJewelry, MainCanvas.subMenuB, (byte) 2));
                panels.add(new ItemGridPanel(TextResources.textMaterialCategory, MainCanvas.subMenuB, (byte) 5));
                panels.add(new ItemGridPanel(TextResources.textItemCategory, MainCanvas.subMenuB, (byte) 6));
                panels.add(new ItemGridPanel(TextResources.textChest, MainCanvas.subMenuB, (byte) 3));
                (MainCanvas.chatButton = new ShopPanel(TextResources.textInventory, Hero.itemList, (byte) 5, x)).initButtons();
                panels.add(MainCanvas.chatButton);
                MainCanvas.subMenuB.selectedIndex = 0;
                MainCanvas.subMenuB.setParent(MainCanvas.chatPanel);
                MainCanvas.subMenuB.selectCurrent();
                return;
            }
            if (action == 3) {
                // Without a menu from action 2, the update returns before reading its body.
                if (MainCanvas.subMenuB == null) {
                    return;
                }
                byte category = packet.getInput().readByte();
                short count = packet.getInput().readShort();
                ObjectList items = new ObjectList();
                // Each entry is a detailed item followed by a value int, a slot int and a flags
                // byte.
                for (int i = 0; i < count; i++) {
                    InventoryItem item;
                    (item = readDetailedItem(packet)).value = packet.getInput().readInt();
                    item.setSlot(packet.getInput().readInt());
                    item.flagsExtra = packet.getInput().readByte();
                    items.add(item);
                }
                MainCanvas.subMenuB.updateItem(category, items);
                return;
            }
            if (action == 8) {
                byte count;
                // Only a count byte is sent. Every flag starts at 0, and the menu is set up in
                // mode 1.
                byte[] flags = new byte[count = packet.getInput().readByte()];
                for (int i = 0; i < count; i++) {
                    flags[i] = 0;
                }
                SelectionMenu menu;
                (menu = new SelectionMenu()).setup(flags, (byte) 1);
                MainCanvas.setDialog(menu);
                return;
            }
            if (action == 9) {
                if (MainCanvas.subMenuB == null) {
                    return;
                }
                byte category = packet.getInput().readByte();
                short count = packet.getInput().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    byte type;
                    InventoryItem item;
                    // Type 3 entries use the detailed reader. Every other type goes to
                    // readSlotEntry, which returns null for types other than 4 and 7.
                    if ((type = packet.getInput().readByte()) == 3) {
                        item = readDetailedItem(packet);
                    } else {
                        item = readSlotEntry(packet, type);
                    }
                    // A null item still has its value int, slot int and flags byte read and
                    // discarded, so the next entry starts at the right place.
                    if (item == null) {
                        packet.getInput().readInt();
                        packet.getInput().readInt();
                        packet.getInput().readByte();
                        continue;
                    }
                    item.value = packet.getInput().readInt();
                    item.setSlot(packet.getInput().readInt());
                    item.flagsExtra = packet.getInput().readByte();
                    items.add(item);
                }
                MainCanvas.subMenuB.updateItem(category, items);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Always reads maxLevel, item id and quantity shorts. Type 4 builds the item from
     * ItemDefinition and type 7 from the consumable cache keyed by the id string. Other types
     * return null, and any exception in the lookups also returns null.
     */
    private static InventoryItem readSlotEntry(PacketBuffer packet, byte type) {
        try {
            short maxLevel = packet.getInput().readShort();
            short itemId = packet.getInput().readShort();
            short quantity = packet.getInput().readShort();
            InventoryItem item = null;
            if (type == 4) {
                ItemDefinition definition = ItemDefinition.getItem(itemId);
                (item = new InventoryItem(type, definition.typeId, itemId)).maxLevel = maxLevel;
                item.quantity = quantity;
                item.baseName = definition.baseName;
                item.displayName = definition.baseName;
                // Server-provided definitions load their description by lookupId. If loading
                // fails, the item is queued in pendingRefresh. Local definitions copy their
                // description directly.
                if (definition.fromServer) {
                    if (!item.loadDescription(definition.lookupId)) {
                        ItemDefinition.pendingRefresh.add(item);
                    }
                } else {
                    item.addDescription(definition.description);
                }
            } else if (type == 7) {
                InventoryItem consumable = (Consumable) InventoryItem.cacheB.get(String.valueOf(itemId));
                (item = new InventoryItem(type, consumable.typeId, itemId)).maxLevel = maxLevel;
                item.quantity = quantity;
                item.baseName = consumable.baseName;
                item.displayName = consumable.baseName;
                item.addDescription(consumable.description);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
