/*
 * Runs the game's main canvas. The static initializer fills the shared state. The constructor
 * picks the text language and screen metrics, and initGame loads stored settings, lays out the HUD
 * and main menu, and starts the login screen. Each frame, update advances timers, effects and
 * whichever dialog, panel or screen owns input, and paintContent draws the screen, then the notice
 * bar, dialogs, effects, toasts and HUD on top of it. Key and pointer callbacks write the static
 * keyTapped, keyPressed and pointer flags, which callers poll through isActionHeld,
 * isDirectionHeld and the isPointer helpers and clear once used. Static helpers open dialogs and
 * connect to a server, and clears empties every shared field.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Nearly all state here is static, so every screen reads and writes one shared set of input flags,
 * dialogs and panels through this class; instance points at the canvas most recently constructed.
 */
public final class GameMain extends LoopCanvas {
   /**
    * Stays 0 during the day; the constructor copies nightFlag into it between 18:00 and 06:00.
    */
   public static byte nightMode;
   /**
    * Read from the stored Main_IPWORLD byte. A value of 1 selects English texts, the alternate
    * match sprite sheet and a separate server host; anything else uses the default texts.
    */
   public static byte serverVariant;
   /**
    * Set from the stored SUB_LOWGRAPHIC byte, where any nonzero value turns it on; callers read it
    * through isLowGraphicMode.
    */
   public static boolean lowGraphic;
   public static GameMain instance;
   /**
    * Fifty-five input slots indexed by the slot numbers that onKeyRepeat assigns. For soft keys,
    * '#', '*' and digits, onKeyRelease leaves this flag set, so it stays set until one of the
    * clear methods runs.
    */
   public static boolean[] keyPressed;
   private static boolean[] keyHeld;
   /**
    * Set together with keyPressed on each mapped press and cleared on each mapped release;
    * isDirectionHeld reads only this array, while isKeyActive accepts either array.
    */
   public static boolean[] keyTapped;
   /**
    * onPress sets this and onRelease clears it. Every single-key or all-key clear method also
    * resets it, which cancels isPointerTapped.
    */
   public static boolean pointerPressed;
   public static boolean pointerReleased;
   /**
    * True only for a release that was neither a drag nor a long press; update resets it at the end
    * of each tick, so a click is seen for at most one update.
    */
   public static boolean pointerClicked;
   /**
    * Becomes true once the pointer moves 15 pixels or more from the press point on either axis,
    * and from then on each drag event is queued in pointerEvents.
    */
   public static boolean pointerDragging;
   public static boolean pointerHandled;
   public static boolean pointerLongPress;
   public static boolean smallScreen;
   public static boolean offBackground;
   public static boolean extraLayout;
   public static boolean showBackground;
   public static boolean hasPointerEvents;
   /**
    * Current pointer position, updated on press, drag and release; isPointerInside tests against
    * it.
    */
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the current press began; onDrag measures the drag threshold from here and
    * isPressStartIn tests against it.
    */
   public static int pressX;
   public static int pressY;
   /**
    * Refreshed from the system clock on every fifth frame only, so it can lag the real time by a
    * few ticks.
    */
   public static long lastTimeMillis;
   public static long lastFrameTime;
   /**
    * Header strip height used to bound the HUD height and to centre it vertically in initGame.
    */
   public static int headerHeight;
   /**
    * Row spacing for the message queue text drawn in paintContent.
    */
   public static int lineHeight;
   /**
    * 36 by default, 40 on touch devices, 30 on small screens without touch.
    */
   public static int itemSize;
   /**
    * While positive, paintContent covers the whole screen in black; update lowers it by a tenth of
    * the screen height per tick.
    */
   public static int toastTimer;
   /**
    * Counts ticks from 0 up to 12000 and then wraps to 0; animFrame is this divided by 4.
    */
   public static int frameCounter;
   public static int animFrame;
   /**
    * Horizontal shift applied to the health notice text in the notice bar.
    */
   public static int menuOffset;
   /**
    * Counts down by one per update until it reaches 0.
    */
   public static int cooldownTimer;
   /**
    * The last key code recorded in quantity mode, read by the quantity-mode letter mapping and
    * reset to 0 on any release in that mode.
    */
   private static int lastKeyCode;
   /**
    * Allocated only when the device reports pointer events; onDrag appends one Placeholder per
    * drag event once dragging has started.
    */
   private static ObjectList pointerEvents;
   /**
    * The value written to nightMode at night: 1 after initState and 0 after clears.
    */
   public static byte nightFlag;
   /**
    * One painter reused for all frames; paintContent swaps in the frame's Graphics before drawing.
    */
   private Painter graphicsWrapper = new Painter();
   /**
    * The current screen: drawn first in paintContent, ticked on every update, and given input when
    * no dialog, menu panel or name screen takes it.
    */
   public static BaseScreen screenManager;
   /**
    * The top dialog: while set it gets key input and ticks ahead of everything else, and the menu
    * panel, name screen and task painting are skipped.
    */
   public static ItemBox activeDialog;
   /**
    * Second dialog: drawn under activeDialog and given input only when activeDialog is null; in
    * update it ticks only when the menu panel is also inactive.
    */
   public static ItemBox overlayDialog;
   public static ItemBox popupDialog;
   public static RewardScreen2 gameData;
   public static ItemBoardScreen playerInfo;
   public static GameScreen chatPanel;
   public static TileMap friendList;
   public static PacketHandlers inputState;
   public static Background tradeScreen;
   public static LoginScreen mapScreen;
   public static HintOverlay fontNormal;
   public static HintOverlay fontBold;
   public static PacketSender mapData;
   public static GameScreen2 auctionScreen;
   public static MenuPanel menuPanel;
   public static MenuPanel tipPanel;
   public static LevelMapScreen animator;
   public static ItemPicker mainMenu;
   public static ItemPicker dialogMenu;
   public static ItemPicker subMenu;
   public static ChatTabsPanel gameMap;
   public static ItemInventoryPanel npcPanel;
   public static Logger soundPlayer;
   public static ShopPanel2 inventoryButton;
   public static ShopPanel2 leftPanel;
   public static ShopPanel2 rightPanel;
   public static ChatManager effectBox;
   public static TabbedMenu skillBar;
   public static PrivateChatPanel statusBar;
   /**
    * Lines drawn only while GameScreen.blockSpells is set: the first 20 go in a left column, the
    * rest in a right one.
    */
   private static ObjectList messageQueue;
   private boolean isDied = false;
   /**
    * Shown by showPendingMessage instead of the generic failure text when it is longer than 10
    * characters; connectToServer empties it after starting a connection.
    */
   public static String pendingMessage;
   public static String[][] serverNames;
   /**
    * Chooses the host and port in connectToServer: values 0 to 4 each pick a fixed pair, and any
    * other value falls back to a default pair.
    */
   public static int serverIndex;
   /**
    * Set to 4500 on each key or pointer press and counted down by one per update until it reaches
    * 0.
    */
   public static int idleTimer;
   /**
    * true after connectToAltServer and false after connectToServer; while true, showPendingMessage
    * shows nothing.
    */
   private static boolean useAltServer;
   public static String pendingText;
   /**
    * Its parity picks between two hosts in connectToAltServer.
    */
   public static int serverSelector;
   public static byte ssItemFlag;
   public static byte spamFlag;

   /**
    * Puts every shared field back to its start value and builds fresh input arrays, panels and the
    * message queue. The arrays have 55 slots, which covers the highest slot number, 51, written by
    * the key handlers.
    */
   public static void initState() {
      nightMode = 0;
      serverVariant = 0;
      lowGraphic = false;
      keyPressed = new boolean[55];
      keyHeld = new boolean[55];
      keyTapped = new boolean[55];
      pointerPressed = false;
      pointerReleased = false;
      pointerClicked = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerLongPress = false;
      smallScreen = false;
      offBackground = false;
      extraLayout = false;
      showBackground = false;
      lastTimeMillis = 0L;
      lastFrameTime = 0L;
      // headerHeight feeds both the HUD height limit and the HUD's vertical origin in initGame.
      headerHeight = 25;
      lineHeight = 15;
      toastTimer = 0;
      cooldownTimer = 0;
      // nightFlag is 1 here, so night-time start-up sets nightMode to 1 unless something changes
      // nightFlag first.
      nightFlag = 1;
      inputState = new PacketHandlers();
      mapData = new PacketSender();
      menuPanel = new MenuPanel();
      tipPanel = new MenuPanel();
      messageQueue = new ObjectList((byte)0);
      pendingMessage = "";
      serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
      serverIndex = 0;
      idleTimer = 0;
      useAltServer = false;
      pendingText = "";
      serverSelector = 0;
      ssItemFlag = 0;
      spamFlag = 0;
   }

   /**
    * Registers with IntRegistry, then runs initState, so every shared field is filled before any
    * instance exists.
    */
   public static void initStatics() {
      IntRegistry.add(11);
      initState();
   }

   static {
      // Runs when the class loads, so the input arrays, panels and message queue exist before the
      // constructor or any static helper uses them.
      Static.regClass(78);
      initStatics();
   }

