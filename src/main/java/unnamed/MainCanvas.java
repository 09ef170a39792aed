/*
 * Runs the game's single screen: it loads saved flags and the text table, sizes the menu panel
 * from the screen, then on each tick updates and draws whichever layer is on top, and turns raw
 * key and pointer events into flag arrays that the rest of the game polls. Nearly every field is
 * static, so together they act as global state. The event handlers write keyActive, keyStates and
 * the pointer flags, while update, the skill-group queries and the dialog helpers read and clear
 * them. Input and updates go to the topmost open layer among dialog, popupDialog, playerMenu, the
 * chat screen and mainScreen, and the show helpers install new windows by assigning dialog. The
 * static initializer allocates the input arrays through resetState, and mainScreen must be
 * assigned before renderFrame, update or handleKeyPress run, since they call it without a null
 * check.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * The canvas acts as one global input and frame dispatcher; instance only records the most
 * recently constructed object, and the painter is its one per-object drawing tool.
 */
public final class MainCanvas extends GameLoop {
	/**
	 * It is 0 in daytime; at construction it takes nightLevel when the local hour is 18 or later
	 * or before 6.
	 */
	public static byte nightMode;
	/**
	 * Read from the Main_IPWORLD record at construction. The value 1 selects the inline English
	 * text table, its own server host, the default glyph widths and the match_e sprite; any other
	 * value uses initTexts and the serverIndex host list.
	 */
	public static byte serverType;
	/**
	 * Set from the SUB_LOWGRAPHIC record, where any nonzero byte turns it on; isLowGraphicsMode
	 * returns it.
	 */
	public static boolean lowGraphic;
	public static MainCanvas instance;

	/**
	 * Restores the input arrays, pointer flags, timers, two panels, two menus and connection state
	 * to their starting values. It leaves pointer coordinates, frameCounter, hasPointerEvents,
	 * instance and the other screen references as they are, which is how it differs from clears.
	 * New arrays are allocated, so anything still holding the old arrays keeps reading stale ones.
	 */
	public static void resetState() {
		nightMode = 0;
		serverType = 0;
		lowGraphic = false;
		// Each of the three input arrays holds 55 slots; the highest index the handlers write is
		// 51, from the 'b' key.
		MainCanvas.keyStates = new boolean[55];
		MainCanvas.keyLatched = new boolean[55];
		MainCanvas.keyActive = new boolean[55];
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerClicked = false;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = false;
		MainCanvas.pointerLocked = false;
		MainCanvas.smallScreen = false;
		MainCanvas.backgroundOff = false;
		MainCanvas.extraTopSpace = false;
		MainCanvas.taithoEnabled = false;
		MainCanvas.lastFrameTime = 0L;
		MainCanvas.lastTimeSample = 0L;
		// topBarHeight feeds the menu height clamp and vertical centring in initGameWorld;
		// lineHeight spaces the log lines in renderFrame.
		MainCanvas.topBarHeight = 25;
		MainCanvas.lineHeight = 15;
		MainCanvas.messageTimer = 0;
		MainCanvas.delayTimer = 0;
		// With nightLevel at 1, nightMode becomes 1 at night. clears sets it to 0, after which
		// night hours also give 0.
		MainCanvas.nightLevel = 1;
		MainCanvas.inventoryPanel = new PacketHandlers();
		MainCanvas.statusPanel = new PacketSender();
		MainCanvas.playerMenu = new ListMenu();
		MainCanvas.partyMenu = new ListMenu();
		MainCanvas.chatLines = new ObjectList((byte) 0);
		MainCanvas.pendingMessage = "";
		// Two rows, each holding a single channel name.
		MainCanvas.channelNames = new String[][]{{"Kho B\u00e1u H\u1ea3i T\u1eb7c"}, {"Global"}};
		MainCanvas.serverIndex = 0;
		MainCanvas.reconnectDelay = 0;
		MainCanvas.useAltPort = false;
		MainCanvas.lastError = "";
		MainCanvas.serverSlot = 0;
		MainCanvas.ssItemFlag = 0;
		MainCanvas.spamFlag = 0;
	}

	/**
	 * Set together with keyActive on every mapped press. It stays set after release for some
	 * keypad keys, so isKeyActive can keep reporting those keys until clearKeyStates or clearKey
	 * runs.
	 */
	public static boolean[] keyStates;
	private static boolean[] keyLatched;
	/**
	 * Set on press and cleared on release for every mapped key. Pointer release, the closeDialog
	 * methods and the clear helpers also wipe it.
	 */
	public static boolean[] keyActive;
	/**
	 * True from onPress until onRelease. Every clear helper also resets it along with
	 * pointerReleasedFlag, which ends a tap as isTappedIn sees it.
	 */
	public static boolean pointerPressedFlag;
	public static boolean pointerReleasedFlag;
	/**
	 * Set by onRelease only when the pointer neither dragged nor was locked. It is cleared at the
	 * end of each update and by onDrag and onPress, so a click is visible for one update.
	 */
	public static boolean pointerClicked;
	/**
	 * Becomes true once the pointer moves 15 pixels or more from the press point on either axis,
	 * and stays true until the next press or release.
	 */
	public static boolean pointerDragging;
	/**
	 * Set by onRelease and cleared after mainScreen.update in each update, so it marks only the
	 * first update after a release.
	 */
	public static boolean pointerHandled;
	/**
	 * Cleared on press and on release. While other code holds it true, a release does not count as
	 * a click.
	 */
	public static boolean pointerLocked;
	/**
	 * True when either side of the screen is under 200 pixels; it shrinks widgets, item rows and
	 * menu cells.
	 */
	public static boolean smallScreen;
	public static boolean backgroundOff;
	/**
	 * True only on pointer devices shorter than 220 pixels; it adds 30 pixels to the menu panel's
	 * height and raises the panel by 15.
	 */
	public static boolean extraTopSpace;
	public static boolean taithoEnabled;
	/**
	 * Read once in the constructor. It decides widget sizes, whether eventQueue exists and whether
	 * the main menu gets a Setting tab.
	 */
	public static boolean hasPointerEvents;
	public static int pointerX;
	public static int pointerY;
	/**
	 * Where the current press began; onDrag measures drag distance from this point, and
	 * isPressedWithin tests it.
	 */
	public static int pressX;
	public static int pressY;
	/**
	 * Wall-clock time, refreshed only every fifth update, so it can be up to four ticks old.
	 */
	public static long lastFrameTime;
	public static long lastTimeSample;
	public static int topBarHeight;
	public static int lineHeight;
	public static int itemHeight;
	/**
	 * While positive, renderFrame blacks out the whole screen; update lowers it by one tenth of
	 * the screen height per tick.
	 */
	public static int messageTimer;
	/**
	 * Counts updates and wraps back to 0 after 12000; animFrame is a quarter of it.
	 */
	public static int frameCounter;
	public static int animFrame;
	public static int menuScrollOffset;
	public static int delayTimer;
	/**
	 * In quantity mode, holds the code of the last accepted character key and is reset to 0 on any
	 * key release. handleKeyPress tests it for the r, t, y, u and i slots.
	 */
	private static int lastCharCode;
	/**
	 * Created only on pointer devices. After dragging has started, onDrag appends one Marker to it
	 * for each move.
	 */
	private static ObjectList eventQueue;
	public static byte nightLevel;
	/**
	 * Receives each frame's Graphics in renderFrame before anything is drawn.
	 */
	private Painter drawer;
	/**
	 * The base screen. It is always drawn and updated, even while a modal layer is open.
	 */
	public static MenuPanel2 mainScreen;
	/**
	 * The modal layer. While it is non-null it takes all key input and the layer update, but the
	 * base screen still gets its own update and draw.
	 */
	public static Dialog3 dialog;
	/**
	 * A second layer, drawn beneath dialog. It gets keys only when dialog is null, and updates
	 * only when neither dialog nor an active playerMenu is present.
	 */
	public static Dialog3 popupDialog;
	public static Dialog3 reserveScreen;
	public static SoundPlayer tabBar;
	public static EventPanel menuBar;
	public static GameWorld chatPanel;
	public static GameMap questPanel;
	public static PacketHandlers inventoryPanel;
	public static Background friendsPanel;
	public static LoginMenu mapScreen;
	public static Dialog2 shopPanelA;
	public static Dialog2 shopPanelB;
	public static PacketSender statusPanel;
	public static GameScene2 tradePanel;
	public static ListMenu playerMenu;
	public static ListMenu partyMenu;
	public static BattleScreen hudLayer;
	public static ItemMenu mainMenu;
	public static ItemMenu subMenuA;
	public static ItemMenu subMenuB;
	public static TabbedChatPanel registerScreen;
	public static ActionBarWindow noticePanel;
	public static ConfigSaver hudOverlay;
	public static ShopPanel inventoryButton;
	public static ShopPanel questButton;
	public static ShopPanel chatButton;
	public static Login toast;
	public static TabbedPanel skillBar;
	public static ChatWindow statusBar;
	/**
	 * Text lines that renderFrame draws when GameWorld.showLog is set; each entry is read as a
	 * String.
	 */
	private static ObjectList chatLines;
	private boolean pendingReset;
	/**
	 * A server text that showErrorMessage prefers over the generic failure text when it is longer
	 * than 10 characters. It is emptied after use and after connectToServer.
	 */
	public static String pendingMessage;
	public static String[][] channelNames;
	public static int serverIndex;
	/**
	 * Set to 4500 by each key press or pointer press and lowered by one per update, so it counts
	 * down the ticks since the last input.
	 */
	public static int reconnectDelay;
	/**
	 * True while the last connection went to the alternate port 2229; showErrorMessage returns
	 * without a dialog in that case.
	 */
	private static boolean useAltPort;
	public static String lastError;
	/**
	 * When serverType is not 1, its parity picks the alternate host in connectToAltServer.
	 */
	public static int serverSlot;
	public static byte ssItemFlag;
	public static byte spamFlag;

