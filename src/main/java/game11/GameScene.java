/*
 * Runs the in-world game screen: shared static lists (actors, queued and running effects, spawn
 * requests, damage packets, ground marks, hit splats, rain drops) are filled by other code through
 * the static add, find and cancel helpers, then drained and advanced once per tick by onUpdate and
 * rendered by draw. onUpdate applies queued spawns and damage packets to actors, steps and prunes
 * actors and effects, promotes ready queued effects into the projectile list, moves the camera and
 * releases image caches on a frame schedule. draw layers map object layers, actors merged by depth
 * with layer-3 objects, effects and the HUD, or else a rain scene or a stage renderer while the
 * map is not ready. Buttons made in the constructor and menu builders carry a command number and
 * value that come back through onClick, which sends commands through CommandSender or opens
 * screens. initStatics, run from the static initializer, must have run before any list is used,
 * and clears nulls all shared state again.
 */
package game11;

public final class GameScene extends BaseScreen2 {

    /**
     * The player's own hero; many checks compare other actors against it by reference or by
     * playerId, and it is exempt from the effect cap and from the low-graphics distance culling.
     */
    public static Hero2 localPlayer;

    /**
     * Current target actor; onUpdate clears it together with the center soft key once isDead()
     * reports true, and draw shows its name and HP bar in camera mode 0.
     */
    public static Actor targetNpc;

    /**
     * Actor that the player-directed commands in onClick act on (friend, trade, invite, lock chat
     * and similar); each of those cases does nothing when it is null.
     */
    public static Actor selectedEntity;

    /**
     * Set in onUpdate while focusMode is on to the first non-local actor of type 0 met in the
     * entity scan, and passed to the focus HUD in draw.
     */
    public static Actor focusTarget;

    /**
     * All live actors; onUpdate updates them and removes entries that are null or removed (after
     * any invulnTimer countdown), and draw walks them in list order for depth merging.
     */
    public static ObjectList entities;

    /**
     * Effects queued by the add*Effect helpers; onUpdate moves the ready ones into projectiles and
     * drops the rest, so nothing stays here longer than one tick.
     */
    private static ObjectList pendingActions;

    /**
     * Running projectile effects; entries that are null or finished are removed in onUpdate,
     * suspended ones are kept but neither stepped nor drawn.
     */
    public static ObjectList projectiles;

    /**
     * Text, number and icon effects inserted directly by addTextEffect and its siblings; onUpdate
     * steps those that are neither finished nor suspended.
     */
    public static ObjectList effects;

    /**
     * Static objects registered through addHero, each also placed in map layer 3 so it is drawn by
     * the depth merge.
     */
    public static ObjectList heroes;

    /**
     * Spawn and move requests for actors, drained front to back each tick by handleSpawnRequest;
     * cancelled entries are skipped but still removed.
     */
    public static ObjectList spawnQueue;

    /**
     * Damage and animation packets per actor, parsed at the head of onUpdate; a packet whose actor
     * is missing or culled stays at the front and stops the drain for that tick.
     */
    public static ObjectList pendingPackets;

    /**
     * Ground marks drawn in two passes (bottom before actors, top after) and removed once their
     * done flag is set.
     */
    private static ObjectList groundEffects;

    /**
     * Position in entities during the depth merge in draw.
     */
    private int entityScanIndex;

    /**
     * Despite its name, the position in map layer 3 during the depth merge in draw, advanced
     * whenever an object is drawn or skipped.
     */
    private int projectileScanIndex;

    /**
     * Actor currently compared during the depth merge; set to sentinelActor once all entities are
     * consumed.
     */
    private Actor scanActor;

    private Actor sentinelActor = new Actor();

    /**
     * Shared scratch slot for the object being considered, used by both the depth merge and
     * drawObjectLayer.
     */
    private static MapObject scanObject;

    private static MapObject sentinelObject;

    public static GameHud hud;

    public Button nextButton;

    public Button reviveButton;

    public Button receiveExpButton;

    public Button exitButton;

    public Button menuButton;

    public Button equipButton;

    public Button slaughterButton;

    public Button groupButton;

    public Button inviteToGroupButton;

    public Button logoutButton;

    private Button chatTalkButton;

    public Button chatTalkButtonB;

    public Button guildMasterButton;

    public Button chatButton;

    public Button friendButton;

    public Button friendListButton;

    public Button blacklistButton;

    public Button eventsButton;

    public Button keyInputButton;

    public Button duelButton;

    public Button returnButton;

    public Button infoButton;

    public Button settingsButton;

    public Button exitButton2;

    public Button exitButton3;

    public Button worldChannelButton;

    public Button tradeButton;

    public Button buyRubyButton;

    private Button topUpButton;

    private Button chooseFlagButton;

    public Button crewButton;

    public Button applyButton;

    public Button inviteButton;

    private Button showNameButton;

    private Button autoPickupButton;

    private Button autoRecoverButton;

    private Button hatButton;

    private Button fashionWeaponButton;

    private Button cameraButton;

    public Button changeItemButton;

    public Button quickChatButton;

    public Button communicateButton2;

    public Button lockChatButton;

    private Button showSupportButton;

    private Button blockInviteButton;

    public Button giveRubyButton;

    public Button auctionPriceButton;

    private Button playerSkillsButton;

    private Button characterButton;

    public Button masterRankButton;

    public Button masterApprenticeButton;

    public Button petButton;

    public static Button communicateButton;

    private static Button pickCakeButton;

    public static Button retryButton;

    /**
     * Number of social panel entries whose paused flag is set, recomputed by countSelected.
     */
    public static int selectedCount;

    /**
     * True once a free-camera drag has started; camera targets then follow dragAnchor minus drag
     * instead of an actor.
     */
    public static boolean cameraOffsetSet;

    /**
     * When true and cameraMode is 0, onUpdate leaves the camera where it is instead of following
     * the player.
     */
    public static boolean cameraLocked;

    /**
     * Switches the HUD in draw from the minimap and info text to the focus view, and makes
     * onUpdate pick focusTarget.
     */
    public static boolean focusMode;

    /**
     * Accumulated drag offset; the camera target is dragAnchorX - dragX, so pressing key 0 (+10)
     * moves the view left by 10 pixels per frame.
     */
    public static int dragX;

    public static int dragY;

    /**
     * Camera position captured when a drag starts or when setCameraMode enters a non-zero mode;
     * the drag offsets are measured from it.
     */
    public static int dragAnchorX;

    public static int dragAnchorY;

    /**
     * Set to 40 on each drag step by handleKeys.
     */
    public static int dragHold;

    public static int dragCount;

    public static ActionCode pendingActionCode;

    public static ActionCode pendingAction2;

    /**
     * 0 follows the player and enables normal input; any other value is a free camera driven by
     * keys and focusEntity, with settings and exit soft keys.
     */
    public static byte cameraMode;

    /**
     * Actor the free camera follows when set (command 31); null (command 32) returns the camera to
     * the drag anchor.
     */
    public static Actor focusEntity;

    public static boolean cameraSnap;

    public static boolean cameraFlag;

    /**
     * Toggled by command 55; buildContextMenu labels the support button with the off prefix while
     * it is true.
     */
    public static boolean showNames;

    /**
     * Toggled by command 60; when false draw skips all projectile, ground mark and text effect
     * passes.
     */
    public static boolean showPlayers;

    /**
     * Toggled by command 61; when false, other actors of type 0 are drawn with drawSimple instead
     * of draw.
     */
    public static boolean showNpcs;

    private PromptDialog dialogBox;

    public static ObjectList effectQueue;

    /**
     * Scene id checked when the menu button is pressed: values 10, 14, 15 and 16 start
     * SceneProgress; initStatics sets it to -1.
     */
    public static int pendingScene;

    public static int sceneTick;

    /**
     * Counts down in onUpdate; while above 0 with more than one entity the camera centers on
     * another actor, and at 0 the camera button is removed from the center soft key.
     */
    public static int shakeTimer;

    /**
     * Vertical shift added to the info text and the bubble panels drawn at the screen's right
     * edge.
     */
    public static int hudOffsetY;

    /**
     * Creature3 entries updated each tick and drawn twice: in world space behind layer 0, and as
     * HP/MP panels stacked at the right edge.
     */
    public static ObjectList bubbleList;

    public static boolean autoFollow;

    public static boolean idleFlag;

    /**
     * Toggled by command 43; buildContextMenu shows the off prefix on the show-name button while
     * it is true.
     */
    public static boolean runToggled;

    public static boolean blockedFlag;

    /**
     * Read by isLayerHidden: false hides layer 1 (status bar, target name and HP, HUD overlays).
     */
    public static boolean moveBlocked;

    /**
     * Read by isLayerHidden: false hides layer 2 (chat bubbles).
     */
    public static boolean skillBlocked;

    /**
     * Read by isLayerHidden: true hides every layer regardless of the other flags.
     */
    public static boolean inputLocked;

    /**
     * Read by isLayerHidden: false hides layer 0.
     */
    public static boolean attackBlocked;

    public static boolean optionFlagOne;

    public static boolean optionFlagTwo;

    public static boolean optionFlagThree;

    public static boolean optionFlagFour;

    public static boolean optionFlagFive;

    public static Unit selectedUnit;

    public static boolean unitFlag;

    /**
     * Map-pixel rectangle left undimmed in draw when clipWidth is above 0; resetWorld zeroes it.
     */
    public int clipX;

    public int clipY;

    public int clipWidth;

    public int clipHeight;

    public int clipColor;

    /**
     * When true, draw tints the whole map with clipColor and the rectangle is ignored.
     */
    public boolean clipEnabled = false;

    /**
     * Non-zero switches draw to the rain scene and makes onUpdate move the rain drops; set by
     * startRain, cleared by stopRain.
     */
    public static byte rainActive;

    /**
     * Per-frame shake offset applied before the camera translation; reset to 0 at the start of
     * every draw, so it only holds while MapRegion.shakeCounter runs.
     */
    public static int rainOffsetX;

    public static int rainOffsetY;

    private static ObjectList rainDrops;

    /**
     * Half-height of the central band in the rain scene, a sixth of the screen height (for example
     * 53 on a 320-pixel screen).
     */
    private static int rainSpacing;

    /**
     * Number of projectiles stepped in the last onUpdate; hasRoomForEffects compares it against
     * the effect cap.
     */
    private static int activeSprites;

    /**
     * Frames spent in tutorial state 1 with no dialog and this screen current; at 50 the tutorial
     * ends.
     */
    private static int tutorialTicks;

    /**
     * Short-lived hit marks drawn in draw and aged in onUpdate; addHitSplat caps the list at about
     * 100 entries.
     */
    private static ObjectList hitSplats;

    /**
     * Creates fresh lists and the local hero and restores default flags; must run before draw,
     * onUpdate or any add helper, since they all dereference these lists.
     */
    public static void initStatics() {

        localPlayer = new Hero2();
        targetNpc = null;
        focusTarget = null;

        // The byte argument is the same for every list here except groundEffects, rainDrops and
        // hitSplats, which use the no-argument constructor.
        entities = new ObjectList((byte) 0);
        pendingActions = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        heroes = new ObjectList((byte) 0);
        spawnQueue = new ObjectList((byte) 0);
        pendingPackets = new ObjectList((byte) 0);
        groundEffects = new ObjectList();

        sentinelObject = new MapObject();

        hud = new GameHud();

        selectedCount = 0;
        cameraOffsetSet = false;
        cameraLocked = false;
        focusMode = false;
        dragCount = 0;

        cameraMode = 0;
        focusEntity = null;

        cameraSnap = false;
        cameraFlag = false;
        showNames = true;
        showPlayers = true;
        showNpcs = true;

        // -1 matches none of the scene ids that onClick command 6 checks, so the menu button
        // starts no SceneProgress until a real id is stored.
        pendingScene = -1;
        sceneTick = 0;
        hudOffsetY = 0;

        bubbleList = new ObjectList((byte) 0);
        effectQueue = new ObjectList((byte) 0);

        // These three blocked flags start true, so isLayerHidden hides no layer until other code
        // clears one of them or sets inputLocked.
        autoFollow = true;
        idleFlag = false;
        runToggled = true;
        blockedFlag = false;
        moveBlocked = true;
        skillBlocked = true;
        inputLocked = false;
        attackBlocked = true;

        optionFlagOne = false;
        optionFlagTwo = false;
        optionFlagThree = false;
        optionFlagFour = false;
        optionFlagFive = false;

        rainActive = 0;
        rainOffsetX = 0;
        rainOffsetY = 0;
        rainDrops = new ObjectList();
        // Derived from the current screen height, so it must run after GameView sizes are known;
        // with a 300-pixel screen it is 50.
        rainSpacing = GameView.screenHeight / 6;
        tutorialTicks = 0;

        hitSplats = new ObjectList();
    }