   /**
    * Reads the stored server variant, fills the game texts, sizes widgets for the screen and touch
    * support, loads settings and finally calls initGame. The texts must be in place before
    * initGame, because the menu built there takes its labels from GameText.
    */
   public GameMain() {
      byte[] dataBytes;
      // The file holds one byte. A missing file leaves serverVariant at 0 from initState, and a
      // failed read also sets it to 0.
      if ((dataBytes = MathUtil.loadFile("Main_IPWORLD")) != null) {
         ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
         DataInputStream dis = new DataInputStream(bais);

         try {
            serverVariant = dis.readByte();
            dis.close();
         } catch (Exception e) {
            serverVariant = 0;
         }
      }

      // The global server variant uses English texts
      if (serverVariant == 1) {
         GameText.quitMasterDisciple = "Quit Master and Disciple";
         GameText.quitMdShort = "Quit MD";
         GameText.mdPoint = "MD point";
         GameText.wantToBeDisciple = " want to be your disciple.";
         GameText.getMaster = "Get Master";
         GameText.player = "Player";
         GameText.titleLabel = "Title: ";
         GameText.master = "Master";
         GameText.disciple = "Disciple";
         GameText.mdLevelLabel = "MD Level: ";
         GameText.personalMdPoint = "Personal MD point: ";
         GameText.accumulation = "Accumulation";
         GameText.upgradeFashion = "Upgrade fashion";
         GameText.journeyBadge = "JOURNEY BADGE";
         GameText.point = "point";
         GameText.rubyMilestones = "RUBIES Milestones";
         GameText.donation = "Donation";
         GameText.pickUpCake = "Pick up cake";
         GameText.betHistory = "Bet History";
         GameText.bet = "Bet";
         GameText.allIn = "All in";
         GameText.over = "Over";
         GameText.under = "Under";
         GameText.betLabel = "Bet:";
         GameText.predictionLabel = "Prediction:";
         GameText.betAmountHint = "Amount (1000 - 500.000)";
         GameText.betAmountInvalid = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
         GameText.devilFruitBoost = "explosive to boost Devil fruit power";
         GameText.skillWord = "skill";
         GameText.avatar = "avatar";
         GameText.comingSoon = "Coming soon";
         GameText.auctionItemHeader = "ITEM";
         GameText.auctionHeader = "Auction";
         GameText.highestBidHeader = "Highest bid";
         GameText.timeRemains = "Time remains";
         GameText.auctionItem = "Item";
         GameText.auction = "Auction";
         GameText.highestBid = "Highest bid";
         GameText.auctionTime = "Time";
         GameText.topUpMilestones = "TOP UP MILESTONES";
         GameText.bonusGiftPrefix = "Bonus Gift - ";
         GameText.bonusGift = "Bonus Gift";
         GameText.giftChest = "Gift Chest";
         GameText.extol = "Extol";
         GameText.by = "by";
         GameText.mostWanted = "Most Wanted";
         GameText.wantedSent = "The Wanted sent";
         GameText.onFirstPage = "You are on the first page.";
         GameText.onLastPage = "You are on the last page.";
         GameText.sent = "Sent";
         GameText.received = "Received";
         GameText.reward = "Reward";
         GameText.emptyList = "Empty list";
         GameText.account = "Account";
         GameText.password = "Password";
         GameText.delete = "Delete";
         GameText.chat = "Chat";
         GameText.close = "Close";
         GameText.login = "Login";
         GameText.back = "Back";
         GameText.retry = "Retry";
         GameText.exit = "Exit";
         GameText.connectionFailed = "Connection fail. Please try again.";
         GameText.next = "Next";
         GameText.levelShort = "Lv";
         GameText.revive = "Revive";
         GameText.backToVillage = "Back to Village";
         GameText.askReviveBy = "Do you want to revive by?";
         GameText.askReviveInVillage = "Do you want to go back to the village to revive?";
         GameText.receiveXp = "Receive XP";
         GameText.create = "Create";
         GameText.select = "Select";
         GameText.download = "Download";
         GameText.menu = "Menu";
         GameText.inventory = "Inventory";
         GameText.use = "Use";
         GameText.wearFlag = "Wear flag";
         GameText.pk = "PK";
         GameText.information = "Information";
         GameText.removeFlag = "Remove flag";
         GameText.turnOffPk = "Turn off PK Mode";
         GameText.shortKey = "Short key";
         GameText.keys = "Keys ";
         GameText.addPoint = "Add Point";
         GameText.infoTab = "Information";
         GameText.priceLabel = "Price:";
         GameText.askAddPoints = "Enter how many points you want to add.";
         GameText.addPointTitle = "Add Point";
         GameText.potentialPoints = "Potential Points";
         GameText.skillTab = "Skill";
         GameText.askAddOnePoint = "Do you want to add 1 point here.";
         GameText.skillMaxLevel = "This skill reached max level";
         GameText.buy = "Buy";
         GameText.askBuyAmount = "How many items you want to buy?";
         GameText.pleaseWait = "Please wait.";
         GameText.sell = "Sell";
         GameText.throwAway = "Throw away";
         GameText.askSellFormat = "Do you want to sell %s %s with Price:\n %s %s?";
         GameText.askThrowFormat = "Do you want to throw %s %s away?";
         GameText.quest = "Quest";
         GameText.mainSuffix = " (main)";
         GameText.subSuffix = " (sub)";
         GameText.equipment = "Equipment";
         GameText.receive = "Receive";
         GameText.returnText = "Return";
         GameText.talk = "Talk";
         GameText.collect = "Collect";
         GameText.kill = "Kill";
         GameText.cancel = "Cancel";
         GameText.show = "Show";
         GameText.groupInformation = "Group Information";
         GameText.questItem = "Quest Item";
         GameText.group = "Group";
         GameText.inviteToGroupSuffix = " invite you to group?";
         GameText.accept = "Accept";
         GameText.inviteParty = "Invite Party";
         GameText.leave = "Leave";
         GameText.kickFromGroup = "Kick from group";
         GameText.addFriend = "Add friend";
         GameText.menuTitle = "Menu";
         GameText.talkTitle = "Talk";
         GameText.crew = "Crew";
         GameText.captain = "Captain";
         GameText.messages = "Messages";
         GameText.announcement = "Announcement";
         GameText.thisTab = "this tab";
         GameText.change = "Change";
         GameText.equipmentNotFound = "Equipment not found";
         GameText.register = "Register";
         GameText.nameAndPasswordRequired = "Name and password is required";
         GameText.characterNameRequired = "Character name is required";
         GameText.done = "Done";
         GameText.setting = "Setting";
         GameText.priority = "Priority";
         GameText.damage = "Damage";
         GameText.mpCost = "MP Cost";
         GameText.targetCount = "Number of targets";
         GameText.multiTargetRange = "Multi Target Range";
         GameText.coolDown = "Cool down";
         GameText.skill = "Skill";
         GameText.autoHeal = "Auto Heal";
         GameText.autoAttack = "Auto attack";
         GameText.on = "On ";
         GameText.off = "Off ";
         GameText.wantsToMakeFriend = "want to make friend with you";
         GameText.friendListEmpty = "Friends list is empty";
         GameText.friendsList = "Friends list";
         GameText.blackList = "Black List";
         GameText.update = "Update";
         GameText.nextPage = "Next page";
         GameText.previousPage = "Previous page";
         GameText.deleteFriend = "Delete friend";
         GameText.events = "Events";
         GameText.friendInvitation = "Make friend invitation";
         GameText.inviteToGroup = "Invite to Group";
         GameText.view = "View";
         GameText.keysTouch = "Keys Touch";
         GameText.touchScreen = "Touch screen";
         GameText.get = "Get";
         GameText.put = "Put";
         GameText.checkingGameData = "Checking Game Data. Please wait.";
         GameText.notEnoughEnergy = "Not enough energy";
         GameText.inventoryFull = "Inventory full";
         GameText.autoCollectItems = "auto collect items";
         GameText.processing = "Processing";
         GameText.doneStatus = "Done";
         GameText.receiveLabel = "Receive:";
         GameText.returnQuestLabel = "Return quest: ";
         GameText.acceptChallengeRequest = "Accept challenge request";
         GameText.challenge = "Challenge";
         GameText.challengeInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
         GameText.function = "Function";
         GameText.learn = "Learn";
         GameText.stick = "stick";
         GameText.in = "in";
         GameText.cannotConnectServer = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
         GameText.downloadFailed = "Downloading data fail. Please try again";
         GameText.area = "Area";
         GameText.beri = "Beri";
         GameText.ruby = "Ruby";
         GameText.emailOrPhone = "Email or phone number";
         GameText.passwordLabel = "Password";
         GameText.characterName = "Character Name";
         GameText.rewardLabel = "Receive:";
         GameText.repeatSuffix = " (repeat)";
         GameText.newQuest = "New Quest";
         GameText.newQuestHintFormat = "Let's come and see %s for a new quest.";
         GameText.questTitle = "Quest";
         GameText.teleport = "Teleport";
         GameText.askSellPrefix = "Do you want to sell ";
         GameText.white = "White";
         GameText.noWhiteItems = "You don't have any white item in your inventory";
         GameText.whiteAndGreen = "White and Green";
         GameText.noWhiteGreenItems = "You don't have any white and green items in your inventory";
         GameText.sellMany = "Sell many";
         GameText.items = "items";
         GameText.askLogoutTraining = "Do you want to log out? Your character will be in traning mode";
         GameText.askLogout = "Do you want to log out?";
         GameText.askDeleteAccount = "Do you want to delete your account?";
         GameText.day = "day";
         GameText.hour = "hour";
         GameText.minute = "minute";
         GameText.characterDeletedAfter = "your characted will be deleted after";
         GameText.characterLockedUntil = "your character is locked, will be openned after";
         GameText.deleteCharacter = "Delete character";
         GameText.passiveSkill = "Passive skill";
         GameText.downloading = "Downloading ";
         GameText.loadingData = "Loading data.";
         GameText.logOut = "Log out";
         GameText.supporterGreeting = "I am your supporter";
         GameText.position = "Position ";
         GameText.free = "Free";
         GameText.screen = "Screen";
         GameText.startGame = "Start Game";
         GameText.selectSupporter = "Select Supporter";
         GameText.potential = "Potential";
         GameText.outOfPotentialPoints = "You are out of Potential Points?";
         GameText.loggingIn = "Logging in. Please wait.";
         GameText.worldChannel = "World Channel";
         GameText.content = "Content";
         GameText.upgrade = "Upgrade";
         GameText.material = "material";
         GameText.getItem = "Get";
         GameText.putItem = "Put";
         GameText.enhance = "Enhance";
         GameText.splitItem = "Split Item";
         GameText.destroy = "Destroy";
         GameText.combineMaterials = "Combine Materials";
         GameText.combine = "Combine";
         GameText.askCombineAmount = "Enter the number that you want to combine";
         GameText.switchToVirtualKeys = "Switch to virtual keys Mode";
         GameText.switchToTouch = "Switch to Touch Mode";
         GameText.pkModeOff = "PK mode is off";
         GameText.pkModeOn = "PK mode is turned On";
         GameText.trade = "Trade";
         GameText.lock = "Lock";
         GameText.enterMoney = "Enter money";
         GameText.confirm = "Confirm";
         GameText.enterTradeMoney = "Enter money that you want to trade";
         GameText.tradeInvitation = "Trade Invitation";
         GameText.wantsToTrade = "want to invite you to have a trade";
         GameText.enterTradeItemAmount = "Enter number of items that you want to trade";
         GameText.transporterGreeting = "I am a trasporter";
         GameText.transport = "Transport";
         GameText.exchange = "Exchange";
         GameText.personal = "Personal";
         GameText.xpLabel = "Xp: ";
         GameText.pickUpFriend = "Pick up a friend";
         GameText.guideGreeting = "I will guide you. Let's go";
         GameText.all = "All";
         GameText.chest = "Chest";
         GameText.autoPut = "Automatically Put";
         GameText.askAutoPutMaterials = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
         GameText.cannotChangeWhenSpawned = "Cannot change status when spawned";
         GameText.amount = "Amount";
         GameText.oceanOnlySkill = "This skill can only be used on ocean";
         GameText.fullHp = "You are full of HP";
         GameText.fullMp = "You are full of MP";
         GameText.lowSetting = "low setting";
         GameText.completeSkillSeries = "Complete the series of Skill to wake up the character";
         GameText.activeSkill = "Active skill";
         GameText.seaSkill = "Sea skill";
         GameText.jobSkill = "Job skill";
         GameText.buffSkill = "Buff Skill";
         GameText.newGame = "New Game";
         GameText.loginTitle = "Login";
         GameText.registerSuccess = "Register successfully";
         GameText.guide = "Guide";
         GameText.skip = "Skip";
         GameText.pirate = "Pirate";
         GameText.goodLuck = "Good luck have fun";
         GameText.learnSkillHint = "Talk to Gap to learn skill";
         GameText.owned = "owned";
         GameText.cancelTitle = "Cancel";
         GameText.equipped = "Equipped";
         GameText.newSkill = "New Skill";
         GameText.itemsSuffix = "items";
         GameText.askAddPotentialTo = "How many potential point do you want to add to ";
         GameText.extend = "Extend";
         GameText.takeAllMaterials = "Take all material out";
         GameText.askTakeOutAmount = "How many do you want to take out ";
         GameText.inputAmount = "Input amount";
         GameText.askPutInAmount = "How many do you want to put in ";
         GameText.search = "Search";
         GameText.ready = "Ready";
         GameText.cancelSearch = "Cancel";
         GameText.pvpWelcome = "Welcome to PvP Arena";
         GameText.findingOpponent = "Finding opponent";
         GameText.readyCountdown = "30s to be ready.\nRemaining time is:";
         GameText.gaveUpFinding = "You are just giving up finding opponent";
         GameText.pvpPointsLabel = "PvP Points: ";
         GameText.winLoseLabel = "Win/Lose: ";
         GameText.waitOpponentReady = "Wait for opponent ready";
         GameText.readyRemaining = "READY. \nRemaining time is:";
         GameText.joiningMatch = "Joining match";
         GameText.putUpgradeItem = "Please put the item that you want to upgrade in";
         GameText.askBuyPrefix = "Do you want to buy ";
         GameText.fightLabel = "Fight: ";
         GameText.supportLabel = "Support: ";
         GameText.buffSkillNotLearned = "Buff skill is not learned yet";
         GameText.teamInternalPoints = "Team Internal Points";
         GameText.levelUpSuffix = " Level Up";
         GameText.support = "Support";
         GameText.mainPage = "Main page";
         GameText.forum = "Forum";
         GameText.changePassword = "Change Password";
         GameText.forgotPassword = "Forgot Password";
         GameText.wantsToJoinParty = " want to join your party";
         GameText.joinGroup = "Join Group";
         GameText.adminTest = "Admin Test";
         GameText.enhanceTitle = "Enhance";
         GameText.punchSocket = "Punch a socket";
         GameText.itemNotFound = "Item not found.";
         GameText.putEnhanceStone = "Please put in the stone that you want to enhance.";
         GameText.enhanceItem = "Enhance Item";
         GameText.itemSocketing = "Item socketing";
         GameText.separateStone = "Separate Stone";
         GameText.takeStone = "Take Stone";
         GameText.combineStone = "Combine Stone";
         GameText.openNext = "Open Next";
         GameText.combineTitle = "Combine";
         GameText.continueText = "Continue";
         GameText.topUp = "Top up";
         GameText.processingWait = "Processing. Please wait";
         GameText.askExitToLogin = "Exit to login screen?";
         GameText.locked = "Locked";
         GameText.inputTheAmount = "Input the amount";
         GameText.keepCombining = "Keep Combining";
         GameText.sound = "Sound";
         GameText.themeSong = "Theme song";
         GameText.effect = "Effect";
         GameText.remove = "Remove";
         GameText.list = "List";
         GameText.autoReviveUsed = "Auto revive is used";
         GameText.autoReviveOn = "Auto revive is ON";
         GameText.autoUseReviveItem = "Auto use revive item";
         GameText.redLineFailed = "RedLine pass failed";
         GameText.redLinePassed = "RedLine passed";
         GameText.activeDevilSkill = "Active Devil Skill";
         GameText.passiveDevilSkill = "Passive Devil Skill";
         GameText.buffDevilSkill = "Buff Devil Skill";
         GameText.start = "Start";
         GameText.selectFlag = "Select flag";
         GameText.clearRam = "Clear RAM";
         GameText.ramErased = "RAM erased. Please restart game";
         GameText.touchToReconnect = "Cannot connect. Touch screen again to reconnect";
         GameText.crewTitle = "Crew";
         GameText.brother = "Brother";
         GameText.minutesAgo = " minute(s) ago";
         GameText.hoursSuffix = " hour(s)";
         GameText.captainRank = "Captain";
         GameText.officerRank = "Officer";
         GameText.navigatorRank = "Navigator";
         GameText.pirateRank = "Pirate";
         GameText.sendGift = "Send Gift";
         GameText.crewQuest = "Quest";
         GameText.level = "Level";
         GameText.kick = "Kick";
         GameText.sendGiftAction = "Send Gift";
         GameText.promote = "Promote";
         GameText.askPrefix = "Do you want to ";
         GameText.leaveCrewQuestion = "Leave the Crew?";
         GameText.leaveCrew = "Leave";
         GameText.index = "Index";
         GameText.enterAnnouncement = "Enter new announcement";
         GameText.crewAnnouncement = "Crew Annoucement";
         GameText.decline = "Decline";
         GameText.joinCrewRequestSuffix = " send a request to join your Crew?";
         GameText.donate = "Donate";
         GameText.askSelectPrefix = "Do you want to select ";
         GameText.crewFlagSuffix = " as your Crew 's flag?";
         GameText.inviteToCrew = "Invite to Crew";
         GameText.requestToCrew = "Send Request to Crew";
         GameText.clanInvitation = "Clan invitation";
         GameText.crewInviteSuffix = " want to invite you to the Crew.";
         GameText.ok = "Ok";
         GameText.transform = "Transform";
         GameText.rateLabel = "Rate: ";
         GameText.askMoveEnhancePoints = "Do you want to move enhance points from 2 items with the fee is ";
         GameText.setupAutoAttackFirst = "Need to setup auto attack first";
         GameText.crewSuffix = " (Crew)";
         GameText.upgradeWord = "upgrade";
         GameText.daysAgo = "day(s) ago";
         GameText.weekAgo = "1 week ago";
         GameText.you = "You";
         GameText.crewInventory = "Crew Inventory";
         GameText.reset = "Reset";
         GameText.resetTimesLabel = "Reset times: ";
         GameText.notification = "Notification";
         GameText.haha = "Ha ha";
         GameText.under18Limit = "Player under 18yo is under 180min/day limit";
         GameText.receiveGift = "Receive Gift";
         GameText.receivedGift = "Received Gift";
         GameText.lastRecord = "Last Record";
         GameText.notForSale = "Not for sale";
         GameText.showName = "show name";
         GameText.noData = "No data";
         GameText.pagePrefix = "Page ";
         GameText.peopleWaiting = " people in the waiting room.";
         GameText.showHat = "Show hat";
         GameText.fashionWeapon = "Fashion weapon";
         GameText.page = "Page";
         GameText.getGoods = "Get";
         GameText.stopSelling = "Stop selling";
         GameText.weaponHat = "Weapon - Hat";
         GameText.clothes = "Clothes";
         GameText.jewelry = "Jewelry ";
         GameText.upgradeDevil = "Upgrade Devil";
         GameText.upgradeSkill = "Upgrade Skill";
         GameText.shop = "Shop";
         GameText.currently = "Currently";
         GameText.dungeon = "Dungeon";
         GameText.max = "Max";
         GameText.maxLevel = "Max level";
         GameText.devilLevelLabel = "Devil level: ";
         GameText.decorate = "Decorate";
         GameText.exchangeGift = "Exchange gift";
         GameText.checkServer = "Check server";
         GameText.gift = "Gift";
         GameText.healthNotice = "For good health, please limit playing no more than 180 minutes a day.";
         GameText.youPassed = "You Passed";
         GameText.youFailed = "You failed";
         GameText.clickSearchWhenReady = "Click search when you are ready";
         GameText.searchingOpponent = "Searching for opponent";
         GameText.currentlyInMatch = "Currently in match";
         GameText.open = "Open";
         GameText.questTab = "Quest";
         GameText.wanted = "WANTED";
         GameText.noEventMonster = "No event monster near you. Put ball in skill bar to throw.";
         GameText.levelTooLowForQuest = "1 Your level is too low for this quest. Comeback when reach level ";
         GameText.background = "Background";
         GameText.quickChat = "Quick chat";
         GameText.serverShort = "Sv";
         GameText.changeEquipment = "Change equipment";
         GameText.selectEquipmentToContinue = "Please select your equipment to continue.";
         GameText.changeSuccessful = " Change successful.";
         GameText.setUpSuccessful = " Set up successful.";
         GameText.chooseQuickly = "Choose quickly";
         GameText.ingredient = "Ingredient";
         GameText.mosaicStone = "Mosaic stone";
         GameText.both = "Both";
         GameText.takeAllMosaicStones = "Take all mosaic stones";
         GameText.putAllIngredients = "Put all ingredients into chest";
         GameText.putAllMosaicStones = "Put all mosaic stones into chest";
         GameText.system = "System";
         GameText.autoReloggedAt = "You were disconnected from the server and auto re-logged in at: ";
         GameText.activityLabel = "Activity: ";
         GameText.masterTitle = "Master";
         GameText.fanpage = "Fanpage";
         GameText.perfect = "Perfect";
         GameText.perfectShop = "Perfect Shop";
         GameText.noSeastone = "You have not put seastone in yet";
         GameText.createPrefix = "Create ";
         GameText.activate = "Activate";
         GameText.activateHideLine = "Activate hide line";
         GameText.treasure = "Treasure";
         GameText.growlSound = "Gruuu..u ..u ...";
         GameText.barkSound = "woof woof woof";
         GameText.startTitle = "Start";
         GameText.increasePowerBoost = "Increase Power Boost Points";
         GameText.decreasePbLabel = "Decrease PB: ";
         GameText.friendlyMatch = "Friendly match";
         GameText.superRank = "Super Rank";
         GameText.pvpChallengeFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
         GameText.superStone = "Super stone";
         GameText.superStoneTitle = "Super stone";
         GameText.materialStone = "Material stone";
         GameText.crewChallenge = "Crew challenge";
         GameText.crewChallengeTitle = "Crew Challenge";
         GameText.participants = "Participants";
         GameText.arrange = "Arrange";
         GameText.positionPrefix = "Position ";
         GameText.needSuperAndInlayStone = "Must have super stone and inlay stone to complete.";
         GameText.crewChallengeSuffix = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
         GameText.combineAction = "Combine";
         GameText.combineEquipment = "Combine Equipment";
         GameText.showBuffSkill = "Show Buff Skill";
         GameText.phoneBunnyEars = "Phone Bunny Ears";
         GameText.comingSoonTitle = "Coming soon";
         GameText.levelReduceLabel = "Level reduce: ";
         GameText.superUpgrade = "Super Upgrade";
         GameText.upgradeDial = "Upgrade DIAL";
         GameText.upgradePlus = "Upgrade +";
         GameText.selectResolution = "Select Resolution:";
         GameText.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameText.low = "Low";
         GameText.veryLow = "Very low";
         GameText.high = "High";
         GameText.indexHeader = "--- Index ---";
         GameText.informationHeader = "--- Information ---";
         GameText.inlayStoneHeader = "--- Inlay Stone ---";
         GameText.fullSetHeader = "--- Full set ---";
         GameText.materialTab = "Material";
         GameText.itemTab = "Item";
         GameText.sellBeri = "Sell Beri";
         GameText.askSellBeriAmount = "How many beri do you want to sell?";
         GameText.rate = "Rate";
         GameText.levelReduceLabel = "Level reduce: ";
         GameText.superUpgrade = "Super Upgrade";
         GameText.upgradePlus = "Upgrade +";
         GameText.selectResolution = "Select Resolution:";
         GameText.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameText.low = "Low";
         GameText.veryLow = "Very low";
         GameText.high = "High";
         GameText.indexHeader = "--- Index ";
         GameText.informationHeader = "--- Information ---";
         GameText.inlayStoneHeader = "--- Inlay Stone ---";
         GameText.fullSetHeader = "--- Full set ---";
         GameText.materialTab = "Material";
         GameText.itemTab = "Item";
         GameText.sellBeri = "Sell Beri";
         GameText.askSellBeriAmount = "How many million Beri do you want to sell?";
         GameText.plusPrefix = "Plus ";
         GameText.compareItemIndex = "Compare the item index to currently equipped item at same level.";
         GameText.clear = "Clear";
         GameText.receiveToResell = "Receive items and materials to resell.";
         GameText.rate = "Rate";
         GameText.blockRequests = "Block requests";
         GameText.blockingStrangers = "You are currently blocking messages from strangers.";
         GameText.maintenanceNotice = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
         GameText.askWantFromFormat = "Do you want %s from %s?";
         GameText.notChosenYet = "You have not chosen yet.";
         GameText.levelInfix = " Level ";
         GameText.superBoss = "Super Boss";
         GameText.superHairBonus = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
         GameText.giveRuby = "Give Ruby";
         // The label arrays below replace whole GameText arrays at once, so their lengths follow
         // the English lists given here.
         GameText.pkFlagNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow",
               "Purple", "Orange", "Pink"};
         GameText.skillKeyNames = new String[]{"Q", "W", "E", "R", "T"};
         GameText.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
         GameText.jobNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
         String[][] characterStyles = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
               {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
         String[] styleNames = {"Style 1", "Style 2"};
         GameText.itemStatNames = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
         GameText.skillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
         GameText.targetTypeNames = new String[]{"all", "Personal", "allies", "enemies"};
         GameText.dropTypeNames = new String[]{"Item", "Potion", "Gold"};
         GameText.effectTypeNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked",
               "Burn", "Tangle", "Draining", "Poison"};
         GameText.jobDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!",
               "A true swordman not only uses a sword but must learn everything about it",
               "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
               "Navigators lead the ship in the right way and can also control the weather",
               "Shooter are heroes of the sea. This gun is my pride"};
         GameText.enhanceMaterialNames = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ",
               "Insure Enhance", "Increase 100% enhance rate"};
         GameText.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ",
               "Ruby: ", "Announcement"};
         GameText.menuShortcutNames = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit",
               "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
         String[] crewRanks = {"Captain", "Officer", "Navigator"};
         GameText.tutorialTips = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ",
               "Please click GUIDE to open new player tutorial or SKIP to move on.",
               "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ",
               "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here",
               "If you want to go somewhere, just touch there", "Press left key to change focus",
               "Touch here to change focus", "Touch to interact with NPC or fight with enemy",
               "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender",
               "1 new message, touch here to view the sender", "This will show your quest",
               "You have 2 skill bar, press 0 to switch between them ",
               "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ",
               "Touch on the item to pick it up ",
               "Picked up items will be stored in the inventory. Click the left key to open your inventory",
               "Picked up items will be stored in the inventory. Touch here to open your inventory",
               "This is your inventory. Choose it and use if you want",
               "Item that has amount can be assigned to skill slot for quick use ",
               "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it",
               "Now run to the right and see the head of village",
               "NPC with ! sign above will have some quests for you. Come to see them",
               "Open inventory to see your new quest",
               "This is the place where showing all information about your quests", "Now go and finish your quest",
               "You level is up and your strength is increased. Open your inventory to take a look at your strength detail",
               "This part will show everything about your skills",
               "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills",
               "This part will show your detail and your potential points detail",
               "The left bar is showing all information about you",
               "The right bar is showing all detail about potential points",
               "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.",
               "Touch here to use other functions",
               "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ",
               "You can use enhance Item Function now. Let's see NPC Johny to take a look.",
               "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
         GameText.pickupOptions = new String[][]{{"Pick all items", "Only purple items and above",
               "Only orange items and above", "No item"},
               {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"},
               {"Collect all beri", "Don't collect beri"}};
         GameText.potionOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first",
               "Use bigger potion first"};
         GameText.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
         GameText.autoFightOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight",
               "Don't use skill ", "Use skill automatically "};
         GameText.dataCategoryNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface",
               "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
         GameText.cardFieldNames = new String[]{"Serial No.", "PIN"};
         GameText.identityFieldNames = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID",
               "Issued date(day.month.year)", "Issued place", "Phone/Email"};
         GameText.identityFieldSamples = new String[]{"Alex Sample", "01.01.1990", "1 Sample Street", "000000000",
               "10.10.2010", "Manila", "0900000000"};
         String[] loginHints = {"email/phone", "6-12 chars"};
         GameText.auctionStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
         GameText.uniformNames = new String[]{"Yellow uniform", "Red uniform"};
         GameText.battleOrderNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower",
               "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack",
               "Use Buff"};
         GameText.quickChatMessages = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon",
               "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew",
               "Let me join your party.", "Who wants to trade?"};
         GameText.levelRangeNames = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
         String[] levelRates = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameText.superStoneEffects = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%",
               "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%",
               "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
         String[] levelRatesRepeat = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameText.townGuides = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
               "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
               "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
               "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
               "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
               "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
         GameText.blockOptionNames = new String[]{"Block all", "Messages", "Friend request", "Party invites",
               "Trade request", "Challenge request", "Show again"};
         GameText.blockOptionDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests",
               "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
         GameText.blockNoticeSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite",
               " wants to trade", " challenged you ", ""};
      } else {
         // Any other variant, including the 0 left by a missing or unreadable file, takes the
         // default texts.
         GameText.loadDefaults();
      }

      // instance is assigned before the remaining setup, so it is already non-null while the
      // settings screens and initGame run.
      instance = this;
      ScrollBar.setup();
      // Cached once; it selects the touch sizes below, the touch layout in initGame, and whether
      // the main menu gets a Setting entry.
      hasPointerEvents = super.hasPointerEvents();
      // mode stays 0 by day. Calendar field 11 is HOUR_OF_DAY on a 0 to 23 clock, so hour 17 keeps
      // 0 while hours 18, 23 and 5 take nightFlag.
      byte mode = 0;
      int hour;
      // Night mode from 18:00 to 06:00
      if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
         mode = nightFlag;
      }

      nightMode = mode;
      // Either dimension under 200 counts as small; for example, a 176 by 208 screen is small
      // because its width is under 200.
      if (screenWidth < 200 || screenHeight < 200) {
         smallScreen = true;
         Widget.defaultWidth = 60;
         Widget.defaultHeight = 20;
         Widget.lineHeight = 46;
         HpBar.size = 16;
      }

      // Touch devices get 40 whatever the screen size; only non-touch small screens drop to 30.
      itemSize = 36;
      // This runs after the small-screen branch, so on a small touch screen the widget size
      // becomes 70 by 30 instead of 60 by 20, while HpBar.size stays 16.
      if (hasPointerEvents) {
         itemSize = 40;
         pointerEvents = new ObjectList();
         Widget.defaultHeight = 30;
         Widget.lineHeight = 46;
         Widget.defaultWidth = 70;
      } else if (smallScreen) {
         itemSize = 30;
      }

      if ((dataBytes = MathUtil.loadFile("Main_Load_Image_Android_OK")) != null) {
         ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
         DataInputStream dis = new DataInputStream(bais);

         try {
            dis.readUTF();
            dis.close();
         } catch (Exception e) {
         }
      }

      // Server settings load first; connectToServer later reads their enabled flag, host and port.
      ServerSettingsScreen.getInstance().loadSettings();
      SettingScreen.getInstance();
      SettingScreen.loadSettings();
      this.initGame();
   }

   /**
    * Loads fonts and trig tables, builds the skill-bar slots, applies the stored one-byte
    * settings, creates the shared panels, sizes the HUD from the screen, builds the main menu and
    * finally shows and submits the login screen. The layout values written to HudPanel and
    * ItemMenu here are static and used by the panels built afterwards.
    */
   public final void initGame() {
      Fonts.loadFonts();
      MathUtil.initCosAndTan();
      // Two bars of five slots each, all filled with new TargetSlot objects, so no entry is null.
      Player.itemSlots = new TargetSlot[2][];

      for (int i = 0; i < Player.itemSlots.length; ++i) {
         Player.itemSlots[i] = new TargetSlot[5];

         for (int j = 0; j < Player.itemSlots[i].length; ++j) {
            Player.itemSlots[i][j] = new TargetSlot();
         }
      }

      // Copies defaultText over activeText one entry at a time, which needs defaultText to be at
      // least as long as activeText.
      if (serverVariant == 1) {
         for (int k = 0; k < TextUtil.activeText.length; ++k) {
            TextUtil.activeText[k] = TextUtil.defaultText[k];
         }
      }

      byte[] dataBytes;
      DataInputStream dis;
      // Each stored setting below is optional: a missing file or a failed read keeps the value
      // already set, except SUB_SPAM, which falls back to 0 on a failed read.
      if ((dataBytes = MathUtil.loadFile("SUB_TYPETOUCH")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            BattleScreen.formation = dis.readByte();
            dis.close();
         } catch (Exception e) {
         }
      }

      // Low graphics and background-off accept any nonzero byte, while quantity mode and
      // showBackground need exactly 1, so a stored 2 turns lowGraphic on but leaves showBackground
      // off.
      if ((dataBytes = MathUtil.loadFile("SUB_LOWGRAPHIC")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            lowGraphic = dis.readByte() != 0;
            dis.close();
         } catch (Exception e) {
         }
      }

      if ((dataBytes = MathUtil.loadFile("SUB_OFFBG")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            offBackground = dis.readByte() != 0;
            dis.close();
         } catch (Exception e) {
         }
      }

      if ((dataBytes = MathUtil.loadFile("Main_isQty")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            ScrollBar.quantityMode = dis.readByte() == 1;
            dis.close();
         } catch (Exception e) {
         }
      }

      // Reads the first two raw bytes without a try block, so this file needs at least two bytes
      // or the index error leaves initGame early.
      if ((dataBytes = MathUtil.loadFile("MAIN_SOUND")) != null) {
         FlagHolder.soundOn = dataBytes[0] == 1;
         FlagHolder.musicOn = dataBytes[1] == 1;
      }

      if ((dataBytes = MathUtil.loadFile("SUB_TAITHO")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            showBackground = dis.readByte() == 1;
            dis.close();
         } catch (Exception e) {
         }
      }

      if ((dataBytes = MathUtil.loadFile("SUB_SSITEM")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            ssItemFlag = dis.readByte();
            dis.close();
         } catch (Exception e) {
         }
      }

      if ((dataBytes = MathUtil.loadFile("SUB_SPAM")) != null) {
         ByteArrayInputStream baos = new ByteArrayInputStream(dataBytes);
         dis = new DataInputStream(baos);

         try {
            spamFlag = dis.readByte();
            dis.close();
         } catch (Exception e) {
            spamFlag = 0;
         }
      }

      // Images load after the stored flags, so any image choice that reads lowGraphic or
      // offBackground already sees the saved values.
      ImageLoader.loadImages();
      Dialog.headerHeight = 15;
      BaseScreen.scrollAnimator = new ScrollAnimator();
      new ScrollAnimator();
      gameMap = new ChatTabsPanel();
      chatPanel = new GameScreen();
      tradeScreen = new Background();
      friendList = new TileMap();
      auctionScreen = new GameScreen2();
      // Short touch screens get the extra layout; a 176 by 208 touch screen qualifies and a 320 by
      // 240 one does not.
      if (screenHeight < 220 && hasPointerEvents) {
         extraLayout = true;
      }

      HudPanel hud;
      // The HudPanel built here also supplies gap for the slot count below.
      if ((hud = new HudPanel()).fullScreen) {
         HudPanel.height = 240;
         HudPanel.width = 260;
      }

      // Clamp to the screen: with screenHeight 240 and headerHeight 25 the height limit is 240 -
      // 55 - 25 = 160, so a full-screen height of 240 becomes 160.
      if (HudPanel.width > screenWidth) {
         HudPanel.width = screenWidth;
      }

      if (HudPanel.height > screenHeight - 55 - headerHeight) {
         HudPanel.height = screenHeight - 55 - headerHeight;
      }

      // Added after the clamp, so the HUD may end up 30 pixels over the limit; for example, a
      // 208-pixel touch screen gets 128 + 30 = 158.
      if (extraLayout) {
         HudPanel.height += 30;
      }

      // 28 per row by default, one eighth of the height when the HUD is under 224 tall (for
      // example, 160 / 8 = 20), and 16 on small screens; the touch branch below then overrides all
      // of these.
      HudPanel.rowHeight = 28;
      if (224 > HudPanel.height) {
         HudPanel.rowHeight = HudPanel.height / 8;
      }

      if (smallScreen) {
         HudPanel.rowHeight = 16;
      }

      // On touch devices zeroA and rowHeight are 32 and 30 in full screen or 28 and 28 otherwise,
      // then six rows are capped to fit: a height of 160 with 28-pixel rows gives 168, which is
      // too tall, so rowHeight becomes 160 / 6 = 26.
      if (hasPointerEvents) {
         if (hud.fullScreen) {
            HudPanel.zeroA = 32;
            HudPanel.rowHeight = 30;
         } else {
            HudPanel.zeroA = 28;
            HudPanel.rowHeight = 28;
         }

         if (HudPanel.rowHeight * 6 > HudPanel.height) {
            HudPanel.rowHeight = HudPanel.height / 6;
         }
      } else if (smallScreen) {
         HudPanel.zeroA = 20;
      } else {
         HudPanel.zeroA = 24;
      }

      // Columns are the width left after 60 pixels divided by zeroA, capped at 6: a width of 260
      // with zeroA 32 gives 200 / 32 = 6, and 240 with zeroA 24 gives 7, which is capped to 6.
      if ((ItemMenu.columns = (HudPanel.width - 60) / HudPanel.zeroA) > 6) {
         ItemMenu.columns = 6;
      }

      // gap << 1 is twice the gap; the remaining height divided by zeroA gives the slot count,
      // also capped at 6.
      if ((ItemMenu.slotCount = (HudPanel.height - (hud.gap << 1)) / HudPanel.zeroA) > 6) {
         ItemMenu.slotCount = 6;
      }

      // Centres the HUD horizontally and slightly below centre vertically: with centerY 160,
      // headerHeight 25 and height 160, originY is 160 + 25 - 12 - 80 = 93, or 78 with the extra
      // layout.
      HudPanel.originX = centerX - HudPanel.width / 2;
      HudPanel.originY = centerY + 25 - headerHeight / 2 - HudPanel.height / 2;
      if (extraLayout) {
         HudPanel.originY -= 15;
      }

      // Main menu tabs in order: inventory, equipment, information, skills and quests, with
      // Setting added only for devices without touch.
      mainMenu = new ItemPicker(HudPanel.originX);
      ObjectList menuItems = new ObjectList();
      (inventoryButton = new ShopPanel2(GameText.inventory, Player.playerId, (byte)0, HudPanel.originX)).initButtons();
      menuItems.add(inventoryButton);
      menuItems.add(new SpeedDialScreen(GameText.equipment));
      menuItems.add(new TeamPanel(GameText.infoTab));
      menuItems.add(new ItemPanel(GameText.skillTab));
      menuItems.add(new ListPanel(GameText.questTab));
      if (!hasPointerEvents) {
         // Uses chatPanel's main menu, so chatPanel must already exist; it is created above.
         menuItems.add(new CallLogScreen(GameText.setting, chatPanel.buildMainMenu()));
      }

      mainMenu.setItems(menuItems);
      soundPlayer = new Logger();
      Logger.init();
      mapScreen = new LoginScreen();
      // npcPanel is built before the login screen is shown, so it exists by the time onShow and
      // submitLogin run.
      npcPanel = new ItemInventoryPanel(Player.slotLimit);
      mapScreen.onShow();
      mapScreen.submitLogin();
   }

   /**
    * Draws one frame in layers from back to front; the camera offset is reset between layers
    * because screens may leave a translation or clip behind. Any exception is printed and the rest
    * of the frame is skipped, so the loop keeps running.
    */
   public final void paintContent(Graphics graphics) {
      try {
         // The painter is reused across frames and given this frame's Graphics before anything is
         // drawn.
         this.graphicsWrapper.graphics = graphics;
         // Clears to black first so that areas the screen does not cover show black.
         if (showBackground) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, screenWidth, screenHeight);
         }

         screenManager.draw(this.graphicsWrapper);
         // Puts the origin back at 0,0 and the clip at full screen after the screen's own drawing.
         applyCameraOffset(this.graphicsWrapper);
         if (GameScreen.noticeBarHeight > 0) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, screenWidth, GameScreen.noticeBarHeight);
            // The bar image loads on the first frame that shows the bar and is drawn from the next
            // frame on, so that first frame has no image.
            if (InterfacePanel.slotImage28 == null) {
               InterfacePanel.slotImage28 = GameImage.loadScaled("/interface/plus12_2.png");
            } else {
               this.graphicsWrapper.drawSprite(InterfacePanel.slotImage28, 0, 0, 0);
            }

            if (Fonts.messageFont != null) {
               // The notice is drawn only once the message font has loaded; menuOffset shifts it
               // horizontally from 13 pixels.
               Fonts.messageFont.drawText(this.graphicsWrapper, GameText.healthNotice, menuOffset + 13, 1, 0);
            }
         }

         if (overlayDialog != null) {
            overlayDialog.draw(this.graphicsWrapper);
         }

         // An active dialog hides the menu panel, the name screen and the task layer; the overlay
         // dialog above is drawn either way.
         if (activeDialog != null) {
            activeDialog.draw(this.graphicsWrapper);
         } else {
            if (menuPanel.active) {
               menuPanel.draw(this.graphicsWrapper);
            } else if (NameScreen.resetPending) {
               NameScreen.getInstance().draw(this.graphicsWrapper);
            }

            BattleScreen.paintTasks(this.graphicsWrapper, false);
         }

         // Effects and the notice stack are skipped while GameScreen reports block 2; the notice
         // stack also needs a session.
         if (!GameScreen.isBlocked((byte)2)) {
            applyCameraOffset(this.graphicsWrapper);
            BattleScreen.paintEffect(this.graphicsWrapper);
            if (GameScreen.session != null) {
               BattleScreen.paintNoticeStack(this.graphicsWrapper);
            }
         }

         // Reset again so the toast fill and message lines below draw at screen coordinates.
         applyCameraOffset(this.graphicsWrapper);
         if (toastTimer > 0) {
            this.graphicsWrapper.setColor(0);
            this.graphicsWrapper.fillRect(0, 0, screenWidth, screenHeight);
         }

         if (GameScreen.blockSpells) {
            for(int i = 0; i < messageQueue.size(); ++i) {
               String line = (String)messageQueue.get(i);
               if (i < 20) {
                  Fonts.textFont.drawText(this.graphicsWrapper, line, 0, screenHeight - lineHeight - i * lineHeight, 0);
                  // The shadow copy sits one pixel up and left of the main text.
                  Fonts.shadowFont.drawText(this.graphicsWrapper, line, -1, screenHeight - lineHeight - i * lineHeight - 1, 0);
               } else {
                  Fonts.textFont.drawText(this.graphicsWrapper, line, screenWidth, screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                  Fonts.shadowFont.drawText(this.graphicsWrapper, line, screenWidth - 1, screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
               }
            }
         }

         // The inventory HUD is drawn last so it stays on top of every other layer.
         MainHud.drawInventory(this.graphicsWrapper);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Advances one tick: counters and timers, effects, then input and ticks for the highest-ranked
    * owner (active dialog, menu panel, overlay, name screen, then screen), then the screen's own
    * tick and the end-of-tick pointer resets. Exceptions are printed so one bad tick does not stop
    * the loop.
    */
   public final void update() {
      try {
         // The counter runs 0 to 12000, so animFrame ranges 0 to 3000.
         if (++frameCounter > 12000) {
            frameCounter = 0;
         }

         animFrame = frameCounter / 4;
         if (idleTimer > 0) {
            --idleTimer;
         }

         // The clock is sampled every fifth frame only, for example at frames 5, 10 and 15.
         if (frameCounter % 5 == 0) {
            lastTimeMillis = System.currentTimeMillis();
         }

         // The toast fades in steps of a tenth of the screen height; on a 320-pixel screen a
         // toastTimer of 320 lasts 10 ticks.
         if (toastTimer > 0) {
            toastTimer -= screenHeight / 10;
         }

         BattleScreen.updateEffect();
         BattleScreen.updateNotices();
         // In combat, effects and notices advance twice per tick, so they run at double speed.
         if (GameScreen.inCombat) {
            BattleScreen.updateEffect();
            BattleScreen.updateNotices();
         }

         // An active dialog takes the tick alone; tasks, the menu panel, the overlay, the name
         // screen and the screen's key and button handling then run only without one, in that
         // order of precedence.
         if (activeDialog != null) {
            activeDialog.onTick();
         } else {
            BattleScreen.updateTasks();
            if (menuPanel.active) {
               menuPanel.animate();
               menuPanel.update();
            } else if (overlayDialog != null) {
               overlayDialog.onTick();
            } else if (NameScreen.resetPending) {
               NameScreen.getInstance().onTick();
               NameScreen.getInstance().refreshView();
            } else {
               screenManager.pressKeyButton();
               screenManager.updateButtons();
            }
         }

         // The screen ticks on every update even while a dialog or panel holds input.
         screenManager.onTick();
         // Cleared after everything has had its chance this tick, so the release that set it is
         // seen for one update only.
         pointerHandled = false;
         // GameScreen.dragging ends on the tick where dragTimer counts down to exactly 0.
         if (GameScreen.dragTimer > 0 && --GameScreen.dragTimer == 0) {
            GameScreen.dragging = false;
         }

         pointerClicked = false;
         if (cooldownTimer > 0) {
            --cooldownTimer;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Opens the main game connection. The English variant uses its own host whatever serverIndex
    * is; otherwise serverIndex 0 to 4 picks a fixed host and port (indexes 1 and 2 share a host on
    * different ports), and any other index falls back to the first host on another port. Enabled
    * server settings override all of these.
    */
   public static void connectToServer() {
      useAltServer = false;
      // The dispatcher is installed as the sender before connecting, so replies have a handler
      // from the first packet on.
      ServerConnection.setSender(CommandDispatcher.getInstance());
      String host;
      int port;
      if (serverVariant == 1) {
         host = "203.0.113.10";
         port = 2228;
      } else if (serverIndex == 0) {
         host = "203.0.113.20";
         port = 2228;
      } else if (serverIndex == 1) {
         host = "203.0.113.30";
         port = 2228;
      } else if (serverIndex == 2) {
         host = "203.0.113.30";
         port = 2239;
      } else if (serverIndex == 3) {
         host = "203.0.113.40";
         port = 2228;
      } else if (serverIndex == 4) {
         host = "203.0.113.50";
         port = 2239;
      } else {
         host = "203.0.113.20";
         port = 2220;
      }

      // A manually entered host and port replace the computed pair whenever the server settings
      // screen is enabled.
      if (ServerSettingsScreen.getInstance().enabled) {
         host = ServerSettingsScreen.getInstance().IPSERVER;
         port = ServerSettingsScreen.getInstance().port;
      }

      ServerConnection.getInstance().connect(host, port);
      // Cleared after the connection starts, so a failure text from an earlier attempt is not
      // shown for this one.
      pendingMessage = "";
   }

   /**
    * Connects to the alternate service on fixed port 2229; the English variant has its own host,
    * otherwise an even serverSelector picks the first host and an odd one the second (for example,
    * 3 picks the second). Setting useAltServer makes showPendingMessage stay silent while this
    * connection is in use.
    */
   public static void connectToAltServer() {
      useAltServer = true;
      ServerConnection.setSender(CommandDispatcher.getInstance());
      String host;
      if (serverVariant == 1) {
         host = "203.0.113.10";
      } else if (serverSelector % 2 == 0) {
         host = "203.0.113.20";
      } else {
         host = "203.0.113.30";
      }

      ServerConnection.getInstance().connect(host, 2229);
   }

   /**
    * Undoes whatever translation the painter holds, by translating by its negative offset, and
    * restores a full-screen clip.
    */
   public static void applyCameraOffset(Painter graphics) {
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   /**
    * Handles one key event: it refreshes the idle timer, records the key in quantity mode, passes
    * the key to the current input owner, then maps the key code to one or more slots in keyTapped
    * and keyPressed for polling.
    */
   public final void onKeyRepeat(int keyCode) {
      // 4500 ticks of idle time restart on every key event.
      idleTimer = 4500;
      AutoLoginPrompt.advanceCount();
      // Quantity mode records digits, codes 65 to 122, newline, backspace, carriage return and
      // space, so the letter check below can read the latest one.
      if (ScrollBar.quantityMode && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
         lastKeyCode = keyCode;
      }

      // Only the highest-ranked owner gets the key: active dialog, overlay dialog, name screen,
      // then the current screen.
      if (activeDialog != null) {
         activeDialog.select(keyCode);
      } else if (overlayDialog != null) {
         overlayDialog.select(keyCode);
      } else if (NameScreen.resetPending) {
         NameScreen nameScreen = NameScreen.getInstance();
         nameScreen.view.onKeyAction(keyCode);
      } else {
         screenManager.onKeyAction(keyCode);
      }

      // On touch devices any key press turns showNames on, which also makes isKeyInputEnabled and
      // canShowTouchUi return true.
      if (!GameScreen.showNames && hasPointerEvents) {
         GameScreen.showNames = true;
      }

      boolean handled = false;
      // Lowercase ASCII letters map to slots 31..51. Such a key is marked handled and skips the
      // soft-key and digit mapping below; y and i are not, in quantity mode.
      switch(keyCode) {
      case 97:
         handled = true;
         keyTapped[34] = true;
         keyPressed[34] = true;
         break;
      case 98:
         handled = true;
         keyTapped[51] = true;
         keyPressed[51] = true;
         break;
      case 99:
         handled = true;
         keyTapped[48] = true;
         keyPressed[48] = true;
         break;
      case 100:
         handled = true;
         keyTapped[36] = true;
         keyPressed[36] = true;
         break;
      case 101:
         handled = true;
         keyTapped[43] = true;
         keyPressed[43] = true;
         break;
      case 103:
         handled = true;
         keyTapped[31] = true;
         keyPressed[31] = true;
         break;
      case 104:
         handled = true;
         keyTapped[33] = true;
         keyPressed[33] = true;
         break;
      case 105:
         handled = !ScrollBar.quantityMode || NameScreen.resetPending;
         keyTapped[46] = true;
         keyPressed[46] = true;
         break;
      case 106:
         handled = true;
         keyTapped[35] = true;
         keyPressed[35] = true;
         break;
      case 107:
         handled = true;
         keyTapped[37] = true;
         keyPressed[37] = true;
         break;
      case 109:
         handled = true;
         keyTapped[42] = true;
         keyPressed[42] = true;
         break;
      case 111:
         handled = true;
         keyTapped[44] = true;
         keyPressed[44] = true;
         break;
      case 112:
         handled = true;
         keyTapped[50] = true;
         keyPressed[50] = true;
         break;
      case 113:
         handled = true;
         keyTapped[47] = true;
         keyPressed[47] = true;
         break;
      case 115:
         handled = true;
         keyTapped[38] = true;
         keyPressed[38] = true;
         break;
      case 119:
         handled = true;
         keyTapped[32] = true;
         keyPressed[32] = true;
         break;
      case 120:
         handled = true;
         keyTapped[49] = true;
         keyPressed[49] = true;
         break;
      case 121:
         handled = !ScrollBar.quantityMode || NameScreen.resetPending;
         keyTapped[45] = true;
         keyPressed[45] = true;
         break;
      // 'l' and -21 set their slots but still fall through to the mapping below; that mapping has
      // no case for either of them, so only the quantity-mode check applies.
      case 108:
         handled = false;
         keyTapped[39] = true;
         keyPressed[39] = true;
         break;
      case -22:
         handled = true;
         keyTapped[41] = true;
         keyPressed[41] = true;
         break;
      case -21:
         handled = false;
         keyTapped[40] = true;
         keyPressed[40] = true;
      }

      if (!handled) {
         // Maps the recorded letter, upper or lower case, to a digit slot: r/R goes to 21, the
         // same slot as '1' (49 - 28); t/T to 23 ('3'); y/Y to 25 ('5'); u/U to 27 ('7'); i/I to
         // 29 ('9').
         if (ScrollBar.quantityMode && !NameScreen.resetPending) {
            if (lastKeyCode != 114 && lastKeyCode != 82) {
               if (lastKeyCode != 116 && lastKeyCode != 84) {
                  if (lastKeyCode != 121 && lastKeyCode != 89) {
                     if (lastKeyCode != 117 && lastKeyCode != 85) {
                        if (lastKeyCode == 105 || lastKeyCode == 73) {
                           keyTapped[29] = true;
                           keyPressed[29] = true;
                        }
                     } else {
                        keyTapped[27] = true;
                        keyPressed[27] = true;
                     }
                  } else {
                     keyTapped[25] = true;
                     keyPressed[25] = true;
                  }
               } else {
                  keyTapped[23] = true;
                  keyPressed[23] = true;
               }
            } else {
               keyTapped[21] = true;
               keyPressed[21] = true;
            }
         }

         // Soft keys, '#', '*' and digits get slots here only when the letter mapping above did
         // not mark the key handled.
         switch(keyCode) {
         case -7:
            keyTapped[13] = true;
            keyPressed[13] = true;
            break;
         case -6:
            keyTapped[12] = true;
            keyPressed[12] = true;
            break;
         case -5:
         // Code -5 and newline share slot 5, so both count as action 5 in isActionHeld.
         case 10:
            keyTapped[5] = true;
            keyPressed[5] = true;
            break;
         case -4:
            keyTapped[6] = true;
            keyPressed[6] = true;
            break;
         case -3:
            keyTapped[4] = true;
            keyPressed[4] = true;
            break;
         case -2:
            keyTapped[8] = true;
            keyPressed[8] = true;
            break;
         case -1:
            keyTapped[2] = true;
            keyPressed[2] = true;
            break;
         case 35:
            keyTapped[11] = true;
            keyPressed[11] = true;
            break;
         case 42:
            keyTapped[10] = true;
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
            // Digit codes 48 to 57 map to slots 20 to 29; for example, '4' (52) becomes slot 24,
            // which isDirectionHeld reads for direction 0.
            keyTapped[keyCode - 28] = true;
            keyPressed[keyCode - 28] = true;
         }

      }
   }

   /**
    * Clears the slots set by onKeyRepeat for the released key; letters and the -21/-22 codes clear
    * both arrays, but soft keys, '#', '*' and digits clear keyTapped only.
    */
   public final void onKeyRelease(int keyCode) {
      // With the recorded key reset to 0, a later release and press must record a letter again
      // before the quantity mapping fires.
      if (ScrollBar.quantityMode) {
         lastKeyCode = 0;
      }

      switch(keyCode) {
      case 97:
         keyTapped[34] = false;
         keyPressed[34] = false;
         break;
      case 98:
         keyTapped[51] = false;
         keyPressed[51] = false;
         break;
      case 99:
         keyTapped[48] = false;
         keyPressed[48] = false;
         break;
      case 100:
         keyTapped[36] = false;
         keyPressed[36] = false;
         break;
      case 101:
         keyTapped[43] = false;
         keyPressed[43] = false;
         break;
      case 103:
         keyTapped[31] = false;
         keyPressed[31] = false;
         break;
      case 104:
         keyTapped[33] = false;
         keyPressed[33] = false;
         break;
      case 105:
         keyTapped[46] = false;
         keyPressed[46] = false;
         break;
      case 106:
         keyTapped[35] = false;
         keyPressed[35] = false;
         break;
      case 107:
         keyTapped[37] = false;
         keyPressed[37] = false;
         break;
      case 108:
         keyTapped[39] = false;
         keyPressed[39] = false;
         break;
      case 109:
         keyTapped[42] = false;
         keyPressed[42] = false;
         break;
      case 111:
         keyTapped[44] = false;
         keyPressed[44] = false;
         break;
      case 112:
         keyTapped[50] = false;
         keyPressed[50] = false;
         break;
      case 113:
         keyTapped[47] = false;
         keyPressed[47] = false;
         break;
      default:
         break;
      case 115:
         keyTapped[38] = false;
         keyPressed[38] = false;
         break;
      case 119:
         keyTapped[32] = false;
         keyPressed[32] = false;
         break;
      case 120:
         keyTapped[49] = false;
         keyPressed[49] = false;
         break;
      case 121:
         keyTapped[45] = false;
         keyPressed[45] = false;
         break;
      case -22:
         keyTapped[41] = false;
         keyPressed[41] = false;
         break;
      case -21:
         keyTapped[40] = false;
         keyPressed[40] = false;
      }

      // For -7, -6, '#', '*' and digits keyPressed stays set after release, so isKeyActive keeps
      // reporting them until a clear method runs.
      switch(keyCode) {
      case -7:
         keyTapped[13] = false;
         break;
      case -6:
         keyTapped[12] = false;
         break;
      case -5:
      case 10:
         keyTapped[5] = false;
         keyPressed[5] = false;
         break;
      case -4:
         keyTapped[6] = false;
         keyPressed[6] = false;
         break;
      case -3:
         keyTapped[4] = false;
         keyPressed[4] = false;
         break;
      case -2:
         keyTapped[8] = false;
         keyPressed[8] = false;
         break;
      case -1:
         keyTapped[2] = false;
         keyPressed[2] = false;
         break;
      case 35:
         keyTapped[11] = false;
         break;
      case 42:
         keyTapped[10] = false;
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
         keyTapped[keyCode - 28] = false;
      }

   }

   /**
    * Updates the pointer position. Before a drag starts it only checks the threshold; after that
    * it queues one event per call, and any drag cancels a pending click.
    */
   public final void onDrag(int x, int y) {
      pointerClicked = false;
      pointerX = x;
      pointerY = y;
      if (pointerDragging) {
         pointerEvents.add(new Placeholder((byte)0));
      } else {
         // The threshold is 15 pixels on either axis: from a press at (100,100), (110,114) is
         // still not a drag while (100,115) is.
         if (MathUtil.abs(pointerX - pressX) >= 15 || MathUtil.abs(pointerY - pressY) >= 15) {
            pointerDragging = true;
         }

      }
   }

   /**
    * Starts a new gesture: it resets every pointer flag and puts both the press point and the
    * current point at the touch position.
    */
   public final void onPress(int x, int y) {
      AutoLoginPrompt.advanceCount();
      idleTimer = 4500;
      pointerPressed = true;
      pointerDragging = false;
      pointerClicked = false;
      pointerReleased = false;
      pointerLongPress = false;
      pressX = x;
      pressY = y;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Ends a gesture. The click flag is set before the key clears below, which do not touch
    * pointerClicked.
    */
   public final void onRelease(int x, int y) {
      if (!pointerDragging && !pointerLongPress) {
         pointerClicked = true;
      }

      // These clears also reset pointerPressed and pointerReleased, which is why pointerReleased
      // is set again after them.
      clearKeysTapped();
      clearKeysHeld();
      pointerPressed = false;
      pointerReleased = true;
      pointerDragging = false;
      pointerHandled = true;
      pointerLongPress = false;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Clears every keyPressed slot, and the pointer tap flags along with them.
    */
   public static void clearKeysHeld() {
      pointerReleased = false;
      pointerPressed = false;

      for(int i = 0; i < keyPressed.length; ++i) {
         keyPressed[i] = false;
      }

   }

   /**
    * Clearing even one slot cancels a pending pointer tap, because both pointer flags are reset
    * here too.
    */
   public static void clearKeyHeld(int index) {
      pointerReleased = false;
      pointerPressed = false;
      keyPressed[index] = false;
   }

   public static void clearKeysTapped() {
      pointerReleased = false;
      pointerPressed = false;

      for(int i = 0; i < keyTapped.length; ++i) {
         keyTapped[i] = false;
      }

   }

   public static void clearKeyTapped(int index) {
      pointerReleased = false;
      pointerPressed = false;
      keyTapped[index] = false;
   }

   /**
    * A full input reset that also empties keyHeld and the click, drag and handled flags.
    */
   public static void resetInput() {
      clearKeysTapped();
      clearKeysHeld();
      pointerPressed = false;
      pointerReleased = false;

      for(int i = 0; i < keyHeld.length; ++i) {
         keyHeld[i] = false;
      }

      pointerClicked = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerPressed = false;
   }

   /**
    * true only while a press or release is pending and the current pointer lies inside the
    * rectangle.
    */
   public static boolean isPointerTapped(int x, int y, int width, int height) {
      return !pointerPressed && !pointerReleased ? false : isPointerInside(x, y, width, height);
   }

   public static boolean isPointerClicked(int x, int y, int width, int height) {
      return !pointerClicked ? false : isPointerInside(x, y, width, height);
   }

   /**
    * Bounds are inclusive, so a rectangle at x 10 with width 20 accepts pointer x from 10 through
    * 30.
    */
   public static boolean isPointerInside(int x, int y, int width, int height) {
      return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
   }

   /**
    * Tests where the press began rather than where the pointer is now, so a drag that ends
    * elsewhere still matches its starting rectangle.
    */
   public static boolean isPressStartIn(int x, int y, int width, int height) {
      return pressX >= x && pressX <= x + width && pressY >= y && pressY <= y + height;
   }

   /**
    * QuestAutoRunner may take the message and its commands instead; when it returns true no dialog
    * opens and activeDialog keeps its previous value.
    */
   public static void showDialog(String message, ObjectList commands, boolean closable) {
      if (QuestAutoRunner.handleServerMessage(message, commands)) {
         return;
      }

      Dialog dialog;
      (dialog = new Dialog()).open(message, commands, closable, (byte)0);
      activeDialog = dialog;
   }

   /**
    * Opens a non-closable dialog with style code 9 and does not consult QuestAutoRunner, unlike
    * showDialog.
    */
   public static void showDialogItems(String message, ObjectList commands) {
      Dialog dialog;
      (dialog = new Dialog()).open(message, commands, false, (byte)9);
      activeDialog = dialog;
   }

   /**
    * The titled form is always closable.
    */
   public static void showTitledDialog(String message, ObjectList commands, String title) {
      Dialog dialog;
      (dialog = new Dialog()).openDialog(message, commands, true, title);
      activeDialog = dialog;
   }

   /**
    * Wraps a single button in a command list and goes through showDialog, so QuestAutoRunner can
    * still take it.
    */
   public static void showDialogWithButton(String message, Widget button, boolean closable) {
      ObjectList commands;
      (commands = new ObjectList()).add(button);
      showDialog(message, commands, closable);
   }

   /**
    * A closable dialog with an empty command list, routed through showDialog.
    */
   public static void showMessage(String message) {
      showDialog(message, new ObjectList(), true);
   }

   /**
    * The openLarge variants differ only in the style code passed (1, 8 or 6) and, for the list
    * form, an extra value; none of them consult QuestAutoRunner.
    */
   public static void showNotice(String message, boolean closable) {
      Dialog dialog;
      (dialog = new Dialog()).openLarge(message, (ObjectList)null, closable, (byte)1, 0);
      activeDialog = dialog;
   }

   public static void showConfirm(String message, boolean closable) {
      Dialog dialog;
      (dialog = new Dialog()).openLarge(message, (ObjectList)null, closable, (byte)8, 0);
      activeDialog = dialog;
   }

   public static void showListDialog(String message, boolean closable, int value, ObjectList commands) {
      Dialog dialog;
      (dialog = new Dialog()).openLarge(message, commands, closable, (byte)6, value);
      activeDialog = dialog;
   }

   /**
    * Builds and returns the prompt without installing it; the caller must pass it to
    * setActiveDialog or similar for it to be drawn or receive input.
    */
   public static PromptDialog createTextInput(String title, Widget button, String text) {
      PromptDialog dialog;
      (dialog = new PromptDialog()).setupInput(title, button, true, text);
      return dialog;
   }

   public static PromptDialog createChoiceInput(String[] choices, String title, short selected) {
      PromptDialog dialog;
      (dialog = new PromptDialog()).setupChoices(choices, title, selected, (Widget)null, "");
      return dialog;
   }

   public static PromptDialog createChoiceInputWithButton(String[] choices, String title, Widget button) {
      PromptDialog dialog;
      (dialog = new PromptDialog()).setupChoices(choices, title, (short)0, button, "");
      return dialog;
   }

   /**
    * Returns the list screen without installing it as a dialog.
    */
   public static ItemListScreen createTextMenu(String title, ObjectList items) {
      ItemListScreen screen;
      (screen = new ItemListScreen()).open(title, items);
      return screen;
   }

   /**
    * Builds a scrollable panel of story pages, each 80 pixels tall, within a panel of at most 190
    * by 200. It is shrunk to fit the screen and to the content when everything fits, centred a
    * little below screen centre, given a close button and, once, its images.
    */
   public static StoryScreen createMatchDialog(ObjectList pages) {
      StoryScreen screen = new StoryScreen();
      // An empty list returns the screen untouched, with no size, scroller or close button set.
      if (pages.size() == 0) {
         return screen;
      } else {
         screen.storyPages.clear();
         screen.panelWidth = 190;
         screen.panelHeight = 200;
         screen.rowHeight = 80;
         if (screen.panelWidth > screenWidth) {
            screen.panelWidth = screenWidth;
         }

         // 26 pixels of vertical space are kept free.
         if (screen.panelHeight > screenHeight - 26) {
            screen.panelHeight = screenHeight - 26;
         }

         // Two pages need 2 * 80 + 10 = 170, which is under 200, so the panel shrinks to 170 and
         // the scroller gets range 0.
         boolean fits = pages.size() * screen.rowHeight + 10 < screen.panelHeight;
         if (fits) {
            screen.panelHeight = pages.size() * screen.rowHeight + 10;
         }

         // On a 320 by 480 screen a 190 by 170 panel gets originX 160 - 95 = 65 and originY 240 -
         // 85 + 13 = 168.
         screen.originX = screenWidth / 2 - screen.panelWidth / 2;
         screen.originY = screenHeight / 2 - screen.panelHeight / 2 + 13;
         if (fits) {
            screen.scroller = new Scrollbar(screen.originX, screen.originY, screen.panelWidth, screen.panelHeight - 16, 0, false);
         } else {
            // Three pages need 240 pixels in a 200-pixel panel, giving a scroll range of 240 -
            // (200 - 15) = 55.
            screen.scroller = new Scrollbar(screen.originX, screen.originY, screen.panelWidth, screen.panelHeight - 16, pages.size() * screen.rowHeight - (screen.panelHeight - 15), false);
         }
         screen.storyPages = pages;
         screen.closeButton = new Widget(GameText.close, -1, screen);
         screen.closeButton = InterfacePanel.decorateButton(screen.closeButton, 2);
         // The close button takes focus and acts as the default only when canShowTouchUi holds.
         if (canShowTouchUi()) {
            screen.focusedButton = screen.closeButton;
            screen.defaultButton = screen.closeButton;
         }

         // If any of the three images is missing, all three are loaded again; the sheet frames are
         // 93 by 23, and the English variant uses its own sheet.
         if (InterfacePanel.slotImage44 == null || InterfacePanel.slotImage43 == null || InterfacePanel.icon98 == null) {
            InterfacePanel.slotImage44 = GameImage.loadScaled("/interface/fightmatch.png");
            InterfacePanel.slotImage43 = GameImage.loadScaled("/interface/starmatch.png");
            if (serverVariant == 1) {
               InterfacePanel.icon98 = new SpriteSheet(GameImage.loadScaled("/interface/match_e.png"), 93, 23);
            } else {
               InterfacePanel.icon98 = new SpriteSheet(GameImage.loadScaled("/interface/match.png"), 93, 23);
            }
         }

         return screen;
      }
   }

   /**
    * Installs the dialog without clearing keys, unlike the close methods.
    */
   public static void setActiveDialog(ItemBox dialog) {
      activeDialog = dialog;
   }

   public static void setOverlayDialog(ItemBox dialog) {
      overlayDialog = dialog;
   }

   public static void setMenuPanel(MenuPanel panel) {
      menuPanel = panel;
   }

   /**
    * Drops both dialogs and clears every tapped and held key, so the key that closed the dialog
    * does not also act on the screen beneath it.
    */
   public static void closeAllDialogs() {
      activeDialog = null;
      overlayDialog = null;
      clearKeysTapped();
      clearKeysHeld();
      if (screenManager != null) {
         screenManager.resetState();
      }

   }

   /**
    * Leaves overlayDialog in place; it clears keys and resets the screen the same way
    * closeAllDialogs does.
    */
   public static void closeActiveDialog() {
      activeDialog = null;
      clearKeysTapped();
      clearKeysHeld();
      if (screenManager != null) {
         screenManager.resetState();
      }

   }

   /**
    * The exact negation of hasOpenDialog.
    */
   public static boolean isNoDialogOpen() {
      return !menuPanel.active && activeDialog == null && overlayDialog == null;
   }

   /**
    * Direction 0 reads slots 4, 24 ('4') and 34 ('a'); 1 reads 2, 22 ('2') and 32 ('w'); 2 reads
    * 6, 26 ('6') and 36 ('d'); 3 reads 8, 28 ('8') and 38 ('s'). Only keyTapped counts here.
    */
   public static boolean isDirectionHeld(int direction) {
      switch(direction) {
      case 0:
         return keyTapped[4] || keyTapped[24] || keyTapped[34];
      case 1:
         return keyTapped[2] || keyTapped[22] || keyTapped[32];
      case 2:
         return keyTapped[6] || keyTapped[26] || keyTapped[36];
      case 3:
         return keyTapped[8] || keyTapped[28] || keyTapped[38];
      default:
         return false;
      }
   }

   /**
    * Clears only keyTapped, so isKeyActive can still see these slots through keyPressed until the
    * keys are released.
    */
   public static void clearDirectionKeys(int direction) {
      switch(direction) {
      case 0:
         keyTapped[4] = false;
         keyTapped[24] = false;
         keyTapped[34] = false;
         break;
      case 1:
         keyTapped[2] = false;
         keyTapped[22] = false;
         keyTapped[32] = false;
         break;
      case 2:
         keyTapped[6] = false;
         keyTapped[26] = false;
         keyTapped[36] = false;
         break;
      case 3:
         keyTapped[8] = false;
         keyTapped[28] = false;
         keyTapped[38] = false;
      }

   }

   /**
    * Each action accepts either its digit or soft-key slot or its letter slot, tapped or pressed;
    * for example, action 5 is slot 5 (code -5 or newline), 25 ('5') or 35 ('j'), and action 9 is
    * 29 ('9') or 39 ('l').
    */
   public static boolean isActionHeld(int action) {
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
    * Clears the tapped slots for the action; only action 10 also clears keyPressed, so actions
    * checked through isActionHeld may still report held until release.
    */
   public static void clearActionKeys(int action) {
      switch(action) {
      case 0:
         clearKeyTapped(12);
         clearKeyTapped(40);
         break;
      case 1:
         clearKeyTapped(21);
         clearKeyTapped(31);
         break;
      case 2:
         clearKeyTapped(13);
         clearKeyTapped(41);
         break;
      case 3:
         clearKeyTapped(23);
         clearKeyTapped(33);
         break;
      case 4:
         clearKeyTapped(42);
         break;
      case 5:
         clearKeyTapped(5);
         clearKeyTapped(25);
         clearKeyTapped(35);
         break;
      case 6:
         clearKeyTapped(20);
         clearKeyTapped(43);
         break;
      case 7:
         clearKeyTapped(27);
         clearKeyTapped(37);
         break;
      case 8:
         clearKeyTapped(11);
         clearKeyTapped(44);
         break;
      case 9:
         clearKeyTapped(29);
         clearKeyTapped(39);
         break;
      case 10:
         clearKeyTapped(10);
         clearKeyTapped(45);
         clearKeyHeld(10);
         clearKeyHeld(45);
         break;
      case 11:
         clearKeyTapped(46);
         break;
      case 12:
         clearKeyTapped(47);
         break;
      case 13:
         clearKeyTapped(48);
         break;
      case 14:
         clearKeyTapped(49);
         break;
      case 15:
         clearKeyTapped(50);
         break;
      case 16:
         clearKeyTapped(51);
      }

   }

   /**
    * Scans every slot and matches only the given one, so an index outside 0 to 54 returns false
    * instead of throwing.
    */
   public static boolean isKeyActive(int index) {
      for(int i = 0; i < keyTapped.length; ++i) {
         if (i == index && (keyTapped[i] || keyPressed[i])) {
            return true;
         }
      }

      return false;
   }

   /**
    * true when any slot in either array is set.
    */
   public static boolean anyKeyActive() {
      for(int i = 0; i < keyTapped.length; ++i) {
         if (keyTapped[i] || keyPressed[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * true in quantity mode or once showNames is on, which onKeyRepeat turns on for touch devices
    * after any key.
    */
   public static boolean isKeyInputEnabled() {
      return ScrollBar.quantityMode || GameScreen.showNames;
   }

   /**
    * true on devices without touch, and on touch devices only once key input is enabled.
    */
   public static boolean canShowTouchUi() {
      return !hasPointerEvents || isKeyInputEnabled();
   }

   /**
    * Fixed at false, so callers see debug mode as off.
    */
   public static boolean isDebugMode() {
      return false;
   }

   /**
    * Fixed at false, so callers see trial mode as off.
    */
   public static boolean isTrialMode() {
      return false;
   }

   /**
    * true while any dialog or the menu panel is showing.
    */
   public static boolean hasOpenDialog() {
      return activeDialog != null || overlayDialog != null || menuPanel.active;
   }

   /**
    * Reports a failed main connection. It shows nothing after connectToAltServer, uses the stored
    * message when it has more than 10 characters and clears it, and otherwise shows the generic
    * connection failure text.
    */
   public static void showPendingMessage() {
      if (!useAltServer) {
         String message = GameText.connectionFailed;
         if (pendingMessage != null && pendingMessage.length() > 10) {
            message = pendingMessage;
            pendingMessage = "";
         }

         boolean withClose = false;
         ObjectList commands = new ObjectList();
         // A close command is offered everywhere except on the tradeScreen and auctionScreen
         // screens; with it the dialog opens through showDialogItems, and without it through
         // showDialog, which QuestAutoRunner may take instead.
         if (screenManager != tradeScreen && screenManager != auctionScreen) {
            commands.add(GameScreen.menuClose);
            withClose = true;
         }

         // The speak command is added last in both cases, so it follows the close command when
         // there is one.
         commands.add(chatPanel.menuSpeak);
         if (withClose) {
            showDialogItems(message, commands);
         } else {
            showDialog(message, commands, false);
         }

      }
   }

   /**
    * Builds "H h M'" from the epoch clock with seven hours added: at 3,600,000 ms, one hour after
    * the epoch, the hour is (1 + 7) % 24 = 8 and the minute is 0, giving "8h 0'".
    */
   public static String formatGameTime() {
      long now = System.currentTimeMillis();
      return (new StringBuffer(String.valueOf((now / 1000L / 60L / 60L + 7L) % 24L))).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
   }

   public static boolean isLowGraphicMode() {
      return lowGraphic ? true : false;
   }

   /**
    * Resets every shared field to zero, false or null, including instance and the input arrays.
    * Input and key methods would then dereference null arrays, so initState must run again before
    * this class is used further.
    */
   public static void clears() {
      nightMode = 0;
      serverVariant = 0;
      lowGraphic = false;
      instance = null;
      keyPressed = null;
      keyHeld = null;
      keyTapped = null;
      pointerPressed = false;
      pointerReleased = false;
      pointerClicked = false;
      pointerDragging = false;
      pointerHandled = false;
      pointerLongPress = false;
      smallScreen = false;
      offBackground = false;
      extraLayout = false;
      showBackground = false;
      hasPointerEvents = false;
      pointerX = 0;
      pointerY = 0;
      pressX = 0;
      pressY = 0;
      lastTimeMillis = 0L;
      lastFrameTime = 0L;
      headerHeight = 0;
      lineHeight = 0;
      itemSize = 0;
      toastTimer = 0;
      frameCounter = 0;
      animFrame = 0;
      menuOffset = 0;
      cooldownTimer = 0;
      lastKeyCode = 0;
      pointerEvents = null;
      nightFlag = 0;
      screenManager = null;
      activeDialog = null;
      overlayDialog = null;
      popupDialog = null;
      gameData = null;
      playerInfo = null;
      chatPanel = null;
      friendList = null;
      inputState = null;
      tradeScreen = null;
      mapScreen = null;
      fontNormal = null;
      fontBold = null;
      mapData = null;
      auctionScreen = null;
      menuPanel = null;
      tipPanel = null;
      animator = null;
      mainMenu = null;
      dialogMenu = null;
      subMenu = null;
      gameMap = null;
      npcPanel = null;
      soundPlayer = null;
      inventoryButton = null;
      leftPanel = null;
      rightPanel = null;
      effectBox = null;
      skillBar = null;
      statusBar = null;
      messageQueue = null;
      pendingMessage = null;
      serverNames = null;
      serverIndex = 0;
      idleTimer = 0;
      useAltServer = false;
      pendingText = null;
      serverSelector = 0;
      ssItemFlag = 0;
      spamFlag = 0;
   }
}
