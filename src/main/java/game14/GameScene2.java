/*
 * Runs the in-map game scene. Static lists hold the live characters, queued and active skill
 * effects, text particles, floating labels, scene objects, spawn notices and queued skill packets.
 * Each frame, update() drains notices and skill packets into characters, advances and prunes the
 * lists, moves the camera and promotes ready effects. drawOverlay() then paints the same lists in
 * layers, merging characters with layer-3 map objects by depth before the HUD and soft keys.
 * Pressed buttons reach handleAction() as an action number and argument, and initStatics() must
 * run again after clears() nulls the lists.
 */
package game14;

public final class GameScene2 extends MenuScreen {
   /**
    * The local player. Many checks compare against it by identity: camera centring, effect caps in
    * addEffect, direct moves in applyNotice and the entities kept by clearEntities.
    */
   public static LocalPlayer session;
   public static Character target;
   public static Character selectedEntity;
   public static Character focusTarget;
   /**
    * Every character on the map. drawOverlay sorts it by depth before merging it with layer 3, and
    * update() removes entries once they are hidden and have finished lingering.
    */
   public static ObjectList entities;
   /**
    * Effects queued by addEffect, addSkillEffect and addHitEffect. update() moves ready ones into
    * effects, so a queued effect is never drawn before the update that follows its queuing.
    */
   private static ObjectList pendingEffects;
   /**
    * Active SteeringAgent effects. update() removes an entry whose moving flag is set. A blocked
    * entry stays in the list but is not updated, drawn or counted, and findFreeSlot hands its
    * index to new effects.
    */
   public static ObjectList effects;
   /**
    * Text effects from addTextEffect, added directly with no cap. drawOverlay paints them by
    * pathLength, 0 then 1, and only while showNames is on.
    */
   public static ObjectList particles;
   public static ObjectList sprites;
   /**
    * Spawn and move notices waiting for applyNotice. Every update() drains the whole list and
    * skips entries already marked handled.
    */
   public static ObjectList pendingNotices;
   /**
    * Queued PacketReader skill casts, decoded in update(). A packet whose caster cannot be
    * resolved stays at the head, and later packets wait behind it until a later frame.
    */
   public static ObjectList packetQueue;
   /**
    * FloatingLabel objects from addFloatingLabel. update() removes each one once its finished flag
    * is set, and drawOverlay draws them only while showNames is on.
    */
   private static ObjectList projectiles;
   /**
    * Cursors into entities and TileMap.layers[3] for the depth merge in drawOverlay. The merge
    * resets both to 0 before it starts.
    */
   private int entityIndex;
   private int effectIndex;
   private Character currentEntity;
   /**
    * Sentinel character for the merge once entities is used up. Its y is forced to 10000, so any
    * remaining layer-3 object with a lower depth compares as shallower and is drawn.
    */
   private Character fallbackEntity = new Character();
   /**
    * Scratch reference shared by drawEffectLayer and the merge loop; each of them overwrites it
    * before use.
    */
   private static CollidableObject currentEffect;
   /**
    * Sentinel for the merge once layer 3 is used up. With y at 10000, an entity with a lower depth
    * fails the depth test and is drawn instead.
    */
   private static CollidableObject fallbackEffect;
   public static GameScreen hud;
   public Button homeButton;
   public Button profileButton;
   public Button warFlagEquipButton;
   public Button infoButton;
   public Button chatButton;
   public Button slaughterButton;
   public Button pvpButton;
   public Button groupButton;
   public Button inviteButton;
   public Button logoutButton;
   private Button conversationButton;
   public Button conversationButtonAlt;
   public Button settingsButton;
   public Button chatToggleButton;
   public Button addFriendButton;
   public Button friendListButton;
   public Button blockListButton;
   public Button eventsButton;
   public Button inputModeButton;
   public Button duelButton;
   public Button returnButton;
   public Button whisperButton;
   public Button settingsTabButton;
   public Button exitButton;
   public Button exitButtonAlt;
   public Button worldChannelButton;
   public Button tradingButton;
   public Button buyRubyButton;
   private Button topUpButton;
   private Button pickFlagButton;
   public Button crewButton;
   public Button requestCrewButton;
   public Button inviteCrewButton;
   private Button showNameButton;
   private Button autoReviveButton;
   private Button menuButton;
   private Button showNecklaceButton;
   private Button fashionWeaponButton;
   /**
    * The action-47 button shown while a countdown runs. enter() nulls it so that update() builds a
    * fresh positioned copy, and it leaves activeButton when the countdown reaches zero.
    */
   private Button helpButton;
   public Button changeItemsButton;
   public Button quickChatButton;
   public Button communicateButton;
   public Button lockChatButton;
   private Button showSupportButton;
   private Button blockInviteButton;
   public Button rubyGiftButton;
   public Button auctionPriceButton;
   private Button playerTraitButton;
   private Button characterWordButton;
   public Button assistantRankButton;
   public Button apprenticeButton;
   public Button petButton;
   public static Button lockButton;
   /**
    * Ghost-mode button (action 62). setGhostMode puts it in activeButton, and processInput
    * performs it when key 5 is pressed.
    */
   private static Button menuTarget;
   public static Button retryButton;
   /**
    * Number of visible HUD messages, recounted by countActiveBanners.
    */
   public static int activeBannerCount;
   /**
    * When set, update() places the camera at anchorX - panX, anchorY - panY instead of following a
    * character.
    */
   public static boolean cameraDragging;
   /**
    * While set, update() does not move the camera in normal view.
    */
   public static boolean cameraLocked;
   /**
    * In normal view, update() then picks the first other kind-0 character as focusTarget, and
    * drawOverlay draws the follow view instead of the status bars.
    */
   public static boolean cameraFollowing;
   /**
    * Pan distance built up from held keys in spectator mode. It is subtracted from the anchor, so
    * raising panX moves the view left, and processInput clamps it to the map.
    */
   public static int panX;
   public static int panY;
   /**
    * Camera offset captured when panning starts or when setViewMode enters spectator mode.
    */
   public static int anchorX;
   public static int anchorY;
   public static int panTimer;
   public static int spareCounter;
   public static Command2 topCommand;
   public static Command2 bottomCommand;
   /**
    * 0 is normal play and any other value is spectator mode. Set it through setViewMode, which
    * also swaps the soft keys and re-anchors the camera.
    */
   public static byte viewMode;
   /**
    * Character the camera follows in spectator mode; when null, the free pan offsets are used.
    */
   public static Character spectateTarget;
   public static boolean fallbackFlag;
   public static boolean paused;
   public static boolean soundEnabled;
   public static boolean showNames;
   public static boolean showHealth;
   /**
    * Created on the first use of action 33 and reused after that, with its text cleared each time
    * it reopens.
    */
   private PromptDialog chatDialog;
   private PromptDialog topUpDialog;
   public static ObjectList clouds;
   public static int mapMode;
   public static int spareTimer;
   /**
    * Frames left in a countdown. While it is positive and more than one entity exists, update()
    * centres the camera on another character and shows helpButton.
    */
   public static int countdown;
   public static int bannerOffsetY;
   /**
    * Read back as Fighter objects. update() ticks each one, and drawOverlay draws them on the map
    * and as HP/MP rows at the right edge of the screen.
    */
   public static ObjectList overlayButtons;
   public static boolean showTargets;
   public static boolean autoMoveEnabled;
   public static boolean pvpEnabled;
   public static boolean showMinimap;
   /**
    * isHidden reads these: part 0 depends on allowMoveAction, part 1 on allowSkillCast, part 2 on
    * allowItemUse, and globalBlock hides every part.
    */
   public static boolean allowSkillCast;
   public static boolean allowItemUse;
   public static boolean globalBlock;
   public static boolean allowMoveAction;
   public static boolean forceReady;
   public static boolean flagA;
   public static boolean flagB;
   public static boolean flagC;
   public static boolean flagD;
   public static SpriteInfo spriteInfo;
   public static boolean spareFlag;
   /**
    * Highlight rectangle in map pixels. While dragWidth is positive, drawOverlay shades the map
    * around it with dragColor; dragActive shades the whole map instead.
    */
   public int dragX;
   public int dragY;
   public int dragWidth;
   public int dragHeight;
   public int dragColor;
   public boolean dragActive = false;
   /**
    * Nonzero replaces normal map drawing with the banded weather backdrop and snowflakes.
    * startWeather sets it to 1 and stopWeather clears it.
    */
   public static byte weatherOn;
   /**
    * Screen-shake offsets, recomputed at the start of every drawOverlay call.
    */
   public static int shakeX;
   public static int shakeY;
   private static ObjectList snowflakes;
   /**
    * Half-height of the weather band, set to a sixth of the screen height when initStatics runs.
    * For example, 320 px gives 53.
    */
   private static int snowSize;
   /**
    * Count of effects updated in the last update(); canAddEffect caps new effects against it.
    */
   private static int visibleEffectCount;
   /**
    * Frames spent idle on this screen with no popup while tutorialFlag is 1; at 50, update()
    * performs blockInviteButton.
    */
   private static int idleFrames;
   /**
    * Short-lived hit bursts from addBurst. update() ages and removes them, and drawOverlay draws
    * only those whose flagged field is 0.
    */
   private static ObjectList bursts;

   static {
      // Runs once when the class loads. Through initClassData it also creates every static list
      // via initStatics.
      Static.regClass(102);
      initClassData();
   }

   /**
    * Builds fresh lists and sets the defaults. The display toggles start true here, but clears()
    * leaves them false, so whichever of the two ran last decides the starting values.
    */
   public static void initStatics() {
      session = new LocalPlayer();
      target = null;
      focusTarget = null;
      entities = new ObjectList((byte)0);
      pendingEffects = new ObjectList((byte)0);
      effects = new ObjectList((byte)0);
      particles = new ObjectList((byte)0);
      sprites = new ObjectList((byte)0);
      pendingNotices = new ObjectList((byte)0);
      packetQueue = new ObjectList((byte)0);
      projectiles = new ObjectList();
      fallbackEffect = new CollidableObject();
      hud = new GameScreen();
      activeBannerCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      cameraFollowing = false;
      spareCounter = 0;
      viewMode = 0;
      spectateTarget = null;
      fallbackFlag = false;
      paused = false;
      soundEnabled = true;
      showNames = true;
      showHealth = true;
      mapMode = -1;
      spareTimer = 0;
      bannerOffsetY = 0;
      overlayButtons = new ObjectList((byte)0);
      new ObjectList((byte)0);
      showTargets = true;
      autoMoveEnabled = false;
      pvpEnabled = true;
      showMinimap = false;
      allowSkillCast = true;
      allowItemUse = true;
      globalBlock = false;
      allowMoveAction = true;
      forceReady = false;
      flagA = false;
      flagB = false;
      flagC = false;
      flagD = false;
      weatherOn = 0;
      shakeX = 0;
      shakeY = 0;
      snowflakes = new ObjectList();
      // Computed from the screen height at this moment only; later size changes do not update it.
      snowSize = GameLoopCanvas.screenHeight / 6;
      idleFrames = 0;
      bursts = new ObjectList();
   }

   public static void initClassData() {
      Loader.add(10);
      initStatics();
   }

   /**
    * Clears the shared gameState soft-key buttons before super.enter(), so the scene starts with
    * no stale buttons. It then restores its own view mode and recomputes the banner count and the
    * guild alert flag.
    */
   public final void enter() {
      GameCanvas.gameState.rightButton = null;
      GameCanvas.gameState.leftButton = null;
      GameCanvas.gameState.activeButton = null;
      GameScreen.listTimer = 0;
      super.enter();
      GameCanvas.menuGroupB = null;
      // Reapplying the stored mode resets panning. In spectator mode it also re-centres the camera
      // on the session and swaps in the spectator soft keys.
      this.setViewMode(viewMode);
      bursts.clearState();
      // In demo mode, broadcastMode 1 sends players, 2 sends NPCs, and 3 sends both, because 3
      // passes both tests.
      if (GameCanvas.tileMapView.isDemoMode()) {
         if (LocalPlayer.broadcastMode == 1 || LocalPlayer.broadcastMode == 3) {
            LocalPlayer.broadcastPlayers();
         }

         if (LocalPlayer.broadcastMode == 2 || LocalPlayer.broadcastMode == 3) {
            LocalPlayer.broadcastNpcs();
         }
      }

      // Nulled so that the countdown logic in update() builds and positions a fresh help button.
      this.helpButton = null;
      countActiveBanners();
      TabbedPanel.hasAlert = false;
      // The alert flag is set only with a guild and a created panel; the scan stops at the first
      // dialog marked as alerting.
      if (session.guild != null && GameCanvas.imageCache != null) {
         for(int i = 0; i < GameCanvas.imageCache.dialogs.size(); ++i) {
            if (((Dialog)GameCanvas.imageCache.dialogs.get(i)).alert) {
               TabbedPanel.hasAlert = true;
               break;
            }
         }
      }

   }

   /**
    * Entering ghost mode shows the action-62 button as the active button, and leaving removes it.
    * ghostTicks restarts from 0 either way, and action 62 later reads it.
    */
   public final void setGhostMode(boolean ghost) {
      session.isGhost = ghost;
      session.ghostTicks = 0;
      if (ghost) {
         this.activeButton = menuTarget;
      } else {
         this.activeButton = null;
      }

   }

