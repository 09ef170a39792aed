/*
 * The in-world screen. It keeps the shared world state in static lists, advances it once per tick
 * in onReset and renders it in draw, and onDrag turns the action numbers of its softkey and menu
 * buttons into packets, panels and toggles. New effects from the create and queue helpers wait in
 * a staging list and join the drawn list on the next ready tick only if they are active, taking a
 * finished slot when one exists. Server data arrives as scheduled actions and queued hit packets,
 * and both are drained on each ready tick. The static initializer runs clears, which builds all
 * state through initStatics; cinitclone empties it again.
 */
package game18;

public final class GameScene extends Screen {
   public static HeroUnit localPlayer;
   public static Actor target;
   public static Actor selected;
   public static Actor followTarget;
   /**
    * Actors in the world, the session's own included. draw sorts them by depth every frame.
    * onReset ticks the ones on screen; an off-screen one is removed at once in low-graphics mode,
    * and otherwise only after its fadeTicks run out.
    */
   public static ObjectList entities;
   /**
    * Staging list for new effects and stages. onReset takes each entry present at the start of its
    * pass and keeps it only if isActive, moving it into effects. Entries added during that pass
    * wait for the next tick.
    */
   private static ObjectList pendingEffects;
   /**
    * Effects, drawn in passes chosen by pauseTicks (-1, 0 and 1). A null or blocked entry is
    * removed on the next tick. An arrived entry stays in place as a free slot, which
    * firstInactiveIndex hands to the next effect.
    */
   public static ObjectList effects;
   /**
    * Floating labels and boxes from the queue helpers, drawn only while showOverlays is on. They
    * reuse slots the same way effects do, and a blocked one is removed on the next tick.
    */
   public static ObjectList overlays;
   /**
    * PlayerSprites that are also in map layer 3, so they join the depth merge in draw. resetScene
    * empties this list.
    */
   public static ObjectList uiElements;
   /**
    * FrameData entries from the server. The whole list is drained on every ready tick, and also
    * before the map is ready in pathMode 8 or 12. Entries that are still inactive are handled;
    * entries that markActionDone set active are dropped without being handled.
    */
   public static ObjectList scheduledActions;
   /**
    * Raw hit packets, read only once both the map and MapLoadingScreen are ready. Their byte
    * layout is described at the drain in onReset.
    */
   public static ObjectList incomingPackets;
   /**
    * Spell widgets from addSpellWidget. Each ready tick advances their frames and drops the
    * finished ones, and draw shows them only while showOverlays is on.
    */
   private static ObjectList widgets;
   /**
    * Cursors of the depth merge in draw: one into entities and one into map layer 3. Both restart
    * at 0 every frame.
    */
   private int entityIndex;
   private int unitIndex;
   private Actor currentEntity;
   /**
    * Sentinel actor for the merge once the entities run out. Its y is set to 10000 every frame, so
    * each remaining layer-3 sprite compares as nearer and draws.
    */
   private Actor tmpEntity = new Actor();
   /**
    * The sprite currently under consideration in the merge. drawLayer also overwrites it, so it
    * holds nothing meaningful between calls.
    */
   private static Sprite currentUnit;
   /**
    * Sentinel sprite with y 10000 for the merge once layer 3 runs out, so each remaining entity
    * compares as lying above it and draws.
    */
   private static Sprite defaultUnit;
   /**
    * HUD built and laid out in initStatics. draw paints parts of it in every branch, and
    * updateWidgets updates it only in follow view while this screen is current.
    */
   public static MapScreen hud;
   public Button backCommand;
   public Button menuExamine;
   public Button autoLeftCommand;
   public Button autoRightCommand;
   public Button menuCommand;
   public Button menuInventory;
   public Button menuEquipment;
   public Button menuPrayer;
   public Button menuMagic;
   public Button menuChat;
   private Button menuFriends;
   public Button menuIgnore;
   public Button menuClan;
   public Button mapCommand;
   public Button menuSettings;
   public Button teamCommand;
   public Button menuMusic;
   public Button menuRun;
   public Button menuTouch;
   public Button menuHelp;
   public Button menuDefault;
   public Button menuReport;
   public Button menuRunToggle;
   public Button menuRunAlt;
   public Button menuEntry184;
   public Button menuBank;
   public Button menuTrade;
   public Button menuTarget;
   private Button menuPlayerOptions;
   private Button menuSocial;
   public Button menuCancelTarget;
   public Button menuFollowHint;
   public Button menuFollow;
   private Button menuSound;
   private Button menuTextSpeed;
   private Button menuChatMode;
   private Button menuPrivacy;
   private Button menuDisplay;
   private Button menuPath;
   public Button menuMap;
   public Button menuQuests;
   public Button menuAccount;
   public Button menuLockChat;
   private Button menuFlags;
   private Button menuToggleSound;
   public Button menuToggleMusic;
   public Button menuToggleEffects;
   private Button menuToggleOverlay;
   private Button menuToggleHud;
   public Button menuMinimap;
   public Button menuScreenshot;
   public Button menuHotkeys;
   public static Button cancelEntry;
   private static Button menuFollowMode;
   public static Button loginCommand;
   /**
    * Number of market entries flagged pending, recounted by countReadyItems.
    */
   public static int readyCount;
   /**
    * True while the free-view camera is being panned with keys. The camera then scrolls to the
    * drag origin minus the drag offset, and applyFlags clears this flag.
    */
   public static boolean cameraDragActive;
   public static boolean paused;
   public static boolean followingTarget;
   /**
    * Pan offsets, built up by 10 px per tick while a direction key is held in activateSelected,
    * and subtracted from dragOriginX and dragOriginY.
    */
   public static int dragX;
   public static int dragY;
   public static int dragOriginX;
   public static int dragOriginY;
   /**
    * Set to 40 on every pan step in activateSelected.
    */
   public static int dragTimer;
   public static int lastAction;
   public static CommandInfo overlayLayer;
   public static CommandInfo extraOverlay;
   /**
    * 0 is the follow view, which tracks the session or a highlighted entity. Any other value is
    * the free view, with key panning and the two softkeys that applyFlags sets.
    */
   public static byte viewMode;
   public static Actor pointerEntity;
   public static boolean viewModeChanged;
   public static boolean soundsMuted;
   public static boolean showChatBubbles;
   public static boolean showOverlays;
   public static boolean showHealthbars;
   private ChoiceDialog chatInput;
   public static ObjectList noticeQueue;
   public static int mapType;
   public static int guideStep;
   /**
    * Counts down once per ready tick. While it is positive, the follow camera aims at another
    * entity and a hint button is shown. When it reaches 0, that button is removed if it is still
    * the centre softkey.
    */
   public static int highlightTicks;
   public static int panelOffsetY;
   public static ObjectList floatingLabels;
   public static boolean refreshPending;
   public static boolean refreshDone;
   public static boolean soundOn;
   public static boolean useAltPrefix;
   public static boolean hideType1;
   public static boolean hideType2;
   public static boolean hideAll;
   public static boolean hideType0;
   public static boolean interactionFlag;
   public static boolean hideType3;
   public static boolean hideType4;
   public static boolean flag252;
   public static boolean showXpInChat;
   public static Unit tooltipState;
   public static boolean pendingClose;
   // No copy declares these two flags that MapScreen reads: the notice popup and the world-war
   // score box.
   public static boolean showNotices = true;
   public static boolean showWarScore;
   public int fogX;
   public int fogY;
   public int fogW;
   public int fogH;
   public int fogColor;
   public boolean fogEnabled = false;
   /**
    * A nonzero value switches draw to the rain scene, where only selected entities and the session
    * are drawn. spawnWeather sets it and clearWeather resets it.
    */
   public static byte rainActive;
   /**
    * Screen-shake offsets. They are recomputed at the start of every draw and applied before the
    * camera translation.
    */
   public static int shakeX;
   public static int shakeY;
   private static ObjectList raindrops;
   /**
    * Half the height of the rain band drawn around three quarters of the screen height. It is
    * screenHeight / 6, so 53 on a 320 px screen.
    */
   private static int rainSize;
   /**
    * Number of effects that stepped in the last ready tick. canAddEffect checks new requests
    * against it.
    */
   private static int effectCount;
   /**
    * Ticks spent on this screen with no popup while MainCanvas.spamFilter is 1. At 50 the filter
    * drops to 0 and the action-57 button, which opens the spam filter menu, is pressed.
    */
   private static int idleTicks;
   /**
    * Short-lived particles from addRainDrop. Each ready tick ages them, and they are drawn only
    * while the map is ready and no rain is active.
    */
   private static ObjectList sparks;

   /**
    * Resets every static field of the scene to its start value and builds fresh lists and a new
    * HUD. rainSize reads GameCanvas.screenHeight, so the screen size must already be known.
    * hideType0, 1 and 2 start true, which makes isDisabled return false for categories 0 to 2, so
    * every HUD part shows.
    */
   public static void initStatics() {
      localPlayer = new HeroUnit();
      target = null;
      followTarget = null;
      entities = new ObjectList((byte)0);
      pendingEffects = new ObjectList((byte)0);
      effects = new ObjectList((byte)0);
      overlays = new ObjectList((byte)0);
      uiElements = new ObjectList((byte)0);
      scheduledActions = new ObjectList((byte)0);
      incomingPackets = new ObjectList((byte)0);
      widgets = new ObjectList();
      defaultUnit = new Sprite();
      hud = new MapScreen();
      hud.layoutScreen();
      readyCount = 0;
      cameraDragActive = false;
      paused = false;
      followingTarget = false;
      lastAction = 0;
      viewMode = 0;
      pointerEntity = null;
      viewModeChanged = false;
      soundsMuted = false;
      showChatBubbles = true;
      showOverlays = true;
      showHealthbars = true;
      mapType = -1;
      guideStep = 0;
      panelOffsetY = 0;
      floatingLabels = new ObjectList((byte)0);
      new ObjectList((byte)0);
      refreshPending = true;
      refreshDone = false;
      soundOn = true;
      useAltPrefix = false;
      hideType1 = true;
      hideType2 = true;
      hideAll = false;
      hideType0 = true;
      interactionFlag = false;
      hideType3 = false;
      hideType4 = false;
      flag252 = false;
      showXpInChat = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      raindrops = new ObjectList();
      rainSize = GameCanvas.screenHeight / 6;
      idleTicks = 0;
      sparks = new ObjectList();
   }

   /**
    * Runs at class load from the static initializer, so the lists exist before the first scene is
    * built. Calling it later throws away the whole world state.
    */
   public static void clears() {
      Class229.add(10);
      initStatics();
   }

   /**
    * Runs when the scene becomes current. The game state's three softkeys are cleared before the
    * base activation, the stored viewMode is applied again (which also stops any pan), and the
    * sparks are discarded.
    */
   public final void activate() {
      MainCanvas.gameState.leftWidget = null;
      MainCanvas.gameState.rightWidget = null;
      MainCanvas.gameState.centerWidget = null;
      MapScreen.listTimer = 0;
      super.activate();
      MainCanvas.secondaryOverlay = null;
      this.applyFlags(viewMode);
      sparks.clear();
      // On maps where isBlockedId holds, HeroUnit.phase picks the auto-casts: 1 runs the unit
      // cast, 2 the spell cast, and 3 both.
      if (MainCanvas.tileMap.isBlockedId()) {
         if (HeroUnit.phase == 1 || HeroUnit.phase == 3) {
            HeroUnit.autoCastUnitsA();
         }

         if (HeroUnit.phase == 2 || HeroUnit.phase == 3) {
            HeroUnit.autoCastSpellsA();
         }
      }

      // The hint button is dropped so that the next highlight builds a new one, and readyCount is
      // refreshed.
      menuPath = null;
      countReadyItems();
      TabbedWindow.changed = false;
      // Without a displayItem or a tabbed window, no tab is checked and changed stays false.
      // Otherwise changed turns true as soon as any tab has its alert set.
      if (localPlayer.displayItem == null || MainCanvas.tabbedWindow == null) {
         return;
      }

      for(int i = 0; i < MainCanvas.tabbedWindow.tabs.size(); ++i) {
         if (((MessagePanel)MainCanvas.tabbedWindow.tabs.get(i)).alert) {
            TabbedWindow.changed = true;
            break;
         }
      }

   }

   /**
    * deathTicks restarts at 0; case 62 later reads it.
    */
   public final void setTargetMode(boolean enabled) {
      // activateSelected checks isDying, together with the fire key and a non-null centre softkey,
      // before pressing that softkey; while the mode is on, the softkey is the action-62 button.
      localPlayer.isDying = enabled;
      localPlayer.deathTicks = 0;
      if (enabled) {
         centerWidget = menuFollowMode;
      } else {
         centerWidget = null;
      }

   }

   public final void resetCursor() {
      MainCanvas.bannerY = 2;
   }

   /**
    * Leaves readyCount at 0 when there is no market panel or no item list.
    */
   public static void countReadyItems() {
      readyCount = 0;
      if (MainCanvas.marketPanel == null || MainCanvas.marketPanel.items == null) {
         return;
      }

      for(int i = 0; i < MainCanvas.marketPanel.items.size(); ++i) {
         if (((MessageEntry)MainCanvas.marketPanel.items.get(i)).pending) {
            ++readyCount;
         }
      }

   }

