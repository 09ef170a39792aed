/*
 * Runs the main in-world screen. Its static fields hold the shared world state: the local player,
 * the selected characters, the entity list, effect and packet queues, and display toggles. The
 * menu entries built in the constructor carry action codes that onRelease switches on. reset()
 * advances the world once per tick, and renderWidgets() draws it in depth order. Queue methods
 * stage effects in pendingEffects, and reset moves active ones into effects, reusing paused slots
 * found by findPendingIndex. Queued packets are drained in order through processPacket. resetState
 * (run from the static initializer) must run before any static member is used, and clears() nulls
 * the state again.
 */
package game12;

public final class GameScene2 extends Screen2 {
  /**
   * The local player. Many filters below compare entities against it by identity, so it must be
   * the same object that sits in entities.
   */
  public static Player2 player;

  /**
   * The selected character. reset clears it, together with the centre soft key, once
   * isStationary() returns true, and the HP box above a character is drawn only for this one.
   */
  public static Character2 target;
  /**
   * The character that targeted menu actions (invite, friend, trade, chat, guild) act on; every
   * such case does nothing while it is null.
   */
  public static Character2 focus;
  /**
   * Set by reset in follow mode to the first kind-0 entity that is not the player, and only while
   * it is still null; paintVersus shows it against the player.
   */
  public static Character2 opponent;

  /**
   * Every character in the scene. It is sorted by depth before each draw and pruned in reset once
   * an entry is null or offscreen.
   */
  public static ObjectList entities;
  /**
   * Staging list that the queue methods fill; reset drains it once per update into effects,
   * dropping agents that are not active.
   */
  private static ObjectList pendingEffects;
  /**
   * Effect agents drawn in three passes by lockState: -1 below entities, 0 above them, 1 above the
   * HUD layers.
   */
  public static ObjectList effects;
  /**
   * Floating labels, drawn after the in-front effects, lockState 0 first and then 1; the
   * queueLabel methods write here directly, without staging.
   */
  public static ObjectList textEffects;
  /**
   * Mirrors the sprite entities that addSprite also places in WorldMap.layers[3], so removeSprite
   * and clearScene can find them.
   */
  public static ObjectList sprites;
  /**
   * Position packets, drained head first in reset; entries marked handled by onEvent are removed
   * without being processed.
   */
  public static ObjectList packets;
  /**
   * Binary messages with HP and unit updates, parsed in reset in arrival order.
   */
  public static ObjectList incomingPackets;
  /**
   * Animation players advanced each update and dropped once they report finished.
   */
  private static ObjectList markers;

  /**
   * Cursor into entities during the depth merge in renderWidgets.
   */
  private int entityIndex;
  /**
   * Cursor into WorldMap.layers[3] during the same merge.
   */
  private int effectIndex;
  private Character2 currentEntity;
  /**
   * Sentinel with posY 10000 that stands in once entities are used up, so the merge always picks
   * the remaining layer objects.
   */
  private Character2 placeholderEntity = new Character2();

  /**
   * The layer object under consideration. renderEffects and the merge both overwrite it, so its
   * value is only meaningful inside those loops.
   */
  private static MapEntity currentTask;
  /**
   * Sentinel layer object with posY 10000, used when layer 3 is used up so the remaining entities
   * are drawn.
   */
  private static MapEntity defaultTask;
  public static BattleScreen renderer;

  public MenuEntry nextEntry;
  public MenuEntry reviveEntry;
  public MenuEntry receiveExpEntry;
  public MenuEntry exitEntry;
  public MenuEntry mainMenuEntry;
  public MenuEntry equipFlagEntry;
  public MenuEntry killModeEntry;
  public MenuEntry groupEntry;
  public MenuEntry inviteToGroupEntry;
  public MenuEntry logoutEntry;
  private MenuEntry conversationEntry;
  public MenuEntry privateChatEntry;
  public MenuEntry settingsEntry;
  public MenuEntry chatEntry;
  public MenuEntry addFriendEntry;
  public MenuEntry friendListEntry;
  public MenuEntry blacklistEntry;
  public MenuEntry eventsEntry;
  public MenuEntry keyboardSensitivityEntry;
  public MenuEntry duelEntry;
  public MenuEntry returnToVillageEntry;
  public MenuEntry infoEntry;
  public MenuEntry viewSettingsEntry;
  public MenuEntry viewExitEntry;
  public MenuEntry exitConfirmEntry;
  public MenuEntry worldChatEntry;
  public MenuEntry tradeEntry;
  public MenuEntry buyRubyEntry;
  private MenuEntry topUpEntry;
  private MenuEntry chooseFlagEntry;
  public MenuEntry guildEntry;
  public MenuEntry requestJoinGuildEntry;
  public MenuEntry inviteToGuildEntry;
  private MenuEntry showNameEntry;
  private MenuEntry selfReviveEntry;
  private MenuEntry autoSlotEntry;
  private MenuEntry showRingEntry;
  private MenuEntry fashionWeaponEntry;
  private MenuEntry findPlayerEntry;
  public MenuEntry changeEquipmentEntry;
  public MenuEntry quickChatEntry;
  public MenuEntry communicateTargetEntry;
  public MenuEntry lockChatEntry;
  private MenuEntry showSupportEntry;
  private MenuEntry blockInviteEntry;
  public MenuEntry rubyGiftEntry;
  public MenuEntry startPriceEntry;
  private MenuEntry playerSkillEntry;
  private MenuEntry characterEntry;
  public MenuEntry masterEntry;
  public MenuEntry apprenticeshipEntry;
  public MenuEntry petEntry;

  /**
   * Static because the constructor assigns it for whichever instance was built last; the same
   * holds for catchCakeEntry and loginEntry.
   */
  public static MenuEntry communicateEntry;
  private static MenuEntry catchCakeEntry;
  public static MenuEntry loginEntry;

  /**
   * Count of pending chat messages, recomputed by countSelected.
   */
  public static int selectedCount;
  /**
   * True once a pan key has been pressed in view mode; the camera then follows panOrigin minus
   * panOffset instead of a character.
   */
  public static boolean panning;
  public static boolean paused;
  public static boolean followMode;

  /**
   * Pan displacement, growing or shrinking by 10 per key press; it is subtracted from panOrigin,
   * so a positive offset moves the view left or up.
   */
  public static int panOffsetX;
  public static int panOffsetY;
  /**
   * Camera position captured when panning starts, or when setViewMode enters a view mode.
   */
  public static int panOriginX;
  public static int panOriginY;

  /**
   * Set to 40 on every pan key press.
   */
  public static int panTimer;
  public static int menuScroll;

  public static Minimap minimap;
  public static Minimap secondaryMap;

  /**
   * 0 is normal play, where keys drive the player. Any other value is a free view, where the arrow
   * keys pan the camera and the soft keys become the view settings and exit entries.
   */
  public static byte viewMode;
  /**
   * Character the free-view camera centres on; null means the camera follows the pan position.
   */
  public static Character2 viewTarget;
  public static boolean viewActive;
  public static boolean chatMuted;
  public static boolean showNames;
  public static boolean showEffects;
  public static boolean showOverlays;
  private InputDialog dialog;
  private InputDialog worldChatDialog;
  public static ObjectList notices;

  /**
   * Tutorial position; case 6 of onRelease advances the tutorial only at 10, 14, 15 or 16.
   * resetState sets it to -1.
   */
  public static int selectedIndex;
  public static int turnCounter;
  /**
   * While positive, the camera follows another entity; reset counts it down and clears the
   * find-player soft key when it reaches 0.
   */
  public static int followTicks;
  /**
   * Vertical shift applied to the top HUD elements (trade card, centred box, party cards).
   */
  public static int menuOffsetY;

  /**
   * HUD widgets, updated every tick and drawn both behind the map and as party cards on the right
   * edge.
   */
  public static ObjectList widgets;
  /**
   * allowMelee, allowRanged, allowMagicUse and blockAll feed isActionAllowed, which returns true
   * when a mode is switched off.
   */
  public static boolean allowMenu;
  public static boolean allowTrade;
  public static boolean showNameTags;
  public static boolean allowFollow;
  public static boolean allowRanged;
  public static boolean allowMagicUse;
  public static boolean blockAll;
  public static boolean allowMelee;

  public static boolean featureFlag249;
  public static boolean featureFlag250;
  public static boolean featureFlag251;
  public static boolean featureFlag252;
  public static boolean featureFlag253;

  public static GameObject pointerState;
  public static boolean introShown;
  /**
   * Clip rectangle in map pixels. When clipWidth > 0, everything outside it is dimmed with
   * clipAlpha; clipEnabled dims the whole map instead.
   */
  public int clipX;
  public int clipY;
  public int clipWidth;
  public int clipHeight;
  public int clipAlpha;
  public boolean clipEnabled = false;

  /**
   * Nonzero replaces the map view with the banner scene and the rain drops; startRain sets it to 1
   * and stopRain to 0.
   */
  public static byte weatherType;
  /**
   * Per-frame camera jitter from WorldMap.shakeTicks, recomputed at the start of every draw.
   */
  public static int shakeX;
  public static int shakeY;

  /**
   * Rain drops, advanced each update and recycled at the right edge once they pass x = -10.
   */
  private static ObjectList weatherDrops;
  /**
   * Half-height of the central band in the weather scene, one sixth of the screen height; a
   * 320-pixel screen gives 53.
   */
  private static int bannerHeight;
  /**
   * Number of unpaused effects counted in the last update; hasEffectBudget limits new effects with
   * it.
   */
  private static int activeEffectCount;

  /**
   * Frames counted while shakeState is 1 and this scene is current with no dialog; at 50,
   * blockInviteEntry is performed.
   */
  private static int idleTicks;
  /**
   * Short-lived spark sprites from addSpark, capped at about 100 and aged in reset.
   */
  private static ObjectList sparks;

  static {
    // Registers the class and then builds all static state, so the lists exist before the first
    // instance or static call.
    Static.regClass(102);
    cinitclone();
  }

  /**
   * Rebuilds every static list and restores the defaults: display toggles on, action flags on
   * except allowTrade and allowFollow, feature flags off, selectedIndex -1. Static fields not
   * assigned here, such as focus, the pan values, minimap, notices and followTicks, keep their
   * current values.
   */
  public static void resetState() {
    player = new Player2();
    target = null;
    opponent = null;

    entities = new ObjectList((byte) 0);
    pendingEffects = new ObjectList((byte) 0);
    effects = new ObjectList((byte) 0);
    textEffects = new ObjectList((byte) 0);
    sprites = new ObjectList((byte) 0);
    packets = new ObjectList((byte) 0);
    incomingPackets = new ObjectList((byte) 0);
    markers = new ObjectList();

    defaultTask = new MapEntity();
    renderer = new BattleScreen();
    selectedCount = 0;

    panning = false;
    paused = false;
    followMode = false;
    menuScroll = 0;

    viewMode = 0;
    viewTarget = null;
    viewActive = false;
    chatMuted = false;
    showNames = true;
    showEffects = true;
    showOverlays = true;

    selectedIndex = -1;
    turnCounter = 0;
    menuOffsetY = 0;

    widgets = new ObjectList((byte) 0);
    new ObjectList((byte) 0);

    allowMenu = true;
    allowTrade = false;
    showNameTags = true;
    allowFollow = false;
    allowRanged = true;
    allowMagicUse = true;
    blockAll = false;
    allowMelee = true;

    featureFlag249 = false;
    featureFlag250 = false;
    featureFlag251 = false;
    featureFlag252 = false;
    featureFlag253 = false;

    weatherType = 0;
    shakeX = 0;
    shakeY = 0;

    weatherDrops = new ObjectList();
    // Uses the screen height at reset time, so the band does not follow later screen size changes.
    bannerHeight = GameCanvas.screenHeight / 6;

    idleTicks = 0;
    sparks = new ObjectList();
  }

  /**
   * Records a value with Loader and then runs resetState; the static initializer calls this.
   */
  public static void cinitclone() {
    Loader.addValue(0x0a);
    resetState();
  }

  /**
   * Clears the player scene's soft keys before super.activate, then calls setViewMode with the
   * current mode to drop any pan and, in free view, reinstall the view soft keys. It also empties
   * the sparks.
   */
  public final void activate() {
    MainCanvas.playerState.leftWidget = null;
    MainCanvas.playerState.rightWidget = null;
    MainCanvas.playerState.centreWidget = null;
    BattleScreen.slideTimer = 0;

    super.activate();
    MainCanvas.introScene = null;
    setViewMode(viewMode);
    sparks.clear();

    // Sync requests go out only when the map renderer reports a blocked tile. syncMode 1 requests
    // nearby data, 2 requests spawns, and 3 requests both.
    if (MainCanvas.mapRenderer.isBlockedTile()) {
      if (Player2.syncMode == 1 || Player2.syncMode == 3) {
        Player2.syncNearby();
      }
      if (Player2.syncMode == 2 || Player2.syncMode == 3) {
        Player2.syncSpawns();
      }
    }

    // Dropping the entry lets reset create a new one the next time follow mode needs it.
    findPlayerEntry = null;
    countSelected();
    SettingsMenu.dirty = false;

    // Marks the settings menu dirty when any guild chat tab has unread messages, stopping at the
    // first one found.
    if (player.guildData != null && MainCanvas.settingsMenu != null) {
      for (int i = 0; i < MainCanvas.settingsMenu.tabs.size(); i++) {
        ChatTab chat = (ChatTab) MainCanvas.settingsMenu.tabs.get(i);
        if (chat.hasUnread) {
          SettingsMenu.dirty = true;
          return;
        }
      }
    }
  }

