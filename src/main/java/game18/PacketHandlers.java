/*
 * Turns server packets and menu button presses into client state changes. onDrag receives the
 * action code and parameter of a Button built with this object as its listener, and either sends
 * an outgoing packet, pages a message dialog, flips a scene visibility flag or copies a preset row
 * into the traps. loadEntries builds the character list, while handleMapSelect either runs a local
 * tile-grid command or hands the packet to readWorldState. readWorldState reads the world fields
 * in a fixed wire order, then stores the result in DataBlock.sharedState under the world id.
 * setupLayout lays out the RedlineScene lane, and readEffects queues effect frames; the static
 * fields shared by these are reset by resetState when the class loads.
 */
package game18;

public final class PacketHandlers extends PanelRenderer {
    /**
     * Five rows of three values each; the four preset tables feed onDrag cases 0x10 (A), 0x11 (B),
     * 0x08 (C) and 0x0a (D), where the row is chosen by the menu index 0 to 4.
     */
    private short[][] spriteRowsA = {
        {33, 35, 37},
        {15, 29, 122},
        {44, 48, 50},
        {51, 53, 55},
        {58, 66, 68}
    };
    private short[][] spriteRowsB = {
        {83, 84, 85},
        {86, 87, 123},
        {124, 125, 12},
        {52, 63, 56},
        {126, 127, 69}
    };
    private short[][] spriteRowsC = {
        {180, 181, 182},
        {183, 184, 185},
        {186, 187, 188},
        {189, 190, 191},
        {192, 193, 194}
    };
    private short[][] spriteRowsD = {
        {212, 213, 214},
        {215, 216, 217},
        {218, 219, 220},
        {221, 222, 223},
        {224, 225, 226}
    };
    /**
     * Set only when handleMapSelect finds a tile-grid match: the packet is kept unread past the
     * world id, and mapId holds that id.
     */
    public Packet connection = null;
    public short mapId = 0;
    public static boolean hasPending;
    private static short nextIndex;
    private static short lastPacketId;
    /**
     * Read by onDrag case 0x06 as the screen index, but only when this instance is
     * MainCanvas.packetScreen and that screen is current.
     */
    private int hitsplatOffset = 0;
    /**
     * itemId, fromId, lastSlotY and lastPacketId are the ids sent by onDrag cases 0x00, 0x01,
     * 0x04, 0x0c, 0x0d and 0x12; the shown code only sets them in resetState.
     */
    private static short itemId;
    public static int lastSpawnX;
    private static byte[] cachedData;
    public static short activeTab;
    public static ScalableImage[] slotEntries;
    private static short fromId;
    private static short lastSlotY;
    public static byte mapLayer;
    public static int cooldownTicks;
    public static byte displayMode;
    public static String serverLabel;

    /**
     * Restores every static to its idle value, with -1 meaning no id or no mode for the id, tab,
     * mode and cooldown fields.
     */
    public static void resetState() {
        hasPending = false;
        nextIndex = 0;
        lastPacketId = -1;
        itemId = 0;
        lastSpawnX = 0;
        activeTab = -1;
        fromId = -1;
        lastSlotY = -1;
        mapLayer = 0;
        cooldownTicks = -1;
        displayMode = -1;
        serverLabel = "";
    }

    static {
        // Registration runs first and initStatics second, so all statics hold their reset values
        // once the class has loaded.
        Static.regClass(88);
        initStatics();
    }

    public static void initStatics() {
        IntList.add(31);
        resetState();
    }

