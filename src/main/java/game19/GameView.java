/*
 * Runs the in-game world screen: it keeps the world's shared static lists (characters, staged
 * projectiles, effects, floating labels, queued position records, queued attack packets,
 * particles, sparks and snowflakes), ticks them once per frame in reset(), and paints them in a
 * fixed back-to-front order in drawPanel(). Menu items built in the constructor and helper
 * builders each carry an action number, and onRelease() maps those numbers to network sends,
 * toggles or sub-menus. Effects enter through spawnShot and similar helpers into the projectiles
 * list, and reset() promotes them into effects, reusing pooled slots found by findFreeSlot. The
 * static initializer creates the static state through initStatics, clears() drops it all, and
 * update() handles camera scrolling while a scene mode is active.
 */
package game19;

public final class GameView extends MenuScreen {

    /**
     * Player the camera follows. Many checks compare against it by reference: effects it owns skip
     * the effect cap, and it is never marked to leave the screen in resetWorld.
     */
    public static Hero localPlayer;
    /**
     * Currently targeted character; reset() clears it, together with the edge soft key, as soon as
     * isDead() reports true, and drawPanel draws its marker and health bar.
     */
    public static Character targetEntity;
    public static Character selectedEntity;
    public static Character hoveredEntity;
    /**
     * Every character in the world, sorted by depth before drawing; reset() removes entries once
     * they have left the screen and any fade has run out.
     */
    public static ObjectList entities;
    /**
     * Staging list filled by spawnShot and the add*Effect helpers; reset() empties it each frame,
     * moving entries whose update() returns true into effects.
     */
    private static ObjectList projectiles;
    /**
     * Active and pooled effects; a pooled, not-removed entry is a free slot that findFreeSlot
     * hands out for reuse, and removed or null entries are pruned in reset().
     */
    public static ObjectList effects;
    /**
     * Floating text, sprites and hit splats, placed into pooled slots the same way as effects;
     * drawn by layer 0 then 1 when showOtherNames is on.
     */
    public static ObjectList overlays;
    /**
     * Mirror of the sprites added to map layer 3 through addSprite, so they can be removed or
     * cleared as a group.
     */
    public static ObjectList uiLayers;
    /**
     * Queue of position records drained from the front every frame; records already flagged
     * visible are dropped without being applied.
     */
    public static ObjectList pendingActions;
    /**
     * Queue of attack packets decoded in reset(); the head packet stays queued when its character
     * cannot be resolved yet.
     */
    public static ObjectList incomingPackets;
    private static ObjectList particles;
    /**
     * Position of the depth-ordered merge walk through entities in drawPanel.
     */
    private int entityIndex;
    /**
     * Position of the merge walk through map layer 3 in drawPanel.
     */
    private int overlayIndex;
    private Character currentEntity;
    /**
     * Sentinel with a very large y, used by the merge walk once the real entities are exhausted so
     * that the remaining overlays win every comparison.
     */
    private Character dummyEntity = new Character();
    private static MapObject currentOverlay;
    /**
     * Overlay sentinel with y 10000, set each frame, so that characters win the comparison once
     * layer 3 is exhausted.
     */
    private static MapObject dummyOverlay;
    public static PlayScreen hudRenderer;
    public MenuItem menuWalk;
    public MenuItem menuCancel;
    public MenuItem menuUseItem;
    public MenuItem menuExamine;
    public MenuItem menuDrop;
    public MenuItem menuTake;
    public MenuItem menuTalk;
    public MenuItem menuTrade;
    public MenuItem menuFollow;
    public MenuItem menuSettings;
    private MenuItem menuEquip;
    public MenuItem menuUnequip;
    public MenuItem menuInventory;
    public MenuItem menuChat;
    public MenuItem menuLogout;
    public MenuItem menuPrayers;
    public MenuItem menuMagic;
    public MenuItem menuRun;
    public MenuItem menuTouch;
    public MenuItem menuSound;
    public MenuItem menuBack;
    public MenuItem menuHome;
    public MenuItem menuMapAction;
    public MenuItem menuMap;
    public MenuItem menuScene;
    public MenuItem menuQuests;
    public MenuItem menuFriends;
    public MenuItem menuPlayerName;
    private MenuItem menuOptions;
    private MenuItem menuCombat;
    public MenuItem menuTradeOffer;
    public MenuItem menuAccount;
    public MenuItem menuPrivacy;
    private MenuItem menuScreenMode;
    private MenuItem menuDetail;
    private MenuItem menuGraphics;
    private MenuItem menuRunToggle;
    private MenuItem menuAutoRetaliate;
    private MenuItem menuDismiss;
    public MenuItem menuEmotes;
    public MenuItem menuSkills;
    public MenuItem menuSpellbook;
    public MenuItem menuLockChat;
    private MenuItem menuAcceptAid;
    private MenuItem menuLogoutTimer;
    public MenuItem menuReport;
    public MenuItem menuIgnore;
    private MenuItem menuSoundToggle;
    private MenuItem menuMusicToggle;
    public MenuItem menuAnimations;
    public MenuItem menuEffects;
    public MenuItem menuTracks;
    public static MenuItem menuHelp;
    private static MenuItem menuPin;
    public static MenuItem menuClose;
    /**
     * Number of contacts flagged unread, recomputed by countSelected.
     */
    public static int selectedCount;
    public static boolean dragging;
    public static boolean inCombat;
    public static boolean targetingMode;
    /**
     * Offsets accumulated by directional scrolling in scene mode; the camera is panned to
     * dragStart minus this offset.
     */
    public static int dragOffsetX;
    public static int dragOffsetY;
    /**
     * Camera position captured when a scroll starts, or set from the camera target by
     * setSceneMode.
     */
    public static int dragStartX;
    public static int dragStartY;
    public static int dragTimer;
    public static int pendingAction;
    public static Inventory weatherEffect;
    public static Inventory rainEffect;
    /**
     * Zero for normal play; any other value switches update() to free camera scrolling and changes
     * the soft keys and HUD that drawPanel shows.
     */
    public static byte sceneMode;
    /**
     * Character the camera tracks while sceneMode is non-zero; set by action 31 and cleared by
     * action 32 or by setSceneMode.
     */
    public static Character focusEntity;
    public static boolean sceneDirty;
    public static boolean fullscreen;
    public static boolean showPlayerNames;
    public static boolean showOtherNames;
    public static boolean showHealthBars;
    private PromptDialog dialogPanel;
    private PromptDialog questsPanel;
    public static ObjectList sceneObjects;
    public static int lastMenuId;
    public static int menuX;
    /**
     * Frame countdown during which reset() pans to another character instead of the local player;
     * the dismiss soft key is removed when it reaches zero.
     */
    public static int focusTicks;
    public static int menuY;
    public static ObjectList clickables;
    public static boolean debugMode;
    public static boolean lowDetail;
    public static boolean hideNames;
    public static boolean showGrid;
    public static boolean showLayerOne;
    public static boolean showLayerTwo;
    public static boolean hideAllLayers;
    public static boolean showLayerZero;
    public static boolean showFps;
    public static boolean showPing;
    public static boolean showCoordinates;
    public static boolean showHitboxes;
    public static boolean showPaths;
    public static SceneHandler sceneHandler;
    public static boolean handlerActive;
    /**
     * Clip window in map pixels; when clipW is positive, drawPanel paints clipColor over
     * everything outside it, and clipFull paints the whole map.
     */
    public int clipX;
    public int clipY;
    public int clipW;
    public int clipH;
    public int clipColor;
    public boolean clipFull = false;
    /**
     * Non-zero switches drawPanel to the banded snow backdrop and reset() to moving snowflakes;
     * createSnow sets 1 and clearWeather sets 0.
     */
    public static byte weatherType;
    /**
     * Per-frame screen-shake offsets computed at the start of drawPanel from MapRegion.sceneFlagA.
     */
    public static int weatherX;
    public static int weatherY;
    private static ObjectList snowflakes;
    /**
     * Half-height of the central band of the snow backdrop; initStatics sets it to one sixth of
     * the screen height, so a 480-pixel screen gives 80.
     */
    private static int snowRadius;
    /**
     * Count of live, non-pooled effects from the latest reset(); canAddEffects compares it against
     * the caps.
     */
    private static int visibleEffectCount;
    /**
     * Frames counted while the auto-open flag is 1 and this screen is idle on top.
     */
    private static int idleTicks;
    /**
     * Short-lived spark sprites with a frame that advances by age; capped at 100 by addSpark and
     * pruned in reset().
     */
    private static ObjectList sparks;

    static
    {
      // Runs once when the class loads, so the static lists exist before the first instance is
      // constructed or any static helper is called.
      Static.regClass(102);
      cinitclone();
    }

    /**
     * Builds fresh static lists and resets the flags to their starting values; it must run again
     * after clears() before any static helper is used, because clears() nulls these lists.
     */
    public static void initStatics() {
        localPlayer = new Hero();
        targetEntity = null;
        hoveredEntity = null;
        entities = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        overlays = new ObjectList((byte) 0);
        uiLayers = new ObjectList((byte) 0);
        pendingActions = new ObjectList((byte) 0);
        incomingPackets = new ObjectList((byte) 0);
        particles = new ObjectList();
        dummyOverlay = new MapObject();
        hudRenderer = new PlayScreen();
        selectedCount = 0;
        dragging = false;
        inCombat = false;
        targetingMode = false;
        pendingAction = 0;
        sceneMode = 0;
        focusEntity = null;
        sceneDirty = false;
        fullscreen = false;
        showPlayerNames = true;
        showOtherNames = true;
        showHealthBars = true;
        lastMenuId = -1;
        menuX = 0;
        menuY = 0;
        clickables = new ObjectList((byte) 0);
        new ObjectList((byte) 0);
        debugMode = true;
        lowDetail = false;
        hideNames = true;
        showGrid = false;
        showLayerOne = true;
        showLayerTwo = true;
        hideAllLayers = false;
        showLayerZero = true;
        showFps = false;
        showPing = false;
        showCoordinates = false;
        showHitboxes = false;
        showPaths = false;
        weatherType = 0;
        weatherX = 0;
        weatherY = 0;
        snowflakes = new ObjectList();
        // Computed from the screen height at this moment, so the snow band keeps this size until
        // initStatics runs again.
        snowRadius = MainCanvas.screenHeight / 6;
        idleTicks = 0;
        sparks = new ObjectList();
    }

    public static void cinitclone() {
        // Runs the preloader step for this class before the statics are built.
        Preloader.load(10);
        initStatics();
    }

    /**
     * Prepares the screen each time it becomes active: empties the HUD soft-key slots, defers to
     * MenuScreen, then reapplies the stored scene mode so drag state starts clean and drops old
     * sparks.
     */
    public final void enter() {
      GameMain.hud.leftPanel = null;
      GameMain.hud.rightPanel = null;
      GameMain.hud.edgePanel = null;
      PlayScreen.listTimer = 0;
      super.enter();
      GameMain.animationB = null;
      setSceneMode(GameView.sceneMode);
      sparks.clear();

      // On a locked world map, autoMode 1 applies only the inventory setup, 2 only the spells
      // setup, and 3 both.
      if (GameMain.worldMap.isLocked()) {
        if ((Hero.autoMode == 1) || (Hero.autoMode == 3)) {
          Hero.applyInventoryA();
        }
        if ((Hero.autoMode == 2) || (Hero.autoMode == 3)) {
          Hero.applySpellsA();
        }
      }

      // Cleared so that reset() can build a fresh dismiss key the next time focusTicks pans to
      // another character.
      menuDismiss = null;
      countSelected();
      GameMenu.refreshNeeded = false;
      // Flags the game menu for refresh as soon as one chat panel has a pending notification; the
      // loop returns at the first hit.
      if ((GameView.localPlayer.session != null) && (GameMain.pickerA != null)) {
        for (int i = 0; i < GameMain.pickerA.chatPanels.size(); i++) {
          if (((ChatPanel)GameMain.pickerA.chatPanels.get(i)).notify) {
            GameMenu.refreshNeeded = true;
            return;
          }
        }
      }
    }

    /**
     * Sets or clears the pending-logout state and shows menuPin in the centre soft-key slot while
     * pinned; the counter reset matters because action 62 reads logoutCounter to pick the vote
     * value.
     */
    public final void setPinned(boolean pinned)
    {
      localPlayer.logoutPending = pinned;
      localPlayer.logoutCounter = 0;
      if (pinned) {
        edgePanel = menuPin;
      } else {
        edgePanel = null;
      }
    }

    public final void requestRedraw() {
        GameMain.extraOffset = 2;
    }

