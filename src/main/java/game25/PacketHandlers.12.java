/*
 * Decodes server packets into client state: each handler reads fields from the packet's input
 * stream in a fixed order and writes them into shared static state (GameMain, GameScreen, TileMap,
 * Mob and others), or builds and shows a dialog. Map changes go through handleRequest, which
 * either keeps the packet and map id in instance fields and sets awaitingReply, or calls
 * loadLocation at once; loadLocation reads the rest of that same packet, so the stream must sit
 * just after the map id. Every handler catches exceptions, so a short or malformed packet stops it
 * part way and leaves whatever state was written before the failing read. Menu item lists are
 * built through readItem and readItemWearable, which each consume one item's block of fields.
 */
package game25;

/**
 * Only handleRequest and the pending fields are tied to an instance; all other handlers are
 * static.
 */
public final class PacketHandlers extends InterfacePanel {

    // Packet whose map change was deferred by handleRequest.
    public PacketBuffer pendingSource = null;

    // Map id read from the deferred packet.
    public short        pendingCode = 0;
    // Set once a map change has been deferred.
    public static boolean awaitingReply;


    /**
     * The first byte picks the action. 0 spawns or reinitialises a mob, 1 flags a mob out of
     * bounds, 3 builds a pet item list and opens a picker, and 4 selects an item in that list. Any
     * other value reads nothing more.
     */
    public static void handleInventoryUpdate3(PacketBuffer pckt) {
        try {
            byte action;
            if ((action = pckt.getInputStream().readByte()) == 0) {
                short type = pckt.getInputStream().readShort();
                short actorId = pckt.getInputStream().readShort();
                short posX = pckt.getInputStream().readShort();
                byte posY = pckt.getInputStream().readByte();

                Mob mob;
                // If no mob has this id, a new MobSprite is added to the visible entities;
                // otherwise the existing mob is reinitialised in place and keeps its id.
                if ((mob = Mob.findObjectById(actorId)) == null) {
                    GameScreen.addVisibleEntity(new MobSprite(type, actorId, posX, posY));
                } else {
                    mob.init(type, posX, posY);
                }

            } else if (action == 1) {
                // The first short of action 1 is read and dropped so that the actor id is read
                // from the right offset.
                pckt.getInputStream().readShort();
                short actorId = pckt.getInputStream().readShort();

                Mob mob;
                if ((mob = Mob.findObjectById(actorId)) != null) {
                    // The mob is only flagged here, not removed.
                    mob.outOfBounds = true;
                }
            }

            // This is a separate if chain, so actions 0 and 1 pass through it without matching.
            if (action == 3) {
                short count = pckt.getInputStream().readShort();
                ObjectList outList = new ObjectList();
                // A zero or negative count skips the loop, and the picker still opens with an
                // empty list.
                for (int i = 0; i < count; i++) {
                    short defId = pckt.getInputStream().readShort();
                    String soldName = pckt.getInputStream().readUTF();
                    String cachedText = pckt.getInputStream().readUTF();
                    short level = pckt.getInputStream().readShort();
                    byte imgType = pckt.getInputStream().readByte();
                    new StringBuffer("PET_INVEN ").append(defId).append(" ").append(level)
                            .append(" ").append(imgType);

                    // The item takes soldName as its name and a zero final byte; baseName and
                    // cachedText are filled in afterwards.
                    Item mItem = new Item(imgType, defId, level, soldName, (byte) 0);
                    mItem.baseName = soldName;
                    mItem.cachedText = cachedText;

                    // Wire order per item: defId short, name UTF, text UTF, level short, image
                    // type byte, equip byte, upgrade count byte, then one attr byte and value
                    // short per upgrade. Reading one field out of order shifts every later read.
                    byte isEquip = pckt.getInputStream().readByte();
                    // Only the value 1 counts as equipped; it adds the equipped label row and sets
                    // slot 1.
                    if (isEquip == 1) {
                        mItem.addTextRow(GameText.equippedLabel, (byte) 1);
                        mItem.slot = 1;
                    }

                    byte numUpg = pckt.getInputStream().readByte();

                    // A negative upgrade count reads no pairs.
                    for (int j = 0; j < numUpg; j++) {
                        byte attrId = pckt.getInputStream().readByte();
                        short finalValue = pckt.getInputStream().readShort();
                        mItem.addPercentEntry(attrId, finalValue, SkillInfo.rangeHigh);
                    }
                    outList.add(mItem);
                }
                // open the item picker holding the received items
                GameMain.dialogMenu = new ItemPicker(HudPanel.originX);
                ObjectList mItems = new ObjectList();
                GameMain.dialogMenu.highlighted = false;
                // The left panel is replaced by a type 7 ShopPanel2 over outList, and it is the
                // picker's only page.
                GameMain.leftPanel = new ShopPanel2(GameText.fullSetLabel, outList, (byte) 7, HudPanel.originX);
                GameMain.leftPanel.initButtons();
                mItems.add(GameMain.leftPanel);
                GameMain.dialogMenu.setItems(mItems);
                GameMain.dialogMenu.selectedIndex = 0;
                GameMain.dialogMenu.setOwner(GameMain.chatPanel);
                GameMain.dialogMenu.mode = 1;
                GameMain.dialogMenu.updateCurrentPage();
            } else if (action == 4) {
                // Action 4 relies on the leftPanel set by an earlier action 3. If it is null, the
                // call throws and the catch ends the handler silently.
                short index = pckt.getInputStream().readShort();
                GameMain.leftPanel.selectItemById(index);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a list id, a title, a byte count and then that many strings, and makes a choice input
     * from them the active dialog. For example, a count of 3 reads three UTF strings.
     */
    public static void handleNamedList(PacketBuffer pckt) {
        try {
            short listId = pckt.getInputStream().readShort();
            String title = pckt.getInputStream().readUTF();
            // The count is a signed byte, so a negative value makes the array allocation throw.
            // The trace is printed and no dialog is set.
            int count = pckt.getInputStream().readByte();
            String[] strArray = new String[count];
            for (int i = 0; i < strArray.length; i++) {
                strArray[i] = pckt.getInputStream().readUTF();
            }
            GameMain.activeDialog = GameMain.createChoiceInput(strArray, title, listId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the registration prompt and shows it as the overlay. A flag of 1 prefills the fields
     * with sample values.
     */
    public static void handleWindowInit(PacketBuffer pckt) {
        try {
            byte createFlag = pckt.getInputStream().readByte();
            LoginScreen.hintLabel = new Widget(GameText.registerLabel, 3, GameMain.mapScreen);
            LoginScreen.savedSlots = new PromptDialog();
            LoginScreen.savedSlots.setupChoices(GameText.registrationFieldNames, GameText.infoLabel, (short) 0,
                    LoginScreen.hintLabel, GameText.under18Message);
            if (createFlag == 1) {
                String[] sampleVals = GameText.sampleRegistrationValues;
                PromptDialog promptDlg = LoginScreen.savedSlots;
                PromptDialog optionDlg = promptDlg;
                // Prefilling stops at the shorter of the two arrays: with 5 fields and 3 samples,
                // only the first three fields are set.
                if (promptDlg.optionFields != null) {
                    for (int i = 0; i < optionDlg.optionFields.length; i++) {
                        if (i < sampleVals.length) {
                            optionDlg.optionFields[i].setText(sampleVals[i]);
                        }
                    }
                }
            }
            // The prompt is shown whatever the flag was.
            GameMain.setOverlayDialog(LoginScreen.savedSlots);
        } catch (Exception e) {
            return;
        }
    }

    // Defers the map change when checkTrigger accepts the map id; otherwise loads it at once.
    public final void handleRequest(PacketBuffer pckt) {
        try {
            TileMap tileMap = GameMain.friendList;
            // The current map id is saved into spare before the packet is read, so the previous
            // map is kept even when the load is deferred.
            tileMap.spare = tileMap.currentId;
            short mapId = pckt.getInputStream().readShort();

            // When deferred, the whole packet object is stored. Its stream has consumed only the
            // map id, which is where loadLocation starts reading.
            if (checkTrigger(mapId)) {
                pendingCode = mapId;
                pendingSource = pckt;
                awaitingReply = true;
            } else {
                loadLocation(pckt, mapId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the auction screen and entities, then looks up the cached map data. If none is
     * cached, the map is requested by id and nothing more is read. Otherwise it reads the selected
     * index and chat mode bytes, the x and y shorts, then health, max health, experience and gold
     * ints, then the loaded flag and mode bytes, then weather, lighting and difficulty bytes, plus
     * extra fields in mode 3.
     */
    public static void loadLocation(PacketBuffer pckt, short mapId) {
        try {
            GameMain.auctionScreen.clear();
            GameScreen.clearEntities();
            SharedData mapData;
            // The cache key is the map id in decimal, so map 42 looks up "42".
            if ((mapData = (SharedData) SharedData.instance.get(String.valueOf(mapId))) == null) {
                PacketSender3.getInstance().sendShortH(mapId);
            } else {
                GameMain.friendList.currentId = mapId;
                BattleScreen.bannerText = "";
                GameMain.auctionScreen.selectedIndex = pckt.getInputStream().readByte();
                byte chatMode = pckt.getInputStream().readByte();

                GameScreen.session.pendingTarget = null;
                GameScreen.session.posX = pckt.getInputStream().readShort();
                GameScreen.session.posY = pckt.getInputStream().readShort();

                // The previous position is set equal to the new one, so both pairs hold the spawn
                // point.
                Mob prev = GameScreen.session;
                prev.prevX = GameScreen.session.posX;
                prev = GameScreen.session;
                prev.prevY = GameScreen.session.posY;

                GameScreen.session.health = pckt.getInputStream().readInt();
                GameScreen.session.maxHealth = pckt.getInputStream().readInt();
                GameScreen.session.experience = pckt.getInputStream().readInt();
                GameScreen.session.gold = pckt.getInputStream().readInt();

                byte mapLoaded = pckt.getInputStream().readByte();

                // These checks still see the mode of the map being left, because modeFlag is
                // overwritten just below. Leaving mode 3 marks the session not alive, and leaving
                // mode 4 releases the log file.
                if (TileMap.modeFlag == 3)
                    GameScreen.session.alive = false;
                else if (TileMap.modeFlag == 4)
                    Logger.release(Logger.logFile);

                TileMap.modeFlag = pckt.getInputStream().readByte();
                // The 60-tick focus timer starts only when the new mode is 1 and isSpecialMap
                // agrees.
                if (TileMap.modeFlag == 1 && isSpecialMap()) {
                    GameScreen.focusTimer = 60;
                }

                // A loaded map takes its level data and caption from the cache and refills the
                // overlay sprites, except for map ids 157, 159 and 161, whose overlay stays empty
                // after the clear.
                if (mapLoaded == 1) {
                    TileMap.ready = true;
                    GameMain.friendList.loadLevel(mapData.data);

                    GameMain.auctionScreen.data = mapData.caption;
                    TileMap.overlay.clear();
                    if (GameMain.friendList.currentId != 157 && GameMain.friendList.currentId != 159
                            && GameMain.friendList.currentId != 161) {
                        for (int sprIdx = 0; sprIdx < mapData.buffer.size(); sprIdx++) {
                            MovingSprite spr = (MovingSprite) mapData.buffer.get(sprIdx);
                            TileMap.overlay.add(spr);
                        }
                    }
                }

                // An unloaded map is marked not ready and chooses a stage by mode: 5 builds the
                // layout, 8 the sky stage and 12 the axe level. Other modes start nothing.
                if (mapLoaded == 0) {
                    TileMap.ready = false;
                    if (TileMap.modeFlag == 5) {
                        initLayout(false);
                    } else if (TileMap.modeFlag == 8) {
                        SkyStage.loadLevel();
                    } else if (TileMap.modeFlag == 12) {
                        AxeLevel.reset();
                    }
                }

                // These values come from the cached map data whatever the loaded flag is.
                GameScreen2.mode = mapData.flag;
                GameScreen2.score = mapData.count;
                GameScreen2.levelDone = true;
                if (mapLoaded == 1) {
                    // The chat mode read earlier is applied only for loaded maps; otherwise it is
                    // discarded.
                    GameMain.chatPanel.setMode(chatMode);
                }

                byte weather = pckt.getInputStream().readByte();
                byte lighting = pckt.getInputStream().readByte();
                GameScreen2.difficulty = pckt.getInputStream().readByte();
                // A negative weather byte or low graphics clears the effect; for example, weather
                // -1 leaves it null.
                if (weather >= 0 && !GameMain.lowGraphic) {
                    GameScreen.weather = new Cursor(weather, lighting);
                } else {
                    GameScreen.weather = null;
                }

                // Mode 3 sends a toggle of 0, copies hasPendingTask into stateTicks, reads a table
                // of mapCount rows of two bytes each, then a name tag. For example, mapCount 2
                // reads four bytes. A negative mapCount throws before the banner below is set.
                if (TileMap.modeFlag == 3) {
                    PacketSender3.getInstance().sendToggle((byte) 0);
                    Player.stateTicks = Player.hasPendingTask;

                    byte mapCount = pckt.getInputStream().readByte();
                    Mob.ratioTable = new int[mapCount][2];
                    for (int mapI = 0; mapI < mapCount; mapI++) {
                        for (int nums = 0; nums < 2; nums++) {
                            Mob.ratioTable[mapI][nums] = pckt.getInputStream().readByte();
                        }
                    }
                    Player.nameTag = pckt.getInputStream().readUTF();
                }

                BattleScreen.bannerText = mapData.label;
                // Mode 4 gives the session a Unit at its position and facing, animation (4,3),
                // state 4 and a fog cursor unless graphics are low. A ready map outside mode 5
                // drops the unit and the fog instead, and any other case keeps both as they were.
                if (TileMap.modeFlag == 4) {
                    GameScreen.session.unit = new Unit(GameScreen.session.index, GameScreen.session.posX,
                            GameScreen.session.posY, (byte) GameScreen.session.facing);
                    GameScreen.session.setAnimation(4, 3);
                    GameScreen.session.state = 4;
                    if (!GameMain.lowGraphic)
                        GameScreen.fog = new Cursor((byte) 4, (byte) 0);
                } else if (TileMap.ready && TileMap.modeFlag != 5) {
                    GameScreen.session.unit = null;
                    GameScreen.session.setAnimation(7, 7);
                    GameScreen.fog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a single byte to BattleScreen.showMessage; a failed read is ignored.
     */
    public static void applySetting(PacketBuffer pckt) {
        try {
            BattleScreen.showMessage(pckt.getInputStream().readByte());
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Flag 0 reads a titled list of entries and shows it as a text menu. Flag 1 changes the icon
     * type of one entry already in ItemListScreen.items43.
     */
    public static void handleEntryList(PacketBuffer pckt) {
        try {
            byte flag;
            if ((flag = pckt.getInputStream().readByte()) == 0) {
                String title = pckt.getInputStream().readUTF();
                byte count = pckt.getInputStream().readByte();

                ObjectList options = new ObjectList();
                for (int i = 0; i < count; i++) {
                    String text = pckt.getInputStream().readUTF();
                    String action = pckt.getInputStream().readUTF();
                    int entryId = pckt.getInputStream().readInt();
                    int finalValue = pckt.getInputStream().readInt();
                    short iconSpr = pckt.getInputStream().readShort();
                    // Wire order per entry: text UTF, action UTF, id int, value int, icon short,
                    // slot byte.
                    byte finalSlotIndex = pckt.getInputStream().readByte();

                    MessageLine option = new MessageLine(text, action, entryId, finalValue, iconSpr, finalSlotIndex);
                    options.add(option);
                }
                GameMain.setOverlayDialog(GameMain.createTextMenu(title, options));
            } else if (flag == 0x01) {
                byte index = pckt.getInputStream().readByte();
                // When the index is out of range or the list is null, the icon byte stays unread.
                // It is the last field, so no later read is affected.
                if (ItemListScreen.items43 != null && index >= 0 && index < ItemListScreen.items43.size()) {
                    ((MessageLine) ItemListScreen.items43.get(index)).iconType = pckt.getInputStream().readByte();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry's count byte chooses its line count: 0 or 2 reads two strings, 1 reads four, and
     * any other value reads none and leaves lines unset. A selected byte follows in every case.
     */
    public static void handleSlotList(PacketBuffer pckt) {
        try {
            ObjectList outMenus = new ObjectList();
            byte count = pckt.getInputStream().readByte();
            for (int i = 0; i < count; i++) {
                Menu menu = new Menu();
                menu.count = pckt.getInputStream().readByte();

                if (menu.count == 0 || menu.count == 2) {
                    menu.lines = new String[2];
                    menu.lines[0] = pckt.getInputStream().readUTF();
                    menu.lines[1] = pckt.getInputStream().readUTF();
                } else if (menu.count == 1) {
                    menu.lines = new String[4];
                    menu.lines[0] = pckt.getInputStream().readUTF();
                    menu.lines[1] = pckt.getInputStream().readUTF();
                    menu.lines[2] = pckt.getInputStream().readUTF();
                    menu.lines[3] = pckt.getInputStream().readUTF();
                }
                menu.selected = pckt.getInputStream().readByte();
                outMenus.add(menu);

                // The overlay is rebuilt after each entry, so the dialog left showing holds every
                // entry read so far; a count of zero shows nothing.
                GameMain.setOverlayDialog(GameMain.createMatchDialog(outMenus));
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a table id and a byte count, then a code short, rank byte and quality byte for each
     * slot of the SlotPool. The pool is cached under the decimal id, replacing any earlier one.
     */
    public static void handleTableUpdate(PacketBuffer pckt) {
        try {
            short propsId = pckt.getInputStream().readShort();
            int count = pckt.getInputStream().readByte();
            SlotPool menuProps = new SlotPool(count);
            for (int menuI = 0; menuI < menuProps.slots.length; menuI++) {
                menuProps.slots[menuI] = new Cell();

                menuProps.slots[menuI].code = pckt.getInputStream().readShort();
                menuProps.slots[menuI].rank = pckt.getInputStream().readByte();
                menuProps.slots[menuI].quality = pckt.getInputStream().readByte();
            }

            // The pool is stored only after every slot has been read; a failure part way stores
            // nothing.
            DataCache.cache.put(String.valueOf(propsId), menuProps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a kind-0 mob. If it is missing, the handler returns before reading the rest.
     */
    public static void handleObjectState(PacketBuffer pckt) {
        try {
            int objectId = pckt.getInputStream().readShort();
            Mob target = Mob.findMob(objectId, (byte) 0);
            if (target == null)
                return;

            target.animState = 0;
            target.energy = pckt.getInputStream().readInt();

            byte casting_status = pckt.getInputStream().readByte();

            // animState starts at 0. Status 1 gives 6, 2 or 3 give 1, above 10 it stays 0, and any
            // other value gives 4. For example, 7 gives 4 and 12 gives 0.
            if (casting_status == 1) {
                target.animState = 6;
            } else if (casting_status == 2 || casting_status == 3) {
                target.animState = 1;
            } else if (casting_status > 10) {
                return;
            } else {
                target.animState = 4;
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Type 0 either runs the auto-sell or shows a sell prompt with the two sell costs. Type 1
     * shows a dialog listing items. Type 2 shows a plain message.
     */
    public static void handleDialog(PacketBuffer pckt) {
        try {
            byte type = pckt.getInputStream().readByte();
            String text = pckt.getInputStream().readUTF();

            if (type == 0) {
                if (AutoChestController.autoChestOn) {
                    AutoChestController.sellItems();

                } else {
                    ObjectList subItems = new ObjectList();
                    subItems.add(ShopPanel2.sellBaseCost);
                    subItems.add(ShopPanel2.sellMaxCost);
                    GameMain.showDialog(text, subItems, true);
                }
            } else if (type == 1) {
                ObjectList items = new ObjectList();
                byte count = pckt.getInputStream().readByte();

                for (int i = 0; i < count; i++) {
                    byte imageType = pckt.getInputStream().readByte();
                    String itemName = pckt.getInputStream().readUTF();
                    short level = pckt.getInputStream().readShort();

                    // The item id is the loop index, not a packet field: the first item gets 0,
                    // the second 1.
                    Item mItem = new Item(imageType, (short) i, level, (short) 0, (byte) 0, (byte) 0);

                    mItem.baseName = itemName;
                    items.add(mItem);
                }

                Dialog dialog = new Dialog();
                dialog.openWithPanel(text, items);
                GameMain.setActiveDialog(dialog);

            } else if (type == 2) {
                // clear the chat panel when another screen is active before showing the message
                if (GameMain.screenManager != GameMain.chatPanel) {
                    GameMain.chatPanel.clear();
                }

                GameMain.showMessage(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleObjectFlag(PacketBuffer pckt) {
        try {
            // Both fields are read before the null check, so the stream is consumed even when no
            // kind-2 mob matches.
            Mob obj = Mob.findMob(pckt.getInputStream().readShort(), (byte) 2);
            byte code = pckt.getInputStream().readByte();

            if (obj == null)
                return;

            obj.statusFlag = code;

            obj.refresh();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * All four fields are read before the null check. An item id of -1 is still stored as
     * dropItemId but leaves dropTarget unchanged.
     */
    public static void handleItemDrop(PacketBuffer pckt) {
        try {
            short objectId = pckt.getInputStream().readShort();
            byte actorKind = pckt.getInputStream().readByte();
            Mob object = Mob.findMob(objectId, actorKind);
            short itemId = pckt.getInputStream().readShort();
            String buyerName = pckt.getInputStream().readUTF();
            if (object == null)
                return;
            object.dropItemId = itemId;

            if (itemId != -1) {
                object.dropTarget = itemId;
            }

            // The drop time comes from the frame clock GameMain.lastTimeMillis, not a fresh time
            // read.
            object.dropTime = GameMain.lastTimeMillis;
            object.dropOwner = buyerName;
            new StringBuffer("item drop id cat ").append(objectId).append(" - ").append(actorKind)
                    .append(" namePlayer =").append(buyerName).append("!");
        } catch (Exception e) {
            return;
        }
    }

    public static void handleObjectUpdate2(PacketBuffer pckt) {
        try {
            // Java evaluates arguments left to right, so the id short is read before the kind
            // byte. A missing mob returns before the code and value are read.
            Mob object = Mob.findMob(pckt.getInputStream().readShort(), pckt.getInputStream().readByte());
            if (object == null)
                return;

            byte connectedPlayer = pckt.getInputStream().readByte();
            short finalValue = pckt.getInputStream().readShort();
            // When the object's name reference is the session's own name and the code is 0, the
            // value is stored as updatedValue.
            if (object.name == GameScreen.session.name) {
                if (connectedPlayer == 0)
                    object.updatedValue = finalValue;
            }

            // Only code 6 calls setValue; other codes leave the object unchanged.
            switch (connectedPlayer) {
                case 6:
                    object.setValue(finalValue);
                    break;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Type 2 opens the shop picker, 3 fills a page with wearable items, 8 opens an item list menu,
     * and 9 fills a page with mixed item types.
     */
    public static void handleMenu(PacketBuffer pckt) {
        try {
            byte type = pckt.getInputStream().readByte();
            if (type == 2) {
                // Centers a panel width+130 wide and clamps it at 0. For example, centerX 100 with
                // width 300 gives 100-215 = -115, so x becomes 0.
                int x = (LoopCanvas.centerX - (HudPanel.width + 130) / 2 < 0) ? 0
                        : LoopCanvas.centerX - (HudPanel.width + 130) / 2;

                GameMain.subMenu = new ItemPicker(x);
                ObjectList mItems = new ObjectList();
                mItems.add(new ShopPanel(GameText.weaponCrownLabel, GameMain.subMenu, (byte) 0));
                GameMain.subMenu.setItems(mItems);
                mItems.add(new ShopPanel(GameText.outfitLabel, GameMain.subMenu, (byte) 1));
                mItems.add(new ShopPanel(GameText.jewelryLabel, GameMain.subMenu, (byte) 2));
                mItems.add(new ShopPanel(GameText.materialsLabel, GameMain.subMenu, (byte) 5));
                mItems.add(new ShopPanel(GameText.consumablesLabel, GameMain.subMenu, (byte) 6));
                mItems.add(new ShopPanel(GameText.landLabel, GameMain.subMenu, (byte) 3));
                // The inventory page shows Player.equipment as a type 5 ShopPanel2 and is added
                // last.
                GameMain.rightPanel = new ShopPanel2(GameText.inventoryLabel, Player.equipment, (byte) 5, x);
                GameMain.rightPanel.initButtons();
                mItems.add(GameMain.rightPanel);
                GameMain.subMenu.selectedIndex = 0;
                GameMain.subMenu.setOwner(GameMain.chatPanel);
                GameMain.subMenu.updateCurrentPage();

            } else if (type == 3) {
                // Types 3 and 9 are ignored until type 2 has opened the picker.
                if (GameMain.subMenu == null)
                    return;

                byte currentResponse = pckt.getInputStream().readByte();
                short nValues = pckt.getInputStream().readShort();
                ObjectList items = new ObjectList();
                for (int k = 0; k < nValues; k++) {
                    // Each entry is a wearable block followed by a weight limit int, a rank int
                    // and a quality byte.
                    Item item = readItemWearable(pckt);
                    item.weightLimit = pckt.getInputStream().readInt();
                    item.setRank(pckt.getInputStream().readInt());
                    item.quality = pckt.getInputStream().readByte();
                    items.add(item);
                }
                GameMain.subMenu.setPageItems(currentResponse, items);
            } else if (type == 8) {
                // The size byte only sets how many zero ids the list gets; nothing else is read. A
                // negative size throws and is printed.
                int size = pckt.getInputStream().readByte();
                byte[] ids = new byte[size];

                for (int i = 0; i < ids.length; i++) {
                    ids[i] = (byte) 0;
                }

                ItemListMenu dialog = new ItemListMenu();
                dialog.open(ids, (byte) 1);
                GameMain.setActiveDialog(dialog);
                return;
            } else if (type == 9) {
                if (GameMain.subMenu == null)
                    return;

                byte currentResponse = pckt.getInputStream().readByte();
                short nValues = pckt.getInputStream().readShort();

                ObjectList items = new ObjectList();

                for (int k = 0; k < nValues; k++) {
                    byte itemType = pckt.getInputStream().readByte();
                    Item item;
                    // A type byte comes before each entry: 3 is read as a wearable, and any other
                    // type goes through readItem.
                    if (itemType == 3) {
                        item = readItemWearable(pckt);
                    } else {
                        // readItem yields null for any type other than 4 or 7; such an entry's
                        // trailing fields are read and skipped.
                        item = readItem(pckt, itemType);
                    }
                    if (item == null) {
                        pckt.getInputStream().readInt();
                        pckt.getInputStream().readInt();
                        pckt.getInputStream().readByte();
                        continue;
                    }
                    item.weightLimit = pckt.getInputStream().readInt();
                    item.setRank(pckt.getInputStream().readInt());
                    item.quality = pckt.getInputStream().readByte();
                    items.add(item);
                }
                GameMain.subMenu.setPageItems(currentResponse, items);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reads three shorts: the id, stored as repairCost; the definition key; and a count.
     * Types 4 and 7 build an item from a definition, and other types yield null.
     */
    private static Item readItem(PacketBuffer pckt, byte type) {
        try {
            Item newItem;
            short itemId = pckt.getInputStream().readShort();
            short value = pckt.getInputStream().readShort();
            short rank_level = pckt.getInputStream().readShort();
            newItem = null;

            if (type == 4) {
                ItemDefinition def = ItemDefinition.find(value);
                newItem = new Item(type, def.subId, value);
                newItem.repairCost = itemId;
                newItem.count = rank_level;
                newItem.baseName = def.baseName;
                newItem.displayName = def.baseName;
                if (def.loaded) {
                    // When loadText fails, the item is queued in ItemDefinition.pending; unloaded
                    // definitions use their cached text instead.
                    if (!newItem.loadText(def.textId)) {
                        ItemDefinition.pending.add(newItem);
                    }
                } else {
                    newItem.addWrappedText(def.cachedText);
                }
            } else if (type == 7) {
                // Type 7 looks the key up in spriteCache2 by its decimal string. A missing or
                // differently typed entry throws, and the catch returns null after the three
                // shorts are consumed, so the caller's skip stays aligned.
                Item info = (ActorEntry) Item.spriteCache2.get(String.valueOf(value));
                newItem = new Item(type, info.subId, value);
                newItem.repairCost = itemId;
                newItem.count = rank_level;
                newItem.baseName = info.baseName;
                newItem.displayName = info.baseName;
                newItem.addWrappedText(info.cachedText);
            }

            return newItem;
        } catch (Exception e) {
            return null;
        }
    }

}
