/*
 * Shows a black waiting screen between maps and finishes the map switch once conditions allow.
 * activate clears per-map queues, cached panels and effects and sets the static flags. drawWidgets
 * paints the status line and a spinner. reset polls LoginService on every call, but its main work
 * runs only while running and ready are both true and the send queue has drained or a timeout has
 * passed. After a further delay held by introPending, it prunes entities, resets the player and
 * companion, applies map-specific setup, activates Game.currentScreen and sends follow-up
 * requests. The static flags are shared, and resetFlags and clears give them different idle
 * values.
 */
package game24;

public final class GameScene2 extends MenuScreen
{
    public static boolean running;
    public static boolean ready;
    /**
     * While true, reset's main work is held back. activate sets it, and reset clears it after
     * enough gated passes.
     */
    private static boolean introPending;
    public static boolean resetPending;

    /**
     * Time of activation, used by reset's 15-second fallback when the send queue stays busy.
     */
    private long lastTickTime;

    private int frameCount = 0;

    // Local update counter — counts frames until introPending should release
    private int retryCount = 0;

    /**
     * When non-null, restored into Game.map before the player is reset.
     */
    public byte[] savedState;

    /**
     * mode and level are passed to Game.overlay.setup when the switch completes.
     */
    public static byte mode;
    /**
     * In reset, 2 snaps a player near a horizontal map edge onto that edge, and 1 sends action 32
     * from the player's position.
     */
    public static byte actionType;
    public static short level;
    public static byte cycleIndex;
    private static byte cursorMode;

    /**
     * Copied into TileMap.versionMajor just before the current screen is activated.
     */
    public byte cursorModeValue = (byte)-1;

    static {
        Static.regClass(138);
        cinitclone();
    }

    /**
     * Unlike clears, this leaves introPending true and cycleIndex at -1.
     */
    public static void resetFlags()
    {
        running = false;
        ready = false;
        introPending = true;
        resetPending = false;
        actionType = (byte)0;
        cycleIndex = (byte)-1;
        cursorMode = (byte)0;
    }

    public static void cinitclone()
    {
        IntegerRegistry.register(135);
        resetFlags();
    }

    public final void activate()
    {
        // GameScene.releaseMemory(1) runs before super.activate, and stage 2 runs after the
        // per-map lists are cleared.
        AutoBot.panel.clear();
        cursorMode++;

        running = false;
        Game.inputState.active = false;
        introPending = true;
        GameScene.soundEnabled = true;
        GameScene.musicEnabled = false;
        GameScene.autoAttackEnabled = false;
        GameScene.releaseMemory(1);
        super.activate();

        if(Game.lowMemory)
        {
            InterfaceDrawer.sprite12 = null;
        }

        // Starts the clock for reset's 15-second send-queue timeout.
        lastTickTime = Game.currentTime;

        if(MapScreen.targetLocked)
        {
            MapScreen.targetLocked = false;
        }

        Game.eventQueue.clear();
        GameScene.projectiles.clear();
        GameScene.textPopups.clear();
        GameScene.timedEvents.clear();
        GameScene.autoFollow = false;
        GameScene.cameraTarget = null;
        MapScreen.chatList.clear();
        frameCount = 0;
        retryCount = 0;
        Game.overlay = null;
        GameScene.minimapData = null;
        GameScene.particleBoxes.clear();

        // Special maps also drop PvP icons, stage tiles and two interface sprites.
        if(Game.map.isSpecialMap())
        {
            MapScreen.pvpIcons = null;
            StageScene.tiles = null;
            InterfaceDrawer.sprite40 = null;
            InterfaceDrawer.sprite39 = null;
        }

        // Maps 988–995 use layoutMode 1, and maps 997, 999, 1000 and 1001 use 0. Any other map
        // keeps the previous layout.
        if(Game.map.mapId >= 988 && Game.map.mapId <= 995)
        {
            MapScreen.layoutMode = 1;
        } else
        if(Game.map.mapId == 999 || Game.map.mapId == 997 || Game.map.mapId == 1000 || Game.map.mapId == 1001)
        {
            MapScreen.layoutMode = 0;
        }

        GameScene.releaseMemory(2);

        // Drops each cached panel instance. For DialogPanel this means setState(0) no longer
        // reopens the old panel.
        MenuScreen3.instance = null;
        TitleMenu.instance = null;
        ShopPanel2.instance = null;
        LevelSelectPanel.instance = null;
        DialogPanel.instance = null;
        UpgradePanel2.instance = null;
        AlchemyStation.instance = null;
        TradeScreen2.instance = null;
        UnitSelectDialog.instance = null;
        ScrollStage.firstWaypointPassed = false;
        resetPending = false;
    }