    /**
     * Recounts unread contacts from the tab strip; the count stays zero when the strip or its
     * contact list is not yet built.
     */
    public static void countSelected() {
        selectedCount = 0;
        if ((GameMain.tabStrip != null) && (GameMain.tabStrip.contacts != null)) {
            for (int i = 0; i < GameMain.tabStrip.contacts.size(); i++) {
                if (((Contact)GameMain.tabStrip.contacts.get(i)).unread) {
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Each MenuItem receives a label, the action number that onRelease dispatches on, an optional
     * second value passed through as item_action_id, and this screen as listener. menuSettings and
     * menuScene share action 13, and menuHelp, menuClose and menuPin are static, so each new
     * GameView replaces them.
     */
    public GameView()
    {
      this.menuWalk = new MenuItem(GameStrings.walkLabel, 0, this);
      this.menuCancel = new MenuItem(GameStrings.cancelLabel, 1, this);
      this.menuBack = new MenuItem(GameStrings.backLabel, 2, 0, this);
      this.menuUseItem = new MenuItem(GameStrings.useItemLabel, 3, 1, this);
      this.menuExamine = new MenuItem(GameStrings.examineLabel, 27, 2, this);
      this.menuHome = new MenuItem(GameStrings.homeLabel, 28, this);
      this.menuDrop = new MenuItem(GameStrings.dropLabel, 6, 0, this);
      this.menuTake = new MenuItem(GameStrings.takeLabel, 7, 0, this);
      this.menuTalk = new MenuItem(GameStrings.talkLabel, 8, 0, this);
      menuHelp = new MenuItem(GameStrings.helpLabel, 9, 0, this);
      this.menuTrade = new MenuItem(GameStrings.tradeLabel, 10, 0, this);
      this.menuFollow = new MenuItem(GameStrings.followLabel, 11, 0, this);
      menuClose = new MenuItem(GameStrings.closeLabel, 12, 0, this);
      this.menuSettings = new MenuItem(GameStrings.settingsLabel, 13, 0, this);
      this.menuScene = new MenuItem(GameStrings.examineLabel, 13, 0, this);
      this.menuEquip = new MenuItem(GameStrings.equipLabel, 14, 0, this);
      this.menuUnequip = new MenuItem(GameStrings.equipLabel, 15, 0, this);
      this.menuInventory = new MenuItem(GameStrings.inventoryLabel, 16, 0, this);
      this.menuChat = new MenuItem(GameStrings.chatLabel, 17, 0, this);
      this.menuLogout = new MenuItem(GameStrings.logoutLabel, 20, this);
      this.menuPrayers = new MenuItem(GameStrings.prayersLabel, 21, this);
      this.menuMagic = new MenuItem(GameStrings.magicLabel, 22, this);
      this.menuRun = new MenuItem(GameStrings.runLabel, 23, this);
      this.menuRun.showCount = true;
      this.menuTouch = new MenuItem(GameStrings.touchLabel, 24, this);
      this.menuSound = new MenuItem(GameStrings.soundLabel, 26, this);
      this.menuMapAction = new MenuItem(GameStrings.inventoryLabel, 29, this);
      // On pointer devices the map action item is replaced by the positioned slot version returned
      // by Draw.positionSlot.
      if (GameMain.hasPointer) {
        this.menuMapAction = Draw.positionSlot(this.menuMapAction, 1);
      }
      this.menuMap = new MenuItem(GameStrings.examineLabel, 30, this);
      this.menuQuests = new MenuItem(GameStrings.questsLabel, 33, this);
      this.menuFriends = new MenuItem(GameStrings.friendsLabel, 35, this);
      this.menuPlayerName = new MenuItem(GameStrings.playerLabel + " " + GameStrings.nameLabel, 36, this);
      this.menuOptions = new MenuItem(GameStrings.optionsLabel, 37, this);
      new MenuItem(GameStrings.examineLabel, 38, this);
      this.menuCombat = new MenuItem(GameStrings.combatLabel, 39, this);
      this.menuTradeOffer = new MenuItem(GameStrings.tradeOfferLabel, 40, this);
      this.menuPrivacy = new MenuItem(GameStrings.privacyLabel, 41, this);
      this.menuAccount = new MenuItem(GameStrings.accountLabel, 42, this);
      this.menuScreenMode = new MenuItem(GameStrings.screenModeLabel, 43, this);
      this.menuDismiss = new MenuItem(GameStrings.homeLabel, 47, this);
      this.menuEmotes = new MenuItem(GameStrings.emotesLabel, 48, this);
      this.menuSkills = new MenuItem(GameStrings.skillsLabel, 49, this);
      this.menuSpellbook = new MenuItem(GameStrings.helpLabel, 52, this);
      this.menuLockChat = new MenuItem("LockChat", 53, this);
      this.menuAcceptAid = new MenuItem(GameStrings.acceptAidLabel, 55, this);
      this.menuLogoutTimer = new MenuItem(GameStrings.logoutTimerLabel, 57, this);
      this.menuReport = new MenuItem(GameStrings.reportLabel, 58, this);
      this.menuIgnore = new MenuItem(GameStrings.ignoreLabel, 59, this);
      this.menuSoundToggle = new MenuItem(GameStrings.soundToggleLabel, 60, this);
      this.menuMusicToggle = new MenuItem(GameStrings.musicToggleLabel, 61, this);
      menuPin = new MenuItem(GameStrings.pinLabel, 62, this);
      this.menuAnimations = new MenuItem(GameStrings.animationsLabel, 63, this);
      this.menuEffects = new MenuItem(GameStrings.effectsLabel, 64, this);
      this.menuTracks = new MenuItem(GameStrings.tracksLabel, 65, this);
      // Without a pointer, the soft keys start as walk on the right and drop on the left;
      // setSceneMode later swaps them for the map items.
      if (!GameMain.hasPointer)
      {
        this.rightPanel = this.menuWalk;
        this.leftPanel = this.menuDrop;
      }
      new BossPattern();
    }

    /**
     * Dispatches a menu activation: action is the number given to the MenuItem and item_action_id
     * its extra value, such as a list index or an entity id. Many cases act on selectedEntity or
     * targetEntity and do nothing when it is null.
     */
    public final void onRelease(int action, int item_action_id){
      switch (action){
        case 0:
          if ((targetEntity != null) && (!targetEntity.isDead())) {
            localPlayer.retargetNearby();
          }
          break;
        case 1:
        {
          ObjectList items = new ObjectList();
          items.add(new MenuItem(GameStrings.cancelLabel, 2, 1, this));
          items.add(menuBack);
          GameMain.openListBox(GameStrings.cancelTitle, items, true);
          break;
        }
        case 2:
          // Action 2 runs in steps: value 0 asks for confirmation with a value 2 item; value 2
          // then sends byte 0, and value 1, from the cancel list, sends byte 1, each followed by
          // clearing the screens.
          if (item_action_id == 0) {
            GameMain.showConfirm(GameStrings.backConfirmText, new MenuItem(GameStrings.backLabel, 2, 2, this), true);
          } else if (item_action_id == 1) {
            PacketSender2.getInstance().sendByteOp2((byte)1);
            GameMain.clearScreens();
          } else if (item_action_id == 2) {
            PacketSender2.getInstance().sendByteOp2((byte)0);
            GameMain.clearScreens();
          }
          break;
        case 3:
          // The extra value is narrowed to a byte, so only values from -128 to 127 arrive
          // unchanged.
          PacketSender2.getInstance().sendByteOp3((byte)item_action_id);
          break;
        case 4:
          GameMain.backupMenu.openMenu(buildSceneMenu(), 2, GameStrings.dropLabel);
          break;
        case 5:
          PacketSender2.getInstance().sendBytePair((byte)item_action_id, (byte)0);
          GameMain.clearScreens();
          break;
        case 6:
          // Sends the respawn request, resets sound state, moves to the respawn screen and
          // refreshes stats; scene objects are reloaded only when the last menu id was 10, 14, 15
          // or 16.
          PacketSender2.getInstance().sendRespawn();
          GameMain.soundPlayer.setState((byte)0);
          GameMain.respawnScreen.enterFrom(this);
          localPlayer.refreshStats();
          GameMain.closeMenus();
          if ((lastMenuId == 10) || (lastMenuId == 14) || (lastMenuId == 15) || (lastMenuId == 16)) {
            SceneObject.reload(true);
          }
          break;
        case 7:
          // A dead player only gets a message; otherwise the amount list is built.
          if (localPlayer.hp <= 0) {
            GameMain.showMessage(GameStrings.deadText);
          } else {
            ObjectList items = new ObjectList();
            // Index -1 becomes the 'none' entry with value -1; indices 0 to 5 become values 3 to
            // 8, reading dropAmountLabels[3..8] and icon frames (index+3)*3. For example, index 0
            // gives value 3 and frame 9. Every entry uses action 5, which sends the chosen value.
            for (int index = -1; index < 6; index++) {
              MenuItem actionMenu;
              if (index == -1) {
                actionMenu = new MenuItem(GameStrings.dropNoneLabel, 5, -1, this);
              } else {
                actionMenu = new MenuItem(GameStrings.dropAmountLabels[(index + 3)], 5, index + 3, this);
                actionMenu.setLayout(Draw.iconSheet, 3, (index + 3) * 3, 0);
              }
              items.add(actionMenu);
            }
            GameMain.backupMenu.openMenu(items, 2, GameStrings.takeLabel);
          }
          break;
        case 8:
          // The sent value depends on the current help mode: mode 0 sends -1 with the off tip, and
          // any other mode sends 0 with the on tip.
          if (localPlayer.hp <= 0) {
            GameMain.showMessage(GameStrings.deadText);
          } else if (localPlayer.helpMode == 0) {
            PacketSender2.getInstance().sendBytePair((byte)-1, (byte)0);
            PlayScreen.setTip(GameStrings.helpOffTip, Fonts.tipFont);
          } else {
            PacketSender2.getInstance().sendBytePair((byte)0, (byte)0);
            PlayScreen.setTip(GameStrings.helpOnTip, Fonts.tipFont);
          }
          break;
        case 9:
          if (targetEntity != null) {
            targetEntity.inspect();
          }
          break;
        case 10:
          // The market window opens only when queued items exist, with its scroll area cleared
          // first.
          if (Hero.queuedItems.size() > 0)
          {
            MarketWindow.getInstance().clearScrollArea();
            MarketWindow.getInstance().enterFrom(GameMain.hud);
          }
          break;
        case 11:
          if (GameView.selectedEntity != null) {
            PacketSender2.getInstance().sendByteGroupOp3((byte)0, GameView.selectedEntity.id);
          }
          break;
        case 12:
          // Enters the world screen first; a non-empty saved name triggers a login with the stored
          // name and password, and an empty name clears the main menu's text instead.
          GameMain.worldScreen.enter();
          if (GameMain.worldScreen.nameField.getText().length() > 0) {
            Background.submitLogin(false, (byte)0, GameMain.worldScreen.nameField.getText(), GameMain.worldScreen.passwordField.getText());
          } else {
            GameMain.mainMenu.emptyText.clearText();
          }
          break;
        case 13:
          if (!AccountScreen.created) {
            PartyScreen.selectedIndex = -1;
          }
          GameMain.worldScreen.enter();
          break;
        case 14:
          GameMain.loginScreen.enterFrom(GameMain.hud);
          break;
        case 15:
          if (GameView.selectedEntity != null) {
            sendPublicChat(GameView.selectedEntity.name);
          }
          break;
        case 16:
        {
          ObjectList items = buildOptionsMenu();
          GameMain.backupMenu.openMenu(items, 2, GameStrings.inventoryLabel);
          break;
        }
        case 17:
          // Chat toggles only when this screen is on top with no active menu, overlay or pause,
          // and the panel is refreshed only when chat turns on.
          if ((GameMain.mainScreen == this) && (!GameMain.activeMenu.active) && (GameMain.overlay == null) && (!Hero.paused))
          {
            ChatScreen chat = ChatScreen.getInstance();
            ChatScreen.pending = !ChatScreen.pending;
            if (ChatScreen.pending)
            {
              chat.panel.refresh();
            }
          }
          break;
        case 18:
          // With auto-skill on, the action turns it off and rebuilds the open options popup in
          // place. With it off, it opens a 160 by 160 page centred on screen and raised 5 pixels,
          // whose single stop entry is also its default.
          if (Hero.autoSkill){
            Hero.autoSkill = false;
            ConfigLoader.stopAutoSkill();
            refreshOptionsMenu();
          }
          else{
            SliderPage sliderpage = new SliderPage();
            sliderpage.font = Fonts.mainFont;
            sliderpage.resetLayout();
            sliderpage.children = new ObjectList();
            MenuItem imm = new MenuItem(GameStrings.assistStopLabel, 4, sliderpage);
            sliderpage.children.add(imm);
            sliderpage.defaultItem = imm;
            sliderpage.width = 160;
            sliderpage.contentWidth = sliderpage.width;
            sliderpage.padding = 5;
            sliderpage.rowHeight = 28;
            sliderpage.height = 160;
            sliderpage.x = MainCanvas.centerX - sliderpage.width / 2;
            sliderpage.y = MainCanvas.centerY - sliderpage.height / 2 - 5;
            sliderpage.layoutItems(-2, false);
            GameMain.setMenu(sliderpage);
          }
          break;
        case 19:
        {
          OptionsMenu optionspage = new OptionsMenu();
          optionspage.init();
          GameMain.setMenu(optionspage);
          break;
        }
        case 20:
          if (GameView.selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortOp3((byte)0, GameView.selectedEntity.id);
          }
          break;
        case 21:
          if (FriendListPage.created) {
            FriendListPage.getInstance().enterFrom(this);
          } else {
            PacketSender2.getInstance().sendByteInt((byte)2, 0);
          }
          break;
        case 22:
          PacketSender2.getInstance().sendByteTriple((byte)2, (byte)2, (byte)0);
          break;
        case 23:
          GameMain.tabStrip.enterFrom(this);
          break;
        case 24:
          // Flips the touch view mode between 0 and 1, updates the label and tip, stores the mode
          // as one byte, then lays the touch controls out again for the new mode.
          if (PlayScreen.viewMode == 0) {
            PlayScreen.viewMode = 1;
          } else {
            PlayScreen.viewMode = 0;
          }
          menuTouch.label = GameStrings.touchLabel;
          if (PlayScreen.viewMode == 0)
          {
            menuTouch.label = GameStrings.touchAltLabel;
            PlayScreen.setTip(GameStrings.touchOffTip, Fonts.tipFont);
          }
          else
          {
            PlayScreen.setTip(GameStrings.touchOnTip, Fonts.tipFont);
          }
          // A failed write is only printed; the new mode still takes effect for this session.
          try
          {
            MathUtil.writeFile("SUB_TYPETOUCH", new byte[] { PlayScreen.viewMode });
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          PlayScreen.layoutPoints();
          PlayScreen.layoutBottomY();
          break;
        case 25:
          if (Hero.autoPickup){
            Hero.autoPickup = false;
            ConfigLoader.stopAutoPickup();
            refreshOptionsMenu();
          }
          else{
            ChoiceGridPage choicepage = new ChoiceGridPage();
            choicepage.setupLayout();
            GameMain.setMenu(choicepage);
          }
          break;
        case 26:
        {
          ObjectList items = new ObjectList();
          // Offers two choices that both use action 54, with values 0 and 1, for the selected
          // entity.
          items.add(new MenuItem(GameStrings.screenOptionFirst, 54, 0, this));
          items.add(new MenuItem(GameStrings.screenOptionSecond, 54, 1, this));
          GameMain.backupMenu.openMenu(items, 2, GameStrings.soundLabel);
          break;
        }
        case 27:
          // Confirming runs menuSettings, which is action 13.
          GameMain.showConfirm(GameStrings.zoomConfirmText, menuSettings, true);
          break;
        case 28:
          if (GameView.selectedEntity != null) {
            String name = GameView.selectedEntity.name;
            PacketSender2.getInstance().sendString(name);
          }
          break;
        case 29:
          // Only in scene mode: lists entities with a non-zero scene flag as action 31 entries
          // carrying their ids, plus an action 32 entry that clears the camera focus.
          if (GameView.sceneMode != 0)
          {
            ObjectList items = new ObjectList();
            items.add(new MenuItem(GameStrings.autoSpeakNoneLabel, 32, this));
            for (int index = 0; index < GameView.entities.size(); index++)
            {
              Character entity = (Character)GameView.entities.get(index);
              if (entity.sceneFlag != 0) {
                items.add(new MenuItem(GameStrings.autoSpeakPrefix + entity.name, 31, entity.id, this));
              }
            }
            GameMain.backupMenu.openMenu(items, 2, GameStrings.autoSpeakTitle);
          }
          break;
        case 30:
          if (GameView.sceneMode != 0)
          {
            MessageSender sender = PacketSender2.getInstance();
            sender.createMessage((byte)-43);
            sender.send();
          }
          break;
        case 31:
          // Resolves the focus by id with type 0; reset() then pans to it while sceneMode is
          // non-zero, and a lookup that finds nothing leaves focusEntity null.
          focusEntity = Character.findByIdAndType(item_action_id, (byte)0);
          break;
        case 32:
          focusEntity = null;
          break;
        case 33:
          // While questsPanel is set, it is reused and only its input is cleared. Action 34 reads
          // the text back from it.
          if (questsPanel == null)
          {
            questsPanel = new PromptDialog();
            MenuItem menuqw = new MenuItem(GameStrings.chatLabel, 34, this);
            questsPanel.showPrompt(GameStrings.questsPromptText, menuqw, false, GameStrings.questsLabel);
          }
          else
          {
            questsPanel.inputField.setText("");
          }
          GameMain.setMenu(questsPanel);
          break;
        case 34:
          // Reads from the panel created by action 33, so it relies on that action having run
          // first.
          PacketSender2.getInstance().sendByteString((byte)0, questsPanel.inputField.getText());
          break;
        case 35:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendTypedItemData((byte)6, selectedEntity.id, selectedEntity.type, 0, "");
          }
          break;
        case 36:
          // Account type 1 is refused with a message; otherwise the prompt's confirm item is
          // menuOptions (action 37), and the dialog is kept in dialogPanel for that action to
          // read.
          GameMain.closeAllDialogs();
          if (GameMain.accountType == 1)
          {
            GameMain.showMessage(GameStrings.lockChatBlockedText);
          }
          else
          {
            dialogPanel = GameMain.createOptionBox(GameStrings.lockChatPromptTitle, GameStrings.optionsLabel, menuOptions);
            GameMain.setMenu(dialogPanel);
          }
          break;
        case 37:
          // Collects every choice field but sends only the first two, and only when there are at
          // least two; the done message is shown in every case.
          if (dialogPanel.choiceFields != null)
          {
            String arrayOfString[] = new String[dialogPanel.choiceFields.length];
            for (int i = 0; i < dialogPanel.choiceFields.length; i++) {
              arrayOfString[i] = dialogPanel.choiceFields[i].getText();
            }
            if (arrayOfString.length >= 2) {
              PacketSender2.getInstance().sendStringPairOp2(arrayOfString[0], arrayOfString[1]);
            }
          }
          GameMain.showMessage(GameStrings.iconsDoneText);
          break;
        case 38:
          GameMain.showConfirm(GameStrings.sceneConfirmText, menuScene, true);
          break;
        case 39:
        {
          ObjectList items = new ObjectList();
          // Reuses the main HUD's take and talk items, so choosing them runs actions 7 and 8.
          items.add(GameMain.hud.menuTake);
          items.add(GameMain.hud.menuTalk);
          GameMain.backupMenu.openMenu(items, 2, GameStrings.combatLabel);
          break;
        }
        case 40:
          // Any mode other than 1 sends a challenge with a notice and sets lastMode to 0; mode 1
          // opens the game menu for the player's session, creating that menu once and reusing it
          // after that.
          if (Hero.lastMode != 1)
          {
            PacketSender2.getInstance().sendMixedTyped((byte)9, "", 0, (byte)0);
            GameMain.showNotice(GameStrings.challengeNotice, true);
            Hero.lastMode = 0;
          }
          else if (localPlayer.session != null)
          {
            if (GameMain.pickerA == null) {
              GameMain.pickerA = new GameMenu(localPlayer.session);
            }
            GameMain.pickerA.enterFrom(this);
          }
          break;
        case 41:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendMixedTyped((byte)10, "", GameView.selectedEntity.id, (byte)0);
          }
          break;
        case 42:
          if ((GameView.selectedEntity != null) && (GameView.selectedEntity.session != null)) {
            PacketSender2.getInstance().sendMixedTyped((byte)11, "", GameView.selectedEntity.session.sessionId, (byte)0);
          }
          break;
        case 43:
          GameView.hideNames = !GameView.hideNames;
          break;
        case 44:
          PacketSender2.getInstance().sendByteGroupOp2((byte)0, (byte)item_action_id);
          break;
        case 45:
          PacketSender2.getInstance().sendByteGroupOp2((byte)1, (byte)item_action_id);
          break;
        case 46:
        {
          // A failed clipboard read leaves the empty string; text of 10 characters or fewer shows
          // the too-short message, and 11 or more is shown as is.
          String s = "";
          try
          {
            s = TextUtil.clip(TextUtil.readClipboard());
          }
          catch (Exception e)
          {
          }
          if ((s != null) && (s.length() > 10)) {
            GameMain.showMessage(s);
          } else {
            GameMain.showMessage(GameStrings.pasteTooShortText);
          }
          break;
        }
        case 47:
          // Sends the name of only the first entity in list order that is not the local player,
          // then stops.
          for (int index = 0; index < entities.size(); index++)
          {
            Character entity = (Character)entities.get(index);
            if (entity != localPlayer)
            {
              String name = entity.name;
              PacketSender2.getInstance().sendString(name);
              break;
            }
          }
          break;
        case 48:
          // One pending group is flushed outright. With several, groups whose dirty value is 0
          // flush, and others only have dirty reset, so they flush on the next activation; for
          // example, groups with dirty 0 and 3 give one flush now and one the next time.
          if (Hero.pendingTargets.size() == 0) {
            GameMain.showMessage(GameStrings.noPendingText);
          } else if (Hero.pendingTargets.size() == 1) {
            for (int index = 0; index < Hero.pendingTargets.size(); index++) {
              ((ActionBarGroup)Hero.pendingTargets.get(index)).flush();
            }
          } else {
            for (int index = 0; index < Hero.pendingTargets.size(); index++) {
              ActionBarGroup actionList = (ActionBarGroup)Hero.pendingTargets.get(index);
              if (actionList.dirty == 0) {
                actionList.flush();
              } else {
                actionList.dirty = 0;
              }
            }
          }
          break;
        case 49:
        {
          ObjectList items;
          if (MapRegion.pathMode == 10) {
            items = buildEmoteMenu();
          } else {
            items = buildTrackMenu();
          }
          GameMain.backupMenu.openMenu(items, 2, GameStrings.skillsLabel);
          break;
        }
        case 50:
        {
          // The mode byte is 3 by default and 4 when hudRows is 0; the same mode is used for the
          // sent emote and for the local chat bubble, which is placed at the front of the effect
          // list.
          int byteMode = 3;
          if (Hero.hudRows == 0) {
            byteMode = 4;
          }
          PacketSender2.getInstance().sendByteByteString((byte)item_action_id, (byte)byteMode, GameView.localPlayer.name);
          ChatBubble bubble = new ChatBubble(GameView.localPlayer.name + ": " + GameStrings.emoteTexts[item_action_id], (byte)byteMode);
          PlayScreen.effectList.addFirst(bubble);
          break;
        }
        case 51:
          // Guards the index because the value comes from the menu item; an out-of-range value
          // does nothing.
          if ((item_action_id >= 0) && (item_action_id < GameStrings.trackTexts.length))
          {
            localPlayer.statusText = GameStrings.trackTexts[item_action_id];
            PacketSender2.getInstance().sendChatCommand(GameStrings.trackTexts[item_action_id]);
          }
          break;
        case 52:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortByteOp2(PacketHandlers.cachedMode, GameView.selectedEntity.id, GameView.selectedEntity.type);
          }
          break;
        case 53:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendChatCommand("ops lockchat " + GameView.selectedEntity.name);
          }
          break;
        case 54:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortByte((byte)0, GameView.selectedEntity.id, (byte)item_action_id);
          }
          break;
        case 55:
          // The options list shows this flag under the accept-aid label, and applyNameSettings
          // applies it straight away.
          showPlayerNames = !showPlayerNames;
          ConfigLoader.applyNameSettings();
          break;
        case 56:
          if ((item_action_id >= 0) && (item_action_id < TextUtil.charTable.length)) {
            return;
          }
          break;
        case 57:
        {
          SpamMenu spamMenu = new SpamMenu();
          spamMenu.init();
          GameMain.setOverlayMenu(spamMenu);
          break;
        }
        case 58:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteShortByteOp2((byte)2, GameView.selectedEntity.id, GameView.selectedEntity.type);
          }
          break;
        case 59:
          PacketSender2.getInstance().sendByteGroupOp5((byte)-91, (byte)0);
          break;
        case 60:
          // Gates drawing of most effects, particles and floating labels in drawPanel; the options
          // list shows it under the sound label.
          showOtherNames = !showOtherNames;
          break;
        case 61:
          // When off, other player characters of type 0 are drawn with drawPlain in the merge
          // walk; the options list shows it under the music label.
          showHealthBars = !showHealthBars;
          break;
        case 62:
          // Chooses the vote value from the logout counter: 63 to 65 send 1, 66 to 87 send 2, and
          // anything else sends 0, so a counter of 70 sends 2. The HUD is then unpinned, which
          // also zeroes the counter.
          if (localPlayer.logoutCounter >= 63 && localPlayer.logoutCounter <= 65) {
            PacketSender2.getInstance().sendBannerVote((byte)1);
          } else if (localPlayer.logoutCounter >= 66 && localPlayer.logoutCounter <= 87) {
            PacketSender2.getInstance().sendBannerVote((byte)2);
          } else {
            PacketSender2.getInstance().sendBannerVote((byte)0);
          }
          GameMain.hud.setPinned(false);
          break;
        case 63:
          GameMain.pickerB = new SocialChatPanel(localPlayer.chatHistory);
          break;
        case 64:
          if (selectedEntity != null) {
            PacketSender2.getInstance().sendByteStringShort((byte)19, "", GameView.selectedEntity.id);
          }
          break;
        case 65:
          PacketSender2.getInstance().sendPetQuery();
          break;
        default:
          break;
      }
    }

    /**
     * One entry per emote text, with action 50 and the text's index as value, so action 50 can
     * look the same text up again.
     */
    private ObjectList buildEmoteMenu()
    {
      ObjectList items = new ObjectList();
      for (int i = 0; i < GameStrings.emoteTexts.length; i++) {
        items.add(new MenuItem(GameStrings.emoteTexts[i], 50, i, this));
      }
      return items;
    }

    /**
     * One entry per track text, with action 51 and the index as value.
     */
    private ObjectList buildTrackMenu()
    {
      ObjectList items = new ObjectList();
      for (int i = 0; i < GameStrings.trackTexts.length; i++) {
        items.add(new MenuItem(GameStrings.trackTexts[i], 51, i, this));
      }
      return items;
    }

    /**
     * Rebuilds the options list with current on or off labels. The world and assist items are
     * recreated on each call, while the other toggles are shared fields whose labels are
     * rewritten, so an open popup showing them updates as well.
     */
    private ObjectList buildOptionsMenu()
    {
      ObjectList items = new ObjectList();
      menuGraphics = new MenuItem(GameStrings.offPrefix + GameStrings.worldLabel, 25, this);
      if (Hero.autoPickup)
      {
        menuGraphics.label = (GameStrings.onPrefix + GameStrings.worldLabel);
        menuGraphics.enabled = true;
      }
      menuDetail = new MenuItem(GameStrings.offPrefix + GameStrings.assistLabel, 18, this);
      if (Hero.autoSkill)
      {
        menuDetail.label = (GameStrings.onPrefix + GameStrings.assistLabel);
        menuDetail.enabled = true;
      }
      if (GameView.hideNames) {
        menuScreenMode.label = (GameStrings.onPrefix + GameStrings.screenModeLabel);
      } else {
        menuScreenMode.label = (GameStrings.offPrefix + GameStrings.screenModeLabel);
      }
      items.add(new MenuItem(GameStrings.optionsMenuLabel, 19, this));
      items.add(menuDetail);
      items.add(menuGraphics);
      items.add(menuLogoutTimer);
      items.add(menuScreenMode);
      // The graphics item sends value 1 under the on label when chatBlockFlag is 0, and value 0
      // under the off label otherwise.
      menuRunToggle = new MenuItem(GameStrings.onPrefix + GameStrings.graphicsLabel, 44, 1, this);
      if (localPlayer.chatBlockFlag != 0) {
        menuRunToggle = new MenuItem(GameStrings.offPrefix + GameStrings.graphicsLabel, 44, 0, this);
      }
      // The extra toggle is listed only when maxLevel is at least 0; it uses tradeBlockFlag and
      // action 45 with the same value rule.
      if (Hero.maxLevel >= 0)
      {
        menuAutoRetaliate = new MenuItem(GameStrings.onPrefix + GameStrings.runToggleLabel, 45, 1, this);
        if (localPlayer.tradeBlockFlag != 0) {
          menuAutoRetaliate = new MenuItem(GameStrings.offPrefix + GameStrings.runToggleLabel, 45, 0, this);
        }
        items.add(menuAutoRetaliate);
      }
      items.add(menuRunToggle);
      if (GameView.showPlayerNames) {
        menuAcceptAid.label = (GameStrings.onPrefix + GameStrings.acceptAidLabel);
      } else {
        menuAcceptAid.label = (GameStrings.offPrefix + GameStrings.acceptAidLabel);
      }
      items.add(menuAcceptAid);
      if (GameView.showOtherNames) {
        menuSoundToggle.label = (GameStrings.onPrefix + GameStrings.soundToggleLabel);
      } else {
        menuSoundToggle.label = (GameStrings.offPrefix + GameStrings.soundToggleLabel);
      }
      items.add(menuSoundToggle);
      if (GameView.showHealthBars) {
        menuMusicToggle.label = (GameStrings.onPrefix + GameStrings.musicToggleLabel);
      } else {
        menuMusicToggle.label = (GameStrings.offPrefix + GameStrings.musicToggleLabel);
      }
      items.add(menuMusicToggle);
      return items;
    }

    /**
     * Swaps new items into the active popup so that toggles from actions 18 and 25 show their new
     * labels without reopening; it assumes the active popup is the options list.
     */
    private void refreshOptionsMenu()
    {
      MenuPopup menupopup = GameMain.activeMenu;
      ObjectList items = buildOptionsMenu();
      menupopup.items = items;
    }

    /**
     * Refreshes player stats first, then returns a fixed sequence of items, adding trade only
     * while items are queued and the trade offer only while the player has a session.
     */
    public final ObjectList buildSceneMenu()
    {
      localPlayer.refreshStats();
      ObjectList menuItems = new ObjectList();
      menuItems.add(this.menuPrayers);
      menuItems.add(this.menuMagic);
      menuItems.add(this.menuEmotes);
      menuItems.add(this.menuSkills);
      menuItems.add(this.menuAnimations);
      menuItems.add(this.menuTracks);
      menuItems.add(this.menuIgnore);
      menuItems.add(this.menuRun);
      menuItems.add(this.menuCombat);
      if (Hero.queuedItems.size() > 0) {
        menuItems.add(this.menuTrade);
      }
      if (GameView.localPlayer.session != null) {
        menuItems.add(this.menuTradeOffer);
      }
      menuItems.add(this.menuEquip);
      menuItems.add(this.menuInventory);
      menuItems.add(this.menuQuests);
      menuItems.add(this.menuSettings);
      return menuItems;
    }

    /**
     * Paints one frame in world coordinates, after applying the shake offset and the camera
     * offset. It has three modes: the weather backdrop, the full map scene when the region is
     * ready, and mini-game renderers otherwise. The menu overlay and inventory list are drawn last
     * in every mode.
     */
    public final void drawPanel(ScreenGraphics g)
    {
      weatherX = 0;
      weatherY = 0;
      // Values above 100 shake only vertically; at exactly 101 the counter is zeroed and then
      // decremented to -1, which ends the shake. Starting at 105 gives five vertical frames, and
      // values from 1 to 100 shake both axes once per frame until they reach 0.
      if (MapRegion.sceneFlagA > 0)
      {
        if (MapRegion.sceneFlagA > 100)
        {
          weatherY = MathUtil.randomNonZero(3);
          if (MapRegion.sceneFlagA == 101) {
            MapRegion.sceneFlagA = 0;
          }
        }
        else
        {
          weatherY = MathUtil.randomNonZero(3);
          weatherX = MathUtil.randomSignedRange(0, 2);
        }
        MapRegion.sceneFlagA -= 1;
      }
      g.translate(weatherX, weatherY);
      // Everything after this point is in world coordinates, so screen-fixed shapes add the camera
      // offset back in.
      g.translate(-MenuScreen.cachedState.offsetX, -MenuScreen.cachedState.offsetY);
      if (weatherType != 0)
      {
        g.setColor(-13499120);
        // The bands are centred at three quarters of the screen height and sized by snowRadius; a
        // 480-pixel screen with radius 80 puts the central band from 280 to 440.
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(-697986);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 - snowRadius, MainCanvas.screenWidth, snowRadius * 2);
        g.setColor(-690283);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 - snowRadius / 2, MainCanvas.screenWidth, snowRadius);
        g.setColor(-3534275);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 - snowRadius - 8, MainCanvas.screenWidth, 8);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 + snowRadius, MainCanvas.screenWidth, 8);
        g.setColor(-5238730);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 - snowRadius - 12, MainCanvas.screenWidth, 4);
        g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + MainCanvas.screenHeight / 4 * 3 + snowRadius + 8, MainCanvas.screenWidth, 4);
        g.setColor(-814166);
        // Draws one-pixel lines every 12 pixels across the full band, including the 12-pixel
        // borders on each side.
        for (int x = MainCanvas.screenHeight / 4 * 3 - snowRadius - 12; x < MainCanvas.screenHeight / 4 * 3 + snowRadius + 12; x += 12) {
          g.fillRect(MenuScreen.cachedState.offsetX, MenuScreen.cachedState.offsetY + x, MainCanvas.screenWidth, 1);
        }
        for (int index = 0; index < snowflakes.size(); index++)
        {
          Mover2 snowflake = (Mover2)snowflakes.get(index);
          // Only flakes with level 0 or 1 are drawn; initSnowflake picks the level from a smaller
          // range inside the band, so more flakes are drawn there.
          if (snowflake.level <= 1)
          {
            g.setColor(snowflake.color);
            g.fillRect(MenuScreen.cachedState.offsetX + snowflake.posX - snowflake.width / 2, MenuScreen.cachedState.offsetY + snowflake.posY - snowflake.height / 2, snowflake.width, snowflake.height);
          }
        }
        for (int index = 0; index < effects.size(); index++)
        {
          Pursuit effect = (Pursuit)effects.get(index);
          if ((effect != null) && (effect.owner != null) && (effect.owner == localPlayer) && (effect.layer == -1) && (!effect.removed) && (!effect.pooled)) {
            effect.draw(g);
          }
        }
        // In the weather scene, only the local player and entities with markedFlag are drawn,
        // between the local player's layer -1 effects and its layer 0 and above effects.
        MathUtil.sortByDepth(entities);
        for (int index = 0; index < entities.size(); index++)
        {
          Character entity = (Character)entities.get(index);
          if ((!entity.leftScreen) && ((entity.markedFlag) || (entity == localPlayer))) {
            entity.draw(g);
          }
        }
        for (int index = 0; index < effects.size(); index++)
        {
          Pursuit effect = (Pursuit)effects.get(index);
          if ((effect != null) && (effect.owner != null) && (effect.owner == localPlayer) && (effect.layer >= 0) && (!effect.removed) && (!effect.pooled)) {
            effect.draw(g);
          }
        }
      }
      else if (MapRegion.ready)
      {
        if (GameMain.animationA != null) {
          GameMain.animationA.draw(g);
        }
        // Fighter bodies are drawn before the map layers, offset by the camera x.
        for (int index = 0; index < clickables.size(); index++)
        {
          ((Fighter)clickables.get(index)).drawBody(g, MenuScreen.cachedState.offsetX);
        }
        renderLayer(g, 0);
        renderLayer(g, 1);
        GameMain.worldMap.draw(g);
        // Map size is in 24-pixel tiles. For a 10 by 10 map (240 pixels) with clip (48, 48, 96,
        // 96), the four fills cover the top 48 rows, the left 48 columns, the area below y 144 and
        // the area right of x 144, leaving the window open; a 100-pixel strip above the map is
        // covered as well.
        if (clipFull) {
          g.fillColorRect(0, 0, GameMain.worldMap.sizeX * 24, GameMain.worldMap.sizeY * 24, clipColor);
        } else if (clipW > 0) {
          g.fillColorRect(0, 0, GameMain.worldMap.sizeX * 24, clipY, clipColor);
          g.fillColorRect(0, clipY, clipX, GameMain.worldMap.sizeY * 24 - clipY, clipColor);
          g.fillColorRect(clipX, clipY + clipH, GameMain.worldMap.sizeX * 24 - clipX, GameMain.worldMap.sizeY * 24 - (clipY + clipH), clipColor);
          g.fillColorRect(clipX + clipW, clipY, GameMain.worldMap.sizeX * 24 - (clipX + clipW), clipH, clipColor);
          g.fillColorRect(0, -100, GameMain.worldMap.sizeX * 24, 100, clipColor);
        }
        if (GameMain.animationA != null) {
          GameMain.animationA.drawFront(g);
        }
        if (rainEffect != null) {
          rainEffect.draw(g);
        }
        for (int index = 0; index < sparks.size(); index++)
        {
          Mover2 spark = (Mover2)sparks.get(index);
          if (spark.kind == 0) {
            // Sprite sheet frames run in groups of three per variant, so variant 1 at frame 2
            // draws frame 5.
            Draw.sparkSprites.drawFrame(spark.variant * 3 + spark.frame, spark.posX, spark.posY, spark.level, 3, g);
          }
        }
        PlayScreen.drawEffectLayer(g);
        // Outside low graphics, on path mode 10, each NPC that has not finished fading gets the
        // image twice, left and right of its draw point, the second with transform 2; the image is
        // loaded the first time it is needed.
        if ((MapRegion.pathMode == 10) && (!GameMain.lowGraphics)) {
          for (int index = 0; index < entities.size(); index++)
          {
            Character entity = (Character)entities.get(index);
            if ((entity.isNpc()) && (!entity.fadeDone))
            {
              if (PlayScreen.extraImage == null)
              {
                PlayScreen.extraImage = GameImage.loadResource("/interface/lol11.png");
                PlayScreen.extraImage.prepare();
              }
              g.drawRegion(PlayScreen.extraImage, 0, 0, PlayScreen.extraImage.width, PlayScreen.extraImage.height, 0, entity.drawX - PlayScreen.extraImage.width / 2, entity.drawY, 3);
              g.drawRegion(PlayScreen.extraImage, 0, 0, PlayScreen.extraImage.width, PlayScreen.extraImage.height, 2, entity.drawX + PlayScreen.extraImage.width / 2, entity.drawY, 3);
            }
          }
        }
        renderLayer(g, 2);
        if (showOtherNames) {
          for (int index = 0; index < effects.size(); index++)
          {
            Pursuit entry1 = (Pursuit)effects.get(index);
            if ((entry1 != null) && ((showOtherNames) || ((entry1.target != null) && (entry1.target.id == localPlayer.id))) && (entry1.layer == -1) && (!entry1.removed) && (!entry1.pooled)) {
              entry1.draw(g);
            }
          }
          for (int index = 0; index < particles.size(); index++)
          {
            Particle particle = (Particle)particles.get(index);
            if (particle != null) {
              particle.drawBack(g);
            }
          }
        }
        // Merges entities and layer 3 objects in one pass, both assumed sorted by depth, drawing
        // whichever lies further back first. An ordinary overlay is drawn once the entity's bottom
        // reaches overlay y plus depthOffset, and a category 1 overlay once the bottom reaches its
        // y. For example, bottom 200 against an overlay at 180 with offset 10 draws the overlay
        // first.
        MathUtil.sortByDepth(entities);
        entityIndex = 0;
        overlayIndex = 0;
        dummyEntity.y = 10000;
        dummyOverlay.y = 10000;
        while ((entityIndex < entities.size()) || (overlayIndex < MapRegion.layers[3].size())) {
          try
          {
            currentEntity = dummyEntity;
            currentOverlay = dummyOverlay;
            if (entityIndex < entities.size()) {
              currentEntity = (Character)entities.get(entityIndex);
            }
            if (overlayIndex < MapRegion.layers[3].size()) {
              currentOverlay = (MapObject)MapRegion.layers[3].get(overlayIndex);
            }
            if ((currentOverlay != null) && ((currentOverlay.category == 1) || (currentEntity.y + currentEntity.height >= currentOverlay.y + MapRegion.depthOffset)) && ((currentOverlay.category != 1) || (currentEntity.y + currentEntity.height >= currentOverlay.y)))
            {
              // The index is advanced before the draw call, so a draw that throws still moves the
              // walk forward.
              overlayIndex += 1;
              if (currentOverlay.collidesWithPlayer()) {
                currentOverlay.draw(g);
              }
              continue;
            }
            entityIndex += 1;
            // A null overlay slot is skipped along with the current entity, so the walk cannot
            // stall on it.
            if (currentOverlay == null) {
              overlayIndex += 1;
            }
            Character entity = currentEntity;
            // in low graphics mode, far-away characters other than the target are drawn simplified
            if ((!GameMain.lowGraphics ? 0 : entity == null ? 0 : (targetEntity != null) && (entity == targetEntity) ? 0 : Character.distanceBetween(entity.x, entity.y, localPlayer.x, localPlayer.y) < 120 ? 0 : 1) != 0) {
              currentEntity.drawHidden(g);
              continue;
            }
            // Only active characters and NPCs are drawn; other type 0 characters skip the full
            // draw while health bars are off.
            if (isAttackable(currentEntity)) {
              if ((currentEntity.id != localPlayer.id) && (currentEntity.type == 0) && (!showHealthBars)) {
                currentEntity.drawPlain(g);
                continue;
              }
              currentEntity.draw(g);
            }
          }
          catch (Exception ex) {}
        }
        if (weatherEffect != null) {
          weatherEffect.drawOver(g);
        }
        for (int index = 0; index < MapRegion.staticLayer.size(); index++)
        {
          Mover2 instance = (Mover2)MapRegion.staticLayer.get(index);
          // Arrows and their labels slide along their velocity in a six-frame cycle, so a velocity
          // of 2 moves them 0 to 10 pixels and back to 0.
          g.drawRegion(Draw.arrowImage, 0, 0, 12, 16, MapRegion.arrowTransforms[instance.level], instance.posX + GameMain.frameCounter % 6 * instance.velocityX, instance.posY + GameMain.frameCounter % 6 * instance.velocityY, 3);
          Draw.drawShadowText(g, instance.text, instance.textX + GameMain.frameCounter % 6 * instance.velocityX, instance.textY + GameMain.frameCounter % 6 * instance.velocityY, instance.ticks);
        }
        if (showOtherNames) {
          for (int index = 0; index < effects.size(); index++)
          {
            Pursuit entry1 = (Pursuit)effects.get(index);
            if ((entry1 != null) && ((showOtherNames) || ((entry1.target != null) && (entry1.target.id == localPlayer.id))) && (entry1.layer == 0) && (!entry1.removed) && (!entry1.pooled)) {
              entry1.draw(g);
            }
          }
          for (int index = 0; index < particles.size(); index++)
          {
            Particle particle = (Particle)particles.get(index);
            if (particle != null) {
              particle.drawFront(g);
            }
          }
          for (int index = 0; index < overlays.size(); index++)
          {
            Pursuit entity1 = (Pursuit)overlays.get(index);
            if ((entity1 != null) && (entity1.layer == 0) && (!entity1.removed) && (!entity1.pooled)) {
              entity1.draw(g);
            }
          }
          for (int index = 0; index < overlays.size(); index++)
          {
            Pursuit entity1 = (Pursuit)overlays.get(index);
            if ((entity1 != null) && (entity1.layer == 1) && (!entity1.removed) && (!entity1.pooled)) {
              entity1.draw(g);
            }
          }
        }
        if (GameMain.cutscene != null) {
          GameMain.cutscene.draw(g);
        }
        renderLayer(g, 4);
        renderLayer(g, 5);
        if (showOtherNames) {
          for (int index = 0; index < effects.size(); index++)
          {
            Pursuit entry1 = (Pursuit)effects.get(index);
            if ((entry1 != null) && ((showOtherNames) || ((entry1.target != null) && (entry1.target.id == localPlayer.id))) && (entry1.layer == 1) && (!entry1.removed) && (!entry1.pooled)) {
              entry1.draw(g);
            }
          }
        }
        // The target marker and bar are drawn only in normal mode while layer 1 is visible; the
        // marker is for types 0 and 2, and the bar is for types 0 and 1 outside state 4.
        if ((!isLayerHidden((byte)1)) && (targetEntity != null) && (sceneMode == 0))
        {
          if ((targetEntity.type == 0) || (targetEntity.type == 2)) {
            targetEntity.drawAt(g, targetEntity.markerIndex, 1);
          }
          if ((targetEntity.state != 4) && ((targetEntity.type == 0) || (targetEntity.type == 1))) {
            Character target = targetEntity;
            if (!target.hideBar) {
              // The bar sits above the head, lowered 4 pixels when buffs are shown, and is 30
              // wide, centred on the target's x; style 106 is used from level 100 and 102 below
              // that.
              int barY = target.y - target.bodyHeight - target.headOffset - 4;
              if (target.buffCount > 0) {
                barY += 4;
              }
              int barX = target.x - 15;
              int barStyle = 102;
              if (target.level >= 100) {
                barStyle = 106;
              }
              PlayScreen.drawBar(g, (byte)barStyle, target.hp, target.maxHp, barX, barY, 0, 4, 30, -1, false, 0, false, target.barColor);
            }
          }
        }
        if (!isLayerHidden((byte)2)) {
          for (int index = 0; index < entities.size(); index++)
          {
            Character entity = (Character)entities.get(index);
            // The local player's bubble is hidden while the game is paused; other bubbles are
            // always drawn.
            if (((entity != localPlayer) || (!Hero.paused)) && (entity.speechBubble != null)) {
              entity.speechBubble.drawBubble(g);
            }
          }
        }
        PlayScreen.drawTasks(g, true);
        // HUD elements are drawn only while this screen is the main screen.
        if (GameMain.mainScreen == this) {
          if (sceneMode == 0) {
            if ((MapRegion.pathMode != 3) && (!isLayerHidden((byte)1))) {
              PlayScreen.drawTargetPulse(g);
            }
            GameMain.drawPanel(g);
            if ((GameMain.mainScreen == GameMain.hud) && (MapRegion.pathMode != 3) && (!isLayerHidden((byte)1)) && (!GameMain.activeMenu.active) && (GameMain.overlay == null) && (GameMain.popup == null))
            {
              PlayScreen.drawTopBar(g, 0, 0);
              hudRenderer.drawAllPanels(g);
              PlayScreen.drawRankList(g);
            }
            // Path mode 3 replaces the target panels with an hp bar from the region's scene values
            // and the player name, both at one eighth of the screen height.
            if (MapRegion.pathMode == 3)
            {
              PlayScreen.drawHpBar(g, MapRegion.sceneFlagB, MapRegion.sceneFlagC, MainCanvas.centerX - 47, MainCanvas.screenHeight / 8);
              Fonts.titleFont.drawText(g, Hero.playerName, MainCanvas.centerX, MainCanvas.screenHeight / 8 - 10, 2);
            }
            else if (!isLayerHidden((byte)1))
            {
              if (!targetingMode)
              {
                PlayScreen.drawTargetInfo(g);
                boolean flag = true;
                if (GameMain.smallScreen) {
                  flag = false;
                }
                PlayScreen.drawNamedPanel(g, 3, 3 + menuY, flag, Fonts.mainFont);
              }
              else
              {
                PlayScreen.drawCompareCards(g, localPlayer, hoveredEntity);
              }
            }
          }
          else if ((GameMain.mainScreen == GameMain.hud) && (!GameMain.activeMenu.active) && (GameMain.overlay == null))
          {
            GameMain.drawPanel(g);
            PlayScreen.drawPvpBoard(g);
            if (GameMain.hasPointer) {
              superDrawSlots(g);
            }
          }
          GameMain.drawPanel(g);
          if (!isLayerHidden((byte)1)) {
            hudRenderer.drawSidePanels(g);
          }
          // Soft keys are drawn only when nothing covers the screen; without a pointer they sit
          // half a bar height above the bottom, two thirds of softKeyWidth in from each edge, with
          // the edge slot in the centre.
          if ((GameMain.overlay == null) && (GameMain.popup == null) && (!GameMain.activeMenu.active))
          {
            if (GameMain.hasPointer) {
              drawSlots(g);
            } else {
              if (leftPanel != null) {
                leftPanel.paint(g, GameMain.softKeyWidth / 3 * 2, MainCanvas.screenHeight - MenuItem.barHeight / 2 - 1);
              }
              if (rightPanel != null) {
                rightPanel.paint(g, MainCanvas.screenWidth - GameMain.softKeyWidth / 3 * 2, MainCanvas.screenHeight - MenuItem.barHeight / 2 - 1);
              }
              if (edgePanel != null) {
                edgePanel.paint(g, MainCanvas.centerX, MainCanvas.screenHeight - MenuItem.barHeight / 2 - 1);
              }
            }
          }
          PlayScreen.drawPlayerList(g);
          if (PlayScreen.currentSummon == null) {
            PlayScreen.drawNamedPanel(g, MainCanvas.centerX - PlayScreen.barWidth / 2, 0 + menuY, false, PlayScreen.summonFont);
          }
          if (!isLayerHidden((byte)1)) {
            // Each fighter card is right-aligned 2 pixels from the edge and is 26 pixels tall,
            // with an icon cycling every 3 frames through 12 to 14 for team 0 and 15 to 17
            // otherwise, then hp and mana bars 44 wide, 13 and 18 pixels below the top.
            for (int i = 0; i < clickables.size(); i++)
            {
              Fighter fighter = (Fighter)clickables.get(i);
              int top = fighter.top + menuY;
              int left = MainCanvas.screenWidth - fighter.width - 2;
              int nameWidth = Fonts.titleFont.textWidth(fighter.name);
              Draw.drawPanelBox(g, left, top - 1, fighter.width, 26);
              if (fighter.team == 0) {
                Draw.iconSheet.drawFrame(12 + GameMain.frameCounter / 3 % 3, left + fighter.width / 2 - nameWidth / 2 - 4, top + 6, 0, 3, g);
              } else {
                Draw.iconSheet.drawFrame(15 + GameMain.frameCounter / 3 % 3, left + fighter.width / 2 - nameWidth / 2 - 4, top + 6, 0, 3, g);
              }
              Draw.drawShadowText(g, fighter.name, left + fighter.width / 2 + 6, top, 2);
              top += 13;
              PlayScreen.drawBar(g, (byte)1, fighter.hp, fighter.maxHp, left + (fighter.width - 44) / 2, top, 10, 4, 44, -1, false, 0, false, 0);
              top += 5;
              PlayScreen.drawBar(g, (byte)2, fighter.mana, fighter.maxMana, left + (fighter.width - 44) / 2, top, 10, 4, 44, -1, false, 0, false, 0);
            }
          }
        }
      }
      else
      {
        // Before the region is ready, only the path mode's own renderer draws: 5, 8 and 12 each
        // have one.
        if (MapRegion.pathMode == 5) {
          RedlineBackground.draw(g);
        }
        if (MapRegion.pathMode == 8) {
          StageScreen.draw(g);
        }
        if (MapRegion.pathMode == 12) {
          GameScreen.render(g);
        }
      }
      hudRenderer.drawMenuOverlay(g);
      GameSession.drawInventoryList(g);
    }

    /**
     * True for characters reported active and for NPCs; null and all other characters are false,
     * which in this class means skipped in drawing and counted towards the idle timeout.
     */
    private static boolean isAttackable(Character c)
    {
      if (c == null) {
        return false;
      }
      if (Character.isActiveCharacter(c)) {
        return true;
      }
      if (c.isNpc()) {
        return true;
      }
      return false;
    }

    /**
     * Draws every object on one map layer that reports collidesWithPlayer, reusing the static
     * currentOverlay as the loop variable.
     */
    private static void renderLayer(ScreenGraphics g, int layer){
      for (int index = 0; index < MapRegion.layers[layer].size(); index++)
      {
        currentOverlay = (MapObject)MapRegion.layers[layer].get(index);
        if (currentOverlay.collidesWithPlayer()) {
          currentOverlay.draw(g);
        }
      }
    }

    /**
     * Per-frame world tick. Before the region is ready it only drives the mini-game path modes;
     * afterwards it applies queued positions and attack packets, ages characters, particles,
     * effects and sparks, moves the camera, promotes staged projectiles and runs periodic cache
     * flushes.
     */
    public final void reset()
    {
      PositionRecord r;
      if (!MapRegion.ready)
      {
        // Path mode 5 replays one entry of the fighter buffers at a time, waiting 300 ms plus a
        // random extra below 350 ms between entries. A recognised byte sends a named action and
        // advances lockedIndex, and the byte is zeroed so the following independent check cannot
        // match the same entry again. An unrecognised byte leaves the index where it is.
        if ((!MapRegion.ready) && (Hero.lockedIndex < Fighter.pixelBuffer.length - 1) && (System.currentTimeMillis() - Fighter.lastTimestamp > 0L) && (MapRegion.pathMode == 5))
        {
          Fighter.lastTimestamp = (System.currentTimeMillis() + 300L + MathUtil.randomBelow(350));

          int index = Hero.lockedIndex + 1;
          if (Fighter.byteBuffer[index] == -60)
          {
            if (Fighter.pixelBuffer[index] == 282) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)3);
            } else if (Fighter.pixelBuffer[index] == 273) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)1);
            }
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          else if (Fighter.byteBuffer[index] == -92)
          {
            if (Fighter.pixelBuffer[index] == 257) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)3);
            } else if (Fighter.pixelBuffer[index] == 249) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)2);
            }
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          else if (Fighter.byteBuffer[index] == 117)
          {
            if (Fighter.pixelBuffer[index] == 282) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)3);
            } else if (Fighter.pixelBuffer[index] == 308) {
              PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)0);
            }
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          else if ((Fighter.byteBuffer[index] == 23) || (Fighter.byteBuffer[index] == 47) || (Fighter.byteBuffer[index] == 31) || (Fighter.byteBuffer[index] == -48) || (Fighter.byteBuffer[index] == -127))
          {
            PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)3);
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          else if ((Fighter.byteBuffer[index] == 10) || (Fighter.byteBuffer[index] == 115) || (Fighter.byteBuffer[index] == -120) || (Fighter.byteBuffer[index] == 89) || (Fighter.byteBuffer[index] == 57) || (Fighter.byteBuffer[index] == 3) || (Fighter.byteBuffer[index] == -10))
          {
            PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)2);
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          if ((Fighter.byteBuffer[index] == -109) || (Fighter.byteBuffer[index] == -25) || (Fighter.byteBuffer[index] == -81) || (Fighter.byteBuffer[index] == -46) || (Fighter.byteBuffer[index] == 67) || (Fighter.byteBuffer[index] == -94) || (Fighter.byteBuffer[index] == -103))
          {
            PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)0);
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
          else if ((Fighter.byteBuffer[index] == -50) || (Fighter.byteBuffer[index] == -116) || (Fighter.byteBuffer[index] == 105) || (Fighter.byteBuffer[index] == -3) || (Fighter.byteBuffer[index] == -68) || (Fighter.byteBuffer[index] == 61) || (Fighter.byteBuffer[index] == -36))
          {
            PacketSender2.getInstance().sendNamedAction(Fighter.defaultTeam(), (byte)1);
            Hero.lockedIndex += 1;
            Fighter.byteBuffer[index] = 0;
          }
        }
        if (MapRegion.pathMode == 5) {
          RedlineBackground.update();
        }
        if (MapRegion.pathMode == 8)
        {
          StageScreen.update();
          // Path modes 8 and 12 also apply queued position records while their renderer runs.
          while (0 < pendingActions.size())
          {
            r = (PositionRecord)pendingActions.get(0);
            if (!r.visible) {
              applyPositionRecord(r);
            }
            pendingActions.removeAt(0);
          }
        }
        if (MapRegion.pathMode == 12)
        {
          GameScreen.update();
          while (0 < pendingActions.size())
          {
            r = (PositionRecord)pendingActions.get(0);
            if (!r.visible) {
              applyPositionRecord(r);
            }
            pendingActions.removeAt(0);
          }
        }
        return;
      }
      if (GameMain.cutscene != null) {
        GameMain.cutscene.update();
      }
      for (int index = 0; index < clickables.size(); index++) {
        ((Fighter)clickables.get(index)).update();
      }
      if (PlayScreen.listTimer > -5) {
        PlayScreen.updateListSlide();
      }
      if (GameMain.animationA != null)
      {
        GameMain.animationA.setRouteTarget();
        GameMain.animationA.update();
      }
      // Only layer 3 objects of category 1 get an update call.
      for (int index = 0; index < MapRegion.layers[3].size(); index++)
      {
        MapObject obj = (MapObject)MapRegion.layers[3].get(index);
        if ((obj.category == 1) || (obj.category == 1)) {
          obj.update();
        }
      }
      // Drains the queue from the front; records flagged visible by markPendingDone are discarded
      // without being applied.
      while (0 < pendingActions.size())
      {
        r = (PositionRecord)pendingActions.get(0);
        if (!r.visible) {
          applyPositionRecord(r);
        }
        pendingActions.removeAt(0);
      }
      try {
        while (0 < incomingPackets.size())
        {
          Packet packet = (Packet)incomingPackets.get(0);
          try
          {
            Character entity;
            // Stops processing for this frame, leaving the packet queued, when the level is not
            // ready, the id and type match no character, or low graphics is on and the character
            // is 240 or more from the player.
            if ((!PlayState.levelReady) || ((entity = Character.findByIdAndType((int)packet.getInputStream().readShort(), packet.getInputStream().readByte())) == null) || ((GameMain.lowGraphics) && (localPlayer != entity) && (Character.distanceBetween(localPlayer.x, localPlayer.y, entity.x, entity.y) >= 240))) {
              break;
            }
            // A character whose respawn timer has run out gets a 20-frame flash, and the timer is
            // then set to 150 for every packet.
            if (entity.respawnTimer <= 0) {
              entity.flashFrame = 20;
            }
            entity.respawnTimer = 150;
            entity.hp = packet.getInputStream().readInt();
            entity.hpTarget = packet.getInputStream().readInt();
            short id = packet.getInputStream().readShort();
            byte kind;
            // A frame count of zero or below drops the packet after the hp values are applied.
            if ((kind = packet.getInputStream().readByte()) <= 0)
            {
              incomingPackets.removeAt(0);
              continue;
            }
            ObjectList frames = new ObjectList();
            for (int frameIndex = 0; frameIndex < kind; frameIndex++)
            {
              // Each frame record is a short and a byte, int x, an int y present only in version 0
              // packets, int z, a step count, and then three shorts per step; setPosition receives
              // x, z, y in that order.
              SpriteTemplate frame = new SpriteTemplate(packet.getInputStream().readShort(), packet.getInputStream().readByte());
              int x = packet.getInputStream().readInt();
              int y = 0;
              if (packet.version == 0) {
                y = packet.getInputStream().readInt();
              }
              int z = packet.getInputStream().readInt();
              byte steps = packet.getInputStream().readByte();
              frame.frames = new int[steps];
              frame.frameDelays = new int[steps];
              frame.frameIds = new int[steps];
              for (int stepIndex = 0; stepIndex < steps; stepIndex++)
              {
                frame.frames[stepIndex] = packet.getInputStream().readShort();
                frame.frameDelays[stepIndex] = packet.getInputStream().readShort();
                frame.frameIds[stepIndex] = packet.getInputStream().readShort();
              }
              frame.setPosition(x, z, y);
              frames.add(frame);
            }
            entity.enqueue(new AttackAction((short)-1, id), frames);
          }
          catch (Exception ex) {}
          incomingPackets.removeAt(0);
        }
      }
      catch (Exception ex) {}
      for (int index = 0; index < entities.size(); index++)
      {
        Character entity = (Character)entities.get(index);
        if ((entity != null) && (!entity.leftScreen))
        {
          entity.reset();
          // Depth is the character's bottom edge, which sortByDepth and the overlay merge walk
          // use.
          entity.depth = (entity.y + entity.height);
          if (entity.type == 0)
          {
            // A type 0 character that is not attackable for 1000 frames in a row is marked as left
            // the screen; being attackable resets the count.
            if (isAttackable(entity)) {
              entity.idleCount = 0;
            } else {
              entity.idleCount += 1;
              if (entity.idleCount >= 1000) {
                entity.leftScreen = true;
              }
            }
            // In targeting mode, the first other type 0 character found becomes hovered if none is
            // set yet.
            if ((targetingMode) && (entity != localPlayer) && (hoveredEntity == null)) {
              hoveredEntity = entity;
            }
          }
        }
        else if (GameMain.lowGraphics)
        {
          entities.removeAt(index);
          index--;
        }
        else if ((entity != null) && (entity.fadeTimer > 0))
        {
          entity.fadeTimer -= 1;
          entity.reset();
          entity.depth = (entity.y + entity.height);
        }
        else
        {
          entities.removeAt(index);
          index--;
        }
      }
      for (int index = 0; index < particles.size(); index++)
      {
        Particle particle = (Particle)particles.get(index);
        if (particle != null)
        {
          particle.update();
          if (particle.finished) {
            particles.removeAt(index);
            index--;
          }
        }
      }
      // Pooled effects stay in the list as free slots and are not stepped; only removed or null
      // entries are taken out, and the live count feeds canAddEffects.
      visibleEffectCount = 0;
      for (int index = 0; index < effects.size(); index++)
      {
        Pursuit effect = (Pursuit)effects.get(index);
        if ((effect != null) && (!effect.removed))
        {
          if (!effect.pooled)
          {
            visibleEffectCount += 1;
            effect.step();
          }
        }
        else
        {
          effects.removeAt(index);
          index--;
        }
      }
      for (int index = 0; index < overlays.size(); index++)
      {
        Pursuit overlay = (Pursuit)overlays.get(index);
        if ((overlay != null) && (!overlay.removed) && (!overlay.pooled)) {
          overlay.step();
        }
      }
      // focusTicks is decremented only while positive, so the dismiss key is cleared exactly on
      // the frame it reaches zero, and only if it is still in the edge slot.
      if ((focusTicks > 0) && (--focusTicks == 0) && (edgePanel == menuDismiss)) {
        edgePanel = null;
      }
      if (dragging) {
        MenuScreen.cachedState.panTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isWideMap());
      } else if (sceneMode == 0) {
        if (!inCombat)
        {
          boolean handled = false;
          // While focus ticks remain, the camera centres the first other character (on map 59, the
          // first type 1 character) horizontally and two thirds down: on a 240 by 320 screen, a
          // character at (500, 600) gives offset (380, 388).
          if ((focusTicks > 0) && (entities.size() > 1))
          {
            for (int index = 0; index < entities.size(); index++)
            {
              Character entity = (Character)entities.get(index);
              if (GameMain.worldMap.currentId == 59)
              {
                if (entity.type == 1)
                {
                  MenuScreen.cachedState.panTo(entity.x - MainCanvas.screenWidth / 2, entity.y - MainCanvas.screenHeight / 3 * 2);
                  handled = true;
                  break;
                }
              }
              else if (entity != localPlayer)
              {
                MenuScreen.cachedState.panTo(entity.x - MainCanvas.screenWidth / 2, entity.y - MainCanvas.screenHeight / 3 * 2);
                handled = true;
                break;
              }
            }
            // A dismiss key with action 47 is created once per focus period, on maps other than
            // 59, and placed in the HUD's centre slot.
            if ((menuDismiss == null) && (GameMain.worldMap.currentId != 59))
            {
              menuDismiss = new MenuItem(GameStrings.homeLabel, 47, this);
              GameMain.hud.edgePanel = GameMain.hud.menuDismiss;
              GameMain.hud.menuDismiss = Draw.positionSlot(GameMain.hud.menuDismiss, 0);
            }
          }
          if (!handled) {
            // Path mode 7 keeps the player four fifths down the screen instead of two thirds; in
            // combat the camera is not moved at all.
            if (MapRegion.pathMode == 7) {
              MenuScreen.cachedState.panTo(localPlayer.x - MainCanvas.screenWidth / 2, localPlayer.y - MainCanvas.screenHeight / 5 * 4);
            } else {
              MenuScreen.cachedState.panTo(localPlayer.x - MainCanvas.screenWidth / 2, localPlayer.y - MainCanvas.screenHeight / 3 * 2);
            }
          }
        }
      }
      else if (focusEntity == null) {
        MenuScreen.cachedState.panTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isWideMap());
      } else {
        MenuScreen.cachedState.panTo(focusEntity.x - MainCanvas.screenWidth / 2, focusEntity.y - MainCanvas.screenHeight / 3 * 2);
      }
      MenuScreen.cachedState.apply();
      if ((targetEntity != null) && (targetEntity.isDead()))
      {
        targetEntity = null;
        edgePanel = null;
      }
      // The size is read once, so projectiles added during these updates wait until the next
      // frame; each entry is taken from the head and removed whatever update() returns.
      int size = projectiles.size();
      for (int index = 0; index < size; index++)
      {
        Pursuit effect = (Pursuit)projectiles.get(0);
        if (effect.update())
        {
          int slot;
          // A true result from update() puts the effect into the first pooled slot, or at the end
          // of the list when none is free.
          if ((slot = findFreeSlot(effects)) == effects.size()) {
            effects.add(effect);
          } else {
            effects.set(effect, slot);
          }
        }
        projectiles.removeAt(0);
      }
      PlayScreen.updateBadges();
      PlayScreen.bumpEffect();
      PlayScreen.updateAnimations();
      if (weatherEffect != null) {
        weatherEffect.tick();
      }
      if (rainEffect != null) {
        rainEffect.update();
      }
      for (int index = 0; index < sparks.size(); index++)
      {
        Mover2 spark = (Mover2)sparks.get(index);
        spark.ticks += 1;
        if (spark.kind == 0)
        {
          // Spark frames switch at four sixths and five sixths of the lifetime; a lifetime of 18
          // gives frame 1 at tick 12 and frame 2 at tick 15. Removal happens at the lifetime while
          // more than 20 sparks exist, otherwise after 1.5 times the lifetime (tick 28 here), and
          // always by tick 100.
          if (spark.ticks == spark.lifetime / 6 * 4) {
            spark.frame = 1;
          }
          if (spark.ticks == spark.lifetime / 6 * 5) {
            spark.frame = 2;
          }
          if (((spark.ticks >= spark.lifetime) && (sparks.size() > 20)) || (spark.ticks > spark.lifetime + spark.lifetime / 2) || (spark.ticks >= 100))
          {
            sparks.remove(spark);
            index--;
          }
        }
      }
      if (weatherType != 0) {
        for (int index = 0; index < snowflakes.size(); index++)
        {
          Mover2 flake = (Mover2)snowflakes.get(index);
          flake.advance();
          // A flake that passes 10 pixels beyond the left edge restarts up to a quarter screen
          // width past the right edge, on a row set by its index, and gets fresh speed, size and
          // level.
          if (flake.posX < -10)
          {
            int screenWidth = MainCanvas.screenWidth;
            flake.posX = (screenWidth + MathUtil.randomBelow(screenWidth / 4));
            flake.posY = (5 + index * 10 + MathUtil.randomNonZero(4));
            initSnowflake(flake);
          }
        }
      }
      // While the auto-open flag is 1, 50 idle frames with this screen on top and no overlay clear
      // the flag and activate the logout timer item.
      if (GameMain.autoOpenFlag == 1)
      {
        if ((GameMain.overlay == null) && (GameMain.mainScreen == this)) {
          idleTicks += 1;
        }
        if (idleTicks >= 50)
        {
          GameMain.autoOpenFlag = 0;
          GameMain.hud.menuLogoutTimer.activate();
        }
      }
      int phase;
      // Spreads cache flushing across a 4000-frame cycle: group 1 at 3999, 2 at 1000, 3 at 2000
      // and 4 at 3000, with the entity list sent at 2100.
      if ((phase = GameMain.frameCounter % 4000) == 3999)
      {
        flushCaches(1);
      }
      else if (phase == 1000)
      {
        flushCaches(2);
      }
      else if (phase == 2000)
      {
        flushCaches(3);
      }
      else if (phase == 3000)
      {
        flushCaches(4);
      }
      else if (phase == 2100)
      {
        PacketSender2.getInstance().sendItemList(entities);
      }
      // Counts cachedIndex down once per frame; at 10 the pending map work is flushed and every
      // layer is re-sorted by depth, and a load count of exactly 1000 triggers an extra flush.
      if (PacketHandlers.cachedIndex > 0)
      {
        if (MapRegion.loadCount == 1000)
        {
          MapRegion.loadCount = 0;
          GameMain.worldMap.flushPending();
        }
        PacketHandlers.cachedIndex -= 1;
        if (PacketHandlers.cachedIndex == 10)
        {
          GameMain.worldMap.flushPending();
          for (int i = 0; i < MapRegion.layers.length; i++) {
            MathUtil.sortByDepth(MapRegion.layers[i]);
          }
        }
      }
    }

    /**
     * Caps live effects at 20 in low graphics and 100 otherwise, using the count from the latest
     * reset().
     */
    private static boolean canAddEffects(){
      if (((GameMain.lowGraphics) && (visibleEffectCount > 20)) || (visibleEffectCount > 100)) {
        return false;
      }
      return true;
    }

    /**
     * Flags every queued kind 0 record with this id as visible, so the drain loops in reset() drop
     * it.
     */
    public static void markPendingDone(short id)
    {
      for (int index = 0; index < pendingActions.size(); index++)
      {
        PositionRecord r = (PositionRecord)pendingActions.get(index);
        if ((id == r.id) && (r.kind == 0)) {
          r.visible = true;
        }
      }
    }

    /**
     * Age 0 or 1 releases the effect caches and marks pooled effects removed, so the next reset()
     * prunes them; 2 releases the actor caches; 3 releases the label caches and retires pooled
     * overlays; 4 releases the scene caches. Any other value only requests garbage collection.
     */
    public static void flushCaches(int age){
      if ((age == 0) || (age == 1))
      {
        ImageCache.clear(Particle.cache);
        ImageCache.release(ImageCache.effectImages);
        ImageCache.release(ImageCache.effectFrames);
        ImageCache.release(ImageCache.effectIcons);
        for (int index = 0; index < GameView.effects.size(); index++)
        {
          Pursuit entry = (Pursuit)GameView.effects.get(index);
          if (entry.pooled) {
            entry.removed = true;
          }
        }
      }
      else if ((age != 0) && (age != 2))
      {
        if ((age == 0) || (age == 3))
        {
          ImageCache.release(ImageCache.labelImages);
          ImageCache.release(ImageCache.labelFrames);
          ImageCache.release(ImageCache.labelIcons);
          ImageCache.release(ImageCache.labelDigits);
          for (int index = 0; index < GameView.overlays.size(); index++)
          {
            Pursuit entry = (Pursuit)GameView.overlays.get(index);
            if (entry.pooled) {
              entry.removed = true;
            }
          }
        }
        else if ((age == 0) || (age == 4))
        {
          ImageCache.release(ImageCache.sceneImages);
          ImageCache.release(ImageCache.sceneFrames);
          ImageCache.release(ImageCache.sceneIcons);
          ImageCache.release(ImageCache.sceneTiles);
        }
      }
      else
      {
        ImageCache.release(ImageCache.actorImages);
        ImageCache.release(ImageCache.actorFrames);
        VersionLoader.removeStale(VersionLoader.cache);
        ImageCache.release(ImageCache.actorIcons);
      }
      System.gc();
    }

    /**
     * Applies one position record. An unknown id creates a mob for kind 1, or a remote player with
     * a random appearance for kinds 0 and 2, and requests its details; other kinds are ignored. A
     * known character moves only when the new point is at least moveStep from its current target.
     */
    private static void applyPositionRecord(PositionRecord r){
      Character entity;
      if ((entity = Character.findByIdAndType((int)r.id, r.kind)) == null) {
        if (r.kind == 1)
        {
          entity = new Mob(r.id, r.x, r.y);
          GameView.entities.add((Mob)entity);
          PacketSender2.getInstance().requestMobInfo(r.id);
          entity.spawnTick = GameMain.tickCount;
          return;
        }
        if ((r.kind == 0) || (r.kind == 2))
        {
          entity = new RemotePlayer(r.id, r.kind, "", r.x, r.y);
          entity.appearanceMode = (MathUtil.randomBelow(2) == 0 ? 0 : 2);
          GameView.entities.add(entity);
          PacketSender2.getInstance().requestPlayerInfo(r.id);
          entity.spawnTick = GameMain.tickCount;
          return;
        }
      } else if (Character.distanceBetween(entity.targetX, entity.targetY, r.x, r.y) >= entity.moveStep) {
        // The local player's target is set directly, with the moved flag raised.
        if (entity == localPlayer)
        {
          entity.targetX = r.x;
          entity.targetY = r.y;
          entity.moved = true;
          return;
        }
        // Other characters keep their course while in state 2 or 4 or while mounted; a negative
        // tickOffset is first given a value from 1 to 10 based on the frame counter.
        if ((entity.state != 2) && (entity.state != 4) && (entity.mount == null))
        {
          if (entity.tickOffset < 0) {
            entity.tickOffset = (GameMain.frameCounter % 10 + 1);
          }
          entity.destX = r.x;
          entity.destY = r.y;
        }
      }
    }

    /**
     * Handles per-frame input, then defers to MenuScreen. While a logout is pending, a held key 5
     * is consumed and activates the edge soft key; in scene mode the directional actions scroll
     * the camera.
     */
    public final void update(){
      if ((localPlayer.logoutPending) && (GameMain.keysHeld[5]) && (edgePanel != null))
      {
        GameMain.clearKeyHeld(5);
        GameMain.clearKey(5);
        edgePanel.activate();
      }
      if (sceneMode == 0)  {
        if (localPlayer != null)
        {
          localPlayer.updateCooldown();
        }
      }
      else
      {
        boolean scroll = false;
        // Only one direction is applied per frame, checked in the order 0, 2, 1, 3, at 10 pixels
        // per frame.
        if (GameMain.isActionDown(0))
        {
          dragOffsetX += 10;
          scroll = true;
        }
        else if (GameMain.isActionDown(2))
        {
          dragOffsetX -= 10;
          scroll = true;
        }
        else if (GameMain.isActionDown(1))
        {
          dragOffsetY += 10;
          scroll = true;
        }
        else if (GameMain.isActionDown(3))
        {
          dragOffsetY -= 10;
          scroll = true;
        }
        if (scroll)
        {
          dragTimer = 40;
          // The first scroll frame records the camera position and zeroes both offsets, so that
          // frame's 10-pixel step is discarded.
          if (!dragging)
          {
            dragStartX = MenuScreen.cachedState.offsetX;
            dragStartY = MenuScreen.cachedState.offsetY;
            dragOffsetX = 0;
            dragOffsetY = 0;
            dragging = true;
          }
          else
          {
            // Keeps dragStart minus the offset between 0 and the view size; from a start of 50, an
            // offset of 60 is clamped to 50, giving position 0.
            if (dragStartX - dragOffsetX <= 0) {
              dragOffsetX = dragStartX;
            }
            if (dragStartX - dragOffsetX >= MenuScreen.cachedState.viewWidth) {
              dragOffsetX = dragStartX - MenuScreen.cachedState.viewWidth;
            }
            if (dragStartY - dragOffsetY <= 0) {
              dragOffsetY = dragStartY;
            }
            if (dragStartY - dragOffsetY >= MenuScreen.cachedState.viewHeight) {
              dragOffsetY = dragStartY - MenuScreen.cachedState.viewHeight;
            }
          }
        }
      }
      super.update();
    }

    /**
     * Touch input: before the region is ready, only path modes 5, 8 and 12 handle touches;
     * afterwards the HUD handles them in normal mode, and the view is synced in scene mode.
     */
    public final void updateSlots()
    {
      super.updateSlots();
      if (!MapRegion.ready)
      {
        if ((MapRegion.pathMode == 5) || (MapRegion.pathMode == 8) || (MapRegion.pathMode == 12)) {
          RedlineBackground.handleTouch();
        }
        return;
      }
      if (GameMain.mainScreen == GameMain.hud) {
        if (sceneMode == 0) {
          hudRenderer.updateInput();
        } else {
          PlayScreen.syncView();
        }
      }
    }

    /**
     * Adds the sprite to layer 3 and to the tracking list; the merge walk in drawPanel needs layer
     * 3 in depth order, so a caller adding many sprites can pass false and sort once at the end.
     */
    public static void addSprite(Creature sprite, boolean flag)
    {
      uiLayers.add(sprite);
      MapRegion.layers[3].add(sprite);
      if (flag) {
        MathUtil.sortByDepth(MapRegion.layers[3]);
      }
    }

    public static void removeSprite(Creature obj)
    {
      uiLayers.remove(obj);
      MapRegion.layers[3].remove(obj);
    }

    public static void addEntity(Character entity)
    {
      entities.add(entity);
    }

    public static MapObject createLabel(String text)
    {
      return new LabelObject(text);
    }

    /**
     * Marks every other character to leave the screen except type 10 characters owned by the local
     * player, which then fade out through reset(); it also empties the tracking list and resets
     * the HUD clip window.
     */
    public static void resetWorld()
    {
      for (int index = 0; index < entities.size(); index++)
      {
        Character entity = (Character)entities.get(index);
        if ((entity != localPlayer) && ((entity.type != 10) || (entity.ownerId != localPlayer.id))) {
          entity.leftScreen = true;
        }
      }
      uiLayers.clear();
      GameMain.hud.clipColor = 0;
      GameMain.hud.clipX = 0;
      GameMain.hud.clipY = 0;
      GameMain.hud.clipW = 0;
      GameMain.hud.clipH = 0;
      GameMain.hud.clipFull = false;
    }

    /**
     * Removes every type 2 character, stepping the index back after each removal so the next entry
     * is not skipped.
     */
    public static void removeDeadEntities()
    {
      for (int index = 0; index < entities.size(); index++)
      {
        Character entity = (Character)entities.get(index);
        if (entity.type == 2)
        {
          entities.remove(entity);
          index--;
        }
      }
    }

    /**
     * Returns the index of the first pooled, not-removed entry, or the list size when there is
     * none, which callers treat as 'append'; for example, with entries [live, pooled], it returns
     * 1.
     */
    public static int findFreeSlot(ObjectList list)
    {
      int index = list.size();
      for (int i = 0; i < list.size(); i++)
      {
        Pursuit entry = (Pursuit)list.get(i);
        if ((entry.pooled) && (!entry.removed))
        {
          return i;
        }
      }
      return index;
    }

    /**
     * Effects owned by anyone other than the local player are dropped once canAddEffects reports
     * the cap reached; accepted effects are staged for the next reset().
     */
    public static void spawnShot(short a, int k, int x, int y, int b, byte c, Character entity)
    {
      if ((entity != localPlayer) && (!canAddEffects())) {
        return;
      }
      ActorAction action = new ActorAction(a, (byte)k, x, y, b, c, entity);
      projectiles.add(action);
    }

    public static void spawnShot(short a, int b, int x, int y, byte c, Character entity)
    {
      if ((entity != localPlayer) && (!canAddEffects())) {
        return;
      }
      ActorAction action = new ActorAction(a, (byte)b, x, y, c, entity);
      projectiles.add(action);
    }

    public static void spawnShot(short a, int k, int x, int y, int b, int d, byte c, Character entity)
    {
      if ((entity != localPlayer) && (!canAddEffects())) {
        return;
      }
      ActorAction action = new ActorAction(a, (byte)k, x, y, b, d, c, entity);
      projectiles.add(action);
    }

    public static void spawnShot(short a, int k, int x, int y, short b, byte c, byte d, Character entity)
    {
      if ((entity != localPlayer) && (!canAddEffects())) {
        return;
      }
      ActorAction action = new ActorAction(a, (byte)k, x, y, b, c, d, entity, 0);
      projectiles.add(action);
    }

    /**
     * Builds the effect without the cap check and without staging it; the caller decides where it
     * goes.
     */
    public static Pursuit createShot(short a, int k, int x, int y, short b, byte c, byte d, Character entity)
    {
      return new ActorAction(a, (byte)k, x, y, b, c, d, entity, 0);
    }

    public static void spawnShot(short a, int k, int x, int y, short b, byte c, byte d, Character entity, int e)
    {
      if ((entity != localPlayer) && (!canAddEffects())) {
        return;
      }
      ActorAction action = new ActorAction(a, (byte)k, x, y, b, c, d, entity, e);
      projectiles.add(action);
    }

    /**
     * Staged without the cap check, so attack patterns are always queued.
     */
    public static void addAttackEffect(AttackAction entry, Character entity, ObjectList list)
    {
      BossPattern objectC = new BossPattern(entry.kind, 0, entity, list);
      projectiles.add(objectC);
    }

    public static void addSpriteEffect(Character entity, SpriteTemplate entry, int x, int y)
    {
      ObjectList list;
      (list = new ObjectList()).add(entry);
      BossPattern objectC = new BossPattern(-1, entity, list, x, y);
      projectiles.add(objectC);
    }

    public static void addAttack(AttackAction entry, Character e)
    {
      BossPattern objectC = new BossPattern(entry, e, entry.originX, entry.originY, entry.duration);
      projectiles.add(objectC);
    }

    /**
     * Reuses a pooled overlay slot when one exists; otherwise the label is appended.
     */
    public static void addFloatingText(String text, int x, int y, byte b)
    {
      FloatingLabel displayer = new FloatingLabel(text, x, y, b);
      int index;
      if ((index = findFreeSlot(overlays)) == overlays.size()) {
        overlays.add(displayer);
        return;
      }
      overlays.set(displayer, index);
    }

    public static void addFloatingSprite(String text, int x, int y, byte b, Sprite sprite, int value)
    {
      FloatingLabel displayer = new FloatingLabel(text, x, y, b, sprite, value);
      int index;
      if ((index = findFreeSlot(overlays)) == overlays.size()) {
        overlays.add(displayer);
        return;
      }
      overlays.set(displayer, index);
    }

    public static void addHitSplat(int x, int y, int z, int w, byte b)
    {
      FloatingLabel displayer = new FloatingLabel(x, y, z, w, b);
      int index;
      if ((index = findFreeSlot(overlays)) == overlays.size()) {
        overlays.add(displayer);
        return;
      }
      overlays.set(displayer, index);
    }

    /**
     * These builders only construct effects; nothing is staged or capped here.
     */
    public static Pursuit createActionEffect(short id, int x, int y, byte kind)
    {
      return new ActorAction(id, (byte)0, x, y, kind, null);
    }

    public static Pursuit createActionEffect(short id, int x1, int y1, int x2, int y2, int kind)
    {
      return new ActorAction(id, (byte)x1, y1, x2, y2, kind, (byte)0, null);
    }

    public static Pursuit createProjectileSprite(int b, int y)
    {
      return new ActorAction((short)144, (byte)1, b, y, 2300, (byte)0, null);
    }

    /**
     * Turns weather off and clears markedFlag on every character, which only affects drawing in
     * the weather scene.
     */
    public static void clearWeather()
    {
      weatherType = 0;
      snowflakes.clear();
      for (int i = 0; i < entities.size(); i++)
      {
        Character e = (Character)entities.get(i);
        if (e.markedFlag) {
          e.markedFlag = false;
        }
      }
    }

    /**
     * Creates one flake per 10 pixels of screen height, so a 320-pixel screen gets 32, and
     * switches on weather type 1.
     */
    public static void createSnow()
    {
      int snowflakeCount = MainCanvas.screenHeight / 10;
      weatherType = 1;
      snowflakes.clear();
      for (int i = 0; i < snowflakeCount; i++)
      {
        Mover2 snowflake;
        initSnowflake(snowflake = new Mover2());
        snowflakes.add(snowflake);
      }
    }

    /**
     * Flakes drift left at 25 to 35 units per step; one in four uses the alternate colour, and the
     * level range is narrower inside the central band.
     */
    private static Mover2 initSnowflake(Mover2 m)
    {
        m.velocityX = -MathUtil.randomRange(25, 35);
        m.width = MathUtil.randomRange(16, 30);
        m.height = MathUtil.randomRange(2, 7) / 2;
        m.color = -806463;
        if (MathUtil.randomBelow(4) == 3) {
            m.color = -985749;
        }
        if ((m.posY >= MainCanvas.screenHeight / 4 * 3 - snowRadius - 12) && (m.posY <= MainCanvas.screenHeight / 4 * 3 + snowRadius + 12)) {
            m.level = MathUtil.randomBelow(4);
        } else {
            m.level = MathUtil.randomBelow(10);
        }
        return m;
    }

    /**
     * Stores the mode and clears any drag. A non-zero mode also drops the camera focus, moves the
     * map items into the soft keys and pans to the player, and records the camera target as the
     * drag start so that scrolling begins there.
     */
    public final void setSceneMode(byte b)
    {
      sceneMode = b;
      dragging = false;
      dragOffsetX = 0;
      dragOffsetY = 0;
      if (sceneMode != 0)
      {
        sceneDirty = true;
        focusEntity = null;
        edgePanel = null;
        leftPanel = menuMapAction;
        rightPanel = menuMap;
        MenuScreen.cachedState.panTo(localPlayer.x - MainCanvas.screenWidth / 2, localPlayer.y - MainCanvas.screenHeight / 3 * 2);
        dragStartX = MenuScreen.cachedState.targetX;
        dragStartY = MenuScreen.cachedState.targetY;
      }
    }

    public static void setInCombat(boolean flag)
    {
      inCombat = flag;
    }

    /**
     * Skipped in low graphics or once more than 100 sparks exist; at 50 or more the lifetime is
     * shortened from 15–25 to 8–15, and the position is jittered slightly.
     */
    public static void addSpark(int x, int y, int z, byte b)
    {
      if ((!GameMain.lowGraphics) && (sparks.size() <= 100)) {
        Mover2 spark = new Mover2(x + MathUtil.randomNonZero(2), y + MathUtil.randomNonZero(2));
        spark.kind = 0;
        spark.variant = (b % 2);
        if (sparks.size() < 50) {
          spark.lifetime = MathUtil.randomRange(15, 25);
        } else {
          spark.lifetime = MathUtil.randomRange(8, 15);
        }
        spark.level = z;
        sparks.add(spark);
      }
    }

    /**
     * Passes a null owner, so flashes are subject to the effect cap.
     */
    public static void addFlash(int x, int y, int z)
    {
      spawnShot((short)157, 0, x, y, (byte)z, null);
    }

    public static void addSceneObject(int x, int y)
    {
      SceneObject obj = new SceneObject(x, y);
      sceneObjects.add(obj);
    }

    public static void sendChatText(String text)
    {
      PacketSender2.getInstance().sendString(text);
    }

    /**
     * Adds an empty tab message for the name, and a spam notice when SpamMenu allows it, updates
     * the contact entry, then opens the chat tab screen.
     */
    public static void sendPublicChat(String name)
    {
      GameMain.loginScreen.appendTabMessage(name, "", "", (byte)0, true);
      if (SpamMenu.isAllowed(1, name)) {
        GameMain.loginScreen.appendTabMessage(name, "", GameStrings.spamNoticeText, (byte)0, true);
      }
      Contact.updateEntry(-1, (byte)2, name, "", 0, 0);
      GameMain.loginScreen.enterFrom(GameMain.hud);
    }

    /**
     * hideAllLayers hides every layer; layers 0 to 2 also have their own flags, and any other
     * layer is hidden only by hideAllLayers.
     */
    public static boolean isLayerHidden(byte layer)
    {
      if (hideAllLayers) {
        return true;
      }
      if ((layer == 0) && (!showLayerZero)) {
        return true;
      }
      if ((layer == 1) && (!showLayerOne)) {
        return true;
      }
      if ((layer == 2) && (!showLayerTwo)) {
        return true;
      }
      return false;
    }

    /**
     * Map ids 100 and 101 make the camera pan treat the map as wide.
     */
    private static boolean isWideMap()
    {
      if ((GameMain.worldMap.currentId != 100) && (GameMain.worldMap.currentId != 101)) {
        return false;
      }
      return true;
    }

    /**
     * Prefers the current target when its skill power is positive; otherwise returns the first
     * character in list order, not the closest, that is on screen with positive skill power and
     * within 160 of the player, or -1 when none qualifies.
     */
    public static short findNearestTarget()
    {
      if ((targetEntity != null) && (targetEntity.skillPower > 0)) {
        return targetEntity.id;
      }
      for (int index = 0; index < entities.size(); index++)
      {
        Character entity = (Character)entities.get(index);
        if ((!entity.leftScreen) && (entity.skillPower > 0) && (Character.distanceBetween(localPlayer.x, localPlayer.y, entity.x, entity.y) <= 160)) {
          return entity.id;
        }
      }
      return -1;
    }

    public static void addParticle(short id, int x, int y)
    {
      Particle particle = new Particle(id, x, y);
      particles.add(particle);
    }

    /**
     * Returns the first record not yet flagged visible that matches both id and kind, or null.
     */
    public static PositionRecord findPendingAction(short id, byte kind)
    {
      for (int index = 0; index < pendingActions.size(); index++)
      {
        PositionRecord r = (PositionRecord)pendingActions.get(index);
        if ((!r.visible) && (r.id == id) && (r.kind == kind)) {
          return r;
        }
      }
      return null;
    }

    /**
     * Matches on id alone, whatever the type, returning the first match in list order.
     */
    public static Character findEntityById(short entityId)
    {
      for (int index = 0; index < entities.size(); index++)
      {
        Character entity = (Character)entities.get(index);
        if ((entity != null) && (entity.id == entityId)) {
          return entity;
        }
      }
      return null;
    }

    /**
     * Nulls every static list and shared item and zeroes the flags; initStatics must run again
     * before the static helpers or reset() are used.
     */
    public static void clears()
    {
      localPlayer = null;
      targetEntity = null;
      selectedEntity = null;
      hoveredEntity = null;
      entities = null;
      projectiles = null;
      effects = null;
      overlays = null;
      uiLayers = null;
      pendingActions = null;
      incomingPackets = null;
      particles = null;
      currentOverlay = null;
      dummyOverlay = null;
      hudRenderer = null;
      menuHelp = null;
      menuPin = null;
      menuClose = null;
      selectedCount = 0;
      dragging = false;
      inCombat = false;
      targetingMode = false;
      dragOffsetX = 0;
      dragOffsetY = 0;
      dragStartX = 0;
      dragStartY = 0;
      dragTimer = 0;
      pendingAction = 0;
      weatherEffect = null;
      rainEffect = null;
      sceneMode = 0;
      focusEntity = null;
      sceneDirty = false;
      fullscreen = false;
      showPlayerNames = false;
      showOtherNames = false;
      showHealthBars = false;
      sceneObjects = null;
      lastMenuId = 0;
      menuX = 0;
      focusTicks = 0;
      menuY = 0;
      clickables = null;
      debugMode = false;
      lowDetail = false;
      hideNames = false;
      showGrid = false;
      showLayerOne = false;
      showLayerTwo = false;
      hideAllLayers = false;
      showLayerZero = false;
      showFps = false;
      showPing = false;
      showCoordinates = false;
      showHitboxes = false;
      showPaths = false;
      sceneHandler = null;
      handlerActive = false;
      weatherType = 0;
      weatherX = 0;
      weatherY = 0;
      snowflakes = null;
      snowRadius = 0;
      visibleEffectCount = 0;
      idleTicks = 0;
      sparks = null;
    }

    /**
     * Calls the inherited drawSlots directly, bypassing this class's own dispatch.
     */
    private void superDrawSlots(ScreenGraphics g)
    {
      super.drawSlots(g);
    }
}
