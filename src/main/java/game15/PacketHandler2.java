/*
 * Handles several server packets and menu actions for the client. onRelease turns widget releases
 * into outgoing packets, display-flag toggles or shop-slot id fills. readEntityList builds the
 * battle unit list. handlePacket either loads a zone at once through readLevelData or, when the
 * previous and new zone match a trigger row, parks the packet in connection and pendingZoneId.
 * setupLayout seeds the lane scene and readEffects queues timed effects. Static fields carry popup
 * context (dialog, target and confirm ids) from the code that sets it to the actions that send it,
 * and resetState returns them to their start values.
 */
package game15;

/**
 * Every Widget built here gets this instance as its handler, so the menus it opens report their
 * choices back through onRelease.
 */
public final class PacketHandler2 extends PanelRenderer {
    // Id tables for the first three shop slots, one row per selectable class
    private short[][] firstOutfitTable = {
        {33, 35, 37},
        {15, 29, 122},
        {44, 48, 50},
        {51, 53, 55},
        {58, 66, 68}
    };
    /**
     * Read by action 17 after the class menu opened by action 15.
     */
    private short[][] secondOutfitTable = {
        {83, 84, 85},
        {86, 87, 123},
        {124, 125, 12},
        {52, 63, 56},
        {126, 127, 69}
    };
    /**
     * Read by action 8 after the class menu opened by action 7.
     */
    private short[][] thirdOutfitTable = {
        {180, 181, 182},
        {183, 184, 185},
        {186, 187, 188},
        {189, 190, 191},
        {192, 193, 194}
    };
    /**
     * Read by action 10 after the class menu opened by action 9.
     */
    private short[][] fourthOutfitTable = {
        {212, 213, 214},
        {215, 216, 217},
        {218, 219, 220},
        {221, 222, 223},
        {224, 225, 226}
    };
    /**
     * The stream position of this packet sits just past the zone id, so all of its level data is
     * still unread.
     */
    public PacketBuffer connection = null;
    /**
     * Zone id that belongs to the packet held in connection.
     */
    public short pendingZoneId = 0;
    /**
     * Cleared when handlePacket defers a zone load, and by resetState.
     */
    public static boolean active;
    private static short hookCount;
    /**
     * Dialog id that action 0 answers; resetState sets it to -1.
     */
    private static short dialogId;
    /**
     * Action 6 reads this through GameMain.tabMenu and casts it to a byte, so only the low eight
     * bits are sent.
     */
    private int floatOffset = 0;
    /**
     * Target id sent by actions 1, 12, 13 and 18.
     */
    private static short targetId;
    public static int popupButton;
    private static byte[] rawData;
    public static short selectedSlot;
    public static SlotData[] slotTable;
    /**
     * Sent together with pendingSlotB by action 4; both are -1 after resetState.
     */
    private static short fromSlot;
    private static short pendingSlotB;
    public static byte state;
    public static int ticks;
    public static byte colorIdx;
    public static String playerName;

