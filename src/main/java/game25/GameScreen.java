package game25;

public final class GameScreen extends BaseScreen {
   public static Player session;
   public static Mob target;
   public static Mob selected;
   public static Mob hovered;
   public static ObjectList entities;
   private static ObjectList pendingEffects;
   public static ObjectList effects;
   public static ObjectList overlays;
   public static ObjectList renderables;
   public static ObjectList pendingActions;
   public static ObjectList incomingPackets;
   private static ObjectList widgets;
   private int entityIndex;
   private int unitIndex;
   private Mob currentEntity;
   private Mob tmpEntity = new Mob();
   private static MapSprite currentUnit;
   private static MapSprite defaultUnit;
   public static BattleScreen hud;
   public Widget menuTalk;
   public Widget menuExamine;
   public Widget menuAttack;
   public Widget menuUse;
   public Widget menuWalk;
   public Widget menuInventory;
   public Widget menuEquipment;
   public Widget menuPrayer;
   public Widget menuMagic;
   public Widget menuChat;
   private Widget menuFriends;
   public Widget menuIgnore;
   public Widget menuClan;
   public Widget menuLogout;
   public Widget menuSettings;
   public Widget menuEmotes;
   public Widget menuMusic;
   public Widget menuRun;
   public Widget menuTouch;
   public Widget menuHelp;
   public Widget menuDefault;
   public Widget menuReport;
   public Widget menuRunToggle;
   public Widget menuRunAlt;
   public Widget menuSpeak;
   public Widget menuBank;
   public Widget menuTrade;
   public Widget menuTarget;
   private Widget menuPlayerOptions;
   private Widget menuSocial;
   public Widget menuCancelTarget;
   public Widget menuFollowHint;
   public Widget menuFollow;
   private Widget menuSound;
   private Widget menuTextSpeed;
   private Widget menuChatMode;
   private Widget menuPrivacy;
   private Widget menuDisplay;
   private Widget menuPath;
   public Widget menuMap;
   public Widget menuQuests;
   public Widget menuAccount;
   public Widget menuLockChat;
   private Widget menuFlags;
   private Widget menuToggleSound;
   public Widget menuToggleMusic;
   public Widget menuToggleEffects;
   private Widget menuToggleOverlay;
   private Widget menuToggleHud;
   public Widget menuMinimap;
   public Widget menuScreenshot;
   public Widget menuHotkeys;
   public static Widget menuCancelAll;
   private static Widget menuFollowMode;
   public static Widget menuClose;
   public static int selectedCount;
   public static boolean dragging;
   public static boolean paused;
   public static boolean inCombat;
   public static int dragX;
   public static int dragY;
   public static int dragOriginX;
   public static int dragOriginY;
   public static int dragTimer;
   public static int lastAction;
   public static Cursor weather;
   public static Cursor fog;
   public static byte viewMode;
   public static Mob focusEntity;
   public static boolean cameraLocked;
   public static boolean showNames;
   public static boolean showChatBubbles;
   public static boolean showOverlays;
   public static boolean showHealthbars;
   private PromptDialog chatInput;
   public static ObjectList messageQueue;
   public static int lastCursor;
   public static int clickCount;
   public static int focusTimer;
   public static int panelOffset;
   public static ObjectList bubbles;
   public static boolean allowTrade;
   public static boolean allowFollow;
   public static boolean soundOn;
   public static boolean allowDuel;
   public static boolean allowMagic;
   public static boolean allowPrayer;
   public static boolean allowAll;
   public static boolean allowChat;
   public static boolean blockPlayers;
   public static boolean blockNpcs;
   public static boolean blockItems;
   public static boolean blockSpells;
   public static boolean blockMisc;
   public static EntityDef minimapFlag;
   public static boolean hideHud;
   public int fogX;
   public int fogY;
   public int fogW;
   public int fogH;
   public int fogColor;
   public boolean fogEnabled = false;
   public static byte rainActive;
   public static int shakeX;
   public static int shakeY;
   private static ObjectList raindrops;
   private static int rainSize;
   private static int effectCount;
   private static int idleTicks;
   private static ObjectList sparks;

   /**
    * Must run before anything touches the lists. clears() undoes it.
    */
   public static void initStatics() {
      session = new Player();
      target = null;
      hovered = null;
      entities = new ObjectList((byte)0);
      pendingEffects = new ObjectList((byte)0);
      effects = new ObjectList((byte)0);
      overlays = new ObjectList((byte)0);
      renderables = new ObjectList((byte)0);
      pendingActions = new ObjectList((byte)0);
      incomingPackets = new ObjectList((byte)0);
      widgets = new ObjectList();
      defaultUnit = new MapSprite();
      hud = new BattleScreen();
      selectedCount = 0;
      dragging = false;
      paused = false;
      inCombat = false;
      lastAction = 0;
      viewMode = 0;
      focusEntity = null;
      cameraLocked = false;
      showNames = false;
      showChatBubbles = true;
      showOverlays = true;
      showHealthbars = true;
      lastCursor = -1;
      clickCount = 0;
      panelOffset = 0;
      bubbles = new ObjectList((byte)0);
      new ObjectList((byte)0);
      allowTrade = true;
      allowFollow = false;
      soundOn = true;
      allowDuel = false;
      allowMagic = true;
      allowPrayer = true;
      allowAll = false;
      allowChat = true;
      blockPlayers = false;
      blockNpcs = false;
      blockItems = false;
      blockSpells = false;
      blockMisc = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      raindrops = new ObjectList();
      // A sixth of the screen height, e.g. 53 for a 320-high screen.
      rainSize = LoopCanvas.screenHeight / 6;
      idleTicks = 0;
      sparks = new ObjectList();
   }

   /**
    * Runs once from the static initializer when the class loads.
    */
   public static void cinitclone() {
      IntRegistry.add(10);
      initStatics();
   }

   public final void onLogout() {
      GameMain.chatPanel.leftButton = null;
      GameMain.chatPanel.rightButton = null;
      GameMain.chatPanel.bottomButton = null;
      BattleScreen.listTimer = 0;
      super.onLogout();
      GameMain.fontBold = null;
      // Re-applying the current view mode stops any drag and, in free-look, recentres on the
      // session.
      this.applyFlags(viewMode);
      sparks.clear();
      if (GameMain.friendList.isVisible()) {
         if (Player.stanceMode == 1 || Player.stanceMode == 3) {
            Player.applyStanceOne();
         }

         if (Player.stanceMode == 2 || Player.stanceMode == 3) {
            Player.applyStanceTwo();
         }
      }

      // Cleared so the next focus period rebuilds it.
      menuPath = null;
      countSelected();
      TabbedMenu.needsRedraw = false;
      // needsRedraw stays false without guildInfo or a skill bar. Otherwise it turns true when any
      // tab is unread.
      if (session.guildInfo == null || GameMain.skillBar == null) {
         return;
      }

      for(int var1 = 0; var1 < GameMain.skillBar.tabs.size(); ++var1) {
         if (((ChatBubble2)GameMain.skillBar.tabs.get(var1)).unread) {
            TabbedMenu.needsRedraw = true;
            break;
         }
      }

   }

   /**
    * deathTimer restarts at 0; case 62 later reads it.
    */
   public final void setTargetMode(boolean var1) {
      session.dying = var1;
      session.deathTimer = 0;
      if (var1) {
         bottomButton = menuFollowMode;
      } else {
         bottomButton = null;
      }

   }

   public final void resetCursor() {
      GameMain.menuOffset = 2;
   }

   /**
    * Counts pending entries in npcPanel. The count is 0 when the panel or its entries are null.
    */
   public static void countSelected() {
      selectedCount = 0;
      if (GameMain.npcPanel == null || GameMain.npcPanel.entries == null) {
         return;
      }

      for(int var0 = 0; var0 < GameMain.npcPanel.entries.size(); ++var0) {
         if (((ChatItem)GameMain.npcPanel.entries.get(var0)).pending) {
            ++selectedCount;
         }
      }

   }

   public GameScreen() {
      this.menuTalk = new Widget(GameText.nextLabel, 0, this);
      this.menuExamine = new Widget(GameText.reviveLabel, 1, this);
      this.menuDefault = new Widget(GameText.returnToVillageLabel, 2, 0, this);
      this.menuAttack = new Widget(GameText.receiveExpMessage, 3, 1, this);
      this.menuUse = new Widget(GameText.exitLabel, 27, 2, this);
      this.menuReport = new Widget(GameText.infoLabel, 28, this);
      this.menuWalk = new Widget(GameText.menuLabel, 6, 0, this);
      this.menuInventory = new Widget(GameText.flagLabel, 7, 0, this);
      this.menuEquipment = new Widget(GameText.killBladeLabel, 8, 0, this);
      menuCancelAll = new Widget(GameText.communicationLabel, 9, 0, this);
      this.menuPrayer = new Widget(GameText.groupLabel, 10, 0, this);
      this.menuMagic = new Widget(GameText.inviteGroupLabel, 11, 0, this);
      menuClose = new Widget(GameText.retryLabel, 12, 0, this);
      this.menuChat = new Widget(GameText.logoutLabel, 13, 0, this);
      // Shares action 13 with menuChat, so both widgets act the same and differ only in label.
      this.menuSpeak = new Widget(GameText.exitLabel, 13, 0, this);
      this.menuFriends = new Widget(GameText.conversationLabel, 14, 0, this);
      this.menuIgnore = new Widget(GameText.conversationLabel, 15, 0, this);
      this.menuClan = new Widget(GameText.settingsLabel, 16, 0, this);
      this.menuLogout = new Widget(GameText.chatLabel, 17, 0, this);
      this.menuSettings = new Widget(GameText.friendLabel, 20, this);
      this.menuEmotes = new Widget(GameText.friendListLabel, 21, this);
      this.menuMusic = new Widget(GameText.blacklistLabel, 22, this);
      this.menuRun = new Widget(GameText.eventLabel, 23, this);
      this.menuRun.hasIcon = true;
      this.menuTouch = new Widget(GameText.keyboardSensitivityLabel, 24, this);
      this.menuHelp = new Widget(GameText.duelLabel, 26, this);
      this.menuRunToggle = new Widget(GameText.settingsLabel, 29, this);
      // With pointer events, menuRunToggle is replaced by a version with an icon. Without them the
      // soft keys are set just below.
      if (GameMain.hasPointerEvents) {
         this.menuRunToggle = InterfacePanel.withIcon(this.menuRunToggle, 1);
      }

      this.menuRunAlt = new Widget(GameText.exitLabel, 30, this);
      this.menuBank = new Widget(GameText.worldChannelLabel, 33, this);
      this.menuTrade = new Widget(GameText.tradeLabel, 35, this);
      this.menuTarget = new Widget(GameText.buyLabel + " " + GameText.rubyLabel, 36, this);
      this.menuPlayerOptions = new Widget(GameText.cardTopUpLabel, 37, this);
      new Widget(GameText.exitLabel, 38, this);
      this.menuSocial = new Widget(GameText.chooseFlagLabel, 39, this);
      this.menuCancelTarget = new Widget(GameText.iceLabel, 40, this);
      this.menuFollow = new Widget(GameText.inviteBangLabel, 41, this);
      this.menuFollowHint = new Widget(GameText.applyBangLabel, 42, this);
      this.menuSound = new Widget(GameText.showNameLabel, 43, this);
      this.menuPath = new Widget(GameText.infoLabel, 47, this);
      this.menuMap = new Widget(GameText.changeEquipLabel, 48, this);
      this.menuQuests = new Widget(GameText.quickChatLabel, 49, this);
      this.menuAccount = new Widget(GameText.communicationLabel, 52, this);
      this.menuLockChat = new Widget("LockChat", 53, this);
      this.menuFlags = new Widget(GameText.showSupportLabel, 55, this);
      this.menuToggleSound = new Widget(GameText.blockInviteLabel, 57, this);
      this.menuToggleMusic = new Widget(GameText.rubyGiftLabel, 58, this);
      this.menuToggleEffects = new Widget(GameText.priceColumnLabel, 59, this);
      this.menuToggleOverlay = new Widget(GameText.playerChantMessage, 60, this);
      this.menuToggleHud = new Widget(GameText.characterWord, 61, this);
      menuFollowMode = new Widget(GameText.cakeEatingLabel, 62, this);
      this.menuMinimap = new Widget(GameText.assistantLabel, 63, this);
      this.menuScreenshot = new Widget(GameText.craftLabel, 64, this);
      this.menuHotkeys = new Widget(GameText.petLabel, 65, this);
      if (!GameMain.hasPointerEvents) {
         this.rightButton = this.menuTalk;
         this.leftButton = this.menuWalk;
      }

      new BossStage();
   }

