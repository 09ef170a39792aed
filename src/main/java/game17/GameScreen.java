/*
 * Runs the in-game world screen. It keeps the shared static lists of players, animations, floating
 * texts, map objects and queued events, advances them once per frame in update, and draws them in
 * paint. Menu presses, keys and touches become server packets or local toggles. Other code feeds
 * the screen through the static add and find helpers: timed position events and server skill
 * messages are queued and drained early in each update, and new animations wait in a pending queue
 * until update moves them into the sprite list. Players are depth-sorted so paint can interleave
 * them with layer-3 map objects. Class initialization runs resetStatics; after clears has nulled
 * the lists, resetStatics must run again before update or paint use them.
 */
package game17;

public final class GameScreen extends Screen {
    /**
     * The own player; loops over players compare entries with it by identity to treat it
     * differently from everyone else.
     */
    public static Player2 gameState;
    /**
     * Current target. Update drops it once isCollidable returns true, and paint gives it a marker
     * and a health bar.
     */
    public static Player3 targetPlayer;
    /**
     * Player that most onMouseUp actions apply to; every case that reads it does nothing while it
     * is null.
     */
    public static Player3 selectedPlayer;
    /**
     * Set by update only while autoTarget is on and this field is null, so the first other type-0
     * player in list order is kept; paint shows it through drawFollowInfo.
     */
    public static Player3 followPlayer;
    /**
     * Every entity on the map. Paint sorts it by depth each frame; update deletes removed entries,
     * at once in low graphics or after their linger ticks otherwise.
     */
    public static ObjectList players;
    /**
     * Queue of new animations. Update calls prepare on each and, when it succeeds, moves the
     * animation into sprites.
     */
    private static ObjectList pendingEffects;
    /**
     * Running animations, drawn in three passes chosen by speedLimit (-1, 0, 1). Update removes
     * null and active entries and skips blocked ones.
     */
    public static ObjectList sprites;
    /**
     * Floating texts, drawn in two passes (speedLimit 0 then 1) and only while showOthers is on.
     */
    public static ObjectList overlays;
    /**
     * Mirror of the map objects added through addMapObject, kept in step with layer 3 by the add
     * and remove helpers.
     */
    public static ObjectList hudElements;
    /**
     * FIFO of position and spawn events. Update drains it from the head, applying only entries not
     * flagged handled.
     */
    public static ObjectList timedEvents;
    /**
     * Skill-cast messages from the server, parsed and removed from the head in update.
     */
    public static ObjectList serverEvents;
    /**
     * Map effects from addMapEffect; update removes each one once finished is set.
     */
    private static ObjectList effects;
    /**
     * Cursors of the paint merge that interleaves players with layer-3 objects by depth.
     */
    private int entityIndex;
    private int slotIndex;
    private Player3 currentEntity;
    /**
     * Placed at y 10000 each frame so that, once the real players are used up, the remaining
     * layer-3 objects win every depth comparison.
     */
    private Player3 sentinelEntity = new Player3();
    /**
     * Layer object being examined by the merge or by drawLayer; defaultSlot plays the same
     * end-of-list role as sentinelEntity.
     */
    private static WorldObject currentSlot;
    private static WorldObject defaultSlot;
    /**
     * HUD painted over the map in normal view mode and fed touches by updateTouch.
     */
    public static PvpScreen hud;
    /**
     * Menu widgets. The constructor gives each a label and the action id that selects its
     * onMouseUp case, so go by that id rather than the field name.
     */
    public Widget menuHome;
    public Widget menuExit;
    public Widget menuMute;
    public Widget menuSound;
    public Widget menuInventory;
    public Widget menuEquipment;
    public Widget menuSkills;
    public Widget menuFriends;
    public Widget menuClan;
    public Widget menuChat;
    private Widget menuTrade;
    public Widget menuTradeAlt;
    public Widget menuEmote;
    public Widget menuSocial;
    public Widget menuTeleport;
    public Widget menuBank;
    public Widget menuShop;
    public Widget menuPrayer;
    public Widget menuTouchToggle;
    public Widget menuMap;
    public Widget menuReport;
    public Widget menuLogout;
    public Widget menuRun;
    public Widget menuRunAlt;
    public Widget menuChatInput;
    public Widget menuSearch;
    public Widget menuHelp;
    public Widget menuWorld;
    private Widget menuLock;
    private Widget menuAlert;
    public Widget menuPlayers;
    public Widget menuMessages;
    public Widget menuMessage;
    private Widget menuSummon;
    private Widget menuRankingOn;
    private Widget menuRanking;
    private Widget menuNotify;
    private Widget menuNotifyAlt;
    private Widget menuDialog;
    public Widget menuClose;
    public Widget menuFull;
    public Widget menuBack;
    public Widget menuLockChat;
    private Widget menuSoundToggle;
    private Widget menuMarker;
    public Widget menuSpeedToggle;
    public Widget menuRecord;
    private Widget menuPeace;
    private Widget menuDuel;
    public Widget menuLevelSet;
    public Widget menuCastle;
    public Widget menuFinal;
    public static Widget menuReset;
    /**
     * Middle soft key while cursor mode is active (see setCursorActive).
     */
    private static Widget menuFocus;
    public static Widget menuToggle;
    /**
     * Number of pending announcement entries, recomputed by countSelected.
     */
    public static int selectedCount;
    /**
     * Camera drag state for nonzero view modes. While the drag is active the view scrolls to
     * dragStart minus dragOffset; updateKey clamps that position to the map.
     */
    public static boolean dragActive;
    public static boolean followLocked;
    public static boolean autoTarget;
    public static int dragOffsetX;
    public static int dragOffsetY;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragTimer;
    public static int cursorMode;
    /**
     * Optional effect layers: B is painted before smoke and effects, A after the depth-merged
     * players; update advances each when set.
     */
    public static Coordinate effectLayerA;
    public static Coordinate effectLayerB;
    /**
     * 0 is normal play. Any other value frees the camera: it follows pointerTarget or the drag
     * offsets and swaps the soft keys (see setViewMode).
     */
    public static byte viewMode;
    /**
     * Entity the camera follows in a nonzero view mode; null makes the camera scroll by drag
     * offsets instead.
     */
    public static Player3 pointerTarget;
    public static boolean viewChanged;
    public static boolean movingFlag;
    public static boolean showNames;
    public static boolean showOthers;
    public static boolean showEffects;
    /**
     * Shared prompt for cases 33 to 37 of onMouseUp; case 36 replaces it with a choice dialog.
     */
    private PopupPrompt dialog;
    public static ObjectList pendingRequests;
    /**
     * Case 6 checks this mode against 10, 14, 15 and 16 before notifying TutorialStep.
     */
    public static int currentMode;
    public static int idleCounter;
    /**
     * Counts down once per update; while positive, and more than one player exists, the camera
     * looks at another player.
     */
    public static int flashTimer;
    /**
     * Vertical shift applied to the info box and to the fighter panels.
     */
    public static int scrollOffset;
    /**
     * Fighter list, updated each frame and drawn twice: under the map and as right-hand HUD
     * panels.
     */
    public static ObjectList buttons;
    public static boolean extraOption1;
    public static boolean extraOption2;
    public static boolean nameTagsShown;
    public static boolean extraOption3;
    /**
     * Per-layer visibility used by isLayerHidden; hideAllLayers overrides all three.
     */
    public static boolean layer1Visible;
    public static boolean layer2Visible;
    public static boolean hideAllLayers;
    public static boolean layer0Visible;
    public static boolean extraOption4;
    public static boolean extraOption5;
    public static boolean extraOption6;
    public static boolean extraOption7;
    public static boolean extraOption8;
    public static UnitInfo screenEffect;
    public static boolean cursorVisible;
    /**
     * Darkening rectangle. With clipEnabled the whole map is filled with clipColor; otherwise a
     * positive clipWidth darkens everything outside (clipX, clipY, clipWidth, clipHeight).
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public int clipColor;
    public boolean clipEnabled = false;
    /**
     * Nonzero replaces the map drawing with the wave scene and makes update move the rain drops.
     */
    public static byte weatherType;
    /**
     * Shake offsets for this frame, rebuilt at the start of every paint from MapRegion.animTick.
     */
    public static int shakeX;
    public static int shakeY;
    private static ObjectList rainDrops;
    /**
     * Half height of the wave band, one sixth of the screen height.
     */
    private static int waveHeight;
    /**
     * Sprites updated in the last frame; canAddEffect compares it with its limits.
     */
    private static int drawnSprites;
    /**
     * Frames counted while hint state 1 is waiting; at 50 the hint fires.
     */
    private static int hintTicks;
    /**
     * Smoke puffs; addSmoke refuses new ones above 100 and update retires them by age.
     */
    private static ObjectList smokeParticles;

    static {
        Static.regClass(102);
        // Runs resetStatics at class initialization, so the lists exist before the first instance
        // is built.
        cinitclone();
    }

    /**
     * Rebuilds every shared list and resets the flags to their starting values: names, others and
     * effects shown, all three layer flags visible and currentMode -1. waveHeight is read from
     * ImageCache.screenHeight at the time of the call, so a 320-pixel screen gives 53 and a wave
     * band 106 pixels tall.
     */
    public static void resetStatics() {
        gameState = new Player2();
        targetPlayer = null;
        followPlayer = null;
        players = new ObjectList((byte) 0);
        pendingEffects = new ObjectList((byte) 0);
        sprites = new ObjectList((byte) 0);
        overlays = new ObjectList((byte) 0);
        hudElements = new ObjectList((byte) 0);
        timedEvents = new ObjectList((byte) 0);
        serverEvents = new ObjectList((byte) 0);
        effects = new ObjectList();
        defaultSlot = new WorldObject();
        hud = new PvpScreen();
        selectedCount = 0;
        dragActive = false;
        followLocked = false;
        autoTarget = false;
        cursorMode = 0;
        viewMode = 0;
        pointerTarget = null;
        viewChanged = false;
        movingFlag = false;
        showNames = true;
        showOthers = true;
        showEffects = true;
        currentMode = -1;
        idleCounter = 0;
        scrollOffset = 0;
        buttons = new ObjectList((byte) 0);
        new ObjectList((byte) 0);
        extraOption1 = true;
        extraOption2 = false;
        nameTagsShown = true;
        extraOption3 = false;
        layer1Visible = true;
        layer2Visible = true;
        hideAllLayers = false;
        layer0Visible = true;
        extraOption4 = false;
        extraOption5 = false;
        extraOption6 = false;
        extraOption7 = false;
        extraOption8 = false;
        weatherType = 0;
        shakeX = 0;
        shakeY = 0;
        rainDrops = new ObjectList();
        waveHeight = ImageCache.screenHeight / 6;
        hintTicks = 0;
        smokeParticles = new ObjectList();
    }

    public static void cinitclone() {
        Loader.addValue(10);
        resetStatics();
    }

    /**
     * Clears the soft keys of the screen held in GameCanvas2.gameState before the base activation,
     * then re-applies the current view mode. With the map view ready, cfgD selects the broadcasts:
     * 1 sends only the first, 2 only the second, and 3 both. Finally it recounts pending entries
     * and raises ListMenu.selectionChanged as soon as one bag entry reports a new message.
     */
    @Override
    public final void activate() {
        GameCanvas2.gameState.leftWidget = null;
        GameCanvas2.gameState.rightWidget = null;
        GameCanvas2.gameState.middleWidget = null;
        PvpScreen.hudTimer = 0;
        super.activate();
        GameCanvas2.pendingTarget = null;
        // Passing the stored mode back in clears dragActive and the drag offsets; in a nonzero
        // mode it also re-centres the camera on the own player.
        setViewMode(viewMode);
        smokeParticles.clear();
        if (GameCanvas2.mapView.isReady()) {
            if (Player2.cfgD == 1 || Player2.cfgD == 3) {
                Player2.broadcastSeven();
            }
            if (Player2.cfgD == 2 || Player2.cfgD == 3) {
                Player2.broadcastFour();
            }
        }
        menuDialog = null;
        countSelected();
        ListMenu.selectionChanged = false;
        // The scan runs only when both a bag and a list menu exist, and the first entry with a new
        // message ends it, so later entries are not inspected.
        if (gameState.bag != null && GameCanvas2.listMenu != null) {
            for (int i = 0; i < GameCanvas2.listMenu.entries.size(); i++) {
                if (((SpeechBubble) GameCanvas2.listMenu.entries.get(i)).hasNewMessage) {
                    ListMenu.selectionChanged = true;
                    return;
                }
            }
            return;
        }
    }

