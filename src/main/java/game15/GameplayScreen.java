/*
 * Handles the move into a newly loaded map. `init` clears shared UI, combat and dialog state and
 * records a start time. `paint` draws a black backdrop with either the sky or a fallback
 * animation. `reset` runs each tick: it scrolls the sky and, when the static `active` and `ready`
 * flags are both true, does the map-entry work. That work first waits until the packet send queue
 * holds at most 20 entries or more than 15 seconds have passed since `init`, then waits out a
 * settling count kept through `firstFrame`. Only then does it reposition the local player, rebuild
 * skill bars and the left panel, and queue player info through `PacketSender2`.
 */
package game15;

public final class GameplayScreen extends BaseScreen {

    /**
     * Together with `ready`, gates the map-entry work in `reset`; `init` clears it, and `reset`
     * goes past the sky update only when both are true.
     */
    public static boolean active;

    public static boolean ready;

    /**
     * While true, `reset` spends its gated ticks counting `retryCount` instead of entering the
     * map; `init` and `resetStatics` set it, and `reset` clears it after more than 10 such ticks.
     */
    private static boolean firstFrame;

    /**
     * Cleared by `init` and by both static reset methods.
     */
    public static boolean loaded;

    /**
     * Copy of `GameMain.lastTickMillis` taken in `init`; `reset` measures from it so map entry can
     * go ahead after 15 seconds even if the send queue stays long.
     */
    private long startTime;

    /**
     * When non-null, `reset` hands these bytes to the session manager's `loadSaved` during map
     * entry.
     */
    public byte[] savedData;

    /**
     * `dropMode` and `levelSeed` are passed together to the left panel's `setDrop` on every map
     * entry.
     */
    public static byte dropMode;

    /**
     * Selects the branch in `reset` for ordinary maps: 2 snaps a player near a horizontal edge, 1
     * performs action 32 at the player's position, and other values do neither.
     */
    public static byte mode;

    public static short levelSeed;

    private int tickCount = 0;

    /**
     * Counts gated ticks while `firstFrame` is set; zeroed by `init` and again whenever
     * `firstFrame` is cleared.
     */
    private int retryCount = 0;

    public static byte lastTarget;

    /**
     * Raised by each `init` call and zeroed by both static reset methods.
     */
    private static byte sessionCount;

    /**
     * Copied into `TileMap.selectedLayer` on map entry; -1 until assigned.
     */
    public byte selectedTab = -1;

    static {
        // Registers the class and sets the static defaults as soon as the class is loaded.
        Static.regClass(138);
        initClass();
    }

    /**
     * Startup defaults: unlike `clearStatics`, this leaves `firstFrame` true and `lastTarget` at
     * -1, and does not touch `dropMode` or `levelSeed`.
     */
    public static void resetStatics() {
        active = false;
        ready = false;
        firstFrame = true;
        loaded = false;
        mode = 0;
        lastTarget = -1;
        sessionCount = 0;
    }

    public static void initClass() {
        IntList.add(135);
        resetStatics();
    }

