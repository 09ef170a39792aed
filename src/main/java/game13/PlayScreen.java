/*
 * Shows a black loading view with chat and a spinner while a map is entered, and runs the map
 * setup from its per-tick reset. enter wipes per-map world, battle and panel state and records the
 * entry time. reset returns early until the static active and ready flags are both set and the
 * send queue is short or 15 s have passed. It then waits 11 more qualifying ticks and performs
 * setup: it prunes players, loads savedData, stops the local player, prepares mode-specific paths
 * or skill slots, shows the dialog state, enters clientState, sends messages and may show a guide
 * text. clear and clears reset the static flags.
 */
package game13;

public final class PlayScreen extends Screen {
    /**
     * reset does nothing until both active and ready are true.
     */
    public static boolean active = false;
    public static boolean ready = false;
    /**
     * While true, reset counts pauseTicks and returns before doing setup.
     */
    private static boolean introPending = true;
    public static boolean dirty = false;
    private long lastTickTime;
    private int tickCount = 0;
    private int pauseTicks = 0;
    /**
     * pendingMode and level are passed to slotA.show during setup.
     */
    public static byte pendingMode;
    /**
     * During setup, mode 2 snaps the player to a nearby map edge and mode 1 spawns an effect on
     * the player.
     */
    public static byte mode = 0;
    public static short level;
    public static byte selection = 0;
    private static byte counter = 0;

    /**
     * Sets selection to -1, while clears sets it to 0.
     */
    public static void clear() {
        active = false;
        ready = false;
        introPending = true;
        dirty = false;
        mode = 0;
        selection = (byte)-1;
        counter = 0;
    }

    public static void cinitclone() {
        ClassInit.init(135);
        clear();
    }

    /**
     * The order matters: active goes false and introPending true before super.enter, so reset
     * cannot run setup until the flags are set again.
     */
    public final void enter() {
        GameUpdater.config.reset();
        counter++;
        active = false;
        GameScreen3.touchPad.enabled = false;
        introPending = true;
        GameWorld.allowA = true;
        GameWorld.allowB = false;
        GameWorld.allowC = false;
        GameWorld.collectGarbage(1);
        super.enter();
        // In low-graphics mode this sprite is dropped to save memory.
        if(GameScreen3.lowGraphics) {
            PanelPainter.cachedSprite12 = null;
        }

        // This time is the base for the 15-second limit on the send queue in reset.
        this.lastTickTime = GameScreen3.lastClockMillis;
        if(BattleScreen.targetChosen) {
            BattleScreen.targetChosen = false;
        }

        GameScreen3.inventory.clear();
        GameWorld.projectiles.clear();
        GameWorld.overlays.clear();
        GameWorld.sparks.clear();
        GameWorld.spectating = false;
        GameWorld.nearest = null;
        BattleScreen.itemList.clear();
        this.tickCount = 0;
        this.pauseTicks = 0;
        GameScreen3.slotA = null;
        GameWorld.pendingTarget = null;
        GameWorld.notices.clear();
        // Restricted maps drop the PvP and scene images.
        if(GameScreen3.friendList.isRestricted()) {
            BattleScreen.pvpSprites = null;
            RedlineScene.images = null;
            PanelPainter.cachedSprite40 = null;
            PanelPainter.cachedSprite39 = null;
        }

        // Map ids 988 to 995 set trade mode 1, and ids 997, 999, 1000 and 1001 set 0. Any other id
        // leaves the mode unchanged.
        if(GameScreen3.friendList.currentId >= 988 && GameScreen3.friendList.currentId <= 995) {
            BattleScreen.tradeMode = 1;
        } else if(GameScreen3.friendList.currentId == 999 || GameScreen3.friendList.currentId == 997 || GameScreen3.friendList.currentId == 1000 || GameScreen3.friendList.currentId == 1001) {
            BattleScreen.tradeMode = 0;
        }

        GameWorld.collectGarbage(2);
        // These singleton panels are set to null so they are rebuilt for the new map.
        OptionView.instance = null;
        MenuScreen.instance = null;
        MarketWindow.instance = null;
        LevelSelectWindow.instance = null;
        MessagePanel.instance = null;
        ItemGridPanel2.instance = null;
        ItemSlot.instance24 = null;
        TradeScreen.instance25 = null;
        ChoiceDialog.instance = null;
        StageBackground.firstPathReached = false;
        dirty = false;
    }

