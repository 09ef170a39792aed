/*
 * Drives the main in-game screen. A set of static lists holds every character, queued and live
 * effect, marker, spawn request and incoming skill packet. Each frame, update() drains the queues
 * into those lists, advances the entities and places the camera. paint() then draws the world back
 * to front, with characters and layer-3 sprites merged by depth. onAction() handles every button
 * and menu entry the screen builds, keyed by the action number each Widget gets, and mostly
 * answers with a network message or a popup. initStatics() builds the static state when the class
 * loads, and clears() nulls it again.
 */
package game15;

/**
 * Screen whose instance fields are the buttons and menu entries that feed onAction(). The
 * characters, effect lists and camera state are static, and the static helpers below read and
 * write them through the class.
 */
public final class GameScreen3 extends BaseScreen {
   /**
    * The player's own character. It sits in players like any other entry, but many checks compare
    * against it by reference or by id.
    */
   public static Player localPlayer;
   /**
    * Character the local player has targeted. update() drops it as soon as canMove() reports true.
    * While it is set, paint() draws its marker and health bar.
    */
   public static Character2 targetPlayer;
   /**
    * Character that the social and trade actions address: friend, group, chat, trade, crew,
    * support, duel and gift. Each of those cases does nothing when this is null.
    */
   public static Character2 selectedPlayer;
   public static Character2 hoverPlayer;
   /**
    * Every character on the map, the local player included. paint() sorts it by y each frame, and
    * update() removes hidden entries once their linger time runs out.
    */
   public static ObjectList players;
   /**
    * Effects queued by the add* helpers. update() moves each ready entry into projectiles once per
    * frame, so nothing queued here is drawn in the same frame it was added.
    */
   private static ObjectList pendingActions;
   /**
    * Live Steering effects. update() deletes null entries and entries whose active flag is set.
    * Entries with blocked set are kept but skipped, and findFreeSlot() treats them as reusable
    * positions.
    */
   public static ObjectList projectiles;
   public static ObjectList effects;
   public static ObjectList overlays;
   public static ObjectList timers;
   public static ObjectList packetQueue;
   /**
    * Fighter objects. paint() calls drawBack() before characters and draw() after them. update()
    * removes each one once its done flag is set.
    */
   private static ObjectList markers;
   /**
    * Read positions in players and in layer 3 during paint()'s depth merge. They are reset to zero
    * at the start of each merge.
    */
   private int playerIndex;
   private int objectIndex;
   private Character2 currentTarget;
   private Character2 scratchPlayer = new Character2();
   private static Sprite currentSprite;
   private static Sprite sentinelSprite;
   public static Hud hud;
   public Widget chatButton;
   public Widget inventoryButton;
   public Widget receiveExpButton;
   public Widget exitButton;
   public Widget menuButton;
   public Widget logoutButton;
   public Widget slaughterButton;
   public Widget groupButton;
   public Widget inviteToGroupButton;
   public Widget quitButton;
   private Widget chatTabButtonB;
   public Widget chatTabButtonC;
   public Widget settingsButton;
   public Widget chatLabelButton;
   public Widget addFriendButton;
   public Widget friendListButton;
   public Widget blacklistButton;
   public Widget eventsButton;
   public Widget keyInputButton;
   public Widget duelButton;
   public Widget returnToVillageButton;
   public Widget equipBannerButton;
   public Widget settingsButtonAlt;
   public Widget exitButtonAlt;
   public Widget exitConfirmButton;
   public Widget worldChannelButton;
   public Widget tradeButton;
   public Widget buyRubyButton;
   private Widget topUpCardButton;
   private Widget chooseBannerButton;
   public Widget crewButton;
   public Widget requestJoinCrewButton;
   public Widget inviteToCrewButton;
   private Widget showNameButton;
   private Widget selfRecoverButton;
   private Widget autoPickupButton;
   private Widget showHatButton;
   private Widget fashionWeaponButton;
   private Widget mapInfoButton;
   public Widget swapItemsButton;
   public Widget quickChatButton;
   public Widget communicateButton;
   public Widget lockChatButton;
   private Widget showSupportButton;
   private Widget blockInvitesButton;
   public Widget giftRubyButton;
   public Widget bidPriceButton;
   private Widget playerSkillButton;
   private Widget characterButton;
   public Widget supportRoleButton;
   public Widget masterButton;
   public Widget petButton;
   public static Widget lockButton;
   private static Widget followTarget;
   public static Widget attackButton;
   /**
    * Count of unread inbox messages, recomputed by countReadyPlayers().
    */
   public static int readyPlayerCount;
   /**
    * Drag state for the free camera. While cameraDragging is set, the camera is sent to
    * cameraAnchor minus cameraDrag on each axis.
    */
   public static boolean cameraDragging;
   public static boolean cameraLocked;
   public static boolean freeCamera;
   public static int cameraDragX;
   public static int cameraDragY;
   public static int cameraAnchorX;
   public static int cameraAnchorY;
   public static int cameraDragTimer;
   public static int spectateCounter;
   public static SceneLayer pendingCommand;
   public static SceneLayer pendingCommandB;
   /**
    * 0 means the camera follows the local player. Any other value shows the spectate controls and
    * lets keys drag the view (see setViewMode and handleInput).
    */
   public static byte viewMode;
   public static Character2 spectateTarget;
   public static boolean showMinimap;
   public static boolean showTeamPanel;
   public static boolean showNames;
   public static boolean showSprites;
   public static boolean showEffects;
   private PromptDialog chatPanel;
   private PromptDialog cardPanel;
   public static ObjectList pendingEntities;
   public static int pendingMode;
   public static int shakeTimer;
   /**
    * Frames left in the other-player camera showcase. update() counts it down and clears the
    * map-info soft key when it reaches zero.
    */
   public static int mapInfoTimer;
   public static int hudOffsetY;
   public static ObjectList fighters;
   public static boolean pvpAllowed;
   public static boolean autoBuy;
   public static boolean showFastNames;
   public static boolean confirmDisabled;
   /**
    * Per-layer switches read by isLayerHidden(). blockAllActions overrides all three.
    */
   public static boolean allowType1;
   public static boolean allowType2;
   public static boolean blockAllActions;
   public static boolean allowType0;
   public static boolean pvpReady;
   public static boolean pvpStarted;
   public static boolean waitingOpponent;
   public static boolean matchEnded;
   public static boolean gameStarted;
   public static PlayerInfo playerInfo;
   public static boolean hasPlayerInfo;
   /**
    * Rectangle used by the scene branch of paint(). With clipEnabled, the whole map is filled with
    * clipColor. Otherwise, a positive clipWidth darkens everything outside the rectangle.
    */
   public int clipX;
   public int clipY;
   public int clipWidth;
   public int clipHeight;
   public int clipColor;
   public boolean clipEnabled = false;
   /**
    * Non-zero switches paint() to the banded backdrop with moving drops instead of the tile scene.
    * startRain() and stopRain() set and clear it.
    */
   public static byte rainEnabled;
   public static int shakeX;
   public static int shakeY;
   private static ObjectList rainDrops;
   /**
    * Half-height of the central band of the rain backdrop, set to a sixth of the screen height.
    */
   private static int rainSize;
   /**
    * Non-blocked projectiles counted in the last update(). canAddEffect() compares it with its
    * caps.
    */
   private static int visibleProjectileCount;
   /**
    * Frames spent on this screen with no popup while promptPending is 1. It triggers the
    * block-invites action at 50.
    */
   private static int idleFrames;
   /**
    * Short-lived frame-animated particles created by addParticle(). update() ages them and paint()
    * draws them.
    */
   private static ObjectList particles;

   static {
      // Registers the class and then builds all static lists, so they exist before any instance or
      // static helper is used.
      Static.regClass(102);
      cinitclone();
   }

   /**
    * Creates a fresh list for each static collection, puts the local player, sentinel sprite and
    * HUD in place, and restores each flag to its default. After clears() has nulled the lists,
    * this must run before any other static method touches them.
    */
   public static void initStatics() {
      localPlayer = new Player();
      targetPlayer = null;
      hoverPlayer = null;
      players = new ObjectList((byte) 0);
      pendingActions = new ObjectList((byte) 0);
      projectiles = new ObjectList((byte) 0);
      effects = new ObjectList((byte) 0);
      overlays = new ObjectList((byte) 0);
      timers = new ObjectList((byte) 0);
      packetQueue = new ObjectList((byte) 0);
      markers = new ObjectList();
      sentinelSprite = new Sprite();
      hud = new Hud();
      readyPlayerCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      freeCamera = false;
      spectateCounter = 0;
      viewMode = 0;
      spectateTarget = null;
      showMinimap = false;
      showTeamPanel = false;
      showNames = true;
      showSprites = true;
      showEffects = true;
      pendingMode = -1;
      shakeTimer = 0;
      hudOffsetY = 0;
      fighters = new ObjectList((byte) 0);
      new ObjectList((byte) 0);
      pvpAllowed = true;
      autoBuy = false;
      showFastNames = true;
      confirmDisabled = false;
      allowType1 = true;
      allowType2 = true;
      blockAllActions = false;
      allowType0 = true;
      pvpReady = false;
      pvpStarted = false;
      waitingOpponent = false;
      matchEnded = false;
      gameStarted = false;
      rainEnabled = 0;
      shakeX = 0;
      shakeY = 0;
      rainDrops = new ObjectList();
      // Derived from the current screen height, so a 320-pixel screen gives a rainSize of 53. It
      // is not recomputed if the screen size changes later.
      rainSize = GameScreen2.screenHeight / 6;
      idleFrames = 0;
      particles = new ObjectList();
   }

   /**
    * Adds 10 to IntList, then runs initStatics(). The static initializer calls this once.
    */
   public static void cinitclone() {
      IntList.add(10);
      initStatics();
   }

   /**
    * Resets the screen each time it becomes active. The three soft keys of the shared game screen
    * are cleared before super.init() runs, and the stored viewMode is applied again afterwards.
    */
   public final void init() {
      GameMain.gameScreen.leftWidget = null;
      GameMain.gameScreen.rightWidget = null;
      GameMain.gameScreen.primaryWidget = null;
      Hud.hintTimer = 0;
      super.init();
      GameMain.nextScreen = null;
      // Re-applies the current viewMode so the soft keys and camera anchor match it. In a non-zero
      // mode this also recentres on the local player.
      this.setViewMode(viewMode);
      particles.reset();
      if (GameMain.tileMap.isReady()) {
         // Both checks accept 3, so a spareLevel of 3 sends the inventory effects and then the
         // inventory tiles. Levels 1 and 2 send only one of them.
         if (Player.spareLevel == 1 || Player.spareLevel == 3) {
            Player.sendInventoryEffects();
         }

         if (Player.spareLevel == 2 || Player.spareLevel == 3) {
            Player.sendInventoryTiles();
         }
      }

      // Dropping the button makes update() build a new one the next time the map-info showcase
      // runs.
      this.mapInfoButton = null;
      countReadyPlayers();
      TabPanel.hasChanged = false;
      // Sets TabPanel.hasChanged if any crew chat tab still has a pending send. The loop returns
      // at the first match, because one is enough.
      if (localPlayer.crew != null && GameMain.hintPanel != null) {
         for (int i = 0; i < GameMain.hintPanel.tabEntries.size(); ++i) {
            if (((ChatBox) GameMain.hintPanel.tabEntries.get(i)).pendingSend) {
               TabPanel.hasChanged = true;
               return;
            }
         }
      }
   }

   /**
    * Shows or hides the follow prompt. When shown, followTarget (action 62) becomes the centre
    * soft key. noticeTicks restarts at zero so action 62 can judge how long the prompt was up.
    */
   public final void setFollowCamera(boolean follow) {
      localPlayer.noticeShown = follow;
      localPlayer.noticeTicks = 0;
      if (follow) {
         this.primaryWidget = followTarget;
         return;
      }
      this.primaryWidget = null;
   }

   public final void resetMode() {
      GameMain.inputMode = 2;
   }

   /**
    * Counts the shop scene's unread inbox messages into readyPlayerCount. A missing scene or item
    * list leaves the count at 0.
    */
   public static void countReadyPlayers() {
      readyPlayerCount = 0;
      if (GameMain.shopScene != null && GameMain.shopScene.items != null) {
         for (int i = 0; i < GameMain.shopScene.items.size(); ++i) {
            if (((InboxMessage) GameMain.shopScene.items.get(i)).unread) {
               ++readyPlayerCount;
            }
         }
      }
   }

