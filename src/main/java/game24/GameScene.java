/*
 * Runs the in-game world scene. Its shared entity, effect, popup, marker and event lists are
 * static; reset advances them once per tick and drawWidgets paints them. Network code and other
 * screens feed it through the static add and find methods and through the incomingUpdates and
 * timedEvents queues. reset drains those queues, moves queued effects into projectiles, updates
 * entities and places the camera cache, which drawWidgets then reads. Each ActionButton built in
 * the constructor carries an action number and a value that come back into onDrag, which opens
 * menus, flips flags or sends messages. initialize, run from the static block, must build the
 * lists before any static method is used, and clears sets them all back to null.
 */
package game24;

/**
 * One instance acts as the world screen, and other classes reach it as Game.scene. Most of its
 * state is static so that packet handlers can push entities and effects without holding that
 * instance.
 */
public final class GameScene extends MenuScreen {
   /**
    * The local player. Code throughout compares entities against it by identity, and effects it
    * owns skip the spawn cap in canSpawnEffect.
    */
   public static Player session;
   /**
    * Current combat target. reset drops it and clears the centre widget once isDead reports true.
    * drawWidgets draws its frame and health bar.
    */
   public static Character target;
   /**
    * Entity picked for social actions. Every onDrag case that reads it checks it for null first
    * and does nothing when no entity is picked.
    */
   public static Character selectedEntity;
   /**
    * Set by reset, while autoFollow is on, to the first other kind-0 entity it meets. It stays set
    * until some other code clears it.
    */
   public static Character cameraTarget;
   /**
    * All characters in the scene. reset updates them and prunes them through the removed and
    * ghostTicks fields. drawWidgets sorts them by depth before painting.
    */
   public static ObjectList entities;
   /**
    * Staging list for new effects. reset moves only the entries that are active into projectiles
    * and always empties the entries it has counted.
    */
   private static ObjectList effectQueue;
   /**
    * Live effects. reset removes null or reached entries. Entries that are blocked but not reached
    * stay in place as free slots for findFreeSlot to hand out again.
    */
   public static ObjectList projectiles;
   /**
    * Floating text and number popups. They share the slot reuse of findFreeSlot with projectiles.
    */
   public static ObjectList textPopups;
   public static ObjectList widgets;
   /**
    * Position events for entities. reset processes them from the head until the list is empty, so
    * events added during a tick are handled on the following tick.
    */
   public static ObjectList timedEvents;
   /**
    * Raw StreamBuffer updates waiting to be decoded in reset. Processing can stop early and leave
    * the head buffer for the next tick.
    */
   public static ObjectList incomingUpdates;
   /**
    * Skill markers. drawWidgets draws them in two passes, back and front, and reset removes each
    * one after it reports finished.
    */
   private static ObjectList markers;
   /**
    * Merge cursors into the sorted entities and layer-3 node lists. drawWidgets uses them to
    * interleave the two lists by depth.
    */
   private int entityIndex;
   private int nodeIndex;
   private Character currentEntity;
   /**
    * Used as the entity side of the depth merge once every real entity has been drawn. Its posY is
    * set to 10000, so any remaining node compares as in front of it and is drawn.
    */
   private Character sentinelEntity = new Character();
   private static Entity currentNode;
   /**
    * Node-side counterpart of sentinelEntity for the merge. It is used when layer 3 has no nodes
    * left.
    */
   private static Entity sentinelNode;
   public static MapScreen hud;
   public ActionButton walkEntry;
   public ActionButton dialogEntry;
   public ActionButton nextEntry;
   public ActionButton chatEntry;
   public ActionButton inventoryEntry;
   public ActionButton equipEntry;
   public ActionButton dropEntry;
   public ActionButton sayEntry;
   public ActionButton useEntry;
   public ActionButton logoutEntry;
   private ActionButton musicEntry;
   public ActionButton soundEntry;
   public ActionButton settingsEntry;
   public ActionButton helpEntry;
   public ActionButton statsEntry;
   public ActionButton tradeEntry;
   public ActionButton duelEntry;
   public ActionButton touchEntry;
   public ActionButton typeTouchEntry;
   public ActionButton friendsEntry;
   public ActionButton backEntry;
   public ActionButton optionsEntry;
   public ActionButton minimapEntry;
   public ActionButton zoomEntry;
   public ActionButton bankEntry;
   public ActionButton clanEntry;
   public ActionButton questEntry;
   public ActionButton statusEntry;
   private ActionButton shopEntry;
   private ActionButton reportEntry;
   public ActionButton loginEntry;
   public ActionButton followEntry;
   public ActionButton pmEntry;
   private ActionButton runToggleEntry;
   private ActionButton confirmLogoutEntry;
   private ActionButton accountEntry;
   private ActionButton autoRetaliateEntry;
   private ActionButton autoCastEntry;
   private ActionButton walkHereEntry;
   public ActionButton activateEntry;
   public ActionButton spellEntry;
   public ActionButton sidebarEntry;
   public ActionButton lockChatEntry;
   private ActionButton prayerEntry;
   private ActionButton notesEntry;
   public ActionButton ignoreEntry;
   public ActionButton emoteEntry;
   private ActionButton showChatEntry;
   private ActionButton showOthersEntry;
   public ActionButton worldMapEntry;
   public ActionButton helpMenuEntry;
   public ActionButton exitEntry;
   public static ActionButton closeEntry;
   private static ActionButton switchEntry;
   public static ActionButton renameEntry;
   /**
    * Number of social entries with active set. countSelectedItems recomputes it from scratch.
    */
   public static int selectedItemCount;
   public static boolean cameraDragging;
   public static boolean cameraLocked;
   public static boolean autoFollow;
   /**
    * Free-camera drag state. The camera is placed at anchor minus offset, and activateSlot clamps
    * that result between zero and the cache maximum.
    */
   public static int dragOffsetX;
   public static int dragOffsetY;
   public static int dragAnchorX;
   public static int dragAnchorY;
   public static int dragTimeout;
   public static int stateCode;
   public static Effect2 overlayEffect;
   public static Effect2 auxOverlay;
   /**
    * Zero means the camera follows the player. Any other value puts the scene in free view, where
    * keys pan the camera or a chosen entity is tracked.
    */
   public static byte viewMode;
   public static Character hoverEntity;
   public static boolean inStateMode;
   public static boolean hideNpcs;
   public static boolean showPrayers;
   public static boolean showChat;
   public static boolean showOthers;
   private MessageBox dialogPanel;
   public static ObjectList messageQueue;
   public static int currentMode;
   public static int frameCounter;
   public static int focusTimer;
   public static int panelOffsetY;
   public static ObjectList particleBoxes;
   public static boolean soundEnabled;
   public static boolean musicEnabled;
   public static boolean runEnabled;
   public static boolean autoAttackEnabled;
   /**
    * These flags read inverted in isSlotLocked: a slot counts as locked when its flag is false.
    * initialize sets all three true, so no slot starts locked.
    */
   public static boolean lockedSlot1;
   public static boolean lockedSlot2;
   public static boolean allSlotsLocked;
   public static boolean lockedSlot0;
   public static boolean hideUi;
   public static boolean freezeCamera;
   public static boolean skipIntro;
   public static boolean replayMode;
   public static boolean debugOverlay;
   public static EntityTemplate minimapData;
   public static boolean pendingRefresh;
   /**
    * Clip highlight over the map. When clipEnabled is set the whole map is framed; otherwise a
    * clipWidth above zero shades everything outside the rectangle.
    */
   public int clipX;
   public int clipY;
   public int clipWidth;
   public int clipHeight;
   public int clipColor;
   public boolean clipEnabled = false;
   /**
    * Non-zero while the rain band is active. drawWidgets then paints only the band scene instead
    * of the map.
    */
   public static byte rainActive;
   /**
    * Per-frame shake offsets. drawWidgets recomputes them from TileMap.bonusCount at the start of
    * every frame.
    */
   public static int shakeX;
   public static int shakeY;
   private static ObjectList rainDrops;
   /**
    * Half the height of the rain band's inner strip. initialize sets it to one sixth of screen
    * height, for example 53 on a 320-pixel screen.
    */
   private static int gaugeHeight;
   /**
    * Count of projectiles advanced on the last tick. canSpawnEffect compares it with its limits.
    */
   private static int visibleSprites;
   /**
    * Ticks spent with no dialog open while weatherState is 1. At 50 the notes screen opens.
    */
   private static int dialogTicks;
   /**
    * Short-lived impact particles that addParticle creates. reset ages them and removes them.
    */
   private static ObjectList particles;

   static {
      // The class is registered first, and then every static list and flag gets its default, so
      // they exist before the first instance or static call.
      Static.regClass(102);
      registerAndInitialize();
   }

   /**
    * Sets every static list and flag to its starting value. It must run before any other static
    * method, because those methods dereference the lists without null checks. messageQueue is not
    * created here.
    */
   public static void initialize() {
      session = new Player();
      target = null;
      cameraTarget = null;
      entities = new ObjectList((byte)0);
      effectQueue = new ObjectList((byte)0);
      projectiles = new ObjectList((byte)0);
      textPopups = new ObjectList((byte)0);
      widgets = new ObjectList((byte)0);
      timedEvents = new ObjectList((byte)0);
      incomingUpdates = new ObjectList((byte)0);
      markers = new ObjectList();
      sentinelNode = new Entity();
      hud = new MapScreen();
      selectedItemCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      autoFollow = false;
      stateCode = 0;
      viewMode = 0;
      hoverEntity = null;
      inStateMode = false;
      hideNpcs = false;
      showPrayers = true;
      showChat = true;
      showOthers = true;
      currentMode = -1;
      frameCounter = 0;
      panelOffsetY = 0;
      particleBoxes = new ObjectList((byte)0);
      new ObjectList((byte)0);
      soundEnabled = true;
      musicEnabled = false;
      runEnabled = true;
      autoAttackEnabled = false;
      lockedSlot1 = true;
      lockedSlot2 = true;
      allSlotsLocked = false;
      lockedSlot0 = true;
      hideUi = false;
      freezeCamera = false;
      skipIntro = false;
      replayMode = false;
      debugOverlay = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      rainDrops = new ObjectList();
      // Depends on Sprites.screenHeight, so the screen size must be known before this runs.
      gaugeHeight = Sprites.screenHeight / 6;
      dialogTicks = 0;
      particles = new ObjectList();
   }

   /**
    * Registers a value with IntegerRegistry and then builds the static state through initialize.
    */
   public static void registerAndInitialize() {
      IntegerRegistry.register(10);
      initialize();
   }

   /**
    * Called when the scene becomes current. The bottom widgets of Game.scene are cleared before
    * super.activate, and the current viewMode is then reapplied, which sets free-view widgets
    * again when it is not zero.
    */
   public final void activate() {
      Game.scene.leftWidget = null;
      Game.scene.rightWidget = null;
      Game.scene.centerWidget = null;
      MapScreen.slideTimer = 0;
      super.activate();
      Game.bannerTimer = null;
      this.setViewMode(viewMode);
      particles.clear();
      if (Game.worldMap.isLoaded()) {
         // allyMode 3 triggers both branches, so buffs and heal are both applied. Mode 1 only
         // buffs and mode 2 only heals.
         if (Player.allyMode == 1 || Player.allyMode == 3) {
            Player.applyAllyBuffs();
         }

         if (Player.allyMode == 2 || Player.allyMode == 3) {
            Player.applyAllyHeal();
         }
      }

      // Cleared so that reset's focus logic builds a new walk-here button on the next focus
      // period.
      this.walkHereEntry = null;
      countSelectedItems();
      TabbedPanel.needsRedraw = false;
      // The redraw flag is raised as soon as one tab has a pending notice. The method then
      // returns, leaving the remaining tabs unchecked.
      if (session.session != null && Game.tabPanel != null) {
         for(int i = 0; i < Game.tabPanel.tabs.size(); ++i) {
            if (((MenuEntry2)Game.tabPanel.tabs.get(i)).hasPendingNotice) {
               TabbedPanel.needsRedraw = true;
               return;
            }
         }
      }

   }

   /**
    * Entering follow mode shows switchEntry in the centre slot. Leaving it empties the slot.
    * moveCount is zeroed both ways, so action 62 always reads a count gathered during the current
    * follow.
    */
   public final void setAutoFollow(boolean enabled) {
      session.moving = enabled;
      session.moveCount = 0;
      if (enabled) {
         this.centerWidget = switchEntry;
      } else {
         this.centerWidget = null;
      }

   }

   public final void setMode() {
      Game.screenMode = 2;
   }

   /**
    * Counts social menu entries with active set. It leaves the count at zero when the menu or its
    * item list is absent.
    */
   public static void countSelectedItems() {
      selectedItemCount = 0;
      if (Game.socialMenu != null && Game.socialMenu.items != null) {
         for(int i = 0; i < Game.socialMenu.items.size(); ++i) {
            if (((SocialEntry)Game.socialMenu.items.get(i)).active) {
               ++selectedItemCount;
            }
         }

      }
   }

