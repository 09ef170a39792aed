/*
 * Runs a game's canvas. Construction loads saved settings and UI strings, sizes layout constants
 * to the screen, and builds the menus; after that, render paints one frame and update advances one
 * frame, with activeDialog taking precedence over the popup, secondaryDialog and mainScreen. Key
 * events are turned into slots of the 55-entry keyHeld and keyPressed arrays, which
 * isPressedDirection, isActionKeyHeld and isKeyHeld read back. Pointer events set press, move and
 * click flags that isPointerHit and isPointerClicked test against rectangles. All of this state is
 * static and shared; the static block fills it through initStatics, and clears nulls it again, so
 * initStatics must run before the class is used after a clear.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends GameCanvas{
	/**
	 * Set by the constructor to nightTimeFlag when the local hour is 18 or later or earlier than
	 * 6, and to 0 otherwise.
	 */
	public static byte nightFlag;

	/**
	 * Read from the saved "Main_IPWORLD" record. The value 1 selects the inline English strings, a
	 * fixed server host, the default text labels and the "_e" match sprite; any other value loads
	 * strings through UiText.loadStrings.
	 */
	public static byte worldType;

	/**
	 * Loaded from the "SUB_LOWGRAPHIC" record as a nonzero byte and reported by isLowGraphic.
	 */
	public static boolean lowGraphic;

	/**
	 * Wrapper reused every frame; render points its canvas at the Graphics it is given before any
	 * drawing happens.
	 */
	private Painter screenGraphics;

	public static GameCanvas2 instance;

	/**
	 * One flag per logical key slot, set on key down. For soft keys, digits, star and hash,
	 * onKeyUp clears only keyHeld, so these flags stay set until clearKeyFlags or clearKey runs;
	 * isKeyHeld counts either array.
	 */
	public static boolean[] keyPressed;

	/**
	 * Same 55-slot size as keyHeld; resetInput clears it.
	 */
	private static boolean[] keyPrevious;

	/**
	 * Per-slot held state, set on key down and cleared on key up; isPressedDirection reads only
	 * this array.
	 */
	public static boolean[] keyHeld;

	/**
	 * True from onPointerDown until onPointerUp or any clear helper runs.
	 */
	public static boolean pointerPressed;

	/**
	 * Set to true by onPointerUp, so isPointerHit still matches at the release position; it is
	 * cleared by the next press and by every clear helper.
	 */
	public static boolean pointerDragged;

	/**
	 * True only after a release that had no drag and no cancel. update resets it at the end of
	 * each frame, so consumers see a click for a single update.
	 */
	public static boolean pointerClicked;

	/**
	 * Becomes true once the pointer has moved 15 pixels or more from the press point; after that,
	 * every drag event queues an entry in pointerEvents.
	 */
	public static boolean pointerMoved;

	/**
	 * Set on pointer up and cleared at the end of every update.
	 */
	public static boolean pointerUsed;

	/**
	 * When set, the next release does not count as a click; both press and release reset it.
	 */
	public static boolean pointerCancelled;

	/**
	 * True when either screen dimension is below 200; this shrinks widget defaults, item height
	 * and menu row height.
	 */
	public static boolean smallScreen;

	/**
	 * Loaded from the "SUB_OFFBG" record as a nonzero byte.
	 */
	public static boolean offBackground;

	/**
	 * True on touch devices whose screen is shorter than 220 pixels; the menu panel then gets 30
	 * pixels more height and moves up 15.
	 */
	public static boolean extraTopOffset;

	/**
	 * Loaded from "SUB_TAITHO" (byte equal to 1). When set, render fills the whole screen black
	 * before the main screen paints.
	 */
	public static boolean drawBackground;

	/**
	 * Captured once in the constructor; it selects the touch layout and decides whether
	 * pointerEvents is created.
	 */
	public static boolean hasPointerEvents;

	public static int pointerX;

	public static int pointerY;

	/**
	 * Position of the last pointer down. onPointerDragged uses it for the drag threshold and
	 * isPressStartInside tests it.
	 */
	public static int pressX;

	public static int pressY;

	/**
	 * Refreshed from the system clock on every fifth update rather than on every frame.
	 */
	public static long lastTimeMillis;

	public static long lastTimeCheck;

	/**
	 * Fixed at 25 by initStatics; the menu panel height and vertical centring subtract it.
	 */
	public static int headerHeight;

	/**
	 * Vertical step between the pending message lines that render stacks up from the bottom of the
	 * screen.
	 */
	public static int lineHeight;

	/**
	 * 36 by default, 40 when touch is available, and 30 on small screens without touch.
	 */
	public static int itemHeight;

	/**
	 * While positive, render covers everything drawn so far with black. update lowers it by a
	 * tenth of the screen height each frame, so a value of 320 on a 320-pixel screen clears after
	 * 10 frames.
	 */
	public static int fadeTimer;

	/**
	 * Incremented every update and wrapped to 0 after it passes 12000; frameTick is derived from
	 * it.
	 */
	public static int frameCounter;

	public static int frameTick;

	public static int statusBarHeight;

	/**
	 * Decremented once per update until it reaches zero.
	 */
	public static int delayTimer;

	/**
	 * Last key code in the typing range while qtyEnabled is on, reset to 0 on any key up in that
	 * mode. It lets the same key press set one of the slots 21 to 29 in onKeyHeld.
	 */
	private static int lastKeyCode;

	/**
	 * Created only on touch devices. onPointerDown empties it, and each drag event after the
	 * threshold appends one entry.
	 */
	private static ItemList pointerEvents;

	/**
	 * Value copied into nightFlag during night hours; initStatics sets it to 1.
	 */
	public static byte nightTimeFlag;

	/**
	 * Screen that receives input and content updates when no dialog, popup or refresh screen is in
	 * the way; it is painted first and ticked on every frame.
	 */
	public static Screen2 mainScreen;

	/**
	 * Topmost dialog. While set, it receives every key and every update, and render draws it
	 * instead of the popup and the message list.
	 */
	public static Panel activeDialog;

	/**
	 * Drawn beneath activeDialog. It gets key input whenever activeDialog is null; in update it
	 * also yields to an active popup.
	 */
	public static Panel secondaryDialog;

	public static Panel tertiaryDialog;

	public static TableMenu unusedPanel;

	public static BoardPanel statusPanel;

	public static GameScene2 messageBox;

	public static TileMap clockPanel;

	public static PacketHandler playerData;

	public static Backdrop loginScreen;

	public static LoginScreen hud;

	public static HudOverlay leftPanel;

	public static HudOverlay rightPanel;

	public static ActionSender inputState;

	public static GameScreen3 chatScreen;

	/**
	 * Tested by render, update, isFree and isDialogOpen without a null check, so it must stay
	 * non-null between initStatics and clears.
	 */
	public static MenuPanel2 popup;

	public static MenuPanel2 tooltip;

	public static BattleScreen dialogs;

	public static ListMenu menuGroup;

	public static ListMenu menuGroupB;

	public static ListMenu menuGroupC;

	public static TabbedChatPanel worldMap;

	public static ManagePanel tabBar;

	public static ClientUtils friendList;

	public static ShopPanel inventoryMenu;

	public static ShopPanel questMenu;

	public static ShopPanel teleportMenu;

	public static Login shopPanel;

	public static InventoryPanel skillPanel;

	public static GameChatPanel buffPanel;

	/**
	 * Text lines that render stacks at the bottom of the screen while GameScene2.flagL is set.
	 */
	private static ItemList pendingMessages;

	private boolean initialized;

	/**
	 * A pending message longer than 10 characters that showConnectionError shows once instead of
	 * the default failure text; connectToServer empties it.
	 */
	public static String queuedMessage;

	public static String[][] serverList;

	/**
	 * Chooses the host and port in connectToServer when worldType is not 1; values outside 0 to 4
	 * fall to the default entry.
	 */
	public static int serverIndex;

	/**
	 * Set to 4500 on every key or pointer press and counted down by one on each update.
	 */
	public static int reconnectDelay;

	/**
	 * True after connectToLoginServer and false after connectToServer; showConnectionError does
	 * nothing while it is true.
	 */
	private static boolean isLoginConnection;

	public static String lastMessage;

	/**
	 * Only its parity matters: connectToLoginServer picks one host for even values and another for
	 * odd ones.
	 */
	public static int serverSelector;

	/**
	 * Loaded from the "SUB_SSITEM" record; it keeps 0 if the record is missing or unreadable.
	 */
	public static byte ssItemSetting;

	/**
	 * Loaded from the "SUB_SPAM" record; a read error resets it to 0.
	 */
	public static byte spamFilter;

	static {
		// Registers the class and then fills every static through initClass, so the arrays and
		// popup exist before the constructor runs.
		Static.regClass(78);
		initClass();
	}

	/**
	 * Resets only a subset of the statics. Fields such as hasPointerEvents, itemHeight and the
	 * menus keep their current values, and pointerEvents is left for the constructor to create on
	 * touch devices.
	 */
	public static void initStatics() {
		nightFlag = 0;
		worldType = 0;
		lowGraphic = false;
		// The key arrays need 55 slots because onKeyHeld writes indices up to 51.
		keyPressed = new boolean[55];
		keyPrevious = new boolean[55];
		keyHeld = new boolean[55];
		pointerPressed = false;
		pointerDragged = false;
		pointerClicked = false;
		pointerMoved = false;
		pointerUsed = false;
		pointerCancelled = false;
		smallScreen = false;
		offBackground = false;
		extraTopOffset = false;
		drawBackground = false;
		lastTimeMillis = 0L;
		lastTimeCheck = 0L;
		headerHeight = 25;
		lineHeight = 15;
		fadeTimer = 0;
		delayTimer = 0;
		nightTimeFlag = 1;
		playerData = new PacketHandler();
		inputState = new ActionSender();
		popup = new MenuPanel2();
		tooltip = new MenuPanel2();
		pendingMessages = new ItemList((byte) 0);
		queuedMessage = "";
		serverList = new String[][]{{ "Kho Báu Hải Tặc" },{ "Global" }
		};
		serverIndex = 0;
		reconnectDelay = 0;
		isLoginConnection = false;
		lastMessage = "";
		serverSelector = 0;
		ssItemSetting = 0;
		spamFilter = 0;
	}

	/**
	 * Calls initStatics; the static block runs this once at class load.
	 */
	public static void initClass() {
		GLogger.addValue(11);
		initStatics();
	}

	/**
	 * The order of steps matters: worldType must be read before the strings are chosen, and the
	 * screen size and touch flags must be known before initGame sizes the menus from them.
	 */
	public GameCanvas2() {
		screenGraphics = new Painter();
		initialized = false;
		// If the record is missing, worldType keeps its value from initStatics (0). If the read
		// fails, worldType is forced to 0.
		byte data[] = MathUtil.readFile("Main_IPWORLD");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				worldType = dataStream.readByte();
				dataStream.close();
			} catch (Exception e) {
				worldType = 0;
			}
		}
		// For world 1, every UiText entry is assigned inline here; any other world loads its
		// strings through UiText.loadStrings in the else branch.
		if (worldType == 1) {
			UiText.QuitMasterDiscipleTitle = "Quit Master and Disciple";
			UiText.QuitMdButton = "Quit MD";
			UiText.MdPointLabel = "MD point";
			UiText.WantDiscipleSuffix = " want to be your disciple.";
			UiText.GetMasterButton = "Get Master";
			UiText.PlayerLabel = "Player";
			UiText.TitleLabel = "Title: ";
			UiText.MasterLabel = "Master";
			UiText.DiscipleLabel = "Disciple";
			UiText.MdLevelLabel = "MD Level: ";
			UiText.PersonalMdPointLabel = "Personal MD point: ";
			UiText.AccumulationLabel = "Accumulation";
			UiText.UpgradeFashionButton = "Upgrade fashion";
			UiText.JourneyBadgeTitle = "JOURNEY BADGE";
			UiText.PointLabel = "point";
			UiText.RubiesMilestonesTitle = "RUBIES Milestones";
			UiText.DonationLabel = "Donation";
			UiText.PickUpCakeButton = "Pick up cake";
			UiText.BetHistoryButton = "Bet History";
			UiText.BetButton = "Bet";
			UiText.AllInButton = "All in";
			UiText.OverLabel = "Over";
			UiText.UnderLabel = "Under";
			UiText.BetLabel = "Bet:";
			UiText.PredictionLabel = "Prediction:";
			UiText.BetAmountPrompt = "Amount (1000 - 500.000)";
			UiText.BetAmountHintMsg = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
			UiText.ExplosiveBoostMsg = "explosive to boost Devil fruit power";
			UiText.SkillWord = "skill";
			UiText.AvatarWord = "avatar";
			UiText.ComingSoonMsg = "Coming soon";
			UiText.ItemTitle = "ITEM";
			UiText.AuctionTitle = "Auction";
			UiText.HighestBidLabel = "Highest bid";
			UiText.TimeRemainsLabel = "Time remains";
			UiText.ItemLabel = "Item";
			UiText.AuctionLabel = "Auction";
			UiText.HighestBidLabel2 = "Highest bid";
			UiText.TimeLabel = "Time";
			UiText.TopUpMilestonesTitle = "TOP UP MILESTONES";
			UiText.BonusGiftPrefix = "Bonus Gift - ";
			UiText.BonusGiftTitle = "Bonus Gift";
			UiText.GiftChestTitle = "Gift Chest";
			UiText.ExtolLabel = "Extol";
			UiText.ByLabel = "by";
			UiText.MostWantedTitle = "Most Wanted";
			UiText.WantedSentMsg = "The Wanted sent";
			UiText.FirstPageMsg = "You are on the first page.";
			UiText.LastPageMsg = "You are on the last page.";
			UiText.SentLabel = "Sent";
			UiText.ReceivedLabel3 = "Received";
			UiText.RewardLabel2 = "Reward";
			UiText.EmptyListLabel = "Empty list";
			UiText.AccountLabel = "Account";
			UiText.PasswordLabel = "Password";
			UiText.DeleteButton = "Delete";
			UiText.ChatButton = "Chat";
			UiText.CloseButton = "Close";
			UiText.LoginButton = "Login";
			UiText.BackButton = "Back";
			UiText.RetryButton = "Retry";
			UiText.ExitButton = "Exit";
			UiText.ConnectionFailMsg = "Connection fail. Please try again.";
			UiText.NextButton = "Next";
			UiText.LevelShortLabel = "Lv";
			UiText.ReviveButton = "Revive";
			UiText.BackToVillageButton = "Back to Village";
			UiText.ReviveByPrompt = "Do you want to revive by?";
			UiText.ReviveInVillagePrompt = "Do you want to go back to the village to revive?";
			UiText.ReceiveXpButton = "Receive XP";
			UiText.CreateButton = "Create";
			UiText.SelectButton = "Select";
			UiText.DownloadButton = "Download";
			UiText.MenuButton = "Menu";
			UiText.InventoryTitle = "Inventory";
			UiText.UseButton = "Use";
			UiText.WearFlagButton = "Wear flag";
			UiText.PkButton = "PK";
			UiText.InformationButton = "Information";
			UiText.RemoveFlagButton = "Remove flag";
			UiText.TurnOffPkButton = "Turn off PK Mode";
			UiText.ShortKeyButton = "Short key";
			UiText.KeysLabel = "Keys ";
			UiText.AddPointButton = "Add Point";
			UiText.InfoTitle = "Information";
			UiText.PriceLabel = "Price:";
			UiText.AddPointsPrompt = "Enter how many points you want to add.";
			UiText.AddPointTitle = "Add Point";
			UiText.PotentialPointsLabel = "Potential Points";
			UiText.SkillsTitle = "Skill";
			UiText.AddOnePointPrompt = "Do you want to add 1 point here.";
			UiText.SkillMaxLevelMsg = "This skill reached max level";
			UiText.BuyButton = "Buy";
			UiText.BuyAmountPrompt = "How many items you want to buy?";
			UiText.PleaseWaitMsg = "Please wait.";
			UiText.SellButton = "Sell";
			UiText.ThrowAwayButton = "Throw away";
			UiText.SellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
			UiText.ThrowConfirmFormat = "Do you want to throw %s %s away?";
			UiText.QuestLabel = "Quest";
			UiText.MainQuestSuffix = " (main)";
			UiText.SubQuestSuffix = " (sub)";
			UiText.EquipmentTitle = "Equipment";
			UiText.ReceiveButton = "Receive";
			UiText.ReturnButton = "Return";
			UiText.TalkButton = "Talk";
			UiText.CollectLabel = "Collect";
			UiText.KillLabel = "Kill";
			UiText.CancelButton = "Cancel";
			UiText.ShowButton = "Show";
			UiText.GroupInfoTitle = "Group Information";
			UiText.QuestItemLabel = "Quest Item";
			UiText.GroupLabel = "Group";
			UiText.GroupInviteSuffix = " invite you to group?";
			UiText.AcceptButton = "Accept";
			UiText.InvitePartyButton = "Invite Party";
			UiText.LeaveButton = "Leave";
			UiText.KickFromGroupButton = "Kick from group";
			UiText.AddFriendButton = "Add friend";
			UiText.MenuTitle = "Menu";
			UiText.TalkLabel = "Talk";
			UiText.CrewButton = "Crew";
			UiText.CaptainButton = "Captain";
			UiText.MessagesButton = "Messages";
			UiText.AnnouncementLabel = "Announcement";
			UiText.ThisTabLabel = "this tab";
			UiText.ChangeButton = "Change";
			UiText.EquipmentNotFoundMsg = "Equipment not found";
			UiText.RegisterButton = "Register";
			UiText.NamePasswordRequiredMsg = "Name and password is required";
			UiText.CharacterNameRequiredMsg = "Character name is required";
			UiText.DoneButton = "Done";
			UiText.SettingsTitle = "Setting";
			UiText.PriorityLabel = "Priority";
			UiText.DamageLabel = "Damage";
			UiText.MpCostLabel = "MP Cost";
			UiText.TargetCountLabel = "Number of targets";
			UiText.MultiTargetRangeLabel = "Multi Target Range";
			UiText.CooldownLabel = "Cool down";
			UiText.SkillLabel = "Skill";
			UiText.AutoHealLabel = "Auto Heal";
			UiText.AutoAttackLabel = "Auto attack";
			UiText.OnLabel = "On ";
			UiText.OffLabel = "Off ";
			UiText.FriendRequestSuffix = "want to make friend with you";
			UiText.FriendListEmptyMsg = "Friends list is empty";
			UiText.FriendListTitle = "Friends list";
			UiText.BlackListTitle = "Black List";
			UiText.UpdateButton = "Update";
			UiText.NextPageButton = "Next page";
			UiText.PreviousPageButton = "Previous page";
			UiText.DeleteFriendButton = "Delete friend";
			UiText.EventsButton = "Events";
			UiText.MakeFriendButton = "Make friend invitation";
			UiText.InviteToGroupButton = "Invite to Group";
			UiText.ViewButton = "View";
			UiText.KeysTouchLabel = "Keys Touch";
			UiText.TouchScreenLabel = "Touch screen";
			UiText.GetButton = "Get";
			UiText.PutButton = "Put";
			UiText.CheckingDataMsg = "Checking Game Data. Please wait.";
			UiText.NotEnoughEnergyMsg = "Not enough energy";
			UiText.InventoryFullMsg = "Inventory full";
			UiText.AutoCollectItemsLabel = "auto collect items";
			UiText.ProcessingLabel = "Processing";
			UiText.DoneLabel = "Done";
			UiText.ReceiveColonLabel = "Receive:";
			UiText.ReturnQuestLabel = "Return quest: ";
			UiText.AcceptChallengeButton = "Accept challenge request";
			UiText.ChallengeButton = "Challenge";
			UiText.ChallengeInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
			UiText.FunctionLabel = "Function";
			UiText.LearnButton = "Learn";
			UiText.StickLabel = "stick";
			UiText.InWord = "in";
			UiText.CannotConnectMsg = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
			UiText.DownloadFailMsg = "Downloading data fail. Please try again";
			UiText.AreaLabel = "Area";
			UiText.BeriLabel = "Beri";
			UiText.RubyLabel = "Ruby";
			UiText.EmailOrPhoneLabel = "Email or phone number";
			UiText.PasswordInputLabel = "Password";
			UiText.CharacterNameLabel = "Character Name";
			UiText.ReceiveRewardLabel = "Receive:";
			UiText.RepeatQuestSuffix = " (repeat)";
			UiText.NewQuestTitle = "New Quest";
			UiText.NewQuestHintFormat = "Let's come and see %s for a new quest.";
			UiText.QuestButton = "Quest";
			UiText.TeleportButton = "Teleport";
			UiText.SellPromptPrefix = "Do you want to sell ";
			UiText.WhiteLabel = "White";
			UiText.NoWhiteItemMsg = "You don't have any white item in your inventory";
			UiText.WhiteGreenLabel = "White and Green";
			UiText.NoWhiteGreenItemMsg = "You don't have any white and green items in your inventory";
			UiText.SellManyButton = "Sell many";
			UiText.ItemsWord = "items";
			UiText.LogoutTrainingPrompt = "Do you want to log out? Your character will be in traning mode";
			UiText.LogoutPrompt = "Do you want to log out?";
			UiText.DeleteAccountPrompt = "Do you want to delete your account?";
			UiText.DayWord = "day";
			UiText.HourWord = "hour";
			UiText.MinuteWord = "minute";
			UiText.CharacterDeletedAfterMsg = "your characted will be deleted after";
			UiText.CharacterLockedMsg = "your character is locked, will be openned after";
			UiText.DeleteCharacterButton = "Delete character";
			UiText.PassiveSkillLabel = "Passive skill";
			UiText.DownloadingLabel = "Downloading ";
			UiText.LoadingDataMsg = "Loading data.";
			UiText.LogoutButton = "Log out";
			UiText.SupporterGreeting = "I am your supporter";
			UiText.PositionLabel = "Position ";
			UiText.FreeLabel = "Free";
			UiText.ScreenLabel = "Screen";
			UiText.StartGameButton = "Start Game";
			UiText.SelectSupporterButton = "Select Supporter";
			UiText.PotentialLabel = "Potential";
			UiText.NoPotentialPointsMsg = "You are out of Potential Points?";
			UiText.LoggingInMsg = "Logging in. Please wait.";
			UiText.WorldChannelLabel = "World Channel";
			UiText.ContentLabel = "Content";
			UiText.UpgradeButton = "Upgrade";
			UiText.MaterialWord = "material";
			UiText.GetLabel = "Get";
			UiText.PutLabel = "Put";
			UiText.EnhanceButton = "Enhance";
			UiText.SplitItemButton = "Split Item";
			UiText.DestroyButton = "Destroy";
			UiText.CombineMaterialsTitle = "Combine Materials";
			UiText.CombineButton = "Combine";
			UiText.CombineAmountPrompt = "Enter the number that you want to combine";
			UiText.SwitchToKeysMsg = "Switch to virtual keys Mode";
			UiText.SwitchToTouchMsg = "Switch to Touch Mode";
			UiText.PkOffMsg = "PK mode is off";
			UiText.PkOnMsg = "PK mode is turned On";
			UiText.TradeButton = "Trade";
			UiText.LockButton = "Lock";
			UiText.EnterMoneyButton = "Enter money";
			UiText.ConfirmButton = "Confirm";
			UiText.TradeMoneyPrompt = "Enter money that you want to trade";
			UiText.TradeInvitationTitle = "Trade Invitation";
			UiText.TradeInviteSuffix = "want to invite you to have a trade";
			UiText.TradeItemAmountPrompt = "Enter number of items that you want to trade";
			UiText.TransporterGreeting = "I am a trasporter";
			UiText.TransportButton = "Transport";
			UiText.ExchangeButton = "Exchange";
			UiText.PersonalLabel = "Personal";
			UiText.XpLabel = "Xp: ";
			UiText.PickUpFriendButton = "Pick up a friend";
			UiText.GuideGreeting = "I will guide you. Let's go";
			UiText.AllLabel = "All";
			UiText.ChestLabel = "Chest";
			UiText.AutoPutLabel = "Automatically Put";
			UiText.AutoPutPrompt = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
			UiText.CannotChangeStatusMsg = "Cannot change status when spawned";
			UiText.AmountLabel = "Amount";
			UiText.OceanSkillOnlyMsg = "This skill can only be used on ocean";
			UiText.FullHpMsg = "You are full of HP";
			UiText.FullMpMsg = "You are full of MP";
			UiText.LowSettingLabel = "low setting";
			UiText.CompleteSkillSeriesMsg = "Complete the series of Skill to wake up the character";
			UiText.ActiveSkillLabel = "Active skill";
			UiText.SeaSkillLabel = "Sea skill";
			UiText.JobSkillLabel = "Job skill";
			UiText.BuffSkillLabel = "Buff Skill";
			UiText.NewGameButton = "New Game";
			UiText.LoginTitle = "Login";
			UiText.RegisterSuccessMsg = "Register successfully";
			UiText.GuideButton = "Guide";
			UiText.SkipButton = "Skip";
			UiText.PirateLabel = "Pirate";
			UiText.GoodLuckMsg = "Good luck have fun";
			UiText.LearnSkillHintMsg = "Talk to Gap to learn skill";
			UiText.OwnedWord = "owned";
			UiText.CancelLabel = "Cancel";
			UiText.EquippedLabel = "Equipped";
			UiText.NewSkillLabel = "New Skill";
			UiText.ItemsLabel = "items";
			UiText.AddPotentialPrompt = "How many potential point do you want to add to ";
			UiText.ExtendButton = "Extend";
			UiText.TakeAllMaterialButton = "Take all material out";
			UiText.TakeOutAmountPrompt = "How many do you want to take out ";
			UiText.InputAmountLabel = "Input amount";
			UiText.PutInAmountPrompt = "How many do you want to put in ";
			UiText.SearchButton = "Search";
			UiText.ReadyButton = "Ready";
			UiText.CancelSearchButton = "Cancel";
			UiText.PvpWelcomeMsg = "Welcome to PvP Arena";
			UiText.FindingOpponentMsg = "Finding opponent";
			UiText.ReadyCountdownMsg = "30s to be ready.\nRemaining time is:";
			UiText.GiveUpFindingMsg = "You are just giving up finding opponent";
			UiText.PvpPointsLabel = "PvP Points: ";
			UiText.WinLoseLabel = "Win/Lose: ";
			UiText.WaitOpponentReadyMsg = "Wait for opponent ready";
			UiText.ReadyRemainingMsg = "READY. \nRemaining time is:";
			UiText.JoiningMatchMsg = "Joining match";
			UiText.PutUpgradeItemMsg = "Please put the item that you want to upgrade in";
			UiText.BuyPromptPrefix = "Do you want to buy ";
			UiText.FightLabel = "Fight: ";
			UiText.SupportColonLabel = "Support: ";
			UiText.BuffNotLearnedMsg = "Buff skill is not learned yet";
			UiText.TeamInternalPointsLabel = "Team Internal Points";
			UiText.LevelUpSuffix = " Level Up";
			UiText.SupportButton = "Support";
			UiText.MainPageButton = "Main page";
			UiText.ForumButton = "Forum";
			UiText.ChangePasswordButton = "Change Password";
			UiText.ForgotPasswordButton = "Forgot Password";
			UiText.JoinPartyRequestSuffix = " want to join your party";
			UiText.JoinGroupButton = "Join Group";
			UiText.AdminTestButton = "Admin Test";
			UiText.EnhanceTitle = "Enhance";
			UiText.PunchSocketButton = "Punch a socket";
			UiText.ItemNotFoundMsg = "Item not found.";
			UiText.PutEnhanceStoneMsg = "Please put in the stone that you want to enhance.";
			UiText.EnhanceItemTitle = "Enhance Item";
			UiText.ItemSocketingTitle = "Item socketing";
			UiText.SeparateStoneButton = "Separate Stone";
			UiText.TakeStoneButton = "Take Stone";
			UiText.CombineStoneButton = "Combine Stone";
			UiText.OpenNextButton = "Open Next";
			UiText.CombineTitle = "Combine";
			UiText.ContinueButton = "Continue";
			UiText.TopUpButton = "Top up";
			UiText.ProcessingWaitMsg = "Processing. Please wait";
			UiText.ExitToLoginPrompt = "Exit to login screen?";
			UiText.LockedLabel = "Locked";
			UiText.InputTheAmountLabel = "Input the amount";
			UiText.KeepCombiningButton = "Keep Combining";
			UiText.SoundLabel = "Sound";
			UiText.ThemeSongLabel = "Theme song";
			UiText.EffectLabel = "Effect";
			UiText.RemoveButton = "Remove";
			UiText.ListButton = "List";
			UiText.AutoReviveUsedMsg = "Auto revive is used";
			UiText.AutoReviveOnMsg = "Auto revive is ON";
			UiText.AutoReviveItemLabel = "Auto use revive item";
			UiText.RedLineFailedMsg = "RedLine pass failed";
			UiText.RedLinePassedMsg = "RedLine passed";
			UiText.ActiveDevilSkillLabel = "Active Devil Skill";
			UiText.PassiveDevilSkillLabel = "Passive Devil Skill";
			UiText.BuffDevilSkillLabel = "Buff Devil Skill";
			UiText.StartButton = "Start";
			UiText.SelectFlagButton = "Select flag";
			UiText.ClearRamButton = "Clear RAM";
			UiText.RamErasedMsg = "RAM erased. Please restart game";
			UiText.TouchToReconnectMsg = "Cannot connect. Touch screen again to reconnect";
			UiText.CrewTitle = "Crew";
			UiText.BrotherLabel = "Brother";
			UiText.MinutesAgoSuffix = " minute(s) ago";
			UiText.HoursSuffix = " hour(s)";
			UiText.CaptainRank = "Captain";
			UiText.OfficerRank = "Officer";
			UiText.NavigatorRank = "Navigator";
			UiText.PirateRank = "Pirate";
			UiText.SendGiftButton = "Send Gift";
			UiText.CrewQuestButton = "Quest";
			UiText.LevelLabel = "Level";
			UiText.KickButton = "Kick";
			UiText.SendGiftTitle = "Send Gift";
			UiText.PromoteButton = "Promote";
			UiText.DoYouWantPrefix = "Do you want to ";
			UiText.LeaveCrewPrompt = "Leave the Crew?";
			UiText.LeaveCrewButton = "Leave";
			UiText.IndexLabel = "Index";
			UiText.NewAnnouncementPrompt = "Enter new announcement";
			UiText.CrewAnnouncementTitle = "Crew Annoucement";
			UiText.DeclineButton = "Decline";
			UiText.CrewJoinRequestSuffix = " send a request to join your Crew?";
			UiText.DonateButton = "Donate";
			UiText.SelectPromptPrefix = "Do you want to select ";
			UiText.CrewFlagSuffix = " as your Crew 's flag?";
			UiText.InviteToCrewButton = "Invite to Crew";
			UiText.RequestCrewButton = "Send Request to Crew";
			UiText.ClanInvitationTitle = "Clan invitation";
			UiText.CrewInviteSuffix = " want to invite you to the Crew.";
			UiText.OkButton = "Ok";
			UiText.TransformButton = "Transform";
			UiText.RateColonLabel = "Rate: ";
			UiText.MoveEnhancePrompt = "Do you want to move enhance points from 2 items with the fee is ";
			UiText.SetupAutoAttackMsg = "Need to setup auto attack first";
			UiText.CrewSuffix = " (Crew)";
			UiText.UpgradeWord = "upgrade";
			UiText.DaysAgoSuffix = "day(s) ago";
			UiText.WeekAgoLabel = "1 week ago";
			UiText.YouLabel = "You";
			UiText.CrewInventoryTitle = "Crew Inventory";
			UiText.ResetButton = "Reset";
			UiText.ResetTimesLabel = "Reset times: ";
			UiText.NotificationTitle = "Notification";
			UiText.LaughText = "Ha ha";
			UiText.UnderageLimitMsg = "Player under 18yo is under 180min/day limit";
			UiText.ReceiveGiftButton = "Receive Gift";
			UiText.ReceivedGiftLabel = "Received Gift";
			UiText.LastRecordLabel = "Last Record";
			UiText.NotForSaleLabel = "Not for sale";
			UiText.ShowNameLabel = "show name";
			UiText.NoDataLabel = "No data";
			UiText.PagePrefix = "Page ";
			UiText.WaitingRoomSuffix = " people in the waiting room.";
			UiText.ShowHatLabel = "Show hat";
			UiText.FashionWeaponLabel = "Fashion weapon";
			UiText.PageLabel = "Page";
			UiText.GetItemButton = "Get";
			UiText.StopSellingButton = "Stop selling";
			UiText.WeaponHatTab = "Weapon - Hat";
			UiText.ClothesTab = "Clothes";
			UiText.JewelryTab = "Jewelry ";
			UiText.UpgradeDevilButton = "Upgrade Devil";
			UiText.UpgradeSkillButton = "Upgrade Skill";
			UiText.ShopButton = "Shop";
			UiText.CurrentlyLabel = "Currently";
			UiText.DungeonLabel = "Dungeon";
			UiText.MaxLabel = "Max";
			UiText.MaxLevelLabel = "Max level";
			UiText.DevilLevelLabel = "Devil level: ";
			UiText.DecorateButton = "Decorate";
			UiText.ExchangeGiftButton = "Exchange gift";
			UiText.CheckServerButton = "Check server";
			UiText.GiftLabel = "Gift";
			UiText.HealthWarningMsg = "For good health, please limit playing no more than 180 minutes a day.";
			UiText.PassedMsg = "You Passed";
			UiText.FailedMsg = "You failed";
			UiText.ClickSearchMsg = "Click search when you are ready";
			UiText.SearchingOpponentMsg = "Searching for opponent";
			UiText.InMatchMsg = "Currently in match";
			UiText.OpenButton = "Open";
			UiText.QuestTitle = "Quest";
			UiText.WantedTitle = "WANTED";
			UiText.NoEventMonsterMsg = "No event monster near you. Put ball in skill bar to throw.";
			UiText.LevelTooLowMsg = "1 Your level is too low for this quest. Comeback when reach level ";
			UiText.BackgroundLabel = "Background";
			UiText.QuickChatButton = "Quick chat";
			UiText.ServerShortLabel = "Sv";
			UiText.ChangeEquipmentTitle = "Change equipment";
			UiText.SelectEquipmentMsg = "Please select your equipment to continue.";
			UiText.ChangeSuccessSuffix = " Change successful.";
			UiText.SetupSuccessSuffix = " Set up successful.";
			UiText.ChooseQuicklyLabel = "Choose quickly";
			UiText.IngredientLabel = "Ingredient";
			UiText.MosaicStoneLabel = "Mosaic stone";
			UiText.BothLabel = "Both";
			UiText.TakeAllMosaicButton = "Take all mosaic stones";
			UiText.PutAllIngredientsButton = "Put all ingredients into chest";
			UiText.PutAllMosaicButton = "Put all mosaic stones into chest";
			UiText.SystemLabel = "System";
			UiText.AutoReloginMsg = "You were disconnected from the server and auto re-logged in at: ";
			UiText.ActivityLabel = "Activity: ";
			UiText.MasterButton = "Master";
			UiText.FanpageButton = "Fanpage";
			UiText.PerfectLabel = "Perfect";
			UiText.PerfectShopTitle = "Perfect Shop";
			UiText.NoSeastoneMsg = "You have not put seastone in yet";
			UiText.CreatePrefix = "Create ";
			UiText.ActivateButton = "Activate";
			UiText.ActivateHideLineButton = "Activate hide line";
			UiText.TreasureLabel = "Treasure";
			UiText.GrowlText = "Gruuu..u ..u ...";
			UiText.BarkText = "woof woof woof";
			UiText.StartLabel = "Start";
			UiText.IncreasePowerBoostLabel = "Increase Power Boost Points";
			UiText.DecreasePbLabel = "Decrease PB: ";
			UiText.FriendlyMatchLabel = "Friendly match";
			UiText.SuperRankLabel = "Super Rank";
			UiText.PvpChallengeFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
			UiText.SuperStoneLabel = "Super stone";
			UiText.SuperStoneTitle = "Super stone";
			UiText.MaterialStoneLabel = "Material stone";
			UiText.CrewChallengeButton = "Crew challenge";
			UiText.CrewChallengeTitle = "Crew Challenge";
			UiText.ParticipantsLabel = "Participants";
			UiText.ArrangeButton = "Arrange";
			UiText.PositionPrefix = "Position ";
			UiText.SuperStoneRequiredMsg = "Must have super stone and inlay stone to complete.";
			UiText.CrewChallengeSuffix = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
			UiText.CombineLabel = "Combine";
			UiText.CombineEquipmentTitle = "Combine Equipment";
			UiText.ShowBuffSkillLabel = "Show Buff Skill";
			UiText.PhoneBunnyEarsLabel = "Phone Bunny Ears";
			UiText.ComingSoonLabel = "Coming soon";
			UiText.LevelReduceLabel = "Level reduce: ";
			UiText.SuperUpgradeButton = "Super Upgrade";
			UiText.UpgradeDialButton = "Upgrade DIAL";
			UiText.UpgradePlusButton = "Upgrade +";
			UiText.SelectResolutionLabel = "Select Resolution:";
			UiText.ResolutionHintMsg = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			UiText.LowLabel = "Low";
			UiText.VeryLowLabel = "Very low";
			UiText.HighLabel = "High";
			UiText.IndexHeader = "--- Index ---";
			UiText.InformationHeader = "--- Information ---";
			UiText.InlayStoneHeader = "--- Inlay Stone ---";
			UiText.FullSetHeader = "--- Full set ---";
			UiText.MaterialTab = "Material";
			UiText.ItemTab = "Item";
			UiText.SellBeriButton = "Sell Beri";
			UiText.SellBeriPrompt = "How many beri do you want to sell?";
			UiText.RateLabel = "Rate";
			// These fields were already assigned a few lines above, and the later assignment wins.
			// IndexHeader therefore ends as "--- Index " and SellBeriPrompt as the million-Beri
			// wording.
			UiText.LevelReduceLabel = "Level reduce: ";
			UiText.SuperUpgradeButton = "Super Upgrade";
			UiText.UpgradePlusButton = "Upgrade +";
			UiText.SelectResolutionLabel = "Select Resolution:";
			UiText.ResolutionHintMsg = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
			UiText.LowLabel = "Low";
			UiText.VeryLowLabel = "Very low";
			UiText.HighLabel = "High";
			UiText.IndexHeader = "--- Index ";
			UiText.InformationHeader = "--- Information ---";
			UiText.InlayStoneHeader = "--- Inlay Stone ---";
			UiText.FullSetHeader = "--- Full set ---";
			UiText.MaterialTab = "Material";
			UiText.ItemTab = "Item";
			UiText.SellBeriButton = "Sell Beri";
			UiText.SellBeriPrompt = "How many million Beri do you want to sell?";
			UiText.PlusPrefix = "Plus ";
			UiText.CompareIndexMsg = "Compare the item index to currently equipped item at same level.";
			UiText.ClearButton = "Clear";
			UiText.ResellHintMsg = "Receive items and materials to resell.";
			UiText.RateLabel = "Rate";
			UiText.BlockRequestsLabel = "Block requests";
			UiText.BlockingStrangersMsg = "You are currently blocking messages from strangers.";
			UiText.MaintenanceMsg = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
			UiText.WantFromFormat = "Do you want %s from %s?";
			UiText.NotChosenMsg = "You have not chosen yet.";
			UiText.LevelInfix = " Level ";
			UiText.SuperBossLabel = "Super Boss";
			UiText.SuperBonusMsg = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
			UiText.GiveRubyButton = "Give Ruby";
			UiText.ModeNames = new String[]{ "PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink" };
			UiText.KeyBindings = new String[]{ "Q", "W", "E", "R", "T" };
					UiText.AttributeNames = new String[]{ "Strength", "Defense", "Vitality", "Intelligence", "Agility" };
					UiText.ClassNames = new String[]{ "All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner" };
			String styleGroups[][] = new String[6][];
			styleGroups[0] = new String[0];
			styleGroups[1] = new String[]{ "Luffy 1", "Luffy 2" };
			styleGroups[2] = new String[]{ "Zoro 1", "Zoro 2" };
			styleGroups[3] = new String[]{ "Sanji 1", "Sanji 2" };
			styleGroups[4] = new String[]{ "Nami 1", "Nami 2" };
			styleGroups[5] = new String[]{ "Ussop 1", "Usoop 2" };
			String styleNames[] = { "Style 1", "Style 2" };
					UiText.StatKeys = new String[]{ "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
					UiText.SkillTypeNames = new String[]{ "Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4" };
					UiText.TargetNames = new String[]{ "all", "Personal", "allies", "enemies" };
					UiText.ItemTypeNames = new String[]{ "Item", "Potion", "Gold" };
					UiText.StatusEffectNames = new String[]{ "Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison" };
					UiText.ClassDescriptions = new String[]{ "", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride" };
					UiText.EnhanceOptions = new String[]{ "Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate" };
					UiText.CrewLabels = new String[]{ "Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement" };
					UiText.MenuNames = new String[]{ "List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet" };
			String roleNames[] = { "Captain", "Officer", "Navigator" };
			UiText.TutorialHints = new String[]{ "Welcome to The Pirate War.\n Learn tips and secrets at forum forum.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look." };
					UiText.NestedStrings = new String[][]{ { "Pick all items", "Only purple items and above", "Only orange items and above", "No item" }, { "Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion" }, { "Collect all beri", "Don't collect beri" } };
					UiText.PotionUseRules = new String[]{ "Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first" };
					UiText.AutoSkillModes = new String[]{ "All Skills", "Only Basic Skills", "Turn off automatically" };
					UiText.AutoAttackModes = new String[]{ "Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically " };
					UiText.ResourceLabels = new String[]{ "bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant" };
					UiText.CardFieldNames = new String[]{ "Serial No.", "PIN" };
					UiText.IdFormFields = new String[]{ "Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email" };
					UiText.SampleIdValues = new String[]{ "John Doe", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000" };
			String loginHints[] = { "email/phone", "6-12 chars" };
			UiText.TradeStatuses = new String[]{
				   "Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"
			};
			UiText.EquipSets = new String[]{
				   "Yellow uniform", "Red uniform"
			};
			UiText.FormationNames = new String[]{
				   "Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"
			};
			UiText.CrewTasks = new String[]{
				   "Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"
			};
			UiText.LevelRanges = new String[]{
				   "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "
			};
			String levelHints[] = { "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", "" };
			UiText.SkillBonusLines = new String[]{
				   "  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"
			};
			String levelHints2[] = { "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", "" };
			UiText.NewbieHints = new String[]{ "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details" };
					UiText.BlockOptions = new String[]{ "Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again" };
					UiText.BlockDescriptions = new String[]{ "Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups" };
					UiText.ActionSuffixes = new String[]{ "", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", "" };
		} else {
			// Non-1 worlds take all UI text from UiText.loadStrings instead of the inline
			// assignments.
			UiText.loadStrings();
		}
			// The instance is published only after the strings are in place, so other code that
			// reaches it sees a complete text set.
			instance = this;
			InputScreen.init();
			// Touch support is captured once here and decides itemHeight, widget sizes and the
			// menu layout below.
			hasPointerEvents = hasPointerEvents();
			// Night mode between 18:00 and 06:00
			byte flag = 0;
			int i;
			// Field 11 of Calendar is HOUR_OF_DAY. At hour 5 the condition i < 6 holds, so the
			// flag is set; at hour 6 neither test holds, so nightFlag stays 0.
			if ((i = Calendar.getInstance().get(11)) >= 18 || i < 6) {
				flag = nightTimeFlag;
			}
			nightFlag = flag;
			// Small-screen defaults are set first; the touch branch below overwrites the widget
			// height and width but keeps largeHeight at 46.
			if (screenWidth < 200 || screenHeight < 200) {
				smallScreen = true;
				Widget.defaultWidth = 60;
				Widget.defaultHeight = 20;
				Widget.largeHeight = 46;
				ProgressBar.fillWidth = 16;
			}
			// itemHeight is resolved in order: 36 by default, 40 with touch, and 30 only for a
			// small screen without touch.
			itemHeight = 36;
			if (hasPointerEvents) {
				itemHeight = 40;
				pointerEvents = new ItemList();
				Widget.defaultHeight = 30;
				Widget.largeHeight = 46;
				Widget.defaultWidth = 70;
			} else if (smallScreen) {
				itemHeight = 30;
			}
			byte imageData[] = MathUtil
					.readFile("Main_Load_Image_Android_OK");
			if (imageData != null) {
				ByteArrayInputStream byteStream = new ByteArrayInputStream(
						imageData);
				DataInputStream dataStream = new DataInputStream(
						byteStream);
				try {
					dataStream.readUTF();
					dataStream.close();
				} catch (Exception e) {
				}
			}
			// The manual server settings and user settings are loaded before initGame, which ends
			// by opening the login screen and submitting the login.
			IpPortScreen.getInstance().load();
			SettingScreen.getInstance();
			SettingScreen.loadSettings();
			initGame();
	}

	/**
	 * Loads fonts and tables, restores several one-byte preferences from saved records, lays out
	 * the menu panel for the screen, builds the main menu tabs, and finally opens the login
	 * screen. A missing record leaves the current value untouched, and most read errors are
	 * swallowed.
	 */
	public final void initGame() {
		Fonts.loadFonts();
		MathUtil.initTanTable();
		// Two skill bars of five slots each, matching the two bars that isActionKeyHeld reads
		// through separate key slots.
		Player2.abilitySlots = new ItemSlot[2][];
		for (int i = 0; i < Player2.abilitySlots.length; i++) {
			Player2.abilitySlots[i] = new ItemSlot[5];
			for (int j = 0; j < Player2.abilitySlots[i].length; j++) {
				Player2.abilitySlots[i][j] = new ItemSlot();
			}
		}
		// World 1 overwrites the active labels with the defaults one by one, which assumes both
		// arrays are the same length or defaultLabels is longer.
		if (worldType == 1) {
			for (int i = 0; i < TextUtil.activeLabels.length; i++) {
				TextUtil.activeLabels[i] = TextUtil.defaultLabels[i];
			}
		}
		byte data[] = MathUtil.readFile("SUB_TYPETOUCH");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				GameScreen2.modeType = dataStream.readByte();
				dataStream.close();
			} catch (Exception e) {
			}
		}
		data = MathUtil.readFile("SUB_LOWGRAPHIC");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				lowGraphic = dataStream.readByte() != 0;
				dataStream.close();
			} catch (Exception e) {
			}
		}
		data = MathUtil.readFile("SUB_OFFBG");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				offBackground = dataStream.readByte() != 0;
				dataStream.close();
			} catch (Exception e) {
			}
		}
		data = MathUtil.readFile("Main_isQty");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				InputScreen.qtyEnabled = dataStream.readByte() == 1;
				dataStream.close();
			} catch (Exception e) {
			}
		}
		// Unlike the other records, this one is read as raw bytes and must hold at least two
		// bytes: byte 0 sets hudVisible and byte 1 sets chatVisible.
		data = MathUtil.readFile("MAIN_SOUND");
		if (data != null) {
			DisplayFlags.hudVisible = data[0] == 1;
			DisplayFlags.chatVisible = data[1] == 1;
		}
		data = MathUtil.readFile("SUB_TAITHO");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				drawBackground = dataStream.readByte() == 1;
				dataStream.close();
			} catch (Exception e) {
			}
		}
		data = MathUtil.readFile("SUB_SSITEM");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				ssItemSetting = dataStream.readByte();
				dataStream.close();
			} catch (Exception e) {
			}
		}
		data = MathUtil.readFile("SUB_SPAM");
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					data);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			try {
				spamFilter = dataStream.readByte();
				dataStream.close();
			} catch (Exception e) {
				spamFilter = 0;
			}
		}
		ImageLoader2.load();
		Dialog.baseHeight = 15;
		Screen2.cache = new SpringScroller();
		new SpringScroller();
		worldMap = new TabbedChatPanel();
		messageBox = new GameScene2();
		loginScreen = new Backdrop();
		clockPanel = new TileMap();
		chatScreen = new GameScreen3();
		// Touch devices shorter than 220 pixels get the taller, raised menu panel further down.
		if (screenHeight < 220 && hasPointerEvents) {
			extraTopOffset = true;
		}
		MenuPanel menuPanel;
		// A compact panel starts at 240 high and 260 wide. It is then clamped to the screen width
		// and to the screen height minus 55 and the header. For example, a 280-pixel screen allows
		// 280 - 55 - 25 = 200.
		if ((menuPanel = new MenuPanel()).compact) {
			MenuPanel.panelHeight = 240;
			MenuPanel.panelWidth = 260;
		}
		if (MenuPanel.panelWidth > screenWidth) {
			MenuPanel.panelWidth = screenWidth;
		}
		if (MenuPanel.panelHeight > screenHeight - 55 - headerHeight) {
			MenuPanel.panelHeight = screenHeight - 55 - headerHeight;
		}
		if (extraTopOffset) {
			MenuPanel.panelHeight += 30;
		}
		// Rows default to 28 pixels, and a panel shorter than 224 divides its height into 8 rows.
		// With the 200-pixel panel above, rows become 25; small screens force 16.
		MenuPanel.rowHeight = 28;
		if (224 > MenuPanel.panelHeight) {
			MenuPanel.rowHeight = MenuPanel.panelHeight / 8;
		}
		if (smallScreen) {
			MenuPanel.rowHeight = 16;
		}
		// On touch screens panelX is both the left inset and the grid cell size. Rows are capped
		// so six fit: a compact panel of 200 keeps 30 because 30 * 6 = 180 does not exceed 200.
		if (hasPointerEvents) {
			if (menuPanel.compact) {
				MenuPanel.panelX = 32;
				MenuPanel.rowHeight = 30;
			} else {
				MenuPanel.panelX = 28;
				MenuPanel.rowHeight = 28;
			}
			if (MenuPanel.rowHeight * 6 > MenuPanel.panelHeight) {
				MenuPanel.rowHeight = MenuPanel.panelHeight / 6;
			}
		} else if (smallScreen) {
			MenuPanel.panelX = 20;
		} else {
			MenuPanel.panelX = 24;
		}
		// The grid has one column per panelX pixels after a 60-pixel margin, capped at 6. A
		// 260-wide panel with panelX 32 gives 200 / 32 = 6.
		if ((ItemMenu2.columns = (MenuPanel.panelWidth - 60)
				/ MenuPanel.panelX) > 6) {
			ItemMenu2.columns = 6;
		}
		// Rows use the panel height minus twice cursorSpeed, divided by the cell size and capped
		// at 6.
		if ((ItemMenu2.gridRows = (MenuPanel.panelHeight - (menuPanel.cursorSpeed << 1))
				/ MenuPanel.panelX) > 6) {
			ItemMenu2.gridRows = 6;
		}
		// The panel is centred horizontally and placed vertically at centerY + 25 - headerHeight /
		// 2 - panelHeight / 2. With centerY 140, a header of 25 and a panel of 200, that gives 140
		// + 25 - 12 - 100 = 53.
		MenuPanel.screenX = centerX - MenuPanel.panelWidth / 2;
		MenuPanel.panelY = centerY + 25 - headerHeight / 2
				- MenuPanel.panelHeight / 2;
		if (extraTopOffset) {
			MenuPanel.panelY -= 15;
		}
		// The tabs are added in a fixed order: inventory, equipment, information, skills and
		// quests. The settings list is added only without touch, so the group holds five entries
		// with touch and six without.
		menuGroup = new ListMenu(MenuPanel.screenX);
		ItemList itemList = new ItemList();
		(inventoryMenu = new ShopPanel(
				UiText.InventoryTitle, Player2.enemies, (byte) 0,
				MenuPanel.screenX)).buildButtons();
		itemList.add(inventoryMenu);
		itemList.add(new DialScreen(
				UiText.EquipmentTitle));
		itemList.add(new UpgradePanel(UiText.InfoTitle));
		itemList.add(new ItemListPanel2(
				UiText.SkillsTitle));
		itemList.add(new ItemListPanel(UiText.QuestTitle));
		if (!hasPointerEvents) {
			itemList.add(new ListScreen(
					UiText.SettingsTitle, messageBox.buildWorldMenu()));
		}
		menuGroup.setItems(itemList);
		friendList = new ClientUtils();
		ClientUtils.init();
		// The login screen is built after the menus and the friend list, then opened and its login
		// submitted, which ends construction.
		hud = new LoginScreen();
		tabBar = new ManagePanel(Player2.craftItems);
		hud.open();
		hud.submitLogin();
	}

	/**
	 * Paints one frame in layers: the optional black background, the main screen, the health
	 * banner, secondaryDialog, then activeDialog or the popup and messages, then the info panel,
	 * the fade, the pending lines and the inventory overlay. Any exception is printed and the rest
	 * of that frame is skipped.
	 */
	public final void render(Graphics g2) {
		try {

			// The shared Painter must wrap this frame's Graphics before any fill or draw call
			// below.
			screenGraphics.canvas = g2;
			if (drawBackground) {
				screenGraphics.setColor(0);
				screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			mainScreen.paint(screenGraphics);
			// Screens may leave a translation or clip behind, so the full-screen clip is restored
			// before drawing the overlay layers.
			setClipToScreen(screenGraphics);
			// When hudOffset is positive, a black band of that height holds the health warning.
			// The image is loaded on the first such frame and drawn only from the next one.
			if (GameScene2.hudOffset > 0) {
				screenGraphics.setColor(0);
				screenGraphics.fillRect(0, 0, screenWidth,
						GameScene2.hudOffset);
				if (Draw.plus12Image == null) {
					Draw.plus12Image = ScaledImage
							.loadScaled("/interface/plus12_2.png");
				} else {
					screenGraphics.drawImage(Draw.plus12Image, 0, 0, 0);
				}

				if (Fonts.hintFont != null) {
					Fonts.hintFont.drawText(screenGraphics, UiText.HealthWarningMsg, statusBarHeight + 13, 1, 0);
				}
			}
			if (secondaryDialog != null) {
				secondaryDialog.draw(screenGraphics);
			}

			// With activeDialog set, only that dialog is drawn at this layer; otherwise the popup,
			// or the refresh screen when no popup is active, is drawn, followed by the message
			// list.
			if (activeDialog != null) {
				activeDialog.draw(screenGraphics);
			} else {
				if (popup.active) {
					popup.paint(screenGraphics);
				} else if (GameScreen.needsRefresh) {
					GameScreen.getInstance().draw(screenGraphics);
				}

				GameScreen2.drawMessages(screenGraphics, false);
			}
			// The popup and info panel are skipped while GameScene2 reports state 2 as blocked.
			if (!GameScene2.isBlocked((byte) 2)) {
				setClipToScreen(screenGraphics);
				GameScreen2.drawPopup(screenGraphics);
				if (GameScene2.playerState != null) {
					GameScreen2.drawInfoPanel(screenGraphics);
				}
			}
			setClipToScreen(screenGraphics);
			// The fade covers everything drawn so far, but the pending lines and inventory overlay
			// drawn after it stay visible.
			if (fadeTimer > 0) {
				screenGraphics.setColor(0);
				screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			if (GameScene2.flagL) {
				// First 20 lines on the left edge, the rest right-aligned
				for (int i = 0; i < pendingMessages.size(); i++) {
					String line = (String) pendingMessages.get(i);
					if (i < 20) {
						Fonts.font.drawText(screenGraphics, line, 0,
								screenHeight - lineHeight - i * lineHeight, 0);
						// The shadow copy is drawn after the main text, one pixel up and to the
						// left.
						Fonts.shadowFont.drawText(screenGraphics, line, -1,
								screenHeight - lineHeight - i * lineHeight - 1,
								0);
					} else {
						Fonts.font.drawText(screenGraphics, line, screenWidth,
								screenHeight - lineHeight - (i - 20)
										* lineHeight, 1);
						Fonts.shadowFont.drawText(screenGraphics, line,
								screenWidth - 1, screenHeight - lineHeight
										- (i - 20) * lineHeight - 1, 1);
					}
				}

			}
			HudManager.drawInventory(screenGraphics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances one frame: counters and timers, then the popup and notifications, then exactly one
	 * input receiver in the order activeDialog, popup, secondaryDialog, refresh screen and main
	 * screen. After that it ticks the main screen and clears the one-frame pointer flags.
	 * Exceptions are printed and the rest of the frame is skipped.
	 */
	public final void update() {
		try {
			// The counter wraps when it reaches 12001, so frameTick stays within 0 to 3000.
			if (++frameCounter > 12000) {
				frameCounter = 0;
			}
			frameTick = frameCounter / 4;
			if (reconnectDelay > 0) {
				reconnectDelay--;
			}
			if (frameCounter % 5 == 0) {
				lastTimeMillis = System.currentTimeMillis();
			}
			if (fadeTimer > 0) {
				fadeTimer -= screenHeight / 10;
			}

			GameScreen2.updatePopup();
			GameScreen2.updateNotifications();
			// With autoTarget set, the popup and notifications advance twice in the same frame.
			if (GameScene2.autoTarget) {
				GameScreen2.updatePopup();
				GameScreen2.updateNotifications();
			}
			if (activeDialog != null) {
				activeDialog.update();

			} else {
				// The message list advances only when no activeDialog is open.
				GameScreen2.updateMessageList();

				if (popup.active) {
					popup.animate();

					popup.tick();

				} else if (secondaryDialog != null) {
					secondaryDialog.update();

				} else if (GameScreen.needsRefresh) {
					GameScreen.getInstance().onExit();

					GameScreen.getInstance().onTick();

				} else {
					mainScreen.handleInput();

					mainScreen.updateContent();

				}
			}
			// The main screen ticks on every frame, even while a dialog owns the input.
			mainScreen.tick();
			// pointerUsed and pointerClicked are cleared only after every receiver has run, so a
			// release is visible for exactly one update.
			pointerUsed = false;
			// When dragTimer counts down to zero, GameScene2 dragging ends.
			if (GameScene2.dragTimer > 0) {
				GameScene2.dragTimer--;
				if (GameScene2.dragTimer == 0) {
					GameScene2.dragging = false;
				}
			}
			pointerClicked = false;
			if (delayTimer > 0) {
				delayTimer--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the game server host and port, then connects with CommandDispatcher as the sink. World
	 * 1 uses a fixed host. Otherwise serverIndex 0 to 4 select a host and a port of 2228 or 2239,
	 * and any other index uses port 2220. For example, index 2 uses the same host as index 1 but
	 * port 2239.
	 */
	public static void connectToServer() {
		isLoginConnection = false;
		Connection2.setSink(CommandDispatcher.getInstance());
		String s;
		int i;
		if (worldType == 1) {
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
		// A manually entered server overrides the built-in list
		if (IpPortScreen.getInstance().useServer) {
			s = IpPortScreen.getInstance().IPSERVER;
			i = IpPortScreen.getInstance().port;
		}
		Connection2.getInstance().connect(s, i);
		// The queued message is dropped on each new game connection, so a stale text is not shown
		// by showConnectionError.
		queuedMessage = "";
	}

	/**
	 * Connects to the login service on port 2229. The host comes from worldType, or from the
	 * parity of serverSelector, and the manual override is not applied here. It also sets
	 * isLoginConnection, which silences showConnectionError.
	 */
	public static void connectToLoginServer() {
		isLoginConnection = true;
		Connection2.setSink(CommandDispatcher.getInstance());
		String s;
		if (worldType == 1) {
			s = "203.0.113.1";
		} else if (serverSelector % 2 == 0) {
			s = "203.0.113.2";
		} else {
			s = "203.0.113.3";
		}
		Connection2.getInstance().connect(s, 2229);
	}

	/**
	 * Translating by the negative of the current offset returns the origin to 0,0 before the
	 * full-screen clip is set.
	 */
	public static void setClipToScreen(Painter g2) {
		g2.translate(-g2.getX(), -g2.getY());
		g2.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Handles a key press. It resets the idle counters, sends the raw code to exactly one
	 * receiver, and then marks the logical slots: lowercase letters map to slots 31 to 51 in the
	 * first switch. Codes the first switch leaves at handled == 0 go through the typing slots and
	 * the digit, soft key and star/hash mapping.
	 */
	public final void onKeyHeld(int keyCode) {
		reconnectDelay = 4500;
		AutoLogin.decrement();
		// In typing mode, digits, codes 65 to 122, and newline, backspace, carriage return and
		// space are remembered. The same press can then set a typing slot below.
		if (InputScreen.qtyEnabled
				&& (keyCode >= 48 && keyCode <= 57 || keyCode >= 65
				&& keyCode <= 122 || keyCode == 10 || keyCode == 8
				|| keyCode == 13 || keyCode == 32)) {
			lastKeyCode = keyCode;
		}
		int key = keyCode;
		// Only the first non-null receiver in the order activeDialog, secondaryDialog, refresh
		// screen, main screen gets the code.
		if (activeDialog != null) {
			activeDialog.onSelect(key);
		} else if (secondaryDialog != null) {
			secondaryDialog.onSelect(key);
		} else if (GameScreen.needsRefresh) {
			GameScreen screen = GameScreen.getInstance();
			int keyValue = key;
			GameScreen screenAlias = screen;
			screen.panel.onKey(keyValue);
		} else {
			mainScreen.scroll(key);
		}
		// Any key on a touch device turns on showNames, which makes hasKeyboardInput and
		// canUseTouch return true from then on.
		if (!GameScene2.showNames && hasPointerEvents) {
			GameScene2.showNames = true;
		}

		// Letter keys of a QWERTY keyboard map to slots 31..51
		int code = key;
		int handled;
		switch (key) {
			// 'a' maps to slot 34, 'w' to 32, 'd' to 36 and 's' to 38, the letter slots that
			// isPressedDirection reads for directions 0 to 3.
			case 97 : {
				keyHeld[34] = true;
				keyPressed[34] = true;
				handled = 1;
				break;
			}
			case 100 : {
				keyHeld[36] = true;
				keyPressed[36] = true;
				handled = 1;
				break;
			}
			case 115 : {
				keyHeld[38] = true;
				keyPressed[38] = true;
				handled = 1;
				break;
			}
			case 119 : {
				keyHeld[32] = true;
				keyPressed[32] = true;
				handled = 1;
				break;
			}
			case 98 : {
				keyHeld[51] = true;
				keyPressed[51] = true;
				handled = 1;
				break;
			}
			case 99 : {
				keyHeld[48] = true;
				keyPressed[48] = true;
				handled = 1;
				break;
			}
			case 101 : {
				keyHeld[43] = true;
				keyPressed[43] = true;
				handled = 1;
				break;
			}
			case 113 : {
				keyHeld[47] = true;
				keyPressed[47] = true;
				handled = 1;
				break;
			}
			case 103 : {
				keyHeld[31] = true;
				keyPressed[31] = true;
				handled = 1;
				break;
			}
			case 104 : {
				keyHeld[33] = true;
				keyPressed[33] = true;
				handled = 1;
				break;
			}
			case 105 : {
				keyHeld[46] = true;
				keyPressed[46] = true;
				// In typing mode, outside the refresh screen, 'i' and 'y' also continue to the
				// typing path, so 'y' sets slots 45 and 25.
				handled = InputScreen.qtyEnabled && !GameScreen.needsRefresh ? 0 : 1;
				break;
			}
			case 111 : {
				keyHeld[44] = true;
				keyPressed[44] = true;
				handled = 1;
				break;
			}
			case 112 : {
				keyHeld[50] = true;
				keyPressed[50] = true;
				handled = 1;
				break;
			}
			case 106 : {
				keyHeld[35] = true;
				keyPressed[35] = true;
				handled = 1;
				break;
			}
			case 107 : {
				keyHeld[37] = true;
				keyPressed[37] = true;
				handled = 1;
				break;
			}
			case 108 : {
				keyHeld[39] = true;
				keyPressed[39] = true;
				handled = 0;
				break;
			}
			case 109 : {
				keyHeld[42] = true;
				keyPressed[42] = true;
				handled = 1;
				break;
			}
			case 120 : {
				keyHeld[49] = true;
				keyPressed[49] = true;
				handled = 1;
				break;
			}
			case 121 : {
				keyHeld[45] = true;
				keyPressed[45] = true;
				handled = InputScreen.qtyEnabled && !GameScreen.needsRefresh ? 0 : 1;
				break;
			}
			case -22 : {
				keyHeld[41] = true;
				keyPressed[41] = true;
				handled = 1;
				break;
			}
			case -21 : {
				keyHeld[40] = true;
				keyPressed[40] = true;
				handled = 0;
				break;
			}
			default : {
				handled = 0;
				break;
			}
		}
		// Only codes that the first switch left at handled == 0 get here: unmapped codes, plus 108
		// and -21, and 121 and 105 in qty mode. Those set their own slot and then still take this
		// path.
		if (handled == 0) {
			if (InputScreen.qtyEnabled && !GameScreen.needsRefresh) {
				// In typing mode the current key was stored as lastKeyCode at the top of this
				// method. Pressing r or R (114 or 82) therefore sets slot 21, which
				// isActionKeyHeld(1) reads; t/T sets 23, y/Y 25, u/U 27 and i/I 29.
				if (lastKeyCode == 114 || lastKeyCode == 82) {
					keyHeld[21] = true;
					keyPressed[21] = true;
				} else if (lastKeyCode == 116 || lastKeyCode == 84) {
					keyHeld[23] = true;
					keyPressed[23] = true;
				} else if (lastKeyCode == 121 || lastKeyCode == 89) {
					keyHeld[25] = true;
					keyPressed[25] = true;
				} else if (lastKeyCode == 117 || lastKeyCode == 85) {
					keyHeld[27] = true;
					keyPressed[27] = true;
				} else if (lastKeyCode == 105 || lastKeyCode == 73) {
					keyHeld[29] = true;
					keyPressed[29] = true;
				}
			}
			switch (code) {
				case -7 : {
					keyHeld[13] = true;
					keyPressed[13] = true;
					break;
				}
				case -6 : {
					keyHeld[12] = true;
					keyPressed[12] = true;
					break;
				}
				case -5 :
				// Newline shares slot 5 with -5.
				case 10 : {
					keyHeld[5] = true;
					keyPressed[5] = true;
					break;
				}
				case -4 : {
					keyHeld[6] = true;
					keyPressed[6] = true;
					break;
				}
				case 48 :
				case 49 :
				case 50 :
				case 51 :
				case 52 :
				case 53 :
				case 54 :
				case 55 :
				case 56 :
				case 57 : {
					// Digit keys '0'..'9' map to slots 20..29
					keyHeld[code - 28] = true;
					keyPressed[code - 28] = true;
					break;
				}
				case -3 : {
					keyHeld[4] = true;
					keyPressed[4] = true;
					break;
				}
				case -2 : {
					keyHeld[8] = true;
					keyPressed[8] = true;
					break;
				}
				case -1 : {
					keyHeld[2] = true;
					keyPressed[2] = true;
					break;
				}
				case 42 : {
					keyHeld[10] = true;
					keyPressed[10] = true;
					break;
				}
				case 35 : {
					keyHeld[11] = true;
					keyPressed[11] = true;
					break;
				}
				default : {
					break;
				}
			}
		}
	}

	/**
	 * Releases the slots set by onKeyHeld. Letter slots and the -3, -2, -1, -4, -5 and newline
	 * slots lose both flags. Soft keys -6 and -7, digits, star and hash clear only keyHeld, so
	 * their keyPressed flag stays set until a clear helper runs.
	 */
	public final void onKeyUp(int keyCode) {
		if (InputScreen.qtyEnabled) {
			// Any release in typing mode forgets the remembered key.
			lastKeyCode = 0;
		}
		int key = keyCode;
		int code = keyCode;
		switch (keyCode) {
			case -22 : {
				keyHeld[41] = false;
				keyPressed[41] = false;
				break;
			}
			case -21 : {
				keyHeld[40] = false;
				keyPressed[40] = false;
				break;
			}
			case 97 : {
				keyHeld[34] = false;
				keyPressed[34] = false;
				break;
			}
			case 100 : {
				keyHeld[36] = false;
				keyPressed[36] = false;
				break;
			}
			case 115 : {
				keyHeld[38] = false;
				keyPressed[38] = false;
				break;
			}
			case 119 : {
				keyHeld[32] = false;
				keyPressed[32] = false;
				break;
			}
			case 98 : {
				keyHeld[51] = false;
				keyPressed[51] = false;
				break;
			}
			case 99 : {
				keyHeld[48] = false;
				keyPressed[48] = false;
				break;
			}
			case 101 : {
				keyHeld[43] = false;
				keyPressed[43] = false;
				break;
			}
			case 113 : {
				keyHeld[47] = false;
				keyPressed[47] = false;
				break;
			}
			case 103 : {
				keyHeld[31] = false;
				keyPressed[31] = false;
				break;
			}
			case 104 : {
				keyHeld[33] = false;
				keyPressed[33] = false;
				break;
			}
			case 105 : {
				keyHeld[46] = false;
				keyPressed[46] = false;
				break;
			}
			case 111 : {
				keyHeld[44] = false;
				keyPressed[44] = false;
				break;
			}
			case 112 : {
				keyHeld[50] = false;
				keyPressed[50] = false;
				break;
			}
			case 106 : {
				keyHeld[35] = false;
				keyPressed[35] = false;
				break;
			}
			case 107 : {
				keyHeld[37] = false;
				keyPressed[37] = false;
				break;
			}
			case 108 : {
				keyHeld[39] = false;
				keyPressed[39] = false;
				break;
			}
			case 109 : {
				keyHeld[42] = false;
				keyPressed[42] = false;
				break;
			}
			case 120 : {
				keyHeld[49] = false;
				keyPressed[49] = false;
				break;
			}
			case 121 : {
				keyHeld[45] = false;
				keyPressed[45] = false;
				break;
			}
			default : {
				break;
			}
		}

		switch (code) {
			case -7 : {
				keyHeld[13] = false;
				break;
			}
			case -6 : {
				keyHeld[12] = false;
				break;
			}
			case -5 :
			case 10 : {
				keyHeld[5] = false;
				keyPressed[5] = false;
				break;
			}
			case -4 : {
				keyHeld[6] = false;
				keyPressed[6] = false;
				break;
			}
			case 48 :
			case 49 :
			case 50 :
			case 51 :
			case 52 :
			case 53 :
			case 54 :
			case 55 :
			case 56 :
			case 57 : {
				keyHeld[code - 28] = false;
				break;
			}
			case -3 : {
				keyHeld[4] = false;
				keyPressed[4] = false;
				break;
			}
			case -2 : {
				keyHeld[8] = false;
				keyPressed[8] = false;
				break;
			}
			case -1 : {
				keyHeld[2] = false;
				keyPressed[2] = false;
				break;
			}
			case 42 : {
				keyHeld[10] = false;
				break;
			}
			case 35 : {
				keyHeld[11] = false;
				break;
			}
			default : {
				break;
			}
		}
	}

	/**
	 * Tracks the pointer during a drag. Until the pointer leaves a 15-pixel box around the press
	 * point, nothing is queued. A press at (100,100) moved to (110,114) stays a potential click;
	 * moving to (100,115) starts the drag.
	 */
	public final void onPointerDragged(int x, int y) {
		// Dragging cancels any click reported earlier, so consumers never see a click during a
		// drag.
		pointerClicked = false;
		pointerX = x;
		pointerY = y;
		if (pointerMoved) {
			// Once the drag has started, each further move queues one entry and skips the
			// threshold test. pointerEvents exists only on touch devices, which are the ones that
			// deliver these events.
			pointerEvents.add(new Constants((byte) 0));
			return;
		}
		// A drag starts once the pointer leaves a 15 pixel radius
		if (MathUtil.abs(pointerX - pressX) >= 15
				|| MathUtil.abs(pointerY - pressY) >= 15) {
			pointerMoved = true;
		}
	}

	/**
	 * Starts a new gesture by resetting the flags, emptying the drag queue and recording the press
	 * point, which later threshold and start-inside tests use.
	 */
	public final void onPointerDown(int x, int y) {
		AutoLogin.decrement();
		reconnectDelay = 4500;
		pointerPressed = true;
		pointerMoved = false;
		pointerClicked = false;
		pointerDragged = false;
		pointerCancelled = false;
		if (pointerEvents != null) {
			pointerEvents.clear();
		}
		pressX = x;
		pressY = y;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Ends a gesture. The clear helpers set pointerDragged to false, so it has to be set to true
	 * after them for isPointerHit to match at the release point on the next update.
	 */
	public final void onPointerUp(int x, int y) {
		if (!pointerMoved && !pointerCancelled) {
			pointerClicked = true;
		}
		clearHeldKeys();
		clearKeyFlags();
		pointerPressed = false;
		pointerDragged = true;
		pointerMoved = false;
		pointerUsed = true;
		pointerCancelled = false;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Clears every keyPressed slot and both pointer flags, leaving keyHeld as it is.
	 */
	public static void clearKeyFlags() {
		pointerDragged = false;
		pointerPressed = false;
		for (int i = 0; i < keyPressed.length; i++) {
			keyPressed[i] = false;
		}
	}

	/**
	 * Each single-slot clear also drops pointerPressed and pointerDragged, so clearing one key
	 * also ends an ongoing pointer hit.
	 */
	public static void clearKey(int k) {
		pointerDragged = false;
		pointerPressed = false;
		keyPressed[k] = false;
	}

	/**
	 * Clears every keyHeld slot and both pointer flags, leaving keyPressed as it is.
	 */
	public static void clearHeldKeys() {
		pointerDragged = false;
		pointerPressed = false;
		for (int i = 0; i < keyHeld.length; i++) {
			keyHeld[i] = false;
		}
	}

	public static void clearHeldKey(int k) {
		pointerDragged = false;
		pointerPressed = false;
		keyHeld[k] = false;
	}

	/**
	 * Full input reset: both key arrays, keyPrevious and every pointer flag except
	 * pointerCancelled.
	 */
	public static void resetInput() {
		clearHeldKeys();
		clearKeyFlags();
		pointerPressed = false;
		pointerDragged = false;
		for (int i = 0; i < keyPrevious.length; i++) {
			keyPrevious[i] = false;
		}
		pointerClicked = false;
		pointerMoved = false;
		pointerUsed = false;
		pointerPressed = false;
	}

	/**
	 * Matches while the pointer is down or on the update after release. The bounds are inclusive
	 * on both sides, so x 0 with width 10 accepts pointerX from 0 to 10.
	 */
	public static boolean isPointerHit(int x, int y, int width, int height) {
		if (!pointerPressed && !pointerDragged) {
			return false;
		}
		return isPointerInside(x, y, width, height);
	}

	/**
	 * True only on the one update after a release without a drag, and only when the release point
	 * falls inside the rectangle.
	 */
	public static boolean isPointerClicked(int x, int y, int width, int height) {
		if (!pointerClicked) {
			return false;
		}
		return isPointerInside(x, y, width, height);
	}

	public static boolean isPointerInside(int x, int y, int width, int height) {
		if (pointerX >= x && pointerX <= x + width && pointerY >= y
				&& pointerY <= y + height) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the press point instead of the current position, so a drag that started inside still
	 * matches after moving out.
	 */
	public static boolean isPressStartInside(int x, int y, int width, int height) {
		if (pressX >= x && pressX <= x + width && pressY >= y
				&& pressY <= y + height) {
			return true;
		}
		return false;
	}

	/**
	 * ListDialog may consume the message first; otherwise a style-0 Dialog replaces any current
	 * activeDialog without closing it.
	 */
	public static void showDialog(String message, ItemList extra, boolean b) {
		if (ListDialog.handleServerMessage(message, extra)) {
			return;
		}
		Dialog notification;
		(notification = new Dialog()).showDialog(message, extra, b, (byte) 0);
		activeDialog = notification;
	}

	/**
	 * Same replacement of activeDialog, using dialog style 9 and a non-fullscreen layout.
	 */
	public static void showMessage(String message, ItemList extra) {
		Dialog notification;
		(notification = new Dialog()).showDialog(message, extra, false,
				(byte) 9);
		activeDialog = notification;
	}

	public static void showConfirm(String message, ItemList extra,
			String yesLabel) {
		Dialog notification;
		(notification = new Dialog()).showWithTitle(message, extra, true,
				yesLabel);
		activeDialog = notification;
	}

	/**
	 * Wraps a single widget in a one-item list and passes it through showDialog.
	 */
	public static void showDialogWithButton(String message, Widget widget,
			boolean fullscreen) {
		ItemList extra = new ItemList();
		extra.add(widget);
		showDialog(message, extra, fullscreen);
	}

	/**
	 * Fullscreen dialog with an empty widget list, sent through showDialog and its ListDialog
	 * check.
	 */
	public static void showNotice(String message) {
		showDialog(message, new ItemList(), true);
	}

	/**
	 * The loading, warning and timed variants differ only in dialog style (1, 8 and 6); only the
	 * timed one passes a non-zero id and extra widgets.
	 */
	public static void showLoading(String message, boolean fullscreen) {
		Dialog notification;
		(notification = new Dialog()).showWithIcon(message, null, fullscreen,
				(byte) 1, 0);
		activeDialog = notification;
	}

	public static void showWarning(String message, boolean fullscreen) {
		Dialog notification;
		(notification = new Dialog()).showWithIcon(message, null, fullscreen,
				(byte) 8, 0);
		activeDialog = notification;
	}

	public static void showTimedDialog(String message, boolean fullscreen,
			int id, ItemList extra) {
		Dialog notification;
		(notification = new Dialog()).showWithIcon(message, extra, fullscreen,
				(byte) 6, id);
		activeDialog = notification;
	}

	/**
	 * Unlike the show helpers, the create helpers return the dialog without installing it; the
	 * caller must pass it to setActiveDialog or setSecondaryDialog for it to receive input.
	 */
	public static MessageDialog createPrompt(String message, Widget widget,
			String entryTitle) {
		MessageDialog prompt;
		(prompt = new MessageDialog()).showSingle(message, widget, true,
				entryTitle);
		return prompt;
	}

	public static MessageDialog createSelectList(String[] options,
			String listTitle, short selectedIndex) {
		MessageDialog listPanel;
		(listPanel = new MessageDialog()).showOptions(options, listTitle,
				selectedIndex, null, "");
		return listPanel;
	}

	public static MessageDialog createOptionList(String[] options,
			String listTitle, Widget context) {
		MessageDialog listPanel;
		(listPanel = new MessageDialog()).showOptions(options, listTitle,
				(short) 0, context, "");
		return listPanel;
	}

	public static ItemListScreen createTextPanel(String text, ItemList items) {
		ItemListScreen textPanel;
		(textPanel = new ItemListScreen()).open(text, items);
		return textPanel;
	}

	/**
	 * Lays out a centred scroll list with 80-pixel rows, capped at 190 by 200 and at the screen
	 * size. An empty list returns the panel without layout or buttons.
	 */
	public static ScrollTextMenu createListPanel(ItemList items) {
		ScrollTextMenu screen = new ScrollTextMenu();
		if (items.size() != 0) {
			screen.entries.clear();
			screen.width = 190;
			screen.height = 200;
			screen.rowHeight = 80;
			if (screen.width > screenWidth) {
				screen.width = screenWidth;
			}
			if (screen.height > screenHeight - 26) {
				screen.height = screenHeight - 26;
			}
			// Shrink to fit short lists; otherwise make the content scrollable
			if (items.size() * screen.rowHeight + 10 < screen.height) {
				screen.height = items.size() * screen.rowHeight + 10;
				screen.x = screenWidth / 2 - screen.width / 2;
				screen.y = screenHeight / 2 - screen.height / 2 + 13;
				screen.scroller = new ScrollArea(screen.x, screen.y,
						screen.width, screen.height - 16, 0, false);
			} else {
				screen.x = screenWidth / 2 - screen.width / 2;
				screen.y = screenHeight / 2 - screen.height / 2 + 13;
				screen.scroller = new ScrollArea(screen.x, screen.y,
						screen.width, screen.height - 16,
						items.size() * screen.rowHeight - (screen.height - 15), false);
			}
			screen.entries = items;
			screen.closeButton = new Widget(UiText.CloseButton, -1, screen);
			screen.closeButton = Draw.styleButton(screen.closeButton, 2);
			// Both soft buttons become the close button unless the device is touch-only without
			// keyboard input.
			if (canUseTouch()) {
				screen.leftButton = screen.closeButton;
				screen.rightButton = screen.closeButton;
			}
			// The three match images are reloaded together whenever any one of them is missing;
			// world 1 uses the "_e" sprite sheet of 93 by 23 cells.
			if (Draw.fightMatchImage == null || Draw.starMatchImage == null
					|| Draw.matchSprite == null) {
				Draw.fightMatchImage = ScaledImage.loadScaled("/interface/fightmatch.png");
				Draw.starMatchImage = ScaledImage.loadScaled("/interface/starmatch.png");
				if (worldType == 1) {
					Draw.matchSprite = new SpriteSheet(
							ScaledImage.loadScaled("/interface/match_e.png"), 93, 23);
				} else {
					Draw.matchSprite = new SpriteSheet(
							ScaledImage.loadScaled("/interface/match.png"), 93, 23);
				}
			}
		}
		return screen;
	}

	public static void setActiveDialog(Panel dialog) {
		activeDialog = dialog;
	}

	public static void setSecondaryDialog(Panel dialog) {
		secondaryDialog = dialog;
	}

	public static void setPopup(MenuPanel2 popup) {
		GameCanvas2.popup = popup;
	}

	/**
	 * Drops both dialog layers, clears all key state and lets the main screen reset its slots, so
	 * a key held while the dialog was open does not carry over.
	 */
	public static void closeAllDialogs() {
		activeDialog = null;
		secondaryDialog = null;
		clearHeldKeys();
		clearKeyFlags();
		if (mainScreen != null) {
			mainScreen.resetSlots();
		}
	}

	/**
	 * Same as closeAllDialogs but keeps secondaryDialog, which then receives input again.
	 */
	public static void closeDialog() {
		activeDialog = null;
		clearHeldKeys();
		clearKeyFlags();
		if (mainScreen != null) {
			mainScreen.resetSlots();
		}
	}

	/**
	 * True when nothing is layered over the main screen; it is the exact opposite of isDialogOpen.
	 */
	public static boolean isFree() {
		if (!popup.active && activeDialog == null && secondaryDialog == null) {
			return true;
		}
		return false;
	}

	/**
	 * Each of directions 0 to 3 is active if any of three slots is held: a negative-code key, a
	 * digit and a letter. Direction 0 checks slots 4, 24 ('4') and 34 ('a'). Any other direction
	 * returns false.
	 */
	public static boolean isPressedDirection(int direction) {
		switch (direction) {
			default :
				break;
			case 0 :
				if (keyHeld[4] || keyHeld[24] || keyHeld[34]) {
					return true;
				}
				break;
			case 1 :
				if (keyHeld[2] || keyHeld[22] || keyHeld[32]) {
					return true;
				}
				break;
			case 2 :
				if (keyHeld[6] || keyHeld[26] || keyHeld[36]) {
					return true;
				}
				break;
			case 3 :
				if (keyHeld[8] || keyHeld[28] || keyHeld[38]) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Clears only keyHeld, which is the only array isPressedDirection reads, so the direction
	 * stops at once while keyPressed stays untouched.
	 */
	public static void clearDirectionKeys(int direction) {
		switch (direction) {
			case 0 :
				keyHeld[4] = false;
				keyHeld[24] = false;
				keyHeld[34] = false;
				break;
			case 1 :
				keyHeld[2] = false;
				keyHeld[22] = false;
				keyHeld[32] = false;
				break;
			case 2 :
				keyHeld[6] = false;
				keyHeld[26] = false;
				keyHeld[36] = false;
				break;
			case 3 :
				keyHeld[8] = false;
				keyHeld[28] = false;
				keyHeld[38] = false;
				break;
		}
	}

	/**
	 * Each action checks a fixed set of slots through isKeyHeld, so a set keyPressed counts too.
	 * Action 5 is true for slot 5 (-5 or newline), 25 ('5', or 'y' in typing mode) or 35 ('j').
	 * Values outside 0 to 16 return false.
	 */
	public static boolean isActionKeyHeld(int action) {
		switch (action) {
			default :
				break;
			case 0 :
				if (isKeyHeld(12) || isKeyHeld(40)) {
					return true;
				}
				break;
			case 1 :
				if (isKeyHeld(21) || isKeyHeld(31)) {
					return true;
				}
				break;
			case 2 :
				if (isKeyHeld(13) || isKeyHeld(41)) {
					return true;
				}
				break;
			case 3 :
				if (isKeyHeld(23) || isKeyHeld(33)) {
					return true;
				}
				break;
			case 4 :
				if (isKeyHeld(42)) {
					return true;
				}
				break;
			case 5 :
				if (isKeyHeld(5) || isKeyHeld(25) || isKeyHeld(35)) {
					return true;
				}
				break;
			case 6 :
				if (isKeyHeld(20) || isKeyHeld(43)) {
					return true;
				}
				break;
			case 7 :
				if (isKeyHeld(27) || isKeyHeld(37)) {
					return true;
				}
				break;
			case 8 :
				if (isKeyHeld(11) || isKeyHeld(44)) {
					return true;
				}
				break;
			case 9 :
				if (isKeyHeld(29) || isKeyHeld(39)) {
					return true;
				}
				break;
			case 10 :
				if (isKeyHeld(10) || isKeyHeld(45)) {
					return true;
				}
				break;
			case 11 :
				if (isKeyHeld(46)) {
					return true;
				}
				break;
			case 12 :
				if (isKeyHeld(47)) {
					return true;
				}
				break;
			case 13 :
				if (isKeyHeld(48)) {
					return true;
				}
				break;
			case 14 :
				if (isKeyHeld(49)) {
					return true;
				}
				break;
			case 15 :
				if (isKeyHeld(50)) {
					return true;
				}
				break;
			case 16 :
				if (isKeyHeld(51)) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Except for action 10, only keyHeld is cleared, so isActionKeyHeld can stay true through
	 * keyPressed until clearKeyFlags runs. Action 10 clears both arrays for slots 10 and 45.
	 */
	public static void clearActionKeys(int action) {
		switch (action) {
			case 0 :
				clearHeldKey(12);
				clearHeldKey(40);
				break;
			case 1 :
				clearHeldKey(21);
				clearHeldKey(31);
				break;
			case 2 :
				clearHeldKey(13);
				clearHeldKey(41);
				break;
			case 3 :
				clearHeldKey(23);
				clearHeldKey(33);
				break;
			case 4 :
				clearHeldKey(42);
				break;
			case 5 :
				clearHeldKey(5);
				clearHeldKey(25);
				clearHeldKey(35);
				break;
			case 6 :
				clearHeldKey(20);
				clearHeldKey(43);
				break;
			case 7 :
				clearHeldKey(27);
				clearHeldKey(37);
				break;
			case 8 :
				clearHeldKey(11);
				clearHeldKey(44);
				break;
			case 9 :
				clearHeldKey(29);
				clearHeldKey(39);
				break;
			case 10 :
				clearHeldKey(10);
				clearHeldKey(45);
				clearKey(10);
				clearKey(45);
				break;
			case 11 :
				clearHeldKey(46);
				break;
			case 12 :
				clearHeldKey(47);
				break;
			case 13 :
				clearHeldKey(48);
				break;
			case 14 :
				clearHeldKey(49);
				break;
			case 15 :
				clearHeldKey(50);
				break;
			case 16 :
				clearHeldKey(51);
				break;
		}
	}

	/**
	 * A slot counts as held if either array has it set. The loop only matches indices inside the
	 * array, so an out-of-range index returns false instead of throwing.
	 */
	public static boolean isKeyHeld(int i) {
		for (int j = 0; j < keyHeld.length; j++) {
			if (j == i && (keyHeld[j] || keyPressed[j])) {
				return true;
			}
		}

		return false;
	}

	public static boolean isAnyKeyHeld() {
		for (int i = 0; i < keyHeld.length; i++) {
			if (keyHeld[i] || keyPressed[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True once typing mode is on or any key has been pressed on a touch device.
	 */
	public static boolean hasKeyboardInput() {
		if (InputScreen.qtyEnabled || GameScene2.showNames) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false only on a touch device with no keyboard input seen; every other device gets
	 * true.
	 */
	public static boolean canUseTouch() {
		if (hasPointerEvents && !hasKeyboardInput()) {
			return false;
		}
		return true;
	}

	public static boolean isDemoMode() {
		return false;
	}

	public static boolean isLocked() {
		return false;
	}

	public static boolean isDialogOpen() {
		if (activeDialog == null && secondaryDialog == null && !popup.active) {
			return false;
		}
		return true;
	}

	/**
	 * Shows a connection failure unless the login connection is active. A queued message longer
	 * than 10 characters replaces the default text once. Outside the login and chat screens, an
	 * extra examine entry is added, and the dialog then uses the style-9 message form instead of
	 * the plain dialog.
	 */
	public static void showConnectionError() {
		if (isLoginConnection) {
			return;
		}
		String message = UiText.ConnectionFailMsg;
		if (queuedMessage != null && queuedMessage.length() > 10) {
			message = queuedMessage;
			queuedMessage = "";
		}

		boolean hasExtra = false;
		ItemList items = new ItemList();
		if (mainScreen != loginScreen && mainScreen != chatScreen) {
			items.add(GameScene2.examineMenuEntry);
			hasExtra = true;
		}

		items.add(messageBox.optionShop);
		if (hasExtra) {
			showMessage(message, items);
		} else {
			showDialog(message, items, false);
		}
	}

	/**
	 * Adds 7 hours to the UTC hour, wrapping at 24, and appends minutes without zero padding. A
	 * time of 0 gives "7h 0'", and 17 hours plus 5 minutes after the epoch gives "0h 5'".
	 */
	public static String getGameTimeText() {
		long time = System.currentTimeMillis();
		return new StringBuffer(
				String.valueOf((time / 1000L / 60L / 60L + 7L) % 24L))
				.append("h ").append(time / 1000L / 60L % 60L).append("'")
				.toString();
	}

	public static boolean isLowGraphic() {
		if (lowGraphic) {
			return true;
		}
		return false;
	}

	/**
	 * Nulls or zeroes every static, including the key arrays and popup. After this, the input and
	 * dialog helpers throw until initStatics runs again.
	 */
	public static void clears() {
		nightFlag = 0;
		worldType = 0;
		lowGraphic = false;
		instance = null;
		keyPressed = null;
		keyPrevious = null;
		keyHeld = null;
		pointerPressed = false;
		pointerDragged = false;
		pointerClicked = false;
		pointerMoved = false;
		pointerUsed = false;
		pointerCancelled = false;
		smallScreen = false;
		offBackground = false;
		extraTopOffset = false;
		drawBackground = false;
		hasPointerEvents = false;
		pointerX = 0;
		pointerY = 0;
		pressX = 0;
		pressY = 0;
		lastTimeMillis = 0L;
		lastTimeCheck = 0L;
		headerHeight = 0;
		lineHeight = 0;
		itemHeight = 0;
		fadeTimer = 0;
		frameCounter = 0;
		frameTick = 0;
		statusBarHeight = 0;
		delayTimer = 0;
		lastKeyCode = 0;
		pointerEvents = null;
		nightTimeFlag = 0;
		mainScreen = null;
		activeDialog = null;
		secondaryDialog = null;
		tertiaryDialog = null;
		unusedPanel = null;
		statusPanel = null;
		messageBox = null;
		clockPanel = null;
		playerData = null;
		loginScreen = null;
		hud = null;
		leftPanel = null;
		rightPanel = null;
		inputState = null;
		chatScreen = null;
		popup = null;
		tooltip = null;
		dialogs = null;
		menuGroup = null;
		menuGroupB = null;
		menuGroupC = null;
		worldMap = null;
		tabBar = null;
		friendList = null;
		inventoryMenu = null;
		questMenu = null;
		teleportMenu = null;
		shopPanel = null;
		skillPanel = null;
		buffPanel = null;
		pendingMessages = null;
		queuedMessage = null;
		serverList = null;
		serverIndex = 0;
		reconnectDelay = 0;
		isLoginConnection = false;
		lastMessage = null;
		serverSelector = 0;
		ssItemSetting = 0;
		spamFilter = 0;
	}
}