   public final void setState() {
      GameCanvas.menuY = 2;
   }

   /**
    * Resets the count first, so a missing hud or message list yields 0 instead of a stale value.
    */
   public static void countActiveBanners() {
      activeBannerCount = 0;
      if (GameCanvas.hud != null && GameCanvas.hud.messages != null) {
         for(int i = 0; i < GameCanvas.hud.messages.size(); ++i) {
            if (((ChatMessage)GameCanvas.hud.messages.get(i)).visible) {
               ++activeBannerCount;
            }
         }
      }

   }

   /**
    * Each button carries an action number, and sometimes an argument, that handleAction receives
    * on press. The action number, not the field or label, decides what a button does.
    */
   public GameScene2() {
      this.homeButton = new Button(TextResources.Next, 0, this);
      this.profileButton = new Button(TextResources.Revive, 1, this);
      this.returnButton = new Button(TextResources.ReturnToVillage, 2, 0, this);
      this.warFlagEquipButton = new Button(TextResources.WarFlagEquipLabel, 3, 1, this);
      this.infoButton = new Button(TextResources.Exit, 27, 2, this);
      this.whisperButton = new Button(TextResources.WhisperLabel, 28, this);
      this.chatButton = new Button(TextResources.MenuLabel, 6, 0, this);
      this.slaughterButton = new Button(TextResources.SlaughterLabel, 7, 0, this);
      this.pvpButton = new Button(TextResources.PvpLabel, 8, 0, this);
      lockButton = new Button(TextResources.LockLabel, 9, 0, this);
      this.groupButton = new Button(TextResources.GroupLabel, 10, 0, this);
      this.inviteButton = new Button(TextResources.InviteLabel, 11, 0, this);
      retryButton = new Button(TextResources.RetryLabel, 12, 0, this);
      this.logoutButton = new Button(TextResources.LogoutLabel, 13, 0, this);
      // logoutButton and exitButtonAlt share action 13, so both reach the same branch in
      // handleAction.
      this.exitButtonAlt = new Button(TextResources.Exit, 13, 0, this);
      this.conversationButton = new Button(TextResources.ConversationLabel, 14, 0, this);
      this.conversationButtonAlt = new Button(TextResources.ConversationLabel, 15, 0, this);
      this.settingsButton = new Button(TextResources.SettingsLabel, 16, 0, this);
      this.chatToggleButton = new Button(TextResources.ConfirmLabel, 17, 0, this);
      this.addFriendButton = new Button(TextResources.AddFriendLabel, 20, this);
      this.friendListButton = new Button(TextResources.FriendListLabel, 21, this);
      this.blockListButton = new Button(TextResources.BlockListLabel, 22, this);
      this.eventsButton = new Button(TextResources.EventsLabel, 23, this);
      this.eventsButton.showCounter = true;
      this.inputModeButton = new Button(TextResources.KeyboardInput, 24, this);
      this.duelButton = new Button(TextResources.Duel, 26, this);
      this.settingsTabButton = new Button(TextResources.SettingsLabel, 29, this);
      // positionTab returns the button to keep, so the field is reassigned with its result.
      if (GameCanvas.touchScreen) {
         this.settingsTabButton = WidgetRenderer.positionTab(this.settingsTabButton, 1);
      }

      this.exitButton = new Button(TextResources.Exit, 30, this);
      this.worldChannelButton = new Button(TextResources.WorldChannelLabel, 33, this);
      this.tradingButton = new Button(TextResources.TradingLabel, 35, this);
      this.buyRubyButton = new Button(new StringBuffer(String.valueOf(TextResources.BuyLabel)).append(" ").append(TextResources.RubyLabel).toString(), 36, this);
      this.topUpButton = new Button(TextResources.TopUpLabel, 37, this);
      new Button(TextResources.Exit, 38, this);
      this.pickFlagButton = new Button(TextResources.PickFlag, 39, this);
      this.crewButton = new Button(TextResources.CrewLabel, 40, this);
      this.inviteCrewButton = new Button(TextResources.InviteCrewLabel, 41, this);
      this.requestCrewButton = new Button(TextResources.RequestCrewLabel, 42, this);
      this.showNameButton = new Button(TextResources.ShowNameLabel, 43, this);
      this.helpButton = new Button(TextResources.WhisperLabel, 47, this);
      this.changeItemsButton = new Button(TextResources.ChangeItemsLabel, 48, this);
      this.quickChatButton = new Button(TextResources.QuickChat, 49, this);
      this.communicateButton = new Button(TextResources.LockLabel, 52, this);
      this.lockChatButton = new Button("LockChat", 53, this);
      this.showSupportButton = new Button(TextResources.ShowSupportLabel, 55, this);
      this.blockInviteButton = new Button(TextResources.BlockInviteLabel, 57, this);
      this.rubyGiftButton = new Button(TextResources.RubyGiftLabel, 58, this);
      this.auctionPriceButton = new Button(TextResources.AuctionPriceLabel, 59, this);
      this.playerTraitButton = new Button(TextResources.PlayerTraitLabel, 60, this);
      this.characterWordButton = new Button(TextResources.CharacterWordLabel, 61, this);
      menuTarget = new Button(TextResources.GhostActionLabel, 62, this);
      this.assistantRankButton = new Button(TextResources.AssistantRankLabel, 63, this);
      this.apprenticeButton = new Button(TextResources.ApprenticeLabel, 64, this);
      this.petButton = new Button(TextResources.PetLabel, 65, this);
      // Without a touch screen, the home button (action 0) and chat button (action 6) become the
      // soft keys.
      if (!GameCanvas.touchScreen) {
         leftButton = this.homeButton;
         rightButton = this.chatButton;
      }

      new SpeechBubble2();
   }

   /**
    * Dispatches a button press by its action number. Most branches send one packet through
    * PacketSender2, toggle a static setting, or open a menu or popup. The buttons in those menus
    * call back into this method with their own action and argument.
    */
   public final void handleAction(int action, int arg) {
      switch(action) {
      case 0:
         // Action 0 calls dropAll only while the current target exists and is alive.
         if (target != null && !target.isDead()) {
            session.dropAll();
         }
         break;
      case 1: {
         // Offers a Revive button (action 2, argument 1) and the return-to-village button (action
         // 2, argument 0).
         ObjectList list;
         (list = new ObjectList()).add(new Button(TextResources.Revive, 2, 1, this));
         list.add(this.returnButton);
         GameCanvas.showDialog(TextResources.ReviveChoiceMessage, list, true);
         break;
      }
      case 2:
         // Argument 0 only asks for confirmation, using a new button that re-enters with argument
         // 2. Argument 1 sends byte 1, argument 2 sends byte 0, and both close the popups.
         if (arg == 0) {
            GameCanvas.showDialogWithButton(TextResources.ReturnToVillageMessage, new Button(TextResources.ReturnToVillage, 2, 2, this), true);
         } else if (arg == 1) {
            PacketSender2.getInstance().sendByteC((byte)1);
            GameCanvas.closePopups();
         } else if (arg == 2) {
            PacketSender2.getInstance().sendByteC((byte)0);
            GameCanvas.closePopups();
         }
         break;
      case 3:
         // The argument is narrowed to a byte, so only its low 8 bits are sent.
         PacketSender2.getInstance().sendByteD((byte)arg);
         break;
      case 4:
         GameCanvas.menuControllerAlt.openList(this.buildOverlayList(), 2, TextResources.MenuLabel);
         break;
      case 5:
         // Receives the choice buttons built by action 7: -1 for the default option, or 3 to 8 for
         // the categories.
         PacketSender2.getInstance().sendTwoBytes((byte)arg, (byte)0);
         GameCanvas.closePopups();
         break;
      case 6:
         PacketSender2.getInstance().sendEmptyC();
         GameCanvas.mainMenuItem.resetStyle((byte)0);
         GameCanvas.menuGroup.show(this);
         session.clearState();
         GameCanvas.closeDialog();
         // Effects are switched on again only on these four map modes.
         if (mapMode == 10 || mapMode == 14 || mapMode == 15 || mapMode == 16) {
            Effect.setActive(true);
         }
         break;
      case 7: {
         // Both this action and action 8 refuse to run when the session's ammo is zero or less,
         // and show a message instead.
         if (session.ammo <= 0) {
            GameCanvas.showInfo(TextResources.CannotChangeStateMessage);
            return;
         }

         ObjectList list = new ObjectList();

         // Builds seven entries. i = -1 becomes the default button with argument -1, and i = 0..5
         // become categories 3..8. For example, i = 2 gives argument 5 and icon frame 15.
         for(int i = -1; i < 6; ++i) {
            Button button;
            if (i == -1) {
               button = new Button(TextResources.DefaultOption, 5, -1, this);
            } else {
               (button = new Button(TextResources.CategoryNames[i + 3], 5, i + 3, this)).setIconSprite(WidgetRenderer.iconSheet, 3, (i + 3) * 3, 0);
            }

            list.add(button);
         }

         GameCanvas.menuControllerAlt.openList(list, 2, TextResources.SlaughterLabel);
         break;
      }
      case 8:
         if (session.ammo <= 0) {
            GameCanvas.showInfo(TextResources.CannotChangeStateMessage);
            return;
         }

         // A pvpRequested of 0 sends -1 with the off banner; any other value sends 0 with the on
         // banner.
         if (session.pvpRequested == 0) {
            PacketSender2.getInstance().sendTwoBytes((byte)-1, (byte)0);
            GameScreen.setBanner(TextResources.PvpOffMessage, Fonts.boldFont);
         } else {
            PacketSender2.getInstance().sendTwoBytes((byte)0, (byte)0);
            GameScreen.setBanner(TextResources.PvpOnMessage, Fonts.boldFont);
         }
         break;
      case 9:
         if (target != null) {
            target.interact();
         }
         break;
      case 10:
         // The shop panel opens only when the inventory has items; the same check decides whether
         // buildOverlayList includes the group button.
         if (LocalPlayer.inventory.size() > 0) {
            ShopPanel2.getInstance().refreshItems();
            ShopPanel2.getInstance().show(GameCanvas.gameState);
         }
         break;
      case 11:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortOpt((byte)0, selectedEntity.typeId);
         }
         break;
      case 12:
         GameCanvas.tradeScreen.enter();
         // A non-empty amount field submits a transfer with the amount and price texts; otherwise
         // the map panel is just refreshed.
         if (GameCanvas.tradeScreen.amountField.getText().length() > 0) {
            TradeScreen.submitTransfer(false, (byte)0, GameCanvas.tradeScreen.amountField.getText(), GameCanvas.tradeScreen.priceField.getText());
         } else {
            GameCanvas.mapView.mapPanel.refresh();
         }
         break;
      case 13:
         // The selection index is reset only when no blocking message box is up.
         if (!MessageBox.blocking) {
            SelectionState.selectedIndex = -1;
         }

         GameCanvas.tradeScreen.enter();
         break;
      case 14:
         GameCanvas.loginScreen.show(GameCanvas.gameState);
         break;
      case 15:
         if (selectedEntity != null) {
            submitFromId(selectedEntity.name);
         }
         break;
      case 16: {
         ObjectList list = this.buildRightMenu();
         GameCanvas.menuControllerAlt.openList(list, 2, TextResources.SettingsLabel);
         break;
      }
      case 17:
         // Chat input toggles only when this screen is current and no menu, popup or input block
         // is active.
         if (GameCanvas.currentScreen == this && !GameCanvas.menuController.hasItems && GameCanvas.popup == null && !LocalPlayer.inputBlocked) {
            ChatInputScreen chatInput = ChatInputScreen.getInstance();
            // The assignment flips the flag, and the panel is refreshed only when the new value is
            // true.
            if (ChatInputScreen.dirty = !ChatInputScreen.dirty) {
               chatInput.panel.refresh();
            }
         }
         break;
      case 18: {
         // If auto-attack is on, the action turns it off, clears the stored value and rebuilds the
         // open settings menu. Only when it is off does it open the percent picker.
         if (LocalPlayer.autoAttack) {
            LocalPlayer.autoAttack = false;
            Storage.clearAutoAttack();
            this.refreshSettingsMenu();
            return;
         }

         PercentSettingsPanel panel = new PercentSettingsPanel();
         panel.font = Fonts.smallFont;
         panel.clearState();
         panel.buttons = new ObjectList();
         Button doneButton = new Button(TextResources.Done, 4, panel);
         panel.buttons.add(doneButton);
         panel.closeButton = doneButton;
         panel.width = 160;
         panel.contentWidth = panel.width;
         panel.maxRows = 5;
         panel.titleHeight = 28;
         panel.height = 160;
         // Centres the 160x160 panel and lifts it 5 px. With centerX 120 and centerY 160, it lands
         // at x 40 and y 75.
         panel.x = GameLoopCanvas.centerX - panel.width / 2;
         panel.y = GameLoopCanvas.centerY - panel.height / 2 - 5;
         panel.layoutPanel(-2, false);
         GameCanvas.setPopup(panel);
         break;
      }
      case 19: {
         OptionsPanel options = new OptionsPanel();
         options.initialize();
         GameCanvas.setPopup(options);
         break;
      }
      case 20:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShort((byte)0, selectedEntity.typeId);
         }
         break;
      case 21:
         if (SellScreen.loaded) {
            SellScreen.getInstance().show(this);
         } else {
            PacketSender2.getInstance().sendByteInt((byte)2, 0);
         }
         break;
      case 22:
         PacketSender2.getInstance().sendThreeBytes((byte)2, (byte)2, (byte)0);
         break;
      case 23:
         GameCanvas.hud.show(this);
         break;
      case 24:
         // Flips the input mode between 0 and 1. The button label then offers the other mode: mode
         // 0 labels it touch input.
         if (GameScreen.mode == 0) {
            GameScreen.mode = 1;
         } else {
            GameScreen.mode = 0;
         }

