/*
 * Drives the game's one canvas from start-up through every frame. The constructor reads the stored
 * world type, picks the text table, sizes the layout for the screen and for touch support, and
 * then loadGameData reads the stored settings, builds the screens and the main menu, and starts
 * the login screen. Each logic tick, update advances the counters and timers and hands input
 * handling to one target, taken in the order dialog, left panel, sub-dialog, name screen, base
 * screen. renderScene paints the base screen first and the overlays on top. The key and pointer
 * callbacks write static arrays and flags that screens read and consume through the query and
 * clear helpers. Nearly all state is static, so initStatics must have run before any input
 * arrives, and clears wipes it all again.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Main game canvas: per-frame paint and logic tick, key and pointer input
 * routing to the active screen, and the shared UI state used by the rest
 * of the game.
 *
 * <p>Singleton {@link #instance} is set in the constructor.</p>
 */
public final class MainCanvas extends GameCanvas {

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Display / Settings Flags
    // ═══════════════════════════════════════════════════════════════

    /** Set to {@link #nightDefault} between 18:00 and 06:00 local time, else 0. */
    public static byte nightFlag;

    /** World type read from "Main_IPWORLD". 1 selects the English text table and server. */
    public static byte worldMode;

    /** Low graphics setting, read from "SUB_LOWGRAPHIC". */
    public static boolean lowGraphic;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Singleton
    // ═══════════════════════════════════════════════════════════════

    /** Singleton instance, set once in the constructor. */
    public static MainCanvas instance;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Key State Arrays
    // ═══════════════════════════════════════════════════════════════

    /** Key state by action index, set on key press. */
    public static boolean[] keyDown;

    /** Additional key state, only cleared in {@link #resetInput()}. */
    private static boolean[] keyPrevious;

    /** Key state by action index, set on key press and cleared on release. */
    public static boolean[] keyPressed;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Pointer / Touch State
    // ═══════════════════════════════════════════════════════════════

    /** True while the pointer is pressed. */
    public static boolean pointerPressedFlag;

    /** True after the pointer has been released. */
    public static boolean pointerReleasedFlag;

    /** True for one tick after a release that was neither a drag nor cancelled. */
    public static boolean pointerTapped;

    /** True once the pointer moved 15 px or more from where it was pressed. */
    public static boolean pointerDragging;

    /** Set on pointer release, cleared after the next logic tick. */
    public static boolean pointerEventDone;

    /** Suppresses the tap on the next release. */
    public static boolean pointerCancelled;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Screen Layout
    // ═══════════════════════════════════════════════════════════════

    /** True when the screen is smaller than 200 px in either dimension. */
    public static boolean smallScreen;

    /** Background-off setting, read from "SUB_OFFBG". */
    public static boolean offBackground;

    /** True on touch devices with a screen shorter than 220 px; panels get 30 px more height. */
    public static boolean extraTopOffset;

    /** When set, the screen is cleared to black before each paint ("SUB_TAITHO"). */
    public static boolean backgroundFill;

    /** True when the device supports pointer (touch) events. */
    public static boolean hasPointerEvents;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Pointer Coordinates
    // ═══════════════════════════════════════════════════════════════

    /** Current pointer (touch) X coordinate. */
    public static int pointerX;
    /** Current pointer (touch) Y coordinate. */
    public static int pointerY;
    /** Pointer press start X coordinate (used for drag detection). */
    public static int pointerStartX;

    /** Pointer press start Y coordinate. */
    public static int pointerStartY;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Timing
    // ═══════════════════════════════════════════════════════════════

    /** Time in ms, refreshed every fifth tick. */
    public static long lastTickTime;

    /**
     * Zeroed by initStatics and clears; nothing else in this class writes or reads it.
     */
    public static long lastSyncTime;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Layout Metrics
    // ═══════════════════════════════════════════════════════════════

    /** Height of the header area in pixels. */
    public static int headerHeight;

    /** Line height of the message log in pixels. */
    public static int rowHeight;

    /** Height of an item cell in pixels. */
    public static int itemHeight;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Animation / Effects
    // ═══════════════════════════════════════════════════════════════

    /**
     * Screen-flash timer. While &gt;0 the screen is filled black and the
     * value is decreased by screenHeight/10 each tick.
     */
    public static int flashTimer;

    /** Incrementing frame counter (wraps at 12000). */
    public static int frameCounter;

    /** frameCounter / 4, used for sprite cycling. */
    public static int frameStep;

    /** Y offset of the play-time notice text. */
    public static int drawY;

    /** Decremented each tick while positive. */
    public static int cooldown;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Last Typed Key
    // ═══════════════════════════════════════════════════════════════

    /**
     * Last typed character code while quantity input is enabled;
     * cleared on key release.
     */
    private static int lastKeyCode;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Gesture History (touch events)
    // ═══════════════════════════════════════════════════════════════

    /** Drag markers recorded while the pointer is dragging. */
    private static ObjectList gestureList;

    /** Value given to {@link #nightFlag} at night. */
    public static byte nightDefault;

    // ═══════════════════════════════════════════════════════════════
    //  Instance Fields — Rendering
    // ═══════════════════════════════════════════════════════════════

    /** Painter wrapping the Graphics passed to each paint. */
    private Painter graphicsHolder = new Painter();

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Screens and Dialogs
    // ═══════════════════════════════════════════════════════════════

    /** Current base screen. */
    public static BaseScreen baseScreen;

    /** Currently active modal dialog. Set by {@link #setDialog}. */
    public static Menu dialog;

    /** Secondary dialog layer. Set by {@link #setSubDialog}. */
    public static Menu subDialog;

    /**
     * Nulled by clears; unlike dialog and subDialog, it is never painted or ticked here.
     */
    public static Menu topDialog;

    /**
     * Nulled by clears and not otherwise used by this class.
     */
    public static PopupPanel popupMenu;

    public static ChatInputPanel chatPanel;

    /**
     * Created in loadGameData. It supplies settingsMenu() for the non-touch settings tab and
     * retryCommand for the connection-lost dialog, so it must exist before either is built.
     */
    public static BattleScreen gameState;

    /**
     * Created in loadGameData with the other screens; this class does not otherwise read it.
     */
    public static MapRegion listScreen;

    /**
     * Allocated in initStatics, so it already exists when the constructor runs.
     */
    public static MapInfo mapData;

    /**
     * Created in loadGameData. While it is the base screen, showPendingMessage offers only the
     * retry command and opens the guarded style-0 dialog.
     */
    public static SoundSpawner worldScreen;

    /**
     * Created last in loadGameData, then activated and sent onLogin.
     */
    public static LoginScreen hud;

    public static Overlay cursorImage;

    public static Overlay cursorImageAlt;

    /**
     * Allocated in initStatics rather than in the constructor.
     */
    public static PacketSender inputBuffer;

    /**
     * Like worldScreen, while it is the base screen showPendingMessage omits the return command.
     */
    public static PlayState secondaryScreen;

    /** Panel painted and ticked in place of the base screen while active. */
    public static MenuScreen leftPanel;

    /**
     * Allocated in initStatics together with leftPanel, but only leftPanel is painted and ticked
     * by this class.
     */
    public static MenuScreen rightPanel;

    public static LevelSelectScreen inventoryPanel;

    /** Main menu with the inventory, equipment, info, skill and quest tabs. */
    public static SelectionMenu mainMenu;

    public static SelectionMenu subMenu;

    public static SelectionMenu subMenuAlt;

    /**
     * The first of the screens that loadGameData creates.
     */
    public static ChatBox chatBox;

    /**
     * Built over PlayerUnit.actionItems in loadGameData.
     */
    public static ItemActionPanel minimap;

    /**
     * Created just before Logger.init() and the login screen.
     */
    public static Logger netHandler;

    /** Inventory tab of the main menu. */
    public static ShopMenu inventoryButton;

    public static ShopMenu buttonB;

    public static ShopMenu buttonC;

    public static Network timerPanel;

    public static TabMenu tabPanel;

    public static ChatTabsPanel infoPanel;

    /** Lines drawn along the screen edges when {@link BattleScreen#showMessageLog} is set. */
    private static ObjectList pendingMessages;

    private boolean pendingRedraw = false;

    // ═══════════════════════════════════════════════════════════════
    //  Static Fields — Server & Network
    // ═══════════════════════════════════════════════════════════════

    /**
     * Shown by {@link #showPendingMessage()} instead of the default
     * connection-lost text when longer than 10 characters.
     */
    public static String pendingMessage;

    /** Server display names. */
    public static String[][] serverNames;

    /** Selected server index; chooses the address in {@link #connectToServer()}. */
    public static int serverIndex;

    /** Reset to 4500 on input, decremented each tick. */
    public static int inputIdleTimer;

    /**
     * True while connected through {@link #connectToBackupServer()};
     * suppresses the connection-lost dialog.
     */
    private static boolean useAltServer;

    public static String statusText;

    /** Chooses the backup server address by its parity. */
    public static int altServerIndex;

    /** Setting read from "SUB_SSITEM". */
    public static byte ssItemFlag;

    /** Setting read from "SUB_SPAM". */
    public static byte spamFilter;

    static {
        // Runs once when the class loads. cinitclone then calls initStatics, so the key arrays and
        // the objects it creates exist before the constructor or any input callback runs.
        Static.regClass(78);
        cinitclone();
    }

    // ═══════════════════════════════════════════════════════════════
    //  Static Init
    // ═══════════════════════════════════════════════════════════════

    public static void initStatics() {
        // Restores the defaults and allocates the arrays and helper objects. Fields not assigned
        // here, such as instance, hasPointerEvents, itemHeight, the pointer coordinates and the
        // screens built in loadGameData, keep their current values.
        nightFlag = (byte) 0;
        worldMode = (byte) 0;
        lowGraphic = false;
        // All three arrays share one space of 55 action slots, and the key handlers write slots up
        // to 51. hasAnyKeyActive and isKeyActive walk keyPressed's length while also indexing
        // keyDown, so the sizes must stay equal.
        keyDown = new boolean[55];
        keyPrevious = new boolean[55];
        keyPressed = new boolean[55];
        pointerPressedFlag = false;
        pointerReleasedFlag = false;
        pointerTapped = false;
        pointerDragging = false;
        pointerEventDone = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        extraTopOffset = false;
        backgroundFill = false;

        lastTickTime = 0L;
        lastSyncTime = 0L;

        // headerHeight feeds both the height clamp and the top position of the card panel in
        // loadGameData, so changing it moves the main menu panel.
        headerHeight = 25;
        // Spacing of the message log lines in renderScene, one line every 15 px.
        rowHeight = 15;

        flashTimer = 0;
        cooldown = 0;

        // Must be set before the constructor's hour check copies it into nightFlag.
        nightDefault = 1;
        mapData = new MapInfo();
        inputBuffer = new PacketSender();
        leftPanel = new MenuScreen();
        rightPanel = new MenuScreen();
        // Read only while BattleScreen.showMessageLog is set; this class never adds lines to it.
        pendingMessages = new ObjectList((byte) 0);

        // Empty means there is no custom text. showPendingMessage only uses a message longer than
        // 10 characters.
        pendingMessage = "";
        serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
        serverIndex = 0;
        inputIdleTimer = 0;
        // Starts on the primary connection: connectToBackupServer sets it and connectToServer
        // clears it.
        useAltServer = false;
        statusText = "";
        altServerIndex = 0;
        ssItemFlag = 0;
        spamFilter = 0;
    }

    /**
     * Called from the static initializer. Calling it again reallocates every array and object that
     * initStatics creates, which drops the current key state and those objects.
     */
    public static void cinitclone() {
        Loader.regClass(11);
        initStatics();
    }

    // ═══════════════════════════════════════════════════════════════
    //  Constructor
    // ═══════════════════════════════════════════════════════════════

