/*
 * Drives the game's display and input through one canvas whose state lives in static fields shared
 * with the screens and panels. The constructor reads saved settings from storage and picks the
 * English or the default label set. It then sizes widgets and panels for the screen, creates the
 * screens and opens the login screen through initGame. Each frame, updateGame hands work to the
 * first of overlay popup, control panel, sub popup, modal screen or current screen, and paintGame
 * draws them in layers. Key and pointer callbacks fill slot arrays and pointer flags that screens
 * poll through isActionPressed, isDirectionPressed and the hit tests, and consume with the clear
 * methods.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * The constructor stores itself in instance, and almost all other state is static, so the rest of
 * the game reads and changes it through the class name.
 */
public final class GameCanvas2 extends TouchGameCanvas {
   /**
    * Set once in the constructor: it takes nightLevel when the local hour is 18 or later or before
    * 6, and is 0 otherwise.
    */
   public static byte nightFlag;
   /**
    * First byte of the Main_IPWORLD record. The value 1 selects the English label set, the English
    * text table, a fixed host in connect and connectAlternate, and the English match frame image.
    * Any other value keeps the default labels and the server chosen by serverIndex.
    */
   public static byte worldServerMode;
   /**
    * Loaded from the SUB_LOWGRAPHIC record, where any nonzero byte means true, and read by other
    * code through isLowGraphic.
    */
   public static boolean lowGraphic;

   /** Singleton instance of this game canvas. */
   public static GameCanvas2 instance;
   /**
    * Held state for 55 key slots, indexed by the slot numbers the two press tables assign. A press
    * sets the slot together with keyJustPressed. Letter slots are cleared again on release, but
    * the soft-key, star, pound and digit slots keep their held state until clearAllKeyDown,
    * clearKeyDown or a pointer release clears it.
    */
   public static boolean[] keyDown;
   /**
    * Same size as the other key arrays. resetInput clears it with them.
    */
   private static boolean[] keyReleased;
   /**
    * Press flags for the same 55 slots. Screens read them through isDirectionPressed,
    * isActionPressed and isKeyActive and consume them with clearDirection or clearAction, so one
    * press triggers one reaction. Every pointer release and every popup close clears all of them.
    */
   public static boolean[] keyJustPressed;
   /** Whether the pointer (touch) is currently pressed. */
   public static boolean pointerDown;
   /** Whether the pointer was just released. */
   public static boolean pointerUp;
   /** Whether a pointer tap was detected (press+release without drag). */
   public static boolean pointerTapped;
   /** Whether a pointer drag is in progress. */
   public static boolean pointerDragging;
   /** Set when the pointer is released; cleared on every update. */
   public static boolean pointerHandled;
   /**
    * When true at release time, the release does not count as a tap. Both a new press and the
    * release reset it to false.
    */
   public static boolean pointerCancelled;

   /** True when screen width or height is less than 200 pixels. */
   public static boolean smallScreen;
   /**
    * Loaded from the SUB_OFFBG record, where any nonzero byte means true.
    */
   public static boolean offBackground;
   /**
    * Set by initGame for touch devices whose screen is under 220 pixels high. It adds 30 pixels to
    * the panel height after the height is capped and moves the panel 15 pixels up.
    */
   public static boolean extraTopOffset;
   /** When set, the whole screen is cleared to black before each frame. */
   public static boolean taiThoEnabled;
   /** Whether the platform supports touch/pointer events. */
   public static boolean touchEnabled;
   /** Current touch X position in pixels. */
   public static int pointerX;
   /** Current touch Y position in pixels. */
   public static int pointerY;
   /** Touch press X position in pixels. */
   public static int pressX;
   /** Touch press Y position in pixels. */
   public static int pressY;
   /** System.currentTimeMillis(), sampled every fifth update. */
   public static long lastUpdateMillis;
   public static long frameTimeMillis;
   /**
    * Default 25. initGame subtracts it, together with 55, from the screen height to cap the panel
    * height, and subtracts half of it when it places the panel vertically.
    */
   public static int screenMargin;
   /**
    * Vertical spacing of the debug log lines drawn by paintGame. The default is 15.
    */
   public static int lineHeight;
   /**
    * 36 by default, 40 when touch is available, and 30 on a small screen without touch.
    */
   public static int headerHeight;
   /**
    * While positive, paintGame covers the whole screen in black after the HUD layers. Each update
    * subtracts a tenth of the screen height, so a value equal to the screen height lasts about ten
    * frames.
    */
   public static int overlayTimer;
   /**
    * Counts updates from 0 up to 12000 and then wraps back to 0.
    */
   public static int frameCounter;
   /**
    * frameCounter divided by 4, so it advances once every fourth update and ranges from 0 to 3000.
    */
   public static int animFrame;
   /**
    * paintGame adds 13 to it to get the horizontal position of the play-time warning text.
    */
   public static int messageY;
   /**
    * Counted down by one on each update while positive. Nothing in this class raises it.
    */
   public static int idleTimer;
   /**
    * With a qwerty keyboard this holds the code of the last digit, letter, enter, backspace or
    * space pressed, and every release zeroes it. onKeyPressed uses it to map r, t, y, u and i onto
    * the odd slots 21 to 29.
    */
   private static int lastKeyCode;
   /**
    * Created only when touch is available. Every pointer move after a drag has started appends one
    * DragEvent to it.
    */
   private static ObjectList pendingEvents;
   /**
    * Night value copied into nightFlag during night hours. The default is 1.
    */
   public static byte nightLevel;
   /**
    * Reused for every frame. paintGame points it at that frame's platform Graphics before anything
    * is drawn.
    */
   private GraphicsWrapper graphicsBuffer;
   /**
    * Painted first each frame and ticked every update. It gets update and input only when no
    * popup, panel or modal screen is active.
    */
   public static Screen currentScreen;
   /**
    * Highest-priority layer. While it is set it alone gets update and key presses, and paintGame
    * skips the control panel, modal screen and HUD. The showDialog family replaces it, and
    * closeOverlayPopup or closeAllPopups clears it.
    */
   public static MenuLayout overlayPopup;
   /**
    * Drawn under the overlay popup. It gets key presses before the modal screen and current
    * screen. During update it runs only when no overlay popup exists and the control panel is
    * hidden.
    */
   public static MenuLayout subPopup;
   public static MenuLayout menuLayout;
   public static ChallengeScreen bottomMenu;
   public static CraftScreen craftScreen;
   public static GameScreen gameState;
   public static MapRegion mapRegion;
   public static PacketHandler2 packetHandler;
   public static Background background;
   public static LoginScreen mainMenuScreen;
   public static HudOverlay hudOverlay;
   public static HudOverlay hudOverlayAlt;
   public static PacketSender packetSender;
   public static PlayScreen playScreen;
   /**
    * Its visible flag decides whether it takes the update slot and the paint slot before the sub
    * popup and the modal screen. isIdle and isPopupOpen read it, so it must be non-null whenever
    * those run.
    */
   public static MenuWindow controlPanel;
   public static MenuWindow controlPanelAlt;
   public static LevelSelectScreen mapView;
   /** Tabbed panel with inventory, equipment, information, skills and quests. */
   public static ChoicePanel mainMenu;
   public static ChoicePanel choiceMenu;
   public static ChoicePanel choiceMenuAlt;
   public static ChatPanel3 loginScreen;
   public static ActionPanel announcementView;
   public static Resources resources;
   public static ShopPanel mainButton;
   public static ShopPanel shopPanel;
   public static ShopPanel shopPanelAlt;
   public static Connection2 connection;
   public static ListMenu listMenu;
   public static ChatMainPanel chatMainPanel;
   /**
    * Strings drawn as a debug log over the screen when GameScreen.showDebugLog is set.
    */
   private static ObjectList messageQueue;
   private boolean started = false;
   /**
    * Text that showDisconnectDialog shows instead of the default disconnect message when it is
    * longer than 10 characters. connect resets it to empty.
    */
   public static String pendingMessage;
   public static String[][] serverList;
   /**
    * Chooses host and port in connect when the world mode is not 1. Values 0 to 4 have their own
    * entries, and any other value uses the last, default entry.
    */
   public static int serverIndex;
   /**
    * Reset to 4500 by each key or pointer press and counted down by one per update, so it reaches
    * 0 after 4500 updates without input.
    */
   public static int inputIdleTimer;
   /**
    * True after connectAlternate and false after connect. While it is true, showDisconnectDialog
    * shows nothing.
    */
   private static boolean useAltServer;
   public static String lastMessage;
   /**
    * Its parity picks the host in connectAlternate: even values take one host and odd values,
    * negative ones included, take the other.
    */
   public static int serverChoice;
   /**
    * Loaded from the first byte of the SUB_SSITEM record.
    */
   public static byte ssItemSetting;
   /**
    * Loaded from the first byte of the SUB_SPAM record. It is reset to 0 if that read fails.
    */
   public static byte spamSetting;

   static {
      // Runs once when the class loads, so every static field already holds its default before the
      // constructor reads storage.
      Static.regClass(78);
      cinitclone();
   }

   /**
    * Restores the defaults and allocates fresh key arrays, packet handler, packet sender, both
    * control panels and the message queue. Screens, popups, pointer coordinates, touchEnabled and
    * instance are not touched here and keep whatever values they had.
    */
   public static void resetStatics() {
      nightFlag = 0;
      worldServerMode = 0;
      lowGraphic = false;
      // 55 slots, while the press tables use indices up to 51, so every slot they write is in
      // range.
      keyDown = new boolean[55];
      keyReleased = new boolean[55];
      keyJustPressed = new boolean[55];
      pointerDown = false;
      pointerUp = false;
      pointerTapped = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerCancelled = false;
      smallScreen = false;
      offBackground = false;
      extraTopOffset = false;
      taiThoEnabled = false;
      lastUpdateMillis = 0L;
      frameTimeMillis = 0L;
      screenMargin = 25;
      lineHeight = 15;
      overlayTimer = 0;
      idleTimer = 0;
      nightLevel = 1;
      packetHandler = new PacketHandler2();
      packetSender = new PacketSender();
      controlPanel = new MenuWindow();
      controlPanelAlt = new MenuWindow();
      messageQueue = new ObjectList((byte)0);
      pendingMessage = "";
      serverList = new String[][]{{"Kho B\u00e1u H\u1ea3i T\u1eb7c"}, {"Global"}};
      serverIndex = 0;
      inputIdleTimer = 0;
      useAltServer = false;
      lastMessage = "";
      serverChoice = 0;
      ssItemSetting = 0;
      spamSetting = 0;
   }

   /**
    * Called by the static initializer. Calling it again restores the defaults, for example after
    * clears has nulled the arrays.
    */
   public static void cinitclone() {
      Loader.addValue(11);
      resetStatics();
   }