   /**
    * Each ActionButton is given a label, an action number and sometimes a value, and reports back
    * to onDrag with those two numbers. The label names do not always match the action. For
    * example, logoutEntry and bankEntry both use action 13.
    */
   public GameScene() {
      this.walkEntry = new ActionButton(GameTexts.nextLabel, 0, this);
      this.dialogEntry = new ActionButton(GameTexts.reviveLabel, 1, this);
      // Action 2 with value 0 asks for confirmation before anything is sent, which is why this
      // button appears in the revive choices.
      this.backEntry = new ActionButton(GameTexts.returnToVillageLabel, 2, 0, this);
      this.nextEntry = new ActionButton(GameTexts.receiveExpLabel, 3, 1, this);
      this.chatEntry = new ActionButton(GameTexts.exitLabel, 27, 2, this);
      this.optionsEntry = new ActionButton(GameTexts.infoLabel, 28, this);
      this.inventoryEntry = new ActionButton(GameTexts.menuLabel, 6, 0, this);
      this.equipEntry = new ActionButton(GameTexts.equipBannerLabel, 7, 0, this);
      this.dropEntry = new ActionButton(GameTexts.slaughterLabel, 8, 0, this);
      closeEntry = new ActionButton(GameTexts.communicateLabel, 9, 0, this);
      this.sayEntry = new ActionButton(GameTexts.partyLabel, 10, 0, this);
      this.useEntry = new ActionButton(GameTexts.inviteToPartyLabel, 11, 0, this);
      renameEntry = new ActionButton(GameTexts.retryLabel, 12, 0, this);
      this.logoutEntry = new ActionButton(GameTexts.logoutLabel, 13, 0, this);
      this.bankEntry = new ActionButton(GameTexts.exitLabel, 13, 0, this);
      this.musicEntry = new ActionButton(GameTexts.chatTalkLabel, 14, 0, this);
      this.soundEntry = new ActionButton(GameTexts.chatTalkLabel, 15, 0, this);
      this.settingsEntry = new ActionButton(GameTexts.settingsLabel, 16, 0, this);
      this.helpEntry = new ActionButton(GameTexts.chatLabel, 17, 0, this);
      this.statsEntry = new ActionButton(GameTexts.addFriendLabel, 20, this);
      this.tradeEntry = new ActionButton(GameTexts.friendListLabel, 21, this);
      this.duelEntry = new ActionButton(GameTexts.blacklistLabel, 22, this);
      this.touchEntry = new ActionButton(GameTexts.eventLabel, 23, this);
      // This button shows a count next to its label.
      this.touchEntry.showCount = true;
      this.typeTouchEntry = new ActionButton(GameTexts.keyInputLabel, 24, this);
      this.friendsEntry = new ActionButton(GameTexts.duelLabel, 26, this);
      this.minimapEntry = new ActionButton(GameTexts.settingsLabel, 29, this);
      // On touch screens the minimap button is passed through Screen.placeWidget and replaced by
      // the result, which gives it a placed position.
      if (Game.touchMode) {
         this.minimapEntry = Screen.placeWidget(this.minimapEntry, 1);
      }

      this.zoomEntry = new ActionButton(GameTexts.exitLabel, 30, this);
      this.clanEntry = new ActionButton(GameTexts.worldChannelLabel, 33, this);
      this.questEntry = new ActionButton(GameTexts.tradeLabel, 35, this);
      this.statusEntry = new ActionButton(GameTexts.buyLabel + " " + GameTexts.rubyLabel, 36, this);
      this.shopEntry = new ActionButton(GameTexts.topUpCardLabel, 37, this);
      new ActionButton(GameTexts.exitLabel, 38, this);
      this.reportEntry = new ActionButton(GameTexts.chooseBannerLabel, 39, this);
      this.loginEntry = new ActionButton(GameTexts.crewLabel, 40, this);
      this.pmEntry = new ActionButton(GameTexts.inviteToCrewLabel, 41, this);
      this.followEntry = new ActionButton(GameTexts.requestJoinCrewLabel, 42, this);
      this.runToggleEntry = new ActionButton(GameTexts.showNameLabel, 43, this);
      this.walkHereEntry = new ActionButton(GameTexts.infoLabel, 47, this);
      this.activateEntry = new ActionButton(GameTexts.swapItemLabel, 48, this);
      this.spellEntry = new ActionButton(GameTexts.quickChatLabel, 49, this);
      this.sidebarEntry = new ActionButton(GameTexts.communicateLabel, 52, this);
      this.lockChatEntry = new ActionButton("LockChat", 53, this);
      this.prayerEntry = new ActionButton(GameTexts.showSupportLabel, 55, this);
      this.notesEntry = new ActionButton(GameTexts.blockInviteLabel, 57, this);
      this.ignoreEntry = new ActionButton(GameTexts.giftRubyLabel, 58, this);
      this.emoteEntry = new ActionButton(GameTexts.startPriceLabel, 59, this);
      this.showChatEntry = new ActionButton(GameTexts.playerChallengeMessage, 60, this);
      this.showOthersEntry = new ActionButton(GameTexts.characterWord, 61, this);
      switchEntry = new ActionButton(GameTexts.cakeEatingLabel, 62, this);
      this.worldMapEntry = new ActionButton(GameTexts.supportRoleLabel, 63, this);
      this.helpMenuEntry = new ActionButton(GameTexts.battleSuffix, 64, this);
      this.exitEntry = new ActionButton(GameTexts.petLabel, 65, this);
      // Without touch, walk sits in the left soft-key slot and inventory in the right slot. Touch
      // mode fills these slots elsewhere.
      if (!Game.touchMode) {
         this.leftWidget = this.walkEntry;
         this.rightWidget = this.inventoryEntry;
      }

      new AttackPattern();
   }

   /**
    * Central handler for every ActionButton on this screen. action picks the case and value
    * carries the button's extra number, such as a list index or an entity id. Cases that need
    * selectedEntity or target do nothing when it is null. Many cases only build a follow-up menu
    * whose buttons come back here with another action number.
    */
   public final void onDrag(int action, int value) {
      switch(action) {
      case 0:
         if (target != null && !target.isDead()) {
            session.deselect();
            return;
         }
         break;
      case 1:
         // Offers a fresh action-2 button with value 1 beside backEntry, which is action 2 value
         // 0. Either choice lands in case 2.
         ObjectList reviveChoices;
         (reviveChoices = new ObjectList()).add(new ActionButton(GameTexts.reviveLabel, 2, 1, this));
         reviveChoices.add(this.backEntry);
         Game.showChoices(GameTexts.reviveChoiceQuestion, reviveChoices, true);
         return;
      case 2:
         // Value 0 only asks to confirm, through a button carrying value 2. Confirming that sends
         // mode byte 0, and the revive choice (value 1) sends mode byte 1. Both send paths close
         // the open dialogs.
         if (value == 0) {
            Game.showConfirm(GameTexts.returnToVillageQuestion, new ActionButton(GameTexts.returnToVillageLabel, 2, 2, this), true);
            return;
         }

         if (value == 1) {
            MessageSender.getInstance().sendModeByte((byte)1);
            Game.closeDialogs();
            return;
         }

         if (value == 2) {
            MessageSender.getInstance().sendModeByte((byte)0);
            Game.closeDialogs();
            return;
         }
         break;
      case 3:
         MessageSender.getInstance().sendFlagByte((byte)value);
         return;
      case 4:
         Game.menu.open(this.buildMainMenu(), 2, GameTexts.menuLabel);
         return;
      case 5:
         MessageSender.getInstance().sendBytePair((byte)value, (byte)0);
         Game.closeDialogs();
         return;
      // Leaves the world. An empty message is sent, the active value is reset, the screen manager
      // takes over, and the player and panels are reset. Only modes 10, 14, 15 and 16 also fire
      // the tutorial transition.
      case 6:
         MessageSender.getInstance().sendEmpty();
         Game.activeScreen.setActiveValue((byte)0);
         Game.screenManager.openFrom(this);
         session.reset();
         Game.resetPanels();
         if (currentMode != 10 && currentMode != 14 && currentMode != 15 && currentMode != 16) {
            break;
         }

         TutorialHint.handleTransition(true);
         return;
      case 7:
         // Changes are refused while hp is zero or below.
         if (session.hp <= 0) {
            Game.showMessage(GameTexts.cannotChangeWhileInjuredMessage);
            return;
         }

         ObjectList elementChoices = new ObjectList();

         // Builds seven choices. i = -1 is the default entry with value -1. Each other i maps to
         // value i + 3 and icon frame (i + 3) * 3; for example, i = 0 gives value 3 and frame 9.
         // Every button uses action 5, so case 5 sends the chosen value.
         for(int i = -1; i < 6; ++i) {
            ActionButton button;
            if (i == -1) {
               button = new ActionButton(GameTexts.defaultElementLabel, 5, -1, this);
            } else {
               (button = new ActionButton(GameTexts.elementNames[i + 3], 5, i + 3, this)).setIcon(Screen.iconSheet, 3, (i + 3) * 3, 0);
            }

            elementChoices.add(button);
         }

         Game.menu.open(elementChoices, 2, GameTexts.equipBannerLabel);
         return;
      case 8:
         if (session.hp <= 0) {
            Game.showMessage(GameTexts.cannotChangeWhileInjuredMessage);
            return;
         }

         // killMode 0 sends -1 to switch the state on. Any other mode sends 0 to switch it off,
         // and a large notice confirms either way.
         if (session.killMode == 0) {
            MessageSender.getInstance().sendBytePair((byte)-1, (byte)0);
            MapScreen.setNotice(GameTexts.slaughterStateEnabledLabel, Fonts.largeFont);
            return;
         }

         MessageSender.getInstance().sendBytePair((byte)0, (byte)0);
         MapScreen.setNotice(GameTexts.disableSlaughterStateLabel, Fonts.largeFont);
         return;
      case 9:
         if (target != null) {
            target.tryInteract();
            return;
         }
         break;
      case 10:
         // The trade screen opens only when Player.deadList has entries. This matches the way
         // buildMainMenu shows sayEntry.
         if (Player.deadList.size() > 0) {
            TradeScreen.getInstance().clear();
            TradeScreen.getInstance().openFrom(Game.scene);
            return;
         }
         break;
      case 11:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendTargetAction((byte)0, selectedEntity.id);
            return;
         }
         break;
      case 12:
         // The login service is reset and the login is retried with the stored username and
         // password. The login screen's submit button is pressed instead only when the username is
         // empty.
         Game.loginService.reset();
         if (Game.loginService.usernameField.getText().length() > 0) {
            LoginService.login(false, (byte)0, Game.loginService.usernameField.getText(), Game.loginService.passwordField.getText());
            return;
         }

         Game.loginScreen.submitButton.activate();
         return;
      case 13:
         if (!Dialog.exitRequested) {
            LevelSelectScreen.lastChoice = -1;
         }

         Game.loginService.reset();
         return;
      case 14:
         Game.chatPanel.openFrom(Game.scene);
         return;
      case 15:
         if (selectedEntity != null) {
            sendChatMessage(selectedEntity.name);
            return;
         }
         break;
      case 16:
         ObjectList settingsChoices = this.buildContextMenu();
         Game.menu.open(settingsChoices, 2, GameTexts.settingsLabel);
         return;
      case 17:
         // Works only when this scene is current, no context menu or dialog is open and the player
         // is alive. The assignment inside the condition flips ChatWindow.showAll, and the chat
         // button is confirmed only when the new value is true.
         if (Game.currentScreen == this && !Game.contextMenu.active && Game.openDialog == null && !Player.dead) {
            ChatWindow chatWindow = ChatWindow.getInstance();
            if (ChatWindow.showAll = !ChatWindow.showAll) {
               chatWindow.chatButton.onConfirm();
            }

            return;
         }
         break;
      case 18:
         // Switching off is immediate and refreshes the open menu labels. Switching on goes
         // through a slider panel whose confirm button (action 4 on the panel) handles the rest.
         if (Player.soundOn) {
            Player.soundOn = false;
            Account.disableSoundOn();
            this.refreshContextMenu();
            return;
         }

         SliderPanel panel = new SliderPanel();
         panel.font = Fonts.mediumFont;
         panel.init();
         panel.items = new ObjectList();
         ActionButton confirmButton = new ActionButton(GameTexts.confirmLabel, 4, panel);
         panel.items.add(confirmButton);
         panel.selectedButton = confirmButton;
         panel.width = 160;
         panel.contentWidth = panel.width;
         panel.padding = 5;
         panel.rowHeight = 28;
         panel.height = 160;
         // Centres the 160-by-160 panel and lifts it 5 pixels. On a 240-pixel-wide screen, x = 120
         // - 80 = 40.
         panel.x = Sprites.halfWidth - panel.width / 2;
         panel.y = Sprites.halfHeight - panel.height / 2 - 5;
         panel.setSelection(-2, false);
         Game.showScreen(panel);
         return;
      case 19:
         OptionsScreen optionsScreen;
         (optionsScreen = new OptionsScreen()).initScreen();
         Game.showScreen(optionsScreen);
         return;
      case 20:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendByteShort((byte)0, selectedEntity.id);
            return;
         }
         break;
      case 21:
         // Shows the cached friend list once it has been initialized. Before that it sends a
         // request instead of opening anything.
         if (FriendListScreen.initialized) {
            FriendListScreen.getInstance().openFrom(this);
            return;
         }