    public final void setModeTwo() {
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Fills the screen black, then draws chat and an animated frame unless low graphics is on. In
     * low-graphics mode it draws the spinner frame frameCounter % frameCount in the bottom-right
     * corner instead. Exceptions are printed and not passed on.
     */
    public final void drawPanel(GfxContext g) {
        try {
            GameScreen3.setupViewport(g);
            g.setColor(0);
            g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            if(!GameScreen3.lowGraphics) {
                ChatScreen.drawChat(g, GameScreen2.centerX);
            }

            if(!GameScreen3.lowGraphics) {
                PanelPainter.widget111.drawFrame(ChatScreen.frameSprite, GameScreen2.screenWidth - 30, GameScreen2.screenHeight - 30, 0, 3, g);
            } else {
                Dialog.spinnerSprite.drawFrame(GameScreen3.frameCounter % Dialog.spinnerSprite.frameCount, GameScreen2.screenWidth - Dialog.spinnerSprite.offsetX, GameScreen2.screenHeight - Dialog.spinnerSprite.offsetY, 0, 3, g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chat scrolling and message ticks run on every call, even while setup is still held back.
     */
    public final void reset() {
        try {
            ChatScreen.processScroll(ChatScreen.scrollTarget);
            ChatScreen.tickMessages();
            ++this.tickCount;
            // && binds tighter than ||, so a ready screen waits only while more than 20 packets
            // are queued and no more than 15 s have passed. For example, 25 packets after 10 s
            // wait, but 25 packets after 16 s proceed.
            if(!active || !ready || PacketSender.sendQueue.size() > 20 && (GameScreen3.lastClockMillis - this.lastTickTime) / 1000L <= 15L) {
                return;
            }

            GameWorld.collectGarbage(3);
            // On the 11th qualifying tick pauseTicks goes above 10 and the flag clears. Setup runs
            // on the next qualifying tick.
            if(introPending) {
                ++this.pauseTicks;
                if(this.pauseTicks > 10) {
                    introPending = false;
                    this.pauseTicks = 0;
                }

                return;
            }

            Actor3 actor;
            // Decrementing i after a removal makes the loop check the element that moved into slot
            // i.
            for(int i = 0; i < GameWorld.players.size(); ++i) {
                if((actor = (Actor3)GameWorld.players.get(i)) == null || actor.offscreen) {
                    GameWorld.players.remove(actor);
                    --i;
                }
            }

            // Map data saved in savedData is loaded into friendList before the player is
            // repositioned.
            if(this.savedData != null) {
                GameScreen3.friendList.loadObjects(this.savedData);
            }

            // Clears every path and target and sets the move target to the current position, so
            // the player stands still on arrival.
            GameWorld.localPlayer.movePath = null;
            GameWorld.localPlayer.pendingPath = null;
            GameWorld.localPlayer.pendingTarget = null;
            GameWorld.localPlayer.state = 0;
            GameWorld.localPlayer.stopMoving();
            GameWorld.localPlayer.pathIndex = 0;
            GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
            GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
            GameWorld.collectGarbage(4);
            // If the local player is flagged, the actor with the same serverId is moved to the
            // player's position and its motion state is reset.
            if(GameWorld.localPlayer.flagged && (actor = Actor3.findById(GameWorld.localPlayer.serverId)) != null) {
                actor.posX = GameWorld.localPlayer.posX;
                actor.posY = GameWorld.localPlayer.posY;
                actor.targetX = actor.posX;
                actor.targetY = actor.posY;
                actor.knockback = 0;
                actor.state = 0;
                actor.frameTick = 0;
            }

            BattleScreen.topLevel = -1;
            BattleScreen.topRank = -1;
            BattleScreen.pvpPanel.wins = 0;
            BattleScreen.pvpPanel.rankPoints = 0;
            BattleScreen.pvpPanel.streak = 0;
            BattleScreen.tradePanel.tradeCount = 0;
            Player2.setAutoTarget(false);
            // Path mode 3 picks a random offset entry and paths from that tile to the player's
            // tile, limited to 200.
            if(GameMap.pathMode == 3) {
                Player2.offsetIndex = MathUtil.randomBelow(Actor3.offsets.length);
                GameWorld.localPlayer.movePath = GameScreen3.friendList.findPath(Actor3.offsets[Player2.offsetIndex][0], Actor3.offsets[Player2.offsetIndex][1], GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 200, GameWorld.localPlayer);
            }

            int index;
            // Path mode 4 looks for the first learned spell of kind 4. If one is found, each skill
            // row gives the spell command to its first slot that has a widget with no cooldown,
            // and other such slots lose their widgets. If none is found, all slot widgets are
            // cleared.
            if(GameMap.pathMode == 4) {
                ItemInfo spell = null;

                for(index = 0; index < Player2.learnedSpells.size(); ++index) {
                    ItemInfo candidate;
                    if((candidate = (ItemInfo)Player2.learnedSpells.get(index)).kind == 4) {
                        spell = candidate;
                        break;
                    }
                }

                if(spell != null) {
                    Command2 command;
                    (command = new Command2(spell.commandId, spell.spriteId)).payload = spell.extra;
                    command.count = spell.amount;
                    command.repeat = false;

                    for(int row = 0; row < Player2.skillSlots.length; ++row) {
                        boolean first = true;

                        for(int col = 0; col < Player2.skillSlots[row].length; ++col) {
                            // columns 0 and 2 are visited in swapped order
                            int slotIndex;
                            // Column order becomes 2, 1, 0, then 3 and up unchanged.
                            if((slotIndex = col) == 0) {
                                slotIndex = 2;
                            } else if(slotIndex == 2) {
                                slotIndex = 0;
                            }

                            InventorySlot slot;
                            if((slot = Player2.skillSlots[row][slotIndex]).widget != null && slot.widget.cooldown == 0) {
                                if(first) {
                                    Player2.skillSlots[row][slotIndex].setWidget(command, command.count);
                                    first = false;
                                } else {
                                    Player2.skillSlots[row][slotIndex].widget = null;
                                }
                            }
                        }
                    }
                } else {
                    for(index = 0; index < Player2.skillSlots.length; ++index) {
                        for(int col = 0; col < Player2.skillSlots[index].length; ++col) {
                            if(Player2.skillSlots[index][col].widget != null) {
                                Player2.skillSlots[index][col].widget = null;
                            }
                        }
                    }
                }
            } else if(GameWorld.viewMode == 0 && GameMap.ready) {
                // Map ids 157, 159 and 161 skip the mode-specific placement.
                boolean normalMap = GameScreen3.friendList.currentId != 157 && GameScreen3.friendList.currentId != 159 && GameScreen3.friendList.currentId != 161;
                if(normalMap) {
                    // Within 100 px of either edge, the player is placed on that edge and given a
                    // path back from startX (posX rounded down to a multiple of 24). For example,
                    // posX 70 gives startX 48 and posX 0. If no path is found or it is longer than
                    // 20 steps, the player is put at startX.
                    if(mode == 2) {
                        if(GameWorld.localPlayer.posX < 100 || GameWorld.localPlayer.posX > GameScreen3.friendList.pixelWidth - 100) {
                            int startX = GameWorld.localPlayer.posX / 24 * 24;
                            if(GameWorld.localPlayer.posX < 100) {
                                GameWorld.localPlayer.posX = 0;
                            } else {
                                GameWorld.localPlayer.posX = GameScreen3.friendList.pixelWidth - GameMap.tileSize;
                            }

                            GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                            GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                            GameWorld.localPlayer.movePath = GameScreen3.friendList.findPath(startX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 20, GameWorld.localPlayer);
                            GameWorld.localPlayer.speedLevel = 1;
                            Player2.introDone = false;
                            if(GameWorld.localPlayer.movePath == null || GameWorld.localPlayer.movePath.length > 20) {
                                GameWorld.localPlayer.posX = startX;
                                Player2.introDone = true;
                            }
                        }
                    } else if(mode == 1) {
                        GameWorld.spawnEffect((short)32, 0, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY, GameWorld.localPlayer.serverId, GameWorld.localPlayer.kind, (byte)GameWorld.localPlayer.facing, GameWorld.localPlayer);
                    }
                }
            }

            Player2.introDone = false;
            // slotA is created once and reused. show receives the pending mode and level, then
            // slotA is reset if the active hint is in state 1.
            if(GameScreen3.slotA == null) {
                GameScreen3.slotA = new DialogState();
            }

            GameScreen3.slotA.show(pendingMode, level);
            if(GameWorld.activeHint != null && GameWorld.activeHint.state == 1 && GameScreen3.slotA != null) {
                GameScreen3.slotA.reset();
            }

            if(GameMap.pathMode == 8) {
                StageBackground.setPhase((byte)0);
                StageBackground.setTargetFromPath();
                Player2.guardPet = null;
            }

            if(GameMap.pathMode == 12) {
                AxeScene.setState((byte)0);
                Player2.guardPet = null;
            }

            // lastState is handed to GameMap.frame before clientState is entered.
            GameMap.frame = lastState;
            GameScreen3.clientState.enter();
            BattleScreen.bannerState = 0;
            // For example, a 320 px screen height sets the toast timer to 240.
            GameScreen3.toastTimer = GameScreen2.screenHeight / 4 * 3;
            // The banner is the map name's width plus 20, with a minimum of 100.
            if((BattleScreen.bannerWidth = Fonts.bannerFont.getWidth(GameMap.getName(GameScreen3.friendList.currentId)) + 20) < 100) {
                BattleScreen.bannerWidth = 100;
            }

            // The first rowTable row whose map id and tick match supplies the three setMode
            // arguments from columns 2 to 4.
            if(GameMap.rowTable != null && GameWorld.viewMode == 0) {
                for(index = 0; index < GameMap.rowTable.length; ++index) {
                    if(GameMap.rowTable[index][0] == GameScreen3.friendList.currentId && GameMap.rowTable[index][1] == GameScreen3.friendList.tick) {
                        GameWorld.localPlayer.setMode((byte)GameMap.rowTable[index][2], GameMap.rowTable[index][3], GameMap.rowTable[index][4]);
                        break;
                    }
                }
            }

            MessageSender.getInstance().sendZeroWithPrefix();
            // The tutorial check runs only when menuList is first created.
            if(GameWorld.menuList == null) {
                GameWorld.menuList = new ObjectList();
                if(GameWorld.guideStep >= 0) {
                    TutorialHint.handlePending(false);
                }
            }

            if(GameScreen3.friendList.currentId == 1 && GameWorld.guideStep == 14) {
                GameWorld.addHazard(14, 0);
            }

            // The map name is wrapped at 70 px.
            GameMap.altNames = Fonts.wrapFont.wrap(GameMap.getName(GameScreen3.friendList.currentId), 70);
            MessageSender.getInstance().sendEmptyD();
            if(GameScreen3.friendList.currentId == 130) {
                GameWorld.localPlayer.moveDirection = 0;
                GameWorld.localPlayer.facing = 0;
            } else if(GameScreen3.friendList.currentId == 129) {
                GameWorld.localPlayer.moveDirection = 2;
                GameWorld.localPlayer.facing = 2;
            }

            if(Player2.stageState == 3) {
                Player2.stageState = 0;
            }

            if(GameScreen3.friendList.isRestricted()) {
                Player2.homeX = 0;
                Player2.homeY = 0;
            }

            // Guides apply only below rank 50 and while guideIndex is still within the guide
            // texts.
            if(GameWorld.localPlayer.rank >= 50 || GameWorld.guideIndex >= GameStrings.guideTexts.length) {
                return;
            }

            boolean showGuide = false;
            // Each map id moves guideIndex one step on from a threshold. For example, map 17 with
            // index 1 and rank 25 sets index 2, shows guideTexts[1] and sends 2 to the server.
            if(GameScreen3.friendList.currentId == 9 && GameWorld.localPlayer.rank < 20 && GameWorld.guideIndex <= 0) {
                showGuide = true;
                GameWorld.guideIndex = 1;
            } else if(GameScreen3.friendList.currentId == 17 && GameWorld.guideIndex <= 1 && GameWorld.localPlayer.rank < 30) {
                showGuide = true;
                GameWorld.guideIndex = 2;
            } else if(GameScreen3.friendList.currentId == 25 && GameWorld.guideIndex <= 2 && GameWorld.localPlayer.rank < 40) {
                showGuide = true;
                GameWorld.guideIndex = 3;
            } else if(GameScreen3.friendList.currentId == 33 && GameWorld.guideIndex <= 3) {
                showGuide = true;
                GameWorld.guideIndex = 4;
            } else if(GameScreen3.friendList.currentId == 41 && GameWorld.guideIndex <= 4) {
                showGuide = true;
                GameWorld.guideIndex = 5;
            } else if(GameScreen3.friendList.currentId == 49 && GameWorld.guideIndex <= 5) {
                showGuide = true;
                GameWorld.guideIndex = 6;
            }

            // The index is at least 1 here, so guideIndex - 1 is a valid array position when
            // guideIndex is within the length.
            if(showGuide && GameWorld.guideIndex <= GameStrings.guideTexts.length) {
                GameScreen3.showMessage(GameStrings.guideTexts[GameWorld.guideIndex - 1]);
                MessageSender.getInstance().sendByteArray((byte)1, (byte)8, new byte[]{(byte)GameWorld.guideIndex});
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * savedData, when set, is loaded into friendList during setup. lastState is copied to
     * GameMap.frame.
     */
    public byte[] savedData = null;
    public byte lastState = -1;

    static {
        // Registers the class, then runs ClassInit and clear through cinitclone.
        Static.regClass(138);
        cinitclone();
    }

    /**
     * Unlike clear, this sets introPending to false and selection to 0, and also zeroes
     * pendingMode and level.
     */
    public static void clears() {
        active = false;
        ready = false;
        introPending = false;
        dirty = false;
        pendingMode = 0;
        mode = 0;
        level = 0;
        selection = 0;
        counter = 0;
    }
}
