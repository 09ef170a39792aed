/*
 * Reads server packets that list the account's characters, move the local player to a new map, and
 * stream small entity records, and it also handles clicks from the panels it opens. readTeleport
 * first checks MapRegion.blockTable through matchEntry. A match parks the packet in pendingPacket
 * and retryCode; otherwise readMapLoad reads a long fixed-order record into shared static scene
 * state and caches a Record under the map id. onClick sends the static fields (pendingClassId,
 * tempCode, tempReady, tempW) with server commands. Buttons it builds carry action codes that lead
 * back into onClick, as 7 opens a role list whose buttons use action 8.
 */
package game11;

import java.io.EOFException;

public final class ServerPacketHandler extends InterfaceDrawer {
    /**
     * Frame tables are indexed [role choice][shop slot]: action 16 reads frameIdsA, 17 reads B, 8
     * reads C and 10 reads D. Each row holds exactly three ids, which matches the three-item limit
     * in those loops.
     */
    private short[][] frameIdsA = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
    private short[][] frameIdsB = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
    private short[][] frameIdsC = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
    private short[][] frameIdsD = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};

    /**
     * The teleport packet held back when matchEntry fires, positioned just after its map id short;
     * retryCode keeps that id so loading can resume through readMapLoad.
     */
    public PacketBuffer pendingPacket = null;

    /**
     * Set together with pendingPacket and holds the map id read from the deferred packet.
     */
    public short retryCode;

    /**
     * Sent as the short argument by actions 1, 12, 13 and 18.
     */
    private static short tempCode;

    private static short tempIndex;

    private int loadThread;

    /**
     * Sent by action 0 along with the clicked choice.
     */
    private static short pendingClassId;

    /**
     * Cleared when a teleport is deferred; resetState2 also sets it false.
     */
    public static boolean busy;

    public static int delta;

    private static byte[] bufferA;

    public static short playerIndex;

    public static TileSheet[] buttons;

    /**
     * Sent together with tempW by action 4, in the order tempReady then tempW.
     */
    private static short tempReady;

    private static short tempW;

    public static byte tempEnabled;

    public static int tempH;

    public static byte tempLabelA;

    public static String tempLabelB;

    /**
     * Restores every static temp field to its idle value: -1 marks the short and label fields as
     * unset, the counters and flags go to zero or false, and tempLabelB becomes an empty string.
     */
    public static void resetState2() {
        tempIndex = 0;
        pendingClassId = -1;
        delta = 0;
        tempCode = 0;
        busy = false;
        playerIndex = -1;
        tempEnabled = 0;
        tempW = -1;
        tempReady = -1;
        tempH = -1;
        tempLabelA = -1;
        tempLabelB = "";
    }

    /**
     * StaticInit.init(31) runs before the reset, and the static initializer calls this method when
     * the class loads.
     */
    public static void initStatics() {
        StaticInit.init(31);
        resetState2();
    }

    @Override
    public final void onClick(final int action, final int choice) {
        switch (action) {
            case 0:
                CommandSender.getInstance().buildAccSelR(pendingClassId, (byte) choice);
                MainCanvas.closeAllScreens();
                break;
            case 1:
                // A choice of 0 sends nothing, but the screens still close.
                if (choice != 0) {
                    CommandSender.getInstance().sendByteShortByteAlt((byte) 2, tempCode, (byte) choice);
                }

                MainCanvas.closeAllScreens();
                break;
            default:
                break;
            case 3:
                // Advances one tutorial page. For example, with 4 pages, pages 1 and 2 get a Next
                // button (action 3 again, carrying the same choice). Reaching page 3 (length - 1)
                // shows the last page with no buttons.
                ++Actor.tutorialPage;
                if (Actor.tutorialPage >= Actor.tutorialPages.length - 1) {
                    MainCanvas.tutorialPanel.open(null,
                            Actor.tutorialPages[Actor.tutorialPages.length - 1], choice, (byte) 2, true, 2,
                            false);
                } else {
                    ObjectList nextButtons;
                    (nextButtons = new ObjectList()).add(new Button(GameText.nextLabel, 3, choice, this));
                    MainCanvas.tutorialPanel.open(nextButtons, Actor.tutorialPages[Actor.tutorialPage], choice, (byte) 2,
                            true, 2, false);
                }
                break;
            case 4:
                CommandSender.getInstance().sendByteShortShort((byte) 3, tempReady, tempW);
                MainCanvas.closeAllScreens();
                break;
            case 5:
                // Each choice flips one GameScene display flag; choices outside 0 to 7 change
                // nothing.
                switch (choice) {
                    case 0:
                        GameScene.showHealthBars = !GameScene.showHealthBars;
                        break;
                    case 1:
                        GameScene.showPets = !GameScene.showPets;
                        break;
                    case 2:
                        GameScene.showFloatingText = !GameScene.showFloatingText;
                        break;
                    case 3:
                        GameScene.showDamageNumbers = !GameScene.showDamageNumbers;
                        break;
                    case 4:
                        GameScene.showMinimap = !GameScene.showMinimap;
                        break;
                    case 5:
                        GameScene.showTitles = !GameScene.showTitles;
                        break;
                    case 6:
                        GameScene.showGrid = !GameScene.showGrid;
                        break;
                    case 7:
                        GameScene.showCoordinates = !GameScene.showCoordinates;
                    default:
                }
                break;
            case 6:
                // Stays -1 unless the bottom bar is the current screen, in which case its
                // loadThread value is sent as a byte.
                byte selectedTabId = -1;
                if (MainCanvas.currentScreen == MainCanvas.bottomBar) {
                    selectedTabId = (byte) MainCanvas.bottomBar.loadThread;
                }
                CommandSender.getInstance().sendFiveFieldsBeta((byte) 1, selectedTabId, (short) choice, (byte) 0,
                        (short) 1);
                break;
            case 7: {
                ObjectList options;
                (options = new ObjectList()).add(new Button(GameText.crewRoleNames[1], 8, 0, this));
                options.add(new Button(GameText.crewRoleNames[2], 8, 1, this));
                options.add(new Button(GameText.crewRoleNames[3], 8, 2, this));
                options.add(new Button(GameText.crewRoleNames[4], 8, 3, this));
                options.add(new Button(GameText.crewRoleNames[5], 8, 4, this));
                MainCanvas.tutorialPanel.open(options, 2, "Select Class");
                break;
            }
            case 8:
                // Writes the chosen row into at most the first three shop items; the break at slot
                // 2 stops before the row's three entries run out. For example, choice 1 gives
                // frames 183, 184 and 185. With fewer than three items, only those present are
                // updated.
                for (int slot = 0; slot < Hero2.shopItems.size(); slot++) {
                    Item3 item = (Item3) Hero2.shopItems.get(slot);
                    item.frame = this.frameIdsC[choice][slot];
                    if (slot == 2) {
                        break;
                    }
                }
                break;
            case 9: {
                ObjectList options;
                (options = new ObjectList()).add(new Button(GameText.crewRoleNames[1], 10, 0, this));
                options.add(new Button(GameText.crewRoleNames[2], 10, 1, this));
                options.add(new Button(GameText.crewRoleNames[3], 10, 2, this));
                options.add(new Button(GameText.crewRoleNames[4], 10, 3, this));
                options.add(new Button(GameText.crewRoleNames[5], 10, 4, this));
                MainCanvas.tutorialPanel.open(options, 2, "Select Class");
                break;
            }
            case 10:
                for (int slot = 0; slot < Hero2.shopItems.size(); slot++) {
                    Item3 item = (Item3) Hero2.shopItems.get(slot);
                    item.frame = this.frameIdsD[choice][slot];
                    if (slot == 2) {
                        break;
                    }
                }
                break;
            case 11:
                CommandSender.getInstance().sendByteShortByteThree((byte) 5, (short) choice,
                        (byte) 0);
                break;
            case 12:
                // As in action 1, a zero choice skips the command but the screens still close.
                if (choice != 0) {
                    CommandSender.getInstance().sendFourFieldsFour((byte) 2, tempCode,
                            (byte) choice, (byte) 0);
                }

                MainCanvas.closeAllScreens();
                break;
            case 13:
                // Always sends 0 for both byte fields, whatever the choice.
                CommandSender.getInstance().sendFourFieldsFour((byte) 2, tempCode,
                        (byte) 0, (byte) 0);
                MainCanvas.closeAllScreens();
                break;
            case 14: {
                ObjectList options = new ObjectList();
                // A loop form of the role list: role 0 shows crewRoleNames[1] and carries value 0.
                // Its buttons use action 16, which applies frameIdsA.
                for (int role = 0; role < 5; role++) {
                    options.add(new Button(GameText.crewRoleNames[role + 1], 16, role, this));
                }
                MainCanvas.tutorialPanel.open(options, 2, "Select Class");
                break;
            }
            case 15: {
                ObjectList options = new ObjectList();
                // Same list, but its buttons use action 17, which applies frameIdsB.
                for (int role = 0; role < 5; role++) {
                    options.add(new Button(GameText.crewRoleNames[role + 1], 17, role, this));
                }
                MainCanvas.tutorialPanel.open(options, 2, "Select Class");
                break;
            }
            case 16:
                for (int slot = 0; slot < Hero2.shopItems.size(); slot++) {
                    Item3 item = (Item3) Hero2.shopItems.get(slot);
                    item.frame = this.frameIdsA[choice][slot];
                    if (slot == 2) {
                        break;
                    }
                }
                break;
            case 17:
                for (int slot = 0; slot < Hero2.shopItems.size(); slot++) {
                    Item3 item = (Item3) Hero2.shopItems.get(slot);
                    item.frame = this.frameIdsB[choice][slot];
                    if (slot == 2) {
                        break;
                    }
                }
                break;
            case 18:
                // Sends tempCode with two zero bytes and then closes all screens.
                CommandSender.getInstance().sendUpgradeDial((byte) 2, tempCode,
                        (byte) 0, (byte) 0);
                MainCanvas.closeAllScreens();
        }

    }

    /**
     * The login fields are saved before the list is parsed. Each entry is read in this order: id
     * short, name UTF, race byte, level short, hat short, weapon short, clan short, slot count
     * byte, each slot's flag byte and short, flagA byte, and optional launchTime int. An empty
     * list goes to the main menu; otherwise the select scene opens. If parsing fails, the trace is
     * printed and players read so far stay in the list.
     */
    public static void readItems(final PacketBuffer buffer) {
        try {
            DataStore.saveLogin(MainCanvas.loginScreen.accountField.getText(),
                    MainCanvas.loginScreen.passwordField.getText());
            int count;
            // Cleared first, so a new list replaces the old one instead of adding to it.
            SelectScene.sharedItems.clear();
            count = buffer.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                short playerId = buffer.getInput().readShort();
                String name = buffer.getInput()
                        .readUTF();
                RemotePlayer player;
                (player = new RemotePlayer(playerId, (byte) 0, name, 0, 0)).race =
                        buffer.getInput().readByte();
                player.level =
                        buffer.getInput().readShort();
                player.setHat(buffer.getInput().readShort());
                player.setWeapon(buffer.getInput().readShort());
                int clanKind;
                // A negative clan kind means no clan info is created; a kind of 0 or more gets a
                // Unit with its level fixed at 10.
                if ((clanKind = buffer.getInput().readShort()) >= 0) {
                    player.clanInfo = new Unit();
                    player.clanInfo.kind = (short) clanKind;
                    player.clanInfo.level = 10;
                }

                byte slotCount;
                // Slots start at -1 so that any slot whose flag is not 1 stays empty. For example,
                // 3 slots with flags 1, 0, 1 become [a, -1, b], and only two shorts are read.
                short[] wearing = new short[slotCount = buffer.getInput().readByte()];

                int slot;
                for (slot = 0; slot < wearing.length; ++slot) {
                    wearing[slot] = -1;
                }

                for (slot = 0; slot < slotCount; ++slot) {
                    if (buffer.getInput().readByte() == 1) {
                        wearing[slot] =
                                buffer.getInput().readShort();
                    }
                }


                player.setWearing(wearing);
                player.flagA = buffer.getInput().readByte();
                // launchTime is only on the wire when flagA is nonzero. Reading it in every case
                // would shift every later player's fields.
                if (player.flagA != 0) {
                    player.launchTime =
                            buffer.getInput().readInt();
                }


                SelectScene.sharedItems.add(player);
            }

            if (count == 0) {
                MainMenuScreen.getInstance().activateFrom(MainCanvas.loginScreen);
            } else {
                SelectScene.getInstance().activate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readTeleport(final PacketBuffer buffer) {
        try {
            MapRegion map;
            map = MainCanvas.worldMap;
            // The previous map id is stored in tail before the new id is read, because matchEntry
            // compares blockTable rows against tail.
            map.tail = map.currentId;
            short mapId;
            // On a match, nothing after the map id is read now. The buffer is kept so that the
            // rest can later go to readMapLoad with retryCode.
            if (matchEntry((mapId = buffer.getInput()
                    .readShort()))) {
                this.retryCode = mapId;
                this.pendingPacket = buffer;
                busy = false;
            } else {
                readMapLoad(buffer, mapId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are read as column 0 = map being left and column 1 = map entered. Columns 2 to 4 go to
     * onHit, with column 2 lowered by one and cast to a byte. The first matching row wins. A null
     * table, or no match, returns false.
     */
    private static boolean matchEntry(final int mapId) {
        if (MapRegion.blockTable != null) {
            for (int i = 0; i < MapRegion.blockTable.length; ++i) {

                if (MapRegion.blockTable[i][1] == mapId && MapRegion.blockTable[i][0] == MainCanvas.worldMap.tail) {
                    GameScene.localPlayer.onHit((byte) (MapRegion.blockTable[i][2] - 1),
                            (int) MapRegion.blockTable[i][3],
                            (int) MapRegion.blockTable[i][4]);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fields are read in a fixed order, and every branch below must read exactly the bytes the
     * server wrote for it. The Record built along the way is cached under the map id's decimal
     * string. Any exception, including the EOFException thrown below, sends sendShortFromData and
     * prints the trace.
     */
    public static void readMapLoad(final PacketBuffer reader, final short mapId) {
        try {
            MainCanvas.friendsScreen.activate();
            GameScene.startWave();
            Record record = new Record();
            MainCanvas.worldMap.currentId = mapId;
            GameHud.hudTitle = "";

            MainCanvas.friendsScreen.combatTimer = reader.getInput().readByte();
            byte cameraMode = reader.getInput().readByte();

            GameScene.localPlayer.pathNodes = null;
            GameScene.localPlayer.posX = reader.getInput().readShort();
            GameScene.localPlayer.posY = reader.getInput().readShort();
            // Targets equal the new position, so the player starts with no walk pending, since
            // pathNodes were cleared as well.
            GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
            GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
            GameScene.localPlayer.tutorialHintSkip = reader.getInput().readInt();
            GameScene.localPlayer.lifeCap = reader.getInput().readInt();
            GameScene.localPlayer.lifeCapBonus = reader.getInput().readInt();
            GameScene.localPlayer.detectionBonus = reader.getInput().readInt();
            byte hasMapData = reader.getInput()
                    .readByte();
            // These checks run on the old pathMode, before the new one is read. Leaving mode 3
            // clears seekingHome, and leaving mode 4 writes DataStore.statusCode back as the
            // status.
            if (MapRegion.pathMode == 3) {
                GameScene.localPlayer.seekingHome = false;
            } else if (MapRegion.pathMode == 4) {
                DataStore.setStatus(DataStore.statusCode);
            }

            MapRegion.pathMode = reader.getInput().readByte();
            int length;
            byte[] data;
            // Only the new mode 1 on one of isSpecialMap's listed ids starts the 60-tick
            // countdown.
            if (MapRegion.pathMode == 1 && isSpecialMap()) {
                GameScene.countdownTicks = 60;

            }

            // With map data, two length-prefixed byte blocks follow. A length of 0 or less leaves
            // the block null. A length larger than the bytes available throws EOFException, which
            // is caught at the end of this method.
            if (hasMapData == 1) {
                MapRegion.ready = true;
                length = reader.getInput().readInt();
                data = null;
                if (length > 0) {
                    if (length > reader.getInput().available()) {
                        throw new EOFException();
                    }
                    data = new byte[length];
                    reader.getInput().read(data);
                }

                byte[] state = data;
                record.gfxSeed = state;
                // The first block is also kept as the Record's gfxSeed.
                MainCanvas.worldMap.loadMapData(state);
                length = reader.getInput().readInt();
                data = null;
                if (length > 0) {
                    if (length > reader.getInput().available()) {
                        throw new EOFException();
                    }
                    data = new byte[length];
                    reader.getInput().read(data);
                }

                byte[] objects = data;
                record.saveData = objects;
                // The second block is shared between the Record and friendsScreen.savedState.
                MainCanvas.friendsScreen.savedState = objects;
                MapRegion.backgroundLayer.clear();
                byte objectCount;
                objectCount = reader.getInput().readByte();
                record.scrollLayer.clear();

                // Every sprite is added to the Record's scrollLayer. Only sprites that reach the
                // final add go into backgroundLayer; the continue branch skips that add.
                for (int i = 0; i < objectCount; ++i) {
                    SpriteState sprite;
                    (sprite = new SpriteState()).label = reader.getInput().readUTF();
                    sprite.x = reader.getInput().readShort();
                    sprite.y = reader.getInput().readShort();
                    record.scrollLayer.add(sprite);
                    // The first matching branch wins. Margins are 115 pixels from the map edge,
                    // where map size = tiles × tileSize. In this branch, a sprite on the listed
                    // maps above the bottom margin is raised 10 and aimed back down to its
                    // original y, with verticalDir -1.
                    if ((MainCanvas.worldMap.currentId == 158 || MainCanvas.worldMap.currentId == 160 || MainCanvas.worldMap.currentId == 162 || MainCanvas.worldMap.currentId == 164 || MainCanvas.worldMap.currentId == 166) && sprite.y < MainCanvas.worldMap.sizeY * MapRegion.tileSize - 115) {
                        sprite.y -= 10;
                        sprite.scrollOffset = 2;
                        sprite.animTime = 2;
                        sprite.targetX = sprite.x;
                        sprite.targetY = sprite.y + 10;
                        sprite.verticalDir = -1;
                    } else if (MainCanvas.worldMap.currentId == 157 || MainCanvas.worldMap.currentId == 159 || MainCanvas.worldMap.currentId == 161 || MainCanvas.worldMap.currentId == 163 || MainCanvas.worldMap.currentId == 165 || (MainCanvas.worldMap.currentId >= 167 && MainCanvas.worldMap.currentId <= 176 || MainCanvas.worldMap.currentId == 190) && sprite.y <= 72) {
                        // kept in the record but not shown on these maps
                        continue;
                    } else if (sprite.x < 115) {
                        sprite.scrollOffset = 0;
                        sprite.targetX = sprite.x - 8;
                        sprite.targetY = sprite.y - 18;
                        sprite.animTime = 0;
                        sprite.spawnState = -1;
                    } else if (sprite.x > MainCanvas.worldMap.sizeX * MapRegion.tileSize - 115) {
                        sprite.scrollOffset = 1;
                        sprite.animTime = 1;
                        sprite.targetX = sprite.x + 8;
                        sprite.targetY = sprite.y - 18;
                        sprite.spawnState = 1;
                    } else if (sprite.y > MainCanvas.worldMap.sizeY * MapRegion.tileSize - 115 || MainCanvas.worldMap.currentId == 191) {
                        sprite.scrollOffset = 3;
                        sprite.animTime = 2;
                        sprite.targetX = sprite.x;
                        sprite.targetY = sprite.y - 20;
                        sprite.verticalDir = 1;
                    } else {
                        // Interior sprites get the same raise-by-10 setup as the first branch.
                        sprite.y -= 10;
                        sprite.scrollOffset = 2;
                        sprite.animTime = 2;
                        sprite.targetX = sprite.x;
                        sprite.targetY = sprite.y + 10;
                        sprite.verticalDir = -1;
                    }

                    MapRegion.backgroundLayer.add(sprite);
                }
            }

            // With no map data, ready is cleared and only pathModes 5, 8 and 12 get their own
            // setup. Mode 5 builds the play field untilted.
            if (hasMapData == 0) {
                MapRegion.ready = false;
                if (MapRegion.pathMode == 5) {
                    layoutScreen(false);
                } else if (MapRegion.pathMode == 8) {
                    SkyStage.loadAssets();
                } else if (MapRegion.pathMode == 12) {
                    AxeLevel.reset();
                }

            }

            // Setting menuOpen here is what lets readEntities accept records afterward.
            Session.difficulty = reader.getInput().readByte();
            Session.score = reader.getInput().readShort();
            record.kind = Session.difficulty;
            record.flags = Session.score;
            Session.menuOpen = true;
            if (hasMapData == 1) {
                // cameraMode is always read near the top to keep fields aligned, but it is applied
                // only when map data came with the packet.
                MainCanvas.gameState.setCameraMode(cameraMode);
            }

            byte actionType = reader.getInput().readByte();
            byte actionParam = reader.getInput().readByte();
            Session.mode = reader.getInput().readByte();
            // Both action bytes are always read. A negative type, or low graphics, leaves no
            // context action.
            if (actionType >= 0 && !MainCanvas.lowGraphic) {
                GameScene.contextAction = new ActionCode(actionType, actionParam);
            } else {
                GameScene.contextAction = null;
            }

            // Mode 3 adds a section: a count byte, then count pairs of byte offsets, then a name
            // string. The sendByteNine command goes out before that section is read.
            if (MapRegion.pathMode == 3) {
                CommandSender.getInstance().sendByteNine((byte) 0);
                Hero2.autoMode = Hero2.defaultMode;
                int offsetCount = reader.getInput().readByte();
                Actor.frameOffsets = new int[offsetCount][2];

                for (int i = 0; i < offsetCount; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        Actor.frameOffsets[i][j] = reader.getInput().readByte();
                    }
                }

                Hero2.playerName = reader.getInput().readUTF();
            }

            GameHud.hudTitle = reader.getInput().readUTF();
            record.label = GameHud.hudTitle;
            // A later load of the same map id replaces this cache entry.
            Record.cache.put(String.valueOf(mapId), record);
            // Mode 4 mounts the player with hitbox 4×3. A ready map in any other mode except 5 or
            // 8 dismounts and uses 7×7. If no map was loaded, or the mode is 5 or 8, the mount is
            // left as it was; layoutScreen has already set one for mode 5.
            if (MapRegion.pathMode == 4) {
                GameScene.localPlayer.rideMount = new Hero(GameScene.localPlayer.playerId, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (byte) GameScene.localPlayer.direction);
                GameScene.localPlayer.setHitbox(4, 3);
                GameScene.localPlayer.bounceStep = 4;
                if (!MainCanvas.lowGraphic) {
                    GameScene.secondaryAction = new ActionCode((byte) 4, (byte) 0);
                }
            } else if (MapRegion.ready && MapRegion.pathMode != 5 && MapRegion.pathMode != 8) {
                GameScene.localPlayer.rideMount = null;
                GameScene.localPlayer.setHitbox(7, 7);
                GameScene.secondaryAction = null;
            }
        } catch (Exception e) {
            CommandSender.getInstance().sendShortFromData();
            e.printStackTrace();
        }
    }

    /**
     * True only for the seven listed map ids.
     */
    private static boolean isSpecialMap() {
        if (MainCanvas.worldMap.currentId != 58 && MainCanvas.worldMap.currentId != 59 && MainCanvas.worldMap.currentId != 109 && MainCanvas.worldMap.currentId != 119 && MainCanvas.worldMap.currentId != 120 && MainCanvas.worldMap.currentId != 121 && MainCanvas.worldMap.currentId != 123) {
            return false;
        }
        return true;
    }

    /**
     * Resets the play field and places the player. For example, at screen height 320, tilted gives
     * floorY = 64 × 3 = 192 and player y = 212, while flat gives floorY = 64 << 2 = 256 and player
     * y = 256. baseY is always 40 above floorY.
     */
    public static void layoutScreen(final boolean tilted) {
        PlayField.setMode((byte) 0);
        MainCanvas.friendsScreen.savedState = null;
        MenuState.pendingDialog.leftOption = 0;
        MenuState.pendingDialog.rightOption = 0;
        PlayField.columns = GameView.screenWidth / 3;
        SpriteState sprite;
        if (tilted) {
            PlayField.active = true;
            PlayField.floorY = GameView.screenHeight / 5 * 3;
            PlayField.scrollSpeed = 8;
            GameScene.localPlayer.posX = 0;
            GameScene.localPlayer.posY = PlayField.floorY + 20;
        } else {
            PlayField.active = false;
            PlayField.floorY = GameView.screenHeight / 5 << 2;
            PlayField.scrollSpeed = 6;
            GameScene.localPlayer.posX = PlayField.columns;
            GameScene.localPlayer.posY = PlayField.floorY;
        }

        GameScene.localPlayer.moveMode = 2;
        GameScene.localPlayer.direction = 2;
        // The mount is created at the player's new position and facing, then given the player's
        // animation frames.
        GameScene.localPlayer.rideMount = new Hero(GameScene.localPlayer.playerId, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (byte) GameScene.localPlayer.direction);
        GameScene.localPlayer.rideMount.setFrames(GameScene.localPlayer.animFrameIds, GameScene.localPlayer.questId);
        Hero2.turnPending = false;
        Hero2.stage = 0;
        GameScene.localPlayer.laneCurrent = 2;
        GameScene.localPlayer.laneTarget = 2;
        PlayField.spareCounter = 0;
        PlayField.baseY = PlayField.floorY - 40;
        PlayField.floaters.clear();
        PlayField.bonuses.clear();
        PlayField.spawnQueue.clear();
        PlayField.dropQueue.clear();
        PlayField.fallers.clear();
        // Floaters cover the screen width plus four extra 24-pixel columns. For example, width 240
        // gives 14 floaters at x 0 to 312. y slopes 5 pixels per column, downward when tilted and
        // upward when flat.
        int floaterCount = GameView.screenWidth / 24 + 4;

        for (int column = 0; column < floaterCount; ++column) {
            (sprite = new SpriteState()).x =
                    column * 24;
            if (tilted) {
                sprite.y = column * 5;
            } else {
                sprite.y = -(column * 5);
            }

            sprite.variant =
                    MathUtil.randomInt(7);
            PlayField.floaters.add(sprite);
        }

        for (int column = 0; column < GameView.screenWidth / 24 + 2; ++column) {
            // Each column gets tiles from baseY down past the screen bottom, with 10 extra pixels
            // per column, and the row limit is inclusive. For example, a flat 240×320 screen has
            // baseY 216; column 0 gets rows 0 to 4, because (320 - 216 + 6) / 24 = 4.
            for (int row = 0; row <= (GameView.screenHeight - PlayField.baseY + column * 10 + 6) / 24; ++row) {
                (sprite = new SpriteState()).x =
                        column * 24;
                if (tilted) {
                    sprite.y = column * 5 - 6 + row * 24;
                } else {
                    sprite.y = -column * 5 - 6 + row * 24;
                }

                sprite.variant =
                        MathUtil.randomInt(7);
                // A tile is marked special only when MathUtil.randomInt(10) returns 0.
                if (MathUtil.randomInt(10) == 0) {
                    sprite.special = true;
                }

                PlayField.bonuses.add(sprite);
            }
        }
    }

    /**
     * Records are dropped until readMapLoad has set menuOpen. Otherwise 7-byte records (kind, x,
     * y, value) are read until the buffer is empty. Entries are added only while the list holds 50
     * or fewer, so it stops at 51, but extra records are still consumed. A truncated final record
     * throws, and the trace is printed.
     */
    public static void readEntities(final PacketBuffer buffer) {
        try {
            if (!Session.menuOpen) {
                return;
            }

            while (buffer.getInput().available() > 0) {
                byte kind = buffer.getInput()
                        .readByte();
                short x = buffer.getInput().readShort();
                short y = buffer.getInput().readShort();
                short value = buffer.getInput().readShort();
                if (GameScene.spriteData.size() <= 50) {
                    SpriteData2 entry = new SpriteData2(kind, x, y, value);
                    GameScene.spriteData.add(entry);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs once when the class loads, registering id 88 and then resetting the statics through
        // initStatics before any other code here runs.
        Static.regClass(88);
        initStatics();
    }
}