         MessageSender.getInstance().sendByteInt((byte)2, 0);
         return;
      case 22:
         MessageSender.getInstance().sendThreeBytes((byte)2, (byte)2, (byte)0);
         return;
      case 23:
         Game.socialMenu.open(this);
         return;
      case 24:
         // Flips between 0 and 1. The label is then set to name the input that the next toggle
         // would switch to, and a notice announces the new mode.
         if (MapScreen.mapMode == 0) {
            MapScreen.mapMode = 1;
         } else {
            MapScreen.mapMode = 0;
         }

         this.typeTouchEntry.label = GameTexts.keyInputLabel;
         if (MapScreen.mapMode == 0) {
            this.typeTouchEntry.label = GameTexts.touchInputLabel;
            MapScreen.setNotice(GameTexts.switchToVirtualKeysLabel, Fonts.largeFont);
         } else {
            MapScreen.setNotice(GameTexts.switchToTouchLabel, Fonts.largeFont);
         }

         // A failed save is only printed. The new mode still applies for this session, and the
         // layouts are rebuilt anyway.
         try {
            MathUtil.saveRecord("SUB_TYPETOUCH", new byte[]{MapScreen.mapMode});
         } catch (Exception e) {
            e.printStackTrace();
         }

         MapScreen.layoutEnemies();
         MapScreen.layoutButtons();
         return;
      case 25:
         // Mirrors case 18: switching off is immediate, while switching on opens a ChoicePanel.
         if (Player.autoAttack) {
            Player.autoAttack = false;
            Account.disableAutoAttack();
            this.refreshContextMenu();
            return;
         }

         ChoicePanel choicePanel;
         (choicePanel = new ChoicePanel()).setup();
         Game.showScreen(choicePanel);
         return;
      case 26:
         ObjectList duelChoices;
         (duelChoices = new ObjectList()).add(new ActionButton(GameTexts.friendlyLabel, 54, 0, this));
         duelChoices.add(new ActionButton(GameTexts.superRankLabel, 54, 1, this));
         Game.menu.open(duelChoices, 2, GameTexts.duelLabel);
         return;
      case 27:
         Game.showConfirm(GameTexts.exitGameMessage, this.logoutEntry, true);
         return;
      case 28:
         if (selectedEntity != null) {
            String name = selectedEntity.name;
            MessageSender.getInstance().sendString(name);
            return;
         }
         break;
      case 29:
         // Only active in free view. The list starts with a "free" entry (action 32, which clears
         // hoverEntity) and then adds one entry per entity with a non-zero tag. Each entry uses
         // action 31 with the entity id, so reset will centre the camera on that entity.
         if (viewMode != 0) {
            ObjectList viewChoices = new ObjectList();
            viewChoices.add(new ActionButton(GameTexts.freeLabel, 32, this));

            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               if ((entity = (Character)entities.get(i)).tag != 0) {
                  viewChoices.add(new ActionButton(GameTexts.positionPrefix + entity.name, 31, entity.id, this));
               }
            }