    /**
     * action is the code a Button was created with and param its extra value, so a button made as
     * (label, 0x0003, 2, this) arrives here as onDrag(3, 2); unknown codes fall through and do
     * nothing.
     */
    public final void onDrag(int action, int param) {
        switch (action) {
            case 0x0000: {
                // param is truncated to a byte before sending, and all open dialogs close
                // afterwards.
                OutgoingPackets.getInstance().sendShortByte(lastPacketId, (byte)param);
                MainCanvas.closeAll();
                break;
            }
            case 0x0003: {
                // Pages forward through Actor.messagePages. With 3 pages, index 1 is below 2 and
                // is shown with another Next button carrying action 3; the next press makes it 2,
                // and that last page is shown with no buttons, which ends the chain.
                Actor.messageIndex++;
                if (Actor.messageIndex >= Actor.messagePages.length - 1) {
                    MainCanvas.dialog.showMessage(null, Actor.messagePages[Actor.messagePages.length - 1], param, (byte)2, true, 2, false);
                } else {
                    ObjectList buttons = new ObjectList();
                    buttons.add(new Button(UiText.nextLabel, 0x0003, param, this));
                    MainCanvas.dialog.showMessage(buttons, Actor.messagePages[Actor.messageIndex], param, (byte)2, true, 2, false);
                }
                break;
            }
            case 0x0004: {
                OutgoingPackets.getInstance().sendByteShortShort((byte)3, fromId, lastSlotY);
                MainCanvas.closeAll();
                break;
            }
            case 0x0001: {
                // A param of 0 skips the send, but the dialogs still close.
                if (param != 0x0000) {
                    OutgoingPackets.getInstance().sendByteShortByteAlt((byte)2, itemId, (byte)param);
                }
                MainCanvas.closeAll();
                break;
            }
            case 0x000c: {
                // Same rule as case 0x01: nothing is sent for param 0, but the dialogs close
                // either way.
                if (param != 0x0000) {
                    OutgoingPackets.getInstance().sendByteShortTwoBytes((byte)2, itemId, (byte)param, (byte)0);
                }
                MainCanvas.closeAll();
                break;
            }
            case 0x000d: {
                OutgoingPackets.getInstance().sendByteShortTwoBytes((byte)2, itemId, (byte)0, (byte)0);
                MainCanvas.closeAll();
                break;
            }
            case 0x0006: {
                // -1 is sent when another screen is current.
                byte screenIndex = -1;
                if (MainCanvas.currentScreen == MainCanvas.packetScreen) {
                    screenIndex = (byte)MainCanvas.packetScreen.hitsplatOffset;
                }
                OutgoingPackets.getInstance().sendFiveFieldsB((byte)1, screenIndex, (short)param, (byte)0, (short)1);
                break;
            }
            case 0x0005: {
                // Params 0 to 7 each flip one GameScene hide flag, so pressing the same option
                // twice restores it; any other param changes nothing.
                switch (param) {
                    case 0x0000: {
                        GameScene.hideType1 = !GameScene.hideType1;
                        break;
                    }
                    case 0x0001: {
                        GameScene.hideType2 = !GameScene.hideType2;
                        break;
                    }
                    case 0x0002: {
                        GameScene.hideType0 = !GameScene.hideType0;
                        break;
                    }
                    case 0x0003: {
                        GameScene.hideAll = !GameScene.hideAll;
                        break;
                    }
                    case 0x0004: {
                        GameScene.hideType3 = !GameScene.hideType3;
                        break;
                    }
                    case 0x0005: {
                        GameScene.hideType5 = !GameScene.hideType5;
                        break;
                    }
                    case 0x0006: {
                        GameScene.hideType4 = !GameScene.hideType4;
                        break;
                    }
                    case 0x0007: {
                        GameScene.hideType6 = !GameScene.hideType6;
                        break;
                    }
                }
                break;
            }
            case 0x000a: {
                PacketHandlers handler = this;
                // Copies row param of spriteRowsD into cost4 of at most the first three traps; the
                // break at index 2 stops the loop even when more traps exist, and fewer traps
                // receive fewer values.
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).cost4 = handler.spriteRowsD[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x0010: {
                PacketHandlers handler = this;
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).cost4 = handler.spriteRowsA[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x0009: {
                ObjectList buttons = new ObjectList();
                // Offers roleNames[1] to roleNames[5] as five buttons whose param is the row index
                // 0 to 4; each one routes back as action 0x0a, so this menu drives the spriteRowsD
                // copy.
                for (int i = 0; i < 5; i++) {
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x000a, i, this));
                }
                MainCanvas.dialog.showMenu(buttons, 2, "Select Class");
                break;
            }
            case 0x0007: {
                ObjectList buttons = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    // These buttons route to action 0x08, which copies from spriteRowsC.
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x0008, i, this));
                }
                MainCanvas.dialog.showMenu(buttons, 2, "Select Class");
                break;
            }
            case 0x000b: {
                OutgoingPackets.getInstance().sendByteShortByteD((byte)5, (short)param, (byte)0);
                break;
            }
            case 0x0012: {
                OutgoingPackets.getInstance().sendUpgradeDial((byte)2, itemId, (byte)0, (byte)0);
                MainCanvas.closeAll();
                // The return acts like the other cases' break, because nothing follows the switch.
                return;
            }
            case 0x0008: {
                PacketHandlers handler = this;
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).cost4 = handler.spriteRowsC[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x0011: {
                PacketHandlers handler = this;
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).cost4 = handler.spriteRowsB[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x000f: {
                ObjectList buttons = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    // These buttons route to action 0x11, so they select a spriteRowsB row.
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x0011, i, this));
                }
                MainCanvas.dialog.showMenu(buttons, 2, "Select Class");
                break;
            }
            case 0x000e: {
                ObjectList buttons = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    // These buttons route to action 0x10, so they select a spriteRowsA row.
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x0010, i, this));
                }
                MainCanvas.dialog.showMenu(buttons, 2, "Select Class");
                break;
            }
        }
    }

    /**
     * Saves the entered account and password first, then rebuilds BattleScreen.units from the
     * packet; every read below must follow the server's field order, or later fields are misread.
     */
    public static void loadEntries(Packet packet) {
        try {
            Credentials.remember(MainCanvas.chatScreen.accountField.getText(), MainCanvas.chatScreen.passwordField.getText());
            BattleScreen.units.clear();
            // count is a signed byte, so a negative value runs no iterations, yet it still leads
            // to the battle screen because it is not 0.
            byte count = packet.getDataInput().readByte();
            for (int i = 0; i < count; i++) {
                short playerId = packet.getDataInput().readShort();
                String playerName = packet.getDataInput().readUTF();
                Actor player = new RemotePlayer(playerId, (byte)0, playerName, 0, 0);
                player.race = packet.getDataInput().readByte();
                player.level = packet.getDataInput().readShort();
                player.setBody(packet.getDataInput().readShort());
                player.setWeapon(packet.getDataInput().readShort());
                short companionCode;
                // A negative companion code means no companion; 0 or more creates a Unit of type
                // 10 that carries the code.
                if ((companionCode = packet.getDataInput().readShort()) >= 0x0000) {
                    player.companion = new Unit();
                    player.companion.parentCode = companionCode;
                    player.companion.type = 10;
                }
                byte slotCount;
                // Every slot starts at -1, and each then has a flag byte, with an item short
                // following only when the flag is 1; slotCount 3 with flags 1, 0, 1 yields [a, -1,
                // b].
                short[] wearing = new short[slotCount = packet.getDataInput().readByte()];
                for (int slot = 0; slot < wearing.length; slot++) {
                    wearing[slot] = -1;
                }
                for (int slot = 0; slot < slotCount; slot++) {
                    if (packet.getDataInput().readByte() == 1) {
                        wearing[slot] = packet.getDataInput().readShort();
                    }
                }
                player.setWearing(wearing);
                player.badgeType = packet.getDataInput().readByte();
                // The int badge value is on the wire only for a non-zero badge type.
                if (player.badgeType != 0) {
                    player.badgeValue = packet.getDataInput().readInt();
                }
                BattleScreen.units.add(player);
            }
            // An empty list returns to the main menu from the chat screen; otherwise the battle
            // screen opens.
            if (count == 0) {
                MainMenu.getInstance().openFrom(MainCanvas.chatScreen);
            } else {
                BattleScreen.getInstance().activate();
            }
        } catch (Exception e) {
            // A read failure leaves the players already added in the list, and neither screen is
            // opened.
            e.printStackTrace();
        }
    }

    public final void handleMapSelect(Packet packet) {
        try {
            TileMap map = MainCanvas.tileMap;
            // The outgoing map id is copied into extraFlag before the new id is read, because
            // triggerIfMatch compares grid rows against the map being left.
            map.extraFlag = map.currentId;
            short worldId;
            // On a match the rest of the packet stays unread, kept in connection; otherwise the
            // full world state is read.
            if (triggerIfMatch((worldId = packet.getDataInput().readShort()))) {
                mapId = worldId;
                connection = packet;
                hasPending = false;
            } else {
                readWorldState(packet, worldId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tileIdGrid row is read as [source map, target id, command + 1, x, y]; the first row
     * matching both ids sends that command and position to the local player.
     */
    private static boolean triggerIfMatch(int id) {
        if (TileMap.tileIdGrid != null) {
            for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
                if (TileMap.tileIdGrid[i][1] == id && TileMap.tileIdGrid[i][0] == MainCanvas.tileMap.extraFlag) {
                    GameScene.localPlayer.onCommandAt((byte)(TileMap.tileIdGrid[i][2] - 1), (int)TileMap.tileIdGrid[i][3], (int)TileMap.tileIdGrid[i][4]);
                    return true;
                }
            }
        }
        return false;
    }

    public static void readWorldState(Packet packet, short worldId) {
        try {
            // The views and the scene are cleared before any field is read, so a failed read
            // leaves them empty rather than half-old.
            MainCanvas.worldView.reset();
            GameScene.resetScene();
            DataBlock block = new DataBlock();
            MainCanvas.tileMap.currentId = worldId;
            MapScreen.playerTitle = "";
            MainCanvas.worldView.zoneType = packet.getDataInput().readByte();
            byte mapType = packet.getDataInput().readByte();
            GameScene.localPlayer.currentPath = null;
            GameScene.localPlayer.x = packet.getDataInput().readShort();
            GameScene.localPlayer.y = packet.getDataInput().readShort();
            // Setting the target to the new position stops the player from walking toward the
            // previous map's target.
            GameScene.localPlayer.targetX = GameScene.localPlayer.x;
            GameScene.localPlayer.targetY = GameScene.localPlayer.y;
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            GameScene.localPlayer.mp = packet.getDataInput().readInt();
            byte hasMap = packet.getDataInput().readByte();
            // These branches look at the previous pathMode, since the new one is read just below:
            // leaving mode 3 clears specialState, and leaving mode 4 reapplies the default
            // profile.
            if (TileMap.pathMode == 3) {
                GameScene.localPlayer.specialState = false;
            } else if (TileMap.pathMode == 4) {
                Credentials.apply(Credentials.defaultProfile);
            }
            // Mode 1 on one of the maps isInteractiveTile accepts starts a 60-tick highlight.
            if ((TileMap.pathMode = packet.getDataInput().readByte()) == 1 && isInteractiveTile()) {
                GameScene.highlightTicks = 60;
            }
            if (hasMap == 1) {
                TileMap.ready = true;
                // The map blob is length-prefixed; a length larger than the remaining bytes throws
                // an EOFException that the catch below handles, and a length of 0 or less passes
                // null to loadMap.
                int length = packet.getDataInput().readInt();
                byte[] bytes = null;
                if (length > 0) {
                    if (length > packet.getDataInput().available()) {
                        throw new java.io.EOFException();
                    }
                    packet.getDataInput().read((bytes = new byte[length]));
                }
                DataBlock auxTarget = block;
                byte[] loaded = bytes;
                block.auxData = loaded;
                MainCanvas.tileMap.loadMap(loaded);
                // The second blob is read the same way and shared between the block and the world
                // view's overlay.
                length = packet.getDataInput().readInt();
                bytes = null;
                if (length > 0) {
                    if (length > packet.getDataInput().available()) {
                        throw new java.io.EOFException();
                    }
                    packet.getDataInput().read((bytes = new byte[length]));
                }
                DataBlock dataTarget = block;
                loaded = bytes;
                block.data = loaded;
                MainCanvas.worldView.overlayData = bytes;
                TileMap.mainSprites.clear();
                // Every marker goes into block.meta, but TileMap.mainSprites only receives the
                // markers that are not skipped by continue below.
                byte entityCount = packet.getDataInput().readByte();
                block.meta.clear();
                for (int i = 0; i < entityCount; i++) {
                    MovingEntity entity;
                    (entity = new MovingEntity()).label = packet.getDataInput().readUTF();
                    entity.posX = packet.getDataInput().readShort();
                    entity.posY = packet.getDataInput().readShort();
                    block.meta.add(entity);
                    // Pick the map edge the marker faces from its position; some maps skip markers near the top
                    l2: {
                        // On the even maps 158 to 166, markers more than 115 pixels above the
                        // bottom go straight to the default upward setup after the label.
                        if (MainCanvas.tileMap.currentId != 158 && MainCanvas.tileMap.currentId != 160
                                && MainCanvas.tileMap.currentId != 162 && MainCanvas.tileMap.currentId != 164
                                && MainCanvas.tileMap.currentId != 166
                                || entity.posY >= MainCanvas.tileMap.mapHeight * TileMap.tileSize - 115) {
                            // By operator precedence, maps 157, 159, 161, 163 and 165 skip every
                            // marker here, while maps 167 to 176 and 190 skip only markers with
                            // posY at most 72.
                            if (MainCanvas.tileMap.currentId == 157 || MainCanvas.tileMap.currentId == 159
                                    || MainCanvas.tileMap.currentId == 161 || MainCanvas.tileMap.currentId == 163
                                    || MainCanvas.tileMap.currentId == 165 || (MainCanvas.tileMap.currentId >= 167
                                    && MainCanvas.tileMap.currentId <= 176 || MainCanvas.tileMap.currentId == 190)
                                    && entity.posY <= 72) {
                                continue;
                            }
                            // Within 115 pixels of the left edge the marker faces left; for a map
                            // 640 pixels wide, posX above 525 faces right instead, and the hit
                            // point sits 8 pixels outward and 18 pixels up.
                            if (entity.posX < 115) {
                                entity.spriteX = 0;
                                entity.hitWidth = entity.posX - 8;
                                entity.hitHeight = entity.posY - 18;
                                entity.ticks = 0;
                                entity.velX = -1;
                                break l2;
                            }
                            if (entity.posX > MainCanvas.tileMap.mapWidth * TileMap.tileSize - 115) {
                                entity.spriteX = 1;
                                entity.ticks = 1;
                                entity.hitWidth = entity.posX + 8;
                                entity.hitHeight = entity.posY - 18;
                                entity.velX = 1;
                                break l2;
                            }
                            // Markers near the bottom, and every remaining marker on map 191, face
                            // down with velY 1.
                            if (entity.posY > MainCanvas.tileMap.mapHeight * TileMap.tileSize - 115
                                    || MainCanvas.tileMap.currentId == 191) {
                                entity.spriteX = 3;
                                entity.ticks = 2;
                                entity.hitWidth = entity.posX;
                                entity.hitHeight = entity.posY - 20;
                                entity.velY = 1;
                                break l2;
                            }
                        }
                        // The default is up-facing: posY moves up 10, and hitHeight adds the 10
                        // back, so the hit point stays on the original position.
                        entity.posY -= 10;
                        entity.spriteX = 2;
                        entity.ticks = 2;
                        entity.hitWidth = entity.posX;
                        entity.hitHeight = entity.posY + 10;
                        entity.velY = -1;
                    }
                    TileMap.mainSprites.add(entity);
                }
            }
            // Without a map, modes 5, 8 and 12 start their own scenes; mode 5 uses the narrow lane
            // layout.
            if (hasMap == 0) {
                TileMap.ready = false;
                if (TileMap.pathMode == 5) {
                    setupLayout(false);
                } else if (TileMap.pathMode == 8) {
                    SkyLevel.init();
                } else if (TileMap.pathMode == 12) {
                    AxeGame.reset();
                }
            }
            // The stage fields are read for every packet and also copied into the stored block.
            GameScene2.stageIndex = packet.getDataInput().readByte();
            GameScene2.scrollSpeed = packet.getDataInput().readShort();
            block.kind = GameScene2.stageIndex;
            block.count = GameScene2.scrollSpeed;
            GameScene2.ready = true;
            if (hasMap == 1) {
                // The loader starts only after the stage fields are set, using the mapType byte
                // read near the top.
                MainCanvas.mapLoader.start(mapType);
            }
            byte overlayId = packet.getDataInput().readByte();
            byte overlayArg = packet.getDataInput().readByte();
            GameScene2.controlMode = packet.getDataInput().readByte();
            // A negative overlay id, or disabled overlays, clears the overlay layer.
            if (overlayId >= 0 && !MainCanvas.overlaysDisabled) {
                GameScene.overlayLayer = new CommandInfo(overlayId, overlayArg);
            } else {
                GameScene.overlayLayer = null;
            }
            // Mode 3 tells the server mode 0, resets the move mode, and reads waypoints as byte
            // pairs followed by a status text.
            if (TileMap.pathMode == 3) {
                OutgoingPackets.getInstance().sendModeByte((byte)0);
                HeroUnit.moveMode = HeroUnit.defaultMoveMode;
                byte waypointCount;
                Actor.waypoints = new int[waypointCount = packet.getDataInput().readByte()][2];
                for (int i = 0; i < waypointCount; i++) {
                    for (int j = 0; j < 2; j++) {
                        Actor.waypoints[i][j] = packet.getDataInput().readByte();
                    }
                }
                HeroUnit.statusText = packet.getDataInput().readUTF();
            }
            MapScreen.playerTitle = packet.getDataInput().readUTF();
            block.label = MapScreen.playerTitle;
            // The finished block replaces any earlier block stored under the same world id string.
            DataBlock.sharedState.put(String.valueOf(worldId), block);
            if (TileMap.pathMode == 4) {
                // Mode 4 mounts the player with animation (4, 3) and returns before the dismount
                // step below.
                GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.spriteId, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.direction);
                GameScene.localPlayer.setAnimation(4, 3);
                GameScene.localPlayer.verticalAccel = 4;
                if (!MainCanvas.overlaysDisabled) {
                    GameScene.extraOverlay = new CommandInfo((byte)4, (byte)0);
                }
                return;
            }
            // Only a loaded map that is not mode 5 or 8 gets its mount removed and animation (7,
            // 7) set.
            if (!TileMap.ready || TileMap.pathMode == 5 || TileMap.pathMode == 8) return;
            GameScene.localPlayer.mount = null;
            GameScene.localPlayer.setAnimation(7, 7);
            GameScene.extraOverlay = null;
            return;
        } catch (Exception e) {
            // On any failure the client sends sendShopItems; fields read before the failure stay
            // applied.
            OutgoingPackets.getInstance().sendShopItems();
            e.printStackTrace();
        }
    }

    /**
     * True for seven specific map ids and false for every other map.
     */
    private static boolean isInteractiveTile() {
        if (MainCanvas.tileMap.currentId == 58 || MainCanvas.tileMap.currentId == 59 || MainCanvas.tileMap.currentId == 109 || MainCanvas.tileMap.currentId == 119 || MainCanvas.tileMap.currentId == 120) {
            return true;
        }
        if (MainCanvas.tileMap.currentId == 121) {
            return true;
        }
        if (MainCanvas.tileMap.currentId == 123) {
            return true;
        }
        return false;
    }

    /**
     * wide selects the bonus layout: with screenHeight 320, spawnBaseX is 320 / 5 * 3 = 192 and
     * the player starts at x 0; narrow gives 64 << 2 = 256 with the player at spawnRangeY.
     */
    public static void setupLayout(boolean wide) {
        RedlineScene.setMode((byte)0);
        MainCanvas.worldView.overlayData = null;
        Screen.scroll.offsetX = 0;
        Screen.scroll.offsetY = 0;
        RedlineScene.spawnRangeY = GameCanvas.screenWidth / 3;
        if (wide) {
            RedlineScene.bonusMode = true;
            RedlineScene.spawnBaseX = GameCanvas.screenHeight / 5 * 3;
            RedlineScene.scrollSpeed = 8;
            GameScene.localPlayer.x = 0;
            GameScene.localPlayer.y = RedlineScene.spawnBaseX + 20;
        } else {
            RedlineScene.bonusMode = false;
            RedlineScene.spawnBaseX = GameCanvas.screenHeight / 5 << 2;
            RedlineScene.scrollSpeed = 6;
            GameScene.localPlayer.x = RedlineScene.spawnRangeY;
            GameScene.localPlayer.y = RedlineScene.spawnBaseX;
        }
        GameScene.localPlayer.facing = 2;
        GameScene.localPlayer.direction = 2;
        // The mount is created after the position is set, so it starts where the player stands.
        GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.spriteId, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.direction);
        GameScene.localPlayer.mount.setAppearance(GameScene.localPlayer.appearance, GameScene.localPlayer.colorIndex);
        HeroUnit.laneChangeRequested = false;
        HeroUnit.scriptStep = 0;
        GameScene.localPlayer.moveSpeedX = 2;
        GameScene.localPlayer.moveSpeedY = 2;
        RedlineScene.pendingSpawns = 0;
        // The baseline sits 40 pixels above spawnBaseX, and the ground tile rows below are sized
        // from it.
        RedlineScene.baseY = RedlineScene.spawnBaseX - 40;
        RedlineScene.fastEntities.clear();
        RedlineScene.slowEntities.clear();
        RedlineScene.movers.clear();
        RedlineScene.sparks.clear();
        RedlineScene.rocks.clear();
        // One edge entity is placed every 24 pixels, plus 4 extra, so a 240-pixel screen gets 14;
        // wide slopes them 5 pixels lower per column, narrow 5 pixels higher.
        int columns = GameCanvas.screenWidth / 24 + 4;
        for (int i = 0; i < columns; i++) {
            MovingEntity edge;
            (edge = new MovingEntity()).posX = i * 24;
            if (wide) {
                edge.posY = i * 5;
            } else {
                edge.posY = -i * 5;
            }
            edge.life = Trig.randomBelow(7);
            RedlineScene.fastEntities.add(edge);
        }
        for (int i = 0; i < GameCanvas.screenWidth / 24 + 2; i++) {
            // The row count grows by 10 pixels per column to follow the slope; with screenHeight
            // 320 and baseY 216, column 0 gets (104 + 6) / 24 = 4, so rows 0 to 4, and about 1
            // tile in 10 is made visible.
            for (int j = 0; j <= (GameCanvas.screenHeight - RedlineScene.baseY + i * 10 + 6) / 24; j++) {
                MovingEntity tile;
                (tile = new MovingEntity()).posX = i * 24;
                if (wide) {
                    tile.posY = i * 5 - 6 + j * 24;
                } else {
                    tile.posY = -i * 5 - 6 + j * 24;
                }
                tile.life = Trig.randomBelow(7);
                if (Trig.randomBelow(10) == 0) {
                    tile.visible = true;
                }
                RedlineScene.slowEntities.add(tile);
            }
        }
    }

    /**
     * Nothing is read until readWorldState has set GameScene2.ready; after that, 7-byte records
     * are consumed until the packet is empty.
     */
    public static void readEffects(Packet packet) {
        try {
            if (!GameScene2.ready) {
                return;
            }
            while (packet.getDataInput().available() > 0) {
                byte kind = packet.getDataInput().readByte();
                short x = packet.getDataInput().readShort();
                short y = packet.getDataInput().readShort();
                short value = packet.getDataInput().readShort();
                // A frame is added while the queue holds 50 or fewer, so the queue tops out at 51;
                // records beyond that are still read, which keeps the stream aligned, but they are
                // dropped.
                if (GameScene.scheduledActions.size() <= 50) {
                    FrameData frame = new FrameData(kind, x, y, value);
                    GameScene.scheduledActions.add(frame);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