   /**
    * The cases use the action numbers passed to the Widget constructors in this class; var2
    * carries the parameter of the four-argument form.
    */
   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 0:
         if (target == null || target.isInactive()) {
            return;
         }

         // Retargeting happens only while the current target is live.
         session.retargetNearest();
         break;
      // Both choices re-enter case 2, with parameter 1 or 0.
      case 1: {
         GameScreen var16 = this;
         ObjectList var17;
         (var17 = new ObjectList()).add(new Widget(GameText.reviveLabel, 2, 1, var16));
         var17.add(var16.menuDefault);
         GameMain.showDialog(GameText.reviveChoiceQuestion, var17, true);
         break;
      }
      case 2:
         // Parameter 0 asks for confirmation through a button that re-enters with 2. Parameters 1
         // and 2 send their flag and close every dialog.
         if (var2 == 0) {
            GameMain.showDialogWithButton(GameText.returnVillageQuestion, new Widget(GameText.returnToVillageLabel, 2, 2, this), true);
         } else if (var2 == 1) {
            PacketSender3.getInstance().sendFlag((byte)1);
            GameMain.closeAllDialogs();
         } else if (var2 == 2) {
            PacketSender3.getInstance().sendFlag((byte)0);
            GameMain.closeAllDialogs();
         }
         break;
      case 3:
         PacketSender3.getInstance().sendToggle((byte)var2);
         break;
      case 4:
         GameMain.tipPanel.open(this.buildMainMenu(), 2, GameText.menuLabel);
         break;
      case 5:
         PacketSender3.getInstance().sendByteByte((byte)var2, (byte)0);
         GameMain.closeAllDialogs();
         break;
      case 6:
         PacketSender3.getInstance().sendEmptyC();
         GameMain.inventoryButton.resetMode((byte)0);
         GameMain.mainMenu.open(this);
         session.resetState();
         GameMain.resetInput();
         // These cursor values resume the guide flow after the return to the main menu.
         if (lastCursor == 10 || lastCursor == 14 || lastCursor == 15 || lastCursor == 16) {
            GuideStep.continueFlow(true);
         }
         break;
      case 7: {
         if (session.hp <= 0) {
            GameMain.showMessage(GameText.cannotChangeStateMessage);
            return;
         }

         ObjectList var18 = new ObjectList();

         // Index -1 adds the remove option. Indexes 0 to 5 add six options with parameters 3 to 8,
         // using colorAndModeNames at that parameter and icon frame parameter * 3. Each option
         // re-enters case 5, which sends its parameter.
         for(int var20 = -1; var20 < 6; ++var20) {
            Widget var19;
            if (var20 == -1) {
               var19 = new Widget(GameText.removeFlagLabel, 5, -1, this);
            } else {
               (var19 = new Widget(GameText.colorAndModeNames[var20 + 3], 5, var20 + 3, this)).setSpriteWithOffsets(InterfacePanel.icon66, 3, (var20 + 3) * 3, 0);
            }

            var18.add(var19);
         }

         GameMain.tipPanel.open(var18, 2, GameText.flagLabel);
         break;
      }
      case 8:
         if (session.hp <= 0) {
            GameMain.showMessage(GameText.cannotChangeStateMessage);
            return;
         }

         // State 0 sends -1 and any other state sends 0; the banner names the new state.
         if (session.magicTargetState == 0) {
            PacketSender3.getInstance().sendByteByte((byte)-1, (byte)0);
            BattleScreen.setBanner(GameText.disableFightStateLabel, Fonts.bannerFont);
         } else {
            PacketSender3.getInstance().sendByteByte((byte)0, (byte)0);
            BattleScreen.setBanner(GameText.fightStateEnabledLabel, Fonts.bannerFont);
         }
         break;
      case 9:
         if (target != null) {
            target.interact();
         }
         break;
      case 10:
         if (Player.potions.size() > 0) {
            MainMenuPanel.getInstance().refresh();
            MainMenuPanel.getInstance().attachTo(GameMain.chatPanel);
         }
         break;
      case 11:
         if (selected != null) {
            PacketSender3.getInstance().sendByteOptShort((byte)0, selected.index);
         }
         break;
      case 12:
         GameMain.tradeScreen.clearFields();
         if (GameMain.tradeScreen.nameField.getText().length() > 0) {
            Background.login(false, (byte)0, GameMain.tradeScreen.nameField.getText(), GameMain.tradeScreen.passField.getText());
         } else {
            GameMain.mapScreen.selectedIndex.deselect();
         }
         break;
      case 13:
         if (!Dialog.flagDemo) {
            LevelMapScreen.lastSelected = -1;
         }

         GameMain.tradeScreen.clearFields();
         break;
      case 14:
         GameMain.gameMap.detach(GameMain.chatPanel);
         break;
      case 15:
         if (selected != null) {
            sendLockChat(selected.name);
         }
         break;
      case 16: {
         ObjectList var6 = this.buildOptionsMenu();
         GameMain.tipPanel.open(var6, 2, GameText.settingsLabel);
         break;
      }
      case 17:
         // NameScreen.resetPending toggles only while this screen is current, with no menu or
         // dialog open and the player not paused. Its view refreshes only when the flag turns on.
         if (GameMain.screenManager == this && !GameMain.menuPanel.active && GameMain.activeDialog == null && !Player.paused) {
            NameScreen var4 = NameScreen.getInstance();
            if (NameScreen.resetPending = !NameScreen.resetPending) {
               var4.view.refresh();
            }
            return;
         }
         break;
      case 18: {
         // While auto revive is on, this option turns it off and refreshes the labels. Otherwise
         // it opens a 160 by 160 panel, centred and raised 5 px.
         if (Player.autoRevive) {
            Player.autoRevive = false;
            Logger.clearAutoRevive();
            this.refreshOptions();
            return;
         }

         LevelPanel var27 = new LevelPanel();
         LevelPanel var5 = var27;
         var27.font = Fonts.FontRenderer;
         var5.reset();
         var5.children = new ObjectList();
         Widget var7 = new Widget(GameText.doneLabel, 4, var5);
         var5.children.add(var7);
         var5.topButton = var7;
         var5.width = 160;
         var5.maxWidth = var5.width;
         var5.currentWidth = 5;
         var5.rowHeight = 28;
         var5.height = 160;
         var5.x = LoopCanvas.centerX - var5.width / 2;
         var5.y = LoopCanvas.centerY - var5.height / 2 - 5;
         var5.layoutButtons(-2, false);
         GameMain.setActiveDialog(var27);
         break;
      }
      case 19: {
         OptionsPanel var28;
         (var28 = new OptionsPanel()).initialize();
         GameMain.setActiveDialog(var28);
         break;
      }
      case 20:
         if (selected != null) {
            PacketSender3.getInstance().sendByteShort((byte)0, selected.index);
         }
         break;
      case 21:
         if (SkillPanel.loaded) {
            SkillPanel.getInstance().open(this);
         } else {
            PacketSender3.getInstance().sendByteInt((byte)2, 0);
         }
         break;
      case 22:
         PacketSender3.getInstance().sendByteTriple((byte)2, (byte)2, (byte)0);
         break;
      case 23:
         GameMain.npcPanel.open(this);
         break;
      case 24:
         // formation toggles between 0 and 1. It is saved as one byte; a save failure is only
         // printed, and the layout still updates.
         if (BattleScreen.formation == 0) {
            BattleScreen.formation = 1;
         } else {
            BattleScreen.formation = 0;
         }

         this.menuTouch.text = GameText.keyboardSensitivityLabel;
         if (BattleScreen.formation == 0) {
            this.menuTouch.text = GameText.touchSensitivityLabel;
            BattleScreen.setBanner(GameText.switchVirtualKeyboardLabel, Fonts.bannerFont);
         } else {
            BattleScreen.setBanner(GameText.switchTouchLabel, Fonts.bannerFont);
         }

         try {
            MathUtil.saveFile("SUB_TYPETOUCH", new byte[]{BattleScreen.formation});
         } catch (Exception var21) {
            var21.printStackTrace();
         }

         BattleScreen.layoutSlotPositions();
         BattleScreen.layoutMenuY();
         break;
      case 25: {
         if (Player.autoAttack) {
            Player.autoAttack = false;
            Logger.clearAutoAttack();
            this.refreshOptions();
            return;
         }

         RowSelectPanel var26;
         (var26 = new RowSelectPanel()).setUpLayout();
         GameMain.setActiveDialog(var26);
         return;
      }
      case 26: {
         ObjectList var23;
         (var23 = new ObjectList()).add(new Widget(GameText.duelLabel, 54, 0, this));
         var23.add(new Widget(GameText.upgradeMaxLabel, 54, 1, this));
         GameMain.tipPanel.open(var23, 2, GameText.duelLabel);
         break;
      }
      case 27:
         GameMain.showDialogWithButton(GameText.quitGameQuestion, this.menuChat, true);
         break;
      case 28:
         if (selected != null) {
            String var12 = selected.name;
            PacketSender3.getInstance().sendString(var12);
         }
         break;
      case 29:
         // Works only in free-look. It lists each flagged entity (case 31 with its index) plus a
         // release option (case 32).
         if (viewMode != 0) {
            GameScreen var9 = this;
            ObjectList var10;
            (var10 = new ObjectList()).add(new Widget(GameText.freeLabel, 32, var9));

            for(int var20 = 0; var20 < entities.size(); ++var20) {
               Mob var19;
               if ((var19 = (Mob)entities.get(var20)).flagged != 0) {
                  var10.add(new Widget(GameText.positionPrefix + var19.name, 31, var19.index, var9));
               }
            }

            GameMain.tipPanel.open(var10, 2, GameText.screenLabel);
         }
         break;
      case 30:
         if (viewMode != 0) {
            PacketSender2 var13;
            (var13 = PacketSender3.getInstance()).newPacket((byte)-43);
            var13.send();
         }
         break;
      case 31:
         focusEntity = Mob.findMob(var2, (byte)0);
         break;
      case 32:
         focusEntity = null;
         break;
      case 33:
         // The prompt is built once and then reused with its text emptied.
         if (this.chatInput == null) {
            this.chatInput = new PromptDialog();
            Widget var11 = new Widget(GameText.chatLabel, 34, this);
            this.chatInput.setupInput(GameText.enterContentPrompt, var11, false, GameText.worldChannelLabel);
         } else {
            this.chatInput.textField.setText("");
         }

         GameMain.setActiveDialog(this.chatInput);
         break;
      case 34:
         PacketSender3.getInstance().sendByteString((byte)0, this.chatInput.textField.getText());
         break;
      case 35:
         if (selected != null) {
            PacketSender3.getInstance().sendMixed((byte)6, selected.index, selected.kind, 0, "");
         }
         break;
      case 36:
         GameMain.isTrialMode();
         if (GameMain.serverVariant == 1) {
            GameMain.showMessage(GameText.underConstructionMessage);
            return;
         }

         this.chatInput = GameMain.createChoiceInputWithButton(GameText.cardTypeLabels, GameText.cardTopUpLabel, this.menuPlayerOptions);
         GameMain.setActiveDialog(this.chatInput);
         break;
      case 37:
         // At least two fields are needed to send. The sending message shows either way.
         if (this.chatInput.choiceFields != null) {
            String[] var14 = new String[this.chatInput.choiceFields.length];

            for(int var22 = 0; var22 < this.chatInput.choiceFields.length; ++var22) {
               var14[var22] = this.chatInput.choiceFields[var22].getText();
            }

            if (var14.length >= 2) {
               PacketSender3.getInstance().sendStringPairB(var14[0], var14[1]);
            }
         }

         GameMain.showMessage(GameText.sendingCardMessage);
         break;
      case 38:
         GameMain.showDialogWithButton(GameText.exitToLoginQuestion, this.menuSpeak, true);
         break;
      case 39: {
         ObjectList var15;
         (var15 = new ObjectList()).add(GameMain.chatPanel.menuInventory);
         var15.add(GameMain.chatPanel.menuEquipment);
         GameMain.tipPanel.open(var15, 2, GameText.chooseFlagLabel);
         break;
      }
      case 40:
         // Unless pendingDialogState is 1, this sends a request, shows a wait notice and resets
         // the state to 0. Otherwise it opens the guild menu, building it on first use.
         if (Player.pendingDialogState != 1) {
            PacketSender3.getInstance().sendTypedData((byte)9, "", 0, (byte)0);
            GameMain.showNotice(GameText.pleaseWaitMessage, true);
            Player.pendingDialogState = 0;
            return;
         }