            Game.menu.open(viewChoices, 2, GameTexts.screenLabel);
            return;
         }
         break;
      case 30:
         if (viewMode != 0) {
            BufferedSender sender;
            (sender = MessageSender.getInstance()).allocate((byte)-43);
            sender.flush();
            return;
         }
         break;
      case 31:
         // The lookup always uses kind 0, so the tracked entity is searched among kind-0 entities
         // only.
         hoverEntity = Character.findById(value, (byte)0);
         return;
      case 32:
         hoverEntity = null;
         return;
      case 33:
         // The panel is built when needed and reused with its text cleared. Case 36 replaces
         // dialogPanel with its input box, after which the panel is built again.
         if (this.dialogPanel == null || this.dialogPanel.inputField == null) {
            this.dialogPanel = new MessageBox();
            ActionButton sendButton = new ActionButton(GameTexts.chatLabel, 34, this);
            this.dialogPanel.setButtons(GameTexts.enterContentLabel, sendButton, false, GameTexts.worldChannelLabel);
         } else {
            this.dialogPanel.inputField.setText("");
         }

         Game.showScreen(this.dialogPanel);
         return;
      case 34:
         // Sends whatever text the input field holds, including an empty string.
         MessageSender.getInstance().sendByteString((byte)0, this.dialogPanel.inputField.getText());
         return;
      case 35:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendTypedAction((byte)6, selectedEntity.id, selectedEntity.kind, 0, "");
            return;
         }
         break;
      case 36:
         Game.clearDialogs();
         if (Game.loadState == 1) {
            Game.showMessage(GameTexts.functionInProgressMessage);
            return;
         }

         // The input box replaces dialogPanel, and its submit button is shopEntry (action 37).
         // Case 33 therefore rebuilds its own panel the next time it runs.
         this.dialogPanel = Game.showInputBox(GameTexts.serialLabels, GameTexts.topUpCardLabel, this.shopEntry);
         Game.showScreen(this.dialogPanel);
         return;
      case 37:
         // Only the first two field texts are sent, and only when at least two fields exist. The
         // sending message is shown in every case, even when nothing was sent.
         if (this.dialogPanel.choiceFields != null) {
            String[] texts = new String[this.dialogPanel.choiceFields.length];

            for(int i = 0; i < this.dialogPanel.choiceFields.length; ++i) {
               texts[i] = this.dialogPanel.choiceFields[i].getText();
            }

            if (texts.length >= 2) {
               MessageSender.getInstance().sendStringPairThird(texts[0], texts[1]);
            }
         }

         Game.showMessage(GameTexts.sendingCardInfoMessage);
         return;
      case 38:
         Game.showConfirm(GameTexts.exitToLoginMessage, this.bankEntry, true);
         return;
      case 39:
         ObjectList bannerChoices;
         (bannerChoices = new ObjectList()).add(Game.scene.equipEntry);
         bannerChoices.add(Game.scene.dropEntry);
         Game.menu.open(bannerChoices, 2, GameTexts.chooseBannerLabel);
         return;
      case 40:
         // When lastDir is not 1, a request is sent, a wait notice is shown and lastDir is set to
         // 0. The tab panel is built lazily on first open and reused afterwards.
         if (Player.lastDir != 1) {
            MessageSender.getInstance().sendMultiField((byte)9, "", 0, (byte)0);
            Game.showNotice(GameTexts.pleaseWaitMessage, true);
            Player.lastDir = 0;
            return;
         }

         if (session.session != null) {
            if (Game.tabPanel == null) {
               Game.tabPanel = new TabbedPanel(session.session);
            }

            Game.tabPanel.openFrom(this);
            return;
         }
         break;
      case 41:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendMultiField((byte)10, "", selectedEntity.id, (byte)0);
            return;
         }
         break;
      case 42:
         if (selectedEntity != null && selectedEntity.session != null) {
            MessageSender.getInstance().sendMultiField((byte)11, "", selectedEntity.session.id, (byte)0);
            return;
         }
         break;
      case 43:
         // Only the flag changes here. buildContextMenu picks up the new label the next time the
         // menu is built.
         runEnabled = !runEnabled;
         return;
      case 44:
         // The value comes from the show-hat and fashion-weapon buttons in buildContextMenu: 1
         // when the item is currently shown, 0 when it is hidden.
         MessageSender.getInstance().sendDisplayToggle((byte)0, (byte)value);
         return;
      case 45:
         MessageSender.getInstance().sendDisplayToggle((byte)1, (byte)value);
         return;
      case 46:
         String clipboard = "";

         // Any exception leaves the text empty. Text is shown only when it is longer than 10
         // characters; otherwise the connection-failed message appears.
         try {
            clipboard = DeviceInfo.trimClipboard(DeviceInfo.getClipboardText());
         } catch (Exception e) {
         }

         if (clipboard != null && clipboard.length() > 10) {
            Game.showMessage(clipboard);
            return;
         }

         Game.showMessage(GameTexts.connectionFailedMessage);
         return;
      case 47:
         // Sends the name of the first entity in list order that is not the player. Nothing is
         // sent when the player is alone.
         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            if ((entity = (Character)entities.get(i)) != session) {
               String name = entity.name;
               MessageSender.getInstance().sendString(name);
               return;
            }
         }

         return;
      case 48:
         // With no groups a message is shown. A single group is always released. With several
         // groups, those in slot 0 are released and every other group is moved to slot 0.
         if (Player.listD.size() == 0) {
            Game.showMessage(GameTexts.noEquipmentForFunctionMessage);
            return;
         }

         if (Player.listD.size() == 1) {
            for(int i = 0; i < Player.listD.size(); ++i) {
               ((HotkeyGroup)Player.listD.get(i)).releaseSlot();
            }

            return;
         }

         for(int i = 0; i < Player.listD.size(); ++i) {
            HotkeyGroup group;
            if ((group = (HotkeyGroup)Player.listD.get(i)).slot == 0) {
               group.releaseSlot();
            } else {
               group.slot = 0;
            }
         }

         return;
      case 49:
         ObjectList chatChoices;
         // Path mode 10 offers the tactic list (action 50). Every other mode offers the crew
         // suggestion list (action 51).
         if (TileMap.pathMode == 10) {
            chatChoices = this.buildToggleMenu();
         } else {
            chatChoices = this.buildModeMenu();
         }

         Game.menu.open(chatChoices, 2, GameTexts.quickChatLabel);
         return;
      case 50:
         // Channel 4 is used when Player.statB is 0, otherwise channel 3. The bubble is added
         // locally right away, so the sender sees it without waiting for a reply.
         int channel = 3;
         if (Player.statB == 0) {
            channel = 4;
         }

         MessageSender.getInstance().sendByteByteString((byte)value, (byte)channel, session.name);
         ChatBubble bubble = new ChatBubble(session.name + ": " + GameTexts.tacticNames[value], (byte)channel);
         MapScreen.chatList.add(bubble);
         return;
      case 51:
         // The value is bounds-checked against the message array, so a stale index is ignored.
         if (value >= 0 && value < GameTexts.crewSuggestionMessages.length) {
            session.suggestion = GameTexts.crewSuggestionMessages[value];
            MessageSender.getInstance().sendChat(GameTexts.crewSuggestionMessages[value]);
            return;
         }
         break;
      case 52:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendByteShortByte3(MapLoader.actionType, selectedEntity.id, selectedEntity.kind);
            return;
         }
         break;
      case 53:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendChat("ops lockchat " + selectedEntity.name);
            return;
         }
         break;
      case 54:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendByteShortByte((byte)0, selectedEntity.id, (byte)value);
            return;
         }
         break;
      case 55:
         showPrayers = !showPrayers;
         Account.refreshPrayers();
         return;
      case 56:
         if (value >= 0 && value < DeviceInfo.platformNames.length) {
            return;
         }
         break;
      case 57:
         SpamOptionsScreen spamScreen;
         (spamScreen = new SpamOptionsScreen()).init();
         Game.showScreenAlt(spamScreen);
         return;
      case 58:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendByteShortByte3((byte)2, selectedEntity.id, selectedEntity.kind);
            return;
         }
         break;
      case 59:
         MessageSender.getInstance().sendCmdType((byte)-91, (byte)0);
         return;
      case 60:
         showChat = !showChat;
         return;
      case 61:
         showOthers = !showOthers;
         return;
      case 62:
         // Picks the code sent from how many moves were counted during follow: 63 to 65 sends 1,
         // 66 to 87 sends 2, anything else sends 0. setAutoFollow(false) then resets the counter.
         if (session.moveCount >= 63 && session.moveCount <= 65) {
            MessageSender.getInstance().sendByte16((byte)1);
         } else if (session.moveCount >= 66 && session.moveCount <= 87) {
            MessageSender.getInstance().sendByte16((byte)2);
         } else {
            MessageSender.getInstance().sendByte16((byte)0);
         }

         Game.scene.setAutoFollow(false);
         return;
      case 63:
         Game.sessionWindow = new SessionWindow(session.chatSession);
         return;
      case 64:
         if (selectedEntity != null) {
            MessageSender.getInstance().sendRequest((byte)19, "", selectedEntity.id);
            return;
         }
         break;
      case 65:
         MessageSender.getInstance().sendPetEmpty();
         break;
      default:
         break;
      }

   }

   /**
    * One button per tactic name, each action 50 with its index as value.
    */
   private ObjectList buildToggleMenu() {
      ObjectList list = new ObjectList();

      for(int i = 0; i < GameTexts.tacticNames.length; ++i) {
         list.add(new ActionButton(GameTexts.tacticNames[i], 50, i, this));
      }

      return list;
   }

   /**
    * One button per crew suggestion, each action 51 with its index as value.
    */
   private ObjectList buildModeMenu() {
      ObjectList list = new ObjectList();

      for(int i = 0; i < GameTexts.crewSuggestionMessages.length; ++i) {
         list.add(new ActionButton(GameTexts.crewSuggestionMessages[i], 51, i, this));
      }

      return list;
   }

   /**
    * Rebuilt each time the settings menu opens, so labels show the current state. A feature that
    * is on gets the off prefix, meaning the entry offers to turn it off. The auto-pickup and
    * self-recover buttons are recreated and greyed while their feature is on. Other toggle buttons
    * are reused and only relabelled.
    */
   private ObjectList buildContextMenu() {
      ObjectList list = new ObjectList();
      this.accountEntry = new ActionButton(GameTexts.onPrefix + GameTexts.autoPickupLabel, 25, this);
      if (Player.autoAttack) {
         this.accountEntry.label = GameTexts.offPrefix + GameTexts.autoPickupLabel;
         this.accountEntry.greyed = true;
      }

      this.confirmLogoutEntry = new ActionButton(GameTexts.onPrefix + GameTexts.selfRecoverLabel, 18, this);
      if (Player.soundOn) {
         this.confirmLogoutEntry.label = GameTexts.offPrefix + GameTexts.selfRecoverLabel;
         this.confirmLogoutEntry.greyed = true;
      }

      if (runEnabled) {
         this.runToggleEntry.label = GameTexts.offPrefix + GameTexts.showNameLabel;
      } else {
         this.runToggleEntry.label = GameTexts.onPrefix + GameTexts.showNameLabel;
      }

      list.add(new ActionButton(GameTexts.autoAttackLabel, 19, this));
      list.add(this.confirmLogoutEntry);
      list.add(this.accountEntry);
      list.add(this.notesEntry);
      list.add(this.runToggleEntry);
      // Value 1 asks case 44 to hide the hat when it is shown. When hatHidden is non-zero the
      // button is replaced by an on entry with value 0.
      this.autoRetaliateEntry = new ActionButton(GameTexts.offPrefix + GameTexts.showHatLabel, 44, 1, this);
      if (session.hatHidden != 0) {
         this.autoRetaliateEntry = new ActionButton(GameTexts.onPrefix + GameTexts.showHatLabel, 44, 0, this);
      }

      // The fashion-weapon entry is listed only while Player.listB is zero or more, and it is
      // added before the hat entry.
      if (Player.listB >= 0) {
         this.autoCastEntry = new ActionButton(GameTexts.offPrefix + GameTexts.fashionWeaponLabel, 45, 1, this);
         if (session.weaponHidden != 0) {
            this.autoCastEntry = new ActionButton(GameTexts.onPrefix + GameTexts.fashionWeaponLabel, 45, 0, this);
         }

         list.add(this.autoCastEntry);
      }

      list.add(this.autoRetaliateEntry);
      if (showPrayers) {
         this.prayerEntry.label = GameTexts.offPrefix + GameTexts.showSupportLabel;
      } else {
         this.prayerEntry.label = GameTexts.onPrefix + GameTexts.showSupportLabel;
      }

      list.add(this.prayerEntry);
      if (showChat) {
         this.showChatEntry.label = GameTexts.offPrefix + GameTexts.playerChallengeMessage;
      } else {
         this.showChatEntry.label = GameTexts.onPrefix + GameTexts.playerChallengeMessage;
      }

      list.add(this.showChatEntry);
      if (showOthers) {
         this.showOthersEntry.label = GameTexts.offPrefix + GameTexts.characterWord;
      } else {
         this.showOthersEntry.label = GameTexts.onPrefix + GameTexts.characterWord;
      }

      list.add(this.showOthersEntry);
      return list;
   }

   /**
    * Swaps the open context menu's items for a fresh build, so labels update while the menu stays
    * on screen.
    */
   private void refreshContextMenu() {
      Menu menu = Game.contextMenu;
      ObjectList items = this.buildContextMenu();
      menu.items = items;
   }

   /**
    * The player is reset before the list is built. sayEntry appears only when deadList has
    * entries, and loginEntry only when the player has a session.
    */
   public final ObjectList buildMainMenu() {
      session.reset();
      ObjectList list;
      (list = new ObjectList()).add(this.tradeEntry);
      list.add(this.duelEntry);
      list.add(this.activateEntry);
      list.add(this.spellEntry);
      list.add(this.worldMapEntry);
      list.add(this.exitEntry);
      list.add(this.emoteEntry);
      list.add(this.touchEntry);
      list.add(this.reportEntry);
      if (Player.deadList.size() > 0) {
         list.add(this.sayEntry);
      }

      if (session.session != null) {
         list.add(this.loginEntry);
      }

      list.add(this.musicEntry);
      list.add(this.settingsEntry);
      list.add(this.clanEntry);
      list.add(this.logoutEntry);
      return list;
   }

   /**
    * Paints one frame. It picks one of three paths: the rain band scene while rainActive is set,
    * the full map when TileMap is loaded, or one of the stage scenes for path modes 5, 8 and 12.
    * The HUD layout and notifications are drawn last on every path.
    */
   public final void drawWidgets(Painter painter) {
      shakeX = 0;
      shakeY = 0;
      // Counts above 100 shake only vertically, and reaching 101 zeroes the count, which the
      // decrement then takes below zero to end the shake. Counts from 1 to 100 shake on both axes
      // and fall by one each frame.
      if (TileMap.bonusCount > 0) {
         if (TileMap.bonusCount > 100) {
            shakeY = MathUtil.randomSigned(3);
            if (TileMap.bonusCount == 101) {
               TileMap.bonusCount = 0;
            }
         } else {
            shakeY = MathUtil.randomSigned(3);
            shakeX = MathUtil.randomBetween(0, 2);
         }

         --TileMap.bonusCount;
      }

      // The shake is applied first and the camera cache offset second, so later calls can pass
      // world coordinates. Screen-space items such as the rain band add cache.x and cache.y back.
      painter.translate(shakeX, shakeY);
      painter.translate(-MenuScreen.cache.x, -MenuScreen.cache.y);
      if (rainActive != 0) {
         painter.setColor(-13499120);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y, Sprites.screenWidth, Sprites.screenHeight);
         painter.setColor(-697986);
         // The band is centred at three quarters of screen height. On a 320-pixel screen with
         // gaugeHeight 53 the centre is 240, the outer strip runs from 187 to 293 and the inner
         // strip from 214 to 267, with 8- and 4-pixel borders beyond them.
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 - gaugeHeight, Sprites.screenWidth, gaugeHeight << 1);
         painter.setColor(-690283);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 - gaugeHeight / 2, Sprites.screenWidth, gaugeHeight);
         painter.setColor(-3534275);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 - gaugeHeight - 8, Sprites.screenWidth, 8);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 + gaugeHeight, Sprites.screenWidth, 8);
         painter.setColor(-5238730);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 - gaugeHeight - 12, Sprites.screenWidth, 4);
         painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + Sprites.screenHeight / 4 * 3 + gaugeHeight + 8, Sprites.screenWidth, 4);
         painter.setColor(-814166);

         // A 1-pixel line every 12 pixels across the whole band, borders included.
         for(int row = Sprites.screenHeight / 4 * 3 - gaugeHeight - 12; row < Sprites.screenHeight / 4 * 3 + gaugeHeight + 12; row += 12) {
            painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y + row, Sprites.screenWidth, 1);
         }

         for(int i = 0; i < rainDrops.size(); ++i) {
            Particle2 drop;
            // Only drops with depth 0 or 1 are painted. initRainDrop makes that more likely inside
            // the band.
            if ((drop = (Particle2)rainDrops.get(i)).depth <= 1) {
               painter.setColor(drop.color);
               painter.fillRect(MenuScreen.cache.x + drop.posX - drop.width / 2, MenuScreen.cache.y + drop.posY - drop.height / 2, drop.width, drop.height);
            }
         }

         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            // Projectiles aimed at the player are split by offsetAngle. Those at -1 are drawn
            // behind the characters and those at zero or above in front.
            if ((projectile = (Steering)projectiles.get(i)) != null && projectile.target != null && projectile.target == session && projectile.offsetAngle == -1 && !projectile.reached && !projectile.blocked) {
               projectile.draw(painter);
            }
         }

         MathUtil.sortByDepth(entities);

         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            // In the rain scene only highlighted entities and the player are drawn. clearRain
            // resets the highlight flags.
            if (!(entity = (Character)entities.get(i)).removed && (entity.highlighted || entity == session)) {
               entity.draw(painter);
            }
         }

         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            if ((projectile = (Steering)projectiles.get(i)) != null && projectile.target != null && projectile.target == session && projectile.offsetAngle >= 0 && !projectile.reached && !projectile.blocked) {
               projectile.draw(painter);
            }
         }
      } else if (TileMap.loaded) {
         if (Game.weather != null) {
            Game.weather.draw(painter);
         }

         for(int i = 0; i < particleBoxes.size(); ++i) {
            ((Unit)particleBoxes.get(i)).draw(painter, MenuScreen.cache.x);
         }

         renderLayer(painter, 0);
         renderLayer(painter, 1);
         Game.worldMap.draw(painter);
         // clipEnabled frames the whole map, which is widthTiles * 24 by heightTiles * 24 pixels.
         // Otherwise a positive clipWidth shades the four areas around the rectangle, plus a
         // 100-pixel strip above the map top.
         if (this.clipEnabled) {
            painter.drawRect(0, 0, Game.worldMap.widthTiles * 24, Game.worldMap.heightTiles * 24, this.clipColor);
         } else if (this.clipWidth > 0) {
            int x = this.clipX;
            int y = this.clipY;
            int width = this.clipWidth;
            int height = this.clipHeight;
            int color = this.clipColor;
            // darken everything outside the clip rectangle
            painter.drawRect(0, 0, Game.worldMap.widthTiles * 24, y, color);
            painter.drawRect(0, y, x, Game.worldMap.heightTiles * 24 - y, color);
            painter.drawRect(x, y + height, Game.worldMap.widthTiles * 24 - x, Game.worldMap.heightTiles * 24 - (y + height), color);
            painter.drawRect(x + width, y, Game.worldMap.widthTiles * 24 - (x + width), height, color);
            painter.drawRect(0, -100, Game.worldMap.widthTiles * 24, 100, color);
         }

         if (Game.weather != null) {
            Game.weather.drawOver(painter);
         }

         if (auxOverlay != null) {
            auxOverlay.drawTop(painter);
         }

         for(int i = 0; i < particles.size(); ++i) {
            Particle2 particle;
            // Layer-0 particles pick frame variant * 3 + frame, so each variant has three frames
            // that reset advances over the particle's lifetime.
            if ((particle = (Particle2)particles.get(i)).layer == 0) {
               Screen.particleSheet.drawFrame(particle.variant * 3 + particle.frame, particle.posX, particle.posY, particle.depth, 3, painter);
            }
         }

         MapScreen.renderEffects(painter);
         // In path mode 10, outside busy mode, each visible on-screen NPC gets a badge. The image
         // is loaded once and drawn twice, plain and with transform 2, on either side of the NPC's
         // screen x.
         if (TileMap.pathMode == 10 && !Game.busy) {
            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               if ((entity = (Character)entities.get(i)).isOnScreenNpc() && !entity.hidden) {
                  if (MapScreen.badgeImage == null) {
                     (MapScreen.badgeImage = LoadedImage.loadResource("/interface/lol11.png")).measure();
                  }

                  painter.drawRegion(MapScreen.badgeImage, 0, 0, MapScreen.badgeImage.width, MapScreen.badgeImage.height, 0, entity.screenX - MapScreen.badgeImage.width / 2, entity.screenY, 3);
                  painter.drawRegion(MapScreen.badgeImage, 0, 0, MapScreen.badgeImage.width, MapScreen.badgeImage.height, 2, entity.screenX + MapScreen.badgeImage.width / 2, entity.screenY, 3);
               }
            }
         }

         renderLayer(painter, 2);
         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            // Projectiles of other owners are hidden when showChat is off, and the player's own
            // are still drawn. This pass draws offsetAngle -1 behind the characters; offsetAngle 0
            // and 1 follow in later passes.
            if ((projectile = (Steering)projectiles.get(i)) != null && (showChat || projectile.owner != null && projectile.owner.id == session.id) && projectile.offsetAngle == -1 && !projectile.reached && !projectile.blocked) {
               projectile.draw(painter);
            }
         }

         if (showChat) {
            for(int i = 0; i < markers.size(); ++i) {
               SkillEffect marker;
               if ((marker = (SkillEffect)markers.get(i)) != null) {
                  marker.drawBack(painter);
               }
            }
         }

         // Both lists must be in ascending depth order for the merge below. Layer 3 is sorted when
         // widgets are added and when the map countdown reaches 10.
         MathUtil.sortByDepth(entities);
         this.entityIndex = 0;
         this.nodeIndex = 0;
         // Reset every frame in case the sentinels' posY was changed somewhere.
         this.sentinelEntity.posY = 10000;
         sentinelNode.posY = 10000;

         // draw entities and layer-3 nodes interleaved by their depth
         while(this.entityIndex < entities.size() || this.nodeIndex < TileMap.layers[3].size()) {
            try {
               this.currentEntity = this.sentinelEntity;
               currentNode = sentinelNode;
               if (this.entityIndex < entities.size()) {
                  this.currentEntity = (Character)entities.get(this.entityIndex);
               }

               if (this.nodeIndex < TileMap.layers[3].size()) {
                  currentNode = (Entity)TileMap.layers[3].get(this.nodeIndex);
               }

               // A node is drawn before the current entity once the entity's depth (posY +
               // sortKey) reaches it. For type-1 nodes the limit is node posY; for other nodes it
               // is node posY + tileSize. For example, with tileSize 24 and a plain node at 100,
               // an entity at depth 110 stays behind it and one at 124 comes after it.
               if (currentNode != null && (currentNode.type == 1 || this.currentEntity.posY + this.currentEntity.sortKey >= currentNode.posY + TileMap.tileSize) && (currentNode.type != 1 || this.currentEntity.posY + this.currentEntity.sortKey >= currentNode.posY)) {
                  ++this.nodeIndex;
                  if (currentNode.isOnScreen()) {
                     currentNode.draw(painter);
                  }

                  continue;
               }

               ++this.entityIndex;
               // A null node never passes the test above, so its index is stepped here along with
               // the entity's.
               if (currentNode == null) {
                  ++this.nodeIndex;
               }

               Character entity = this.currentEntity;
               // In busy mode, entities 120 or more pixels from the player, other than the target,
               // draw only their info. This limits drawing cost.
               boolean farAway = Game.busy && entity != null && !(target != null && entity == target) && Character.distance(entity.posX, entity.posY, session.posX, session.posY) >= 120;
               if (farAway) {
                  this.currentEntity.drawInfo(painter);
                  continue;
               }

               if (isRenderable(this.currentEntity)) {
                  // With showOthers off, other kind-0 entities are drawn in minimal form. The
                  // player is always drawn in full.
                  if (this.currentEntity.id != session.id && this.currentEntity.kind == 0 && !showOthers) {
                     this.currentEntity.drawMinimal(painter);
                     continue;
                  }

                  this.currentEntity.draw(painter);
               }
            } catch (Exception e) {
            }
         }

         if (overlayEffect != null) {
            overlayEffect.draw(painter);
         }

         for(int i = 0; i < TileMap.pickups.size(); ++i) {
            Particle2 pickup = (Particle2)TileMap.pickups.get(i);
            // Pickups bob along their velocity in a six-tick cycle: offset = (tick % 6) *
            // velocity, applied to both the icon and its text.
            painter.drawRegion(Screen.tileSheet, 0, 0, 12, 16, TileMap.defaultLevels[pickup.depth], pickup.posX + Game.tick % 6 * pickup.velocityX, pickup.posY + Game.tick % 6 * pickup.velocityY, 3);
            Screen.drawShadowedText(painter, pickup.text, pickup.textX + Game.tick % 6 * pickup.velocityX, pickup.textY + Game.tick % 6 * pickup.velocityY, pickup.tickCount);
         }

         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            if ((projectile = (Steering)projectiles.get(i)) != null && (showChat || projectile.owner != null && projectile.owner.id == session.id) && projectile.offsetAngle == 0 && !projectile.reached && !projectile.blocked) {
               projectile.draw(painter);
            }
         }

         if (showChat) {
            for(int i = 0; i < markers.size(); ++i) {
               SkillEffect marker;
               if ((marker = (SkillEffect)markers.get(i)) != null) {
                  marker.draw(painter);
               }
            }

            // Popups are drawn in two passes, offsetAngle 0 first and 1 on top.
            for(int i = 0; i < textPopups.size(); ++i) {
               Steering popup;
               if ((popup = (Steering)textPopups.get(i)) != null && popup.offsetAngle == 0 && !popup.reached && !popup.blocked) {
                  popup.draw(painter);
               }
            }

            for(int i = 0; i < textPopups.size(); ++i) {
               Steering popup;
               if ((popup = (Steering)textPopups.get(i)) != null && popup.offsetAngle == 1 && !popup.reached && !popup.blocked) {
                  popup.draw(painter);
               }
            }
         }

         if (Game.tooltip != null) {
            Game.tooltip.draw(painter);
         }

         renderLayer(painter, 4);
         renderLayer(painter, 5);
         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            if ((projectile = (Steering)projectiles.get(i)) != null && (showChat || projectile.owner != null && projectile.owner.id == session.id) && projectile.offsetAngle == 1 && !projectile.reached && !projectile.blocked) {
               projectile.draw(painter);
            }
         }

         // The target overlay needs slot 1 unlocked, a target and the follow camera. Kinds 0 and 2
         // get a frame, and kinds 0 and 1 get a health bar unless they are in state 4 or have
         // noHealthBar set.
         if (!isSlotLocked((byte)1) && target != null && viewMode == 0) {
            if (target.kind == 0 || target.kind == 2) {
               target.drawFrame(painter, target.frameIndex, 1);
            }

            if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
               Character shown = target;
               if (!shown.noHealthBar) {
                  // The bar sits 4 pixels above the sprite and head offset, or flush when barShift
                  // is positive. It is 30 pixels wide, starting 15 left of posX. Level 100 and
                  // above uses bar style 106 instead of 102.
                  int barY = shown.posY - shown.spriteHeight - shown.headOffset - 4;
                  if (shown.barShift > 0) {
                     barY += 4;
                  }

                  int barX = shown.posX - 15;
                  int barType = 102;
                  if (shown.level >= 100) {
                     barType = 106;
                  }

                  MapScreen.renderBar(painter, (byte)barType, shown.hp, shown.maxHp, barX, barY, 0, 4, 30, -1, false, 0, false, shown.badgeCount);
               }
            }
         }

         if (!isSlotLocked((byte)2)) {
            for(int i = 0; i < entities.size(); ++i) {
               Character entity;
               // Auras need slot 2 unlocked. The player's aura is skipped while Player.dead is
               // set.
               if (((entity = (Character)entities.get(i)) != session || !Player.dead) && entity.auraEffect != null) {
                  entity.auraEffect.draw(painter);
               }
            }
         }

         MapScreen.renderPopupSide(painter, true);
         // The HUD is drawn only while this scene is the current screen. The follow camera shows
         // target and name panels. Free view shows the view controls and, on touch screens, the
         // base widgets.
         if (Game.currentScreen == this) {
            if (viewMode == 0) {
               if (TileMap.pathMode != 3 && !isSlotLocked((byte)1)) {
                  MapScreen.renderTargetTrail(painter);
               }

               Game.drawOverlay(painter);
               if (Game.currentScreen == Game.scene && TileMap.pathMode != 3 && !isSlotLocked((byte)1) && !Game.contextMenu.active && Game.openDialog == null && Game.openPanel == null) {
                  MapScreen.renderTargetMarker(painter, 0, 0);
                  hud.renderBadge(painter);
                  MapScreen.renderPvpList(painter);
               }

               // Path mode 3 swaps the name panels for a progress bar with a caption, drawn near
               // the top centre.
               if (TileMap.pathMode == 3) {
                  MapScreen.renderProgress(painter, TileMap.originX, TileMap.originY, Sprites.halfWidth - 47, Sprites.screenHeight / 8);
                  Fonts.smallFont.drawString(painter, Player.textA, Sprites.halfWidth, Sprites.screenHeight / 8 - 10, 2);
               } else if (!isSlotLocked((byte)1)) {
                  if (!autoFollow) {
                     MapScreen.renderSelectedList(painter);
                     boolean showFull = true;
                     if (Game.compactMode) {
                        showFull = false;
                     }

                     MapScreen.renderNameTag(painter, 3, 3 + panelOffsetY, showFull, Fonts.mediumFont);
                  } else {
                     MapScreen.renderPlayerInfo(painter, session, cameraTarget);
                  }
               }
            } else if (Game.currentScreen == Game.scene && !Game.contextMenu.active && Game.openDialog == null) {
               Game.drawOverlay(painter);
               MapScreen.renderViewControls(painter);
               if (Game.touchMode) {
                  super.drawWidgetsAt(painter);
               }
            }

            Game.drawOverlay(painter);
            if (!isSlotLocked((byte)1)) {
               hud.renderTimers(painter);
            }

            if (Game.openDialog == null && Game.openPanel == null && !Game.contextMenu.active) {
               if (Game.touchMode) {
                  this.drawWidgetsAt(painter);
               } else {
                  if (this.leftWidget != null) {
                     // Soft-key widgets sit one pixel above the bottom, with their centres half a
                     // button height up. Left and right are pushed inward by two thirds of
                     // cameraOffset, and the centre widget sits at mid-width.
                     this.leftWidget.drawAt(painter, Game.cameraOffset / 3 << 1, Sprites.screenHeight - ActionButton.defaultHeight / 2 - 1);
                  }

                  if (this.rightWidget != null) {
                     this.rightWidget.drawAt(painter, Sprites.screenWidth - (Game.cameraOffset / 3 << 1), Sprites.screenHeight - ActionButton.defaultHeight / 2 - 1);
                  }

                  if (this.centerWidget != null) {
                     this.centerWidget.drawAt(painter, Sprites.halfWidth, Sprites.screenHeight - ActionButton.defaultHeight / 2 - 1);
                  }
               }
            }

            MapScreen.renderChatBox(painter);
            if (MapScreen.popupMessage == null) {
               MapScreen.renderNameTag(painter, Sprites.halfWidth - MapScreen.bannerWidth / 2, 0 + panelOffsetY, false, MapScreen.bannerFont);
            }

            if (!isSlotLocked((byte)1)) {
               // Status boxes are stacked at the right edge with a 2-pixel margin. The icon cycles
               // three frames every 3 ticks, frames 12 to 14 while done is 0 and frames 15 to 17
               // after. Two 44-pixel bars follow, 13 and 18 pixels below the top.
               for(int i = 0; i < particleBoxes.size(); ++i) {
                  Unit box = (Unit)particleBoxes.get(i);
                  int y = box.baseY + panelOffsetY;
                  int x = Sprites.screenWidth - box.width - 2;
                  int labelWidth = Fonts.smallFont.stringWidth(box.label);
                  Screen.drawPanel(painter, x, y - 1, box.width, 26);
                  if (box.done == 0) {
                     Screen.iconSheet.drawFrame(12 + Game.tick / 3 % 3, x + box.width / 2 - labelWidth / 2 - 4, y + 6, 0, 3, painter);
                  } else {
                     Screen.iconSheet.drawFrame(15 + Game.tick / 3 % 3, x + box.width / 2 - labelWidth / 2 - 4, y + 6, 0, 3, painter);
                  }

                  Screen.drawShadowedText(painter, box.label, x + box.width / 2 + 6, y, 2);
                  y += 13;
                  MapScreen.renderBar(painter, (byte)1, box.current, box.max, x + (box.width - 44) / 2, y, 10, 4, 44, -1, false, 0, false, 0);
                  y += 5;
                  MapScreen.renderBar(painter, (byte)2, box.hp, box.mp, x + (box.width - 44) / 2, y, 10, 4, 44, -1, false, 0, false, 0);
               }
            }
         }
      } else {
         if (TileMap.pathMode == 5) {
            StageScene.draw(painter);
         }

         if (TileMap.pathMode == 8) {
            ScrollStage.paint(painter);
         }

         if (TileMap.pathMode == 12) {
            LevelScene.render(painter);
         }
      }

      hud.layoutWidgets(painter);
      Notifications.draw(painter);
   }

   /**
    * True for entities that Character.isVisibleInView accepts or that are on-screen NPCs. reset
    * also uses it to age out kind-0 entities that stay off view.
    */
   private static boolean isRenderable(Character entity) {
      if (entity == null) {
         return false;
      } else if (Character.isVisibleInView(entity)) {
         return true;
      } else if (entity.isOnScreenNpc()) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Draws the on-screen nodes of one map layer in list order. It reuses the static currentNode as
    * its loop variable.
    */
   private static void renderLayer(Painter painter, int layer) {
      for(int i = 0; i < TileMap.layers[layer].size(); ++i) {
         if ((currentNode = (Entity)TileMap.layers[layer].get(i)).isOnScreen()) {
            currentNode.draw(painter);
         }
      }

   }

   /**
    * Per-tick update, despite its name. Before the map has loaded it drives the staged scenes.
    * After loading it runs, in order: queued events and updates, entity updates and pruning,
    * effects, the camera, queued effects moved into projectiles, particles, rain, periodic memory
    * release and the map reload countdown. drawWidgets relies on the camera position set here.
    */
   public final void reset() {
      if (!TileMap.loaded) {
         // In path mode 5, once the timer has passed and entries remain, the next entry of
         // Unit.buffer and Unit.sharedTable picks a code to send. The next attempt is delayed by
         // 300 ms plus a random amount below 350. A handled entry advances targetB and is zeroed
         // so it is not sent again. A buffer value in none of the groups leaves targetB in place,
         // and the same entry is tried on the next attempt.
         if (!TileMap.loaded && Player.targetB < Unit.sharedTable.length - 1 && System.currentTimeMillis() - Unit.timestamp > 0L && TileMap.pathMode == 5) {
            Unit.timestamp = System.currentTimeMillis() + 300L + (long)MathUtil.randomBelow(350);
            int next = Player.targetB + 1;
            if (Unit.buffer[next] == -60) {
               if (Unit.sharedTable[next] == 282) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)3);
               } else if (Unit.sharedTable[next] == 273) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)1);
               }

               // In the first three groups targetB advances even when the table value matches
               // neither branch and nothing is sent.
               ++Player.targetB;
               Unit.buffer[next] = 0;
            } else if (Unit.buffer[next] == -92) {
               if (Unit.sharedTable[next] == 257) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)3);
               } else if (Unit.sharedTable[next] == 249) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)2);
               }

               ++Player.targetB;
               Unit.buffer[next] = 0;
            } else if (Unit.buffer[next] == 117) {
               if (Unit.sharedTable[next] == 282) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)3);
               } else if (Unit.sharedTable[next] == 308) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)0);
               }

               ++Player.targetB;
               Unit.buffer[next] = 0;
            } else if (Unit.buffer[next] != 23 && Unit.buffer[next] != 47 && Unit.buffer[next] != 31 && Unit.buffer[next] != -48 && Unit.buffer[next] != -127) {
               if (Unit.buffer[next] == 10 || Unit.buffer[next] == 115 || Unit.buffer[next] == -120 || Unit.buffer[next] == 89 || Unit.buffer[next] == 57 || Unit.buffer[next] == 3 || Unit.buffer[next] == -10) {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)2);
                  ++Player.targetB;
                  Unit.buffer[next] = 0;
               }

               if (Unit.buffer[next] != -109 && Unit.buffer[next] != -25 && Unit.buffer[next] != -81 && Unit.buffer[next] != -46 && Unit.buffer[next] != 67 && Unit.buffer[next] != -94 && Unit.buffer[next] != -103) {
                  if (Unit.buffer[next] == -50 || Unit.buffer[next] == -116 || Unit.buffer[next] == 105 || Unit.buffer[next] == -3 || Unit.buffer[next] == -68 || Unit.buffer[next] == 61 || Unit.buffer[next] == -36) {
                     MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)1);
                     ++Player.targetB;
                     Unit.buffer[next] = 0;
                  }
               } else {
                  MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)0);
                  ++Player.targetB;
                  Unit.buffer[next] = 0;
               }
            } else {
               MessageSender.getInstance().sendStringByte(Unit.defaultMode(), (byte)3);
               ++Player.targetB;
               Unit.buffer[next] = 0;
            }
         }

         if (TileMap.pathMode == 5) {
            StageScene.update();
         }

         if (TileMap.pathMode == 8) {
            ScrollStage.update();

            // Staged scenes still drain the event queue, so creations and moves reach entities
            // before the map loads.
            while(0 < timedEvents.size()) {
               AnimFrame event;
               if (!(event = (AnimFrame)timedEvents.get(0)).done) {
                  processTimedEvent(event);
               }

               timedEvents.removeAt(0);
            }
         }

         if (TileMap.pathMode == 12) {
            LevelScene.update();

            while(0 < timedEvents.size()) {
               AnimFrame event;
               if (!(event = (AnimFrame)timedEvents.get(0)).done) {
                  processTimedEvent(event);
               }

               timedEvents.removeAt(0);
            }

            return;
         }

         return;
      }

      if (Game.tooltip != null) {
         Game.tooltip.update();
      }

      for(int i = 0; i < particleBoxes.size(); ++i) {
         ((Unit)particleBoxes.get(i)).update();
      }

      if (MapScreen.slideTimer > -5) {
         MapScreen.updateSlide();
      }

      if (Game.weather != null) {
         Game.weather.update();
         Game.weather.advance();
      }

      for(int i = 0; i < TileMap.layers[3].size(); ++i) {
         Entity node;
         // Only nodes of type 1 are updated each tick.
         if ((node = (Entity)TileMap.layers[3].get(i)).type == 1 || node.type == 1) {
            node.update();
         }
      }

      while(0 < timedEvents.size()) {
         AnimFrame event;
         if (!(event = (AnimFrame)timedEvents.get(0)).done) {
            processTimedEvent(event);
         }

         timedEvents.removeAt(0);
      }

      try {
         while(0 < incomingUpdates.size()) {
            StreamBuffer buffer = (StreamBuffer)incomingUpdates.get(0);

            try {
               Character entity;
               // Each update record is read in this order: short id, byte kind, int hp, int mp,
               // short actionId, byte objectCount. If handlers are disabled, processing stops for
               // this tick and that buffer stays at the head of the queue. If the id is unknown or
               // the entity is far away while busy, the record is dropped.
               if (!PacketHandlers.enabled) {
                  break;
               }

               // Before the body is read, a missing entity or one 240 or more pixels away in busy
               // mode drops the record.
               if ((entity = Character.findById((int)buffer.getInput().readShort(), buffer.getInput().readByte())) == null || Game.busy && session != entity && Character.distance(session.posX, session.posY, entity.posX, entity.posY) >= 240) {
                  incomingUpdates.removeAt(0);
                  continue;
               }

               // The flash starts only when the previous fade has expired. Every update then
               // restarts the fade at 150 ticks.
               if (entity.fadeTimer <= 0) {
                  entity.flashTimer = 20;
               }

               entity.fadeTimer = 150;
               entity.hp = buffer.getInput().readInt();
               entity.mp = buffer.getInput().readInt();
               short actionId = buffer.getInput().readShort();
               byte objectCount;
               // A count of zero or less means only hp and mp were updated, and no action is
               // queued.
               if ((objectCount = buffer.getInput().readByte()) <= 0) {
                  incomingUpdates.removeAt(0);
                  continue;
               }

               ObjectList objects = new ObjectList();

               // Each object is read as a short id, a byte type, an int, then a second int only
               // when buffer.flags is 0, then another int and a byte path length. Three shorts (x,
               // y, flag) follow per path point. A negative length throws, and the inner catch
               // drops the record.
               for(int i = 0; i < objectCount; ++i) {
                  short objectId = buffer.getInput().readShort();
                  byte objectType = buffer.getInput().readByte();
                  MapObject object = new MapObject(objectId, objectType);
                  int first = buffer.getInput().readInt();
                  int extra = 0;
                  if (buffer.flags == 0) {
                     extra = buffer.getInput().readInt();
                  }

                  int second = buffer.getInput().readInt();
                  byte pathLength = buffer.getInput().readByte();
                  object.pathXs = new int[pathLength];
                  object.pathYs = new int[pathLength];
                  object.pathFlags = new int[pathLength];

                  for(int j = 0; j < pathLength; ++j) {
                     object.pathXs[j] = buffer.getInput().readShort();
                     object.pathYs[j] = buffer.getInput().readShort();
                     object.pathFlags[j] = buffer.getInput().readShort();
                  }

                  // The first int is the x position and the last the y position; the optional
                  // middle int is the facing.
                  object.setPositionAndFacing(first, second, extra);
                  objects.add(object);
               }

               // Every object is bundled with the action id into one queued event, and the entity
               // plays them later.
               entity.queueEvent(new ActionEvent((short)-1, actionId), objects);
            } catch (Exception e) {
            }

            incomingUpdates.removeAt(0);
         }
      } catch (Exception e) {
      }

      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != null && !entity.removed) {
            entity.update();
            entity.depthY = entity.posY + entity.sortKey;
            // A kind-0 entity that is not renderable for 1000 ticks in a row is marked removed.
            // Being renderable resets the count.
            if (entity.kind == 0) {
               if (isRenderable(entity)) {
                  entity.idleTicks = 0;
               } else {
                  ++entity.idleTicks;
                  if (entity.idleTicks >= 1000) {
                     entity.removed = true;
                  }
               }

               if (autoFollow && entity != session && cameraTarget == null) {
                  cameraTarget = entity;
               }
            }
         } else if (Game.busy) {
            entities.removeAt(i);
            --i;
         } else if (entity != null && entity.ghostTicks > 0) {
            --entity.ghostTicks;
            entity.update();
            entity.depthY = entity.posY + entity.sortKey;
         } else {
            entities.removeAt(i);
            --i;
         }
      }

      for(int i = 0; i < markers.size(); ++i) {
         SkillEffect marker;
         if ((marker = (SkillEffect)markers.get(i)) != null) {
            marker.advanceFrame();
            if (marker.finished) {
               markers.removeAt(i);
               --i;
            }
         }
      }

      visibleSprites = 0;

      // Blocked projectiles stay in the list unadvanced, so findFreeSlot can reuse their slot.
      // Only the advanced ones are counted for the spawn cap.
      for(int i = 0; i < projectiles.size(); ++i) {
         Steering projectile;
         if ((projectile = (Steering)projectiles.get(i)) != null && !projectile.reached) {
            if (!projectile.blocked) {
               ++visibleSprites;
               projectile.advance();
            }
         } else {
            projectiles.removeAt(i);
            --i;
         }
      }

      for(int i = 0; i < textPopups.size(); ++i) {
         Steering popup;
         if ((popup = (Steering)textPopups.get(i)) != null && !popup.reached && !popup.blocked) {
            popup.advance();
         }
      }

      // The decrement happens only while the timer is positive. The centre widget is cleared when
      // the timer reaches zero, if it is still the walk-here button.
      if (focusTimer > 0 && --focusTimer == 0 && this.centerWidget == this.walkHereEntry) {
         this.centerWidget = null;
      }

      // Drag and the free view without a tracked entity place the camera at anchor minus offset.
      // The follow camera centres on an entity, and free view with hoverEntity tracks that entity.
      if (cameraDragging) {
         MenuScreen.cache.setPosition(dragAnchorX - dragOffsetX, dragAnchorY - dragOffsetY, isInSpecialMap());
      } else if (viewMode == 0) {
         if (!cameraLocked) {
            boolean centered = false;
            // While focusTimer runs and others are present, the camera looks at the first entity
            // that is not the player. On map 59 it looks at the first kind-1 entity instead.
            if (focusTimer > 0 && entities.size() > 1) {
               for(int i = 0; i < entities.size(); ++i) {
                  Character entity = (Character)entities.get(i);
                  if (Game.worldMap.mapId == 59) {
                     if (entity.kind == 1) {
                        MenuScreen.cache.centerOn(entity.posX - Sprites.screenWidth / 2, entity.posY - (Sprites.screenHeight / 3 << 1));
                        centered = true;
                        break;
                     }
                  } else if (entity != session) {
                     MenuScreen.cache.centerOn(entity.posX - Sprites.screenWidth / 2, entity.posY - (Sprites.screenHeight / 3 << 1));
                     centered = true;
                     break;
                  }
               }

               // The walk-here button is created only when none exists, and never on map 59. It
               // becomes the centre widget and is then passed through placeWidget.
               if (this.walkHereEntry == null && Game.worldMap.mapId != 59) {
                  this.walkHereEntry = new ActionButton(GameTexts.infoLabel, 47, this);
                  GameScene scene = Game.scene;
                  scene.centerWidget = scene.walkHereEntry;
                  GameScene sameScene = Game.scene;
                  sameScene.walkHereEntry = Screen.placeWidget(sameScene.walkHereEntry, 0);
               }
            }

            // Centres the player horizontally and keeps them two thirds down the screen. On a
            // 320-pixel screen that gives cache y = posY - 212. Path mode 7 uses four fifths
            // instead, giving posY - 256.
            if (!centered) {
               if (TileMap.pathMode == 7) {
                  MenuScreen.cache.centerOn(session.posX - Sprites.screenWidth / 2, session.posY - (Sprites.screenHeight / 5 << 2));
               } else {
                  MenuScreen.cache.centerOn(session.posX - Sprites.screenWidth / 2, session.posY - (Sprites.screenHeight / 3 << 1));
               }
            }
         }
      } else if (hoverEntity == null) {
         MenuScreen.cache.setPosition(dragAnchorX - dragOffsetX, dragAnchorY - dragOffsetY, isInSpecialMap());
      } else {
         MenuScreen.cache.centerOn(hoverEntity.posX - Sprites.screenWidth / 2, hoverEntity.posY - (Sprites.screenHeight / 3 << 1));
      }

      MenuScreen.cache.update();
      // Also clears the centre widget, so target actions vanish with the target.
      if (target != null && target.isDead()) {
         target = null;
         this.centerWidget = null;
      }

      // The count is taken first, so effects queued while this loop runs wait for the next tick.
      // Inactive effects are dropped. Active ones take the index findFreeSlot returns, which is a
      // free slot when one exists and otherwise the end of the list.
      int queued = effectQueue.size();

      for(int i = 0; i < queued; ++i) {
         Steering effect;
         if ((effect = (Steering)effectQueue.get(0)).isActive()) {
            int slot;
            if ((slot = findFreeSlot(projectiles)) == projectiles.size()) {
               projectiles.add(effect);
            } else {
               projectiles.add(effect, slot);
            }
         }

         effectQueue.removeAt(0);
      }

      MapScreen.advanceFlash();
      MapScreen.updateTimers();
      MapScreen.updateBanners();
      if (overlayEffect != null) {
         overlayEffect.update();
      }

      if (auxOverlay != null) {
         auxOverlay.tick();
      }

      // Particles advance to frame 1 at four sixths and to frame 2 at five sixths of their
      // lifetime. With lifetime 18 that is ticks 12 and 15.
      for(int i = 0; i < particles.size(); ++i) {
         Particle2 particle = (Particle2)particles.get(i);
         ++particle.tickCount;
         if (particle.layer == 0) {
            if (particle.tickCount == particle.lifetime / 6 << 2) {
               particle.frame = 1;
            }

            if (particle.tickCount == particle.lifetime / 6 * 5) {
               particle.frame = 2;
            }

            // Removed at lifetime when more than 20 particles exist, otherwise at one and a half
            // times the lifetime, and always at 100 ticks. With lifetime 18 that is tick 18 or
            // tick 27.
            if (particle.tickCount >= particle.lifetime && particles.size() > 20 || particle.tickCount > particle.lifetime + particle.lifetime / 2 || particle.tickCount >= 100) {
               particles.remove(particle);
               --i;
            }
         }
      }

      if (rainActive != 0) {
         for(int i = 0; i < rainDrops.size(); ++i) {
            Particle2 drop;
            (drop = (Particle2)rainDrops.get(i)).step();
            // A drop that passes 10 pixels beyond the left edge re-enters right of the screen, up
            // to a quarter width further out. Its row is set from its index (5 + i * 10, with a
            // small random offset) and its speed, size, colour and depth are rolled again.
            if (drop.posX < -10) {
               int width = Sprites.screenWidth;
               drop.posX = width + MathUtil.randomBelow(width / 4);
               drop.posY = 5 + i * 10 + MathUtil.randomSigned(4);
               initRainDrop(drop);
            }
         }
      }

      // While weatherState is 1, this counts ticks with no dialog open and this scene current. At
      // 50 the state ends and notesEntry (action 57) opens the spam options screen.
      if (Game.weatherState == 1) {
         if (Game.openDialog == null && Game.currentScreen == this) {
            ++dialogTicks;
         }

         if (dialogTicks >= 50) {
            Game.weatherState = 0;
            Game.scene.notesEntry.activate();
         }
      }

      int phase;
      // Memory release is spread over a 4000-tick cycle: group 1 at phase 3999, groups 2 to 4 at
      // 1000, 2000 and 3000. The entity list is sent at phase 2100.
      if ((phase = Game.tick % 4000) == 3999) {
         releaseMemory(1);
      } else if (phase == 1000) {
         releaseMemory(2);
      } else if (phase == 2000) {
         releaseMemory(3);
      } else if (phase == 3000) {
         releaseMemory(4);
      } else if (phase == 2100) {
         MessageSender.getInstance().sendListItems(entities);
      }

      // pendingLoads 1000 triggers an immediate refresh. When the countdown reaches 10, the map
      // refreshes again and every layer is re-sorted by depth, which the draw merge needs.
      if (MapLoader.countdown > 0) {
         if (TileMap.pendingLoads == 1000) {
            TileMap.pendingLoads = 0;
            Game.worldMap.refresh();
         }

         if (--MapLoader.countdown == 10) {
            Game.worldMap.refresh();

            for(int i = 0; i < TileMap.layers.length; ++i) {
               MathUtil.sortByDepth(TileMap.layers[i]);
            }
         }
      }
   }

   /**
    * Other owners' effects are refused once more than 20 projectiles were advanced last tick in
    * busy mode, or more than 100 otherwise.
    */
   private static boolean canSpawnEffect() {
      if (Game.busy && visibleSprites > 20 || visibleSprites > 100) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Flags every kind-0 event for the entity as done. reset then removes those events without
    * applying them.
    */
   public static void markEventDone(short entityId) {
      for(int i = 0; i < timedEvents.size(); ++i) {
         AnimFrame event = (AnimFrame)timedEvents.get(i);
         if (entityId == event.entityId && event.kind == 0) {
            event.done = true;
         }
      }

   }

   /**
    * Unloads one group of cached images and then requests garbage collection. Group 1 also marks
    * blocked projectiles as reached so the next reset removes them. Group 3 does the same to
    * blocked popups so findFreeSlot stops reusing them.
    */
   public static void releaseMemory(int group) {
      if (group == 0 || group == 1) {
         ImageCache.release(SkillEffect.images);
         ImageCache.unload(ImageCache.moveImages);
         ImageCache.unload(ImageCache.fireImages);
         ImageCache.unload(ImageCache.otherImages);

         for(int i = 0; i < projectiles.size(); ++i) {
            Steering projectile;
            if ((projectile = (Steering)projectiles.get(i)).blocked) {
               projectile.reached = true;
            }
         }
      } else if (group == 0 || group == 2) {
         ImageCache.unload(ImageCache.pvpIconSet);
         ImageCache.unload(ImageCache.effectSet);
         CacheManager.purgeStale(CacheManager.entries);
         ImageCache.unload(ImageCache.bgSet);
      } else if (group == 0 || group == 3) {
         ImageCache.unload(ImageCache.wallSet);
         ImageCache.unload(ImageCache.sparkSet);
         ImageCache.unload(ImageCache.numberSheet);
         ImageCache.unload(ImageCache.pickupSet);

         for(int i = 0; i < textPopups.size(); ++i) {
            Steering popup;
            if ((popup = (Steering)textPopups.get(i)).blocked) {
               popup.reached = true;
            }
         }
      } else if (group == 0 || group == 4) {
         ImageCache.unload(ImageCache.bubbleSet);
         ImageCache.unload(ImageCache.debrisSet);
         ImageCache.unload(ImageCache.spikeSet);
         ImageCache.unload(ImageCache.bonusSet);
      }

      System.gc();
   }

   /**
    * An event for an unknown entity creates it and asks the server for details. Kind 1 creates a
    * Mob; kinds 0 and 2 create a RemotePlayer facing 0 or 2 at random. Other kinds are ignored. A
    * known entity is moved only when the new point is at least walkSpeed away from its current
    * target.
    */
   private static void processTimedEvent(AnimFrame event) {
      Character found;
      if ((found = Character.findById((int)event.entityId, event.kind)) == null) {
         if (event.kind == 1) {
            Mob mob = new Mob(event.entityId, event.x, event.y);
            entities.add(mob);
            MessageSender.getInstance().sendRequestItem(event.entityId);
            mob.spawnTime = Game.currentTime;
            return;
         }

         if (event.kind == 0 || event.kind == 2) {
            Character player;
            (player = new RemotePlayer(event.entityId, event.kind, "", event.x, event.y)).facing = MathUtil.randomBelow(2) == 0 ? 0 : 2;
            entities.add(player);
            MessageSender.getInstance().sendSelectTarget(event.entityId);
            player.spawnTime = Game.currentTime;
            return;
         }
      } else if (Character.distance(found.targetX, found.targetY, event.x, event.y) >= found.walkSpeed) {
         // The player's target is replaced directly and marked moved.
         if (found == session) {
            found.targetX = event.x;
            found.targetY = event.y;
            found.moved = true;
            return;
         }

         // Others take the point only when they are not in state 2 or 4 and not following a path.
         // The first such move rolls a delay between 1 and 10 from the tick, and the delay is not
         // rolled again while it is zero or more.
         if (found.state != 2 && found.state != 4 && found.pathTarget == null) {
            if (found.delayRoll < 0) {
               found.delayRoll = Game.tick % 10 + 1;
            }

            found.nextX = event.x;
            found.nextY = event.y;
         }
      }

   }

   /**
    * Per-frame key handling. While following, key 5 fires the centre widget; the key is cleared
    * and released first so one press fires once. In free view, one arrow key per frame pans the
    * camera by 10 pixels.
    */
   public final void activateSlot() {
      if (session.moving && Game.keyState[5] && this.centerWidget != null) {
         Game.clearKey(5);
         Game.releaseKey(5);
         this.centerWidget.activate();
      }

      if (viewMode == 0) {
         if (session != null) {
            session.updateBanners();
         }
      } else {
         boolean moved = false;
         if (Game.isKeyDown(0)) {
            dragOffsetX += 10;
            moved = true;
         } else if (Game.isKeyDown(2)) {
            dragOffsetX -= 10;
            moved = true;
         } else if (Game.isKeyDown(1)) {
            dragOffsetY += 10;
            moved = true;
         } else if (Game.isKeyDown(3)) {
            dragOffsetY -= 10;
            moved = true;
         }

         // The first press only starts the drag, anchoring at the current camera and zeroing the
         // offsets. Later presses clamp anchor minus offset to between 0 and maxX or maxY. For
         // example, anchorX 200 with offsetX 210 clamps to offsetX 200, camera x 0.
         if (moved) {
            dragTimeout = 40;
            if (!cameraDragging) {
               dragAnchorX = MenuScreen.cache.x;
               dragAnchorY = MenuScreen.cache.y;
               dragOffsetX = 0;
               dragOffsetY = 0;
               cameraDragging = true;
            } else {
               if (dragAnchorX - dragOffsetX <= 0) {
                  dragOffsetX = dragAnchorX;
               }

               if (dragAnchorX - dragOffsetX >= MenuScreen.cache.maxX) {
                  dragOffsetX = dragAnchorX - MenuScreen.cache.maxX;
               }

               if (dragAnchorY - dragOffsetY <= 0) {
                  dragOffsetY = dragAnchorY;
               }

               if (dragAnchorY - dragOffsetY >= MenuScreen.cache.maxY) {
                  dragOffsetY = dragAnchorY - MenuScreen.cache.maxY;
               }
            }
         }
      }

      super.activateSlot();
   }

   /**
    * Per-frame logic hook. Staged modes use their own handler, and the loaded map runs HUD logic
    * in follow view or view controls in free view, only while this scene is current.
    */
   public final void drawArrows() {
      super.drawArrows();
      if (!TileMap.loaded) {
         if (TileMap.pathMode == 5 || TileMap.pathMode == 8 || TileMap.pathMode == 12) {
            StageScene.drawArrows();
         }

      } else {
         if (Game.currentScreen == Game.scene) {
            if (viewMode == 0) {
               hud.updateLogic();
               return;
            }

            MapScreen.updateViewControls();
         }

      }
   }

   /**
    * Adds a vehicle to widgets and to draw layer 3. Callers adding many can pass false and sort
    * once at the end, but layer 3 must be sorted before the next draw.
    */
   public static void addWidget(Vehicle vehicle, boolean sort) {
      widgets.add(vehicle);
      TileMap.layers[3].add(vehicle);
      if (sort) {
         MathUtil.sortByDepth(TileMap.layers[3]);
      }

   }

   /**
    * Removes the vehicle from both lists that addWidget filled.
    */
   public static void removeWidget(Vehicle vehicle) {
      widgets.remove(vehicle);
      TileMap.layers[3].remove(vehicle);
   }

   public static void addEntity(Character entity) {
      entities.add(entity);
   }

   public static Entity createNamedNode(String name) {
      return new SpriteAnimation(name);
   }

   /**
    * Marks every entity removed except the player and kind-10 entities the player owns, then
    * clears widgets and the clip highlight. reset prunes the marked entities later.
    */
   public static void resetWorld() {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != session && (entity.kind != 10 || entity.ownerId != session.id)) {
            entity.removed = true;
         }
      }

      widgets.clear();
      Game.scene.clipColor = 0;
      Game.scene.clipX = 0;
      Game.scene.clipY = 0;
      Game.scene.clipWidth = 0;
      Game.scene.clipHeight = 0;
      Game.scene.clipEnabled = false;
   }

   /**
    * Removes kind-2 entities immediately. The index steps back so the entry that shifts into place
    * is not skipped.
    */
   public static void removeFinishedEntities() {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)).kind == 2) {
            entities.remove(entity);
            --i;
         }
      }

   }

   /**
    * Returns the first entry that is blocked but not reached, or the list size when none is.
    * Callers append on the size result and otherwise place the new effect at that index.
    */
   public static int findFreeSlot(ObjectList list) {
      int size = list.size();

      for(int i = 0; i < list.size(); ++i) {
         Steering effect;
         if ((effect = (Steering)list.get(i)).blocked && !effect.reached) {
            return i;
         }
      }

      return size;
   }

   /**
    * Effect constructors: each builds a BossBehavior and queues it for reset to move into
    * projectiles next tick. Effects not owned by the player are dropped while the spawn cap is
    * exceeded; null owners count as not the player.
    */
   public static void addEffect(short effectId, int type, int x, int y, int extra, byte direction, Character owner) {
      if (owner != session && !canSpawnEffect()) {
         return;
      }

      BossBehavior effect = new BossBehavior(effectId, (byte)type, x, y, extra, direction, owner);
      effectQueue.add(effect);
   }

   public static void addEffectSimple(short effectId, int type, int x, int y, byte direction, Character owner) {
      if (owner != session && !canSpawnEffect()) {
         return;
      }

      BossBehavior effect = new BossBehavior(effectId, (byte)type, x, y, direction, owner);
      effectQueue.add(effect);
   }

   public static void addEffectSized(short effectId, int type, int x, int y, int width, int height, byte direction, Character owner) {
      if (owner != session && !canSpawnEffect()) {
         return;
      }

      BossBehavior effect = new BossBehavior(effectId, (byte)type, x, y, width, height, direction, owner);
      effectQueue.add(effect);
   }

   public static void addEffectTyped(short effectId, int type, int x, int y, short targetId, byte direction, byte targetKind, Character owner) {
      if (owner != session && !canSpawnEffect()) {
         return;
      }

      BossBehavior effect = new BossBehavior(effectId, (byte)type, x, y, targetId, direction, targetKind, owner, 0);
      effectQueue.add(effect);
   }

   /**
    * Builds the effect without queueing it, so the caller decides where it lives.
    */
   public static Steering createEffect(short effectId, int type, int x, int y, short targetId, byte direction, byte targetKind, Character owner) {
      return new BossBehavior(effectId, (byte)type, x, y, targetId, direction, targetKind, owner, 0);
   }

   public static void addEffectWithDuration(short effectId, int type, int x, int y, short targetId, byte direction, byte targetKind, Character owner, int duration) {
      if (owner != session && !canSpawnEffect()) {
         return;
      }

      BossBehavior effect = new BossBehavior(effectId, (byte)type, x, y, targetId, direction, targetKind, owner, duration);
      effectQueue.add(effect);
   }

   /**
    * Attack patterns skip the spawn cap and are always queued.
    */
   public static void addAnimation(ActionEvent event, Character owner, ObjectList objects) {
      AttackPattern pattern = new AttackPattern(event.effectId, 0, owner, objects);
      effectQueue.add(pattern);
   }

   public static void addHit(Character owner, MapObject object, int x, int y) {
      ObjectList objects;
      (objects = new ObjectList()).add(object);
      AttackPattern pattern = new AttackPattern(-1, owner, objects, x, y);
      effectQueue.add(pattern);
   }

   public static void addAnimationSimple(ActionEvent event, Character owner) {
      AttackPattern pattern = new AttackPattern(event, owner, event.startX, event.startY, event.duration);
      effectQueue.add(pattern);
   }

   /**
    * Popups skip the spawn cap and go straight into textPopups, reusing a blocked slot when one
    * exists.
    */
   public static void addTextPopup(String text, int x, int y, byte style) {
      FallingItem popup = new FallingItem(text, x, y, style);
      int slot;
      if ((slot = findFreeSlot(textPopups)) == textPopups.size()) {
         textPopups.add(popup);
      } else {
         textPopups.add(popup, slot);
      }
   }

   public static void addTextPopupWithIcon(String text, int x, int y, byte style, SpriteSheet icons, int iconIndex) {
      FallingItem popup = new FallingItem(text, x, y, style, icons, iconIndex);
      int slot;
      if ((slot = findFreeSlot(textPopups)) == textPopups.size()) {
         textPopups.add(popup);
      } else {
         textPopups.add(popup, slot);
      }
   }

   public static void addBubble(int value, int x, int y, int color, byte style) {
      FallingItem popup = new FallingItem(value, x, y, color, style);
      int slot;
      if ((slot = findFreeSlot(textPopups)) == textPopups.size()) {
         textPopups.add(popup);
      } else {
         textPopups.add(popup, slot);
      }
   }

   /**
    * Unqueued builders with no owner, for callers that hold the effect themselves.
    */
   public static Steering createBasicEffect(short effectId, int x, int y, byte direction) {
      return new BossBehavior(effectId, (byte)0, x, y, direction, (Character)null);
   }

   public static Steering createSizedEffect(short effectId, int type, int x, int y, int width, int height) {
      return new BossBehavior(effectId, (byte)type, x, y, width, height, (byte)0, (Character)null);
   }

   public static Steering createMarkerEffect(int x, int y) {
      return new BossBehavior((short)144, (byte)1, x, y, 2300, (byte)0, (Character)null);
   }

   /**
    * Ends the rain scene and clears every highlight flag, since the rain draw used those flags to
    * pick which entities to show.
    */
   public static void clearRain() {
      rainActive = 0;
      rainDrops.clear();

      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)).highlighted) {
            entity.highlighted = false;
         }
      }

   }

   /**
    * One drop per 10 pixels of screen height, so a 320-pixel screen gets 32 drops.
    */
   public static void spawnRain() {
      int count = Sprites.screenHeight / 10;
      rainActive = 1;
      rainDrops.clear();

      for(int i = 0; i < count; ++i) {
         Particle2 drop;
         initRainDrop(drop = new Particle2());
         rainDrops.add(drop);
      }

   }

   /**
    * Drops move left at a rolled speed between 25 and 35 and get a rolled width and height, the
    * height halved by integer division. Roughly one in four gets the second colour. Inside the
    * band the depth roll has a smaller range, so more drops there reach the depth 0 or 1 that
    * drawWidgets paints.
    */
   private static Particle2 initRainDrop(Particle2 drop) {
      drop.velocityX = -MathUtil.randomRange(25, 35);
      drop.width = MathUtil.randomRange(16, 30);
      drop.height = MathUtil.randomRange(2, 7) / 2;
      drop.color = -806463;
      if (MathUtil.randomBelow(4) == 3) {
         drop.color = -985749;
      }

      if (drop.posY >= Sprites.screenHeight / 4 * 3 - gaugeHeight - 12 && drop.posY <= Sprites.screenHeight / 4 * 3 + gaugeHeight + 12) {
         drop.depth = MathUtil.randomBelow(4);
      } else {
         drop.depth = MathUtil.randomBelow(10);
      }

      return drop;
   }

   /**
    * Any mode resets the drag. A non-zero mode also enters free view: it clears the tracked entity
    * and centre widget, shows the minimap and zoom keys, centres on the player and anchors the
    * drag at the cache anchor. Mode 0 leaves the widgets as they are.
    */
   public final void setViewMode(byte mode) {
      viewMode = mode;
      cameraDragging = false;
      dragOffsetX = 0;
      dragOffsetY = 0;
      if (viewMode != 0) {
         inStateMode = true;
         hoverEntity = null;
         this.centerWidget = null;
         this.leftWidget = this.minimapEntry;
         this.rightWidget = this.zoomEntry;
         MenuScreen.cache.centerOn(session.posX - Sprites.screenWidth / 2, session.posY - (Sprites.screenHeight / 3 << 1));
         dragAnchorX = MenuScreen.cache.anchorX;
         dragAnchorY = MenuScreen.cache.anchorY;
      }

   }

   public static void setCameraLocked(boolean locked) {
      cameraLocked = locked;
   }

   /**
    * Skipped in busy mode or when more than 100 particles exist. Lifetime is 15 to 25 ticks while
    * fewer than 50 exist, 8 to 15 after that.
    */
   public static void addParticle(int x, int y, int depth, byte variant) {
      if (!Game.busy && particles.size() <= 100) {
         Particle2 particle;
         (particle = new Particle2(x + MathUtil.randomSigned(2), y + MathUtil.randomSigned(2))).layer = 0;
         particle.variant = variant % 2;
         if (particles.size() < 50) {
            particle.lifetime = MathUtil.randomRange(15, 25);
         } else {
            particle.lifetime = MathUtil.randomRange(8, 15);
         }

         particle.depth = depth;
         particles.add(particle);
      }
   }

   public static void addImpact(int x, int y, int direction) {
      addEffectSimple((short)157, 0, x, y, (byte)direction, null);
   }

   public static void addHint(int x, int y) {
      TutorialHint hint = new TutorialHint(x, y);
      messageQueue.add(hint);
   }

   public static void sendCommand(String command) {
      MessageSender.getInstance().sendString(command);
   }

   /**
    * Opens or adds a private chat tab for the name. A blocking notice is added when the name is on
    * the block list, and the name is recorded as a social entry before the chat panel opens.
    */
   public static void sendChatMessage(String name) {
      Game.chatPanel.addTab(name, "", "", (byte)0, true);
      if (SpamOptionsScreen.isBlocked(1, name)) {
         Game.chatPanel.addTab(name, "", GameTexts.blockingMessage, (byte)0, true);
      }

      SocialEntry.addOrUpdate(-1, (byte)2, name, "", 0, 0);
      Game.chatPanel.openFrom(Game.scene);
   }

   /**
    * True when every slot is locked, or when slot 0, 1 or 2 has its flag false. With the defaults
    * from initialize, every slot returns false.
    */
   public static boolean isSlotLocked(byte slot) {
      if (allSlotsLocked) {
         return true;
      } else if (slot == 0 && !lockedSlot0) {
         return true;
      } else if (slot == 1 && !lockedSlot1) {
         return true;
      } else {
         return slot == 2 && !lockedSlot2;
      }
   }

   /**
    * Only maps 100 and 101 count. The result is passed to the camera's setPosition.
    */
   private static boolean isInSpecialMap() {
      if (Game.worldMap.mapId != 100 && Game.worldMap.mapId != 101) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns the target's id if it is hostile. Otherwise it returns the first non-removed hostile
    * entity in list order within 160 pixels of the player, which is not always the closest, or -1
    * when none exists.
    */
   public static short findNearestEntityId() {
      if (target != null && target.hostility > 0) {
         return target.id;
      } else {
         for(int i = 0; i < entities.size(); ++i) {
            Character entity;
            if (!(entity = (Character)entities.get(i)).removed && entity.hostility > 0 && Character.distance(session.posX, session.posY, entity.posX, entity.posY) <= 160) {
               return entity.id;
            }
         }

         return -1;
      }
   }

   public static void addMarker(short effectId, int x, int y) {
      SkillEffect marker = new SkillEffect(effectId, x, y);
      markers.add(marker);
   }

   /**
    * Returns the first event not yet done that matches both id and kind, or null.
    */
   public static AnimFrame findTimedEvent(short entityId, byte kind) {
      for(int i = 0; i < timedEvents.size(); ++i) {
         AnimFrame event;
         if (!(event = (AnimFrame)timedEvents.get(i)).done && event.entityId == entityId && event.kind == kind) {
            return event;
         }
      }

      return null;
   }

   public static Character findEntityById(short id) {
      for(int i = 0; i < entities.size(); ++i) {
         Character entity;
         if ((entity = (Character)entities.get(i)) != null && entity.id == id) {
            return entity;
         }
      }

      return null;
   }

   /**
    * Sets every static reference to null and every flag to zero or false. initialize must run
    * again before reset, drawWidgets or any static add method is used.
    */
   public static void clears() {
      session = null;
      target = null;
      selectedEntity = null;
      cameraTarget = null;
      entities = null;
      effectQueue = null;
      projectiles = null;
      textPopups = null;
      widgets = null;
      timedEvents = null;
      incomingUpdates = null;
      markers = null;
      currentNode = null;
      sentinelNode = null;
      hud = null;
      closeEntry = null;
      switchEntry = null;
      renameEntry = null;
      selectedItemCount = 0;
      cameraDragging = false;
      cameraLocked = false;
      autoFollow = false;
      dragOffsetX = 0;
      dragOffsetY = 0;
      dragAnchorX = 0;
      dragAnchorY = 0;
      dragTimeout = 0;
      stateCode = 0;
      overlayEffect = null;
      auxOverlay = null;
      viewMode = 0;
      hoverEntity = null;
      inStateMode = false;
      hideNpcs = false;
      showPrayers = false;
      showChat = false;
      showOthers = false;
      messageQueue = null;
      currentMode = 0;
      frameCounter = 0;
      focusTimer = 0;
      panelOffsetY = 0;
      particleBoxes = null;
      soundEnabled = false;
      musicEnabled = false;
      runEnabled = false;
      autoAttackEnabled = false;
      lockedSlot1 = false;
      lockedSlot2 = false;
      allSlotsLocked = false;
      lockedSlot0 = false;
      hideUi = false;
      freezeCamera = false;
      skipIntro = false;
      replayMode = false;
      debugOverlay = false;
      minimapData = null;
      pendingRefresh = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      rainDrops = null;
      gaugeHeight = 0;
      visibleSprites = 0;
      dialogTicks = 0;
      particles = null;
   }
}