    @Override
    public final void activate() {
        MainCanvas.gameState.leftOption = null;
        MainCanvas.gameState.rightOption = null;
        MainCanvas.gameState.centerOption = null;

        GameHud.pulseTime = 0;

        super.activate();

        MainCanvas.instance = null;
        setCameraMode(cameraMode);

        hitSplats.clear();

        // dropMode works as two bits: 1 drops the inventory, 2 shows inventory potions, 3 does
        // both; 0 does neither.
        if (MainCanvas.worldMap.isValidId()) {
            if (Hero2.dropMode == 1 || Hero2.dropMode == 3) {
                Hero2.dropInventory();
            }
            if (Hero2.dropMode == 2 || Hero2.dropMode == 3) {
                Hero2.showInventoryPotions();
            }
        }

        // Dropping the camera button lets onUpdate create a fresh one the next time shakeTimer
        // runs.
        cameraButton = null;
        countSelected();

        TabPanel.dirty = false;

        // Marks the tab panel dirty as soon as any clan tab has its notified flag, and stops
        // scanning at the first hit.
        if (localPlayer.clanInfo != null && MainCanvas.tabPanel != null) {
            for (int i = 0; i < MainCanvas.tabPanel.tabs.size(); i++) {
                if (((PanelBase) MainCanvas.tabPanel.tabs.get(i)).notified) {
                    TabPanel.dirty = true;
                    return;
                }
            }
        }
    }

    @Override
    public final void setCamera(boolean focused) {
        localPlayer.holding = focused;
        localPlayer.gameOverTicks = 0;
        if (focused) {
            centerOption = pickCakeButton;
            return;
        }
        centerOption = null;
    }

    @Override
    public final void setMenuOpen() {
        MainCanvas.dragY = 2;
    }

    /**
     * Recounts from scratch; leaves 0 when the social panel or its entry list does not exist yet.
     */
    public static void countSelected() {
        selectedCount = 0;
        if (MainCanvas.socialPanel != null && MainCanvas.socialPanel.entries != null) {
            for (int i = 0; i < MainCanvas.socialPanel.entries.size(); i++) {
                if (((SocialEntry) MainCanvas.socialPanel.entries.get(i)).paused) {
                    selectedCount++;
                }
            }
        }
    }

    public GameScene() {
        // Each button carries a command number and, optionally, a value; pressing it calls onClick
        // on the listener passed last with those two numbers.
        this.nextButton = new Button(GameText.nextLabel, 0, this);
        this.reviveButton = new Button(GameText.reviveLabel, 1, this);
        this.returnButton = new Button(GameText.returnToVillageLabel, 2, 0, this);
        this.receiveExpButton = new Button(GameText.receiveExpLabel, 3, 1, this);
        this.exitButton = new Button(GameText.exitLabel, 27, 2, this);
        this.infoButton = new Button(GameText.infoLabel, 28, this);
        this.menuButton = new Button(GameText.menuLabel, 6, 0, this);
        this.equipButton = new Button(GameText.equipmentLabel, 7, 0, this);
        this.slaughterButton = new Button(GameText.slaughterLabel, 8, 0, this);
        communicateButton = new Button(GameText.communicateLabel, 9, 0, this);
        this.groupButton = new Button(GameText.groupLabel, 10, 0, this);
        this.inviteToGroupButton = new Button(GameText.inviteToGroupLabel, 11, 0, this);
        retryButton = new Button(GameText.retryLabel, 12, 0, this);
        this.logoutButton = new Button(GameText.logoutLabel, 13, 0, this);
        this.exitButton3 = new Button(GameText.exitLabel, 13, 0, this);
        this.chatTalkButton = new Button(GameText.chatTalkLabel, 14, 0, this);
        this.chatTalkButtonB = new Button(GameText.chatTalkLabel, 15, 0, this);
        this.guildMasterButton = new Button(GameText.settingsLabel, 16, 0, this);
        this.chatButton = new Button(GameText.chatLabel, 17, 0, this);
        this.friendButton = new Button(GameText.addFriendLabel, 20, this);
        this.friendListButton = new Button(GameText.friendListLabel, 21, this);
        this.blacklistButton = new Button(GameText.blacklistLabel, 22, this);
        this.eventsButton = new Button(GameText.eventsLabel, 23, this);
        this.eventsButton.hasBadge = true;
        this.keyInputButton = new Button(GameText.keyInputLabel, 24, this);
        this.duelButton = new Button(GameText.duelLabel, 26, this);
        this.settingsButton = new Button(GameText.settingsLabel, 29, this);
        // On pointer devices the settings button is replaced by whatever positionOption returns
        // for slot 1, so the field may hold a different object from the one built above.
        if (MainCanvas.hasPointerEvents) {
            this.settingsButton = InterfaceDrawer.positionOption(this.settingsButton, 1);
        }
        this.exitButton2 = new Button(GameText.exitLabel, 30, this);
        this.worldChannelButton = new Button(GameText.worldChannelLabel, 33, this);
        this.tradeButton = new Button(GameText.tradeLabel, 35, this);
        this.buyRubyButton = new Button(GameText.buyLabel + " " + GameText.rubyCurrency, 36,
                this);
        this.topUpButton = new Button(GameText.topUpLabel, 37, this);
        new Button(GameText.exitLabel, 38, this);
        this.chooseFlagButton = new Button(GameText.chooseFlagLabel, 39, this);
        this.crewButton = new Button(GameText.crewLabel, 40, this);
        this.inviteButton = new Button(GameText.inviteToCrewLabel, 41, this);
        this.applyButton = new Button(GameText.applyToCrewLabel, 42, this);
        this.showNameButton = new Button(GameText.showNameLabel, 43, this);
        this.cameraButton = new Button(GameText.infoLabel, 47, this);
        this.changeItemButton = new Button(GameText.changeItemLabel, 48, this);
        this.quickChatButton = new Button(GameText.quickChatLabel, 49, this);
        this.communicateButton2 = new Button(GameText.communicateLabel, 52, this);
        this.lockChatButton = new Button("LockChat", 53, this);
        this.showSupportButton = new Button(GameText.showSupportLabel, 55, this);
        this.blockInviteButton = new Button(GameText.blockInviteLabel, 57, this);
        this.giveRubyButton = new Button(GameText.giveRubyLabel, 58, this);
        this.auctionPriceButton = new Button(GameText.auctionPriceHeader, 59, this);
        this.playerSkillsButton = new Button(GameText.playerSkillsText, 60, this);
        this.characterButton = new Button(GameText.characterWord, 61, this);
        pickCakeButton = new Button(GameText.pickCakeLabel, 62, this);
        this.masterRankButton = new Button(GameText.masterRankLabel, 63, this);
        this.masterApprenticeButton = new Button(GameText.masterApprenticeLabel, 64, this);
        this.petButton = new Button(GameText.petLabel, 65, this);

        // Only key-driven devices get soft keys here; pointer devices draw touch controls instead
        // (see draw).
        if (!MainCanvas.hasPointerEvents) {
            rightOption = this.nextButton;
            leftOption = this.menuButton;
        }
        new ActorEffect();
    }