    /**
     * Prepares a fresh map entry. `active` and `loaded` are cleared and `firstFrame` is set, so
     * `reset` does nothing until the flags are raised again and the settling ticks have passed.
     */
    public final void init() {
        GameHelper.menuState.reset();
        sessionCount++;
        active = false;

        GameMain.mapOverlay.visible = false;

        firstFrame = true;

        GameScreen3.sceneReady = true;

        GameScreen3.sceneActive = false;

        GameScreen3.sceneLocked = false;

        // `cleanupCaches` gets argument 1 here before `super.init` and argument 2 after the
        // per-map resets; `reset` later passes 3 and 4, so the four calls run in ascending order
        // across one entry.
        GameScreen3.cleanupCaches(1);

        super.init();

        // In low-graphics mode the detail image is dropped, and `paint` likewise skips the sky and
        // the corner sprite.
        if(GameMain.lowGraphic)
        {
            PanelRenderer.detailImage = null;
        }

        // Start of the 15-second fallback window checked in `reset`.
        startTime = GameMain.lastTickMillis;

        if (GameScreen.refreshPending) {
            GameScreen.refreshPending = false;
        }

        GameMain.inventoryData.reset();

        GameScreen3.projectiles.reset();
        GameScreen3.effects.reset();
        GameScreen3.timers.reset();

        GameScreen3.idleFlag = false;
        GameScreen3.hoverPlayer = null;

        GameScreen.chatTargets.reset();

        tickCount = 0;

        retryCount = 0;

        GameMain.leftPanel = null;
        GameScreen3.focusedPanel = null;

        GameScreen3.notices.reset();

        // While the session is connected, the cached scene and PvP images are discarded.
        if (GameMain.sessionManager.isConnected()) {
            GameScreen.pvpImages = null;
            RedlineScene.images = null;
            PanelRenderer.sceneBackImage = null;
            PanelRenderer.sceneFrontImage = null;
        }

        // Map ids 988 through 995 inclusive choose layout 1, and 997, 999, 1000 and 1001 choose
        // layout 0; any other id, such as 996 or 998, keeps the previous `layoutMode`.
        if (GameMain.sessionManager.mapId >= 988 && GameMain.sessionManager.mapId <= 995) {

            GameScreen.layoutMode = 1;

        } else if (GameMain.sessionManager.mapId == 999
                || GameMain.sessionManager.mapId == 997
                || GameMain.sessionManager.mapId == 1000
                || GameMain.sessionManager.mapId == 1001) {

            GameScreen.layoutMode = 0;

        }

        GameScreen3.cleanupCaches(2);

        // Clears the static dialog and panel singletons so none from the previous map is carried
        // into the new one.
        OptionScreen.instance = null;
        InputScreen.instance = null;
        ShopPanel3.instance = null;
        LevelPanel.instance = null;
        StatusDialog.instance = null;
        Workshop.instance = null;

        BattleSlot.currentSlot = null;
        TradeScreen.current = null;
        ChoiceDialog.instance = null;
        StageBackground.stageBegun = false;

        loaded = false;
    }

    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * Draws a full black screen first. Then it draws either the sky plus a corner sprite 30 pixels
     * in from the bottom-right, or, in low-graphics mode, an animation frame anchored to the
     * bottom-right corner by its own width and height.
     */
    public final void paint(Painter painter) {
        try {
            GameMain.applyCamera(painter);

            painter.setColor(0x000000);
            painter.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

            if(!GameMain.lowGraphic)
            {
                SkyBackground.drawBackground(painter, GameScreen2.centerX);
            }

            if(!GameMain.lowGraphic)
            {
                PanelRenderer.cornerSprite.draw(
                    SkyBackground.cornerIcon,
                    GameScreen2.screenWidth - 30,
                    GameScreen2.screenHeight - 30,
                    0, 3,
                    painter
                );
            }
            else
            {
                // The frame index cycles with `frameCounter`; for example, 7 frames and counter 23
                // give frame 2.
                Popup.animation.draw(
                    GameMain.frameCounter % Popup.animation.frameCount,
                    GameScreen2.screenWidth - Popup.animation.width,
                    GameScreen2.screenHeight - Popup.animation.height,
                    0, 3,
                    painter
                );
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a drawing failure ends only this frame's
            // drawing.
            e.printStackTrace();
        }
    }

    /**
     * Per-tick update: the sky always scrolls and `tickCount` always rises, while everything below
     * the early return runs only when `active` and `ready` are both true.
     */
    public final void reset() {
        try {

            SkyBackground.updateScroll(SkyBackground.scrollSpeed);

            SkyBackground.updateClouds();

            tickCount++;

            if (!active || !ready) {
                return;
            }

            // Proceeds with at most 20 queued packets, or once the elapsed whole seconds exceed
            // 15. With integer division, 15999 ms gives 15 and keeps waiting, while 16000 ms gives
            // 16 and proceeds.
            if (PacketSender.sendQueue.size() <= 20 || (GameMain.lastTickMillis
                    - startTime)
                    / 1000L
                    > 15) {

                GameScreen3.cleanupCaches(3);

                // Settling delay: gated ticks 1 to 10 raise `retryCount` to 10, tick 11 pushes it
                // to 11, clears `firstFrame` and still returns, so the entry body first runs on
                // tick 12.
                if (firstFrame) {

                    retryCount++;
                    if (retryCount > 10) {
                        firstFrame = false;
                        retryCount = 0;
                    }
                    return;
                }

                Character2 player;
                // Drops null or removed players; `i` is stepped back after each removal so the
                // element shifted into the freed index is checked too.
                for (int i = 0; i < GameScreen3.players.size(); i++) {
                    if ((player = (Character2) GameScreen3.players.get(i))
                            == null
                            || player.removed) {
                        GameScreen3.players.remove(player);
                        i--;
                    }
                }

                if (savedData != null) {
                    GameMain.sessionManager.loadSaved(savedData);
                }

                // Clears any leftover path, pending action and motion, and pins the move target to
                // the current position so the player starts the map standing still.
                GameScreen3.localPlayer.path = null;
                GameScreen3.localPlayer.pendingAction = null;
                GameScreen3.localPlayer.pendingTarget = null;
                GameScreen3.localPlayer.state = 0;

                GameScreen3.localPlayer.resetMotion();

                GameScreen3.localPlayer.animTick = 0;
                GameScreen3.localPlayer.moveTargetX
                        = GameScreen3.localPlayer.x;
                GameScreen3.localPlayer.moveTargetY = GameScreen3.localPlayer.y;

                GameScreen3.cleanupCaches(4);

                // When `followsPlayer` is set, the `Character2` found under the local player's id
                // is moved onto the local player's position and its walk step, state and move
                // delay are zeroed.
                if (GameScreen3.localPlayer.followsPlayer) {
                    if ((player = Character2.findById(GameScreen3.localPlayer.id)) != null) {
                        player.x
                                = player.moveTargetX
                                = GameScreen3.localPlayer.x;
                        player.y
                                = player.moveTargetY
                                = GameScreen3.localPlayer.y;

                        player.walkStep = 0;
                        player.state = 0;

                        player.moveDelay
                                = 0;
                    }
                }

                // Clears the hover slot and index, the left side's points, kills and deaths, and
                // the right side's points.
                GameScreen.hoverSlot
                        = GameScreen.hoverIndex
                        = -1;

                GameScreen.pvpScoreLeft.points
                        = GameScreen.pvpScoreLeft.kills
                        = GameScreen.pvpScoreLeft.deaths
                        = GameScreen.pvpScoreRight.points
                        = 0;

                Player.setAutoMove(false);

                // Map type 3: an index into `spawnPoints` is chosen with `nextBelow` over its
                // length, and a path is requested between that spawn tile and the player's current
                // tile with limit 200.
                if (TileMap.mapType == 3) {
                    Player.lastPickIndex
                            = MathUtil.nextBelow(Character2.spawnPoints.length);

                    GameScreen3.localPlayer.path = GameMain.sessionManager.findPath(
                            Character2.spawnPoints[Player.lastPickIndex][0],
                            Character2.spawnPoints[Player.lastPickIndex][1],
                            GameScreen3.localPlayer.x / TileMap.tileSize,
                            GameScreen3.localPlayer.y / TileMap.tileSize,
                            200,
                            GameScreen3.localPlayer
                    );
                }

                // Map type 4: the first shop `Gear` of kind 4, if any, becomes a skill shortcut
                // placed into the skill bars; with none, every skill bar widget is cleared.
                if (TileMap.mapType == 4) {

                    Gear item = null;

                    for (int i = 0; i < Player.shopList.size(); i++) {

                        Gear shopItem = (Gear) Player.shopList.get(i);

                        if (shopItem.kind == 4) {

                            item = shopItem;
                            break;
                        }
                    }

                    if (item != null) {

                        SkillShortcut skill
                                = new SkillShortcut(
                                        item.templateId,
                                        item.level4
                                );

                        skill.kind = item.durability;
                        skill.param = item.slot;
                        skill.repeat = false;

                        // In each row, only the first visited slot holding a widget with
                        // background 0 receives the shortcut. Later such slots in that row are
                        // emptied, and slots whose widget has another background are left alone.
                        for (int i = 0; i < Player.skillBar.length; i++) {

                            boolean first = true;

                            for (int k = 0; k < Player.skillBar[i].length; k++) {

                                // slots 0 and 2 are visited in swapped order
                                int slot = k;
                                if (k == 0) {
                                    slot = 2;
                                } else if (slot == 2) {
                                    slot = 0;
                                }

                                SlotHolder bar;

                                if ((bar = Player.skillBar[i][slot]).widget != null
                                        && bar.widget.background
                                        == 0) {

                                    if (first) {

                                        Player.skillBar[i][slot].setWidget(
                                                skill,
                                                skill.param
                                        );

                                        first = false;

                                    } else {

                                        Player.skillBar[i][slot].widget = null;
                                    }
                                }
                            }
                        }

                    } else {

                        // No kind-4 item: every non-null widget in every row is removed.
                        for (int i = 0; i < Player.skillBar.length; i++) {
                            for (int k = 0; k < Player.skillBar[i].length; k++) {
                                if (Player.skillBar[i][k].widget != null) {

                                    Player.skillBar[i][k].widget = null;
                                }
                            }
                        }
                    }

                } else if (GameScreen3.viewMode == 0
                        && TileMap.ready
                        && (GameMain.sessionManager.mapId != 157
                        && GameMain.sessionManager.mapId != 159
                        && GameMain.sessionManager.mapId != 161)) {

                    // Reached only when the map type is not 4, `viewMode` is 0, the tile map is
                    // ready and the map id is not 157, 159 or 161.
                    if (mode == 2) {

                        // Applies to players within 100 pixels of either horizontal edge. `x` is
                        // the current position rounded down to a multiple of 24; for example, 70
                        // gives 48 and 1000 gives 984. The player is then moved to 0 or to the map
                        // width minus one tile, and a path of at most 20 steps is requested from
                        // the rounded column to the new one.
                        if (GameScreen3.localPlayer.x < 100
                                || GameScreen3.localPlayer.x
                                > GameMain.sessionManager.mapWidth - 100) {

                            int x
                                    = GameScreen3.localPlayer.x
                                    / 24 * 24;

                            if (GameScreen3.localPlayer.x < 100) {
                                GameScreen3.localPlayer.x = 0;
                            } else {
                                GameScreen3.localPlayer.x
                                        = GameMain.sessionManager.mapWidth
                                        - TileMap.tileSize;
                            }

                            GameScreen3.localPlayer.moveTargetX
                                    = GameScreen3.localPlayer.x;
                            GameScreen3.localPlayer.moveTargetY
                                    = GameScreen3.localPlayer.y;

                            GameScreen3.localPlayer.path = GameMain.sessionManager.findPath(
                                    x / TileMap.tileSize,
                                    GameScreen3.localPlayer.y
                                    / TileMap.tileSize,
                                    GameScreen3.localPlayer.x
                                    / TileMap.tileSize,
                                    GameScreen3.localPlayer.y
                                    / TileMap.tileSize,
                                    20,
                                    GameScreen3.localPlayer
                            );

                            GameScreen3.localPlayer.pathMode
                                    = 1;

                            Player.homeSaved
                                    = false;

                            // If no path comes back or it is longer than 20 steps, the player is
                            // put back at the rounded `x` and `homeSaved` is set.
                            if (GameScreen3.localPlayer.path
                                    == null
                                    || GameScreen3.localPlayer.path.length
                                    > 20) {

                                GameScreen3.localPlayer.x = x;
                                Player.homeSaved = true;
                            }
                        }

                    } else if (mode == 1) {
                        // Mode 1 performs action 32 at the local player's position, passing its
                        // id, type and action mode.
                        GameScreen3.performAction(
                                (short) 32,
                                0,
                                GameScreen3.localPlayer.x,
                                GameScreen3.localPlayer.y,
                                GameScreen3.localPlayer.id,
                                GameScreen3.localPlayer.type,
                                (byte) GameScreen3.localPlayer.actionMode,
                                GameScreen3.localPlayer
                        );
                    }
                }

                // `homeSaved` is cleared here on every entry, after either branch above.
                Player.homeSaved = false;

                // `init` set the left panel to null, so it is created here when missing and then
                // given `dropMode` and `levelSeed`.
                if (GameMain.leftPanel == null) {
                    GameMain.leftPanel = new DropPanel();
                }

                GameMain.leftPanel.setDrop(
                        dropMode,
                        levelSeed
                );

                // The panel is refreshed only when a pending popup exists and its state is 1.
                if (GameScreen3.pendingPopup != null
                        && GameScreen3.pendingPopup.state == 1
                        && GameMain.leftPanel != null) {
                    GameMain.leftPanel.refresh();
                }

                // Map types 8 and 12 restart their own state at 0 and drop the player overlay;
                // type 8 also advances to its next waypoint.
                if (TileMap.mapType == 8) {
                    StageBackground.setPhase((byte) 0);

                    StageBackground.setNextWaypoint();

                    Player.overlay = null;
                }

                if (TileMap.mapType == 12) {
                    AxeGame.setState((byte) 0);

                    Player.overlay = null;
                }

                TileMap.selectedLayer = selectedTab;

                GameMain.hud.paintTarget();

                GameScreen.hudOffset = 0;
                // Integer math divides first: a 320-pixel-tall screen gives 320/4*3 = 240.
                GameMain.flashTimer = GameScreen2.screenHeight / 4 * 3;

                // The label width is the map name's width in the map font plus 20, raised to at
                // least 100.
                GameScreen.labelWidth
                        = Fonts.mapFont.getWidth(
                                TileMap.getName(GameMain.sessionManager.mapId)
                        )
                        + 20;

                if (GameScreen.labelWidth < 100) {
                    GameScreen.labelWidth = 100;
                }

                // The first row whose columns 0 and 1 match the current map id and sub-id supplies
                // columns 2 to 4 to `setLocation`; later matching rows are ignored.
                if (TileMap.zoneTable != null && GameScreen3.viewMode == 0) {

                    for (int i = 0; i < TileMap.zoneTable.length; i++) {
                        if (TileMap.zoneTable[i][0] == GameMain.sessionManager.mapId
                                && TileMap.zoneTable[i][1] == GameMain.sessionManager.mapSubId) {

                            GameScreen3.localPlayer.setLocation(
                                    (byte) TileMap.zoneTable[i][2],
                                    (int) TileMap.zoneTable[i][3],
                                    (int) TileMap.zoneTable[i][4]
                            );

                            break;
                        }
                    }
                }

                PacketSender2.getInstance().sendPlayerInfo();

                // The tutorial list is created once; the trigger runs only at that creation and
                // only when `tutorialStep` is not negative.
                if (GameScreen3.tutorialList == null) {

                    GameScreen3.tutorialList = new ObjectList();

                    if (GameScreen3.tutorialStep >= 0) {
                        TutorialHint.handleTrigger(false);
                    }
                }

                if (GameMain.sessionManager.mapId == 1 && GameScreen3.tutorialStep == 14) {
                    GameScreen3.cleanupCachesFor(14, 0);
                }

                // Wraps the map name with the title font, argument 70, into `TileMap.labels`.
                TileMap.labels = Fonts.titleFont.getLabels(
                        TileMap.getName(GameMain.sessionManager.mapId),
                        70
                );

                PacketSender2.getInstance().sendEmptyB();

                // Map 130 sets both the current and pending action mode to 0, and map 129 sets
                // both to 2.
                if (GameMain.sessionManager.mapId == 130) {
                    GameScreen3.localPlayer.pendingMode
                            = GameScreen3.localPlayer.actionMode
                            = 0;
                } else if (GameMain.sessionManager.mapId == 129) {

                    GameScreen3.localPlayer.pendingMode
                            = GameScreen3.localPlayer.actionMode
                            = 2;
                }

                if (Player.phaseState == 3) {
                    Player.phaseState = 0;
                }

                if (GameMain.sessionManager.isConnected()) {
                    Player.homeX = Player.homeY = 0;
                }

                // Guide messages are considered only for players under 50 experience whose
                // `guideStep` is still below the text count. Maps 9, 17, 25, 33, 41 and 49 advance
                // `guideStep` to 1 through 6 when the earlier steps are done, and maps 9, 17 and
                // 25 add experience limits of 20, 30 and 40. For example, entering map 17 with
                // `guideStep` 1 and 25 experience sets step 2 and shows `guideTexts[1]`.
                if (GameScreen3.localPlayer.experience < 50
                        && GameScreen3.guideStep < GameStrings.guideTexts.length) {

                    boolean show = false;

                    if (GameMain.sessionManager.mapId == 9
                            && GameScreen3.localPlayer.experience < 20
                            && GameScreen3.guideStep <= 0) {

                        show = true;

                        GameScreen3.guideStep = 1;

                    } else if (GameMain.sessionManager.mapId == 17 && GameScreen3.guideStep <= 1
                            && GameScreen3.localPlayer.experience < 30) {

                        show = true;

                        GameScreen3.guideStep = 2;

                    } else if (GameMain.sessionManager.mapId == 25 && GameScreen3.guideStep <= 2
                            && GameScreen3.localPlayer.experience < 40) {

                        show = true;

                        GameScreen3.guideStep = 3;

                    } else if (GameMain.sessionManager.mapId == 33 && GameScreen3.guideStep <= 3) {

                        show = true;

                        GameScreen3.guideStep = 4;

                    } else if (GameMain.sessionManager.mapId == 41 && GameScreen3.guideStep <= 4) {

                        show = true;

                        GameScreen3.guideStep = 5;

                    } else if (GameMain.sessionManager.mapId == 49 && GameScreen3.guideStep <= 5) {

                        show = true;

                        GameScreen3.guideStep = 6;
                    }

                    // Checked again after the increment. If guideTexts has 5 entries, reaching
                    // step 5 shows the last text at index 4.
                    if (show && GameScreen3.guideStep <= GameStrings.guideTexts.length) {
                        GameMain.showMessage(GameStrings.guideTexts[GameScreen3.guideStep - 1]);

                        // The reached step is sent as a one-byte payload after the bytes 1 and 8.
                        PacketSender2.getInstance().sendByteArray(
                                (byte) 1,
                                (byte) 8,
                                new byte[]{(byte) GameScreen3.guideStep}
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during entry is printed and swallowed; work already done earlier in this
            // tick stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Full teardown: unlike `resetStatics`, this sets `firstFrame` false and `lastTarget` 0, and
     * zeroes `dropMode` and `levelSeed`.
     */
    public static void clearStatics() {
        active = false;
        ready = false;
        firstFrame = false;
        loaded = false;
        dropMode = 0;
        mode = 0;
        levelSeed = 0;
        lastTarget = 0;
        sessionCount = 0;
    }
}
