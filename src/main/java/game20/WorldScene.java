/*
 * Runs the in-world game screen: static lists hold the characters, queued and live effects,
 * floating text, particles and two inbound queues (spawn requests and encoded skill messages).
 * Each frame, update() drains both queues into the entity list, ticks characters and effects,
 * moves the camera and promotes ready queued effects into the projectile list. drawAll() then
 * paints map layers, a depth-merged pass of characters and layer-3 map entities, the effect passes
 * and the HUD. The ActionButtons built in the constructor carry action codes that
 * activateShortcut() dispatches, mostly into packets, menus or panels. Static state is built at
 * class load by cinitclone() then initStatics(), and clears() nulls it again.
 */
package game20;

public final class WorldScene extends ScreenState {
    public static Hero localPlayer;
    public static Character target;
    public static Character selected;
    public static Character fallbackTarget;
    /**
     * Characters in the world, the local player included. drawAll and update both re-sort it with
     * MathUtil.sortByPriority, and update removes entries once they are flagged removed and have
     * no linger ticks left.
     */
    public static ObjectList entities;
    /**
     * Queue filled by the add*Effect and addProjectile* helpers. update() examines each queued
     * entry once and removes it; only entries whose isReady() is true move into projectiles.
     */
    private static ObjectList pendingEffects;
    /**
     * Live projectile effects. An entry with hidden set and active clear is a free slot that
     * findReusableSlot hands out again. An entry with active set, or a null entry, is dropped on
     * the next update.
     */
    public static ObjectList projectiles;
    /**
     * Floating text effects. Slots are reused the same way as projectiles, through
     * findReusableSlot.
     */
    public static ObjectList textEffects;
    /**
     * Mirrors the Rects placed into WorldMap.layers[3] through addHudLayer, so removeHudLayer can
     * take them out of both lists.
     */
    public static ObjectList hudLayers;
    /**
     * Holds SpawnRequest entries (id, type, position). update() drains it from the head into
     * processSpawn, skipping entries that markSpawnConsumed has flagged.
     */
    public static ObjectList pendingRemovals;
    /**
     * Holds Message objects that encode a skill cast and its hits. update() parses them from the
     * head.
     */
    public static ObjectList pendingUpdates;
    /**
     * Sprite animations added by addAnimation. update() removes each one once its finished flag is
     * set.
     */
    private static ObjectList ripples;
    /**
     * Cursor into entities during the depth merge in drawAll.
     */
    private int entityIndex;
    /**
     * Cursor into WorldMap.layers[3] during the same merge.
     */
    private int labelIndex;
    private Character currentEntity;
    private Character sentinelEntity = new Character();
    /**
     * Scratch reference shared by drawLayer and the depth merge. It holds whichever layer item is
     * being drawn.
     */
    private static Entity currentItem;
    /**
     * Counterpart of sentinelEntity for an exhausted layer-3 list. Its posY of 10000 lets every
     * remaining character be drawn first.
     */
    private static Entity sentinelItem;
    public static BattleScreen hudRenderer;
    public ActionButton chatOption;
    public ActionButton tradeOption;
    public ActionButton walkOption;
    public ActionButton followOption;
    public ActionButton dropOption;
    public ActionButton pickupOption;
    public ActionButton inspectOption;
    public ActionButton useOption;
    public ActionButton equipOption;
    public ActionButton loadOption;
    private ActionButton questOption;
    public ActionButton questAltOption;
    public ActionButton clanOption;
    public ActionButton skillOption;
    public ActionButton attackOption;
    public ActionButton emoteOption;
    public ActionButton gestureOption;
    public ActionButton runOption;
    public ActionButton touchOption;
    public ActionButton settingsOption;
    public ActionButton cancelOption;
    public ActionButton examineOption;
    public ActionButton zoomOption;
    public ActionButton chatToggleOption;
    public ActionButton chatHeaderOption;
    public ActionButton bankOption;
    public ActionButton lootOption;
    public ActionButton nameOption;
    private ActionButton dialogOption;
    private ActionButton inventoryOption;
    public ActionButton mapOption;
    public ActionButton friendOption;
    public ActionButton ignoreOption;
    private ActionButton runToggleOption;
    private ActionButton soundOption;
    private ActionButton musicOption;
    private ActionButton shadowOption;
    private ActionButton hideOption;
    private ActionButton returnOption;
    public ActionButton craftOption;
    public ActionButton smithOption;
    public ActionButton tradeHeaderOption;
    public ActionButton lockChatOption;
    private ActionButton chatLockOption;
    private ActionButton logoutOption;
    public ActionButton helpOption;
    public ActionButton reportOption;
    private ActionButton blockOption;
    private ActionButton muteOption;
    public ActionButton fishOption;
    public ActionButton mineOption;
    public ActionButton cookOption;
    public static ActionButton defaultOption;
    private static ActionButton restartOption;
    public static ActionButton defaultAltOption;
    /**
     * Number of friends-screen social entries whose pendingUpdate flag is set, recomputed by
     * countSelectedEntities.
     */
    public static int selectedCount;
    /**
     * True while the spectator camera is being panned by keys. The camera then sits at dragOrigin
     * minus dragOffset.
     */
    public static boolean draggingFlag;
    public static boolean frozen;
    public static boolean hasFallbackTarget;
    public static int dragOffsetX;
    public static int dragOffsetY;
    public static int dragOriginX;
    public static int dragOriginY;
    /**
     * Set to 40 on each frame that a panning key moves the camera.
     */
    public static int dragTimer;
    public static int pickCount;
    public static Coordinate overlayEffect;
    public static Coordinate cursorEffect;
    /**
     * Zero means the camera follows the local player. Any other value switches on the spectator
     * camera, its menu and its soft keys.
     */
    public static byte viewMode;
    public static Character focusEntity;
    public static boolean viewModeActive;
    public static boolean flagA;
    public static boolean showNames;
    public static boolean showEffects;
    public static boolean showOthers;
    private PromptDialog chatBox;
    public static ObjectList noticeList;
    /**
     * Checked when leaving the world (action 6). Values 10, 14, 15 and 16 make
     * PlayerSprite.handleStateChange run.
     */
    public static int lastAction;
    public static int counterA;
    /**
     * Counts down once per update. While it is positive and more than one entity exists, the
     * camera centres on another character instead of the player.
     */
    public static int focusTimer;
    public static int uiOffsetY;
    public static ObjectList bubbles;
    public static boolean flagB;
    public static boolean flagC;
    public static boolean runEnabled;
    public static boolean flagD;
    public static boolean allowSkills;
    public static boolean allowAttack;
    /**
     * Overrides the three allow flags below: isBlocked returns true for every kind while this is
     * set.
     */
    public static boolean blockAllActions;
    public static boolean allowSpells;
    public static boolean flagE;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;
    public static boolean flagI;
    public static ActorInfo shop;
    public static boolean flagJ;
    /**
     * Visible window in map pixels. When viewW is positive, drawAll shades everything outside it
     * with viewColor; viewEnabled shades the whole map instead.
     */
    public int viewX;
    public int viewY;
    public int viewW;
    public int viewH;
    public int viewColor;
    public boolean viewEnabled = false;
    /**
     * Non-zero switches drawAll to the full-screen band scene and makes update move
     * shieldParticles.
     */
    public static byte shieldActive;
    /**
     * Random per-frame screen shake offsets, recomputed at the top of drawAll from
     * WorldMap.shakeTimer.
     */
    public static int shakeX;
    public static int shakeY;
    private static ObjectList shieldParticles;
    /**
     * Half the thickness of the band drawn while shieldActive is set. Set to a sixth of the screen
     * height.
     */
    private static int waveHeight;
    /**
     * Number of live, non-hidden projectiles counted during the last update. canSpawnEffect reads
     * it to cap effects spawned for other characters.
     */
    private static int visibleCount;
    /**
     * Frames spent on this screen with no popup while MainCanvas.pendingHint is 1.
     */
    private static int idleTicks;
    /**
     * Short-lived ground particles from addParticle. Each one steps through frame levels 0 to 2 as
     * it ages.
     */
    private static ObjectList particles;

    static {
        // Runs at class load, so every static list exists before any instance or static helper
        // touches it.
        Static.regClass(102);
        cinitclone();
    }

    /**
     * Fields not set here (selected, noticeList, overlayEffect, cursorEffect, shop, focusTimer,
     * the drag fields) keep their current values. After clears() they are null or zero.
     */
    public static void initStatics() {
        localPlayer = new Hero();
        target = null;
        fallbackTarget = null;
        entities = new ObjectList((byte) 0);
        pendingEffects = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        textEffects = new ObjectList((byte) 0);
        hudLayers = new ObjectList((byte) 0);
        pendingRemovals = new ObjectList((byte) 0);
        pendingUpdates = new ObjectList((byte) 0);
        ripples = new ObjectList();
        sentinelItem = new Entity();
        hudRenderer = new BattleScreen();
        selectedCount = 0;
        draggingFlag = false;
        frozen = false;
        hasFallbackTarget = false;
        pickCount = 0;
        viewMode = 0;
        focusEntity = null;
        viewModeActive = false;
        flagA = false;
        showNames = true;
        showEffects = true;
        showOthers = true;
        lastAction = -1;
        counterA = 0;
        uiOffsetY = 0;
        bubbles = new ObjectList((byte) 0);
        new ObjectList((byte) 0);
        flagB = true;
        flagC = false;
        runEnabled = true;
        flagD = false;
        allowSkills = true;
        allowAttack = true;
        blockAllActions = false;
        allowSpells = true;
        flagE = false;
        flagF = false;
        flagG = false;
        flagH = false;
        flagI = false;
        shieldActive = 0;
        shakeX = 0;
        shakeY = 0;
        shieldParticles = new ObjectList();
        // The band height follows the screen size, e.g. a 320-pixel-high screen gives 53.
        waveHeight = GameCanvas.screenHeight / 6;
        idleTicks = 0;
        particles = new ObjectList();
    }

    /**
     * Bootstrap.load runs before initStatics, so anything initStatics reads
     * (GameCanvas.screenHeight among it) comes after that load.
     */
    public static void cinitclone() {
        Bootstrap.load(10);
        initStatics();
    }

    /**
     * Clears the three soft keys before super.tearDown. It then re-applies the current viewMode,
     * which resets drag state and, for a non-zero mode, puts the spectator soft keys back.
     */
    public final void tearDown() {
        MainCanvas.worldScene.leftButton = null;
        MainCanvas.worldScene.rightButton = null;
        MainCanvas.worldScene.centerButton = null;
        BattleScreen.listTimer = 0;
        super.tearDown();
        MainCanvas.hoverEntity = null;
        setViewMode(viewMode);
        particles.clear();
        // Reserve flag 1 notifies owned effects, 2 notifies owned skill items and 3 does both.
        if (MainCanvas.worldMap.containsId()) {
            if (Hero.reserveFlagC == 1 || Hero.reserveFlagC == 3) {
                Hero.notifyOwnedEffects();
            }
            if (Hero.reserveFlagC == 2 || Hero.reserveFlagC == 3) {
                Hero.notifyOwnedSkillItems();
            }
        }
        // update() recreates returnOption the next time focusTimer runs with it null.
        returnOption = null;
        countSelectedEntities();
        TabPanel.redrawNeeded = false;
        // The early return stops at the first flagged clan tab; redrawNeeded stays false when
        // there is no clan or no tab panel.
        if (localPlayer.clan != null && MainCanvas.tabPanel != null) {
            for (int i = 0; i < MainCanvas.tabPanel.tabs.size(); i++) {
                if (((Tile) MainCanvas.tabPanel.tabs.get(i)).flagged) {
                    TabPanel.redrawNeeded = true;
                    return;
                }
            }
        }
    }

    /**
     * Marks the player as dying and restarts the death timer. While active, the centre soft key is
     * the restart button (action 62), which handleInput fires on key 5 and which reads deathTimer
     * to pick what to send.
     */
    public final void setCursorActive(boolean active) {
        localPlayer.dying = active;
        localPlayer.deathTimer = 0;
        if (active) {
            centerButton = restartOption;
            return;
        }
        centerButton = null;
    }

    public final void resetPhase() {
        MainCanvas.nextScreen = 2;
    }

