/*
 * Drives the switch into the live map: activate() resets shared game, PvP and menu state and drops
 * dialog singletons. update() then waits until both ready and active are set and the outgoing
 * packet backlog has eased. After that it re-initialises the player, partner, skill slots, HUD
 * overlay and server requests for the entered region. The started flag chooses between counting
 * ticks and running that setup; activate() sets it true, so setup only begins once the retry
 * counter passes 10. paint() meanwhile draws a black screen with a background and a corner loading
 * indicator.
 */
package game17;

// Class PlayScreen - Screen subclass for the active gameplay/map view
// Manages the scene transition from loading screen into the live game world.
// Handles map activation, player sprite setup and HUD.
public final class PlayScreen extends Screen {

    /**
     * update() goes no further than advancing the background until both ready and active are true.
     */
    public static boolean ready;
    public static boolean active;
    /**
     * While true, update() only counts gated ticks in retryCount. While false, it runs the full
     * scene setup on every tick that passes the gate.
     */
    private static boolean started;
    public static boolean finished;
    /**
     * Millisecond stamp taken in activate(). It caps how long a large outgoing packet queue can
     * hold back the setup.
     */
    private long lastTick;

    /**
     * Counts every update() call, including those that return early at the gate. activate() sets
     * it back to zero.
     */
    private int tickCount = 0;
    private int retryCount = 0;
    /**
     * Copied into MapRegion.cycleIndex during setup, so it stays -1 there unless a caller sets it
     * first.
     */
    public byte pendingAction = -1;

    /**
     * stateKind and speed are passed to the HUD overlay's configure() on each setup pass.
     */
    public static byte stateKind;
    /**
     * During setup, mode 2 snaps a player near a horizontal map edge onto that edge, and mode 1
     * spawns effect 32 at the player.
     */
    public static byte mode;
    public static short speed;
    public static byte phase;
    private static byte frameCount;

    /**
     * When non-null, handed to the current map region's loadObjects() at the start of setup.
     */
    public byte[] savedData;

    /**
     * Unlike clearStatics(), this leaves started true and phase at -1, so update() counts retries
     * before any setup runs.
     */
    public static void resetFlags() {
        ready = false;
        active = false;
        started = true;
        finished = false;
        mode = 0;
        phase = -1;
        frameCount = 0;
    }

    static {
        // Runs once at class load; it registers the class and then resets the static flags through
        // initStatics().
        Static.regClass(138);
        initStatics();
    }

    public static void initStatics() {
        Loader.addValue(135);
        resetFlags();
    }

