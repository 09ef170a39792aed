/*
 * Runs the game's main canvas: it holds the shared static state for keys, pointer, layout sizes,
 * the screen references and the server choice, and every other part of the game reads and writes
 * that state directly. The constructor reads the stored region byte and installs either the
 * English text table or the loaded strings, works out pointer support, screen size and night mode,
 * and then calls initGame. initGame restores the saved toggles, sizes the panel grid and starts
 * the login screen. On each frame onFrame updates the counters and passes control to the topmost
 * screen, and paintContent draws the layers from the bottom up. The key and pointer callbacks set
 * flags in keyPressed and keyHeld, which isDirectionPressed and isActionPressed read and
 * clearDirection and clearAction consume.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends GameCanvas
{

	/**
	 * The constructor sets this to nightValue when the local hour is 18 or later or before 6, and
	 * to 0 otherwise.
	 */
	public static byte nightMode;

	/**
	 * Read as one byte from the "Main_IPWORLD" record. The value 1 selects the English texts, the
	 * alternate screen names, the region-1 host in both connect methods and the match_e image; any
	 * other value keeps the loaded strings.
	 */
	public static byte serverRegion;
	/**
	 * True when the "SUB_LOWGRAPHIC" record holds a nonzero first byte; isLowGraphics reports it.
	 */
	public static boolean lowGraphics;

	/**
	 * Assigned in the constructor only after the text table has been set up.
	 */
	public static MainCanvas instance;
	/**
	 * One flag per logical key slot, set on press. Most slots are cleared on release. Slots 10,
	 * 11, 12, 13 and the digit slots 20–29 are not cleared on release; only clearPointer,
	 * clearHeldKey or a new resetDefaults clears them.
	 */
	public static boolean[] keyHeld;
	/**
	 * The only shown use is the clearing loop in resetInput; it is sized to match keyHeld.
	 */
	private static boolean[] keyBuffer;
	/**
	 * One-shot press flags sharing the keyHeld slot numbers: 2/4/6/8 for up/left/right/down, 5 for
	 * fire, 10 for '*', 11 for '#', 12 and 13 for the soft keys, 20–29 for the digits 0–9, and
	 * 31–51 for letter keys.
	 */
	public static boolean[] keyPressed;
	public static boolean pointerPressed;
	public static boolean pointerReleased;
	/**
	 * Set on release only when the gesture was neither a drag nor cancelled, and cleared again at
	 * the end of the next onFrame, so a tap stays visible for exactly one update.
	 */
	public static boolean pointerClicked;
	/**
	 * Becomes true once the pointer has moved at least 15 pixels from the down point on either
	 * axis.
	 */
	public static boolean pointerDragged;
	/**
	 * Raised by onRelease and dropped at the end of every onFrame.
	 */
	public static boolean pointerEvent;
	public static boolean pointerCancelled;
	/**
	 * True when either screen dimension is below 200 pixels; it shrinks button sizes, item height
	 * and grid spacing.
	 */
	public static boolean smallScreen;
	public static boolean offBackground;
	/**
	 * Set in initGame for touch devices whose screen is under 220 pixels high; the panel then gets
	 * 30 extra pixels of height and moves up by 15.
	 */
	public static boolean tallScreen;
	/**
	 * Loaded from the "SUB_TAITHO" record (byte equal to 1). When true, paintContent first clears
	 * the whole screen to black.
	 */
	public static boolean showBackground;
	public static boolean hasPointerEvents;
	public static int pointerX;
	public static int pointerY;
	/**
	 * pointerDownX and pointerDownY keep the press point so that onDrag can measure the drag
	 * distance and pointerStartIn can test where a gesture began.
	 */
	public static int pointerDownX;
	public static int pointerDownY;
	/**
	 * Refreshed only on frames whose counter is a multiple of 5, so it can lag the real clock by
	 * up to four frames.
	 */
	public static long lastTimeMillis;
	public static long elapsedTime;
	/**
	 * Used in the panel layout: subtracted from the usable height, and half of it is taken off the
	 * panel's top position.
	 */
	public static int footerHeight;
	/**
	 * Line pitch of the scrolling message columns drawn by paintContent.
	 */
	public static int rowHeight;
	/**
	 * Chosen in the constructor: 40 on touch devices, otherwise 30 on small screens and 36 on the
	 * rest.
	 */
	public static int itemHeight;
	/**
	 * While positive, paintContent blacks out the screen. onFrame lowers it by screenHeight/10
	 * each frame, so a value of 240 on a 320-pixel screen lasts 8 frames (240/32 = 7.5, rounded
	 * up).
	 */
	public static int shakeTimer;
	/**
	 * Counts frames and wraps to 0 once it would pass 12000.
	 */
	public static int frameCounter;
	/**
	 * The frame counter divided by 4, so it steps once every four frames and runs from 0 to 3000.
	 */
	public static int frameTick;
	public static int textY;
	/**
	 * Decremented once per frame while positive and never taken below zero by onFrame.
	 */
	public static int popupTimer;
	/**
	 * Recorded only in quantity mode, for digit, letter, Enter, Backspace, CR and space codes, and
	 * reset to 0 on any key release in that mode. onKeyAction uses it to map r/t/y/u/i to digit
	 * slots.
	 */
	private static int  lastKeyCode;
	/**
	 * Created only when the device reports pointer events; onDrag adds to it while dragging.
	 */
	private static ObjectList eventQueue;
	/**
	 * The value copied into nightMode at night; it starts at 1.
	 */
	public static byte nightValue;
	/**
	 * Reused each frame: paintContent points it at the Graphics it receives before drawing
	 * anything.
	 */
	private Painter gfxBuffer = new Painter();

	/**
	 * Base layer: drawn first each frame, reset on every onFrame, and given keys and updates only
	 * when no popup, overlay, current screen or chat input sits above it.
	 */
	public static MenuScreen mainScreen;
	/**
	 * Topmost modal screen. When set, it gets all key input, its reset() replaces the other
	 * per-frame updates, and it is drawn after the overlay.
	 */
	public static BaseWidget currentScreen;
	/**
	 * Second input layer: used when currentScreen is null. It is updated only when no popup menu
	 * is active.
	 */
	public static BaseWidget overlayScreen;
	public static BaseWidget dialogScreen;
	public static ItemListScreen2 panelScreen;	
	public static BoardScreen menuScreen;
	public static WorldScreen chatBox;
	public static TileMap friendPanel;
	public static PacketHandlers connection;
	public static Background lobbyScreen;
	public static LoginScreen mapScreen;
	public static Battle spriteSetA;
	public static Battle  spriteSetB;
	public static PacketSender settings;
	public static PlayScreen2 waitingScreen;
	public static ListMenu popupMenu;
	public static ListMenu popupMenuSub;
	public static LevelSelectScreen hudBar;
	public static ItemMenu uiRoot;
	public static ItemMenu uiSecondary;
	public static ItemMenu uiTertiary;
	public static ChatTabPanel loginScreen;
	public static InventoryPanel2 crewScreen;
	public static Logger friendsScreen;
	public static ShopPanel menuButtons;
	public static ShopPanel tabButtons;
	public static ShopPanel bottomButtons;
	public static Clock statusBar;
	public static InventoryPanel helpPanel;
	public static ChatChannelPanel infoPanel;
	/**
	 * Strings painted as two bottom-up columns when WorldScreen.showScrollText is set: the first
	 * 20 on the left, the rest right-aligned.
	 */
	private static ObjectList pendingMessages;
	private boolean started = false;
	/**
	 * Status text from elsewhere. showStatusMessage uses it in place of the default disconnect
	 * message only when it is longer than 10 characters, and then empties it.
	 */
	public static String pendingStatus;
	public static String[][] channelNames;
	/**
	 * Picks the host and port in connectServer; values 0–4 have their own entries and any other
	 * value uses the fallback pair.
	 */
	public static int serverIndex;
	/**
	 * Set to 4500 by every key press and pointer press and decremented once per frame, so it
	 * counts the frames since the last input.
	 */
	public static int cooldown;
	/**
	 * True only after connectAlternate until the next connectServer; while true, showStatusMessage
	 * shows nothing.
	 */
	private static boolean connectingAlt;
	public static String lastError;
	/**
	 * Its parity picks one of two hosts in connectAlternate (even → first, odd → second).
	 */
	public static int serverParity;
	public static byte ssItemFlag;
	public static byte spamLevel;

	/**
	 * Runs on class load so the static fields hold their defaults before any instance exists.
	 */
	static
	{
		Static.regClass(78);
		cinitclone();
	}

	/**
	 * Rebuilds the input arrays with 55 slots, enough for the highest slot index, 51. keyBuffer
	 * and keyPressed take keyHeld's length so the same index means the same key in all three.
	 * Pointer coordinates, the screen references and the frame counters are not touched here.
	 */
	public static void resetDefaults()
	{
		nightMode = 0;
		serverRegion = 0;
		lowGraphics = false;
		keyHeld = new boolean[55];
		keyBuffer = new boolean[keyHeld.length];
		keyPressed = new boolean[keyHeld.length];
		pointerPressed = false;
		pointerReleased = false;
		pointerClicked = false;
		pointerDragged = false;
		pointerEvent = false;
		pointerCancelled = false;
		smallScreen = false;
		offBackground = false;
		tallScreen = false;
		showBackground = false;
		lastTimeMillis = 0L;
		elapsedTime = 0L;
		footerHeight = 25;
		rowHeight = 15;
		shakeTimer = 0;
		popupTimer = 0;
		nightValue = 1;
		// Fresh connection, sender and popup menu objects; noScreenOpen and hasOpenScreen read
		// popupMenu, so it must be non-null before they are called.
		connection = new PacketHandlers();
		settings = new PacketSender();
		popupMenu = new ListMenu();
		popupMenuSub = new ListMenu();
		pendingMessages = new ObjectList((byte) 0);
		pendingStatus = "";
		// Two channel groups with one name each; the first string is kept as written.
		channelNames = new String[][] {{"Kho B\u00e1u H\u1ea3i T\u1eb7c"}, {"Global"}};
		serverIndex = 0;
		cooldown = 0;
		connectingAlt = false;
		lastError = "";
		serverParity = 0;
		ssItemFlag = 0;
		spamLevel = 0;
	}

	/**
	 * Makes sure the dependent class is initialised before the defaults are applied.
	 */
	public static void cinitclone()
	{
		ClassInit.ensure(11);
		resetDefaults();
	}

	/**
	 * The order of steps matters: the region byte must be known before the text table is chosen,
	 * the texts must be in place before any widget is built, and initGame runs last because it
	 * creates panels that use those texts and the layout flags set here.
	 */
	public MainCanvas()
	{
		MainCanvas canvas;
		byte[] ipWorldData;
		byte[] loadImageData;
		ByteArrayInputStream byteStream;
		DataInputStream dataStream;
		byte night;
		int hour;
		canvas = this;
		
		
		// loadBytes gives null when the record is absent; serverRegion then keeps its default of
		// 0.
		if((ipWorldData = MathUtils.loadBytes("Main_IPWORLD")) != null)
		{
			byteStream = new ByteArrayInputStream(ipWorldData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				serverRegion = dataStream.readByte();
				dataStream.close();
			}
			catch (Exception e)
			{
				// An unreadable record also falls back to region 0, which selects loadStrings
				// below.
				serverRegion = 0;
			}
		}
		
		// English texts for the international server
		if(serverRegion == (byte)1)
		{
			
			// Where a field is assigned more than once in this block, the later value is the one
			// kept; for example statIndexPrefix ends as "--- Index " and sellBeriPrompt ends as
			// the million-Beri wording.
			GameTextTable.quitMasterDiscipleLabel = "Quit Master and Disciple";
			GameTextTable.quitMdLabel = "Quit MD";
			GameTextTable.mdPointLabel = "MD point";
			GameTextTable.discipleSuffix  = " want to be your disciple.";
			GameTextTable.getMasterLabel = "Get Master";
			GameTextTable.playerLabel = "Player";
			GameTextTable.titlePrefix  = "Title: ";
			GameTextTable.masterRoleLabel = "Master";
			GameTextTable.discipleRoleLabel = "Disciple";
			GameTextTable.mdLevelPrefix  = "MD Level: ";
			GameTextTable.personalMdPointPrefix  = "Personal MD point: ";
			GameTextTable.accumulationLabel = "Accumulation";
			GameTextTable.upgradeFashionLabel = "Upgrade fashion";
			GameTextTable.journeyBadgeLabel = "JOURNEY BADGE";
			GameTextTable.pointLabel = "point";
			GameTextTable.rubiesMilestonesLabel = "RUBIES Milestones";
			GameTextTable.donationLabel = "Donation";
			GameTextTable.pickUpCakeLabel = "Pick up cake";
			GameTextTable.betHistoryLabel = "Bet History";
			GameTextTable.betLabel = "Bet";
			GameTextTable.allInLabel = "All in";
			GameTextTable.overLabel = "Over";
			GameTextTable.underLabel = "Under";
			GameTextTable.betColonLabel = "Bet:";
			GameTextTable.predictionLabel = "Prediction:";
			GameTextTable.amountRangePrompt = "Amount (1000 - 500.000)";
			// Shown as the hint for the bet amount; the prompt above gives the same 1000 to
			// 500,000 range.
			GameTextTable.betAmountHint = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
			GameTextTable.devilFruitBoostMessage = "explosive to boost Devil fruit power";
			GameTextTable.skillLower = "skill";
			GameTextTable.avatarLabel = "avatar";
			GameTextTable.comingSoonMessage = "Coming soon";
			GameTextTable.itemUpperLabel = "ITEM";
			GameTextTable.auctionLabel = "Auction";
			GameTextTable.highestBidLabel = "Highest bid";
			GameTextTable.timeRemainsLabel = "Time remains";
			GameTextTable.itemTitle = "Item";
			GameTextTable.auctionTitle = "Auction";
			GameTextTable.highestBidTitle = "Highest bid";
			GameTextTable.timeLabel = "Time";
			GameTextTable.topUpMilestonesLabel = "TOP UP MILESTONES";
			GameTextTable.bonusGiftPrefix  = "Bonus Gift - ";
			GameTextTable.bonusGiftLabel = "Bonus Gift";
			GameTextTable.giftBoxLabel = "Gift Chest";
			GameTextTable.extolName = "Extol";
			GameTextTable.byLabel = "by";
			GameTextTable.mostWantedLabel = "Most Wanted";
			GameTextTable.wantedSentMessage = "The Wanted sent";
			GameTextTable.firstPageMessage = "You are on the first page.";
			GameTextTable.lastPageMessage = "You are on the last page.";
			GameTextTable.sentLabel = "Sent";
			GameTextTable.receivedTabLabel = "Received";
			GameTextTable.rewardLabel = "Reward";
			GameTextTable.emptyListMessage = "Empty list";
			GameTextTable.accountLabel = "Account";
			GameTextTable.passwordLabel = "Password";
			GameTextTable.deleteLabel = "Delete";
			GameTextTable.chatLabel = "Chat";
			GameTextTable.closeLabel = "Close";
			GameTextTable.loginLabel = "Login";
			GameTextTable.backLabel = "Back";
			GameTextTable.retryLabel = "Retry";
			GameTextTable.exitLabel = "Exit";
			GameTextTable.serverDisconnectMessage = "Connection fail. Please try again.";
			GameTextTable.nextLabel = "Next";
			GameTextTable.levelAbbrev = "Lv";
			GameTextTable.reviveLabel = "Revive";
			GameTextTable.returnToVillageLabel = "Back to Village";
			GameTextTable.reviveChoicePrompt = "Do you want to revive by?";
			GameTextTable.returnVillagePrompt = "Do you want to go back to the village to revive?";
			GameTextTable.receiveExpLabel = "Receive XP";
			GameTextTable.createLabel = "Create";
			GameTextTable.selectLabel = "Select";
			GameTextTable.loadLabel = "Download";
			GameTextTable.menuLabel = "Menu";
			GameTextTable.inventoryLabel = "Inventory";
			GameTextTable.useLabel = "Use";
			GameTextTable.equipFlagLabel = "Wear flag";
			GameTextTable.equipSwordLabel = "PK";
			GameTextTable.infoLabel = "Information";
			GameTextTable.unequipFlagLabel = "Remove flag";
			GameTextTable.disableSwordLabel = "Turn off PK Mode";
			GameTextTable.hotkeyLabel = "Short key";
			GameTextTable.keyPrefix  = "Keys ";
			GameTextTable.addPointsLabel = "Add Point";
			GameTextTable.infoTitle = "Information";
			GameTextTable.priceLabel = "Price:";
			GameTextTable.addPointsPrompt = "Enter how many points you want to add.";
			GameTextTable.addPointsButton = "Add Point";
			GameTextTable.potentialLabel = "Potential Points";
			GameTextTable.skillLabel = "Skill";
			GameTextTable.addOnePointPrompt = "Do you want to add 1 point here.";
			GameTextTable.skillMaxMessage = "This skill reached max level";
			GameTextTable.buyLabel = "Buy";
			GameTextTable.buyAmountPrompt = "How many items you want to buy?";
			GameTextTable.waitMessage = "Please wait.";
			GameTextTable.sellLabel = "Sell";
			GameTextTable.removeLabel = "Throw away";
			// A format string with four %s slots, filled in order by the caller; removePrompt
			// below takes two.
			GameTextTable.sellPrompt = "Do you want to sell %s %s with Price:\n %s %s?";
			GameTextTable.removePrompt = "Do you want to throw %s %s away?";
			GameTextTable.questLabel = "Quest";
			GameTextTable.mainSuffix  = " (main)";
			GameTextTable.subSuffix  = " (sub)";
			GameTextTable.equipmentLabel = "Equipment";
			GameTextTable.receiveLabel = "Receive";
			GameTextTable.returnLabel = "Return";
			GameTextTable.communicateLabel = "Talk";
			GameTextTable.gatherLabel = "Collect";
			GameTextTable.dropLabel = "Kill";
			GameTextTable.destroyLabel = "Cancel";
			GameTextTable.displayLabel = "Show";
			GameTextTable.groupInfoLabel = "Group Information";
			GameTextTable.questItemLabel = "Quest Item";
			GameTextTable.groupLabel = "Group";
			GameTextTable.inviteToGroupSuffix  = " invite you to group?";
			GameTextTable.acceptLabel = "Accept";
			GameTextTable.groupInviteButton = "Invite Party";
			GameTextTable.leaveLabel = "Leave";
			GameTextTable.kickLabel = "Kick from group";
			GameTextTable.friendLabel = "Add friend";
			GameTextTable.functionLabel = "Menu";
			GameTextTable.chatTabLabel = "Talk";
			GameTextTable.guildLabel = "Crew";
			GameTextTable.guildMasterLabel = "Captain";
			GameTextTable.messageToLabel = "Messages";
			GameTextTable.notificationLabel = "Announcement";
			GameTextTable.thisItemLabel = "this tab";
			GameTextTable.changeLabel = "Change";
			GameTextTable.noSimilarEquipMessage = "Equipment not found";
			GameTextTable.registerLabel = "Register";
			GameTextTable.emptyNameAndPasswordMessage = "Name and password is required";
			GameTextTable.emptyCharNameMessage = "Character name is required";
			GameTextTable.doneLabel = "Done";
			GameTextTable.settingsLabel = "Setting";
			GameTextTable.priorityLabel = "Priority";
			GameTextTable.damageLabel = "Damage";
			GameTextTable.mpCostLabel = "MP Cost";
			GameTextTable.targetCountLabel = "Number of targets";
			GameTextTable.rangeLabel = "Multi Target Range";
			GameTextTable.healLabel = "Cool down";
			GameTextTable.skillTabLabel = "Skill";
			GameTextTable.autoRecoverLabel = "Auto Heal";
			GameTextTable.autoAttackLabel = "Auto attack";
			GameTextTable.onPrefix  = "On ";
			GameTextTable.offPrefix  = "Off ";
			GameTextTable.addFriendPrompt = "want to make friend with you";
			GameTextTable.emptyFriendListMessage = "Friends list is empty";
			GameTextTable.friendListLabel = "Friends list";
			GameTextTable.blacklistLabel = "Black List";
			GameTextTable.updateLabel = "Update";
			GameTextTable.nextPageLabel = "Next page";
			GameTextTable.prevPageLabel = "Previous page";
			GameTextTable.deleteFriendLabel = "Delete friend";
			GameTextTable.eventLabel = "Events";
			GameTextTable.friendRequestLabel = "Make friend invitation";
			GameTextTable.groupInviteTitle = "Invite to Group";
			GameTextTable.viewLabel = "View";
			GameTextTable.keyboardFeedbackLabel = "Keys Touch";
			GameTextTable.touchFeedbackLabel = "Touch screen";
			GameTextTable.pickUpLabel = "Get";
			GameTextTable.cutIntoLabel = "Put";
			GameTextTable.checkingDataMessage = "Checking Game Data. Please wait.";
			GameTextTable.notEnoughEnergyMessage = "Not enough energy";
			GameTextTable.inventoryFullMessage = "Inventory full";
			GameTextTable.autoPickupMessage = "auto collect items";
			GameTextTable.completionLevelLabel = "Processing";
			GameTextTable.completedLabel = "Done";
			GameTextTable.bonusLabel = "Receive:";
			GameTextTable.questAssignLabel = "Return quest: ";
			GameTextTable.duelInviteTitle = "Accept challenge request";
			GameTextTable.duelLabel = "Challenge";
			// Takes two %s values in order: the challenger's name, then the bet money.
			GameTextTable.duelInviteMessage = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
			GameTextTable.effectLabel = "Function";
			GameTextTable.learnLabel = "Learn";
			GameTextTable.damageWordLabel = "stick";
			GameTextTable.inWordLabel = "in";
			GameTextTable.connectFailMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
			GameTextTable.dataLoadFailMessage = "Downloading data fail. Please try again";
			GameTextTable.regionName = "Area";
			GameTextTable.beriCurrency = "Beri";
			GameTextTable.rubyCurrency = "Ruby";		
			GameTextTable.emailOrPhoneLabel = "Email or phone number";
			GameTextTable.passwordFieldLabel = "Password";
			GameTextTable.characterNameLabel = "Character Name";
			GameTextTable.receivedLabel = "Receive:";
			GameTextTable.repeatSuffix  = " (repeat)";
			GameTextTable.newQuestLabel = "New Quest";
			GameTextTable.goMeetQuestMessage = "Let's come and see %s for a new quest.";
			GameTextTable.questInfoLabel = "Quest";
			GameTextTable.transferLabel = "Teleport";
			GameTextTable.sellPrefix  = "Do you want to sell ";
			GameTextTable.whiteLabel = "White";
			GameTextTable.noWhiteItemMessage = "You don't have any white item in your inventory";
			GameTextTable.whiteGreenLabel = "White and Green";
			GameTextTable.noWhiteGreenItemMessage = "You don't have any white and green items in your inventory";
			GameTextTable.sellMultipleLabel = "Sell many";
			GameTextTable.itemWordLabel = "items";
			GameTextTable.exitGameMessage = "Do you want to log out? Your character will be in traning mode";
			GameTextTable.exitToLoginMessage = "Do you want to log out?";
			GameTextTable.deleteModeMessage = "Do you want to delete your account?";
			GameTextTable.dayUnit = "day";
			GameTextTable.hourUnit = "hour";
			GameTextTable.minuteUnit = "minute";
			GameTextTable.characterDeletedMessage = "your characted will be deleted after";
			GameTextTable.characterLockedMessage = "your character is locked, will be openned after";
			GameTextTable.deleteCharacterLabel = "Delete character";
			GameTextTable.internalChiLabel = "Passive skill";
			GameTextTable.loadingPrefix  = "Downloading ";
			GameTextTable.loadingDataMessage = "Loading data.";
			GameTextTable.logoutLabel = "Log out";
			GameTextTable.supporterSelfText = "I am your supporter";
			GameTextTable.positionPrefix  = "Position ";
			GameTextTable.freeLabel = "Free";
			GameTextTable.screenLabel = "Screen";
			GameTextTable.enterGameLabel = "Start Game";
			GameTextTable.chooseSupportLabel = "Select Supporter";
			GameTextTable.potentialTitle = "Potential";
			GameTextTable.noPotentialMessage = "You are out of Potential Points?";
			GameTextTable.loggingInMessage = "Logging in. Please wait.";
			GameTextTable.worldChannelLabel = "World Channel";
			GameTextTable.enterContentLabel = "Content";
			GameTextTable.upgradeLabel = "Upgrade";
			GameTextTable.materialLabel = "material";
			GameTextTable.takeOutLabel = "Get";
			GameTextTable.putInLabel = "Put";
			GameTextTable.strengthenLabel = "Enhance";
			GameTextTable.separateItemLabel = "Split Item";
			GameTextTable.destroyItemLabel = "Destroy";
			GameTextTable.combineMaterialLabel = "Combine Materials";
			GameTextTable.combineLabel = "Combine";
			GameTextTable.combineAmountPrompt = "Enter the number that you want to combine";
			GameTextTable.switchKeyboardLabel = "Switch to virtual keys Mode";
			GameTextTable.switchTouchLabel = "Switch to Touch Mode";
			GameTextTable.disableSwordStateLabel = "PK mode is off";
			GameTextTable.swordStateEnabledLabel = "PK mode is turned On";
			GameTextTable.tradeLabel = "Trade";
			GameTextTable.lockLabel = "Lock";
			GameTextTable.enterMoneyLabel = "Enter money";
			GameTextTable.confirmLabel = "Confirm";
			GameTextTable.moneyTransferPrompt = "Enter money that you want to trade";
			GameTextTable.tradeInviteTitle = "Trade Invitation";
			GameTextTable.tradeInviteMessage = "want to invite you to have a trade";
			GameTextTable.tradeAmountPrompt = "Enter number of items that you want to trade";
			GameTextTable.deliveryPersonText = "I am a trasporter";
			GameTextTable.shippingLabel = "Transport";
			GameTextTable.swapItemLabel = "Exchange";
			GameTextTable.characterInfoLabel = "Personal";
			GameTextTable.xpPrefix = "Xp: ";
			GameTextTable.chooseCompanionMessage = "Pick up a friend";
			GameTextTable.helperMessage = "I will guide you. Let's go";
			GameTextTable.allLabel = "All";
			GameTextTable.chestLabel = "Chest";
			GameTextTable.autoCutLabel = "Automatically Put";
			GameTextTable.autoPutChestMessage = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
			GameTextTable.cannotChangeStateMessage = "Cannot change status when spawned";
			GameTextTable.quantityLabel = "Amount";
			GameTextTable.skillSeaOnlyMessage = "This skill can only be used on ocean";
			GameTextTable.bloodFullMessage = "You are full of HP";
			GameTextTable.energyFullMessage = "You are full of MP";
			GameTextTable.lowConfigLabel = "low setting";
			GameTextTable.skillPerformMessage = "Complete the series of Skill to wake up the character";
			GameTextTable.activeSkillLabel = "Active skill";
			GameTextTable.seaSkillLabel = "Sea skill";
			GameTextTable.professionSkillLabel = "Job skill";
			GameTextTable.supportSkillLabel = "Buff Skill";
			GameTextTable.newPlayLabel = "New Game";
			GameTextTable.loginAccountLabel = "Login";
			GameTextTable.registerSuccessMessage = "Register successfully";
			GameTextTable.guideLabel = "Guide";
			GameTextTable.skipLabel = "Skip";
			GameTextTable.pirateLabel = "Pirate";
			GameTextTable.goodLuckMessage = "Good luck have fun";
			GameTextTable.learnWithGapMessage = "Talk to Gap to learn skill";
			GameTextTable.ownedLabel = "owned";
			GameTextTable.deleteNvLabel = "Cancel";
			GameTextTable.equippedLabel = "Equipped";
			GameTextTable.newSkillLabel = "New Skill";
			GameTextTable.itemLabel = "items";
			GameTextTable.addPotentialPrompt = "How many potential point do you want to add to ";
			GameTextTable.expandLabel = "Extend";
			GameTextTable.takeAllMaterialLabel = "Take all material out";
			GameTextTable.takeAmountPrompt = "How many do you want to take out ";
			GameTextTable.enterQuantityMessage = "Input amount";
			GameTextTable.cutAmountPrompt = "How many do you want to put in ";
			GameTextTable.searchLabel = "Search";
			GameTextTable.readyLabel = "Ready";
			GameTextTable.cancelSearchLabel = "Cancel";
			GameTextTable.pvpInviteMessage = "Welcome to PvP Arena";
			GameTextTable.searchingOpponentMessage = "Finding opponent";
			GameTextTable.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
			GameTextTable.cancelledSearchMessage = "You are just giving up finding opponent";
			GameTextTable.pvpScoreLabel = "PvP Points: ";
			GameTextTable.winLossLabel = "Win/Lose: ";
			GameTextTable.waitOpponentMessage = "Wait for opponent ready";
			GameTextTable.opponentReadyMessage = "READY. \nRemaining time is:";
			GameTextTable.enteringBattleMessage = "Joining match";
			GameTextTable.upgradeItemEmptyMessage = "Please put the item that you want to upgrade in";
			GameTextTable.buyPrefix  = "Do you want to buy ";
			GameTextTable.attackLabel = "Fight: ";
			GameTextTable.supportLabel = "Support: ";
			GameTextTable.noSupportSkillMessage = "Buff skill is not learned yet";
			GameTextTable.groupInternalPointsLabel = "Team Internal Points";
			GameTextTable.levelUpSuffix  = " Level Up";
			GameTextTable.supportButton = "Support";
			GameTextTable.homeLabel = "Main page";
			GameTextTable.forumLabel = "Forum";
			GameTextTable.changePasswordLabel = "Change Password";
			GameTextTable.forgotPasswordLabel = "Forgot Password";
			GameTextTable.partyInviteSuffix  = " want to join your party";
			GameTextTable.joinGroupLabel = "Join Group";
			GameTextTable.adminTestLabel = "Admin Test";
			GameTextTable.digLabel = "Enhance";
			GameTextTable.holeLabel = "Punch a socket";
			GameTextTable.noItemMessage = "Item not found.";
			GameTextTable.noStoneMessage = "Please put in the stone that you want to enhance.";
			GameTextTable.digItemLabel = "Enhance Item";
			GameTextTable.holeItemLabel = "Item socketing";
			GameTextTable.separateStoneLabel = "Separate Stone";
			GameTextTable.takeDigStoneLabel ="Take Stone";
			GameTextTable.combineDigStoneLabel ="Combine Stone";
			GameTextTable.continueLabel  ="Open Next";
			GameTextTable.combineStoneLabel ="Combine";
			GameTextTable.playNextLabel  ="Continue";
			GameTextTable.topUpLabel ="Top up";
			GameTextTable.sendingTopUpMessage ="Processing. Please wait";
			GameTextTable.exitToLoginQuestion ="Exit to login screen?";
			GameTextTable.lockedLabel  ="Locked";
			GameTextTable.noCombineAmountMessage  ="Input the amount";
			GameTextTable.continueCombineLabel ="Keep Combining";
			GameTextTable.soundLabel ="Sound";
			GameTextTable.bgMusicLabel  ="Theme song";
			GameTextTable.effectsLabel  ="Effect";
			GameTextTable.unequipLabel  ="Remove";
			GameTextTable.listLabel  ="List";			
			GameTextTable.autoReviveItemLabel  ="Auto revive is used";
			GameTextTable.autoReviveEnabledMessage  ="Auto revive is ON";
			GameTextTable.reviveItemUseMessage ="Auto use revive item";
			GameTextTable.redlineFailMessage   ="RedLine pass failed";
			GameTextTable.redlinePassedMessage   ="RedLine passed";
			GameTextTable.evilActiveSkillLabel   ="Active Devil Skill";
			GameTextTable.evilInternalSkillLabel   ="Passive Devil Skill";
			GameTextTable.evilSupportSkillLabel   ="Buff Devil Skill";
			GameTextTable.startLabel   ="Start";
			GameTextTable.chooseFlagLabel   ="Select flag";
			GameTextTable.clearMemoryLabel   ="Clear RAM";
			GameTextTable.clearMemoryMessage   ="RAM erased. Please restart game";
			GameTextTable.connectFailPrompt   ="Cannot connect. Touch screen again to reconnect";
			GameTextTable.iceLabel  ="Crew";
			GameTextTable.brothersLabel  ="Brother";
			GameTextTable.minutesAgo  =" minute(s) ago";
			GameTextTable.hoursSuffix   =" hour(s)";
			GameTextTable.captainLabel   ="Captain";
			GameTextTable.viceCaptainLabel   ="Officer";
			GameTextTable.navigatorLabel   ="Navigator";
			GameTextTable.crewLabel   ="Pirate";
			GameTextTable.giftLabel   ="Send Gift";
			GameTextTable.questTabLabel   ="Quest";
			GameTextTable.levelLabel   ="Level";
			GameTextTable.axisLabel   ="Kick";
			GameTextTable.giftButtonLabel   ="Send Gift";
			GameTextTable.rankLabel   ="Promote";
			GameTextTable.youWantPrefix   ="Do you want to ";
			GameTextTable.leaveIceQuestion   ="Leave the Crew?";
			GameTextTable.leaveIceLabel   ="Leave";
			GameTextTable.signLabel   ="Index";
			GameTextTable.newBangMessagePrompt   ="Enter new announcement";
			GameTextTable.bangNoticeLabel   ="Crew Annoucement";
			GameTextTable.rejectLabel   ="Decline";
			GameTextTable.requestJoinBangSuffix   =" send a request to join your Crew?";
			GameTextTable.contributionLabel   ="Donate";
			GameTextTable.chooseLabel   ="Do you want to select ";
			GameTextTable.setBangFlagSuffix   =" as your Crew 's flag?";
			GameTextTable.inviteToBangLabel   ="Invite to Crew";
			GameTextTable.requestJoinBangLabel   ="Send Request to Crew";
			GameTextTable.bangInviteTitle   ="Clan invitation";
			GameTextTable.inviteToBangMessage   =" want to invite you to the Crew.";
			GameTextTable.transformLabel   ="Ok";
			GameTextTable.strengthenTransformLabel   ="Transform";
			GameTextTable.ratioLabel   ="Rate: ";
			GameTextTable.enhancePairMessage   ="Do you want to move enhance points from 2 items with the fee is ";
			GameTextTable.setAutoAttackMessage   ="Need to setup auto attack first";
			GameTextTable.bangSuffix   =" (Crew)";
			GameTextTable.upgradeButtonLabel   ="upgrade";
			GameTextTable.dayBefore   ="day(s) ago";
			GameTextTable.weekBefore    ="1 week ago";
			GameTextTable.youLabel   ="You";
			GameTextTable.iceStorageLabel    ="Crew Inventory";
			GameTextTable.rebornLabel   ="Reset";
			GameTextTable.rebornPrefix     ="Reset times: ";
			GameTextTable.noticeButtonLabel   ="Notification";
			GameTextTable.hahaLabel   ="Ha ha";
			GameTextTable.under18Message   ="Player under 18yo is under 180min/day limit";
			GameTextTable.receiveGiftLabel   ="Receive Gift";
			GameTextTable.receivedStatusLabel    ="Received Gift";
			GameTextTable.finalAchievementLabel    ="Last Record";
			GameTextTable.notSoldLabel   ="Not for sale";
			GameTextTable.showNameLabel   ="show name";
			GameTextTable.noDataMessage    ="No data";
			GameTextTable.pagePrefix     ="Page ";
			GameTextTable.peopleInWaitingRoomSuffix     =" people in the waiting room.";
			GameTextTable.showRingLabel  ="Show hat";
			GameTextTable.fashionWeaponLabel   ="Fashion weapon";
			GameTextTable.pageLabel   ="Page";
			GameTextTable.receiveBackLabel   ="Get";
			GameTextTable.stopSellLabel   ="Stop selling";
			GameTextTable.weaponRingLabel   ="Weapon - Hat";
			GameTextTable.outfitLabel   ="Clothes";
			GameTextTable.jewelryLabel   ="Jewelry ";
			GameTextTable.evilStrengthenLabel   ="Upgrade Devil";
			GameTextTable.skillStrengthenLabel   ="Upgrade Skill";
			GameTextTable.shopLabel   ="Shop";
			GameTextTable.currentLabel   ="Currently";
			GameTextTable.phoBangLabel   ="Dungeon";
			GameTextTable.maxLabel   ="Max";
			GameTextTable.maxLevelLabel   ="Max level";
			GameTextTable.evilLevelPrefix     ="Devil level: ";
			GameTextTable.decorationLabel   ="Decorate";
			GameTextTable.exchangeLabel   ="Exchange gift";
			GameTextTable.checkLabel   ="Check server";
			GameTextTable.giftItemLabel   ="Gift";
			GameTextTable.playLimitMessage = "For good health, please limit playing no more than 180 minutes a day.";
			GameTextTable.passedTrialMessage = "You Passed";
			GameTextTable.trialFailMessage = "You failed";
			GameTextTable.clickSearchWhenReady = "Click search when you are ready";
			GameTextTable.searchingForOpponentMessage = "Searching for opponent";
			GameTextTable.enteringBattleStatus = "Currently in match";
			GameTextTable.openLabel = "Open";
			GameTextTable.questsLabel = "Quest";
			GameTextTable.wantedLabel = "WANTED";
			GameTextTable.noMonsterEventMessage = "No event monster near you. Put ball in skill bar to throw.";
			GameTextTable.skillLevelInsufficientMessage = "1 Your level is too low for this quest. Comeback when reach level ";
			GameTextTable.backgroundLabel = "Background";
			GameTextTable.quickChatLabel = "Quick chat";
			GameTextTable.svLabel = "Sv";
			GameTextTable.changeItemLabel = "Change equipment";
			GameTextTable.noEquipForSkillMessage = "Please select your equipment to continue.";
			GameTextTable.changeCompleteMessage = " Change successful.";
			GameTextTable.setupCompleteMessage = " Set up successful.";
			GameTextTable.quickCheckLabel = "Choose quickly";
			GameTextTable.materialsLabel = "Ingredient";
			GameTextTable.digStoneLabel = "Mosaic stone";
			GameTextTable.bothLabel = "Both";
			GameTextTable.takeAllStonesLabel = "Take all mosaic stones";
			GameTextTable.cutAllMaterialLabel = "Put all ingredients into chest";
			GameTextTable.cutAllStonesLabel = "Put all mosaic stones into chest";
			GameTextTable.systemLabel = "System";
			GameTextTable.disconnectAutoLoginMessage = "You were disconnected from the server and auto re-logged in at: ";
			GameTextTable.activityLabel = "Activity: ";
			GameTextTable.masterTongLabel = "Master";
			GameTextTable.fanpageLabel = "Fanpage";
			GameTextTable.homeBeautyLabel = "Perfect";
			GameTextTable.homeBeautyTitle = "Perfect Shop";
			GameTextTable.noGemMessage = "You have not put seastone in yet";
			GameTextTable.authorPrefix  = "Create ";
			GameTextTable.kichLabel = "Activate";
			GameTextTable.hiddenDragonKichLabel = "Activate hide line";
			GameTextTable.treasureLabel = "Treasure";
			GameTextTable.gruuLabel = "Gruuu..u ..u ...";
			GameTextTable.gauGauLabel = "woof woof woof";
			GameTextTable.smashLabel = "Start";
			GameTextTable.addAuthorLabel = "Increase Power Boost Points";
			GameTextTable.reduceAuthorPrefix = "Decrease PB: ";
			GameTextTable.socialLabel = "Friendly match";
			GameTextTable.upgradeHighLabel = "Super Rank";
			// Takes the challenger's name first and the ruby amount second.
			GameTextTable.duelRubyFeeMessage = "%s challenge you a PvP match. Loser will lost %s ruby.";
			GameTextTable.superUpgradeStoneLabel = "Super stone";
			GameTextTable.superStoneLabel = "Super stone";
			GameTextTable.materialStoneLabel = "Material stone";


			GameTextTable.duelTabLabel = "Crew challenge";
			GameTextTable.guildDuelLabel = "Crew Challenge";
			GameTextTable.duelListLabel = "Participants";
			GameTextTable.sortLabel = "Arrange";
			GameTextTable.positionTitle = "Position ";
			GameTextTable.needStoneMessage = "Must have super stone and inlay stone to complete.";
			GameTextTable.guildDuelFeeMessage = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
			GameTextTable.combineItemLabel = "Combine";
			GameTextTable.combineEquipLabel = "Combine Equipment";

			GameTextTable.showSupportLabel = "Show Buff Skill";
			GameTextTable.taiThoLabel= "Phone Bunny Ears";
			GameTextTable.featureBuildingMessage = "Coming soon";
			GameTextTable.allowanceLabel = "Level reduce: ";
			GameTextTable.superStrengthenLabel = "Super Upgrade";
			GameTextTable.dialStrengthenLabel = "Upgrade DIAL";
			GameTextTable.strengthenPlusLabel = "Upgrade +";

			GameTextTable.chooseConfigQuestion = "Select Resolution:";
			GameTextTable.lowConfigSuggestion = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			GameTextTable.lowLabel = "Low";
			GameTextTable.veryLowLabel = "Very low";
			GameTextTable.highLabel = "High";

			GameTextTable.statIndexPrefix = "--- Index ---";
			GameTextTable.infoSeparator = "--- Information ---";
			GameTextTable.stoneSeparator = "--- Inlay Stone ---";
			GameTextTable.fullSetSeparator = "--- Full set ---";
			GameTextTable.materialsCategory = "Material";
			GameTextTable.itemsCategory = "Item";
			GameTextTable.sellBeryLabel = "Sell Beri";
			GameTextTable.sellBeriPrompt = "How many beri do you want to sell?";

			GameTextTable.rateTitleLabel = "Rate";
			// This group sets many of the fields just assigned again; the values below are the
			// ones that remain.
			GameTextTable.allowanceLabel = "Level reduce: ";
			GameTextTable.superStrengthenLabel = "Super Upgrade";
			GameTextTable.strengthenPlusLabel = "Upgrade +";

			GameTextTable.chooseConfigQuestion = "Select Resolution:";
			GameTextTable.lowConfigSuggestion = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			GameTextTable.lowLabel = "Low";
			GameTextTable.veryLowLabel = "Very low";
			GameTextTable.highLabel = "High";

			GameTextTable.statIndexPrefix = "--- Index ";
			GameTextTable.infoSeparator = "--- Information ---";
			GameTextTable.stoneSeparator = "--- Inlay Stone ---";
			GameTextTable.fullSetSeparator = "--- Full set ---";
			GameTextTable.materialsCategory = "Material";
			GameTextTable.itemsCategory = "Item";
			GameTextTable.sellBeryLabel = "Sell Beri";
			GameTextTable.sellBeriPrompt = "How many million Beri do you want to sell?";
			GameTextTable.addPrefix = "Plus ";
			GameTextTable.compareFeatureMessage = "Compare the item index to currently equipped item at same level.";

			GameTextTable.deleteMemoryLabel = "Clear";
			GameTextTable.bagMaterialsHint = "Receive items and materials to resell.";

			GameTextTable.rateTitleLabel = "Rate";
			GameTextTable.blockInviteLabel = "Block requests";
			GameTextTable.blockWhisperMessage = "You are currently blocking messages from strangers.";
			GameTextTable.dailyMaintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
			// Two %s placeholders in order, the item choice and then its source.
			GameTextTable.chooseTakeFromPrompt  = "Do you want %s from %s?";
			GameTextTable.noItemFromBoxMessage  = "You have not chosen yet.";

			GameTextTable.levelSuffixBac  = " Level ";
			GameTextTable.superStunLabel  = "Super Boss";

			// Embedded \n breaks put each bonus on its own line when drawn.
			GameTextTable.stat1of3Message  = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
			GameTextTable.rubyGiftLabel = "Give Ruby";

			
			String[] battleModes;
			// Eleven names indexed by battle mode number; indices 4–10 are colour names.
			GameTextTable.battleModeNames= (battleModes = new String[11]);
			
			battleModes[0] = "PK";
			battleModes[1]  = "Killer";
			battleModes[2]  = "Arena";
			battleModes[3]  = "Fight";
			battleModes[4]  = "Red";
			battleModes[5]  = "Green";
			battleModes[6]  = "Lime";
			battleModes[7]  = "Yellow";
			battleModes[8]  = "Purple";
			battleModes[9]  = "Orange";
			battleModes[10]  = "Pink";
			String[] skillKeys;
			// Five key letters for the skill slots, in slot order 0–4.
			GameTextTable.skillKeyNames  = (skillKeys = new String[5]);
			
			skillKeys[0]  = "Q";
			skillKeys[1]  = "W";
			skillKeys[2] = "E";
			skillKeys[3]  = "R";
			skillKeys[4]  = "T";
			String[] attributeNames;
			// Attribute names in index order 0–4; the add-point screens index into this array.
			GameTextTable.attributeNames= (attributeNames = new String[5]);
			
			attributeNames[0] = "Strength";
			attributeNames[1]  = "Defense";
			attributeNames[2]  = "Vitality";
			attributeNames[3]  = "Intelligence";
			attributeNames[4]  = "Agility";
			String[] crewRoleNames;
			// Index 0 is the "All" filter and 1–5 are the roles; crewRoleDescriptions below uses
			// the same indices, with an empty text at 0.
			GameTextTable.crewRoleNames = (crewRoleNames = new String[6]);
			

			crewRoleNames[0]  = "All";
			crewRoleNames[1]  = "Fighter";
			crewRoleNames[2]  = "Swordman";
			crewRoleNames[3]  = "Chef";
			crewRoleNames[4]  = "Navigator";
			crewRoleNames[5]  = "Gunner";
			

			String[][] characterOptions = {{}, {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
			
			String[] styleOptions = {"Style 1", "Style 2"};
			
			String[] statKeys;
			// Short stat labels in index order 0–5.
			GameTextTable.statKeys = (statKeys = new String[6]);
			

			statKeys[0]  = "Att";
			statKeys[1]  = "Magic";
			statKeys[2]  = "Def";
			statKeys[3]  = "Cri";
			statKeys[4]  = "Cri.D";
			statKeys[5]  = "Eva";
			String[] skillTypeNames;
			GameTextTable.skillTypeNames = (skillTypeNames = new String[6]);
			

			skillTypeNames[0] = "Empty";
			skillTypeNames[1] = "Attack";
			skillTypeNames[2] = "Support";
			skillTypeNames[3] = "Aura";
			skillTypeNames[4] = "Sea attack";
			skillTypeNames[5]  = "error_type=4";
			String[] targetNames;
			// Target names indexed 0–3 as listed.
			GameTextTable.targetNames = (targetNames = new String[4]);
			
			targetNames[0]  = "all";
			targetNames[1]  = "Personal";
			targetNames[2] = "allies";
			targetNames[3]  = "enemies";
			String[] dropTypeNames;
			GameTextTable.dropTypeNames = (dropTypeNames = new String[3]);
			
			dropTypeNames[0]  = "Item";
			dropTypeNames[1]  = "Potion";
			dropTypeNames[2]  = "Gold";
			String[] statusEffectNames;
			// Status effect names indexed 0–10, with 0 meaning no effect.
			GameTextTable.statusEffectNames = (statusEffectNames = new String[11]);
			
			statusEffectNames[0]  = "Empty";
			statusEffectNames[1]  = "Stun";
			statusEffectNames[2]  = "Bleeding";
			statusEffectNames[3]  = "Damage";
			statusEffectNames[4]  = "Defense";
			statusEffectNames[5]  = "Confused";
			statusEffectNames[6] = "Shocked";
			statusEffectNames[7]  = "Burn";
			statusEffectNames[8]  = "Tangle";
			statusEffectNames[9]  = "Draining";
			statusEffectNames[10]  = "Poison";
			String[] crewRoleDescriptions;
			GameTextTable.crewRoleDescriptions = (crewRoleDescriptions = new String[6]);
			
			crewRoleDescriptions[0] = "";
			crewRoleDescriptions[1] = "Fighter have limitless strength and let their hands do the talking!";
			crewRoleDescriptions[2] = "A true swordman not only uses a sword but must learn everything about it";
			crewRoleDescriptions[3] = "You don't think chefs are special ?...huh.. Just take a look at my weapon.";
			crewRoleDescriptions[4] = "Navigators lead the ship in the right way and can also control the weather";
			crewRoleDescriptions[5] = "Shooter are heroes of the sea. This gun is my pride";
			String[] strengthenItemNames;
			GameTextTable.strengthenItemNames = (strengthenItemNames = new String[5]);
			
			strengthenItemNames[0] = "Enhance Material";
			strengthenItemNames[1] = "Raw material";
			strengthenItemNames[2] = "Increase 50% enhance rate ";
			strengthenItemNames[3] = "Insure Enhance";
			strengthenItemNames[4] = "Increase 100% enhance rate";
			String[] guildInfoLabels;
			// Labels for the crew info panel in display order; the last one is a heading without a
			// colon.
			GameTextTable.guildInfoLabels = (guildInfoLabels = new String[8]);
			
			guildInfoLabels[0] = "Crew: ";
			guildInfoLabels[1] = "Captain: ";
			guildInfoLabels[2] = "Flag: ";
			guildInfoLabels[3] = "Level: ";
			guildInfoLabels[4] = "Members: ";
			guildInfoLabels[5] = "Ranking: ";
			guildInfoLabels[6] = "Ruby: ";
			guildInfoLabels[7] = "Announcement";
			String[] menuItemNames;
			// Sixteen menu labels indexed by menu item id; indices 3 and 4 carry the same text.
			GameTextTable.menuItemNames = (menuItemNames = new String[16]);
			
			menuItemNames[0] = "List";
			menuItemNames[1] = "Enemies";
			menuItemNames[2] = "Auto";
			menuItemNames[3] = "PK";
			menuItemNames[4] = "PK";
			menuItemNames[5] = "Touch";
			menuItemNames[6] = "Party";
			menuItemNames[7] = "Chat";
			menuItemNames[8] = "Quit";
			menuItemNames[9] = "Channel";
			menuItemNames[10] = "Crew";
			menuItemNames[11] = "Topup";
			menuItemNames[12] = "Select";
			menuItemNames[13] = "Auction";
			menuItemNames[14] = "Master & D";
			menuItemNames[15] = "Pet";
			String[] captainRoles = {"Captain", "Officer", "Navigator"};
			
			String[] tutorialMessages;
			// Forty-five tutorial steps indexed by step number. Paired entries such as 4/5, 6/7
			// and 9/10 hold the key-pad and touch wording of the same step.
			GameTextTable.tutorialMessages= (tutorialMessages = new String[45]);
			
			tutorialMessages[0] = "Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ";
			tutorialMessages[1] = "Please click GUIDE to open new player tutorial or SKIP to move on.";
			tutorialMessages[2] = "This shows your HEALTH, ENERGY, LEVEL";
			tutorialMessages[3] = "Your skills are here to use";
			tutorialMessages[4] = "Press key to use ";
			tutorialMessages[5] = "Touch to use ";
			tutorialMessages[6] = "Press arrow 2,4,6,8 to move";
			tutorialMessages[7] = "Touch to move here";
			tutorialMessages[8] = "If you want to go somewhere, just touch there";
			tutorialMessages[9] = "Press left key to change focus";
			tutorialMessages[10] = "Touch here to change focus";
			tutorialMessages[11] = "Touch to interact with NPC or fight with enemy";
			tutorialMessages[12] = "Press * for chatting";
			tutorialMessages[13] = "Touch here for chatting";
			tutorialMessages[14] = "1 new message, press # to view the sender";
			tutorialMessages[15] = "1 new message, touch here to view the sender";
			tutorialMessages[16] = "This will show your quest";
			tutorialMessages[17] = "You have 2 skill bar, press 0 to switch between them ";
			tutorialMessages[18] = "You have 2 skill bar, touch here to switch between them";
			tutorialMessages[19] = "Focus to item to pick it up ";
			tutorialMessages[20] = "Touch on the item to pick it up ";
			tutorialMessages[21] = "Picked up items will be stored in the inventory. Click the left key to open your inventory";
			tutorialMessages[22] = "Picked up items will be stored in the inventory. Touch here to open your inventory";
			tutorialMessages[23] = "This is your inventory. Choose it and use if you want";
			tutorialMessages[24] = "Item that has amount can be assigned to skill slot for quick use ";
			tutorialMessages[25] = "Next is Equipment Tab. This show what you are wearing";
			tutorialMessages[26] = " can replace a item by selecting on it";
			tutorialMessages[27] = "Now run to the right and see the head of village";
			tutorialMessages[28] = "NPC with ! sign above will have some quests for you. Come to see them";
			tutorialMessages[29] = "Open inventory to see your new quest";
			tutorialMessages[30] = "This is the place where showing all information about your quests";
			tutorialMessages[31] = "Now go and finish your quest";
			tutorialMessages[32] = "You level is up and your strength is increased. Open your inventory to take a look at your strength detail";
			tutorialMessages[33] = "This part will show everything about your skills";
			tutorialMessages[34] = "Active Skills can be assigned to skill bar for quick use";
			tutorialMessages[35] = "Go outside and check our skills";
			tutorialMessages[36] = "This part will show your detail and your potential points detail";
			tutorialMessages[37] = "The left bar is showing all information about you";
			tutorialMessages[38] = "The right bar is showing all detail about potential points";
			tutorialMessages[39] = "You had quite a lot of potential points. Let's add it ";
			tutorialMessages[40] = "Menu Setting have other functions.";
			tutorialMessages[41] = "Touch here to use other functions";
			tutorialMessages[42] = "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ";
			tutorialMessages[43] = "You can use enhance Item Function now. Let's see NPC Johny to take a look.";
			tutorialMessages[44] = "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look.";
			
			// Three option groups, each a row of choices: items (4), potions (4) and beri (2).
			String[][] interactionMessages = new String[3][];
			interactionMessages[0] = new String[4];
			interactionMessages[0][0] = "Pick all items";
			interactionMessages[0][1] = "Only purple items and above";
			interactionMessages[0][2] = "Only orange items and above";
			interactionMessages[0][3] = "No item";

			interactionMessages[1] = new String[4];
			interactionMessages[1][0] = "Pick all potions";
			interactionMessages[1][1] = "Only healing potions";
			interactionMessages[1][2] = "Only nang_luong potions";
			interactionMessages[1][3] = "No potion";

			interactionMessages[2] = new String[2];
			interactionMessages[2][0] = "Collect all beri";
			interactionMessages[2][1] = "Don't collect beri";

			GameTextTable.interactionMessages = interactionMessages;

			// The HP and MP entries end in a space because a threshold is appended after them.
			GameTextTable.potionPriorityNames = new String[] {"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
			GameTextTable.skillAutoOptions= new String[] {"All Skills", "Only Basic Skills", "Turn off automatically"};
			// Entries 1 and 3 end in a space, ready for a skill name to be appended.
			GameTextTable.attackOptions = new String[] {"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
			
			// Sixteen entries, alternating a short folder key and a display name.
			GameTextTable.resourceFolderNames= new String[] {"bg", "Background", "big", "Character",
					"eff", "Effect", "interface",
					"Interface", "map", "Map",
					"mfont", "Font", "point",
					"Touchscreen", "hinhkhonglo", "Giant"};

			GameTextTable.serialLabels= new String[] {"Serial No.", "PIN"};
			// Seven registration field labels; registrationSampleValues below gives one sample
			// value per label, in the same order.
			GameTextTable.registrationFormLabels= new String[] {"Fullname", "Birth (day.month.year)",
					"Address", "Personal ID",
					"Issued date(day.month.year)", "Issued place", "Phone/Email"};
			
			GameTextTable.registrationSampleValues= new String[] {"Peter Jackson", "01.01.1990",
					"Central Chicago USA", "024024024",
					"10.10.2010", "Manila", "0909123456"};

			String[] loginHints = {"email/phone", "6-12 chars"};
			GameTextTable.tradeStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};

			GameTextTable.equipSetNames = new String[] {"Yellow uniform", "Red uniform"};
			GameTextTable.defenseOptions = new String[] {"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses",
					"Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};

			GameTextTable.guildQuestHints = new String[] {"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon",
					"Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
			GameTextTable.levelRanges = new String[] {"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
			String[] levelPercents = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			
			// The final entry is kept in its own language as written.
			GameTextTable.setBonusDescriptions = new String[] {"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", 
				"  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", 
				"  - Increase above index to 60%","    Sát thương chuẩn 10%"};
			String[] levelPercentsRepeat = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
			GameTextTable.guideTexts = new String[] {"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
					"Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
					"Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
					"Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
					"Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
					"Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
			GameTextTable.blockOptions = new String[] {"Block all", "Messages", "Friend request", "Party invites",
					"Trade request", "Challenge request", "Show again"};
			GameTextTable.blockDescriptions = new String[] {"Block all players", "Only PM friends", "Ignore Friend requests", 
					"Ignore Party invites", 
					"Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
			GameTextTable.pickupOptions = new String[] {"", " messaged you ", " sent friend request ",
					" sent party invite", " wants to trade", " challenged you ", ""};
			
		}
		else
		{
			// Every region other than 1 takes its texts from the stored string table.
			GameTextTable.loadStrings();
		}
		
		instance = canvas;
		Scrollbar.initialize();
		// Asked once here, and the answer drives item height, button sizes and the panel layout
		// for the rest of the run.
		hasPointerEvents = ((BufferedCanvas) canvas).hasPointerEvents();
		night = 0;
		// night mode between 18:00 and 06:00
		if((hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) >= 18 || hour < 6)
		{
			night = nightValue;
		}
		nightMode = night;
		// Either dimension under 200 shrinks the button defaults; a 176×220 screen qualifies
		// because its width is 176.
		if(GameCanvas.screenWidth < 200 || GameCanvas.screenHeight < 200)
		{
			smallScreen = true;
			ButtonWidget.defaultWidth = 60;
			ButtonWidget.defaultHeight = 20;
			ButtonWidget.wideHeight = 46;
			ScrollBar.barWidth = 16;
		}
		itemHeight = 36;
		// The touch branch runs after the small-screen block, so on a small touch screen the
		// button width and height become 70 and 30, overriding 60 and 20.
		if(hasPointerEvents)
		{
			itemHeight = 40;
			eventQueue = new ObjectList();
			ButtonWidget.defaultHeight = 30;
			ButtonWidget.wideHeight = 46;
			ButtonWidget.defaultWidth = 70;
		}
		else if(smallScreen)
		{
			itemHeight = 30;
		}
		// Reads one UTF string and discards it; a missing record or a read error changes nothing.
		if((loadImageData = MathUtils.loadBytes("Main_Load_Image_Android_OK")) != null)
		{
			byteStream = new ByteArrayInputStream(loadImageData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				dataStream.readUTF();
				dataStream.close();
			}
			catch (Exception e) {}
		}
		// Server settings are loaded before any connect call, because connectServer uses them when
		// they are enabled.
		ServerSettings.getInstance().load();
		SettingScreen.getInstance();
		SettingScreen.loadSettings();
		canvas.initGame();
	}

	/**
	 * Builds the game after the constructor's text and screen checks. Each saved option below
	 * follows the same pattern: a missing record keeps the default, and a read error leaves the
	 * field unchanged (SUB_SPAM is the exception and resets to 0). After that come layout and
	 * panel creation, ending with opening the login screen.
	 */
	public final void initGame()
	{
		byte[] touchData;
		byte[] lowGraphicData;
		byte[] offBgData;
		byte[] qtyData;
		byte[] soundData;
		byte[] taiThoData;
		byte[] ssItemData;
		byte[] spamData;
		ByteArrayInputStream byteStream;
		DataInputStream dataStream;
		int i, j;

		// Fonts and math tables load first because the panels built later measure text and use
		// those tables.
		Fonts.loadFonts();
		MathUtils.buildTables();

		// Two skill bars of five empty slots each, filled before any panel reads them.
		Hero.spellSlots = new Selection[2][];
		for(i = 0; i < Hero.spellSlots.length; i++)
		{
			Hero.spellSlots[i] = new Selection[5];
			for(j = 0; j < Hero.spellSlots[i].length; j++)
			{
				Hero.spellSlots[i][j] = new Selection();
			}
		}

		if(serverRegion == 1)
		{
			// Copies element by element over the active names, so altNames must be at least as
			// long as activeNames.
			for(i = 0; i < Screens.activeNames.length; i++)
			{
				Screens.activeNames[i] = Screens.altNames[i];
			}
		}

		if((touchData = MathUtils.loadBytes("SUB_TYPETOUCH")) != null)
		{
			byteStream = new ByteArrayInputStream(touchData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				GameMapScreen.gameMode = dataStream.readByte();
				dataStream.close();
			}
			catch (Exception e) {}
		}

		if((lowGraphicData = MathUtils.loadBytes("SUB_LOWGRAPHIC")) != null)
		{
			byteStream = new ByteArrayInputStream(lowGraphicData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				lowGraphics = dataStream.readByte() != 0;
				dataStream.close();
			}
			catch (Exception e) {}
		}

		if((offBgData = MathUtils.loadBytes("SUB_OFFBG")) != null)
		{
			byteStream = new ByteArrayInputStream(offBgData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				offBackground = dataStream.readByte() != 0;
				dataStream.close();
			}
			catch (Exception e) {}
		}

		if((qtyData = MathUtils.loadBytes("Main_isQty")) != null)
		{
			byteStream = new ByteArrayInputStream(qtyData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				// Quantity mode is on only when the stored byte is exactly 1.
				Scrollbar.qtyMode = dataStream.readByte() == 1;
				dataStream.close();
			}
			catch (Exception e) {}
		}

		// Read directly as raw bytes with no stream and no catch, so the record must hold at least
		// two bytes; each flag is true only for the value 1.
		if((soundData = MathUtils.loadBytes("MAIN_SOUND")) != null)
		{
			HudFlags.hudEnabled = soundData[0] == 1;
			HudFlags.hudVisible = soundData[1] == 1;
		}

		if((taiThoData = MathUtils.loadBytes("SUB_TAITHO")) != null)
		{
			byteStream = new ByteArrayInputStream(taiThoData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				showBackground = dataStream.readByte() == 1;
				dataStream.close();
			}
			catch (Exception e) {}
		}
		
		
		if((ssItemData = MathUtils.loadBytes("SUB_SSITEM")) != null)
		{
			byteStream = new ByteArrayInputStream(ssItemData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				ssItemFlag = dataStream.readByte();
				dataStream.close();
			}
			catch (Exception e) {}
		}
		
		
		if((spamData = MathUtils.loadBytes("SUB_SPAM")) != null)
		{
			byteStream = new ByteArrayInputStream(spamData);
			dataStream = new DataInputStream(byteStream);
			try
			{
				spamLevel = dataStream.readByte();
				dataStream.close();
			}
			catch (Exception e)
			{
				// Unlike the other options, a failed read here sets the value back to 0.
				spamLevel = 0;
			}
		}
		
		// Shared resources must be loaded before the screens below are constructed.
		Resources.load();
		PopupPanel.extraSpacing  = 15;
		MenuScreen.cachedView = new Scroller();
		new Scroller();
		loginScreen = new ChatTabPanel();
		chatBox = new WorldScreen();
		lobbyScreen = new Background();
		friendPanel = new TileMap();
		waitingScreen = new PlayScreen2();
		// Only touch screens under 220 pixels high get the stretched panel.
		if(GameCanvas.screenHeight < 220 && hasPointerEvents)
		{
			tallScreen = true;
		}
		GamePanel panel;
		// A throwaway panel is built just to read showHint; when it is set, the panel starts at
		// 260 wide and 240 high before being clamped to the screen.
		if((panel = new GamePanel()).showHint)
		{
			GamePanel.panelHeight = 240;
			GamePanel.panelWidth = 260;
		}
		if(GamePanel.panelWidth > GameCanvas.screenWidth)
		{
			GamePanel.panelWidth = GameCanvas.screenWidth;
		}
		// Keeps the panel within the height left after 55 pixels and the footer. On a 320-pixel
		// screen that limit is 320 − 55 − 25 = 240.
		if(GamePanel.panelHeight > GameCanvas.screenHeight - 55 - footerHeight)
		{
			GamePanel.panelHeight = GameCanvas.screenHeight - 55 - footerHeight;
		}
		if(tallScreen)
		{
			GamePanel.panelHeight += 30;
		}
		GamePanel.rowHeight = 28;
		// Panels shorter than 224 get a row height that fits eight rows, for example 160/8 = 20.
		if(224 > GamePanel.panelHeight)
		{
			GamePanel.rowHeight = GamePanel.panelHeight / 8;
		}
		if(smallScreen)
		{
			GamePanel.rowHeight = 16;
		}
		// Example for a 176×208 touch screen with the hint on: the height is clamped to 208 − 80 =
		// 128, the tall-screen bonus makes it 158, the row height goes 28 → 19 → 16 (small screen)
		// → 30 (hint), and since 30×6 = 180 > 158 it ends at 158/6 = 26.
		if(hasPointerEvents)
		{
			if(panel.showHint)
			{
				GamePanel.baseX = 32;
				GamePanel.rowHeight = 30;
			}
			else
			{
				GamePanel.baseX = 28;
				GamePanel.rowHeight = 28;
			}
			// On touch devices the row height is limited so that six rows fit in the panel.
			if(GamePanel.rowHeight * 6 > GamePanel.panelHeight)
			{
				GamePanel.rowHeight = GamePanel.panelHeight / 6;
			}
		}
		else if(smallScreen)
		{
			GamePanel.baseX = 20;
		}
		else
		{
			GamePanel.baseX = 24;
		}
		// Columns fit the width left after a 60-pixel margin, capped at 6; for example (240 −
		// 60)/32 gives 5.
		if((ItemGridPanel.columns = (GamePanel.panelWidth - 60) / GamePanel.baseX) > 6)
		{
			ItemGridPanel.columns = 6;
		}
		// maxLines << 1 reserves twice maxLines pixels of height before dividing by the cell
		// pitch; rows are also capped at 6.
		if((ItemGridPanel.gridRows = (GamePanel.panelHeight - (panel.maxLines << 1)) / GamePanel.baseX) > 6)
		{
			ItemGridPanel.gridRows = 6;
		}
		// Centres the panel horizontally. Vertically it is centred, shifted down 25 pixels and up
		// by half the footer: with centerY 160 and a height of 240 the top is 160 + 25 − 12 − 120
		// = 53.
		GamePanel.left = GameCanvas.centerX - GamePanel.panelWidth / 2;
		GamePanel.panelTop = GameCanvas.centerY + 25 - footerHeight / 2 - GamePanel.panelHeight / 2;
		if(tallScreen)
		{
			GamePanel.panelTop -= 15;
		}
		uiRoot = new ItemMenu(GamePanel.left);
		ObjectList menuItems = new ObjectList();
		(menuButtons = new ShopPanel(GameTextTable.inventoryLabel, Hero.inventoryItems, (byte) 0, GamePanel.left)).initButtons();
		menuItems.add(menuButtons);
		menuItems.add(new SlotPanel(GameTextTable.equipmentLabel));
		menuItems.add(new TrainingPanel(GameTextTable.infoTitle));
		menuItems.add(new InventoryMenu(GameTextTable.skillLabel));
		menuItems.add(new SelectionPanel(GameTextTable.questsLabel));
		// The settings tab exists only on key-pad devices; touch devices get their settings
		// elsewhere.
		if(!hasPointerEvents)
		{
			menuItems.add(new ScrollListPanel(GameTextTable.settingsLabel, chatBox.buildActionBar()));
		}
		uiRoot.setItems(menuItems);
		friendsScreen = new Logger();
		Logger.init();
		mapScreen = new LoginScreen();
		crewScreen = new InventoryPanel2(Hero.storageItems);
		// The login screen must be opened before login() is called on it.
		mapScreen.open();
		mapScreen.login();
	}

	/**
	 * Draws one frame in layer order: the optional black fill, the main screen, the top fade band
	 * with its notice, the overlay, then either the current screen or the popup/chat input plus
	 * the map rows, then the banner and player panel, the shake blackout, the message columns and
	 * finally the HUD menu. Any exception is printed and ends this frame's drawing only.
	 */
	public final void paintContent(Graphics graphics)
	{
		try
		{
			gfxBuffer.graphics = graphics;
			if(showBackground)
			{
				gfxBuffer.setColor(0);
				gfxBuffer.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			mainScreen.drawInfo(gfxBuffer);
			// Screens may leave a translation or clip on the painter, so it is reset before the
			// next layer is drawn.
			resetClip(gfxBuffer);
			if(WorldScreen.fadeHeight > 0)
			{
				gfxBuffer.setColor(0);
				gfxBuffer.fillRect(0, 0, GameCanvas.screenWidth, WorldScreen.fadeHeight);
				// The image is loaded on the first frame the band appears and drawn only from the
				// following frame on.
				if(InterfaceDrawer.ageRatingImage == null)
				{
					InterfaceDrawer.ageRatingImage = Picture.loadFromResource("/interface/plus12_2.png");
				}
				else
				{
					gfxBuffer.drawImage(InterfaceDrawer.ageRatingImage, 0, 0, 0);
				}
				if(Fonts.bannerFont != null)
				{
					Fonts.bannerFont.drawText(gfxBuffer, GameTextTable.playLimitMessage, textY + 13, 1, 0);
				}
			}
			if(overlayScreen != null)
			{
				overlayScreen.drawInfo(gfxBuffer);
			}
			// The current screen replaces the popup menu, the chat input and the map rows, so
			// those are drawn only when it is null.
			if(currentScreen != null)
			{
				currentScreen.drawInfo(gfxBuffer);
			}
			else
			{
				if(popupMenu.isActive)
				{
					popupMenu.paint(gfxBuffer);
				}
				else if(ChatScreen.sendPending)
				{
					ChatScreen.getInstance().drawInfo(gfxBuffer);
				}
				GameMapScreen.paintRows(gfxBuffer, false);
			}
			// The banner and player panel are skipped while WorldScreen reports element 2 as
			// hidden.
			if(!WorldScreen.isHidden((byte) 2))
			{
				resetClip(gfxBuffer);
				GameMapScreen.paintBanner(gfxBuffer);
				if(WorldScreen.player != null)
				{
					GameMapScreen.paintPlayerPanel(gfxBuffer);
				}
			}
			resetClip(gfxBuffer);
			// The shake blackout covers every layer drawn so far; only the message columns and the
			// HUD menu appear over it.
			if(shakeTimer > 0)
			{
				gfxBuffer.setColor(0);
				gfxBuffer.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			if(WorldScreen.showScrollText)
			{
				for(int i = 0; i < pendingMessages.size(); i++)
				{
					String s = (String) pendingMessages.get(i);
					if(i < 20)
					{
						Fonts.regularFont.drawText(gfxBuffer, s, 0, GameCanvas.screenHeight - rowHeight - i * rowHeight, 0);
						Fonts.shadowFont.drawText(gfxBuffer, s, -1, GameCanvas.screenHeight - rowHeight - i * rowHeight - 1, 0);
					}
					else
					{
						Fonts.regularFont.drawText(gfxBuffer, s, GameCanvas.screenWidth, GameCanvas.screenHeight - rowHeight - (i - 20) * rowHeight, 1);
						Fonts.shadowFont.drawText(gfxBuffer, s, GameCanvas.screenWidth - 1, GameCanvas.screenHeight - rowHeight - (i - 20) * rowHeight - 1, 1);
					}
				}
			}
			HudManager.drawMenu(gfxBuffer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Advances one game tick. Input goes to the same topmost layer that paintContent draws last:
	 * the current screen if set, otherwise the rows followed by the popup, overlay, chat input or
	 * main screen. mainScreen.reset() runs on every frame, and the one-frame pointer flags are
	 * cleared at the end so that a click is processed once.
	 */
	public final void onFrame()
	{
		try
		{
			// For example, a counter of 12000 becomes 12001 and wraps to 0.
			if(++frameCounter > 12000)
			{
				frameCounter = 0;
			}
			frameTick = frameCounter / 4;
			if(cooldown > 0)
			{
				cooldown--;
			}
			if(frameCounter % 5 == 0)
			{
				lastTimeMillis = System.currentTimeMillis();
			}
			if(shakeTimer > 0)
			{
				shakeTimer -= GameCanvas.screenHeight / 10;
			}
			GameMapScreen.updateBanner();
			GameMapScreen.updateNotifications();
			// In fast-forward mode the banner and notifications are stepped a second time, so they
			// move at double speed.
			if(WorldScreen.fastForward)
			{
				GameMapScreen.updateBanner();
				GameMapScreen.updateNotifications();
			}
			if(currentScreen != null)
			{
				currentScreen.reset();
			}
			else
			{
				GameMapScreen.updateRows();
				if(popupMenu.isActive)
				{
					popupMenu.animate();
					popupMenu.update();
				}
				else if(overlayScreen != null)
				{
					overlayScreen.reset();
				}
				else if(ChatScreen.sendPending)
				{
					ChatScreen.getInstance().activateCurrent();
					ChatScreen.getInstance().updateWidgets();
				}
				else
				{
					mainScreen.activateCurrent();
					mainScreen.updateWidgets();
				}
			}
			mainScreen.reset();
			pointerEvent = false;
			// Counts the camera hold down; dragging ends on the frame where the counter reaches
			// zero.
			if(WorldScreen.cameraHoldTimer > 0 && --WorldScreen.cameraHoldTimer == 0)
			{
				WorldScreen.draggingCamera = false;
			}
			pointerClicked = false;
			// The return only skips the decrement; all other per-frame work is already done by
			// this point.
			if(popupTimer <= 0)
			{
				return;
			}
			popupTimer--;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts the main connection. It registers the packet router before connecting, so the first
	 * events already have a handler. Region 1 ignores serverIndex; otherwise indexes 0–4 pick
	 * fixed host/port pairs and any other value uses the fallback pair. Enabled ServerSettings
	 * override both host and port.
	 */
	public static void connectServer()
	{
		String s;
		int i;
		connectingAlt = false;
		ServerConnection.onEvent(PacketRouter.getInstance());
		if(serverRegion == 1)
		{
			s = "203.0.113.1";
			i = 2228;
		}
		else if(serverIndex == 0)
		{
			s = "203.0.113.2";
			i = 2228;
		}
		else if(serverIndex == 1)
		{
			s = "203.0.113.3";
			i = 2228;
		}
		else if(serverIndex == 2)
		{
			s = "203.0.113.3";
			i = 2239;
		}
		else if(serverIndex == 3)
		{
			s = "203.0.113.4";
			i = 2228;
		}
		else if(serverIndex == 4)
		{
			s = "203.0.113.5";
			i = 2239;
		}
		else
		{
			s = "203.0.113.2";
			i = 2220;
		}
		if(ServerSettings.getInstance().enabled)
		{
			s = ServerSettings.getInstance().IPSERVER;
			i = ServerSettings.getInstance().port;
		}
		ServerConnection.getInstance().connect(s, i);
		// Clears any old status text so that a later disconnect shows the default message.
		pendingStatus = "";
	}

	/**
	 * Opens the secondary connection on a fixed port. The host depends on region 1 or otherwise on
	 * the parity of serverParity. ServerSettings are not consulted here. connectingAlt stays true,
	 * silencing showStatusMessage, until connectServer runs again.
	 */
	public static void connectAlternate()
	{
		String s;
		connectingAlt = true;
		ServerConnection.onEvent(PacketRouter.getInstance());
		if(serverRegion == 1)
		{
			s = "203.0.113.1";
		}
		else if(serverParity % 2 == 0)
		{
			s = "203.0.113.2";
		}
		else
		{
			s = "203.0.113.3";
		}
		ServerConnection.getInstance().connect(s, 2229);
	}

	/**
	 * Undoes any translation by moving back by the painter's current offset, then clips to the
	 * whole screen.
	 */
	public static void resetClip(Painter painter)
	{
		painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
		painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Handles a key press. It restarts the idle counters, lets the topmost layer consume the key
	 * first, then records the key in the slot arrays. Letter keys and codes −21/−22 are set in the
	 * first switch. A key returns there if it was handled; otherwise it goes on to the quantity
	 * aliases and the second switch for direction, fire, soft keys, '#', '*' and digits.
	 */
	public final void onKeyAction(int key)
	{
		int keyCopy = key;
		cooldown = 4500;
		AutoLogin.countDown();
		// The key is recorded before dispatch, so the alias step below sees the current key.
		// Uppercase R/T/Y/U/I reach the aliases only this way, because the first switch tests
		// lowercase codes only.
		if(Scrollbar.qtyMode && (key >= 48 && key <= 57 || key >= 65 && key <= 122 || key == 10 || key == 8 || key == 13 || key == 32))
		{
			lastKeyCode = key;
		}
		key = keyCopy;
		if(currentScreen != null)
		{
			currentScreen.scroll(key);
		}
		else if(overlayScreen != null)
		{
			overlayScreen.scroll(key);
		}
		else if(ChatScreen.sendPending)
			{
				ChatScreen chat;
				chat = ChatScreen.getInstance();
				int code = key;
				ChatScreen chatCopy = chat;
				chat.inputBox.handleKey(code);
			}
		else
		{
			mainScreen.scroll(key);
		}
		// On touch devices any physical key press switches the game into keyboard mode.
		if(!WorldScreen.keyboardActive && hasPointerEvents )
		{
			WorldScreen.keyboardActive = true;
		}
		boolean handled = false;
		int code = key;
		switch(key)
		{
		case -22: // '\uFFEA'
			keyPressed[41] = true;
			keyHeld[41] = true;
			handled = true;
			break;

		case -21: // '\uFFEB'
			keyPressed[40] = true;
			keyHeld[40] = true;
			// Codes −21 and 'l' leave handled false, but the second switch has no case for them,
			// so nothing more is set for them unless quantity mode is active.
			handled = false;
			break;

		case 97: // 'a'
			keyPressed[34] = true;
			keyHeld[34] = true;
			handled = true;
			break;

		case 99: // 'c'
			keyPressed[48] = true;
			keyHeld[48] = true;
			handled = true;
			break;

		case 98: // 'b'
			keyPressed[51] = true;
			keyHeld[51] = true;
			handled = true;
			break;

		case 100: // 'd'
			keyPressed[36] = true;
			keyHeld[36] = true;
			handled = true;
			break;

		case 101: // 'e'
			keyPressed[43] = true;
			keyHeld[43] = true;
			handled = true;
			break;

		case 103: // 'g'
			keyPressed[31] = true;
			keyHeld[31] = true;
			handled = true;
			break;

		case 104: // 'h'
			keyPressed[33] = true;
			keyHeld[33] = true;
			handled = true;
			break;

		case 106: // 'j'
			keyPressed[35] = true;
			keyHeld[35] = true;
			handled = true;
			break;

		case 105: // 'i'
			keyPressed[46] = true;
			keyHeld[46] = true;
			// In quantity mode outside chat, 'i' and 'y' also fall through to the digit aliases
			// below, so they set their letter slot and a digit slot.
			handled = !Scrollbar.qtyMode || ChatScreen.sendPending;
			break;

		case 107: // 'k'
			keyPressed[37] = true;
			keyHeld[37] = true;
			handled = true;
			break;

		case 108: // 'l'
			keyPressed[39] = true;
			keyHeld[39] = true;
			handled = false;
			break;

		case 109: // 'm'
			keyPressed[42] = true;
			keyHeld[42] = true;
			handled = true;
			break;

		case 111: // 'o'
			keyPressed[44] = true;
			keyHeld[44] = true;
			handled = true;
			break;

		case 113: // 'q'
			keyPressed[47] = true;
			keyHeld[47] = true;
			handled = true;
			break;

		case 112: // 'p'
			keyPressed[50] = true;
			keyHeld[50] = true;
			handled = true;
			break;

		case 115: // 's'
			keyPressed[38] = true;
			keyHeld[38] = true;
			handled = true;
			break;

		case 119: // 'w'
			keyPressed[32] = true;
			keyHeld[32] = true;
			handled = true;
			break;

		case 120: // 'x'
			keyPressed[49] = true;
			keyHeld[49] = true;
			handled = true;
			break;

		case 121: // 'y'
			keyPressed[45] = true;
			keyHeld[45] = true;
			handled = !Scrollbar.qtyMode || ChatScreen.sendPending;
			break;
		}
		if(handled)
		{
			return;
		}
		// In quantity mode, r, t, y, u and i alias the digit indices 21, 23, 25, 27 and 29 (keys
		// 1, 3, 5, 7, 9). Lowercase y and i do not return above in quantity mode, so they reach
		// this step too.
		if(Scrollbar.qtyMode && !ChatScreen.sendPending)
		{
			if(lastKeyCode == 114 || lastKeyCode == 82)
			{
			    keyPressed[21] = true;
			    keyHeld[21] = true;
			}
			else if(lastKeyCode == 116 || lastKeyCode == 84)
			{
			    keyPressed[23] = true;
			    keyHeld[23] = true;
			}
			else if(lastKeyCode == 121 || lastKeyCode == 89)
			{
			    keyPressed[25] = true;
			    keyHeld[25] = true;
			}
			else if(lastKeyCode == 117 || lastKeyCode == 85)
			{
			    keyPressed[27] = true;
			    keyHeld[27] = true;
			}
			else if(lastKeyCode == 105 || lastKeyCode == 73)
			{
			    keyPressed[29] = true;
			    keyHeld[29] = true;
			}
		}
		// Example: '0' (48) maps to slot 20 and '9' (57) to slot 29, which puts the digit slots at
		// 20–29.
		int i = code;
		switch(code)
		{
		case 10: // '\n'
		case -5:
			keyPressed[5] = true;
			keyHeld[5] = true;
			return;

		case -2:
			keyPressed[8] = true;
			keyHeld[8] = true;
			return;

		case -1:
			keyPressed[2] = true;
			keyHeld[2] = true;
			return;

		case -3:
			keyPressed[4] = true;
			keyHeld[4] = true;
			return;

		case -4:
			keyPressed[6] = true;
			keyHeld[6] = true;
			return;

		case -6:
			keyPressed[12] = true;
			keyHeld[12] = true;
			return;

		case 35: // '#'
			keyPressed[11] = true;
			keyHeld[11] = true;
			return;

		case 42: // '*'
			keyPressed[10] = true;
			keyHeld[10] = true;
			return;

		case 48: // '0'
		case 49: // '1'
		case 50: // '2'
		case 51: // '3'
		case 52: // '4'
		case 53: // '5'
		case 54: // '6'
		case 55: // '7'
		case 56: // '8'
		case 57: // '9'
			keyPressed[i - 28] = true;
			keyHeld[i - 28] = true;
			return;

		case -7:
			keyPressed[13] = true;
			keyHeld[13] = true;
			return;

		default:
			return;
		}
	}

	/**
	 * Mirrors onKeyAction for releases. Letter slots and the direction/fire slots are cleared in
	 * both arrays. The soft keys, '#', '*' and digits clear only keyPressed, so their keyHeld
	 * flags stay set until a bulk clear. Digit slots set through the letter aliases are not
	 * cleared when the letter is released.
	 */
	public final void onKeyRelease(int key)
	{
		if(Scrollbar.qtyMode)
		{
			lastKeyCode = 0;
		}
		int keyCopy = key;
		int code = key;
		switch(key)
		{
		case -22: 
			keyPressed[41] = false;
			keyHeld[41] = false;
			break;

		case -21: 
			keyPressed[40] = false;
			keyHeld[40] = false;
			break;

		case 97: 
			keyPressed[34] = false;
			keyHeld[34] = false;
			break;

		case 99: 
			keyPressed[48] = false;
			keyHeld[48] = false;
			break;

		case 98: 
			keyPressed[51] = false;
			keyHeld[51] = false;
			break;

		case 100: 
			keyPressed[36] = false;
			keyHeld[36] = false;
			break;

		case 101: 
			keyPressed[43] = false;
			keyHeld[43] = false;
			break;

		case 103: 
			keyPressed[31] = false;
			keyHeld[31] = false;
			break;

		case 104: 
			keyPressed[33] = false;
			keyHeld[33] = false;
			break;

		case 106: 
			keyPressed[35] = false;
			keyHeld[35] = false;
			break;

		case 105: 
			keyPressed[46] = false;
			keyHeld[46] = false;
			break;

		case 107: 
			keyPressed[37] = false;
			keyHeld[37] = false;
			break;

		case 108: 
			keyPressed[39] = false;
			keyHeld[39] = false;
			break;

		case 109: 
			keyPressed[42] = false;
			keyHeld[42] = false;
			break;

		case 111: 
			keyPressed[44] = false;
			keyHeld[44] = false;
			break;

		case 113: 
			keyPressed[47] = false;
			keyHeld[47] = false;
			break;

		case 112: 
			keyPressed[50] = false;
			keyHeld[50] = false;
			break;

		case 115: 
			keyPressed[38] = false;
			keyHeld[38] = false;
			break;

		case 119: 
			keyPressed[32] = false;
			keyHeld[32] = false;
			break;

		case 120: 
			keyPressed[49] = false;
			keyHeld[49] = false;
			break;

		case 121: 
			keyPressed[45] = false;
			keyHeld[45] = false;
			break;
		}
		switch(code)
		{
		case -7: 
			keyPressed[13] = false;
			break;

		default:
			break;

		case -6: 
			keyPressed[12] = false;
			break;

		case 10: // '\n'
		case -5: 
			keyPressed[5] = false;
			keyHeld[5] = false;
			break;

		case -4: 
			keyPressed[6] = false;
			keyHeld[6] = false;
			break;

		case -3: 
			keyPressed[4] = false;
			keyHeld[4] = false;
			break;

		case -2: 
			keyPressed[8] = false;
			keyHeld[8] = false;
			break;

		case -1: 
			keyPressed[2] = false;
			keyHeld[2] = false;
			break;

		case 35: // '#'
			keyPressed[11] = false;
			break;

		case 42: // '*'
			keyPressed[10] = false;
			break;

		case 48: // '0'
		case 49: // '1'
		case 50: // '2'
		case 51: // '3'
		case 52: // '4'
		case 53: // '5'
		case 54: // '6'
		case 55: // '7'
		case 56: // '8'
		case 57: // '9'
			keyPressed[code - 28] = false;
			break;
		}
	}

	/**
	 * Tracks pointer movement. Moves of less than 15 pixels on both axes from the down point still
	 * count as a tap: from (100,100), (110,114) is a tap but (100,115) starts a drag. The move
	 * that crosses the threshold only sets the flag; each later move adds an entry to eventQueue,
	 * which exists only on pointer devices.
	 */
	public final void onDrag(int x, int y)
	{
		pointerClicked = false;
		pointerX = x;
		pointerY = y;
		if(pointerDragged)
		{
			eventQueue.add(new Holder((byte) 0));
			return;
		}
		if(MathUtils.abs(pointerX - pointerDownX) >= 15 || MathUtils.abs(pointerY - pointerDownY) >= 15)
		{
			pointerDragged = true;
		}
	}

	/**
	 * Starts a gesture: it restarts the idle counters, clears the previous gesture's flags and
	 * records the down point, which onDrag and pointerStartIn measure from.
	 */
	public final void onPress(int x, int y)
	{
		AutoLogin.countDown();
		cooldown = 4500;		
		pointerPressed = true;
		pointerDragged = false;
		pointerClicked = false;
		pointerReleased = false;
		pointerCancelled = false;
		pointerDownX = x;
		pointerDownY = y;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * The click is decided before anything is cleared. The clear calls reset pointerReleased and
	 * pointerPressed, so the release flags are set after them to survive into the next onFrame.
	 */
	public final void onRelease(int x, int y)
	{
		if(!pointerDragged && !pointerCancelled)
		{
			pointerClicked = true;
		}
		clearKeyPressed();
		clearPointer();
		pointerPressed = false;
		pointerReleased = true;
		pointerDragged = false;
		pointerEvent = true;
		pointerCancelled = false;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Drops the press and release flags and every held key slot; keyPressed is left as it is.
	 */
	public static void clearPointer()
	{
		pointerReleased = false;
		pointerPressed = false;
		for(int i = 0; i < keyHeld.length; i++)
		{
			keyHeld[i] = false;
		}

	}

	/**
	 * Clears one held slot and both pointer press flags; the index must be within the 55 slots.
	 */
	public static void clearHeldKey(int i)
	{
		pointerReleased = false;
		pointerPressed = false;
		keyHeld[i] = false;
	}

	/**
	 * Drops every one-shot press flag along with the pointer press and release flags; held flags
	 * stay set.
	 */
	public static void clearKeyPressed()
	{
		pointerReleased = false;
		pointerPressed = false;
		for(int i = 0; i < keyPressed.length; i++)
		{
			keyPressed[i] = false;
		}

	}

	/**
	 * Clears one press slot. It also resets the pointer press and release flags, so clearAction
	 * drops any pending pointer press as a side effect.
	 */
	public static void clearKeyPressedAt(int i)
	{
		pointerReleased = false;
		pointerPressed = false;
		keyPressed[i] = false;
	}

	/**
	 * Full input reset: every key array and every pointer flag goes back to false. Pointer
	 * coordinates are kept.
	 */
	public static void resetInput()
	{
		clearKeyPressed();
		clearPointer();
		pointerPressed = false;
		pointerReleased = false;
		for(int i = 0; i < keyBuffer.length; i++)
		{
			keyBuffer[i] = false;
		}

		pointerClicked = false;
		pointerDragged = false;
		pointerEvent = false;
		pointerPressed = false;
	}

	/**
	 * Succeeds only while a press or release is pending and the current point lies in the
	 * rectangle.
	 */
	public static boolean pointerHit(int x, int y, int width, int height)
	{
		if(!pointerPressed && !pointerReleased)
		{
			return false;
		}
		return pointerIn(x, y, width, height);
	}

	/**
	 * Succeeds only on the frame of a completed tap that lands inside the rectangle.
	 */
	public static boolean pointerClickHit(int x, int y, int width, int height)
	{
		if(!pointerClicked)
		{
			return false;
		}
		return pointerIn(x, y, width, height);
	}

	/**
	 * Edges are inclusive: with x = 10 and width = 20, points at 10 and 30 hit and 31 misses.
	 */
	public static boolean pointerIn(int x, int y, int width, int height)
	{
		if(pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height)
		{
			return true;
		}
		return false;
	}

	/**
	 * Same inclusive test as pointerIn, but on the point where the gesture started rather than
	 * where the pointer is now.
	 */
	public static boolean pointerStartIn(int x, int y, int width, int height)
	{
		if(pointerDownX >= x && pointerDownX <= x + width && pointerDownY >= y && pointerDownY <= y + height)
		{
			return true;
		}
		return false;
	}

	/**
	 * QuestAutoHandler may take the message and its buttons itself; otherwise a mode-0 popup
	 * replaces whatever currentScreen held.
	 */
	public static void showDialog(String s, ObjectList c, boolean flag)
	{
		if(QuestAutoHandler.handleMessage(s, c))
		{
			return;
		}
		PopupPanel popup;
		(popup = new PopupPanel()).open(s, c, flag, (byte) 0);
		currentScreen = popup;
	}

	/**
	 * Uses popup mode 9 and never closes on outside input (the flag is false).
	 */
	public static void showMessage(String s, ObjectList c)
	{
		PopupPanel popup;
		(popup = new PopupPanel()).open(s, c, false, (byte) 9);
		currentScreen = popup;
	}

	public static void showConfirm(String s, ObjectList c, String title)
	{
		PopupPanel popup;
		(popup = new PopupPanel()).openTitled(s, c, true, title);
		currentScreen = popup;
	}

	/**
	 * Wraps a single button in a list and shows it through showDialog, so the quest handler check
	 * applies.
	 */
	public static void showItemDialog(String s, ButtonWidget c, boolean flag)
	{
		ObjectList buttons = new ObjectList();
		buttons.add(c);
		showDialog(s, buttons, flag);
	}

	/**
	 * An alert with no buttons, passed through showDialog with the flag set to true.
	 */
	public static void showAlert(String s)
	{
		showDialog(s, new ObjectList(), true);
	}

	/**
	 * Popup mode 1 with no buttons and icon index 0.
	 */
	public static void showPrompt(String s, boolean flag)
	{
		PopupPanel popup;
		(popup = new PopupPanel()).openWithIcon(s, null, flag, (byte) 1, 0);
		currentScreen = popup;
	}

	/**
	 * Popup mode 8 with no buttons and icon index 0.
	 */
	public static void showInfo(String s, boolean flag)
	{
		PopupPanel popup;
		(popup = new PopupPanel()).openWithIcon(s, null, flag, (byte) 8, 0);
		currentScreen = popup;
	}

	/**
	 * Popup mode 6 with the given buttons; i is passed on as the icon/index argument.
	 */
	public static void showList(String s, boolean flag, int i, ObjectList c)
	{
		PopupPanel popup;
		(popup = new PopupPanel()).openWithIcon(s, c, flag, (byte) 6, i);
		currentScreen = popup;
	}

	/**
	 * The dialog builders return the object without installing it; the caller decides where it is
	 * shown.
	 */
	public static DialogBox createInputDialog(String s, ButtonWidget c, String title)
	{
		DialogBox dialog;
		(dialog = new DialogBox()).showMessage(s, c, true, title);
		return dialog;
	}

	public static DialogBox createChoiceDialog(String[] options, String s, short selected)
	{
		DialogBox dialog;
		(dialog = new DialogBox()).showOptions(options, s, selected, null, "");
		return dialog;
	}

	public static DialogBox createItemChoiceDialog(String[] options, String s, ButtonWidget c)
	{
		DialogBox dialog;
		(dialog = new DialogBox()).showOptions(options, s, (short) 0, c, "");
		return dialog;
	}

	public static ItemListDialog createLabelScreen(String s, ObjectList c)
	{
		ItemListDialog dialog;
		(dialog = new ItemListDialog()).open(s, c);
		return dialog;
	}

	/**
	 * Builds the match list dialog. An empty list returns a fresh DialogScreen with none of the
	 * sizing below. In this code the height field is the horizontal extent (compared with
	 * screenWidth, used to centre x) and width is the vertical extent.
	 */
	public static DialogScreen createListScreen(ObjectList c)
	{
		DialogScreen screen;
		DialogScreen created = screen = new DialogScreen();
		ObjectList list = c;
		DialogScreen dialog = created;
		if(list.size() == 0)
		{
			return created;
		}
		dialog.entries.clear();
		dialog.height = 190;
		dialog.width = 200;
		dialog.rowHeight = 80;
		if(dialog.height > GameCanvas.screenWidth)
		{
			dialog.height = GameCanvas.screenWidth;
		}
		if(dialog.width > GameCanvas.screenHeight - 26)
		{
			dialog.width = GameCanvas.screenHeight - 26;
		}
		dialog.x = GameCanvas.screenWidth / 2 - dialog.height / 2;
		// Short lists shrink to fit with no scrolling. On a 240×320 screen, 2 entries give 2×80 +
		// 10 = 170 < 200, so the box is 170 tall at y = 160 − 85 + 13 = 88. Three entries need
		// 250, so the box stays 200 tall at y = 73 with a scroll range of 240 − 185 = 55.
		if(list.size() * dialog.rowHeight + 10 < dialog.width)
		{
			dialog.width = list.size() * dialog.rowHeight + 10;
			dialog.y = GameCanvas.screenHeight / 2 - dialog.width / 2 + 13;
			dialog.scrollBar = new DragScroller(dialog.x, dialog.y, dialog.height, dialog.width - 16, 0, false);
		}
		else
		{
			dialog.y = GameCanvas.screenHeight / 2 - dialog.width / 2 + 13;
			dialog.scrollBar = new DragScroller(dialog.x, dialog.y, dialog.height, dialog.width - 16, list.size() * dialog.rowHeight - (dialog.width - 15), false);
		}
		dialog.entries = list;
		dialog.closeButton = new ButtonWidget(GameTextTable.closeLabel, -1, dialog);
		dialog.closeButton = InterfaceDrawer.positionWidget(dialog.closeButton, 2);
		// When soft keys are shown, both the right command and back run the close button.
		if(shouldShowSoftKeys())
		{
			dialog.rightCommand = dialog.closeButton;
			dialog.backCommand = dialog.closeButton;
		}
		// The match images are loaded once, the first time any of them is missing; region 1 uses
		// the alternate label sheet, cut into 93×23 frames.
		if(InterfaceDrawer.fightMatchImage == null || InterfaceDrawer.starMatchImage == null || InterfaceDrawer.matchLabelFrames == null)
		{
			InterfaceDrawer.fightMatchImage = Picture.loadFromResource("/interface/fightmatch.png");
			InterfaceDrawer.starMatchImage = Picture.loadFromResource("/interface/starmatch.png");
			if(serverRegion == 1)
			{
				InterfaceDrawer.matchLabelFrames = new FrameSequence(Picture.loadFromResource("/interface/match_e.png"), 93, 23);
			}
			else
			{
				InterfaceDrawer.matchLabelFrames = new FrameSequence(Picture.loadFromResource("/interface/match.png"), 93, 23);
			}
		}
		return dialog;
	}

	public static void setScreen(BaseWidget c)
	{
		currentScreen = c;
	}

	public static void setOverlay(BaseWidget c)
	{
		overlayScreen = c;
	}

	public static void setPopupMenu(ListMenu c)
	{
		popupMenu = c;
	}

	/**
	 * Closes both the current and the overlay layers and wipes all key and pointer state so that
	 * no input carries over to the main screen.
	 */
	public static void closeAllScreens()
	{
		currentScreen = null;
		overlayScreen = null;
		clearKeyPressed();
		clearPointer();
		if(mainScreen != null)
		{
			mainScreen.clearSelections();
		}
	}

	/**
	 * Like closeAllScreens but keeps the overlay open.
	 */
	public static void closeMainScreen()
	{
		currentScreen = null;
		clearKeyPressed();
		clearPointer();
		if(mainScreen != null)
		{
			mainScreen.clearSelections();
		}
	}

	/**
	 * Exactly the negation of hasOpenScreen; both read popupMenu.isActive and so need popupMenu to
	 * be non-null.
	 */
	public static boolean noScreenOpen()
	{
		if(!popupMenu.isActive && currentScreen == null && overlayScreen == null)
		{
			return true;
		}
		return false;
	}

	// direction 0..3: left, up, right, down
	public static boolean isDirectionPressed(int direction)
	{
		switch(direction)
		{
		case 0:
			if(!keyPressed[4] && !keyPressed[24] && !keyPressed[34])
			{
				break;
			}
			return true;
		case 1:
			if(!keyPressed[2] && !keyPressed[22] && !keyPressed[32])
			{
				break;
			}
			return true;
		case 2:
			if(!keyPressed[6] && !keyPressed[26] && !keyPressed[36])
			{
				break;
			}
			return true;
		case 3:
			if(!keyPressed[8] && !keyPressed[28] && !keyPressed[38])
			{
				break;
			}
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Clears only the press flags of the direction's three slots; keyHeld stays set.
	 */
	public static void clearDirection(int direction)
	{
		switch(direction)
		{
		case 0:
			keyPressed[4] = false;
			keyPressed[24] = false;
			keyPressed[34] = false;
			return;
		case 1:
			keyPressed[2] = false;
			keyPressed[22] = false;
			keyPressed[32] = false;
			return;
		case 2:
			keyPressed[6] = false;
			keyPressed[26] = false;
			keyPressed[36] = false;
			break;
		case 3:
			keyPressed[8] = false;
			keyPressed[28] = false;
			keyPressed[38] = false;
			return;
		default:
			break;
		}
	}

	/**
	 * Maps action numbers to slots and counts a slot as down when it is pressed or held. For
	 * example, action 0 is the left soft key or code −21, action 5 is fire, digit 5 or 'j', action
	 * 6 is digit 0 or 'e', and actions 11–16 are the single letters i, q, c, x, p and b. Unknown
	 * actions give false.
	 */
	public static boolean isActionPressed(int action)
	{
		switch(action)
		{
		case 0:
			if(!isKeyDown(12) && !isKeyDown(40))
			{
				break;
			}
			return true;
		case 1:
			if(!isKeyDown(21) && !isKeyDown(31))
			{
				break;
			}
			return true;
		case 2:
			if(!isKeyDown(13) && !isKeyDown(41))
			{
				break;
			}
			return true;
		case 3:
			if(!isKeyDown(23) && !isKeyDown(33))
			{
				break;
			}
			return true;
		case 4:
			if(isKeyDown(42))
			{
				return true;
			}
			break;
		case 5:
			if(!isKeyDown(5) && !isKeyDown(25) && !isKeyDown(35))
			{
				break;
			}
			return true;
		case 6:
			if(!isKeyDown(20) && !isKeyDown(43))
			{
				break;
			}
			return true;
		case 7:
			if(!isKeyDown(27) && !isKeyDown(37))
			{
				break;
			}
			return true;
		case 8:
			if(!isKeyDown(11) && !isKeyDown(44))
			{
				break;
			}
			return true;
		case 9:
			if(!isKeyDown(29) && !isKeyDown(39))
			{
				break;
			}
			return true;
		case 10:
			if(!isKeyDown(10) && !isKeyDown(45))
			{
				break;
			}
			return true;
		case 11:
			if(isKeyDown(46))
			{
				return true;
			}
			break;
		case 12:
			if(isKeyDown(47))
			{
				return true;
			}
			break;
		case 13:
			if(isKeyDown(48))
			{
				return true;
			}
			break;
		case 14:
			if(isKeyDown(49))
			{
				return true;
			}
			break;
		case 15:
			if(isKeyDown(50))
			{
				return true;
			}
			break;
		case 16:
			if(isKeyDown(51))
			{
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Consumes an action by clearing the press flags of its slots. Only action 10 also clears the
	 * held flags, so the other actions still report true through isKeyDown while their key stays
	 * held.
	 */
	public static void clearAction(int action)
	{
		switch(action)
		{
		case 0:
			clearKeyPressedAt(12);
			clearKeyPressedAt(40);
			return;
		case 1:
			clearKeyPressedAt(21);
			clearKeyPressedAt(31);
			return;
		case 2:
			clearKeyPressedAt(13);
			clearKeyPressedAt(41);
			return;
		case 3:
			clearKeyPressedAt(23);
			clearKeyPressedAt(33);
			return;
		case 4:
			clearKeyPressedAt(42);
			return;
		case 5:
			clearKeyPressedAt(5);
			clearKeyPressedAt(25);
			clearKeyPressedAt(35);
			return;
		case 6:
			clearKeyPressedAt(20);
			clearKeyPressedAt(43);
			return;
		case 7:
			clearKeyPressedAt(27);
			clearKeyPressedAt(37);
			return;
		case 8:
			clearKeyPressedAt(11);
			clearKeyPressedAt(44);
			return;
		case 9:
			clearKeyPressedAt(29);
			clearKeyPressedAt(39);
			return;
		case 10:
			clearKeyPressedAt(10);
			clearKeyPressedAt(45);
			clearHeldKey(10);
			clearHeldKey(45);
			return;
		case 11:
			clearKeyPressedAt(46);
			return;
		case 12:
			clearKeyPressedAt(47);
			return;
		case 13:
			clearKeyPressedAt(48);
			return;
		case 14:
			clearKeyPressedAt(49);
			return;
		case 15:
			clearKeyPressedAt(50);
			return;
		case 16:
			clearKeyPressedAt(51);
			break;
		default:
			break;
		}
	}

	/**
	 * Scans the slots rather than indexing directly, so an out-of-range index returns false
	 * instead of throwing.
	 */
	public static boolean isKeyDown(int index)
	{
		for(int i = 0; i < keyPressed.length; i++)
		{
			if(i == index && (keyPressed[i] || keyHeld[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any slot is pressed or held.
	 */
	public static boolean hasAnyKey()
	{
		for(int i = 0; i < keyPressed.length; i++)
		{
			if(keyPressed[i] || keyHeld[i])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Key input counts as enabled in quantity mode or once a physical key has been used.
	 */
	public static boolean isKeyInputEnabled()
	{
		if(!Scrollbar.qtyMode && !WorldScreen.keyboardActive)
		{
			return false;
		}
		return true;
	}

	/**
	 * Soft keys are hidden only on touch devices that have not switched to key input.
	 */
	public static boolean shouldShowSoftKeys()
	{
		if(hasPointerEvents && !isKeyInputEnabled())
		{
			return false;
		}
		return true;
	}

	public static boolean isTrialMode()
	{
		return false;
	}

	public static boolean isDebugMode()
	{
		return false;
	}

	public static boolean hasOpenScreen()
	{
		if(currentScreen == null && overlayScreen == null && !popupMenu.isActive)
		{
			return false;
		}
		return true;
	}

	/**
	 * Shows the connection-loss message unless the secondary connection is active. Outside the
	 * lobby and waiting screens it offers a back item plus the status item through showMessage; on
	 * those two screens only the status item is offered, through showDialog.
	 */
	public static void showStatusMessage()
	{
		if(!connectingAlt)
		{
			String s = GameTextTable.serverDisconnectMessage;
			// Status texts of 10 characters or fewer are ignored and the default disconnect
			// message is shown instead.
			if(pendingStatus != null && pendingStatus.length() > 10)
			{
				s = pendingStatus;
				pendingStatus = "";
			}
			boolean flag = false;
			ObjectList c = new ObjectList();
			if(mainScreen != lobbyScreen && mainScreen != waitingScreen)
			{
				c.add(WorldScreen.backMenuItem);
				flag = true;
			}
			c.add(chatBox.statusMenuItem);
			if(flag)
			{
				showMessage(s, c);
			}
			else
			{
				showDialog(s, c, false);
			}
		}
	}

	// clock text shifted to UTC+7
	public static String getClockText()
	{
		long now = System.currentTimeMillis();
		// Example: 3,600,000 ms after the epoch gives (1 + 7) % 24 = 8 and 0 minutes, so the text
		// is "8h 0'". Minutes are not zero-padded.
		return (new StringBuffer()).append((now / 1000L / 60L / 60L + 7L) % 24L).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
	}

	public static boolean isLowGraphics()
	{
		if(lowGraphics)
		{
			return true;
		}
		return false;
	}

	/**
	 * Drops every static reference and zeroes every counter, including the key arrays and
	 * popupMenu. Input methods, noScreenOpen and hasOpenScreen need resetDefaults (or cinitclone)
	 * to run again before they are used.
	 */
	public static void clears()
	{
		nightMode = 0;
		serverRegion = 0;
		lowGraphics = false;
		instance = null;
		keyHeld = null;
		keyBuffer = null;
		keyPressed = null;
		pointerPressed = false;
		pointerReleased = false;
		pointerClicked = false;
		pointerDragged = false;
		pointerEvent = false;
		pointerCancelled = false;
		smallScreen = false;
		offBackground = false;
		tallScreen = false;
		showBackground = false;
		hasPointerEvents = false;
		pointerX = 0;
		pointerY = 0;
		pointerDownX = 0;
		pointerDownY = 0;
		lastTimeMillis = 0L;
		elapsedTime = 0L;
		footerHeight = 0;
		rowHeight = 0;
		itemHeight = 0;
		shakeTimer = 0;
		frameCounter = 0;
		frameTick = 0;
		textY = 0;
		popupTimer = 0;
		lastKeyCode = 0;
		eventQueue = null;
		nightValue = 0;
		mainScreen = null;
		currentScreen = null;
		overlayScreen = null;
		dialogScreen = null;
		panelScreen = null;
		menuScreen = null;
		chatBox = null;
		friendPanel = null;
		connection = null;
		lobbyScreen = null;
		mapScreen = null;
		spriteSetA = null;
		 spriteSetB = null;
		settings = null;
		waitingScreen = null;
		popupMenu = null;
		popupMenuSub = null;
		hudBar = null;
		uiRoot = null;
		uiSecondary = null;
		uiTertiary = null;
		loginScreen = null;
		crewScreen = null;
		friendsScreen = null;
		menuButtons = null;
		tabButtons = null;
		bottomButtons = null;
		statusBar = null;
		helpPanel = null;
		infoPanel = null;
		pendingMessages = null;
		pendingStatus = null;
		channelNames = null;
		serverIndex = 0;
		cooldown = 0;
		connectingAlt = false;
		lastError = null;
		serverParity = 0;
		ssItemFlag = 0;
		spamLevel = 0;
	}

}