    @Override
    public final void onClick(int command, int value) {
        switch (command) {
            // Cycles to the next target only while the current one is alive; with no live target
            // the press is ignored.
            case 0:
                if (targetNpc != null && !targetNpc.isDead()) {
                    localPlayer.selectNextTarget();
                    return;
                }
                break;
            // Offers revive in place (command 2, value 1) or the shared return-to-village button
            // (command 2, value 0).
            case 1: {
                ObjectList optionList = new ObjectList();
                optionList.add(new Button(GameText.reviveLabel, 2, 1, this));
                optionList.add(this.returnButton);
                MainCanvas.showMenu(GameText.reviveChoiceText, optionList, true);
                return;
            }
            // value 0 asks for confirmation with a button that comes back as value 2; value 1
            // sends byte 1 and value 2 sends byte 0, each closing all screens afterwards.
            case 2:
                if (value == 0) {
                    MainCanvas.showDialog(GameText.returnToVillageQuestion,
                            new Button(GameText.returnToVillageLabel, 2, 2, this), true);
                    return;
                }
                if (value == 1) {
                    CommandSender.getInstance().sendByteBare((byte) 1);
                    MainCanvas.closeAllScreens();
                    return;
                }
                if (value == 2) {
                    CommandSender.getInstance().sendByteBare((byte) 0);
                    MainCanvas.closeAllScreens();
                    return;
                }
                break;
            case 3:
                CommandSender.getInstance().sendByteNine((byte) value);
                return;
            case 4:
                MainCanvas.menuPanel.open(buildTouchOptions(), 2, GameText.menuLabel);
                return;
            case 5:
                CommandSender.getInstance().sendByteByte((byte) value, (byte) 0);
                MainCanvas.closeAllScreens();
                return;
            // Sends a request, resets the message tab and the player's path, and opens the menu
            // bar; if pendingScene is 10, 14, 15 or 16 it also starts SceneProgress.
            case 6:
                CommandSender.getInstance().sendEmptyB();
                MainCanvas.messageFocus.setActiveTab((byte) 0);
                MainCanvas.menuBar.activateFrom(this);
                localPlayer.resetPath();
                MainCanvas.rootTick();
                if (pendingScene != 10 && pendingScene != 14 && pendingScene != 15
                        && pendingScene != 16) {
                    break;
                }
                SceneProgress.start(true);
                return;
            // Builds a banner menu of seven entries: "remove" with value -1, then bannerNames[3]
            // to [8] with values 3 to 8 and icon frames 9 to 24; each entry returns as command 5.
            case 7: {
                if (localPlayer.hp <= 0) {
                    MainCanvas.showInfo(GameText.cannotChangeStateMessage);
                    return;
                }
                ObjectList optionList = new ObjectList();
                for (int i = -1; i < 6; i++) {
                    Button button;
                    if (i == -1) {
                        button = new Button(GameText.removeBannerLabel, 5, -1, this);
                    } else {
                        button = new Button(GameText.bannerNames[i + 3], 5, i + 3, this);
                        button.setIcon(InterfaceDrawer.cachedFontA, 3, (i + 3) * 3, 0);
                    }
                    optionList.add(button);
                }
                MainCanvas.menuPanel.open(optionList, 2, GameText.equipmentLabel);
                return;
            }
            // Blocked while dead. With pkMode 0 it sends (-1, 0), otherwise (0, 0), and shows the
            // matching banner text.
            case 8:
                if (localPlayer.hp <= 0) {
                    MainCanvas.showInfo(GameText.cannotChangeStateMessage);
                    return;
                }
                if (localPlayer.pkMode == 0) {
                    CommandSender.getInstance().sendByteByte((byte) -1, (byte) 0);
                    GameHud.setBannerText(GameText.disableSlaughterState, Fonts.bannerFont);
                    return;
                }
                CommandSender.getInstance().sendByteByte((byte) 0, (byte) 0);
                GameHud.setBannerText(GameText.slaughterStateOn, Fonts.bannerFont);
                return;
            case 9:
                if (targetNpc != null) {
                    targetNpc.interact();
                    return;
                }
                break;
            // Opens the item list only when the hero's inventory has entries; an empty inventory
            // ignores the press.
            case 10:
                if (Hero2.inventory.size() > 0) {
                    ItemListPanel3.getInstance().rebuildList();
                    ItemListPanel3.getInstance().activateFrom(MainCanvas.gameState);
                    return;
                }
                break;
            case 11:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendByteShortAlt((byte) 0, selectedEntity.playerId);
                    return;
                }
                break;
            // Retries login with the stored account text; with an empty account field it only
            // clears the HUD title.
            case 12:
                MainCanvas.loginScreen.setText();
                if (MainCanvas.loginScreen.accountField.getText().length() > 0) {
                    LoginScreen.startLogin(false, (byte) 0, MainCanvas.loginScreen.accountField.getText(),
                            MainCanvas.loginScreen.passwordField.getText());
                    return;
                }
                MainCanvas.hud.hudTitle.clear();
                return;
            case 13:
                if (!MessagePanel2.exiting) {
                    SelectScene.lastSelected = -1;
                }
                MainCanvas.loginScreen.setText();
                return;
            case 14:
                MainCanvas.chatPanel.activateFrom(MainCanvas.gameState);
                return;
            case 15:
                if (selectedEntity != null) {
                    onEntryAction(selectedEntity.name);
                    return;
                }
                break;
            case 16: {
                ObjectList optionList = buildContextMenu();
                MainCanvas.menuPanel.open(optionList, 2, GameText.settingsLabel);
                return;
            }
            // Only acts when this screen is on top with no context menu, dialog or auto battle.
            // The assignment flips ChatScreen.pending and the view is refreshed only when the new
            // value is true.
            case 17:
                if (MainCanvas.currentScreen == this && !MainCanvas.contextMenu.visible && MainCanvas.dialog == null
                        && !Hero2.autoBattle) {
                    ChatScreen chat = ChatScreen.getInstance();
                    if (ChatScreen.pending = !ChatScreen.pending) {
                        chat.view.refreshView();
                    }
                    return;
                }
                break;
            // When auto quest is on, the button turns it off and rebuilds the open context menu so
            // the label flips; otherwise it opens a 160 by 160 slider panel centered on screen.
            case 18: {
                if (Hero2.autoQuest) {
                    Hero2.autoQuest = false;
                    Account.cancelAutoQuest();
                    refreshContextMenu();
                    return;
                }
                SliderPanel slider = new SliderPanel();
                slider.font = Fonts.FontRenderer;
                slider.resetInputMode();
                slider.widgets = new ObjectList();
                Button closeButton = new Button(GameText.deleteModeMessage, 4, slider);
                slider.widgets.add(closeButton);
                slider.closeButton = closeButton;
                slider.panelWidth = 160;
                slider.maxWidth = slider.panelWidth;
                slider.rowSpacing = 5;
                slider.itemSpacing = 28;
                slider.panelHeight = 160;
                slider.panelX = GameView.centerX - slider.panelWidth / 2;
                slider.panelY = GameView.centerY - slider.panelHeight / 2 - 5;
                slider.initValues(-2, false);
                MainCanvas.openScreen(slider);
                return;
            }
            case 19: {
                OptionsScreen options = new OptionsScreen();
                options.init();
                MainCanvas.openScreen(options);
                return;
            }
            case 20:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendByteShort((byte) 0, selectedEntity.playerId);
                    return;
                }
                break;
            case 21:
                if (ItemDetailScreen.initialized) {
                    ItemDetailScreen.getInstance().activateFrom(this);
                    return;
                }
                CommandSender.getInstance().sendByteInt((byte) 2, 0);
                return;
            case 22:
                CommandSender.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
                return;
            case 23:
                MainCanvas.socialPanel.activateFrom(this);
                return;
            // Flips touchMode between 0 and 1, relabels the button and shows a banner, then stores
            // the new mode as one byte; a failed save is only printed, and the slot and chat
            // button layouts are recalculated regardless.
            case 24:
                if (GameHud.touchMode == 0) {
                    GameHud.touchMode = 1;
                } else {
                    GameHud.touchMode = 0;
                }
                keyInputButton.label = GameText.keyInputLabel;
                if (GameHud.touchMode == 0) {
                    keyInputButton.label = GameText.touchInputLabel;
                    GameHud.setBannerText(GameText.switchToVirtualKeyboardLabel, Fonts.bannerFont);
                } else {
                    GameHud.setBannerText(GameText.switchToTouchLabel, Fonts.bannerFont);
                }
                try {
                    MathUtil.saveSetting("SUB_TYPETOUCH", new byte[] { GameHud.touchMode });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameHud.layoutSlots();
                GameHud.layoutChatButtons();
                return;
            // Mirrors command 18: turns auto sell off and refreshes the menu if it is on,
            // otherwise opens the choice panel to set it up.
            case 25: {
                if (Hero2.autoSell) {
                    Hero2.autoSell = false;
                    Account.cancelAutoSell();
                    refreshContextMenu();
                    return;
                }
                ChoicePanel choicePanel = new ChoicePanel();
                choicePanel.initLayout();
                MainCanvas.openScreen(choicePanel);
                return;
            }
            // Offers two duel kinds that come back as command 54 with value 0 or 1.
            case 26: {
                ObjectList optList = new ObjectList();
                optList.add(new Button(GameText.friendlyLabel, 54, 0, this));
                optList.add(new Button(GameText.superRankLabel, 54, 1, this));
                MainCanvas.menuPanel.open(optList, 2, GameText.duelLabel);
                return;
            }
            case 27:
                MainCanvas.showDialog(GameText.quitGameMessage, this.logoutButton, true);
                return;
            case 28:
                if (selectedEntity != null) {
                    String name = selectedEntity.name;
                    CommandSender.getInstance().sendString(name);
                    return;
                }
                break;
            // In free-camera mode lists a "position" entry (command 32) and one entry per actor
            // whose viewable is non-zero (command 31 with its playerId) to choose what the camera
            // follows.
            case 29:
                if (cameraMode != 0) {
                    ObjectList objList = new ObjectList();
                    objList.add(new Button(GameText.positionLabel, 32, this));
                    for (int i = 0; i < entities.size(); i++) {
                        Actor a;
                        if ((a = (Actor) entities.get(i)).viewable != 0) {
                            objList.add(new Button(GameText.screenLabel + a.name, 31, a.playerId, this));
                        }
                    }
                    MainCanvas.menuPanel.open(objList, 2, GameText.freeLabel);
                    return;
                }
                break;
            case 30:
                if (cameraMode != 0) {
                    MessageSender sender;
                    (sender = CommandSender.getInstance()).createMessage((byte) -43);
                    sender.send();
                    return;
                }
                break;
            // Looks the actor up by id with type 0; if none is found focusEntity becomes whatever
            // findById returns for a miss, and the camera falls back as onUpdate decides.
            case 31:
                focusEntity = Actor.findById(value, (byte) 0);
                return;
            case 32:
                focusEntity = null;
                return;
            case 33:
                // dialogBox is shared with case 36; the prompt is reused with its text emptied, and
                // built again when the top-up form (no text field) was built last.
                if (dialogBox == null || dialogBox.textField == null) {
                    dialogBox = new PromptDialog();
                    Button okButton = new Button(GameText.chatLabel, 34, this);
                    dialogBox.setupPrompt(GameText.mapLabelQuestion, okButton, false, GameText.worldChannelLabel);
                } else {
                    dialogBox.textField.setText("");
                }
                MainCanvas.openScreen(dialogBox);
                return;
            // Reads the shared dialogBox, so it relies on command 33 having built the
            // world-channel prompt with a text field.
            case 34:
                CommandSender.getInstance().sendByteString((byte) 0, dialogBox.textField.getText());
                return;
            case 35:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendItemAction((byte) 6, selectedEntity.playerId,
                            selectedEntity.actorType, 0, "");
                    return;
                }
                break;
            // Replaces the shared dialogBox with a multi-field top-up form; command 33 notices the
            // missing textField and rebuilds its prompt next time.
            case 36:
                MainCanvas.closeDialog();
                if (MainCanvas.worldType == 1) {
                    MainCanvas.showInfo(GameText.featureBuildingMessage);
                    return;
                }
                this.dialogBox = MainCanvas.createPrompt(GameText.topUpFieldLabels, GameText.topUpLabel,
                        this.topUpButton);
                MainCanvas.openScreen(this.dialogBox);
                return;
            // Collects the text of every form field; only the first two are sent and only when at
            // least two exist, while the sending notice is shown in every case.
            case 37:
                if (dialogBox.options != null) {
                    String[] args = new String[dialogBox.options.length];
                    for (int i = 0; i < dialogBox.options.length; i++) {
                        args[i] = dialogBox.options[i].getText();
                    }
                    if (args.length >= 2) {
                        CommandSender.getInstance().sendTwoStringsBeta(args[0], args[1]);
                    }
                }
                MainCanvas.showInfo(GameText.topUpSendingMessage);
                return;
            case 38:
                MainCanvas.showDialog(GameText.quitToLoginMessage, this.exitButton3, true);
                return;
            case 39: {
                ObjectList optList = new ObjectList();
                optList.add(MainCanvas.gameState.equipButton);
                optList.add(MainCanvas.gameState.slaughterButton);
                MainCanvas.menuPanel.open(optList, 2, GameText.chooseFlagLabel);
                return;
            }
            // If dropCheck is not 1 it sends a request, shows a wait notice and resets dropCheck
            // to 0; once dropCheck is 1 and the player has a clan, it opens the clan tab panel,
            // creating it on first use.
            case 40:
                if (Hero2.dropCheck != 1) {
                    CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
                    Hero2.dropCheck = 0;
                    return;
                }
                if (localPlayer.clanInfo != null) {
                    if (MainCanvas.tabPanel == null) {
                        MainCanvas.tabPanel = new TabPanel(localPlayer.clanInfo);
                    }
                    MainCanvas.tabPanel.activateFrom(this);
                    return;
                }
                break;
            case 41:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendTypedCommand((byte) 10, "", selectedEntity.playerId, (byte) 0);
                    return;
                }
                break;
            case 42:
                if (selectedEntity != null && selectedEntity.clanInfo != null) {
                    CommandSender.getInstance().sendTypedCommand((byte) 11, "", selectedEntity.clanInfo.clanId,
                            (byte) 0);
                    return;
                }
                break;
            case 43:
                runToggled = !runToggled;
                return;
            case 44:
                CommandSender.getInstance().sendByteByteBeta((byte) 0, (byte) value);
                return;
            case 45:
                CommandSender.getInstance().sendByteByteBeta((byte) 1, (byte) value);
                return;
            // Shows the processed clipboard text only when it is longer than 10 characters; an
            // exception leaves it empty and a null or short result shows the connection-failed
            // message.
            case 46: {
                String link = "";
                try {
                    link = TextUtil.processClipboard(TextUtil.getClipboard());
                } catch (Exception e) {
                }
                if (link != null && link.length() > 10) {
                    MainCanvas.showInfo(link);
                    return;
                }
                MainCanvas.showInfo(GameText.connectionFailedMessage);
                return;
            }
            // Sends the name of the first actor in the list that is not the local player, and
            // sends nothing when there is none.
            case 47:
                for (int i = 0; i < entities.size(); i++) {
                    Actor a;
                    if ((a = (Actor) entities.get(i)) != localPlayer) {
                        String name = a.name;
                        CommandSender.getInstance().sendString(name);
                        return;
                    }
                }
                return;
            // With no queued sets it shows a notice; a single set is always saved. With two or
            // more, sets whose dirty is 0 are saved and the others only have dirty reset to 0, so
            // a dirty set is skipped once and saved on the next press.
            case 48:
                if (Hero2.buyQueue.size() == 0) {
                    MainCanvas.showInfo(GameText.noEquipmentSetMessage);
                    return;
                }
                if (Hero2.buyQueue.size() == 1) {
                    for (int i = 0; i < Hero2.buyQueue.size(); i++) {
                        ((SlotSet) Hero2.buyQueue.get(i)).save();
                    }
                    return;
                }
                for (int i = 0; i < Hero2.buyQueue.size(); i++) {
                    SlotSet slot;
                    if ((slot = (SlotSet) Hero2.buyQueue.get(i)).dirty == 0) {
                        slot.save();
                    } else {
                        slot.dirty = 0;
                    }
                }
                return;
            // Path mode 10 shows the formation list (command 50); any other mode shows the crew
            // message list (command 51).
            case 49: {
                ObjectList optList;
                if (MapRegion.pathMode == 10) {
                    optList = buildTargetOptions();
                } else {
                    optList = buildSkillOptions();
                }
                MainCanvas.menuPanel.open(optList, 2, GameText.quickChatLabel);
                return;
            }
            // The value indexes formationNames as built by buildTargetOptions. Channel 3 is used
            // unless sideTeam is 0, which picks 4; the text is also shown locally at once as a
            // floating text.
            case 50: {
                int chan = 3;
                if (Hero2.sideTeam == 0) {
                    chan = 4;
                }
                CommandSender.getInstance().sendByteByteString((byte) value, (byte) chan, localPlayer.name);
                ScrollingText2 txt = new ScrollingText2(localPlayer.name + ": " + GameText.formationNames[value],
                        (byte) chan);
                GameHud.floatingTexts.addFirst(txt);
                return;
            }
            // Guards the index because the value arrives from a button; out-of-range values are
            // ignored.
            case 51:
                if (value >= 0 && value < GameText.crewMessageTexts.length) {
                    localPlayer.pendingTitle = GameText.crewMessageTexts[value];
                    CommandSender.getInstance().sendChat(GameText.crewMessageTexts[value]);
                    return;
                }
                break;
            case 52:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendPlayerAction(ServerPacketHandler.playerActionType,
                            selectedEntity.playerId, selectedEntity.actorType);
                    return;
                }
                break;
            case 53:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendChat("ops lockchat " + selectedEntity.name);
                    return;
                }
                break;
            case 54:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendByteShortByte((byte) 0, selectedEntity.playerId, (byte) value);
                    return;
                }
                break;
            case 55:
                showNames = !showNames;
                Account.toggleLockChat();
                return;
            case 56:
                if (value >= 0 && value < TextUtil.validChars.length) {
                    return;
                }
                break;
            case 57: {
                SpamFilterScreen spamFilter = new SpamFilterScreen();
                spamFilter.initLayout();
                MainCanvas.pushScreen(spamFilter);
                return;
            }
            case 58:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendPlayerAction((byte) 2, selectedEntity.playerId,
                            selectedEntity.actorType);
                    return;
                }
                break;
            case 59:
                CommandSender.getInstance().sendCmdType((byte) -91, (byte) 0);
                return;
            case 60:
                showPlayers = !showPlayers;
                return;
            case 61:
                showNpcs = !showNpcs;
                return;
            // Reads the hold counter before setCamera(false) zeroes it: 63 to 65 sends status 1,
            // 66 to 87 sends 2, anything else 0. For example a count of 70 sends 2.
            case 62:
                if (localPlayer.gameOverTicks >= 63 && localPlayer.gameOverTicks <= 65) {
                    CommandSender.getInstance().sendBreadStatus((byte) 1);
                } else if (localPlayer.gameOverTicks >= 66 && localPlayer.gameOverTicks <= 87) {
                    CommandSender.getInstance().sendBreadStatus((byte) 2);
                } else {
                    CommandSender.getInstance().sendBreadStatus((byte) 0);
                }
                MainCanvas.gameState.setCamera(false);
                return;
            case 63:
                MainCanvas.mapView = new TabbedChatPanel(localPlayer.mapPlace);
                return;
            case 64:
                if (selectedEntity != null) {
                    CommandSender.getInstance().sendTypedShort((byte) 19, "", selectedEntity.playerId);
                    return;
                }
                break;
            case 65:
                CommandSender.getInstance().sendPetEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * One entry per formation name, each returning command 50 with its index.
     */
    private ObjectList buildTargetOptions() {
        ObjectList options = new ObjectList();

        for (int i = 0; i < GameText.formationNames.length; i++) {
            options.add(new Button(GameText.formationNames[i], 50, i, this));
        }

        return options;
    }

    /**
     * One entry per crew message, each returning command 51 with its index.
     */
    private ObjectList buildSkillOptions() {
        ObjectList options = new ObjectList();

        for (int i = 0; i < GameText.crewMessageTexts.length; i++) {
            options.add(new Button(GameText.crewMessageTexts[i], 51, i, this));
        }

        return options;
    }

    /**
     * Rebuilds the settings menu each time it opens; every toggle's label takes the off prefix
     * while its flag is on, so the label names what a press will do next.
     */
    private ObjectList buildContextMenu() {
        ObjectList options = new ObjectList();

        // Command 25 (auto sell); enabled is set only when auto sell is already on.
        this.autoPickupButton = new Button(
                GameText.onPrefix + GameText.autoPickupLabel, 25, this);
        if (Hero2.autoSell) {
            this.autoPickupButton.label = GameText.offPrefix
                    + GameText.autoPickupLabel;
            this.autoPickupButton.enabled = true;
        }

        // Command 18 (auto quest); enabled is set only when auto quest is already on.
        this.autoRecoverButton = new Button(
                GameText.onPrefix + GameText.autoRecoverLabel, 18, this);

        if (Hero2.autoQuest) {
            this.autoRecoverButton.label = GameText.offPrefix
                    + GameText.autoRecoverLabel;
            this.autoRecoverButton.enabled = true;
        }

        if (runToggled)
            this.showNameButton.label = GameText.offPrefix
                    + GameText.showNameLabel;
        else {
            this.showNameButton.label = GameText.onPrefix
                    + GameText.showNameLabel;
        }

        options.add(new Button(GameText.autoAttackLabel, 19, this));
        options.add(this.autoRecoverButton);
        options.add(this.autoPickupButton);
        options.add(this.blockInviteButton);
        options.add(this.showNameButton);
        // Command 44 sends the button's value; with wearingMode 0 the off label carries value 1,
        // otherwise the on label carries value 0.
        this.hatButton = new Button(
                GameText.offPrefix + GameText.showHatLabel, 44, 1, this);
        if (localPlayer.wearingMode != 0) {
            this.hatButton = new Button(
                    GameText.onPrefix + GameText.showHatLabel, 44, 0,
                    this);
        }

        // The fashion weapon toggle (command 45, same value scheme as the hat) appears only when a
        // fashion weapon slot exists, i.e. the index is 0 or more.
        if (Hero2.fashionWeaponSlot >= 0) {
            this.fashionWeaponButton = new Button(
                    GameText.offPrefix + GameText.fashionWeaponLabel, 45, 1,
                    this);
            if (localPlayer.weaponMode != 0) {
                this.fashionWeaponButton = new Button(
                        GameText.onPrefix + GameText.fashionWeaponLabel, 45,
                        0, this);
            }
            options.add(this.fashionWeaponButton);
        }
        options.add(this.hatButton);
        if (showNames)
            this.showSupportButton.label = GameText.offPrefix
                    + GameText.showSupportLabel;
        else {
            this.showSupportButton.label = GameText.onPrefix
                    + GameText.showSupportLabel;
        }
        options.add(this.showSupportButton);
        if (showPlayers) {
            this.playerSkillsButton.label = GameText.offPrefix
                    + GameText.playerSkillsText;
        } else {
            this.playerSkillsButton.label = GameText.onPrefix
                    + GameText.playerSkillsText;
        }

        options.add(this.playerSkillsButton);

        if (showNpcs) {
            this.characterButton.label = GameText.offPrefix
                    + GameText.characterWord;
        } else {
            this.characterButton.label = GameText.onPrefix
                    + GameText.characterWord;
        }

        options.add(this.characterButton);

        return options;
    }

    /**
     * Swaps new items into the shared context menu so a menu already on screen shows the changed
     * labels after commands 18 and 25.
     */
    private void refreshContextMenu() {
        MenuHolder menu = MainCanvas.contextMenu;
        ObjectList items = buildContextMenu();
        menu.items = items;
    }

    /**
     * Builds the main menu list; the hero's path is reset first so movement stops while the menu
     * is open. The group button is listed only with a non-empty inventory and the crew button only
     * with clan info.
     */
    public final ObjectList buildTouchOptions() {
        localPlayer.resetPath();
        ObjectList options = new ObjectList();
        options.add(this.friendListButton);
        options.add(this.blacklistButton);
        options.add(this.changeItemButton);
        options.add(this.quickChatButton);
        options.add(this.masterRankButton);
        options.add(this.petButton);
        options.add(this.auctionPriceButton);
        options.add(this.eventsButton);
        options.add(this.chooseFlagButton);
        if (Hero2.inventory.size() > 0) {
            options.add(this.groupButton);
        }
        if (localPlayer.clanInfo != null) {
            options.add(this.crewButton);
        }
        options.add(this.chatTalkButton);
        options.add(this.guildMasterButton);
        options.add(this.worldChannelButton);
        options.add(this.logoutButton);
        return options;
    }

    @Override
    public final void draw(Painter g) {
        // Shake offsets start at 0 each frame and are only set while MapRegion.shakeCounter is
        // positive.
        rainOffsetX = 0;
        rainOffsetY = 0;
        if (MapRegion.shakeCounter > 0) {
            // Counters above 100 shake vertically only and end on reaching 101: it is set to 0
            // there and the decrement below leaves -1. A start value of 105 gives five frames of
            // vertical shake; values 1 to 100 shake both axes and count down to 0.
            if (MapRegion.shakeCounter > 100) {
                rainOffsetY = MathUtil.randomInt(3);
                if (MapRegion.shakeCounter == 101) {
                    MapRegion.shakeCounter = 0;
                }
            } else {
                rainOffsetY = MathUtil.randomInt(3);
                rainOffsetX = MathUtil.randomBetween(0, 2);
            }
            MapRegion.shakeCounter--;
        }
        g.translate(rainOffsetX, rainOffsetY);
        // After this translation drawing happens in map coordinates; rain fills add camera.x and
        // camera.y back so they land on the screen.
        g.translate(-BaseScreen2.camera.x, -BaseScreen2.camera.y);
        if (rainActive != 0) {
            // The rain scene centers its bands at three quarters of the screen height: on a
            // 320-pixel screen band is 240 and rainSpacing 53, so the wide strip covers 187 to 293
            // with edge strips just outside it.
            int band = GameView.screenHeight / 4 * 3;
            g.setColor(-13499120);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y, GameView.screenWidth, GameView.screenHeight);
            g.setColor(-697986);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band - rainSpacing,
                    GameView.screenWidth, rainSpacing << 1);
            g.setColor(-690283);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band - rainSpacing / 2,
                    GameView.screenWidth, rainSpacing);
            g.setColor(-3534275);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band - rainSpacing - 8,
                    GameView.screenWidth, 8);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band + rainSpacing,
                    GameView.screenWidth, 8);
            g.setColor(-5238730);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band - rainSpacing - 12,
                    GameView.screenWidth, 4);
            g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + band + rainSpacing + 8,
                    GameView.screenWidth, 4);
            g.setColor(-814166);
            // Thin horizontal lines every 12 pixels across the band and its edge strips, starting
            // at band - rainSpacing - 12.
            for (int i = band - rainSpacing - 12; i < band + rainSpacing + 12; i += 12) {
                g.fillRect(BaseScreen2.camera.x, BaseScreen2.camera.y + i, GameView.screenWidth, 1);
            }
            // Only drops with style 0 or 1 are painted; the others still move in onUpdate.
            for (int i = 0; i < rainDrops.size(); i++) {
                SpriteState drop;
                if ((drop = (SpriteState) rainDrops.get(i)).style <= 1) {
                    g.setColor(drop.color);
                    g.fillRect(BaseScreen2.camera.x + drop.x - drop.width / 2,
                            BaseScreen2.camera.y + drop.y - drop.height / 2, drop.width, drop.height);
                }
            }
            // In rain mode only the local player's effects are drawn, those with layer -1 before
            // the actors and those with layer 0 or above after them.
            for (int i = 0; i < projectiles.size(); i++) {
                SkillEffect fx;
                if ((fx = (SkillEffect) projectiles.get(i)) != null && fx.source != null && fx.source == localPlayer
                        && fx.layer == -1 && !fx.finished && !fx.suspended) {
                    fx.draw(g);
                }
            }
            MathUtil.shuffle(entities);
            for (int i = 0; i < entities.size(); i++) {
                Actor a;
                // Rain mode draws only actors flagged weatherVisible plus the local player;
                // stopRain clears the flag on all actors.
                if (!(a = (Actor) entities.get(i)).removed && (a.weatherVisible || a == localPlayer)) {
                    a.draw(g);
                }
            }
            for (int i = 0; i < projectiles.size(); i++) {
                SkillEffect fx;
                if ((fx = (SkillEffect) projectiles.get(i)) != null && fx.source != null && fx.source == localPlayer
                        && fx.layer >= 0 && !fx.finished && !fx.suspended) {
                    fx.draw(g);
                }
            }
        } else if (MapRegion.ready) {
            if (MainCanvas.skyStage != null) {
                MainCanvas.skyStage.drawBack(g);
            }
            for (int i = 0; i < bubbleList.size(); i++) {
                ((Creature3) bubbleList.get(i)).draw(g, BaseScreen2.camera.x);
            }
            // Object layers 0 and 1 go under the world map tiles, which draw next.
            drawObjectLayer(g, 0);
            drawObjectLayer(g, 1);
            MainCanvas.worldMap.draw(g);
            // Map size in pixels, 24 per tile: a 20 by 30 tile map is 480 by 720.
            int mapWidth = MainCanvas.worldMap.width * 24;
            int mapHeight = MainCanvas.worldMap.height * 24;
            if (this.clipEnabled) {
                g.fillRectAlpha(0, 0, mapWidth, mapHeight, this.clipColor);
            } else if (this.clipWidth > 0) {
                // darken everything outside the clip rectangle
                int x = this.clipX;
                int y = this.clipY;
                int w = this.clipWidth;
                int h = this.clipHeight;
                int color = this.clipColor;
                // Four strips surround the rectangle without overlap. With clip 100,50,200,100 on
                // a 480 by 480 map: top 0 to 50 at full width, left 0 to 100 below that, bottom
                // from x 100 below y 150, right from x 300 between y 50 and 150; a last strip also
                // covers 100 pixels above the map.
                g.fillRectAlpha(0, 0, mapWidth, y, color);
                g.fillRectAlpha(0, y, x, mapHeight - y, color);
                g.fillRectAlpha(x, y + h, mapWidth - x, mapHeight - (y + h), color);
                g.fillRectAlpha(x + w, y, mapWidth - (x + w), h, color);
                g.fillRectAlpha(0, -100, mapWidth, 100, color);
            }
            if (MainCanvas.skyStage != null) {
                MainCanvas.skyStage.drawFront(g);
            }
            if (pendingAction2 != null) {
                pendingAction2.drawLayer(g);
            }
            // Frame index is variant * 3 + hitPoints, so each variant has three frames that
            // onUpdate steps through as the splat ages.
            for (int i = 0; i < hitSplats.size(); i++) {
                SpriteState splat;
                if ((splat = (SpriteState) hitSplats.get(i)).layer == 0) {
                    InterfaceDrawer.splatFrames.drawFrame(splat.variant * 3 + splat.hitPoints, splat.x, splat.y,
                            splat.style, 3, g);
                }
            }
            GameHud.drawEffects(g);
            // In path mode 10 each local actor gets a marker image drawn twice, with transform 0
            // left of its screen position and transform 2 right of it; the image is loaded on
            // first use.
            if (MapRegion.pathMode == 10 && !MainCanvas.lowGraphics) {
                for (int i = 0; i < entities.size(); i++) {
                    Actor a;
                    if ((a = (Actor) entities.get(i)).isLocal() && !a.hideMarker) {
                        if (GameHud.markerImage == null) {
                            (GameHud.markerImage = ImageLoader.load("/interface/lol11.png")).prepare();
                        }
                        g.drawRegion(GameHud.markerImage, 0, 0, GameHud.markerImage.width, GameHud.markerImage.height,
                                0, a.screenX - GameHud.markerImage.width / 2, a.screenY, 3);
                        g.drawRegion(GameHud.markerImage, 0, 0, GameHud.markerImage.width, GameHud.markerImage.height,
                                2, a.screenX + GameHud.markerImage.width / 2, a.screenY, 3);
                    }
                }
            }
            drawObjectLayer(g, 2);
            // Effects and ground-mark bottoms drawn here sit under the actors; the inner
            // showPlayers test repeats the outer one, so the owner check never decides anything.
            if (showPlayers) {
                for (int i = 0; i < projectiles.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) projectiles.get(i)) != null
                            && (showPlayers || fx.owner != null && fx.owner.playerId == localPlayer.playerId)
                            && fx.layer == -1 && !fx.finished && !fx.suspended) {
                        fx.draw(g);
                    }
                }
                for (int i = 0; i < groundEffects.size(); i++) {
                    GroundMark mark;
                    if ((mark = (GroundMark) groundEffects.get(i)) != null) {
                        mark.drawBottom(g);
                    }
                }
            }
            // The interleave below compares the heads of two lists, so it layers actors and
            // layer-3 objects by depth only as far as each list is already ordered by ascending
            // depth.
            MathUtil.shuffle(entities);
            // merge actors and layer-3 map objects in depth order
            this.entityScanIndex = 0;
            this.projectileScanIndex = 0;
            this.sentinelActor.posY = 10000;
            sentinelObject.posY = 10000;
            // Each pass draws the head of one list: the object is drawn first when the actor's
            // posY + chatHeight reaches the object's posY (plus layerOffset unless drawMode is 1),
            // otherwise the actor is drawn. Indices advance before drawing so a throwing draw,
            // swallowed below, does not repeat forever.
            while (this.entityScanIndex < entities.size() || this.projectileScanIndex < MapRegion.layers[3].size()) {
                try {
                    this.scanActor = this.sentinelActor;
                    scanObject = sentinelObject;
                    if (this.entityScanIndex < entities.size()) {
                        this.scanActor = (Actor) entities.get(this.entityScanIndex);
                    }
                    if (this.projectileScanIndex < MapRegion.layers[3].size()) {
                        scanObject = (MapObject) MapRegion.layers[3].get(this.projectileScanIndex);
                    }
                    if (scanObject != null && (scanObject.drawMode == 1
                            || this.scanActor.posY + this.scanActor.chatHeight >= scanObject.posY + MapRegion.layerOffset)
                            && (scanObject.drawMode != 1
                            || this.scanActor.posY + this.scanActor.chatHeight >= scanObject.posY)) {
                        this.projectileScanIndex++;
                        if (scanObject.overlapsPlayer()) {
                            scanObject.draw(g);
                        }
                        continue;
                    }
                    this.entityScanIndex++;
                    // A null slot in layer 3 is skipped together with the current actor so the
                    // loop always makes progress.
                    if (scanObject == null) {
                        this.projectileScanIndex++;
                    }
                    Actor a = this.scanActor;
                    // With low graphics, actors 120 or more pixels from the player, except the
                    // current target, use the cheaper drawFar.
                    if (MainCanvas.lowGraphics && a != null && !(targetNpc != null && a == targetNpc)
                            && Actor.distanceBetween(a.posX, a.posY, localPlayer.posX, localPlayer.posY) >= 120) {
                        this.scanActor.drawFar(g);
                        continue;
                    }
                    // Invisible non-local actors are not drawn at all; other actors of type 0 use
                    // drawSimple while showNpcs is false.
                    if (canAddEffects(this.scanActor)) {
                        if (this.scanActor.playerId != localPlayer.playerId && this.scanActor.actorType == 0
                                && !showNpcs) {
                            this.scanActor.drawSimple(g);
                            continue;
                        }
                        this.scanActor.draw(g);
                    }
                } catch (Exception e) {
                }
            }
            if (pendingActionCode != null) {
                pendingActionCode.draw(g);
            }
            // Each particle offset grows by its speed for six frames and then snaps back: with
            // speedX 2 the x offset runs 0, 2, 4, 6, 8, 10, 0 as frameCounter advances.
            for (int i = 0; i < MapRegion.weatherParticles.size(); i++) {
                SpriteState particle = (SpriteState) MapRegion.weatherParticles.get(i);
                g.drawRegion(InterfaceDrawer.particleImage, 0, 0, 12, 16, MapRegion.particleFrames[particle.style],
                        particle.x + MainCanvas.frameCounter % 6 * particle.speedX,
                        particle.y + MainCanvas.frameCounter % 6 * particle.speedY, 3);
                InterfaceDrawer.drawText(g, particle.text, particle.textX + MainCanvas.frameCounter % 6 * particle.speedX,
                        particle.textY + MainCanvas.frameCounter % 6 * particle.speedY, particle.tickCount);
            }
            // After the actors: projectiles with layer 0, ground-mark tops, then text effects with
            // layer 0 and then layer 1, so later passes draw on top.
            if (showPlayers) {
                for (int i = 0; i < projectiles.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) projectiles.get(i)) != null
                            && (showPlayers || fx.owner != null && fx.owner.playerId == localPlayer.playerId)
                            && fx.layer == 0 && !fx.finished && !fx.suspended) {
                        fx.draw(g);
                    }
                }
                for (int i = 0; i < groundEffects.size(); i++) {
                    GroundMark mark;
                    if ((mark = (GroundMark) groundEffects.get(i)) != null) {
                        mark.drawTop(g);
                    }
                }
                for (int i = 0; i < effects.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) effects.get(i)) != null && fx.layer == 0 && !fx.finished && !fx.suspended) {
                        fx.draw(g);
                    }
                }
                for (int i = 0; i < effects.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) effects.get(i)) != null && fx.layer == 1 && !fx.finished && !fx.suspended) {
                        fx.draw(g);
                    }
                }
            }
            if (MainCanvas.tipScreen != null) {
                MainCanvas.tipScreen.draw(g);
            }
            // Object layers 4 and 5 and layer-1 projectiles draw over the actors.
            drawObjectLayer(g, 4);
            drawObjectLayer(g, 5);
            if (showPlayers) {
                for (int i = 0; i < projectiles.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) projectiles.get(i)) != null
                            && (showPlayers || fx.owner != null && fx.owner.playerId == localPlayer.playerId)
                            && fx.layer == 1 && !fx.finished && !fx.suspended) {
                        fx.draw(g);
                    }
                }
            }
            // The target's name is shown for types 0 and 2, and the HP bar for types 0 and 1
            // unless state is 4 or hideHpBar is set.
            if (!isLayerHidden((byte) 1) && targetNpc != null && cameraMode == 0) {
                if (targetNpc.actorType == 0 || targetNpc.actorType == 2) {
                    targetNpc.drawName(g, targetNpc.nameColor, 1);
                }
                if (targetNpc.state != 4 && (targetNpc.actorType == 0 || targetNpc.actorType == 1)) {
                    Actor target = targetNpc;
                    if (!target.hideHpBar) {
                        // The bar sits 4 pixels above the head and 4 pixels lower when mounted; 30
                        // pixels wide centered on posX, with style 106 from level 100 up and 102
                        // below.
                        int barY = target.posY - target.bodyHeight - target.headOffset - 4;
                        if (target.mountLevel > 0) {
                            barY += 4;
                        }
                        int barX = target.posX - 15;
                        int barType = 102;
                        if (target.level >= 100) {
                            barType = 106;
                        }
                        GameHud.drawBar(g, (byte) barType, target.hp, target.maxHp, barX, barY, 0, 4, 30, -1, false, 0,
                                false, target.barStyle);
                    }
                }
            }
            if (!isLayerHidden((byte) 2)) {
                for (int i = 0; i < entities.size(); i++) {
                    Actor a;
                    // The local player's bubble is skipped during auto battle; all other actors
                    // with a bubble show it.
                    if (((a = (Actor) entities.get(i)) != localPlayer || !Hero2.autoBattle) && a.chatBubble != null) {
                        a.chatBubble.draw(g);
                    }
                }
            }
            GameHud.drawHudBase(g, true);
            // Everything in this block is screen HUD and runs only when this screen is on top; the
            // rest of the world above still draws beneath other screens.
            if (MainCanvas.currentScreen == this) {
                if (cameraMode == 0) {
                    if (MapRegion.pathMode != 3 && !isLayerHidden((byte) 1)) {
                        GameHud.drawStatusBar(g);
                    }
                    MainCanvas.paintOverlays(g);
                    // The main HUD needs this screen as the game state with no context menu,
                    // dialog or popup, and path mode other than 3, which shows a countdown
                    // instead.
                    if (MainCanvas.currentScreen == MainCanvas.gameState && MapRegion.pathMode != 3
                            && !isLayerHidden((byte) 1) && !MainCanvas.contextMenu.visible && MainCanvas.dialog == null
                            && MainCanvas.popup == null) {
                        GameHud.beginClip(g, 0, 0);
                        hud.draw(g);
                        GameHud.endClip(g);
                    }
                    if (MapRegion.pathMode == 3) {
                        GameHud.drawCountdown(g, MapRegion.countdownValue, MapRegion.countdownMax,
                                GameView.centerX - 47, GameView.screenHeight / 8);
                        Fonts.smallFont.drawString(g, Hero2.countdownText, GameView.centerX,
                                GameView.screenHeight / 8 - 10, 2);
                    } else if (!isLayerHidden((byte) 1)) {
                        if (!focusMode) {
                            GameHud.drawMiniMap(g);
                            boolean showDetail = true;
                            if (MainCanvas.compactHud) {
                                showDetail = false;
                            }
                            GameHud.drawInfoText(g, 3, 3 + hudOffsetY, showDetail, Fonts.FontRenderer);
                        } else {
                            GameHud.drawFocusInfo(g, localPlayer, focusTarget);
                        }
                    }
                } else if (MainCanvas.currentScreen == MainCanvas.gameState && !MainCanvas.contextMenu.visible
                        && MainCanvas.dialog == null) {
                    MainCanvas.paintOverlays(g);
                    GameHud.drawCameraHud(g);
                    if (MainCanvas.hasPointerEvents) {
                        super.drawTouchControls(g);
                    }
                }
                MainCanvas.paintOverlays(g);
                if (!isLayerHidden((byte) 1)) {
                    hud.drawOverlay(g);
                }
                // Soft keys sit at two thirds of softKeyWidth from each edge and at the center,
                // half a button height above the bottom.
                if (MainCanvas.dialog == null && MainCanvas.popup == null && !MainCanvas.contextMenu.visible) {
                    if (MainCanvas.hasPointerEvents) {
                        drawTouchControls(g);
                    } else {
                        if (leftOption != null) {
                            leftOption.draw(g, MainCanvas.softKeyWidth / 3 << 1,
                                    GameView.screenHeight - Button.buttonHeight / 2 - 1);
                        }
                        if (rightOption != null) {
                            rightOption.draw(g, GameView.screenWidth - (MainCanvas.softKeyWidth / 3 << 1),
                                    GameView.screenHeight - Button.buttonHeight / 2 - 1);
                        }
                        if (centerOption != null) {
                            centerOption.draw(g, GameView.centerX,
                                    GameView.screenHeight - Button.buttonHeight / 2 - 1);
                        }
                    }
                }
                GameHud.drawNotifications(g);
                if (GameHud.activeNotice == null) {
                    GameHud.drawInfoText(g, GameView.centerX - GameHud.infoWidth / 2, 0 + hudOffsetY, false,
                            GameHud.infoFont);
                }
                // Panels stack at the right edge, each 26 pixels tall, with an icon cycling
                // through three frames every 3 ticks (frames 12 to 14 for state 0, 15 to 17
                // otherwise) and 44-pixel HP and MP bars.
                if (!isLayerHidden((byte) 1)) {
                    for (int i = 0; i < bubbleList.size(); i++) {
                        Creature3 bubble = (Creature3) bubbleList.get(i);
                        int y = bubble.offsetY + hudOffsetY;
                        int x = GameView.screenWidth - bubble.width - 2;
                        int titleWidth = Fonts.smallFont.stringWidth(bubble.title);
                        InterfaceDrawer.drawPanel(g, x, y - 1, bubble.width, 26);
                        if (bubble.state == 0) {
                            InterfaceDrawer.cachedFontA.drawFrame(12 + MainCanvas.frameCounter / 3 % 3,
                                    x + bubble.width / 2 - titleWidth / 2 - 4, y + 6, 0, 3, g);
                        } else {
                            InterfaceDrawer.cachedFontA.drawFrame(15 + MainCanvas.frameCounter / 3 % 3,
                                    x + bubble.width / 2 - titleWidth / 2 - 4, y + 6, 0, 3, g);
                        }
                        InterfaceDrawer.drawText(g, bubble.title, x + bubble.width / 2 + 6, y, 2);
                        y += 13;
                        GameHud.drawBar(g, (byte) 1, bubble.hp, bubble.maxHp, x + (bubble.width - 44) / 2, y, 10, 4,
                                44, -1, false, 0, false, 0);
                        y += 5;
                        GameHud.drawBar(g, (byte) 2, bubble.mp, bubble.maxMp, x + (bubble.width - 44) / 2, y, 10, 4,
                                44, -1, false, 0, false, 0);
                    }
                }
            }
        } else {
            // While the map is not ready, path modes 5, 8 and 12 draw their own stage instead of
            // the world.
            if (MapRegion.pathMode == 5) {
                SkyStage.draw(g);
            }
            if (MapRegion.pathMode == 8) {
                BonusStage.draw(g);
            }
            if (MapRegion.pathMode == 12) {
                AxeLevel.draw(g);
            }
        }
        // Drawn in both branches so the top HUD and popups stay visible while the map loads.
        hud.drawTop(g);
        PopupLayer.paint(g);
    }

    /**
     * Null gives false; otherwise true for actors Actor.isVisible accepts and for local actors.
     * Used both as the draw gate and to reset the idle timer in onUpdate.
     */
    private static boolean canAddEffects(Actor a) {
        if (a == null) return false;
        else if (Actor.isVisible(a)) {
            return true;
        } else if (a.isLocal()) return true;
        else return false;
    }

    /**
     * Draws the objects of one map layer in list order for which overlapsPlayer() is true, reusing
     * the shared scanObject slot.
     */
    private static void drawObjectLayer(Painter g, int layer) {
        for (int i = 0; i < MapRegion.layers[layer].size(); i++) {
            if ((scanObject = (MapObject) MapRegion.layers[layer].get(i)).overlapsPlayer()) {
                scanObject.draw(g);
            }
        }
    }

    @Override
    public final void onUpdate() {
        if (!MapRegion.ready) {
            // In path mode 5 the next entry of the cached sequence is handled at most once per
            // window: the next window opens 300 ms plus a random extra after this one. Each
            // recognised byte value sends a mode 0 to 3, advances sequenceIndex and zeroes the
            // byte; an unrecognised byte leaves the index where it is so the same entry is checked
            // again next window.
            if (!MapRegion.ready
                    && Hero2.sequenceIndex < Creature3.cacheInts.length - 1
                    && System.currentTimeMillis() - Creature3.cacheTime > 0L
                    && MapRegion.pathMode == 5) {
                Creature3.cacheTime = System.currentTimeMillis() + 300L
                        + MathUtil.randomIndex(350);
                int indx = Hero2.sequenceIndex + 1;

                // For these three byte values the index advances even when the paired int matches
                // neither case, in which case nothing is sent.
                if (Creature3.cacheBytes[indx] == -60) {
                    if (Creature3.cacheInts[indx] == 282) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 3);
                    } else if (Creature3.cacheInts[indx] == 273) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 1);
                    }
                    Hero2.sequenceIndex++;
                    Creature3.cacheBytes[indx] = 0;
                } else if (Creature3.cacheBytes[indx] == -92) {
                    if (Creature3.cacheInts[indx] == 257) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 3);
                    } else if (Creature3.cacheInts[indx] == 249) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 2);
                    }
                    Hero2.sequenceIndex++;
                    Creature3.cacheBytes[indx] = 0;
                } else if (Creature3.cacheBytes[indx] == 117) {
                    if (Creature3.cacheInts[indx] == 282) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 3);
                    } else if (Creature3.cacheInts[indx] == 308) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 0);
                    }
                    Hero2.sequenceIndex++;
                    Creature3.cacheBytes[indx] = 0;
                } else if (Creature3.cacheBytes[indx] != 23
                        && Creature3.cacheBytes[indx] != 47
                        && Creature3.cacheBytes[indx] != 31
                        && Creature3.cacheBytes[indx] != -48
                        && Creature3.cacheBytes[indx] != -127) {
                    // A match here zeroes the byte, which none of the checks below match, so at
                    // most one send happens per window.
                    if (Creature3.cacheBytes[indx] == 10
                            || Creature3.cacheBytes[indx] == 115
                            || Creature3.cacheBytes[indx] == -120
                            || Creature3.cacheBytes[indx] == 89
                            || Creature3.cacheBytes[indx] == 57
                            || Creature3.cacheBytes[indx] == 3
                            || Creature3.cacheBytes[indx] == -10) {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 2);
                        Hero2.sequenceIndex++;
                        Creature3.cacheBytes[indx] = 0;
                    }
                    if (Creature3.cacheBytes[indx] != -109
                            && Creature3.cacheBytes[indx] != -25
                            && Creature3.cacheBytes[indx] != -81
                            && Creature3.cacheBytes[indx] != -46
                            && Creature3.cacheBytes[indx] != 67
                            && Creature3.cacheBytes[indx] != -94
                            && Creature3.cacheBytes[indx] != -103) {
                        if (Creature3.cacheBytes[indx] == -50
                                || Creature3.cacheBytes[indx] == -116
                                || Creature3.cacheBytes[indx] == 105
                                || Creature3.cacheBytes[indx] == -3
                                || Creature3.cacheBytes[indx] == -68
                                || Creature3.cacheBytes[indx] == 61
                                || Creature3.cacheBytes[indx] == -36) {
                            CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 1);
                            Hero2.sequenceIndex++;
                            Creature3.cacheBytes[indx] = 0;
                        }
                    } else {
                        CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 0);
                        Hero2.sequenceIndex++;
                        Creature3.cacheBytes[indx] = 0;
                    }
                } else {
                    CommandSender.getInstance().sendShortByteAlt(Creature3.defaultMode(), (byte) 3);
                    Hero2.sequenceIndex++;
                    Creature3.cacheBytes[indx] = 0;
                }
            }

            if (MapRegion.pathMode == 5) {
                SkyStage.update();
            }

            if (MapRegion.pathMode == 8) {
                BonusStage.update();
                // The same drain as in the ready branch, so stage modes 8 and 12 still place
                // actors while the map is not ready.
                while (0 < spawnQueue.size()) {
                    SpriteData2 spawn;
                    if (!(spawn = (SpriteData2) spawnQueue.get(0)).cancelled) {
                        handleSpawnRequest(spawn);
                    }
                    spawnQueue.removeAt(0);
                }
            }

            if (MapRegion.pathMode == 12) {
                AxeLevel.update();
                while (0 < spawnQueue.size()) {
                    SpriteData2 spawn;
                    if (!(spawn = (SpriteData2) spawnQueue.get(0)).cancelled) {
                        handleSpawnRequest(spawn);
                    }
                    spawnQueue.removeAt(0);
                }
            }
            return;
        }

        if (MainCanvas.tipScreen != null) {
            MainCanvas.tipScreen.onUpdate();
        }

        for (int i = 0; i < bubbleList.size(); i++) {
            ((Creature3) bubbleList.get(i)).update();
        }

        if (GameHud.pulseTime > -5) {
            GameHud.updateListAnimation();
        }

        if (MainCanvas.skyStage != null) {
            MainCanvas.skyStage.update();
            MainCanvas.skyStage.advance();
        }

        // Only objects with drawMode 1 in layer 3 receive a per-tick update.
        for (int i = 0; i < MapRegion.layers[3].size(); i++) {
            MapObject obj;
            if ((obj = (MapObject) MapRegion.layers[3].get(i)).drawMode == 1 || obj.drawMode == 1) {
                obj.onUpdate();
            }
        }

        while (0 < spawnQueue.size()) {
            SpriteData2 spawn;
            if (!(spawn = (SpriteData2) spawnQueue.get(0)).cancelled) {
                handleSpawnRequest(spawn);
            }
            spawnQueue.removeAt(0);
        }

        try {
            // Each packet starts with actor id (short) and type (byte). Processing stops with the
            // packet still at the front when disconnected, when the actor is missing, or when low
            // graphics is on and a non-local actor is 240 or more pixels away.
            while (0 < pendingPackets.size()) {
                PacketBuffer pkt = (PacketBuffer) pendingPackets.get(0);
                try {
                    Actor target;
                    if (!NetworkClient.connected
                            || (target = Actor.findById((int) pkt.getInput().readShort(), pkt.getInput().readByte())) == null
                            || MainCanvas.lowGraphics && localPlayer != target
                            && Actor.distanceBetween(localPlayer.posX, localPlayer.posY, target.posX, target.posY) >= 240) {
                        break;
                    }
                    // The override animation is started only when no flash is running, so repeated
                    // hits refresh the 150-tick flash without restarting it.
                    if (target.flashTimer <= 0) {
                        target.animOverride = 20;
                    }
                    target.flashTimer = 150;
                    target.hp = pkt.getInput().readInt();
                    target.mp = pkt.getInput().readInt();
                    short hash = pkt.getInput().readShort();
                    byte frameCount;
                    // Packets with no frames still update hp and mp and are then removed.
                    if ((frameCount = pkt.getInput().readByte()) <= 0) {
                        pendingPackets.removeAt(0);
                        continue;
                    }
                    ObjectList frames = new ObjectList();
                    // Per frame: id, index, x offset, an extra x offset only when the packet's
                    // flags are 0, y offset, then a count of sprites each read as three shorts
                    // (id, delay, flag).
                    for (int i = 0; i < frameCount; i++) {
                        short frameId = pkt.getInput().readShort();
                        byte frameIndex = pkt.getInput().readByte();
                        FrameData frame = new FrameData(frameId, frameIndex);
                        int offsetX = pkt.getInput().readInt();
                        int extraX = 0;
                        if (pkt.flags == 0) {
                            extraX = pkt.getInput().readInt();
                        }
                        int offsetY = pkt.getInput().readInt();
                        byte spriteCount = pkt.getInput().readByte();
                        frame.frameIds = new int[spriteCount];
                        frame.frameDelays = new int[spriteCount];
                        frame.frameFlags = new int[spriteCount];
                        for (int j = 0; j < spriteCount; j++) {
                            frame.frameIds[j] = pkt.getInput().readShort();
                            frame.frameDelays[j] = pkt.getInput().readShort();
                            frame.frameFlags[j] = pkt.getInput().readShort();
                        }
                        frame.setOffset(offsetX, offsetY, extraX);
                        frames.add(frame);
                    }
                    target.playAction(new Action((short) -1, hash), frames);
                } catch (Exception e) {
                }
                // Reached after success or after a parse exception, so a malformed packet is
                // dropped rather than retried.
                pendingPackets.removeAt(0);
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if ((a = (Actor) entities.get(i)) != null && !a.removed) {
                a.onUpdate();
                // Stores the actor's depth key (posY + chatHeight), the same sum the draw merge
                // compares.
                a.sleepTimer = a.posY + a.chatHeight;
                if (a.actorType == 0) {
                    // Type-0 actors that stay invisible count up each tick and are marked removed
                    // after 1000 ticks; becoming visible resets the count.
                    if (canAddEffects(a)) {
                        a.chatTimer = 0;
                    } else {
                        a.chatTimer++;
                        if (a.chatTimer >= 1000) {
                            a.removed = true;
                        }
                    }
                    if (focusMode && a != localPlayer && focusTarget == null) {
                        focusTarget = a;
                    }
                }
            } else if (MainCanvas.lowGraphics) {
                entities.removeAt(i);
                i--;
            } else if (a != null && a.invulnTimer > 0) {
                a.invulnTimer--;
                a.onUpdate();
                a.sleepTimer = a.posY + a.chatHeight;
            } else {
                entities.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < groundEffects.size(); i++) {
            GroundMark mark;
            if ((mark = (GroundMark) groundEffects.get(i)) != null) {
                mark.update();
                if (mark.done) {
                    groundEffects.removeAt(i);
                    i--;
                }
            }
        }

        // Counts only projectiles that actually stepped, so suspended effects do not count against
        // the cap in hasRoomForEffects.
        activeSprites = 0;
        for (int i = 0; i < projectiles.size(); i++) {
            SkillEffect fx;
            if ((fx = (SkillEffect) projectiles.get(i)) != null && !fx.finished) {
                if (!fx.suspended) {
                    activeSprites++;
                    fx.step();
                }
            } else {
                projectiles.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < effects.size(); i++) {
            SkillEffect fx;
            if ((fx = (SkillEffect) effects.get(i)) != null && !fx.finished && !fx.suspended) {
                fx.step();
            }
        }

        // The decrement only happens while the timer is positive; when it reaches 0 the center
        // soft key is cleared if it still holds the camera button.
        if (shakeTimer > 0 && --shakeTimer == 0 && centerOption == cameraButton) {
            centerOption = null;
        }

        // Priority: an active drag, then player follow in mode 0 (unless locked), then the drag
        // anchor, then focusEntity. Special maps 100 and 101 are passed to setTarget as a flag.
        if (cameraOffsetSet) {
            BaseScreen2.camera.setTarget(dragAnchorX - dragX, dragAnchorY - dragY, isInSpecialMap());
        } else if (cameraMode == 0) {
            if (!cameraLocked) {
                boolean centered = false;

                // While shakeTimer runs the camera shows the first other actor, or on map type 59
                // the first actor of type 1, and a camera button (command 47) appears in the
                // center slot except on that map type.
                if (shakeTimer > 0 && entities.size() > 1) {
                    for (int i = 0; i < entities.size(); i++) {
                        Actor ent = (Actor) entities.get(i);

                        if (MainCanvas.worldMap.mapType == 59) {
                            if (ent.actorType == 1) {
                                BaseScreen2.camera.moveTo(ent.posX - GameView.screenWidth / 2,
                                        ent.posY - (GameView.screenHeight / 3 << 1));
                                centered = true;
                                break;
                            }
                        } else if (ent != localPlayer) {
                            BaseScreen2.camera.moveTo(ent.posX - GameView.screenWidth / 2,
                                    ent.posY - (GameView.screenHeight / 3 << 1));
                            centered = true;
                            break;
                        }
                    }

                    if (cameraButton == null && MainCanvas.worldMap.mapType != 59) {
                        cameraButton = new Button(GameText.infoLabel, 47, this);
                        MainCanvas.gameState.centerOption = MainCanvas.gameState.cameraButton;
                        MainCanvas.gameState.cameraButton = InterfaceDrawer.positionOption(
                                MainCanvas.gameState.cameraButton, 0);
                    }
                }

                if (!centered) {
                    // The player is kept horizontally centered at two thirds of the screen height,
                    // or four fifths in path mode 7: on a 320-pixel screen the offsets are 212 and
                    // 256.
                    if (MapRegion.pathMode == 7) {
                        BaseScreen2.camera.moveTo(localPlayer.posX - GameView.screenWidth / 2,
                                localPlayer.posY - (GameView.screenHeight / 5 << 2));
                    } else {
                        BaseScreen2.camera.moveTo(localPlayer.posX - GameView.screenWidth / 2,
                                localPlayer.posY - (GameView.screenHeight / 3 << 1));
                    }
                }
            }
        } else if (focusEntity == null) {
            BaseScreen2.camera.setTarget(dragAnchorX - dragX, dragAnchorY - dragY, isInSpecialMap());
        } else {
            BaseScreen2.camera.moveTo(focusEntity.posX - GameView.screenWidth / 2,
                    focusEntity.posY - (GameView.screenHeight / 3 << 1));
        }

        BaseScreen2.camera.apply();

        if (targetNpc != null && targetNpc.isDead()) {
            targetNpc = null;
            centerOption = null;
        }

        // Only the entries present at the start are handled; each is removed whether or not it was
        // ready, so a queued effect that is not ready on its first tick is dropped.
        int count = pendingActions.size();
        for (int i = 0; i < count; i++) {
            SkillEffect fx;
            if ((fx = (SkillEffect) pendingActions.get(0)).isReady()) {
                int idx;
                // Ready effects go before the first suspended, unfinished projectile so active
                // effects stay ahead of suspended ones, or at the end if there is none.
                if ((idx = findFinishedIndex(projectiles)) == projectiles.size()) {
                    projectiles.add(fx);
                } else {
                    projectiles.insertAt(fx, idx);
                }
            }
            pendingActions.removeAt(0);
        }

        GameHud.updateBadges();
        GameHud.incrementEffect();
        GameHud.updateAnimations();

        if (pendingActionCode != null) {
            pendingActionCode.tick();
        }

        if (pendingAction2 != null) {
            pendingAction2.update();
        }

        for (int i = 0; i < hitSplats.size(); i++) {
            SpriteState splat = (SpriteState) hitSplats.get(i);
            splat.tickCount++;
            if (splat.layer == 0) {
                // A splat changes frame at four sixths and five sixths of its lifetime: with
                // maxHitPoints 18 it switches at ticks 12 and 15. It is removed at 18 if more than
                // 20 splats exist, otherwise after 27, and always by tick 100.
                if (splat.tickCount == splat.maxHitPoints / 6 << 2) {
                    splat.hitPoints = 1;
                }
                if (splat.tickCount == splat.maxHitPoints / 6 * 5) {
                    splat.hitPoints = 2;
                }
                if (splat.tickCount >= splat.maxHitPoints && hitSplats.size() > 20
                        || splat.tickCount > splat.maxHitPoints + splat.maxHitPoints / 2
                        || splat.tickCount >= 100) {
                    hitSplats.remove(splat);
                    i--;
                }
            }
        }

        if (rainActive != 0) {
            for (int i = 0; i < rainDrops.size(); i++) {
                SpriteState drop;
                (drop = (SpriteState) rainDrops.get(i)).advance();
                // A drop past the left edge restarts off the right edge within a quarter screen
                // width, and at y 5 + i * 10 plus a little jitter, so drop i keeps its own
                // 10-pixel row.
                if (drop.x < -10) {
                    int w = GameView.screenWidth;
                    drop.x = w + MathUtil.randomIndex(w / 4);
                    drop.y = 5 + i * 10 + MathUtil.randomInt(4);
                    initRainDrop(drop);
                }
            }
        }

        // The tutorial counts only frames with no dialog and this screen on top; after 50 it ends
        // and presses the block-invite button, which opens the spam filter screen.
        if (MainCanvas.tutorialState == 1) {
            if (MainCanvas.dialog == null && MainCanvas.currentScreen == this) {
                tutorialTicks++;
            }
            if (tutorialTicks >= 50) {
                MainCanvas.tutorialState = 0;
                MainCanvas.gameState.blockInviteButton.press();
            }
        }

        int tick;
        // Over each 4000-frame cycle the cache groups are released at frames 1000 (2), 2000 (3),
        // 3000 (4) and 3999 (1), and the pet list is sent at frame 2100.
        if ((tick = MainCanvas.frameCounter % 4000) == 3999) {
            reloadCache(1);
        } else if (tick == 1000) {
            reloadCache(2);
        } else if (tick == 2000) {
            reloadCache(3);
        } else if (tick == 3000) {
            reloadCache(4);
        } else if (tick == 2100) {
            CommandSender.getInstance().sendPetList(entities);
        }

        // While reloadTicks counts down, pending map changes are processed whenever frameTimer is
        // exactly 1000, and once more with every map layer passed through shuffle when the count
        // reaches 10.
        if (ServerPacketHandler.reloadTicks > 0) {
            if (MapRegion.frameTimer == 1000) {
                MapRegion.frameTimer = 0;
                MainCanvas.worldMap.processPending();
            }
            if (--ServerPacketHandler.reloadTicks == 10) {
                MainCanvas.worldMap.processPending();
                for (int i = 0; i < MapRegion.layers.length; i++) {
                    MathUtil.shuffle(MapRegion.layers[i]);
                }
            }
        }
    }

    /**
     * Non-local effects are refused once more than 20 projectiles stepped last tick with low
     * graphics, or more than 100 otherwise.
     */
    private static boolean hasRoomForEffects() {
        if (MainCanvas.lowGraphics && activeSprites > 20
                || activeSprites > 100) {
            return false;
        }
        return true;
    }

    /**
     * Marks every queued type-0 spawn with this id as cancelled; the entries stay in the queue and
     * are skipped when it drains.
     */
    public static void cancelSpawn(short id) {
        for (int i = 0; i < spawnQueue.size(); i++) {
            SpriteData2 spawn = (SpriteData2) spawnQueue.get(i);
            if (id == spawn.id && spawn.type == 0) {
                spawn.cancelled = true;
            }
        }
    }

    /**
     * Group 1 (or 0) releases ground marks and skill images and finishes suspended projectiles,
     * which onUpdate then removes. Group 2 releases UI images and sound effects, 3 item images
     * plus finishing suspended text effects, 4 map images. Group 0 takes only the first branch,
     * and other values release nothing; every call ends with System.gc().
     */
    public static void reloadCache(int group) {
        if (group == 0 || group == 1) {
            ImageCache.releaseAll(GroundMark.images);
            ImageCache.release(ImageCache.skillFrames);
            ImageCache.release(ImageCache.skillGlow);
            ImageCache.release(ImageCache.skillTrail);
            for (int i = 0; i < projectiles.size(); i++) {
                SkillEffect fx;
                if ((fx = (SkillEffect) projectiles.get(i)).suspended) {
                    fx.finished = true;
                }
            }
        } else if (group != 0 && group != 2) {
            if (group == 0 || group == 3) {
                ImageCache.release(ImageCache.itemFrames);
                ImageCache.release(ImageCache.itemGlow);
                ImageCache.release(ImageCache.itemTrail);
                ImageCache.release(ImageCache.itemIcons);
                for (int i = 0; i < effects.size(); i++) {
                    SkillEffect fx;
                    if ((fx = (SkillEffect) effects.get(i)).suspended) {
                        fx.finished = true;
                    }
                }
            } else if (group == 0 || group == 4) {
                ImageCache.release(ImageCache.mapFrames);
                ImageCache.release(ImageCache.mapGlow);
                ImageCache.release(ImageCache.mapTrail);
                ImageCache.release(ImageCache.mapIcons);
            }
        } else {
            ImageCache.release(ImageCache.uiFrames);
            ImageCache.release(ImageCache.uiGlow);
            SoundCache.release(SoundCache.effects);
            ImageCache.release(ImageCache.uiIcons);
        }
        System.gc();
    }

    /**
     * Unknown ids create an actor: type 1 as an NpcActor, types 0 and 2 as a MobActor facing
     * direction 0 or 2 at random, each followed by an info request; other types are ignored. Known
     * actors only move when the new point is at least moveThreshold from their current target.
     */
    private static void handleSpawnRequest(SpriteData2 spawn) {
        Actor existing;
        if ((existing = Actor.findById((int) spawn.id, spawn.type)) == null) {
            if (spawn.type == 1) {
                NpcActor npc = new NpcActor(spawn.id, spawn.x, spawn.y);
                entities.add(npc);
                CommandSender.getInstance().requestActorInfo(spawn.id);
                npc.spawnTime = MainCanvas.frameTime;
                return;
            }
            if (spawn.type == 0 || spawn.type == 2) {
                Actor mob;
                (mob = new MobActor(spawn.id, spawn.type, "", spawn.x, spawn.y)).direction =
                        MathUtil.randomIndex(2) == 0 ? 0 : 2;
                entities.add(mob);
                CommandSender.getInstance().requestMobInfo(spawn.id);
                mob.spawnTime = MainCanvas.frameTime;
                return;
            }
        } else if (Actor.distanceBetween(existing.targetX, existing.targetY, spawn.x, spawn.y) >= existing.moveThreshold) {
            // The local player gets a new path target instead of a destination.
            if (existing == localPlayer) {
                existing.targetX = spawn.x;
                existing.targetY = spawn.y;
                existing.pathDirty = true;
                return;
            }
            // Other actors in state 2 or 4, or following someone, ignore the move; otherwise a
            // delay of 1 to 10 ticks is set if none is pending (frame 47 gives 8).
            if (existing.state != 2 && existing.state != 4 && existing.followTarget == null) {
                if (existing.moveDelay < 0) {
                    existing.moveDelay = MainCanvas.frameCounter % 10 + 1;
                }
                existing.destX = spawn.x;
                existing.destY = spawn.y;
            }
        }
    }

    @Override
    public final void handleKeys() {
        if (localPlayer.holding && MainCanvas.keysPressed[5] && centerOption != null) {
            MainCanvas.clearKey(5);
            MainCanvas.releaseKey(5);
            centerOption.press();
        }
        if (cameraMode == 0) {
            if (localPlayer != null) {
                localPlayer.processInput();
            }
        } else {
            boolean moved = false;
            // One direction per frame, checked in the order 0, 2, 1, 3, each moving 10 pixels.
            if (MainCanvas.isKeyDown(0)) {
                dragX += 10;
                moved = true;
            } else if (MainCanvas.isKeyDown(2)) {
                dragX -= 10;
                moved = true;
            } else if (MainCanvas.isKeyDown(1)) {
                dragY += 10;
                moved = true;
            } else if (MainCanvas.isKeyDown(3)) {
                dragY -= 10;
                moved = true;
            }
            if (moved) {
                dragHold = 40;
                // The first step only anchors the drag at the current camera position, so the view
                // starts moving on the next step.
                if (!cameraOffsetSet) {
                    dragAnchorX = BaseScreen2.camera.x;
                    dragAnchorY = BaseScreen2.camera.y;
                    dragX = 0;
                    dragY = 0;
                    cameraOffsetSet = true;
                } else {
                    // keep the dragged view inside the camera bounds
                    if (dragAnchorX - dragX <= 0) {
                        dragX = dragAnchorX;
                    }
                    if (dragAnchorX - dragX >= BaseScreen2.camera.maxX) {
                        dragX = dragAnchorX - BaseScreen2.camera.maxX;
                    }
                    if (dragAnchorY - dragY <= 0) {
                        dragY = dragAnchorY;
                    }
                    if (dragAnchorY - dragY >= BaseScreen2.camera.maxY) {
                        dragY = dragAnchorY - BaseScreen2.camera.maxY;
                    }
                }
            }
        }
        super.handleKeys();
    }

    @Override
    public final void onKeyReleased() {
        super.onKeyReleased();
        if (!MapRegion.ready) {
            if (MapRegion.pathMode == 5 || MapRegion.pathMode == 8 || MapRegion.pathMode == 12) {
                SkyStage.onRelease();
            }
            return;
        }
        if (MainCanvas.currentScreen == MainCanvas.gameState) {
            if (cameraMode == 0) {
                hud.handleRelease();
                return;
            }
            GameHud.releaseCamera();
        }
    }

    /**
     * Objects must be in layer 3 to join the depth merge in draw; pass sort as true when depth
     * order must be refreshed at once.
     */
    public static void addHero(StaticObject obj, boolean sort) {
        heroes.add(obj);
        MapRegion.layers[3].add(obj);
        if (sort) {
            MathUtil.shuffle(MapRegion.layers[3]);
        }
    }

    public static void removeHero(StaticObject obj) {
        heroes.remove(obj);
        MapRegion.layers[3].remove(obj);
    }

    public static void addEntity(Actor a) {
        entities.add(a);
    }

    public static MapObject createTextObject(String text) {
        return new TextObject(text);
    }

    /**
     * Marks every actor removed except the local player and its own type-10 actors, which onUpdate
     * then drops; static objects are forgotten and the clip overlay is switched off.
     */
    public static void resetWorld() {
        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if ((a = (Actor) entities.get(i)) != localPlayer
                    && (a.actorType != 10 || a.ownerId != localPlayer.playerId)) {
                a.removed = true;
            }
        }
        heroes.clear();
        MainCanvas.gameState.clipColor = 0;
        MainCanvas.gameState.clipX = 0;
        MainCanvas.gameState.clipY = 0;
        MainCanvas.gameState.clipWidth = 0;
        MainCanvas.gameState.clipHeight = 0;
        MainCanvas.gameState.clipEnabled = false;
    }

    /**
     * Removes type-2 actors immediately rather than marking them; i-- keeps the scan on the
     * shifted element.
     */
    public static void removeMobs() {
        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if ((a = (Actor) entities.get(i)).actorType == 2) {
                entities.remove(a);
                i--;
            }
        }
    }

    /**
     * Despite its name, returns the index of the first suspended effect that is not finished, or
     * the list size when there is none; the insert helpers place new effects there.
     */
    public static int findFinishedIndex(ObjectList list) {
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            SkillEffect fx;
            if ((fx = (SkillEffect) list.get(i)).suspended && !fx.finished) {
                return i;
            }
        }
        return size;
    }

    /**
     * Queued effects reach projectiles on the next onUpdate; effects owned by anyone but the local
     * player are dropped when the cap is reached.
     */
    public static void addEffectWithTarget(short id, int kind, int x, int y, int param, byte flags, Actor owner) {
        if (owner != localPlayer && !hasRoomForEffects()) {
            return;
        }
        ProjectileEffect fx = new ProjectileEffect(id, (byte) kind, x, y, param, flags, owner);
        pendingActions.add(fx);
    }

    public static void addEffect(short id, int kind, int x, int y, byte flags, Actor owner) {
        if (owner != localPlayer && !hasRoomForEffects()) {
            return;
        }
        ProjectileEffect fx = new ProjectileEffect(id, (byte) kind, x, y, flags, owner);
        pendingActions.add(fx);
    }

    public static void addAreaEffect(short id, int kind, int x, int y, int toX, int toY, byte flags, Actor owner) {
        if (owner != localPlayer && !hasRoomForEffects()) {
            return;
        }
        ProjectileEffect fx = new ProjectileEffect(id, (byte) kind, x, y, toX, toY, flags, owner);
        pendingActions.add(fx);
    }

    public static void addTimedEffect(short id, int kind, int x, int y, short targetId, byte targetType, byte flags,
            Actor owner) {
        if (owner != localPlayer && !hasRoomForEffects()) {
            return;
        }
        ProjectileEffect fx = new ProjectileEffect(id, (byte) kind, x, y, targetId, targetType, flags, owner, 0);
        pendingActions.add(fx);
    }

    /**
     * Only builds the effect; the caller must add it to a list for it to run.
     */
    public static SkillEffect createTimedEffect(short id, int kind, int x, int y, short targetId, byte targetType,
            byte flags, Actor owner) {
        return new ProjectileEffect(id, (byte) kind, x, y, targetId, targetType, flags, owner, 0);
    }

    public static void addDelayedEffect(short id, int kind, int x, int y, short targetId, byte targetType, byte flags,
            Actor owner, int delay) {
        if (owner != localPlayer && !hasRoomForEffects()) {
            return;
        }
        ProjectileEffect fx = new ProjectileEffect(id, (byte) kind, x, y, targetId, targetType, flags, owner, delay);
        pendingActions.add(fx);
    }

    /**
     * Actor-driven effects skip the cap check and are always queued.
     */
    public static void addActionEffect(Action action, Actor actor, ObjectList frames) {
        ActorEffect fx = new ActorEffect(action.id, 0, actor, frames);
        pendingActions.add(fx);
    }

    public static void addFrameEffect(Actor actor, FrameData frame, int x, int y) {
        ObjectList frames;
        (frames = new ObjectList()).add(frame);
        ActorEffect fx = new ActorEffect(-1, actor, frames, x, y);
        pendingActions.add(fx);
    }

    public static void addActorAction(Action action, Actor actor) {
        ActorEffect fx = new ActorEffect(action, actor, action.startX, action.startY, action.delay);
        pendingActions.add(fx);
    }

    /**
     * Text effects bypass pendingActions and the cap, going straight into effects before the first
     * suspended entry.
     */
    public static void addTextEffect(String text, int x, int y, byte style) {
        TextEffect fx = new TextEffect(text, x, y, style);
        int idx;
        if ((idx = findFinishedIndex(effects)) == effects.size()) {
            effects.add(fx);
            return;
        }
        effects.insertAt(fx, idx);
    }

    public static void addIconTextEffect(String text, int x, int y, byte style, IconInfo icon, int param) {
        TextEffect fx = new TextEffect(text, x, y, style, icon, param);
        int idx;
        if ((idx = findFinishedIndex(effects)) == effects.size()) {
            effects.add(fx);
            return;
        }
        effects.insertAt(fx, idx);
    }

    public static void addNumberEffect(int value, int x, int y, int color, byte style) {
        TextEffect fx = new TextEffect(value, x, y, color, style);
        int idx;
        if ((idx = findFinishedIndex(effects)) == effects.size()) {
            effects.add(fx);
            return;
        }
        effects.insertAt(fx, idx);
    }

    /**
     * Returns an unowned effect without queuing it; the caller adds it where needed.
     */
    public static SkillEffect createEffect(short id, int x, int y, byte flags) {
        return new ProjectileEffect(id, (byte) 0, x, y, flags, null);
    }

    public static SkillEffect createAreaEffect(short id, int kind, int x, int y, int toX, int toY) {
        return new ProjectileEffect(id, (byte) kind, x, y, toX, toY, (byte) 0, null);
    }

    /**
     * A fixed burst effect; like the other create helpers it is not queued.
     */
    public static SkillEffect createBurstEffect(int x, int y) {
        return new ProjectileEffect((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
    }

    /**
     * Clears weatherVisible on every actor, so when rain starts again no actor except the local
     * player shows until flagged again.
     */
    public static void stopRain() {
        rainActive = 0;
        rainDrops.clear();
        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if ((a = (Actor) entities.get(i)).weatherVisible) {
                a.weatherVisible = false;
            }
        }
    }

    /**
     * Creates one drop per 10 pixels of screen height, matching the 10-pixel rows drops return to
     * when recycled: a 320-pixel screen gets 32.
     */
    public static void startRain() {
        int count = GameView.screenHeight / 10;
        rainActive = 1;
        rainDrops.clear();
        for (int i = 0; i < count; i++) {
            SpriteState drop;
            initRainDrop(drop = new SpriteState());
            rainDrops.add(drop);
        }
    }

    /**
     * Drops move left at 25 to 35 per step; the height is halved with integer division. Inside the
     * central band the style is drawn from randomIndex(4), elsewhere from randomIndex(10), and
     * draw paints only styles 0 and 1.
     */
    private static SpriteState initRainDrop(SpriteState drop) {
        drop.speedX = -MathUtil.randomRange(25, 35);
        drop.width = MathUtil.randomRange(16, 30);
        drop.height = MathUtil.randomRange(2, 7) / 2;
        drop.color = -806463;
        if (MathUtil.randomIndex(4) == 3) {
            drop.color = -985749;
        }
        if (drop.y >= GameView.screenHeight / 4 * 3 - rainSpacing - 12
                && drop.y <= GameView.screenHeight / 4 * 3 + rainSpacing + 12) {
            drop.style = MathUtil.randomIndex(4);
        } else {
            drop.style = MathUtil.randomIndex(10);
        }
        return drop;
    }

    /**
     * Any mode switch discards the current drag. A non-zero mode also drops the followed actor,
     * swaps the soft keys for settings and exit, and anchors the drag at the player-centered
     * position.
     */
    public final void setCameraMode(byte mode) {
        cameraMode = mode;
        cameraOffsetSet = false;
        dragX = 0;
        dragY = 0;
        if (cameraMode != 0) {
            cameraSnap = true;
            focusEntity = null;
            centerOption = null;
            leftOption = this.settingsButton;
            rightOption = this.exitButton2;
            BaseScreen2.camera.moveTo(localPlayer.posX - GameView.screenWidth / 2,
                    localPlayer.posY - (GameView.screenHeight / 3 << 1));
            dragAnchorX = BaseScreen2.camera.targetX;
            dragAnchorY = BaseScreen2.camera.targetY;
        }
    }

    public static void setCameraLocked(boolean locked) {
        cameraLocked = locked;
    }

    /**
     * Skipped with low graphics or once more than 100 splats exist; lifetimes shorten from 15 to
     * 25 ticks to 8 to 15 ticks after 50 splats, so crowded screens clear faster.
     */
    public static void addHitSplat(int x, int y, int style, byte variant) {
        if (!MainCanvas.lowGraphics && hitSplats.size() <= 100) {
            SpriteState splat;
            (splat = new SpriteState(x + MathUtil.randomInt(2), y + MathUtil.randomInt(2))).layer = 0;
            splat.variant = variant % 2;
            if (hitSplats.size() < 50) {
                splat.maxHitPoints = MathUtil.randomRange(15, 25);
            } else {
                splat.maxHitPoints = MathUtil.randomRange(8, 15);
            }
            splat.style = style;
            hitSplats.add(splat);
        }
    }

    public static void addImpactEffect(int x, int y, int flags) {
        addEffect((short) 157, 0, x, y, (byte) flags, null);
    }

    public static void addProgress(int value, int max) {
        SceneProgress progress = new SceneProgress(value, max);
        effectQueue.add(progress);
    }

    public static void requestPlayerInfo(String name) {
        CommandSender.getInstance().sendString(name);
    }

    /**
     * Opens a chat with the named player, adding a notice when that name is blocked and a social
     * entry of type 2.
     */
    public static void onEntryAction(String name) {
        MainCanvas.chatPanel.addMessage(name, "", "", (byte) 0, true);
        if (SpamFilterScreen.isBlocked(1, name)) {
            MainCanvas.chatPanel.addMessage(name, "", GameText.blockedUserNotice, (byte) 0, true);
        }
        SocialEntry.addEntry(-1, (byte) 2, name, "", 0, 0);
        MainCanvas.chatPanel.activateFrom(MainCanvas.gameState);
    }

    /**
     * inputLocked hides every layer; otherwise layer 0, 1 or 2 is hidden when its flag
     * (attackBlocked, moveBlocked, skillBlocked) is false, and any other layer number is shown.
     */
    public static boolean isLayerHidden(byte layer) {
        if (inputLocked) {
            return true;
        }
        if (layer == 0 && !attackBlocked) {
            return true;
        }
        if (layer == 1 && !moveBlocked) {
            return true;
        }
        if (layer == 2 && !skillBlocked) {
            return true;
        }
        return false;
    }

    private static boolean isInSpecialMap() {
        if (MainCanvas.worldMap.mapType != 100 && MainCanvas.worldMap.mapType != 101) {
            return false;
        }
        return true;
    }

    /**
     * Prefers the current target when it allows interaction, else the first non-removed
     * interactive actor within 160 pixels in list order; returns -1 when none qualifies.
     */
    public static short findInteractTarget() {
        if (targetNpc != null && targetNpc.interactFlag > 0) {
            return targetNpc.playerId;
        }
        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if (!(a = (Actor) entities.get(i)).removed && a.interactFlag > 0
                    && Actor.distanceBetween(localPlayer.posX, localPlayer.posY, a.posX, a.posY) <= 160) {
                return a.playerId;
            }
        }
        return -1;
    }

    public static void addGroundMark(short id, int x, int y) {
        GroundMark mark = new GroundMark(id, x, y);
        groundEffects.add(mark);
    }

    /**
     * Returns the first queued request with this id and type that is not cancelled, or null.
     */
    public static SpriteData2 findSpawn(short id, byte type) {
        for (int i = 0; i < spawnQueue.size(); i++) {
            SpriteData2 spawn;
            if (!(spawn = (SpriteData2) spawnQueue.get(i)).cancelled && spawn.id == id && spawn.type == type) {
                return spawn;
            }
        }
        return null;
    }

    public static Actor findEntity(short id) {
        for (int i = 0; i < entities.size(); i++) {
            Actor a;
            if ((a = (Actor) entities.get(i)) != null && a.playerId == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Nulls every shared list and the hero; afterwards draw, onUpdate and the add helpers fail
     * until initStatics runs again, which leaves the buttons set by the constructor null.
     */
    public static void clears() {
        localPlayer = null;
        targetNpc = null;
        selectedEntity = null;
        focusTarget = null;
        entities = null;
        pendingActions = null;
        projectiles = null;
        effects = null;
        heroes = null;
        spawnQueue = null;
        pendingPackets = null;
        groundEffects = null;
        scanObject = null;
        sentinelObject = null;
        hud = null;
        communicateButton = null;
        pickCakeButton = null;
        retryButton = null;
        selectedCount = 0;
        cameraOffsetSet = false;
        cameraLocked = false;
        focusMode = false;
        dragX = 0;
        dragY = 0;
        dragAnchorX = 0;
        dragAnchorY = 0;
        dragHold = 0;
        dragCount = 0;
        pendingActionCode = null;
        pendingAction2 = null;
        cameraMode = 0;
        focusEntity = null;
        cameraSnap = false;
        cameraFlag = false;
        showNames = false;
        showPlayers = false;
        showNpcs = false;
        effectQueue = null;
        pendingScene = 0;
        sceneTick = 0;
        shakeTimer = 0;
        hudOffsetY = 0;
        bubbleList = null;
        autoFollow = false;
        idleFlag = false;
        runToggled = false;
        blockedFlag = false;
        moveBlocked = false;
        skillBlocked = false;
        inputLocked = false;
        attackBlocked = false;
        optionFlagOne = false;
        optionFlagTwo = false;
        optionFlagThree = false;
        optionFlagFour = false;
        optionFlagFive = false;
        selectedUnit = null;
        unitFlag = false;
        rainActive = 0;
        rainOffsetX = 0;
        rainOffsetY = 0;
        rainDrops = null;
        rainSpacing = 0;
        activeSprites = 0;
        tutorialTicks = 0;
        hitSplats = null;
    }

    static {
        // Runs once when the class loads, so the shared lists exist before any instance or helper
        // is used.
        Static.regClass(102);
        cinitclone();
    }

    public static void cinitclone() {
        IntList.add(10);

        initStatics();
    }

}
