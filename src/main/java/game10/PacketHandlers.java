/*
 * Turns server packets and menu selections into client state. onMove dispatches a menu code and an
 * argument: some codes send a packet and close dialogs, some toggle GameScene flags, and codes 7,
 * 9, 14 and 15 build role lists whose items carry codes 8, 10, 16 and 17, which copy one row of a
 * level-slot table into the shop items' icon ids. readSelection reads a map id and either parks
 * the packet in lastPacket, pendingCode and hasPending while findTransition starts a local move,
 * or passes it to loadGameState. loadGameState reads a fixed field order and sets
 * GameScreen.paused, the flag readEffects checks before it queues any event.
 */
package game10;

public final class PacketHandlers extends BoardPainter {
    /**
     * Each level-slot table has five rows of three icon ids. The row index is a role index from 0
     * to 4, and the row is copied into the first three shop items. This table serves code 16.
     */
    private short[][] levelSlotsA = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
    /**
     * Row table for code 17, same five-by-three shape.
     */
    private short[][] levelSlotsB = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
    /**
     * Row table for code 8, same five-by-three shape.
     */
    private short[][] levelSlotsC = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
    /**
     * Row table for code 10, same five-by-three shape.
     */
    private short[][] levelSlotsD = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
    /**
     * Set together with pendingCode and hasPending when readSelection defers a packet. Its unread
     * remainder still starts with the fields that loadGameState expects.
     */
    public PacketBuffer lastPacket = null;
    public short pendingCode = 0;
    public static boolean hasPending;
    private static short counterA;
    /**
     * Sent as the short field by code 0 of onMove. It starts at -1 through resetDefaults.
     */
    private static short cursorA;
    private int slotIndex = 0;
    /**
     * Sent as the short field by codes 1, 12, 13 and 18 of onMove.
     */
    private static short amount;
    public static int counterB;
    private static byte[] cacheBytes;
    public static short selectedEntry;
    public static ScaledImage[] menuEntries;
    /**
     * Sent with offsetY as the two shorts of code 4.
     */
    private static short firstSlotId;
    private static short offsetY;
    public static byte layerFlags;
    public static int layerWidth;
    public static byte layerHeight;
    public static String labelText;

