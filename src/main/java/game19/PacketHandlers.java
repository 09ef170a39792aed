/*
 * Handles menu selections and incoming scene packets for the game client. onRelease is the
 * listener for menu items, including the class menus it builds itself: actions 7, 9, 14 and 15
 * open menus whose picks come back as actions 8, 10, 16 and 17. Incoming data flows from a
 * PacketStream through three readers. loadEntities reads the party roster. onSceneUpdate handles a
 * scene change, either storing the stream and id for later or calling loadGameState. readParticles
 * queues position records. Static cached values, set to defaults by resetState, supply the ids
 * that several onRelease actions send back to the server.
 */
package game19;

import java.io.EOFException;

public final class PacketHandlers extends UiRenderer {
    /**
     * Each optionSlots table has five rows of three values. A row is picked by the class index 0–4
     * chosen in a class menu and copied into the levels of the first three skill bar entries: A by
     * action 16, B by 17, C by 8 and D by 10.
     */
    private short[][] optionSlotsA = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
    private short[][] optionSlotsB = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
    private short[][] optionSlotsC = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
    private short[][] optionSlotsD = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
    /**
     * Set by onSceneUpdate when a transition table row matches; the stream and map id are kept
     * here instead of being loaded at once.
     */
    public PacketStream connection = null;
    public short pendingId = 0;
    public static boolean loading;
    /**
     * Static values shared with onRelease: cachedY is sent by action 0, cachedWidth by actions 1,
     * 12, 13 and 18, and cachedLevel with cachedHeight by action 4.
     */
    private static short cachedX;
    private static short cachedY;
    private int floatOffset = 0;
    private static short cachedWidth;
    public static int cachedCount;
    private static byte[] buffer;
    public static short cachedFlags;
    public static GameImage[] cachedItems;
    private static short cachedLevel;
    private static short cachedHeight;
    public static byte cachedType;
    public static int cachedIndex;
    public static byte cachedMode;
    public static String cachedName;