   /**
    * Each Button gets a label, the action number that onDrag switches on, an optional argument and
    * this screen as its listener. Some buttons share an action number and differ only in label or
    * argument.
    */
   public GameScene() {
      this.backCommand = new Button(UiText.nextLabel, 0, this);
      this.menuExamine = new Button(UiText.reviveLabel, 1, this);
      this.menuDefault = new Button(UiText.returnToVillageLabel, 2, 0, this);
      this.autoLeftCommand = new Button(UiText.receiveExpLabel, 3, 1, this);
      this.autoRightCommand = new Button(UiText.exitLabel, 27, 2, this);
      this.menuReport = new Button(UiText.infoLabel, 28, this);
      this.menuCommand = new Button(UiText.menuLabel, 6, 0, this);
      this.menuInventory = new Button(UiText.wearBannerLabel, 7, 0, this);
      this.menuEquipment = new Button(UiText.slaughterLabel, 8, 0, this);
      cancelEntry = new Button(UiText.communicateLabel, 9, 0, this);
      this.menuPrayer = new Button(UiText.groupLabel, 10, 0, this);
      this.menuMagic = new Button(UiText.inviteToGroupLabel, 11, 0, this);
      loginCommand = new Button(UiText.retryLabel, 12, 0, this);
      this.menuChat = new Button(UiText.logoutLabel, 13, 0, this);
      this.menuEntry184 = new Button(UiText.exitLabel, 13, 0, this);
      this.menuFriends = new Button(UiText.chatTabLabel, 14, 0, this);
      this.menuIgnore = new Button(UiText.chatTabLabel, 15, 0, this);
      this.menuClan = new Button(UiText.settingsLabel, 16, 0, this);
      this.mapCommand = new Button(UiText.chatLabel, 17, 0, this);
      this.menuSettings = new Button(UiText.addFriendLabel, 20, this);
      this.teamCommand = new Button(UiText.friendListLabel, 21, this);
      this.menuMusic = new Button(UiText.blacklistLabel, 22, this);
      this.menuRun = new Button(UiText.eventsLabel, 23, this);
      this.menuRun.showNewBadge = true;
      this.menuTouch = new Button(UiText.keyInputLabel, 24, this);
      this.menuHelp = new Button(UiText.duelLabel, 26, this);
      this.menuRunToggle = new Button(UiText.settingsLabel, 29, this);
      // On touch devices, the settings button is placed by PanelRenderer.positionWidget with
      // position 1.
      if (MainCanvas.hasPointerEvents) {
         this.menuRunToggle = PanelRenderer.positionWidget(this.menuRunToggle, 1);
      }

      this.menuRunAlt = new Button(UiText.exitLabel, 30, this);
      this.menuBank = new Button(UiText.worldChannelLabel, 33, this);
      this.menuTrade = new Button(UiText.tradeLabel, 35, this);
      this.menuTarget = new Button(UiText.buyLabel + " " + UiText.rubyCurrency, 36, this);
      this.menuPlayerOptions = new Button(UiText.topUpLabel, 37, this);
      new Button(UiText.exitLabel, 38, this);
      this.menuSocial = new Button(UiText.chooseBannerLabel, 39, this);
      this.menuCancelTarget = new Button(UiText.crewLabel, 40, this);
      this.menuFollow = new Button(UiText.inviteToCrewLabel, 41, this);
      this.menuFollowHint = new Button(UiText.applyToCrewLabel, 42, this);
      this.menuSound = new Button(UiText.showNameLabel, 43, this);
      this.menuPath = new Button(UiText.infoLabel, 47, this);
      this.menuMap = new Button(UiText.swapItemLabel, 48, this);
      this.menuQuests = new Button(UiText.quickChatLabel, 49, this);
      this.menuAccount = new Button(UiText.communicateLabel, 52, this);
      this.menuLockChat = new Button("LockChat", 53, this);
      this.menuFlags = new Button(UiText.showSupportLabel, 55, this);
      this.menuToggleSound = new Button(UiText.blockInvitesLabel, 57, this);
      this.menuToggleMusic = new Button(UiText.giftRubyLabel, 58, this);
      this.menuToggleEffects = new Button(UiText.auctionPriceLabel, 59, this);
      this.menuToggleOverlay = new Button(UiText.playerSkillPrompt, 60, this);
      this.menuToggleHud = new Button(UiText.characterWord, 61, this);
      menuFollowMode = new Button(UiText.pickCakeLabel, 62, this);
      this.menuMinimap = new Button(UiText.masterRole, 63, this);
      this.menuScreenshot = new Button(UiText.apprenticeshipLabel, 64, this);
      this.menuHotkeys = new Button(UiText.petLabel, 65, this);
      // Key devices get back and menu as fixed softkeys. Touch devices draw their buttons through
      // drawWidgets instead.
      if (!MainCanvas.hasPointerEvents) {
         this.rightWidget = this.backCommand;
         this.leftWidget = this.menuCommand;
      }

      new BossStage();
   }

   /**
    * The cases use the action numbers passed to the Widget constructors in this class; arg
    * carries the parameter of the four-argument form.
    */
   public final void onDrag(int action, int arg) {
      switch(action) {
      case 0:
         // Cycling needs a live target, so with a missing or gone target the button does nothing.
         if (target == null || target.isGone()) {
            return;
         }

         localPlayer.cycleTarget();
         break;
      case 1: {
         // Offers revive (case 2 with argument 1) next to the return-to-village button (case 2
         // with argument 0).
         ObjectList choices;
         (choices = new ObjectList()).add(new Button(UiText.reviveLabel, 2, 1, this));
         choices.add(this.menuDefault);
         MainCanvas.showPopup(UiText.reviveChoicePrompt, choices, true);
         break;
      }
      case 2:
         // Argument 0 asks for confirmation with a button that carries argument 2. Argument 1
         // (revive) sends action byte 1 and argument 2 (confirmed return) sends 0; both then close
         // every open panel.
         if (arg == 0) {
            MainCanvas.showPopupWithButton(UiText.returnToVillagePrompt, new Button(UiText.returnToVillageLabel, 2, 2, this), true);
         } else if (arg == 1) {
            OutgoingPackets.getInstance().sendActionByte((byte)1);
            MainCanvas.closeAll();
         } else if (arg == 2) {
            OutgoingPackets.getInstance().sendActionByte((byte)0);
            MainCanvas.closeAll();
         }
         break;
      case 3:
         // The mode argument is narrowed to a byte, so only values from -128 to 127 arrive
         // unchanged.
         OutgoingPackets.getInstance().sendModeByte((byte)arg);
         break;
      case 4:
         MainCanvas.secondaryListMenu.openMenu(this.buildMenuItems(), 2, UiText.menuLabel);
         break;
      case 5:
         OutgoingPackets.getInstance().sendTwoBytes((byte)arg, (byte)0);
         MainCanvas.closeAll();
         break;
      case 6:
         // Opens the screen menu over this screen and resets animation and input. When mapType is
         // 10, 14, 15 or 16, the paused tutorial step resumes.
         OutgoingPackets.getInstance().sendEmptyTwo();
         MainCanvas.mainMenu.setTabType((byte)0);
         MainCanvas.screenMenu.openFrom(this);
         localPlayer.resetAnim();
         MainCanvas.resetInput();
         if (mapType == 10 || mapType == 14 || mapType == 15 || mapType == 16) {
            TutorialStep.resumeStep(true);
         }
         break;
      case 7: {
         // With hp at 0 or below, only a message shows and no list opens.
         if (localPlayer.hp <= 0) {
            MainCanvas.showMessage(UiText.cannotChangeStateMessage);
            return;
         }

         ObjectList options = new ObjectList();

         // Index -1 becomes the remove entry, with argument -1. Indices 0 to 5 become colour
         // entries with argument index + 3 and icon frame (index + 3) * 3; for example, index 0
         // gives argument 3 and frame 9. Each choice comes back through case 5, which sends its
         // argument.
         for(int index = -1; index < 6; ++index) {
            Button option;
            if (index == -1) {
               option = new Button(UiText.removeBannerLabel, 5, -1, this);
            } else {
               (option = new Button(UiText.gemColorNames[index + 3], 5, index + 3, this)).setSpriteWithFrames(PanelRenderer.textureSlot66, 3, (index + 3) * 3, 0);
            }

            options.add(option);
         }

         MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.wearBannerLabel);
         break;
      }
      case 8:
         if (localPlayer.hp <= 0) {
            MainCanvas.showMessage(UiText.cannotChangeStateMessage);
            return;
         }

         // When spareAD is 0, the button sends -1 and shows the off tip. Any other value sends 0
         // and shows the on tip.
         if (localPlayer.spareAD == 0) {
            OutgoingPackets.getInstance().sendTwoBytes((byte)-1, (byte)0);
            MapScreen.showTip(UiText.slaughterOffStatus, Fonts.statusFont);
         } else {
            OutgoingPackets.getInstance().sendTwoBytes((byte)0, (byte)0);
            MapScreen.showTip(UiText.slaughterOnStatus, Fonts.statusFont);
         }
         break;
      case 9:
         if (target != null) {
            target.onSpawn();
         }
         break;
      case 10:
         // Opens the market window only when HeroUnit.upgrades is not empty, the same condition
         // under which buildMenuItems adds this entry.
         if (HeroUnit.upgrades.size() > 0) {
            MarketWindow.getInstance().clampSelection();
            MarketWindow.getInstance().openFrom(MainCanvas.gameState);
         }
         break;
      case 11:
         if (selected != null) {
            OutgoingPackets.getInstance().sendByteShortIfType((byte)0, selected.id);
         }
         break;
      case 12:
         MainCanvas.chatScreen.clearFields();
         // A non-empty name field starts a login with the name and password fields. An empty one
         // runs the login screen's hint action instead.
         if (MainCanvas.chatScreen.nameField.getText().length() > 0) {
            MainCanvas.chatScreen.startLogin(false, (byte)0, MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());
         } else {
            MainCanvas.loginScreen.hintLabel.performAction();
         }
         break;
      case 13:
         // Unless a dialog transition is running, BattleScreen.lastSelected resets to -1 before
         // the fields are cleared.
         if (!DialogPanel.transitioning) {
            BattleScreen.lastSelected = -1;
         }

         MainCanvas.chatScreen.clearFields();
         break;
      case 14:
         MainCanvas.chatPanel.openFrom(MainCanvas.gameState);
         break;
      case 15:
         if (selected != null) {
            sendLockChat(selected.name);
         }
         break;
      case 16: {
         ObjectList options = this.buildOptionsMenu();
         MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.settingsLabel);
         break;
      }
      case 17:
         // GameScreen.dirty toggles only while this screen is current, with no menu or
         // dialog open and the player not paused. Its view refreshes only when the flag turns on.
         if (MainCanvas.currentScreen == this && !MainCanvas.listMenu.visible && MainCanvas.popup == null && !HeroUnit.inCutscene) {
            GameScreen screen = GameScreen.getInstance();
            if (GameScreen.dirty = !GameScreen.dirty) {
               screen.menu.handlePointer();
            }
            return;
         }
         break;
      case 18: {
         // While self-regen is on, the button only turns it off, saves, and relabels the open
         // options list. The setup panel opens only when self-regen is off.
         if (HeroUnit.autoSpawn) {
            HeroUnit.autoSpawn = false;
            Credentials.save();
            this.refreshOptions();
            return;
         }

         VolumePanel panel = new VolumePanel();
         panel.font = Fonts.FontRenderer;
         panel.clearDialog();
         panel.items = new ObjectList();
         Button doneButton = new Button(UiText.doneLabel, 4, panel);
         panel.items.add(doneButton);
         panel.topWidget = doneButton;
         // A 160 px square panel, centred and raised 5 px; with centerY 160, y = 160 - 80 - 5 =
         // 75. targetHeight equals the width, and currentHeight starts at 5.
         panel.width = 160;
         panel.targetHeight = panel.width;
         panel.currentHeight = 5;
         panel.rowHeight = 28;
         panel.height = 160;
         panel.x = GameCanvas.centerX - panel.width / 2;
         panel.y = GameCanvas.centerY - panel.height / 2 - 5;
         panel.layoutItems(-2, false);
         MainCanvas.setScreen(panel);
         break;
      }
      case 19: {
         OptionsPage page;
         (page = new OptionsPage()).setup();
         MainCanvas.setScreen(page);
         break;
      }
      case 20:
         if (selected != null) {
            OutgoingPackets.getInstance().sendByteShort((byte)0, selected.id);
         }
         break;
      case 21:
         // When ShopScreen.instance2 is set, the shop opens directly. Otherwise a request with 2
         // and 0 is sent.
         if (ShopScreen.instance2) {
            ShopScreen.getInstance().openFrom(this);
         } else {
            OutgoingPackets.getInstance().sendByteInt((byte)2, 0);
         }
         break;
      case 22:
         OutgoingPackets.getInstance().sendThreeBytes((byte)2, (byte)2, (byte)0);
         break;
      case 23:
         MainCanvas.marketPanel.openFrom(this);
         break;
      case 24:
         // Flips MapScreen.mode between 0 and 1. Mode 0 labels the button for touch input and
         // shows the virtual-keyboard tip; mode 1 keeps the key-input label and shows the touch
         // tip.
         if (MapScreen.mode == 0) {
            MapScreen.mode = 1;
         } else {
            MapScreen.mode = 0;
         }

         this.menuTouch.label = UiText.keyInputLabel;
         if (MapScreen.mode == 0) {
            this.menuTouch.label = UiText.touchInputLabel;
            MapScreen.showTip(UiText.switchToVirtualKeyboardLabel, Fonts.statusFont);
         } else {
            MapScreen.showTip(UiText.switchToTouchLabel, Fonts.statusFont);
         }