  /**
   * Resets catchCakeTicks to 0, so the timing windows checked in case 62 of onRelease count from
   * this call.
   */
  public final void setCatchCakeMode(boolean enabled) {
    player.catchingCake = enabled;
    player.catchCakeTicks = 0;
    if (enabled) {
      centreWidget = catchCakeEntry;
    } else {
      centreWidget = null;
    }
  }

  public final void resetTimer() {
    MainCanvas.inputDelay = 2;
  }

  /**
   * Counts list-menu messages whose pending flag is set; the count is 0 when the menu or its list
   * does not exist.
   */
  public static void countSelected() {
    selectedCount = 0;
    if (MainCanvas.listMenu == null || MainCanvas.listMenu.messages == null) {
      return;
    }
    for (int i = 0; i < MainCanvas.listMenu.messages.size(); i++) {
      ChatMessage rec = (ChatMessage) MainCanvas.listMenu.messages.get(i);
      if (rec.pending) {
        selectedCount++;
      }
    }
  }

  /**
   * Each MenuEntry's second argument is the action code that onRelease switches on, and an
   * optional third argument arrives there as data; this instance is the listener.
   */
  public GameScene2() {
    nextEntry = new MenuEntry(GameStrings.nextLabel, 0, this);
    reviveEntry = new MenuEntry(GameStrings.reviveLabel, 1, this);
    returnToVillageEntry = new MenuEntry(GameStrings.returnToVillage, 2, 0, this);
    receiveExpEntry = new MenuEntry(GameStrings.receiveExpLabel, 3, 1, this);
    exitEntry = new MenuEntry(GameStrings.exitLabel, 27, 2, this);
    infoEntry = new MenuEntry(GameStrings.infoTitle, 28, this);

    mainMenuEntry = new MenuEntry(GameStrings.menuLabel, 6, 0, this);
    equipFlagEntry = new MenuEntry(GameStrings.equipFlagLabel, 7, 0, this);
    killModeEntry = new MenuEntry(GameStrings.killModeLabel, 8, 0, this);
    communicateEntry = new MenuEntry(GameStrings.communicateLabel, 9, 0, this);
    groupEntry = new MenuEntry(GameStrings.groupLabel, 10, 0, this);
    inviteToGroupEntry = new MenuEntry(GameStrings.inviteToGroupLabel, 11, 0, this);
    loginEntry = new MenuEntry(GameStrings.loginLabel, 12, 0, this);
    logoutEntry = new MenuEntry(GameStrings.logoutLabel, 13, 0, this);

    // Shares code 13 with logoutEntry, so confirming the logout prompt reactivates the trade
    // scene.
    exitConfirmEntry = new MenuEntry(GameStrings.exitLabel, 13, 0, this);
    conversationEntry = new MenuEntry(GameStrings.conversationLabel, 14, 0, this);
    // Shows the conversation label but uses code 15, which submits the focus character's name into
    // chat.
    privateChatEntry = new MenuEntry(GameStrings.conversationLabel, 15, 0, this);
    settingsEntry = new MenuEntry(GameStrings.settingsLabel, 16, 0, this);
    chatEntry = new MenuEntry(GameStrings.chatLabel, 17, 0, this);
    addFriendEntry = new MenuEntry(GameStrings.addFriendLabel, 20, this);
    friendListEntry = new MenuEntry(GameStrings.friendListLabel, 21, this);
    blacklistEntry = new MenuEntry(GameStrings.blacklistLabel, 22, this);
    eventsEntry = new MenuEntry(GameStrings.eventsLabel, 23, this);
    eventsEntry.showIcon = true;
    keyboardSensitivityEntry = new MenuEntry(GameStrings.keyboardSensitivityLabel, 24, this);
    duelEntry = new MenuEntry(GameStrings.duelLabel, 26, this);

    viewSettingsEntry = new MenuEntry(GameStrings.settingsLabel, 29, this);
    // On touch screens the entry is replaced with a positioned copy.
    if (MainCanvas.touchEnabled) {
      viewSettingsEntry = InterfaceRenderer.positionWidget(viewSettingsEntry, 1);
    }
    viewExitEntry = new MenuEntry(GameStrings.exitLabel, 30, this);

    worldChatEntry = new MenuEntry(GameStrings.worldChannelLabel, 33, this);
    tradeEntry = new MenuEntry(GameStrings.tradeLabel, 35, this);

    buyRubyEntry = new MenuEntry(GameStrings.buyLabel + " " + GameStrings.rubyCurrency, 36, this);
    topUpEntry = new MenuEntry(GameStrings.topUpLabel, 37, this);
    new MenuEntry(GameStrings.exitLabel, 38, this);

    chooseFlagEntry = new MenuEntry(GameStrings.chooseFlagLabel, 39, this);
    guildEntry = new MenuEntry(GameStrings.iceLabel, 40, this);

    inviteToGuildEntry = new MenuEntry(GameStrings.inviteToGuildLabel, 41, this);
    requestJoinGuildEntry = new MenuEntry(GameStrings.requestJoinGuildLabel, 42, this);
    showNameEntry = new MenuEntry(GameStrings.showNameLabel, 43, this);

    findPlayerEntry = new MenuEntry(GameStrings.infoTitle, 47, this);
    changeEquipmentEntry = new MenuEntry(GameStrings.changeEquipmentLabel, 48, this);
    quickChatEntry = new MenuEntry(GameStrings.quickChatLabel, 49, this);
    communicateTargetEntry = new MenuEntry(GameStrings.communicateLabel, 52, this);
    lockChatEntry = new MenuEntry("LockChat", 53, this);
    showSupportEntry = new MenuEntry(GameStrings.showSupportLabel, 55, this);
    blockInviteEntry = new MenuEntry(GameStrings.blockInviteLabel, 57, this);
    rubyGiftEntry = new MenuEntry(GameStrings.rubyGiftLabel, 58, this);
    startPriceEntry = new MenuEntry(GameStrings.startPriceLabel, 59, this);
    playerSkillEntry = new MenuEntry(GameStrings.playerSkillLabel, 60, this);
    characterEntry = new MenuEntry(GameStrings.characterLabel, 61, this);
    catchCakeEntry = new MenuEntry(GameStrings.catchCakeLabel, 62, this);
    masterEntry = new MenuEntry(GameStrings.masterLabel, 63, this);
    apprenticeshipEntry = new MenuEntry(GameStrings.apprenticeshipLabel, 64, this);
    petEntry = new MenuEntry(GameStrings.petLabel, 65, this);

    // Without touch, the soft keys start as "next target" on the right and the main menu on the
    // left; setViewMode replaces them in free view.
    if (!MainCanvas.touchEnabled) {
      rightWidget = nextEntry;
      leftWidget = mainMenuEntry;
    }

    new AnimationSequence();
  }

