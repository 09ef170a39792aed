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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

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
        Class229.add(31);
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
                Actor.count++;
                if (Actor.count >= Actor.names.length - 1) {
                    MainCanvas.secondaryListMenu.openTextMenu(null, Actor.names[Actor.names.length - 1], param, (byte)2, true, 2, false);
                } else {
                    ObjectList buttons = new ObjectList();
                    buttons.add(new Button(UiText.nextLabel, 0x0003, param, this));
                    MainCanvas.secondaryListMenu.openTextMenu(buttons, Actor.names[Actor.count], param, (byte)2, true, 2, false);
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
                if (MainCanvas.currentScreen == MainCanvas.tertiaryMenu) {
                    screenIndex = (byte)MainCanvas.tertiaryMenu.selectedIndex;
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
                        GameScene.flag252 = !GameScene.flag252;
                        break;
                    }
                    case 0x0006: {
                        GameScene.hideType4 = !GameScene.hideType4;
                        break;
                    }
                    case 0x0007: {
                        GameScene.showXpInChat = !GameScene.showXpInChat;
                        break;
                    }
                }
                break;
            }
            case 0x000a: {
                // Copies row param of spriteRowsD into the level of at most the first three traps; the
                // break at index 2 stops the loop even when more traps exist, and fewer traps
                // receive fewer values.
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).level = this.spriteRowsD[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x0010: {
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).level = this.spriteRowsA[param][i];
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
                MainCanvas.secondaryListMenu.openMenu(buttons, 2, "Select Class");
                break;
            }
            case 0x0007: {
                ObjectList buttons = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    // These buttons route to action 0x08, which copies from spriteRowsC.
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x0008, i, this));
                }
                MainCanvas.secondaryListMenu.openMenu(buttons, 2, "Select Class");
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
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).level = this.spriteRowsC[param][i];
                    if (i == 0x0002) {
                        break;
                    }
                }
                break;
            }
            case 0x0011: {
                for (int i = 0; i < HeroUnit.traps.size(); i++) {
                    ((Building)HeroUnit.traps.get(i)).level = this.spriteRowsB[param][i];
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
                MainCanvas.secondaryListMenu.openMenu(buttons, 2, "Select Class");
                break;
            }
            case 0x000e: {
                ObjectList buttons = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    // These buttons route to action 0x10, so they select a spriteRowsA row.
                    buttons.add(new Button(UiText.roleNames[i + 1], 0x0010, i, this));
                }
                MainCanvas.secondaryListMenu.openMenu(buttons, 2, "Select Class");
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
            Credentials.save(MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());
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
                    player.duration = packet.getDataInput().readInt();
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
            MainCanvas.friendScreen.activate();
            GameScene.resetScene();
            DataBlock block = new DataBlock();
            MainCanvas.tileMap.currentId = worldId;
            MapScreen.playerTitle = "";
            MainCanvas.friendScreen.inputState = packet.getDataInput().readByte();
            byte mapType = packet.getDataInput().readByte();
            GameScene.localPlayer.label = null;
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
                GameScene.localPlayer.gotoSpawn = false;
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
                MainCanvas.friendScreen.savedData = bytes;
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
                    SkyLevel.loadAssets();
                } else if (TileMap.pathMode == 12) {
                    AxeGame.reset();
                }
            }
            // The stage fields are read for every packet and also copied into the stored block.
            MapLoadingScreen.stageIndex = packet.getDataInput().readByte();
            MapLoadingScreen.scrollSpeed = packet.getDataInput().readShort();
            block.kind = MapLoadingScreen.stageIndex;
            block.count = MapLoadingScreen.scrollSpeed;
            MapLoadingScreen.ready = true;
            if (hasMap == 1) {
                // The loader starts only after the stage fields are set, using the mapType byte
                // read near the top.
                MainCanvas.gameState.applyFlags(mapType);
            }
            byte overlayId = packet.getDataInput().readByte();
            byte overlayArg = packet.getDataInput().readByte();
            MapLoadingScreen.controlMode = packet.getDataInput().readByte();
            // A negative overlay id, or disabled overlays, clears the overlay layer.
            if (overlayId >= 0 && !MainCanvas.lowGraphic) {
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
                Actor.spawnPoints = new int[waypointCount = packet.getDataInput().readByte()][2];
                for (int i = 0; i < waypointCount; i++) {
                    for (int j = 0; j < 2; j++) {
                        Actor.spawnPoints[i][j] = packet.getDataInput().readByte();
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
                GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.direction);
                GameScene.localPlayer.setSpeed(4, 3);
                GameScene.localPlayer.verticalAccel = 4;
                if (!MainCanvas.lowGraphic) {
                    GameScene.extraOverlay = new CommandInfo((byte)4, (byte)0);
                }
                return;
            }
            // Only a loaded map that is not mode 5 or 8 gets its mount removed and animation (7,
            // 7) set.
            if (!TileMap.ready || TileMap.pathMode == 5 || TileMap.pathMode == 8) return;
            GameScene.localPlayer.mount = null;
            GameScene.localPlayer.setSpeed(7, 7);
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
        MainCanvas.friendScreen.savedData = null;
        Screen.cache.curX = 0;
        Screen.cache.curY = 0;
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
        GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.direction);
        GameScene.localPlayer.mount.setFrames(GameScene.localPlayer.frameData, GameScene.localPlayer.frameFlag);
        HeroUnit.laneChangeRequested = false;
        HeroUnit.scriptStep = 0;
        GameScene.localPlayer.lastLane = 2;
        GameScene.localPlayer.laneIndex = 2;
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
            if (!MapLoadingScreen.ready) {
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

    /**
     * Reads a signed short sprite id and treats all remaining bytes as encoded image data. It
     * decodes them into a ScalableImage and stores a SpriteFrame in the bucket whose range holds
     * the id, keyed by the id minus the bucket base as a decimal string. For example, id 4523
     * matches the 4500 branch and is stored in sprites4500 under "23".
     */
    public static void handleSpawn(Packet packet) {
        short spriteId = 0;
        byte[] data = null;
        try {
            spriteId = packet.getDataInput().readShort();
            // The buffer is sized by available(), so the image must fill the rest of the packet.
            data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            // This runs on every spawn packet before decoding, so it still happens when decoding
            // then fails.
            SpriteCache.reset();
            ScalableImage image = ScalableImage.fromBytes(data);
            // The thresholds are tested from highest to lowest, so each id lands in the first
            // bucket whose base it reaches; reordering the branches would misfile ids. Ids of
            // 26000 and above share sprites10000 but are shifted to keys from "10000" up (26005
            // becomes "10005"). That keeps them apart from the "0" to "9999" keys written by the
            // 10000 branch.
            if (spriteId >= 26000) {
                SpriteCache.sprites10000.put(new StringBuffer().append(spriteId - 26000 + 10000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 25000) {
                SpriteCache.sprites25000.put(new StringBuffer().append(spriteId - 25000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 24000) {
                SpriteCache.sprites24000.put(new StringBuffer().append(spriteId - 24000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 23000) {
                SpriteCache.sprites23000.put(new StringBuffer().append(spriteId - 23000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 22000) {
                SpriteCache.sprites22000.put(new StringBuffer().append(spriteId - 22000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 21000) {
                // The 21000 to 21999 range is keyed by the full id (21050 stays "21050"), so it
                // cannot collide with the "0" to "499" keys of the 4000 branch in the same map.
                SpriteCache.sprites4000.put(String.valueOf(spriteId), new SpriteFrame(image));
                return;
            } else if (spriteId >= 20000) {
                SpriteCache.sprites20000.put(new StringBuffer().append(spriteId - 20000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 10000) {
                SpriteCache.sprites10000.put(new StringBuffer().append(spriteId - 10000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 9000) {
                SpriteCache.sprites9000.put(new StringBuffer().append(spriteId - 9000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 8000) {
                SpriteCache.sprites8000.put(new StringBuffer().append(spriteId - 8000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 7000) {
                SpriteCache.sprites7000.put(new StringBuffer().append(spriteId - 7000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 6500) {
                SpriteCache.sprites6500.put(new StringBuffer().append(spriteId - 6500).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 6000) {
                SpriteCache.sprites6000.put(new StringBuffer().append(spriteId - 6000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 5000) {
                SpriteCache.sprites5000.put(new StringBuffer().append(spriteId - 5000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 4500) {
                SpriteCache.sprites4500.put(new StringBuffer().append(spriteId - 4500).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 4000) {
                SpriteCache.sprites4000.put(new StringBuffer().append(spriteId - 4000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 3000) {
                SpriteCache.sprites3000.put(new StringBuffer().append(spriteId - 3000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 2000) {
                SpriteCache.sprites2000.put(new StringBuffer().append(spriteId - 2000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 1000) {
                SpriteCache.sprites1000.put(new StringBuffer().append(spriteId - 1000).toString(), new SpriteFrame(image));
                return;
            } else {
                // Ids below 1000 are stored unshifted. Because readShort is signed, wire values
                // above 32767 arrive negative and also land here, keyed for example as "-5".
                SpriteCache.sprites0.put(String.valueOf(spriteId), new SpriteFrame(image));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a subtype byte, a short id and the remaining bytes as an image. Every subtype is
     * decoded and triggers SpriteCache.reset, but only subtype 7 is stored.
     */
    public static void handleMapObject(Packet packet) {
        byte subType = 0;
        byte[] imageData = null;
        short id = 0;
        try {
            subType = packet.getDataInput().readByte();
            id = packet.getDataInput().readShort();
            imageData = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(imageData);
            SpriteCache.reset();
            byte type = subType;
            ScalableImage image = ScalableImage.fromBytes(imageData);
            // The key is the unshifted id, so id 12 here uses the same key "12" in sprites10000
            // that handleSpawn gives sprite 10012.
            if (type == 7) {
                SpriteCache.sprites10000.put(String.valueOf(id), new SpriteFrame(image));
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Applies a character-info packet to an existing actor. The header fields are fixed, then the
     * layout splits on playerType: types 2 and 3 carry animation and position fields, while other
     * types carry race, optional NPC strings and an optional byte. Up to four equipment shorts
     * follow for every type. The header category is read only to look the actor up; the actor's
     * own category comes from a later byte.
     */
    public static void handleCharInfo(Packet packet) {
        short actorId = 0;
        byte category = 0;
        Actor actor = null;
        byte pose = 0;
        byte flags = 0;
        byte facing = 0;
        byte direction = 0;
        short offset = 0;
        short shield = 0;
        short boots = 0;
        short cape = 0;
        short hat = 0;
        try {
            actorId = packet.getDataInput().readShort();
            category = packet.getDataInput().readByte();
            // When no actor matches the id and category, the rest of the packet is ignored and
            // nothing is changed.
            if ((actor = Actor.findActorAt(actorId, category)) != null) {
                pose = packet.getDataInput().readByte();
                // The wire order is appearance2 then the slaughter mode (spareAD). For types 2 and 3, appearance2
                // is overwritten below by the facing byte.
                actor.appearance2 = packet.getDataInput().readByte();
                actor.spareAD = packet.getDataInput().readByte();
                flags = packet.getDataInput().readByte();
                actor.category = packet.getDataInput().readByte();
                actor.name = packet.getDataInput().readUTF();
                // playerType comes from the first byte after the lookup fields, which was held in
                // pose until now.
                actor.playerType = pose;
                actor.level = packet.getDataInput().readShort();
                actor.maxHp = packet.getDataInput().readInt();
                new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append("char info name=").append(actor.name).append(" maxhp=").append(actor.maxHp).append(" cat ").append(category).append(" typePlayer ").append(actor.playerType);
                actor.hp = packet.getDataInput().readInt();
                actor.mp = packet.getDataInput().readShort();
                actor.spareH = packet.getDataInput().readInt();
                actor.rank = packet.getDataInput().readByte();
                // Type 1 gets animState 4 here. Types 2 and 3 set their own animState in the
                // branch below.
                if (actor.playerType == 1) {
                    actor.animState = 4;
                }
                // An hp of zero or less starts the dying sequence and marks the actor dead;
                // otherwise the actor's state is reset to 0.
                if (actor.hp <= 0) {
                    actor.startDying(null);
                    actor.dead = true;
                } else {
                    actor.state = 0;
                }
                if (actor.playerType == 2 || actor.playerType == 3) {
                    // For these types, a flag of 3 becomes -1 before it reaches onCommand at the
                    // end, so onCommand(-1) is called instead of onCommand(3).
                    if (flags == 3) {
                        flags = -1;
                    }
                    actor.animState = 4;
                    if (actor.playerType == 3) {
                        actor.animState = 2;
                    }
                    // The wire order for types 2 and 3 is: short animIndex, byte direction, short
                    // offset, byte facing.
                    actor.animIndex = packet.getDataInput().readShort();
                    direction = packet.getDataInput().readByte();
                    offset = packet.getDataInput().readShort();
                    facing = packet.getDataInput().readByte();
                    actor.setSpeed(2, 2);
                    actor.appearance2 = facing;
                    actor.targetY = offset;
                    actor.onAction(direction);
                    // In path mode 4, a PlayerSprite mount is created at the actor's current
                    // position and facing. In any other mode this branch leaves the existing mount
                    // as it is, unlike the branch below.
                    if (TileMap.pathMode == 4) {
                        actor.mount = new PlayerSprite(actor.id, actor.x, actor.y, (byte) actor.facing);
                        actor.verticalAccel = 4;
                    }
                } else {
                    // For other player types, path mode 4 gives a mount, pose (4,3) and a health
                    // bar width of 100. Any other mode clears the mount and uses pose (7,7) with a
                    // width of 26.
                    if (TileMap.pathMode == 4) {
                        actor.mount = new PlayerSprite(actor.id, actor.x, actor.y, (byte) actor.facing);
                        actor.setSpeed(4, 3);
                        actor.healthBarWidth = 100;
                        actor.verticalAccel = 4;
                    } else {
                        actor.mount = null;
                        actor.setSpeed(7, 7);
                        actor.healthBarWidth = 26;
                    }
                    actor.race = packet.getDataInput().readByte();
                    // This byte is read and ignored so that the reads after it stay aligned.
                    packet.getDataInput().readByte();
                    // This tests the category from the packet header, not actor.category. Two UTF
                    // strings follow only for category 2.
                    if (category == 2) {
                        actor.npcName = packet.getDataInput().readUTF();
                        actor.chatText = packet.getDataInput().readUTF();
                        new StringBuffer("NPC name ").append(actor.npcName).append(" chat ").append(actor.chatText);
                    }
                    // extraByte is read whenever any bytes remain. A packet carrying equipment
                    // shorts must therefore include this byte first.
                    if (packet.getDataInput().available() > 0) {
                        actor.spareAH = packet.getDataInput().readByte();
                    }
                    // In path mode 3, the actor id is sent back to the server and the actor's
                    // random offsets are initialised.
                    if (TileMap.pathMode == 3) {
                        OutgoingPackets.getInstance().sendShortOnly(actorId);
                        actor.randomizeSpawn();
                    }
                    // In view mode 1, slots are renumbered across all entities. This actor becomes
                    // the pointer target only when the mode-changed flag is set and no pointer
                    // entity exists yet.
                    if (GameScene.viewMode == 1) {
                        assignSlots();
                        if (GameScene.viewModeChanged && GameScene.pointerEntity == null) {
                            GameScene.pointerEntity = actor;
                        }
                    }
                }
                // The steps from here on apply to every player type.
                actor.canBeSeen = true;
                actor.onEvent(flags);
                actor.computeNameWidth();
                // Each equipment short is optional. If the packet ends early, the failing read
                // gives -1, and every later slot also gets -1 because its read fails too; for
                // example, a packet holding only shield and boots sets cape and hat to -1.
                try {
                    shield = packet.getDataInput().readShort();
                } catch (Exception e) {
                    shield = -1;
                }
                actor.setWeaponOverride(shield);
                try {
                    boots = packet.getDataInput().readShort();
                } catch (Exception e) {
                    boots = -1;
                }
                actor.setWearOverride(boots);
                try {
                    cape = packet.getDataInput().readShort();
                } catch (Exception e) {
                    cape = -1;
                }
                actor.setSecondaryOverride(cape);
                try {
                    hat = packet.getDataInput().readShort();
                } catch (Exception e) {
                    hat = -1;
                }
                actor.setCapeOverride(hat);
                new StringBuffer("char_info name = ").append(actor.name).append(" bay : ").append(shield).append(" ").append(boots).append(" ").append(cape).append(" ").append(hat);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Numbers category 1 and category 2 entities separately, from 0, in list order; entities of
     * other categories keep their old slotIndex. For categories [1,2,1,3,2] the slots become
     * 0,0,1,(unchanged),1. The counters are bytes, so they wrap to negative after 127.
     */
    private static void assignSlots() {
        byte playerSlot = 0;
        byte mobSlot = 0;
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor entity = (Actor) GameScene.entities.get(i);
            if (entity.category == 1) {
                entity.slotIndex = playerSlot++;
            } else if (entity.category == 2) {
                entity.slotIndex = mobSlot++;
            }
        }
    }

    /**
     * Plays a visible action for another entity. A packet holding only the id is ignored, and so
     * are the local player's own actions. The lookup always uses category 0. An entity already
     * marked offScreen is skipped; otherwise it is marked, so further actions for it are ignored
     * while the flag stays set.
     */
    public static void handleCharAction(Packet packet) {
        short entityId = 0;
        byte actionType = 0;
        try {
            entityId = packet.getDataInput().readShort();
            if (packet.getDataInput().available() == 0) {
                return;
            }
            actionType = packet.getDataInput().readByte();
            if (entityId == GameScene.localPlayer.id) {
                return;
            }
            Actor entity = Actor.findActorAt(entityId, (byte) 0);
            if (entity != null && !entity.offScreen) {
                entity.offScreen = true;
                // With low graphics, no effect is drawn; the action is only reported as done
                // through markActionDone.
                if (MainCanvas.lowGraphic) {
                    GameScene.markActionDone(entityId);
                    return;
                }
                switch (actionType) {
                    // Action 1 always sets the speech timer, but effect 31 appears only when
                    // effects are enabled; otherwise the switch ends with nothing more.
                    case 1:
                        entity.speechTicks = 8;
                        if (GameScene.refreshPending) {
                            GameScene.createEffect((short) 31, 0, entity.x, entity.y, (byte) entity.facing, null);
                            return;
                        }
                        break;
                    case 2:
                        // Action 2 within 100 pixels of either map edge sends the entity toward
                        // that edge instead of drawing an effect. With pixelWidth 1000, x 950
                        // gives targetX 1000, and x 40 gives targetX 0.
                        if (entity.x < 100) {
                            entity.speechTicks = 10;
                            entity.targetX = 0;
                            return;
                        } else if (entity.x > MainCanvas.tileMap.pixelWidth - 100) {
                            entity.speechTicks = 10;
                            entity.targetX = MainCanvas.tileMap.pixelWidth;
                            return;
                        } else {
                            GameScene.createEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.facing, null);
                            return;
                        }
                    case 3:
                        // Action 3 on types 2 and 3 only sets the speech timer. For other types,
                        // the matching PlayerSprite supplies the x position, and the tileIdGrid
                        // row whose column 0 equals the current map id supplies the destination
                        // (column 2 minus 1) and the y position (column 4).
                        if (entity.playerType == 2 || entity.playerType == 3) {
                            entity.speechTicks = 80;
                            return;
                        }
                        for (int q = 0; q < GameScene.uiElements.size(); q++) {
                            // Every entry scanned before the match must be a PlayerSprite, or the
                            // cast throws and the outer catch prints it.
                            Actor otherEntity = (PlayerSprite) GameScene.uiElements.get(q);
                            if (otherEntity.id == entity.id) {
                                for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
                                    if (TileMap.tileIdGrid[i][0] == MainCanvas.tileMap.currentId) {
                                        entity.speechTicks = 80;
                                        entity.onCommandAt((byte) (TileMap.tileIdGrid[i][2] - 1), otherEntity.x, TileMap.tileIdGrid[i][4]);
                                        return;
                                    }
                                }
                                // This break leaves only the uiElements loop. Control then falls
                                // through to the default effect.
                                break;
                            }
                        }
                        // no matching exit found: fall through to the default effect
                    default:
                        GameScene.createEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.facing, null);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The first byte selects the payload. Blob types copy all remaining bytes, parse them from an
     * in-memory stream and then save the exact raw bytes under a fixed name; since saving comes
     * after parsing, a parse failure skips the save. Count-prefixed types read a signed byte
     * count, so a count above 127 on the wire becomes negative, array creation throws, and the
     * outer catch prints the error and drops the packet. Unknown types are ignored.
     */
    public final void handleDataPacket(Packet serverPacket) {
        byte dataType = 0;
        byte[] totalBytes = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            dataType = serverPacket.getDataInput().readByte();
            switch (dataType) {
                case 2:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        Item.loadTypes(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataAttri");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 3:
                    handleItemList(serverPacket);
                    return;
                case 4:
                    // Replaces the whole array, even when the new count is zero.
                    TileMap.levelBounds = new byte[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < TileMap.levelBounds.length; i++) {
                        TileMap.levelBounds[i] = serverPacket.getDataInput().readByte();
                    }
                    return;
                case 5:
                    loadCharPartData(serverPacket);
                    return;
                case 6:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        TileMap.loadNames(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataNameMap");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 7:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        Location.loadStringTable(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataNamePotionquest");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 8:
                    // Three shorts in this order: unit cost, maximum cost, multiplier.
                    ShopPanel2.unitCost = serverPacket.getDataInput().readShort();
                    ShopPanel2.maxCost = serverPacket.getDataInput().readShort();
                    ShopPanel2.costMultiplier = serverPacket.getDataInput().readShort();
                    return;
                case 9:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        TileMap.loadItemDefs(new DataInputStream(byteArrayInputStream));
                        Credentials.saveData(totalBytes, "dataItemMap");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 10:
                    TileMap.blockedIds = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < TileMap.blockedIds.length; i++) {
                        TileMap.blockedIds[i] = serverPacket.getDataInput().readShort();
                    }
                    return;
                case 11:
                    byte itemCount = serverPacket.getDataInput().readByte();
                    for (int k = 0; k < itemCount; k++) {
                        // Java evaluates arguments left to right, so the wire order is byte, UTF,
                        // byte, byte, int, short, byte.
                        Item mount2 = new Mount2(serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readUTF(), serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readInt(), serverPacket.getDataInput().readShort(), serverPacket.getDataInput().readByte());
                        // The key is the code as a decimal string, so an entry with a repeated
                        // code replaces the earlier one.
                        Item.cache2.put(new StringBuffer().append(mount2.code).toString(), mount2);
                    }
                    // busy is set only after every entry has been read; a failure part way through
                    // leaves it unchanged.
                    OutgoingPackets.busy = true;
                    return;
                case 12:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        AnimationData.load(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataUpgradeSave");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 13:
                    // Each row is exactly six shorts. handleCharAction reads columns 0, 2 and 4 of
                    // these rows to find map exits.
                    TileMap.tileIdGrid = new short[serverPacket.getDataInput().readByte()][];
                    for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
                        TileMap.tileIdGrid[i] = new short[6];
                        for (int c = 0; c < TileMap.tileIdGrid[i].length; c++) {
                            TileMap.tileIdGrid[i][c] = serverPacket.getDataInput().readShort();
                        }
                    }
                    return;
                case 15:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        ItemDefinition.readDefinitions(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataMon");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 17:
                    // Stores the gap between server time and the last local tick; for example, a
                    // server time of 5000 with lastTickMillis 4200 gives an offset of 800.
                    MainCanvas.spareLong = (serverPacket.getDataInput().readLong() - MainCanvas.lastTickMillis);
                    return;
                case 18:
                    // Type 18 loads a table of size 8, saved as "dataPotionClan"; type 25 loads
                    // size 4, saved as "dataPotion".
                    loadPotionTable(serverPacket, (byte) 8);
                    return;
                case 19:
                    // Two count-prefixed lists are sent back to back, costs first and then
                    // bonuses.
                    CraftPanel.costs = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < CraftPanel.costs.length; i++) {
                        CraftPanel.costs[i] = serverPacket.getDataInput().readShort();
                    }
                    CraftPanel.bonuses = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < CraftPanel.bonuses.length; i++) {
                        CraftPanel.bonuses[i] = serverPacket.getDataInput().readShort();
                    }
                    return;
                case 21:
                    byte layoutFlag = serverPacket.getDataInput().readByte();
                    // A value of 0 gives offset 0 and any other value gives 12. Controls and the
                    // player list are laid out again in both cases.
                    if (layoutFlag == 0) {
                        GameScene.panelOffsetY = 0;
                        MapScreen.layoutControls();
                    } else {
                        GameScene.panelOffsetY = 12;
                        MapScreen.layoutControls();
                    }
                    MapScreen.layoutPlayerList();
                    return;
                case 22:
                    byte modeFlag = serverPacket.getDataInput().readByte();
                    // Each value sets a different flag, and none of these branches clears one. A
                    // value other than 0, 1 or 2 breaks out with no change.
                    if (modeFlag == 1) {
                        GameScene.refreshDone = true;
                        return;
                    } else if (modeFlag == 0) {
                        GameScene.refreshPending = false;
                        return;
                    } else if (modeFlag == 2) {
                        GameScene.useAltPrefix = true;
                        return;
                    }
                    break;
                case 23:
                    loadCharPartData(serverPacket);
                    return;
                case 25:
                    loadPotionTable(serverPacket, (byte) 4);
                    return;
                case 26:
                    // paused is set before the names are read, so it stays set even if reading
                    // fails. The names are keyed by position: "0", "1", and so on.
                    OutgoingPackets.paused = true;
                    byte missionCount = serverPacket.getDataInput().readByte();
                    for (int y = 0; y < missionCount; y++) {
                        String mission = serverPacket.getDataInput().readUTF();
                        Item.nameCache.put(String.valueOf(y), mission);
                    }
                    return;
                case 27:
                    byte bForce = serverPacket.getDataInput().readByte();
                    // Only the value 1 sets pendingClose; any other value clears it.
                    if (bForce == 1) {
                        GameScene.pendingClose = true;
                        return;
                    } else {
                        GameScene.pendingClose = false;
                        return;
                    }
                case 28:
                    // Types 28 and 29 are handled the same way.
                    loadPotionData(serverPacket);
                    return;
                case 29:
                    loadPotionData(serverPacket);
                    return;
                case 30:
                    // The names array is replaced, and its length is the count sent.
                    byte cnt = serverPacket.getDataInput().readByte();
                    UiText.statusEffectNames = new String[cnt];
                    for (int i = 0; i < cnt; i++) {
                        UiText.statusEffectNames[i] = serverPacket.getDataInput().readUTF();
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Shared by data types 5 and 23. The remaining bytes are parsed first and saved as
     * "dataCharPart" only if parsing succeeds; any error is printed.
     */
    private static void loadCharPartData(Packet packet) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            DataLoader.loadVersionData(dis);
            Credentials.saveData(data, "dataCharPart");
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * tableSize is passed to readList and also chooses the save name: 4 saves as "dataPotion" and
     * 8 as "dataPotionClan". Any other size is parsed but not saved. Errors are swallowed without
     * output.
     */
    private static void loadPotionTable(Packet packet, byte tableSize) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            GameItem.readList(dis, true, tableSize);
            if (tableSize == 4) {
                Credentials.saveData(data, "dataPotion");
            } else if (tableSize != 8) {
                return;
            } else {
                Credentials.saveData(data, "dataPotionClan");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Behaves like loadPotionTable with a size of 4: the table is parsed, then saved as
     * "dataPotion".
     */
    private static void loadPotionData(Packet packet) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            GameItem.readList(dis, true, (byte) 4);
            Credentials.saveData(data, "dataPotion");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds HeroUnit.traps from a count-prefixed list, then sorts it and sends an empty
     * byte-array packet. It then sets isLoaded if any item still has slotIndex -1 and can be
     * placed, and finally refreshes item slots. For types 3 and 6, such an item counts only while
     * readyCount is below gridX; any other type always counts.
     */
    private static void handleItemList(Packet packet) {
        byte count = 0;
        try {
            nextIndex = 0;
            HeroUnit.traps.clear();
            count = packet.getDataInput().readByte();
            for (int n = 0; n < count; n++) {
                Building item;
                // readItem returns null only when constructing the item fails. An item whose later
                // fields fail to read is still returned and added.
                if ((item = readItem(packet)) != null) {
                    // minLevel records arrival order before sorting; for example, three kept items
                    // get 0, 1 and 2 whatever order sortItems produces.
                    item.minLevel = nextIndex;
                    HeroUnit.traps.add(item);
                    nextIndex++;
                }
            }
            HeroUnit.traps = Item.sortItems(HeroUnit.traps);
            OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 0, null);
            HeroUnit.isLoaded = false;
            for (int i = 0; i < HeroUnit.traps.size(); i++) {
                Building item;
                // The scan stops at the first unplaced item that qualifies, so isLoaded reflects
                // whether at least one such item exists.
                if ((item = (Building) HeroUnit.traps.get(i)).slot == -1) {
                    if (item.type == 3 || item.type == 6) {
                        if (StackMenuPanel.readyCount < HeroUnit.gridX) {
                            HeroUnit.isLoaded = true;
                            break;
                        }
                    } else {
                        HeroUnit.isLoaded = true;
                        break;
                    }
                }
            }
            HeroUnit.refreshItemSlots();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Parses one item. The fields are: eight constructor fields (short, short, short, byte, byte,
     * UTF, short, short); icon byte, stack short, current int, maximum short and price int; one
     * ignored byte; UTF, byte, short and byte for setStats; a count of byte/short effect pairs; an
     * extra byte, followed by two ignored shorts when it is positive; then kind and subKind.
     */
    private static Building readItem(Packet packet) {
        Building item = null;
        byte iconIndex = 0;
        short stackCount = 0;
        int curDurability = 0;
        short maxDurability = 0;
        int price = 0;
        try {
            // Arguments are evaluated left to right, so their order here is the wire order.
            item = new Building(packet.getDataInput().readShort(), packet.getDataInput().readShort(), packet.getDataInput().readShort(), packet.getDataInput().readByte(), packet.getDataInput().readByte(), packet.getDataInput().readUTF(), packet.getDataInput().readShort(), packet.getDataInput().readShort());
            iconIndex = packet.getDataInput().readByte();
            stackCount = packet.getDataInput().readShort();
            curDurability = packet.getDataInput().readInt();
            maxDurability = packet.getDataInput().readShort();
            price = packet.getDataInput().readInt();
            packet.getDataInput().readByte();
            item.setStats(iconIndex, stackCount, curDurability, maxDurability, price, packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(), packet.getDataInput().readByte());
            // Effects are cleared before the counted pairs are added, so the list holds exactly
            // the pairs in this packet.
            item.effects.clear();
            byte effectCount = packet.getDataInput().readByte();
            for (int i = 0; i < effectCount; i++) {
                ConfigEntry entry = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readShort());
                item.effects.add(entry);
            }
            item.extra = packet.getDataInput().readByte();
            // A positive extra value means two shorts follow, which are read and discarded; a
            // value of zero or less means none follow.
            if (item.extra > 0) {
                packet.getDataInput().readShort();
                packet.getDataInput().readShort();
            }
            item.tier = packet.getDataInput().readByte();
            item.typeKey = packet.getDataInput().readByte();
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Field order is unique id, parent id, two shorts for Mob.create, level, hp, maxHp, action
     * type, spawn index, facing, then an optional tier byte.
     */
    public static void updateEntityInfo(Packet packet) {
        try {
            // Nothing is read or added until GameScene2.ready is set, so these packets are dropped
            // during loading.
            if (!MapLoadingScreen.ready) {
                return;
            }
            short uniqueId = packet.getDataInput().readShort();
            short parentId = packet.getDataInput().readShort();
            byte kind = 1;
            // An existing kind-1 actor with the same id is only flagged offScreen, not removed,
            // before its replacement is created and added.
            Actor existingEntity = Actor.findActorAt(uniqueId, kind);
            if (existingEntity != null) {
                existingEntity.offScreen = true;
            }
            // Mob.create gets the id, the next two shorts and parentId; if it returns null, the
            // rest of the fields stay unread and nothing is added.
            Actor newEntity = Mob.create(uniqueId, packet.getDataInput().readShort(),
                    packet.getDataInput().readShort(), parentId);
            if (newEntity == null) {
                return;
            }
            newEntity.level = packet.getDataInput().readShort();
            newEntity.hp = packet.getDataInput().readInt();
            newEntity.maxHp = packet.getDataInput().readInt();
            short type = packet.getDataInput().readShort();
            newEntity.pendingAction = new Action((short) -1, type);
            newEntity.spawnIndex = packet.getDataInput().readShort();
            newEntity.facing = packet.getDataInput().readByte();
            newEntity.canBeSeen = true;
            // The tier byte is read only when bytes remain, so packets without it still parse. A
            // tier above zero appends UiText.tierSuffix and the number to the name, for example
            // tier 3 adds the suffix then "3", and the label width is recomputed to fit the longer
            // text.
            if (packet.getDataInput().available() > 0) {
                newEntity.tier = packet.getDataInput().readByte();
                if (newEntity.tier > 0) {
                    newEntity.name = new StringBuffer(String.valueOf(newEntity.name)).append(UiText.tierSuffix).append(newEntity.tier).toString();
                    newEntity.computeNameWidth();
                }
            }
            GameScene.addEntity(newEntity);
            // Runs after the mob is in the scene; effect 32 is spawned at its position with its
            // id, kind and effectStyle.
            if (newEntity.timerA > 0) {
                GameScene.createEffectCopy((short) 32, 0, newEntity.x, newEntity.y,
                        newEntity.id, newEntity.kind, (byte) newEntity.variant, null);
            }

            // An attackable mob that arrives with hp at or below zero is marked dead immediately,
            // with deathTime 0.
            if (newEntity.isAttackable() && newEntity.hp <= 0) {
                newEntity.dead = true;
                newEntity.duration = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads nothing; it tags the packet with extra = 1 and queues it on GameScene.incomingPackets.
     */
    public static void sendAck(Packet packet) {
        try {
            if (!MapLoadingScreen.ready) {
                return;
            }
            // In low-graphics mode the entry at index 1 is dropped once more than 20 are queued,
            // keeping index 0. For example, 21 entries drop to 20 and then go back to 21 after the
            // add, so the queue stays near that size.
            if (MainCanvas.lowGraphic && GameScene.incomingPackets.size() > 20) {
                GameScene.incomingPackets.removeAt(1);
            }
            packet.extra = 1;
            GameScene.incomingPackets.add(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one short is read, and it is looked up as kind 1; the cast to Mob throws
     * ClassCastException if that actor is not a Mob, and the empty catch drops it.
     */
    public static void removeEntity(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            byte kind = 1;
            Mob mob = (Mob) Actor.findActorAt(entityId, kind);
            if (mob == null) {
                return;
            }
            if (mob.isGone()) {
                return;
            }
            // A mob in state 4 with a negative spawnIndex is left as it is; otherwise it is reset
            // before its command and targets are cleared.
            if (mob.state == 4) {
                if (mob.spawnIndex < 0) {
                    return;
                }
                mob.reset();
            }
            // finishCommand runs only when a command is pending; queued action, target and follow
            // are then cleared in every case.
            if (mob.currentAction != null) {
                mob.finishCommand();
            }
            mob.hasQueuedAction = false;
            mob.target = null;
            mob.pathWaypoints = null;
        } catch (Exception e) {
        }
    }

    /**
     * Reads target id and kind, killer id and kind, then a short. The short is stored as
     * attackDelay on a present, non-targetable kind-0 target before the killer is checked, so it
     * applies even if the killer is unknown.
     */
    public static void moveEntity(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();
            short killerId = packet.getDataInput().readShort();
            byte killerKind = packet.getDataInput().readByte();
            short hitDamage = packet.getDataInput().readShort();
            Actor killer = Actor.findActorAt(killerId, killerKind);
            Actor target = Actor.findActorAt(targetId, targetKind);
            if (targetKind == 0 && target != null && !target.isGone()) {
                target.spareI = hitDamage;
            }
            if (killer == null || killer.isGone()) {
                return;
            }
            // A killer already at zero hp is skipped, so a repeated packet does not run startDying
            // a second time.
            if (killer.hp <= 0) {
                return;
            }
            // hp is forced to 0 first; startDying then gets the looked-up target, which may be
            // null.
            killer.hp = 0;
            killer.startDying(target);
            if (killer != GameScene.localPlayer && (killer.kind != 0 || Trig.randomBelow(3) != 0)) {
                return;
            }
            if (killer.race == 4) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After id and kind, it reads maxHp then maxMp as ints and calls reset(); current hp is not
     * part of this packet.
     */
    public static void updateEntityStats(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();
            Actor entity = Actor.findActorAt(targetId, targetKind);
            if (entity == null) {
                return;
            }
            if (entity.isGone()) {
                return;
            }
            entity.maxHp = packet.getDataInput().readInt();
            entity.maxMp = packet.getDataInput().readInt();
            entity.reset();
        } catch (Exception e) {
        }
    }

    /**
     * The target is always looked up as kind 0; the packet is id, one short, then an int gain.
     */
    public static void handleXpGain(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = 0;
            Actor player = Actor.findActorAt(targetId, targetKind);
            if (player == null) {
                return;
            }
            if (player.isGone()) {
                return;
            }
            // Both branches read one short, so the following int stays aligned; it goes to xpLimit
            // only when level is exactly 100, otherwise to xpBonus.
            if (player.level == 100) {
                player.extraExp = packet.getDataInput().readShort();
            } else {
                player.exp = packet.getDataInput().readShort();
            }
            int xpGained = packet.getDataInput().readInt();
            // Floating text such as "250xp" appears above the actor's head at y minus height; in
            // low-graphics mode only the local player's gains are shown.
            if (!MainCanvas.lowGraphic || player == GameScene.localPlayer) {
                GameScene.queueText(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(), player.x, player.y - player.height,
                        (byte) 1);
            }
            // A chat line is added only for the local player, and only when showXpInChat is on.
            if (player != GameScene.localPlayer) {
                return;
            }
            if (!GameScene.showXpInChat) {
                return;
            }
            MainCanvas.chatPanel.addMessage(UiText.duelLabel, "+Xp: ", String.valueOf(xpGained), (byte) 1, false);
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as handleXpGain but without the level-dependent short, so the int follows the id
     * directly; it uses text style 24 and the "+XpSkill: " chat prefix.
     */
    public static void handleSkillXpGain(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = 0;
            Actor player = Actor.findActorAt(targetId, targetKind);
            if (player == null) {
                return;
            }
            if (player.isGone()) {
                return;
            }
            int xpGained = packet.getDataInput().readInt();
            if (!MainCanvas.lowGraphic || player == GameScene.localPlayer) {
                GameScene.queueText(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(),
                        player.x, player.y - player.height, (byte) 24);
            }
            if (player != GameScene.localPlayer) {
                return;
            }
            if (!GameScene.showXpInChat) {
                return;
            }
            MainCanvas.chatPanel.addMessage(UiText.duelLabel, "+XpSkill: ", String.valueOf(xpGained), (byte) 1, false);
        } catch (Exception e) {
        }
    }

    /**
     * If the second read fails, unusedIndexB keeps the new value while unusedIndexC keeps its old
     * one.
     */
    public static void setMapOffset(Packet packet) {
        try {
            TileMap.unusedIndexB = packet.getDataInput().readInt();
            TileMap.unusedIndexC = packet.getDataInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * The local player's record is read on every call, but the world reset inside the null check
     * runs only when no local player exists yet, so later calls refresh stats without clearing
     * state.
     */
    public static void resetWorldAndLoadPlayer(Packet packet) {
        try {
            if (GameScene.localPlayer == null) {
                // The login name and password field texts are saved before the new player is added
                // to GameScene.entities.
                GameScene.localPlayer = new HeroUnit();
                Credentials.save(MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());

                GameScene.entities.add(GameScene.localPlayer);

                MainCanvas.chatPanel.tabs.clear();
                HeroUnit.upgrades.clear();
                HeroUnit.allies = new short[0];
                MainCanvas.screenMenu.selectedIndex = 0;
                MainCanvas.screenMenu.selectCurrent();
                MainCanvas.screenMenu.currentItem.activate();
                MapScreen.markers.clear();
                MapScreen.routes.clear();
                MapScreen.background = null;
                MapScreen.overlay = null;
                MapScreen.legend = null;
                MapScreen.rankRows = null;
                AvatarScreen.instance = null;
                TileMap.itemDefs.clear();
                TileMap.tickCounter = 0;
                HeroUnit.projectiles.clear();
                HeroUnit.enemyUnits.clear();
                HeroUnit.playerUnits.clear();
                HeroUnit.neutralUnits.clear();
                HeroUnit.scores = null;
                HeroUnit.phase = 0;
                HeroUnit.inCutscene = false;
                HeroUnit.timeCount = 0L;
                InfoPanel.disabledPalette.setSeconds(0);
                InfoPanel.activePalette.setSeconds(0);
                InfoPanel.normalPalette.setSeconds(0);
                InfoPanel.highlightPalette.setSeconds(0);
                TileMap.pathMode = 0;
                GameScene.mapType = -1;
                GameScene.noticeQueue = null;
                MainCanvas.chatPanel.addMessage(UiText.systemLabel, "", UiText.notificationLabel, (byte) 1, false);
                MainCanvas.chatPanel.selectTab(0);
                MainCanvas.chatPanel.initTabScroll();
                GameScene.readyCount = 0;
                ShopScreen.instance2 = false;
                HeroUnit.autoAttack = true;
                HeroUnit.autoSpawn = true;
                HeroUnit.defaultMoveMode = 1;
                HeroUnit.moveMode = 0;
                HeroUnit.lastAction = -1;
                // Slots are nulled in place, so the quickSlots array keeps its length.
                for (int i = 0; i < HeroUnit.queues.length; i++) {
                    HeroUnit.queues[i] = null;
                }

                GameScene.localPlayer.displayItem = null;
                MainCanvas.tabbedWindow = null;
                OptionsPage.items28 = null;
                ItemListScreen.instance60 = null;

                HeroUnit.setAutoMode(false);

                // Ten requests go out in this order, each with first byte 0, no payload, and
                // second bytes 1, 8, 2 to 7, 9 and 10.
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 1, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 8, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 2, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 3, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 4, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 5, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 6, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 7, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 9, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 10, null);
                // The status line is shown only when autoBuyEnabled is exactly 1.
                if (HeroUnit.autoBuyEnabled == 1) {
                    MapScreen.showTip(UiText.autoReviveOnMessage, Fonts.statusFont);
                }
            }
            // The rest of the method reads fields in this fixed order. The hero's name is not the
            // account: the login saved above stays the remembered one.
            GameScene.localPlayer.id = packet.getDataInput().readShort();
            GameScene.localPlayer.name = packet.getDataInput().readUTF();
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.experience = packet.getDataInput().readInt();
            GameScene.localPlayer.level = packet.getDataInput().readShort();
            GameScene.localPlayer.exp = packet.getDataInput().readShort();
            GameScene.localPlayer.prestige = packet.getDataInput().readShort();
            GameScene.localPlayer.extraExp = packet.getDataInput().readShort();
            GameScene.localPlayer.heightOffset = packet.getDataInput().readInt();
            GameScene.localPlayer.race = packet.getDataInput().readByte();
            GameScene.localPlayer.canBeSeen = true;
            GameScene.localPlayer.spareI = packet.getDataInput().readInt();
            HeroUnit.attackCooldown = packet.getDataInput().readShort();
            GameScene.localPlayer.appearance2 = packet.getDataInput().readByte();
            // This byte is read and dropped only to keep later fields aligned.
            packet.getDataInput().readByte();
            HeroUnit.gridX = packet.getDataInput().readByte();
            GameScene.localPlayer.faction = packet.getDataInput().readByte();

            // goldRate is cleared before the entry loop, so it stays 0 unless an entry of kind 25
            // arrives.
            HeroUnit.goldRate = 0;
            // readSpawnTable reads its block from this same stream and catches its own exceptions,
            // so a failure inside it leaves the stream at an unknown position for the reads below.
            readSpawnTable(packet);
            HeroUnit.spawnRange = packet.getDataInput().readShort();
            byte count;
            // One count byte sizes both arrays, then count cost bytes are read, then count level
            // bytes; a negative count makes array creation throw and ends the method through the
            // outer catch.
            HeroUnit.costs = new byte[count = packet.getDataInput().readByte()];
            HeroUnit.levels = new byte[count];
            for (int i = 0; i < HeroUnit.costs.length; ++i) {
                HeroUnit.costs[i] = packet.getDataInput().readByte();
            }
            for (int i = 0; i < HeroUnit.levels.length; ++i) {
                HeroUnit.levels[i] = packet.getDataInput().readByte();
            }
            ConfigEntry entry;
            GameScene.localPlayer.bufferA.clear();
            // Each entry is a kind byte and an int amount. Kinds 5 to 9 are kept out of
            // statEntries but still reach mapLayout; for example, kind 7 is skipped in the list
            // yet written to any column of mapLayout whose kind is 7.
            byte entryCount = packet.getDataInput().readByte();
            for (int i = 0; i < entryCount; ++i) {
                entry = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readInt());
                if (entry.kind <= 4 || entry.kind >= 10) {
                    GameScene.localPlayer.bufferA.add(entry);
                }

                // Row 0 of mapLayout holds kinds and row 1 the amounts; every matching column is
                // written, and a later entry with the same kind overwrites an earlier one.
                for (int j = 0; j < HeroUnit.mapLayout[0].length; ++j) {
                    if (entry.kind == HeroUnit.mapLayout[0][j]) {
                        HeroUnit.mapLayout[1][j] = entry.amount;
                    }
                }
                if (entry.kind == 25) {
                    HeroUnit.goldRate = (short) entry.amount;
                }
            }
            // This runs only after all entries are applied, so the combo damage and the text lines
            // below use the final mapLayout values.
            HeroUnit.updateComboDamage();
            HeroUnit.chatLines[0] = Item.formatValue(HeroUnit.mapLayout[1][0], (byte) 0);
            HeroUnit.chatLines[1] = Item.formatValue(HeroUnit.mapLayout[1][1], (byte) 1);
            // Column 2 plus column 2 times column 3 per thousand, with integer division; for
            // example, 200 and 150 give 200 + 30000 / 1000 = 230.
            HeroUnit.chatLines[2] = new StringBuffer().append(HeroUnit.mapLayout[1][2] + HeroUnit.mapLayout[1][2] * HeroUnit.mapLayout[1][3] / 1000).toString();
            HeroUnit.chatLines[3] = Item.formatValue(HeroUnit.mapLayout[1][4], (byte) 1);
            HeroUnit.chatLines[4] = Item.formatValue(HeroUnit.mapLayout[1][5], (byte) 1);
            HeroUnit.chatLines[5] = Item.formatValue(HeroUnit.mapLayout[1][6], (byte) 1);
            // Older packets may end before the equipment ids; a missing id reads as -1.
            short shieldId;
            try {
                shieldId = packet.getDataInput().readShort();
            } catch (Exception e) {
                shieldId = -1;
            }
            GameScene.localPlayer.setWeaponOverride(shieldId);
            short bootsId;
            try {
                bootsId = packet.getDataInput().readShort();
            } catch (Exception e) {
                bootsId = -1;
            }
            GameScene.localPlayer.setWearOverride(bootsId);
            short capeId;
            try {
                capeId = packet.getDataInput().readShort();
            } catch (Exception e) {
                capeId = -1;
            }
            GameScene.localPlayer.setSecondaryOverride(capeId);
            short hatId;
            try {
                hatId = packet.getDataInput().readShort();
            } catch (Exception e) {
                hatId = -1;
            }

            GameScene.localPlayer.setCapeOverride(hatId);
            new StringBuffer("Main_char_Info name = ").append(GameScene.localPlayer.name).append(" bay : ")
                    .append(shieldId).append(" ").append(bootsId).append(" ").append(capeId).append(" ")
                    .append(hatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per entry it reads a UTF name, x and y shorts, a byte count, then that many (kind byte, int
     * amount) pairs, and builds one ImageLoader from them.
     */
    public static void readSpawnTable(Packet packet) {
        try {
            byte count = packet.getDataInput().readByte();
            ImageLoader[] spawns = new ImageLoader[count];
            for (int i = 0; i < count; i++) {
                String name = packet.getDataInput().readUTF();
                short x = packet.getDataInput().readShort();
                short y = packet.getDataInput().readShort();
                ConfigEntry[] list = new ConfigEntry[packet.getDataInput().readByte()];
                for (int j = 0; j < list.length; ++j) {
                    list[j] = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readInt());
                }
                spawns[i] = new ImageLoader(x, y, name, list);
            }
            // Reached only if every read succeeds; on failure the exception is dropped and
            // UpgradePanel keeps its previous items.
            UpgradePanel.setItems(spawns);
        } catch (Exception e) {
        }
    }

    /**
     * While the modal screen is current, the popup and dialog are cleared and the packet is left
     * entirely unread.
     */
    public final void handleDialogOpen(final Packet packet) {
        if (MainCanvas.currentScreen == (Object) MainCanvas.clock) {
            MainCanvas.popup = null;
            MainCanvas.dialog = null;
            return;
        }

        try {
            lastPacketId = packet.getDataInput().readShort();
            byte mode = packet.getDataInput().readByte();
            // The message is read before the title, and the options are read for every mode, even
            // those that do not show them.
            final String message = packet.getDataInput().readUTF(), title = packet.getDataInput().readUTF();
            final ObjectList options = new ObjectList();
            byte count = packet.getDataInput().readByte();
            // Each option is a label, a command byte and an icon byte; every Button uses this
            // handler as its listener, and a non-negative icon adds an Item built from 100, the
            // icon byte and 0.
            for (int i = 0; i < count; i++) {
                String label = packet.getDataInput().readUTF();
                byte command = packet.getDataInput().readByte();
                Button entry = new Button(label, 0, command, this);
                byte icon;
                if ((icon = packet.getDataInput().readByte()) >= 0) {
                    byte codeId = icon;
                    Button button = entry;
                    button.setGraphic(new Item((byte) 100, codeId, (short) 0));
                    entry = button;
                }
                options.add(entry);
            }
            // Modes 0 and 2 both show the options as a popup and differ only in the boolean; mode
            // 1 shows just the message; mode 3 reads one more int for showList; mode 4 reads a
            // shop list; any other mode shows nothing.
            if (mode == 0) {
                MainCanvas.showPopup(title, options, true);
            } else if (mode == 1) {
                DialogPanel panel;
                (panel = new DialogPanel()).showTextDialog(title, message);
                MainCanvas.setScreen(panel);
            } else if (mode == 2) {
                MainCanvas.showPopup(title, options, false);
            } else if (mode == 3) {
                MainCanvas.showList(title, false, packet.getDataInput().readInt(), options);
            } else {
                if (mode == 4) {
                    // Each shop entry is a category, name, id, int price and variant; the loop
                    // index becomes the first argument, positions are 0,0 and the price is set
                    // after construction.
                    Character2[] shopEntries = new Character2[packet.getDataInput().readByte()];
                    for (byte i = 0; i < shopEntries.length; ++i) {
                        byte category = packet.getDataInput().readByte();
                        String name = packet.getDataInput().readUTF();
                        short id = packet.getDataInput().readShort();
                        int price = packet.getDataInput().readInt();
                        byte variant = packet.getDataInput().readByte();
                        shopEntries[i] = new Character2((short) i, category, name, 0, 0, id, variant);
                        shopEntries[i].count = price;
                    }
                    DialogBox dialog;
                    (dialog = new DialogBox()).init((byte) 1, message, title, shopEntries, (short) -1);
                    ObjectList items = options;
                    DialogPanel basePanel = dialog;
                    dialog.items = items;
                    basePanel.layoutItems(-2, false);
                    MainCanvas.setScreen(dialog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each record is an id short, type byte, a short, a flags byte and a tooltip; all are read
     * into Item prototypes before the anchor fields that follow.
     */
    public static void handleObjectSpawns(Packet packet) {
        try {
            ObjectList group = new ObjectList();
            byte count = packet.getDataInput().readByte();
            for (int i = 0; i < count; ++i) {
                short spawnId = packet.getDataInput().readShort();
                byte type = packet.getDataInput().readByte();
                short speed = packet.getDataInput().readShort();
                byte flags = packet.getDataInput().readByte();
                String tooltip = packet.getDataInput().readUTF();
                Item prototype = new Item(type, spawnId, speed, tooltip, (byte) 0);
                prototype.variant = flags;
                group.add(prototype);
            }

            short rootId = packet.getDataInput().readShort();
            byte rootKind = packet.getDataInput().readByte();
            short rootSpeed = packet.getDataInput().readShort();
            // These coordinates are used only when neither lookup below finds an actor.
            int posX = 456, posY = 240;
            Actor anchor = Actor.findActorAt(rootId, rootKind);
            if (anchor != null) {
                posX = anchor.x;
                posY = anchor.y;
            } else if ((anchor = Actor.findActorAt(rootSpeed, (byte) 0)) != null) {
                posX = anchor.x;
                posY = anchor.y;
            }

            // Three or fewer items are placed exactly at the anchor with no offset point.
            if (group.size() <= 3) {
                for (int j = 0; j < group.size(); ++j) {
                    Item item = (Item) group.get(j);
                    GameScene.addEntity(new Character2(item.code, item.category, item.baseName, posX, posY, item.id, item.variant));
                }
                return;
            }

            // Larger drops are scattered over widening rings around the anchor.
            int radius = 40, angleStep = 45, angle = Trig.randomBelow(angleStep);
            // Rings change at fixed indexes: items 0 to 7 use radius 40 and step 45, 8 to 19 use
            // 60 and 30, 20 to 35 use 80 and 22, and 36 onward use 100 and 15. Each ring starts at
            // a random angle below its step; for example, item 10 is the third on the 60 ring, at
            // start + 60.
            for (int j = 0; j < group.size(); ++j) {
                if (j == 8) {
                    radius = 60;
                    angleStep = 30;
                    angle = Trig.randomBelow(angleStep);
                } else if (j == 20) {
                    radius = 80;
                    angleStep = 22;
                    angle = Trig.randomBelow(angleStep);
                } else if (j == 36) {
                    radius = 100;
                    angleStep = 15;
                    angle = Trig.randomBelow(angleStep);
                }

                // The product is divided by 1000 after multiplying by radius, so the offset is
                // truncated toward zero.
                int outX = posX + Trig.cos(Trig.normalizeAngle(angle)) * radius / 1000;
                int outY = posY + Trig.sin(Trig.normalizeAngle(angle)) * radius / 1000;
                Item item = (Item) group.get(j);
                // Each item is created at the anchor and also given the offset point as its last
                // two arguments.
                GameScene.addEntity(new Character2(item.code, item.category, item.baseName, posX, posY, item.id, item.variant, outX, outY));
                // The angle is never wrapped here; normalizeAngle is applied each time it is used.
                angle += angleStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The attacker is cast to Character2, and the target is always looked up as kind 0.
     */
    public static void handleCombatTarget(Packet packet) {
        try {
            short attackerId = packet.getDataInput().readShort();
            byte attackerKind = packet.getDataInput().readByte();
            short targetId = packet.getDataInput().readShort();
            Character2 attacker = (Character2) Actor.findActorAt(attackerId, attackerKind);
            if (attacker == null) {
                return;
            }
            if (attacker.isGone()) {
                return;
            }
            Actor target = Actor.findActorAt(targetId, (byte) 0);
            // A missing or targetable target flags the attacker offScreen and stops, so no target
            // is assigned.
            if (target == null || target.isGone()) {
                attacker.offScreen = true;
                return;
            }
            // Tutorial handling runs only when the local player is hit: map type 9 resumes the
            // current step, and step 8 is always dismissed.
            if (target == GameScene.localPlayer) {
                if (GameScene.mapType == 9) {
                    TutorialStep.resumeStep(false);
                }
                TutorialStep.dismissSteps(8);
            }
            if (!MainCanvas.lowGraphic || target == GameScene.localPlayer) {
                // Kind 4 with 5 charges uses icon text in style 10; kinds other than 3 and 4, or
                // charges of 0 or less, use style 5; otherwise the style is the negated charge
                // count, for example kind 3 with 2 charges gives -2.
                if (attacker.kind == 4 && attacker.nameColor == 5) {
                    GameScene.queueTextWithIcon(attacker.name, target.x, target.y - target.height / 2, (byte) 10,
                            PanelRenderer.textureSlot80, 0);
                } else if (attacker.kind != 3 && attacker.kind != 4 || attacker.nameColor <= 0) {
                    GameScene.queueText(attacker.name, target.x, target.y - target.height / 2, (byte) 5);
                } else {
                    GameScene.queueText(attacker.name, target.x, target.y - target.height / 2, (byte) -attacker.nameColor);
                }
            }
            attacker.target = target;
            // When a kind-5 attacker hits the local player, the code looks in HeroUnit.towers for
            // a type-1 location holding a kind-2 record with width equal to slotCode and depth
            // below height. A later match replaces the chosen one only if its kind is not above
            // the chosen kind, and the search stops at a match whose kind is 1.
            if (target == GameScene.localPlayer && attackerKind == 5) {
                short slotCode = attacker.offsetModel;
                Location chosen = null;
                boolean found = false;
                for (int i = 0; i < HeroUnit.towers.size() && !found; ++i) {
                    Location location;
                    if ((location = (Location) HeroUnit.towers.get(i)).type == 1 && (chosen == null || chosen.kind >= location.kind)) {
                        for (int j = 0; j < location.menu.size(); ++j) {
                            Record candidate;
                            if ((candidate = (Record) location.menu.get(j)).kind == 2 && candidate.width == slotCode && candidate.depth < candidate.height) {
                                chosen = location;
                                if (location.kind == 1) {
                                    found = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (chosen == null) {
                    return;
                }
                // Only the first matching record in the chosen location is incremented, once; for
                // example, depth 2 with height 3 becomes 3 and then stops matching.
                for (int i = 0; i < chosen.menu.size(); ++i) {
                    Record record;
                    if ((record = (Record) chosen.menu.get(i)).kind == 2 && record.width == slotCode && record.depth < record.height) {
                        ++record.depth;
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attaches a fighter to an actor by index, and only while TileMap.pathMode is 7. An actor that
     * is found, is not targetable and has no matching fighter is hidden through offScreen instead.
     */
    public static void handleItemUse(Packet packet)
    {
        try
        {
            // The mode check comes before any read, so in every other mode this handler consumes
            // none of the packet's fields.
            if (TileMap.pathMode != 7)
            {
                return;
            }

            int actorId = packet.getDataInput().readShort();
            int actorType = packet.getDataInput().readByte();
            int fighterIndex = packet.getDataInput().readByte();
            Actor actor;

            // The lookup uses the id and type read above; a missing or targetable actor ends the
            // handler with no change.
            if ((actor = (Character2)Actor.findActorAt(actorId, (byte)actorType)) != null && !actor.isGone())
            {
                Fighter found = null;

                int i;

                // Linear scan of GameScene.floatingLabels, with each element cast to Fighter. The
                // first element whose index matches wins, so later duplicates are ignored. A
                // non-Fighter element makes the cast throw into the empty catch.
                for (i = 0; i < GameScene.floatingLabels.size(); ++i)
                {
                    Fighter candidate;

                    if ((candidate = (Fighter)GameScene.floatingLabels.get(i)).id == fighterIndex)
                    {
                        found = candidate;

                        break;
                    }
                }

                if (found != null)
                {
                    actor.fighter = found;
                    return;
                }

                // Reached only when no fighter carries the requested index.
                actor.offScreen = true;
            }

            return;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Hides an actor and sets its deathState to 2. The local player is never changed here, and an
     * actor that is already offScreen is left as it is.
     */
    public static void handleItemExpire(Packet packet)
    {
        try
        {
            // The id is read as a short and the type as a byte, in that order, matching the pair
            // that findActorAt expects.
            short actorId = packet.getDataInput().readShort();
            byte actorType = packet.getDataInput().readByte();

            Actor actor;

            if ((actor = Actor.findActorAt(actorId, actorType)) == GameScene.localPlayer)
            {
                ;
            }
            else if (actor != null && !actor.offScreen)
            {
                // Because of the offScreen test above, a second expire for the same actor leaves
                // deathState unchanged.
                actor.offScreen = true;
                actor.state = 2;
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies one inventory action to the given list in place. Action 0 reloads a category, 1 adds
     * or replaces one entry, 2 removes by code, 3 updates the player's counters and 6 sets slot
     * limits. chestType decides the side effects: only 100 touches stats, skill slots and
     * maxMinions, and only 99 touches maxHeroes. Any other action value reads nothing more but
     * still runs the common tail at the end.
     */
    private static void applyInventoryUpdate(Packet packet, ObjectList list, byte chestType) 
    {
        try 
        { 
            // Both header bytes are read before branching, because every action's payload follows
            // them on the wire.
            byte actionType = packet.getDataInput().readByte();
            byte inventoryType = packet.getDataInput().readByte();

            (new StringBuffer("typeAction=")).append(actionType).append(" typeInven").append(inventoryType).append("  typechest=").append(chestType);


            if (actionType == 0)  // reload 
            { 
                // Reload first drops every entry of this category, then appends the entries that
                // follow; entries of other categories stay. itemCount is a signed byte, so a
                // negative value makes the loops below run zero times.
                Item.removeByCategory(inventoryType, list);
                byte itemCount = packet.getDataInput().readByte();

                // Reader per category: 4 and 8 use readItemSlot, 3 readItemTemplate, 5
                // readSkillTemplate and 7 readPetSlot. Any other category is cleared but not
                // refilled.
                if (inventoryType == 4 || inventoryType == 8)
                {
                    for (int i = 0; i < itemCount; i++) {
                        GameItem item;
                        // A null result from a reader skips that entry without stopping the loop.
                        if ((item = PacketHandlers.readItemSlot(packet, false, inventoryType)) != null) {
                            list.add(item);
                        }
                    }

                }
                else if (inventoryType == 3)
                {

                    for (int i = 0; i < itemCount; i++) {
                        Mission quest;
                        if ((quest = PacketHandlers.readItemTemplate(packet)) != null) {
                            list.add(quest);
                        }
                    }

                }
                else if (inventoryType == 5)
                {
                    for (int i = 0; i < itemCount; i++) {
                        Dialogue skill;
                        if ((skill = PacketHandlers.readSkillTemplate(packet)) != null) {
                            list.add(skill);
                        }
                    }
                }
                else if (inventoryType == 7)
                {
                    for (int i = 0; i < itemCount; i++) {
                        Mount2 monster;
                        if ((monster = PacketHandlers.readPetSlot(packet, false)) != null) {
                            list.add(monster);
                        }
                    }
                }
            }
            else if (actionType == 1)  // add or replace item 
            {
                // Upsert chooses its reader by category in the same way as reload. It then looks
                // for an existing entry with the same category and code and replaces it at its
                // index through list.set(item, index); otherwise it appends. Example: if index 5
                // holds category 3, code 12, an incoming code 12 replaces index 5, while code 13
                // goes on the end.
                if (inventoryType != 4 && inventoryType != 8)
                {
                    if (inventoryType == 3) {
                        Item item;
                        if ((item = PacketHandlers.readItemTemplate(packet)) == null) {
                            // Returning here also skips refreshPending and the common tail,
                            // including ListMenu.pendingRefresh.
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }
                    } else if (inventoryType == 5)
                    {
                        Item item;
                        if ((item = PacketHandlers.readSkillTemplate(packet)) == null) {
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }

                    } else if (inventoryType == 7)
                    {
                        Item item;
                        if ((item = PacketHandlers.readPetSlot(packet, false)) == null) {
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }
                    }

                } else {
                    Item item;
                    if ((item = PacketHandlers.readItemSlot(packet, false, inventoryType)) == null) {
                        return;
                    }
                    Item existingItem;

                    if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                        list.add(item);
                    } else {
                        list.set(item, list.indexOf(existingItem));
                    }
                }


                // Marks the grid for re-sorting. The tail sorts only when the menu or list screen
                // is current; otherwise the flag stays true.
                ItemGridMenu.refreshPending = true;

            }
            else if (actionType == 2) // remove item
            {
                // Remove reads only the code. Setting stack to 0 and dirty before removal makes
                // any other reference to this same object see it emptied.
                short itemCode = packet.getDataInput().readShort();
                Item removed;
                if ((removed = Item.findByCategoryAndCode(inventoryType, itemCode, list)) != null) {
                    removed.stack = 0;
                    removed.dirty = true;
                    list.remove(removed);
                }

                // For the player list with category 4, every skill slot whose item has this code
                // is cleared. The match is by code only, across all rows of HeroUnit.skillSlots.
                if (chestType == 100 && inventoryType == 4) {
                    for (int i = 0; i < HeroUnit.skillSlots.length; i++) {
                        for (int j = 0; j < HeroUnit.skillSlots[i].length; j++) {
                            TargetSlot slot;

                            if ((slot = HeroUnit.skillSlots[i][j]).item != null && slot.item.code == itemCode) {
                                slot.item = null;
                            }
                        }
                    }

                }

                // The menu's scroll is reset because the list it shows has just shrunk.
                if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                    MainCanvas.mainMenu.resetScroll();
                }
            }
            else if (actionType == 3) // update stats 
            {
                // Wire order for stats: experience (long), gold (int). Under tag 100 only, these
                // follow: armorBonus and hpBonus (shorts), then speed, regen, attack and mana
                // bonuses (bytes). For every tag the packet ends with honor, reputation and
                // crystals (ints). Other tags skip the 100-only block, so their packets must leave
                // those fields out.
                long experience = packet.getDataInput().readLong();
                int gold = packet.getDataInput().readInt();
                int value;




                if (chestType == 100) {
                    // set to 1 when a displayed stat changes
                    value = 0;
                    short armorBonus = packet.getDataInput().readShort();
                    // A change is shown as signed text from old to new. Example: old experience
                    // 500 and new 450 gives "-50", and new 620 gives "+120". The text floats above
                    // the player on the game screen or becomes a button on the menu and list
                    // screens; other screens show nothing.
                    if (GameScene.localPlayer.score != experience) {
                        String experienceText;
                        if (GameScene.localPlayer.score > experience) {
                            experienceText = (new StringBuffer("-")).append(GameScene.localPlayer.score - experience).toString();
                        } else {
                            experienceText = (new StringBuffer("+")).append(experience - GameScene.localPlayer.score).toString();
                        }

                        if (MainCanvas.currentScreen != MainCanvas.screenMenu && MainCanvas.currentScreen != MainCanvas.secondaryMenu)
                        {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.queueTextWithIcon(experienceText, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 0);
                            }
                        } else {
                            ListMenu.addButton(experienceText, InfoPanel.screenRight - 20, 10 + InfoPanel.padding, PanelRenderer.textureSlot80, 0);
                        }
                    }

                    // Gold follows the experience pattern with icon index 1. On the game screen it
                    // also restarts MapScreen.infoHideDelay at 40 with spareCount 0, and
                    // WheelScreen shows the change as its own effect.
                    if (GameScene.localPlayer.heightOffset != gold) {
                        String goldText;
                        if (GameScene.localPlayer.heightOffset > gold) {
                            goldText = (new StringBuffer("-")).append(GameScene.localPlayer.heightOffset - gold).toString();
                        } else {
                            goldText = (new StringBuffer("+")).append(gold - GameScene.localPlayer.heightOffset).toString();
                        }

                        if (MainCanvas.currentScreen != MainCanvas.screenMenu && MainCanvas.currentScreen != MainCanvas.secondaryMenu)
                        {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.queueTextWithIcon(goldText, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 1);
                                MapScreen.infoHideDelay = 40;
                                MapScreen.spareCount = 0;
                            }
                            else if (MainCanvas.currentScreen == WheelScreen.instance) {
                                WheelScreen.instance.addEffect(goldText, InfoPanel.screenRight - 10, 36 + InfoPanel.padding, (byte)10, PanelRenderer.textureSlot80, 1);
                            }
                        } else {
                            ListMenu.addButton(goldText, InfoPanel.screenRight - 20, 23 + InfoPanel.padding, PanelRenderer.textureSlot80, 1);
                        }
                    }

                    // Only a drop in armor is shown, and only on the game screen; a rise updates
                    // silently.
                    if (HeroUnit.armorBonus > armorBonus && MainCanvas.currentScreen == MainCanvas.gameState ) {
                        GameScene.queueTextWithIcon((new StringBuffer("-")).append(HeroUnit.armorBonus - armorBonus).toString(), GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 2);
                        MapScreen.infoHideDelay = 40;
                        MapScreen.spareCount = 1;
                    }

                    // The stored values are overwritten only after all the comparisons above,
                    // because every delta is computed from the old values.
                    GameScene.localPlayer.score = experience;
                    GameScene.localPlayer.heightOffset = gold;
                    HeroUnit.armorBonus = armorBonus;
                    HeroUnit.hpBonus = packet.getDataInput().readShort();
                    byte statValue;
                    // The new speed waits in statValue while regen is read, which keeps the reads
                    // in wire order and still compares against the old speedBonus.
                    if ((statValue = packet.getDataInput().readByte()) != HeroUnit.speedBonus) {
                        value = 1;
                    }

                    HeroUnit.regenBonus = packet.getDataInput().readByte();
                    HeroUnit.speedBonus = statValue;
                    if ((statValue = packet.getDataInput().readByte()) != HeroUnit.attackBonus) {
                        value = 1;
                    }

                    HeroUnit.attackBonus = statValue;
                    HeroUnit.manaBonus = packet.getDataInput().readByte();
                    // A change in speed or attack, but not in hp, regen or mana, restarts the info
                    // timer as an armor drop does, with spareCount 1.
                    if (value != 0) {
                        MapScreen.infoHideDelay = 40;
                        MapScreen.spareCount = 1;
                    }
                }

                // value is reused as the int holder for honor. The delta is shown only while the
                // overlay screen is current, but the value is stored in every case.
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.spareO && MainCanvas.tertiaryMenu != null && MainCanvas.currentScreen == MainCanvas.tertiaryMenu) {
                    String honorText;
                    if (GameScene.localPlayer.spareO > value) {
                        honorText = (new StringBuffer("-")).append(GameScene.localPlayer.spareO - value).toString();
                    } else {
                        honorText = (new StringBuffer("+")).append(value - GameScene.localPlayer.spareO).toString();
                    }

                    ListMenu.addButton(honorText, InfoPanel.screenRight - 20, 36 + InfoPanel.padding, PanelRenderer.textureSlot80, 7);
                }

                GameScene.localPlayer.spareO = value;
                // Reputation and crystal changes are shown only on AuctionListScreen, reputation
                // through its addEffect and crystals through ListMenu.addButton. Both are stored
                // in every case.
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.spareAO && MainCanvas.currentScreen == AuctionListScreen.instance) {
                    String reputationText;
                    if (GameScene.localPlayer.spareAO > value) {
                        reputationText = (new StringBuffer("-")).append(GameScene.localPlayer.spareAO - value).toString();
                    } else {
                        reputationText = (new StringBuffer("+")).append(value - GameScene.localPlayer.spareAO).toString();
                    }

                    AuctionListScreen.addEffect(reputationText, InfoPanel.screenRight - 10, 36 + InfoPanel.padding, PanelRenderer.textureSlot80);
                }

                GameScene.localPlayer.spareAO = value;
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.spareQ && MainCanvas.currentScreen == AuctionListScreen.instance) {
                    String crystalsText;
                    if (GameScene.localPlayer.spareQ > value) {
                        crystalsText = (new StringBuffer("-")).append(GameScene.localPlayer.spareQ - value).toString();
                    } else {
                        crystalsText = (new StringBuffer("+")).append(value - GameScene.localPlayer.spareQ).toString();
                    }

                    ListMenu.addButton(crystalsText, InfoPanel.screenRight - 20, 36 + InfoPanel.padding, PanelRenderer.textureSlot80, 9);
                }

                GameScene.localPlayer.spareQ = value;
            }
            else if (actionType == 6) // slot count
            {
                // Under tag 100 the new maxMinions goes to the current menu item's handleAction.
                // Under tag 99, maxHeroes is copied into every list-screen panel of kind 7, and
                // every item on that screen must be an InfoPanel or the cast throws. Other tags
                // read nothing for this action.
                if (chestType == 100) {
                    HeroUnit.maxMinions = packet.getDataInput().readShort();
                    MainCanvas.screenMenu.currentItem.handleAction(HeroUnit.maxMinions);
                }
                else if (chestType == 99) {
                    HeroUnit.maxHeroes = packet.getDataInput().readShort();
                    if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                        for (int i = 0; i < MainCanvas.secondaryMenu.items.size(); ++i) {
                            InfoPanel panel;
                            if ((panel = (InfoPanel)MainCanvas.secondaryMenu.items.get(i)).kind == 7) {
                                panel.slot = HeroUnit.maxHeroes;
                            }
                        }
                    }
                }
            }

            // Runs after every action that did not return early.
            ListMenu.pendingRefresh = true;
            // Clears baseUnderAttack once the player list has fewer entries than maxMinions; for
            // example, 19 entries with maxMinions 20.
            if (chestType == 100 && HeroUnit.baseUnderAttack && HeroUnit.playerUnits.size() < HeroUnit.maxMinions) {
                HeroUnit.baseUnderAttack = false;
            }

            // The sort waits until a list-based screen is showing, and the flag is cleared only
            // when the sort actually runs.
            if (ItemGridMenu.refreshPending && (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.secondaryMenu)) {
                Item.sortItems(list);
                ItemGridMenu.refreshPending = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wire layout: id short, then count short. The definition comes from GameItem.getById for
     * category 4, or from Item.cache3 keyed by the decimal id for category 8. A loaded definition
     * yields a full copy of its fields, and the item is queued in GameItem.pending when
     * getUseOptions returns false. Otherwise a placeholder holding only type, id, count and locked
     * is added to GameItem.items. Any exception returns null.
     */
    private static GameItem readItemSlot(Packet packet, boolean locked, byte type) {
        GameItem item = null;

        try {
            short id = packet.getDataInput().readShort();
            short count = packet.getDataInput().readShort();
            GameItem def = null;

            if (type == 4) {
                def = GameItem.getById(id);
            }

            if (type == 8) {
                def = (GameItem) Item.cache3.get(String.valueOf(id));
            }

            item = null;
            if (def.loaded) {
                (item = new GameItem(type, id, def.id, def.baseName, def.subType)).apply(def.cost, def.rarity, def.cooldown, def.bonus3, def.fixedSize, def.flag41, def.extraText);
                item.stack = count;
                item.locked = locked;
                // Only category 8 items take the definition's description.
                if (type == 8) {
                    item.description = def.description;
                }

                if (!item.loadDescription(def.nameId)) {
                    GameItem.pending.add(item);
                }
            } else {
                item = new GameItem(type, id, count, locked);
                GameItem.items.add(item);
            }

            // Both of these ids set LuckyWheel.luckyDirty.
            if (id == 232) {
                LuckyWheel.luckyDirty = true;
            }

            if (id == 441) {
                LuckyWheel.luckyDirty = true;
            }

            // Receives the new object from either branch, whether full or placeholder.
            TargetSlot.replaceItem(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Wire layout: type byte, name UTF, grade byte, then two shorts. The Mount constructor takes
     * the second short before the first. Returns null if any read fails.
     */
    private static Mount readEquipment(Packet packet) {
        Mount mount = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            byte grade = packet.getDataInput().readByte();
            short primaryValue = packet.getDataInput().readShort();
            short secondaryValue = packet.getDataInput().readShort();
            mount = new Mount(type, secondaryValue, primaryValue, name, grade);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mount;
    }

    /**
     * Same byte layout as readEquipment. The grade byte and the second short are read and
     * discarded only to keep the stream aligned, and the caller's chestType is passed into the
     * Marker.
     */
    private static Marker readMonster(Packet packet, byte chestType) {
        Marker marker = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            packet.getDataInput().readByte();
            short value = packet.getDataInput().readShort();
            packet.getDataInput().readShort();
            marker = new Marker(type, value, name, chestType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return marker;
    }

    /**
     * Wire layout: type, name, text, value, then a byte count followed by that many target shorts.
     * The result is locked and given its own description through addDescription. A failure before
     * construction returns null.
     */
    private static Teleporter readQuest(Packet packet) {
        Teleporter teleporter = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            String text = packet.getDataInput().readUTF();
            short value = packet.getDataInput().readShort();
            short[] targets = new short[packet.getDataInput().readByte()];

            for (int i = 0; i < targets.length; ++i) {
                targets[i] = packet.getDataInput().readShort();
            }

            (teleporter = new Teleporter(type, value, name, text, targets)).locked = true;
            teleporter.addDescription(teleporter.description);
            return teleporter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return teleporter;
    }

    /**
     * Wire layout: pet id byte, then count short. The template comes from Item.cache2 keyed by the
     * decimal id, and its id is narrowed to a byte for the Mount2 constructor. A missing template
     * throws into the catch, so the method returns null.
     */
    private static Mount2 readPetSlot(Packet packet, boolean locked)
    {
        Mount2 pet = null;
        try
        {
            byte petId = packet.getDataInput().readByte();
            short count = packet.getDataInput().readShort();

            Item template = (Mount2)Item.cache2.get(String.valueOf(petId));
            pet = new Mount2(petId, template.baseName, template.tier, (byte)template.id, count, template.cost, template.rarity, template.subType);
            pet.locked = locked;
            pet.addDescription(template.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pet;
    }

    /**
     * Reads a fixed header, then base entries whose subKind is ItemEntry.thresholdD, then extra
     * entries whose subKind is the rank from Item.itemTypes, or 4 when that rank is 0. Example: 2
     * base entries and 1 extra give allEntries of length 3, with base entries at 0 and 1, the
     * extra at 2, and addDetails(allEntries, 2). Any failure before the Mission is built returns
     * null.
     */
    private static Mission readItemTemplate(Packet packet) {
        Mission mission = null;

        try {
            short slotId = packet.getDataInput().readShort();
            String name = packet.getDataInput().readUTF();
            byte bonus = packet.getDataInput().readByte();
            byte ownerKey = packet.getDataInput().readByte();
            short templateId = packet.getDataInput().readShort();
            short stock = packet.getDataInput().readShort();
            byte enchant = packet.getDataInput().readByte();
            byte variant = packet.getDataInput().readByte();
            byte category = packet.getDataInput().readByte();
            byte hasMark = packet.getDataInput().readByte();
            byte flagA = packet.getDataInput().readByte();
            int durability = packet.getDataInput().readInt();
            short iconId = packet.getDataInput().readShort();
            byte isBound = packet.getDataInput().readByte();
            byte typeKey = packet.getDataInput().readByte();
            ConfigEntry[] baseEntries = new ConfigEntry[packet.getDataInput().readByte()];

            int i;
            for (i = 0; i < baseEntries.length; ++i) {
                byte kind = packet.getDataInput().readByte();
                short amount = packet.getDataInput().readShort();
                baseEntries[i] = new ConfigEntry(kind, amount);
                baseEntries[i].subKind = ItemEntry.thresholdD;
            }

            byte extraCount = packet.getDataInput().readByte();
            // A negative count, or a kind byte that is out of range for itemTypes, throws into the
            // catch.
            ConfigEntry[] allEntries = new ConfigEntry[baseEntries.length + extraCount];

            int j;
            for (j = 0; j < baseEntries.length; ++j) {
                // The base entries are copied into fresh ConfigEntry objects rather than shared
                // between the two arrays.
                allEntries[j] = new ConfigEntry(baseEntries[j].kind, baseEntries[j].amount, baseEntries[j].subKind);
            }

            for (j = 0; j < extraCount; ++j) {
                byte kind = packet.getDataInput().readByte();
                short amount = packet.getDataInput().readShort();
                allEntries[j + baseEntries.length] = new ConfigEntry(kind, amount);
                if (Item.itemTypes[kind].group != 0) {
                    allEntries[j + baseEntries.length].subKind = Item.itemTypes[kind].group;
                } else {
                    allEntries[j + baseEntries.length].subKind = 4;
                }
            }

            byte hasBadge = packet.getDataInput().readByte();
            short[] effects = new short[packet.getDataInput().readByte()];

            for (i = 0; i < effects.length; ++i) {
                effects[i] = packet.getDataInput().readShort();
            }

            mission = new Mission(slotId, templateId, name, category);
            mission.stock = stock;
            mission.bonus = bonus;
            mission.variant = variant;
            mission.durability = durability;
            mission.ownerKey = ownerKey;
            mission.enchant = enchant;
            // Example: baseName "Sword" with enchant 3 becomes "Sword +3"; an enchant of 0 or
            // below keeps the base name.
            if (mission.enchant > 0) {
               mission.displayName = new StringBuffer(String.valueOf(mission.baseName)).append(" +").append(mission.enchant).toString();
            } else {
                mission.displayName = mission.baseName;
            }

            mission.hasBadge = hasBadge;
            mission.effects = effects;
            mission.iconId = iconId;
            mission.isBound = isBound;
            mission.typeKey = typeKey;
            // For id 242 with variant 0, the variant is derived from enchant by integer division.
            // Example: enchant 27 gives variant 2, and enchantMode is set to 1.
            if (mission.id == 242 && variant == 0) {
               mission.variant = (byte)(mission.enchant / 10);
                mission.enchantMode = 1;
            }

            mission.slot = slotId;
            mission.hasMark = hasMark;
            // A hasMark of 1 forces subType to 1.
            if (mission.hasMark == 1) {
                mission.subType = 1;
            }

            mission.flagA = flagA;
           mission.addDetails(allEntries, baseEntries.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mission;

    }

    /**
     * Wire layout: id short, name UTF, count short. The count becomes the stack, and the
     * description is always UiText.questItemsLabel.
     */
    private static Dialogue readSkillTemplate(Packet packet) {
        Dialogue skill = null;

        try {
            short skillId = packet.getDataInput().readShort();
            String name = packet.getDataInput().readUTF();
            short count = packet.getDataInput().readShort();
            skill = new Dialogue(skillId, name);
            skill.stack = count;
            skill.addDescription(UiText.questItemsLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return skill;
    }

    /**
     * Routes the packet to the player list under tag 100, which enables the stat and skill-slot
     * side effects.
     */
    public final void updateInventory(Packet packet) {
         applyInventoryUpdate(packet, HeroUnit.playerUnits, (byte)100);
    }

    /**
     * Routes the packet to the enemy list under tag 99, which enables the maxHeroes handling.
     */
    public final void updateChest(Packet packet) {
        applyInventoryUpdate(packet, HeroUnit.enemyUnits, (byte)99);
        (new StringBuffer("update_Chest size vec = ")).append(HeroUnit.enemyUnits.size());
    }

    /**
     * Routes the packet to the neutral list under tag 110, which takes none of the tag-specific
     * branches.
     */
    private void updateShop(Packet packet) {
        applyInventoryUpdate(packet, HeroUnit.neutralUnits, (byte)110);
    }

    /**
     * Sets the stack of a category-4 player item, found by code. The count is read only when the
     * item is found. A count of 0 or below removes the item and clears the same skill slots as
     * action 2 of applyInventoryUpdate.
     */
    public static void handleItemRemove(Packet packet) {
        try {
            short itemCode = packet.getDataInput().readShort();
            Item item;
            if ((item = Item.findByCategoryAndCode((byte)4, itemCode, HeroUnit.playerUnits)) != null) {
                short count = packet.getDataInput().readShort();
                item.stack = count;
                if (((GameItem) item).flag41 == 1) {
                    // Items with flag41 of 1 or 2 are passed to MapScreen.addBuff with their
                    // new stack.
                    MapScreen.addBuff(item);
                } else if (((GameItem) item).flag41 == 2) {
                    MapScreen.addBuff(item);
                }
                if (count <= 0) {
                    // Both spell references on the local player are cleared whenever any
                    // category-4 item runs out, whichever item it is.
                    GameScene.localPlayer.primarySpell = null;
                    GameScene.localPlayer.secondarySpell = null;
                    HeroUnit.playerUnits.remove(item);
                    // Applies the same below-limit rule as the tail of applyInventoryUpdate.
                    if (HeroUnit.baseUnderAttack  && HeroUnit.playerUnits.size() < HeroUnit.maxMinions) {
                        HeroUnit.baseUnderAttack = false;
                    }

                    for (int i = 0; i < HeroUnit.skillSlots.length; ++i) {
                        for (int j = 0; j < HeroUnit.skillSlots[i].length; ++j) {
                            TargetSlot slot;
                            if ((slot = HeroUnit.skillSlots[i][j]).item != null && slot.item.code == itemCode) {
                                slot.item = null;
                            }
                        }
                    }

                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.mainMenu.resetScroll();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout is short id, byte kind, then ints maxHp, hp and hp delta. For every kind except 1,
     * three more ints follow: maxEnergy, energy and energy delta. If no actor matches, or
     * isGone() returns true, the method returns before reading the ints and leaves the rest
     * of the packet unread.
     */
    public final void applyHpUpdate(Packet packet) {
        try {
            int targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();

            Actor actor = Actor.findActorAt(targetId, targetKind);

            if (actor == null) return;
            if (actor.isGone()) {
                return;
            }

            // maxHp is stored immediately, while the new hp is held in a local until after the
            // floating text is queued.
            actor.maxHp = packet.getDataInput().readInt();
            int currentHp = packet.getDataInput().readInt();
            int damage = packet.getDataInput().readInt();

            // A zero delta shows no text. A positive delta gets an explicit plus sign, so 15
            // becomes "+15". A negative delta already carries its minus from String.valueOf, so
            // -15 stays "-15".
            if (damage != 0) {
                String text = String.valueOf(damage);
                if (damage > 0) {
                    text = "+" + String.valueOf(damage);
                }

                // Only the local player gets floating numbers, but hp, maxHp and the energy fields
                // are updated for every matched actor.
                if (actor == GameScene.localPlayer) {
                    // Text sits 12 pixels left of the actor and three quarters of its height above
                    // y, using integer division. With height 52: 52/4 = 13, times 3 = 39, so y -
                    // 39 - hitsplatOffset. Style byte 3 is used for HP, and 4 for energy below.
                    GameScene.queueText(text, 
                            actor.x - 12, 
                            actor.y - (actor.height / 4 * 3) - hitsplatOffset, (byte)3);
                }
            }

            actor.hp = currentHp;

            // An actor in state 4 that now has positive hp is reset, so a heal arriving in that
            // state brings the actor back through reset().
            if (actor.state == 4 && actor.hp > 0) {
                actor.reset();
            }

            // For kind 0 every MessageEntry in HeroUnit.upgrades whose id matches receives the new
            // hp, maxHp and level, not just the first match.
            if (targetKind == 0) {
                for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
                    MessageEntry mobEntry = (MessageEntry) HeroUnit.upgrades.get(i);

                    if (mobEntry.id == targetId && targetKind == 0) {
                        mobEntry.setRange(currentHp, actor.maxHp, actor.level);
                    }
                }
            }

            // Kind 1 packets carry no energy block, so reading these three ints for kind 1 would
            // run past the packet's data.
            if (targetKind != 1) {
                actor.maxMp = packet.getDataInput().readInt();
                int currentEnergy = packet.getDataInput().readInt();
                int energyGain = packet.getDataInput().readInt();

                if (energyGain != 0) {
                    String energyText = String.valueOf(energyGain);
                    if (energyGain > 0) {
                        energyText = "+" + String.valueOf(energyGain);
                    }

                    if (actor == GameScene.localPlayer) {
                        // Energy text mirrors the HP text 12 pixels to the right of the actor, at
                        // the same height and stagger.
                        GameScene.queueText(energyText, 
                            actor.x + 12, 
                            actor.y - (actor.height / 4 * 3) - hitsplatOffset, (byte)4);
                    }
                }

                actor.mp = currentEnergy;
            }

            // The stagger advances on every applied update, even when the delta was zero and no
            // text was queued.
            hitsplatOffset += 10;
            if (hitsplatOffset > 20) {
                hitsplatOffset = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout is short id, then bytes for actionType, actionArg and actionFlag, then a short that
     * is read and discarded, then bytes flagA and flagB. Only kind 0 actors are looked up. An
     * unmatched or isGone actor returns before the trailing fields are read.
     */
    public static void applyCharState(Packet packet)
    {
        try 
        {
            int targetId = packet.getDataInput().readShort();
            byte actionType = packet.getDataInput().readByte();
            byte actionArg = packet.getDataInput().readByte();
            byte actionFlag = packet.getDataInput().readByte();

            Actor entity = Actor.findActorAt(targetId, (byte)0);

            if (entity == null) return;

            if (entity.isGone()) {
                return;
            }

            // The previous actionType is kept so the status line below can compare the old and new
            // modes after the actor is overwritten.
            byte oldActionType = entity.spareAD;
            entity.spareAD = actionType;
            entity.appearance2 = actionArg;
            entity.actionFlag = actionFlag;

            if (entity == GameScene.localPlayer) {
                // The left soft key shows slaughterLabel by default and switches to
                // disableSlaughterLabel when the new actionType is 0.
                MainCanvas.gameState.menuEquipment.label = UiText.slaughterLabel;
                if (entity.spareAD == 0) {
                    MainCanvas.gameState.menuEquipment.label = UiText.disableSlaughterLabel;
                }

                // In path mode 1 the new actionType is echoed back to the server as two bytes,
                // with 1 as the second byte.
                if (TileMap.pathMode == 1) {
                    OutgoingPackets.getInstance().sendTwoBytes(actionType, (byte)1);
                }

                // Show a status line depending on the previous and new attack mode
                if (oldActionType == 0) {
                    // Transitions traced: 0 to 2 shows slaughterOffStatus; 2 to 0 shows
                    // slaughterOnStatus; 1 to 2 and 0 to 0 show nothing.
                    if (actionType != 0) MapScreen.showTip(UiText.slaughterOffStatus, Fonts.smallFont);
                } else if (actionType == 0) {
                    MapScreen.showTip(UiText.slaughterOnStatus, Fonts.smallFont);
                }
            }

            // This short must still be consumed so that flagA and flagB are read from their
            // correct offsets.
            packet.getDataInput().readShort();
            entity.wearFlag = packet.getDataInput().readByte();
            entity.flagB = packet.getDataInput().readByte();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a byte-length-prefixed array of shorts from the packet
     */
    public static void loadShortArray(Packet packet) {
        try {
            // The count is a signed byte, so values from 128 to 255 arrive negative. Creating the
            // array then throws, and the silent catch leaves pendingAllies as it was.
            int count = packet.getDataInput().readByte();
            // Each call replaces the whole array, and a count of 0 gives an empty one. If a read
            // fails partway, the array is already installed and its unread tail stays 0.
            HeroUnit.pendingAllies = new short[count];

            for (int i = 0; i < count; i++) {
                HeroUnit.pendingAllies[i] = packet.getDataInput().readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout is byte actionType, short id, byte kind, short duration, then extra fields that only
     * some action types read. duration is passed through as a value to most effects, and some cases
     * divide it by 10.
     */
    public static void handleAction(Packet packet) {
        try {
            byte actionType = packet.getDataInput().readByte();
            short actorId = packet.getDataInput().readShort();
            byte actorKind = packet.getDataInput().readByte();
            short duration = packet.getDataInput().readShort();

            Actor entity = null;
            // For most cases this is the actor the effect attaches to. Cases 14, 15 and 19 also
            // pass id and kind through to the effect unchanged.
            entity = Actor.findActorAt(actorId, actorKind);
            // Actions 16 to 18 work on all entities and do not need the source actor
            if ((entity == null || entity.isGone()) 
                && (actionType < 16 || actionType > 18)) {  
                return;
            }

            switch (actionType) {
                // For the local player this posts a notice, but only if the map type is 13 or the
                // player's level is 20. It then marks category 3 items whose stock equals the
                // player's level: their thresholdA entries get category 4. Effect 28 plays for any
                // matched actor.
                case 0:
                    if (entity == GameScene.localPlayer) {
                        if (GameScene.mapType == 13) {
                            GameScene.addNotice(13, 0);
                        } else if (GameScene.localPlayer.level == 20) {
                            GameScene.addNotice(19, 0);
                        }

                        for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
                            Item activeEffect = (Item)HeroUnit.playerUnits.get(i);
                            if (activeEffect.category == 3 && activeEffect.stock == GameScene.localPlayer.level) {
                                for (int j = 0; j < activeEffect.attributes.size(); j++) {
                                    ItemEntry achEntry = (ItemEntry)activeEffect.attributes.get(j);
                                    if (achEntry.level == ItemEntry.thresholdA) {
                                        achEntry.category = 4;
                                    }
                                }
                            }
                        }
                    }

                    GameScene.createEffectCopy((short)28, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 1:
                    // If a menu or list screen is showing when this applies to the local player,
                    // the game scene is activated again before the timer event is sent.
                    if (entity == GameScene.localPlayer && (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.secondaryMenu)) {
                        MainCanvas.gameState.activate();
                    }

                    entity.sendEffect((byte)3, (short)165, (short)0);
                    break;
                case 2:
                    int sx = packet.getDataInput().readShort();
                    int sy = packet.getDataInput().readShort();

                    // Coordinates arrive in 24-pixel tiles and are scaled to pixels, so tile (5,
                    // 7) becomes (120, 168). The short casts wrap tiles above 1365, because 1366 *
                    // 24 exceeds 32767.
                    sx *= 24;
                    sy *= 24;
                    entity.x = (short)sx;
                    entity.y = (short)sy;
                    entity.sendEffect((byte)3, (short)17, duration);
                    break;
                case 3:
                    if (entity == null) {
                        break;
                    }

                    GameScene.createEffectCopy((short)46, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 4:
                    // Cases 4 and 5 read an extra short and byte, which become the effect's id and
                    // kind arguments instead of the actor's own.
                    short targetId1 = packet.getDataInput().readShort();
                    byte targetKind1 = packet.getDataInput().readByte();

                    GameScene.spawnKindEffect((short)96, 0, entity.x, entity.y, targetId1, targetKind1, (byte)entity.variant, entity, duration);
                    break;
                case 5:
                    short targetId2 = packet.getDataInput().readShort();
                    byte targetKind2 = packet.getDataInput().readByte();

                    GameScene.spawnKindEffect((short)97, 0, entity.x, entity.y, targetId2, targetKind2, (byte)entity.variant, entity, duration);
                    break;
                case 6:
                    short sourceId = packet.getDataInput().readShort();
                    byte sourceKind = packet.getDataInput().readByte();
                    // A second actor is read from the packet. When it exists, effect 101 starts at
                    // that actor's position but is tied to the first actor. onHitHook runs on the
                    // first actor whether or not the second was found.
                    Actor sourceEntity = Actor.findActorAt(sourceId, sourceKind);

                    if (sourceEntity != null) {
                        GameScene.createEffectCopy((short)101, 0, sourceEntity.x, sourceEntity.y, sourceEntity.id, sourceEntity.kind, (byte)0, entity);
                    }

                    entity.onHitHook();
                    break;
                case 7:
                    GameScene.createEffectCopy((short)101, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 8:
                    // Cases 8 and 9 read one byte that becomes the effect's second argument, cast
                    // back to byte.
                    int variant1 = packet.getDataInput().readByte();

                    GameScene.createEffectCopy((short)104, (byte)variant1, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 9:
                    int variant2 = packet.getDataInput().readByte();

                    GameScene.createEffectCopy((short)105, (byte)variant2, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 10:
                    GameScene.createEffectCopy((short)106, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 11:
                    GameScene.createSpawnEffect((short)115, 0, entity.x, entity.y, 0, (byte)0, entity);
                    break;
                case 12:
                    short skillId1 = packet.getDataInput().readShort();
                    byte skillLv1 = packet.getDataInput().readByte();
                    short songId1 = packet.getDataInput().readShort();
                    // Maps the song id to a frame: 180→0, 181→1, 182→2, 193→3, 233→4, 234→5,
                    // 235→6, 577→7, 611→24. Any other id keeps frame 0. For example, 193 gives
                    // frame 3.
                    int songFrame1 = 0;

                    if (songId1 == 180) {
                        songFrame1 = 0;
                    } else if (songId1 == 181) {
                        songFrame1 = 1;
                    } else if (songId1 == 182) {
                        songFrame1 = 2;
                    } else if (songId1 == 193) {
                        songFrame1 = 3;
                    } else if (songId1 == 233) {
                        songFrame1 = 4;
                    } else if (songId1 == 234) {
                        songFrame1 = 5;
                    } else if (songId1 == 235) {
                        songFrame1 = 6;
                    } else if (songId1 == 577) {
                        songFrame1 = 7;
                    } else if (songId1 == 611) {
                        songFrame1 = 24;
                    }

                    StringBuffer songLog = new StringBuffer("con song >>>");
                    songLog.append(songId1).append(" frame ").append(songFrame1);

                    // Here the skill id and level take the id and kind arguments of the effect,
                    // rather than the actor's identity.
                    GameScene.createEffectCopy((short)127, songFrame1, entity.x, entity.y, skillId1, skillLv1, (byte)0, entity);
                    break;
                case 13:
                    short skillId2 = packet.getDataInput().readShort();
                    byte skillLv2 = packet.getDataInput().readByte();
                    short songId2 = packet.getDataInput().readShort();
                    // Same ids as case 12, but shifted into frames 10 to 17, with 611 still giving
                    // 24 and unknown ids defaulting to 10. For example, 193 gives 13.
                    int songFrame2 = 10;

                    if (songId2 == 180) {
                        songFrame2 = 10;
                    } else if (songId2 == 181) {
                        songFrame2 = 11;
                    } else if (songId2 == 182) {
                        songFrame2 = 12;
                    } else if (songId2 == 193) {
                        songFrame2 = 13;
                    } else if (songId2 == 233) {
                        songFrame2 = 14;
                    } else if (songId2 == 234) {
                        songFrame2 = 15;
                    } else if (songId2 == 235) {
                        songFrame2 = 16;
                    } else if (songId2 == 577) {
                        songFrame2 = 17;
                    } else if (songId2 == 611) {
                        songFrame2 = 24;
                    }

                    StringBuffer failLog = new StringBuffer("con song fali >>>");
                    failLog.append(songId2).append(" frame ").append(songFrame2);

                    GameScene.createEffectCopy((short)127, songFrame2, entity.x, entity.y, skillId2, skillLv2, (byte)0, entity);
                    break;
                case 14:
                    // Cases 14 and 15 pass the looked-up id and kind straight through, together
                    // with duration.
                    GameScene.spawnKindEffect((short)130, 0, entity.x, entity.y, actorId, actorKind, (byte)0, entity, duration);
                    break;
                case 15:
                    GameScene.spawnKindEffect((short)131, 0, entity.x, entity.y, actorId, actorKind, (byte)0, entity, duration);
                    break;
                case 16:
                    // Skips all entities except kind 0, and also those whose linkedItem has iconId
                    // equal to iconId1. Because && binds tighter than ||, kind 0 entities with no
                    // linkedItem are included. Each remaining entity gets timer 1 for duration and
                    // effect 149.
                    int iconId1 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem != null && iconId1 == targetEntity.linkedItem.iconId) {
                            continue;
                        }

                        targetEntity.addTimer((short)1, duration);
                        GameScene.spawnKindEffect((short)149, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, duration);
                    }

                    break;
                case 17:
                    // Uses the same filter as case 16. Each remaining entity gets effect 151 with
                    // duration and effect 150 with duration / 10, so 250 gives 25.
                    int iconId2 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem != null && targetEntity.linkedItem.iconId == iconId2) {
                            continue;
                        }

                        GameScene.spawnKindEffect((short)151, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, duration);
                        GameScene.spawnKindEffect((short)150, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, duration / 10);
                    }

                    break;
                case 18:
                    // This is the inverse selection: only kind 0 entities whose linkedItem exists
                    // and has iconId equal to iconId3. Each gets effect 151 with second argument 1,
                    // plus timer 11.
                    int iconId3 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem == null || targetEntity.linkedItem.iconId != iconId3) {
                            continue;
                        }

                        GameScene.spawnKindEffect((short)151, 1, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, duration);
                        targetEntity.addTimer((short)11, duration);
                    }

                    break;
                case 19:
                    // The ground effect is placed half the actor's height above its y and is not
                    // attached to any actor. Effect 152 then receives duration / 10.
                    GameScene.createEffect((short)80, 0, entity.x, entity.y - entity.height / 2, (byte)0, (Actor)null);
                    GameScene.spawnKindEffect((short)152, 0, entity.x, entity.y, actorId, actorKind, (byte)0, entity, duration / 10);
                    break;
                case 20:
                    // Cases 20, 23 and 25 return from a menu or list screen to the game scene for
                    // any actor, not only the local player.
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                        MainCanvas.gameState.activate();
                    }

                    GameScene.createEffectCopy((short)153, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 21:
                    GameScene.spawnKindEffect((short)156, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity, duration);
                    break;
                case 22:
                    GameScene.createEffectCopy((short)159, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 23:
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                        MainCanvas.gameState.activate();
                    }

                    GameScene.createEffectCopy((short)158, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 24:
                    // This effect is drawn 2 pixels above the actor's y.
                    GameScene.createEffectCopy((short)162, 0, entity.x, entity.y - 2, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 25:
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                        MainCanvas.gameState.activate();
                    }

                    // The last case needs no break, because the switch ends here. Action types
                    // outside 0 to 25 are read and then ignored.
                    GameScene.createEffectCopy((short)178, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dead entities are removed before the batch is added. Each entry then has fixed fields
     * followed by either an appearance block (paladin nonzero) or an action pair. Entries are
     * added one by one, so a failing read keeps the entries already added.
     */
    public static void loadItemTemplates(Packet packet) {
        GameScene.removeDeadEntities();

        // Set once the follow-up request has been sent
        char greaterThanFixX = 0;

        try {
            int count = packet.getDataInput().readByte();

            for (int i = 0; i < count; i++) {
                short mobId = packet.getDataInput().readShort();
                String mobName = packet.getDataInput().readUTF();
                String shortDesc = packet.getDataInput().readUTF();
                String titleLabel = packet.getDataInput().readUTF();
                short sprite1 = packet.getDataInput().readShort();
                short sprite2 = packet.getDataInput().readShort();
                byte movementSetting = packet.getDataInput().readByte();
                byte level = packet.getDataInput().readByte();
                byte state = packet.getDataInput().readByte();
                byte elite = packet.getDataInput().readByte();
                byte paladin = packet.getDataInput().readByte();
                // movementSetting is stored in state14, titleLabel in title, and the level byte in
                // animation, outside the constructor.
                Character mobEntity = new Character(mobName, shortDesc, mobId, sprite1, sprite2, state, elite, paladin);
                mobEntity.state14 = movementSetting;
                mobEntity.title = titleLabel;
                mobEntity.mode = level;

                if (paladin != 0) {
                    mobEntity.setBody(packet.getDataInput().readShort());
                    mobEntity.setWeapon(packet.getDataInput().readShort());
                    // Entries with appearance data get a fixed 26 by 52 box. Path mode 4 widens it
                    // to 100.
                    mobEntity.height = 52;
                    mobEntity.width = 26;
                    if (TileMap.pathMode == 4) {
                        mobEntity.width = 100;
                    }

                    int wearingCount = packet.getDataInput().readByte();
                    // Every slot starts at -1, and a short follows only when a slot's flag byte is
                    // 1. Flags [1, 0, 1] followed by shorts 40 and 41 give [40, -1, 41].
                    short[] wSlot = new short[wearingCount];

                    for (int j = 0; j < wSlot.length; j++) {
                        wSlot[j] = -1;
                    }

                    for (int j = 0; j < wearingCount; j++) {
                        int slot = packet.getDataInput().readByte();

                        if (slot == 1) {
                            wSlot[j] = packet.getDataInput().readShort();
                        }
                    }

                    mobEntity.setWearing(wSlot);
                } else {
                    byte segs = packet.getDataInput().readByte();
                    byte arg = packet.getDataInput().readByte();

                    mobEntity.setAction(segs, arg);
                }

                // New characters start shown and on screen, and their faction is updated only
                // after they join GameScene.
                mobEntity.canBeSeen = true;
                mobEntity.offScreen = false;
                GameScene.addEntity(mobEntity);
                mobEntity.updateFriendStatus();

                // However many entries carry movementSetting 98, packet 63 is sent at most once
                // per batch, guarded by the local flag.
                if (movementSetting == 98 && greaterThanFixX == 0) {
                    StreamHolder out = OutgoingPackets.getInstance();
                    out.createBuffer((byte)63);
                    out.flush();
                    greaterThanFixX = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the first byte. 0 builds a buy panel, 1 builds badge storage, 2 selects an
     * item in the existing shopPanel, and 3 drives the potion wheel. Any other value reads nothing
     * more.
     */
    public static void handleQuestPacket(Packet packet) {
        try {
            int controlAction = packet.getDataInput().readByte();

            if (controlAction == 0) {
                String panelTitle = packet.getDataInput().readUTF();
                int list1Count = packet.getDataInput().readShort();
                ObjectList shopItems = new ObjectList();

                for (int i = 0; i < list1Count; i++) {
                    short itemId = packet.getDataInput().readShort();
                    String itemName = packet.getDataInput().readUTF();
                    String itemDescription = packet.getDataInput().readUTF();
                    short itemPrice = packet.getDataInput().readShort();
                    String itemNote = packet.getDataInput().readUTF();
                    // Attributes read next are added with ItemEntry.thresholdD, and the note line
                    // is added only when the note is non-empty.
                    Item shopItem = new GameItem(itemId, itemPrice, itemName, itemDescription, (short)0);
                    int attrCount = packet.getDataInput().readByte();

                    for (int j = 0; j < attrCount; j++) {
                        byte attrId = packet.getDataInput().readByte();
                        short attrValue = packet.getDataInput().readShort();

                        shopItem.addAttribute(attrId, attrValue, ItemEntry.thresholdD);
                    }

                    if (!"".equals(itemNote)) {
                        shopItem.addLine(itemNote, (byte)5);
                    }

                    // A positive cost takes precedence and is shown in beri. Rarity is shown in
                    // ruby only when cost is not positive. If neither is positive, no price line
                    // is added.
                    if (shopItem.cost > 0) {
                        shopItem.insertLine(String.valueOf(UiText.priceLabel) + " " + shopItem.cost + " " + UiText.beriCurrency, (byte)5);
                    } else if (shopItem.rarity > 0) {
                        shopItem.insertLine(String.valueOf(UiText.priceLabel) + " " + shopItem.rarity + " " + UiText.rubyCurrency, (byte)5);
                    }

                    shopItems.add(shopItem);
                }

                // A new ListMenu replaces any previous one each time. It holds a single panel and
                // is opened from the game scene.
                MainCanvas.secondaryMenu = new ListMenu(InfoPanel.panelX);
                ObjectList equipList = new ObjectList();
                MainCanvas.secondaryMenu.highlighted = true;
                MainCanvas.mainMenu.setTabType((byte)1);
                ToolbarSprite buyPanel = new ToolbarSprite(panelTitle, shopItems, (byte)107, InfoPanel.panelX);

                buyPanel.enabled = false;
                equipList.add(buyPanel);

                MainCanvas.secondaryMenu.setItems(equipList);
                MainCanvas.secondaryMenu.selectedIndex = 0;
                MainCanvas.secondaryMenu.openFrom(MainCanvas.gameState);
                MainCanvas.secondaryMenu.mode = 1;
                // Items, selected index, opening and mode are all set before selectCurrent, so it
                // acts on the one panel at index 0.
                MainCanvas.secondaryMenu.selectCurrent();
            } else if (controlAction == 1) {
                int list2Count = packet.getDataInput().readShort();

                ObjectList badgeItems = new ObjectList();

                for (int i = 0; i < list2Count; i++) {
                    short orbId = packet.getDataInput().readShort();
                    String orbName = packet.getDataInput().readUTF();
                    String orbDesc = packet.getDataInput().readUTF();
                    short enchantLevel = packet.getDataInput().readShort();
                    Item enchantOrb = new Signpost(orbId, enchantLevel, orbName, orbDesc);
                    int isEquipped = packet.getDataInput().readByte();

                    // A flag of 1 marks the orb as equipped with a label line and variant 1. Any
                    // other value leaves it unmarked.
                    if (isEquipped == 1) {
                        enchantOrb.insertLine(UiText.equippedLabel, (byte)1);
                        enchantOrb.variant = 1;
                    }

                    int attrCount = packet.getDataInput().readByte();

                    for (int j = 0; j < attrCount; j++) {
                        byte attrId = packet.getDataInput().readByte();
                        short attrValue = packet.getDataInput().readShort();

                        enchantOrb.addAttribute(attrId, attrValue, ItemEntry.thresholdD);
                    }

                    badgeItems.add(enchantOrb);
                }

                MainCanvas.secondaryMenu = new ListMenu(InfoPanel.panelX);
                ObjectList badgeList = new ObjectList();
                MainCanvas.secondaryMenu.highlighted = true;
                // The panel is kept in MainCanvas.shopPanel so that a later action 2 can select
                // items in it. Action 2 therefore depends on an earlier action 1.
                MainCanvas.shopPanel = new ShopPanel2(UiText.badgeStorageLabel, badgeItems, (byte)6, InfoPanel.panelX);

                MainCanvas.shopPanel.initButtons();
                badgeList.add(MainCanvas.shopPanel);

                MainCanvas.secondaryMenu.setItems(badgeList);
                MainCanvas.secondaryMenu.selectedIndex = 0;
                MainCanvas.secondaryMenu.openFrom(MainCanvas.tabbedWindow);
                MainCanvas.secondaryMenu.mode = 1;
                MainCanvas.secondaryMenu.selectCurrent();
            } else if (controlAction == 2) {
                short touchedOrb = packet.getDataInput().readShort();

                MainCanvas.shopPanel.selectItem(touchedOrb);
            } else if (controlAction == 3) {
                int controlFlag = packet.getDataInput().readByte();

                if (controlFlag == 0) {
                    // Sub-flag 0 creates a fresh PotionWheel singleton around a new item. The
                    // item's id is then overwritten with itemSrcType.
                    short itemId = packet.getDataInput().readShort();
                    short itemNum = packet.getDataInput().readShort();
                    byte itemCategory = packet.getDataInput().readByte();
                    short itemSrcType = packet.getDataInput().readShort();

                    new StringBuffer("id num cat icon = ").append(itemId).append(" , ").append(itemNum).append(" , ").append(itemCategory).append(" , ").append(itemSrcType);

                    GameItem spItem = new GameItem(itemCategory, itemId, itemNum, false);
                    spItem.id = itemSrcType;
                    PotionWheel.instance = new PotionWheel();
                    PotionWheel.instance.potion = spItem;
                    PotionWheel.instance.openFrom(MainCanvas.gameState);
                } else if (controlFlag == 1) {
                    // Sub-flag 1 depends on a wheel created by an earlier sub-flag 0. It updates
                    // the stack count, disables notices, and restarts the spin at speed 1 and
                    // angle 0.
                    MapScreen.noticesEnabled = false;
                    PotionWheel.instance.potion.stack = packet.getDataInput().readShort();
                    short itemIcon = packet.getDataInput().readShort();

                    StringBuffer remainingLog = new StringBuffer("xu hanh trinh con lai = ");
                    remainingLog.append(PotionWheel.instance.potion.stack);

                    // An icon of -1 means no selection, so no further byte is read. Otherwise one
                    // more byte is read and, together with the icon, builds selectedPotion, and
                    // potionUsed is set.
                    if (itemIcon == -1) {
                        PotionWheel.instance.potionUsed = false;
                        PotionWheel.instance.state = 1;
                        PotionWheel.instance.stateTimer = 0;
                    } else {
                        byte nhan = packet.getDataInput().readByte();
                        GameItem selected = new GameItem(nhan, (short)-1, itemIcon, "", (byte)0);

                        new StringBuffer("potionNhan type ").append(controlFlag).append(" icon ").append(itemIcon);

                        PotionWheel.instance.selectedPotion = selected;
                        PotionWheel.instance.potionUsed = true;
                        PotionWheel.instance.state = 1;
                        PotionWheel.instance.stateTimer = 0;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Reads the header (shop type, name, item type, count) and then exactly size entries; the item
     * type picks both the entry reader and any trailing fields, so it must match what the server
     * wrote. An exception at any point is caught at the end and printed, leaving whatever UI state
     * was already set.
     */
    public static void readShopPacket(Packet packet) {
        try {
            byte typeShop = packet.getDataInput().readByte();
            String nameShop = packet.getDataInput().readUTF();
            byte typeItem = packet.getDataInput().readByte();
            short size = packet.getDataInput().readShort();
            
            new StringBuffer("nhan shop day typeShop=").append(typeShop).append(" nameshop=").append(nameShop)
            
            .append(" typeitem=").append(typeItem).append("  size=").append(size);
            
            ObjectList items = new ObjectList();
            Item item;

            // For types 4 and 8 the slot reader supplies cost and rarity: a positive cost is shown
            // in beri, otherwise a positive rarity is shown in ruby, and with neither no price
            // line is added. Null results are dropped, so the list can hold fewer than size
            // entries.
            if (typeItem == 4 || typeItem == 8) {
                for (int i = 0; i < size; i++) {
                    if ((item = readItemSlot(packet, true, typeItem)) != null) {
                        if (item.cost > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                    .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                        } else if (item.rarity > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                    .append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
                        }
                        items.add(item);
                    }
                }

            } else if (typeItem == 3) {
                for (int i = 0; i < size; i++) {
                    item = readItemTemplate(packet);
                    // The money byte and cost are read even when the template is null, which keeps
                    // the stream aligned for the next entry.
                    byte byteMoneyType = packet.getDataInput().readByte();
                    int intCost = packet.getDataInput().readInt();
                    if (item != null) {
                        item.cost = intCost;
                        // Money byte 0 selects beri and any other value selects ruby; for example
                        // byte 1 with cost 500 gives the price label, 500, then the ruby label.
                        item.insertLine(
                                new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                        .append(" ")
                                        .append((byteMoneyType == 0) ? UiText.beriCurrency : UiText.rubyCurrency)
                                        .toString(),
                                (byte) 5);
                        items.add(item);
                    }
                }
            } else if (typeItem == 7) {
                for (int i = 0; i < size; i++) {
                    // Unlike the other types, any non-positive cost falls through to a ruby price
                    // built from rarity, even when rarity is zero.
                    if ((item = readPetSlot(packet, true)) != null) {
                        if (item.cost > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                    .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                        } else {
                            item.insertLine(
                                    new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                            .append(" ").append(UiText.rubyCurrency).toString(),
                                    (byte) 5);
                        }
                        items.add(item);
                    }
                }
            } else if (typeItem == 102) {
                for (int i = 0; i < size; i++) {
                    item = readEquipment(packet);
                    // Each equipment record is followed by an int cost and a short rarity.
                    item.cost = packet.getDataInput().readInt();
                    item.rarity = packet.getDataInput().readShort();
                    if (item != null) {
                        if (item.cost > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                    .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                        } else if (item.rarity > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                    .append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
                        } else {

                            // A free entry, one whose cost and rarity are both not positive, is
                            // marked equipped when equipSlots at index hasSocket equals its
                            // maxLevel, and owned otherwise; both cases set variant 1. An
                            // out-of-range hasSocket never matches, so that entry is owned.
                            boolean coppy = false;
                            if (GameScene.localPlayer.frameData != null) {
                                for (int j = 0; j < GameScene.localPlayer.frameData.length; j++) {
                                    if (j == item.hasSocket) {
                                        if (item.maxLevel == GameScene.localPlayer.frameData[j]) {
                                            item.insertLine(UiText.equippedLabel, (byte) 4);
                                            item.variant = 1;
                                            coppy = true;
                                        }
                                    }
                                }
                            }
                            if (!coppy) {
                                item.insertLine(UiText.ownedLabel, (byte) 1);
                                item.variant = 1;
                            }

                        }
                        items.add(item);
                    }
                }
                // An empty message with command -62 is sent once the whole list is read, and only
                // for item type 102.
                StreamHolder messagePacket = OutgoingPackets.getInstance();
                messagePacket.createBuffer((byte) -62);
                messagePacket.flush();
            } else if (typeItem == 103 || typeItem == 108) {
                for (int i = 0; i < size; i++) {
                    // Type 103 compares free entries with the weapon item and type 108 with the
                    // head item; a match is shown as equipped with variant 4, anything else as
                    // owned with variant 1.
                    short store = GameScene.localPlayer.weaponItem;
                    if (typeItem == 108) {
                        store = GameScene.localPlayer.headItem;
                    }
                    item = readMonster(packet, typeItem);
                    // The entry with id 772 is locked and given the stat boost description before
                    // its price fields are read.
                    if (item.id == 772) {
                        item.locked = true;
                        item.addDescription(UiText.statBoostDescription);
                    }
                    item.cost = packet.getDataInput().readInt();
                    item.rarity = packet.getDataInput().readShort();
                    if (item != null) {
                        if (item.cost > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                    .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                        } else if (item.rarity > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                    .append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
                        } else {
                            if (item.id == store) {
                                item.insertLine(UiText.equippedLabel, (byte) 4);
                                item.variant = 4;
                            } else {
                                item.insertLine(UiText.ownedLabel, (byte) 1);
                                item.variant = 1;
                            }
                        }
                        items.add(item);
                    }
                }
            } else if (typeItem == 105) {
                for (int i = 0; i < size; i++) {
                    item = readQuest(packet);
                    item.cost = packet.getDataInput().readInt();
                    item.rarity = packet.getDataInput().readShort();
                    // Type 105 entries carry an extra enchant byte after rarity.
                    item.enchant = packet.getDataInput().readByte();
                    if (item != null) {
                        if (item.cost > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                    .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                        } else if (item.rarity > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                    .append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
                        } else if (item.cost == -2) {// Gifts
                            item.insertLine(UiText.giftsLabel, (byte) 5);
                        } else if (item.cost == -1) {// Not sold
                            item.insertLine(UiText.notSoldLabel, (byte) 6);
                            item.variant = 6;
                        } else {
                            // A free entry whose code equals HeroUnit.lastTarget is shown as
                            // equipped, except in shop type 114, where it is always shown as
                            // owned.
                            if (item.code == HeroUnit.lastTarget && typeShop != 114) {
                                item.insertLine(UiText.equippedLabel, (byte) 4);
                                item.variant = 4;
                            } else {
                                item.insertLine(UiText.ownedLabel, (byte) 1);
                                item.variant = 1;
                            }
                        }
                        items.add(item);
                    }
                }
            } else if (typeItem == 107) {
                for (int i = 0; i < size; i++) {
                    short id = packet.getDataInput().readShort();
                    short code = packet.getDataInput().readShort();
                    String name = packet.getDataInput().readUTF();
                    String description = packet.getDataInput().readUTF();
                    short rarity = packet.getDataInput().readShort();
                    // Type 107 entries are built from five raw fields; a price line appears only
                    // if the GameItem constructor leaves a positive cost or rarity.
                    item = new GameItem(id, code, name, description, rarity);
                    if (item.cost > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
                                .append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
                    } else if (item.rarity > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
                                .append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
                    }
                    items.add(item);
                }
            } else if (typeItem == 11) {
                for (int i = 0; i < size; i++) {
                    // Type 11 entries are filled field by field, locked, and given the trailing
                    // string as their description; they never get a price line.
                    item = new Item();
                    item.code = packet.getDataInput().readShort();
                    item.category = packet.getDataInput().readByte();
                    item.displayName = packet.getDataInput().readUTF();
                    item.id = packet.getDataInput().readShort();
                    String nxt = packet.getDataInput().readUTF();
                    item.locked = true;
                    item.addDescription(nxt);
                    items.add(item);
                }
            }
            
            ItemGridMenu panel = null;
            
            // The list menu is replaced on every shop packet; tab order matters because
            // selectedIndex below picks a tab by position.
            MainCanvas.secondaryMenu = new ListMenu(InfoPanel.panelX);
            ObjectList tab = new ObjectList();
            
            // Shop type 110 puts an inventory ShopPanel2 tab first. Other shops put mainMenu
            // first, except item type 107, which adds no leading tab.
            if (typeShop == 110) {
                MainCanvas.secondaryMenu.highlighted = true;
                MainCanvas.shopPanel = new ShopPanel2(
                        UiText.inventoryLabel, HeroUnit.neutralUnits,
                        (byte) 4, InfoPanel.panelX);
                MainCanvas.shopPanel.initButtons();
                tab.add(MainCanvas.shopPanel);

            } else if (typeItem != 107) {
                tab.add(MainCanvas.mainMenu);
            }else {
                MainCanvas.secondaryMenu.highlighted = true;
            }
            
            // Every shop type but 99 adds a ToolbarSprite over the items read above and passes
            // them to MealBot.buyFromMenu. Type 99 instead builds an ItemActionMenu over
            // HeroUnit.enemyUnits with its buttons, and the items read above are not shown.
            if (typeShop != 99) {
                MainCanvas.mainMenu.setTabType((byte) 1);
                panel = new ToolbarSprite(nameShop, items, typeShop, InfoPanel.panelX);
                tab.add(panel);
                MealBot.buyFromMenu(nameShop, items, typeShop);
            } else {
                MainCanvas.mainMenu.setTabType((byte) 2);
                ItemGridMenu ppItemGridMenu = new ItemActionMenu(nameShop, HeroUnit.enemyUnits, InfoPanel.panelX);
                new Button(UiText.deleteLabel, 2, ppItemGridMenu);
                ItemActionMenu.splitButton = new Button(UiText.takeOutLabel, 4, ppItemGridMenu);
                ItemActionMenu.dropButton = new Button(UiText.takeOutLabel, 11, ppItemGridMenu);
                ItemActionMenu.useButton = new Button(UiText.takeAllMaterialsLabel, 7, ppItemGridMenu);
                ItemActionMenu.stackButton = new Button(UiText.functionsLabel, 9, ppItemGridMenu);
                ppItemGridMenu.primaryButton = new Button(UiText.selectLabel, 10, ppItemGridMenu);
                ItemActionMenu.destroyButton = new Button(UiText.takeAllGemsLabel, 13, ppItemGridMenu);
                tab.add(ppItemGridMenu);
            }
            
            MainCanvas.secondaryMenu.setItems(tab);
            
            // Index 1 selects the tab after the leading one; with item type 107 and a shop type
            // other than 110 the list has a single tab, so only index 0 exists.
            if(typeItem != 107) {
                MainCanvas.secondaryMenu.selectedIndex = 1;
            }else {
                MainCanvas.secondaryMenu.selectedIndex = 0;
            }
            MainCanvas.secondaryMenu.openFrom(MainCanvas.gameState);

            // The mode is 0 for shop type 99 and 1 otherwise; it is set after openFrom and before
            // selectCurrent acts on the chosen tab.
            if (typeShop == 99) {
                MainCanvas.secondaryMenu.mode = 0;
            } else {
                MainCanvas.secondaryMenu.mode = 1;
            }
             
            MainCanvas.secondaryMenu.selectCurrent();

            // Only shop type 101 activates its toolbar panel at once; panel is still null for type
            // 99.
            if (typeShop == 101 && panel != null) {
                panel.activate();
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the type, NPC id, max value, title and count, then count button labels; each type
     * appends its own fields to every button, and all of them must be read to stay aligned.
     */
    public static void readTradeItemsPacket(Packet packet) {
        try {
            byte byteType = packet.getDataInput().readByte();
            short shortNpcId = packet.getDataInput().readShort();
            byte byteMaxItem = packet.getDataInput().readByte();
            String title = packet.getDataInput().readUTF();
            byte count = packet.getDataInput().readByte();
            ObjectList v = new ObjectList();
            for (int i = 0; i < count; i++) {
                Button item = new Button(packet.getDataInput().readUTF());
                
                // For type 1, a non-negative order byte selects a region of slotTexture, and a
                // second byte chooses the font colour.
                if (byteType == 1) {
                    byte byteorder = packet.getDataInput().readByte();
                    byte byteNumSlider = packet.getDataInput().readByte();
                    
                    
                    if (byteType == 1 && byteorder >= 0) {
                        item.setSpriteWithFrames(PanelRenderer.textureSlot80, 1, byteorder, 0);
                    }
                    item.setFont(PanelRenderer.fontForColor(byteNumSlider));
                } else if (byteType == 3) {
                    // For type 3, skill type 7 looks up a Mount2 in Item.cache2 keyed by the
                    // decimal id string, and skill type 4 uses GameItem.getById only once that
                    // item is loaded. A missing entry leaves the button without a graphic, but
                    // both fields have already been consumed.
                    Mount2 skillInfo; 
                    short shortSkillId = packet.getDataInput().readShort();
                    byte skillType = packet.getDataInput().readByte();
                    if (skillType ==7 ) {
                        skillInfo = (Mount2)Item.cache2.get(String.valueOf(shortSkillId));
                        if(skillInfo!=null) {
                            item.setGraphic(new Item(skillType, skillInfo.id, (short)0));
                            
                        }
                    }else {
                        GameItem skillInfo2;
                        if (skillType ==4 && (skillInfo2 = GameItem.getById(shortSkillId)) != null) {
                            if (skillInfo2.loaded) {
                                item.setGraphic(new Item(skillType, skillInfo2.id, (short)0));
                                
                            }
                        }
                    }
                } else if (byteType == 4) {
                    // Type 4 shows an icon as an Item of fixed kind 104.
                    short shortIconId = packet.getDataInput().readShort();
                    item.setGraphic(new Item((byte)104, shortIconId, (short) 0));
                } else if (byteType == 5) {
                    short shortSkillId = packet.getDataInput().readShort();
                    // Types 5 and 6 pass the loop index as the item's second field, so each
                    // button's graphic is numbered by its position.
                    item.setGraphic(new Item((byte) 100, (short) i, shortSkillId, (short) 0, (byte) 0, (byte) 0));
                } else if (byteType == 6) {
                    short shortIconId = packet.getDataInput().readShort();
                    byte byteNumSlider = packet.getDataInput().readByte();
                    item.setGraphic(new Item((byte) 100, (short) i, shortIconId, (short) 0, (byte) 0, (byte) 0));
                    item.setFont(PanelRenderer.fontForColor(byteNumSlider));
                }
                v.add(item);
            }
            // Type 2 opens a custom dialog and stores byteMaxItem in titleText; every other type
            // opens a choice dialog, passing 4 as the second argument for type 1 and 2 otherwise.
            if (byteType == 2) {
                MainCanvas.secondaryListMenu.openTextMenu(v, "",
                        shortNpcId, (byte) 2, false, 0, true);
                MainCanvas.secondaryListMenu.actionParam = byteMaxItem;
                MealBot.clickVillageEntry();
            } else {
                int i = 2;
                if (byteType == 1) {
                    i = 4;
                }
                MainCanvas.secondaryListMenu.openMenuAt(v, i, byteMaxItem, shortNpcId, title);
                MealBot.clickPendingEntries();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Action 0 replaces the whole list from three counted sections, 1 inserts or replaces one
     * entry, 2 removes one by code, and 5 opens a dialog for one entry. Whatever the action,
     * kind-2 actors then refresh their faction and pendingRefresh is recomputed.
     */
    public static void readQuestListPacket(Packet packet) {
        try {

            ObjectList list = new ObjectList();

            byte action = packet.getDataInput().readByte();
            if (action == 0) {
                byte cout = packet.getDataInput().readByte();
                for (int i = 0; i < cout; i++) {
                    list.add(readQuestEntryType0(packet));
                }
                byte countBoss = packet.getDataInput().readByte();
                for (int i = 0; i < countBoss; i++) {
                    list.add(readQuestEntryType1(packet));
                }

                byte countWave = packet.getDataInput().readByte();
                for (int i = 0; i < countWave; i++) {
                    list.add(readQuestEntryType2(packet));
                }

                // The new list replaces HeroUnit.towers as a whole, holding type 0 entries first,
                // then type 1, then type 2.
                HeroUnit.towers = list;
            } else if (action == 1) {

                Location mQuest = null;
                byte quests = packet.getDataInput().readByte();
                // The sub-type byte selects the reader; any other value leaves mQuest null, so
                // nothing is stored.
                if (quests == 0) {
                    mQuest = readQuestEntryType0(packet);
                    // A type 0 entry of kind 2 is stored but never becomes currentWave.
                    if (mQuest != null && mQuest.kind != 2) {
                        HeroUnit.currentWave = mQuest;
                    }
                } else if (quests == 1) {
                    mQuest = readQuestEntryType1(packet);
                    if (GameScene.mapType == 14) {
                        GameScene.addNotice(14, 1);
                    }
                } else if (quests == 2) {
                    mQuest = readQuestEntryType2(packet);
                    if (GameScene.mapType == 14) {
                        GameScene.addNotice(14, 1);
                    }
                }

                // replace the stored entry with the same code
                Location mQuest2 = null;
                if (mQuest != null && (mQuest2 = Location.findById(mQuest.code)) != null) {
                    HeroUnit.towers.remove(mQuest2);

                }
                // The entry is appended at the end, so an updated entry moves to the end of the
                // list.
                if (mQuest != null) {
                    HeroUnit.towers.add(mQuest);
                }

            } else if (action == 2) {
                Location mQuest;
                // A code that matches no stored entry is ignored.
                if ((mQuest = Location.findById(packet.getDataInput().readShort())) != null) {
                    HeroUnit.towers.remove(mQuest);
                }

            } else if (action == 5) {
                Location quest = null;
                if ((quest = Location.findById(packet.getDataInput().readShort())) != null) {
                    // All open screens are closed before the dialog becomes the current screen.
                    MainCanvas.closeAll();
                    DialogPanel dialog = new DialogPanel();
                    dialog.showPlayerInfo(quest, true);
                    MainCanvas.setScreen(dialog);
                }
            }
            Actor xe;
            // This runs after every action, including unknown ones.
            for (int i = 0; i < GameScene.entities.size(); i++) {
                xe = (Actor) GameScene.entities.get(i);
                if (xe.kind == 2) {
                    
                xe.updateFriendStatus();
                }

            }
            // The flag is true only when at least one entry has type 0 or 2; for example, types 1,
            // 1, 2 give true, while 1, 1 give false.
            ListPanel.flagged = false;
            for (int i = 0; i < HeroUnit.towers.size(); i++) {
                Location m = (Location) HeroUnit.towers.get(i);
                if (m.type == 0 || m.type == 2) {
                    ListPanel.flagged = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Layout: code, kind, one skipped byte, name, map id, target id, script, a byte wrapped in a
     * single Record, description, note, text. On a read error it returns whatever was filled so
     * far, or null if the code itself failed.
     */
    private static Location readQuestEntryType2(Packet packet) {
        Location mQuest = null;
        try {
            short code = packet.getDataInput().readShort();
            mQuest = new Location(code);
            mQuest.type = 2;

            mQuest.kind = packet.getDataInput().readByte();
            packet.getDataInput().readByte();
            mQuest.name = packet.getDataInput().readUTF();
            mQuest.mapId = packet.getDataInput().readShort();
            mQuest.targetId = packet.getDataInput().readShort();
            mQuest.script = packet.getDataInput().readUTF();
            byte strength = packet.getDataInput().readByte();
            Record cycle = new Record(strength);
            mQuest.menu.add(cycle);
            mQuest.description = packet.getDataInput().readUTF();
            mQuest.note = packet.getDataInput().readUTF();
            mQuest.text = packet.getDataInput().readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mQuest;
    }

    /**
     * Layout: code, kind, skipped byte, name, map id, text, description, a counted list of
     * records, note, tier. Record kinds 1 and 2 carry three shorts, while other kinds carry only
     * their kind byte.
     */
    private static Location readQuestEntryType1(Packet packet) {
        Location mQuest = null;
        try {
            short code = packet.getDataInput().readShort();
            mQuest = new Location(code);
            mQuest.type = 1;

            mQuest.kind = packet.getDataInput().readByte();
            packet.getDataInput().readByte();
            mQuest.name = packet.getDataInput().readUTF();
            mQuest.mapId = packet.getDataInput().readShort();

            mQuest.text = packet.getDataInput().readUTF();

            mQuest.description = packet.getDataInput().readUTF();
            byte recordCount = packet.getDataInput().readByte();
            for (int i = 0; i < recordCount; i++) {
                byte recordKind = packet.getDataInput().readByte();
                Record object = new Record(recordKind);

                if (recordKind == 2 || recordKind == 1) {
                    short typeMonster = packet.getDataInput().readShort();
                    short count = packet.getDataInput().readShort();
                    short startX = packet.getDataInput().readShort();
                    
                    Record record = object;
                    object.width = typeMonster;
                    record.height = count;
                    record.depth = startX;
                    // Depth is capped at height; for example, count 10 and start 12 give depth 10.
                    if(record.depth > record.height) {
                        record.depth = record.height;
                    }
                    if (record.kind == 1) {
                        // Kind 1 takes its label from the Mob definition's otherSizes, and kind 2
                        // indexes Record.codes by the same id.
                        record.label = Mob.getDefinition(typeMonster).name;
                    } else if (record.kind == 2) {
                        record.label = Record.codes[typeMonster];
                    }
                }

                mQuest.menu.add(object);
            }
            mQuest.note = packet.getDataInput().readUTF();
            mQuest.tier = packet.getDataInput().readShort();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mQuest;

    }

    /**
     * Layout: code, kind, skipped byte, name, map id, script, a byte that becomes the single
     * Record, description, note, required level.
     */
    private static Location readQuestEntryType0(Packet packet) {
        Location mQuest = null;
        try {
            short code = packet.getDataInput().readShort();
            mQuest = new Location(code);
            mQuest.type = 0;

            mQuest.kind = packet.getDataInput().readByte();
            packet.getDataInput().readByte();
            mQuest.name = packet.getDataInput().readUTF();
            mQuest.mapId = packet.getDataInput().readShort();

            mQuest.script = packet.getDataInput().readUTF();
            byte curtent = packet.getDataInput().readByte();

            mQuest.description = packet.getDataInput().readUTF();
            Record cycle = new Record(curtent);
            mQuest.menu.add(cycle);

            mQuest.note = packet.getDataInput().readUTF();
            mQuest.requiredLevel = packet.getDataInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mQuest;
    }

    /**
     * Finds the actor of kind 2 with the given id, updates rosterSlide and tag, and adds an effect
     * at its position. Unlike the other handlers, any exception here is swallowed without
     * printing.
     */
    public static void readItemUpdatePacket(Packet packet) {
        try {
            Actor v = Actor.findActorAt(packet.getDataInput().readShort(), (byte) 2);
            v.rosterSlide = packet.getDataInput().readShort();
            v.tag = packet.getDataInput().readUTF();
            // Java evaluates arguments left to right, so the first byte read becomes the third
            // argument and the second byte the fourth.
            MainCanvas.tileMap.markRegionBlocked(v.x, v.y, packet.getDataInput().readByte(),
                    packet.getDataInput().readByte());
        } catch (Exception e) {
        }
    }

    /**
     * Applies a sub-command to HeroUnit.upgrades. 5 replaces the whole list, 1 adds or updates one
     * entry, 2 removes one and 3 clears it. 0 and 7 queue a notification with kind 1 or 5 and
     * leave the list alone. Entries are keyed by a short actor id. After 5 and 1, entries whose
     * actor is in GameScene.entities with kind 0 take that actor's hp, max hp and level.
     */
    public static void handleCharacterList(Packet c) {
        byte b;
        try {
            // The size is captured before any change, so the refresh at the end fires only when
            // entries were added or removed. Updating an existing entry in place keeps the size
            // the same and skips the refresh.
            int oldSize = HeroUnit.upgrades.size();
            b = c.getDataInput().readByte();
            if (b == 5) {
                // Full list replacement
                HeroUnit.upgrades.clear();
                // The count is a signed byte, so the loop runs 0 to 127 times. A negative count
                // reads no entries and leaves the list empty after the clear.
                byte bf = c.getDataInput().readByte();
                for (int i = 0; i < bf; i++) {
                    short actorId = c.getDataInput().readShort();
                    MessageEntry entry = new MessageEntry(actorId);
                    // Java evaluates arguments left to right, so the string, the short and the two
                    // bytes are read in wire order. That is why the reads can sit inline in the
                    // call.
                    entry.setValues(c.getDataInput().readUTF(),
                            c.getDataInput().readShort(),
                            c.getDataInput().readByte(),
                            c.getDataInput().readByte());
                    HeroUnit.upgrades.add(entry);
                }
                // Scans every entity against every entry, matching on id and requiring kind 0, and
                // copies live stats into each match. Entries with no such entity on the scene keep
                // only the values sent in the packet.
                for (int i = 0; i < GameScene.entities.size(); ++i) {
                    Actor actor = (Actor) GameScene.entities.get(i);
                    for (int j = 0; j < HeroUnit.upgrades.size(); ++j) {
                        MessageEntry entry = (MessageEntry) HeroUnit.upgrades.get(j);
                        if (entry.id != actor.id) continue;
                        if (actor.kind != 0) continue;
                        entry.setRange(actor.hp, actor.maxHp, actor.level);
                    }
                }
            } else if (b == 1) {
                // Add or update single entry
                short actorId = c.getDataInput().readShort();
                // Looking the id up first means a repeated id updates the existing entry instead
                // of adding a duplicate.
                MessageEntry entry = MessageEntry.findById(actorId, HeroUnit.upgrades);
                if (entry == null) {
                    entry = new MessageEntry(actorId);
                    HeroUnit.upgrades.add(entry);
                }
                entry.setValues(c.getDataInput().readUTF(),
                        c.getDataInput().readShort(),
                        c.getDataInput().readByte(),
                        c.getDataInput().readByte());
                // Only the single entry just written is synced, against entities with the same id
                // and kind 0.
                for (int i = 0; i < GameScene.entities.size(); ++i) {
                    Actor actor = (Actor) GameScene.entities.get(i);
                    if (actorId != actor.id) continue;
                    if (actor.kind != 0) continue;
                    entry.setRange(actor.hp, actor.maxHp, actor.level);
                }
            } else if (b == 2) {
                // Remove by actor id
                MessageEntry entry = MessageEntry.findById(c.getDataInput().readShort(), HeroUnit.upgrades);
                if (entry != null) {
                    HeroUnit.upgrades.remove(entry);
                }
            } else if (b == 3) {
                // Clear list
                HeroUnit.upgrades.clear();
            } else if (b == 0) {
                // Notification message
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                // Sub-commands 0 and 7 share the same wire layout, an actor id then text. They
                // differ only in the kind byte and the label passed to addNotification.
                MessageEntry.addNotification(actorId, (byte)1, text, UiText.inviteGroupLabel, 0, 0);
            } else if (b == 7) {
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                MessageEntry.addNotification(actorId, (byte)5, text, UiText.partyInvitePrefix, 0, 0);
            }
            // The check compares the current screen with the market window singleton by identity,
            // so the refresh only happens while that window is showing.
            if (HeroUnit.upgrades.size() != oldSize && MainCanvas.currentScreen == MarketWindow.getInstance()) {
                MarketWindow.getInstance().clampSelection();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the chat text of the actor found by id and type byte, after passing it through
     * Screens.cleanText. Only actors of kind 0 also get a line in the chat window, prefixed with
     * the actor's name and ": ". If no actor matches, the handler returns before reading the text.
     */
    public static void handleChatUpdate(Packet c) {
        try {
            Actor actor = Actor.findActorAt((int) c.getDataInput().readShort(), c.getDataInput().readByte());
            if (actor == null) return;
            String text = Screens.cleanText(c.getDataInput().readUTF());
            actor.label = text;
            if (actor.kind != 0) return;
            MainCanvas.chatPanel.addMessage(UiText.incomingMessagesLabel, "", actor.name + ": " + text, (byte)1, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a channel and message pair into the chat window. Known channel labels are matched
     * exactly with compareTo. The incoming-messages channel gets the notification label as prefix.
     * Guild and group pass flag byte 0, while the other known channels pass 1. An unknown channel
     * uses the three-argument addMessage with the channel name as prefix, so channel "X" yields
     * prefix "X: ".
     */
    public static void handleChatMessage(Packet c) {
        try {
            String channel = c.getDataInput().readUTF();
            String message = Screens.cleanText(c.getDataInput().readUTF());
            // Messages that come back null from cleanText, or that are only whitespace after
            // cleaning, are dropped before any routing.
            if (message == null || message.trim().length() == 0) return;
            if (channel.compareTo(UiText.incomingMessagesLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, UiText.notificationLabel + ": ", message, (byte)1, false);
            } else if (channel.compareTo(UiText.eventsLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.deputyBoardLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.noticeLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.guildMasterLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.guildLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)0, false);
            } else if (channel.compareTo(UiText.groupLabel) == 0) {
                MainCanvas.chatPanel.addMessage(channel, "", message, (byte)0, false);
            } else {
                // Unknown channels fall through to here, so a new server channel still shows up in
                // the chat window, just without the special prefix or flag handling above.
                MainCanvas.chatPanel.addMessageToTab(channel, channel + ": ", message);
            }
        }
        catch (Exception exception) {
            // ignored
        }
    }

    /**
     * Reads an actor's body, weapon and a counted list of item ids, then four trailing slots. For
     * the local player, an entry may carry a full item template, which is stored in chatBubble
     * under the entry's index as a string: index 2 goes under "2". An enchant mode of 1 also
     * copies the item's enchant value into effectCount. Actor type 1 takes the ids as equipment,
     * other types as wearing.
     */
    public static void handleCharacterEquip(Packet c) {
        try {
            short actorId = c.getDataInput().readShort();
            byte actorType = c.getDataInput().readByte();
            Actor actor = Actor.findActorAt((int)actorId, actorType);
            if (actor == null) return;
            String name = actor.name;
            actor.setBody(c.getDataInput().readShort());
            actor.setWeapon(c.getDataInput().readShort());
            byte bf = c.getDataInput().readByte();
            short[] items = new short[(int)bf];
            for (int i = 0; i < bf; ++i) {
                items[i] = -1;
            }
            for (int i = 0; i < bf; ++i) {
                // Per-entry flag byte. The template is parsed only when the flag is 1 and the
                // actor is the local player. In every other case the next field read is the
                // entry's item id.
                int effectCount = c.getDataInput().readByte();
                if (effectCount == 1 && actor == GameScene.localPlayer) {
                    Item item = PacketHandlers.readItemTemplate(c);
                    GameScene.localPlayer.chatBubble.put(String.valueOf(i), item);
                    if (item.enchantMode == 1) {
                        GameScene.localPlayer.spareAH = item.enchant;
                    }
                }
                items[i] = c.getDataInput().readShort();
            }
            // The ids are applied only after the whole list has been read. A read failure inside
            // the loop therefore leaves the actor's previous equipment untouched.
            if (actorType == 1) {
                actor.setLook(items);
            } else {
                actor.setWearing(items);
            }
            // When the local player's gear changes, every info panel is refreshed if the panel
            // screen is current. List menus are flagged for refresh and all toolbar slots are
            // reset.
            if (actor == GameScene.localPlayer) {
                if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                    for (int i = 0; i < MainCanvas.secondaryMenu.items.size(); ++i) {
                        ((InfoPanel)MainCanvas.secondaryMenu.items.get(i)).onRefresh();
                    }
                }
                ListMenu.pendingRefresh = true;
                ToolbarSlots.resetAll(false);
            }
            // Each of the four trailing slots is read in its own try block. If the packet ends
            // before a field, that read throws and the slot falls back to -1. A shorter packet
            // without these fields still applies everything before them and sets the missing slots
            // to -1.
            short shield;
            try {
                shield = c.getDataInput().readShort();
            } catch (Exception e) {
                shield = (short)-1;
            }
            actor.setWeaponOverride(shield);
            short boots;
            try {
                boots = c.getDataInput().readShort();
            } catch (Exception e) {
                boots = (short)-1;
            }
            actor.setWearOverride(boots);
            short cape;
            try {
                cape = c.getDataInput().readShort();
            } catch (Exception e) {
                cape = (short)-1;
            }
            actor.setSecondaryOverride(cape);
            short hat;
            try {
                hat = c.getDataInput().readShort();
            } catch (Exception e) {
                hat = (short)-1;
            }
            actor.setCapeOverride(hat);
            new StringBuffer("charWearing name = ").append(actor.name).append(" bay : ").append(shield).append(" ").append(boots).append(" ").append(cape).append(" ").append(hat);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an id byte and a length-prefixed byte block and hands both to credentials.storeData.
     */
    public static void handleRawBytes(Packet c) {
        try {
            byte id = c.getDataInput().readByte();
            short len = c.getDataInput().readShort();
            byte[] data = null;
            // A length of zero or less leaves data null, so storeData gets null rather than an
            // empty array. The length is a signed short, so at most 32767 bytes are read.
            if (len > 0) {
                data = new byte[len];
                // Bytes are read one at a time. If the packet is shorter than the stated length,
                // the read throws before storeData is called, so nothing is stored.
                for (int i = 0; i < data.length; ++i) {
                    data[i] = c.getDataInput().readByte();
                }
            }
            MainCanvas.credentials.storeData(id, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-command 0 opens a trade dialog for a decoded item. 1 inserts or replaces the item in
     * HeroUnit.traps and re-sorts the list, and may place it in a free skill slot or show a
     * level-up text. 2 updates one trap's speed. 3 removes a trap and clears every skill slot that
     * points at it. 0 and 1 also recompute HeroUnit.isLoaded.
     */
    public static void handleItemList3(Packet c) {
        byte b;
        try {
            b = c.getDataInput().readByte();
            if (b == 0 || b == 1) {
                Building template = PacketHandlers.readItem(c);
                // A null decode ends the handler before any list, dialog or flag is changed.
                if (template == null) return;
                if (b == 0) {
                    DialogPanel panel = new DialogPanel();
                    panel.showTrade(template);
                    MainCanvas.setScreen(panel);
                } else if (b == 1) {
                    // A trap with the same id keeps its slot and is replaced at its current index,
                    // so only unseen ids use nextIndex. With nextIndex at 4, a new id gets slot 4
                    // and nextIndex becomes 5.
                    Item existing = Building.findById(template.id);
                    if (existing != null) {
                        template.slot = existing.slot;
                        HeroUnit.traps.set(template, HeroUnit.traps.indexOf(existing));
                    } else {
                        template.slot = nextIndex;
                        ++nextIndex;
                        HeroUnit.traps.add(template);
                    }
                    HeroUnit.traps = Item.sortItems(HeroUnit.traps);
                }
                if (b == 1) {
                    // A type 1 item with count 1 goes into the first free skill slot of the
                    // current skill set. A count above 1 instead shows the level-up text above the
                    // local player, offset upward by the player's height.
                    if (template.type == 1) {
                        if (template.count == 1) {
                            boolean slotted = false;
                            // A slot whose npc is non-null is occupied and skipped. The slotted
                            // flag ends the loop after one placement, so at most one slot is
                            // filled.
                            for (int i = 0; i < HeroUnit.skillSlots[0].length && !slotted; ++i) {
                                if (HeroUnit.skillSlots[HeroUnit.skillSet][i].npc != null) continue;
                                Action action = new Action(template.id, (short)-1);
                                action.slot = template.slot;
                                action.spriteId = template.iconId;
                                action.highlighted = template.type == 2;
                                HeroUnit.applyOrderSlot(i, action, null);
                                slotted = true;
                            }
                        } else if (template.count > 1) {
                            SpriteFrame sprite = Building.loadSprite(template.iconId);
                            FrameSequence seq = null;
                            // The icon sequence is built only when both the sprite and its image
                            // exist. Otherwise the text is queued with a null icon.
                            if (sprite != null && sprite.image != null) {
                                seq = new FrameSequence(sprite.image, ScalableImage.getScaledWidth(sprite.image.image), ScalableImage.getScaledHeight(sprite.image.image));
                            }
                            GameScene.queueTextWithIcon(UiText.levelUpSuffix, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)2, seq, 0);
                        }
                    }
                    HeroUnit.refreshItemSlots();
                }
                // When isLoaded is already true it is recomputed from the whole list. It stays
                // true only if some trap has count -1 and is not a type 3 trap once readyCount has
                // reached gridX. When it is false, it turns true only if the item just decoded has
                // count -1.
                if (HeroUnit.isLoaded) {
                    HeroUnit.isLoaded = false;
                    for (int i = 0; i < HeroUnit.traps.size(); ++i) {
                        Building trap = (Building)HeroUnit.traps.get(i);
                        if (trap.count != -1) continue;
                        if (trap.type == 3 && StackMenuPanel.readyCount >= HeroUnit.gridX) continue;
                        HeroUnit.isLoaded = true;
                        break;
                    }
                } else if (template.count == -1) {
                    HeroUnit.isLoaded = true;
                }
            }
            if (b == 2) {
                // The speed short is read only when the trap exists. Nothing else is read after
                // it, so skipping it ends the handler.
                Building trap = Building.findById(c.getDataInput().readShort());
                if (trap != null) {
                    trap.speed = c.getDataInput().readShort();
                }
            }
            if (b == 3) {
                // Slots in every skill set are cleared where the slot's npc durability equals the
                // removed id. The trap is then dropped from the list and the item slots are
                // rebuilt.
                short removeId = c.getDataInput().readShort();
                Building trap = Building.findById(removeId);
                for (int i = 0; i < HeroUnit.skillSlots.length; ++i) {
                    for (int j = 0; j < HeroUnit.skillSlots[i].length; ++j) {
                        TargetSlot slot = HeroUnit.skillSlots[i][j];
                        if (slot.npc == null || slot.npc.id != removeId) continue;
                        slot.npc = null;
                    }
                }
                HeroUnit.traps.remove(trap);
                HeroUnit.refreshItemSlots();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maintains HeroUnit.sellList. 0 posts a notification with kind 0. 1 removes the first entry
     * whose int id matches. 2 replaces the whole list and pushes it to the shop screen. 3 appends
     * one entry decoded by readPlayer.
     */
    public static void handleActorList(Packet c) {
        byte b;
        try {
            b = c.getDataInput().readByte();
            if (b == 0) {
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                MessageEntry.addNotification(actorId, (byte)0, text, UiText.addFriendLabel, 0, 0);
            } else if (b == 1) {
                int id = c.getDataInput().readInt();
                for (int i = 0; i < HeroUnit.sellList.size(); ++i) {
                    MessageEntry entry = (MessageEntry) HeroUnit.sellList.get(i);
                    if (entry.id != id) continue;
                    HeroUnit.sellList.remove(entry);
                    break;
                }
            } else if (b == 2) {
                // Entries for which readPlayer returns null are skipped, so the new list can hold
                // fewer than count entries. It replaces sellList only after the loop ends.
                ObjectList list = new ObjectList();
                byte count = c.getDataInput().readByte();
                for (int i = 0; i < count; ++i) {
                    MessageEntry entry = PacketHandlers.readPlayer(c);
                    if (entry == null) continue;
                    list.add(entry);
                }
                HeroUnit.sellList = list;
                ShopScreen.instance2 = true;
                ShopScreen.getInstance().items = HeroUnit.sellList;
                ShopScreen.getInstance().clampSelection();
                // spamWarned suppresses opening the shop screen for one list update and is then
                // reset, so the next update opens it again.
                if (!SpamFilterMenu.spamWarned) {
                    ShopScreen.getInstance().openFrom(MainCanvas.gameState);
                }
                SpamFilterMenu.spamWarned = false;
            } else if (b == 3) {
                MessageEntry entry = PacketHandlers.readPlayer(c);
                if (entry == null) return;
                HeroUnit.sellList.add(entry);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a dialog type, a title, a flags byte and a counted list of entries, then opens a
     * window chosen by type. Type 2 gets a UnitListDialog, 9 an ItemPager, and any other type an
     * ItemSlotsWindow that also receives the flags. The first and last are stored in their static
     * instance field and made non-dismissible.
     */
    public static void handleDialogOpen2(Packet c) {
        try {
            byte dialogType = c.getDataInput().readByte();
            String title = c.getDataInput().readUTF();
            byte flags = c.getDataInput().readByte();
            ObjectList items = new ObjectList();
            byte count = c.getDataInput().readByte();
            for (int i = 0; i < count; ++i) {
                MessageEntry entry;
                // isSpecialType is tested first, so for a type it accepts it chooses
                // readNamedEntry even where the type 9 check below would also match.
                if (ItemSlotsWindow.isSpecialType(dialogType)) {
                    entry = PacketHandlers.readNamedEntry(c);
                } else if (dialogType == 9) {
                    entry = PacketHandlers.readPlayerWithStats(c);
                } else {
                    entry = PacketHandlers.readPlayer(c);
                }
                if (entry == null) continue;
                items.add(entry);
            }
            if (dialogType == 2) {
                UnitListDialog.instance = new UnitListDialog(dialogType, items, title);
                UnitListDialog.instance.openFrom(MainCanvas.gameState);
                UnitListDialog.instance.showPortrait = false;
            } else if (dialogType == 9) {
                new ItemPager(items).openFrom(MainCanvas.gameState);
            } else {
                ItemSlotsWindow.instance = new ItemSlotsWindow(dialogType, items, title, flags);
                ItemSlotsWindow.instance.openFrom(MainCanvas.gameState);
                ItemSlotsWindow.instance.showPortrait = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one entry keyed by an int id: name, four shorts, a byte, text and priority. The
     * entry is marked visible when its name equals the local player's. A failed read is printed
     * and the partly filled entry is returned, so callers get null only when the id itself could
     * not be read.
     */
    private static MessageEntry readPlayer(Packet c) {
        MessageEntry entry = null;
        try {
            int id = c.getDataInput().readInt();
            entry = new MessageEntry(id);
            entry.name = c.getDataInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.visible = true;
            }
            entry.selectedIndex = c.getDataInput().readShort();
            entry.width = c.getDataInput().readShort();
            entry.height = c.getDataInput().readShort();
            entry.depth = c.getDataInput().readShort();
            entry.previousKind = c.getDataInput().readByte();
            entry.text = c.getDataInput().readUTF();
            entry.priority = c.getDataInput().readShort();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Same id, name and visibility handling as readPlayer. It then reads six shorts into a new
     * owner Actor: body and weapon through setters, then shieldItem, bodyItem, legsItem and
     * hatItem set directly in wire order. Two ints for status start and end time follow.
     */
    private static MessageEntry readPlayerWithStats(Packet c) {
        MessageEntry entry = null;
        try {
            int id = c.getDataInput().readInt();
            entry = new MessageEntry(id);
            entry.name = c.getDataInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.visible = true;
            }
            short body = c.getDataInput().readShort();
            short weapon = c.getDataInput().readShort();
            short shield = c.getDataInput().readShort();
            short boots = c.getDataInput().readShort();
            short bottom = c.getDataInput().readShort();
            short top = c.getDataInput().readShort();
            entry.owner = new Actor();
            entry.owner.setBody(body);
            entry.owner.setWeapon(weapon);
            entry.owner.shieldItem = shield;
            entry.owner.bodyItem = boots;
            entry.owner.legsItem = bottom;
            entry.owner.hatItem = top;
            entry.owner.experience = c.getDataInput().readInt();
            entry.owner.statusEndTime = c.getDataInput().readInt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Reads a short id, a name cleaned by Screens.cleanText, text, level and priority. On a failed
     * read it also returns the partly filled entry, or null if the id was not read.
     */
    private static MessageEntry readNamedEntry(Packet c) {
        MessageEntry entry = null;
        try {
            short id = c.getDataInput().readShort();
            entry = new MessageEntry(id);
            entry.name = Screens.cleanText(c.getDataInput().readUTF());
            entry.text = c.getDataInput().readUTF();
            entry.level = c.getDataInput().readShort();
            entry.priority = c.getDataInput().readShort();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Builds a speech bubble from a channel byte, cleaned text and a colour index, and adds it to
     * the map screen. Channel 0 picks its font by style index and channel 1 by colour index. Any
     * other channel leaves the font null.
     */
    public static void handleCommand(Packet c) {
        try {
            byte channel = c.getDataInput().readByte();
            String text = Screens.cleanText(c.getDataInput().readUTF());
            byte colorIndex = c.getDataInput().readByte();
            SpeechBubble notice = new SpeechBubble(text, channel);
            Fonts font = null;
            if (channel == 0) {
                font = PanelRenderer.fontForStyle(colorIndex);
            }
            if (channel == 1) {
                font = PanelRenderer.fontForColor(colorIndex);
            }
            notice.setFont(font);
            try {
                // The target id is the last field. If the packet ends before it, the read throws,
                // targetId keeps its prior value and the notice is still added.
                notice.iconId = c.getDataInput().readShort();
            } catch (Exception exception) {
                // the target id is optional
            }
            MapScreen.addMessage(notice);
        }
        catch (Exception exception) {
            // ignored
        }
    }

    // Compares the server's data versions with the cached ones: stale data is requested, current data is loaded locally.
    public static void handleDataVersions(Packet c) {
        try {
            short mon = c.getDataInput().readShort();
            short potion = c.getDataInput().readShort();
            // With low graphics the monster and potion checks are skipped and GameScene2.started
            // is set instead. Both versions have already been read, so the later fields stay
            // aligned.
            if (!MainCanvas.lowGraphic) {
                // Each mismatched version sends one request byte to the server. A matching version
                // loads the cached stream of that name with the flag false.
                if (mon != OutgoingPackets.cachedShort5) {
                    OutgoingPackets.getInstance().sendByte((byte)15);
                } else {
                    ItemDefinition.readDefinitions(Credentials.openDataStream("dataMon"), false);
                }
                if (potion != OutgoingPackets.cachedShort6) {
                    OutgoingPackets.getInstance().sendByte((byte)28);
                } else {
                    GameItem.readList(Credentials.openDataStream("dataPotion"), false, (byte)4);
                }
            } else {
                MapLoadingScreen.started = true;
            }
            short attri = c.getDataInput().readShort();
            if (attri != OutgoingPackets.cachedShort7) {
                OutgoingPackets.getInstance().sendByte((byte)2);
            } else {
                Item.loadTypes(Credentials.openDataStream("dataAttri"), false);
            }
            short unused = c.getDataInput().readShort();
            short nameMap = c.getDataInput().readShort();
            if (nameMap != OutgoingPackets.cachedShort8) {
                OutgoingPackets.getInstance().sendByte((byte)6);
            } else {
                TileMap.loadNames(Credentials.openDataStream("dataNameMap"), false);
            }
            short namePotion = c.getDataInput().readShort();
            if (namePotion != OutgoingPackets.cachedShort10) {
                OutgoingPackets.getInstance().sendByte((byte)7);
            } else {
                Location.loadStringTable(Credentials.openDataStream("dataNamePotionquest"), false);
            }
            short unused2 = c.getDataInput().readShort();
            short imageSave = c.getDataInput().readShort();
            // The image-save version is only recorded, never requested. A change clears the screen
            // caches unless no version was stored yet (-1), then saves the new value. Stored 3 and
            // received 4 clears the caches; stored -1 and received 4 only records 4.
            if (imageSave != OutgoingPackets.cachedShort12) {
                if (OutgoingPackets.cachedShort12 != -1) {
                    Screens.clearCaches();
                }
                OutgoingPackets.cachedShort12 = imageSave;
                Credentials.saveVersion(imageSave, "VerdataImageSave");
            }
            short upgrade = c.getDataInput().readShort();
            if (upgrade != OutgoingPackets.cachedShort13) {
                OutgoingPackets.getInstance().sendByte((byte)12);
            } else {
                AnimationData.load(Credentials.openDataStream("dataUpgradeSave"), false);
            }
            short sandboxPotion = c.getDataInput().readShort();
            if (sandboxPotion != OutgoingPackets.cachedShort14) {
                OutgoingPackets.getInstance().sendByte((byte)29);
            } else {
                GameItem.readList(Credentials.openDataStream("dataPotionClan"), false, (byte)8);
            }
            // Once all versions are handled, all panels are closed. The chat screen respawns at
            // its spawn coordinates, or the login screen reloads the saved login.
            ActionSpawner.ready = true;
            MainCanvas.closeAll();
            if (MainCanvas.currentScreen == MainCanvas.chatScreen) {
                MainCanvas.chatScreen.startLogin(false, (byte)0, MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());
            } else if (MainCanvas.currentScreen == MainCanvas.loginScreen) {
                LoginScreen.loadSavedLogin(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a menu type, a target index (only for type 21), a prompt, a title and a counted option
     * list. Types 23 and 24 add an entity at the local player's position carrying the options,
     * differing only in the short 325 or 326 they pass. Type 22 anchors the dialog to the local
     * player and leaves it in pendingDialog. Any other type decrements the AutoMenu open count and
     * shows the dialog unless auto-opening is on.
     */
    public static void handleScriptCall(Packet c) {
        try {
            byte type = c.getDataInput().readByte();
            short targetIndex = -1;
            if (type == 21) {
                targetIndex = c.getDataInput().readShort();
            }
            boolean isLocalPlayer = GameScene.interactionFlag;
            String prompt = c.getDataInput().readUTF();
            String title = c.getDataInput().readUTF();
            byte optionCount = c.getDataInput().readByte();
            Character2[] options = new Character2[optionCount];
            for (int i = 0; i < optionCount; ++i) {
                byte actionKind = c.getDataInput().readByte();
                String option = c.getDataInput().readUTF();
                short spriteId = c.getDataInput().readShort();
                int gold = c.getDataInput().readInt();
                byte descriptionLength = c.getDataInput().readByte();
                // Each option is numbered by its position in the list, and the int read after its
                // short is kept in stat.
                options[i] = new Character2((short)i, actionKind, option, 0, 0, spriteId, descriptionLength);
                options[i].count = gold;
            }
            DialogBox dialog = new DialogBox();
            if (type == 23) {
                Character2 giftActor = new Character2((short)-1, (byte)4, UiText.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, (short)325, (byte)4);
                giftActor.options = options;
                GameScene.addEntity(giftActor);
            } else if (type == 24) {
                Character2 giftActor = new Character2((short)-1, (byte)4, UiText.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, (short)326, (byte)4);
                giftActor.options = options;
                GameScene.addEntity(giftActor);
            } else if (type == 22) {
                dialog.initWithAnchor(type, prompt, title, options, targetIndex, GameScene.localPlayer);
                MainCanvas.popup = dialog;
            } else {
                AutoMenu.decrementOpenCount();
                if (!AutoMenu.autoOpening) {
                    dialog.init(type, prompt, title, options, targetIndex);
                    MainCanvas.setScreen(dialog);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or clears the scene overlay from an icon id and a duration. It returns at once on low
     * graphics or while resumePending is true, so after icon 9 sets that flag, later command
     * packets are ignored until something else clears it.
     */
    public static void handleCommand2(Packet packet) {
        if (MainCanvas.lowGraphic || MapLoadingScreen.resumePending) {
            return;
        }
        try {
            byte iconId = packet.getDataInput().readByte();
            byte duration = packet.getDataInput().readByte();
            // A negative icon id removes the overlay, and the duration byte read above goes
            // unused.
            if (iconId < 0) {
                GameScene.overlayLayer = null;
            } else {
                GameScene.overlayLayer = new CommandInfo(iconId, duration);
                // Icon 9 sets resumePending and icons 8 and 1 close or open the dialog; icon 9 also
                // opens the full dialog. The dialog is touched only when dialogScreen exists. Any
                // other id only sets the overlay.
                if (iconId == 9) {
                    if (MainCanvas.overlay != null) {
                        MainCanvas.overlay.openFull();
                    }
                    MapLoadingScreen.resumePending = true;
                } else if (iconId == 8) {
                    if (MainCanvas.overlay != null) {
                        MainCanvas.overlay.closeDialog();
                    }
                } else if (iconId == 1) {
                    if (MainCanvas.overlay != null) {
                        MainCanvas.overlay.reset();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first byte selects the action. Types 0 to 7 drive messages and the crafting panel, 15 to
     * 17 drive the journey panel, and any other value reads nothing more.
     */
    public final void handleDialogAction(Packet packet) {
        try {
            byte actionType = packet.getDataInput().readByte();
            // Type 7 is left out because it replaces the instance unconditionally below. Every
            // other type gets a CraftPanel.instance here, so the later branches can dereference
            // it.
            if (actionType != 7) {
                if (CraftPanel.instance == null) {
                    CraftPanel.instance = new CraftPanel((byte) 5, -1);
                }
            }
            if (actionType == 0) {
                String message = packet.getDataInput().readUTF();
                MainCanvas.showMessage(message);
                return;
            }
            // Price popup. A coin button is added only when goldCost > 0 and a gem button only
            // when gemCost > 0, and the close button is always added. For example, gold 500 with
            // gems 0 gives two buttons, "500" and close.
            if (actionType == 1) {
                String popupText = packet.getDataInput().readUTF();
                int goldCost = packet.getDataInput().readInt();
                short gemCost = packet.getDataInput().readShort();
                itemId = packet.getDataInput().readShort();
                ObjectList buttons = new ObjectList();
                if (goldCost > 0) {
                    // The third constructor argument is 1 for coin, 2 for gem and 0 for close. It
                    // is the only value that tells the three buttons apart for their shared
                    // listener.
                    Button coinBtn = new Button(new StringBuffer().append(goldCost).toString(), 1, 1, this);
                    coinBtn.setSpriteWithFrames(PanelRenderer.textureSlot80, 1, 0, 0);
                    buttons.add(coinBtn);
                }
                if (gemCost > 0) {
                    Button gemBtn = new Button(new StringBuffer().append(gemCost).toString(), 1, 2, this);
                    gemBtn.setSpriteWithFrames(PanelRenderer.textureSlot80, 1, 1, 0);
                    buttons.add(gemBtn);
                }
                Button cancelBtn = new Button(UiText.closeLabel, 1, 0, this);
                buttons.add(cancelBtn);
                MainCanvas.showPopup(popupText, buttons, false);
                return;
            }
            // Types 2 and 3 both store the sound name. They differ only in the panel state they
            // set, 1 or 2.
            if (actionType == 2) {
                String sound = packet.getDataInput().readUTF();
                CraftPanel.instance.soundName = sound;
                CraftPanel.instance.state = 1;
                return;
            }
            if (actionType == 3) {
                String sound = packet.getDataInput().readUTF();
                CraftPanel.instance.soundName = sound;
                CraftPanel.instance.state = 2;
                return;
            }
            // Looks up the category-3 item with this code in playerUnits.
            if (actionType == 4) {
                short targetId = packet.getDataInput().readShort();
                Item sourceItem = Item.findByCategoryAndCode((byte) 3, targetId, HeroUnit.playerUnits);
                if (sourceItem != null) {
                    // The slot gets a new Item with the same code, count, variant and animation,
                    // and 1 as its fourth argument, so the panel holds its own object rather than
                    // the inventory one.
                    Item newSlot = new Item((byte) 3, sourceItem.code, sourceItem.id, (short) 1, sourceItem.variant, sourceItem.enchant);
                    CraftPanel.slots[0] = newSlot;
                    // loadRecipe runs only when the item was found, but selectItem below runs
                    // either way.
                    CraftPanel.instance.loadRecipe();
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Fills or clears material slot 1. Index 0 empties the slot and resets the multiplier
            // to 1.
            if (actionType == 5) {
                byte slotIdx = packet.getDataInput().readByte();
                short materialCode = packet.getDataInput().readShort();
                if (slotIdx == 0) {
                    CraftPanel.slots[1] = null;
                    CraftPanel.multiplier = 1;
                } else {
                    Item srcMaterial = Item.findByCategoryAndCode((byte) 7, materialCode, HeroUnit.playerUnits);
                    if (srcMaterial != null) {
                        // A tier-4 material sets the multiplier to 10 and tier 2 sets it to 20.
                        // Any other tier leaves the multiplier at its previous value.
                        if (srcMaterial.tier == 4) {
                            CraftPanel.multiplier = 10;
                        } else if (srcMaterial.tier == 2) {
                            CraftPanel.multiplier = 20;
                        }
                        Item newSlot = new Item((byte) 7, srcMaterial.code, srcMaterial.id, (short) 1, srcMaterial.variant, srcMaterial.enchant);
                        CraftPanel.slots[1] = newSlot;
                    }
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Same as type 5 but for slot 2, and the multiplier is not touched.
            if (actionType == 6) {
                byte slotIdx = packet.getDataInput().readByte();
                short materialCode = packet.getDataInput().readShort();
                if (slotIdx == 0) {
                    CraftPanel.slots[2] = null;
                } else {
                    Item srcMaterial = Item.findByCategoryAndCode((byte) 7, materialCode, HeroUnit.playerUnits);
                    if (srcMaterial != null) {
                        Item newSlot = new Item((byte) 7, srcMaterial.code, srcMaterial.id, (short) 1, srcMaterial.variant, srcMaterial.enchant);
                        CraftPanel.slots[2] = newSlot;
                    }
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Always builds a fresh CraftPanel and attaches it to gameState, replacing any
            // existing instance.
            if (actionType == 7) {
                CraftPanel.instance = new CraftPanel((byte) 5, -1);
                CraftPanel.instance.openFrom(MainCanvas.gameState);
                return;
            }
            // The journey panel is created once and reused. Each type-15 packet only reloads its
            // items.
            if (actionType == 15) {
                if (JourneyPanel.instance61 == null) {
                    JourneyPanel.instance61 = new JourneyPanel();
                }
                JourneyPanel.instance61.openFrom(MainCanvas.gameState);
                return;
            }
            // Types 16 and 17 pass the type itself to begin. If no earlier type 15 created
            // JourneyPanel.instance61, the null dereference is caught and printed.
            if (actionType == 16 || actionType == 17) {
                String itemCode = packet.getDataInput().readUTF();
                JourneyPanel.instance61.begin(actionType, itemCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes every remaining byte of the packet as one animation blob. available() sizes the
     * buffer, so the blob must be the last field in the packet.
     */
    public static void handleBinaryPacket(Packet packet) {
        try {
            byte[] payload = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(payload);
            AnimatedSprite.readAnimation(payload);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the local player's experience with the absolute value sent; it is not treated as
     * a delta.
     */
    public static void handleExpUpdate(Packet packet) {
        try {
            int exp = packet.getDataInput().readInt();
            GameScene.localPlayer.experience = exp;
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Builds a standalone Actor from the packet and shows it in a SummaryPanel, so no actor in the
     * scene is changed. Field order is name, then maxHp, maxMp, hp and mp as ints, then level,
     * rank, body and weapon as shorts, then the helm code.
     */
    public static void handlePlayerInfo2(Packet packet) {
        try {
            Actor target = new Actor();
            target.name = packet.getDataInput().readUTF();
            target.maxHp = packet.getDataInput().readInt();
            target.maxMp = packet.getDataInput().readInt();
            target.hp = packet.getDataInput().readInt();
            target.mp = packet.getDataInput().readInt();
            target.level = packet.getDataInput().readShort();
            target.rank = (byte) packet.getDataInput().readShort();
            target.setBody(packet.getDataInput().readShort());
            target.setWeapon(packet.getDataInput().readShort());
            short helmCode = packet.getDataInput().readShort();
            // The helm's parent code and name are present only when helmCode >= 0. A negative code
            // means those fields are absent from the packet.
            if (helmCode >= 0) {
                target.helmUnit = new Unit();
                target.helmUnit.code = helmCode;
                target.helmUnit.parentCode = packet.getDataInput().readShort();
                String helmName = packet.getDataInput().readUTF();
                helmName = Screens.cleanText(helmName);
                target.helmUnit.name = helmName;
            }
            byte slotCount = packet.getDataInput().readByte();
            // All slots start at -1, so a slot whose flag is not 1 stays empty. For example, three
            // slots with only slot 1 worn give {-1, code, -1}.
            short[] equipSlots = new short[slotCount];
            for (int i = 0; i < equipSlots.length; i++) {
                equipSlots[i] = -1;
            }
            for (int i = 0; i < slotCount; i++) {
                byte hasItem = packet.getDataInput().readByte();
                if (hasItem == 1) {
                    // A worn slot carries an item template followed by a short code. The template
                    // is stored under the slot index written as a string.
                    Mission tmpl = readItemTemplate(packet);
                    target.chatBubble.put(String.valueOf(i), tmpl);
                    equipSlots[i] = packet.getDataInput().readShort();
                }
                new StringBuffer("isWear ").append(hasItem).append(" mWear ").append(i).append(" = ").append(equipSlots[i]);
            }
            target.setWearing(equipSlots);
            // The cape code is always read to keep the field position, but it is applied only when
            // the flag is 0.
            byte capeFlag = packet.getDataInput().readByte();
            short capeCode = packet.getDataInput().readShort();
            if (capeFlag == 0) {
                target.capeId = capeCode;
            }
            target.fullSetId = packet.getDataInput().readByte();
            new StringBuffer("fullset = ").append(target.fullSetId);
            SummaryPanel panel = new SummaryPanel(target);
            MainCanvas.setScreen(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of zero or less clears the map highlight state. Otherwise that many shorts replace
     * HeroUnit.scores and a 30-frame pulse starts.
     */
    public static void handleFlagList(Packet packet) {
        try {
            byte regionCount = packet.getDataInput().readByte();
            // The count is a signed byte, so a value above 127 arrives negative and takes this
            // clearing path.
            if (regionCount <= 0) {
                MapScreen.getDataInput = false;
                HeroUnit.homeIndex = -1;
                MapScreen.originX = -1;
                return;
            }
            MapScreen.getDataInput = true;
            HeroUnit.homeIndex = -1;
            HeroUnit.scores = new short[regionCount];
            for (int i = 0; i < regionCount; ++i) {
                short score = packet.getDataInput().readShort();
                HeroUnit.scores[i] = score;
            }
            MapScreen.pulseFrames = 30;
            MapScreen.originX = -1;
        } catch (Exception e) {
        }
    }

    /**
     * Runs after file loading. Stage 3 and the loading text are set before the queue take, so they
     * stay set even if the take throws and the login screen is never reset.
     */
    public static void handleLoginComplete() {
        try {
            Clock.setLoadingText(UiText.loadingDataMessage);
            Clock.loadStage = 3;
            Clock.packetCount = PacketSender.delayedSendQueue.size();
            MainCanvas.loginScreen.onReset();
        } catch (Exception e) {
        }
    }

    /**
     * Shows loading text for a resource, then updates the progress value.
     */
    public static void handleTextRequest(Packet packet) {
        try {
            String resourceName = packet.getDataInput().readUTF();
            for (int i = 0; i + 1 < UiText.resourceFolderNames.length; i += 2) {
                // The entries are pairs: a name that matches entry i is shown as entry i + 1. An
                // unmatched name is shown as sent.
                if (resourceName.compareTo(UiText.resourceFolderNames[i]) == 0) {
                    resourceName = UiText.resourceFolderNames[i + 1];
                    break;
                }
            }
            Clock.setLoadingText(new StringBuffer().append(UiText.loadingPrefix).append(resourceName).toString());
            short progressPercent = packet.getDataInput().readShort();
            Clock.setLoadingProgress(progressPercent);
        } catch (Exception e) {
        }
    }

    /**
     * packetCount goes up before parsing, so it also counts file packets that fail. The path comes
     * first, and all remaining bytes become the resource data.
     */
    public static void handleFileData(Packet packet) {
        try {
            ++Clock.packetCount;
            String resourcePath = packet.getDataInput().readUTF();
            byte[] rawData = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(rawData);
            NamedResource item = new NamedResource(resourcePath, rawData);
            PacketSender.delayedSendQueue.add(item);
        } catch (Exception e) {
        }
    }

    /**
     * All six fields are read before the lookup. An actor that is missing, or for which
     * isGone returns true, is left unchanged.
     */
    public static void handleHpUpdate(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            byte entityType = packet.getDataInput().readByte();
            int currentHp = packet.getDataInput().readInt();
            int maxHp = packet.getDataInput().readInt();
            short idEffect = packet.getDataInput().readShort();
            short stateEffect = packet.getDataInput().readShort();
            Actor unit = Actor.findActorAt(entityId, entityType);
            if (unit == null || unit.isGone()) {
                return;
            }
            unit.maxHp = maxHp;
            new StringBuffer().append("add hp eff name=").append(unit.name).append(" maxhp=").append(unit.maxHp);
            // The floating text is the change from the stored hp. A drop from 120 to 90 shows
            // "-30" because the negative number carries its own sign, and a rise from 90 to 120
            // shows "+30".
            String hpText = new StringBuffer().append(currentHp - unit.hp).toString();
            if (currentHp > unit.hp) {
                hpText = new StringBuffer().append("+").append(currentHp - unit.hp).toString();
            }
            if (currentHp - unit.hp != 0) {
                // The height offset is divided before it is multiplied. A height of 40 puts the
                // text 40 / 4 * 3 = 30 above y, and a height of 2 puts it 0 above.
                GameScene.queueText(hpText, unit.x, unit.y - unit.height / 4 * 3, (byte) 3);
            }
            // hp is stored only after the change has been computed from the old value.
            unit.hp = currentHp;
            // An effect id of -1 means no timer effect is attached.
            if (idEffect != -1) {
                unit.addTimer(idEffect, stateEffect);
            }
            // For the local player only, the current position is sent back to the server after
            // each HP update.
            if (unit == GameScene.localPlayer) {
                OutgoingPackets.getInstance();
                OutgoingPackets.moveTo((short) unit.x, (short) unit.y);
            }
            new StringBuffer().append("nhan update HP=").append(currentHp).append("  ")
                    .append(maxHp).append(" ideff = ").append(idEffect);
        } catch (Exception e) {
        }
    }

    /**
     * Plays a skill cast by another actor. The sender is looked up before the skill code is read,
     * so for a missing sender the rest of the packet is never parsed.
     */
    public static void handleSkillAction(Packet packet) {
        try {
            Action action;
            short senderId = packet.getDataInput().readShort();
            byte senderType = packet.getDataInput().readByte();
            ObjectList targets = new ObjectList();
            ObjectList vec = new ObjectList();
            Actor senderEntity = Actor.findActorAt(senderId, senderType);
            if (senderEntity == null || senderEntity.isGone() == true) {
                return;
            }
            short skillCode = packet.getDataInput().readShort();
            MovementData md = new MovementData(senderEntity.id, senderEntity.kind);
            short effectId = packet.getDataInput().readShort();
            byte continuous = packet.getDataInput().readByte();
            switch (skillCode) {
                // Skill 10014 plays effect 69 on the sender and reads nothing more.
                case 10014:
                    GameScene.createEffectCopy((short) 69, 0, 0, 0, senderId, senderType, (byte) senderEntity.facing, senderEntity);
                    return;
                case 10016: {
                    // center coordinates are not used by this effect
                    packet.getDataInput().readShort();
                    packet.getDataInput().readShort();
                    // Skill 10016 plays effect 70 once at each listed hit point. For example, 3
                    // hits give 3 separate effect copies.
                    byte hitCount = packet.getDataInput().readByte();
                    for (int i = 0; i < hitCount; ++i) {
                        Particle hit = new Particle(packet.getDataInput().readShort(), packet.getDataInput().readShort());
                        GameScene.createEffectCopy((short) 70, 0, hit.positionX, hit.positionY, senderId, senderType, (byte) senderEntity.facing, senderEntity);
                    }
                    return;
                }
                default: {
                    // Any continuous flag other than 0 or 2 becomes 0.
                    if (continuous != 0 && continuous != 2) {
                        continuous = 0;
                    }
                    // The default path builds an Action whose start is the target point and whose
                    // hits are the listed points. It then starts it on the sender, with a target
                    // list holding a single MovementData built from the sender's own id and kind.
                    action = new Action((short) -1, skillCode);
                    action.configure((byte) 2, (short) 0, effectId);
                    short targetX = packet.getDataInput().readShort();
                    short targetY = packet.getDataInput().readShort();
                    byte hitCount = packet.getDataInput().readByte();
                    for (int i = 0; i < hitCount; ++i) {
                        Particle hit = new Particle(packet.getDataInput().readShort(), packet.getDataInput().readShort());
                        vec.add(hit);
                    }
                    action.startX = targetX;
                    action.startY = targetY;
                    action.hits = vec;
                    action.flag = continuous;
                    targets.add(md);
                    senderEntity.onEventStart(action, targets);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays effect 56 on a target actor, passing effectId and imgId in the two argument slots that
     * carry hit coordinates for effect 70.
     */
    public static void handleObjectAction(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetType = packet.getDataInput().readByte();
            short effectId = packet.getDataInput().readShort();
            short imgId = packet.getDataInput().readShort();
            Actor target = Actor.findActorAt(targetId, targetType);
            if (target == null || target.isGone() == true) {
                return;
            }
            GameScene.createEffectCopy((short) 56, 0, effectId, imgId, targetId, targetType, (byte) target.facing, target);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a progress line such as "label name: 4/5". The red font is used once current reaches
     * max, so 5/5 or 6/5 is red.
     */
    public static void handleStatusMessage(Packet packet) {
        try {
            short objectId = packet.getDataInput().readShort();
            byte recType = packet.getDataInput().readByte();
            short currentVal = packet.getDataInput().readShort();
            short maxVal = packet.getDataInput().readShort();
            Fonts textColor = Fonts.statusFont;
            if (currentVal >= maxVal) {
                textColor = Fonts.font18;
            }
            if (recType == 1) {
                // Type 1 takes its name from the mob definition for objectId.
                ItemDefinition item = Mob.getDefinition(objectId);
                MapScreen.showTip(new StringBuffer().append(UiText.knockdownLabel).append(" ")
                        .append(item.name).append(": ").append(currentVal).append("/")
                        .append(maxVal).toString(), textColor);
                return;
            }
            // Type 5 shows text only when objectId indexes into Record.codes. Any other record
            // type shows nothing.
            if (recType == 5 && objectId < Record.codes.length) {
                MapScreen.showTip(new StringBuffer().append(UiText.gatherLabel).append(" ")
                        .append(Record.codes[objectId]).append(": ").append(currentVal)
                        .append("/").append(maxVal).toString(), textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills an actor of type 1 by id, but only when it is outside the horizontal span from cameraX
     * to cameraX + Viewport.width.
     */
    public static void handleObjectRemove(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            Actor unit = Actor.findActorAt(entityId, (byte) 1);
            if (unit == null) {
                return;
            }
            // units still inside the visible area are left alone
            if (unit.x >= Screen.cache.curX && unit.x <= Screen.cache.curX + GameCanvas.screenWidth) {
                return;
            }
            // hp is zeroed before startDying, which is called with no killer.
            unit.hp = 0;
            unit.startDying((Actor) null);
        } catch (Exception e) {
        }
    }

    /**
     * Every battle unit with a matching id gets one flag byte from the packet, plus an int timer
     * only when the flag is nonzero. Each match consumes its own bytes.
     */
    public static void handleObjectTimer(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            for (int i = 0; i < BattleScreen.units.size(); ++i) {
                Actor unit = (Actor) BattleScreen.units.get(i);
                if (unit.id != entityId) {
                    continue;
                }
                unit.badgeType = packet.getDataInput().readByte();
                if (unit.badgeType != 0) {
                    unit.duration = packet.getDataInput().readInt();
                    continue;
                }
                // A zero flag resets the timer to 0 instead of reading one.
                unit.duration = 0L;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a length-prefixed byte block and opens it in a SelectionMenu. The length is a signed
     * byte, so a value above 127 gives a negative array size and the exception is swallowed.
     */
    public static void handleTimedMessage(Packet packet) {
        try {
            byte length = packet.getDataInput().readByte();
            byte[] raw = new byte[length];
            for (int i = 0; i < length; ++i) {
                raw[i] = packet.getDataInput().readByte();
            }
            SelectionMenu sf = new SelectionMenu();
            sf.open(raw, (byte) 0);
            MainCanvas.setScreen(sf);
        } catch (Exception e) {
        }
    }

    /**
     * Only subtype 0 is handled. The chat screen is reset to mode 0 and its buttons rebuilt before
     * the message is shown.
     */
    public static void handleDialogText(Packet packet) {
        try {
            if (packet.getDataInput().readByte() != 0) return;
            String message = packet.getDataInput().readUTF();
            MainCanvas.chatScreen.mode = 0;
            MainCanvas.chatScreen.rebuildButtons();
            MainCanvas.showMessage(message);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the wearing array of the type-0 actor with slotCount codes in slot order. A missing
     * actor ends in the swallowed exception.
     */
    public static void handleEquipmentSlots(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte slotCount = packet.getDataInput().readByte();
            Actor targetEntity = Actor.findActorAt(targetId, (byte) 0);
            targetEntity.frameData = new short[slotCount];
            for (int i = 0; i < slotCount; ++i) {
                targetEntity.frameData[i] = packet.getDataInput().readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only subtype 0 is handled. It adds a type-3 notification from the sender using the duel
     * invite label.
     */
    public static void handleSystemMessage2(Packet packet) {
        try {
            if (packet.getDataInput().readByte() != 0) {
                return;
            }
            short fromId = packet.getDataInput().readShort();
            String fromName = packet.getDataInput().readUTF();
            short skillId = packet.getDataInput().readShort();
            byte monster = (byte) 0;
            // The trailing byte is optional and read only when data remains. Otherwise it defaults
            // to 0.
            if (packet.getDataInput().available() > 0) {
                monster = packet.getDataInput().readByte();
            }
            MessageEntry.addNotification(fromId, (byte) 3, fromName, UiText.duelInviteLabel, skillId, monster);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the friend screen's scene. The current tile map id is saved into extraFlag before
     * resetScene, and the stats are read afterwards.
     */
    public static void handlePlayerStats(Packet packet) {
        try {
            MapLoadingScreen.controlMode = (byte) 0;
            MainCanvas.friendScreen.activate();
            MainCanvas.tileMap.extraFlag = MainCanvas.tileMap.currentId;
            GameScene.resetScene();
            MainCanvas.friendScreen.inputState = packet.getDataInput().readByte();
            byte invalidTabId = packet.getDataInput().readByte();
            GameScene.localPlayer.label = null;
            GameScene.localPlayer.x = packet.getDataInput().readShort();
            GameScene.localPlayer.y = packet.getDataInput().readShort();
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            GameScene.localPlayer.mp = packet.getDataInput().readInt();
            MapLoadingScreen.stageIndex = packet.getDataInput().readByte();
            MapLoadingScreen.scrollSpeed = packet.getDataInput().readShort();
            // ready becomes true only after every field has been read, so a short packet leaves it
            // unchanged. The tab removal runs last.
            MapLoadingScreen.ready = true;
            MainCanvas.gameState.applyFlags(invalidTabId);
        } catch (Exception iex) {
        }
    }

    /**
     * Applies one buff to a list of actors. The header has nine fixed fields, and only then come
     * the target ids.
     */
    public static void handleUnitSpawn(Packet packet) {
        try {
            byte eventType = packet.getDataInput().readByte();
            short buffId = packet.getDataInput().readShort();
            short casterId = packet.getDataInput().readShort();
            byte casterType = packet.getDataInput().readByte();
            short subType = packet.getDataInput().readShort();
            short effectId = packet.getDataInput().readShort();
            int durationMs = packet.getDataInput().readInt();
            byte targetType = packet.getDataInput().readByte();
            byte targetCount = packet.getDataInput().readByte();
            Actor caster;
            // Event type 1 makes a caster other than the local player play effectId.
            if (eventType == 1 && (caster = Actor.findActorAt((int) casterId, casterType)) != null && caster != GameScene.localPlayer) {
                caster.sendEffect((byte) 1, effectId, (short) 0);
            }
            // A single SpecialEffect object is shared by every victim in this packet.
            SpecialEffect effer = new SpecialEffect(buffId);
            effer.setDuration(durationMs);
            effer.subType = subType;
            ObjectList victims = new ObjectList();
            for (int i = 0; i < targetCount; ++i) {
                short actorId = packet.getDataInput().readShort();
                // The entry for the local player carries an extra parameter list right after its
                // id. Entries for other actors do not, so the packet layout depends on which id is
                // the local player.
                Actor audience = Actor.findActorAt((int) actorId, targetType);
                if (audience != null) {
                    victims.add(audience);
                    if (audience == GameScene.localPlayer) {
                        byte additionalEffectsLength = packet.getDataInput().readByte();
                        for (int j = 0; j < additionalEffectsLength; ++j) {
                            byte parameterType = packet.getDataInput().readByte();
                            short paramete = packet.getDataInput().readShort();
                            ConfigEntry parame = new ConfigEntry(parameterType, paramete);
                            effer.extraList.add(parame);
                        }
                    }
                    Actor actor = audience;
                    SpecialEffect buff = effer;
                    // replace any existing type-3 overlay with one lasting as long as this buff
                    if (buff.effectType == 2057) {
                        int timer = buff.duration;
                        Actor owner = actor;
                        for (int k = 0; k < owner.overlays.size(); ++k) {
                            AnimatedSprite2 cd = (AnimatedSprite2) owner.overlays.get(k);
                            if (cd != null && cd.skillId == 3) {
                                owner.overlays.removeAt(k);
                            }
                        }
                        AnimatedSprite2 coolDown = new AnimatedSprite2((short) 3, timer);
                        owner.overlays.add(coolDown);
                    }
                    // The same effer object is added to each victim that is found; ids with no
                    // actor are skipped.
                    audience.addBuff(effer);
                }
            }
            // A trailing value of 3 pauses the effect and stores three shorts as its origin
            // fields. Then every victim reapplies its worn equipment.
            byte includeBuffStatsWhenApply = packet.getDataInput().readByte();
            if (includeBuffStatsWhenApply == 3) {
                short head = packet.getDataInput().readShort();
                short body = packet.getDataInput().readShort();
                short leg = packet.getDataInput().readShort();
                effer.paused = true;
                effer.originX = head;
                effer.originY = body;
                effer.originZ = leg;
                new StringBuffer("head=").append(head).append("  body=").append(body).append("  leg=").append(leg);
                for (int i = 0; i < victims.size(); ++i) {
                    ((Actor) victims.get(i)).restoreSaved();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Drives the type-15 CraftPanel: action 7 opens a fresh, attached panel; 0 shows a message; 1
    * shows a price prompt; 2 and 3 set a result; 4 fills slot 0 and material slots 4 and 5; 5, 6
    * and 14 set slots 1, 2 and 3; all four then call selectItem.
    */
   public final void onPlayerInfo(Packet packet) {
      try {
         byte action;
         // Sub-command 7 opens a fresh panel itself, every other one needs an instance to work on.
         if ((action = packet.getDataInput().readByte()) != 7 && CraftPanel.instance == null) {
            // Unlike action 7, this path does not call setChildren, so the panel only holds state
            // for the actions that follow.
            CraftPanel.instance = new CraftPanel((byte)15, -1);
         }

         // Action 0 carries a single UTF string and nothing else.
         if (action == 0) {
            MainCanvas.showMessage(packet.getDataInput().readUTF());
            return;
         }

         // Layout is UTF message, int first price, short second price, short item id; for example
         // prices 500 and 0 give a popup with a "500" button and the close button only.
         if (action == 1) {
            String message = packet.getDataInput().readUTF();
            int firstPrice = packet.getDataInput().readInt();
            short secondPrice = packet.getDataInput().readShort();
            itemId = packet.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            // A price button appears only for a positive price; both use command 12, and their
            // third argument (1 or 2) tells the two prices apart.
            if (firstPrice > 0) {
               Button button;
               (button = new Button((new StringBuffer(String.valueOf(firstPrice))).toString(), 12, 1, this)).setSpriteWithFrames(PanelRenderer.textureSlot80, 1, 0, 0);
               buttons.add(button);
            }

            if (secondPrice > 0) {
               Button button;
               (button = new Button((new StringBuffer(String.valueOf(secondPrice))).toString(), 12, 2, this)).setSpriteWithFrames(PanelRenderer.textureSlot80, 1, 1, 0);
               buttons.add(button);
            }

            // The close button is always added, so the popup has at least one button even when
            // both prices are zero or negative.
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
            return;
         }

         // Actions 2 and 3 share a layout and differ only in the state they set: 1 for action 2, 2
         // for action 3.
         if (action == 2) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 1;
            return;
         }

         if (action == 3) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 2;
            return;
         }

         // Layout is a short code for a category-3 item owned in HeroUnit.playerUnits, then two
         // (short code, short stack) material pairs; if the lookup fails, slot 0 keeps its old
         // value but the pairs are still read.
         if (action == 4) {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)3, packet.getDataInput().readShort(), HeroUnit.playerUnits)) != null) {
               // A new Item with amount 1 goes into the slot, copying the owned item's code, id,
               // variant and enchant.
               Item slotItem = new Item((byte)3, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[0] = slotItem;
            }

            short firstCode = packet.getDataInput().readShort();
            short firstStack = packet.getDataInput().readShort();
            // Material templates come from Item.cache2 keyed by the code as a decimal string, for
            // example code 12 looks up "12"; the new category-7 item takes the template id and the
            // server-sent stack.
            Item firstTemplate = (Mount2)Item.cache2.get(String.valueOf(firstCode));
            Item firstMaterial;
            (firstMaterial = new Item((byte)7, firstTemplate.id, firstCode)).stack = firstStack;
            CraftPanel.slots[4] = firstMaterial;
            short secondCode = packet.getDataInput().readShort();
            short secondStack = packet.getDataInput().readShort();
            Item secondTemplate = (Mount2)Item.cache2.get(String.valueOf(secondCode));
            Item secondMaterial;
            (secondMaterial = new Item((byte)7, secondTemplate.id, secondCode)).stack = secondStack;
            CraftPanel.slots[5] = secondMaterial;
            CraftPanel.instance.selectItem();
            return;
         }

         // Layout is a presence byte and a short code; presence 0 empties slot 1 and resets the
         // multiplier to 1.
         if (action == 5) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            if (present == 0) {
               CraftPanel.slots[1] = null;
               CraftPanel.multiplier = 1;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  // Tier 4 sets the multiplier to 10 and tier 2 to 20; any other tier leaves
                  // whatever value an earlier packet set.
                  if (found.tier == 4) {
                     CraftPanel.multiplier = 10;
                  } else if (found.tier == 2) {
                     CraftPanel.multiplier = 20;
                  }

                  Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
                  CraftPanel.slots[1] = slotItem;
               }
            }

            // selectItem runs on every path, including when the code matched no owned item.
            CraftPanel.instance.selectItem();
            return;
         }

         // Like action 5 but for slot 2, with an extra stack byte that is read in both branches
         // and copied onto the slot item; the multiplier is not touched.
         if (action == 6) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[2] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[2] = slotItem;
               }
            }

            CraftPanel.instance.selectItem();
            return;
         }

         // Same as action 5 for slot 3, without a stack byte or multiplier.
         if (action == 14) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            if (present == 0) {
               CraftPanel.slots[3] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
                  CraftPanel.slots[3] = slotItem;
               }
            }

            CraftPanel.instance.selectItem();
            return;
         }

         // Any action not matched above ends here, possibly after the empty panel was created at
         // the top.
         if (action != 7) {
            return;
         }

         (CraftPanel.instance = new CraftPanel((byte)15, -1)).openFrom(MainCanvas.gameState);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Drives the type-18 CraftPanel with the same action codes as onPlayerInfo, except that action
    * 4 carries a variable material count and stats, action 1 offers accept and close, and actions
    * 5 and 6 end with a byte stored as extraBonus or levelBonus.
    */
   public final void onPlayerUpdate(Packet packet) {
      try {
         byte action = packet.getDataInput().readByte();
         // As in onPlayerInfo, every action except 7 needs a panel, so an unattached one is
         // created if none exists.
         if (action != 7 && CraftPanel.instance == null) {
            CraftPanel.instance = new CraftPanel((byte)18, -1);
         }

         if (action == 0) {
            MainCanvas.showMessage(packet.getDataInput().readUTF());
            return;
         }

         // Action 7 replaces the panel with a new attached one before any other action is checked.
         if (action == 7) {
            (CraftPanel.instance = new CraftPanel((byte)18, -1)).openFrom(MainCanvas.gameState);
            return;
         }

         if (action == 4) {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)3, packet.getDataInput().readShort(), HeroUnit.playerUnits)) != null) {
               Item slotItem = new Item((byte)3, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[0] = slotItem;
            }

            // A count of zero or less skips the loop, leaving the material slots as they were.
            byte materialCount = packet.getDataInput().readByte();
            // Materials fill the slots from the last one backwards.
            for (int i = 1; i <= materialCount; i++) {
               short code = packet.getDataInput().readShort();
               short stack = packet.getDataInput().readShort();
               Item template = (Mount2)Item.cache2.get(String.valueOf(code));
               Item material;
               (material = new Item((byte)7, template.id, code)).stack = stack;
               Item[] slots = CraftPanel.slots;
               slots[slots.length - i] = material;
            }

            // After the materials come three ints and a bonus byte; levelBonus and extraBonus are
            // reset to 0 before setStats, dropping values set by earlier action 5 and 6 packets.
            int firstStat = packet.getDataInput().readInt();
            int secondStat = packet.getDataInput().readInt();
            int thirdStat = packet.getDataInput().readInt();
            byte bonusLevel = packet.getDataInput().readByte();
            CraftPanel.instance.bonusLevel = bonusLevel;
            CraftPanel.instance.levelBonus = 0;
            CraftPanel.instance.extraBonus = 0;
            CraftPanel.setStats(bonusLevel, firstStat, secondStat, thirdStat);
            CraftPanel.instance.selectItem();
            return;
         }

         // Layout is a UTF message and a short item id; the accept button uses command 18 and the
         // close button command 1, both handled by this object.
         if (action == 1) {
            String message = packet.getDataInput().readUTF();
            itemId = packet.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            buttons.add(new Button(UiText.acceptLabel, 18, 0, this));
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
            return;
         }

         if (action == 2) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 1;
            return;
         }

         if (action == 3) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 2;
            return;
         }

         // Unlike onPlayerInfo, this action carries a stack byte and sets no tier multiplier, only
         // resetting it to 1 when the slot is emptied.
         if (action == 5) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[1] = null;
               CraftPanel.multiplier = 1;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[1] = slotItem;
               }
            }

            // This trailing byte is read after the slot update on every path, so it must come last
            // in the packet.
            CraftPanel.instance.extraBonus = packet.getDataInput().readByte();
            CraftPanel.instance.selectItem();
            return;
         }

         if (action == 6) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[2] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[2] = slotItem;
               }
            }

            // The trailing byte of action 6 goes into levelBonus, mirroring extraBonus for action
            // 5.
            CraftPanel.instance.levelBonus = packet.getDataInput().readByte();
            CraftPanel.instance.selectItem();
            new StringBuffer(" valueBaoHiem = ").append(CraftPanel.instance.levelBonus);
            return;
         }

         // Action 14 is checked last; other codes end the handler with no change beyond the panel
         // created at the top.
         if (action != 14) {
            return;
         }

         // Action 14 matches onPlayerInfo: presence byte and code, filling or emptying slot 3.
         byte present = packet.getDataInput().readByte();
         short code = packet.getDataInput().readShort();
         if (present == 0) {
            CraftPanel.slots[3] = null;
         } else {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
               Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[3] = slotItem;
            }
         }

         CraftPanel.instance.selectItem();
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Handles shop packets: 0 builds both lists and opens a new Shop; 5 rebuilds the same lists but
    * only swaps Shop.teleporters and Shop.items; 1 updates an upgrade slot and the money; 4 asks
    * for confirmation; 3 reports a result; 6 stores one byte.
    */
   public final void onShopData(Packet packet) {
      try {
         byte action = packet.getDataInput().readByte();
         if (action == 0) {
            // The first byte after the action is read and discarded.
            packet.getDataInput().readByte();
            // Each teleporter entry is short code, UTF title, UTF detail, short value and byte
            // level, with the level stored in enchant.
            byte teleporterCount = packet.getDataInput().readByte();
            ObjectList teleporters = new ObjectList();
            for (int i = 0; i < teleporterCount; i++) {
               short code = packet.getDataInput().readShort();
               String title = packet.getDataInput().readUTF();
               String detail = packet.getDataInput().readUTF();
               short value = packet.getDataInput().readShort();
               byte level = packet.getDataInput().readByte();
               new StringBuffer(String.valueOf(code)).append(" ").append(title).append(" ").append(value)
                     .append(" ").append(level);
               Item teleporter;
               (teleporter = new Teleporter(code, value, title, detail, null)).locked = false;
               teleporter.enchant = level;
               teleporter.addDescription(teleporter.description);
               // An entry whose code equals HeroUnit.lastTarget gets the equipped label and
               // variant 4; every other entry gets the owned label and variant 1.
               if (teleporter.code == HeroUnit.lastTarget) {
                  teleporter.insertLine(UiText.equippedLabel, (byte)4);
                  teleporter.variant = 4;
               } else {
                  teleporter.insertLine(UiText.ownedLabel, (byte)1);
                  teleporter.variant = 1;
               }

               teleporters.add(teleporter);
            }

            // Each item entry is byte kind, short code, short stack, UTF name and short price; all
            // five are read for every entry, but only kinds 4 and 7 are kept.
            byte itemCount = packet.getDataInput().readByte();
            ObjectList items = new ObjectList();
            for (int i = 0; i < itemCount; i++) {
               byte kind = packet.getDataInput().readByte();
               short code = packet.getDataInput().readShort();
               short stack = packet.getDataInput().readShort();
               String name = packet.getDataInput().readUTF();
               short price = packet.getDataInput().readShort();
               new StringBuffer(String.valueOf(kind)).append(" ").append(code).append(" ")
                     .append(stack).append(" ").append(name).append(" ").append(price);
               if (kind == 4) {
                  GameItem gameItem;
                  (gameItem = new GameItem(kind, code, price, name, (byte)0)).stack = stack;
                  items.add(gameItem);
               } else if (kind == 7) {
                  // For kind 7 the name, tier, id, cost, rarity and kind come from the cached
                  // template, so the packet's name and price are not used.
                  Item template = (Mount2)Item.cache2.get(String.valueOf(code));
                  items.add(new Mount2((byte)code, template.baseName, template.tier, (byte)template.id, stack,
                        template.cost, template.rarity, template.subType));
               }
            }

            (Shop.instance = new Shop(teleporters, items)).openFrom(MainCanvas.gameState);
            return;
         }

         // Layout is category byte, short code, upgrade level byte, slot byte and presence byte,
         // followed by the money fields, which are read whether or not the slot is filled.
         if (action == 1) {
            byte category = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte upgradeLevel = packet.getDataInput().readByte();
            byte slot = packet.getDataInput().readByte();
            byte present = packet.getDataInput().readByte();
            new StringBuffer("nhan upgrade skin ").append(category).append(" ").append(code).append(" ")
                  .append(upgradeLevel).append(" posItem ").append(slot).append(" ").append(present);
            if (present == 0) {
               CraftPanel.slots[slot] = null;
            } else {
               Item found;
               // Category 105 is looked up among the shop teleporters and any other category among
               // the shop items, both lists coming from the last action 0 or 5.
               if (category == 105) {
                  found = Item.findByCategoryAndCode(category, code, Shop.teleporters);
               } else {
                  found = Item.findByCategoryAndCode(category, code, Shop.items);
               }

               if (found != null) {
                  Item upgraded;
                  (upgraded = new Item(category, found.code, found.id, (short)1, found.variant, found.enchant)).reserved = upgradeLevel;
                  // The copy has amount 1 and carries the upgrade level in reserved.
                  CraftPanel.slots[slot] = upgraded;
               }
            }

            // Money is an int, gold a short and balance an int; setMoney runs before selectItem
            // and refresh, so the refreshed view shows the new values.
            int money = packet.getDataInput().readInt();
            short gold = packet.getDataInput().readShort();
            int balance = packet.getDataInput().readInt();
            new StringBuffer("set money ").append(money).append(" ").append(gold).append(" ")
                  .append(balance);
            Shop.setMoney(money, gold, balance);
            Shop.instance.selectItem();
            Shop.instance.refresh();
         } else if (action == 4) {
            String message = packet.getDataInput().readUTF();
            itemId = packet.getDataInput().readShort();
            new StringBuffer(String.valueOf(itemId)).append(" ").append(message);
            ObjectList buttons = new ObjectList();
            buttons.add(new Button(UiText.acceptLabel, 15, 0, Shop.instance));
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
         } else if (action == 3) {
            byte result = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte level = packet.getDataInput().readByte();
            String text = packet.getDataInput().readUTF();
            new StringBuffer("ACTION_SUCC ").append(result).append(" ").append(code).append(" ")
                  .append(level).append(" ").append(text);
            Shop.instance.soundName = text;
            if (result == 0) {
               Shop.instance.state = 1;
            } else {
               Shop.instance.state = 2;
            }
         } else {
            // Action 5 reuses the action 0 layout but keeps the current Shop instance and replaces
            // only its static lists, so the next lookup in action 1 uses the new entries.
            if (action == 5) {
               packet.getDataInput().readByte();
               byte teleporterCount = packet.getDataInput().readByte();
               ObjectList teleporters = new ObjectList();
               for (int i = 0; i < teleporterCount; i++) {
                  short code = packet.getDataInput().readShort();
                  String title = packet.getDataInput().readUTF();
                  String detail = packet.getDataInput().readUTF();
                  short value = packet.getDataInput().readShort();
                  byte level = packet.getDataInput().readByte();
                  new StringBuffer(String.valueOf(code)).append(" ").append(title).append(" ").append(value)
                        .append(" ").append(level);
                  Item teleporter;
                  (teleporter = new Teleporter(code, value, title, detail, null)).locked = false;
                  teleporter.enchant = level;
                  teleporter.addDescription(teleporter.description);
                  if (teleporter.code == HeroUnit.lastTarget) {
                     teleporter.insertLine(UiText.equippedLabel, (byte)4);
                     teleporter.variant = 4;
                  } else {
                     teleporter.insertLine(UiText.ownedLabel, (byte)1);
                     teleporter.variant = 1;
                  }

                  teleporters.add(teleporter);
               }

               byte itemCount = packet.getDataInput().readByte();
               ObjectList items = new ObjectList();
               for (int i = 0; i < itemCount; i++) {
                  byte kind = packet.getDataInput().readByte();
                  short code = packet.getDataInput().readShort();
                  short stack = packet.getDataInput().readShort();
                  String name = packet.getDataInput().readUTF();
                  short price = packet.getDataInput().readShort();
                  new StringBuffer(String.valueOf(code)).append(" ").append(stack).append(" ").append(name)
                        .append(" ").append(price);
                  if (kind == 4) {
                     GameItem gameItem;
                     (gameItem = new GameItem(kind, code, price, name, (byte)0)).stack = stack;
                     items.add(gameItem);
                  } else if (kind == 7) {
                     Item template = (Mount2)Item.cache2.get(String.valueOf(code));
                     items.add(new Mount2((byte)code, template.baseName, template.tier, (byte)template.id,
                           stack, template.cost, template.rarity, template.subType));
                  }
               }

               Shop.teleporters = teleporters;
               Shop.items = items;
               return;
            }

            // Action 6 stores one byte on the open Shop.
            if (action == 6) {
               Shop.instance.valueMayMan = packet.getDataInput().readByte();
               new StringBuffer("valueMayMan ").append(Shop.instance.valueMayMan);
            }
         }

         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Static handler keyed by a section byte: section 0 drives SlotScreen.instance58 and CraftPanel
    * slots 0 and 1 for a trade, section 1 drives ChoiceDialog2 for a reward pick, and other
    * sections are ignored.
    */
   public static void onTradeData(Packet packet) {
      try {
         byte section;
         if ((section = packet.getDataInput().readByte()) == 0) {
            try {
               byte action;
               // Action 3 creates and attaches a new screen itself; any other action needs one, so
               // an unattached screen is made if none exists.
               if ((action = packet.getDataInput().readByte()) != 3 && SlotScreen.instance58 == null) {
                  SlotScreen.instance58 = new SlotScreen((byte)0);
               }

               // Layout is short code, category byte and short amount; the offered item goes into
               // slot 0 with the given amount and slot 1 is emptied, or nothing changes if the
               // owned item isn't found.
               if (action == 0) {
                  short code = packet.getDataInput().readShort();
                  byte category = packet.getDataInput().readByte();
                  short amount = packet.getDataInput().readShort();
                  Item found;
                  if ((found = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits)) != null) {
                     byte variant = found.variant;
                     // Only category 3 keeps the owned item's variant; any other category gets
                     // variant 5, for example a category-7 item with variant 2 is shown with 5.
                     if (category != 3) {
                        variant = 5;
                     }

                     Item offered = new Item(category, found.code, found.id, amount, variant, found.enchant);
                     CraftPanel.slots[0] = offered;
                     CraftPanel.slots[1] = null;
                     return;
                  }

                  return;
               }

               // A UTF text comes first, then code, category and amount; the item lands in slot 1,
               // is locked and puts the screen in state 1.
               if (action == 1) {
                  String text = packet.getDataInput().readUTF();
                  SlotScreen.instance58.soundName = text;
                  short code = packet.getDataInput().readShort();
                  byte category = packet.getDataInput().readByte();
                  short amount = packet.getDataInput().readShort();
                  Item found;
                  if ((found = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits)) != null) {
                     byte variant = found.variant;
                     if (category != 3) {
                        variant = 5;
                     }

                     Item received = new Item(found.category, found.code, found.id, amount, variant, found.enchant);
                     CraftPanel.slots[1] = received;
                     CraftPanel.slots[1].locked = true;
                     SlotScreen.instance58.state = 1;
                     return;
                  }

                  return;
               }

               if (action == 3) {
                  (SlotScreen.instance58 = new SlotScreen((byte)0)).openFrom(MainCanvas.gameState);
                  return;
               }

               // Action 2 only shows a message; other codes are ignored.
               if (action != 2) {
                  return;
               }

               MainCanvas.showMessage(packet.getDataInput().readUTF());
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         if (section == 1) {
            try {
               byte action;
               // Layout is a UTF title, a count byte and count entries of short code, category
               // byte and short amount.
               if ((action = packet.getDataInput().readByte()) == 0) {
                  String title = packet.getDataInput().readUTF();
                  byte count;
                  Item[] choices = new Item[count = packet.getDataInput().readByte()];
                  for (int i = 0; i < count; i++) {
                     // Each slot starts as an empty Item, so the array always holds count entries
                     // even when an entry has no cached category-7 template.
                     choices[i] = new Item();
                     short code = packet.getDataInput().readShort();
                     byte category = packet.getDataInput().readByte();
                     short amount = packet.getDataInput().readShort();
                     Item template = null;
                     if (category == 7) {
                        template = (Mount2)Item.cache2.get(String.valueOf(code));
                     }

                     if (template != null) {
                        byte variant = template.variant;
                        if (category != 3) {
                           variant = 5;
                        }

                        choices[i] = new Item(category, template.code, template.id, amount, variant, template.enchant);
                     }
                  }

                  // The dialog is created once and reused; setup then setChildren refill and
                  // reattach it for each packet.
                  if (ChoiceDialog2.instance == null) {
                     ChoiceDialog2.instance = new ChoiceDialog2();
                  }

                  ChoiceDialog2.instance.setup(title, choices);
                  ChoiceDialog2.instance.openFrom(MainCanvas.gameState);
                  return;
               }

               // All open screens close first; the leading UTF string is read and discarded.
               if (action == 1) {
                  MainCanvas.closeAll();
                  int special = 0;
                  packet.getDataInput().readUTF();
                  short code = packet.getDataInput().readShort();
                  byte category;
                  // The special flag is 1 only for category 7 with code 8, and it is passed to
                  // showResult as a byte.
                  if ((category = packet.getDataInput().readByte()) == 7 && code == 8) {
                     special = 1;
                  }

                  short amount = packet.getDataInput().readShort();
                  Item template = null;
                  Item reward = null;
                  if (category == 7) {
                     template = (Mount2)Item.cache2.get(String.valueOf(code));
                  }

                  if (template != null) {
                     byte variant = template.variant;
                     if (category != 3) {
                        variant = 5;
                     }

                     reward = new Item(category, template.code, template.id, amount, variant, template.enchant);
                  }

                  if (ChoiceDialog2.instance == null) {
                     ChoiceDialog2.instance = new ChoiceDialog2();
                  }

                  // When no category-7 template is found, no result is shown, although the dialog
                  // may have been created.
                  if (reward != null) {
                     ChoiceDialog2.instance.selectOption(reward, (byte)special);
                     return;
                  }

                  return;
               }

               // Action 2 only shows a message; other codes are ignored.
               if (action != 2) {
                  return;
               }

               MainCanvas.showMessage(packet.getDataInput().readUTF());
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         // Sections other than 0 and 1 leave the rest of the packet unread.
         return;
      } catch (Exception e) {
         return;
      }
   }

    /**
     * Reads phase and side first; side 0 addresses team1, side 1 team2, and any other side value
     * is read and then ignored.
     */
    public static void handleSceneUpdate(Packet packet) {
        try {
            byte phase = packet.getDataInput().readByte();
            byte side = packet.getDataInput().readByte();
            // Any phase but 0 dereferences TeamSetupScreen.instance, so one is made here when an
            // update arrives before phase 0.
            if (phase != 0 && TeamSetupScreen.instance == null) {
                TeamSetupScreen.instance = new TeamSetupScreen();
            }
            // Phase 0 always replaces the instance, dropping any earlier team state, and stores
            // the title as team2's name.
            if (phase == 0) {
                String title = packet.getDataInput().readUTF();
                TeamSetupScreen setup = new TeamSetupScreen();
                TeamSetupScreen.instance = setup;
                TeamSetupScreen screen = setup;
                Actor secondTeam = screen.teamTwo;
                secondTeam.name = title;
                screen.hidden = 0;
                // With a keyboard, cursor 0 enables navigation and the child entries are built;
                // otherwise cursor -1 leaves the screen without entries.
                if (MainCanvas.keyboardAvailable()) {
                    screen.selectedIndex = 0;
                } else {
                    screen.selectedIndex = -1;
                }
                if (screen.selectedIndex >= 0) {
                    screen.setChildren(screen.selectItem());
                }
                TeamSetupScreen.instance.openFrom(MainCanvas.gameState);
                return;
            }
            // Phase 1 wire order is an entity type byte, then either an int score for type 6, or a
            // mode byte followed by a full item for mode 1 or a bare short id for mode 0.
            if (phase == 1) {
                byte entityType = packet.getDataInput().readByte();
                if (entityType == 6) {
                    int value = packet.getDataInput().readInt();
                    if (side == 0) {
                        TeamSetupScreen.instance.teamOne.score = value;
                        return;
                    } else if (side == 1) {
                        TeamSetupScreen.instance.teamTwo.score = value;
                        return;
                    } else {
                        return;
                    }
                }
                byte mode = packet.getDataInput().readByte();
                Item entry = null;
                // Only types 3, 7 and 4 have readers; any other type leaves entry null and the
                // packet changes nothing.
                if (mode == 1) {
                    if (entityType == 3) {
                        entry = readItemTemplate(packet);
                    }
                    if (entityType == 7) {
                        entry = readPetSlot(packet, false);
                    }
                    if (entityType == 4) {
                        entry = readItemSlot(packet, false, entityType);
                    }
                } else if (mode == 0) {
                    // Builds a lookup item from the type and id for the removal loop below.
                    short id = packet.getDataInput().readShort();
                    entry = new Item(entityType, id, (short) 0, (short) 1, (byte) 0, (byte) 0);
                }
                if (entry != null) {
                    TeamSetupScreen current = TeamSetupScreen.instance;
                    Item item = entry;
                    byte action = mode;
                    byte pos = side;
                    TeamSetupScreen owner = current;
                    Actor team;
                    if (pos == 0) {
                        Actor first = owner.teamOne;
                        team = first;
                    } else {
                        Actor second = owner.teamTwo;
                        team = second;
                    }
                    // action 0 removes every matching piece, action 1 adds the item
                    if (action == 0) {
                        // After a removal i is stepped back so the element that slid into slot i
                        // is checked too; for pieces [A, A, B], removing at i=0 resets i to 0, the
                        // second A is removed the same way, then B is checked.
                        for (int i = 0; i < team.buffs.size(); i++) {
                            Item existing;
                            if ((existing = (Item) team.buffs.get(i)).code == item.code
                                    && existing.category == item.category) {
                                team.buffs.remove(existing);
                                i -= 1;
                            }
                        }
                    } else if (action == 1) {
                        team.buffs.add(item);
                    }
                    // Only a change to team1 makes the screen consume pending inputs.
                    if (pos == 0) {
                        owner.consumeInputs();
                    }
                    return;
                }
                return;
            }
            // Phase 3 sets readyState 1 and phase 4 sets 2; only team1 changes the button set
            // shown.
            if (phase == 3) {
                if (side == 0) {
                    TeamSetupScreen.instance.teamOne.side = 1;
                    TeamSetupScreen.instance.showStartButtons();
                    return;
                } else if (side == 1) {
                    TeamSetupScreen.instance.teamTwo.side = 1;
                    return;
                } else {
                    return;
                }
            }
            if (phase == 4) {
                if (side == 0) {
                    TeamSetupScreen.instance.teamOne.side = 2;
                    TeamSetupScreen.instance.showCancelButton();
                    return;
                } else if (side == 1) {
                    TeamSetupScreen.instance.teamTwo.side = 2;
                    return;
                } else {
                    return;
                }
            }
            // Phase 2 carries a label for the chosen side.
            if (phase == 2) {
                String label = packet.getDataInput().readUTF();
                if (side == 0) {
                    TeamSetupScreen.instance.teamOne.label = label;
                    return;
                } else if (side == 1) {
                    TeamSetupScreen.instance.teamTwo.label = label;
                    return;
                } else {
                    return;
                }
            }
            // Phase 5 returns to the game state before showing the message;
            // TeamSetupScreen.instance is not cleared here.
            if (phase == 5) {
                String cancelMessage = packet.getDataInput().readUTF();
                MainCanvas.gameState.activate();
                MainCanvas.showMessage(cancelMessage);
                return;
            }
            // Phase 6 carries an inviter id and name and becomes a notification; phases above 6
            // are ignored.
            if (phase != 6) {
                return;
            }
            short inviterId = packet.getDataInput().readShort();
            String inviterName = packet.getDataInput().readUTF();
            MessageEntry.addNotification(inviterId, (byte) 4, inviterName, UiText.tradeInviteLabel, 0, 0);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Type 0 shows the text and then reads an item code, type 1 also leaves the info screen, type
     * 2 only shows the text, and other types show nothing; all exceptions are swallowed without a
     * trace.
     */
    public static void handleServerMessage2(Packet packet) {
        try {
            byte type = packet.getDataInput().readByte();
            String text = packet.getDataInput().readUTF();
            if (type == 0) {
                MainCanvas.showMessage(text);
                // The code is read after the message is shown, so a packet cut short here still
                // shows it.
                short itemCode = packet.getDataInput().readShort();
                ItemGridMenu.savedItem = new Item((byte) 4, (short) -1, itemCode);
                // restoreSelection is flagged only while the info screen is current; savedItem is
                // stored either way.
                if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                    ItemGridMenu.restoreSelection = true;
                    return;
                }
                return;
            } else if (type == 1) {
                if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                    MainCanvas.gameState.activate();
                }
                MainCanvas.showMessage(text);
                return;
            } else if (type != 2) {
                return;
            }
            MainCanvas.showMessage(text);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A value of 0 or below ends the cutscene and plays an effect at the player; a positive value
     * starts the cutscene, clears wards and posts a notice. Both paths reset the timer label to
     * "999".
     */
    public static void handleReconnect(Packet packet) {
        try {
            byte isDead = packet.getDataInput().readByte();
            if (isDead <= 0) {
                HeroUnit.inCutscene = false;
                // The effect is placed 70 units above the player's y, uses the player's facing and
                // is tied to the player.
                GameScene.createEffect((short) 84, 0, GameScene.localPlayer.x, GameScene.localPlayer.y - 70,
                        (byte) GameScene.localPlayer.facing, GameScene.localPlayer);
                SpriteCache.sprites9000.remove("999");
                return;
            }
            SpriteCache.sprites9000.remove("999");
            GameScene.localPlayer.resetAnim();
            HeroUnit.inCutscene = true;
            HeroUnit.wards.clear();
            SpeechBubble message = new SpeechBubble(UiText.awakenSkillMessage, (byte) 0);
            message.setFont(PanelRenderer.fontForStyle(0));
            MapScreen.addMessage(message);
            // Starts the timer display on the label whose text was set just above.
            SpriteCache.getSprite((short) 999, SpriteCache.sprites9000, (short) 9000);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleObjectUpdates(Packet packet) {
        try {
            // The count is a signed byte, so a value above 127 reads as negative and the loop runs
            // zero times.
            byte counts = packet.getDataInput().readByte();
            for (int i = 0; i < counts; i++) {
                PlayerSprite sprite;
                // Each record starts with three shorts for the sprite, then a frame count and that
                // many shorts.
                lastSpawnX = (sprite = new PlayerSprite(packet.getDataInput().readShort(),
                        packet.getDataInput().readShort(), packet.getDataInput().readShort(), (byte) 2)).y;
                byte totalNum;
                // A zero or negative count leaves frames3 as the constructor set it.
                if ((totalNum = packet.getDataInput().readByte()) > 0) {
                    short[] data = new short[totalNum];
                    for (int j = 0; j < data.length; j++) {
                        data[j] = packet.getDataInput().readShort();
                    }
                    sprite.partFrames = data;
                }
                GameScene.addUiElement(sprite, false);
            }
            // drop the scene element that duplicates the local player's mount
            if (GameScene.localPlayer.mount != null) {
                // break stops at the first match, so at most one element is removed per packet.
                for (int i = 0; i < GameScene.uiElements.size(); i++) {
                    PlayerSprite element;
                    if ((element = (PlayerSprite) GameScene.uiElements.get(i)).id == GameScene.localPlayer.mount.id) {
                        GameScene.removeUiElement(element);
                        break;
                    }
                }
            }
            // Layer 3 is re-sorted after the additions and possible removal so draw order follows
            // depth again.
            Trig.sortByDepth(TileMap.layers[3]);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Sends only while moveMode is 0 or below and the player's state is 0; handleObjectProperty
     * can raise moveMode to 1, which suppresses these sends.
     */
    public static void sendKeepAlive() {
        try {
            if (HeroUnit.moveMode > 0 || GameScene.localPlayer.state != 0) {
                return;
            }
            StreamHolder outgoing;
            (outgoing = OutgoingPackets.getInstance()).createBuffer((byte) 30);
            outgoing.flush();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void storeRawData(Packet packet) {
        try {
            // The buffer is sized to the bytes still unread in the packet.
            cachedData = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(cachedData);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Stores the username and current server index under "MAIN_frist_login", then clears the
     * stored account and last-user records, blanks both login fields and empties
     * Credentials.password.
     */
    public static void saveLoginCredentials(Packet packet) {
        try {
            String username = packet.getDataInput().readUTF();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOut;
            (dataOut = new DataOutputStream(outputStream)).writeUTF(username);
            dataOut.writeByte((byte) MainCanvas.serverIndex);
            Trig.writeFile("MAIN_frist_login", outputStream.toByteArray());
            dataOut.close();
            Screens.clearStored("MAIN_user_pass");
            MainCanvas.chatScreen.nameField.setText("");
            MainCanvas.chatScreen.passwordField.setText("");
            Screens.clearStored("MAIN_user_last");
            Credentials.password = "";
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A dialog id, a title, a choice count byte and that many strings; a negative count throws and
     * is caught, so no dialog is shown.
     */
    public static void handleDialogOptions(Packet packet) {
        try {
            short dialogId = packet.getDataInput().readShort();
            String title = packet.getDataInput().readUTF();
            String[] choices = new String[packet.getDataInput().readByte()];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = packet.getDataInput().readUTF();
            }
            MainCanvas.dialog = MainCanvas.showOptions(choices, title, dialogId);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Saves the name and password through Credentials and removes the "MAIN_frist_login" record
     * that saveLoginCredentials writes, then shows both values in one message.
     */
    public static void handleAccountInfo(Packet packet) {
        try {
            String accountName = packet.getDataInput().readUTF();
            String accountPassword = packet.getDataInput().readUTF();
            Credentials.save(accountName, accountPassword);
            Screens.clearStored("MAIN_frist_login");
            MainCanvas.showMessage(
                    new StringBuffer(String.valueOf(UiText.registrationSuccessMessage)).append("\n")
                            .append(UiText.accountLabel).append(": ").append(accountName).append("\n")
                            .append(UiText.passwordLabel).append(": ").append(accountPassword)
                            .toString());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Forwards the widget id and state to every InfoPanel on the info screen; while another screen
     * is current the event is dropped.
     */
    public static void handleWidgetEvent(Packet packet) {
        try {
            short widget = packet.getDataInput().readShort();
            byte widgetState = packet.getDataInput().readByte();
            if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                for (int i = 0; i < MainCanvas.secondaryMenu.items.size(); i++) {
                    ((InfoPanel) MainCanvas.secondaryMenu.items.get(i)).onSelect(widget, widgetState);
                }
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Types 0 to 3 pick which palette takes the value; other types still read the int and then
     * change nothing.
     */
    public static void handleStatUpdate(Packet packet) {
        try {
            byte type = packet.getDataInput().readByte();
            int costValue = packet.getDataInput().readInt();
            if (type == 0) {
                InfoPanel.normalPalette.setSeconds(costValue);
            }
            if (type == 1) {
                InfoPanel.disabledPalette.setSeconds(costValue);
            }
            if (type == 2) {
                InfoPanel.activePalette.setSeconds(costValue);
            }
            if (type != 3) {
                return;
            }
            InfoPanel.highlightPalette.setSeconds(costValue);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The actor is looked up by id and kind; if none is found, the slot list stays unread and
     * nothing changes.
     */
    public static void handleItemUpdate(Packet packet) {
        try {
            Actor target;
            if ((target = Actor.findActorAt((int) packet.getDataInput().readShort(),
                    packet.getDataInput().readByte())) != null) {
                short[] slots = new short[packet.getDataInput().readByte()];
                for (int i = 0; i < slots.length; i++) {
                    slots[i] = packet.getDataInput().readShort();
                }
                target.frameData = slots;
                // The slots are copied to the mount only when its id equals the actor's id.
                if (target.mount != null && target.mount.id == target.id) {
                    target.mount.setFrames(slots, target.wearFlag);
                }
                if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
                    for (int i = 0; i < MainCanvas.secondaryMenu.items.size(); i++) {
                        ((InfoPanel) MainCanvas.secondaryMenu.items.get(i)).onRefresh();
                    }
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends opcode 3 only when a battle selection exists, that is lastSelected 0 or above;
     * transitioning is cleared either way.
     */
    public static void requestRefresh() {
        if (BattleScreen.lastSelected >= 0) {
            OutgoingPackets.getInstance().sendByte((byte) 3);
        }
        DialogPanel.transitioning = false;
    }

    /**
     * The panel is created lazily. Phase 3 builds the opponent, 4 marks a side occupied, 6 sets a
     * message and 0 sets the level; every phase, unknown ones included, ends with setPhase.
     */
    public static void handleQuestUpdate2(Packet packet) {
        try {
            byte phase = packet.getDataInput().readByte();
            if (GameOverPanel.instance == null) {
                GameOverPanel.instance = new GameOverPanel();
            }
            if (phase == 3) {
                String playerName = packet.getDataInput().readUTF();
                byte race = packet.getDataInput().readByte();
                RemotePlayer opponent;
                (opponent = new RemotePlayer((short) 0, (byte) 0, playerName, 0, 0)).race = race;
                GameOverPanel gameOver;
                (gameOver = GameOverPanel.instance).opponent = opponent;
                byte opponentRace = gameOver.opponent.race;
                GameOverPanel panel = gameOver;
                // default equipment per race
                switch (opponentRace) {
                case 1:
                    panel.opponent.headItem = 0;
                    panel.opponent.weaponItem = 1;
                    panel.opponent.shieldItem = -1;
                    panel.opponent.bodyItem = 3;
                    panel.opponent.legsItem = 4;
                    panel.opponent.hatItem = -1;
                    break;
                case 2:
                    panel.opponent.headItem = 0;
                    panel.opponent.weaponItem = 24;
                    panel.opponent.shieldItem = -1;
                    panel.opponent.bodyItem = 26;
                    panel.opponent.legsItem = 27;
                    panel.opponent.hatItem = 5;
                    break;
                case 3:
                    panel.opponent.headItem = 0;
                    panel.opponent.weaponItem = 28;
                    panel.opponent.shieldItem = -1;
                    panel.opponent.bodyItem = 30;
                    panel.opponent.legsItem = 31;
                    panel.opponent.hatItem = 180;
                    break;
                case 4:
                    panel.opponent.headItem = 0;
                    panel.opponent.weaponItem = 32;
                    panel.opponent.shieldItem = -1;
                    panel.opponent.bodyItem = 34;
                    panel.opponent.legsItem = 35;
                    panel.opponent.hatItem = 6;
                    break;
                case 5:
                    panel.opponent.headItem = 0;
                    panel.opponent.weaponItem = 36;
                    panel.opponent.shieldItem = -1;
                    panel.opponent.bodyItem = 38;
                    panel.opponent.legsItem = 39;
                    panel.opponent.hatItem = 7;
                }
            } else if (phase == 4) {
                // A 0 byte marks the left side, any other value the right.
                if (packet.getDataInput().readByte() == 0) {
                    GameOverPanel.instance.selfReady = true;
                } else {
                    GameOverPanel.instance.opponentReady = true;
                }
            } else if (phase == 6) {
                String text = packet.getDataInput().readUTF();
                GameOverPanel.instance.setMessage(text);
            } else if (phase == 0) {
                GameOverPanel.instance.waitingCount = packet.getDataInput().readShort();
            }
            GameOverPanel.instance.setState(phase);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleNameUpdate(Packet packet) {
        try {
            Actor target;
            // The kind is always 2 here; the packet carries only the id and the new name.
            if ((target = Actor.findActorAt(packet.getDataInput().readShort(),
                    (byte) 2)) == null) {
                return;
            }
            target.dropOwner = packet.getDataInput().readUTF();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleChatMessage2(Packet packet) {
        try {
            String text = packet.getDataInput().readUTF();
            // The text becomes a floating label at 0, 0 with style 7.
            DialogPanel.addEffect(new FloatingLabel(text, 0, 0, 7));
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * goldBase and the skill list are reset first so the packet replaces them; a kind 25 entry
     * sets goldBase from its rawSize, truncated to a short, and if several appear the last one
     * wins.
     */
    public static void handleSkillList(Packet packet) {
        try {
            HeroUnit.goldBase = 0;
            GameScene.localPlayer.bufferB.clear();
            byte nums = packet.getDataInput().readByte();
            for (int i = 0; i < nums; i++) {
                ConfigEntry skill;
                GameScene.localPlayer.bufferB
                        .add(skill = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readShort()));
                if (skill.kind == 25) {
                    HeroUnit.goldBase = (short) skill.amount;
                }
            }
            // Combo damage is recomputed once, after the whole list is loaded.
            HeroUnit.updateComboDamage();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleCoordinates(Packet packet) {
        try {
            // Three ints, in order: extraValue, then extraStats[0] and extraStats[1].
            GameScene.localPlayer.spareAO = packet.getDataInput().readInt();
            GameScene.localPlayer.cooldownTicks[0] = packet.getDataInput().readInt();
            GameScene.localPlayer.cooldownTicks[1] = packet.getDataInput().readInt();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleShopUpdate(Packet packet) {
        try {
            byte mode;
            // Mode 0 opens a screen; every other mode needs an existing instance and is dropped,
            // unread, if there is none.
            if ((mode = packet.getDataInput().readByte()) != 0 && SlotScreen.instance58 == null) {
                return;
            }
            if (mode == 0) {
                byte menuId = packet.getDataInput().readByte();
                (SlotScreen.instance58 = new SlotScreen(menuId)).openFrom(MainCanvas.gameState);
                return;
            }
            if (mode == 1) {
                int slotIndex = 0;
                short itemCode = packet.getDataInput().readShort();
                byte itemCategory = packet.getDataInput().readByte();
                // Slot 1 is used when the screen kind is 1, 10 or 11 and the category is not 3;
                // for kind 10 and category 2 the item lands in slot 1, and for category 3 it stays
                // in slot 0.
                if ((SlotScreen.instance58.kind == 1 || SlotScreen.instance58.kind == 10
                        || SlotScreen.instance58.kind == 11)
                        && itemCategory != 3) {
                    slotIndex = 1;
                }
                short quantity = packet.getDataInput().readShort();
                Item slotItem;
                // The held copy is built from the player's own item with the packet's quantity; if
                // the player has no such item, the slot is left unchanged.
                if ((slotItem = Item.findByCategoryAndCode(itemCategory, itemCode,
                        HeroUnit.playerUnits)) != null) {
                    byte slotType = slotItem.variant;
                    // Outside category 3 the copy's variant is forced to 5.
                    if (itemCategory != 3) {
                        slotType = 5;
                    }
                    Item placed;
                    (placed = new Item(itemCategory, slotItem.code, slotItem.id, quantity, slotType,
                            slotItem.enchant)).hasBadge = slotItem.hasBadge;
                    CraftPanel.slots[slotIndex] = placed;
                }
                SlotScreen.instance58.consumeInputs();
                return;
            }
            if (mode == 2) {
                short itemCode = packet.getDataInput().readShort();
                byte itemCategory = packet.getDataInput().readByte();
                // Clears every slot holding this code and category, not only the first.
                for (int i = 0; i < CraftPanel.slots.length; i++) {
                    if (CraftPanel.slots[i] != null && CraftPanel.slots[i].code == itemCode
                            && CraftPanel.slots[i].category == itemCategory) {
                        CraftPanel.slots[i] = null;
                    }
                }
                return;
            }
            if (mode == 3) {
                MainCanvas.showMessage(packet.getDataInput().readUTF());
                return;
            }
            if (mode == 4) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            if (mode == 5) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                // leading short is not used
                packet.getDataInput().readShort();
                short itemCode = packet.getDataInput().readShort();
                short quantity = packet.getDataInput().readShort();
                byte itemCategory;
                Item source;
                // The result goes to slot 1, flagged dirty, only when the source item exists and
                // the quantity is positive.
                if ((source = Item.findByCategoryAndCode(itemCategory = packet.getDataInput().readByte(),
                        itemCode, HeroUnit.playerUnits)) != null && quantity > 0) {
                    Item result;
                    (result = new Item(itemCategory, source.code, source.id, quantity, source.variant,
                            source.enchant)).dirty = true;
                    CraftPanel.slots[1] = result;
                }
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            if (mode == 6) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            if (mode == 7) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            // Modes 20 and 22 set state 1, while 21 and 23 set state 3; each stores the message as
            // soundName.
            if (mode == 20 || mode == 21 || mode == 22 || mode == 23) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                if (mode == 20 || mode == 22) {
                    SlotScreen.instance58.state = 1;
                } else {
                    SlotScreen.instance58.state = 3;
                }
                return;
            }
            if (mode == 25) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            if (mode == 28 || mode == 29) {
                int slotIndex = 0;
                // Mode 28 fills slot 0 and mode 29 slot 1, each also storing the success rate
                // byte.
                if (mode == 29) {
                    slotIndex = 1;
                }
                short itemCode = packet.getDataInput().readShort();
                byte itemCategory = packet.getDataInput().readByte();
                short quantity = packet.getDataInput().readShort();
                byte rate = packet.getDataInput().readByte();
                Item slotItem;
                if ((slotItem = Item.findByCategoryAndCode(itemCategory, itemCode,
                        HeroUnit.playerUnits)) != null) {
                    byte slotType = slotItem.variant;
                    if (itemCategory != 3) {
                        slotType = 5;
                    }
                    Item placed = new Item(itemCategory, slotItem.code, slotItem.id, quantity, slotType,
                            slotItem.enchant);
                    CraftPanel.slots[slotIndex] = placed;
                }
                SlotScreen.instance58.successRate = rate;
                return;
            }
            if (mode == 25) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            // Mode 30 sets state 3 and mode 27 state 1.
            if (mode == 27 || mode == 30) {
                String message = packet.getDataInput().readUTF();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                if (mode == 30) {
                    SlotScreen.instance58.state = 3;
                } else {
                    SlotScreen.instance58.state = 1;
                }
                return;
            }
            if (mode == 31) {
                String message = packet.getDataInput().readUTF();
                // Mode 31 also records the target item id before the message state is set.
                SlotScreen.instance58.targetItemId = packet.getDataInput().readShort();
                SlotScreen.instance58.consumeInputs();
                SlotScreen.instance58.soundName = message;
                SlotScreen.instance58.state = 1;
                return;
            }
            // Only mode 32 remains; any other mode is ignored.
            if (mode != 32) {
                return;
            }
            String message = packet.getDataInput().readUTF();
            SlotScreen.instance58.consumeInputs();
            SlotScreen.instance58.soundName = message;
            SlotScreen.instance58.state = 3;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handleSystemMessage(Packet packet) {
        try {
            // Java evaluates arguments left to right, so the string is read before the short,
            // matching the wire order.
            MainCanvas.showList(packet.getDataInput().readUTF(), true, packet.getDataInput().readShort(), null);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleSettings(Packet packet) {
        try {
            // Two bytes are stored as they arrive, in this order.
            TileMap.spareByteA = packet.getDataInput().readByte();
            TileMap.spareByteB = packet.getDataInput().readByte();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleObjectProperty(Packet packet) {
        try {
            // Only subtype 1 is handled; any other value leaves the rest of the packet unread.
            if (packet.getDataInput().readByte() != 1) {
                return;
            }
            short id = packet.getDataInput().readShort();
            byte kind = packet.getDataInput().readByte();
            int rate = packet.getDataInput().readInt();
            Actor actor;
            if ((actor = Actor.findActorAt((int) id, kind)) == null) {
                return;
            } else if (actor == GameScene.localPlayer && HeroUnit.moveMode == 0) {
                HeroUnit.moveMode = 1;
            }
            actor.safeTimer = rate;
            // The start is taken from the current tick, so the timer counts from when this packet
            // is handled.
            actor.safeStart = MainCanvas.lastTickMillis;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

   /**
    * State 0 rebuilds the whole member list and opens a new MenuScreen, states 1 and 3 mark one
    * member by id, and state 2 clears the list and shows a message; exceptions are dropped without
    * a trace.
    */
   public static void handleTeamUpdate(Packet p) {
      try {
         byte state = p.getDataInput().readByte();
         activeTab = p.getDataInput().readShort();
         if (state == 0) {
            // Reset first so that only a leader match in the loop re-enables it; if the local
            // player is listed second, the menu stays disabled.
            MenuScreen.enabled = false;
            MenuScreen.buttons.clear();
            String myMember = p.getDataInput().readUTF();
            // A signed byte, so a count above 127 arrives negative and the loop runs zero times.
            byte memberCount = p.getDataInput().readByte();

            for (int count = 0; count < memberCount; count++) {
               short id = p.getDataInput().readShort();
               // Each member record is a short id, a UTF name and a short; the last two setValues
               // arguments are always zero.
               MessageEntry me;
               (me = new MessageEntry(id))
                  .setValues(
                     p.getDataInput().readUTF(), p.getDataInput().readShort(), (byte)0, (byte)0
                  );
               // the first member listed is the leader
               if (count == 0) {
                  me.previousKind = 1;
                  // Enabled only when the local player's id equals the id of the leader, the
                  // member at index 0.
                  if (me.id == GameScene.localPlayer.id) {
                     MenuScreen.enabled = true;
                  }
               }

               // Added in packet order, so index 0 of the shared list stays the leader.
               MenuScreen.buttons.add(me);
            }

            (MenuScreen.instance = new MenuScreen(MenuScreen.buttons, myMember)).openFrom(MainCanvas.gameState);
         } else if (state == 1) {
            // The loop stops at the first match, so with duplicate ids only the earliest entry is
            // marked.
            short memberId = p.getDataInput().readShort();
            // When the list is null the id is still consumed and nothing else changes.
            if (MenuScreen.buttons != null) {
               for (int i = 0; i < MenuScreen.buttons.size(); i++) {
                  MessageEntry entry = (MessageEntry)MenuScreen.buttons.get(i);
                  if (entry.id == memberId) {
                     entry.previousKind = 1;
                     break;
                  }
               }
            }
         } else if (state == 2) {
            String message = p.getDataInput().readUTF();
            MenuScreen.buttons.clear();
            // The game state is activated only when another screen is current, then the message is
            // shown over it.
            if (MainCanvas.currentScreen != MainCanvas.gameState) {
               MainCanvas.gameState.activate();
            }

            MainCanvas.showMessage(message);
         } else if (state == 3) {
            // Mirrors state 1, but marks the member with previousKind 2 instead of 1.
            short memberId = p.getDataInput().readShort();
            if (MenuScreen.buttons != null) {
               for (int i = 0; i < MenuScreen.buttons.size(); i++) {
                  MessageEntry entry = (MessageEntry)MenuScreen.buttons.get(i);
                  if (entry.id == memberId) {
                     entry.previousKind = 2;
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Updates MapScreen PvP data: actions 0 and 2 set the local timer, 3 sets the remote timer, 1
    * sets the countdown, and 4 and 5 set the local timer's values.
    */
   public static void handleInventoryUpdate(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action == 0 || action == 2) {
            short matchId = p.getDataInput().readShort();
            String message = p.getDataInput().readUTF();
            MapScreen.localPvpTimer.setSeconds(matchId);
            MapScreen.localPvpTimer.label = message;
            // The action byte itself becomes the state, so the local timer ends in state 0, 2, 4
            // or 5 and the remote timer in state 3.
            MapScreen.localPvpTimer.style = action;
         } else if (action == 1) {
            MapScreen.countdownValue = p.getDataInput().readInt();
            MapScreen.countdownItem = p.getDataInput().readInt();
         } else if (action == 3) {
            short matchId = p.getDataInput().readShort();
            String message = p.getDataInput().readUTF();
            MapScreen.remotePvpTimer.setSeconds(matchId);
            MapScreen.remotePvpTimer.label = message;
            MapScreen.remotePvpTimer.style = action;
         } else if (action == 4) {
            // State is set before the reads, so if a read fails the timer is in state 4 but keeps
            // its old id and values.
            MapScreen.localPvpTimer.style = action;
            short matchId = p.getDataInput().readShort();
            byte value = p.getDataInput().readByte();
            byte extra = p.getDataInput().readByte();
            MapScreen.localPvpTimer.setSeconds(matchId);
            MapScreen.localPvpTimer.offsetX = value;
            MapScreen.localPvpTimer.offsetY = extra;
         } else if (action == 5) {
            // narrow screens fall back to the plain timer state
            if (GameCanvas.screenWidth >= 300) {
               GameScene.followingTarget = true;
               MapScreen.localPvpTimer.style = action;
            } else {
               MapScreen.localPvpTimer.style = 4;
            }

            short matchId = p.getDataInput().readShort();
            byte value = p.getDataInput().readByte();
            byte extra = p.getDataInput().readByte();
            MapScreen.localPvpTimer.setSeconds(matchId);
            MapScreen.localPvpTimer.offsetX = value;
            MapScreen.localPvpTimer.offsetY = extra;
            // Only action 5 carries this trailing byte, so its packet is one byte longer than an
            // action 4 packet.
            MapScreen.maxStars = p.getDataInput().readByte();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleStatusUpdate(Packet p) {
      try {
         HeroUnit.lastTarget = p.getDataInput().readShort();
         HeroUnit.goldRate = p.getDataInput().readShort();
         // Called between the reads, so it sees the new lastTarget and goldRate but the previous
         // costPercent.
         HeroUnit.updateComboDamage();
         HeroUnit.costPercent = p.getDataInput().readShort();
      } catch (Exception e) {
      }
   }

   /**
    * Dispatches on the action byte; many branches need the local player's Unit, and actions 1 to 4
    * send typed payload 9 instead of reading when it is missing, leaving the rest of the packet
    * unread.
    */
   public final void handlePlayerUpdate(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action == 0) {
            // Action 0 creates the Unit on first use and afterwards only overwrites its code and
            // name.
            if (GameScene.localPlayer.displayItem == null) {
               GameScene.localPlayer.displayItem = new Unit(p.getDataInput().readShort(), p.getDataInput().readUTF());
            } else {
               GameScene.localPlayer.displayItem.code = p.getDataInput().readShort();
               GameScene.localPlayer.displayItem.name = p.getDataInput().readUTF();
            }
         } else if (action == 1) {
            if (GameScene.localPlayer.displayItem == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               String name = p.getDataInput().readUTF();
               byte state = p.getDataInput().readByte();
               MessageEntry entry;
               // The state is applied only when a member with that name exists; compareTo
               // returning 0 means exact string equality with the local name.
               if (null != (entry = TabbedWindow.findByName(name))) {
                  entry.state = state;
                  if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                     HeroUnit.gridY = state;
                  }
               }
            }
         } else if (action == 2) {
            if (GameScene.localPlayer.displayItem == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // All fields are read into locals before any assignment, so a failed read leaves
               // the Unit unchanged up to this point.
               Unit unit = GameScene.localPlayer.displayItem;
               short parentCode = p.getDataInput().readShort();
               String description = p.getDataInput().readUTF();
               short level = p.getDataInput().readShort();
               int defense = p.getDataInput().readInt();
               int speed = p.getDataInput().readInt();
               byte hp = p.getDataInput().readByte();
               byte attack = p.getDataInput().readByte();
               int cost = p.getDataInput().readInt();
               String notice = p.getDataInput().readUTF();
               unit.parentCode = parentCode;
               unit.description = description;
               unit.level = level;
               unit.defense = defense;
               unit.speed = speed;
               unit.hp = hp;
               unit.attack = attack;
               unit.cost = cost;
               // The notice is stored through Screens.formatIcon here, whereas action 14 stores
               // the raw string.
               unit.iconKey = Screens.cleanText(notice);
               // A lastAction of 0 means the window was never opened; the first detail packet
               // opens it and sets 1. Action 10 resets this to -1, not 0, so this branch does not
               // reopen the window afterwards.
               if (HeroUnit.lastAction == 0) {
                  if (MainCanvas.tabbedWindow == null) {
                     MainCanvas.tabbedWindow = new TabbedWindow(GameScene.localPlayer.displayItem);
                  }

                  MainCanvas.tabbedWindow.openFrom(MainCanvas.gameState);
                  HeroUnit.lastAction = 1;
               }

               // These two fields follow the notice on the wire and are read after the window may
               // have opened.
               GameScene.localPlayer.displayItem.flagsByte = p.getDataInput().readByte();
               GameScene.localPlayer.displayItem.range = p.getDataInput().readInt();
            }
         } else if (action == 3) {
            if (GameScene.localPlayer.displayItem == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // Each iteration consumes one full member record through handlePlayerInfo.
               byte memberCount = p.getDataInput().readByte();

               for (int i = 0; i < memberCount; i++) {
                  handlePlayerInfo(p);
               }

               ItemListBox.flashFrames = 10;
            }
         } else if (action == 4) {
            if (GameScene.localPlayer.displayItem == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // Capacity precedes count on the wire, although they are assigned in the reverse
               // order.
               short capacity = p.getDataInput().readShort();
               short count = p.getDataInput().readShort();
               // Always exactly five shorts; a fresh array replaces the Unit's stats array each
               // time.
               short[] stats = new short[5];

               for (int i = 0; i < 5; i++) {
                  stats[i] = p.getDataInput().readShort();
               }

               GameScene.localPlayer.displayItem.count = count;
               GameScene.localPlayer.displayItem.capacity = capacity;
               GameScene.localPlayer.displayItem.stats = stats;
            }
         } else if (action == 5) {
            Actor actor;
            // The actor is looked up by a short id with layer 0; if none is found, the code,
            // parent code, type and stance are left unread.
            if (null != (actor = Actor.findActorAt(p.getDataInput().readShort(), (byte)0))) {
               short code = p.getDataInput().readShort();
               short parentCode = p.getDataInput().readShort();
               byte type = p.getDataInput().readByte();
               if (actor.displayItem == null) {
                  actor.displayItem = new Unit(code, parentCode, type);
               } else {
                  actor.displayItem.code = code;
                  actor.displayItem.parentCode = parentCode;
                  actor.displayItem.type = type;
               }

               // For the local player, gridY mirrors the new unit type, as action 1 does with the
               // member state.
               if (actor == GameScene.localPlayer) {
                  HeroUnit.gridY = type;
               }

               byte stance = p.getDataInput().readByte();
               actor.displayItem.stance = stance;
            }

            if (actor != null && actor.mount != null) {
               actor.mount.refreshIcon();
            }
         } else if (action == 8) {
            // Actions 8, 9, 11, 12, 14 and 20 need both the Unit and the window, and return
            // without reading otherwise.
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            readChatEntry(p, 0);
            MainCanvas.tabbedWindow.markDirty(MainCanvas.tabbedWindow.tabFirst);
         } else if (action == 7) {
            // Action 7 needs neither the Unit nor the window; it queues a notification of kind 6
            // carrying the invite id and name.
            int inviteId = p.getDataInput().readInt();
            String name = p.getDataInput().readUTF();
            MessageEntry.addNotification(inviteId, (byte)6, name, UiText.crewInviteLabel, 0, 0);
         } else if (action == 9) {
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            // The list is emptied before a short count of entries is read, each through
            // readChatEntry into the first tab.
            GameScene.localPlayer.displayItem.primaryList.clear();
            short count = p.getDataInput().readShort();

            for (int i = 0; i < count; i++) {
               readChatEntry(p, 0);
            }
         } else if (action == 11) {
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            short value = p.getDataInput().readShort();
            MainCanvas.tabbedWindow.tabFirst.removeMessages(value);
         } else if (action == 10) {
            Actor actor;
            // Action 10 drops the actor's Unit; when the actor is the local player and the tab
            // window is showing, the game state is restored, the window discarded and lastAction
            // set to -1.
            if (null != (actor = Actor.findActorAt(p.getDataInput().readShort(), (byte)0)) && actor.displayItem != null) {
               actor.displayItem = null;
            }

            if (actor == GameScene.localPlayer && MainCanvas.currentScreen == MainCanvas.tabbedWindow) {
               MainCanvas.gameState.activate();
               MainCanvas.tabbedWindow = null;
               HeroUnit.lastAction = -1;
            }
         } else if (action == 12) {
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            byte subAction;
            // Sub-action 0 inserts or updates one member record, 1 removes a member by name, and
            // any other value only marks the tab dirty.
            if ((subAction = p.getDataInput().readByte()) == 0) {
               handlePlayerInfo(p);
            } else if (subAction == 1) {
               String name = p.getDataInput().readUTF();
               TabbedWindow.removeByName(name);
            }

            MainCanvas.tabbedWindow.markDirty(MainCanvas.tabbedWindow.tabSecond);
         } else if (action == 13) {
            int points = p.getDataInput().readInt();
            // The counter is set first; flags are stored only if the local player's id is found in
            // the member list.
            InfoPanel.shadowPalette.setSeconds(points);
            int flags = p.getDataInput().readInt();
            MessageEntry entry;
            if (null != (entry = TabbedWindow.findById(GameScene.localPlayer.id))) {
               entry.flags = flags;
            }
         } else if (action == 14) {
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            String notice = p.getDataInput().readUTF();
            GameScene.localPlayer.displayItem.iconKey = notice;
            // The text is inserted at the third tab's slot minus 6, and the tab is then marked
            // dirty.
            MainCanvas.tabbedWindow.tabThird.setExtraLines(notice, MainCanvas.tabbedWindow.tabThird.width - 6);
            MainCanvas.tabbedWindow.markDirty(MainCanvas.tabbedWindow.tabThird);
         } else if (action == 15) {
            // Always reads five shorts; if there are fewer than five buildings the extra values
            // are dropped, and any beyond index 4 keep their value.
            short[] values = new short[5];

            for (int i = 0; i < 5; i++) {
               values[i] = p.getDataInput().readShort();
            }

            for (int i = 0; i < HeroUnit.buildings.length; i++) {
               ImageLoader building = HeroUnit.buildings[i];
               if (i < 5) {
                  building.value = values[i];
               }
            }
         } else if (action == 16) {
            if (GameScene.localPlayer.displayItem == null) {
               return;
            }

            // Action 16 sets tier and defense, and action 17 sets posX and posY; both return early
            // without reading when there is no Unit.
            GameScene.localPlayer.displayItem.tier = p.getDataInput().readByte();
            GameScene.localPlayer.displayItem.defense = p.getDataInput().readInt();
         } else if (action == 17) {
            if (GameScene.localPlayer.displayItem == null) {
               return;
            }

            GameScene.localPlayer.displayItem.posX = p.getDataInput().readInt();
            GameScene.localPlayer.displayItem.posY = p.getDataInput().readInt();
         } else if (action == 19) {
            // The rest of the packet is left to updateShop.
            updateShop(p);
            return;
         } else if (action == 20) {
            if (GameScene.localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
               return;
            }

            // There is no count field, so the fourth tab is cleared and records are read until the
            // stream has no bytes left.
            MainCanvas.tabbedWindow.tabFourth.lines.clear();

            // entries fill the rest of the packet
            while (p.getDataInput().available() > 0) {
               readChatEntry(p, 1);
            }

            MainCanvas.tabbedWindow.markDirty(MainCanvas.tabbedWindow.tabFourth);
         } else if (action == 21) {
            String message = p.getDataInput().readUTF();
            // The game state replaces the loading screen only when that screen is current;
            // otherwise the message is shown over whatever is open.
            if (MainCanvas.currentScreen == MainCanvas.secondaryMenu) {
               MainCanvas.gameState.activate();
            }

            MainCanvas.showMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Members are matched by name, not id, so the id is used only when a new entry is created; an
    * existing entry keeps its id.
    */
   private static void handlePlayerInfo(Packet p) {
      try {
         short id = p.getDataInput().readShort();
         String str = p.getDataInput().readUTF();
         MessageEntry be = TabbedWindow.findByName(str);
         byte isNew = 0;
         if (be == null) {
            be = new MessageEntry(id);
            isNew = 1;
         }

         short level = p.getDataInput().readShort();
         byte role = p.getDataInput().readByte();
         // The wire order is level, role, pro, score, time and fn; they are stored as selectedIndex,
         // state, flags, score, timeout and elapsed.
         short pro = p.getDataInput().readShort();
         short score = p.getDataInput().readShort();
         short time = p.getDataInput().readShort();
         int fn = p.getDataInput().readInt();
         be.name = str;
         be.selectedIndex = level;
         be.state = role;
         be.flags = pro;
         be.score = score;
         be.timeout = time;
         be.elapsed = fn;
         new StringBuffer("name=")
            .append(str)
            .append(" lv=")
            .append(level)
            .append("chucvu=")
            .append(role)
            .append("numdo=")
            .append(pro)
            .append("numq=")
            .append(time)
            .append("numruby=")
            .append(score)
            .append("congHien=")
            .append(fn);
         // Three shorts for setDimensions follow, then previousKind as a byte.
         be.setDimensions(p.getDataInput().readShort(), p.getDataInput().readShort(), p.getDataInput().readShort());
         be.previousKind = p.getDataInput().readByte();
         // Only a newly created entry is appended, so updating a known member never adds it twice.
         if (isNew != 0) {
            GameScene.localPlayer.displayItem.primaryList.add(be);
         }

         // The local player's gridY follows its own role value, as in action 1.
         if (str.compareTo(GameScene.localPlayer.name) == 0) {
            HeroUnit.gridY = be.state;
         }

         // The list is updated even without a window; only the scroll refresh needs one.
         if (MainCanvas.tabbedWindow == null) {
            return;
         }

         MainCanvas.tabbedWindow.tabSecond.updateScroll();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // type 0 adds the entry to the first tab, type 1 to the fourth
   private static void readChatEntry(Packet p, int type) {
      try {
         // Record layout: chatType byte, playerId short, extra short, name and msg as UTF, then a
         // long server time.
         byte chatType = p.getDataInput().readByte();
         short playerId = p.getDataInput().readShort();
         short extra = p.getDataInput().readShort();
         String name = p.getDataInput().readUTF();
         String msg = p.getDataInput().readUTF();
         // The server time is shifted by serverTimeOffset; for example, 10000 with an offset of
         // 500 gives 9500.
         long deliverAt = p.getDataInput().readLong() - MainCanvas.spareLong;
         if (type == 0) {
            ChatBox box = MainCanvas.tabbedWindow.tabFirst;
            MessageEntry me = TabbedWindow.findByName(name);
            String instanceText = "";
            if (me != null) {
               // The label comes from the sender's member state and is empty when the sender is
               // not a listed member.
               instanceText = MessageEntry.getTypeLabel(me.state);
            }

            // For chatType -1 the kind is 1 when extra equals the local player's id and 0
            // otherwise. Types 1, -2, -3 and -4 map to kinds 3, 2, 3 and 5. Other types are
            // consumed without effect.
            if (chatType == -1) {
               if (extra == GameScene.localPlayer.id) {
                  box.onEvent(playerId, msg, name, instanceText, (byte)1, (byte)-1, extra, deliverAt);
               } else {
                  box.onEvent(playerId, msg, name, instanceText, (byte)0, (byte)-1, extra, deliverAt);
               }
            } else if (chatType == 1) {
               box.onEvent(playerId, msg, name, "", (byte)3, (byte)1, extra, deliverAt);
            } else if (chatType == -2) {
               box.onEvent(playerId, msg, name, "", (byte)2, (byte)-1, extra, deliverAt);
            } else if (chatType == -3) {
               // Here the announcement label takes the name position and the sender's name goes in
               // the label position.
               box.onEvent(playerId, msg, UiText.crewAnnouncementLabel, name, (byte)3, (byte)-1, extra, deliverAt);
            } else if (chatType == -4) {
               box.onEvent(playerId, msg, name, instanceText, (byte)5, (byte)-1, extra, deliverAt);
            }
         } else if (type == 1) {
            String instanceText = "";
            MessageEntry me = TabbedWindow.findByName(name);
            if (me != null) {
               instanceText = MessageEntry.getTypeLabel(me.state);
            }

            // Fourth-tab entries always use kind 9, whatever chatType was read.
            MainCanvas.tabbedWindow.tabFourth.onEvent(playerId, msg, name, instanceText, (byte)9, (byte)-1, extra, deliverAt);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Action 0 always creates and opens a new SlotScreen; any other action creates one lazily
    * without opening it, so its fields can be set before display.
    */
   public final void handleDialogPrompt(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action != 0 && SlotScreen.instance58 == null) {
            SlotScreen.instance58 = new SlotScreen((byte)7);
         }

         if (action == 0) {
            SlotScreen.instance58 = new SlotScreen((byte)7);
            SlotScreen.instance58.openFrom(MainCanvas.gameState);
         } else if (action == 1) {
            byte slotIndex = p.getDataInput().readByte();
            short itemCode = p.getDataInput().readShort();
            Item item;
            // The item is looked up among the player units by category 3 and the code; if it is
            // not found, neither the slot nor the remembered codes change.
            if (null != (item = Item.findByCategoryAndCode((byte)3, itemCode, HeroUnit.playerUnits))) {
               if (slotIndex == 0) {
                  fromId = itemCode;
               } else if (slotIndex == 1) {
                  lastSlotY = itemCode;
               }

               // The slot receives a copy with quantity 1. Only slot indexes 0 and 1 are also
               // remembered in fromId and lastSlotY.
               Item cbi = new Item((byte)3, item.code, item.id, (short)1, item.variant, item.enchant);
               CraftPanel.slots[slotIndex] = cbi;
            }
         } else if (action == 3) {
            String content = p.getDataInput().readUTF();
            SlotScreen.instance58.title = content;
            mapLayer = p.getDataInput().readByte();
            SlotScreen.instance58.state = 1;
         } else if (action == 2) {
            // The count feeds both the button label and the message; a count of 50 gives a button
            // "50" and a message of the transfer text, then "50 ", the ruby currency and "?".
            SlotScreen.instance58.count = p.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            Button bt = new Button(new StringBuffer(String.valueOf(SlotScreen.instance58.count)).toString(), 4, this);
            bt.setSpriteWithFrames(PanelRenderer.textureSlot80, 1, 1, 0);
            buttons.add(bt);
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(
               new StringBuffer(String.valueOf(UiText.transferEnhanceMessage))
                  .append(SlotScreen.instance58.count)
                  .append(" ")
                  .append(UiText.rubyCurrency)
                  .append("?")
                  .toString(),
               buttons,
               false
            );
         }
      } catch (Exception e) {
      }
   }

   /**
    * Keeps GameScene.floatingLabels: entry 0 adds a new Fighter, while 1, 2 and 3 update the first
    * Fighter whose id equals the type byte.
    */
   public static void handleEntryList(Packet p) {
      try {
         byte entryId = p.getDataInput().readByte();
         if (entryId == 0) {
            byte type = p.getDataInput().readByte();
            int valueA = p.getDataInput().readInt();
            int valueB = p.getDataInput().readInt();
            Fighter bs = new Fighter(type);
            bs.valueA = valueA;
            bs.valueB = valueB;
            // Adding does not check for duplicates; since the lookups stop at the first match,
            // later Fighters with the same id are never updated.
            GameScene.floatingLabels.add(bs);
         } else if (entryId == 1) {
            byte type = p.getDataInput().readByte();
            int valueA = p.getDataInput().readInt();
            int valueB = p.getDataInput().readInt();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  bs.counterA = valueA;
                  bs.counterB = valueB;
                  break;
               }
            }
         } else if (entryId == 2) {
            byte type = p.getDataInput().readByte();
            // The delay is read before the search, so it is consumed even when no Fighter matches.
            int delay = p.getDataInput().readInt();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  bs.setState((byte)1);
                  bs.delay = delay;
                  break;
               }
            }
         } else if (entryId == 3) {
            byte type = p.getDataInput().readByte();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  // Unlike entry 2, this only changes the state and reads nothing beyond the type.
                  bs.setState((byte)3);
                  break;
               }
            }
         }
      } catch (Exception e) {
      }
   }

    /**
     * Dispatches on a leading action byte: 0 sends an event to a player or spawns an Npc, 1 marks
     * a player off screen, 3 builds the pet collection menu, and 4 selects a pet in the panel
     * built by an earlier action 3.
     */
    public static void handlePetInventory(Packet packet) {
        try {
            byte action;
            if((action = packet.getDataInput().readByte()) == 0) {
                short eventId = packet.getDataInput().readShort();
                short playerId = packet.getDataInput().readShort();
                short eventArg = packet.getDataInput().readShort();
                byte eventFlag = packet.getDataInput().readByte();
                Actor actor;
                // When no player has this id, the same four fields build a new Npc scene entity,
                // so the event is not lost.
                if((actor = Actor.findPlayerById(playerId)) == null) {
                    GameScene.addEntity(new Npc(eventId, playerId, eventArg, eventFlag));
                } else {
                    actor.onDamage(eventId, eventArg, eventFlag);
                }
            } else if(action == 1) {
                // This short is read only to keep the stream aligned with the player id that
                // follows.
                packet.getDataInput().readShort();
                Actor actor;
                if((actor = Actor.findPlayerById(packet.getDataInput().readShort())) != null) {
                    actor.offScreen = true;
                }
            }

            // This starts a second if chain, so actions 0 and 1 reach it too and fail both tests
            // without reading anything more.
            if(action == 3) {
                short count = packet.getDataInput().readShort();
                ObjectList pets = new ObjectList();

                // Each pet record holds a short id, name, description, short icon, byte type, byte
                // equipped flag, byte attribute count, and then that many byte/short attribute
                // pairs.
                for(int i = 0; i < count; ++i) {
                    short petId = packet.getDataInput().readShort();
                    String name = packet.getDataInput().readUTF();
                    String description = packet.getDataInput().readUTF();
                    short iconId = packet.getDataInput().readShort();
                    byte type = packet.getDataInput().readByte();
                    (new StringBuffer("PET_INVEN ")).append(petId).append(" ").append(iconId).append(" ").append(type);
                    Item pet;
                    (pet = new Item(type, petId, iconId, name, (byte)0)).baseName = name;
                    pet.description = description;
                    // A flag of exactly 1 adds the equipped label line and sets variant 1; any
                    // other value leaves the pet unmarked.
                    if(packet.getDataInput().readByte() == 1) {
                        pet.addLine(UiText.equippedLabel, (byte)1);
                        pet.variant = 1;
                    }

                    // The count is a signed byte, so a negative value skips the loop, the same as
                    // zero.
                    byte attributeCount = packet.getDataInput().readByte();

                    for(int j = 0; j < attributeCount; ++j) {
                        pet.addPercentAttribute(packet.getDataInput().readByte(), packet.getDataInput().readShort(), ItemEntry.thresholdD);
                    }
                    pets.add(pet);
                }

                // The menu holds a single panel, the pet collection, positioned at
                // InfoPanel.panelX like the menu.
                MainCanvas.secondaryMenu = new ListMenu(InfoPanel.panelX);
                ObjectList panels = new ObjectList();
                MainCanvas.secondaryMenu.highlighted = false;
                (MainCanvas.shopPanel = new ShopPanel2(UiText.petCollectionLabel, pets, (byte)7, InfoPanel.panelX)).initButtons();
                panels.add(MainCanvas.shopPanel);
                MainCanvas.secondaryMenu.setItems(panels);
                // The items and index 0 are set before openFrom and selectCurrent, so the
                // selection opens on the pet panel.
                MainCanvas.secondaryMenu.selectedIndex = 0;
                MainCanvas.secondaryMenu.openFrom(MainCanvas.gameState);
                MainCanvas.secondaryMenu.mode = 1;
                MainCanvas.secondaryMenu.selectCurrent();
            } else if(action == 4) {
                short petId = packet.getDataInput().readShort();
                // petPanel must come from an earlier action 3; if it is still null, the call
                // throws and the catch below drops it silently.
                MainCanvas.shopPanel.selectItem(petId);
            }

        } catch(Exception e) {
        }
    }

    /**
     * The layout is a short id, a UTF title, a byte count and that many UTF options, and the
     * resulting list replaces MainCanvas.popup.
     */
    public static void handleStringList(Packet packet) {
        try {
            short id = packet.getDataInput().readShort();
            String title = packet.getDataInput().readUTF();
            // A negative count byte makes the array allocation throw, so the handler prints the
            // trace and leaves the popup unchanged.
            String[] options = new String[packet.getDataInput().readByte()];

            for(int i = 0; i < options.length; ++i) {
                options[i] = packet.getDataInput().readUTF();
            }

            MainCanvas.popup = MainCanvas.showOptions(options, title, id);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The registration dialog and its back button are always rebuilt; mode 1 also prefills the
     * form with sample values.
     */
    public static void handleWindowLayout(Packet packet) {
        try {
            byte mode = packet.getDataInput().readByte();
            LoginScreen.backButton = new Button(UiText.registerLabel, 3, MainCanvas.loginScreen);
            (LoginScreen.profileList = new ChoiceDialog()).showOptions(UiText.registrationFormLabels, UiText.infoLabel, (short)0, LoginScreen.backButton, UiText.underageTimeMessage);
            if(mode == 1) {
                ChoiceDialog dialog = LoginScreen.profileList;
                String[] samples = UiText.registrationSampleValues;
                ChoiceDialog target = dialog;
                // Fields beyond the sample array keep their text and extra samples are ignored;
                // with three fields and two samples, only fields 0 and 1 are set.
                if(dialog.optionFields != null) {
                    for(int i = 0; i < target.optionFields.length; ++i) {
                        if(i < samples.length) {
                            target.optionFields[i].setText(samples[i]);
                        }
                    }
                }
            }

            MainCanvas.setOverlay(LoginScreen.profileList);
        } catch(Exception e) {
        }
    }

    public final void handlePendingState(Packet packet) {
        try {
            TileMap tileMap;
            (tileMap = MainCanvas.tileMap).extraFlag = tileMap.currentId;
            short newMapId;
            // When triggerIfMatch accepts the id, nothing more is read; the rest of the packet
            // stays unread in connection and hasPending is raised. Otherwise the rest is applied
            // now.
            if(triggerIfMatch(newMapId = packet.getDataInput().readShort())) {
                this.mapId = newMapId;
                this.connection = packet;
                hasPending = true;
            } else {
                applyPlayerState(packet, newMapId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the remainder of a map-change packet after the map id, in the order shown, and
     * rebuilds the local player, map and scene state for targetMapId.
     */
    public static void applyPlayerState(Packet packet, short targetMapId) {
        try {
            MainCanvas.friendScreen.activate();
            GameScene.resetScene();
            DataBlock mapData;
            // Cached map data is keyed by the decimal string of the id, so map 42 is looked up as
            // "42". On a miss the map is requested and the method returns before reading the
            // packet, which leaves the scene already reset by the two calls above.
            if((mapData = (DataBlock)DataBlock.sharedState.get(String.valueOf(targetMapId))) == null) {
                OutgoingPackets.getInstance().sendShortEight(targetMapId);
                return;
            }

            MainCanvas.tileMap.currentId = targetMapId;
            // The title is cleared first and filled from mapData only at the end, so a read
            // failure in between leaves it empty.
            MapScreen.playerTitle = "";
            MainCanvas.friendScreen.inputState = packet.getDataInput().readByte();
            byte viewMode = packet.getDataInput().readByte();
            GameScene.localPlayer.label = null;
            GameScene.localPlayer.x = packet.getDataInput().readShort();
            GameScene.localPlayer.y = packet.getDataInput().readShort();
            Actor player = GameScene.localPlayer;
            // The walk target is snapped to the new position so the player does not move toward a
            // point on the previous map.
            player.targetX = player.x;
            player = GameScene.localPlayer;
            player.targetY = player.y;
            // The wire order is max HP, HP, mana and then max mana; the mana pair is reversed
            // compared with the HP pair.
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.mp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            byte tile = packet.getDataInput().readByte();
            // pathMode still holds the previous map's mode here, since the new mode is read below,
            // so these two branches react to the map being left.
            if (TileMap.pathMode == 3) {
                GameScene.localPlayer.gotoSpawn = false;
            } else if (TileMap.pathMode == 4) {
                Credentials.setMode(Credentials.modeRelogin);
            }

            TileMap.pathMode = packet.getDataInput().readByte();
            // The highlight runs for 60 ticks only when the new mode is 1 and the player stands on
            // an interactive tile.
            if (TileMap.pathMode == 1 && isInteractiveTile()) {
                GameScene.highlightTicks = 60;
            }

            // A tile byte of 1 loads the map layout from auxData and copies the sprites from meta,
            // except on maps 157, 159 and 161, which start with an empty sprite list.
            if(tile == 1) {
                TileMap.ready = true;
                MainCanvas.tileMap.loadMap(mapData.auxData);
                MainCanvas.friendScreen.savedData = mapData.data;
                TileMap.mainSprites.clear();
                if(MainCanvas.tileMap.currentId != 157 && MainCanvas.tileMap.currentId != 159 && MainCanvas.tileMap.currentId != 161) {
                    for(int i = 0; i < mapData.meta.size(); ++i) {
                        MovingEntity sprite = (MovingEntity)mapData.meta.get(i);
                        TileMap.mainSprites.add(sprite);
                    }
                }
            }

            // A tile byte of 0 marks the map not ready and prepares a mode-specific scene for
            // modes 5, 8 or 12; other modes get no extra setup.
            if(tile == 0) {
                TileMap.ready = false;
                if (TileMap.pathMode == 5) {
                    setupLayout(false);
                } else if (TileMap.pathMode == 8) {
                    SkyLevel.loadAssets();
                } else if (TileMap.pathMode == 12) {
                    AxeGame.reset();
                }
            }

            MapLoadingScreen.stageIndex = mapData.kind;
            MapLoadingScreen.scrollSpeed = mapData.count;
            MapLoadingScreen.ready = true;
            // The view mode byte is always read but applied only when the tile byte is 1.
            if(tile == 1) {
                MainCanvas.gameState.applyFlags(viewMode);
            }

            byte prevX10 = packet.getDataInput().readByte();
            byte prevY10 = packet.getDataInput().readByte();
            MapLoadingScreen.controlMode = packet.getDataInput().readByte();
            // A negative first byte or low-graphics mode clears the overlay; otherwise the overlay
            // is built from both bytes.
            if (prevX10 >= 0 && !MainCanvas.lowGraphic) {
                GameScene.overlayLayer = new CommandInfo(prevX10, prevY10);
            } else {
                GameScene.overlayLayer = null;
            }

            // Mode 3 packets carry extra data: a byte row count, that many two-byte route points,
            // and then a UTF status text.
            if (TileMap.pathMode == 3) {
                OutgoingPackets.getInstance().sendModeByte((byte)0);
                HeroUnit.moveMode = HeroUnit.defaultMoveMode;
                byte rows = packet.getDataInput().readByte();
                byte cols = rows;
                byte tmp = rows;
                // Each row holds two bytes read in order, so a count of 3 consumes 6 bytes before
                // the status text.
                Actor.spawnPoints = new int[rows][2];

                for(int i = 0; i < cols; ++i) {
                    for(int j = 0; j < 2; ++j) {
                        Actor.spawnPoints[i][j] = packet.getDataInput().readByte();
                    }
                }

                HeroUnit.statusText = packet.getDataInput().readUTF();
            }

            MapScreen.playerTitle = mapData.label;
            // Mode 4 gives the player a mount at the current position and facing. A ready map in
            // any mode except 5 removes the mount, and any other case leaves the mount as it was.
            if (TileMap.pathMode == 4) {
                GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.facing);
                GameScene.localPlayer.setSpeed(4, 3);
                GameScene.localPlayer.verticalAccel = 4;
                if (!MainCanvas.lowGraphic) {
                    GameScene.extraOverlay = new CommandInfo((byte)4, (byte)0);
                }
            } else if (TileMap.ready && TileMap.pathMode != 5) {
                GameScene.localPlayer.mount = null;
                GameScene.localPlayer.setSpeed(7, 7);
                GameScene.extraOverlay = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleModeChange(Packet packet) {
        try {
            // A single byte is passed to MapScreen.setAnnounce.
            MapScreen.showSlide(packet.getDataInput().readByte());
        } catch(Exception e) {
        }
    }

    /**
     * Action 0 carries a full titled list, action 1 updates one entry's level in ItemMenu.items27,
     * and any other action is ignored after its first byte.
     */
    public static void handleRoomList(Packet packet) {
        try {
            byte action;
            if((action = packet.getDataInput().readByte()) != 0) {
                Entry entry;
                if(action == 1) {
                    byte index = packet.getDataInput().readByte();
                    // For an out-of-range index or a missing list, the level byte is left unread;
                    // this does no harm because the method returns next.
                    if(ItemMenu.items27 != null && index >= 0 && index < ItemMenu.items27.size()) {
                        entry = (Entry)ItemMenu.items27.get(index);
                        entry.level = packet.getDataInput().readByte();
                    }
                }

                return;
            }

            String title = packet.getDataInput().readUTF();
            byte count = packet.getDataInput().readByte();
            ObjectList entries = new ObjectList();

            for(int i = 0; i < count; ++i) {
                // Java evaluates constructor arguments left to right, so the wire order is two UTF
                // strings, two ints, a short and a byte.
                Entry entry = new Entry(packet.getDataInput().readUTF(), packet.getDataInput().readUTF(), packet.getDataInput().readInt(), packet.getDataInput().readInt(), packet.getDataInput().readShort(), packet.getDataInput().readByte());
                entries.add(entry);
            }

            MainCanvas.setOverlay(MainCanvas.openItemMenu(title, entries));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleOptionList(Packet packet) {
        try {
            ObjectList lists = new ObjectList();
            byte count = packet.getDataInput().readByte();

            for(int i = 0; i < count; ++i) {
                OptionList list;
                (list = new OptionList()).scrollOffset = packet.getDataInput().readByte();
                // scrollOffset is read first and also picks the record layout: 0 or 2 read two
                // strings and 1 reads four. Any other value reads no strings before the selected
                // index.
                if(list.scrollOffset == 0 || list.scrollOffset == 2) {
                    list.options = new String[2];
                    list.options[0] = packet.getDataInput().readUTF();
                    list.options[1] = packet.getDataInput().readUTF();
                } else if(list.scrollOffset == 1) {
                    list.options = new String[4];
                    list.options[0] = packet.getDataInput().readUTF();
                    list.options[1] = packet.getDataInput().readUTF();
                    list.options[2] = packet.getDataInput().readUTF();
                    list.options[3] = packet.getDataInput().readUTF();
                }

                list.selectedIndex = packet.getDataInput().readByte();
                lists.add(list);
                MainCanvas.setOverlay(MainCanvas.createSelectionMenu(lists));
            }
        } catch(Exception e) {
        }
    }

    public static void handleDropTable(Packet packet) {
        try {
            // Each slot holds a short code followed by two flag bytes, and the slot count is the
            // size byte.
            short tableId = packet.getDataInput().readShort();
            byte size = packet.getDataInput().readByte();
            SlotSet slots = new SlotSet(size);

            for(int i = 0; i < slots.entries.length; ++i) {
                slots.entries[i] = new Cell();
                slots.entries[i].code = packet.getDataInput().readShort();
                slots.entries[i].flagA = packet.getDataInput().readByte();
                slots.entries[i].flagB = packet.getDataInput().readByte();
            }

            // The table is cached under the decimal string of its id and replaces any earlier
            // table with that id.
            DataLoader.cache.put(String.valueOf(tableId), slots);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleItemFlag(Packet packet) {
        try {
            Actor actor;
            if((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) == null) {
                return;
            }

            // The tint is reset first, so each packet sets it from scratch rather than combining
            // with the previous value.
            actor.tint = 0;
            actor.spareAR = packet.getDataInput().readInt();
            byte flag;
            // Flag 1 gives tint 6 and flags 2 or 3 give tint 1. Any other flag up to 10, negatives
            // included, gives tint 4, while flags above 10 leave tint 0; flag 5 gives 4 and flag
            // 11 gives 0.
            if((flag = packet.getDataInput().readByte()) == 1) {
                actor.tint = 6;
            } else {
                if(flag == 2 || flag == 3) {
                    actor.tint = 1;
                    return;
                }

                if(flag <= 10) {
                    actor.tint = 4;
                }
            }
        } catch(Exception e) {
        }
    }

    public static void handleTradeWindow(Packet packet) {
        try {
            // Every action reads the title. Action 0 shows the two filter buttons, 1 shows an item
            // list dialog, 2 shows a message, and other actions stop there.
            byte action = packet.getDataInput().readByte();
            String title = packet.getDataInput().readUTF();
            if(action == 0) {
                // While AutoMenu.autoOpening is set, action 0 starts selling instead of showing
                // the popup.
                if(AutoMenu.autoOpening) {
                    AutoMenu.startSelling();
                    return;
                }

                ObjectList buttons;
                (buttons = new ObjectList()).add(ShopPanel2.filterButtonA);
                buttons.add(ShopPanel2.filterButtonB);
                MainCanvas.showPopup(title, buttons, true);
                return;
            }

            if(action == 1) {
                ObjectList items = new ObjectList();
                byte count = packet.getDataInput().readByte();

                for(int i = 0; i < count; ++i) {
                    byte type = packet.getDataInput().readByte();
                    String name = packet.getDataInput().readUTF();
                    short iconId = packet.getDataInput().readShort();
                    Item item;
                    (item = new Item(type, (short)i, iconId, (short)0, (byte)0, (byte)0)).baseName = name;
                    items.add(item);
                }

                DialogPanel dialog;
                (dialog = new DialogPanel()).showListDialog(title, items);
                MainCanvas.setScreen(dialog);
            } else {
                if(action != 2) {
                    return;
                }

                // When another screen is showing, the game state is deactivated before the message
                // appears.
                if(MainCanvas.currentScreen != MainCanvas.gameState) {
                    MainCanvas.gameState.activate();
                }

                MainCanvas.showMessage(title);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleItemState(Packet packet) {
        try {
            // Both fields are read before the null check, and a missing actor ignores the packet.
            Actor actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)2);
            byte damageType = packet.getDataInput().readByte();
            if(actor == null) {
                return;
            }

            actor.damageType = damageType;
            actor.onDeath();
        } catch(Exception e) {
        }
    }

    public static void handleItemDrop(Packet packet) {
        try {
            short actorId = packet.getDataInput().readShort();
            byte category = packet.getDataInput().readByte();
            // The actor is looked up with the category from the packet, and all fields are read
            // before the null check.
            Actor actor = Actor.findActorAt(actorId, category);
            short itemId = packet.getDataInput().readShort();
            String owner = packet.getDataInput().readUTF();
            if(actor == null) {
                return;
            }

            actor.dropItemId = itemId;
            // An item id of -1 is still stored as dropItemId but keeps the previous maxHp.
            if(itemId != -1) {
                actor.maxHp = itemId;
            }

            // The drop is stamped with the last tick time, not the current clock.
            actor.dropTime = MainCanvas.lastTickMillis;
            actor.dropOwner = owner;
            (new StringBuffer("item drop id cat ")).append(actorId).append(" - ").append(category).append(" namePlayer =").append(owner).append("!");
        } catch(Exception e) {
        }
    }

    public static void handleItemAttribute(Packet packet) {
        try {
            Actor actor;
            if((actor = Actor.findActorAt((int)packet.getDataInput().readShort(), packet.getDataInput().readByte())) == null) {
                return;
            }

            byte kind = packet.getDataInput().readByte();
            short value = packet.getDataInput().readShort();
            // Kind 0 sets the cape only for the actor whose name is the same reference as the
            // local player's. Kind 6 sets the body for any actor, and other kinds are ignored.
            if(actor.name == GameScene.localPlayer.name && kind == 0) {
                actor.capeId = value;
            }

            if(kind == 6) {
                actor.setBody(value);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Action 2 builds the shop menu. Actions 3 and 9 fill one category of it with items, action 8
     * opens a zero-filled slot selection, and other actions are ignored.
     */
    public static void handleShopWindow(Packet packet) {
        try {
            byte action;
            ObjectList items;
            if((action = packet.getDataInput().readByte()) == 2) {
                int menuX;
                // This centers a menu of width panelWidth22 + 130 and clamps it at 0; with centerX
                // 120 and panelWidth22 150, 120 - 140 = -20 becomes 0.
                if((menuX = GameCanvas.centerX - (InfoPanel.panelWidth22 + 130) / 2) < 0) {
                    menuX = 0;
                }

                MainCanvas.tertiaryMenu = new ListMenu(menuX);
                (items = new ObjectList()).add(new ShopPanel(UiText.weaponHatLabel, MainCanvas.tertiaryMenu, (byte)0));
                MainCanvas.tertiaryMenu.setItems(items);
                items.add(new ShopPanel(UiText.outfitLabel, MainCanvas.tertiaryMenu, (byte)1));
                items.add(new ShopPanel(UiText.jewelryLabel, MainCanvas.tertiaryMenu, (byte)2));
                items.add(new ShopPanel(UiText.materialsCategory, MainCanvas.tertiaryMenu, (byte)5));
                items.add(new ShopPanel(UiText.itemsCategory, MainCanvas.tertiaryMenu, (byte)6));
                // The panels are listed in the order 0, 1, 2, 5, 6, 3 by category byte, and the
                // inventory panel comes last.
                items.add(new ShopPanel(UiText.chestLabel, MainCanvas.tertiaryMenu, (byte)3));
                (MainCanvas.tradePanel = new ShopPanel2(UiText.inventoryLabel, HeroUnit.playerUnits, (byte)5, menuX)).initButtons();
                items.add(MainCanvas.tradePanel);
                MainCanvas.tertiaryMenu.selectedIndex = 0;
                MainCanvas.tertiaryMenu.openFrom(MainCanvas.gameState);
                MainCanvas.tertiaryMenu.selectCurrent();
                return;
            }

            byte category;
            short count;
            Item item;
            if(action == 3) {
                // Item pages need the menu built by action 2; without it the packet is ignored
                // before any item is read.
                if(MainCanvas.tertiaryMenu == null) {
                    return;
                }

                category = packet.getDataInput().readByte();
                count = packet.getDataInput().readShort();
                items = new ObjectList();

                // Each record is a full item template followed by an int experience, an int
                // durability and a flag49 byte.
                for(int i = 0; i < count; ++i) {
                    item = readItemTemplate(packet);
                    item.experience = packet.getDataInput().readInt();
                    item.setDurability(packet.getDataInput().readInt());
                    item.reserved = packet.getDataInput().readByte();
                    items.add(item);
                }

                MainCanvas.tertiaryMenu.setSubItems(category, items);
                return;
            }

            SelectionMenu menu;
            byte[] slots;
            if(action == 8) {
                // The slot count is a signed byte, and new Java arrays are already zero, so the
                // loop only restates the starting value.
                slots = new byte[category = packet.getDataInput().readByte()];

                for(int i = 0; i < category; ++i) {
                    slots[i] = 0;
                }

                (menu = new SelectionMenu()).open(slots, (byte)1);
                MainCanvas.setScreen(menu);
                return;
            }

            if(action == 9) {
                if(MainCanvas.tertiaryMenu == null) {
                    return;
                }

                category = packet.getDataInput().readByte();
                count = packet.getDataInput().readShort();
                items = new ObjectList();

                for(int i = 0; i < count; ++i) {
                    byte type = packet.getDataInput().readByte();
                    // Type 3 records use the template reader. Other types go to readShopEntry with
                    // the type byte already consumed, and the shared experience, durability and
                    // flag fields follow in both cases.
                    if(type == 3) {
                        item = readItemTemplate(packet);
                    } else {
                        item = readShopEntry(packet, type);
                    }
                    if(item == null) {
                        packet.getDataInput().readInt();
                        packet.getDataInput().readInt();
                        packet.getDataInput().readByte();
                        continue;
                    }

                    item.experience = packet.getDataInput().readInt();
                    item.setDurability(packet.getDataInput().readInt());
                    item.reserved = packet.getDataInput().readByte();
                    items.add(item);
                }

                MainCanvas.tertiaryMenu.setSubItems(category, items);
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a short slot, item id and stack count. Type 4 copies names from GameItem and type 7
     * from a cached Mount2; any other type, or any exception, returns null.
     */
    private static Item readShopEntry(Packet packet, byte type) {
        try {
            short slot = packet.getDataInput().readShort();
            short itemId = packet.getDataInput().readShort();
            short stack = packet.getDataInput().readShort();
            Item entry = null;
            if(type == 4) {
                GameItem template = GameItem.getById(itemId);
                (entry = new Item(type, template.id, itemId)).slot = slot;
                entry.stack = stack;
                entry.baseName = template.baseName;
                entry.displayName = template.baseName;
                // For a loaded template, the name is resolved by nameId, and an item whose lookup
                // fails is queued in GameItem.pending. Otherwise only the template description is
                // added.
                if(template.loaded) {
                    if(!entry.loadDescription(template.nameId)) {
                        GameItem.pending.add(entry);
                    }
                } else {
                    entry.addDescription(template.description);
                }
            } else if(type == 7) {
                // Mount data is looked up by the decimal string of the item id, the same key style
                // as the map and drop table caches.
                Mount2 mount = (Mount2)Item.cache2.get(String.valueOf(itemId));
                (entry = new Item(type, mount.id, itemId)).slot = slot;
                entry.stack = stack;
                entry.baseName = mount.baseName;
                entry.displayName = mount.baseName;
                entry.addDescription(mount.description);
            }

            return entry;
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Sub-ops 20 and 21 drive CraftPanel, 13 to 19 SlotScreen.instance58, and 8 to 12
     * ItemListScreen.instance60; sub-ops 14, 15, 9 and 10 all write CraftPanel.slots. Result
     * sub-ops dereference the instance made by the opening sub-op, so if it was never opened the
     * NullPointerException is caught and printed.
     */
    public static void handleInventoryUpdate2(Packet p) {
        try {
            byte id = p.getDataInput().readByte();
            if (id == 20) {
                try {
                    String title = p.getDataInput().readUTF();
                    byte nItems = p.getDataInput().readByte();
                    // One extra slot is reserved for the base item built after the loop: with
                    // nItems 3, slots 0 to 2 hold the ingredients and slot 3 the base.
                    Item[] temp = new Item[nItems + 1];
                    for (int i = 0; i < nItems; i++) {
                        short itemCode = p.getDataInput().readShort();
                        // The second short of each record is stored as the item's maxCharges.
                        short pos = p.getDataInput().readShort();
                        byte category = p.getDataInput().readByte();
                        short code = p.getDataInput().readShort();
                        Item item = new Item(category, code, itemCode);
                        item.maxCharges = pos;
                        temp[i] = item;
                        // When the player's units already hold a match for this category and itemCode,
                        // its stack count is copied onto the slot item; otherwise the stack keeps
                        // the constructor's value.
                        Item owned = Item.findByCategoryAndCode(category, itemCode, HeroUnit.playerUnits);
                        if (owned != null) {
                            item.stack = owned.stack;
                        }
                    }
                    // These eight fields follow all nItems records, so the loop must consume
                    // exactly five fields per record for them to line up.
                    int value = p.getDataInput().readInt();
                    short needItem = p.getDataInput().readShort();
                    int chance = p.getDataInput().readInt();
                    short upgradeValue = p.getDataInput().readShort();
                    short soundId = p.getDataInput().readShort();
                    byte skillId = p.getDataInput().readByte();
                    short nSuccess = p.getDataInput().readShort();
                    byte initalRate = p.getDataInput().readByte();
                    // the last slot holds the base item
                    Item base = new Item(skillId, nSuccess, upgradeValue);
                    base.stack = soundId;
                    temp[temp.length - 1] = base;
                    // A new panel replaces any previous one; the static stats and slots are set
                    // before the instance fields, and open is called last so the panel appears
                    // fully populated.
                    CraftPanel.instance = new CraftPanel((byte) 20, nItems);
                    CraftPanel.setStats(initalRate, value, needItem, chance);
                    CraftPanel.slots = temp;
                    CraftPanel.instance.selectedIndex = 0;
                    CraftPanel.instance.title = title;
                    CraftPanel.instance.openFrom(MainCanvas.gameState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (id == 21) {
                // Result of a craft attempt: a flag of 1 sets state 1 and any other value sets
                // state 2; the sound name is stored either way.
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                CraftPanel.instance.soundName = soundName;
                if (num == 1) {
                    CraftPanel.instance.state = 1;
                } // success
                else {
                    CraftPanel.instance.state = 2;
                }
            }
            else if (id == 13) {
                // Opens a fresh SlotScreen that the later sub-ops 14 to 19 update.
                SlotScreen.instance58 = new SlotScreen((byte) 8);
                SlotScreen.instance58.openFrom(MainCanvas.gameState);
            } else if (id == 14) {
                byte slot = p.getDataInput().readByte();
                short code = p.getDataInput().readShort();
                byte category = p.getDataInput().readByte();
                short stack = p.getDataInput().readShort();
                // If the player has no matching item, the slot is left unchanged. Only category 3
                // keeps the owned item's variant; every other category is forced to variant 5.
                Item owned = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits);
                if (owned != null) {
                    byte variant = owned.variant;
                    if (category != 3) {
                        variant = 5;
                    }
                    Item item = new Item(category, owned.code, owned.id, stack, variant, owned.enchant);
                    // The slot index comes from the packet; an index outside the array throws and
                    // the rest of the packet is dropped.
                    CraftPanel.slots[slot] = item;
                }
            } else if (id == 15) {
                // Empties every slot but keeps the array and its length.
                for (int i = 0; i < CraftPanel.slots.length; i++) {
                    CraftPanel.slots[i] = null;
                }
            } else if (id == 16) {
                String toastMessage = p.getDataInput().readUTF();
                MainCanvas.showMessage(toastMessage);
            } else if (id == 17) {
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                SlotScreen.instance58.soundName = soundName;
                if (num == 1) {
                    SlotScreen.instance58.state = 1;
                } // success
                else {
                    // A failed result sets state 3 here, not 2 as on the craft panel.
                    SlotScreen.instance58.state = 3;
                }
            } else if (id == 19) {
                byte rate = p.getDataInput().readByte();
                // Stored as the raw signed byte, so wire values above 127 arrive negative.
                SlotScreen.instance58.successRate = rate;
            } else if (id == 8) {
                ItemListScreen.instance60 = new ItemListScreen();
                ItemListScreen.instance60.initSelectionSlots();
                ItemListScreen.instance60.openFrom(MainCanvas.gameState);
            } else if (id == 9) {
                byte slot = p.getDataInput().readByte();
                short itemCode = p.getDataInput().readShort();
                byte category = p.getDataInput().readByte();
                short stack = p.getDataInput().readShort();
                // Category 104 is resolved through Building.findById instead of the player's items
                // and always gets variant 0.
                if (category == 104) {
                    Item item = Building.findById(itemCode);
                    Item slotItem = new Item(category, item.code, item.id, stack, (byte) 0, item.enchant);
                    CraftPanel.slots[slot] = slotItem;
                } else {
                    // Same resolution as sub-op 14: no match leaves the slot untouched, and
                    // variant 5 replaces the owned variant outside category 3.
                    Item owned = Item.findByCategoryAndCode(category, itemCode, HeroUnit.playerUnits);
                    if (owned != null) {
                        byte variant = owned.variant;
                        if (category != 3) {
                            variant = 5;
                        }
                        Item item = new Item(category, owned.code, owned.id, stack, variant, owned.enchant);
                        CraftPanel.slots[slot] = item;
                    }
                }
            } else if (id == 10) {
                for (int i = 0; i < CraftPanel.slots.length; i++) {
                    CraftPanel.slots[i] = null;
                }
            } else if (id == 11) {
                String toastMessage = p.getDataInput().readUTF();
                MainCanvas.showMessage(toastMessage);
            } else if (id == 12) {
                // Same result handling as sub-op 17: state 1 on success, 3 otherwise.
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                ItemListScreen.instance60.soundName = soundName;
                if (num == 1) {
                    ItemListScreen.instance60.state = 1;
                } // success
                else {
                    ItemListScreen.instance60.state = 3;
                }
            }
        }
        catch (Exception e) {
            // Any failure in any sub-op ends here; fields already assigned stay assigned.
            e.printStackTrace();
        }
    }

    /**
     * Sub-op 2 makes sure the inventory screen exists, laying it out only when it is created, then
     * passes it a count-prefixed byte array; sub-op 3 lays out and shows it as the overlay; sub-op
     * 1 closes all screens. Exceptions are ignored.
     */
    public static void handleSoundData(Packet p) {
        try {
            byte id = p.getDataInput().readByte();
            if (id == 2) {
                if (MainCanvas.inventoryScreen == null) {
                    MainCanvas.inventoryScreen = new InventoryScreen2();
                    MainCanvas.inventoryScreen.layout();
                }
                byte count = p.getDataInput().readByte();
                // The count is a signed byte; 0 gives an empty array and a negative count throws,
                // which is swallowed.
                byte soundData[] = new byte[count];
                for (int i = 0; i < soundData.length; i++) {
                    soundData[i] = p.getDataInput().readByte();
                }
                MainCanvas.inventoryScreen.setData(soundData);
            } else if (id == 3) {
                if (MainCanvas.inventoryScreen == null) {
                    MainCanvas.inventoryScreen = new InventoryScreen2();
                }
                // Unlike sub-op 2, layout runs on every open, not only when the screen is created.
                MainCanvas.inventoryScreen.layout();
                MainCanvas.setOverlay(MainCanvas.inventoryScreen);
            } else if (id == 1) {
                MainCanvas.closeAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The leading type byte is read on every call but only used when the panel is first created;
     * an existing panel keeps the type it was created with.
     */
    public static void handleMapData(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            byte id = p.getDataInput().readByte();
            if (id == 2) {
                if (MainCanvas.itemSlotPanel == null) {
                    MainCanvas.itemSlotPanel = new ItemSlotPanel(type);
                    // A panel created by a counts update starts with null slots before the counts
                    // are applied.
                    MainCanvas.itemSlotPanel.setSlots((short[][]) null);
                }
                // Each record is a short item followed by a byte, read into two parallel arrays
                // indexed the same way.
                byte count = p.getDataInput().readByte();
                short items[] = new short[count];
                byte inout[] = new byte[count];
                for (int i = 0; i < items.length; i++) {
                    items[i] = p.getDataInput().readShort();
                    inout[i] = p.getDataInput().readByte();
                }
                MainCanvas.itemSlotPanel.applyCounts(items, inout);
            } else if (id == 3) {
                if (MainCanvas.itemSlotPanel == null) {
                    MainCanvas.itemSlotPanel = new ItemSlotPanel(type);
                }
                // Rows form a jagged array, each prefixed by its own short length: 2 rows sent as
                // [3, a, b, c] and [1, d] become {{a, b, c}, {d}}.
                short count = p.getDataInput().readShort();
                short recordData[][] = new short[count][];
                for (int i = 0; i < recordData.length; i++) {
                    short size = p.getDataInput().readShort();
                    recordData[i] = new short[size];
                    for (int j = 0; j < recordData[i].length; j++) {
                        recordData[i][j] = p.getDataInput().readShort();
                    }
                }
                // Slots are set before the panel is shown, so it never displays stale rows.
                MainCanvas.itemSlotPanel.setSlots(recordData);
                MainCanvas.setOverlay(MainCanvas.itemSlotPanel);
            } else if (id == 1) {
                MainCanvas.closeAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the countdown and state flag on the actor with this id and category and stamps the
     * arrival time in wall-clock millis. An unknown actor throws on the first assignment, and the
     * exception is swallowed.
     */
    public static void handleStatChange(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            byte category = p.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, category);
            actor.countdown = p.getDataInput().readShort();
            actor.stateFlag = p.getDataInput().readByte();
            actor.lastChangeMillis = System.currentTimeMillis();
            StringBuffer sb = new StringBuffer();
            sb.append("id ").append(id).append(" cat ").append(category);
            sb.append(" time ").append(actor.countdown).append(" state")
                    .append(actor.stateFlag);
        } catch (Exception e) {
        }
    }

    /**
     * The first byte picks the payload type; the rest of the packet is copied into its own buffer
     * and wrapped in a new DataInputStream, so each loader reads a stream holding only its
     * payload.
     */
    public static void handleBulkUpdate(Packet packet) {
        try {
            byte itemType = packet.getDataInput().readByte();
            // The buffer is sized from available() on the packet's stream after the type byte has
            // been read.
            byte[] buffer = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(buffer);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream input = new DataInputStream(bais);
            // Type 4 reads one GameItem and then refreshes all of them.
            if (itemType == 4) {
                GameItem.readOne(input);
                GameItem.refreshAll();
            } else if (itemType == 1) {

                ItemDefinition.readDefinition(input);
            } else if (itemType == 98) {
                TileMap.loadItemDef(input);
                cooldownTicks = 30;
                // Loading a tile item definition also resets cooldownTicks to 30 and lowers
                // TileMap.tickCounter by one.
                TileMap.tickCounter--;
            }
            else if (itemType == 97) {
                Controller.loadRecords(input);
            }
            else if (itemType == 96) {
                byte id = input.readByte();
                String name = input.readUTF();
                // The byte id is keyed by its decimal string, so id -5 is stored under "-5";
                // expired missions are removed afterwards.
                Item.nameCache.put(String.valueOf((int) id), name);
                Mission.removeExpired();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the received text as the pending message, then answers with an outgoing packet built
     * by createBuffer with opcode byte -84 and sent by flush, in that order.
     */
    public static void handleLoginInfo(Packet p) {
        try {
            MainCanvas.pendingMessage = p.getDataInput().readUTF();
            StreamHolder base = OutgoingPackets.getInstance();
            base.createBuffer((byte) -84);
            base.flush();
        } catch (Exception e) {
        }
    }

    public static void handleQuestUpdate(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            short score = p.getDataInput().readShort();
            // The score is read and stored before branching, so every type carries it.
            HeroUnit.kills = score;
            if (type == 0) {
                // Type 0 clears the old list and then replaces it with a newly built one.
                HeroUnit.projectiles.clear();
                ObjectList hmm = new ObjectList();
                byte count = p.getDataInput().readByte();
                for (int i = 0; i < count; i++) {
                    short id = p.getDataInput().readShort();
                    // The string is read and discarded so the two shorts that follow line up.
                    p.getDataInput().readUTF();
                    Position3D m = new Position3D(id, p.getDataInput()
                            .readShort(), p.getDataInput().readShort());
                    hmm.add(m);
                }
                HeroUnit.projectiles = hmm;
            } else if (type == 1) {
                // Type 1 finds entries whose posX equals the id and reads a new posY for each
                // match.
                short id = p.getDataInput().readShort();
                if (HeroUnit.projectiles != null) {
                    for (int i = 0; i < HeroUnit.projectiles.size(); i++) {
                        Position3D m = (Position3D) HeroUnit.projectiles.get(i);
                        if (m.posX == id) {
                            m.posY = p.getDataInput().readShort();
                        }
                    }
                }
            } else if (type == 2) {
                // Type 2 rebuilds the proficiency window's scroller for the list and opens it.
                ItemListPanel3.getInstance().rebuildScroller();
                ItemListPanel3.getInstance().openFrom(MainCanvas.gameState);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Var 4 only sets the local player's overlayLayer and never creates AvatarScreen. Any other
     * value creates the screen if needed; 5 reads an int button state, and every other value,
     * including 0, is passed on as the mode.
     */
    public static void handleVarpUpdate(Packet p) {
        try {
            byte var = p.getDataInput().readByte();
            if (var == 4) {
                GameScene.localPlayer.overlayLayer = p.getDataInput()
                        .readInt();
            } else {
                if (AvatarScreen.instance == null) {
                    AvatarScreen.instance = new AvatarScreen();
                }
                if (var == 5) {
                    int val = p.getDataInput().readInt();
                    AvatarScreen.instance.setButtonState(val);
                } else {
                    AvatarScreen.instance.setSearchState(var);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void handleSpellDefinition(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            if (type == 0) {
                // Fields are read as slot, id, iconFrame, subType, name, nameId, fromServer, iconId,
                // but the Mission constructor takes them in a different order, so both sides must
                // change together.
                byte slot = p.getDataInput().readByte();
                short id = p.getDataInput().readShort();
                short iconFrame = p.getDataInput().readShort();
                byte subType = p.getDataInput().readByte();
                String name = p.getDataInput().readUTF();
                short nameId = p.getDataInput().readShort();
                short fromServer = p.getDataInput().readShort();
                short iconId = p.getDataInput().readShort();
                Mission r = new Mission(subType, id, iconFrame, name, fromServer,
                        nameId, iconId);
                HeroUnit.queues[slot] = r;
            }
            // A separate if, not an else: type 1 clears the queue slot, and an out-of-range slot
            // throws and is printed.
            if (type == 1) {
                byte slot = p.getDataInput().readByte();
                HeroUnit.queues[slot] = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects chat tab 1 before opening the chat over the current screen.
     */
    public static void refreshInterface() {
        MainCanvas.chatPanel.selectTab(1);
        MainCanvas.chatPanel.openFrom(MainCanvas.currentScreen);
    }

    /**
     * Type 0 writes column 1 of iconFrameIds; a byte is read only for indices inside that array.
     */
    public static void handleWidgetUpdate(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            if (type == 0) {
                byte buffcount = p.getDataInput().readByte();
                for (int i = 0; i < buffcount; i++) {
                    if (i < MapScreen.iconFrameIds.length) {
                        MapScreen.iconFrameIds[i][1] = (short) p.getDataInput()
                                .readByte();
                    }
                }
            } else if (type == 1) {
                // Each record is a short player id and a byte tier, looked up as category 1;
                // unknown ids are skipped, but their record is still consumed.
                byte playercount = p.getDataInput().readByte();
                for (int i = 0; i < playercount; i++) {
                    short playerId = p.getDataInput().readShort();
                    byte icon = p.getDataInput().readByte();
                    Actor actor = Actor.findActorAt(playerId, (byte) 1);
                    if (actor != null) {
                        actor.tier = icon;
                    }
                }
            } else if (type == 2) {
                byte formation = p.getDataInput().readByte();
                byte icon = p.getDataInput().readByte();
                String name = p.getDataInput().readUTF();
                // Shows a bubble reading "name: formation" with the icon, pushed to the front of
                // the list; a formation index outside formationNames throws and is swallowed.
                SpeechBubble t = new SpeechBubble(name + ": "
                        + UiText.formationNames[formation], icon);

                MapScreen.routes.addFirst(t);
            } else if (type == 3) {
                // The four team scores arrive in this fixed order.
                MapScreen.teamScore1 = p.getDataInput().readShort();
                MapScreen.teamScore2 = p.getDataInput().readShort();
                MapScreen.teamScore3 = p.getDataInput().readShort();
                MapScreen.teamScore4 = p.getDataInput().readShort();
            } else if (type == 4) {
                MapScreen.buffFlag = p.getDataInput().readByte();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Packets are queued for the scene to process later rather than decoded here, and they are
     * dropped outright until GameScene2 is ready.
     */
    public static void handleCameraUpdate(Packet p) {
        try {
            if (!MapLoadingScreen.ready) {
                return;
            }
            // on low graphics, drop a queued packet when the queue grows too long
            if (MainCanvas.lowGraphic) {
                // The head at index 0 is kept. With 21 queued, one is removed and one added, so on
                // low graphics the queue never exceeds 21.
                if (GameScene.incomingPackets.size() > 20) {
                    GameScene.incomingPackets.removeAt(1);
                }
            }
            GameScene.incomingPackets.add(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets HeroUnit.phaseState to 6.
     */
    public static void resetFlags() {
        HeroUnit.phaseState = 6;
    }

    public static void handleMessageOption(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            byte category = p.getDataInput().readByte();
            byte index = p.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, category);
            if (actor == null) {
                return;
            }
            // An index outside guildPhrases is ignored, as is an unknown actor.
            if (index < 0 || index >= UiText.guildPhrases.length) {
                return;
            }
            String phrase = Screens.cleanText(UiText.guildPhrases[index]);
            actor.label = phrase;
            // Every found actor gets the phrase as customText, but only kind-0 actors also add a
            // line to the chat.
            if (actor.kind != 0) {
                return;
            }
            MainCanvas.chatPanel.addMessage(UiText.incomingMessagesLabel, "", actor.name
                    + ": " + phrase, (byte) 1, false);
        } catch (Exception e) {
        }
    }

    public static void handleChatSetting(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            String label = p.getDataInput().readUTF();
            // The label is stored under the id's decimal string and also pushed to the matching
            // GameItem.
            GameItem.registry.put(String.valueOf(id), label);
            GameItem.updateName(id, label);
        } catch (Exception e) {
        }
    }

    public static void handleEntityInfo(Packet packet) {
        try {
            // Looks up category 0 only; if no actor is found, rank, kills and deaths are left
            // unread.
            Actor actor = Actor.findActorAt(packet.getDataInput().readShort(),
                    (byte) 0);
            if (actor == null) {
                return;
            }
            actor.loopCount = packet.getDataInput().readByte();
            actor.killCount = packet.getDataInput().readShort();
            actor.deathCount = packet.getDataInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads max, current and delta HP, then for actors whose kind is not 1 a second triple for
     * mana. It returns early with nothing more read if the actor is missing or isGone
     * returns true.
     */
    public final void handleHitsplat(Packet packet) {
        try {
            short id = packet.getDataInput().readShort();
            byte kind = packet.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, kind);
            if (actor == null) {
                return;
            }
            if (actor.isGone()) {
                return;
            }
            byte barCode = packet.getDataInput().readByte();
            int dispMax;
            int maxHp = dispMax = packet.getDataInput().readInt();
            actor.maxHp = maxHp;
            int dispCur;
            int curHp = dispCur = packet.getDataInput().readInt();
            int hurt = packet.getDataInput().readInt();
            String txt;

            // A zero delta shows nothing and leaves actor.hp unchanged. Otherwise 15 shows "+15"
            // and -15 shows "-15"; bar code 1 draws a boxed number instead of text.
            if (hurt != 0) {
                txt = String.valueOf(hurt);
                if (hurt > 0) {
                    txt = "+" + hurt;
                }
                actor.hp = curHp;
                if (barCode == 1) {
                    GameScene.queueBox(hurt, 0, actor.x, actor.y
                            - actor.height, (byte) 20);
                } else {
                    // Text sits 12 px left of the actor, three quarters of its height up, minus
                    // the stagger offset; with integer division a height of 50 gives 50/4*3 = 36.
                    GameScene.queueText(txt, actor.x - 12, actor.y - actor.height
                            / 4 * 3 - this.hitsplatOffset, (byte) 3);
                }
            }
            // The check uses actor.hp, which only changed if the delta was nonzero.
            if (actor.state == 4) {
                if (actor.hp > 0) {
                    actor.reset();
                }
            }
            // Only kind-0 updates reach an entry, and only the first entry with the matching id
            // gets the new range.
            for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
                MessageEntry e = (MessageEntry) HeroUnit.upgrades.get(i);
                if (e.id == id && kind == 0) {
                    e.setRange(curHp, actor.maxHp, actor.level);
                    break;
                }
            }
            // Kind-1 packets end after the HP triple; all other kinds carry the mana triple, drawn
            // 12 px to the right of the actor in style 4.
            if (kind != 1) {
                actor.maxMp = dispMax = packet.getDataInput().readInt();
                dispCur = packet.getDataInput().readInt();
                int mpDelta = packet.getDataInput().readInt();
                String mpText;
                if (mpDelta != 0) {
                    mpText = String.valueOf(mpDelta);
                    if (mpDelta > 0) {
                        mpText = "+" + mpDelta;
                    }
                    actor.mp = dispCur;
                    GameScene.queueText(mpText, actor.x + 12, actor.y - actor.height
                            / 4 * 3 - this.hitsplatOffset, (byte) 4);
                }
            }
            // stagger consecutive hitsplats vertically
            this.hitsplatOffset += 10;
            // The offset used by calls is 0, then 10, then 20; after that call it becomes 30 and
            // wraps to 0. Early returns skip the update.
            if (this.hitsplatOffset > 20) {
                this.hitsplatOffset = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The whole header and the second-actor fields are always read before the switch, whether or
     * not the actors exist, so the stream stays aligned for every type.
     */
    public static void handleEntityEvent(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            short actorId1 = p.getDataInput().readShort();
            short actorId = p.getDataInput().readShort();
            byte cat = p.getDataInput().readByte();
            // This byte is read and ignored.
            p.getDataInput().readByte();

            int pimsId = p.getDataInput().readInt();
            Actor actor = Actor.findActorAt(actorId, cat);
            if (actor != null) {
                if (type != 11) {
                    // For every type except 11, a found actor gets effect 143 drawn 50 px above
                    // its position.
                    GameScene.createEffect((short) 143, type, actor.x, actor.y - 50, (byte) 0,
                            actor);
                    if (actor == GameScene.localPlayer) {
                        // The pickup id is type + 400 (type 3 gives 403), and the cooldown is
                        // actorId1 * 1000 (30 gives 30000).
                        Item pickup = new Pickup((short) (type + 400), type, 1500);
                        MapScreen.addBuff(pickup);
                        HeroUnit.setCooldown(pickup.minLevel, actorId1 * 1000, true,
                                (byte) 0);
                    }
                }
            }
            short actorId2 = p.getDataInput().readShort();
            byte cat2 = p.getDataInput().readByte();

            // The second actor may be missing; each case that uses it checks for null.
            Actor actor2 = Actor.findActorAt(actorId2, cat2);
            byte category = p.getDataInput().readByte();
            int xp = p.getDataInput().readInt();
            switch (type) {
                case 0:
                    if (actor != null) {
                        HitEffect effect = new HitEffect(actor, (short) 11, (short) pimsId);
                        actor.timers.add(effect);
                    }
                    break;
                case 1:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;

                case 2:
                    if (actor2 != null) {
                        actor2.addTimer(category, (short) xp);
                    }
                    break;
                case 3:
                    if (actor2 != null) {
                        // xp is negated for display, so 120 shows as -120; type 3 uses box style
                        // 22 and type 4 style 21.
                        GameScene.queueBox(-xp, 0, actor2.x, actor2.y - actor2.height,
                                (byte) 22);
                    }
                    break;
                case 4:
                    if (actor2 != null) {
                        GameScene.queueBox(-xp, 0, actor2.x, actor2.y - actor2.height,
                                (byte) 21);
                    }
                    break;
                case 5:
                    if (actor != null) {
                        HitEffect effect = new HitEffect(actor, (short) 12,
                                (short) pimsId);
                        actor.timers.add(effect);
                    }
                    break;
                case 6:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;
                case 8:
                case 9:
                    if (actor != null && actor == GameScene.localPlayer) {
                        // For the local player only, every value in HeroUnit.floatingTexts is cast
                        // to CooldownTimer, and timers of kind 1 have their remaining time set to
                        // 0.
                        Enumeration e = HeroUnit.floatingTexts.keys();
                        while (e.hasMoreElements()) {
                            String name = (String) e.nextElement();
                            CooldownTimer cd = (CooldownTimer) HeroUnit.floatingTexts
                                    .get(name);
                            if (cd.kind == 1) {
                                cd.remaining = 0;
                            }
                        }
                    }
                    break;
                case 10:
                    if (actor2 != null) {
                        actor2.addTimer(category, (short) xp);
                    }
                    break;
                case 11:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;
                // Unlisted types such as 7 do nothing more than the effect already queued above.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates a count on the shared 20-slot table in MapScreen.rankRows, creating the table on
     * first use. The scan checks for an empty slot before checking for a matching entry, so an id
     * whose entry sits after an empty slot gets a second entry in that empty slot. If all 20 slots
     * are filled and none match, the update is dropped.
     */
    public static void readSlotUpdate(Packet in) {
        try {
            if (MapScreen.rankRows == null) {
                MapScreen.rankRows = new Pickup[20];
            }
            byte id = in.getDataInput().readByte();
            byte count = in.getDataInput().readByte();
            for (int i = 0; i < MapScreen.rankRows.length; i++) {
                if (MapScreen.rankRows[i] == null) {
                    // A new entry is built with id + 400 as its first argument and id as its
                    // second; with id 9 the first argument is 409.
                    MapScreen.rankRows[i] = new Pickup((short)(id + 400), id, 1500);
                    MapScreen.rankRows[i].stack = count;
                    Item pickup = MapScreen.rankRows[i];
                    // The variant depends only on y: y of 9 or 10 gives variant 1, and any other
                    // value gives variant 6.
                    if (pickup.code == 9 || pickup.code == 10) {
                        pickup.variant = 1;
                        return;
                    } else {
                        pickup.variant = 6;
                        return;
                    }
                }
                // Existing entries are matched by their y field against the incoming id.
                if (MapScreen.rankRows[i].code == id) {
                    MapScreen.rankRows[i].stack = count;
                    return;
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Reads a mode byte and then a UTF label. If the label read fails, displayMode already holds
     * the new value while serverLabel keeps the old one.
     */
    public static void readServerInfo(Packet in) {
        try {
            displayMode = in.getDataInput().readByte();
            serverLabel = in.getDataInput().readUTF();
        } catch (Exception exception) {
        }
    }

    /**
     * Fills the shared SlotScreen.instance58 with item lists, chosen by the leading mode byte. Only
     * mode 0 creates the screen, so modes 1 to 3 need an earlier mode 0. Mode 4 builds a separate
     * route map screen instead.
     */
    public static void readShopData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                // Mode 0 header: a short that becomes selectedId, a UTF label, and then a byte
                // count of item records.
                short gamePlayerX = in.getDataInput().readShort();
                String tenedMap = in.getDataInput().readUTF();
                byte cnt_item = in.getDataInput().readByte();
                new StringBuffer().append("minimap=").append(gamePlayerX).append(" size=").append(cnt_item).append(" ten map=").append(tenedMap);
                ObjectList items = new ObjectList();
                // A count of zero or less skips the loop, and the screen opens with an empty list.
                for (int i = 0; i < cnt_item; i++) {
                    String name = in.getDataInput().readUTF();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    // Mode 0 records carry an extra byte between id and icon, which is read and
                    // discarded here; mode 1 records do not have it.
                    in.getDataInput().readByte();
                    short icon = in.getDataInput().readShort();
                    GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                    item.displayName = name;
                    // The description string is kept on the item and also passed to
                    // addDescription.
                    item.description = in.getDataInput().readUTF();
                    item.addDescription(item.description);
                    items.add(item);
                    new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(item.description);

                }
                // Each mode 0 replaces the whole SlotScreen instance, so state from an earlier
                // screen is not carried over.
                SlotScreen.instance58 = new SlotScreen((byte) 21);
                SlotScreen.instance58.items = items;
                // refresh runs before selectedId and label are assigned, and onEnter runs last,
                // after every field has been set.
                SlotScreen.instance58.refresh();
                SlotScreen.instance58.selectedId = gamePlayerX;
                SlotScreen.instance58.label = tenedMap;
                SlotScreen.instance58.openFrom(MainCanvas.gameState);
            } else if (mode == 1) {
                byte ct = in.getDataInput().readByte();
                ObjectList vitems = new ObjectList();
                for (int i = 0; i < ct; i++) {
                    String name = in.getDataInput().readUTF();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    short icon = in.getDataInput().readShort();
                    GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                    item.displayName = name;
                    item.description = in.getDataInput().readUTF();
                    item.addDescription(item.description);
                    vitems.add(item);
                }
                // Mode 1 replaces the button list. CraftPanel slot 0 then holds the first received
                // item, or null when the count is zero.
                SlotScreen.instance58.buttons = vitems;
                if (ct == 0)
                    game18.CraftPanel.slots[0] = null;
                else {
                    game18.CraftPanel.slots[0] = (Item) vitems.get(0);
                }
                SlotScreen.instance58.updateHint();
            } else if (mode == 2) {
                // Mode 2 removes a single item from the screen by its short id.
                short id = in.getDataInput().readShort();
                SlotScreen.instance58.removeItem(id);
            } else if (mode == 3) {
                // Mode 3 sends one record with the same layout as a mode 0 record, including the
                // discarded byte, and appends it to the existing list. It also clears CraftPanel
                // slot 0.
                String name = in.getDataInput().readUTF();
                byte btype = in.getDataInput().readByte();
                short id = in.getDataInput().readShort();
                in.getDataInput().readByte();
                short icon = in.getDataInput().readShort();
                GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                item.displayName = name;
                item.description = in.getDataInput().readUTF();
                item.addDescription(item.description);
                SlotScreen.instance58.items.add(item);
                new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(item.description);
                game18.CraftPanel.slots[0] = null;
                SlotScreen.instance58.updateHint();

            } else if (mode == 4) {
                // Mode 4 reads a title, then labels and markers as two parallel arrays of the same
                // length; label i pairs with marker i.
                RouteMapScreen.instance = new RouteMapScreen();
                RouteMapScreen.instance.title = in.getDataInput().readUTF();
                byte len_0 = in.getDataInput().readByte();
                // A negative length byte makes the array allocation throw, and the exception is
                // caught below before the screen is entered.
                RouteMapScreen.instance.labels = new String[len_0];
                RouteMapScreen.instance.markers = new short[len_0];
                for (int i = 0; i < len_0; i++) {
                    RouteMapScreen.instance.labels[i] = in.getDataInput().readUTF();
                    RouteMapScreen.instance.markers[i] = in.getDataInput().readShort();
                }
                RouteMapScreen.instance.openFrom(MainCanvas.gameState);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Drives the LuckyWheel screen. Mode 0 opens it, modes 1 and 2 set the prizes, and mode 3 sets
     * the list of wheel items.
     */
    public static void readMenuData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                LuckyWheel.instance = new LuckyWheel();
                LuckyWheel.instance.openFrom(MainCanvas.gameState);
                // prizes is cleared after onEnter, so the new screen starts with no prizes until a
                // mode 1 or 2 packet arrives.
                LuckyWheel.instance.prizes = null;
                // Sends request code 3 back to the server as soon as the wheel opens.
                OutgoingPackets.getInstance().sendByteTwelve((byte) 3);
                // Replaces the shared static list of wheel items, which BonusWheelScreen and
                // WheelScreen also read and write.
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1 || mode == 2) {
                byte len = in.getDataInput().readByte();
                LuckyWheel.instance.bonusFlag = 0;
                // bonusFlag is 1 only when exactly 9 prizes are sent, and 0 for any other count.
                if (len == 9) {
                    LuckyWheel.instance.bonusFlag = 1;
                }
                LuckyWheel.instance.state = 1;
                LuckyWheel.instance.stateTimer = 0;
                Character2[] prizes = new Character2[len];
                // Prizes are filled from the last index down, so the first record on the wire
                // lands at the end. With len 3, records go to indices 2, 1 and 0, and each
                // Character2 gets its index as its first argument.
                for (int i = len - 1; i >= 0; i--) {
                    byte type = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short wt = in.getDataInput().readShort();
                    int extra = in.getDataInput().readInt();
                    byte icon = in.getDataInput().readByte();
                    prizes[i] = new Character2((short) i, type, name, 0, 0, wt, icon);
                    prizes[i].count = extra;
                }
                LuckyWheel.instance.setPrizes(prizes);
            } else if (mode == 3) {
                // Mode 3 assumes mode 0 has already created wheelItems; otherwise clear throws and
                // the exception is printed.
                LuckyWheel.wheelItems.clear();
                byte len = in.getDataInput().readByte();
                short i = 0;
                while (i < len) {
                    byte slot = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    // Each item receives its position in the packet, counted from 0, as its third
                    // argument.
                    Item item = new Item(slot, id, i);
                    LuckyWheel.wheelItems.add(item);
                    i++;
                }
                LuckyWheel.instance.layoutWheelItems();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors readMenuData for BonusWheelScreen, using the same field layouts. It still fills
     * LuckyWheel.wheelItems, so the two wheels share one item list. Mode 4 adds three counters.
     */
    public static void readTreeData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                BonusWheelScreen.instance63 = new BonusWheelScreen();
                BonusWheelScreen.instance63.openFrom(MainCanvas.gameState);
                BonusWheelScreen.instance63.prizes = null;
                // Request code 3 is sent through sendBonuswheel rather than sendLuckywheel.
                OutgoingPackets.getInstance().sendByteThirteen((byte) 3);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1 || mode == 2) {
                byte len = in.getDataInput().readByte();
                BonusWheelScreen.instance63.bonusFlag = 0;
                if (len == 9)
                    BonusWheelScreen.instance63.bonusFlag = 1;
                BonusWheelScreen.instance63.state = 1;
                BonusWheelScreen.instance63.stateTimer = 0;
                Character2[] prizes = new Character2[len];
                // As on the lucky wheel, records are stored in reverse order.
                for (int i = len - 1; i >= 0; i--) {
                    byte btype = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short id = in.getDataInput().readShort();
                    int v = in.getDataInput().readInt();
                    byte tb = in.getDataInput().readByte();
                    prizes[i] = new Character2((short) i, btype, name, 0, 0, id, tb);
                    prizes[i].count = v;
                }
                BonusWheelScreen.instance63.setPrizes(prizes);
            } else if (mode == 3) {
                LuckyWheel.wheelItems.clear();
                byte len = in.getDataInput().readByte();
                short i = 0;
                while (i < len) {
                    byte slot = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    Item item = new Item(slot, id, i);
                    LuckyWheel.wheelItems.add(item);
                    i++;
                }
                BonusWheelScreen.instance63.layoutWheelItems();
            } else if (mode == 4) {
                // Mode 4 reads three shorts into iconId, level and spinCount, in that order.
                BonusWheelScreen.instance63.iconId = in.getDataInput().readShort();
                BonusWheelScreen.instance63.level = in.getDataInput().readShort();
                BonusWheelScreen.instance63.spinCount = in.getDataInput().readShort();
                new StringBuffer().append("nhan ").append(BonusWheelScreen.instance63.iconId).append(" ").append(BonusWheelScreen.instance63.level).append(" ").append(BonusWheelScreen.instance63.spinCount);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Drives WheelScreen. Mode 0 opens it with a message, mode 1 loads the wheel items together
     * with a per-slot state byte, and mode 2 selects a slot.
     */
    public static void readListData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                WheelScreen.instance62 = new WheelScreen();
                WheelScreen.instance62.message = in.getDataInput().readUTF();
                WheelScreen.instance62.openFrom(MainCanvas.gameState);
                WheelScreen.instance62.prizes = null;
                // Sends request code 1 through sendWheelPacket after the screen is entered.
                OutgoingPackets.getInstance().sendByteFourteen((byte) 1);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1) {
                byte j;
                // The count byte j sets the length of values, and values[i] stays parallel to the
                // i-th item added to wheelItems.
                byte[] values = new byte[j = in.getDataInput().readByte()];
                short i = 0;
                LuckyWheel.wheelItems.clear();
                while (i < j) {
                    byte slot = in.getDataInput().readByte();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    int extra = in.getDataInput().readInt();
                    // This four-argument Item form takes the type first and the slot third, which
                    // is a different order from the one on the wire.
                    Item item = new Item(btype, id, slot, extra);
                    LuckyWheel.wheelItems.add(item);
                    // The trailing byte of each record is kept separately and passed to
                    // loadSlotState; it is not stored on the item.
                    values[i] = in.getDataInput().readByte();

                    i++;
                }
                // Slot states are loaded before layoutWheelItems is called.
                WheelScreen.instance62.loadSlotState(values);
                WheelScreen.instance62.layoutWheelItems();
            } else if (mode == 2) {
                byte cnt = in.getDataInput().readByte();
                WheelScreen.instance62.selectSlot(cnt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads duel and ranking data: a button list for mode 0, a message for mode 4, a notification
     * for mode 5, and a list window for mode 6. Modes 1 to 3 are ignored. This is an instance
     * method because each button registers the handler object as its listener.
     */
    public final void readRankingData(Packet in) {
        try {
            // The list is created before the mode is known, but only modes 0 and 6 fill it.
            ObjectList items = new ObjectList();
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                byte cnt = in.getDataInput().readByte();
                for (int i = 0; i < cnt; i++) {
                    short id = in.getDataInput().readShort();
                    String name = in.getDataInput().readUTF();
                    // long names are cut to 12 characters
                    if (name.length() >= 15)
                        name = name.substring(0, 12) + "...";
                    short icon = in.getDataInput().readShort();
                    short lvl = in.getDataInput().readShort();
                    // Each button label is the name, the level label text and the level, joined by
                    // spaces. The button's id is the short read from the wire, and its type is 11.
                    Button each = new Button(new StringBuffer().append(name).append(" ").append(UiText.levelLabel).append(" ").append(lvl).toString(), (byte) 11, id, this);
                    each.setSpriteId(icon);
                    items.add(each);
                }
                // The buttons are shown as tab type 2 under the duel tab label.
                MainCanvas.secondaryListMenu.openMenu(items, (byte) 2, UiText.duelTabLabel);
            } else if (mode == 4)
                MainCanvas.showMessage(in.getDataInput().readUTF());
            else if (mode == 5) {
                short id = in.getDataInput().readShort();
                String name = in.getDataInput().readUTF();
                // Mode 5 truncates names the same way as mode 0: a 20-character name becomes its
                // first 12 characters plus "...", which is 15 characters in all. Names of 13 or 14
                // characters are kept whole.
                if (name.length() >= 15)
                    name = name.substring(0, 12) + "...";
                short lvl = in.getDataInput().readShort();
                byte priority = in.getDataInput().readByte();
                // The notification is posted with type 7 and the crew duel label; the constant 5
                // and the received priority byte are passed on as they are.
                MessageEntry.addNotification(id, (byte) 7, new StringBuffer().append(name).append(" ").append(UiText.levelLabel).append(" ").append(lvl).toString(),
                        UiText.crewDuelLabel, 5, priority);
            } else if (mode == 6) {
                byte cnt = in.getDataInput().readByte();
                for (int i = 0; i < cnt; i++) {
                    short id = in.getDataInput().readShort();
                    String name = in.getDataInput().readUTF();
                    short lvl = in.getDataInput().readShort();
                    MessageEntry each = new MessageEntry(id);
                    each.name = name;
                    // Unlike the button label in mode 0, this text has no space between the level
                    // label and the level.
                    each.text = new StringBuffer().append(UiText.levelLabel).append(lvl).toString();
                    // Each entry's priority is its position in the packet, starting at 0.
                    each.priority = i;
                    items.add(each);
                }
                ItemSlotsWindow.instance = new ItemSlotsWindow((byte) 15, items, UiText.duelListLabel, (byte) 0);
                ItemSlotsWindow.instance.openFrom(MainCanvas.gameState);
                // closable is set to false after onEnter has run.
                ItemSlotsWindow.instance.showPortrait = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ItemSelectPanel from a title, a body text and a list of options, then shows it as
     * the main panel. Unlike the wheel prizes, options are stored in wire order.
     */
    public static void readDialog(Packet in) {
        try {
            ItemSelectPanel dialog = new ItemSelectPanel();
            String name = in.getDataInput().readUTF();
            String text = in.getDataInput().readUTF();
            byte len = in.getDataInput().readByte();
            Character2[] avs = new Character2[len];
            for (int i = 0; i < len; i++) {
                byte type = in.getDataInput().readByte();
                String name_ = in.getDataInput().readUTF();
                short wt = in.getDataInput().readShort();
                byte icon = in.getDataInput().readByte();
                avs[i] = new Character2((short) i, type, name_, 0, 0, wt, icon);
                // Each option record ends with a short extra value and a byte flag, after the icon
                // byte.
                avs[i].count = in.getDataInput().readShort();
                avs[i].extraFlag = in.getDataInput().readByte();
            }
            // Setup mode 0 is used with no attached item.
            dialog.setup((byte) 0, name, avs, text, null);
            MainCanvas.setScreen(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same layout as readDialog, followed by a short value and a type byte. Together they
     * build an item that is passed to setup mode 1, and the panel is shown as an overlay rather
     * than as the main panel.
     */
    public static void readDialogWithSelection(Packet in) {
        try {
            ItemSelectPanel dialog = new ItemSelectPanel();
            String name = in.getDataInput().readUTF();
            String text = in.getDataInput().readUTF();
            byte len = in.getDataInput().readByte();
            Character2[] avs = new Character2[len];
            for (int i = 0; i < len; i++) {
                byte type = in.getDataInput().readByte();
                String name_ = in.getDataInput().readUTF();
                short wt = in.getDataInput().readShort();
                byte icon = in.getDataInput().readByte();
                avs[i] = new Character2((short) i, type, name_, 0, 0, wt, icon);
                avs[i].count = in.getDataInput().readShort();
                avs[i].extraFlag = in.getDataInput().readByte();
            }
            short val = in.getDataInput().readShort();
            byte type = in.getDataInput().readByte();
            // The item is created with id -1, and its baseName is set to the dialog title.
            Item item = new Item(type, (short) -1, val);
            item.baseName = name;
            dialog.setup((byte) 1, name, avs, text, item);
            MainCanvas.setOverlay(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates directly to Screens.refreshAll and reads nothing from a packet.
     */
    public static void refreshState() {
        Screens.refreshAll();
    }

    /**
     * Builds the complete new list before touching MapScreen.itemSlots, so a read failure partway
     * through leaves the old list untouched.
     */
    public static void readFriendList(Packet in) {
        try {
            ObjectList list = new ObjectList();
            byte len = in.getDataInput().readByte();
            for (int i = 0; i < len; i++) {
                Unit av = new Unit();
                av.name = in.getDataInput().readUTF();
                av.parentCode = in.getDataInput().readShort();
                av.defense = in.getDataInput().readInt();
                list.add(av);
            }
            // The old list is cleared before it is replaced, so any other holder of that list sees
            // it empty. If itemSlots is null, this call throws and the new list is never
            // installed.
            MapScreen.itemSlots.clear();
            MapScreen.itemSlots = list;
        } catch (Exception exception) {
        }
    }

    /**
     * Installs a new tooltip Unit before reading its fields, so if a read fails, the Unit stays
     * installed with only some of its fields filled in.
     */
    public static void readPlayerInfo(Packet in) {
        try {
            GameScene.tooltipState = new Unit();
            GameScene.tooltipState.code = in.getDataInput().readShort();
            GameScene.tooltipState.parentCode = in.getDataInput().readShort();
            GameScene.tooltipState.name = in.getDataInput().readUTF();
            GameScene.tooltipState.description = in.getDataInput().readUTF();
            GameScene.tooltipState.level = in.getDataInput().readShort();
            GameScene.tooltipState.hp = in.getDataInput().readByte();
            GameScene.tooltipState.attack = in.getDataInput().readByte();
            GameScene.tooltipState.cost = in.getDataInput().readInt();
        } catch (Exception exception) {
        }
    }

    /**
     * Updates three status bytes on the actor found by a short key and a byte index. When no actor
     * is found, or the actor is targetable, the method returns before reading those bytes, and
     * they are left unread.
     */
    public static void readPartUpdate(Packet in) {
        try {
            int type = in.getDataInput().readShort();
            byte id = in.getDataInput().readByte();
            Actor av = Actor.findActorAt(type, id);
            if (av == null)
                return;
            if (av.isGone()) {
                return;
            }
            av.statusTimer = in.getDataInput().readByte();
            av.buffTimer = in.getDataInput().readByte();
            av.timerA = in.getDataInput().readByte();
        } catch (Exception exception) {
        }
    }

    /**
     * Attaches a speech bubble to each listed actor. All four fields of a record are read before
     * the null check, so the read position stays aligned with the next record even when the actor
     * is missing.
     */
    public static void readItemStatUpdate(Packet in) {
        try {
            byte cnt = in.getDataInput().readByte();
            for (int i = 0; i < cnt; i++) {
                Actor av = Actor.findActorAt(in.getDataInput().readShort(), (byte) 0);
                short case_id = in.getDataInput().readShort();
                byte duration = in.getDataInput().readByte();
                short ext = in.getDataInput().readShort();
                if (av != null) {
                    // The inner catch keeps one actor's failure from stopping the remaining
                    // records.
                    try {
                        if (av.speechBubble == null)
                            av.speechBubble = new SpeechBubble2();
                        Actor my = av;
                        my.speechBubble.setAvatar(case_id, duration, ext);
                        Actor my_z = av;
                        // The bubble sits 30 pixels above the actor's top edge; with y 200 and
                        // height 50, its y is 120.
                        my_z.speechBubble.setPosition(my_z.x, av.y - av.height - 30);
                    } catch (Exception exception) {

                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one UTF string and discards it, with any failure ignored.
     */
    public static void skipString(Packet in) {
        try {
            in.getDataInput().readUTF();
        } catch (Exception exception) {
        }
    }

    /**
     * Reads one byte and discards it, with any failure ignored.
     */
    public static void skipByte(Packet in) {
        try {
            in.getDataInput().readByte();
        } catch (Exception exception) {
        }
    }

    /**
     * Opens an AuctionListScreen from a list of records in mode 0, and updates the bid on one of
     * its entries in mode 1; mode 1 assumes the screen already exists.
     */
    public static void readInventory(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                byte cnt = in.getDataInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < cnt; i++) {
                    byte t = in.getDataInput().readByte();
                    MessageEntry entry = new MessageEntry(t);
                    // The three ints are stored on the label as lineSpacing, padX and padY, in
                    // that order, whatever their local names suggest.
                    int spaceY = in.getDataInput().readInt();
                    int spaceX = in.getDataInput().readInt();
                    int capacity = in.getDataInput().readInt();
                    byte type = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short id = in.getDataInput().readShort();
                    short icon = in.getDataInput().readShort();
                    byte box = in.getDataInput().readByte();
                    byte blueCount = in.getDataInput().readByte();
                    // The label is built from the type, name, id, icon and box fields; the count
                    // byte that follows them is stored on the entry as blue.
                    entry.target = new ItemLabel(name, type, id, icon, box);
                    ItemLabel item = entry.target;
                    item.lineSpacing = spaceY;
                    item.padX = spaceX;
                    item.padY = capacity;
                    entry.blue = blueCount;
                    entries.add(entry);
                }
                AuctionListScreen.instance = new AuctionListScreen(entries);
                AuctionListScreen.instance.openFrom(MainCanvas.gameState);
            } else if (mode == 1) {
                byte itemId = in.getDataInput().readByte();
                short raw = in.getDataInput().readShort();
                int green = in.getDataInput().readInt();
                int price = in.getDataInput().readInt();
                // Mode 1 passes a byte, a short and two ints to updateBid in wire order.
                AuctionListScreen.instance.updateBid(itemId, raw, green, price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an InventoryWindow from nested records in mode 0, and marks a selected index in mode
     * 2; mode 1 is ignored.
     */
    public static void readSkillList(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                // Mode 0 starts with an int total that is passed to the window, followed by a byte
                // count of entry records.
                int totalMoney = in.getDataInput().readInt();
                byte cnt = in.getDataInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < cnt; i++) {
                    byte t = in.getDataInput().readByte();
                    MessageEntry entry = new MessageEntry(t);
                    int cap = in.getDataInput().readInt();
                    byte cntX = in.getDataInput().readByte();
                    // Each entry has a short count of sub-records, which is also passed to
                    // ScrollingItemBar, followed by exactly that many name, id, level, coin and
                    // level records.
                    short len = in.getDataInput().readShort();
                    entry.icon = new ScrollingItemBar(cap, cntX, len);
                    ObjectList items = new ObjectList();
                    for (int ii = 0; ii < len; ii++) {
                        String name = in.getDataInput().readUTF();
                        byte id = in.getDataInput().readByte();
                        short lvl = in.getDataInput().readShort();
                        short coin = in.getDataInput().readShort();
                        byte level = in.getDataInput().readByte();
                        ItemLabel item = new ItemLabel(name, id, lvl, coin, level);
                        items.add(item);
                    }
                    // The item list replaces whatever list the newly built bar held.
                    entry.icon.items = items;
                    entries.add(entry);
                }
                InventoryWindow.instance = new InventoryWindow(entries, totalMoney);
                InventoryWindow.instance.openFrom(MainCanvas.gameState);
            } else if (mode == 2) {
                byte idx = in.getDataInput().readByte();
                // Mode 2 needs a window created by an earlier mode 0.
                InventoryWindow.instance.markSelected(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the first byte of the payload. Each branch is self-contained and returns or
     * falls to the end. Subtypes that depend on the hero unit or tabbed window skip or bail out
     * while those are null.
     */
    public final void handleServerMessage(Packet packet) {
        try {
            // Subtype selector. A value that no branch matches reaches the final else and returns
            // without reading anything more.
            byte by = packet.getDataInput().readByte();
            // Subtype 3 rebuilds the options list in this order: role title, master level,
            // master-points header, level line, then any server-supplied lines. It then shows the
            // map screen.
            if (by == 3) {
                ObjectList coll = new ObjectList();
                byte role = packet.getDataInput().readByte();
                HeroUnit.stage = role;
                // With role 0 only the role byte is consumed. The role is still stored on
                // HeroUnit, but the panel is left unchanged.
                if (HeroUnit.stage != 0) {
                    String string;
                    // Role 2 and role 1 pick their labels. Any other nonzero role still adds an
                    // entry, with an empty title.
                    if (HeroUnit.stage == 2) {
                        string = UiText.titleLabelPrefix + UiText.discipleRole;
                    } else if (HeroUnit.stage == 1) {
                        string = UiText.titleLabelPrefix + UiText.masterRole;
                    } else {
                        string = "";
                    }
                    coll.add(new ConfigEntry(string, 0));
                    byte masterLevel = packet.getDataInput().readByte();
                    coll.add(new ConfigEntry(UiText.masterLevelPrefix, masterLevel));
                    // levelExp only appears in the "level" text line, while exp becomes the panel's
                    // amount.
                    short levelExp = packet.getDataInput().readShort();
                    short exp = packet.getDataInput().readShort();
                    new StringBuffer().append("Read SUDO lvExp = ").append(levelExp).append(" exp = ").append(exp);
                    coll.add(new ConfigEntry(UiText.personalMasterPointsPrefix, 0));
                    coll.add(new ConfigEntry(UiText.levelLabel + ": " + levelExp, 0));
                    OptionsPanel.instance.amount = exp;
                    byte lineCount = packet.getDataInput().readByte();
                    // The count is a signed byte, so a wire value above 127 reads as negative and
                    // no lines are added. For example, a count of 3 gives four fixed entries plus
                    // three, seven in all.
                    for (int i = 0; i < lineCount; ++i) {
                        String line = packet.getDataInput().readUTF();
                        coll.add(new ConfigEntry(line, 0));
                    }
                    // Entries are replaced as a whole before initScrollBar, so the scroll bar is
                    // sized from the new list.
                    OptionsPanel.entries = coll;
                    OptionsPanel.instance.initScrollBar();
                    MainCanvas.socialChatPanel.openFrom(MainCanvas.gameState);
                    return;
                } else {
                    return;
                }
            }
            // Subtype 2 reads a list of records, each laid out as url, name, three dimension
            // shorts, slot byte, selected index, hint and kind byte. It then replaces
            // InventoryPanel.items.
            if (by == 2) {
                ObjectList coll = new ObjectList();
                byte count = packet.getDataInput().readByte();
                for (int i = 0; i < count; ++i) {
                    MessageEntry messageEntry = new MessageEntry(-1);
                    String url = packet.getDataInput().readUTF();
                    String name = packet.getDataInput().readUTF();
                    short width = packet.getDataInput().readShort();
                    short height = packet.getDataInput().readShort();
                    short depth = packet.getDataInput().readShort();
                    messageEntry.url = url;
                    messageEntry.name = name;
                    messageEntry.setDimensions(width, height, depth);
                    new StringBuffer().append("Read SUDO ").append(url).append(" ").append(name).append(" ").append(width).append(" ").append(height).append(" ").append(depth);
                    messageEntry.slot = packet.getDataInput().readByte();
                    messageEntry.selectedIndex = packet.getDataInput().readShort();
                    messageEntry.hint = packet.getDataInput().readUTF();
                    messageEntry.previousKind = packet.getDataInput().readByte();
                    coll.add(messageEntry);
                    // The record whose name matches the local player's name also sets
                    // HeroUnit.playerRole from its slot. If several match, the last one wins.
                    if (name.compareTo(GameScene.localPlayer.name) == 0)
                        HeroUnit.stage = messageEntry.slot;
                }
                InventoryPanel.items = coll;
                return;
            } else {
                if (by == 0) {
                    // Java evaluates constructor arguments left to right, so the short is read
                    // before the string, matching the order the update branch below uses.
                    if (GameScene.localPlayer.displayItem == null) {
                        GameScene.localPlayer.displayItem = new Unit(packet.getDataInput().readShort(), packet.getDataInput().readUTF());
                        return;
                    }
                    GameScene.localPlayer.displayItem.code = packet.getDataInput().readShort();
                    GameScene.localPlayer.displayItem.name = packet.getDataInput().readUTF();
                    return;
                }
                // Subtype 1 sets a named tab entry's state. An unknown name consumes the fields
                // and changes nothing.
                if (by == 1) {
                    if (GameScene.localPlayer.displayItem == null) {
                        // With no hero unit yet, an outgoing typed payload is sent instead and the
                        // rest of this packet is left unread.
                        OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                        return;
                    }
                    String string = packet.getDataInput().readUTF();
                    byte state = packet.getDataInput().readByte();
                    MessageEntry messageEntry;
                    if ((messageEntry = TabbedWindow.findByName(string)) != null) {
                        messageEntry.state = state;
                        if (messageEntry.name.compareTo(GameScene.localPlayer.name) == 0) {
                            // Only the local player's own entry mirrors its state into
                            // HeroUnit.gridY.
                            HeroUnit.gridY = state;
                        }
                    }
                } else if (by == 4) {
                    if (GameScene.localPlayer.displayItem == null) {
                        OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                        return;
                    }
                    // Subtype 4 wire order: capacity, count, then exactly five stat shorts. The
                    // fresh array replaces the unit's previous stats reference.
                    short capacity = packet.getDataInput().readShort();
                    short count = packet.getDataInput().readShort();
                    short[] buildings = new short[5];
                    for (int i = 0; i < 5; ++i)
                        buildings[i] = packet.getDataInput().readShort();
                    Unit unit = GameScene.localPlayer.displayItem;
                    GameScene.localPlayer.displayItem.count = count;
                    unit.capacity = capacity;
                    GameScene.localPlayer.displayItem.stats = buildings;
                    return;
                } else if (by == 13) {
                    Actor actor;
                    // The actor is looked up by the id short. When no actor is found, the
                    // remaining fields are simply left unread.
                    if ((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) != null) {
                        // This short is read only to advance the stream. The same holds for the
                        // later short and string.
                        packet.getDataInput().readShort();
                        byte b = packet.getDataInput().readByte();
                        // Ensures the actor has a host object before the local-player check.
                        if (actor.autoAttackRequiredMessage == null)
                            actor.autoAttackRequiredMessage = new Host((byte)0);
                        if (actor == GameScene.localPlayer)
                            HeroUnit.gridY = b;
                        packet.getDataInput().readShort();
                        packet.getDataInput().readUTF();
                    }
                } else if (by == 8) {
                    // Subtype 8 appends one entry in mode 0 and then flags the first tab for
                    // redraw. Without a hero unit or tabbed window the packet is ignored.
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        readChatEntry(packet, 0);
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabFirst);
                    }
                } else if (by == 7) {
                    // Arguments are evaluated left to right, so the int is read before the string.
                    MessageEntry.addNotification(packet.getDataInput().readInt(), (byte)8, packet.getDataInput().readUTF(), UiText.apprenticeshipLabel, 0, 0);
                } else if (by == 9) {
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 9 empties the hero unit's secondary list, then reads the counted
                        // entries in mode 0. No tab is marked dirty here.
                        GameScene.localPlayer.displayItem.secondaryList.clear();
                        short entryCount = packet.getDataInput().readShort();
                        for (int i = 0; i < entryCount; ++i) {
                            readChatEntry(packet, 0);
                        }
                        return;
                    }
                } else if (by == 11) {
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 11 removes the first tab's entry at the sent index, without
                        // marking the tab dirty.
                        short index = packet.getDataInput().readShort();
                        MainCanvas.tabbedWindow.tabFirst.removeMessages(index);
                    }
                } else if (by == 10) {
                    Actor actor;
                    // Subtype 10 drops the found actor's host.
                    if ((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) != null && actor.autoAttackRequiredMessage != null)
                        actor.autoAttackRequiredMessage = null;
                    // When that actor is the local player and the map screen is showing, control
                    // returns to the game state. mapScreen is nulled and the last hero action is
                    // reset to -1.
                    if (actor == GameScene.localPlayer && MainCanvas.currentScreen == MainCanvas.socialChatPanel) {
                        MainCanvas.gameState.activate();
                        MainCanvas.socialChatPanel = null;
                        HeroUnit.lastAction = -1;
                        return;
                    }
                } else if (by == 12) {
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 12 adds player info (sub 0) or removes an entry by name (sub 1).
                        // The second tab is marked dirty for any sub value, including ones that
                        // change nothing.
                        byte sub = packet.getDataInput().readByte();
                        if (sub == 0) {
                            handlePlayerInfo(packet);
                        } else if (sub == 1) {
                            TabbedWindow.removeByName(packet.getDataInput().readUTF());
                        }
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabSecond);
                    }
                } else if (by == 13) {
                    int seconds = packet.getDataInput().readInt();
                    InfoPanel.shadowPalette.setSeconds(seconds);
                    int flags = packet.getDataInput().readInt();
                    MessageEntry messageEntry;
                    if ((messageEntry = TabbedWindow.findById(GameScene.localPlayer.id)) != null)
                        messageEntry.flags = flags;
                } else if (by == 14) {
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 14 stores the notice on the hero unit and sets it as the third
                        // tab's text, passing that tab's slot less six.
                        String newName = packet.getDataInput().readUTF();
                        GameScene.localPlayer.displayItem.iconKey = newName;
                        MainCanvas.tabbedWindow.tabThird.setExtraLines(newName, MainCanvas.tabbedWindow.tabThird.width - 6);
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabThird);
                    }
                } else if (by == 15) {
                    // Subtype 15 reads five shorts.
                    short[] buildings = new short[5];
                    for (int i = 0; i < 5; ++i)
                        buildings[i] = packet.getDataInput().readShort();
                    // The five values are copied into the values of the first five
                    // HeroUnit.buildings loaders. If the array is shorter, the extra values are
                    // dropped. Loaders past index 4 keep their old values.
                    for (int i = 0; i < HeroUnit.buildings.length; ++i) {
                        ImageLoader imageLoader = HeroUnit.buildings[i];
                        if (i < 5)
                            imageLoader.value = buildings[i];
                    }
                } else if (by == 16) {
                    // Subtypes 16 and 17 return with their fields unread when there is no hero
                    // unit.
                    if (GameScene.localPlayer.displayItem == null)
                        return;
                    GameScene.localPlayer.displayItem.tier = packet.getDataInput().readByte();
                    GameScene.localPlayer.displayItem.defense = packet.getDataInput().readInt();
                } else if (by == 17) {
                    if (GameScene.localPlayer.displayItem == null)
                        return;
                    GameScene.localPlayer.displayItem.posX = packet.getDataInput().readInt();
                    GameScene.localPlayer.displayItem.posY = packet.getDataInput().readInt();
                } else if (by == 19) {
                    // Subtype 19 passes the rest of the packet to updateShop.
                    updateShop(packet);
                } else if (by == 20) {
                    if (GameScene.localPlayer.displayItem != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 20 has no count prefix. It clears the fourth tab's entries and
                        // keeps reading mode-1 entries while the stream reports bytes available,
                        // so the list ends where the packet ends.
                        MainCanvas.tabbedWindow.tabFourth.lines.clear();
                        while (packet.getDataInput().available() > 0) {
                            readChatEntry(packet, 1);
                        }
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabFourth);
                    }
                } else {
                    // Subtype 21 is the last recognised value. Any other subtype ends here.
                    if (by != 21)
                        return;
                    String string = packet.getDataInput().readUTF();
                    // On the login screen the game state is activated first, so the message is
                    // shown after that switch.
                    if (MainCanvas.currentScreen == MainCanvas.loginScreen)
                        MainCanvas.gameState.activate();
                    MainCanvas.showMessage(string);
                }
            }
        } catch (Exception exception) {
            // Any read failure, such as a payload shorter than its branch expects, is printed and
            // swallowed. Fields already assigned before the failure keep their new values.
            exception.printStackTrace();
        }
    }

    /**
     * Subtype 0 builds a new GroupList from counted groups and shows it. Subtype 2 updates one
     * price on the existing instance. If none exists yet, the resulting exception is printed.
     */
    public static void handleItemList2(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            if (by == 0) {
                byte groupCount = packet.getDataInput().readByte();
                ObjectList coll = new ObjectList();
                for (int index = 0; index < groupCount; ++index) {
                    // Per group the order is: an id short, an int that becomes the bar's originX,
                    // then a label count byte. The group's position in the list is used as the
                    // entry index.
                    short n = packet.getDataInput().readShort();
                    int originX = packet.getDataInput().readInt();
                    MessageEntry messageEntry = new MessageEntry(index);
                    byte labelCount = packet.getDataInput().readByte();
                    messageEntry.icon = new ScrollingItemBar(n, (byte)1, labelCount);
                    messageEntry.icon.originX = originX;
                    ObjectList labels = new ObjectList();
                    for (int i = 0; i < labelCount; ++i) {
                        // Label fields, in wire order: string, byte, short, short, byte. This
                        // relies on Java's left-to-right argument evaluation.
                        labels.add(new ItemLabel(packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(),
                                packet.getDataInput().readShort(), packet.getDataInput().readByte()));
                    }
                    messageEntry.icon.items = labels;
                    coll.add(messageEntry);
                }
                ItemListPanel2.instance = new ItemListPanel2(coll);
                ItemListPanel2.instance.openFrom(MainCanvas.gameState);
            } else if (by == 2) {
                short id = packet.getDataInput().readShort();
                int price = packet.getDataInput().readInt();
                ItemListPanel2.instance.setItemPrice(id, price);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Bank panel. Subtype 0 builds and shows a new ItemListPanel, and subtype 2 activates a slot
     * on the current one.
     */
    public static void handleBankUpdate(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            if (by == 0) {
                // The leading int goes to the panel constructor along with the list.
                int n = packet.getDataInput().readInt();
                byte slotCount = packet.getDataInput().readByte();
                ObjectList coll = new ObjectList();
                for (int i = 0; i < slotCount; ++i) {
                    // Per slot the order is: an id byte for the entry, an int, a byte and a short
                    // label count, which are all passed to the bar constructor. Unlike
                    // handleItemList2, the int goes straight into the constructor.
                    byte slotId = packet.getDataInput().readByte();
                    MessageEntry messageEntry = new MessageEntry(slotId);
                    int originY = packet.getDataInput().readInt();
                    byte kind = packet.getDataInput().readByte();
                    short labelCount = packet.getDataInput().readShort();
                    messageEntry.icon = new ScrollingItemBar(originY, kind, labelCount);
                    ObjectList labels = new ObjectList();
                    for (int j = 0; j < labelCount; ++j) {
                        labels.add(new ItemLabel(packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(),
                                packet.getDataInput().readShort(), packet.getDataInput().readByte()));
                    }
                    messageEntry.icon.items = labels;
                    coll.add(messageEntry);
                }
                ItemListPanel.instance = new ItemListPanel(coll, n);
                ItemListPanel.instance.openFrom(MainCanvas.gameState);
            } else if (by == 2) {
                byte b = packet.getDataInput().readByte();
                ItemListPanel.instance.setSlotActive(b);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Subtypes 0 and 3 open an InventoryScreen listing NPC entries. Subtypes 1, 4 and 5 open a
     * BoardScreen for one entry. Other subtypes read nothing further.
     */
    public static void handleNpcUpdate(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            ObjectList coll = new ObjectList();
            switch (by) {
                case 0: {
                    // Subtype 0 reads a short count of NPC records, each followed by a kind byte.
                    short n = packet.getDataInput().readShort();
                    for (int i = 0; i < n; ++i) {
                        MessageEntry messageEntry = readNpcEntry(packet);
                        messageEntry.previousKind = packet.getDataInput().readByte();
                        if (messageEntry != null)
                            coll.add(messageEntry);
                    }
                    InventoryScreen.instance = new InventoryScreen(by, coll);
                    InventoryScreen.instance.openFrom(MainCanvas.gameState);
                    // The flag is cleared after show, so the screen starts out not dirty whatever
                    // show set.
                    InventoryScreen.instance.showPortrait = false;
                    break;
                }
                case 1:
                case 4:
                case 5: {
                    try {
                        // Board record order: id, owner name, experience, level, body, weapon, a
                        // byte count of equipment shorts, then the extra colour bytes for subtypes
                        // 4 and 5. Owner name comes before experience here, the reverse of
                        // readNpcEntry.
                        short n = packet.getDataInput().readShort();
                        MessageEntry messageEntry = new MessageEntry(n);
                        messageEntry.owner = new Actor();
                        messageEntry.owner.name = packet.getDataInput().readUTF();
                        messageEntry.owner.experience = packet.getDataInput().readInt();
                        messageEntry.owner.level = packet.getDataInput().readShort();
                        short body = packet.getDataInput().readShort();
                        short weapon = packet.getDataInput().readShort();
                        byte equipCount = packet.getDataInput().readByte();
                        short[] runs = new short[equipCount];
                        for (byte i = 0; i < equipCount; ++i) {
                            runs[i] = packet.getDataInput().readShort();
                        }
                        // At least six shorts are required. Hat is index 0, shield 1, body 3 and
                        // legs 5. For example, {10,11,12,13,14,15} gives hat 10, shield 11, body
                        // 13, legs 15. With fewer than six, the indexing throws, the inner catch
                        // prints it, and no board opens.
                        short shieldItem = runs[1];
                        short bodyItem = runs[3];
                        short legsItem = runs[5];
                        short hatItem = runs[0];
                        if (messageEntry.owner == null)
                            messageEntry.owner = new Actor();
                        messageEntry.owner.setBody(body);
                        messageEntry.owner.setWeapon(weapon);
                        messageEntry.owner.shieldItem = shieldItem;
                        messageEntry.owner.bodyItem = bodyItem;
                        messageEntry.owner.legsItem = legsItem;
                        messageEntry.owner.hatItem = hatItem;
                        // Subtype 4 reads one extra byte into red. Subtype 5 reads red and then
                        // green.
                        if (by == 4 || by == 5)
                            messageEntry.red = packet.getDataInput().readByte();
                        if (by == 5)
                            messageEntry.green = packet.getDataInput().readByte();
                        new BoardScreen(by, messageEntry).openFrom(MainCanvas.gameState);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    // Subtype 3 records add a label string and red and green bytes after the NPC
                    // fields.
                    short n = packet.getDataInput().readShort();
                    for (int i = 0; i < n; ++i) {
                        MessageEntry messageEntry = readNpcEntry(packet);
                        messageEntry.label = packet.getDataInput().readUTF();
                        messageEntry.red = packet.getDataInput().readByte();
                        messageEntry.green = packet.getDataInput().readByte();
                        if (messageEntry != null)
                            coll.add(messageEntry);
                    }
                    InventoryScreen.instance = new InventoryScreen(by, coll);
                    InventoryScreen.instance.openFrom(MainCanvas.gameState);
                    InventoryScreen.instance.showPortrait = false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one NPC record: id, name, owner experience, owner name, level, then head, weapon and
     * shield shorts. The entry is flagged visible when its name equals the local player's. On a
     * read failure it returns what was filled so far, or null if the id read failed.
     */
    private static MessageEntry readNpcEntry(Packet packet) {
        MessageEntry entry = null;
        try {
            short n = packet.getDataInput().readShort();
            entry = new MessageEntry(n);
            entry.name = packet.getDataInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.visible = true;
            }
            if (entry.owner == null) {
                entry.owner = new Actor();
            }
            entry.owner.experience = packet.getDataInput().readInt();
            entry.owner.name = packet.getDataInput().readUTF();
            entry.owner.level = packet.getDataInput().readShort();
            short headItem = packet.getDataInput().readShort();
            short weaponItem = packet.getDataInput().readShort();
            short shieldItem = packet.getDataInput().readShort();
            // The first of the three shorts becomes the head item and the second the weapon item.
            if (entry.owner == null) {
                entry.owner = new Actor();
            }
            entry.owner.headItem = headItem;
            entry.owner.weaponItem = weaponItem;
            entry.owner.shieldItem = shieldItem;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return entry;
    }

    /**
     * Loads id tables into static arrays, each prefixed by a short count. Subtypes 0 and 3 replace
     * their array only for a positive count, so zero keeps the old table. Subtypes 1 and 2 always
     * replace theirs, and a zero count gives an empty array.
     */
    public static void handleShortArrays(Packet packet) {
        short n;
        try {
            switch (packet.getDataInput().readByte()) {
                case 0: {
                    n = packet.getDataInput().readShort();
                    if (n > 0) {
                        Actor.actionIds = new short[n];
                        for (int i = 0; i < n; ++i)
                            Actor.actionIds[i] = packet.getDataInput().readShort();
                    }
                    break;
                }
                case 1: {
                    n = packet.getDataInput().readShort();
                    // A negative count makes the allocation throw. The silent catch then leaves
                    // any arrays already replaced in this packet as they are.
                    Item.palette1 = new short[n];
                    for (int i = 0; i < n; ++i)
                        Item.palette1[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Item.palette2 = new short[n];
                    for (int i = 0; i < n; ++i)
                        Item.palette2[i] = packet.getDataInput().readShort();
                    break;
                }
                case 2: {
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsA = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsA[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsB = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsB[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsC = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsC[i] = packet.getDataInput().readShort();
                    break;
                }
                case 3: {
                    n = packet.getDataInput().readShort();
                    if (n > 0) {
                        Actor.extraIds = new short[n];
                        for (int i = 0; i < n; ++i)
                            Actor.extraIds[i] = packet.getDataInput().readShort();
                    }
                    break;
                }
            }
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Subtype 0 always turns the overlay off, then reads x, y, width, height and colour. The
     * overlay is re-enabled only when both width and height are zero. For example, 0×0 enables it,
     * while 100×0 leaves it off.
     */
    public static void handleCameraState(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            switch (by) {
                case 0: {
                    MainCanvas.gameState.fogEnabled = false;
                    MainCanvas.gameState.fogX = packet.getDataInput().readShort();
                    MainCanvas.gameState.fogY = packet.getDataInput().readShort();
                    MainCanvas.gameState.fogW = packet.getDataInput().readShort();
                    MainCanvas.gameState.fogH = packet.getDataInput().readShort();
                    MainCanvas.gameState.fogColor = packet.getDataInput().readInt();
                    if (MainCanvas.gameState.fogW == 0 && MainCanvas.gameState.fogH == 0) {
                        MainCanvas.gameState.fogEnabled = true;
                    }
                }
                // Case 0 falls through into this break. Subtype 1 does nothing.
                case 1:
                    break;
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Manages per-actor skill overlays. Subtype 0 loads skill data, subtype 1 replaces an actor's
     * overlay for a skill, and subtype 2 removes it. Failures are silently ignored.
     */
    public static void handleObjectUpdate(Packet packet) {
        byte by;
        Actor actor;
        AnimatedSprite2 animatedSprite;
        try {
            by = packet.getDataInput().readByte();
            switch (by) {
                case 0: {
                    // Subtype 0 has no length field. Every byte still available after the subtype
                    // is passed to loadSkillData.
                    byte[] gArray = new byte[packet.getDataInput().available()];
                    packet.getDataInput().read(gArray);
                    AnimatedSprite2.loadSkillData(gArray);
                    break;
                }
                case 1: {
                    // Subtype 1 wire order: entity id, skill id, an int, then two bytes. These are
                    // passed in the same order to the new sprite.
                    short entityId = packet.getDataInput().readShort();
                    short skillId = packet.getDataInput().readShort();
                    int duration = packet.getDataInput().readInt();
                    byte group = packet.getDataInput().readByte();
                    byte loopSeconds = packet.getDataInput().readByte();
                    if ((actor = GameScene.findEntity(entityId)) != null) {
                        // drop any overlay with the same skill before adding the new one
                        for (int i = 0; i < actor.overlays.size(); ++i) {
                            if ((animatedSprite = (AnimatedSprite2)actor.overlays.get(i)) == null || animatedSprite.skillId != skillId) continue;
                            actor.overlays.removeAt(i);
                        }
                        // An unknown entity consumes all the fields and adds nothing.
                        animatedSprite = new AnimatedSprite2(skillId, duration, group, loopSeconds);
                        actor.overlays.add(animatedSprite);
                    }
                    break;
                }
                case 2: {
                    // Subtype 2 carries only the entity and skill ids and removes matching
                    // overlays without adding one.
                    short entityId = packet.getDataInput().readShort();
                    short skillId = packet.getDataInput().readShort();
                    if ((actor = GameScene.findEntity(entityId)) != null) {
                        for (int i = 0; i < actor.overlays.size(); ++i) {
                            if ((animatedSprite = (AnimatedSprite2)actor.overlays.get(i)) == null || animatedSprite.skillId != skillId) continue;
                            actor.overlays.removeAt(i);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Restores every static field of this class to the zero or null value it has at class load. It
     * touches no other class's state.
     */
    public static void clears() {
        hasPending = false;
        nextIndex = 0;
        lastPacketId = 0;
        itemId = 0;
        lastSpawnX = 0;
        cachedData = null;
        activeTab = 0;
        slotEntries = null;
        fromId = 0;
        lastSlotY = 0;
        mapLayer = 0;
        cooldownTicks = 0;
        displayMode = 0;
        serverLabel = null;
    }
}
