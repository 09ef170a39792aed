/*
 * Runs the game's single canvas: the constructor chooses the text table and screen-size layout
 * from saved records, then initGameScreens builds the shared screens, panels and tab menu and
 * starts the login menu. drawScene and update are the per-frame entry points, and the key and
 * pointer callbacks feed input between them. Nearly all state is static, so any class can read the
 * 55-slot keyDown and keyPressed arrays, the pointer fields, and the dialog, overlay and menu
 * slots that decide which widget gets input and what is drawn on top. Raw key codes become slot
 * flags, and isActionHeld and isKeyGroupHeld combine those slots into game actions. initFields
 * must run before construction, and clears() empties every field so the class can be set up again.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends GameView {
   /**
    * One Painter reused by every drawScene call; each call replaces its graphics with the Graphics
    * passed in for that frame.
    */
   private Painter gfx = new Painter();
   /**
    * Stays 0 by day; the constructor copies nightFlag into it when the local hour is 18 to 23 or 0
    * to 5.
    */
   public static byte nightLevel;
   /**
    * Read from the first byte of the Main_IPWORLD record. Value 1 selects the English text table,
    * its own server host, the copied TextUtil table and the match_e image; every other value takes
    * the default branch in each of those places.
    */
   public static byte worldType;
   public static boolean lowGraphic;
   public static MainCanvas instance;
   /**
    * Set together with keyDown when a key goes down, but several codes leave it set on release. It
    * therefore works as a latch that isKeyHeld still reports until clearKeyPressed or
    * releaseKeyPressed resets it.
    */
   public static boolean[] keyPressed;
   /**
    * Sized like the other slot arrays; in this class only resetInput, initFields and clears touch
    * it.
    */
   private static boolean[] keyLatched;
   /**
    * Held state of each slot: set by onHoldKey and cleared by onReleaseKey, the clear helpers and
    * clearAction.
    */
   public static boolean[] keyDown;
   /**
    * True from onPress until onRelease; every key clear or release helper also resets it, so
    * clearing keys cancels a pointer hold as well.
    */
   public static boolean pointerPressed;
   /**
    * Set by onRelease and reset by the same helpers that reset pointerPressed, so isPointerHeldIn
    * keeps answering for the released point until one of them runs.
    */
   public static boolean pointerReleased;
   /**
    * True only after a release that was neither a drag nor locked. update resets it at the end of
    * each pass, so exactly one update sees a given click.
    */
   public static boolean pointerClicked;
   /**
    * Turns true once the pointer moves at least 15 pixels from its start point on either axis;
    * press and release reset it.
    */
   public static boolean dragging;
   /**
    * Set by onRelease and reset in update right after currentScreen.onUpdate, so the screen's
    * update runs once with it true.
    */
   public static boolean pointerReset;
   /**
    * Reset by press and release; while another class holds it true, a release does not count as a
    * click.
    */
   public static boolean pointerLocked;
   /**
    * True when either screen dimension is below 200; it shrinks buttons, scroll bars, item size
    * and panel rows.
    */
   public static boolean smallScreen;
   /**
    * Read from the SUB_OFFBG record; any nonzero byte turns it on.
    */
   public static boolean offBackground;
   public static boolean extraSpace;
   /**
    * Read from SUB_TAITHO; when exactly 1, every frame starts by filling the whole screen black
    * before the current screen draws.
    */
   public static boolean showTaiTho;
   /**
    * Cached once by the constructor from the platform query; it selects the touch layout, item
    * size and the touch-event list.
    */
   public static boolean hasPointerEvents;
   /**
    * Latest pointer position, updated by press, drag and release; isPointerAt and the other hit
    * tests read it.
    */
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the current press began; onDrag measures the 15-pixel drag threshold from here and
    * wasPointerStartIn tests it.
    */
   public static int pointerStartX;
   public static int pointerStartY;
   /**
    * Wall-clock time sampled by update on every fifth frame, so it can lag the real time by up to
    * four frames.
    */
   public static long lastFrameMillis;
   public static long lastSyncMillis;
   /**
    * Height reserved at the bottom; the info panel's height clamp and vertical centring both
    * subtract it.
    */
   public static int bottomBarHeight;
   /**
    * Vertical spacing of message-log lines in drawScene.
    */
   public static int lineHeight;
   /**
    * Size of an item cell: 40 on touch devices, 30 on small keypad screens, 36 otherwise.
    */
   public static int itemSize;
   /**
    * While positive, drawScene covers the screen in black and update lowers it by a tenth of the
    * screen height per frame.
    */
   public static int messageSlide;
   /**
    * Frame count that update wraps back to 0 after 12000, so it stays in 0..12000.
    */
   public static int frameCounter;
   /**
    * frameCounter divided by 4, so it advances once every four frames and ranges 0..3000.
    */
   public static int frameSlot;
   public static int drawY;
   /**
    * Counted down by one per update until it reaches 0.
    */
   public static int cooldown;
   /**
    * Last key code recorded while keyboard mode is on; onHoldKey uses it to pick the letter
    * aliases and onReleaseKey resets it to 0.
    */
   private static int lastKeyCode;
   /**
    * Created only on pointer devices; onDrag adds one entry per move once dragging has started,
    * and onRelease empties it.
    */
   private static ObjectList touchEvents;
   /**
    * Value copied into nightLevel at night; initFields sets it to 1 and clears sets it to 0.
    */
   public static byte nightFlag;
   /**
    * Drawn first each frame, updated every frame, and given key and pointer handling only when no
    * dialog, menu, overlay or pending chat claims it.
    */
   public static BaseScreen2 currentScreen;
   /**
    * Single topmost modal slot; every show helper replaces it, so opening a new dialog drops the
    * previous one. While set, it takes all input and hides the menu, chat and notices.
    */
   public static Widget dialog;
   /**
    * Drawn above the current screen and below any dialog; it gets update and key handling only
    * when no dialog (and, for update, no active menu) is present.
    */
   public static Widget overlay;
   public static Widget tipScreen;
   public static ItemGridScreen cardPanel;
   public static ItemSlotsScreen chatPanel;
   public static GameScene gameState;
   public static MapRegion worldMap;
   public static ServerPacketHandler inputManager;
   public static Background loginScreen;
   public static LoginMenu hud;
   public static AudioPlayer musicPlayer;
   public static AudioPlayer sfxPlayer;
   public static PacketSender settings;
   public static Session friendsScreen;
   public static Menu menuPanel;
   public static Menu tutorialPanel;
   public static SelectScene cursor;
   public static DialogStack menuBar;
   public static DialogStack topBar;
   public static DialogStack bottomBar;
   public static ChatPanel3 background;
   public static ItemActionPanel minimap;
   public static Account animator;
   public static ShopPanel mainMenu;
   public static ShopPanel subMenu;
   public static ShopPanel contextMenu;
   public static FontManager fontManager;
   public static TabPanel shareScreen;
   public static TabbedChatPanel notifier;
   /**
    * Lines drawn as an on-screen log when GameScene.showMessageLog is on; entries 0 to 19 go up
    * the left edge and later ones up the right edge.
    */
   private static ObjectList messageQueue;
   private boolean paused = false;
   /**
    * Text that showStatusMessage uses in place of the connection-lost message when it is longer
    * than 10 characters; it is emptied on use and by connectToServer.
    */
   public static String pendingMessage;
   /**
    * Two rows of one name each.
    */
   public static String[][] serverNames;
   /**
    * Chooses the host and port in connectToServer; values outside 0..4 fall to the final branch.
    */
   public static int serverIndex;
   /**
    * Set to 4500 by each key press and pointer press and lowered by one per update to 0.
    */
   public static int cooldownTimer;
   /**
    * Set by connectToBackupServer and reset by connectToServer; while true, showStatusMessage
    * shows nothing.
    */
   private static boolean useBackupServer;
   public static String statusText;
   /**
    * Its parity chooses the host in connectToBackupServer.
    */
   public static int serverSlot;
   /**
    * Raw byte read from the SUB_SSITEM record.
    */
   public static byte ssItemFlag;
   /**
    * Raw byte read from the SUB_SPAM record, or 0 when that read fails.
    */
   public static byte spamFilter;

   static {
      // Registration runs first, then cinitclone gives every field its start value before any
      // instance exists.
      Static.regClass(78);
      cinitclone();
   }

   // Sets the static state to its start values; also used when the class is re-initialised.
   public static void initFields() {
      nightLevel = 0;
      worldType = 0;
      lowGraphic = false;
      // The three slot arrays share the size 55; every slot the key handlers write, up to 51, must
      // stay below it.
      keyPressed = new boolean[55];
      keyLatched = new boolean[55];
      keyDown = new boolean[55];
      pointerPressed = false;
      pointerReleased = false;
      pointerClicked = false;
      dragging = false;
      pointerReset = false;
      pointerLocked = false;
      smallScreen = false;
      offBackground = false;
      extraSpace = false;
      showTaiTho = false;
      lastFrameMillis = 0L;
      lastSyncMillis = 0L;
      bottomBarHeight = 25;
      lineHeight = 15;
      messageSlide = 0;
      cooldown = 0;
      // Start value 1, so the constructor gives nightLevel 1 at night.
      nightFlag = 1;
      inputManager = new ServerPacketHandler();
      settings = new PacketSender();
      menuPanel = new Menu();
      tutorialPanel = new Menu();
      // New message-log list, drawn by drawScene when the log is shown.
      messageQueue = new ObjectList((byte)0);
      pendingMessage = "";
      serverNames = new String[][]{{"Kho B\u00e1u H\u1ea3i T\u1eb7c"}, {"Global"}};
      serverIndex = 0;
      cooldownTimer = 0;
      useBackupServer = false;
      statusText = "";
      serverSlot = 0;
      ssItemFlag = 0;
      spamFilter = 0;
   }

   /**
    * Makes sure the registry entry it depends on is loaded, then resets the fields; the static
    * initializer calls it, and it can be called again after clears().
    */
   public static void cinitclone() {
      ClassRegistry.ensureLoaded(11);
      initFields();
   }

   /**
    * Order matters: worldType is read before the text table is chosen, and hasPointerEvents,
    * smallScreen, item size and saved settings are all set before initGameScreens runs last, since
    * it reads them.
    */
   public MainCanvas() {
      byte[] data;
      // A missing record leaves worldType at its start value 0; a failed read forces 0. Only the
      // first byte is used.
      if ((data = MathUtil.loadBytes("Main_IPWORLD")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            worldType = input.readByte();
            input.close();
         } catch (Exception e) {
            worldType = 0;
         }
      }

      // World type 1 writes the English strings straight into the GameText fields; every other
      // value calls GameText.initStrings instead.
      if (worldType == 1) {
         GameText.leaveMasterTitle = "Quit Master and Disciple";
         GameText.leaveMasterLabel = "Quit MD";
         GameText.masterPointsLabel = "MD point";
         GameText.wantMasterSuffix = " want to be your disciple.";
         GameText.masterApprenticeLabel = "Get Master";
         GameText.playerLabel = "Player";
         GameText.titleLabel = "Title: ";
         GameText.masterRankLabel = "Master";
         GameText.apprenticeRankLabel = "Disciple";
         GameText.masterLevelLabel = "MD Level: ";
         GameText.personalMasterPointsLabel = "Personal MD point: ";
         GameText.accumulateLabel = "Accumulation";
         GameText.fashionUpgradeLabel = "Upgrade fashion";
         GameText.journeyBadgeLabel = "JOURNEY BADGE";
         GameText.pointWord = "point";
         GameText.rubySpendLabel = "RUBIES Milestones";
         GameText.contributionLabel = "Donation";
         GameText.pickCakeLabel = "Pick up cake";
         GameText.betHistoryLabel = "Bet History";
         GameText.betLabel = "Bet";
         GameText.allInLabel = "All in";
         GameText.bigBetLabel = "Over";
         GameText.smallBetLabel = "Under";
         GameText.betPlacedLabel = "Bet:";
         GameText.doorLabel = "Prediction:";
         GameText.betAmountPrompt = "Amount (1000 - 500.000)";
         GameText.betRuleText = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
         GameText.boostEvilFruitText = "explosive to boost Devil fruit power";
         GameText.playerSkillsText = "skill";
         GameText.characterWord = "avatar";
         GameText.notOpenedLabel = "Coming soon";
         GameText.itemNameHeader = "ITEM";
         GameText.auctionPriceHeader = "Auction";
         GameText.buyoutPriceHeader = "Highest bid";
         GameText.timeLeftHeader = "Time remains";
         GameText.itemNameShort = "Item";
         GameText.auctionPriceShort = "Auction";
         GameText.buyoutPriceShort = "Highest bid";
         GameText.timeLeftShort = "Time";
         GameText.topUpAchievementLabel = "TOP UP MILESTONES";
         GameText.topUpAccumulateLabel = "Bonus Gift - ";
         GameText.topUpRewardLabel = "Bonus Gift";
         GameText.giftChestLabel = "Gift Chest";
         GameText.extolLabel = "Extol";
         GameText.byLabel = "by";
         GameText.wantedListLabel = "Most Wanted";
         GameText.wantedIssuedLabel = "The Wanted sent";
         GameText.firstPageMessage = "You are on the first page.";
         GameText.lastPageMessage = "You are on the last page.";
         GameText.issuedLabel = "Sent";
         GameText.claimedLabel = "Received";
         GameText.claimRewardLabel = "Reward";
         GameText.emptyWantedListMessage = "Empty list";
         GameText.accountLabel = "Account";
         GameText.passwordLabel = "Password";
         GameText.deleteLabel = "Delete";
         GameText.chatLabel = "Chat";
         GameText.closeLabel = "Close";
         GameText.loginLabel = "Login";
         GameText.backLabel = "Back";
         GameText.retryLabel = "Retry";
         GameText.exitLabel = "Exit";
         GameText.connectionLostMessage = "Connection fail. Please try again.";
         GameText.nextLabel = "Next";
         GameText.levelShortLabel = "Lv";
         GameText.reviveLabel = "Revive";
         GameText.returnToVillageLabel = "Back to Village";
         GameText.reviveChoiceText = "Do you want to revive by?";
         GameText.returnToVillageQuestion = "Do you want to go back to the village to revive?";
         GameText.receiveExpLabel = "Receive XP";
         GameText.createLabel = "Create";
         GameText.chooseLabel = "Select";
         GameText.downloadLabel = "Download";
         GameText.menuLabel = "Menu";
         GameText.bagLabel = "Inventory";
         GameText.useLabel = "Use";
         GameText.equipBannerLabel = "Wear flag";
         GameText.slaughterLabel = "PK";
         GameText.infoLabel = "Information";
         GameText.removeBannerLabel = "Remove flag";
         GameText.disableSlaughterLabel = "Turn off PK Mode";
         GameText.hotkeyLabel = "Short key";
         GameText.keyPrefix = "Keys ";
         GameText.addPointsLabel = "Add Point";
         GameText.informationTitle = "Information";
         GameText.priceColonLabel = "Price:";
         GameText.addPointsPrompt = "Enter how many points you want to add.";
         GameText.addPointsTitle = "Add Point";
         GameText.potentialPointsLabel = "Potential Points";
         GameText.skillsLabel = "Skill";
         GameText.addOnePointMessage = "Do you want to add 1 point here.";
         GameText.skillMaxMessage = "This skill reached max level";
         GameText.buyLabel = "Buy";
         GameText.buyAmountPrompt = "How many items you want to buy?";
         GameText.pleaseWaitMessage = "Please wait.";
         GameText.sellLabel = "Sell";
         GameText.discardLabel = "Throw away";
         GameText.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
         GameText.discardConfirmFormat = "Do you want to throw %s %s away?";
         GameText.questLabel = "Quest";
         GameText.mainSuffix = " (main)";
         GameText.subSuffix = " (sub)";
         GameText.equipmentLabel = "Equipment";
         GameText.receiveLabel = "Receive";
         GameText.returnLabel = "Return";
         GameText.communicateLabel = "Talk";
         GameText.gatherLabel = "Collect";
         GameText.knockoutLabel = "Kill";
         GameText.cancelLabel = "Cancel";
         GameText.displayLabel = "Show";
         GameText.groupInfoLabel = "Group Information";
         GameText.questItemsLabel = "Quest Item";
         GameText.groupLabel = "Group";
         GameText.inviteToGroupQuestion = " invite you to group?";
         GameText.acceptLabel = "Accept";
         GameText.inviteToGroupLabel = "Invite Party";
         GameText.leaveLabel = "Leave";
         GameText.kickFromGroupLabel = "Kick from group";
         GameText.addFriendLabel = "Add friend";
         GameText.functionsLabel = "Menu";
         GameText.chatTalkLabel = "Talk";
         GameText.guildLabel = "Crew";
         GameText.guildMasterLabel = "Captain";
         GameText.incomingMessagesLabel = "Messages";
         GameText.notificationLabel = "Announcement";
         GameText.thisItemLabel = "this tab";
         GameText.changeLabel = "Change";
         GameText.noSimilarEquipmentMessage = "Equipment not found";
         GameText.registerLabel = "Register";
         GameText.emptyNameOrPasswordMessage = "Name and password is required";
         GameText.emptyCharacterNameMessage = "Character name is required";
         GameText.doneLabel = "Done";
         GameText.settingsLabel = "Setting";
         GameText.priorityLabel = "Priority";
         GameText.damageLabel = "Damage";
         GameText.mpCostLabel = "MP Cost";
         GameText.targetCountLabel = "Number of targets";
         GameText.splashRangeLabel = "Multi Target Range";
         GameText.cooldownLabel = "Cool down";
         GameText.skillLabel = "Skill";
         GameText.autoRecoverLabel = "Auto Heal";
         GameText.autoAttackLabel = "Auto attack";
         GameText.onPrefix = "On ";
         GameText.offPrefix = "Off ";
         GameText.addFriendPrompt = "want to make friend with you";
         GameText.emptyListMessage = "Friends list is empty";
         GameText.friendListLabel = "Friends list";
         GameText.blacklistLabel = "Black List";
         GameText.updateLabel = "Update";
         GameText.nextPageLabel = "Next page";
         GameText.previousPageLabel = "Previous page";
         GameText.deleteFriendLabel = "Delete friend";
         GameText.eventsLabel = "Events";
         GameText.friendInviteLabel = "Make friend invitation";
         GameText.groupInviteTitle = "Invite to Group";
         GameText.viewLabel = "View";
         GameText.keyInputLabel = "Keys Touch";
         GameText.touchInputLabel = "Touch screen";
         GameText.withdrawLabel = "Get";
         GameText.depositLabel = "Put";
         GameText.checkingDataMessage = "Checking Game Data. Please wait.";
         GameText.insufficientEnergyMessage = "Not enough energy";
         GameText.bagFullMessage = "Inventory full";
         GameText.autoPickupLabel = "auto collect items";
         GameText.completionLevelLabel = "Processing";
         GameText.completedLabel = "Done";
         GameText.rewardColonLabel = "Receive:";
         GameText.questReplyLabel = "Return quest: ";
         GameText.duelInviteLabel = "Accept challenge request";
         GameText.duelLabel = "Challenge";
         GameText.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
         GameText.effectLabel = "Function";
         GameText.learnLabel = "Learn";
         GameText.causeWord = "stick";
         GameText.inWord = "in";
         GameText.connectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
         GameText.dataFetchFailedMessage = "Downloading data fail. Please try again";
         GameText.zoneLabel = "Area";
         GameText.beriCurrency = "Beri";
         GameText.rubyCurrency = "Ruby";
         GameText.emailOrPhoneLabel = "Email or phone number";
         GameText.passwordPrompt = "Password";
         GameText.characterNameLabel = "Character Name";
         GameText.receivedColonLabel = "Receive:";
         GameText.repeatSuffix = " (repeat)";
         GameText.newQuestLabel = "New Quest";
         GameText.goMeetNpcFormat = "Let's come and see %s for a new quest.";
         GameText.questInfoLabel = "Quest";
         GameText.teleportLabel = "Teleport";
         GameText.sellWantText = "Do you want to sell ";
         GameText.whiteLabel = "White";
         GameText.noWhiteItemsMessage = "You don't have any white item in your inventory";
         GameText.whiteGreenLabel = "White and Green";
         GameText.noWhiteGreenItemsMessage = "You don't have any white and green items in your inventory";
         GameText.sellMultipleLabel = "Sell many";
         GameText.itemWord = "items";
         GameText.quitGameMessage = "Do you want to log out? Your character will be in traning mode";
         GameText.quitMessage = "Do you want to log out?";
         GameText.deleteModeMessage = "Do you want to delete your account?";
         GameText.dayUnit = "day";
         GameText.hourUnit = "hour";
         GameText.minuteUnit = "minute";
         GameText.characterDeletedMessage = "your characted will be deleted after";
         GameText.characterLockedMessage = "your character is locked, will be openned after";
         GameText.deleteCharacterLabel = "Delete character";
         GameText.innateSkillLabel = "Passive skill";
         GameText.loadingLabel = "Downloading ";
         GameText.loadingDataMessage = "Loading data.";
         GameText.logoutLabel = "Log out";
         GameText.supportPersonText = "I am your supporter";
         GameText.positionLabel = "Position ";
         GameText.freeLabel = "Free";
         GameText.screenLabel = "Screen";
         GameText.enterGameLabel = "Start Game";
         GameText.chooseSupportLabel = "Select Supporter";
         GameText.potentialLabel = "Potential";
         GameText.noPotentialPointsMessage = "You are out of Potential Points?";
         GameText.loggingInMessage = "Logging in. Please wait.";
         GameText.worldChannelLabel = "World Channel";
         GameText.enterContentLabel = "Content";
         GameText.upgradeLabel = "Upgrade";
         GameText.materialWord = "material";
         GameText.takeOutLabel = "Get";
         GameText.putInLabel = "Put";
         GameText.enhanceLabel = "Enhance";
         GameText.splitItemLabel = "Split Item";
         GameText.destroyLabel = "Destroy";
         GameText.combineMaterialLabel = "Combine Materials";
         GameText.combineLabel = "Combine";
         GameText.combineAmountPrompt = "Enter the number that you want to combine";
         GameText.switchToVirtualKeyboardLabel = "Switch to virtual keys Mode";
         GameText.switchToTouchLabel = "Switch to Touch Mode";
         GameText.disableSlaughterState = "PK mode is off";
         GameText.slaughterStateOn = "PK mode is turned On";
         GameText.tradeLabel = "Trade";
         GameText.lockLabel = "Lock";
         GameText.depositMoneyLabel = "Enter money";
         GameText.confirmLabel = "Confirm";
         GameText.transferAmountPrompt = "Enter money that you want to trade";
         GameText.tradeInviteLabel = "Trade Invitation";
         GameText.tradeInviteText = "want to invite you to have a trade";
         GameText.tradeAmountPrompt = "Enter number of items that you want to trade";
         GameText.delivererText = "I am a trasporter";
         GameText.transportLabel = "Transport";
         GameText.exchangeGoodsLabel = "Exchange";
         GameText.selfInfoLabel = "Personal";
         GameText.xpLabel = "Xp: ";
         GameText.chooseFriendPrompt = "Pick up a friend";
         GameText.supportText = "I will guide you. Let's go";
         GameText.allLabel = "All";
         GameText.chestLabel = "Chest";
         GameText.autoCutLabel = "Automatically Put";
         GameText.autoPutInChestQuestion = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
         GameText.cannotChangeStateMessage = "Cannot change status when spawned";
         GameText.quantityLabel = "Amount";
         GameText.seaOnlySkillMessage = "This skill can only be used on ocean";
         GameText.fullHpMessage = "You are full of HP";
         GameText.fullEnergyMessage = "You are full of MP";
         GameText.lowConfigLabel = "low setting";
         GameText.performSkillMessage = "Complete the series of Skill to wake up the character";
         GameText.activeSkillLabel = "Active skill";
         GameText.seaSkillLabel = "Sea skill";
         GameText.professionSkillLabel = "Job skill";
         GameText.supportSkillLabel = "Buff Skill";
         GameText.newGameLabel = "New Game";
         GameText.loginOrAccountLabel = "Login";
         GameText.registrationSuccessMessage = "Register successfully";
         GameText.guideLabel = "Guide";
         GameText.skipLabel = "Skip";
         GameText.pirateLabel = "Pirate";
         GameText.playWishMessage = "Good luck have fun";
         GameText.learnGapMessage = "Talk to Gap to learn skill";
         GameText.ownedLabel = "owned";
         GameText.cancelQuestLabel = "Cancel";
         GameText.equippedLabel = "Equipped";
         GameText.newSkillLabel = "New Skill";
         GameText.itemCountWord = "items";
         GameText.addPointsToPrompt = "How many potential point do you want to add to ";
         GameText.expandLabel = "Extend";
         GameText.takeAllMaterialsLabel = "Take all material out";
         GameText.takeHowManyPrompt = "How many do you want to take out ";
         GameText.enterQuantityMessage = "Input amount";
         GameText.cutHowManyPrompt = "How many do you want to put in ";
         GameText.searchLabel = "Search";
         GameText.readyLabel = "Ready";
         GameText.cancelSearchLabel = "Cancel";
         GameText.pvpWelcomeMessage = "Welcome to PvP Arena";
         GameText.searchingOpponentMessage = "Finding opponent";
         GameText.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
         GameText.cancelSearchMessage = "You are just giving up finding opponent";
         GameText.pvpPointsLabel = "PvP Points: ";
         GameText.winLoseLabel = "Win/Lose: ";
         GameText.waitOpponentMessage = "Wait for opponent ready";
         GameText.opponentReadyMessage = "READY. \nRemaining time is:";
         GameText.inMatchMessage = "Joining match";
         GameText.noUpgradeItemMessage = "Please put the item that you want to upgrade in";
         GameText.wantToBuyText = "Do you want to buy ";
         GameText.attackLabel = "Fight: ";
         GameText.supportStatLabel = "Support: ";
         GameText.noSupportSkillMessage = "Buff skill is not learned yet";
         GameText.groupInternalPointsLabel = "Team Internal Points";
         GameText.levelUpSuffix = " Level Up";
         GameText.supportTabLabel = "Support";
         GameText.homeLabel = "Main page";
         GameText.forumLabel = "Forum";
         GameText.changePasswordLabel = "Change Password";
         GameText.forgotPasswordLabel = "Forgot Password";
         GameText.wantPartyText = " want to join your party";
         GameText.joinGroupLabel = "Join Group";
         GameText.adminTestLabel = "Admin Test";
         GameText.inlayLabel = "Enhance";
         GameText.holeLabel = "Punch a socket";
         GameText.noItemAddedMessage = "Item not found.";
         GameText.noGemMessage = "Please put in the stone that you want to enhance.";
         GameText.inlayItemLabel = "Enhance Item";
         GameText.holeItemLabel = "Item socketing";
         GameText.splitGemLabel = "Separate Stone";
         GameText.takeGemLabel = "Take Stone";
         GameText.combineGemLabel = "Combine Stone";
         GameText.openNextLabel = "Open Next";
         GameText.combineGemShortLabel = "Combine";
         GameText.playNextLabel = "Continue";
         GameText.topUpLabel = "Top up";
         GameText.topUpSendingMessage = "Processing. Please wait";
         GameText.quitToLoginMessage = "Exit to login screen?";
         GameText.lockedLabel = "Locked";
         GameText.noCombineAmountMessage = "Input the amount";
         GameText.combineContinueLabel = "Keep Combining";
         GameText.soundLabel = "Sound";
         GameText.bgmLabel = "Theme song";
         GameText.effectsLabel = "Effect";
         GameText.unequipLabel = "Remove";
         GameText.listLabel = "List";
         GameText.autoReviveItemLabel = "Auto revive is used";
         GameText.autoReviveOnMessage = "Auto revive is ON";
         GameText.useReviveItemMessage = "Auto use revive item";
         GameText.redLineFailedMessage = "RedLine pass failed";
         GameText.redLinePassedMessage = "RedLine passed";
         GameText.activeEvilSkillLabel = "Active Devil Skill";
         GameText.innateEvilSkillLabel = "Passive Devil Skill";
         GameText.supportEvilSkillLabel = "Buff Devil Skill";
         GameText.startLabel = "Start";
         GameText.chooseFlagLabel = "Select flag";
         GameText.clearMemoryLabel = "Clear RAM";
         GameText.clearMemoryMessage = "RAM erased. Please restart game";
         GameText.cannotConnectTapMessage = "Cannot connect. Touch screen again to reconnect";
         GameText.crewLabel = "Crew";
         GameText.brothersLabel = "Brother";
         GameText.minutesAgoSuffix = " minute(s) ago";
         GameText.hoursSuffix = " hour(s)";
         GameText.captainLabel = "Captain";
         GameText.firstMateLabel = "Officer";
         GameText.navigatorLabel = "Navigator";
         GameText.sailorLabel = "Pirate";
         GameText.giftLabel = "Send Gift";
         GameText.questTitleLabel = "Quest";
         GameText.levelLabel = "Level";
         GameText.expelLabel = "Kick";
         GameText.giftAction = "Send Gift";
         GameText.promoteLabel = "Promote";
         GameText.youWantPrefix = "Do you want to ";
         GameText.leaveCrewSuffix = "Leave the Crew?";
         GameText.leaveCrewLabel = "Leave";
         GameText.statsLabel = "Index";
         GameText.crewAnnouncementPrompt = "Enter new announcement";
         GameText.crewAnnouncementLabel = "Crew Annoucement";
         GameText.rejectLabel = "Decline";
         GameText.crewJoinRequestText = " send a request to join your Crew?";
         GameText.contributeLabel = "Donate";
         GameText.chooseSignPrompt = "Do you want to select ";
         GameText.makeCrewFlagText = " as your Crew 's flag?";
         GameText.inviteToCrewLabel = "Invite to Crew";
         GameText.applyToCrewLabel = "Send Request to Crew";
         GameText.crewInviteLabel = "Clan invitation";
         GameText.crewInviteText = " want to invite you to the Crew.";
         GameText.transformLabel = "Ok";
         GameText.transferEnhanceLabel = "Transform";
         GameText.rateLabel = "Rate: ";
         GameText.transferEnhanceText = "Do you want to move enhance points from 2 items with the fee is ";
         GameText.needAutoAttackMessage = "Need to setup auto attack first";
         GameText.crewSuffix = " (Crew)";
         GameText.upgradeAction = "upgrade";
         GameText.yesterdayLabel = "day(s) ago";
         GameText.weekAgoLabel = "1 week ago";
         GameText.youLabel = "You";
         GameText.crewStorageLabel = "Crew Inventory";
         GameText.rebirthLabel = "Reset";
         GameText.rebirthPrefix = "Reset times: ";
         GameText.announcementTitle = "Notification";
         GameText.haHaLabel = "Ha ha";
         GameText.under18Message = "Player under 18yo is under 180min/day limit";
         GameText.receiveGiftLabel = "Receive Gift";
         GameText.receivedGiftLabel = "Received Gift";
         GameText.finalAchievementLabel = "Last Record";
         GameText.notSoldLabel = "Not for sale";
         GameText.showNameLabel = "show name";
         GameText.noDataMessage = "No data";
         GameText.pageLabel = "Page ";
         GameText.waitingRoomSuffix = " people in the waiting room.";
         GameText.showHatLabel = "Show hat";
         GameText.fashionWeaponLabel = "Fashion weapon";
         GameText.pageWord = "Page";
         GameText.retrieveLabel = "Get";
         GameText.stopSellLabel = "Stop selling";
         GameText.weaponHatLabel = "Weapon - Hat";
         GameText.outfitLabel = "Clothes";
         GameText.jewelryLabel = "Jewelry ";
         GameText.enhanceEvilLabel = "Upgrade Devil";
         GameText.enhanceSkillLabel = "Upgrade Skill";
         GameText.shopLabel = "Shop";
         GameText.currentLabel = "Currently";
         GameText.deputyBoardLabel = "Dungeon";
         GameText.maxLabel = "Max";
         GameText.maxLevelLabel = "Max level";
         GameText.evilLevelLabel = "Devil level: ";
         GameText.decorationLabel = "Decorate";
         GameText.exchangeGiftLabel = "Exchange gift";
         GameText.checkLabel = "Check server";
         GameText.giftsLabel = "Gift";
         GameText.playTimeWarningMessage = "For good health, please limit playing no more than 180 minutes a day.";
         GameText.passedTrialMessage = "You Passed";
         GameText.trialFailedMessage = "You failed";
         GameText.searchWhenReadyLabel = "Click search when you are ready";
         GameText.searchingForOpponentMessage = "Searching for opponent";
         GameText.inMatchStatusLabel = "Currently in match";
         GameText.openLabel = "Open";
         GameText.questsLabel = "Quest";
         GameText.wantedLabel = "WANTED";
         GameText.noMonsterNearbyMessage = "No event monster near you. Put ball in skill bar to throw.";
         GameText.levelInsufficientMessage = "1 Your level is too low for this quest. Comeback when reach level ";
         GameText.sceneBackgroundLabel = "Background";
         GameText.quickChatLabel = "Quick chat";
         GameText.serverShortLabel = "Sv";
         GameText.changeItemLabel = "Change equipment";
         GameText.noEquipmentSetMessage = "Please select your equipment to continue.";
         GameText.changeDoneMessage = " Change successful.";
         GameText.setupDoneMessage = " Set up successful.";
         GameText.quickCheckLabel = "Choose quickly";
         GameText.materialsLabel = "Ingredient";
         GameText.inlayGemsLabel = "Mosaic stone";
         GameText.bothLabel = "Both";
         GameText.takeAllGemsLabel = "Take all mosaic stones";
         GameText.cutAllMaterialsLabel = "Put all ingredients into chest";
         GameText.cutAllGemsLabel = "Put all mosaic stones into chest";
         GameText.systemLabel = "System";
         GameText.disconnectedAutoLoginMessage = "You were disconnected from the server and auto re-logged in at: ";
         GameText.activityLabel = "Activity: ";
         GameText.proficiencyLabel = "Master";
         GameText.fanpageLabel = "Fanpage";
         GameText.perfectLabel = "Perfect";
         GameText.perfectTitleLabel = "Perfect Shop";
         GameText.noGemToInlayMessage = "You have not put seastone in yet";
         GameText.craftAuthorLabel = "Create ";
         GameText.triggerLabel = "Activate";
         GameText.hiddenTriggerLabel = "Activate hide line";
         GameText.treasureLabel = "Treasure";
         GameText.gruSoundLabel = "Gruuu..u ..u ...";
         GameText.barkSoundLabel = "woof woof woof";
         GameText.smashLabel = "Start";
         GameText.addCraftLabel = "Increase Power Boost Points";
         GameText.subtractCraftLabel = "Decrease PB: ";
         GameText.friendlyLabel = "Friendly match";
         GameText.superRankLabel = "Super Rank";
         GameText.duelRubyFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
         GameText.superGemLabel = "Super stone";
         GameText.superGemDesc = "Super stone";
         GameText.materialGemLabel = "Material stone";
         GameText.challengeLabel = "Crew challenge";
         GameText.crewChallengeLabel = "Crew Challenge";
         GameText.matchListLabel = "Participants";
         GameText.sortLabel = "Arrange";
         GameText.rankPositionLabel = "Position ";
         GameText.needGemsMessage = "Must have super stone and inlay stone to complete.";
         GameText.crewDuelFormat = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
         GameText.combineItemLabel = "Combine";
         GameText.combineEquipmentLabel = "Combine Equipment";
         GameText.showSupportLabel = "Show Buff Skill";
         GameText.rabbitEarsLabel = "Phone Bunny Ears";
         GameText.featureBuildingMessage = "Coming soon";
         GameText.levelDropLabel = "Level reduce: ";
         GameText.superEnhanceLabel = "Super Upgrade";
         GameText.enhanceDialLabel = "Upgrade DIAL";
         GameText.enhancePlusLabel = "Upgrade +";
         GameText.chooseConfigQuestion = "Select Resolution:";
         GameText.configHintText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameText.lowLabel = "Low";
         GameText.veryLowLabel = "Very low";
         GameText.highLabel = "High";
         GameText.statsHeaderPrefix = "--- Index ---";
         GameText.infoHeader = "--- Information ---";
         GameText.inlayHeader = "--- Inlay Stone ---";
         GameText.fullSetHeader = "--- Full set ---";
         GameText.materialsTabLabel = "Material";
         GameText.itemsTabLabel = "Item";
         GameText.sellBeryLabel = "Sell Beri";
         GameText.sellBeryPrompt = "How many beri do you want to sell?";
         GameText.rateTitleLabel = "Rate";
         GameText.levelDropLabel = "Level reduce: ";
         GameText.superEnhanceLabel = "Super Upgrade";
         GameText.enhancePlusLabel = "Upgrade +";
         GameText.chooseConfigQuestion = "Select Resolution:";
         GameText.configHintText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameText.lowLabel = "Low";
         GameText.veryLowLabel = "Very low";
         GameText.highLabel = "High";
         GameText.statsHeaderPrefix = "--- Index ";
         GameText.infoHeader = "--- Information ---";
         GameText.inlayHeader = "--- Inlay Stone ---";
         GameText.fullSetHeader = "--- Full set ---";
         GameText.materialsTabLabel = "Material";
         GameText.itemsTabLabel = "Item";
         GameText.sellBeryLabel = "Sell Beri";
         GameText.sellBeryPrompt = "How many million Beri do you want to sell?";
         GameText.addPrefix = "Plus ";
         GameText.compareFeatureText = "Compare the item index to currently equipped item at same level.";
         GameText.clearRecallLabel = "Clear";
         GameText.bagSellHintText = "Receive items and materials to resell.";
         GameText.rateTitleLabel = "Rate";
         GameText.blockInviteLabel = "Block requests";
         GameText.blockedStrangerMessage = "You are currently blocking messages from strangers.";
         GameText.maintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
         GameText.chooseFromFormat = "Do you want %s from %s?";
         GameText.noBoxItemMessage = "You have not chosen yet.";
         GameText.tierSuffix = " Level ";
         GameText.superBossLabel = "Super Boss";
         GameText.buffDescriptionText = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
         GameText.giveRubyLabel = "Give Ruby";
         GameText.targetModeNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
         GameText.skillKeyNames = new String[]{"Q", "W", "E", "R", "T"};
         GameText.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
         GameText.crewRoleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
         String[][] skinNames = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
         String[] styleNames = new String[]{"Style 1", "Style 2"};
         GameText.combatStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
         GameText.skillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
         GameText.targetScopeNames = new String[]{"all", "Personal", "allies", "enemies"};
         GameText.dropTypeNames = new String[]{"Item", "Potion", "Gold"};
         GameText.statusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
         GameText.characterDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
         GameText.enhanceOptionNames = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
         GameText.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
         GameText.menuItemNames = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
         String[] crewRanks = new String[]{"Captain", "Officer", "Navigator"};
         GameText.tutorialHintTexts = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum portal.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
         GameText.lootFilterOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
         GameText.potionUseOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
         GameText.skillAutoOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
         GameText.attackAutoOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
         GameText.resourceFolderNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
         GameText.serialLabels = new String[]{"Serial No.", "PIN"};
         GameText.identityFormLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
         GameText.sampleIdentityValues = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0909123456"};
         String[] loginHints = new String[]{"email/phone", "6-12 chars"};
         GameText.tradeStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
         GameText.equipmentSetNames = new String[]{"Yellow uniform", "Red uniform"};
         GameText.formationNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
         GameText.crewMessageTexts = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
         GameText.levelRangeNames = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
         String[] levelRates = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameText.bonusDescriptions = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"};
         String[] levelRatesCopy = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameText.villageHintTexts = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
         GameText.blockOptionNames = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
         GameText.blockDescriptionTexts = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
         GameText.chatActionSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
      } else {
         GameText.initStrings();
      }

      // The shared instance is published before settings load and the screens are built.
      instance = this;
      Settings.loadSettings();
      hasPointerEvents = this.hasPointerEvents();
      byte night = 0;
      int hour;
      // get(11) is Calendar.HOUR_OF_DAY. Hour 17 gives 0, hours 18 and 5 give nightFlag, and hour
      // 6 gives 0 again.
      if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
         night = nightFlag;
      }

      nightLevel = night;
      // Either side under 200 counts: 176x220 is small, while 240x200 is not, because 200 is not
      // below 200.
      if (GameView.screenWidth < 200 || GameView.screenHeight < 200) {
         smallScreen = true;
         Button.defaultWidth = 60;
         Button.defaultHeight = 20;
         Button.lineHeight = 46;
         ScrollBar.barSize = 16;
      }

      itemSize = 36;
      // This branch runs after the small-screen branch, so a small touch device ends with 70x30
      // buttons and item size 40; the else means size 30 applies only to keypad devices.
      if (hasPointerEvents) {
         itemSize = 40;
         touchEvents = new ObjectList();
         Button.defaultHeight = 30;
         Button.lineHeight = 46;
         Button.defaultWidth = 70;
      } else if (smallScreen) {
         itemSize = 30;
      }

      if ((data = MathUtil.loadBytes("Main_Load_Image_Android_OK")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            input.readUTF();
            input.close();
         } catch (Exception e) {
         }
      }

      // Server settings load here, before any connectToServer call reads their enabled flag and
      // address.
      ServerSettings.getInstance().loadSettings();
      SettingsScreen.getInstance();
      SettingsScreen.loadSettings();
      this.initGameScreens();
   }

   /**
    * Loads fonts and lookup tables, builds the skill bars, reads optional saved records, creates
    * the shared screens, sizes the info panel and item grid from the screen, assembles the tab
    * menu, and finally starts the login menu.
    */
   public final void initGameScreens() {
      Fonts.loadFonts();
      MathUtil.initLookups();
      // Two bars of five slots, each slot a new ActorSlot, so no slot is ever null.
      Hero2.skillSlots = new ActorSlot[2][];

      for (int bar = 0; bar < Hero2.skillSlots.length; ++bar) {
         Hero2.skillSlots[bar] = new ActorSlot[5];

         for (int slot = 0; slot < Hero2.skillSlots[bar].length; ++slot) {
            Hero2.skillSlots[bar][slot] = new ActorSlot();
         }
      }

      // For world type 1, activeTable is overwritten entry by entry from defaultTable over
      // activeTable's full length.
      if (worldType == 1) {
         for (int i = 0; i < TextUtil.activeTable.length; ++i) {
            TextUtil.activeTable[i] = TextUtil.defaultTable[i];
         }
      }

      byte[] data;
      // Each optional record follows the same rule: a missing record leaves the target unchanged,
      // and a failed read leaves it at whatever was already assigned.
      if ((data = MathUtil.loadBytes("SUB_TYPETOUCH")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            GameHud.mode = input.readByte();
            input.close();
         } catch (Exception e) {
         }
      }

      if ((data = MathUtil.loadBytes("SUB_LOWGRAPHIC")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            // Any nonzero byte turns low graphics on; isLowGraphic reports this flag.
            lowGraphic = input.readByte() != 0;
            input.close();
         } catch (Exception e) {
         }
      }

      if ((data = MathUtil.loadBytes("SUB_OFFBG")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            offBackground = input.readByte() != 0;
            input.close();
         } catch (Exception e) {
         }
      }

      if ((data = MathUtil.loadBytes("Main_isQty")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            // Only a byte of exactly 1 turns keyboard mode on; any other value turns it off.
            Settings.keyboardEnabled = input.readByte() == 1;
            input.close();
         } catch (Exception e) {
         }
      }

      // Read as raw bytes without a stream: byte 0 is sound and byte 1 is music, each on only when
      // equal to 1.
      if ((data = MathUtil.loadBytes("MAIN_SOUND")) != null) {
         RenderFlags.soundEnabled = data[0] == 1;
         RenderFlags.musicEnabled = data[1] == 1;
      }

      if ((data = MathUtil.loadBytes("SUB_TAITHO")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            showTaiTho = input.readByte() == 1;
            input.close();
         } catch (Exception e) {
         }
      }

      if ((data = MathUtil.loadBytes("SUB_SSITEM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            ssItemFlag = input.readByte();
            input.close();
         } catch (Exception e) {
         }
      }

      if ((data = MathUtil.loadBytes("SUB_SPAM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            spamFilter = input.readByte();
            input.close();
         } catch (Exception e) {
            // Unlike the records above, a failed read here resets the filter to 0.
            spamFilter = 0;
         }
      }

      Level.init();
      MessagePanel2.extraHeight = 15;
      BaseScreen2.pendingDialog = new SmoothScroller();
      new SmoothScroller();
      background = new ChatPanel3();
      // gameState must exist before the tab list is built, since the keypad settings tab asks it
      // for its touch options.
      gameState = new GameScene();
      loginScreen = new Background();
      worldMap = new MapRegion();
      friendsScreen = new Session();
      // On touch screens shorter than 220, extraSpace later adds 30 to the panel height and lifts
      // the panel 15 pixels.
      if (GameView.screenHeight < 220 && hasPointerEvents) {
         extraSpace = true;
      }

      InfoPanel infoPanel;
      // A wide layout fixes the panel at 260x240 before the clamps below.
      if ((infoPanel = new InfoPanel()).wideLayout) {
         InfoPanel.panelHeight = 240;
         InfoPanel.panelWidth = 260;
      }

      if (InfoPanel.panelWidth > GameView.screenWidth) {
         InfoPanel.panelWidth = GameView.screenWidth;
      }

      // Keeps the panel above the top margin and bottom bar: on a 320-high screen the height is
      // capped at 320 - 55 - 25 = 240.
      if (InfoPanel.panelHeight > GameView.screenHeight - 55 - bottomBarHeight) {
         InfoPanel.panelHeight = GameView.screenHeight - 55 - bottomBarHeight;
      }

      if (extraSpace) {
         InfoPanel.panelHeight += 30;
      }

      InfoPanel.rowHeight = 28;
      // Panels shorter than 224 split their height into eight rows: a height of 200 gives 25, and
      // 224 would give 28, matching the default.
      if (224 > InfoPanel.panelHeight) {
         InfoPanel.rowHeight = InfoPanel.panelHeight / 8;
      }

      // Small screens force 16 here, but the touch branch below sets its own row height
      // afterwards.
      if (smallScreen) {
         InfoPanel.rowHeight = 16;
      }

      // Touch devices use wider cells, 32 or 28, and taller rows; the check below then shrinks
      // rows so six fit, e.g. a 150-high panel gives 25.
      if (hasPointerEvents) {
         if (infoPanel.wideLayout) {
            InfoPanel.screenX = 32;
            InfoPanel.rowHeight = 30;
         } else {
            InfoPanel.screenX = 28;
            InfoPanel.rowHeight = 28;
         }

         if (InfoPanel.rowHeight * 6 > InfoPanel.panelHeight) {
            InfoPanel.rowHeight = InfoPanel.panelHeight / 6;
         }
      } else if (smallScreen) {
         InfoPanel.screenX = 20;
      } else {
         InfoPanel.screenX = 24;
      }

      // Columns are the width minus 60 divided by the cell size, capped at 6: 240 and 28 give 180
      // / 28 = 6, while 176 and 20 give 116 / 20 = 5.
      if ((ItemGrid.columns = (InfoPanel.panelWidth - 60) / InfoPanel.screenX) > 6) {
         ItemGrid.columns = 6;
      }

      // Rows use the height minus twice slideSpeed (the shift doubles it), divided by the cell
      // size and capped at 6.
      if ((ItemGrid.layoutCount = (InfoPanel.panelHeight - (infoPanel.slideSpeed << 1)) / InfoPanel.screenX) > 6) {
         ItemGrid.layoutCount = 6;
      }

      // Centred horizontally; vertically centred, moved down 25 and up half the bottom bar. With
      // centerY 160 and height 200 this gives 160 + 25 - 12 - 100 = 73.
      InfoPanel.panelX = GameView.centerX - InfoPanel.panelWidth / 2;
      InfoPanel.panelY = GameView.centerY + 25 - bottomBarHeight / 2 - InfoPanel.panelHeight / 2;
      if (extraSpace) {
         InfoPanel.panelY -= 15;
      }

      // Tabs in order: inventory, with its buttons initialised, then equipment, information,
      // skills and quests; keypad devices get a fifth, settings tab built from gameState.
      menuBar = new DialogStack(InfoPanel.panelX);
      ObjectList tabs = new ObjectList();
      (mainMenu = new ShopPanel(GameText.bagLabel, Hero2.inventory, (byte)0, InfoPanel.panelX)).initButtons();
      tabs.add(mainMenu);
      tabs.add(new NumberPadScreen(GameText.equipmentLabel));
      tabs.add(new LevelPanel(GameText.informationTitle));
      tabs.add(new MenuPanel(GameText.skillsLabel));
      tabs.add(new EntryListView(GameText.questsLabel));
      if (!hasPointerEvents) {
         tabs.add(new ScrollListScreen(GameText.settingsLabel, gameState.buildTouchOptions()));
      }

      menuBar.setItems(tabs);
      animator = new Account();
      Account.init();
      hud = new LoginMenu();
      minimap = new ItemActionPanel(Hero2.actionSlots);
      // The login menu is activated before its login action fires, so setup ends with that action.
      hud.activate();
      hud.onLoginPressed();
   }

   /**
    * Paints one frame from bottom to top: current screen, banner, overlay, dialog or menu, popups,
    * black cover, log and status. Any exception is printed and the rest of the frame is skipped.
    */
   public final void drawScene(Graphics graphics) {
      Painter painter;
      try {
         (painter = this.gfx).graphics = graphics;
         if (showTaiTho) {
            painter.setColor(0);
            painter.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
         }

         currentScreen.draw(painter);
         // Resets origin and clip so every later layer draws in screen coordinates, whatever the
         // current screen left behind.
         prepareDraw(painter);
         int bannerHeight;
         // A black strip of the banner height. The icon is loaded on the first frame it is missing
         // and drawn only from the next frame on, and the warning text waits until its font is
         // loaded.
         if ((bannerHeight = GameScene.bannerHeight) > 0) {
            painter.setColor(0);
            painter.fillRect(0, 0, GameView.screenWidth, bannerHeight);
            if (InterfaceDrawer.skillIcon == null) {
               InterfaceDrawer.skillIcon = TileSheet.loadScaled("/interface/plus12_2.png");
            } else {
               painter.drawImage(InterfaceDrawer.skillIcon, 0, 0, 0);
            }

            if (Fonts.warningFont != null) {
               Fonts.warningFont.drawShadowText(painter, GameText.playTimeWarningMessage, drawY + 13, 1, 0);
            }
         }

         // The overlay is drawn even when a dialog is open, so it stays visible underneath it.
         if (overlay != null) {
            overlay.draw(painter);
         }

         // With a dialog open, the menu, chat and notices are not drawn; otherwise the active menu
         // wins over a pending chat, and notices follow either one.
         if (dialog != null) {
            dialog.draw(painter);
         } else {
            if (menuPanel.active) {
               menuPanel.paint(painter);
            } else if (ChatScreen.pending) {
               ChatScreen.getInstance().draw(painter);
            }

            GameHud.paintNotices(painter, false);
         }

         // Popups and banners are skipped while panel 2 is open; banners also need a local player.
         if (!GameScene.isPanelOpen((byte)2)) {
            prepareDraw(painter);
            GameHud.paintPopup(painter);
            if (GameScene.localPlayer != null) {
               GameHud.paintMessageBanners(painter);
            }
         }

         prepareDraw(painter);
         // The slide cover hides everything drawn so far; only the message log and status drawn
         // after it stay visible.
         if (messageSlide > 0) {
            painter.setColor(0);
            painter.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
         }

         // first 20 log lines go up the left edge, the rest up the right edge
         if (GameScene.showMessageLog) {
            for(int i = 0; i < messageQueue.size(); ++i) {
               String line = (String)messageQueue.get(i);
               if (i < 20) {
                  // With height 320 and line height 15, entry 0 sits at y 305 and entry 19 at y
                  // 20; entry 20 starts again at 305 but is anchored at the right edge, with last
                  // argument 1 instead of 0.
                  Fonts.chatFont.drawShadowText(painter, line, 0, GameView.screenHeight - lineHeight - i * lineHeight, 0);
                  // The second font repeats each line one pixel left and up, drawn over the first.
                  Fonts.chatShadowFont.drawShadowText(painter, line, -1, GameView.screenHeight - lineHeight - i * lineHeight - 1, 0);
               } else {
                  Fonts.chatFont.drawShadowText(painter, line, GameView.screenWidth, GameView.screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                  Fonts.chatShadowFont.drawShadowText(painter, line, GameView.screenWidth - 1, GameView.screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
               }
            }
         }

         // The status layer is drawn last, so it is above everything else.
         GameMain.drawStatus(painter);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Advances one frame: counters, popups and messages, then input for exactly one receiver, then
    * the current screen, then the end-of-frame resets of the pointer flags and timers.
    */
   public final void update() {
      try {
         // Pre-increment: reaching 12001 resets to 0, so the counter stays in 0..12000.
         if (++frameCounter > 12000) {
            frameCounter = 0;
         }

         frameSlot = frameCounter / 4;
         if (cooldownTimer > 0) {
            --cooldownTimer;
         }

         // Samples the clock on frames 0, 5, 10 and so on.
         if (frameCounter % 5 == 0) {
            lastFrameMillis = System.currentTimeMillis();
         }

         if (messageSlide > 0) {
            // On a 320-high screen the slide drops 32 per frame: 100 goes to 68, 36, 4, then -28,
            // where it stops.
            messageSlide -= GameView.screenHeight / 10;
         }

         GameHud.updatePopup();
         GameHud.updateMessages();
         // When extraUpdate is set, popups and messages advance twice per frame.
         if (GameScene.extraUpdate) {
            GameHud.updatePopup();
            GameHud.updateMessages();
         }

         // Input priority is dialog, then active menu, then overlay, then pending chat, then
         // current screen; only the first present one handles options and hover this frame. This
         // differs from the draw order, where the overlay is always painted.
         if (dialog != null) {
            dialog.onUpdate();
         } else {
            GameHud.updateNotices();
            if (menuPanel.active) {
               menuPanel.animate();
               menuPanel.update();
            } else if (overlay != null) {
               overlay.onUpdate();
            } else if (ChatScreen.pending) {
               ChatScreen.getInstance().triggerOption();
               ChatScreen.getInstance().updateHover();
            } else {
               currentScreen.triggerOption();
               currentScreen.updateHover();
            }
         }

         // The current screen's own update runs every frame, even while a dialog or menu takes the
         // input.
         currentScreen.onUpdate();
         // Cleared only after the screen's update, so a release is visible to exactly that update.
         pointerReset = false;
         // Counts the camera timer down; on the step where it reaches 0 the offset flag is
         // cleared, and a timer already at 0 is left alone.
         if (GameScene.cameraOffsetTimer > 0 && --GameScene.cameraOffsetTimer == 0) {
            GameScene.cameraOffsetSet = false;
         }

         // Clicks are reset at the end of the pass, so each click reaches one update only.
         pointerClicked = false;
         if (cooldown > 0) {
            --cooldown;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Chooses host and port in three layers: world type 1 overrides serverIndex, serverIndex 0 to 4
    * choose fixed endpoints (1 and 2 share a host and differ by port), any other index takes the
    * last one, and enabled ServerSettings override all of them.
    */
   public static void connectToServer() {
      // Clearing the backup flag lets showStatusMessage report connection problems again.
      useBackupServer = false;
      // The listener is installed before connect is called.
      Connection2.setListener(CommandDispatcher.getInstance());
      String host;
      int port;
      if (worldType == 1) {
         host = "203.0.113.1";
         port = 2228;
      } else if (serverIndex == 0) {
         host = "203.0.113.2";
         port = 2228;
      } else if (serverIndex == 1) {
         host = "203.0.113.3";
         port = 2228;
      } else if (serverIndex == 2) {
         host = "203.0.113.3";
         port = 2239;
      } else if (serverIndex == 3) {
         host = "203.0.113.4";
         port = 2228;
      } else if (serverIndex == 4) {
         host = "203.0.113.5";
         port = 2239;
      } else {
         host = "203.0.113.2";
         port = 2220;
      }

      if (ServerSettings.getInstance().enabled) {
         host = ServerSettings.getInstance().IPSERVER;
         port = ServerSettings.getInstance().port;
      }

      Connection2.getInstance().connect(host, port);
      // Emptied after the connect call, so showStatusMessage falls back to the default message
      // unless a new text arrives.
      pendingMessage = "";
   }

   /**
    * Uses port 2229 for every world and takes the host from world type 1 or else from the parity
    * of serverSlot: even and odd slots go to different hosts. ServerSettings are not consulted,
    * and showStatusMessage stays silent until connectToServer runs.
    */
   public static void connectToBackupServer() {
      useBackupServer = true;
      Connection2.setListener(CommandDispatcher.getInstance());
      String host;
      if (worldType == 1) {
         host = "203.0.113.1";
      } else if (serverSlot % 2 == 0) {
         host = "203.0.113.2";
      } else {
         host = "203.0.113.3";
      }

      Connection2.getInstance().connect(host, 2229);
   }

   /**
    * Translating by the negative current offset returns the origin to 0,0: an offset of (30, -10)
    * becomes translate(-30, 10). The clip is then reset to the full screen.
    */
   public static void prepareDraw(Painter painter) {
      painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
      painter.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
   }

   /**
    * Key-press handler. It resets the idle countdown, forwards the raw code to the first receiver
    * present, and only then sets slot flags, so that receiver sees the code before keyDown
    * changes.
    */
   public final void onHoldKey(int keyCode) {
      cooldownTimer = 4500;
      AutoLoginHelper.tick();
      // Recorded only in keyboard mode, for digits, codes 65 to 122, and 10, 8, 13 and 32; the
      // alias block below reads this value, not keyCode.
      if (Settings.keyboardEnabled && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
         lastKeyCode = keyCode;
      }

      // Priority here is dialog, then overlay, then pending chat, then current screen; the menu
      // panel, which update ranks above the overlay, gets no key here.
      if (dialog != null) {
         dialog.onCommand(keyCode);
      } else if (overlay != null) {
         overlay.onCommand(keyCode);
      } else if (ChatScreen.pending) {
         ChatScreen chatScreen = ChatScreen.getInstance();
         chatScreen.view.onKey(keyCode);
      } else {
         currentScreen.handleScroll(keyCode);
      }

      // On a pointer device the first key press marks the keyboard as seen, after which
      // hasKeyboardInput stays true.
      if (!GameScene.keyboardSeen && hasPointerEvents) {
         GameScene.keyboardSeen = true;
      }

      // letter keys map to slots 31..51; when handled here the numeric/soft-key mapping below is skipped
      boolean handled = false;
      // Traced slots: 'a' gives 34, 'b' 51, 'c' 48, 'd' 36, 'e' 43, 'g' 31, 'h' 33, 'j' 35, 'k'
      // 37, 'm' 42, 'o' 44, 'p' 50, 'q' 47, 's' 38, 'w' 32, 'x' 49. Only lowercase codes are
      // listed, so uppercase letters fall to default.
      switch(keyCode) {
      case -22:
         keyDown[41] = true;
         keyPressed[41] = true;
         handled = true;
         break;
      case -21:
         keyDown[40] = true;
         keyPressed[40] = true;
         handled = false;
         break;
      case 97:
         keyDown[34] = true;
         keyPressed[34] = true;
         handled = true;
         break;
      case 98:
         keyDown[51] = true;
         keyPressed[51] = true;
         handled = true;
         break;
      case 99:
         keyDown[48] = true;
         keyPressed[48] = true;
         handled = true;
         break;
      case 100:
         keyDown[36] = true;
         keyPressed[36] = true;
         handled = true;
         break;
      case 101:
         keyDown[43] = true;
         keyPressed[43] = true;
         handled = true;
         break;
      default:
         handled = false;
         break;
      case 103:
         keyDown[31] = true;
         keyPressed[31] = true;
         handled = true;
         break;
      case 104:
         keyDown[33] = true;
         keyPressed[33] = true;
         handled = true;
         break;
      case 105:
         keyDown[46] = true;
         keyPressed[46] = true;
         // 'i' and 'y' count as handled only when keyboard mode is off or a chat is pending;
         // otherwise they also reach the alias block.
         handled = !Settings.keyboardEnabled || ChatScreen.pending;
         break;
      case 106:
         keyDown[35] = true;
         keyPressed[35] = true;
         handled = true;
         break;
      case 107:
         keyDown[37] = true;
         keyPressed[37] = true;
         handled = true;
         break;
      case 108:
         keyDown[39] = true;
         keyPressed[39] = true;
         handled = false;
         break;
      case 109:
         keyDown[42] = true;
         keyPressed[42] = true;
         handled = true;
         break;
      case 111:
         keyDown[44] = true;
         keyPressed[44] = true;
         handled = true;
         break;
      case 112:
         keyDown[50] = true;
         keyPressed[50] = true;
         handled = true;
         break;
      case 113:
         keyDown[47] = true;
         keyPressed[47] = true;
         handled = true;
         break;
      case 115:
         keyDown[38] = true;
         keyPressed[38] = true;
         handled = true;
         break;
      case 119:
         keyDown[32] = true;
         keyPressed[32] = true;
         handled = true;
         break;
      case 120:
         keyDown[49] = true;
         keyPressed[49] = true;
         handled = true;
         break;
      case 121:
         keyDown[45] = true;
         keyPressed[45] = true;
         handled = !Settings.keyboardEnabled || ChatScreen.pending;
         break;
      }

      // Codes left unhandled, uppercase letters included, go through the alias block and then the
      // numeric switch.
      if (!handled) {
         // Letters typed while a chat is pending never reach the action slots. 'r', 't', 'y', 'u'
         // and 'i' set 21, 23, 25, 27 and 29 in both cases; lowercase 'y' and 'i' come past the
         // first switch only in this mode.
         if (Settings.keyboardEnabled && !ChatScreen.pending) {
            // The alias slots equal those of the odd digits: 'r' or 'R' sets 21, as '1' does, 't'
            // sets 23 as '3', 'y' 25 as '5', 'u' 27 as '7', and 'i' 29 as '9'.
            if (lastKeyCode != 114 && lastKeyCode != 82) {
               if (lastKeyCode != 116 && lastKeyCode != 84) {
                  if (lastKeyCode != 121 && lastKeyCode != 89) {
                     if (lastKeyCode != 117 && lastKeyCode != 85) {
                        if (lastKeyCode == 105 || lastKeyCode == 73) {
                           keyDown[29] = true;
                           keyPressed[29] = true;
                        }
                     } else {
                        keyDown[27] = true;
                        keyPressed[27] = true;
                     }
                  } else {
                     keyDown[25] = true;
                     keyPressed[25] = true;
                  }
               } else {
                  keyDown[23] = true;
                  keyPressed[23] = true;
               }
            } else {
               keyDown[21] = true;
               keyPressed[21] = true;
            }
         }

         // Fixed slots: -1 gives 2, -3 gives 4, -5 and 10 share 5, -4 gives 6, -2 gives 8, '*'
         // (42) gives 10, '#' (35) gives 11, -6 gives 12 and -7 gives 13; any other code just
         // returns.
         switch(keyCode) {
         case -7:
            keyDown[13] = true;
            keyPressed[13] = true;
            break;
         case -6:
            keyDown[12] = true;
            keyPressed[12] = true;
            break;
         case -5:
         case 10:
            keyDown[5] = true;
            keyPressed[5] = true;
            break;
         case -4:
            keyDown[6] = true;
            keyPressed[6] = true;
            break;
         case -3:
            keyDown[4] = true;
            keyPressed[4] = true;
            break;
         case -2:
            keyDown[8] = true;
            keyPressed[8] = true;
            break;
         case -1:
            keyDown[2] = true;
            keyPressed[2] = true;
            break;
         case 35:
            keyDown[11] = true;
            keyPressed[11] = true;
            break;
         case 42:
            keyDown[10] = true;
            keyPressed[10] = true;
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
            // Digits '0' to '9' (48 to 57) land in slots 20 to 29; for example '7' (55) gives 27.
            keyDown[keyCode - 28] = true;
            keyPressed[keyCode - 28] = true;
            break;
         default:
            return;
         }

      }
   }

   /**
    * Mirrors the press mapping. Letters and the codes -1 to -5 and 10 clear both arrays, while -6,
    * -7, '*', '#' and the digits clear only keyDown, so their keyPressed latch survives the
    * release until a clear helper runs.
    */
   public final void onReleaseKey(int keyCode) {
      if (Settings.keyboardEnabled) {
         // Resetting lastKeyCode stops a released letter from choosing an alias on the next
         // unhandled press.
         lastKeyCode = 0;
      }

      switch(keyCode) {
      case -22:
         keyDown[41] = false;
         keyPressed[41] = false;
         break;
      case -21:
         keyDown[40] = false;
         keyPressed[40] = false;
         break;
      case 97:
         keyDown[34] = false;
         keyPressed[34] = false;
         break;
      case 98:
         keyDown[51] = false;
         keyPressed[51] = false;
         break;
      case 99:
         keyDown[48] = false;
         keyPressed[48] = false;
         break;
      case 100:
         keyDown[36] = false;
         keyPressed[36] = false;
         break;
      case 101:
         keyDown[43] = false;
         keyPressed[43] = false;
         break;
      default:
         break;
      case 103:
         keyDown[31] = false;
         keyPressed[31] = false;
         break;
      case 104:
         keyDown[33] = false;
         keyPressed[33] = false;
         break;
      case 105:
         keyDown[46] = false;
         keyPressed[46] = false;
         break;
      case 106:
         keyDown[35] = false;
         keyPressed[35] = false;
         break;
      case 107:
         keyDown[37] = false;
         keyPressed[37] = false;
         break;
      case 108:
         keyDown[39] = false;
         keyPressed[39] = false;
         break;
      case 109:
         keyDown[42] = false;
         keyPressed[42] = false;
         break;
      case 111:
         keyDown[44] = false;
         keyPressed[44] = false;
         break;
      case 112:
         keyDown[50] = false;
         keyPressed[50] = false;
         break;
      case 113:
         keyDown[47] = false;
         keyPressed[47] = false;
         break;
      case 115:
         keyDown[38] = false;
         keyPressed[38] = false;
         break;
      case 119:
         keyDown[32] = false;
         keyPressed[32] = false;
         break;
      case 120:
         keyDown[49] = false;
         keyPressed[49] = false;
         break;
      case 121:
         keyDown[45] = false;
         keyPressed[45] = false;
         break;
      }

      switch(keyCode) {
      case -7:
         keyDown[13] = false;
         break;
      case -6:
         keyDown[12] = false;
         break;
      case -5:
      case 10:
         keyDown[5] = false;
         keyPressed[5] = false;
         break;
      case -4:
         keyDown[6] = false;
         keyPressed[6] = false;
         break;
      case -3:
         keyDown[4] = false;
         keyPressed[4] = false;
         break;
      case -2:
         keyDown[8] = false;
         keyPressed[8] = false;
         break;
      case -1:
         keyDown[2] = false;
         keyPressed[2] = false;
         break;
      case 35:
         keyDown[11] = false;
         break;
      case 42:
         keyDown[10] = false;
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
         keyDown[keyCode - 28] = false;
         break;
      default:
         break;
      }
   }

   /**
    * Pointer-move handler. Starting at (100,100), a move to (110,114) is still a press, while
    * (100,115) starts a drag; each move after that adds one event, but the crossing move itself
    * adds none.
    */
   public final void onDrag(int x, int y) {
      // Any movement cancels a pending click before the drag test.
      pointerClicked = false;
      pointerX = x;
      pointerY = y;
      if (dragging) {
         touchEvents.add(new Placeholder2((byte)0));
      } else {
         if (MathUtil.abs(pointerX - pointerStartX) >= 15 || MathUtil.abs(pointerY - pointerStartY) >= 15) {
            dragging = true;
         }

      }
   }

   /**
    * Starts a new gesture: resets the idle countdown, clears the drag, click, release and lock
    * flags, and records start and current position at the same point.
    */
   public final void onPress(int x, int y) {
      AutoLoginHelper.tick();
      cooldownTimer = 4500;
      pointerPressed = true;
      dragging = false;
      pointerClicked = false;
      pointerReleased = false;
      pointerLocked = false;
      pointerStartX = x;
      pointerStartY = y;
      pointerX = x;
      pointerY = y;
   }

   /**
    * The click is decided before dragging is reset, so a drag release never counts as a click.
    * Afterwards every key slot is cleared, pending touch events are dropped, and pointerReset
    * marks the release for the next update.
    */
   public final void onRelease(int x, int y) {
      if (!dragging && !pointerLocked) {
         pointerClicked = true;
      }

      clearKeyDown();
      clearKeyPressed();
      pointerPressed = false;
      pointerReleased = true;
      dragging = false;
      if (touchEvents != null) {
         touchEvents.clear();
      }
      pointerReset = true;
      pointerLocked = false;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Also resets both pointer press and release flags, so any caller ends a pointer hold as a side
    * effect.
    */
   public static void clearKeyPressed() {
      pointerReleased = false;
      pointerPressed = false;

      for(int i = 0; i < keyPressed.length; ++i) {
         keyPressed[i] = false;
      }

   }

   /**
    * Takes a slot index, not a raw key code; it clears that slot's latch and both pointer flags.
    */
   public static void releaseKeyPressed(int keyCode) {
      pointerReleased = false;
      pointerPressed = false;
      keyPressed[keyCode] = false;
   }

   /**
    * Clears every held slot and both pointer flags but leaves the keyPressed latches.
    */
   public static void clearKeyDown() {
      pointerReleased = false;
      pointerPressed = false;

      for(int i = 0; i < keyDown.length; ++i) {
         keyDown[i] = false;
      }

   }

   /**
    * Slot index again; only keyDown for that slot is cleared, so a latched keyPressed still makes
    * isKeyHeld true.
    */
   public static void releaseKeyDown(int keyCode) {
      pointerReleased = false;
      pointerPressed = false;
      keyDown[keyCode] = false;
   }

   /**
    * Full reset: held slots, latches, the keyLatched array, click, drag and release state. The
    * lock flag and pointer positions are left as they are.
    */
   public static void resetInput() {
      clearKeyDown();
      clearKeyPressed();
      pointerReleased = false;
      pointerPressed = false;

      for(int i = 0; i < keyLatched.length; ++i) {
         keyLatched[i] = false;
      }

      pointerClicked = false;
      dragging = false;
      pointerReset = false;
      pointerPressed = false;
   }

   /**
    * True while the pointer is down, or after release until a clear helper runs, and only when the
    * current position is inside the rectangle.
    */
   public static boolean isPointerHeldIn(int x, int y, int width, int height) {
      if (!pointerPressed && !pointerReleased) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Uses the one-update click flag, so it matches only during the pass after a clean release.
    */
   public static boolean isPointerClickedIn(int x, int y, int width, int height) {
      if (!pointerClicked) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Bounds include both edges: x 10 with width 20 accepts 10 through 30, which is 21 pixels.
    */
   public static boolean isPointerAt(int x, int y, int width, int height) {
      if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Tests the press start instead of the current position, so a drag that began inside the
    * rectangle still matches after leaving it.
    */
   public static boolean wasPointerStartIn(int x, int y, int width, int height) {
      if (pointerStartX >= x && pointerStartX <= x + width && pointerStartY >= y && pointerStartY <= y + height) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * MessageRouter gets the message first; when it returns true no panel opens and the current
    * dialog is kept. Otherwise a new panel of type 0 replaces any open dialog.
    */
   public static void showDialog(String message, ObjectList buttons, boolean flag) {
      if (MessageRouter.handleMessage(message, buttons)) {
         return;
      }

      MessagePanel2 panel;
      (panel = new MessagePanel2()).openDialog(message, buttons, flag, (byte)0);
      dialog = panel;
   }

   /**
    * This overload skips the router and always opens a type-9 panel with the flag off.
    */
   public static void showDialog(String message, ObjectList buttons) {
      MessagePanel2 panel;
      (panel = new MessagePanel2()).openDialog(message, buttons, false, (byte)9);
      dialog = panel;
   }

   /**
    * Opens an input prompt with the flag on and text as its starting content.
    */
   public static void showPrompt(String message, ObjectList buttons, String text) {
      MessagePanel2 panel;
      (panel = new MessagePanel2()).openPrompt(message, buttons, true, text);
      dialog = panel;
   }

   /**
    * Wraps the single button in a list and goes through the router path.
    */
   public static void showDialog(String message, Button button, boolean flag) {
      ObjectList buttons;
      (buttons = new ObjectList()).add(button);
      showDialog(message, buttons, flag);
   }

   /**
    * A dialog with no buttons and the flag on, still offered to the router first.
    */
   public static void showInfo(String message) {
      showDialog(message, new ObjectList(), true);
   }

   /**
    * Type-1 panel with no button list and value 0.
    */
   public static void showNotice(String message, boolean flag) {
      MessagePanel2 panel;
      (panel = new MessagePanel2()).openPanel(message, (ObjectList)null, flag, (byte)1, 0);
      dialog = panel;
   }

   /**
    * Same as showNotice, but with panel type 8.
    */
   public static void showWarning(String message, boolean flag) {
      MessagePanel2 warning;
      (warning = new MessagePanel2()).openPanel(message, (ObjectList)null, flag, (byte)8, 0);
      dialog = warning;
   }

   /**
    * Type-6 panel that also carries a numeric value and the caller's buttons.
    */
   public static void showPanel(String message, boolean flag, int value, ObjectList buttons) {
      MessagePanel2 panel;
      (panel = new MessagePanel2()).openPanel(message, buttons, flag, (byte)6, value);
      dialog = panel;
   }

   /**
    * Builds the prompt with the flag on but does not install it; the caller decides where it goes,
    * e.g. setDialog.
    */
   public static PromptDialog createPrompt(String title, Button button, String text) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).setupPrompt(title, button, true, text);
      return prompt;
   }

   /**
    * Choice list with no button and empty text; like createPrompt, it is returned without being
    * shown.
    */
   public static PromptDialog createChoice(String[] choices, String title, short type) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).setupChoices(choices, title, type, (Button)null, "");
      return prompt;
   }

   public static PromptDialog createChoiceWithButton(String[] choices, String title, Button button) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).setupChoices(choices, title, (short)0, button, "");
      return prompt;
   }

   /**
    * Opens the list on the new dialog and returns it; the dialog slot is not changed.
    */
   public static ListDialog createListDialog(String title, ObjectList rows) {
      ListDialog listDialog;
      (listDialog = new ListDialog()).open(title, rows);
      return listDialog;
   }

   /**
    * An empty list returns an unconfigured screen. Otherwise the screen starts at 190x200 with
    * 80-pixel rows, clamped to the screen width and the height minus 26, then shrinks to fit when
    * every row is visible.
    */
   public static ScrollListScreen2 createScrollList(ObjectList rows) {
      ScrollListScreen2 screen = new ScrollListScreen2();
      if (rows.size() == 0) {
         return screen;
      } else {
         screen.rows3.clear();
         screen.width = 190;
         screen.height = 200;
         screen.rowHeight = 80;
         if (screen.width > GameView.screenWidth) {
            screen.width = GameView.screenWidth;
         }

         if (screen.height > GameView.screenHeight - 26) {
            screen.height = GameView.screenHeight - 26;
         }

         screen.x = GameView.screenWidth / 2 - screen.width / 2;
         // Two rows need 2 * 80 + 10 = 170, below 200, so the height becomes 170 with scroll range
         // 0. Three rows need 250, so the height stays 200 and the range is 240 - 185 = 55. On a
         // 320 screen the 170 case sits at y = 160 - 85 + 13 = 88.
         if (rows.size() * screen.rowHeight + 10 < screen.height) {
            screen.height = rows.size() * screen.rowHeight + 10;
            screen.y = GameView.screenHeight / 2 - screen.height / 2 + 13;
            screen.scrollBar = new Scrollbar(screen.x, screen.y, screen.width, screen.height - 16, 0, false);
         } else {
            screen.y = GameView.screenHeight / 2 - screen.height / 2 + 13;
            screen.scrollBar = new Scrollbar(screen.x, screen.y, screen.width, screen.height - 16, rows.size() * screen.rowHeight - (screen.height - 15), false);
         }
         // The caller's list object is stored, not copied, so later changes to it show up in the
         // screen.
         screen.rows3 = rows;
         screen.closeButton = new Button(GameText.closeLabel, -1, screen);
         screen.closeButton = InterfaceDrawer.positionOption(screen.closeButton, 2);
         // The close button gets focus and default role only when canShowTouchUi is true.
         if (canShowTouchUi()) {
            screen.focusButton = screen.closeButton;
            screen.defaultButton = screen.closeButton;
         }

         // The three match images are shared and reloaded together whenever any one is null; world
         // type 1 uses the match_e sheet.
         if (InterfaceDrawer.headerIconB == null || InterfaceDrawer.headerIconA == null || InterfaceDrawer.cachedFontAe == null) {
            InterfaceDrawer.headerIconB = TileSheet.loadScaled("/interface/fightmatch.png");
            InterfaceDrawer.headerIconA = TileSheet.loadScaled("/interface/starmatch.png");
            if (worldType == 1) {
               InterfaceDrawer.cachedFontAe = new Animation(TileSheet.loadScaled("/interface/match_e.png"), 93, 23);
            } else {
               InterfaceDrawer.cachedFontAe = new Animation(TileSheet.loadScaled("/interface/match.png"), 93, 23);
            }
         }

         return screen;
      }
   }

   public static void setDialog(Widget widget) {
      dialog = widget;
   }

   public static void setOverlay(Widget widget) {
      overlay = widget;
   }

   public static void setMenuPanel(Menu menu) {
      menuPanel = menu;
   }

   /**
    * Drops both the dialog and the overlay and clears every key slot and the current screen's
    * buttons, so nothing pressed while they were open is still set when the screen next reads
    * input.
    */
   public static void closeAllScreens() {
      dialog = null;
      overlay = null;
      clearKeyDown();
      clearKeyPressed();
      if (currentScreen != null) {
         currentScreen.clearButtonStates();
      }

   }

   /**
    * Like closeAllScreens but keeps the overlay.
    */
   public static void closeDialog() {
      dialog = null;
      clearKeyDown();
      clearKeyPressed();
      if (currentScreen != null) {
         currentScreen.clearButtonStates();
      }

   }

   /**
    * True only when no menu is active and neither a dialog nor an overlay is set; this is the
    * exact opposite of hasActiveScreen.
    */
   public static boolean isIdle() {
      if (!menuPanel.active && dialog == null && overlay == null) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Each group joins a fixed slot, a digit slot and a letter slot: group 0 is slot 4, '4' and
    * 'a'; group 1 is 2, '2' and 'w'; group 2 is 6, '6' and 'd'; group 3 is 8, '8' and 's'. Only
    * keyDown is read, so latches do not count here.
    */
   public static boolean isKeyGroupHeld(int group) {
      switch(group) {
      case 0:
         if (!keyDown[4] && !keyDown[24] && !keyDown[34]) {
            return false;
         }

         return true;
      case 1:
         if (!keyDown[2] && !keyDown[22] && !keyDown[32]) {
            return false;
         }

         return true;
      case 2:
         if (!keyDown[6] && !keyDown[26] && !keyDown[36]) {
            return false;
         }

         return true;
      case 3:
         if (!keyDown[8] && !keyDown[28] && !keyDown[38]) {
            return false;
         }

         return true;
      default:
         return false;
      }
   }

   /**
    * Clears the same three slots per group in keyDown only; latches and pointer flags are
    * untouched.
    */
   public static void clearKeyGroup(int group) {
      switch(group) {
      case 0:
         keyDown[4] = false;
         keyDown[24] = false;
         keyDown[34] = false;
         break;
      case 1:
         keyDown[2] = false;
         keyDown[22] = false;
         keyDown[32] = false;
         break;
      case 2:
         keyDown[6] = false;
         keyDown[26] = false;
         keyDown[36] = false;
         break;
      case 3:
         keyDown[8] = false;
         keyDown[28] = false;
         keyDown[38] = false;
         break;
      default:
         break;
      }

   }

   /**
    * Each action accepts any of its slots through isKeyHeld, latches included. For example action
    * 5 is true for -5 or 10 (slot 5), '5' or the 'y' alias (25), or 'j' (35). Actions 4 and 11 to
    * 16 have one letter slot each, and unknown actions give false.
    */
   public static boolean isActionHeld(int action) {
      switch(action) {
      case 0:
         if (!isKeyHeld(12) && !isKeyHeld(40)) {
            return false;
         }

         return true;
      case 1:
         if (!isKeyHeld(21) && !isKeyHeld(31)) {
            return false;
         }

         return true;
      case 2:
         if (!isKeyHeld(13) && !isKeyHeld(41)) {
            return false;
         }

         return true;
      case 3:
         if (!isKeyHeld(23) && !isKeyHeld(33)) {
            return false;
         }

         return true;
      case 4:
         if (isKeyHeld(42)) {
            return true;
         }
         break;
      case 5:
         if (!isKeyHeld(5) && !isKeyHeld(25) && !isKeyHeld(35)) {
            return false;
         }

         return true;
      case 6:
         if (!isKeyHeld(20) && !isKeyHeld(43)) {
            return false;
         }

         return true;
      case 7:
         if (!isKeyHeld(27) && !isKeyHeld(37)) {
            return false;
         }

         return true;
      case 8:
         if (!isKeyHeld(11) && !isKeyHeld(44)) {
            return false;
         }

         return true;
      case 9:
         if (!isKeyHeld(29) && !isKeyHeld(39)) {
            return false;
         }

         return true;
      case 10:
         if (!isKeyHeld(10) && !isKeyHeld(45)) {
            return false;
         }

         return true;
      case 11:
         if (isKeyHeld(46)) {
            return true;
         }
         break;
      case 12:
         if (isKeyHeld(47)) {
            return true;
         }
         break;
      case 13:
         if (isKeyHeld(48)) {
            return true;
         }
         break;
      case 14:
         if (isKeyHeld(49)) {
            return true;
         }
         break;
      case 15:
         if (isKeyHeld(50)) {
            return true;
         }
         break;
      case 16:
         if (isKeyHeld(51)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Clears only the held state of each slot through releaseKeyDown, which also resets the pointer
    * flags. Only action 10 also clears its latches, so for other actions a latched slot keeps
    * isActionHeld true.
    */
   public static void clearAction(int action) {
      switch(action) {
      case 0:
         releaseKeyDown(12);
         releaseKeyDown(40);
         break;
      case 1:
         releaseKeyDown(21);
         releaseKeyDown(31);
         break;
      case 2:
         releaseKeyDown(13);
         releaseKeyDown(41);
         break;
      case 3:
         releaseKeyDown(23);
         releaseKeyDown(33);
         break;
      case 4:
         releaseKeyDown(42);
         break;
      case 5:
         releaseKeyDown(5);
         releaseKeyDown(25);
         releaseKeyDown(35);
         break;
      case 6:
         releaseKeyDown(20);
         releaseKeyDown(43);
         break;
      case 7:
         releaseKeyDown(27);
         releaseKeyDown(37);
         break;
      case 8:
         releaseKeyDown(11);
         releaseKeyDown(44);
         break;
      case 9:
         releaseKeyDown(29);
         releaseKeyDown(39);
         break;
      case 10:
         releaseKeyDown(10);
         releaseKeyDown(45);
         releaseKeyPressed(10);
         releaseKeyPressed(45);
         break;
      case 11:
         releaseKeyDown(46);
         break;
      case 12:
         releaseKeyDown(47);
         break;
      case 13:
         releaseKeyDown(48);
         break;
      case 14:
         releaseKeyDown(49);
         break;
      case 15:
         releaseKeyDown(50);
         break;
      case 16:
         releaseKeyDown(51);
      }

   }

   /**
    * Takes a slot index; an index outside the array gives false because the loop only compares
    * positions.
    */
   public static boolean isKeyHeld(int keyCode) {
      for(int i = 0; i < keyDown.length; ++i) {
         if (i == keyCode && (keyDown[i] || keyPressed[i])) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when any slot is either held or latched.
    */
   public static boolean isAnyKeyHeld() {
      for(int i = 0; i < keyDown.length; ++i) {
         if (keyDown[i] || keyPressed[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * True once keyboard mode is on or a key has been pressed on a pointer device.
    */
   public static boolean hasKeyboardInput() {
      if (!Settings.keyboardEnabled && !GameScene.keyboardSeen) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * False only on a pointer device that has not seen keyboard input.
    */
   public static boolean canShowTouchUi() {
      if (hasPointerEvents && !hasKeyboardInput()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Always returns false.
    */
   public static boolean isSoundMuted() {
      return false;
   }

   /**
    * Always returns false.
    */
   public static boolean isLocked() {
      return false;
   }

   public static boolean hasActiveScreen() {
      if (dialog == null && overlay == null && !menuPanel.active) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Does nothing while the backup server is in use. Otherwise it shows the pending text when it
    * is longer than 10 characters, or the default connection-lost text. Outside the login and
    * friends screens it adds a back option first and uses the dialog overload that skips the
    * router; there the main option is alone and goes through the router.
    */
   public static void showStatusMessage() {
      if (!useBackupServer) {
         String message = GameText.connectionLostMessage;
         if (pendingMessage != null && pendingMessage.length() > 10) {
            message = pendingMessage;
            pendingMessage = "";
         }

         boolean withBack = false;
         ObjectList buttons = new ObjectList();
         if (currentScreen != loginScreen && currentScreen != friendsScreen) {
            buttons.add(GameScene.backOption);
            withBack = true;
         }

         buttons.add(gameState.mainOption);
         if (withBack) {
            showDialog(message, buttons);
         } else {
            showDialog(message, buttons, false);
         }

      }
   }

   // Clock text in UTC+7
   public static String getClockText() {
      long now = System.currentTimeMillis();
      // With now = 90,000,000 ms: 1500 minutes and 25 hours, so (25 + 7) % 24 = 8 and 1500 % 60 =
      // 0, giving "8h 0'". Minutes are not padded, so five past gives "8h 5'".
      return (new StringBuffer(String.valueOf((now / 1000L / 60L / 60L + 7L) % 24L))).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
   }

   public static boolean isLowGraphic() {
      if (lowGraphic) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Nulls or zeroes every field, including the slot arrays, so key handlers and isKeyHeld cannot
    * run until initFields fills them again. Fields that initFields does not set, such as instance,
    * hasPointerEvents, itemSize and the screens, stay empty until the constructor or other code
    * sets them.
    */
   public static void clears() {
      nightLevel = 0;
      worldType = 0;
      lowGraphic = false;
      instance = null;
      keyPressed = null;
      keyLatched = null;
      keyDown = null;
      pointerPressed = false;
      pointerReleased = false;
      pointerClicked = false;
      dragging = false;
      pointerReset = false;
      pointerLocked = false;
      smallScreen = false;
      offBackground = false;
      extraSpace = false;
      showTaiTho = false;
      hasPointerEvents = false;
      pointerX = 0;
      pointerY = 0;
      pointerStartX = 0;
      pointerStartY = 0;
      lastFrameMillis = 0L;
      lastSyncMillis = 0L;
      bottomBarHeight = 0;
      lineHeight = 0;
      itemSize = 0;
      messageSlide = 0;
      frameCounter = 0;
      frameSlot = 0;
      drawY = 0;
      cooldown = 0;
      lastKeyCode = 0;
      touchEvents = null;
      nightFlag = 0;
      currentScreen = null;
      dialog = null;
      overlay = null;
      tipScreen = null;
      cardPanel = null;
      chatPanel = null;
      gameState = null;
      worldMap = null;
      inputManager = null;
      loginScreen = null;
      hud = null;
      musicPlayer = null;
      sfxPlayer = null;
      settings = null;
      friendsScreen = null;
      menuPanel = null;
      tutorialPanel = null;
      cursor = null;
      menuBar = null;
      topBar = null;
      bottomBar = null;
      background = null;
      minimap = null;
      animator = null;
      mainMenu = null;
      subMenu = null;
      contextMenu = null;
      fontManager = null;
      shareScreen = null;
      notifier = null;
      messageQueue = null;
      pendingMessage = null;
      serverNames = null;
      serverIndex = 0;
      cooldownTimer = 0;
      useBackupServer = false;
      statusText = null;
      serverSlot = 0;
      ssItemFlag = 0;
      spamFilter = 0;
   }
}