         this.inputModeButton.label = TextResources.KeyboardInput;
         if (GameScreen.mode == 0) {
            this.inputModeButton.label = TextResources.TouchInput;
            GameScreen.setBanner(TextResources.SwitchToVirtualKeys, Fonts.boldFont);
         } else {
            GameScreen.setBanner(TextResources.SwitchToTouch, Fonts.boldFont);
         }

         // A failed save is only printed, so the new mode still applies for this session.
         try {
            TrigMath.saveBytes("SUB_TYPETOUCH", new byte[]{GameScreen.mode});
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Cell and bottom layouts depend on the input mode, so both are rebuilt after the switch.
         GameScreen.layoutCells();
         GameScreen.layoutBottom();
         break;
      case 25: {
         // Works like action 18: if auto-loot is on it is switched off; otherwise the grid picker
         // opens.
         if (LocalPlayer.autoLoot) {
            LocalPlayer.autoLoot = false;
            Storage.clearAutoLoot();
            this.refreshSettingsMenu();
            return;
         }

         GridPickerPanel picker;
         (picker = new GridPickerPanel()).layout();
         GameCanvas.setPopup(picker);
         break;
      }
      case 26: {
         // Both buttons use action 54, with argument 0 or 1, which is sent together with the
         // selected entity's typeId.
         ObjectList list;
         (list = new ObjectList()).add(new Button(TextResources.Interaction, 54, 0, this));
         list.add(new Button(TextResources.UltraRank, 54, 1, this));
         GameCanvas.menuControllerAlt.openList(list, 2, TextResources.Duel);
         break;
      }
      case 27:
         GameCanvas.showDialogWithButton(TextResources.ExitGameMessage, this.logoutButton, true);
         break;
      case 28:
         if (selectedEntity != null) {
            String name = selectedEntity.name;
            PacketSender2.getInstance().sendString(name);
         }
         break;
      case 29:
         // Only in spectator mode. The list starts with a Free button (action 32), then adds an
         // action-31 button carrying each typeId.
         if (viewMode != 0) {
            ObjectList list = new ObjectList();
            list.add(new Button(TextResources.Free, 32, this));

            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               // Only entities with a nonzero ownerId get a spectate entry.
               if ((entity = (Character)entities.get(i)).ownerId != 0) {
                  list.add(new Button(new StringBuffer(String.valueOf(TextResources.SpectatePrefix)).append(entity.name).toString(), 31, entity.typeId, this));
               }
            }

            GameCanvas.menuControllerAlt.openList(list, 2, TextResources.SpectateTitle);
         }
         break;
      case 30:
         // The spectator exit packet is sent only when viewMode is not 0.
         if (viewMode != 0) {
            Packet packet;
            (packet = PacketSender2.getInstance()).writeCommand((byte)-43);
            packet.play();
         }
         break;
      case 31:
         // Looks up the chosen character as kind 0; an unknown id leaves spectateTarget null,
         // which gives free panning.
         spectateTarget = Character.findByIdAndKind(arg, (byte)0);
         break;
      case 32:
         spectateTarget = null;
         break;
      case 33:
         // Created on first use with a confirm button for action 34; on later uses only the input
         // text is cleared.
         if (this.chatDialog == null) {
            this.chatDialog = new PromptDialog();
            Button confirmButton = new Button(TextResources.ConfirmLabel, 34, this);
            this.chatDialog.initTextPrompt(TextResources.WorldChannelPrompt, confirmButton, false, TextResources.WorldChannelLabel);
         } else {
            this.chatDialog.inputField.setText("");
         }