    /**
     * Reads the world type and, for world 1, installs the English text
     * table; then detects touch support, night time and screen size,
     * and finally calls {@link #loadGameData()}.
     */
    public MainCanvas() {
        byte[] data;
        // readLocal returns null when the record is absent, which leaves worldMode at 0 from
        // initStatics. A record that fails to read as a byte also ends with worldMode 0.
        if ((data = MathUtil.readLocal("Main_IPWORLD")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                worldMode = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
                worldMode = (byte) 0;
            }
        }

        // Only world 1 writes this English table field by field. Every other value, including the
        // 0 left by an absent or unreadable record, goes to initTextResources in the else branch.
        // The text must be set before loadGameData builds menus labelled with these strings.
        if (worldMode == 1) {
            TextResources.DisbandTeacherLabel = "Quit Master and Disciple";
            TextResources.LeaveTeacherLabel = "Quit MD";
            TextResources.TeacherPointsLabel = "MD point";
            TextResources.BecomeTeacherPrompt = " want to be your disciple.";
            TextResources.ApprenticeLabel = "Get Master";
            TextResources.PlayerLabel = "Player";
            TextResources.TitleLabel = "Title: ";
            TextResources.MasterRoleLabel = "Master";
            TextResources.DiscipleRoleLabel = "Disciple";
            TextResources.TeacherLevelLabel = "MD Level: ";
            TextResources.PersonalTeacherPointsLabel = "Personal MD point: ";
            TextResources.AccumulatedRewardLabel = "Accumulation";
            TextResources.FashionUpgradeLabel = "Upgrade fashion";
            TextResources.JourneyBadgeLabel = "JOURNEY BADGE";
            TextResources.PointsWord = "point";
            TextResources.RubySpendLabel = "RUBIES Milestones";
            TextResources.ContributionLabel = "Donation";
            TextResources.ScoopCakeLabel = "Pick up cake";
            TextResources.BetHistoryLabel = "Bet History";
            TextResources.BetLabel = "Bet";
            TextResources.AllInLabel = "All in";
            TextResources.OverLabel = "Over";
            TextResources.UnderLabel = "Under";
            TextResources.BetPlacedLabel = "Bet:";
            TextResources.DoorLabel = "Prediction:";
            TextResources.BetAmountPrompt = "Amount (1000 - 500.000)";
            TextResources.BetAmountRuleMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            TextResources.BossEnhanceMessage = "explosive to boost Devil fruit power";
            TextResources.CharacterTraitMessage = "skill";
            TextResources.CharacterWord = "avatar";
            TextResources.NotOpenedLabel = "Coming soon";
            TextResources.ItemNameHeader = "ITEM";
            TextResources.AuctionPriceHeader = "Auction";
            TextResources.BuyoutPriceHeader = "Highest bid";
            TextResources.TimeLeftHeader = "Time remains";
            TextResources.ItemNameShort = "Item";
            TextResources.PriceShort = "Auction";
            TextResources.BuyoutShort = "Highest bid";
            TextResources.TimeShort = "Time";
            TextResources.TopUpAchievementLabel = "TOP UP MILESTONES";
            TextResources.AccumulatedTopUpLabel = "Bonus Gift - ";
            TextResources.TopUpRewardLabel = "Bonus Gift";
            TextResources.GiftChestLabel = "Gift Chest";
            TextResources.ExtolLabel = "Extol";
            TextResources.ByLabel = "by";
            TextResources.BountyListLabel = "Most Wanted";
            TextResources.IssuedBountyLabel = "The Wanted sent";
            TextResources.FirstPageMessage = "You are on the first page.";
            TextResources.LastPageMessage = "You are on the last page.";
            TextResources.IssuedLabel = "Sent";
            TextResources.ReceivedLabel = "Received";
            TextResources.ClaimRewardLabel = "Reward";
            TextResources.EmptyListLabel = "Empty list";
            TextResources.AccountLabel = "Account";
            TextResources.PasswordLabel = "Password";
            TextResources.DeleteLabel = "Delete";
            TextResources.ChatLabel = "Chat";
            TextResources.CloseLabel = "Close";
            TextResources.LoginLabel = "Login";
            TextResources.BackLabel = "Back";
            TextResources.RetryLabel = "Retry";
            TextResources.ExitLabel = "Exit";
            TextResources.ConnectionLostMessage = "Connection fail. Please try again.";
            TextResources.NextLabel = "Next";
            TextResources.LevelAbbrev = "Lv";
            TextResources.ReviveLabel = "Revive";
            TextResources.ReturnToVillageLabel = "Back to Village";
            TextResources.ReviveChoicePrompt = "Do you want to revive by?";
            TextResources.ReturnToVillagePrompt = "Do you want to go back to the village to revive?";
            TextResources.ReceiveExpLabel = "Receive XP";
            TextResources.CreateLabel = "Create";
            TextResources.SelectLabel = "Select";
            TextResources.DownloadLabel = "Download";
            TextResources.MenuLabel = "Menu";
            TextResources.InventoryLabel = "Inventory";
            TextResources.UseLabel = "Use";
            TextResources.EquipBannerLabel = "Wear flag";
            TextResources.ButcherLabel = "PK";
            TextResources.InfoLabel = "Information";
            TextResources.RemoveBannerLabel = "Remove flag";
            TextResources.DisableButcherLabel = "Turn off PK Mode";
            TextResources.HotkeyLabel = "Short key";
            TextResources.KeyPrefix = "Keys ";
            TextResources.AddPointsLabel = "Add Point";
            TextResources.InfoTitle = "Information";
            TextResources.PriceLabel = "Price:";
            TextResources.AddPointsPrompt = "Enter how many points you want to add.";
            TextResources.AddPointsTitle = "Add Point";
            TextResources.PotentialPointsLabel = "Potential Points";
            TextResources.SkillsLabel = "Skill";
            TextResources.AddOnePointPrompt = "Do you want to add 1 point here.";
            TextResources.SkillMaxLevelMessage = "This skill reached max level";
            TextResources.BuyLabel = "Buy";
            TextResources.BuyQuantityPrompt = "How many items you want to buy?";
            TextResources.PleaseWaitMessage = "Please wait.";
            TextResources.SellLabel = "Sell";
            TextResources.DiscardLabel = "Throw away";
            // Keep the %s markers in the same number and order when editing, so each marker still
            // receives the value meant for it.
            TextResources.SellConfirmPrompt = "Do you want to sell %s %s with Price:\n %s %s?";
            TextResources.DiscardConfirmPrompt = "Do you want to throw %s %s away?";
            TextResources.QuestLabel = "Quest";
            TextResources.MainSuffix = " (main)";
            TextResources.SubSuffix = " (sub)";
            TextResources.EquipmentLabel = "Equipment";
            TextResources.ReceiveLabel = "Receive";
            TextResources.ReturnLabel = "Return";
            TextResources.SocialLabel = "Talk";
            TextResources.GatherLabel = "Collect";
            TextResources.KillLabel = "Kill";
            TextResources.CancelLabel = "Cancel";
            TextResources.DisplayLabel = "Show";
            TextResources.PartyInfoLabel = "Group Information";
            TextResources.QuestItemsLabel = "Quest Item";
            TextResources.PartyLabel = "Group";
            TextResources.PartyInviteSuffix = " invite you to group?";
            TextResources.AcceptLabel = "Accept";
            TextResources.InviteToPartyLabel = "Invite Party";
            TextResources.LeavePartyLabel = "Leave";
            TextResources.KickFromPartyLabel = "Kick from group";
            TextResources.AddFriendLabel = "Add friend";
            TextResources.FunctionsLabel = "Menu";
            TextResources.ChatTabLabel = "Talk";
            TextResources.GuildLabel = "Crew";
            TextResources.GuildMasterLabel = "Captain";
            TextResources.IncomingMessagesLabel = "Messages";
            TextResources.NotificationLabel = "Announcement";
            TextResources.ThisEntryLabel = "this tab";
            TextResources.ChangeLabel = "Change";
            TextResources.NoSimilarEquipmentMessage = "Equipment not found";
            TextResources.RegisterLabel = "Register";
            TextResources.EmptyNamePasswordMessage = "Name and password is required";
            TextResources.EmptyCharNameMessage = "Character name is required";
            TextResources.DoneLabel = "Done";
            TextResources.SettingsLabel = "Setting";
            TextResources.PriorityLabel = "Priority";
            TextResources.DamageLabel = "Damage";
            TextResources.MpCostLabel = "MP Cost";
            TextResources.TargetCountLabel = "Number of targets";
            TextResources.SplashRangeLabel = "Multi Target Range";
            TextResources.CooldownLabel = "Cool down";
            TextResources.SkillLabel = "Skill";
            TextResources.AutoRecoverLabel = "Auto Heal";
            TextResources.AutoAttackLabel = "Auto attack";
            TextResources.OnLabel = "On ";
            TextResources.OffLabel = "Off ";
            TextResources.AddFriendPrompt = "want to make friend with you";
            TextResources.EmptyListMessage = "Friends list is empty";
            TextResources.FriendListLabel = "Friends list";
            TextResources.BlacklistLabel = "Black List";
            TextResources.UpdateLabel = "Update";
            TextResources.NextPageLabel = "Next page";
            TextResources.PreviousPageLabel = "Previous page";
            TextResources.RemoveFriendLabel = "Delete friend";
            TextResources.EventsLabel = "Events";
            TextResources.FriendRequestLabel = "Make friend invitation";
            TextResources.InvitePartyTitle = "Invite to Group";
            TextResources.ViewLabel = "View";
            TextResources.KeyInputLabel = "Keys Touch";
            TextResources.TouchInputLabel = "Touch screen";
            TextResources.WithdrawLabel = "Get";
            TextResources.DepositLabel = "Put";
            TextResources.CheckingDataMessage = "Checking Game Data. Please wait.";
            TextResources.NotEnoughEnergyMessage = "Not enough energy";
            TextResources.InventoryFullMessage = "Inventory full";
            TextResources.AutoPickupLabel = "auto collect items";
            TextResources.CompletionLevelLabel = "Processing";
            TextResources.CompletedLabel = "Done";
            TextResources.RewardPrefix = "Receive:";
            TextResources.QuestReturnPrefix = "Return quest: ";
            TextResources.DuelInviteLabel = "Accept challenge request";
            TextResources.DuelLabel = "Challenge";
            TextResources.DuelInviteMessage = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            TextResources.EffectLabel = "Function";
            TextResources.LearnLabel = "Learn";
            TextResources.DealLabel = "stick";
            TextResources.InLabel = "in";
            TextResources.ConnectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            TextResources.DataFetchFailedMessage = "Downloading data fail. Please try again";
            TextResources.ZoneLabel = "Area";
            TextResources.BerryCurrencyLabel = "Beri";
            TextResources.RubyCurrencyLabel = "Ruby";
            TextResources.EmailOrPhoneLabel = "Email or phone number";
            TextResources.PasswordHint = "Password";
            TextResources.CharacterNameLabel = "Character Name";
            TextResources.ReceivedPrefix = "Receive:";
            TextResources.RepeatSuffix = " (repeat)";
            TextResources.NewQuestLabel = "New Quest";
            TextResources.MeetNpcForQuestMessage = "Let's come and see %s for a new quest.";
            TextResources.QuestInfoLabel = "Quest";
            TextResources.TeleportLabel = "Teleport";
            TextResources.SellPrefix = "Do you want to sell ";
            TextResources.WhiteLabel = "White";
            TextResources.NoWhiteItemMessage = "You don't have any white item in your inventory";
            TextResources.WhiteGreenLabel = "White and Green";
            TextResources.NoWhiteGreenItemMessage = "You don't have any white and green items in your inventory";
            TextResources.SellBulkLabel = "Sell many";
            TextResources.ItemWord = "items";
            TextResources.QuitGamePrompt = "Do you want to log out? Your character will be in traning mode";
            TextResources.QuitPrompt = "Do you want to log out?";
            TextResources.DeleteCharModePrompt = "Do you want to delete your account?";
            TextResources.DayUnit = "day";
            TextResources.HourUnit = "hour";
            TextResources.MinuteUnit = "minute";
            TextResources.DeleteCharPermanentWarning = "your characted will be deleted after";
            TextResources.LockedCharMessage = "your character is locked, will be openned after";
            TextResources.DeleteCharLabel = "Delete character";
            TextResources.InnateSkillLabel = "Passive skill";
            TextResources.LoadingPrefix = "Downloading ";
            TextResources.LoadingDataMessage = "Loading data.";
            TextResources.LogoutLabel = "Log out";
            TextResources.SupportAgentLabel = "I am your supporter";
            TextResources.PositionLabel = "Position ";
            TextResources.FreeLabel = "Free";
            TextResources.ScreenLabel = "Screen";
            TextResources.EnterGameLabel = "Start Game";
            TextResources.SelectSupportLabel = "Select Supporter";
            TextResources.PotentialLabel = "Potential";
            TextResources.NoPotentialMessage = "You are out of Potential Points?";
            TextResources.LoggingInMessage = "Logging in. Please wait.";
            TextResources.WorldChannelLabel = "World Channel";
            TextResources.EnterContentLabel = "Content";
            TextResources.UpgradeLabel = "Upgrade";
            TextResources.MaterialLabel = "material";
            TextResources.TakeOutLabel = "Get";
            TextResources.PutInLabel = "Put";
            TextResources.EnhanceLabel = "Enhance";
            TextResources.SplitItemLabel = "Split Item";
            TextResources.DestroyLabel = "Destroy";
            TextResources.CombineMaterialLabel = "Combine Materials";
            TextResources.CombineLabel = "Combine";
            TextResources.CombineQuantityPrompt = "Enter the number that you want to combine";
            TextResources.SwitchToVirtualKeysLabel = "Switch to virtual keys Mode";
            TextResources.SwitchToTouchLabel = "Switch to Touch Mode";
            TextResources.DisableButcherStateLabel = "PK mode is off";
            TextResources.ButcherEnabledMessage = "PK mode is turned On";
            TextResources.TradeLabel = "Trade";
            TextResources.LockLabel = "Lock";
            TextResources.EnterMoneyLabel = "Enter money";
            TextResources.ConfirmLabel = "Confirm";
            TextResources.TransferAmountPrompt = "Enter money that you want to trade";
            TextResources.TradeInviteLabel = "Trade Invitation";
            TextResources.TradeInviteMessage = "want to invite you to have a trade";
            TextResources.TradeQuantityPrompt = "Enter number of items that you want to trade";
            TextResources.CarrierNpcLabel = "I am a trasporter";
            TextResources.TransportLabel = "Transport";
            TextResources.ExchangeGoodsLabel = "Exchange";
            TextResources.SelfInfoLabel = "Personal";
            TextResources.XpPrefix = "Xp: ";
            TextResources.ChooseFriendPrompt = "Pick up a friend";
            TextResources.SupportOfferMessage = "I will guide you. Let's go";
            TextResources.AllLabel = "All";
            TextResources.ChestLabel = "Chest";
            TextResources.AutoDepositLabel = "Automatically Put";
            TextResources.AutoDepositPrompt = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            TextResources.CannotChangeStateWhileHurtMessage = "Cannot change status when spawned";
            TextResources.QuantityLabel = "Amount";
            TextResources.SeaOnlySkillMessage = "This skill can only be used on ocean";
            TextResources.HpFullMessage = "You are full of HP";
            TextResources.EnergyFullMessage = "You are full of MP";
            TextResources.LowConfigLabel = "low setting";
            TextResources.SkillAwakenMessage = "Complete the series of Skill to wake up the character";
            TextResources.ActiveSkillLabel = "Active skill";
            TextResources.SupportSkillLabel = "Buff Skill";
            TextResources.SeaSkillLabel = "Sea skill";
            TextResources.ProfessionSkillLabel = "Job skill";
            TextResources.NewGameLabel = "New Game";
            TextResources.LoginAccountLabel = "Login";
            TextResources.RegisteredSuccessMessage = "Register successfully";
            TextResources.GuideLabel = "Guide";
            TextResources.SkipLabel = "Skip";
            TextResources.PirateLabel = "Pirate";
            TextResources.GoodLuckMessage = "Good luck have fun";
            TextResources.MeetGapMessage = "Talk to Gap to learn skill";
            TextResources.OwnedLabel = "owned";
            TextResources.CancelQuestLabel = "Cancel";
            TextResources.EquippedLabel = "Equipped";
            TextResources.NewSkillLabel = "New Skill";
            TextResources.DishWord = "items";
            TextResources.AddPotentialPointsPrompt = "How many potential point do you want to add to ";
            TextResources.ExpandLabel = "Extend";
            TextResources.TakeAllMaterialsLabel = "Take all material out";
            TextResources.TakeAllGemsLabel = "Take all mosaic stones";
            TextResources.CutAllMaterialsLabel = "Put all ingredients into chest";
            TextResources.CutAllGemsLabel = "Put all mosaic stones into chest";
            TextResources.TakeAmountPrompt = "How many do you want to take out ";
            TextResources.EnterQuantityMessage = "Input amount";
            TextResources.CutAmountPrompt = "How many do you want to put in ";
            TextResources.SearchLabel = "Search";
            TextResources.ReadyLabel = "Ready";
            TextResources.CancelSearchLabel = "Cancel";
            TextResources.PvpWelcomeMessage = "Welcome to PvP Arena";
            TextResources.SearchingOpponentMessage = "Finding opponent";
            TextResources.ReadyCountdownMessage = "30s to be ready.\nRemaining time is:";
            TextResources.SearchCanceledMessage = "You are just giving up finding opponent";
            TextResources.PvpPointsLabel = "PvP Points: ";
            TextResources.WinLossLabel = "Win/Lose: ";
            TextResources.WaitOpponentReadyMessage = "Wait for opponent ready";
            TextResources.OpponentReadyMessage = "READY. \nRemaining time is:";
            TextResources.InMatchMessage = "Joining match";
            TextResources.UpgradeItemPrompt = "Please put the item that you want to upgrade in";
            TextResources.WantToBuyPrefix = "Do you want to buy ";
            TextResources.AttackPrefix = "Fight: ";
            TextResources.SupportPrefix = "Support: ";
            TextResources.NoSupportSkillMessage = "Buff skill is not learned yet";
            TextResources.GuildInternalPointsLabel = "Team Internal Points";
            TextResources.LevelUpLabel = " Level Up";
            TextResources.SupportLabel = "Support";
            TextResources.HomeLabel = "Main page";
            TextResources.ForumLabel = "Forum";
            TextResources.ChangePasswordLabel = "Change Password";
            TextResources.ForgotPasswordLabel = "Forgot Password";
            TextResources.PartyJoinPrompt = " want to join your party";
            TextResources.JoinPartyLabel = "Join Group";
            TextResources.AdminTestLabel = "Admin Test";
            TextResources.SocketLabel = "Enhance";
            TextResources.PunchHoleLabel = "Punch a socket";
            TextResources.NoItemToInsertMessage = "Item not found.";
            TextResources.NoGemToSocketMessage = "Please put in the stone that you want to enhance.";
            TextResources.SocketItemLabel = "Enhance Item";
            TextResources.PunchItemLabel = "Item socketing";
            TextResources.RemoveGemLabel = "Separate Stone";
            TextResources.TakeGemLabel = "Take Stone";
            TextResources.CombineGemLabel = "Combine Stone";
            TextResources.OpenNextLabel = "Open Next";
            TextResources.CombineStoneLabel = "Combine";
            TextResources.ContinuePlayingLabel = "Continue";
            TextResources.TopUpCardLabel = "Top up";
            TextResources.SendingCardInfoMessage = "Processing. Please wait";
            TextResources.QuitToLoginPrompt = "Exit to login screen?";
            TextResources.LockedLabel = "Locked";
            TextResources.NoCombineCountMessage = "Input the amount";
            TextResources.CombineContinueLabel = "Keep Combining";
            TextResources.SoundLabel = "Sound";
            TextResources.MusicLabel = "Theme song";
            TextResources.EffectsLabel = "Effect";
            TextResources.UnequipLabel = "Remove";
            TextResources.ListLabel = "List";
            TextResources.AutoReviveItemLabel = "Auto revive is used";
            TextResources.AutoReviveOnMessage = "Auto revive is ON";
            TextResources.ReviveItemUseMessage = "Auto use revive item";
            TextResources.RedLineFailedMessage = "RedLine pass failed";
            TextResources.RedLinePassedMessage = "RedLine passed";
            TextResources.EvilActiveSkillLabel = "Active Devil Skill";
            TextResources.EvilInnateSkillLabel = "Passive Devil Skill";
            TextResources.EvilSupportSkillLabel = "Buff Devil Skill";
            TextResources.StartLabel = "Start";
            TextResources.SelectBannerLabel = "Select flag";
            TextResources.ClearMemoryLabel = "Clear RAM";
            TextResources.ClearMemoryWarning = "RAM erased. Please restart game";
            TextResources.CannotConnectRetryMessage = "Cannot connect. Touch screen again to reconnect";
            TextResources.CrewLabel = "Crew";
            TextResources.BrothersLabel = "Brother";
            TextResources.MinutesAgoSuffix = " minute(s) ago";
            TextResources.HoursSuffix = " hour(s)";
            TextResources.CaptainRole = "Captain";
            TextResources.FirstMateRole = "Officer";
            TextResources.NavigatorRole = "Navigator";
            TextResources.CrewmateRole = "Pirate";
            TextResources.GiftLabel = "Send Gift";
            TextResources.QuestListLabel = "Quest";
            TextResources.LevelLabel = "Level";
            TextResources.ExpelLabel = "Kick";
            TextResources.GiftTitle = "Send Gift";
            TextResources.PromoteLabel = "Promote";
            TextResources.WantToPrefix = "Do you want to ";
            TextResources.LeaveCrewSuffix = "Leave the Crew?";
            TextResources.LeaveCrewLabel = "Leave";
            TextResources.StatsLabel = "Index";
            TextResources.GuildAnnouncementPrompt = "Enter new announcement";
            TextResources.GuildAnnouncementLabel = "Crew Annoucement";
            TextResources.RejectLabel = "Decline";
            TextResources.JoinRequestMessage = " send a request to join your Crew?";
            TextResources.ContributeLabel = "Donate";
            TextResources.ChooseBannerPrefix = "Do you want to select ";
            TextResources.BannerFlagSuffix = " as your Crew 's flag?";
            TextResources.InviteToCrewLabel = "Invite to Crew";
            TextResources.ApplyToCrewLabel = "Send Request to Crew";
            TextResources.CrewInviteLabel = "Clan invitation";
            TextResources.CrewInviteMessage = " want to invite you to the Crew.";
            TextResources.TransformLabel = "Ok";
            TextResources.TransferEnhanceLabel = "Transform";
            TextResources.RateLabel = "Rate: ";
            TextResources.TransferEnhanceRatePrompt = "Do you want to move enhance points from 2 items with the fee is ";
            TextResources.SetAutoAttackFirstMessage = "Need to setup auto attack first";
            TextResources.CrewSuffix = " (Crew)";
            TextResources.UpgradeButton = "upgrade";
            TextResources.DaysAgoSuffix = "day(s) ago";
            TextResources.WeekAgoLabel = "1 week ago";
            TextResources.YouLabel = "You";
            TextResources.CrewStorageLabel = "Crew Inventory";
            TextResources.RebirthLabel = "Reset";
            TextResources.RebirthPrefix = "Reset times: ";
            TextResources.AnnouncementLabel = "Notification";
            TextResources.HaHaLabel = "Ha ha";
            TextResources.MinorPlaytimeWarning = "Player under 18yo is under 180min/day limit";
            TextResources.ClaimGiftLabel = "Receive Gift";
            TextResources.ClaimedLabel = "Received Gift";
            TextResources.FinalAchievementLabel = "Last Record";
            TextResources.NotSoldLabel = "Not for sale";
            TextResources.ShowNameLabel = "show name";
            TextResources.NoDataMessage = "No data";
            TextResources.PagePrefix = "Page ";
            TextResources.PeopleInWaitingRoomSuffix = " people in the waiting room.";
            TextResources.ShowCostumeLabel = "Show hat";
            TextResources.CostumeWeaponLabel = "Fashion weapon";
            TextResources.PageLabel = "Page";
            TextResources.ReclaimLabel = "Get";
            TextResources.StopSellingLabel = "Stop selling";
            TextResources.WeaponHatLabel = "Weapon - Hat";
            TextResources.OutfitLabel = "Clothes";
            TextResources.JewelryLabel = "Jewelry ";
            TextResources.EvilEnhanceLabel = "Upgrade Devil";
            TextResources.SkillEnhanceLabel = "Upgrade Skill";
            TextResources.ShopLabel = "Shop";
            TextResources.CurrentLabel = "Currently";
            TextResources.DeputyBoardLabel = "Dungeon";
            TextResources.MaxLabel = "Max";
            TextResources.MaxLevelLabel = "Max level";
            TextResources.EvilLevelLabel = "Devil level: ";
            TextResources.DecorationLabel = "Decorate";
            TextResources.ExchangeGiftLabel = "Exchange gift";
            TextResources.CheckLabel = "Check server";
            TextResources.GiftsLabel = "Gift";
            TextResources.PlayTimeHealthWarning = "For good health, please limit playing no more than 180 minutes a day.";
            TextResources.PassedWaterfallMessage = "You Passed";
            TextResources.WaterfallFailedMessage = "You failed";
            TextResources.TapSearchWhenReadyMessage = "Click search when you are ready";
            TextResources.SearchingForOpponentMessage = "Searching for opponent";
            TextResources.InMatchLabel = "Currently in match";
            TextResources.OpenLabel = "Open";
            TextResources.QuestsLabel = "Quest";
            TextResources.WantedLabel = "WANTED";
            TextResources.NoNearbyMonsterMessage = "No event monster near you. Put ball in skill bar to throw.";
            TextResources.SkillLevelTooLowMessage = "1 Your level is too low for this quest. Comeback when reach level ";
            TextResources.BackgroundLabel = "Background";
            TextResources.QuickChatLabel = "Quick chat";
            TextResources.ServerAbbrev = "Sv";
            TextResources.ChangeItemsLabel = "Change equipment";
            TextResources.NoEquipSetMessage = "Please select your equipment to continue.";
            TextResources.ChangeCompleteSuffix = " Change successful.";
            TextResources.SetupCompleteSuffix = " Set up successful.";
            TextResources.QuickCheckLabel = "Choose quickly";
            TextResources.MaterialsLabel = "Ingredient";
            TextResources.SocketGemLabel = "Mosaic stone";
            TextResources.BothLabel = "Both";
            TextResources.SystemLabel = "System";
            TextResources.DisconnectedAutoLoginMessage = "You were disconnected from the server and auto re-logged in at: ";
            TextResources.ActivityPrefix = "Activity: ";
            TextResources.ProficiencyLabel = "Master";
            TextResources.FanpageLabel = "Fanpage";
            TextResources.PerfectLowerLabel = "Perfect";
            TextResources.PerfectTitleLabel = "Perfect Shop";
            TextResources.NoStoneRemovedMessage = "You have not put seastone in yet";
            TextResources.CraftedByPrefix = "Create ";
            TextResources.ActivateLabel = "Activate";
            TextResources.ActivateHiddenLineLabel = "Activate hide line";
            TextResources.TreasureLabel = "Treasure";
            TextResources.GruuSoundLabel = "Gruuu..u ..u ...";
            TextResources.BarkSoundLabel = "woof woof woof";
            TextResources.SmashLabel = "Start";
            TextResources.AddCraftingLabel = "Increase Power Boost Points";
            TextResources.SubtractCraftingLabel = "Decrease PB: ";
            TextResources.FriendlyLabel = "Friendly match";
            TextResources.SuperRankLabel = "Super Rank";
            TextResources.RubyDuelInviteMessage = "%s challenge you a PvP match. Loser will lost %s ruby.";
            TextResources.SuperGemLabel = "Super stone";
            TextResources.SuperGemItemLabel = "Super stone";
            TextResources.MaterialGemLabel = "Material stone";
            TextResources.DuelMenuLabel = "Crew challenge";
            TextResources.CrewDuelLabel = "Crew Challenge";
            TextResources.DuelListLabel = "Participants";
            TextResources.SortLabel = "Arrange";
            TextResources.RankPositionLabel = "Position ";
            TextResources.NeedGemsMessage = "Must have super stone and inlay stone to complete.";
            TextResources.CrewDuelInviteMessage = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            TextResources.CombineItemLabel = "Combine";
            TextResources.CombineEquipmentLabel = "Combine Equipment";
            TextResources.ShowSupportLabel = "Show Buff Skill";
            TextResources.RabbitEarsLabel = "Phone Bunny Ears";
            TextResources.FeatureInDevelopmentMessage = "Coming soon";
            TextResources.LevelDownLabel = "Level reduce: ";
            TextResources.SuperEnhanceLabel = "Super Upgrade";
            TextResources.DialEnhanceLabel = "Upgrade DIAL";
            TextResources.PlusEnhanceLabel = "Upgrade +";
            TextResources.ChooseConfigPrompt = "Select Resolution:";
            TextResources.ConfigRecommendationNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            TextResources.LowLabel = "Low";
            TextResources.VeryLowLabel = "Very low";
            TextResources.HighLabel = "High";
            TextResources.StatsHeader = "--- Index ---";
            TextResources.InfoHeader = "--- Information ---";
            TextResources.SocketHeader = "--- Inlay Stone ---";
            TextResources.FullSetHeader = "--- Full set ---";
            TextResources.MaterialCategoryLabel = "Material";
            TextResources.ItemCategoryLabel = "Item";
            TextResources.SellBeryLabel = "Sell Beri";
            TextResources.SellBeryPrompt = "How many beri do you want to sell?";
            TextResources.RateWord = "Rate";
            TextResources.LevelDownLabel = "Level reduce: ";
            TextResources.SuperEnhanceLabel = "Super Upgrade";
            TextResources.PlusEnhanceLabel = "Upgrade +";
            TextResources.ChooseConfigPrompt = "Select Resolution:";
            TextResources.ConfigRecommendationNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            TextResources.LowLabel = "Low";
            TextResources.VeryLowLabel = "Very low";
            TextResources.HighLabel = "High";
            TextResources.StatsHeader = "--- Index ";
            TextResources.InfoHeader = "--- Information ---";
            TextResources.SocketHeader = "--- Inlay Stone ---";
            TextResources.FullSetHeader = "--- Full set ---";
            TextResources.MaterialCategoryLabel = "Material";
            TextResources.ItemCategoryLabel = "Item";
            TextResources.SellBeryLabel = "Sell Beri";
            TextResources.SellBeryPrompt = "How many million Beri do you want to sell?";
            TextResources.AddPrefix = "Plus ";
            TextResources.CompareEquipmentFeatureMessage = "Compare the item index to currently equipped item at same level.";
            TextResources.ClearRecallLabel = "Clear";
            TextResources.MaterialsSellHintMessage = "Receive items and materials to resell.";
            TextResources.RateWord = "Rate";
            TextResources.BlockInvitesLabel = "Block requests";
            TextResources.BlockingMessage = "You are currently blocking messages from strangers.";
            TextResources.DailyMaintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            TextResources.ChooseTakeFromPrompt = "Do you want %s from %s?";
            TextResources.NoGiftItemChosenMessage = "You have not chosen yet.";
            TextResources.RankSuffix = " Level ";
            TextResources.SuperBossLabel = "Super Boss";
            TextResources.StatBoostTooltip = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
            TextResources.GiftRubyLabel = "Give Ruby";
            // Array texts are picked by position, so an edit must keep each entry at its index and
            // keep the array length.
            TextResources.BattleModeNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
            TextResources.SkillKeyNames = new String[]{"Q", "W", "E", "R", "T"};
            TextResources.StatNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
            TextResources.CrewRoleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
            String[][] playerSkinNames = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
            String[] styleNames = new String[]{"Style 1", "Style 2"};
            TextResources.CombatStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
            TextResources.SkillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            TextResources.TargetScopeNames = new String[]{"all", "Personal", "allies", "enemies"};
            TextResources.AutoPickupCategoryNames = new String[]{"Item", "Potion", "Gold"};
            TextResources.StatusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
            // Entry 0 is empty, so the descriptions start at index 1.
            TextResources.RoleDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
            TextResources.EnhanceMaterialNames = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
            TextResources.CrewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
            TextResources.MainMenuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
            String[] officerRoles = new String[]{"Captain", "Officer", "Navigator"};
            TextResources.TutorialMessages = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum forum.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
            String[] itemPickupModes = new String[]{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"};
            String[] potionPickupModes = new String[]{"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"};
            String[] berryPickupModes = new String[]{"Collect all beri", "Don't collect beri"};
            // The groups follow the order of AutoPickupCategoryNames: items, then potions, then
            // beri.
            TextResources.PickupOptionGroups = new String[][]{itemPickupModes, potionPickupModes, berryPickupModes};
            TextResources.PotionUsageOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
            TextResources.SkillAutoOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
            TextResources.AttackAutoOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
            TextResources.ResourceFolderNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
            TextResources.SerialCardLabels = new String[]{"Serial No.", "PIN"};
            TextResources.IdentityFieldLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
            TextResources.SampleIdentityValues = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
            String[] loginHints = new String[]{"email/phone", "6-12 chars"};
            TextResources.TradeStatusLabels = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
            TextResources.EquipSetNames = new String[]{"Yellow uniform", "Red uniform"};
            TextResources.DefenseSkillNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
            TextResources.CrewRecruitMessages = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
            TextResources.LevelRangeLabels = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
            String[] levelPercents = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            TextResources.EventBonusTexts = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    Sát thương chuẩn 10%"};
            String[] levelPercents2 = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            TextResources.GuideTexts = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
            TextResources.BlockOptionLabels = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
            TextResources.BlockOptionDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
            TextResources.SocialActionSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
        } else {
            // Any worldMode other than 1 ends here.
            TextResources.initTextResources();
        }

        // instance is published only after the text table has been chosen. Config.load runs next,
        // before touch support is queried.
        instance = this;
        Config.load();
        // The cast calls BaseCanvas's hasPointerEvents(). The result decides the item heights, the
        // widget sizes, whether the gesture list exists, and the card layout in loadGameData.
        hasPointerEvents = ((BaseCanvas) this).hasPointerEvents();
        byte b = 0;
        int hour;
        // Calendar field 11 is HOUR_OF_DAY, from 0 to 23. Hours 18-23 and 0-5 count as night: at
        // 19 the first test holds, at 3 the second, and at 12 neither, so nightFlag stays 0.
        if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
            b = nightDefault;
        }

        nightFlag = b;
        // One short side is enough: a 176x208 screen counts as small because its width is under
        // 200, although its height is not.
        if (GameCanvas.screenWidth < 200 || GameCanvas.screenHeight < 200) {
            smallScreen = true;
            Widget.defaultBoxWidth = 60;
            Widget.defaultBoxHeight = 20;
            Widget.smallBoxHeight = 46;
            HealthBar.barWidth = 16;
        }

        // itemHeight ends as 40 on touch devices, 30 on small screens without touch, and 36
        // otherwise. Touch takes priority over a small screen.
        itemHeight = 36;
        if (hasPointerEvents) {
            itemHeight = 40;
            // The only place gestureList is created, so it exists only on touch devices;
            // handlePointerPressed adds drag markers to it.
            gestureList = new ObjectList();
            // These values replace the small-screen sizes set above, so a small touch screen gets
            // 70x30 boxes rather than 60x20.
            Widget.defaultBoxHeight = 30;
            Widget.smallBoxHeight = 46;
            Widget.defaultBoxWidth = 70;
        } else if (smallScreen) {
            itemHeight = 30;
        }

        if ((data = MathUtil.readLocal("Main_Load_Image_Android_OK")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                dataStream.readUTF();
                dataStream.close();
            } catch (Exception e) {
            }
        }

        // Server settings get their defaults before SettingsScreen loads. connectToServer later
        // reads enabled, IPSERVER and port from this same instance.
        ServerSettingsScreen.getInstance().setDefault();
        SettingsScreen.getInstance();
        SettingsScreen.load();
        // Runs last because it relies on hasPointerEvents, smallScreen, worldMode and the text
        // table, all set above.
        this.loadGameData();
    }