   /**
    * Builds every button. The number passed after the label is the action id that onAction
    * switches on. Where a second number follows, it is the value that the cases test, as case 2
    * does with 0, 1 and 2.
    */
   public GameScreen3() {
      this.chatButton = new Widget(GameStrings.nextLabel, 0, this);
      this.inventoryButton = new Widget(GameStrings.reviveLabel, 1, this);
      this.returnToVillageButton = new Widget(GameStrings.returnToVillageLabel, 2, 0, this);
      this.receiveExpButton = new Widget(GameStrings.receiveExpLabel, 3, 1, this);
      this.exitButton = new Widget(GameStrings.exitLabel, 27, 2, this);
      this.equipBannerButton = new Widget(GameStrings.equipBannerLabel, 28, this);
      this.menuButton = new Widget(GameStrings.menuLabel, 6, 0, this);
      this.logoutButton = new Widget(GameStrings.logoutLabel, 7, 0, this);
      this.slaughterButton = new Widget(GameStrings.slaughterLabel, 8, 0, this);
      lockButton = new Widget(GameStrings.communicateLabel, 9, 0, this);
      this.groupButton = new Widget(GameStrings.groupLabel, 10, 0, this);
      this.inviteToGroupButton = new Widget(GameStrings.inviteToGroupLabel, 11, 0, this);
      attackButton = new Widget(GameStrings.retryLabel, 12, 0, this);
      this.quitButton = new Widget(GameStrings.quitLabel, 13, 0, this);
      // Shares action 13 with quitButton, so the confirmed exit runs the same code as quitting.
      this.exitConfirmButton = new Widget(GameStrings.exitLabel, 13, 0, this);
      this.chatTabButtonB = new Widget(GameStrings.chatTabLabel, 14, 0, this);
      this.chatTabButtonC = new Widget(GameStrings.chatTabLabel, 15, 0, this);
      this.settingsButton = new Widget(GameStrings.settingsLabel, 16, 0, this);
      this.chatLabelButton = new Widget(GameStrings.chatLabel, 17, 0, this);
      this.addFriendButton = new Widget(GameStrings.addFriendLabel, 20, this);
      this.friendListButton = new Widget(GameStrings.friendListLabel, 21, this);
      this.blacklistButton = new Widget(GameStrings.blacklistLabel, 22, this);
      this.eventsButton = new Widget(GameStrings.eventsLabel, 23, this);
      this.eventsButton.showExtra = true;
      this.keyInputButton = new Widget(GameStrings.keyInputLabel, 24, this);
      this.duelButton = new Widget(GameStrings.duelLabel, 26, this);
      this.settingsButtonAlt = new Widget(GameStrings.settingsLabel, 29, this);
      // On touch devices the alternate settings button is replaced by a positioned copy from
      // PanelRenderer.
      if (GameMain.touchEnabled) {
         this.settingsButtonAlt = PanelRenderer.placeWidget(this.settingsButtonAlt, 1);
      }

      this.exitButtonAlt = new Widget(GameStrings.exitLabel, 30, this);
      this.worldChannelButton = new Widget(GameStrings.worldChannelLabel, 33, this);
      this.tradeButton = new Widget(GameStrings.tradeLabel, 35, this);
      this.buyRubyButton = new Widget((new StringBuffer(String.valueOf(GameStrings.buyLabel))).append(" ").append(GameStrings.rubyCurrency).toString(), 36, this);
      this.topUpCardButton = new Widget(GameStrings.topUpCardLabel, 37, this);
      new Widget(GameStrings.exitLabel, 38, this);
      this.chooseBannerButton = new Widget(GameStrings.chooseBannerLabel, 39, this);
      this.crewButton = new Widget(GameStrings.crewLabel, 40, this);
      this.inviteToCrewButton = new Widget(GameStrings.inviteToCrewLabel, 41, this);
      this.requestJoinCrewButton = new Widget(GameStrings.requestJoinCrewLabel, 42, this);
      this.showNameButton = new Widget(GameStrings.showNameLabel, 43, this);
      this.mapInfoButton = new Widget(GameStrings.equipBannerLabel, 47, this);
      this.swapItemsButton = new Widget(GameStrings.swapItemsLabel, 48, this);
      this.quickChatButton = new Widget(GameStrings.quickChatLabel, 49, this);
      this.communicateButton = new Widget(GameStrings.communicateLabel, 52, this);
      this.lockChatButton = new Widget("LockChat", 53, this);
      this.showSupportButton = new Widget(GameStrings.showSupportLabel, 55, this);
      this.blockInvitesButton = new Widget(GameStrings.blockInvitesLabel, 57, this);
      this.giftRubyButton = new Widget(GameStrings.giftRubyLabel, 58, this);
      this.bidPriceButton = new Widget(GameStrings.bidPriceLabel, 59, this);
      this.playerSkillButton = new Widget(GameStrings.playerSkillText, 60, this);
      this.characterButton = new Widget(GameStrings.characterLabel, 61, this);
      followTarget = new Widget(GameStrings.breadEatingLabel, 62, this);
      this.supportRoleButton = new Widget(GameStrings.supportRoleLabel, 63, this);
      this.masterButton = new Widget(GameStrings.masterLabel, 64, this);
      this.petButton = new Widget(GameStrings.petLabel, 65, this);
      // Without touch input, the chat and menu buttons become the right and left soft keys.
      if (!GameMain.touchEnabled) {
         this.rightWidget = this.chatButton;
         this.leftWidget = this.menuButton;
      }

      new SkillBurst();
   }

