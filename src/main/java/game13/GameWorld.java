/*
 * Runs the main in-game screen: it holds the world as static lists (actors, effects, floating
 * texts, hazards, particles, pending spawn records and packets), reacts to menu widgets, advances
 * the world once per frame and draws it. Network-side code queues spawn/move records in
 * pendingEffects and hit packets in pendingPackets; reset() drains both, creates or steers actors,
 * and moves effects queued by the spawn methods from the staging list into projectiles.
 * drawPanel() then draws background layers, merges actors with layer-3 map objects by depth, and
 * adds effects, labels and HUD in screen coordinates. Widgets built in the constructor carry an
 * action code and an argument that come back through onDrag(), which sends requests or opens
 * menus. init() sets the static defaults and clears() nulls them, so init() has to run again
 * before any static list is used after clears().
 */
package game13;

/**
 * Several static methods reach the screen instance through GameScreen3.clientState (resetWorld,
 * the countdown branch of reset, case 62 of onDrag). So instance fields such as the clip
 * rectangle, infoButtonB and the soft-key slots are changed both through this and through that
 * reference.
 */
public final class GameWorld extends Screen {
    /**
     * Compared by identity almost everywhere: the wave scene draws it even when not highlighted,
     * the spawn methods never throttle its effects, and resetWorld never hides it.
     */
    public static Player2 localPlayer;
    /**
     * Current attack target. reset() drops it and the center button when target.isActive() returns
     * true, while case 0 of onDrag retargets only when isActive() returns false.
     */
    public static Actor3 target;
    /**
     * Actor picked by the player; each onDrag case that sends a request about another player
     * checks it for null first and otherwise falls through to do nothing.
     */
    public static Actor3 selected;
    /**
     * Filled by reset() only while spectating and only when still null, with the first other
     * kind-0 actor updated that frame; drawPanel compares it with the local player.
     */
    public static Actor3 nearest;
    /**
     * Every actor in the world. drawPanel sorts it by depth before drawing, and reset() removes
     * entries that are offscreen and out of fade frames.
     */
    public static ObjectList players;
    /**
     * Staging queue that all spawn methods write to. reset() moves the live entries into
     * projectiles once per frame, so a new effect first shows on the frame after it was spawned.
     */
    private static ObjectList effects;
    /**
     * Effects being drawn. Entries marked done stay in the list as reusable slots found by
     * firstBlockedIndex, and only null or disposed entries are removed by reset().
     */
    public static ObjectList projectiles;
    /**
     * Floating texts and item sprites; the add methods reuse done-but-not-disposed slots in the
     * same way as projectiles.
     */
    public static ObjectList overlays;
    /**
     * Objects added with addSprite; each is also in Actor.layers[3], and resetWorld empties only
     * this list.
     */
    public static ObjectList sprites;
    /**
     * Spawn/move records drained in FIFO order by reset(); markEffectDone flags records as
     * cancelled so they are skipped rather than removed early.
     */
    public static ObjectList pendingEffects;
    /**
     * Packets for hits on actors; reset() parses the head packet and removes it, but leaves it in
     * place and stops for the frame when its actor cannot be handled yet.
     */
    public static ObjectList pendingPackets;
    /**
     * Animated effects advanced each frame and removed once finished; drawn in two passes, behind
     * and in front of the actors.
     */
    private static ObjectList hazards;
    /**
     * Cursor into players during the depth merge in drawPanel.
     */
    private int playerIndex;
    /**
     * Cursor into Actor.layers[3] during the same merge.
     */
    private int spriteIndex;
    private Actor3 currentPlayer;
    private Actor3 playerSentinel = new Actor3();
    private static MapObject currentSprite;
    /**
     * Same role for map objects: with posY 10000 the comparison makes every remaining player draw
     * first.
     */
    private static MapObject spriteSentinel;
    public static BattleScreen hud;
    public Widget menuSelectItem;
    public Widget menuBackItem;
    public Widget receiveExpButton;
    public Widget exitButton;
    public Widget menuButton;
    public Widget equipButton;
    public Widget butcherButton;
    public Widget groupButton;
    public Widget inviteGroupButton;
    public Widget logoutButton;
    private Widget talkButtonA;
    public Widget talkButtonB;
    public Widget settingsButton;
    public Widget chatButton;
    public Widget addFriendButton;
    public Widget friendListButton;
    public Widget blacklistButton;
    public Widget eventsButton;
    public Widget keyInputButton;
    public Widget duelButton;
    public Widget returnVillageButton;
    public Widget infoButton;
    public Widget settingsPanelButton;
    public Widget exitButtonB;
    public Widget exitGameButton;
    public Widget worldChannelButton;
    public Widget tradeButton;
    public Widget goldButton;
    private Widget topUpButton;
    private Widget selectFlagButton;
    public Widget iceButton;
    public Widget inviteCrewButton;
    public Widget applyCrewButton;
    private Widget showNameButton;
    private Widget autoAttackButton;
    private Widget autoPickupButton;
    private Widget showHatButton;
    private Widget fashionWeaponButton;
    private Widget infoButtonB;
    public Widget swapItemsButton;
    public Widget quickChatButton;
    public Widget communicateButtonB;
    public Widget lockChatButton;
    private Widget showSupportButton;
    private Widget blockInviteButton;
    public Widget giftRubyButton;
    public Widget musicButton;
    private Widget showAttackPathButton;
    private Widget showDefendPathButton;
    public Widget mapButton;
    public Widget serverButton;
    public Widget helpButtonB;
    public static Widget communicateButton;
    private static Widget unitsButton;
    public static Widget retryButton;
    /**
     * Count of unread chat entries, recomputed by countSelected().
     */
    public static int selectedCount;
    /**
     * True while the camera follows anchor minus pan instead of an actor; set by the first pan key
     * press in activateSlot and cleared by setViewMode.
     */
    public static boolean dragging;
    /**
     * When true and viewMode is 0, reset() leaves the camera where it is instead of following an
     * actor.
     */
    public static boolean freeCamera;
    public static boolean spectating;
    /**
     * Pan offsets subtracted from the anchor; the camera target is (anchorX - panX, anchorY -
     * panY).
     */
    public static int panX;
    public static int panY;
    /**
     * Camera position captured when panning starts.
     */
    public static int anchorX;
    public static int anchorY;
    /**
     * Set to 40 on each pan step.
     */
    public static int fadeTimer;
    public static int unusedSlot;
    public static CommandInfo overlayA;
    public static CommandInfo overlayB;
    /**
     * 0 follows the local player with the normal HUD; any other value enables key panning, the
     * watch menu and the settings/exit soft keys.
     */
    public static byte viewMode;
    /**
     * Actor followed by the camera in a nonzero view mode; null means free panning.
     */
    public static Actor3 viewTarget;
    public static boolean modeChanged;
    public static boolean lockedView;
    public static boolean showSupportOn;
    public static boolean showAttackPath;
    public static boolean showDefendPath;
    private PromptDialog promptDialog;
    public static ObjectList hintList;
    /**
     * -1 after init; case 6 of onDrag treats values 10, 14, 15 and 16 as states that need
     * TutorialHint.handlePending.
     */
    public static int dialogState;
    public static int sessionStep;
    /**
     * Counted down once per frame in reset(); while positive with more than one actor present, the
     * camera follows another actor instead of the local player.
     */
    public static int countdownTicks;
    /**
     * Vertical offset added to the HUD cards and critter panels.
     */
    public static int hudOffsetY;
    /**
     * Side panels drawn on the right edge with hp and mp bars; updated each frame by reset().
     */
    public static ObjectList critters;
    public static boolean allowA;
    public static boolean allowB;
    public static boolean showNames;
    public static boolean allowC;
    /**
     * Gate for mode 1 in isActionBlocked, which hides the target card, the name and hp of the
     * target, the bottom HUD and the critter panels.
     */
    public static boolean allowD;
    /**
     * Gate for mode 2 in isActionBlocked, which hides speech bubbles.
     */
    public static boolean allowE;
    /**
     * When true, isActionBlocked blocks every mode regardless of the other flags.
     */
    public static boolean allowAll;
    /**
     * Gate for mode 0 in isActionBlocked.
     */
    public static boolean allowF;
    public static boolean allowG;
    public static boolean allowH;
    public static boolean allowI;
    public static boolean allowJ;
    public static boolean allowK;
    public static UnitData unitData;
    public static boolean pendingReset;
    /**
     * Clip rectangle in map pixels; when clipWidth is positive and hasClipBounds is false,
     * drawPanel fills everything outside it with clipColor.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public int clipColor;
    /**
     * When true, the whole map area is covered with clipColor instead.
     */
    public boolean hasClipBounds = false;
    /**
     * Nonzero switches drawPanel and reset() to the wave scene; set by spawnHazards and cleared by
     * clearHazards.
     */
    public static byte showHealthBars;
    /**
     * Random offset for the current frame, derived from Actor.shakeTicks at the start of
     * drawPanel.
     */
    public static int shakeX;
    public static int shakeY;
    /**
     * Horizontal streaks of the wave scene, one per ten pixels of screen height.
     */
    private static ObjectList waveParticles;
    /**
     * Half-height of the central wave band; init() sets it to a sixth of the screen height.
     */
    private static int waveHeight;
    /**
     * Number of projectiles that were updated and not done in the last reset(); isNotFlagged reads
     * it to throttle effects from other actors.
     */
    private static int visibleHazards;
    /**
     * Frames spent on this screen with no dialog while hintState is 1; reaching 50 presses the
     * block-invite button.
     */
    private static int idleTicks;
    /**
     * Short-lived kind-0 particles capped at 100 by spawnParticle and aged in reset().
     */
    private static ObjectList particles;

    static {
        // Runs before the static defaults are set; cinitclone() then runs init().
        Static.regClass(102);
        cinitclone();
    }

    /**
     * Sets every static list and flag to its starting value. Display options start enabled and
     * dialogState starts at -1, unlike clears(), which sets them all to false or 0.
     */
    public static void init() {
        localPlayer = new Player2();
        target = null;
        nearest = null;
        players = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        overlays = new ObjectList((byte) 0);
        sprites = new ObjectList((byte) 0);
        pendingEffects = new ObjectList((byte) 0);
        pendingPackets = new ObjectList((byte) 0);
        hazards = new ObjectList();
        spriteSentinel = new MapObject();
        hud = new BattleScreen();
        selectedCount = 0;
        dragging = false;
        freeCamera = false;
        spectating = false;
        unusedSlot = 0;
        viewMode = 0;
        viewTarget = null;
        modeChanged = false;
        lockedView = false;
        showSupportOn = true;
        showAttackPath = true;
        showDefendPath = true;
        dialogState = -1;
        sessionStep = 0;
        hudOffsetY = 0;
        critters = new ObjectList((byte) 0);
        new ObjectList((byte) 0);
        allowA = true;
        allowB = false;
        showNames = true;
        allowC = false;
        allowD = true;
        allowE = true;
        allowAll = false;
        allowF = true;
        allowG = false;
        allowH = false;
        allowI = false;
        allowJ = false;
        allowK = false;
        showHealthBars = 0;
        shakeX = 0;
        shakeY = 0;
        waveParticles = new ObjectList();
        // Worked example: a 320-pixel-high screen gives a wave band half-height of 53.
        waveHeight = GameScreen2.screenHeight / 6;
        idleTicks = 0;
        particles = new ObjectList();
    }

    /**
     * Static initializer helper: records a value with IntValueHolder and then runs init().
     */
    public static void cinitclone() {
        IntValueHolder.addValue(10);
        init();
    }

    /**
     * Clears the soft keys of clientState before calling super.enter(), then re-applies the
     * current view mode, which also stops any drag and zeroes the pan. Particles from the last
     * visit are dropped.
     */
    public final void enter() {
        GameScreen3.clientState.leftButton = null;
        GameScreen3.clientState.rightButton = null;
        GameScreen3.clientState.centerButton = null;
        BattleScreen.listTimer = 0;
        super.enter();
        GameScreen3.overlayWindow = null;
        setViewMode(viewMode);
        particles.reset();
        // spawnFlags works as two bits: 1 spawns prizes, 2 spawns monsters, and 3 does both.
        if (GameScreen3.friendList.isRestricted()) {
            if (Player2.spawnFlags == 1 || Player2.spawnFlags == 3) {
                Player2.spawnAllyPrizes();
            }
            if (Player2.spawnFlags == 2 || Player2.spawnFlags == 3) {
                Player2.spawnAllyMonsters();
            }
        }
        // Nulling the info button lets the countdown branch of reset() build and attach a fresh
        // one the next time it follows another actor.
        infoButtonB = null;
        countSelected();
        // Marks the tab menu as changed if any clan tab has a notification; the return ends
        // enter() at the first such tab, so nothing may be added after this loop expecting to run.
        TabMenu.changed = false;
        if (localPlayer.clanInfo != null && GameScreen3.avatar != null) {
            for (int index = 0; index < GameScreen3.avatar.tabs.size(); index++) {
                if (((TabEntry) GameScreen3.avatar.tabs.get(index)).notified) {
                    TabMenu.changed = true;
                    return;
                }
            }
        }
    }