         GameCanvas.setPopup(this.chatDialog);
         break;
      case 34:
         PacketSender2.getInstance().sendByteString((byte)0, this.chatDialog.inputField.getText());
         break;
      case 35:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendTypedItem((byte)6, selectedEntity.typeId, selectedEntity.kind, 0, "");
         }
         break;
      case 36: {
         GameCanvas.dismissDialogs();
         // World type 1 gets an info message instead of the top-up form.
         if (GameCanvas.worldType == 1) {
            GameCanvas.showInfo(TextResources.FeatureUnderConstruction);
         } else {
            // The top-up list is stored in topUpDialog, where action 37 reads its option fields.
            this.topUpDialog = GameCanvas.createListWithAction(TextResources.CardLabels, TextResources.TopUpLabel, this.topUpButton);
            GameCanvas.setPopup(this.topUpDialog);
         }
         break;
      }
      case 37:
         // The first two field values are sent only when the form has at least two fields. The
         // sending message is shown in every case.
         if (this.topUpDialog.optionFields != null) {
            String[] values = new String[this.topUpDialog.optionFields.length];

            for(int i = 0; i < this.topUpDialog.optionFields.length; ++i) {
               values[i] = this.topUpDialog.optionFields[i].getText();
            }

            if (values.length >= 2) {
               PacketSender2.getInstance().sendStringsB(values[0], values[1]);
            }
         }

         GameCanvas.showInfo(TextResources.SendingTopUpMessage);
         break;
      case 38:
         GameCanvas.showDialogWithButton(TextResources.ExitToLoginQuestion, this.exitButtonAlt, true);
         break;
      case 39: {
         ObjectList list;
         (list = new ObjectList()).add(GameCanvas.gameState.slaughterButton);
         list.add(GameCanvas.gameState.pvpButton);
         GameCanvas.menuControllerAlt.openList(list, 2, TextResources.PickFlag);
         break;
      }
      case 40:
         // Unless pendingAction is 1, the action sends a request and sets pendingAction to 0.
         // Otherwise, with a guild, it shows the guild panel, creating it only if imageCache is
         // still null.
         if (LocalPlayer.pendingAction != 1) {
            PacketSender2.getInstance().sendMixed((byte)9, "", 0, (byte)0);
            GameCanvas.showInfo(TextResources.RequestSentMessage, true);
            LocalPlayer.pendingAction = 0;
         } else if (session.guild != null) {
            if (GameCanvas.imageCache == null) {
               GameCanvas.imageCache = new TabbedPanel(session.guild);
            }

            GameCanvas.imageCache.show(this);
         }
         break;
      case 41:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendMixed((byte)10, "", selectedEntity.typeId, (byte)0);
         }
         break;
      case 42:
         if (selectedEntity != null && selectedEntity.guild != null) {
            PacketSender2.getInstance().sendMixed((byte)11, "", selectedEntity.guild.clanId, (byte)0);
         }
         break;
      case 43:
         pvpEnabled = !pvpEnabled;
         break;
      case 44:
         PacketSender2.getInstance().sendTwoBytesC((byte)0, (byte)arg);
         break;
      case 45:
         PacketSender2.getInstance().sendTwoBytesC((byte)1, (byte)arg);
         break;
      case 46: {
         // A failed load leaves the text empty, and any text of 10 characters or fewer shows the
         // connection-failed message instead.
         String text = "";

         try {
            text = TextUtil.decodeText(TextUtil.loadData());
         } catch (Exception e) {
         }

         if (text != null && text.length() > 10) {
            GameCanvas.showInfo(text);
         } else {
            GameCanvas.showInfo(TextResources.ConnectionFailedMessage);
         }
         break;
      }
      case 47:
         // Sends the name of the first entity that is not the session, and no more than one.
         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            if ((entity = (Character)entities.get(i)) != session) {
               String name = entity.name;
               PacketSender2.getInstance().sendString(name);
               break;
            }
         }
         break;
      case 48:
         // No quick-slot groups shows a message. A single group is refreshed. With several groups,
         // those at index 0 are refreshed and every other group is reset to index 0.
         if (LocalPlayer.spareList.size() == 0) {
            GameCanvas.showInfo(TextResources.NoEquipmentForFunction);
            return;
         }

         if (LocalPlayer.spareList.size() == 1) {
            for(int i = 0; i < LocalPlayer.spareList.size(); ++i) {
               ((QuickSlotGroup)LocalPlayer.spareList.get(i)).refresh();
            }

            return;
         }

         for(int i = 0; i < LocalPlayer.spareList.size(); ++i) {
            QuickSlotGroup group;
            if ((group = (QuickSlotGroup)LocalPlayer.spareList.get(i)).groupIndex == 0) {
               group.refresh();
            } else {
               group.groupIndex = 0;
            }
         }
         break;
      case 49: {
         ObjectList list;
         // Path mode 10 lists the war-skill buttons (action 50); other modes list the recruit
         // prompts (action 51).
         if (TileMap.pathMode == 10) {
            list = this.buildLeftMenuItems();
         } else {
            list = this.buildSettingsMenu();
         }

         GameCanvas.menuControllerAlt.openList(list, 2, TextResources.QuickChat);
         break;
      }
      case 50: {
         int channel = 3;
         // Channel 4 when speedStep is 0, otherwise 3. The same channel goes to the server packet
         // and to the local toast.
         if (LocalPlayer.speedStep == 0) {
            channel = 4;
         }

         PacketSender2.getInstance().sendByteByteString((byte)arg, (byte)channel, session.name);
         // The toast is built locally from the session name and the chosen skill name, and added
         // at the front of the list.
         TextBubble bubble = new TextBubble(new StringBuffer(String.valueOf(session.name)).append(": ").append(TextResources.WarSkillNames[arg]).toString(), (byte)channel);
         GameScreen.toasts.addFirst(bubble);
         break;
      }
      case 51:
         // Out-of-range arguments are ignored, so the prompt array is never indexed outside its
         // bounds.
         if (arg >= 0 && arg < TextResources.RecruitPrompts.length) {
            session.recruitPrompt = TextResources.RecruitPrompts[arg];
            PacketSender2.getInstance().sendChat(TextResources.RecruitPrompts[arg]);
         }
         break;
      case 52:
         if (selectedEntity != null) {
            // Sends the selected entity with the current tell mode as the leading byte.
            PacketSender2.getInstance().sendByteShortByteC(WorldState.tellMode, selectedEntity.typeId, selectedEntity.kind);
         }
         break;
      case 53:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendChat(new StringBuffer("ops lockchat ").append(selectedEntity.name).toString());
         }
         break;
      case 54:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortByte((byte)0, selectedEntity.typeId, (byte)arg);
         }
         break;
      case 55:
         // Toggles soundEnabled and resets stored dialogs; buildRightMenu shows this flag on the
         // show-support checkbox.
         soundEnabled = !soundEnabled;
         Storage.resetDialogs();
         break;
      case 56:
         if (arg >= 0 && arg < TextUtil.alphabet.length) {
            return;
         }
         break;
      case 57: {
         SpamSettingsScreen spamSettings;
         (spamSettings = new SpamSettingsScreen()).init();
         GameCanvas.setSubPopup(spamSettings);
         break;
      }
      case 58:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortByteC((byte)2, selectedEntity.typeId, selectedEntity.kind);
         }
         break;
      case 59:
         PacketSender2.getInstance().sendCmdType((byte)-91, (byte)0);
         break;
      case 60:
         showNames = !showNames;
         break;
      case 61:
         showHealth = !showHealth;
         break;
      case 62:
         // The status byte comes from ghostTicks: 63 to 65 sends 1, 66 to 87 sends 2, and anything
         // else sends 0. For example, 70 ticks sends 2.
         if (session.ghostTicks >= 63 && session.ghostTicks <= 65) {
            PacketSender2.getInstance().sendBreadStatus((byte)1);
         } else if (session.ghostTicks >= 66 && session.ghostTicks <= 87) {
            PacketSender2.getInstance().sendBreadStatus((byte)2);
         } else {
            PacketSender2.getInstance().sendBreadStatus((byte)0);
         }

         // Goes through gameState, which clears activeButton and resets ghostTicks after the
         // status is sent.
         GameCanvas.gameState.setGhostMode(false);
         break;
      case 63:
         // Replaces GameCanvas.fontSet with a new chat panel built on the session's chat source.
         GameCanvas.fontSet = new ChatPanel2(session.chatSource);
         break;
      case 64:
         if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteStringShort((byte)19, "", selectedEntity.typeId);
         }
         break;
      case 65:
         PacketSender2.getInstance().sendPetCount();
      }

   }

   /**
    * One action-50 button per war-skill name, with the index as argument; action 50 uses it to
    * pick the name and send it.
    */
   private ObjectList buildLeftMenuItems() {
      ObjectList list = new ObjectList();

      for(int i = 0; i < TextResources.WarSkillNames.length; ++i) {
         list.add(new Button(TextResources.WarSkillNames[i], 50, i, this));
      }

      return list;
   }

   /**
    * One action-51 button per recruit prompt, with the index as argument; action 51 bounds-checks
    * it.
    */
   private ObjectList buildSettingsMenu() {
      ObjectList list = new ObjectList();

      for(int i = 0; i < TextResources.RecruitPrompts.length; ++i) {
         list.add(new Button(TextResources.RecruitPrompts[i], 51, i, this));
      }

      return list;
   }

   /**
    * Rebuilds the settings checklist. Each label gets the checked or unchecked prefix from current
    * state. The auto-attack entry (action 18) is stored in autoReviveButton and the auto-loot
    * entry (action 25) in menuButton.
    */
   private ObjectList buildRightMenu() {
      ObjectList list = new ObjectList();
      this.menuButton = new Button(new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.AutoLootLabel).toString(), 25, this);
      if (LocalPlayer.autoLoot) {
         this.menuButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.AutoLootLabel).toString();
         this.menuButton.enabled = true;
      }

      this.autoReviveButton = new Button(new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.AutoAttackLabel).toString(), 18, this);
      if (LocalPlayer.autoAttack) {
         this.autoReviveButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.AutoAttackLabel).toString();
         this.autoReviveButton.enabled = true;
      }

      // The show-name checkbox mirrors pvpEnabled, which action 43 toggles.
      if (pvpEnabled) {
         this.showNameButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.ShowNameLabel).toString();
      } else {
         this.showNameButton.label = new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.ShowNameLabel).toString();
      }

      list.add(new Button(TextResources.OptionsLabel, 19, this));
      list.add(this.autoReviveButton);
      list.add(this.menuButton);
      list.add(this.blockInviteButton);
      list.add(this.showNameButton);
      // Checked, with argument 1, when necklaceEquipped is 0; otherwise unchecked with argument 0.
      // Action 44 sends that argument, so pressing asks for the opposite of the shown state.
      this.showNecklaceButton = new Button(new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.ShowNecklaceLabel).toString(), 44, 1, this);
      if (session.necklaceEquipped != 0) {
         this.showNecklaceButton = new Button(new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.ShowNecklaceLabel).toString(), 44, 0, this);
      }

      // The fashion-weapon entry appears only when targetId is 0 or more, and uses the same
      // checked/argument pairing with action 45.
      if (LocalPlayer.targetId >= 0) {
         this.fashionWeaponButton = new Button(new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.FashionWeaponLabel).toString(), 45, 1, this);
         if (session.fashionWeaponEquipped != 0) {
            this.fashionWeaponButton = new Button(new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.FashionWeaponLabel).toString(), 45, 0, this);
         }

         list.add(this.fashionWeaponButton);
      }

      list.add(this.showNecklaceButton);
      if (soundEnabled) {
         this.showSupportButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.ShowSupportLabel).toString();
      } else {
         this.showSupportButton.label = new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.ShowSupportLabel).toString();
      }

      list.add(this.showSupportButton);
      if (showNames) {
         this.playerTraitButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.PlayerTraitLabel).toString();
      } else {
         this.playerTraitButton.label = new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.PlayerTraitLabel).toString();
      }

      list.add(this.playerTraitButton);
      if (showHealth) {
         this.characterWordButton.label = new StringBuffer(String.valueOf(TextResources.CheckedPrefix)).append(TextResources.CharacterWordLabel).toString();
      } else {
         this.characterWordButton.label = new StringBuffer(String.valueOf(TextResources.UncheckedPrefix)).append(TextResources.CharacterWordLabel).toString();
      }

      list.add(this.characterWordButton);
      return list;
   }

   /**
    * Swaps the items of the open menu so that toggles from actions 18 and 25 show their new state
    * at once.
    */
   private void refreshSettingsMenu() {
      GameCanvas.menuController.items = this.buildRightMenu();
   }

   /**
    * Clears the session state and then builds the main menu. The group button appears only with
    * inventory items, and the crew button only in a guild; all other entries are fixed.
    */
   public final ObjectList buildOverlayList() {
      session.clearState();
      ObjectList list;
      (list = new ObjectList()).add(this.friendListButton);
      list.add(this.blockListButton);
      list.add(this.changeItemsButton);
      list.add(this.quickChatButton);
      list.add(this.assistantRankButton);
      list.add(this.petButton);
      list.add(this.auctionPriceButton);
      list.add(this.eventsButton);
      list.add(this.pickFlagButton);
      if (LocalPlayer.inventory.size() > 0) {
         list.add(this.groupButton);
      }

      if (session.guild != null) {
         list.add(this.crewButton);
      }

      list.add(this.conversationButton);
      list.add(this.settingsButton);
      list.add(this.worldChannelButton);
      list.add(this.logoutButton);
      return list;
   }

   /**
    * Paints one frame. It applies screen shake and the camera offset, then draws either the
    * weather scene, the loaded map in layers, or the scene for the current path mode when no map
    * is loaded. The HUD and screen effects come last in every case.
    */
   public final void drawOverlay(Painter painter) {
      shakeX = 0;
      shakeY = 0;
      // Above 100, the shake is vertical only, counting down one per frame to 101, which jumps to
      // 0 and then becomes -1. From 1 to 100, both axes shake until the count reaches 0.
      if (TileMap.lastMode > 0) {
         if (TileMap.lastMode > 100) {
            shakeY = TrigMath.randomNonZero(3);
            if (TileMap.lastMode == 101) {
               TileMap.lastMode = 0;
            }
         } else {
            shakeY = TrigMath.randomNonZero(3);
            shakeX = TrigMath.randomSigned(0, 2);
         }

         --TileMap.lastMode;
      }

      // After both translations, drawing is in map coordinates. Screen-anchored fills below
      // therefore add the panel offset back.
      painter.translate(shakeX, shakeY);
      painter.translate(-MenuScreen.sharedPanel.offsetX, -MenuScreen.sharedPanel.offsetY);
      // Weather mode skips the map and draws only the backdrop, flakes, the session's effects and
      // marked entities.
      if (weatherOn != 0) {
         painter.setColor(-13499120);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
         painter.setColor(-697986);
         // Bands are centred at three-quarters of the screen height. With 320 px and snowSize 53,
         // the wide band covers rows 187 to 293 and the inner band starts at 214.
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 - snowSize, GameLoopCanvas.screenWidth, snowSize << 1);
         painter.setColor(-690283);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 - snowSize / 2, GameLoopCanvas.screenWidth, snowSize);
         painter.setColor(-3534275);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 - snowSize - 8, GameLoopCanvas.screenWidth, 8);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 + snowSize, GameLoopCanvas.screenWidth, 8);
         painter.setColor(-5238730);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 - snowSize - 12, GameLoopCanvas.screenWidth, 4);
         painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + GameLoopCanvas.screenHeight / 4 * 3 + snowSize + 8, GameLoopCanvas.screenWidth, 4);
         painter.setColor(-814166);

         // One-pixel lines every 12 px, from 12 px above the wide band to 12 px below it.
         for(int i = GameLoopCanvas.screenHeight / 4 * 3 - snowSize - 12; i < GameLoopCanvas.screenHeight / 4 * 3 + snowSize + 12; i += 12) {
            painter.fillRect(MenuScreen.sharedPanel.offsetX, MenuScreen.sharedPanel.offsetY + i, GameLoopCanvas.screenWidth, 1);
         }

         // Only flakes with spriteFrame 0 or 1 are drawn; their phase field is used as the fill
         // colour.
         for(int i = 0; i < snowflakes.size(); ++i) {
            MovingSprite flake;
            if ((flake = (MovingSprite)snowflakes.get(i)).spriteFrame <= 1) {
               painter.setColor(flake.phase);
               painter.fillRect(MenuScreen.sharedPanel.offsetX + flake.posX - flake.widthPx / 2, MenuScreen.sharedPanel.offsetY + flake.posY - flake.heightPx / 2, flake.widthPx, flake.heightPx);
            }
         }

         // Session-owned effects with pathLength -1 are drawn behind the entities, and those with
         // pathLength 0 or more after them.
         for(int i = 0; i < effects.size(); ++i) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent)effects.get(i)) != null && effect.previousTarget != null && effect.previousTarget == session && effect.pathLength == -1 && !effect.moving && !effect.blocked) {
               effect.draw(painter);
            }
         }

         TrigMath.sortByDepth(entities);

         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            // Shown entities are the session and those with positionDirty set, leaving out any
            // with hideCrown set.
            if (!(entity = (Character)entities.get(i)).hideCrown && (entity.positionDirty || entity == session)) {
               entity.draw(painter);
            }
         }

         for(int i = 0; i < effects.size(); ++i) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent)effects.get(i)) != null && effect.previousTarget != null && effect.previousTarget == session && effect.pathLength >= 0 && !effect.moving && !effect.blocked) {
               effect.draw(painter);
            }
         }
      } else if (TileMap.loaded) {
         // Normal map drawing. The order runs from back layers, map tiles and the highlight,
         // through depth-merged entities and objects, to labels, target markers, bubbles and the
         // HUD.
         if (GameCanvas.worldTypeCheck != null) {
            GameCanvas.worldTypeCheck.draw(painter);
         }

         for(int i = 0; i < overlayButtons.size(); ++i) {
            ((Fighter)overlayButtons.get(i)).draw(painter, MenuScreen.sharedPanel.offsetX);
         }

         // Layers 0 and 1 go under the tile map; layer 2, 4 and 5 come later, and layer 3 is
         // merged with the entities.
         drawEffectLayer(painter, 0);
         drawEffectLayer(painter, 1);
         GameCanvas.tileMapView.draw(painter);
         int mapWidth;
         int mapHeight;
         if (this.dragActive) {
            painter.fillRectColor(0, 0, GameCanvas.tileMapView.width * 24, GameCanvas.tileMapView.height * 24, this.dragColor);
         } else if (this.dragWidth > 0) {
            // Shades four rectangles around the highlight, above, left, below and right, so only
            // the rectangle stays clear.
            int x = this.dragX;
            int y = this.dragY;
            int width = this.dragWidth;
            int height = this.dragHeight;
            int color = this.dragColor;
            mapWidth = GameCanvas.tileMapView.width * 24;
            mapHeight = GameCanvas.tileMapView.height * 24;
            // shade everything around the highlighted rectangle
            painter.fillRectColor(0, 0, mapWidth, y, color);
            painter.fillRectColor(0, y, x, mapHeight - y, color);
            painter.fillRectColor(x, y + height, mapWidth - x, mapHeight - (y + height), color);
            painter.fillRectColor(x + width, y, mapWidth - (x + width), height, color);
            // Also shades a 100 px strip above the top of the map.
            painter.fillRectColor(0, -100, mapWidth, 100, color);
         }

         if (GameCanvas.worldTypeCheck != null) {
            GameCanvas.worldTypeCheck.drawAfter(painter);
         }

         if (bottomCommand != null) {
            bottomCommand.drawLayer(painter);
         }

         // The frame index is zOrder * 3 + frameCount, so each style has three frames advanced by
         // the burst's age in update().
         for(int i = 0; i < bursts.size(); ++i) {
            MovingSprite burst;
            if ((burst = (MovingSprite)bursts.get(i)).flagged == 0) {
               WidgetRenderer.burstSprite.drawFrame(burst.zOrder * 3 + burst.frameCount, burst.posX, burst.posY, burst.spriteFrame, 3, painter);
            }
         }

         GameScreen.paintPvpRecords(painter);
         // Crowns are drawn only in path mode 10 and not in low-graphics mode. The image loads the
         // first time it is needed.
         if (TileMap.pathMode == 10 && !GameCanvas.lowGraphic) {
            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               if ((entity = (Character)entities.get(i)).isPlayerVisible() && !entity.hidden) {
                  if (GameScreen.crownImage == null) {
                     (GameScreen.crownImage = SpriteImage.loadResource("/interface/lol11.png")).loadSize();
                  }

                  // Two copies, one left of the entity's screen x and one to the right with
                  // transform 2.
                  painter.drawRegion(GameScreen.crownImage, 0, 0, GameScreen.crownImage.width, GameScreen.crownImage.height, 0, entity.screenX - GameScreen.crownImage.width / 2, entity.screenY, 3);
                  painter.drawRegion(GameScreen.crownImage, 0, 0, GameScreen.crownImage.width, GameScreen.crownImage.height, 2, entity.screenX + GameScreen.crownImage.width / 2, entity.screenY, 3);
               }
            }
         }

         drawEffectLayer(painter, 2);
         // Effects with pathLength -1 and the label backs are drawn before the depth merge, while
         // showNames is on.
         if (showNames) {
            for(int i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null && (showNames || effect.target != null && effect.target.typeId == session.typeId) && effect.pathLength == -1 && !effect.moving && !effect.blocked) {
                  effect.draw(painter);
               }
            }

            for(int i = 0; i < projectiles.size(); ++i) {
               FloatingLabel label;
               if ((label = (FloatingLabel)projectiles.get(i)) != null) {
                  label.drawBack(painter);
               }
            }
         }

         // Sorting first lets the merge walk both lists in increasing depth, assuming layer 3
         // stays sorted as addSceneObject and the reload code keep it.
         TrigMath.sortByDepth(entities);
         this.entityIndex = 0;
         this.effectIndex = 0;
         // Sentinel depths, so the exhausted list never wins the comparison while the other list
         // still has entries.
         this.fallbackEntity.y = 10000;
         fallbackEffect.y = 10000;

         // merge entities and layer-3 objects by depth while drawing
         while(this.entityIndex < entities.size() || this.effectIndex < TileMap.layers[3].size()) {
            try {
               this.currentEntity = this.fallbackEntity;
               currentEffect = fallbackEffect;
               if (this.entityIndex < entities.size()) {
                  this.currentEntity = (Character)entities.get(this.entityIndex);
               }

               if (this.effectIndex < TileMap.layers[3].size()) {
                  currentEffect = (CollidableObject)TileMap.layers[3].get(this.effectIndex);
               }

               // A layer-1 object is drawn before the entity when the entity depth is at least the
               // object's y. Other objects also need depthOffset added. For example, entity depth
               // 200 against y 180 and offset 10 draws the object first.
               if (currentEffect != null && (currentEffect.layer == 1 || this.currentEntity.y + this.currentEntity.heightOffset >= currentEffect.y + TileMap.depthOffset) && (currentEffect.layer != 1 || this.currentEntity.y + this.currentEntity.heightOffset >= currentEffect.y)) {
                  ++this.effectIndex;
                  if (currentEffect.isVisible()) {
                     currentEffect.draw(painter);
                  }
                  continue;
               }

               ++this.entityIndex;
               // A null slot in layer 3 is skipped here so the merge cannot stall on it.
               if (currentEffect == null) {
                  ++this.effectIndex;
               }

               Character entity = this.currentEntity;
               // In low graphics mode, entities 120 or more from the session, other than the
               // target, get only a shadow.
               if (GameCanvas.lowGraphic && entity != null && (target == null || entity != target) && Character.distance(entity.x, entity.y, session.x, session.y) >= 120) {
                  this.currentEntity.drawShadow(painter);
                  continue;
               }

               if (isDrawable(this.currentEntity)) {
                  // Other players' kind-0 characters are drawn in the simple form while showHealth
                  // is off.
                  if (this.currentEntity.typeId != session.typeId && this.currentEntity.kind == 0 && !showHealth) {
                     this.currentEntity.drawSimple(painter);
                     continue;
                  }

                  this.currentEntity.draw(painter);
               }
            } catch (Exception e) {
            }
         }

         if (topCommand != null) {
            topCommand.draw(painter);
         }

         // Bubble and text positions move by dx and dy times frameCount modulo 6, so they drift
         // over six frames and snap back.
         for(int i = 0; i < TileMap.bubbles.size(); ++i) {
            MovingSprite bubble = (MovingSprite)TileMap.bubbles.get(i);
            painter.drawRegion(WidgetRenderer.bubbleImage, 0, 0, 12, 16, TileMap.frames[bubble.spriteFrame], bubble.posX + GameCanvas.frameCount % 6 * bubble.dx, bubble.posY + GameCanvas.frameCount % 6 * bubble.dy, 3);
            WidgetRenderer.drawText(painter, bubble.text, bubble.textX + GameCanvas.frameCount % 6 * bubble.dx, bubble.textY + GameCanvas.frameCount % 6 * bubble.dy, bubble.age);
         }

         if (showNames) {
            for(int i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null && (showNames || effect.target != null && effect.target.typeId == session.typeId) && effect.pathLength == 0 && !effect.moving && !effect.blocked) {
                  effect.draw(painter);
               }
            }

            for(int i = 0; i < projectiles.size(); ++i) {
               FloatingLabel label;
               if ((label = (FloatingLabel)projectiles.get(i)) != null) {
                  label.draw(painter);
               }
            }

            // Particles with pathLength 0 are drawn before those with pathLength 1.
            for(int i = 0; i < particles.size(); ++i) {
               SteeringAgent particle;
               if ((particle = (SteeringAgent)particles.get(i)) != null && particle.pathLength == 0 && !particle.moving && !particle.blocked) {
                  particle.draw(painter);
               }
            }

            for(int i = 0; i < particles.size(); ++i) {
               SteeringAgent particle;
               if ((particle = (SteeringAgent)particles.get(i)) != null && particle.pathLength == 1 && !particle.moving && !particle.blocked) {
                  particle.draw(painter);
               }
            }
         }

         if (GameCanvas.activeEvent != null) {
            GameCanvas.activeEvent.draw(painter);
         }

         drawEffectLayer(painter, 4);
         drawEffectLayer(painter, 5);
         if (showNames) {
            for(int i = 0; i < effects.size(); ++i) {
               SteeringAgent effect;
               if ((effect = (SteeringAgent)effects.get(i)) != null && (showNames || effect.target != null && effect.target.typeId == session.typeId) && effect.pathLength == 1 && !effect.moving && !effect.blocked) {
                  effect.draw(painter);
               }
            }
         }

         // The target marker and bar are drawn only in normal view and while part 1 is not hidden.
         if (!isHidden((byte)1) && target != null && viewMode == 0) {
            if (target.kind == 0 || target.kind == 2) {
               target.drawMarker(painter, target.markerType, 1);
            }

            if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
               Character marked = target;
               if (!marked.hideBar) {
                  // The bar sits 4 px above the head. With y 200, bodyHeight 30 and headHeight 10,
                  // that is 156, or 160 when mounted.
                  int barY = marked.y - marked.bodyHeight - marked.headHeight - 4;
                  if (marked.mountHeight > 0) {
                     barY += 4;
                  }

                  int barX = marked.x - 15;
                  int barType = 102;
                  // Level 100 and above switches the bar style from 102 to 106.
                  if (marked.level >= 100) {
                     barType = 106;
                  }

                  GameScreen.drawBar(painter, (byte)barType, marked.ammo, marked.ammoMax, barX, barY, 0, 4, 30, -1, false, 0, false, marked.barColor);
               }
            }
         }

         // The session's bubble is left out while input is blocked.
         if (!isHidden((byte)2)) {
            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               if (((entity = (Character)entities.get(i)) != session || !LocalPlayer.inputBlocked) && entity.bubble != null) {
                  entity.bubble.draw(painter);
               }
            }
         }

         GameScreen.drawNotices(painter, true);
         // HUD elements are drawn only when this scene is the current screen.
         if (GameCanvas.currentScreen == this) {
            if (viewMode == 0) {
               if (TileMap.pathMode != 3 && !isHidden((byte)1)) {
                  GameScreen.drawMinimap(painter);
               }

               GameCanvas.drawOverlays(painter);
               // The HUD is drawn only on the game scene outside path mode 3, with part 1 visible
               // and no menu, popup or sub-popup open.
               if (GameCanvas.currentScreen == GameCanvas.gameState && TileMap.pathMode != 3 && !isHidden((byte)1) && !GameCanvas.menuController.hasItems && GameCanvas.popup == null && GameCanvas.subPopup == null) {
                  GameScreen.beginClip(painter, 0, 0);
                  hud.draw(painter);
                  GameScreen.endClip(painter);
               }

               // Path mode 3 shows the two team scores and the status text instead of the status
               // bars.
               if (TileMap.pathMode == 3) {
                  GameScreen.drawScore(painter, TileMap.scoreA, TileMap.scoreB, GameLoopCanvas.centerX - 47, GameLoopCanvas.screenHeight / 8);
                  Fonts.normalFont.drawString(painter, LocalPlayer.statusText, GameLoopCanvas.centerX, GameLoopCanvas.screenHeight / 8 - 10, 2);
               } else if (!isHidden((byte)1)) {
                  // Follow mode replaces the status bars and panel with the follow view for
                  // focusTarget.
                  if (!cameraFollowing) {
                     GameScreen.drawStatusBars(painter);
                     boolean showMap = true;
                     if (GameCanvas.hideMinimap) {
                        showMap = false;
                     }

                     GameScreen.drawPanel(painter, 3, 3 + bannerOffsetY, showMap, Fonts.smallFont);
                  } else {
                     GameScreen.drawFollow(painter, session, focusTarget);
                  }
               }
            } else if (GameCanvas.currentScreen == GameCanvas.gameState && !GameCanvas.menuController.hasItems && GameCanvas.popup == null) {
               // The spectator view appears only on the game scene with no menu or popup; on touch
               // screens it adds the base class buttons.
               GameCanvas.drawOverlays(painter);
               GameScreen.drawSpectator(painter);
               if (GameCanvas.touchScreen) {
                  super.drawButtons(painter);
               }
            }

            GameCanvas.drawOverlays(painter);
            if (!isHidden((byte)1)) {
               hud.drawTop(painter);
            }

            // Soft keys are drawn only with no popup or menu. The right button sits at the left
            // position and the left button at the right, with the active button centred.
            if (GameCanvas.popup == null && GameCanvas.subPopup == null && !GameCanvas.menuController.hasItems) {
               if (GameCanvas.touchScreen) {
                  this.drawButtons(painter);
               } else {
                  if (this.rightButton != null) {
                     this.rightButton.drawAt(painter, GameCanvas.softKeyWidth / 3 << 1, GameLoopCanvas.screenHeight - Button.height / 2 - 1);
                  }

                  if (this.leftButton != null) {
                     this.leftButton.drawAt(painter, GameLoopCanvas.screenWidth - (GameCanvas.softKeyWidth / 3 << 1), GameLoopCanvas.screenHeight - Button.height / 2 - 1);
                  }

                  if (this.activeButton != null) {
                     this.activeButton.drawAt(painter, GameLoopCanvas.centerX, GameLoopCanvas.screenHeight - Button.height / 2 - 1);
                  }
               }
            }

            GameScreen.drawToasts(painter);
            if (GameScreen.banner == null) {
               GameScreen.drawPanel(painter, GameLoopCanvas.centerX - GameScreen.panelWidth / 2, 0 + bannerOffsetY, false, GameScreen.panelFont);
            }

            // One row per overlay fighter at the right edge: a panel, an animated icon, the name,
            // and HP and MP bars 44 px wide.
            if (!isHidden((byte)1)) {
               for(int i = 0; i < overlayButtons.size(); ++i) {
                  Fighter fighter = (Fighter)overlayButtons.get(i);
                  int rowY = fighter.y + bannerOffsetY;
                  int rowX = GameLoopCanvas.screenWidth - fighter.width - 2;
                  int nameWidth = Fonts.normalFont.stringWidth(fighter.name);
                  WidgetRenderer.drawPanel(painter, rowX, rowY - 1, fighter.width, 26);
                  // State 0 cycles frames 12 to 14 and other states 15 to 17, changing every three
                  // frames. For example, frameCount 10 gives 10 / 3 = 3, and 3 % 3 = 0, so frame
                  // 12.
                  if (fighter.state == 0) {
                     WidgetRenderer.iconSheet.drawFrame(12 + GameCanvas.frameCount / 3 % 3, rowX + fighter.width / 2 - nameWidth / 2 - 4, rowY + 6, 0, 3, painter);
                  } else {
                     WidgetRenderer.iconSheet.drawFrame(15 + GameCanvas.frameCount / 3 % 3, rowX + fighter.width / 2 - nameWidth / 2 - 4, rowY + 6, 0, 3, painter);
                  }

                  WidgetRenderer.drawText(painter, fighter.name, rowX + fighter.width / 2 + 6, rowY, 2);
                  // The HP bar sits 13 px below the row top and the MP bar 5 px below that.
                  rowY += 13;
                  GameScreen.drawBar(painter, (byte)1, fighter.hp, fighter.maxHp, rowX + (fighter.width - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
                  rowY += 5;
                  GameScreen.drawBar(painter, (byte)2, fighter.mp, fighter.maxMp, rowX + (fighter.width - 44) / 2, rowY, 10, 4, 44, -1, false, 0, false, 0);
               }
            }
         }
      } else {
         // With no map loaded, the path mode picks the scene: 5 for the stage, 8 for battle, 12
         // for the level screen.
         if (TileMap.pathMode == 5) {
            StageScene.draw(painter);
         }

         if (TileMap.pathMode == 8) {
            BattleScene.draw(painter);
         }

         if (TileMap.pathMode == 12) {
            LevelScreen.renderLevel(painter);
         }
      }

      // Runs in every branch, so final HUD layers and screen effects always appear on top.
      hud.drawFinal(painter);
      ScreenEffects.drawAll(painter);
   }

   /**
    * On-screen entities are drawable; off-screen ones only when isPlayerVisible() is true. Null is
    * never drawable.
    */
   private static boolean isDrawable(Character entity) {
      if (entity == null) {
         return false;
      } else if (Character.isOnScreen(entity)) {
         return true;
      } else {
         return entity.isPlayerVisible();
      }
   }

   /**
    * Draws every visible object of one map layer in list order.
    */
   private static void drawEffectLayer(Painter painter, int layer) {
      for(int i = 0; i < TileMap.layers[layer].size(); ++i) {
         if ((currentEffect = (CollidableObject)TileMap.layers[layer].get(i)).isVisible()) {
            currentEffect.draw(painter);
         }
      }

   }

   /**
    * Advances one frame. With no map loaded, it runs only the tutorial stepping and mode scenes.
    * Otherwise it drains notices and skill packets, updates and prunes entities, labels, effects
    * and particles, moves the camera, promotes queued effects, and runs the timed maintenance
    * tasks.
    */
   public final void update() {
      if (!TileMap.loaded) {
         // At most one tutorial step per interval, 300 ms plus TrigMath.random(350), and only in
         // path mode 5 with steps left.
         if (!TileMap.loaded && LocalPlayer.tutorialStep < Fighter.tutorialIds.length - 1 && System.currentTimeMillis() - Fighter.nextStepTime > 0L && TileMap.pathMode == 5) {
            Fighter.nextStepTime = System.currentTimeMillis() + 300L + TrigMath.random(350);
            int step = LocalPlayer.tutorialStep + 1;
            // The code of the next step picks which action byte is sent, sometimes with its id. A
            // handled step advances tutorialStep and zeroes its code, so it is never replayed.
            if (Fighter.tutorialCodes[step] == -60) {
               if (Fighter.tutorialIds[step] == 282) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)3);
               } else if (Fighter.tutorialIds[step] == 273) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)1);
               }

               ++LocalPlayer.tutorialStep;
               Fighter.tutorialCodes[step] = 0;
            } else if (Fighter.tutorialCodes[step] == -92) {
               if (Fighter.tutorialIds[step] == 257) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)3);
               } else if (Fighter.tutorialIds[step] == 249) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)2);
               }

               ++LocalPlayer.tutorialStep;
               Fighter.tutorialCodes[step] = 0;
            } else if (Fighter.tutorialCodes[step] == 117) {
               if (Fighter.tutorialIds[step] == 282) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)3);
               } else if (Fighter.tutorialIds[step] == 308) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)0);
               }

               ++LocalPlayer.tutorialStep;
               Fighter.tutorialCodes[step] = 0;
            } else if (Fighter.tutorialCodes[step] != 23 && Fighter.tutorialCodes[step] != 47 && Fighter.tutorialCodes[step] != 31 && Fighter.tutorialCodes[step] != -48 && Fighter.tutorialCodes[step] != -127) {
               // A code in this list sends action 2 and is zeroed. The zero then matches neither
               // later list, so it cannot send twice.
               if (Fighter.tutorialCodes[step] == 10 || Fighter.tutorialCodes[step] == 115 || Fighter.tutorialCodes[step] == -120 || Fighter.tutorialCodes[step] == 89 || Fighter.tutorialCodes[step] == 57 || Fighter.tutorialCodes[step] == 3 || Fighter.tutorialCodes[step] == -10) {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)2);
                  ++LocalPlayer.tutorialStep;
                  Fighter.tutorialCodes[step] = 0;
               }

               // Codes in this list send action 0 and codes in the next send action 1. A code in
               // no list leaves the step in place, and it is checked again after the next
               // interval.
               if (Fighter.tutorialCodes[step] != -109 && Fighter.tutorialCodes[step] != -25 && Fighter.tutorialCodes[step] != -81 && Fighter.tutorialCodes[step] != -46 && Fighter.tutorialCodes[step] != 67 && Fighter.tutorialCodes[step] != -94 && Fighter.tutorialCodes[step] != -103) {
                  if (Fighter.tutorialCodes[step] == -50 || Fighter.tutorialCodes[step] == -116 || Fighter.tutorialCodes[step] == 105 || Fighter.tutorialCodes[step] == -3 || Fighter.tutorialCodes[step] == -68 || Fighter.tutorialCodes[step] == 61 || Fighter.tutorialCodes[step] == -36) {
                     PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)1);
                     ++LocalPlayer.tutorialStep;
                     Fighter.tutorialCodes[step] = 0;
                  }
               } else {
                  PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)0);
                  ++LocalPlayer.tutorialStep;
                  Fighter.tutorialCodes[step] = 0;
               }
            } else {
               PacketSender2.getInstance().sendTutorialAction(Fighter.nextTutorialTarget(), (byte)3);
               ++LocalPlayer.tutorialStep;
               Fighter.tutorialCodes[step] = 0;
            }
         }

         if (TileMap.pathMode == 5) {
            StageScene.update();
         }

         if (TileMap.pathMode == 8) {
            BattleScene.update();

            // Battle and level modes drain spawn notices too, because they run without a loaded
            // map.
            while(0 < pendingNotices.size()) {
               SpawnNotice notice;
               if (!(notice = (SpawnNotice)pendingNotices.get(0)).handled) {
                  applyNotice(notice);
               }

               pendingNotices.removeAt(0);
            }
         }

         if (TileMap.pathMode == 12) {
            LevelScreen.update();

            while(0 < pendingNotices.size()) {
               SpawnNotice notice;
               if (!(notice = (SpawnNotice)pendingNotices.get(0)).handled) {
                  applyNotice(notice);
               }

               pendingNotices.removeAt(0);
            }
         }

         return;
      }

      if (GameCanvas.activeEvent != null) {
         GameCanvas.activeEvent.update();
      }

      for(int i = 0; i < overlayButtons.size(); ++i) {
         ((Fighter)overlayButtons.get(i)).update();
      }

      // The list keeps ticking until listTimer reaches -5.
      if (GameScreen.listTimer > -5) {
         GameScreen.tickList();
      }

      if (GameCanvas.worldTypeCheck != null) {
         GameCanvas.worldTypeCheck.updateAnimation();
         GameCanvas.worldTypeCheck.update();
      }

      // Only layer-3 objects whose layer field is 1 are updated each frame.
      for(int i = 0; i < TileMap.layers[3].size(); ++i) {
         CollidableObject object;
         if ((object = (CollidableObject)TileMap.layers[3].get(i)).layer == 1 || object.layer == 1) {
            object.update();
         }
      }

      // Always removes from the head, so notices are applied in arrival order and the list is
      // empty afterwards.
      while(0 < pendingNotices.size()) {
         SpawnNotice notice;
         if (!(notice = (SpawnNotice)pendingNotices.get(0)).handled) {
            applyNotice(notice);
         }

         pendingNotices.removeAt(0);
      }

      try {
         // Each packet holds the caster's id and kind, then ammo, energy, the skill id and a hit
         // count, then the hit records. The outer catch stops the whole drain on an unexpected
         // failure.
         while(0 < packetQueue.size()) {
            PacketReader reader = (PacketReader)packetQueue.get(0);

            try {
               Character caster;
               // The loop stops, leaving the packet queued, if the connection is not ready, the
               // caster is unknown, or in low graphics mode a caster other than the session is 240
               // or more away.
               if (!ConnectionState.ready || (caster = Character.findByIdAndKind((int)reader.getStream().readShort(), reader.getStream().readByte())) == null || GameCanvas.lowGraphic && session != caster && Character.distance(session.x, session.y, caster.x, caster.y) >= 240) {
                  break;
               }

               // A fade-in starts only when the caster was not already displayed; either way, it
               // stays displayed for 150 more frames.
               if (caster.displayTimer <= 0) {
                  caster.fadeIn = 20;
               }

               caster.displayTimer = 150;
               caster.ammo = reader.getStream().readInt();
               caster.energy = reader.getStream().readInt();
               short skillId = reader.getStream().readShort();
               byte hitCount;
               // A packet with zero or fewer hits updates the caster's stats but applies no skill.
               if ((hitCount = reader.getStream().readByte()) <= 0) {
                  packetQueue.removeAt(0);
                  continue;
               }

               ObjectList hits = new ObjectList();

               for(int i = 0; i < hitCount; ++i) {
                  short hitId = reader.getStream().readShort();
                  byte hitKind = reader.getStream().readByte();
                  SkillHit hit = new SkillHit(hitId, hitKind);
                  int first = reader.getStream().readInt();
                  int extra = 0;
                  // Version-0 packets carry an extra int per hit, which is passed to hit.init as
                  // the third value.
                  if (reader.version == 0) {
                     extra = reader.getStream().readInt();
                  }

                  int second = reader.getStream().readInt();
                  // The target count sizes three parallel arrays, each filled from three shorts
                  // per target.
                  byte targetCount = reader.getStream().readByte();
                  hit.targetIds = new int[targetCount];
                  hit.targetTypes = new int[targetCount];
                  hit.damages = new int[targetCount];

                  for(int j = 0; j < targetCount; ++j) {
                     hit.targetIds[j] = reader.getStream().readShort();
                     hit.targetTypes[j] = reader.getStream().readShort();
                     hit.damages[j] = reader.getStream().readShort();
                  }

                  hit.init(first, second, extra);
                  hits.add(hit);
               }

               caster.applySkill(new SkillInfo((short)-1, skillId), hits);
            } catch (Exception e) {
            }

            // A packet that threw while being decoded is still removed, so a bad packet cannot
            // block the queue.
            packetQueue.removeAt(0);
         }
      } catch (Exception e) {
      }

      // Removes entries in place, stepping i back after each removal so the next element is not
      // skipped.
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != null && !entity.hideCrown) {
            entity.update();
            // The depth is stored for the next sort by TrigMath.sortByDepth.
            entity.depth = entity.y + entity.heightOffset;
            if (entity.kind == 0) {
               if (isDrawable(entity)) {
                  entity.offscreenTicks = 0;
               } else {
                  ++entity.offscreenTicks;
                  // A kind-0 character off screen for 1000 straight updates is hidden; from then
                  // on, the branches below drop it or let it linger.
                  if (entity.offscreenTicks >= 1000) {
                     entity.hideCrown = true;
                  }
               }

               // In follow mode, the first other kind-0 character becomes the focus if none is
               // set.
               if (cameraFollowing && entity != session && focusTarget == null) {
                  focusTarget = entity;
               }
            }
         } else if (GameCanvas.lowGraphic) {
            entities.removeAt(i);
            --i;
         } else if (entity != null && entity.lingerTicks > 0) {
            --entity.lingerTicks;
            entity.update();
            entity.depth = entity.y + entity.heightOffset;
         } else {
            entities.removeAt(i);
            --i;
         }
      }

      for(int i = 0; i < projectiles.size(); ++i) {
         FloatingLabel label;
         if ((label = (FloatingLabel)projectiles.get(i)) != null) {
            label.update();
            if (label.finished) {
               projectiles.removeAt(i);
               --i;
            }
         }
      }

      visibleEffectCount = 0;

      // Also counts the unblocked effects for canAddEffect. Null entries and entries with the
      // moving flag are removed.
      for(int i = 0; i < effects.size(); ++i) {
         SteeringAgent effect;
         if ((effect = (SteeringAgent)effects.get(i)) != null && !effect.moving) {
            if (!effect.blocked) {
               ++visibleEffectCount;
               effect.update();
            }
         } else {
            effects.removeAt(i);
            --i;
         }
      }

      for(int i = 0; i < particles.size(); ++i) {
         SteeringAgent particle;
         if ((particle = (SteeringAgent)particles.get(i)) != null && !particle.moving && !particle.blocked) {
            particle.update();
         }
      }

      // The help button is removed only on the frame the countdown reaches zero, and only if it is
      // still the active button.
      if (countdown > 0 && --countdown == 0 && this.activeButton == this.helpButton) {
         this.activeButton = null;
      }

      // The camera source, in order: a drag pan, then in normal view the session or countdown
      // target unless locked, then in spectator mode the free pan or the spectate target.
      if (cameraDragging) {
         MenuScreen.sharedPanel.moveTo(anchorX - panX, anchorY - panY, isFreeCameraMap());
      } else if (viewMode == 0) {
         if (!cameraLocked) {
            int focused = 0;
            // During a countdown, the camera follows the first other character. On map 59 it
            // instead looks for the first kind-1 entity.
            if (countdown > 0 && entities.size() > 1) {
               for(int i = 0; i < entities.size(); ++i) {
                  Character entity = (Character)entities.get(i);
                  if (GameCanvas.tileMapView.mapId == 59) {
                     if (entity.kind == 1) {
                        MenuScreen.sharedPanel.moveTo(entity.x - GameLoopCanvas.screenWidth / 2, entity.y - (GameLoopCanvas.screenHeight / 3 << 1));
                        focused = 1;
                        break;
                     }
                  } else if (entity != session) {
                     MenuScreen.sharedPanel.moveTo(entity.x - GameLoopCanvas.screenWidth / 2, entity.y - (GameLoopCanvas.screenHeight / 3 << 1));
                     focused = 1;
                     break;
                  }
               }

               // Builds the help button once per countdown and makes it active; map 59 never gets
               // one.
               if (this.helpButton == null && GameCanvas.tileMapView.mapId != 59) {
                  this.helpButton = new Button(TextResources.WhisperLabel, 47, this);
                  GameScene2 scene = GameCanvas.gameState;
                  scene.activeButton = scene.helpButton;
                  GameScene2 sceneAgain = GameCanvas.gameState;
                  sceneAgain.helpButton = WidgetRenderer.positionTab(sceneAgain.helpButton, 0);
               }
            }

            if (focused == 0) {
               // Places the session horizontally centred and vertically at four-fifths of the
               // screen in path mode 7, or two-thirds otherwise. For example, height 320 gives
               // offsets of 256 or 212.
               if (TileMap.pathMode == 7) {
                  MenuScreen.sharedPanel.moveTo(session.x - GameLoopCanvas.screenWidth / 2, session.y - (GameLoopCanvas.screenHeight / 5 << 2));
               } else {
                  MenuScreen.sharedPanel.moveTo(session.x - GameLoopCanvas.screenWidth / 2, session.y - (GameLoopCanvas.screenHeight / 3 << 1));
               }
            }
         }
      } else if (spectateTarget == null) {
         // With no spectate target, the spectator camera uses the free pan; maps 100 and 101 pass
         // true to moveTo.
         MenuScreen.sharedPanel.moveTo(anchorX - panX, anchorY - panY, isFreeCameraMap());
      } else {
         MenuScreen.sharedPanel.moveTo(spectateTarget.x - GameLoopCanvas.screenWidth / 2, spectateTarget.y - (GameLoopCanvas.screenHeight / 3 << 1));
      }

      MenuScreen.sharedPanel.update();
      // A dead target is dropped along with its action button.
      if (target != null && target.isDead()) {
         target = null;
         this.activeButton = null;
      }

      // Processes only the count present now, always at index 0. An effect that is not ready on
      // this frame is removed without being added.
      int pendingCount = pendingEffects.size();

      for(int i = 0; i < pendingCount; ++i) {
         SteeringAgent effect;
         if ((effect = (SteeringAgent)pendingEffects.get(0)).isReady()) {
            int slot;
            // Reuses a blocked slot when findFreeSlot finds one, inserting there; otherwise the
            // effect is appended.
            if ((slot = findFreeSlot(effects)) == effects.size()) {
               effects.add(effect);
            } else {
               effects.insert(effect, slot);
            }
         }

         pendingEffects.removeAt(0);
      }

      GameScreen.updateBanner();
      GameScreen.updateToasts();
      GameScreen.updateNotices();
      if (topCommand != null) {
         topCommand.update();
      }

      if (bottomCommand != null) {
         bottomCommand.tick();
      }

      // Bursts switch to frame 1 at four-sixths of their lifetime and frame 2 at five-sixths. For
      // example, lifetime 18 switches at ages 12 and 15.
      for(int i = 0; i < bursts.size(); ++i) {
         MovingSprite burst = (MovingSprite)bursts.get(i);
         ++burst.age;
         if (burst.flagged == 0) {
            if (burst.age == burst.lifetime / 6 << 2) {
               burst.frameCount = 1;
            }

            if (burst.age == burst.lifetime / 6 * 5) {
               burst.frameCount = 2;
            }

            // Removed once the lifetime ends while more than 20 bursts exist, past 1.5 times the
            // lifetime, or at age 100. Lifetime 18 with few bursts ends at age 28.
            if (burst.age >= burst.lifetime && bursts.size() > 20 || burst.age > burst.lifetime + burst.lifetime / 2 || burst.age >= 100) {
               bursts.remove(burst);
               --i;
            }
         }
      }

      // A flake that passes 10 px beyond the left edge restarts just right of the screen, in a row
      // of its own at 5 + i * 10, and gets new random size and speed.
      if (weatherOn != 0) {
         for(int i = 0; i < snowflakes.size(); ++i) {
            MovingSprite flake;
            (flake = (MovingSprite)snowflakes.get(i)).move();
            if (flake.posX < -10) {
               int width = GameLoopCanvas.screenWidth;
               flake.posX = width + TrigMath.random(width / 4);
               flake.posY = 5 + i * 10 + TrigMath.randomNonZero(4);
               resetSnowflake(flake);
            }
         }
      }

      // During the tutorial, 50 idle frames on this screen with no popup end the tutorial flag and
      // perform the block-invite button, which opens the spam settings.
      if (GameCanvas.tutorialFlag == 1) {
         if (GameCanvas.popup == null && GameCanvas.currentScreen == this) {
            ++idleFrames;
         }

         if (idleFrames >= 50) {
            GameCanvas.tutorialFlag = 0;
            GameCanvas.gameState.blockInviteButton.perform();
         }
      }

      int phase;
      // Over each 4000-frame cycle, the four cache groups are released at different frames and the
      // entity list is sent once, so these tasks never land on the same frame.
      if ((phase = GameCanvas.frameCount % 4000) == 3999) {
         releaseCaches(1);
      } else if (phase == 1000) {
         releaseCaches(2);
      } else if (phase == 2000) {
         releaseCaches(3);
      } else if (phase == 3000) {
         releaseCaches(4);
      } else if (phase == 2100) {
         PacketSender2.getInstance().sendEntityList(entities);
      }

      // A reloadFlag of 1000 reloads at once. Otherwise the map reloads, and every layer is
      // re-sorted, when the countdown passes 10.
      if (WorldState.reloadCountdown > 0) {
         if (TileMap.reloadFlag == 1000) {
            TileMap.reloadFlag = 0;
            GameCanvas.tileMapView.reload();
         }

         if (--WorldState.reloadCountdown == 10) {
            GameCanvas.tileMapView.reload();

            for(int i = 0; i < TileMap.layers.length; ++i) {
               TrigMath.sortByDepth(TileMap.layers[i]);
            }
         }
      }

   }

   /**
    * Refuses new effects once more than 20 were updated last frame in low graphics mode, or more
    * than 100 otherwise. The addEffect methods let the session's own effects bypass this cap.
    */
   private static boolean canAddEffect() {
      if (GameCanvas.lowGraphic && visibleEffectCount > 20 || visibleEffectCount > 100) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Marks every queued kind-0 notice with this id, so update() skips it.
    */
   public static void markNoticeHandled(short id) {
      for(int i = 0; i < pendingNotices.size(); ++i) {
         SpawnNotice notice = (SpawnNotice)pendingNotices.get(i);
         if (id == notice.id && notice.kind == 0) {
            notice.handled = true;
         }
      }

   }

   /**
    * Phase 0 or 1 frees label, terrain, object and decor images and flags blocked effects for
    * removal. Phase 2 frees monster, NPC, clip and pet data, 3 frees skill, effect, item and icon
    * images and flags blocked particles, and 4 frees body-part images. Every call ends with a
    * garbage-collection request.
    */
   public static void releaseCaches(int phase) {
      if (phase == 0 || phase == 1) {
         ImageCache.clearAll(FloatingLabel.imageCache);
         ImageCache.clear(ImageCache.terrainCache);
         ImageCache.clear(ImageCache.objectCache);
         ImageCache.clear(ImageCache.decorCache);

         for(int i = 0; i < effects.size(); ++i) {
            SteeringAgent effect;
            // Setting moving on a blocked effect makes the next update() remove it from effects.
            if ((effect = (SteeringAgent)effects.get(i)).blocked) {
               effect.moving = true;
            }
         }
      } else if (phase != 0 && phase != 2) {
         if (phase == 0 || phase == 3) {
            ImageCache.clear(ImageCache.skillCache);
            ImageCache.clear(ImageCache.effectCache);
            ImageCache.clear(ImageCache.itemCache);
            ImageCache.clear(ImageCache.iconCache);

            for(int i = 0; i < particles.size(); ++i) {
               SteeringAgent particle;
               if ((particle = (SteeringAgent)particles.get(i)).blocked) {
                  particle.moving = true;
               }
            }
         } else if (phase == 0 || phase == 4) {
            ImageCache.clear(ImageCache.hairCache);
            ImageCache.clear(ImageCache.headCache);
            ImageCache.clear(ImageCache.bodyCache);
            ImageCache.clear(ImageCache.legCache);
         }
      } else {
         ImageCache.clear(ImageCache.monsterCache);
         ImageCache.clear(ImageCache.npcCache);
         ClipCache.clear(ClipCache.entries);
         ImageCache.clear(ImageCache.petCache);
      }

      System.gc();
   }

   /**
    * An unknown id creates a Monster for kind 1, or an Npc for kind 0 or 2, and asks the server
    * for its details; other kinds are ignored. A known character moves only when the notice lies
    * at least moveThreshold from its destination.
    */
   private static void applyNotice(SpawnNotice notice) {
      Character existing;
      if ((existing = Character.findByIdAndKind((int)notice.id, notice.kind)) == null) {
         if (notice.kind == 1) {
            Monster monster = new Monster(notice.id, notice.x, notice.y);
            entities.add(monster);
            PacketSender2.getInstance().requestMonster(notice.id);
            monster.spawnTime = GameCanvas.currentTime;
            return;
         }

         if (notice.kind == 0 || notice.kind == 2) {
            Character npc;
            (npc = new Npc(notice.id, notice.kind, "", notice.x, notice.y)).facing = TrigMath.random(2) == 0 ? 0 : 2;
            entities.add(npc);
            PacketSender2.getInstance().requestCharacter(notice.id);
            npc.spawnTime = GameCanvas.currentTime;
            return;
         }
      } else if (Character.distance(existing.destX, existing.destY, notice.x, notice.y) >= existing.moveThreshold) {
         // The session jumps its destination straight to the notice and flags the move request.
         if (existing == session) {
            existing.destX = notice.x;
            existing.destY = notice.y;
            existing.moveRequested = true;
            return;
         }

         if (existing.state != 2 && existing.state != 4 && existing.path == null) {
            // Other characters queue the next point unless in state 2 or 4 or already on a path. A
            // negative moveDelay gets 1 to 10, so frameCount 37 gives 8.
            if (existing.moveDelay < 0) {
               existing.moveDelay = GameCanvas.frameCount % 10 + 1;
            }

            existing.nextX = notice.x;
            existing.nextY = notice.y;
         }
      }

   }

   /**
    * In ghost mode, key 5 performs the active button and is cleared first, so it is not handled
    * twice. Normal view hands input to the session; spectator mode pans the camera.
    */
   public final void processInput() {
      if (session.isGhost && GameCanvas.keyPressed[5] && this.activeButton != null) {
         GameCanvas.clearKey(5);
         GameCanvas.releaseKey(5);
         this.activeButton.perform();
      }

      if (viewMode == 0) {
         if (session != null) {
            session.updateInput();
         }
      } else {
         int moved = 0;
         // Only one direction counts per frame, in key order 0 to 3, moving the pan 10 px.
         if (GameCanvas.isKeyHeld(0)) {
            panX += 10;
            moved = 1;
         } else if (GameCanvas.isKeyHeld(2)) {
            panX -= 10;
            moved = 1;
         } else if (GameCanvas.isKeyHeld(1)) {
            panY += 10;
            moved = 1;
         } else if (GameCanvas.isKeyHeld(3)) {
            panY -= 10;
            moved = 1;
         }

         // The first pan captures the current camera offset as the anchor; later pans keep anchor
         // minus pan between 0 and the panel maximum. For example, anchorX 50 with panX 60 clamps
         // panX to 50.
         if (moved != 0) {
            panTimer = 40;
            if (!cameraDragging) {
               anchorX = MenuScreen.sharedPanel.offsetX;
               anchorY = MenuScreen.sharedPanel.offsetY;
               panX = 0;
               panY = 0;
               cameraDragging = true;
            } else {
               if (anchorX - panX <= 0) {
                  panX = anchorX;
               }

               if (anchorX - panX >= MenuScreen.sharedPanel.maxX) {
                  panX = anchorX - MenuScreen.sharedPanel.maxX;
               }

               if (anchorY - panY <= 0) {
                  panY = anchorY;
               }

               if (anchorY - panY >= MenuScreen.sharedPanel.maxY) {
                  panY = anchorY - MenuScreen.sharedPanel.maxY;
               }
            }
         }
      }

      // Base input handling runs after the scene's own, in both view modes.
      super.processInput();
   }

   /**
    * With no map loaded, path modes 5, 8 and 12 share the stage input. With a map, the game scene
    * routes touches to the HUD in normal view or to the spectator controls otherwise.
    */
   public final void handleTouch() {
      super.handleTouch();
      if (!TileMap.loaded) {
         if (TileMap.pathMode == 5 || TileMap.pathMode == 8 || TileMap.pathMode == 12) {
            StageScene.handleInput();
         }

      } else {
         if (GameCanvas.currentScreen == GameCanvas.gameState) {
            if (viewMode == 0) {
               hud.handleInput();
               return;
            }

            GameScreen.handleSpectatorInput();
         }

      }
   }

   /**
    * Adds the object to both the sprite list and layer 3. Pass sort as true unless more adds
    * follow and the caller sorts afterwards, because the draw merge expects layer 3 in depth
    * order.
    */
   public static void addSceneObject(SceneObject object, boolean sort) {
      sprites.add(object);
      TileMap.layers[3].add(object);
      if (sort) {
         TrigMath.sortByDepth(TileMap.layers[3]);
      }

   }

   /**
    * Removes the object from both lists that addSceneObject added it to.
    */
   public static void removeSceneObject(SceneObject object) {
      sprites.remove(object);
      TileMap.layers[3].remove(object);
   }

   public static void addEntity(Character entity) {
      entities.add(entity);
   }

   public static CollidableObject createLabel(String text) {
      return new LabelObject(text);
   }

   /**
    * Hides every entity except the session and the kind-10 entities whose masterId matches the
    * session. update() then drops or lingers them out; the scene sprites and the highlight
    * rectangle are also cleared.
    */
   public static void clearEntities() {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != session && (entity.kind != 10 || entity.masterId != session.typeId)) {
            entity.hideCrown = true;
         }
      }

      sprites.clearState();
      GameCanvas.gameState.dragColor = 0;
      GameCanvas.gameState.dragX = 0;
      GameCanvas.gameState.dragY = 0;
      GameCanvas.gameState.dragWidth = 0;
      GameCanvas.gameState.dragHeight = 0;
      GameCanvas.gameState.dragActive = false;
   }

   /**
    * Removes every kind-2 entity, stepping the index back after each removal.
    */
   public static void removeNpcs() {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)).kind == 2) {
            entities.remove(entity);
            --i;
         }
      }

   }

   /**
    * Returns the index of the first entry that is blocked without the moving flag, or the list
    * size when none is. Callers append when they get the size.
    */
   public static int findFreeSlot(ObjectList list) {
      int size = list.size();

      for(int i = 0; i < list.size(); ++i) {
         SteeringAgent effect;
         if ((effect = (SteeringAgent)list.get(i)).blocked && !effect.moving) {
            return i;
         }
      }

      return size;
   }

   /**
    * Every addEffect overload queues a SkillEffect in pendingEffects, unless the cap is reached
    * and the owner is not the session. Effects become active in the next update().
    */
   public static void addEffect(short id, int kind, int x, int y, int targetX, byte direction, Character owner) {
      if (owner == session || canAddEffect()) {
         SkillEffect effect = new SkillEffect(id, (byte)kind, x, y, targetX, direction, owner);
         pendingEffects.add(effect);
      }
   }

   public static void addEffect(short id, int kind, int x, int y, byte direction, Character owner) {
      if (owner == session || canAddEffect()) {
         SkillEffect effect = new SkillEffect(id, (byte)kind, x, y, direction, owner);
         pendingEffects.add(effect);
      }
   }

   public static void addEffect(short id, int kind, int x, int y, int targetX, int targetY, byte direction, Character owner) {
      if (owner == session || canAddEffect()) {
         SkillEffect effect = new SkillEffect(id, (byte)kind, x, y, targetX, targetY, direction, owner);
         pendingEffects.add(effect);
      }
   }

   public static void addEffect(short id, int kind, int x, int y, short targetId, byte targetKind, byte direction, Character owner) {
      if (owner == session || canAddEffect()) {
         SkillEffect effect = new SkillEffect(id, (byte)kind, x, y, targetId, targetKind, direction, owner, 0);
         pendingEffects.add(effect);
      }
   }

   /**
    * Builds an effect without queuing it and without the cap check; the caller decides where it
    * goes.
    */
   public static SteeringAgent createEffect(short id, int kind, int x, int y, short targetId, byte targetKind, byte direction, Character owner) {
      return new SkillEffect(id, (byte)kind, x, y, targetId, targetKind, direction, owner, 0);
   }

   public static void addEffect(short id, int kind, int x, int y, short targetId, byte targetKind, byte direction, Character owner, int delay) {
      if (owner == session || canAddEffect()) {
         SkillEffect effect = new SkillEffect(id, (byte)kind, x, y, targetId, targetKind, direction, owner, delay);
         pendingEffects.add(effect);
      }
   }

   /**
    * Skill effects bypass the effect cap and always queue.
    */
   public static void addSkillEffect(SkillInfo skill, Character caster, ObjectList hits) {
      SpeechBubble2 effect = new SpeechBubble2(skill.id, 0, caster, hits);
      pendingEffects.add(effect);
   }

   /**
    * Wraps a single hit in a list so it can use the same effect type as multi-hit skills.
    */
   public static void addHitEffect(Character caster, SkillHit hit, int x, int y) {
      ObjectList hits;
      (hits = new ObjectList()).add(hit);
      SpeechBubble2 effect = new SpeechBubble2(-1, caster, hits, x, y);
      pendingEffects.add(effect);
   }

   public static void addSkillEffect(SkillInfo skill, Character caster) {
      SpeechBubble2 effect = new SpeechBubble2(skill, caster, skill.startX, skill.startY, skill.duration);
      pendingEffects.add(effect);
   }

   /**
    * Text effects go straight into particles, reusing a blocked slot when one exists, with no cap.
    */
   public static void addTextEffect(String text, int x, int y, byte style) {
      TextEffect effect = new TextEffect(text, x, y, style);
      int slot;
      if ((slot = findFreeSlot(particles)) == particles.size()) {
         particles.add(effect);
      } else {
         particles.insert(effect, slot);
      }
   }

   public static void addTextEffect(String text, int x, int y, byte style, TextStyle textStyle, int color) {
      TextEffect effect = new TextEffect(text, x, y, style, textStyle, color);
      int slot;
      if ((slot = findFreeSlot(particles)) == particles.size()) {
         particles.add(effect);
      } else {
         particles.insert(effect, slot);
      }
   }

   public static void addTextEffect(int value, int x, int y, int color, byte style) {
      TextEffect effect = new TextEffect(value, x, y, color, style);
      int slot;
      if ((slot = findFreeSlot(particles)) == particles.size()) {
         particles.add(effect);
      } else {
         particles.insert(effect, slot);
      }
   }

   public static SteeringAgent createEffect(short id, int x, int y, byte direction) {
      return new SkillEffect(id, (byte)0, x, y, direction, null);
   }

   public static SteeringAgent createEffect(short id, int kind, int x, int y, int targetX, int targetY) {
      return new SkillEffect(id, (byte)kind, x, y, targetX, targetY, (byte)0, null);
   }

   /**
    * A fixed marker effect with no owner, built without being queued.
    */
   public static SteeringAgent createMarkerEffect(int x, int y) {
      return new SkillEffect((short)144, (byte)1, x, y, 2300, (byte)0, null);
   }

   /**
    * Clears positionDirty on every entity, so the weather-only entity filter in drawOverlay starts
    * empty next time.
    */
   public static void stopWeather() {
      weatherOn = 0;
      snowflakes.clearState();

      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)).positionDirty) {
            entity.positionDirty = false;
         }
      }

   }

   /**
    * Creates one flake per 10 px of screen height; 320 px gives 32 flakes.
    */
   public static void startWeather() {
      int count = GameLoopCanvas.screenHeight / 10;
      weatherOn = 1;
      snowflakes.clearState();

      for(int i = 0; i < count; ++i) {
         MovingSprite flake;
         resetSnowflake(flake = new MovingSprite());
         snowflakes.add(flake);
      }

   }

   /**
    * Sets speed, size and colour at random. heightPx halves with integer division, so a draw of 7
    * gives 3 and 2 or 3 gives 1.
    */
   private static MovingSprite resetSnowflake(MovingSprite flake) {
      flake.dx = -TrigMath.randomRange(25, 35);
      flake.widthPx = TrigMath.randomRange(16, 30);
      flake.heightPx = TrigMath.randomRange(2, 7) / 2;
      flake.phase = -806463;
      if (TrigMath.random(4) == 3) {
         flake.phase = -985749;
      }

      // Flakes inside the band draw their frame from TrigMath.random(4) and others from
      // random(10). drawOverlay paints only frames 0 and 1, so the range size changes how often a
      // flake is drawn.
      if (flake.posY >= GameLoopCanvas.screenHeight / 4 * 3 - snowSize - 12 && flake.posY <= GameLoopCanvas.screenHeight / 4 * 3 + snowSize + 12) {
         flake.spriteFrame = TrigMath.random(4);
      } else {
         flake.spriteFrame = TrigMath.random(10);
      }

      return flake;
   }

   /**
    * Any switch clears dragging and pan. Entering spectator mode also drops the spectate target
    * and the active button, uses the settings and exit soft keys, and anchors the camera on the
    * session.
    */
   public final void setViewMode(byte mode) {
      viewMode = mode;
      cameraDragging = false;
      panX = 0;
      panY = 0;
      if (viewMode != 0) {
         fallbackFlag = true;
         spectateTarget = null;
         this.activeButton = null;
         this.rightButton = this.settingsTabButton;
         this.leftButton = this.exitButton;
         // The anchor is read from the panel's target after moveTo, so the first pan starts from
         // the re-centred view.
         MenuScreen.sharedPanel.moveTo(session.x - GameLoopCanvas.screenWidth / 2, session.y - (GameLoopCanvas.screenHeight / 3 << 1));
         anchorX = MenuScreen.sharedPanel.targetX;
         anchorY = MenuScreen.sharedPanel.targetY;
      }

   }

   public static void setCameraLocked(boolean locked) {
      cameraLocked = locked;
   }

   /**
    * Skipped in low graphics mode or when more than 100 bursts exist. The lifetime is 15 to 25
    * frames, or 8 to 15 once 50 bursts exist, so a crowded screen clears faster.
    */
   public static void addBurst(int x, int y, int frame, byte style) {
      if (!GameCanvas.lowGraphic && bursts.size() <= 100) {
         MovingSprite burst;
         (burst = new MovingSprite(x + TrigMath.randomNonZero(2), y + TrigMath.randomNonZero(2))).flagged = 0;
         // Only the parity of style counts, choosing one of two rows of three frames.
         burst.zOrder = style % 2;
         if (bursts.size() < 50) {
            burst.lifetime = TrigMath.randomRange(15, 25);
         } else {
            burst.lifetime = TrigMath.randomRange(8, 15);
         }

         burst.spriteFrame = frame;
         bursts.add(burst);
      }
   }

   public static void addHitMarker(int x, int y, int direction) {
      addEffect((short)157, 0, x, y, (byte)direction, null);
   }

   /**
    * clouds must be assigned before this is called, because initStatics does not create it.
    */
   public static void addCloud(int x, int y) {
      Effect cloud = new Effect(x, y);
      clouds.add(cloud);
   }

   public static void requestByName(String name) {
      PacketSender2.getInstance().sendString(name);
   }

   /**
    * Opens a conversation with the name. A name on list 1 of the spam settings gets a second open
    * carrying the spam note. A chat entry is then recorded and the login screen shown over the
    * game scene.
    */
   public static void submitFromId(String name) {
      GameCanvas.loginScreen.openConversation(name, "", "", (byte)0, true);
      if (SpamSettingsScreen.contains(1, name)) {
         GameCanvas.loginScreen.openConversation(name, "", TextResources.SpamNote, (byte)0, true);
      }

      ChatMessage.addMessage(-1, (byte)2, name, "", 0, 0);
      GameCanvas.loginScreen.show(GameCanvas.gameState);
   }

   /**
    * Part 0 is hidden without allowMoveAction, part 1 without allowSkillCast and part 2 without
    * allowItemUse. globalBlock hides all parts, and any other part number is hidden only by
    * globalBlock.
    */
   public static boolean isHidden(byte part) {
      if (globalBlock) {
         return true;
      } else if (part == 0 && !allowMoveAction) {
         return true;
      } else if (part == 1 && !allowSkillCast) {
         return true;
      } else {
         return part == 2 && !allowItemUse;
      }
   }

   /**
    * Maps 100 and 101 pass true to moveTo for spectator and drag panning.
    */
   private static boolean isFreeCameraMap() {
      return GameCanvas.tileMapView.mapId == 100 || GameCanvas.tileMapView.mapId == 101;
   }

   /**
    * Prefers the current target when it has a quest marker. Otherwise it returns the first visible
    * entity with a marker within 160 of the session, or -1 if there is none.
    */
   public static short findQuestTargetId() {
      if (target != null && target.questMarker > 0) {
         return target.typeId;
      } else {
         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            if (!(entity = (Character)entities.get(i)).hideCrown && entity.questMarker > 0 && Character.distance(session.x, session.y, entity.x, entity.y) <= 160) {
               return entity.typeId;
            }
         }

         return -1;
      }
   }

   public static void addFloatingLabel(short id, int x, int y) {
      FloatingLabel label = new FloatingLabel(id, x, y);
      projectiles.add(label);
   }

   /**
    * Returns the first unhandled notice with this id and kind, or null.
    */
   public static SpawnNotice findNotice(short id, byte kind) {
      for(int i = 0; i < pendingNotices.size(); ++i) {
         SpawnNotice notice;
         if (!(notice = (SpawnNotice)pendingNotices.get(i)).handled && notice.id == id && notice.kind == kind) {
            return notice;
         }
      }

      return null;
   }

   /**
    * Matches on typeId only, so when two kinds share an id, the first in list order wins.
    */
   public static Character findEntity(short id) {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != null && entity.typeId == id) {
            return entity;
         }
      }

      return null;
   }

   /**
    * Releases all static state. The lists become null, so initStatics must run before the scene
    * updates or draws again. The display and permission toggles are left false instead of their
    * initStatics defaults.
    */
   public static void clears() {
      session = null;
      target = null;
      selectedEntity = null;
      focusTarget = null;
      entities = null;
      pendingEffects = null;
      effects = null;
      particles = null;
      sprites = null;
      pendingNotices = null;
      packetQueue = null;
      projectiles = null;
      currentEffect = null;
      fallbackEffect = null;
      hud = null;
      lockButton = null;
      menuTarget = null;
      retryButton = null;
      activeBannerCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      cameraFollowing = false;
      panX = 0;
      panY = 0;
      anchorX = 0;
      anchorY = 0;
      panTimer = 0;
      spareCounter = 0;
      topCommand = null;
      bottomCommand = null;
      viewMode = 0;
      spectateTarget = null;
      fallbackFlag = false;
      paused = false;
      soundEnabled = false;
      showNames = false;
      showHealth = false;
      clouds = null;
      mapMode = 0;
      spareTimer = 0;
      countdown = 0;
      bannerOffsetY = 0;
      overlayButtons = null;
      showTargets = false;
      autoMoveEnabled = false;
      pvpEnabled = false;
      showMinimap = false;
      allowSkillCast = false;
      allowItemUse = false;
      globalBlock = false;
      allowMoveAction = false;
      forceReady = false;
      flagA = false;
      flagB = false;
      flagC = false;
      flagD = false;
      spriteInfo = null;
      spareFlag = false;
      weatherOn = 0;
      shakeX = 0;
      shakeY = 0;
      snowflakes = null;
      snowSize = 0;
      visibleEffectCount = 0;
      idleFrames = 0;
      bursts = null;
   }
}
