/*
 * Shows a black loading screen with an animated backdrop, or a spinner on low graphics, while a
 * level is being entered, and then hands control to the main play screen. activate wipes per-level
 * state, including queues, sprites, overlays and the shared panel instances, and records the start
 * time. update animates the backdrop on every call. Once the static flags active and ready are
 * both true and the main packet queue is down to 20 entries or 16 seconds have passed, it waits
 * out a short warm-up, then resets the player, applies mode-specific setup, activates the main
 * screen and sends follow-up requests. The static flags are shared with other classes, and
 * resetFlags and clears reset them to different values.
 */
package game26;

public final class GameStage extends Screen {

    /**
     * update does nothing beyond the backdrop until both active and ready are true; activate
     * clears active, but neither flag is set to true in this class.
     */
    public static boolean active;

    public static boolean ready;

    /**
     * True while update counts warm-up ticks. activate and resetFlags set it, and clears unsets
     * it.
     */
    private static boolean warmingUp;

    public static boolean finished;

    private long startTime;

    /**
     * Passed with pendingSlot to the overlay's show call when the stage finishes.
     */
    public static byte pendingMode;

    /**
     * Selects edge handling at finish: 2 moves the player off a view edge, and 1 spawns effect 32
     * at the player.
     */
    public static byte stepMode;

    public static short pendingSlot;

    /**
     * Counts every update call since the last activate.
     */
    private int tickCount = 0;

    private int warmupTicks = 0;

    public static byte currentAction;

    /**
     * Incremented by each activate and zeroed by resetFlags and clears.
     */
    private static byte resetCount;

    /**
     * Copied into WorldMap.modeA when the stage finishes; it is -1 until someone sets it.
     */
    public byte lastDirection;

    /**
     * When present, it is restored into the level before the player is reset.
     */
    public byte[] savedState;

    static {
        Static.regClass(138);
        cinitclone();
    }

    public GameStage() {
        lastDirection = -1;
    }

    /**
     * Unlike clears, this leaves warmingUp true, sets currentAction to -1, and keeps pendingMode
     * and pendingSlot.
     */
    public static void resetFlags() {
        active = false;
        ready = false;
        warmingUp = true;
        finished = false;
        stepMode = 0;
        currentAction = -1;
        resetCount = 0;
    }

    public static void cinitclone() {
        Loader.addValue(135);
        resetFlags();
    }

    public final void activate() {
        HudOverlay.panel.update();
        // Each activate counts itself and clears active, so update waits until active is set
        // again.
        ++resetCount;
        active = false;
        PirateGame.currentMenu.hidden = false;
        warmingUp = true;
        GameScene2.flagB = true;
        GameScene2.flagC = false;
        GameScene2.flagE = false;
        // releaseAssets is called with 1 before the base activate and 2 after the resets; update
        // continues with 3 and 4.
        GameScene2.releaseAssets(1);
        super.activate();
        // Low graphics drops this sprite, since render here draws the spinner instead of the
        // backdrop image.
        if (PirateGame.lowGraphic) {
            InterfaceDrawer.uiSprite12 = null;
        }
        startTime = PirateGame.lastTimeMillis;
        if (PlayScreen.pendingTarget) {
            PlayScreen.pendingTarget = false;
        }
        PirateGame.dialogs.clear();
        GameScene2.sprites.clear();
        GameScene2.overlaySprites.clear();
        GameScene2.packetQueue.clear();
        GameScene2.spectating = false;
        GameScene2.focusEntity = null;
        PlayScreen.questList.clear();
        tickCount = 0;
        warmupTicks = 0;
        PirateGame.overlay = null;
        GameScene2.minimapState = null;
        GameScene2.effectHandlers.clear();
        // Cached images are dropped only when the level is new, so re-entering the same level
        // keeps them.
        if (PirateGame.level.isNewLevel()) {
            PlayScreen.cachedImage = null;
            GameScene.sprites = null;
            InterfaceDrawer.uiSprite40 = null;
            InterfaceDrawer.uiSprite39 = null;
        }
        // Levels 988 to 995 set warning mode 1, and 997, 999, 1000 and 1001 set 0; any other level
        // keeps the previous value.
        if (PirateGame.level.levelId >= 988 && PirateGame.level.levelId <= 995) {
            PlayScreen.warningMode = 1;
        } else if (PirateGame.level.levelId == 999 || PirateGame.level.levelId == 997 || PirateGame.level.levelId == 1000 || PirateGame.level.levelId == 1001 ) {
            PlayScreen.warningMode = 0;
        }
        GameScene2.releaseAssets(2);
        // Clears the shared panel instances so that none of them carries over into the new level.
        ItemListPanel2.instance = null;
        MenuScreen.instance = null;
        TradeWindow.instance = null;
        NumberedSlotWindow.instance = null;
        DialogPanel.instance = null;
        CraftPanel.instance = null;
        CraftPanel2.instance112 = null;
        TradeMenu.instance113 = null;
        ChoiceDialog.instance = null;
        StageScene.checkpointReached = false;
        finished = false;
    }