    // ═══════════════════════════════════════════════════════════════
    //  Data Loading — loadGameData()
    // ═══════════════════════════════════════════════════════════════

    /** Loads stored settings, creates the screens and lays out the main menu panel. */
    public final void loadGameData() {
        // Fonts and the tan table are set up before any screen below is built.
        Fonts.init();
        MathUtil.initTanTable();
        // Two rows of five slots; every slot is filled with a fresh ActorSlot, so none of the ten
        // is null.
        PlayerUnit.weaponSlots = new ActorSlot[2][];

        for (int i = 0; i < PlayerUnit.weaponSlots.length; i++) {
            PlayerUnit.weaponSlots[i] = new ActorSlot[5];

            for (int j = 0; j < PlayerUnit.weaponSlots[i].length; j++) {
                PlayerUnit.weaponSlots[i][j] = new ActorSlot();
            }
        }

        // World 1 copies defaultEntries over entries one index at a time, so defaultEntries must
        // hold at least entries.length items.
        if (worldMode == 1) {
            for (int k = 0; k < Browser.entries.length; k++) {
                Browser.entries[k] = Browser.defaultEntries[k];
            }
        }

        byte[] data;
        ByteArrayInputStream byteStream;
        DataInputStream dataStream;
        // Each setting below is one byte read from its local record. An absent record, or one that
        // fails to read, leaves the field at its current value. SUB_SPAM is the only one reset to
        // 0 on a failed read.
        if ((data = MathUtil.readLocal("SUB_TYPETOUCH")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                MainGameScreen.gameMode = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("SUB_LOWGRAPHIC")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                // Any non-zero byte turns low graphics on, whereas Main_isQty and SUB_TAITHO below
                // need exactly 1. A stored 2 therefore enables lowGraphic but sets qtyEnabled and
                // backgroundFill to false.
                lowGraphic = dataStream.readByte() != 0;
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("SUB_OFFBG")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                offBackground = dataStream.readByte() != 0;
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("Main_isQty")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                // qtyEnabled governs the letter handling in onKeyAction and onKeyRelease, and it
                // makes isTextInputActive true.
                Config.qtyEnabled = dataStream.readByte() == 1;
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("MAIN_SOUND")) != null) {
            // Read as raw bytes, without a stream or try block: byte 0 sets GameFlags.enabled and
            // byte 1 sets GameFlags.visible, so the record must hold at least two bytes.
            GameFlags.enabled = data[0] == 1;
            GameFlags.visible = data[1] == 1;
        }

        if ((data = MathUtil.readLocal("SUB_TAITHO")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                // When true, renderScene clears the whole screen to black before painting each
                // frame.
                backgroundFill = dataStream.readByte() == 1;
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("SUB_SSITEM")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                ssItemFlag = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
            }
        }

        if ((data = MathUtil.readLocal("SUB_SPAM")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                spamFilter = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
                // A failed read leaves the filter at 0 rather than at its earlier value.
                spamFilter = 0;
            }
        }

        Renderer.init();
        Dialog.padding = 15;
        BaseScreen.cachedBitmap = new Scroller();
        new Scroller();
        // Each screen is created once here and reused. gameState must exist before the settings
        // tab below calls its settingsMenu().
        chatBox = new ChatBox();
        gameState = new BattleScreen();
        worldScreen = new SoundSpawner();
        listScreen = new MapRegion();
        secondaryScreen = new PlayState();
        // Touch screens shorter than 220 px get extraTopOffset, which adds 30 px to the card panel
        // and lifts its top by 15 px further down.
        if (GameCanvas.screenHeight < 220 && hasPointerEvents) {
            extraTopOffset = true;
        }

        CardPanel card;
        // A compact CardPanel fixes the panel at 260 wide and 240 tall before the screen clamps.
        // Otherwise the sizes keep whatever values CardPanel already holds.
        if ((card = new CardPanel()).compact) {
            CardPanel.panelHeight = 240;
            CardPanel.panelWidth = 260;
        }

        // Example on a 240x320 portrait screen with a compact card: the width of 260 is cut to
        // 240, and the height limit is 320-55-25 = 240, so the height stays 240.
        if (CardPanel.panelWidth > GameCanvas.screenWidth) {
            CardPanel.panelWidth = GameCanvas.screenWidth;
        }

        // Keeps 55 px plus the header height free. On a 320x240 landscape screen the panel height
        // is cut to 240-55-25 = 160.
        if (CardPanel.panelHeight > GameCanvas.screenHeight - 55 - headerHeight) {
            CardPanel.panelHeight = GameCanvas.screenHeight - 55 - headerHeight;
        }

        // Added after the clamp, so a short touch screen's panel extends 30 px past that limit. A
        // panel clamped to 208-55-25 = 128 becomes 158.
        if (extraTopOffset) {
            CardPanel.panelHeight += 30;
        }

        // Rows default to 28 px and shrink to an eighth of the panel when it is under 224 px, so a
        // 160 px panel gets 20 px rows. Small screens force 16 px, and touch screens override the
        // row height again below.
        CardPanel.rowHeight = 28;
        if (224 > CardPanel.panelHeight) {
            CardPanel.rowHeight = CardPanel.panelHeight / 8;
        }

        if (smallScreen) {
            CardPanel.rowHeight = 16;
        }

        // Touch screens use wider cells (32 px compact, 28 px otherwise) with matching row
        // heights, then shrink the rows so that six fit. A 160 px panel with 28 px rows would need
        // 168, so the rows become 160/6 = 26.
        if (hasPointerEvents) {
            if (card.compact) {
                CardPanel.offsetX = 32;
                CardPanel.rowHeight = 30;
            } else {
                CardPanel.offsetX = 28;
                CardPanel.rowHeight = 28;
            }

            if (CardPanel.rowHeight * 6 > CardPanel.panelHeight) {
                CardPanel.rowHeight = CardPanel.panelHeight / 6;
            }
        } else if (smallScreen) {
            CardPanel.offsetX = 20;
        } else {
            CardPanel.offsetX = 24;
        }

        // Columns are the offsetX-wide cells that fit after a 60 px margin, capped at 6. A 260 px
        // compact touch panel with 32 px cells gives (260-60)/32 = 6, and a 240 px one gives 5.
        if ((GridMenu.columns = (CardPanel.panelWidth - 60) / CardPanel.offsetX) > 6) {
            GridMenu.columns = 6;
        }

        // Rows per page divide the panel height, less twice card.padding, by the same offsetX,
        // capped at 6. With a height of 190, a padding of 10 and 28 px cells: (190-20)/28 = 6.
        if ((GridMenu.pageSize = (CardPanel.panelHeight - (card.padding << 1)) / CardPanel.offsetX) > 6) {
            GridMenu.pageSize = 6;
        }

        // The panel is centred horizontally. Vertically it is centred and then moved 25 px down,
        // less half the header: with centerY 120, a header of 25 and a height of 160, the top is
        // 120+25-12-80 = 53.
        CardPanel.originX = GameCanvas.centerX - CardPanel.panelWidth / 2;
        CardPanel.panelTop = GameCanvas.centerY + 25 - headerHeight / 2 - CardPanel.panelHeight / 2;
        // Short touch screens lift the taller panel by 15 px, half of the 30 px added above.
        if (extraTopOffset) {
            CardPanel.panelTop -= 15;
        }

        // The main menu and its inventory tab share CardPanel.originX, so the layout above must be
        // complete by this point.
        mainMenu = new SelectionMenu(CardPanel.originX);
        ObjectList menuItems = new ObjectList();
        (inventoryButton = new ShopMenu(TextResources.InventoryLabel, PlayerUnit.allEntities, (byte) 0, CardPanel.originX)).initTabButtons();
        // inventoryButton is both the first tab and a field of its own, and it gets its tab
        // buttons before it is added.
        menuItems.add(inventoryButton);
        menuItems.add(new SpeedDialScreen(TextResources.EquipmentLabel));
        menuItems.add(new UpgradePanel(TextResources.InfoTitle));
        menuItems.add(new ItemScreen(TextResources.SkillsLabel));
        menuItems.add(new QuestPanel(TextResources.QuestsLabel));
        // Touch devices get no settings tab, so the menu has five tabs there and six on key
        // devices.
        if (!hasPointerEvents) {
            menuItems.add(new ListScreen(TextResources.SettingsLabel, gameState.settingsMenu()));
        }

        mainMenu.setItems(menuItems);
        // The login screen starts last, activated first and then sent onLogin, after the logger is
        // created and initialised.
        netHandler = new Logger();
        Logger.init();
        hud = new LoginScreen();
        minimap = new ItemActionPanel(PlayerUnit.actionItems);
        hud.activate();
        hud.onLogin();
    }