    static {
        // Registration happens before cinitclone, so the state reset comes after it.
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Id fields, selectedSlot, ticks and colorIdx use -1 to mean none, counters use 0 and
     * playerName the empty string.
     */
    public static void resetState() {
        active = false;
        hookCount = 0;
        dialogId = -1;
        targetId = 0;
        popupButton = 0;
        selectedSlot = -1;
        fromSlot = -1;
        pendingSlotB = -1;
        state = 0;
        ticks = -1;
        colorIdx = -1;
        playerName = "";
    }

    /**
     * Adds 31 to IntList and then resets state; the static initializer calls it once.
     */
    public static void cinitclone() {
        IntList.add(31);
        resetState();
    }

    /**
     * direction is the action code of the released widget and selectedIndex is its index, such as
     * an option number or a class row from 0 to 4. Actions that send a packet generally close all
     * popups afterward, while the class-fill actions 8, 10, 16 and 17 return without closing
     * anything.
     */
    public final void onRelease(int direction, int selectedIndex) {
        switch(direction) {
            case 0:
                // Send the chosen option of the open dialog
                PacketSender2.getInstance().sendShortByte(dialogId, (byte) selectedIndex);
                GameMain.closeAllPopups();
                break;
            case 1:
                // Index 0 sends nothing, but the popups still close below.
                if(0 != selectedIndex) {
                    PacketSender2.getInstance().sendByteShortByteC((byte) 2, targetId, (byte) selectedIndex);
                }

                GameMain.closeAllPopups();
                break;
            case 2:
            default:
                break;
            case 3:
                // Page through the text message; the last page is shown without a menu
                Character2.currentPage++;
                ObjectList menu;
                // Example: with three pages, currentPage goes from 0 to 1, and 1 < 2, so page 1
                // opens with a next widget. The next release makes it 2, which reaches the last
                // index, so page 2 opens with a null menu and the chain ends.
                if(Character2.currentPage >= Character2.pages.length - 1) {
                    GameMain.miniMap.openTextMessage(null, Character2.pages[Character2.pages.length - 1], selectedIndex, (byte) 2, true,
                        2, false);
                } else {
                    menu = new ObjectList();
                    // The widget carries action 3 and the same index, so releasing it re-enters
                    // this case.
                    menu.add(new Widget(GameStrings.nextLabel, 3, selectedIndex, this));
                    GameMain.miniMap.openTextMessage(menu, Character2.pages[Character2.currentPage], selectedIndex, (byte) 2, true,
                        2, false);
                }
                break;
            case 4:
                PacketSender2.getInstance().sendShortsCond((byte) 3, fromSlot, pendingSlotB);
                GameMain.closeAllPopups();
                break;
            case 5:
                // Visibility toggles
                switch(selectedIndex) {
                    case 0:
                        // Each index flips one GameState3 flag; an index outside 0 to 7 changes
                        // nothing.
                        GameState3.showNames = !GameState3.showNames;
                        break;
                    case 1:
                        GameState3.showHealth = !GameState3.showHealth;
                        break;
                    case 2:
                        GameState3.showChat = !GameState3.showChat;
                        break;
                    case 3:
                        GameState3.showTeam = !GameState3.showTeam;
                        break;
                    case 4:
                        GameState3.showPets = !GameState3.showPets;
                        break;
                    case 5:
                        GameState3.showMap = !GameState3.showMap;
                        break;
                    case 6:
                        GameState3.showEffects = !GameState3.showEffects;
                        break;
                    case 7:
                        GameState3.showFps = !GameState3.showFps;
                }
                break;
            case 6:
                byte formIndex = -1;
                // formIndex stays -1 unless the tab menu is the current screen.
                if(GameMain.currentScreen == GameMain.tabMenu) {
                    formIndex = (byte) GameMain.tabMenu.floatOffset;
                }

                PacketSender2.getInstance().sendFiveFieldsC((byte) 1, formIndex, (short) selectedIndex, (byte) 0, (short) 1);
                break;
            case 7:
                // Class selection menu; the choice comes back as action 8
                menu = new ObjectList();

                // Entries 1 to 5 of roleNames are listed as indexes 0 to 4, one per table row.
                for(int i = 0; i < 5; ++i) {
                    menu.add(new Widget(GameStrings.roleNames[i + 1], 8, i, this));
                }

                GameMain.miniMap.openMenu(menu, 2, "Select Class");
                break;
            case 8:
                // Fill the first three shop slots from the chosen class's row
                PacketHandler2 handler = this;

                // At most three ids are copied: the loop stops after index 2 or at the end of
                // shopList, whichever comes first, so a two-entry list only receives columns 0 and
                // 1. Example: class index 1 gives 183, 184 and 185 to slots 0, 1 and 2.
                for(int i = 0; i < Player.shopList.size(); ++i) {
                    ((ItemDef2Slot) Player.shopList.get(i)).status = handler.thirdOutfitTable[selectedIndex][i];
                    if(i == 2) {
                        break;
                    }
                }

                // No popup is closed here, unlike the actions that send a packet.
                return;
            case 9:
                // Class selection menu; the choice comes back as action 10
                menu = new ObjectList();

                for(int i = 0; i < 5; ++i) {
                    menu.add(new Widget(GameStrings.roleNames[i + 1], 10, i, this));
                }

                GameMain.miniMap.openMenu(menu, 2, "Select Class");
                break;
            case 10:
                handler = this;

                // Same three-slot rule as action 8; class index 4 gives 224, 225 and 226.
                for(int i = 0; i < Player.shopList.size(); ++i) {
                    ((ItemDef2Slot) Player.shopList.get(i)).status = handler.fourthOutfitTable[selectedIndex][i];
                    if(i == 2) {
                        break;
                    }
                }

                return;
            case 11:
                PacketSender2.getInstance().sendByteShortByteE((byte) 5, (short) selectedIndex, (byte) 0);
                break;
            case 12:
                if(0 != selectedIndex) {
                    // Same cancel rule as action 1, but sent through sendByteShortByteByte with an
                    // extra zero byte.
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 2, targetId, (byte) selectedIndex,
                        (byte) 0);
                }

                GameMain.closeAllPopups();
                break;
            case 13:
                // Always sends index 0 for the current targetId.
                PacketSender2.getInstance().sendByteShortByteByte((byte) 2, targetId, (byte) 0, (byte) 0);
                GameMain.closeAllPopups();
                break;
            case 14:
                // Class selection menu; the choice comes back as action 16
                menu = new ObjectList();

                for(int i = 0; i < 5; ++i) {
                    menu.add(new Widget(GameStrings.roleNames[i + 1], 16, i, this));
                }

                GameMain.miniMap.openMenu(menu, 2, "Select Class");
                break;
            case 15:
                // Class selection menu; the choice comes back as action 17
                menu = new ObjectList();

                for(int i = 0; i < 5; ++i) {
                    menu.add(new Widget(GameStrings.roleNames[i + 1], 17, i, this));
                }

                GameMain.miniMap.openMenu(menu, 2, "Select Class");
                break;
            case 16:
                handler = this;

                // First table, reached through action 14's menu; class index 0 gives 33, 35 and
                // 37.
                for(int i = 0; i < Player.shopList.size(); ++i) {
                    ((ItemDef2Slot) Player.shopList.get(i)).status = handler.firstOutfitTable[selectedIndex][i];
                    if(i == 2) {
                        break;
                    }
                }

                return;
            case 17:
                handler = this;

                // Second table, reached through action 15's menu; class index 2 gives 124, 125 and
                // 12.
                for(int i = 0; i < Player.shopList.size(); ++i) {
                    ((ItemDef2Slot) Player.shopList.get(i)).status = handler.secondOutfitTable[selectedIndex][i];
                    if(i == 2) {
                        break;
                    }
                }

                return;
            case 18:
                // Sends the same field values as action 13, but through sendByteShortTwoBytes.
                PacketSender2.getInstance().sendByteShortTwoBytes((byte) 2, targetId, (byte) 0, (byte) 0);
                GameMain.closeAllPopups();
        }

    }