    /**
     * The flag is stored in localPlayer.messageShown, which activateSlot checks before letting key
     * 5 press the center button. Turning it on puts the units button (action 62) in the center
     * slot, and unitChoice starts again from 0.
     */
    public final void setFreeCamera(boolean flag) {
        localPlayer.messageShown = flag;
        localPlayer.unitChoice = 0;
        if (flag) {
            centerButton = unitsButton;
            return;
        }
        centerButton = null;
    }

    public final void setModeTwo() {
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Counts the unread entries of GameScreen3.scrollList; the result is 0 when the list or its
     * items are null.
     */
    public static void countSelected() {
        selectedCount = 0;
        if (GameScreen3.scrollList != null && GameScreen3.scrollList.items != null) {
            for (int index = 0; index < GameScreen3.scrollList.items.size(); index++) {
                if (((ChatEntry) GameScreen3.scrollList.items.get(index)).unread) {
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Builds every menu widget. The second constructor argument is the action code that onDrag
     * switches on, and the optional int after it arrives there as arg. For example,
     * returnVillageButton (2, 0) makes case 2 open the confirmation, whose widget (2, 2) then
     * sends action 0.
     */
    public GameWorld() {
        menuSelectItem = new Widget(GameStrings.receiveExp, 0, this);
        menuBackItem = new Widget(GameStrings.returnToVillage, 1, this);
        returnVillageButton = new Widget(GameStrings.returnHome, 2, 0, this);
        receiveExpButton = new Widget(GameStrings.selectOption, 3, 1, this);
        exitButton = new Widget(GameStrings.exit, 27, 2, this);
        infoButton = new Widget(GameStrings.info, 28, this);
        menuButton = new Widget(GameStrings.menu, 6, 0, this);
        equipButton = new Widget(GameStrings.equipBanner, 7, 0, this);
        butcherButton = new Widget(GameStrings.butcher, 8, 0, this);
        communicateButton = new Widget(GameStrings.communicate, 9, 0, this);
        groupButton = new Widget(GameStrings.group, 10, 0, this);
        inviteGroupButton = new Widget(GameStrings.inviteToGroup, 11, 0, this);
        retryButton = new Widget(GameStrings.retry, 12, 0, this);
        logoutButton = new Widget(GameStrings.logout, 13, 0, this);
        // Shares action 13 with logoutButton, so both open the chat screen.
        exitGameButton = new Widget(GameStrings.exit, 13, 0, this);
        talkButtonA = new Widget(GameStrings.talk, 14, 0, this);
        talkButtonB = new Widget(GameStrings.talk, 15, 0, this);
        settingsButton = new Widget(GameStrings.settings, 16, 0, this);
        chatButton = new Widget(GameStrings.chat, 17, 0, this);
        addFriendButton = new Widget(GameStrings.addFriend, 20, this);
        friendListButton = new Widget(GameStrings.friendList, 21, this);
        blacklistButton = new Widget(GameStrings.blacklist, 22, this);
        eventsButton = new Widget(GameStrings.events, 23, this);
        eventsButton.showCount = true;
        keyInputButton = new Widget(GameStrings.keyInput, 24, this);
        duelButton = new Widget(GameStrings.duel, 26, this);
        settingsPanelButton = new Widget(GameStrings.settings, 29, this);
        // On pointer devices the settings button gets slot 1 from BaseScreen.attachSlot.
        if (GameScreen3.hasPointerEvents) {
            settingsPanelButton = BaseScreen.attachSlot(settingsPanelButton, 1);
        }
        exitButtonB = new Widget(GameStrings.exit, 30, this);
        worldChannelButton = new Widget(GameStrings.worldChannel, 33, this);
        tradeButton = new Widget(GameStrings.trade, 35, this);
        goldButton = new Widget(String.valueOf(GameStrings.buy) + " " + GameStrings.rubyLabel, 36, this);
        topUpButton = new Widget(GameStrings.topUp, 37, this);
        new Widget(GameStrings.exit, 38, this);
        selectFlagButton = new Widget(GameStrings.selectFlag, 39, this);
        iceButton = new Widget(GameStrings.ice, 40, this);
        // The action codes, not the labels, decide the request: 41 sends request type 10 with the
        // selected actor's serverId, and 42 sends type 11 with its clan id.
        applyCrewButton = new Widget(GameStrings.inviteToCrew, 41, this);
        inviteCrewButton = new Widget(GameStrings.applyToCrew, 42, this);
        showNameButton = new Widget(GameStrings.showName, 43, this);
        infoButtonB = new Widget(GameStrings.info, 47, this);
        swapItemsButton = new Widget(GameStrings.swapItems, 48, this);
        quickChatButton = new Widget(GameStrings.quickChat, 49, this);
        communicateButtonB = new Widget(GameStrings.communicate, 52, this);
        lockChatButton = new Widget("LockChat", 53, this);
        showSupportButton = new Widget(GameStrings.showSupport, 55, this);
        blockInviteButton = new Widget(GameStrings.blockInvite, 57, this);
        giftRubyButton = new Widget(GameStrings.giftRuby, 58, this);
        musicButton = new Widget(GameStrings.musicLabel, 59, this);
        showAttackPathButton = new Widget(GameStrings.attackPathLabel, 60, this);
        showDefendPathButton = new Widget(GameStrings.defendPathLabel, 61, this);
        unitsButton = new Widget(GameStrings.unitsLabel, 62, this);
        mapButton = new Widget(GameStrings.mapLabel, 63, this);
        serverButton = new Widget(GameStrings.serverLabel, 64, this);
        helpButtonB = new Widget(GameStrings.helpLabel, 65, this);
        // Key-only devices get fixed soft keys: the right key sends the select request (action 0)
        // and the left key stops movement and opens the button bar (action 6).
        if (!GameScreen3.hasPointerEvents) {
            rightButton = menuSelectItem;
            leftButton = menuButton;
        }
        new SkillEffect();
    }

    /**
     * Dispatches a widget press by its action code; arg is the widget's extra int. Cases that need
     * a selected actor or a particular state end at break without doing anything when the
     * condition fails.
     */
    public final void onDrag(int action, int arg) {
        switch (action) {
            case 0:
                // Only an inactive target is replaced, by the nearest one the local player can
                // find.
                if (target != null && !target.isActive()) {
                    localPlayer.retargetNearest();
                    return;
                }
                break;
            case 1: {
                ObjectList menuItems;
                (menuItems = new ObjectList()).add(new Widget(GameStrings.returnToVillage, 2, 1, this));
                menuItems.add(this.returnVillageButton);
                GameScreen3.openDialog(GameStrings.exitGamePrompt, menuItems, true);
                return;
            }
            case 2:
                // arg 0 asks again with a widget carrying arg 2, so going home takes two
                // confirmations while arg 1 acts at once.
                if (arg == 0) {
                    GameScreen3.openCommandDialog(GameStrings.returnToVillagePrompt,
                            new Widget(GameStrings.returnHome, 2, 2, this), true);
                    return;
                }
                if (arg == 1) {
                    MessageSender.getInstance().sendAction((byte) 1);
                    GameScreen3.clearDialogs();
                    return;
                }
                if (arg == 2) {
                    MessageSender.getInstance().sendAction((byte) 0);
                    GameScreen3.clearDialogs();
                    return;
                }
                break;
            case 3:
                MessageSender.getInstance().sendSelect((byte) arg);
                return;
            case 4:
                GameScreen3.touchPadAlt.openList(getMenuItems(), 2, GameStrings.menu);
                return;
            case 5:
                // Banner choices from case 7 arrive here: -1 for the remove entry, 3 to 8 for the
                // battle types.
                MessageSender.getInstance().send((byte) arg, (byte) 0);
                GameScreen3.clearDialogs();
                return;
            case 6:
                // Stops movement both on the server and locally and resets input before the button
                // bar opens.
                MessageSender.getInstance().sendStop();
                GameScreen3.menuFirst.setStateByte((byte) 0);
                GameScreen3.buttonBar.linkPrevious(this);
                localPlayer.stopMoving();
                GameScreen3.resetInput();
                // Tutorial dialogs 10, 14, 15 and 16 expect their pending hint to be handled once
                // the bar opens; other states end here.
                if (dialogState != 10 && dialogState != 14 && dialogState != 15 && dialogState != 16) {
                    break;
                }
                TutorialHint.handlePending(true);
                return;
            case 7: {
                // A dead player cannot change banners.
                if (localPlayer.hp <= 0) {
                    GameScreen3.showMessage(GameStrings.cannotChangeStatus);
                    return;
                }
                ObjectList slots = new ObjectList();
                // Slot -1 is the remove entry; slots 0 to 5 map to battleTypes[3..8], with icon
                // frames three apart, for example slot 0 shows battleTypes[3] with frame 9.
                for (int slot = -1; slot < 6; slot++) {
                    Widget slotWidget;
                    if (slot == -1) {
                        slotWidget = new Widget(GameStrings.removeBanner, 5, -1, this);
                    } else {
                        (slotWidget = new Widget(GameStrings.battleTypes[slot + 3], 5, slot + 3, this))
                                .attachOrDefault(BaseScreen.iconSheet, 3, (slot + 3) * 3, 0);
                    }
                    slots.add(slotWidget);
                }
                GameScreen3.touchPadAlt.openList(slots, 2, GameStrings.equipBanner);
                return;
            }
            case 8:
                if (localPlayer.hp <= 0) {
                    GameScreen3.showMessage(GameStrings.cannotChangeStatus);
                    return;
                }
                // Sends -1 when butcherState is 0 and 0 otherwise; the banner shown depends on the
                // same test.
                if (localPlayer.butcherState == 0) {
                    MessageSender.getInstance().send((byte) -1, (byte) 0);
                    BattleScreen.setBannerText(GameStrings.disableButcherStatus, Fonts.bannerFont);
                    return;
                }
                MessageSender.getInstance().send((byte) 0, (byte) 0);
                BattleScreen.setBannerText(GameStrings.butcherOnStatus, Fonts.bannerFont);
                return;
            case 9:
                if (target != null) {
                    target.onRemove();
                    return;
                }
                break;
            case 10:
                // The market opens only with something in goldBag; its old entries are cleared
                // first.
                if (Player2.goldBag.size() > 0) {
                    MarketWindow.getInstance().clearEntries();
                    MarketWindow.getInstance().open(GameScreen3.clientState);
                    return;
                }
                break;
            case 11:
                if (selected != null) {
                    MessageSender.getInstance().sendSelect((byte) 0, selected.serverId);
                    return;
                }
                break;
            case 12:
                GameScreen3.chatScreen.enter();
                // Entering the chat screen comes first; pending text in inputA is sent with
                // inputB, otherwise the map screen content is refreshed.
                if (GameScreen3.chatScreen.inputA.getText().length() > 0) {
                    ChatScreen chat = GameScreen3.chatScreen;
                    ChatScreen.send(false, (byte) 0, GameScreen3.chatScreen.inputA.getText(),
                            GameScreen3.chatScreen.inputB.getText());
                    return;
                }
                GameScreen3.mapScreen.content.refresh();
                return;
            case 13:
                // The selected chat tab is cleared unless a dialog is in the middle of closing.
                if (!Dialog.closing) {
                    ChatTabs.selectedIndex = -1;
                }
                GameScreen3.chatScreen.enter();
                return;
            case 14:
                GameScreen3.hudLayer.linkPrevious(GameScreen3.clientState);
                return;
            case 15:
                if (selected != null) {
                    sendWhisper(selected.displayName);
                    return;
                }
                break;
            case 16: {
                ObjectList settingsItems = buildMenuItems();
                GameScreen3.touchPadAlt.openList(settingsItems, 2, GameStrings.settings);
                return;
            }
            case 17:
                // The quick menu toggles only when this screen is the main scene and no touch pad,
                // dialog or in-menu state is active.
                if (GameScreen3.mainScene == this && !GameScreen3.touchPad.active && GameScreen3.activeDialog == null
                        && !Player2.inMenu) {
                    QuickMenu quickMenu = QuickMenu.getInstance();
                    // Assigns and tests in one step: the list is confirmed only when the toggle
                    // makes the menu visible.
                    if (QuickMenu.visible = !QuickMenu.visible) {
                        quickMenu.list.onConfirm();
                    }
                    return;
                }
                break;
            case 18: {
                // With music on, the button turns it off and rebuilds the settings list so its
                // label changes; with music off it opens a slider panel.
                if (Player2.musicOn) {
                    Player2.musicOn = false;
                    ClanScreen.stopMusic();
                    refreshMenu();
                    return;
                }
                SliderPanel slider = new SliderPanel();
                SliderPanel sliderRef = slider;
                SliderPanel sliderBase = slider;
                slider.font = Fonts.smallFont;
                sliderBase.setup();
                sliderBase.items = new ObjectList();
                Widget confirm = new Widget(GameStrings.done, 4, sliderBase);
                sliderBase.items.add(confirm);
                sliderBase.closeButton = confirm;
                sliderBase.panelWidth = 160;
                sliderBase.baseWidth = sliderBase.panelWidth;
                sliderBase.padding = 5;
                sliderBase.rowHeight = 28;
                sliderBase.panelHeight = 160;
                // Centres a 160 by 160 panel: with centerX 120 and centerY 160, posX becomes 40
                // and posY 160 - 80 - 5 = 75.
                sliderBase.posX = GameScreen2.centerX - sliderBase.panelWidth / 2;
                sliderBase.posY = GameScreen2.centerY - sliderBase.panelHeight / 2 - 5;
                sliderBase.setPosition(-2, false);
                GameScreen3.setActiveDialog(sliderRef);
                return;
            }
            case 19: {
                OptionsPanel options;
                (options = new OptionsPanel()).init();
                GameScreen3.setActiveDialog(options);
                return;
            }
            case 20:
                if (selected != null) {
                    MessageSender.getInstance().send((byte) 0, selected.serverId);
                    return;
                }
                break;
            case 21:
                // The record list is opened directly once initialized; otherwise it is requested
                // from the server.
                if (RecordListView.initialized) {
                    RecordListView.getInstance().linkPrevious(this);
                    return;
                }
                MessageSender.getInstance().send((byte) 2, 0);
                return;
            case 22:
                MessageSender.getInstance().send((byte) 2, (byte) 2, (byte) 0);
                return;
            case 23:
                GameScreen3.scrollList.linkPrevious(this);
                return;
            case 24:
                // Flips between mode 0 (virtual keys) and mode 1 (touch); the label set afterwards
                // names the other mode as the one to switch to.
                if (BattleScreen.mode == 0) {
                    BattleScreen.mode = 1;
                } else {
                    BattleScreen.mode = 0;
                }
                keyInputButton.text = GameStrings.keyInput;
                if (BattleScreen.mode == 0) {
                    keyInputButton.text = GameStrings.touchInput;
                    BattleScreen.setBannerText(GameStrings.switchVirtualKeys, Fonts.bannerFont);
                } else {
                    BattleScreen.setBannerText(GameStrings.switchTouch, Fonts.bannerFont);
                }
                try {
                    // Persists the mode as one byte; a write failure is printed and does not stop
                    // the relayout below.
                    MathUtil.writeRecord("SUB_TYPETOUCH", new byte[]{BattleScreen.mode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BattleScreen.layoutPoints();
                BattleScreen.layoutBottomButtons();
                return;
            case 25: {
                // Same pattern as music: on turns it off and refreshes the list, off opens the
                // choice panel.
                if (Player2.autoPickup) {
                    Player2.autoPickup = false;
                    ClanScreen.stopAutoPickup();
                    refreshMenu();
                    return;
                }
                ChoicePanel choice;
                (choice = new ChoicePanel()).init();
                GameScreen3.setActiveDialog(choice);
                return;
            }
            case 26: {
                ObjectList duelItems;
                (duelItems = new ObjectList()).add(new Widget(GameStrings.friendship, 54, 0, this));
                duelItems.add(new Widget(GameStrings.superRank, 54, 1, this));
                GameScreen3.touchPadAlt.openList(duelItems, 2, GameStrings.duel);
                return;
            }
            case 27:
                GameScreen3.openCommandDialog(GameStrings.logoutPrompt, logoutButton, true);
                return;
            case 28:
                if (selected != null) {
                    String name = selected.displayName;
                    MessageSender.getInstance().sendRequest(name);
                    return;
                }
                break;
            case 29:
                // Only available in a nonzero view mode: entry 32 frees the camera, and each
                // watchable actor adds entry 31 with its serverId as arg.
                if (viewMode != 0) {
                    ObjectList watchItems = new ObjectList();
                    watchItems.add(new Widget(GameStrings.free, 32, this));
                    for (int index = 0; index < players.size(); index++) {
                        Actor3 actor3;
                        if ((actor3 = (Actor3) players.get(index)).watchable != 0) {
                            watchItems.add(new Widget(new StringBuffer(String.valueOf(GameStrings.watchPrefix))
                                    .append(actor3.displayName).toString(), 31, actor3.serverId, this));
                        }
                    }
                    GameScreen3.touchPadAlt.openList(watchItems, 2, GameStrings.watchTitle);
                    return;
                }
                break;
            case 30:
                if (viewMode != 0) {
                    MessageService service;
                    (service = MessageSender.getInstance()).send((byte) -43);
                    service.sendAction();
                    return;
                }
                break;
            case 31:
                // arg carries the serverId from the watch menu; a null result leaves the camera
                // free.
                viewTarget = Actor3.findActor(arg, (byte) 0);
                return;
            case 32:
                viewTarget = null;
                return;
            case 33:
                // The input dialog is built once and reused with its text cleared, and built again
                // after case 36 has replaced it with a dialog that has no input box. Case 34 reads
                // promptDialog, so it expects this case or case 36 to have set it.
                if (promptDialog == null || promptDialog.inputBox == null) {
                    promptDialog = new PromptDialog();
                    Widget input = new Widget(GameStrings.chat, 34, this);
                    promptDialog.showTextInput(GameStrings.enterContent, input, false, GameStrings.worldChannel);
                } else {
                    promptDialog.inputBox.setText("");
                }
                GameScreen3.setActiveDialog(promptDialog);
                return;
            case 34:
                // Relies on case 33 having created promptDialog with an input box.
                MessageSender.getInstance().send((byte) 0, promptDialog.inputBox.getText());
                return;
            case 35:
                if (selected != null) {
                    MessageSender.getInstance().send((byte) 6, selected.serverId, selected.kind, 0, "");
                    return;
                }
                break;
            case 36: {
                GameScreen3.clearDialog();
                // In server mode 1 top-up is not offered; otherwise promptDialog is replaced by a
                // menu dialog, and case 33 later rebuilds its own input dialog.
                if (GameScreen3.serverMode == 1) {
                    GameScreen3.showMessage(GameStrings.underConstruction);
                    return;
                }
                this.promptDialog = GameScreen3.createMenuDialog(GameStrings.serialLabels, GameStrings.topUp,
                        this.topUpButton);
                GameScreen3.setActiveDialog(this.promptDialog);
                return;
            }
            case 37:
                // Reads every option field of the dialog built in case 36; the request goes out
                // only with at least two fields, but the sending notice is shown in any case.
                if (promptDialog.options != null) {
                    String[] texts = new String[promptDialog.options.length];
                    for (int index = 0; index < promptDialog.options.length; index++) {
                        texts[index] = promptDialog.options[index].getText();
                    }
                    if (texts.length >= 2) {
                        MessageSender.getInstance().sendAction(texts[0], texts[1]);
                    }
                }
                GameScreen3.showMessage(GameStrings.topUpSending);
                return;
            case 38:
                GameScreen3.openCommandDialog(GameStrings.exitToLoginPrompt, exitGameButton, true);
                return;
            case 39: {
                ObjectList flagItems;
                (flagItems = new ObjectList()).add(GameScreen3.clientState.equipButton);
                flagItems.add(GameScreen3.clientState.butcherButton);
                GameScreen3.touchPadAlt.openList(flagItems, 2, GameStrings.selectFlag);
                return;
            }
            case 40:
                // Any pendingAction other than 1 sends request type 9, shows a wait notice and
                // resets pendingAction to 0. With 1, the clan tab menu is created on first use
                // from clanInfo and then opened.
                if (Player2.pendingAction != 1) {
                    MessageSender.getInstance().send((byte) 9, "", 0, (byte) 0);
                    GameScreen3.showNotice(GameStrings.pleaseWait, true);
                    Player2.pendingAction = 0;
                    return;
                }
                if (localPlayer.clanInfo != null) {
                    if (GameScreen3.avatar == null) {
                        GameScreen3.avatar = new TabMenu(localPlayer.clanInfo);
                    }
                    GameScreen3.avatar.attachTo(this);
                    return;
                }
                break;
            case 41:
                if (selected != null) {
                    MessageSender.getInstance().send((byte) 10, "", selected.serverId, (byte) 0);
                    return;
                }
                break;
            case 42:
                if (selected != null && selected.clanInfo != null) {
                    MessageSender.getInstance().send((byte) 11, "", selected.clanInfo.clanId, (byte) 0);
                    return;
                }
                break;
            case 43:
                showNames = !showNames;
                return;
            case 44:
                MessageSender.getInstance().sendAction((byte) 0, (byte) arg);
                return;
            case 45:
                MessageSender.getInstance().sendAction((byte) 1, (byte) arg);
                return;
            case 46: {
                String text = "";
                try {
                    // A decode failure leaves text as an empty string, so the failure message is
                    // shown.
                    text = TextUtil.decodeClipboard(TextUtil.getClipboardData());
                } catch (Exception ignore) {}
                // Text of 10 characters or fewer counts as failure.
                if (text != null && text.length() > 10) {
                    GameScreen3.showMessage(text);
                    return;
                }
                GameScreen3.showMessage(GameStrings.connectFailed);
                return;
            }
            case 47:
                // Sends a request for the first actor that is not the local player, then stops.
                for (int index = 0; index < players.size(); index++) {
                    Actor3 actor3;
                    if ((actor3 = (Actor3) players.get(index)) != localPlayer) {
                        String name = actor3.displayName;
                        MessageSender.getInstance().sendRequest(name);
                        return;
                    }
                }
                return;
            case 48:
                // With no groups nothing applies; a single group is applied at once.
                if (Player2.hitEffects.size() == 0) {
                    GameScreen3.showMessage(GameStrings.noEquipForFunction);
                    return;
                }
                if (Player2.hitEffects.size() == 1) {
                    for (int index = 0; index < Player2.hitEffects.size(); index++) {
                        ((ItemList) Player2.hitEffects.get(index)).apply();
                    }
                    return;
                }
                // With several groups, only groups with dirty 0 are applied; the others get dirty
                // reset to 0, so they apply on the next press.
                for (int index = 0; index < Player2.hitEffects.size(); index++) {
                    ItemList group;
                    if ((group = (ItemList) Player2.hitEffects.get(index)).dirty == 0) {
                        group.apply();
                    } else {
                        group.dirty = 0;
                    }
                }
                return;
            case 49: {
                ObjectList chatItems;
                // Mode 10 offers the defense phrases (action 50); any other mode offers the crew
                // requests (action 51).
                if (Actor.mode == 10) {
                    chatItems = buildChatItems();
                } else {
                    chatItems = buildLanguageItems();
                }
                GameScreen3.touchPadAlt.openList(chatItems, 2, GameStrings.quickChat);
                return;
            }
            case 50: {
                // Team byte is 4 when defaultTeam is 0 and 3 otherwise; the same value colours the
                // floating text shown locally. arg indexes defenseOptions without a range check,
                // so it has to come from buildChatItems.
                int team = 3;
                if (Player2.defaultTeam == 0) {
                    team = 4;
                }
                MessageSender.getInstance().send((byte) arg, (byte) team, localPlayer.displayName);
                Message2 message2 = new Message2(localPlayer.displayName + ": " + GameStrings.defenseOptions[arg],
                        (byte) team);
                BattleScreen.floatingTexts.addFirst(message2);
                return;
            }
            case 51:
                // arg is range-checked before it indexes crewRequests.
                if (arg >= 0 && arg < GameStrings.crewRequests.length) {
                    localPlayer.statusText = GameStrings.crewRequests[arg];
                    MessageSender.getInstance().send(GameStrings.crewRequests[arg]);
                    return;
                }
                break;
            case 52:
                if (selected != null) {
                    MessageSender.getInstance().sendAction(PacketHandler.giftType, selected.serverId, selected.kind);
                    return;
                }
                break;
            case 53:
                if (selected != null) {
                    MessageSender.getInstance()
                            .send(new StringBuffer("ops lockchat ").append(selected.displayName).toString());
                    return;
                }
                break;
            case 54:
                if (selected != null) {
                    MessageSender.getInstance().send((byte) 0, selected.serverId, (byte) arg);
                    return;
                }
                break;
            case 55:
                showSupportOn = !showSupportOn;
                ClanScreen.refreshOptions();
                return;
            case 56:
                if (arg >= 0 && arg < TextUtil.entries.length) {
                    return;
                }
                break;
            case 57: {
                SpamFilterPanel spam;
                (spam = new SpamFilterPanel()).init();
                GameScreen3.setActivePopup(spam);
                return;
            }
            case 58:
                if (selected != null) {
                    MessageSender.getInstance().sendAction((byte) 2, selected.serverId, selected.kind);
                    return;
                }
                break;
            case 59:
                MessageSender.getInstance().sendStop((byte) -91, (byte) 0);
                return;
            case 60:
                showAttackPath = !showAttackPath;
                return;
            case 61:
                showDefendPath = !showDefendPath;
                return;
            case 62:
                // unitChoice 63 to 65 sends status 1, 66 to 87 sends 2, and anything else sends 0;
                // afterwards the free-camera state is turned off, which clears the center button.
                if (localPlayer.unitChoice >= 63 && localPlayer.unitChoice <= 65) {
                    MessageSender.getInstance().sendBakeStatus((byte) 1);
                } else if (localPlayer.unitChoice >= 66 && localPlayer.unitChoice <= 87) {
                    MessageSender.getInstance().sendBakeStatus((byte) 2);
                } else {
                    MessageSender.getInstance().sendBakeStatus((byte) 0);
                }
                GameScreen3.clientState.setFreeCamera(false);
                return;
            case 63:
                GameScreen3.worldMap = new ChatTabsPanel(localPlayer.worldData);
                return;
            case 64:
                if (selected != null) {
                    MessageSender.getInstance().send((byte) 19, "", selected.serverId);
                    return;
                }
                break;
            case 65:
                MessageSender.getInstance().sendPetCount();
                break;
            default:
                break;
        }
    }

    private ObjectList buildChatItems() {
        ObjectList list = new ObjectList();
        for (int i = 0; i < GameStrings.defenseOptions.length; i++) {
            list.add(new Widget(GameStrings.defenseOptions[i], 50, i, this));
        }
        return list;
    }

    private ObjectList buildLanguageItems() {
        ObjectList list = new ObjectList();
        for (int i = 0; i < GameStrings.crewRequests.length; i++) {
            list.add(new Widget(GameStrings.crewRequests[i], 51, i, this));
        }
        return list;
    }

    /**
     * Rebuilds the settings list. Each toggle label is the on or off prefix plus the setting name,
     * and an active setting shows the off prefix so the button names what a press will do. The
     * list is always in the same order, with the fashion entry only when spawnMode is not
     * negative.
     */
    private ObjectList buildMenuItems() {
        ObjectList list = new ObjectList();
        // Action 25 opens the auto pickup choice or turns it off.
        autoPickupButton = new Widget(new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.autoPickup).toString(), 25, this);
        if (Player2.autoPickup) {
            autoPickupButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.autoPickup).toString();
            autoPickupButton.enabled = true;
        }
        // Goes by Player2.musicOn and action 18, the music toggle of case 18.
        autoAttackButton = new Widget(new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.selfRecover).toString(), 18, this);
        if (Player2.musicOn) {
            autoAttackButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.selfRecover).toString();
            autoAttackButton.enabled = true;
        }
        if (showNames) {
            showNameButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.showName).toString();
        } else {
            showNameButton.text = new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.showName).toString();
        }
        list.add(new Widget(GameStrings.autoAttack, 19, this));
        list.add(autoAttackButton);
        list.add(autoPickupButton);
        list.add(blockInviteButton);
        list.add(showNameButton);
        // Action 44 sends the arg: 1 when the hat is shown, 0 when hatHidden is set.
        showHatButton = new Widget(new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.showHat).toString(), 44, 1, this);
        if (localPlayer.hatHidden != 0) {
            showHatButton = new Widget(new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.showHat).toString(), 44, 0, this);
        }
        if (Player2.spawnMode >= 0) {
            // Action 45 follows the same arg rule for the fashion weapon.
            fashionWeaponButton = new Widget(new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.fashionWeapon).toString(), 45, 1, this);
            if (localPlayer.fashionHidden != 0) {
                fashionWeaponButton = new Widget(new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.fashionWeapon).toString(), 45, 0, this);
            }
            list.add(fashionWeaponButton);
        }
        list.add(showHatButton);
        if (showSupportOn) {
            showSupportButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.showSupport).toString();
        } else {
            showSupportButton.text = new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.showSupport).toString();
        }
        list.add(showSupportButton);
        if (showAttackPath) {
            showAttackPathButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.attackPathLabel).toString();
        } else {
            showAttackPathButton.text = new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.attackPathLabel).toString();
        }
        list.add(showAttackPathButton);
        if (showDefendPath) {
            showDefendPathButton.text = new StringBuffer(String.valueOf(GameStrings.off)).append(GameStrings.defendPathLabel).toString();
        } else {
            showDefendPathButton.text = new StringBuffer(String.valueOf(GameStrings.on)).append(GameStrings.defendPathLabel).toString();
        }
        list.add(showDefendPathButton);
        return list;
    }

    /**
     * Puts a fresh settings list into GameScreen3.touchPad so toggled labels change without the
     * list being reopened.
     */
    private void refreshMenu() {
        SelectionMenu menu = GameScreen3.touchPad;
        ObjectList items = buildMenuItems();
        SelectionMenu menuRef = menu;
        menu.items = items;
    }

    /**
     * Stops the local player before building the main menu. The group entry needs something in
     * goldBag and the ice entry needs clanInfo; everything else is always listed.
     */
    public final ObjectList getMenuItems() {
        localPlayer.stopMoving();
        ObjectList list;
        (list = new ObjectList()).add(friendListButton);
        list.add(blacklistButton);
        list.add(swapItemsButton);
        list.add(quickChatButton);
        list.add(mapButton);
        list.add(helpButtonB);
        list.add(musicButton);
        list.add(eventsButton);
        list.add(selectFlagButton);
        if (Player2.goldBag.size() > 0) {
            list.add(groupButton);
        }
        if (localPlayer.clanInfo != null) {
            list.add(iceButton);
        }
        list.add(talkButtonA);
        list.add(settingsButton);
        list.add(worldChannelButton);
        list.add(logoutButton);
        return list;
    }

    /**
     * Draws one frame in world coordinates after a shake offset and the camera translation, then
     * the HUD in screen coordinates. One of three scenes is chosen: the wave scene when
     * showHealthBars is nonzero, the loaded world, or the mode scenes (5, 8, 12) while the world
     * is not loaded.
     */
    public final void drawPanel(Graphics2 g) {
        shakeX = 0;
        shakeY = 0;
        if (Actor.shakeTicks > 0) {
            // Values above 100 shake only vertically and count down to 101, where the counter is
            // set to 0 and the decrement below leaves it at -1. For example, 103 gives three
            // vertical frames and then stops. Values from 1 to 100 shake on both axes until they
            // reach 0.
            if (Actor.shakeTicks > 100) {
                shakeY = MathUtil.randomSigned(3);
                if (Actor.shakeTicks == 101) {
                    Actor.shakeTicks = 0;
                }
            } else {
                shakeY = MathUtil.randomSigned(3);
                shakeX = MathUtil.randomBetween(0, 2);
            }
            Actor.shakeTicks--;
        }
        g.translate(shakeX, shakeY);
        // After this translate, world coordinates can be used directly; each fill below adds camX
        // and camY back to cover the visible screen.
        g.translate(-Screen.cache.camX, -Screen.cache.camY);
        if (showHealthBars != 0) {
            Graphics2 g1 = g;
            Graphics2 g2 = g;
            g.setColor(-13499120);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY, GameScreen2.screenWidth, GameScreen2.screenHeight);
            g2.setColor(-697986);
            // Bands are centred at three quarters of the screen height. With height 320 and
            // waveHeight 53, the outer band spans 187 to 293, the inner band 214 to 267, 8-pixel
            // borders sit at 179 and 293, and 4-pixel edges at 175 and 301.
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 - waveHeight,
                    GameScreen2.screenWidth, waveHeight << 1);
            g2.setColor(-690283);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 - waveHeight / 2,
                    GameScreen2.screenWidth, waveHeight);
            g2.setColor(-3534275);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 - waveHeight - 8,
                    GameScreen2.screenWidth, 8);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 + waveHeight,
                    GameScreen2.screenWidth, 8);
            g2.setColor(-5238730);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 - waveHeight - 12,
                    GameScreen2.screenWidth, 4);
            g2.fillRect(Screen.cache.camX, Screen.cache.camY + GameScreen2.screenHeight / 4 * 3 + waveHeight + 8,
                    GameScreen2.screenWidth, 4);
            g2.setColor(-814166);
            // Draws a one-pixel line every 12 pixels from the top edge to 12 pixels below the
            // band, 175 to 304 in the example above.
            for (int y = GameScreen2.screenHeight / 4 * 3 - waveHeight - 12; y < GameScreen2.screenHeight / 4 * 3 + waveHeight + 12; y += 12) {
                g2.fillRect(Screen.cache.camX, Screen.cache.camY + y, GameScreen2.screenWidth, 1);
            }
            for (int index = 0; index < waveParticles.size(); index++) {
                Mover2 wave;
                // Only streaks with frame 0 or 1 are drawn; initShard picks frame from a smaller
                // range inside the band.
                if ((wave = (Mover2) waveParticles.get(index)).frame <= 1) {
                    g2.setColor(wave.color);
                    g2.fillRect(Screen.cache.camX + wave.x - wave.width / 2,
                            Screen.cache.camY + wave.y - wave.height / 2, wave.width, wave.height);
                }
            }
            // Only effects aimed at the local player are drawn in this scene: layer -1 before the
            // actors, layers 0 and up after them.
            for (int index = 0; index < projectiles.size(); index++) {
                Effect effect;
                if ((effect = (Effect) projectiles.get(index)) != null && effect.victim != null
                        && effect.victim == localPlayer && effect.layer == -1 && !effect.disposed && !effect.done) {
                    effect.draw(g1);
                }
            }
            MathUtil.sortByDepth(players);
            for (int index = 0; index < players.size(); index++) {
                Actor3 actor;
                // Only highlighted actors and the local player take part in the wave scene.
                if (!(actor = (Actor3) players.get(index)).offscreen && (actor.highlighted || actor == localPlayer)) {
                    actor.draw(g1);
                }
            }
            for (int index = 0; index < projectiles.size(); index++) {
                Effect effect;
                if ((effect = (Effect) projectiles.get(index)) != null && effect.victim != null
                        && effect.victim == localPlayer && effect.layer >= 0 && !effect.disposed && !effect.done) {
                    effect.draw(g1);
                }
            }
        } else if (Actor.worldLoaded) {
            Graphics2 g1 = g;
            if (GameScreen3.slotA != null) {
                GameScreen3.slotA.drawPanel(g1);
            }
            for (int index = 0; index < critters.size(); index++) {
                ((Critter) critters.get(index)).draw(g1, Screen.cache.camX);
            }
            drawLayer(g1, 0);
            drawLayer(g1, 1);
            GameScreen3.friendList.drawMap(g1);
            if (this.hasClipBounds) {
                // Map size is in tiles of 24 pixels, so this covers the whole map.
                g1.drawRect(0, 0, GameScreen3.friendList.width * 24, GameScreen3.friendList.height * 24, this.clipColor);
            } else if (this.clipWidth > 0) {
                // Covers four rectangles around the clip area plus a 100-pixel strip above the
                // map. With clip (48, 24, 96, 48) on a 10 by 10 map the rectangles are top
                // (0,0,240,24), left (0,24,48,216), bottom (48,72,192,168) and right
                // (144,24,96,48).
                int left = this.clipX;
                int top = this.clipY;
                int width = this.clipWidth;
                int height = this.clipHeight;
                int color = this.clipColor;
                int shiftH = height;
                int shiftW = width;
                int shiftY = top;
                int shiftX = left;
                Graphics2 g3 = g1;
                g1.drawRect(0, 0, GameScreen3.friendList.width * 24, shiftY, color);
                g3.drawRect(0, shiftY, shiftX, GameScreen3.friendList.height * 24 - shiftY, color);
                g3.drawRect(shiftX, shiftY + shiftH, GameScreen3.friendList.width * 24 - shiftX,
                        GameScreen3.friendList.height * 24 - (shiftY + shiftH), color);
                g3.drawRect(shiftX + shiftW, shiftY, GameScreen3.friendList.width * 24 - (shiftX + shiftW), shiftH,
                        color);
                g3.drawRect(0, -100, GameScreen3.friendList.width * 24, 100, color);
            }
            if (GameScreen3.slotA != null) {
                GameScreen3.slotA.redrawPanel(g1);
            }
            if (overlayB != null) {
                overlayB.drawOverlay(g1);
            }
            for (int index = 0; index < particles.size(); index++) {
                Mover2 particle;
                if ((particle = (Mover2) particles.get(index)).kind == 0) {
                    // Sheet frame is variant * 3 + stage, so each variant has three frames that
                    // reset() moves through.
                    BaseScreen.particleSheet.drawFrame(particle.variant * 3 + particle.stage, particle.x, particle.y,
                            particle.frame, 3, g1);
                }
            }
            BattleScreen.drawRankList2(g1);
            if (Actor.mode == 10 && !GameScreen3.lowGraphics) {
                for (int index = 0; index < players.size(); index++) {
                    Actor3 actor;
                    if ((actor = (Actor3) players.get(index)).isFlying() && !actor.dead) {
                        // The sprite is loaded and measured on first use and then kept in
                        // BattleScreen.spareSprite.
                        if (BattleScreen.spareSprite == null) {
                            (BattleScreen.spareSprite = SizedImage.loadScaled("/interface/lol11.png")).measure();
                        }
                        // Drawn twice with transforms 0 and 2, once on each side of the actor's
                        // draw point.
                        g1.drawRegion(BattleScreen.spareSprite, 0, 0, BattleScreen.spareSprite.width,
                                BattleScreen.spareSprite.height, 0,
                                actor.drawX - BattleScreen.spareSprite.width / 2, actor.drawY, 3);
                        g1.drawRegion(BattleScreen.spareSprite, 0, 0, BattleScreen.spareSprite.width,
                                BattleScreen.spareSprite.height, 2,
                                actor.drawX + BattleScreen.spareSprite.width / 2, actor.drawY, 3);
                    }
                }
            }
            drawLayer(g1, 2);
            // Layer -1 projectiles and the back half of each hazard go under the actors; the same
            // flag gates the front passes below.
            if (showAttackPath) {
                for (int index = 0; index < projectiles.size(); index++) {
                    Effect effect;
                    if ((effect = (Effect) projectiles.get(index)) != null
                            && (showAttackPath || effect.owner != null && effect.owner.serverId == localPlayer.serverId)
                            && effect.layer == -1 && !effect.disposed && !effect.done) {
                        effect.draw(g1);
                    }
                }
                for (int index = 0; index < hazards.size(); index++) {
                    AnimatedEffect hazard;
                    if ((hazard = (AnimatedEffect) hazards.get(index)) != null) {
                        hazard.drawBack(g1);
                    }
                }
            }
            MathUtil.sortByDepth(players);
            this.playerIndex = 0;
            this.spriteIndex = 0;
            // With posY 10000 a sentinel sorts after every real entry, so the loop needs no
            // separate tail handling.
            this.playerSentinel.posY = 10000;
            spriteSentinel.posY = 10000;
            // merge players and map objects in depth order
            while (this.playerIndex < players.size() || this.spriteIndex < Actor.layers[3].size()) {
                try {
                    this.currentPlayer = this.playerSentinel;
                    currentSprite = spriteSentinel;
                    if (this.playerIndex < players.size()) {
                        this.currentPlayer = (Actor3) players.get(this.playerIndex);
                    }
                    if (this.spriteIndex < Actor.layers[3].size()) {
                        currentSprite = (MapObject) Actor.layers[3].get(this.spriteIndex);
                    }
                    if (currentSprite != null && (currentSprite.mode == 1
                            || this.currentPlayer.posY + this.currentPlayer.height >= currentSprite.posY + Actor.tileSize)
                            && (currentSprite.mode != 1
                            || this.currentPlayer.posY + this.currentPlayer.height >= currentSprite.posY)) {
                        // The cursor moves before drawing, so an exception in draw cannot keep the
                        // loop on the same entry.
                        this.spriteIndex++;
                        if (currentSprite.overlapsPlayer()) {
                            currentSprite.draw(g1);
                        }
                        continue;
                    }
                    this.playerIndex++;
                    // A null map object fails the test above; the sprite cursor is moved as well
                    // so the null entry is passed.
                    if (currentSprite == null) {
                        this.spriteIndex++;
                    }
                    Actor3 actor = this.currentPlayer;
                    // In low graphics, actors other than the target that are 120 pixels or more
                    // from the local player are drawn faded.
                    if ((!GameScreen3.lowGraphics ? 0
                            : actor == null ? 0
                            : target != null && actor == target ? 0
                            : Actor3.pixelDistance(actor.posX, actor.posY, localPlayer.posX, localPlayer.posY) < 120 ? 0
                            : 1) != 0) {
                        this.currentPlayer.drawFaded(g1);
                        continue;
                    }
                    if (isDrawable(this.currentPlayer)) {
                        // With the defend-path option off, other kind-0 actors use render()
                        // instead of draw().
                        if (this.currentPlayer.serverId != localPlayer.serverId && this.currentPlayer.kind == 0
                                && !showDefendPath) {
                            this.currentPlayer.render(g1);
                            continue;
                        }
                        this.currentPlayer.draw(g1);
                    }
                } catch (Exception ignore) {}
            }
            if (overlayA != null) {
                overlayA.draw(g1);
            }
            for (int index = 0; index < Actor.labels.size(); index++) {
                Mover2 label = (Mover2) Actor.labels.get(index);
                // Offsets cycle through six steps using animFrame % 6; with dx 2 a label moves 0,
                // 2, 4 ... 10 pixels and jumps back.
                g1.drawRegion(BaseScreen.markImage, 0, 0, 12, 16, Actor.frameTransforms[label.frame],
                        label.x + GameScreen3.animFrame % 6 * label.dx, label.y + GameScreen3.animFrame % 6 * label.dy, 3);
                BaseScreen.drawShadowText(g1, label.text, label.textX + GameScreen3.animFrame % 6 * label.dx,
                        label.textY + GameScreen3.animFrame % 6 * label.dy, label.ticks);
            }
            if (showAttackPath) {
                for (int index = 0; index < projectiles.size(); index++) {
                    Effect effect;
                    if ((effect = (Effect) projectiles.get(index)) != null
                            && (showAttackPath || effect.owner != null && effect.owner.serverId == localPlayer.serverId)
                            && effect.layer == 0 && !effect.disposed && !effect.done) {
                        effect.draw(g1);
                    }
                }
                for (int index = 0; index < hazards.size(); index++) {
                    AnimatedEffect hazard;
                    if ((hazard = (AnimatedEffect) hazards.get(index)) != null) {
                        hazard.drawFront(g1);
                    }
                }
                // Overlays are drawn in two passes so layer 1 always ends up on top of layer 0.
                for (int index = 0; index < overlays.size(); index++) {
                    Effect effect;
                    if ((effect = (Effect) overlays.get(index)) != null && effect.layer == 0 && !effect.disposed
                            && !effect.done) {
                        effect.draw(g1);
                    }
                }
                for (int index = 0; index < overlays.size(); index++) {
                    Effect effect;
                    if ((effect = (Effect) overlays.get(index)) != null && effect.layer == 1 && !effect.disposed
                            && !effect.done) {
                        effect.draw(g1);
                    }
                }
            }
            if (GameScreen3.pendingNotice != null) {
                GameScreen3.pendingNotice.draw(g1);
            }
            drawLayer(g1, 4);
            drawLayer(g1, 5);
            if (showAttackPath) {
                for (int index = 0; index < projectiles.size(); index++) {
                    Effect effect;
                    if ((effect = (Effect) projectiles.get(index)) != null
                            && (showAttackPath || effect.owner != null && effect.owner.serverId == localPlayer.serverId)
                            && effect.layer == 1 && !effect.disposed && !effect.done) {
                        effect.draw(g1);
                    }
                }
            }
            // Only in view mode 0 and when mode 1 is not blocked: kinds 0 and 2 show a name, and
            // kinds 0 and 1 show a 30-pixel card centred on posX unless they are in state 4.
            if (!isActionBlocked((byte) 1) && target != null && viewMode == 0) {
                if (target.kind == 0 || target.kind == 2) {
                    target.drawName(g1, target.nameStyle, 1);
                }
                if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
                    Actor3 actor = target;
                    Graphics2 g4 = g1;
                    Actor3 actor2 = actor;
                    if (!actor.hpHidden) {
                        // Card sits above the head and hit box; while shieldTicks is positive it
                        // moves down 4 pixels.
                        int y = actor2.posY - actor2.bodyHeight - actor2.hitBox - 4;
                        if (actor2.shieldTicks > 0) {
                            y += 4;
                        }
                        int x = actor2.posX - 15;
                        int icon = 102;
                        // Tier 100 and above switches the card icon from 102 to 106.
                        if (actor2.tier >= 100) {
                            icon = 106;
                        }
                        BattleScreen.drawCardPanel(g4, (byte) icon, actor2.hp, actor2.mpValue, x, y, 0, 4, 30, -1,
                                false, 0, false, actor2.drawFlags);
                    }
                }
            }
            if (!isActionBlocked((byte) 2)) {
                for (int index = 0; index < players.size(); index++) {
                    Actor3 actor;
                    // The local player's bubble is hidden while a menu is open; other actors'
                    // bubbles always show.
                    if (((actor = (Actor3) players.get(index)) != localPlayer || !Player2.inMenu)
                            && actor.speechBubble != null) {
                        actor.speechBubble.draw(g1);
                    }
                }
            }
            BattleScreen.drawWindows(g1, true);
            if (GameScreen3.mainScene == this) {
                if (viewMode == 0) {
                    if (Actor.mode != 3 && !isActionBlocked((byte) 1)) {
                        BattleScreen.drawTargetPointer(g1);
                    }
                    // From here on drawing is in screen coordinates, not world coordinates.
                    GameScreen3.setupViewport(g1);
                    // The top button, HUD and rank list need this screen to be clientState with
                    // nothing opened over it.
                    if (GameScreen3.mainScene == GameScreen3.clientState && Actor.mode != 3
                            && !isActionBlocked((byte) 1) && !GameScreen3.touchPad.active
                            && GameScreen3.activeDialog == null && GameScreen3.activePopup == null) {
                        BattleScreen.drawTopButton(g1, 0, 0);
                        hud.render(g1);
                        BattleScreen.drawRankList(g1);
                    }
                    // Mode 3 shows only a progress bar starting 47 pixels left of centre and a
                    // title above it, in place of the target info.
                    if (Actor.mode == 3) {
                        BattleScreen.drawProgressBar(g1, Actor.progressValue, Actor.progressMax,
                                GameScreen2.centerX - 47, GameScreen2.screenHeight / 8);
                        Fonts.labelFont.drawText(g1, Player2.chatTitle, GameScreen2.centerX,
                                GameScreen2.screenHeight / 8 - 10, 2);
                    } else if (!isActionBlocked((byte) 1)) {
                        if (!spectating) {
                            BattleScreen.drawTargetInfo(g1);
                            boolean flag = true;
                            if (GameScreen3.smallScreen) {
                                flag = false;
                            }
                            BattleScreen.drawTradeCard(g1, 3, 3 + hudOffsetY, flag, Fonts.smallFont);
                        } else {
                            BattleScreen.drawCompare(g1, localPlayer, nearest);
                        }
                    }
                } else if (GameScreen3.mainScene == GameScreen3.clientState && !GameScreen3.touchPad.active
                        && GameScreen3.activeDialog == null) {
                    GameScreen3.setupViewport(g1);
                    BattleScreen.drawItemList(g1);
                    if (GameScreen3.hasPointerEvents) {
                        this.drawSoftKeysBase(g1);
                    }
                }
                GameScreen3.setupViewport(g1);
                if (!isActionBlocked((byte) 1)) {
                    hud.drawBottomHud(g1);
                }
                if (GameScreen3.activeDialog == null && GameScreen3.activePopup == null && !GameScreen3.touchPad.active) {
                    if (GameScreen3.hasPointerEvents) {
                        this.drawSoftKeys(g1);
                    } else {
                        // Key-only soft keys: left and right sit two thirds of softKeyWidth in
                        // from each edge (40 pixels when softKeyWidth is 60), and the center key
                        // sits at centerX, all half a button above the bottom.
                        Graphics2 g3 = g1;
                        BaseScreen view = this;
                        if (this.leftButton != null) {
                            view.leftButton.draw(g3, GameScreen3.softKeyWidth / 3 << 1,
                                    GameScreen2.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (view.rightButton != null) {
                            view.rightButton.draw(g3, GameScreen2.screenWidth - (GameScreen3.softKeyWidth / 3 << 1),
                                    GameScreen2.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (view.centerButton != null) {
                            view.centerButton.draw(g3, GameScreen2.centerX,
                                    GameScreen2.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                    }
                }
                BattleScreen.drawNotice(g1);
                if (BattleScreen.currentPopup == null) {
                    BattleScreen.drawTradeCard(g1, GameScreen2.centerX - BattleScreen.barWidth / 2, 0 + hudOffsetY,
                            false, BattleScreen.titleFont);
                }
                if (!isActionBlocked((byte) 1)) {
                    for (int index = 0; index < critters.size(); index++) {
                        Critter critter = (Critter) critters.get(index);
                        Graphics2 g4 = g1;
                        Critter critter2 = critter;
                        int y = critter.topY + hudOffsetY;
                        // Panels line up 2 pixels from the right edge, each at its own topY plus
                        // hudOffsetY.
                        int x = GameScreen2.screenWidth - critter2.width - 2;
                        int length = Fonts.labelFont.measureText(critter2.name);
                        BaseScreen.drawPanelBox(g4, x, y - 1, critter2.width, 26);
                        if (critter2.side == 0) {
                            // Icon frames 12 to 14 for side 0 and 15 to 17 otherwise, moving one
                            // frame every 3 animation ticks.
                            BaseScreen.iconSheet.drawFrame(12 + GameScreen3.animFrame / 3 % 3,
                                    x + critter2.width / 2 - length / 2 - 4, y + 6, 0, 3, g4);
                        } else {
                            BaseScreen.iconSheet.drawFrame(15 + GameScreen3.animFrame / 3 % 3,
                                    x + critter2.width / 2 - length / 2 - 4, y + 6, 0, 3, g4);
                        }
                        BaseScreen.drawShadowText(g4, critter2.name, x + critter2.width / 2 + 6, y, 2);
                        // The hp bar goes 13 pixels below the name and the mp bar 5 pixels below
                        // that, both 44 pixels wide and centred in the panel.
                        y += 13;
                        BattleScreen.drawCardPanel(g4, (byte) 1, critter2.hp, critter2.maxHp,
                                x + (critter2.width - 44) / 2, y, 10, 4, 44, -1, false, 0, false, 0);
                        y += 5;
                        BattleScreen.drawCardPanel(g4, (byte) 2, critter2.mp, critter2.maxMp,
                                x + (critter2.width - 44) / 2, y, 10, 4, 44, -1, false, 0, false, 0);
                    }
                }
            }
        } else {
            Graphics2 g1 = g;
            if (Actor.mode == 5) {
                IntroScene.draw(g1);
            }
            if (Actor.mode == 8) {
                BattleStage.draw(g1);
            }
            if (Actor.mode == 12) {
                AxeScene.render(g1);
            }
        }
        // Runs in all three scenes, after the scene's own drawing.
        hud.drawTop(g);
        GameUpdater.drawHud(g);
    }

    /**
     * An actor counts as drawable when on screen or flying; reset() also uses this to count how
     * long kind-0 actors stay hidden.
     */
    private static boolean isDrawable(Actor3 actor) {
        if (actor == null) {
            return false;
        }
        if (Actor3.isOnScreen(actor)) {
            return true;
        }
        if (actor.isFlying()) {
            return true;
        }
        return false;
    }

    /**
     * Leaves the last object in the static currentSprite; only objects that report
     * overlapsPlayer() are drawn.
     */
    private static void drawLayer(Graphics2 g, int layer) {
        for (int index = 0; index < Actor.layers[layer].size(); index++) {
            if ((currentSprite = (MapObject) Actor.layers[layer].get(index)).overlapsPlayer()) {
                currentSprite.draw(g);
            }
        }
    }

    /**
     * Per-frame update. Before the world loads it plays the intro request script and the mode
     * scenes. Afterwards the order matters: spawn records and hit packets are applied before
     * actors update, actors before camera placement, and staged effects are moved into projectiles
     * only after projectiles have been updated, so new effects first update on the next frame.
     */
    public final void reset() {
        if (!Actor.worldLoaded) {
            // One scripted step at most, when introStep is not yet at the last entry, the timer
            // has passed, and mode is 5; the next step waits 300 ms plus
            // MathUtil.randomBelow(350).
            if (!Actor.worldLoaded && Player2.introStep < Critter.cachedInts.length - 1
                    && System.currentTimeMillis() - Critter.cachedStamp > 0L && Actor.mode == 5) {
                Critter.cachedStamp = System.currentTimeMillis() + 300L + MathUtil.randomBelow(350);
                int index = Player2.introStep + 1;
                // The byte of the next entry picks the request code; each handled entry advances
                // introStep and zeroes its byte. An entry that matches none of the groups leaves
                // introStep alone, so it is checked again next time.
                if (Critter.cachedBytes[index] == -60) {
                    // For these three bytes the int can pick the code; a different int still
                    // advances the step without sending anything.
                    if (Critter.cachedInts[index] == 282) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 3);
                    } else if (Critter.cachedInts[index] == 273) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 1);
                    }
                    Player2.introStep++;
                    Critter.cachedBytes[index] = 0;
                } else if (Critter.cachedBytes[index] == -92) {
                    if (Critter.cachedInts[index] == 257) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 3);
                    } else if (Critter.cachedInts[index] == 249) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 2);
                    }
                    Player2.introStep++;
                    Critter.cachedBytes[index] = 0;
                } else if (Critter.cachedBytes[index] == 117) {
                    if (Critter.cachedInts[index] == 282) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 3);
                    } else if (Critter.cachedInts[index] == 308) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 0);
                    }
                    Player2.introStep++;
                    Critter.cachedBytes[index] = 0;
                } else if (Critter.cachedBytes[index] != 23 && Critter.cachedBytes[index] != 47
                        && Critter.cachedBytes[index] != 31 && Critter.cachedBytes[index] != -48
                        && Critter.cachedBytes[index] != -127) {
                    // After a match here the byte is 0, which fails the next two tests, so at most
                    // one request goes out per step.
                    if (Critter.cachedBytes[index] == 10 || Critter.cachedBytes[index] == 115
                            || Critter.cachedBytes[index] == -120 || Critter.cachedBytes[index] == 89
                            || Critter.cachedBytes[index] == 57 || Critter.cachedBytes[index] == 3
                            || Critter.cachedBytes[index] == -10) {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 2);
                        Player2.introStep++;
                        Critter.cachedBytes[index] = 0;
                    }
                    if (Critter.cachedBytes[index] != -109 && Critter.cachedBytes[index] != -25
                            && Critter.cachedBytes[index] != -81 && Critter.cachedBytes[index] != -46
                            && Critter.cachedBytes[index] != 67 && Critter.cachedBytes[index] != -94
                            && Critter.cachedBytes[index] != -103) {
                        if (Critter.cachedBytes[index] == -50 || Critter.cachedBytes[index] == -116
                                || Critter.cachedBytes[index] == 105 || Critter.cachedBytes[index] == -3
                                || Critter.cachedBytes[index] == -68 || Critter.cachedBytes[index] == 61
                                || Critter.cachedBytes[index] == -36) {
                            MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 1);
                            Player2.introStep++;
                            Critter.cachedBytes[index] = 0;
                        }
                    } else {
                        MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 0);
                        Player2.introStep++;
                        Critter.cachedBytes[index] = 0;
                    }
                } else {
                    MessageSender.getInstance().sendRequest(Critter.defaultMode(), (byte) 3);
                    Player2.introStep++;
                    Critter.cachedBytes[index] = 0;
                }
            }
            if (Actor.mode == 5) {
                IntroScene.update();
            }
            if (Actor.mode == 8) {
                BattleStage.update();
                // Modes 8 and 12 drain the spawn queue here; in mode 5 it stays queued until one
                // of them or the loaded world drains it.
                while (0 < pendingEffects.size()) {
                    Packet2Data data;
                    if (!(data = (Packet2Data) pendingEffects.get(0)).cancelled) {
                        applySpawnData(data);
                    }
                    pendingEffects.removeAt(0);
                }
            }
            if (Actor.mode == 12) {
                AxeScene.update();
                while (0 < pendingEffects.size()) {
                    Packet2Data data;
                    if (!(data = (Packet2Data) pendingEffects.get(0)).cancelled) {
                        applySpawnData(data);
                    }
                    pendingEffects.removeAt(0);
                }
                return;
            }
            return;
        }
        if (GameScreen3.pendingNotice != null) {
            GameScreen3.pendingNotice.update();
        }
        for (int index = 0; index < critters.size(); index++) {
            ((Critter) critters.get(index)).update();
        }
        if (BattleScreen.listTimer > -5) {
            BattleScreen.updateListSlide();
        }
        if (GameScreen3.slotA != null) {
            GameScreen3.slotA.activateSideSlot();
            GameScreen3.slotA.activateSlot();
        }
        for (int index = 0; index < Actor.layers[3].size(); index++) {
            MapObject mapObject;
            // Only mode 1 map objects in layer 3 are updated.
            if ((mapObject = (MapObject) Actor.layers[3].get(index)).mode == 1 || mapObject.mode == 1) {
                mapObject.update();
            }
        }
        // Drained from the head, so records apply in arrival order; cancelled ones are removed
        // without effect.
        while (0 < pendingEffects.size()) {
            Packet2Data data;
            if (!(data = (Packet2Data) pendingEffects.get(0)).cancelled) {
                applySpawnData(data);
            }
            pendingEffects.removeAt(0);
        }
        try {
            while (0 < pendingPackets.size()) {
                PacketBuffer packet = (PacketBuffer) pendingPackets.get(0);
                try {
                    Actor3 actor;
                    // Needs SoundSlot2.flag, a known actor and, in low graphics, another actor
                    // closer than 240 pixels to the local player. Otherwise the loop breaks,
                    // leaving this packet at the head, and no later packets are processed this
                    // frame.
                    if (!SoundSlot2.flag
                            || (actor = Actor3.findActor((int) packet.getDataIn().readShort(), packet.getDataIn().readByte())) == null
                            || GameScreen3.lowGraphics && localPlayer != actor
                            && Actor3.pixelDistance(localPlayer.posX, localPlayer.posY, actor.posX, actor.posY) >= 240) {
                        break;
                    }
                    // frameOverride is set only when the hit starts, not when an ongoing stun is
                    // renewed; any hit sets the stun back to 150.
                    if (actor.stunTicks <= 0) {
                        actor.frameOverride = 20;
                    }
                    actor.stunTicks = 150;
                    actor.hp = packet.getDataIn().readInt();
                    actor.score = packet.getDataIn().readInt();
                    short commandId = packet.getDataIn().readShort();
                    byte count;
                    // A packet with no sprite entries is removed after updating hp and score.
                    if ((count = packet.getDataIn().readByte()) <= 0) {
                        pendingPackets.removeAt(0);
                        continue;
                    }
                    ObjectList spriteList = new ObjectList();
                    // Each entry holds id (2 bytes), frames (1), frame (4), center (4, only when
                    // flags is 0), duration (4), slot count (1) and 6 bytes per slot. For example,
                    // flags 0 with 2 slots gives 28 bytes, after a 14-byte header.
                    for (int i = 0; i < count; i++) {
                        short id = packet.getDataIn().readShort();
                        byte frames = packet.getDataIn().readByte();
                        SpriteData data = new SpriteData(id, frames);
                        int frame = packet.getDataIn().readInt();
                        int center = 0;
                        if (packet.flags == 0) {
                            center = packet.getDataIn().readInt();
                        }
                        int duration = packet.getDataIn().readInt();
                        byte slots = packet.getDataIn().readByte();
                        data.linkedIds = new int[slots];
                        data.hitBoxes = new int[slots];
                        data.waypoints = new int[slots];
                        for (int slot = 0; slot < slots; slot++) {
                            data.linkedIds[slot] = packet.getDataIn().readShort();
                            data.hitBoxes[slot] = packet.getDataIn().readShort();
                            data.waypoints[slot] = packet.getDataIn().readShort();
                        }
                        data.setPlacement(frame, duration, center);
                        spriteList.add(data);
                    }
                    actor.addPlayerObject(new Command2((short) -1, commandId), spriteList);
                } catch (Exception ignore) {}
                pendingPackets.removeAt(0);
            }
        } catch (Exception ignore) {}
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            // Visible actors update and get sortY set to their foot line for the depth sort.
            if ((actor = (Actor3) players.get(index)) != null && !actor.offscreen) {
                actor.update();
                actor.sortY = actor.posY + actor.height;
                if (actor.kind == 0) {
                    // A kind-0 actor hidden for 1000 consecutive updates is marked offscreen and
                    // starts leaving the list.
                    if (isDrawable(actor)) {
                        actor.inactiveTicks = 0;
                    } else {
                        actor.inactiveTicks++;
                        if (actor.inactiveTicks >= 1000) {
                            actor.offscreen = true;
                        }
                    }
                    if (spectating && actor != localPlayer && nearest == null) {
                        nearest = actor;
                    }
                }
            } else if (GameScreen3.lowGraphics) {
                players.removeAt(index);
                index--;
            } else if (actor != null && actor.fadeFrames > 0) {
                actor.fadeFrames--;
                actor.update();
                actor.sortY = actor.posY + actor.height;
            } else {
                players.removeAt(index);
                index--;
            }
        }
        for (int index = 0; index < hazards.size(); index++) {
            AnimatedEffect hazard;
            if ((hazard = (AnimatedEffect) hazards.get(index)) != null) {
                hazard.advanceFrame();
                if (hazard.finished) {
                    hazards.removeAt(index);
                    index--;
                }
            }
        }
        visibleHazards = 0;
        for (int index = 0; index < projectiles.size(); index++) {
            Effect effect;
            // Null and disposed effects are removed; done ones stay as reusable slots, and only
            // active ones are counted and updated.
            if ((effect = (Effect) projectiles.get(index)) != null && !effect.disposed) {
                if (!effect.done) {
                    visibleHazards++;
                    effect.update();
                }
            } else {
                projectiles.removeAt(index);
                index--;
            }
        }
        for (int index = 0; index < overlays.size(); index++) {
            Effect effect;
            if ((effect = (Effect) overlays.get(index)) != null && !effect.disposed && !effect.done) {
                effect.update();
            }
        }
        // The decrement only happens while the count is positive; reaching 0 clears the center key
        // only if it still holds the info button.
        if (countdownTicks > 0 && --countdownTicks == 0 && centerButton == infoButtonB) {
            centerButton = null;
        }
        if (dragging) {
            Screen.cache.moveToLocked(anchorX - panX, anchorY - panY, isWorldMap());
        } else if (viewMode == 0) {
            if (!freeCamera) {
                int found = 0;
                // During the countdown the camera follows the first kind-1 actor when map 59 is
                // loaded, or else the first actor other than the local player; with no match it
                // falls back to the local player.
                if (countdownTicks > 0 && players.size() > 1) {
                    for (int index = 0; index < players.size(); index++) {
                        Actor3 actor = (Actor3) players.get(index);
                        if (GameScreen3.friendList.currentId == 59) {
                            if (actor.kind == 1) {
                                Screen.cache.moveTo(actor.posX - GameScreen2.screenWidth / 2,
                                        actor.posY - (GameScreen2.screenHeight / 3 << 1));
                                found = 1;
                                break;
                            }
                        } else if (actor != localPlayer) {
                            Screen.cache.moveTo(actor.posX - GameScreen2.screenWidth / 2,
                                    actor.posY - (GameScreen2.screenHeight / 3 << 1));
                            found = 1;
                            break;
                        }
                    }
                    // The info button is created once per countdown, while infoButtonB is null,
                    // and not on map 59.
                    if (infoButtonB == null && GameScreen3.friendList.currentId != 59) {
                        infoButtonB = new Widget(GameStrings.info, 47, this);
                        GameWorld world = GameScreen3.clientState;
                        world.centerButton = world.infoButtonB;
                        GameWorld world1 = GameScreen3.clientState;
                        world1.infoButtonB = BaseScreen.attachSlot(world1.infoButtonB, 0);
                    }
                }
                if (found == 0) {
                    // Keeps the actor horizontally centred. In mode 7 it sits four fifths down the
                    // screen (height 320 gives 64 << 2 = 256); otherwise two thirds down (106 << 1
                    // = 212).
                    if (Actor.mode == 7) {
                        Screen.cache.moveTo(localPlayer.posX - GameScreen2.screenWidth / 2,
                                localPlayer.posY - (GameScreen2.screenHeight / 5 << 2));
                    } else {
                        Screen.cache.moveTo(localPlayer.posX - GameScreen2.screenWidth / 2,
                                localPlayer.posY - (GameScreen2.screenHeight / 3 << 1));
                    }
                }
            }
        } else if (viewTarget == null) {
            Screen.cache.moveToLocked(anchorX - panX, anchorY - panY, isWorldMap());
        } else {
            Screen.cache.moveTo(viewTarget.posX - GameScreen2.screenWidth / 2,
                    viewTarget.posY - (GameScreen2.screenHeight / 3 << 1));
        }
        Screen.cache.clamp();
        if (target != null && target.isActive()) {
            target = null;
            centerButton = null;
        }
        // The count is taken first so effects queued during this loop wait for the next frame.
        // Each one comes from the head; a live one goes to the first done-but-not-disposed slot of
        // projectiles or is appended when there is none.
        int count = effects.size();
        for (int k = 0; k < count; k++) {
            Effect effect;
            if ((effect = (Effect) effects.get(0)).isAlive()) {
                int slot;
                if ((slot = firstBlockedIndex(projectiles)) == projectiles.size()) {
                    projectiles.add(effect);
                } else {
                    projectiles.add(effect, slot);
                }
            }
            effects.removeAt(0);
        }
        BattleScreen.updateTopTimers();
        BattleScreen.bumpNotice();
        BattleScreen.updateAnimations();
        if (overlayA != null) {
            overlayA.tick();
        }
        if (overlayB != null) {
            overlayB.update();
        }
        for (int index = 0; index < particles.size(); index++) {
            Mover2 particle = (Mover2) particles.get(index);
            Mover2 particleRef = particle;
            particle.ticks++;
            if (particleRef.kind == 0) {
                // Shift binds looser than division, so this is (lifetime / 6) << 2. For lifetime
                // 20, stage 1 starts at tick 12 and stage 2 at tick 15.
                if (particleRef.ticks == particleRef.lifetime / 6 << 2) {
                    particleRef.stage = 1;
                }
                if (particleRef.ticks == particleRef.lifetime / 6 * 5) {
                    particleRef.stage = 2;
                }
                // Removed at the end of its lifetime when more than 20 exist, otherwise at one and
                // a half lifetimes; any particle is removed at tick 100. With lifetime 20 that is
                // tick 20, or past tick 30.
                if (particleRef.ticks >= particleRef.lifetime && particles.size() > 20
                        || particleRef.ticks > particleRef.lifetime + particleRef.lifetime / 2
                        || particleRef.ticks >= 100) {
                    particles.remove(particleRef);
                    index--;
                }
            }
        }
        if (showHealthBars != 0) {
            for (int index = 0; index < waveParticles.size(); index++) {
                Mover2 wave;
                (wave = (Mover2) waveParticles.get(index)).advance();
                // A streak that has gone past the left edge restarts within a quarter width beyond
                // the right edge, on a row set by its index.
                if (wave.x < -10) {
                    int w = GameScreen2.screenWidth;
                    wave.x = w + MathUtil.randomBelow(w / 4);
                    wave.y = 5 + index * 10 + MathUtil.randomSigned(4);
                    initShard(wave);
                }
            }
        }
        if (GameScreen3.hintState == 1) {
            if (GameScreen3.activeDialog == null && GameScreen3.mainScene == this) {
                idleTicks++;
            }
            // Once reached, the hint state ends and the block-invite button is pressed, which
            // opens the spam filter panel.
            if (idleTicks >= 50) {
                GameScreen3.hintState = 0;
                GameScreen3.clientState.blockInviteButton.press();
            }
        }
        int phase;
        // Over each 4000-frame cycle the four cache groups are released at different phases, and
        // at phase 2100 the actor list is sent.
        if ((phase = GameScreen3.animFrame % 4000) == 3999) {
            collectGarbage(1);
        } else if (phase == 1000) {
            collectGarbage(2);
        } else if (phase == 2000) {
            collectGarbage(3);
        } else if (phase == 3000) {
            collectGarbage(4);
        } else if (phase == 2100) {
            MessageSender.getInstance().send(players);
        }
        // Counts down; on reaching 10 the pending friend-list data is flushed and every layer is
        // re-sorted, which the depth merge in drawPanel needs.
        if (PacketHandler.lastTick > 0) {
            if (Actor.buildCount == 1000) {
                Actor.buildCount = 0;
                GameScreen3.friendList.flushPending();
            }
            if (--PacketHandler.lastTick == 10) {
                GameScreen3.friendList.flushPending();
                for (int index = 0; index < Actor.layers.length; index++) {
                    MathUtil.sortByDepth(Actor.layers[index]);
                }
                return;
            }
        }
    }

    /**
     * Returns false when too many effects are active: more than 20 in low graphics or more than
     * 100 otherwise. The spawn methods then drop effects from other owners.
     */
    private static boolean isNotFlagged() {
        if (GameScreen3.lowGraphics && visibleHazards > 20 || visibleHazards > 100) {
            return false;
        }
        return true;
    }

    /**
     * Cancels every queued record of type 0 with this id; reset() skips cancelled records when it
     * drains the queue.
     */
    public static void markEffectDone(short id) {
        for (int index = 0; index < pendingEffects.size(); index++) {
            Packet2Data data = (Packet2Data) pendingEffects.get(index);
            if (id == data.id && data.type == 0) {
                data.cancelled = true;
            }
        }
    }

    /**
     * Each level releases its own cache group, then System.gc() runs. Level 0 passes the first
     * test, so it releases the same group as level 1.
     */
    public static void collectGarbage(int level) {
        if (level == 0 || level == 1) {
            ImageCache.releaseAnimations(AnimatedEffect.imageCache);
            ImageCache.releaseCache(ImageCache.cacheA);
            ImageCache.releaseCache(ImageCache.cacheB);
            ImageCache.releaseCache(ImageCache.cacheC);
            // Done projectiles become disposed so the next reset() removes them from the list.
            for (int index = 0; index < projectiles.size(); index++) {
                Effect effect;
                if ((effect = (Effect) projectiles.get(index)).done) {
                    effect.disposed = true;
                }
            }
        } else if (level == 0 || level == 2) {
            ImageCache.releaseCache(ImageCache.cacheL);
            ImageCache.releaseCache(ImageCache.cacheM);
            DataCache.evictStale(DataCache.cache);
            ImageCache.releaseCache(ImageCache.cacheN);
        } else if (level == 0 || level == 3) {
            ImageCache.releaseCache(ImageCache.cacheD);
            ImageCache.releaseCache(ImageCache.cacheE);
            ImageCache.releaseCache(ImageCache.cacheF);
            ImageCache.releaseCache(ImageCache.cacheG);
            for (int index = 0; index < overlays.size(); index++) {
                Effect effect;
                if ((effect = (Effect) overlays.get(index)).done) {
                    effect.disposed = true;
                }
            }
        } else if (level == 0 || level == 4) {
            ImageCache.releaseCache(ImageCache.cacheH);
            ImageCache.releaseCache(ImageCache.cacheI);
            ImageCache.releaseCache(ImageCache.cacheJ);
            ImageCache.releaseCache(ImageCache.cacheK);
        }
        System.gc();
    }

    /**
     * Applies one spawn/move record. An unknown id creates a monster (type 1) or a remote player
     * (types 0 and 2), asks the server for its details and stamps the spawn time. Other types are
     * ignored. A known actor is moved only if the new point is at least moveStep from its current
     * target.
     */
    private static void applySpawnData(Packet2Data data) {
        Actor3 existing;
        if ((existing = Actor3.findActor((int) data.id, data.type)) == null) {
            if (data.type == 1) {
                Actor3 created;
                MonsterActor monster = (MonsterActor) (created = new MonsterActor(data.id, data.x, data.y));
                players.add(monster);
                MessageSender.getInstance().sendRequest(data.id);
                created.spawnTime = GameScreen3.lastClockMillis;
                return;
            }
            if (data.type == 0 || data.type == 2) {
                Actor3 created;
                (created = new RemotePlayer(data.id, data.type, "", data.x, data.y)).moveDirection =
                        MathUtil.randomBelow(2) == 0 ? 0 : 2;
                players.add(created);
                MessageSender.getInstance().send(data.id);
                created.spawnTime = GameScreen3.lastClockMillis;
                return;
            }
        } else if (Actor3.pixelDistance(existing.targetX, existing.targetY, data.x, data.y) >= existing.moveStep) {
            // The local player's target is replaced directly and marked dirty.
            if (existing == localPlayer) {
                existing.targetX = data.x;
                existing.targetY = data.y;
                existing.positionDirty = true;
                return;
            }
            // Other actors take the new point as a path target unless they are in state 2 or 4 or
            // owned by a path. A negative pathDelay becomes 1 to 10 from animFrame; for example,
            // frame 37 gives 8.
            if (existing.state != 2 && existing.state != 4 && existing.pathOwner == null) {
                if (existing.pathDelay < 0) {
                    existing.pathDelay = GameScreen3.animFrame % 10 + 1;
                }
                existing.pathTargetX = data.x;
                existing.pathTargetY = data.y;
            }
        }
    }

    public final void activateSlot() {
        // Key 5 presses the center button once: the press and the hold are both cleared first so
        // it does not repeat.
        if (localPlayer.messageShown && GameScreen3.keyHeld[5] && centerButton != null) {
            GameScreen3.clearKeyPress(5);
            GameScreen3.clearKeyHold(5);
            centerButton.press();
        }
        if (viewMode == 0) {
            if (localPlayer != null) {
                localPlayer.updateFacing2();
            }
        } else {
            int moved = 0;
            // One direction per frame, checked in the order 0, 2, 1, 3, at 10 pixels per step.
            if (GameScreen3.isMoveKeyHeld(0)) {
                panX += 10;
                moved = 1;
            } else if (GameScreen3.isMoveKeyHeld(2)) {
                panX -= 10;
                moved = 1;
            } else if (GameScreen3.isMoveKeyHeld(1)) {
                panY += 10;
                moved = 1;
            } else if (GameScreen3.isMoveKeyHeld(3)) {
                panY -= 10;
                moved = 1;
            }
            if (moved != 0) {
                fadeTimer = 40;
                // The first step only starts dragging: the anchor is taken from the camera and the
                // pan, just changed above, is zeroed.
                if (!dragging) {
                    anchorX = Screen.cache.camX;
                    anchorY = Screen.cache.camY;
                    panX = 0;
                    panY = 0;
                    dragging = true;
                } else {
                    // Clamps the pan so anchor minus pan stays between 0 and the maximum camera
                    // position. For example, anchorX 100 with panX 110 gives -10, so panX becomes
                    // 100 and the camera sits at 0.
                    if (anchorX - panX <= 0) {
                        panX = anchorX;
                    }
                    if (anchorX - panX >= Screen.cache.maxCamX) {
                        panX = anchorX - Screen.cache.maxCamX;
                    }
                    if (anchorY - panY <= 0) {
                        panY = anchorY;
                    }
                    if (anchorY - panY >= Screen.cache.maxCamY) {
                        panY = anchorY - Screen.cache.maxCamY;
                    }
                }
            }
        }
        super.activateSlot();
    }

    /**
     * Before the world loads, input goes to the intro for modes 5, 8 and 12. Afterwards, and only
     * when this screen is clientState, view mode 0 goes to the HUD and other modes refresh the
     * selection.
     */
    public final void drawSlotIcons() {
        super.drawSlotIcons();
        if (!Actor.worldLoaded) {
            if (Actor.mode == 5 || Actor.mode == 8 || Actor.mode == 12) {
                IntroScene.handleInput();
            }
            return;
        }
        if (GameScreen3.mainScene == GameScreen3.clientState) {
            if (viewMode == 0) {
                hud.handleInput();
                return;
            }
            BattleScreen.refreshSelection();
        }
    }

    /**
     * Adds to both lists; the depth merge in drawPanel needs layer 3 in order, so pass sort as
     * true unless a later re-sort will follow.
     */
    public static void addSprite(SceneObject object, boolean sort) {
        sprites.add(object);
        Actor.layers[3].add(object);
        if (sort) {
            MathUtil.sortByDepth(Actor.layers[3]);
        }
    }

    public static void removeSprite(SceneObject object) {
        sprites.remove(object);
        Actor.layers[3].remove(object);
    }

    public static void addPlayer(Actor3 actor) {
        players.add(actor);
    }

    public static MapObject createMapObject(String name) {
        return new TileAnimation(name);
    }

    /**
     * Hides every actor except the local player and kind-10 actors owned by it; reset() then fades
     * and removes the hidden ones. Only the sprites list is emptied, not layer 3, and the clip
     * overlay is turned off.
     */
    public static void resetWorld() {
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            if ((actor = (Actor3) players.get(index)) != localPlayer
                    && (actor.kind != 10 || actor.ownerId != localPlayer.serverId)) {
                actor.offscreen = true;
            }
        }
        sprites.reset();
        GameScreen3.clientState.clipColor = 0;
        GameScreen3.clientState.clipX = 0;
        GameScreen3.clientState.clipY = 0;
        GameScreen3.clientState.clipWidth = 0;
        GameScreen3.clientState.clipHeight = 0;
        GameScreen3.clientState.hasClipBounds = false;
    }

    /**
     * Removes every kind-2 actor; the index steps back after each removal so no entry is skipped.
     */
    public static void removeDeadPlayers() {
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            if ((actor = (Actor3) players.get(index)).kind == 2) {
                players.remove(actor);
                index--;
            }
        }
    }

    /**
     * Returns the index of the first effect that is done but not yet disposed, or the list size
     * when there is none; callers test for the size to decide between appending and reusing.
     */
    public static int firstBlockedIndex(ObjectList list) {
        int size = list.size();
        for (int index = 0; index < list.size(); index++) {
            Effect effect;
            if ((effect = (Effect) list.get(index)).done && !effect.disposed) {
                return index;
            }
        }
        return size;
    }

    /**
     * The spawn methods below share one rule: effects owned by the local player always queue,
     * others only while isNotFlagged() is true. Nothing is drawn until reset() moves the entry
     * into projectiles.
     */
    public static void spawnEffect(short type, int a, int x, int y, int z, byte color, Actor3 owner) {
        if (owner != localPlayer && !isNotFlagged()) {
            return;
        }
        Projectile projectile = new Projectile(type, (byte) a, x, y, z, color, owner);
        effects.add(projectile);
    }

    public static void spawnSimpleEffect(short type, int a, int x, int y, byte color, Actor3 owner) {
        if (owner != localPlayer && !isNotFlagged()) {
            return;
        }
        Projectile projectile = new Projectile(type, (byte) a, x, y, color, owner);
        effects.add(projectile);
    }

    public static void spawnEffectSized(short type, int a, int x, int y, int z, int w, byte color, Actor3 owner) {
        if (owner != localPlayer && !isNotFlagged()) {
            return;
        }
        Projectile projectile = new Projectile(type, (byte) a, x, y, z, w, color, owner);
        effects.add(projectile);
    }

    public static void spawnTimedEffect(short type, int a, int x, int y, short life, byte rotation, byte color, Actor3 owner) {
        if (owner != localPlayer && !isNotFlagged()) {
            return;
        }
        Projectile projectile = new Projectile(type, (byte) a, x, y, life, rotation, color, owner, 0);
        effects.add(projectile);
    }

    /**
     * Builds the same effect as spawnTimedEffect without queuing or throttling it.
     */
    public static Effect createTimedEffect(short type, int a, int x, int y, short life, byte rotation, byte color, Actor3 owner) {
        return new Projectile(type, (byte) a, x, y, life, rotation, color, owner, 0);
    }

    public static void spawnTimedEffectAt(short type, int a, int x, int y, short life, byte rotation, byte color, Actor3 owner, int z) {
        if (owner != localPlayer && !isNotFlagged()) {
            return;
        }
        Projectile projectile = new Projectile(type, (byte) a, x, y, life, rotation, color, owner, z);
        effects.add(projectile);
    }

    /**
     * Skill effects are queued without the throttle check.
     */
    public static void spawnBurst(Command2 command, Actor3 owner, ObjectList spriteList) {
        SkillEffect skill = new SkillEffect(command.code, 0, owner, spriteList);
        effects.add(skill);
    }

    public static void spawnSpriteEffect(Actor3 owner, SpriteData sprite, int x, int y) {
        ObjectList spriteList;
        (spriteList = new ObjectList()).add(sprite);
        SkillEffect skill = new SkillEffect(-1, owner, spriteList, x, y);
        effects.add(skill);
    }

    public static void spawnCommandEffect(Command2 command, Actor3 owner) {
        SkillEffect skill = new SkillEffect(command, owner, command.argA, command.argB, command.argC);
        effects.add(skill);
    }

    /**
     * Floating texts reuse a done-but-not-disposed overlay slot when there is one.
     */
    public static void addFloatingText(String text, int x, int y, byte color) {
        ItemSprite item = new ItemSprite(text, x, y, color);
        int slot;
        if ((slot = firstBlockedIndex(overlays)) == overlays.size()) {
            overlays.add(item);
            return;
        }
        overlays.add(item, slot);
    }

    public static void addFloatingTextWithSprite(String text, int x, int y, byte mode, IconData icon, int spriteValue) {
        ItemSprite item = new ItemSprite(text, x, y, mode, icon, spriteValue);
        int slot;
        if ((slot = firstBlockedIndex(overlays)) == overlays.size()) {
            overlays.add(item);
            return;
        }
        overlays.add(item, slot);
    }

    public static void addParticle(int type, int x, int y, int z, byte color) {
        ItemSprite item = new ItemSprite(type, x, y, z, color);
        int slot;
        if ((slot = firstBlockedIndex(overlays)) == overlays.size()) {
            overlays.add(item);
            return;
        }
        overlays.add(item, slot);
    }

    public static Effect createSpark(short type, int x, int y, byte color) {
        return new Projectile(type, (byte) 0, x, y, color, null);
    }

    public static Effect createEffectFrame(short type, int a, int x, int y, int w, int z) {
        return new Projectile(type, (byte) a, x, y, w, z, (byte) 0, null);
    }

    public static Effect createShot(int x, int y) {
        return new Projectile((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
    }

    /**
     * Leaves the wave scene and clears the highlight of every actor, since that scene draws only
     * highlighted actors and the local player.
     */
    public static void clearHazards() {
        showHealthBars = 0;
        waveParticles.reset();
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            if ((actor = (Actor3) players.get(index)).highlighted) {
                actor.highlighted = false;
            }
        }
    }

    public static void spawnHazards() {
        // One streak per ten pixels of height: a 320-pixel screen gets 32.
        int count = GameScreen2.screenHeight / 10;
        showHealthBars = 1;
        waveParticles.reset();
        for (int index = 0; index < count; index++) {
            Mover2 wave;
            initShard(wave = new Mover2());
            waveParticles.add(wave);
        }
    }

    /**
     * Each streak moves left 25 to 35 pixels per step and gets a width and a half-range height.
     * About one in four use the second colour. draw shows only frames 0 and 1, so the smaller
     * frame range inside the band makes streaks there show more often than outside it.
     */
    private static Mover2 initShard(Mover2 wave) {
        wave.dx = -MathUtil.randomRange(25, 35);
        wave.width = MathUtil.randomRange(16, 30);
        wave.height = MathUtil.randomRange(2, 7) / 2;
        wave.color = -806463;
        if (MathUtil.randomBelow(4) == 3) {
            wave.color = -985749;
        }
        if (wave.y >= GameScreen2.screenHeight / 4 * 3 - waveHeight - 12
                && wave.y <= GameScreen2.screenHeight / 4 * 3 + waveHeight + 12) {
            wave.frame = MathUtil.randomBelow(4);
        } else {
            wave.frame = MathUtil.randomBelow(10);
        }
        return wave;
    }

    public static void spawnParticle(int x, int y, int z, byte type) {
        // Not created in low graphics or with more than 100 particles; once 50 exist, new ones get
        // the shorter lifetime range.
        if (!GameScreen3.lowGraphics && particles.size() <= 100) {
            Mover2 particle;
            (particle = new Mover2(x + MathUtil.randomSigned(2), y + MathUtil.randomSigned(2))).kind = 0;
            particle.variant = type % 2;
            if (particles.size() < 50) {
                particle.lifetime = MathUtil.randomRange(15, 25);
            } else {
                particle.lifetime = MathUtil.randomRange(8, 15);
            }
            particle.frame = z;
            particles.add(particle);
            return;
        }
    }

    public static void spawnEffect(int x, int y, int z) {
        // Owner null never matches the local player, so this effect is always subject to the
        // throttle.
        spawnSimpleEffect((short) 157, 0, x, y, (byte) z, null);
    }

    public static void addHint(int x, int y) {
        // init() does not create hintList, so it has to be assigned before this is called.
        TutorialHint hint = new TutorialHint(x, y);
        hintList.add(hint);
    }

    public static void sendChat(String text) {
        MessageSender.getInstance().sendRequest(text);
    }

    /**
     * Shows the whisper in the HUD layer, adds a second line when the spam filter blocks the name,
     * announces it and then opens the HUD layer on top of clientState.
     */
    public static void sendWhisper(String text) {
        GameScreen3.hudLayer.addMessage(text, "", "", (byte) 0, true);
        if (SpamFilterPanel.isBlocked(1, text)) {
            GameScreen3.hudLayer.addMessage(text, "", GameStrings.blockMessages, (byte) 0, true);
        }
        ChatEntry.announce(-1, (byte) 2, text, "", 0, 0);
        GameScreen3.hudLayer.linkPrevious(GameScreen3.clientState);
    }

    /**
     * Modes 0, 1 and 2 are gated by allowF, allowD and allowE respectively; any other mode is
     * blocked only by allowAll.
     */
    public static boolean isActionBlocked(byte mode) {
        if (allowAll) {
            return true;
        }
        if (mode == 0 && !allowF) {
            return true;
        }
        if (mode == 1 && !allowD) {
            return true;
        }
        if (mode == 2 && !allowE) {
            return true;
        }
        return false;
    }

    /**
     * Map ids 100 and 101 are passed to moveToLocked as true while panning.
     */
    private static boolean isWorldMap() {
        if (GameScreen3.friendList.currentId != 100 && GameScreen3.friendList.currentId != 101) {
            return false;
        }
        return true;
    }

    /**
     * Returns the target's id when it heals, otherwise the first visible healer within 160 pixels
     * of the local player in list order, which is not necessarily the closest, or -1.
     */
    public static short findNearestPlayerId() {
        if (target != null && target.healPower > 0) {
            return target.serverId;
        }
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            if (!(actor = (Actor3) players.get(index)).offscreen && actor.healPower > 0
                    && Actor3.pixelDistance(localPlayer.posX, localPlayer.posY, actor.posX, actor.posY) <= 160) {
                return actor.serverId;
            }
        }
        return -1;
    }

    public static void addAnimatedEffect(short type, int x, int y) {
        AnimatedEffect effect = new AnimatedEffect(type, x, y);
        hazards.add(effect);
    }

    /**
     * Returns the first pending record with this id and type that is not cancelled, or null.
     */
    public static Packet2Data findSpawnData(short id, byte type) {
        for (int index = 0; index < pendingEffects.size(); index++) {
            Packet2Data data;
            if (!(data = (Packet2Data) pendingEffects.get(index)).cancelled && data.id == id && data.type == type) {
                return data;
            }
        }
        return null;
    }

    /**
     * Linear search that skips null entries; returns null when no actor has the id.
     */
    public static Actor3 findPlayerById(short id) {
        for (int index = 0; index < players.size(); index++) {
            Actor3 actor;
            if ((actor = (Actor3) players.get(index)) != null && actor.serverId == id) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Any switch stops dragging and zeroes the pan. A nonzero mode also drops the watch target,
     * sets the settings and exit soft keys, centres the camera on the local player two thirds
     * down, and anchors panning at the resulting focus. Mode 0 leaves the soft keys as they are.
     */
    public final void setViewMode(byte mode) {
        viewMode = mode;
        dragging = false;
        panX = 0;
        panY = 0;
        if (viewMode != 0) {
            modeChanged = true;
            viewTarget = null;
            centerButton = null;
            leftButton = settingsPanelButton;
            rightButton = exitButtonB;
            Screen.cache.moveTo(localPlayer.posX - GameScreen2.screenWidth / 2,
                    localPlayer.posY - (GameScreen2.screenHeight / 3 << 1));
            anchorX = Screen.cache.focusX;
            anchorY = Screen.cache.focusY;
        }
    }

    /**
     * Sets freeCamera; while it is true and viewMode is 0, reset() does not move the camera.
     */
    public static void setCameraLocked(boolean locked) {
        freeCamera = locked;
    }

    /**
     * Nulls every static list and resets flags to false or 0, including the display options that
     * init() turns on; init() must run before the world is used again.
     */
    public static void clears() {
        localPlayer = null;
        target = null;
        selected = null;
        nearest = null;
        players = null;
        effects = null;
        projectiles = null;
        overlays = null;
        sprites = null;
        pendingEffects = null;
        pendingPackets = null;
        hazards = null;
        currentSprite = null;
        spriteSentinel = null;
        hud = null;
        communicateButton = null;
        unitsButton = null;
        retryButton = null;
        selectedCount = 0;
        dragging = false;
        freeCamera = false;
        spectating = false;
        panX = 0;
        panY = 0;
        anchorX = 0;
        anchorY = 0;
        fadeTimer = 0;
        unusedSlot = 0;
        overlayA = null;
        overlayB = null;
        viewMode = 0;
        viewTarget = null;
        modeChanged = false;
        lockedView = false;
        showSupportOn = false;
        showAttackPath = false;
        showDefendPath = false;
        hintList = null;
        dialogState = 0;
        sessionStep = 0;
        countdownTicks = 0;
        hudOffsetY = 0;
        critters = null;
        allowA = false;
        allowB = false;
        showNames = false;
        allowC = false;
        allowD = false;
        allowE = false;
        allowAll = false;
        allowF = false;
        allowG = false;
        allowH = false;
        allowI = false;
        allowJ = false;
        allowK = false;
        unitData = null;
        pendingReset = false;
        showHealthBars = 0;
        shakeX = 0;
        shakeY = 0;
        waveParticles = null;
        waveHeight = 0;
        visibleHazards = 0;
        idleTicks = 0;
        particles = null;
    }

    /**
     * Calls the Screen implementation of drawSoftKeys directly; drawPanel uses it on pointer
     * devices in the nonzero view mode branch.
     */
    private void drawSoftKeysBase(Graphics2 g) {
        super.drawSoftKeys(g);
    }
}