   /**
    * The order matters. worldServerMode must be read before the label set is chosen, and touch
    * support and the small-screen check must be known before initGame computes layout and builds
    * the tabs that use the labels.
    */
   public GameCanvas2() {
      this.graphicsBuffer = new GraphicsWrapper();
      byte[] ipWorldData;
      // If the record is missing, worldServerMode keeps its reset value of 0 and the default label
      // set is used.
      if((ipWorldData = MathUtil.loadBytes("Main_IPWORLD")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(ipWorldData);
         DataInputStream dataStream = new DataInputStream(byteStream);
   
         try {
            // Only the first byte matters. A truncated or unreadable record falls back to mode 0
            // through the catch.
            worldServerMode = dataStream.readByte();
            dataStream.close();
         } catch (Exception e) {
            worldServerMode = 0;
         }
      }

      // In mode 1 the labels and arrays below are overwritten with English text. Any other mode
      // leaves the work to initStrings.
      if(worldServerMode == 1) {
         UiStrings.quitMasterDiscipleLabel = "Quit Master and Disciple";
         UiStrings.quitMdLabel = "Quit MD";
         UiStrings.mdPointLabel = "MD point";
         UiStrings.discipleInviteSuffix = " want to be your disciple.";
         UiStrings.getMasterLabel = "Get Master";
         UiStrings.playerLabel = "Player";
         UiStrings.titlePrefix = "Title: ";
         UiStrings.masterLabel = "Master";
         UiStrings.discipleLabel = "Disciple";
         UiStrings.mdLevelPrefix = "MD Level: ";
         UiStrings.personalMdPointPrefix = "Personal MD point: ";
         UiStrings.accumulationLabel = "Accumulation";
         UiStrings.upgradeFashionLabel = "Upgrade fashion";
         UiStrings.journeyBadgeLabel = "JOURNEY BADGE";
         UiStrings.pointLabel = "point";
         UiStrings.rubyMilestonesLabel = "RUBIES Milestones";
         UiStrings.donationLabel = "Donation";
         UiStrings.pickUpCakeLabel = "Pick up cake";
         UiStrings.betHistoryLabel = "Bet History";
         UiStrings.betLabel = "Bet";
         UiStrings.allInLabel = "All in";
         UiStrings.overLabel = "Over";
         UiStrings.underLabel = "Under";
         UiStrings.betColonLabel = "Bet:";
         UiStrings.predictionLabel = "Prediction:";
         UiStrings.betAmountLabel = "Amount (1000 - 500.000)";
         UiStrings.betAmountHintMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
         UiStrings.explosiveBoostLabel = "explosive to boost Devil fruit power";
         UiStrings.skillWordLabel = "skill";
         UiStrings.avatarLabel = "avatar";
         UiStrings.comingSoonLabel = "Coming soon";
         UiStrings.itemUpperLabel = "ITEM";
         UiStrings.auctionLabel = "Auction";
         UiStrings.highestBidLabel = "Highest bid";
         UiStrings.timeRemainsLabel = "Time remains";
         UiStrings.itemLabel = "Item";
         UiStrings.auctionTitleLabel = "Auction";
         UiStrings.highestBidTitleLabel = "Highest bid";
         UiStrings.timeLabel = "Time";
         UiStrings.topUpMilestonesLabel = "TOP UP MILESTONES";
         UiStrings.bonusGiftPrefix = "Bonus Gift - ";
         UiStrings.bonusGiftLabel = "Bonus Gift";
         UiStrings.giftChestLabel = "Gift Chest";
         UiStrings.extolLabel = "Extol";
         UiStrings.byLabel = "by";
         UiStrings.mostWantedLabel = "Most Wanted";
         UiStrings.wantedSentLabel = "The Wanted sent";
         UiStrings.firstPageMessage = "You are on the first page.";
         UiStrings.lastPageMessage = "You are on the last page.";
         UiStrings.sentLabel = "Sent";
         UiStrings.receivedWordLabel = "Received";
         UiStrings.rewardLabel = "Reward";
         UiStrings.emptyListLabel = "Empty list";
         UiStrings.accountLabel = "Account";
         UiStrings.passwordLabel = "Password";
         UiStrings.deleteLabel = "Delete";
         UiStrings.chatLabel = "Chat";
         UiStrings.closeLabel = "Close";
         UiStrings.loginLabel = "Login";
         UiStrings.backLabel = "Back";
         UiStrings.retryLabel = "Retry";
         UiStrings.exitLabel = "Exit";
         UiStrings.disconnectMessage = "Connection fail. Please try again.";
         UiStrings.nextLabel = "Next";
         UiStrings.levelAbbrLabel = "Lv";
         UiStrings.reviveLabel = "Revive";
         UiStrings.returnToVillageLabel = "Back to Village";
         UiStrings.reviveChoiceQuestion = "Do you want to revive by?";
         UiStrings.returnToVillageQuestion = "Do you want to go back to the village to revive?";
         UiStrings.receiveExpLabel = "Receive XP";
         UiStrings.createLabel = "Create";
         UiStrings.selectLabel = "Select";
         UiStrings.downloadLabel = "Download";
         UiStrings.menuLabel = "Menu";
         UiStrings.inventoryLabel = "Inventory";
         UiStrings.useLabel = "Use";
         UiStrings.wearBattleFlagLabel = "Wear flag";
         UiStrings.massKillLabel = "PK";
         UiStrings.infoLabel = "Information";
         UiStrings.removeFlagLabel = "Remove flag";
         UiStrings.disableMassKillLabel = "Turn off PK Mode";
         UiStrings.hotkeysLabel = "Short key";
         UiStrings.keyPrefix = "Keys ";
         UiStrings.addPointsLabel = "Add Point";
         UiStrings.infoTitle = "Information";
         UiStrings.priceLabel = "Price:";
         UiStrings.addPointsPrompt = "Enter how many points you want to add.";
         UiStrings.addPointsTitle = "Add Point";
         UiStrings.potentialPointsLabel = "Potential Points";
         UiStrings.skillsLabel = "Skill";
         UiStrings.addPointHereMessage = "Do you want to add 1 point here.";
         UiStrings.skillMaxLevelMessage = "This skill reached max level";
         UiStrings.buyLabel = "Buy";
         UiStrings.buyQuantityQuestion = "How many items you want to buy?";
         UiStrings.pleaseWaitMessage = "Please wait.";
         UiStrings.sellLabel = "Sell";
         UiStrings.discardLabel = "Throw away";
         UiStrings.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
         UiStrings.discardConfirmFormat = "Do you want to throw %s %s away?";
         UiStrings.questLabel = "Quest";
         UiStrings.mainSuffix = " (main)";
         UiStrings.subSuffix = " (sub)";
         UiStrings.equipmentLabel = "Equipment";
         UiStrings.receiveLabel = "Receive";
         UiStrings.returnLabel = "Return";
         UiStrings.communicateLabel = "Talk";
         UiStrings.gatherLabel = "Collect";
         UiStrings.takeDownLabel = "Kill";
         UiStrings.cancelLabel = "Cancel";
         UiStrings.displayLabel = "Show";
         UiStrings.groupInfoLabel = "Group Information";
         UiStrings.questItemsLabel = "Quest Item";
         UiStrings.groupLabel = "Group";
         UiStrings.groupInviteQuestion = " invite you to group?";
         UiStrings.acceptLabel = "Accept";
         UiStrings.groupInviteLabel = "Invite Party";
         UiStrings.leaveGroupLabel = "Leave";
         UiStrings.kickFromGroupLabel = "Kick from group";
         UiStrings.addFriendLabel = "Add friend";
         UiStrings.functionsLabel = "Menu";
         UiStrings.chatTalkLabel = "Talk";
         UiStrings.guildLabel = "Crew";
         UiStrings.guildLeaderLabel = "Captain";
         UiStrings.incomingMessagesLabel = "Messages";
         UiStrings.noticeLabel = "Announcement";
         UiStrings.thisItemLabel = "this tab";
         UiStrings.changeLabel = "Change";
         UiStrings.noEquivalentEquipmentMessage = "Equipment not found";
         UiStrings.registerLabel = "Register";
         UiStrings.emptyNamePasswordMessage = "Name and password is required";
         UiStrings.emptyCharNameMessage = "Character name is required";
         UiStrings.doneLabel = "Done";
         UiStrings.settingsLabel = "Setting";
         UiStrings.priorityLabel = "Priority";
         UiStrings.damageLabel = "Damage";
         UiStrings.mpCostLabel = "MP Cost";
         UiStrings.targetCountLabel = "Number of targets";
         UiStrings.rangeLabel = "Multi Target Range";
         UiStrings.skillRecoveryLabel = "Cool down";
         UiStrings.movesLabel = "Skill";
         UiStrings.autoReviveLabel = "Auto Heal";
         UiStrings.autoAttackLabel = "Auto attack";
         UiStrings.onPrefix = "On ";
         UiStrings.offPrefix = "Off ";
         UiStrings.addFriendQuestionMessage = "want to make friend with you";
         UiStrings.friendListEmptyMessage = "Friends list is empty";
         UiStrings.friendListLabel = "Friends list";
         UiStrings.blackListLabel = "Black List";
         UiStrings.updateLabel = "Update";
         UiStrings.nextPageLabel = "Next page";
         UiStrings.prevPageLabel = "Previous page";
         UiStrings.deleteFriendLabel = "Delete friend";
         UiStrings.eventsLabel = "Events";
         UiStrings.friendInviteLabel = "Make friend invitation";
         UiStrings.groupInviteTitle = "Invite to Group";
         UiStrings.viewLabel = "View";
         UiStrings.keyboardSensitivityLabel = "Keys Touch";
         UiStrings.touchSensitivityLabel = "Touch screen";
         UiStrings.withdrawLabel = "Get";
         UiStrings.depositLabel = "Put";
         UiStrings.checkingDataMessage = "Checking Game Data. Please wait.";
         UiStrings.notEnoughEnergyMessage = "Not enough energy";
         UiStrings.inventoryFullMessage = "Inventory full";
         UiStrings.autoPickUpLabel = "auto collect items";
         UiStrings.completionLevelLabel = "Processing";
         UiStrings.completedLabel = "Done";
         UiStrings.bonusLabel = "Receive:";
         UiStrings.questReturnLabel = "Return quest: ";
         UiStrings.duelInviteLabel = "Accept challenge request";
         UiStrings.duelLabel = "Challenge";
         UiStrings.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
         UiStrings.effectLabel = "Function";
         UiStrings.learnLabel = "Learn";
         UiStrings.causesLabel = "stick";
         UiStrings.withinLabel = "in";
         UiStrings.cannotConnectMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
         UiStrings.fetchDataFailedMessage = "Downloading data fail. Please try again";
         UiStrings.zoneLabel = "Area";
         UiStrings.beriLabel = "Beri";
         UiStrings.rubyLabel = "Ruby";
         UiStrings.emailOrPhonePrompt = "Email or phone number";
         UiStrings.passwordFieldLabel = "Password";
         UiStrings.characterNameLabel = "Character Name";
         UiStrings.receivedLabel = "Receive:";
         UiStrings.repeatSuffix = " (repeat)";
         UiStrings.newQuestLabel = "New Quest";
         UiStrings.goMeetFormat = "Let\'s come and see %s for a new quest.";
         UiStrings.questInfoLabel = "Quest";
         UiStrings.teleportLabel = "Teleport";
         UiStrings.wantToSellLabel = "Do you want to sell ";
         UiStrings.whiteLabel = "White";
         UiStrings.noWhiteItemsMessage = "You don\'t have any white item in your inventory";
         UiStrings.whiteGreenLabel = "White and Green";
         UiStrings.noWhiteGreenItemsMessage = "You don\'t have any white and green items in your inventory";
         UiStrings.sellManyLabel = "Sell many";
         UiStrings.itemsLabel = "items";
         UiStrings.quitGameQuestion = "Do you want to log out? Your character will be in traning mode";
         UiStrings.quitToGameQuestion = "Do you want to log out?";
         UiStrings.deleteModeQuestion = "Do you want to delete your account?";
         UiStrings.daysLabel = "day";
         UiStrings.hoursLabel = "hour";
         UiStrings.minutesLabel = "minute";
         UiStrings.characterDeletedForeverMessage = "your characted will be deleted after";
         UiStrings.characterLockedMessage = "your character is locked, will be openned after";
         UiStrings.deleteCharacterLabel = "Delete character";
         UiStrings.internalCausesLabel = "Passive skill";
         UiStrings.loadingLabel = "Downloading ";
         UiStrings.loadingDataMessage = "Loading data.";
         UiStrings.logoutLabel = "Log out";
         UiStrings.iAmHelperLabel = "I am your supporter";
         UiStrings.positionPrefix = "Position ";
         UiStrings.freeLabel = "Free";
         UiStrings.screenLabel = "Screen";
         UiStrings.enterGameLabel = "Start Game";
         UiStrings.chooseHelperLabel = "Select Supporter";
         UiStrings.potentialLabel = "Potential";
         UiStrings.noPotentialLeftMessage = "You are out of Potential Points?";
         UiStrings.loggingInMessage = "Logging in. Please wait.";
         UiStrings.worldChannelLabel = "World Channel";
         UiStrings.enterContentLabel = "Content";
         UiStrings.upgradeLabel = "Upgrade";
         UiStrings.materialsLabel = "material";
         UiStrings.takeOutLabel = "Get";
         UiStrings.putInLabel = "Put";
         UiStrings.strengthenLabel = "Enhance";
         UiStrings.separateItemLabel = "Split Item";
         UiStrings.destroyLabel = "Destroy";
         UiStrings.mergeMaterialsLabel = "Combine Materials";
         UiStrings.mergeLabel = "Combine";
         UiStrings.enterMergeAmountPrompt = "Enter the number that you want to combine";
         UiStrings.switchToVirtualKeyboardLabel = "Switch to virtual keys Mode";
         UiStrings.switchToTouchLabel = "Switch to Touch Mode";
         UiStrings.turnOffMassKillLabel = "PK mode is off";
         UiStrings.massKillOnStatus = "PK mode is turned On";
         UiStrings.tradeLabel = "Trade";
         UiStrings.lockLabel = "Lock";
         UiStrings.enterMoneyLabel = "Enter money";
         UiStrings.confirmLabel = "Confirm";
         UiStrings.enterTransferAmountPrompt = "Enter money that you want to trade";
         UiStrings.tradeInviteLabel = "Trade Invitation";
         UiStrings.tradeInviteMessage = "want to invite you to have a trade";
         UiStrings.enterTradeAmountPrompt = "Enter number of items that you want to trade";
         UiStrings.iAmDelivererLabel = "I am a trasporter";
         UiStrings.transportLabel = "Transport";
         UiStrings.exchangeLabel = "Exchange";
         UiStrings.selfInfoLabel = "Personal";
         UiStrings.xpLabel = "Xp: ";
         UiStrings.chooseFriendMessage = "Pick up a friend";
         UiStrings.helpPromiseMessage = "I will guide you. Let\'s go";
         UiStrings.allLabel = "All";
         UiStrings.chestLabel = "Chest";
         UiStrings.autoCutLabel = "Automatically Put";
         UiStrings.autoPutMaterialsMessage = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
         UiStrings.cannotChangeStateWhenHurtMessage = "Cannot change status when spawned";
         UiStrings.quantityLabel = "Amount";
         UiStrings.skillSeaOnlyMessage = "This skill can only be used on ocean";
         UiStrings.fullBloodMessage = "You are full of HP";
         UiStrings.fullEnergyMessage = "You are full of MP";
         UiStrings.lowConfigLabel = "low setting";
         UiStrings.performSkillComboMessage = "Complete the series of Skill to wake up the character";
         UiStrings.activeSkillLabel = "Active skill";
         UiStrings.seaSkillLabel = "Sea skill";
         UiStrings.professionSkillLabel = "Job skill";
         UiStrings.supportSkillLabel = "Buff Skill";
         UiStrings.newPlayerLabel = "New Game";
         UiStrings.loginAccountLabel = "Login";
         UiStrings.registeredSuccessMessage = "Register successfully";
         UiStrings.guideLabel = "Guide";
         UiStrings.skipLabel = "Skip";
         UiStrings.pirateLabel = "Pirate";
         UiStrings.wishFunMessage = "Good luck have fun";
         UiStrings.meetGapToLearnMessage = "Talk to Gap to learn skill";
         UiStrings.ownedLabel = "owned";
         UiStrings.cancelQuestLabel = "Cancel";
         UiStrings.equippedLabel = "Equipped";
         UiStrings.newSkillLabel = "New Skill";
         UiStrings.itemSuffixLabel = "items";
         UiStrings.addPotentialToPrompt = "How many potential point do you want to add to ";
         UiStrings.expandLabel = "Extend";
         UiStrings.takeAllMaterialsLabel = "Take all material out";
         UiStrings.takeOutHowManyPrompt = "How many do you want to take out ";
         UiStrings.enterAmountMessage = "Input amount";
         UiStrings.depositHowManyPrompt = "How many do you want to put in ";
         UiStrings.searchLabel = "Search";
         UiStrings.readyLabel = "Ready";
         UiStrings.cancelSearchLabel = "Cancel";
         UiStrings.pvpWelcomeMessage = "Welcome to PvP Arena";
         UiStrings.searchingOpponentMessage = "Finding opponent";
         UiStrings.thirtySecondsReadyMessage = "30s to be ready.\nRemaining time is:";
         UiStrings.cancelledSearchMessage = "You are just giving up finding opponent";
         UiStrings.pvpPointsLabel = "PvP Points: ";
         UiStrings.winLoseLabel = "Win/Lose: ";
         UiStrings.waitOpponentReadyMessage = "Wait for opponent ready";
         UiStrings.opponentReadyMessage = "READY. \nRemaining time is:";
         UiStrings.enteringMatchMessage = "Joining match";
         UiStrings.putItemToUpgradeMessage = "Please put the item that you want to upgrade in";
         UiStrings.wantToBuyLabel = "Do you want to buy ";
         UiStrings.attackLabel = "Fight: ";
         UiStrings.supportLabel = "Support: ";
         UiStrings.noSupportSkillMessage = "Buff skill is not learned yet";
         UiStrings.internalGroupPointsLabel = "Team Internal Points";
         UiStrings.levelUpSuffix = " Level Up";
         UiStrings.supportButtonLabel = "Support";
         UiStrings.homeLabel = "Main page";
         UiStrings.forumLabel = "Forum";
         UiStrings.changePasswordLabel = "Change Password";
         UiStrings.forgotPasswordLabel = "Forgot Password";
         UiStrings.partyInviteSuffix = " want to join your party";
         UiStrings.joinGroupLabel = "Join Group";
         UiStrings.adminTestLabel = "Admin Test";
         UiStrings.inlayLabel = "Enhance";
         UiStrings.drillLabel = "Punch a socket";
         UiStrings.noItemPutMessage = "Item not found.";
         UiStrings.noStonePutMessage = "Please put in the stone that you want to enhance.";
         UiStrings.inlayItemLabel = "Enhance Item";
         UiStrings.drillItemLabel = "Item socketing";
         UiStrings.separateStoneLabel = "Separate Stone";
         UiStrings.takeInlaidStoneLabel = "Take Stone";
         UiStrings.mergeInlaidStoneLabel = "Combine Stone";
         UiStrings.openNextLabel = "Open Next";
         UiStrings.mergeStoneLabel = "Combine";
         UiStrings.playNextLabel = "Continue";
         UiStrings.topUpLabel = "Top up";
         UiStrings.sendingTopUpInfoMessage = "Processing. Please wait";
         UiStrings.quitToLoginQuestion = "Exit to login screen?";
         UiStrings.lockedLabel = "Locked";
         UiStrings.noMergeAmountMessage = "Input the amount";
         UiStrings.mergeNextLabel = "Keep Combining";
         UiStrings.soundLabel = "Sound";
         UiStrings.backgroundMusicLabel = "Theme song";
         UiStrings.effectsLabel = "Effect";
         UiStrings.unequipLabel = "Remove";
         UiStrings.listLabel = "List";
         UiStrings.autoReviveItemLabel = "Auto revive is used";
         UiStrings.autoReviveOnMessage = "Auto revive is ON";
         UiStrings.useReviveItemOnDeathMessage = "Auto use revive item";
         UiStrings.redLineFailedMessage = "RedLine pass failed";
         UiStrings.redLinePassedMessage = "RedLine passed";
         UiStrings.activeEvilSkillLabel = "Active Devil Skill";
         UiStrings.internalEvilSkillLabel = "Passive Devil Skill";
         UiStrings.supportEvilSkillLabel = "Buff Devil Skill";
         UiStrings.startLabel = "Start";
         UiStrings.chooseFlagLabel = "Select flag";
         UiStrings.clearCacheLabel = "Clear RAM";
         UiStrings.cacheClearedMessage = "RAM erased. Please restart game";
         UiStrings.cannotConnectTapRetryMessage = "Cannot connect. Touch screen again to reconnect";
         UiStrings.iceLabel = "Crew";
         UiStrings.brothersLabel = "Brother";
         UiStrings.minutesAgoSuffix = " minute(s) ago";
         UiStrings.hoursSuffix = " hour(s)";
         UiStrings.captainLabel = "Captain";
         UiStrings.viceCaptainLabel = "Officer";
         UiStrings.navigatorLabel = "Navigator";
         UiStrings.crewLabel = "Pirate";
         UiStrings.giftLabel = "Send Gift";
         UiStrings.questTabLabel = "Quest";
         UiStrings.levelTabLabel = "Level";
         UiStrings.expelLabel = "Kick";
         UiStrings.giftRewardLabel = "Send Gift";
         UiStrings.promoteLabel = "Promote";
         UiStrings.wantPrefix = "Do you want to ";
         UiStrings.leaveIceQuestion = "Leave the Crew?";
         UiStrings.leaveIceLabel = "Leave";
         UiStrings.statsLabel = "Index";
         UiStrings.enterNewGuildNoticeMessage = "Enter new announcement";
         UiStrings.guildNoticeTitle = "Crew Annoucement";
         UiStrings.refuseLabel = "Decline";
         UiStrings.wantToJoinIceGuildQuestion = " send a request to join your Crew?";
         UiStrings.contributeLabel = "Donate";
         UiStrings.chooseLabel = "Do you want to select ";
         UiStrings.makeFlagQuestion = " as your Crew 's flag?";
         UiStrings.inviteToIceLabel = "Invite to Crew";
         UiStrings.joinIceLabel = "Send Request to Crew";
         UiStrings.iceInviteLabel = "Clan invitation";
         UiStrings.iceInviteMessage = " want to invite you to the Crew.";
         UiStrings.transformLabel = "Ok";
         UiStrings.transformStrengthenLabel = "Transform";
         UiStrings.ratioLabel = "Rate: ";
         UiStrings.transformTwoItemsMessage = "Do you want to move enhance points from 2 items with the fee is ";
         UiStrings.needAutoAttackMessage = "Need to setup auto attack first";
         UiStrings.iceSuffix = " (Crew)";
         UiStrings.upgradeTitleLabel = "upgrade";
         UiStrings.yesterdayLabel = "day(s) ago";
         UiStrings.lastWeekLabel = "1 week ago";
         UiStrings.youLabel = "You";
         UiStrings.iceStorageLabel = "Crew Inventory";
         UiStrings.rebirthLabel = "Reset";
         UiStrings.rebirthPrefix = "Reset times: ";
         UiStrings.noticeTitleLabel = "Notification";
         UiStrings.hahaLabel = "Ha ha";
         UiStrings.under18PlayLimitMessage = "Player under 18yo is under 180min/day limit";
         UiStrings.receiveGiftLabel = "Receive Gift";
         UiStrings.receivedStatusLabel = "Received Gift";
         UiStrings.finalAchievementLabel = "Last Record";
         UiStrings.notSoldLabel = "Not for sale";
         UiStrings.showNameLabel = "show name";
         UiStrings.noDataMessage = "No data";
         UiStrings.pagePrefix = "Page ";
         UiStrings.peopleInWaitingRoomSuffix = " people in the waiting room.";
         UiStrings.showHatLabel = "Show hat";
         UiStrings.fashionWeaponLabel = "Fashion weapon";
         UiStrings.pageLabel = "Page";
         UiStrings.receiveBackLabel = "Get";
         UiStrings.stopSellingLabel = "Stop selling";
         UiStrings.weaponHatLabel = "Weapon - Hat";
         UiStrings.costumeLabel = "Clothes";
         UiStrings.jewelryLabel = "Jewelry ";
         UiStrings.strengthenEvilLabel = "Upgrade Devil";
         UiStrings.strengthenSkillLabel = "Upgrade Skill";
         UiStrings.shopLabel = "Shop";
         UiStrings.currentLabel = "Currently";
         UiStrings.viceBoardLabel = "Dungeon";
         UiStrings.maxLabel = "Max";
         UiStrings.maxLevelLabel = "Max level";
         UiStrings.evilLevelLabel = "Devil level: ";
         UiStrings.decorationLabel = "Decorate";
         UiStrings.exchangeGiftLabel = "Exchange gift";
         UiStrings.checkLabel = "Check server";
         UiStrings.giftTitleLabel = "Gift";
         UiStrings.play180MinutesWarning = "For good health, please limit playing no more than 180 minutes a day.";
         UiStrings.passedThacMessage = "You Passed";
         UiStrings.failedThacMessage = "You failed";
         UiStrings.clickSearchWhenReadyMessage = "Click search when you are ready";
         UiStrings.searchingOpponentForYouMessage = "Searching for opponent";
         UiStrings.enteringMatchLabel = "Currently in match";
         UiStrings.openLabel = "Open";
         UiStrings.questTitleLabel = "Quest";
         UiStrings.wantedLabel = "WANTED";
         UiStrings.noNearbyMonsterMessage = "No event monster near you. Put ball in skill bar to throw.";
         UiStrings.skillLevelInsufficientMessage = "1 Your level is too low for this quest. Comeback when reach level ";
         UiStrings.backgroundLabel = "Background";
         UiStrings.quickChatLabel = "Quick chat";
         UiStrings.serverLabel = "Sv";
         UiStrings.changeItemsLabel = "Change equipment";
         UiStrings.noEquipmentSetMessage = "Please select your equipment to continue.";
         UiStrings.changeDoneSuffix = " Change successful.";
         UiStrings.setDoneSuffix = " Set up successful.";
         UiStrings.quickInspectLabel = "Choose quickly";
         UiStrings.materialsTabLabel = "Ingredient";
         UiStrings.inlaidStoneLabel = "Mosaic stone";
         UiStrings.bothLabel = "Both";
         UiStrings.takeAllStonesLabel = "Take all mosaic stones";
         UiStrings.cutAllMaterialsLabel = "Put all ingredients into chest";
         UiStrings.cutAllStonesLabel = "Put all mosaic stones into chest";
         UiStrings.systemLabel = "System";
         UiStrings.disconnectedAutoLoginMessage = "You were disconnected from the server and auto re-logged in at: ";
         UiStrings.activityLabel = "Activity: ";
         UiStrings.proficiencyLabel = "Master";
         UiStrings.fanpageLabel = "Fanpage";
         UiStrings.hoanMyLowerLabel = "Perfect";
         UiStrings.hoanMyLabel = "Perfect Shop";
         UiStrings.noHaiThachMessage = "You have not put seastone in yet";
         UiStrings.authorLabel = "Create ";
         UiStrings.triggerLabel = "Activate";
         UiStrings.hiddenTriggerLabel = "Activate hide line";
         UiStrings.treasureLabel = "Treasure";
         UiStrings.gruuCryText = "Gruuu..u ..u ...";
         UiStrings.gauCryText = "woof woof woof";
         UiStrings.smashLabel = "Start";
         UiStrings.addCraftLabel = "Increase Power Boost Points";
         UiStrings.removeCraftLabel = "Decrease PB: ";
         UiStrings.friendshipLabel = "Friendly match";
         UiStrings.superRankLabel = "Super Rank";
         UiStrings.duelRubyFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
         UiStrings.superGemLabel = "Super stone";
         UiStrings.superGemLowerLabel = "Super stone";
         UiStrings.materialGemLabel = "Material stone";
         UiStrings.duelTitleLabel = "Crew challenge";
         UiStrings.iceDuelLabel = "Crew Challenge";
         UiStrings.duelListLabel = "Participants";
         UiStrings.sortLabel = "Arrange";
         UiStrings.positionTitleLabel = "Position ";
         UiStrings.needGemsMessage = "Must have super stone and inlay stone to complete.";
         UiStrings.iceDuelInviteFormat = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
         UiStrings.combineItemsLabel = "Combine";
         UiStrings.combineEquipmentLabel = "Combine Equipment";
         UiStrings.showSupportLabel = "Show Buff Skill";
         UiStrings.taiThoLabel = "Phone Bunny Ears";
         UiStrings.featureUnderDevelopmentMessage = "Coming soon";
         UiStrings.levelLossLabel = "Level reduce: ";
         UiStrings.superStrengthenLabel = "Super Upgrade";
         UiStrings.strengthenDialLabel = "Upgrade DIAL";
         UiStrings.strengthenPlusLabel = "Upgrade +";
         UiStrings.selectConfigQuestion = "Select Resolution:";
         UiStrings.lowConfigNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         UiStrings.lowLabel = "Low";
         UiStrings.veryLowLabel = "Very low";
         UiStrings.highLabel = "High";
         UiStrings.statsHeader = "--- Index ---";
         UiStrings.infoHeader = "--- Information ---";
         UiStrings.gemHeader = "--- Inlay Stone ---";
         UiStrings.fullSetHeader = "--- Full set ---";
         UiStrings.materialsTitle = "Material";
         UiStrings.itemsTitle = "Item";
         UiStrings.sellBeryLabel = "Sell Beri";
         UiStrings.sellHowManyBeriPrompt = "How many beri do you want to sell?";
         UiStrings.rateLabel = "Rate";
         UiStrings.levelLossLabel = "Level reduce: ";
         UiStrings.superStrengthenLabel = "Super Upgrade";
         UiStrings.strengthenPlusLabel = "Upgrade +";
         UiStrings.selectConfigQuestion = "Select Resolution:";
         UiStrings.lowConfigNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         UiStrings.lowLabel = "Low";
         UiStrings.veryLowLabel = "Very low";
         UiStrings.highLabel = "High";
         UiStrings.statsHeader = "--- Index ";
         UiStrings.infoHeader = "--- Information ---";
         UiStrings.gemHeader = "--- Inlay Stone ---";
         UiStrings.fullSetHeader = "--- Full set ---";
         UiStrings.materialsTitle = "Material";
         UiStrings.itemsTitle = "Item";
         UiStrings.sellBeryLabel = "Sell Beri";
         UiStrings.sellHowManyBeriPrompt = "How many million Beri do you want to sell?";
         UiStrings.plusPrefix = "Plus ";
         UiStrings.compareFeatureMessage = "Compare the item index to currently equipped item at same level.";
         UiStrings.deleteMemoryLabel = "Clear";
         UiStrings.materialsItemsHintMessage = "Receive items and materials to resell.";
         UiStrings.rateLabel = "Rate";
         UiStrings.blockInviteLabel = "Block requests";
         UiStrings.blockingMessagesMessage = "You are currently blocking messages from strangers.";
         UiStrings.maintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
         UiStrings.chooseTakeFromFormat = "Do you want %s from %s?";
         UiStrings.noItemChosenGiftBoxMessage = "You have not chosen yet.";
         UiStrings.tierLabel = " Level ";
         UiStrings.superBossLabel = "Super Boss";
         UiStrings.statBoostText = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat \'super\' to change hair)";
         UiStrings.giftRubyLabel = "Give Ruby";
         UiStrings.gemColorNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
         UiStrings.keyLabels = new String[]{"Q", "W", "E", "R", "T"};
         UiStrings.powerNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
         UiStrings.weaponStyleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
         String[][] styleNamesByClass = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
         String[] styleNames = new String[]{"Style 1", "Style 2"};
         UiStrings.statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
         UiStrings.targetTypes = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
         UiStrings.targetScopes = new String[]{"all", "Personal", "allies", "enemies"};
         UiStrings.itemTypes = new String[]{"Item", "Potion", "Gold"};
         UiStrings.statusEffects = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
         UiStrings.weaponDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don\'t think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
         UiStrings.strengthenItems = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
         UiStrings.iceInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
         UiStrings.menuItems = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
         String[] crewRanks = new String[]{"Captain", "Officer", "Navigator"};
         UiStrings.tutorialHints = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum forum.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let\'s add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let\'s see NPC Johny to take a look.", "Boss hunting Map is Opended. Let\'s see NPC Yoshaku to take a look."};
         UiStrings.nestedOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don\'t collect beri"}};
         UiStrings.potionUsage = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
         UiStrings.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
         UiStrings.autoAttackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don\'t use skill ", "Use skill automatically "};
         UiStrings.resourceNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
         UiStrings.serialLabels = new String[]{"Serial No.", "PIN"};
         UiStrings.identityFields = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
         UiStrings.sampleValues = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0909123456"};
         String[] loginHints = new String[]{"email/phone", "6-12 chars"};
         UiStrings.tradeStatuses = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
         UiStrings.setNames = new String[]{"Yellow uniform", "Red uniform"};
         UiStrings.formationNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
         UiStrings.quickMessages = new String[]{"Let\'s go to Nami Dungeon", "Let\'s go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
         UiStrings.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
         String[] levelRates = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         UiStrings.boostDescriptions = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
         String[] levelRatesAlt = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         UiStrings.guideTexts = new String[]{"Let\'s go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let\'s go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let\'s go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let\'s go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let\'s go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let\'s go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
         UiStrings.blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
         UiStrings.blockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
         UiStrings.messageTemplates = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
      } else {
         // Supplies the label set for every mode other than 1.
         UiStrings.initStrings();
      }

      // Set before Player2.initDefaults and initGame run, so the singleton is available while they
      // execute.
      instance = this;
      Player2.initDefaults();
      // Platform query. It decides the header height, the widget sizes, the tab set, the row sizes
      // and whether pendingEvents exists.
      touchEnabled = this.hasPointerEvents();
      byte night = 0;
      int hour;
      // Calendar field 11 is HOUR_OF_DAY, 0 to 23, in the device's default time zone. For example,
      // hour 20 or hour 3 gives nightFlag = nightLevel (1 by default), while hour 12 gives 0.
      if((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
         night = nightLevel;
      }

      nightFlag = night;
      // Either dimension under 200 is enough. A 176 by 208 screen counts as small even though its
      // height is over 200.
      if(TouchGameCanvas.screenWidth < 200 || TouchGameCanvas.screenHeight < 200) {
         smallScreen = true;
         Widget.defaultWidth = 60;
         Widget.defaultHeight = 20;
         Widget.largeFontSize = 46;
         ScrollBar2.sharedCellSize = 16;
      }

      headerHeight = 36;
      // The touch sizes are set after the small-screen ones, so on a small touch screen
      // defaultHeight becomes 30 and defaultWidth 70, while largeFontSize stays 46 either way.
      if(touchEnabled) {
         headerHeight = 40;
         pendingEvents = new ObjectList();
         Widget.defaultHeight = 30;
         Widget.largeFontSize = 46;
         Widget.defaultWidth = 70;
      } else if(smallScreen) {
         headerHeight = 30;
      }

      byte[] loadImageData;
      if((loadImageData = MathUtil.loadBytes("Main_Load_Image_Android_OK")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(loadImageData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            dataStream.readUTF();
            dataStream.close();
         } catch (Exception e) {
         }
      }

      // Configuration is loaded here so that connect can later honour a custom server setting.
      ServerConfig.getInstance().load();
      StartupTasks.prepare();
      StartupTasks.loadData();
      // Runs last, once the labels, touch flag, screen size and configuration are all known.
      this.initGame();
   }

   /**
    * Loads fonts and storage, prepares the skill bars, reads the saved settings, creates the
    * screens, computes the panel and grid layout from the screen size, builds the tabbed main menu
    * and opens the login screen with any saved account.
    */
   public final void initGame() {
      Fonts.loadFonts();
      MathUtil.initStorage();
      // Two bars of five slots each. Every slot gets its own SkillSlot, so no slot is ever null
      // after this step.
      GameData.skillBars = new SkillSlot[2][];
      for(int bar = 0; bar < GameData.skillBars.length; bar++) {
         GameData.skillBars[bar] = new SkillSlot[5];
         for(int slot = 0; slot < GameData.skillBars[bar].length; slot++) {
            GameData.skillBars[bar][slot] = new SkillSlot();
         }
      }

      // Copies English text entry by entry over the default table. englishTexts must be at least
      // as long as texts.
      if(worldServerMode == 1) {
         for(int i = 0; i < TextTable.texts.length; i++) {
            TextTable.texts[i] = TextTable.englishTexts[i];
         }
      }

      byte[] touchTypeData;
      // Each saved setting below is optional. A missing record or a failed read leaves the field
      // at its reset value, except SUB_SPAM, whose failure forces 0.
      if((touchTypeData = MathUtil.loadBytes("SUB_TYPETOUCH")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(touchTypeData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            Hud.touchType = dataStream.readByte();
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] lowGraphicData;
      if((lowGraphicData = MathUtil.loadBytes("SUB_LOWGRAPHIC")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(lowGraphicData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            // Any nonzero byte turns low graphics on.
            lowGraphic = dataStream.readByte() != 0;
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] offBackgroundData;
      if((offBackgroundData = MathUtil.loadBytes("SUB_OFFBG")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(offBackgroundData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            offBackground = dataStream.readByte() != 0;
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] qwertyData;
      if((qwertyData = MathUtil.loadBytes("Main_isQty")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(qwertyData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            // Only the value 1 enables the qwerty keyboard. Other values disable it.
            Player2.qwertyKeyboard = dataStream.readByte() == 1;
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] soundData;
      if((soundData = MathUtil.loadBytes("MAIN_SOUND")) != null) {
         // Read raw with no stream. The record must hold at least two bytes: byte 0 is music and
         // byte 1 is effects, and each is on only when it equals 1.
         SoundManager.musicOn = soundData[0] == 1;
         SoundManager.effectsOn = soundData[1] == 1;
      }

      byte[] taiThoData;
      if((taiThoData = MathUtil.loadBytes("SUB_TAITHO")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(taiThoData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            // Unlike the low-graphic and background flags, this one needs the exact value 1.
            taiThoEnabled = dataStream.readByte() == 1;
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] ssItemData;
      if((ssItemData = MathUtil.loadBytes("SUB_SSITEM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(ssItemData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            ssItemSetting = dataStream.readByte();
            dataStream.close();
         } catch (Exception e) {
         }
      }

      byte[] spamData;
      if((spamData = MathUtil.loadBytes("SUB_SPAM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(spamData);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            spamSetting = dataStream.readByte();
            dataStream.close();
         } catch (Exception e) {
            spamSetting = 0;
         }
      }

      DataCache.init();
      MessageDialog.lineHeight = 15;
      // The effect layer is attached to Screen before any screen is constructed.
      Screen.effect = new EffectLayer();
      new EffectLayer();
      loginScreen = new ChatPanel3();
      gameState = new GameScreen();
      background = new Background();
      mapRegion = new MapRegion();
      playScreen = new PlayScreen();
      // Decided before the panel layout below, because the layout uses it both for the height and
      // for the vertical position.
      if(TouchGameCanvas.screenHeight < 220 && touchEnabled) {
         extraTopOffset = true;
      }

      PanelLayout layout;
      // A large layout starts from a fixed 260 by 240 panel. Any other layout keeps the size
      // PanelLayout already holds. The clamps below apply in both cases.
      if((layout = new PanelLayout()).large) {
         PanelLayout.height = 240;
         PanelLayout.width = 260;
      }

      if(PanelLayout.width > TouchGameCanvas.screenWidth) {
         PanelLayout.width = TouchGameCanvas.screenWidth;
      }

      // The height is capped to the screen height minus 55 minus the margin. With the default
      // margin of 25, a 320-pixel screen caps it at 240 and a 240-pixel screen at 160.
      if(PanelLayout.height > TouchGameCanvas.screenHeight - 55 - screenMargin) {
         PanelLayout.height = TouchGameCanvas.screenHeight - 55 - screenMargin;
      }

      // Added after the cap, so on a short touch screen the panel may be 30 pixels taller than the
      // cap allows.
      if(extraTopOffset) {
         PanelLayout.height += 30;
      }

      // Row height is 28 by default and falls to height/8 when the panel is shorter than 224. For
      // example, 160 gives 20. A small screen forces 16, but the touch branch below runs later and
      // overrides both values.
      PanelLayout.rowHeight = 28;
      if(224 > PanelLayout.height) {
         PanelLayout.rowHeight = PanelLayout.height / 8;
      }

      if(smallScreen) {
         PanelLayout.rowHeight = 16;
      }

      // On touch devices the cell and row sizes are 32 and 30 for a large layout, otherwise 28 and
      // 28. Without touch the cell size is 20 on a small screen and 24 elsewhere.
      if(touchEnabled) {
         if(layout.large) {
            PanelLayout.cellSize = 32;
            PanelLayout.rowHeight = 30;
         } else {
            PanelLayout.cellSize = 28;
            PanelLayout.rowHeight = 28;
         }

         // Keeps six rows inside the panel. A 160-pixel panel with 28-pixel rows needs 168, so the
         // row height becomes 160/6 = 26.
         if(PanelLayout.rowHeight * 6 > PanelLayout.height) {
            PanelLayout.rowHeight = PanelLayout.height / 6;
         }
      } else if(smallScreen) {
         PanelLayout.cellSize = 20;
      } else {
         PanelLayout.cellSize = 24;
      }

      // the grid holds at most 6 x 6 cells
      if((GridPanel.columns = (PanelLayout.width - 60) / PanelLayout.cellSize) > 6) {
         GridPanel.columns = 6;
      }

      // Rows are what fits after twice the layout margin (margin << 1) is taken off the height,
      // capped the same way.
      if((GridPanel.rows = (PanelLayout.height - (layout.margin << 1)) / PanelLayout.cellSize) > 6) {
         GridPanel.rows = 6;
      }

      // The panel is centred horizontally. Vertically it sits 25 pixels below centre, minus half
      // the margin, minus half its height. With centerY 160, margin 25 and height 240, that gives
      // 160 + 25 - 12 - 120 = 53.
      PanelLayout.x = TouchGameCanvas.centerX - PanelLayout.width / 2;
      PanelLayout.y = TouchGameCanvas.centerY + 25 - screenMargin / 2 - PanelLayout.height / 2;
      if(extraTopOffset) {
         PanelLayout.y -= 15;
      }

      // The inventory tab is a ShopPanel over the inventory items. It is kept in mainButton and
      // built before it is added, followed by the equipment, information, skill and quest tabs.
      mainMenu = new ChoicePanel(PanelLayout.x);
      ObjectList tabs = new ObjectList();
      (mainButton = new ShopPanel(UiStrings.inventoryLabel, GameData.inventoryItems, (byte)0, PanelLayout.x)).build();
      tabs.addElement(mainButton);
      tabs.addElement(new EquipmentTab(UiStrings.equipmentLabel));
      tabs.addElement(new InfoTab(UiStrings.infoTitle));
      tabs.addElement(new SkillTab(UiStrings.skillsLabel));
      tabs.addElement(new QuestTab(UiStrings.questTitleLabel));
      // Without touch, the settings are reachable only through this extra tab.
      if(!touchEnabled) {
         tabs.addElement(new SettingsTab(UiStrings.settingsLabel, gameState.getSettingsItems()));
      }

      mainMenu.setTabs(tabs);
      resources = new Resources();
      Resources.init();
      // The saved account is loaded before open, so the login screen already has it when it
      // appears.
      mainMenuScreen = new LoginScreen();
      announcementView = new ActionPanel(GameData.actionItems);
      mainMenuScreen.loadSavedAccount();
      mainMenuScreen.open();
   }

   /**
    * Layers are drawn in a fixed order, each over the previous one. An exception is caught and
    * printed, so it ends the current frame's drawing without leaving the paint loop.
    */
   public final void paintGame(Graphics graphics) {
      try {
         graphicsBuffer.graphics = graphics;
         // Clears the whole screen to black first, so areas the screen does not paint show black.
         if(taiThoEnabled) {
            graphicsBuffer.setColor(0);
            graphicsBuffer.fillRect(0, 0, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
         }

         currentScreen.paint(graphicsBuffer);
         // Layers drawn later assume the origin is 0,0 and the clip is the full screen. The screen
         // may have changed both, so they are reset here and again before the HUD overlay and
         // before the fade.
         resetClip(graphicsBuffer);
         // Draws a black band as tall as warningBarHeight across the top of the screen, then the
         // icon and the play-time warning inside it.
         if(GameScreen.warningBarHeight > 0) {
            graphicsBuffer.setColor(0);
            graphicsBuffer.fillRect(0, 0, TouchGameCanvas.screenWidth, GameScreen.warningBarHeight);
            // The image is loaded lazily. On the frame that loads it nothing is drawn, and it
            // appears from the next frame on.
            if(Images.plusImage == null) {
               Images.plusImage = ImageLoader.load("/interface/plus12_2.png");
            } else {
               graphicsBuffer.drawImage(Images.plusImage, 0, 0, 0);
            }

            // If the notice font is not loaded yet, the bar shows without text.
            if(Fonts.noticeFont != null) {
               Fonts.noticeFont.drawString(graphicsBuffer, UiStrings.play180MinutesWarning, messageY + 13, 1, 0);
            }
         }

         if(subPopup != null) {
            subPopup.paint(graphicsBuffer);
         }

         // An overlay popup hides the control panel, the modal screen and the HUD. Without one, a
         // visible control panel takes precedence over an active modal screen, and the HUD is
         // drawn on top of whichever was painted.
         if(overlayPopup != null) {
            overlayPopup.paint(graphicsBuffer);
         } else {
            if(controlPanel.visible) {
               controlPanel.paint(graphicsBuffer);
            } else if(ModalScreen.active) {
               ModalScreen.getInstance().paint(graphicsBuffer);
            }

            Hud.paint(graphicsBuffer, false);
         }

         // In GameScreen state 2 the HUD overlay and the focus marker are skipped. In any other
         // state the overlay is drawn, and the focus marker too whenever a focus target exists.
         if(!GameScreen.isState((byte)2)) {
            resetClip(graphicsBuffer);
            Hud.paintOverlay(graphicsBuffer);
            if(GameScreen.focus != null) {
               Hud.paintFocus(graphicsBuffer);
            }
         }

         resetClip(graphicsBuffer);
         // Full-screen black while the overlay timer runs. Only the debug log and the toasts stay
         // visible above it.
         if(overlayTimer > 0) {
            graphicsBuffer.setColor(0);
            graphicsBuffer.fillRect(0, 0, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
         }

         // Rows count up from the bottom: y = screenHeight - lineHeight - i * lineHeight. With
         // height 320 and lineHeight 15, entry 0 is at 305 and entry 19 at 20. Entry 20 starts
         // again at 305, right-aligned at the right edge. Each line gets a shadow, then the text
         // one pixel left and up.
         if(GameScreen.showDebugLog) {
            // first 20 lines go up the left edge, the rest up the right edge
            for(int i = 0; i < messageQueue.size(); i++) {
               String line = (String)messageQueue.elementAt(i);
               if(i < 20) {
                  Fonts.shadowFont.drawString(graphicsBuffer, line, 0, TouchGameCanvas.screenHeight - lineHeight - i * lineHeight, 0);
                  Fonts.textFont.drawString(graphicsBuffer, line, -1, TouchGameCanvas.screenHeight - lineHeight - i * lineHeight - 1, 0);
               } else {
                  Fonts.shadowFont.drawString(graphicsBuffer, line, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                  Fonts.textFont.drawString(graphicsBuffer, line, TouchGameCanvas.screenWidth - 1, TouchGameCanvas.screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
               }
            }
         }

         // Drawn last, so toasts show above popups and the black fade.
         ToastLayer.paint(graphicsBuffer);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Advances the game by one frame. An exception is caught and printed, so a failing handler ends
    * the current frame early without ending the loop.
    */
   public final void updateGame() {
      try {
         // The pre-increment makes the counter run 1, 2, …, 12000. The step to 12001 resets it to
         // 0, so it stays within 0 to 12000.
         if(++frameCounter > 12000) {
            frameCounter = 0;
         }

         animFrame = frameCounter / 4;
         if(inputIdleTimer > 0) {
            inputIdleTimer--;
         }

         if(frameCounter % 5 == 0) {
            lastUpdateMillis = System.currentTimeMillis();
         }

         if(overlayTimer > 0) {
            // With a 320-pixel screen it drops by 32 per frame, so starting from 320 it reaches 0
            // after ten updates. A value that steps below 0 simply counts as off.
            overlayTimer -= TouchGameCanvas.screenHeight / 10;
         }

         Hud.updateEffects();
         Hud.updateMessages();
         // In fast mode, effects and messages advance twice per frame, so they run at double
         // speed.
         if(GameScreen.fastMode) {
            Hud.updateEffects();
            Hud.updateMessages();
         }

         // Only one handler gets update and input per frame. The overlay popup stands alone;
         // otherwise Hud.update always runs, followed by the first of the visible control panel,
         // the sub popup (which gets update but no updateInput), the modal screen, and finally the
         // current screen.
         if(overlayPopup != null) {
            overlayPopup.update();
         } else {
            Hud.update();
            if(controlPanel.visible) {
               controlPanel.update();
               controlPanel.updateInput();
            } else if(subPopup != null) {
               subPopup.update();
            } else if(ModalScreen.active) {
               ModalScreen.getInstance().update();
               ModalScreen.getInstance().updateInput();
            } else {
               currentScreen.update();
               currentScreen.updateInput();
            }
         }

         // Ticks the current screen every frame, even while a popup holds input, so its time-based
         // work keeps running.
         currentScreen.tick();
         // Cleared only after the handlers above have run, so the update right after a release is
         // the only one that sees it.
         pointerHandled = false;
         // Counts the lock down once per frame and unlocks on the update that reaches 0. A timer
         // of 3 unlocks on the third update.
         if(GameScreen.lockTimer > 0 && --GameScreen.lockTimer == 0) {
            GameScreen.locked = false;
         }

         // Cleared after the handlers have run, so a tap is reported for exactly one update.
         pointerTapped = false;
         // The early return inside the try only skips the decrement when the timer is not
         // positive.
         if(idleTimer <= 0) {
            return;
         }

         idleTimer--;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Picks host and port from the world mode first and then from serverIndex, lets a configured
    * custom server override both, installs the message handler before connecting so replies reach
    * it, and clears any stale disconnect text.
    */
   public static void connect() {
      // Cleared so that a later disconnect shows the dialog again.
      useAltServer = false;
      Session.setHandler(MessageHandler.getInstance());
      String host;
      int port;
      if(worldServerMode == 1) {
         host = "203.0.113.1";
         port = 2228;
      } else if(serverIndex == 0) {
         host = "203.0.113.2";
         port = 2228;
      } else if(serverIndex == 1) {
         host = "203.0.113.3";
         port = 2228;
      } else if(serverIndex == 2) {
         host = "203.0.113.3";
         port = 2239;
      } else if(serverIndex == 3) {
         host = "203.0.113.4";
         port = 2228;
      } else if(serverIndex == 4) {
         host = "203.0.113.5";
         port = 2239;
      } else {
         host = "203.0.113.2";
         port = 2220;
      }

      // a configured server overrides the built-in list
      if(ServerConfig.getInstance().customServer) {
         host = ServerConfig.getInstance().IPSERVER;
         port = ServerConfig.getInstance().port;
      }

      Session.getInstance().connect(host, port);
      pendingMessage = "";
   }

   /**
    * Always uses port 2229 and never consults the custom server setting. Host selection depends on
    * the world mode and, otherwise, on the parity of serverChoice. While this connection is in use
    * the disconnect dialog stays silent.
    */
   public static void connectAlternate() {
      useAltServer = true;
      Session.setHandler(MessageHandler.getInstance());
      String host;
      if(worldServerMode == 1) {
         host = "203.0.113.1";
      } else if(serverChoice % 2 == 0) {
         host = "203.0.113.2";
      } else {
         host = "203.0.113.3";
      }

      Session.getInstance().connect(host, 2229);
   }

   /**
    * Translating by the negative of the current translation returns the origin to 0,0; for
    * example, a translation of (10,20) is undone by translate(-10,-20). Then the clip is opened to
    * the full screen.
    */
   public static void resetClip(GraphicsWrapper g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
   }

   /**
    * Routes the key to the single widget that owns input and then records it in the slot tables,
    * so the widget and later polling both see the press.
    */
   public final void onKeyPressed(int keyCode) {
      // Any key restarts the 4500-update input timer and wakes the screen saver.
      inputIdleTimer = 4500;
      ScreenSaver.wake();
      // The recorded codes are digits 48 to 57, codes 65 to 122 (the ASCII letters plus a few
      // symbols between them), line feed, backspace, carriage return and space.
      if(Player2.qwertyKeyboard && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
         lastKeyCode = keyCode;
      }

      // Unlike updateGame, this chain skips the control panel. The order is overlay popup, then
      // sub popup, then modal content, then the current screen.
      if(overlayPopup != null) {
         overlayPopup.keyPressed(keyCode);
      } else if(subPopup != null) {
         subPopup.keyPressed(keyCode);
      } else if(ModalScreen.active) {
         ModalScreen.getInstance().content.keyPressed(keyCode);
      } else {
         currentScreen.keyPressed(keyCode);
      }

      // On touch devices the first key press flips the game into keyboard mode, so isKeyboardMode,
      // and with it useSoftKeys, returns true from then on.
      if(!GameScreen.keyUsed && touchEnabled) {
         GameScreen.keyUsed = true;
      }

      boolean handled;
      switch(keyCode) {
         // Lowercase letters go to slots 31..51. -21 and 'l', and 'y' and 'i' with the qwerty
         // keyboard outside a modal, leave handled false, so the qwerty check and the second table
         // below also run for them; the second table has no case for these codes.
         case -22:
            keyJustPressed[41] = true;
            keyDown[41] = true;
            handled = true;
            break;
         case -21:
            keyJustPressed[40] = true;
            keyDown[40] = true;
            handled = false;
            break;
         case 97:
            keyJustPressed[34] = true;
            keyDown[34] = true;
            handled = true;
            break;
         case 98:
            keyJustPressed[51] = true;
            keyDown[51] = true;
            handled = true;
            break;
         case 99:
            keyJustPressed[48] = true;
            keyDown[48] = true;
            handled = true;
            break;
         case 100:
            keyJustPressed[36] = true;
            keyDown[36] = true;
            handled = true;
            break;
         case 101:
            keyJustPressed[43] = true;
            keyDown[43] = true;
            handled = true;
            break;
         case 103:
            keyJustPressed[31] = true;
            keyDown[31] = true;
            handled = true;
            break;
         case 104:
            keyJustPressed[33] = true;
            keyDown[33] = true;
            handled = true;
            break;
         // Example: with the qwerty keyboard and no modal, 'i' sets slot 46 here, and because
         // lastKeyCode is then 105, slot 29 is set as well below.
         case 105:
            keyJustPressed[46] = true;
            keyDown[46] = true;
            handled = !Player2.qwertyKeyboard || ModalScreen.active;
            break;
         case 106:
            keyJustPressed[35] = true;
            keyDown[35] = true;
            handled = true;
            break;
         case 107:
            keyJustPressed[37] = true;
            keyDown[37] = true;
            handled = true;
            break;
         case 108:
            keyJustPressed[39] = true;
            keyDown[39] = true;
            handled = false;
            break;
         case 109:
            keyJustPressed[42] = true;
            keyDown[42] = true;
            handled = true;
            break;
         case 111:
            keyJustPressed[44] = true;
            keyDown[44] = true;
            handled = true;
            break;
         case 112:
            keyJustPressed[50] = true;
            keyDown[50] = true;
            handled = true;
            break;
         case 113:
            keyJustPressed[47] = true;
            keyDown[47] = true;
            handled = true;
            break;
         case 115:
            keyJustPressed[38] = true;
            keyDown[38] = true;
            handled = true;
            break;
         case 119:
            keyJustPressed[32] = true;
            keyDown[32] = true;
            handled = true;
            break;
         case 120:
            keyJustPressed[49] = true;
            keyDown[49] = true;
            handled = true;
            break;
         // Example: with the qwerty keyboard and no modal, 'y' sets slot 45 here and, through
         // lastKeyCode 121, slot 25 below, so it triggers actions 10 and 5 together.
         case 121:
            keyJustPressed[45] = true;
            keyDown[45] = true;
            handled = !Player2.qwertyKeyboard || ModalScreen.active;
            break;
         default:
            handled = false;
            break;
      }

      // Reached for every code the first table does not claim, including 'r', 't' and 'u', which
      // have no letter slot of their own.
      if(!handled) {
         if(Player2.qwertyKeyboard && !ModalScreen.active) {
            // These letters, in either case, share slots with the digits: r with '1' (21), t with
            // '3' (23), y with '5' (25), u with '7' (27) and i with '9' (29), so each pair
            // triggers the same action.
            if(lastKeyCode == 114 || lastKeyCode == 82) {
               keyJustPressed[21] = true;
               keyDown[21] = true;
            } else if(lastKeyCode == 116 || lastKeyCode == 84) {
               keyJustPressed[23] = true;
               keyDown[23] = true;
            } else if(lastKeyCode == 121 || lastKeyCode == 89) {
               keyJustPressed[25] = true;
               keyDown[25] = true;
            } else if(lastKeyCode == 117 || lastKeyCode == 85) {
               keyJustPressed[27] = true;
               keyDown[27] = true;
            } else if(lastKeyCode == 105 || lastKeyCode == 73) {
               keyJustPressed[29] = true;
               keyDown[29] = true;
            }
         }

         // Maps the game keys: -7 to slot 13, -6 to 12, -5 and line feed to 5, -4 to 6, -3 to 4,
         // -2 to 8, -1 to 2, '#' to 11 and '*' to 10.
         switch(keyCode) {
            case -7:
               keyJustPressed[13] = true;
               keyDown[13] = true;
               break;
            case -6:
               keyJustPressed[12] = true;
               keyDown[12] = true;
               break;
            case -5:
            case 10:
               keyJustPressed[5] = true;
               keyDown[5] = true;
               break;
            case -4:
               keyJustPressed[6] = true;
               keyDown[6] = true;
               break;
            case -3:
               keyJustPressed[4] = true;
               keyDown[4] = true;
               break;
            case -2:
               keyJustPressed[8] = true;
               keyDown[8] = true;
               break;
            case -1:
               keyJustPressed[2] = true;
               keyDown[2] = true;
               break;
            case 35:
               keyJustPressed[11] = true;
               keyDown[11] = true;
               break;
            case 42:
               keyJustPressed[10] = true;
               keyDown[10] = true;
               break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
               // digits '0'..'9' map to slots 20..29
               keyJustPressed[keyCode - 28] = true;
               keyDown[keyCode - 28] = true;
               break;
            default:
               break;
         }
      }
   }

   /**
    * Clears the slots the key set on press. The qwerty slots 21 to 29 reached through letters are
    * not touched here; only a release of the matching digit clears them.
    */
   public final void onKeyReleased(int keyCode) {
      if(Player2.qwertyKeyboard) {
         // The qwerty mapping is consulted only at press time, so zeroing here keeps a stale code
         // from mapping the next unrelated press.
         lastKeyCode = 0;
      }

      switch(keyCode) {
         case -22:
            keyJustPressed[41] = false;
            keyDown[41] = false;
            break;
         case -21:
            keyJustPressed[40] = false;
            keyDown[40] = false;
            break;
         case 97:
            keyJustPressed[34] = false;
            keyDown[34] = false;
            break;
         case 98:
            keyJustPressed[51] = false;
            keyDown[51] = false;
            break;
         case 99:
            keyJustPressed[48] = false;
            keyDown[48] = false;
            break;
         case 100:
            keyJustPressed[36] = false;
            keyDown[36] = false;
            break;
         case 101:
            keyJustPressed[43] = false;
            keyDown[43] = false;
            break;
         case 103:
            keyJustPressed[31] = false;
            keyDown[31] = false;
            break;
         case 104:
            keyJustPressed[33] = false;
            keyDown[33] = false;
            break;
         case 105:
            keyJustPressed[46] = false;
            keyDown[46] = false;
            break;
         case 106:
            keyJustPressed[35] = false;
            keyDown[35] = false;
            break;
         case 107:
            keyJustPressed[37] = false;
            keyDown[37] = false;
            break;
         case 108:
            keyJustPressed[39] = false;
            keyDown[39] = false;
            break;
         case 109:
            keyJustPressed[42] = false;
            keyDown[42] = false;
            break;
         case 111:
            keyJustPressed[44] = false;
            keyDown[44] = false;
            break;
         case 112:
            keyJustPressed[50] = false;
            keyDown[50] = false;
            break;
         case 113:
            keyJustPressed[47] = false;
            keyDown[47] = false;
            break;
         case 115:
            keyJustPressed[38] = false;
            keyDown[38] = false;
            break;
         case 119:
            keyJustPressed[32] = false;
            keyDown[32] = false;
            break;
         case 120:
            keyJustPressed[49] = false;
            keyDown[49] = false;
            break;
         case 121:
            keyJustPressed[45] = false;
            keyDown[45] = false;
            break;
         default:
            break;
      }

      // For the soft keys, star, pound and digits only keyJustPressed is cleared. Their keyDown
      // stays set, and isKeyActive keeps reporting them until one of the clear methods or a
      // pointer release runs.
      switch(keyCode) {
         case -7:
            keyJustPressed[13] = false;
            break;
         case -6:
            keyJustPressed[12] = false;
            break;
         case -5:
         case 10:
            keyJustPressed[5] = false;
            keyDown[5] = false;
            break;
         case -4:
            keyJustPressed[6] = false;
            keyDown[6] = false;
            break;
         case -3:
            keyJustPressed[4] = false;
            keyDown[4] = false;
            break;
         case -2:
            keyJustPressed[8] = false;
            keyDown[8] = false;
            break;
         case -1:
            keyJustPressed[2] = false;
            keyDown[2] = false;
            break;
         case 35:
            keyJustPressed[11] = false;
            break;
         case 42:
            keyJustPressed[10] = false;
            break;
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
            keyJustPressed[keyCode - 28] = false;
            break;
         default:
            break;
      }
   }

   /**
    * Any drag callback cancels a pending tap flag. Once dragging has started, every further move
    * queues one DragEvent. The move that crosses the threshold only sets the flag and queues
    * nothing.
    */
   public final void onPointerDragged(int x, int y) {
      pointerTapped = false;
      pointerX = x;
      pointerY = y;
      if(pointerDragging) {
         pendingEvents.addElement(new DragEvent((byte)0));
         return;
      }

      // movement of 15 pixels or more from the press point starts a drag
      if(MathUtil.abs(pointerX - pressX) >= 15 || MathUtil.abs(pointerY - pressY) >= 15) {
         pointerDragging = true;
      }
   }

   /**
    * Starts a new gesture. The press point becomes both the press and the current position, and
    * all gesture flags from the previous touch are reset.
    */
   public final void onPointerPressed(int x, int y) {
      ScreenSaver.wake();
      inputIdleTimer = 4500;
      pointerDown = true;
      pointerDragging = false;
      pointerTapped = false;
      pointerUp = false;
      pointerCancelled = false;
      pressX = x;
      pressY = y;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Sets the tap flag unless the gesture dragged or was cancelled, then clears every key slot.
    */
   public final void onPointerReleased(int x, int y) {
      if(!pointerDragging && !pointerCancelled) {
         pointerTapped = true;
      }

      clearAllKeyJustPressed();
      clearAllKeyDown();
      pointerDown = false;
      // Must come after the two clear calls, because both of them reset pointerUp and pointerDown
      // as a side effect.
      pointerUp = true;
      pointerDragging = false;
      pointerHandled = true;
      pointerCancelled = false;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Also ends the current pointer press state, so isPointerIn returns false until the next press
    * or release.
    */
   public static void clearAllKeyDown() {
      pointerUp = false;
      pointerDown = false;
      for(int i = 0; i < keyDown.length; i++) {
         keyDown[i] = false;
      }
   }

   /**
    * The index must be within 0 to 54. Like the other clear methods, this one also drops
    * pointerDown and pointerUp.
    */
   public static void clearKeyDown(int index) {
      pointerUp = false;
      pointerDown = false;
      keyDown[index] = false;
   }

   public static void clearAllKeyJustPressed() {
      pointerUp = false;
      pointerDown = false;
      for(int i = 0; i < keyJustPressed.length; i++) {
         keyJustPressed[i] = false;
      }
   }

   public static void clearKeyJustPressed(int index) {
      pointerUp = false;
      pointerDown = false;
      keyJustPressed[index] = false;
   }

   /**
    * Clears every key array and gesture flag. pointerCancelled and the pointer coordinates are
    * left unchanged.
    */
   public static void resetInput() {
      clearAllKeyJustPressed();
      clearAllKeyDown();
      pointerDown = false;
      pointerUp = false;
      for(int i = 0; i < keyReleased.length; i++) {
         keyReleased[i] = false;
      }

      pointerTapped = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerDown = false;
   }

   /**
    * True only while the pointer is held or during the frame of its release. The edges are
    * inclusive, so isPointerIn(10, 10, 20, 20) accepts pointerX 30.
    */
   public static boolean isPointerIn(int x, int y, int width, int height) {
      if(!pointerDown && !pointerUp) {
         return false;
      }

      return isPointerInRect(x, y, width, height);
   }

   /**
    * True only during the update right after a release that was neither a drag nor cancelled.
    */
   public static boolean isTappedIn(int x, int y, int width, int height) {
      if(!pointerTapped) {
         return false;
      }

      return isPointerInRect(x, y, width, height);
   }

   /**
    * Tests the current position with inclusive edges and ignores the press state.
    */
   public static boolean isPointerInRect(int x, int y, int width, int height) {
      return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
   }

   /**
    * Tests the point where the gesture started, not where the pointer is now. No press flag is
    * checked.
    */
   public static boolean isPressInRect(int x, int y, int width, int height) {
      return pressX >= x && pressX <= x + width && pressY >= y && pressY <= y + height;
   }

   /**
    * PopupHelper may take the message itself and, when it reports true, no dialog is created.
    * Otherwise a style-0 dialog replaces any current overlay popup without calling onPopupClosed.
    */
   public static void showDialog(String text, ObjectList commands, boolean closable) {
      if(PopupHelper.handleMessage(text, commands)) {
         return;
      }

      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, commands, closable, (byte)0);
      overlayPopup = dialog;
   }

   /**
    * Not closable and in style 9. This variant goes straight to the dialog and skips PopupHelper.
    */
   public static void showDialog(String text, ObjectList commands) {
      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, commands, false, (byte)9);
      overlayPopup = dialog;
   }

   /**
    * Always closable, with a title instead of a style code.
    */
   public static void showDialog(String text, ObjectList commands, String title) {
      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, commands, true, title);
      overlayPopup = dialog;
   }

   /**
    * Wraps a single command in a list and goes through the PopupHelper path.
    */
   public static void showDialog(String text, Widget command, boolean closable) {
      ObjectList commands;
      (commands = new ObjectList()).addElement(command);
      showDialog(text, commands, closable);
   }

   /**
    * Closable, with no commands.
    */
   public static void showDialog(String text) {
      showDialog(text, new ObjectList(), true);
   }

   /**
    * Style 1 with no commands and a time of 0. The notice and timed variants differ only in style
    * (8 and 6) and in the time they pass.
    */
   public static void showMessage(String text, boolean closable) {
      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, null, closable, (byte)1, 0);
      overlayPopup = dialog;
   }

   public static void showNotice(String text, boolean closable) {
      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, null, closable, (byte)8, 0);
      overlayPopup = dialog;
   }

   public static void showTimedDialog(String text, boolean closable, int time, ObjectList commands) {
      MessageDialog dialog;
      (dialog = new MessageDialog()).setup(text, commands, closable, (byte)6, time);
      overlayPopup = dialog;
   }

   /**
    * Builds the dialog without installing it. The caller decides where it goes, for example
    * through setOverlayPopup.
    */
   public static InputDialog createInputDialog(String title, Widget command, String hint) {
      InputDialog dialog;
      (dialog = new InputDialog()).setup(title, command, true, hint);
      return dialog;
   }

   public static InputDialog createInputDialog(String[] labels, String title, short type) {
      InputDialog dialog;
      (dialog = new InputDialog()).setup(labels, title, type, null, "");
      return dialog;
   }

   public static InputDialog createInputDialog(String[] labels, String title, Widget command) {
      InputDialog dialog;
      (dialog = new InputDialog()).setup(labels, title, (short)0, command, "");
      return dialog;
   }

   public static ListDialog createListDialog(String title, ObjectList items) {
      ListDialog dialog;
      (dialog = new ListDialog()).setup(title, items);
      return dialog;
   }

   /**
    * An empty item list returns a fresh MatchDialog with no layout, scroller, commands or images
    * set up.
    */
   public static MatchDialog createMatchDialog(ObjectList items) {
      MatchDialog dialog = new MatchDialog();
      if(items.size() != 0) {
         dialog.items.removeAllElements();
         dialog.width = 190;
         dialog.height = 200;
         dialog.rowHeight = 80;
         // The width is capped at the screen width and the height at the screen height minus 26,
         // so a 176 by 208 screen gets a 176 by 182 dialog.
         if(dialog.width > TouchGameCanvas.screenWidth) {
            dialog.width = TouchGameCanvas.screenWidth;
         }

         if(dialog.height > TouchGameCanvas.screenHeight - 26) {
            dialog.height = TouchGameCanvas.screenHeight - 26;
         }

         // Each item takes 80 pixels. One item gives height 90 and two give 170, both with no
         // scroll range. Three items need 250, more than the 200 cap, so height stays 200 and the
         // scroll range is 3 * 80 - (200 - 15) = 55.
         // The dialog is centred horizontally and placed 13 pixels below vertical centre.
         dialog.x = TouchGameCanvas.screenWidth / 2 - dialog.width / 2;
         dialog.y = TouchGameCanvas.screenHeight / 2 - dialog.height / 2 + 13;
         if(items.size() * dialog.rowHeight + 10 < dialog.height) {
            dialog.height = items.size() * dialog.rowHeight + 10;
            dialog.y = TouchGameCanvas.screenHeight / 2 - dialog.height / 2 + 13;
            dialog.scroller = new Scroller(dialog.x, dialog.y, dialog.width, dialog.height - 16, 0, false);
         } else {
            dialog.scroller = new Scroller(dialog.x, dialog.y, dialog.width, dialog.height - 16, items.size() * dialog.rowHeight - (dialog.height - 15), false);
         }
         dialog.items = items;
         dialog.closeCommand = new Widget(UiStrings.closeLabel, -1, dialog);
         dialog.closeCommand = Images.decorate(dialog.closeCommand, 2);
         // In soft-key mode both soft keys close the dialog.
         if(useSoftKeys()) {
            dialog.leftCommand = dialog.closeCommand;
            dialog.rightCommand = dialog.closeCommand;
         }

         // If any of the three images is missing, all three are reloaded. World mode 1 picks the
         // English frame sheet, and both sheets are cut into 93 by 23 frames.
         if(Images.fightMatchImage == null || Images.starMatchImage == null || Images.matchFrames == null) {
            Images.fightMatchImage = ImageLoader.load("/interface/fightmatch.png");
            Images.starMatchImage = ImageLoader.load("/interface/starmatch.png");
            if(worldServerMode == 1) {
               Images.matchFrames = new FrameImage(ImageLoader.load("/interface/match_e.png"), 93, 23);
            } else {
               Images.matchFrames = new FrameImage(ImageLoader.load("/interface/match.png"), 93, 23);
            }
         }
      }

      return dialog;
   }

   public static void setOverlayPopup(MenuLayout popup) {
      overlayPopup = popup;
   }

   public static void setSubPopup(MenuLayout popup) {
      subPopup = popup;
   }

   public static void setControlPanel(MenuWindow panel) {
      controlPanel = panel;
   }

   /**
    * The control panel is left as it is. The key state is cleared so the key that closed the popup
    * does not reach the screen, and the screen is told that its popups are gone.
    */
   public static void closeAllPopups() {
      overlayPopup = null;
      subPopup = null;
      clearAllKeyJustPressed();
      clearAllKeyDown();
      if(currentScreen != null) {
         currentScreen.onPopupClosed();
      }
   }

   /**
    * Same as closeAllPopups except that the sub popup stays open.
    */
   public static void closeOverlayPopup() {
      overlayPopup = null;
      clearAllKeyJustPressed();
      clearAllKeyDown();
      if(currentScreen != null) {
         currentScreen.onPopupClosed();
      }
   }

   /**
    * The exact negation of isPopupOpen. Modal screens are not considered.
    */
   public static boolean isIdle() {
      return !controlPanel.visible && overlayPopup == null && subPopup == null;
   }

   /**
    * Each direction 0 to 3 combines a game-key slot, a digit slot and a letter slot: 0 is -3, '4'
    * or 'a'; 1 is -1, '2' or 'w'; 2 is -4, '6' or 'd'; 3 is -2, '8' or 's'. Only just-pressed
    * flags count, so a held key reports once until clearDirection consumes it.
    */
   public static boolean isDirectionPressed(int direction) {
      switch(direction) {
         case 0:
            return keyJustPressed[4] || keyJustPressed[24] || keyJustPressed[34];
         case 1:
            return keyJustPressed[2] || keyJustPressed[22] || keyJustPressed[32];
         case 2:
            return keyJustPressed[6] || keyJustPressed[26] || keyJustPressed[36];
         case 3:
            return keyJustPressed[8] || keyJustPressed[28] || keyJustPressed[38];
         default:
            return false;
      }
   }

   /**
    * Consumes all three sources of a direction at once, so a press through any of them is handled
    * only once.
    */
   public static void clearDirection(int direction) {
      switch(direction) {
         case 0:
            keyJustPressed[4] = false;
            keyJustPressed[24] = false;
            keyJustPressed[34] = false;
            break;
         case 1:
            keyJustPressed[2] = false;
            keyJustPressed[22] = false;
            keyJustPressed[32] = false;
            break;
         case 2:
            keyJustPressed[6] = false;
            keyJustPressed[26] = false;
            keyJustPressed[36] = false;
            break;
         case 3:
            keyJustPressed[8] = false;
            keyJustPressed[28] = false;
            keyJustPressed[38] = false;
            break;
         default:
            break;
      }
   }

   /**
    * Uses isKeyActive, so a held key keeps reporting. For example, action 0 is -6 or -21, action 1
    * is '1', qwerty 'r' or 'g', action 5 is -5, line feed, '5', qwerty 'y' or 'j', and actions 11
    * to 16 are the letters i, q, c, x, p and b alone.
    */
   public static boolean isActionPressed(int action) {
      switch(action) {
         case 0:
            return isKeyActive(12) || isKeyActive(40);
         case 1:
            return isKeyActive(21) || isKeyActive(31);
         case 2:
            return isKeyActive(13) || isKeyActive(41);
         case 3:
            return isKeyActive(23) || isKeyActive(33);
         case 4:
            return isKeyActive(42);
         case 5:
            return isKeyActive(5) || isKeyActive(25) || isKeyActive(35);
         case 6:
            return isKeyActive(20) || isKeyActive(43);
         case 7:
            return isKeyActive(27) || isKeyActive(37);
         case 8:
            return isKeyActive(11) || isKeyActive(44);
         case 9:
            return isKeyActive(29) || isKeyActive(39);
         case 10:
            return isKeyActive(10) || isKeyActive(45);
         case 11:
            return isKeyActive(46);
         case 12:
            return isKeyActive(47);
         case 13:
            return isKeyActive(48);
         case 14:
            return isKeyActive(49);
         case 15:
            return isKeyActive(50);
         case 16:
            return isKeyActive(51);
         default:
            return false;
      }
   }

   /**
    * Clears only the just-pressed flags, so a held key still reads as active. Action 10 is the
    * exception: it also drops the held state of slots 10 and 45, so it stops reporting until the
    * next press.
    */
   public static void clearAction(int action) {
      switch(action) {
         case 0:
            clearKeyJustPressed(12);
            clearKeyJustPressed(40);
            break;
         case 1:
            clearKeyJustPressed(21);
            clearKeyJustPressed(31);
            break;
         case 2:
            clearKeyJustPressed(13);
            clearKeyJustPressed(41);
            break;
         case 3:
            clearKeyJustPressed(23);
            clearKeyJustPressed(33);
            break;
         case 4:
            clearKeyJustPressed(42);
            break;
         case 5:
            clearKeyJustPressed(5);
            clearKeyJustPressed(25);
            clearKeyJustPressed(35);
            break;
         case 6:
            clearKeyJustPressed(20);
            clearKeyJustPressed(43);
            break;
         case 7:
            clearKeyJustPressed(27);
            clearKeyJustPressed(37);
            break;
         case 8:
            clearKeyJustPressed(11);
            clearKeyJustPressed(44);
            break;
         case 9:
            clearKeyJustPressed(29);
            clearKeyJustPressed(39);
            break;
         case 10:
            clearKeyJustPressed(10);
            clearKeyJustPressed(45);
            clearKeyDown(10);
            clearKeyDown(45);
            break;
         case 11:
            clearKeyJustPressed(46);
            break;
         case 12:
            clearKeyJustPressed(47);
            break;
         case 13:
            clearKeyJustPressed(48);
            break;
         case 14:
            clearKeyJustPressed(49);
            break;
         case 15:
            clearKeyJustPressed(50);
            break;
         case 16:
            clearKeyJustPressed(51);
            break;
         default:
            break;
      }
   }

   /**
    * The scan finds the slot by comparing every position. An index outside 0 to 54 just returns
    * false instead of throwing.
    */
   public static boolean isKeyActive(int index) {
      for(int i = 0; i < keyJustPressed.length; i++) {
         if(i == index && (keyJustPressed[i] || keyDown[i])) {
            return true;
         }
      }

      return false;
   }

   public static boolean isAnyKeyActive() {
      for(int i = 0; i < keyJustPressed.length; i++) {
         if(keyJustPressed[i] || keyDown[i]) {
            return true;
         }
      }

      return false;
   }

   public static boolean isKeyboardMode() {
      return Player2.qwertyKeyboard || GameScreen.keyUsed;
   }

   /**
    * Without touch this is always true. With touch it becomes true once the qwerty keyboard is on
    * or any key has been pressed.
    */
   public static boolean useSoftKeys() {
      return !touchEnabled || isKeyboardMode();
   }

   public static boolean isSpecialBuild() {
      return false;
   }

   public static boolean isDebugBuild() {
      return false;
   }

   /**
    * Checks the same three conditions as isIdle, so the two always return opposite values.
    */
   public static boolean isPopupOpen() {
      return overlayPopup != null || subPopup != null || controlPanel.visible;
   }

   /**
    * Shows nothing while the alternate server is in use. A pending message longer than 10
    * characters replaces the default text and is consumed, so it is shown only once.
    */
   public static void showDisconnectDialog() {
      if(!useAltServer) {
         String text = UiStrings.disconnectMessage;
         if(pendingMessage != null && pendingMessage.length() > 10) {
            text = pendingMessage;
            pendingMessage = "";
         }

         boolean withRetry = false;
         ObjectList commands = new ObjectList();
         // Retry is offered everywhere except on the background and play screens. With retry the
         // dialog is non-closable and skips PopupHelper; without it only the exit command is
         // offered, and the dialog goes through PopupHelper.
         if(currentScreen != background && currentScreen != playScreen) {
            commands.addElement(GameScreen.retryCommand);
            withRetry = true;
         }

         commands.addElement(gameState.exitCommand);
         if(withRetry) {
            showDialog(text, commands);
            return;
         }

         showDialog(text, commands, false);
      }
   }

   /** Current time of day in UTC+7, formatted as hours and minutes. */
   public static String getServerTimeText() {
      long now = System.currentTimeMillis();
      // Whole hours since the epoch plus 7, taken modulo 24, then minutes modulo 60, with no zero
      // padding. At 20:05 UTC the result is (20 + 7) % 24 = 3, giving "3h 5'".
      return new StringBuffer(String.valueOf((now / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(now / 1000L / 60L % 60L).append("\'").toString();
   }

   public static boolean isLowGraphic() {
      return lowGraphic;
   }

   /**
    * Nulls every static, including instance, the key arrays and the control panel. resetStatics
    * (for example through cinitclone) must run again before input, idle or popup checks, because
    * those read the nulled arrays and the control panel.
    */
   public static void clears() {
      nightFlag = 0;
      worldServerMode = 0;
      lowGraphic = false;
      instance = null;
      keyDown = null;
      keyReleased = null;
      keyJustPressed = null;
      pointerDown = false;
      pointerUp = false;
      pointerTapped = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerCancelled = false;
      smallScreen = false;
      offBackground = false;
      extraTopOffset = false;
      taiThoEnabled = false;
      touchEnabled = false;
      pointerX = 0;
      pointerY = 0;
      pressX = 0;
      pressY = 0;
      lastUpdateMillis = 0L;
      frameTimeMillis = 0L;
      screenMargin = 0;
      lineHeight = 0;
      headerHeight = 0;
      overlayTimer = 0;
      frameCounter = 0;
      animFrame = 0;
      messageY = 0;
      idleTimer = 0;
      lastKeyCode = 0;
      pendingEvents = null;
      nightLevel = 0;
      currentScreen = null;
      overlayPopup = null;
      subPopup = null;
      menuLayout = null;
      bottomMenu = null;
      craftScreen = null;
      gameState = null;
      mapRegion = null;
      packetHandler = null;
      background = null;
      mainMenuScreen = null;
      hudOverlay = null;
      hudOverlayAlt = null;
      packetSender = null;
      playScreen = null;
      controlPanel = null;
      controlPanelAlt = null;
      mapView = null;
      mainMenu = null;
      choiceMenu = null;
      choiceMenuAlt = null;
      loginScreen = null;
      announcementView = null;
      resources = null;
      mainButton = null;
      shopPanel = null;
      shopPanelAlt = null;
      connection = null;
      listMenu = null;
      chatMainPanel = null;
      messageQueue = null;
      pendingMessage = null;
      serverList = null;
      serverIndex = 0;
      inputIdleTimer = 0;
      useAltServer = false;
      lastMessage = null;
      serverChoice = 0;
      ssItemSetting = 0;
      spamSetting = 0;
   }
}
