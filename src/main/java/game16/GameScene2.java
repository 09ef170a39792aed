/*
 * Runs the in-world game scene: it keeps the shared world state in static lists, advances that
 * state every tick, paints it in depth order every frame, and turns widget actions into server
 * packets or UI changes. tick drains packetQueue into new or moving actors and decodes
 * incomingUpdates records into keyframe paths. It also ages actors, effects, particles and
 * snowflakes, moves the camera, and moves ready entries from pendingEvents into free slots of
 * effects. paint reads the same lists and draws backgrounds, layers 0 to 5, an actor/layer-3
 * merge, effects by layer and the HUD, or draws a minigame when World.inWorld is false. Widgets
 * built in the constructor and the menu builders carry numbers that match the cases of
 * handleMenuAction, and initStatics, run from the static initializer, must fill the lists before
 * other static methods run; clears nulls them again.
 */
package game16;

public final class GameScene2 extends Screen2 {
    /**
     * The player's own character; many checks compare actors with it by reference to tell the
     * player's entry apart from everyone else.
     */
    public static Player2 playerState;
    /**
     * Current target; paint draws its marker and health bar, actions 0 and 9 act on it, and tick
     * drops it (and the centre soft key) once isRemovable() reports true.
     */
    public static Character2 targetActor;
    /**
     * Actor that most per-player actions send commands about (11, 15, 20, 28, 35, 41, 42, 52 to
     * 54, 58 and 64); each of those cases checks it for null first.
     */
    public static Character2 selectedActor;
    /**
     * Filled in tick with the first other type-0 actor while autoTarget is on and it is still
     * null; paint passes it to drawPvpPanels.
     */
    public static Character2 focusActor;
    /**
     * Every character in the scene; paint sorts it each frame for depth, and tick ticks, fades and
     * removes entries.
     */
    public static ItemList actors;
    /**
     * Effects waiting one tick; tick moves each ready entry into effects and drops the rest,
     * whether ready or not.
     */
    private static ItemList pendingEvents;
    /**
     * Live effects painted by layer (-1 before characters, 0 after them, 1 last); expired entries
     * keep their slot for indexOfFreeSlot, while null or finished ones are removed in tick.
     */
    public static ItemList effects;
    /**
     * Floating texts and images; tick advances them, and new ones reuse expired slots instead of
     * growing the list.
     */
    public static ItemList overlays;
    /**
     * Objects registered through addDrawable; each one is also placed in World.layers[3], which
     * the depth merge in paint walks.
     */
    public static ItemList drawables;
    /**
     * Position records waiting to be applied; tick drains them from the head through
     * processPacket, skipping entries marked cancelled.
     */
    public static ItemList packetQueue;
    /**
     * Raw actor update records that tick decodes into hp values and keyframe paths.
     */
    public static ItemList incomingUpdates;
    /**
     * EffectPlayer instances from addSprite; tick advances them and removes each once finished.
     */
    private static ItemList sprites;
    /**
     * Read positions of the depth merge in paint: one into actors, one into World.layers[3]; both
     * are reset to 0 every frame.
     */
    private int actorCursor;
    private int drawableCursor;
    private Character2 currentActor;
    /**
     * Sentinel used once actors is exhausted; paint gives it posY 10000 so the remaining drawables
     * sort before it.
     */
    private Character2 dummyActor = new Character2();
    /**
     * Last object looked at by paintLayer or the depth merge; shared by both because it is static.
     */
    private static GameObject currentDrawable;
    /**
     * Sentinel for the drawable side of the merge, with posY 10000 so remaining actors are drawn
     * first.
     */
    private static GameObject dummyDrawable;
    public static GameScreen2 hudRenderer;
    /**
     * The second constructor argument of each widget matches a case of handleMenuAction, and the
     * third, when given, lines up with that case's param, as in the spectate entries built with 31
     * and an actor id.
     */
    public Widget optionCancel;
    public Widget optionWalkHere;
    public Widget optionFollow;
    public Widget optionTrade;
    public Widget optionExamine;
    public Widget optionAttack;
    public Widget optionTalk;
    public Widget optionBank;
    public Widget optionTrade2;
    public Widget optionDrop;
    private Widget optionUse;
    public Widget optionUseWith;
    public Widget optionSpell;
    public Widget optionPick;
    public Widget optionEquip;
    public Widget optionFriends;
    public Widget optionIgnores;
    public Widget optionRun;
    public Widget optionTypetouch;
    public Widget optionOptions;
    public Widget optionWalkMenu;
    public Widget optionLogout;
    public Widget optionSwap;
    public Widget optionChat;
    public Widget optionShop;
    public Widget optionMinimap;
    public Widget optionQuests;
    public Widget optionStatus;
    private Widget optionSound;
    private Widget optionGroup;
    public Widget optionClan;
    public Widget optionAccount;
    public Widget optionSettings;
    private Widget optionTarget;
    private Widget optionTargetAlt;
    private Widget optionSocial;
    private Widget optionSocialAlt;
    private Widget optionHome;
    private Widget optionHelp;
    public Widget optionSupport;
    public Widget optionLog;
    public Widget optionLockChat;
    public Widget optionChatToggle;
    private Widget optionReport;
    private Widget optionScreenshot;
    public Widget optionPrivacy;
    public Widget optionFilter;
    private Widget optionZoom;
    private Widget optionBrightness;
    public Widget optionVolume;
    public Widget optionRequest;
    public Widget optionPet;
    /**
     * Widget built with action 9 (interact with the target); examineMenuEntry uses 12 and
     * walkMenuEntry uses 62.
     */
    public static Widget cancelMenuEntry;
    private static Widget walkMenuEntry;
    public static Widget examineMenuEntry;
    /**
     * Count of pending entries on messageScreen, recomputed by countSelected.
     */
    public static int selectedCount;
    /**
     * While true, tick pans the camera to dragAnchor minus dragOffset; handleInput sets it on the
     * first held direction key in spectate mode and setViewMode clears it.
     */
    public static boolean dragging;
    /**
     * When true, the viewMode-0 camera stops following anyone; set through setIdle.
     */
    public static boolean interfaceLocked;
    /**
     * Switches the HUD from side panels to PvP panels and lets tick pick focusActor.
     */
    public static boolean autoTarget;
    public static int dragOffsetX;
    public static int dragOffsetY;
    public static int dragAnchorX;
    public static int dragAnchorY;
    /**
     * Set to 40 by handleInput whenever a direction key moves the spectate camera.
     */
    public static int dragTimer;
    public static int scrollOffset;
    public static Notice weatherEffect;
    public static Notice lightingEffect;
    /**
     * 0 is normal play with the camera on the player; any other value is spectate mode with swap
     * and chat soft keys, set through setViewMode.
     */
    public static byte viewMode;
    /**
     * Actor followed by the spectate camera; action 31 sets it and action 32 clears it, after
     * which the drag anchor is used.
     */
    public static Character2 spotActor;
    public static boolean viewChanged;
    public static boolean showNames;
    public static boolean showChatBubbles;
    public static boolean showEffects;
    public static boolean showOverlays;
    private MessageDialog dialog;
    public static ItemList popupQueue;
    public static int lastOption;
    public static int idleCounter;
    /**
     * While positive and more than one actor exists, the viewMode-0 camera pans to another actor;
     * when tick counts it down to zero the help soft key is removed.
     */
    public static int targetTimer;
    /**
     * Vertical offset added to the info cards and the right-hand Player cards.
     */
    public static int hudOffset;
    /**
     * Player objects drawn as cards on the right edge and updated every tick.
     */
    public static ItemList widgets;
    public static boolean flagA;
    public static boolean flagB;
    public static boolean showHealth;
    public static boolean flagD;
    /**
     * Read by isBlocked: allowInteract answers type 0, allowMove type 1, allowCombat type 2, and
     * allowAll true makes every type blocked.
     */
    public static boolean allowMove;
    public static boolean allowCombat;
    public static boolean allowAll;
    public static boolean allowInteract;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagL;
    public static boolean flagM;
    public static Entity minimapState;
    public static boolean flagO;
    /**
     * Clip mask: clipEnabled floods the whole map with clipColor, otherwise a positive clipWidth
     * floods everything outside the rectangle; clearWorld resets all of it.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public int clipColor;
    public boolean clipEnabled = false;
    /**
     * Non-zero replaces the world view with the snow scene in paint and makes tick move
     * snowflakes.
     */
    public static byte snowMode;
    /**
     * Per-frame shake offsets, recomputed at the start of every paint.
     */
    public static int shakeX;
    public static int shakeY;
    private static ItemList snowflakes;
    /**
     * Half-height of the snow band, set to screenHeight / 6 by initStatics (53 on a 320-pixel
     * screen).
     */
    private static int snowSize;
    /**
     * Number of live, unexpired effects found by the last tick; canSpawn caps new effects on it.
     */
    private static int drawCount;
    /**
     * Ticks counted while spamFilter is 1; at 50 the spam filter panel is opened.
     */
    private static int idleTicks;
    /**
     * Short-lived sprites from addParticle, aged and removed in tick.
     */
    private static ItemList particles;

    /**
     * Creates every shared list and sets the default flags; fields it does not assign, such as the
     * drag offsets and targetTimer, keep whatever value they held.
     */
    public static void initStatics() {
        playerState = new Player2();
        targetActor = null;
        focusActor = null;
        actors = new ItemList((byte) 0);
        pendingEvents = new ItemList((byte) 0);
        effects = new ItemList((byte) 0);
        overlays = new ItemList((byte) 0);
        drawables = new ItemList((byte) 0);
        packetQueue = new ItemList((byte) 0);
        incomingUpdates = new ItemList((byte) 0);
        sprites = new ItemList();
        dummyDrawable = new GameObject();
        hudRenderer = new GameScreen2();
        selectedCount = 0;
        dragging = false;
        interfaceLocked = false;
        autoTarget = false;
        scrollOffset = 0;
        viewMode = 0;
        spotActor = null;
        viewChanged = false;
        showNames = false;
        showChatBubbles = true;
        showEffects = true;
        showOverlays = true;
        lastOption = -1;
        idleCounter = 0;
        hudOffset = 0;
        widgets = new ItemList((byte) 0);
        new ItemList((byte) 0);
        flagA = true;
        flagB = false;
        showHealth = true;
        flagD = false;
        allowMove = true;
        allowCombat = true;
        allowAll = false;
        allowInteract = true;
        flagI = false;
        flagJ = false;
        flagK = false;
        flagL = false;
        flagM = false;
        snowMode = 0;
        shakeX = 0;
        shakeY = 0;
        snowflakes = new ItemList();
        // Taken from the screen height at this moment; a 320-pixel screen gives 53.
        snowSize = GameCanvas.screenHeight / 6;
        idleTicks = 0;
        particles = new ItemList();
    }

    /**
     * Builds every option widget with its action number and this scene as owner; labels and action
     * numbers are paired as written here, so the label text does not by itself say which action a
     * widget runs.
     */
    public GameScene2() {
        this.optionCancel = new Widget(Strings.NextButton, 0, this);
        this.optionWalkHere = new Widget(Strings.ReviveButton, 1, this);
        this.optionWalkMenu = new Widget(Strings.ReturnVillageButton, 2, 0, this);
        this.optionFollow = new Widget(Strings.ReceiveExpLabel, 3, 1, this);
        this.optionTrade = new Widget(Strings.ExitButton, 27, 2, this);
        this.optionLogout = new Widget(Strings.InfoTitle, 28, this);
        this.optionExamine = new Widget(Strings.InfoButton, 6, 0, this);
        this.optionAttack = new Widget(Strings.AddFriendButton, 7, 0, this);
        this.optionTalk = new Widget(Strings.MenuButton, 8, 0, this);
        cancelMenuEntry = new Widget(Strings.CommunicateTab, 9, 0, this);
        this.optionBank = new Widget(Strings.GroupTitle, 10, 0, this);
        this.optionTrade2 = new Widget(Strings.InviteToGroupButton, 11, 0, this);
        examineMenuEntry = new Widget(Strings.RetryButton, 12, 0, this);
        this.optionDrop = new Widget(Strings.LogoutButton, 13, 0, this);
        this.optionShop = new Widget(Strings.ExitButton, 13, 0, this);
        this.optionUse = new Widget(Strings.ConversationTab, 14, 0, this);
        this.optionUseWith = new Widget(Strings.ConversationTab, 15, 0, this);
        this.optionSpell = new Widget(Strings.SettingsTitle, 16, 0, this);
        this.optionPick = new Widget(Strings.ChatTab, 17, 0, this);
        this.optionEquip = new Widget(Strings.FriendListTitle, 20, this);
        this.optionFriends = new Widget(Strings.BlockListTitle, 21, this);
        this.optionIgnores = new Widget(Strings.EventsTitle, 22, this);
        this.optionRun = new Widget(Strings.MessagesOption, 23, this);
        this.optionRun.flagTop = true;
        this.optionTypetouch = new Widget(Strings.KeyboardInputOption, 24, this);
        this.optionOptions = new Widget(Strings.ChallengeButton, 26, this);
        this.optionSwap = new Widget(Strings.SettingsTitle, 29, this);
        // Pointer devices get the swap widget replaced by the result of Draw.shiftWidget with 1.
        if (GameApp.hasPointerEvents) {
            this.optionSwap = Draw.shiftWidget(this.optionSwap, 1);
        }
        this.optionChat = new Widget(Strings.ExitButton, 30, this);
        this.optionMinimap = new Widget(Strings.WorldChannelTitle, 33, this);
        this.optionQuests = new Widget(Strings.TradeTitle, 35, this);
        this.optionStatus = new Widget(new StringBuffer(String.valueOf(Strings.BuyButton)).append(" ").append(Strings.RubyCurrency).toString(), 36, this);
        this.optionSound = new Widget(Strings.TopUpButton, 37, this);
        new Widget(Strings.ExitButton, 38, this);
        this.optionGroup = new Widget(Strings.SelectBannerButton, 39, this);
        this.optionClan = new Widget(Strings.CrewWord, 40, this);
        this.optionSettings = new Widget(Strings.InviteCrewButton, 41, this);
        this.optionAccount = new Widget(Strings.ApplyCrewButton, 42, this);
        this.optionTarget = new Widget(Strings.ShowNameOption, 43, this);
        this.optionHelp = new Widget(Strings.InfoTitle, 47, this);
        this.optionSupport = new Widget(Strings.SwapItemsButton, 48, this);
        this.optionLog = new Widget(Strings.QuickChatTitle, 49, this);
        this.optionLockChat = new Widget(Strings.CommunicateTab, 52, this);
        this.optionChatToggle = new Widget("LockChat", 53, this);
        this.optionReport = new Widget(Strings.ShowSupportOption, 55, this);
        this.optionScreenshot = new Widget(Strings.BlockInvitesOption, 57, this);
        this.optionPrivacy = new Widget(Strings.GiftRubyButton, 58, this);
        this.optionFilter = new Widget(Strings.StandardSuffix, 59, this);
        this.optionZoom = new Widget(Strings.ShowEffectsOption, 60, this);
        this.optionBrightness = new Widget(Strings.ShowOthersOption, 61, this);
        walkMenuEntry = new Widget(Strings.CakeButton, 62, this);
        this.optionVolume = new Widget(Strings.ChatHistoryButton, 63, this);
        this.optionRequest = new Widget(Strings.RequestButton, 64, this);
        this.optionPet = new Widget(Strings.PetButton, 65, this);
        // Devices without pointer events get fixed soft keys: right runs action 0 and left runs
        // action 6.
        if (!GameApp.hasPointerEvents) {
            rightCommand = this.optionCancel;
            leftCommand = this.optionExamine;
        }
        new BossBattle();
    }