    public final void setMode()
    {
        Game.inputMode = 2;
    }

    public final void drawWidgets(Painter painter)
    {
        // Exceptions are printed rather than thrown, so a failed draw does not end the frame loop.
        try
        {
            Game.paintBackdrop(painter);
            painter.setColor(0);
            // Clears the whole screen to black, so only the status text and spinner show.
            painter.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

            if(!Game.lowMemory)
            {
                LoginService.drawStatus(painter, GameScreen.centerX);
            }

            // Normal memory uses LoginService's spinner frame 30 px from the bottom-right corner.
            // Low memory cycles Dialog.iconSprite on Game.tick, placed flush in that corner.
            if(!Game.lowMemory)
            {
                InterfaceDrawer.icon111.drawFrame(LoginService.spinnerFrame, GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 0, 3, painter);
            } else
            {
                Dialog.iconSprite.drawFrame(Game.tick % Dialog.iconSprite.frameCount, GameScreen.screenWidth - Dialog.iconSprite.frameWidth, GameScreen.screenHeight - Dialog.iconSprite.frameHeight, 0, 3, painter);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void reset()
    {
        try
        {
            // The login service is polled and updated on every call, even while the rest of the
            // method waits.
            LoginService.poll(LoginService.activeRequest);
            LoginService.update();
            frameCount++;

            if(running && ready)
            {
                int i;

                // Wait until send queue is primarily dry, or timeout
                if(PacketSender.sendQueue.size() <= 20 || (Game.currentTime - lastTickTime) / 1000L > 15L)
                {
                    // Stage 3 of the memory release runs on every gated pass, including the ones
                    // that only count retries.
                    GameScene.releaseMemory(3);

                    // retryCount rises once per gated pass. On the eleventh pass it clears
                    // introPending and returns, so the work below first runs on the twelfth.
                    if(introPending)
                    {
                        retryCount++;

                        if(retryCount > 10)
                        {
                            introPending = false;
                            retryCount = 0;
                        }

                        return;
                    }

                    // Null or removed entities are dropped. i is stepped back so the element
                    // shifted into the freed index is not skipped.
                    for(i = 0; i < GameScene.entities.size(); i++)
                    {
                        Character character;

                        if((character = (Character)GameScene.entities.get(i)) == null || character.removed)
                        {
                            GameScene.entities.remove(character);
                            i--;
                        }
                    }

                    if(savedState != null)
                    {
                        Game.map.restoreState(savedState);
                    }

                    // Clears the player's path, targets and actions, and sets the target to the
                    // current position so the player stands still.
                    GameScene.session.path = null;
                    GameScene.session.attackTarget = null;
                    GameScene.session.followTarget = null;
                    GameScene.session.state = 0;
                    GameScene.session.resetActions();
                    GameScene.session.actionTimer = 0;
                    GameScene.session.targetX = GameScene.session.posX;
                    GameScene.session.targetY = GameScene.session.posY;
                    GameScene.releaseMemory(4);

                    // A companion found by the player's species id is placed on the player and
                    // stopped.
                    if(GameScene.session.hasCompanion)
                    {
                        Character companion;

                        if((companion = Character.findById(GameScene.session.speciesId)) != null)
                        {
                            int newX = GameScene.session.posX;
                            int newY = GameScene.session.posY;
                            companion.posX = newX;
                            companion.posY = newY;
                            companion.targetX = newX;
                            companion.targetY = newY;
                            companion.moveStep = 0;
                            companion.state = 0;
                            companion.animFrame = 0;
                        }
                    }

                    MapScreen.highlightX = -1;
                    MapScreen.highlightY = -1;
                    MapScreen.pvpTimer.value = 0;
                    MapScreen.pvpTimer.startTime = 0;
                    MapScreen.pvpTimer.endTime = 0;
                    MapScreen.pvpCounter.value = 0;
                    Player.setAutoMode(false);

                    // Path mode 3 picks a random patrol point and asks the map for a path between
                    // it and the player's current tile.
                    if(TileMap.pathMode == 3)
                    {
                        Player.patrolIndex = MathUtil.randomBelow(Character.patrolPoints.length);
                        GameScene.session.path = Game.map.findPath(Character.patrolPoints[Player.patrolIndex][0], Character.patrolPoints[Player.patrolIndex][1], GameScene.session.posX / TileMap.tileSize, GameScene.session.posY / TileMap.tileSize, 200, GameScene.session);
                    }

                    // Path mode 4 takes the first item of category 4. If one exists, it fills the
                    // first type-0 slot in each row and empties that row's other type-0 slots. If
                    // none exists, every slot is emptied.
                    if(TileMap.pathMode == 4)
                    {
                        Item3 found = null;
                        for(i = 0; i < Player.items.size(); i++)
                        {
                            Item3 candidate;
                            if((candidate = (Item3)Player.items.get(i)).category == 4)
                            {
                                found = candidate;
                                break;
                            }
                        }

                        if(found != null)
                        {
                            ActionEvent actionEvent;
                            (actionEvent = new ActionEvent(found.itemId, found.icon)).count = found.count;
                            actionEvent.slot = found.slot;
                            actionEvent.enabled = false;

                            for(i = 0; i < Player.slots.length; i++)
                            {
                                boolean first = true;

                                for(int j = 0; j < Player.slots[i].length; j++)
                                {
                                    // Columns 0 and 2 are swapped in visit order, so a row of
                                    // three is checked as 2, 1, 0 and column 2 gets the item
                                    // first.
                                    int slot = j;
                                    if(j == 0)
                                    {
                                        slot = 2;
                                    } else
                                    if(slot == 2)
                                    {
                                        slot = 0;
                                    }

                                    Selection selection;
                                    if((selection = Player.slots[i][slot]).entity != null && selection.entity.type == 0)
                                    {
                                        if(first)
                                        {
                                            Player.slots[i][slot].setEntity(actionEvent, actionEvent.slot);
                                            first = false;
                                        } else
                                        {
                                            Player.slots[i][slot].entity = null;
                                        }
                                    }

                                }

                            }

                        } else
                        {
                            for(i = 0; i < Player.slots.length; i++)
                            {
                                for(int j = 0; j < Player.slots[i].length; j++)
                                {
                                    if(Player.slots[i][j].entity != null)
                                    {
                                        Player.slots[i][j].entity = null;
                                    }
                                }

                            }

                        }
                    } else
                    if(GameScene.viewMode == 0 && TileMap.loaded && Game.map.mapId != 157 && Game.map.mapId != 159 && Game.map.mapId != 161)
                    {
                        if(actionType == 2)
                        {
                            if(GameScene.session.posX < 100 || GameScene.session.posX > Game.map.width - 100)
                            {
                                // j is posX rounded down to a multiple of 24, so 70 gives 48. The
                                // player is moved to x 0, or to the last tile on the right edge,
                                // and a path back from j's tile is requested.
                                int j = GameScene.session.posX / 24 * 24;
                                if(GameScene.session.posX < 100)
                                {
                                    GameScene.session.posX = 0;
                                } else
                                {
                                    GameScene.session.posX = Game.map.width - TileMap.tileSize;
                                }
                                GameScene.session.targetX = GameScene.session.posX;
                                GameScene.session.targetY = GameScene.session.posY;
                                GameScene.session.path = Game.map.findPath(j / TileMap.tileSize, GameScene.session.posY / TileMap.tileSize, GameScene.session.posX / TileMap.tileSize, GameScene.session.posY / TileMap.tileSize, 20, GameScene.session);
                                GameScene.session.moveMode = 1;
                                Player.initialized = false;
                                // If no path exists or it is longer than 20 steps, the player is
                                // put back at the rounded position j.
                                if(GameScene.session.path == null || GameScene.session.path.length > 20)
                                {
                                    GameScene.session.posX = j;
                                    Player.initialized = true;
                                }
                            }
                        } else
                        if(actionType == 1)
                        {
                            GameScene.sendAction((short)32, 0, GameScene.session.posX, GameScene.session.posY, GameScene.session.speciesId, GameScene.session.kind, (byte)GameScene.session.facing, GameScene.session);
                        }
                    }

                    Player.initialized = false;

                    // The overlay is created once and reused, but it is set up again with mode and
                    // level on every switch.
                    if(Game.overlay == null)
                    {
                        Game.overlay = new Overlay();
                    }

                    Game.overlay.setup(mode, level);

                    if(GameScene.overlayEffect != null && GameScene.overlayEffect.state == 1 && Game.overlay != null)
                    {
                        Game.overlay.apply();
                    }

                    // Path modes 8 and 12 reset their stage state and clear the player's mount.
                    if(TileMap.pathMode == 8)
                    {
                        ScrollStage.setState((byte)0);
                        ScrollStage.selectWaypoint();
                        Player.mount = null;
                    }

                    if(TileMap.pathMode == 12)
                    {
                        LevelScene.setState((byte)0);
                        Player.mount = null;
                    }

                    TileMap.versionMajor = cursorModeValue;
                    Game.currentScreen.activate();
                    MapScreen.titleScroll = 0;
                    Game.messageY = GameScreen.screenHeight / 4 * 3;
                    // Title width is the name's pixel width plus 20, with a floor of 100, so a 60
                    // px name gives 80 and is raised to 100.
                    MapScreen.titleWidth = Fonts.titleFont.stringWidth(TileMap.getName(Game.map.mapId)) + 20;

                    if(MapScreen.titleWidth < 100)
                    {
                        MapScreen.titleWidth = 100;
                    }

                    // Each region row holds map id, zone id and three teleport values. The first
                    // row matching both ids teleports the player.
                    if(TileMap.regionTable != null && GameScene.viewMode == 0)
                    {
                        for(i = 0; i < TileMap.regionTable.length; i++)
                        {
                            if(TileMap.regionTable[i][0] == Game.map.mapId && TileMap.regionTable[i][1] == Game.map.zoneId)
                            {
                                GameScene.session.teleport((byte)TileMap.regionTable[i][2], (int)TileMap.regionTable[i][3], (int)TileMap.regionTable[i][4]);
                                break;
                            }
                        }

                    }

                    MessageSender.getInstance().sendShopRequest();

                    // The message queue is created only once. On that first creation, a
                    // non-negative currentMode also triggers a tutorial transition.
                    if(GameScene.messageQueue == null)
                    {
                        GameScene.messageQueue = new ObjectList();

                        if(GameScene.currentMode >= 0)
                        {
                            TutorialHint.handleTransition(false);
                        }
                    }

                    if(Game.map.mapId == 1 && GameScene.currentMode == 14)
                    {
                        GameScene.queueMessage(14, 0);
                    }

                    TileMap.names = Fonts.smallFont.wrapText(TileMap.getName(Game.map.mapId), 70);
                    MessageSender.getInstance().sendEmpty2();

                    // Maps 130 and 129 force fixed heading and facing values.
                    if(Game.map.mapId == 130)
                    {
                        GameScene.session.heading = 0;
                        GameScene.session.facing = 0;
                    } else
                    if(Game.map.mapId == 129)
                    {
                        GameScene.session.heading = 2;
                        GameScene.session.facing = 2;
                    }

                    if(Player.scriptState == 3)
                    {
                        Player.scriptState = 0;
                    }

                    if(Game.map.isSpecialMap())
                    {
                        Player.goalX = 0;
                        Player.goalY = 0;
                    }

                    // Guide hints advance GameScene.frameCounter one map at a time, and stages can
                    // be skipped. For example, entering map 17 at level 25 with frameCounter 0
                    // sets it to 2, shows guideHintMessages[1] and sends the value 2 to the
                    // server.
                    if(GameScene.session.level < 50 && GameScene.frameCounter < GameTexts.guideHintMessages.length)
                    {
                        boolean showHint = false;

                        if(Game.map.mapId == 9 && GameScene.session.level < 20 && GameScene.frameCounter <= 0)
                        {
                            showHint = true;
                            GameScene.frameCounter = 1;
                        } else
                        if(Game.map.mapId == 17 && GameScene.frameCounter <= 1 && GameScene.session.level < 30)
                        {
                            showHint = true;
                            GameScene.frameCounter = 2;
                        } else
                        if(Game.map.mapId == 25 && GameScene.frameCounter <= 2 && GameScene.session.level < 40)
                        {
                            showHint = true;
                            GameScene.frameCounter = 3;
                        } else
                        if(Game.map.mapId == 33 && GameScene.frameCounter <= 3)
                        {
                            showHint = true;
                            GameScene.frameCounter = 4;
                        } else
                        if(Game.map.mapId == 41 && GameScene.frameCounter <= 4)
                        {
                            showHint = true;
                            GameScene.frameCounter = 5;
                        } else
                        if(Game.map.mapId == 49 && GameScene.frameCounter <= 5)
                        {
                            showHint = true;
                            GameScene.frameCounter = 6;
                        }

                        if(showHint && GameScene.frameCounter <= GameTexts.guideHintMessages.length)
                        {
                            Game.showMessage(GameTexts.guideHintMessages[GameScene.frameCounter - 1]);
                            MessageSender.getInstance().sendByteArray((byte)1, (byte)8, new byte[] {
                                (byte)GameScene.frameCounter
                            });
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Sets every flag and value to zero or false. Unlike resetFlags, introPending ends false and
     * cycleIndex 0.
     */
    public static void clears()
    {
        running = false;
        ready = false;
        introPending = false;
        resetPending = false;
        mode = (byte)0;
        actionType = (byte)0;
        level = (short)0;
        cycleIndex = (byte)0;
        cursorMode = (byte)0;
    }
}