    /**
     * Sets lapped and zeroes currentMode on the own player, and puts the focus widget on the
     * middle soft key only while active. updateKey presses that widget on key 5 only while lapped
     * is set.
     */
    public final void setCursorActive(boolean active) {
        gameState.lapped = active;
        gameState.currentMode = 0;
        if (active) {
            middleWidget = menuFocus;
            return;
        }
        middleWidget = null;
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Counts the pending friend entries of the announcement view into selectedCount; the count
     * stays 0 when the view or its entry list is missing.
     */
    public static void countSelected() {
        selectedCount = 0;
        if (GameCanvas2.announcementView != null && GameCanvas2.announcementView.entries != null) {
            for (int i = 0; i < GameCanvas2.announcementView.entries.size(); i++) {
                if (((FriendEntry) GameCanvas2.announcementView.entries.get(i)).pending) {
                    selectedCount++;
                }
            }
            return;
        }
    }

    /**
     * Builds every menu widget with a label, the action id that onMouseUp switches on, and an
     * optional argument passed on as actionArg. For example, menuReport (id 2, argument 0) reaches
     * case 2 and asks the return-to-village question. On touch devices the settings widget is
     * repositioned; without touch, the right and left soft keys start as menuHome and
     * menuInventory.
     */
    public GameScreen() {
        menuHome = new Widget(UiStrings.continueLabel, 0, this);
        menuExit = new Widget(UiStrings.reviveLabel, 1, this);
        menuReport = new Widget(UiStrings.returnToVillageLabel, 2, 0, this);
        menuMute = new Widget(UiStrings.receiveExpLabel, 3, 1, this);
        menuSound = new Widget(UiStrings.exitLabel, 27, 2, this);
        menuLogout = new Widget(UiStrings.infoLabel, 28, this);
        menuInventory = new Widget(UiStrings.menuLabel, 6, 0, this);
        menuEquipment = new Widget(UiStrings.wearBattleFlagLabel, 7, 0, this);
        menuSkills = new Widget(UiStrings.massKillLabel, 8, 0, this);
        menuReset = new Widget(UiStrings.communicateLabel, 9, 0, this);
        menuFriends = new Widget(UiStrings.groupLabel, 10, 0, this);
        menuClan = new Widget(UiStrings.groupInviteLabel, 11, 0, this);
        menuToggle = new Widget(UiStrings.retryLabel, 12, 0, this);
        menuChat = new Widget(UiStrings.logoutLabel, 13, 0, this);
        menuChatInput = new Widget(UiStrings.exitLabel, 13, 0, this);
        menuTrade = new Widget(UiStrings.chatTalkLabel, 14, 0, this);
        menuTradeAlt = new Widget(UiStrings.chatTalkLabel, 15, 0, this);
        menuEmote = new Widget(UiStrings.settingsLabel, 16, 0, this);
        menuSocial = new Widget(UiStrings.chatLabel, 17, 0, this);
        menuTeleport = new Widget(UiStrings.addFriendLabel, 20, this);
        menuBank = new Widget(UiStrings.friendListLabel, 21, this);
        menuShop = new Widget(UiStrings.blackListLabel, 22, this);
        menuPrayer = new Widget(UiStrings.eventsLabel, 23, this);
        menuPrayer.selectable = true;
        menuTouchToggle = new Widget(UiStrings.keyboardSensitivityLabel, 24, this);
        menuMap = new Widget(UiStrings.duelLabel, 26, this);
        menuRun = new Widget(UiStrings.settingsLabel, 29, this);
        if (GameCanvas2.touchEnabled) {
            menuRun = PanelRenderer.positionWidget(menuRun, 1);
        }
        menuRunAlt = new Widget(UiStrings.exitLabel, 30, this);
        menuSearch = new Widget(UiStrings.worldChannelLabel, 33, this);
        menuHelp = new Widget(UiStrings.tradeLabel, 35, this);
        menuWorld = new Widget(new StringBuffer(String.valueOf(UiStrings.buyLabel)).append(" ").append(UiStrings.rubyLabel)
                .toString(), 36, this);
        menuLock = new Widget(UiStrings.topUpLabel, 37, this);
        new Widget(UiStrings.exitLabel, 38, this);
        menuAlert = new Widget(UiStrings.searchLabel, 39, this);
        menuPlayers = new Widget(UiStrings.inventoryLabel, 40, this);
        menuMessage = new Widget(UiStrings.inviteToIceLabel, 41, this);
        menuMessages = new Widget(UiStrings.joinIceLabel, 42, this);
        menuSummon = new Widget(UiStrings.showNameLabel, 43, this);
        menuDialog = new Widget(UiStrings.infoLabel, 47, this);
        menuClose = new Widget(UiStrings.itemsLabel, 48, this);
        menuFull = new Widget(UiStrings.quickChatLabel, 49, this);
        menuBack = new Widget(UiStrings.communicateLabel, 52, this);
        menuLockChat = new Widget("LockChat", 53, this);
        menuSoundToggle = new Widget(UiStrings.showSupportLabel, 55, this);
        menuMarker = new Widget(UiStrings.blockInviteLabel, 57, this);
        menuSpeedToggle = new Widget(UiStrings.giftRubyLabel, 58, this);
        menuRecord = new Widget(UiStrings.recordLabel, 59, this);
        menuPeace = new Widget(UiStrings.peaceLabel, 60, this);
        menuDuel = new Widget(UiStrings.duelAltLabel, 61, this);
        menuFocus = new Widget(UiStrings.focusLabel, 62, this);
        menuLevelSet = new Widget(UiStrings.levelSetLabel, 63, this);
        menuCastle = new Widget(UiStrings.castleLabel, 64, this);
        menuFinal = new Widget(UiStrings.finalLabel, 65, this);
        // Touch builds draw their soft keys through paintSoftKeys in paint, so only keypad builds
        // get fixed side widgets here.
        if (!GameCanvas2.touchEnabled) {
            rightWidget = menuHome;
            leftWidget = menuInventory;
        }
        new BossStage();
    }

    /**
     * Single dispatcher for every widget press: actionId is the id given when the widget was built
     * and actionArg its extra value. Most branches do one of three things: open a sub-menu of new
     * widgets whose ids route back into this switch, show a confirmation, or send one packet.
     * Cases that act on selectedPlayer do nothing while it is null, and ids without a case fall to
     * default and are ignored.
     */
    public final void onMouseUp(int actionId, int actionArg) {
        switch (actionId) {
            // Stops auto targeting only when a target exists and isCollidable returns false for
            // it.
            case 0:
                if (targetPlayer != null && !targetPlayer.isCollidable()) {
                    gameState.stopAutoTarget();
                    return;
                }
                return;
            // Offers a revive option (id 2, argument 1) next to the return-to-village widget; case
            // 2 handles both.
            case 1: {
                ObjectList options;
                (options = new ObjectList()).add(new Widget(UiStrings.reviveLabel, 2, 1, this));
                options.add(this.menuReport);
                GameCanvas2.showMessage(UiStrings.reviveChoiceQuestion, options, true);
                return;
            }
            // Argument 0 only asks for confirmation and attaches a widget with argument 2. That
            // confirmed press comes back here and sends command 0, while argument 1 from the
            // revive choice sends command 1. Any other argument is ignored.
            case 2:
                if (actionArg == 0) {
                    GameCanvas2.showMessage(UiStrings.returnToVillageQuestion,
                            new Widget(UiStrings.returnToVillageLabel, 2, 2, this), true);
                    return;
                } else if (actionArg == 1) {
                    PacketSender3.getInstance().sendCommandByte((byte) 1);
                    GameCanvas2.closeAllPopups();
                    return;
                } else if (actionArg == 2) {
                    PacketSender3.getInstance().sendCommandByte((byte) 0);
                    GameCanvas2.closeAllPopups();
                    return;
                } else {
                    return;
                }
            case 3:
                // The argument is narrowed to a byte, so values outside -128..127 wrap around.
                PacketSender3.getInstance().sendFlagByte((byte) actionArg);
                return;
            case 4:
                // Opens the command list from getCommandMenu, which also resets the own player
                // before building it.
                GameCanvas2.controlPanelAlt.openWithLayout(getCommandMenu(), 2, UiStrings.menuLabel);
                return;
            case 5:
                // Receives the choices built in case 7: -1 for delete, or 3 to 8 for a colour
                // index.
                PacketSender3.getInstance().sendTwoBytes((byte) actionArg, (byte) 0);
                GameCanvas2.closeAllPopups();
                return;
            // Leaving for the main menu: notifies the server and resets the main button, the own
            // player and input. For currentMode 10, 14, 15 or 16 it also tells TutorialStep that
            // the scene changed.
            case 6:
                PacketSender3.getInstance().sendEmptyCommand();
                GameCanvas2.mainButton.resetMode((byte) 0);
                GameCanvas2.mainMenu.open(this);
                gameState.reset();
                GameCanvas2.resetInput();
                if (currentMode == 10 || currentMode == 14 || currentMode == 15 || currentMode == 16) {
                    TutorialStep.onSceneChanged(true);
                    return;
                }
                return;
            // Refused while gold is 0 or less. Otherwise it builds seven options routed to case 5:
            // i = -1 gives delete with argument -1, and i = 0..5 give gemColorNames[3..8] with
            // argument i + 3 and icon frame (i + 3) * 3. So i = 0 yields argument 3 and frame 9.
            case 7: {
                if (gameState.gold <= 0) {
                    GameCanvas2.showMessage(UiStrings.cannotChangeStateWhenHurtMessage);
                    return;
                }
                ObjectList options = new ObjectList();
                for (int i = -1; i < 6; i++) {
                    Widget option;
                    if (i == -1) {
                        option = new Widget(UiStrings.deleteLabel, 5, -1, this);
                    } else {
                        (option = new Widget(UiStrings.gemColorNames[i + 3], 5, i + 3, this))
                                .setIconCycle(PanelRenderer.iconSheet, 3, (i + 3) * 3, 0);
                    }
                    options.add(option);
                }
                GameCanvas2.controlPanelAlt.openWithLayout(options, 2, UiStrings.wearBattleFlagLabel);
                return;
            }
            // Uses the same gold guard as case 7. chargeState 0 sends -1 and any other state sends
            // 0, each with its own title.
            case 8:
                if (gameState.gold <= 0) {
                    GameCanvas2.showMessage(UiStrings.cannotChangeStateWhenHurtMessage);
                    return;
                }
                if (gameState.chargeState == 0) {
                    PacketSender3.getInstance().sendTwoBytes((byte) -1, (byte) 0);
                    PvpScreen.setTitle(UiStrings.switchToVirtualKeyboardLabel, Fonts.titleFont);
                    return;
                } else {
                    PacketSender3.getInstance().sendTwoBytes((byte) 0, (byte) 0);
                    PvpScreen.setTitle(UiStrings.switchToTouchLabel, Fonts.titleFont);
                    return;
                }
            case 9:
                if (targetPlayer != null) {
                    targetPlayer.sendStatus();
                    return;
                }
                return;
            case 10:
                // Guarded by the same non-empty bonusD check that getCommandMenu uses before
                // listing this entry.
                if (Player2.bonusD.size() > 0) {
                    FriendsPanel.getInstance().refresh();
                    FriendsPanel.getInstance().open(GameCanvas2.gameState);
                    return;
                }
                return;
            case 11:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendTwoBytesB((byte) 0, selectedPlayer.id);
                    return;
                }
                return;
            case 12: {
                // Returns to the login background. When a login name is present it resubmits the
                // stored credentials; with an empty name it presses the login button instead.
                GameCanvas2.background.activate();
                if (GameCanvas2.background.login.getText().length() > 0) {
                    LoginScreen background = GameCanvas2.background;
                    LoginScreen.submitLogin(false, (byte) 0, GameCanvas2.background.login.getText(),
                            GameCanvas2.background.password.getText());
                    return;
                }
                GameCanvas2.mainMenuScreen.loginButton.press();
                return;
            }
            case 13:
                // chosenSlot is reset to -1 unless a forced quit is in progress; the login
                // background is shown either way.
                if (!Dialog.forceQuit) {
                    LevelSelectScreen.chosenSlot = -1;
                }
                GameCanvas2.background.activate();
                return;
            case 14:
                GameCanvas2.loginScreen.open(GameCanvas2.gameState);
                return;
            case 15:
                if (selectedPlayer != null) {
                    sendMessage(selectedPlayer.name);
                    return;
                }
                return;
            case 16: {
                ObjectList items = buildMainMenu();
                GameCanvas2.controlPanelAlt.openWithLayout(items, 2, UiStrings.settingsLabel);
                return;
            }
            case 17:
                // Acts only while this screen is current with no panel, popup or pause. The
                // assignment inside the condition flips needsRefresh, and the form is submitted
                // only on the press that turns it true, so every second qualifying press submits.
                if (GameCanvas2.currentScreen == this && !GameCanvas2.controlPanel.active
                        && GameCanvas2.overlayPopup == null && !Player2.paused) {
                    ChatScreen chat = ChatScreen.getInstance();
                    if (ChatScreen.needsRefresh = !ChatScreen.needsRefresh) {
                        chat.form.submit();
                    }
                    return;
                }
                return;
            case 18: {
                // With auto target on, the press turns it off and rebuilds the settings list in
                // place. With it off, the press opens a panel holding a single done button instead
                // of setting the flag here.
                if (Player2.autoTarget) {
                    Player2.autoTarget = false;
                    Resources.stopAutoTarget();
                    refreshMenu();
                    return;
                }
                VolumePanel panel = new VolumePanel();
                VolumePanel shown = panel;
                VolumePanel target = panel;
                panel.font = Fonts.FontRenderer;
                target.reset();
                target.items = new ObjectList();
                Widget closeButton = new Widget(UiStrings.doneLabel, 4, target);
                target.items.add(closeButton);
                target.closeButton = closeButton;
                // Lays out a 160 by 160 box: itemWidth and itemHeight receive centerX - 80 and
                // centerY - 85. With centerX 120 and centerY 160 they become 40 and 75.
                target.itemX = 160;
                target.currentWidth = target.itemX;
                target.maxWidth = 5;
                target.lineSpacing = 28;
                target.itemY = 160;
                target.itemWidth = ImageCache.centerX - target.itemX / 2;
                target.itemHeight = ImageCache.centerY - target.itemY / 2 - 5;
                target.layoutButtons(-2, false);
                GameCanvas2.setOverlay(shown);
                return;
            }
            case 19: {
                OptionsPanel panel;
                (panel = new OptionsPanel()).initialize();
                GameCanvas2.setOverlay(panel);
                return;
            }
            case 20:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendByteShort((byte) 0, selectedPlayer.id);
                    return;
                }
                return;
            case 21:
                // Opens the list when it is already loaded; otherwise it only asks the server for
                // it.
                if (ListMenu2.loaded) {
                    ListMenu2.getInstance().open(this);
                    return;
                }
                PacketSender3.getInstance().sendByteInt((byte) 2, 0);
                return;
            case 22:
                PacketSender3.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
                return;
            case 23:
                GameCanvas2.announcementView.open(this);
                return;
            case 24:
                // Flips screenMode between 0 and 1, and the label and title follow the new mode.
                // The mode is written under the key SUB_TYPETOUCH; a failed write is only printed,
                // and the slots are laid out again either way.
                if (PvpScreen.screenMode == 0) {
                    PvpScreen.screenMode = 1;
                } else {
                    PvpScreen.screenMode = 0;
                }
                menuTouchToggle.label = UiStrings.keyboardSensitivityLabel;
                if (PvpScreen.screenMode == 0) {
                    menuTouchToggle.label = UiStrings.touchSensitivityLabel;
                    PvpScreen.setTitle(UiStrings.autoPickUpLabel, Fonts.titleFont);
                } else {
                    PvpScreen.setTitle(UiStrings.autoCutLabel, Fonts.titleFont);
                }
                try {
                    MathUtil.saveBytes("SUB_TYPETOUCH", new byte[]{PvpScreen.screenMode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PvpScreen.layoutSlots();
                PvpScreen.layoutLol();
                return;
            case 25: {
                // Mirrors case 18 for autoFire: turning it off rebuilds the settings list, while
                // turning it on only opens an OptionPanel.
                if (Player2.autoFire) {
                    Player2.autoFire = false;
                    Resources.stopAutoFire();
                    refreshMenu();
                    return;
                }
                OptionPanel panel;
                (panel = new OptionPanel()).setup();
                GameCanvas2.setOverlay(panel);
                return;
            }
            // Two options routed to case 54, which sends the chosen argument together with the
            // selected player's id.
            case 26: {
                ObjectList menu;
                (menu = new ObjectList()).add(new Widget(UiStrings.friendshipLabel, 54, 0, this));
                menu.add(new Widget(UiStrings.superRankLabel, 54, 1, this));
                GameCanvas2.controlPanelAlt.openWithLayout(menu, 2, UiStrings.duelLabel);
                return;
            }
            case 27:
                // The confirmation reuses menuChat, whose id 13 leads to case 13.
                GameCanvas2.showMessage(UiStrings.addPotentialToPrompt, menuChat, true);
                return;
            case 28:
                if (selectedPlayer != null) {
                    String name = selectedPlayer.name;
                    PacketSender3.getInstance().sendString(name);
                    return;
                }
                return;
            case 29:
                // Only in a nonzero view mode. Lists a free-camera entry (id 32) and one entry for
                // each player with a nonzero ownerId (id 31, with the player id as argument).
                // Choosing one sets or clears pointerTarget, which update then follows.
                if (viewMode != 0) {
                    ObjectList objectList = new ObjectList();
                    objectList.add(new Widget(UiStrings.freeLabel, 32, this));
                    for (int i = 0; i < players.size(); i++) {
                        Player3 player;
                        if ((player = (Player3) players.get(i)).ownerId != 0) {
                            objectList.add(new Widget(new StringBuffer(String.valueOf(UiStrings.positionPrefix))
                                    .append(player.name).toString(), 31, player.id, this));
                        }
                    }
                    GameCanvas2.controlPanelAlt.openWithLayout(objectList, 2, UiStrings.screenLabel);
                    return;
                }
                return;
            case 30:
                if (viewMode != 0) {
                    PacketSender2 sender;
                    (sender = PacketSender3.getInstance()).createPacket((byte) -43);
                    sender.sendPacket();
                    return;
                }
                return;
            case 31:
                // findById may return null, which update treats like the free entry and scrolls by
                // drag offsets.
                pointerTarget = Player3.findById(actionArg, (byte) 0);
                return;
            case 32:
                pointerTarget = null;
                return;
            case 33:
                // The prompt is built once and reused; later presses only empty its input text
                // before showing it again. Its chat widget routes to case 34.
                if (dialog == null || dialog.inputField == null) {
                    dialog = new PopupPrompt();
                    Widget input = new Widget(UiStrings.chatLabel, 34, this);
                    dialog.showMessage(UiStrings.chooseHelperLabel, input, false, UiStrings.worldChannelLabel);
                } else {
                    dialog.inputField.setText("");
                }
                GameCanvas2.setOverlay(dialog);
                return;
            case 34:
                // Reads the shared prompt field, so it depends on case 33 having built dialog with
                // an input field.
                PacketSender3.getInstance().sendByteString((byte) 0, dialog.inputField.getText());
                return;
            case 35:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 6, selectedPlayer.id, selectedPlayer.type, 0, "");
                    return;
                }
                return;
            case 36: {
                GameCanvas2.isAutoPlay();
                // World server mode 1 only shows a notice. Otherwise the shared dialog is replaced
                // by a choice dialog whose confirm widget, menuLock with id 37, sends the fields.
                if (GameCanvas2.worldServerMode == 1) {
                    GameCanvas2.showMessage(UiStrings.featureUnderDevelopmentMessage);
                    return;
                }
                this.dialog = GameCanvas2.createChoiceDialog(UiStrings.serialLabels, UiStrings.topUpLabel, this.menuLock);
                GameCanvas2.setOverlay(this.dialog);
                return;
            }
            case 37:
                // Sends only the first two field texts, and only when there are at least two; the
                // sending notice is shown even when nothing was sent.
                if (dialog.dataList != null) {
                    String[] texts = new String[dialog.dataList.length];
                    for (int i = 0; i < dialog.dataList.length; i++) {
                        texts[i] = dialog.dataList[i].getText();
                    }
                    if (texts.length >= 2) {
                        PacketSender3.getInstance().sendTwoStringsB(texts[0], texts[1]);
                    }
                }
                GameCanvas2.showMessage(UiStrings.sendingTopUpInfoMessage);
                return;
            case 38:
                GameCanvas2.showMessage(UiStrings.quitToLoginQuestion, menuChatInput, true);
                return;
            // Reuses two widgets of the current game screen instead of building new ones.
            case 39: {
                ObjectList tabs;
                (tabs = new ObjectList()).add(GameCanvas2.gameState.menuEquipment);
                tabs.add(GameCanvas2.gameState.menuSkills);
                GameCanvas2.controlPanelAlt.openWithLayout(tabs, 2, UiStrings.searchLabel);
                return;
            }
            case 40:
                // A cfgB other than 1 sends a request, shows a cancel toast and sets cfgB to 0.
                // With cfgB 1 the bag list menu is created on first use and opened; nothing
                // happens without a bag.
                if (Player2.cfgB != 1) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 9, "", 0, (byte) 0);
                    GameCanvas2.showToast(UiStrings.cancelLabel, true);
                    Player2.cfgB = 0;
                    return;
                }
                if (gameState.bag != null) {
                    if (GameCanvas2.listMenu == null) {
                        GameCanvas2.listMenu = new ListMenu(gameState.bag);
                    }
                    GameCanvas2.listMenu.open(this);
                    return;
                }
                return;
            case 41:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 10, "", selectedPlayer.id, (byte) 0);
                    return;
                }
                return;
            case 42:
                if (selectedPlayer != null && selectedPlayer.bag != null) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 11, "", selectedPlayer.bag.typeId, (byte) 0);
                    return;
                }
                return;
            case 43:
                // Only flips the flag; buildMainMenu reads it for the label the next time the list
                // is built.
                nameTagsShown = !nameTagsShown;
                return;
            case 44:
                // The argument comes from the hat (44) or weapon (45) widgets of buildMainMenu: 1
                // while hatHidden or weaponHidden is 0, and 0 otherwise.
                PacketSender3.getInstance().sendTwoBytesC((byte) 0, (byte) actionArg);
                return;
            case 45:
                PacketSender3.getInstance().sendTwoBytesC((byte) 1, (byte) actionArg);
                return;
            case 46: {
                // Any exception while reading the clipboard leaves text empty. Only text longer
                // than 10 characters is shown; anything else shows the connection message.
                String text = "";
                try {
                    text = TextUtil.sanitizeText(TextUtil.readClipboard());
                } catch (Exception e) {
                }
                if (text != null && text.length() > 10) {
                    GameCanvas2.showMessage(text);
                    return;
                }
                GameCanvas2.showMessage(UiStrings.cannotConnectMessage);
                return;
            }
            case 47:
                // Sends the name of the first entry that is not the own player, then stops.
                for (int i = 0; i < players.size(); i++) {
                    Player3 other;
                    if ((other = (Player3) players.get(i)) != gameState) {
                        String name = other.name;
                        PacketSender3.getInstance().sendString(name);
                        return;
                    }
                }
                return;
            case 48:
                // With exactly one set, that set is always applied. With several, each set whose
                // dirty flag is 0 is applied and each flagged one is only cleared, so a set
                // skipped on this press is applied on the next.
                if (Player2.trapListD.size() == 0) {
                    GameCanvas2.showMessage(UiStrings.noEquipmentSetMessage);
                    return;
                }
                if (Player2.trapListD.size() == 1) {
                    for (int i = 0; i < Player2.trapListD.size(); i++) {
                        ((ToolMode) Player2.trapListD.get(i)).applyMode();
                    }
                    return;
                }
                for (int i = 0; i < Player2.trapListD.size(); i++) {
                    ToolMode mode;
                    if ((mode = (ToolMode) Player2.trapListD.get(i)).dirty == 0) {
                        mode.applyMode();
                    } else {
                        mode.dirty = 0;
                    }
                }
                return;
            case 49: {
                ObjectList list;
                // pathMode 10 offers formation names (id 50); any other mode offers quick messages
                // (id 51). In both, the argument is the array index.
                if (MapRegion.pathMode == 10) {
                    list = buildChatOptions();
                } else {
                    list = buildIconOptions();
                }
                GameCanvas2.controlPanelAlt.openWithLayout(list, 2, UiStrings.quickChatLabel);
                return;
            }
            case 50: {
                // Colour 4 is used on chat channel 0 and 3 otherwise. The packet carries the
                // formation index, and a local bubble shows the own name, a colon and the
                // formation name without waiting for the server.
                int color = 3;
                if (Player2.chatChannel == 0) {
                    color = 4;
                }
                PacketSender3.getInstance().sendBytesString((byte) actionArg, (byte) color, gameState.name);
                ChatBubble bubble = new ChatBubble(new StringBuffer(String.valueOf(gameState.name)).append(": ")
                        .append(UiStrings.formationNames[actionArg]).toString(), (byte) color);
                PvpScreen.chatLog.addBubble(bubble);
                return;
            }
            case 51:
                // Out-of-range indexes are ignored; a valid one is remembered as lastMessage and
                // sent as chat.
                if (actionArg >= 0 && actionArg < UiStrings.quickMessages.length) {
                    gameState.lastMessage = UiStrings.quickMessages[actionArg];
                    PacketSender3.getInstance().sendChat(UiStrings.quickMessages[actionArg]);
                    return;
                }
                return;
            case 52:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendByteShortByteC(PacketHandler2.activeTab, selectedPlayer.id, selectedPlayer.type);
                    return;
                }
                return;
            case 53:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendChat(new StringBuffer("ops lockchat ").append(selectedPlayer.name).toString());
                    return;
                }
                return;
            case 54:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendByteShortByte((byte) 0, selectedPlayer.id, (byte) actionArg);
                    return;
                }
                return;
            case 55:
                // Unlike the other view toggles in this switch, this one is saved to settings.
                showNames = !showNames;
                Resources.saveSettings();
                return;
            case 56:
                if (actionArg >= 0 && actionArg < TextUtil.symbols.length) {
                    return;
                }
                return;
            case 57: {
                ChatFilterScreen filter;
                (filter = new ChatFilterScreen()).init();
                GameCanvas2.setSubPopup(filter);
                return;
            }
            case 58:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendByteShortByteC((byte) 2, selectedPlayer.id, selectedPlayer.type);
                    return;
                }
                return;
            case 59:
                PacketSender3.getInstance().sendCommandType((byte) -91, (byte) 0);
                return;
            case 60:
                showOthers = !showOthers;
                return;
            case 61:
                showEffects = !showEffects;
                return;
            case 62:
                // currentMode 63 to 65 sends status 1, 66 to 87 sends 2, and anything else sends
                // 0. The cursor mode is then switched off, which also zeroes the own player's
                // currentMode.
                if (gameState.currentMode >= 63 && gameState.currentMode <= 65) {
                    PacketSender3.getInstance().sendBreadStatus((byte) 1);
                } else if (gameState.currentMode >= 66 && gameState.currentMode <= 87) {
                    PacketSender3.getInstance().sendBreadStatus((byte) 2);
                } else {
                    PacketSender3.getInstance().sendBreadStatus((byte) 0);
                }
                GameCanvas2.gameState.setCursorActive(false);
                return;
            case 63:
                // Replaces any existing chat panel with a new one built over the own player's chat
                // source.
                GameCanvas2.chatMainPanel = new ChatMainPanel(gameState.chatSource);
                return;
            case 64:
                if (selectedPlayer != null) {
                    PacketSender3.getInstance().sendSudoCommand((byte) 19, "", selectedPlayer.id);
                    return;
                }
                return;
            case 65:
                PacketSender3.getInstance().sendPetEmpty();
                return;
            default:
                return;
        }
    }

    /**
     * One widget per formation name, each with id 50 and its index as argument.
     */
    private ObjectList buildChatOptions() {
        ObjectList list = new ObjectList();
        for (int k = 0; k < UiStrings.formationNames.length; k++) {
            list.add(new Widget(UiStrings.formationNames[k], 50, k, this));
        }
        return list;
    }

    /**
     * One widget per quick message, each with id 51 and its index as argument, which case 51
     * checks against the array length.
     */
    private ObjectList buildIconOptions() {
        ObjectList list = new ObjectList();
        for (int k = 0; k < UiStrings.quickMessages.length; k++) {
            list.add(new Widget(UiStrings.quickMessages[k], 51, k, this));
        }
        return list;
    }

    /**
     * Builds the settings list each time it opens. Each toggle label is prefixed with the action a
     * press would take, so a feature that is on shows the off prefix and, for the two auto
     * options, is marked checked. The two auto options and the hat and weapon entries get fresh
     * widgets; the name, support, peace and duel widgets are reused with new text.
     */
    private ObjectList buildMainMenu() {
        ObjectList list = new ObjectList();
        menuRanking = new Widget(new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.confirmLabel).toString(),
                25, this);
        if (Player2.autoFire) {
            menuRanking.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.confirmLabel).toString();
            menuRanking.checked = true;
        }
        menuRankingOn = new Widget(new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.autoReviveLabel)
                .toString(), 18, this);
        if (Player2.autoTarget) {
            menuRankingOn.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.autoReviveLabel)
                    .toString();
            menuRankingOn.checked = true;
        }
        // nameTagsShown true gives the off prefix, matching the flip in case 43.
        if (nameTagsShown) {
            menuSummon.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.showNameLabel).toString();
        } else {
            menuSummon.label = new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.showNameLabel).toString();
        }
        list.add(new Widget(UiStrings.autoAttackLabel, 19, this));
        list.add(menuRankingOn);
        list.add(menuRanking);
        list.add(menuMarker);
        list.add(menuSummon);
        menuNotify = new Widget(new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.showHatLabel).toString(),
                44, 1, this);
        // The hat widget's argument flips with hatHidden: 1 while it is 0 and 0 otherwise; case 44
        // sends that value.
        if (gameState.hatHidden != 0) {
            menuNotify = new Widget(new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.showHatLabel)
                    .toString(), 44, 0, this);
        }
        // The weapon entry is listed only when fashionWeaponState is 0 or more, and it then comes
        // ahead of the hat entry.
        if (Player2.fashionWeaponState >= 0) {
            menuNotifyAlt = new Widget(new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.fashionWeaponLabel)
                    .toString(), 45, 1, this);
            if (gameState.weaponHidden != 0) {
                menuNotifyAlt = new Widget(new StringBuffer(String.valueOf(UiStrings.onPrefix))
                        .append(UiStrings.fashionWeaponLabel).toString(), 45, 0, this);
            }
            list.add(menuNotifyAlt);
        }
        list.add(menuNotify);
        if (showNames) {
            menuSoundToggle.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.showSupportLabel)
                    .toString();
        } else {
            menuSoundToggle.label = new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.showSupportLabel)
                    .toString();
        }
        list.add(menuSoundToggle);
        if (showOthers) {
            menuPeace.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.peaceLabel).toString();
        } else {
            menuPeace.label = new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.peaceLabel).toString();
        }
        list.add(menuPeace);
        if (showEffects) {
            menuDuel.label = new StringBuffer(String.valueOf(UiStrings.offPrefix)).append(UiStrings.duelAltLabel).toString();
        } else {
            menuDuel.label = new StringBuffer(String.valueOf(UiStrings.onPrefix)).append(UiStrings.duelAltLabel).toString();
        }
        list.add(menuDuel);
        return list;
    }

    /**
     * Rebuilds the settings list and swaps it into the control panel's items, so relabelled
     * toggles appear without reopening the panel.
     */
    private void refreshMenu() {
        MenuWindow menu = GameCanvas2.controlPanel;
        ObjectList items = buildMainMenu();
        MenuWindow menu2 = menu;
        menu.items = items;
    }

    /**
     * Resets the own player, then lists the fixed entries in order. The friends entry appears only
     * when bonusD is non-empty, and the players entry only when a bag exists.
     */
    public final ObjectList getCommandMenu() {
        gameState.reset();
        ObjectList list;
        (list = new ObjectList()).add(menuBank);
        list.add(menuShop);
        list.add(menuClose);
        list.add(menuFull);
        list.add(menuLevelSet);
        list.add(menuFinal);
        list.add(menuRecord);
        list.add(menuPrayer);
        list.add(menuAlert);
        if (Player2.bonusD.size() > 0) {
            list.add(menuFriends);
        }
        if (gameState.bag != null) {
            list.add(menuPlayers);
        }
        list.add(menuTrade);
        list.add(menuEmote);
        list.add(menuSearch);
        list.add(menuChat);
        return list;
    }

    /**
     * Draws one frame in world coordinates. A nonzero weatherType replaces the map with a striped
     * wave scene showing rain, the own player and sprites tied to it. A ready map draws layers,
     * map, clip darkening, effects, the depth-merged players and objects, overlays and the HUD.
     * Otherwise pathMode 5, 8 or 12 hands drawing to a scene renderer. The rank badge and info
     * panel are drawn in every case.
     */
    public final void paint(GraphicsWrapper g) {
        shakeX = 0;
        shakeY = 0;
        // animTick above 100 shakes only vertically, and 1 to 100 shakes both ways. It drops by
        // one each frame; at 101 it is zeroed before the decrement, which ends the shake at once.
        if (MapRegion.animTick > 0) {
            if (MapRegion.animTick > 100) {
                shakeY = MathUtil.randomNonZero(3);
                if (MapRegion.animTick == 101) {
                    MapRegion.animTick = 0;
                }
            } else {
                shakeY = MathUtil.randomNonZero(3);
                shakeX = MathUtil.randomSignedRange(0, 2);
            }
            MapRegion.animTick--;
        }
        // Applies the shake, then shifts by the camera so every later draw uses world coordinates;
        // that is why the wave fills add cachedView.x and y back to cover the screen.
        g.translate(shakeX, shakeY);
        g.translate(-Screen.cachedView.x, -Screen.cachedView.y);
        if (weatherType != 0) {
            GraphicsWrapper gfx = g;
            GraphicsWrapper g2 = g;
            g.setColor(-13499120);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y, ImageCache.screenWidth, ImageCache.screenHeight);
            g2.setColor(-697986);
            // Bands are centred at three quarters of the screen height. With height 320 and
            // waveHeight 53 the centre is 240, the wide band runs from 187 for 106 pixels, and the
            // narrow one from 214 for 53.
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 - waveHeight,
                    ImageCache.screenWidth, waveHeight << 1);
            g2.setColor(-690283);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 - waveHeight / 2,
                    ImageCache.screenWidth, waveHeight);
            g2.setColor(-3534275);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 - waveHeight - 8,
                    ImageCache.screenWidth, 8);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 + waveHeight,
                    ImageCache.screenWidth, 8);
            g2.setColor(-5238730);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 - waveHeight - 12,
                    ImageCache.screenWidth, 4);
            g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + ImageCache.screenHeight / 4 * 3 + waveHeight + 8,
                    ImageCache.screenWidth, 4);
            g2.setColor(-814166);
            // One-pixel lines every 12 pixels, from 12 above the band to 12 below it.
            for (int i = ImageCache.screenHeight / 4 * 3 - waveHeight - 12; i < ImageCache.screenHeight / 4 * 3 + waveHeight
                    + 12; i += 12) {
                g2.fillRect(Screen.cachedView.x, Screen.cachedView.y + i, ImageCache.screenWidth, 1);
            }
            // Only drops with variant 0 or 1 are drawn. resetRainDrop picks the variant from
            // nextInt(4) inside the band and from nextInt(10) outside it.
            for (int i = 0; i < rainDrops.size(); i++) {
                Mover2 drop;
                if ((drop = (Mover2) rainDrops.get(i)).variant <= 1) {
                    g2.setColor(drop.color);
                    g2.fillRect(Screen.cachedView.x + drop.x - drop.width / 2, Screen.cachedView.y + drop.y - drop.height / 2,
                            drop.width, drop.height);
                }
            }
            // In the wave scene only sprites whose targetB is the own player are drawn: speedLimit
            // -1 before the players, and speedLimit 0 or more after them.
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)) != null && steer.targetB != null && steer.targetB == gameState
                        && steer.speedLimit == -1 && !steer.active && !steer.blocked) {
                    steer.draw(gfx);
                }
            }
            // Only highlighted players and the own player appear here; stopWeather clears
            // highlighted again.
            MathUtil.sortByDepth(players);
            for (int i = 0; i < players.size(); i++) {
                Player3 player;
                if (!(player = (Player3) players.get(i)).removed && (player.highlighted || player == gameState)) {
                    player.draw(gfx);
                }
            }
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)) != null && steer.targetB != null && steer.targetB == gameState
                        && steer.speedLimit >= 0 && !steer.active && !steer.blocked) {
                    steer.draw(gfx);
                }
            }
        } else if (MapRegion.ready) {
            GraphicsWrapper gfx = g;
            // The light overlay draws its base before the layers and its top part after the clip
            // darkening.
            if (GameCanvas2.lightOverlay != null) {
                GameCanvas2.lightOverlay.draw(gfx);
            }
            // Fighters are drawn here relative to the camera x, and again later as HUD panels.
            for (int i = 0; i < buttons.size(); i++) {
                ((Fighter) buttons.get(i)).draw(gfx, Screen.cachedView.x);
            }
            drawLayer(gfx, 0);
            drawLayer(gfx, 1);
            GameCanvas2.mapView.draw(gfx);
            // clipEnabled covers the whole map, 24 pixels per tile, with clipColor; otherwise a
            // positive clipWidth keeps only the clip rectangle undarkened.
            if (this.clipEnabled) {
                gfx.fillColorRect(0, 0, GameCanvas2.mapView.mapWidth * 24, GameCanvas2.mapView.mapHeight * 24, this.clipColor);
            } else if (this.clipWidth > 0) {
                int clipX = this.clipX;
                int clipY = this.clipY;
                int clipWidth = this.clipWidth;
                int clipHeight = this.clipHeight;
                int clipColor = this.clipColor;
                int bottomHeight = clipHeight;
                int rightWidth = clipWidth;
                int topHeight = clipY;
                int leftWidth = clipX;
                GraphicsWrapper clip = gfx;
                // Darken everything around the clip rectangle
                gfx.fillColorRect(0, 0, GameCanvas2.mapView.mapWidth * 24, topHeight, clipColor);
                // Worked example on a 480 by 360 map with clip (100, 50, 200, 100): the top strip
                // covers 0..480 by 0..50, the left 0..100 by 50..360, the bottom 100..480 by
                // 150..360 and the right 300..480 by 50..150. A last strip covers the 100 pixels
                // above the map edge.
                clip.fillColorRect(0, topHeight, leftWidth, GameCanvas2.mapView.mapHeight * 24 - topHeight, clipColor);
                clip.fillColorRect(leftWidth, topHeight + bottomHeight, GameCanvas2.mapView.mapWidth * 24 - leftWidth,
                        GameCanvas2.mapView.mapHeight * 24 - (topHeight + bottomHeight), clipColor);
                clip.fillColorRect(leftWidth + rightWidth, topHeight, GameCanvas2.mapView.mapWidth * 24 - (leftWidth + rightWidth),
                        bottomHeight, clipColor);
                clip.fillColorRect(0, -100, GameCanvas2.mapView.mapWidth * 24, 100, clipColor);
            }
            if (GameCanvas2.lightOverlay != null) {
                GameCanvas2.lightOverlay.drawTop(gfx);
            }
            if (effectLayerB != null) {
                effectLayerB.paint(gfx);
            }
            // Only kind 0 particles are drawn. The frame index is style * 3 + stage, so style 1 at
            // stage 2 uses frame 5.
            for (int i = 0; i < smokeParticles.size(); i++) {
                Mover2 particle;
                if ((particle = (Mover2) smokeParticles.get(i)).kind == 0) {
                    PanelRenderer.smokeSheet.drawFrame(particle.style * 3 + particle.stage, particle.x, particle.y,
                            particle.variant, 3, gfx);
                }
            }
            PvpScreen.drawEffects(gfx);
            // In pathMode 10 without low graphics, each dead, unhidden player gets the image drawn
            // twice at its label: one copy half an image width left of labelX, and one with
            // transform 2 half a width right of it. The image is loaded on first use and kept in
            // PvpScreen.
            if (MapRegion.pathMode == 10 && !GameCanvas2.lowGraphic) {
                for (int i = 0; i < players.size(); i++) {
                    Player3 player;
                    if ((player = (Player3) players.get(i)).isDead() && !player.hidden) {
                        if (PvpScreen.lolTopImage == null) {
                            (PvpScreen.lolTopImage = Picture.loadFromResource("/interface/lol11.png")).updateSize();
                        }
                        gfx.drawRegion(PvpScreen.lolTopImage, 0, 0, PvpScreen.lolTopImage.width, PvpScreen.lolTopImage.height, 0,
                                player.labelX - PvpScreen.lolTopImage.width / 2, player.labelY, 3);
                        gfx.drawRegion(PvpScreen.lolTopImage, 0, 0, PvpScreen.lolTopImage.width, PvpScreen.lolTopImage.height, 2,
                                player.labelX + PvpScreen.lolTopImage.width / 2, player.labelY, 3);
                    }
                }
            }
            drawLayer(gfx, 2);
            // Sprites are drawn in three passes by speedLimit: -1 here below the players, 0 after
            // them, and 1 after layers 4 and 5. With showOthers off, only sprites whose targetA is
            // the own player remain.
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)) != null
                        && (showOthers || steer.targetA != null && steer.targetA.id == gameState.id)
                        && steer.speedLimit == -1 && !steer.active && !steer.blocked) {
                    steer.draw(gfx);
                }
            }
            if (showOthers) {
                for (int i = 0; i < effects.size(); i++) {
                    SkillEffect effect;
                    if ((effect = (SkillEffect) effects.get(i)) != null) {
                        effect.drawOverlay(gfx);
                    }
                }
            }
            // Sorting here lets the merge walk players in depth order. The merge walks layer 3 in
            // list order as well; addMapObject, when asked to sort, and the reload in update keep
            // that list sorted.
            MathUtil.sortByDepth(players);
            this.entityIndex = 0;
            this.slotIndex = 0;
            // Both sentinels sit at y 10000, so once one list runs out the other side wins every
            // comparison until it is used up too.
            this.sentinelEntity.y = 10000;
            defaultSlot.y = 10000;
            // Merge players and layer-3 objects by depth so they overlap correctly
            while (this.entityIndex < players.size() || this.slotIndex < MapRegion.layers[3].size()) {
                try {
                    this.currentEntity = this.sentinelEntity;
                    currentSlot = defaultSlot;
                    if (this.entityIndex < players.size()) {
                        this.currentEntity = (Player3) players.get(this.entityIndex);
                    }
                    if (this.slotIndex < MapRegion.layers[3].size()) {
                        currentSlot = (WorldObject) MapRegion.layers[3].get(this.slotIndex);
                    }
                    // An object is painted first when the current player's foot line, y +
                    // bottomOffset, has reached the object's y (type2 1) or its y plus one tile
                    // (other types); otherwise the player goes first. With tileSize 24, a type-0
                    // object at y 100 comes before a player whose foot is at 124, but after one at
                    // 123.
                    if (currentSlot != null && (currentSlot.type2 == 1
                            || this.currentEntity.y + this.currentEntity.bottomOffset >= currentSlot.y + MapRegion.tileSize)
                            && (currentSlot.type2 != 1
                            || this.currentEntity.y + this.currentEntity.bottomOffset >= currentSlot.y)) {
                        this.slotIndex++;
                        if (currentSlot.isVisible()) {
                            currentSlot.paint(gfx);
                        }
                        continue;
                    }
                    this.entityIndex++;
                    // A null slot never passes the test above, so it is skipped here to keep the
                    // loop moving.
                    if (currentSlot == null) {
                        this.slotIndex++;
                    }
                    Player3 entity = this.currentEntity;
                    // In low graphics, any player other than the target that is 120 or more from
                    // the own player is only drawn dimmed.
                    if (!GameCanvas2.lowGraphic ? false
                            : entity == null ? false
                            : targetPlayer != null && entity == targetPlayer ? false
                            : Player3.distance(entity.x, entity.y, gameState.x, gameState.y) >= 120) {
                        this.currentEntity.paintDimmed(gfx);
                        continue;
                    }
                    // Drawn only when on screen or dead. While showEffects is off, other type-0
                    // players are reduced to a marker.
                    if (isActive(this.currentEntity)) {
                        if (this.currentEntity.id != gameState.id && this.currentEntity.type == 0 && !showEffects) {
                            this.currentEntity.drawMarker(gfx);
                            continue;
                        }
                        this.currentEntity.draw(gfx);
                    }
                } catch (Exception e) {
                }
            }
            if (effectLayerA != null) {
                effectLayerA.draw(gfx);
            }
            // Arrow nodes creep along their velocity over a six-frame cycle: with velocityX 2 the
            // offset runs 0, 2, 4, 6, 8, 10 and jumps back.
            for (int i = 0; i < MapRegion.nodeList.size(); i++) {
                Mover2 node = (Mover2) MapRegion.nodeList.get(i);
                gfx.drawRegion(PanelRenderer.arrowImage, 0, 0, 12, 16, MapRegion.directionCodes[node.variant],
                        node.x + GameCanvas2.frameCounter % 6 * node.velocityX,
                        node.y + GameCanvas2.frameCounter % 6 * node.velocityY, 3);
                PanelRenderer.drawShadowText(gfx, node.label, node.labelX + GameCanvas2.frameCounter % 6 * node.velocityX,
                        node.labelY + GameCanvas2.frameCounter % 6 * node.velocityY, node.age);
            }
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)) != null
                        && (showOthers || steer.targetA != null && steer.targetA.id == gameState.id)
                        && steer.speedLimit == 0 && !steer.active && !steer.blocked) {
                    steer.draw(gfx);
                }
            }
            if (showOthers) {
                for (int i = 0; i < effects.size(); i++) {
                    SkillEffect effect;
                    if ((effect = (SkillEffect) effects.get(i)) != null) {
                        effect.draw(gfx);
                    }
                }
                // Floating texts are drawn in two passes, speedLimit 0 and then 1, inside the
                // showOthers check.
                for (int i = 0; i < overlays.size(); i++) {
                    Steering steer;
                    if ((steer = (Steering) overlays.get(i)) != null && steer.speedLimit == 0 && !steer.active
                            && !steer.blocked) {
                        steer.draw(gfx);
                    }
                }
                for (int i = 0; i < overlays.size(); i++) {
                    Steering steer;
                    if ((steer = (Steering) overlays.get(i)) != null && steer.speedLimit == 1 && !steer.active
                            && !steer.blocked) {
                        steer.draw(gfx);
                    }
                }
            }
            if (GameCanvas2.pointerDown != null) {
                GameCanvas2.pointerDown.draw(gfx);
            }
            drawLayer(gfx, 4);
            drawLayer(gfx, 5);
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)) != null
                        && (showOthers || steer.targetA != null && steer.targetA.id == gameState.id)
                        && steer.speedLimit == 1 && !steer.active && !steer.blocked) {
                    steer.draw(gfx);
                }
            }
            // The target marker and health bar show only in normal view mode with layer 1 visible.
            // The marker is drawn for types 0 and 2; the bar for types 0 and 1 that are not in
            // state 4 and have hideHpBar clear.
            if (!isLayerHidden((byte) 1) && targetPlayer != null && viewMode == 0) {
                if (targetPlayer.type == 0 || targetPlayer.type == 2) {
                    targetPlayer.drawTargetMarker(gfx, targetPlayer.markerType, 1);
                }
                if (targetPlayer.state != 4 && (targetPlayer.type == 0 || targetPlayer.type == 1)) {
                    Player3 target = targetPlayer;
                    GraphicsWrapper barGfx = gfx;
                    Player3 bar = target;
                    if (!target.hideHpBar) {
                        // The 30-pixel bar sits 4 pixels above the head, centred on x. A mount
                        // moves it 4 pixels down, and level 100 or more switches the bar type from
                        // 102 to 106.
                        int barY = bar.y - bar.height - bar.headOffset - 4;
                        if (bar.mountId > 0) {
                            barY += 4;
                        }
                        int barX = bar.x - 15;
                        int barType = 102;
                        if (bar.level >= 100) {
                            barType = 106;
                        }
                        PvpScreen.drawBar(barGfx, (byte) barType, bar.gold, bar.maxGold, barX, barY, 0, 4, 30, -1, false, 0,
                                false, bar.hpBarStyle);
                    }
                }
            }
            // Speech bubbles are skipped for the own player while paused.
            if (!isLayerHidden((byte) 2)) {
                for (int i = 0; i < players.size(); i++) {
                    Player3 player;
                    if (((player = (Player3) players.get(i)) != gameState || !Player2.paused) && player.bubble != null) {
                        player.bubble.draw(gfx);
                    }
                }
            }
            PvpScreen.drawNotices(gfx, true);
            // HUD drawing happens only while this screen is current. Normal mode draws the skill
            // bar, the popups, the touch HUD when nothing covers it, and then either the countdown
            // in pathMode 3 or the minimap and info box (follow info when autoTarget is on). Other
            // view modes draw the spectator HUD.
            if (GameCanvas2.currentScreen == this) {
                if (viewMode == 0) {
                    if (MapRegion.pathMode != 3 && !isLayerHidden((byte) 1)) {
                        PvpScreen.drawSkillBar(gfx);
                    }
                    GameCanvas2.paintPopups(gfx);
                    if (GameCanvas2.currentScreen == GameCanvas2.gameState && MapRegion.pathMode != 3 && !isLayerHidden((byte) 1)
                            && !GameCanvas2.controlPanel.active && GameCanvas2.overlayPopup == null
                            && GameCanvas2.subPopup == null) {
                        PvpScreen.translateOrigin(gfx, 0, 0);
                        hud.paint(gfx);
                        PvpScreen.restoreOrigin(gfx);
                    }
                    if (MapRegion.pathMode == 3) {
                        PvpScreen.drawCountdown(gfx, MapRegion.countdownValue, MapRegion.countdownMax, ImageCache.centerX - 47,
                                ImageCache.screenHeight / 8);
                        Fonts.smallFont.drawString(gfx, Player2.countdownText, ImageCache.centerX,
                                ImageCache.screenHeight / 8 - 10, 2);
                    } else if (!isLayerHidden((byte) 1)) {
                        if (!autoTarget) {
                            PvpScreen.drawMiniMap(gfx);
                            boolean showChat = true;
                            // compactHud drops the chat part of the info box.
                            if (GameCanvas2.compactHud) {
                                showChat = false;
                            }
                            PvpScreen.drawInfoBox(gfx, 3, 3 + scrollOffset, showChat, Fonts.FontRenderer);
                        } else {
                            PvpScreen.drawFollowInfo(gfx, gameState, followPlayer);
                        }
                    }
                } else if (GameCanvas2.currentScreen == GameCanvas2.gameState && !GameCanvas2.controlPanel.active
                        && GameCanvas2.overlayPopup == null) {
                    GameCanvas2.paintPopups(gfx);
                    PvpScreen.drawSpectatorHud(gfx);
                    if (GameCanvas2.touchEnabled) {
                        this.superPaintSoftKeys(gfx);
                    }
                }
                GameCanvas2.paintPopups(gfx);
                if (!isLayerHidden((byte) 1)) {
                    hud.paintControls(gfx);
                }
                // Soft keys appear only when no popup or panel covers the screen. Keypad builds
                // place the left and right keys two thirds of softKeyWidth in from each edge, so
                // 40 pixels for a width of 60, and the middle key at the centre.
                if (GameCanvas2.overlayPopup == null && GameCanvas2.subPopup == null && !GameCanvas2.controlPanel.active) {
                    if (GameCanvas2.touchEnabled) {
                        this.paintSoftKeys(gfx);
                    } else {
                        GraphicsWrapper softGfx = gfx;
                        if (this.leftWidget != null) {
                            this.leftWidget.drawAt(softGfx, GameCanvas2.softKeyWidth / 3 << 1,
                                    ImageCache.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (this.rightWidget != null) {
                            this.rightWidget.drawAt(softGfx, ImageCache.screenWidth - (GameCanvas2.softKeyWidth / 3 << 1),
                                    ImageCache.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (this.middleWidget != null) {
                            this.middleWidget.drawAt(softGfx, ImageCache.centerX,
                                    ImageCache.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                    }
                }
                PvpScreen.drawTopNotices(gfx);
                // The centred info box is drawn only while no info is active.
                if (PvpScreen.activeInfo == null) {
                    PvpScreen.drawInfoBox(gfx, ImageCache.centerX - PvpScreen.infoBoxWidth / 2, 0 + scrollOffset, false,
                            PvpScreen.infoFont);
                }
                if (!isLayerHidden((byte) 1)) {
                    // Each fighter gets a panel on the right edge with an icon that changes every
                    // three frames: frames 12 to 14 for team 0 and 15 to 17 otherwise.
                    // frameCounter 7 gives 7 / 3 % 3 = 2, so frame 14 or 17. The name follows,
                    // then the hp and mp bars 13 and 18 pixels lower.
                    for (int i = 0; i < buttons.size(); i++) {
                        Fighter fighter = (Fighter) buttons.get(i);
                        GraphicsWrapper fighterGfx = gfx;
                        Fighter f = fighter;
                        int fy = fighter.y + scrollOffset;
                        int fx = ImageCache.screenWidth - f.width - 2;
                        int nameWidth = Fonts.smallFont.stringWidth(f.name);
                        PanelRenderer.drawPanel(fighterGfx, fx, fy - 1, f.width, 26);
                        if (f.team == 0) {
                            PanelRenderer.iconSheet.drawFrame(12 + GameCanvas2.frameCounter / 3 % 3,
                                    fx + f.width / 2 - nameWidth / 2 - 4, fy + 6, 0, 3, fighterGfx);
                        } else {
                            PanelRenderer.iconSheet.drawFrame(15 + GameCanvas2.frameCounter / 3 % 3,
                                    fx + f.width / 2 - nameWidth / 2 - 4, fy + 6, 0, 3, fighterGfx);
                        }
                        PanelRenderer.drawShadowText(fighterGfx, f.name, fx + f.width / 2 + 6, fy, 2);
                        fy += 13;
                        PvpScreen.drawBar(fighterGfx, (byte) 1, f.hp, f.maxHp, fx + (f.width - 44) / 2, fy, 10, 4, 44, -1,
                                false, 0, false, 0);
                        fy += 5;
                        PvpScreen.drawBar(fighterGfx, (byte) 2, f.mp, f.maxMp, fx + (f.width - 44) / 2, fy, 10, 4, 44, -1,
                                false, 0, false, 0);
                    }
                }
            }
        } else {
            GraphicsWrapper gfx = g;
            // Without a ready map, pathMode selects a scene renderer; any other mode draws only
            // the badge and info panel below.
            if (MapRegion.pathMode == 5) {
                GameScene.render(gfx);
            }
            if (MapRegion.pathMode == 8) {
                GameStage.render(gfx);
            }
            if (MapRegion.pathMode == 12) {
                LevelScreen.render(gfx);
            }
        }
        hud.drawRankBadge(g);
        PositionSender.drawInfoPanel(g);
    }

    /**
     * True for a non-null player that is on screen or dead. Paint draws only such players, and
     * update counts the frames in which a type-0 player fails the test.
     */
    private static boolean isActive(Player3 player) {
        if (player == null) {
            return false;
        }
        if (Player3.isOnScreenEntity(player)) {
            return true;
        }
        if (player.isDead()) {
            return true;
        }
        return false;
    }

    /**
     * Paints the visible objects of one map layer in list order and leaves the last one in
     * currentSlot.
     */
    private static void drawLayer(GraphicsWrapper g, int layer) {
        for (int i = 0; i < MapRegion.layers[layer].size(); i++) {
            if ((currentSlot = (WorldObject) MapRegion.layers[layer].get(i)).isVisible()) {
                currentSlot.paint(g);
            }
        }
    }

    /**
     * Advances one frame. Without a ready map it only runs the scripted step sender in pathMode 5
     * and the scene updates for modes 5, 8 and 12, draining timed events in 8 and 12. With a ready
     * map it drains timed and server events before updating players, so this frame's positions and
     * skill casts take effect first. Effects, sprites, camera, pending animations, particles,
     * rain, hints, periodic cache release and map reload follow in that order.
     */
    public final void update() {
        if (!MapRegion.ready) {
            // At most one step is handled per interval of 300 ms plus MathUtil.nextInt(350). step
            // is the entry after autoStep, and the length check keeps it within stepCodes.
            if (!MapRegion.ready && Player2.autoStep < Fighter.stepCodes.length - 1
                    && System.currentTimeMillis() - Fighter.nextStepTime > 0L && MapRegion.pathMode == 5) {
                Fighter.nextStepTime = System.currentTimeMillis() + 300L + MathUtil.nextInt(350);
                int step = Player2.autoStep + 1;
                // For step kinds -60, -92 and 117, stepCodes picks the direction byte. autoStep
                // advances even when the code matches neither value, in which case nothing is
                // sent.
                if (Fighter.stepKinds[step] == -60) {
                    if (Fighter.stepCodes[step] == 282) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 3);
                    } else if (Fighter.stepCodes[step] == 273) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 1);
                    }
                    Player2.autoStep++;
                    // Zeroing the kind keeps the entry from matching again.
                    Fighter.stepKinds[step] = 0;
                } else if (Fighter.stepKinds[step] == -92) {
                    if (Fighter.stepCodes[step] == 257) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 3);
                    } else if (Fighter.stepCodes[step] == 249) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 2);
                    }
                    Player2.autoStep++;
                    Fighter.stepKinds[step] = 0;
                } else if (Fighter.stepKinds[step] == 117) {
                    if (Fighter.stepCodes[step] == 282) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 3);
                    } else if (Fighter.stepCodes[step] == 308) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 0);
                    }
                    Player2.autoStep++;
                    Fighter.stepKinds[step] = 0;
                } else if (Fighter.stepKinds[step] != 23 && Fighter.stepKinds[step] != 47 && Fighter.stepKinds[step] != 31
                        && Fighter.stepKinds[step] != -48 && Fighter.stepKinds[step] != -127) {
                    // Kinds 23, 47, 31, -48 and -127 send direction 3 in the final else. Other
                    // kinds are tried against three lists that send 2, 0 or 1. A kind in none of
                    // them sends nothing and leaves autoStep unchanged, so the same step is
                    // checked again at the next interval.
                    if (Fighter.stepKinds[step] == 10 || Fighter.stepKinds[step] == 115 || Fighter.stepKinds[step] == -120
                            || Fighter.stepKinds[step] == 89 || Fighter.stepKinds[step] == 57 || Fighter.stepKinds[step] == 3
                            || Fighter.stepKinds[step] == -10) {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 2);
                        Player2.autoStep++;
                        Fighter.stepKinds[step] = 0;
                    }
                    // Once the first list has matched, the kind is already 0, which lies outside
                    // both lists below, so a step is never sent twice.
                    if (Fighter.stepKinds[step] != -109 && Fighter.stepKinds[step] != -25 && Fighter.stepKinds[step] != -81
                            && Fighter.stepKinds[step] != -46 && Fighter.stepKinds[step] != 67
                            && Fighter.stepKinds[step] != -94 && Fighter.stepKinds[step] != -103) {
                        if (Fighter.stepKinds[step] == -50 || Fighter.stepKinds[step] == -116 || Fighter.stepKinds[step] == 105
                                || Fighter.stepKinds[step] == -3 || Fighter.stepKinds[step] == -68
                                || Fighter.stepKinds[step] == 61 || Fighter.stepKinds[step] == -36) {
                            PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 1);
                            Player2.autoStep++;
                            Fighter.stepKinds[step] = 0;
                        }
                    } else {
                        PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 0);
                        Player2.autoStep++;
                        Fighter.stepKinds[step] = 0;
                    }
                } else {
                    PacketSender3.getInstance().sendStep(Fighter.stepTarget(), (byte) 3);
                    Player2.autoStep++;
                    Fighter.stepKinds[step] = 0;
                }
            }
            if (MapRegion.pathMode == 5) {
                GameScene.update();
            }
            if (MapRegion.pathMode == 8) {
                GameStage.update();
                // Events are taken from the head and removed whether or not they were applied, so
                // cancelled ones are simply dropped.
                while (0 < timedEvents.size()) {
                    TimedEvent event;
                    if (!(event = (TimedEvent) timedEvents.get(0)).handled) {
                        applyTimedEvent(event);
                    }
                    timedEvents.removeAt(0);
                }
            }
            if (MapRegion.pathMode == 12) {
                LevelScreen.update();
                while (0 < timedEvents.size()) {
                    TimedEvent event;
                    if (!(event = (TimedEvent) timedEvents.get(0)).handled) {
                        applyTimedEvent(event);
                    }
                    timedEvents.removeAt(0);
                }
                return;
            }
            return;
        }
        if (GameCanvas2.pointerDown != null) {
            GameCanvas2.pointerDown.update();
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((Fighter) buttons.get(i)).update();
        }
        // The HUD timer is advanced only while it is above -5.
        if (PvpScreen.hudTimer > -5) {
            PvpScreen.updateHudTimer();
        }
        if (GameCanvas2.lightOverlay != null) {
            GameCanvas2.lightOverlay.updateFade();
            GameCanvas2.lightOverlay.update();
        }
        // Only layer-3 objects with type2 1 are updated each frame.
        for (int i = 0; i < MapRegion.layers[3].size(); i++) {
            WorldObject object;
            if ((object = (WorldObject) MapRegion.layers[3].get(i)).type2 == 1 || object.type2 == 1) {
                object.update();
            }
        }
        // Timed events are applied before the players update, so position targets from this frame
        // are used in this frame's movement.
        while (0 < timedEvents.size()) {
            TimedEvent event;
            if (!(event = (TimedEvent) timedEvents.get(0)).handled) {
                applyTimedEvent(event);
            }
            timedEvents.removeAt(0);
        }
        try {
            // Each server event is a skill cast read in this order: caster id (short) and kind
            // (byte), gold and mana (ints), skill id (short) and hit count (byte). Each hit then
            // holds a target id (short), target kind (byte), damage (int), an extra int only when
            // command is 0, remaining (int), a count byte, and that many triples of shorts.
            while (0 < serverEvents.size()) {
                ServerMessage message = (ServerMessage) serverEvents.get(0);
                try {
                    Player3 caster;
                    // Processing stops for this frame, with the message left at the head of the
                    // queue, when the session is inactive. The message is dropped when the caster
                    // is not found, or in low-graphics mode the caster is not the own player and
                    // is 240 or more away.
                    if (!GameSession.active) {
                        break;
                    }
                    if ((caster = Player3.findById((int) message.reader().readShort(), message.reader().readByte())) == null
                            || GameCanvas2.lowGraphic && gameState != caster
                            && Player3.distance(gameState.x, gameState.y, caster.x, caster.y) >= 240) {
                        serverEvents.removeAt(0);
                        continue;
                    }
                    // A caster that becomes visible again gets a 20-tick fade-in, and every cast
                    // keeps it visible for 150 ticks.
                    if (caster.visibleTicks <= 0) {
                        caster.fadeIn = 20;
                    }
                    caster.visibleTicks = 150;
                    caster.gold = message.reader().readInt();
                    caster.mana = message.reader().readInt();
                    short skillId = message.reader().readShort();
                    byte hitCount;
                    // A hit count of 0 or less drops the message without casting.
                    if ((hitCount = message.reader().readByte()) <= 0) {
                        serverEvents.removeAt(0);
                        continue;
                    }
                    ObjectList hits = new ObjectList();
                    for (int i = 0; i < hitCount; i++) {
                        short targetId = message.reader().readShort();
                        byte targetType = message.reader().readByte();
                        SkillHit hit = new SkillHit(targetId, targetType);
                        int damage = message.reader().readInt();
                        int extra = 0;
                        if (message.command == 0) {
                            extra = message.reader().readInt();
                        }
                        int remaining = message.reader().readInt();
                        byte valueCount = message.reader().readByte();
                        // A negative value count throws inside the try; the message is then
                        // dropped by the removal after the catch.
                        hit.ids = new int[valueCount];
                        hit.values = new int[valueCount];
                        hit.extras = new int[valueCount];
                        for (int j = 0; j < valueCount; j++) {
                            hit.ids[j] = message.reader().readShort();
                            hit.values[j] = message.reader().readShort();
                            hit.extras[j] = message.reader().readShort();
                        }
                        hit.setValues(damage, remaining, extra);
                        hits.add(hit);
                    }
                    caster.castSkill(new SkillData((short) -1, skillId), hits);
                } catch (Exception e) {
                }
                // Because removal follows the inner catch, a message that fails to parse is
                // discarded rather than left at the head of the queue.
                serverEvents.removeAt(0);
            }
        } catch (Exception e) {
        }
        // Live players update and store depth as y + bottomOffset, the same foot line that paint
        // compares. A type-0 player inactive for 1000 updates in a row is marked removed. Removed
        // or null entries are deleted at once in low graphics; otherwise a removed player keeps
        // updating while lingerTicks counts down and is deleted afterwards.
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if ((player = (Player3) players.get(i)) != null && !player.removed) {
                player.update();
                player.depth = player.y + player.bottomOffset;
                if (player.type == 0) {
                    if (isActive(player)) {
                        player.offscreenTicks = 0;
                    } else {
                        player.offscreenTicks++;
                        if (player.offscreenTicks >= 1000) {
                            player.removed = true;
                        }
                    }
                    // With autoTarget on, followPlayer is set only while it is null, so the first
                    // other type-0 player in list order is kept.
                    if (autoTarget && player != gameState && followPlayer == null) {
                        followPlayer = player;
                    }
                }
            } else if (GameCanvas2.lowGraphic) {
                players.removeAt(i);
                // Stepping i back keeps the entry that slid into this index from being skipped.
                i--;
            } else if (player != null && player.lingerTicks > 0) {
                player.lingerTicks--;
                player.update();
                player.depth = player.y + player.bottomOffset;
            } else {
                players.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            SkillEffect effect;
            if ((effect = (SkillEffect) effects.get(i)) != null) {
                effect.update();
                if (effect.finished) {
                    effects.removeAt(i);
                    i--;
                }
            }
        }
        // drawnSprites counts the unblocked sprites updated this frame; canAddEffect checks it for
        // the next new effect. Null or active sprites are removed, while blocked ones stay in the
        // list without updating.
        drawnSprites = 0;
        for (int i = 0; i < sprites.size(); i++) {
            Steering steer;
            if ((steer = (Steering) sprites.get(i)) != null && !steer.active) {
                if (!steer.blocked) {
                    drawnSprites++;
                    steer.update();
                }
            } else {
                sprites.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
            Steering steer;
            if ((steer = (Steering) overlays.get(i)) != null && !steer.active && !steer.blocked) {
                steer.update();
            }
        }
        // flashTimer drops by one each frame while positive. When it reaches 0, the info widget is
        // taken off the middle key if it is still there.
        if (flashTimer > 0 && --flashTimer == 0 && middleWidget == menuDialog) {
            middleWidget = null;
        }
        // Camera: an active drag scrolls to dragStart minus the offsets. In normal mode without
        // followLocked, the view keeps the own player centred horizontally and two thirds down
        // (screenHeight / 3 << 1, 212 pixels for 320), or four fifths down in pathMode 7 (256). A
        // nonzero view mode follows pointerTarget, or scrolls by drag when there is none.
        if (dragActive) {
            Screen.cachedView.scrollTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isFreeCameraMap());
        } else if (viewMode == 0) {
            if (!followLocked) {
                boolean found = false;
                // While flashTimer runs and others are present, the camera looks at the first
                // other player, or on map 59 at the first type-1 entry. Outside map 59, the middle
                // key also gets a positioned info widget.
                if (flashTimer > 0 && players.size() > 1) {
                    for (int i = 0; i < players.size(); i++) {
                        Player3 player = (Player3) players.get(i);
                        if (GameCanvas2.mapView.mapId == 59) {
                            if (player.type == 1) {
                                Screen.cachedView.moveTo(player.x - ImageCache.screenWidth / 2,
                                        player.y - (ImageCache.screenHeight / 3 << 1));
                                found = true;
                                break;
                            }
                        } else if (player != gameState) {
                            Screen.cachedView.moveTo(player.x - ImageCache.screenWidth / 2,
                                    player.y - (ImageCache.screenHeight / 3 << 1));
                            found = true;
                            break;
                        }
                    }
                    if (menuDialog == null && GameCanvas2.mapView.mapId != 59) {
                        menuDialog = new Widget(UiStrings.infoLabel, 47, this);
                        GameScreen screen = GameCanvas2.gameState;
                        screen.middleWidget = screen.menuDialog;
                        GameScreen screen2 = GameCanvas2.gameState;
                        screen2.menuDialog = PanelRenderer.positionWidget(screen2.menuDialog, 0);
                    }
                }
                if (!found) {
                    if (MapRegion.pathMode == 7) {
                        Screen.cachedView.moveTo(gameState.x - ImageCache.screenWidth / 2,
                                gameState.y - (ImageCache.screenHeight / 5 << 2));
                    } else {
                        Screen.cachedView.moveTo(gameState.x - ImageCache.screenWidth / 2,
                                gameState.y - (ImageCache.screenHeight / 3 << 1));
                    }
                }
            }
        } else if (pointerTarget == null) {
            Screen.cachedView.scrollTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isFreeCameraMap());
        } else {
            Screen.cachedView.moveTo(pointerTarget.x - ImageCache.screenWidth / 2,
                    pointerTarget.y - (ImageCache.screenHeight / 3 << 1));
        }
        Screen.cachedView.update();
        // A target for which isCollidable returns true is dropped together with the middle widget.
        if (targetPlayer != null && targetPlayer.isCollidable()) {
            targetPlayer = null;
            middleWidget = null;
        }
        // Only the count present at the start is processed, so animations queued during prepare
        // wait for the next frame. Each head entry that prepares is inserted before the first
        // blocked, inactive sprite, or appended; it leaves the queue either way.
        int pendingCount = pendingEffects.size();
        for (int i = 0; i < pendingCount; i++) {
            Steering steer;
            if ((steer = (Steering) pendingEffects.get(0)).prepare()) {
                int index;
                if ((index = findInsertIndex(sprites)) == sprites.size()) {
                    sprites.add(steer);
                } else {
                    sprites.insertAt(steer, index);
                }
            }
            pendingEffects.removeAt(0);
        }
        PvpScreen.updateMessages();
        PvpScreen.updateRewards();
        PvpScreen.updateEffects();
        if (effectLayerA != null) {
            effectLayerA.update();
        }
        if (effectLayerB != null) {
            effectLayerB.tick();
        }
        for (int i = 0; i < smokeParticles.size(); i++) {
            Mover2 particle = (Mover2) smokeParticles.get(i);
            Mover2 smoke = particle;
            particle.age++;
            if (smoke.kind == 0) {
                // lifetime / 6 << 2 equals (lifetime / 6) * 4 because division binds tighter.
                // Lifetime 18 reaches stage 1 at age 12 and stage 2 at age 15.
                if (smoke.age == smoke.lifetime / 6 << 2) {
                    smoke.stage = 1;
                }
                if (smoke.age == smoke.lifetime / 6 * 5) {
                    smoke.stage = 2;
                }
                // A particle is removed once past its lifetime while more than 20 exist, after one
                // and a half lifetimes (27 for a lifetime of 18), or at age 100.
                if (smoke.age >= smoke.lifetime && smokeParticles.size() > 20 || smoke.age > smoke.lifetime + smoke.lifetime / 2
                        || smoke.age >= 100) {
                    smokeParticles.removeElement(smoke);
                    i--;
                }
            }
        }
        if (weatherType != 0) {
            for (int i = 0; i < rainDrops.size(); i++) {
                Mover2 drop;
                (drop = (Mover2) rainDrops.get(i)).move();
                // A drop that passes x -10 re-enters to the right of the screen, by up to a
                // quarter of the width, at row 5 + i * 10 plus a small random offset.
                // resetRainDrop then gives it a new speed, size, colour and variant.
                if (drop.x < -10) {
                    int width = ImageCache.screenWidth;
                    drop.x = width + MathUtil.nextInt(width / 4);
                    drop.y = 5 + i * 10 + MathUtil.randomNonZero(4);
                    resetRainDrop(drop);
                }
            }
        }
        // Hint state 1 counts frames only while this screen is current with no overlay. At 50 it
        // clears the state and presses the marker widget once.
        if (GameCanvas2.hintState == 1) {
            if (GameCanvas2.overlayPopup == null && GameCanvas2.currentScreen == this) {
                hintTicks++;
            }
            if (hintTicks >= 50) {
                GameCanvas2.hintState = 0;
                GameCanvas2.gameState.menuMarker.press();
            }
        }
        int phase;
        // Within each 4000-frame cycle the four cache groups are released 1000 frames apart (3999,
        // 1000, 2000, 3000), and at frame 2100 the nearby players are sent.
        if ((phase = GameCanvas2.frameCounter % 4000) == 3999) {
            releaseCache(1);
        } else if (phase == 1000) {
            releaseCache(2);
        } else if (phase == 2000) {
            releaseCache(3);
        } else if (phase == 3000) {
            releaseCache(4);
        } else if (phase == 2100) {
            PacketSender3.getInstance().sendNearbyPlayers(players);
        }
        // While a reload countdown runs, reloadTicks 1000 forces an immediate reload. When the
        // countdown reaches 10 the map reloads and every layer is re-sorted, so paint's depth
        // merge stays ordered.
        if (PacketHandler2.reloadCountdown > 0) {
            if (MapRegion.reloadTicks == 1000) {
                MapRegion.reloadTicks = 0;
                GameCanvas2.mapView.reload();
            }
            if (--PacketHandler2.reloadCountdown == 10) {
                GameCanvas2.mapView.reload();
                for (int i = 0; i < MapRegion.layers.length; i++) {
                    MathUtil.sortByDepth(MapRegion.layers[i]);
                }
                return;
            }
        }
    }

    /**
     * Refuses new effects once more than 20 sprites were updated in the last frame in low
     * graphics, or more than 100 in any mode.
     */
    private static boolean canAddEffect() {
        if (GameCanvas2.lowGraphic && drawnSprites > 20 || drawnSprites > 100) {
            return false;
        }
        return true;
    }

    /**
     * Marks matching kind-0 events handled, so the drain loop removes them without applying them;
     * other kinds with the same id are left alone.
     */
    public static void cancelTimedEvent(short id) {
        for (int i = 0; i < timedEvents.size(); i++) {
            TimedEvent event = (TimedEvent) timedEvents.get(i);
            if (id == event.id && event.kind == 0) {
                event.handled = true;
            }
        }
    }

    /**
     * Group 0 or 1 frees effect, sprite, particle and animation images and marks blocked sprites
     * active, so update then removes them. Group 2 frees the npc, monster, shared effect and item
     * caches. Group 3 frees the mount, pet, wing and hat caches and marks blocked overlays active.
     * Group 4 frees the icon, portrait, boss and event caches. Any other value only requests
     * garbage collection.
     */
    public static void releaseCache(int group) {
        if (group == 0 || group == 1) {
            ImagePool.releaseAll(SkillEffect.images);
            ImagePool.release(ImagePool.spriteCache);
            ImagePool.release(ImagePool.particleCache);
            ImagePool.release(ImagePool.animCache);
            for (int i = 0; i < sprites.size(); i++) {
                Steering steer;
                if ((steer = (Steering) sprites.get(i)).blocked) {
                    steer.active = true;
                }
            }
        } else if (group != 0 && group != 2) {
            if (group == 0 || group == 3) {
                ImagePool.release(ImagePool.mountCache);
                ImagePool.release(ImagePool.petCache);
                ImagePool.release(ImagePool.wingCache);
                ImagePool.release(ImagePool.hatCache);
                for (int i = 0; i < overlays.size(); i++) {
                    Steering steer;
                    if ((steer = (Steering) overlays.get(i)).blocked) {
                        steer.active = true;
                    }
                }
            } else if (group == 0 || group == 4) {
                ImagePool.release(ImagePool.iconCache);
                ImagePool.release(ImagePool.portraitCache);
                ImagePool.release(ImagePool.bossCache);
                ImagePool.release(ImagePool.eventCache);
            }
        } else {
            ImagePool.release(ImagePool.npcCache);
            ImagePool.release(ImagePool.monsterCache);
            EffectPool.release(EffectPool.shared);
            ImagePool.release(ImagePool.itemCache);
        }
        System.gc();
    }

    /**
     * For an unknown id, kind 1 creates an Npc and kinds 0 and 2 create a RemotePlayer facing 0 or
     * 2 at random; each is added, its info requested and its spawn time stamped, and other kinds
     * are ignored. A known entity moves only when the event is at least moveThreshold from its
     * current target. The own player takes the point directly, while others not in state 2 or 4
     * and without an action target queue it as nextX, nextY.
     */
    private static void applyTimedEvent(TimedEvent event) {
        Player3 existing;
        if ((existing = Player3.findById((int) event.id, event.kind)) == null) {
            if (event.kind == 1) {
                Player3 created;
                Npc npc = (Npc) (created = new Npc(event.id, event.x, event.y));
                players.add(npc);
                PacketSender3.getInstance().requestNpcInfo(event.id);
                created.spawnTime = GameCanvas2.currentTime;
                return;
            }
            if (event.kind == 0 || event.kind == 2) {
                Player3 created;
                (created = new RemotePlayer(event.id, event.kind, "", event.x, event.y)).direction = MathUtil.nextInt(2) == 0
                        ? 0
                        : 2;
                players.add(created);
                PacketSender3.getInstance().requestPlayerInfo(event.id);
                created.spawnTime = GameCanvas2.currentTime;
                return;
            }
        } else if (Player3.distance(existing.targetX, existing.targetY, event.x, event.y) >= existing.moveThreshold) {
            if (existing == gameState) {
                existing.targetX = event.x;
                existing.targetY = event.y;
                existing.hasTarget = true;
                return;
            }
            if (existing.state != 2 && existing.state != 4 && existing.actionTarget == null) {
                // A negative delay becomes frameCounter % 10 + 1, between 1 and 10, which staggers
                // movement starts; frame 37 gives 8.
                if (existing.moveDelay < 0) {
                    existing.moveDelay = GameCanvas2.frameCounter % 10 + 1;
                }
                existing.nextX = event.x;
                existing.nextY = event.y;
            }
        }
    }

    /**
     * Key 5 presses the middle widget while the cursor is active. Normal mode hands input to the
     * own player. Other modes move the camera by 10 pixels per frame with the direction keys, one
     * direction at a time.
     */
    public final void updateKey() {
        if (gameState.lapped && GameCanvas2.keyPressed[5] && middleWidget != null) {
            GameCanvas2.clearKey(5);
            GameCanvas2.releaseKey(5);
            middleWidget.press();
        }
        if (viewMode == 0) {
            if (gameState != null) {
                gameState.handleInput();
            }
        } else {
            boolean moved = false;
            if (GameCanvas2.isKeyHeld(0)) {
                dragOffsetX += 10;
                moved = true;
            } else if (GameCanvas2.isKeyHeld(2)) {
                dragOffsetX -= 10;
                moved = true;
            } else if (GameCanvas2.isKeyHeld(1)) {
                dragOffsetY += 10;
                moved = true;
            } else if (GameCanvas2.isKeyHeld(3)) {
                dragOffsetY -= 10;
                moved = true;
            }
            // The first movement only starts the drag at the current view with zero offsets,
            // discarding that step's 10 pixels. Later movements clamp so dragStart minus the
            // offset stays between 0 and maxX or maxY. Example: dragStartX 50 with offset 60 gives
            // -10, so the offset becomes 50 and the view x 0.
            if (moved) {
                dragTimer = 40;
                if (!dragActive) {
                    dragStartX = Screen.cachedView.x;
                    dragStartY = Screen.cachedView.y;
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                    dragActive = true;
                } else {
                    if (dragStartX - dragOffsetX <= 0) {
                        dragOffsetX = dragStartX;
                    }
                    if (dragStartX - dragOffsetX >= Screen.cachedView.maxX) {
                        dragOffsetX = dragStartX - Screen.cachedView.maxX;
                    }
                    if (dragStartY - dragOffsetY <= 0) {
                        dragOffsetY = dragStartY;
                    }
                    if (dragStartY - dragOffsetY >= Screen.cachedView.maxY) {
                        dragOffsetY = dragStartY - Screen.cachedView.maxY;
                    }
                }
            }
        }
        super.updateKey();
    }

    /**
     * Before the map is ready, touches in pathMode 5, 8 or 12 go to GameScene. Afterwards only the
     * current game screen handles them: through the HUD in normal mode, or the spectator handler
     * otherwise.
     */
    public final void updateTouch() {
        super.updateTouch();
        if (!MapRegion.ready) {
            if (MapRegion.pathMode == 5 || MapRegion.pathMode == 8 || MapRegion.pathMode == 12) {
                GameScene.handleTouch();
            }
            return;
        }
        if (GameCanvas2.currentScreen == GameCanvas2.gameState) {
            if (viewMode == 0) {
                hud.handleTouch();
                return;
            }
            PvpScreen.handleSpectatorTouch();
        }
    }

    /**
     * Keeps hudElements and layer 3 in step. Without sort, the object stays at the end of layer 3,
     * which paint's depth merge walks in list order.
     */
    public static void addMapObject(MapObject object, boolean sort) {
        hudElements.add(object);
        MapRegion.layers[3].add(object);
        if (sort) {
            MathUtil.sortByDepth(MapRegion.layers[3]);
        }
    }

    public static void removeMapObject(MapObject object) {
        hudElements.removeElement(object);
        MapRegion.layers[3].removeElement(object);
    }

    public static void addPlayer(Player3 player) {
        players.add(player);
    }

    public static WorldObject createTextObject(String text) {
        return new TextObject(text);
    }

    /**
     * Marks every player removed except the own player and type-10 entries whose masterId is the
     * own id. It also empties hudElements and turns off both clip modes on the game screen.
     */
    public static void clearOthers() {
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if ((player = (Player3) players.get(i)) != gameState && (player.type != 10 || player.masterId != gameState.id)) {
                player.removed = true;
            }
        }
        hudElements.clear();
        GameCanvas2.gameState.clipColor = 0;
        GameCanvas2.gameState.clipX = 0;
        GameCanvas2.gameState.clipY = 0;
        GameCanvas2.gameState.clipWidth = 0;
        GameCanvas2.gameState.clipHeight = 0;
        GameCanvas2.gameState.clipEnabled = false;
    }

    /**
     * Removes type-2 entries, stepping i back after each removal so the next entry is not skipped.
     */
    public static void removeTypeTwoPlayers() {
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if ((player = (Player3) players.get(i)).type == 2) {
                players.removeElement(player);
                i--;
            }
        }
    }

    /**
     * Returns the index of the first entry that is blocked but not yet active, or the size when
     * there is none, so new entries go ahead of blocked ones.
     */
    public static int findInsertIndex(ObjectList list) {
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            Steering steer;
            if ((steer = (Steering) list.get(i)).blocked && !steer.active) {
                return i;
            }
        }
        return size;
    }

    /**
     * Effects owned by the own player are always queued; any other owner, null included, is
     * dropped when canAddEffect refuses. The other addEffect overloads apply the same rule.
     */
    public static void addEffect(short id, int kind, int x, int y, int param, byte flag, Player3 owner) {
        if (owner != gameState && !canAddEffect()) {
            return;
        }
        SkillAnimation animation = new SkillAnimation(id, (byte) kind, x, y, param, flag, owner);
        pendingEffects.add(animation);
    }

    public static void addEffect(short id, int kind, int x, int y, byte flag, Player3 owner) {
        if (owner != gameState && !canAddEffect()) {
            return;
        }
        SkillAnimation animation = new SkillAnimation(id, (byte) kind, x, y, flag, owner);
        pendingEffects.add(animation);
    }

    public static void addEffect(short id, int kind, int x, int y, int param, int param2, byte flag, Player3 owner) {
        if (owner != gameState && !canAddEffect()) {
            return;
        }
        SkillAnimation animation = new SkillAnimation(id, (byte) kind, x, y, param, param2, flag, owner);
        pendingEffects.add(animation);
    }

    public static void addEffect(short id, int kind, int x, int y, short target, byte flag, byte flag2, Player3 owner) {
        if (owner != gameState && !canAddEffect()) {
            return;
        }
        SkillAnimation animation = new SkillAnimation(id, (byte) kind, x, y, target, flag, flag2, owner, 0);
        pendingEffects.add(animation);
    }

    /**
     * Builds the animation without queueing it and without the canAddEffect check.
     */
    public static Steering createEffect(short id, int kind, int x, int y, short target, byte flag, byte flag2, Player3 owner) {
        return new SkillAnimation(id, (byte) kind, x, y, target, flag, flag2, owner, 0);
    }

    public static void addEffect(short id, int kind, int x, int y, short target, byte flag, byte flag2, Player3 owner,
            int delay) {
        if (owner != gameState && !canAddEffect()) {
            return;
        }
        SkillAnimation animation = new SkillAnimation(id, (byte) kind, x, y, target, flag, flag2, owner, delay);
        pendingEffects.add(animation);
    }

    /**
     * Skill effects skip the sprite budget and wait in the pending queue like the other
     * animations.
     */
    public static void addSkillEffect(SkillData skill, Player3 caster, ObjectList hits) {
        BossStage stage = new BossStage(skill.skillId, 0, caster, hits);
        pendingEffects.add(stage);
    }

    public static void addSingleHit(Player3 caster, SkillHit hit, int x, int y) {
        ObjectList hits;
        (hits = new ObjectList()).add(hit);
        BossStage stage = new BossStage(-1, caster, hits, x, y);
        pendingEffects.add(stage);
    }

    public static void addSkillEffect(SkillData skill, Player3 caster) {
        BossStage stage = new BossStage(skill, caster, skill.targetX, skill.targetY, skill.duration);
        pendingEffects.add(stage);
    }

    /**
     * Floating texts go straight into overlays, ahead of the first blocked entry, with no budget
     * check.
     */
    public static void addFloatingText(String text, int x, int y, byte color) {
        FloatingText floating = new FloatingText(text, x, y, color);
        int index;
        if ((index = findInsertIndex(overlays)) == overlays.size()) {
            overlays.add(floating);
            return;
        }
        overlays.insertAt(floating, index);
    }

    public static void addFloatingText(String text, int x, int y, byte color, TextStyle style, int param) {
        FloatingText floating = new FloatingText(text, x, y, color, style, param);
        int index;
        if ((index = findInsertIndex(overlays)) == overlays.size()) {
            overlays.add(floating);
            return;
        }
        overlays.insertAt(floating, index);
    }

    public static void addFloatingText(int value, int x, int y, int param, byte color) {
        FloatingText floating = new FloatingText(value, x, y, param, color);
        int index;
        if ((index = findInsertIndex(overlays)) == overlays.size()) {
            overlays.add(floating);
            return;
        }
        overlays.insertAt(floating, index);
    }

    public static Steering createEffect(short id, int x, int y, byte flag) {
        return new SkillAnimation(id, (byte) 0, x, y, flag, null);
    }

    public static Steering createEffect(short id, int kind, int x, int y, int param, int param2) {
        return new SkillAnimation(id, (byte) kind, x, y, param, param2, (byte) 0, null);
    }

    public static Steering createDefaultEffect(int x, int y) {
        return new SkillAnimation((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
    }

    /**
     * Ends the wave scene and clears highlighted, the flag the wave scene uses to choose which
     * other players to draw.
     */
    public static void stopWeather() {
        weatherType = 0;
        rainDrops.clear();
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if ((player = (Player3) players.get(i)).highlighted) {
                player.highlighted = false;
            }
        }
    }

    /**
     * Creates one drop per 10 pixels of screen height, 32 for a 320-pixel screen; their row in the
     * rain is set when they wrap in update.
     */
    public static void startWeather() {
        int count = ImageCache.screenHeight / 10;
        weatherType = 1;
        rainDrops.clear();
        for (int i = 0; i < count; i++) {
            Mover2 drop;
            resetRainDrop(drop = new Mover2());
            rainDrops.add(drop);
        }
    }

    /**
     * Gives the drop a leftward speed from randomRange(25, 35), a width from randomRange(16, 30)
     * and half of randomRange(2, 7) as height. A second colour is used when nextInt(4) returns 3,
     * and the variant range depends on whether y lies in the wave band.
     */
    private static Mover2 resetRainDrop(Mover2 drop) {
        drop.velocityX = -MathUtil.randomRange(25, 35);
        drop.width = MathUtil.randomRange(16, 30);
        drop.height = MathUtil.randomRange(2, 7) / 2;
        drop.color = -806463;
        if (MathUtil.nextInt(4) == 3) {
            drop.color = -985749;
        }
        if (drop.y >= ImageCache.screenHeight / 4 * 3 - waveHeight - 12
                && drop.y <= ImageCache.screenHeight / 4 * 3 + waveHeight + 12) {
            drop.variant = MathUtil.nextInt(4);
        } else {
            drop.variant = MathUtil.nextInt(10);
        }
        return drop;
    }

    /**
     * Every call cancels any drag. A nonzero mode also clears the pointer target and middle key,
     * installs the camera soft keys, moves the view onto the own player and records the view
     * target as the drag origin.
     */
    public final void setViewMode(byte mode) {
        viewMode = mode;
        dragActive = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        if (viewMode != 0) {
            viewChanged = true;
            pointerTarget = null;
            middleWidget = null;
            leftWidget = menuRun;
            rightWidget = menuRunAlt;
            Screen.cachedView.moveTo(gameState.x - ImageCache.screenWidth / 2,
                    gameState.y - (ImageCache.screenHeight / 3 << 1));
            dragStartX = Screen.cachedView.targetX;
            dragStartY = Screen.cachedView.targetY;
        }
    }

    public static void setFollowLocked(boolean locked) {
        followLocked = locked;
    }

    /**
     * Skipped in low graphics or above 100 particles. Once 50 exist, the lifetime comes from
     * randomRange(8, 15) instead of (15, 25), so crowded smoke clears sooner; style is reduced
     * modulo 2.
     */
    public static void addSmoke(int x, int y, int variant, byte style) {
        if (!GameCanvas2.lowGraphic && smokeParticles.size() <= 100) {
            Mover2 smoke;
            (smoke = new Mover2(x + MathUtil.randomNonZero(2), y + MathUtil.randomNonZero(2))).kind = 0;
            smoke.style = style % 2;
            if (smokeParticles.size() < 50) {
                smoke.lifetime = MathUtil.randomRange(15, 25);
            } else {
                smoke.lifetime = MathUtil.randomRange(8, 15);
            }
            smoke.variant = variant;
            smokeParticles.add(smoke);
            return;
        }
    }

    public static void addImpactEffect(int x, int y, int flag) {
        addEffect((short) 157, 0, x, y, (byte) flag, null);
    }

    public static void addRequest(int first, int second) {
        TutorialStep step = new TutorialStep(first, second);
        pendingRequests.add(step);
    }

    public static void sendPlayerName(String name) {
        PacketSender3.getInstance().sendString(name);
    }

    /**
     * Adds an empty message for the name, plus a blocked notice when the chat filter lists the
     * name under list 1. It then adds a type-2 friend entry and opens the message screen.
     */
    public static void sendMessage(String name) {
        GameCanvas2.loginScreen.addMessage(name, "", "", (byte) 0, true);
        if (ChatFilterScreen.isListed(1, name)) {
            GameCanvas2.loginScreen.addMessage(name, "", UiStrings.blockedNotice, (byte) 0, true);
        }
        FriendEntry.addEntry(-1, (byte) 2, name, "", 0, 0);
        GameCanvas2.loginScreen.open(GameCanvas2.gameState);
    }

    /**
     * hideAllLayers hides every layer; otherwise layers 0 to 2 follow their own flags and any
     * other number is never hidden.
     */
    public static boolean isLayerHidden(byte layer) {
        if (hideAllLayers) {
            return true;
        }
        if (layer == 0 && !layer0Visible) {
            return true;
        }
        if (layer == 1 && !layer1Visible) {
            return true;
        }
        if (layer == 2 && !layer2Visible) {
            return true;
        }
        return false;
    }

    private static boolean isFreeCameraMap() {
        if (GameCanvas2.mapView.mapId != 100 && GameCanvas2.mapView.mapId != 101) {
            return false;
        }
        return true;
    }

    /**
     * Prefers the target while its aggro is positive. Otherwise it returns the first non-removed
     * player with positive aggro within 160 of the own player, or -1 when there is none.
     */
    public static short findAttackableId() {
        if (targetPlayer != null && targetPlayer.aggro > 0) {
            return targetPlayer.id;
        }
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if (!(player = (Player3) players.get(i)).removed && player.aggro > 0
                    && Player3.distance(gameState.x, gameState.y, player.x, player.y) <= 160) {
                return player.id;
            }
        }
        return -1;
    }

    public static void addMapEffect(short id, int x, int y) {
        SkillEffect effect = new SkillEffect(id, x, y);
        effects.add(effect);
    }

    /**
     * Only unhandled events match, so cancelled ones are not returned.
     */
    public static TimedEvent findTimedEvent(short id, byte kind) {
        for (int i = 0; i < timedEvents.size(); i++) {
            TimedEvent event;
            if (!(event = (TimedEvent) timedEvents.get(i)).handled && event.id == id && event.kind == kind) {
                return event;
            }
        }
        return null;
    }

    public static Player3 findPlayer(short id) {
        for (int i = 0; i < players.size(); i++) {
            Player3 player;
            if ((player = (Player3) players.get(i)) != null && player.id == id) {
                return player;
            }
        }
        return null;
    }

    /**
     * Drops every shared reference and zeroes the flags, including the show and layer flags that
     * resetStatics turns on. resetStatics must run again before update or paint use the lists; the
     * constructor recreates the three static widgets.
     */
    public static void clears() {
        gameState = null;
        targetPlayer = null;
        selectedPlayer = null;
        followPlayer = null;
        players = null;
        pendingEffects = null;
        sprites = null;
        overlays = null;
        hudElements = null;
        timedEvents = null;
        serverEvents = null;
        effects = null;
        currentSlot = null;
        defaultSlot = null;
        hud = null;
        menuReset = null;
        menuFocus = null;
        menuToggle = null;
        selectedCount = 0;
        dragActive = false;
        followLocked = false;
        autoTarget = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        dragStartX = 0;
        dragStartY = 0;
        dragTimer = 0;
        cursorMode = 0;
        effectLayerA = null;
        effectLayerB = null;
        viewMode = 0;
        pointerTarget = null;
        viewChanged = false;
        movingFlag = false;
        showNames = false;
        showOthers = false;
        showEffects = false;
        pendingRequests = null;
        currentMode = 0;
        idleCounter = 0;
        flashTimer = 0;
        scrollOffset = 0;
        buttons = null;
        extraOption1 = false;
        extraOption2 = false;
        nameTagsShown = false;
        extraOption3 = false;
        layer1Visible = false;
        layer2Visible = false;
        hideAllLayers = false;
        layer0Visible = false;
        extraOption4 = false;
        extraOption5 = false;
        extraOption6 = false;
        extraOption7 = false;
        extraOption8 = false;
        screenEffect = null;
        cursorVisible = false;
        weatherType = 0;
        shakeX = 0;
        shakeY = 0;
        rainDrops = null;
        waveHeight = 0;
        drawnSprites = 0;
        hintTicks = 0;
        smokeParticles = null;
    }

    /**
     * Calls the base class paintSoftKeys; paint uses it for the spectator HUD on touch builds.
     */
    private void superPaintSoftKeys(GraphicsWrapper g) {
        super.paintSoftKeys(g);
    }
}