    public final void resetMode() {
        PirateGame.menuState = 2;
    }

    /**
     * Any exception is printed rather than allowed to leave render.
     */
    public final void render(GraphicsWrapper graphics) {
        try {
            PirateGame.translateGraphics(graphics);
            graphics.setColor(0);
            graphics.fillRect(0, 0, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
            // The backdrop and its image are drawn only on normal graphics; low graphics cycles
            // the spinner frames by frameCounter in the bottom-right corner.
            if (!PirateGame.lowGraphic) {
                ClanPanel2.draw(graphics, LoopCanvas.centerX);
            }
            if (!PirateGame.lowGraphic) {
                InterfaceDrawer.font111.draw(ClanPanel2.backdropImage, LoopCanvas.screenWidth - 30, LoopCanvas.screenHeight - 30, 0, 3, graphics);
            } else {
                Dialog.spinner.draw(PirateGame.frameCounter % Dialog.spinner.frameCount, LoopCanvas.screenWidth - Dialog.spinner.offsetX, LoopCanvas.screenHeight - Dialog.spinner.offsetY, 0, 3, graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The backdrop advances on every call, even before the stage is allowed to finish.
     */
    public final void update() {
        try {
            ClanPanel2.setBackdrop(ClanPanel2.backdrop);
            ClanPanel2.advance();
            ++tickCount;
            // The time test uses whole seconds, so 15999 ms gives 15 and still waits, while 16000
            // ms gives 16 and passes.
            if (active && ready && (PacketSender.mainQueue.size() <= 20 || (PirateGame.lastTimeMillis - startTime) / 1000L > 15L)) {
                GameScene2.releaseAssets(3);
                // Warm-up passes its test on the 11th qualifying call, when warmupTicks reaches
                // 11; the finishing work runs from the next qualifying call on.
                if (warmingUp) {
                    ++warmupTicks;
                    if (warmupTicks > 10) {
                        warmingUp = false;
                        warmupTicks = 0;
                    }
                } else {
                    int index;
                    Character2 entity;
                    // Removes null or off-screen entities; stepping i back after a removal keeps
                    // the element that shifted into slot i from being skipped.
                    for (int i = 0; i < GameScene2.entities.size(); ++i) {
                        entity = (Character2) GameScene2.entities.get(i);
                        if (entity == null || entity.offScreen) {
                            GameScene2.entities.remove(entity);
                            --i;
                        }
                    }
                    if (savedState != null) {
                        PirateGame.level.restoreState(savedState);
                    }
                    // Clears any path or pending action and sets the targets to the current
                    // position, so the player stands still on arrival.
                    GameScene2.session.path = null;
                    GameScene2.session.pendingAction = null;
                    GameScene2.session.pendingItem = null;
                    GameScene2.session.walking = 0;
                    GameScene2.session.stopMoving();
                    GameScene2.session.sequence = 0;
                    Character2 player = GameScene2.session;
                    player.targetX = player.x;
                    Character2 player2 = GameScene2.session;
                    player2.targetY = player2.y;
                    GameScene2.releaseAssets(4);
                    Character2 companion;
                    // A companion found under the player's id is placed on the player with no
                    // motion.
                    if (GameScene2.session.hasCompanion && (companion = Character2.findCharacter(GameScene2.session.id)) != null) {
                        int startX = GameScene2.session.x;
                        int startY = GameScene2.session.y;
                        companion.x = startX;
                        companion.y = startY;
                        companion.targetX = startX;
                        companion.targetY = startY;
                        companion.velX = 0;
                        companion.walking = 0;
                        companion.slideState = 0;
                    }
                    PlayScreen.hoverRow = -1;
                    PlayScreen.hoverCol = -1;
                    PlayScreen.craftPanel.row = 0;
                    PlayScreen.craftPanel.col = 0;
                    PlayScreen.craftPanel.count = 0;
                    PlayScreen.craftPanel2.stage = 0;
                    Player.setCommand(false);
                    // Mode 3 picks a random spawn point and plans a path from that tile to the
                    // player's tile, with 200 as the limit.
                    if (WorldMap.modeB == 3) {
                        Player.pickIndex = MathUtil.nextIntBelow(Character2.spawnPoints.length);
                        GameScene2.session.path = PirateGame.level.findPath(Character2.spawnPoints[Player.pickIndex][0], Character2.spawnPoints[Player.pickIndex][1], GameScene2.session.x / WorldMap.tileSize, GameScene2.session.y / WorldMap.tileSize, 200, GameScene2.session);
                    }
                    // Mode 4 looks for the first inventory item of kind 4 and builds a request
                    // from it.
                    if (WorldMap.modeB == 4) {
                        Equipment item = null;
                        for (index = 0; index < Player.inventory.size(); ++index) {
                            Equipment bucket = (Equipment) Player.inventory.get(index);
                            if (bucket.kind == 4) {
                                item = bucket;
                                break;
                            }
                        }
                        if (item != null) {
                            ActionRequest warp = new ActionRequest(item.id, item.level10);
                            warp.target = item.subtype;
                            warp.slot = item.slot;
                            warp.repeatable = false;
                            for (int i = 0; i < Player.skills.length; ++i) {
                                boolean first = true;
                                for (int col = 0; col < Player.skills[i].length; ++col) {
                                    // columns 0 and 2 are visited in swapped order
                                    int slot = col;
                                    if (col == 0) {
                                        slot = 2;
                                    } else if (slot == 2) {
                                        slot = 0;
                                    }
                                    // In each row, the first slot in visiting order whose entity
                                    // exists with remaining 0 receives the request, and any later
                                    // such slot in that row is cleared.
                                    if (Player.skills[i][slot].entity != null && Player.skills[i][slot].entity.remaining == 0) {
                                        if (first) {
                                            Player.skills[i][slot].setEntity(warp, warp.slot);
                                            first = false;
                                        } else {
                                            Player.skills[i][slot].entity = null;
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no kind-4 item, every skill slot's entity is cleared.
                            for (int i = 0; i < Player.skills.length; ++i) {
                                for (int j = 0; j < Player.skills[i].length; ++j) {
                                    if (Player.skills[i][j].entity != null) {
                                        Player.skills[i][j].entity = null;
                                    }
                                }
                            }
                        }
                    } else if (GameScene2.viewMode == 0 && WorldMap.ready && PirateGame.level.levelId != 157 && PirateGame.level.levelId != 159 && PirateGame.level.levelId != 161) {
                        // This branch runs only when mode is not 4, the view mode is 0, the map is
                        // ready, and the level is not 157, 159 or 161.
                        if (stepMode == 2) {
                            // Within 100 pixels of either edge, the player is snapped to that
                            // edge. index keeps the old x rounded down to a multiple of 24, e.g.
                            // 75 becomes 72, and is used as the path start.
                            if (GameScene2.session.x < 100 || GameScene2.session.x > PirateGame.level.viewWidth - 100) {
                                index = GameScene2.session.x / 24 * 24;
                                if (GameScene2.session.x < 100) {
                                    GameScene2.session.x = 0;
                                } else {
                                    GameScene2.session.x = PirateGame.level.viewWidth - WorldMap.tileSize;
                                }
                                GameScene2.session.targetX = GameScene2.session.x;
                                GameScene2.session.targetY = GameScene2.session.y;
                                GameScene2.session.path = PirateGame.level.findPath(index / WorldMap.tileSize, GameScene2.session.y / WorldMap.tileSize, GameScene2.session.x / WorldMap.tileSize, GameScene2.session.y / WorldMap.tileSize, 20, GameScene2.session);
                                GameScene2.session.exitMode = 1;
                                Player.started = false;
                                // When no path is found or it has more than 20 steps, x goes back
                                // to the rounded value.
                                if (GameScene2.session.path == null || GameScene2.session.path.length > 20) {
                                    GameScene2.session.x = index;
                                    Player.started = true;
                                }
                            }
                        } else if (stepMode == 1) {
                            GameScene2.spawnEffect((short) 32, 0, GameScene2.session.x, GameScene2.session.y, GameScene2.session.id, GameScene2.session.type, (byte) GameScene2.session.direction, GameScene2.session);
                        }
                    }
                    Player.started = false;
                    // The overlay is created lazily and shown, then hidden straight away when
                    // overlayA is in mode 1.
                    if (PirateGame.overlay == null) {
                        PirateGame.overlay = new CloneTarget203();
                    }
                    PirateGame.overlay.show(pendingMode, pendingSlot);
                    if (GameScene2.overlayA != null && GameScene2.overlayA.mode == 1 && PirateGame.overlay != null) {
                        PirateGame.overlay.hide();
                    }
                    // Modes 8 and 12 reset their own state and clear the mount.
                    if (WorldMap.modeB == 8) {
                        StageScene.setState((byte) 0);
                        StageScene.setRouteTarget();
                        Player.mount = null;
                    }
                    if (WorldMap.modeB == 12) {
                        AxeLevel.setMode((byte) 0);
                        Player.mount = null;
                    }
                    WorldMap.modeA = lastDirection;
                    PirateGame.mainScreen.activate();
                    PlayScreen.warningState = 0;
                    // messageTimer is set to three quarters of the screen height, e.g. 320 gives
                    // 240.
                    PirateGame.messageTimer = LoopCanvas.screenHeight / 4 * 3;
                    // The title width is the level name width plus 20, with a floor of 100, so a
                    // 60-pixel name gives 80 and is raised to 100.
                    PlayScreen.warningWidth = Fonts.smallFont.stringWidth(WorldMap.getName(PirateGame.level.levelId)) + 20;
                    if (PlayScreen.warningWidth < 100) {
                        PlayScreen.warningWidth = 100;
                    }
                    // The first tileData row that matches this level's id and levelY supplies the
                    // mode arguments from columns 2, 3 and 4.
                    if (WorldMap.tileData != null && GameScene2.viewMode == 0) {
                        for (index = 0; index < WorldMap.tileData.length; ++index) {
                            if (WorldMap.tileData[index][0] == PirateGame.level.levelId && WorldMap.tileData[index][1] == PirateGame.level.levelY) {
                                GameScene2.session.setMode((byte) WorldMap.tileData[index][2], (int) WorldMap.tileData[index][3], (int) WorldMap.tileData[index][4]);
                                break;
                            }
                        }
                    }
                    PacketSender2.getInstance().sendItemRequest();
                    // The message queue is created only once, and the hint state is applied only
                    // at that moment and only when selectedIndex is at least 0.
                    if (GameScene2.messageQueue == null) {
                        GameScene2.messageQueue = new ObjectList();
                        if (GameScene2.selectedIndex >= 0) {
                            HintBubble.applyState(false);
                        }
                    }
                    if (PirateGame.level.levelId == 1 && GameScene2.selectedIndex == 14) {
                        GameScene2.applyStep(14, 0);
                    }
                    // The level name is wrapped to 70 pixels for the map labels.
                    WorldMap.labels = Fonts.labelFont.wrapText(WorldMap.getName(PirateGame.level.levelId), 70);
                    PacketSender2.getInstance().sendSignal3();
                    // Levels 130 and 129 force the player's sprite and direction to 0 and 2.
                    if (PirateGame.level.levelId == 130) {
                        GameScene2.session.sprite = 0;
                        GameScene2.session.direction = 0;
                    } else if (PirateGame.level.levelId == 129) {
                        GameScene2.session.sprite = 2;
                        GameScene2.session.direction = 2;
                    }
                    if (Player.mission == 3) {
                        Player.mission = 0;
                    }
                    if (PirateGame.level.isNewLevel()) {
                        Player.targetX3 = 0;
                        Player.targetY3 = 0;
                    }
                    // With hp under 50, each listed level can advance scrollOffset to a fixed
                    // value. Levels 9, 17 and 25 also require hp under 20, 30 and 40. Because the
                    // checks use <=, a lower offset can jump ahead: level 41 with offset 0 sets it
                    // to 5.
                    if (GameScene2.session.hp < 50 && GameScene2.scrollOffset < Strings.villageGuideTexts.length) {
                        index = 0;
                        if (PirateGame.level.levelId == 9 && GameScene2.session.hp < 20 && GameScene2.scrollOffset <= 0) {
                            index = 1;
                            GameScene2.scrollOffset = 1;
                        } else if (PirateGame.level.levelId == 17 && GameScene2.scrollOffset <= 1 && GameScene2.session.hp < 30) {
                            index = 1;
                            GameScene2.scrollOffset = 2;
                        } else if (PirateGame.level.levelId == 25 && GameScene2.scrollOffset <= 2 && GameScene2.session.hp < 40) {
                            index = 1;
                            GameScene2.scrollOffset = 3;
                        } else if (PirateGame.level.levelId == 33 && GameScene2.scrollOffset <= 3) {
                            index = 1;
                            GameScene2.scrollOffset = 4;
                        } else if (PirateGame.level.levelId == 41 && GameScene2.scrollOffset <= 4) {
                            index = 1;
                            GameScene2.scrollOffset = 5;
                        } else if (PirateGame.level.levelId == 49 && GameScene2.scrollOffset <= 5) {
                            index = 1;
                            GameScene2.scrollOffset = 6;
                        }
                        // Shows text scrollOffset - 1 and sends the new offset; e.g. level 17 with
                        // offset 1 and hp 25 shows text 1 and sends 2.
                        if (index != 0 && GameScene2.scrollOffset <= Strings.villageGuideTexts.length) {
                            PirateGame.showMessage(Strings.villageGuideTexts[GameScene2.scrollOffset - 1]);
                            PacketSender2.getInstance().sendByteBytes((byte) 1, (byte) 8, new byte[]{(byte) GameScene2.scrollOffset});
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed so that one failed finish does not leave update.
            e.printStackTrace();
        }
    }

    /**
     * Zeroes every static flag, pendingMode and pendingSlot included; unlike resetFlags, it leaves
     * warmingUp false and currentAction 0.
     */
    public static void clears() {
        active = false;
        ready = false;
        warmingUp = false;
        finished = false;
        pendingMode = 0;
        stepMode = 0;
        pendingSlot = 0;
        currentAction = 0;
        resetCount = 0;
    }
}