   /**
    * Dispatches every button of this screen by action number. value carries the per-entry number
    * for menu entries built with one. Most cases send one network message or open a popup. Cases
    * that need selectedPlayer or targetPlayer fall through to the end and do nothing when it is
    * null.
    */
   public final void onAction(int action, int value) {
      switch (action) {
      case 0:
         // Cycles to another target only while the current target reports that it cannot move.
         // Otherwise the press does nothing.
         if (targetPlayer != null && !targetPlayer.canMove()) {
            localPlayer.cycleTarget();
            return;
         }
         break;
      // Offers revive (action 2, value 1) and return to village (action 2, value 0) in one popup.
      case 1: {
         ObjectList options;
         (options = new ObjectList()).add(new Widget(GameStrings.reviveLabel, 2, 1, this));
         options.add(this.returnToVillageButton);
         GameMain.showPopup(GameStrings.revivePrompt, options, true);
         return;
      }
      // Value 0 asks for confirmation with a button carrying value 2. Value 1 is the revive choice
      // and sends flag 1. Value 2 is the confirmed return and sends flag 0. Both of those close
      // every popup.
      case 2:
         if (value == 0) {
            GameMain.showPopupWithCommand(GameStrings.returnToVillagePrompt, new Widget(GameStrings.returnToVillageLabel, 2, 2, this), true);
            return;
         }
         if (value == 1) {
            Network.getInstance().sendFlag((byte) 1);
            GameMain.closeAllPopups();
            return;
         }
         if (value == 2) {
            Network.getInstance().sendFlag((byte) 0);
            GameMain.closeAllPopups();
            return;
         }
         break;
      case 3:
         Network.getInstance().sendMode((byte) value);
         return;
      case 4:
         // Opens the main action menu built fresh by buildActionMenu().
         GameMain.miniMap.openMenu(this.buildActionMenu(), 2, GameStrings.menuLabel);
         return;
      case 5:
         Network.getInstance().sendBytePair((byte) value, (byte) 0);
         GameMain.closeAllPopups();
         return;
      // Sends an empty message, resets the inventory button, motion and input, and returns to the
      // main menu. Tutorial hint handling runs only when pendingMode is 10, 14, 15 or 16.
      case 6:
         Network.getInstance().sendEmpty();
         GameMain.inventoryButton.setModeNormal((byte) 0);
         GameMain.mainMenu.linkTo(this);
         localPlayer.resetMotion();
         GameMain.clearAllInput();
         if (pendingMode != 10 && pendingMode != 14 && pendingMode != 15 && pendingMode != 16) {
            break;
         }
         TutorialHint.handleTrigger(true);
         return;
      case 7: {
         // Choosing a combat type is refused while the player has no hp.
         if (localPlayer.hp <= 0) {
            GameMain.showMessage(GameStrings.cannotChangeWhileInjuredMessage);
            return;
         }
         ObjectList options = new ObjectList();
         // entry -1 is the plain option, the others are combat types offset by 3
         for (int type = -1; type < 6; ++type) {
            // The seven entries carry values -1 and 3 to 8. For example, type 0 becomes value 3
            // with label combatTypeNames[3] and icon frame 9. Choosing one runs action 5, which
            // sends the value.
            Widget option;
            if (type == -1) {
               option = new Widget(GameStrings.noCombatTypeLabel, 5, -1, this);
            } else {
               (option = new Widget(GameStrings.combatTypeNames[type + 3], 5, type + 3, this))
                     .setSpriteLayout(PanelRenderer.iconSheet, 3, (type + 3) * 3, 0);
            }
            options.add(option);
         }
         GameMain.miniMap.openMenu(options, 2, GameStrings.logoutLabel);
         return;
      }
      case 8:
         if (localPlayer.hp <= 0) {
            GameMain.showMessage(GameStrings.cannotChangeWhileInjuredMessage);
            return;
         }
         // When channelMode is 0 this sends -1 and reports slaughter disabled. Any other mode
         // sends 0 and reports it enabled.
         if (localPlayer.channelMode == 0) {
            Network.getInstance().sendBytePair((byte) -1, (byte) 0);
            Hud.showCenterMessage(GameStrings.slaughterDisabledMessage, Fonts.centerFont);
            return;
         }
         Network.getInstance().sendBytePair((byte) 0, (byte) 0);
         Hud.showCenterMessage(GameStrings.slaughterEnabledMessage, Fonts.centerFont);
         return;
      case 9:
         if (targetPlayer != null) {
            targetPlayer.attackTarget();
            return;
         }
         break;
      case 10:
         // The upgrade shop opens only when the player has at least one upgrade. buildActionMenu
         // applies the same condition to show this button.
         if (Player.upgrades.size() > 0) {
            ShopPanel3.getInstance().refreshShop();
            ShopPanel3.getInstance().linkTo(GameMain.gameScreen);
            return;
         }
         break;
      case 11:
         if (selectedPlayer != null) {
            Network.getInstance().sendGroupRequest((byte) 0, selectedPlayer.id);
            return;
         }
         break;
      case 12:
         // Re-initialises the login screen. If an account name is still filled in, the game
         // re-enters the world with the saved name and password. Otherwise it goes back through
         // the server screen.
         GameMain.loginScreen.init();
         if (GameMain.loginScreen.accountField.getText().length() > 0) {
            LoginScreen screen = GameMain.loginScreen;
            LoginScreen.enterWorld(false, (byte) 0, GameMain.loginScreen.accountField.getText(),
                  GameMain.loginScreen.passwordField.getText());
            return;
         }
         GameMain.serverScreen.backButton.perform();
         return;
      case 13:
         // The selected battle slot is kept when the current popup is forced.
         if (!Popup.forced) {
            BattleScreen.selectedSlot = -1;
         }
         GameMain.loginScreen.init();
         return;
      case 14:
         GameMain.messageScreen.linkTo(GameMain.gameScreen);
         return;
      case 15:
         if (selectedPlayer != null) {
            sayText(selectedPlayer.name);
            return;
         }
         break;
      case 16: {
         ObjectList menu = this.buildMainMenu();
         GameMain.miniMap.openMenu(menu, 2, GameStrings.settingsLabel);
         return;
      }
      case 17:
         // The chat key works only while this screen is showing with no overlay menu, no popup and
         // the player not hidden.
         if (GameMain.currentScreen == this && !GameMain.mapOverlay.active && GameMain.popup == null
               && !Player.hidden) {
            ChatScreen chat = ChatScreen.getInstance();
            // Flips ChatScreen.pendingSend. The input is confirmed only on the transition to true,
            // so a second press just clears the flag.
            if (ChatScreen.pendingSend = !ChatScreen.pendingSend) {
               chat.inputField.onConfirm();
            }
            return;
         }
         break;
      case 18: {
         // When auto-use is on, the button turns it off directly and rebuilds the open menu
         // labels. When it is off, the settings panel opens instead.
         if (Player.autoUseEnabled) {
            Player.autoUseEnabled = false;
            AssetManager.toggleAutoUseSetting();
            this.refreshMenuState();
            return;
         }
         RatioSettingsPanel panel = new RatioSettingsPanel();
         RatioSettingsPanel popup = panel;
         RatioSettingsPanel sp = panel;
         panel.font = Fonts.menuFont;
         sp.initLayout();
         sp.buttons = new ObjectList();
         Widget done = new Widget(GameStrings.doneLabel, 4, sp);
         sp.buttons.add(done);
         sp.okButton = done;
         sp.panelWidth = 160;
         sp.currentWidth = sp.panelWidth;
         sp.padding = 5;
         sp.rowHeight = 28;
         sp.panelHeight = 160;
         // Centres the 160 by 160 panel and lifts it 5 pixels. For example, centre (120, 160)
         // gives a top-left corner of (40, 75).
         sp.panelX = GameScreen2.centerX - sp.panelWidth / 2;
         sp.panelY = GameScreen2.centerY - sp.panelHeight / 2 - 5;
         sp.reset(-2, false);
         GameMain.setPopup(popup);
         return;
      }
      case 19: {
         AudioOptionsMenu menu;
         (menu = new AudioOptionsMenu()).reset();
         GameMain.setPopup(menu);
         return;
      }
      case 20:
         if (selectedPlayer != null) {
            Network.getInstance().sendByteShort((byte) 0, selectedPlayer.id);
            return;
         }
         break;
      case 21:
         if (SelectionScreen.initialized) {
            SelectionScreen.getInstance().linkTo(this);
            return;
         }
         Network.getInstance().sendByteInt((byte) 2, 0);
         return;
      case 22:
         Network.getInstance().sendThreeBytes((byte) 2, (byte) 2, (byte) 0);
         return;
      case 23:
         GameMain.shopScene.linkTo(this);
         return;
      case 24:
         // Flips between 0 and 1. The label and the centre message then describe the mode just
         // chosen.
         if (Hud.touchMode == 0) {
            Hud.touchMode = 1;
         } else {
            Hud.touchMode = 0;
         }

         this.keyInputButton.text = GameStrings.keyInputLabel;
         if (Hud.touchMode == 0) {
            this.keyInputButton.text = GameStrings.touchInputLabel;
            Hud.showCenterMessage(GameStrings.switchToTouchMessage, Fonts.centerFont);
         } else {
            Hud.showCenterMessage(GameStrings.switchToKeysMessage, Fonts.centerFont);
         }

         // The mode is saved as a single byte. A write failure is only printed, and the in-memory
         // mode still changes.
         try {
            MathUtil.saveFile("SUB_TYPETOUCH", new byte[]{Hud.touchMode});
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The HUD stones and PvP score are laid out again to suit the new input mode.
         Hud.layoutStones();
         Hud.paintPvpScore();
         return;
      case 25: {
         // Same pattern as action 18. An enabled auto-attack is switched off in place, and a
         // disabled one opens the choice grid.
         if (Player.autoAttack) {
            Player.autoAttack = false;
            AssetManager.toggleAutoAttackSetting();
            this.refreshMenuState();
            return;
         }
         ChoiceGridPanel panel;
         (panel = new ChoiceGridPanel()).init();
         GameMain.setPopup(panel);
         return;
      }
      case 26: {
         ObjectList options;
         (options = new ObjectList()).add(new Widget(GameStrings.friendlyLabel, 54, 0, this));
         options.add(new Widget(GameStrings.superRankLabel, 54, 1, this));
         GameMain.miniMap.openMenu(options, 2, GameStrings.duelLabel);
         return;
      }
      case 27:
         GameMain.showPopupWithCommand(GameStrings.exitGamePrompt, this.quitButton, true);
         return;
      case 28:
         if (selectedPlayer != null) {
            String name = selectedPlayer.name;
            Network.getInstance().sendString(name);
            return;
         }
         break;
      case 29:
         // Outside the normal view, lists a stop entry (action 32) plus one spectate entry (action
         // 31) for each player with a non-zero bonus. Each entry carries that player's id.
         if (viewMode != 0) {
            ObjectList options = new ObjectList();
            options.add(new Widget(GameStrings.stopSpectateLabel, 32, this));
            for (int i = 0; i < players.size(); ++i) {
               Character2 player;
               if ((player = (Character2) players.get(i)).bonus != 0) {
                  options.add(new Widget((new StringBuffer(String.valueOf(GameStrings.spectatePrefix)))
                        .append(player.name).toString(), 31, player.id, this));
               }
            }
            GameMain.miniMap.openMenu(options, 2, GameStrings.spectateTitle);
            return;
         }
         break;
      case 30:
         // In a non-normal view, sends a bare command byte and flushes the stream at once.
         if (viewMode != 0) {
            StreamHolder stream;
            (stream = Network.getInstance()).open((byte) -43);
            stream.flush();
            return;
         }
         break;
      case 31:
         // Looks the player up again by id with type 0. An unknown id leaves spectateTarget null,
         // which returns the camera to drag mode.
         spectateTarget = Character2.findByType(value, (byte) 0);
         return;
      case 32:
         spectateTarget = null;
         return;
      case 33:
         // The world-chat prompt is built once and then reused. Later openings only empty its text
         // field.
         if (this.chatPanel == null) {
            this.chatPanel = new PromptDialog();
            Widget send = new Widget(GameStrings.chatLabel, 34, this);
            this.chatPanel.showPrompt(GameStrings.worldChannelPrompt, send, false, GameStrings.worldChannelLabel);
         } else {
            this.chatPanel.textField.setText("");
         }
         GameMain.setPopup(this.chatPanel);
         return;
      case 34:
         // Sends whatever is in the world-chat field when the prompt's send button (action 34) is
         // pressed.
         Network.getInstance().sendByteString((byte) 0, this.chatPanel.textField.getText());
         return;
      case 35:
         if (selectedPlayer != null) {
            Network.getInstance().sendByteShortByteString((byte) 6, selectedPlayer.id, selectedPlayer.type, 0, "");
            return;
         }
         break;
      case 36: {
         // Top-up is refused when worldMode is 1. Otherwise cardPanel is created, and action 37
         // reads its fields.
         GameMain.closeDialogs();
         if (GameMain.worldMode == 1) {
            GameMain.showMessage(GameStrings.underConstructionMessage);
            return;
         }
         this.cardPanel = GameMain.createOptionBoxWithCommand(GameStrings.cardTypeLabels, GameStrings.topUpCardLabel,
               this.topUpCardButton);
         GameMain.setPopup(this.cardPanel);
         return;
      }
      case 37:
         // Requires cardPanel from action 36. The first two field texts are sent only when there
         // are at least two, yet the sending message appears either way.
         if (this.cardPanel.optionFields != null) {
            String[] values = new String[this.cardPanel.optionFields.length];
            for (int i = 0; i < this.cardPanel.optionFields.length; ++i) {
               values[i] = this.cardPanel.optionFields[i].getText();
            }
            if (values.length >= 2) {
               Network.getInstance().sendStringPair(values[0], values[1]);
            }
         }
         GameMain.showMessage(GameStrings.sendingCardInfoMessage);
         return;
      case 38:
         GameMain.showPopupWithCommand(GameStrings.exitToLoginPrompt, this.exitConfirmButton, true);
         return;
      case 39: {
         ObjectList options;
         (options = new ObjectList()).add(GameMain.gameScreen.logoutButton);
         options.add(GameMain.gameScreen.slaughterButton);
         GameMain.miniMap.openMenu(options, 2, GameStrings.chooseBannerLabel);
         return;
      }
      case 40:
         // Any bannerCount other than 1 requests the crew data, shows a wait screen and zeroes the
         // count. With a count of 1 and a crew, the crew panel is created once and opened.
         if (Player.bannerCount != 1) {
            Network.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
            GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
            Player.bannerCount = 0;
            return;
         }
         if (localPlayer.crew != null) {
            if (GameMain.hintPanel == null) {
               GameMain.hintPanel = new TabPanel(localPlayer.crew);
            }
            GameMain.hintPanel.linkTo(this);
            return;
         }
         break;
      case 41:
         if (selectedPlayer != null) {
            Network.getInstance().sendCommand((byte) 10, "", selectedPlayer.id, (byte) 0);
            return;
         }
         break;
      case 42:
         if (selectedPlayer != null && selectedPlayer.crew != null) {
            Network.getInstance().sendCommand((byte) 11, "", selectedPlayer.crew.crewId, (byte) 0);
            return;
         }
         break;
      case 43:
         // Toggles the name display. buildMainMenu shows the opposite prefix to match.
         showFastNames = !showFastNames;
         return;
      case 44:
         Network.getInstance().sendTogglePair((byte) 0, (byte) value);
         return;
      case 45:
         Network.getInstance().sendTogglePair((byte) 1, (byte) value);
         return;
      case 46: {
         String text = "";
         // Any failure while reading the clipboard leaves the text empty. Only text longer than 10
         // characters is shown; anything shorter shows the connection-failed message.
         try {
            text = TextFormatter.formatText(TextFormatter.readClipboard());
         } catch (Exception e) {
         }
         if (text != null && text.length() > 10) {
            GameMain.showMessage(text);
            return;
         }
         GameMain.showMessage(GameStrings.connectionFailedMessage);
         return;
      }
      case 47:
         // Sends the name of the first character in players that is not the local player. At most
         // one name is sent.
         for (int i = 0; i < players.size(); ++i) {
            Character2 player;
            if ((player = (Character2) players.get(i)) != localPlayer) {
               String name = player.name;
               Network.getInstance().sendString(name);
               return;
            }
         }
         return;
      case 48:
         // With no loadouts the player gets a message. A single loadout is refreshed. With
         // several, clean ones (dirty 0) are refreshed and dirty ones are only marked clean.
         if (Player.loadouts.size() == 0) {
            GameMain.showMessage(GameStrings.noEquipSetMessage);
            return;
         }
         if (Player.loadouts.size() == 1) {
            for (int i = 0; i < Player.loadouts.size(); ++i) {
               ((Loadout) Player.loadouts.get(i)).refresh();
            }
            return;
         }
         for (int i = 0; i < Player.loadouts.size(); ++i) {
            Loadout loadout;
            if ((loadout = (Loadout) Player.loadouts.get(i)).dirty == 0) {
               loadout.refresh();
            } else {
               loadout.dirty = 0;
            }
         }
         return;
      case 49: {
         ObjectList menu;
         // Map type 10 offers formation messages (action 50). Every other map offers recruitment
         // messages (action 51).
         if (GameObject.mapType == 10) {
            menu = this.buildEmoteMenu();
         } else {
            menu = this.buildPlayerMenu();
         }
         GameMain.miniMap.openMenu(menu, 2, GameStrings.quickChatLabel);
         return;
      }
      case 50: {
         // Channel 4 is used when chatChannel is 0, otherwise channel 3. The message is also shown
         // locally at the front of the floating notices.
         int channel = 3;
         if (Player.chatChannel == 0) {
            channel = 4;
         }
         Network.getInstance().sendByteByteString((byte) value, (byte) channel, localPlayer.name);
         FloatingText notice = new FloatingText((new StringBuffer(String.valueOf(localPlayer.name))).append(": ")
               .append(GameStrings.formationNames[value]).toString(), (byte) channel);
         Hud.floatingNotices.addFirst(notice);
         return;
      }
      case 51:
         // value indexes recruitmentMessages, so an out-of-range value falls through without
         // sending.
         if (value >= 0 && value < GameStrings.recruitmentMessages.length) {
            localPlayer.recruitmentMessage = GameStrings.recruitmentMessages[value];
            Network.getInstance().sendChat(GameStrings.recruitmentMessages[value]);
            return;
         }
         break;
      case 52:
         if (selectedPlayer != null) {
            Network.getInstance().sendByteShortByteD(MapLoader.supportType, selectedPlayer.id, selectedPlayer.type);
            return;
         }
         break;
      case 53:
         if (selectedPlayer != null) {
            Network.getInstance().sendChat((new StringBuffer("ops lockchat ")).append(selectedPlayer.name).toString());
            return;
         }
         break;
      case 54:
         if (selectedPlayer != null) {
            Network.getInstance().sendByteShortByte((byte) 0, selectedPlayer.id, (byte) value);
            return;
         }
         break;
      case 55:
         showNames = !showNames;
         AssetManager.toggleShowSupport();
         return;
      case 56:
         // An in-range key index simply returns, so this action has no effect either way.
         if (value >= 0 && value < TextFormatter.keyNames.length) {
            return;
         }
         break;
      case 57: {
         SpamSettingsPanel panel;
         (panel = new SpamSettingsPanel()).init();
         GameMain.setSubPopup(panel);
         return;
      }
      case 58:
         if (selectedPlayer != null) {
            Network.getInstance().sendByteShortByteD((byte) 2, selectedPlayer.id, selectedPlayer.type);
            return;
         }
         break;
      case 59:
         Network.getInstance().sendCmdType((byte) -91, (byte) 0);
         return;
      case 60:
         showSprites = !showSprites;
         return;
      case 61:
         showEffects = !showEffects;
         return;
      case 62:
         // The reply depends on how long the follow prompt has been up. A noticeTicks of 63 to 65
         // sends status 1, 66 to 87 sends 2, and anything else sends 0. The prompt is then hidden.
         if (localPlayer.noticeTicks >= 63 && localPlayer.noticeTicks <= 65) {
            Network.getInstance().sendEatStatus((byte) 1);
         } else if (localPlayer.noticeTicks >= 66 && localPlayer.noticeTicks <= 87) {
            Network.getInstance().sendEatStatus((byte) 2);
         } else {
            Network.getInstance().sendEatStatus((byte) 0);
         }
         GameMain.gameScreen.setFollowCamera(false);
         return;
      case 63:
         GameMain.infoPanel = new ChatTabPanel(localPlayer.chatLog);
         return;
      case 64:
         if (selectedPlayer != null) {
            Network.getInstance().sendCommandTo((byte) 19, "", selectedPlayer.id);
            return;
         }
         break;
      case 65:
         // Requests the pet, then leaves the switch.
         Network.getInstance().requestPet();
         break;
      default:
         break;
      }
   }

   /**
    * Builds one entry per formation name. Each entry uses action 50 with its index as the value.
    */
   private ObjectList buildEmoteMenu() {
      ObjectList menu = new ObjectList();

      for (int i = 0; i < GameStrings.formationNames.length; ++i) {
         menu.add(new Widget(GameStrings.formationNames[i], 50, i, this));
      }

      return menu;
   }

   /**
    * Builds one entry per recruitment message. Each entry uses action 51 with its index, which
    * case 51 range-checks.
    */
   private ObjectList buildPlayerMenu() {
      ObjectList menu = new ObjectList();

      for (int i = 0; i < GameStrings.recruitmentMessages.length; ++i) {
         menu.add(new Widget(GameStrings.recruitmentMessages[i], 51, i, this));
      }

      return menu;
   }

   /**
    * Builds the settings menu with labels that show the state each button will switch to. An
    * enabled setting gets offPrefix and a checked box, and a disabled one gets onPrefix. It is
    * rebuilt on each opening so the labels follow the current flags.
    */
   private ObjectList buildMainMenu() {
      ObjectList menu = new ObjectList();
      this.autoPickupButton = new Widget((new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.autoPickupLabel).toString(), 25, this);
      if (Player.autoAttack) {
         this.autoPickupButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.autoPickupLabel).toString();
         this.autoPickupButton.checked = true;
      }

      this.selfRecoverButton = new Widget((new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.selfRecoverLabel).toString(), 18, this);
      if (Player.autoUseEnabled) {
         this.selfRecoverButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.selfRecoverLabel).toString();
         this.selfRecoverButton.checked = true;
      }