    static {
        // Runs once at class load: registers the class, then resets all static cached values
        // through cinitclone.
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Several ids default to -1 and the name to an empty string, while the loading flag, counts
     * and type start at false or zero.
     */
    public static void resetState() {
        loading = false;
        cachedX = 0;
        cachedY = (short)(-1);
        cachedWidth = 0;
        cachedCount = 0;
        cachedFlags = (short)(-1);
        cachedLevel = (short)(-1);
        cachedHeight = (short)(-1);
        cachedType = 0;
        cachedIndex = -1;
        cachedMode = (byte)(-1);
        cachedName = "";
    }

    /**
     * Registers a value with IntRegistry, then resets the cached statics, so calling it again
     * returns them to their defaults.
     */
    public static void cinitclone() {
        IntRegistry.addValue(31);
        resetState();
    }

    /**
     * The action picks the case and value is its argument, such as a byte sent to the server, a
     * toggle index or a class index. Unlisted actions such as 2 reach default and do nothing.
     */
    public final void onRelease(int action, int value) {
        switch(action) {
        case 0:
            PacketSender2.getInstance().sendShortByte(cachedY, (byte)value);
            GameMain.clearScreens();
            break;
        case 1:
            // A value of zero sends nothing, but the screens are still cleared.
            if (value != 0) {
                PacketSender2.getInstance().sendByteShortByteAlt((byte)2, cachedWidth, (byte)value);
            }

            GameMain.clearScreens();
            break;
        default:
            return;
        case 3:
            // Steps through Character.cachedNames one message at a time. With four names and
            // instanceCount at 1, it becomes 2, which is below 3, so name 2 is shown with a next
            // item that comes back as action 3. The next press makes it 3, and the last name is
            // shown with no items.
            if (++Character.instanceCount >= Character.cachedNames.length - 1) {
                GameMain.backupMenu.openMessage(null, Character.cachedNames[Character.cachedNames.length - 1], value, (byte)2, true, 2, false);
            } else {
                ObjectList nextItems = new ObjectList();
                nextItems.add(new MenuItem(GameStrings.nextLabel, 3, value, this));
                GameMain.backupMenu.openMessage(nextItems, Character.cachedNames[Character.instanceCount], value, (byte)2, true, 2, false);
            }
            break;
        case 4:
            PacketSender2.getInstance().sendByteTwoShorts((byte)3, cachedLevel, cachedHeight);
            GameMain.clearScreens();
            break;
        case 5:
            // Each value from 0 to 7 flips one view flag; any other value changes nothing.
            switch(value) {
            case 0:
                GameView.showGrid = !GameView.showGrid;
                break;
            case 1:
                GameView.showMinimap = !GameView.showMinimap;
                break;
            case 2:
                GameView.showDebugInfo = !GameView.showDebugInfo;
                break;
            case 3:
                GameView.showHealthBars = !GameView.showHealthBars;
                break;
            case 4:
                GameView.showNpcNames = !GameView.showNpcNames;
                break;
            case 5:
                GameView.showChatBubbles = !GameView.showChatBubbles;
                break;
            case 6:
                GameView.showDamageNumbers = !GameView.showDamageNumbers;
                break;
            case 7:
                GameView.showFrameRate = !GameView.showFrameRate;
            }
            break;
        case 6:
            // The selection byte stays -1 unless the info panel is the current main screen, in
            // which case its scroll offset is sent.
            byte selection = -1;
            if (GameMain.mainScreen == GameMain.infoPanel) {
                selection = (byte)GameMain.infoPanel.scrollOffset;
            }

            PacketSender2.getInstance().sendFiveFieldsOp2((byte)1, selection, (short)value, (byte)0, (short)1);
            break;
        case 7:
            // Each item carries action 8 and its index 0–4, so a pick comes back here and selects
            // a row of optionSlotsC. Labels are taken from crewClassNames starting at position 1.
            ObjectList classMenu = new ObjectList();

            for(int index = 0; index < 5; ++index) {
                classMenu.add(new MenuItem(GameStrings.crewClassNames[index + 1], 8, index, this));
            }

            GameMain.backupMenu.openMenu(classMenu, 2, "Select Class");
            break;
        case 8:
            // Stops after index 2 because each row holds three values; a skill bar shorter than
            // three gets only as many entries set.
            for(int index = 0; index < Hero.skillBar.size(); ++index) {
                ((Structure)Hero.skillBar.get(index)).level = this.optionSlotsC[value][index];
                if (index == 2) {
                    break;
                }
            }
            break;
        case 9:
            // Items come back as action 10, which applies the chosen row of optionSlotsD.
            ObjectList classMenuD = new ObjectList();

            for(int index = 0; index < 5; ++index) {
                classMenuD.add(new MenuItem(GameStrings.crewClassNames[index + 1], 10, index, this));
            }

            GameMain.backupMenu.openMenu(classMenuD, 2, "Select Class");
            break;
        case 10:
            for(int index = 0; index < Hero.skillBar.size(); ++index) {
                ((Structure)Hero.skillBar.get(index)).level = this.optionSlotsD[value][index];
                if (index == 2) {
                    break;
                }
            }
            break;
        case 11:
            PacketSender2.getInstance().sendByteShortByteOp3((byte)5, (short)value, (byte)0);
            return;
        case 12:
            if (value != 0) {
                PacketSender2.getInstance().sendByteShortByteByte((byte)2, cachedWidth, (byte)value, (byte)0);
            }

            GameMain.clearScreens();
            break;
        case 13:
            PacketSender2.getInstance().sendByteShortByteByte((byte)2, cachedWidth, (byte)0, (byte)0);
            GameMain.clearScreens();
            break;
        case 14:
            // Items come back as action 16, which applies optionSlotsA.
            ObjectList classMenuA = new ObjectList();

            for(int index = 0; index < 5; ++index) {
                classMenuA.add(new MenuItem(GameStrings.crewClassNames[index + 1], 16, index, this));
            }

            GameMain.backupMenu.openMenu(classMenuA, 2, "Select Class");
            break;
        case 15:
            // Items come back as action 17, which applies optionSlotsB.
            ObjectList classMenuB = new ObjectList();

            for(int index = 0; index < 5; ++index) {
                classMenuB.add(new MenuItem(GameStrings.crewClassNames[index + 1], 17, index, this));
            }

            GameMain.backupMenu.openMenu(classMenuB, 2, "Select Class");
            break;
        case 16:
            for(int index = 0; index < Hero.skillBar.size(); ++index) {
                ((Structure)Hero.skillBar.get(index)).level = this.optionSlotsA[value][index];
                if (index == 2) {
                    break;
                }
            }
            break;
        case 17:
            for(int index = 0; index < Hero.skillBar.size(); ++index) {
                ((Structure)Hero.skillBar.get(index)).level = this.optionSlotsB[value][index];
                if (index == 2) {
                    break;
                }
            }
            break;
        case 18:
            PacketSender2.getInstance().sendByteShortByteByteAlt((byte)2, cachedWidth, (byte)0, (byte)0);
            GameMain.clearScreens();
        }

    }

    /**
     * Reads the party roster unit by unit into PartyScreen.units. The reads must follow the
     * sender's field order exactly, since one missed field shifts every later one. With zero units
     * it opens the chapter menu instead of the party screen. Errors are only printed, and any
     * units already read stay in the list.
     */
    public static void loadEntities(PacketStream connection) {
        try {
            ConfigLoader.apply(GameMain.worldScreen.startPoint.position(), GameMain.worldScreen.endPoint.position());
            PartyScreen.units.clear();

            // Per unit the stream carries id, name, tier, level, weapon, head, item code, a slot
            // count with flagged slots, an expiry flag and an optional expiry time.
            byte unitCount = connection.getInputStream().readByte();
            for (int u = 0; u < unitCount; ++u) {
                short id = connection.getInputStream().readShort();
                String name = connection.getInputStream().readUTF();
                Character player = new RemotePlayer(id, (byte)0, name, 0, 0);
                player.tier = connection.getInputStream().readByte();
                player.levelNumber = connection.getInputStream().readShort();
                player.setWeapon(connection.getInputStream().readShort());
                player.setHead(connection.getInputStream().readShort());
                short itemCode;
                // A negative item code means no equipment; otherwise an ItemData is created with
                // that slot and rarity 10.
                if ((itemCode = connection.getInputStream().readShort()) >= 0) {
                    player.equipment = new ItemData();
                    ItemData item = player.equipment;
                    item.slot = itemCode;
                    item.rarity = 10;
                }

                byte count;
                // Slots start at -1, and only those whose flag is 1 read a short. For example,
                // count 3 with flags 1, 0, 1 reads two shorts and leaves the middle slot at -1.
                short[] slots = new short[count = connection.getInputStream().readByte()];

                for(int n=0; n < slots.length; n++) {
                    slots[n] = -1;
                }

                for (int i = 0; i < count; ++i) {
                    byte flag = connection.getInputStream().readByte();
                    if (flag == 1) {
                        slots[i] = connection.getInputStream().readShort();
                    }
                }

                player.setWearing(slots);
                player.expiryFlag = connection.getInputStream().readByte();
                // The expiry time int is present only when the flag is nonzero.
                if (player.expiryFlag != 0) {
                    player.expireTime = connection.getInputStream().readInt();
                }

                PartyScreen.units.add(player);
            }

            if (unitCount == 0) {
                ChapterMenu.getInstance().enterFrom(GameMain.worldScreen);
                return;
            }

            PartyScreen.getInstance().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * currentId is copied into cycleCounter before the new id is read, so isTransitionTrigger
     * compares table rows against the map being left. A matching row stores the stream and id for
     * later and clears loading; otherwise the scene is loaded at once.
     */
    public final void onSceneUpdate(PacketStream connection) {
        try {
            MapRegion region = GameMain.worldMap;
            region.cycleCounter = region.currentId;
            short inputId;
            if (isTransitionTrigger(inputId = connection.getInputStream().readShort())) {
                pendingId = inputId;
                this.connection = connection;
                loading = false;
            } else {
                loadGameState(connection, inputId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each row of MapRegion.extraTables holds the source id in column 0, the target id in column
     * 1, a mode plus one in column 2, and two arguments in columns 3 and 4. The first row matching
     * both ids sets the local player's mode and returns true. A null table or no match returns
     * false.
     */
    private static boolean isTransitionTrigger(int inputId) {
        if (MapRegion.extraTables != null) {
            for(int i = 0; i < MapRegion.extraTables.length; ++i) {
                if (MapRegion.extraTables[i][1] == inputId && MapRegion.extraTables[i][0] == GameMain.worldMap.cycleCounter) {
                    GameView.localPlayer.setMode((byte)(MapRegion.extraTables[i][2] - 1), (int) MapRegion.extraTables[i][3], (int) MapRegion.extraTables[i][4]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads one scene record in a fixed field order and applies it to the local player, map,
     * markers, audio, weather and mode setup, then stores a Profile under the map id as text. Any
     * exception sends skin info and prints the trace, keeping whatever was applied so far. This
     * includes the EOFException thrown when a declared block is longer than the bytes available.
     */
    public static void loadGameState(PacketStream connection, short mapId) {
        try {
            GameMain.messageScreen.enter();
            GameView.resetWorld();
            Profile profile = new Profile();
            GameMain.worldMap.currentId = mapId;
            PlayScreen.pendingName = "";
            GameMain.messageScreen.prevState = connection.getInputStream().readByte();
            byte sceneType = connection.getInputStream().readByte();
            GameView.localPlayer.chatPending = null;
            GameView.localPlayer.x = connection.getInputStream().readShort();
            GameView.localPlayer.y = connection.getInputStream().readShort();
            Character localPlayer = GameView.localPlayer;
            // The target position is set equal to the new position, so the player has no leftover
            // target from the old scene.
            localPlayer.targetX = localPlayer.x;
            localPlayer = GameView.localPlayer;
            localPlayer.targetY = localPlayer.y;
            GameView.localPlayer.hpBarFrame = connection.getInputStream().readInt();
            GameView.localPlayer.maxHp = connection.getInputStream().readInt();
            GameView.localPlayer.hp = connection.getInputStream().readInt();
            GameView.localPlayer.mp = connection.getInputStream().readInt();
            byte hasMap = connection.getInputStream().readByte();
            // These checks use the pathMode of the scene being left, before the read below
            // overwrites it, so mode 3 and mode 4 state is undone first.
            if (MapRegion.pathMode == 3) {
                GameView.localPlayer.wanderReady = false;
            } else if (MapRegion.pathMode == 4) {
                ConfigLoader.applyPreset(ConfigLoader.defaultSettings);
            }

            // Stores the new mode. focusTicks is set to 60 only for mode 1 on one of the ids that
            // isBossStage lists.
            if ((MapRegion.pathMode = connection.getInputStream().readByte()) == 1 && isBossStage()) {
                GameView.focusTicks = 60;
            }

            if (hasMap == 1) {
                MapRegion.ready = true;
                // A length of zero or less leaves the data null, and null is what loadMapData and
                // the profile receive.
                int length = connection.getInputStream().readInt();
                byte[] mapData = null;
                if (length > 0) {
                    if (length > connection.getInputStream().available()) {
                        throw new EOFException();
                    }
                    mapData = new byte[length];
                    connection.getInputStream().read(mapData);
                }

                profile.extra = mapData;
                GameMain.worldMap.loadMapData(mapData);
                length = connection.getInputStream().readInt();
                byte[] savedData = null;
                if (length > 0) {
                    if (length > connection.getInputStream().available()) {
                        throw new EOFException();
                    }
                    savedData = new byte[length];
                    connection.getInputStream().read(savedData);
                }

                profile.data = savedData;
                GameMain.messageScreen.savedMap = savedData;
                MapRegion.staticLayer.clear();
                // The static layer is rebuilt from the markers. Every marker goes into the profile
                // buffer, but only those not skipped by continue reach the static layer.
                byte markerCount = connection.getInputStream().readByte();
                profile.buffer.clear();

                for(int i = 0; i < markerCount; ++i) {
                    Mover2 marker;
                    (marker = new Mover2()).name = connection.getInputStream().readUTF();
                    marker.posX = connection.getInputStream().readShort();
                    marker.posY = connection.getInputStream().readShort();
                    profile.buffer.add(marker);
                    // Choose the map edge a marker sits on from its position.
                    placement: {
                        // On the five listed ids, a marker above the bottom band of 115 pixels
                        // goes straight to the default placement below. For example, with
                        // sizeY*tileSize of 800, posY 600 is under 685, so it gets level 2.
                        if (GameMain.worldMap.currentId != 158 && GameMain.worldMap.currentId != 160 && GameMain.worldMap.currentId != 162 && GameMain.worldMap.currentId != 164 && GameMain.worldMap.currentId != 166 || marker.posY >= GameMain.worldMap.sizeY * MapRegion.tileSize - 115) {
                            // Because && binds tighter than ||, ids 157, 159, 161, 163 and 165
                            // always skip the marker. Ids 167–176 and 190 skip it only when posY
                            // is 72 or less.
                            if (GameMain.worldMap.currentId == 157 || GameMain.worldMap.currentId == 159 || GameMain.worldMap.currentId == 161 || GameMain.worldMap.currentId == 163 || GameMain.worldMap.currentId == 165 || (GameMain.worldMap.currentId >= 167 && GameMain.worldMap.currentId <= 176 || GameMain.worldMap.currentId == 190) && marker.posY <= 72) {
                                continue;
                            }
                            // Checks run left edge first, then right, then bottom. With
                            // sizeX*tileSize of 800, posX 700 is above 685, so the marker gets
                            // level 1, frames 708 and stepX 1. A posX of 100 would give level 0
                            // and frames 92.
                            if (marker.posX < 115) {
                                marker.level = 0;
                                marker.frames = marker.posX - 8;
                                marker.maxFrames = marker.posY - 18;
                                marker.ticks = 0;
                                marker.stepX = -1;
                                break placement;
                            }
                            if (marker.posX > GameMain.worldMap.sizeX * MapRegion.tileSize - 115) {
                                marker.level = 1;
                                marker.ticks = 1;
                                marker.frames = marker.posX + 8;
                                marker.maxFrames = marker.posY - 18;
                                marker.stepX = 1;
                                break placement;
                            }
                            // Id 191 always takes this branch once both side checks fail.
                            if (marker.posY > GameMain.worldMap.sizeY * MapRegion.tileSize - 115 || GameMain.worldMap.currentId == 191) {
                                marker.level = 3;
                                marker.ticks = 2;
                                marker.frames = marker.posX;
                                marker.maxFrames = marker.posY - 20;
                                marker.stepY = 1;
                                break placement;
                            }
                        }
                        // In the default placement posY is raised by 10, and maxFrames is set back
                        // to the original posY.
                        marker.posY -= 10;
                        marker.level = 2;
                        marker.ticks = 2;
                        marker.frames = marker.posX;
                        marker.maxFrames = marker.posY + 10;
                        marker.stepY = -1;
                    }

                    MapRegion.staticLayer.add(marker);
                }
            }

            // Without map data the scene is set up by mode: 5 builds the scrolling layers, 8 loads
            // a stage level and 12 resets the special stage. Other modes do nothing here.
            if (hasMap == 0) {
                MapRegion.ready = false;
                if (MapRegion.pathMode == 5) {
                    initScrollLayers(false);
                } else if (MapRegion.pathMode == 8) {
                    StageScreen.loadLevel();
                } else if (MapRegion.pathMode == 12) {
                    SpecialStage.reset();
                }
            }

            PlayState.sfxId = connection.getInputStream().readByte();
            PlayState.musicId = connection.getInputStream().readShort();
            profile.flags = PlayState.sfxId;
            profile.count = PlayState.musicId;
            PlayState.levelReady = true;
            // The scene type read near the start is applied to the header only when map data was
            // present.
            if (hasMap == 1) {
                GameMain.sceneHeader.setType(sceneType);
            }

            byte weatherType = connection.getInputStream().readByte();
            byte weatherLevel = connection.getInputStream().readByte();
            PlayState.controlMode = connection.getInputStream().readByte();
            // A negative weather type or low graphics leaves no weather effect.
            if (weatherType >= 0 && !GameMain.lowGraphics) {
                GameView.weatherEffect = new Inventory(weatherType, weatherLevel);
            } else {
                GameView.weatherEffect = null;
            }

            // Mode 3 sends a byte to the server, then reads a count of byte pairs into
            // Character.coordinates, followed by the player name. A count of zero leaves an empty
            // array.
            if (MapRegion.pathMode == 3) {
                PacketSender2.getInstance().sendByteOp3((byte)0);
                Hero.moveMode = Hero.defaultMoveMode;

                byte pairCount = connection.getInputStream().readByte();
                Character.coordinates = new int[pairCount][2];
                for(int pair = 0; pair < pairCount; ++pair) {
                    for(int i = 0; i < 2; ++i) {
                        Character.coordinates[pair][i] = connection.getInputStream().readByte();
                    }
                }

                Hero.playerName = connection.getInputStream().readUTF();
            }

            PlayScreen.pendingName = connection.getInputStream().readUTF();
            profile.label = PlayScreen.pendingName;
            Profile.instance.store(String.valueOf(mapId), profile);
            // Mode 4 gives the player a mount at its position, a 4 by 3 hit box and gravity 4.
            // Other modes with a loaded map, except 5 and 8, drop the mount and rain and use a 7
            // by 7 hit box. Without a map, nothing here changes.
            if (MapRegion.pathMode == 4) {
                GameView.localPlayer.mount = new Creature(GameView.localPlayer.id, GameView.localPlayer.x, GameView.localPlayer.y, (byte)GameView.localPlayer.facing);
                GameView.localPlayer.setHitBox(4, 3);
                GameView.localPlayer.gravity = 4;
                if (!GameMain.lowGraphics) {
                    GameView.rainEffect = new Inventory((byte)4, (byte)0);
                }
            } else if (MapRegion.ready && MapRegion.pathMode != 5 && MapRegion.pathMode != 8) {
                GameView.localPlayer.mount = null;
                GameView.localPlayer.setHitBox(7, 7);
                GameView.rainEffect = null;
            }
        } catch (Exception e) {
            PacketSender2.getInstance().sendSkinInfo();
            e.printStackTrace();
        }

    }

    /**
     * Returns true only for the seven listed map ids.
     */
    private static boolean isBossStage() {
        if (GameMain.worldMap.currentId == 58 || GameMain.worldMap.currentId == 59 || GameMain.worldMap.currentId == 109 || GameMain.worldMap.currentId == 119 || GameMain.worldMap.currentId == 120 || GameMain.worldMap.currentId == 121 || GameMain.worldMap.currentId == 123) {
            return true;
        }
        return false;
    }

    /**
     * Resets the scrolling background and places the player and its mount for the lane layout.
     * alternate selects a different base height, speed and start position, and flips the slope of
     * the sprite rows.
     */
    public static void initScrollLayers(boolean alternate) {
        RedlineBackground.setState((byte)0);
        GameMain.messageScreen.savedMap = null;
        MenuScreen.cachedState.viewX = 0;
        MenuScreen.cachedState.viewY = 0;
        RedlineBackground.spawnRange = MainCanvas.screenWidth / 3;
        if (alternate) {
            RedlineBackground.alternateMode = true;
            // With screenHeight 320, alternate gives spawnBaseY 320/5*3 = 192, and the player
            // starts at x 0, 20 pixels below the base.
            RedlineBackground.spawnBaseY = MainCanvas.screenHeight / 5 * 3;
            RedlineBackground.scrollSpeed = 8;
            GameView.localPlayer.x = 0;
            GameView.localPlayer.y = RedlineBackground.spawnBaseY + 20;
        } else {
            RedlineBackground.alternateMode = false;
            // Shifting left by two multiplies by four, so a height of 320 gives 256; the player
            // starts at the base, a third of the screen width in.
            RedlineBackground.spawnBaseY = MainCanvas.screenHeight / 5 << 2;
            RedlineBackground.scrollSpeed = 6;
            GameView.localPlayer.x = RedlineBackground.spawnRange;
            GameView.localPlayer.y = RedlineBackground.spawnBaseY;
        }

        GameView.localPlayer.stance = 2;
        GameView.localPlayer.facing = 2;
        GameView.localPlayer.mount = new Creature(GameView.localPlayer.id, GameView.localPlayer.x, GameView.localPlayer.y, (byte)GameView.localPlayer.facing);
        GameView.localPlayer.mount.setFrames(GameView.localPlayer.sprites, GameView.localPlayer.animSpeed);
        Hero.flipped = false;
        Hero.stage = 0;
        GameView.localPlayer.laneCurrent = 2;
        GameView.localPlayer.laneTarget = 2;
        RedlineBackground.offsetX = 0;
        // baseY sits 40 above the spawn base and decides how many rows the flash grid needs.
        RedlineBackground.baseY = RedlineBackground.spawnBaseY - 40;
        RedlineBackground.trailSprites.clear();
        RedlineBackground.flashSprites.clear();
        RedlineBackground.obstacles.clear();
        RedlineBackground.pickups.clear();
        RedlineBackground.decorations.clear();
        // Makes four more trail sprites than fit across the screen at 24 pixels each, so a width
        // of 240 gives 14. Each column shifts 5 pixels in y.
        int trailCount = MainCanvas.screenWidth / 24 + 4;

        int column;
        Mover2 sprite;
        for(column = 0; column < trailCount; ++column) {
            (sprite = new Mover2()).posX = column * 24;
            if (alternate) {
                sprite.posY = column * 5;
            } else {
                sprite.posY = -(column * 5);
            }

            sprite.maxHealth = MathUtil.randomBelow(7);
            RedlineBackground.trailSprites.add(sprite);
        }

        // Rows per column run from 0 to (screenHeight - baseY + column*10 + 6)/24 inclusive. With
        // height 320 and baseY 216, column 0 gets 110/24 = 4, so five sprites. Each grid sprite
        // gets a random maxHealth, and is hidden when randomBelow(10) returns zero.
        for(column = 0; column < MainCanvas.screenWidth / 24 + 2; ++column) {
            for(int row = 0; row <= (MainCanvas.screenHeight - RedlineBackground.baseY + column * 10 + 6) / 24; ++row) {
                (sprite = new Mover2()).posX = column * 24;
                if (alternate) {
                    sprite.posY = column * 5 - 6 + row * 24;
                } else {
                    sprite.posY = -column * 5 - 6 + row * 24;
                }

                sprite.maxHealth = MathUtil.randomBelow(7);
                if (MathUtil.randomBelow(10) == 0) {
                    sprite.hidden = true;
                }

                RedlineBackground.flashSprites.add(sprite);
            }
        }

    }

    /**
     * Reads 7-byte records, a kind byte and three shorts, until the stream is empty, but only once
     * a level is ready. The queue takes a record while it holds 50 or fewer, so it can reach 51.
     * Later records are still read and dropped, so the stream is fully consumed. Errors are
     * printed.
     */
    public static void readParticles(PacketStream connection) {
        try {
            if (PlayState.levelReady) {
                while(connection.getInputStream().available() > 0) {
                    byte kind = connection.getInputStream().readByte();
                    short posX = connection.getInputStream().readShort();
                    short posY = connection.getInputStream().readShort();
                    short value = connection.getInputStream().readShort();
                    if (GameView.pendingActions.size() <= 50) {
                        GameView.pendingActions.add(new PositionRecord(kind, posX, posY, value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
