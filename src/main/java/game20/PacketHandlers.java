/*
 * Decodes incoming server packets and handles menu button presses for a client screen that extends
 * PanelRenderer. onMouseUp turns a pressed action code and value into outgoing Network messages,
 * WorldScene flag toggles, or follow-up class-choice menus whose buttons call back into onMouseUp
 * with another code. readServerHeader either runs readGameState at once or parks the packet in
 * connection and pendingKey while a local region transition plays. readGameState reads a fixed
 * field order to rebuild the world, map and warps, and readPlayerList and readItemUpdates fill the
 * unit list and the removal queue. The static fields are shared across the class and reset
 * together by resetDefaults.
 */
package game20;

import java.io.EOFException;

// Packet handling logic for incoming server messages
public final class PacketHandlers extends PanelRenderer {

    /**
     * Five rows of three values, one row per class choice; case 16 of onMouseUp copies row [value]
     * into the first three shop items' tier8.
     */
    private short[][] tabOffsetsA = new short[][]{
        new short[]{33, 35, 37},
        new short[]{15, 29, 122},
        new short[]{44, 48, 50},
        new short[]{51, 53, 55},
        new short[]{58, 66, 68}
    };
    /**
     * Same five-by-three shape as tabOffsetsA, consumed by case 17 of onMouseUp.
     */
    private short[][] tabOffsetsB = new short[][]{
        new short[]{83, 84, 85},
        new short[]{86, 87, 123},
        new short[]{124, 125, 12},
        new short[]{52, 63, 56},
        new short[]{126, 127, 69}
    };
    /**
     * Row per class choice, copied into shop items' tier8 by case 8 of onMouseUp.
     */
    private short[][] slotIconsA = new short[][]{
        new short[]{180, 181, 182},
        new short[]{183, 184, 185},
        new short[]{186, 187, 188},
        new short[]{189, 190, 191},
        new short[]{192, 193, 194}
    };
    /**
     * Row per class choice, copied into shop items' tier8 by case 10 of onMouseUp.
     */
    private short[][] slotIconsB = new short[][]{
        new short[]{212, 213, 214},
        new short[]{215, 216, 217},
        new short[]{218, 219, 220},
        new short[]{221, 222, 223},
        new short[]{224, 225, 226}
    };
    /**
     * Packet held back by readServerHeader while a local transition runs, so its remaining fields
     * can still be read later with pendingKey.
     */
    public Packet connection = null;

    /**
     * Target region read from the held packet; it pairs with connection as the key for a later
     * readGameState.
     */
    public short pendingKey = 0;


    public static boolean hasPending;
    private static short cachedAnswer;

    /**
     * Sent as the first field by action 0 of onMouseUp; -1 after resetDefaults.
     */
    private static short cursorY;
    private int lastMenuId = 0;

    /**
     * Sent by actions 1, 12, 13 and 18 of onMouseUp.
     */
    private static short pendingValue;

    public static int
            lastSpawnId;
    private static byte buffer[];

    public static short lastActionCode;
    public static Picture[] slots;
    /**
     * Sent with actionParamB by action 4 of onMouseUp; both start at -1 after resetDefaults.
     */
    private static short actionParamA;
    private static short actionParamB;
    public static byte slotMode;
    public static int delay;
    public static byte flags;
    public static String chatText;

    /**
     * Puts every shared static back to its start value; -1 is used as the "none" value for
     * cursorY, lastActionCode, the action parameters, delay and flags.
     */
    public static void resetDefaults() {
        PacketHandlers.hasPending = false;


        PacketHandlers.cachedAnswer = 0;

        PacketHandlers.cursorY = -1;


        PacketHandlers.pendingValue = 0;


        PacketHandlers.lastSpawnId = 0;


        PacketHandlers.lastActionCode = -1;
        PacketHandlers.actionParamA = -1;

        PacketHandlers.actionParamB = -1;

        PacketHandlers.slotMode = 0;
        PacketHandlers.delay = -1;
        PacketHandlers.flags = -1;

        PacketHandlers.chatText = "";


    }

    /**
     * Registers the class and then resets the statics; the static block runs this once when the
     * class loads.
     */
    public static void cinitclone() {
        Types.register(31);

        resetDefaults();
    }