      if (showFastNames) {
         this.showNameButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.showNameLabel).toString();
      } else {
         this.showNameButton.text = (new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.showNameLabel).toString();
      }

      menu.add(new Widget(GameStrings.autoAttackLabel, 19, this));
      menu.add(this.selfRecoverButton);
      menu.add(this.autoPickupButton);
      menu.add(this.blockInvitesButton);
      menu.add(this.showNameButton);
      // Defaults to the off label with value 1. A hat with a non-zero hatEquipped gets the on
      // label with value 0 instead. Action 44 sends the value.
      this.showHatButton = new Widget((new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.showHatLabel).toString(), 44, 1, this);
      if (localPlayer.hatEquipped != 0) {
         this.showHatButton = new Widget((new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.showHatLabel).toString(), 44, 0, this);
      }

      // The fashion-weapon toggle (action 45) appears only when fashionSlot is 0 or more, and uses
      // the same value scheme as the hat toggle.
      if (Player.fashionSlot >= 0) {
         this.fashionWeaponButton = new Widget((new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.fashionWeaponLabel).toString(), 45, 1, this);
         if (localPlayer.fashionWeaponOff != 0) {
            this.fashionWeaponButton = new Widget((new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.fashionWeaponLabel).toString(), 45, 0, this);
         }

         menu.add(this.fashionWeaponButton);
      }

      menu.add(this.showHatButton);
      if (showNames) {
         this.showSupportButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.showSupportLabel).toString();
      } else {
         this.showSupportButton.text = (new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.showSupportLabel).toString();
      }

      menu.add(this.showSupportButton);
      if (showSprites) {
         this.playerSkillButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.playerSkillText).toString();
      } else {
         this.playerSkillButton.text = (new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.playerSkillText).toString();
      }

      menu.add(this.playerSkillButton);
      if (showEffects) {
         this.characterButton.text = (new StringBuffer(String.valueOf(GameStrings.offPrefix))).append(GameStrings.characterLabel).toString();
      } else {
         this.characterButton.text = (new StringBuffer(String.valueOf(GameStrings.onPrefix))).append(GameStrings.characterLabel).toString();
      }

      menu.add(this.characterButton);
      return menu;
   }

   /**
    * Swaps the open overlay menu's entries for a freshly built settings menu, so a toggled label
    * updates without closing the menu.
    */
   private void refreshMenuState() {
      ListMenu overlay = GameMain.mapOverlay;
      ObjectList items = this.buildMainMenu();
      ListMenu target = overlay;
      overlay.items = items;
   }

   /**
    * Stops the player's motion before the menu opens. The group and crew entries appear only when
    * upgrades exist or the player has a crew, which are the same conditions actions 10 and 40 rely
    * on.
    */
   public final ObjectList buildActionMenu() {
      localPlayer.resetMotion();
      ObjectList menu;
      (menu = new ObjectList()).add(this.friendListButton);
      menu.add(this.blacklistButton);
      menu.add(this.swapItemsButton);
      menu.add(this.quickChatButton);
      menu.add(this.supportRoleButton);
      menu.add(this.petButton);
      menu.add(this.bidPriceButton);
      menu.add(this.eventsButton);
      menu.add(this.chooseBannerButton);
      if (Player.upgrades.size() > 0) {
         menu.add(this.groupButton);
      }

      if (localPlayer.crew != null) {
         menu.add(this.crewButton);
      }

      menu.add(this.chatTabButtonB);
      menu.add(this.settingsButton);
      menu.add(this.worldChannelButton);
      menu.add(this.quitButton);
      return menu;
   }

   /**
    * Draws one frame. Screen shake and the camera offset are applied first. Then one of three
    * scenes is drawn: the rain backdrop, the tile scene when sceneReady is set, or the replay,
    * arena or event scene. The cursor and top layer come last in every case.
    */
   public final void paint(Painter g) {
      shakeX = 0;
      shakeY = 0;
      // A counter above 100 shakes vertically only and counts down to 101, where it is cleared so
      // the shake ends after that frame. A counter from 1 to 100 also shakes horizontally and runs
      // down to 0.
      if (GameObject.shakeTicks > 0) {
         if (GameObject.shakeTicks > 100) {
            shakeY = MathUtil.randomNonZeroSigned(3);
            if (GameObject.shakeTicks == 101) {
               GameObject.shakeTicks = 0;
            }
         } else {
            shakeY = MathUtil.randomNonZeroSigned(3);
            shakeX = MathUtil.randomRange(0, 2);
         }

         --GameObject.shakeTicks;
      }

      // The shake and the negative camera offset stack, so world coordinates are drawn relative to
      // the camera. Screen-fixed items later add camera.offsetX and offsetY back in.
      g.translate(shakeX, shakeY);
      g.translate(-BaseScreen.camera.offsetX, -BaseScreen.camera.offsetY);
      // The rain backdrop is a full-screen fill with nested horizontal bands centred three
      // quarters of the way down.
      if (rainEnabled != 0) {
         Painter painter = g;
         Painter canvas = g;
         g.setColor(-13499120);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY, GameScreen2.screenWidth, GameScreen2.screenHeight);
         canvas.setColor(-697986);
         // On a 320-pixel screen, rainSize is 53 and the centre line is at 240. The outer band
         // then spans 187 to 293, the inner band spans 214 to 267, and edge strips of 8 and 4
         // pixels sit above and below.
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 - rainSize, GameScreen2.screenWidth, rainSize << 1);
         canvas.setColor(-690283);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 - rainSize / 2, GameScreen2.screenWidth, rainSize);
         canvas.setColor(-3534275);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 - rainSize - 8, GameScreen2.screenWidth, 8);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 + rainSize, GameScreen2.screenWidth, 8);
         canvas.setColor(-5238730);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 - rainSize - 12, GameScreen2.screenWidth, 4);
         canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + GameScreen2.screenHeight / 4 * 3 + rainSize + 8, GameScreen2.screenWidth, 4);
         canvas.setColor(-814166);

         // Draws one-pixel lines every 12 pixels across the band plus its 12-pixel margins. On a
         // 320-pixel screen that is y 175 up to 304.
         for (int y = GameScreen2.screenHeight / 4 * 3 - rainSize - 12; y < GameScreen2.screenHeight / 4 * 3 + rainSize + 12; y += 12) {
            canvas.fillRect(BaseScreen.camera.offsetX, BaseScreen.camera.offsetY + y, GameScreen2.screenWidth, 1);
         }

         // Only drops with a layer of 0 or 1 are painted. resetRainDrop chooses the layer.
         for (int i = 0; i < rainDrops.size(); ++i) {
            MovingEntity drop;
            if ((drop = (MovingEntity) rainDrops.get(i)).layer <= 1) {
               canvas.setColor(drop.color);
               canvas.fillRect(BaseScreen.camera.offsetX + drop.posX - drop.width / 2, BaseScreen.camera.offsetY + drop.posY - drop.height / 2, drop.width, drop.height);
            }
         }

         // Effects aimed at the local player with offsetX -1 are drawn beneath the characters. The
         // matching loop after the characters draws those with offsetX of 0 or more.
         for (int i = 0; i < projectiles.size(); ++i) {
            Steering effect;
            if ((effect = (Steering) projectiles.get(i)) != null && effect.targetEntity != null && effect.targetEntity == localPlayer
                  && effect.offsetX == -1 && !effect.active && !effect.blocked) {
               effect.draw(painter);
            }
         }

         MathUtil.sortByY(players);

         for (int i = 0; i < players.size(); ++i) {
            Character2 player;
            // Hidden characters are skipped. Others appear only if visible is set, except the
            // local player, which is always drawn while not hidden.
            if (!(player = (Character2) players.get(i)).hidden && (player.visible || player == localPlayer)) {
               player.paintSelf(painter);
            }
         }

         for (int i = 0; i < projectiles.size(); ++i) {
            Steering effect;
            if ((effect = (Steering) projectiles.get(i)) != null && effect.targetEntity != null && effect.targetEntity == localPlayer
                  && effect.offsetX >= 0 && !effect.active && !effect.blocked) {
               effect.draw(painter);
            }
         }
      } else if (GameObject.sceneReady) {
         // Tile scene order: weather behind, fighters, layers 0 and 1, tile map, clip shading,
         // weather in front, the secondary scene layer, particles, chat icons, then the
         // depth-merged characters and sprites.
         Painter painter = g;
         if (GameMain.weather != null) {
            GameMain.weather.paintBehind(painter);
         }

         for (int i = 0; i < fighters.size(); ++i) {
            ((Projectile) fighters.get(i)).draw(painter, BaseScreen.camera.offsetX);
         }

         drawLayer(painter, 0);
         drawLayer(painter, 1);
         GameMain.tileMap.draw(painter);
         // With clipEnabled, the whole map area, 24 pixels per tile, is covered with clipColor.
         if (this.clipEnabled) {
            painter.fillRectColor(0, 0, GameMain.tileMap.tileCols * 24, GameMain.tileMap.tileRows * 24, this.clipColor);
         } else if (this.clipWidth > 0) {
            // darken everything around the clip rectangle
            int x = this.clipX;
            int y = this.clipY;
            int width = this.clipWidth;
            int height = this.clipHeight;
            int color = this.clipColor;
            int holeHeight = height;
            int holeWidth = width;
            int top = y;
            int left = x;
            Painter target = painter;
            // For a 40 by 30 tile map (960 by 720) and a hole at (100, 50) sized 200 by 100, the
            // strips are (0,0,960,50), (0,50,100,670), (100,150,860,570) and (300,50,660,100).
            // Only the hole stays uncovered.
            painter.fillRectColor(0, 0, GameMain.tileMap.tileCols * 24, top, color);
            target.fillRectColor(0, top, left, GameMain.tileMap.tileRows * 24 - top, color);
            target.fillRectColor(left, top + holeHeight, GameMain.tileMap.tileCols * 24 - left, GameMain.tileMap.tileRows * 24 - (top + holeHeight), color);
            target.fillRectColor(left + holeWidth, top, GameMain.tileMap.tileCols * 24 - (left + holeWidth), holeHeight, color);
            // Also shades a 100-pixel strip above the map top, which is visible when the camera
            // shows space above row 0.
            target.fillRectColor(0, -100, GameMain.tileMap.tileCols * 24, 100, color);
         }

         if (GameMain.weather != null) {
            GameMain.weather.paintFront(painter);
         }

         if (pendingCommandB != null) {
            pendingCommandB.paintOver(painter);
         }

         // Only particles of kind 0 are drawn. Each variant owns three consecutive sheet frames,
         // and frame advances from 0 to 2 as update() ages the particle.
         for (int i = 0; i < particles.size(); ++i) {
            MovingEntity particle;
            if ((particle = (MovingEntity) particles.get(i)).kind == 0) {
               PanelRenderer.effectSheet.drawFrame(particle.variant * 3 + particle.frame, particle.posX, particle.posY, particle.layer, 3, painter);
            }
         }

         Hud.paintChatIcon(painter);
         // On map type 10, when not in low-spec mode, busy characters get an icon drawn on each
         // side of their name, using transform 0 on the left and 2 on the right. The image is
         // loaded the first time it is needed.
         if (GameObject.mapType == 10 && !GameMain.lowSpec) {
            for (int i = 0; i < players.size(); ++i) {
               Character2 player;
               if ((player = (Character2) players.get(i)).isBusy() && !player.removed) {
                  if (Hud.pvpIcon == null) {
                     (Hud.pvpIcon = ImageLoader.load("/interface/lol11.png")).updateSize();
                  }

                  painter.drawRegion(Hud.pvpIcon, 0, 0, Hud.pvpIcon.width, Hud.pvpIcon.height, 0, player.nameX - Hud.pvpIcon.width / 2, player.nameY, 3);
                  painter.drawRegion(Hud.pvpIcon, 0, 0, Hud.pvpIcon.width, Hud.pvpIcon.height, 2, player.nameX + Hud.pvpIcon.width / 2, player.nameY, 3);
               }
            }
         }

         drawLayer(painter, 2);
         // These projectiles with offsetX -1 and the markers' back halves go before the character
         // merge, so they appear underneath.
         if (showSprites) {
            for (int i = 0; i < projectiles.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) projectiles.get(i)) != null
                     && (showSprites || effect.owner != null && effect.owner.id == localPlayer.id)
                     && effect.offsetX == -1 && !effect.active && !effect.blocked) {
                  effect.draw(painter);
               }
            }

            for (int i = 0; i < markers.size(); ++i) {
               Fighter marker;
               if ((marker = (Fighter) markers.get(i)) != null) {
                  marker.drawBack(painter);
               }
            }
         }

         // Both inputs to the merge must be sorted by y. Players are sorted here every frame,
         // while layer 3 relies on whoever adds to it, such as addMapItem with sort set.
         MathUtil.sortByY(players);
         this.playerIndex = 0;
         this.objectIndex = 0;
         // Giving the sentinels a y of 10000 lets the merge run on when one list ends: the
         // exhausted side always compares as deepest.
         this.scratchPlayer.y = 10000;
         sentinelSprite.y = 10000;
         // merge players and layer-3 objects by depth so they overlap correctly
         while (this.playerIndex < players.size() || this.objectIndex < GameObject.layers[3].size()) {
            try {
               this.currentTarget = this.scratchPlayer;
               currentSprite = sentinelSprite;
               if (this.playerIndex < players.size()) {
                  this.currentTarget = (Character2) players.get(this.playerIndex);
               }

               if (this.objectIndex < GameObject.layers[3].size()) {
                  currentSprite = (Sprite) GameObject.layers[3].get(this.objectIndex);
               }

               // A sprite is drawn first when the character's y plus depthOffset is at least the
               // sprite's y, plus depthBias for sprites whose layerType is not 1. With a depthBias
               // of 10, a character at 200 and an ordinary sprite at 180 give 200 >= 190, so the
               // sprite is drawn and the character covers it.
               if (currentSprite != null && (currentSprite.layerType == 1
                     || this.currentTarget.y + this.currentTarget.depthOffset >= currentSprite.y + GameObject.depthBias)
                     && (currentSprite.layerType != 1
                     || this.currentTarget.y + this.currentTarget.depthOffset >= currentSprite.y)) {
                  ++this.objectIndex;
                  if (currentSprite.isVisible()) {
                     currentSprite.paint(painter);
                  }
                  continue;
               }

               // The character side won. A null layer-3 entry is skipped along with it so the
               // merge cannot stall on it.
               ++this.playerIndex;
               if (currentSprite == null) {
                  ++this.objectIndex;
               }

               Character2 candidate = this.currentTarget;
               // In low-spec mode, any character other than the current target that is 120 or more
               // pixels from the local player gets the cheaper paintSimple().
               if ((!GameMain.lowSpec ? 0
                     : candidate == null ? 0
                     : targetPlayer != null && candidate == targetPlayer ? 0
                     : Character2.distance(candidate.x, candidate.y, localPlayer.x, localPlayer.y) < 120 ? 0
                     : 1) != 0) {
                  this.currentTarget.paintSimple(painter);
                  continue;
               }

               // Characters off screen are drawn only while busy. When showEffects is off, other
               // characters of type 0 are drawn as shadows only.
               if (isDrawable(this.currentTarget)) {
                  if (this.currentTarget.id != localPlayer.id && this.currentTarget.type == 0 && !showEffects) {
                     this.currentTarget.paintShadow(painter);
                     continue;
                  }

                  this.currentTarget.paintSelf(painter);
               }
            } catch (Exception e) {
            }
         }

         if (pendingCommand != null) {
            pendingCommand.paint(painter);
         }

         // Drops move by velX and velY on each of six frames and then snap back, since the offset
         // is frameCount % 6 times the velocity. This repeats a short six-frame bob.
         for (int i = 0; i < GameObject.floatingDrops.size(); ++i) {
            MovingEntity drop = (MovingEntity) GameObject.floatingDrops.get(i);
            painter.drawRegion(PanelRenderer.dropImage, 0, 0, 12, 16, GameObject.dropTransforms[drop.layer],
                  drop.posX + GameMain.frameCount % 6 * drop.velX, drop.posY + GameMain.frameCount % 6 * drop.velY, 3);
            PanelRenderer.drawText(painter, drop.text, drop.textX + GameMain.frameCount % 6 * drop.velX,
                  drop.textY + GameMain.frameCount % 6 * drop.velY, drop.age);
         }

         // After the characters come front projectiles (offsetX 0), marker front halves, and then
         // text effects with offsetX 0 before those with offsetX 1.
         if (showSprites) {
            for (int i = 0; i < projectiles.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) projectiles.get(i)) != null
                     && (showSprites || effect.owner != null && effect.owner.id == localPlayer.id)
                     && effect.offsetX == 0 && !effect.active && !effect.blocked) {
                  effect.draw(painter);
               }
            }

            for (int i = 0; i < markers.size(); ++i) {
               Fighter marker;
               if ((marker = (Fighter) markers.get(i)) != null) {
                  marker.draw(painter);
               }
            }

            for (int i = 0; i < effects.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) effects.get(i)) != null && effect.offsetX == 0 && !effect.active && !effect.blocked) {
                  effect.draw(painter);
               }
            }

            for (int i = 0; i < effects.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) effects.get(i)) != null && effect.offsetX == 1 && !effect.active && !effect.blocked) {
                  effect.draw(painter);
               }
            }
         }

         if (GameMain.mapEffect != null) {
            GameMain.mapEffect.paint(painter);
         }

         // Layers 4 and 5, then projectiles with offsetX 1, are drawn above everything in the
         // world.
         drawLayer(painter, 4);
         drawLayer(painter, 5);
         if (showSprites) {
            for (int i = 0; i < projectiles.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) projectiles.get(i)) != null
                     && (showSprites || effect.owner != null && effect.owner.id == localPlayer.id)
                     && effect.offsetX == 1 && !effect.active && !effect.blocked) {
                  effect.draw(painter);
               }
            }
         }

         // The target decorations need layer 1 visible and the normal view. Types 0 and 2 get the
         // marker, and types 0 and 1 get a health bar unless their state is 4.
         if (!isLayerHidden((byte) 1) && targetPlayer != null && viewMode == 0) {
            if (targetPlayer.type == 0 || targetPlayer.type == 2) {
               targetPlayer.paintMarker(painter, targetPlayer.markerFrame, 1);
            }

            if (targetPlayer.state != 4 && (targetPlayer.type == 0 || targetPlayer.type == 1)) {
               Character2 target = targetPlayer;
               Painter barPainter = painter;
               Character2 barTarget = target;
               if (!target.barHidden) {
                  // The bar sits 4 pixels above the head, or at head height when mounted. It is 30
                  // pixels wide, starting 15 left of the character's x so it is centred.
                  int barY = barTarget.y - barTarget.bodyHeight - barTarget.headHeight - 4;
                  if (barTarget.mountHeight > 0) {
                     barY += 4;
                  }

                  int barX = barTarget.x - 15;
                  // Characters of level 100 or higher use bar style 106 instead of 102.
                  int barType = 102;
                  if (barTarget.level >= 100) {
                     barType = 106;
                  }

                  Hud.drawBar(barPainter, (byte) barType, barTarget.hp, barTarget.maxHp, barX, barY, 0, 4, 30, -1, false, 0, false,
                        barTarget.barStyle);
               }
            }
         }

         // Chat bubbles are drawn when layer 2 is allowed. The local player's bubble is skipped
         // while Player.hidden is set.
         if (!isLayerHidden((byte) 2)) {
            for (int i = 0; i < players.size(); ++i) {
               Character2 player;
               if (((player = (Character2) players.get(i)) != localPlayer || !Player.hidden) && player.chatBubble != null) {
                  player.chatBubble.paint(painter);
               }
            }
         }

         Hud.paintNumbers(painter, true);
         // Everything below is screen-fixed HUD. It is painted only when this screen is the
         // current one, not when another screen draws over it.
         if (GameMain.currentScreen == this) {
            if (viewMode == 0) {
               // Map type 3 has no skill bar and shows the event score and title in place of the
               // status and minimap.
               if (GameObject.mapType != 3 && !isLayerHidden((byte) 1)) {
                  Hud.paintSkillBar(painter);
               }

               GameMain.paintOverlay(painter);
               // The main HUD panel is drawn clipped, and only when no overlay menu, popup or
               // dialog is open.
               if (GameMain.currentScreen == GameMain.gameScreen && GameObject.mapType != 3 && !isLayerHidden((byte) 1)
                     && !GameMain.mapOverlay.active && GameMain.popup == null && GameMain.dialog == null) {
                  Hud.beginClip(painter, 0, 0);
                  hud.paint(painter);
                  Hud.endClip(painter);
               }

               if (GameObject.mapType == 3) {
                  Hud.paintScore(painter, GameObject.eventScoreA, GameObject.eventScoreB, GameScreen2.centerX - 47,
                        GameScreen2.screenHeight / 8);
                  Fonts.smallFont.drawString(painter, Player.eventTitle, GameScreen2.centerX, GameScreen2.screenHeight / 8 - 10, 2);
               } else if (!isLayerHidden((byte) 1)) {
                  // In free-camera mode the status and minimap give way to a duel panel comparing
                  // the local player with hoverPlayer.
                  if (!freeCamera) {
                     Hud.paintStatus(painter);
                     boolean showChat = true;
                     if (GameMain.compactHud) {
                        showChat = false;
                     }

                     Hud.paintMiniMap(painter, 3, 3 + hudOffsetY, showChat, Fonts.menuFont);
                  } else {
                     Hud.paintDuel(painter, localPlayer, hoverPlayer);
                  }
               }
            } else if (GameMain.currentScreen == GameMain.gameScreen && !GameMain.mapOverlay.active
                  && GameMain.popup == null) {
               GameMain.paintOverlay(painter);
               Hud.paintSpectate(painter);
               if (GameMain.touchEnabled) {
                  this.paintBaseCommands(painter);
               }
            }

            GameMain.paintOverlay(painter);
            if (!isLayerHidden((byte) 1)) {
               hud.paintTop(painter);
            }

            if (GameMain.popup == null && GameMain.dialog == null && !GameMain.mapOverlay.active) {
               if (GameMain.touchEnabled) {
                  this.paintCommands(painter);
               } else {
                  // The side soft keys sit two thirds of softKeyInset in from each edge (an inset
                  // of 30 gives 20 pixels), with their centres half a widget height above the
                  // bottom.
                  Painter commandPainter = painter;
                  if (this.leftWidget != null) {
                     this.leftWidget.paintAt(commandPainter, GameMain.softKeyInset / 3 << 1,
                           GameScreen2.screenHeight - Widget.height / 2 - 1);
                  }

                  if (this.rightWidget != null) {
                     this.rightWidget.paintAt(commandPainter, GameScreen2.screenWidth - (GameMain.softKeyInset / 3 << 1),
                           GameScreen2.screenHeight - Widget.height / 2 - 1);
                  }

                  if (this.primaryWidget != null) {
                     this.primaryWidget.paintAt(commandPainter, GameScreen2.centerX,
                           GameScreen2.screenHeight - Widget.height / 2 - 1);
                  }
               }
            }

            Hud.paintNotices(painter);
            // Without an event banner, a centred minimap strip with the title font takes its place
            // at the top.
            if (Hud.eventBanner == null) {
               Hud.paintMiniMap(painter, GameScreen2.centerX - Hud.bannerWidth / 2, 0 + hudOffsetY, false, Hud.titleFont);
            }

            if (!isLayerHidden((byte) 1)) {
               // Each fighter gets a card on the right edge showing an animated icon, its name,
               // and hp and mp bars 44 pixels wide. Cards are placed by the fighter's posY plus
               // hudOffsetY.
               for (int i = 0; i < fighters.size(); ++i) {
                  Projectile fighter = (Projectile) fighters.get(i);
                  Painter cardPainter = painter;
                  Projectile card = fighter;
                  int cardY = fighter.posY + hudOffsetY;
                  int cardX = GameScreen2.screenWidth - card.width - 2;
                  int nameWidth = Fonts.smallFont.getWidth(card.name);
                  PanelRenderer.drawPanel(cardPainter, cardX, cardY - 1, card.width, 26);
                  if (card.state == 0) {
                     // The icon cycles through three frames every nine game frames. frameCount 10
                     // gives 10/3 % 3 = 0, so frame 12 is used in state 0 and frame 15 otherwise.
                     PanelRenderer.iconSheet.drawFrame(12 + GameMain.frameCount / 3 % 3, cardX + card.width / 2 - nameWidth / 2 - 4,
                           cardY + 6, 0, 3, cardPainter);
                  } else {
                     PanelRenderer.iconSheet.drawFrame(15 + GameMain.frameCount / 3 % 3, cardX + card.width / 2 - nameWidth / 2 - 4,
                           cardY + 6, 0, 3, cardPainter);
                  }

                  PanelRenderer.drawText(cardPainter, card.name, cardX + card.width / 2 + 6, cardY, 2);
                  // The hp bar sits 13 pixels under the card top and the mp bar 5 pixels below it.
                  cardY += 13;
                  Hud.drawBar(cardPainter, (byte) 1, card.hp, card.maxHp, cardX + (card.width - 44) / 2, cardY, 10, 4,
                        44, -1, false, 0, false, 0);
                  cardY += 5;
                  Hud.drawBar(cardPainter, (byte) 2, card.mp, card.maxMp, cardX + (card.width - 44) / 2, cardY, 10, 4,
                        44, -1, false, 0, false, 0);
               }
            }
         }
      } else {
         // Without a ready tile scene, the replay, arena or event scene draws itself, chosen by
         // map type 5, 8 or 12.
         Painter painter = g;
         if (GameObject.mapType == 5) {
            ReplayScene.paint(painter);
         }

         if (GameObject.mapType == 8) {
            ArenaScene.paint(painter);
         }

         if (GameObject.mapType == 12) {
            EventScene.paint(painter);
         }
      }

      hud.paintCursor(g);
      TopLayer.paint(g);
   }

   /**
    * A null character is never drawn. Otherwise it is drawn when on screen, or when busy even if
    * off screen.
    */
   private static boolean isDrawable(Character2 player) {
      if (player == null) {
         return false;
      }
      if (Character2.isOnScreen(player)) {
         return true;
      }
      if (player.isBusy()) {
         return true;
      }
      return false;
   }

   /**
    * Paints every visible sprite of one scene layer in list order. It leaves currentSprite
    * pointing at the last sprite examined.
    */
   private static void drawLayer(Painter g, int layer) {
      for (int i = 0; i < GameObject.layers[layer].size(); ++i) {
         if ((currentSprite = (Sprite) GameObject.layers[layer].get(i)).isVisible()) {
            currentSprite.paint(g);
         }
      }
   }

   /**
    * Advances one frame. Without a ready scene, only the replay, arena or event scene and its
    * spawn queue run. With one, it runs weather, sprites, spawns, skill packets, characters,
    * markers, effects, camera, queued effects, particles, rain, the invite prompt, timed image
    * release and map reload.
    */
   public final void update() {
      // Replays one queued action at a time on map type 5, each after a wait of 300 ms plus a
      // random extra up to 350. The index only advances when the next slot's code is recognised;
      // otherwise the same slot is examined again after the next wait.
      if (!GameObject.sceneReady) {
         // replays queued actions one at a time with a short random delay
         if (!GameObject.sceneReady && Player.replayIndex < Projectile.replayTargets.length - 1
               && System.currentTimeMillis() - Projectile.nextReplayTime > 0L && GameObject.mapType == 5) {
            Projectile.nextReplayTime = System.currentTimeMillis() + 300L + MathUtil.random(350);
            int next = Player.replayIndex + 1;
            if (Projectile.replayActions[next] == -60) {
               if (Projectile.replayTargets[next] == 282) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 3);
               } else if (Projectile.replayTargets[next] == 273) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 1);
               }
               ++Player.replayIndex;
               Projectile.replayActions[next] = 0;
            } else if (Projectile.replayActions[next] == -92) {
               if (Projectile.replayTargets[next] == 257) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 3);
               } else if (Projectile.replayTargets[next] == 249) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 2);
               }
               ++Player.replayIndex;
               Projectile.replayActions[next] = 0;
            } else if (Projectile.replayActions[next] == 117) {
               if (Projectile.replayTargets[next] == 282) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 3);
               } else if (Projectile.replayTargets[next] == 308) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 0);
               }
               ++Player.replayIndex;
               Projectile.replayActions[next] = 0;
            } else if (Projectile.replayActions[next] != 23 && Projectile.replayActions[next] != 47
                  && Projectile.replayActions[next] != 31 && Projectile.replayActions[next] != -48
                  && Projectile.replayActions[next] != -127) {
               if (Projectile.replayActions[next] == 10 || Projectile.replayActions[next] == 115
                     || Projectile.replayActions[next] == -120 || Projectile.replayActions[next] == 89
                     || Projectile.replayActions[next] == 57 || Projectile.replayActions[next] == 3
                     || Projectile.replayActions[next] == -10) {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 2);
                  ++Player.replayIndex;
                  Projectile.replayActions[next] = 0;
               }
               if (Projectile.replayActions[next] != -109 && Projectile.replayActions[next] != -25
                     && Projectile.replayActions[next] != -81 && Projectile.replayActions[next] != -46
                     && Projectile.replayActions[next] != 67 && Projectile.replayActions[next] != -94
                     && Projectile.replayActions[next] != -103) {
                  if (Projectile.replayActions[next] == -50 || Projectile.replayActions[next] == -116
                        || Projectile.replayActions[next] == 105 || Projectile.replayActions[next] == -3
                        || Projectile.replayActions[next] == -68 || Projectile.replayActions[next] == 61
                        || Projectile.replayActions[next] == -36) {
                     Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 1);
                     ++Player.replayIndex;
                     Projectile.replayActions[next] = 0;
                  }
               } else {
                  Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 0);
                  ++Player.replayIndex;
                  Projectile.replayActions[next] = 0;
               }
            } else {
               Network.getInstance().sendReplayAction(Projectile.nextReplayTarget(), (byte) 3);
               ++Player.replayIndex;
               Projectile.replayActions[next] = 0;
            }
         }

         if (GameObject.mapType == 5) {
            ReplayScene.update();
         }

         if (GameObject.mapType == 8) {
            ArenaScene.update();
            // The arena and event scenes process their spawn queue here, because the main queue
            // drain further down is skipped while the scene is not ready.
            while (0 < timers.size()) {
               SpawnRequest request;
               if (!(request = (SpawnRequest) timers.get(0)).cancelled) {
                  processSpawn(request);
               }
               timers.removeAt(0);
            }
         }

         if (GameObject.mapType == 12) {
            EventScene.update();
            while (0 < timers.size()) {
               SpawnRequest request;
               if (!(request = (SpawnRequest) timers.get(0)).cancelled) {
                  processSpawn(request);
               }
               timers.removeAt(0);
            }
            return;
         }
         return;
      }

      if (GameMain.mapEffect != null) {
         GameMain.mapEffect.update();
      }

      for (int i = 0; i < fighters.size(); ++i) {
         ((Projectile) fighters.get(i)).update();
      }

      if (Hud.hintTimer > -5) {
         Hud.updateHint();
      }

      if (GameMain.weather != null) {
         GameMain.weather.update();
         GameMain.weather.animate();
      }

      // Only layer-3 sprites whose layerType is 1 are updated each frame.
      for (int i = 0; i < GameObject.layers[3].size(); ++i) {
         Sprite sprite;
         if ((sprite = (Sprite) GameObject.layers[3].get(i)).layerType == 1 || sprite.layerType == 1) {
            sprite.update();
         }
      }

      // Drains every spawn request, skipping cancelled ones. The queue is always empty afterwards.
      while (0 < timers.size()) {
         SpawnRequest request;
         if (!(request = (SpawnRequest) timers.get(0)).cancelled) {
            processSpawn(request);
         }
         timers.removeAt(0);
      }

      try {
         // Each packet holds: caster id (short) and type (byte), caster hp and mp (ints), skill id
         // (short), and a hit count (byte). Each hit then holds id (short), type (byte), damage
         // (int), an extra int only in version 0, remaining hp (int), a point count (byte), and
         // that many x, y and z shorts.
         while (0 < packetQueue.size()) {
            Packet packet = (Packet) packetQueue.get(0);
            try {
               Character2 owner;
               // Processing stops for this frame, leaving the packet at the head of the queue, in
               // three cases: the session is inactive, the caster is not found, or in low-spec
               // mode a non-local caster is 240 or more pixels away.
               if (!SessionState.active
                     || (owner = Character2.findByType((int) packet.reader().readShort(), packet.reader().readByte())) == null
                     || GameMain.lowSpec && localPlayer != owner
                     && Character2.distance(localPlayer.x, localPlayer.y, owner.x, owner.y) >= 240) {
                  break;
               }

               // A caster not already casting restarts its cast animation at frame 20. Every
               // packet then refreshes the cast time to 150.
               if (owner.castTicks <= 0) {
                  owner.castFrame = 20;
               }

               owner.castTicks = 150;
               owner.hp = packet.reader().readInt();
               owner.mp = packet.reader().readInt();
               short skillId = packet.reader().readShort();
               byte hitCount;
               // A packet with no hits is consumed without playing the skill.
               if ((hitCount = packet.reader().readByte()) <= 0) {
                  packetQueue.removeAt(0);
                  continue;
               }

               ObjectList hits = new ObjectList();
               for (int i = 0; i < hitCount; ++i) {
                  short hitId = packet.reader().readShort();
                  byte hitType = packet.reader().readByte();
                  HitInfo hit = new HitInfo(hitId, hitType);
                  int damage = packet.reader().readInt();
                  int extra = 0;
                  if (packet.version == 0) {
                     extra = packet.reader().readInt();
                  }

                  int remainingHp = packet.reader().readInt();
                  byte pointCount = packet.reader().readByte();
                  hit.pointsX = new int[pointCount];
                  hit.pointsY = new int[pointCount];
                  hit.pointsZ = new int[pointCount];
                  for (int j = 0; j < pointCount; ++j) {
                     hit.pointsX[j] = packet.reader().readShort();
                     hit.pointsY[j] = packet.reader().readShort();
                     hit.pointsZ[j] = packet.reader().readShort();
                  }

                  // Any exception while reading is swallowed. The packet is still removed after
                  // it, so one malformed packet does not block the queue.
                  hit.apply(damage, remainingHp, extra);
                  hits.add(hit);
               }

               owner.playSkill(new SkillData((short) -1, skillId), hits);
            } catch (Exception e) {
            }
            packetQueue.removeAt(0);
         }
      } catch (Exception e) {
      }

      // Updates every live character and stores its depth key. Type 0 characters that are not
      // drawable for 1000 frames in a row get hidden, and the counter restarts whenever one is
      // drawable.
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if ((player = (Character2) players.get(i)) != null && !player.hidden) {
            player.update();
            player.sortY = player.y + player.depthOffset;
            if (player.type == 0) {
               if (isDrawable(player)) {
                  player.offscreenTicks = 0;
               } else {
                  ++player.offscreenTicks;
                  if (player.offscreenTicks >= 1000) {
                     player.hidden = true;
                  }
               }

               // In free-camera mode, the first other type 0 character found becomes hoverPlayer
               // if none is set.
               if (freeCamera && player != localPlayer && hoverPlayer == null) {
                  hoverPlayer = player;
               }
            }
         } else if (GameMain.lowSpec) {
            // Hidden or null entries are removed at once in low-spec mode. Otherwise a hidden
            // character keeps updating while lingerTicks counts down, then is removed.
            players.removeAt(i);
            --i;
         } else if (player != null && player.lingerTicks > 0) {
            --player.lingerTicks;
            player.update();
            player.sortY = player.y + player.depthOffset;
         } else {
            players.removeAt(i);
            --i;
         }
      }

      // Removes markers that have finished, stepping the index back so the next entry is not
      // skipped.
      for (int i = 0; i < markers.size(); ++i) {
         Fighter marker;
         if ((marker = (Fighter) markers.get(i)) != null) {
            marker.update();
            if (marker.done) {
               markers.removeAt(i);
               --i;
            }
         }
      }

      // Null or active entries are removed, and blocked ones are kept but not updated. The rest
      // are counted for canAddEffect().
      visibleProjectileCount = 0;
      for (int i = 0; i < projectiles.size(); ++i) {
         Steering effect;
         if ((effect = (Steering) projectiles.get(i)) != null && !effect.active) {
            if (!effect.blocked) {
               ++visibleProjectileCount;
               effect.update();
            }
         } else {
            projectiles.removeAt(i);
            --i;
         }
      }

      for (int i = 0; i < effects.size(); ++i) {
         Steering effect;
         if ((effect = (Steering) effects.get(i)) != null && !effect.active) {
            if (!effect.blocked) {
               effect.update();
            }
         } else {
            effects.removeAt(i);
            --i;
         }
      }

      // When the showcase timer reaches zero, the map-info soft key is removed, but only if it is
      // still the centre widget.
      if (mapInfoTimer > 0 && --mapInfoTimer == 0 && this.primaryWidget == this.mapInfoButton) {
         this.primaryWidget = null;
      }

      // Camera priority: a running drag wins, then the follow camera in the normal view unless
      // locked, then the spectate target or the drag position in other views.
      if (cameraDragging) {
         BaseScreen.camera.moveTo(cameraAnchorX - cameraDragX, cameraAnchorY - cameraDragY, isDragMap());
      } else if (viewMode == 0) {
         if (!cameraLocked) {
            int found = 0;
            // During the showcase, the camera looks at the first other character, or on map 59 the
            // first character of type 1. A centre soft key is created once outside map 59.
            if (mapInfoTimer > 0 && players.size() > 1) {
               for (int i = 0; i < players.size(); ++i) {
                  Character2 player = (Character2) players.get(i);
                  if (GameMain.tileMap.mapId == 59) {
                     if (player.type == 1) {
                        BaseScreen.camera.lookAt(player.x - GameScreen2.screenWidth / 2,
                              player.y - (GameScreen2.screenHeight / 3 << 1));
                        found = 1;
                        break;
                     }
                  } else if (player != localPlayer) {
                     BaseScreen.camera.lookAt(player.x - GameScreen2.screenWidth / 2,
                           player.y - (GameScreen2.screenHeight / 3 << 1));
                     found = 1;
                     break;
                  }
               }

               if (this.mapInfoButton == null && GameMain.tileMap.mapId != 59) {
                  this.mapInfoButton = new Widget(GameStrings.equipBannerLabel, 47, this);
                  GameScreen3 screen = GameMain.gameScreen;
                  screen.primaryWidget = screen.mapInfoButton;
                  GameScreen3 owner = GameMain.gameScreen;
                  owner.mapInfoButton = PanelRenderer.placeWidget(owner.mapInfoButton, 0);
               }
            }

            // The follow camera centres the player horizontally and places it two thirds down the
            // screen, or four fifths on map type 7. On a 320-pixel screen that subtracts 212 or
            // 256 from the player's y.
            if (found == 0) {
               if (GameObject.mapType == 7) {
                  BaseScreen.camera.lookAt(localPlayer.x - GameScreen2.screenWidth / 2,
                        localPlayer.y - (GameScreen2.screenHeight / 5 << 2));
               } else {
                  BaseScreen.camera.lookAt(localPlayer.x - GameScreen2.screenWidth / 2,
                        localPlayer.y - (GameScreen2.screenHeight / 3 << 1));
               }
            }
         }
      } else if (spectateTarget == null) {
         BaseScreen.camera.moveTo(cameraAnchorX - cameraDragX, cameraAnchorY - cameraDragY, isDragMap());
      } else {
         BaseScreen.camera.lookAt(spectateTarget.x - GameScreen2.screenWidth / 2,
               spectateTarget.y - (GameScreen2.screenHeight / 3 << 1));
      }

      BaseScreen.camera.update();
      // A target that can move again is dropped along with the centre soft key.
      if (targetPlayer != null && targetPlayer.canMove()) {
         targetPlayer = null;
         this.primaryWidget = null;
      }

      // Only the entries queued before this loop starts are handled. Each is removed whether or
      // not it is ready; a ready one fills the first free projectile slot or is appended.
      int pendingCount = pendingActions.size();
      for (int i = 0; i < pendingCount; ++i) {
         Steering effect;
         if ((effect = (Steering) pendingActions.get(0)).isReady()) {
            int slot;
            if ((slot = findFreeSlot(projectiles)) == projectiles.size()) {
               projectiles.add(effect);
            } else {
               projectiles.insertAt(effect, slot);
            }
         }
         pendingActions.removeAt(0);
      }

      Hud.updateNotices();
      Hud.updateDamage();
      Hud.updateTimers();
      if (pendingCommand != null) {
         pendingCommand.update();
      }

      if (pendingCommandB != null) {
         pendingCommandB.tick();
      }

      // Ages kind-0 particles. For a lifetime of 24, frame 1 starts at age 16 and frame 2 at age
      // 20. The particle is removed at 24 if more than 20 exist, otherwise after 36, and never
      // lives past 100.
      for (int i = 0; i < particles.size(); ++i) {
         MovingEntity particle = (MovingEntity) particles.get(i);
         MovingEntity current = particle;
         ++particle.age;
         if (current.kind == 0) {
            if (current.age == current.lifetime / 6 << 2) {
               current.frame = 1;
            }

            if (current.age == current.lifetime / 6 * 5) {
               current.frame = 2;
            }

            if (current.age >= current.lifetime && particles.size() > 20
                  || current.age > current.lifetime + current.lifetime / 2 || current.age >= 100) {
               particles.remove(current);
               --i;
            }
         }
      }

      // A drop that has left the screen by more than 10 pixels is placed past the right edge
      // again. Drop i takes row 5 + 10·i, so startRain's count of screenHeight / 10 drops covers
      // the screen.
      if (rainEnabled != 0) {
         for (int i = 0; i < rainDrops.size(); ++i) {
            MovingEntity drop;
            (drop = (MovingEntity) rainDrops.get(i)).update();
            if (drop.posX < -10) {
               int width = GameScreen2.screenWidth;
               drop.posX = width + MathUtil.random(width / 4);
               drop.posY = 5 + i * 10 + MathUtil.randomNonZeroSigned(4);
               resetRainDrop(drop);
            }
         }
      }

      // Once 50 idle frames pass on this screen with no popup, the block-invites button (action
      // 57) is performed and the prompt flag is cleared.
      if (GameMain.promptPending == 1) {
         if (GameMain.popup == null && GameMain.currentScreen == this) {
            ++idleFrames;
         }

         if (idleFrames >= 50) {
            GameMain.promptPending = 0;
            GameMain.gameScreen.blockInvitesButton.perform();
         }
      }

      int tick;
      // Image groups are released in a 4000-frame cycle: group 1 at 3999, 2 at 1000, 3 at 2000 and
      // 4 at 3000. Player state is synced at 2100.
      if ((tick = GameMain.frameCount % 4000) == 3999) {
         releaseImages(1);
      } else if (tick == 1000) {
         releaseImages(2);
      } else if (tick == 2000) {
         releaseImages(3);
      } else if (tick == 3000) {
         releaseImages(4);
      } else if (tick == 2100) {
         Network.getInstance().syncPlayers(players);
      }

      // A reloadFlag of 1000 forces an immediate tile reload. When the countdown reaches 10, the
      // tile map reloads and every layer is re-sorted by y, ending this update early.
      if (MapLoader.reloadCountdown > 0) {
         if (GameObject.reloadFlag == 1000) {
            GameObject.reloadFlag = 0;
            GameMain.tileMap.reload();
         }

         if (--MapLoader.reloadCountdown == 10) {
            GameMain.tileMap.reload();
            for (int i = 0; i < GameObject.layers.length; ++i) {
               MathUtil.sortByY(GameObject.layers[i]);
            }
            return;
         }
      }
   }

   /**
    * Caps effects from other characters: more than 20 visible projectiles in low-spec mode, or
    * more than 100 at any time, rejects new ones.
    */
   private static boolean canAddEffect() {
      if (GameMain.lowSpec && visibleProjectileCount > 20 || visibleProjectileCount > 100) {
         return false;
      }
      return true;
   }

   /**
    * Cancels every queued spawn of type 0 with this id. Cancelled requests stay in the queue but
    * are skipped when drained and by findSpawn.
    */
   public static void cancelSpawn(short id) {
      for (int i = 0; i < timers.size(); ++i) {
         SpawnRequest request = (SpawnRequest) timers.get(i);
         if (id == request.id && request.type == 0) {
            request.cancelled = true;
         }
      }
   }

   /**
    * Group 0 or 1 frees fighter, projectile, trail and hit images. Group 2 frees NPC, item, tile
    * and icon images. Group 3 frees text, aura, buff and shadow images. Group 4 frees mount, pet,
    * wing and hat images. Other values free nothing, but garbage collection is still requested.
    */
   public static void releaseImages(int group) {
      if (group == 0 || group == 1) {
         ImageCache.releaseTable(Fighter.imageCache);
         ImageCache.release(ImageCache.projectileImages);
         ImageCache.release(ImageCache.trailImages);
         ImageCache.release(ImageCache.hitImages);
         for (int i = 0; i < projectiles.size(); ++i) {
            Steering effect;
            // Blocked effects are flagged active here, so the next update() sweep removes them
            // from the list.
            if ((effect = (Steering) projectiles.get(i)).blocked) {
               effect.active = true;
            }
         }
      } else if (group != 0 && group != 2) {
         if (group == 0 || group == 3) {
            ImageCache.release(ImageCache.textImages);
            ImageCache.release(ImageCache.auraImages);
            ImageCache.release(ImageCache.buffImages);
            ImageCache.release(ImageCache.shadowImages);
            for (int i = 0; i < effects.size(); ++i) {
               Steering effect;
               if ((effect = (Steering) effects.get(i)).blocked) {
                  effect.active = true;
               }
            }
         } else if (group == 0 || group == 4) {
            ImageCache.release(ImageCache.mountImages);
            ImageCache.release(ImageCache.petImages);
            ImageCache.release(ImageCache.wingImages);
            ImageCache.release(ImageCache.hatImages);
         }
      } else {
         ImageCache.release(ImageCache.npcImages);
         ImageCache.release(ImageCache.itemImages);
         MapImageCache.release(MapImageCache.tiles);
         ImageCache.release(ImageCache.iconImages);
      }

      System.gc();
   }

   /**
    * Creates a missing character, or moves a known one. Type 1 becomes an NpcCharacter, and types
    * 0 and 2 become a MonsterCharacter facing 0 or 2 at random. New characters request their
    * details from the server and record their spawn time; other types are ignored.
    */
   private static void processSpawn(SpawnRequest request) {
      Character2 existing;
      if ((existing = Character2.findByType((int) request.id, request.type)) == null) {
         if (request.type == 1) {
            Character2 npc;
            NpcCharacter created = (NpcCharacter) (npc = new NpcCharacter(request.id, request.x, request.y));
            players.add(created);
            Network.getInstance().requestNpcInfo(request.id);
            npc.spawnTime = GameMain.clockTicks;
            return;
         }

         if (request.type == 0 || request.type == 2) {
            Character2 monster;
            (monster = new MonsterCharacter(request.id, request.type, "", request.x, request.y)).direction =
                  MathUtil.random(2) == 0 ? 0 : 2;
            players.add(monster);
            Network.getInstance().requestMonsterInfo(request.id);
            monster.spawnTime = GameMain.clockTicks;
            return;
         }
      } else if (Character2.distance(existing.destX, existing.destY, request.x, request.y) >= existing.moveRange) {
         // The local player's destination is set at once and flagged as moved.
         if (existing == localPlayer) {
            existing.destX = request.x;
            existing.destY = request.y;
            existing.moved = true;
            return;
         }

         // Other characters take the new point only when not in state 2 or 4 and not following a
         // path. A waiting delay of 1 to 10 frames is picked when none is set.
         if (existing.state != 2 && existing.state != 4 && existing.path == null) {
            if (existing.moveDelay < 0) {
               existing.moveDelay = GameMain.frameCount % 10 + 1;
            }

            existing.nextX = request.x;
            existing.nextY = request.y;
         }
      }
   }

   /**
    * The confirm key fires the centre soft key while the follow prompt is up. That press and hold
    * are cleared first so the base handler does not act on the same key.
    */
   public final void handleInput() {
      if (localPlayer.noticeShown && GameMain.keyStates[5] && this.primaryWidget != null) {
         GameMain.clearKeyPress(5);
         GameMain.clearKeyHold(5);
         this.primaryWidget.perform();
      }

      if (viewMode == 0) {
         if (localPlayer != null) {
            localPlayer.updateControls();
         }
      } else {
         // Outside the normal view, each frame with a direction key held moves the drag by 10
         // pixels on one axis. Keys are checked in the order 0, 2, 1, 3, so only one axis moves
         // per frame.
         int moved = 0;
         if (GameMain.isKeyDown(0)) {
            cameraDragX += 10;
            moved = 1;
         } else if (GameMain.isKeyDown(2)) {
            cameraDragX -= 10;
            moved = 1;
         } else if (GameMain.isKeyDown(1)) {
            cameraDragY += 10;
            moved = 1;
         } else if (GameMain.isKeyDown(3)) {
            cameraDragY -= 10;
            moved = 1;
         }

         if (moved != 0) {
            cameraDragTimer = 40;
            // The first moving frame only records the camera position as the anchor and zeroes the
            // drag. Movement starts from the next frame.
            if (!cameraDragging) {
               cameraAnchorX = BaseScreen.camera.offsetX;
               cameraAnchorY = BaseScreen.camera.offsetY;
               cameraDragX = 0;
               cameraDragY = 0;
               cameraDragging = true;
            } else {
               // Keeps anchor minus drag between 0 and the camera maximum. With an anchor of 300,
               // a drag of 320 is clamped to 300 (position 0). With maxX 500, a drag of -250 is
               // clamped to -200 (position 500).
               if (cameraAnchorX - cameraDragX <= 0) {
                  cameraDragX = cameraAnchorX;
               }

               if (cameraAnchorX - cameraDragX >= BaseScreen.camera.maxX) {
                  cameraDragX = cameraAnchorX - BaseScreen.camera.maxX;
               }

               if (cameraAnchorY - cameraDragY <= 0) {
                  cameraDragY = cameraAnchorY;
               }

               if (cameraAnchorY - cameraDragY >= BaseScreen.camera.maxY) {
                  cameraDragY = cameraAnchorY - BaseScreen.camera.maxY;
               }
            }
         }
      }

      super.handleInput();
   }

   /**
    * With no scene ready, keys go to the replay scene on map types 5, 8 and 12. Otherwise the HUD
    * handles them in the normal view, or the spectate handler does.
    */
   public final void keyPressed() {
      super.keyPressed();
      if (!GameObject.sceneReady) {
         if (GameObject.mapType == 5 || GameObject.mapType == 8 || GameObject.mapType == 12) {
            ReplayScene.keyPressed();
         }
         return;
      }

      if (GameMain.currentScreen == GameMain.gameScreen) {
         if (viewMode == 0) {
            hud.handleKeys();
            return;
         }

         Hud.spectateKeyPressed();
      }
   }

   /**
    * Adds the item to both overlays and layer 3. Pass sort as true unless more items follow,
    * because paint's depth merge needs layer 3 in y order.
    */
   public static void addMapItem(MapItem item, boolean sort) {
      overlays.add(item);
      GameObject.layers[3].add(item);
      if (sort) {
         MathUtil.sortByY(GameObject.layers[3]);
      }
   }

   public static void removeMapItem(MapItem item) {
      overlays.remove(item);
      GameObject.layers[3].remove(item);
   }

   public static void addPlayer(Character2 player) {
      players.add(player);
   }

   public static Sprite createTextSprite(String text) {
      return new TextSprite(text);
   }

   /**
    * Hides every character except the local player and type 10 characters it owns, which update()
    * then removes once they finish lingering. The overlay list and clip shading are also cleared.
    */
   public static void clearPlayers() {
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if ((player = (Character2) players.get(i)) != localPlayer && (player.type != 10 || player.ownerId != localPlayer.id)) {
            player.hidden = true;
         }
      }

      overlays.reset();
      GameMain.gameScreen.clipColor = 0;
      GameMain.gameScreen.clipX = 0;
      GameMain.gameScreen.clipY = 0;
      GameMain.gameScreen.clipWidth = 0;
      GameMain.gameScreen.clipHeight = 0;
      GameMain.gameScreen.clipEnabled = false;
   }

   /**
    * Removes all characters of type 2, stepping the index back after each removal.
    */
   public static void removeNpcs() {
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if ((player = (Character2) players.get(i)).type == 2) {
            players.remove(player);
            --i;
         }
      }
   }

   /**
    * Returns the index of the first blocked, inactive effect, or the list size when there is none,
    * meaning the new effect is appended.
    */
   public static int findFreeSlot(ObjectList list) {
      int count = list.size();
      for (int i = 0; i < list.size(); ++i) {
         Steering effect;
         if ((effect = (Steering) list.get(i)).blocked && !effect.active) {
            return i;
         }
      }
      return count;
   }

   /**
    * Effects owned by the local player bypass canAddEffect(), so the local player's own effects
    * are never dropped by the caps. All of these helpers queue into pendingActions, not the live
    * list.
    */
   public static void addEffect(short id, int kind, int x, int y, int param, byte flags, Character2 owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }
      SkillEffect effect = new SkillEffect(id, (byte) kind, x, y, param, flags, owner);
      pendingActions.add(effect);
   }

   public static void addEffectAt(short id, int kind, int x, int y, byte flags, Character2 owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }
      SkillEffect effect = new SkillEffect(id, (byte) kind, x, y, flags, owner);
      pendingActions.add(effect);
   }

   public static void addEffectBetween(short id, int kind, int x, int y, int toX, int toY, byte flags, Character2 owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }
      SkillEffect effect = new SkillEffect(id, (byte) kind, x, y, toX, toY, flags, owner);
      pendingActions.add(effect);
   }

   public static void addTimedEffect(short id, int kind, int x, int y, short duration, byte flags, byte layer, Character2 owner) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }
      SkillEffect effect = new SkillEffect(id, (byte) kind, x, y, duration, flags, layer, owner, 0);
      pendingActions.add(effect);
   }

   /**
    * Returns the effect without queuing it and without checking the caps. The caller decides where
    * it goes.
    */
   public static Steering createTimedEffect(short id, int kind, int x, int y, short duration, byte flags, byte layer, Character2 owner) {
      return new SkillEffect(id, (byte) kind, x, y, duration, flags, layer, owner, 0);
   }

   public static void addTimedEffectDelayed(short id, int kind, int x, int y, short duration, byte flags, byte layer, Character2 owner, int delay) {
      if (owner != localPlayer && !canAddEffect()) {
         return;
      }
      SkillEffect effect = new SkillEffect(id, (byte) kind, x, y, duration, flags, layer, owner, delay);
      pendingActions.add(effect);
   }

   /**
    * Skill and hit bursts are queued without the cap check that the effect helpers apply.
    */
   public static void addSkillBurst(SkillData skill, Character2 owner, ObjectList hits) {
      SkillBurst burst = new SkillBurst(skill.skillId, 0, owner, hits);
      pendingActions.add(burst);
   }

   public static void addHitBurst(Character2 owner, HitInfo hit, int x, int y) {
      ObjectList hits;
      (hits = new ObjectList()).add(hit);
      SkillBurst burst = new SkillBurst(-1, owner, hits, x, y);
      pendingActions.add(burst);
   }

   public static void addSkillCast(SkillData skill, Character2 owner) {
      SkillBurst burst = new SkillBurst(skill, owner, skill.targetX, skill.targetY, skill.radius);
      pendingActions.add(burst);
   }

   /**
    * Text effects skip the queue and go straight into effects, reusing the first blocked slot if
    * there is one.
    */
   public static void addText(String text, int x, int y, byte style) {
      TextEffect effect = new TextEffect(text, x, y, style);
      int slot;
      if ((slot = findFreeSlot(effects)) == effects.size()) {
         effects.add(effect);
         return;
      }
      effects.insertAt(effect, slot);
   }

   public static void addStyledText(String text, int x, int y, byte style, TextStyle textStyle, int param) {
      TextEffect effect = new TextEffect(text, x, y, style, textStyle, param);
      int slot;
      if ((slot = findFreeSlot(effects)) == effects.size()) {
         effects.add(effect);
         return;
      }
      effects.insertAt(effect, slot);
   }

   public static void addNumberText(int value, int x, int y, int color, byte style) {
      TextEffect effect = new TextEffect(value, x, y, color, style);
      int slot;
      if ((slot = findFreeSlot(effects)) == effects.size()) {
         effects.add(effect);
         return;
      }
      effects.insertAt(effect, slot);
   }

   public static Steering createEffect(short id, int x, int y, byte flags) {
      return new SkillEffect(id, (byte) 0, x, y, flags, null);
   }

   public static Steering createEffectBetween(short id, int kind, int x, int y, int toX, int toY) {
      return new SkillEffect(id, (byte) kind, x, y, toX, toY, (byte) 0, null);
   }

   /**
    * Builds an unqueued effect with fixed id, kind and parameter and no owner.
    */
   public static Steering createDefaultEffect(int x, int y) {
      return new SkillEffect((short) 144, (byte) 1, x, y, 2300, (byte) 0, null);
   }

   /**
    * Turns the rain backdrop off, empties the drops and clears visible on every character, so
    * rain-mode visibility does not carry over.
    */
   public static void stopRain() {
      rainEnabled = 0;
      rainDrops.reset();
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if ((player = (Character2) players.get(i)).visible) {
            player.visible = false;
         }
      }
   }

   /**
    * Creates one drop per 10 pixels of screen height, so 32 on a 320-pixel screen. Each starts at
    * its default position with randomised speed, size and colour.
    */
   public static void startRain() {
      int count = GameScreen2.screenHeight / 10;
      rainEnabled = 1;
      rainDrops.reset();
      for (int i = 0; i < count; ++i) {
         MovingEntity drop;
         resetRainDrop(drop = new MovingEntity());
         rainDrops.add(drop);
      }
   }

   /**
    * Drops move left at 25 to 35 pixels per step, with a random width and a halved random height.
    * The layer is drawn with random(4) inside the band and random(10) outside it, and only layers
    * 0 and 1 are painted.
    */
   private static MovingEntity resetRainDrop(MovingEntity drop) {
      drop.velX = -MathUtil.randomBetween(25, 35);
      drop.width = MathUtil.randomBetween(16, 30);
      drop.height = MathUtil.randomBetween(2, 7) / 2;
      drop.color = -806463;
      if (MathUtil.random(4) == 3) {
         drop.color = -985749;
      }

      if (drop.posY >= GameScreen2.screenHeight / 4 * 3 - rainSize - 12 && drop.posY <= GameScreen2.screenHeight / 4 * 3 + rainSize + 12) {
         drop.layer = MathUtil.random(4);
      } else {
         drop.layer = MathUtil.random(10);
      }
      return drop;
   }

   /**
    * Leaving the normal view shows the minimap, drops the spectate target and switches the soft
    * keys to settings and exit. The camera recentres on the local player and that target becomes
    * the drag anchor. Any mode change cancels a drag in progress.
    */
   public final void setViewMode(byte mode) {
      viewMode = mode;
      cameraDragging = false;
      cameraDragX = 0;
      cameraDragY = 0;
      if (viewMode != 0) {
         showMinimap = true;
         spectateTarget = null;
         this.primaryWidget = null;
         this.leftWidget = this.settingsButtonAlt;
         this.rightWidget = this.exitButtonAlt;
         BaseScreen.camera.lookAt(localPlayer.x - GameScreen2.screenWidth / 2,
               localPlayer.y - (GameScreen2.screenHeight / 3 << 1));
         cameraAnchorX = BaseScreen.camera.targetX;
         cameraAnchorY = BaseScreen.camera.targetY;
      }
   }

   public static void setCameraLocked(boolean locked) {
      cameraLocked = locked;
   }

   /**
    * Skipped in low-spec mode or once more than 100 particles exist. Lifetime is 15 to 25 frames
    * while fewer than 50 exist, and 8 to 15 after that, so crowded scenes clear faster.
    */
   public static void addParticle(int x, int y, int layer, byte variant) {
      if (!GameMain.lowSpec && particles.size() <= 100) {
         MovingEntity particle;
         (particle = new MovingEntity(x + MathUtil.randomNonZeroSigned(2), y + MathUtil.randomNonZeroSigned(2))).kind = 0;
         particle.variant = variant % 2;
         if (particles.size() < 50) {
            particle.lifetime = MathUtil.randomBetween(15, 25);
         } else {
            particle.lifetime = MathUtil.randomBetween(8, 15);
         }
         particle.layer = layer;
         particles.add(particle);
      }
   }

   public static void addHitEffect(int x, int y, int flags) {
      addEffectAt((short) 157, 0, x, y, (byte) flags, null);
   }

   public static void addPendingEntity(int x, int y) {
      TutorialHint hint = new TutorialHint(x, y);
      pendingEntities.add(hint);
   }

   public static void sendString(String text) {
      Network.getInstance().sendString(text);
   }

   /**
    * Opens a conversation with the named player and adds a second entry marked as a stranger if
    * the name is blocked in list 1. It also posts an inbox entry, then shows the message screen.
    */
   public static void sayText(String name) {
      GameMain.messageScreen.addConversation(name, "", "", (byte) 0, true);
      if (SpamSettingsPanel.isBlocked(1, name)) {
         GameMain.messageScreen.addConversation(name, "", GameStrings.strangerLabel, (byte) 0, true);
      }
      InboxMessage.post(-1, (byte) 2, name, "", 0, 0);
      GameMain.messageScreen.linkTo(GameMain.gameScreen);
   }

   /**
    * blockAllActions hides every layer. Otherwise layers 0, 1 and 2 each follow their own allow
    * flag, and any other layer number is never hidden.
    */
   public static boolean isLayerHidden(byte layer) {
      if (blockAllActions) {
         return true;
      }
      if (layer == 0 && !allowType0) {
         return true;
      }
      if (layer == 1 && !allowType1) {
         return true;
      }
      if (layer == 2 && !allowType2) {
         return true;
      }
      return false;
   }

   /**
    * Maps 100 and 101 make camera drags pass true to moveTo().
    */
   private static boolean isDragMap() {
      if (GameMain.tileMap.mapId != 100 && GameMain.tileMap.mapId != 101) {
         return false;
      }
      return true;
   }

   /**
    * Keeps the current target if it has a bounty. Otherwise it returns the first non-hidden
    * character with a bounty within 160 pixels of the local player, or -1 when none qualifies.
    */
   public static short findAutoTarget() {
      if (targetPlayer != null && targetPlayer.bounty > 0) {
         return targetPlayer.id;
      }
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if (!(player = (Character2) players.get(i)).hidden && player.bounty > 0
               && Character2.distance(localPlayer.x, localPlayer.y, player.x, player.y) <= 160) {
            return player.id;
         }
      }
      return -1;
   }

   public static void addFighter(short id, int x, int y) {
      Fighter fighter = new Fighter(id, x, y);
      markers.add(fighter);
   }

   /**
    * Returns the first request with this id and type that is not cancelled, or null.
    */
   public static SpawnRequest findSpawn(short id, byte type) {
      for (int i = 0; i < timers.size(); ++i) {
         SpawnRequest request;
         if (!(request = (SpawnRequest) timers.get(i)).cancelled && request.id == id && request.type == type) {
            return request;
         }
      }
      return null;
   }

   public static Character2 findPlayer(short id) {
      for (int i = 0; i < players.size(); ++i) {
         Character2 player;
         if ((player = (Character2) players.get(i)) != null && player.id == id) {
            return player;
         }
      }
      return null;
   }

   /**
    * Nulls every static list and reference and zeroes the flags, leaving nothing usable until
    * initStatics() runs again.
    */
   public static void clears() {
      localPlayer = null;
      targetPlayer = null;
      selectedPlayer = null;
      hoverPlayer = null;
      players = null;
      pendingActions = null;
      projectiles = null;
      effects = null;
      overlays = null;
      timers = null;
      packetQueue = null;
      markers = null;
      currentSprite = null;
      sentinelSprite = null;
      hud = null;
      lockButton = null;
      followTarget = null;
      attackButton = null;
      readyPlayerCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      freeCamera = false;
      cameraDragX = 0;
      cameraDragY = 0;
      cameraAnchorX = 0;
      cameraAnchorY = 0;
      cameraDragTimer = 0;
      spectateCounter = 0;
      pendingCommand = null;
      pendingCommandB = null;
      viewMode = 0;
      spectateTarget = null;
      showMinimap = false;
      showTeamPanel = false;
      showNames = false;
      showSprites = false;
      showEffects = false;
      pendingEntities = null;
      pendingMode = 0;
      shakeTimer = 0;
      mapInfoTimer = 0;
      hudOffsetY = 0;
      fighters = null;
      pvpAllowed = false;
      autoBuy = false;
      showFastNames = false;
      confirmDisabled = false;
      allowType1 = false;
      allowType2 = false;
      blockAllActions = false;
      allowType0 = false;
      pvpReady = false;
      pvpStarted = false;
      waitingOpponent = false;
      matchEnded = false;
      gameStarted = false;
      playerInfo = null;
      hasPlayerInfo = false;
      rainEnabled = 0;
      shakeX = 0;
      shakeY = 0;
      rainDrops = null;
      rainSize = 0;
      visibleProjectileCount = 0;
      idleFrames = 0;
      particles = null;
   }

   /**
    * Draws the base screen's soft keys, used in the spectate view on touch devices.
    */
   private void paintBaseCommands(Painter g) {
      super.paintCommands(g);
   }
}