    /**
     * Wire order per entity: short id, UTF name, byte flag, short hp, short max hp, short max mp,
     * short info slot, byte sprite count with a presence byte before each optional short, byte
     * rank, and an int duration only when the rank is nonzero. Exceptions are only printed, so
     * units read before a failure stay in BattleScreen.units and the battle screen is not
     * initialised.
     */
    public static void readEntityList(PacketBuffer packet) {
        try {
            // Runs before the list is cleared. It needs both worldScene players to be present;
            // otherwise the caught exception ends the method before anything is read.
            AssetManager.reconcile(GameMain.worldScene.selectedPlayer.getId(), GameMain.worldScene.targetPlayer.getId());
            BattleScreen.units.clear();
            // This is a signed byte, so there are at most 127 entities. A negative value skips the
            // loop but is not zero, so init still runs with an empty list.
            byte entityCount = packet.getInputStream().readByte();

            for(int i = 0; i < entityCount; ++i) {
                // Entity ID and name
                short id = packet.getInputStream().readShort();
                String name = packet.getInputStream().readUTF();
                Character2 player = new RemotePlayer(id, (byte) 0, name, 0, 0);
                player.flag = packet.getInputStream().readByte();
                player.hp = packet.getInputStream().readShort();
                player.setMaxHp(packet.getInputStream().readShort());
                player.setMaxMp(packet.getInputStream().readShort());

                short infoSlot;
                // A negative slot means no info; zero or more creates a PlayerInfo with mode 10.
                if((infoSlot = packet.getInputStream().readShort()) >= 0) {
                    player.equipInfo = new PlayerInfo();
                    player.equipInfo.slot = infoSlot;
                    player.equipInfo.mode = 10;
                }

                // Sprite indices, -1 where none is sent
                byte slotCount;
                // A negative count makes the array creation throw, which ends reading in the
                // catch.
                short[] equipment = new short[slotCount = packet.getInputStream().readByte()];

                for(int j = 0; j < equipment.length; ++j) {
                    equipment[j] = -1;
                }

                for(int j = 0; j < slotCount; ++j) {
                    // Example: a count of 3 with presence bytes 1, 0, 1, followed by the shorts 40
                    // and 41, gives {40, -1, 41}.
                    if(packet.getInputStream().readByte() == 1) {
                        equipment[j] = packet.getInputStream().readShort();
                    }
                }

                player.setSprites(equipment);
                player.rank = packet.getInputStream().readByte();
                if(player.rank != 0) {
                    player.duration = packet.getInputStream().readInt();
                }

                BattleScreen.units.add(player);
            }

            // An empty list returns to the world scene instead of opening the battle screen.
            if(entityCount == 0) {
                SceneSwitcher.getInstance().linkTo(GameMain.worldScene);
                return;
            }

            BattleScreen.getInstance().init();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Consumes only the zone id when a trigger matches; otherwise the whole level is read now.
     * Errors are printed and never propagate.
     */
    public final void handlePacket(PacketBuffer packet) {
        try {
            // Read the zone ID; if it matches a trigger, keep the packet for later instead of loading now
            TileMap zoneField = GameMain.sessionManager;
            // The old zone must be saved first, because matchesTrigger compares it with the new id
            // and readLevelData overwrites zone.
            zoneField.flagsBackup = zoneField.zone;
            short zoneId;
            if(matchesTrigger(zoneId = packet.getInputStream().readShort())) {
                pendingZoneId = zoneId;
                connection = packet;
                active = false;
            } else {
                readLevelData(packet, zoneId);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true at the first zoneTable row whose column 1 equals the new id and whose column 0
     * equals the saved previous zone, after moving the local player with column 2 minus one and
     * columns 3 and 4. Example: row {12, 30, 2, 100, 200} with previous zone 12 and new id 30
     * calls moveTo(1, 100, 200). A null table never matches.
     */
    private static boolean matchesTrigger(int zoneId) {
        if(TileMap.zoneTable != null) {
            for(int i = 0; i < TileMap.zoneTable.length; ++i) {
                if(TileMap.zoneTable[i][1] == zoneId && TileMap.zoneTable[i][0] == GameMain.sessionManager.flagsBackup) {
                    GameState3.localPlayer.moveTo((byte) (TileMap.zoneTable[i][2] - 1), (int) TileMap.zoneTable[i][3],
                        (int) TileMap.zoneTable[i][4]);
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Fields are read in one fixed order, so adding or dropping a read shifts everything after it.
     * On any exception the player info is resent and the trace printed. State set before the
     * failure remains, and mapTitle stays empty because it is cleared at the start.
     */
    public static void readLevelData(PacketBuffer packet, short zoneId) {
        try {
            GameMain.chatScene.reset();
            GameState3.clearPlayers();
            SaveData savedState = new SaveData();
            GameMain.sessionManager.zone = zoneId;
            GameScreen.mapTitle = "";
            GameMain.chatScene.tab = packet.getInputStream().readByte();
            byte hudMode = packet.getInputStream().readByte();
            GameState3.localPlayer.announcement = null;
            GameState3.localPlayer.x = packet.getInputStream().readShort();
            GameState3.localPlayer.y = packet.getInputStream().readShort();
            Character2 player = GameState3.localPlayer;
            player.targetX = player.x;
            player = GameState3.localPlayer;
            player.targetY = player.y;
            GameState3.localPlayer.stamina = packet.getInputStream().readInt();
            GameState3.localPlayer.locked = packet.getInputStream().readInt();
            GameState3.localPlayer.power = packet.getInputStream().readInt();
            GameState3.localPlayer.xp = packet.getInputStream().readInt();
            byte hasMap = packet.getInputStream().readByte();
            // These checks see the previous level's mode, because the new mode is only read on the
            // next line.
            if(TileMap.mode == 3) {
                GameState3.localPlayer.hasMoved = false;
            } else if(TileMap.mode == 4) {
                AssetManager.reset(AssetManager.defaultSet);
            }

            TileMap.mode = packet.getInputStream().readByte();
            // Mode 1 in one of the zones listed by isSpecialLevel sets the countdown to 60.
            if(TileMap.mode == 1 && isSpecialLevel()) {
                GameState3.countdown = 60;
            }

            // Decode map and entity data
            if(hasMap == 1) {
                TileMap.ready = true;
                int count = packet.getInputStream().readInt();
                byte[] mapData = null;
                if(count > 0) {
                    // The length is checked against the available bytes before allocating, so an
                    // oversized count fails with a message. A count of 0 or less leaves mapData
                    // null, and loadMap is still called with it.
                    if(count > packet.getInputStream().available()) {
                        throw new IllegalStateException("Map data length exceeds packet size: " + count);
                    }

                    mapData = new byte[count];
                    packet.getInputStream().read(mapData);
                }

                savedState.payload = mapData;
                GameMain.sessionManager.loadMap(mapData);
                count = packet.getInputStream().readInt();
                byte[] itemData = null;
                if(count > 0) {
                    if(count > packet.getInputStream().available()) {
                        throw new IllegalStateException("Item data length exceeds packet size: " + count);
                    }

                    itemData = new byte[count];
                    packet.getInputStream().read(itemData);
                }

                savedState.digest = itemData;
                // The same item bytes go to savedState.digest and chatScene.savedData; setupLayout
                // later clears the latter.
                GameMain.chatScene.savedData = itemData;
                TileMap.sprites.clear();
                byte entryCount = packet.getInputStream().readByte();
                savedState.options.clear();

                for(int i = 0; i < entryCount; ++i) {
                    MovingEntity entry;
                    (entry = new MovingEntity()).label = packet.getInputStream().readUTF();
                    entry.posX = packet.getInputStream().readShort();
                    entry.posY = packet.getInputStream().readShort();
                    // The entry is saved in options before any skip, so skipped entries are still
                    // stored; they are only left out of TileMap.sprites.
                    savedState.options.add(entry);
                    // The labelled block lets each edge case leave early with break block, past
                    // the default setup at its end. In zones 158, 160, 162, 164 and 166, entries
                    // above the bottom band go straight to that default without the edge checks.
                    block:
                    {
                        // Set up the entry by the map edge it lies near; some zones skip entries near the top
                        if(GameMain.sessionManager.zone != 158 && GameMain.sessionManager.zone != 160 &&
                            GameMain.sessionManager.zone != 162 && GameMain.sessionManager.zone != 164 &&
                            GameMain.sessionManager.zone != 166 ||
                            entry.posY >= GameMain.sessionManager.heightTiles * TileMap.tileSize - 115) {
                            // Because && binds tighter than ||, zones 157, 159, 161, 163 and 165
                            // skip every entry that reaches this test, while zones 167 to 176 and
                            // 190 skip only entries with posY of 72 or less.
                            if(GameMain.sessionManager.zone == 157 || GameMain.sessionManager.zone == 159 ||
                                GameMain.sessionManager.zone == 161 || GameMain.sessionManager.zone == 163 ||
                                GameMain.sessionManager.zone == 165 || (GameMain.sessionManager.zone >= 167 &&
                                GameMain.sessionManager.zone <= 176 || GameMain.sessionManager.zone == 190) &&
                                entry.posY <= 72) {
                                continue;
                            }

                            // Left band: x below 115 pixels.
                            if(entry.posX < 115) {
                                entry.healthPoints = 0;
                                entry.frameCount = entry.posX - 8;
                                entry.animDelay = entry.posY - 18;
                                entry.stepCount = 0;
                                entry.velocityX = -1;
                                break block;
                            }

                            // Example: a map 40 tiles wide with 16-pixel tiles spans 640 pixels,
                            // so an entry with posX above 525 takes the right-edge setup.
                            if(entry.posX > GameMain.sessionManager.widthTiles * TileMap.tileSize - 115) {
                                entry.healthPoints = 1;
                                entry.stepCount = 1;
                                entry.frameCount = entry.posX + 8;
                                entry.animDelay = entry.posY - 18;
                                entry.velocityX = 1;
                                break block;
                            }

                            // Bottom band, or every entry that gets this far in zone 191.
                            if(entry.posY > GameMain.sessionManager.heightTiles * TileMap.tileSize - 115 ||
                                GameMain.sessionManager.zone == 191) {
                                entry.healthPoints = 3;
                                entry.stepCount = 2;
                                entry.frameCount = entry.posX;
                                entry.animDelay = entry.posY - 20;
                                entry.velocityY = 1;
                                break block;
                            }
                        }

                        // Default for entries in none of the left, right or bottom bands. posY is
                        // lowered by 10 first, so animDelay ends up equal to the original posY.
                        entry.posY -= 10;
                        entry.healthPoints = 2;
                        entry.stepCount = 2;
                        entry.frameCount = entry.posX;
                        entry.animDelay = entry.posY + 10;
                        entry.velocityY = -1;
                    }

                    TileMap.sprites.add(entry);
                }
            }

            // A hasMap value other than 0 or 1 runs neither branch.
            if(hasMap == 0) {
                TileMap.ready = false;
                if(TileMap.mode == 5) {
                    // Mode 5 builds the lane scene in its vertical layout.
                    setupLayout(false);
                } else if(TileMap.mode == 8) {
                    StageBackground.reset();
                } else if(TileMap.mode == 12) {
                    Effects.startGame();
                }
            }

            // Read whether or not map data came, and copied into savedState.
            GameplayScreen.dropMode = packet.getInputStream().readByte();
            GameplayScreen.levelSeed = packet.getInputStream().readShort();
            savedState.mode = GameplayScreen.dropMode;
            savedState.flags = GameplayScreen.levelSeed;
            GameplayScreen.active = true;
            if(hasMap == 1) {
                // The hud mode read near the start is applied only when map data was present.
                GameMain.hud.setMode(hudMode);
            }

            byte commandType = packet.getInputStream().readByte();
            byte bannerType = packet.getInputStream().readByte();
            GameplayScreen.mode = packet.getInputStream().readByte();
            // A negative command type or low graphics leaves no pending command, and bannerType is
            // then unused.
            if(commandType >= 0 && !GameMain.lowGraphic) {
                GameState3.pendingCommand = new ScreenCommand(commandType, bannerType);
            } else {
                GameState3.pendingCommand = null;
            }

            // Mode 3 adds a pair table and a banner string before the title.
            if(TileMap.mode == 3) {
                PacketSender2.getInstance().sendMode((byte) 0);
                Player.autoMode = Player.autoTarget;
                byte pairCount = packet.getInputStream().readByte();
                // pairCount is a signed byte, and each pair is two signed bytes.
                Character2.pairs = new int[pairCount][2];

                for(int i = 0; i < pairCount; ++i) {
                    for(int j = 0; j < 2; ++j) {
                        Character2.pairs[i][j] = packet.getInputStream().readByte();
                    }
                }

                Player.banner = packet.getInputStream().readUTF();
            }

            GameScreen.mapTitle = packet.getInputStream().readUTF();
            savedState.label = GameScreen.mapTitle;
            // Keyed by the zone id as a decimal string, for example 42 is stored under "42".
            SaveData.state.store(String.valueOf(zoneId), savedState);
            // Mode 4 gives the player a body at its current position. Other loaded maps drop the
            // body, except in modes 5 and 8, so the body that setupLayout creates for mode 5 is
            // kept.
            if(TileMap.mode == 4) {
                GameState3.localPlayer.body = new Character(GameState3.localPlayer.id, GameState3.localPlayer.x, GameState3.localPlayer.y,
                    (byte) GameState3.localPlayer.direction);
                GameState3.localPlayer.setMotion(4, 3);
                GameState3.localPlayer.stance = 4;
                if(!GameMain.lowGraphic) {
                    GameState3.secondaryCommand = new ScreenCommand((byte) 4, (byte) 0);
                }
            } else if(TileMap.ready && TileMap.mode != 5 && TileMap.mode != 8) {
                GameState3.localPlayer.body = null;
                GameState3.localPlayer.setMotion(7, 7);
                GameState3.secondaryCommand = null;
            }
        } catch(Exception exception) {
            // Sent before the stack trace is printed.
            PacketSender2.getInstance().sendPlayerInfo();
            exception.printStackTrace();
        }
    }

    private static boolean isSpecialLevel() {
        return GameMain.sessionManager.zone == 58 || GameMain.sessionManager.zone == 59 || GameMain.sessionManager.zone == 109 ||
            GameMain.sessionManager.zone == 119 || GameMain.sessionManager.zone == 120 || GameMain.sessionManager.zone == 121 ||
            GameMain.sessionManager.zone == 123;
    }

    /**
     * Resets the lane scene and places the player. sideScrolling chooses the spawn line and scroll
     * speed. Example with a 320-pixel screen height: side-scrolling gives spawnX 192 (64 times 3),
     * speed 8 and the player at (0, 212); otherwise spawnX is 256, speed 6 and the player stands
     * at (laneSpacing, 256).
     */
    public static void setupLayout(boolean sideScrolling) {
        RedlineScene.handleEvent((byte) 0);
        GameMain.chatScene.savedData = null;
        BaseScreen.sharedCache.offsetX = 0;
        BaseScreen.sharedCache.offsetY = 0;
        RedlineScene.laneSpacing = GameScreen2.screenWidth / 3;
        if(sideScrolling) {
            RedlineScene.sideScrolling = true;
            RedlineScene.spawnX = GameScreen2.screenHeight / 5 * 3;
            RedlineScene.scrollSpeed = 8;
            GameState3.localPlayer.x = 0;
            GameState3.localPlayer.y = RedlineScene.spawnX + 20;
        } else {
            RedlineScene.sideScrolling = false;
            // The shift by 2 multiplies by four after the division.
            RedlineScene.spawnX = GameScreen2.screenHeight / 5 << 2;
            RedlineScene.scrollSpeed = 6;
            GameState3.localPlayer.x = RedlineScene.laneSpacing;
            GameState3.localPlayer.y = RedlineScene.spawnX;
        }

        GameState3.localPlayer.targetMode = 2;
        GameState3.localPlayer.direction = 2;
        GameState3.localPlayer.body = new Character(GameState3.localPlayer.id, GameState3.localPlayer.x, GameState3.localPlayer.y,
            (byte) GameState3.localPlayer.direction);
        GameState3.localPlayer.body.setSprites(GameState3.localPlayer.wearing, GameState3.localPlayer.spriteSet);
        Player.laneChangePending = false;
        Player.phase = 0;
        GameState3.localPlayer.targetLane = 2;
        GameState3.localPlayer.lane = 2;
        RedlineScene.viewHeight = 0;
        // baseY sits 40 pixels above the spawn line, and the floater row counts below depend on
        // it.
        RedlineScene.baseY = RedlineScene.spawnX - 40;
        RedlineScene.redlines.clear();
        RedlineScene.floaters.clear();
        RedlineScene.enemies.clear();
        RedlineScene.pickups.clear();
        RedlineScene.motes.clear();
        // Example: a 240-pixel-wide screen gives 14 redlines 24 pixels apart. posY steps by 5 per
        // column, growing when side-scrolling and shrinking otherwise.
        int redlineCount = GameScreen2.screenWidth / 24 + 4;

        for(int i = 0; i < redlineCount; ++i) {
            MovingEntity redline = new MovingEntity();
            redline.posX = i * 24;
            if(sideScrolling) {
                redline.posY = i * 5;
            } else {
                redline.posY = -(i * 5);
            }

            redline.ammo = MathUtil.nextBelow(7);
            RedlineScene.redlines.add(redline);
        }

        for(int col = 0; col < GameScreen2.screenWidth / 24 + 2; ++col) {
            // The row limit grows by 10 pixels per column. Example: with height 320 and baseY 216,
            // column 0 gives (320 - 216 + 0 + 6) / 24 = 4, so rows 0 to 4, and column 3 gives 140
            // / 24 = 5, so rows 0 to 5.
            for(int row = 0; row <= (GameScreen2.screenHeight - RedlineScene.baseY + col * 10 + 6) / 24; ++row) {
                MovingEntity floater = new MovingEntity();
                floater.posX = col * 24;
                if(sideScrolling) {
                    floater.posY = col * 5 - 6 + row * 24;
                } else {
                    floater.posY = -col * 5 - 6 + row * 24;
                }

                floater.ammo = MathUtil.nextBelow(7);
                if(MathUtil.nextBelow(10) == 0) {
                    floater.flipped = true;
                }

                RedlineScene.floaters.add(floater);
            }
        }

    }

    /**
     * Reads fixed 7-byte records until the stream is empty. Records over the cap are still read
     * and then dropped, which keeps the following records aligned. Nothing is read while
     * GameplayScreen is inactive.
     */
    public static void readEffects(PacketBuffer packet) {
        try {
            if(!GameplayScreen.active) {
                return;
            }

            while(packet.getInputStream().available() > 0) {
                byte effectType = packet.getInputStream().readByte();
                short offsetX = packet.getInputStream().readShort();
                short offsetY = packet.getInputStream().readShort();
                short duration = packet.getInputStream().readShort();
                // The <= test lets the list reach 51: at size 50 one more effect is added, and
                // later ones are dropped.
                if(GameState3.timers.size() <= 50) {
                    EntityState effect = new EntityState(effectType, offsetX, offsetY, duration);
                    GameState3.timers.add(effect);
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