         try {
            // The new mode is stored as one byte under SUB_TYPETOUCH. A write failure is printed
            // and ignored, and the controls are laid out again either way.
            Trig.writeFile("SUB_TYPETOUCH", new byte[]{MapScreen.mode});
         } catch (Exception e) {
            e.printStackTrace();
         }

         MapScreen.layoutSlotPositions();
         MapScreen.layoutControls();
         break;
      case 25: {
         // Same pattern as case 18, but with HeroUnit.autoAttack: when it is on, the press turns
         // it off, saves and relabels; otherwise a ChoicePanel opens.
         if (HeroUnit.autoAttack) {
            HeroUnit.autoAttack = false;
            Credentials.save();
            this.refreshOptions();
            return;
         }

         ChoicePanel panel;
         (panel = new ChoicePanel()).initLayout();
         MainCanvas.setScreen(panel);
         return;
      }
      case 26: {
         // Both entries lead to case 54, which sends argument 0 or 1 with the selected actor's id.
         ObjectList options;
         (options = new ObjectList()).add(new Button(UiText.duelLabel, 54, 0, this));
         options.add(new Button(UiText.superRankLabel, 54, 1, this));
         MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.duelLabel);
         break;
      }
      case 27:
         MainCanvas.showPopupWithButton(UiText.quitGameMessage, this.menuChat, true);
         break;
      case 28:
         if (selected != null) {
            String name = selected.name;
            OutgoingPackets.getInstance().sendString(name);
         }
         break;
      case 29:
         // Works only in free view. The first entry (case 32) clears pointerEntity. Each flagged
         // entity adds an entry whose argument is its id; case 31 looks that id up with kind 0,
         // and the camera then follows the actor.
         if (viewMode != 0) {
            ObjectList options;
            (options = new ObjectList()).add(new Button(UiText.freeLabel, 32, this));

            for(int i = 0; i < entities.size(); ++i) {
               Actor entity;
               if ((entity = (Actor)entities.get(i)).flagged != 0) {
                  options.add(new Button(UiText.slotPositionLabel + entity.name, 31, entity.id, this));
               }
            }

            MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.screenLabel);
         }
         break;
      case 30:
         if (viewMode != 0) {
            // Works only in free view, and sends command -43 as a bare buffer with no payload.
            OutgoingPackets packets;
            (packets = OutgoingPackets.getInstance()).createBuffer((byte)-43);
            packets.flush();
         }
         break;
      case 31:
         pointerEntity = Actor.findActorAt(arg, (byte)0);
         break;
      case 32:
         pointerEntity = null;
         break;
      case 33:
         // The prompt is built once and then reused with its text emptied; the card form (36)
         // takes the same field, and the prompt is built again after it.
         if (this.chatInput == null || this.chatInput.inputField == null) {
            this.chatInput = new ChoiceDialog();
            Button sendButton = new Button(UiText.chatLabel, 34, this);
            this.chatInput.showMessage(UiText.enterContentLabel, sendButton, false, UiText.worldChannelLabel);
         } else {
            this.chatInput.inputField.setText("");
         }

         MainCanvas.setScreen(this.chatInput);
         break;
      case 34:
         // Sends whatever the prompt's field holds, including empty text.
         OutgoingPackets.getInstance().sendByteString((byte)0, this.chatInput.inputField.getText());
         break;
      case 35:
         if (selected != null) {
            OutgoingPackets.getInstance().sendComplexItem((byte)6, selected.id, selected.kind, 0, "");
         }
         break;
      case 36:
         MainCanvas.isFirstRun();
         // With serverVariant 1, only a message shows. Otherwise chatInput is replaced by the card
         // form, whose OK button is the action-37 top-up button.
         if (MainCanvas.serverVariant == 1) {
            MainCanvas.showMessage(UiText.underConstructionMessage);
            return;
         }

         this.chatInput = MainCanvas.showOptions(UiText.serialCardLabels, UiText.topUpLabel, this.menuPlayerOptions);
         MainCanvas.setScreen(this.chatInput);
         break;
      case 37:
         // The first two field texts are sent only when the form has at least two fields, but the
         // sending message shows in every case.
         if (this.chatInput.optionFields != null) {
            String[] texts = new String[this.chatInput.optionFields.length];

            for(int i = 0; i < this.chatInput.optionFields.length; ++i) {
               texts[i] = this.chatInput.optionFields[i].getText();
            }

            if (texts.length >= 2) {
               OutgoingPackets.getInstance().sendTwoStringsB(texts[0], texts[1]);
            }
         }

         MainCanvas.showMessage(UiText.cardInfoSendingMessage);
         break;
      case 38:
         MainCanvas.showPopupWithButton(UiText.quitToLoginMessage, this.menuEntry184, true);
         break;
      case 39: {
         ObjectList options;
         (options = new ObjectList()).add(MainCanvas.gameState.menuInventory);
         options.add(MainCanvas.gameState.menuEquipment);
         MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.chooseBannerLabel);
         break;
      }
      case 40:
         // Unless HeroUnit.lastAction is 1, this sends a request, shows a wait notice and resets
         // the state to 0. Otherwise it opens the guild menu, building it on first use.
         if (HeroUnit.lastAction != 1) {
            OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
            HeroUnit.lastAction = 0;
            return;
         }

         // Reached only when HeroUnit.lastAction is 1. The window opens only if the session has a
         // displayItem, and it is created once and then reused.
         if (localPlayer.displayItem != null) {
            if (MainCanvas.tabbedWindow == null) {
               MainCanvas.tabbedWindow = new TabbedWindow(localPlayer.displayItem);
            }

            MainCanvas.tabbedWindow.openFrom(this);
         }
         break;
      case 41:
         if (selected != null) {
            OutgoingPackets.getInstance().sendTypedPayload((byte)10, "", selected.id, (byte)0);
         }
         break;
      case 42:
         if (selected != null && selected.displayItem != null) {
            OutgoingPackets.getInstance().sendTypedPayload((byte)11, "", selected.displayItem.code, (byte)0);
         }
         break;
      case 43:
         soundOn = !soundOn;
         break;
      case 44:
         // Cases 44 and 45 send sub-type 0 or 1 together with the argument. buildOptionsMenu gives
         // these buttons argument 1 or 0 according to the current state.
         OutgoingPackets.getInstance().sendTwoBytesB((byte)0, (byte)arg);
         break;
      case 45:
         OutgoingPackets.getInstance().sendTwoBytesB((byte)1, (byte)arg);
         break;
      case 46: {
         String text = "";

         // Any clipboard exception leaves the text empty. Only text longer than 10 characters is
         // shown; shorter or null text gives the connection-failed message.
         try {
            text = Screens.cleanText(Screens.readClipboard());
         } catch (Exception e) {
         }

         if (text != null && text.length() > 10) {
            MainCanvas.showMessage(text);
         } else {
            MainCanvas.showMessage(UiText.connectionFailedMessage);
         }
         break;
      }
      case 47:
         // Sends the name of the first entity in list order that is not the session, then stops.
         // If the session is alone, nothing is sent.
         for(int i = 0; i < entities.size(); ++i) {
            Actor entity;
            if ((entity = (Actor)entities.get(i)) != localPlayer) {
               String name = entity.name;
               OutgoingPackets.getInstance().sendString(name);
               return;
            }
         }
         break;
      case 48:
         // With no shrines, only a message shows. With exactly one, it is refreshed. With several,
         // each slot whose dirty is 0 is refreshed, and each other slot only has dirty reset, so
         // it is refreshed on the next press.
         if (HeroUnit.shrines.size() == 0) {
            MainCanvas.showMessage(UiText.noEquipmentSetMessage);
            return;
         }

         if (HeroUnit.shrines.size() == 1) {
            for(int i = 0; i < HeroUnit.shrines.size(); ++i) {
               ((ToolbarSlots)HeroUnit.shrines.get(i)).refresh();
            }
         } else {
            for(int i = 0; i < HeroUnit.shrines.size(); ++i) {
               ToolbarSlots slot;
               if ((slot = (ToolbarSlots)HeroUnit.shrines.get(i)).dirty == 0) {
                  slot.refresh();
               } else {
                  slot.dirty = 0;
               }
            }
         }
         break;
      case 49: {
         ObjectList items;
         // pathMode 10 offers formations (case 50); any other mode offers the fixed phrases (case
         // 51). Both pass the list index as the argument.
         if (TileMap.pathMode == 10) {
            items = this.buildAnimMenu();
         } else {
            items = this.buildSpellMenu();
         }

         MainCanvas.secondaryListMenu.openMenu(items, 2, UiText.quickChatLabel);
         break;
      }
      case 50: {
         // Style 4 when HeroUnit.gridY is 0, otherwise 3. The local bubble placed at the head of
         // MapScreen.routes uses the same style.
         int style = 3;
         if (HeroUnit.gridY == 0) {
            style = 4;
         }

         OutgoingPackets.getInstance().sendTwoBytesString((byte)arg, (byte)style, localPlayer.name);
         SpeechBubble bubble = new SpeechBubble(localPlayer.name + ": " + UiText.formationNames[arg], (byte)style);
         MapScreen.routes.addFirst(bubble);
         break;
      }
      case 51:
         // The argument is checked against the bounds of guildPhrases, and an out-of-range one
         // does nothing.
         if (arg >= 0 && arg < UiText.guildPhrases.length) {
            localPlayer.label = UiText.guildPhrases[arg];
            OutgoingPackets.getInstance().sendChatText(UiText.guildPhrases[arg]);
         }
         break;
      case 52:
         if (selected != null) {
            OutgoingPackets.getInstance().sendByteShortByteC(PacketHandlers.displayMode, selected.id, selected.kind);
         }
         break;
      case 53:
         if (selected != null) {
            OutgoingPackets.getInstance().sendChatText("ops lockchat " + selected.name);
         }
         break;
      case 54:
         if (selected != null) {
            OutgoingPackets.getInstance().sendByteShortByte((byte)0, selected.id, (byte)arg);
         }
         break;
      case 55:
         // Only this toggle is saved; cases 43, 60 and 61 flip their flags without
         // Credentials.save.
         showChatBubbles = !showChatBubbles;
         Credentials.save();
         break;
      case 56:
         if (arg >= 0 && arg < Screens.keys.length) {
            return;
         }
         break;
      case 57: {
         SpamFilterMenu menu;
         (menu = new SpamFilterMenu()).init();
         MainCanvas.setOverlay(menu);
         break;
      }
      case 58:
         if (selected != null) {
            OutgoingPackets.getInstance().sendByteShortByteC((byte)2, selected.id, selected.kind);
         }
         break;
      case 59:
         OutgoingPackets.getInstance().sendCmdType((byte)-91, (byte)0);
         break;
      case 60:
         showOverlays = !showOverlays;
         break;
      case 61:
         showHealthbars = !showHealthbars;
         break;
      case 62:
         // deathTicks 63 to 65 sends 1, 66 to 87 sends 2, and anything else sends 0. Target
         // mode then ends.
         if (localPlayer.deathTicks >= 63 && localPlayer.deathTicks <= 65) {
            OutgoingPackets.getInstance().sendBreadStatus((byte)1);
         } else if (localPlayer.deathTicks >= 66 && localPlayer.deathTicks <= 87) {
            OutgoingPackets.getInstance().sendBreadStatus((byte)2);
         } else {
            OutgoingPackets.getInstance().sendBreadStatus((byte)0);
         }

         MainCanvas.gameState.setTargetMode(false);
         break;
      case 63:
         MainCanvas.socialChatPanel = new SocialChatPanel(localPlayer.autoAttackRequiredMessage);
         break;
      case 64:
         if (selected != null) {
            OutgoingPackets.getInstance().sendSudoCmd((byte)19, "", selected.id);
         }
         break;
      case 65:
         OutgoingPackets.getInstance().sendPetEmpty();
         break;
      default:
         break;
      }

   }

   /**
    * One button per formation name, each with action 50 and its index as the argument.
    */
   private ObjectList buildAnimMenu() {
      ObjectList items = new ObjectList();

      for(int i = 0; i < UiText.formationNames.length; ++i) {
         items.add(new Button(UiText.formationNames[i], 50, i, this));
      }

      return items;
   }

   /**
    * One button per phrase, each with action 51 and its index as the argument.
    */
   private ObjectList buildSpellMenu() {
      ObjectList items = new ObjectList();

      for(int i = 0; i < UiText.guildPhrases.length; ++i) {
         items.add(new Button(UiText.guildPhrases[i], 51, i, this));
      }

      return items;
   }

   /**
    * Rebuilds the options list on every call. Each toggle label states the opposite of the current
    * state: a feature that is on shows the off prefix, and pressing it turns the feature off.
    * menuDisplay is added only when HeroUnit.lastTarget is 0 or more.
    */
   private ObjectList buildOptionsMenu() {
      ObjectList items = new ObjectList();
      this.menuChatMode = new Button(UiText.onPrefix + UiText.autoPickupMessage, 25, this);
      if (HeroUnit.autoAttack) {
         this.menuChatMode.label = UiText.offPrefix + UiText.autoPickupMessage;
         this.menuChatMode.isActive = true;
      }

      this.menuTextSpeed = new Button(UiText.onPrefix + UiText.selfRegenLabel, 18, this);
      if (HeroUnit.autoSpawn) {
         this.menuTextSpeed.label = UiText.offPrefix + UiText.selfRegenLabel;
         this.menuTextSpeed.isActive = true;
      }

      if (soundOn) {
         this.menuSound.label = UiText.offPrefix + UiText.showNameLabel;
      } else {
         this.menuSound.label = UiText.onPrefix + UiText.showNameLabel;
      }

      items.add(new Button(UiText.autoAttackLabel, 19, this));
      items.add(this.menuTextSpeed);
      items.add(this.menuChatMode);
      items.add(this.menuToggleSound);
      items.add(this.menuSound);
      // Argument 1 by default and 0 when deadState is nonzero; case 44 sends it.
      this.menuPrivacy = new Button(UiText.offPrefix + UiText.showHatLabel, 44, 1, this);
      if (localPlayer.deadState != 0) {
         this.menuPrivacy = new Button(UiText.onPrefix + UiText.showHatLabel, 44, 0, this);
      }

      if (HeroUnit.lastTarget >= 0) {
         this.menuDisplay = new Button(UiText.offPrefix + UiText.fashionWeaponLabel, 45, 1, this);
         if (localPlayer.wearFlag != 0) {
            this.menuDisplay = new Button(UiText.onPrefix + UiText.fashionWeaponLabel, 45, 0, this);
         }

         items.add(this.menuDisplay);
      }

      items.add(this.menuPrivacy);
      if (showChatBubbles) {
         this.menuFlags.label = UiText.offPrefix + UiText.showSupportLabel;
      } else {
         this.menuFlags.label = UiText.onPrefix + UiText.showSupportLabel;
      }

      items.add(this.menuFlags);
      if (showOverlays) {
         this.menuToggleOverlay.label = UiText.offPrefix + UiText.playerSkillPrompt;
      } else {
         this.menuToggleOverlay.label = UiText.onPrefix + UiText.playerSkillPrompt;
      }

      items.add(this.menuToggleOverlay);
      if (showHealthbars) {
         this.menuToggleHud.label = UiText.offPrefix + UiText.characterWord;
      } else {
         this.menuToggleHud.label = UiText.onPrefix + UiText.characterWord;
      }

      items.add(this.menuToggleHud);
      return items;
   }

   /**
    * Replaces the items of the shared list menu in place, so an open options list shows the new
    * labels without being reopened.
    */
   private void refreshOptions() {
      ListMenu2 menu = MainCanvas.listMenu;
      ObjectList items = this.buildOptionsMenu();
      menu.items = items;
   }

   /**
    * Builds the main menu after resetAnim. The group entry needs HeroUnit.upgrades to be non-empty
    * and the crew entry needs a displayItem.
    */
   public final ObjectList buildMenuItems() {
      localPlayer.resetAnim();
      ObjectList items;
      (items = new ObjectList()).add(this.teamCommand);
      items.add(this.menuMusic);
      items.add(this.menuMap);
      items.add(this.menuQuests);
      items.add(this.menuMinimap);
      items.add(this.menuHotkeys);
      items.add(this.menuToggleEffects);
      items.add(this.menuRun);
      items.add(this.menuSocial);
      if (HeroUnit.upgrades.size() > 0) {
         items.add(this.menuPrayer);
      }

      if (localPlayer.displayItem != null) {
         items.add(this.menuCancelTarget);
      }

      items.add(this.menuFriends);
      items.add(this.menuClan);
      items.add(this.menuBank);
      items.add(this.menuChat);
      return items;
   }

   public final void draw(Canvas2D g) {
      // TileMap.unusedIndexA works as a shake countdown. Above 100 only y shakes, and the count
      // ends at 101, where it is set to 0 and then decremented to -1. From 1 to 100 both axes
      // shake until it reaches 0. Example: 105 shakes vertically for five frames.
      shakeX = 0;
      shakeY = 0;
      if (TileMap.unusedIndexA > 0) {
         if (TileMap.unusedIndexA > 100) {
            shakeY = Trig.randomNonZero(3);
            if (TileMap.unusedIndexA == 101) {
               TileMap.unusedIndexA = 0;
            }
         } else {
            shakeY = Trig.randomNonZero(3);
            shakeX = Trig.randomSignedInRange(0, 2);
         }

         --TileMap.unusedIndexA;
      }

      // The shake comes first, then the negative camera position, so everything drawn afterwards
      // uses map coordinates. That is why the full-screen fills add cache.curX and curY back.
      g.translate(shakeX, shakeY);
      g.translate(-Screen.cache.curX, -Screen.cache.curY);
      int i;
      if (rainActive != 0) {
         // The rain scene: a full-screen fill, then a band 2 * rainSize tall centred on three
         // quarters of the screen height, with an inner strip and edges of 8 px and 4 px. On a 320
         // px screen the centre is 240, rainSize is 53, the band runs from 187 to 293, and the
         // edges start at 179 and 293, with outer edges at 175 and 301.
         g.setColor(-13499120);
         g.fillRect(Screen.cache.curX, Screen.cache.curY, GameCanvas.screenWidth, GameCanvas.screenHeight);
         g.setColor(-697986);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 - rainSize, GameCanvas.screenWidth, rainSize << 1);
         g.setColor(-690283);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 - rainSize / 2, GameCanvas.screenWidth, rainSize);
         g.setColor(-3534275);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 - rainSize - 8, GameCanvas.screenWidth, 8);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 + rainSize, GameCanvas.screenWidth, 8);
         g.setColor(-5238730);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 - rainSize - 12, GameCanvas.screenWidth, 4);
         g.fillRect(Screen.cache.curX, Screen.cache.curY + GameCanvas.screenHeight / 4 * 3 + rainSize + 8, GameCanvas.screenWidth, 4);
         g.setColor(-814166);

         // Horizontal lines every 12 px across the band and its edges; on a 320 px screen they run
         // from 175 to 295.
         for(i = GameCanvas.screenHeight / 4 * 3 - rainSize - 12; i < GameCanvas.screenHeight / 4 * 3 + rainSize + 12; i += 12) {
            g.fillRect(Screen.cache.curX, Screen.cache.curY + i, GameCanvas.screenWidth, 1);
         }

         for(i = 0; i < raindrops.size(); ++i) {
            MovingEntity drop;
            // Only drops whose spriteX is 0 or 1 are drawn. initRaindrop takes spriteX from
            // randomBelow(4) inside the band and randomBelow(10) outside it.
            if ((drop = (MovingEntity)raindrops.get(i)).spriteX <= 1) {
               g.setColor(drop.offsetY);
               g.fillRect(Screen.cache.curX + drop.posX - drop.width / 2, Screen.cache.curY + drop.posY - drop.startY / 2, drop.width, drop.startY);
            }
         }

         int effectIndex;
         for(effectIndex = 0; effectIndex < effects.size(); ++effectIndex) {
            SteeringAgent effect;
            // In rain mode only effects aimed at the session are drawn: pauseTicks -1 before the
            // entities, 0 or more after. Between those passes only selected entities and the
            // session are drawn.
            if ((effect = (SteeringAgent)effects.get(effectIndex)) != null && effect.anchorEntity != null && effect.anchorEntity == localPlayer && effect.pauseTicks == -1 && !effect.blocked && !effect.arrived) {
               effect.paint(g);
            }
         }

         Trig.sortByDepth(entities);

         int actorIndex;
         for(actorIndex = 0; actorIndex < entities.size(); ++actorIndex) {
            Actor actor;
            if (!(actor = (Actor)entities.get(actorIndex)).offScreen && (actor.selected || actor == localPlayer)) {
               actor.draw(g);
            }
         }

         for(effectIndex = 0; effectIndex < effects.size(); ++effectIndex) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent)effects.get(effectIndex)) != null && effect.targetEntity != null && effect.targetEntity == localPlayer && effect.pauseTicks >= 0 && !effect.blocked && !effect.arrived) {
               effect.paint(g);
            }
         }
      } else {
         // Before the map is ready, only the scripted stage for TileMap.pathMode 5, 8 or 12 draws.
         if (!TileMap.ready) {
            if (TileMap.pathMode == 5) {
               RedlineScene.render(g);
            }

            if (TileMap.pathMode == 8) {
               SkyLevel.render(g);
            }

            if (TileMap.pathMode == 12) {
               AxeGame.draw(g);
            }
         } else {
            if (MainCanvas.overlay != null) {
               MainCanvas.overlay.draw(g);
            }

            for(i = 0; i < floatingLabels.size(); ++i) {
               ((Fighter)floatingLabels.get(i)).draw(g, Screen.cache.curX);
            }

            drawLayer(g, 0);
            drawLayer(g, 1);
            MainCanvas.tileMap.drawMap(g);
            // fogEnabled covers the whole map, using 24 px tiles. Otherwise a positive fogW leaves
            // a window open inside four strips, plus one 100 px strip above the map. Example on a
            // 240x240 map with the window at 48,48 sized 96x96: top 0,0,240,48; left 0,48,48,192;
            // bottom 48,144,192,96; right 144,48,96,96.
            if (this.fogEnabled) {
               g.fillColorRect(0, 0, MainCanvas.tileMap.mapWidth * 24, MainCanvas.tileMap.mapHeight * 24, this.fogColor);
            } else if (this.fogW > 0) {
               int windowX = this.fogX;
               int windowY = this.fogY;
               int windowW = this.fogW;
               int windowH = this.fogH;
               int color = this.fogColor;
               g.fillColorRect(0, 0, MainCanvas.tileMap.mapWidth * 24, windowY, color);
               g.fillColorRect(0, windowY, windowX, MainCanvas.tileMap.mapHeight * 24 - windowY, color);
               g.fillColorRect(windowX, windowY + windowH, MainCanvas.tileMap.mapWidth * 24 - windowX, MainCanvas.tileMap.mapHeight * 24 - (windowY + windowH), color);
               g.fillColorRect(windowX + windowW, windowY, MainCanvas.tileMap.mapWidth * 24 - (windowX + windowW), windowH, color);
               g.fillColorRect(0, -100, MainCanvas.tileMap.mapWidth * 24, 100, color);
            }

            if (MainCanvas.overlay != null) {
               MainCanvas.overlay.drawOverlay(g);
            }

            if (extraOverlay != null) {
               extraOverlay.draw(g);
            }

            for(i = 0; i < sparks.size(); ++i) {
               MovingEntity spark;
               // Level-0 sparks use frame score * 3 + life, so score 0 or 1 and life 0 to 2 give
               // frames 0 to 5. spriteX carries the direction given to addRainDrop.
               if ((spark = (MovingEntity)sparks.get(i)).level == 0) {
                  PanelRenderer.sparkSheet.drawFrame(spark.score * 3 + spark.life, spark.posX, spark.posY, spark.spriteX, 3, g);
               }
            }

            MapScreen.drawMoveMarker(g);
            // In pathMode 10 without low graphics, each attackable actor that is not hidden gets
            // the marker image twice at head height: once plain and once with transform 2. The two
            // copies are centred on either side of headX, so they meet at headX. The image is
            // loaded on first use.
            if (TileMap.pathMode == 10 && !MainCanvas.lowGraphic) {
               for(i = 0; i < entities.size(); ++i) {
                  Actor actor;
                  if ((actor = (Actor)entities.get(i)).isAttackable() && !actor.hidden) {
                     if (MapScreen.markerImage == null) {
                        (MapScreen.markerImage = ScalableImage.loadResource("/interface/lol11.png")).updateSize();
                     }

                     g.drawRegion(MapScreen.markerImage, 0, 0, MapScreen.markerImage.width, MapScreen.markerImage.height, 0, actor.headX - MapScreen.markerImage.width / 2, actor.headY, 3);
                     g.drawRegion(MapScreen.markerImage, 0, 0, MapScreen.markerImage.width, MapScreen.markerImage.height, 2, actor.headX + MapScreen.markerImage.width / 2, actor.headY, 3);
                  }
               }
            }

            drawLayer(g, 2);
            // Effects are drawn in three passes around the entity merge: pauseTicks -1 before it,
            // 0 after it, and 1 after layers 4 and 5. Spell widgets draw their frame before the
            // merge and their top after it. Overlays draw pauseTicks 0, then 1, after the merge.
            for(i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null) {
                  boolean visible = false;
                  // With showOverlays off, effects are hidden, except that an effect aimed at the
                  // session still shows.
                  if (showOverlays || effect.targetEntity != null && effect.targetEntity.id == localPlayer.id) {
                     visible = true;
                  }

                  if (visible && effect.pauseTicks == -1 && !effect.blocked && !effect.arrived) {
                     effect.paint(g);
                  }
               }
            }

            if (showOverlays) {
               for(i = 0; i < widgets.size(); ++i) {
                  AnimatedSprite2 widget;
                  if ((widget = (AnimatedSprite2)widgets.get(i)) != null) {
                     widget.drawAtOrigin(g);
                  }
               }
            }

            Trig.sortByDepth(entities);
            this.entityIndex = 0;
            this.unitIndex = 0;
            this.tmpEntity.y = 10000;
            defaultUnit.y = 10000;

            // merge entities and map sprites of layer 3 by depth
            while(this.entityIndex < entities.size() || this.unitIndex < TileMap.layers[3].size()) {
               try {
                  this.currentEntity = this.tmpEntity;
                  currentUnit = defaultUnit;
                  if (this.entityIndex < entities.size()) {
                     this.currentEntity = (Actor)entities.get(this.entityIndex);
                  }

                  if (this.unitIndex < TileMap.layers[3].size()) {
                     currentUnit = (Sprite)TileMap.layers[3].get(this.unitIndex);
                  }

                  // An entity draws before the current sprite when its foot line, posY + extentY,
                  // lies above the sprite's posY plus one tile. For kind14 1 sprites the bound is
                  // posY alone. Example with tileSize 24: an entity foot at 130 against a sprite
                  // at posY 110 draws first, because 130 < 134. A null sprite also takes this
                  // branch and advances both indices.
                  if (currentUnit == null || currentUnit.kind14 != 1 && this.currentEntity.y + this.currentEntity.extentY < currentUnit.y + TileMap.tileSize || currentUnit.kind14 == 1 && this.currentEntity.y + this.currentEntity.extentY < currentUnit.y) {
                     ++this.entityIndex;
                     if (currentUnit == null) {
                        ++this.unitIndex;
                     }

                     Actor entity = this.currentEntity;
                     // An entity 120 px or more from the session counts as far unless it is the
                     // current target. In low graphics a far entity draws only its label; for
                     // example, one 150 px away shows just that.
                     boolean far = false;
                     if (entity != null) {
                        if (target != null && entity == target) {
                           far = false;
                        } else {
                           far = Actor.distanceBetween(entity.x, entity.y, localPlayer.x, localPlayer.y) >= 120;
                        }
                     }

                     if (MainCanvas.lowGraphic && far) {
                        this.currentEntity.drawLabel(g);
                     } else if (isDrawable(this.currentEntity)) {
                        // Other kind-0 actors use the compact drawInfoAlt while health bars are
                        // off. The session always draws in full.
                        if (this.currentEntity.id != localPlayer.id && this.currentEntity.kind == 0 && !showHealthbars) {
                           this.currentEntity.drawInfoAlt(g);
                        } else {
                           this.currentEntity.draw(g);
                        }
                     }
                  } else {
                     // A sprite's index advances even when isInView is false, so hidden
                     // sprites are skipped rather than retried.
                     ++this.unitIndex;
                     if (currentUnit.isInView()) {
                        currentUnit.draw(g);
                     }
                  }
               } catch (Exception e) {
               }
            }

            if (overlayLayer != null) {
               overlayLayer.draw(g);
            }

            // Moving sprites are offset by tickCounter % 6 times their velocity, so they step
            // forward for six ticks and then jump back; velX 2 gives offsets 0, 2, 4, 6, 8 and 10.
            // The label uses hitWidth and hitHeight as its base point.
            for(i = 0; i < TileMap.mainSprites.size(); ++i) {
               MovingEntity sprite = (MovingEntity)TileMap.mainSprites.get(i);
               g.drawRegion(PanelRenderer.iconSprite8, 0, 0, 12, 16, TileMap.defaultModes[sprite.spriteX], sprite.posX + MainCanvas.tickCounter % 6 * sprite.velX, sprite.posY + MainCanvas.tickCounter % 6 * sprite.velY, 3);
               PanelRenderer.drawShadowText(g, sprite.label, sprite.hitWidth + MainCanvas.tickCounter % 6 * sprite.velX, sprite.hitHeight + MainCanvas.tickCounter % 6 * sprite.velY, sprite.ticks);
            }

            for(i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null && (showOverlays || effect.targetEntity != null && effect.targetEntity.id == localPlayer.id) && effect.pauseTicks == 0 && !effect.blocked && !effect.arrived) {
                  effect.paint(g);
               }
            }

            if (showOverlays) {
               for(i = 0; i < widgets.size(); ++i) {
                  AnimatedSprite2 widget;
                  if ((widget = (AnimatedSprite2)widgets.get(i)) != null) {
                     widget.drawAt(g);
                  }
               }

               for(i = 0; i < overlays.size(); ++i) {
                  SteeringAgent overlay;
                  if ((overlay = (SteeringAgent)overlays.get(i)) != null && overlay.pauseTicks == 0 && !overlay.blocked && !overlay.arrived) {
                     overlay.paint(g);
                  }
               }

               for(i = 0; i < overlays.size(); ++i) {
                  SteeringAgent overlay;
                  if ((overlay = (SteeringAgent)overlays.get(i)) != null && overlay.pauseTicks == 1 && !overlay.blocked && !overlay.arrived) {
                     overlay.paint(g);
                  }
               }
            }

            if (MainCanvas.secondaryPanel != null) {
               MainCanvas.secondaryPanel.draw(g);
            }

            drawLayer(g, 4);
            drawLayer(g, 5);
            for(i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null && (showOverlays || effect.targetEntity != null && effect.targetEntity.id == localPlayer.id) && effect.pauseTicks == 1 && !effect.blocked && !effect.arrived) {
                  effect.paint(g);
               }
            }

            // Target decorations need category 1 shown, a target, and the follow view. Kinds 0 and
            // 2 get the name layer. Kinds 0 and 1 that are not in state 4 and not hidden get a 30
            // px health bar centred on x, 4 px above the head, moved 4 px down while moveLocked,
            // with bar type 106 from level 100.
            if (!isDisabled((byte)1) && target != null && viewMode == 0) {
               if (target.kind == 0 || target.kind == 2) {
                  target.drawLayer(g, target.nameColor, 1);
               }

               if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
                  Actor targetActor = target;
                  if (!targetActor.hidden) {
                     int barY = targetActor.y - targetActor.height - targetActor.bodyOffsetY - 4;
                     if (targetActor.moveLocked > 0) {
                        barY += 4;
                     }

                     int barX = targetActor.x - 15;
                     int barType = 102;
                     if (targetActor.level >= 100) {
                        barType = 106;
                     }

                     MapScreen.drawItemBar(g, (byte)barType, targetActor.hp, targetActor.maxHp, barX, barY, 0, 4, 30, -1, false, 0, false, targetActor.barStyle);
                  }
               }
            }

            if (!isDisabled((byte)2)) {
               for(i = 0; i < entities.size(); ++i) {
                  Actor actor;
                  // While a cutscene runs, the session's speech bubble is hidden; every other
                  // actor's bubble draws whenever one exists.
                  if (((actor = (Actor)entities.get(i)) != localPlayer || !HeroUnit.inCutscene) && actor.speechBubble != null) {
                     actor.speechBubble.draw(g);
                  }
               }
            }

            MapScreen.paintOverlays(g, true);
            // HUD parts draw only while this scene is current, so any screen opened over it hides
            // them.
            if (MainCanvas.currentScreen == this) {
               if (viewMode == 0) {
                  if (TileMap.pathMode != 3 && !isDisabled((byte)1)) {
                     MapScreen.drawSkillBar(g);
                  }

                  MainCanvas.resetClipToScreen(g);
                  if (MainCanvas.currentScreen == MainCanvas.gameState && TileMap.pathMode != 3 && !isDisabled((byte)1) && !MainCanvas.listMenu.visible && MainCanvas.popup == null && MainCanvas.dialog == null) {
                     MapScreen.drawMenuButtons(g, 0, 0);
                     hud.draw(g);
                     MapScreen.drawNotices(g);
                  }

                  // pathMode 3 replaces the chat frame and trade card with a progress bar and
                  // HeroUnit.statusText, placed an eighth of the way down the screen.
                  if (TileMap.pathMode == 3) {
                     MapScreen.drawProgress(g, TileMap.unusedIndexB, TileMap.unusedIndexC, GameCanvas.centerX - 47, GameCanvas.screenHeight / 8);
                     Fonts.smallFont.drawText(g, HeroUnit.statusText, GameCanvas.centerX, GameCanvas.screenHeight / 8 - 10, 2);
                  } else if (!isDisabled((byte)1)) {
                     // When followingTarget is set, the combat info of the session against
                     // followTarget replaces the chat frame.
                     if (!followingTarget) {
                        MapScreen.drawChatFrame(g);
                        boolean withPanel = true;
                        if (MainCanvas.smallScreen) {
                           withPanel = false;
                        }

                        MapScreen.renderTradeCard(g, 3, 3 + panelOffsetY, withPanel, Fonts.FontRenderer);
                     } else {
                        MapScreen.drawCombatInfo(g, localPlayer, followTarget);
                     }
                  }
               } else if (MainCanvas.currentScreen == MainCanvas.gameState && !MainCanvas.listMenu.visible && MainCanvas.popup == null) {
                  MainCanvas.resetClipToScreen(g);
                  MapScreen.endHud(g);
                  if (MainCanvas.hasPointerEvents) {
                     this.superDrawButtons(g);
                  }
               }

               MainCanvas.resetClipToScreen(g);
               if (!isDisabled((byte)1)) {
                  hud.paintHud(g);
               }

               if (MainCanvas.popup == null && MainCanvas.dialog == null && !MainCanvas.listMenu.visible) {
                  if (MainCanvas.hasPointerEvents) {
                     this.drawWidgets(g);
                  } else {
                     if (this.leftWidget != null) {
                        // Key devices place the left and right softkeys two thirds of a row height
                        // in from the edges (rowHeight 30 gives 20 px) and the centre one at
                        // centerX, all half a button height plus 1 px above the bottom.
                        this.leftWidget.drawAt(g, MainCanvas.rowHeight / 3 << 1, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 - 1);
                     }

                     if (this.rightWidget != null) {
                        this.rightWidget.drawAt(g, GameCanvas.screenWidth - (MainCanvas.rowHeight / 3 << 1), GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 - 1);
                     }

                     if (this.centerWidget != null) {
                        this.centerWidget.drawAt(g, GameCanvas.centerX, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 - 1);
                     }
                  }
               }

               MapScreen.drawNotice(g);
               // The top-centre banner (gold and the other counts, slid in on a change) shows only while no notice is active.
               if (MapScreen.currentPopup == null) {
                  MapScreen.renderBannerBox(g, GameCanvas.centerX - MapScreen.infoWidth / 2, 0 + panelOffsetY, false, MapScreen.spareCount);
               }

               if (!isDisabled((byte)1)) {
                  for(i = 0; i < floatingLabels.size(); ++i) {
                     // Each box is right-aligned 2 px from the edge, 26 px tall and idleLength
                     // wide. Id 0 cycles icon frames 12 to 14 and other ids cycle 15 to 17, one
                     // step every 3 ticks. Two 44 px bars follow, 13 and 18 px below the row.
                     Fighter box = (Fighter)floatingLabels.get(i);
                     int rowY = box.jumpHeight + panelOffsetY;
                     int boxX = GameCanvas.screenWidth - box.idleLength - 2;
                     int labelWidth = Fonts.smallFont.measure(box.label);
                     PanelRenderer.drawSmallBox(g, boxX, rowY - 1, box.idleLength, 26);
                     if (box.id == 0) {
                        PanelRenderer.textureSlot66.drawFrame(12 + MainCanvas.tickCounter / 3 % 3, boxX + box.idleLength / 2 - labelWidth / 2 - 4, rowY + 6, 0, 3, g);
                     } else {
                        PanelRenderer.textureSlot66.drawFrame(15 + MainCanvas.tickCounter / 3 % 3, boxX + box.idleLength / 2 - labelWidth / 2 - 4, rowY + 6, 0, 3, g);
                     }

                     PanelRenderer.drawShadowText(g, box.label, boxX + box.idleLength / 2 + 6, rowY, 2);
                     rowY += 13;
                     MapScreen.drawItemBar(g, (byte)1, box.counterA, box.valueA, boxX + (box.idleLength - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
                     rowY += 5;
                     MapScreen.drawItemBar(g, (byte)2, box.counterB, box.valueB, boxX + (box.idleLength - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
                  }
               }
            }
         }
      }

      // These two draw in every branch, including the rain scene and the loading stage.
      hud.drawRewardToggle(g);
      HudOverlay.drawStatusHud(g);
   }

   /**
    * Null is never drawable. Otherwise being near the viewport or being attackable is enough.
    */
   private static boolean isDrawable(Actor actor) {
      if (actor == null) {
         return false;
      } else if (Actor.isNearViewportActor(actor)) {
         return true;
      } else {
         return actor.isAttackable();
      }
   }

   /**
    * Draws every in-view sprite of one map layer, using currentUnit as its loop variable.
    */
   private static void drawLayer(Canvas2D g, int layer) {
      for(int i = 0; i < TileMap.layers[layer].size(); ++i) {
         if ((currentUnit = (Sprite)TileMap.layers[layer].get(i)).isInView()) {
            currentUnit.draw(g);
         }
      }

   }

   /**
    * Advances the scene by one tick. Before the map is ready, it runs only the scripted stage of
    * pathMode 5, 8 or 12. Afterwards it ticks panels, entities, effects and particles, drains the
    * queued server data, moves the camera, and runs the periodic cache releases.
    */
   public final void onReset() {
      int index;
      if (!TileMap.ready) {
         // replays the recorded input sequence while the scripted stage runs
         if (!TileMap.ready && HeroUnit.enemyIndex < Fighter.entrySizes.length - 1 && System.currentTimeMillis() - Fighter.cachedTime > 0L && TileMap.pathMode == 5) {
            // The next replay step is due 300 ms plus a random extra later. The flag and size of
            // the next entry pick a code from 0 to 3, which is sent with Fighter.initialState(). A
            // handled entry has its flag cleared and enemyIndex advances; an entry whose flag
            // matches no list is tried again at the next due time.
            Fighter.cachedTime = System.currentTimeMillis() + 300L + Trig.randomBelow(350);
            index = HeroUnit.enemyIndex + 1;
            if (Fighter.entryFlags[index] == -60) {
               if (Fighter.entrySizes[index] == 282) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)3);
               } else if (Fighter.entrySizes[index] == 273) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)1);
               }

               ++HeroUnit.enemyIndex;
               Fighter.entryFlags[index] = 0;
            } else if (Fighter.entryFlags[index] == -92) {
               if (Fighter.entrySizes[index] == 257) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)3);
               } else if (Fighter.entrySizes[index] == 249) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)2);
               }

               ++HeroUnit.enemyIndex;
               Fighter.entryFlags[index] = 0;
            } else if (Fighter.entryFlags[index] == 117) {
               if (Fighter.entrySizes[index] == 282) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)3);
               } else if (Fighter.entrySizes[index] == 308) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)0);
               }

               ++HeroUnit.enemyIndex;
               Fighter.entryFlags[index] = 0;
            } else if (Fighter.entryFlags[index] != 23 && Fighter.entryFlags[index] != 47 && Fighter.entryFlags[index] != 31 && Fighter.entryFlags[index] != -48 && Fighter.entryFlags[index] != -127) {
               // Once the first list matches, the flag is already 0, so neither list below can
               // fire for the same entry.
               if (Fighter.entryFlags[index] == 10 || Fighter.entryFlags[index] == 115 || Fighter.entryFlags[index] == -120 || Fighter.entryFlags[index] == 89 || Fighter.entryFlags[index] == 57 || Fighter.entryFlags[index] == 3 || Fighter.entryFlags[index] == -10) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)2);
                  ++HeroUnit.enemyIndex;
                  Fighter.entryFlags[index] = 0;
               }

               if (Fighter.entryFlags[index] == -109 || Fighter.entryFlags[index] == -25 || Fighter.entryFlags[index] == -81 || Fighter.entryFlags[index] == -46 || Fighter.entryFlags[index] == 67 || Fighter.entryFlags[index] == -94 || Fighter.entryFlags[index] == -103) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)0);
                  ++HeroUnit.enemyIndex;
                  Fighter.entryFlags[index] = 0;
               } else if (Fighter.entryFlags[index] == -50 || Fighter.entryFlags[index] == -116 || Fighter.entryFlags[index] == 105 || Fighter.entryFlags[index] == -3 || Fighter.entryFlags[index] == -68 || Fighter.entryFlags[index] == 61 || Fighter.entryFlags[index] == -36) {
                  OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)1);
                  ++HeroUnit.enemyIndex;
                  Fighter.entryFlags[index] = 0;
               }
            } else {
               OutgoingPackets.getInstance().sendShortByteAlt(Fighter.initialState(), (byte)3);
               ++HeroUnit.enemyIndex;
               Fighter.entryFlags[index] = 0;
            }
         }

         if (TileMap.pathMode == 5) {
            RedlineScene.update();
         }

         if (TileMap.pathMode == 8) {
            SkyLevel.update();
            index = 0;

            // index never leaves 0 and every pass removes the head, so the queue is emptied each
            // tick. Expired entries are discarded without being handled.
            while(index < scheduledActions.size()) {
               FrameData action;
               if (!(action = (FrameData)scheduledActions.get(index)).active) {
                  handlePacket(action);
               }

               scheduledActions.removeAt(index);
            }
         }

         if (TileMap.pathMode == 12) {
            AxeGame.update();
            index = 0;

            // Same full drain as in pathMode 8.
            while(index < scheduledActions.size()) {
               FrameData action;
               if (!(action = (FrameData)scheduledActions.get(index)).active) {
                  handlePacket(action);
               }

               scheduledActions.removeAt(index);
            }
         }

      } else {
         if (MainCanvas.secondaryPanel != null) {
            MainCanvas.secondaryPanel.onReset();
         }

         for(index = 0; index < floatingLabels.size(); ++index) {
            ((Fighter)floatingLabels.get(index)).update();
         }

         // The target list is refreshed while MapScreen.listTimer is above -5.
         if (MapScreen.listTimer > -5) {
            MapScreen.updateTargetList();
         }

         if (MainCanvas.overlay != null) {
            MainCanvas.overlay.step();
            MainCanvas.overlay.update();
         }

         int n;
         Sprite sprite;
         // Only kind14 1 sprites in layer 3 tick.
         for(index = 0; index < TileMap.layers[3].size(); ++index) {
            if ((sprite = (Sprite)TileMap.layers[3].get(index)).kind14 == 1 || sprite.kind14 == 1) {
               sprite.onReset();
            }
         }

         // The same full drain as before the map is ready, so server data is applied before the
         // entities tick.
         index = 0;

         while(index < scheduledActions.size()) {
            FrameData action;
            if (!(action = (FrameData)scheduledActions.get(index)).active) {
               handlePacket(action);
            }

            scheduledActions.removeAt(index);
         }

         // queued hit packets wait until the map is ready; one whose entity is unknown or, in low
         // graphics, far away is dropped, its id and type being read already
         try {
            while(0 < incomingPackets.size()) {
               Packet packet = (Packet)incomingPackets.get(0);

               try {
                  Actor actor;
                  // Draining stops while MapLoadingScreen is not ready, and the head packet stays
                  // queued for a later tick.
                  if (!MapLoadingScreen.ready) {
                     break;
                  }
                  // Layout: short id, byte kind, int hp, int maxHp, short move code, byte point
                  // count; then for each point a short id, byte kind, int x, an int level only
                  // when extra is 0, int y, a byte path length, and that many short triples of x,
                  // y and flag. Unknown actors, and in low graphics actors 240 px or more away,
                  // are dropped after the id and kind are read.
                  if ((actor = Actor.findActorAt((int)packet.getDataInput().readShort(), packet.getDataInput().readByte())) == null || MainCanvas.lowGraphic && localPlayer != actor && Actor.distanceBetween(localPlayer.x, localPlayer.y, actor.x, actor.y) >= 240) {
                     incomingPackets.removeAt(0);
                     continue;
                  }

                  // overrideFrame 20 is set only when no alert was running, and every hit restarts
                  // the alert at 150 ticks.
                  if (actor.alertTimer <= 0) {
                     actor.overrideFrame = 20;
                  }

                  actor.alertTimer = 150;
                  actor.hp = packet.getDataInput().readInt();
                  actor.maxHp = packet.getDataInput().readInt();
                  short moveCode = packet.getDataInput().readShort();
                  byte pointCount;
                  // A point count of 0 or less drops the packet after hp and maxHp have already
                  // been applied.
                  if ((pointCount = packet.getDataInput().readByte()) <= 0) {
                     incomingPackets.removeAt(0);
                     continue;
                  }

                  ObjectList points = new ObjectList();

                  for(int pointIndex = 0; pointIndex < pointCount; ++pointIndex) {
                     short itemId = packet.getDataInput().readShort();
                     byte itemKind = packet.getDataInput().readByte();
                     MovementData movement = new MovementData(itemId, itemKind);
                     int gridX = packet.getDataInput().readInt();
                     int level = 0;
                     if (packet.extra == 0) {
                        level = packet.getDataInput().readInt();
                     }

                     int gridY = packet.getDataInput().readInt();
                     byte pathLength = packet.getDataInput().readByte();
                     movement.pathXs = new int[pathLength];
                     movement.pathYs = new int[pathLength];
                     movement.pathFlags = new int[pathLength];

                     for(int pathIndex = 0; pathIndex < pathLength; ++pathIndex) {
                        movement.pathXs[pathIndex] = packet.getDataInput().readShort();
                        movement.pathYs[pathIndex] = packet.getDataInput().readShort();
                        movement.pathFlags[pathIndex] = packet.getDataInput().readShort();
                     }

                     movement.setPosition(gridX, gridY, level);
                     points.add(movement);
                  }

                  actor.onEventStart(new Action((short)-1, moveCode), points);
               } catch (Exception e) {
               }

               // A read error also falls through to this removal, so a bad packet never stays at
               // the head of the queue.
               incomingPackets.removeAt(0);
            }
         } catch (Exception e) {
         }

         for(index = 0; index < entities.size(); ++index) {
            Actor entity;
            // depth is refreshed as the foot line, y + extentY. A kind-0 actor that is not
            // drawable for 1000 ticks in a row is marked off-screen and later removed. While
            // followingTarget is set and no follow target has been chosen, the first other kind-0
            // actor becomes followTarget.
            if ((entity = (Actor)entities.get(index)) != null && !entity.offScreen) {
               entity.onReset();
               entity.depth = entity.y + entity.extentY;
               if (entity.kind == 0) {
                  if (isDrawable(entity)) {
                     entity.idleCount = 0;
                  } else {
                     ++entity.idleCount;
                     if (entity.idleCount >= 1000) {
                        entity.offScreen = true;
                     }
                  }

                  if (followingTarget && entity != localPlayer && followTarget == null) {
                     followTarget = entity;
                  }
               }
            } else if (MainCanvas.lowGraphic) {
               // Off-screen or null entries are removed at once in low graphics. Otherwise they
               // keep ticking while fadeTicks counts down, and are removed once it reaches 0.
               entities.removeAt(index);
               --index;
            } else if (entity != null && entity.fadeTicks > 0) {
               --entity.fadeTicks;
               entity.onReset();
               entity.depth = entity.y + entity.extentY;
            } else {
               entities.removeAt(index);
               --index;
            }
         }

         // A finished widget is removed right after its last frame advance. Null entries stay in
         // place.
         for(index = 0; index < widgets.size(); ++index) {
            AnimatedSprite2 widget;
            if ((widget = (AnimatedSprite2)widgets.get(index)) != null) {
               widget.advanceFrame();
               if (widget.finished) {
                  widgets.removeAt(index);
                  --index;
               }
            }
         }

         effectCount = 0;

         for(index = 0; index < effects.size(); ++index) {
            SteeringAgent effect;
            // Null or blocked effects are removed. Arrived ones are kept without stepping, as free
            // slots. Only the remaining effects step and count toward effectCount.
            if ((effect = (SteeringAgent)effects.get(index)) != null && !effect.blocked) {
               if (!effect.arrived) {
                  ++effectCount;
                  effect.step();
               }
            } else {
               effects.removeAt(index);
               --index;
            }
         }

         // Blocked overlays are removed. Arrived ones stay as reusable slots and no longer step.
         for(index = 0; index < overlays.size(); ++index) {
            SteeringAgent overlay;
            if ((overlay = (SteeringAgent)overlays.get(index)) != null && overlay.blocked) {
               overlays.removeAt(index);
               --index;
            } else if (overlay != null && !overlay.arrived) {
               overlay.step();
            }
         }

         // When the highlight countdown reaches 0, the centre softkey is cleared only if it is
         // still the hint button.
         if (highlightTicks > 0 && --highlightTicks == 0 && centerWidget == menuPath) {
            centerWidget = null;
         }

         // Camera: a key pan scrolls to the origin minus the offset. The follow view, unless
         // paused, aims at a highlighted entity or at the session. The free view scrolls the same
         // way, or follows pointerEntity when one is set.
         if (cameraDragActive) {
            Screen.cache.scrollTo(dragOriginX - dragX, dragOriginY - dragY, isWeatherActive());
         } else if (viewMode == 0) {
            if (!paused) {
               n = 0;
               if (highlightTicks > 0 && entities.size() > 1) {
                  // On map 59 the first kind-1 actor is followed; elsewhere it is the first actor
                  // that is not the session. Outside map 59, the hint button is created once and
                  // becomes the centre softkey.
                  for(int candidateIndex = 0; candidateIndex < entities.size(); ++candidateIndex) {
                     Actor candidate = (Actor)entities.get(candidateIndex);
                     if (MainCanvas.tileMap.currentId == 59) {
                        if (candidate.kind == 1) {
                           Screen.cache.setTarget(candidate.x - GameCanvas.screenWidth / 2, candidate.y - (GameCanvas.screenHeight / 3 << 1));
                           n = 1;
                           break;
                        }
                     } else if (candidate != localPlayer) {
                        Screen.cache.setTarget(candidate.x - GameCanvas.screenWidth / 2, candidate.y - (GameCanvas.screenHeight / 3 << 1));
                        n = 1;
                        break;
                     }
                  }

                  if (menuPath == null && MainCanvas.tileMap.currentId != 59) {
                     menuPath = new Button(UiText.infoLabel, 47, this);
                     MainCanvas.gameState.centerWidget = MainCanvas.gameState.menuPath;
                     MainCanvas.gameState.menuPath = PanelRenderer.positionWidget(MainCanvas.gameState.menuPath, 0);
                  }
               }

               if (n == 0) {
                  if (TileMap.pathMode == 7) {
                     // pathMode 7 places the session four fifths down instead: 320 / 5 << 2 = 256.
                     Screen.cache.setTarget(localPlayer.x - GameCanvas.screenWidth / 2, localPlayer.y - (GameCanvas.screenHeight / 5 << 2));
                  } else {
                     // The target puts the session half a screen in from the left and two thirds
                     // of a screen down. On a 240x320 screen that is x - 120 and y - 212, since
                     // 320 / 3 = 106 and 106 << 1 = 212.
                     Screen.cache.setTarget(localPlayer.x - GameCanvas.screenWidth / 2, localPlayer.y - (GameCanvas.screenHeight / 3 << 1));
                  }
               }
            }
         } else if (pointerEntity == null) {
            Screen.cache.scrollTo(dragOriginX - dragX, dragOriginY - dragY, isWeatherActive());
         } else {
            Screen.cache.setTarget(pointerEntity.x - GameCanvas.screenWidth / 2, pointerEntity.y - (GameCanvas.screenHeight / 3 << 1));
         }

         Screen.cache.animate();
         // A gone target is cleared together with the centre softkey.
         if (target != null && target.isGone()) {
            target = null;
            centerWidget = null;
         }

         // n is read before the loop, so only entries present now are moved, and each pass takes
         // the head. Inactive entries are dropped; active ones fill the first arrived, unblocked
         // slot of effects, or are appended.
         n = pendingEffects.size();

         for(int i = 0; i < n; ++i) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent)pendingEffects.get(0)).isActive()) {
               int slot;
               if ((slot = firstInactiveIndex(effects)) == effects.size()) {
                  effects.add(effect);
               } else {
                  effects.set(effect, slot);
               }
            }

            pendingEffects.removeAt(0);
         }

         MapScreen.updateHint();
         MapScreen.updateMoveMarker();
         MapScreen.updateTimers();
         if (overlayLayer != null) {
            overlayLayer.update();
         }

         if (extraOverlay != null) {
            extraOverlay.update();
         }

         MovingEntity particle;
         // Spark life: at spriteY / 6 * 4 ticks life becomes 1, and at spriteY / 6 * 5 it becomes
         // 2. A spark is removed at spriteY ticks when more than 20 exist, otherwise after one and
         // a half times spriteY, and never later than 100 ticks. With spriteY 18: life 1 at 12,
         // life 2 at 15, removed at 18 or 28.
         for(n = 0; n < sparks.size(); ++n) {
            (particle = (MovingEntity)sparks.get(n)).ticks++;
            if (particle.level == 0) {
               if (particle.ticks == particle.spriteY / 6 << 2) {
                  particle.life = 1;
               }

               if (particle.ticks == particle.spriteY / 6 * 5) {
                  particle.life = 2;
               }

               if (particle.ticks >= particle.spriteY && sparks.size() > 20 || particle.ticks > particle.spriteY + particle.spriteY / 2 || particle.ticks >= 100) {
                  sparks.remove(particle);
                  --n;
               }
            }
         }

         if (rainActive != 0) {
            for(n = 0; n < raindrops.size(); ++n) {
               (particle = (MovingEntity)raindrops.get(n)).advance();
               // A drop that has moved 10 px past the left edge re-enters to the right of the
               // screen, up to a quarter width further out, at row n * 10 + 5 with a little
               // jitter, and gets fresh random values.
               if (particle.posX < -10) {
                  int screenWidth = GameCanvas.screenWidth;
                  particle.posX = screenWidth + Trig.randomBelow(screenWidth / 4);
                  particle.posY = 5 + n * 10 + Trig.randomNonZero(4);
                  initRaindrop(particle);
               }
            }
         }

         if (MainCanvas.spamFilter == 1) {
            if (MainCanvas.popup == null && MainCanvas.currentScreen == this) {
               ++idleTicks;
            }

            if (idleTicks >= 50) {
               MainCanvas.spamFilter = 0;
               MainCanvas.gameState.menuToggleSound.performAction();
            }
         }

         // Within every 4000 ticks, the four cache groups are released at ticks 1000, 2000, 3000
         // and 3999, and the entity list is sent at tick 2100.
         if ((n = MainCanvas.tickCounter % 4000) == 3999) {
            releaseCaches(1);
         } else if (n == 1000) {
            releaseCaches(2);
         } else if (n == 2000) {
            releaseCaches(3);
         } else if (n == 3000) {
            releaseCaches(4);
         } else if (n == 2100) {
            OutgoingPackets.getInstance().sendItemsFiltered(entities);
         }

         // While the cooldown runs, TileMap.tickCounter reaching 1000 is reset and respawns the
         // dynamic objects. When the cooldown hits 10, the objects respawn and every layer is
         // sorted by depth again.
         if (PacketHandlers.cooldownTicks > 0) {
            if (TileMap.tickCounter == 1000) {
               TileMap.tickCounter = 0;
               MainCanvas.tileMap.spawnDynamicObjects();
            }

            --PacketHandlers.cooldownTicks;
            if (PacketHandlers.cooldownTicks == 10) {
               MainCanvas.tileMap.spawnDynamicObjects();

               for(n = 0; n < TileMap.layers.length; ++n) {
                  Trig.sortByDepth(TileMap.layers[n]);
               }
            }
         }

      }
   }

   /**
    * Limits effects from other owners: in low graphics a new one is refused once more than 20
    * stepped last tick, otherwise once more than 100 did. The count comes from the last tick, so
    * several effects created in one tick can all pass.
    */
   private static boolean canAddEffect() {
      if (MainCanvas.lowGraphic && effectCount > 20) {
         return false;
      } else {
         return effectCount <= 100;
      }
   }

   /**
    * Sets active on every kind-0 entry whose range equals id, so the next drain discards it
    * without handling it and findPacket no longer returns it.
    */
   public static void markActionDone(short id) {
      for(int i = 0; i < scheduledActions.size(); ++i) {
         FrameData action;
         if (id == (action = (FrameData)scheduledActions.get(i)).range && action.kind == 0) {
            action.active = true;
         }
      }

   }

   /**
    * Each group frees its own sprite caches. Group 1 also marks arrived effects as blocked, and
    * group 3 does the same for arrived overlays, so the next tick removes them. The garbage
    * collector is requested every time.
    */
   public static void releaseCaches(int group) {
      int i;
      if (group == 0 || group == 1) {
         SpriteCache.clearCache(AnimatedSprite2.skillCache);
         SpriteCache.release(SpriteCache.sprites0);
         SpriteCache.release(SpriteCache.sprites7000);
         SpriteCache.release(SpriteCache.sprites22000);

         for(i = 0; i < effects.size(); ++i) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent)effects.get(i)).arrived) {
               effect.blocked = true;
            }
         }
      } else if (group == 0 || group == 2) {
         SpriteCache.release(SpriteCache.sprites2000);
         SpriteCache.release(SpriteCache.sprites1000);
         DataLoader.purgeStaleEntries(DataLoader.cache);
         SpriteCache.release(SpriteCache.sprites9000);
      } else if (group == 0 || group == 3) {
         SpriteCache.release(SpriteCache.sprites5000);
         SpriteCache.release(SpriteCache.sprites10000);
         SpriteCache.release(SpriteCache.sprites3000);
         SpriteCache.release(SpriteCache.sprites6500);

         for(i = 0; i < overlays.size(); ++i) {
            SteeringAgent overlay;
            if ((overlay = (SteeringAgent)overlays.get(i)).arrived) {
               overlay.blocked = true;
            }
         }
      } else if (group == 0 || group == 4) {
         SpriteCache.release(SpriteCache.sprites24000);
         SpriteCache.release(SpriteCache.sprites23000);
         SpriteCache.release(SpriteCache.sprites8000);
         SpriteCache.release(SpriteCache.sprites20000);
      }

      System.gc();
   }

   /**
    * Applies one scheduled action. An unknown id spawns a Mob for kind 1, or a RemotePlayer for
    * kind 0 or 2, and reports the id to the server; other kinds are ignored. A known actor reacts
    * only when the new origin lies at least its speed away from its facingBias point.
    */
   private static void handlePacket(FrameData action) {
      Actor actor;
      if ((actor = Actor.findActorAt((int)action.range, action.kind)) == null) {
         if (action.kind == 1) {
            Mob mob = new Mob(action.range, action.originX, action.originY);
            entities.add(mob);
            OutgoingPackets.getInstance().sendTargetId(action.range);
            mob.spawnTick = MainCanvas.lastTickMillis;
            return;
         }

         if (action.kind == 0 || action.kind == 2) {
            Actor player;
            (player = new RemotePlayer(action.range, action.kind, "", action.originX, action.originY)).variant = Trig.randomBelow(2) == 0 ? 0 : 2;
            entities.add(player);
            OutgoingPackets.getInstance().sendShort(action.range);
            player.spawnTick = MainCanvas.lastTickMillis;
         }

         return;
      }

      if (Actor.distanceBetween(actor.facingBias, actor.facingBiasY, action.originX, action.originY) >= actor.speed) {
         // The session is moved at once: its facingBias jumps to the origin and relocated is set,
         // instead of walking there.
         if (actor == localPlayer) {
            actor.facingBias = action.originX;
            actor.facingBiasY = action.originY;
            actor.relocated = true;
            return;
         }

         // Other actors walk there unless they are in state 2 or 4 or busy with an action. A
         // negative moveCooldown is set to 1 to 10 from the tick counter, which spreads their
         // starts over ten ticks.
         if (actor.state != 2 && actor.state != 4 && actor.currentAction == null) {
            if (actor.moveCooldown < 0) {
               actor.moveCooldown = MainCanvas.tickCounter % 10 + 1;
            }

            actor.targetX = action.originX;
            actor.targetY = action.originY;
         }
      }

   }

   public final void activateSelected() {
      // Holding fire (key 5) while dying presses the centre softkey once. Both key states are
      // released first, so the press does not repeat.
      if (localPlayer.isDying && MainCanvas.keyHeld[5] && centerWidget != null) {
         MainCanvas.releaseKey(5);
         MainCanvas.releaseHeldKey(5);
         centerWidget.performAction();
      }

      boolean panned = false;
      if (viewMode == 0) {
         if (localPlayer != null) {
            localPlayer.handleInput();
         }
      } else {
         // The free view pans 10 px per tick, one direction at a time, checked in the order 0, 2,
         // 1, 3.
         if (MainCanvas.isActionHeld(0)) {
            dragX += 10;
            panned = true;
         } else if (MainCanvas.isActionHeld(2)) {
            dragX -= 10;
            panned = true;
         } else if (MainCanvas.isActionHeld(1)) {
            dragY += 10;
            panned = true;
         } else if (MainCanvas.isActionHeld(3)) {
            dragY -= 10;
            panned = true;
         }

         if (panned) {
            dragTimer = 40;
            // The first pan step records the camera position as the origin and zeroes the offsets.
            // Later steps clamp so that origin minus offset stays between 0 and maxX or maxY.
            // Example: origin 100 with dragX 110 gives -10, so dragX becomes 100 and the camera
            // stops at 0.
            if (!cameraDragActive) {
               dragOriginX = Screen.cache.curX;
               dragOriginY = Screen.cache.curY;
               dragX = 0;
               dragY = 0;
               cameraDragActive = true;
            } else {
               if (dragOriginX - dragX <= 0) {
                  dragX = dragOriginX;
               }

               if (dragOriginX - dragX >= Screen.cache.maxX) {
                  dragX = dragOriginX - Screen.cache.maxX;
               }

               if (dragOriginY - dragY <= 0) {
                  dragY = dragOriginY;
               }

               if (dragOriginY - dragY >= Screen.cache.maxY) {
                  dragY = dragOriginY - Screen.cache.maxY;
               }
            }
         }
      }

      super.activateSelected();
   }

   public final void updateWidgets() {
      super.updateWidgets();
      // Before the map is ready, touches go to the scripted stage in pathModes 5, 8 and 12.
      // Afterwards the HUD or the drag handling runs, but only while the game state is current.
      if (!TileMap.ready) {
         if (TileMap.pathMode == 5 || TileMap.pathMode == 8 || TileMap.pathMode == 12) {
            RedlineScene.handleTouch();
         }

      } else {
         if (MainCanvas.currentScreen == MainCanvas.gameState) {
            if (viewMode == 0) {
               hud.update();
            } else {
               MapScreen.updateDrag();
            }
         }

      }
   }

   /**
    * Adds the element to both lists. Sorting is optional, so a caller adding several elements can
    * sort once on the last one.
    */
   public static void addUiElement(PlayerSprite element, boolean sortLayer) {
      uiElements.add(element);
      TileMap.layers[3].add(element);
      if (sortLayer) {
         Trig.sortByDepth(TileMap.layers[3]);
      }

   }

   public static void removeUiElement(PlayerSprite element) {
      uiElements.remove(element);
      TileMap.layers[3].remove(element);
   }

   public static void addEntity(Actor entity) {
      entities.add(entity);
   }

   public static Sprite createUnit(String data) {
      return new AnimatedSprite(data);
   }

   /**
    * Marks every actor off-screen except the session and kind-10 actors whose serverId is the
    * session's id, so onReset fades and removes them. It also empties uiElements and turns fog
    * off.
    */
   public static void resetScene() {
      for(int i = 0; i < entities.size(); ++i) {
         Actor entity;
         if ((entity = (Actor)entities.get(i)) != localPlayer && (entity.kind != 10 || entity.serverId != localPlayer.id)) {
            entity.offScreen = true;
         }
      }

      uiElements.clear();
      MainCanvas.gameState.fogColor = 0;
      MainCanvas.gameState.fogX = 0;
      MainCanvas.gameState.fogY = 0;
      MainCanvas.gameState.fogW = 0;
      MainCanvas.gameState.fogH = 0;
      MainCanvas.gameState.fogEnabled = false;
   }

   /**
    * Removes kind-2 actors. Stepping i back keeps the following actor from being skipped.
    */
   public static void removeDeadEntities() {
      for(int i = 0; i < entities.size(); ++i) {
         Actor entity;
         if ((entity = (Actor)entities.get(i)).kind == 2) {
            entities.remove(entity);
            --i;
         }
      }

   }

   /**
    * Returns the index of the first arrived, unblocked entry, or else the size, which callers
    * treat as "append". Example: entries active, arrived, arrived give 1; three active entries
    * give 3.
    */
   public static int firstInactiveIndex(ObjectList list) {
      int size = list.size();

      for(int i = 0; i < list.size(); ++i) {
         SteeringAgent body;
         if ((body = (SteeringAgent)list.get(i)).arrived && !body.blocked) {
            return i;
         }
      }

      return size;
   }

   /**
    * An effect owned by anyone but the session is dropped when canAddEffect refuses it. Accepted
    * effects wait in pendingEffects until the next tick.
    */
   public static void createSpawnEffect(short effectType, int variant, int x, int y, int duration, byte facing, Actor owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }

      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, duration, facing, owner);
      pendingEffects.add(effect);
   }

   public static void createEffect(short effectType, int variant, int x, int y, byte facing, Actor owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }

      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, facing, owner);
      pendingEffects.add(effect);
   }

   public static void createEffectCopy(short effectType, int variant, int x, int y, int minX, int minY, byte facing, Actor owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }

      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, minX, minY, facing, owner);
      pendingEffects.add(effect);
   }

   /**
    * Aimed variant: it carries targetId and targetType and passes a duration of 0.
    */
   public static void createEffectCopy(short effectType, int variant, int x, int y, short targetId, byte targetType, byte facing, Actor owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }

      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, targetId, targetType, facing, owner, 0);
      pendingEffects.add(effect);
   }

   /**
    * Neither queued nor checked against the limit; the caller adds it wherever it is needed.
    */
   public static SteeringAgent createShot(short effectType, int variant, int x, int y, short targetId, byte targetType, byte facing, Actor owner) {
      return new AttackPattern(effectType, (byte)variant, x, y, targetId, targetType, facing, owner, 0);
   }

   /**
    * Same as the aimed variant, with a duration chosen by the caller.
    */
   public static void spawnKindEffect(short effectType, int variant, int x, int y, short targetId, byte targetType, byte facing, Actor owner, int duration) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }

      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, targetId, targetType, facing, owner, duration);
      pendingEffects.add(effect);
   }

   /**
    * BossStage sequences skip the effect limit and join effects through the same staging list.
    */
   public static void queueEffectList(Action action, Actor mover, ObjectList actions) {
      BossStage stage = new BossStage(action.id, 0, mover, actions);
      pendingEffects.add(stage);
   }

   public static void addAnimationSet(Actor mover, MovementData movement, int fromX, int fromY) {
      ObjectList actions;
      (actions = new ObjectList()).add(movement);
      BossStage stage = new BossStage(-1, mover, actions, fromX, fromY);
      pendingEffects.add(stage);
   }

   public static void addAnimationFor(Action action, Actor targetEntity) {
      BossStage stage = new BossStage(action, targetEntity, action.startX, action.startY, action.hits);
      pendingEffects.add(stage);
   }

   /**
    * Puts the label in the first free overlay slot, or appends it. No limit applies.
    */
   public static void queueText(String text, int x, int y, byte kind) {
      FloatingLabel label = new FloatingLabel(text, x, y, kind);
      int slot;
      if ((slot = firstInactiveIndex(overlays)) == overlays.size()) {
         overlays.add(label);
      } else {
         overlays.set(label, slot);
      }

   }

   public static void queueTextWithIcon(String text, int x, int y, byte kind, FrameSequence icon, int frame) {
      FloatingLabel label = new FloatingLabel(text, x, y, kind, icon, frame);
      int slot;
      if ((slot = firstInactiveIndex(overlays)) == overlays.size()) {
         overlays.add(label);
      } else {
         overlays.set(label, slot);
      }

   }

   public static void queueBox(int amount, int secondAmount, int x, int y, byte kind) {
      FloatingLabel label = new FloatingLabel(amount, secondAmount, x, y, kind);
      int slot;
      if ((slot = firstInactiveIndex(overlays)) == overlays.size()) {
         overlays.add(label);
      } else {
         overlays.set(label, slot);
      }

   }

   /**
    * These three build effects with a null owner, without queuing them and without checking the
    * limit.
    */
   public static SteeringAgent createSimpleEffect(short effectType, int x, int y, byte facing) {
      AttackPattern effect = new AttackPattern(effectType, (byte)0, x, y, facing, null);
      return effect;
   }

   public static SteeringAgent createEffect(short effectType, int variant, int x, int y, int minX, int minY) {
      AttackPattern effect = new AttackPattern(effectType, (byte)variant, x, y, minX, minY, (byte)0, null);
      return effect;
   }

   public static SteeringAgent createWarningEffect(int x, int y) {
      AttackPattern effect = new AttackPattern((short)144, (byte)1, x, y, 2300, (byte)0, null);
      return effect;
   }

   /**
    * Stops the rain and clears every actor's selected flag, since the rain scene draws only
    * selected actors.
    */
   public static void clearWeather() {
      rainActive = 0;
      raindrops.clear();

      for(int i = 0; i < entities.size(); ++i) {
         Actor entity;
         if ((entity = (Actor)entities.get(i)).selected) {
            entity.selected = false;
         }
      }

   }

   /**
    * Fills the screen with screenHeight / 10 drops, which is 32 on a 320 px screen.
    */
   public static void spawnWeather() {
      int dropCount = GameCanvas.screenHeight / 10;
      rainActive = 1;
      raindrops.clear();

      for(int i = 0; i < dropCount; ++i) {
         MovingEntity drop;
         initRaindrop(drop = new MovingEntity());
         raindrops.add(drop);
      }

   }

   /**
    * A negative velX moves drops left. The second colour is used when randomBelow(4) returns 3.
    * spriteX decides visibility in draw and is picked from a smaller range inside the band.
    */
   private static MovingEntity initRaindrop(MovingEntity drop) {
      drop.velX = -Trig.randomInRange(25, 35);
      drop.width = Trig.randomInRange(16, 30);
      drop.startY = Trig.randomInRange(2, 7) / 2;
      drop.offsetY = -806463;
      if (Trig.randomBelow(4) == 3) {
         drop.offsetY = -985749;
      }

      if (drop.posY >= GameCanvas.screenHeight / 4 * 3 - rainSize - 12 && drop.posY <= GameCanvas.screenHeight / 4 * 3 + rainSize + 12) {
         drop.spriteX = Trig.randomBelow(4);
      } else {
         drop.spriteX = Trig.randomBelow(10);
      }

      return drop;
   }

   /**
    * Any nonzero mode enters free view: the centre softkey and pointerEntity are cleared, the two
    * free-view softkeys are set, and the drag origin becomes the follow target on the session.
    * Mode 0 only clears the pan state and leaves the softkeys as they are.
    */
   public final void applyFlags(byte mode) {
      viewMode = mode;
      cameraDragActive = false;
      dragX = 0;
      dragY = 0;
      if (viewMode != 0) {
         viewModeChanged = true;
         pointerEntity = null;
         centerWidget = null;
         leftWidget = this.menuRunToggle;
         rightWidget = this.menuRunAlt;
         Screen.cache.setTarget(localPlayer.x - GameCanvas.screenWidth / 2, localPlayer.y - (GameCanvas.screenHeight / 3 << 1));
         dragOriginX = Screen.cache.targetX;
         dragOriginY = Screen.cache.targetY;
      }

   }

   public static void setPaused(boolean pause) {
      paused = pause;
   }

   public static void addRainDrop(int x, int y, int direction, byte dropIndex) {
      // No spark is added in low graphics or once more than 100 exist. While fewer than 50 exist,
      // spriteY comes from randomInRange(15, 25), otherwise from randomInRange(8, 15), so sparks
      // age out sooner when there are many.
      if (!MainCanvas.lowGraphic && sparks.size() <= 100) {
         MovingEntity spark;
         (spark = new MovingEntity(x + Trig.randomNonZero(2), y + Trig.randomNonZero(2))).level = 0;
         spark.score = dropIndex % 2;
         if (sparks.size() < 50) {
            spark.spriteY = Trig.randomInRange(15, 25);
         } else {
            spark.spriteY = Trig.randomInRange(8, 15);
         }

         spark.spriteX = direction;
         sparks.add(spark);
      }

   }

   public static void addFloatingText(int x, int y, int facing) {
      // Goes through createEffect with a null owner, so the effect limit applies.
      createEffect((short)157, 0, x, y, (byte)facing, null);
   }

   public static void addNotice(int state, int substate) {
      TutorialStep step = new TutorialStep(state, substate);
      noticeQueue.add(step);
   }

   public static void sendChat(String text) {
      OutgoingPackets.getInstance().sendString(text);
   }

   /**
    * Posts only local chat entries and a notification, then opens the chat panel. The blocking
    * line appears only when SpamFilterMenu.canSend allows the name.
    */
   public static void sendLockChat(String name) {
      MainCanvas.chatPanel.addMessage(name, "", "", (byte)0, true);
      if (SpamFilterMenu.canSend(1, name)) {
         MainCanvas.chatPanel.addMessage(name, "", UiText.blockingMessagesMessage, (byte)0, true);
      }

      MessageEntry.addNotification(-1, (byte)2, name, "", 0, 0);
      MainCanvas.chatPanel.openFrom(MainCanvas.gameState);
   }

   /**
    * hideAll makes every category blocked. Otherwise category 0 follows hideType0, 1 hideType1
    * and 2 hideType2; any other id is never blocked.
    */
   public static boolean isDisabled(byte category) {
      if (hideAll) {
         return true;
      } else if (category == 0 && !hideType0) {
         return true;
      } else if (category == 1 && !hideType1) {
         return true;
      } else if (category == 2 && !hideType2) {
         return true;
      } else {
         return false;
      }
   }

   private static boolean isWeatherActive() {
      // True for map ids 100 and 101. The value is passed to the camera scroll as its third
      // argument.
      if (MainCanvas.tileMap.currentId != 100 && MainCanvas.tileMap.currentId != 101) {
         return false;
      }

      return true;
   }

   /**
    * The target is returned while its attackReady is positive. Otherwise the result is the first
    * on-screen entity in list order that has attackReady above 0 and lies within 160 px; -1 means
    * none.
    */
   public static short findNearestEnemy() {
      Actor entity;
      if (target != null && target.attackReady > 0) {
         return target.id;
      } else {
         for(int i = 0; i < entities.size(); ++i) {
            if (!(entity = (Actor)entities.get(i)).offScreen && entity.attackReady > 0 && Actor.distanceBetween(localPlayer.x, localPlayer.y, entity.x, entity.y) <= 160) {
               return entity.id;
            }
         }

         return -1;
      }
   }

   public static void addSpellWidget(short skillId, int originX, int originY) {
      AnimatedSprite2 widget = new AnimatedSprite2(skillId, originX, originY);
      widgets.add(widget);
   }

   /**
    * Only inactive entries match, so an entry marked by markActionDone is not found again.
    */
   public static FrameData findPacket(short id, byte kind) {
      for(int i = 0; i < scheduledActions.size(); ++i) {
         FrameData action;
         if (!(action = (FrameData)scheduledActions.get(i)).active && action.range == id && action.kind == kind) {
            return action;
         }
      }

      return null;
   }

   /**
    * Matches by id alone and does not check kind, unlike findActorAt.
    */
   public static Actor findEntity(short id) {
      for(int i = 0; i < entities.size(); ++i) {
         Actor entity;
         if ((entity = (Actor)entities.get(i)) != null && entity.id == id) {
            return entity;
         }
      }

      return null;
   }

   /**
    * Nulls or zeroes every static field. The lists stay null until initStatics runs again.
    */
   public static void cinitclone() {
      localPlayer = null;
      target = null;
      selected = null;
      followTarget = null;
      entities = null;
      pendingEffects = null;
      effects = null;
      overlays = null;
      uiElements = null;
      scheduledActions = null;
      incomingPackets = null;
      widgets = null;
      currentUnit = null;
      defaultUnit = null;
      hud = null;
      cancelEntry = null;
      menuFollowMode = null;
      loginCommand = null;
      readyCount = 0;
      cameraDragActive = false;
      paused = false;
      followingTarget = false;
      dragX = 0;
      dragY = 0;
      dragOriginX = 0;
      dragOriginY = 0;
      dragTimer = 0;
      lastAction = 0;
      overlayLayer = null;
      extraOverlay = null;
      viewMode = 0;
      pointerEntity = null;
      viewModeChanged = false;
      soundsMuted = false;
      showChatBubbles = false;
      showOverlays = false;
      showHealthbars = false;
      noticeQueue = null;
      mapType = 0;
      guideStep = 0;
      highlightTicks = 0;
      panelOffsetY = 0;
      floatingLabels = null;
      refreshPending = false;
      refreshDone = false;
      soundOn = false;
      useAltPrefix = false;
      hideType1 = false;
      hideType2 = false;
      hideAll = false;
      hideType0 = false;
      interactionFlag = false;
      hideType3 = false;
      hideType4 = false;
      flag252 = false;
      showXpInChat = false;
      tooltipState = null;
      pendingClose = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      raindrops = null;
      rainSize = 0;
      effectCount = 0;
      idleTicks = 0;
      sparks = null;
   }

   /**
    * Calls the base-class widget drawing; draw uses it in free view on touch devices.
    */
   private void superDrawButtons(Canvas2D g) {
      super.drawWidgets(g);
   }

   static {
      // Registers the class and builds the initial state through clears.
      Static.regClass(102);
      clears();
   }
}