         if (session.guildInfo != null) {
            if (GameMain.skillBar == null) {
               GameMain.skillBar = new TabbedMenu(session.guildInfo);
            }

            GameMain.skillBar.open(this);
         }
         break;
      case 41:
         if (selected != null) {
            PacketSender3.getInstance().sendTypedData((byte)10, "", selected.index, (byte)0);
         }
         break;
      case 42:
         if (selected != null && selected.guildInfo != null) {
            PacketSender3.getInstance().sendTypedData((byte)11, "", selected.guildInfo.itemId, (byte)0);
         }
         break;
      case 43:
         soundOn = !soundOn;
         break;
      case 44:
         PacketSender3.getInstance().sendByteByteC((byte)0, (byte)var2);
         break;
      case 45:
         PacketSender3.getInstance().sendByteByteC((byte)1, (byte)var2);
         break;
      case 46: {
         String var21 = "";

         try {
            // A decode failure leaves "", which shows the failure message. Only results longer
            // than 10 characters are displayed.
            var21 = TextUtil.decode(TextUtil.readClipboard());
         } catch (Exception var29) {
         }

         if (var21 != null && var21.length() > 10) {
            GameMain.showMessage(var21);
         } else {
            GameMain.showMessage(GameText.connectionFailedMessage);
         }
         break;
      }
      case 47:
         // Sends the name of the first entity that is not the session, then stops. Nothing is sent
         // when the session is alone.
         for(int var20 = 0; var20 < entities.size(); ++var20) {
            Mob var24;
            if ((var24 = (Mob)entities.get(var20)) != session) {
               String var31 = var24.name;
               PacketSender3.getInstance().sendString(var31);
               return;
            }
         }
         break;
      case 48:
         if (Player.hotkeys.size() == 0) {
            GameMain.showMessage(GameText.noEquipForSkillMessage);
            return;
         }

         // A single hotkey is released outright. With several, inactive ones are released and
         // active ones are only deactivated.
         if (Player.hotkeys.size() == 1) {
            for(int var20 = 0; var20 < Player.hotkeys.size(); ++var20) {
               ((HotkeySlot)Player.hotkeys.get(var20)).release();
            }
         } else {
            for(int var20 = 0; var20 < Player.hotkeys.size(); ++var20) {
               HotkeySlot var8;
               if ((var8 = (HotkeySlot)Player.hotkeys.get(var20)).active == 0) {
                  var8.release();
               } else {
                  var8.active = 0;
               }
            }
         }
         break;
      case 49: {
         ObjectList var30;
         if (TileMap.modeFlag == 10) {
            var30 = this.buildAnimMenu();
         } else {
            var30 = this.buildSpellMenu();
         }

         GameMain.tipPanel.open(var30, 2, GameText.quickChatLabel);
         break;
      }
      case 50: {
         int var20 = 3;
         // Channel 0 uses 4, any other channel 3, for both the packet and the bubble style. The
         // bubble goes to the front of the floating texts.
         if (Player.channel == 0) {
            var20 = 4;
         }

         PacketSender3.getInstance().sendByteByteString((byte)var2, (byte)var20, session.name);
         ChatBubble var34 = new ChatBubble(session.name + ": " + GameText.battleRoleNames[var2], (byte)var20);
         BattleScreen.floatingTexts.addFirst(var34);
         break;
      }
      case 51:
         // Out-of-range parameters are ignored.
         if (var2 >= 0 && var2 < GameText.guildPromptTexts.length) {
            session.guildPrompt = GameText.guildPromptTexts[var2];
            PacketSender3.getInstance().sendChat(GameText.guildPromptTexts[var2]);
         }
         break;
      case 52:
         if (selected != null) {
            PacketSender3.getInstance().sendByteShortByteC(PacketHandlers.mode, selected.index, selected.kind);
         }
         break;
      case 53:
         if (selected != null) {
            PacketSender3.getInstance().sendChat("ops lockchat " + selected.name);
         }
         break;
      case 54:
         if (selected != null) {
            PacketSender3.getInstance().sendByteShortByte((byte)0, selected.index, (byte)var2);
         }
         break;
      case 55:
         showChatBubbles = !showChatBubbles;
         Logger.refreshLog();
         break;
      case 56:
         if (var2 >= 0 && var2 < TextUtil.keys.length) {
            return;
         }
         break;
      case 57: {
         SpamFilterScreen var5;
         (var5 = new SpamFilterScreen()).initScreen();
         GameMain.setOverlayDialog(var5);
         break;
      }
      case 58:
         if (selected != null) {
            PacketSender3.getInstance().sendByteShortByteC((byte)2, selected.index, selected.kind);
         }
         break;
      case 59:
         PacketSender3.getInstance().sendCmdType((byte)-91, (byte)0);
         break;
      case 60:
         showOverlays = !showOverlays;
         break;
      case 61:
         showHealthbars = !showHealthbars;
         break;
      case 62:
         // A deathTimer of 63 to 65 sends 1, 66 to 87 sends 2, and anything else sends 0. Target
         // mode then ends.
         if (session.deathTimer >= 63 && session.deathTimer <= 65) {
            PacketSender3.getInstance().sendBreadStatus((byte)1);
         } else if (session.deathTimer >= 66 && session.deathTimer <= 87) {
            PacketSender3.getInstance().sendBreadStatus((byte)2);
         } else {
            PacketSender3.getInstance().sendBreadStatus((byte)0);
         }

