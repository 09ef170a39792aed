/*
 * Turns menu button presses and server packets into game state. onRelease takes an action id and a
 * small data value from each ActionButton built here or elsewhere, and either sends a packet
 * through PacketSender2, flips a GameScene2 flag, opens another list or message, or writes icon
 * values into the player's first three items. The static readers parse packets in a fixed byte
 * order: loadObjects fills the character list, receivePacket sends each packet to a trigger or a
 * full map change, and loadEffects queues actions. They share static state in WorldMap, GameScene,
 * GameScene2 and GameStage, and GameStage.active gates loadEffects until handleMapChange has run.
 */
package game26;

import java.io.IOException;

public final class PacketHandler extends InterfaceDrawer {
    /**
     * Each icon table has five rows of three values, one row per class. onRelease picks a row with
     * the class index (0 to 4) that a class-selection button sends. Actions 16, 17, 8 and 10 use
     * tables A, B, C and D.
     */
    private short[][] slotIconsA = {{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
    private short[][] slotIconsB = {{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
    private short[][] slotIconsC = {{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
    private short[][] slotIconsD = {{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
    /**
     * receivePacket stores connection and pendingId when a packet's code matches a sprite-layer
     * trigger, so the buffer can be read later instead of being parsed as a map change.
     */
    public DataBuffer connection = null;
    public short pendingId = 0;
    public static boolean pending;
    private static short baseIndex;
    private static short dialogId;
    /**
     * Action 6 reads this offset from PirateGame.menuHandler, and only while that handler is the
     * main screen.
     */
    private int hitOffset = 0;
    private static short itemId;
    public static int counter;
    private static byte[] buffer;
    public static short index;
    public static ImageHolder[] cachedEntries;
    private static short firstSlotId;
    private static short secondSlotId;
    public static byte mode;
    public static int lastIndex;
    public static byte lastKind;
    public static String message;

    static {
        // Registration runs before cinitclone, so the statics are reset once the class is loaded.
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Puts every static back to its start value: -1 for the dialog, slot, index and kind fields, 0
     * for counters and the item id, and an empty message.
     */
    public static void resetState() {
        pending = false;
        baseIndex = 0;
        dialogId = -1;
        itemId = 0;
        counter = 0;
        index = -1;
        firstSlotId = -1;
        secondSlotId = -1;
        mode = 0;
        lastIndex = -1;
        lastKind = -1;
        message = "";
    }

    public static void cinitclone() {
        Loader.addValue(31);
        resetState();
    }

    /**
     * actionId selects the behaviour and data is its argument: a choice byte to send, a page's
     * data value passed on, a flag number, a class row index or an id. Every branch returns, and
     * ids that no case handles do nothing.
     */
    public final void onRelease(int actionId, int data) {
        switch (actionId) {
            case 0:
                // The stored dialogId is sent with the chosen byte, and then every dialog closes
                // whatever the server does next.
                PacketSender2.getInstance().sendShortByte(dialogId, (byte) data);
                PirateGame.closeAllDialogs();
                return;

            case 1:
                // A data value of 0 sends nothing, but the dialogs still close, so zero works as a
                // cancel.
                if (data != 0) {
                    PacketSender2.getInstance().sendByteShortByte2((byte) 2, itemId, (byte) data);
                }
                PirateGame.closeAllDialogs();
                return;

            case 13:
                PacketSender2.getInstance().sendByteShortByteByte((byte) 2, itemId, (byte) 0, (byte) 0);
                PirateGame.closeAllDialogs();
                return;

            case 18:
                PacketSender2.getInstance().sendByteShortByteByte2((byte) 2, itemId, (byte) 0, (byte) 0);
                PirateGame.closeAllDialogs();
                return;

            case 12:
                if (data != 0) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 2, itemId, (byte) data, (byte) 0);
                }
                PirateGame.closeAllDialogs();
                return;

            // ページ送り
            case 3: {
                // The page index is raised before the test. With 3 pages and pageIndex 0, it
                // becomes 1 and 1 >= 2 is false, so page 1 shows with a Next button. The next
                // press makes it 2 and 2 >= 2, so the last page shows with no options.
                if (++Character2.pageIndex >= Character2.pages.length - 1) {
                    // 最終ページ
                    PirateGame.listMenu.openMessage(null, Character2.pages[Character2.pages.length - 1],
                            data, (byte) 2, true, 2, false);
                } else {
                    // 次のページへ
                    ObjectList options = new ObjectList();
                    // The Next button carries action 3 and this handler, so pressing it comes back
                    // to this same case with the same data.
                    options.add(new ActionButton(Strings.nextLabel, 3, data, this));
                    PirateGame.listMenu.openMessage(options, Character2.pages[Character2.pageIndex],
                            data, (byte) 2, true, 2, false);
                }
                return;
            }

            case 4:
                // Sends the two stored slot ids. They stay at -1 unless other code has set them.
                PacketSender2.getInstance().sendByteShortShort((byte) 3, firstSlotId, secondSlotId);
                PirateGame.closeAllDialogs();
                return;

            case 5:
                // data numbers the flag to flip (0 to 7). Each press inverts that flag, and any
                // other value changes nothing.
                switch (data) {
                    case 0:
                        GameScene2.allowMovement = !GameScene2.allowMovement;
                        return;
                    case 1:
                        GameScene2.allowCombat = !GameScene2.allowCombat;
                        return;
                    case 2:
                        GameScene2.allowChat = !GameScene2.allowChat;
                        return;
                    case 3:
                        GameScene2.allowAll = !GameScene2.allowAll;
                        return;
                    case 4:
                        GameScene2.flagG = !GameScene2.flagG;
                        return;
                    case 5:
                        GameScene2.flagI = !GameScene2.flagI;
                        return;
                    case 6:
                        GameScene2.flagH = !GameScene2.flagH;
                        return;
                    case 7:
                        GameScene2.flagJ = !GameScene2.flagJ;
                        break;
                    default:
                        break;
                }
                return;
            case 11:
                // data is cast to short, so only its low 16 bits are sent.
                PacketSender2.getInstance().sendByteShortByte3((byte) 5, (short) data, (byte) 0);
                return;

            case 15: {
                ObjectList options = new ObjectList();
                // classFilterNames is read from index 1, so entry 0 never becomes a button. Button
                // i sends row index i (0 to 4) to action 17.
                for (int i = 0; i < 5; ++i) {
                    options.add(new ActionButton(Strings.classFilterNames[i + 1], 17, i, this));
                }
                PirateGame.listMenu.openList(options, 2, "Select Class");
                return;
            }

            // クラスフィルタ
            case 7: {
                ObjectList options = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    // Same list as case 15, but a choice goes to action 8 and therefore to table
                    // C. Cases 9 and 14 lead to tables D and A.
                    options.add(new ActionButton(Strings.classFilterNames[i + 1], 8, i, this));
                }
                PirateGame.listMenu.openList(options, 2, "Select Class");
                return;
            }
            case 9: {
                ObjectList options = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    options.add(new ActionButton(Strings.classFilterNames[i + 1], 10, i, this));
                }
                PirateGame.listMenu.openList(options, 2, "Select Class");
                return;
            }
            case 14: {
                ObjectList options = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    options.add(new ActionButton(Strings.classFilterNames[i + 1], 16, i, this));
                }
                PirateGame.listMenu.openList(options, 2, "Select Class");
                return;
            }
            case 8: {
                // The break at i == 2 caps the writes at three items, and a shorter inventory
                // updates only what it holds. Every entry read must be an Equipment, and data must
                // be 0 to 4 to index a table row.
                for (int i = 0; i < Player.inventory.size(); i++) {
                    Equipment item = (Equipment) Player.inventory.get(i);
                    item.level10 = this.slotIconsC[data][i];
                    if (i == 2) break;
                }
                return;
            }
            case 10: {
                for (int i = 0; i < Player.inventory.size(); i++) {
                    Equipment item = (Equipment) Player.inventory.get(i);
                    item.level10 = this.slotIconsD[data][i];
                    if (i == 2) break;
                }
                return;
            }

            case 16: {
                for (int i = 0; i < Player.inventory.size(); i++) {
                    Equipment item = (Equipment) Player.inventory.get(i);
                    item.level10 = this.slotIconsA[data][i];
                    if (i == 2) break;
                }
                return;
            }
            case 17: {
                for (int i = 0; i < Player.inventory.size(); i++) {
                    Equipment item = (Equipment) Player.inventory.get(i);
                    item.level10 = this.slotIconsB[data][i];
                    if (i == 2) break;
                }
                return;
            }

            case 6: {
                byte type = -1;
                // type stays -1 unless the menu handler is the current main screen.
                if (PirateGame.mainScreen == PirateGame.menuHandler) {
                    type = (byte) PirateGame.menuHandler.hitOffset;
                }
                PacketSender2.getInstance().sendComplexAction2((byte) 1, type, (short) data, (byte) 0, (short) 1);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Saves the login fields, then rebuilds LevelSelectScreen.levels from the packet. Each record
     * is: short id, UTF name, byte rank, short level, short weapon, short helmet, short building
     * id, byte frame count, then for each frame a flag byte followed by a short only when the flag
     * is 1, and a byte with an int after it only when that byte is nonzero. An exception is only
     * printed, and any records added before it remain in the list.
     */
    public static void loadObjects(DataBuffer object) {
        try {
            Settings.store(PirateGame.loginScreen.userField.getText(),
                    PirateGame.loginScreen.passwordField.getText());
            LevelSelectScreen.levels.clear();
            // The count is a signed byte, so at most 127 records are read.
            byte count = object.getInput().readByte();
            for (int i = 0; i < count; ++i) {
                Character2 character = new RemotePlayer(
                        object.getInput().readShort(), (byte) 0, object.getInput().readUTF(), 0, 0);
                character.rank = object.getInput().readByte();
                character.level = object.getInput().readShort();
                character.setWeapon(object.getInput().readShort());
                character.setHelmet(object.getInput().readShort());
                short buildingId = object.getInput().readShort();
                // A negative building id means no petData. Otherwise a GameObject2 is linked to
                // that id with cost 10.
                if (buildingId >= 0) {
                    character.petData = new GameObject2();
                    character.petData.parentId = buildingId;
                    character.petData.cost = 10;
                }
                byte number2 = object.getInput().readByte();
                short[] imageIds = new short[number2];
                // Every frame starts at -1, so frames whose flag byte isn't 1 keep -1.
                for (int j = 0; j < imageIds.length; ++j) {
                    imageIds[j] = -1;
                }
                for (int j = 0; j < number2; ++j) {
                    // Only a flag of exactly 1 reads the two-byte image id. Any other flag value
                    // takes no more bytes.
                    if (object.getInput().readByte() == 1) {
                        imageIds[j] = object.getInput().readShort();
                    }
                }
                character.setFrames(imageIds);
                character.hasExtra = object.getInput().readByte();
                if (character.hasExtra != 0) {
                    character.extraValue = object.getInput().readInt();
                }
                LevelSelectScreen.levels.add(character);
            }
            // An empty list goes back to the login screen, and any other count opens level select.
            if (count == 0) {
                MenuScreen.getInstance().enter(PirateGame.loginScreen);
            } else {
                LevelSelectScreen.getInstance().enter();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The current regionId is copied into tileData before the code is read. matchesTrigger then
     * compares against the region held before this packet, because handleMapChange later
     * overwrites regionId with the new code.
     */
    public final void receivePacket(DataBuffer buffer) {
        try {
            WorldMap map = PirateGame.worldMap;
            map.tileData = map.regionId;
            short code = buffer.getInput().readShort();
            if (matchesTrigger(code)) {
                pendingId = code;
                connection = buffer;
                pending = false;
            } else {
                handleMapChange(buffer, code);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Each spriteLayerB row holds [0] region, [1] code, [2] a 1-based value, and [3] and [4] extra
     * arguments. The first row matching both code and tileData is applied and ends the search. For
     * example, row {12, 40, 3, 100, 200} with tileData 12 and code 40 calls applyTrigger(2, 100,
     * 200).
     */
    private static boolean matchesTrigger(int code) {
        if (WorldMap.spriteLayerB != null) {
            for (int j = 0; j < WorldMap.spriteLayerB.length; ++j) {
                if (WorldMap.spriteLayerB[j][1] == code && WorldMap.spriteLayerB[j][0] == PirateGame.worldMap.tileData) {
                    GameScene2.session.applyTrigger((byte) (WorldMap.spriteLayerB[j][2] - 1),
                            (int) WorldMap.spriteLayerB[j][3], (int) WorldMap.spriteLayerB[j][4]);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reads a map-change packet in strict order: direction byte, encounter byte, x, y, four ints,
     * reload byte, mode byte, the full-reload blocks, pending mode and slot, three effect bytes,
     * the mode-3 block, and the warning text. Any exception sends an item request instead.
     */
    public static void handleMapChange(DataBuffer buffer, short code) {
        try {
            PirateGame.stage.activate();
            GameScene2.clearEntities();
            // cacheEntry gathers the map bytes, saved state, objects, pending values and warning
            // text. It is only stored in Item2.cache if the whole packet parses.
            Item2 cacheEntry = new Item2();
            PirateGame.worldMap.regionId = code;
            PlayScreen.warningText = "";
            PirateGame.stage.lastDirection = buffer.getInput().readByte();
            byte isNewEncounter = buffer.getInput().readByte();
            GameScene2.session.dialogText = null;
            GameScene2.session.x = buffer.getInput().readShort();
            GameScene2.session.y = buffer.getInput().readShort();
            // The spawn point read from the packet also becomes the home position.
            GameScene2.session.homeX = GameScene2.session.x;
            GameScene2.session.homeY = GameScene2.session.y;
            GameScene2.session.exp = buffer.getInput().readInt();
            GameScene2.session.gold = buffer.getInput().readInt();
            GameScene2.session.maxHp = buffer.getInput().readInt();
            GameScene2.session.hp = buffer.getInput().readInt();
            byte isFullReload = buffer.getInput().readByte();
            // modeB is tested before it is replaced, so these lines act on the mode being left:
            // leaving 3 ends the battle, and leaving 4 restores the default settings.
            if (WorldMap.modeB == 3) {
                GameScene2.session.inBattle = false;
            } else if (WorldMap.modeB == 4) {
                Settings.apply(Settings.defaults);
            }
            WorldMap.modeB = buffer.getInput().readByte();
            // Uses the new mode with the new regionId. Mode 1 in one of the listed regions starts
            // a 60-tick shake.
            if (WorldMap.modeB == 1 && isTradeState()) {
                GameScene2.shakeTimer = 60;
            }
            // Only a reload flag of 1 carries map data, saved state and the object list. Any other
            // value skips those blocks entirely.
            if (isFullReload == 1) {
                WorldMap.spriteLayerC = true;
                int mapDataSize = buffer.getInput().readInt();
                byte[] mapData = null;
                if (mapDataSize > 0) {
                    // Each size is checked against the bytes still available before its array is
                    // allocated. A size of 0 or less leaves the block null.
                    checkBlockSize(buffer, mapDataSize);
                    mapData = new byte[mapDataSize];
                    buffer.getInput().read(mapData);
                }
                cacheEntry.extra = mapData;
                PirateGame.worldMap.loadMap(mapData);
                int stateSize = buffer.getInput().readInt();
                byte[] savedState = null;
                if (stateSize > 0) {
                    checkBlockSize(buffer, stateSize);
                    savedState = new byte[stateSize];
                    buffer.getInput().read(savedState);
                }
                cacheEntry.data = savedState;
                PirateGame.stage.savedState = savedState;
                WorldMap.spriteLayerA.clear();
                // The object count is one signed byte, so 127 is the most objects that can be
                // read.
                int objectCount = buffer.getInput().readByte();
                cacheEntry.buffer.clear();
                for (int i = 0; i < objectCount; ++i) {
                    MoveData mapObject = new MoveData();
                    mapObject.label = buffer.getInput().readUTF();
                    mapObject.x = buffer.getInput().readShort();
                    mapObject.y = buffer.getInput().readShort();
                    cacheEntry.buffer.add(mapObject);
                    // The labeled block lets the edge cases set their fields and break out.
                    // Anything that reaches the end falls through to kind 2.
                    placement: {
                        // Entered unless the region is an even id from 158 to 166 and the object
                        // lies above the bottom 115 pixels. In those regions, such objects go
                        // straight to kind 2.
                        if (PirateGame.worldMap.regionId != 158
                                && PirateGame.worldMap.regionId != 160
                                && PirateGame.worldMap.regionId != 162
                                && PirateGame.worldMap.regionId != 164
                                && PirateGame.worldMap.regionId != 166
                                || mapObject.y >= PirateGame.worldMap.sizeY * WorldMap.tileSize - 115) {
                            // these objects are cached but not placed on the map
                            if (PirateGame.worldMap.regionId == 157
                                    || PirateGame.worldMap.regionId == 159
                                    || PirateGame.worldMap.regionId == 161
                                    || PirateGame.worldMap.regionId == 163
                                    || PirateGame.worldMap.regionId == 165
                                    || (PirateGame.worldMap.regionId >= 167 && PirateGame.worldMap.regionId <= 176
                                    || PirateGame.worldMap.regionId == 190) && mapObject.y <= 72) {
                                // This skips placing the object, but it has already been added to
                                // cacheEntry.buffer. Regions 157, 159, 161, 163 and 165 skip every
                                // object here; regions 167 to 176 and 190 skip only objects with y
                                // <= 72, because && binds tighter than ||.
                                continue;
                            }
                            // Near the left edge: kind 0, drawn 8 pixels left and 18 up, lane -1.
                            if (mapObject.x < 115) {
                                mapObject.kind = 0;
                                mapObject.drawX = mapObject.x - 8;
                                mapObject.drawY = mapObject.y - 18;
                                mapObject.align = 0;
                                mapObject.lane = -1;
                                break placement;
                            }
                            // Within 115 pixels of the right edge: kind 1, drawn 8 pixels right
                            // and 18 up, lane 1.
                            if (mapObject.x > PirateGame.worldMap.sizeX * WorldMap.tileSize - 115) {
                                mapObject.kind = 1;
                                mapObject.align = 1;
                                mapObject.drawX = mapObject.x + 8;
                                mapObject.drawY = mapObject.y - 18;
                                mapObject.lane = 1;
                                break placement;
                            }
                            // Region 191 always takes this bottom-edge kind 3, whatever the
                            // object's y.
                            if (mapObject.y > PirateGame.worldMap.sizeY * WorldMap.tileSize - 115 || PirateGame.worldMap.regionId == 191) {
                                mapObject.kind = 3;
                                mapObject.align = 2;
                                mapObject.drawX = mapObject.x;
                                mapObject.drawY = mapObject.y - 20;
                                mapObject.dir = 1;
                                break placement;
                            }
                        }
                        // Default kind 2: y is raised by 10 while drawY keeps the packet value.
                        // For example, y 200 becomes 190 and drawY is 200.
                        mapObject.y = mapObject.y - 10;
                        mapObject.kind = 2;
                        mapObject.align = 2;
                        mapObject.drawX = mapObject.x;
                        mapObject.drawY = mapObject.y + 10;
                        mapObject.dir = -1;
                    }
                    WorldMap.spriteLayerA.add(mapObject);
                }
            }
            // A reload flag of 0 keeps the current map and resets only the stage for modes 5, 8
            // and 12.
            if (isFullReload == 0) {
                WorldMap.spriteLayerC = false;
                if (WorldMap.modeB == 5) {
                    setupLayout(false);
                } else if (WorldMap.modeB == 8) {
                    BonusLevel.resetStage();
                } else if (WorldMap.modeB == 12) {
                    AxeLevel.resetStage();
                }
            }
            // Pending mode and slot are read whichever reload path ran, so the byte order stays
            // the same.
            GameStage.pendingMode = buffer.getInput().readByte();
            GameStage.pendingSlot = buffer.getInput().readShort();
            cacheEntry.flags = GameStage.pendingMode;
            cacheEntry.count = GameStage.pendingSlot;
            GameStage.active = true;
            // The encounter byte read near the start only takes effect on a full reload.
            if (isFullReload == 1) {
                PirateGame.stateHolder.setMode(isNewEncounter);
            }
            byte beforeEffect = buffer.getInput().readByte();
            byte afterEffect = buffer.getInput().readByte();
            GameStage.stepMode = buffer.getInput().readByte();
            // A negative before-effect or the low-graphics setting clears the overlay, though the
            // after-effect byte is still consumed.
            if (beforeEffect >= 0 && !PirateGame.lowGraphic) {
                GameScene2.overlayA = new ScreenEffect(beforeEffect, afterEffect);
            } else {
                GameScene2.overlayA = null;
            }
            // Mode 3 packets carry extra data: a count byte, that many byte pairs, then a log
            // string. The outgoing byte is sent before these are read.
            if (WorldMap.modeB == 3) {
                PacketSender2.getInstance().sendByte10((byte) 0);
                Player.mode = Player.defaultMode;
                int infoCount = buffer.getInput().readByte();
                Character2.bytePairs = new int[infoCount][2];
                for (int i = 0; i < infoCount; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        Character2.bytePairs[i][j] = buffer.getInput().readByte();
                    }
                }
                Player.log = buffer.getInput().readUTF();
            }
            PlayScreen.warningText = buffer.getInput().readUTF();
            cacheEntry.label = PlayScreen.warningText;
            // The key is the decimal text of the code, for example "158".
            Item2.cache.put(String.valueOf(code), cacheEntry);
            // Mode 4 builds a new hitBox at the spawn point. A full reload in a mode other than 5
            // or 8 drops the hitBox and the second overlay instead.
            if (WorldMap.modeB == 4) {
                GameScene2.session.hitBox =
                        new Character(GameScene2.session.id, GameScene2.session.x,
                                GameScene2.session.y, (byte) GameScene2.session.shape);
                GameScene2.session.setAnimation(4, 3);
                GameScene2.session.pendingAction = 4;
                if (!PirateGame.lowGraphic) {
                    GameScene2.overlayB = new ScreenEffect((byte) 4, (byte) 0);
                }
            } else if (WorldMap.spriteLayerC && WorldMap.modeB != 5 && WorldMap.modeB != 8) {
                GameScene2.session.hitBox = null;
                GameScene2.session.setAnimation(7, 7);
                GameScene2.overlayB = null;
            }
        } catch (Exception ee) {
            // Called from the catch block, so any read failure, including a size that fails
            // checkBlockSize, ends in this request.
            PacketSender2.getInstance().sendItemRequest();
            ee.printStackTrace();
        }
    }

    /**
     * Throws when a declared block is larger than available() reports for the stream, before any
     * allocation of that size happens.
     */
    private static void checkBlockSize(DataBuffer buffer, int size) throws IOException {
        if (size > buffer.getInput().available()) {
            throw new IOException("block size " + size + " exceeds remaining packet data");
        }
    }

    /**
     * Reads regionId, which handleMapChange has already set to the incoming code when this is
     * called.
     */
    private static boolean isTradeState() {
        return (PirateGame.worldMap.regionId == 58
                || PirateGame.worldMap.regionId == 59
                || PirateGame.worldMap.regionId == 109
                || PirateGame.worldMap.regionId == 119
                || PirateGame.worldMap.regionId == 120
                || PirateGame.worldMap.regionId == 121
                || PirateGame.worldMap.regionId == 123);
    }

    /**
     * Sets up the scrolling lane scene. With screen height 320, reverse gives groundY 320/5*3 =
     * 192, speed 8 and start x 0; otherwise groundY is (320/5)<<2 = 256, speed 6 and start x is
     * the lane width.
     */
    public static void setupLayout(boolean reverse) {
        GameScene.setMode((byte) 0);
        PirateGame.stage.savedState = null;
        Screen.cachedResource.offsetX = 0;
        Screen.cachedResource.offsetY = 0;
        // The lane width is a third of the screen width, using integer division.
        GameScene.laneHeight = LoopCanvas.screenWidth / 3;
        if (reverse) {
            GameScene.active = true;
            GameScene.groundY = LoopCanvas.screenHeight / 5 * 3;
            GameScene.scrollSpeed = 8;
            GameScene2.session.x = 0;
            GameScene2.session.y = GameScene.groundY + 20;
        } else {
            GameScene.active = false;
            GameScene.groundY = LoopCanvas.screenHeight / 5 << 2;
            GameScene.scrollSpeed = 6;
            GameScene2.session.x = GameScene.laneHeight;
            GameScene2.session.y = GameScene.groundY;
        }
        GameScene2.session.layoutMode = 2;
        GameScene2.session.shape = 2;
        // The hitBox is built after x, y and shape are set, so it starts at the new position with
        // shape 2.
        GameScene2.session.hitBox =
                new Character(GameScene2.session.id, GameScene2.session.x,
                        GameScene2.session.y, (byte) GameScene2.session.shape);
        GameScene2.session.hitBox.setBounds(GameScene2.session.bodyWidth, GameScene2.session.bodyHeight);
        Player.turnRequest = false;
        Player.phase = 0;
        GameScene2.session.stepY = 2;
        GameScene2.session.stepX = 2;
        GameScene.scrollOffset = 0;
        // baseY sits 40 pixels above ground, and the coin rows below are counted from it.
        GameScene.baseY = GameScene.groundY - 40;
        GameScene.obstacles.clear();
        GameScene.coins.clear();
        GameScene.enemies.clear();
        GameScene.rewards.clear();
        GameScene.targets.clear();
        // Lays out screenWidth/24 + 4 columns 24 pixels apart, each 5 pixels lower (reverse) or
        // higher than the last. Width 240 gives 14 obstacles at x 0 to 312.
        for (int columnIndex = 0, count = LoopCanvas.screenWidth / 24 + 4; columnIndex < count; ++columnIndex) {
            MoveData mapObject = new MoveData();
            mapObject.x = columnIndex * 24;
            if (reverse) {
                mapObject.y = columnIndex * 5;
            } else {
                mapObject.y = -(columnIndex * 5);
            }
            mapObject.frame = MathUtil.nextIntBelow(7);
            GameScene.obstacles.add(mapObject);
        }
        for (int columnIndex = 0; columnIndex < LoopCanvas.screenWidth / 24 + 2; ++columnIndex) {
            // The row count grows by 10 pixels per column, and <= adds one more row. With height
            // 320 and baseY 216, column 0 gives (320-216+0+6)/24 = 4, so 5 coins.
            for (int rowIndex = 0, count = (LoopCanvas.screenHeight - GameScene.baseY + columnIndex * 10 + 6) / 24;
                 rowIndex <= count; ++rowIndex) {
                MoveData mapObject = new MoveData();
                mapObject.x = columnIndex * 24;
                if (reverse) {
                    mapObject.y = columnIndex * 5 - 6 + rowIndex * 24;
                } else {
                    mapObject.y = -(columnIndex * 5) - 6 + rowIndex * 24;
                }
                mapObject.frame = MathUtil.nextIntBelow(7);
                // A coin is hidden when nextIntBelow(10) returns 0.
                if (MathUtil.nextIntBelow(10) == 0) {
                    mapObject.hidden = true;
                }
                GameScene.coins.add(mapObject);
            }
        }
    }

    /**
     * Does nothing until handleMapChange has set GameStage.active. Each record is 7 bytes (a byte
     * and three shorts), read until none remain. Records arriving while the queue holds more than
     * 50 are read and dropped. A trailing partial record ends in an exception that is only
     * printed.
     */
    public static void loadEffects(DataBuffer buffer) {
        try {
            if (!GameStage.active) {
                return;
            }
            while (buffer.getInput().available() > 0) {
                byte actionType = buffer.getInput().readByte();
                short targetId = buffer.getInput().readShort();
                short primaryValue = buffer.getInput().readShort();
                short secondaryValue = buffer.getInput().readShort();
                if (GameScene2.packetQueue.size() <= 50) {
                    FrameData action = new FrameData(actionType, targetId, primaryValue, secondaryValue);
                    GameScene2.packetQueue.add(action);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