	/**
	 * Reads the server type, loads the text table, measures the screen and input kind, restores
	 * saved settings, and ends by building the whole UI through initGameWorld. The widget sizing
	 * reads hasPointerEvents and smallScreen, so both are set before it.
	 */
	public MainCanvas() {
		pendingReset = false;
		drawer = new Painter();
		byte[] file;
		// A missing record leaves serverType at the value resetState gave it. A record that cannot
		// be read sets it to 0 explicitly.
		if ((file = MathUtil.readFile("Main_IPWORLD")) != null) {
			final ByteArrayInputStream byteArrayInputStream;
			final DataInputStream dataInputStream = new DataInputStream(
					byteArrayInputStream = new ByteArrayInputStream(file));
			try {
				MainCanvas.serverType = dataInputStream.readByte();
				dataInputStream.close();
			} catch (Exception ex) {
				MainCanvas.serverType = 0;
			}
		}
		// Type 1 fills the text table inline with English strings; every other type takes the
		// table from initTexts.
		if (MainCanvas.serverType == 1) {
			TextResources.quitMasterDisciple = "Quit Master and Disciple";
			TextResources.quitMd = "Quit MD";
			TextResources.mdPoint = "MD point";
			TextResources.wantToBeDisciple = " want to be your disciple.";
			TextResources.getMaster = "Get Master";
			TextResources.player = "Player";
			TextResources.titleLabel = "Title: ";
			TextResources.master = "Master";
			TextResources.disciple = "Disciple";
			TextResources.mdLevelLabel = "MD Level: ";
			TextResources.personalMdPointLabel = "Personal MD point: ";
			TextResources.accumulation = "Accumulation";
			TextResources.upgradeFashion = "Upgrade fashion";
			TextResources.journeyBadge = "JOURNEY BADGE";
			TextResources.pointText = "point";
			TextResources.rubiesMilestones = "RUBIES Milestones";
			TextResources.donation = "Donation";
			TextResources.pickUpCake = "Pick up cake";
			TextResources.betHistory = "Bet History";
			TextResources.bet = "Bet";
			TextResources.allIn = "All in";
			TextResources.over = "Over";
			TextResources.under = "Under";
			TextResources.betLabel = "Bet:";
			TextResources.predictionLabel = "Prediction:";
			TextResources.betAmountHint = "Amount (1000 - 500.000)";
			TextResources.betAmountError = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
			TextResources.devilFruitBoost = "explosive to boost Devil fruit power";
			TextResources.skillLower = "skill";
			TextResources.avatar = "avatar";
			TextResources.comingSoon = "Coming soon";
			TextResources.auctionItemHeader = "ITEM";
			TextResources.auctionHeader = "Auction";
			TextResources.highestBidHeader = "Highest bid";
			TextResources.timeRemainsHeader = "Time remains";
			TextResources.auctionItem = "Item";
			TextResources.auction = "Auction";
			TextResources.highestBid = "Highest bid";
			TextResources.auctionTime = "Time";
			TextResources.topUpMilestones = "TOP UP MILESTONES";
			TextResources.bonusGiftPrefix = "Bonus Gift - ";
			TextResources.bonusGift = "Bonus Gift";
			TextResources.giftChest = "Gift Chest";
			TextResources.extol = "Extol";
			TextResources.by = "by";
			TextResources.mostWanted = "Most Wanted";
			TextResources.wantedSent = "The Wanted sent";
			TextResources.firstPageNotice = "You are on the first page.";
			TextResources.lastPageNotice = "You are on the last page.";
			TextResources.sent = "Sent";
			TextResources.received = "Received";
			TextResources.reward = "Reward";
			TextResources.emptyList = "Empty list";
			TextResources.account = "Account";
			TextResources.password = "Password";
			TextResources.delete = "Delete";
			TextResources.chat = "Chat";
			TextResources.close = "Close";
			TextResources.login = "Login";
			TextResources.back = "Back";
			TextResources.retry = "Retry";
			TextResources.exit = "Exit";
			TextResources.connectionFail = "Connection fail. Please try again.";
			TextResources.next = "Next";
			TextResources.levelShort = "Lv";
			TextResources.revive = "Revive";
			TextResources.backToVillage = "Back to Village";
			TextResources.reviveByQuestion = "Do you want to revive by?";
			TextResources.reviveInVillageQuestion = "Do you want to go back to the village to revive?";
			TextResources.receiveXp = "Receive XP";
			TextResources.create = "Create";
			TextResources.select = "Select";
			TextResources.download = "Download";
			TextResources.menu = "Menu";
			TextResources.inventory = "Inventory";
			TextResources.use = "Use";
			TextResources.wearFlag = "Wear flag";
			TextResources.pk = "PK";
			TextResources.information = "Information";
			TextResources.removeFlag = "Remove flag";
			TextResources.turnOffPk = "Turn off PK Mode";
			TextResources.shortKey = "Short key";
			TextResources.keys = "Keys ";
			TextResources.addPoint = "Add Point";
			TextResources.informationTab = "Information";
			TextResources.priceLabel = "Price:";
			TextResources.enterPointsToAdd = "Enter how many points you want to add.";
			TextResources.addPointTitle = "Add Point";
			TextResources.potentialPoints = "Potential Points";
			TextResources.skillTab = "Skill";
			TextResources.addOnePointQuestion = "Do you want to add 1 point here.";
			TextResources.skillMaxLevel = "This skill reached max level";
			TextResources.buy = "Buy";
			TextResources.buyAmountQuestion = "How many items you want to buy?";
			TextResources.pleaseWait = "Please wait.";
			TextResources.sell = "Sell";
			TextResources.throwAway = "Throw away";
			// Four %s placeholders, two before the price and two after it, are filled in that
			// order.
			TextResources.sellQuestion = "Do you want to sell %s %s with Price:\n %s %s?";
			TextResources.throwAwayQuestion = "Do you want to throw %s %s away?";
			TextResources.quest = "Quest";
			TextResources.mainQuestSuffix = " (main)";
			TextResources.subQuestSuffix = " (sub)";
			TextResources.equipment = "Equipment";
			TextResources.receive = "Receive";
			TextResources.returnText = "Return";
			TextResources.talk = "Talk";
			TextResources.collect = "Collect";
			TextResources.kill = "Kill";
			TextResources.cancel = "Cancel";
			TextResources.show = "Show";
			TextResources.groupInformation = "Group Information";
			TextResources.questItem = "Quest Item";
			TextResources.group = "Group";
			TextResources.groupInviteSuffix = " invite you to group?";
			TextResources.accept = "Accept";
			TextResources.inviteParty = "Invite Party";
			TextResources.leave = "Leave";
			TextResources.kickFromGroup = "Kick from group";
			TextResources.addFriend = "Add friend";
			TextResources.menuTitle = "Menu";
			TextResources.talkMenu = "Talk";
			TextResources.crew = "Crew";
			TextResources.captain = "Captain";
			TextResources.messages = "Messages";
			TextResources.announcement = "Announcement";
			TextResources.thisTab = "this tab";
			TextResources.change = "Change";
			TextResources.equipmentNotFound = "Equipment not found";
			TextResources.register = "Register";
			TextResources.nameAndPasswordRequired = "Name and password is required";
			TextResources.characterNameRequired = "Character name is required";
			TextResources.done = "Done";
			TextResources.setting = "Setting";
			TextResources.priority = "Priority";
			TextResources.damage = "Damage";
			TextResources.mpCost = "MP Cost";
			TextResources.targetCount = "Number of targets";
			TextResources.multiTargetRange = "Multi Target Range";
			TextResources.coolDown = "Cool down";
			TextResources.skill = "Skill";
			TextResources.autoHeal = "Auto Heal";
			TextResources.autoAttack = "Auto attack";
			TextResources.on = "On ";
			TextResources.off = "Off ";
			TextResources.friendRequestSuffix = "want to make friend with you";
			TextResources.friendsListEmpty = "Friends list is empty";
			TextResources.friendsList = "Friends list";
			TextResources.blackList = "Black List";
			TextResources.updateText = "Update";
			TextResources.nextPage = "Next page";
			TextResources.previousPage = "Previous page";
			TextResources.deleteFriend = "Delete friend";
			TextResources.events = "Events";
			TextResources.makeFriendInvitation = "Make friend invitation";
			TextResources.inviteToGroup = "Invite to Group";
			TextResources.view = "View";
			TextResources.keysTouch = "Keys Touch";
			TextResources.touchScreen = "Touch screen";
			TextResources.getItem = "Get";
			TextResources.putItem = "Put";
			TextResources.checkingGameData = "Checking Game Data. Please wait.";
			TextResources.notEnoughEnergy = "Not enough energy";
			TextResources.inventoryFull = "Inventory full";
			TextResources.autoCollectItems = "auto collect items";
			TextResources.processing = "Processing";
			TextResources.doneStatus = "Done";
			TextResources.receiveLabel = "Receive:";
			TextResources.returnQuestLabel = "Return quest: ";
			TextResources.acceptChallengeRequest = "Accept challenge request";
			TextResources.challenge = "Challenge";
			// Two %s placeholders: the inviter first, then the bet money.
			TextResources.challengeInvitation = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
			TextResources.function = "Function";
			TextResources.learn = "Learn";
			TextResources.stick = "stick";
			TextResources.in = "in";
			TextResources.cannotConnect = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
			TextResources.downloadFail = "Downloading data fail. Please try again";
			TextResources.area = "Area";
			TextResources.beri = "Beri";
			TextResources.ruby = "Ruby";
			TextResources.emailOrPhone = "Email or phone number";
			TextResources.passwordField = "Password";
			TextResources.characterName = "Character Name";
			TextResources.rewardLabel = "Receive:";
			TextResources.repeatQuestSuffix = " (repeat)";
			TextResources.newQuest = "New Quest";
			// One %s placeholder, filled with the name the player should go and see.
			TextResources.newQuestHint = "Let's come and see %s for a new quest.";
			TextResources.questTitle = "Quest";
			TextResources.teleport = "Teleport";
			TextResources.sellQuestionPrefix = "Do you want to sell ";
			TextResources.white = "White";
			TextResources.noWhiteItems = "You don't have any white item in your inventory";
			TextResources.whiteAndGreen = "White and Green";
			TextResources.noWhiteAndGreenItems = "You don't have any white and green items in your inventory";
			TextResources.sellMany = "Sell many";
			TextResources.items = "items";
			TextResources.logoutTrainingQuestion = "Do you want to log out? Your character will be in traning mode";
			TextResources.logoutQuestion = "Do you want to log out?";
			TextResources.deleteAccountQuestion = "Do you want to delete your account?";
			TextResources.day = "day";
			TextResources.hour = "hour";
			TextResources.minute = "minute";
			TextResources.characterDeletedAfter = "your characted will be deleted after";
			TextResources.characterLockedUntil = "your character is locked, will be openned after";
			TextResources.deleteCharacter = "Delete character";
			TextResources.passiveSkill = "Passive skill";
			TextResources.downloading = "Downloading ";
			TextResources.loadingData = "Loading data.";
			TextResources.logOut = "Log out";
			TextResources.supporterGreeting = "I am your supporter";
			TextResources.position = "Position ";
			TextResources.free = "Free";
			TextResources.screen = "Screen";
			TextResources.startGame = "Start Game";
			TextResources.selectSupporter = "Select Supporter";
			TextResources.potential = "Potential";
			TextResources.outOfPotentialPoints = "You are out of Potential Points?";
			TextResources.loggingIn = "Logging in. Please wait.";
			TextResources.worldChannel = "World Channel";
			TextResources.content = "Content";
			TextResources.upgrade = "Upgrade";
			TextResources.material = "material";
			TextResources.getMaterial = "Get";
			TextResources.putMaterial = "Put";
			TextResources.enhance = "Enhance";
			TextResources.splitItem = "Split Item";
			TextResources.destroy = "Destroy";
			TextResources.combineMaterials = "Combine Materials";
			TextResources.combine = "Combine";
			TextResources.combineAmountPrompt = "Enter the number that you want to combine";
			TextResources.switchToKeysMode = "Switch to virtual keys Mode";
			TextResources.switchToTouchMode = "Switch to Touch Mode";
			TextResources.pkModeOff = "PK mode is off";
			TextResources.pkModeOn = "PK mode is turned On";
			TextResources.trade = "Trade";
			TextResources.lock = "Lock";
			TextResources.enterMoney = "Enter money";
			TextResources.confirm = "Confirm";
			TextResources.enterTradeMoney = "Enter money that you want to trade";
			TextResources.tradeInvitation = "Trade Invitation";
			TextResources.tradeInvitationSuffix = "want to invite you to have a trade";
			TextResources.enterTradeItemCount = "Enter number of items that you want to trade";
			TextResources.transporterGreeting = "I am a trasporter";
			TextResources.transport = "Transport";
			TextResources.exchange = "Exchange";
			TextResources.personal = "Personal";
			TextResources.xpLabel = "Xp: ";
			TextResources.pickUpFriend = "Pick up a friend";
			TextResources.guideGreeting = "I will guide you. Let's go";
			TextResources.all = "All";
			TextResources.chest = "Chest";
			TextResources.automaticallyPut = "Automatically Put";
			TextResources.autoPutQuestion = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
			TextResources.cannotChangeStatus = "Cannot change status when spawned";
			TextResources.amount = "Amount";
			TextResources.oceanOnlySkill = "This skill can only be used on ocean";
			TextResources.fullHp = "You are full of HP";
			TextResources.fullMp = "You are full of MP";
			TextResources.lowSetting = "low setting";
			TextResources.completeSkillSeries = "Complete the series of Skill to wake up the character";
			TextResources.activeSkill = "Active skill";
			TextResources.seaSkill = "Sea skill";
			TextResources.jobSkill = "Job skill";
			TextResources.buffSkill = "Buff Skill";
			TextResources.newGame = "New Game";
			TextResources.loginTitle = "Login";
			TextResources.registerSuccess = "Register successfully";
			TextResources.guide = "Guide";
			TextResources.skip = "Skip";
			TextResources.pirate = "Pirate";
			TextResources.goodLuck = "Good luck have fun";
			TextResources.learnSkillHint = "Talk to Gap to learn skill";
			TextResources.owned = "owned";
			TextResources.cancelEquip = "Cancel";
			TextResources.equipped = "Equipped";
			TextResources.newSkill = "New Skill";
			TextResources.itemsSuffix = "items";
			TextResources.addPotentialQuestion = "How many potential point do you want to add to ";
			TextResources.extend = "Extend";
			TextResources.takeAllMaterials = "Take all material out";
			TextResources.takeOutQuestion = "How many do you want to take out ";
			TextResources.inputAmount = "Input amount";
			TextResources.putInQuestion = "How many do you want to put in ";
			TextResources.search = "Search";
			TextResources.ready = "Ready";
			TextResources.cancelSearch = "Cancel";
			TextResources.pvpWelcome = "Welcome to PvP Arena";
			TextResources.findingOpponent = "Finding opponent";
			TextResources.readyCountdown = "30s to be ready.\nRemaining time is:";
			TextResources.gaveUpFinding = "You are just giving up finding opponent";
			TextResources.pvpPointsLabel = "PvP Points: ";
			TextResources.winLoseLabel = "Win/Lose: ";
			TextResources.waitOpponentReady = "Wait for opponent ready";
			TextResources.readyRemaining = "READY. \nRemaining time is:";
			TextResources.joiningMatch = "Joining match";
			TextResources.putUpgradeItem = "Please put the item that you want to upgrade in";
			TextResources.buyQuestionPrefix = "Do you want to buy ";
			TextResources.fightLabel = "Fight: ";
			TextResources.supportLabel = "Support: ";
			TextResources.buffNotLearned = "Buff skill is not learned yet";
			TextResources.teamInternalPoints = "Team Internal Points";
			TextResources.levelUpSuffix = " Level Up";
			TextResources.support = "Support";
			TextResources.mainPage = "Main page";
			TextResources.forum = "Forum";
			TextResources.changePassword = "Change Password";
			TextResources.forgotPassword = "Forgot Password";
			TextResources.joinPartySuffix = " want to join your party";
			TextResources.joinGroup = "Join Group";
			TextResources.adminTest = "Admin Test";
			TextResources.enhanceTitle = "Enhance";
			TextResources.punchSocket = "Punch a socket";
			TextResources.itemNotFound = "Item not found.";
			TextResources.putEnhanceStone = "Please put in the stone that you want to enhance.";
			TextResources.enhanceItem = "Enhance Item";
			TextResources.itemSocketing = "Item socketing";
			TextResources.separateStone = "Separate Stone";
			TextResources.takeStone = "Take Stone";
			TextResources.combineStone = "Combine Stone";
			TextResources.openNext = "Open Next";
			TextResources.combineTitle = "Combine";
			TextResources.continueText = "Continue";
			TextResources.topUp = "Top up";
			TextResources.processingWait = "Processing. Please wait";
			TextResources.exitToLoginQuestion = "Exit to login screen?";
			TextResources.locked = "Locked";
			TextResources.inputTheAmount = "Input the amount";
			TextResources.keepCombining = "Keep Combining";
			TextResources.sound = "Sound";
			TextResources.themeSong = "Theme song";
			TextResources.effect = "Effect";
			TextResources.remove = "Remove";
			TextResources.list = "List";
			TextResources.autoReviveUsed = "Auto revive is used";
			TextResources.autoReviveOn = "Auto revive is ON";
			TextResources.autoUseRevive = "Auto use revive item";
			TextResources.redLineFailed = "RedLine pass failed";
			TextResources.redLinePassed = "RedLine passed";
			TextResources.activeDevilSkill = "Active Devil Skill";
			TextResources.passiveDevilSkill = "Passive Devil Skill";
			TextResources.buffDevilSkill = "Buff Devil Skill";
			TextResources.start = "Start";
			TextResources.selectFlag = "Select flag";
			TextResources.clearRam = "Clear RAM";
			TextResources.ramErased = "RAM erased. Please restart game";
			TextResources.cannotConnectRetry = "Cannot connect. Touch screen again to reconnect";
			TextResources.crewTitle = "Crew";
			TextResources.brother = "Brother";
			TextResources.minutesAgo = " minute(s) ago";
			TextResources.hours = " hour(s)";
			TextResources.rankCaptain = "Captain";
			TextResources.rankOfficer = "Officer";
			TextResources.rankNavigator = "Navigator";
			TextResources.rankPirate = "Pirate";
			TextResources.sendGift = "Send Gift";
			TextResources.crewQuest = "Quest";
			TextResources.level = "Level";
			TextResources.kick = "Kick";
			TextResources.sendGiftAction = "Send Gift";
			TextResources.promote = "Promote";
			TextResources.doYouWantTo = "Do you want to ";
			TextResources.leaveCrewQuestion = "Leave the Crew?";
			TextResources.leaveCrew = "Leave";
			TextResources.index = "Index";
			TextResources.enterAnnouncement = "Enter new announcement";
			TextResources.crewAnnouncement = "Crew Annoucement";
			TextResources.decline = "Decline";
			TextResources.crewJoinRequestSuffix = " send a request to join your Crew?";
			TextResources.donate = "Donate";
			TextResources.selectQuestionPrefix = "Do you want to select ";
			TextResources.crewFlagQuestionSuffix = " as your Crew 's flag?";
			TextResources.inviteToCrew = "Invite to Crew";
			TextResources.sendCrewRequest = "Send Request to Crew";
			TextResources.clanInvitation = "Clan invitation";
			TextResources.crewInviteSuffix = " want to invite you to the Crew.";
			TextResources.ok = "Ok";
			TextResources.transform = "Transform";
			TextResources.rateLabel = "Rate: ";
			TextResources.moveEnhanceQuestion = "Do you want to move enhance points from 2 items with the fee is ";
			TextResources.setupAutoAttackFirst = "Need to setup auto attack first";
			TextResources.crewSuffix = " (Crew)";
			TextResources.upgradeLower = "upgrade";
			TextResources.daysAgo = "day(s) ago";
			TextResources.weekAgo = "1 week ago";
			TextResources.you = "You";
			TextResources.crewInventory = "Crew Inventory";
			TextResources.reset = "Reset";
			TextResources.resetTimesLabel = "Reset times: ";
			TextResources.notification = "Notification";
			TextResources.haHa = "Ha ha";
			TextResources.under18Limit = "Player under 18yo is under 180min/day limit";
			TextResources.receiveGift = "Receive Gift";
			TextResources.receivedGift = "Received Gift";
			TextResources.lastRecord = "Last Record";
			TextResources.notForSale = "Not for sale";
			TextResources.showName = "show name";
			TextResources.noData = "No data";
			TextResources.pagePrefix = "Page ";
			TextResources.waitingRoomSuffix = " people in the waiting room.";
			TextResources.showHat = "Show hat";
			TextResources.fashionWeapon = "Fashion weapon";
			TextResources.page = "Page";
			TextResources.getSold = "Get";
			TextResources.stopSelling = "Stop selling";
			TextResources.weaponHat = "Weapon - Hat";
			TextResources.clothes = "Clothes";
			TextResources.jewelry = "Jewelry ";
			TextResources.upgradeDevil = "Upgrade Devil";
			TextResources.upgradeSkill = "Upgrade Skill";
			TextResources.shop = "Shop";
			TextResources.currently = "Currently";
			TextResources.dungeon = "Dungeon";
			TextResources.max = "Max";
			TextResources.maxLevel = "Max level";
			TextResources.devilLevelLabel = "Devil level: ";
			TextResources.decorate = "Decorate";
			TextResources.exchangeGift = "Exchange gift";
			TextResources.checkServer = "Check server";
			TextResources.gift = "Gift";
			TextResources.healthNotice = "For good health, please limit playing no more than 180 minutes a day.";
			TextResources.youPassed = "You Passed";
			TextResources.youFailed = "You failed";
			TextResources.clickSearchWhenReady = "Click search when you are ready";
			TextResources.searchingOpponent = "Searching for opponent";
			TextResources.currentlyInMatch = "Currently in match";
			TextResources.open = "Open";
			TextResources.questTab = "Quest";
			TextResources.wanted = "WANTED";
			TextResources.noEventMonster = "No event monster near you. Put ball in skill bar to throw.";
			TextResources.levelTooLowForQuest = "1 Your level is too low for this quest. Comeback when reach level ";
			TextResources.background = "Background";
			TextResources.quickChat = "Quick chat";
			TextResources.serverShort = "Sv";
			TextResources.changeEquipment = "Change equipment";
			TextResources.selectEquipmentToContinue = "Please select your equipment to continue.";
			TextResources.changeSuccessful = " Change successful.";
			TextResources.setupSuccessful = " Set up successful.";
			TextResources.chooseQuickly = "Choose quickly";
			TextResources.ingredient = "Ingredient";
			TextResources.mosaicStone = "Mosaic stone";
			TextResources.both = "Both";
			TextResources.takeAllMosaicStones = "Take all mosaic stones";
			TextResources.putAllIngredients = "Put all ingredients into chest";
			TextResources.putAllMosaicStones = "Put all mosaic stones into chest";
			TextResources.system = "System";
			TextResources.autoReloggedAt = "You were disconnected from the server and auto re-logged in at: ";
			TextResources.activityLabel = "Activity: ";
			TextResources.masterTitle = "Master";
			TextResources.fanpage = "Fanpage";
			TextResources.perfect = "Perfect";
			TextResources.perfectShop = "Perfect Shop";
			TextResources.noSeastone = "You have not put seastone in yet";
			TextResources.createPrefix = "Create ";
			TextResources.activate = "Activate";
			TextResources.activateHideLine = "Activate hide line";
			TextResources.treasure = "Treasure";
			TextResources.growlSound = "Gruuu..u ..u ...";
			TextResources.barkSound = "woof woof woof";
			TextResources.startAction = "Start";
			TextResources.increasePowerBoost = "Increase Power Boost Points";
			TextResources.decreasePowerBoostLabel = "Decrease PB: ";
			TextResources.friendlyMatch = "Friendly match";
			TextResources.superRank = "Super Rank";
			// Two %s placeholders: the challenger first, then the ruby stake.
			TextResources.pvpChallengeInvitation = "%s challenge you a PvP match. Loser will lost %s ruby.";
			TextResources.superStone = "Super stone";
			TextResources.superStoneTitle = "Super stone";
			TextResources.materialStone = "Material stone";
			TextResources.crewChallenge = "Crew challenge";
			TextResources.crewChallengeTitle = "Crew Challenge";
			TextResources.participants = "Participants";
			TextResources.arrange = "Arrange";
			TextResources.positionLabel = "Position ";
			TextResources.needSuperAndInlayStone = "Must have super stone and inlay stone to complete.";
			TextResources.crewChallengeSuffix = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
			TextResources.combineEquipShort = "Combine";
			TextResources.combineEquipment = "Combine Equipment";
			TextResources.showBuffSkill = "Show Buff Skill";
			TextResources.phoneBunnyEars = "Phone Bunny Ears";
			TextResources.comingSoonTitle = "Coming soon";
			TextResources.levelReduceLabel = "Level reduce: ";
			TextResources.superUpgrade = "Super Upgrade";
			TextResources.upgradeDial = "Upgrade DIAL";
			TextResources.upgradePlus = "Upgrade +";
			TextResources.selectResolution = "Select Resolution:";
			TextResources.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			TextResources.low = "Low";
			TextResources.veryLow = "Very low";
			TextResources.high = "High";
			TextResources.indexHeader = "--- Index ---";
			TextResources.informationHeader = "--- Information ---";
			TextResources.inlayStoneHeader = "--- Inlay Stone ---";
			TextResources.fullSetHeader = "--- Full set ---";
			TextResources.materialTab = "Material";
			TextResources.itemTab = "Item";
			TextResources.sellBeri = "Sell Beri";
			TextResources.sellBeriQuestion = "How many beri do you want to sell?";
			TextResources.rate = "Rate";
			TextResources.levelReduceLabel = "Level reduce: ";
			TextResources.superUpgrade = "Super Upgrade";
			TextResources.upgradePlus = "Upgrade +";
			TextResources.selectResolution = "Select Resolution:";
			TextResources.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			TextResources.low = "Low";
			TextResources.veryLow = "Very low";
			TextResources.high = "High";
			TextResources.indexHeader = "--- Index ";
			TextResources.informationHeader = "--- Information ---";
			TextResources.inlayStoneHeader = "--- Inlay Stone ---";
			TextResources.fullSetHeader = "--- Full set ---";
			TextResources.materialTab = "Material";
			TextResources.itemTab = "Item";
			TextResources.sellBeri = "Sell Beri";
			TextResources.sellBeriQuestion = "How many million Beri do you want to sell?";
			TextResources.plusPrefix = "Plus ";
			TextResources.compareItemIndex = "Compare the item index to currently equipped item at same level.";
			TextResources.clear = "Clear";
			TextResources.receiveToResell = "Receive items and materials to resell.";
			TextResources.rate = "Rate";
			TextResources.blockRequests = "Block requests";
			TextResources.blockingStrangers = "You are currently blocking messages from strangers.";
			TextResources.dailyMaintenance = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
			// Two %s placeholders, filled in the order they appear.
			TextResources.wantFromQuestion = "Do you want %s from %s?";
			TextResources.notChosenYet = "You have not chosen yet.";
			TextResources.levelInfix = " Level ";
			TextResources.superBoss = "Super Boss";
			TextResources.superBossBonus = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
			TextResources.giveRuby = "Give Ruby";
			TextResources.arrayFightTypes = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
			TextResources.arrayKeyLabels = new String[]{"Q", "W", "E", "R", "T"};
			TextResources.arrayStatNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
			TextResources.arrayCombatRoles = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
			final String[][] characterStyles = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
			final String[] styleNames = {"Style 1", "Style 2"};
			TextResources.arrayStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
			TextResources.arrayAttackTypes = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
			TextResources.arrayScopes = new String[]{"all", "Personal", "allies", "enemies"};
			TextResources.arrayItemKinds = new String[]{"Item", "Potion", "Gold"};
			TextResources.arrayStatusEffects = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
			// Entry i lines up with role i of arrayCombatRoles; entry 0 is blank because role 0 is
			// All.
			TextResources.arrayTutorialTexts = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
			TextResources.arrayStrengthenHints = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
			TextResources.arrayGangLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
			TextResources.arrayMenuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
			final String[] crewRanks = {"Captain", "Officer", "Navigator"};
			TextResources.arrayTutorialHints = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum world.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
			// Three rows of pickup choices: four for items, four for potions and two for beri.
			TextResources.arrayPickupOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
			TextResources.arrayHpRules = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
			TextResources.arraySkillRules = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
			TextResources.arrayAutoAttackRules = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
			// Entries alternate a folder key and the label shown for it, giving eight pairs.
			TextResources.arrayResourceFolders = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
			TextResources.arraySerialLabels = new String[]{"Serial No.", "PIN"};
			TextResources.arrayRegistrationLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
			TextResources.arrayRegistrationSample = new String[]{"Alex Sample", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
			final String[] accountHints = {"email/phone", "6-12 chars"};
			TextResources.arrayTradeStatus = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
			TextResources.arrayGoldSets = new String[]{"Yellow uniform", "Red uniform"};
			TextResources.arrayDefenseSkills = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
			TextResources.arrayAnnouncements = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
			TextResources.arrayLevelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
			final String[] levelRates = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			TextResources.arrayEquipBonuses = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
			final String[] levelRatesCopy = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			TextResources.arrayLocationHints = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
			// arrayBlockOptions, arrayBlockDescriptions and arrayChatActionVerbs each hold seven
			// entries that line up by index.
			TextResources.arrayBlockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
			TextResources.arrayBlockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
			TextResources.arrayChatActionVerbs = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
		} else {
			TextResources.initTexts();
		}
		MainCanvas.instance = this;
		TextField2.init();
		// The platform is asked once here. All later layout and key handling read this cached
		// static copy.
		MainCanvas.hasPointerEvents = this.hasPointerEvents();
		byte nightMode = 0;
		// Evening and night hours (18:00-05:59) use the night level
		final int value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// For example, hour 18 or hour 5 gives nightMode = nightLevel, while hour 6 or hour 17
		// gives 0.
		if (value >= 18 || value < 6) {
			nightMode = MainCanvas.nightLevel;
		}
		MainCanvas.nightMode = nightMode;
		// A 176 by 220 screen counts as small because one side is under 200; a 240 by 320 screen
		// does not.
		if (GameLoop.screenWidth < 200 || GameLoop.screenHeight < 200) {
			MainCanvas.smallScreen = true;
			Widget.defaultWidth = 60;
			Widget.defaultHeight = 20;
			Widget.tallHeight = 46;
			HpBar.barWidth = 16;
		}
		// Item rows are 36 pixels by default, 40 on pointer devices and 30 on small screens
		// without a pointer; the pointer case wins when both apply.
		MainCanvas.itemHeight = 36;
		if (MainCanvas.hasPointerEvents) {
			MainCanvas.itemHeight = 40;
			MainCanvas.eventQueue = new ObjectList();
			// Pointer devices get larger widgets whatever smallScreen says, which overrides the
			// small sizes set just above.
			Widget.defaultHeight = 30;
			Widget.tallHeight = 46;
			Widget.defaultWidth = 70;
		} else if (MainCanvas.smallScreen) {
			MainCanvas.itemHeight = 30;
		}
		byte[] file2;
		if ((file2 = MathUtil.readFile("Main_Load_Image_Android_OK")) != null) {
			final ByteArrayInputStream byteArrayInputStream2;
			final DataInputStream dataInputStream2 = new DataInputStream(
					byteArrayInputStream2 = new ByteArrayInputStream(file2));
			try {
				dataInputStream2.readUTF();
				dataInputStream2.close();
			} catch (Exception ex2) {
			}
		}
		// connectToServer reads useCustomIp, IPSERVER and port from IpSettingsForm, so these
		// settings must be loaded before any connection is opened.
		IpSettingsForm.getInstance().loadSettings();
		AutoBuySettings.getInstance();
		AutoBuySettings.loadSettings();
		this.initGameWorld();
	}

	/**
	 * Loads fonts and lookup tables, restores saved display and input flags from records, sizes
	 * the menu panel from the screen, and builds the main menu tabs. It then enters the map screen
	 * and calls tryAutoLogin. Later layout steps read flags that earlier blocks set, so the order
	 * of the blocks matters.
	 */
	public final void initGameWorld() {
		Fonts.loadFonts();
		MathUtil.initInverseTables();
		// Two skill bars of five slots each, all filled with empty Slot objects so that no slot is
		// null.
		Hero.actionSlots = new Slot[2][];
		for (int i = 0; i < Hero.actionSlots.length; ++i) {
			Hero.actionSlots[i] = new Slot[5];
			for (int j = 0; j < Hero.actionSlots[i].length; ++j) {
				Hero.actionSlots[i][j] = new Slot();
			}
		}
		// For server type 1, each entry of widths is reset from defaultWidths. The loop runs over
		// the length of widths, so defaultWidths must be at least as long.
		if (MainCanvas.serverType == 1) {
			for (int k = 0; k < TextUtil.widths.length; ++k) {
				TextUtil.widths[k] = TextUtil.defaultWidths[k];
			}
		}
		byte[] file;
		// Each record below is optional: when it is missing or unreadable, the flag keeps its
		// earlier value. SUB_SPAM is the exception and falls back to 0 on a read error.
		if ((file = MathUtil.readFile("SUB_TYPETOUCH")) != null) {
			final ByteArrayInputStream byteArrayInputStream;
			final DataInputStream dataInputStream = new DataInputStream(
					byteArrayInputStream = new ByteArrayInputStream(file));
			try {
				GameScreen.mode = dataInputStream.readByte();
				dataInputStream.close();
			} catch (Exception ex) {
			}
		}
		byte[] file2;
		// Any nonzero byte enables low graphics, and SUB_OFFBG works the same way; Main_isQty and
		// SUB_TAITHO require exactly 1.
		if ((file2 = MathUtil.readFile("SUB_LOWGRAPHIC")) != null) {
			final ByteArrayInputStream byteArrayInputStream2;
			final DataInputStream dataInputStream2 = new DataInputStream(
					byteArrayInputStream2 = new ByteArrayInputStream(file2));
			try {
				MainCanvas.lowGraphic = (dataInputStream2.readByte() != 0);
				dataInputStream2.close();
			} catch (Exception ex2) {
			}
		}
		byte[] file3;
		if ((file3 = MathUtil.readFile("SUB_OFFBG")) != null) {
			final ByteArrayInputStream byteArrayInputStream3;
			final DataInputStream dataInputStream3 = new DataInputStream(
					byteArrayInputStream3 = new ByteArrayInputStream(file3));
			try {
				MainCanvas.backgroundOff = (dataInputStream3.readByte() != 0);
				dataInputStream3.close();
			} catch (Exception ex3) {
			}
		}
		byte[] file4;
		if ((file4 = MathUtil.readFile("Main_isQty")) != null) {
			final ByteArrayInputStream byteArrayInputStream4;
			final DataInputStream dataInputStream4 = new DataInputStream(
					byteArrayInputStream4 = new ByteArrayInputStream(file4));
			try {
				TextField2.quantityMode = (dataInputStream4.readByte() == 1);
				dataInputStream4.close();
			} catch (Exception ex4) {
			}
		}
		final byte[] file5;
		// This record is read as raw bytes, without a stream: byte 0 equal to 1 sets visibleFlag,
		// and byte 1 equal to 1 sets activeFlag.
		if ((file5 = MathUtil.readFile("MAIN_SOUND")) != null) {
			GameFlags.visibleFlag = (file5[0] == 1);
			GameFlags.activeFlag = (file5[1] == 1);
		}
		byte[] file6;
		if ((file6 = MathUtil.readFile("SUB_TAITHO")) != null) {
			final ByteArrayInputStream byteArrayInputStream5;
			final DataInputStream dataInputStream5 = new DataInputStream(
					byteArrayInputStream5 = new ByteArrayInputStream(file6));
			try {
				MainCanvas.taithoEnabled = (dataInputStream5.readByte() == 1);
				dataInputStream5.close();
			} catch (Exception ex5) {
			}
		}
		byte[] file7;
		if ((file7 = MathUtil.readFile("SUB_SSITEM")) != null) {
			final ByteArrayInputStream byteArrayInputStream6;
			final DataInputStream dataInputStream6 = new DataInputStream(
					byteArrayInputStream6 = new ByteArrayInputStream(file7));
			try {
				// The raw byte is kept as it is, not reduced to a boolean.
				MainCanvas.ssItemFlag = dataInputStream6.readByte();
				dataInputStream6.close();
			} catch (Exception ex6) {
			}
		}
		byte[] file8;
		if ((file8 = MathUtil.readFile("SUB_SPAM")) != null) {
			final ByteArrayInputStream byteArrayInputStream7;
			final DataInputStream dataInputStream7 = new DataInputStream(
					byteArrayInputStream7 = new ByteArrayInputStream(file8));
			try {
				MainCanvas.spamFlag = dataInputStream7.readByte();
				dataInputStream7.close();
			} catch (Exception ex7) {
				MainCanvas.spamFlag = 0;
			}
		}
		ImageLoader.init();
		PopupWindow.extraHeight = 15;
		MenuPanel2.cachedSprites = new SpringScroller();
		new SpringScroller();
		MainCanvas.registerScreen = new TabbedChatPanel();
		MainCanvas.chatPanel = new GameWorld();
		MainCanvas.friendsPanel = new Background();
		MainCanvas.questPanel = new GameMap();
		MainCanvas.tradePanel = new GameScene2();
		// extraTopSpace is decided before the panel is sized, because the height and position code
		// below reads it.
		if (GameLoop.screenHeight < 220 && MainCanvas.hasPointerEvents) {
			MainCanvas.extraTopSpace = true;
		}
		final MenuPanel menuPanel;
		// A compact panel starts 260 wide and 240 tall; otherwise the MenuPanel defaults stand
		// until the clamps below.
		if ((menuPanel = new MenuPanel()).compact) {
			MenuPanel.panelHeight50 = 240;
			MenuPanel.panelWidth53 = 260;
		}
		// The width is clamped to the screen, and the height to the screen height minus 55 and the
		// top bar. For a 320 by 240 screen with a 25 pixel bar, the height limit is 240 - 55 - 25
		// = 160.
		if (MenuPanel.panelWidth53 > GameLoop.screenWidth) {
			MenuPanel.panelWidth53 = GameLoop.screenWidth;
		}
		if (MenuPanel.panelHeight50 > GameLoop.screenHeight - 55 - MainCanvas.topBarHeight) {
			MenuPanel.panelHeight50 = GameLoop.screenHeight - 55 - MainCanvas.topBarHeight;
		}
		// The 30 extra pixels are added after the clamp, so on these screens the panel can be
		// taller than the clamp limit.
		if (MainCanvas.extraTopSpace) {
			MenuPanel.panelHeight50 += 30;
		}
		// Row height starts at 28. Panels under 224 tall use an eighth of their height instead,
		// e.g. 160 / 8 = 20, and small screens force 16.
		MenuPanel.rowHeight = 28;
		if (224 > MenuPanel.panelHeight50) {
			MenuPanel.rowHeight = MenuPanel.panelHeight50 / 8;
		}
		if (MainCanvas.smallScreen) {
			MenuPanel.rowHeight = 16;
		}
		// On pointer devices the cell and row sizes are reset, then rows shrink until six fit.
		// With a 160 pixel panel, 28 * 6 = 168 is too tall, so rowHeight becomes 160 / 6 = 26.
		if (MainCanvas.hasPointerEvents) {
			if (menuPanel.compact) {
				MenuPanel.cellSize = 32;
				MenuPanel.rowHeight = 30;
			} else {
				MenuPanel.cellSize = 28;
				MenuPanel.rowHeight = 28;
			}
			if (MenuPanel.rowHeight * 6 > MenuPanel.panelHeight50) {
				MenuPanel.rowHeight = MenuPanel.panelHeight50 / 6;
			}
		} else if (MainCanvas.smallScreen) {
			MenuPanel.cellSize = 20;
		} else {
			MenuPanel.cellSize = 24;
		}
		// Grid columns fill the panel width less a 60 pixel margin, capped at 6. A 260 wide panel
		// with 28 pixel cells gives 200 / 28 = 7, which is capped to 6.
		if ((ItemGridPanel2.columns = (MenuPanel.panelWidth53 - 60) / MenuPanel.cellSize) > 6) {
			ItemGridPanel2.columns = 6;
		}
		// Grid rows use the panel height less twice visibleRows, also capped at 6.
		if ((ItemGridPanel2.cellCount = (MenuPanel.panelHeight50 - (menuPanel.visibleRows << 1)) / MenuPanel.cellSize) > 6) {
			ItemGridPanel2.cellCount = 6;
		}
		// The panel is centred horizontally. Vertically it sits 25 pixels below centre, minus half
		// the top bar. With centerY 120, a 25 pixel bar and a 160 pixel panel, panelY = 120 + 25 -
		// 12 - 80 = 53, or 38 with extraTopSpace.
		MenuPanel.panelX = GameLoop.centerX - MenuPanel.panelWidth53 / 2;
		MenuPanel.panelY = GameLoop.centerY + 25 - MainCanvas.topBarHeight / 2 - MenuPanel.panelHeight50 / 2;
		if (MainCanvas.extraTopSpace) {
			MenuPanel.panelY -= 15;
		}
		// The main menu opens at panelX. Its tabs are inventory, equipment, information, skill and
		// quest, all titled from the text table loaded earlier.
		MainCanvas.mainMenu = new ItemMenu(MenuPanel.panelX);
		final ObjectList itemsToDraw = new ObjectList();
		(MainCanvas.inventoryButton = new ShopPanel(TextResources.inventory, Hero.itemList, (byte) 0, MenuPanel.panelX)).initButtons();
		itemsToDraw.add(MainCanvas.inventoryButton);
		itemsToDraw.add(new MainMenuScreen(TextResources.equipment));
		itemsToDraw.add(new TradePanel(TextResources.informationTab));
		itemsToDraw.add(new ItemListScreen(TextResources.skillTab));
		itemsToDraw.add(new SelectionPanel(TextResources.questTab));
		// Only devices without pointer events get the Setting tab, sized from the chat panel's
		// menu count.
		if (!MainCanvas.hasPointerEvents) {
			itemsToDraw.add(new ListScreen(TextResources.setting, MainCanvas.chatPanel.getMenuCount()));
		}
		MainCanvas.mainMenu.setItems(itemsToDraw);
		MainCanvas.hudOverlay = new ConfigSaver();
		ConfigSaver.init();
		MainCanvas.mapScreen = new LoginMenu();
		MainCanvas.noticePanel = new ActionBarWindow(Hero.vaultList);
		// Entering the map screen and calling tryAutoLogin are the final steps, after all the
		// panels and the menu above have been built.
		MainCanvas.mapScreen.enter();
		MainCanvas.mapScreen.tryAutoLogin();
	}

	/**
	 * Draws one frame in layers, in this order: the base screen; the top overlay bar and its
	 * notice; the popup and modal layers, or the player menu and chat; queued popups; a blackout
	 * fill; the log; the rankings. Any exception is printed, and the rest of that frame is
	 * skipped.
	 */
	public final void renderFrame(final Graphics graphics) {
		try {
			this.drawer.graphics = graphics;
			// With taithoEnabled, the screen is cleared to black first, so any area the base
			// screen leaves undrawn shows black.
			if (MainCanvas.taithoEnabled) {
				this.drawer.setColor(0);
				this.drawer.fillRect(0, 0, GameLoop.screenWidth, GameLoop.screenHeight);
			}
			MainCanvas.mainScreen.drawWidgets(this.drawer);
			// translateView runs after each layer that may leave a translation or clip behind, so
			// the next layer draws in screen coordinates.
			translateView(this.drawer);
			if (GameWorld.overlayHeight > 0) {
				this.drawer.setColor(0);
				this.drawer.fillRect(0, 0, GameLoop.screenWidth, GameWorld.overlayHeight);
				// The sprite is loaded on the first frame that shows the bar and drawn from the
				// next frame on, so that first frame shows only the black strip.
				if (InterfaceRenderer.uiSprite28 == null) {
					InterfaceRenderer.uiSprite28 = GameImage.loadScaled("/interface/plus12_2.png");
				} else {
					this.drawer.drawImage(InterfaceRenderer.uiSprite28, 0, 0, 0);
				}
				if (Fonts.titleFont != null) {
					// The notice is drawn at x = menuScrollOffset + 13, so changing the offset
					// moves the text sideways.
					Fonts.titleFont.drawText(this.drawer, TextResources.healthNotice, MainCanvas.menuScrollOffset + 13, 1, 0);
				}
			}
			// The popup is drawn before the modal dialog, so the dialog appears on top of it.
			if (MainCanvas.popupDialog != null) {
				MainCanvas.popupDialog.drawWidgets(this.drawer);
			}
			if (MainCanvas.dialog != null) {
				MainCanvas.dialog.drawWidgets(this.drawer);
			} else {
				if (MainCanvas.playerMenu.active) {
					MainCanvas.playerMenu.draw(this.drawer);
				} else if (ChatScreen.sendPending) {
					ChatScreen.getInstance().drawWidgets(this.drawer);
				}
				GameScreen.drawList(this.drawer, false);
			}
			// Queued popups and the title card are skipped while GameWorld reports menu lock 2.
			// The title card also needs a local player.
			if (!GameWorld.isMenuLocked((byte) 2)) {
				translateView(this.drawer);
				GameScreen.drawPopup(this.drawer);
				if (GameWorld.localPlayer != null) {
					GameScreen.drawTitleCard(this.drawer);
				}
			}
			translateView(this.drawer);
			// A positive messageTimer paints black over everything drawn so far, which leaves only
			// the log and the rankings visible.
			if (MainCanvas.messageTimer > 0) {
				this.drawer.setColor(0);
				this.drawer.fillRect(0, 0, GameLoop.screenWidth, GameLoop.screenHeight);
			}
			if (GameWorld.showLog) {
				// Log lines fill the left column first, then continue right-aligned after 20 lines
				for (int i = 0; i < MainCanvas.chatLines.size(); ++i) {
					String s;
					if (i < 20) {
						s = (String) MainCanvas.chatLines.get(i);
						Fonts.shadowFont.drawText(this.drawer, s, 0, GameLoop.screenHeight - MainCanvas.lineHeight - i * MainCanvas.lineHeight, 0);
						Fonts.outlineFont.drawText(this.drawer, s, -1, GameLoop.screenHeight - MainCanvas.lineHeight - i * MainCanvas.lineHeight - 1, 0);
					} else {
						s = (String) MainCanvas.chatLines.get(i);
						Fonts.shadowFont.drawText(this.drawer, s, GameLoop.screenWidth, GameLoop.screenHeight - MainCanvas.lineHeight - (i - 20) * MainCanvas.lineHeight, 1);
						Fonts.outlineFont.drawText(this.drawer, s, GameLoop.screenWidth - 1, GameLoop.screenHeight - MainCanvas.lineHeight - (i - 20) * MainCanvas.lineHeight - 1, 1);
					}
				}
			}
			Game.drawRankings(this.drawer);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Advances one game tick. It updates counters and timers and the popup queues, then the
	 * topmost layer's input or update, then the base screen's update, and finally clears the
	 * one-tick pointer flags. An exception is printed and skips the rest of the tick, including
	 * the flag clearing at the end.
	 */
	public final void update() {
		try {
			// frameCounter runs from 1 to 12000 and then resets to 0, so animFrame stays within 0
			// to 3000.
			if (++MainCanvas.frameCounter > 12000) {
				MainCanvas.frameCounter = 0;
			}
			MainCanvas.animFrame = MainCanvas.frameCounter / 4;
			if (MainCanvas.reconnectDelay > 0) {
				final int n = MainCanvas.reconnectDelay - 1;
				MainCanvas.reconnectDelay = n;
			}
			if (MainCanvas.frameCounter % 5 == 0) {
				MainCanvas.lastFrameTime = System.currentTimeMillis();
			}
			// On a 320 pixel tall screen the timer drops by 32 per tick, so a value of 320 lasts
			// ten ticks.
			if (MainCanvas.messageTimer > 0) {
				MainCanvas.messageTimer -= GameLoop.screenHeight / 10;
			}
			GameScreen.updatePopupQueue();
			GameScreen.updateNotify();
			// While spectating, the popup queue and notices advance twice per tick.
			if (GameWorld.spectating) {
				GameScreen.updatePopupQueue();
				GameScreen.updateNotify();
			}
			// Only the topmost layer gets its update, checked in this order: dialog, an active
			// playerMenu, popupDialog, the chat screen, and otherwise the base screen's trigger
			// and hover checks. GameScreen.updatePopups runs only when no modal is open.
			if (MainCanvas.dialog != null) {
				MainCanvas.dialog.update();
			} else {
				GameScreen.updatePopups();
				if (MainCanvas.playerMenu.active) {
					MainCanvas.playerMenu.animate();
					MainCanvas.playerMenu.updateMenu();
				} else if (MainCanvas.popupDialog != null) {
					MainCanvas.popupDialog.update();
				} else if (ChatScreen.sendPending) {
					ChatScreen.getInstance().triggerWidget();
					ChatScreen.getInstance().updateHover();
				} else {
					MainCanvas.mainScreen.triggerWidget();
					MainCanvas.mainScreen.updateHover();
				}
			}
			// The base screen always updates, even under a modal layer.
			MainCanvas.mainScreen.update();
			// pointerHandled and pointerClicked are cleared only after every layer has had its
			// chance to read them, so a release or click is seen in exactly one tick.
			MainCanvas.pointerHandled = false;
			// Dragging ends only when the timer counts down to exactly 0; a timer already at 0
			// leaves dragging as it is.
			if (GameWorld.dragTimer > 0) {
				if (--GameWorld.dragTimer == 0) {
					GameWorld.dragging = false;
				}
			}
			MainCanvas.pointerClicked = false;
			if (MainCanvas.delayTimer > 0) {
				final int n2 = MainCanvas.delayTimer - 1;
				MainCanvas.delayTimer = n2;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the main game connection. Server type 1 always uses its own host on port 2228.
	 * Otherwise serverIndex 0 to 4 picks a host and port, where indexes 1 and 2 share a host on
	 * ports 2228 and 2239, and any other index uses the index-0 host on port 2220. A custom IP and
	 * port from IpSettingsForm override all of these.
	 */
	public static void connectToServer() {
		// Clearing useAltPort makes showErrorMessage report failures of this connection.
		MainCanvas.useAltPort = false;
		NetworkClient.setTransport(ServerCommandHandler.getInstance());
		String s;
		int n;
		if (MainCanvas.serverType == 1) {
			s = "203.0.113.10";
			n = 2228;
		} else if (MainCanvas.serverIndex == 0) {
			s = "203.0.113.11";
			n = 2228;
		} else if (MainCanvas.serverIndex == 1) {
			s = "203.0.113.12";
			n = 2228;
		} else if (MainCanvas.serverIndex == 2) {
			s = "203.0.113.12";
			n = 2239;
		} else if (MainCanvas.serverIndex == 3) {
			s = "203.0.113.13";
			n = 2228;
		} else if (MainCanvas.serverIndex == 4) {
			s = "203.0.113.14";
			n = 2239;
		} else {
			s = "203.0.113.11";
			n = 2220;
		}
		if (IpSettingsForm.getInstance().useCustomIp) {
			s = IpSettingsForm.getInstance().IPSERVER;
			n = IpSettingsForm.getInstance().port;
		}
		NetworkClient.getInstance().connect(s, n);
		MainCanvas.pendingMessage = "";
	}

	/**
	 * Opens the alternate connection, always on port 2229. Server type 1 uses its own host.
	 * Otherwise an even serverSlot picks the index-0 host and an odd one the index-1 host, so slot
	 * 3 goes to the second. The custom IP settings are not consulted here.
	 */
	public static void connectToAltServer() {
		MainCanvas.useAltPort = true;
		NetworkClient.setTransport(ServerCommandHandler.getInstance());
		String s;
		if (MainCanvas.serverType == 1) {
			s = "203.0.113.10";
		} else if (MainCanvas.serverSlot % 2 == 0) {
			s = "203.0.113.11";
		} else {
			s = "203.0.113.12";
		}
		NetworkClient.getInstance().connect(s, 2229);
	}

	/**
	 * Moves the origin back to the screen corner by translating by the negated current origin,
	 * then resets the clip to the full screen. When the origin is already 0,0, the translate
	 * changes nothing.
	 */
	public static void translateView(final Painter painter) {
		painter.translate(-painter.getOriginX(), -painter.getOriginY());
		painter.setClip(0, 0, GameLoop.screenWidth, GameLoop.screenHeight);
	}

	/**
	 * Handles a raw key code. It marks activity, latches the character in quantity mode, and
	 * passes the key to the topmost layer. It then sets the keyActive and keyStates slots that
	 * skill and menu code poll. Those slots are set after the layer call, so during its own
	 * onAction a layer does not yet see this key in them.
	 */
	public final void handleKeyPress(final int n) {
		// Any key restarts the 4500-tick activity countdown that update lowers.
		MainCanvas.reconnectDelay = 4500;
		ClickCounter.decrementClickCount();
		// The latched range covers digits 48 to 57, codes 65 to 122 (both letter cases plus the
		// symbols between them), newline, backspace, carriage return and space. Other keys leave
		// lastCharCode unchanged.
		if (TextField2.quantityMode && ((n >= 48 && n <= 57) || (n >= 65 && n <= 122) || n == 10 || n == 8 || n == 13 || n == 32)) {
			MainCanvas.lastCharCode = n;
		}
		final int n2 = n;
		// Exactly one layer receives the key, in this order: dialog, popupDialog, chat screen,
		// base screen. playerMenu gets no keys here.
		if (MainCanvas.dialog != null) {
			MainCanvas.dialog.onAction(n2);
		} else if (MainCanvas.popupDialog != null) {
			MainCanvas.popupDialog.onAction(n2);
		} else if (ChatScreen.sendPending) {
			final ChatScreen instance = ChatScreen.getInstance();
			final int n3 = n2;
			final ChatScreen chatScreen = instance;
			chatScreen.view.onKeyPressed(n3);
		} else {
			MainCanvas.mainScreen.onAction(n2);
		}
		// On a pointer device, the first hardware key press sets cutsceneSkip, which makes
		// isKeyInputEnabled and isTouchUiReady return true from then on.
		if (!GameWorld.cutsceneSkip && MainCanvas.hasPointerEvents) {
			GameWorld.cutsceneSkip = true;
		}
		// Letter keys map to the extra skill slots; when nothing matched, the keypad mapping below applies
		int n5 = 0;
		// Letter keys map to slots 31 to 51, e.g. 'w' (119) to 32 and 'b' (98) to 51; codes -21
		// and -22 map to 40 and 41.
		switch (n2) {
		case -22: {
			MainCanvas.keyActive[41] = true;
			MainCanvas.keyStates[41] = true;
			n5 = 1;
			break;
		}
		case -21: {
			MainCanvas.keyActive[40] = true;
			MainCanvas.keyStates[40] = true;
			n5 = 0;
			break;
		}
		case 97: {
			MainCanvas.keyActive[34] = true;
			MainCanvas.keyStates[34] = true;
			n5 = 1;
			break;
		}
		case 98: {
			MainCanvas.keyActive[51] = true;
			MainCanvas.keyStates[51] = true;
			n5 = 1;
			break;
		}
		case 99: {
			MainCanvas.keyActive[48] = true;
			MainCanvas.keyStates[48] = true;
			n5 = 1;
			break;
		}
		case 100: {
			MainCanvas.keyActive[36] = true;
			MainCanvas.keyStates[36] = true;
			n5 = 1;
			break;
		}
		case 101: {
			MainCanvas.keyActive[43] = true;
			MainCanvas.keyStates[43] = true;
			n5 = 1;
			break;
		}
		case 103: {
			MainCanvas.keyActive[31] = true;
			MainCanvas.keyStates[31] = true;
			n5 = 1;
			break;
		}
		case 104: {
			MainCanvas.keyActive[33] = true;
			MainCanvas.keyStates[33] = true;
			n5 = 1;
			break;
		}
		case 105: {
			MainCanvas.keyActive[46] = true;
			MainCanvas.keyStates[46] = true;
			n5 = TextField2.quantityMode && !ChatScreen.sendPending ? 0 : 1;
			break;
		}
		case 106: {
			MainCanvas.keyActive[35] = true;
			MainCanvas.keyStates[35] = true;
			n5 = 1;
			break;
		}
		case 107: {
			MainCanvas.keyActive[37] = true;
			MainCanvas.keyStates[37] = true;
			n5 = 1;
			break;
		}
		case 108: {
			MainCanvas.keyActive[39] = true;
			MainCanvas.keyStates[39] = true;
			n5 = 0;
			break;
		}
		case 109: {
			MainCanvas.keyActive[42] = true;
			MainCanvas.keyStates[42] = true;
			n5 = 1;
			break;
		}
		case 111: {
			MainCanvas.keyActive[44] = true;
			MainCanvas.keyStates[44] = true;
			n5 = 1;
			break;
		}
		case 112: {
			MainCanvas.keyActive[50] = true;
			MainCanvas.keyStates[50] = true;
			n5 = 1;
			break;
		}
		case 113: {
			MainCanvas.keyActive[47] = true;
			MainCanvas.keyStates[47] = true;
			n5 = 1;
			break;
		}
		case 115: {
			MainCanvas.keyActive[38] = true;
			MainCanvas.keyStates[38] = true;
			n5 = 1;
			break;
		}
		case 119: {
			MainCanvas.keyActive[32] = true;
			MainCanvas.keyStates[32] = true;
			n5 = 1;
			break;
		}
		case 120: {
			MainCanvas.keyActive[49] = true;
			MainCanvas.keyStates[49] = true;
			n5 = 1;
			break;
		}
		case 121: {
			MainCanvas.keyActive[45] = true;
			MainCanvas.keyStates[45] = true;
			n5 = TextField2.quantityMode && !ChatScreen.sendPending ? 0 : 1;
			break;
		}
		default: {
			n5 = 0;
			break;
		}
		}
		// Only codes the letter switch did not claim get here. 'l' (108) and -21, and 'y' and 'i'
		// in quantity mode, also set n5 to 0, so they fall through as well, and the keypad switch
		// then ignores them.
		if (n5 == 0) {
			// In quantity mode, and only outside chat, the letters r, t, y, u and i (either case)
			// press indexes 21, 23, 25, 27 and 29. These are the same slots as digits 1, 3, 5, 7
			// and 9. The test reads lastCharCode, latched at the top of the method, not n2.
			// Lowercase 'y' (121) and 'i' (105) also set their letter slot in the switch first.
			if (TextField2.quantityMode && !ChatScreen.sendPending) {
				if (MainCanvas.lastCharCode == 114 || MainCanvas.lastCharCode == 82) {
					MainCanvas.keyActive[21] = true;
					MainCanvas.keyStates[21] = true;
				} else if (MainCanvas.lastCharCode == 116 || MainCanvas.lastCharCode == 84) {
					MainCanvas.keyActive[23] = true;
					MainCanvas.keyStates[23] = true;
				} else if (MainCanvas.lastCharCode == 121 || MainCanvas.lastCharCode == 89) {
					MainCanvas.keyActive[25] = true;
					MainCanvas.keyStates[25] = true;
				} else if (MainCanvas.lastCharCode == 117 || MainCanvas.lastCharCode == 85) {
					MainCanvas.keyActive[27] = true;
					MainCanvas.keyStates[27] = true;
				} else if (MainCanvas.lastCharCode == 105 || MainCanvas.lastCharCode == 73) {
					MainCanvas.keyActive[29] = true;
					MainCanvas.keyStates[29] = true;
				}
			}
			// Keypad mapping: -6 and -7 go to 12 and 13; -1, -2, -3 and -4 go to 2, 8, 4 and 6; -5
			// or newline go to 5; '#' goes to 11 and '*' to 10.
			switch (n2) {
			case -7: {
				MainCanvas.keyActive[13] = true;
				MainCanvas.keyStates[13] = true;
				break;
			}
			case -6: {
				MainCanvas.keyActive[12] = true;
				MainCanvas.keyStates[12] = true;
				break;
			}
			case -5:
			case 10: {
				MainCanvas.keyActive[5] = true;
				MainCanvas.keyStates[5] = true;
				break;
			}
			case -4: {
				MainCanvas.keyActive[6] = true;
				MainCanvas.keyStates[6] = true;
				break;
			}
			case -3: {
				MainCanvas.keyActive[4] = true;
				MainCanvas.keyStates[4] = true;
				break;
			}
			case -2: {
				MainCanvas.keyActive[8] = true;
				MainCanvas.keyStates[8] = true;
				break;
			}
			case -1: {
				MainCanvas.keyActive[2] = true;
				MainCanvas.keyStates[2] = true;
				break;
			}
			case 35: {
				MainCanvas.keyActive[11] = true;
				MainCanvas.keyStates[11] = true;
				break;
			}
			case 42: {
				MainCanvas.keyActive[10] = true;
				MainCanvas.keyStates[10] = true;
				break;
			}
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57: {
				// Digits map to slots 20 to 29 by subtracting 28, so '0' (48) is 20 and '7' (55)
				// is 27.
				final int n8 = n2 - 28;
				MainCanvas.keyActive[n8] = true;
				MainCanvas.keyStates[n8] = true;
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Clears the slots that a key set on press. Both switches run for every code. The first clears
	 * both arrays for letters and for -21 and -22. The second clears keyActive for every keypad
	 * code, but keyStates only for -1 to -5 and newline.
	 */
	public final void handleKeyRelease(final int n) {
		if (TextField2.quantityMode) {
			// Any release forgets the latched character, so the quantity-mode letter slots are set
			// only on the press itself.
			MainCanvas.lastCharCode = 0;
		}
		final int n2 = n;
		final int n3 = n;
		switch (n2) {
		case -22: {
			MainCanvas.keyActive[41] = false;
			MainCanvas.keyStates[41] = false;
			break;
		}
		case -21: {
			MainCanvas.keyActive[40] = false;
			MainCanvas.keyStates[40] = false;
			break;
		}
		case 97: {
			MainCanvas.keyActive[34] = false;
			MainCanvas.keyStates[34] = false;
			break;
		}
		case 98: {
			MainCanvas.keyActive[51] = false;
			MainCanvas.keyStates[51] = false;
			break;
		}
		case 99: {
			MainCanvas.keyActive[48] = false;
			MainCanvas.keyStates[48] = false;
			break;
		}
		case 100: {
			MainCanvas.keyActive[36] = false;
			MainCanvas.keyStates[36] = false;
			break;
		}
		case 101: {
			MainCanvas.keyActive[43] = false;
			MainCanvas.keyStates[43] = false;
			break;
		}
		case 103: {
			MainCanvas.keyActive[31] = false;
			MainCanvas.keyStates[31] = false;
			break;
		}
		case 104: {
			MainCanvas.keyActive[33] = false;
			MainCanvas.keyStates[33] = false;
			break;
		}
		case 105: {
			MainCanvas.keyActive[46] = false;
			MainCanvas.keyStates[46] = false;
			break;
		}
		case 106: {
			MainCanvas.keyActive[35] = false;
			MainCanvas.keyStates[35] = false;
			break;
		}
		case 107: {
			MainCanvas.keyActive[37] = false;
			MainCanvas.keyStates[37] = false;
			break;
		}
		case 108: {
			MainCanvas.keyActive[39] = false;
			MainCanvas.keyStates[39] = false;
			break;
		}
		case 109: {
			MainCanvas.keyActive[42] = false;
			MainCanvas.keyStates[42] = false;
			break;
		}
		case 111: {
			MainCanvas.keyActive[44] = false;
			MainCanvas.keyStates[44] = false;
			break;
		}
		case 112: {
			MainCanvas.keyActive[50] = false;
			MainCanvas.keyStates[50] = false;
			break;
		}
		case 113: {
			MainCanvas.keyActive[47] = false;
			MainCanvas.keyStates[47] = false;
			break;
		}
		case 115: {
			MainCanvas.keyActive[38] = false;
			MainCanvas.keyStates[38] = false;
			break;
		}
		case 119: {
			MainCanvas.keyActive[32] = false;
			MainCanvas.keyStates[32] = false;
			break;
		}
		case 120: {
			MainCanvas.keyActive[49] = false;
			MainCanvas.keyStates[49] = false;
			break;
		}
		case 121: {
			MainCanvas.keyActive[45] = false;
			MainCanvas.keyStates[45] = false;
			break;
		}
		default: {
			break;
		}
		}
		// Codes -6, -7, '#', '*' and the digits leave keyStates set after release, so isKeyActive
		// still sees them until keyStates is cleared.
		switch (n3) {
		case -7: {
			MainCanvas.keyActive[13] = false;
			break;
		}
		case -6: {
			MainCanvas.keyActive[12] = false;
			break;
		}
		case -5:
		case 10: {
			MainCanvas.keyActive[5] = false;
			MainCanvas.keyStates[5] = false;
			break;
		}
		case -4: {
			MainCanvas.keyActive[6] = false;
			MainCanvas.keyStates[6] = false;
			break;
		}
		case -3: {
			MainCanvas.keyActive[4] = false;
			MainCanvas.keyStates[4] = false;
			break;
		}
		case -2: {
			MainCanvas.keyActive[8] = false;
			MainCanvas.keyStates[8] = false;
			break;
		}
		case -1: {
			MainCanvas.keyActive[2] = false;
			MainCanvas.keyStates[2] = false;
			break;
		}
		case 35: {
			MainCanvas.keyActive[11] = false;
			break;
		}
		case 42: {
			MainCanvas.keyActive[10] = false;
			break;
		}
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57: {
			MainCanvas.keyActive[n3 - 28] = false;
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Records the pointer position. Dragging starts once the pointer is 15 pixels or more from the
	 * press point on either axis, and each later move adds a Marker to eventQueue. Any move also
	 * cancels a pending click.
	 */
	public final void onDrag(final int n, final int n2) {
		MainCanvas.pointerClicked = false;
		MainCanvas.pointerX = n;
		MainCanvas.pointerY = n2;
		if (MainCanvas.pointerDragging) {
			MainCanvas.eventQueue.add(new Marker((byte) 0));
		} else if (MathUtil.abs(MainCanvas.pointerX - MainCanvas.pressX) >= 15 || MathUtil.abs(MainCanvas.pointerY - MainCanvas.pressY) >= 15) {
			MainCanvas.pointerDragging = true;
		}
	}

	/**
	 * A new press clears the drag, click, release and lock state, and puts both the press point
	 * and the current point at the touch. It also restarts the activity countdown, as a key press
	 * does.
	 */
	public final void onPress(final int n, final int n2) {
		ClickCounter.decrementClickCount();
		MainCanvas.reconnectDelay = 4500;
		MainCanvas.pointerPressedFlag = true;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerClicked = false;
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerLocked = false;
		MainCanvas.pressX = n;
		MainCanvas.pressY = n2;
		MainCanvas.pointerX = n;
		MainCanvas.pointerY = n2;
	}

	/**
	 * Finishes a touch: a release without dragging or lock becomes a click, all key slots are
	 * cleared, and the release and handled flags are raised for the next update.
	 */
	public final void onRelease(final int n, final int n2) {
		if (!MainCanvas.pointerDragging && !MainCanvas.pointerLocked) {
			MainCanvas.pointerClicked = true;
		}
		// These two helpers also reset pointerReleasedFlag, so it has to be set after them, or
		// isTappedIn would never see the release.
		clearKeyActiveStates();
		clearKeyStates();
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.pointerReleasedFlag = true;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = true;
		MainCanvas.pointerLocked = false;
		MainCanvas.pointerX = n;
		MainCanvas.pointerY = n2;
	}

	/**
	 * Each clear helper also resets both pointer press flags, so clearing keys also ends any tap
	 * in progress as isTappedIn sees it.
	 */
	public static void clearKeyStates() {
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerPressedFlag = false;
		for (int i = 0; i < MainCanvas.keyStates.length; ++i) {
			MainCanvas.keyStates[i] = false;
		}
	}

	/**
	 * Clears one keyStates slot; n must be an index below 55.
	 */
	public static void clearKey(final int n) {
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.keyStates[n] = false;
	}

	public static void clearKeyActiveStates() {
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerPressedFlag = false;
		for (int i = 0; i < MainCanvas.keyActive.length; ++i) {
			MainCanvas.keyActive[i] = false;
		}
	}

	/**
	 * Clears one keyActive slot and leaves keyStates for the same slot alone, so isKeyActive may
	 * still report that slot.
	 */
	public static void clearKeyActive(final int n) {
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.keyActive[n] = false;
	}

	/**
	 * Clears every key array, keyLatched included, and all pointer flags except pointerLocked; the
	 * coordinates are left as they are.
	 */
	public static void resetInput() {
		clearKeyActiveStates();
		clearKeyStates();
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.pointerReleasedFlag = false;
		for (int i = 0; i < MainCanvas.keyLatched.length; ++i) {
			MainCanvas.keyLatched[i] = false;
		}
		MainCanvas.pointerClicked = false;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = false;
		MainCanvas.pointerPressedFlag = false;
	}

	/**
	 * True while a press is down, or right after a release, when the current pointer lies in the
	 * box. Unlike isClickedIn, it also holds during and after drags.
	 */
	public static boolean isTappedIn(final int n, final int n2, final int n3, final int n4) {
		return (MainCanvas.pointerPressedFlag || MainCanvas.pointerReleasedFlag) && isPointerWithin(n, n2, n3, n4);
	}

	/**
	 * True only in the update after a release that was not a drag, when the release point lies in
	 * the box.
	 */
	public static boolean isClickedIn(final int n, final int n2, final int n3, final int n4) {
		return MainCanvas.pointerClicked && isPointerWithin(n, n2, n3, n4);
	}

	/**
	 * Bounds are inclusive at both ends, so a box at x 10 with width 20 accepts x from 10 to 30,
	 * which is 21 pixels.
	 */
	public static boolean isPointerWithin(final int n, final int n2, final int n3, final int n4) {
		return MainCanvas.pointerX >= n && MainCanvas.pointerX <= n + n3 && MainCanvas.pointerY >= n2 && MainCanvas.pointerY <= n2 + n4;
	}

	/**
	 * Tests where the press started rather than where the pointer is now, so a drag that began
	 * inside the box still counts.
	 */
	public static boolean isPressedWithin(final int n, final int n2, final int n3, final int n4) {
		return MainCanvas.pressX >= n && MainCanvas.pressX <= n + n3 && MainCanvas.pressY >= n2 && MainCanvas.pressY <= n2 + n4;
	}

	/**
	 * Opens a message dialog with the given buttons unless QuestAutoHandler handles it; in that
	 * case no dialog opens and the current one stays. Like every show helper, it replaces any open
	 * modal instead of stacking on it.
	 */
	public static void showDialog(final String s, final ObjectList list, final boolean b) {
		if (QuestAutoHandler.handleQuestDialog(s, list)) {
			return;
		}
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openWith(s, list, b, (byte) 0);
		MainCanvas.dialog = dialog;
	}

	/**
	 * Same as showDialog with the flag false and dialog type 9, but it skips the quest handler
	 * check.
	 */
	public static void showConfirm(final String s, final ObjectList list) {
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openWith(s, list, false, (byte) 9);
		MainCanvas.dialog = dialog;
	}

	/**
	 * Opens a message whose flag is always true and which also carries the given name.
	 */
	public static void showNamedDialog(final String s, final ObjectList list, final String name) {
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openMessage(s, list, true, name);
		MainCanvas.dialog = dialog;
	}

	/**
	 * Wraps one button in a list and goes through showDialog, so the quest handler can still
	 * intercept it.
	 */
	public static void showDialogWithButton(final String s, final Widget button, final boolean b) {
		final ObjectList list;
		(list = new ObjectList()).add(button);
		showDialog(s, list, b);
	}

	/**
	 * A message with no buttons and the flag set to true.
	 */
	public static void showMessage(final String s) {
		showDialog(s, new ObjectList(), true);
	}

	/**
	 * The info and warning dialogs differ only in their type byte, 1 or 8. Both pass no button
	 * list and 0 as the last argument.
	 */
	public static void showInfo(final String s, final boolean b) {
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openWithIcon(s, null, b, (byte) 1, 0);
		MainCanvas.dialog = dialog;
	}

	public static void showWarning(final String s, final boolean b) {
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openWithIcon(s, null, b, (byte) 8, 0);
		MainCanvas.dialog = dialog;
	}

	/**
	 * A list dialog of type 6; n is passed through as the last argument.
	 */
	public static void showListDialog(final String s, final boolean b, final int n, final ObjectList list) {
		final PopupWindow dialog;
		(dialog = new PopupWindow()).openWithIcon(s, list, b, (byte) 6, n);
		MainCanvas.dialog = dialog;
	}

	/**
	 * The create helpers build and return a dialog without installing it, so the caller must pass
	 * it to setDialog or setPopup for it to show.
	 */
	public static PromptDialog createInputBox(final String s, final Widget button, final String s2) {
		final PromptDialog promptDialog;
		(promptDialog = new PromptDialog()).setupTextPrompt(s, button, true, s2);
		return promptDialog;
	}

	/**
	 * An option box with no action button and an empty final string; n is passed through to
	 * setupChoices.
	 */
	public static PromptDialog createOptionBox(final String[] array, final String s, final short n) {
		final PromptDialog promptDialog;
		(promptDialog = new PromptDialog()).setupChoices(array, s, n, null, "");
		return promptDialog;
	}

	public static PromptDialog createChoiceBox(final String[] array, final String s, final Widget button) {
		final PromptDialog promptDialog;
		(promptDialog = new PromptDialog()).setupChoices(array, s, (short) 0, button, "");
		return promptDialog;
	}

	public static TextDialog createTextPanel(final String s, final ObjectList list) {
		final TextDialog textDialog;
		(textDialog = new TextDialog()).open(s, list);
		return textDialog;
	}

	/**
	 * Builds a fight-match dialog sized to its pages. An empty list returns a new dialog with none
	 * of the sizing, buttons or images below applied. Otherwise the dialog is at most 190 by 200,
	 * clipped to the screen, centred 13 pixels below the screen centre, and uses 80 pixel rows.
	 */
	public static FightMatchDialog createFightMatchDialog(final ObjectList pages) {
		final FightMatchDialog matchDialog = new FightMatchDialog();
		if (pages.size() != 0) {
			matchDialog.pages.clear();
			matchDialog.width = 190;
			matchDialog.height = 200;
			matchDialog.rowHeight = 80;
			if (matchDialog.width > GameLoop.screenWidth) {
				matchDialog.width = GameLoop.screenWidth;
			}
			// The height may be at most the screen height minus 26.
			if (matchDialog.height > GameLoop.screenHeight - 26) {
				matchDialog.height = GameLoop.screenHeight - 26;
			}
			// If all rows fit, the height shrinks to them and the scroller gets no range, so one
			// page gives 80 + 10 = 90. Otherwise the range is the overflow: three pages at height
			// 200 give 240 - 185 = 55.
			if (pages.size() * matchDialog.rowHeight + 10 < matchDialog.height) {
				matchDialog.height = pages.size() * matchDialog.rowHeight + 10;
				matchDialog.scrollBar = new Scroller(GameLoop.screenWidth / 2 - matchDialog.width / 2, GameLoop.screenHeight / 2 - matchDialog.height / 2 + 13, matchDialog.width, matchDialog.height - 16, 0, false);
			} else {
				matchDialog.scrollBar = new Scroller(GameLoop.screenWidth / 2 - matchDialog.width / 2, GameLoop.screenHeight / 2 - matchDialog.height / 2 + 13, matchDialog.width, matchDialog.height - 16, pages.size() * matchDialog.rowHeight - (matchDialog.height - 15), false);
			}
			matchDialog.x = GameLoop.screenWidth / 2 - matchDialog.width / 2;
			matchDialog.y = GameLoop.screenHeight / 2 - matchDialog.height / 2 + 13;
			matchDialog.pages = pages;
			matchDialog.primaryButton = new Widget(TextResources.close, -1, matchDialog);
			matchDialog.primaryButton = InterfaceRenderer.positionWidget(matchDialog.primaryButton, 2);
			// The close button also serves as default and close button only when the key UI is
			// ready.
			if (isTouchUiReady()) {
				matchDialog.defaultButton = matchDialog.primaryButton;
				matchDialog.closeButton = matchDialog.primaryButton;
			}
			// The three images are loaded together whenever any of them is missing, then reused.
			// Server type 1 uses the match_e strip.
			if (InterfaceRenderer.uiSprite44 == null || InterfaceRenderer.uiSprite43 == null || InterfaceRenderer.glyphSet98 == null) {
				InterfaceRenderer.uiSprite44 = GameImage.loadScaled("/interface/fightmatch.png");
				InterfaceRenderer.uiSprite43 = GameImage.loadScaled("/interface/starmatch.png");
				if (MainCanvas.serverType == 1) {
					InterfaceRenderer.glyphSet98 = new Animation(GameImage.loadScaled("/interface/match_e.png"), 93, 23);
				} else {
					InterfaceRenderer.glyphSet98 = new Animation(GameImage.loadScaled("/interface/match.png"), 93, 23);
				}
			}
		}
		return matchDialog;
	}

	/**
	 * These setters replace the layer outright; no close call is made on the previous one.
	 */
	public static void setDialog(final Dialog3 dialog) {
		MainCanvas.dialog = dialog;
	}

	public static void setPopup(final Dialog3 popupDialog) {
		MainCanvas.popupDialog = popupDialog;
	}

	public static void setPlayerMenu(final ListMenu playerMenu) {
		MainCanvas.playerMenu = playerMenu;
	}

	/**
	 * Removes both modal layers and clears all key slots, so a key still held from the dialog does
	 * not act on the screen below. mainScreen timers are reset when a base screen exists.
	 */
	public static void closeDialogs() {
		MainCanvas.dialog = null;
		MainCanvas.popupDialog = null;
		clearKeyActiveStates();
		clearKeyStates();
		if (MainCanvas.mainScreen != null) {
			MainCanvas.mainScreen.resetTimers();
		}
	}

	/**
	 * Like closeDialogs, but it leaves popupDialog open.
	 */
	public static void closeDialog() {
		MainCanvas.dialog = null;
		clearKeyActiveStates();
		clearKeyStates();
		if (MainCanvas.mainScreen != null) {
			MainCanvas.mainScreen.resetTimers();
		}
	}

	/**
	 * The exact negation of hasActiveOverlay. Both read playerMenu.active, so playerMenu must not
	 * be null.
	 */
	public static boolean isNoUiOpen() {
		return !MainCanvas.playerMenu.active && MainCanvas.dialog == null && MainCanvas.popupDialog == null;
	}

	/**
	 * Reports whether any of the three keys that share group n is down. Group 0 is code -3, '4' or
	 * 'a'; group 1 is -1, '2' or 'w'; group 2 is -4, '6' or 'd'; group 3 is -2, '8' or 's'. It
	 * reads only keyActive, and any other n returns false.
	 */
	public static boolean isSkillKeyHeld(final int n) {
		switch (n) {
		case 0: {
			if (MainCanvas.keyActive[4] || MainCanvas.keyActive[24] || MainCanvas.keyActive[34]) {
				return true;
			}
			break;
		}
		case 1: {
			if (MainCanvas.keyActive[2] || MainCanvas.keyActive[22] || MainCanvas.keyActive[32]) {
				return true;
			}
			break;
		}
		case 2: {
			if (MainCanvas.keyActive[6] || MainCanvas.keyActive[26] || MainCanvas.keyActive[36]) {
				return true;
			}
			break;
		}
		case 3: {
			if (MainCanvas.keyActive[8] || MainCanvas.keyActive[28] || MainCanvas.keyActive[38]) {
				return true;
			}
			break;
		}
		}
		return false;
	}

	/**
	 * Clears the three keys of group n in keyActive only, so isSkillKeyHeld stops reporting them
	 * until they are pressed again. An unknown n does nothing.
	 */
	public static void clearSkillKeys(final int n) {
		switch (n) {
		case 0: {
			MainCanvas.keyActive[4] = false;
			MainCanvas.keyActive[24] = false;
			MainCanvas.keyActive[34] = false;
			break;
		}
		case 1: {
			MainCanvas.keyActive[2] = false;
			MainCanvas.keyActive[22] = false;
			MainCanvas.keyActive[32] = false;
			break;
		}
		case 2: {
			MainCanvas.keyActive[6] = false;
			MainCanvas.keyActive[26] = false;
			MainCanvas.keyActive[36] = false;
			break;
		}
		case 3: {
			MainCanvas.keyActive[8] = false;
			MainCanvas.keyActive[28] = false;
			MainCanvas.keyActive[38] = false;
			break;
		}
		}
	}

	/**
	 * Maps groups 0 to 16 to their key slots through isKeyActive, which also counts keyStates. For
	 * example, group 1 is '1' or 'g', and group 5 is code -5 or newline, '5' or 'j'. Group 6 is
	 * '0' or 'e', and groups 11 to 16 are the single letters i, q, c, x, p and b.
	 */
	public static boolean isSkillGroupActive(final int n) {
		switch (n) {
		case 0: {
			if (isKeyActive(12) || isKeyActive(40)) {
				return true;
			}
			break;
		}
		case 1: {
			if (isKeyActive(21) || isKeyActive(31)) {
				return true;
			}
			break;
		}
		case 2: {
			if (isKeyActive(13) || isKeyActive(41)) {
				return true;
			}
			break;
		}
		case 3: {
			if (isKeyActive(23) || isKeyActive(33)) {
				return true;
			}
			break;
		}
		case 4: {
			if (isKeyActive(42)) {
				return true;
			}
			break;
		}
		case 5: {
			if (isKeyActive(5) || isKeyActive(25) || isKeyActive(35)) {
				return true;
			}
			break;
		}
		case 6: {
			if (isKeyActive(20) || isKeyActive(43)) {
				return true;
			}
			break;
		}
		case 7: {
			if (isKeyActive(27) || isKeyActive(37)) {
				return true;
			}
			break;
		}
		case 8: {
			if (isKeyActive(11) || isKeyActive(44)) {
				return true;
			}
			break;
		}
		case 9: {
			if (isKeyActive(29) || isKeyActive(39)) {
				return true;
			}
			break;
		}
		case 10: {
			if (isKeyActive(10) || isKeyActive(45)) {
				return true;
			}
			break;
		}
		case 11: {
			if (isKeyActive(46)) {
				return true;
			}
			break;
		}
		case 12: {
			if (isKeyActive(47)) {
				return true;
			}
			break;
		}
		case 13: {
			if (isKeyActive(48)) {
				return true;
			}
			break;
		}
		case 14: {
			if (isKeyActive(49)) {
				return true;
			}
			break;
		}
		case 15: {
			if (isKeyActive(50)) {
				return true;
			}
			break;
		}
		case 16: {
			if (isKeyActive(51)) {
				return true;
			}
			break;
		}
		}
		return false;
	}

	/**
	 * Clears only keyActive for the slots of group n, except group 10, which also clears keyStates
	 * for its slots. isKeyActive reads both arrays.
	 */
	public static void clearSkillGroup(final int n) {
		switch (n) {
		case 0: {
			clearKeyActive(12);
			clearKeyActive(40);
			break;
		}
		case 1: {
			clearKeyActive(21);
			clearKeyActive(31);
			break;
		}
		case 2: {
			clearKeyActive(13);
			clearKeyActive(41);
			break;
		}
		case 3: {
			clearKeyActive(23);
			clearKeyActive(33);
			break;
		}
		case 4: {
			clearKeyActive(42);
			break;
		}
		case 5: {
			clearKeyActive(5);
			clearKeyActive(25);
			clearKeyActive(35);
			break;
		}
		case 6: {
			clearKeyActive(20);
			clearKeyActive(43);
			break;
		}
		case 7: {
			clearKeyActive(27);
			clearKeyActive(37);
			break;
		}
		case 8: {
			clearKeyActive(11);
			clearKeyActive(44);
			break;
		}
		case 9: {
			clearKeyActive(29);
			clearKeyActive(39);
			break;
		}
		case 10: {
			clearKeyActive(10);
			clearKeyActive(45);
			clearKey(10);
			clearKey(45);
			break;
		}
		case 11: {
			clearKeyActive(46);
			break;
		}
		case 12: {
			clearKeyActive(47);
			break;
		}
		case 13: {
			clearKeyActive(48);
			break;
		}
		case 14: {
			clearKeyActive(49);
			break;
		}
		case 15: {
			clearKeyActive(50);
			break;
		}
		case 16: {
			clearKeyActive(51);
			break;
		}
		}
	}

	/**
	 * Scans the whole array for index n instead of indexing directly, so an n outside 0 to 54
	 * simply returns false. A slot counts when either array has it set.
	 */
	public static boolean isKeyActive(final int n) {
		for (int i = 0; i < MainCanvas.keyActive.length; ++i) {
			if (i == n && (MainCanvas.keyActive[i] || MainCanvas.keyStates[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any slot in either array is set, including keyStates left over from released
	 * keypad keys.
	 */
	public static boolean anyKeyActive() {
		for (int i = 0; i < MainCanvas.keyActive.length; ++i) {
			if (MainCanvas.keyActive[i] || MainCanvas.keyStates[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True in quantity mode, or once cutsceneSkip is set, which handleKeyPress does on the first
	 * key press on a pointer device.
	 */
	public static boolean isKeyInputEnabled() {
		return TextField2.quantityMode || GameWorld.cutsceneSkip;
	}

	/**
	 * Devices without pointer events are always ready; pointer devices are ready only once
	 * isKeyInputEnabled turns true.
	 */
	public static boolean isTouchUiReady() {
		return !MainCanvas.hasPointerEvents || isKeyInputEnabled();
	}

	/**
	 * Always false, so any branch guarded by this call or isDemoMode is not taken.
	 */
	public static boolean isLegacyMode() {
		return false;
	}

	public static boolean isDemoMode() {
		return false;
	}

	public static boolean hasActiveOverlay() {
		return MainCanvas.dialog != null || MainCanvas.popupDialog != null || MainCanvas.playerMenu.active;
	}

	/**
	 * Shows the connection-failure dialog, except when the failure came from the alternate
	 * connection. pendingMessage is used only when longer than 10 characters, so an 11-character
	 * server text is shown and cleared, while a 7-character one is ignored and kept. On screens
	 * other than friendsPanel and tradePanel it adds GameWorld.menuMisc and uses the confirm
	 * style. The chat panel's menuCast button is always added.
	 */
	public static void showErrorMessage() {
		if (MainCanvas.useAltPort) {
			return;
		}
		String pendingMessage = TextResources.connectionFail;
		if (MainCanvas.pendingMessage != null && MainCanvas.pendingMessage.length() > 10) {
			pendingMessage = MainCanvas.pendingMessage;
			MainCanvas.pendingMessage = "";
		}
		boolean b = false;
		final ObjectList list = new ObjectList();
		if (MainCanvas.mainScreen != MainCanvas.friendsPanel && MainCanvas.mainScreen != MainCanvas.tradePanel) {
			list.add(GameWorld.menuMisc);
			b = true;
		}
		list.add(MainCanvas.chatPanel.menuCast);
		if (b) {
			showConfirm(pendingMessage, list);
		} else {
			showDialog(pendingMessage, list, false);
		}
	}

	/**
	 * Builds an hours-and-minutes text from UTC shifted by 7 hours: at 20:30 UTC it returns 3h 30'
	 * because (20 + 7) % 24 = 3.
	 */
	public static String getGameTimeText() {
		final long n;
		return "" + ((n = System.currentTimeMillis()) / 1000L / 60L / 60L + 7L) % 24L + "h " + n / 1000L / 60L % 60L + "'";
	}

	public static boolean isLowGraphicsMode() {
		return MainCanvas.lowGraphic;
	}

	/**
	 * Drops every static reference and zeroes every field, including instance and
	 * hasPointerEvents, which resetState leaves alone. topBarHeight, lineHeight and nightLevel
	 * become 0 rather than 25, 15 and 1. The key arrays become null, so resetState must run again
	 * before any input handler or key query is used.
	 */
	public static void clears() {
		MainCanvas.nightMode = 0;
		MainCanvas.serverType = 0;
		MainCanvas.lowGraphic = false;
		MainCanvas.instance = null;
		MainCanvas.keyStates = null;
		MainCanvas.keyLatched = null;
		MainCanvas.keyActive = null;
		MainCanvas.pointerPressedFlag = false;
		MainCanvas.pointerReleasedFlag = false;
		MainCanvas.pointerClicked = false;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = false;
		MainCanvas.pointerLocked = false;
		MainCanvas.smallScreen = false;
		MainCanvas.backgroundOff = false;
		MainCanvas.extraTopSpace = false;
		MainCanvas.taithoEnabled = false;
		MainCanvas.hasPointerEvents = false;
		MainCanvas.pointerX = 0;
		MainCanvas.pointerY = 0;
		MainCanvas.pressX = 0;
		MainCanvas.pressY = 0;
		MainCanvas.lastFrameTime = 0L;
		MainCanvas.lastTimeSample = 0L;
		MainCanvas.topBarHeight = 0;
		MainCanvas.lineHeight = 0;
		MainCanvas.itemHeight = 0;
		MainCanvas.messageTimer = 0;
		MainCanvas.frameCounter = 0;
		MainCanvas.animFrame = 0;
		MainCanvas.menuScrollOffset = 0;
		MainCanvas.delayTimer = 0;
		MainCanvas.lastCharCode = 0;
		MainCanvas.eventQueue = null;
		MainCanvas.nightLevel = 0;
		MainCanvas.mainScreen = null;
		MainCanvas.dialog = null;
		MainCanvas.popupDialog = null;
		MainCanvas.reserveScreen = null;
		MainCanvas.tabBar = null;
		MainCanvas.menuBar = null;
		MainCanvas.chatPanel = null;
		MainCanvas.questPanel = null;
		MainCanvas.inventoryPanel = null;
		MainCanvas.friendsPanel = null;
		MainCanvas.mapScreen = null;
		MainCanvas.shopPanelA = null;
		MainCanvas.shopPanelB = null;
		MainCanvas.statusPanel = null;
		MainCanvas.tradePanel = null;
		MainCanvas.playerMenu = null;
		MainCanvas.partyMenu = null;
		MainCanvas.hudLayer = null;
		MainCanvas.mainMenu = null;
		MainCanvas.subMenuA = null;
		MainCanvas.subMenuB = null;
		MainCanvas.registerScreen = null;
		MainCanvas.noticePanel = null;
		MainCanvas.hudOverlay = null;
		MainCanvas.inventoryButton = null;
		MainCanvas.questButton = null;
		MainCanvas.chatButton = null;
		MainCanvas.toast = null;
		MainCanvas.skillBar = null;
		MainCanvas.statusBar = null;
		MainCanvas.chatLines = null;
		MainCanvas.pendingMessage = null;
		MainCanvas.channelNames = null;
		MainCanvas.serverIndex = 0;
		MainCanvas.reconnectDelay = 0;
		MainCanvas.useAltPort = false;
		MainCanvas.lastError = null;
		MainCanvas.serverSlot = 0;
		MainCanvas.ssItemFlag = 0;
		MainCanvas.spamFlag = 0;
	}

	/**
	 * Registers the value 11 with Loader, then restores the starting state. The static initializer
	 * runs it once when the class loads, so the key arrays exist before any instance is built.
	 */
	public static void cinitclone() {
		Loader.addValue(11);
		resetState();
	}

	static {
		Static.regClass(78);
		cinitclone();
	}
}