         GameMain.chatPanel.setTargetMode(false);
         break;
      case 63:
         GameMain.statusBar = new PrivateChatPanel(session.clanInfo);
         break;
      case 64:
         if (selected != null) {
            PacketSender3.getInstance().sendSudoCmd((byte)19, "", selected.index);
         }
         break;
      case 65:
         PacketSender3.getInstance().sendPetEmpty();
         break;
      default:
         break;
      }

   }

   private ObjectList buildAnimMenu() {
      ObjectList var1 = new ObjectList();

      for(int var2 = 0; var2 < GameText.battleRoleNames.length; ++var2) {
         var1.add(new Widget(GameText.battleRoleNames[var2], 50, var2, this));
      }

      return var1;
   }

   private ObjectList buildSpellMenu() {
      ObjectList var1 = new ObjectList();

      for(int var2 = 0; var2 < GameText.guildPromptTexts.length; ++var2) {
         var1.add(new Widget(GameText.guildPromptTexts[var2], 51, var2, this));
      }

      return var1;
   }

   /**
    * Each toggle label names the action a click performs: offPrefix while the feature is on,
    * onPrefix while it is off. The auto entries are rebuilt on every call and marked locked while
    * on. menuPrivacy and menuDisplay carry parameter 1 when their flag is 0 and 0 otherwise; cases
    * 44 and 45 send that parameter. The display entry appears only with rank 0 or above.
    */
   private ObjectList buildOptionsMenu() {
      ObjectList var1 = new ObjectList();
      this.menuChatMode = new Widget(GameText.onPrefix + GameText.autoPickupMessage, 25, this);
      if (Player.autoAttack) {
         this.menuChatMode.text = GameText.offPrefix + GameText.autoPickupMessage;
         this.menuChatMode.locked = true;
      }

      this.menuTextSpeed = new Widget(GameText.onPrefix + GameText.autoReviveLabel, 18, this);
      if (Player.autoRevive) {
         this.menuTextSpeed.text = GameText.offPrefix + GameText.autoReviveLabel;
         this.menuTextSpeed.locked = true;
      }

      if (soundOn) {
         this.menuSound.text = GameText.offPrefix + GameText.showNameLabel;
      } else {
         this.menuSound.text = GameText.onPrefix + GameText.showNameLabel;
      }

      var1.add(new Widget(GameText.autoAttackLabel, 19, this));
      var1.add(this.menuTextSpeed);
      var1.add(this.menuChatMode);
      var1.add(this.menuToggleSound);
      var1.add(this.menuSound);
      this.menuPrivacy = new Widget(GameText.offPrefix + GameText.showCrownLabel, 44, 1, this);
      if (session.flagHideBuff != 0) {
         this.menuPrivacy = new Widget(GameText.onPrefix + GameText.showCrownLabel, 44, 0, this);
      }

      if (Player.rank >= 0) {
         this.menuDisplay = new Widget(GameText.offPrefix + GameText.fashionWeaponLabel, 45, 1, this);
         if (session.flagHideSpells != 0) {
            this.menuDisplay = new Widget(GameText.onPrefix + GameText.fashionWeaponLabel, 45, 0, this);
         }

         var1.add(this.menuDisplay);
      }

      var1.add(this.menuPrivacy);
      if (showChatBubbles) {
         this.menuFlags.text = GameText.offPrefix + GameText.showSupportLabel;
      } else {
         this.menuFlags.text = GameText.onPrefix + GameText.showSupportLabel;
      }

      var1.add(this.menuFlags);
      if (showOverlays) {
         this.menuToggleOverlay.text = GameText.offPrefix + GameText.playerChantMessage;
      } else {
         this.menuToggleOverlay.text = GameText.onPrefix + GameText.playerChantMessage;
      }

      var1.add(this.menuToggleOverlay);
      if (showHealthbars) {
         this.menuToggleHud.text = GameText.offPrefix + GameText.characterWord;
      } else {
         this.menuToggleHud.text = GameText.onPrefix + GameText.characterWord;
      }

      var1.add(this.menuToggleHud);
      return var1;
   }

   /**
    * Replaces the open menu's items wholesale so the labels follow the toggle just made.
    */
   private void refreshOptions() {
      MenuPanel var1 = GameMain.menuPanel;
      ObjectList var2 = this.buildOptionsMenu();
      var1.items = var2;
   }

   /**
    * Session state is reset before the list is built. The potion entry needs potions, and the
    * guild entry needs guildInfo.
    */
   public final ObjectList buildMainMenu() {
      session.resetState();
      ObjectList var1;
      (var1 = new ObjectList()).add(this.menuEmotes);
      var1.add(this.menuMusic);
      var1.add(this.menuMap);
      var1.add(this.menuQuests);
      var1.add(this.menuMinimap);
      var1.add(this.menuHotkeys);
      var1.add(this.menuToggleEffects);
      var1.add(this.menuRun);
      var1.add(this.menuSocial);
      if (Player.potions.size() > 0) {
         var1.add(this.menuPrayer);
      }

      if (session.guildInfo != null) {
         var1.add(this.menuCancelTarget);
      }

      var1.add(this.menuFriends);
      var1.add(this.menuClan);
      var1.add(this.menuBank);
      var1.add(this.menuChat);
      return var1;
   }

   public final void render(Painter var1) {
      shakeX = 0;
      shakeY = 0;
      // Shake counter: values above 100 shake vertically only and count down to 101, where the
      // counter is zeroed and the decrement leaves it at -1. Values 1 to 100 shake both axes down
      // to 0. Example: 105 gives five frames of vertical shake.
      if (TileMap.flagA > 0) {
         if (TileMap.flagA > 100) {
            shakeY = MathUtil.randomNonZero(3);
            if (TileMap.flagA == 101) {
               TileMap.flagA = 0;
            }
         } else {
            shakeY = MathUtil.randomNonZero(3);
            shakeX = MathUtil.randomSigned(0, 2);
         }

         --TileMap.flagA;
      }

      // Shake is applied before the camera translation, so every later draw is in map coordinates.
      // Full-screen fills add camera.x and camera.y back so they land on screen.
      var1.translate(shakeX, shakeY);
      var1.translate(-BaseScreen.camera.x, -BaseScreen.camera.y);
      int var2;
      Painter var3;
      // Rain scene: colour bands centred three quarters down the screen, with half-height
      // rainSize. With screenHeight 320, rainSize is 53 and the centre is 240. The wide band spans
      // 187 to 293 and the inner band 214 to 267. The 8 px strips sit at 179 and 293, the 4 px
      // strips at 175 and 301, and 1 px lines run every 12 px from 175 to 295.
      if (rainActive != 0) {
         var3 = var1;
         Painter var4 = var1;
         var1.setColor(-13499120);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
         var4.setColor(-697986);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 - rainSize, LoopCanvas.screenWidth, rainSize << 1);
         var4.setColor(-690283);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 - rainSize / 2, LoopCanvas.screenWidth, rainSize);
         var4.setColor(-3534275);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 - rainSize - 8, LoopCanvas.screenWidth, 8);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 + rainSize, LoopCanvas.screenWidth, 8);
         var4.setColor(-5238730);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 - rainSize - 12, LoopCanvas.screenWidth, 4);
         var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + LoopCanvas.screenHeight / 4 * 3 + rainSize + 8, LoopCanvas.screenWidth, 4);
         var4.setColor(-814166);

         for(var2 = LoopCanvas.screenHeight / 4 * 3 - rainSize - 12; var2 < LoopCanvas.screenHeight / 4 * 3 + rainSize + 12; var2 += 12) {
            var4.fillRect(BaseScreen.camera.x, BaseScreen.camera.y + var2, LoopCanvas.screenWidth, 1);
         }

         // Only drops with frame 0 or 1 are drawn. initRaindrop picks the frame from 4 values
         // inside the band and 10 outside, so drops outside the band show less often.
         for(var2 = 0; var2 < raindrops.size(); ++var2) {
            MovingSprite var21;
            if ((var21 = (MovingSprite)raindrops.get(var2)).frame <= 1) {
               var4.setColor(var21.originX);
               var4.fillRect(BaseScreen.camera.x + var21.x - var21.width / 2, BaseScreen.camera.y + var21.y - var21.height / 2, var21.width, var21.height);
            }
         }

         int var22;
         for(var22 = 0; var22 < effects.size(); ++var22) {
            SteeringBody var29;
            // In rain mode only effects aimed at the session are drawn: turnCounter -1 before the
            // entities, 0 or more after. Between those passes only selected entities and the
            // session are drawn.
            if ((var29 = (SteeringBody)effects.get(var22)) != null && var29.lastTarget != null && var29.lastTarget == session && var29.turnCounter == -1 && !var29.blocked && !var29.arrived) {
               var29.draw(var3);
            }
         }

         MathUtil.sortNodes(entities);

         int var30;
         for(var30 = 0; var30 < entities.size(); ++var30) {
            Mob var28;
            if (!(var28 = (Mob)entities.get(var30)).outOfBounds && (var28.selected || var28 == session)) {
               var28.draw(var3);
            }
         }

         for(var22 = 0; var22 < effects.size(); ++var22) {
            SteeringBody var23;
            if ((var23 = (SteeringBody)effects.get(var22)) != null && var23.lastTarget != null && var23.lastTarget == session && var23.turnCounter >= 0 && !var23.blocked && !var23.arrived) {
               var23.draw(var3);
            }
         }
      } else {
         // Before the map is ready, only the scripted stage for modeFlag 5, 8 or 12 draws.
         if (!TileMap.ready) {
            var3 = var1;
            if (TileMap.modeFlag == 5) {
               RedlineScene.draw(var3);
            }

            if (TileMap.modeFlag == 8) {
               SkyStage.render(var3);
            }

            if (TileMap.modeFlag == 12) {
               AxeLevel.draw(var3);
            }
         } else {
            var3 = var1;
            GameScreen var10 = this;
            if (GameMain.fontNormal != null) {
               GameMain.fontNormal.draw(var1);
            }

            for(var2 = 0; var2 < bubbles.size(); ++var2) {
               ((Wanderer)bubbles.get(var2)).draw(var1, BaseScreen.camera.x);
            }

            drawLayer(var3, 0);
            drawLayer(var3, 1);
            GameMain.friendList.draw(var3);
            // fogEnabled darkens the whole map, which is tiles times 24 px. Otherwise a positive
            // fogW leaves an open window at fogX, fogY, fogW, fogH by filling four rectangles
            // around it, plus a 100 px strip above the map. Example: on a 10 by 8 tile map (240 by
            // 192) with window 48,48,96,48, the fills are 240x48 above, 48x144 to the left, 192x96
            // below from (48,96), and 96x48 to the right from (144,48).
            if (var10.fogEnabled) {
               var3.setColorAndFill(0, 0, GameMain.friendList.tilesWide * 24, GameMain.friendList.tilesHigh * 24, var10.fogColor);
            } else if (var10.fogW > 0) {
               int var11 = var10.fogX;
               int var12 = var10.fogY;
               int var13 = var10.fogW;
               int var14 = var10.fogH;
               int var15 = var10.fogColor;
               var3.setColorAndFill(0, 0, GameMain.friendList.tilesWide * 24, var12, var15);
               var3.setColorAndFill(0, var12, var11, GameMain.friendList.tilesHigh * 24 - var12, var15);
               var3.setColorAndFill(var11, var12 + var14, GameMain.friendList.tilesWide * 24 - var11, GameMain.friendList.tilesHigh * 24 - (var12 + var14), var15);
               var3.setColorAndFill(var11 + var13, var12, GameMain.friendList.tilesWide * 24 - (var11 + var13), var14, var15);
               var3.setColorAndFill(0, -100, GameMain.friendList.tilesWide * 24, 100, var15);
            }

            if (GameMain.fontNormal != null) {
               GameMain.fontNormal.drawOverlay(var3);
            }

            if (fog != null) {
               fog.drawOverlay(var3);
            }

            for(var2 = 0; var2 < sparks.size(); ++var2) {
               MovingSprite var16;
               if ((var16 = (MovingSprite)sparks.get(var2)).layer == 0) {
                  InterfacePanel.sparkSheet.drawFrame(var16.spriteId * 3 + var16.damage, var16.x, var16.y, var16.frame, 3, var3);
               }
            }

            BattleScreen.drawSlots(var3);
            if (TileMap.modeFlag == 10 && !GameMain.lowGraphic) {
               for(var2 = 0; var2 < entities.size(); ++var2) {
                  Mob var17;
                  if ((var17 = (Mob)entities.get(var2)).isInteractable() && !var17.markerHidden) {
                     // The marker image is loaded and prepared once, on first need. It is then
                     // drawn twice, left and right of headX, with transforms 0 and 2.
                     if (BattleScreen.markerImage == null) {
                        (BattleScreen.markerImage = ImageLoader.load("/interface/lol11.png")).prepare();
                     }

                     var3.drawRegion(BattleScreen.markerImage, 0, 0, BattleScreen.markerImage.width, BattleScreen.markerImage.height, 0, var17.headX - BattleScreen.markerImage.width / 2, var17.headY, 3);
                     var3.drawRegion(BattleScreen.markerImage, 0, 0, BattleScreen.markerImage.width, BattleScreen.markerImage.height, 2, var17.headX + BattleScreen.markerImage.width / 2, var17.headY, 3);
                  }
               }
            }

            drawLayer(var3, 2);
            // Effects are drawn in three passes around the entity merge: turnCounter -1 before it,
            // 0 after it, and 1 after layers 4 and 5. Spell widgets draw their frame before the
            // merge and their top after it. Overlays draw turnCounter 0, then 1, after the merge.
            if (showOverlays) {
               for(var2 = 0; var2 < effects.size(); ++var2) {
                  SteeringBody var25;
                  if ((var25 = (SteeringBody)effects.get(var2)) != null) {
                     boolean var18 = false;
                     if (showOverlays || var25.target != null && var25.target.index == session.index) {
                        var18 = true;
                     }

                     if (var18 && var25.turnCounter == -1 && !var25.blocked && !var25.arrived) {
                        var25.draw(var3);
                     }
                  }
               }

               for(var2 = 0; var2 < widgets.size(); ++var2) {
                  AnimatedSprite2 var26;
                  if ((var26 = (AnimatedSprite2)widgets.get(var2)) != null) {
                     var26.drawFrame(var3);
                  }
               }
            }

            // The merge below only interleaves correctly if both the entity list and layer 3 are
            // already in depth order. Entities move, so they are re-sorted every frame.
            MathUtil.sortNodes(entities);
            var10.entityIndex = 0;
            var10.unitIndex = 0;
            // The merge needs a sentinel for whichever list runs out first. tmpEntity and
            // defaultUnit get posY 10000 so they compare as deepest. Example: with three entities
            // and no layer-3 sprites, defaultUnit loses every comparison, so each entity draws and
            // only entityIndex advances.
            var10.tmpEntity.posY = 10000;
            defaultUnit.posY = 10000;

            // merge entities and map sprites of layer 3 by depth
            while(var10.entityIndex < entities.size() || var10.unitIndex < TileMap.layers[3].size()) {
               try {
                  var10.currentEntity = var10.tmpEntity;
                  currentUnit = defaultUnit;
                  if (var10.entityIndex < entities.size()) {
                     var10.currentEntity = (Mob)entities.get(var10.entityIndex);
                  }

                  if (var10.unitIndex < TileMap.layers[3].size()) {
                     currentUnit = (MapSprite)TileMap.layers[3].get(var10.unitIndex);
                  }

                  // An entity draws before the current sprite when its foot line, posY + extentY,
                  // lies above the sprite's posY plus one tile. For kind21 1 sprites the bound is
                  // posY alone. Example with tileSize 24: an entity foot at 130 against a sprite
                  // at posY 110 draws first, because 130 < 134. A null sprite also takes this
                  // branch and advances both indices.
                  if (currentUnit == null || currentUnit.kind21 != 1 && var10.currentEntity.posY + var10.currentEntity.extentY < currentUnit.posY + TileMap.tileSize || currentUnit.kind21 == 1 && var10.currentEntity.posY + var10.currentEntity.extentY < currentUnit.posY) {
                     ++var10.entityIndex;
                     if (currentUnit == null) {
                        ++var10.unitIndex;
                     }

                     Mob var31 = var10.currentEntity;
                     boolean var37 = false;
                     if (var31 != null) {
                        if (target != null && var31 == target) {
                           var37 = false;
                        } else {
                           // Any entity other than the target that is 120 px or more from the
                           // session counts as far. With low graphics, far entities get only
                           // drawHighlight instead of a full draw.
                           var37 = Mob.distance(var31.posX, var31.posY, session.posX, session.posY) >= 120;
                        }
                     }

                     if (GameMain.lowGraphic && var37) {
                        var10.currentEntity.drawHighlight(var3);
                     } else if (addEntity(var10.currentEntity)) {
                        // When health bars are off, other kind-0 entities are drawn through
                        // drawAlt. The session and all other kinds always use draw.
                        if (var10.currentEntity.index != session.index && var10.currentEntity.kind == 0 && !showHealthbars) {
                           var10.currentEntity.drawAlt(var3);
                        } else {
                           var10.currentEntity.draw(var3);
                        }
                     }
                  } else {
                     // A sprite's index advances even when collidesWithPlayer is false, so hidden
                     // sprites are skipped rather than retried.
                     ++var10.unitIndex;
                     if (currentUnit.collidesWithPlayer()) {
                        currentUnit.draw(var3);
                     }
                  }
               } catch (Exception var18) {
               }
            }

            if (weather != null) {
               weather.draw(var3);
            }

            for(var2 = 0; var2 < TileMap.overlay.size(); ++var2) {
               MovingSprite var5 = (MovingSprite)TileMap.overlay.get(var2);
               // Each overlay is offset by velocity times frameCounter % 6, so it slides for six
               // frames and then snaps back.
               var3.drawRegion(InterfacePanel.slotImage8, 0, 0, 12, 16, TileMap.tileIds[var5.frame], var5.x + GameMain.frameCounter % 6 * var5.velocityX, var5.y + GameMain.frameCounter % 6 * var5.velocityY, 3);
               InterfacePanel.drawLabel(var3, var5.label, var5.ageX + GameMain.frameCounter % 6 * var5.velocityX, var5.ageY + GameMain.frameCounter % 6 * var5.velocityY, var5.age);
            }

            if (showOverlays) {
               for(var2 = 0; var2 < effects.size(); ++var2) {
                  SteeringBody var32;
                  if ((var32 = (SteeringBody)effects.get(var2)) != null && (showOverlays || var32.target != null && var32.target.index == session.index) && var32.turnCounter == 0 && !var32.blocked && !var32.arrived) {
                     var32.draw(var3);
                  }
               }

               for(var2 = 0; var2 < widgets.size(); ++var2) {
                  AnimatedSprite2 var33;
                  if ((var33 = (AnimatedSprite2)widgets.get(var2)) != null) {
                     var33.drawTop(var3);
                  }
               }

               for(var2 = 0; var2 < overlays.size(); ++var2) {
                  SteeringBody var34;
                  if ((var34 = (SteeringBody)overlays.get(var2)) != null && var34.turnCounter == 0 && !var34.blocked && !var34.arrived) {
                     var34.draw(var3);
                  }
               }

               for(var2 = 0; var2 < overlays.size(); ++var2) {
                  SteeringBody var35;
                  if ((var35 = (SteeringBody)overlays.get(var2)) != null && var35.turnCounter == 1 && !var35.blocked && !var35.arrived) {
                     var35.draw(var3);
                  }
               }
            }

            if (GameMain.popupDialog != null) {
               GameMain.popupDialog.draw(var3);
            }

            drawLayer(var3, 4);
            drawLayer(var3, 5);
            if (showOverlays) {
               for(var2 = 0; var2 < effects.size(); ++var2) {
                  SteeringBody var36;
                  if ((var36 = (SteeringBody)effects.get(var2)) != null && (showOverlays || var36.target != null && var36.target.index == session.index) && var36.turnCounter == 1 && !var36.blocked && !var36.arrived) {
                     var36.draw(var3);
                  }
               }
            }

            // The target marker and hp bar are skipped in free-look (viewMode not 0) and while
            // category 1 is blocked.
            if (!isBlocked((byte)1) && target != null && viewMode == 0) {
               if (target.kind == 0 || target.kind == 2) {
                  target.drawMarker(var3, target.markerFrame, 1);
               }

               if (target.state != 4 && (target.kind == 0 || target.kind == 1)) {
                  Mob var19 = target;
                  if (!var19.hideHpBar) {
                     // The bar sits 4 px above the sprite top, 4 px lower while mounted, and is 30
                     // px wide starting 15 px left of posX. Rank level 100 and up passes bar type
                     // 106 instead of 102.
                     int var20 = var19.posY - var19.spriteHeight - var19.bodyOffsetY - 4;
                     if (var19.mountTicks > 0) {
                        var20 += 4;
                     }

                     int var21 = var19.posX - 15;
                     int var22 = 102;
                     if (var19.rankLevel >= 100) {
                        var22 = 106;
                     }

                     BattleScreen.drawBar(var3, (byte)var22, var19.hp, var19.displayMaxHp, var21, var20, 0, 4, 30, -1, false, 0, false, var19.barStyle);
                  }
               }
            }

            if (!isBlocked((byte)2)) {
               for(var2 = 0; var2 < entities.size(); ++var2) {
                  Mob var38;
                  // The session's own speech bubble is hidden while Player.paused is set.
                  if (((var38 = (Mob)entities.get(var2)) != session || !Player.paused) && var38.speechBubble != null) {
                     var38.speechBubble.draw(var3);
                  }
               }
            }

            BattleScreen.drawFloatingTexts(var3, true);
            // The HUD draws only while this screen is current. In free-look it also needs the chat
            // panel to be current with no menu or dialog open.
            if (GameMain.screenManager == var10) {
               if (viewMode == 0) {
                  if (TileMap.modeFlag != 3 && !isBlocked((byte)1)) {
                     BattleScreen.drawSkillBar(var3);
                  }

                  GameMain.drawDialogs(var3);
                  if (GameMain.screenManager == GameMain.chatPanel && TileMap.modeFlag != 3 && !isBlocked((byte)1) && !GameMain.menuPanel.active && GameMain.activeDialog == null && GameMain.overlayDialog == null) {
                     BattleScreen.beginHud(var3, 0, 0);
                     hud.drawPanel(var3);
                     BattleScreen.endHud(var3);
                  }

                  if (TileMap.modeFlag == 3) {
                     BattleScreen.drawProgress(var3, TileMap.progressValue, TileMap.progressMax, LoopCanvas.centerX - 47, LoopCanvas.screenHeight / 8);
                     Fonts.smallFont.drawString(var3, Player.stageTitle, LoopCanvas.centerX, LoopCanvas.screenHeight / 8 - 10, 2);
                  } else if (!isBlocked((byte)1)) {
                     if (!inCombat) {
                        BattleScreen.drawChatFrame(var3);
                        boolean var23 = true;
                        if (GameMain.smallScreen) {
                           var23 = false;
                        }

                        BattleScreen.drawMessages(var3, 3, 3 + panelOffset, var23, Fonts.FontRenderer);
                     } else {
                        BattleScreen.drawCombatInfo(var3, session, hovered);
                     }
                  }
               } else if (GameMain.screenManager == GameMain.chatPanel && !GameMain.menuPanel.active && GameMain.activeDialog == null) {
                  GameMain.drawDialogs(var3);
                  BattleScreen.drawViewModeHud(var3);
                  if (GameMain.hasPointerEvents) {
                     var10.superDrawButtons(var3);
                  }
               }

               GameMain.drawDialogs(var3);
               if (!isBlocked((byte)1)) {
                  hud.drawOverlay(var3);
               }

               if (GameMain.activeDialog == null && GameMain.overlayDialog == null && !GameMain.menuPanel.active) {
                  if (GameMain.hasPointerEvents) {
                     var10.drawButtons(var3);
                  } else {
                     if (var10.leftButton != null) {
                        // Without pointer events the soft keys sit on the bottom row. The left key
                        // is two thirds of softKeyWidth from the left edge, the right key is
                        // mirrored, and the bottom key is centred. Example: softKeyWidth 60 gives
                        // 60 / 3 << 1 = 40.
                        var10.leftButton.drawAt(var3, GameMain.softKeyWidth / 3 << 1, LoopCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                     }

                     if (var10.rightButton != null) {
                        var10.rightButton.drawAt(var3, LoopCanvas.screenWidth - (GameMain.softKeyWidth / 3 << 1), LoopCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                     }

                     if (var10.bottomButton != null) {
                        var10.bottomButton.drawAt(var3, LoopCanvas.centerX, LoopCanvas.screenHeight - Widget.buttonHeight / 2 - 1);
                     }
                  }
               }

               BattleScreen.drawNotices(var3);
               // Top-centre messages show only while no notice is active.
               if (BattleScreen.activeNotice == null) {
                  BattleScreen.drawMessages(var3, LoopCanvas.centerX - BattleScreen.messageWidth / 2, 0 + panelOffset, false, BattleScreen.messageFont);
               }

               if (!isBlocked((byte)1)) {
                  for(var2 = 0; var2 < bubbles.size(); ++var2) {
                     Wanderer var40 = (Wanderer)bubbles.get(var2);
                     // Each box hugs the right edge with a 2 px margin, at slotY plus panelOffset,
                     // and is 26 px tall. The hp bar sits 13 px below the title and the mp bar 5
                     // px lower. The icon cycles three frames every 3 ticks, starting at 12 or 15
                     // depending on iconType.
                     int var41 = var40.slotY + panelOffset;
                     int var42 = LoopCanvas.screenWidth - var40.boxWidth - 2;
                     int var43 = Fonts.smallFont.getWidth(var40.title);
                     InterfacePanel.drawBox(var3, var42, var41 - 1, var40.boxWidth, 26);
                     if (var40.iconType == 0) {
                        InterfacePanel.icon66.drawFrame(12 + GameMain.frameCounter / 3 % 3, var42 + var40.boxWidth / 2 - var43 / 2 - 4, var41 + 6, 0, 3, var3);
                     } else {
                        InterfacePanel.icon66.drawFrame(15 + GameMain.frameCounter / 3 % 3, var42 + var40.boxWidth / 2 - var43 / 2 - 4, var41 + 6, 0, 3, var3);
                     }

                     InterfacePanel.drawLabel(var3, var40.title, var42 + var40.boxWidth / 2 + 6, var41, 2);
                     var41 += 13;
                     BattleScreen.drawBar(var3, (byte)1, var40.hp, var40.maxHp, var42 + (var40.boxWidth - 44) / 2, var41, 10, 4, 44, -1, false, 0, false, 0);
                     var41 += 5;
                     BattleScreen.drawBar(var3, (byte)2, var40.mp, var40.maxMp, var42 + (var40.boxWidth - 44) / 2, var41, 10, 4, 44, -1, false, 0, false, 0);
                  }
               }
            }
         }
      }

      // These two draw last in every branch, including the rain scene and an unready map.
      hud.paintRivalTab(var1);
      MainHud.drawStatusHud(var1);
   }

   /**
    * True for entities on screen or interactable; null gives false.
    */
   private static boolean addEntity(Mob var0) {
      if (var0 == null) {
         return false;
      } else if (Mob.isOnScreen(var0)) {
         return true;
      } else {
         return var0.isInteractable();
      }
   }

   /**
    * Leaves currentUnit pointing at the layer's last sprite.
    */
   private static void drawLayer(Painter var0, int var1) {
      for(int var2 = 0; var2 < TileMap.layers[var1].size(); ++var2) {
         if ((currentUnit = (MapSprite)TileMap.layers[var1].get(var2)).collidesWithPlayer()) {
            currentUnit.draw(var0);
         }
      }

   }

   public final void onTick() {
      int var2;
      if (!TileMap.ready) {
         // replays the recorded input sequence while the scripted stage runs
         if (!TileMap.ready && Player.sequenceIndex < Wanderer.cachedInts.length - 1 && System.currentTimeMillis() - Wanderer.cachedTime > 0L && TileMap.modeFlag == 5) {
            // Steps fire at most once per delay of 300 ms plus a random extra from
            // MathUtil.randomInt(350). Reading index sequenceIndex + 1 stays in range because of
            // the length - 1 bound above.
            Wanderer.cachedTime = System.currentTimeMillis() + 300L + MathUtil.randomInt(350);
            var2 = Player.sequenceIndex + 1;
            // In the first three byte branches the index advances even when the int matches none
            // of the listed values; nothing is sent then. In the final branch, an entry whose byte
            // is in none of the lists leaves sequenceIndex unchanged, so the same entry is tested
            // again after the next delay.
            if (Wanderer.cachedBytes[var2] == -60) {
               if (Wanderer.cachedInts[var2] == 282) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)3);
               } else if (Wanderer.cachedInts[var2] == 273) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)1);
               }

               ++Player.sequenceIndex;
               // Each consumed entry is zeroed so it is sent only once.
               Wanderer.cachedBytes[var2] = 0;
            } else if (Wanderer.cachedBytes[var2] == -92) {
               if (Wanderer.cachedInts[var2] == 257) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)3);
               } else if (Wanderer.cachedInts[var2] == 249) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)2);
               }

               ++Player.sequenceIndex;
               Wanderer.cachedBytes[var2] = 0;
            } else if (Wanderer.cachedBytes[var2] == 117) {
               if (Wanderer.cachedInts[var2] == 282) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)3);
               } else if (Wanderer.cachedInts[var2] == 308) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)0);
               }

               ++Player.sequenceIndex;
               Wanderer.cachedBytes[var2] = 0;
            } else if (Wanderer.cachedBytes[var2] != 23 && Wanderer.cachedBytes[var2] != 47 && Wanderer.cachedBytes[var2] != 31 && Wanderer.cachedBytes[var2] != -48 && Wanderer.cachedBytes[var2] != -127) {
               if (Wanderer.cachedBytes[var2] == 10 || Wanderer.cachedBytes[var2] == 115 || Wanderer.cachedBytes[var2] == -120 || Wanderer.cachedBytes[var2] == 89 || Wanderer.cachedBytes[var2] == 57 || Wanderer.cachedBytes[var2] == 3 || Wanderer.cachedBytes[var2] == -10) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)2);
                  ++Player.sequenceIndex;
                  Wanderer.cachedBytes[var2] = 0;
               }

               if (Wanderer.cachedBytes[var2] == -109 || Wanderer.cachedBytes[var2] == -25 || Wanderer.cachedBytes[var2] == -81 || Wanderer.cachedBytes[var2] == -46 || Wanderer.cachedBytes[var2] == 67 || Wanderer.cachedBytes[var2] == -94 || Wanderer.cachedBytes[var2] == -103) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)0);
                  ++Player.sequenceIndex;
                  Wanderer.cachedBytes[var2] = 0;
               } else if (Wanderer.cachedBytes[var2] == -50 || Wanderer.cachedBytes[var2] == -116 || Wanderer.cachedBytes[var2] == 105 || Wanderer.cachedBytes[var2] == -3 || Wanderer.cachedBytes[var2] == -68 || Wanderer.cachedBytes[var2] == 61 || Wanderer.cachedBytes[var2] == -36) {
                  PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)1);
                  ++Player.sequenceIndex;
                  Wanderer.cachedBytes[var2] = 0;
               }
            } else {
               PacketSender3.getInstance().sendSequenceEntry(Wanderer.initialState(), (byte)3);
               ++Player.sequenceIndex;
               Wanderer.cachedBytes[var2] = 0;
            }
         }

         if (TileMap.modeFlag == 5) {
            RedlineScene.update();
         }

         if (TileMap.modeFlag == 8) {
            SkyStage.update();
            var2 = 0;

            // var2 never leaves 0 and every pass removes the head, so the queue is emptied each
            // tick. Expired entries are discarded without being handled.
            while(var2 < pendingActions.size()) {
               ItemEntry var12;
               if (!(var12 = (ItemEntry)pendingActions.get(var2)).expired) {
                  handlePacket(var12);
               }

               pendingActions.removeAt(var2);
            }
         }

         if (TileMap.modeFlag == 12) {
            AxeLevel.update();
            var2 = 0;

            // Same full drain as in modeFlag 8.
            while(var2 < pendingActions.size()) {
               ItemEntry var13;
               if (!(var13 = (ItemEntry)pendingActions.get(var2)).expired) {
                  handlePacket(var13);
               }

               pendingActions.removeAt(var2);
            }
         }

      } else {
         if (GameMain.popupDialog != null) {
            GameMain.popupDialog.update();
         }

         for(var2 = 0; var2 < bubbles.size(); ++var2) {
            ((Wanderer)bubbles.get(var2)).update();
         }

         if (BattleScreen.listTimer > -5) {
            BattleScreen.updateListSlide();
         }

         if (GameMain.fontNormal != null) {
            GameMain.fontNormal.advance();
            GameMain.fontNormal.update();
         }

         int var10;
         MapSprite var11;
         // Only kind21 1 sprites in layer 3 tick.
         for(var2 = 0; var2 < TileMap.layers[3].size(); ++var2) {
            if ((var11 = (MapSprite)TileMap.layers[3].get(var2)).kind21 == 1 || var11.kind21 == 1) {
               var11.onTick();
            }
         }

         var2 = 0;

         // Same full drain for a ready map. Entries handled here can add entities before the
         // entity tick below runs.
         while(var2 < pendingActions.size()) {
            ItemEntry var14;
            if (!(var14 = (ItemEntry)pendingActions.get(var2)).expired) {
               handlePacket(var14);
            }

            pendingActions.removeAt(var2);
         }

         // queued hit packets wait until their entity is known and near enough
         try {
            // Only the head packet is examined. A break leaves it queued, so one unready packet
            // holds back every packet behind it until a later tick. Record layout read below:
            // short id, byte type, int hp, int max hp, short effect id, byte point count. Then,
            // for each point: a short and a byte, an int, a second int only when flags is 0,
            // another int, a byte path length, and that many short triples.
            while(0 < incomingPackets.size()) {
               PacketBuffer var32 = (PacketBuffer)incomingPackets.get(0);

               try {
                  Mob var15;
                  if (!GameScreen2.levelDone || (var15 = Mob.findMob((int)var32.getInputStream().readShort(), var32.getInputStream().readByte())) == null || GameMain.lowGraphic && session != var15 && Mob.distance(session.posX, session.posY, var15.posX, var15.posY) >= 240) {
                     break;
                  }

                  // The flash starts only when the entity is not already blinking. A burst of hits
                  // therefore keeps one flash, while each hit renews the 150-tick blink.
                  if (var15.blinkTicks <= 0) {
                     var15.flashTimer = 20;
                  }

                  var15.blinkTicks = 150;
                  var15.hp = var32.getInputStream().readInt();
                  var15.maxHp = var32.getInputStream().readInt();
                  short var33 = var32.getInputStream().readShort();
                  byte var34;
                  // A zero or negative point count still applies hp and maxHp, then drops the
                  // packet without queuing an effect task.
                  if ((var34 = var32.getInputStream().readByte()) <= 0) {
                     incomingPackets.removeAt(0);
                     continue;
                  }

                  ObjectList var35 = new ObjectList();

                  for(int var16 = 0; var16 < var34; ++var16) {
                     short var17 = var32.getInputStream().readShort();
                     byte var18 = var32.getInputStream().readByte();
                     MapPoint var6 = new MapPoint(var17, var18);
                     int var19 = var32.getInputStream().readInt();
                     int var20 = 0;
                     if (var32.flags == 0) {
                        var20 = var32.getInputStream().readInt();
                     }

                     int var21 = var32.getInputStream().readInt();
                     byte var7 = var32.getInputStream().readByte();
                     var6.pathX = new int[var7];
                     var6.pathY = new int[var7];
                     var6.pathZ = new int[var7];

                     for(int var8 = 0; var8 < var7; ++var8) {
                        var6.pathX[var8] = var32.getInputStream().readShort();
                        var6.pathY[var8] = var32.getInputStream().readShort();
                        var6.pathZ[var8] = var32.getInputStream().readShort();
                     }

                     var6.setPoint(var19, var21, var20);
                     var35.add(var6);
                  }

                  var15.queueTask(new EffectData((short)-1, var33), var35);
               } catch (Exception var24) {
               }

               // A read failure inside the inner try also reaches this removal, so a malformed
               // packet is dropped rather than retried.
               incomingPackets.removeAt(0);
            }
         } catch (Exception var25) {
         }

         for(var2 = 0; var2 < entities.size(); ++var2) {
            Mob var27;
            if ((var27 = (Mob)entities.get(var2)) != null && !var27.outOfBounds) {
               var27.onTick();
               var27.bottomY = var27.posY + var27.extentY;
               if (var27.kind == 0) {
                  // A kind-0 entity that is neither on screen nor interactable for 1000
                  // consecutive ticks is marked outOfBounds. Being seen again resets the count to
                  // 0.
                  if (addEntity(var27)) {
                     var27.idleCount = 0;
                  } else {
                     ++var27.idleCount;
                     if (var27.idleCount >= 1000) {
                        var27.outOfBounds = true;
                     }
                  }

                  // In combat, hovered latches onto the first other kind-0 entity ticked and is
                  // not replaced here while it is set.
                  if (inCombat && var27 != session && hovered == null) {
                     hovered = var27;
                  }
               }
            } else if (GameMain.lowGraphic) {
               entities.removeAt(var2);
               --var2;
            } else if (var27 != null && var27.fadeTicks > 0) {
               --var27.fadeTicks;
               var27.onTick();
               var27.bottomY = var27.posY + var27.extentY;
            } else {
               entities.removeAt(var2);
               --var2;
            }
         }

         for(var2 = 0; var2 < widgets.size(); ++var2) {
            AnimatedSprite2 var28;
            if ((var28 = (AnimatedSprite2)widgets.get(var2)) != null) {
               var28.advanceFrame();
               if (var28.finished) {
                  widgets.removeAt(var2);
               }
            }
         }

         // effectCount includes only moving effects, meaning neither blocked nor arrived.
         // canAddEffect reads it, so effects queued later in the same tick are not counted until
         // the next one.
         effectCount = 0;

         for(var2 = 0; var2 < effects.size(); ++var2) {
            SteeringBody var29;
            if ((var29 = (SteeringBody)effects.get(var2)) != null && !var29.blocked) {
               if (!var29.arrived) {
                  ++effectCount;
                  var29.advance();
               }
            } else {
               // Null and blocked bodies leave the list here. Arrived bodies stay, so createList
               // can hand their slot to a new body.
               effects.removeAt(var2);
               --var2;
            }
         }

         for(var2 = 0; var2 < overlays.size(); ++var2) {
            SteeringBody var30;
            if ((var30 = (SteeringBody)overlays.get(var2)) != null && !var30.blocked && !var30.arrived) {
               var30.advance();
            }
         }

         // focusTimer counts down each tick. At zero the bottom button is cleared only if it is
         // still menuPath, so a button set in the meantime survives.
         if (focusTimer > 0 && --focusTimer == 0 && bottomButton == menuPath) {
            bottomButton = null;
         }

         // Dragging and free-look without a focus entity use the clamped setter, passing the map
         // 100/101 flag from isWeatherActive. Following uses the unclamped setter.
         if (dragging) {
            BaseScreen.camera.setPositionClamped(dragOriginX - dragX, dragOriginY - dragY, isWeatherActive());
         } else if (viewMode == 0) {
            if (!paused) {
               var10 = 0;
               // While focusTimer runs and another entity exists, the camera follows the first
               // entity that is not the session. On map 59 it follows the first kind-1 entity
               // instead. If none is found it falls back to the session. The subject sits half a
               // screen from the left and two thirds down: a 320-high screen gives 320 / 3 << 1 =
               // 212.
               if (focusTimer > 0 && entities.size() > 1) {
                  for(int var39 = 0; var39 < entities.size(); ++var39) {
                     Mob var40 = (Mob)entities.get(var39);
                     if (GameMain.friendList.mapId == 59) {
                        if (var40.kind == 1) {
                           BaseScreen.camera.setPosition(var40.posX - LoopCanvas.screenWidth / 2, var40.posY - (LoopCanvas.screenHeight / 3 << 1));
                           var10 = 1;
                           break;
                        }
                     } else if (var40 != session) {
                        BaseScreen.camera.setPosition(var40.posX - LoopCanvas.screenWidth / 2, var40.posY - (LoopCanvas.screenHeight / 3 << 1));
                        var10 = 1;
                        break;
                     }
                  }

                  // menuPath is built once and shown with an icon as the chat panel's bottom
                  // button. onLogout clears it so the next focus rebuilds it. Map 59 never gets
                  // it.
                  if (menuPath == null && GameMain.friendList.mapId != 59) {
                     menuPath = new Widget(GameText.infoLabel, 47, this);
                     GameMain.chatPanel.bottomButton = GameMain.chatPanel.menuPath;
                     GameMain.chatPanel.menuPath = InterfacePanel.withIcon(GameMain.chatPanel.menuPath, 0);
                  }
               }

               if (var10 == 0) {
                  if (TileMap.modeFlag == 7) {
                     // modeFlag 7 places the session four fifths down instead: 320 / 5 << 2 = 256.
                     BaseScreen.camera.setPosition(session.posX - LoopCanvas.screenWidth / 2, session.posY - (LoopCanvas.screenHeight / 5 << 2));
                  } else {
                     BaseScreen.camera.setPosition(session.posX - LoopCanvas.screenWidth / 2, session.posY - (LoopCanvas.screenHeight / 3 << 1));
                  }
               }
            }
         } else if (focusEntity == null) {
            BaseScreen.camera.setPositionClamped(dragOriginX - dragX, dragOriginY - dragY, isWeatherActive());
         } else {
            BaseScreen.camera.setPosition(focusEntity.posX - LoopCanvas.screenWidth / 2, focusEntity.posY - (LoopCanvas.screenHeight / 3 << 1));
         }

         BaseScreen.camera.apply();
         // A target that has become inactive is dropped along with its bottom button.
         if (target != null && target.isInactive()) {
            target = null;
            bottomButton = null;
         }

         // The size is read first and the head is always taken, so bodies queued during this loop
         // wait for the next tick. Dead bodies are dropped. Live ones fill the first reusable slot
         // or are appended.
         var10 = pendingEffects.size();

         for(int var3 = 0; var3 < var10; ++var3) {
            SteeringBody var4;
            if ((var4 = (SteeringBody)pendingEffects.get(0)).isAlive()) {
               int var5;
               if ((var5 = createList(effects)) == effects.size()) {
                  effects.add(var4);
               } else {
                  effects.set(var4, var5);
               }
            }

            pendingEffects.removeAt(0);
         }

         BattleScreen.updateHint();
         BattleScreen.bumpEffectFrame();
         BattleScreen.updateTimers();
         if (weather != null) {
            weather.update();
         }

         if (fog != null) {
            fog.update();
         }

         MovingSprite var38;
         // Sparks age by one per tick. With hitPoints 18, the frame switches to 1 at age 12 (18 /
         // 6 << 2) and to 2 at age 15 (18 / 6 * 5); integer division happens first. A spark is
         // removed at full life once more than 20 exist, otherwise after 1.5 times its life (27
         // here). No spark survives past age 100.
         for(var10 = 0; var10 < sparks.size(); ++var10) {
            (var38 = (MovingSprite)sparks.get(var10)).age++;
            if (var38.layer == 0) {
               if (var38.age == var38.hitPoints / 6 << 2) {
                  var38.damage = 1;
               }

               if (var38.age == var38.hitPoints / 6 * 5) {
                  var38.damage = 2;
               }

               if (var38.age >= var38.hitPoints && sparks.size() > 20 || var38.age > var38.hitPoints + var38.hitPoints / 2 || var38.age >= 100) {
                  // Stepping the index back after removal keeps the next spark from being skipped.
                  sparks.remove(var38);
                  --var10;
               }
            }
         }

         if (rainActive != 0) {
            for(var10 = 0; var10 < raindrops.size(); ++var10) {
               (var38 = (MovingSprite)raindrops.get(var10)).step();
               // A drop that passes x -10 respawns to the right of the screen, within a quarter
               // width. Its row is 5 + index * 10 px plus a small random offset, and it gets new
               // speed, size, colour and visibility. Example: on a 240-wide screen, x becomes 240
               // plus up to 60.
               if (var38.x < -10) {
                  int var9 = LoopCanvas.screenWidth;
                  var38.x = var9 + MathUtil.randomInt(var9 / 4);
                  var38.y = 5 + var10 * 10 + MathUtil.randomNonZero(4);
                  initRaindrop(var38);
               }
            }
         }

         // The 50-tick wait only counts ticks in which this screen is current and no dialog is
         // open. Reaching it clears spamFlag and activates the chat panel's menuToggleSound.
         if (GameMain.spamFlag == 1) {
            if (GameMain.activeDialog == null && GameMain.screenManager == this) {
               ++idleTicks;
            }

            if (idleTicks >= 50) {
               GameMain.spamFlag = 0;
               GameMain.chatPanel.menuToggleSound.activate();
            }
         }

         // Cache release is spread over a 4000-frame cycle: group 2 at 1000, group 3 at 2000,
         // group 4 at 3000 and group 1 at 3999. The entity list is sent at 2100. Each step runs
         // only on the frame whose remainder matches exactly.
         if ((var10 = GameMain.frameCounter % 4000) == 3999) {
            collectGarbage(1);
         } else if (var10 == 1000) {
            collectGarbage(2);
         } else if (var10 == 2000) {
            collectGarbage(3);
         } else if (var10 == 3000) {
            collectGarbage(4);
         } else if (var10 == 2100) {
            PacketSender3.getInstance().sendItemsFiltered(entities);
         }

         // While delayTicks counts down, a tickCounter of 1000 resets both the counter and the
         // map. When the countdown reaches 10, the map is reset again and every layer is
         // re-sorted.
         if (PacketHandlers.delayTicks > 0) {
            if (TileMap.tickCounter == 1000) {
               TileMap.tickCounter = 0;
               GameMain.friendList.reset();
            }

            --PacketHandlers.delayTicks;
            if (PacketHandlers.delayTicks == 10) {
               GameMain.friendList.reset();

               for(var10 = 0; var10 < TileMap.layers.length; ++var10) {
                  MathUtil.sortNodes(TileMap.layers[var10]);
               }
            }
         }

      }
   }

   /**
    * Under low graphics, new effects not owned by the session are allowed only while 20 or fewer
    * are moving; otherwise the limit is 100. The add methods skip this check for session-owned
    * effects.
    */
   private static boolean canAddEffect() {
      if (GameMain.lowGraphic && effectCount > 20) {
         return false;
      } else {
         return effectCount <= 100;
      }
   }

   /**
    * Marks every type-0 entry with this id as expired, so the next drain drops them unhandled.
    */
   public static void removeAllEffects(short var0) {
      for(int var1 = 0; var1 < pendingActions.size(); ++var1) {
         ItemEntry var2;
         if (var0 == (var2 = (ItemEntry)pendingActions.get(var1)).id && var2.type == 0) {
            var2.expired = true;
         }
      }

   }

   /**
    * The branches form one else-if chain, so each call frees exactly one group, and 0 takes the
    * first branch just like 1. Marking arrived bodies blocked removes them from slot reuse;
    * blocked effects are then removed on the next tick. System.gc runs after every call.
    */
   public static void collectGarbage(int var0) {
      int var1;
      if (var0 == 0 || var0 == 1) {
         ImageCache.clearCache(AnimatedSprite2.cache);
         ImageCache.release(ImageCache.spriteCache);
         ImageCache.release(ImageCache.tileCache);
         ImageCache.release(ImageCache.overlayCache);

         for(var1 = 0; var1 < effects.size(); ++var1) {
            SteeringBody var3;
            if ((var3 = (SteeringBody)effects.get(var1)).arrived) {
               var3.blocked = true;
            }
         }
      } else if (var0 == 0 || var0 == 2) {
         ImageCache.release(ImageCache.npcCache);
         ImageCache.release(ImageCache.monsterCache);
         DataCache.removeStale(DataCache.cache);
         ImageCache.release(ImageCache.petCache);
      } else if (var0 == 0 || var0 == 3) {
         ImageCache.release(ImageCache.fontCache);
         ImageCache.release(ImageCache.iconCache);
         ImageCache.release(ImageCache.mapCache);
         ImageCache.release(ImageCache.itemCache);

         for(var1 = 0; var1 < overlays.size(); ++var1) {
            SteeringBody var2;
            if ((var2 = (SteeringBody)overlays.get(var1)).arrived) {
               var2.blocked = true;
            }
         }
      } else if (var0 == 0 || var0 == 4) {
         ImageCache.release(ImageCache.uiCache);
         ImageCache.release(ImageCache.barCache);
         ImageCache.release(ImageCache.effectCache);
         ImageCache.release(ImageCache.bannerCache);
      }

      System.gc();
   }

   private static void handlePacket(ItemEntry var0) {
      Mob var2;
      // An unknown id spawns an entity. Type 1 becomes a Creature; types 0 and 2 become a
      // RemotePlayer with variant 0 or 2 at random. Either way a request for that id is sent and
      // spawnTime is stamped. Any other type is ignored.
      if ((var2 = Mob.findMob((int)var0.id, var0.type)) == null) {
         if (var0.type == 1) {
            Mob var4;
            Creature var3 = (Creature)(var4 = new Creature(var0.id, var0.x, var0.y));
            entities.add(var3);
            PacketSender3.getInstance().sendTarget(var0.id);
            var4.spawnTime = GameMain.lastTimeMillis;
            return;
         }

         if (var0.type == 0 || var0.type == 2) {
            Mob var5;
            (var5 = new RemotePlayer(var0.id, var0.type, "", var0.x, var0.y)).variant = MathUtil.randomInt(2) == 0 ? 0 : 2;
            entities.add(var5);
            PacketSender3.getInstance().sendValue(var0.id);
            var5.spawnTime = GameMain.lastTimeMillis;
         }

         return;
      }

      // Updates closer than snapDistance to prevX/prevY are ignored. The session only records the
      // new position and sets relocated. Other entities in state 2 or 4, or already walking a
      // path, keep their course.
      if (Mob.distance(var2.prevX, var2.prevY, var0.x, var0.y) >= var2.snapDistance) {
         if (var2 == session) {
            var2.prevX = var0.x;
            var2.prevY = var0.y;
            var2.relocated = true;
            return;
         }

         if (var2.state != 2 && var2.state != 4 && var2.pathData == null) {
            // A negative cooldown becomes frameCounter % 10 + 1, which spreads the start of moves
            // across entities.
            if (var2.moveCooldown < 0) {
               var2.moveCooldown = GameMain.frameCounter % 10 + 1;
            }

            var2.destX = var0.x;
            var2.destY = var0.y;
         }
      }

   }

   public final void pressKeyButton() {
      // While dying, key 5 is cleared before the bottom button fires so it is not read again this
      // tick. setTargetMode sets that button to the follow-mode widget.
      if (session.dying && GameMain.keyTapped[5] && bottomButton != null) {
         GameMain.clearKeyHeld(5);
         GameMain.clearKeyTapped(5);
         bottomButton.activate();
      }

      boolean var1 = false;
      if (viewMode == 0) {
         if (session != null) {
            session.handleInput();
         }
      } else {
         // Free-look pans 10 px per tick in one direction only. The first panning tick only
         // records the camera as the origin. On later ticks dragX/dragY are clamped so origin
         // minus drag stays within 0 to maxX/maxY. Example: origin x 100 with dragX 110 gives -10,
         // so dragX becomes 100 and the camera sits at 0.
         if (GameMain.isDirectionHeld(0)) {
            dragX += 10;
            var1 = true;
         } else if (GameMain.isDirectionHeld(2)) {
            dragX -= 10;
            var1 = true;
         } else if (GameMain.isDirectionHeld(1)) {
            dragY += 10;
            var1 = true;
         } else if (GameMain.isDirectionHeld(3)) {
            dragY -= 10;
            var1 = true;
         }

         if (var1) {
            // dragTimer is refilled to 40 on every panning tick.
            dragTimer = 40;
            if (!dragging) {
               dragOriginX = BaseScreen.camera.x;
               dragOriginY = BaseScreen.camera.y;
               dragX = 0;
               dragY = 0;
               dragging = true;
            } else {
               if (dragOriginX - dragX <= 0) {
                  dragX = dragOriginX;
               }

               if (dragOriginX - dragX >= BaseScreen.camera.maxX) {
                  dragX = dragOriginX - BaseScreen.camera.maxX;
               }

               if (dragOriginY - dragY <= 0) {
                  dragY = dragOriginY;
               }

               if (dragOriginY - dragY >= BaseScreen.camera.maxY) {
                  dragY = dragOriginY - BaseScreen.camera.maxY;
               }
            }
         }
      }

      super.pressKeyButton();
   }

   public final void updateButtons() {
      super.updateButtons();
      if (!TileMap.ready) {
         // All three scripted stages route touch input through RedlineScene.
         if (TileMap.modeFlag == 5 || TileMap.modeFlag == 8 || TileMap.modeFlag == 12) {
            RedlineScene.handleTouch();
         }

      } else {
         if (GameMain.screenManager == GameMain.chatPanel) {
            if (viewMode == 0) {
               hud.update();
            } else {
               BattleScreen.refreshPath();
            }
         }

      }
   }

   /**
    * Pass false when adding several units and sort layer 3 once at the end.
    */
   public static void addLayer(Unit var0, boolean var1) {
      renderables.add(var0);
      TileMap.layers[3].add(var0);
      if (var1) {
         MathUtil.sortNodes(TileMap.layers[3]);
      }

   }

   public static void removeLayer(Unit var0) {
      renderables.remove(var0);
      TileMap.layers[3].remove(var0);
   }

   public static void addVisibleEntity(Mob var0) {
      entities.add(var0);
   }

   public static MapSprite createUnit(String var0) {
      return new AnimatedSprite(var0);
   }

   /**
    * Entities are only marked here; onTick removes them later. The session and kind-10 entities
    * owned by it are kept. Fog on the chat panel is reset as well.
    */
   public static void clearEntities() {
      for(int var0 = 0; var0 < entities.size(); ++var0) {
         Mob var1;
         if ((var1 = (Mob)entities.get(var0)) != session && (var1.kind != 10 || var1.ownerIndex != session.index)) {
            var1.outOfBounds = true;
         }
      }

      renderables.clear();
      GameMain.chatPanel.fogColor = 0;
      GameMain.chatPanel.fogX = 0;
      GameMain.chatPanel.fogY = 0;
      GameMain.chatPanel.fogW = 0;
      GameMain.chatPanel.fogH = 0;
      GameMain.chatPanel.fogEnabled = false;
   }

   /**
    * The index steps back after each removal so neighbours are not skipped.
    */
   public static void purgeEntities() {
      for(int var0 = 0; var0 < entities.size(); ++var0) {
         Mob var1;
         if ((var1 = (Mob)entities.get(var0)).kind == 2) {
            entities.remove(var1);
            --var0;
         }
      }

   }

   /**
    * Returns the first slot whose body has arrived but is not blocked. If there is none it returns
    * the list size, which callers treat as append. Example: three bodies with only the second
    * arrived gives 1; none arrived gives 3. Every element must be a non-null SteeringBody, or the
    * cast or field read throws.
    */
   public static int createList(ObjectList var0) {
      int var1 = var0.size();

      for(int var2 = 0; var2 < var0.size(); ++var2) {
         SteeringBody var3;
         if ((var3 = (SteeringBody)var0.get(var2)).arrived && !var3.blocked) {
            return var2;
         }
      }

      return var1;
   }

   /**
    * The add methods queue into pendingEffects, and onTick moves the bodies into effects on the
    * next tick. Bodies not owned by the session are refused once canAddEffect fails.
    */
   public static void addEffectBasic(short var0, int var1, int var2, int var3, int var4, byte var5, Mob var6) {
      if (var6 != session && !canAddEffect()) {
         return;
      }

      BossController var7 = new BossController(var0, (byte)var1, var2, var3, var4, var5, var6);
      pendingEffects.add(var7);
   }

   public static void addEffectAt(short var0, int var1, int var2, int var3, byte var4, Mob var5) {
      if (var5 != session && !canAddEffect()) {
         return;
      }

      BossController var6 = new BossController(var0, (byte)var1, var2, var3, var4, var5);
      pendingEffects.add(var6);
   }

   public static void addEffectSized(short var0, int var1, int var2, int var3, int var4, int var5, byte var6, Mob var7) {
      if (var7 != session && !canAddEffect()) {
         return;
      }

      BossController var8 = new BossController(var0, (byte)var1, var2, var3, var4, var5, var6, var7);
      pendingEffects.add(var8);
   }

   public static void addShotEffect(short var0, int var1, int var2, int var3, short var4, byte var5, byte var6, Mob var7) {
      if (var7 != session && !canAddEffect()) {
         return;
      }

      BossController var8 = new BossController(var0, (byte)var1, var2, var3, var4, var5, var6, var7, 0);
      pendingEffects.add(var8);
   }

   /**
    * Returns an unqueued body; the caller must add it somewhere to see it.
    */
   public static SteeringBody createShot(short var0, int var1, int var2, int var3, short var4, byte var5, byte var6, Mob var7) {
      return new BossController(var0, (byte)var1, var2, var3, var4, var5, var6, var7, 0);
   }

   public static void addProjectileEffect(short var0, int var1, int var2, int var3, short var4, byte var5, byte var6, Mob var7, int var8) {
      if (var7 != session && !canAddEffect()) {
         return;
      }

      BossController var9 = new BossController(var0, (byte)var1, var2, var3, var4, var5, var6, var7, var8);
      pendingEffects.add(var9);
   }

   public static void addAnimationFor(EffectData var0, Mob var1, ObjectList var2) {
      BossStage var3 = new BossStage(var0.id, 0, var1, var2);
      pendingEffects.add(var3);
   }

   public static void addAnimationSet(Mob var0, MapPoint var1, int var2, int var3) {
      ObjectList var4;
      (var4 = new ObjectList()).add(var1);
      BossStage var5 = new BossStage(-1, var0, var4, var2, var3);
      pendingEffects.add(var5);
   }

   public static void addAnimationFor(EffectData var0, Mob var1) {
      BossStage var2 = new BossStage(var0, var1, var0.startX, var0.startY, var0.duration);
      pendingEffects.add(var2);
   }

   /**
    * Reuses an arrived overlay's slot before growing the list.
    */
   public static void addOverlay(String var0, int var1, int var2, byte var3) {
      FloatingItem var4 = new FloatingItem(var0, var1, var2, var3);
      int var5;
      if ((var5 = createList(overlays)) == overlays.size()) {
         overlays.add(var4);
      } else {
         overlays.set(var4, var5);
      }

   }

   public static void addOverlayWith(String var0, int var1, int var2, byte var3, SpriteSheet var4, int var5) {
      FloatingItem var6 = new FloatingItem(var0, var1, var2, var3, var4, var5);
      int var7;
      if ((var7 = createList(overlays)) == overlays.size()) {
         overlays.add(var6);
      } else {
         overlays.set(var6, var7);
      }

   }

   public static void addOverlayAt(int var0, int var1, int var2, int var3, byte var4) {
      FloatingItem var5 = new FloatingItem(var0, var1, var2, var3, var4);
      int var6;
      if ((var6 = createList(overlays)) == overlays.size()) {
         overlays.add(var5);
      } else {
         overlays.set(var5, var6);
      }

   }

   /**
    * Like createSprite and addSpriteTarget, this returns an unqueued body with no owner.
    */
   public static SteeringBody addEffect(short var0, int var1, int var2, byte var3) {
      BossController var4 = new BossController(var0, (byte)0, var1, var2, var3, null);
      return var4;
   }

   public static SteeringBody createSprite(short var0, int var1, int var2, int var3, int var4, int var5) {
      BossController var6 = new BossController(var0, (byte)var1, var2, var3, var4, var5, (byte)0, null);
      return var6;
   }

   public static SteeringBody addSpriteTarget(int var0, int var1) {
      BossController var2 = new BossController((short)144, (byte)1, var0, var1, 2300, (byte)0, null);
      return var2;
   }

   /**
    * Also clears selected on every entity; only selected entities draw in the rain scene.
    */
   public static void clearRain() {
      rainActive = 0;
      raindrops.clear();

      for(int var0 = 0; var0 < entities.size(); ++var0) {
         Mob var1;
         if ((var1 = (Mob)entities.get(var0)).selected) {
            var1.selected = false;
         }
      }

   }

   /**
    * One drop per 10 px of screen height, e.g. 32 drops for 320.
    */
   public static void initRain() {
      int var0 = LoopCanvas.screenHeight / 10;
      rainActive = 1;
      raindrops.clear();

      for(int var2 = 0; var2 < var0; ++var2) {
         MovingSprite var1;
         initRaindrop(var1 = new MovingSprite());
         raindrops.add(var1);
      }

   }

   /**
    * Drops move left, and integer halving gives heights of 1 to 3. The colour has a one-in-four
    * chance of the alternate value.
    */
   private static MovingSprite initRaindrop(MovingSprite var0) {
      var0.velocityX = -MathUtil.randomRange(25, 35);
      var0.width = MathUtil.randomRange(16, 30);
      var0.height = MathUtil.randomRange(2, 7) / 2;
      var0.originX = -806463;
      if (MathUtil.randomInt(4) == 3) {
         var0.originX = -985749;
      }

      if (var0.y >= LoopCanvas.screenHeight / 4 * 3 - rainSize - 12 && var0.y <= LoopCanvas.screenHeight / 4 * 3 + rainSize + 12) {
         var0.frame = MathUtil.randomInt(4);
      } else {
         var0.frame = MathUtil.randomInt(10);
      }

      return var0;
   }

   /**
    * Any mode change stops a drag. A nonzero mode locks the camera, drops the focus entity, swaps
    * in the free-look soft keys and centres on the session. The drag origin is then taken from
    * camera.startX/startY.
    */
   public final void applyFlags(byte var1) {
      viewMode = var1;
      dragging = false;
      dragX = 0;
      dragY = 0;
      if (viewMode != 0) {
         cameraLocked = true;
         focusEntity = null;
         bottomButton = null;
         leftButton = this.menuRunToggle;
         rightButton = this.menuRunAlt;
         BaseScreen.camera.setPosition(session.posX - LoopCanvas.screenWidth / 2, session.posY - (LoopCanvas.screenHeight / 3 << 1));
         dragOriginX = BaseScreen.camera.startX;
         dragOriginY = BaseScreen.camera.startY;
      }

   }

   public static void setPaused(boolean var0) {
      paused = var0;
   }

   /**
    * Skipped under low graphics or beyond 100 sparks. Sparks get shorter lives once 50 or more
    * exist.
    */
   public static void addRainDrop(int var0, int var1, int var2, byte var3) {
      if (!GameMain.lowGraphic && sparks.size() <= 100) {
         MovingSprite var4;
         (var4 = new MovingSprite(var0 + MathUtil.randomNonZero(2), var1 + MathUtil.randomNonZero(2))).layer = 0;
         var4.spriteId = var3 % 2;
         if (sparks.size() < 50) {
            var4.hitPoints = MathUtil.randomRange(15, 25);
         } else {
            var4.hitPoints = MathUtil.randomRange(8, 15);
         }

         var4.frame = var2;
         sparks.add(var4);
      }

   }

   /**
    * Queued with no owner, so the effect cap applies.
    */
   public static void addFloatingText(int var0, int var1, int var2) {
      addEffectAt((short)157, 0, var0, var1, (byte)var2, null);
   }

   public static void addHitSplat(int var0, int var1) {
      GuideStep var2 = new GuideStep(var0, var1);
      messageQueue.add(var2);
   }

   public static void sendChat(String var0) {
      PacketSender3.getInstance().sendString(var0);
   }

   /**
    * Opens a chat tab for the name, adds a notice when that name is blocked, logs an entry and
    * detaches the map from the chat panel.
    */
   public static void sendLockChat(String var0) {
      GameMain.gameMap.addTab(var0, "", "", (byte)0, true);
      if (SpamFilterScreen.isBlocked(1, var0)) {
         GameMain.gameMap.addTab(var0, "", GameText.blockingMessagesMessage, (byte)0, true);
      }

      ChatItem.addMessage(-1, (byte)2, var0, "", 0, 0);
      GameMain.gameMap.detach(GameMain.chatPanel);
   }

   /**
    * allowAll makes every category blocked. Otherwise category 0 follows allowChat, 1 allowMagic
    * and 2 allowPrayer; any other id is never blocked.
    */
   public static boolean isBlocked(byte var0) {
      if (allowAll) {
         return true;
      } else if (var0 == 0 && !allowChat) {
         return true;
      } else if (var0 == 1 && !allowMagic) {
         return true;
      } else if (var0 == 2 && !allowPrayer) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Only maps 100 and 101 report true, and the clamped camera setter receives that value.
    */
   private static boolean isWeatherActive() {
      if (GameMain.friendList.mapId != 100 && GameMain.friendList.mapId != 101) {
         return false;
      }

      return true;
   }

   /**
    * The current target wins when attackReady is positive. Otherwise the result is the first
    * entity in list order within 160 px of the session, or -1 when there is none.
    */
   public static short findNearestEnemy() {
      Mob var0;
      if (target != null && target.attackReady > 0) {
         return target.index;
      } else {
         for(int var1 = 0; var1 < entities.size(); ++var1) {
            if (!(var0 = (Mob)entities.get(var1)).outOfBounds && var0.attackReady > 0 && Mob.distance(session.posX, session.posY, var0.posX, var0.posY) <= 160) {
               return var0.index;
            }
         }

         return -1;
      }
   }

   public static void addSpellWidget(short var0, int var1, int var2) {
      AnimatedSprite2 var3 = new AnimatedSprite2(var0, var1, var2);
      widgets.add(var3);
   }

   /**
    * Expired entries are never returned.
    */
   public static ItemEntry findPacket(short var0, byte var1) {
      for(int var2 = 0; var2 < pendingActions.size(); ++var2) {
         ItemEntry var3;
         if (!(var3 = (ItemEntry)pendingActions.get(var2)).expired && var3.id == var0 && var3.type == var1) {
            return var3;
         }
      }

      return null;
   }

   public static Mob findEntity(short var0) {
      for(int var1 = 0; var1 < entities.size(); ++var1) {
         Mob var2;
         if ((var2 = (Mob)entities.get(var1)) != null && var2.index == var0) {
            return var2;
         }
      }

      return null;
   }

   /**
    * Every list becomes null, so nothing here works again until initStatics runs. Display flags
    * end up false rather than at their defaults.
    */
   public static void clears() {
      session = null;
      target = null;
      selected = null;
      hovered = null;
      entities = null;
      pendingEffects = null;
      effects = null;
      overlays = null;
      renderables = null;
      pendingActions = null;
      incomingPackets = null;
      widgets = null;
      currentUnit = null;
      defaultUnit = null;
      hud = null;
      menuCancelAll = null;
      menuFollowMode = null;
      menuClose = null;
      selectedCount = 0;
      dragging = false;
      paused = false;
      inCombat = false;
      dragX = 0;
      dragY = 0;
      dragOriginX = 0;
      dragOriginY = 0;
      dragTimer = 0;
      lastAction = 0;
      weather = null;
      fog = null;
      viewMode = 0;
      focusEntity = null;
      cameraLocked = false;
      showNames = false;
      showChatBubbles = false;
      showOverlays = false;
      showHealthbars = false;
      messageQueue = null;
      lastCursor = 0;
      clickCount = 0;
      focusTimer = 0;
      panelOffset = 0;
      bubbles = null;
      allowTrade = false;
      allowFollow = false;
      soundOn = false;
      allowDuel = false;
      allowMagic = false;
      allowPrayer = false;
      allowAll = false;
      allowChat = false;
      blockPlayers = false;
      blockNpcs = false;
      blockItems = false;
      blockSpells = false;
      blockMisc = false;
      minimapFlag = null;
      hideHud = false;
      rainActive = 0;
      shakeX = 0;
      shakeY = 0;
      raindrops = null;
      rainSize = 0;
      effectCount = 0;
      idleTicks = 0;
      sparks = null;
   }

   private void superDrawButtons(Painter p0) {
      super.drawButtons(p0);
   }

   static {
      Static.regClass(102);
      cinitclone();
   }
}