    public final void open() {
        // The commands are cleared on GameApp.gameScene, the shared scene instance, before
        // super.open runs.
        GameApp.gameScene.leftCommand = null;
        GameApp.gameScene.rightCommand = null;
        GameApp.gameScene.otherImages = null;
        GameScreen2.hudTimer = 0;
        super.open();
        GameApp.lastScreen = null;
        // Re-applying the current mode resets drag state and, in spectate mode, re-centres the
        // camera and soft keys.
        setViewMode(viewMode);
        particles.clear();
        // spawnMode 3 runs both spawners; 1 and 2 run one each.
        if (GameApp.map.hasEnemySpawn()) {
            if (Player2.spawnMode == 1 || Player2.spawnMode == 3) {
                Player2.spawnEnemies();
            }
            if (Player2.spawnMode == 2 || Player2.spawnMode == 3) {
                Player2.spawnEnemyNearby();
            }
        }
        // Dropping optionHelp lets tick build a fresh help soft key the next time targetTimer
        // runs.
        this.optionHelp = null;
        countSelected();
        InventoryPanel.needsRedraw = false;
        // Without an inventory or panel the redraw flag stays false; otherwise it turns true as
        // soon as one unread line is found.
        if (playerState.inventory == null || GameApp.inventoryPanel == null) {
            return;
        }
        for (int i = 0; i < GameApp.inventoryPanel.lines.size(); i++) {
            if (((ChatLine) GameApp.inventoryPanel.lines.get(i)).unread) {
                InventoryPanel.needsRedraw = true;
                return;
            }
        }
    }

    /**
     * Sets playerState.dying and resets its deathTimer; true shows walkMenuEntry (action 62) as
     * the centre soft key and false removes it, and action 62 itself calls this with false.
     */
    public final void setDragging(boolean z) {
        playerState.dying = z;
        playerState.deathTimer = 0;
        if (z)
            otherImages = walkMenuEntry;
        else {
            this.otherImages = null;
        }
    }

    public final void setModeTwo() {
        // Fixes the status bar height at 2.
        GameApp.statusBarHeight = 2;
    }

    /**
     * Leaves the count at 0 when messageScreen or its entries are null.
     */
    public static void countSelected() {
        selectedCount = 0;
        if (GameApp.messageScreen == null || GameApp.messageScreen.entries == null) {
            return;
        }
        for (int i = 0; i < GameApp.messageScreen.entries.size(); i++)
            if (((ChatEntry) GameApp.messageScreen.entries.get(i)).pending)
                selectedCount += 1;
    }

