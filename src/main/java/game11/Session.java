/*
 * Covers the screen and shows a busy animation while a session starts. activate resets shared
 * scene, HUD and singleton state and notes the start time. onUpdate scrolls the background every
 * update. Once menuOpen and playing are both set, and either the send queue has at most 20 entries
 * or more than 15 whole seconds have passed, it waits 11 further updates. It then restores the
 * world and player, applies map- and mode-specific setup, starts music and activates
 * MainCanvas.gameState. The static flags live at class level and are reset by resetFlags and
 * clears.
 */
package game11;

public final class Session extends BaseScreen2 {
    public static boolean menuOpen;
    public static boolean playing;
    /**
     * While true, onUpdate only counts retries; it is set back to true by activate and resetFlags.
     */
    private static boolean running;
    public static boolean saved;
    private long startTime;
    /**
     * When non-null, it is passed to worldMap.restoreState at the start of the final setup.
     */
    public byte[] savedState;
    public static byte difficulty;
    public static byte mode;
    public static short score;
    /**
     * Incremented on every onUpdate and reset by activate.
     */
    private int tickCount = 0;
    /**
     * Counts qualifying updates while running is true; the 11th one clears running and starts the
     * setup pass.
     */
    private int retryCount = 0;
    public static byte currentLevel;
    /**
     * A byte, so repeated activate calls wrap from 127 to -128.
     */
    private static byte frameCounter;
    /**
     * Copied into MapRegion.stepIndex during setup; -1 unless set elsewhere.
     */
    public byte lastCommand = -1;

    /**
     * Unlike clears, this leaves running true and currentLevel at -1, and leaves difficulty and
     * score as they are.
     */
    public static void resetFlags() {
        menuOpen = false;
        playing = false;
        running = true;
        saved = false;
        mode = 0;
        currentLevel = -1;
        frameCounter = 0;
    }

    static {
        // Registration id 138 and the IntList value 135 are kept exactly as given.
        Static.regClass(138);
        cinitclone();
    }

    public static void cinitclone() {
        IntList.add(135);
        resetFlags();
    }

    public final void activate() {
        GameMain.tracker.clear();
        // These flags are set before super.activate so the inherited activation runs with the
        // paused state already cleared.
        Session.frameCounter++;
        Session.menuOpen = false;
        MainCanvas.menuPanel.gamePaused = false;
        Session.running = true;
        GameScene.hudVisible = true;
        GameScene.chatOpen = false;
        GameScene.mapOpen = false;
        GameScene.playMusicTier(1);
        super.activate();
        if (MainCanvas.lowGraphic) {
            InterfaceDrawer.maximizeIcon = null;
        }
        // Start time for the 15-second limit in onUpdate.
        this.startTime = MainCanvas.lastFrameMillis;
        if (GameHud.needsRefresh) {
            GameHud.needsRefresh = false;
        }
        // The scene lists, targets, buffs and floating texts are emptied so nothing from the
        // previous map is carried into the new session.
        MainCanvas.settings.clear();
        GameScene.pendingActors.clear();
        GameScene.effects.clear();
        GameScene.markers.clear();
        GameScene.targetLocked = false;
        GameScene.selectedTarget = null;
        GameHud.buffs.clear();
        this.tickCount = 0;
        this.retryCount = 0;
        // Clearing the player makes onUpdate build a new AudioPlayer during setup.
        MainCanvas.musicPlayer = null;
        GameScene.pendingDialog = null;
        GameScene.floatingTexts.clear();
        // PvP maps drop the cached PvP images, sprites and two button icons.
        if (MainCanvas.worldMap.isPvpMap()) {
            GameHud.pvpImages = null;
            PlayField.sprites = null;

            InterfaceDrawer.buttonIconD = null;
            InterfaceDrawer.buttonIconC = null;
        }
        // Map ids 988 to 995 pick theme 1 and 997, 999, 1000 and 1001 pick theme 0. Any other map,
        // including 996 and 998, keeps the previous theme.
        if (MainCanvas.worldMap.mapId >= 988 && MainCanvas.worldMap.mapId <= 995) {
            GameHud.pvpTheme = 1;
        } else if (MainCanvas.worldMap.mapId == 999 || MainCanvas.worldMap.mapId == 997 || MainCanvas.worldMap.mapId == 1000 || MainCanvas.worldMap.mapId == 1001) {
            GameHud.pvpTheme = 0;
        }
        GameScene.playMusicTier(2);
        // The singleton screens, including MessageDialog.instance, are cleared so any later use
        // gets a fresh one.
        NoticeScreen.instance = null;
        MainMenuScreen.instance = null;
        ItemListPanel3.instance = null;
        SlotPanel.instance = null;
        MessageDialog.instance = null;
        BuildingWindow.instance = null;
        ActionSlot.instance10 = null;
        TradeScreen.instance11 = null;
        ChoiceDialog2.instance = null;
        SkyStage.routeStarted = false;
        Session.saved = false;
    }