    /**
     * Prepares the screen for a fresh entry. It resets shared state before and after
     * super.activate(), applies region-specific flags, and arms update() to wait for the retry
     * count.
     */
    public final void activate() {
        SceneCache.shared.update();
        frameCount++;
        ready = false;

        GameCanvas2.controlPanel.visible = false;
        started = true;
        GameScreen.featureFlag241 = true;
        GameScreen.featureFlag242 = false;
        GameScreen.featureFlag244 = false;
        // Cleanup level 1 runs before super.activate() and level 2 after the region checks;
        // update() later uses levels 3 and 4 in that order.
        GameScreen.cleanupLevel(1);
        super.activate();
        if (GameCanvas2.lowGraphic) PanelRenderer.image12 = null;
        // Starts the 15-second window that update() uses to decide whether a large packet backlog
        // may still delay setup.
        lastTick = GameCanvas2.lastUpdateMillis;

        if (PvpScreen.panelOpen) {
            PvpScreen.panelOpen = false;
        }

        GameCanvas2.currentScreen.update();

        GameScreen.sprites.update();
        GameScreen.overlays.update();
        GameScreen.timedEvents.update();
        GameScreen.autoTarget = false;
        GameScreen.followPlayer = null;
        PvpScreen.rankListLoaded.update();
        tickCount = 0;
        retryCount = 0;

        GameCanvas2.overlay = null;

        GameScreen.screenEffect = null;
        GameScreen.buttons.update();

        // In special regions the cached PvP frames and scene and panel images are released.
        if (GameCanvas2.mapRegion.isSpecialRegion()) {
            PvpScreen.pvpFrames = null;
            GameScene.images = null;
            PanelRenderer.image40 = null;
            PanelRenderer.image39 = null;
        }

        // For example, region 990 sets typeFlag to 1 and region 997 sets it to 0. Any other region
        // leaves typeFlag at its previous value.
        if (GameCanvas2.mapRegion.regionId >= 988 && GameCanvas2.mapRegion.regionId <= 995) {
            PvpScreen.typeFlag = 1;
        } else if (GameCanvas2.mapRegion.regionId == 999 || GameCanvas2.mapRegion.regionId == 997 ||
                  GameCanvas2.mapRegion.regionId == 1000 || GameCanvas2.mapRegion.regionId == 1001) {
            PvpScreen.typeFlag = 0;
        }

        GameScreen.cleanupLevel(2);

        // Each of these menu and dialog screens loses its static instance when the map view is
        // entered.
        TitledMenu.instance = null;
        MenuScreen.instance = null;
        FriendsPanel.instance = null;
        EntryGridPanel.instance = null;
        PromptScreen.instance = null;
        ItemGridPanel3.instance = null;
        ActionPanel2.current = null;
        TradeScreen.instance51 = null;
        ChoiceMenu.instance = null;
        GameStage.started = false;
        finished = false;
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Draws the full-screen waiting view; an exception is printed and ends only the current frame.
     */
    public final void paint(Graphics2 g) {
        try {
            GameCanvas2.resetTranslation(g);

            g.setColor(0);
            g.fillRect(0, 0, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);

            if (!GameCanvas2.lowGraphic) {
                Background.draw(g, TouchGameCanvas.centerX);
            }

            if (!GameCanvas2.lowGraphic) {
                // The indicator is drawn 30 pixels in from the bottom-right corner. Full graphics
                // use the background image, while low graphics use an animated icon.
                PanelRenderer.font111.draw(Background.image, TouchGameCanvas.screenWidth - 30, TouchGameCanvas.screenHeight - 30, 0, 3, g);
            } else {
                // The frame index wraps with the counter. For example, with 4 frames and
                // frameCounter 10 it picks frame 2.
                Dialog.iconAnimation.draw(GameCanvas2.frameCounter % Dialog.iconAnimation.frameCount,
                        TouchGameCanvas.screenWidth - Dialog.iconAnimation.offsetX,
                        TouchGameCanvas.screenHeight - Dialog.iconAnimation.offsetY, 0, 3, g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the background every call, then runs the setup logic only on ticks that pass the
     * gate. An exception is printed and abandons the rest of that tick.
     */
    public final void update() {
        try {
            Background.setFrame(Background.currentFrame);
            Background.advance();
            tickCount++;

            // The backlog only delays setup within whole seconds of lastTick. For example, with 25
            // queued packets, 15999 ms gives 15, so it waits; 16000 ms gives 16, so it proceeds.
            if (!ready || !active ||
                    (PacketSender.packetQueue.size() > 20 &&
                     (GameCanvas2.lastUpdateMillis - lastTick) / 1000L <= 15L)) {
                return;
            }

            GameScreen.cleanupLevel(3);

            if (!started) {
                Player3 player;
                // Drops null or removed players. The i-- makes the loop re-check the same index
                // after each removal.
                for (int i = 0; i < GameScreen.players.size(); i++) {
                    if ((player = (Player3) GameScreen.players.get(i)) == null || player.removed) {
                        GameScreen.players.remove(player);
                        i--;
                    }
                }

                if (savedData != null) {
                    GameCanvas2.mapRegion.loadObjects(savedData);
                }

                // Clears the player's path, targets, state and move count. It also sets the
                // previous position equal to the current one.
                GameScreen.gameState.path = null;
                GameScreen.gameState.lastTarget = null;
                GameScreen.gameState.nextTarget = null;
                GameScreen.gameState.state = 0;
                GameScreen.gameState.resetPath();
                GameScreen.gameState.moveCount = 0;
                GameScreen.gameState.prevX = GameScreen.gameState.x;
                GameScreen.gameState.prevY = GameScreen.gameState.y;
                GameScreen.cleanupLevel(4);

                // If the player has a partner, the Player3 sharing the player's id is moved onto
                // the player's coordinates with its movement tick, state and cooldown zeroed.
                if (GameScreen.gameState.hasPartner) {
                    Player3 partnerPlayer;
                    if ((partnerPlayer = Player3.findById(GameScreen.gameState.id)) != null) {
                        partnerPlayer.x = GameScreen.gameState.x;
                        partnerPlayer.y = GameScreen.gameState.y;
                        partnerPlayer.prevX = partnerPlayer.x;
                        partnerPlayer.prevY = partnerPlayer.y;
                        partnerPlayer.moveTick = 0;
                        partnerPlayer.state = 0;
                        partnerPlayer.cooldown = 0;
                    }
                }

                PvpScreen.lastRankA = -1;
                PvpScreen.lastRankB = -1;
                PvpScreen.pvpInfoBoard.count = 0;
                PvpScreen.pvpInfoBoard.scrollX = 0;
                PvpScreen.pvpInfoBoard.scrollY = 0;
                PvpScreen.secondBoard.count = 0;
                Player2.setSeeking(false);

                // In path mode 3 the player gets a path from a random spawn point to its current
                // tile, limited to 200 steps.
                if (MapRegion.pathMode == 3) {
                    Player2.lastPickIndex = MathUtil.randomBelow(Player3.spawnPoints.length);
                    GameScreen.gameState.path = GameCanvas2.mapRegion.findPath(
                            Player3.spawnPoints[Player2.lastPickIndex][0],
                            Player3.spawnPoints[Player2.lastPickIndex][1],
                            GameScreen.gameState.x / MapRegion.tileSize,
                            GameScreen.gameState.y / MapRegion.tileSize,
                            200, GameScreen.gameState);
                }

                // In path mode 4 the first entry in the trap list with kind13 equal to 4 is
                // chosen.
                if (MapRegion.pathMode == 4) {
                    ItemEntry trap = null;
                    for (int i = 0; i < Player2.trapList.size(); i++) {
                        ItemEntry trapItem;
                        if ((trapItem = (ItemEntry) Player2.trapList.get(i)).kind13 == 4) {
                            trap = trapItem;
                            break;
                        }
                    }

                    if (trap != null) {
                        Action action;
                        (action = new Action(trap.id, trap.price)).power = trap.power;
                        action.spriteId = trap.spriteId;
                        action.done = false;

                        int slotIndex;
                        int column;
                        for (int i = 0; i < Player2.slots.length; i++) {
                            boolean flag = true;

                            for (slotIndex = 0; slotIndex < Player2.slots[i].length; slotIndex++) {
                                // Columns 0 and 2 swap their visit order. For a row of four slots
                                // the order is 2, 1, 0, 3.
                                column = slotIndex;

                                if (slotIndex == 0) {
                                    column = 2;
                                } else if (column == 2) {
                                    column = 0;
                                }

                                // In each row, the first slot visited with a spell whose delay is
                                // 0 receives the trap action. Every later such slot in that row
                                // loses its spell.
                                if (Player2.slots[i][column].spell != null && Player2.slots[i][column].spell.delay == 0) {
                                    if (flag) {
                                        Player2.slots[i][column].setSpell(action, action.spriteId);
                                        flag = false;
                                    } else {
                                        Player2.slots[i][column].spell = null;
                                    }
                                }
                            }
                        }
                    } else {
                        // With no matching trap, every slot's spell is cleared.
                        for (int i = 0; i < Player2.slots.length; i++) {
                            for (int j = 0; j < Player2.slots[i].length; j++) {
                                if (Player2.slots[i][j].spell != null) {
                                    Player2.slots[i][j].spell = null;
                                }
                            }
                        }
                    }
                } else if (GameScreen.viewMode == 0 && MapRegion.ready &&
                          (GameCanvas2.mapRegion.regionId != 157 && GameCanvas2.mapRegion.regionId != 159 && GameCanvas2.mapRegion.regionId != 161)) {
                    if (mode == 2) {
                        if (GameScreen.gameState.x < 100 || GameScreen.gameState.x > GameCanvas2.mapRegion.pixelWidth - 100) {
                            // oldX is the x coordinate rounded down to a multiple of 24. For
                            // example, x = 70 gives 48, which then snaps to x = 0.
                            int oldX = GameScreen.gameState.x / 24 * 24;
                            if (GameScreen.gameState.x < 100) {
                                GameScreen.gameState.x = 0;
                            } else {
                                GameScreen.gameState.x = GameCanvas2.mapRegion.pixelWidth - MapRegion.tileSize;
                            }

                            GameScreen.gameState.prevX = GameScreen.gameState.x;
                            GameScreen.gameState.prevY = GameScreen.gameState.y;
                            GameScreen.gameState.path = GameCanvas2.mapRegion.findPath(
                                    oldX / MapRegion.tileSize, GameScreen.gameState.y / MapRegion.tileSize,
                                    GameScreen.gameState.x / MapRegion.tileSize, GameScreen.gameState.y / MapRegion.tileSize, 20, GameScreen.gameState);

                            GameScreen.gameState.pathStatus = 1;
                            Player2.startSet = false;
                            // If no path was found, or it is longer than 20 steps, x returns to
                            // oldX and startSet is raised.
                            if (!(GameScreen.gameState.path != null && GameScreen.gameState.path.length <= 20)) {
                                GameScreen.gameState.x = oldX;
                                Player2.startSet = true;
                            }
                        }
                    } else if (mode == 1) {
                        GameScreen.createEffect((short) 32, 0, GameScreen.gameState.x, GameScreen.gameState.y, GameScreen.gameState.id, GameScreen.gameState.type, (byte) GameScreen.gameState.frameA, GameScreen.gameState);
                    }
                }

                Player2.startSet = false;
                // The HUD overlay is created only if absent and is reconfigured on each setup
                // pass. It is hidden when effect layer A has kind 1.
                if (GameCanvas2.overlay == null) GameCanvas2.overlay = new HudOverlay();
                GameCanvas2.overlay.configure(stateKind, speed);
                if (GameScreen.effectLayerA != null && GameScreen.effectLayerA.kind == 1 && GameCanvas2.overlay != null) {
                    GameCanvas2.overlay.hide();
                }

                // Path mode 8 resets the game stage to phase 0 and loads its step. Path mode 12
                // resets LevelScreen to mode 0. Both clear the partner.
                if (MapRegion.pathMode == 8) {
                    GameStage.setPhase((byte) 0);
                    GameStage.loadStep();
                    Player2.partner = null;
                }

                if (MapRegion.pathMode == 12) {
                    LevelScreen.setMode((byte) 0);
                    Player2.partner = null;
                }

                MapRegion.cycleIndex = pendingAction;
                GameCanvas2.gameState.activate();
                PvpScreen.notifyState = 0;
                // Three quarters of the screen height, computed in integer steps. For example, 322
                // / 4 = 80, and 80 * 3 = 240.
                GameCanvas2.overlayTimer = TouchGameCanvas.screenHeight / 4 * 3;

                // The notice is the region name's width plus 20, but never below 100. For example,
                // a name 50 pixels wide gives 70, which is raised to 100.
                if ((PvpScreen.notifyWidth = Fonts.smallFont.measureWidth(MapRegion.getName(GameCanvas2.mapRegion.regionId)) + 20) < 100) {
                    PvpScreen.notifyWidth = 100;
                }

                // Region table rows match on column 0 (region id) and column 1 (the region's
                // scratch value). Columns 2 to 4 of the first matching row are passed to
                // setPosition().
                if (MapRegion.regionTable != null && GameScreen.viewMode == 0) {
                    for (int i = 0; i < MapRegion.regionTable.length; i++) {
                        if (MapRegion.regionTable[i][0] == GameCanvas2.mapRegion.regionId &&
                                MapRegion.regionTable[i][1] == GameCanvas2.mapRegion.scratch) {
                            GameScreen.gameState.setPosition((byte) MapRegion.regionTable[i][2],
                                    (int) MapRegion.regionTable[i][3], (int) MapRegion.regionTable[i][4]);
                            break;
                        }
                    }
                }

                PacketSender3.getInstance().sendShopItemRequest();

                // The pending request list is created only once. The tutorial hook fires only on
                // that first creation, and only when currentMode is zero or more.
                if (GameScreen.pendingRequests == null) {
                    GameScreen.pendingRequests = new ObjectList();
                    if (GameScreen.currentMode >= 0) {
                        TutorialStep.onSceneChanged(false);
                    }
                }

                // Region 1 in mode 14 queues request 14.
                if (GameCanvas2.mapRegion.regionId == 1 && GameScreen.currentMode == 14) {
                    GameScreen.queueRequest(14, 0);
                }

                // The region name is re-wrapped to a 70-pixel width with the header font.
                MapRegion.loadedNames = Fonts.headerFont.wrap(MapRegion.getName(GameCanvas2.mapRegion.regionId), 70);
                PacketSender3.getInstance().sendEmptyB();

                // Region 130 resets both player frames to 0, and region 129 sets both to 2.
                if (GameCanvas2.mapRegion.regionId == 130) {
                    GameScreen.gameState.frameB = 0;
                    GameScreen.gameState.frameA = 0;
                } else if (GameCanvas2.mapRegion.regionId == 129) {
                    GameScreen.gameState.frameB = 2;
                    GameScreen.gameState.frameA = 2;
                }

                if (Player2.raceState == 3) {
                    Player2.raceState = 0;
                }

                if (GameCanvas2.mapRegion.isSpecialRegion()) {
                    Player2.goalX = 0;
                    Player2.goalY = 0;
                }

                // Region guides show in sequence for players below level 50. Each one raises
                // idleCounter, so re-entering a region does not repeat its guide. For example, a
                // level 15 player in region 9 with a counter of 0 moves the counter to 1.
                if (GameScreen.gameState.level < 50 && GameScreen.idleCounter < UiStrings.guideTexts.length) {
                    int shouldShow = 0;
                    if (GameCanvas2.mapRegion.regionId == 9 && GameScreen.gameState.level < 20 && GameScreen.idleCounter <= 0) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 1;
                    } else if (GameCanvas2.mapRegion.regionId == 17 && GameScreen.idleCounter <= 1 && GameScreen.gameState.level < 30) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 2;
                    } else if (GameCanvas2.mapRegion.regionId == 25 && GameScreen.idleCounter <= 2 && GameScreen.gameState.level < 40) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 3;
                    } else if (GameCanvas2.mapRegion.regionId == 33 && GameScreen.idleCounter <= 3) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 4;
                    } else if (GameCanvas2.mapRegion.regionId == 41 && GameScreen.idleCounter <= 4) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 5;
                    } else if (GameCanvas2.mapRegion.regionId == 49 && GameScreen.idleCounter <= 5) {
                        shouldShow = 1;
                        GameScreen.idleCounter = 6;
                    }

                    if (shouldShow != 0 && GameScreen.idleCounter <= UiStrings.guideTexts.length) {
                        // The counter picks guideTexts[counter - 1] and is also sent to the server
                        // as a single byte.
                        GameCanvas2.showMessage(UiStrings.guideTexts[GameScreen.idleCounter - 1]);
                        PacketSender3.getInstance().sendByteArray((byte) 1, (byte) 8, new byte[]{(byte) GameScreen.idleCounter});
                    }
                }
            } else {
                // wait a few more ticks before the scene is set up
                retryCount++;
                // Only gated ticks count here. The 11th one clears started, and setup runs from
                // the next gated tick.
                if (retryCount > 10) {
                    started = false;
                    retryCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike resetFlags(), this leaves started false and zeroes every static value, so the next
     * gated update() runs setup at once.
     */
    public static void clearStatics() {
        ready = false;
        active = false;
        started = false;
        finished = false;
        stateKind = 0;
        mode = 0;
        speed = 0;
        phase = 0;
        frameCount = 0;
    }
}