    /**
     * Runs the action whose number a widget was built with; param is that widget's extra value.
     * Cases that reach break, usually because a required actor or list is missing, end without
     * effect.
     */
    public final void handleMenuAction(int action, int param) {
        switch (action) {
            case 0:
                // The player stops only while a target exists that is not removable; otherwise
                // nothing happens.
                if ((targetActor != null) && (!targetActor.isRemovable())) {
                    playerState.hardStop();
                    return;
                }
                break;
            case 1: {
                // Offers action 2 with param 1 (send byte 1 at once) and optionWalkMenu, action 2
                // with param 0, which asks for confirmation first.
                ItemList buttons0 = new ItemList();
                buttons0.add(new Widget(Strings.ReviveButton, 2, 1, this));
                buttons0.add(this.optionWalkMenu);
                GameApp.showDialog(Strings.ReturnVillagePrompt, buttons0, true);
                return;
            }
            case 2:
                // param 0 shows a confirmation whose button runs action 2 with param 2; params 1
                // and 2 send command bytes 1 and 0 and close dialogs.
                if (param == 0) {
                    GameApp.showDialogWithButton(Strings.ReturnConfirmPrompt, new Widget(Strings.ReturnVillageButton, 2, 2, this), true);
                    return;
                }
                if (param == 1) {
                    PacketSender.getInstance().sendCommandByte((byte) 1);
                    GameApp.closeAllDialogs();
                    return;
                }
                if (param == 2) {
                    PacketSender.getInstance().sendCommandByte((byte) 0);
                    GameApp.closeAllDialogs();
                    return;
                }
                break;
            case 3:
                // The param is narrowed to a byte before sending.
                PacketSender.getInstance().sendActionByte((byte) param);
                return;
            case 4:
                GameApp.menu.open(buildWorldMenu(), 2, Strings.InfoButton);
                return;
            case 5:
                PacketSender.getInstance().sendBytePair((byte) param, (byte) 0);
                GameApp.closeAllDialogs();
                return;
            case 6:
                // The select screen is opened and player and input are reset; the Popup flag is
                // raised only when lastOption is 10, 14, 15 or 16.
                PacketSender.getInstance().sendSimpleCommand();
                GameApp.selectionPanel.setSelectedValue((byte) 0);
                GameApp.selectScreen.openFrom(this);
                playerState.reset();
                GameApp.resetInput();
                if ((lastOption != 10) && (lastOption != 14) && (lastOption != 15) && (lastOption != 16)) {
                    break;
                }
                Popup.setPending(true);
                return;
            case 7: {
                // A player with no hp gets a notice instead of the menu.
                if (playerState.hp <= 0) {
                    GameApp.showNotice(Strings.SkillMaxedMsg);
                    return;
                }
                ItemList buttons = new ItemList();
                // Seven entries: i = -1 gives PositionPrefix with param -1; i = 0..5 give
                // ModeNames[3..8] with param i + 3 and icon frame (i + 3) * 3, so i = 0 gives
                // ModeNames[3], param 3, frame 9. Each entry runs action 5, which sends its param.
                for (int i = -1; i < 6; i++) {
                    Widget button;
                    if (i == -1) {
                        button = new Widget(Strings.PositionPrefix, 5, -1, this);
                    } else {
                        (button = new Widget(Strings.ModeNames[i + 3], 5, i + 3, this))
                                .setIcon(Draw.iconFrames, 3, (i + 3) * 3, 0);
                    }
                    buttons.add(button);
                }
                GameApp.menu.open(buttons, 2, Strings.AddFriendButton);
                return;
            }
            case 8:
                if (playerState.hp <= 0) {
                    GameApp.showNotice(Strings.SkillMaxedMsg);
                    return;
                }
                // The byte sent is chosen from comboCount, which this code does not change; -1
                // goes out when it is 0, and 0 otherwise.
                if (playerState.comboCount == 0) {
                    PacketSender.getInstance().sendBytePair((byte) -1, (byte) 0);
                    GameScreen2.setTooltip(Strings.ModeOnMsg, Fonts.tooltipFont);
                    return;
                }
                PacketSender.getInstance().sendBytePair((byte) 0, (byte) 0);
                GameScreen2.setTooltip(Strings.ModeOffMsg, Fonts.tooltipFont);
                return;
            case 9:
                if (targetActor != null) {
                    targetActor.interact();
                    return;
                }
                break;
            case 10:
                // The shop opens only when Player2.shopItems is not empty.
                if (Player2.shopItems.size() > 0) {
                    ShopPanel2.getInstance().clearList();
                    ShopPanel2.getInstance().openFrom(GameApp.gameScene);
                    return;
                }
                break;
            case 11:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendTargetCommand((byte) 0, selectedActor.actorId);
                    return;
                }
                break;
            case 12:
                GameApp.loginScreen.clearFields();
                // Login runs only when the user field, read after clearFields, holds text;
                // otherwise the server screen's status text is activated.
                if (GameApp.loginScreen.userField.getText().length() > 0) {
                    LoginScreen.login(false, (byte) 0, GameApp.loginScreen.userField.getText(),
                            GameApp.loginScreen.passField.getText());
                    return;
                }
                GameApp.serverScreen.statusText.activate();
                return;
            case 13:
                if (!Dialog.tutorialShown) {
                    ServerList.lastSelected = -1;
                }
                GameApp.loginScreen.clearFields();
                return;
            case 14:
                GameApp.chatScreen.openFrom(GameApp.gameScene);
                return;
            case 15:
                if (selectedActor != null) {
                    sendLockChat(selectedActor.name);
                    return;
                }
                break;
            case 16: {
                ItemList buttons = buildActionMenu();
                GameApp.menu.open(buttons, 2, Strings.SettingsTitle);
                return;
            }
            case 17:
                // Acts only while this scene is current with no menu, dialog or cutscene. The
                // assignment toggles GameScreen.needsRefresh, and the panel is refreshed only when
                // the flag becomes true.
                if (GameApp.currentScreen == this && !GameApp.menuPanel.active && GameApp.currentDialog == null
                        && !Player2.inCutscene) {
                    GameScreen gameScreen = GameScreen.getInstance();
                    if (GameScreen.needsRefresh = !GameScreen.needsRefresh) {
                        gameScreen.panel.refresh();
                    }
                    return;
                }
                break;
            case 18: {
                // When on, turns it off, calls ClientUtils.stopAutoAttack and rebuilds the open
                // menu's items so the label flips in place; when off, opens a ResourcePanel.
                if (Player2.soundOn) {
                    Player2.soundOn = false;
                    ClientUtils.stopAutoAttack();
                    refreshActionMenu();
                    return;
                }
                ResourcePanel panel = new ResourcePanel();
                panel.font = Fonts.FontRenderer;
                panel.reset();
                panel.buttons = new ItemList();
                Widget done = new Widget(Strings.DoneButton, 4, panel);
                panel.buttons.add(done);
                panel.closeButton = done;
                // The remaining fields are computed from the panel values: with centerX 120 and
                // centerY 160, width becomes 120 - 80 = 40 and height 160 - 80 - 5 = 75.
                panel.x = 160;
                panel.currentWidth = panel.x;
                panel.targetWidth = 5;
                panel.rowHeight = 28;
                panel.y = 160;
                panel.width = GameCanvas.centerX - panel.x / 2;
                panel.height = GameCanvas.centerY - panel.y / 2 - 5;
                panel.layoutButtons(-2, false);
                GameApp.setActiveDialog(panel);
                return;
            }
            case 19: {
                OptionsScreen screen = new OptionsScreen();
                screen.initialize();
                GameApp.setActiveDialog(screen);
                return;
            }
            case 20:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendByteShort((byte) 0, selectedActor.actorId);
                    return;
                }
                break;
            case 21:
                // ItemUseScreen opens when available; otherwise a byte/int request goes to the
                // server.
                if (ItemUseScreen.available) {
                    ItemUseScreen.getInstance().openFrom(this);
                    return;
                }
                PacketSender.getInstance().sendByteInt((byte) 2, 0);
                return;
            case 22:
                PacketSender.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
                return;
            case 23:
                GameApp.messageScreen.openFrom(this);
                return;
            case 24:
                // Toggles between 0 and 1.
                if (GameScreen2.modeType == 0)
                    GameScreen2.modeType = 1;
                else {
                    GameScreen2.modeType = 0;
                }
                // The label reads TouchInputOption when the mode becomes 0 and KeyboardInputOption
                // when it becomes 1.
                this.optionTypetouch.text = Strings.KeyboardInputOption;
                if (GameScreen2.modeType == 0) {
                    this.optionTypetouch.text = Strings.TouchInputOption;
                    GameScreen2.setTooltip(Strings.SwitchVirtualKeysOption, Fonts.tooltipFont);
                } else {
                    GameScreen2.setTooltip(Strings.SwitchTouchOption, Fonts.tooltipFont);
                }
                // A failed write is only printed; the new mode still applies and the slots and
                // controls are laid out again.
                try {
                    MathUtil.writeFile("SUB_TYPETOUCH", new byte[]{GameScreen2.modeType});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameScreen2.layoutSlots();
                GameScreen2.layoutControls();
                return;
            case 25: {
                // Same pattern as action 18: switching off stops the AI and refreshes the menu,
                // switching on opens an OptionsPanel.
                if (Player2.aiEnabled) {
                    Player2.aiEnabled = false;
                    ClientUtils.stopAutoAi();
                    refreshActionMenu();
                    return;
                }
                OptionsPanel panel = new OptionsPanel();
                panel.init();
                GameApp.setActiveDialog(panel);
                return;
            }
            case 26: {
                ItemList buttons2 = new ItemList();
                // Both entries run action 54, which sends its param and needs selectedActor.
                buttons2.add(new Widget(Strings.FriendlyLabel, 54, 0, this));
                buttons2.add(new Widget(Strings.SuperRankLabel, 54, 1, this));
                GameApp.menu.open(buttons2, 2, Strings.ChallengeButton);
                return;
            }
            case 27:
                // The confirmation button is optionDrop, which runs action 13.
                GameApp.showDialogWithButton(Strings.ExitGamePrompt, this.optionDrop, true);
                return;
            case 28:
                if (selectedActor != null) {
                    String name = selectedActor.name;
                    PacketSender.getInstance().sendString(name);
                    return;
                }
                break;
            case 29:
                // Spectate mode only: lists a stop entry (action 32) and, for each actor with
                // non-zero hasItem, an entry running action 31 with that actor's id.
                if (viewMode != 0) {
                    ItemList buttons = new ItemList();
                    buttons.add(new Widget(Strings.StopSpectateButton, 32, this));
                    for (int i = 0; i < actors.size(); i++) {
                        Character2 c;
                        if ((c = (Character2) actors.get(i)).hasItem != 0) {
                            buttons.add(new Widget(new StringBuffer(String.valueOf(Strings.SpectatePrefix))
                                    .append(c.name).toString(), 31, c.actorId, this));
                        }
                    }
                    GameApp.menu.open(buttons, 2, Strings.SpectateTitle);
                    return;
                }
                break;
            case 30:
                // Spectate mode only; outside it nothing is sent.
                if (viewMode != 0) {
                    MessageSender sender;
                    (sender = PacketSender.getInstance()).sendRawByte((byte) -43);
                    sender.sendCommand();
                    return;
                }
                break;
            case 31:
                // Looks the actor up with kind 0; a missing actor leaves spotActor null, so the
                // camera falls back to the drag anchor.
                spotActor = Character2.find(param, (byte) 0);
                return;
            case 32:
                spotActor = null;
                return;
            case 33:
                // The input dialog is created once, and again after the top-up prompt has taken
                // its place. Later calls reuse it with the text cleared. Action 34 reads its text.
                if ((this.dialog == null) || (this.dialog.inputField == null)) {
                    this.dialog = new MessageDialog();
                    Widget input = new Widget(Strings.ChatTab, 34, this);
                    this.dialog.showSingle(Strings.ChallengeInviteTitle, input, false, Strings.WorldChannelTitle);
                } else {
                    this.dialog.inputField.setText("");
                }
                GameApp.setActiveDialog(this.dialog);
                return;
            case 34:
                // The only action-34 widget in this class is the input built in case 33, so this
                // reads the text typed into that dialog.
                PacketSender.getInstance().sendByteString((byte) 0, this.dialog.inputField.getText());
                return;
            case 35:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendItemAction((byte) 6, selectedActor.actorId, selectedActor.type, 0, "");
                    return;
                }
                break;
            case 36: {
                // Settings are reloaded before topUpMode is read; mode 1 only shows a notice.
                GameApp.loadSettings();
                if (GameApp.topUpMode == 1) {
                    GameApp.showNotice(Strings.FeatureInProgressMsg);
                    return;
                }
                this.dialog = GameApp.createPrompt(Strings.TopUpPrompt, Strings.TopUpButton, this.optionSound);
                GameApp.setActiveDialog(this.dialog);
                return;
            }
            case 37:
                // The two first texts are sent only when the prompt has two or more fields; the
                // notice is shown either way.
                if (this.dialog.fields != null) {
                    String[] texts = new String[this.dialog.fields.length];
                    for (int i = 0; i < this.dialog.fields.length; i++) {
                        texts[i] = this.dialog.fields[i].getText();
                    }
                    if (texts.length >= 2) {
                        PacketSender.getInstance().sendStringPairCmd(texts[0], texts[1]);
                    }
                }
                GameApp.showNotice(Strings.SendingTopUpMsg);
                return;
            case 38:
                GameApp.showDialogWithButton(Strings.ExitToLoginPrompt, this.optionShop, true);
                return;
            case 39: {
                ItemList buttons3 = new ItemList();
                // The two banner choices are the shared scene's optionAttack and optionTalk
                // widgets.
                buttons3.add(GameApp.gameScene.optionAttack);
                buttons3.add(GameApp.gameScene.optionTalk);
                GameApp.menu.open(buttons3, 2, Strings.SelectBannerButton);
                return;
            }
            case 40:
                // Any crewState other than 1 sends a request, shows a loading notice and sets
                // crewState to 0. At 1 the inventory panel is created on first use and opened;
                // without an inventory nothing happens.
                if (Player2.crewState != 1) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte) 0);
                    GameApp.showLoading(Strings.PleaseWaitMsg, true);
                    Player2.crewState = 0;
                    return;
                }
                if (playerState.inventory != null) {
                    if (GameApp.inventoryPanel == null) {
                        GameApp.inventoryPanel = new InventoryPanel(playerState.inventory);
                    }
                    GameApp.inventoryPanel.openFrom(this);
                    return;
                }
                break;
            case 41:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendTypedItem((byte) 10, "", selectedActor.actorId, (byte) 0);
                    return;
                }
                break;
            case 42:
                if ((selectedActor != null) && (selectedActor.inventory != null)) {
                    PacketSender.getInstance().sendTypedItem((byte) 11, "", selectedActor.inventory.id, (byte) 0);
                    return;
                }
                break;
            case 43:
                // Flipping showHealth changes the label buildActionMenu gives the name option next
                // time.
                showHealth = !showHealth;
                return;
            case 44:
                // Both cases send the param as a byte, after 0 or after 1.
                PacketSender.getInstance().sendByteByte((byte) 0, (byte) param);
                return;
            case 45:
                PacketSender.getInstance().sendByteByte((byte) 1, (byte) param);
                return;
            case 46: {
                String text = "";
                // Any exception leaves the text empty; null or 10 characters or fewer fall back to
                // NoConnectionMsg.
                try {
                    text = TextUtil.decodeClipboard(TextUtil.readClipboard());
                } catch (Exception e) {
                }
                if ((text != null) && (text.length() > 10)) {
                    GameApp.showNotice(text);
                    return;
                }
                GameApp.showNotice(Strings.NoConnectionMsg);
                return;
            }
            case 47:
                // Sends the name of the first actor that is not the player, then stops; nothing is
                // sent when there is none.
                for (int i = 0; i < actors.size(); i++) {
                    Character2 c;
                    if ((c = (Character2) actors.get(i)) != playerState) {
                        String name = c.name;
                        PacketSender.getInstance().sendString(name);
                        return;
                    }
                }
                return;
            case 48:
                // Player2.pendingEvents holds ActionBar objects and is separate from this scene's
                // pendingEvents. One bar always sends; with several, bars whose changed is 0 send
                // and the others only have changed reset to 0.
                if (Player2.pendingEvents.size() == 0) {
                    GameApp.showNotice(Strings.NoEquipSetMsg);
                    return;
                }
                if (Player2.pendingEvents.size() == 1) {
                    for (int i = 0; i < Player2.pendingEvents.size(); i++) {
                        ((ActionBar) Player2.pendingEvents.get(i)).sendBindings();
                    }
                    return;
                }
                for (int i = 0; i < Player2.pendingEvents.size(); i++) {
                    ActionBar bar;
                    if ((bar = (ActionBar) Player2.pendingEvents.get(i)).changed == 0)
                        bar.sendBindings();
                    else
                        bar.changed = 0;
                }
                return;
            case 49: {
                ItemList buttons;
                // Map type 10 gets the quick-chat lines (action 50); every other map gets the task
                // names (action 51).
                if (World.mapType == 10)
                    buttons = buildPvpMenu();
                else {
                    buttons = buildTrackMenu();
                }
                GameApp.menu.open(buttons, 2, Strings.QuickChatTitle);
                return;
            }
            case 50: {
                // Channel 4 when chatMode is 0, else 3. The param indexes QuickChatLines
                // unchecked; entries come from buildPvpMenu, which keeps it in range.
                int channel = 3;
                if (Player2.chatMode == 0) {
                    channel = 4;
                }
                PacketSender.getInstance().sendByteByteString((byte) param, (byte) channel, playerState.name);
                SpeechBubble bubble = new SpeechBubble(new StringBuffer(String.valueOf(playerState.name)).append(": ")
                        .append(Strings.QuickChatLines[param]).toString(), (byte) channel);
                // The bubble is added locally at the front of floatingTexts, next to sending the
                // line.
                GameScreen2.floatingTexts.addFirst(bubble);
                return;
            }
            case 51:
                // An out-of-range param falls through to break and nothing is sent.
                if ((param >= 0) && (param < Strings.TaskNames.length)) {
                    playerState.taskName = Strings.TaskNames[param];
                    PacketSender.getInstance().sendChat(Strings.TaskNames[param]);
                    return;
                }
                break;
            case 52:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendByteShortByteCmd(PacketHandler.socialAction, selectedActor.actorId, selectedActor.type);
                    return;
                }
                break;
            case 53:
                if (selectedActor != null) {
                    // The selected name is appended to a fixed chat command and sent as chat text.
                    PacketSender.getInstance().sendChat(new StringBuffer("ops lockchat ").append(selectedActor.name).toString());
                    return;
                }
                break;
            case 54:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendByteShortByte((byte) 0, selectedActor.actorId, (byte) param);
                    return;
                }
                break;
            case 55:
                showChatBubbles = !showChatBubbles;
                // Flips chat bubbles and asks ClientUtils to refresh settings.
                ClientUtils.refreshSettings();
                return;
            case 56:
                if ((param >= 0) && (param < TextUtil.bindingKeys.length))
                    return;
                break;
            case 57: {
                SpamFilterPanel panel2 = new SpamFilterPanel();
                panel2.initLayout();
                GameApp.setSecondaryDialog(panel2);
                return;
            }
            case 58:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendByteShortByteCmd((byte) 2, selectedActor.actorId, selectedActor.type);
                    return;
                }
                break;
            case 59:
                // Sends a fixed command with type 0; param is not used.
                PacketSender.getInstance().sendCmdType((byte) -91, (byte) 0);
                return;
            case 60:
                showEffects = !showEffects;
                return;
            case 61:
                showOverlays = !showOverlays;
                return;
            case 62:
                // The status follows deathTimer: 63 to 65 sends 1, 66 to 87 sends 2, anything else
                // 0; a deathTimer of 70 sends 2. Afterwards the centre key is cleared and dying
                // set to false.
                if ((playerState.deathTimer >= 63) && (playerState.deathTimer <= 65))
                    PacketSender.getInstance().sendCakeStatus((byte) 1);
                else if ((playerState.deathTimer >= 66) && (playerState.deathTimer <= 87)) {
                    PacketSender.getInstance().sendCakeStatus((byte) 2);
                } else
                    PacketSender.getInstance().sendCakeStatus((byte) 0);
                GameApp.gameScene.setDragging(false);
                return;
            case 63:
                // A new chat panel is built on each call from playerState.chatSource.
                GameApp.chatPanel = new GameChatPanel(playerState.chatSource);
                return;
            case 64:
                if (selectedActor != null) {
                    PacketSender.getInstance().sendByteStringId((byte) 19, "", selectedActor.actorId);
                    return;
                }
                break;
            case 65:
                PacketSender.getInstance().sendPetEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * One action-50 entry per quick-chat line, with the line's index as param.
     */
    private ItemList buildPvpMenu() {
        ItemList buttons = new ItemList();
        for (int i = 0; i < Strings.QuickChatLines.length; i++) {
            buttons.add(new Widget(Strings.QuickChatLines[i], 50, i, this));
        }
        return buttons;
    }

    /**
     * One action-51 entry per task name, with its index as param.
     */
    private ItemList buildTrackMenu() {
        ItemList buttons = new ItemList();
        for (int i = 0; i < Strings.TaskNames.length; i++) {
            buttons.add(new Widget(Strings.TaskNames[i], 51, i, this));
        }
        return buttons;
    }

    /**
     * New toggle widgets are built on every call, so labels show the current state. A label names
     * what a tap switches to: a setting that is on gets OffPrefix, and the auto-pickup and
     * self-recover entries are then also marked selectable.
     */
    private ItemList buildActionMenu() {
        ItemList buttons = new ItemList();

        optionSocial = new Widget(new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.AutoPickupOption).toString(), 25, this);

        if (Player2.aiEnabled) {
            optionSocial.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.AutoPickupOption).toString();

            optionSocial.selectable = true;
        }
        optionTargetAlt = new Widget(new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.SelfRecoverLabel).toString(), 18, this);

        if (Player2.soundOn) {
            optionTargetAlt.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.SelfRecoverLabel).toString();

            optionTargetAlt.selectable = true;
        }
        // With showHealth true the name option reads Off plus ShowNameOption.
        if (showHealth)
            optionTarget.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.ShowNameOption).toString();
        else
            optionTarget.text = new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.ShowNameOption).toString();
        buttons.add(new Widget(Strings.AutoAttackLabel, 19, this));
        buttons.add(optionTargetAlt);
        buttons.add(optionSocial);
        buttons.add(optionScreenshot);
        buttons.add(optionTarget);
        // The hat entry carries the value action 44 sends: hatHidden 0 gives an Off label with
        // param 1, non-zero gives an On label with param 0.
        optionSocialAlt = new Widget(new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.ShowHatOption).toString(), 44, 1, this);

        if (playerState.hatHidden != 0)
            optionSocialAlt = new Widget(new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.ShowHatOption).toString(), 44, 0, this);

        // The fashion-weapon entry appears only when fashionWeaponId is 0 or more and follows the
        // hat pattern through action 45.
        if (Player2.fashionWeaponId >= 0) {
            optionHome = new Widget(new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.FashionWeaponOption).toString(), 45, 1, this);

            if (playerState.fashionHidden != 0) {
                optionHome = new Widget(new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.FashionWeaponOption).toString(), 45, 0, this);
            }

            buttons.add(optionHome);
        }
        buttons.add(optionSocialAlt);
        if (showChatBubbles) {
            this.optionReport.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.ShowSupportOption).toString();
        } else {
            this.optionReport.text = new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.ShowSupportOption).toString();
        }
        buttons.add(this.optionReport);
        if (showEffects) {
            this.optionZoom.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.ShowEffectsOption).toString();
        } else {
            this.optionZoom.text = new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.ShowEffectsOption).toString();
        }
        buttons.add(this.optionZoom);
        if (showOverlays) {
            this.optionBrightness.text = new StringBuffer(String.valueOf(Strings.OffPrefix)).append(Strings.ShowOthersOption).toString();
        } else {
            this.optionBrightness.text = new StringBuffer(String.valueOf(Strings.OnPrefix)).append(Strings.ShowOthersOption).toString();
        }
        buttons.add(this.optionBrightness);
        return buttons;
    }

    /**
     * Replaces the open menu panel's items, so a toggle's label updates while the menu stays open.
     */
    private void refreshActionMenu() {
        MenuPanel2 menu = GameApp.menuPanel;
        ItemList list = buildActionMenu();
        menu.items = list;
    }

    public final ItemList buildWorldMenu() {
        // playerState.reset() runs every time the world menu is built.
        playerState.reset();
        ItemList buttons = new ItemList();
        buttons.add(this.optionFriends);
        buttons.add(this.optionIgnores);
        buttons.add(this.optionSupport);
        buttons.add(this.optionLog);
        buttons.add(this.optionVolume);
        buttons.add(this.optionPet);
        buttons.add(this.optionFilter);
        buttons.add(this.optionRun);
        buttons.add(this.optionGroup);
        // The bank entry needs shop items and the clan entry needs an inventory; everything else
        // is always listed.
        if (Player2.shopItems.size() > 0) {
            buttons.add(this.optionBank);
        }
        if (playerState.inventory != null) {
            buttons.add(this.optionClan);
        }
        buttons.add(this.optionUse);
        buttons.add(this.optionSpell);
        buttons.add(this.optionMinimap);
        buttons.add(this.optionDrop);
        return buttons;
    }

    /**
     * Shakes and translates into world coordinates, then draws one of three views: the snow scene
     * when snowMode is set, the full world when World.inWorld, or a minigame chosen by mapType.
     * The HUD renderers draw last in every case.
     */
    public final void paint(Painter g) {
        shakeX = 0;
        shakeY = 0;
        // Above 100 only vertical shake is applied; at 100 or below both axes shake. The timer
        // counts down once per frame.
        if (World.shakeTimer > 0) {
            if (World.shakeTimer > 100) {
                shakeY = MathUtil.nextNonZero(3);
                if (World.shakeTimer == 101)
                    World.shakeTimer = 0;
            } else {
                shakeY = MathUtil.nextNonZero(3);
                shakeX = MathUtil.nextSignedRange(0, 2);
            }
            World.shakeTimer -= 1;
        }
        // Translating by minus the camera puts later drawing in world coordinates; the snow scene
        // adds cache.x and cache.y back so its rectangles stay fixed on screen.
        g.translate(shakeX, shakeY);
        g.translate(-Screen2.cache.x, -Screen2.cache.y);
        // The snow scene band is centred at three quarters of the screen height: with height 320
        // and snowSize 53, the wide band covers 187 to 293 and the inner band starts at 214 and is
        // 53 high, with stripes of 8 and 4 pixels beyond both edges.
        if (snowMode != 0) {
            Painter g1 = g;
            Painter g2 = g;
            g.setColor(-13499120);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y, GameCanvas.screenWidth, GameCanvas.screenHeight);

            g2.setColor(-697986);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 - snowSize, GameCanvas.screenWidth, snowSize << 1);

            g2.setColor(-690283);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 - snowSize / 2, GameCanvas.screenWidth, snowSize);

            g2.setColor(-3534275);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 - snowSize - 8, GameCanvas.screenWidth, 8);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 + snowSize, GameCanvas.screenWidth, 8);

            g2.setColor(-5238730);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 - snowSize - 12, GameCanvas.screenWidth, 4);
            g2.fillRect(Screen2.cache.x, Screen2.cache.y + GameCanvas.screenHeight / 4 * 3 + snowSize + 8, GameCanvas.screenWidth, 4);

            g2.setColor(-814166);
            // Thin lines every 12 pixels cross the band; with the numbers above they run from 175
            // up to 293.
            for (int i = GameCanvas.screenHeight / 4 * 3 - snowSize - 12; i < GameCanvas.screenHeight / 4 * 3 + snowSize + 12; i += 12) {
                g2.fillRect(Screen2.cache.x, Screen2.cache.y + i, GameCanvas.screenWidth, 1);
            }
            // Only flakes whose frame is 0 or 1 are painted; initSnowflake picks the frame.
            for (int i = 0; i < snowflakes.size(); i++) {
                MovingSprite s;
                if ((s = (MovingSprite) snowflakes.get(i)).frame <= 1) {
                    g2.setColor(s.color);
                    g2.fillRect(Screen2.cache.x + s.posX - s.width / 2, Screen2.cache.y + s.posY - s.height / 2, s.width, s.height);
                }
            }
            // Only the player's own effects are drawn here: layer -1 before characters, layers 0
            // and up after.
            for (int i = 0; i < effects.size(); i++) {
                SteeringAgent e;
                if (((e = (SteeringAgent) effects.get(i)) != null) && (e.owner != null) && (e.owner == playerState) && (e.layer == -1) && (!e.finished) && (!e.expired))
                    e.paint(g1);
            }
            MathUtil.sortDrawables(actors);
            for (int i = 0; i < actors.size(); i++) {
                Character2 c;
                // Only highlighted characters and the player appear in the snow scene; clearSnow
                // clears the highlight flags.
                if ((!(c = (Character2) actors.get(i)).removed) && ((c.highlighted) || (c == playerState))) {
                    c.paint(g1);
                }
            }
            for (int i = 0; i < effects.size(); i++) {
                SteeringAgent e;
                if (((e = (SteeringAgent) effects.get(i)) != null) && (e.owner != null) && (e.owner == playerState) && (e.layer >= 0) && (!e.finished) && (!e.expired))
                    e.paint(g1);
            }
        } else if (World.inWorld) {
            Painter g1 = g;
            if (GameApp.backgroundLayer != null)
                GameApp.backgroundLayer.paint(g1);
            for (int i = 0; i < widgets.size(); i++) {
                ((Player) widgets.get(i)).draw(g1, Screen2.cache.x);
            }
            paintLayer(g1, 0);
            paintLayer(g1, 1);
            GameApp.map.draw(g1);
            // Map size in pixels is tiles times 24. With a 10-by-10 map and clip (48, 48, 96, 96),
            // the four fills cover the top 48 rows, the left 48 columns below them, everything
            // under y = 144 from x = 48, and x = 144 onward beside the rectangle, plus a 100-pixel
            // strip above the map.
            if (this.clipEnabled) {
                g1.fillColorRect(0, 0, GameApp.map.tilesWide * 24, GameApp.map.tilesHigh * 24, this.clipColor);
            } else if (this.clipWidth > 0) {
                int x = this.clipX;
                int y = this.clipY;
                int w = this.clipWidth;
                int h = this.clipHeight;
                int color = this.clipColor;
                int bottom = h;
                int right = w;
                int top = y;
                int left = x;
                Painter g3 = g1;
                g1.fillColorRect(0, 0, GameApp.map.tilesWide * 24, top, color);
                g3.fillColorRect(0, top, left, GameApp.map.tilesHigh * 24 - top, color);
                g3.fillColorRect(left, top + bottom, GameApp.map.tilesWide * 24 - left, GameApp.map.tilesHigh * 24 - (top + bottom), color);
                g3.fillColorRect(left + right, top, GameApp.map.tilesWide * 24 - (left + right), bottom, color);
                g3.fillColorRect(0, -100, GameApp.map.tilesWide * 24, 100, color);
            }
            if (GameApp.backgroundLayer != null) {
                GameApp.backgroundLayer.drawOver(g1);
            }
            if (lightingEffect != null) {
                lightingEffect.render(g1);
            }
            // Only layer-0 particles are drawn; the sprite index is variant * 3 + phase, so the
            // phase set in tick changes the image.
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite p;
                if ((p = (MovingSprite) particles.get(i)).layer == 0) {
                    Draw.floatSprites.draw(p.variant * 3 + p.phase, p.posX, p.posY, p.frame, 3, g1);
                }
            }
            GameScreen2.drawHud(g1);
            // On map type 10 without low graphics, a label image is drawn on either side of each
            // visible, non-invisible actor; the image is loaded on first need and kept.
            if ((World.mapType == 10) && (!GameApp.lowGraphic)) {
                for (int i = 0; i < actors.size(); i++) {
                    Character2 c;
                    if (((c = (Character2) actors.get(i)).isVisibleOnScreen()) && (!c.invisible)) {
                        if (GameScreen2.lol10Image == null) {
                            (GameScreen2.lol10Image = ScaledImage.loadScaled("/interface/lol11.png")).updateSize();
                        }
                        g1.drawRegion(GameScreen2.lol10Image, 0, 0, GameScreen2.lol10Image.width, GameScreen2.lol10Image.height, 0, c.labelX - GameScreen2.lol10Image.width / 2, c.labelY, 3);
                        g1.drawRegion(GameScreen2.lol10Image, 0, 0, GameScreen2.lol10Image.width, GameScreen2.lol10Image.height, 2, c.labelX + GameScreen2.lol10Image.width / 2, c.labelY, 3);
                    }
                }
            }
            paintLayer(g1, 2);
            // Layer -1 effects and the EffectPlayer draw pass come before characters.
            if (showEffects) {
                for (int i = 0; i < effects.size(); i++) {
                    SteeringAgent e;
                    if (((e = (SteeringAgent) effects.get(i)) != null) && ((showEffects) || ((e.source != null) && (e.source.actorId == playerState.actorId))) && (e.layer == -1) && (!e.finished) && (!e.expired)) {
                        e.paint(g1);
                    }
                }
                for (int i = 0; i < sprites.size(); i++) {
                    EffectPlayer e;
                    if ((e = (EffectPlayer) sprites.get(i)) != null) {
                        e.draw(g1);
                    }
                }
            }
            // Sorting actors every frame keeps them in depth order for the merge with
            // World.layers[3], which addDrawable sorts when asked.
            MathUtil.sortDrawables(actors);
            this.actorCursor = 0;
            this.drawableCursor = 0;
            this.dummyActor.posY = 10000;
            dummyDrawable.posY = 10000;
            // Merge actors and layer-3 objects by depth while drawing.
            while ((this.actorCursor < actors.size()) || (this.drawableCursor < World.layers[3].size())) {
                try {
                    this.currentActor = this.dummyActor;
                    currentDrawable = dummyDrawable;
                    if (this.actorCursor < actors.size()) {
                        this.currentActor = (Character2) actors.get(this.actorCursor);
                    }
                    if (this.drawableCursor < World.layers[3].size()) {
                        currentDrawable = (GameObject) World.layers[3].get(this.drawableCursor);
                    }
                    // The drawable goes first once the actor's depth, posY + depthOffset, reaches
                    // the drawable's posY, plus World.depthBias for kinds other than 1. An actor
                    // at 200 against a kind-0 drawable at 190 with bias 20 is drawn first (200 <
                    // 210); against kind 1 the drawable is drawn first.
                    if ((currentDrawable != null) && ((currentDrawable.kind == 1) || (this.currentActor.posY + this.currentActor.depthOffset >= currentDrawable.posY + World.depthBias)) && ((currentDrawable.kind != 1) || (this.currentActor.posY + this.currentActor.depthOffset >= currentDrawable.posY))) {
                        this.drawableCursor += 1;
                        if (currentDrawable.isTouchingPlayer())
                            currentDrawable.paint(g1);
                        continue;
                    }
                    this.actorCursor += 1;
                    // A null drawable entry is skipped along with the current actor.
                    if (currentDrawable == null)
                        this.drawableCursor += 1;
                    Character2 c = this.currentActor;
                    // Evaluates to 1 only with low graphics on, a non-null actor that is not the
                    // target, and 120 or more from the player; such actors get only
                    // paintHighlight.
                    if ((!GameApp.lowGraphic ? 0 : c == null ? 0 : targetActor != null && c == targetActor ? 0 : Character2.distance(c.posX, c.posY, playerState.posX, playerState.posY) < 120 ? 0 : 1) != 0) {
                        this.currentActor.paintHighlight(g1);
                        continue;
                    }
                    if (isActive(this.currentActor)) {
                        // The player and actors of non-zero type always get a full paint; other
                        // type-0 characters get only paintOver while showOverlays is off.
                        if ((this.currentActor.actorId == playerState.actorId) || (this.currentActor.type != 0) || (showOverlays)) {
                            this.currentActor.paint(g1);
                        } else {
                            this.currentActor.paintOver(g1);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            if (weatherEffect != null) {
                weatherEffect.paint(g1);
            }
            for (int i = 0; i < World.floatingNumbers.size(); i++) {
                MovingSprite p = (MovingSprite) World.floatingNumbers.get(i);
                // Each position is offset by frameCounter % 6 times its velocity, so the motion
                // repeats every six frames.
                g1.drawRegion(Draw.particleSheet, 0, 0, 12, 16, World.frameIds[p.frame], p.posX + GameApp.frameCounter % 6 * p.velocityX, p.posY + GameApp.frameCounter % 6 * p.velocityY, 3);
                Draw.drawLabel(g1, p.label, p.accelerationX + GameApp.frameCounter % 6 * p.velocityX, p.accelerationY + GameApp.frameCounter % 6 * p.velocityY, p.ticks);
            }
            // After characters: layer-0 effects, the EffectPlayer paint pass, then overlays of
            // layer 0 and layer 1.
            if (showEffects) {
                for (int i = 0; i < effects.size(); i++) {
                    SteeringAgent e;
                    if (((e = (SteeringAgent) effects.get(i)) != null) && ((showEffects) || ((e.source != null) && (e.source.actorId == playerState.actorId))) && (e.layer == 0) && (!e.finished) && (!e.expired)) {
                        e.paint(g1);
                    }
                }
                for (int i = 0; i < sprites.size(); i++) {
                    EffectPlayer e;
                    if ((e = (EffectPlayer) sprites.get(i)) != null) {
                        e.paint(g1);
                    }
                }
                for (int i = 0; i < overlays.size(); i++) {
                    SteeringAgent e;
                    if (((e = (SteeringAgent) overlays.get(i)) != null) && (e.layer == 0) && (!e.finished) && (!e.expired)) {
                        e.paint(g1);
                    }
                }
                for (int i = 0; i < overlays.size(); i++) {
                    SteeringAgent e;
                    if (((e = (SteeringAgent) overlays.get(i)) != null) && (e.layer == 1) && (!e.finished) && (!e.expired)) {
                        e.paint(g1);
                    }
                }
            }
            if (GameApp.screenEffect != null) {
                GameApp.screenEffect.draw(g1);
            }
            paintLayer(g1, 4);
            paintLayer(g1, 5);
            // Layer-1 effects are drawn last, above layers 4 and 5.
            if (showEffects) {
                for (int i = 0; i < effects.size(); i++) {
                    SteeringAgent e;
                    if (((e = (SteeringAgent) effects.get(i)) != null) && ((showEffects) || ((e.source != null) && (e.source.actorId == playerState.actorId))) && (e.layer == 1) && (!e.finished) && (!e.expired)) {
                        e.paint(g1);
                    }
                }
            }
            // The target marker and health bar appear only in normal view and while movement is
            // not blocked.
            if ((!isBlocked((byte) 1)) && (targetActor != null) && (viewMode == 0)) {
                if ((targetActor.type == 0) || (targetActor.type == 2)) {
                    targetActor.drawTarget(g1, targetActor.targetFrame, 1);
                }
                if ((targetActor.actionState != 4) && ((targetActor.type == 0) || (targetActor.type == 1))) {
                    Character2 c = targetActor;
                    Painter g4 = g1;
                    if (!c.hpBarHidden) {
                        // The bar sits above the head: posY 300, heightOffset 10 and height 40
                        // give y = 246, or 250 while bleeding; it is 30 wide starting at posX -
                        // 15.
                        int y = c.posY - c.heightOffset - c.height - 4;

                        if (c.bleeding > 0) {
                            y += 4;
                        }
                        int barX = c.posX - 15;
                        int kind = 102;
                        // Kind 106 is used once energy reaches 100, otherwise 102.
                        if (c.energy >= 100) {
                            kind = 106;
                        }
                        GameScreen2.drawPlayerCard(g4, (byte) kind, c.hp, c.shownHp, barX, y, 0, 4, 30, -1, false, 0, false, c.statusIcon);
                    }
                }
            }
            if (!isBlocked((byte) 2)) {
                for (int i = 0; i < actors.size(); i++) {
                    Character2 c;
                    // The player's own overlay effect is hidden during cutscenes; other actors'
                    // effects are always drawn.
                    if ((((c = (Character2) actors.get(i)) != playerState) || (!Player2.inCutscene)) && (c.overlayEffect != null)) {
                        c.overlayEffect.paint(g1);
                    }
                }
            }
            GameScreen2.drawMessages(g1, true);
            // The HUD is drawn only while this scene is the current screen.
            if (GameApp.currentScreen == this) {
                if (viewMode == 0) {
                    if ((World.mapType != 3) && (!isBlocked((byte) 1))) {
                        GameScreen2.drawTargetMarker(g1);
                    }

                    GameApp.drawClip(g1);

                    // Touch controls, dialog button and popups need this scene current, a map type
                    // other than 3, movement unblocked and no menu, dialog or popup open.
                    if ((GameApp.currentScreen == GameApp.gameScene) && (World.mapType != 3) && (!isBlocked((byte) 1)) && (!GameApp.menuPanel.active) && (GameApp.currentDialog == null) && (GameApp.currentPopup == null)) {
                        GameScreen2.drawHudControls(g1, 0, 0);
                        hudRenderer.drawDialogButton(g1);
                        GameScreen2.drawPopups(g1);
                    }
                    // Map type 3 shows a boss health bar centred near centerX - 47 and the chat
                    // log line above it instead of side panels.
                    if (World.mapType == 3) {
                        GameScreen2.drawHealthBar(g1, World.bossHp, World.bossMaxHp, GameCanvas.centerX - 47, GameCanvas.screenHeight / 8);

                        Fonts.smallFont.drawString(g1, Player2.chatLog, GameCanvas.centerX, GameCanvas.screenHeight / 8 - 10, 2);

                    } else if (!isBlocked((byte) 1)) {
                        if (!autoTarget) {
                            GameScreen2.drawSidePanels(g1);
                            boolean bottom = true;

                            // compactHud passes false for the info card's bottom flag.
                            if (GameApp.compactHud)
                                bottom = false;
                            GameScreen2.drawInfoCard(g1, 3, 3 + hudOffset, bottom, Fonts.FontRenderer);
                        } else {
                            GameScreen2.drawPvpPanels(g1, playerState, focusActor);
                        }
                    }
                } else if ((GameApp.currentScreen == GameApp.gameScene) && (!GameApp.menuPanel.active) && (GameApp.currentDialog == null)) {
                    GameApp.drawClip(g1);
                    GameScreen2.drawTradeSlots(g1);
                    if (GameApp.hasPointerEvents) {
                        this.superDrawSoftKeys(g1);
                    }
                }
                GameApp.drawClip(g1);
                if (!isBlocked((byte) 1)) {
                    hudRenderer.drawStatusPanels(g1);
                }
                if ((GameApp.currentDialog == null) && (GameApp.currentPopup == null) && (!GameApp.menuPanel.active)) {
                    if (GameApp.hasPointerEvents) {
                        this.drawSoftKeys(g1);
                    } else {
                        Painter g3 = g1;
                        if (this.leftCommand != null) {
                            // Without pointer events the commands sit 2 * (softKeyWidth / 3) in
                            // from each edge; a softKeyWidth of 60 gives 40, with otherImages at
                            // the centre.
                            this.leftCommand.paint(g3, GameApp.softKeyWidth / 3 << 1, GameCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (this.rightCommand != null) {
                            this.rightCommand.paint(g3, GameCanvas.screenWidth - (GameApp.softKeyWidth / 3 << 1),
                                    GameCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                        if (this.otherImages != null) {
                            this.otherImages.paint(g3, GameCanvas.centerX, GameCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                    }
                }
                GameScreen2.drawNotifications(g1);
                // The centred info card is drawn only while popupBoxes is null.
                if (GameScreen2.popupBoxes == null)
                    GameScreen2.drawInfoCard(g1, GameCanvas.centerX - GameScreen2.panelBarWidth / 2, 0 + hudOffset, false, GameScreen2.spareCounter);

                if (!isBlocked((byte) 1)) {
                    // Each Player card is right-aligned 2 pixels from the edge and 26 high. Its
                    // icon cycles through frames 12 to 14 or 15 to 17 by side, one step every 3
                    // frames (frameCounter 7 gives offset 2), and HP then MP bars, 44 wide, follow
                    // 13 and 18 pixels below the top.
                    for (int i = 0; i < widgets.size(); i++) {
                        Player bp = (Player) widgets.get(i);

                        Painter g4 = g1;
                        Player bp2 = bp;
                        int drawY = bp.posY + hudOffset;
                        int drawX = GameCanvas.screenWidth - bp2.hitWidth - 2;

                        int textWidth = Fonts.smallFont.stringWidth(bp2.name);
                        Draw.drawPanel(g4, drawX, drawY - 1, bp2.hitWidth, 26);
                        if (bp2.side == 0)
                            Draw.iconFrames.draw(12 + GameApp.frameCounter / 3 % 3, drawX + bp2.hitWidth / 2 - textWidth / 2 - 4, drawY + 6, 0, 3, g4);
                        else {
                            Draw.iconFrames.draw(15 + GameApp.frameCounter / 3 % 3, drawX + bp2.hitWidth / 2 - textWidth / 2 - 4, drawY + 6, 0, 3, g4);
                        }
                        Draw.drawLabel(g4, bp2.name, drawX + bp2.hitWidth / 2 + 6, drawY, 2);
                        drawY += 13;
                        GameScreen2.drawPlayerCard(g4, (byte) 1, bp2.hp, bp2.maxHp, drawX + (bp2.hitWidth - 44) / 2, drawY, 10, 4, 44, -1, false, 0, false, 0);
                        drawY += 5;
                        GameScreen2.drawPlayerCard(g4, (byte) 2, bp2.mp, bp2.maxMp, drawX + (bp2.hitWidth - 44) / 2, drawY, 10, 4, 44, -1, false, 0, false, 0);
                    }
                }
            }
        } else {
            Painter g1 = g;
            // Outside the world, map types 5, 8 and 12 each draw their own scene; other types draw
            // nothing here.
            if (World.mapType == 5) {
                GameScene.drawScene(g1);
            }
            if (World.mapType == 8) {
                Stage.render(g1);
            }
            if (World.mapType == 12) {
                AxeLevel.render(g1);
            }
        }
        // Both HUD layers are drawn after whichever view was chosen.
        hudRenderer.draw(g);

        HudManager.drawHud(g);
    }

    /**
     * An actor counts as active when Character2.isOnScreen accepts it (it is on or near the view),
     * or when isVisibleOnScreen() accepts it. Null is never active.
     */
    private static boolean isActive(Character2 c) {
        if (c == null) {
            return false;
        }
        if (Character2.isOnScreen(c)) {
            return true;
        }
        if (c.isVisibleOnScreen()) {
            return true;
        }
        return false;
    }

    /**
     * Draws each object of the given layer that isTouchingPlayer accepts, leaving currentDrawable
     * set to the last object checked.
     */
    private static void paintLayer(Painter g, int layer) {
        for (int i1 = 0; i1 < World.layers[layer].size(); i1++)
            if ((currentDrawable = (GameObject) World.layers[layer].get(i1)).isTouchingPlayer())
                currentDrawable.paint(g);
    }

    /**
     * Outside the world only the minigame for the map type is updated. Inside it, the order is:
     * HUD and widgets, layer-3 objects, queued positions, decoded updates, actors, effects,
     * camera, pending events, particles, snow, periodic cleanup and map reload.
     */
    public final void tick() {
        if (!World.inWorld) {
            // On map type 5 one step is replayed from Player.sharedBytes and sharedInts at a time;
            // Player.lastTime is pushed ahead by 300 ms plus MathUtil.nextInt(350) ms, so steps
            // never come faster than 300 ms apart.
            if ((!World.inWorld) && (Player2.waypointY < Player.sharedInts.length - 1) && (System.currentTimeMillis() - Player.lastTime > 0L) && (World.mapType == 5)) {
                Player.lastTime = System.currentTimeMillis() + 300L + MathUtil.nextInt(350);
                int i = Player2.waypointY + 1;
                // For the first three byte codes the paired int chooses the direction byte sent;
                // any other int sends nothing, but waypointY still advances and the entry is
                // zeroed.
                if (Player.sharedBytes[i] == -60) {
                    if (Player.sharedInts[i] == 282) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 3);
                    } else if (Player.sharedInts[i] == 273) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 1);
                    }
                    Player2.waypointY += 1;
                    Player.sharedBytes[i] = 0;
                } else if (Player.sharedBytes[i] == -92) {
                    if (Player.sharedInts[i] == 257) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 3);
                    } else if (Player.sharedInts[i] == 249) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 2);
                    }
                    Player2.waypointY += 1;
                    Player.sharedBytes[i] = 0;
                } else if (Player.sharedBytes[i] == 117) {
                    if (Player.sharedInts[i] == 282) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 3);
                    } else if (Player.sharedInts[i] == 308) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 0);
                    }
                    Player2.waypointY += 1;
                    Player.sharedBytes[i] = 0;
                } else if ((Player.sharedBytes[i] != 23) && (Player.sharedBytes[i] != 47) && (Player.sharedBytes[i] != 31) && (Player.sharedBytes[i] != -48) && (Player.sharedBytes[i] != -127)) {
                    if ((Player.sharedBytes[i] == 10) || (Player.sharedBytes[i] == 115) || (Player.sharedBytes[i] == -120) || (Player.sharedBytes[i] == 89) || (Player.sharedBytes[i] == 57) || (Player.sharedBytes[i] == 3) || (Player.sharedBytes[i] == -10)) {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 2);
                        Player2.waypointY += 1;
                        Player.sharedBytes[i] = 0;
                    }
                    if ((Player.sharedBytes[i] != -109) && (Player.sharedBytes[i] != -25) && (Player.sharedBytes[i] != -81) && (Player.sharedBytes[i] != -46) && (Player.sharedBytes[i] != 67) && (Player.sharedBytes[i] != -94) && (Player.sharedBytes[i] != -103)) {
                        if ((Player.sharedBytes[i] == -50) || (Player.sharedBytes[i] == -116) || (Player.sharedBytes[i] == 105) || (Player.sharedBytes[i] == -3) || (Player.sharedBytes[i] == -68) || (Player.sharedBytes[i] == 61) || (Player.sharedBytes[i] == -36)) {
                            PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 1);
                            Player2.waypointY += 1;
                            Player.sharedBytes[i] = 0;
                        }
                    } else {
                        PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 0);
                        Player2.waypointY += 1;
                        Player.sharedBytes[i] = 0;
                    }
                } else {
                    PacketSender.getInstance().sendPathStep(Player.currentStep(), (byte) 3);
                    Player2.waypointY += 1;
                    Player.sharedBytes[i] = 0;
                }
            }
            if (World.mapType == 5) {
                GameScene.update();
            }
            if (World.mapType == 8) {
                Stage.update();
                // Map types 8 and 12 drain packetQueue after their update; map type 5 leaves it
                // queued.
                while (0 < packetQueue.size()) {
                    ObjectInfo c;
                    if (!(c = (ObjectInfo) packetQueue.get(0)).cancelled)
                        processPacket(c);
                    packetQueue.removeAt(0);
                }
            }
            if (World.mapType == 12) {
                AxeLevel.update();
                while (0 < packetQueue.size()) {
                    ObjectInfo c;
                    if (!(c = (ObjectInfo) packetQueue.get(0)).cancelled)
                        processPacket(c);
                    packetQueue.removeAt(0);
                }
                return;
            }
            return;
        }
        if (GameApp.screenEffect != null)
            GameApp.screenEffect.update();
        for (int i = 0; i < widgets.size(); i++)
            ((Player) widgets.get(i)).update();
        // The HUD is updated while hudTimer is above -5.
        if (GameScreen2.hudTimer > -5)
            GameScreen2.updateHud();
        if (GameApp.backgroundLayer != null) {
            GameApp.backgroundLayer.refresh();
            GameApp.backgroundLayer.update();
        }
        for (int i = 0; i < World.layers[3].size(); i++) {
            GameObject c;
            // Both operands test kind 1, so only kind-1 objects are ticked.
            if (((c = (GameObject) World.layers[3].get(i)).kind == 1) || (c.kind == 1))
                c.tick();
        }
        // Cancelled entries are removed without being applied.
        while (0 < packetQueue.size()) {
            ObjectInfo c;
            if (!(c = (ObjectInfo) packetQueue.get(0)).cancelled)
                processPacket(c);
            packetQueue.removeAt(0);
        }
        try {
            while (0 < incomingUpdates.size()) {
                DataBuffer queued = (DataBuffer) incomingUpdates.get(0);
                try {
                    Character2 c1;
                    // Processing stops for this tick when not logged in, leaving the head record
                    // queued. When the actor is unknown, or when low graphics is on and a
                    // non-player actor is 240 or more away, the head record is dropped and
                    // processing stops for this tick.
                    if ((!Session.loggedIn) || ((c1 = Character2.find((int) queued.getDataIn().readShort(), queued.getDataIn().readByte())) == null) || ((GameApp.lowGraphic) && (playerState != c1) && (Character2.distance(playerState.posX, playerState.posY, c1.posX, c1.posY) >= 240))) {
                        if (Session.loggedIn)
                            incomingUpdates.removeAt(0);
                        break;
                    }
                    // appearDelay is set to 20 only when fadeIn had run out; fadeIn is reset to
                    // 150 on every update.
                    if (c1.fadeIn <= 0)
                        c1.appearDelay = 20;
                    c1.fadeIn = 150;
                    c1.hp = queued.getDataIn().readInt();
                    c1.maxHp = queued.getDataIn().readInt();
                    short icon = queued.getDataIn().readShort();
                    byte count;
                    // A record with no keyframes ends after hp, maxHp and icon are read; it is
                    // removed here, so continue skips the removeAt below.
                    if ((count = queued.getDataIn().readByte()) <= 0) {
                        incomingUpdates.removeAt(0);
                        continue;
                    }
                    ItemList keyframes = new ItemList();
                    // Each keyframe holds a short path id, a byte duration, an int time, an extra
                    // int only when the record's version is 0, an int speed multiplier, a byte
                    // frame count and three shorts per frame.
                    for (int j = 0; j < count; j++) {
                        short pathId = queued.getDataIn().readShort();
                        byte duration = queued.getDataIn().readByte();
                        Path k = new Path(pathId, duration);
                        int time = queued.getDataIn().readInt();

                        int extra = 0;
                        if (queued.version == 0) {
                            extra = queued.getDataIn().readInt();
                        }
                        int speedMult = queued.getDataIn().readInt();
                        byte frameCount = queued.getDataIn().readByte();
                        k.frameX = new int[frameCount];
                        k.frameY = new int[frameCount];
                        k.frameDelay = new int[frameCount];
                        for (int m = 0; m < frameCount; m++) {
                            k.frameX[m] = queued.getDataIn().readShort();
                            k.frameY[m] = queued.getDataIn().readShort();
                            k.frameDelay[m] = queued.getDataIn().readShort();
                        }
                        k.setCoords(time, speedMult, extra);

                        keyframes.add(k);
                    }
                    // The keyframes are handed over with a Level of id -1 carrying the icon.
                    c1.onPacketIn(new Level((short) -1, icon), keyframes);
                } catch (Exception e1) {
                }
                incomingUpdates.removeAt(0);
            }
        } catch (Exception e2) {
        }
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if (((c = (Character2) actors.get(i)) != null) && (!c.removed)) {
                c.tick();
                c.sortY = c.posY + c.depthOffset;
                // Type-0 actors off screen for 1000 consecutive ticks are marked removed; being
                // active resets the count.
                if (c.type == 0) {
                    if (isActive(c)) {
                        c.idleTicks = 0;
                    } else {
                        c.idleTicks += 1;
                        if (c.idleTicks >= 1000) {
                            c.removed = true;
                        }
                    }
                    // While autoTarget is on, the first type-0 actor other than the player becomes
                    // focusActor if none is set.
                    if ((autoTarget) && (c != playerState) && (focusActor == null))
                        focusActor = c;
                }
            } else if (GameApp.lowGraphic) {
                actors.removeAt(i);
                i--;
            } else if ((c != null) && (c.fadeOut > 0)) {
                c.fadeOut -= 1;
                c.tick();
                c.sortY = c.posY + c.depthOffset;
            } else {
                actors.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < sprites.size(); i++) {
            EffectPlayer e;
            if ((e = (EffectPlayer) sprites.get(i)) != null) {
                e.advanceFrame();
                if (e.finished) {
                    sprites.removeAt(i);
                    i--;
                }
            }
        }
        // drawCount is recounted from scratch so canSpawn sees this tick's total.
        drawCount = 0;
        for (int i = 0; i < effects.size(); i++) {
            SteeringAgent e;
            if (((e = (SteeringAgent) effects.get(i)) != null) && (!e.finished)) {
                if (!e.expired) {
                    drawCount += 1;
                    e.advance();
                }
            } else {
                effects.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
            SteeringAgent e;
            if (((e = (SteeringAgent) overlays.get(i)) != null) && (!e.finished) && (!e.expired)) {
                e.advance();
            }
        }
        // targetTimer is decremented only while positive; when it reaches 0 and the help key is
        // still the centre key, the key is cleared.
        if ((targetTimer > 0) && (--targetTimer == 0) && (otherImages == optionHelp)) {
            otherImages = null;
        }
        if (dragging) {
            Screen2.cache.panTo(dragAnchorX - dragOffsetX, dragAnchorY - dragOffsetY, isBossMode());
        } else if (viewMode == 0) {
            if (!interfaceLocked) {
                boolean paused = false;
                if ((targetTimer > 0) && (actors.size() > 1)) {
                    for (int i = 0; i < actors.size(); i++) {
                        Character2 c1 = (Character2) actors.get(i);
                        // On mapMode 59 the camera frames the first type-1 actor, elsewhere the
                        // first actor that is not the player.
                        if (GameApp.map.mapMode == 59) {
                            if (c1.type == 1) {
                                Screen2.cache.panTo(c1.posX - GameCanvas.screenWidth / 2, c1.posY - 2 * (GameCanvas.screenHeight / 3));

                                paused = true;
                                break;
                            }
                        } else if (c1 != playerState) {
                            Screen2.cache.panTo(c1.posX - GameCanvas.screenWidth / 2, c1.posY - 2 * (GameCanvas.screenHeight / 3));

                            paused = true;
                            break;
                        }
                    }
                    // The help key is created only when optionHelp is null and mapMode is not 59,
                    // shown as the centre key, and then replaced in optionHelp by the shifted
                    // widget.
                    if ((optionHelp == null) && (GameApp.map.mapMode != 59)) {
                        optionHelp = new Widget(Strings.InfoTitle, 47, this);
                        GameScene2 scene = GameApp.gameScene;
                        scene.otherImages = scene.optionHelp;
                        GameScene2 scene1 = GameApp.gameScene;
                        scene1.optionHelp = Draw.shiftWidget(scene1.optionHelp, 0);
                    }
                }
                if (!paused) {
                    // The player is centred horizontally and kept at 2/3 of the screen height, or
                    // 4/5 on map type 7; a 240x320 screen with the player at (500, 800) pans to
                    // (380, 588).
                    if (World.mapType == 7) {
                        Screen2.cache.panTo(playerState.posX - GameCanvas.screenWidth / 2, playerState.posY - 4 * (GameCanvas.screenHeight / 5));
                    } else {
                        Screen2.cache.panTo(playerState.posX - GameCanvas.screenWidth / 2, playerState.posY - 2 * (GameCanvas.screenHeight / 3));
                    }
                }
            }
        } else if (spotActor == null) {
            Screen2.cache.panTo(dragAnchorX - dragOffsetX, dragAnchorY - dragOffsetY, isBossMode());
        } else {
            Screen2.cache.panTo(spotActor.posX - GameCanvas.screenWidth / 2, spotActor.posY - 2 * (GameCanvas.screenHeight / 3));
        }
        // The pan targets set above take effect here.
        Screen2.cache.apply();
        if ((targetActor != null) && (targetActor.isRemovable())) {
            targetActor = null;
            otherImages = null;
        }
        // The count is taken first, so events queued while this loop runs wait for the next tick.
        int count = pendingEvents.size();
        for (int i1 = 0; i1 < count; i1++) {
            SteeringAgent e;
            // Only ready events become effects, reusing a free slot when one exists; every head
            // entry is removed whether ready or not.
            if ((e = (SteeringAgent) pendingEvents.get(0)).isReady()) {
                int index;
                if ((index = indexOfFreeSlot(effects)) == effects.size())
                    effects.add(e);
                else
                    effects.set(e, index);
            }
            pendingEvents.removeAt(0);
        }
        GameScreen2.updateAnimations();
        GameScreen2.updateNotifications();
        GameScreen2.scrollList();
        if (weatherEffect != null) {
            weatherEffect.update();
        }
        if (lightingEffect != null)
            lightingEffect.advance();
        for (int i1 = 0; i1 < particles.size(); i1++) {
            MovingSprite p = (MovingSprite) particles.get(i1);
            MovingSprite p1 = p;
            p.ticks += 1;
            // Only layer-0 particles change phase and expire. With lifetime 20, phase 1 starts at
            // tick 12 (20 / 6 * 4) and phase 2 at 15; removal happens at 20 when over 20 particles
            // exist, past 30 otherwise, or at 100 at the latest.
            if (p1.layer == 0) {
                if (p1.ticks == p1.lifetime / 6 << 2)
                    p1.phase = 1;
                if (p1.ticks == p1.lifetime / 6 * 5)
                    p1.phase = 2;
                if (((p1.ticks >= p1.lifetime) && (particles.size() > 20)) || (p1.ticks > p1.lifetime + p1.lifetime / 2) || (p1.ticks >= 100)) {
                    particles.remove(p1);
                    i1--;
                }
            }
        }
        if (snowMode != 0) {
            for (int i1 = 0; i1 < snowflakes.size(); i1++) {
                MovingSprite s;
                (s = (MovingSprite) snowflakes.get(i1)).step();
                // A flake that leaves the left edge restarts beyond the right edge on a row tied
                // to its index, and its size, colour and frame are drawn again.
                if (s.posX < -10) {
                    int w = GameCanvas.screenWidth;
                    s.posX = w + MathUtil.nextInt(w / 4);
                    s.posY = 5 + i1 * 10 + MathUtil.nextNonZero(4);
                    initSnowflake(s);
                }
            }
        }
        // While spamFilter is 1, ticks count only when no dialog is open and this scene is
        // current; at 50 the filter is reset and the spam filter panel opened through
        // optionScreenshot.
        if (GameApp.spamFilter == 1) {
            if ((GameApp.currentDialog == null) && (GameApp.currentScreen == this)) {
                idleTicks++;
            }
            if (idleTicks >= 50) {
                GameApp.spamFilter = 0;
                GameApp.gameScene.optionScreenshot.activate();
            }
        }
        // Each cleanup group runs once every 4000 frames, at phases 3999, 1000, 2000 and 3000; at
        // 2100 the actor id list is sent.
        int tickPhase;
        if ((tickPhase = GameApp.frameCounter % 4000) == 3999) {
            cleanup(1);
        } else if (tickPhase == 1000) {
            cleanup(2);
        } else if (tickPhase == 2000) {
            cleanup(3);
        } else if (tickPhase == 3000) {
            cleanup(4);
        } else if (tickPhase == 2100) {
            PacketSender.getInstance().sendIdList(actors);
        }
        // The timer decrements only while positive; reloadFlag 1000 forces an immediate reload,
        // and reaching 10 reloads the map and re-sorts every layer.
        if (PacketHandler.mapReloadTimer > 0) {
            if (World.reloadFlag == 1000) {
                World.reloadFlag = 0;
                GameApp.map.reload();
            }
            if (--PacketHandler.mapReloadTimer == 10) {
                GameApp.map.reload();
                for (int i2 = 0; i2 < World.layers.length; i2++) {
                    MathUtil.sortDrawables(World.layers[i2]);
                }
                return;
            }
        }
    }

    /**
     * Caps new non-player effects at 100 live ones, or 20 under low graphics, using the count from
     * the last tick; 101 live effects block new ones until tick removes some.
     */
    private static boolean canSpawn() {
        if (!GameApp.lowGraphic) {
            if (drawCount > 100) {
                return false;
            }
        } else if (drawCount > 20) {
            return false;
        }
        return true;
    }

    // Skips queued spawn packets for the character with the given id.
    public static void cancelPendingActor(short id) {
        for (int i = 0; i < packetQueue.size(); i++) {
            ObjectInfo c = (ObjectInfo) packetQueue.get(i);
            // Only entries of kind 0 match; marked entries stay queued until drained and are also
            // skipped by findPacket.
            if (id == c.id && c.kind == 0) {
                c.cancelled = true;
            }
        }
    }

    /**
     * Group 0 or 1 clears effect, skill and bullet images and finishes expired effects so tick
     * removes them; 2 clears map, tile, data and background caches; 3 clears mob, npc, item and
     * icon images and finishes expired overlays; 4 clears hair, head, body and leg images. Other
     * values clear nothing, and System.gc runs in every case.
     */
    public static void cleanup(int group) {
        if (group == 0 || group == 1) {
            ImageCache.clearAll(EffectPlayer.frameCache);
            ImageCache.clear(ImageCache.skillImages);
            ImageCache.clear(ImageCache.effectImages);
            ImageCache.clear(ImageCache.bulletImages);
            for (int i1 = 0; i1 < effects.size(); i1++) {
                SteeringAgent e;
                if ((e = (SteeringAgent) effects.get(i1)).expired) {
                    e.finished = true;
                }
            }
        } else if (group != 0 && group != 2) {
            if (group == 0 || group == 3) {
                ImageCache.clear(ImageCache.mobImages);
                ImageCache.clear(ImageCache.npcImages);
                ImageCache.clear(ImageCache.itemImages);
                ImageCache.clear(ImageCache.iconImages);
                for (int i1 = 0; i1 < overlays.size(); i1++) {
                    SteeringAgent e;
                    if ((e = (SteeringAgent) overlays.get(i1)).expired) {
                        e.finished = true;
                    }
                }
            } else if (group == 0 || group == 4) {
                ImageCache.clear(ImageCache.hairImages);
                ImageCache.clear(ImageCache.headImages);
                ImageCache.clear(ImageCache.bodyImages);
                ImageCache.clear(ImageCache.legImages);
            }
        } else {
            ImageCache.clear(ImageCache.mapImages);
            ImageCache.clear(ImageCache.tileImages);
            DataCache.clear(DataCache.entries);
            ImageCache.clear(ImageCache.bgImages);
        }
        System.gc();
    }

    /**
     * An unknown id creates a Monster for kind 1 or an OtherCharacter for kind 0 or 2 and requests
     * its info; other kinds are ignored. A known actor is moved only when the new point is at
     * least moveThreshold from its current target.
     */
    private static void processPacket(ObjectInfo c) {
        Character2 c1;
        if ((c1 = Character2.find((int) c.id, c.kind)) == null) {
            if (c.kind == 1) {
                Character2 c2;
                Monster c3 = (Monster) (c2 = new Monster(c.id, c.x, c.y));
                actors.add(c3);
                PacketSender.getInstance().requestMonsterInfo(c.id);
                c2.spawnTime = GameApp.frameTime;
                return;
            }
            if (c.kind == 0 || c.kind == 2) {
                Character2 c2;
                (c2 = new OtherCharacter(c.id, c.kind, "", c.x, c.y)).direction = MathUtil.nextInt(2) == 0 ? 0 : 2;
                actors.add(c2);
                PacketSender.getInstance().requestCharacterInfo(c.id);
                c2.spawnTime = GameApp.frameTime;
                return;
            }
        } else if (Character2.distance(c1.targetX, c1.targetY, c.x, c.y) >= c1.moveThreshold) {
            // The player's own position is taken as a target with needsMove set.
            if (c1 == playerState) {
                c1.targetX = c.x;
                c1.targetY = c.y;
                c1.needsMove = true;
                return;
            }
            // Other actors are not redirected while in action state 2 or 4 or while they have a
            // moveTarget. A negative moveDelay becomes frameCounter % 10 + 1, so frame 1234 gives
            // 5.
            if (c1.actionState != 2 && c1.actionState != 4 && c1.moveTarget == null) {
                if (c1.moveDelay < 0) {
                    c1.moveDelay = GameApp.frameCounter % 10 + 1;
                }
                c1.destX = c.x;
                c1.destY = c.y;
            }
        }
    }

    public final void handleInput() {
        // While dying, key 5 is consumed and runs the centre soft key.
        if (playerState.dying && GameApp.keyPressed[5] && otherImages != null) {
            GameApp.clearKeyPressed(5);
            GameApp.clearKeyHeld(5);
            otherImages.activate();
        }
        if (viewMode == 0) {
            if (playerState != null) {
                playerState.handleMovement();
            }
        } else {
            // One direction per call, checked in the order 0, 2, 1, 3; keys 0 and 1 raise the
            // offsets and 2 and 3 lower them, 10 pixels each.
            int moved = 0;
            if (GameApp.isKeyHeld(0)) {
                dragOffsetX += 10;
                moved = 1;
            } else if (GameApp.isKeyHeld(2)) {
                dragOffsetX -= 10;
                moved = 1;
            } else if (GameApp.isKeyHeld(1)) {
                dragOffsetY += 10;
                moved = 1;
            } else if (GameApp.isKeyHeld(3)) {
                dragOffsetY -= 10;
                moved = 1;
            }
            if (moved != 0) {
                dragTimer = 40;
                // The first move anchors the drag at the camera position with zero offsets. Later
                // moves clamp so anchor minus offset stays within 0 and the camera maximum: anchor
                // 50 with offset 60 gives -10, so the offset becomes 50 and the camera sits at 0.
                if (!dragging) {
                    dragAnchorX = Screen2.cache.x;
                    dragAnchorY = Screen2.cache.y;
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                    dragging = true;
                } else {
                    if (dragAnchorX - dragOffsetX <= 0) {
                        dragOffsetX = dragAnchorX;
                    }
                    if (dragAnchorX - dragOffsetX >= Screen2.cache.maxX) {
                        dragOffsetX = dragAnchorX - Screen2.cache.maxX;
                    }
                    if (dragAnchorY - dragOffsetY <= 0) {
                        dragOffsetY = dragAnchorY;
                    }
                    if (dragAnchorY - dragOffsetY >= Screen2.cache.maxY) {
                        dragOffsetY = dragAnchorY - Screen2.cache.maxY;
                    }
                }
            }
        }
        super.handleInput();
    }

    public final void lateUpdate() {
        super.lateUpdate();
        // Outside the world, map types 5, 8 and 12 reset GameScene after the base update.
        if (!World.inWorld) {
            if ((World.mapType == 5) || (World.mapType == 8) || (World.mapType == 12))
                GameScene.reset();
            return;
        }
        // The HUD takes input only while this scene is current; normal view updates hudRenderer,
        // spectate refreshes the selection.
        if (GameApp.currentScreen == GameApp.gameScene) {
            if (viewMode == 0) {
                hudRenderer.updateInput();
                return;
            }
            GameScreen2.refreshSelection();
        }
    }

    /**
     * The object goes into both drawables and World.layers[3]; passing false skips sorting so a
     * caller adding many can sort once, which the depth merge in paint relies on.
     */
    public static void addDrawable(WorldObject c, boolean z) {
        drawables.add(c);
        World.layers[3].add(c);
        if (z) {
            MathUtil.sortDrawables(World.layers[3]);
        }
    }

    /**
     * Removes the object from both lists that addDrawable filled.
     */
    public static void removeDrawable(WorldObject c) {
        drawables.remove(c);
        World.layers[3].remove(c);
    }

    public static void addActor(Character2 c) {
        actors.add(c);
    }

    /**
     * The sprite is created only; it is not added to any list here.
     */
    public static GameObject createTask(String s) {
        return new AnimatedSprite(s);
    }

    /**
     * Marks every actor removed except the player and type-10 actors owned by the player, so tick
     * fades them out; also empties drawables and resets the clip mask.
     */
    public static void clearWorld() {
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if (((c = (Character2) actors.get(i)) != playerState) && ((c.type != 10) || (c.ownerId != playerState.actorId))) {
                c.removed = true;
            }
        }
        drawables.clear();
        GameApp.gameScene.clipColor = 0;
        GameApp.gameScene.clipX = 0;
        GameApp.gameScene.clipY = 0;
        GameApp.gameScene.clipWidth = 0;
        GameApp.gameScene.clipHeight = 0;
        GameApp.gameScene.clipEnabled = false;
    }

    /**
     * Removes every type-2 actor at once, without the fade-out tick gives removed actors.
     */
    public static void clearPackets() {
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if ((c = (Character2) actors.get(i)).type == 2) {
                actors.remove(c);
                i--;
            }
        }
    }

    /**
     * Returns the index of the first expired but unfinished entry, or the list size to mean
     * append; for [live, expired, expired] it returns 1.
     */
    public static int indexOfFreeSlot(ItemList list) {
        int count = list.size();
        for (int i1 = 0; i1 < list.size(); i1++) {
            SteeringAgent e;
            if (((e = (SteeringAgent) list.get(i1)).expired) && (!e.finished))
                return i1;
        }
        return count;
    }

    /**
     * The player's own effects always pass; others are dropped once canSpawn reports the cap.
     * Queued effects reach effects on the next tick, and only if isReady() then holds.
     */
    public static void addEffectShort(short mode, int type, int layer, int x, int y, byte priority, Character2 target) {
        if ((target == playerState) || (canSpawn())) {
            AnimatedSprite2 e = new AnimatedSprite2(mode, (byte) type, layer, x, y, priority, target);

            pendingEvents.add(e);
        }
    }

    /**
     * Same gate and queue as addEffectShort, without the type argument.
     */
    public static void addEffect(short mode, int layer, int x, int y, byte priority, Character2 target) {
        if ((target == playerState) || (canSpawn())) {
            AnimatedSprite2 e = new AnimatedSprite2(mode, (byte) layer, x, y, priority, target);

            pendingEvents.add(e);
        }
    }

    /**
     * Same gate and queue, with an extra animation mode.
     */
    public static void addEffectFull(short mode, int type, int layer, int x, int y, int priority, byte animMode, Character2 target) {
        if ((target == playerState) || (canSpawn())) {
            AnimatedSprite2 e = new AnimatedSprite2(mode, (byte) type, layer, x, y, priority, animMode, target);

            pendingEvents.add(e);
        }
    }

    /**
     * Same gate and queue, using the timed constructor with priority 0.
     */
    public static void addTimedEffect(short mode, int type, int layer, int x, short duration, byte color, byte size, Character2 target) {
        if ((target == playerState) || (canSpawn())) {
            AnimatedSprite2 e = new AnimatedSprite2(mode, (byte) type, layer, x, duration, color, size, target, 0);

            pendingEvents.add(e);
        }
    }

    /**
     * Builds the same timed effect as addTimedEffect but returns it without checking canSpawn or
     * queueing.
     */
    public static SteeringAgent createEffect(short mode, int type, int layer, int x, short duration, byte color, byte size, Character2 target) {
        return new AnimatedSprite2(mode, (byte) type, layer, x, duration, color, size, target, 0);
    }

    /**
     * Like addTimedEffect with a caller-chosen priority.
     */
    public static void addEffectTimed(short mode, int type, int layer, int x, short duration, byte color, byte size, Character2 target, int priority) {
        if ((target == playerState) || (canSpawn())) {
            AnimatedSprite2 e = new AnimatedSprite2(mode, (byte) type, layer, x, duration, color, size, target, priority);

            pendingEvents.add(e);
        }
    }

    /**
     * BossBattle events are queued without the canSpawn cap.
     */
    public static void addEventWithList(Level c, Character2 target, ItemList list) {
        BossBattle c2 = new BossBattle(c.id, 0, target, list);

        pendingEvents.add(c2);
    }

    /**
     * Wraps the single path in a list and queues it as an event at the given point, also without
     * the cap.
     */
    public static void addHitSplat(Character2 target, Path j, int x, int y) {
        ItemList list;
        (list = new ItemList()).add(j);
        BossBattle c2 = new BossBattle(-1, target, list, x, y);
        pendingEvents.add(c2);
    }

    public static void addEvent(Level c, Character2 target) {
        // Takes the position arguments from the Level itself.
        BossBattle c2 = new BossBattle(c, target, c.argX, c.argY, c.argZ);

        pendingEvents.add(c2);
    }

    /**
     * Overlay texts skip pendingEvents: they go straight into overlays, reusing the first expired
     * unfinished slot, with no cap.
     */
    public static void addOverlayText(String s, int x, int y, byte animType) {
        FloatingText e = new FloatingText(s, x, y, animType);
        int f;
        if ((f = indexOfFreeSlot(overlays)) == overlays.size()) {
            overlays.add(e);
            return;
        }
        overlays.set(e, f);
    }

    /**
     * Same slot reuse as addOverlayText, with speed, colour and mode.
     */
    public static void addOverlayTextFull(String s, int x, int y, byte speed, Animation color, int mode) {
        FloatingText e = new FloatingText(s, x, y, speed, color, mode);
        int f;
        if ((f = indexOfFreeSlot(overlays)) == overlays.size()) {
            overlays.add(e);
            return;
        }
        overlays.set(e, f);
    }

    /**
     * Image overlay placed by the same slot reuse.
     */
    public static void addOverlayImage(int mode, int x, int y, int duration, byte color) {
        FloatingText e = new FloatingText(mode, x, y, duration, color);
        int f;
        if ((f = indexOfFreeSlot(overlays)) == overlays.size()) {
            overlays.add(e);
            return;
        }
        overlays.set(e, f);
    }

    /**
     * Built with layer 0 and no target, and returned without queueing.
     */
    public static SteeringAgent createOverlayEffect(short mode, int x, int y, byte priority) {
        return new AnimatedSprite2(mode, (byte) 0, x, y, priority, null);
    }

    /**
     * Built with the given layer and colour and returned without queueing.
     */
    public static SteeringAgent createOverlayFull(short mode, int layer, int x, int y, int priority, int color) {
        return new AnimatedSprite2(mode, (byte) layer, x, y, priority, color, (byte) 0, null);
    }

    /**
     * Fixed flash effect at the point, returned without queueing.
     */
    public static SteeringAgent createFlashEffect(int x, int y) {
        return new AnimatedSprite2((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
    }

    /**
     * Turning snow off also clears every highlight flag, since only the snow scene paints
     * highlighted actors.
     */
    public static void clearSnow() {
        snowMode = 0;
        snowflakes.clear();
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if ((c = (Character2) actors.get(i)).highlighted)
                c.highlighted = false;
        }
    }

    /**
     * Creates screenHeight / 10 flakes, 32 on a 320-pixel screen.
     */
    public static void spawnSnow() {
        int count = GameCanvas.screenHeight / 10;

        snowMode = 1;
        snowflakes.clear();
        for (int i1 = 0; i1 < count; i1++) {
            MovingSprite h;
            initSnowflake(h = new MovingSprite());

            snowflakes.add(h);
        }
    }

    /**
     * Gives the flake a leftward velocity, a size and one of two colours, and picks its frame from
     * a smaller range inside the band than outside it, which changes how many flakes paint draws
     * there. Returns the same object.
     */
    private static MovingSprite initSnowflake(MovingSprite h) {
        h.velocityX = -MathUtil.nextRange(25, 35);
        h.width = MathUtil.nextRange(16, 30);
        h.height = MathUtil.nextRange(2, 7) / 2;

        h.color = -806463;
        if (MathUtil.nextInt(4) == 3) {
            h.color = -985749;
        }

        if ((h.posY >= GameCanvas.screenHeight / 4 * 3 - snowSize - 12) && (h.posY <= GameCanvas.screenHeight / 4 * 3 + snowSize + 12)) {
            h.frame = MathUtil.nextInt(4);
        } else
            h.frame = MathUtil.nextInt(10);
        return h;
    }

    /**
     * Always resets the drag state. A non-zero mode also clears the followed actor and centre key,
     * sets swap and chat soft keys, pans to the player and anchors the drag at the camera's
     * offsetX and offsetY.
     */
    public final void setViewMode(byte mode) {
        viewMode = mode;
        dragging = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        if (viewMode != 0) {
            viewChanged = true;
            spotActor = null;
            otherImages = null;

            leftCommand = optionSwap;
            rightCommand = optionChat;

            Screen2.cache.panTo(playerState.posX - GameCanvas.screenWidth / 2, playerState.posY - 2 * (GameCanvas.screenHeight / 3));

            dragAnchorX = Screen2.cache.offsetX;
            dragAnchorY = Screen2.cache.offsetY;
        }
    }

    /**
     * Stops or resumes the viewMode-0 camera following.
     */
    public static void setIdle(boolean flag) {
        interfaceLocked = flag;
    }

    /**
     * Skipped under low graphics or when more than 100 particles exist. Lifetime is drawn from
     * 15..25 while fewer than 50 exist, otherwise from 8..15, and variant is reduced modulo 2.
     */
    public static void addParticle(int x, int y, int frame, byte variant) {
        if (!GameApp.lowGraphic && particles.size() <= 100) {
            MovingSprite p;
            (p = new MovingSprite(x + MathUtil.nextNonZero(2), y + MathUtil.nextNonZero(2))).layer = 0;
            p.variant = variant % 2;
            if (particles.size() < 50) {
                p.lifetime = MathUtil.nextRange(15, 25);
            } else {
                p.lifetime = MathUtil.nextRange(8, 15);
            }
            p.frame = frame;
            particles.add(p);
            return;
        }
    }

    /**
     * Queues effect mode 157 at the point with j as priority and no target, so the canSpawn cap
     * applies.
     */
    public static void addPopup(int i, int i1, int j) {
        addEffect((short) 157, 0, i, i1, (byte) j, null);
    }

    /**
     * Adds a Popup to popupQueue.
     */
    public static void addPopup(int index, int value) {
        Popup c = new Popup(index, value);

        popupQueue.add(c);
    }

    public static void sendChat(String msg) {
        PacketSender.getInstance().sendString(msg);
    }

    /**
     * Opens a chat tab for the name, adds a second one with a message when SpamFilterPanel allows
     * it, posts a chat entry and shows the chat screen.
     */
    public static void sendLockChat(String name) {
        GameApp.chatScreen.addTab(name, "", "", (byte) 0, true);

        if (SpamFilterPanel.isAllowed(1, name)) {
            GameApp.chatScreen.addTab(name, "", Strings.AutoAttackFirstMsg, (byte) 0, true);
        }
        ChatEntry.postEntry(-1, (byte) 2, name, "", 0, 0);

        GameApp.chatScreen.openFrom(GameApp.gameScene);
    }

    /**
     * allowAll true blocks every type; otherwise each type is blocked when its allow flag is off,
     * and unknown types are never blocked.
     */
    public static boolean isBlocked(byte type) {
        if (allowAll)
            return true;
        if ((type == 0) && (!allowInteract))
            return true;
        if ((type == 1) && (!allowMove))
            return true;
        if ((type == 2) && (!allowCombat))
            return true;
        return false;
    }

    /**
     * True on mapMode 100 or 101; passed to the camera pan during drags.
     */
    private static boolean isBossMode() {
        if ((GameApp.map.mapMode == 100) || (GameApp.map.mapMode == 101))
            return true;
        return false;
    }

    /**
     * Prefers the current target while its threat is positive, then the first non-removed actor
     * with positive threat within 160 of the player; returns -1 when none qualifies.
     */
    public static short findNearbyTarget() {
        if ((targetActor != null) && (targetActor.threat > 0)) {
            return targetActor.actorId;
        }
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if ((!(c = (Character2) actors.get(i)).removed) && (c.threat > 0) && (Character2.distance(playerState.posX, playerState.posY, c.posX, c.posY) <= 160)) {
                return c.actorId;
            }
        }
        return -1;
    }

    /**
     * The player is appended to sprites and advanced from the next tick.
     */
    public static void addSprite(short mode, int priority, int value) {
        EffectPlayer player = new EffectPlayer(mode, priority, value);

        sprites.add(player);
    }

    /**
     * Returns the first queued record that is not cancelled with matching id and kind, or null.
     */
    public static ObjectInfo findPacket(short id, byte kind) {
        for (int i = 0; i < packetQueue.size(); i++) {
            ObjectInfo c;
            if ((!(c = (ObjectInfo) packetQueue.get(i)).cancelled) && (c.id == id) && (c.kind == kind)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Linear search by id; null entries are skipped.
     */
    public static Character2 findActor(short id) {
        for (int i = 0; i < actors.size(); i++) {
            Character2 c;
            if (((c = (Character2) actors.get(i)) != null) && (c.actorId == id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Nulls every shared list and reference and zeroes the flags; any static method that touches a
     * list fails until initStatics runs again. Instance fields are left as they are.
     */
    public static void clears() {
        playerState = null;
        targetActor = null;
        selectedActor = null;
        focusActor = null;
        actors = null;
        pendingEvents = null;
        effects = null;
        overlays = null;
        drawables = null;
        packetQueue = null;
        incomingUpdates = null;
        sprites = null;
        currentDrawable = null;
        dummyDrawable = null;
        hudRenderer = null;
        cancelMenuEntry = null;
        walkMenuEntry = null;
        examineMenuEntry = null;
        selectedCount = 0;
        dragging = false;
        interfaceLocked = false;
        autoTarget = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        dragAnchorX = 0;
        dragAnchorY = 0;
        dragTimer = 0;
        scrollOffset = 0;
        weatherEffect = null;
        lightingEffect = null;
        viewMode = 0;
        spotActor = null;
        viewChanged = false;
        showNames = false;
        showChatBubbles = false;
        showEffects = false;
        showOverlays = false;
        popupQueue = null;
        lastOption = 0;
        idleCounter = 0;
        targetTimer = 0;
        hudOffset = 0;
        widgets = null;
        flagA = false;
        flagB = false;
        showHealth = false;
        flagD = false;
        allowMove = false;
        allowCombat = false;
        allowAll = false;
        allowInteract = false;
        flagI = false;
        flagJ = false;
        flagK = false;
        flagL = false;
        flagM = false;
        minimapState = null;
        flagO = false;
        snowMode = 0;
        shakeX = 0;
        shakeY = 0;
        snowflakes = null;
        snowSize = 0;
        drawCount = 0;
        idleTicks = 0;
        particles = null;
    }

    // Calls the inherited soft-key drawing directly, bypassing this class.
    private void superDrawSoftKeys(Painter g) {
        super.drawSoftKeys(g);
    }

    static {
        // Class loading registers the class and then runs initStatics through initClasses, so the
        // lists exist before any static method is used.
        Static.regClass(102);
        initClasses();
    }

    /**
     * Registers a loader value and then fills the static state.
     */
    public static void initClasses() {
        Loader.addValue(10);
        initStatics();
    }
}