    /**
     * Resets the count first, so it stays zero when the friends screen or its entry list does not
     * exist yet.
     */
    public static void countSelectedEntities() {
        selectedCount = 0;
        if (MainCanvas.friendsScreen != null && MainCanvas.friendsScreen.socialEntries != null) {
            for (int i = 0; i < MainCanvas.friendsScreen.socialEntries.size(); i++) {
                if (((SocialEntry) MainCanvas.friendsScreen.socialEntries.get(i)).pendingUpdate) {
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Each ActionButton takes a label, an action code that matches a case of activateShortcut and,
     * where given, a third value that the matching case reads as param. For example, cancelOption
     * (2, 0) reaches the confirm branch of case 2.
     */
    public WorldScene() {
        chatOption = new ActionButton(GameText.reviveLabel, 0, this);
        tradeOption = new ActionButton(GameText.returnToVillageLabel, 1, this);
        cancelOption = new ActionButton(GameText.returnConfirmLabel, 2, 0, this);
        walkOption = new ActionButton(GameText.receiveExpLabel, 3, 1, this);
        followOption = new ActionButton(GameText.exitLabel, 27, 2, this);
        examineOption = new ActionButton(GameText.infoLabel, 28, this);
        dropOption = new ActionButton(GameText.menuLabel, 6, 0, this);
        pickupOption = new ActionButton(GameText.warFlagEquipLabel, 7, 0, this);
        inspectOption = new ActionButton(GameText.killerItemLabel, 8, 0, this);
        defaultOption = new ActionButton(GameText.communicateLabel, 9, 0, this);
        useOption = new ActionButton(GameText.groupLabel, 10, 0, this);
        equipOption = new ActionButton(GameText.inviteToGroupLabel, 11, 0, this);
        defaultAltOption = new ActionButton(GameText.retryLabel, 12, 0, this);
        loadOption = new ActionButton(GameText.closeLabel, 13, 0, this);
        // Shares action 13 with loadOption. Case 38 confirms with this button and case 27 with
        // loadOption, so both prompts end in case 13.
        chatHeaderOption = new ActionButton(GameText.exitLabel, 13, 0, this);
        questOption = new ActionButton(GameText.talkLabel, 14, 0, this);
        questAltOption = new ActionButton(GameText.talkLabel, 15, 0, this);
        clanOption = new ActionButton(GameText.guildLabel, 16, 0, this);
        skillOption = new ActionButton(GameText.chatLabel, 17, 0, this);
        attackOption = new ActionButton(GameText.addFriendLabel, 20, this);
        emoteOption = new ActionButton(GameText.friendListLabel, 21, this);
        gestureOption = new ActionButton(GameText.blacklistLabel, 22, this);
        runOption = new ActionButton(GameText.eventLabel, 23, this);
        runOption.handler = true;
        touchOption = new ActionButton(GameText.keyInputLabel, 24, this);
        settingsOption = new ActionButton(GameText.duelLabel, 26, this);
        zoomOption = new ActionButton(GameText.guildLabel, 29, this);
        // On the mobile layout the zoom button is swapped for whatever PanelRenderer.placeWidget
        // returns for slot 1.
        if (MainCanvas.mobileLayout) {
            zoomOption = PanelRenderer.placeWidget(zoomOption, 1);
        }
        chatToggleOption = new ActionButton(GameText.exitLabel, 30, this);
        bankOption = new ActionButton(GameText.worldChannelLabel, 33, this);
        lootOption = new ActionButton(GameText.tradeLabel, 35, this);
        nameOption = new ActionButton(new StringBuffer(String.valueOf(GameText.buyLabel)).append(" ")
                .append(GameText.rubyLabel).toString(), 36, this);
        dialogOption = new ActionButton(GameText.topUpLabel, 37, this);
        new ActionButton(GameText.exitLabel, 38, this);
        inventoryOption = new ActionButton(GameText.selectFlagLabel, 39, this);
        mapOption = new ActionButton(GameText.bandLabel, 40, this);
        ignoreOption = new ActionButton(GameText.inviteCrewLabel, 41, this);
        friendOption = new ActionButton(GameText.requestJoinCrewLabel, 42, this);
        runToggleOption = new ActionButton(GameText.showNameLabel, 43, this);
        // This instance is nulled by tearDown and rebuilt by update() while the camera is
        // following another character.
        returnOption = new ActionButton(GameText.infoLabel, 47, this);
        craftOption = new ActionButton(GameText.changeItemLabel, 48, this);
        smithOption = new ActionButton(GameText.quickChatLabel, 49, this);
        tradeHeaderOption = new ActionButton(GameText.communicateLabel, 52, this);
        lockChatOption = new ActionButton("LockChat", 53, this);
        chatLockOption = new ActionButton(GameText.showSupportLabel, 55, this);
        logoutOption = new ActionButton(GameText.blockInvitesLabel, 57, this);
        helpOption = new ActionButton(GameText.giftRubyLabel, 58, this);
        reportOption = new ActionButton(GameText.reportLabel, 59, this);
        blockOption = new ActionButton(GameText.blockLabel, 60, this);
        muteOption = new ActionButton(GameText.muteLabel, 61, this);
        // Static but assigned per instance, so it refers to the most recently constructed scene's
        // button.
        restartOption = new ActionButton(GameText.restartLabel, 62, this);
        fishOption = new ActionButton(GameText.fishLabel, 63, this);
        mineOption = new ActionButton(GameText.mineLabel, 64, this);
        cookOption = new ActionButton(GameText.cookLabel, 65, this);
        // Soft keys are only wired on the non-mobile layout; the mobile layout draws widgets
        // instead.
        if (!MainCanvas.mobileLayout) {
            rightButton = chatOption;
            leftButton = dropOption;
        }
        new SkillEffect();
    }

    /**
     * Dispatches an action code from an ActionButton. Cases that find their precondition unmet
     * fall out through break and do nothing; the rest return after sending a packet, opening a
     * menu or panel, or toggling a flag.
     */
    public final void activateShortcut(int action, int param) {
        switch (action) {
            case 0:
                // Only an existing target that is not interactable triggers the switch. update()
                // clears target in the opposite case.
                if (target != null && !target.isInteractable()) {
                    localPlayer.selectNextTarget();
                    return;
                }
                break;
            // Two-step flow: the inline button (2, 1) sends op 1 straight away, while cancelOption
            // (2, 0) opens a confirmation whose button (2, 2) sends op 0.
            case 1: {
                ObjectList choices = new ObjectList();
                choices.add(new ActionButton(GameText.returnToVillageLabel, 2, 1, this));
                choices.add(cancelOption);
                MainCanvas.showDialog(GameText.reviveChoicePrompt, choices, true);
                return;
            }
            case 2:
                if (param == 0) {
                    MainCanvas.showConfirm(GameText.returnVillagePrompt,
                            new ActionButton(GameText.returnConfirmLabel, 2, 2, this), true);
                    return;
                }
                if (param == 1) {
                    PacketSender2.getInstance().sendByteOp((byte) 1);
                    MainCanvas.closePopup();
                    return;
                }
                if (param == 2) {
                    PacketSender2.getInstance().sendByteOp((byte) 0);
                    MainCanvas.closePopup();
                    return;
                }
                break;
            case 3:
                PacketSender2.getInstance().sendByteAlt((byte) param);
                return;
            case 4:
                MainCanvas.choiceMenu.showMenu(buildActionMenu(), 2, GameText.menuLabel);
                return;
            case 5:
                PacketSender2.getInstance().sendByteByte((byte) param, (byte) 0);
                MainCanvas.closePopup();
                return;
            case 6:
                PacketSender2.getInstance().sendEmptyB();
                MainCanvas.topMenuButton.resetStyle((byte) 0);
                MainCanvas.mainMenu.enterFrom(this);
                localPlayer.resetToIdle();
                MainCanvas.closeAll();
                // Only leaving from one of these four last actions triggers the sprite state
                // change; any other value stops after closing everything.
                if (lastAction != 10 && lastAction != 14 && lastAction != 15 && lastAction != 16) {
                    break;
                }
                PlayerSprite.handleStateChange(true);
                return;
            // Builds seven entries. Index -1 carries param -1, and indices 0 to 5 carry params 3
            // to 8, labels killerModeNames[3..8] and icon frames (i+3)*3; e.g. i = 2 gives param 5
            // and frame 15. Every entry dispatches to case 5, which sends its param.
            case 7: {
                if (localPlayer.hitPoints <= 0) {
                    MainCanvas.showMessage(GameText.cannotChangeStateWhenDownedMessage);
                    return;
                }
                ObjectList modes = new ObjectList();
                for (int i = -1; i < 6; i++) {
                    ActionButton button;
                    if (i == -1) {
                        button = new ActionButton(GameText.redLineClearedMessage, 5, -1, this);
                    } else {
                        button = new ActionButton(GameText.killerModeNames[i + 3], 5, i + 3, this);
                        button.setIconWithOffsets(PanelRenderer.texture66, 3, (i + 3) * 3, 0);
                    }
                    modes.add(button);
                }
                MainCanvas.choiceMenu.showMenu(modes, 2, GameText.warFlagEquipLabel);
                return;
            }
            case 8:
                if (localPlayer.hitPoints <= 0) {
                    MainCanvas.showMessage(GameText.cannotChangeStateWhenDownedMessage);
                    return;
                }
                // touchMode 0 sends -1; any other value sends 0. The popup text matches the value
                // sent.
                if (localPlayer.touchMode == 0) {
                    PacketSender2.getInstance().sendByteByte((byte) -1, (byte) 0);
                    BattleScreen.showPopup(GameText.disableKillerStateLabel, Fonts.tooltipFont);
                    return;
                }
                PacketSender2.getInstance().sendByteByte((byte) 0, (byte) 0);
                BattleScreen.showPopup(GameText.killerStateEnabledMessage, Fonts.tooltipFont);
                return;
            case 9:
                if (target != null) {
                    target.onSpawn();
                    return;
                }
                break;
            case 10:
                if (Hero.stashItemsA.size() > 0) {
                    ShopPanel2.getInstance().clear();
                    ShopPanel2.getInstance().enterFrom(MainCanvas.worldScene);
                    return;
                }
                break;
            case 11:
                if (selected != null) {
                    PacketSender2.getInstance().sendByteShortB((byte) 0, selected.id);
                    return;
                }
                break;
            case 12:
                // The name field is read after commandBox.clear(). A non-empty name submits the
                // name and password; otherwise only the command panel's input is cleared.
                MainCanvas.commandBox.clear();
                if (MainCanvas.commandBox.nameField.getText().length() > 0) {
                    Background commandBox = MainCanvas.commandBox;
                    Background.submit(false, (byte) 0, MainCanvas.commandBox.nameField.getText(),
                            MainCanvas.commandBox.passwordField.getText());
                    return;
                }
                MainCanvas.commandPanel.inputField.clearText();
                return;
            case 13:
                if (!Dialog.exitPending) {
                    BattleScreen2.lastSelectedSlot = -1;
                }
                MainCanvas.commandBox.clear();
                return;
            case 14:
                MainCanvas.chatPanel.enterFrom(MainCanvas.worldScene);
                return;
            case 15:
                if (selected != null) {
                    sendOpsChat(selected.name);
                    return;
                }
                break;
            case 16: {
                ObjectList menu = buildSettingsMenu();
                MainCanvas.choiceMenu.showMenu(menu, 2, GameText.guildLabel);
                return;
            }
            case 17:
                if (MainCanvas.currentScreen == this && !MainCanvas.contextMenu.active && MainCanvas.popupScreen == null
                        && !Hero.paused) {
                    ChatScreen chat = ChatScreen.getInstance();
                    // The assignment flips sendPending inside the condition, so the input is
                    // cleared only when the flag has just turned true.
                    if (ChatScreen.sendPending = !ChatScreen.sendPending) {
                        chat.input.clear();
                    }
                    return;
                }
                break;
            case 18: {
                // Acts as a toggle with two paths: if auto-use is on, this switches it off, saves
                // it and rebuilds the settings menu; if it is off, the slider panel is opened
                // instead.
                if (Hero.autoUseItems) {
                    Hero.autoUseItems = false;
                    ConfigLoader.saveAutoUseFlag();
                    refreshMenu();
                    return;
                }
                SliderPanel panel = new SliderPanel();
                panel.font = Fonts.FontRenderer;
                panel.reset();
                panel.children = new ObjectList();
                ActionButton closeButton = new ActionButton(GameText.selfRecoveryLabel, 4, panel);
                panel.children.add(closeButton);
                panel.cancelButton = closeButton;
                // The panel is 160 by 160. Its width field gets centerX minus 80 and its height
                // field gets centerY minus 85; e.g. centerX 160 and centerY 120 give 80 and 35.
                panel.left = 160;
                panel.targetWidth = panel.left;
                panel.currentWidth = 5;
                panel.rowHeight = 28;
                panel.top = 160;
                panel.width = GameCanvas.centerX - panel.left / 2;
                panel.height = GameCanvas.centerY - panel.top / 2 - 5;
                panel.layoutChildren(-2, false);
                MainCanvas.showPanel(panel);
                return;
            }
            case 19: {
                SetupPanel panel = new SetupPanel();
                panel.open();
                MainCanvas.showPanel(panel);
                return;
            }
            case 20:
                if (selected != null) {
                    PacketSender2.getInstance().sendByteShort((byte) 0, selected.id);
                    return;
                }
                break;
            case 21:
                if (ShopScreen.loaded) {
                    ShopScreen.getInstance().enterFrom(this);
                    return;
                }
                PacketSender2.getInstance().sendByteInt((byte) 2, 0);
                return;
            case 22:
                PacketSender2.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
                return;
            case 23:
                MainCanvas.friendsScreen.enterFrom(this);
                return;
            case 24:
                // Flips screenMode between 0 and 1. Mode 0 labels the button with the touch-input
                // text and announces virtual keys, while mode 1 keeps the key-input label.
                if (BattleScreen.screenMode == 0) {
                    BattleScreen.screenMode = 1;
                } else {
                    BattleScreen.screenMode = 0;
                }
                touchOption.label = GameText.keyInputLabel;
                if (BattleScreen.screenMode == 0) {
                    touchOption.label = GameText.touchInputLabel;
                    BattleScreen.showPopup(GameText.switchToVirtualKeysLabel, Fonts.tooltipFont);
                } else {
                    BattleScreen.showPopup(GameText.switchToTouchLabel, Fonts.tooltipFont);
                }
                try {
                    // Persists the new mode as a one-byte record. A write failure is only printed,
                    // and the slots and buttons are re-laid out either way.
                    MathUtil.writeBytes("SUB_TYPETOUCH", new byte[]{BattleScreen.screenMode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BattleScreen.layoutSlots();
                BattleScreen.layoutButtons();
                return;
            case 25: {
                // Mirrors case 18 for the auto-attack flag: it is switched off directly, or the
                // option grid panel opens when the flag is already off.
                if (Hero.autoAttacks) {
                    Hero.autoAttacks = false;
                    ConfigLoader.saveAutoAttackFlag();
                    refreshMenu();
                    return;
                }
                OptionGridPanel panel = new OptionGridPanel();
                panel.setup();
                MainCanvas.showPanel(panel);
                return;
            }
            case 26: {
                // Both entries lead to case 54, which sends the selected character with param 0 or
                // 1.
                ObjectList choices = new ObjectList();
                choices.add(new ActionButton(GameText.socialLabel, 54, 0, this));
                choices.add(new ActionButton(GameText.superRankLabel, 54, 1, this));
                MainCanvas.choiceMenu.showMenu(choices, 2, GameText.duelLabel);
                return;
            }
            case 27:
                MainCanvas.showConfirm(GameText.closePrompt, loadOption, true);
                return;
            case 28:
                if (selected != null) {
                    String name = selected.name;
                    PacketSender2.getInstance().sendString(name);
                    return;
                }
                break;
            // Spectator only. The first entry clears the camera focus (case 32); each watchable
            // character adds an entry that focuses it by id (case 31).
            case 29:
                if (viewMode != 0) {
                    ObjectList choices = new ObjectList();
                    choices.add(new ActionButton(GameText.partyJoinPrompt, 32, this));
                    for (int i = 0; i < entities.size(); i++) {
                        Character character = (Character) entities.get(i);
                        if (character.watchable != 0) {
                            choices.add(new ActionButton(new StringBuffer(String.valueOf(GameText.positionPrefix))
                                    .append(character.name).toString(), 31, character.id, this));
                        }
                    }
                    MainCanvas.choiceMenu.showMenu(choices, 2, GameText.screenLabel);
                    return;
                }
                break;
            case 30:
                if (viewMode != 0) {
                    Sender sender = PacketSender2.getInstance();
                    sender.setChannel((byte) -43);
                    sender.flush();
                    return;
                }
                break;
            case 31:
                // The looked-up type is fixed at 0, so only characters of that type can become the
                // camera focus.
                focusEntity = Character.findCharacter(param, (byte) 0);
                return;
            case 32:
                focusEntity = null;
                return;
            case 33:
                // The prompt is reused with its text cleared, and built again when none exists or
                // case 36 left its top-up prompt (no input) here. Case
                // 34 reads from this same chatBox, so it needs this case or case 36 to have run
                // first.
                if (chatBox == null || chatBox.input == null) {
                    chatBox = new PromptDialog();
                    ActionButton sendButton = new ActionButton(GameText.chatLabel, 34, this);
                    chatBox.showPrompt(GameText.putAmountPrompt, sendButton, false, GameText.worldChannelLabel);
                } else {
                    chatBox.input.setText("");
                }
                MainCanvas.showPanel(chatBox);
                return;
            case 34:
                PacketSender2.getInstance().sendByteString((byte) 0, chatBox.input.getText());
                return;
            case 35:
                if (selected != null) {
                    PacketSender2.getInstance().sendComplex((byte) 6, selected.id, selected.type, 0, "");
                    return;
                }
                break;
            case 36:
                // With ipWorldFlag 1 only a message is shown. Otherwise chatBox is replaced by a
                // prompt whose confirm button is dialogOption (case 37).
                MainCanvas.closeTransient();
                if (MainCanvas.ipWorldFlag == 1) {
                    MainCanvas.showMessage(GameText.underConstructionLabel);
                    return;
                }
                chatBox = MainCanvas.openPrompt(GameText.quantityLabel, GameText.topUpLabel, dialogOption);
                MainCanvas.showPanel(chatBox);
                return;
            case 37:
                // Sends the first two field texts only when the prompt has at least two input
                // fields. The sending message is shown in every case.
                if (chatBox.choices != null) {
                    String[] values = new String[chatBox.choices.length];
                    for (int i = 0; i < chatBox.choices.length; i++) {
                        values[i] = chatBox.choices[i].getText();
                    }
                    if (values.length >= 2) {
                        PacketSender2.getInstance().sendStringsC(values[0], values[1]);
                    }
                }
                MainCanvas.showMessage(GameText.sendingTopUpMessage);
                return;
            case 38:
                MainCanvas.showConfirm(GameText.exitToLoginPrompt, chatHeaderOption, true);
                return;
            case 39: {
                ObjectList choices = new ObjectList();
                choices.add(MainCanvas.worldScene.pickupOption);
                choices.add(MainCanvas.worldScene.inspectOption);
                MainCanvas.choiceMenu.showMenu(choices, 2, GameText.selectFlagLabel);
                return;
            }
            case 40:
                // While lastMode is not 1 this only asks the server (command 9) and shows a
                // loading message. With lastMode 1 and a clan, the clan tab panel opens and is
                // created on first use.
                if (Hero.lastMode != 1) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    MainCanvas.showLoading(GameText.pleaseWaitMessage, true);
                    Hero.lastMode = 0;
                    return;
                }
                if (localPlayer.clan != null) {
                    if (MainCanvas.tabPanel == null) {
                        MainCanvas.tabPanel = new TabPanel(localPlayer.clan);
                    }
                    MainCanvas.tabPanel.enterFrom(this);
                    return;
                }
                break;
            case 41:
                if (selected != null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 10, "", selected.id, (byte) 0);
                    return;
                }
                break;
            case 42:
                if (selected != null && selected.clan != null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 11, "", selected.clan.clanId, (byte) 0);
                    return;
                }
                break;
            case 43:
                runEnabled = !runEnabled;
                return;
            case 44:
                PacketSender2.getInstance().sendByteByteC((byte) 0, (byte) param);
                return;
            case 45:
                PacketSender2.getInstance().sendByteByteC((byte) 1, (byte) param);
                return;
            case 46: {
                String text = "";
                try {
                    text = FileStore.decodeClipboard(FileStore.readClipboard());
                } catch (Exception e) {
                }
                // A clipboard read that throws leaves the text empty. Only text longer than ten
                // characters is shown; anything shorter shows the connect-failed message.
                if (text != null && text.length() > 10) {
                    MainCanvas.showMessage(text);
                    return;
                }
                MainCanvas.showMessage(GameText.connectFailedMessage);
                return;
            }
            case 47:
                // Sends the name of the first entity that is not the local player, and nothing
                // when the player is alone.
                for (int i = 0; i < entities.size(); i++) {
                    Character character = (Character) entities.get(i);
                    if (character != localPlayer) {
                        String name = character.name;
                        PacketSender2.getInstance().sendString(name);
                        return;
                    }
                }
                return;
            case 48:
                if (Hero.pendingMessages.size() == 0) {
                    MainCanvas.showMessage(GameText.noEquipSetMessage);
                    return;
                }
                // With one slot it is simply refreshed. With several, slots whose dirty is 0 are
                // refreshed and the others only have dirty reset; e.g. dirty values 0, 1, 0
                // refresh the first and third and zero the second.
                if (Hero.pendingMessages.size() == 1) {
                    for (int i = 0; i < Hero.pendingMessages.size(); i++) {
                        ((QuickSlot) Hero.pendingMessages.get(i)).refresh();
                    }
                    return;
                }
                for (int i = 0; i < Hero.pendingMessages.size(); i++) {
                    QuickSlot slot = (QuickSlot) Hero.pendingMessages.get(i);
                    if (slot.dirty == 0) {
                        slot.refresh();
                    } else {
                        slot.dirty = 0;
                    }
                }
                return;
            case 49: {
                ObjectList menu;
                if (WorldMap.mode == 10) {
                    menu = buildEmoteMenu();
                } else {
                    menu = buildTierMenu();
                }
                MainCanvas.choiceMenu.showMenu(menu, 2, GameText.quickChatLabel);
                return;
            }
            case 50: {
                int channel = 3;
                // Channel 4 is used when regenRate is 0 and channel 3 otherwise. param indexes
                // formationNames, as built by buildEmoteMenu, for both the packet and the local
                // bubble pushed to the front of floatingTexts.
                if (Hero.regenRate == 0) {
                    channel = 4;
                }
                PacketSender2.getInstance().sendByteByteString((byte) param, (byte) channel, localPlayer.name);
                SpeechBubble bubble = new SpeechBubble(new StringBuffer(String.valueOf(localPlayer.name)).append(": ")
                        .append(GameText.formationNames[param]).toString(), (byte) channel);
                BattleScreen.floatingTexts.addFirst(bubble);
                return;
            }
            case 51:
                // The bounds check keeps a bad param from indexing past the crew prompt list. An
                // out-of-range value does nothing.
                if (param >= 0 && param < GameText.crewPromptMessages.length) {
                    localPlayer.status = GameText.crewPromptMessages[param];
                    PacketSender2.getInstance().sendChat(GameText.crewPromptMessages[param]);
                    return;
                }
                break;
            case 52:
                if (selected != null) {
                    PacketSender2.getInstance().sendByteShortByteC(PacketHandlers.flags, selected.id, selected.type);
                    return;
                }
                break;
            case 53:
                if (selected != null) {
                    PacketSender2.getInstance()
                            .sendChat(new StringBuffer("ops lockchat ").append(selected.name).toString());
                    return;
                }
                break;
            case 54:
                if (selected != null) {
                    PacketSender2.getInstance().sendByteShortByte((byte) 0, selected.id, (byte) param);
                    return;
                }
                break;
            case 55:
                // The new value is saved straight away. buildSettingsMenu reads showNames for the
                // chatLockOption label.
                showNames = !showNames;
                ConfigLoader.saveDayMode();
                return;
            case 56:
                if (param >= 0 && param < FileStore.allowedCodes.length) {
                    return;
                }
                break;
            case 57: {
                SpamOptionsScreen screen = new SpamOptionsScreen();
                screen.initialize();
                MainCanvas.showScreen(screen);
                return;
            }
            case 58:
                if (selected != null) {
                    PacketSender2.getInstance().sendByteShortByteC((byte) 2, selected.id, selected.type);
                    return;
                }
                break;
            case 59:
                PacketSender2.getInstance().sendCmdType((byte) -91, (byte) 0);
                return;
            case 60:
                showEffects = !showEffects;
                return;
            case 61:
                showOthers = !showOthers;
                return;
            case 62:
                // The death timer picks the status sent: 63 to 65 sends 1, 66 to 87 sends 2 and
                // anything else sends 0; e.g. 70 sends 2. Dying is then cleared, which also
                // removes the restart soft key.
                if (localPlayer.deathTimer >= 63 && localPlayer.deathTimer <= 65) {
                    PacketSender2.getInstance().sendBanhStatus((byte) 1);
                } else if (localPlayer.deathTimer >= 66 && localPlayer.deathTimer <= 87) {
                    PacketSender2.getInstance().sendBanhStatus((byte) 2);
                } else {
                    PacketSender2.getInstance().sendBanhStatus((byte) 0);
                }
                MainCanvas.worldScene.setCursorActive(false);
                return;
            case 63:
                MainCanvas.chatBar = new ChatBarPanel(localPlayer.bag);
                return;
            case 64:
                if (selected != null) {
                    PacketSender2.getInstance().sendTargetCommand((byte) 19, "", selected.id);
                    return;
                }
                break;
            case 65:
                PacketSender2.getInstance().sendPetEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * One entry per formation name, each dispatching action 50 with its index as param.
     */
    private ObjectList buildEmoteMenu() {
        ObjectList menu = new ObjectList();
        for (int i = 0; i < GameText.formationNames.length; i++) {
            menu.add(new ActionButton(GameText.formationNames[i], 50, i, this));
        }
        return menu;
    }

    /**
     * One entry per crew prompt message, each dispatching action 51 with its index, which case 51
     * bounds-checks.
     */
    private ObjectList buildTierMenu() {
        ObjectList menu = new ObjectList();
        for (int i = 0; i < GameText.crewPromptMessages.length; i++) {
            menu.add(new ActionButton(GameText.crewPromptMessages[i], 51, i, this));
        }
        return menu;
    }

    /**
     * Rebuilds the toggle labels from current state. A feature that is on gets the off prefix (the
     * entry turns it off) and a feature that is off gets the on prefix. Entry order: setup,
     * auto-use, auto-attack, logout, run toggle, fashion weapon (only when bothLabelTarget is at
     * least 0), hat, chat lock, block, mute.
     */
    private ObjectList buildSettingsMenu() {
        ObjectList menu = new ObjectList();
        // This button reflects Hero.autoAttacks and dispatches case 25, which is the handler for
        // that flag.
        musicOption = new ActionButton(new StringBuffer(String.valueOf(GameText.onPrefix))
                .append(GameText.autoPickupLabel).toString(), 25, this);
        if (Hero.autoAttacks) {
            musicOption.label = new StringBuffer(String.valueOf(GameText.offPrefix)).append(GameText.autoPickupLabel)
                    .toString();
            musicOption.flagged = true;
        }
        // This button reflects Hero.autoUseItems and dispatches case 18.
        soundOption = new ActionButton(new StringBuffer(String.valueOf(GameText.onPrefix))
                .append(GameText.autoAttackLabel).toString(), 18, this);
        if (Hero.autoUseItems) {
            soundOption.label = new StringBuffer(String.valueOf(GameText.offPrefix)).append(GameText.autoAttackLabel)
                    .toString();
            soundOption.flagged = true;
        }
        if (runEnabled) {
            runToggleOption.label = new StringBuffer(String.valueOf(GameText.offPrefix)).append(GameText.showNameLabel)
                    .toString();
        } else {
            runToggleOption.label = new StringBuffer(String.valueOf(GameText.onPrefix)).append(GameText.showNameLabel)
                    .toString();
        }
        menu.add(new ActionButton(GameText.setupLabel, 19, this));
        menu.add(soundOption);
        menu.add(musicOption);
        menu.add(logoutOption);
        menu.add(runToggleOption);
        // hatMode 0 builds the off-labelled entry carrying param 1, and any other value the
        // on-labelled one with param 0. Case 44 sends the param.
        shadowOption = new ActionButton(new StringBuffer(String.valueOf(GameText.offPrefix))
                .append(GameText.showHatLabel).toString(), 44, 1, this);
        if (localPlayer.hatMode != 0) {
            shadowOption = new ActionButton(new StringBuffer(String.valueOf(GameText.onPrefix))
                    .append(GameText.showHatLabel).toString(), 44, 0, this);
        }
        // The fashion-weapon entry is added only for a non-negative bothLabelTarget, so the menu
        // holds nine or ten entries.
        if (Hero.bothLabelTarget >= 0) {
            hideOption = new ActionButton(new StringBuffer(String.valueOf(GameText.offPrefix))
                    .append(GameText.fashionWeaponLabel).toString(), 45, 1, this);
            if (localPlayer.fashionWeaponMode != 0) {
                hideOption = new ActionButton(new StringBuffer(String.valueOf(GameText.onPrefix))
                        .append(GameText.fashionWeaponLabel).toString(), 45, 0, this);
            }
            menu.add(hideOption);
        }
        menu.add(shadowOption);
        if (showNames) {
            chatLockOption.label = new StringBuffer(String.valueOf(GameText.offPrefix))
                    .append(GameText.showSupportLabel).toString();
        } else {
            chatLockOption.label = new StringBuffer(String.valueOf(GameText.onPrefix))
                    .append(GameText.showSupportLabel).toString();
        }
        menu.add(chatLockOption);
        if (showEffects) {
            blockOption.label = new StringBuffer(String.valueOf(GameText.offPrefix)).append(GameText.blockLabel)
                    .toString();
        } else {
            blockOption.label = new StringBuffer(String.valueOf(GameText.onPrefix)).append(GameText.blockLabel)
                    .toString();
        }
        menu.add(blockOption);
        if (showOthers) {
            muteOption.label = new StringBuffer(String.valueOf(GameText.offPrefix)).append(GameText.muteLabel)
                    .toString();
        } else {
            muteOption.label = new StringBuffer(String.valueOf(GameText.onPrefix)).append(GameText.muteLabel)
                    .toString();
        }
        menu.add(muteOption);
        return menu;
    }

    /**
     * Used by the toggle cases (18, 25) to replace the context menu's items with freshly labelled
     * ones after a flag changes.
     */
    private void refreshMenu() {
        ChoiceMenu menu = MainCanvas.contextMenu;
        menu.items = buildSettingsMenu();
    }

    /**
     * Resets the player to idle before listing actions. The use entry needs stashed items and the
     * map entry needs a clan; the other entries are always present.
     */
    public final ObjectList buildActionMenu() {
        localPlayer.resetToIdle();
        ObjectList menu = new ObjectList();
        menu.add(emoteOption);
        menu.add(gestureOption);
        menu.add(craftOption);
        menu.add(smithOption);
        menu.add(fishOption);
        menu.add(cookOption);
        menu.add(reportOption);
        menu.add(runOption);
        menu.add(inventoryOption);
        if (Hero.stashItemsA.size() > 0) {
            menu.add(useOption);
        }
        if (localPlayer.clan != null) {
            menu.add(mapOption);
        }
        menu.add(questOption);
        menu.add(clanOption);
        menu.add(bankOption);
        menu.add(loadOption);
        return menu;
    }

    public final void drawAll(Painter painter) {
        shakeX = 0;
        shakeY = 0;
        // Timers above 100 jitter only vertically, and values from 1 to 100 jitter both axes. At
        // 101 the timer is zeroed, so the decrement below takes it under zero and shaking stops.
        if (WorldMap.shakeTimer > 0) {
            if (WorldMap.shakeTimer > 100) {
                shakeY = MathUtil.randomNonZero(3);
                if (WorldMap.shakeTimer == 101) {
                    WorldMap.shakeTimer = 0;
                }
            } else {
                shakeY = MathUtil.randomNonZero(3);
                shakeX = MathUtil.randomRangeSigned(0, 2);
            }
            WorldMap.shakeTimer--;
        }
        painter.translate(shakeX, shakeY);
        // World drawing is offset by the camera. Full-screen fills therefore add sharedBuffer.x
        // and y back to land at the screen origin.
        painter.translate(-ScreenState.sharedBuffer.x, -ScreenState.sharedBuffer.y);
        if (shieldActive != 0) {
            // The band is centred at three quarters of the screen height; e.g. screenHeight 320
            // gives waveY 240, waveHeight 53 and a band from 187 to 293, edged by 8- and 4-pixel
            // strips with thin lines every 12 pixels.
            int waveY = GameCanvas.screenHeight / 4 * 3;
            painter.setColor(-13499120);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y, GameCanvas.screenWidth,
                    GameCanvas.screenHeight);
            painter.setColor(-697986);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY - waveHeight,
                    GameCanvas.screenWidth, waveHeight << 1);
            painter.setColor(-690283);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY - waveHeight / 2,
                    GameCanvas.screenWidth, waveHeight);
            painter.setColor(-3534275);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY - waveHeight - 8,
                    GameCanvas.screenWidth, 8);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY + waveHeight,
                    GameCanvas.screenWidth, 8);
            painter.setColor(-5238730);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY - waveHeight - 12,
                    GameCanvas.screenWidth, 4);
            painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + waveY + waveHeight + 8,
                    GameCanvas.screenWidth, 4);
            painter.setColor(-814166);
            for (int y = waveY - waveHeight - 12; y < waveY + waveHeight + 12; y += 12) {
                painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y + y, GameCanvas.screenWidth, 1);
            }
            for (int i = 0; i < shieldParticles.size(); i++) {
                Mover particle = (Mover) shieldParticles.get(i);
                // Only particles with depth 0 or 1 are painted. initShieldParticle picks depth
                // from a smaller range inside the band than outside it.
                if (particle.depth <= 1) {
                    painter.setColor(particle.offset);
                    painter.fillRect(ScreenState.sharedBuffer.x + particle.x - particle.width / 2,
                            ScreenState.sharedBuffer.y + particle.y - particle.spawnY / 2, particle.width,
                            particle.spawnY);
                }
            }
            // Effects aimed at the local player are split by delay: -1 draws under the characters
            // and 0 or more draws over them.
            for (int i = 0; i < projectiles.size(); i++) {
                SteeringBehaviour effect = (SteeringBehaviour) projectiles.get(i);
                if (effect != null && effect.lastTarget != null && effect.lastTarget == localPlayer
                        && effect.delay == -1 && !effect.active && !effect.hidden) {
                    effect.draw(painter);
                }
            }
            // Only highlighted characters and the player appear in this scene; clearShield resets
            // the highlight flags.
            MathUtil.sortByPriority(entities);
            for (int i = 0; i < entities.size(); i++) {
                Character character = (Character) entities.get(i);
                if (!character.removed && (character.highlighted || character == localPlayer)) {
                    character.draw(painter);
                }
            }
            for (int i = 0; i < projectiles.size(); i++) {
                SteeringBehaviour effect = (SteeringBehaviour) projectiles.get(i);
                if (effect != null && effect.lastTarget != null && effect.lastTarget == localPlayer
                        && effect.delay >= 0 && !effect.active && !effect.hidden) {
                    effect.draw(painter);
                }
            }
        } else if (WorldMap.ready) {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.draw(painter);
            }
            for (int i = 0; i < bubbles.size(); i++) {
                ((Opponent) bubbles.get(i)).draw(painter, ScreenState.sharedBuffer.x);
            }
            // Layers 0 and 1 and the tiles go down before characters, and layers 4 and 5 after
            // them, giving the back-to-front order.
            drawLayer(painter, 0);
            drawLayer(painter, 1);
            MainCanvas.worldMap.drawTiles(painter);
            if (viewEnabled) {
                painter.fillColorRect(0, 0, MainCanvas.worldMap.width * 24, MainCanvas.worldMap.height * 24, viewColor);
            } else if (viewW > 0) {
                // Darken everything around the visible window
                int x = viewX;
                int y = viewY;
                int w = viewW;
                int h = viewH;
                int color = viewColor;
                // Map size in pixels is tiles times 24. E.g. a 40 by 30 map and a window at (100,
                // 80) sized 200 by 150 leave four shaded bands around it, plus a 100-pixel strip
                // above the map top.
                int mapWidth = MainCanvas.worldMap.width * 24;
                int mapHeight = MainCanvas.worldMap.height * 24;
                painter.fillColorRect(0, 0, mapWidth, y, color);
                painter.fillColorRect(0, y, x, mapHeight - y, color);
                painter.fillColorRect(x, y + h, mapWidth - x, mapHeight - (y + h), color);
                painter.fillColorRect(x + w, y, mapWidth - (x + w), h, color);
                painter.fillColorRect(0, -100, mapWidth, 100, color);
            }
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.drawOverlay(painter);
            }
            if (cursorEffect != null) {
                cursorEffect.drawOverlay(painter);
            }
            for (int i = 0; i < particles.size(); i++) {
                Mover particle = (Mover) particles.get(i);
                // Frame index is timer*3 + level. timer is the variant (0 or 1) and update raises
                // level to 1 and then 2 as the particle ages, so frames run 0 to 2 or 3 to 5.
                if (particle.lifespan == 0) {
                    PanelRenderer.texture82.draw(particle.timer * 3 + particle.level, particle.x, particle.y,
                            particle.depth, 3, painter);
                }
            }
            BattleScreen.drawVersusPanelStub(painter);
            if (WorldMap.mode == 10 && !MainCanvas.lowGraphic) {
                for (int i = 0; i < entities.size(); i++) {
                    Character character = (Character) entities.get(i);
                    if (character.isFlying() && !character.cloaked) {
                        // The emblem image is loaded and measured on first use, then drawn twice
                        // beside each visible flying character, once plain and once with transform
                        // 2.
                        if (BattleScreen.emblemImage == null) {
                            (BattleScreen.emblemImage = Picture.loadResource("/interface/lol11.png")).measure();
                        }
                        painter.drawRegion(BattleScreen.emblemImage, 0, 0, BattleScreen.emblemImage.width,
                                BattleScreen.emblemImage.height, 0,
                                character.iconX - BattleScreen.emblemImage.width / 2, character.iconY, 3);
                        painter.drawRegion(BattleScreen.emblemImage, 0, 0, BattleScreen.emblemImage.width,
                                BattleScreen.emblemImage.height, 2,
                                character.iconX + BattleScreen.emblemImage.width / 2, character.iconY, 3);
                    }
                }
            }
            drawLayer(painter, 2);
            if (showEffects) {
                // Effects with delay -1 draw here, below characters. Delay 0 effects draw after
                // the merge and delay 1 effects after layers 4 and 5.
                for (int i = 0; i < projectiles.size(); i++) {
                    SteeringBehaviour effect = (SteeringBehaviour) projectiles.get(i);
                    if (effect != null
                            && (showEffects || effect.focusTarget != null && effect.focusTarget.id == localPlayer.id)
                            && effect.delay == -1 && !effect.active && !effect.hidden) {
                        effect.draw(painter);
                    }
                }
                for (int i = 0; i < ripples.size(); i++) {
                    SpriteAnimation animation = (SpriteAnimation) ripples.get(i);
                    if (animation != null) {
                        animation.drawOverlay(painter);
                    }
                }
            }
            MathUtil.sortByPriority(entities);
            entityIndex = 0;
            labelIndex = 0;
            // Both sentinels are reset each frame, so an exhausted list compares as lying below
            // everything still waiting.
            sentinelEntity.posY = 10000;
            sentinelItem.posY = 10000;
            // Merge characters and layer-3 entities by depth
            while (entityIndex < entities.size() || labelIndex < WorldMap.layers[3].size()) {
                try {
                    currentEntity = sentinelEntity;
                    currentItem = sentinelItem;
                    if (entityIndex < entities.size()) {
                        currentEntity = (Character) entities.get(entityIndex);
                    }
                    if (labelIndex < WorldMap.layers[3].size()) {
                        currentItem = (Entity) WorldMap.layers[3].get(labelIndex);
                    }
                    if (currentItem != null && (currentItem.layerType == 1
                            || currentEntity.posY + currentEntity.height >= currentItem.posY + WorldMap.tileSize)
                            && (currentItem.layerType != 1
                            || currentEntity.posY + currentEntity.height >= currentItem.posY)) {
                        labelIndex++;
                        if (currentItem.isUnderPointer()) {
                            currentItem.draw(painter);
                        }
                        continue;
                    }
                    entityIndex++;
                    // A null layer item advances both cursors, so the merge cannot stall on it.
                    if (currentItem == null) {
                        labelIndex++;
                    }
                    Character character = currentEntity;
                    // On low graphics, characters 120 or more pixels from the player are drawn as
                    // ghosts unless they are the current target.
                    if (MainCanvas.lowGraphic && character != null && !(target != null && character == target)
                            && Character.distanceBetween(character.posX, character.posY, localPlayer.posX,
                            localPlayer.posY) >= 120) {
                        currentEntity.drawGhost(painter);
                        continue;
                    }
                    if (isDrawable(currentEntity)) {
                        // With showOthers off, other type-0 characters draw only their label.
                        if (currentEntity.id != localPlayer.id && currentEntity.type == 0 && !showOthers) {
                            currentEntity.drawLabel(painter);
                            continue;
                        }
                        currentEntity.draw(painter);
                    }
                } catch (Exception e) {
                }
            }
            if (overlayEffect != null) {
                overlayEffect.draw(painter);
            }
            for (int i = 0; i < WorldMap.tileSet.size(); i++) {
                Mover marker = (Mover) WorldMap.tileSet.get(i);
                // Markers slide through a six-frame cycle: the offset is (frameCounter % 6) times
                // the marker's velocity, e.g. frame 4 with velocity 2 shifts by 8.
                painter.drawRegion(PanelRenderer.sprite8, 0, 0, 12, 16, WorldMap.layerOrder[marker.depth],
                        marker.x + MainCanvas.frameCounter % 6 * marker.velocityX,
                        marker.y + MainCanvas.frameCounter % 6 * marker.velocityY, 3);
                PanelRenderer.drawText(painter, marker.label,
                        marker.labelX + MainCanvas.frameCounter % 6 * marker.velocityX,
                        marker.labelY + MainCanvas.frameCounter % 6 * marker.velocityY, marker.age);
            }
            if (showEffects) {
                for (int i = 0; i < projectiles.size(); i++) {
                    SteeringBehaviour effect = (SteeringBehaviour) projectiles.get(i);
                    if (effect != null
                            && (showEffects || effect.focusTarget != null && effect.focusTarget.id == localPlayer.id)
                            && effect.delay == 0 && !effect.active && !effect.hidden) {
                        effect.draw(painter);
                    }
                }
                for (int i = 0; i < ripples.size(); i++) {
                    SpriteAnimation animation = (SpriteAnimation) ripples.get(i);
                    if (animation != null) {
                        animation.draw(painter);
                    }
                }
                for (int i = 0; i < textEffects.size(); i++) {
                    SteeringBehaviour effect = (SteeringBehaviour) textEffects.get(i);
                    if (effect != null && effect.delay == 0 && !effect.active && !effect.hidden) {
                        effect.draw(painter);
                    }
                }
                for (int i = 0; i < textEffects.size(); i++) {
                    SteeringBehaviour effect = (SteeringBehaviour) textEffects.get(i);
                    if (effect != null && effect.delay == 1 && !effect.active && !effect.hidden) {
                        effect.draw(painter);
                    }
                }
            }
            if (MainCanvas.backgroundLayer != null) {
                MainCanvas.backgroundLayer.draw(painter);
            }
            drawLayer(painter, 4);
            drawLayer(painter, 5);
            if (showEffects) {
                for (int i = 0; i < projectiles.size(); i++) {
                    SteeringBehaviour effect = (SteeringBehaviour) projectiles.get(i);
                    if (effect != null
                            && (showEffects || effect.focusTarget != null && effect.focusTarget.id == localPlayer.id)
                            && effect.delay == 1 && !effect.active && !effect.hidden) {
                        effect.draw(painter);
                    }
                }
            }
            // The target overlay needs skills allowed and the follow camera. Types 0 and 2 draw
            // the target marker; types 0 and 1 draw a 30-pixel health bar centred on posX.
            if (!isBlocked((byte) 1) && target != null && viewMode == 0) {
                if (target.type == 0 || target.type == 2) {
                    target.drawCharacter(painter, target.drawOffset, 1);
                }
                if (target.hud != 4 && (target.type == 0 || target.type == 1)) {
                    Character shown = target;
                    if (!shown.hidden) {
                        // The bar sits above the sprite, moves 4 pixels lower while shieldTimer
                        // runs, and uses style 106 at level 100 or more instead of 102.
                        int barY = shown.posY - shown.spriteHeight - shown.barOffset - 4;
                        if (shown.shieldTimer > 0) {
                            barY += 4;
                        }
                        int barX = shown.posX - 15;
                        int barStyle = 102;
                        if (shown.level >= 100) {
                            barStyle = 106;
                        }
                        BattleScreen.drawBar(painter, (byte) barStyle, shown.hitPoints, shown.maxHitPoints, barX, barY,
                                0, 4, 30, -1, false, 0, false, shown.statusCount);
                    }
                }
            }
            // Name tags need attacks allowed. The local player's tag is skipped while Hero.paused
            // is set.
            if (!isBlocked((byte) 2)) {
                for (int i = 0; i < entities.size(); i++) {
                    Character character = (Character) entities.get(i);
                    if ((character != localPlayer || !Hero.paused) && character.nameTag != null) {
                        character.nameTag.drawAt(painter);
                    }
                }
            }
            BattleScreen.drawOverlays(painter, true);
            // Everything from here is HUD, drawn only while this scene is the current screen.
            if (MainCanvas.currentScreen == this) {
                if (viewMode == 0) {
                    if (WorldMap.mode != 3 && !isBlocked((byte) 1)) {
                        BattleScreen.drawTargetInfo(painter);
                    }
                    MainCanvas.drawOverlay(painter);
                    if (MainCanvas.currentScreen == MainCanvas.worldScene && WorldMap.mode != 3 && !isBlocked((byte) 1)
                            && !MainCanvas.contextMenu.active && MainCanvas.popupScreen == null
                            && MainCanvas.secondPopup == null) {
                        BattleScreen.drawPathMarker(painter, 0, 0);
                        hudRenderer.draw(painter);
                        BattleScreen.drawRankList(painter);
                    }
                    // Mode 3 replaces the player list and info panel with a phase banner and
                    // Hero.bannerText. A fallback target swaps the panel for a versus view.
                    if (WorldMap.mode == 3) {
                        BattleScreen.drawBannerBar(painter, WorldMap.phase, WorldMap.tick, GameCanvas.centerX - 47,
                                GameCanvas.screenHeight / 8);
                        Fonts.smallFont.drawText(painter, Hero.bannerText, GameCanvas.centerX,
                                GameCanvas.screenHeight / 8 - 10, 2);
                    } else if (!isBlocked((byte) 1)) {
                        if (!hasFallbackTarget) {
                            BattleScreen.drawPlayerList(painter);
                            boolean showKeys = true;
                            if (MainCanvas.keyboardHidden) {
                                showKeys = false;
                            }
                            BattleScreen.drawInfoPanel(painter, 3, 3 + uiOffsetY, showKeys, Fonts.FontRenderer);
                        } else {
                            BattleScreen.drawVersusPanel(painter, localPlayer, fallbackTarget);
                        }
                    }
                } else if (MainCanvas.currentScreen == MainCanvas.worldScene && !MainCanvas.contextMenu.active
                        && MainCanvas.popupScreen == null) {
                    MainCanvas.drawOverlay(painter);
                    BattleScreen.drawSpectatorPanel(painter);
                    if (MainCanvas.mobileLayout) {
                        super.drawWidgets(painter);
                    }
                }
                MainCanvas.drawOverlay(painter);
                if (!isBlocked((byte) 1)) {
                    hudRenderer.drawHints(painter);
                }
                if (MainCanvas.popupScreen == null && MainCanvas.secondPopup == null && !MainCanvas.contextMenu.active) {
                    if (MainCanvas.mobileLayout) {
                        drawWidgets(painter);
                    } else {
                        // Soft keys sit one pixel above half a button height from the bottom. The
                        // left key is at two thirds of softKeyWidth and the right is mirrored from
                        // the right edge; e.g. softKeyWidth 60 puts them 40 pixels in.
                        int buttonY = GameCanvas.screenHeight - ActionButton.defaultHeight / 2 - 1;
                        if (leftButton != null) {
                            leftButton.drawContent(painter, MainCanvas.softKeyWidth / 3 << 1, buttonY);
                        }
                        if (rightButton != null) {
                            rightButton.drawContent(painter,
                                    GameCanvas.screenWidth - (MainCanvas.softKeyWidth / 3 << 1), buttonY);
                        }
                        if (centerButton != null) {
                            centerButton.drawContent(painter, GameCanvas.centerX, buttonY);
                        }
                    }
                }
                BattleScreen.drawLolPanel(painter);
                if (BattleScreen.activePopup == null) {
                    BattleScreen.drawRewardRow(painter, GameCanvas.centerX - BattleScreen.panelWidth / 2,
                            0 + uiOffsetY, false, BattleScreen.statusTimer);
                }
                if (!isBlocked((byte) 1)) {
                    // Each opponent row uses reach as its Y and sizeY as its width. The icon
                    // animates through frames 12 to 14 for side 0 and 15 to 17 otherwise, one step
                    // every three frames (frameCounter 10 gives frame 12 or 15), above two
                    // 44-pixel bars.
                    for (int i = 0; i < bubbles.size(); i++) {
                        Opponent opponent = (Opponent) bubbles.get(i);
                        int rowY = opponent.reach + uiOffsetY;
                        int rowX = GameCanvas.screenWidth - opponent.sizeY - 2;
                        int nameWidth = Fonts.smallFont.stringWidth(opponent.name);
                        PanelRenderer.drawSmallBanner(painter, rowX, rowY - 1, opponent.sizeY, 26);
                        if (opponent.side == 0) {
                            PanelRenderer.texture66.draw(12 + MainCanvas.frameCounter / 3 % 3,
                                    rowX + opponent.sizeY / 2 - nameWidth / 2 - 4, rowY + 6, 0, 3, painter);
                        } else {
                            PanelRenderer.texture66.draw(15 + MainCanvas.frameCounter / 3 % 3,
                                    rowX + opponent.sizeY / 2 - nameWidth / 2 - 4, rowY + 6, 0, 3, painter);
                        }
                        PanelRenderer.drawText(painter, opponent.name, rowX + opponent.sizeY / 2 + 6, rowY, 2);
                        rowY += 13;
                        BattleScreen.drawBar(painter, (byte) 1, opponent.power, opponent.range,
                                rowX + (opponent.sizeY - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
                        rowY += 5;
                        BattleScreen.drawBar(painter, (byte) 2, opponent.cooldown, opponent.delay,
                                rowX + (opponent.sizeY - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
                    }
                }
            }
        } else {
            // Before the map is ready only the mini-game matching WorldMap.mode is drawn.
            if (WorldMap.mode == 5) {
                SkyStage.render(painter);
            }
            if (WorldMap.mode == 8) {
                BonusStage.render(painter);
            }
            if (WorldMap.mode == 12) {
                AxeLevel.draw(painter);
            }
        }
        // These two run in every branch, whichever scene was painted.
        hudRenderer.drawEntitiesLayer(painter);
        AutoPlayer.drawHud(painter);
    }

    /**
     * A character is drawable when it is in view or flying; null is never drawable.
     */
    private static boolean isDrawable(Character character) {
        if (character == null) {
            return false;
        }
        if (Character.isInView(character)) {
            return true;
        }
        if (character.isFlying()) {
            return true;
        }
        return false;
    }

    /**
     * Only items reporting isUnderPointer are drawn. The loop reuses the static currentItem as its
     * scratch variable.
     */
    private static void drawLayer(Painter painter, int layer) {
        for (int i = 0; i < WorldMap.layers[layer].size(); i++) {
            if ((currentItem = (Entity) WorldMap.layers[layer].get(i)).isUnderPointer()) {
                currentItem.draw(painter);
            }
        }
    }

    public final void update() {
        if (!WorldMap.ready) {
            // Scripted answers for the mini-game sequence
            if (!WorldMap.ready && Hero.scriptStep < Opponent.scriptIds.length - 1
                    && System.currentTimeMillis() - Opponent.nextStepTime > 0L && WorldMap.mode == 5) {
                // At most one scripted step is handled per call, and the next one waits 300 ms
                // plus MathUtil.random(350). The bound on scriptStep keeps step inside scriptIds.
                Opponent.nextStepTime = System.currentTimeMillis() + 300L + MathUtil.random(350);
                int step = Hero.scriptStep + 1;
                if (Opponent.scriptCodes[step] == -60) {
                    if (Opponent.scriptIds[step] == 282) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 3);
                    } else if (Opponent.scriptIds[step] == 273) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 1);
                    }
                    Hero.scriptStep++;
                    // Zeroing the handled code matters in the nested branch below: after the first
                    // list answers, the code is 0 and matches nothing in the second check, so only
                    // one answer goes out per step.
                    Opponent.scriptCodes[step] = 0;
                } else if (Opponent.scriptCodes[step] == -92) {
                    if (Opponent.scriptIds[step] == 257) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 3);
                    } else if (Opponent.scriptIds[step] == 249) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 2);
                    }
                    Hero.scriptStep++;
                    Opponent.scriptCodes[step] = 0;
                } else if (Opponent.scriptCodes[step] == 117) {
                    if (Opponent.scriptIds[step] == 282) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 3);
                    } else if (Opponent.scriptIds[step] == 308) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 0);
                    }
                    Hero.scriptStep++;
                    Opponent.scriptCodes[step] = 0;
                } else if (Opponent.scriptCodes[step] != 23 && Opponent.scriptCodes[step] != 47
                        && Opponent.scriptCodes[step] != 31 && Opponent.scriptCodes[step] != -48
                        && Opponent.scriptCodes[step] != -127) {
                    if (Opponent.scriptCodes[step] == 10 || Opponent.scriptCodes[step] == 115
                            || Opponent.scriptCodes[step] == -120 || Opponent.scriptCodes[step] == 89
                            || Opponent.scriptCodes[step] == 57 || Opponent.scriptCodes[step] == 3
                            || Opponent.scriptCodes[step] == -10) {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 2);
                        Hero.scriptStep++;
                        Opponent.scriptCodes[step] = 0;
                    }
                    if (Opponent.scriptCodes[step] != -109 && Opponent.scriptCodes[step] != -25
                            && Opponent.scriptCodes[step] != -81 && Opponent.scriptCodes[step] != -46
                            && Opponent.scriptCodes[step] != 67 && Opponent.scriptCodes[step] != -94
                            && Opponent.scriptCodes[step] != -103) {
                        if (Opponent.scriptCodes[step] == -50 || Opponent.scriptCodes[step] == -116
                                || Opponent.scriptCodes[step] == 105 || Opponent.scriptCodes[step] == -3
                                || Opponent.scriptCodes[step] == -68 || Opponent.scriptCodes[step] == 61
                                || Opponent.scriptCodes[step] == -36) {
                            PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 1);
                            Hero.scriptStep++;
                            Opponent.scriptCodes[step] = 0;
                        }
                    } else {
                        PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 0);
                        Hero.scriptStep++;
                        Opponent.scriptCodes[step] = 0;
                    }
                } else {
                    PacketSender2.getInstance().sendScriptAnswer(Opponent.currentQuestion(), (byte) 3);
                    Hero.scriptStep++;
                    Opponent.scriptCodes[step] = 0;
                }
            }
            // Only mode 8 and mode 12 drain spawn requests while the map is not ready; mode 5
            // leaves them queued.
            if (WorldMap.mode == 5) {
                SkyStage.update();
            }
            if (WorldMap.mode == 8) {
                BonusStage.update();
                while (0 < pendingRemovals.size()) {
                    SpawnRequest request = (SpawnRequest) pendingRemovals.get(0);
                    if (!request.consumed) {
                        processSpawn(request);
                    }
                    pendingRemovals.removeAt(0);
                }
            }
            if (WorldMap.mode == 12) {
                AxeLevel.update();
                while (0 < pendingRemovals.size()) {
                    SpawnRequest request = (SpawnRequest) pendingRemovals.get(0);
                    if (!request.consumed) {
                        processSpawn(request);
                    }
                    pendingRemovals.removeAt(0);
                }
                return;
            }
            return;
        }
        if (MainCanvas.backgroundLayer != null) {
            MainCanvas.backgroundLayer.update();
        }
        for (int i = 0; i < bubbles.size(); i++) {
            ((Opponent) bubbles.get(i)).update();
        }
        if (BattleScreen.listTimer > -5) {
            BattleScreen.tickList();
        }
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.updateAnimation();
            MainCanvas.overlay.update();
        }
        for (int i = 0; i < WorldMap.layers[3].size(); i++) {
            Entity entity = (Entity) WorldMap.layers[3].get(i);
            if (entity.layerType == 1 || entity.layerType == 1) {
                entity.update();
            }
        }
        // Requests are taken from the head and removed whether or not they were processed, so
        // consumed entries simply vanish.
        while (0 < pendingRemovals.size()) {
            SpawnRequest request = (SpawnRequest) pendingRemovals.get(0);
            if (!request.consumed) {
                processSpawn(request);
            }
            pendingRemovals.removeAt(0);
        }
        try {
            while (0 < pendingUpdates.size()) {
                Message message = (Message) pendingUpdates.get(0);
                try {
                    Character character;
                    // Stops draining for this frame when the session is not loaded, the character
                    // is unknown, or on low graphics a non-player character is 240 or more pixels
                    // away. The message stays at the head.
                    if (!GameSession.loaded
                            || (character = Character.findCharacter((int) message.reader().readShort(),
                            message.reader().readByte())) == null
                            || MainCanvas.lowGraphic && localPlayer != character
                            && Character.distanceBetween(localPlayer.posX, localPlayer.posY, character.posX,
                            character.posY) >= 240) {
                        break;
                    }
                    // fadeIn restarts only when the previous effect timer had run out; the timer
                    // itself is reset to 150 every time.
                    if (character.effectTimer <= 0) {
                        character.fadeIn = 20;
                    }
                    character.effectTimer = 150;
                    character.hitPoints = message.reader().readInt();
                    character.mana = message.reader().readInt();
                    short skillId = message.reader().readShort();
                    byte hitCount;
                    // A message with no hits is removed without a cast being applied.
                    if ((hitCount = message.reader().readByte()) <= 0) {
                        pendingUpdates.removeAt(0);
                        continue;
                    }
                    ObjectList hits = new ObjectList();
                    for (int i = 0; i < hitCount; i++) {
                        short targetId = message.reader().readShort();
                        byte targetType = message.reader().readByte();
                        SkillHit hit = new SkillHit(targetId, targetType);
                        int damage = message.reader().readInt();
                        int extra = 0;
                        // Messages with version 0 carry an extra int per hit that other versions
                        // omit; it reaches hit.setup as the third value.
                        if (message.version == 0) {
                            extra = message.reader().readInt();
                        }
                        int remaining = message.reader().readInt();
                        byte pointCount = message.reader().readByte();
                        hit.pathX = new int[pointCount];
                        hit.pathY = new int[pointCount];
                        hit.pathTime = new int[pointCount];
                        // Each hit carries pointCount path points, each a short x, y and time,
                        // stored into three parallel arrays.
                        for (int j = 0; j < pointCount; j++) {
                            hit.pathX[j] = message.reader().readShort();
                            hit.pathY[j] = message.reader().readShort();
                            hit.pathTime[j] = message.reader().readShort();
                        }
                        hit.setup(damage, remaining, extra);
                        hits.add(hit);
                    }
                    character.applySkill(new SkillCast((short) -1, skillId), hits);
                } catch (Exception e) {
                }
                pendingUpdates.removeAt(0);
            }
        } catch (Exception e) {
        }
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if ((character = (Character) entities.get(i)) != null && !character.removed) {
                character.update();
                // sortY is the bottom edge, posY + height, the same value the draw merge compares.
                character.sortY = character.posY + character.height;
                if (character.type == 0) {
                    if (isDrawable(character)) {
                        character.idleFrames = 0;
                    } else {
                        // Off-screen type-0 characters are flagged removed after 1000 consecutive
                        // frames out of view.
                        character.idleFrames++;
                        if (character.idleFrames >= 1000) {
                            character.removed = true;
                        }
                    }
                    // The first other type-0 character seen becomes the fallback target when one
                    // is wanted and none is set.
                    if (hasFallbackTarget && character != localPlayer && fallbackTarget == null) {
                        fallbackTarget = character;
                    }
                }
            } else if (MainCanvas.lowGraphic) {
                entities.removeAt(i);
                i--;
            } else if (character != null && character.lingerTicks > 0) {
                character.lingerTicks--;
                character.update();
                character.sortY = character.posY + character.height;
            } else {
                entities.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < ripples.size(); i++) {
            SpriteAnimation animation;
            if ((animation = (SpriteAnimation) ripples.get(i)) != null) {
                animation.update();
                if (animation.finished) {
                    ripples.removeAt(i);
                    i--;
                }
            }
        }
        // Counts live, non-hidden projectiles for canSpawnEffect. Active or null entries are
        // removed in the same pass.
        visibleCount = 0;
        for (int i = 0; i < projectiles.size(); i++) {
            SteeringBehaviour effect;
            if ((effect = (SteeringBehaviour) projectiles.get(i)) != null && !effect.active) {
                if (!effect.hidden) {
                    visibleCount++;
                    effect.update();
                }
            } else {
                projectiles.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < textEffects.size(); i++) {
            SteeringBehaviour effect;
            if ((effect = (SteeringBehaviour) textEffects.get(i)) != null && !effect.active && !effect.hidden) {
                effect.update();
            }
        }
        // When the focus countdown reaches zero, the centre soft key is cleared if it still holds
        // returnOption.
        if (focusTimer > 0 && --focusTimer == 0 && centerButton == returnOption) {
            centerButton = null;
        }
        if (draggingFlag) {
            // Panning holds the camera at origin minus offset. isSpectatorMap is passed along for
            // maps 100 and 101.
            ScreenState.sharedBuffer.scrollTo(dragOriginX - dragOffsetX, dragOriginY - dragOffsetY, isSpectatorMap());
        } else if (viewMode == 0) {
            if (!frozen) {
                boolean centered = false;
                if (focusTimer > 0 && entities.size() > 1) {
                    for (int i = 0; i < entities.size(); i++) {
                        Character character = (Character) entities.get(i);
                        // On map 59 the focus goes to the first type-1 character; elsewhere it
                        // goes to the first character that is not the player.
                        if (MainCanvas.worldMap.id == 59) {
                            if (character.type == 1) {
                                ScreenState.sharedBuffer.translate(character.posX - GameCanvas.screenWidth / 2,
                                        character.posY - (GameCanvas.screenHeight / 3 << 1));
                                centered = true;
                                break;
                            }
                        } else if (character != localPlayer) {
                            ScreenState.sharedBuffer.translate(character.posX - GameCanvas.screenWidth / 2,
                                    character.posY - (GameCanvas.screenHeight / 3 << 1));
                            centered = true;
                            break;
                        }
                    }
                    // Creates the return button once per focus period, makes it the centre soft
                    // key, then replaces the field with PanelRenderer.placeWidget's result for
                    // slot 0.
                    if (returnOption == null && MainCanvas.worldMap.id != 59) {
                        returnOption = new ActionButton(GameText.infoLabel, 47, this);
                        WorldScene scene = MainCanvas.worldScene;
                        scene.centerButton = scene.returnOption;
                        WorldScene sameScene = MainCanvas.worldScene;
                        sameScene.returnOption = PanelRenderer.placeWidget(sameScene.returnOption, 0);
                    }
                }
                if (!centered) {
                    // The followed character sits at two thirds of the screen height, or four
                    // fifths in mode 7; e.g. a 320-pixel screen puts it 212 or 256 pixels from the
                    // top.
                    if (WorldMap.mode == 7) {
                        ScreenState.sharedBuffer.translate(localPlayer.posX - GameCanvas.screenWidth / 2,
                                localPlayer.posY - (GameCanvas.screenHeight / 5 << 2));
                    } else {
                        ScreenState.sharedBuffer.translate(localPlayer.posX - GameCanvas.screenWidth / 2,
                                localPlayer.posY - (GameCanvas.screenHeight / 3 << 1));
                    }
                }
            }
        } else if (focusEntity == null) {
            ScreenState.sharedBuffer.scrollTo(dragOriginX - dragOffsetX, dragOriginY - dragOffsetY, isSpectatorMap());
        } else {
            ScreenState.sharedBuffer.translate(focusEntity.posX - GameCanvas.screenWidth / 2,
                    focusEntity.posY - (GameCanvas.screenHeight / 3 << 1));
        }
        ScreenState.sharedBuffer.update();
        if (target != null && target.isInteractable()) {
            target = null;
            centerButton = null;
        }
        // The count is taken up front, so the loop handles only the entries queued before it
        // started; each pass reads and removes the head.
        int pendingCount = pendingEffects.size();
        for (int i = 0; i < pendingCount; i++) {
            SteeringBehaviour effect;
            if ((effect = (SteeringBehaviour) pendingEffects.get(0)).isReady()) {
                int slot;
                // A reusable slot inside the list receives the effect. A result equal to the size
                // means no slot was free, so it is appended.
                if ((slot = findReusableSlot(projectiles)) == projectiles.size()) {
                    projectiles.add(effect);
                } else {
                    projectiles.insert(effect, slot);
                }
            }
            pendingEffects.removeAt(0);
        }
        BattleScreen.updateFloatingTexts();
        BattleScreen.updateNotices();
        BattleScreen.updateTimers();
        if (overlayEffect != null) {
            overlayEffect.update();
        }
        if (cursorEffect != null) {
            cursorEffect.tick();
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover particle = (Mover) particles.get(i);
            particle.age++;
            if (particle.lifespan == 0) {
                // Level 1 starts at four sixths of the lifetime and level 2 at five sixths; e.g.
                // lifetime 18 switches at ages 12 and 15.
                if (particle.age == particle.lifetime / 6 << 2) {
                    particle.level = 1;
                }
                if (particle.age == particle.lifetime / 6 * 5) {
                    particle.level = 2;
                }
                // Removal comes once the lifetime is over while more than 20 particles exist, past
                // one and a half lifetimes, or at age 100. E.g. lifetime 18 with 10 particles goes
                // at age 28.
                if (particle.age >= particle.lifetime && particles.size() > 20
                        || particle.age > particle.lifetime + particle.lifetime / 2 || particle.age >= 100) {
                    particles.remove(particle);
                    i--;
                }
            }
        }
        if (shieldActive != 0) {
            for (int i = 0; i < shieldParticles.size(); i++) {
                Mover particle = (Mover) shieldParticles.get(i);
                particle.move();
                // A particle past the left edge respawns up to a quarter width beyond the right
                // edge on the row for its index; e.g. index 3 lands near y 35.
                if (particle.x < -10) {
                    int width = GameCanvas.screenWidth;
                    particle.x = width + MathUtil.random(width / 4);
                    particle.y = 5 + i * 10 + MathUtil.randomNonZero(4);
                    initShieldParticle(particle);
                }
            }
        }
        // Idle frames count only while this scene is shown with no popup. At 50 the hint is
        // cleared and logoutOption's action (57) runs.
        if (MainCanvas.pendingHint == 1) {
            if (MainCanvas.popupScreen == null && MainCanvas.currentScreen == this) {
                idleTicks++;
            }
            if (idleTicks >= 50) {
                MainCanvas.pendingHint = 0;
                MainCanvas.worldScene.logoutOption.perform();
            }
        }
        int phase;
        // Each 4000-frame cycle releases one resource group at frames 1000, 2000, 3000 and 3999,
        // and sends the visible entity list at frame 2100.
        if ((phase = MainCanvas.frameCounter % 4000) == 3999) {
            releaseResources(1);
        } else if (phase == 1000) {
            releaseResources(2);
        } else if (phase == 2000) {
            releaseResources(3);
        } else if (phase == 3000) {
            releaseResources(4);
        } else if (phase == 2100) {
            PacketSender2.getInstance().sendVisibleList(entities);
        }
        // While the reload countdown runs, a load counter of 1000 forces a reload. When the
        // countdown reaches 10 the map is reloaded and every layer re-sorted before returning.
        if (PacketHandlers.reloadCountdown > 0) {
            if (WorldMap.loadCounter == 1000) {
                WorldMap.loadCounter = 0;
                MainCanvas.worldMap.reload();
            }
            if (--PacketHandlers.reloadCountdown == 10) {
                MainCanvas.worldMap.reload();
                for (int i = 0; i < WorldMap.layers.length; i++) {
                    MathUtil.sortByPriority(WorldMap.layers[i]);
                }
                return;
            }
        }
    }

    /**
     * Caps spawned effects at 20 live projectiles on low graphics and 100 otherwise, using the
     * count from the last update. The add helpers skip this check when the owner is the local
     * player.
     */
    private static boolean canSpawnEffect() {
        if (MainCanvas.lowGraphic && visibleCount > 20 || visibleCount > 100) {
            return false;
        }
        return true;
    }

    /**
     * Marks every queued type-0 request with the id, so update() drops them without spawning.
     */
    public static void markSpawnConsumed(short id) {
        for (int i = 0; i < pendingRemovals.size(); i++) {
            SpawnRequest request = (SpawnRequest) pendingRemovals.get(i);
            if (id == request.id && request.type == 0) {
                request.consumed = true;
            }
        }
    }

    /**
     * Phase 1 frees projectile images and flags hidden projectiles active so update() removes
     * them; 2 frees effect images; 3 frees text images and flags hidden text effects; 4 frees aura
     * images. Phase 0 stops at the first branch, and other values free nothing. A garbage
     * collection runs every time.
     */
    public static void releaseResources(int phase) {
        if (phase == 0 || phase == 1) {
            ImageCache.releaseGroup(SpriteAnimation.cache);
            ImageCache.release(ImageCache.projectileSheet);
            ImageCache.release(ImageCache.projectileGlow);
            ImageCache.release(ImageCache.projectileTrail);
            for (int i = 0; i < projectiles.size(); i++) {
                SteeringBehaviour effect;
                if ((effect = (SteeringBehaviour) projectiles.get(i)).hidden) {
                    effect.active = true;
                }
            }
        } else if (phase != 0 && phase != 2) {
            if (phase == 0 || phase == 3) {
                ImageCache.release(ImageCache.textSheet);
                ImageCache.release(ImageCache.textGlow);
                ImageCache.release(ImageCache.textShadow);
                ImageCache.release(ImageCache.textTrail);
                for (int i = 0; i < textEffects.size(); i++) {
                    SteeringBehaviour effect;
                    if ((effect = (SteeringBehaviour) textEffects.get(i)).hidden) {
                        effect.active = true;
                    }
                }
            } else if (phase == 0 || phase == 4) {
                ImageCache.release(ImageCache.auraSheet);
                ImageCache.release(ImageCache.auraGlow);
                ImageCache.release(ImageCache.auraShadow);
                ImageCache.release(ImageCache.auraTrail);
            }
        } else {
            ImageCache.release(ImageCache.effectSheet);
            ImageCache.release(ImageCache.effectGlow);
            SpriteCache.release(SpriteCache.shared);
            ImageCache.release(ImageCache.effectTrail);
        }
        System.gc();
    }

    /**
     * An unknown id creates a Monster for type 1, or an OtherPlayer with an empty name and a
     * random facing of 0 or 2 for types 0 and 2, then requests its details; other types are
     * ignored. A known character moves only when the reported position is at least syncRange from
     * its server position.
     */
    private static void processSpawn(SpawnRequest request) {
        Character existing;
        if ((existing = Character.findCharacter((int) request.id, request.type)) == null) {
            if (request.type == 1) {
                Monster monster = new Monster(request.id, request.x, request.y);
                entities.add(monster);
                PacketSender2.getInstance().requestMonsterInfo(request.id);
                monster.createdAt = MainCanvas.clock;
                return;
            }
            if (request.type == 0 || request.type == 2) {
                Character player = new OtherPlayer(request.id, request.type, "", request.x, request.y);
                player.direction = MathUtil.random(2) == 0 ? 0 : 2;
                entities.add(player);
                PacketSender2.getInstance().requestPlayerInfo(request.id);
                player.createdAt = MainCanvas.clock;
                return;
            }
        } else if (Character.distanceBetween(existing.serverX, existing.serverY, request.x, request.y)
                >= existing.syncRange) {
            // The local player only records the server position and marks it synced; its own
            // movement is left alone.
            if (existing == localPlayer) {
                existing.serverX = request.x;
                existing.serverY = request.y;
                existing.positionSynced = true;
                return;
            }
            if (existing.hud != 2 && existing.hud != 4 && existing.moveTarget == null) {
                // A negative move delay is replaced with 1 to 10 taken from the frame counter,
                // staggering the moves; e.g. frame 37 gives 8. Characters in hud state 2 or 4, or
                // already moving, keep their course.
                if (existing.moveDelay < 0) {
                    existing.moveDelay = MainCanvas.frameCounter % 10 + 1;
                }
                existing.nextX = request.x;
                existing.nextY = request.y;
            }
        }
    }

    public final void handleInput() {
        // While dying, key 5 fires the centre soft key (the restart button) after the key is
        // cleared and released, so it fires once.
        if (localPlayer.dying && MainCanvas.keys[5] && centerButton != null) {
            MainCanvas.clearKey(5);
            MainCanvas.releaseKey(5);
            centerButton.perform();
        }
        if (viewMode == 0) {
            if (localPlayer != null) {
                localPlayer.handleKeys();
            }
        } else {
            boolean moved = false;
            // Spectator panning moves 10 pixels per frame in one direction only, checked in the
            // order key 0, 2, 1, 3.
            if (MainCanvas.isKeyHeld(0)) {
                dragOffsetX += 10;
                moved = true;
            } else if (MainCanvas.isKeyHeld(2)) {
                dragOffsetX -= 10;
                moved = true;
            } else if (MainCanvas.isKeyHeld(1)) {
                dragOffsetY += 10;
                moved = true;
            } else if (MainCanvas.isKeyHeld(3)) {
                dragOffsetY -= 10;
                moved = true;
            }
            if (moved) {
                dragTimer = 40;
                // The first moving frame only records the camera origin and zeroes the offsets, so
                // that frame's 10-pixel step is dropped.
                if (!draggingFlag) {
                    dragOriginX = ScreenState.sharedBuffer.x;
                    dragOriginY = ScreenState.sharedBuffer.y;
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                    draggingFlag = true;
                } else {
                    // Keep the free camera inside the map bounds
                    if (dragOriginX - dragOffsetX <= 0) {
                        // The camera position is origin minus offset, clamped to 0 through maxX
                        // and maxY; e.g. origin 100 with offset 130 would give -30, so the offset
                        // is pulled back to 100.
                        dragOffsetX = dragOriginX;
                    }
                    if (dragOriginX - dragOffsetX >= ScreenState.sharedBuffer.maxX) {
                        dragOffsetX = dragOriginX - ScreenState.sharedBuffer.maxX;
                    }
                    if (dragOriginY - dragOffsetY <= 0) {
                        dragOffsetY = dragOriginY;
                    }
                    if (dragOriginY - dragOffsetY >= ScreenState.sharedBuffer.maxY) {
                        dragOffsetY = dragOriginY - ScreenState.sharedBuffer.maxY;
                    }
                }
            }
        }
        super.handleInput();
    }

    /**
     * Before the map is ready, modes 5, 8 and 12 take touch input through SkyStage. Afterwards,
     * only while this scene is current, the follow camera feeds HUD input and the spectator camera
     * updates the HUD position.
     */
    public final void onLateUpdate() {
        super.onLateUpdate();
        if (!WorldMap.ready) {
            if (WorldMap.mode == 5 || WorldMap.mode == 8 || WorldMap.mode == 12) {
                SkyStage.updateTouch();
            }
            return;
        }
        if (MainCanvas.currentScreen == MainCanvas.worldScene) {
            if (viewMode == 0) {
                hudRenderer.updateInput();
                return;
            }
            BattleScreen.updateHudPosition();
        }
    }

    /**
     * Pass false to defer sorting when adding many layers, and sort layer 3 once afterwards; the
     * depth merge in drawAll expects it sorted.
     */
    public static void addHudLayer(Rect layer, boolean sort) {
        hudLayers.add(layer);
        WorldMap.layers[3].add(layer);
        if (sort) {
            MathUtil.sortByPriority(WorldMap.layers[3]);
        }
    }

    /**
     * Removes the layer from both lists, keeping the mirror in hudLayers and WorldMap.layers[3] in
     * step.
     */
    public static void removeHudLayer(Rect layer) {
        hudLayers.remove(layer);
        WorldMap.layers[3].remove(layer);
    }

    public static void addEntity(Character character) {
        entities.add(character);
    }

    public static Entity createNamedEntity(String name) {
        return new NamedEntity(name);
    }

    /**
     * Characters are only flagged removed, and update() drops them later; the player and type-10
     * characters owned by the player stay. The view window is reset so drawAll shades nothing.
     */
    public static void resetWorld() {
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if ((character = (Character) entities.get(i)) != localPlayer
                    && (character.type != 10 || character.ownerId != localPlayer.id)) {
                character.removed = true;
            }
        }
        hudLayers.clear();
        MainCanvas.worldScene.viewColor = 0;
        MainCanvas.worldScene.viewX = 0;
        MainCanvas.worldScene.viewY = 0;
        MainCanvas.worldScene.viewW = 0;
        MainCanvas.worldScene.viewH = 0;
        MainCanvas.worldScene.viewEnabled = false;
    }

    /**
     * Type-2 characters are removed at once rather than flagged, and the index is stepped back so
     * none is skipped.
     */
    public static void removeSecondaryEntities() {
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if ((character = (Character) entities.get(i)).type == 2) {
                entities.remove(character);
                i--;
            }
        }
    }

    /**
     * Returns the index of the first hidden, inactive effect, or the size when there is none; e.g.
     * hidden flags false, true, false return 1, and none hidden returns the size.
     */
    public static int findReusableSlot(ObjectList list) {
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            SteeringBehaviour effect;
            if ((effect = (SteeringBehaviour) list.get(i)).hidden && !effect.active) {
                return i;
            }
        }
        return size;
    }

    /**
     * Effects owned by others are dropped when canSpawnEffect says the cap is reached. Queued
     * effects appear only after update() finds them ready.
     */
    public static void addProjectile(short effectId, int kind, int x, int y, int range, byte flags, Character owner) {
        if (owner != localPlayer && !canSpawnEffect()) {
            return;
        }
        ProjectileEffect effect = new ProjectileEffect(effectId, (byte) kind, x, y, range, flags, owner);
        pendingEffects.add(effect);
    }

    public static void addProjectileAt(short effectId, int kind, int x, int y, byte flags, Character owner) {
        if (owner != localPlayer && !canSpawnEffect()) {
            return;
        }
        ProjectileEffect effect = new ProjectileEffect(effectId, (byte) kind, x, y, flags, owner);
        pendingEffects.add(effect);
    }

    public static void addProjectileSized(short effectId, int kind, int x, int y, int width, int height, byte flags,
            Character owner) {
        if (owner != localPlayer && !canSpawnEffect()) {
            return;
        }
        ProjectileEffect effect = new ProjectileEffect(effectId, (byte) kind, x, y, width, height, flags, owner);
        pendingEffects.add(effect);
    }

    public static void addProjectileDirected(short effectId, int kind, int x, int y, short targetId, byte targetType,
            byte direction, Character owner) {
        if (owner != localPlayer && !canSpawnEffect()) {
            return;
        }
        ProjectileEffect effect = new ProjectileEffect(effectId, (byte) kind, x, y, targetId, targetType, direction,
                owner, 0);
        pendingEffects.add(effect);
    }

    /**
     * Builds an effect without queuing it; the caller decides where it goes.
     */
    public static SteeringBehaviour createProjectile(short effectId, int kind, int x, int y, short targetId,
            byte targetType, byte direction, Character owner) {
        return new ProjectileEffect(effectId, (byte) kind, x, y, targetId, targetType, direction, owner, 0);
    }

    public static void addProjectileDirectedDelayed(short effectId, int kind, int x, int y, short targetId,
            byte targetType, byte direction, Character owner, int delay) {
        if (owner != localPlayer && !canSpawnEffect()) {
            return;
        }
        ProjectileEffect effect = new ProjectileEffect(effectId, (byte) kind, x, y, targetId, targetType, direction,
                owner, delay);
        pendingEffects.add(effect);
    }

    /**
     * Skill effects bypass the spawn cap and join the same pending queue as projectiles.
     */
    public static void addSkillEffect(SkillCast cast, Character caster, ObjectList hits) {
        SkillEffect effect = new SkillEffect(cast.id, 0, caster, hits);
        pendingEffects.add(effect);
    }

    public static void addHitEffect(Character caster, SkillHit hit, int x, int y) {
        ObjectList hits = new ObjectList();
        hits.add(hit);
        SkillEffect effect = new SkillEffect(-1, caster, hits, x, y);
        pendingEffects.add(effect);
    }

    public static void addCastEffect(SkillCast cast, Character caster) {
        SkillEffect effect = new SkillEffect(cast, caster, cast.x, cast.y, cast.power);
        pendingEffects.add(effect);
    }

    /**
     * Text effects skip the pending queue and take a free slot in textEffects straight away.
     */
    public static void addText(String text, int x, int y, byte style) {
        TextEffect effect = new TextEffect(text, x, y, style);
        int slot;
        if ((slot = findReusableSlot(textEffects)) == textEffects.size()) {
            textEffects.add(effect);
            return;
        }
        textEffects.insert(effect, slot);
    }

    public static void addStyledText(String text, int x, int y, byte style, TextStyle textStyle, int duration) {
        TextEffect effect = new TextEffect(text, x, y, style, textStyle, duration);
        int slot;
        if ((slot = findReusableSlot(textEffects)) == textEffects.size()) {
            textEffects.add(effect);
            return;
        }
        textEffects.insert(effect, slot);
    }

    public static void addNumberText(int value, int x, int y, int color, byte style) {
        TextEffect effect = new TextEffect(value, x, y, color, style);
        int slot;
        if ((slot = findReusableSlot(textEffects)) == textEffects.size()) {
            textEffects.add(effect);
            return;
        }
        textEffects.insert(effect, slot);
    }

    public static SteeringBehaviour createEffect(short effectId, int x, int y, byte flags) {
        return new ProjectileEffect(effectId, (byte) 0, x, y, flags, null);
    }

    public static SteeringBehaviour createSizedEffect(short effectId, int kind, int x, int y, int width, int height) {
        return new ProjectileEffect(effectId, (byte) kind, x, y, width, height, (byte) 0, null);
    }

    /**
     * Builds an effect from fixed arguments and no owner, without queuing it.
     */
    public static SteeringBehaviour createDefaultEffect(int x, int y) {
        return new ProjectileEffect((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
    }

    /**
     * Ends the band scene, drops its particles and clears the highlight flags that chose which
     * characters it drew.
     */
    public static void clearShield() {
        shieldActive = 0;
        shieldParticles.clear();
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if ((character = (Character) entities.get(i)).highlighted) {
                character.highlighted = false;
            }
        }
    }

    /**
     * One particle per 10 pixels of screen height, e.g. 32 on a 320-pixel screen, matching the row
     * spacing used when particles wrap.
     */
    public static void startShield() {
        int count = GameCanvas.screenHeight / 10;
        shieldActive = 1;
        shieldParticles.clear();
        for (int i = 0; i < count; i++) {
            Mover particle;
            initShieldParticle(particle = new Mover());
            shieldParticles.add(particle);
        }
    }

    /**
     * Gives a leftward speed, a width, a thin height and a colour, with one colour chosen when
     * MathUtil.random(4) returns 3. Depth is drawn from random(4) inside the band, widened by 12
     * pixels each side, and from random(10) elsewhere.
     */
    private static Mover initShieldParticle(Mover particle) {
        particle.velocityX = -MathUtil.randomRange(25, 35);
        particle.width = MathUtil.randomRange(16, 30);
        particle.spawnY = MathUtil.randomRange(2, 7) / 2;
        particle.offset = -806463;
        if (MathUtil.random(4) == 3) {
            particle.offset = -985749;
        }
        if (particle.y >= GameCanvas.screenHeight / 4 * 3 - waveHeight - 12
                && particle.y <= GameCanvas.screenHeight / 4 * 3 + waveHeight + 12) {
            particle.depth = MathUtil.random(4);
        } else {
            particle.depth = MathUtil.random(10);
        }
        return particle;
    }

    /**
     * Any mode resets panning. A non-zero mode also clears the focus and centre key, sets the
     * spectator soft keys and centres on the player. The drag origin is read from targetX and
     * targetY after that translate, so panning starts from the new centre.
     */
    public final void setViewMode(byte mode) {
        viewMode = mode;
        draggingFlag = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        if (viewMode != 0) {
            viewModeActive = true;
            focusEntity = null;
            centerButton = null;
            leftButton = zoomOption;
            rightButton = chatToggleOption;
            ScreenState.sharedBuffer.translate(localPlayer.posX - GameCanvas.screenWidth / 2,
                    localPlayer.posY - (GameCanvas.screenHeight / 3 << 1));
            dragOriginX = ScreenState.sharedBuffer.targetX;
            dragOriginY = ScreenState.sharedBuffer.targetY;
        }
    }

    public static void setFrozen(boolean value) {
        frozen = value;
    }

    /**
     * Skipped on low graphics or above 100 particles. At 50 or more the lifetime drops from 15–25
     * to 8–15 frames so the list drains faster.
     */
    public static void addParticle(int x, int y, int depth, byte variant) {
        if (!MainCanvas.lowGraphic && particles.size() <= 100) {
            Mover particle = new Mover(x + MathUtil.randomNonZero(2), y + MathUtil.randomNonZero(2));
            particle.lifespan = 0;
            particle.timer = variant % 2;
            if (particles.size() < 50) {
                particle.lifetime = MathUtil.randomRange(15, 25);
            } else {
                particle.lifetime = MathUtil.randomRange(8, 15);
            }
            particle.depth = depth;
            particles.add(particle);
        }
    }

    /**
     * Uses effect 157 with no owner, so it counts against the spawn cap.
     */
    public static void addHitMarker(int x, int y, int style) {
        addProjectileAt((short) 157, 0, x, y, (byte) style, null);
    }

    /**
     * initStatics does not create noticeList, so it must be assigned before this is called.
     */
    public static void addNotice(int x, int y) {
        PlayerSprite notice = new PlayerSprite(x, y);
        noticeList.add(notice);
    }

    public static void sendChat(String text) {
        PacketSender2.getInstance().sendString(text);
    }

    /**
     * Opens a chat tab for the name, adds a second tab entry with the blocked notice when spam
     * blocking covers the name, records a social entry and shows the chat panel.
     */
    public static void sendOpsChat(String name) {
        MainCanvas.chatPanel.addTab(name, "", "", (byte) 0, true);
        if (SpamOptionsScreen.isSpamBlocked(1, name)) {
            MainCanvas.chatPanel.addTab(name, "", GameText.blockMessagesMessage, (byte) 0, true);
        }
        SocialEntry.addEntry(-1, (byte) 2, name, "", 0, 0);
        MainCanvas.chatPanel.enterFrom(MainCanvas.worldScene);
    }

    /**
     * Kind 0 checks spells, 1 skills and 2 attacks; blockAllActions blocks every kind. drawAll
     * uses kind 1 to hide the HUD and kind 2 to hide name tags.
     */
    public static boolean isBlocked(byte kind) {
        if (blockAllActions) {
            return true;
        }
        if (kind == 0 && !allowSpells) {
            return true;
        }
        if (kind == 1 && !allowSkills) {
            return true;
        }
        if (kind == 2 && !allowAttack) {
            return true;
        }
        return false;
    }

    private static boolean isSpectatorMap() {
        if (MainCanvas.worldMap.id != 100 && MainCanvas.worldMap.id != 101) {
            return false;
        }
        return true;
    }

    /**
     * Prefers the current target when it is marked. Otherwise it returns the first non-removed
     * marked character within 160 pixels of the player, or -1.
     */
    public static short findMarkedTargetId() {
        if (target != null && target.markLevel > 0) {
            return target.id;
        }
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if (!(character = (Character) entities.get(i)).removed && character.markLevel > 0
                    && Character.distanceBetween(localPlayer.posX, localPlayer.posY, character.posX,
                    character.posY) <= 160) {
                return character.id;
            }
        }
        return -1;
    }

    public static void addAnimation(short animationId, int x, int y) {
        SpriteAnimation animation = new SpriteAnimation(animationId, x, y);
        ripples.add(animation);
    }

    /**
     * Returns the first unconsumed request matching both id and type, or null.
     */
    public static SpawnRequest findSpawn(short id, byte type) {
        for (int i = 0; i < pendingRemovals.size(); i++) {
            SpawnRequest request;
            if (!(request = (SpawnRequest) pendingRemovals.get(i)).consumed && request.id == id
                    && request.type == type) {
                return request;
            }
        }
        return null;
    }

    /**
     * Matches on id only, so characters of different types sharing an id resolve to the first in
     * the list.
     */
    public static Character findById(short id) {
        for (int i = 0; i < entities.size(); i++) {
            Character character;
            if ((character = (Character) entities.get(i)) != null && character.id == id) {
                return character;
            }
        }
        return null;
    }

    /**
     * Nulls every static list and resets the flags to false or zero, which differs from the
     * defaults initStatics sets (showNames, allowSkills and others start true). initStatics must
     * run again before the scene is used. Instance fields are untouched.
     */
    public static void clears() {
        localPlayer = null;
        target = null;
        selected = null;
        fallbackTarget = null;
        entities = null;
        pendingEffects = null;
        projectiles = null;
        textEffects = null;
        hudLayers = null;
        pendingRemovals = null;
        pendingUpdates = null;
        ripples = null;
        currentItem = null;
        sentinelItem = null;
        hudRenderer = null;
        defaultOption = null;
        restartOption = null;
        defaultAltOption = null;
        selectedCount = 0;
        draggingFlag = false;
        frozen = false;
        hasFallbackTarget = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        dragOriginX = 0;
        dragOriginY = 0;
        dragTimer = 0;
        pickCount = 0;
        overlayEffect = null;
        cursorEffect = null;
        viewMode = 0;
        focusEntity = null;
        viewModeActive = false;
        flagA = false;
        showNames = false;
        showEffects = false;
        showOthers = false;
        noticeList = null;
        lastAction = 0;
        counterA = 0;
        focusTimer = 0;
        uiOffsetY = 0;
        bubbles = null;
        flagB = false;
        flagC = false;
        runEnabled = false;
        flagD = false;
        allowSkills = false;
        allowAttack = false;
        blockAllActions = false;
        allowSpells = false;
        flagE = false;
        flagF = false;
        flagG = false;
        flagH = false;
        flagI = false;
        shop = null;
        flagJ = false;
        shieldActive = 0;
        shakeX = 0;
        shakeY = 0;
        shieldParticles = null;
        waveHeight = 0;
        visibleCount = 0;
        idleTicks = 0;
        particles = null;
    }
}
