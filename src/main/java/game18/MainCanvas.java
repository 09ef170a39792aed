/*
 * Acts as the game's single canvas and the hub of its shared static state. When the class loads,
 * the static block runs initStaticState, which calls initDefaults to create the key arrays and
 * core singletons before any constructor runs. The constructor picks the text set from a stored
 * variant byte and sizes buttons for the screen; initGame2 then reads stored options, builds the
 * screens and panel geometry, and starts the login screen. Each frame, update advances the
 * counters and hands control to the topmost layer (popup, list menu, dialog, GameScreen, then
 * currentScreen), and paintContent draws those layers from the bottom up. Key and pointer
 * callbacks pass keys to that same topmost layer and set flags in static slot arrays, which
 * screens poll through isKeyHeld, isKeyGroupHeld, isActionHeld and the isTouchedIn family.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends GameCanvas {

	/**
	 * Set in the constructor: it takes nightValue when the local hour is 18 or later or before 6,
	 * and 0 otherwise.
	 */
	public static byte nightMode;

	/**
	 * Read from the stored record "Main_IPWORLD". A value of 1 selects the English text block, the
	 * alternate screen labels, the alternate match image and the first server address in both
	 * connect methods.
	 */
	public static byte serverVariant;

	/**
	 * Loaded from the "SUB_LOWGRAPHIC" record, where any nonzero byte means true. Other code reads
	 * it through isLowGraphic.
	 */
	public static boolean lowGraphic;

	public static MainCanvas instance;

	/**
	 * Holds 55 logical key slots, set together with keyHeld on key down. Arrow codes use slots 2,
	 * 4, 6 and 8, digits use 20 to 29 and letter keys use 31 to 51. Unlike keyHeld, a key-up
	 * leaves the digit, soft-key, star and hash slots set here until releaseKey, clearPointerState
	 * or onRelease clears them.
	 */
	public static boolean[] keyPressed;

	/**
	 * Nothing here sets these flags; only resetInput clears them.
	 */
	private static boolean[] keyReleased;

	/**
	 * Marks slots whose key is still down: onKeyDown sets a slot and onKeyUp clears it.
	 */
	public static boolean[] keyHeld;

	/**
	 * True from onPress until onRelease or one of the clear helpers runs; isTouchedIn accepts a
	 * hit only while this or pointerReleased is true.
	 */
	public static boolean pointerPressed;

	public static boolean pointerReleased;

	/**
	 * Set by onRelease only when the gesture neither dragged nor was cancelled, and cleared at the
	 * end of every update, so a tap is visible for one tick only.
	 */
	public static boolean pointerTapped;

	/**
	 * Becomes true once the pointer has moved far enough from the press point; from then on each
	 * onDrag call queues a marker in dragQueue.
	 */
	public static boolean pointerDragging;

	/**
	 * Set by onRelease and cleared at the end of each update.
	 */
	public static boolean pointerHandled;

	/**
	 * Reset on both press and release; while true at release time, it stops the release from
	 * counting as a tap.
	 */
	public static boolean pointerCancelled;

	/**
	 * True when either screen side is below 200 pixels. It shrinks button sizes and row heights in
	 * the constructor and initGame2.
	 */
	public static boolean smallScreen;

	public static boolean offBackground;

	/**
	 * True only for pointer devices whose screen is under 220 pixels high. It adds 30 to the info
	 * panel height and moves the panel up by 15.
	 */
	public static boolean compactLayout;

	/**
	 * Loaded from the "SUB_TAITHO" record, true only for a byte of 1. When true, paintContent
	 * fills the whole screen black before the current screen draws.
	 */
	public static boolean fullScreenBg;

	/**
	 * Copied from the platform's hasPointerEvents in the constructor. It picks between the touch
	 * and keypad layouts and gates the creation of dragQueue.
	 */
	public static boolean hasPointerEvents;

	/**
	 * Latest pointer position, updated by press, drag and release, and tested by isPointerIn,
	 * isTouchedIn and isClickedIn.
	 */
	public static int pointerX;

	public static int pointerY;

	/**
	 * Where the current press began. The drag threshold is measured from here, and isPressIn tests
	 * this point rather than the current one.
	 */
	public static int pressX;

	public static int pressY;

	/**
	 * Refreshed only on ticks where tickCounter is a multiple of 5, so it can trail the clock by
	 * up to four ticks.
	 */
	public static long lastTickMillis;

	public static long spareLong;

	/**
	 * Subtracted when the info panel height is fitted to the screen and when the panel is centred
	 * vertically.
	 */
	public static int topBarHeight;

	/**
	 * Vertical step between the lines of messageQueue drawn by paintContent.
	 */
	public static int lineHeight;

	/**
	 * Set in the constructor: 36 by default, 40 on pointer devices, and 30 on small keypad-only
	 * screens.
	 */
	public static int rowHeight;

	/**
	 * While positive, paintContent blacks out the screen. update lowers it by a tenth of the
	 * screen height per tick; for example, with a 320-pixel screen it drops by 32 each tick.
	 */
	public static int messageSlide;

	/**
	 * Frame counter advanced once per update. It returns to 0 after it passes 12000, so it stays
	 * in 0..12000.
	 */
	public static int tickCounter;

	/**
	 * A quarter of tickCounter, recomputed each tick, so it ranges from 0 to 3000.
	 */
	public static int tickSlow;

	/**
	 * Added to 13 and passed to the text draw for the health reminder on the top strip.
	 */
	public static int bannerY;

	/**
	 * Counted down by one per update while positive; it never goes below zero.
	 */
	public static int messageTimer;

	/**
	 * In quantityMode it stores the code of the key being pressed, when that code falls in the
	 * accepted range. Any key-up in quantityMode sets it back to 0.
	 */
	private static int lastKeyCode;

	/**
	 * Created only on pointer devices. After a drag has started, onDrag adds one marker per move,
	 * and onRelease empties the list.
	 */
	private static ObjectList dragQueue;

	/**
	 * The value that nightMode takes during night hours; initDefaults sets it to 1.
	 */
	public static byte nightValue;

	/**
	 * Drawing wrapper whose underlying Graphics is replaced at the start of every paintContent
	 * call.
	 */
	private Canvas2D gfx = new Canvas2D();

	/**
	 * Base screen: it draws first in each frame, and update calls its onReset every tick even
	 * while a popup is open.
	 */
	public static Screen currentScreen;

	/**
	 * Topmost modal layer. While set, it alone receives key actions and ticks, and it draws above
	 * the dialog; the show* helpers replace it.
	 */
	public static OptionBase popup;

	/**
	 * Layer under popup. It gets keys and ticks only when no popup is open and the list menu is
	 * hidden.
	 */
	public static OptionBase dialog;

	public static OptionBase secondaryPanel;

	public static InventoryScreen2 inventoryScreen;

	public static ItemSlotPanel itemSlotPanel;

	/**
	 * Created in initGame2. It supplies the settings menu items and the button used by
	 * showPendingMessage.
	 */
	public static GameScene gameState;

	public static TileMap tileMap;

	public static PacketHandlers packetHandlers;

	public static ActionSpawner chatScreen;

	public static LoginScreen loginScreen;

	public static Overlay overlay;

	public static Overlay secondaryOverlay;

	public static PacketSender packetSender;

	public static MapLoadingScreen friendScreen;

	/**
	 * List menu that sits between popup and dialog. When visible it animates and reads input in
	 * update, but onKeyDown passes it no key directly.
	 */
	public static ListMenu2 listMenu;

	public static ListMenu2 secondaryListMenu;

	public static BattleScreen battleScreen;

	public static ListMenu screenMenu;

	public static ListMenu secondaryMenu;

	public static ListMenu tertiaryMenu;

	public static ChatPanel chatPanel;

	public static MarketPanel marketPanel;

	public static Credentials credentials;

	public static ShopPanel2 mainMenu;

	public static ShopPanel2 shopPanel;

	public static ShopPanel2 tradePanel;

	public static Clock clock;

	public static TabbedWindow tabbedWindow;

	public static SocialChatPanel socialChatPanel;

	/**
	 * Strings drawn by paintContent when GameScene.flag252 is set. The first 20 are stacked upward
	 * from the bottom-left, and later ones restart from the bottom on the right edge.
	 */
	static ObjectList messageQueue;

	private boolean initialized = false;

	/**
	 * Server text for the next connection-lost popup. showPendingMessage uses it only if it is
	 * longer than 10 characters and then empties it; connectGame also empties it.
	 */
	public static String pendingMessage;

	public static String[][] serverNames;

	/**
	 * Chooses the game server address and port in connectGame. The indexes 0 to 4 each have their
	 * own entry, and any other value gets a fallback.
	 */
	public static int serverIndex;

	/**
	 * Set to 4500 by each key press and pointer press, and counted down by one per update while
	 * positive.
	 */
	public static int inputTimeout;

	/**
	 * True between connectLoginServer and the next connectGame; while it is true,
	 * showPendingMessage shows nothing.
	 */
	private static boolean connectingToLogin;

	public static String statusText;

	/**
	 * Its parity picks between the two login server addresses in connectLoginServer.
	 */
	public static int serverPair;

	public static byte ssItemFlag;

	/**
	 * Loaded from the "SUB_SPAM" record; it falls back to 0 if the read fails.
	 */
	public static byte spamFilter;

	/**
	 * Puts the static fields back to their starting values and creates the helpers that do not
	 * depend on screen size. The three key arrays have 55 slots, enough for the highest slot used,
	 * 51. It must run before any input callback, because those index the arrays directly.
	 */
	public static void initDefaults() {
		nightMode = 0;
		serverVariant = 0;
		lowGraphic = false;
		keyPressed = new boolean[55];
		keyReleased = new boolean[55];
		keyHeld = new boolean[55];
		pointerPressed = false;
		pointerReleased = false;
		pointerTapped = false;
		pointerDragging = false;
		pointerHandled = false;
		pointerCancelled = false;
		smallScreen = false;
		offBackground = false;
		compactLayout = false;
		fullScreenBg = false;
		lastTickMillis = 0;
		spareLong = 0;
		topBarHeight = 25;
		lineHeight = 15;
		messageSlide = 0;
		messageTimer = 0;
		nightValue = (byte) 1;
		packetHandlers = new PacketHandlers();
		packetSender = new PacketSender();
		listMenu = new ListMenu2();
		secondaryListMenu = new ListMenu2();
		messageQueue = new ObjectList((byte) 0);
		pendingMessage = "";
		// Two rows, each holding one display name.
		serverNames = new String[][] {
			{"Kho Báu Hải Tặc"},
			{"Global"}
		};
		serverIndex = 0;
		inputTimeout = 0;
		connectingToLogin = false;
		statusText = "";
		serverPair = 0;
		ssItemFlag = (byte) 0;
		spamFilter = (byte) 0;
	}

	/**
	 * Calls Class229.add(11) and then initDefaults; the static block below calls this once, when
	 * the class loads.
	 */
	public static void initStaticState() {
		Class229.add(11);
		initDefaults();
	}

	static {
		// Runs once at class load, ahead of the constructor, so the key arrays and the list menus
		// already exist when the constructor and initGame2 use them.
		Static.regClass(78);
		initStaticState();
	}

	/**
	 * Sets up, in this order: the text variant, the instance reference, pointer support, night
	 * mode, screen-size adjustments, stored settings, and finally initGame2. The variant must be
	 * read first, because the text block and later image choices depend on it.
	 */
	public MainCanvas() {
		ByteArrayInputStream is = null;
		DataInputStream is2 = null;
		byte[] data;
		// readFile returns null when no record exists; serverVariant then keeps the 0 from
		// initDefaults. A read error also resets it to 0.
		if ((data = Trig.readFile("Main_IPWORLD")) != null) {
			is = new ByteArrayInputStream(data);
			is2 = new DataInputStream(is);
			try {
				serverVariant = is2.readByte();
				is2.close();
			} catch (Exception ex) {
				serverVariant = (byte) 0;
			}
		}
		// Variant 1 overwrites each UiText entry with the strings below. Any other value lets
		// UiText.initTexts supply the default set.
		if (serverVariant == (byte) 1) {
			UiText.leaveMasterDescLabel = "Quit Master and Disciple";
			UiText.leaveMasterLabel = "Quit MD";
			UiText.masterPointsLabel = "MD point";
			UiText.apprenticeRequestSuffix = " want to be your disciple.";
			UiText.apprenticeshipLabel = "Get Master";
			UiText.playerRoleLabel = "Player";
			UiText.titleLabelPrefix = "Title: ";
			UiText.masterRole = "Master";
			UiText.discipleRole = "Disciple";
			UiText.masterLevelPrefix = "MD Level: ";
			UiText.personalMasterPointsPrefix = "Personal MD point: ";
			UiText.cumulativeLabel = "Accumulation";
			UiText.fashionUpgradeLabel = "Upgrade fashion";
			UiText.journeyBadgeLabel = "JOURNEY BADGE";
			UiText.pointsWord = "point";
			UiText.rubySpendLabel = "RUBIES Milestones";
			UiText.contributeLabel = "Donation";
			UiText.pickCakeLabel = "Pick up cake";
			UiText.betHistoryLabel = "Bet History";
			UiText.betLabel = "Bet";
			UiText.allInLabel = "All in";
			UiText.bigBetLabel = "Over";
			UiText.smallBetLabel = "Under";
			UiText.betPlacedLabel = "Bet:";
			UiText.doorLabel = "Prediction:";
			UiText.enterBetAmountPrompt = "Amount (1000 - 500.000)";
			UiText.betAmountRuleMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
			UiText.bossAttackBuffDesc = "explosive to boost Devil fruit power";
			UiText.playerSkillPrompt = "skill";
			UiText.characterWord = "avatar";
			UiText.notOpenedLabel = "Coming soon";
			UiText.itemNameLabel = "ITEM";
			UiText.auctionPriceLabel = "Auction";
			UiText.buyoutPriceLabel = "Highest bid";
			UiText.timeRemainingLabel = "Time remains";
			UiText.itemNameShortLabel = "Item";
			UiText.auctionPriceShortLabel = "Auction";
			UiText.buyoutShortLabel = "Highest bid";
			UiText.timeShortLabel = "Time";
			UiText.topUpAchievementLabel = "TOP UP MILESTONES";
			UiText.topUpAccumulateLabel = "Bonus Gift - ";
			UiText.topUpRewardLabel = "Bonus Gift";
			UiText.giftChestLabel = "Gift Chest";
			UiText.extolLabel = "Extol";
			UiText.byLabel = "by";
			UiText.bountyListLabel = "Most Wanted";
			UiText.issuedBountyLabel = "The Wanted sent";
			UiText.firstPageMessage = "You are on the first page.";
			UiText.lastPageMessage = "You are on the last page.";
			UiText.issuedLabel = "Sent";
			UiText.claimedLabel = "Received";
			UiText.claimRewardLabel = "Reward";
			UiText.emptyListLabelText = "Empty list";
			UiText.accountLabel = "Account";
			UiText.passwordLabel = "Password";
			UiText.deleteLabel = "Delete";
			UiText.chatLabel = "Chat";
			UiText.closeLabel = "Close";
			UiText.loginLabel = "Login";
			UiText.backLabel = "Back";
			UiText.retryLabel = "Retry";
			UiText.exitLabel = "Exit";
			UiText.connectionLostMessage = "Connection fail. Please try again.";
			UiText.nextLabel = "Next";
			UiText.levelLabel = "Lv";
			UiText.reviveLabel = "Revive";
			UiText.returnToVillageLabel = "Back to Village";
			UiText.reviveChoicePrompt = "Do you want to revive by?";
			UiText.returnToVillagePrompt = "Do you want to go back to the village to revive?";
			UiText.receiveExpLabel = "Receive XP";
			UiText.createLabel = "Create";
			UiText.selectLabel = "Select";
			UiText.downloadLabel = "Download";
			UiText.menuLabel = "Menu";
			UiText.inventoryLabel = "Inventory";
			UiText.useLabel = "Use";
			UiText.wearBannerLabel = "Wear flag";
			UiText.slaughterLabel = "PK";
			UiText.infoLabel = "Information";
			UiText.removeBannerLabel = "Remove flag";
			UiText.disableSlaughterLabel = "Turn off PK Mode";
			UiText.shortcutsLabel = "Short key";
			UiText.keyPrefix = "Keys ";
			UiText.addPointsLabel = "Add Point";
			UiText.infoTitle = "Information";
			UiText.priceLabel = "Price:";
			UiText.addPointsPrompt = "Enter how many points you want to add.";
			UiText.addPointsButton = "Add Point";
			UiText.potentialPointsLabel = "Potential Points";
			UiText.skillsLabel = "Skill";
			UiText.addOnePointMessage = "Do you want to add 1 point here.";
			UiText.skillMaxMessage = "This skill reached max level";
			UiText.buyLabel = "Buy";
			UiText.buyQuantityPrompt = "How many items you want to buy?";
			UiText.pleaseWaitMessage = "Please wait.";
			UiText.sellLabel = "Sell";
			UiText.discardLabel = "Throw away";
			// Holds four %s placeholders, so whatever formats it must supply four values in that
			// order.
			UiText.sellPromptFormat = "Do you want to sell %s %s with Price:\n %s %s?";
			UiText.discardPromptFormat = "Do you want to throw %s %s away?";
			UiText.questLabel = "Quest";
			UiText.mainSuffix = " (main)";
			UiText.subSuffix = " (sub)";
			UiText.equipmentLabel = "Equipment";
			UiText.receiveLabel = "Receive";
			UiText.returnLabel = "Return";
			UiText.communicateLabel = "Talk";
			UiText.gatherLabel = "Collect";
			UiText.knockdownLabel = "Kill";
			UiText.cancelLabel = "Cancel";
			UiText.displayLabel = "Show";
			UiText.groupInfoLabel = "Group Information";
			UiText.questItemsLabel = "Quest Item";
			UiText.groupLabel = "Group";
			UiText.groupInviteSuffix = " invite you to group?";
			UiText.acceptLabel = "Accept";
			UiText.inviteToGroupLabel = "Invite Party";
			UiText.leaveLabel = "Leave";
			UiText.kickFromGroupLabel = "Kick from group";
			UiText.addFriendLabel = "Add friend";
			UiText.functionsLabel = "Menu";
			UiText.chatTabLabel = "Talk";
			UiText.guildLabel = "Crew";
			UiText.guildMasterLabel = "Captain";
			UiText.incomingMessagesLabel = "Messages";
			UiText.notificationLabel = "Announcement";
			UiText.thisItemLabel = "this tab";
			UiText.changeLabel = "Change";
			UiText.noEquivalentItemMessage = "Equipment not found";
			UiText.registerLabel = "Register";
			UiText.nameAndPasswordEmptyMessage = "Name and password is required";
			UiText.characterNameEmptyMessage = "Character name is required";
			UiText.doneLabel = "Done";
			UiText.settingsLabel = "Setting";
			UiText.priorityLabel = "Priority";
			UiText.damageLabel = "Damage";
			UiText.mpCostLabel = "MP Cost";
			UiText.targetCountLabel = "Number of targets";
			UiText.splashRangeLabel = "Multi Target Range";
			UiText.cooldownLabel = "Cool down";
			UiText.skillLabel = "Skill";
			UiText.selfRegenLabel = "Auto Heal";
			UiText.autoAttackLabel = "Auto attack";
			UiText.onPrefix = "On ";
			UiText.offPrefix = "Off ";
			UiText.addFriendMessage = "want to make friend with you";
			UiText.emptyListMessage = "Friends list is empty";
			UiText.friendListLabel = "Friends list";
			UiText.blacklistLabel = "Black List";
			UiText.updateLabel = "Update";
			UiText.nextPageLabel = "Next page";
			UiText.previousPageLabel = "Previous page";
			UiText.removeFriendLabel = "Delete friend";
			UiText.eventsLabel = "Events";
			UiText.friendRequestLabel = "Make friend invitation";
			UiText.inviteGroupLabel = "Invite to Group";
			UiText.viewLabel = "View";
			UiText.keyInputLabel = "Keys Touch";
			UiText.touchInputLabel = "Touch screen";
			UiText.takeOutLabel = "Get";
			UiText.putInLabel = "Put";
			UiText.checkingDataMessage = "Checking Game Data. Please wait.";
			UiText.notEnoughEnergyMessage = "Not enough energy";
			UiText.inventoryFullMessage = "Inventory full";
			UiText.autoPickupMessage = "auto collect items";
			UiText.completionLevelLabel = "Processing";
			UiText.completedLabel = "Done";
			UiText.rewardLabel = "Receive:";
			UiText.questReturnLabel = "Return quest: ";
			UiText.duelInviteLabel = "Accept challenge request";
			UiText.duelLabel = "Challenge";
			// The first %s takes a player name and the second the bet amount.
			UiText.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
			UiText.effectLabel = "Function";
			UiText.learnLabel = "Learn";
			UiText.causeWord = "stick";
			UiText.inWord = "in";
			UiText.connectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
			UiText.dataLoadFailedMessage = "Downloading data fail. Please try again";
			UiText.zoneLabel = "Area";
			UiText.beriCurrency = "Beri";
			UiText.rubyCurrency = "Ruby";
			UiText.emailOrPhonePrompt = "Email or phone number";
			UiText.passwordPrompt = "Password";
			UiText.characterNameLabel = "Character Name";
			UiText.obtainedLabel = "Receive:";
			UiText.repeatSuffix = " (repeat)";
			UiText.newQuestLabel = "New Quest";
			UiText.questGoToFormat = "Let's come and see %s for a new quest.";
			UiText.questInfoLabel = "Quest";
			UiText.teleportLabel = "Teleport";
			UiText.sellPrefixMessage = "Do you want to sell ";
			UiText.whiteLabel = "White";
			UiText.noWhiteItemMessage = "You don't have any white item in your inventory";
			UiText.whiteGreenLabel = "White and Green";
			UiText.noWhiteGreenItemMessage = "You don't have any white and green items in your inventory";
			UiText.sellMultipleLabel = "Sell many";
			UiText.itemWord = "items";
			UiText.quitGameMessage = "Do you want to log out? Your character will be in traning mode";
			UiText.quitToMenuMessage = "Do you want to log out?";
			UiText.deleteCharModeMessage = "Do you want to delete your account?";
			UiText.dayUnit = "day";
			UiText.hourUnit = "hour";
			UiText.minuteUnit = "minute";
			UiText.charDeletedMessage = "your characted will be deleted after";
			UiText.charLockedMessage = "your character is locked, will be openned after";
			UiText.deleteCharacterLabel = "Delete character";
			UiText.innerSkillLabel = "Passive skill";
			UiText.loadingPrefix = "Downloading ";
			UiText.loadingDataMessage = "Loading data.";
			UiText.logoutLabel = "Log out";
			UiText.supportMessage = "I am your supporter";
			UiText.positionLabel = "Position ";
			UiText.freeLabel = "Free";
			UiText.screenLabel = "Screen";
			UiText.enterGameLabel = "Start Game";
			UiText.chooseSupportLabel = "Select Supporter";
			UiText.potentialLabel = "Potential";
			UiText.noPotentialMessage = "You are out of Potential Points?";
			UiText.loggingInMessage = "Logging in. Please wait.";
			UiText.worldChannelLabel = "World Channel";
			UiText.enterContentLabel = "Content";
			UiText.upgradeLabel = "Upgrade";
			UiText.materialLabel = "material";
			UiText.removeOutLabel = "Get";
			UiText.putIntoLabel = "Put";
			UiText.enhanceLabel = "Enhance";
			UiText.splitItemLabel = "Split Item";
			UiText.destroyLabel = "Destroy";
			UiText.combineMaterialLabel = "Combine Materials";
			UiText.combineLabel = "Combine";
			UiText.combineAmountPrompt = "Enter the number that you want to combine";
			UiText.switchToVirtualKeyboardLabel = "Switch to virtual keys Mode";
			UiText.switchToTouchLabel = "Switch to Touch Mode";
			UiText.slaughterOffStatus = "PK mode is off";
			UiText.slaughterOnStatus = "PK mode is turned On";
			UiText.tradeLabel = "Trade";
			UiText.lockLabel = "Lock";
			UiText.enterMoneyLabel = "Enter money";
			UiText.confirmLabel = "Confirm";
			UiText.enterTransferAmountPrompt = "Enter money that you want to trade";
			UiText.tradeInviteLabel = "Trade Invitation";
			UiText.tradeInviteMessage = "want to invite you to have a trade";
			UiText.enterTradeQuantityPrompt = "Enter number of items that you want to trade";
			UiText.delivererMessage = "I am a trasporter";
			UiText.transportLabel = "Transport";
			UiText.exchangeGoodsLabel = "Exchange";
			UiText.selfInfoLabel = "Personal";
			UiText.xpLabel = "Xp: ";
			UiText.pickFriendPrompt = "Pick up a friend";
			UiText.supportYouMessage = "I will guide you. Let's go";
			UiText.allLabel = "All";
			UiText.chestLabel = "Chest";
			UiText.autoStoreLabel = "Automatically Put";
			UiText.autoStoreMessage = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
			UiText.cannotChangeStateMessage = "Cannot change status when spawned";
			UiText.quantityLabel = "Amount";
			UiText.seaOnlySkillMessage = "This skill can only be used on ocean";
			UiText.hpFullMessage = "You are full of HP";
			UiText.energyFullMessage = "You are full of MP";
			UiText.lowConfigLabel = "low setting";
			UiText.awakenSkillMessage = "Complete the series of Skill to wake up the character";
			UiText.activeSkillLabel = "Active skill";
			UiText.seaSkillLabel = "Sea skill";
			UiText.professionSkillLabel = "Job skill";
			UiText.supportSkillLabel = "Buff Skill";
			UiText.newGameLabel = "New Game";
			UiText.loginAccountLabel = "Login";
			UiText.registrationSuccessMessage = "Register successfully";
			UiText.guideLabel = "Guide";
			UiText.skipLabel = "Skip";
			UiText.pirateLabel = "Pirate";
			UiText.goodGameWishMessage = "Good luck have fun";
			UiText.meetGapMessage = "Talk to Gap to learn skill";
			UiText.ownedLabel = "owned";
			UiText.cancelQuestLabel = "Cancel";
			UiText.equippedLabel = "Equipped";
			UiText.newSkillLabel = "New Skill";
			UiText.itemUnit = "items";
			UiText.addPotentialPrefix = "How many potential point do you want to add to ";
			UiText.expandLabel = "Extend";
			UiText.takeAllMaterialsLabel = "Take all material out";
			UiText.takeHowManyPrompt = "How many do you want to take out ";
			UiText.enterQuantityMessage = "Input amount";
			UiText.cutHowManyPrompt = "How many do you want to put in ";
			UiText.searchLabel = "Search";
			UiText.readyLabel = "Ready";
			UiText.cancelSearchLabel = "Cancel";
			UiText.pvpWelcomeMessage = "Welcome to PvP Arena";
			UiText.searchingOpponentMessage = "Finding opponent";
			UiText.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
			UiText.searchCancelledMessage = "You are just giving up finding opponent";
			UiText.pvpPointsLabel = "PvP Points: ";
			UiText.winLossLabel = "Win/Lose: ";
			UiText.waitOpponentReadyMessage = "Wait for opponent ready";
			UiText.opponentReadyMessage = "READY. \nRemaining time is:";
			UiText.inBattleMessage = "Joining match";
			UiText.noItemToUpgradeMessage = "Please put the item that you want to upgrade in";
			UiText.wantToBuyPrefix = "Do you want to buy ";
			UiText.attackLabel = "Fight: ";
			UiText.supportLabel = "Support: ";
			UiText.supportNotLearnedMessage = "Buff skill is not learned yet";
			UiText.groupInnerPointsLabel = "Team Internal Points";
			UiText.levelUpSuffix = " Level Up";
			UiText.supportTabLabel = "Support";
			UiText.homeLabel = "Main page";
			UiText.forumLabel = "Forum";
			UiText.changePasswordLabel = "Change Password";
			UiText.forgotPasswordLabel = "Forgot Password";
			UiText.partyInvitePrefix = " want to join your party";
			UiText.joinGroupLabel = "Join Group";
			UiText.adminTestLabel = "Admin Test";
			UiText.socketLabel = "Enhance";
			UiText.holePunchLabel = "Punch a socket";
			UiText.noItemPutMessage = "Item not found.";
			UiText.noGemMessage = "Please put in the stone that you want to enhance.";
			UiText.socketItemLabel = "Enhance Item";
			UiText.holePunchItemLabel = "Item socketing";
			UiText.splitGemLabel = "Separate Stone";
			UiText.takeGemLabel = "Take Stone";
			UiText.combineGemLabel = "Combine Stone";
			UiText.openNextLabel = "Open Next";
			UiText.combineGemShortLabel = "Combine";
			UiText.continuePlayLabel = "Continue";
			UiText.topUpLabel = "Top up";
			UiText.cardInfoSendingMessage = "Processing. Please wait";
			UiText.quitToLoginMessage = "Exit to login screen?";
			UiText.lockedLabel = "Locked";
			UiText.noCombineAmountMessage = "Input the amount";
			UiText.combineNextLabel = "Keep Combining";
			UiText.soundLabel = "Sound";
			UiText.bgmLabel = "Theme song";
			UiText.effectsLabel = "Effect";
			UiText.unequipLabel = "Remove";
			UiText.listLabel = "List";
			UiText.autoReviveItemLabel = "Auto revive is used";
			UiText.autoReviveOnMessage = "Auto revive is ON";
			UiText.reviveItemMessage = "Auto use revive item";
			UiText.redLineFailMessage = "RedLine pass failed";
			UiText.redLinePassedMessage = "RedLine passed";
			UiText.demonActiveSkillLabel = "Active Devil Skill";
			UiText.demonInnerSkillLabel = "Passive Devil Skill";
			UiText.demonSupportSkillLabel = "Buff Devil Skill";
			UiText.startLabel = "Start";
			UiText.chooseBannerLabel = "Select flag";
			UiText.clearCacheLabel = "Clear RAM";
			UiText.cacheClearedMessage = "RAM erased. Please restart game";
			UiText.cannotConnectMessage = "Cannot connect. Touch screen again to reconnect";
			UiText.crewLabel = "Crew";
			UiText.brothersLabel = "Brother";
			UiText.minutesAgoSuffix = " minute(s) ago";
			UiText.hoursSuffix = " hour(s)";
			UiText.captainRole = "Captain";
			UiText.firstMateRole = "Officer";
			UiText.navigatorRole = "Navigator";
			UiText.sailorRole = "Pirate";
			UiText.giftLabel = "Send Gift";
			UiText.questTabLabel = "Quest";
			UiText.levelTitleLabel = "Level";
			UiText.expelLabel = "Kick";
			UiText.giveGiftLabel = "Send Gift";
			UiText.promoteLabel = "Promote";
			UiText.wantPrefix = "Do you want to ";
			UiText.leaveCrewQuestionSuffix = "Leave the Crew?";
			UiText.leaveCrewLabel = "Leave";
			UiText.statsLabel = "Index";
			UiText.crewAnnouncementPrompt = "Enter new announcement";
			UiText.crewAnnouncementLabel = "Crew Annoucement";
			UiText.rejectLabel = "Decline";
			UiText.applyToCrewSuffix = " send a request to join your Crew?";
			UiText.contributionLabel = "Donate";
			UiText.chooseFlagPrefix = "Do you want to select ";
			UiText.flagSuffix = " as your Crew 's flag?";
			UiText.inviteToCrewLabel = "Invite to Crew";
			UiText.applyToCrewLabel = "Send Request to Crew";
			UiText.crewInviteLabel = "Clan invitation";
			UiText.crewInviteSuffix = " want to invite you to the Crew.";
			UiText.transformLabel = "Ok";
			UiText.transferEnhanceLabel = "Transform";
			UiText.rateLabel = "Rate: ";
			UiText.transferEnhanceMessage = "Do you want to move enhance points from 2 items with the fee is ";
			UiText.autoAttackRequiredMessage = "Need to setup auto attack first";
			UiText.crewSuffix = " (Crew)";
			UiText.upgradeTabLabel = "upgrade";
			UiText.daysAgoLabel = "day(s) ago";
			UiText.weekAgoLabel = "1 week ago";
			UiText.youLabel = "You";
			UiText.crewStorageLabel = "Crew Inventory";
			UiText.rebirthLabel = "Reset";
			UiText.rebirthPrefix = "Reset times: ";
			UiText.noticeLabel = "Notification";
			UiText.haHaLabel = "Ha ha";
			UiText.underageTimeMessage = "Player under 18yo is under 180min/day limit";
			UiText.receiveGiftLabel = "Receive Gift";
			UiText.receivedLabel = "Received Gift";
			UiText.finalAchievementLabel = "Last Record";
			UiText.notSoldLabel = "Not for sale";
			UiText.showNameLabel = "show name";
			UiText.noDataMessage = "No data";
			UiText.pagePrefix = "Page ";
			UiText.waitingRoomCountSuffix = " people in the waiting room.";
			UiText.showHatLabel = "Show hat";
			UiText.fashionWeaponLabel = "Fashion weapon";
			UiText.pageLabel = "Page";
			UiText.retrieveLabel = "Get";
			UiText.stopSellingLabel = "Stop selling";
			UiText.weaponHatLabel = "Weapon - Hat";
			UiText.outfitLabel = "Clothes";
			UiText.jewelryLabel = "Jewelry ";
			UiText.demonEnhanceLabel = "Upgrade Devil";
			UiText.skillEnhanceLabel = "Upgrade Skill";
			UiText.shopLabel = "Shop";
			UiText.currentLabel = "Currently";
			UiText.deputyBoardLabel = "Dungeon";
			UiText.maxLabel = "Max";
			UiText.maxLevelLabel = "Max level";
			UiText.demonLevelPrefix = "Devil level: ";
			UiText.decorationLabel = "Decorate";
			UiText.exchangeGiftLabel = "Exchange gift";
			UiText.checkLabel = "Check server";
			UiText.giftsLabel = "Gift";
			UiText.healthPlayTimeMessage = "For good health, please limit playing no more than 180 minutes a day.";
			UiText.trialPassedMessage = "You Passed";
			UiText.trialFailedLabel = "You failed";
			UiText.pressSearchWhenReadyLabel = "Click search when you are ready";
			UiText.searchingOpponentForYou = "Searching for opponent";
			UiText.inBattleStatusLabel = "Currently in match";
			UiText.openLabel = "Open";
			UiText.questTitleLabel = "Quest";
			UiText.wantedLabel = "WANTED";
			UiText.noMonsterNearMessage = "No event monster near you. Put ball in skill bar to throw.";
			UiText.skillLevelInsufficientMessage = "1 Your level is too low for this quest. Comeback when reach level ";
			UiText.backgroundLabel = "Background";
			UiText.quickChatLabel = "Quick chat";
			UiText.serverLabel = "Sv";
			UiText.swapItemLabel = "Change equipment";
			UiText.noEquipmentSetMessage = "Please select your equipment to continue.";
			UiText.changeCompleteSuffix = " Change successful.";
			UiText.setupCompleteSuffix = " Set up successful.";
			UiText.quickCheckLabel = "Choose quickly";
			UiText.materialsLabel = "Ingredient";
			UiText.gemsLabel = "Mosaic stone";
			UiText.bothLabel = "Both";
			UiText.takeAllGemsLabel = "Take all mosaic stones";
			UiText.cutAllMaterialsLabel = "Put all ingredients into chest";
			UiText.cutAllGemsLabel = "Put all mosaic stones into chest";
			UiText.systemLabel = "System";
			UiText.disconnectedAutoLoginMessage = "You were disconnected from the server and auto re-logged in at: ";
			UiText.activityLabel = "Activity: ";
			UiText.proficiencyLabel = "Master";
			UiText.fanpageLabel = "Fanpage";
			UiText.perfectLabel = "Perfect";
			UiText.perfectTitleLabel = "Perfect Shop";
			UiText.noGemAttachedMessage = "You have not put seastone in yet";
			UiText.craftedByLabel = "Create ";
			UiText.activateLabel = "Activate";
			UiText.activateHiddenLineLabel = "Activate hide line";
			UiText.treasureLabel = "Treasure";
			UiText.gruuSoundLabel = "Gruuu..u ..u ...";
			UiText.woofSoundLabel = "woof woof woof";
			UiText.smashLabel = "Start";
			UiText.addCraftLabel = "Increase Power Boost Points";
			UiText.subtractCraftPrefix = "Decrease PB: ";
			UiText.friendshipLabel = "Friendly match";
			UiText.superRankLabel = "Super Rank";
			// Takes two %s values: a name and the ruby amount.
			UiText.duelRubyInviteFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
			UiText.superGemLabel = "Super stone";
			UiText.superGemDescLabel = "Super stone";
			UiText.materialGemLabel = "Material stone";
			UiText.duelTabLabel = "Crew challenge";
			UiText.crewDuelLabel = "Crew Challenge";
			UiText.duelListLabel = "Participants";
			UiText.sortLabel = "Arrange";
			UiText.slotPositionLabel = "Position ";
			UiText.needGemsMessage = "Must have super stone and inlay stone to complete.";
			UiText.crewDuelInviteFormat = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
			UiText.combineItemLabel = "Combine";
			UiText.combineEquipmentLabel = "Combine Equipment";
			UiText.showSupportLabel = "Show Buff Skill";
			UiText.taiThoLabel = "Phone Bunny Ears";
			UiText.underConstructionMessage = "Coming soon";
			UiText.levelDropPrefix = "Level reduce: ";
			UiText.superEnhanceLabel = "Super Upgrade";
			UiText.dialEnhanceLabel = "Upgrade DIAL";
			UiText.enhancePlusLabel = "Upgrade +";
			UiText.chooseConfigPrompt = "Select Resolution:";
			UiText.configSuggestionText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			UiText.lowLabel = "Low";
			UiText.veryLowLabel = "Very low";
			UiText.highLabel = "High";
			UiText.infoHeader = "--- Index ---";
			UiText.fullSetHeader = "--- Information ---";
			UiText.statsHeader = "--- Inlay Stone ---";
			UiText.gemsHeader = "--- Full set ---";
			UiText.materialsCategory = "Material";
			UiText.itemsCategory = "Item";
			UiText.sellBeryLabel = "Sell Beri";
			UiText.sellBeriPrompt = "How many beri do you want to sell?";
			UiText.reservedLabel = "Rate";
			// These lines repeat keys that were already set just above. Because they run later,
			// their values are the ones that remain; for example, sellBeriPrompt ends with the
			// million-Beri wording.
			UiText.levelDropPrefix = "Level reduce: ";
			UiText.superEnhanceLabel = "Super Upgrade";
			UiText.enhancePlusLabel = "Upgrade +";
			UiText.chooseConfigPrompt = "Select Resolution:";
			UiText.configSuggestionText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			UiText.lowLabel = "Low";
			UiText.veryLowLabel = "Very low";
			UiText.highLabel = "High";
			UiText.infoHeader = "--- Index ";
			UiText.fullSetHeader = "--- Information ---";
			UiText.statsHeader = "--- Inlay Stone ---";
			UiText.gemsHeader = "--- Full set ---";
			UiText.materialsCategory = "Material";
			UiText.itemsCategory = "Item";
			UiText.sellBeryLabel = "Sell Beri";
			UiText.sellBeriPrompt = "How many million Beri do you want to sell?";
			UiText.addPrefix = "Plus ";
			UiText.compareFeatureMessage = "Compare the item index to currently equipped item at same level.";
			UiText.clearMemoLabel = "Clear";
			UiText.takeMaterialsHint = "Receive items and materials to resell.";
			UiText.reservedLabel = "Rate";
			UiText.blockInvitesLabel = "Block requests";
			UiText.blockingMessagesMessage = "You are currently blocking messages from strangers.";
			UiText.reservedText = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
			// Takes two %s values, the item and the source.
			UiText.pickItemFromBoxPrompt = "Do you want %s from %s?";
			UiText.noItemSelectedMessage = "You have not chosen yet.";
			UiText.tierSuffix = " Level ";
			UiText.superBossLabel = "Super Boss";
			UiText.statBoostDescription = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
			UiText.giftRubyLabel = "Give Ruby";
			UiText.gemColorNames = new String[] {"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
			UiText.keyBindings = new String[] {"Q", "W", "E", "R", "T"};
			UiText.statNames = new String[] {"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
			UiText.roleNames = new String[] {"All","Fighter","Swordman","Chef","Navigator","Gunner"};
			String[][] characterNames = new String[][] {
				new String[0],
				new String[]{"Luffy 1", "Luffy 2"},
				new String[]{"Zoro 1", "Zoro 2"},
				new String[]{"Sanji 1", "Sanji 2"},
				new String[]{"Nami 1", "Nami 2"},
				new String[]{"Ussop 1", "Usoop 2"}
			};
			String[] styleNames = new String[]{"Style 1", "Style 2"};
			UiText.statKeys = new String[] {"Att","Magic","Def","Cri","Cri.D","Eva"};
			UiText.skillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
			UiText.targetNames = new String[]{"all", "Personal", "allies", "enemies"};
			UiText.lootTypeNames = new String[]{"Item", "Potion", "Gold"};
			UiText.statusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
			UiText.roleDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!",
			"A true swordman not only uses a sword but must learn everything about it",
			"You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather",
			"Shooter are heroes of the sea. This gun is my pride"};
			UiText.enhanceDescriptions = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
			UiText.guildInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
			UiText.menuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK","Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D","Pet"};
			String[] officerRoles = new String[] {"Captain","Officer","Navigator"};
			UiText.tutorialTexts = new String[] {
				"Welcome to The Pirate War.\n Learn tips and secrets at forum world.game.example ",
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
				"Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look.",
			};
			UiText.pickupOptionGroups = new String[][] {
				new String[] {"Pick all items", "Only purple items and above", "Only orange items and above", "No item"},
				new String[] {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"},
				new String[] {"Collect all beri", "Don't collect beri"}
			};
			UiText.potionUsageOptions = new String[] {"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
			UiText.skillOptions = new String[] {"All Skills", "Only Basic Skills", "Turn off automatically"};
			UiText.attackOptions = new String[] {"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
			// Entries come in pairs: a resource folder name followed by its display title, for
			// example "bg" then "Background".
			UiText.resourceFolderNames = new String[] {"bg", "Background", "big", "Character", "eff","Effect","interface","Interface","map","Map", "mfont", "Font","point","Touchscreen", "hinhkhonglo", "Giant"};
			UiText.serialCardLabels = new String[] {"Serial No.", "PIN"};
			UiText.registrationFormLabels = new String[] {"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
			UiText.registrationSampleValues = new String[] {"Jane Doe", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
			String[] inputHints = new String[] {"email/phone", "6-12 chars"};
			UiText.tradeStatusLabels = new String[] {"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
			UiText.gearSetNames = new String[] {"Yellow uniform", "Red uniform"};
			UiText.formationNames = new String[] {"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
			UiText.guildPhrases = new String[] {"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
			UiText.levelRangeLabels = new String[] {"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
			String[] levelPercentsA = new String[] {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			UiText.bonusDescriptions = new String[] {"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"};
			String[] levelPercentsB = new String[] {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			UiText.guideTexts = new String[] {
				"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
				"Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
				"Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
				"Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
				"Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
				"Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
			};
			UiText.blockOptions = new String[] {"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
			UiText.blockDescriptions = new String[] {"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
			UiText.actionPhrases = new String[] {"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
		} else {
			// Loads the default text set for every variant other than 1.
			UiText.initTexts();
		}

		// Published before Flags.init and the settings loaders run.
		MainCanvas.instance = this;
		Flags.init();

		MainCanvas.hasPointerEvents = this.hasPointerEvents();
		int hour;
		// Night covers 18:00 up to 05:59; for example, hour 23 or hour 3 gives nightValue, while
		// hour 6 gives 0.
		if ((hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) >= 18 || hour < 6) {
			MainCanvas.nightMode = MainCanvas.nightValue;
		} else {
			MainCanvas.nightMode = (byte) 0;
		}
		// For example, a 176x208 screen is narrower than 200, so it gets 60x20 buttons and a
		// scroll span limit of 16.
		if (GameCanvas.screenWidth < 200 || GameCanvas.screenHeight < 200) {
			MainCanvas.smallScreen = true;
			Button.BUTTON_WIDTH = 60;
			Button.BUTTON_HEIGHT = 20;
			Button.BUTTON_HEIGHT_TALL = 46;
			ScrollBar.spanLimit = 16;
		}
		// The pointer branch runs after the small-screen branch, so a small touch screen still
		// ends up with 40-pixel rows and 70x30 buttons. The 30-pixel rows apply only to small
		// screens without pointer input.
		MainCanvas.rowHeight = 36;
		if (MainCanvas.hasPointerEvents) {
			MainCanvas.rowHeight = 40;
			MainCanvas.dragQueue = new ObjectList();
			Button.BUTTON_HEIGHT = 30;
			Button.BUTTON_HEIGHT_TALL = 46;
			Button.BUTTON_WIDTH = 70;
		}
		else if (MainCanvas.smallScreen) {
			MainCanvas.rowHeight = 30;
		}
		if ((data = Trig.readFile("Main_Load_Image_Android_OK")) != null) {
			is = new ByteArrayInputStream(data);
			is2 = new DataInputStream(is);
			try {
				is2.readUTF();
				is2.close();
			} catch (Exception ex) {
			}
		}

		// Both settings loaders run before initGame2, so any server override in the settings is
		// already in place when the login screen starts.
		SettingsScreen.getInstance().loadSettings();
		SettingScreen.getInstance();
		SettingScreen.loadSettings();
		this.initGame2();
	}

	/**
	 * Builds everything that depends on the screen size and the stored options: fonts, trig
	 * tables, skill slots, the option records, the core screens, the info panel geometry and the
	 * inventory tab menu, then opens the login screen. It relies on smallScreen, hasPointerEvents
	 * and serverVariant, which the constructor sets first.
	 */
	public final void initGame2() {
		Fonts.init();
		Trig.initCosTable();
		// Two skill bars of five slots each, for ten TargetSlot objects in total.
		HeroUnit.skillSlots = new TargetSlot[2][];
		for (int r = 0; r < HeroUnit.skillSlots.length; ++r) {
			HeroUnit.skillSlots[r] = new TargetSlot[5];
			for (int c = 0; c < HeroUnit.skillSlots[r].length; ++c) {
				HeroUnit.skillSlots[r][c] = new TargetSlot();
			}
		}
		if (MainCanvas.serverVariant == (byte) 1) {
			// Copies the labels one by one, which needs altLabels to be at least as long as
			// activeLabels.
			for (int i = 0; i < Screens.activeLabels.length; ++i) {
				Screens.activeLabels[i] = Screens.altLabels[i];
			}
		}
		byte[] data;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		// For each stored option below, a missing record or a failed read leaves the current value
		// unchanged. SUB_SPAM is the only one that resets to 0 on failure.
		if ((data = Trig.readFile("SUB_TYPETOUCH")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				MapScreen.mode = dis.readByte();
				dis.close();
			} catch (Exception ex) {
			}
		}
		if ((data = Trig.readFile("SUB_LOWGRAPHIC")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				// Any nonzero byte turns on low graphics.
				MainCanvas.lowGraphic = dis.readByte() != 0;
				dis.close();
			} catch (Exception ex) {
			}
		}
		if ((data = Trig.readFile("SUB_OFFBG")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				MainCanvas.offBackground = dis.readByte() != 0;
				dis.close();
			} catch (Exception ex) {
			}
		}
		if ((data = Trig.readFile("Main_isQty")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				// Quantity mode turns on only for a byte of exactly 1.
				Flags.quantityMode = dis.readByte() == 1;
				dis.close();
			} catch (Exception ex) {
			}
		}
		// Read as raw bytes without a stream: the first byte is the sound switch and the second
		// the music switch. The record must therefore hold at least two bytes.
		if ((data = Trig.readFile("MAIN_SOUND")) != null) {
			ToggleFlags.soundEnabled = (data[0] == 1);
			ToggleFlags.musicEnabled = (data[1] == 1);
		}
		if ((data = Trig.readFile("SUB_TAITHO")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				MainCanvas.fullScreenBg = dis.readByte() == 1;
				dis.close();
			} catch (Exception ex) {
			}
		}
		if ((data = Trig.readFile("SUB_SSITEM")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				MainCanvas.ssItemFlag = dis.readByte();
				dis.close();
			} catch (Exception ex) {
			}
		}
		if ((data = Trig.readFile("SUB_SPAM")) != null) {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			try {
				MainCanvas.spamFilter = dis.readByte();
				dis.close();
			} catch (Exception ex) {
				MainCanvas.spamFilter = (byte) 0;
			}
		}
		ImageLoader.init();
		DialogPanel.headerHeight = 15;

		Screen.cache = new ScrollAnimator();
		new ScrollAnimator();
		MainCanvas.chatPanel = new ChatPanel();
		MainCanvas.gameState = new GameScene();
		MainCanvas.chatScreen = new ActionSpawner();
		MainCanvas.tileMap = new TileMap();
		MainCanvas.friendScreen = new MapLoadingScreen();
		// Short touch screens get the compact panel layout; keypad devices never do.
		if (GameCanvas.screenHeight < 220 && MainCanvas.hasPointerEvents) {
			MainCanvas.compactLayout = true;
		}
		// This instance is read only for its compact flag and its scrollStep. When compact, the
		// panel starts at 260x240 before being clamped to the screen.
		InfoPanel panel = new InfoPanel();
		if (panel.compact) {
			InfoPanel.panelHeight22 = 240;
			InfoPanel.panelWidth22 = 260;
		}

		if (InfoPanel.panelWidth22 > GameCanvas.screenWidth) {
			InfoPanel.panelWidth22 = GameCanvas.screenWidth;
		}
		// Leaves room for the top bar plus 55 pixels. For example, a 320-pixel screen allows at
		// most 320 - 55 - 25 = 240, and a 240-pixel screen allows 160.
		if (InfoPanel.panelHeight22 > GameCanvas.screenHeight - 55 - MainCanvas.topBarHeight) {
			InfoPanel.panelHeight22 = GameCanvas.screenHeight - 55 - MainCanvas.topBarHeight;
		}
		if (MainCanvas.compactLayout) {
			// Applied after the clamp, so in compact layout the panel can end up 30 pixels taller
			// than the clamp allowed.
			InfoPanel.panelHeight22 += 30;
		}
		// Defaults to 28 pixels per row. A panel shorter than 224 gets an eighth of its height
		// instead, so a 160-pixel panel gets 20. Small screens then force 16.
		InfoPanel.rowHeight = 28;
		if (224 > InfoPanel.panelHeight22) {
			InfoPanel.rowHeight = InfoPanel.panelHeight22/8;
		}
		if (MainCanvas.smallScreen) {
			InfoPanel.rowHeight = 16;
		}
		// Touch layouts use a larger cell width and row height. If six rows would overflow, the
		// row height drops to a sixth of the panel; for example, 6 x 28 = 168 does not fit a
		// 160-pixel panel, so rows become 26.
		if (MainCanvas.hasPointerEvents) {
			if (panel.compact) {
				InfoPanel.baseX = 32;
				InfoPanel.rowHeight = 30;
			}
			else {
				InfoPanel.baseX = 28;
				InfoPanel.rowHeight = 28;
			}
			if (InfoPanel.rowHeight*6 > InfoPanel.panelHeight22) {
				InfoPanel.rowHeight = InfoPanel.panelHeight22/6;
			}
		}
		else if (MainCanvas.smallScreen) {
			InfoPanel.baseX = 20;
		}
		else {
			InfoPanel.baseX = 24;
		}

		// Columns are the panel width minus 60, divided by the cell width, capped at 6. For
		// example, (260 - 60) / 32 = 6, and (240 - 60) / 24 = 7, which is capped to 6.
		if((ItemGridMenu.columns = (InfoPanel.panelWidth22 - 60)/InfoPanel.baseX) > 6) {
			ItemGridMenu.columns = 6;
		}
		// Rows are the panel height minus two scroll steps, divided by the cell width, also capped
		// at 6.
		if((ItemGridMenu.gridSize = (InfoPanel.panelHeight22 - (panel.scrollStep << 1))/InfoPanel.baseX) > 6) {
			ItemGridMenu.gridSize = 6;
		}
		// Centres the panel horizontally and places it a little below the vertical centre. For
		// example, with centerY 160, a top bar of 25 and a height of 240: 160 + 25 - 12 - 120 =
		// 53.
		InfoPanel.panelX = GameCanvas.centerX - InfoPanel.panelWidth22/2;
		InfoPanel.panelY = GameCanvas.centerY + 25 - MainCanvas.topBarHeight/2 - InfoPanel.panelHeight22/2;
		if (MainCanvas.compactLayout) {
			InfoPanel.panelY -= 15;
		}
		// The tab menu holds inventory first, then equipment, info, skills and quests. A settings
		// tab is added only on keypad devices.
		screenMenu = new ListMenu(InfoPanel.panelX);
		ObjectList menuItems = new ObjectList();
		MainCanvas.mainMenu = new ShopPanel2(UiText.inventoryLabel, HeroUnit.playerUnits, (byte) 0, InfoPanel.panelX);
		MainCanvas.mainMenu.initButtons();
		menuItems.add(MainCanvas.mainMenu);

		menuItems.add(new KeypadScreen(UiText.equipmentLabel));
		menuItems.add(new UpgradePanel(UiText.infoTitle));
		menuItems.add(new StackMenuPanel(UiText.skillsLabel));
		menuItems.add(new ListPanel(UiText.questTitleLabel));
		if (!MainCanvas.hasPointerEvents) {
			menuItems.add(new ScrollListPanel(UiText.settingsLabel, MainCanvas.gameState.buildMenuItems()));
		}
		MainCanvas.screenMenu.setItems(menuItems);
		MainCanvas.credentials = new Credentials();
		Credentials.init();
		MainCanvas.loginScreen = new LoginScreen();
		MainCanvas.marketPanel = new MarketPanel(HeroUnit.buyList);
		// The login screen is activated before the login is submitted.
		MainCanvas.loginScreen.activate();
		MainCanvas.loginScreen.submitLogin();
	}

	/**
	 * Draws the frame in layer order: optional black background, the current screen, the health
	 * strip, the dialog, then either the popup or the list menu/GameScreen with map overlays, then
	 * notices and messages, the slide blackout, the message queue and the food menu. Exceptions
	 * are printed and the rest of that frame is skipped.
	 */
	public final void paintContent(final Graphics graphics) {
		try {
			// The platform can pass a different Graphics each frame, so the wrapper is rebound
			// every time.
			this.gfx.g = graphics;

			if (MainCanvas.fullScreenBg) {
				this.gfx.setColor(0);
				this.gfx.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			MainCanvas.currentScreen.draw(this.gfx);
			// Undoes any translation or clip the screen left behind, so the layers that follow
			// draw in full-screen coordinates.
			MainCanvas.resetClipToScreen(this.gfx);
			{
				// Fills a black strip as tall as panelOffsetY. The icon is loaded on the first
				// frame that needs it and drawn only from the next frame on.
				if (GameScene.panelOffsetY > 0) {
					this.gfx.setColor(0);
					this.gfx.fillRect(0, 0, GameCanvas.screenWidth, GameScene.panelOffsetY);
					if (PanelRenderer.iconSprite28 == null) {
						PanelRenderer.iconSprite28 = (ScalableImage.loadResource("/interface/plus12_2.png"));
					} else {
						this.gfx.drawImage(PanelRenderer.iconSprite28, 0, 0, 0);
					}
					if (Fonts.textFont != null)
						Fonts.textFont.drawText(this.gfx, UiText.healthPlayTimeMessage, MainCanvas.bannerY + 13, 1, 0);
				}
			}
			if (MainCanvas.dialog != null) {
				MainCanvas.dialog.draw(this.gfx);
			}
			// While a popup is open, the list menu, GameScreen and map overlays are not drawn at
			// all.
			if (MainCanvas.popup != null) {
				MainCanvas.popup.draw(this.gfx);
			} else {
				if (listMenu.visible) {
					listMenu.paint(this.gfx);
				} else if (GameScreen.dirty) {
					GameScreen.getInstance().draw(this.gfx);
				}
				MapScreen.paintOverlays(this.gfx, false);
			}

			// Notices and chat messages are skipped while GameScene reports feature 2 as disabled;
			// messages also need a local player.
			if (!GameScene.isDisabled((byte)2)) {
				MainCanvas.resetClipToScreen(this.gfx);

				MapScreen.drawNotice(this.gfx);
				if (GameScene.localPlayer != null) {
					MapScreen.drawMessages(this.gfx);
				}

			}

			MainCanvas.resetClipToScreen(this.gfx);
			// Drawn after the layers, so the blackout covers everything except the message queue
			// and the food menu.
			if (MainCanvas.messageSlide > 0) {
				this.gfx.setColor(0);
				this.gfx.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			if (GameScene.flag252) {
				// Line i sits at the screen height minus (i + 1) line heights. For example, with a
				// 320-pixel screen and 15-pixel lines, i = 0 is at 305 and i = 19 at 20. From i =
				// 20 the count restarts on the right edge.
				for (int i = 0; i < messageQueue.size(); ++i) {
					final String s;
					final String text = s = (String) MainCanvas.messageQueue.get(i);
					if (i < 20) {
						Fonts.textFont.drawText(this.gfx, s, 0, GameCanvas.screenHeight - MainCanvas.lineHeight - i * MainCanvas.lineHeight, 0);
						// The same text is drawn again with font7, one pixel left and one pixel
						// up.
						Fonts.font7.drawText(this.gfx, text, -1, GameCanvas.screenHeight - MainCanvas.lineHeight - i * MainCanvas.lineHeight - 1, 0);
					}
					else {
						Fonts.textFont.drawText(this.gfx, text, GameCanvas.screenWidth, GameCanvas.screenHeight - MainCanvas.lineHeight - (i - 20) * MainCanvas.lineHeight, 1);
						Fonts.font7.drawText(this.gfx, text, GameCanvas.screenWidth - 1, GameCanvas.screenHeight - MainCanvas.lineHeight - (i - 20) * MainCanvas.lineHeight - 1, 1);
					}
				}
			}
			HudOverlay.drawFoodMenu(this.gfx);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs one game tick. It advances the counters, updates notices and messages, then gives the
	 * tick to exactly one layer, in the same order onKeyDown uses, and finally clears the one-tick
	 * pointer flags. Exceptions are printed so the loop keeps running.
	 */
	public final void update() {
		try {
			// Goes from 12000 to 12001 and then wraps to 0 on the same tick.
			++MainCanvas.tickCounter;
			if (MainCanvas.tickCounter > 12000) {
				MainCanvas.tickCounter = 0;
			}
			MainCanvas.tickSlow = MainCanvas.tickCounter / 4;
			if (MainCanvas.inputTimeout > 0) {
				--MainCanvas.inputTimeout;
			}
			if ((MainCanvas.tickCounter % 5) == 0) {
				MainCanvas.lastTickMillis = System.currentTimeMillis();
			}
			if (MainCanvas.messageSlide > 0) {
				MainCanvas.messageSlide -= GameCanvas.screenHeight / 10;
			}
			MapScreen.updateNotice();
			MapScreen.updateMessages();
			// While following a target, notices and messages are updated twice per tick, so they
			// advance twice as fast.
			if (GameScene.followingTarget) {
				MapScreen.updateNotice();
				MapScreen.updateMessages();
			}
			// A popup takes the whole tick: the map overlays, list menu, dialog and screens below
			// it get none.
			if (MainCanvas.popup != null) {
				MainCanvas.popup.onReset();
			} else {
				MapScreen.updateOverlays();
				if (listMenu.visible) {
					listMenu.animate();
					listMenu.processInput();
				} else if (MainCanvas.dialog != null) {
					MainCanvas.dialog.onReset();
				} else if (GameScreen.dirty) {
					GameScreen.getInstance().activateSelected();
					GameScreen.getInstance().updateWidgets();
				} else {
					MainCanvas.currentScreen.activateSelected();
					MainCanvas.currentScreen.updateWidgets();
				}
			}
			// Runs on every tick, whichever layer received input.
			MainCanvas.currentScreen.onReset();
			{
				// Cleared only after the layers have run, so they could read this tick's tap and
				// handled flags first.
				MainCanvas.pointerHandled = false;
				// Counts the drag timer down and turns camera dragging off on the tick it reaches
				// 0; for example, a value of 3 turns it off on the third tick.
				if (GameScene.dragTimer > 0 && --GameScene.dragTimer == 0) {
					GameScene.cameraDragActive = false;
				}
				MainCanvas.pointerTapped = false;
				// Stops at zero, so messageTimer never goes negative.
				if (MainCanvas.messageTimer <= 0) {
					return;
				}
				--MainCanvas.messageTimer;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Points the network handler at the command handler and then chooses a game endpoint: variant
	 * 1 has its own host, and otherwise serverIndex 0 to 4 picks one, with a fallback for other
	 * values. Index 2 shares the host of index 1 on another port. Leaving login mode here lets
	 * later connection losses show their popup.
	 */
	public static void connectGame() {
		MainCanvas.connectingToLogin = false;
		// Set before connecting, so data that arrives straight away already goes to the command
		// handler.
		NetworkConnection.setHandler(CommandHandler.getInstance());
		final String ip;
		final int port;
		if (MainCanvas.serverVariant == (byte) 1) {
			ip = "203.0.113.1";
			port = 2228;
		} else if (MainCanvas.serverIndex == 0) {
			ip = "203.0.113.2";
			port = 2228;
		} else if (MainCanvas.serverIndex == 1) {
			ip = "203.0.113.3";
			port = 2228;
		} else if (MainCanvas.serverIndex == 2) {
			ip = "203.0.113.3";
			port = 2239;
		} else if (MainCanvas.serverIndex == 3) {
			ip = "203.0.113.4";
			port = 2228;
		} else if (MainCanvas.serverIndex == 4) {
			ip = "203.0.113.5";
			port = 2239;
		} else {
			ip = "203.0.113.2";
			port = 2220;
		}
		String ips=ip;
		int ports=port;
		// a server configured in the settings overrides the built-in address
		if(SettingsScreen.getInstance().enabled)
		{
			ips=SettingsScreen.getInstance().IPSERVER;
			ports=SettingsScreen.getInstance().port;
		}
		NetworkConnection.getInstance().connect(ips, ports);
		MainCanvas.pendingMessage = "";
	}

	/**
	 * Connects to the login server on port 2229. Variant 1 has its own host; otherwise an even
	 * serverPair picks the first address and any other value the second, so a negative odd value
	 * also takes the else branch. connectingToLogin stays true until connectGame.
	 */
	public static void connectLoginServer() {
		MainCanvas.connectingToLogin = true;
		NetworkConnection.setHandler(CommandHandler.getInstance());
		final String ip;
		if (MainCanvas.serverVariant == (byte) 1) {
			ip = "203.0.113.1";
		} else if (MainCanvas.serverPair%2 == 0) {
			ip = "203.0.113.2";
		} else {
			ip = "203.0.113.3";
		}
		String ips = ip;
		int ports = 2229;
		// a server configured in the settings overrides the built-in address here too
		if (SettingsScreen.getInstance().enabled) {
			ips = SettingsScreen.getInstance().IPSERVER;
			ports = SettingsScreen.getInstance().port;
		}

		NetworkConnection.getInstance().connect(ips, ports);
	}

	/**
	 * Translates by the negated current offset, which puts the origin back to (0, 0); for example,
	 * an offset of (10, 20) is undone by translating (-10, -20). The clip then covers the whole
	 * screen.
	 */
	public static void resetClipToScreen(final Canvas2D g) {
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Handles a raw key code in three steps: it records lastKeyCode in quantity mode, passes the
	 * key to the topmost layer, and then sets the key slots that the next tick polls. The flag b
	 * marks a key already mapped to a letter slot, which skips the generic digit and arrow
	 * mapping.
	 */
	public final void onKeyDown(final int key) {
		MainCanvas.inputTimeout = 4500;
		AutoLoginHint.consumeClick();

		// Accepts digits, the code range 65 to 122, and newline, backspace, carriage return and
		// space. Because this runs before the mapping below, the letter mapping can read the key
		// just typed.
		if (Flags.quantityMode && (
				(key >= 48 && key <= 57 || key >= 65 && key <= 122) ||
						key == 10 || key == 8 || key == 13 || key == 32)) {
			MainCanvas.lastKeyCode = key;
		}

		final int keyValue = key;
		if (MainCanvas.popup != null) {
			MainCanvas.popup.onAction(keyValue);
		} else if (listMenu.visible) {
			// The list menu reads the key slots set below, in the tick.
		} else if (MainCanvas.dialog != null) {
			MainCanvas.dialog.onAction(keyValue);
		} else if (GameScreen.dirty) {
			final int keyCode = keyValue;
			final GameScreen gameScreen = GameScreen.getInstance();
			gameScreen.menu.handleKey(keyCode);
		} else {
			MainCanvas.currentScreen.onTick(keyValue);
		}
		// On a touch device, any hardware key sets this flag. isKeyInputEnabled reads it, so from
		// then on keyboardAvailable returns true.
		if(!GameScene.soundsMuted && MainCanvas.hasPointerEvents) GameScene.soundsMuted = true;
		boolean b = false;
		final int keyCode = keyValue;
		// Letter codes get their own slots from 31 to 51. For example, w (119) goes to 32, a (97)
		// to 34, d (100) to 36 and s (115) to 38, which isActionHeld reads as up, left, right and
		// down.
		switch (keyCode) {
			case -22: {
				b = true;
				MainCanvas.keyHeld[41] = true;
				MainCanvas.keyPressed[41] = true;
				break;
			}
			case -21: {
				MainCanvas.keyHeld[40] = true;
				MainCanvas.keyPressed[40] = true;
				break;
			}
			case 100: {
				b = true;
				MainCanvas.keyHeld[36] = true;
				MainCanvas.keyPressed[36] = true;
				break;
			}
			case 103: {
				b = true;
				MainCanvas.keyHeld[31] = true;
				MainCanvas.keyPressed[31] = true;
				break;
			}
			case 97: {
				b = true;
				MainCanvas.keyHeld[34] = true;
				MainCanvas.keyPressed[34] = true;
				break;
			}
			case 106: {
				b = true;
				MainCanvas.keyHeld[35] = true;
				MainCanvas.keyPressed[35] = true;
				break;
			}
			case 107: {
				b = true;
				MainCanvas.keyHeld[37] = true;
				MainCanvas.keyPressed[37] = true;
				break;
			}
			case 108: {
				MainCanvas.keyHeld[39] = true;
				MainCanvas.keyPressed[39] = true;
				break;
			}
			case 113: {
				b = true;
				MainCanvas.keyHeld[47] = true;
				MainCanvas.keyPressed[47] = true;
				break;
			}
			case 119: {
				b = true;
				MainCanvas.keyHeld[32] = true;
				MainCanvas.keyPressed[32] = true;
				break;
			}
			case 101: {
				b = true;
				MainCanvas.keyHeld[43] = true;
				MainCanvas.keyPressed[43] = true;
				break;
			}
			case 109: {
				b = true;
				MainCanvas.keyHeld[42] = true;
				MainCanvas.keyPressed[42] = true;
				break;
			}
			case 121: {
				// In quantity mode outside GameScreen, y does not set b, so it also reaches the
				// letter-to-digit mapping below; the same holds for i.
				b = !Flags.quantityMode || GameScreen.dirty;
				MainCanvas.keyHeld[45] = true;
				MainCanvas.keyPressed[45] = true;
				break;
			}
			case 104: {
				b = true;
				MainCanvas.keyHeld[33] = true;
				MainCanvas.keyPressed[33] = true;
				break;
			}
			case 111: {
				b = true;
				MainCanvas.keyHeld[44] = true;
				MainCanvas.keyPressed[44] = true;
				break;
			}
			case 112: {
				b = true;
				MainCanvas.keyHeld[50] = true;
				MainCanvas.keyPressed[50] = true;
				break;
			}
			case 105: {
				b = !Flags.quantityMode || GameScreen.dirty;
				MainCanvas.keyHeld[46] = true;
				MainCanvas.keyPressed[46] = true;
				break;
			}
			case 99: {
				b = true;
				MainCanvas.keyHeld[48] = true;
				MainCanvas.keyPressed[48] = true;
				break;
			}
			case 120: {
				b = true;
				MainCanvas.keyHeld[49] = true;
				MainCanvas.keyPressed[49] = true;
				break;
			}
			case 98: {
				b = true;
				MainCanvas.keyHeld[51] = true;
				MainCanvas.keyPressed[51] = true;
				break;
			}
			case 115: {
				b = true;
				MainCanvas.keyHeld[38] = true;
				MainCanvas.keyPressed[38] = true;
				break;
			}
		}
		if (!b) {
			if (Flags.quantityMode && !GameScreen.dirty) {
				// In quantity mode, letters act like odd digits: r/R goes to slot 21 (digit 1), t
				// to 23, y to 25, u to 27 and i to 29 (digit 9).
				if (MainCanvas.lastKeyCode == 114 || MainCanvas.lastKeyCode == 82) {
					MainCanvas.keyHeld[21] = true;
					MainCanvas.keyPressed[21] = true;
				} else if (MainCanvas.lastKeyCode == 116 || MainCanvas.lastKeyCode == 84) {
					MainCanvas.keyHeld[23] = true;
					MainCanvas.keyPressed[23] = true;
				} else if (MainCanvas.lastKeyCode == 121 || MainCanvas.lastKeyCode == 89) {
					MainCanvas.keyHeld[25] = true;
					MainCanvas.keyPressed[25] = true;
				} else if (MainCanvas.lastKeyCode == 117 || MainCanvas.lastKeyCode == 85) {
					MainCanvas.keyHeld[27] = true;
					MainCanvas.keyPressed[27] = true;
				} else if (MainCanvas.lastKeyCode == 105 || MainCanvas.lastKeyCode == 73) {
					MainCanvas.keyHeld[29] = true;
					MainCanvas.keyPressed[29] = true;
				}
			}
			// The generic keypad mapping: arrows -1 to -4 go to 2, 8, 4 and 6; soft keys -6 and -7
			// to 12 and 13; fire and Enter to 5; star to 10; hash to 11.
			switch (keyCode) {
				case -1: 			MainCanvas.keyHeld[ 2] = true; MainCanvas.keyPressed[ 2] = true; break; //up
				case -2: 					MainCanvas.keyHeld[ 8] = true; MainCanvas.keyPressed[ 8] = true; break;
				case -3: 			MainCanvas.keyHeld[ 4] = true; MainCanvas.keyPressed[ 4] = true; break;
				case -4: 			MainCanvas.keyHeld[ 6] = true; MainCanvas.keyPressed[ 6] = true; break;
				case -6: 					MainCanvas.keyHeld[12] = true; MainCanvas.keyPressed[12] = true; break;
				case -7: 					MainCanvas.keyHeld[13] = true; MainCanvas.keyPressed[13] = true; break;
				case 10 :
				case -5: 					MainCanvas.keyHeld[ 5] = true; MainCanvas.keyPressed[ 5] = true; break;
				case 42: 					MainCanvas.keyHeld[10] = true; MainCanvas.keyPressed[10] = true; break;
				case 35: 					MainCanvas.keyHeld[11] = true; MainCanvas.keyPressed[11] = true; break;
				case 48: case 49: case 50: case 51: case 52:
				case 53: case 54: case 55: case 56: case 57:
					// Digits map to code minus 28, so '0' (48) goes to slot 20 and '9' (57) to
					// slot 29.
					MainCanvas.keyHeld[keyCode - 28] = true;
					MainCanvas.keyPressed[keyCode - 28] = true;
			}
		}
	}

	/**
	 * Mirrors onKeyDown's slots. Letter keys, arrows and fire/Enter clear both flags. Digits, soft
	 * keys, star and hash clear only keyHeld, so their keyPressed flag stays until a consumer
	 * releases it.
	 */
	public final void onKeyUp(final int key) {
		if (Flags.quantityMode) {
			MainCanvas.lastKeyCode = 0;
		}
		final int keyValue = key;
		final int keyCode = key;
		switch (keyCode) {
			case -22: {
				MainCanvas.keyHeld[41] = false;
				MainCanvas.keyPressed[41] = false;
				break;
			}
			case -21: {
				MainCanvas.keyHeld[40] = false;
				MainCanvas.keyPressed[40] = false;
				break;
			}
			case 100: {
				MainCanvas.keyHeld[36] = false;
				MainCanvas.keyPressed[36] = false;
				break;
			}
			case 103: {
				MainCanvas.keyHeld[31] = false;
				MainCanvas.keyPressed[31] = false;
				break;
			}
			case 97: {
				MainCanvas.keyHeld[34] = false;
				MainCanvas.keyPressed[34] = false;
				break;
			}
			case 106: {
				MainCanvas.keyHeld[35] = false;
				MainCanvas.keyPressed[35] = false;
				break;
			}
			case 107: {
				MainCanvas.keyHeld[37] = false;
				MainCanvas.keyPressed[37] = false;
				break;
			}
			case 108: {
				MainCanvas.keyHeld[39] = false;
				MainCanvas.keyPressed[39] = false;
				break;
			}
			case 113: {
				MainCanvas.keyHeld[47] = false;
				MainCanvas.keyPressed[47] = false;
				break;
			}
			case 119: {
				MainCanvas.keyHeld[32] = false;
				MainCanvas.keyPressed[32] = false;
				break;
			}
			case 101: {
				MainCanvas.keyHeld[43] = false;
				MainCanvas.keyPressed[43] = false;
				break;
			}
			case 109: {
				MainCanvas.keyHeld[42] = false;
				MainCanvas.keyPressed[42] = false;
				break;
			}
			case 121: {
				MainCanvas.keyHeld[45] = false;
				MainCanvas.keyPressed[45] = false;
				break;
			}
			case 104: {
				MainCanvas.keyHeld[33] = false;
				MainCanvas.keyPressed[33] = false;
				break;
			}
			case 111: {
				MainCanvas.keyHeld[44] = false;
				MainCanvas.keyPressed[44] = false;
				break;
			}
			case 112: {
				MainCanvas.keyHeld[50] = false;
				MainCanvas.keyPressed[50] = false;
				break;
			}
			case 105: {
				MainCanvas.keyHeld[46] = false;
				MainCanvas.keyPressed[46] = false;
				break;
			}
			case 99: {
				MainCanvas.keyHeld[48] = false;
				MainCanvas.keyPressed[48] = false;
				break;
			}
			case 120: {
				MainCanvas.keyHeld[49] = false;
				MainCanvas.keyPressed[49] = false;
				break;
			}
			case 98: {
				MainCanvas.keyHeld[51] = false;
				MainCanvas.keyPressed[51] = false;
				break;
			}
			case 115: {
				MainCanvas.keyHeld[38] = false;
				MainCanvas.keyPressed[38] = false;
				break;
			}
		}
		switch (keyCode) {
			case -1: {
				MainCanvas.keyHeld[2] = false;
				MainCanvas.keyPressed[2] = false;
				break;
			}
			case -2: {
				MainCanvas.keyHeld[8] = false;
				MainCanvas.keyPressed[8] = false;
				break;
			}
			case -3: {
				MainCanvas.keyHeld[4] = false;
				MainCanvas.keyPressed[4] = false;
				break;
			}
			case -4: {
				MainCanvas.keyHeld[6] = false;
				MainCanvas.keyPressed[6] = false;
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
				MainCanvas.keyHeld[keyCode - 28] = false;
				break;
			}
			case -6: {
				MainCanvas.keyHeld[12] = false;
				break;
			}
			case -7:
				MainCanvas.keyHeld[13] = false;
				break;
			case 10:
			case -5: {
				MainCanvas.keyHeld[5] = false;
				MainCanvas.keyPressed[5] = false;
				break;
			}
			case 42: {
				MainCanvas.keyHeld[10] = false;
				break;
			}
			case 35: {
				MainCanvas.keyHeld[11] = false;
				break;
			}
		}
	}

	/**
	 * Updates the pointer position and cancels any pending tap. For example, a press at (100, 100)
	 * that moves to (110, 114) is not yet a drag, while a move to (100, 115) is.
	 */
	public final void onDrag(final int xPos, final int yPos) {
		MainCanvas.pointerTapped = false;
		MainCanvas.pointerX = xPos;
		MainCanvas.pointerY = yPos;
		if (MainCanvas.pointerDragging) {
			MainCanvas.dragQueue.add(new Placeholder((byte) 0));
			return;
		}
		// a move of 15 pixels or more from the press point starts a drag
		if (Trig.abs(MainCanvas.pointerX - MainCanvas.pressX) >= 15 || Trig.abs(MainCanvas.pointerY - MainCanvas.pressY) >= 15) {
			MainCanvas.pointerDragging = true;
		}
	}

	/**
	 * Starts a new gesture: it clears the drag, tap, release and cancel flags from any earlier
	 * gesture and stores the press point as the drag anchor. It also restarts inputTimeout, as a
	 * key press does.
	 */
	public final void onPress(final int xPos, final int yPos) {
		AutoLoginHint.consumeClick();
		MainCanvas.inputTimeout = 4500;
		MainCanvas.pointerPressed = true;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerTapped = false;
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerCancelled = false;
		MainCanvas.pressX = xPos;
		MainCanvas.pressY = yPos;
		MainCanvas.pointerY = yPos;
		MainCanvas.pointerX = xPos;
	}

	/**
	 * Decides whether the gesture was a tap before resetting the flags. The clear helpers set
	 * pointerReleased to false, so it is set to true only after they run. This release also clears
	 * every held and pressed key slot.
	 */
	public final void onRelease(final int xPos, final int yPos) {
		if (!MainCanvas.pointerDragging && !MainCanvas.pointerCancelled) {
			MainCanvas.pointerTapped = true;
		}
		if (MainCanvas.dragQueue != null) {
			MainCanvas.dragQueue.clear();
		}
		MainCanvas.clearHeldKeys();
		MainCanvas.clearPointerState();
		MainCanvas.pointerPressed = false;
		MainCanvas.pointerReleased = true;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = true;
		MainCanvas.pointerCancelled = false;
		MainCanvas.pointerX = xPos;
		MainCanvas.pointerY = yPos;
	}

	/**
	 * Clears every keyPressed slot, along with the pointer press and release flags.
	 */
	public static void clearPointerState() {
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerPressed = false;
		for (int i = 0; i < MainCanvas.keyPressed.length; ++i) {
			MainCanvas.keyPressed[i] = false;
		}
	}

	/**
	 * Clears one keyPressed slot and also the pointer press and release flags.
	 */
	public static void releaseKey(final int i) {
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerPressed = false;
		MainCanvas.keyPressed[i] = false;
	}

	/**
	 * Clears every keyHeld slot, along with the pointer press and release flags.
	 */
	public static void clearHeldKeys() {
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerPressed = false;
		for (int i = 0; i < MainCanvas.keyHeld.length; ++i) {
			MainCanvas.keyHeld[i] = false;
		}
	}

	/**
	 * Clears one keyHeld slot and also the pointer press and release flags.
	 */
	public static void releaseHeldKey(final int i) {
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerPressed = false;
		MainCanvas.keyHeld[i] = false;
	}

	/**
	 * The fullest reset: it clears held, pressed and released slots, along with the tap, handled
	 * and drag flags. pointerCancelled is left as it is.
	 */
	public static void resetInput() {
		MainCanvas.clearHeldKeys();
		MainCanvas.clearPointerState();
		MainCanvas.pointerReleased = (MainCanvas.pointerPressed = false);
		for (int i = 0; i < MainCanvas.keyReleased.length; ++i) {
			MainCanvas.keyReleased[i] = false;
		}
		MainCanvas.pointerTapped = false;
		MainCanvas.pointerHandled = (MainCanvas.pointerDragging = false);
		MainCanvas.pointerPressed = false;
	}

	/**
	 * Hits only while the pointer is down or on the release tick. The bounds include both edges,
	 * so (10, 10, 20, 20) accepts x = 30 but not 31.
	 */
	public static boolean isTouchedIn(final int x, final int y, final int w, final int h) {
		if (MainCanvas.pointerPressed || MainCanvas.pointerReleased) {
			return isPointerIn(x, y, w, h);
		}
		return false;
	}

	/**
	 * Hits only on the single tick after a tap, inside the same inclusive rectangle.
	 */
	public static boolean isClickedIn(final int x, final int y, final int w, final int h) {
		if (MainCanvas.pointerTapped) {
			return isPointerIn(x, y, w, h);
		}
		return false;
	}

	public static boolean isPointerIn(final int x, final int y, final int w, final int h) {
		return MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + w && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + h;
	}

	/**
	 * Tests where the press started, so a drag that ends outside still counts by its origin.
	 */
	public static boolean isPressIn(final int x, final int y, final int w, final int h) {
		return MainCanvas.pressX >= x && MainCanvas.pressX <= x + w && MainCanvas.pressY >= y && MainCanvas.pressY <= y + h;
	}

	/**
	 * AutoAttack sees the message first; if it handles it, no dialog appears. Otherwise a style-0
	 * dialog replaces any popup already open.
	 */
	public static void showPopup(final String message, final ObjectList buttons, final boolean showIcon) {
		if (AutoAttack.handleServerMessage(message, buttons)) {
			return;
		}
		final DialogPanel dialog = new DialogPanel();
		dialog.showDialog(message, buttons, showIcon, (byte) 0);
		MainCanvas.popup = dialog;
	}

	/**
	 * Uses style 9 and no icon. showPendingMessage uses it when the popup carries the login
	 * command.
	 */
	public static void showPopupNoClose(final String message, final ObjectList buttons) {
		final DialogPanel dialog = new DialogPanel();
		dialog.showDialog(message, buttons, false, (byte) 9);
		MainCanvas.popup = dialog;
	}

	/**
	 * Builds the options form of the dialog with a title and installs it as the popup.
	 */
	public static void showPopupWithTitle(final String message, final ObjectList buttons, final String title) {
		final DialogPanel dialog = new DialogPanel();
		dialog.showOptionsDialog(message, buttons, true, title);
		MainCanvas.popup = dialog;
	}

	public static void showPopupWithButton(final String message, final Button button, final boolean showIcon) {
		final ObjectList buttons = new ObjectList();
		buttons.add(button);
		showPopup(message, buttons, showIcon);
	}

	/**
	 * Shows the text with the icon and an empty button list, which still goes through showPopup's
	 * AutoAttack check.
	 */
	public static void showMessage(final String s) {
		showPopup(s, new ObjectList(), true);
	}

	/**
	 * Style 1 with no buttons. It stays until something else replaces or clears popup.
	 */
	public static void showLoading(final String message, final boolean showIcon) {
		final DialogPanel dialog = new DialogPanel();
		dialog.showIconDialog(message, null, showIcon, (byte) 1, 0);
		MainCanvas.popup = dialog;
	}

	/**
	 * Same as showLoading, but with style 8.
	 */
	public static void showWaiting(final String message, final boolean showIcon) {
		final DialogPanel dialog = new DialogPanel();
		dialog.showIconDialog(message, null, showIcon, (byte) 8, 0);
		MainCanvas.popup = dialog;
	}

	/**
	 * Style 6, with buttons and an extra value passed on to the dialog.
	 */
	public static void showList(final String message, final boolean showIcon, final int varA, final ObjectList buttons) {
		final DialogPanel dialog;
		(dialog = new DialogPanel()).showIconDialog(message, buttons, showIcon, (byte) 6, varA);
		MainCanvas.popup = dialog;
	}

	/**
	 * Returns the ChoiceDialog without installing it; the caller decides which layer holds it.
	 */
	public static ChoiceDialog showChoice(final String message, final Button button, final String title) {
		final ChoiceDialog choice = new ChoiceDialog();
		choice.showMessage(message, button, true, title);
		return choice;
	}

	/**
	 * Builds the options form without a button; like showChoice, it does not install the result.
	 */
	public static ChoiceDialog showOptions(final String[] items, final String caption, final short font) {
		final ChoiceDialog choice = new ChoiceDialog();
		choice.showOptions(items, caption, font, null, "");
		return choice;
	}

	/**
	 * Same as the font overload, but with font 0 and the given button.
	 */
	public static ChoiceDialog showOptions(final String[] items, final String caption, final Button button) {
		final ChoiceDialog choice = new ChoiceDialog();
		choice.showOptions(items, caption, (short)0, button, "");
		return choice;
	}

	/**
	 * Returns the configured menu without installing it in any layer.
	 */
	public static ItemMenu openItemMenu(final String message, final ObjectList buttons) {
		final ItemMenu menu = new ItemMenu();
		menu.setup(message, buttons);
		return menu;
	}

	/**
	 * Sizes a scrolling list of 80-pixel rows inside a 190x200 box clamped to the screen. An empty
	 * list returns an unsized menu. For example, two rows need 170, which is less than 200, so the
	 * height shrinks to 170 with no scrolling. Three rows need 250, so the height stays 200 and
	 * the scroll range is 240 - 185 = 55.
	 */
	public static MessageScreen2 createSelectionMenu(ObjectList buttons) {
		MessageScreen2 menu = null;
		{
			ObjectList messages = buttons;
			menu = new MessageScreen2();
			if(messages.size() == 0) return menu;
			menu.messages.clear();

			menu.width = 190;
			menu.height = 200;
			menu.rowHeight = 80;
			if (menu.width > GameCanvas.screenWidth) {
				menu.width = GameCanvas.screenWidth;
			}
			// Keeps 26 pixels of the screen height free around the menu.
			if (menu.height > GameCanvas.screenHeight - 26) {
				menu.height = GameCanvas.screenHeight - 26;
			}
			menu.x = GameCanvas.screenWidth / 2 - menu.width / 2;
			if (messages.size() * menu.rowHeight + 10 < menu.height) {
				menu.height = messages.size() * menu.rowHeight + 10;
				menu.y = GameCanvas.screenHeight / 2 - menu.height / 2 + 13;
				menu.scrollbar = new DragScroller(menu.x, menu.y, menu.width, menu.height - 16, 0, false);
			}
			else {
				menu.y = GameCanvas.screenHeight / 2 - menu.height / 2 + 13;
				menu.scrollbar = new DragScroller(menu.x, menu.y, menu.width, menu.height - 16, messages.size() * menu.rowHeight - (menu.height - 15), false);
			}
			menu.messages = messages;
			menu.footerButton = new Button(UiText.closeLabel, -1, menu);
			menu.footerButton = PanelRenderer.positionWidget(menu.footerButton, 2);
			// On keyboard-capable setups, the close button also becomes the right and lower
			// navigation target.
			if (MainCanvas.keyboardAvailable()) {
				menu.rightWidget = menu.footerButton;
				menu.lowerWidget = menu.footerButton;
			}
			// The three match images load together whenever any one of them is missing. Variant 1
			// uses the alternate strip of 93x23 frames.
			if (PanelRenderer.iconSprite44 == null || PanelRenderer.iconSprite43 == null || PanelRenderer.textureSlot98 == null) {
				PanelRenderer.iconSprite44 = ScalableImage.loadResource("/interface/fightmatch.png");
				PanelRenderer.iconSprite43 = ScalableImage.loadResource("/interface/starmatch.png");
				if (MainCanvas.serverVariant == (byte)1) {
					PanelRenderer.textureSlot98 = new FrameSequence(ScalableImage.loadResource("/interface/match_e.png"), 93, 23);
				}
				else {
					PanelRenderer.textureSlot98 = new FrameSequence(ScalableImage.loadResource("/interface/match.png"), 93, 23);
				}
			}
		}
		return menu;
	}

	/**
	 * Installs the given panel as the top popup layer, replacing the one there.
	 */
	public static void setScreen(final OptionBase optionBase) {
		MainCanvas.popup = optionBase;
	}

	/**
	 * Installs the given panel in the dialog layer, under popup.
	 */
	public static void setOverlay(final OptionBase overlay) {
		MainCanvas.dialog = overlay;
	}

	/**
	 * Replaces the list menu that update and paintContent use when it is visible; it must not be
	 * null, since both read its visible flag.
	 */
	public static void setPanel(final ListMenu2 listMenu) {
		MainCanvas.listMenu = listMenu;
	}

	/**
	 * Closes both modal layers and drops all key and pointer state, so no input leaks into the
	 * screen below. The list menu is left as it is.
	 */
	public static void closeAll() {
		MainCanvas.popup = null;
		MainCanvas.dialog = null;
		clearHeldKeys();
		clearPointerState();
		if (MainCanvas.currentScreen != null) {
			MainCanvas.currentScreen.clearSelections();
		}
	}

	/**
	 * Like closeAll, but it keeps the dialog layer open.
	 */
	public static void closeScreen() {
		MainCanvas.popup = null;
		MainCanvas.clearHeldKeys();
		MainCanvas.clearPointerState();
		if (MainCanvas.currentScreen != null) {
			MainCanvas.currentScreen.clearSelections();
		}
	}

	/**
	 * True only when no modal layer is showing; it is the exact negation of hasPopup.
	 */
	public static boolean noPopupOpen() {
		return !MainCanvas.listMenu.visible && MainCanvas.popup == null && MainCanvas.dialog == null;
	}

	/**
	 * Each direction reads three sources: the arrow slot, the digit slot and the letter slot. 0 is
	 * left (4, 24, 34), 1 is up (2, 22, 32), 2 is right (6, 26, 36) and 3 is down (8, 28, 38).
	 * Only held flags count here.
	 */
	public static boolean isActionHeld(final int type) {
		switch (type) {
			case 3:
				return MainCanvas.keyHeld[8] || MainCanvas.keyHeld[28] || MainCanvas.keyHeld[38];
			case 1:
				return MainCanvas.keyHeld[2] || MainCanvas.keyHeld[22] || MainCanvas.keyHeld[32];
			case 2:
				return MainCanvas.keyHeld[6] || MainCanvas.keyHeld[26] || MainCanvas.keyHeld[36];
			case 0:
				return MainCanvas.keyHeld[4] || MainCanvas.keyHeld[24] || MainCanvas.keyHeld[34];
			default:
				return false;
		}
	}

	/**
	 * Clears only the held flags of the direction, so a keyPressed flag set by the same key-down
	 * stays set.
	 */
	public static void releaseAction(final int type) {
		switch (type) {
			case 3:
				MainCanvas.keyHeld[8] = false;
				MainCanvas.keyHeld[28] = false;
				MainCanvas.keyHeld[38] = false;
				break;
			case 1:
				MainCanvas.keyHeld[2] = false;
				MainCanvas.keyHeld[22] = false;
				MainCanvas.keyHeld[32] = false;
				break;
			case 2:
				MainCanvas.keyHeld[6] = false;
				MainCanvas.keyHeld[26] = false;
				MainCanvas.keyHeld[36] = false;
				break;
			case 0:
				MainCanvas.keyHeld[4] = false;
				MainCanvas.keyHeld[24] = false;
				MainCanvas.keyHeld[34] = false;
				break;
		}
	}

	/**
	 * Maps logical buttons to slots and counts a slot as active when it is held or pressed. For
	 * example, group 5 is fire/Enter (5), digit 5 (25) or j (35); group 0 is the left soft key
	 * (12) or slot 40; group 8 is hash (11) or o (44).
	 */
	public static boolean isKeyGroupHeld(final int group) {
		switch (group) {
			case 3:
				return isKeyHeld(23) || isKeyHeld(33);
			case 6:
				return isKeyHeld(20) || isKeyHeld(43);
			case 7:
				return isKeyHeld(27) || isKeyHeld(37);
			case 1:
				return isKeyHeld(21) || isKeyHeld(31);
			case 0:
				return isKeyHeld(12) || isKeyHeld(40);
			case 5:
				return isKeyHeld(5) || isKeyHeld(25) || isKeyHeld(35);
			case 4:
				return isKeyHeld(42);
			case 10:
				return isKeyHeld(10) || isKeyHeld(45);
			case 8:
				return isKeyHeld(11) || isKeyHeld(44);
			case 2:
				return isKeyHeld(13) || isKeyHeld(41);
			case 9:
				return isKeyHeld(29) || isKeyHeld(39);
			case 11:
				return isKeyHeld(46);
			case 13:
				return isKeyHeld(48);
			case 12:
				return isKeyHeld(47);
			case 15:
				return isKeyHeld(50);
			case 16:
				return isKeyHeld(51);
			case 14:
				return isKeyHeld(49);
			default:
				return false;
		}
	}

	/**
	 * Clears only held flags, except for group 10, which also clears pressed. For the other
	 * groups, isKeyGroupHeld keeps returning true while a pressed flag remains.
	 */
	public static void releaseKeyGroup(final int group) {
		switch (group) {
			case 6:
				releaseHeldKey(20);
				releaseHeldKey(43);
				break;
			case 7:
				releaseHeldKey(27);
				releaseHeldKey(37);
				break;
			case 1:
				releaseHeldKey(21);
				releaseHeldKey(31);
				break;
			case 3:
				releaseHeldKey(23);
				releaseHeldKey(33);
				break;
			case 0:
				releaseHeldKey(12);
				releaseHeldKey(40);
				break;
			case 5:
				releaseHeldKey(5);
				releaseHeldKey(25);
				releaseHeldKey(35);
				break;
			case 4:
				releaseHeldKey(42);
				break;
			case 10:
				releaseHeldKey(10);
				releaseHeldKey(45);
				releaseKey(10);
				releaseKey(45);
				break;
			case 8:
				releaseHeldKey(11);
				releaseHeldKey(44);
				break;
			case 2:
				releaseHeldKey(13);
				releaseHeldKey(41);
				break;
			case 9:
				releaseHeldKey(29);
				releaseHeldKey(39);
				break;
			case 11:
				releaseHeldKey(46);
				break;
			case 13:
				releaseHeldKey(48);
				break;
			case 12:
				releaseHeldKey(47);
				break;
			case 15:
				releaseHeldKey(50);
				break;
			case 16:
				releaseHeldKey(51);
				break;
			case 14:
				releaseHeldKey(49);
				break;
		}
	}

	/**
	 * Scans for the matching index, so a slot outside 0..54 simply returns false. A slot counts
	 * when it is either held or pressed.
	 */
	public static boolean isKeyHeld(final int slot) {
		for (int i = 0; i < MainCanvas.keyHeld.length; ++i) {
			if (i == slot) {
				if (MainCanvas.keyHeld[i] || MainCanvas.keyPressed[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True if any slot is held or pressed.
	 */
	public static boolean anyKeyHeld() {
		for (int i = 0; i < MainCanvas.keyHeld.length; ++i) {
			if (MainCanvas.keyHeld[i] || MainCanvas.keyPressed[i]) {
				return true;
			}
		}
		return false;
	}

	public static boolean isKeyInputEnabled() {
		return Flags.quantityMode || GameScene.soundsMuted;
	}

	/**
	 * Always true on keypad-only devices. On pointer devices it becomes true only in quantity mode
	 * or after a hardware key has been pressed.
	 */
	public static boolean keyboardAvailable() {
		return !hasPointerEvents || isKeyInputEnabled();
	}

	/**
	 * Always returns false.
	 */
	public static boolean isTrialMode() {
		return false;
	}

	/**
	 * Always returns false.
	 */
	public static boolean isFirstRun() {
		return false;
	}

	/**
	 * True when the popup, the dialog or a visible list menu is showing.
	 */
	public static boolean hasPopup() {
		return MainCanvas.popup != null || MainCanvas.dialog != null || listMenu.visible;
	}

	/**
	 * Shows the connection-lost popup unless a login-server connection is under way. A pending
	 * server message is used only when it is longer than 10 characters: an 11-character text
	 * replaces the default, a 10-character one does not, and once used the text is cleared.
	 */
	public static void showPendingMessage() {
		if (!MainCanvas.connectingToLogin) {
			String msg = UiText.connectionLostMessage;
			if (MainCanvas.pendingMessage != null && MainCanvas.pendingMessage.length() > 10) {
				msg = MainCanvas.pendingMessage;
				MainCanvas.pendingMessage = "";
			}
			boolean hasExit = false;
			final ObjectList buttons = new ObjectList();
			// Outside chatScreen and friendScreen the popup also gets GameScene.loginCommand and
			// is shown without a close button.
			if (MainCanvas.currentScreen != MainCanvas.chatScreen && MainCanvas.currentScreen != MainCanvas.friendScreen) {
				buttons.add(GameScene.loginCommand);
				hasExit = true;
			}
			// Added to every version of this popup, and always as the last button.
			buttons.add(MainCanvas.gameState.menuEntry184);
			if (hasExit) {
				showPopupNoClose(msg, buttons);
			} else {
				showPopup(msg, buttons, false);
			}
		}
	}

	// hours and minutes of the current time in UTC+7
	public static String currentGameTime() {
		final long time = System.currentTimeMillis();
		// Takes whole hours since the epoch, adds 7 and wraps at 24, with minutes taken modulo 60.
		// For example, 22:30 UTC gives (22 + 7) % 24 = 5, so "5h 30'". Minutes are not
		// zero-padded.
		return new StringBuffer(String.valueOf((time / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(time / 1000L / 60L % 60L).append("'").toString();
	}

	/**
	 * Returns the value loaded from "SUB_LOWGRAPHIC".
	 */
	public static boolean isLowGraphic() {
		return MainCanvas.lowGraphic;
	}

	/**
	 * Sets the static state back to zero, false or null, including the instance and the key
	 * arrays, and does not call initDefaults again. Input callbacks and the popup checks index
	 * those arrays or read listMenu, so they need a fresh initDefaults before use.
	 */
	public static void clears() {
		MainCanvas.nightMode = (byte) 0;
		MainCanvas.serverVariant = (byte) 0;
		MainCanvas.lowGraphic = false;
		MainCanvas.instance = null;
		MainCanvas.keyPressed = null;
		MainCanvas.keyReleased = null;
		MainCanvas.keyHeld = null;
		MainCanvas.pointerPressed = false;
		MainCanvas.pointerReleased = false;
		MainCanvas.pointerTapped = false;
		MainCanvas.pointerDragging = false;
		MainCanvas.pointerHandled = false;
		MainCanvas.pointerCancelled = false;
		MainCanvas.smallScreen = false;
		MainCanvas.offBackground = false;
		MainCanvas.compactLayout = false;
		MainCanvas.fullScreenBg = false;
		MainCanvas.hasPointerEvents = false;
		MainCanvas.pointerX = 0;
		MainCanvas.pointerY = 0;
		MainCanvas.pressX = 0;
		MainCanvas.pressY = 0;
		MainCanvas.lastTickMillis = 0L;
		MainCanvas.spareLong = 0L;
		MainCanvas.topBarHeight = 0;
		MainCanvas.lineHeight = 0;
		MainCanvas.rowHeight = 0;
		MainCanvas.messageSlide = 0;
		MainCanvas.tickCounter = 0;
		MainCanvas.tickSlow = 0;
		MainCanvas.bannerY = 0;
		MainCanvas.messageTimer = 0;
		MainCanvas.lastKeyCode = 0;
		MainCanvas.dragQueue = null;
		MainCanvas.nightValue = (byte) 0;
		MainCanvas.currentScreen = null;
		MainCanvas.popup = null;
		MainCanvas.dialog = null;
		MainCanvas.secondaryPanel = null;
		MainCanvas.inventoryScreen = null;
		MainCanvas.itemSlotPanel = null;
		MainCanvas.gameState = null;
		MainCanvas.tileMap = null;
		MainCanvas.packetHandlers = null;
		MainCanvas.chatScreen = null;
		MainCanvas.loginScreen = null;
		MainCanvas.overlay = null;
		MainCanvas.secondaryOverlay = null;
		MainCanvas.packetSender = null;
		MainCanvas.friendScreen = null;
		MainCanvas.listMenu = null;
		MainCanvas.secondaryListMenu = null;
		MainCanvas.battleScreen = null;
		MainCanvas.screenMenu = null;
		MainCanvas.secondaryMenu = null;
		MainCanvas.tertiaryMenu = null;
		MainCanvas.chatPanel = null;
		MainCanvas.marketPanel = null;
		MainCanvas.credentials = null;
		MainCanvas.mainMenu = null;
		MainCanvas.shopPanel = null;
		MainCanvas.tradePanel = null;
		MainCanvas.clock = null;
		MainCanvas.tabbedWindow = null;
		MainCanvas.socialChatPanel = null;
		MainCanvas.messageQueue = null;
		MainCanvas.pendingMessage = null;
		MainCanvas.serverNames = null;
		MainCanvas.serverIndex = 0;
		MainCanvas.inputTimeout = 0;
		MainCanvas.connectingToLogin = false;
		MainCanvas.statusText = null;
		MainCanvas.serverPair = 0;
		MainCanvas.ssItemFlag = 0;
		MainCanvas.spamFilter = 0;
	}


}
