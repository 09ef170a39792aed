/*
 * Drives the main game canvas: the constructor reads saved setting records, installs either the
 * English string set or the loaded one, sizes the interface for the screen and input type, and
 * then calls startGame, which builds the shared screens and begins the login flow. After that,
 * update runs once per frame and advances counters, then passes control to the topmost layer: the
 * active dialog, touch pad, popup, game screen or main scene. paintGame draws those same layers
 * back to front. The key and pointer callbacks turn raw events into the static keyPressed and
 * isKeyReleased slot arrays and pointer flags, which other classes poll and clear through the
 * static helpers. All of this shared state lives in static fields: resetFields sets their starting
 * values, clears drops them, and connectToServer or connectToBackupServer picks the endpoint.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class GameScreen3 extends GameScreen2 {
   /**
    * Set once in the constructor from the hour of day: nightModeValue between 18:00 and 05:59,
    * otherwise 0.
    */
   public static byte nightMode;
   /**
    * Read from the first byte of the Main_IPWORLD record. The value 1 selects the inline English
    * strings, the English language table, a fixed connection host and the match_e sprite sheet.
    * Any other value uses GameStrings.loadStrings and the serverIndex-based hosts.
    */
   public static byte worldType;
   /**
    * Any nonzero byte in the SUB_LOWGRAPHIC record sets this, and isLowGraphics reports it.
    */
   public static boolean isCapNhat;
   public static GameScreen3 instance;
   /**
    * Indexed by game key slot, not raw key code, with 55 entries from resetFields. onKeyPress sets
    * a slot true. Some slots are cleared by onKeyRelease, but the soft keys, '#', '*' and the
    * digits stay true until a clear helper runs.
    */
   public static boolean[] keyPressed;
   private static boolean[] keyLatched;
   /**
    * Despite the name, onKeyPress sets a slot true and onKeyRelease clears it, so a true entry
    * means the key is being held. isMoveKeyHeld reads only this array.
    */
   public static boolean[] isKeyReleased;
   /**
    * Set by onPress. Every clear helper resets it, so a press can be cancelled by code that
    * consumes input.
    */
   public static boolean pointerDown;
   /**
    * Set by onRelease after its clear calls. isPointerDownIn still accepts a hit while this is
    * true, until another clear helper resets it.
    */
   public static boolean pointerUp;
   /**
    * A one-frame tap event. onRelease sets it only when the pointer never passed the drag
    * threshold and the gesture was not cancelled, and the end of update clears it again.
    */
   public static boolean pointerTapped;
   /**
    * Becomes true once the pointer moves 15 or more pixels from the press point on either axis.
    * onPress and onRelease reset it.
    */
   public static boolean pointerDragging;
   /**
    * A one-frame release event: onRelease sets it and update clears it after every layer has seen
    * it.
    */
   public static boolean pointerReleased;
   public static boolean pointerCancelled;
   /**
    * True when either screen dimension is under 200 pixels. It selects the smaller button, panel
    * and row sizes.
    */
   public static boolean smallScreen;
   public static boolean backgroundOff;
   public static boolean isTieuCanh;
   public static boolean fillBackground;
   public static boolean hasTouch;
   /**
    * The latest pointer position, updated by onPress, onDrag and onRelease. isPointerAt tests
    * against it.
    */
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the current press began. onDrag measures the drag threshold from here, and wasPressedAt
    * tests it.
    */
   public static int pressX;
   public static int pressY;
   /**
    * Refreshed from the system clock only on every fifth frame, so readers may see a value up to
    * four frames old.
    */
   public static long currentTime;
   public static long startTime;
   /**
    * Height reserved at the bottom of the screen. It is subtracted when card panels are sized and
    * centred.
    */
   public static int bottomBarHeight;
   /**
    * Vertical step between stacked pending messages in paintGame.
    */
   public static int messageLineHeight;
   /**
    * Set to 40 with touch input, 30 on small key-only screens, and 36 otherwise.
    */
   public static int buttonSize;
   /**
    * While positive, paintGame covers the whole screen in black. update lowers it by a tenth of
    * the screen height each frame, so 320 pixels drains 32 per frame.
    */
   public static int toastTimer;
   /**
    * Counts frames from 0 to 12000 and then wraps to 0. animFrame is this value divided by 4, so
    * it runs from 0 to 3000.
    */
   public static int frameCounter;
   public static int animFrame;
   /**
    * Horizontal offset of the play-time warning text in the top bar. The text is drawn at this
    * value plus 13.
    */
   public static int scrollOffset;
   /**
    * update lowers this by one per frame while it is positive.
    */
   public static int idleCounter;
   /**
    * In quantity mode only, onKeyPress stores the raw code of digits, codes 65 to 122, newline,
    * backspace, carriage return and space. onKeyRelease resets it to 0. The letter-mirroring
    * branch of onKeyPress reads it.
    */
   private static int lastKeyChar;
   /**
    * Exists only on touch devices, because the constructor creates it under hasTouch. onDrag adds
    * one NoOpHandler for each move after the drag threshold is crossed.
    */
   private static ObjectList dragEvents;
   /**
    * The value that nightMode takes during night hours. resetFields sets it to 1.
    */
   public static byte nightModeValue;
   /**
    * A reusable drawing wrapper. paintGame points it at the platform Graphics for each frame
    * before drawing anything.
    */
   private GfxContext buffer = new GfxContext();
   /**
    * The base screen. paintGame always draws it first, and update always calls its activateSlot.
    * It is reset and updated only when no dialog, touch pad, popup or game screen is active.
    */
   public static Screen mainScene;
   /**
    * The topmost modal layer. While it is non-null it receives every key press and every update
    * call, and the touch pad, game screen and battle windows are neither drawn nor updated. Each
    * open helper replaces it.
    */
   public static Widget2 activeDialog;
   /**
    * Drawn above the main scene and below activeDialog. It receives keys and updates only when no
    * dialog is open, and updates only when the touch pad is also inactive.
    */
   public static Widget2 activePopup;
   public static Widget2 secondaryScene;
   public static BoardWidget sidePanel;
   public static BoardPanel questPanel;
   public static GameWorld clientState;
   public static GameMap friendList;
   public static PacketHandler playerData;
   public static ChatScreen chatScreen;
   public static LoginScreen mapScreen;
   public static DialogState slotA;
   public static DialogState slotB;
   public static PacketSender inventory;
   public static PlayScreen loginScreen;
   /**
    * The touch pad takes precedence over popups and the game screen in both update and paint while
    * its active flag is set. noDialogOpen and hasOverlay dereference it, so it must not be null
    * when they are called.
    */
   public static SelectionMenu touchPad;
   public static SelectionMenu touchPadAlt;
   public static LevelSelectScreen skillBar;
   public static ListMenu buttonBar;
   public static ListMenu buttonBarB;
   public static ListMenu buttonBarC;
   public static ChatPanel3 hudLayer;
   public static FriendPanel scrollList;
   public static ClanScreen clanScreen;
   public static ShopPanel menuFirst;
   public static ShopPanel menuSecond;
   public static ShopPanel menuThird;
   public static TextCache textCache;
   public static TabMenu avatar;
   public static ChatTabsPanel worldMap;
   /**
    * Message strings shown stacked from the bottom of the screen when GameWorld.showMessages is
    * set. The first 20 are drawn on the left and the rest on the right.
    */
   private static ObjectList pendingMessages;
   private boolean started = false;
   /**
    * A message from the server shown by showPendingNotice in place of the generic connection-lost
    * text, but only when it is longer than 10 characters. It is consumed on use, and
    * connectToServer empties it.
    */
   public static String pendingNotice;
   public static String[][] serverNames;
   /**
    * Chooses the host and port in connectToServer. Indices 0 to 4 have their own endpoints, and
    * any other value uses the fallback pair.
    */
   public static int serverIndex;
   /**
    * Set to 4500 on every key press and pointer press, and lowered by one per frame. It reaches 0
    * only after 4500 frames with no input.
    */
   public static int notifyCooldown;
   /**
    * Set by connectToBackupServer and cleared by connectToServer. While it is true,
    * showPendingNotice shows nothing.
    */
   private static boolean useBackupServer;
   public static String lastNotice;
   /**
    * Its parity picks between the two backup hosts when worldType is not 1.
    */
   public static int backupIndex;
   /**
    * Loaded from the first byte of the SUB_SSITEM record. It stays 0 if the record is missing or
    * unreadable.
    */
   public static byte ssItemSetting;
   /**
    * Loaded from the SUB_SPAM record, and reset to 0 if reading fails.
    */
   public static byte spamSetting;

   static {
      // Runs the field setup when the class loads, so the key arrays and helper objects exist
      // before the constructor or any static helper touches them.
      Static.regClass(78);
      cinitclone();
   }

   /**
    * Gives the starting values to a subset of the static state, allocating the 55-slot key arrays,
    * the default bar and line heights, and new helper objects. Fields it does not touch, such as
    * hasTouch, the pointer coordinates and the frame counters, keep whatever they held before;
    * after clears that means zero or null until the constructor or startGame sets them.
    */
   public static void resetFields() {
      nightMode = 0;
      worldType = 0;
      isCapNhat = false;
      // Slot indices used elsewhere reach 51: digits map to 20 to 29 and letters to 31 to 51, so
      // 55 entries cover every slot.
      keyPressed = new boolean[55];
      keyLatched = new boolean[55];
      isKeyReleased = new boolean[55];
      pointerDown = false;
      pointerUp = false;
      pointerTapped = false;
      pointerDragging = false;
      pointerReleased = false;
      pointerCancelled = false;
      smallScreen = false;
      backgroundOff = false;
      isTieuCanh = false;
      fillBackground = false;
      currentTime = 0L;
      startTime = 0L;
      bottomBarHeight = 25;
      messageLineHeight = 15;
      toastTimer = 0;
      idleCounter = 0;
      nightModeValue = 1;
      playerData = new PacketHandler();
      inventory = new PacketSender();
      touchPad = new SelectionMenu();
      touchPadAlt = new SelectionMenu();
      // The pending message list starts empty, so paintGame draws nothing from it until messages
      // are added.
      pendingMessages = new ObjectList((byte)0);
      pendingNotice = "";
      // One display name per world entry.
      serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
      serverIndex = 0;
      notifyCooldown = 0;
      useBackupServer = false;
      lastNotice = "";
      backupIndex = 0;
      ssItemSetting = 0;
      spamSetting = 0;
   }

   /**
    * Called from the static initializer. It makes the IntValueHolder call and then resets every
    * field that resetFields covers.
    */
   public static void cinitclone() {
      IntValueHolder.addValue(11);
      resetFields();
   }

   /**
    * Runs the startup sequence in a fixed order. It reads the world type, installs strings,
    * records this instance, measures the device, loads server and user settings, and finally calls
    * startGame. startGame reads worldType and hasTouch, so both must be set before it runs.
    */
   public GameScreen3() {
      byte[] worldData;
      // readRecord yields null when the record is absent, and worldType then keeps 0 from
      // resetFields. A failed read also falls back to 0.
      if ((worldData = MathUtil.readRecord("Main_IPWORLD")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(worldData);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            worldType = input.readByte();
            input.close();
         } catch (Exception ex) {
            worldType = 0;
         }
      }

      // For world type 1, every GameStrings field listed below is overwritten with English text.
      // For any other type, GameStrings.loadStrings supplies the values instead.
      if (worldType == 1) {
         GameStrings.quitMasterTitle = "Quit Master and Disciple";
         GameStrings.quitMdButton = "Quit MD";
         GameStrings.mdPointLabel = "MD point";
         GameStrings.wantDiscipleSuffix = " want to be your disciple.";
         GameStrings.getMasterButton = "Get Master";
         GameStrings.playerLabel = "Player";
         GameStrings.titleLabel = "Title: ";
         GameStrings.masterRole = "Master";
         GameStrings.discipleRole = "Disciple";
         GameStrings.mdLevelLabel = "MD Level: ";
         GameStrings.personalMdPointLabel = "Personal MD point: ";
         GameStrings.accumulationLabel = "Accumulation";
         GameStrings.upgradeFashion = "Upgrade fashion";
         GameStrings.journeyBadge = "JOURNEY BADGE";
         GameStrings.pointLabel = "point";
         GameStrings.rubiesMilestones = "RUBIES Milestones";
         GameStrings.donation = "Donation";
         GameStrings.pickUpCake = "Pick up cake";
         GameStrings.betHistory = "Bet History";
         GameStrings.bet = "Bet";
         GameStrings.allIn = "All in";
         GameStrings.over = "Over";
         GameStrings.under = "Under";
         GameStrings.betLabel = "Bet:";
         GameStrings.predictionLabel = "Prediction:";
         GameStrings.amountRange = "Amount (1000 - 500.000)";
         GameStrings.amountHint = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
         GameStrings.devilFruitHint = "explosive to boost Devil fruit power";
         GameStrings.skillWord = "skill";
         GameStrings.avatarWord = "avatar";
         GameStrings.comingSoonAlt = "Coming soon";
         GameStrings.itemHeader = "ITEM";
         GameStrings.auctionLabel = "Auction";
         GameStrings.highestBidLabel = "Highest bid";
         GameStrings.timeRemainsLabel = "Time remains";
         GameStrings.itemLabel = "Item";
         GameStrings.auctionTitle = "Auction";
         GameStrings.highestBidTitle = "Highest bid";
         GameStrings.timeLabel = "Time";
         GameStrings.topUpMilestones = "TOP UP MILESTONES";
         GameStrings.bonusGiftPrefix = "Bonus Gift - ";
         GameStrings.bonusGift = "Bonus Gift";
         GameStrings.giftChest = "Gift Chest";
         GameStrings.extol = "Extol";
         GameStrings.by = "by";
         GameStrings.mostWanted = "Most Wanted";
         GameStrings.wantedSent = "The Wanted sent";
         GameStrings.firstPageMsg = "You are on the first page.";
         GameStrings.lastPageMsg = "You are on the last page.";
         GameStrings.sentLabel = "Sent";
         GameStrings.receivedLabel = "Received";
         GameStrings.rewardTab = "Reward";
         GameStrings.emptyList = "Empty list";
         GameStrings.account = "Account";
         GameStrings.password = "Password";
         GameStrings.delete = "Delete";
         GameStrings.chat = "Chat";
         GameStrings.close = "Close";
         GameStrings.login = "Login";
         GameStrings.back = "Back";
         GameStrings.retry = "Retry";
         GameStrings.exit = "Exit";
         GameStrings.connectionLostMessage = "Connection fail. Please try again.";
         GameStrings.next = "Next";
         GameStrings.level = "Lv";
         GameStrings.revive = "Revive";
         GameStrings.returnToVillage = "Back to Village";
         GameStrings.reviveChoicePrompt = "Do you want to revive by?";
         GameStrings.returnToVillagePrompt = "Do you want to go back to the village to revive?";
         GameStrings.receiveExp = "Receive XP";
         GameStrings.create = "Create";
         GameStrings.select = "Select";
         GameStrings.download = "Download";
         GameStrings.menu = "Menu";
         GameStrings.inventory = "Inventory";
         GameStrings.use = "Use";
         GameStrings.equipBanner = "Wear flag";
         GameStrings.butcher = "PK";
         GameStrings.info = "Information";
         GameStrings.removeBanner = "Remove flag";
         GameStrings.disableButcher = "Turn off PK Mode";
         GameStrings.shortcutKeys = "Short key";
         GameStrings.keyPrefix = "Keys ";
         GameStrings.addPoints = "Add Point";
         GameStrings.infoTitle = "Information";
         GameStrings.price = "Price:";
         GameStrings.addPointsPrompt = "Enter how many points you want to add.";
         GameStrings.addPointsButton = "Add Point";
         GameStrings.potentialPoints = "Potential Points";
         GameStrings.skills = "Skill";
         GameStrings.addOnePointPrompt = "Do you want to add 1 point here.";
         GameStrings.skillMaxLevel = "This skill reached max level";
         GameStrings.buy = "Buy";
         GameStrings.buyQuantityPrompt = "How many items you want to buy?";
         GameStrings.pleaseWait = "Please wait.";
         GameStrings.sell = "Sell";
         GameStrings.discard = "Throw away";
         GameStrings.sellPrompt = "Do you want to sell %s %s with Price:\n %s %s?";
         GameStrings.discardPrompt = "Do you want to throw %s %s away?";
         GameStrings.quests = "Quest";
         GameStrings.mainSuffix = " (main)";
         GameStrings.subSuffix = " (sub)";
         GameStrings.equipment = "Equipment";
         GameStrings.receive = "Receive";
         GameStrings.returnItem = "Return";
         GameStrings.communicate = "Talk";
         GameStrings.gather = "Collect";
         GameStrings.kill = "Kill";
         GameStrings.cancel = "Cancel";
         GameStrings.display = "Show";
         GameStrings.groupInfo = "Group Information";
         GameStrings.questItems = "Quest Item";
         GameStrings.group = "Group";
         GameStrings.groupInvitePrompt = " invite you to group?";
         GameStrings.accept = "Accept";
         GameStrings.inviteToGroup = "Invite Party";
         GameStrings.leave = "Leave";
         GameStrings.kickFromGroup = "Kick from group";
         GameStrings.addFriend = "Add friend";
         GameStrings.functions = "Menu";
         GameStrings.talk = "Talk";
         GameStrings.guild = "Crew";
         GameStrings.guildMaster = "Captain";
         GameStrings.incomingMessages = "Messages";
         GameStrings.notice = "Announcement";
         GameStrings.thisItem = "this tab";
         GameStrings.change = "Change";
         GameStrings.noSimilarEquipment = "Equipment not found";
         GameStrings.register = "Register";
         GameStrings.nameAndPasswordRequired = "Name and password is required";
         GameStrings.characterNameRequired = "Character name is required";
         GameStrings.done = "Done";
         GameStrings.settings = "Setting";
         GameStrings.priority = "Priority";
         GameStrings.damage = "Damage";
         GameStrings.mpCost = "MP Cost";
         GameStrings.targetCount = "Number of targets";
         GameStrings.splashRange = "Multi Target Range";
         GameStrings.cooldown = "Cool down";
         GameStrings.skill = "Skill";
         GameStrings.selfRecover = "Auto Heal";
         GameStrings.autoAttack = "Auto attack";
         GameStrings.on = "On ";
         GameStrings.off = "Off ";
         GameStrings.addFriendPrompt = "want to make friend with you";
         GameStrings.emptyListMessage = "Friends list is empty";
         GameStrings.friendList = "Friends list";
         GameStrings.blacklist = "Black List";
         GameStrings.update = "Update";
         GameStrings.nextPage = "Next page";
         GameStrings.prevPage = "Previous page";
         GameStrings.deleteFriend = "Delete friend";
         GameStrings.events = "Events";
         GameStrings.friendRequest = "Make friend invitation";
         GameStrings.inviteToGroupTitle = "Invite to Group";
         GameStrings.view = "View";
         GameStrings.keyInput = "Keys Touch";
         GameStrings.touchInput = "Touch screen";
         GameStrings.takeOut = "Get";
         GameStrings.putIn = "Put";
         GameStrings.checkingData = "Checking Game Data. Please wait.";
         GameStrings.notEnoughEnergy = "Not enough energy";
         GameStrings.inventoryFull = "Inventory full";
         GameStrings.autoPickup = "auto collect items";
         GameStrings.completionLevel = "Processing";
         GameStrings.completed = "Done";
         GameStrings.rewardLabel = "Receive:";
         GameStrings.questReturnLabel = "Return quest: ";
         GameStrings.duelInvite = "Accept challenge request";
         GameStrings.duel = "Challenge";
         GameStrings.duelInvitePrompt = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
         GameStrings.effect = "Function";
         GameStrings.learn = "Learn";
         GameStrings.causes = "stick";
         GameStrings.within = "in";
         GameStrings.connectFailed = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
         GameStrings.dataFetchFailed = "Downloading data fail. Please try again";
         GameStrings.zone = "Area";
         GameStrings.beri = "Beri";
         GameStrings.rubyLabel = "Ruby";
         GameStrings.emailOrPhone = "Email or phone number";
         GameStrings.passwordLabel = "Password";
         GameStrings.characterName = "Character Name";
         GameStrings.received = "Receive:";
         GameStrings.repeat = " (repeat)";
         GameStrings.newQuest = "New Quest";
         GameStrings.newQuestPrompt = "Let's come and see %s for a new quest.";
         GameStrings.questInfo = "Quest";
         GameStrings.teleport = "Teleport";
         GameStrings.sellItemPrompt = "Do you want to sell ";
         GameStrings.white = "White";
         GameStrings.noWhiteItems = "You don't have any white item in your inventory";
         GameStrings.whiteGreen = "White and Green";
         GameStrings.noWhiteGreenItems = "You don't have any white and green items in your inventory";
         GameStrings.sellMany = "Sell many";
         GameStrings.item = "items";
         GameStrings.exitGamePrompt = "Do you want to log out? Your character will be in traning mode";
         GameStrings.exitPrompt = "Do you want to log out?";
         GameStrings.deleteCharPrompt = "Do you want to delete your account?";
         GameStrings.day = "day";
         GameStrings.hour = "hour";
         GameStrings.minute = "minute";
         GameStrings.deleteCharWarn = "your characted will be deleted after";
         GameStrings.lockedCharWarn = "your character is locked, will be openned after";
         GameStrings.deleteCharacter = "Delete character";
         GameStrings.innateSkill = "Passive skill";
         GameStrings.loading = "Downloading ";
         GameStrings.loadingData = "Loading data.";
         GameStrings.logout = "Log out";
         GameStrings.supportPerson = "I am your supporter";
         GameStrings.position = "Position ";
         GameStrings.free = "Free";
         GameStrings.screen = "Screen";
         GameStrings.enterGame = "Start Game";
         GameStrings.selectSupport = "Select Supporter";
         GameStrings.potential = "Potential";
         GameStrings.noPotential = "You are out of Potential Points?";
         GameStrings.loggingIn = "Logging in. Please wait.";
         GameStrings.worldChannel = "World Channel";
         GameStrings.enterContent = "Content";
         GameStrings.upgrade = "Upgrade";
         GameStrings.materialName = "material";
         GameStrings.takeOutItem = "Get";
         GameStrings.putInItem = "Put";
         GameStrings.enhance = "Enhance";
         GameStrings.splitItem = "Split Item";
         GameStrings.destroy = "Destroy";
         GameStrings.combineMaterial = "Combine Materials";
         GameStrings.combine = "Combine";
         GameStrings.combineQuantityPrompt = "Enter the number that you want to combine";
         GameStrings.switchVirtualKeys = "Switch to virtual keys Mode";
         GameStrings.switchTouch = "Switch to Touch Mode";
         GameStrings.disableButcherStatus = "PK mode is off";
         GameStrings.butcherOnStatus = "PK mode is turned On";
         GameStrings.trade = "Trade";
         GameStrings.lock = "Lock";
         GameStrings.enterMoney = "Enter money";
         GameStrings.confirm = "Confirm";
         GameStrings.enterMoneyPrompt = "Enter money that you want to trade";
         GameStrings.tradeInvite = "Trade Invitation";
         GameStrings.tradeInvitePrompt = "want to invite you to have a trade";
         GameStrings.tradeQuantityPrompt = "Enter number of items that you want to trade";
         GameStrings.courierPerson = "I am a trasporter";
         GameStrings.transport = "Transport";
         GameStrings.exchangeGoods = "Exchange";
         GameStrings.selfInfo = "Personal";
         GameStrings.xp = "Xp: ";
         GameStrings.chooseFriendPrompt = "Pick up a friend";
         GameStrings.helperMessage = "I will guide you. Let's go";
         GameStrings.all = "All";
         GameStrings.chest = "Chest";
         GameStrings.autoStore = "Automatically Put";
         GameStrings.autoStoreAsk = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
         GameStrings.cannotChangeStatus = "Cannot change status when spawned";
         GameStrings.quantity = "Amount";
         GameStrings.skillSeaOnly = "This skill can only be used on ocean";
         GameStrings.bloodFull = "You are full of HP";
         GameStrings.energyFull = "You are full of MP";
         GameStrings.lowSpec = "low setting";
         GameStrings.skillAwakenHint = "Complete the series of Skill to wake up the character";
         GameStrings.activeSkill = "Active skill";
         GameStrings.seaSkill = "Sea skill";
         GameStrings.jobSkill = "Job skill";
         GameStrings.supportSkill = "Buff Skill";
         GameStrings.newPlay = "New Game";
         GameStrings.loginAccount = "Login";
         GameStrings.registerSuccess = "Register successfully";
         GameStrings.guide = "Guide";
         GameStrings.skip = "Skip";
         GameStrings.pirate = "Pirate";
         GameStrings.wishGoodPlay = "Good luck have fun";
         GameStrings.meetGap = "Talk to Gap to learn skill";
         GameStrings.owned = "owned";
         GameStrings.cancelChar = "Cancel";
         GameStrings.equipped = "Equipped";
         GameStrings.newSkill = "New Skill";
         GameStrings.dish = "items";
         GameStrings.addPotentialPrompt = "How many potential point do you want to add to ";
         GameStrings.expand = "Extend";
         GameStrings.takeAllMaterials = "Take all material out";
         GameStrings.takeOutPrompt = "How many do you want to take out ";
         GameStrings.quantityPrompt = "Input amount";
         GameStrings.putInPrompt = "How many do you want to put in ";
         GameStrings.search = "Search";
         GameStrings.ready = "Ready";
         GameStrings.cancelSearch = "Cancel";
         GameStrings.pvpWelcome = "Welcome to PvP Arena";
         GameStrings.searchingOpponent = "Finding opponent";
         GameStrings.readyCountdown = "30s to be ready.\nRemaining time is:";
         GameStrings.cancelSearchDone = "You are just giving up finding opponent";
         GameStrings.pvpPoints = "PvP Points: ";
         GameStrings.winLoss = "Win/Lose: ";
         GameStrings.waitOpponent = "Wait for opponent ready";
         GameStrings.opponentReady = "READY. \nRemaining time is:";
         GameStrings.inMatch = "Joining match";
         GameStrings.upgradeItemNotSet = "Please put the item that you want to upgrade in";
         GameStrings.buyPrompt = "Do you want to buy ";
         GameStrings.attack = "Fight: ";
         GameStrings.support = "Support: ";
         GameStrings.noSupportSkill = "Buff skill is not learned yet";
         GameStrings.innerPointsGroup = "Team Internal Points";
         GameStrings.levelUp = " Level Up";
         GameStrings.supportTab = "Support";
         GameStrings.home = "Main page";
         GameStrings.forum = "Forum";
         GameStrings.changePassword = "Change Password";
         GameStrings.forgotPassword = "Forgot Password";
         GameStrings.partyJoinPrompt = " want to join your party";
         GameStrings.joinGroup = "Join Group";
         GameStrings.adminTest = "Admin Test";
         GameStrings.inlay = "Enhance";
         GameStrings.holePunch = "Punch a socket";
         GameStrings.noItemPlaced = "Item not found.";
         GameStrings.noGemPlaced = "Please put in the stone that you want to enhance.";
         GameStrings.inlayItem = "Enhance Item";
         GameStrings.holePunchItem = "Item socketing";
         GameStrings.removeGem = "Separate Stone";
         GameStrings.takeGem = "Take Stone";
         GameStrings.combineGem = "Combine Stone";
         GameStrings.openNext = "Open Next";
         GameStrings.combineGems = "Combine";
         GameStrings.continuePlay = "Continue";
         GameStrings.topUp = "Top up";
         GameStrings.topUpSending = "Processing. Please wait";
         GameStrings.exitToLoginPrompt = "Exit to login screen?";
         GameStrings.locked = "Locked";
         GameStrings.combineQuantityMissing = "Input the amount";
         GameStrings.combineNext = "Keep Combining";
         GameStrings.sound = "Sound";
         GameStrings.music = "Theme song";
         GameStrings.effects = "Effect";
         GameStrings.unequip = "Remove";
         GameStrings.list = "List";
         GameStrings.autoRevive = "Auto revive is used";
         GameStrings.autoReviveOn = "Auto revive is ON";
         GameStrings.reviveItemHint = "Auto use revive item";
         GameStrings.redLineFailed = "RedLine pass failed";
         GameStrings.redLinePassed = "RedLine passed";
         GameStrings.devilActive = "Active Devil Skill";
         GameStrings.devilInnate = "Passive Devil Skill";
         GameStrings.devilSupport = "Buff Devil Skill";
         GameStrings.start = "Start";
         GameStrings.selectFlag = "Select flag";
         GameStrings.clearCache = "Clear RAM";
         GameStrings.clearCacheWarn = "RAM erased. Please restart game";
         GameStrings.connectFailedTap = "Cannot connect. Touch screen again to reconnect";
         GameStrings.ice = "Crew";
         GameStrings.brothers = "Brother";
         GameStrings.minutesAgo = " minute(s) ago";
         GameStrings.hoursAgo = " hour(s)";
         GameStrings.captain = "Captain";
         GameStrings.firstMate = "Officer";
         GameStrings.navigator = "Navigator";
         GameStrings.sailor = "Pirate";
         GameStrings.gift = "Send Gift";
         GameStrings.quest = "Quest";
         GameStrings.levelLabel = "Level";
         GameStrings.expel = "Kick";
         GameStrings.giftTitle = "Send Gift";
         GameStrings.promote = "Promote";
         GameStrings.youWant = "Do you want to ";
         GameStrings.leaveCrewSuffix = "Leave the Crew?";
         GameStrings.leaveCrew = "Leave";
         GameStrings.statsLabel = "Index";
         GameStrings.enterNewCrewNotice = "Enter new announcement";
         GameStrings.crewNotice = "Crew Annoucement";
         GameStrings.reject = "Decline";
         GameStrings.applyCrewPrompt = " send a request to join your Crew?";
         GameStrings.contribute = "Donate";
         GameStrings.youChoose = "Do you want to select ";
         GameStrings.chooseFlagPrompt = " as your Crew 's flag?";
         GameStrings.inviteToCrew = "Invite to Crew";
         GameStrings.applyToCrew = "Send Request to Crew";
         GameStrings.crewInvite = "Clan invitation";
         GameStrings.crewInvitePrompt = " want to invite you to the Crew.";
         GameStrings.transform = "Ok";
         GameStrings.transformEnhance = "Transform";
         GameStrings.rate = "Rate: ";
         GameStrings.transformPrompt = "Do you want to move enhance points from 2 items with the fee is ";
         GameStrings.autoAttackSetupPrompt = "Need to setup auto attack first";
         GameStrings.crewSuffix = " (Crew)";
         GameStrings.upgradeLabel = "upgrade";
         GameStrings.daysAgo = "day(s) ago";
         GameStrings.weekAgo = "1 week ago";
         GameStrings.you = "You";
         GameStrings.crewStorage = "Crew Inventory";
         GameStrings.rebirth = "Reset";
         GameStrings.rebirthLabel = "Reset times: ";
         GameStrings.noticeTitle = "Notification";
         GameStrings.haha = "Ha ha";
         GameStrings.underAgeWarning = "Player under 18yo is under 180min/day limit";
         GameStrings.receiveGift = "Receive Gift";
         GameStrings.alreadyReceived = "Received Gift";
         GameStrings.finalAchievement = "Last Record";
         GameStrings.notSold = "Not for sale";
         GameStrings.showName = "show name";
         GameStrings.noData = "No data";
         GameStrings.pagePrefix = "Page ";
         GameStrings.peopleInWaitingRoom = " people in the waiting room.";
         GameStrings.showHat = "Show hat";
         GameStrings.fashionWeapon = "Fashion weapon";
         GameStrings.pageLabel = "Page";
         GameStrings.retrieve = "Get";
         GameStrings.stopSelling = "Stop selling";
         GameStrings.weaponHat = "Weapon - Hat";
         GameStrings.outfit = "Clothes";
         GameStrings.jewelry = "Jewelry ";
         GameStrings.devilEnhance = "Upgrade Devil";
         GameStrings.skillEnhance = "Upgrade Skill";
         GameStrings.shop = "Shop";
         GameStrings.current = "Currently";
         GameStrings.deputyBoard = "Dungeon";
         GameStrings.max = "Max";
         GameStrings.maxLevel = "Max level";
         GameStrings.devilLevel = "Devil level: ";
         GameStrings.decor = "Decorate";
         GameStrings.exchangeGift = "Exchange gift";
         GameStrings.check = "Check server";
         GameStrings.giftItems = "Gift";
         GameStrings.playTimeWarning = "For good health, please limit playing no more than 180 minutes a day.";
         GameStrings.passedWaterfall = "You Passed";
         GameStrings.waterfallFailed = "You failed";
         GameStrings.searchWhenReady = "Click search when you are ready";
         GameStrings.searchingForYou = "Searching for opponent";
         GameStrings.enteringMatch = "Currently in match";
         GameStrings.open = "Open";
         GameStrings.questTitle = "Quest";
         GameStrings.wanted = "WANTED";
         GameStrings.noMonsterEvent = "No event monster near you. Put ball in skill bar to throw.";
         GameStrings.bridgeLevelLow = "1 Your level is too low for this quest. Comeback when reach level ";
         GameStrings.background = "Background";
         GameStrings.quickChat = "Quick chat";
         GameStrings.server = "Sv";
         GameStrings.swapItems = "Change equipment";
         GameStrings.noEquipForFunction = "Please select your equipment to continue.";
         GameStrings.changeDone = " Change successful.";
         GameStrings.setupDone = " Set up successful.";
         GameStrings.quickCheck = "Choose quickly";
         GameStrings.materials = "Ingredient";
         GameStrings.gemStones = "Mosaic stone";
         GameStrings.both = "Both";
         GameStrings.takeAllGems = "Take all mosaic stones";
         GameStrings.storeAllMaterials = "Put all ingredients into chest";
         GameStrings.storeAllGems = "Put all mosaic stones into chest";
         GameStrings.system = "System";
         GameStrings.disconnectedAutoLogin = "You were disconnected from the server and auto re-logged in at: ";
         GameStrings.activity = "Activity: ";
         GameStrings.proficiency = "Master";
         GameStrings.fanpage = "Fanpage";
         GameStrings.perfectLower = "Perfect";
         GameStrings.perfect = "Perfect Shop";
         GameStrings.noRuneItem = "You have not put seastone in yet";
         GameStrings.craftLabel = "Create ";
         GameStrings.provoke = "Activate";
         GameStrings.hiddenProvoke = "Activate hide line";
         GameStrings.treasure = "Treasure";
         GameStrings.sfxGruu = "Gruuu..u ..u ...";
         GameStrings.sfxGau = "woof woof woof";
         GameStrings.smash = "Start";
         GameStrings.addCraft = "Increase Power Boost Points";
         GameStrings.subtractCraft = "Decrease PB: ";
         GameStrings.friendship = "Friendly match";
         GameStrings.superRank = "Super Rank";
         GameStrings.duelRubyPrompt = "%s challenge you a PvP match. Loser will lost %s ruby.";
         GameStrings.superGem = "Super stone";
         GameStrings.superGemLower = "Super stone";
         GameStrings.rawGem = "Material stone";
         GameStrings.challenge = "Crew challenge";
         GameStrings.crewChallenge = "Crew Challenge";
         GameStrings.matchList = "Participants";
         GameStrings.sort = "Arrange";
         GameStrings.positionLabel = "Position ";
         GameStrings.fusionRequirement = "Must have super stone and inlay stone to complete.";
         GameStrings.crewChallengePrompt = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
         GameStrings.combineItems = "Combine";
         GameStrings.combineEquipment = "Combine Equipment";
         GameStrings.showSupport = "Show Buff Skill";
         GameStrings.rabbitEars = "Phone Bunny Ears";
         GameStrings.underConstruction = "Coming soon";
         GameStrings.levelDrop = "Level reduce: ";
         GameStrings.superEnhance = "Super Upgrade";
         GameStrings.dialEnhance = "Upgrade DIAL";
         GameStrings.enhancePlus = "Upgrade +";
         GameStrings.configPrompt = "Select Resolution:";
         GameStrings.iphoneNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameStrings.low = "Low";
         GameStrings.veryLow = "Very low";
         GameStrings.high = "High";
         GameStrings.statsHeader = "--- Index ---";
         GameStrings.infoHeader = "--- Information ---";
         GameStrings.gemHeader = "--- Inlay Stone ---";
         GameStrings.fullSetHeader = "--- Full set ---";
         GameStrings.materialsTitle = "Material";
         GameStrings.itemsTitle = "Item";
         GameStrings.sellBery = "Sell Beri";
         GameStrings.sellBeriPrompt = "How many beri do you want to sell?";
         GameStrings.rateText = "Rate";
         // These assignments repeat fields already set above. Because they run later, their values
         // are the ones kept: statsHeader ends as "--- Index " and sellBeriPrompt asks for an
         // amount in millions of Beri.
         GameStrings.levelDrop = "Level reduce: ";
         GameStrings.superEnhance = "Super Upgrade";
         GameStrings.enhancePlus = "Upgrade +";
         GameStrings.configPrompt = "Select Resolution:";
         GameStrings.iphoneNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
         GameStrings.low = "Low";
         GameStrings.veryLow = "Very low";
         GameStrings.high = "High";
         GameStrings.statsHeader = "--- Index ";
         GameStrings.infoHeader = "--- Information ---";
         GameStrings.gemHeader = "--- Inlay Stone ---";
         GameStrings.fullSetHeader = "--- Full set ---";
         GameStrings.materialsTitle = "Material";
         GameStrings.itemsTitle = "Item";
         GameStrings.sellBery = "Sell Beri";
         GameStrings.sellBeriPrompt = "How many million Beri do you want to sell?";
         GameStrings.plus = "Plus ";
         GameStrings.compareFeature = "Compare the item index to currently equipped item at same level.";
         GameStrings.deleteMemory = "Clear";
         GameStrings.storeHint = "Receive items and materials to resell.";
         GameStrings.rateText = "Rate";
         GameStrings.blockInvite = "Block requests";
         GameStrings.blockMessages = "You are currently blocking messages from strangers.";
         GameStrings.dailyMaintenance = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
         GameStrings.chooseTakePrompt = "Do you want %s from %s?";
         GameStrings.noGiftBoxItem = "You have not chosen yet.";
         GameStrings.rank = " Level ";
         GameStrings.superBoss = "Super Boss";
         GameStrings.statBoostText = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
         GameStrings.giftRuby = "Give Ruby";
         // The arrays below are assigned as whole new arrays, so their lengths are fixed here for
         // any code that indexes them.
         GameStrings.battleTypes = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
         GameStrings.keyLabels = new String[]{"Q", "W", "E", "R", "T"};
         GameStrings.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
         GameStrings.jobNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
         String[][] characterStyles = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
         String[] styleLabels = new String[]{"Style 1", "Style 2"};
         GameStrings.statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
         GameStrings.targetTypes = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
         GameStrings.scopeTypes = new String[]{"all", "Personal", "allies", "enemies"};
         GameStrings.itemTypes = new String[]{"Item", "Potion", "Gold"};
         GameStrings.statusEffects = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
         GameStrings.classDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
         GameStrings.enhanceOptions = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
         GameStrings.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
         GameStrings.menuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
         String[] crewRanks = new String[]{"Captain", "Officer", "Navigator"};
         // Several of these tutorial steps come in pairs, one worded for key input and one for
         // touch input.
         GameStrings.tutorialTexts = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
         GameStrings.pickupOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
         GameStrings.potionUseOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
         GameStrings.skillUseOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
         GameStrings.attackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
         GameStrings.resourceCategories = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
         GameStrings.serialLabels = new String[]{"Serial No.", "PIN"};
         GameStrings.registrationFields = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
         GameStrings.sampleData = new String[]{"Sample Person", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
         String[] loginHints = new String[]{"email/phone", "6-12 chars"};
         GameStrings.tradeStatuses = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
         GameStrings.equipmentSets = new String[]{"Yellow uniform", "Red uniform"};
         GameStrings.defenseOptions = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
         GameStrings.crewRequests = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
         GameStrings.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
         String[] levelRates = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameStrings.skillBonuses = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"};
         String[] levelRatesCopy = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
         GameStrings.guideTexts = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
         GameStrings.blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
         GameStrings.blockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
         GameStrings.chatPrompts = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
      } else {
         // Non-English worlds take every string from loadStrings rather than from the inline
         // assignments above.
         GameStrings.loadStrings();
      }

      // The instance is published before Menu.initMenus and startGame run, so code reached from
      // them can already use GameScreen3.instance.
      instance = this;
      Menu.initMenus();
      // The platform Canvas reports pointer support. This choice drives button sizes, panel
      // margins, the settings tab and the drag event list.
      hasTouch = ((GameCanvas)this).hasPointerEvents();
      byte mode = 0;
      int hour;
      // Calendar field 11 is HOUR_OF_DAY. Hours 18 to 23 and 0 to 5 count as night: at hour 20
      // nightMode becomes nightModeValue, which is 1 by default, and at hour 12 it stays 0.
      if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
         mode = nightModeValue;
      }

      nightMode = mode;
      // A screen of 176 by 208 counts as small because its width is under 200, even though its
      // height is not.
      if (GameScreen2.screenWidth < 200 || GameScreen2.screenHeight < 200) {
         smallScreen = true;
         ButtonPanel.defaultWidth = 60;
         ButtonPanel.defaultHeight = 20;
         ButtonPanel.lineHeight = 46;
         ScrollBar2.maxHeight = 16;
      }

      // The touch block runs after the small-screen block, so on a small touch screen the touch
      // sizes replace the small ButtonPanel sizes. ScrollBar2.maxHeight keeps its small-screen
      // value.
      buttonSize = 36;
      if (hasTouch) {
         buttonSize = 40;
         dragEvents = new ObjectList();
         ButtonPanel.defaultHeight = 30;
         ButtonPanel.lineHeight = 46;
         ButtonPanel.defaultWidth = 70;
      } else if (smallScreen) {
         buttonSize = 30;
      }

      byte[] imageFlag;
      if ((imageFlag = MathUtil.readRecord("Main_Load_Image_Android_OK")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(imageFlag);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            input.readUTF();
            input.close();
         } catch (Exception ex) {
         }
      }

      // Server config and user settings are loaded before startGame builds the screens.
      // SettingScreen.getInstance is called first so that the instance exists before its static
      // loadSettings runs.
      ServerConfigScreen.getInstance().loadSettings();
      SettingScreen.getInstance();
      SettingScreen.loadSettings();
      this.startGame();
   }

   /**
    * Builds everything the game needs after device setup. It loads fonts and lookup tables,
    * allocates skill slots, applies saved settings records, loads images, lays out the card panel
    * and item grid from the screen size, creates the tab bar and shared screens, and enters the
    * login screen.
    */
   public final void startGame() {
      Fonts.loadFonts();
      MathUtil.initCosineTables();
      // Two skill bars of five slots each. Every slot receives its own InventorySlot so that no
      // entry is left null.
      Player2.skillSlots = new InventorySlot[2][];

      for(int i = 0; i < Player2.skillSlots.length; ++i) {
         Player2.skillSlots[i] = new InventorySlot[5];

         for(int j = 0; j < Player2.skillSlots[i].length; ++j) {
            Player2.skillSlots[i][j] = new InventorySlot();
         }
      }

      // English worlds copy the English values over the active language table element by element,
      // so englishValues must be at least as long as activeValues.
      if (worldType == 1) {
         for(int i = 0; i < LanguageTable.activeValues.length; ++i) {
            LanguageTable.activeValues[i] = LanguageTable.englishValues[i];
         }
      }

      byte[] record;
      // Each record below follows the same pattern. A missing record, or a read that throws,
      // leaves the setting at the value it already held.
      if ((record = MathUtil.readRecord("SUB_TYPETOUCH")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            BattleScreen.mode = input.readByte();
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("SUB_LOWGRAPHIC")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            isCapNhat = input.readByte() != 0;
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("SUB_OFFBG")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            backgroundOff = input.readByte() != 0;
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("Main_isQty")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            // Only the byte value 1 turns quantity mode on. Any other byte turns it off.
            Menu.quantityEnabled = input.readByte() == 1;
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("MAIN_SOUND")) != null) {
         // This record is read as raw bytes without a try block, so it must hold at least two
         // bytes. Byte 0 drives the visible flag and byte 1 the enabled flag, and only the value 1
         // counts as on.
         DisplayFlags.visibleFlag = record[0] == 1;
         DisplayFlags.enabledFlag = record[1] == 1;
      }

      if ((record = MathUtil.readRecord("SUB_TAITHO")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            // fillBackground makes paintGame clear the screen to black before it draws the main
            // scene.
            fillBackground = input.readByte() == 1;
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("SUB_SSITEM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            ssItemSetting = input.readByte();
            input.close();
         } catch (Exception ex) {
         }
      }

      if ((record = MathUtil.readRecord("SUB_SPAM")) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(byteStream);

         try {
            spamSetting = input.readByte();
            input.close();
         } catch (Exception ex) {
            // Unlike the other settings records, a failed read here explicitly resets the value to
            // 0.
            spamSetting = 0;
         }
      }

      // Images are loaded before any screen or panel below is constructed.
      ImageLoader.loadAll();
      Dialog.paddingHeight = 15;
      Screen.cache = new Scroller();
      new Scroller();
      hudLayer = new ChatPanel3();
      clientState = new GameWorld();
      chatScreen = new ChatScreen();
      friendList = new GameMap();
      loginScreen = new PlayScreen();
      // isTieuCanh is set only on touch devices whose screen is under 220 pixels tall. It later
      // enlarges the card panel and raises its top edge.
      if (GameScreen2.screenHeight < 220 && hasTouch) {
         isTieuCanh = true;
      }

      CardPanel panel;
      // isILL fixes the panel at 260 by 240 before it is clamped. Otherwise the panel keeps its
      // existing size.
      if ((panel = new CardPanel()).isILL) {
         CardPanel.panelHeight7 = 240;
         CardPanel.panelWidth8 = 260;
      }

      if (CardPanel.panelWidth8 > GameScreen2.screenWidth) {
         CardPanel.panelWidth8 = GameScreen2.screenWidth;
      }

      // Leaves 55 pixels plus the bottom bar free. On a screen 240 tall the panel height is capped
      // at 240 - 55 - 25 = 160. The isTieuCanh bonus below is added after this cap, so it can
      // exceed it.
      if (CardPanel.panelHeight7 > GameScreen2.screenHeight - 55 - bottomBarHeight) {
         CardPanel.panelHeight7 = GameScreen2.screenHeight - 55 - bottomBarHeight;
      }

      if (isTieuCanh) {
         CardPanel.panelHeight7 += 30;
      }

      // Row height starts at 28. A panel under 224 tall uses one eighth of its height, so 160
      // gives 20. Small screens force 16, and touch devices then set 28 or 30 and cap it at one
      // sixth of the panel height, so 160 gives 26.
      CardPanel.rowHeight = 28;
      if (224 > CardPanel.panelHeight7) {
         CardPanel.rowHeight = CardPanel.panelHeight7 / 8;
      }

      if (smallScreen) {
         CardPanel.rowHeight = 16;
      }

      if (hasTouch) {
         if (panel.isILL) {
            CardPanel.panelLeftMargin = 32;
            CardPanel.rowHeight = 30;
         } else {
            CardPanel.panelLeftMargin = 28;
            CardPanel.rowHeight = 28;
         }

         if (CardPanel.rowHeight * 6 > CardPanel.panelHeight7) {
            CardPanel.rowHeight = CardPanel.panelHeight7 / 6;
         }
      } else if (smallScreen) {
         CardPanel.panelLeftMargin = 20;
      } else {
         CardPanel.panelLeftMargin = 24;
      }

      // Item grid columns are the panel width less 60, divided by the cell margin, capped at 6. A
      // width of 176 with margin 24 gives 116 / 24 = 4.
      if ((ItemGridPanel.columns = (CardPanel.panelWidth8 - 60) / CardPanel.panelLeftMargin) > 6) {
         ItemGridPanel.columns = 6;
      }

      // Rows use the panel height less twice the panel padding, divided by the cell margin, and
      // are also capped at 6.
      if ((ItemGridPanel.rows = (CardPanel.panelHeight7 - (panel.padding << 1)) / CardPanel.panelLeftMargin) > 6) {
         ItemGridPanel.rows = 6;
      }

      // The panel is centred horizontally, and its top is centred on a point shifted down by 25
      // minus half the bottom bar. With centerY 160 and a panel 240 tall the top is 160 + 25 - 12
      // - 120 = 53.
      CardPanel.screenLeft = GameScreen2.centerX - CardPanel.panelWidth8 / 2;
      CardPanel.panelTop = GameScreen2.centerY + 25 - bottomBarHeight / 2 - CardPanel.panelHeight7 / 2;
      if (isTieuCanh) {
         CardPanel.panelTop -= 15;
      }

      // The tab order is inventory, equipment, information, skills, quests, and then settings only
      // on key devices. The inventory panel builds its buttons before it is added.
      buttonBar = new ListMenu(CardPanel.screenLeft);
      ObjectList tabs = new ObjectList();
      (menuFirst = new ShopPanel(GameStrings.inventory, Player2.allyUnits, (byte)0, CardPanel.screenLeft)).buildButtons();
      tabs.add(menuFirst);
      tabs.add(new DialScreen(GameStrings.equipment));
      tabs.add(new FleetScreen(GameStrings.infoTitle));
      tabs.add(new MapScreen(GameStrings.skills));
      tabs.add(new ListPanel(GameStrings.questTitle));
      if (!hasTouch) {
         tabs.add(new ListScreen(GameStrings.settings, clientState.getMenuItems()));
      }

      buttonBar.setItems(tabs);
      clanScreen = new ClanScreen();
      ClanScreen.initStatics();
      mapScreen = new LoginScreen();
      scrollList = new FriendPanel(Player2.itemBag);
      // The login screen must be entered before the login attempt starts.
      mapScreen.enter();
      mapScreen.attemptLogin();
   }

   /**
    * Draws one frame back to front: background fill, main scene, top warning bar, popup, dialog or
    * touch pad with battle windows, battle popup and info panels, the toast cover, pending
    * messages and the auto-login overlay. Any exception is printed and ends the frame early
    * instead of escaping to the platform.
    */
   public final void paintGame(Graphics g) {
      try {
         this.buffer.graphics = g;
         if (fillBackground) {
            this.buffer.setColor(0);
            this.buffer.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
         }

         // The main scene may leave a translation or clip on the context, so setupViewport
         // restores full-screen drawing before the next layer. The same call appears before each
         // later layer.
         mainScene.drawPanel(this.buffer);
         setupViewport(this.buffer);
         if (GameWorld.topBarHeight > 0) {
            this.buffer.setColor(0);
            this.buffer.fillRect(0, 0, GameScreen2.screenWidth, GameWorld.topBarHeight);
            // The top-bar sprite is loaded on the first frame that needs it and is drawn from the
            // next frame onward, so the first frame shows only the black strip.
            if (Cache.cachedSprite28 == null) {
               Cache.cachedSprite28 = SizedImage.loadScaled("/interface/plus12_2.png");
            } else {
               this.buffer.drawImage(Cache.cachedSprite28, 0, 0, 0);
            }

            if (Fonts.warningFont != null) {
               Fonts.warningFont.drawShadowText(this.buffer, GameStrings.playTimeWarning, scrollOffset + 13, 1, 0);
            }
         }

         if (activePopup != null) {
            activePopup.drawPanel(this.buffer);
         }

         // An open dialog hides the touch pad, the game screen and the battle windows. These draw
         // only when no dialog is active.
         if (activeDialog != null) {
            activeDialog.drawPanel(this.buffer);
         } else {
            if (touchPad.active) {
               touchPad.draw(this.buffer);
            } else if (GameScreen.needsRedraw) {
               GameScreen.getInstance().drawPanel(this.buffer);
            }

            BattleScreen.drawWindows(this.buffer, false);
         }

         // Battle popups and info panels are skipped while action type 2 is blocked. The info
         // panels also need a local player.
         if (!GameWorld.isActionBlocked((byte)2)) {
            setupViewport(this.buffer);
            BattleScreen.drawPopup(this.buffer);
            if (GameWorld.localPlayer != null) {
               BattleScreen.drawInfoPanels(this.buffer);
            }
         }

         setupViewport(this.buffer);
         // While toastTimer is positive, everything drawn so far is covered in black, and only the
         // messages and overlay below remain visible.
         if (toastTimer > 0) {
            this.buffer.setColor(0);
            this.buffer.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
         }

         String message;
         if (GameWorld.showMessages) {
            // Each message is drawn twice, the second pass one pixel up and left in the shadow
            // font. With line height 15 on a screen 320 tall, index 0 sits at y 305 and index 1 at
            // 290. Index 20 starts again at 305, anchored to the right edge.
            for(int index = 0; index < pendingMessages.size(); ++index) {
               message = (String)pendingMessages.get(index);
               if (index < 20) {
                  Fonts.textFont.drawShadowText(this.buffer, message, 0, GameScreen2.screenHeight - messageLineHeight - index * messageLineHeight, 0);
                  Fonts.shadowFont.drawShadowText(this.buffer, message, -1, GameScreen2.screenHeight - messageLineHeight - index * messageLineHeight - 1, 0);
               } else {
                  Fonts.textFont.drawShadowText(this.buffer, message, GameScreen2.screenWidth, GameScreen2.screenHeight - messageLineHeight - (index - 20) * messageLineHeight, 1);
                  Fonts.shadowFont.drawShadowText(this.buffer, message, GameScreen2.screenWidth - 1, GameScreen2.screenHeight - messageLineHeight - (index - 20) * messageLineHeight - 1, 1);
               }
            }
         }

         AutoLoginHint.drawOverlay(this.buffer);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Advances one frame. It updates counters and timers, runs the battle popup and message
    * updates, updates only the topmost active layer, then runs the main scene's slot step and
    * clears the one-frame pointer events. Exceptions are printed and swallowed so that the frame
    * loop keeps running.
    */
   public final void update() {
      try {
         if (++frameCounter > 12000) {
            frameCounter = 0;
         }

         animFrame = frameCounter / 4;
         if (notifyCooldown > 0) {
            --notifyCooldown;
         }

         // The clock is read only on every fifth frame, which keeps system calls down at the cost
         // of a slightly stale currentTime.
         if (frameCounter % 5 == 0) {
            currentTime = System.currentTimeMillis();
         }

         // The timer can drop below zero. Only a positive value has any effect on painting.
         if (toastTimer > 0) {
            toastTimer -= GameScreen2.screenHeight / 10;
         }

         BattleScreen.updatePopup();
         BattleScreen.updateMessages();
         // While spectating, the popup and message updates run twice per frame, so they advance at
         // double speed.
         if (GameWorld.spectating) {
            BattleScreen.updatePopup();
            BattleScreen.updateMessages();
         }

         // Update precedence is dialog, then touch pad, popup, game screen and main scene. Only
         // the first active layer updates, and the battle windows update only when no dialog is
         // open.
         if (activeDialog != null) {
            activeDialog.update();
         } else {
            BattleScreen.updateWindows();
            if (touchPad.active) {
               touchPad.animate();
               touchPad.update();
            } else if (activePopup != null) {
               activePopup.update();
            } else if (GameScreen.needsRedraw) {
               GameScreen.getInstance().activateSlot();
               GameScreen.getInstance().drawSlotIcons();
            } else {
               mainScene.reset();
               mainScene.drawSlotIcons();
            }
         }

         // The main scene's slot step runs every frame, even while a dialog or popup is on top.
         mainScene.activateSlot();
         // The release and tap flags last exactly one frame. They are cleared only after every
         // layer above has had a chance to read them.
         pointerReleased = false;
         // The drag timer counts down one per frame. The frame on which it reaches zero turns
         // dragActive off, so a timer of 1 ends the drag on this frame.
         if (GameWorld.dragTimer > 0 && --GameWorld.dragTimer == 0) {
            GameWorld.dragActive = false;
         }

         pointerTapped = false;
         if (idleCounter > 0) {
            --idleCounter;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Resolves the primary endpoint. World type 1 uses a fixed host. Otherwise serverIndex 0 to 4
    * selects a host and port pair, and any other index uses the fallback pair. An enabled
    * ServerConfigScreen overrides both values. The packet dispatcher is installed as the handler
    * before connecting, and the backup flag is cleared.
    */
   public static void connectToServer() {
      useBackupServer = false;
      Connection2.setHandler(PacketDispatcher.getInstance());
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

      // The configured host and port replace whatever was selected above, regardless of world type
      // or serverIndex.
      if (ServerConfigScreen.getInstance().enabled) {
         host = ServerConfigScreen.getInstance().IPSERVER;
         port = ServerConfigScreen.getInstance().port;
      }

      Connection2.getInstance().connect(host, port);
      // Any stale server notice is discarded for the new connection.
      pendingNotice = "";
   }

   /**
    * Connects to a backup endpoint on a single fixed port. The host depends on world type and on
    * backupIndex parity, and no ServerConfigScreen override applies. Setting useBackupServer
    * suppresses showPendingNotice while this connection is in use.
    */
   public static void connectToBackupServer() {
      useBackupServer = true;
      Connection2.setHandler(PacketDispatcher.getInstance());
      String host;
      if (worldType == 1) {
         host = "203.0.113.1";
      } else if (backupIndex % 2 == 0) {
         host = "203.0.113.2";
      } else {
         host = "203.0.113.3";
      }

      Connection2.getInstance().connect(host, 2229);
   }

   /**
    * Translating by the negative of the current offset returns the origin to the top-left corner.
    * The clip then covers the whole screen, undoing whatever the previous layer left behind.
    */
   public static void setupViewport(GfxContext g) {
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
   }

   /**
    * Handles a raw key press. It refreshes the idle timers, records the character in quantity
    * mode, and sends the code to the topmost layer. It then sets the key slot arrays: the first
    * switch maps letters and codes -21 and -22 to slots 31 to 51, and the unhandled path maps soft
    * keys, arrows, '#', '*' and digits to lower slots.
    */
   public final void onKeyPress(int keyCode) {
      notifyCooldown = 4500;
      IdleTracker.countDown();
      // The range 65 to 122 includes the six punctuation codes between 'Z' and 'a' as well as both
      // letter cases.
      if (Menu.quantityEnabled && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
         lastKeyChar = keyCode;
      }

      boolean handled = false;
      // Only one layer receives the key: dialog, then popup, then the game screen's menu, then the
      // main scene. The touch pad is not consulted here.
      if (activeDialog != null) {
         activeDialog.onAction(keyCode);
      } else if (activePopup != null) {
         activePopup.onAction(keyCode);
      } else if (GameScreen.needsRedraw) {
         GameScreen gameScreen = GameScreen.getInstance();
         int key = keyCode;
         gameScreen.menu.onKeyPress(key);
      } else {
         mainScene.onScroll(keyCode);
      }

      // Any key press on a touch device switches virtual keys on. The check runs after the key has
      // already been sent to a layer.
      if (!GameWorld.virtualKeysOn && hasTouch) {
         GameWorld.virtualKeysOn = true;
      }

      // Lowercase letters map to fixed slots: a 34, w 32, d 36 and s 38 line up with the movement
      // slots read by isMoveKeyHeld, and the remaining letters serve as skill slots. Uppercase
      // letters have no case here, so they leave handled false.
      switch(keyCode) {
      case -22:
         keyPressed[41] = true;
         isKeyReleased[41] = true;
         handled = true;
         break;
      case -21:
         keyPressed[40] = true;
         isKeyReleased[40] = true;
         handled = false;
         break;
      case 97:
         keyPressed[34] = true;
         isKeyReleased[34] = true;
         handled = true;
         break;
      case 98:
         keyPressed[51] = true;
         isKeyReleased[51] = true;
         handled = true;
         break;
      case 99:
         keyPressed[48] = true;
         isKeyReleased[48] = true;
         handled = true;
         break;
      case 100:
         keyPressed[36] = true;
         isKeyReleased[36] = true;
         handled = true;
         break;
      case 101:
         keyPressed[43] = true;
         isKeyReleased[43] = true;
         handled = true;
         break;
      case 103:
         keyPressed[31] = true;
         isKeyReleased[31] = true;
         handled = true;
         break;
      case 104:
         keyPressed[33] = true;
         isKeyReleased[33] = true;
         handled = true;
         break;
      case 105:
         keyPressed[46] = true;
         isKeyReleased[46] = true;
         // In quantity mode outside the game screen, 'i' stays unhandled, so it also sets its
         // letter-mirror slot 29 as well as slot 46.
         handled = !Menu.quantityEnabled || GameScreen.needsRedraw;
         break;
      case 106:
         keyPressed[35] = true;
         isKeyReleased[35] = true;
         handled = true;
         break;
      case 107:
         keyPressed[37] = true;
         isKeyReleased[37] = true;
         handled = true;
         break;
      case 108:
         keyPressed[39] = true;
         isKeyReleased[39] = true;
         handled = false;
         break;
      case 109:
         keyPressed[42] = true;
         isKeyReleased[42] = true;
         handled = true;
         break;
      case 111:
         keyPressed[44] = true;
         isKeyReleased[44] = true;
         handled = true;
         break;
      case 112:
         keyPressed[50] = true;
         isKeyReleased[50] = true;
         handled = true;
         break;
      case 113:
         keyPressed[47] = true;
         isKeyReleased[47] = true;
         handled = true;
         break;
      case 115:
         keyPressed[38] = true;
         isKeyReleased[38] = true;
         handled = true;
         break;
      case 119:
         keyPressed[32] = true;
         isKeyReleased[32] = true;
         handled = true;
         break;
      case 120:
         keyPressed[49] = true;
         isKeyReleased[49] = true;
         handled = true;
         break;
      case 121:
         keyPressed[45] = true;
         isKeyReleased[45] = true;
         handled = !Menu.quantityEnabled || GameScreen.needsRedraw;
      }

      // Codes -21 and 108, and y and i in quantity mode, leave handled false, so the
      // quantity-letter mapping and this second switch still run for them.
      if (!handled) {
         if (Menu.quantityEnabled && !GameScreen.needsRedraw) {
            // This mirrors the digit slots. r/R sets 21 like '1', t/T sets 23 like '3', y/Y sets
            // 25 like '5', u/U sets 27 like '7', and i/I sets 29 like '9'. Lowercase y (121) and i
            // (105) also set their letter slot in the first switch.
            if (lastKeyChar != 114 && lastKeyChar != 82) {
               if (lastKeyChar != 116 && lastKeyChar != 84) {
                  if (lastKeyChar != 121 && lastKeyChar != 89) {
                     if (lastKeyChar != 117 && lastKeyChar != 85) {
                        if (lastKeyChar == 105 || lastKeyChar == 73) {
                           keyPressed[29] = true;
                           isKeyReleased[29] = true;
                        }
                     } else {
                        keyPressed[27] = true;
                        isKeyReleased[27] = true;
                     }
                  } else {
                     keyPressed[25] = true;
                     isKeyReleased[25] = true;
                  }
               } else {
                  keyPressed[23] = true;
                  isKeyReleased[23] = true;
               }
            } else {
               keyPressed[21] = true;
               isKeyReleased[21] = true;
            }
         }

         // Soft and navigation codes map to slots 2 to 13, and digits map to keyCode minus 28. For
         // example '5', which is code 53, sets slot 25, and '0', code 48, sets slot 20. Codes -5
         // and 10 share slot 5.
         switch(keyCode) {
         case -7:
            keyPressed[13] = true;
            isKeyReleased[13] = true;
            break;
         case -6:
            keyPressed[12] = true;
            isKeyReleased[12] = true;
            break;
         case -5:
         case 10:
            keyPressed[5] = true;
            isKeyReleased[5] = true;
            break;
         case -4:
            keyPressed[6] = true;
            isKeyReleased[6] = true;
            break;
         case -3:
            keyPressed[4] = true;
            isKeyReleased[4] = true;
            break;
         case -2:
            keyPressed[8] = true;
            isKeyReleased[8] = true;
            break;
         case -1:
            keyPressed[2] = true;
            isKeyReleased[2] = true;
            break;
         case 35:
            keyPressed[11] = true;
            isKeyReleased[11] = true;
            break;
         case 42:
            keyPressed[10] = true;
            isKeyReleased[10] = true;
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
            keyPressed[keyCode - 28] = true;
            isKeyReleased[keyCode - 28] = true;
         }
      }

   }

   /**
    * Undoes a key press. Letter keys and codes -21 and -22 clear both arrays. For the fallback
    * codes, the arrows and codes -5 and 10 clear both arrays, while the soft keys -6 and -7, '#',
    * '*' and the digits clear only the held flag, so their keyPressed slot stays set until a clear
    * helper runs.
    */
   public final void onKeyRelease(int keyCode) {
      // In quantity mode, any release ends letter mirroring for the character that was last
      // recorded.
      if (Menu.quantityEnabled) {
         lastKeyChar = 0;
      }

      boolean matched = true;
      switch(keyCode) {
      case -22:
         keyPressed[41] = false;
         isKeyReleased[41] = false;
         break;
      case -21:
         keyPressed[40] = false;
         isKeyReleased[40] = false;
         break;
      case 97:
         keyPressed[34] = false;
         isKeyReleased[34] = false;
         break;
      case 98:
         keyPressed[51] = false;
         isKeyReleased[51] = false;
         break;
      case 99:
         keyPressed[48] = false;
         isKeyReleased[48] = false;
         break;
      case 100:
         keyPressed[36] = false;
         isKeyReleased[36] = false;
         break;
      case 101:
         keyPressed[43] = false;
         isKeyReleased[43] = false;
         break;
      case 103:
         keyPressed[31] = false;
         isKeyReleased[31] = false;
         break;
      case 104:
         keyPressed[33] = false;
         isKeyReleased[33] = false;
         break;
      case 105:
         keyPressed[46] = false;
         isKeyReleased[46] = false;
         break;
      case 106:
         keyPressed[35] = false;
         isKeyReleased[35] = false;
         break;
      case 107:
         keyPressed[37] = false;
         isKeyReleased[37] = false;
         break;
      case 108:
         keyPressed[39] = false;
         isKeyReleased[39] = false;
         break;
      case 109:
         keyPressed[42] = false;
         isKeyReleased[42] = false;
         break;
      case 111:
         keyPressed[44] = false;
         isKeyReleased[44] = false;
         break;
      case 112:
         keyPressed[50] = false;
         isKeyReleased[50] = false;
         break;
      case 113:
         keyPressed[47] = false;
         isKeyReleased[47] = false;
         break;
      case 115:
         keyPressed[38] = false;
         isKeyReleased[38] = false;
         break;
      case 119:
         keyPressed[32] = false;
         isKeyReleased[32] = false;
         break;
      case 120:
         keyPressed[49] = false;
         isKeyReleased[49] = false;
         break;
      case 121:
         keyPressed[45] = false;
         isKeyReleased[45] = false;
         break;
      // Only codes without a letter mapping fall through to the second switch.
      default:
         matched = false;
      }

      if (!matched) {
         switch(keyCode) {
         case -7:
            isKeyReleased[13] = false;
            break;
         case -6:
            isKeyReleased[12] = false;
            break;
         case -5:
         case 10:
            keyPressed[5] = false;
            isKeyReleased[5] = false;
            break;
         case -4:
            keyPressed[6] = false;
            isKeyReleased[6] = false;
            break;
         case -3:
            keyPressed[4] = false;
            isKeyReleased[4] = false;
            break;
         case -2:
            keyPressed[8] = false;
            isKeyReleased[8] = false;
            break;
         case -1:
            keyPressed[2] = false;
            isKeyReleased[2] = false;
            break;
         case 35:
            isKeyReleased[11] = false;
            break;
         case 42:
            isKeyReleased[10] = false;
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
            isKeyReleased[keyCode - 28] = false;
         }
      }

   }

   /**
    * Tracks pointer movement. Any move cancels a tap. The first move that reaches 15 pixels from
    * the press point on either axis only starts the drag, and each later move appends an event to
    * dragEvents. For example, from a press at (100,100), a move to (110,112) is still not a drag,
    * but a move to (100,116) is.
    */
   public final void onDrag(int x, int y) {
      pointerTapped = false;
      pointerX = x;
      pointerY = y;
      if (pointerDragging) {
         // This relies on dragEvents having been created, which the constructor does only when
         // hasTouch is true.
         dragEvents.add(new NoOpHandler((byte)0));
      } else {
         if (MathUtil.abs(pointerX - pressX) >= 15 || MathUtil.abs(pointerY - pressY) >= 15) {
            pointerDragging = true;
         }

      }
   }

   /**
    * Starts a new gesture. It refreshes the idle timers, records the press point as both the
    * anchor and the current position, and clears the drag, tap, release and cancel state from the
    * previous gesture.
    */
   public final void onPress(int x, int y) {
      IdleTracker.countDown();
      notifyCooldown = 4500;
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
    * Ends a gesture. The gesture counts as a tap only if it never became a drag and was not
    * cancelled. Every key slot is cleared, so a touch release also drops any held or latched keys.
    */
   public final void onRelease(int x, int y) {
      if (!pointerDragging && !pointerCancelled) {
         pointerTapped = true;
      }

      // Both clear calls reset pointerUp, so pointerUp must be set after them, as it is below, to
      // survive.
      clearKeyHolds();
      clearKeyPresses();
      pointerDown = false;
      pointerUp = true;
      pointerDragging = false;
      pointerReleased = true;
      pointerCancelled = false;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Clears every latched press and both pointer-state flags. Callers use it to consume input they
    * have acted on.
    */
   public static void clearKeyPresses() {
      pointerUp = false;
      pointerDown = false;

      for(int i = 0; i < keyPressed.length; ++i) {
         keyPressed[i] = false;
      }

   }

   /**
    * The argument is a slot index from 0 to 54, not a raw key code. Any other value throws.
    */
   public static void clearKeyPress(int keyCode) {
      pointerUp = false;
      pointerDown = false;
      keyPressed[keyCode] = false;
   }

   /**
    * Clears every held flag, together with pointerUp and pointerDown.
    */
   public static void clearKeyHolds() {
      pointerUp = false;
      pointerDown = false;

      for(int i = 0; i < isKeyReleased.length; ++i) {
         isKeyReleased[i] = false;
      }

   }

   /**
    * Takes a slot index in the same way as clearKeyPress, and also resets both pointer-state
    * flags.
    */
   public static void clearKeyHold(int keyCode) {
      pointerUp = false;
      pointerDown = false;
      isKeyReleased[keyCode] = false;
   }

   /**
    * Clears all key state, including keyLatched, which no other helper here resets, along with the
    * tap, drag and release flags. pointerCancelled and the coordinates are left unchanged.
    */
   public static void resetInput() {
      clearKeyHolds();
      clearKeyPresses();
      pointerDown = false;
      pointerUp = false;

      for(int i = 0; i < keyLatched.length; ++i) {
         keyLatched[i] = false;
      }

      pointerTapped = false;
      pointerDragging = false;
      pointerReleased = false;
      pointerDown = false;
   }

   /**
    * Hits while the pointer is down or has just been released and not yet consumed, and tests the
    * latest pointer position.
    */
   public static boolean isPointerDownIn(int x, int y, int width, int height) {
      if (!pointerDown && !pointerUp) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Hits only on the frame when a tap completed, at the release position.
    */
   public static boolean isTappedIn(int x, int y, int width, int height) {
      if (!pointerTapped) {
         return false;
      } else {
         return isPointerAt(x, y, width, height);
      }
   }

   /**
    * Both edges are inclusive, so a box at x 0 with width 10 accepts x from 0 to 10, which is 11
    * pixels.
    */
   public static boolean isPointerAt(int x, int y, int width, int height) {
      if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Tests the press point rather than the current position, so a drag that ends outside the box
    * still hits if it started inside.
    */
   public static boolean wasPressedAt(int x, int y, int width, int height) {
      if (pressX >= x && pressX <= x + width && pressY >= y && pressY <= y + height) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * AutoQuestController gets the first chance at the message. When it reports that it handled the
    * message, no dialog is shown. Otherwise a new dialog replaces any open one.
    */
   public static void openDialog(String message, ObjectList commands, boolean dismissible) {
      if (!AutoQuestController.handleSystemMessage(message, commands)) {
         Dialog dialog;
         (dialog = new Dialog()).showDialog(message, commands, dismissible, (byte)0);
         activeDialog = dialog;
      }
   }

   /**
    * Skips the AutoQuestController check, can never be dismissed, and passes type 9.
    */
   public static void openDialogNoFlag(String message, ObjectList commands) {
      Dialog dialog;
      (dialog = new Dialog()).showDialog(message, commands, false, (byte)9);
      activeDialog = dialog;
   }

   /**
    * Always dismissible, and shows the given text on its button.
    */
   public static void openDialogWithButton(String message, ObjectList commands, String buttonText) {
      Dialog dialog;
      (dialog = new Dialog()).showTextDialog(message, commands, true, buttonText);
      activeDialog = dialog;
   }

   /**
    * Wraps a single command in a list and goes through openDialog, so AutoQuestController still
    * sees the message.
    */
   public static void openCommandDialog(String message, ButtonPanel command, boolean dismissible) {
      ObjectList commands;
      (commands = new ObjectList()).add(command);
      openDialog(message, commands, dismissible);
   }

   /**
    * Opens a dismissible dialog with no commands.
    */
   public static void showMessage(String message) {
      openDialog(message, new ObjectList(), true);
   }

   /**
    * showNotice, showAlert and showListDialog differ only in the type code passed to showWithIcon.
    * The list variant also passes commands and a height.
    */
   public static void showNotice(String message, boolean dismissible) {
      Dialog dialog;
      (dialog = new Dialog()).showWithIcon(message, (ObjectList)null, dismissible, (byte)1, 0);
      activeDialog = dialog;
   }

   public static void showAlert(String message, boolean dismissible) {
      Dialog dialog;
      (dialog = new Dialog()).showWithIcon(message, (ObjectList)null, dismissible, (byte)8, 0);
      activeDialog = dialog;
   }

   public static void showListDialog(String title, boolean dismissible, int height, ObjectList commands) {
      Dialog dialog;
      (dialog = new Dialog()).showWithIcon(title, commands, dismissible, (byte)6, height);
      activeDialog = dialog;
   }

   /**
    * Builds and returns a prompt but does not make it active. The caller must install it, for
    * example through setActiveDialog.
    */
   public static PromptDialog createChoiceDialog(String message, ButtonPanel selectCmd, String cancelText) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).showTextInput(message, selectCmd, true, cancelText);
      return prompt;
   }

   /**
    * A choice list with a selection type, no command and an empty cancel label. Like the other
    * builders, it is not made active here.
    */
   public static PromptDialog createSelectDialog(String[] options, String title, short selectType) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).showChoices(options, title, selectType, (ButtonPanel)null, "");
      return prompt;
   }

   /**
    * A choice list whose selection goes to the given command, with selection type 0.
    */
   public static PromptDialog createMenuDialog(String[] options, String title, ButtonPanel command) {
      PromptDialog prompt;
      (prompt = new PromptDialog()).showChoices(options, title, (short)0, command, "");
      return prompt;
   }

   /**
    * Returns a filled item list screen that the caller must still activate.
    */
   public static ItemListScreen createInfoPanel(String message, ObjectList data) {
      ItemListScreen panel;
      (panel = new ItemListScreen()).open(message, data);
      return panel;
   }

   /**
    * Builds a centred list panel. An empty list returns a new default MessageList untouched.
    * Otherwise the panel starts at 190 by 200 with rows 80 tall, is capped to the screen, and
    * either shrinks to fit the rows or scrolls. One item gives a height of 90 and no scrolling.
    * Three items give a scroll range of 240 - 185 = 55.
    */
   public static MessageList createListPanel(ObjectList items) {
      MessageList list = new MessageList();
      if (items.size() != 0) {
         list.items.clear();
         list.width = 190;
         list.height = 200;
         list.rowHeight = 80;
         if (list.width > GameScreen2.screenWidth) {
            list.width = GameScreen2.screenWidth;
         }

         if (list.height > GameScreen2.screenHeight - 26) {
            list.height = GameScreen2.screenHeight - 26;
         }

         int scrollRange = 0;
         // Ten pixels of padding are included in the fit test and in the shrunken height. The
         // scroll range subtracts the visible height less 15.
         if (items.size() * list.rowHeight + 10 < list.height) {
            list.height = items.size() * list.rowHeight + 10;
         } else {
            scrollRange = items.size() * list.rowHeight - (list.height - 15);
         }

         list.x = GameScreen2.screenWidth / 2 - list.width / 2;
         // The panel is centred, then moved 13 pixels down. Its scroll area is 16 pixels shorter
         // than the panel.
         list.y = GameScreen2.screenHeight / 2 - list.height / 2 + 13;
         list.scrollArea = new ScrollArea(list.x, list.y, list.width, list.height - 16, scrollRange, false);
         list.items = items;
         list.closeCommand = new ButtonPanel(GameStrings.close, -1, list);
         list.closeCommand = Cache.styleButton(list.closeCommand, 2);
         // When the key layout is visible, both soft commands close the list.
         if (isLayoutVisible()) {
            list.leftCommand = list.closeCommand;
            list.rightCommand = list.closeCommand;
         }

         // match images are loaded lazily on first use
         if (Cache.fightMatchImage == null || Cache.starMatchImage == null || Cache.matchSprite == null) {
            Cache.fightMatchImage = SizedImage.loadScaled("/interface/fightmatch.png");
            Cache.starMatchImage = SizedImage.loadScaled("/interface/starmatch.png");
            // All three images are reloaded together whenever any one is missing. Frames in the
            // match sheet are 93 by 23, and English worlds load the match_e sheet.
            if (worldType == 1) {
               Cache.matchSprite = new SpriteSheet(SizedImage.loadScaled("/interface/match_e.png"), 93, 23);
            } else {
               Cache.matchSprite = new SpriteSheet(SizedImage.loadScaled("/interface/match.png"), 93, 23);
            }
         }
      }

      return list;
   }

   public static void setActiveDialog(Widget2 dialog) {
      activeDialog = dialog;
   }

   public static void setActivePopup(Widget2 popup) {
      activePopup = popup;
   }

   public static void setTouchPad(SelectionMenu pad) {
      touchPad = pad;
   }

   /**
    * Closes both the dialog and the popup, drops all key state, and resets the main scene's slots
    * when there is a main scene.
    */
   public static void clearDialogs() {
      activeDialog = null;
      activePopup = null;
      clearKeyHolds();
      clearKeyPresses();
      if (mainScene != null) {
         mainScene.resetSlots();
      }

   }

   /**
    * Like clearDialogs, but leaves activePopup open.
    */
   public static void clearDialog() {
      activeDialog = null;
      clearKeyHolds();
      clearKeyPresses();
      if (mainScene != null) {
         mainScene.resetSlots();
      }

   }

   /**
    * True only when no touch pad, dialog or popup is active.
    */
   public static boolean noDialogOpen() {
      return !touchPad.active && activeDialog == null && activePopup == null;
   }

   /**
    * Direction 0 accepts the arrow code -3, digit 4 or 'a'. Direction 1 accepts -1, 2 or 'w'.
    * Direction 2 accepts -4, 6 or 'd'. Direction 3 accepts -2, 8 or 's'. Only held flags count.
    * Any other direction returns false.
    */
   public static boolean isMoveKeyHeld(int direction) {
      switch(direction) {
      case 0:
         if (isKeyReleased[4] || isKeyReleased[24] || isKeyReleased[34]) {
            return true;
         }
         break;
      case 1:
         if (isKeyReleased[2] || isKeyReleased[22] || isKeyReleased[32]) {
            return true;
         }
         break;
      case 2:
         if (isKeyReleased[6] || isKeyReleased[26] || isKeyReleased[36]) {
            return true;
         }
         break;
      case 3:
         if (isKeyReleased[8] || isKeyReleased[28] || isKeyReleased[38]) {
            return true;
         }
      }

      return false;
   }

   /**
    * Consumes a movement by clearing the held flags of all three keys for that direction.
    * keyPressed is left unchanged.
    */
   public static void clearMoveKeys(int direction) {
      switch(direction) {
      case 0:
         isKeyReleased[4] = false;
         isKeyReleased[24] = false;
         isKeyReleased[34] = false;
         break;
      case 1:
         isKeyReleased[2] = false;
         isKeyReleased[22] = false;
         isKeyReleased[32] = false;
         break;
      case 2:
         isKeyReleased[6] = false;
         isKeyReleased[26] = false;
         isKeyReleased[36] = false;
         break;
      case 3:
         isKeyReleased[8] = false;
         isKeyReleased[28] = false;
         isKeyReleased[38] = false;
      }

   }

   /**
    * Maps skill indices to key slots, counting both held and latched presses. Skill 0 uses codes
    * -6 or -21, skill 1 uses digit 1 or 'g', skill 5 uses -5 or newline, digit 5 or 'j', and skill
    * 16 uses 'b'. In quantity mode the letters r, t, y, u and i also reach the digit slots 21, 23,
    * 25, 27 and 29.
    */
   public static boolean isSkillActive(int skillIndex) {
      switch(skillIndex) {
      case 0:
         if (isKeyActive(12) || isKeyActive(40)) {
            return true;
         }
         break;
      case 1:
         if (isKeyActive(21) || isKeyActive(31)) {
            return true;
         }
         break;
      case 2:
         if (isKeyActive(13) || isKeyActive(41)) {
            return true;
         }
         break;
      case 3:
         if (isKeyActive(23) || isKeyActive(33)) {
            return true;
         }
         break;
      case 4:
         if (isKeyActive(42)) {
            return true;
         }
         break;
      case 5:
         if (isKeyActive(5) || isKeyActive(25) || isKeyActive(35)) {
            return true;
         }
         break;
      case 6:
         if (isKeyActive(20) || isKeyActive(43)) {
            return true;
         }
         break;
      case 7:
         if (isKeyActive(27) || isKeyActive(37)) {
            return true;
         }
         break;
      case 8:
         if (isKeyActive(11) || isKeyActive(44)) {
            return true;
         }
         break;
      case 9:
         if (isKeyActive(29) || isKeyActive(39)) {
            return true;
         }
         break;
      case 10:
         if (isKeyActive(10) || isKeyActive(45)) {
            return true;
         }
         break;
      case 11:
         if (isKeyActive(46)) {
            return true;
         }
         break;
      case 12:
         if (isKeyActive(47)) {
            return true;
         }
         break;
      case 13:
         if (isKeyActive(48)) {
            return true;
         }
         break;
      case 14:
         if (isKeyActive(49)) {
            return true;
         }
         break;
      case 15:
         if (isKeyActive(50)) {
            return true;
         }
         break;
      case 16:
         if (isKeyActive(51)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Clears the held flags for a skill's keys. Only skill 10 also clears the latched presses, so
    * for the other skills isSkillActive can stay true through keyPressed.
    */
   public static void clearSkillKeys(int skillIndex) {
      switch(skillIndex) {
      case 0:
         clearKeyHold(12);
         clearKeyHold(40);
         break;
      case 1:
         clearKeyHold(21);
         clearKeyHold(31);
         break;
      case 2:
         clearKeyHold(13);
         clearKeyHold(41);
         break;
      case 3:
         clearKeyHold(23);
         clearKeyHold(33);
         break;
      case 4:
         clearKeyHold(42);
         break;
      case 5:
         clearKeyHold(5);
         clearKeyHold(25);
         clearKeyHold(35);
         break;
      case 6:
         clearKeyHold(20);
         clearKeyHold(43);
         break;
      case 7:
         clearKeyHold(27);
         clearKeyHold(37);
         break;
      case 8:
         clearKeyHold(11);
         clearKeyHold(44);
         break;
      case 9:
         clearKeyHold(29);
         clearKeyHold(39);
         break;
      case 10:
         clearKeyHold(10);
         clearKeyHold(45);
         clearKeyPress(10);
         clearKeyPress(45);
         break;
      case 11:
         clearKeyHold(46);
         break;
      case 12:
         clearKeyHold(47);
         break;
      case 13:
         clearKeyHold(48);
         break;
      case 14:
         clearKeyHold(49);
         break;
      case 15:
         clearKeyHold(50);
         break;
      case 16:
         clearKeyHold(51);
      }

   }

   /**
    * Scans for the index rather than indexing directly, so an index outside the array returns
    * false instead of throwing.
    */
   public static boolean isKeyActive(int keyIndex) {
      for(int i = 0; i < isKeyReleased.length; ++i) {
         if (i == keyIndex && (isKeyReleased[i] || keyPressed[i])) {
            return true;
         }
      }

      return false;
   }

   /**
    * True if any slot is either held or latched.
    */
   public static boolean anyKeyActive() {
      for(int i = 0; i < isKeyReleased.length; ++i) {
         if (isKeyReleased[i] || keyPressed[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * Key input counts as available when quantity mode or virtual keys are on.
    */
   public static boolean isKeyInputEnabled() {
      return Menu.quantityEnabled || GameWorld.virtualKeysOn;
   }

   /**
    * Key-style layout elements show on devices without touch, or on touch devices once key input
    * is enabled.
    */
   public static boolean isLayoutVisible() {
      return !hasTouch || isKeyInputEnabled();
   }

   public static boolean isLocked() {
      return false;
   }

   public static boolean isBusy() {
      return false;
   }

   /**
    * The opposite of noDialogOpen.
    */
   public static boolean hasOverlay() {
      return activeDialog != null || activePopup != null || touchPad.active;
   }

   /**
    * Shows a connection-lost dialog unless the backup server is in use. A server notice longer
    * than 10 characters replaces the default text and is consumed. Outside the chat and login
    * screens an exit command is added and the dialog cannot be dismissed or handled by
    * AutoQuestController. Elsewhere only OK is shown, through openDialog.
    */
   public static void showPendingNotice() {
      if (!useBackupServer) {
         String message = GameStrings.connectionLostMessage;
         if (pendingNotice != null && pendingNotice.length() > 10) {
            message = pendingNotice;
            pendingNotice = "";
         }

         boolean withExit = false;
         ObjectList commands = new ObjectList();
         // An exit option is offered only when the main scene is neither the chat screen nor the
         // login screen.
         if (mainScene != chatScreen && mainScene != loginScreen) {
            commands.add(GameWorld.menuExitItem);
            withExit = true;
         }

         commands.add(clientState.menuOkItem);
         if (withExit) {
            openDialogNoFlag(message, commands);
            return;
         }

         openDialog(message, commands, false);
      }
   }

   /**
    * Formats the time from epoch milliseconds at a fixed UTC+7 offset, ignoring the device time
    * zone, with no zero padding. When the UTC time is 22:05, the hours are (22 + 7) % 24 = 5 and
    * the result is "5h 5'".
    */
   public static String formatGameClock() {
      long now = System.currentTimeMillis();
      long hours = (now / 1000L / 60L / 60L + 7L) % 24L;
      long minutes = now / 1000L / 60L % 60L;
      return (new StringBuffer(String.valueOf(hours))).append("h ").append(minutes).append("'").toString();
   }

   /**
    * Reports the low-graphics flag loaded from the SUB_LOWGRAPHIC record.
    */
   public static boolean isLowGraphics() {
      return isCapNhat;
   }

   /**
    * Drops all static state to zero, false or null, including fields that resetFields never
    * restores, such as hasTouch, the pointer coordinates and the frame counters. The key arrays
    * and the touch pad become null, so the input helpers throw until resetFields and the
    * constructor run again.
    */
   public static void clears() {
      nightMode = 0;
      worldType = 0;
      isCapNhat = false;
      instance = null;
      keyPressed = null;
      keyLatched = null;
      isKeyReleased = null;
      pointerDown = false;
      pointerUp = false;
      pointerTapped = false;
      pointerDragging = false;
      pointerReleased = false;
      pointerCancelled = false;
      smallScreen = false;
      backgroundOff = false;
      isTieuCanh = false;
      fillBackground = false;
      hasTouch = false;
      pointerX = 0;
      pointerY = 0;
      pressX = 0;
      pressY = 0;
      currentTime = 0L;
      startTime = 0L;
      bottomBarHeight = 0;
      messageLineHeight = 0;
      buttonSize = 0;
      toastTimer = 0;
      frameCounter = 0;
      animFrame = 0;
      scrollOffset = 0;
      idleCounter = 0;
      lastKeyChar = 0;
      dragEvents = null;
      nightModeValue = 0;
      mainScene = null;
      activeDialog = null;
      activePopup = null;
      secondaryScene = null;
      sidePanel = null;
      questPanel = null;
      clientState = null;
      friendList = null;
      playerData = null;
      chatScreen = null;
      mapScreen = null;
      slotA = null;
      slotB = null;
      inventory = null;
      loginScreen = null;
      touchPad = null;
      touchPadAlt = null;
      skillBar = null;
      buttonBar = null;
      buttonBarB = null;
      buttonBarC = null;
      hudLayer = null;
      scrollList = null;
      clanScreen = null;
      menuFirst = null;
      menuSecond = null;
      menuThird = null;
      textCache = null;
      avatar = null;
      worldMap = null;
      pendingMessages = null;
      pendingNotice = null;
      serverNames = null;
      serverIndex = 0;
      notifyCooldown = 0;
      useBackupServer = false;
      lastNotice = null;
      backupIndex = 0;
      ssItemSetting = 0;
      spamSetting = 0;
   }
}
