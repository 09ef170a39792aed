/*
 * Acts as a loading screen shown when entering a map. enter wipes per-map world state, nulls many
 * panel singletons and records the start time. drawWidgets paints a black screen, the background
 * and a spinner. update keeps the background animating and holds back until other code sets both
 * running and started and the load queue is short enough or enough time has passed. It then waits
 * through a warm-up of ticks. After that, one pass resets the local player and any follower,
 * applies phase- and map-specific placement and action-slot setup, builds the Dialog2 panel,
 * enters the chat panel, and may show a location hint.
 */
package unnamed;

public final class GameScene2
extends MenuPanel2 {
    /**
     * Counts update calls since the last enter.
     */
    private int tickCount;
    /**
     * Counts warm-up ticks; update ends the warm-up once it passes 10.
     */
    private int waitTicks;
    /**
     * When set, it is handed to questPanel.loadObjects during the setup pass.
     */
    public byte[] objectData;
    /**
     * Copied into GameMap.requestedPhase during setup; -1 until another value is assigned.
     */
    public byte inputState;
    /**
     * Both running and started must be true before update does anything beyond animating the
     * background.
     */
    public static boolean running = false;
    public static boolean started = false;
    private static boolean warmupPending = true;
    public static boolean restartRequested = false;
    /**
     * Frame time at enter, used for the 15-second loading limit.
     */
    private long startTime;
    /**
     * pendingAction and pendingLevel are passed together to the Dialog2 updateLayout call during
     * setup.
     */
    public static byte pendingAction = (byte)0;
    /**
     * Chooses the arrival behaviour: 2 pulls a player standing near either side edge to that edge,
     * and 1 spawns sprite 32 at the player.
     */
    public static byte mode = (byte)0;
    public static short pendingLevel = (short)0;
    public static byte pendingFlag = (byte)0;
    /**
     * Incremented by each enter; both static resets set it back to 0.
     */
    private static byte enterCount = (byte)0;

    static {
        Static.regClass(138);
        GameScene2.cinitclone();
    }

    public static void cinitclone() {
        StaticInit.record(135);
        resetStatics();
    }

    /**
     * Differs from clears: this version re-arms the warm-up, sets pendingFlag to -1 and leaves
     * pendingAction and pendingLevel alone.
     */
    public static void resetStatics() {
        running = false;
        started = false;
        warmupPending = true;
        restartRequested = false;
        mode = (byte)0;
        pendingFlag = (byte)-1;
        enterCount = (byte)0;
    }

    public GameScene2() {
        this.waitTicks = 0;
        this.inputState = (byte)-1;
    }

    public final void enter() {
        Game.panel.isActive();
        ++enterCount;
        // Clears running so update waits again until other code sets it.
        running = false;

        MainCanvas.playerMenu.visible = false;
        // Re-armed on every entry so that each map load gets its own 10-tick warm-up.
        warmupPending = true;
        GameWorld.matchActive = true;
        GameWorld.inMatch = false;
        GameWorld.searching = false;
        GameWorld.setNamedState(1);
        super.enter();
        // In low-graphics mode the decoration sprite is dropped.
        if (MainCanvas.lowGraphic) {
            InterfaceRenderer.decorationSprite = null;
        }
        this.startTime = MainCanvas.lastFrameTime;
        if (GameScreen.pendingSelect) {
            GameScreen.pendingSelect = false;
        }
        MainCanvas.statusPanel.update();
        // Collections and references left over from the previous map are emptied here so that they
        // do not carry into the new one.
        GameWorld.projectiles.clear();
        GameWorld.sceneEffects.clear();
        GameWorld.pendingSounds.clear();
        GameWorld.spectating = false;
        GameWorld.focusedPlayer = null;
        GameScreen.teamList.clear();
        this.tickCount = 0;
        this.waitTicks = 0;
        MainCanvas.shopPanelA = null;
        GameWorld.pendingDialog = null;
        GameWorld.pendingMessages.clear();
        // Maps flagged by isSolidId also drop their cached images.
        if (MainCanvas.questPanel.isSolidId()) {
            GameScreen.pvpImages = null;
            GameScene.images = null;
            InterfaceRenderer.overlaySprite = null;
            InterfaceRenderer.underlaySprite = null;
        }
        // Tile ids 988 to 995 set mode flag 1, and ids 997, 999, 1000 and 1001 set it to 0. Any
        // other id leaves the flag unchanged.
        if (MainCanvas.questPanel.tileId >= 988 && MainCanvas.questPanel.tileId <= 995) {
            GameScreen.modeFlag = 1;
        } else if (MainCanvas.questPanel.tileId == 999 || MainCanvas.questPanel.tileId == 997 || MainCanvas.questPanel.tileId == 1000 || MainCanvas.questPanel.tileId == 1001) {
            GameScreen.modeFlag = 0;
        }
        GameWorld.setNamedState(2);
        // Nulls the panel singletons so that each is rebuilt after the map change; this includes
        // DialogPanel.instance.
        ItemOptionPanel.instance = null;
        MainMenuPanel.instance = null;
        ShopPanel2.instance = null;
        ItemGridPanel3.instance = null;
        DialogPanel.instance = null;
        UpgradeScreen.instance = null;
        CraftPanel.instance = null;
        TradeScreen.instance = null;
        OptionMenu.instance = null;
        SkyScene.secondStagePlayed = false;
        restartRequested = false;
    }

    public final void resetState() {
        MainCanvas.menuScrollOffset = 2;
    }

    /**
     * Paints black over the whole screen, then the background unless low graphics is on. A spinner
     * is drawn in the bottom-right corner: the background's loading animation normally, or the
     * popup spinner frame picked by frameCounter in low graphics. Exceptions are printed and
     * swallowed so that one failed frame does not end drawing.
     */
    public final void drawWidgets(Painter graphics) {
        try {
            MainCanvas.translateView(graphics);
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameLoop.screenWidth, GameLoop.screenHeight);
            if (!MainCanvas.lowGraphic) {
                Background.draw(graphics, GameLoop.centerX);
            }
            if (!MainCanvas.lowGraphic) {
                InterfaceRenderer.loadingAnimation.drawFrame(Background.backgroundImage, GameLoop.screenWidth - 30, GameLoop.screenHeight - 30, 0, 3, graphics);
            } else {
                PopupWindow.spinner.drawFrame(MainCanvas.frameCounter % PopupWindow.spinner.frameCount, GameLoop.screenWidth - PopupWindow.spinner.offsetX, GameLoop.screenHeight - PopupWindow.spinner.offsetY, 0, 3, graphics);
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public final void update() {
        try {
            // The background advances on every tick, including ticks where the code below returns
            // early.
            Background.setFrame(Background.backgroundFrame);
            Background.advance();
            ++this.tickCount;
            // Wait until the pending count drops to 20 or 15 seconds have passed since entering.
            if (!running || !started || (LoadQueue.pending.size() > 20 && (MainCanvas.lastFrameTime - this.startTime) / 1000L <= 15L)) {
                // Still waiting. Seconds are integer-divided, so 15.9 s counts as 15; with 25
                // items pending, loading continues until the elapsed time reaches 16 s.
                return;
            }
            GameWorld.setNamedState(3);
            if (warmupPending) {
                // On the eleventh tick waitTicks reaches 11 and clears the flag, but that tick
                // still returns, so setup runs on the tick after.
                if (++this.waitTicks > 10) {
                    warmupPending = false;
                    this.waitTicks = 0;
                }
                return;
            }
            for (int i = 0; i < GameWorld.players.size(); ++i) {
                Character player;
                // Removes null players and those marked leftScreen; the index is stepped back
                // because removal shifts the later entries down.
                if ((player = (Character)GameWorld.players.get(i)) != null && !player.leftScreen) continue;
                GameWorld.players.remove(player);
                --i;
            }
            if (this.objectData != null) {
                MainCanvas.questPanel.loadObjects(this.objectData);
            }
            // Clears the local player's path, text, state and hit count, and pins its target to
            // its current position so it does not keep walking.
            GameWorld.localPlayer.path = null;
            GameWorld.localPlayer.pendingText = null;
            GameWorld.localPlayer.pendingIcon = null;
            GameWorld.localPlayer.state = 0;
            GameWorld.localPlayer.resetState();
            GameWorld.localPlayer.hitCount = 0;
            GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
            GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
            GameWorld.setNamedState(4);
            Character follower;
            // When followHero is set, the character whose id matches the player's own is moved
            // onto the player with its jump, state and move counter zeroed.
            if (GameWorld.localPlayer.followHero && (follower = Character.findById(GameWorld.localPlayer.id)) != null) {
                int x = GameWorld.localPlayer.posX;
                int y = GameWorld.localPlayer.posY;
                follower.targetX = follower.posX = x;
                follower.targetY = follower.posY = y;
                follower.jumpHeight = 0;
                follower.state = 0;
                follower.moveCounter = 0;
            }
            GameScreen.scoreA = -1;
            GameScreen.nameA = -1;
            GameScreen.statusA.value = 0;
            GameScreen.statusA.count = 0;
            GameScreen.statusA.flag = 0;
            GameScreen.statusB.value = 0;
            Hero.setAutoHome(false);
            // Phase 3 picks a random spawn point and asks for a path between it and the player's
            // current tile, with a limit of 200.
            if (GameMap.phase == 3) {
                Hero.currentSpawn = MathUtil.randomBelow(Character.spawnPoints.length);
                GameWorld.localPlayer.path = MainCanvas.questPanel.findPath(Character.spawnPoints[Hero.currentSpawn][0], Character.spawnPoints[Hero.currentSpawn][1], GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 200, GameWorld.localPlayer);
            }
            if (GameMap.phase == 4) {
                Equipment found = null;
                // Phase 4 uses the first shop entry of type 4; with none, every action slot is
                // emptied below.
                for (int i = 0; i < Hero.shopList.size(); ++i) {
                    Equipment candidate;
                    if ((candidate = (Equipment)Hero.shopList.get(i)).type != 4) continue;
                    found = candidate;
                    break;
                }
                if (found != null) {
                    // Builds an inactive effect that copies the shop item's ids, level and
                    // quantity.
                    EffectData effect;
                    (effect = new EffectData(found.itemId, found.imageId)).value = found.level;
                    effect.amount = found.quantity;
                    effect.active = false;
                    for (int i = 0; i < Hero.actionSlots.length; ++i) {
                        boolean first;
                        first = true;
                        for (int j = 0; j < Hero.actionSlots[i].length; ++j) {
                            // Swap the first and third slots so slot 2 is filled first.
                            int slot = j;
                            // For a row of four slots, the visiting order is 2, 1, 0, 3.
                            if (j == 0) {
                                slot = 2;
                            } else if (slot == 2) {
                                slot = 0;
                            }
                            // Only occupied slots whose entity has category 0 take part; all other
                            // slots keep their content.
                            if (Hero.actionSlots[i][slot].entity == null || Hero.actionSlots[i][slot].entity.category != 0) continue;
                            // In each row, the first such slot visited receives the effect and
                            // later ones are emptied, so each row ends with at most one.
                            if (first) {
                                Hero.actionSlots[i][slot].setEntity(effect, effect.amount);
                                first = false;
                                continue;
                            }
                            Hero.actionSlots[i][slot].entity = null;
                        }
                    }
                } else {
                    for (int i = 0; i < Hero.actionSlots.length; ++i) {
                        for (int j = 0; j < Hero.actionSlots[i].length; ++j) {
                            if (Hero.actionSlots[i][j].entity == null) continue;
                            Hero.actionSlots[i][j].entity = null;
                        }
                    }
                }
            } else if (GameWorld.cutsceneMode == 0 && GameMap.ready && (MainCanvas.questPanel.tileId != 157 && MainCanvas.questPanel.tileId != 159 && MainCanvas.questPanel.tileId != 161)) {
                // Reached only when the phase is not 4, cutscene mode is 0, the map is ready and
                // the tile id is not 157, 159 or 161.
                if (mode == 2) {
                    // A player within 100 pixels of either side edge is first rounded down to a
                    // multiple of 24 (posX 70 gives 48) and then placed on the edge column. A path
                    // of at most 20 steps is requested between the snapped and edge columns. If
                    // none is found, or the path is longer than 20, the player stays at the
                    // snapped x instead.
                    if (GameWorld.localPlayer.posX < 100 || GameWorld.localPlayer.posX > MainCanvas.questPanel.pixelWidth - 100) {
                        int snappedX = GameWorld.localPlayer.posX / 24;
                        snappedX *= 24;
                        if (GameWorld.localPlayer.posX < 100) {
                            GameWorld.localPlayer.posX = 0;
                        } else {
                            GameWorld.localPlayer.posX = MainCanvas.questPanel.pixelWidth - GameMap.tileSize;
                        }
                        GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                        GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                        GameWorld.localPlayer.path = MainCanvas.questPanel.findPath(snappedX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 20, GameWorld.localPlayer);
                        GameWorld.localPlayer.idleCount = 1;
                        Hero.introShown = false;
                        if (GameWorld.localPlayer.path == null || GameWorld.localPlayer.path.length > 20) {
                            GameWorld.localPlayer.posX = snappedX;
                            Hero.introShown = true;
                        }
                    }
                } else if (mode == 1) {
                    GameWorld.spawnSprite((short)32, 0, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY, GameWorld.localPlayer.id, GameWorld.localPlayer.kind, (byte)GameWorld.localPlayer.facing, GameWorld.localPlayer);
                }
            }
            Hero.introShown = false;
            // enter nulls this panel, so a fresh Dialog2 is built on the first setup pass after
            // each entry.
            if (MainCanvas.shopPanelA == null) {
                MainCanvas.shopPanelA = new Dialog2();
            }
            MainCanvas.shopPanelA.updateLayout(pendingAction, pendingLevel);
            if (GameWorld.weatherA != null && GameWorld.weatherA.mode == 1 && MainCanvas.shopPanelA != null) {
                MainCanvas.shopPanelA.resetState();
            }
            // Phases 8 and 12 reset their own scene state and clear mount3.
            if (GameMap.phase == 8) {
                SkyScene.setState((byte)0);
                SkyScene.setStageTarget();
                Hero.mount3 = null;
            }
            if (GameMap.phase == 12) {
                AxeLevel.setState((byte)0);
                Hero.mount3 = null;
            }
            GameMap.requestedPhase = this.inputState;
            MainCanvas.chatPanel.enter();
            GameScreen.notifyState = 0;
            // Three quarters of the screen height, divided first: a height of 320 gives 80 times
            // 3, which is 240.
            MainCanvas.messageTimer = GameLoop.screenHeight / 4 * 3;
            // Sized to the map name plus 20 pixels, with a minimum of 100.
            GameScreen.notifyWidth = Fonts.textFont.getStringWidth(GameMap.getName(MainCanvas.questPanel.tileId)) + 20;
            if (GameScreen.notifyWidth < 100) {
                GameScreen.notifyWidth = 100;
            }
            // Outside cutscenes, the first extraTiles row that matches both tile ids sets the
            // player's state from columns 2 to 4.
            if (GameMap.extraTiles != null && GameWorld.cutsceneMode == 0) {
                for (int i = 0; i < GameMap.extraTiles.length; ++i) {
                    if (GameMap.extraTiles[i][0] != MainCanvas.questPanel.tileId || GameMap.extraTiles[i][1] != MainCanvas.questPanel.tileId2) continue;
                    GameWorld.localPlayer.setState((byte)GameMap.extraTiles[i][2], (int)GameMap.extraTiles[i][3], (int)GameMap.extraTiles[i][4]);
                    break;
                }
            }
            MessageSender.getInstance().sendStatusInfo();
            // The UI event list is created once. onScreenChange runs only on that creation and
            // only when lastMenuType is not negative.
            if (GameWorld.uiEvents == null) {
                GameWorld.uiEvents = new ObjectList();
                if (GameWorld.lastMenuType >= 0) {
                    Effect.onScreenChange(false);
                }
            }
            if (MainCanvas.questPanel.tileId == 1 && GameWorld.lastMenuType == 14) {
                GameWorld.addProjectileAt(14, 0);
            }
            GameMap.labels = Fonts.wrapFont.wrapText(GameMap.getName(MainCanvas.questPanel.tileId), 70);
            MessageSender.getInstance().sendClose();
            // Maps 130 and 129 force the player to face direction 0 and 2 respectively.
            if (MainCanvas.questPanel.tileId == 130) {
                GameWorld.localPlayer.animDir = 0;
                GameWorld.localPlayer.facing = 0;
            } else if (MainCanvas.questPanel.tileId == 129) {
                GameWorld.localPlayer.animDir = 2;
                GameWorld.localPlayer.facing = 2;
            }
            if (Hero.phaseState == 3) {
                Hero.phaseState = 0;
            }
            if (MainCanvas.questPanel.isSolidId()) {
                Hero.homeXCoord = 0;
                Hero.homeYCoord = 0;
            }
            // Hints are considered only when the player's energy is below 50 and introStep has not
            // run past the hint array.
            if (GameWorld.localPlayer.energy >= 50 || GameWorld.introStep >= TextResources.arrayLocationHints.length) {
                return;
            }

            // Each listed map raises introStep by one stage if it is not already past it; maps 9,
            // 17 and 25 also need energy below 20, 30 and 40. Example: introStep 0, map 9 and
            // energy 15 give step 1, show hint index 0 and send the bytes 1, 8 and then [1].
            boolean showHint = false;
            if (MainCanvas.questPanel.tileId == 9 && GameWorld.localPlayer.energy < 20 && GameWorld.introStep <= 0) {
                showHint = true;
                GameWorld.introStep = 1;
            } else if (MainCanvas.questPanel.tileId == 17 && GameWorld.introStep <= 1 && GameWorld.localPlayer.energy < 30) {
                showHint = true;
                GameWorld.introStep = 2;
            } else if (MainCanvas.questPanel.tileId == 25 && GameWorld.introStep <= 2 && GameWorld.localPlayer.energy < 40) {
                showHint = true;
                GameWorld.introStep = 3;
            } else if (MainCanvas.questPanel.tileId == 33 && GameWorld.introStep <= 3) {
                showHint = true;
                GameWorld.introStep = 4;
            } else if (MainCanvas.questPanel.tileId == 41 && GameWorld.introStep <= 4) {
                showHint = true;
                GameWorld.introStep = 5;
            } else if (MainCanvas.questPanel.tileId == 49 && GameWorld.introStep <= 5) {
                showHint = true;
                GameWorld.introStep = 6;
            }
            // introStep is at least 1 here, so introStep - 1 stays within the hint array.
            if (showHint && GameWorld.introStep <= TextResources.arrayLocationHints.length) {
                MainCanvas.showMessage(TextResources.arrayLocationHints[GameWorld.introStep - 1]);
                MessageSender.getInstance().sendByteArray((byte)1, (byte)8, new byte[]{(byte)GameWorld.introStep});
            }
            return;
        } catch (Exception e) {
            // Any exception in the setup pass is printed and swallowed, so update simply returns.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Unlike resetStatics, this leaves the warm-up off, sets pendingFlag to 0 and also zeroes
     * pendingAction and pendingLevel.
     */
    public static void clears() {
        GameScene2.running = false;
        GameScene2.started = false;
        warmupPending = false;
        GameScene2.restartRequested = false;
        GameScene2.pendingAction = (byte)0;
        GameScene2.mode = (byte)0;
        GameScene2.pendingLevel = (short)0;
        enterCount = (byte)0;
        GameScene2.pendingFlag = (byte)0;
    }
}