    static {
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Called with the action code of a pressed button and that button's value. Codes 7, 9, 14 and
     * 15 open a five-entry class menu whose buttons reenter this method with 8, 10, 16 or 17 and
     * the chosen row 0 to 4. Codes missing from the switch, such as 2, do nothing.
     */
    public final void onMouseUp(int action, int value) {

        switch (action) {
            case 0:
                // The value is narrowed to a byte, so only its low eight bits are sent.
                Network.getInstance().sendShortByte(PacketHandlers.cursorY, (byte) value);

                MainCanvas.refreshCanvas();
                break;


            case 1:
                // A zero value sends nothing, but the canvas is still refreshed.
                if (value != 0) {
                    Network.getInstance().sendByteShortByteB((byte) 2, PacketHandlers.pendingValue, (byte) value);

                }
                MainCanvas.refreshCanvas();
                break;

            // Steps through Character.menuOptions one page per press. Each page but the last
            // offers a "next" button that comes back here with code 3; once menuIndex reaches the
            // last index, the final page is shown with no buttons. With four options, index 3
            // shows the last page.
            case 3:
                Character.menuIndex++;
                if (Character.menuIndex >= Character.menuOptions.length - 1) {
                    MainCanvas.choiceMenu.showMessage(null, Character.menuOptions[(Character.menuOptions.length - 1)], value, (byte) 2, true, 2, false);
                } else {
                    final ObjectList choices = new ObjectList();
                    choices.add(new ActionButton(GameText.nextLabel, 3, value, this));
                    MainCanvas.choiceMenu.showMessage(choices, Character.menuOptions[Character.menuIndex], value, (byte) 2, true, 2, false);
                }
                break;

            case 4:
                Network.getInstance().sendByteTwoShorts((byte) 3, PacketHandlers.actionParamA, PacketHandlers.actionParamB);
                MainCanvas.refreshCanvas();
                break;

            case 5:
                // Each value flips one WorldScene flag; values outside 0 to 7 change nothing.
                switch (value) {
                    case 0:
                        WorldScene.allowSkills = !WorldScene.allowSkills;
                        break;

                    case 1:
                        WorldScene.allowAttack = !WorldScene.allowAttack;
                        break;

                    case 2:
                        WorldScene.allowSpells = !WorldScene.allowSpells;
                        break;

                    case 3:
                        WorldScene.blockAllActions = !WorldScene.blockAllActions;
                        break;

                    case 4:
                        WorldScene.flagF = !WorldScene.flagF;
                        break;

                    case 5:
                        WorldScene.flagH = !WorldScene.flagH;
                        break;

                    case 6:
                        WorldScene.flagG = !WorldScene.flagG;
                        break;
                    case 7:
                        WorldScene.flagI = !WorldScene.flagI;
                        break;
                }
                break;

            case 6:
                // -1 is sent unless this handler instance is the current login screen, in which
                // case its lastMenuId is sent.
                byte selected = -1;
                if (MainCanvas.loginScreen == MainCanvas.packetHandlers) {
                    selected = (byte) MainCanvas.packetHandlers.lastMenuId;
                }

                Network.getInstance().sendFiveFieldsB((byte) 1, selected, (short) value, (byte) 0, (short) 1);
                break;

            case 7:
                // Reassigning the parameter makes every class button carry code 8, so the choice
                // lands in case 8 with the class index as value.
                action = 8;
                final ObjectList classMenuA = new ObjectList();

                for (int i = 0; i < 5; i++) { // Add names of every class as a menu option
                    // classNames is read from index 1, so entry 0 is never offered, and button
                    // value i is the table row to use.
                    classMenuA.add(new ActionButton(GameText.classNames[i + 1], action, i, this));
                }

                MainCanvas.choiceMenu.showMessage(classMenuA, 2, "Select Class");
                break;

            case 8:
                // Copies at most three values; the loop stops after index 2 or earlier when
                // shopItems has fewer entries. A value above 4 would fall outside the five-row
                // table.
                for (int i = 0; i < Hero.shopItems.size(); i++) {
                    Hero.shopItems.get(i).tier8 = this.slotIconsA[value][i];
                    if (i == 2) {
                        break;
                    }
                }
                break;

            case 9:
                action = 10;
                final ObjectList classMenuB = new ObjectList();

                for (int i = 0; i < 5; i++) { // Add names of every class as a menu option
                    classMenuB.add(new ActionButton(GameText.classNames[i + 1], action, i, this));
                }

                MainCanvas.choiceMenu.showMessage(classMenuB, 2, "Select Class");
                break;

            case 10:
                for (int i = 0; i < Hero.shopItems.size(); i++) {
                    Hero.shopItems.get(i).tier8 = this.slotIconsB[value][i];
                    if (i == 2) { // only the first three items are filled
                        break;
                    }
                }
                break;

            case 11:
                Network.getInstance().sendByteShortByteD((byte) 5, (short) value, (byte) 0);
                break;

            case 12:
                if (value != 0) {
                    Network.getInstance().sendByteShortByteByte((byte) 2, PacketHandlers.pendingValue, (byte) value, (byte) 0);
                }
                MainCanvas.refreshCanvas();
                break;

            case 13:
                Network.getInstance().sendByteShortByteByte((byte) 2, PacketHandlers.pendingValue, (byte) 0, (byte) 0);
                MainCanvas.refreshCanvas();
                break;

            case 14:
                action = 16;
                final ObjectList classMenuC = new ObjectList();

                for (int i = 0; i < 5; i++) { // Add names of every class as a menu option
                    classMenuC.add(new ActionButton(GameText.classNames[i + 1], action, i, this));
                }

                MainCanvas.choiceMenu.showMessage(classMenuC, 2, "Select Class");
                break;

            case 15:
                action = 17;
                final ObjectList classMenuD = new ObjectList();

                for (int i = 0; i < 5; i++) { // Add names of every class as a menu option
                    classMenuD.add(new ActionButton(GameText.classNames[i + 1], action, i, this));
                }

                MainCanvas.choiceMenu.showMessage(classMenuD, 2, "Select Class");
                break;

            case 16:
                // Uses row [value] of tabOffsetsA; class button 2 would give 44, 48 and 50 to the
                // first three items.
                for (int i = 0; i < Hero.shopItems.size(); i++) {
                    Hero.shopItems.get(i).tier8 = this.tabOffsetsA[value][i];
                    if (i == 2) { // only the first three items are filled
                        break;
                    }
                }
                break;

            case 17:
                for (int i = 0; i < Hero.shopItems.size(); i++) {
                    Hero.shopItems.get(i).tier8 = this.tabOffsetsB[value][i];
                    if (i == 2) {
                        break;
                    }
                }
                break;

            case 18:
                Network.getInstance().sendByteShortByteByteB((byte) 2, PacketHandlers.pendingValue, (byte) 0, (byte) 0);
                MainCanvas.refreshCanvas();
                break;
        }
    }

    /**
     * Loads stored settings for the typed account and password, then rebuilds BattleScreen2.units
     * from the packet. Any read error is printed and leaves the list as far as it was filled.
     */
    public static void readPlayerList(final Packet packet) {
        try {
            ConfigLoader.loadSettings(MainCanvas.activeScreen.accountBox.getText(), MainCanvas.activeScreen.passwordBox.getText());
            BattleScreen2.units.clear();
            // A negative count byte makes the loop run zero times, and only an exact 0 leads to
            // the item menu below.
            final byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                final short creatureID = packet.getInput().readShort();
                final String creatureName = packet.getInput().readUTF();
                byte rankLevel;
                short hat;
                short appSlotA;
                final Character creature = new RemotePlayer(creatureID, (byte) 0, creatureName, 0, 0);

                creature.rankLevel = packet.getInput().readByte();
                creature.classId = packet.getInput().readShort();
                creature.setHatId(packet.getInput().readShort());
                creature.setCapeId(packet.getInput().readShort());

                // A negative value means no title; otherwise an ActorInfo with category 10 is
                // attached.
                hat = packet.getInput().readShort();

                if (hat >= 0) {
                    creature.titleInfo = new ActorInfo();
                    creature.titleInfo.slot = hat;
                    creature.titleInfo.category = 10;
                }

                // The byte read here is both the slot count and the array length; every slot
                // starts at -1 so absent slots stay empty.
                final short[] appearance = new short[rankLevel = packet.getInput().readByte()];
                for (int j = 0; j < appearance.length; j++) {
                    appearance[j] = -1;
                }
                for (int j = 0; j < rankLevel; j++) {
                    // Each slot has a presence byte; only a 1 is followed by a short, so the
                    // stream stays in step either way.
                    if ((packet.getInput().readByte() == 1)) {
                        appSlotA = packet.getInput().readShort();
                        appearance[j] = appSlotA;
                    }
                }
                creature.applyWearing(appearance);
                creature.hasTimer = packet.getInput().readByte();
                // The timer int is on the wire only when the flag byte is non-zero.
                if (creature.hasTimer != 0) {
                    creature.timerValue = packet.getInput().readInt();
                }
                BattleScreen2.units.add(creature);
            }

            // An empty list opens the item menu from the active screen; any units open the battle
            // screen.
            if (count == ((byte) 0)) {
                ItemMenuState.getInstance().enterFrom(MainCanvas.activeScreen);
            } else {
                BattleScreen2.getInstance().activate();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final void readServerHeader(final Packet packet) {
        try {
            // The current region must be saved as lastRegion before hasLocalMapping runs, because
            // the lookup matches on it.
            MainCanvas.worldMap.lastRegion = MainCanvas.worldMap.regionId;

            short targetRegion = packet.getInput().readShort();

            final boolean valid = hasLocalMapping((int) targetRegion);

            // With a matching transition, the rest of the packet stays unread in connection for a
            // later readGameState call with pendingKey.
            if (valid) { // keep the packet until the local transition has finished
                pendingKey = targetRegion;
                connection = packet;
                hasPending = false;
            } else {
                readGameState(packet, targetRegion);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for a pairTable row whose column 0 is lastRegion and column 1 is the target; on the
     * first match it starts localPlayer.onTimed with column 2 minus one and columns 3 and 4, and
     * returns true. A null table or no match gives false.
     */
    private static boolean hasLocalMapping(final int targetMap) {

        if (WorldMap.pairTable != null) {
            for (int i = 0; i < WorldMap.pairTable.length; i++) {
                if ((WorldMap.pairTable[i][1] == targetMap && WorldMap.pairTable[i][0] == MainCanvas.worldMap.lastRegion)) {
                    WorldScene.localPlayer.onTimed((byte) (WorldMap.pairTable[i][2] - 1), (int)WorldMap.pairTable[i][3], (int)WorldMap.pairTable[i][4]);
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Rebuilds the world for region key from the packet in a fixed read order, saving map bytes,
     * effects, warps and labels into a DataRecord stored under the key as text. On any error it
     * calls sendShopItem and prints the trace.
     */
    public static void readGameState(final Packet packet, final short key) {
        try {

            MainCanvas.worldScene.tearDown();
            WorldScene.clearWorld();

            final DataRecord dataRecord = new DataRecord();
            MainCanvas.worldMap.regionId = key;

            BattleScreen.bannerText = "";

            MainCanvas.worldScene.labelIndex = packet.getInput().readByte();
            final byte displayName = packet.getInput().readByte();
            WorldScene.localPlayer.pendingSpeech = null;
            WorldScene.localPlayer.screenX = packet.getInput().readShort();
            WorldScene.localPlayer.screenY = packet.getInput().readShort();
            WorldScene.localPlayer.lastScreenX = WorldScene.localPlayer.screenX;
            WorldScene.localPlayer.lastScreenY = WorldScene.localPlayer.screenY;
            WorldScene.localPlayer.maxHp = packet.getInput().readInt();
            WorldScene.localPlayer.exp = packet.getInput().readInt();
            WorldScene.localPlayer.gold = packet.getInput().readInt();
            WorldScene.localPlayer.mana = packet.getInput().readInt();
            // Chooses whether map data follows: 1 means map, effects and warps are in the packet,
            // 0 means no map.
            final byte dModeAlt = packet.getInput().readByte();
            // These checks use the old pathMode, before the new one is read just below.
            if (WorldMap.pathMode == (byte) 3) {
                WorldScene.localPlayer.hasTarget = false;
            } else if (WorldMap.pathMode == (byte) 4) {
                ConfigLoader.applyDefaults(ConfigLoader.defaults);
            }

            WorldMap.pathMode = (byte) packet.getInput().readByte();

            if (WorldMap.pathMode == (byte) 1) {
                if (isFocusRegion()) {
                    WorldScene.focusTimer = 60;
                }
            }

            if (dModeAlt == 1) {
                WorldMap.ready = true;

                int count = packet.getInput().readInt();
                byte[] data = null;
                if (count > 0) {
                    // A length larger than the bytes still available throws EOFException, which
                    // the catch below handles.
                    if (count > packet.getInput().available()) {
                        throw new EOFException();
                    }
                    data = new byte[count];
                    packet.getInput().read(data);
                }

                dataRecord.extraBytes = data;

                MainCanvas.worldMap.loadMap(data);

                count = packet.getInput().readInt();
                data = null;
                if (count > 0) {
                    if (count > packet.getInput().available()) {
                        throw new EOFException();
                    }
                    data = new byte[count];
                    packet.getInput().read(data);
                }

                // The same effect bytes go to the record and to worldScene.pendingEffects; a
                // non-positive length leaves both null.
                dataRecord.bytes = data;
                MainCanvas.worldScene.pendingEffects = data;

                WorldMap.tileSet.clear();
                final byte warps = packet.getInput().readByte();
                // The header list gets every warp read, including those skipped below, while
                // tileSet only gets the placed ones.
                dataRecord.header.clear();

                for (int i = 0; i < warps; i++) {
                    final Mover t = new Mover();
                    t.label = packet.getInput().readUTF();
                    t.x = packet.getInput().readShort();
                    t.y = packet.getInput().readShort();
                    dataRecord.header.add(t);

                    // Place the warp marker according to the map edge it sits on
                    if ((MainCanvas.worldMap.regionId == 158 || MainCanvas.worldMap.regionId == 160 ||
                            MainCanvas.worldMap.regionId == 162 || MainCanvas.worldMap.regionId == 164 ||
                            MainCanvas.worldMap.regionId == 166) &&
                            t.y < (MainCanvas.worldMap.height * WorldMap.tileSize) - 115) {
                        // Marker is raised 10 pixels and speed keeps the old y: a warp at y 200
                        // ends with y 190 and speed 200.
                        t.y -= 10;
                        t.damage = 2;
                        t.frameCount = 2;
                        t.radius = t.x;
                        t.speed = t.y + 10;
                        t.velocityY = -1;
                    } else if (MainCanvas.worldMap.regionId == 157 || MainCanvas.worldMap.regionId == 159 ||
                            MainCanvas.worldMap.regionId == 161 || MainCanvas.worldMap.regionId == 163 ||
                            MainCanvas.worldMap.regionId == 165 || ((MainCanvas.worldMap.regionId >= 167 &&
                                    MainCanvas.worldMap.regionId <= 176 || MainCanvas.worldMap.regionId == 190) && t.y <= 72)) {
                        // These warps are not added to tileSet; for regions 167 to 176 and 190
                        // this applies only when y is at most 72.
                        continue;
                    } else if (t.x < 115) {
                        // Left-edge warp: the marker sits 8 pixels left and 18 pixels up, moving
                        // left. This test runs before the right-edge one.
                        t.damage = 0;
                        t.radius = t.x - 8;
                        t.speed = t.y - 18;
                        t.frameCount = 0;
                        t.velocityX = -1;
                    } else if (t.x > (MainCanvas.worldMap.width * WorldMap.tileSize) - 115) {
                        // Right-edge warp within 115 pixels of the map width; with a 20-tile map
                        // and 16-pixel tiles that is x above 205.
                        t.damage = 1;
                        t.frameCount = 1;
                        t.radius = t.x + 8;
                        t.speed = t.y - 18;
                        t.velocityX = 1;
                    } else if (t.y > (MainCanvas.worldMap.height * WorldMap.tileSize) - 115 || MainCanvas.worldMap.regionId == 191) {
                        // Bottom-edge warp, or any warp in region 191 that passed the side checks.
                        t.damage = 3;
                        t.frameCount = 2;
                        t.radius = t.x;
                        t.speed = t.y - 20;
                        t.velocityY = 1;
                    } else {
                        // Any remaining warp is treated as a top warp, shifted the same way as the
                        // first branch.
                        t.y -= 10;
                        t.damage = 2;
                        t.frameCount = 2;
                        t.radius = t.x;
                        t.speed = t.y + 10;
                        t.velocityY = -1;
                    }
                    WorldMap.tileSet.add(t);
                }
            }

            if (dModeAlt == 0) {
                WorldMap.ready = false;


                if (WorldMap.pathMode == (byte) 5) {
                    // Path mode 5 sets up the runner layout in its normal, non-alternate form.
                    initLayout(false);
                } else {
                    if (WorldMap.pathMode == (byte) 8) {
                        SkyStage.reset();
                    } else if (WorldMap.pathMode == (byte) 12) {
                        Effects.reset();
                    }
                }

            }


            GameScreen.pendingAction = packet.getInput().readByte();
            GameScreen.level = packet.getInput().readShort();
            dataRecord.flags = GameScreen.pendingAction;
            dataRecord.count = GameScreen.level;
            GameScreen.ready = true;

            if (dModeAlt == 1) {
                // The phase is set only when map data came with the packet.
                MainCanvas.gameScreen.setPhase(displayName);
            }

            final byte mapFx = packet.getInput().readByte();
            final byte mapIcon = packet.getInput().readByte();
            GameScreen.stage = packet.getInput().readByte();
            // A negative effect id or low-graphics mode removes the overlay.
            if (mapFx >= (byte) 0 && !MainCanvas.lowGraphic) {
                WorldScene.overlayEffect = new Coordinate(mapFx, mapIcon);
            } else {
                WorldScene.overlayEffect = null;
            }

            if (WorldMap.pathMode == (byte) 3) {
                Network.getInstance().sendByteAlt((byte) 0);
                Hero.moveMode = Hero.defaultMoveMode;

                final byte pathLength = packet.getInput().readByte();

                // Route is read as pathLength pairs of signed bytes; a negative length byte would
                // make the array allocation throw.
                Character.routeSteps = new int[pathLength][2];
                for (int i = 0; i < pathLength; i++) {
                    for (int j = 0; j < 2; j++) {
                        Character.routeSteps[i][j] = packet.getInput().readByte();
                    }
                }

                Hero.lastMessage = packet.getInput().readUTF();

            }

            BattleScreen.bannerText = packet.getInput().readUTF();
            dataRecord.label = BattleScreen.bannerText;
            // Stored under the key as decimal text, so region 12 is saved as "12".
            DataRecord.data.put(String.valueOf(key), dataRecord);

            if (WorldMap.pathMode == (byte) 4) {
                WorldScene.localPlayer.clipRect = new PlayerSprite(WorldScene.localPlayer.lastX, WorldScene.localPlayer.screenX, WorldScene.localPlayer.screenY, (byte) WorldScene.localPlayer.viewMode);

                WorldScene.localPlayer.setBodyBox(4, 3);
                WorldScene.localPlayer.panelState = 4;

                if (!MainCanvas.lowGraphic) {
                    WorldScene.cursorEffect = new Coordinate((byte) 4, (byte) 0);
                }
            } else {
                // Early return leaves the clip sprite, body box and cursor effect as they were for
                // runner and mode 8 layouts or when no map came.
                if (!WorldMap.ready || WorldMap.pathMode == (byte) 5 || WorldMap.pathMode == (byte) 8) {
                    return;
                }

                WorldScene.localPlayer.clipRect = null;

                WorldScene.localPlayer.setBodyBox(7, 7);

                WorldScene.cursorEffect = null;
            }
        } catch (final Exception e1) {
            Network.getInstance().sendShopItem();
            e1.printStackTrace();
        }
    }

    /**
     * True only for regions 58, 59, 109, 119, 120, 121 and 123; readGameState uses it in path mode
     * 1 to set the focus timer.
     */
    private static boolean isFocusRegion() {
        if (MainCanvas.worldMap.regionId == 58 || MainCanvas.worldMap.regionId == 59 || MainCanvas.worldMap.regionId == 109 ||
                MainCanvas.worldMap.regionId == 119 || MainCanvas.worldMap.regionId == 120 || MainCanvas.worldMap.regionId == 121 ||
                MainCanvas.worldMap.regionId == 123) {
            return true;
        }
        return false;
    }

    /**
     * Resets the runner scene and places the player. Lanes are a third of the screen width; with a
     * 320-pixel-high screen, alternate mode puts the base at 64 times 3, 192, and normal mode at
     * 64 shifted left by 2, 256.
     */
    public static void initLayout(final boolean alt) {
        RunnerScene.setMode((byte) 0);

        MainCanvas.worldScene.pendingEffects = null;
        ScreenState.sharedBuffer.offsetX = 0;
        ScreenState.sharedBuffer.offsetY = 0;
        RunnerScene.laneHeight = GameCanvas.screenWidth / 3;

        if (alt) {
            RunnerScene.isAltMode = true;
            RunnerScene.spawnBaseY = (GameCanvas.screenHeight / 5) * 3;
            RunnerScene.scrollSpeed = 8;
            WorldScene.localPlayer.screenX = 0;
            WorldScene.localPlayer.screenY = RunnerScene.spawnBaseY + 20;
        } else {
            RunnerScene.isAltMode = false;
            RunnerScene.spawnBaseY = (GameCanvas.screenHeight / 5) << 2;
            RunnerScene.scrollSpeed = 6;
            WorldScene.localPlayer.screenX = RunnerScene.laneHeight;
            WorldScene.localPlayer.screenY = RunnerScene.spawnBaseY;
        }

        WorldScene.localPlayer.renderMode = 2;
        WorldScene.localPlayer.viewMode = 2;

        WorldScene.localPlayer.clipRect = new PlayerSprite(WorldScene.localPlayer.lastX, WorldScene.localPlayer.screenX, WorldScene.localPlayer.screenY, (byte) WorldScene.localPlayer.viewMode);
        WorldScene.localPlayer.clipRect.setFrames(WorldScene.localPlayer.bodyBox, WorldScene.localPlayer.lastMessage);

        Hero.enemyAhead = false;
        Hero.stage = 0;

        WorldScene.localPlayer.targetLane = 2;
        WorldScene.localPlayer.laneIndex = 2;
        RunnerScene.tickCount = 0;
        RunnerScene.baseY = RunnerScene.spawnBaseY - 40;
        RunnerScene.frontSprites.clear();
        RunnerScene.shadowSprites.clear();
        RunnerScene.bodySprites.clear();
        RunnerScene.dropSprites.clear();
        RunnerScene.coins.clear();
        // Front strip needs four tiles beyond the screen width, 24 pixels apart, rising 5 pixels
        // per column in normal mode and falling in alternate mode.
        final int count = (GameCanvas.screenWidth / 24) + 4;
        for (int i = 0; i < count; i++) {
            final Mover t = new Mover();
            t.x = i * 24;
            if (alt) {
                t.y = (i * 5);
            } else {
                t.y = -(i * 5);
            }
            t.index = MathUtil.randomBelow(7);
            RunnerScene.frontSprites.add(t);
        }
        for (int i = 0; i < (GameCanvas.screenWidth / 24) + 2; i++) {
            // Rows per column reach from baseY to the screen bottom plus the column slope. With a
            // 320-pixel screen and baseY 216, column 0 gets (320-216+6)/24, 4, so rows 0 to 4.
            for (int j = 0; j <= ((GameCanvas.screenHeight - RunnerScene.baseY + (i * 10) + 6) / 24); j++) {
                final Mover t = new Mover();
                t.x = i * 24;
                if (alt) {
                    t.y = (i * 5) - ((int) 6) + (j * 24);
                } else {
                    t.y = -(i * 5) - ((int) 6) + (j * 24);
                }
                t.index = MathUtil.randomBelow(7);
                // About one tile in ten is drawn flipped.
                if (MathUtil.randomBelow(10) == 0) {
                    t.flipped = true;
                }
                RunnerScene.shadowSprites.add(t);
            }
        }
    }

    /**
     * Reads seven-byte records, one byte and three shorts, until the input is empty, queuing each
     * as MoveData in pendingRemovals. Nothing is read before the game screen is ready.
     */
    public static void readItemUpdates(final Packet packet) {

        try {
            if (!GameScreen.ready) {
                return;
            }

            while (packet.getInput().available() > 0) {
                final byte layer = packet.getInput().readByte();
                final short stack = packet.getInput().readShort();
                final short rot = packet.getInput().readShort();
                final short mob = packet.getInput().readShort();

                // Once over 50 entries, records are still read so the stream stays aligned, but
                // they are dropped.
                if (WorldScene.pendingRemovals.size() > 50) {
                    continue;
                }

                final MoveData data = new MoveData(layer, stack, rot, mob);

                WorldScene.pendingRemovals.add(data);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