    // ═══════════════════════════════════════════════════════════════
    //  Per-frame Rendering — renderScene(Graphics)
    // ═══════════════════════════════════════════════════════════════
    public final void renderScene(Graphics graphics) {
        try {
            // The one reused Painter wraps this frame's Graphics, and every draw below goes
            // through it.
            graphicsHolder.graphics = graphics;
            // backgroundFill, which SUB_TAITHO sets when it holds 1, blacks out the whole screen
            // first, so nothing from the previous frame shows where the base screen leaves gaps.
            if (backgroundFill) {
                graphicsHolder.setColor(0);
                graphicsHolder.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }

            // baseScreen must be set before the first frame; if it is null this throws, and the
            // catch below skips the rest of the frame.
            baseScreen.paint(graphicsHolder);
            // The base screen may leave a translation or clip on the painter; resetting here puts
            // every overlay back in screen coordinates.
            resetClip(graphicsHolder);
            // A positive hudOffset reserves a black band of that height across the top of the
            // screen.
            if (BattleScreen.hudOffset > 0) {
                graphicsHolder.setColor(0);
                graphicsHolder.fillRect(0, 0, GameCanvas.screenWidth, BattleScreen.hudOffset);
                // The image is loaded lazily: the first frame that needs it only loads it, and it
                // is drawn from the next frame on.
                if (PanelRenderer.plus12Image == null) {
                    PanelRenderer.plus12Image = SpriteImage.loadFromResource("/interface/plus12_2.png");
                } else {
                    graphicsHolder.drawImage(PanelRenderer.plus12Image, 0, 0, 0);
                }

                // The play-time notice is skipped while noticeFont is null.
                if (Fonts.noticeFont != null) {
                    Fonts.noticeFont.drawText(graphicsHolder, TextResources.PlayTimeHealthWarning, drawY + 13, 1, 0);
                }
            }

            // subDialog is painted before dialog, so an open main dialog is drawn over it.
            if (subDialog != null) {
                subDialog.paint(graphicsHolder);
            }

            // While a dialog is open, the left panel, the name screen and the MainGameScreen layer
            // are not painted. Without one, the left panel takes priority over the name screen,
            // and MainGameScreen.draw follows either way.
            if (dialog != null) {
                dialog.paint(graphicsHolder);
            } else {
                if (leftPanel.active) {
                    leftPanel.paintPanel(graphicsHolder);
                } else if (NameScreen.nameSubmitted) {
                    NameScreen.getInstance().paint(graphicsHolder);
                }

                MainGameScreen.draw(graphicsHolder, false);
            }

            // Unless layer 2 is hidden, the input overlay is drawn, and once a local player exists
            // the targets are drawn on top of it.
            if (!BattleScreen.isLayerHidden((byte) 2)) {
                resetClip(graphicsHolder);
                MainGameScreen.drawInput(graphicsHolder);
                if (BattleScreen.localPlayer != null) {
                    MainGameScreen.drawTargets(graphicsHolder);
                }
            }

            resetClip(graphicsHolder);
            // The flash blacks out everything painted so far, but the message log and inventory
            // drawn after it stay visible.
            if (flashTimer > 0) {
                graphicsHolder.setColor(0);
                graphicsHolder.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }

            if (BattleScreen.showMessageLog) {
                /* First 20 lines along the left edge, the rest along the right edge */
                for (int i = 0; i < pendingMessages.size(); i++) {
                    String message = (String) pendingMessages.get(i);
                    if (i < 20) {
                        Fonts.font.drawText(graphicsHolder, message, 0, GameCanvas.screenHeight - rowHeight - i * rowHeight, 0);
                        // The shadow font draws the same text one pixel up and one pixel to the
                        // left.
                        Fonts.shadowFont.drawText(graphicsHolder, message, -1, GameCanvas.screenHeight - rowHeight - i * rowHeight - 1, 0);
                    } else {
                        Fonts.font.drawText(graphicsHolder, message, GameCanvas.screenWidth, GameCanvas.screenHeight - rowHeight - (i - 20) * rowHeight, 1);
                        Fonts.shadowFont.drawText(graphicsHolder, message, GameCanvas.screenWidth - 1, GameCanvas.screenHeight - rowHeight - (i - 20) * rowHeight - 1, 1);
                    }
                }
            }

            // The inventory is painted last, above every other layer including the flash.
            GameHud.drawInventory(graphicsHolder);
            return;
        } catch (Exception e) {
            // The exception is printed and the frame ends; the next frame starts again from the
            // top.
            e.printStackTrace();
            return;
        }
    }
    // ═══════════════════════════════════════════════════════════════
    //  Per-frame Logic Update — update()
    // ═══════════════════════════════════════════════════════════════
    public final void update() {
        try {
            // The counter runs from 0 to 12000, since passing 12000 resets it to 0, so frameStep
            // stays within 0 to 3000.
            if (++frameCounter > 12000) {
                frameCounter = 0;
            }

            frameStep = frameCounter / 4;
            // Counts down from the 4500 that every key or pointer press sets, and stops at 0.
            if (inputIdleTimer > 0) {
                inputIdleTimer--;
            }

            // The clock is read only every fifth tick, so lastTickTime can be up to four ticks
            // old.
            if (frameCounter % 5 == 0) {
                lastTickTime = System.currentTimeMillis();
            }

            if (flashTimer > 0) {
                // Drains by a tenth of the screen height per tick. With screenHeight 240, a value
                // of 240 stays positive for 10 ticks (240, 216, … 24, then 0). Values can drop
                // below 0, which the > 0 checks treat as off.
                flashTimer -= GameCanvas.screenHeight / 10;
            }

            MainGameScreen.updateToast();
            MainGameScreen.updateQueues();
            // While manualTarget is set, toasts and queues are advanced a second time, so they run
            // at twice the rate.
            if (BattleScreen.manualTarget) {
                MainGameScreen.updateToast();
                MainGameScreen.updateQueues();
            }

            // Only one input target is ticked: the dialog if one is open, otherwise the left
            // panel, sub-dialog, name screen or base screen, in that order.
            // MainGameScreen.updateEffects runs only when no dialog is open.
            if (dialog != null) {
                dialog.tick();
            } else {
                MainGameScreen.updateEffects();
                if (leftPanel.active) {
                    // The left panel receives tickPanel and then update on each tick it is active.
                    leftPanel.tickPanel();
                    leftPanel.update();
                } else if (subDialog != null) {
                    subDialog.tick();
                } else if (NameScreen.nameSubmitted) {
                    NameScreen.getInstance().handleKeyPress();
                    NameScreen.getInstance().handleHover();
                } else {
                    baseScreen.handleKeyPress();
                    baseScreen.handleHover();
                }
            }

            // Runs every tick regardless of dialogs, so the base screen keeps ticking behind
            // anything open over it.
            baseScreen.tick();
            // handlePointerReleased sets pointerEventDone and it is cleared here, so screens see
            // it for exactly one logic tick. pointerTapped is cleared below in the same way, after
            // that tick's handlers have read it.
            pointerEventDone = false;
            // dragTimer counts down only while it is positive, and the tick on which it reaches 0
            // ends BattleScreen.dragging. Starting from 3, that takes three ticks.
            if (BattleScreen.dragTimer > 0 && --BattleScreen.dragTimer == 0) {
                BattleScreen.dragging = false;
            }

            pointerTapped = false;
            // cooldown falls by one per tick while positive and stops at 0.
            if (cooldown <= 0) {
                return;
            }

            --cooldown;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Network
    // ═══════════════════════════════════════════════════════════════

    /** Connects to the server chosen by worldMode and serverIndex, unless a custom server is set. */
    public static void connectToServer() {
        // Marks the primary connection, so a later loss is reported by showPendingMessage. The
        // packet handler is installed as sender before connecting.
        useAltServer = false;
        NetworkClient.setSender(PacketHandler.getInstance());
        String host;
        int port;
        // World 1 always uses its single host on port 2228 and ignores serverIndex. Otherwise
        // indices 0 to 4 each select a host and port, with index 2 using index 1's host on port
        // 2239. Any other index falls back to index 0's host on port 2220.
        if (worldMode == 1) {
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

        // An enabled custom server setting replaces both the host and the port chosen above.
        if (ServerSettingsScreen.getInstance().enabled) {
            host = ServerSettingsScreen.getInstance().IPSERVER;
            port = ServerSettingsScreen.getInstance().port;
        }

        NetworkClient.getInstance().connect(host, port);
        // Cleared after connect returns, so any message stored before reconnecting is dropped.
        pendingMessage = "";
    }

    public static void connectToBackupServer() {
        // Marks the backup connection, which makes showPendingMessage do nothing. Every backup
        // host uses port 2229: world 1 has its own host, an even altServerIndex uses serverIndex
        // 0's host, and an odd one uses serverIndex 1's (3 % 2 = 1). The custom server setting is
        // not applied here, and pendingMessage is left as it is.
        useAltServer = true;
        NetworkClient.setSender(PacketHandler.getInstance());
        String host;
        if (worldMode == 1) {
            host = "203.0.113.1";
        } else if (altServerIndex % 2 == 0) {
            host = "203.0.113.2";
        } else {
            host = "203.0.113.3";
        }

        NetworkClient.getInstance().connect(host, 2229);
    }

    // ═══════════════════════════════════════════════════════════════
    //  Screen / Dialog Setters
    // ═══════════════════════════════════════════════════════════════

    /** Resets the painter's translation and sets the clip to the full screen. */
    public static void resetClip(Painter painter) {
        // The translation is undone first, so the clip rectangle that follows is in screen
        // coordinates.
        painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Keyboard Press — onKeyAction(int)
    // ═══════════════════════════════════════════════════════════════

    /**
     * Hardware key press: forwards the key to the active dialog or screen
     * and marks its action index in {@link #keyPressed} and {@link #keyDown}.
     *
     * @param keyCode the keyCode that was pressed
     */
    public final void onKeyAction(int keyCode) {
        // Any key press restarts the 4500-tick idle countdown.
        inputIdleTimer = 4500;

        AutoLoginHelper.decrementClicks();

        /* Store alpha/numeric keyCode for text input */
        if (Config.qtyEnabled) {
            // Digits, the range 65-122 (letters plus the few punctuation codes between 'Z' and
            // 'a'), codes 10 and 13, 8 and 32 are remembered in lastKeyCode; any other code leaves
            // it unchanged.
            if ((keyCode >= 48 && keyCode <= 57)
                    || (keyCode >= 65 && keyCode <= 122)
                    || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32) {
                lastKeyCode = keyCode;
            }
        }

        int key = keyCode;
        /* Forward to the active dialog, name screen or base screen */
        if (dialog != null) {
            // The raw code goes to one receiver only: the dialog, the sub-dialog, the name field,
            // or else the base screen. Unlike update, an active left panel is not given the key.
            // This happens before the action slots below are set.
            Menu dialogToClose = dialog;
            int key1 = key;
            dialogToClose.onSelect(key1);
        } else if (subDialog != null) {
            Menu subDialogToClose = subDialog;
            int key1 = key;
            subDialogToClose.onSelect(key1);
        } else if (NameScreen.nameSubmitted) {
            NameScreen.getInstance().nameField.handleKey(key);
        } else {
            baseScreen.onScroll(key);
        }

        /* Remember that a hardware key was used on a touch device */
        if (!BattleScreen.keyboardUsed && hasPointerEvents) {
            // Once set, it keeps isTextInputActive true, and with it isVirtualKeysAllowed on touch
            // devices. This class never clears it.
            BattleScreen.keyboardUsed = true;
        }

        // consumed decides whether the second stage runs. Letter cases that set it skip the digit
        // and navigation mapping, while -21, 'l' and any unlisted code leave it false.
        boolean consumed = false;
        switch (keyCode) {
            case -22:
                keyPressed[41] = true;
                keyDown[41] = true;
                consumed = true;
                break;
            case -21:
                keyPressed[40] = true;
                keyDown[40] = true;
                break;
            case 97: /* 'a' */
                keyPressed[34] = true;
                keyDown[34] = true;
                consumed = true;
                break;
            case 98: /* 'b' */
                keyPressed[51] = true;
                keyDown[51] = true;
                consumed = true;
                break;
            case 99: /* 'c' */
                keyPressed[48] = true;
                keyDown[48] = true;
                consumed = true;
                break;
            case 100: /* 'd' */
                keyPressed[36] = true;
                keyDown[36] = true;
                consumed = true;
                break;
            case 101: /* 'e' */
                keyPressed[43] = true;
                keyDown[43] = true;
                consumed = true;
                break;
            case 103: /* 'g' */
                keyPressed[31] = true;
                keyDown[31] = true;
                consumed = true;
                break;
            case 104: /* 'h' */
                keyPressed[33] = true;
                keyDown[33] = true;
                consumed = true;
                break;
            case 105: /* 'i' */
                keyPressed[46] = true;
                keyDown[46] = true;
                // 'i' counts as consumed unless quantity input is on and no name is being entered.
                // In that case the second stage also maps it to slot 29, so one press sets both 46
                // and 29.
                consumed = !Config.qtyEnabled || NameScreen.nameSubmitted;
                break;
            case 106: /* 'j' */
                keyPressed[35] = true;
                keyDown[35] = true;
                consumed = true;
                break;
            case 107: /* 'k' */
                keyPressed[37] = true;
                keyDown[37] = true;
                consumed = true;
                break;
            case 108: /* 'l' */
                keyPressed[39] = true;
                keyDown[39] = true;
                break;
            case 109: /* 'm' */
                keyPressed[42] = true;
                keyDown[42] = true;
                consumed = true;
                break;
            case 111: /* 'o' */
                keyPressed[44] = true;
                keyDown[44] = true;
                consumed = true;
                break;
            case 112: /* 'p' */
                keyPressed[50] = true;
                keyDown[50] = true;
                consumed = true;
                break;
            case 113: /* 'q' */
                keyPressed[47] = true;
                keyDown[47] = true;
                consumed = true;
                break;
            case 115: /* 's' */
                keyPressed[38] = true;
                keyDown[38] = true;
                consumed = true;
                break;
            case 119: /* 'w' */
                keyPressed[32] = true;
                keyDown[32] = true;
                consumed = true;
                break;
            case 120: /* 'x' */
                keyPressed[49] = true;
                keyDown[49] = true;
                consumed = true;
                break;
            case 121: /* 'y' */
                keyPressed[45] = true;
                keyDown[45] = true;
                // Like 'i': with quantity input on and no name entry, 'y' sets both slot 45 and
                // slot 25.
                consumed = !Config.qtyEnabled || NameScreen.nameSubmitted;
                break;
            default:
                consumed = false;
                break;
        }
        if (!consumed) {
            /* Track last alpha key for text input */
            if (Config.qtyEnabled && !NameScreen.nameSubmitted) {
                // lastKeyCode is the last typed code not yet released. For 'r', 't', 'u' and the
                // uppercase letters it was set at the top of this call. These letters map onto the
                // odd digit indices: 'r' to 21 like '1', 't' to 23 like '3', 'y'/'Y' to 25 like
                // '5', 'u' to 27 like '7', 'i'/'I' to 29 like '9'.
                if (lastKeyCode == 114 || lastKeyCode == 82) { /* 'r' / 'R' */
                    // lastKeyCode lasts until a release, so while 'r' is still held, a later press
                    // of an unlisted code such as '*' sets slot 21 again.
                    keyPressed[21] = true;
                    keyDown[21] = true;
                } else if (lastKeyCode == 116 || lastKeyCode == 84) { /* 't' / 'T' */
                    keyPressed[23] = true;
                    keyDown[23] = true;
                } else if (lastKeyCode == 121 || lastKeyCode == 89) { /* 'y' / 'Y' */
                    keyPressed[25] = true;
                    keyDown[25] = true;
                } else if (lastKeyCode == 117 || lastKeyCode == 85) { /* 'u' / 'U' */
                    keyPressed[27] = true;
                    keyDown[27] = true;
                } else if (lastKeyCode == 105 || lastKeyCode == 73) { /* 'i' / 'I' */
                    keyPressed[29] = true;
                    keyDown[29] = true;
                }
            }

            /* Handle navigation keys: */
            switch (keyCode) {
                case -1: /* up */
                    keyPressed[2] = true;
                    keyDown[2] = true;
                    break;
                case -5: /* fire / enter */
                // Code 10 sets slot 5 just as the fire key does.
                case 10:
                    keyPressed[5] = true;
                    keyDown[5] = true;
                    break;
                case -4: /* right */
                    keyPressed[6] = true;
                    keyDown[6] = true;
                    break;
                case -3: /* left */
                    keyPressed[4] = true;
                    keyDown[4] = true;
                    break;
                case -2: /* down */
                    keyPressed[8] = true;
                    keyDown[8] = true;
                    break;
                case -6: /* left soft key */
                    keyPressed[12] = true;
                    keyDown[12] = true;
                    break;
                case -7: /* right soft key */
                    keyPressed[13] = true;
                    keyDown[13] = true;
                    break;
                case 42: /* '*' */
                    keyPressed[10] = true;
                    keyDown[10] = true;
                    break;
                case 35: /* '#' */
                    keyPressed[11] = true;
                    keyDown[11] = true;
                    break;
                case 48: /* '0' → 20 */
                case 49: /* '1' → 21 */
                case 50: /* '2' → 22 */
                case 51: /* '3' → 23 */
                case 52: /* '4' → 24 */
                case 53: /* '5' → 25 */
                case 54: /* '6' → 26 */
                case 55: /* '7' → 27 */
                case 56: /* '8' → 28 */
                case 57: /* '9' → 29 */
                    // Digit codes 48-57 minus 28 give slots 20-29, so '5' (53) lands in slot 25.
                    keyPressed[keyCode - 28] = true;
                    keyDown[keyCode - 28] = true;
                    break;
            }
            return;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Keyboard Release — onKeyRelease(int)
    // ═══════════════════════════════════════════════════════════════

    /**
     * Hardware key release: clears the key's action index in
     * {@link #keyPressed} and, for most keys, in {@link #keyDown}.
     *
     * @param keyCode the keyCode that was released
     */
    public final void onKeyRelease(int keyCode) {
        /* Reset last tracked key */
        if (Config.qtyEnabled) {
            // With quantity input on, any key release forgets lastKeyCode, not only the release of
            // the remembered key.
            lastKeyCode = 0;
        }

        int key = keyCode;
        // Letter keys clear both arrays for their slot. 'r', 't', 'u' and the uppercase letters
        // are not listed, so slots set through them stay set until a clear call. Releasing 'i' or
        // 'y' clears 46 or 45 but not 29 or 25.
        switch (keyCode) {
            case -22:
                keyPressed[41] = false;
                keyDown[41] = false;
                break;
            case -21:
                keyPressed[40] = false;
                keyDown[40] = false;
                break;
            case 97: /* 'a' */
                keyPressed[34] = false;
                keyDown[34] = false;
                break;
            case 98: /* 'b' */
                keyPressed[51] = false;
                keyDown[51] = false;
                break;
            case 99: /* 'c' */
                keyPressed[48] = false;
                keyDown[48] = false;
                break;
            case 100: /* 'd' */
                keyPressed[36] = false;
                keyDown[36] = false;
                break;
            case 101: /* 'e' */
                keyPressed[43] = false;
                keyDown[43] = false;
                break;
            case 103: /* 'g' */
                keyPressed[31] = false;
                keyDown[31] = false;
                break;
            case 104: /* 'h' */
                keyPressed[33] = false;
                keyDown[33] = false;
                break;
            case 105: /* 'i' */
                keyPressed[46] = false;
                keyDown[46] = false;
                break;
            case 106: /* 'j' */
                keyPressed[35] = false;
                keyDown[35] = false;
                break;
            case 107: /* 'k' */
                keyPressed[37] = false;
                keyDown[37] = false;
                break;
            case 108: /* 'l' */
                keyPressed[39] = false;
                keyDown[39] = false;
                break;
            case 109: /* 'm' */
                keyPressed[42] = false;
                keyDown[42] = false;
                break;
            case 111: /* 'o' */
                keyPressed[44] = false;
                keyDown[44] = false;
                break;
            case 112: /* 'p' */
                keyPressed[50] = false;
                keyDown[50] = false;
                break;
            case 113: /* 'q' */
                keyPressed[47] = false;
                keyDown[47] = false;
                break;
            case 115: /* 's' */
                keyPressed[38] = false;
                keyDown[38] = false;
                break;
            case 119: /* 'w' */
                keyPressed[32] = false;
                keyDown[32] = false;
                break;
            case 120: /* 'x' */
                keyPressed[49] = false;
                keyDown[49] = false;
                break;
            case 121: /* 'y' */
                keyPressed[45] = false;
                keyDown[45] = false;
                break;
            default:
                break;
        }

        /* Map remaining keys */
        switch (key) {
            case 48: /* '0' → 20 */
            case 49: /* '1' → 21 */
            case 50: /* '2' → 22 */
            case 51: /* '3' → 23 */
            case 52: /* '4' → 24 */
            case 53: /* '5' → 25 */
            case 54: /* '6' → 26 */
            case 55: /* '7' → 27 */
            case 56: /* '8' → 28 */
            case 57: /* '9' → 29 */
                // Digits, '#', '*' and the soft keys clear only keyPressed. Their keyDown entry
                // stays set until a clearing call, so isKeyActive keeps reporting them. Arrows and
                // fire clear both arrays.
                keyPressed[key - 28] = false;
                break;
            case 35: /* '#' → 11 */
                keyPressed[11] = false;
                break;
            case 42: /* '*' → 10 */
                keyPressed[10] = false;
                break;
            case -1: /* up → 2 */
                keyPressed[2] = false;
                keyDown[2] = false;
                break;
            case -7: /* right soft key → 13 */
                keyPressed[13] = false;
                break;
            case -6: /* left soft key → 12 */
                keyPressed[12] = false;
                break;
            case -5: /* fire / enter → 5 */
            case 10:
                keyPressed[5] = false;
                keyDown[5] = false;
                break;
            case -4: /* right → 6 */
                keyPressed[6] = false;
                keyDown[6] = false;
                break;
            case -3: /* left → 4 */
                keyPressed[4] = false;
                keyDown[4] = false;
                break;
            case -2: /* down → 8 */
                keyPressed[8] = false;
                keyDown[8] = false;
                break;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Pointer Drag — handlePointerPressed(int, int)
    // ═══════════════════════════════════════════════════════════════

    /**
     * Pointer move while pressed. Once dragging, each move adds a marker to
     * the gesture queue; before that, a move of 15 px or more from the press
     * position starts the drag.
     *
     * @param x the pointer X coordinate
     * @param y the pointer Y coordinate
     */
    public final void handlePointerPressed(int x, int y) {
        // A move clears pointerTapped. Whether a release counts as a tap is decided only at
        // release, from pointerDragging.
        pointerTapped = false;
        pointerX = x;
        pointerY = y;
        // Once dragging, every further move adds one marker. The position is stored first, so
        // readers see the latest point.
        if (pointerDragging) {
            gestureList.add(new DragMarker((byte) 0));
            return;
        }

        /* Detect drag start: if movement exceeds 15px in either axis */
        if (MathUtil.abs(pointerX - pointerStartX) >= 15
                || MathUtil.abs(pointerY - pointerStartY) >= 15) {
            // The 15 px threshold is inclusive and is tested on each axis separately. Moving from
            // (100,100) to (115,101) starts a drag, while (114,114) does not. The move that
            // crosses the threshold adds no marker.
            pointerDragging = true;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Pointer Released — handlePointerReleased(int, int)
    // ═══════════════════════════════════════════════════════════════

    /**
     * Pointer release. If the pointer was not dragging and not cancelled,
     * pointerTapped is set. All key states are cleared.
     *
     * @param x the pointer X coordinate
     * @param y the pointer Y coordinate
     */
    public final void handlePointerReleased(int x, int y) {
        // A release after a drag, or after pointerCancelled was set, is not a tap.
        if (!pointerDragging && !pointerCancelled) {
            pointerTapped = true;
        }

        // These clears set both pointer flags to false, so pointerReleasedFlag must be set after
        // them, as it is below; in the reverse order the release would be lost.
        clearAllKeys();
        clearKeyStates();
        pointerPressedFlag = false;
        pointerReleasedFlag = true;
        pointerDragging = false;
        // Stays true until the end of the next update.
        pointerEventDone = true;
        // A cancel lasts for only one press-and-release cycle.
        pointerCancelled = false;
        pointerX = x;
        pointerY = y;
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Pointer Press / Key State Management
    // ═══════════════════════════════════════════════════════════════


    /**
     * Pointer press. Resets the idle timer and drag state and records
     * the start position for drag detection.
     *
     * @param x the starting pointer X coordinate
     * @param y the starting pointer Y coordinate
     */
    public final void startPointer(int x, int y) {
        // Pointer presses count as clicks for AutoLoginHelper, the same as key presses do.
        AutoLoginHelper.decrementClicks();

        /* Reset idle timer */
        inputIdleTimer = 4500;

        // Resets every per-gesture flag so nothing carries over from the previous touch. The start
        // and current positions both begin at the press point, giving handlePointerPressed a zero
        // distance to measure from.
        pointerPressedFlag = true;
        pointerDragging = false;
        pointerTapped = false;
        pointerReleasedFlag = false;
        pointerCancelled = false;
        pointerStartX = x;
        pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /** Clears all {@link #keyPressed} entries and the two pointer flags. */
    public static void clearAllKeys() {
        // Every clear helper also drops both pointer flags, so calling any of them after a press
        // makes wasPointerInArea return false until the next press.
        pointerReleasedFlag = false;
        pointerPressedFlag = false;
        for (int i = 0; i != keyPressed.length; ++i) {
            keyPressed[i] = false;
        }
    }

    /** Clears one {@link #keyDown} entry and the two pointer flags. */
    public static void clearKey(int key) {
        pointerReleasedFlag = false;
        pointerPressedFlag = false;
        // The index must be within 0-54, or the array access throws. The same holds for
        // clearKeyAt.
        keyDown[key] = false;
    }

    /** Clears all {@link #keyDown} entries and the two pointer flags. */
    public static void clearKeyStates() {
        pointerReleasedFlag = false;
        pointerPressedFlag = false;
        for (int i = 0; i != keyDown.length; ++i) {
            keyDown[i] = false;
        }
    }

    /** Clears one {@link #keyPressed} entry and the two pointer flags. */
    public static void clearKeyAt(int keyCode) {
        pointerReleasedFlag = false;
        pointerPressedFlag = false;
        keyPressed[keyCode] = false;
    }

    /** Clears all key and pointer input state. */
    public static void resetInput() {
        // Besides the keys, clears keyPrevious (the only place it is cleared) and the tap, drag
        // and event flags. pointerCancelled and the coordinates are left unchanged.
        clearAllKeys();
        clearKeyStates();
        pointerPressedFlag = false;
        pointerReleasedFlag = false;
        for (int i = 0; i != keyPrevious.length; ++i) {
            keyPrevious[i] = false;
        }

        pointerTapped = false;
        pointerDragging = false;
        pointerEventDone = false;
        pointerPressedFlag = false;
    }

    // ═══════════════════════════════════════════════════════════════
    //  Input — Pointer Hit Testing & State Queries
    // ═══════════════════════════════════════════════════════════════

    /**
     * True if the pointer is pressed or was released and the current
     * pointer position lies inside the rectangle (x, y, w, h).
     */
    public static boolean wasPointerInArea(int x, int y, int w, int h) {
        // The pointer counts while pressed and after release. After any key-clear call both flags
        // are false, and this returns false.
        if (!pointerPressedFlag && !pointerReleasedFlag) {
            return false;
        }

        return isPointerInArea(x, y, w, h);
    }

    /**
     * True when the user tapped (short press without movement) inside
     * the rectangle (x, y, w, h).
     */
    public static boolean isClickInArea(int x, int y, int w, int h) {
        // pointerTapped is set on release and cleared at the end of the next update, so this can
        // return true only in that window.
        if (!pointerTapped) {
            return false;
        }

        return isPointerInArea(x, y, w, h);
    }

    /**
     * Raw hit-test: true if the current pointer position (pointerX/Y)
     * lies inside the rectangle (x, y, w, h).
     */
    public static boolean isPointerInArea(int x, int y, int w, int h) {
        // Both ends are inclusive: the rectangle (10, 10, 20, 20) accepts x from 10 to 30, a span
        // of 21 pixels.
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return true;
        }

        return false;
    }

    /**
     * Hit-test on the original press location (pointerStartX/Y).
     */
    public static boolean isStartInArea(int x, int y, int w, int h) {
        // The same inclusive test against the press point, so a drag that ends elsewhere still
        // matches the area where it began.
        if (pointerStartX >= x && pointerStartX <= x + w && pointerStartY >= y && pointerStartY <= y + h) {
            return true;
        }

        return false;
    }

    // ═══════════════════════════════════════════════════════════════
    //  Dialog / Popup Helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Shows a dialog with a text message and a list of widget items
     * (style 0), unless {@link DialogGuard#intercept} handles it.
     *
     * @param text     the prompt text displayed at the top
     * @param items    list of widget items
     * @param closable passed on to the dialog
     */
    public static void showDialog(String text, ObjectList items, boolean closable) {
        // When DialogGuard.intercept takes the request, no dialog is created and the current one
        // stays.
        if (DialogGuard.intercept(text, items)) {
            return;
        }

        Dialog newDialog;
        (newDialog = new Dialog()).openWith(text, items, closable, (byte) 0);
        // The new dialog replaces any open one without closing it, and unlike closeDialog the key
        // state is not cleared.
        dialog = newDialog;
    }

    /**
     * Shows a dialog with a text message and a list of widget items (style 9).
     *
     * @param text  the prompt text displayed at the top
     * @param items list of widget items
     */
    public static void showDialog(String text, ObjectList items) {
        // This variant skips DialogGuard and always opens, not closable, in style 9.
        Dialog newDialog;
        (newDialog = new Dialog()).openWith(text, items, false, (byte) 9);
        dialog = newDialog;
    }

    /**
     * Shows a dialog with a title in addition to the body text.
     *
     * @param text  body text
     * @param items item widgets
     * @param title dialog title
     */
    public static void showDialogWithTitle(String text, ObjectList items, String title) {
        // Opens through openText, closable and with a title, without consulting DialogGuard.
        Dialog newDialog;
        (newDialog = new Dialog()).openText(text, items, true, title);
        dialog = newDialog;
    }

    /**
     * Shows a dialog containing a single widget.
     *
     * @param text  the dialog text
     * @param icon  the widget to display
     * @param fill  passed on to {@link #showDialog(String, ObjectList, boolean)}
     */
    public static void showDialogWithIcon(String text, Widget icon, boolean fill) {
        // The single widget goes through the guarded three-argument showDialog.
        ObjectList items;
        (items = new ObjectList()).add(icon);
        showDialog(text, items, fill);
    }

    /**
     * Shows a message dialog without extra items.
     *
     * @param text the message to display
     */
    public static void showMessage(String text) {
        // An empty item list, closable, style 0, and subject to DialogGuard.
        showDialog(text, new ObjectList(), true);
    }

    /**
     * Shows a notice dialog (style 1).
     *
     * @param text  the notice message
     * @param fill  passed on to the dialog
     */
    public static void showNotice(String text, boolean fill) {
        // Notice and warning dialogs pass no items and 0 as the last argument, where
        // showSelectDialog passes its buttonStyle instead. None of these three consults
        // DialogGuard.
        Dialog newDialog;
        (newDialog = new Dialog()).openWithIcon(text, null, fill, (byte) 1, 0);
        dialog = newDialog;
    }

    /**
     * Shows a warning dialog (style 8).
     *
     * @param text  the warning message
     * @param fill  passed on to the dialog
     */
    public static void showWarning(String text, boolean fill) {
        Dialog newDialog;
        (newDialog = new Dialog()).openWithIcon(text, null, fill, (byte) 8, 0);
        dialog = newDialog;
    }

    /**
     * Shows a selection dialog (style 6).
     *
     * @param text        the dialog text
     * @param fill        passed on to the dialog
     * @param buttonStyle passed on to the dialog
     * @param items       widgets to display
     */
    public static void showSelectDialog(String text, boolean fill, int buttonStyle, ObjectList items) {
        Dialog newDialog;
        (newDialog = new Dialog()).openWithIcon(text, items, fill, (byte) 6, buttonStyle);
        dialog = newDialog;
    }

    // ═══════════════════════════════════════════════════════════════
    //  PromptDialog Helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Creates a PromptDialog in text-input mode.
     *
     * @param text       the prompt label
     * @param inputField the widget handling the input
     * @param mode       input mode
     * @return the configured PromptDialog
     */
    public static PromptDialog createInputDialog(String text, Widget inputField, String mode) {
        // The PromptDialog helpers only build and return the dialog. It is not stored in dialog,
        // so the caller decides where it goes.
        PromptDialog newDialog;
        (newDialog = new PromptDialog()).showInput(text, inputField, true, mode);
        return newDialog;
    }

    /**
     * Creates a PromptDialog in selection list mode.
     *
     * @param options the list of option strings to display
     * @param text    the prompt title
     * @param style   style value
     * @return the configured PromptDialog
     */
    public static PromptDialog createListDialog(String[] options, String text, short style) {
        // Passes null for the widget and an empty string as the last argument.
        PromptDialog newDialog;
        (newDialog = new PromptDialog()).showChoices(options, text, style, null, "");
        return newDialog;
    }

    /**
     * Creates a PromptDialog in selection list mode with a widget.
     *
     * @param options     option strings
     * @param text        prompt title
     * @param description widget passed to the dialog
     * @return the configured PromptDialog
     */
    public static PromptDialog createListDialogWithIcon(String[] options, String text, Widget description) {
        // The style is fixed at 0 here.
        PromptDialog newDialog;
        (newDialog = new PromptDialog()).showChoices(options, text, (short) 0, description, "");
        return newDialog;
    }

    // ═══════════════════════════════════════════════════════════════
    //  ItemListPanel Helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Creates an {@link ItemListPanel} with the given text and items.
     *
     * @param text  body text
     * @param items widget items
     * @return the configured ItemListPanel
     */
    public static ItemListPanel createTextBox(String text, ObjectList items) {
        // Like the prompt helpers, the panel is returned, not installed.
        ItemListPanel panel;
        (panel = new ItemListPanel()).open(text, items);
        return panel;
    }

    // ═══════════════════════════════════════════════════════════════
    //  SectionPanel Helper
    // ═══════════════════════════════════════════════════════════════

    /**
     * Creates the match list panel: 190x200 with 80 px rows, clamped to the
     * screen, centred, with a close button and the match images loaded.
     * An empty item list gives an unconfigured panel.
     *
     * @param items the match entries
     * @return the panel
     */
    public static SectionPanel createMatchDialog(ObjectList items) {
        SectionPanel result;
        // result, panel2 and panel all refer to the same new SectionPanel; it is laid out through
        // panel and returned as result.
        SectionPanel panel2 = result = new SectionPanel();
        ObjectList itemsList = items;
        SectionPanel panel = panel2;
        /* Only laid out when there are items to display */
        if (itemsList.size() != 0) {
            // The panel's own list is emptied and later replaced by the caller's list itself. The
            // panel then holds that same list object, so later changes to the list show in the
            // panel.
            panel.sections.clear();
            /* Fixed dimensions */
            panel.width = 190;
            panel.height = 200;
            panel.rowHeight = 80;

            /* Clamp to screen bounds */
            if (panel.width > GameCanvas.screenWidth) {
                panel.width = GameCanvas.screenWidth;
            }

            // 26 px of height is kept free, so with screenHeight 208 the height becomes 182.
            if (panel.height > GameCanvas.screenHeight - 26) {
                panel.height = GameCanvas.screenHeight - 26;
            }

            /* Centre on screen */
            panel.x = GameCanvas.screenWidth / 2 - panel.width / 2;
            /* Adjust height to fit content */
            if (itemsList.size() * panel.rowHeight + 10 < panel.height) {
                // Content shorter than the panel shrinks it: two 80 px rows give 2*80+10 = 170 <
                // 200, so the height is 170 and the slider gets a range of 0.
                panel.height = itemsList.size() * panel.rowHeight + 10;
                panel.y = GameCanvas.screenHeight / 2 - panel.height / 2 + 13;
                panel.scrollBar = new SliderState(panel.x, panel.y, panel.width, panel.height - 16, 0, false);
            } else {
                // Otherwise the slider gets the overflow: three rows on a 200 px panel give 3*80 -
                // (200-15) = 55. Both branches add 13 px to the centred y, placing the panel just
                // below the screen centre.
                panel.y = GameCanvas.screenHeight / 2 - panel.height / 2 + 13;
                panel.scrollBar = new SliderState(panel.x, panel.y, panel.width, panel.height - 16,
                        itemsList.size() * panel.rowHeight - (panel.height - 15), false);
            }

            /* Set items and buttons */
            panel.sections = itemsList;
            // The close button is built with -1 and then passed through positionComponent with 2;
            // the widget it returns replaces the first one.
            panel.lastButton = new Widget(TextResources.CloseLabel, -1, panel);
            panel.lastButton = PanelRenderer.positionComponent(panel.lastButton, 2);
            // Focus goes to the close button only when virtual keys are allowed, so a key user can
            // reach it at once.
            if (isVirtualKeysAllowed()) {
                panel.selectedButton = panel.lastButton;
                panel.focusButton = panel.lastButton;
            }

            /* Load texture resources */
            if (PanelRenderer.fightMatchImage == null || PanelRenderer.starMatchImage == null || PanelRenderer.matchSprite == null) {
                // If any of the three images is absent, all three are reloaded. World 1 takes
                // match_e.png and the others match.png, both passed 93 and 23.
                PanelRenderer.fightMatchImage = SpriteImage.loadFromResource("/interface/fightmatch.png");
                PanelRenderer.starMatchImage = SpriteImage.loadFromResource("/interface/starmatch.png");

                if (worldMode == 1) {
                    PanelRenderer.matchSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/match_e.png"), 93, 23);
                } else {
                    PanelRenderer.matchSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/match.png"), 93, 23);
                }
            }
        }

        return result;
    }

    // ═══════════════════════════════════════════════════════════════
    //  Screen Navigation Helpers
    // ═══════════════════════════════════════════════════════════════

    public static void setDialog(Menu menu) {
        // A plain assignment: the previous dialog is dropped, and the key state is not cleared.
        dialog = menu;
    }

    public static void setSubDialog(Menu menu) {
        // A plain assignment like setDialog. update ticks the sub-dialog only while no dialog is
        // open and the left panel is inactive.
        subDialog = menu;
    }

    public static void setLeftPanel(MenuScreen panel) {
        // update, renderScene, isNoDialogOpen and hasDialogOpen read leftPanel.active without a
        // null check, so the panel passed in must not be null.
        leftPanel = panel;
    }

    // ═══════════════════════════════════════════════════════════════
    //  Closing / Cleanup Helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Closes the main dialog and the sub-dialog, clears all key states
     * and resets the base screen's buttons.
     */
    public static void closeAllDialogs() {
        // Key and pointer state is cleared so the press that closed the dialogs is not also
        // handled by the base screen on the next tick.
        dialog = null;
        subDialog = null;
        clearAllKeys();
        clearKeyStates();
        if (baseScreen != null) {
            baseScreen.resetButtons();
        }
    }

    /**
     * Closes the main dialog only, clears all key states and resets the
     * base screen's buttons.
     */
    public static void closeDialog() {
        // subDialog stays open and, unless the left panel is active, becomes the input target in
        // the next update.
        dialog = null;
        clearAllKeys();
        clearKeyStates();
        if (baseScreen != null) {
            baseScreen.resetButtons();
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  State Query Helpers
    // ═══════════════════════════════════════════════════════════════

    /** True if neither the left panel, the dialog nor the sub-dialog is open. */
    public static boolean isNoDialogOpen() {
        // The exact negation of hasDialogOpen.
        if (!leftPanel.active && dialog == null && subDialog == null) {
            return true;
        }

        return false;
    }

    /**
     * True if a key of the given direction is pressed.
     * Directions: 0 = left, 1 = up, 2 = right, 3 = down.
     */
    public static boolean isGroupPressed(int group) {
        // Each direction accepts its arrow slot, its keypad digit and its letter: left 4, '4'
        // (24), 'a' (34); up 2, '2' (22), 'w' (32); right 6, '6' (26), 'd' (36); down 8, '8' (28),
        // 's' (38). Only keyPressed is checked, so a digit still set in keyDown after release does
        // not count.
        switch (group) {
            case 0:
                if (!keyPressed[4] && !keyPressed[24] && !keyPressed[34]) {
                    break;
                }

                return true;

            case 1:
                if (!keyPressed[2] && !keyPressed[22] && !keyPressed[32]) {
                    break;
                }

                return true;

            case 2:
                if (!keyPressed[6] && !keyPressed[26] && !keyPressed[36]) {
                    break;
                }

                return true;

            case 3:
                if (!keyPressed[8] && !keyPressed[28] && !keyPressed[38]) {
                    break;
                }

                return true;

            default:
                return false;
        }

        return false;
    }

    /**
     * Clears the keys of the given direction in {@link #keyPressed}.
     * Directions: 0 = left, 1 = up, 2 = right, 3 = down.
     */
    public static void clearGroup(int group) {
        // Clears only keyPressed, so isKeyActive can still see the direction through keyDown.
        switch (group) {
            case 0:
                keyPressed[4] = false;
                keyPressed[24] = false;
                keyPressed[34] = false;
                break;

            case 1:
                keyPressed[2] = false;
                keyPressed[22] = false;
                keyPressed[32] = false;
                break;

            case 2:
                keyPressed[6] = false;
                keyPressed[26] = false;
                keyPressed[36] = false;
                break;

            case 3:
                keyPressed[8] = false;
                keyPressed[28] = false;
                keyPressed[38] = false;
            default:
                return;
        }
    }

    /** True if any key bound to the given slot (0-16) is active. */
    public static boolean isSkillGroupActive(int keyCode) {
        // Slots pair keys: 0 left soft or -21 (12, 40); 1 '1'/'r' or 'g' (21, 31); 2 right soft or
        // -22 (13, 41); 3 '3'/'t' or 'h' (23, 33); 5 fire, '5'/'y' or 'j' (5, 25, 35); 6 '0' or
        // 'e' (20, 43); 7 '7'/'u' or 'k' (27, 37); 8 '#' or 'o' (11, 44); 9 '9'/'i' or 'l' (29,
        // 39); 10 '*' or 'y' (10, 45). Slots 4 and 11-16 have single letters: m, i, q, c, x, p, b.
        // Unlike isGroupPressed, keyDown counts too.
        switch (keyCode) {
            case 0:
                return isKeyActive(12) || isKeyActive(40) ? true : false;
            case 1:
                return isKeyActive(21) || isKeyActive(31) ? true : false;
            case 2:
                return isKeyActive(13) || isKeyActive(41) ? true : false;
            case 3:
                return isKeyActive(23) || isKeyActive(33) ? true : false;
            case 4:
                return isKeyActive(42) ? true : false;
            case 5:
                return isKeyActive(5) || isKeyActive(25) || isKeyActive(35) ? true : false;
            case 6:
                return isKeyActive(20) || isKeyActive(43) ? true : false;
            case 7:
                return isKeyActive(27) || isKeyActive(37) ? true : false;
            case 8:
                return isKeyActive(11) || isKeyActive(44) ? true : false;
            case 9:
                return isKeyActive(29) || isKeyActive(39) ? true : false;
            case 10:
                return isKeyActive(10) || isKeyActive(45) ? true : false;
            case 11:
                return isKeyActive(46) ? true : false;
            case 12:
                return isKeyActive(47) ? true : false;
            case 13:
                return isKeyActive(48) ? true : false;
            case 14:
                return isKeyActive(49) ? true : false;
            case 15:
                return isKeyActive(50) ? true : false;
            case 16:
                return isKeyActive(51) ? true : false;
            default:
                return false;
        }
    }

    /** Clears the keys bound to the given slot (0-16). */
    public static void clearSkillGroup(int keyCode) {
        // Mirrors isSkillGroupActive but clears only keyPressed, except for slot 10. A released
        // digit whose keyDown entry is still set therefore keeps its slot reporting active after
        // this call. Each clearKeyAt also drops both pointer flags.
        switch (keyCode) {
            case 0:
                clearKeyAt(12);
                clearKeyAt(40);
                break;

            case 1:
                clearKeyAt(21);
                clearKeyAt(31);
                break;

            case 2:
                clearKeyAt(13);
                clearKeyAt(41);
                break;

            case 3:
                clearKeyAt(23);
                clearKeyAt(33);
                break;

            case 4:
                clearKeyAt(42);
                break;

            case 5:
                clearKeyAt(5);
                clearKeyAt(25);
                clearKeyAt(35);
                break;

            case 6:
                clearKeyAt(20);
                clearKeyAt(43);
                break;

            case 7:
                clearKeyAt(27);
                clearKeyAt(37);
                break;

            case 8:
                clearKeyAt(11);
                clearKeyAt(44);
                break;

            case 9:
                clearKeyAt(29);
                clearKeyAt(39);
                break;

            case 10:
                /* Slot 10 also clears keyDown */
                clearKeyAt(10);
                clearKeyAt(45);
                clearKey(10);
                clearKey(45);
                break;

            case 11:
                clearKeyAt(46);
                break;

            case 12:
                clearKeyAt(47);
                break;

            case 13:
                clearKeyAt(48);
                break;

            case 14:
                clearKeyAt(49);
                break;

            case 15:
                clearKeyAt(50);
                break;

            case 16:
                clearKeyAt(51);
            default:
                return;
        }
    }

    /** True if any key is set in {@link #keyPressed} or {@link #keyDown}. */
    public static boolean hasAnyKeyActive() {
        // Walks keyPressed's length and indexes keyDown with the same index, which relies on both
        // arrays having 55 entries.
        for (int i = 0; i < keyPressed.length; i++) {
            if (keyPressed[i] || keyDown[i]) {
                return true;
            }
        }

        return false;
    }

    /** True if the key at {@code index} is set in {@link #keyPressed} or {@link #keyDown}. */
    public static boolean isKeyActive(int index) {
        // Only i == index can match, so for 0-54 the result equals keyPressed[index] ||
        // keyDown[index], and an index outside that range returns false instead of throwing.
        for (int i = 0; i < keyPressed.length; i++) {
            if (i == index && (keyPressed[i] || keyDown[i])) {
                return true;
            }
        }

        return false;
    }

    /** True if quantity input is enabled or a hardware key has been used. */
    public static boolean isTextInputActive() {
        // keyboardUsed is set by the first hardware key on a touch device, after which this
        // returns true.
        if (!Config.qtyEnabled && !BattleScreen.keyboardUsed) {
            return false;
        } else {
            return true;
        }
    }

    /** False only on touch devices while {@link #isTextInputActive()} is false. */
    public static boolean isVirtualKeysAllowed() {
        // Devices without touch always get true. Touch devices get true once quantity input is on
        // or a hardware key has been pressed.
        if (hasPointerEvents && !isTextInputActive()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isTrialMode() {
        // Always false; nothing in this class changes it.
        return false;
    }

    public static boolean isLocked() {
        return false;
    }

    /** True if the dialog, the sub-dialog or the left panel is open. */
    public static boolean hasDialogOpen() {
        if (dialog == null && subDialog == null && !leftPanel.active) {
            return false;
        } else {
            return true;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Server Helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Shows the connection-lost dialog, using {@link #pendingMessage} when
     * it is longer than 10 characters. Does nothing on the backup connection.
     */
    public static void showPendingMessage() {
        // Nothing is shown while on the backup connection.
        if (!useAltServer) {
            String defaultText = TextResources.ConnectionLostMessage;
            // A stored message must be longer than 10 characters to replace the default. "Timeout"
            // (7) is ignored and stays stored, while a longer message is shown once and then
            // cleared.
            if (pendingMessage != null && pendingMessage.length() > 10) {
                defaultText = pendingMessage;
                pendingMessage = "";
            }

            boolean isDialog = false;
            ObjectList items = new ObjectList();
            // Outside worldScreen and secondaryScreen, the dialog offers the return command before
            // retry and opens through the unguarded style-9 showDialog. On those two screens only
            // retry is offered, through the guarded style-0 variant, not closable.
            if (baseScreen != worldScreen && baseScreen != secondaryScreen) {
                items.add(BattleScreen.returnCommand);
                isDialog = true;
            }

            items.add(gameState.retryCommand);
            if (isDialog) {
                showDialog(defaultText, items);
            } else {
                showDialog(defaultText, items, false);
            }
        }
    }

    /** Current UTC+7 time formatted as "Hh M'". */
    public static String getServerTime() {
        // Integer division of the epoch time gives whole hours, and adding 7 then taking mod 24
        // shifts them to UTC+7; minutes come from the same time mod 60. At 12:30 UTC this yields
        // "19h 30'" and at 20:05 UTC "3h 5'", without zero padding.
        long timeMs = System.currentTimeMillis();
        return new StringBuffer(String.valueOf((timeMs / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(timeMs / 1000L / 60L % 60L).append("'").toString();
    }

    public static boolean isLowGraphic() {
        // Mirrors lowGraphic, which loadGameData sets from SUB_LOWGRAPHIC.
        if (lowGraphic) {
            return true;
        }

        return false;
    }

    public static void clears() {
        // Returns every static to zero, false or null, including the key arrays, instance and the
        // screens. initStatics, through cinitclone, must run again before the input handlers,
        // update or renderScene are used, since they walk or read these fields. The instance's
        // painter is not touched.
        nightFlag = 0;
        worldMode = 0;
        lowGraphic = false;
        instance = null;
        keyDown = null;
        keyPrevious = null;
        keyPressed = null;
        pointerPressedFlag = false;
        pointerReleasedFlag = false;
        pointerTapped = false;
        pointerDragging = false;
        pointerEventDone = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        extraTopOffset = false;
        backgroundFill = false;
        // hasPointerEvents and itemHeight are reset here although initStatics does not set them;
        // only the constructor gives them values again.
        hasPointerEvents = false;
        pointerX = 0;
        pointerY = 0;
        pointerStartX = 0;
        pointerStartY = 0;
        lastTickTime = 0L;
        lastSyncTime = 0L;
        headerHeight = 0;
        rowHeight = 0;
        itemHeight = 0;
        flashTimer = 0;
        frameCounter = 0;
        frameStep = 0;
        drawY = 0;
        cooldown = 0;
        lastKeyCode = 0;
        gestureList = null;
        // Set to 0 here, while initStatics restores 1.
        nightDefault = 0;
        baseScreen = null;
        dialog = null;
        subDialog = null;
        topDialog = null;
        popupMenu = null;
        chatPanel = null;
        gameState = null;
        listScreen = null;
        mapData = null;
        worldScreen = null;
        hud = null;
        cursorImage = null;
        cursorImageAlt = null;
        inputBuffer = null;
        secondaryScreen = null;
        leftPanel = null;
        rightPanel = null;
        inventoryPanel = null;
        mainMenu = null;
        subMenu = null;
        subMenuAlt = null;
        chatBox = null;
        minimap = null;
        netHandler = null;
        inventoryButton = null;
        buttonB = null;
        buttonC = null;
        timerPanel = null;
        tabPanel = null;
        infoPanel = null;
        pendingMessages = null;
        pendingMessage = null;
        serverNames = null;
        serverIndex = 0;
        inputIdleTimer = 0;
        useAltServer = false;
        statusText = null;
        altServerIndex = 0;
        ssItemFlag = (byte) 0;
        spamFilter = (byte) 0;
    }
}