    public final void resetInputMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * Color 0 fills the whole screen over the backdrop. Full graphics add the scrolling background
     * and an animated frame 30 pixels from the bottom-right corner. Low graphics show only the
     * spinner, whose frame is frameCounter modulo its frame count, anchored to the same corner.
     */
    public final void draw(Painter painter) {
        try {
            MainCanvas.drawBackdrop(painter);
            
            painter.setColor(0);
            painter.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
            if (!MainCanvas.lowGraphic) {
                Background.paint(painter, GameView.centerX);
            }
            if (!MainCanvas.lowGraphic) {
                InterfaceDrawer.cachedFontAr.drawFrame(Background.frame, GameView.screenWidth - 30, GameView.screenHeight - 30, 0, 3, painter);
            } else {
                Spinner.sprite.drawFrame(MainCanvas.frameCounter % Spinner.sprite.frameCount, GameView.screenWidth - Spinner.sprite.width, GameView.screenHeight - Spinner.sprite.height, 0, 3, painter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onUpdate() {
        try {
            Background.scroll(Background.scrollSpeed);
            Background.update();
            ++this.tickCount;
            // The integer division counts whole seconds, so 15999 ms gives 15, which is not
            // enough, while 16000 ms gives 16, which passes.
            if (Session.menuOpen && Session.playing && (PacketSender.sendQueue.size() <= 20 || (MainCanvas.lastFrameMillis - this.startTime) / 1000L > 15L)) {
                GameScene.playMusicTier(3);
                if (Session.running) {
                    ++this.retryCount;
                    if (this.retryCount > 10) {
                        Session.running = false;
                        this.retryCount = 0;
                    }
                } else {
                    int n;
                    // Null or removed actors are taken out. Decrementing n makes the loop revisit
                    // the index the next element shifted into.
                    for (n = 0; n < GameScene.entities.size(); ++n) {
                        Actor actor;
                        if ((actor = (Actor) GameScene.entities.get(n)) == null || actor.removed) {
                            GameScene.entities.remove(actor);
                            --n;
                        }
                    }
                    if (this.savedState != null) {
                        MainCanvas.worldMap.restoreState(this.savedState);
                    }
                    // The player's paths, partner, combat and movement are cleared, and its target
                    // is set to its current position so it stays still.
                    GameScene.localPlayer.pathNodes = null;
                    GameScene.localPlayer.partner = null;
                    GameScene.localPlayer.path = null;
                    GameScene.localPlayer.state = 0;
                    GameScene.localPlayer.stopMoving();
                    GameScene.localPlayer.inCombat = 0;
                    GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
                    GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
                    GameScene.playMusicTier(4);
                    Actor companion;
                    // A companion found by the player's id is moved onto the player's position
                    // with its jump, state and animation reset.
                    if (GameScene.localPlayer.flagG && (companion = Actor.findNpcById(GameScene.localPlayer.playerId)) != null) {
                        int startX = GameScene.localPlayer.posX;
                        n = GameScene.localPlayer.posY;
                        int x = startX;
                        companion.posX = x;
                        companion.targetX = x;
                        companion.posY = n;
                        companion.targetY = n;
                        companion.jumpVelocity = 0;
                        companion.state = 0;
                        companion.animCounter = 0;
                    }
                    GameHud.cooldownLeft = -1;
                    GameHud.cooldownTotal = -1;
                    GameHud.myPvpStats.score = 0;
                    GameHud.myPvpStats.hits = 0;
                    GameHud.myPvpStats.combo = 0;
                    GameHud.rivalPvpStats.score = 0;
                    Hero2.setAutoMode(false);
                    if (MapRegion.pathMode == 3) {
                        // A random frameOffsets row is chosen, and a path of at most 200 steps is
                        // searched between that row's tile and the player's tile.
                        Hero2.spawnIndex = MathUtil.randomInt(Actor.frameOffsets.length);
                        GameScene.localPlayer.pathNodes = MainCanvas.worldMap.findPath(Actor.frameOffsets[Hero2.spawnIndex][0], Actor.frameOffsets[Hero2.spawnIndex][1], GameScene.localPlayer.posX / MapRegion.tileSize, GameScene.localPlayer.posY / MapRegion.tileSize, 200, GameScene.localPlayer);
                    }
                    ShopEntry entry;
                    if (MapRegion.pathMode == 4) {
                        entry = null;
                        // Finds the first shop item with category 4. entry is set back to null
                        // after each miss, so it stays null when no item matches.
                        for (n = 0; n < Hero2.shopItems.size(); ++n) {
                            if ((entry = (ShopEntry) Hero2.shopItems.get(n)).category == 4) {
                                break;
                            }
                            entry = null;
                        }
                        if (entry != null) {
                            Action action;
                            (action = new Action(entry.id, entry.kind)).icon = entry.icon;
                            action.amount = entry.amount;
                            action.enabled = false;

                            // In each row the columns are visited in the order 2, 1, 0, then 3
                            // onward. The first slot whose action comes from origin 0 gets the new
                            // action; later such slots in that row lose theirs. For example, if
                            // columns 0 and 2 both qualify, column 2 keeps an action and column 0
                            // is emptied.
                            for (int row = 0; row < Hero2.skillSlots.length; ++row) {
                                boolean first = true;
                                for (int col = 0; col < Hero2.skillSlots[row].length; ++col) {
                                    // columns 0 and 2 are visited in swapped order
                                    int slot = col;
                                    if (col == 0) {
                                        slot = 2;
                                    } else if (slot == 2) {
                                        slot = 0;
                                    }
                                    ActorSlot actorSlot;
                                    if ((actorSlot = Hero2.skillSlots[row][slot]).action != null && actorSlot.action.origin == 0) {
                                        if (first) {
                                            Hero2.skillSlots[row][slot].setNpc(action, action.amount);
                                            first = false;
                                        } else {
                                            Hero2.skillSlots[row][slot].action = null;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Without a category-4 item, every action in every slot is removed.
                            for (n = 0; n < Hero2.skillSlots.length; ++n) {
                                for (int col = 0; col < Hero2.skillSlots[n].length; ++col) {
                                    if (Hero2.skillSlots[n][col].action != null) {
                                        Hero2.skillSlots[n][col].action = null;
                                    }
                                }
                            }
                        }
                    } else if (GameScene.cameraMode == 0 && MapRegion.ready && (MainCanvas.worldMap.mapId != 157 && MainCanvas.worldMap.mapId != 159 && MainCanvas.worldMap.mapId != 161)) {
                        if (Session.mode == 2) {
                            // In mode 2, a player within 100 pixels of either side edge is snapped
                            // down to a multiple of 24 (posX 75 gives 72) and moved onto the edge
                            // tile. A path of at most 20 steps is then searched between the
                            // snapped column and the edge tile; if there is none, or it is longer
                            // than 20, the player goes back to the snapped position.
                            if (GameScene.localPlayer.posX < 100 || GameScene.localPlayer.posX > MainCanvas.worldMap.width - 100) {
                                n = GameScene.localPlayer.posX / 24 * 24;
                                if (GameScene.localPlayer.posX < 100) {
                                    GameScene.localPlayer.posX = 0;
                                } else {
                                    GameScene.localPlayer.posX = MainCanvas.worldMap.width - MapRegion.tileSize;
                                }
                                GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
                                GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
                                GameScene.localPlayer.pathNodes = MainCanvas.worldMap.findPath(n / MapRegion.tileSize, GameScene.localPlayer.posY / MapRegion.tileSize, GameScene.localPlayer.posX / MapRegion.tileSize, GameScene.localPlayer.posY / MapRegion.tileSize, 20, GameScene.localPlayer);
                                GameScene.localPlayer.pathState = 1;
                                Hero2.spawnSet = false;
                                if (GameScene.localPlayer.pathNodes == null || GameScene.localPlayer.pathNodes.length > 20) {
                                    GameScene.localPlayer.posX = n;
                                    Hero2.spawnSet = true;
                                }
                            }
                        } else if (Session.mode == 1) {
                            GameScene.addAction((short) 32, 0, GameScene.localPlayer.posX, GameScene.localPlayer.posY, GameScene.localPlayer.playerId, GameScene.localPlayer.actorType, (byte) GameScene.localPlayer.direction, GameScene.localPlayer);
                        }
                    }

                    Hero2.spawnSet = false;
                    if (MainCanvas.musicPlayer == null) {
                        MainCanvas.musicPlayer = new AudioPlayer();
                    }
                    // The player is created at this point if missing, because activate cleared it.
                    // It starts from the stored difficulty and score and is paused at once while
                    // the active event is in state 1.
                    MainCanvas.musicPlayer.start(Session.difficulty, Session.score);
                    if (GameScene.activeEvent != null && GameScene.activeEvent.state == 1 && MainCanvas.musicPlayer != null) {
                        MainCanvas.musicPlayer.pause();
                    }
                    // Path modes 8 and 12 reset their stage direction and clear the mount.
                    if (MapRegion.pathMode == 8) {
                        SkyStage.setPhase((byte) 0);
                        SkyStage.updateRouteTarget();
                        Hero2.mount = null;
                    }
                    if (MapRegion.pathMode == 12) {
                        AxeLevel.setDirection((byte) 0);
                        Hero2.mount = null;
                    }
                    MapRegion.stepIndex = this.lastCommand;
                    MainCanvas.gameState.activate();
                    GameHud.mapBannerTimer = 0;
                    MainCanvas.messageSlide = GameView.screenHeight / 4 * 3;
                    // The banner is 20 pixels wider than the map name but at least 100; for
                    // example, a 60-pixel name gives 80, which is raised to 100.
                    if ((GameHud.mapBannerWidth = Fonts.titleFont.stringWidth(MapRegion.getName(MainCanvas.worldMap.mapId)) + 20) < 100) {
                        GameHud.mapBannerWidth = 100;
                    }
                    // Only the first row matching both the map id and the zone id is applied; its
                    // columns 2 to 4 go to the player's onHit.
                    if (MapRegion.blockTable != null && GameScene.cameraMode == 0) {
                        n = 0;

                        while (true) {
                            if (n >= MapRegion.blockTable.length) {
                                break;
                            }

                            if (MapRegion.blockTable[n][0] == MainCanvas.worldMap.mapId && MapRegion.blockTable[n][1] == MainCanvas.worldMap.zoneId) {
                                GameScene.localPlayer.onHit((byte) MapRegion.blockTable[n][2], (int) MapRegion.blockTable[n][3], (int) MapRegion.blockTable[n][4]);
                                break;
                            }

                            ++n;
                        }
                    }

                    CommandSender.getInstance().sendShortFromData();
                    // The queue is created only once. Pending tutorial pages are dispatched only
                    // at that moment, and only when the tutorial step is not negative.
                    if (GameScene.tutorialQueue == null) {
                        GameScene.tutorialQueue = new ObjectList();
                        if (GameScene.tutorialStep >= 0) {
                            TutorialPage.dispatchPending(false);
                        }
                    }
                    if (MainCanvas.worldMap.mapId == 1 && GameScene.tutorialStep == 14) {
                        GameScene.setTutorialStep(14, 0);
                    }
                    MapRegion.nameList = Fonts.smallFont.wrap(MapRegion.getName(MainCanvas.worldMap.mapId), 70);
                    CommandSender.getInstance().sendEmptyC();
                    if (MainCanvas.worldMap.mapId == 130) {
                        GameScene.localPlayer.moveMode = 0;
                        GameScene.localPlayer.direction = 0;
                    } else if (MainCanvas.worldMap.mapId == 129) {
                        GameScene.localPlayer.moveMode = 2;
                        GameScene.localPlayer.direction = 2;
                    }
                    if (Hero2.aiState == 3) {
                        Hero2.aiState = 0;
                    }
                    if (MainCanvas.worldMap.isPvpMap()) {
                        Hero2.arenaScore = 0;
                        Hero2.arenaRound = 0;
                    }
                    // Each listed map advances the hint index to a fixed value only if the index
                    // has not passed the previous one, with level limits on the first three. For
                    // example, on map 17 with index 1 and level 25 the index becomes 2, text 1 is
                    // shown and bytes 1, 8 and 2 are sent. n only marks whether a hint was chosen.
                    if (GameScene.localPlayer.level < 50 && GameScene.hintIndex < GameText.villageHintTexts.length) {
                        n = 0;
                        if (MainCanvas.worldMap.mapId == 9 && GameScene.localPlayer.level < 20 && GameScene.hintIndex <= 0) {
                            n = 1;
                            GameScene.hintIndex = 1;
                        } else if (MainCanvas.worldMap.mapId == 17 && GameScene.hintIndex <= 1 && GameScene.localPlayer.level < 30) {
                            n = 1;
                            GameScene.hintIndex = 2;
                        } else if (MainCanvas.worldMap.mapId == 25 && GameScene.hintIndex <= 2 && GameScene.localPlayer.level < 40) {
                            n = 1;
                            GameScene.hintIndex = 3;
                        } else if (MainCanvas.worldMap.mapId == 33 && GameScene.hintIndex <= 3) {
                            n = 1;
                            GameScene.hintIndex = 4;
                        } else if (MainCanvas.worldMap.mapId == 41 && GameScene.hintIndex <= 4) {
                            n = 1;
                            GameScene.hintIndex = 5;
                        } else if (MainCanvas.worldMap.mapId == 49 && GameScene.hintIndex <= 5) {
                            n = 1;
                            GameScene.hintIndex = 6;
                        }
                        // The length check keeps hintIndex - 1 a valid index after the new value
                        // was assigned.
                        if (n != 0 && GameScene.hintIndex <= GameText.villageHintTexts.length) {
                            MainCanvas.showInfo(GameText.villageHintTexts[GameScene.hintIndex - 1]);
                            CommandSender.getInstance().sendByteArray((byte) 1, (byte) 8, new byte[]{(byte) GameScene.hintIndex});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike resetFlags, this leaves running false and currentLevel at 0, and also zeroes
     * difficulty and score.
     */
    public static void clears() {
        menuOpen = false;
        playing = false;
        running = false;
        saved = false;
        difficulty = 0;
        mode = 0;
        score = 0;
        currentLevel = 0;
        frameCounter = 0;
    }
}
