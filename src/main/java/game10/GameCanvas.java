/*
 * Runs the game's main canvas. At startup it picks the server language and the device layout,
 * builds the shared screens and panels, and then drives every frame through update and
 * paintContent. Almost all state is static, so other classes read the current screen, the dialog
 * layers, the key slots and the pointer flags directly from here. Key and pointer callbacks only
 * record input into the keyState and keyPressed slot arrays and the pointer fields; screens and
 * dialogs consume that input during update. A dialog stored in dialog takes priority over the
 * menu, sub-dialog, chat and current screen for ticks, keys and drawing. resetStatics must have
 * run before construction, and clears empties everything again.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FrameCanvas {
   /**
    * Day or night palette chosen in the constructor: 0 during the day, dayNightDefault from 18:00
    * until 06:00.
    */
   public static byte colorMode;
   /**
    * Read from the stored Main_IPWORLD record. Value 1 switches the texts to English, the match
    * tile sheet to its English image, the client values to their defaults and the connection to a
    * fixed host; any other value keeps the defaults.
    */
   public static byte serverType;
   public static boolean lowGraphics;
   public static GameCanvas instance;
   /**
    * One flag per input slot, 55 slots. A press sets it together with keyState, but for some codes
    * the release leaves it set, so it can still report a press that has already ended.
    * clearPointerState clears all of it and clearKeyState clears one slot.
    */
   public static boolean[] keyPressed;
   private static boolean[] keyHeld;
   /**
    * Live down state per slot: set on press, cleared on release for every code that onKeyAction
    * handles, and wiped by clearAllKeys.
    */
   public static boolean[] keyState;
   /**
    * True from onPress until onRelease or any clear call.
    */
   public static boolean pointerDown;
   /**
    * onRelease sets this after clearing the other flags, so isPointerInArea keeps matching the
    * release point until a clear call resets it; onDrag never sets it.
    */
   public static boolean pointerDragging;
   /**
    * One-tick tap flag. onRelease sets it only when the pointer stayed within 15 pixels of its
    * start and the gesture was not ignored, and update clears it at the end of each tick.
    */
   public static boolean pointerReleased;
   /**
    * Latches once a drag moves 15 or more pixels from the press point on either axis; from then on
    * each drag call queues a pointer event.
    */
   public static boolean pointerMovedFar;
   /**
    * Set on release and cleared in update after currentScreen.onTick, so screens see it for
    * exactly one tick.
    */
   public static boolean pointerEventPending;
   /**
    * When true at release no tap is reported; every press and release resets it to false.
    */
   public static boolean pointerIgnored;
   /**
    * True when either screen side is under 200 pixels; it shrinks the menu items and the grid
    * rows.
    */
   public static boolean smallScreen;
   public static boolean offBackground;
   /**
    * Set for touch screens under 220 pixels tall; it adds 30 pixels to the info panel height and
    * raises the panel by 15.
    */
   public static boolean extraHeight;
   /**
    * Loaded from the SUB_TAITHO record; when set, each frame starts by filling the whole screen
    * black.
    */
   public static boolean taithoFlag;
   /**
    * Whether the platform reports pointer events; decided once in the constructor.
    */
   public static boolean touchEnabled;
   /**
    * Latest pointer position. The start fields hold the press point, which drives the drag
    * distance check and isPointerStartIn.
    */
   public static int pointerX;
   public static int pointerY;
   public static int pointerStartX;
   public static int pointerStartY;
   /**
    * Wall clock time, sampled only every fifth tick in update.
    */
   public static long lastFrameTime;
   public static long lastTickTime;
   /**
    * Height reserved for the bottom bar, 25 after reset, subtracted when sizing and centering the
    * info panel.
    */
   public static int bottomBarHeight;
   /**
    * Vertical step between queued message lines, 15 after reset.
    */
   public static int lineHeight;
   /**
    * 36 by default, 40 on touch screens and 30 on small non-touch screens.
    */
   public static int topOffset;
   /**
    * While positive, the frame is blanked black after the main layers; update lowers it by a tenth
    * of the screen height per tick.
    */
   public static int messageTimer;
   /**
    * Frame counter that runs from 0 to 12000 and goes back to 0 on the tick after 12000.
    */
   public static int tickCounter;
   /**
    * tickCounter divided by 4, so it steps once every four ticks and runs from 0 to 3000.
    */
   public static int tickQuarter;
   /**
    * Horizontal shift for the health warning in the top band, which is drawn at menuOffset + 13.
    */
   public static int menuOffset;
   /**
    * Counts down by one per tick while positive.
    */
   public static int pauseTimer;
   /**
    * In quantity mode, the last digit, letter, newline, backspace, carriage return or space code
    * that was pressed. Any release sets it back to 0.
    */
   private static int lastKeyCode;
   /**
    * Queue of drag events, created only on touch screens and emptied at every release.
    */
   private static ObjectList pointerEvents;
   /**
    * Palette value used at night; resetStatics sets it to 1.
    */
   public static byte dayNightDefault;
   /**
    * Wrapper reused for every frame; paintContent points it at that frame's Graphics before
    * anything draws.
    */
   private ScreenGraphics graphicsWrapper = new ScreenGraphics();
   /**
    * Base screen. It receives key input, slot updates and drawing when no dialog, menu, sub-dialog
    * or chat sits above it, and its onTick runs every tick.
    */
   public static MenuScreen currentScreen;
   /**
    * Top-most popup. While it is non-null, only it receives ticks and raw keys, and the menu, chat
    * and effects layers are not drawn.
    */
   public static OptionItem dialog;
   /**
    * Second popup layer. It is drawn beneath dialog and ticked only when neither dialog nor the
    * active menu is up.
    */
   public static OptionItem subDialog;
   public static OptionItem overlayDialog;
   public static SlotPanel tradeScreen;
   public static OfferingAltarPanel chatScreen;
   public static GameScene playerInfo;
   public static MapRegion worldScreen;
   public static PacketHandlers questScreen;
   public static ChatInput mainMenuScreen;
   public static MainMenuScreen mapScreen;
   public static OverlayRenderer skillScreenA;
   public static OverlayRenderer skillScreenB;
   public static SendQueue inventoryScreen;
   public static GameScreen loginScreen;
   /**
    * Overlay menu; it ticks and draws only while its active flag is set and no dialog is open.
    */
   public static Menu activeMenu;
   public static Menu menuOverlay;
   public static BattleScreen chestScreen;
   public static SelectionScreen mainPanel;
   public static SelectionScreen sidePanel;
   public static SelectionScreen bottomPanel;
   public static BaseChatPanel hudScreen;
   public static ItemScreen npcDialogScreen;
   public static Account friendScreen;
   public static ShopMenu topMenu;
   public static ShopMenu subMenuA;
   public static ShopMenu subMenuB;
   public static Login shopScreen;
   public static TabbedMenuScreen auctionScreen;
   public static ChatPanel3 crewScreen;
   /**
    * Lines drawn over the game while GameScene.hideHud is set; the first 20 fill one column and
    * the rest start a second column.
    */
   private static ObjectList messageQueue;
   private boolean started = false;
   /**
    * Server text that replaces the default connection failure text when it is longer than 10
    * characters; it is consumed when shown.
    */
   public static String pendingMessage;
   public static String[][] serverNames;
   public static int serverIndex;
   /**
    * Set to 4500 by every key press or pointer press and lowered by one per tick, stopping at 0.
    */
   public static int idleTimer;
   /**
    * True while the backup connection is being tried; showErrorMessage does nothing while it is
    * set.
    */
   private static boolean connectingBackup;
   public static String lastError;
   /**
    * Its parity selects the backup host in connectToBackupServer; this class only resets it.
    */
   public static int backupIndex;
   /**
    * Loaded from the SUB_SSITEM record in initGame.
    */
   public static byte ssItemFlag;
   /**
    * Loaded from the SUB_SPAM record in initGame; a read failure sets it to 0.
    */
   public static byte spamFlag;

   static {
      // Runs at class load and then cinitclone, so the key arrays and shared objects exist before
      // the constructor or any input callback touches them.
      Static.regClass(78);
      cinitclone();
   }

   /**
    * Restores startup defaults: fresh 55-slot key arrays, new shared menus, a new message queue
    * and new handlers, and default sizes. It leaves instance, touchEnabled, the screen references,
    * topOffset, the counters and the pointer coordinates unchanged; the constructor and initGame
    * set those.
    */
   public static void resetStatics() {
      colorMode = 0;
      serverType = 0;
      lowGraphics = false;
      // 55 slots cover every index the key handlers write: 2 to 13 for device codes and symbols,
      // 20 to 29 for digits, and 31 to 51 for letters and codes -21 and -22.
      keyPressed = new boolean[55];
      keyHeld = new boolean[55];
      keyState = new boolean[55];
      pointerDown = false;
      pointerDragging = false;
      pointerReleased = false;
      pointerMovedFar = false;
      pointerEventPending = false;
      pointerIgnored = false;
      smallScreen = false;
      offBackground = false;
      extraHeight = false;
      taithoFlag = false;
      lastFrameTime = 0L;
      lastTickTime = 0L;
      bottomBarHeight = 25;
      lineHeight = 15;
      messageTimer = 0;
      pauseTimer = 0;
      dayNightDefault = 1;
      questScreen = new PacketHandlers();
      inventoryScreen = new SendQueue();
      activeMenu = new Menu();
      menuOverlay = new Menu();
      messageQueue = new ObjectList((byte)0);
      pendingMessage = "";
      // Display names for the server choices, one row per choice.
      String[][] svData = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
      serverNames = svData;
      serverIndex = 0;
      idleTimer = 0;
      connectingBackup = false;
      lastError = "";
      backupIndex = 0;
      ssItemFlag = 0;
      spamFlag = 0;
   }

   /**
    * Static initialization entry point; resetStatics runs last, so its defaults are in place
    * before any constructor.
    */
   public static void cinitclone() {
      IntList.addValue(11);
      resetStatics();
   }

   /**
    * Startup order is language, device flags, layout sizes, stored settings and then initGame.
    * serverType must be known first because the texts and initGame both branch on it.
    */
   public GameCanvas() {
      byte[] ipWorldData;
      // A missing record leaves serverType at its reset value of 0, and a record that cannot be
      // read also falls back to 0, which selects the default texts.
      if ((ipWorldData = MathUtil.readFile("Main_IPWORLD")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(ipWorldData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            serverType = input.readByte();
            input.close();
         } catch (Exception e) {
            serverType = 0;
         }
      }

      // the global server uses English texts
      if (serverType == 1) {
         // The English values overwrite the GameTexts fields before initGame builds any screen, so
         // every label this class creates afterwards uses the English wording.
         GameTexts.quitMasterDisciple = "Quit Master and Disciple";
         GameTexts.quitMdShort = "Quit MD";
         GameTexts.mdPoint = "MD point";
         GameTexts.wantToBeDisciple = " want to be your disciple.";
         GameTexts.getMaster = "Get Master";
         GameTexts.player = "Player";
         GameTexts.titleLabel = "Title: ";
         GameTexts.master = "Master";
         GameTexts.disciple = "Disciple";
         GameTexts.mdLevelLabel = "MD Level: ";
         GameTexts.personalMdPoint = "Personal MD point: ";
         GameTexts.accumulation = "Accumulation";
         GameTexts.upgradeFashion = "Upgrade fashion";
         GameTexts.journeyBadge = "JOURNEY BADGE";
         GameTexts.pointWord = "point";
         GameTexts.rubiesMilestones = "RUBIES Milestones";
         GameTexts.donation = "Donation";
         GameTexts.pickUpCake = "Pick up cake";
         GameTexts.betHistory = "Bet History";
         GameTexts.bet = "Bet";
         GameTexts.allIn = "All in";
         GameTexts.over = "Over";
         GameTexts.under = "Under";
         GameTexts.betLabel = "Bet:";
         GameTexts.predictionLabel = "Prediction:";
         GameTexts.betAmountHint = "Amount (1000 - 500.000)";
         GameTexts.betAmountError = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
         GameTexts.devilFruitBoost = "explosive to boost Devil fruit power";
         GameTexts.skillWord = "skill";
         GameTexts.avatarWord = "avatar";
         GameTexts.comingSoon = "Coming soon";
         GameTexts.auctionItemHeader = "ITEM";
         GameTexts.auctionHeader = "Auction";
         GameTexts.highestBidHeader = "Highest bid";
         GameTexts.timeRemainsHeader = "Time remains";
         GameTexts.auctionItem = "Item";
         GameTexts.auction = "Auction";
         GameTexts.highestBid = "Highest bid";
         GameTexts.auctionTime = "Time";
         GameTexts.topUpMilestones = "TOP UP MILESTONES";
         GameTexts.bonusGiftPrefix = "Bonus Gift - ";
         GameTexts.bonusGift = "Bonus Gift";
         GameTexts.giftChest = "Gift Chest";
         GameTexts.extol = "Extol";
         GameTexts.byWord = "by";
         GameTexts.mostWanted = "Most Wanted";
         GameTexts.wantedSent = "The Wanted sent";
         GameTexts.firstPageNotice = "You are on the first page.";
         GameTexts.lastPageNotice = "You are on the last page.";
         GameTexts.sent = "Sent";
         GameTexts.received = "Received";
         GameTexts.reward = "Reward";
         GameTexts.emptyList = "Empty list";
         GameTexts.account = "Account";
         GameTexts.password = "Password";
         GameTexts.delete = "Delete";
         GameTexts.chat = "Chat";
         GameTexts.close = "Close";
         GameTexts.login = "Login";
         GameTexts.back = "Back";
         GameTexts.retry = "Retry";
         GameTexts.exit = "Exit";
         GameTexts.connectionFail = "Connection fail. Please try again.";
         GameTexts.next = "Next";
         GameTexts.levelShort = "Lv";
         GameTexts.revive = "Revive";
         GameTexts.backToVillage = "Back to Village";
         GameTexts.reviveQuestion = "Do you want to revive by?";
         GameTexts.villageReviveQuestion = "Do you want to go back to the village to revive?";
         GameTexts.receiveXp = "Receive XP";
         GameTexts.create = "Create";
         GameTexts.select = "Select";
         GameTexts.download = "Download";
         GameTexts.menu = "Menu";
         GameTexts.inventory = "Inventory";
         GameTexts.use = "Use";
         GameTexts.wearFlag = "Wear flag";
         GameTexts.pk = "PK";
         GameTexts.information = "Information";
         GameTexts.removeFlag = "Remove flag";
         GameTexts.turnOffPk = "Turn off PK Mode";
         GameTexts.shortKey = "Short key";
         GameTexts.keys = "Keys ";
         GameTexts.addPoint = "Add Point";
         GameTexts.infoTab = "Information";
         GameTexts.priceLabel = "Price:";
         GameTexts.enterPointsPrompt = "Enter how many points you want to add.";
         GameTexts.addPointTitle = "Add Point";
         GameTexts.potentialPoints = "Potential Points";
         GameTexts.skillTab = "Skill";
         GameTexts.addOnePointQuestion = "Do you want to add 1 point here.";
         GameTexts.skillMaxLevel = "This skill reached max level";
         GameTexts.buy = "Buy";
         GameTexts.buyAmountQuestion = "How many items you want to buy?";
         GameTexts.pleaseWait = "Please wait.";
         GameTexts.sell = "Sell";
         GameTexts.throwAway = "Throw away";
         // Strings with %s keep their markers; each marks a place where a value goes, so adding or
         // removing one changes what the text can show.
         GameTexts.sellQuestionFormat = "Do you want to sell %s %s with Price:\n %s %s?";
         GameTexts.throwQuestionFormat = "Do you want to throw %s %s away?";
         GameTexts.quest = "Quest";
         GameTexts.mainQuestSuffix = " (main)";
         GameTexts.subQuestSuffix = " (sub)";
         GameTexts.equipment = "Equipment";
         GameTexts.receive = "Receive";
         GameTexts.returnWord = "Return";
         GameTexts.talk = "Talk";
         GameTexts.collect = "Collect";
         GameTexts.kill = "Kill";
         GameTexts.cancel = "Cancel";
         GameTexts.show = "Show";
         GameTexts.groupInformation = "Group Information";
         GameTexts.questItem = "Quest Item";
         GameTexts.group = "Group";
         GameTexts.groupInviteSuffix = " invite you to group?";
         GameTexts.accept = "Accept";
         GameTexts.inviteParty = "Invite Party";
         GameTexts.leave = "Leave";
         GameTexts.kickFromGroup = "Kick from group";
         GameTexts.addFriend = "Add friend";
         GameTexts.menuTitle = "Menu";
         GameTexts.talkTitle = "Talk";
         GameTexts.crew = "Crew";
         GameTexts.captain = "Captain";
         GameTexts.messages = "Messages";
         GameTexts.announcement = "Announcement";
         GameTexts.thisTab = "this tab";
         GameTexts.change = "Change";
         GameTexts.equipmentNotFound = "Equipment not found";
         GameTexts.register = "Register";
         GameTexts.nameAndPasswordRequired = "Name and password is required";
         GameTexts.characterNameRequired = "Character name is required";
         GameTexts.done = "Done";
         GameTexts.setting = "Setting";
         GameTexts.priority = "Priority";
         GameTexts.damage = "Damage";
         GameTexts.mpCost = "MP Cost";
         GameTexts.targetCount = "Number of targets";
         GameTexts.multiTargetRange = "Multi Target Range";
         GameTexts.coolDown = "Cool down";
         GameTexts.skill = "Skill";
         GameTexts.autoHeal = "Auto Heal";
         GameTexts.autoAttack = "Auto attack";
         GameTexts.on = "On ";
         GameTexts.off = "Off ";
         GameTexts.friendRequestSuffix = "want to make friend with you";
         GameTexts.friendsListEmpty = "Friends list is empty";
         GameTexts.friendsList = "Friends list";
         GameTexts.blackList = "Black List";
         GameTexts.update = "Update";
         GameTexts.nextPage = "Next page";
         GameTexts.previousPage = "Previous page";
         GameTexts.deleteFriend = "Delete friend";
         GameTexts.events = "Events";
         GameTexts.makeFriendInvitation = "Make friend invitation";
         GameTexts.inviteToGroup = "Invite to Group";
         GameTexts.view = "View";
         GameTexts.keysTouch = "Keys Touch";
         GameTexts.touchScreen = "Touch screen";
         GameTexts.get = "Get";
         GameTexts.put = "Put";
         GameTexts.checkingGameData = "Checking Game Data. Please wait.";
         GameTexts.notEnoughEnergy = "Not enough energy";
         GameTexts.inventoryFull = "Inventory full";
         GameTexts.autoCollectItems = "auto collect items";
         GameTexts.processing = "Processing";
         GameTexts.doneStatus = "Done";
         GameTexts.receiveLabel = "Receive:";
         GameTexts.returnQuestLabel = "Return quest: ";
         GameTexts.acceptChallengeRequest = "Accept challenge request";
         GameTexts.challenge = "Challenge";
         GameTexts.challengeInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
         GameTexts.function = "Function";
         GameTexts.learn = "Learn";
         GameTexts.stick = "stick";
         GameTexts.inWord = "in";
         GameTexts.cannotConnect = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
         GameTexts.downloadFail = "Downloading data fail. Please try again";
         GameTexts.area = "Area";
         GameTexts.beri = "Beri";
         GameTexts.ruby = "Ruby";
         GameTexts.emailOrPhone = "Email or phone number";
         GameTexts.passwordField = "Password";
         GameTexts.characterName = "Character Name";
         GameTexts.rewardLabel = "Receive:";
         GameTexts.repeatQuestSuffix = " (repeat)";
         GameTexts.newQuest = "New Quest";
         GameTexts.newQuestFormat = "Let's come and see %s for a new quest.";
         GameTexts.questTitle = "Quest";
         GameTexts.teleport = "Teleport";
         GameTexts.sellQuestion = "Do you want to sell ";
         GameTexts.white = "White";
         GameTexts.noWhiteItems = "You don't have any white item in your inventory";
         GameTexts.whiteAndGreen = "White and Green";
         GameTexts.noWhiteGreenItems = "You don't have any white and green items in your inventory";
         GameTexts.sellMany = "Sell many";
         GameTexts.items = "items";
         GameTexts.logoutTrainingQuestion = "Do you want to log out? Your character will be in traning mode";
         GameTexts.logoutQuestion = "Do you want to log out?";
         GameTexts.deleteAccountQuestion = "Do you want to delete your account?";
         GameTexts.day = "day";
         GameTexts.hour = "hour";
         GameTexts.minute = "minute";
         GameTexts.characterDeleteAfter = "your characted will be deleted after";
         GameTexts.characterLockedAfter = "your character is locked, will be openned after";
         GameTexts.deleteCharacter = "Delete character";
         GameTexts.passiveSkill = "Passive skill";
         GameTexts.downloading = "Downloading ";
         GameTexts.loadingData = "Loading data.";
         GameTexts.logOut = "Log out";
         GameTexts.supporterGreeting = "I am your supporter";
         GameTexts.position = "Position ";
         GameTexts.free = "Free";
         GameTexts.screen = "Screen";
         GameTexts.startGame = "Start Game";
         GameTexts.selectSupporter = "Select Supporter";
         GameTexts.potential = "Potential";
         GameTexts.outOfPotential = "You are out of Potential Points?";
         GameTexts.loggingIn = "Logging in. Please wait.";
         GameTexts.worldChannel = "World Channel";
         GameTexts.content = "Content";
         GameTexts.upgrade = "Upgrade";
         GameTexts.materialWord = "material";
         GameTexts.getItem = "Get";
         GameTexts.putItem = "Put";
         GameTexts.enhance = "Enhance";
         GameTexts.splitItem = "Split Item";
         GameTexts.destroy = "Destroy";
         GameTexts.combineMaterials = "Combine Materials";
         GameTexts.combine = "Combine";
         GameTexts.combineAmountPrompt = "Enter the number that you want to combine";
         GameTexts.switchToKeys = "Switch to virtual keys Mode";
         GameTexts.switchToTouch = "Switch to Touch Mode";
         GameTexts.pkOff = "PK mode is off";
         GameTexts.pkOn = "PK mode is turned On";
         GameTexts.trade = "Trade";
         GameTexts.lock = "Lock";
         GameTexts.enterMoney = "Enter money";
         GameTexts.confirm = "Confirm";
         GameTexts.tradeMoneyPrompt = "Enter money that you want to trade";
         GameTexts.tradeInvitation = "Trade Invitation";
         GameTexts.tradeInviteSuffix = "want to invite you to have a trade";
         GameTexts.tradeAmountPrompt = "Enter number of items that you want to trade";
         GameTexts.transporterGreeting = "I am a trasporter";
         GameTexts.transport = "Transport";
         GameTexts.exchange = "Exchange";
         GameTexts.personal = "Personal";
         GameTexts.xpLabel = "Xp: ";
         GameTexts.pickUpFriend = "Pick up a friend";
         GameTexts.guideGreeting = "I will guide you. Let's go";
         GameTexts.all = "All";
         GameTexts.chest = "Chest";
         GameTexts.autoPut = "Automatically Put";
         GameTexts.autoPutQuestion = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
         GameTexts.cannotChangeStatus = "Cannot change status when spawned";
         GameTexts.amount = "Amount";
         GameTexts.oceanSkillOnly = "This skill can only be used on ocean";
         GameTexts.fullHp = "You are full of HP";
         GameTexts.fullMp = "You are full of MP";
         GameTexts.lowSetting = "low setting";
         GameTexts.completeSkillSeries = "Complete the series of Skill to wake up the character";
         GameTexts.activeSkill = "Active skill";
         GameTexts.seaSkill = "Sea skill";
         GameTexts.jobSkill = "Job skill";
         GameTexts.buffSkill = "Buff Skill";
         GameTexts.newGame = "New Game";
         GameTexts.loginButton = "Login";
         GameTexts.registerSuccess = "Register successfully";
         GameTexts.guide = "Guide";
         GameTexts.skip = "Skip";
         GameTexts.pirate = "Pirate";
         GameTexts.goodLuck = "Good luck have fun";
         GameTexts.learnSkillHint = "Talk to Gap to learn skill";
         GameTexts.owned = "owned";
         GameTexts.cancelButton = "Cancel";
         GameTexts.equipped = "Equipped";
         GameTexts.newSkill = "New Skill";
         GameTexts.itemsWord = "items";
         GameTexts.addPotentialQuestion = "How many potential point do you want to add to ";
         GameTexts.extend = "Extend";
         GameTexts.takeAllMaterials = "Take all material out";
         GameTexts.takeAllMosaicStones = "Take all mosaic stones";
         GameTexts.putAllIngredients = "Put all ingredients into chest";
         GameTexts.putAllMosaicStones = "Put all mosaic stones into chest";
         GameTexts.takeOutQuestion = "How many do you want to take out ";
         GameTexts.inputAmount = "Input amount";
         GameTexts.putInQuestion = "How many do you want to put in ";
         GameTexts.search = "Search";
         GameTexts.ready = "Ready";
         GameTexts.cancelSearch = "Cancel";
         GameTexts.pvpWelcome = "Welcome to PvP Arena";
         GameTexts.findingOpponent = "Finding opponent";
         GameTexts.readyCountdown = "30s to be ready.\nRemaining time is:";
         GameTexts.gaveUpFinding = "You are just giving up finding opponent";
         GameTexts.pvpPoints = "PvP Points: ";
         GameTexts.winLose = "Win/Lose: ";
         GameTexts.waitOpponentReady = "Wait for opponent ready";
         GameTexts.readyRemaining = "READY. \nRemaining time is:";
         GameTexts.joiningMatch = "Joining match";
         GameTexts.putUpgradeItem = "Please put the item that you want to upgrade in";
         GameTexts.buyQuestion = "Do you want to buy ";
         GameTexts.fightLabel = "Fight: ";
         GameTexts.supportLabel = "Support: ";
         GameTexts.buffNotLearned = "Buff skill is not learned yet";
         GameTexts.teamInternalPoints = "Team Internal Points";
         GameTexts.levelUp = " Level Up";
         GameTexts.support = "Support";
         GameTexts.mainPage = "Main page";
         GameTexts.forum = "Forum";
         GameTexts.changePassword = "Change Password";
         GameTexts.forgotPassword = "Forgot Password";
         GameTexts.joinPartySuffix = " want to join your party";
         GameTexts.joinGroup = "Join Group";
         GameTexts.adminTest = "Admin Test";
         GameTexts.enhanceTitle = "Enhance";
         GameTexts.punchSocket = "Punch a socket";
         GameTexts.itemNotFound = "Item not found.";
         GameTexts.putEnhanceStone = "Please put in the stone that you want to enhance.";
         GameTexts.enhanceItem = "Enhance Item";
         GameTexts.itemSocketing = "Item socketing";
         GameTexts.separateStone = "Separate Stone";
         GameTexts.takeStone = "Take Stone";
         GameTexts.combineStone = "Combine Stone";
         GameTexts.openNext = "Open Next";
         GameTexts.combineButton = "Combine";
         GameTexts.continueWord = "Continue";
         GameTexts.topUp = "Top up";
         GameTexts.processingWait = "Processing. Please wait";
         GameTexts.exitToLoginQuestion = "Exit to login screen?";
         GameTexts.locked = "Locked";
         GameTexts.inputTheAmount = "Input the amount";
         GameTexts.keepCombining = "Keep Combining";
         GameTexts.sound = "Sound";
         GameTexts.themeSong = "Theme song";
         GameTexts.effect = "Effect";
         GameTexts.remove = "Remove";
         GameTexts.list = "List";
         GameTexts.autoReviveUsed = "Auto revive is used";
         GameTexts.autoReviveOn = "Auto revive is ON";
         GameTexts.autoUseReviveItem = "Auto use revive item";
         GameTexts.redLineFailed = "RedLine pass failed";
         GameTexts.redLinePassed = "RedLine passed";
         GameTexts.activeDevilSkill = "Active Devil Skill";
         GameTexts.passiveDevilSkill = "Passive Devil Skill";
         GameTexts.buffDevilSkill = "Buff Devil Skill";
         GameTexts.start = "Start";
         GameTexts.selectFlag = "Select flag";
         GameTexts.clearRam = "Clear RAM";
         GameTexts.ramErased = "RAM erased. Please restart game";
         GameTexts.cannotConnectRetry = "Cannot connect. Touch screen again to reconnect";
         GameTexts.crewTitle = "Crew";
         GameTexts.brother = "Brother";
         GameTexts.minutesAgo = " minute(s) ago";
         GameTexts.hours = " hour(s)";
         GameTexts.crewCaptain = "Captain";
         GameTexts.crewOfficer = "Officer";
         GameTexts.crewNavigator = "Navigator";
         GameTexts.crewPirate = "Pirate";
         GameTexts.sendGift = "Send Gift";
         GameTexts.crewQuest = "Quest";
         GameTexts.level = "Level";
         GameTexts.kick = "Kick";
         GameTexts.sendGiftButton = "Send Gift";
         GameTexts.promote = "Promote";
         GameTexts.doYouWantTo = "Do you want to ";
         GameTexts.leaveCrewQuestion = "Leave the Crew?";
         GameTexts.leaveCrew = "Leave";
         GameTexts.index = "Index";
         GameTexts.enterAnnouncement = "Enter new announcement";
         GameTexts.crewAnnouncement = "Crew Annoucement";
         GameTexts.decline = "Decline";
         GameTexts.crewJoinRequestSuffix = " send a request to join your Crew?";
         GameTexts.donate = "Donate";
         GameTexts.selectQuestion = "Do you want to select ";
         GameTexts.crewFlagSuffix = " as your Crew 's flag?";
         GameTexts.inviteToCrew = "Invite to Crew";
         GameTexts.sendCrewRequest = "Send Request to Crew";
         GameTexts.clanInvitation = "Clan invitation";
         GameTexts.crewInviteSuffix = " want to invite you to the Crew.";
         GameTexts.ok = "Ok";
         GameTexts.transform = "Transform";
         GameTexts.rateLabel = "Rate: ";
         GameTexts.moveEnhanceQuestion = "Do you want to move enhance points from 2 items with the fee is ";
         GameTexts.setupAutoAttackFirst = "Need to setup auto attack first";
         GameTexts.crewSuffix = " (Crew)";
         GameTexts.upgradeWord = "upgrade";
         GameTexts.daysAgo = "day(s) ago";
         GameTexts.weekAgo = "1 week ago";
         GameTexts.you = "You";
         GameTexts.crewInventory = "Crew Inventory";
         GameTexts.reset = "Reset";
         GameTexts.resetTimes = "Reset times: ";
         GameTexts.notification = "Notification";
         GameTexts.haHa = "Ha ha";
         GameTexts.playTimeLimit = "Player under 18yo is under 180min/day limit";
         GameTexts.receiveGift = "Receive Gift";
         GameTexts.receivedGift = "Received Gift";
         GameTexts.lastRecord = "Last Record";
         GameTexts.notForSale = "Not for sale";
         GameTexts.showName = "show name";
         GameTexts.noData = "No data";
         GameTexts.pageLabel = "Page ";
         GameTexts.waitingRoomSuffix = " people in the waiting room.";
         GameTexts.showHat = "Show hat";
         GameTexts.fashionWeapon = "Fashion weapon";
         GameTexts.page = "Page";
         GameTexts.getButton = "Get";
         GameTexts.stopSelling = "Stop selling";
         GameTexts.weaponHat = "Weapon - Hat";
         GameTexts.clothes = "Clothes";
         GameTexts.jewelry = "Jewelry ";
         GameTexts.upgradeDevil = "Upgrade Devil";
         GameTexts.upgradeSkill = "Upgrade Skill";
         GameTexts.shop = "Shop";
         GameTexts.currently = "Currently";
         GameTexts.dungeon = "Dungeon";
         GameTexts.max = "Max";
         GameTexts.maxLevel = "Max level";
         GameTexts.devilLevel = "Devil level: ";
         GameTexts.decorate = "Decorate";
         GameTexts.exchangeGift = "Exchange gift";
         GameTexts.checkServer = "Check server";
         GameTexts.gift = "Gift";
         GameTexts.healthWarning = "For good health, please limit playing no more than 180 minutes a day.";
         GameTexts.youPassed = "You Passed";
         GameTexts.youFailed = "You failed";
         GameTexts.clickSearchWhenReady = "Click search when you are ready";
         GameTexts.searchingOpponent = "Searching for opponent";
         GameTexts.currentlyInMatch = "Currently in match";
         GameTexts.open = "Open";
         GameTexts.questMenu = "Quest";
         GameTexts.wanted = "WANTED";
         GameTexts.noEventMonster = "No event monster near you. Put ball in skill bar to throw.";
         GameTexts.levelTooLowForQuest = "1 Your level is too low for this quest. Comeback when reach level ";
         GameTexts.background = "Background";
         GameTexts.quickChat = "Quick chat";
         GameTexts.serverShort = "Sv";
         GameTexts.changeEquipment = "Change equipment";
         GameTexts.selectEquipmentPrompt = "Please select your equipment to continue.";
         GameTexts.changeSuccessful = " Change successful.";
         GameTexts.setupSuccessful = " Set up successful.";
         GameTexts.chooseQuickly = "Choose quickly";
         GameTexts.ingredient = "Ingredient";
         GameTexts.mosaicStone = "Mosaic stone";
         GameTexts.both = "Both";
         GameTexts.system = "System";
         GameTexts.autoReloggedAt = "You were disconnected from the server and auto re-logged in at: ";
         GameTexts.activity = "Activity: ";
         GameTexts.masterTitle = "Master";
         GameTexts.fanpage = "Fanpage";
         GameTexts.perfect = "Perfect";
         GameTexts.perfectShop = "Perfect Shop";
         GameTexts.noSeastone = "You have not put seastone in yet";
         GameTexts.createPrefix = "Create ";
         GameTexts.activate = "Activate";
         GameTexts.activateHideLine = "Activate hide line";
         GameTexts.treasure = "Treasure";
         GameTexts.growlSound = "Gruuu..u ..u ...";
         GameTexts.barkSound = "woof woof woof";
         GameTexts.startButton = "Start";
         GameTexts.increasePowerBoost = "Increase Power Boost Points";
         GameTexts.decreasePowerBoost = "Decrease PB: ";
         GameTexts.friendlyMatch = "Friendly match";
         GameTexts.superRank = "Super Rank";
         GameTexts.pvpChallengeFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
         GameTexts.superStone = "Super stone";
         GameTexts.superStoneLabel = "Super stone";
         GameTexts.materialStone = "Material stone";
         GameTexts.crewChallenge = "Crew challenge";
         GameTexts.crewChallengeTitle = "Crew Challenge";
         GameTexts.participants = "Participants";
         GameTexts.arrange = "Arrange";
         GameTexts.positionLabel = "Position ";
         GameTexts.needSuperAndInlayStone = "Must have super stone and inlay stone to complete.";
         GameTexts.crewChallengeSuffix = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
         GameTexts.combineEquipmentShort = "Combine";
         GameTexts.combineEquipment = "Combine Equipment";
         GameTexts.showBuffSkill = "Show Buff Skill";
         GameTexts.phoneBunnyEars = "Phone Bunny Ears";
         GameTexts.comingSoonNotice = "Coming soon";
         GameTexts.levelReduce = "Level reduce: ";
         GameTexts.superUpgrade = "Super Upgrade";
         GameTexts.upgradeDial = "Upgrade DIAL";
         GameTexts.upgradePlus = "Upgrade +";
         GameTexts.selectResolution = "Select Resolution:";
         GameTexts.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameTexts.low = "Low";
         GameTexts.veryLow = "Very low";
         GameTexts.high = "High";
         GameTexts.indexHeader = "--- Index ---";
         GameTexts.informationHeader = "--- Information ---";
         GameTexts.inlayStoneHeader = "--- Inlay Stone ---";
         GameTexts.fullSetHeader = "--- Full set ---";
         GameTexts.material = "Material";
         GameTexts.item = "Item";
         GameTexts.sellBeri = "Sell Beri";
         GameTexts.sellBeriQuestion = "How many beri do you want to sell?";
         GameTexts.rate = "Rate";
         // This second run repeats many fields. Because it runs later, its values are the ones
         // that remain: indexHeader ends as "--- Index " and sellBeriQuestion as the million-Beri
         // wording.
         GameTexts.levelReduce = "Level reduce: ";
         GameTexts.superUpgrade = "Super Upgrade";
         GameTexts.upgradePlus = "Upgrade +";
         GameTexts.selectResolution = "Select Resolution:";
         GameTexts.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameTexts.low = "Low";
         GameTexts.veryLow = "Very low";
         GameTexts.high = "High";
         GameTexts.indexHeader = "--- Index ";
         GameTexts.informationHeader = "--- Information ---";
         GameTexts.inlayStoneHeader = "--- Inlay Stone ---";
         GameTexts.fullSetHeader = "--- Full set ---";
         GameTexts.material = "Material";
         GameTexts.item = "Item";
         GameTexts.sellBeri = "Sell Beri";
         GameTexts.sellBeriQuestion = "How many million Beri do you want to sell?";
         GameTexts.plus = "Plus ";
         GameTexts.compareItemIndex = "Compare the item index to currently equipped item at same level.";
         GameTexts.clear = "Clear";
         GameTexts.receiveToResell = "Receive items and materials to resell.";
         GameTexts.rate = "Rate";
         GameTexts.blockRequests = "Block requests";
         GameTexts.blockingStrangers = "You are currently blocking messages from strangers.";
         GameTexts.dailyMaintenance = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
         GameTexts.wantFromFormat = "Do you want %s from %s?";
         GameTexts.notChosenYet = "You have not chosen yet.";
         GameTexts.levelInfix = " Level ";
         GameTexts.superBoss = "Super Boss";
         GameTexts.superBuffChoice = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
         GameTexts.giveRuby = "Give Ruby";
         // Each array replaces the default array object as a whole, so its length here is the
         // length any reader of the field sees in English mode.
         GameTexts.colorNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
         GameTexts.keyLabels = new String[]{"Q", "W", "E", "R", "T"};
         GameTexts.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
         GameTexts.roleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
         String[][] avatarOptions = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
         String[] styleOptions = new String[]{"Style 1", "Style 2"};
         GameTexts.statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
         GameTexts.targetTypes = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
         GameTexts.targetScopes = new String[]{"all", "Personal", "allies", "enemies"};
         GameTexts.dropTypes = new String[]{"Item", "Potion", "Gold"};
         GameTexts.statusEffects = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
         GameTexts.roleDescriptions = new String[]{
            "",
            "Fighter have limitless strength and let their hands do the talking!",
            "A true swordman not only uses a sword but must learn everything about it",
            "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
            "Navigators lead the ship in the right way and can also control the weather",
            "Shooter are heroes of the sea. This gun is my pride"
         };
         GameTexts.enhanceOptions = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
         GameTexts.crewLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
         GameTexts.menuItems = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
         String[] officerRanks = new String[]{"Captain", "Officer", "Navigator"};
         GameTexts.tutorialTexts = new String[]{
            "Welcome to The Pirate War.\n Learn tips and secrets at forum forum.example ",
            "Please click GUIDE to open new player tutorial or SKIP to move on.",
            "This shows your HEALTH, ENERGY, LEVEL",
            "Your skills are here to use",
            "Press key to use ",
            "Touch to use ",
            "Press arrow 2,4,6,8 to move",
            "Touch to move here",
            "If you want to go somewhere, just touch there",
            "Press left key to change focus",
            "Touch here to change focus",
            "Touch to interact with NPC or fight with enemy",
            "Press * for chatting",
            "Touch here for chatting",
            "1 new message, press # to view the sender",
            "1 new message, touch here to view the sender",
            "This will show your quest",
            "You have 2 skill bar, press 0 to switch between them ",
            "You have 2 skill bar, touch here to switch between them",
            "Focus to item to pick it up ",
            "Touch on the item to pick it up ",
            "Picked up items will be stored in the inventory. Click the left key to open your inventory",
            "Picked up items will be stored in the inventory. Touch here to open your inventory",
            "This is your inventory. Choose it and use if you want",
            "Item that has amount can be assigned to skill slot for quick use ",
            "Next is Equipment Tab. This show what you are wearing",
            " can replace a item by selecting on it",
            "Now run to the right and see the head of village",
            "NPC with ! sign above will have some quests for you. Come to see them",
            "Open inventory to see your new quest",
            "This is the place where showing all information about your quests",
            "Now go and finish your quest",
            "You level is up and your strength is increased. Open your inventory to take a look at your strength detail",
            "This part will show everything about your skills",
            "Active Skills can be assigned to skill bar for quick use",
            "Go outside and check our skills",
            "This part will show your detail and your potential points detail",
            "The left bar is showing all information about you",
            "The right bar is showing all detail about potential points",
            "You had quite a lot of potential points. Let's add it ",
            "Menu Setting have other functions.",
            "Touch here to use other functions",
            "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ",
            "You can use enhance Item Function now. Let's see NPC Johny to take a look.",
            "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."
         };
         GameTexts.nestedTexts = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
         GameTexts.potionRules = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
         GameTexts.autoSkillModes = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
         GameTexts.autoAttackModes = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
         GameTexts.resourceFolders = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
         GameTexts.serialLabels = new String[]{"Serial No.", "PIN"};
         GameTexts.registrationFields = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
         GameTexts.sampleRegistration = new String[]{"Jane Doe", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
         String[] registrationHints = new String[]{"email/phone", "6-12 chars"};
         GameTexts.tradeStatuses = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
         GameTexts.equipSets = new String[]{"Yellow uniform", "Red uniform"};
         GameTexts.warDefenseLabels = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
         GameTexts.crewQuestTexts = new String[]{
            "Let's go to Nami Dungeon",
            "Let's go to Floors Dungeon",
            "Who wants to kill BOSS?",
            "1 slot for Mr.3 Dungeon",
            "Need to join a crew",
            "Join our crew",
            "Let me join your party.",
            "Who wants to trade?"
         };
         GameTexts.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
         String[] levelChanceTiers = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameTexts.bossBuffs = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"};
         String[] levelChanceTiersAlt = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameTexts.npcHints = new String[]{
            "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
            "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
            "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
            "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
            "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
            "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
         };
         GameTexts.blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
         GameTexts.blockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
         GameTexts.inviteSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
      } else {
         // Every serverType other than 1, including the fallback 0, loads the default text set.
         GameTexts.loadDefaultTexts();
      }

      // Set before setup continues, so initGame and everything it calls run with instance already
      // in place.
      instance = this;
      Scrollbar.init();
      // Decided once here. The pointer queue, the larger touch menu sizes and the touch layout
      // branches in initGame all depend on it.
      touchEnabled = ((BufferedCanvas)this).hasPointerEvents();
      byte dayNight = 0;
      int hour;
      // Calendar field 11 is HOUR_OF_DAY, from 0 to 23. At 19:00 or 05:00 colorMode becomes
      // dayNightDefault (1 after reset); at 12:00 it stays 0.
      if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
         dayNight = dayNightDefault;
      }

      colorMode = dayNight;
      // Either side under 200 pixels counts as small; for example, 176x220 qualifies because its
      // width is under 200.
      if (FrameCanvas.screenWidth < 200 || FrameCanvas.screenHeight < 200) {
         smallScreen = true;
         MenuItem2.defaultWidth = 60;
         MenuItem2.defaultHeight = 20;
         MenuItem2.compactHeight = 46;
         GaugeBar.barWidth = 16;
      }

      // Touch takes precedence over small screen here, so a small touch screen gets 40 rather than
      // 30.
      topOffset = 36;
      // Touch sizes are set after the small-screen ones, so on a small touch screen the menu items
      // end up 70 wide and 30 tall, with a compact height of 46.
      if (touchEnabled) {
         topOffset = 40;
         pointerEvents = new ObjectList();
         MenuItem2.defaultHeight = 30;
         MenuItem2.compactHeight = 46;
         MenuItem2.defaultWidth = 70;
      } else if (smallScreen) {
         topOffset = 30;
      }

      byte[] androidData;
      if ((androidData = MathUtil.readFile("Main_Load_Image_Android_OK")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(androidData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            input.readUTF();
            input.close();
         } catch (Exception e) {
         }
      }

      // Stored server settings are loaded here; connectToServer later reads this form's enabled
      // flag, host and port.
      ServerSettingsForm.getInstance().loadSettings();
      SettingScreen.getInstance();
      SettingScreen.loadSettings();
      // initGame relies on serverType, touchEnabled, smallScreen and the texts chosen above.
      this.initGame();
   }

   /**
    * Second stage of startup. It loads fonts and tables, applies the stored per-device options,
    * creates the shared screens, and computes the inventory panel geometry from the screen size.
    * Last, it shows the first screen and starts its login step. A stored option that is missing or
    * fails to read keeps its current value, except spamFlag, which falls back to 0 on a read
    * failure.
    */
   public final void initGame() {
      Fonts.load();
      MathUtil.initTangentTable();
      // Two skill bars of five slots each, with every slot filled by a new holder, so all ten
      // entries exist before any screen uses them.
      Player2.actionSlots = new SlotHolder[2][];

      for (int i = 0; i < Player2.actionSlots.length; i++) {
         Player2.actionSlots[i] = new SlotHolder[5];

         for (int i1 = 0; i1 < Player2.actionSlots[i].length; i1++) {
            Player2.actionSlots[i][i1] = new SlotHolder();
         }
      }

      // The English server copies the default client values over the active ones index by index,
      // so defaultValues must be at least as long as activeValues.
      if (serverType == 1) {
         for (int i = 0; i < ClientInfo.activeValues.length; i++) {
            ClientInfo.activeValues[i] = ClientInfo.defaultValues[i];
         }
      }

      byte[] touchData;
      // Each option record below is a single byte read through a stream. If the record is missing
      // or the read fails, the field keeps the value it already holds.
      if ((touchData = MathUtil.readFile("SUB_TYPETOUCH")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(touchData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            BattleView.layoutMode = input.readByte();
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] lowGraphicData;
      if ((lowGraphicData = MathUtil.readFile("SUB_LOWGRAPHIC")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(lowGraphicData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            lowGraphics = input.readByte() != 0;
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] offBgData;
      if ((offBgData = MathUtil.readFile("SUB_OFFBG")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(offBgData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            offBackground = input.readByte() != 0;
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] qtyData;
      if ((qtyData = MathUtil.readFile("Main_isQty")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(qtyData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            Scrollbar.quantityEnabled = input.readByte() == 1;
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] soundData;
      // The sound flags come straight from the first two bytes of the record rather than through a
      // stream; each is true only when its byte equals 1.
      if ((soundData = MathUtil.readFile("MAIN_SOUND")) != null) {
         DisplayFlags.isEnabled = soundData[0] == 1;
         DisplayFlags.isVisible = soundData[1] == 1;
      }

      byte[] taithoData;
      if ((taithoData = MathUtil.readFile("SUB_TAITHO")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(taithoData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            taithoFlag = input.readByte() == 1;
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] ssItemData;
      if ((ssItemData = MathUtil.readFile("SUB_SSITEM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(ssItemData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            ssItemFlag = input.readByte();
            input.close();
         } catch (Exception e) {
         }
      }

      byte[] spamData;
      if ((spamData = MathUtil.readFile("SUB_SPAM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(spamData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            spamFlag = input.readByte();
            input.close();
         } catch (Exception e) {
            spamFlag = 0;
         }
      }

      // Image loading is prepared before the screens below are created.
      ImageLoader.init();
      PopupDialog.padding = 15;
      MenuScreen.sharedResource = new Scroller();
      new Scroller();
      hudScreen = new BaseChatPanel();
      playerInfo = new GameScene();
      mainMenuScreen = new ChatInput();
      worldScreen = new MapRegion();
      loginScreen = new GameScreen();
      // Touch screens under 220 pixels tall get extra panel height further down in this method.
      if (FrameCanvas.screenHeight < 220 && touchEnabled) {
         extraHeight = true;
      }

      InfoPanel2 panel;
      // Hint mode enlarges the panel to 260x240 before the screen clamps below are applied.
      if ((panel = new InfoPanel2()).showHints) {
         InfoPanel2.panelHeight = 240;
         InfoPanel2.panelWidth = 260;
      }

      // Clamp to the screen: the width to the screen width, and the height to the space left after
      // 55 pixels and the bottom bar. On 240x320 with hints, width 260 becomes 240, and the height
      // limit is 320 - 55 - 25 = 240, so 240 stays.
      if (InfoPanel2.panelWidth > FrameCanvas.screenWidth) {
         InfoPanel2.panelWidth = FrameCanvas.screenWidth;
      }

      if (InfoPanel2.panelHeight > FrameCanvas.screenHeight - 55 - bottomBarHeight) {
         InfoPanel2.panelHeight = FrameCanvas.screenHeight - 55 - bottomBarHeight;
      }

      // Added after the clamp, so with extraHeight the panel can be up to 30 pixels taller than
      // the clamp limit.
      if (extraHeight) {
         InfoPanel2.panelHeight += 30;
      }

      // Row height starts at 28, becomes one eighth of a panel shorter than 224 (200 gives 25),
      // then 16 on small screens; the touch branch below overrides all of these.
      InfoPanel2.rowHeight = 28;
      if (224 > InfoPanel2.panelHeight) {
         InfoPanel2.rowHeight = InfoPanel2.panelHeight / 8;
      }

      if (smallScreen) {
         InfoPanel2.rowHeight = 16;
      }

      // On touch, panelLeft and rowHeight depend on hint mode, and rowHeight then shrinks so that
      // six rows fit. For example, a 150-pixel panel with row height 30 needs 180 > 150, so rows
      // become 25.
      if (touchEnabled) {
         if (panel.showHints) {
            InfoPanel2.panelLeft = 32;
            InfoPanel2.rowHeight = 30;
         } else {
            InfoPanel2.panelLeft = 28;
            InfoPanel2.rowHeight = 28;
         }

         if (InfoPanel2.rowHeight * 6 > InfoPanel2.panelHeight) {
            InfoPanel2.rowHeight = InfoPanel2.panelHeight / 6;
         }
      } else if (smallScreen) {
         InfoPanel2.panelLeft = 20;
      } else {
         InfoPanel2.panelLeft = 24;
      }

      // panelLeft serves as the cell size here. A panel 240 wide with panelLeft 32 gives (240 -
      // 60) / 32 = 5 columns; a wider panel is capped at 6.
      if ((GridPanel.columns = (InfoPanel2.panelWidth - 60) / InfoPanel2.panelLeft) > 6) {
         GridPanel.columns = 6;
      }

      // Rows are the height left after twice the panel's speed value, divided by the same cell
      // size and capped at 6. Height 240, speed 10 and cell 32 give 220 / 32 = 6.
      if ((GridPanel.cellCount = (InfoPanel2.panelHeight - (panel.speed << 1)) / InfoPanel2.panelLeft) > 6) {
         GridPanel.cellCount = 6;
      }

      // Centers the panel, with panelTop holding its left x: centerX 120 and width 240 give 0.
      // contentY centers it vertically around a point shifted by 25 minus half the bottom bar:
      // centerY 160, bar 25 and height 240 give 160 + 25 - 12 - 120 = 53.
      InfoPanel2.panelTop = FrameCanvas.centerX - InfoPanel2.panelWidth / 2;
      InfoPanel2.contentY = FrameCanvas.centerY + 25 - bottomBarHeight / 2 - InfoPanel2.panelHeight / 2;
      if (extraHeight) {
         InfoPanel2.contentY -= 15;
      }

      // The list order passed to setItems is inventory, equipment, information, skills, quests,
      // and then settings only on non-touch devices.
      mainPanel = new SelectionScreen(InfoPanel2.panelTop);
      ObjectList list = new ObjectList();
      (topMenu = new ShopMenu(GameTexts.inventory, Player2.inventory, (byte)0, InfoPanel2.panelTop)).refresh();
      list.add(topMenu);
      list.add(new SlotMenu(GameTexts.equipment));
      list.add(new ModePanel(GameTexts.infoTab));
      list.add(new ItemMenuScreen(GameTexts.skillTab));
      list.add(new ListPanel(GameTexts.questMenu));
      // Touch devices get no settings entry in this list.
      if (!touchEnabled) {
         list.add(new ScrollListScreen(GameTexts.setting, playerInfo.getSettingsOptions()));
      }

      mainPanel.setItems(list);
      friendScreen = new Account();
      Account.init();
      // The first visible screen is created last, after every shared panel above exists, and its
      // login step starts immediately.
      mapScreen = new MainMenuScreen();
      npcDialogScreen = new ItemScreen(Player2.pendingCoins);
      mapScreen.show();
      mapScreen.onLoginPressed();
   }

   /**
    * Draws one frame in layers: base screen, top warning band, sub-dialog, then either the dialog
    * or the menu or chat plus effects, then popups and notices, a black fade, queued lines and the
    * food panel. translateCamera between layers undoes any translation or clip the previous layer
    * left behind. An exception is printed and skips the rest of that frame only.
    */
   @Override
   public final void paintContent(Graphics graphics) {
      try {
         // The wrapper is reused, so it must point at this frame's Graphics before anything draws.
         this.graphicsWrapper.graphics = graphics;
         // Black fill first, so areas the layers leave undrawn show black.
         if (taithoFlag) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, FrameCanvas.screenWidth, FrameCanvas.screenHeight);
         }

         currentScreen.drawAllSlots(this.graphicsWrapper);
         translateCamera(this.graphicsWrapper);
         // Top band uiOffset pixels tall. The plus icon is loaded on the first frame that needs it
         // and drawn from the next frame on, because the loading branch does not draw it.
         if (GameScene.uiOffset > 0) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, FrameCanvas.screenWidth, GameScene.uiOffset);
            if (BoardPainter.plusImage == null) {
               BoardPainter.plusImage = ScaledImage.loadFromResource("/interface/plus12_2.png");
            } else {
               this.graphicsWrapper.drawImage(BoardPainter.plusImage, 0, 0, 0);
            }

            // The warning text is skipped until the centered font has been loaded.
            if (Fonts.centeredFont != null) {
               Fonts.centeredFont.drawString(this.graphicsWrapper, GameTexts.healthWarning, menuOffset + 13, 1, 0);
            }
         }

         // The sub-dialog is drawn before the dialog, so the dialog appears on top of it.
         if (subDialog != null) {
            subDialog.drawAllSlots(this.graphicsWrapper);
         }

         if (dialog != null) {
            dialog.drawAllSlots(this.graphicsWrapper);
         } else {
            // The active menu takes precedence over the chat screen, and effects are drawn only
            // when no dialog is open.
            if (activeMenu.active) {
               activeMenu.render(this.graphicsWrapper);
            } else if (ChatScreen.pending) {
               ChatScreen.getInstance().drawAllSlots(this.graphicsWrapper);
            }

            BattleView.drawEffects(this.graphicsWrapper, false);
         }

         // Popups and notices are skipped while layer 2 is hidden, and notices also need a scene
         // to exist.
         if (!GameScene.isLayerHidden((byte)2)) {
            translateCamera(this.graphicsWrapper);
            BattleView.drawPopup(this.graphicsWrapper);
            if (GameScene.scene != null) {
               BattleView.drawNotices(this.graphicsWrapper);
            }
         }

         translateCamera(this.graphicsWrapper);
         // A positive messageTimer blanks everything drawn so far; only the queued lines and the
         // food panel drawn after it stay visible.
         if (messageTimer > 0) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, FrameCanvas.screenWidth, FrameCanvas.screenHeight);
         }

         if (GameScene.hideHud) {
            // Lines stack upward from the bottom: with height 320 and lineHeight 15, entry 0 sits
            // at y 305 and entry 19 at y 20. From entry 20 on, the stack restarts at the bottom at
            // x = screenWidth with alignment value 1. Each line is drawn twice, the second time
            // with the shadow font one pixel up and to the left.
            for (int i = 0; i < messageQueue.size(); i++) {
               String s = (String)messageQueue.get(i);
               if (i < 20) {
                  Fonts.regularFont.drawString(this.graphicsWrapper, s, 0, FrameCanvas.screenHeight - lineHeight - i * lineHeight, 0);
                  Fonts.shadowFont.drawString(this.graphicsWrapper, s, -1, FrameCanvas.screenHeight - lineHeight - i * lineHeight - 1, 0);
               } else {
                  Fonts.regularFont.drawString(this.graphicsWrapper, s, FrameCanvas.screenWidth, FrameCanvas.screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                  Fonts.shadowFont.drawString(this.graphicsWrapper, s, FrameCanvas.screenWidth - 1, FrameCanvas.screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
               }
            }
         }

         AutoPlayManager.drawFoodPanel(this.graphicsWrapper);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * One game tick. It advances the counters, steps popups and notices, and gives slot work to
    * exactly one target in priority order: dialog, active menu, sub-dialog, chat, then the current
    * screen. It then runs currentScreen.onTick regardless and clears the per-tick pointer flags.
    * Exceptions are printed so a failing tick does not stop later ticks.
    */
   @Override
   public final void update() {
      try {
         // The counter reaches 12000, and the next tick puts it back to 0.
         if (++tickCounter > 12000) {
            tickCounter = 0;
         }

         tickQuarter = tickCounter / 4;
         // Counts down to 0 and stops there until the next key or pointer press sets it again.
         if (idleTimer > 0) {
            idleTimer--;
         }

         // The clock is sampled only on every fifth tick, for example ticks 5, 10 and 15.
         if (tickCounter % 5 == 0) {
            lastFrameTime = System.currentTimeMillis();
         }

         // The fade step is a tenth of the screen height, so on a 320-pixel screen a timer of 320
         // runs out in 10 ticks.
         if (messageTimer > 0) {
            messageTimer -= FrameCanvas.screenHeight / 10;
         }

         BattleView.updatePopup();
         BattleView.updateNotices();
         // With autoFollow set, popup and notice animations step twice per tick.
         if (GameScene.autoFollow) {
            BattleView.updatePopup();
            BattleView.updateNotices();
         }

         // Only the top-most target gets this tick's work; targets beneath it stay frozen while
         // something covers them.
         if (dialog != null) {
            dialog.onTick();
         } else {
            BattleView.updateEffects();
            if (activeMenu.active) {
               activeMenu.animate();
               activeMenu.update();
            } else if (subDialog != null) {
               subDialog.onTick();
            } else if (ChatScreen.pending) {
               ChatScreen.getInstance().activateSlot();
               ChatScreen.getInstance().updateSlotTimers();
            } else {
               currentScreen.activateSlot();
               currentScreen.updateSlotTimers();
            }
         }

         // Runs for the base screen even while a dialog or menu holds focus.
         currentScreen.onTick();
         // Cleared after onTick, so screens saw the release flag during this tick.
         pointerEventPending = false;
         // The camera drag ends on the tick the countdown reaches zero.
         if (GameScene.cameraTimer > 0 && --GameScene.cameraTimer == 0) {
            GameScene.cameraDragging = false;
         }

         // The tap flag lasts for one tick only.
         pointerReleased = false;
         // Returns early when the timer is already spent, so it never goes below zero here.
         if (pauseTimer <= 0) {
            return;
         }

         pauseTimer--;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Opens the main game connection. It sets the packet handler, picks host and port from
    * serverType and then serverIndex, lets an enabled settings form override both, and connects.
    * connectingBackup is cleared first so that a failure from here shows the error popup.
    */
   public static void connectToServer() {
      connectingBackup = false;
      PacketConnection.setHandler(PacketHandler.getInstance());
      int i;
      String s;
      // The English server uses one fixed host. Otherwise serverIndex 0 to 4 each name a host and
      // port, and any other index falls to the last branch, which uses its own port.
      if (serverType == 1) {
         s = "203.0.113.1";
         i = 2228;
      } else if (serverIndex == 0) {
         s = "203.0.113.2";
         i = 2228;
      } else if (serverIndex == 1) {
         s = "203.0.113.3";
         i = 2228;
      } else if (serverIndex == 2) {
         s = "203.0.113.3";
         i = 2239;
      } else if (serverIndex == 3) {
         s = "203.0.113.4";
         i = 2228;
      } else if (serverIndex == 4) {
         s = "203.0.113.5";
         i = 2239;
      } else {
         s = "203.0.113.2";
         i = 2220;
      }

      // An enabled settings form replaces both host and port, whatever serverType and serverIndex
      // chose.
      if (ServerSettingsForm.getInstance().enabled) {
         s = ServerSettingsForm.getInstance().IPSERVER;
         i = ServerSettingsForm.getInstance().port;
      }

      PacketConnection.getInstance().connect(s, i);
      // Any earlier server message is dropped once the connect call returns.
      pendingMessage = "";
   }

   /**
    * Tries the backup port. Setting connectingBackup suppresses showErrorMessage until
    * connectToServer runs again. The host is fixed on serverType 1; otherwise an even backupIndex
    * picks one host and an odd one the other, so 0 and 2 pick the first and 1 and 3 the second.
    */
   public static void connectToBackupServer() {
      connectingBackup = true;
      PacketConnection.setHandler(PacketHandler.getInstance());
      String s;
      if (serverType == 1) {
         s = "203.0.113.1";
      } else if (backupIndex % 2 == 0) {
         s = "203.0.113.2";
      } else {
         s = "203.0.113.3";
      }

      PacketConnection.getInstance().connect(s, 2229);
   }

   /**
    * Undoes the wrapper's accumulated translation by moving back by its offsets (offsets 30 and
    * -12 translate by -30 and 12) and restores a full-screen clip. paintContent calls it between
    * layers so one layer's offset or clip does not carry into the next.
    */
   public static void translateCamera(ScreenGraphics g) {
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClip(0, 0, FrameCanvas.screenWidth, FrameCanvas.screenHeight);
   }

   /**
    * Handles a key code. It refreshes the idle timer, remembers text-like codes in quantity mode,
    * and forwards the raw code to the top-most target: dialog, sub-dialog, chat box, else the
    * current screen. It then marks the matching slot in keyState and keyPressed. Unlike update,
    * this forwarding chain skips the active menu.
    */
   @Override
   public final void onKeyRepeat(int keyCode) {
      idleTimer = 4500;
      AutoClicker.decrementClicks();
      // Accepted codes are digits 48 to 57, the range 65 to 122 (letters of both cases plus the
      // symbols between them), newline 10, backspace 8, carriage return 13 and space 32.
      if (Scrollbar.quantityEnabled && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
         lastKeyCode = keyCode;
      }

      int key = keyCode;
      // Only one target receives the raw code; the slot marking below runs whichever target took
      // it.
      if (dialog != null) {
         dialog.onSelect(key);
      } else if (subDialog != null) {
         subDialog.onSelect(key);
      } else if (ChatScreen.pending) {
         ChatScreen chat = ChatScreen.getInstance();
         int key2 = key;
         ChatScreen chat1 = chat;
         chat.chatBox.onKeyPressed(key2);
      } else {
         currentScreen.onScroll(key);
      }

      // On a touch device any key code turns on debugOverlay, which makes isKeyInputEnabled and
      // isTouchAllowed return true while it stays set.
      if (!GameScene.debugOverlay && touchEnabled) {
         GameScene.debugOverlay = true;
      }

      // handled only decides whether the letter-to-digit block and the second switch run. Codes
      // -21 and 108, and y and i in quantity mode outside chat, set their own slot and still fall
      // through, which does nothing more for them in the second switch.
      boolean handled = false;
      int key2 = key;
      // Lowercase letter codes map to slots 31 to 51, and codes -21 and -22 map to 40 and 41. For
      // example, 119 (w) sets slot 32 and 97 (a) sets slot 34.
      switch (key) {
         case -22:
            keyState[41] = true;
            keyPressed[41] = true;
            handled = true;
            break;
         case -21:
            keyState[40] = true;
            keyPressed[40] = true;
            handled = false;
            break;
         case 97:
            keyState[34] = true;
            keyPressed[34] = true;
            handled = true;
            break;
         case 98:
            keyState[51] = true;
            keyPressed[51] = true;
            handled = true;
            break;
         case 99:
            keyState[48] = true;
            keyPressed[48] = true;
            handled = true;
            break;
         case 100:
            keyState[36] = true;
            keyPressed[36] = true;
            handled = true;
            break;
         case 101:
            keyState[43] = true;
            keyPressed[43] = true;
            handled = true;
            break;
         case 103:
            keyState[31] = true;
            keyPressed[31] = true;
            handled = true;
            break;
         case 104:
            keyState[33] = true;
            keyPressed[33] = true;
            handled = true;
            break;
         case 105:
            keyState[46] = true;
            keyPressed[46] = true;
            handled = !Scrollbar.quantityEnabled || ChatScreen.pending;
            break;
         case 106:
            keyState[35] = true;
            keyPressed[35] = true;
            handled = true;
            break;
         case 107:
            keyState[37] = true;
            keyPressed[37] = true;
            handled = true;
            break;
         case 108:
            keyState[39] = true;
            keyPressed[39] = true;
            handled = false;
            break;
         case 109:
            keyState[42] = true;
            keyPressed[42] = true;
            handled = true;
            break;
         case 111:
            keyState[44] = true;
            keyPressed[44] = true;
            handled = true;
            break;
         case 112:
            keyState[50] = true;
            keyPressed[50] = true;
            handled = true;
            break;
         case 113:
            keyState[47] = true;
            keyPressed[47] = true;
            handled = true;
            break;
         case 115:
            keyState[38] = true;
            keyPressed[38] = true;
            handled = true;
            break;
         case 119:
            keyState[32] = true;
            keyPressed[32] = true;
            handled = true;
            break;
         case 120:
            keyState[49] = true;
            keyPressed[49] = true;
            handled = true;
            break;
         case 121:
            keyState[45] = true;
            keyPressed[45] = true;
            handled = !Scrollbar.quantityEnabled || ChatScreen.pending;
      }

      if (!handled) {
         // Letters r, t, y, u and i, in either case, set the same slots as the digits 1, 3, 5, 7
         // and 9 (slots 21, 23, 25, 27 and 29), so a keyboard row can stand in for the odd digits.
         // Lowercase y (121) and i (105) also set their letter slot in the switch above. While
         // chat is open, letters are left as typed text.
         if (Scrollbar.quantityEnabled && !ChatScreen.pending) {
            if (lastKeyCode != 114 && lastKeyCode != 82) {
               if (lastKeyCode != 116 && lastKeyCode != 84) {
                  if (lastKeyCode == 121 || lastKeyCode == 89) {
                     keyState[25] = true;
                     keyPressed[25] = true;
                  } else if (lastKeyCode == 117 || lastKeyCode == 85) {
                     keyState[27] = true;
                     keyPressed[27] = true;
                  } else if (lastKeyCode == 105 || lastKeyCode == 73) {
                     keyState[29] = true;
                     keyPressed[29] = true;
                  }
               } else {
                  keyState[23] = true;
                  keyPressed[23] = true;
               }
            } else {
               keyState[21] = true;
               keyPressed[21] = true;
            }
         }

         // Device codes -1 to -7, newline, '*' (42) and '#' (35) map to slots 2 to 13, and digits
         // map to slot code - 28: '0' (48) goes to 20 and '9' (57) to 29.
         switch (key2) {
            case -7:
               keyState[13] = true;
               keyPressed[13] = true;
               break;
            case -6:
               keyState[12] = true;
               keyPressed[12] = true;
               break;
            case -5:
            // Newline shares slot 5 with code -5.
            case 10:
               keyState[5] = true;
               keyPressed[5] = true;
               break;
            case -4:
               keyState[6] = true;
               keyPressed[6] = true;
               break;
            case -3:
               keyState[4] = true;
               keyPressed[4] = true;
               break;
            case -2:
               keyState[8] = true;
               keyPressed[8] = true;
               break;
            case -1:
               keyState[2] = true;
               keyPressed[2] = true;
               break;
            case 35:
               keyState[11] = true;
               keyPressed[11] = true;
               break;
            case 42:
               keyState[10] = true;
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
               keyState[key2 - 28] = true;
               keyPressed[key2 - 28] = true;
         }
      }
   }

   /**
    * Release side of the key mapping; it clears the slots the press handler set. Letters, codes -1
    * to -5, -21, -22 and newline clear both arrays. Codes -6 and -7, '*', '#' and the digits clear
    * only keyState, so their keyPressed entry stays set until clearPointerState or clearKeyState,
    * and isKeyDown still reports the press after release.
    */
   @Override
   public final void onKeyAction(int keyCode) {
      // Any release resets the remembered code in quantity mode, so a following press with a code
      // outside the accepted set cannot reuse the old letter.
      if (Scrollbar.quantityEnabled) {
         lastKeyCode = 0;
      }

      int key = keyCode;
      int key2 = keyCode;
      switch (keyCode) {
         case -22:
            keyState[41] = false;
            keyPressed[41] = false;
            break;
         case -21:
            keyState[40] = false;
            keyPressed[40] = false;
            break;
         case 97:
            keyState[34] = false;
            keyPressed[34] = false;
            break;
         case 98:
            keyState[51] = false;
            keyPressed[51] = false;
            break;
         case 99:
            keyState[48] = false;
            keyPressed[48] = false;
            break;
         case 100:
            keyState[36] = false;
            keyPressed[36] = false;
            break;
         case 101:
            keyState[43] = false;
            keyPressed[43] = false;
            break;
         case 103:
            keyState[31] = false;
            keyPressed[31] = false;
            break;
         case 104:
            keyState[33] = false;
            keyPressed[33] = false;
            break;
         case 105:
            keyState[46] = false;
            keyPressed[46] = false;
            break;
         case 106:
            keyState[35] = false;
            keyPressed[35] = false;
            break;
         case 107:
            keyState[37] = false;
            keyPressed[37] = false;
            break;
         case 108:
            keyState[39] = false;
            keyPressed[39] = false;
            break;
         case 109:
            keyState[42] = false;
            keyPressed[42] = false;
            break;
         case 111:
            keyState[44] = false;
            keyPressed[44] = false;
            break;
         case 112:
            keyState[50] = false;
            keyPressed[50] = false;
            break;
         case 113:
            keyState[47] = false;
            keyPressed[47] = false;
            break;
         case 115:
            keyState[38] = false;
            keyPressed[38] = false;
            break;
         case 119:
            keyState[32] = false;
            keyPressed[32] = false;
            break;
         case 120:
            keyState[49] = false;
            keyPressed[49] = false;
            break;
         case 121:
            keyState[45] = false;
            keyPressed[45] = false;
      }

      switch (key2) {
         case -7:
            keyState[13] = false;
            break;
         case -6:
            keyState[12] = false;
            break;
         case -5:
         case 10:
            keyState[5] = false;
            keyPressed[5] = false;
            break;
         case -4:
            keyState[6] = false;
            keyPressed[6] = false;
            break;
         case -3:
            keyState[4] = false;
            keyPressed[4] = false;
            break;
         case -2:
            keyState[8] = false;
            keyPressed[8] = false;
            break;
         case -1:
            keyState[2] = false;
            keyPressed[2] = false;
            break;
         case 35:
            keyState[11] = false;
            break;
         case 42:
            keyState[10] = false;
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
            keyState[key2 - 28] = false;
      }
   }

   /**
    * Tracks a drag by updating the position, latching pointerMovedFar once the pointer is 15 or
    * more pixels from the press point on either axis, and then queueing one event per drag call.
    * Press at (100, 100) and drag to (110, 116): 16 >= 15 latches. The call that latches does not
    * queue an event; the next one does.
    */
   @Override
   public final void onDrag(int x, int y) {
      // A drag cancels any tap still flagged from an earlier release.
      pointerReleased = false;
      pointerX = x;
      pointerY = y;
      if (pointerMovedFar) {
         pointerEvents.add(new ConstantsHolder((byte)0));
      } else if (MathUtil.abs(pointerX - pointerStartX) >= 15 || MathUtil.abs(pointerY - pointerStartY) >= 15) {
         pointerMovedFar = true;
      }
   }

   /**
    * Starts a gesture. It records the press point as both start and current position, clears the
    * movement, release and ignore flags, and refreshes the idle timer.
    */
   @Override
   public final void onPress(int x, int y) {
      AutoClicker.decrementClicks();
      idleTimer = 4500;
      pointerDown = true;
      pointerMovedFar = false;
      pointerReleased = false;
      pointerDragging = false;
      pointerIgnored = false;
      pointerStartX = x;
      pointerStartY = y;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Ends a gesture. It reports a tap only when the pointer never moved far and was not ignored,
    * empties the drag queue, and clears every slot in both key arrays. It then sets
    * pointerDragging and pointerEventPending so screens can read the final position during the
    * next tick.
    */
   @Override
   public final void onRelease(int x, int y) {
      if (!pointerMovedFar && !pointerIgnored) {
         pointerReleased = true;
      }

      if (pointerEvents != null) {
         pointerEvents.clear();
      }

      clearAllKeys();
      clearPointerState();
      pointerDown = false;
      // Must come after the clear calls above, since both of them reset pointerDragging to false.
      pointerDragging = true;
      pointerMovedFar = false;
      pointerEventPending = true;
      pointerIgnored = false;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Clears pointerDown, pointerDragging and every keyPressed entry; keyState is left untouched.
    */
   public static void clearPointerState() {
      pointerDragging = false;
      pointerDown = false;

      for (int i = 0; i < keyPressed.length; i++) {
         keyPressed[i] = false;
      }
   }

   /**
    * Clears one keyPressed slot plus the pointer down and drag flags; the index must be within 0
    * to 54.
    */
   public static void clearKeyState(int keyIndex) {
      pointerDragging = false;
      pointerDown = false;
      keyPressed[keyIndex] = false;
   }

   /**
    * Clears every keyState slot plus the pointer down and drag flags; keyPressed is left
    * untouched.
    */
   public static void clearAllKeys() {
      pointerDragging = false;
      pointerDown = false;

      for (int i = 0; i < keyState.length; i++) {
         keyState[i] = false;
      }
   }

   /**
    * Clears one keyState slot along with the pointer down and drag flags, so clearing a key also
    * ends a pointer hold.
    */
   public static void clearKey(int keyIndex) {
      pointerDragging = false;
      pointerDown = false;
      keyState[keyIndex] = false;
   }

   /**
    * Full input reset covering both slot arrays, keyHeld and all pointer flags; the pointer
    * coordinates keep their values.
    */
   public static void resetInput() {
      clearAllKeys();
      clearPointerState();
      pointerDown = false;
      pointerDragging = false;

      for (int i = 0; i < keyHeld.length; i++) {
         keyHeld[i] = false;
      }

      pointerReleased = false;
      pointerMovedFar = false;
      pointerEventPending = false;
      pointerDown = false;
   }

   /**
    * Hit test for a held or just-released pointer; it returns false when neither pointerDown nor
    * pointerDragging is set.
    */
   public static boolean isPointerInArea(int x, int y, int width, int height) {
      if (!pointerDown && !pointerDragging) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Hit test for a tap: true only during the tick a tap was reported, and only when the pointer
    * lies inside the box.
    */
   public static boolean isPointerReleasedIn(int x, int y, int width, int height) {
      if (!pointerReleased) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Both edges are inclusive, so a box at x 10 with width 20 accepts x 10 through 30, which is 21
    * pixels.
    */
   public static boolean isPointerAt(int x, int y, int width, int height) {
      return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
   }

   /**
    * Same inclusive test, but against the press point rather than the current point, which tells
    * where a drag began.
    */
   public static boolean isPointerStartIn(int x, int y, int width, int height) {
      return pointerStartX >= x && pointerStartX <= x + width && pointerStartY >= y && pointerStartY <= y + height;
   }

   /**
    * AutoQuest gets the message first. Only when it returns false is a style 0 popup opened and
    * stored as the top-most dialog, replacing any dialog already shown.
    */
   public static void showDialog(String message, ObjectList menuItems, boolean flag1) {
      if (!AutoQuest.handleServerMessage(message, menuItems)) {
         PopupDialog popup;
         (popup = new PopupDialog()).open(message, menuItems, flag1, (byte)0);
         dialog = popup;
      }
   }

   /**
    * Popup of style 9 with its flag off; it always replaces the current dialog and, unlike
    * showDialog, is never offered to AutoQuest.
    */
   public static void showMessage(String text, ObjectList items) {
      PopupDialog popup;
      (popup = new PopupDialog()).open(text, items, false, (byte)9);
      dialog = popup;
   }

   /**
    * Input popup opened through openMessage with its flag on and a field label; it replaces the
    * current dialog.
    */
   public static void showInputDialog(String text, ObjectList items, String label) {
      PopupDialog popup;
      (popup = new PopupDialog()).openMessage(text, items, true, label);
      dialog = popup;
   }

   /**
    * Wraps a single option in a list and goes through showDialog, so AutoQuest can still consume
    * it.
    */
   public static void showMenu(String message, MenuItem2 menuOption, boolean flag) {
      ObjectList menuItems;
      (menuItems = new ObjectList()).add(menuOption);
      showDialog(message, menuItems, flag);
   }

   /**
    * A message with no options and the flag on, passed through showDialog.
    */
   public static void showNotice(String message) {
      showDialog(message, new ObjectList(), true);
   }

   /**
    * Icon popup of style 1 with no option list; it replaces the current dialog.
    */
   public static void showConfirm(String text, boolean allowClose) {
      PopupDialog popup;
      (popup = new PopupDialog()).openWithIcon(text, null, allowClose, (byte)1, 0);
      dialog = popup;
   }

   /**
    * Icon popup of style 8 with no option list; it replaces the current dialog.
    */
   public static void showWaiting(String text, boolean allowClose) {
      PopupDialog popup;
      (popup = new PopupDialog()).openWithIcon(text, null, allowClose, (byte)8, 0);
      dialog = popup;
   }

   /**
    * Icon popup of style 6 whose item list and item flags are passed through unchanged.
    */
   public static void showList(String title, boolean allowClose, int itemFlags, ObjectList items) {
      PopupDialog popup;
      (popup = new PopupDialog()).openWithIcon(title, items, allowClose, (byte)6, itemFlags);
      dialog = popup;
   }

   /**
    * Builds a text-entry choice with its flag on but does not show it; the caller decides where to
    * place it.
    */
   public static ChoiceDialog createTextBox(String text, MenuItem2 action, String label) {
      ChoiceDialog choice;
      (choice = new ChoiceDialog()).setupText(text, action, true, label);
      return choice;
   }

   /**
    * Choice list with a character limit and no action attached.
    */
   public static ChoiceDialog createChoice(String[] choices, String defaultLabel, short maxChars) {
      ChoiceDialog choice;
      (choice = new ChoiceDialog()).setupChoices(choices, defaultLabel, maxChars, null, "");
      return choice;
   }

   /**
    * Choice list with an action attached and a character limit of 0.
    */
   public static ChoiceDialog createChoiceWithAction(String[] choices, String defaultLabel, MenuItem2 action) {
      ChoiceDialog choice;
      (choice = new ChoiceDialog()).setupChoices(choices, defaultLabel, (short)0, action, "");
      return choice;
   }

   /**
    * Builds an item list panel from the title and items; nothing is shown here.
    */
   public static ItemListScreen createInfoPanel(String title, ObjectList items) {
      ItemListScreen panel;
      (panel = new ItemListScreen()).open(title, items);
      return panel;
   }

   /**
    * Builds a scrolling panel of 80-pixel rows, 190 wide and up to 200 tall, clamped to the
    * screen. An empty list returns a new panel without sizing it. Short lists shrink the panel to
    * fit with no scroll range, and longer ones keep the full height and scroll by the overflow.
    */
   public static PagedPanel createMatchPanel(ObjectList matches) {
      PagedPanel panel = new PagedPanel();
      if (matches.size() == 0) {
         return panel;
      } else {
         panel.entries.clear();
         panel.width = 190;
         panel.height = 200;
         panel.rowHeight = 80;
         if (panel.width > FrameCanvas.screenWidth) {
            panel.width = FrameCanvas.screenWidth;
         }

         if (panel.height > FrameCanvas.screenHeight - 26) {
            panel.height = FrameCanvas.screenHeight - 26;
         }

         panel.posX = FrameCanvas.screenWidth / 2 - panel.width / 2;
         // On 240x320, 2 matches need 2 * 80 + 10 = 170 < 200, giving height 170, posY 160 - 85 +
         // 13 = 88 and scroll range 0. 3 matches need 250, so the height stays 200, posY is 73 and
         // the scroll range is 240 - 185 = 55.
         if (matches.size() * panel.rowHeight + 10 < panel.height) {
            panel.height = matches.size() * panel.rowHeight + 10;
            panel.posY = FrameCanvas.screenHeight / 2 - panel.height / 2 + 13;
            panel.scroller = new Scroller2(panel.posX, panel.posY, panel.width, panel.height - 16, 0, false);
         } else {
            panel.posY = FrameCanvas.screenHeight / 2 - panel.height / 2 + 13;
            panel.scroller = new Scroller2(panel.posX, panel.posY, panel.width, panel.height - 16, matches.size() * panel.rowHeight - (panel.height - 15), false);
         }

         // The panel keeps the caller's list object itself as its entries.
         panel.entries = matches;
         panel.closeItem = new MenuItem2(GameTexts.close, -1, panel);
         panel.closeItem = BoardPainter.placeButton(panel.closeItem, 2);
         // Both soft-key commands are bound to close only when isTouchAllowed returns true.
         if (isTouchAllowed()) {
            panel.leftCommand = panel.closeItem;
            panel.rightCommand = panel.closeItem;
         }

         // The match images load once, and all three reload if any one is missing; serverType 1
         // uses the English tile sheet. Tiles are 93 by 23.
         if (BoardPainter.fightMatchImage == null || BoardPainter.starMatchImage == null || BoardPainter.matchTiles == null) {
            BoardPainter.fightMatchImage = ScaledImage.loadFromResource("/interface/fightmatch.png");
            BoardPainter.starMatchImage = ScaledImage.loadFromResource("/interface/starmatch.png");
            if (serverType == 1) {
               BoardPainter.matchTiles = new TileAnimation(ScaledImage.loadFromResource("/interface/match_e.png"), 93, 23);
            } else {
               BoardPainter.matchTiles = new TileAnimation(ScaledImage.loadFromResource("/interface/match.png"), 93, 23);
            }
         }

         return panel;
      }
   }

   /**
    * Replaces the top-most dialog without touching the input state.
    */
   public static void setScreen(OptionItem screen) {
      dialog = screen;
   }

   public static void setSubScreen(OptionItem screen) {
      subDialog = screen;
   }

   /**
    * Swaps which menu object update and paintContent treat as the overlay.
    */
   public static void setOverlay(Menu overlay) {
      activeMenu = overlay;
   }

   /**
    * Closes both dialog layers and wipes the key and pointer state, so keys held while the dialog
    * was up are not seen by the screen beneath.
    */
   public static void closeDialogs() {
      dialog = null;
      subDialog = null;
      clearAllKeys();
      clearPointerState();
      if (currentScreen != null) {
         currentScreen.resetTabs();
      }
   }

   /**
    * Same as closeDialogs but keeps subDialog, which then becomes the top-most popup.
    */
   public static void closeMainDialog() {
      dialog = null;
      clearAllKeys();
      clearPointerState();
      if (currentScreen != null) {
         currentScreen.resetTabs();
      }
   }

   /**
    * True when no active menu, dialog or sub-dialog is up; it is the exact opposite of
    * hasDialogOpen.
    */
   public static boolean isNoDialog() {
      return !activeMenu.active && dialog == null && subDialog == null;
   }

   /**
    * Each index groups three bindings: a device code, a digit and a letter. Index 1 is held when
    * slot 2 (code -1), slot 22 (digit 2) or slot 32 (w) is set. Only keyState is read, so a press
    * that has already been released does not count.
    */
   public static boolean isSkillHeld(int index) {
      switch (index) {
         case 0:
            return keyState[4] || keyState[24] || keyState[34];
         case 1:
            return keyState[2] || keyState[22] || keyState[32];
         case 2:
            return keyState[6] || keyState[26] || keyState[36];
         case 3:
            return keyState[8] || keyState[28] || keyState[38];
         default:
            return false;
      }
   }

   /**
    * Clears the same three keyState slots per index and leaves keyPressed untouched.
    */
   public static void clearSkillKeys(int index) {
      switch (index) {
         case 0:
            keyState[4] = false;
            keyState[24] = false;
            keyState[34] = false;
            break;
         case 1:
            keyState[2] = false;
            keyState[22] = false;
            keyState[32] = false;
            break;
         case 2:
            keyState[6] = false;
            keyState[26] = false;
            keyState[36] = false;
            break;
         case 3:
            keyState[8] = false;
            keyState[28] = false;
            keyState[38] = false;
      }
   }

   /**
    * Maps 17 actions to slots, each checked through isKeyDown so either array counts. Action 5 is
    * slot 5 (code -5 or newline), slot 25 (digit 5) or slot 35 (j). Indexes outside 0 to 16 return
    * false.
    */
   public static boolean isActionKeyHeld(int index) {
      switch (index) {
         case 0:
            return isKeyDown(12) || isKeyDown(40);
         case 1:
            return isKeyDown(21) || isKeyDown(31);
         case 2:
            return isKeyDown(13) || isKeyDown(41);
         case 3:
            return isKeyDown(23) || isKeyDown(33);
         case 4:
            return isKeyDown(42);
         case 5:
            return isKeyDown(5) || isKeyDown(25) || isKeyDown(35);
         case 6:
            return isKeyDown(20) || isKeyDown(43);
         case 7:
            return isKeyDown(27) || isKeyDown(37);
         case 8:
            return isKeyDown(11) || isKeyDown(44);
         case 9:
            return isKeyDown(29) || isKeyDown(39);
         case 10:
            return isKeyDown(10) || isKeyDown(45);
         case 11:
            return isKeyDown(46);
         case 12:
            return isKeyDown(47);
         case 13:
            return isKeyDown(48);
         case 14:
            return isKeyDown(49);
         case 15:
            return isKeyDown(50);
         case 16:
            return isKeyDown(51);
         default:
            return false;
      }
   }

   /**
    * Clears the slots of one action. Only action 10 also clears keyPressed; for the others
    * isActionKeyHeld can stay true afterwards while a keyPressed entry remains set.
    */
   public static void clearActionKey(int index) {
      switch (index) {
         case 0:
            clearKey(12);
            clearKey(40);
            break;
         case 1:
            clearKey(21);
            clearKey(31);
            break;
         case 2:
            clearKey(13);
            clearKey(41);
            break;
         case 3:
            clearKey(23);
            clearKey(33);
            break;
         case 4:
            clearKey(42);
            break;
         case 5:
            clearKey(5);
            clearKey(25);
            clearKey(35);
            break;
         case 6:
            clearKey(20);
            clearKey(43);
            break;
         case 7:
            clearKey(27);
            clearKey(37);
            break;
         case 8:
            clearKey(11);
            clearKey(44);
            break;
         case 9:
            clearKey(29);
            clearKey(39);
            break;
         case 10:
            clearKey(10);
            clearKey(45);
            clearKeyState(10);
            clearKeyState(45);
            break;
         case 11:
            clearKey(46);
            break;
         case 12:
            clearKey(47);
            break;
         case 13:
            clearKey(48);
            break;
         case 14:
            clearKey(49);
            break;
         case 15:
            clearKey(50);
            break;
         case 16:
            clearKey(51);
      }
   }

   /**
    * True when the slot is set in either array. An index outside the array never matches the loop
    * and gives false rather than an exception.
    */
   public static boolean isKeyDown(int keyIndex) {
      for (int i = 0; i < keyState.length; i++) {
         if (i == keyIndex && (keyState[i] || keyPressed[i])) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when any slot is set in either array.
    */
   public static boolean anyKeyDown() {
      for (int i = 0; i < keyState.length; i++) {
         if (keyState[i] || keyPressed[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * True in quantity mode, or once a key press on a touch device has set debugOverlay.
    */
   public static boolean isKeyInputEnabled() {
      return Scrollbar.quantityEnabled || GameScene.debugOverlay;
   }

   /**
    * True on devices without pointer events, or when key input has been enabled on a touch device.
    */
   public static boolean isTouchAllowed() {
      return !touchEnabled || isKeyInputEnabled();
   }

   public static boolean isWapMode() {
      return false;
   }

   public static boolean isDemoMode() {
      return false;
   }

   public static boolean hasDialogOpen() {
      return dialog != null || subDialog != null || activeMenu.active;
   }

   /**
    * Shows the connection failure popup unless a backup connection is in progress. A server text
    * longer than 10 characters replaces the default and is consumed. Outside the main menu and
    * login screens an examine option is added and the popup goes through showMessage; on those two
    * screens showDialog is used with its flag off. The notify button is added in both cases.
    */
   public static void showErrorMessage() {
      if (!connectingBackup) {
         String message = GameTexts.connectionFail;
         if (pendingMessage != null && pendingMessage.length() > 10) {
            message = pendingMessage;
            pendingMessage = "";
         }

         boolean inGame = false;
         ObjectList options = new ObjectList();
         if (currentScreen != mainMenuScreen && currentScreen != loginScreen) {
            options.add(GameScene.examineOption);
            inGame = true;
         }

         options.add(playerInfo.notifyButton);
         if (inGame) {
            showMessage(message, options);
         } else {
            showDialog(message, options, false);
         }
      }
   }

   // clock text in UTC+7
   public static String getClockText() {
      // Whole hours since the epoch plus 7, modulo 24, then the minutes within the hour, not
      // zero-padded. For 72,300,000 ms: 20 whole hours, 20 + 7 = 27 gives 3, and 1205 minutes
      // gives 5, so the text is "3h 5'".
      long now;
      return (new StringBuffer(String.valueOf(((now = System.currentTimeMillis()) / 1000L / 60L / 60L + 7L) % 24L))).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
   }

   public static boolean isLowGraphics() {
      return lowGraphics ? true : false;
   }

   /**
    * Sets every static field to zero, false or null, including instance, the key arrays and all
    * screens. resetStatics must run before input is handled again, since it reallocates the key
    * arrays; instance, touchEnabled and the screens come back only from a new constructor run.
    */
   public static void clears() {
      colorMode = 0;
      serverType = 0;
      lowGraphics = false;
      instance = null;
      keyPressed = null;
      keyHeld = null;
      keyState = null;
      pointerDown = false;
      pointerDragging = false;
      pointerReleased = false;
      pointerMovedFar = false;
      pointerEventPending = false;
      pointerIgnored = false;
      smallScreen = false;
      offBackground = false;
      extraHeight = false;
      taithoFlag = false;
      touchEnabled = false;
      pointerX = 0;
      pointerY = 0;
      pointerStartX = 0;
      pointerStartY = 0;
      lastFrameTime = 0L;
      lastTickTime = 0L;
      bottomBarHeight = 0;
      lineHeight = 0;
      topOffset = 0;
      messageTimer = 0;
      tickCounter = 0;
      tickQuarter = 0;
      menuOffset = 0;
      pauseTimer = 0;
      lastKeyCode = 0;
      pointerEvents = null;
      dayNightDefault = 0;
      currentScreen = null;
      dialog = null;
      subDialog = null;
      overlayDialog = null;
      tradeScreen = null;
      chatScreen = null;
      playerInfo = null;
      worldScreen = null;
      questScreen = null;
      mainMenuScreen = null;
      mapScreen = null;
      skillScreenA = null;
      skillScreenB = null;
      inventoryScreen = null;
      loginScreen = null;
      activeMenu = null;
      menuOverlay = null;
      chestScreen = null;
      mainPanel = null;
      sidePanel = null;
      bottomPanel = null;
      hudScreen = null;
      npcDialogScreen = null;
      friendScreen = null;
      topMenu = null;
      subMenuA = null;
      subMenuB = null;
      shopScreen = null;
      auctionScreen = null;
      crewScreen = null;
      messageQueue = null;
      pendingMessage = null;
      serverNames = null;
      serverIndex = 0;
      idleTimer = 0;
      connectingBackup = false;
      lastError = null;
      backupIndex = 0;
      ssItemFlag = 0;
      spamFlag = 0;
   }
}