  /**
   * Dispatches the action code of a chosen MenuEntry, with data as that entry's extra value. Codes
   * with no case do nothing.
   */
  public final void onRelease(int action, int data) {
    switch (action) {
    case 0:
      // Cycles to the next target only while the current one is not stationary.
      if (target != null && !target.isStationary()) {
        player.chooseNextTarget();
      }
      return;

    case 1:
      // Offers two choices, both using code 2: revive in place (data 1) or the return-to-village
      // entry (data 0).
      GameScene2 scene = this;
      ObjectList choices = new ObjectList();
      choices.add(new MenuEntry(GameStrings.reviveLabel, 2, 1, scene));
      choices.add(scene.returnToVillageEntry);
      MainCanvas.showPrompt(GameStrings.reviveChoicePrompt, choices, true);
      return;

    case 2:
      // data 0 asks for confirmation with an entry carrying data 2. data 1 (revive) acknowledges
      // with byte 1, and data 2 (confirmed return) with byte 0; both close the dialog.
      if (data == 0) {
        MainCanvas.showPrompt(GameStrings.returnPrompt, new MenuEntry(GameStrings.returnToVillage, 2, 2, this), true);
      } else if (data == 1) {
        MessageSender.getInstance().sendByteAck((byte) 1);
        MainCanvas.closeDialog();
      } else if (data == 2) {
        MessageSender.getInstance().sendByteAck((byte) 0);
        MainCanvas.closeDialog();
      }
      return;

    case 3:
      // Sends data as a single byte; receiveExpEntry passes 1.
      MessageSender.getInstance().sendByteRequest((byte) data);
      return;

    case 4:
      MainCanvas.menuPanelAlt.showList(buildActionMenu(), 2, GameStrings.menuLabel);
      return;

    case 5:
      // Sends the flag chosen in the case 7 list as the first byte, followed by 0.
      MessageSender.getInstance().sendBytePair((byte) data, (byte) 0);
      MainCanvas.closeDialog();
      return;

    case 6:
      MessageSender.getInstance().sendEmpty();
      MainCanvas.mainMenu.setCurrentValue((byte) 0);
      MainCanvas.inventoryPanel.attachTo(this);

      player.stop();
      MainCanvas.resetInput();
      // Only these tutorial positions advance when the main menu opens.
      if (selectedIndex == 10) {
        TutorialStep.advanceStage(true);
      } else if (selectedIndex == 14) {
        TutorialStep.advanceStage(true);
      } else if (selectedIndex == 15) {
        TutorialStep.advanceStage(true);
      } else if (selectedIndex == 16) {
        TutorialStep.advanceStage(true);
      }
      return;

    case 7:
      // Blocked while HP is 0 or less. Otherwise it lists one deposit entry (data -1) and six
      // modes with data 3 to 8, all using code 5; for example i = 0 gives modeNames[3], data 3 and
      // icon frame 9.
      if (player.hp <= 0) {
        MainCanvas.showMessage(GameStrings.cannotChangeWhileHurtMsg);
        return;
      } else {
        ObjectList items = new ObjectList();
        for (int i = -1; i < 6; i++) {
          MenuEntry entry;
          if (i == -1) {
            entry = new MenuEntry(GameStrings.depositMoneyLabel, 5, -1, this);
          } else {
            entry = new MenuEntry(GameStrings.modeNames[i + 3], 5, i + 3, this);
            entry.setIcon(InterfaceRenderer.iconSheet, 3, (i + 3) * 3, 0);
          }
          items.add(entry);
        }
        MainCanvas.menuPanelAlt.showList(items, 2, GameStrings.equipFlagLabel);
        return;
      }

    case 8:
      if (player.hp <= 0) {
        MainCanvas.showMessage(GameStrings.cannotChangeWhileHurtMsg);
        return;
      }
      // Toggles between modes: targetMode 0 sends -1 and announces entering, and any other mode
      // sends 0 and announces leaving.
      if (player.targetMode == 0) {
        MessageSender.getInstance().sendBytePair((byte) -1, (byte) 0);
        BattleScreen.setMessage(GameStrings.enterGameLabel, Fonts.labelFont);
      } else {
        MessageSender.getInstance().sendBytePair((byte) 0, (byte) 0);
        BattleScreen.setMessage(GameStrings.exitGamePrompt, Fonts.labelFont);
      }
      return;

    case 9:
      if (target != null) {
        target.deselect();
      }
      return;

    case 10:
      // The party panel opens only when there is at least one party member.
      if (Player2.partyMembers.size() > 0) {
        PartyPanel.getInstance().refreshList();
        PartyPanel.getInstance().attachTo(MainCanvas.playerState);
      }
      return;

    case 11:
      if (focus != null) {
        MessageSender.getInstance().sendPartyInvite((byte) 0, focus.id);
      }
      return;

    case 12:
      MainCanvas.tradeScene.activate();
      // Submits an offer only when the name field has text; otherwise it just clears the HUD
      // message.
      if (MainCanvas.tradeScene.nameField.getText().length() > 0) {
        Background
            .submitOffer(false, (byte) 0, MainCanvas.tradeScene.nameField.getText(), MainCanvas.tradeScene.amountField.getText());
        return;
      } else {
        MainCanvas.hudScene.message.clear();
        return;
      }

    case 13:
      // The selected battle slot is kept while a modal popup is open.
      if (!PopupDialog.isModal) {
        BattleMenu.selectedSlot = -1;
      }
      MainCanvas.tradeScene.activate();
      return;

    case 14:
      MainCanvas.chatPanelHook.attachTo(MainCanvas.playerState);
      return;

    case 15:
      if (focus != null) {
        submitChat(focus.name);
      }
      return;

    case 16:
      ObjectList items = buildMainMenu();
      MainCanvas.menuPanelAlt.showList(items, 2, GameStrings.settingsLabel);
      return;

    case 17:
      // Ignored unless this scene is current and no menu, dialog or pause is active. The
      // assignment flips sendPending, and input is toggled only when the new value is true.
      if (MainCanvas.currentScene != this || MainCanvas.menuPanel.active || MainCanvas.activeDialog != null
              || Player2.paused) {
        return;
      }
      MenuScreen menu = MenuScreen.getInstance();
      if (MenuScreen.sendPending = !MenuScreen.sendPending) {
        menu.input.toggle();
      }
      return;

    case 18:
      // While self-revive is on, this entry switches it off and rebuilds the open settings list in
      // place. Otherwise it opens a 160x160 panel with a single Done entry.
      if (Player2.selfReviveActive) {
        Player2.selfReviveActive = false;
        Account.clearSelfRevive();
        refreshMenuOptions();
        return;
      }
      VolumePanel panel = new VolumePanel();
      panel.font = Fonts.FontRenderer;
      panel.resetTimer();
      panel.rosterList = new ObjectList();
      MenuEntry done = new MenuEntry(GameStrings.doneLabel, 4, panel);
      panel.rosterList.add(done);
      panel.closeButton = done;
      panel.width = 160;
      panel.maxWidth = panel.width;
      panel.slideSpeed = 5;
      panel.rowHeight = 28;
      panel.height = 160;
      // Centres the panel and shifts it 5 pixels up; with centerX 120 the left edge is at 40.
      panel.left = GameCanvas.centerX - panel.width / 2;
      panel.top = GameCanvas.centerY - panel.height / 2 - 5;
      panel.alignTo(-2, false);
      MainCanvas.showScreen(panel);
      return;

    case 19:
      SettingsScreen screen = new SettingsScreen();
      screen.init();
      MainCanvas.showScreen(screen);
      return;

    case 20:
      if (focus != null) {
        MessageSender.getInstance().sendByteInt((byte) 0, focus.id);
      }
      return;

    case 21:
      // Opens the cached shop once it is initialized; before that, it sends a request of type 2
      // instead.
      if (ShopPanel.initialized) {
        ShopPanel.getInstance().attachTo(this);
        return;
      }
      MessageSender.getInstance().sendByteInt((byte) 2, 0);
      return;

    case 22:
      MessageSender.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
      return;

    case 23:
      MainCanvas.listMenu.attachTo(this);
      return;

    case 24:
      // Flips mapMode between 0 and 1. After the flip, mode 0 labels the entry "touch" and
      // announces virtual keys, and mode 1 keeps the keyboard label.
      if (BattleScreen.mapMode == 0) {
        BattleScreen.mapMode = 1;
      } else {
        BattleScreen.mapMode = 0;
      }
      keyboardSensitivityEntry.label = GameStrings.keyboardSensitivityLabel;
      if (BattleScreen.mapMode == 0) {
        keyboardSensitivityEntry.label = GameStrings.touchSensitivityLabel;
        BattleScreen.setMessage(GameStrings.switchVirtualKeysLabel, Fonts.labelFont);
      } else {
        BattleScreen.setMessage(GameStrings.switchTouchLabel, Fonts.labelFont);
      }
      // Persists the mode as one byte. A save failure is only printed, and the slot layout is
      // rebuilt either way.
      try {
        MathUtil.saveFile("SUB_TYPETOUCH", new byte[] {
          BattleScreen.mapMode
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      BattleScreen.layoutSlots();
      BattleScreen.updateBottomLayout();
      return;

    case 25:
      // Same on/off pattern as case 18, here for auto slot and its panel.
      if (Player2.autoSlotActive) {
        Player2.autoSlotActive = false;
        Account.clearAutoSlot();
        refreshMenuOptions();
        return;
      }
      AutoSlotPanel panel2 = new AutoSlotPanel();
      panel2.setUp();
      MainCanvas.showScreen(panel2);
      return;

    case 26:
      ObjectList items3 = new ObjectList();
      items3.add(new MenuEntry(GameStrings.upgradeLabel, 54, 0, this));
      items3.add(new MenuEntry(GameStrings.upgradeLevelLabel, 54, 1, this));
      MainCanvas.menuPanelAlt.showList(items3, 2, GameStrings.duelLabel);
      return;

    case 27:
      MainCanvas.showPrompt(GameStrings.exitPrompt, logoutEntry, true);
      return;

    case 28:
      if (focus != null) {
        String name = focus.name;
        MessageSender.getInstance().sendString(name);
      }
      return;

    case 29:
      // Free view only. Lists a "free" entry (code 32) and one entry per entity whose hidden value
      // is nonzero, each with code 31 and the entity id as data.
      if (viewMode == 0) {
        return;
      } else {
        scene = this;
        ObjectList items2 = new ObjectList();
        items2.add(new MenuEntry(GameStrings.freeLabel, 32, scene));
        for (int i = 0; i < entities.size(); i++) {
          Character2 c = (Character2) entities.get(i);
          if (c.hidden != 0) {
            items2.add(new MenuEntry(GameStrings.positionPrefix + c.name, 31, c.id, scene));
          }
        }
        MainCanvas.menuPanelAlt.showList(items2, 2, GameStrings.screenLabel);
        return;
      }

    case 30:
      // Free view only: sends an empty command buffer of type -43.
      if (viewMode == 0) {
        return;
      } else {
        Channel channel = MessageSender.getInstance();
        channel.createBuffer((byte) -43);
        channel.flush();
        return;
      }

    case 31:
      // Looks the chosen id up with type 0; a miss leaves viewTarget null, which returns the
      // camera to panning.
      viewTarget = Character2.findByType(data, (byte) 0);
      return;

    case 32:
      viewTarget = null;
      return;

    case 33:
      // The world chat dialog is created once, with code 34 as its submit entry; later opens only
      // clear the text.
      if (worldChatDialog == null) {
        worldChatDialog = new InputDialog();
        MenuEntry entry = new MenuEntry(GameStrings.chatLabel, 34, this);

        worldChatDialog.showInput(GameStrings.enterContentPrompt, entry, false, GameStrings.worldChannelLabel);
      } else {
        worldChatDialog.inputField.setText("");
      }
      MainCanvas.showScreen(worldChatDialog);
      return;

    case 34:
      MessageSender.getInstance().sendByteString((byte) 0, worldChatDialog.inputField.getText());
      return;

    case 35:
      if (focus != null) {
        MessageSender.getInstance().sendByteShortByteInt((byte) 6, focus.id, focus.kind, 0, "");
      }
      return;

    case 36:
      MainCanvas.prepareTopUp();
      scene = this;
      // paymentMode 1 shows a message instead. Otherwise the dialog's submit entry is topUpEntry,
      // which leads to code 37.
      if (MainCanvas.paymentMode == 1) {
        MainCanvas.showMessage(GameStrings.underConstructionMsg);
        return;
      }
      scene.dialog = MainCanvas.openDialog(GameStrings.serialLabels, GameStrings.topUpLabel, scene.topUpEntry);
      MainCanvas.showScreen(scene.dialog);
      return;

    case 37:
      // Sends the first two field values when at least two fields exist; the sending message
      // appears in every case.
      if (dialog.optionFields != null) {
        String[] values = new String[dialog.optionFields.length];
        for (int i = 0; i < dialog.optionFields.length; i++) {
          values[i] = dialog.optionFields[i].getText();
        }
        if (values.length >= 2) {
          MessageSender.getInstance().sendStringPair(values[0], values[1]);
        }
      }
      MainCanvas.showMessage(GameStrings.sendingTopUpMsg);
      return;

    case 38:
      MainCanvas.showPrompt(GameStrings.logoutConfirmMsg, exitConfirmEntry, true);
      return;

    case 39:
      ObjectList items1 = new ObjectList();
      items1.add(MainCanvas.playerState.equipFlagEntry);
      items1.add(MainCanvas.playerState.killModeEntry);
      MainCanvas.menuPanelAlt.showList(items1, 2, GameStrings.chooseFlagLabel);
      return;

    case 40:
      // Until lastMode is 1, this requests guild data with type 9 and shows a wait prompt. After
      // that it opens the guild menu, created on first use from guildData.
      if (Player2.lastMode != 1) {
        MessageSender.getInstance().sendTypedMessage((byte) 9, "", 0, (byte) 0);
        MainCanvas.showPrompt(GameStrings.pleaseWaitMsg, true);
        Player2.lastMode = 0;
      } else if (player.guildData != null) {
        if (MainCanvas.settingsMenu == null) {
          MainCanvas.settingsMenu = new SettingsMenu(player.guildData);
        }
        MainCanvas.settingsMenu.attachTo(this);
      }
      return;

    case 41:
      if (focus != null) {
        MessageSender.getInstance().sendTypedMessage((byte) 10, "", focus.id, (byte) 0);
      }
      return;

    case 42:
      if (focus != null && focus.guildData != null) {
        MessageSender.getInstance().sendTypedMessage((byte) 11, "", focus.guildData.itemId, (byte) 0);
      }
      return;

    case 43:
      // Flips name tags; buildMainMenu reads this flag to pick the entry's label.
      showNameTags = !showNameTags;
      return;

    case 44:
      // data comes from the ring entry built in buildMainMenu: 1 when the label offers to hide it,
      // 0 when it offers to show it.
      MessageSender.getInstance().sendToggle((byte) 0, (byte) data);
      return;

    case 45:
      MessageSender.getInstance().sendToggle((byte) 1, (byte) data);
      return;

    case 46:
      // Shows the text only when it is longer than 10 characters; a failure leaves it empty, which
      // shows the no-connection message instead.
      String text = "";
      try {
        text = TextUtil.getVersionBytes(TextUtil.getVersionFromJar());
      } catch (Exception ex) {
      }
      if (text != null && text.length() > 10) {
        MainCanvas.showMessage(text);
      } else {
        MainCanvas.showMessage(GameStrings.noConnectionLongMsg);
      }
      return;

    case 47:
      // Sends the name of the first entity that is not the player, then stops.
      for (int i = 0; i < entities.size(); i++) {
        Character2 c = (Character2) entities.get(i);
        if (c != player) {
          String nameD = c.name;
          MessageSender.getInstance().sendString(nameD);
          break;
        }
      }
      return;

    case 48:
      // No sets shows a message, and a single set is always flushed. With several sets, those with
      // dirty 0 are flushed and the rest get dirty cleared; for dirty values [0, 1], the first set
      // flushes now and the second on the next press.
      if (Player2.equipSets.size() == 0) {
        MainCanvas.showMessage(GameStrings.noEquipSettingMsg);
        return;
      } else if (Player2.equipSets.size() == 1) {
        for (int i = 0; i < Player2.equipSets.size(); i++) {
          HotbarSlots slots = (HotbarSlots) Player2.equipSets.get(i);
          slots.flush();
        }
      } else {
        for (int i = 0; i < Player2.equipSets.size(); i++) {
          HotbarSlots slots = (HotbarSlots) Player2.equipSets.get(i);
          if (slots.dirty == 0) {
            slots.flush();
          } else {
            slots.dirty = 0;
          }
        }
      }
      return;

    case 49:
      ObjectList items4;
      // Map type 10 lists defenseOptions (code 50); other maps list guildTaskLabels (code 51).
      if (WorldMap.mapType == 10) {
        items4 = buildSpeciesMenu();
      } else {
        items4 = buildChoiceMenu();
      }
      MainCanvas.menuPanelAlt.showList(items4, 2, GameStrings.quickChatLabel);
      return;

    case 50:
      // Colour 4 on chat channel 0, otherwise 3. The choice is sent and also shown locally as a
      // floating bubble.
      int color = 3;
      if (Player2.chatChannel == 0) {
        color = 4;
      }
      MessageSender.getInstance().sendBytesString((byte) data, (byte) color, player.name);

      SpeechBubble msg = new SpeechBubble(player.name + ": " + GameStrings.defenseOptions[data], (byte) color);
      BattleScreen.floatingTexts.addFirst(msg);
      return;

    case 51:
      // An out-of-range index does nothing.
      if (data >= 0 && data < GameStrings.guildTaskLabels.length) {
        player.chatMessage = GameStrings.guildTaskLabels[data];
        MessageSender.getInstance().sendChat(GameStrings.guildTaskLabels[data]);
      }
      return;

    case 52:
      if (focus != null) {
        MessageSender.getInstance().sendByteShortByte(PacketHandlers.communicateMode, focus.id, focus.kind);
      }
      return;

    case 53:
      if (focus != null) {
        MessageSender.getInstance().sendChat("ops lockchat " + focus.name);
      }
      return;

    case 54:
      if (focus != null) {
        MessageSender.getInstance().sendChallenge((byte) 0, focus.id, (byte) data);
      }
      return;

    case 55:
      // This toggle is saved through Account; the other display toggles here are not.
      showNames = !showNames;
      Account.saveSettings();
      return;

    case 56:
      if (data >= 0 && data < TextUtil.characters.length) {
        return;
      }
      return;

    case 57:
      SpamFilterMenu filterMenu = new SpamFilterMenu();
      filterMenu.init();
      MainCanvas.showPopup(filterMenu);
      return;

    case 58:
      if (focus != null) {
        MessageSender.getInstance().sendByteShortByte((byte) 2, focus.id, focus.kind);
      }
      return;

    case 59:
      MessageSender.getInstance().sendCommandType((byte) -91, (byte) 0);
      return;

    case 60:
      showEffects = !showEffects;
      return;

    case 61:
      showOverlays = !showOverlays;
      return;

    case 62:
      // Grades the press by ticks since setCatchCakeMode: 63 to 65 sends 1, 66 to 87 sends 2,
      // anything else sends 0. It then leaves catch-cake mode on the player scene.
      if (player.catchCakeTicks >= 63 && player.catchCakeTicks <= 65) {
        MessageSender.getInstance().sendVotBanh((byte) 1);
      } else if (player.catchCakeTicks >= 66 && player.catchCakeTicks <= 87) {
        MessageSender.getInstance().sendVotBanh((byte) 2);
      } else {
        MessageSender.getInstance().sendVotBanh((byte) 0);
      }
      MainCanvas.playerState.setCatchCakeMode(false);
      return;

    case 63:
      MainCanvas.chatPanel = new ChatPanel2(player.chatData);
      return;

    case 64:
      if (focus != null) {
        MessageSender.getInstance().sendByteIdString((byte) 19, "", focus.id);
      }
      return;

    case 65:
      MessageSender.getInstance().sendPetRequest();
      return;
    }
  }

  /**
   * One code-50 entry per defenseOptions string, with its index as data, so case 50 can index the
   * same array.
   */
  private ObjectList buildSpeciesMenu() {
    ObjectList items = new ObjectList();
    for (int i = 0; i < GameStrings.defenseOptions.length; i++) {
      items.add(new MenuEntry(GameStrings.defenseOptions[i], 50, i, this));
    }
    return items;
  }

  /**
   * One code-51 entry per guildTaskLabels string, with its index as data, checked against the same
   * array in case 51.
   */
  private ObjectList buildChoiceMenu() {
    ObjectList items = new ObjectList();
    for (int i = 0; i < GameStrings.guildTaskLabels.length; i++) {
      items.add(new MenuEntry(GameStrings.guildTaskLabels[i], 51, i, this));
    }
    return items;
  }

  /**
   * Builds the settings list. Each toggle's label shows the action that choosing it performs:
   * offPrefix while the feature is on, onPrefix while it is off. The auto-slot and self-revive
   * entries are rebuilt on every call and locked while active.
   */
  private ObjectList buildMainMenu() {
    ObjectList items = new ObjectList();
    autoSlotEntry = new MenuEntry(GameStrings.onPrefix + GameStrings.pointerLabel, 25, this);
    if (Player2.autoSlotActive) {
      autoSlotEntry.label = GameStrings.offPrefix + GameStrings.pointerLabel;
      autoSlotEntry.locked = true;
    }

    selfReviveEntry = new MenuEntry(GameStrings.onPrefix + GameStrings.selfReviveLabel, 18, this);
    if (Player2.selfReviveActive) {
      selfReviveEntry.label = GameStrings.offPrefix + GameStrings.selfReviveLabel;
      selfReviveEntry.locked = true;
    }

    if (showNameTags) {
      showNameEntry.label = GameStrings.offPrefix + GameStrings.showNameLabel;
    } else {
      showNameEntry.label = GameStrings.onPrefix + GameStrings.showNameLabel;
    }

    items.add(new MenuEntry(GameStrings.autoAttackLabel, 19, this));
    items.add(selfReviveEntry);
    items.add(autoSlotEntry);
    items.add(blockInviteEntry);
    items.add(showNameEntry);
    // The ring entry's data is the value case 44 sends: 1 while the ring is shown (hideRing 0) and
    // 0 while it is hidden.
    showRingEntry = new MenuEntry(GameStrings.offPrefix + GameStrings.showRingLabel, 44, 1, this);
    if (player.hideRing != 0) {
      showRingEntry = new MenuEntry(GameStrings.onPrefix + GameStrings.showRingLabel, 44, 0, this);
    }
    // The fashion weapon entry appears only when a fashion weapon id is set, with data chosen the
    // same way as the ring entry.
    if (Player2.fashionWeaponId >= 0) {
      fashionWeaponEntry = new MenuEntry(GameStrings.offPrefix + GameStrings.fashionWeaponLabel, 45, 1, this);
      if (player.hideFashionWeapon != 0) {
        fashionWeaponEntry = new MenuEntry(GameStrings.onPrefix + GameStrings.fashionWeaponLabel, 45, 0, this);
      }
      items.add(fashionWeaponEntry);
    }
    items.add(showRingEntry);
    if (showNames) {
      showSupportEntry.label = GameStrings.offPrefix + GameStrings.showSupportLabel;
    } else {
      showSupportEntry.label = GameStrings.onPrefix + GameStrings.showSupportLabel;
    }
    items.add(showSupportEntry);
    if (showEffects) {
      playerSkillEntry.label = GameStrings.offPrefix + GameStrings.playerSkillLabel;
    } else {
      playerSkillEntry.label = GameStrings.onPrefix + GameStrings.playerSkillLabel;
    }
    items.add(playerSkillEntry);
    if (showOverlays) {
      characterEntry.label = GameStrings.offPrefix + GameStrings.characterLabel;
    } else {
      characterEntry.label = GameStrings.onPrefix + GameStrings.characterLabel;
    }
    items.add(characterEntry);
    return items;
  }

  /**
   * Replaces the items of the open menu panel, so a toggle's label updates without reopening the
   * panel.
   */
  private void refreshMenuOptions() {
    MenuPanel2 panel = MainCanvas.menuPanel;
    ObjectList items = buildMainMenu();
    panel.items = items;
  }

  /**
   * Stops the player before building the list. The group entry appears only with party members and
   * the guild entry only with guild data.
   */
  public final ObjectList buildActionMenu() {
    player.stop();
    ObjectList items = new ObjectList();
    items.add(friendListEntry);
    items.add(blacklistEntry);
    items.add(changeEquipmentEntry);
    items.add(quickChatEntry);
    items.add(masterEntry);
    items.add(petEntry);
    items.add(startPriceEntry);
    items.add(eventsEntry);
    items.add(chooseFlagEntry);
    if (Player2.partyMembers.size() > 0) {
      items.add(groupEntry);
    }
    if (player.guildData != null) {
      items.add(guildEntry);
    }
    items.add(conversationEntry);
    items.add(settingsEntry);
    items.add(worldChatEntry);
    items.add(logoutEntry);
    return items;
  }

  /**
   * Draws one frame. It applies shake and the camera, then draws the weather scene, the normal map
   * in depth order, or a stage renderer, and finally the battle HUD and auto-move overlay on top
   * in every mode.
   */
  public final void renderWidgets(CanvasPainter canvas) {
    shakeX = 0;
    shakeY = 0;

    // Counts above 100 jitter vertically only and count down to 101, where the count is zeroed and
    // then decremented to -1, ending the shake. Counts of 100 or less jitter both axes down to 0.
    if (WorldMap.shakeTicks > 0) {
      if (WorldMap.shakeTicks > 100) {
        shakeY = MathUtil.nextSignedInt(3);
        if (WorldMap.shakeTicks == 101) {
          WorldMap.shakeTicks = 0;
        }
      } else {
        shakeY = MathUtil.nextSignedInt(3);
        shakeX = MathUtil.nextSignedInRange(0, 2);
      }
      WorldMap.shakeTicks--;
    }

    // After these translations world coordinates map to the screen; the fills below add the camera
    // offset back to stay fixed on screen.
    canvas.translate(shakeX, shakeY);
    canvas.translate(-Screen2.pendingDialogOffset.offsetX, -Screen2.pendingDialogOffset.offsetY);

    // Weather scene: a full-screen fill, then bands centred at three quarters of the screen
    // height. With a 320-pixel screen and bannerHeight 53, the centre is 240 and the main band
    // runs from 187 to 293.
    if (weatherType != 0) {
      canvas.setColor(-13499120);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX, Screen2.pendingDialogOffset.offsetY, GameCanvas.screenWidth,
                      GameCanvas.screenHeight);
      canvas.setColor(-697986);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 - bannerHeight,
                      GameCanvas.screenWidth, bannerHeight << 1);
      canvas.setColor(-690283);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 - bannerHeight / 2,
                      GameCanvas.screenWidth, bannerHeight);
      canvas.setColor(-3534275);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 - bannerHeight - 8,
                      GameCanvas.screenWidth, 8);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 + bannerHeight,
                      GameCanvas.screenWidth, 8);
      canvas.setColor(-5238730);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 - bannerHeight - 12,
                      GameCanvas.screenWidth, 4);
      canvas.fillRect(Screen2.pendingDialogOffset.offsetX,
                      Screen2.pendingDialogOffset.offsetY + GameCanvas.screenHeight / 4 * 3 + bannerHeight + 8,
                      GameCanvas.screenWidth, 4);
      canvas.setColor(-814166);
      // Draws 1-pixel lines every 12 pixels, from 12 pixels above the bands to 12 below.
      for (int i = GameCanvas.screenHeight / 4 * 3 - bannerHeight - 12; i < GameCanvas.screenHeight / 4 * 3
              + bannerHeight + 12; i += 12) {
        canvas.fillRect(Screen2.pendingDialogOffset.offsetX, Screen2.pendingDialogOffset.offsetY + i,
                        GameCanvas.screenWidth, 1);
      }
      for (int i = 0; i < weatherDrops.size(); i++) {
        MovingSprite d = (MovingSprite) weatherDrops.get(i);
        // Only drops whose style is 1 or less are drawn; initDrop picks the style at random.
        if (d.style <= 1) {
          canvas.setColor(d.color);
          canvas.fillRect(Screen2.pendingDialogOffset.offsetX + d.x - d.width / 2, Screen2.pendingDialogOffset.offsetY + d.y
              - d.height / 2, d.width, d.height);
        }
      }

      // Only effects focused on the player are drawn here: lockState -1 before the characters and
      // 0 or higher after them.
      for (int i = 0; i < effects.size(); i++) {
        SteeringAgent t = (SteeringAgent) effects.get(i);
        if (t != null && t.focusTarget != null && t.focusTarget == player && t.lockState == -1 && !t.enabled && !t.paused) {
          t.draw(canvas);
        }
      }
      MathUtil.sortByDepth(entities);
      for (int i = 0; i < entities.size(); i++) {
        Character2 aoe = (Character2) entities.get(i);
        if (aoe.offscreen) {
          continue;
        }
        // In the weather scene only the player and characters flagged alwaysVisible are drawn.
        if (!aoe.alwaysVisible && aoe != player) {
          continue;
        }
        aoe.draw(canvas);
      }

      for (int i = 0; i < effects.size(); i++) {
        SteeringAgent t = (SteeringAgent) effects.get(i);
        if (t != null && t.focusTarget != null && t.focusTarget == player && t.lockState >= 0 && !t.enabled && !t.paused) {
          t.draw(canvas);
        }
      }
    } else {
      if (WorldMap.ready) {
        CanvasPainter g = canvas;
        if (MainCanvas.effectLayer != null) {
          MainCanvas.effectLayer.render(g);
        }
        for (int i = 0; i < widgets.size(); i++) {
          HudWidget widget = (HudWidget) widgets.get(i);
          widget.draw(g, Screen2.pendingDialogOffset.offsetX);
        }
        // Layers 0 and 1 go under the tiles; layer 2 is drawn after the battle sprites and layers
        // 4 and 5 near the top.
        renderEffects(g, 0);
        renderEffects(g, 1);
        MainCanvas.mapRenderer.drawTiles(g);
        // Dims the map outside the clip rectangle with four fills (top, left, bottom, right) plus
        // a 100-pixel strip above the map. For a 240x240-pixel map and a clip at (48, 48) sized
        // 96x96, the fills are 240x48, 48x192, 192x96 and 96x96.
        if (this.clipEnabled) {
          g.fillColorRect(0, 0, MainCanvas.mapRenderer.mapWidth * 24, MainCanvas.mapRenderer.mapHeight * 24, this.clipAlpha);
        } else if (this.clipWidth > 0) {
          int x = this.clipX;
          int y = this.clipY;
          int w = this.clipWidth;
          int h = this.clipHeight;
          int alpha = this.clipAlpha;
          g.fillColorRect(0, 0, MainCanvas.mapRenderer.mapWidth * 24, y, alpha);
          g.fillColorRect(0, y, x, MainCanvas.mapRenderer.mapHeight * 24 - y, alpha);
          g.fillColorRect(x, y + h, MainCanvas.mapRenderer.mapWidth * 24 - x, MainCanvas.mapRenderer.mapHeight * 24 - (y + h), alpha);
          g.fillColorRect(x + w, y, MainCanvas.mapRenderer.mapWidth * 24 - (x + w), h, alpha);
          g.fillColorRect(0, -100, MainCanvas.mapRenderer.mapWidth * 24, 100, alpha);
        }

        if (MainCanvas.effectLayer != null) {
          MainCanvas.effectLayer.renderOverlay(g);
        }
        if (secondaryMap != null) {
          secondaryMap.renderSecondary(g);
        }
        // Only type-0 sparks exist; the sheet frame is variant*3 plus the spark's current frame (0
        // to 2).
        for (int i = 0; i < sparks.size(); i++) {
          MovingSprite spark = (MovingSprite) sparks.get(i);
          if (spark.type == 0) {
            InterfaceRenderer.sparkSheet.drawFrame(spark.variant * 3 + spark.frame, spark.x, spark.y,
                                                   spark.style, 3, g);
          }
        }
        BattleScreen.drawAll(g);

        // On map type 10, unless graphics are low, an image is drawn mirrored on both sides of
        // each animated entity whose aura is not hidden. The image is loaded on first use.
        if (WorldMap.mapType == 10 && !MainCanvas.lowGraphic) {
          for (int i = 0; i < entities.size(); i++) {
            Character2 n = (Character2) entities.get(i);
            if (n.hasAnimation() && !n.auraHidden) {
              if (BattleScreen.lol11Image == null) {
                BattleScreen.lol11Image = GameImage.loadResource("/interface/lol11.png");
                BattleScreen.lol11Image.measure();
              }
              g.drawRegion(BattleScreen.lol11Image, 0, 0, BattleScreen.lol11Image.width, BattleScreen.lol11Image.height, 0,
                           n.screenX - BattleScreen.lol11Image.width / 2, n.screenY, 3);
              g.drawRegion(BattleScreen.lol11Image, 0, 0, BattleScreen.lol11Image.width, BattleScreen.lol11Image.height, 2,
                           n.screenX + BattleScreen.lol11Image.width / 2, n.screenY, 3);
            }
          }
        }
        renderEffects(g, 2);

        // lockState -1 effects and the marker layers go behind the depth-merged characters.
        if (showEffects) {
          for (int i = 0; i < effects.size(); i++) {
            SteeringAgent x = (SteeringAgent) effects.get(i);
            if (x != null && (showEffects || x.anchorTarget != null && x.anchorTarget.id == player.id) && x.lockState == -1
                && !x.enabled && !x.paused) {
              x.draw(g);
            }
          }
          for (int i = 0; i < markers.size(); i++) {
            AnimationPlayer marker = (AnimationPlayer) markers.get(i);
            if (marker != null) {
              marker.drawLayers(g);
            }
          }
        }
        // Merges two lists sorted by depth: each pass draws whichever of the next entity and the
        // next layer-3 object is higher on screen. The 10000 sentinels let one list finish once
        // the other is used up.
        MathUtil.sortByDepth(entities);
        this.entityIndex = 0;
        this.effectIndex = 0;
        this.placeholderEntity.posY = 10000;
        defaultTask.posY = 10000;

        while (this.entityIndex < entities.size() || this.effectIndex < WorldMap.layers[3].size()) {
          try {
            this.currentEntity = this.placeholderEntity;
            currentTask = defaultTask;

            if (this.entityIndex < entities.size()) {
              this.currentEntity = (Character2) entities.get(this.entityIndex);
            }
            if (this.effectIndex < WorldMap.layers[3].size()) {
              currentTask = (MapEntity) WorldMap.layers[3].get(this.effectIndex);
            }

            // drawMode 1 objects compare against their own posY, others against posY plus one
            // tile, so an entity on the same tile row is drawn first. With tileSize 24, an object
            // at 96 and an entity foot at 110, the entity wins because 110 < 120.
            if (currentTask == null || currentTask.drawMode != 1
                    && this.currentEntity.posY + this.currentEntity.footOffset < currentTask.posY + WorldMap.tileSize
                || currentTask.drawMode == 1 && this.currentEntity.posY + this.currentEntity.footOffset < currentTask.posY) {
              this.entityIndex++;
              // A null layer entry advances both cursors, so it is skipped along with the entity.
              if (currentTask == null) {
                this.effectIndex++;
              }

              Character2 entity = this.currentEntity;
              // Distant entities are drawn in reduced detail on low graphics
              if (MainCanvas.lowGraphic && entity != null && !(target != null && entity == target)
                  && Character2.distanceSquaredTo(entity.posX, entity.posY, player.posX, player.posY) >= 120) {
                this.currentEntity.drawLowDetail(g);
                continue;
              }

              if (isRenderable(this.currentEntity)) {
                // Full draw for the player, any non-zero kind, or any entity while showOverlays is
                // on; other kind-0 entities get a placeholder.
                if (this.currentEntity.id == player.id || this.currentEntity.kind != 0 || showOverlays) {
                  this.currentEntity.draw(g);
                } else {
                  this.currentEntity.drawPlaceholder(g);
                }
              }
            } else {
              this.effectIndex++;
              if (currentTask.isOnScreen()) {
                currentTask.renderWidgets(g);
              }
            }
          } catch (Exception e) {
          }
        }
        if (minimap != null) {
          minimap.render(g);
        }
        for (int i = 0; i < WorldMap.pendingObjects.size(); i++) {
          MovingSprite d = (MovingSprite) WorldMap.pendingObjects.get(i);
          // Pending objects bob in a 6-tick cycle, offset by (tickCounter % 6) times their dx and
          // dy; for example tick 14 with dx 2 shifts them 4 pixels.
          g.drawRegion(InterfaceRenderer.markerImage, 0, 0, 12, 16, WorldMap.layerPriorities[d.style], d.x
              + MainCanvas.tickCounter % 6 * d.dx, d.y + MainCanvas.tickCounter % 6 * d.dy, 3);

          InterfaceRenderer.drawText(g, d.text, d.textX + MainCanvas.tickCounter % 6 * d.dx, d.textY
              + MainCanvas.tickCounter % 6 * d.dy, d.counter);
        }
        // Effects, markers and text with lockState 0 are drawn above the characters, and text with
        // lockState 1 above those.
        if (showEffects) {
          for (int i = 0; i < effects.size(); i++) {
            SteeringAgent x = (SteeringAgent) effects.get(i);
            if (x != null && (showEffects || x.anchorTarget != null && x.anchorTarget.id == player.id) && x.lockState == 0
                && !x.enabled && !x.paused) {
              x.draw(g);
            }
          }
          for (int i = 0; i < markers.size(); i++) {
            AnimationPlayer marker = (AnimationPlayer) markers.get(i);
            if (marker != null) {
              marker.draw(g);
            }
          }
          for (int i = 0; i < textEffects.size(); i++) {
            SteeringAgent x = (SteeringAgent) textEffects.get(i);
            if (x != null && x.lockState == 0 && !x.enabled && !x.paused) {
              x.draw(g);
            }
          }
          for (int i = 0; i < textEffects.size(); i++) {
            SteeringAgent x = (SteeringAgent) textEffects.get(i);
            if (x != null && x.lockState == 1 && !x.enabled && !x.paused) {
              x.draw(g);
            }
          }
        }
        if (MainCanvas.overlayScene != null) {
          MainCanvas.overlayScene.render(g);
        }

        renderEffects(g, 4);
        renderEffects(g, 5);

        if (showEffects) {
          for (int i = 0; i < effects.size(); i++) {
            SteeringAgent x = (SteeringAgent) effects.get(i);
            if (x != null && (showEffects || x.anchorTarget != null && x.anchorTarget.id == player.id) && x.lockState == 1
                && !x.enabled && !x.paused) {
              x.draw(g);
            }
          }
        }

        // Runs only while mode 1 is enabled, outside free view. Kind 0 and 2 targets get a shadow;
        // kind 0 and 1 targets not in state 4 or teleporting get a 30-pixel HP box.
        if (!isActionAllowed((byte) 1) && target != null && viewMode == 0) {
          if (target.kind == 0 || target.kind == 2) {
            target.drawShadowAt(g, target.shadowOffset, 1);
          }
          if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
            Character2 r = target;
            CanvasPainter v = g;
            Character2 z = r;
            if (!r.teleporting) {
              // The box sits 4 pixels above the head, or flush with it while bleeding. Icon type
              // 106 marks full HP and 102 anything less.
              int y = z.posY - z.headOffset - z.height - 4;
              if (z.bleedTicks > 0) {
                y += 4;
              }
              int offsetX = z.posX - 15;
              int iconType = 102;
              if (z.hpPercent >= 100) {
                iconType = 106;
              }
              BattleScreen.drawStatBox(v, (byte) iconType, z.hp, z.hpCap, offsetX, y, 0, 4, 30, -1, false, 0, false, z.statusFlags);
            }
          }
        }
        // Speech bubbles are drawn only while mode 2 is enabled; the player's own bubble is
        // skipped while the player is paused.
        if (!isActionAllowed((byte) 2)) {
          for (int i = 0; i < entities.size(); i++) {
            Character2 t = (Character2) entities.get(i);
            if (t == player && Player2.paused) {
              continue;
            }
            if (t.speechBubble != null) {
              t.speechBubble.draw(g);
            }
          }
        }

        BattleScreen.drawMain(g, true);

        // The HUD layers are drawn only when this scene is current, since other scenes can reuse
        // this draw.
        if (MainCanvas.currentScene == this) {
          if (viewMode == 0) {
            if (WorldMap.mapType != 3 && !isActionAllowed((byte) 1)) {
              BattleScreen.drawCallout(g);
            }
            MainCanvas.drawOverlays(g);
            if (MainCanvas.currentScene == MainCanvas.playerState && WorldMap.mapType != 3 && !isActionAllowed((byte) 1)
                && !MainCanvas.menuPanel.active && MainCanvas.activeDialog == null && MainCanvas.subDialog == null) {
              BattleScreen.paintBadge(g, 0, 0);
              renderer.drawDecoratedBox(g);
              BattleScreen.paintRankList(g);
            }
            // Map type 3 shows a progress bar and status text in place of the rank list and trade
            // card.
            if (WorldMap.mapType == 3) {
              BattleScreen.drawHpBar(g, WorldMap.progress, WorldMap.progressMax, GameCanvas.centerX - 47, GameCanvas.screenHeight
                  / 8);
              Fonts.smallFont.drawString(g, Player2.statusText, GameCanvas.centerX, GameCanvas.screenHeight / 8 - 10, 2);
            } else if (!isActionAllowed((byte) 1)) {
              // Follow mode swaps the rank list and trade card for the player-versus-opponent
              // panel; small screens hide part of the trade card.
              if (!followMode) {
                BattleScreen.paintRankList2(g);
                boolean canShowHs = true;
                if (MainCanvas.smallScreen) {
                  canShowHs = false;
                }
                BattleScreen.paintTradeCard(g, 3, 3 + menuOffsetY, canShowHs, Fonts.FontRenderer);
              } else {
                BattleScreen.paintVersus(g, player, opponent);
              }
            }
          } else if (MainCanvas.currentScene == MainCanvas.playerState && !MainCanvas.menuPanel.active
              && MainCanvas.activeDialog == null) {
            MainCanvas.drawOverlays(g);
            BattleScreen.drawBanner(g);
            if (MainCanvas.touchEnabled) {
              super.drawWidgets(g);
            }
          }

          MainCanvas.drawOverlays(g);

          if (!isActionAllowed((byte) 1)) {
            renderer.drawTopRight(g);
          }

          if (MainCanvas.activeDialog == null && MainCanvas.subDialog == null && !MainCanvas.menuPanel.active) {
            if (MainCanvas.touchEnabled) {
              drawWidgets(g);
            } else {
              // Non-touch soft keys sit at twice a third of itemHeight from each side and at the
              // screen centre; itemHeight 30 puts the left label at x 20.
              if (this.leftWidget != null) {
                this.leftWidget.drawLabel(g, MainCanvas.itemHeight / 3 << 1, GameCanvas.screenHeight - MenuEntry.height / 2 - 1);
              }
              if (this.rightWidget != null) {
                this.rightWidget.drawLabel(g, GameCanvas.screenWidth - (MainCanvas.itemHeight / 3 << 1),
                                            GameCanvas.screenHeight - MenuEntry.height / 2 - 1);
              }
              if (this.centreWidget != null) {
                this.centreWidget.drawLabel(g, GameCanvas.centerX, GameCanvas.screenHeight - MenuEntry.height / 2 - 1);
              }
            }
          }

          BattleScreen.updateNotifications(g);
          if (BattleScreen.currentPopup == null) {
            BattleScreen.drawCenteredBox(g, GameCanvas.centerX - BattleScreen.barWidth / 2, 0 + menuOffsetY, false,
                                         BattleScreen.barValue);
          }

          // Party cards at the right edge: a 26-pixel badge, an icon cycling every 3 ticks (frames
          // 12 to 14 for kind 0, 15 to 17 otherwise), the name, then 44-pixel HP and MP bars 13
          // and 18 pixels lower.
          if (!isActionAllowed((byte) 1)) {
            for (int i = 0; i < widgets.size(); i++) {
              HudWidget n = (HudWidget) widgets.get(i);
              CanvasPainter g2 = g;
              HudWidget n2 = n;
              int localY = n.top + menuOffsetY;
              int localX = GameCanvas.screenWidth - n2.width - 2;

              int localWidth = Fonts.smallFont.stringWidth(n2.displayName);
              InterfaceRenderer.drawBadge(g2, localX, localY - 1, n2.width, 26);
              if (n2.kind == 0) {
                InterfaceRenderer.iconSheet.drawFrame(12 + MainCanvas.tickCounter / 3 % 3, localX + n2.width / 2 - localWidth / 2 - 4, localY + 6, 0, 3, g2);
              } else {
                InterfaceRenderer.iconSheet.drawFrame(15 + MainCanvas.tickCounter / 3 % 3, localX + n2.width / 2 - localWidth / 2 - 4, localY + 6, 0, 3, g2);
              }
              InterfaceRenderer.drawText(g2, n2.displayName, localX + n2.width / 2 + 6, localY, 2);
              localY += 13;
              BattleScreen
                  .drawStatBox(g2, (byte) 1, n2.hp, n2.hpCap, localX + (n2.width - 44) / 2, localY, 10, 4, 44, -1, false, 0, false, 0);
              localY += 5;
              BattleScreen.drawStatBox(g2, (byte) 2, n2.mp, n2.mpCap, localX + (n2.width - 44) / 2, localY, 10, 4, 44, -1, false, 0,
                                       false, 0);
            }
          }
        }
      } else {
        // While the map is not ready, stage map types 5, 8 and 12 draw their own scenes.
        CanvasPainter g = canvas;
        if (WorldMap.mapType == 5) {
          LayerStage.render(g);
        }
        if (WorldMap.mapType == 8) {
          StageScene.render(g);
        }
        if (WorldMap.mapType == 12) {
          AxeStage.render(g);
        }
      }
    }
    renderer.paint(canvas);
    AutoMoveHelper.drawHud(canvas);
  }

  /**
   * A character is drawn when it is near the screen or still playing an animation; null never is.
   */
  private static boolean isRenderable(Character2 c) {
    if (c == null) {
      return false;
    }
    if (Character2.isNearScreen(c)) {
      return true;
    }
    if (c.hasAnimation()) {
      return true;
    }
    return false;
  }

  /**
   * Draws the on-screen objects of one map layer; it also leaves currentTask pointing at the
   * layer's last object.
   */
  private static void renderEffects(CanvasPainter canvas, int layer) {
    for (int i = 0; i < WorldMap.layers[layer].size(); i++) {
      currentTask = (MapEntity) WorldMap.layers[layer].get(i);
      if (currentTask.isOnScreen()) {
        currentTask.renderWidgets(canvas);
      }
    }
  }

  /**
   * Per-tick world update. Before the map is ready it only runs the stage logic; afterwards it
   * updates widgets, drains both packet queues, ages entities and effects, positions the camera,
   * and runs periodic cache releases.
   */
  public final void reset() {
    if (!WorldMap.ready) {
      // On map type 5, script steps advance at random intervals starting at 300 ms. Each step
      // checks the next cached byte against fixed sets and sends initialState with a matching
      // byte.
      if (!WorldMap.ready && Player2.scriptStep < HudWidget.cachedInts.length - 1
          && System.currentTimeMillis() - HudWidget.cachedTime > 0L && WorldMap.mapType == 5) {
        HudWidget.cachedTime = System.currentTimeMillis() + 300L + MathUtil.nextInt(350);
        int i = Player2.scriptStep + 1;
        // A match zeroes the consumed entry, so the second chain below cannot send again for the
        // same step. With no match, scriptStep stays put and the same entry is checked at the next
        // interval.
        if (HudWidget.cachedBytes[i] == -60) {
          if (HudWidget.cachedInts[i] == 282) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 3);
          } else if (HudWidget.cachedInts[i] == 273) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 1);
          }
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        } else if (HudWidget.cachedBytes[i] == -92) {
          if (HudWidget.cachedInts[i] == 257) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 3);
          } else if (HudWidget.cachedInts[i] == 249) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 2);
          }
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        } else if (HudWidget.cachedBytes[i] == 117) {
          if (HudWidget.cachedInts[i] == 282) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 3);
          } else if (HudWidget.cachedInts[i] == 308) {
            MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 0);
          }
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        } else if (HudWidget.cachedBytes[i] == 23 || HudWidget.cachedBytes[i] == 47 || HudWidget.cachedBytes[i] == 31
            || HudWidget.cachedBytes[i] == -48 || HudWidget.cachedBytes[i] == -127) {
          MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 3);
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        } else if (HudWidget.cachedBytes[i] == 10 || HudWidget.cachedBytes[i] == 115 || HudWidget.cachedBytes[i] == -120
            || HudWidget.cachedBytes[i] == 89 || HudWidget.cachedBytes[i] == 57 || HudWidget.cachedBytes[i] == 3
            || HudWidget.cachedBytes[i] == -10) {
          MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 2);
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        }
        if (HudWidget.cachedBytes[i] == -109 || HudWidget.cachedBytes[i] == -25 || HudWidget.cachedBytes[i] == -81
            || HudWidget.cachedBytes[i] == -46 || HudWidget.cachedBytes[i] == 67 || HudWidget.cachedBytes[i] == -94
            || HudWidget.cachedBytes[i] == -103) {
          MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 0);
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        } else if (HudWidget.cachedBytes[i] == -50 || HudWidget.cachedBytes[i] == -116 || HudWidget.cachedBytes[i] == 105
            || HudWidget.cachedBytes[i] == -3 || HudWidget.cachedBytes[i] == -68 || HudWidget.cachedBytes[i] == 61
            || HudWidget.cachedBytes[i] == -36) {
          MessageSender.getInstance().sendStringByte(HudWidget.initialState(), (byte) 1);
          Player2.scriptStep++;
          HudWidget.cachedBytes[i] = 0;
        }
      }
      if (WorldMap.mapType == 5) {
        LayerStage.update();
      }
      if (WorldMap.mapType == 8) {
        // Stage types 8 and 12 also drain position packets here, because the ready path below does
        // not run for them.
        StageScene.update();

        while (packets.size() > 0) {
          Packet packet = (Packet) packets.get(0);
          if (!packet.handled) {
            processPacket(packet);
          }
          packets.removeAt(0);
        }
      }
      if (WorldMap.mapType == 12) {
        AxeStage.update();

        while (packets.size() > 0) {
          Packet packet = (Packet) packets.get(0);
          if (!packet.handled) {
            processPacket(packet);
          }
          packets.removeAt(0);
        }
        return;
      }
      return;
    }

    if (MainCanvas.overlayScene != null) {
      MainCanvas.overlayScene.update();
    }

    HudWidget resource;
    for (int i = 0; i < widgets.size(); i++) {
      resource = (HudWidget) widgets.get(i);
      resource.update();
    }

    if (BattleScreen.slideTimer > -5) {
      BattleScreen.updateSlide();
    }
    if (MainCanvas.effectLayer != null) {
      MainCanvas.effectLayer.tick();
      MainCanvas.effectLayer.update();
    }
    // Only layer-3 objects with drawMode 1 are updated each tick.
    for (int j = 0; j < WorldMap.layers[3].size(); j++) {
      MapEntity object = (MapEntity) WorldMap.layers[3].get(j);
      if (object.drawMode == 1) {
        object.update();
      } else if (object.drawMode == 1) {
        object.update();
      }
    }
    Packet packetB;
    // Drains in arrival order, always taking the head; packets marked handled are discarded
    // unprocessed.
    while (packets.size() > 0) {
      packetB = (Packet) packets.get(0);
      if (!packetB.handled) {
        processPacket(packetB);
      }
      packets.removeAt(0);
    }
    try {
      while (incomingPackets.size() > 0) {
        Message pkt = (Message) incomingPackets.get(0);
        try {
          Character2 aoe;
          // Stop at the first update whose entity is unknown or too far away on low graphics
          if (!Session.running
              || (aoe = Character2.findByType(pkt.getInput().readShort(), pkt.getInput().readByte())) == null
              || MainCanvas.lowGraphic && player != aoe
              && Character2.distanceSquaredTo(player.posX, player.posY, aoe.posX, aoe.posY) >= 240) {
            break;
          }
          // Flashes for 20 ticks when the entity reappears after its appearance timer ran out,
          // then keeps it visible for 150 ticks.
          if (aoe.appearTicks <= 0) {
            aoe.flashTicks = 20;
          }
          aoe.appearTicks = 150;
          aoe.hp = pkt.getInput().readInt();
          aoe.maxHp = pkt.getInput().readInt();
          short id = pkt.getInput().readShort();
          byte c;
          // A unit count of 0 or less consumes the message without raising an event.
          if ((c = pkt.getInput().readByte()) <= 0) {
            incomingPackets.removeAt(0);
            continue;
          }
          ObjectList units = new ObjectList();
          // Each unit reads an id and type, an int, a second int only when the message type is 0,
          // another int, then a byte count of path points, each three shorts.
          for (int i2 = 0; i2 < c; i2++) {
            short id2 = pkt.getInput().readShort();
            byte unitType = pkt.getInput().readByte();
            Unit c2 = new Unit(id2, unitType);
            int a = pkt.getInput().readInt();
            int b = 0;
            if (pkt.type == 0) {
              b = pkt.getInput().readInt();
            }
            int c1 = pkt.getInput().readInt();

            byte d = pkt.getInput().readByte();
            c2.pathX = new int[d];
            c2.pathY = new int[d];
            c2.pathZ = new int[d];
            for (int i1 = 0; i1 < d; i1++) {
              c2.pathX[i1] = pkt.getInput().readShort();
              c2.pathY[i1] = pkt.getInput().readShort();
              c2.pathZ[i1] = pkt.getInput().readShort();
            }
            c2.setCoords(a, c1, b);
            units.add(c2);
          }
          // Raises the event with action id -1 and the read id, carrying the parsed units.
          aoe.onEvent(new ActionEntry((short) -1, id), units);
        } catch (Exception exception) {
        }
        // Runs after the inner catch as well, so a malformed message is dropped instead of
        // retried.
        incomingPackets.removeAt(0);
      }
    } catch (Exception e) {
    }
    for (int i = 0; i < entities.size(); i++) {
      Character2 aoe = (Character2) entities.get(i);
      // Null or offscreen entries are removed at once on low graphics. Otherwise an offscreen
      // entity keeps updating while fadeOutTicks runs down, and is removed when it hits 0.
      if (aoe == null || aoe.offscreen) {
        if (MainCanvas.lowGraphic) {
          entities.removeAt(i);
          i--;
        } else if (aoe != null && aoe.fadeOutTicks > 0) {
          aoe.fadeOutTicks--;
          aoe.update();
          // sortY is the foot position that sortByDepth orders by.
          aoe.sortY = aoe.posY + aoe.footOffset;
        } else {
          entities.removeAt(i);
          i--;
        }
      } else {
        aoe.update();
        aoe.sortY = aoe.posY + aoe.footOffset;
        // A kind-0 entity that stays unrenderable for 1000 consecutive updates is marked offscreen
        // and removed on a later pass.
        if (aoe.kind == 0) {
          if (isRenderable(aoe)) {
            aoe.deadTicks = 0;
          } else {
            aoe.deadTicks++;
            if (aoe.deadTicks >= 1000) {
              aoe.offscreen = true;
            }
          }
          if (followMode && aoe != player && opponent == null) {
            opponent = aoe;
          }
        }
      }
    }
    for (int i = 0; i < markers.size(); i++) {
      AnimationPlayer marker = (AnimationPlayer) markers.get(i);
      if (marker != null) {
        marker.advanceFrame();
        if (marker.finished) {
          markers.removeAt(i);
          i--;
        }
      }
    }
    activeEffectCount = 0;
    // Null or enabled agents are removed; enabled marks an agent to drop, and releaseCaches sets
    // it on paused ones. The count of unpaused agents feeds hasEffectBudget.
    for (int i = 0; i < effects.size(); i++) {
      SteeringAgent x = (SteeringAgent) effects.get(i);
      if (x == null || x.enabled) {
        effects.removeAt(i);
        i--;
      } else if (!x.paused) {
        activeEffectCount++;
        x.tick();
      }
    }
    for (int i = 0; i < textEffects.size(); i++) {
      SteeringAgent x = (SteeringAgent) textEffects.get(i);
      if (x != null && x.enabled) {
        textEffects.removeAt(i);
        i--;
      } else if (x != null && !x.paused) {
        x.tick();
      }
    }
    if (followTicks > 0) {
      followTicks--;
      // The find-player soft key is cleared only if it is still the centre widget when follow time
      // runs out.
      if (followTicks == 0 && centreWidget == findPlayerEntry) {
        centreWidget = null;
      }
    }
    // Camera priority: key panning, then following another entity during followTicks, then the
    // player; in free view, the viewTarget or the pan position.
    if (panning) {
      Screen2.pendingDialogOffset.moveTo(panOriginX - panOffsetX, panOriginY - panOffsetY, isOverviewMap());
    } else if (viewMode == 0) {
      if (!paused) {
        boolean follow = false;
        if (followTicks > 0 && entities.size() > 1) {
          for (int i = 0; i < entities.size(); i++) {
            Character2 n = (Character2) entities.get(i);
            // Map 59 follows its first kind-1 entity; other maps follow the first entity that is
            // not the player.
            if (MainCanvas.mapRenderer.mapId == 59) {
              if (n.kind == 1) {
                // Puts the followed entity at horizontal centre and two thirds down the screen; a
                // 320-pixel screen gives (320 / 3) << 1 = 212.
                Screen2.pendingDialogOffset.setPosition(n.posX - GameCanvas.screenWidth / 2, n.posY - (GameCanvas.screenHeight / 3 << 1));
                follow = true;
                break;
              }
            } else if (n != player) {
              Screen2.pendingDialogOffset.setPosition(n.posX - GameCanvas.screenWidth / 2, n.posY - (GameCanvas.screenHeight / 3
                  << 1));
              follow = true;
              break;
            }
          }

          // Creates the find-player entry on first need, makes it the player scene's centre soft
          // key, then positions it.
          if (findPlayerEntry == null && MainCanvas.mapRenderer.mapId != 59) {
            findPlayerEntry = new MenuEntry(GameStrings.infoTitle, 47, this);
            GameScene2 scene = MainCanvas.playerState;
            scene.centreWidget = scene.findPlayerEntry;
            scene = MainCanvas.playerState;
            scene.findPlayerEntry = InterfaceRenderer.positionWidget(scene.findPlayerEntry, 0);
          }
        }
        if (!follow) {
          // Map type 7 keeps the player four fifths down the screen; 320 pixels gives 256.
          if (WorldMap.mapType == 7) {
            Screen2.pendingDialogOffset.setPosition(player.posX - GameCanvas.screenWidth / 2, player.posY
                - (GameCanvas.screenHeight / 5 << 2));
          } else {
            Screen2.pendingDialogOffset.setPosition(player.posX - GameCanvas.screenWidth / 2, player.posY
                - (GameCanvas.screenHeight / 3 << 1));
          }
        }
      }
    } else if (viewTarget == null) {
      Screen2.pendingDialogOffset.moveTo(panOriginX - panOffsetX, panOriginY - panOffsetY, isOverviewMap());
    } else {
      Screen2.pendingDialogOffset.setPosition(viewTarget.posX - GameCanvas.screenWidth / 2, viewTarget.posY
          - (GameCanvas.screenHeight / 3 << 1));
    }

    Screen2.pendingDialogOffset.apply();

    if (target != null && target.isStationary()) {
      target = null;
      centreWidget = null;
    }

    // Captures the count first and always takes the head, so it moves exactly the agents staged
    // before this loop. Active agents fill the first reusable slot from findPendingIndex, or are
    // appended; inactive ones are dropped.
    int count = pendingEffects.size();
    for (int i = 0; i < count; i++) {
      SteeringAgent x = (SteeringAgent) pendingEffects.get(0);
      if (x.isActive()) {
        int index;
        if ((index = findPendingIndex(effects)) == effects.size()) {
          effects.add(x);
        } else {
          effects.set(x, index);
        }
      }
      pendingEffects.removeAt(0);
    }

    BattleScreen.updateIcons();
    BattleScreen.bumpCounter();
    BattleScreen.updateTimers();

    if (minimap != null) {
      minimap.update();
    }
    if (secondaryMap != null) {
      secondaryMap.tick();
    }
    MovingSprite b;
    for (int i = 0; i < sparks.size(); i++) {
      b = (MovingSprite) sparks.get(i);
      b.counter++;
      if (b.type == 0) {
        // Sparks switch to frame 1 at four sixths of their lifetime and frame 2 at five sixths;
        // lifetime 18 switches at counters 12 and 15.
        if (b.counter == b.lifetime / 6 << 2) {
          b.frame = 1;
        }
        if (b.counter == b.lifetime / 6 * 5) {
          b.frame = 2;
        }
        // A spark is removed once past its lifetime while more than 20 exist, after 1.5 times its
        // lifetime, or at counter 100; lifetime 18 with few sparks ends at counter 28.
        if (b.counter >= b.lifetime && sparks.size() > 20 || b.counter > b.lifetime + b.lifetime / 2 || b.counter >= 100) {
          sparks.remove(b);
          i--;
        }
      }
    }
    if (weatherType != 0) {
      for (int i = 0; i < weatherDrops.size(); i++) {
        b = (MovingSprite) weatherDrops.get(i);
        b.advance();
        // A drop past x = -10 respawns within a quarter screen width beyond the right edge, at a
        // height set by its index (drop 3 lands near y 35), and is reinitialized there.
        if (b.x < -10) {
          int w = GameCanvas.screenWidth;
          b.x = w + MathUtil.nextInt(w / 4);
          b.y = 5 + i * 10 + MathUtil.nextSignedInt(4);
          initDrop(b);
        }
      }
    }
    if (MainCanvas.shakeState == 1) {
      if (MainCanvas.activeDialog == null && MainCanvas.currentScene == this) {
        idleTicks++;
      }
      // At 50 ticks it clears shakeState and performs blockInviteEntry, which carries code 57.
      if (idleTicks >= 50) {
        MainCanvas.shakeState = 0;
        MainCanvas.playerState.blockInviteEntry.perform();
      }
    }
    int phase;
    // A 4000-tick cycle: cache groups 2, 3 and 4 are released at phases 1000, 2000 and 3000, group
    // 1 at 3999, and the entity list is sent at 2100.
    if ((phase = MainCanvas.tickCounter % 4000) == 3999) {
      releaseCaches(1);
    } else if (phase == 1000) {
      releaseCaches(2);
    } else if (phase == 2000) {
      releaseCaches(3);
    } else if (phase == 3000) {
      releaseCaches(4);
    } else if (phase == 2100) {
      MessageSender.getInstance().sendList(entities);
    }
    // While the handler cooldown runs, a loadCount of 1000 triggers an object refresh. At cooldown
    // 10 the objects are refreshed again and every map layer is re-sorted by depth.
    if (PacketHandlers.cooldown > 0) {
      if (WorldMap.loadCount == 1000) {
        WorldMap.loadCount = 0;
        MainCanvas.mapRenderer.refreshObjects();
      }
      PacketHandlers.cooldown--;
      if (PacketHandlers.cooldown == 10) {
        MainCanvas.mapRenderer.refreshObjects();
        for (int i = 0; i < WorldMap.layers.length; i++) {
          MathUtil.sortByDepth(WorldMap.layers[i]);
        }
        return;
      }
    }
  }

  /**
   * Uses the count from the last update: more than 20 active effects on low graphics, or more than
   * 100 otherwise, stops new non-player effects.
   */
  private static boolean hasEffectBudget() {
    if (MainCanvas.lowGraphic && activeEffectCount > 20 || activeEffectCount > 100) {
      return false;
    }
    return true;
  }

  /**
   * Marks every queued kind-0 packet with this id as handled, so the next drain discards it
   * without processing.
   */
  public static void onEvent(short id) {
    for (int i = 0; i < packets.size(); i++) {
      Packet p = (Packet) packets.get(i);
      if (id == p.id && p.kind == 0) {
        p.handled = true;
      }
    }
  }

  /**
   * Levels 1 to 4, called in turn from reset, each release their own sprite cache group; levels 1
   * and 3 also flag paused effects or labels for removal. Every call ends with a garbage
   * collection request.
   */
  public static void releaseCaches(int level) {
    int i;
    if (level == 0 || level == 1) {
      SpriteCache.releaseCache(AnimationPlayer.cache);
      SpriteCache.releaseSprites(SpriteCache.spriteCache0);
      SpriteCache.releaseSprites(SpriteCache.spriteCache9);
      SpriteCache.releaseSprites(SpriteCache.spriteCache10);
      for (i = 0; i < effects.size(); i++) {
        SteeringAgent x = (SteeringAgent) effects.get(i);
        if (x.paused) {
          x.enabled = true;
        }
      }
    } else if (level == 0 || level == 2) {
      SpriteCache.releaseSprites(SpriteCache.spriteCache3);
      SpriteCache.releaseSprites(SpriteCache.spriteCache1);
      ObjectCache.purgeStale(ObjectCache.cache);
      SpriteCache.releaseSprites(SpriteCache.spriteCache12);
    } else if (level == 0 || level == 3) {
      SpriteCache.releaseSprites(SpriteCache.spriteCache6);
      SpriteCache.releaseSprites(SpriteCache.spriteCache13);
      SpriteCache.releaseSprites(SpriteCache.spriteCache2);
      SpriteCache.releaseSprites(SpriteCache.spriteCache8);
      for (i = 0; i < textEffects.size(); i++) {
        SteeringAgent x = (SteeringAgent) textEffects.get(i);
        if (x.paused) {
          x.enabled = true;
        }
      }
    } else if (level == 0 || level == 4) {
      SpriteCache.releaseSprites(SpriteCache.spriteCache16);
      SpriteCache.releaseSprites(SpriteCache.spriteCache15);
      SpriteCache.releaseSprites(SpriteCache.spriteCache11);
      SpriteCache.releaseSprites(SpriteCache.spriteCache14);
    }
    System.gc();
  }

  /**
   * An unknown id spawns an entity: kind 1 becomes a Monster, kinds 0 and 2 a PlayerEntity with
   * variant 0 or 2, and each is acknowledged; other kinds are ignored. A known entity is updated
   * only if it moved at least aggroRange, measured as a squared distance.
   */
  private static void processPacket(Packet packet) {
    Character2 a = Character2.findByType(packet.id, packet.kind);
    if (a == null) {
      if (packet.kind == 1) {
        Monster monster = new Monster(packet.id, packet.x, packet.y);
        a = monster;
        entities.add(monster);
        MessageSender.getInstance().sendShortAck(packet.id);
        a.spawnTime = MainCanvas.lastTickTime;
      } else if (packet.kind == 0 || packet.kind == 2) {
        a = new PlayerEntity(packet.id, packet.kind, "", packet.x, packet.y);
        a.variant = (MathUtil.nextInt(2) == 0) ? 0 : 2;
        entities.add(a);
        MessageSender.getInstance().sendShortValue(packet.id);
        a.spawnTime = MainCanvas.lastTickTime;
      }
    } else if (Character2.distanceSquaredTo(a.serverX, a.serverY, packet.x, packet.y) >= a.aggroRange) {
      // For the player this replaces the server position and flags it for correction, instead of
      // setting a walk target.
      if (a == player) {
        a.serverX = packet.x;
        a.serverY = packet.y;
        a.positionDirty = true;
      } else if (a.state != 2 && a.state != 4 && a.moveLock == null) {
        if (a.wanderDelay < 0) {
          a.wanderDelay = MainCanvas.tickCounter % 10 + 1;
        }
        a.targetX = packet.x;
        a.targetY = packet.y;
      }
    }
  }

  /**
   * During the cake catch, key 5 is consumed and performs the centre soft key. Other input goes to
   * the player in normal mode, or pans the camera in free view.
   */
  public final void handleKeyPrimary() {
    if (player.catchingCake && MainCanvas.keyPressed[5] && centreWidget != null) {
      MainCanvas.clearKey(5);
      MainCanvas.clearKeyAt(5);
      centreWidget.perform();
    }
    if (viewMode == 0) {
      if (player != null) {
        player.handleInput();
      }
    } else {
      boolean moved = false;
      if (MainCanvas.isKeyPressed(0)) {
        panOffsetX += 10;
        moved = true;
      } else if (MainCanvas.isKeyPressed(2)) {
        panOffsetX -= 10;
        moved = true;
      } else if (MainCanvas.isKeyPressed(1)) {
        panOffsetY += 10;
        moved = true;
      } else if (MainCanvas.isKeyPressed(3)) {
        panOffsetY -= 10;
        moved = true;
      }
      // The first press only anchors the pan at the current camera and zeroes the offset. Later
      // presses clamp the offset so origin minus offset stays within 0 and maxOffset; origin 50
      // with offset 60 clamps the offset to 50.
      if (moved) {
        panTimer = 40;
        if (!panning) {
          panOriginX = Screen2.pendingDialogOffset.offsetX;
          panOriginY = Screen2.pendingDialogOffset.offsetY;
          panOffsetX = 0;
          panOffsetY = 0;
          panning = true;
        } else {
          if (panOriginX - panOffsetX <= 0) {
            panOffsetX = panOriginX;
          }
          if (panOriginX - panOffsetX >= Screen2.pendingDialogOffset.maxOffsetX) {
            panOffsetX = panOriginX - Screen2.pendingDialogOffset.maxOffsetX;
          }
          if (panOriginY - panOffsetY <= 0) {
            panOffsetY = panOriginY;
          }
          if (panOriginY - panOffsetY >= Screen2.pendingDialogOffset.maxOffsetY) {
            panOffsetY = panOriginY - Screen2.pendingDialogOffset.maxOffsetY;
          }
        }
      }
    }
    super.handleKeyPrimary();
  }

  /**
   * Before the map is ready, only the stage types tick; afterwards the battle HUD is updated in
   * normal mode or refreshed in free view, and only while the player scene is current.
   */
  public final void tickWidgets() {
    super.tickWidgets();

    if (!WorldMap.ready) {
      if (WorldMap.mapType == 5 || WorldMap.mapType == 8 || WorldMap.mapType == 12) {
        LayerStage.tick();
      }
      return;
    }
    if (MainCanvas.currentScene == MainCanvas.playerState) {
      if (viewMode == 0) {
        renderer.update();
      } else {
        BattleScreen.refreshHud();
      }
    }
  }

  /**
   * Sorting is optional, so callers adding many sprites can skip it; until a sort runs, layer 3
   * may be out of depth order for the merge in renderWidgets.
   */
  public static void addSprite(SpriteEntity sprite, boolean addToLanes) {
    sprites.add(sprite);
    WorldMap.layers[3].add(sprite);
    if (addToLanes) {
      MathUtil.sortByDepth(WorldMap.layers[3]);
    }
  }

  public static void removeSprite(SpriteEntity sprite) {
    sprites.remove(sprite);
    WorldMap.layers[3].remove(sprite);
  }

  public static void addEntity(Character2 character) {
    entities.add(character);
  }

  public static MapEntity createNamedTask(String name) {
    return new SpriteAnimator(name);
  }

  /**
   * Marks every entity offscreen except the player and kind-10 entities owned by the player, so
   * reset fades or removes them. It also empties sprites and resets the clip.
   */
  public static void clearScene() {
    for (int i = 0; i < entities.size(); i++) {
      Character2 n = (Character2) entities.get(i);
      if (n != player && (n.kind != 10 || n.ownerId != player.id)) {
        n.offscreen = true;
      }
    }
    sprites.clear();
    MainCanvas.playerState.clipAlpha = 0;
    MainCanvas.playerState.clipX = 0;
    MainCanvas.playerState.clipY = 0;
    MainCanvas.playerState.clipWidth = 0;
    MainCanvas.playerState.clipHeight = 0;
    MainCanvas.playerState.clipEnabled = false;
  }

  /**
   * Removes every kind-2 entity; the index steps back after each removal so the next entry is not
   * skipped.
   */
  public static void removeOtherEntities() {
    for (int i = 0; i < entities.size(); i++) {
      Character2 n = (Character2) entities.get(i);
      if (n.kind == 2) {
        entities.remove(n);
        i--;
      }
    }
  }

  /**
   * Returns the first slot holding a paused agent not flagged enabled, or the list size to mean
   * "append"; callers compare the result with size().
   */
  public static int findPendingIndex(ObjectList list) {
    int size = list.size();
    for (int i = 0; i < list.size(); i++) {
      SteeringAgent x = (SteeringAgent) list.get(i);
      if (x.paused && !x.enabled) {
        return i;
      }
    }
    return size;
  }

  /**
   * Effects on the player are always queued; effects on anyone else are dropped once
   * hasEffectBudget fails. x is narrowed to a byte.
   */
  public static void queueAction(short id, int x, int y, int z, int w, byte c, Character2 selected) {
    if (selected != player && !hasEffectBudget()) {
      return;
    } else {
      Animation anim = new Animation(id, (byte) x, y, z, w, c, selected);
      pendingEffects.add(anim);
      return;
    }
  }

  public static void queueAction(short id, int x, int y, int z, byte c, Character2 e) {
    if (e != player && !hasEffectBudget()) {
      return;
    } else {
      Animation anim = new Animation(id, (byte) x, y, z, c, e);
      pendingEffects.add(anim);
      return;
    }
  }

  public static void queueAction(short id, int x, int y, int z, int w, int v, byte c, Character2 e) {
    if (e != player && !hasEffectBudget()) {
      return;
    } else {
      Animation anim = new Animation(id, (byte) x, y, z, w, v, c, e);
      pendingEffects.add(anim);
      return;
    }
  }

  public static void queueAction(short id, int x, int y, int z, short s, byte c, byte d, Character2 e) {
    if (e != player && !hasEffectBudget()) {
      return;
    } else {
      Animation anim = new Animation(id, (byte) x, y, z, s, c, d, e, 0);
      pendingEffects.add(anim);
      return;
    }
  }

  /**
   * Builds the same agent as the matching queueAction but neither queues it nor checks the budget.
   */
  public static SteeringAgent createAction(short id, int x, int y, int z, short s, byte c, byte d, Character2 e) {
    return new Animation(id, (byte) x, y, z, s, c, d, e, 0);
  }

  public static void queueAction(short id, int x, int y, int z, short s, byte c, byte d, Character2 e, int extra) {
    if (e != player && !hasEffectBudget()) {
      return;
    } else {
      Animation anim = new Animation(id, (byte) x, y, z, s, c, d, e, extra);

      pendingEffects.add(anim);
      return;
    }
  }

  /**
   * Sequences and events skip the budget check and are always staged.
   */
  public static void queueSequence(ActionEntry action, Character2 target, ObjectList frames) {
    AnimationSequence d = new AnimationSequence(action.id, 0, target, frames);
    pendingEffects.add(d);
  }

  public static void queueFrame(Character2 target, Unit frame, int durationTicks, int startOffset) {
    ObjectList frames = new ObjectList();
    frames.add(frame);
    AnimationSequence d = new AnimationSequence(-1, target, frames, durationTicks, startOffset);
    pendingEffects.add(d);
  }

  public static void queueEvent(ActionEntry action, Character2 target) {
    AnimationSequence d = new AnimationSequence(action, target, action.x, action.y, action.duration);
    pendingEffects.add(d);
  }

  /**
   * Labels go straight into textEffects, reusing a paused slot, and skip the budget check.
   */
  public static void queueLabel(String text, int targetId, int priority, byte c) {
    FloatingItem item = new FloatingItem(text, targetId, priority, c);
    int index;
    if ((index = findPendingIndex(textEffects)) == textEffects.size()) {
      textEffects.add(item);
    } else {
      textEffects.set(item, index);
    }
  }

  public static void queueLabel(String text, int targetId, int priority, byte c, SpriteAnimation animation, int anim) {
    FloatingItem item = new FloatingItem(text, targetId, priority, c, animation, anim);
    int index;
    if ((index = findPendingIndex(textEffects)) == textEffects.size()) {
      textEffects.add(item);
    } else {
      textEffects.set(item, index);
    }
  }

  public static void queueLabel(int a, int s, int b, int animation, byte c) {
    FloatingItem item = new FloatingItem(a, s, b, animation, c);

    int index;
    if ((index = findPendingIndex(textEffects)) == textEffects.size()) {
      textEffects.add(item);
    } else {
      textEffects.set(item, index);
    }
  }

  public static SteeringAgent createAction(short id, int x, int y, byte c) {
    return new Animation(id, (byte) 0, x, y, c, null);
  }

  public static SteeringAgent createAction(short id, int x, int y, int z, int w, int v) {
    return new Animation(id, (byte) x, y, z, w, v, (byte) 0, null);
  }

  /**
   * Builds a fixed highlight animation at the given point without queueing it.
   */
  public static SteeringAgent createHighlight(int x, int y) {
    return new Animation((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
  }

  /**
   * Clearing alwaysVisible restores the normal draw rules once the weather scene ends.
   */
  public static void stopRain() {
    weatherType = 0;
    weatherDrops.clear();
    for (int i = 0; i < entities.size(); i++) {
      Character2 n = (Character2) entities.get(i);
      if (n.alwaysVisible) {
        n.alwaysVisible = false;
      }
    }
  }

  public static void startRain() {
    // One drop per 10 pixels of screen height; a 320-pixel screen gets 32.
    int count = GameCanvas.screenHeight / 10;
    weatherType = 1;
    weatherDrops.clear();
    for (int i = 0; i < count; i++) {
      MovingSprite b = new MovingSprite();
      initDrop(b);
      weatherDrops.add(b);
    }
  }

  /**
   * Drops move left at 25 to 35 per step. One draw in four gets the second colour. Drops inside
   * the band, including 12 pixels above and below it, take style from nextInt(4) rather than
   * nextInt(10), which changes how many pass the style ≤ 1 draw test.
   */
  private static MovingSprite initDrop(MovingSprite d) {
    d.dx = -MathUtil.nextIntInRange(25, 35);
    d.width = MathUtil.nextIntInRange(16, 30);
    d.height = MathUtil.nextIntInRange(2, 7) / 2;
    d.color = -806463;
    if (MathUtil.nextInt(4) == 3) {
      d.color = -985749;
    }

    if (d.y >= GameCanvas.screenHeight / 4 * 3 - bannerHeight - 12 && d.y <= GameCanvas.screenHeight / 4 * 3 + bannerHeight
        + 12) {
      d.style = MathUtil.nextInt(4);
    } else {
      d.style = MathUtil.nextInt(10);
    }
    return d;
  }

  /**
   * Any mode change drops panning. A free-view mode also installs the view soft keys, centres on
   * the player and records the resulting camera target as the pan origin.
   */
  public final void setViewMode(byte newMode) {
    viewMode = newMode;
    panning = false;
    panOffsetX = 0;
    panOffsetY = 0;
    if (viewMode != 0) {
      viewActive = true;
      viewTarget = null;
      centreWidget = null;
      leftWidget = viewSettingsEntry;
      rightWidget = viewExitEntry;

      Screen2.pendingDialogOffset.setPosition(player.posX - GameCanvas.screenWidth / 2, player.posY - (GameCanvas.screenHeight
          / 3 << 1));
      panOriginX = Screen2.pendingDialogOffset.targetX;
      panOriginY = Screen2.pendingDialogOffset.targetY;
    }
  }

  public static void setPaused(boolean p) {
    paused = p;
  }

  public static void addSpark(int x, int y, int style, byte variant) {
    // Skipped on low graphics or when more than 100 sparks exist; a crowded list of 50 or more
    // gets shorter lifetimes.
    if (!MainCanvas.lowGraphic && sparks.size() <= 100) {
      MovingSprite spark = new MovingSprite(x + MathUtil.nextSignedInt(2), y + MathUtil.nextSignedInt(2));
      spark.type = 0;
      spark.variant = variant % 2;
      if (sparks.size() < 50) {
        spark.lifetime = MathUtil.nextIntInRange(15, 25);
      } else {
        spark.lifetime = MathUtil.nextIntInRange(8, 15);
      }
      spark.style = style;
      sparks.add(spark);
      return;
    }
  }

  /**
   * Passes a null target, so the hit effect counts against the effect budget.
   */
  public static void addHitEffect(int x, int y, int direction) {
    queueAction((short) 157, 0, x, y, (byte) direction, null);
  }

  public static void addNotice(int x, int y) {
    TutorialStep notice = new TutorialStep(x, y);
    notices.add(notice);
  }

  public static void sendCommand(String command) {
    MessageSender.getInstance().sendString(command);
  }

  public static void submitChat(String text) {
    MainCanvas.chatPanelHook.addMessage(text, "", "", (byte) 0, true);
    // When the spam filter flags the text, a second entry with the bypass text is added after the
    // original.
    if (SpamFilterMenu.isBlockedChat(1, text)) {
      MainCanvas.chatPanelHook.addMessage(text, "", GameStrings.bypassText, (byte) 0, true);
    }
    ChatMessage.addMessage(-1, (byte) 2, text, "", 0, 0);
    MainCanvas.chatPanelHook.attachTo(MainCanvas.playerState);
  }

  /**
   * Returns true when the given mode is switched off by its flag or blockAll is set, so callers
   * test !isActionAllowed(mode) before drawing that feature.
   */
  public static boolean isActionAllowed(byte mode) {
    if (blockAll) {
      return true;
    }
    if (mode == 0 && !allowMelee) {
      return true;
    }
    if (mode == 1 && !allowRanged) {
      return true;
    }
    if (mode == 2 && !allowMagicUse) {
      return true;
    }
    return false;
  }

  /**
   * True only for map ids 100 and 101, which changes how moveTo positions the panned camera.
   */
  private static boolean isOverviewMap() {
    if (MainCanvas.mapRenderer.mapId != 100) {
      if (MainCanvas.mapRenderer.mapId != 101) {
        return false;
      }
    }
    return true;
  }

  /**
   * Prefers the target while its threat is above 0. Otherwise it returns the first visible entity
   * with threat within squared distance 160 of the player, or -1.
   */
  public static short findNearestId() {
    if (target != null && target.threat > 0) {
      return target.id;
    }
    for (int i = 0; i < entities.size(); i++) {
      Character2 c = (Character2) entities.get(i);
      if (c.offscreen) {
        continue;
      }
      if (c.threat > 0 && Character2.distanceSquaredTo(player.posX, player.posY, c.posX, c.posY) <= 160) {
        return c.id;
      }
    }
    return -1;
  }

  public static void addMarker(short id, int x, int y) {
    AnimationPlayer marker = new AnimationPlayer(id, x, y);
    markers.add(marker);
  }

  /**
   * Returns the first unhandled packet matching both id and kind, or null.
   */
  public static Packet findPacket(short id, byte kind) {
    for (int i = 0; i < packets.size(); i++) {
      Packet p = (Packet) packets.get(i);
      if (!p.handled && p.id == id && p.kind == kind) {
        return p;
      }
    }

    return null;
  }

  /**
   * Matches on id alone and skips null entries.
   */
  public static Character2 findEntityById(short id) {
    Character2 n;
    for (int i = 0; i < entities.size(); i++) {
      n = (Character2) entities.get(i);
      if (n == null) {
        continue;
      }
      if (n.id == id) {
        return n;
      }
    }
    return null;
  }

  /**
   * Nulls every static list and reference and zeroes the flags; resetState must run before the
   * scene is used again. Instance fields are not touched.
   */
  public static void clears() {
    player = null;
    target = null;
    focus = null;
    opponent = null;
    entities = null;
    pendingEffects = null;
    effects = null;
    textEffects = null;
    sprites = null;
    packets = null;
    incomingPackets = null;
    markers = null;
    currentTask = null;
    defaultTask = null;
    renderer = null;
    communicateEntry = null;
    catchCakeEntry = null;
    loginEntry = null;
    selectedCount = 0;
    panning = false;
    paused = false;
    followMode = false;
    panOffsetX = 0;
    panOffsetY = 0;
    panOriginX = 0;
    panOriginY = 0;
    panTimer = 0;
    menuScroll = 0;
    minimap = null;
    secondaryMap = null;
    viewMode = 0;
    viewTarget = null;
    viewActive = false;
    chatMuted = false;
    showNames = false;
    showEffects = false;
    showOverlays = false;
    notices = null;
    selectedIndex = 0;
    turnCounter = 0;
    followTicks = 0;
    menuOffsetY = 0;
    widgets = null;
    allowMenu = false;
    allowTrade = false;
    showNameTags = false;
    allowFollow = false;
    allowRanged = false;
    allowMagicUse = false;
    blockAll = false;
    allowMelee = false;
    featureFlag249 = false;
    featureFlag250 = false;
    featureFlag251 = false;
    featureFlag252 = false;
    featureFlag253 = false;
    pointerState = null;
    introShown = false;
    weatherType = 0;
    shakeX = 0;
    shakeY = 0;
    weatherDrops = null;
    bannerHeight = 0;
    activeEffectCount = 0;
    idleTicks = 0;
    sparks = null;
  }
}