    static {
        // Registration runs before cinitclone, so the class is registered before its statics are
        // reset.
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Static initialization runs this through cinitclone, so these values are also the statics'
     * starting values.
     */
    public static void resetDefaults() {
        hasPending = false;
        counterA = 0;
        cursorA = -1;
        amount = 0;
        counterB = 0;
        selectedEntry = -1;
        firstSlotId = -1;
        offsetY = -1;
        layerFlags = 0;
        layerWidth = -1;
        layerHeight = -1;
        labelText = "";
    }

    public static void cinitclone() {
        // Requires class 31 before the reset.
        ClassInit.require(31);
        resetDefaults();
    }

    /**
     * A switch on screen picks the action and attrib is its argument. Codes not listed, such as 2,
     * do nothing. The narrowing casts keep only the low bits, so an attrib of 300 sent as a byte
     * arrives as 44.
     */
    public final void onMove(int screen, int attrib) {
        switch (screen) {
            case 0 -> {
                PacketSender.getInstance().sendShortByte(cursorA, (byte) attrib);
                GameCanvas.closeDialogs();
            }
            case 1 -> {
                // An attrib of 0 sends nothing, but the dialog still closes.
                if (attrib != 0) {
                    PacketSender.getInstance().sendByteShortByteB((byte) 2, amount, (byte) attrib);
                }
                GameCanvas.closeDialogs();
            }
            case 3 -> {
                // The index grows before the test. With three pages, going from 0 to 1 shows page
                // 1 with a next item carrying code 3. Going from 1 to 2 meets length minus one and
                // shows the last page with no items, which ends the paging.
                Player3.pageIndex++;
                if (Player3.pageIndex >= Player3.pages.length - 1) {
                    GameCanvas.menuOverlay.openTextWithItems(null, Player3.pages[Player3.pages.length - 1], attrib, (byte) 2, true, 2, false);
                } else {
                    ObjectList is = new ObjectList();
                    is.add(new MenuItem2(GameTexts.nextLabel, 3, attrib, this));
                    GameCanvas.menuOverlay.openTextWithItems(is, Player3.pages[Player3.pageIndex], attrib, (byte) 2, true, 2, false);
                }
            }
            case 4 -> {
                PacketSender.getInstance().sendByteShortShort((byte) 3, firstSlotId, offsetY);
                GameCanvas.closeDialogs();
            }
            case 5 -> {
                // Each attrib from 0 to 7 flips one flag. Any other value changes nothing.
                switch (attrib) {
                    case 0 -> GameScene.allowMagic = !GameScene.allowMagic;
                    case 1 -> GameScene.allowPrayer = !GameScene.allowPrayer;
                    case 2 -> GameScene.allowWalk = !GameScene.allowWalk;
                    case 3 -> GameScene.lockMovement = !GameScene.lockMovement;
                    case 4 -> GameScene.hideChat = !GameScene.hideChat;
                    case 5 -> GameScene.hideHud = !GameScene.hideHud;
                    case 6 -> GameScene.hideSidebar = !GameScene.hideSidebar;
                    case 7 -> GameScene.inCombat = !GameScene.inCombat;
                }
            }
            case 6 -> {
                // -1 is sent unless the bottom panel is the current screen.
                byte selectedSlot = -1;
                if (GameCanvas.currentScreen == GameCanvas.bottomPanel) {
                    selectedSlot = (byte) GameCanvas.bottomPanel.slotIndex;
                }
                PacketSender.getInstance().sendFourFieldsA((byte) 1, selectedSlot, (short) attrib, (byte) 0, (short) 1);
            }
            case 7 -> {
                ObjectList subs = new ObjectList();
                // Names are read from index 1 to 5, but each item carries i from 0 to 4, which is
                // the row used by code 8.
                for (int i = 0; i < 5; i++) {
                    subs.add(new MenuItem2(GameTexts.roleNames[i + 1], 8, i, this));
                }
                GameCanvas.menuOverlay.openList(subs, 2, "Select Class");
            }
            case 8 -> {
                // Stops after the third item, or earlier if fewer shop items exist. An attrib
                // outside 0 to 4 throws ArrayIndexOutOfBoundsException on the table row.
                for (int i = 0; i < Player2.shopItems.size(); i++) {
                    ((Item3) Player2.shopItems.get(i)).iconId = this.levelSlotsC[attrib][i];
                    if (i == 2) {
                        break;
                    }
                }
            }
            case 9 -> {
                ObjectList subs = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    subs.add(new MenuItem2(GameTexts.roleNames[i + 1], 10, i, this));
                }
                GameCanvas.menuOverlay.openList(subs, 2, "Select Class");
            }
            case 10 -> {
                // Same copy as code 8, from the D table.
                for (int i = 0; i < Player2.shopItems.size(); i++) {
                    ((Item3) Player2.shopItems.get(i)).iconId = this.levelSlotsD[attrib][i];
                    if (i == 2) {
                        break;
                    }
                }
            }
            // attrib is narrowed to a short here.
            case 11 -> PacketSender.getInstance().sendByteShortByteD((byte) 5, (short) attrib, (byte) 0);
            case 12 -> {
                if (attrib != 0) {
                    // Works like code 1, but uses the four-field form with a trailing zero byte.
                    PacketSender.getInstance().sendByteShortTwoBytes((byte) 2, amount, (byte) attrib, (byte) 0);
                }
                GameCanvas.closeDialogs();
            }
            case 13 -> {
                // Always sends a zero attrib.
                PacketSender.getInstance().sendByteShortTwoBytes((byte) 2, amount, (byte) 0, (byte) 0);
                GameCanvas.closeDialogs();
            }
            case 14 -> {
                ObjectList subs = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    subs.add(new MenuItem2(GameTexts.roleNames[i + 1], 16, i, this));
                }
                GameCanvas.menuOverlay.openList(subs, 2, "Select Class");
            }
            case 15 -> {
                ObjectList subs = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    subs.add(new MenuItem2(GameTexts.roleNames[i + 1], 17, i, this));
                }
                GameCanvas.menuOverlay.openList(subs, 2, "Select Class");
            }
            case 16 -> {
                // Same copy, from the A table.
                for (int i = 0; i < Player2.shopItems.size(); i++) {
                    ((Item3) Player2.shopItems.get(i)).iconId = this.levelSlotsA[attrib][i];
                    if (i == 2) {
                        break;
                    }
                }
            }
            case 17 -> {
                // Same copy, from the B table.
                for (int i = 0; i < Player2.shopItems.size(); i++) {
                    ((Item3) Player2.shopItems.get(i)).iconId = this.levelSlotsB[attrib][i];
                    if (i == 2) {
                        break;
                    }
                }
            }
            case 18 -> {
                // Same field layout as code 13, sent through the upgrade-dial sender.
                PacketSender.getInstance().sendUpgradeDial((byte) 2, amount, (byte) 0, (byte) 0);
                GameCanvas.closeDialogs();
            }
        }
    }

    /**
     * Stores the typed name and password, clears the unit list, and rebuilds it from a count byte
     * followed by that many records. An empty list returns to the main menu. Any other count shows
     * the battle screen. An exception is only printed, so units may keep the records read before
     * the failure.
     */
    public static void loadPlayerList(PacketBuffer packet) {
        try {
            Account.apply(GameCanvas.mainMenuScreen.nameField.getText(), GameCanvas.mainMenuScreen.passwordField.getText());
            BattleScreen.units.clear();
            // The count is a signed byte. A negative value skips the loop but is not 0, so the
            // battle screen opens with an empty list.
            byte num = packet.getInput().readByte();
            for (int i = 0; i < num; i++) {
                short id = packet.getInput().readShort();
                String name = packet.getInput().readUTF();
                Player3 info;
                (info = new OtherPlayer(id, (byte) 0, name, 0, 0)).rank = packet.getInput().readByte();
                info.level = packet.getInput().readShort();
                info.setBaseX(packet.getInput().readShort());
                info.setBaseY(packet.getInput().readShort());
                short idGood;
                // A negative good id leaves stats unset. Otherwise stats get that parent id and an
                // experience of 10.
                if ((idGood = packet.getInput().readShort()) >= 0) {
                    info.stats = new UnitStats();
                    info.stats.parentId = idGood;
                    info.stats.experience = 10;
                }
                // A negative length byte throws NegativeArraySizeException, which the catch below
                // reports.
                short[] frames = new short[packet.getInput().readByte()];
                for (int j = 0; j < frames.length; ) {
                    // Pre-filling with -1 keeps the slots whose selector is not 1 marked empty.
                    frames[j] = -1;
                    j++;
                }
                for (int j = 0; j < frames.length; j++) {
                    // Only a selector of 1 is followed by a short. Any other value has no payload.
                    byte sel = packet.getInput().readByte();
                    if (sel == 1) {
                        frames[j] = packet.getInput().readShort();
                    }
                }
                info.setFrames(frames);
                info.timerType = packet.getInput().readByte();
                if (info.timerType != 0) {
                    info.timerValue = packet.getInput().readInt();
                }
                BattleScreen.units.add(info);
            }
            if (num == 0) {
                MainMenu.getInstance().open(GameCanvas.mainMenuScreen);
            } else {
                BattleScreen.getInstance().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current map id in reserved before the new id is read, because findTransition
     * matches table rows against reserved as the map being left.
     */
    public final void readSelection(PacketBuffer packet) {
        try {
            MapRegion region = GameCanvas.worldScreen;
            region.reserved = region.currentId;
            short mapId;
            // On a match the rest of the packet stays unread and is kept for a later
            // loadGameState. Otherwise it is consumed now.
            if (findTransition(mapId = packet.getInput().readShort())) {
                // Transition handled locally; keep the packet until the move finishes
                pendingCode = mapId;
                lastPacket = packet;
                hasPending = true;
                return;
            }
            loadGameState(packet, mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans rows laid out as from-map, to-map, a one-based value passed as a byte minus one, then
     * two ints for moveTo. The first match starts the move and returns true. A null table or no
     * match returns false.
     */
    private static boolean findTransition(int curMapID) {
        if (MapRegion.tableData == null) {
            return false;
        }
        for (int i = 0; i < MapRegion.tableData.length; i++) {
            if (MapRegion.tableData[i][1] == curMapID && MapRegion.tableData[i][0] == GameCanvas.worldScreen.reserved) {
                GameScene.localPlayer.moveTo((byte) (MapRegion.tableData[i][2] - 1), (int) MapRegion.tableData[i][3], (int) MapRegion.tableData[i][4]);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets login and world state, then reads the map packet in one fixed order, filling a
     * DataBlock that is stored in DataBlock.registry only if every read succeeds. mapFlags becomes
     * the current map id before any field is read, so later checks on currentId see the new map.
     */
    public static void loadGameState(PacketBuffer packet, short mapFlags) {
        try {
            GameCanvas.loginScreen.reset();
            GameScene.resetWorld();
            DataBlock cache = null;
            cache = new DataBlock();
            GameCanvas.worldScreen.currentId = mapFlags;
            BattleView.emptyText = "";
            GameCanvas.loginScreen.loginState = packet.getInput().readByte();
            // Used only when map data follows, to refresh the player info panel.
            byte newMap = packet.getInput().readByte();
            GameScene.localPlayer.bubble = null;
            GameScene.localPlayer.x = packet.getInput().readShort();
            GameScene.localPlayer.y = packet.getInput().readShort();
            // The previous position is set equal to the new one.
            GameScene.localPlayer.prevX = GameScene.localPlayer.x;
            GameScene.localPlayer.prevY = GameScene.localPlayer.y;
            GameScene.localPlayer.gold = packet.getInput().readInt();
            GameScene.localPlayer.experience = packet.getInput().readInt();
            GameScene.localPlayer.energy = packet.getInput().readInt();
            GameScene.localPlayer.stamina = packet.getInput().readInt();
            // A value of 1 means map data, state bytes and markers follow. A value of 0 means none
            // do and a layout is chosen from pathMode. Other values take neither branch.
            byte readBytes = packet.getInput().readByte();
            // These tests still see the previous map's pathMode, which is overwritten two lines
            // below.
            if (MapRegion.pathMode == 3) {
                GameScene.localPlayer.pathRequested = false;
            } else {
                if (MapRegion.pathMode == 4) {
                    Account.restore(Account.defaults);
                }
            }
            MapRegion.pathMode = packet.getInput().readByte();
            // The shake timer starts at 60 only in mode 1 on one of the maps listed in
            // isSpecialCode.
            if (MapRegion.pathMode == 1) {
                if (isSpecialCode()) {
                    GameScene.shakeTimer = 60;
                }
            }
            if (readBytes == 1) {
                MapRegion.ready = true;
                int bytes = packet.getInput().readInt();
                byte[] blob = null;
                // A zero or negative length leaves the array null. A length above the bytes
                // available throws EOFException, which the catch at the end handles by sending
                // names.
                if (bytes > 0) {
                    if (bytes > packet.getInput().available()) {
                        throw new java.io.EOFException();
                    }
                    blob = new byte[bytes];
                    packet.getInput().read(blob);
                }
                cache.data = blob;
                GameCanvas.worldScreen.loadMapData(blob);
                bytes = packet.getInput().readInt();
                byte[] state = null;
                if (bytes > 0) {
                    if (bytes > packet.getInput().available()) {
                        throw new java.io.EOFException();
                    }
                    state = new byte[bytes];
                    packet.getInput().read(state);
                }
                cache.buffer = state;
                GameCanvas.loginScreen.loginBlob = state;
                // The overlay is cleared before markers are read, so it holds only this map's
                // markers. Every marker still goes into cache.settings, even one skipped by
                // continue.
                MapRegion.overlayLayer.clear();
                byte num = packet.getInput().readByte();
                cache.settings.clear();
                for (int index = 0; index < num; index++) {
                    MovingSprite obj;
                    (obj = new MovingSprite()).label = packet.getInput().readUTF();
                    obj.x = packet.getInput().readShort();
                    obj.y = packet.getInput().readShort();
                    cache.settings.add(obj);
                    // Place the marker by the map edge it sits on
                    edge:
                    {
                        // Enters the edge tests unless the map is 158, 160, 162, 164 or 166 with
                        // the marker more than 115 pixels above the bottom. In that case the
                        // marker falls through to the top placement.
                        if ((GameCanvas.worldScreen.currentId != 158 && GameCanvas.worldScreen.currentId != 160 && GameCanvas.worldScreen.currentId != 162 && GameCanvas.worldScreen.currentId != 164 && GameCanvas.worldScreen.currentId != 166) || obj.y >= GameCanvas.worldScreen.height * MapRegion.tileSize - 115) {
                            // Because && binds tighter than ||, maps 157 to 165 odd skip the
                            // marker at any y, while maps 167 to 176 and 190 skip it only when y
                            // is at most 72.
                            if (GameCanvas.worldScreen.currentId == 157 || GameCanvas.worldScreen.currentId == 159 || GameCanvas.worldScreen.currentId == 161 || GameCanvas.worldScreen.currentId == 163 || GameCanvas.worldScreen.currentId == 165 || ((GameCanvas.worldScreen.currentId >= 167 && GameCanvas.worldScreen.currentId <= 176) || GameCanvas.worldScreen.currentId == 190) && obj.y <= 72) {
                                continue;
                            }
                            // Within 115 pixels of the left edge the marker faces left and moves
                            // left.
                            if (obj.x < 115) {
                                obj.frameType = 0;
                                obj.offsetX = obj.x - 8;
                                obj.offsetY = obj.y - 18;
                                obj.frameCount = 0;
                                obj.velocityX = -1;
                                break edge;
                            }
                            // If the map spans 480 pixels, an x of 400 is past 365 and the marker
                            // faces right.
                            if (obj.x > GameCanvas.worldScreen.width * MapRegion.tileSize - 115) {
                                obj.frameType = 1;
                                obj.frameCount = 1;
                                obj.offsetX = obj.x + 8;
                                obj.offsetY = obj.y - 18;
                                obj.velocityX = 1;
                                break edge;
                            }
                            // Near the bottom edge, and always on map 191, the marker points down.
                            if (obj.y > GameCanvas.worldScreen.height * MapRegion.tileSize - 115 || GameCanvas.worldScreen.currentId == 191) {
                                obj.frameType = 3;
                                obj.frameCount = 2;
                                obj.offsetX = obj.x;
                                obj.offsetY = obj.y - 20;
                                obj.velocityY = 1;
                                break edge;
                            }
                        }
                        // The default placement raises the marker 10 pixels, keeps its frame
                        // offset at the original y, and points it up.
                        obj.y -= 10;
                        obj.frameType = 2;
                        obj.frameCount = 2;
                        obj.offsetX = obj.x;
                        obj.offsetY = obj.y + 10;
                        obj.velocityY = -1;
                    }
                    MapRegion.overlayLayer.add(obj);
                }
            }
            // Without map data, pathMode chooses the scene setup: 5 is the scroll layout, 8 the
            // sea sprites, and 12 the axe level.
            if (readBytes == 0) {
                MapRegion.ready = false;
                if (MapRegion.pathMode == 5) {
                    setupLayout(false);
                } else {
                    if (MapRegion.pathMode == 8) {
                        SeaScene.loadSprites();
                    } else {
                        if (MapRegion.pathMode == 12) {
                            AxeLevel.startLevel();
                        }
                    }
                }
            }
            // Mode and speed are read on every packet, whichever branch ran.
            GameScreen.mode = packet.getInput().readByte();
            GameScreen.speed = packet.getInput().readShort();
            cache.flags = GameScreen.mode;
            cache.count = GameScreen.speed;
            // Setting paused lets readEffects accept events.
            GameScreen.paused = true;
            if (readBytes == 1) {
                GameCanvas.playerInfo.refreshInfo(newMap);
            }
            byte id = packet.getInput().readByte();
            byte type = packet.getInput().readByte();
            GameScreen.autoMode = packet.getInput().readByte();
            // Type and auto mode are read even when no weather overlay is built, which keeps the
            // later fields aligned.
            if (id < 0 || GameCanvas.lowGraphics) {
                GameScene.weatherOverlay = null;
            } else {
                GameScene.weatherOverlay = new Overlay(id, type);
            }
            // Mode 3 adds fields of its own: a count byte, that many pairs of bytes as move
            // targets, then a message UTF.
            if (MapRegion.pathMode == 3) {
                PacketSender.getInstance().sendByte9((byte) 0);
                Player2.newarmor = Player2.targetMode;
                byte targetPathLength = packet.getInput().readByte();
                Player3.moveTargets = new int[targetPathLength][2];
                for (int i = 0; i < targetPathLength; i++) {
                    for (int j = 0; j < 2; j++) {
                        Player3.moveTargets[i][j] = packet.getInput().readByte();
                    }
                }
                Player2.lastMessage = packet.getInput().readUTF();
            }
            // The label UTF is always the last field.
            BattleView.emptyText = packet.getInput().readUTF();
            cache.label = BattleView.emptyText;
            // Keyed by the decimal map id, so a later load of the same map replaces the entry.
            DataBlock.registry.put(String.valueOf(mapFlags), cache);
            if (MapRegion.pathMode == 4) {
                GameScene.localPlayer.playerRef = new Player(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte) GameScene.localPlayer.facing);
                GameScene.localPlayer.setState(4, 3);
                GameScene.localPlayer.state = 4;
                if (!GameCanvas.lowGraphics) {
                    GameScene.mapOverlay = new Overlay((byte) 4, (byte) 0);
                }
            } else if (MapRegion.ready) {
                if (MapRegion.pathMode != 5 && MapRegion.pathMode != 8) {
                    GameScene.localPlayer.playerRef = null;
                    GameScene.localPlayer.setState(7, 7);
                    GameScene.mapOverlay = null;
                }
            }
        } catch (Exception e) {
            // Any failure, including the EOFException from a length check, sends names before the
            // trace is printed.
            PacketSender.getInstance().sendNames();
            e.printStackTrace();
        }
    }

    /**
     * True only for maps 58, 59, 109, 119, 120, 121 and 123.
     */
    private static boolean isSpecialCode() {
        return GameCanvas.worldScreen.currentId == 58 || GameCanvas.worldScreen.currentId == 59 || GameCanvas.worldScreen.currentId == 109 || GameCanvas.worldScreen.currentId == 119 || GameCanvas.worldScreen.currentId == 120 || GameCanvas.worldScreen.currentId == 121 || GameCanvas.worldScreen.currentId == 123;
    }

    /**
     * Resets the side-scrolling scene and places the player. true gives demo mode, a floor at
     * three fifths of the screen height, step 8 and a start at x 0. false gives a floor at four
     * fifths, step 6 and a start at spawnSpacing. On a 320-pixel screen the floor is at 192 or
     * 256.
     */
    public static void setupLayout(boolean startFromBegin) {
        ScrollScene.setMode((byte) 0);
        GameCanvas.loginScreen.loginBlob = null;
        MenuScreen.sharedResource.scrollX = 0;
        MenuScreen.sharedResource.scrollY = 0;
        ScrollScene.spawnSpacing = FrameCanvas.screenWidth / 3;
        if (startFromBegin) {
            ScrollScene.demoMode = true;
            ScrollScene.floorY = FrameCanvas.screenHeight / 5 * 3;
            ScrollScene.stepSize = 8;
            GameScene.localPlayer.x = 0;
            GameScene.localPlayer.y = ScrollScene.floorY + 20;
        } else {
            ScrollScene.demoMode = false;
            ScrollScene.floorY = (FrameCanvas.screenHeight / 5) << 2;
            ScrollScene.stepSize = 6;
            GameScene.localPlayer.x = ScrollScene.spawnSpacing;
            GameScene.localPlayer.y = ScrollScene.floorY;
        }
        GameScene.localPlayer.speed = 2;
        GameScene.localPlayer.facing = 2;
        GameScene.localPlayer.playerRef = new Player(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte) GameScene.localPlayer.facing);
        // The reference Player takes the local player's current frames, so those should be set
        // before this call.
        GameScene.localPlayer.playerRef.setFrames(GameScene.localPlayer.frames, GameScene.localPlayer.frameType);
        Player2.airborne = false;
        Player2.phase = 0;
        GameScene.localPlayer.lane = 2;
        GameScene.localPlayer.lastLane = 2;
        ScrollScene.frameCount = 0;
        ScrollScene.baseY = ScrollScene.floorY - 40;
        ScrollScene.leftItems.clear();
        ScrollScene.bonusItems.clear();
        ScrollScene.enemies.clear();
        ScrollScene.effects.clear();
        ScrollScene.coins.clear();
        // Four more 24-pixel tiles than fit across the width, for example 14 on a 240-pixel
        // screen.
        int count = FrameCanvas.screenWidth / 24 + 4;
        for (int k = 0; k < count; k++) {
            MovingSprite wave;
            (wave = new MovingSprite()).x = k * 24;
            if (startFromBegin) {
                // Each column shifts 5 pixels, downward in demo mode and upward otherwise.
                wave.y = k * 5;
            } else {
                wave.y = -(k * 5);
            }
            wave.variant = MathUtil.randomBelow(7);
            ScrollScene.leftItems.add(wave);
        }
        for (int j = 0; j < FrameCanvas.screenWidth / 24 + 2; j++) {
            // Fills each column down past the bottom. With a 320-pixel screen in non-demo mode
            // baseY is 216, so column 0 gets (104 + 6) / 24 = 4, which is k from 0 to 4.
            for (int k = 0; k <= (FrameCanvas.screenHeight - ScrollScene.baseY + (j * 10) + 6) / 24; k++) {
                MovingSprite w2;
                (w2 = new MovingSprite()).x = j * 24;
                if (startFromBegin) {
                    w2.y = (j * 5) - 6 + (k * 24);
                } else {
                    w2.y = -j * 5 - 6 + (k * 24);
                }
                w2.variant = MathUtil.randomBelow(7);
                // A tile is marked finished when randomBelow(10) returns 0.
                if (MathUtil.randomBelow(10) == 0) {
                    w2.finished = true;
                }
                ScrollScene.bonusItems.add(w2);
            }
        }
    }

    /**
     * Reads 7-byte records (type byte and three shorts) until the input is empty, but only while
     * paused is set by loadGameState.
     */
    public static void readEffects(PacketBuffer packet) {
        try {
            if (!GameScreen.paused) {
                return;
            }
            byte types;
            short x;
            short y;
            short speed;
            SlotInfo ev;
            while (packet.getInput().available() > 0) {
                types = packet.getInput().readByte();
                x = packet.getInput().readShort();
                y = packet.getInput().readShort();
                speed = packet.getInput().readShort();
                // The test runs before each add, so the queue can reach 51. Records past that are
                // still read, which keeps the stream aligned, and then dropped.
                if (GameScene.pendingEvents.size() <= 50) {
                    ev = new SlotInfo(types, x, y, speed);
                    GameScene.pendingEvents.add(ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
