/*
 * Drives the client's single canvas: it picks a string set and server family from stored records,
 * sizes shared panels to the screen, then each frame paints the active screen with its popups and
 * advances their state. Key and pointer callbacks send each raw code to the topmost of popup,
 * sub-popup, chat input or current screen. They also latch the code into the slot arrays keyStates
 * and keyHeldStates, which isDirectionHeld, isActionHeld and isKeyHeld read. Nearly all state is
 * static and shared with other classes. resetStatics must run before the constructor, and
 * clearStatics leaves the arrays and widgets null.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Only one instance is expected. The constructor stores itself in instance and rewrites shared
 * static layout values (button sizes, panel geometry, grid counts), so a second construction would
 * overwrite what the first set up.
 */
public final class GameCanvas extends GameLoopCanvas {

    private boolean started;
    /**
     * Stays 0 by day. During night hours the constructor copies dayMode here, which is 1 after
     * resetStatics unless other code changed dayMode before construction.
     */
    public static byte nightMode;
    /**
     * Read from the Main_IPWORLD record. Value 1 selects the English string block, the single
     * fixed host in both connect methods, the label copy in initGame and the alternate match
     * animation. Any other value uses loadStrings and the serverIndex host table.
     */
    public static byte worldType;
    public static boolean lowGraphic;
    public static GameCanvas instance;
    /**
     * Per-slot press latch with 55 entries. Every mapped press sets it together with
     * keyHeldStates. A release clears it for the letter codes, 10 and -5 through -1, but not for
     * -7, -6, 35, 42 or the digit range. Those stay latched until clearPointerState or
     * clearKeyHeld runs.
     */
    public static boolean[] keyStates;
    /**
     * Only allocated in resetStatics and cleared in resetInput; no method in this class sets an
     * entry.
     */
    private static boolean[] keyReleasedStates;
    /**
     * Per-slot held flag. It is set on every mapped press and cleared on every mapped release.
     * isDirectionHeld reads it alone, while isKeyHeld ORs it with keyStates.
     */
    public static boolean[] keyHeldStates;
    public static boolean pointerDown;
    public static boolean pointerDragging;
    /**
     * onRelease sets it for a tap: no long drag and not cancelled. isPointerClickedIn requires it.
     * onDrag and the end of every onUpdate clear it, so a click is visible for one update only.
     */
    public static boolean pointerMoved;
    /**
     * Set once the pointer drifts 15 or more pixels on either axis from the press point. While it
     * is set, further drags queue DragEvents, and the release produces no click.
     */
    public static boolean pointerLongDrag;
    public static boolean pointerHandled;
    /**
     * Cleared on both press and release here. If other code sets it between the two, the release
     * produces no click.
     */
    public static boolean pointerCancelled;
    /**
     * True when either screen dimension is under 200 pixels. It shrinks the default button sizes,
     * the base row height and the info panel rows.
     */
    public static boolean smallScreen;
    public static boolean offBackground;
    /**
     * Set in initGame for touch screens shorter than 220 pixels. It adds 30 to the info panel
     * height and lifts the panel top by 15.
     */
    public static boolean extraTopOffset;
    /**
     * Read from the SUB_TAITHO record, where only the byte value 1 turns it on. When true,
     * drawScreen fills the whole screen black before anything else is painted.
     */
    public static boolean taithoEnabled;
    public static boolean touchScreen;
    public static int pointerX;
    public static int pointerY;
    /**
     * Point where the current press began. onDrag measures drift from here, and isPressStartIn
     * tests it.
     */
    public static int pressX;
    public static int pressY;
    /**
     * Wall-clock milliseconds, refreshed only on every fifth update, so it can lag the true time
     * by up to four frames.
     */
    public static long lastFrameTime;
    public static long frameTime;
    public static int topBarHeight;
    public static int lineHeight;
    public static int rowHeight;
    /**
     * While above zero, drawScreen blacks out the screen after the popup layers. onUpdate lowers
     * it by a tenth of the screen height per frame. With a 320-pixel height that is 32 per frame,
     * so a start value of 320 lasts ten frames.
     */
    public static int messageTimer;
    /**
     * Wraps to 0 once it passes 12000, so frameTick (frameCount / 4) always stays in 0..3000.
     */
    public static int frameCount;
    public static int frameTick;
    /**
     * drawScreen passes menuY + 13 as the first position argument of the play-time warning text,
     * the slot the message log uses for x.
     */
    public static int menuY;
    /**
     * Lowered by one per update until it reaches 0; other code sets it.
     */
    public static int inputCooldown;
    /**
     * Remembers the last code in the accepted ranges while Scrollbar.keyboardInput is on, and any
     * release in that mode resets it to 0. The second stage of onKeyPressed uses it to latch the
     * odd slots 21..29.
     */
    private static int lastKeyCode;
    /**
     * Created only on touch screens. During a long drag, onDrag appends one DragEvent here per
     * move.
     */
    private static ObjectList pendingActions;
    /**
     * Value copied into nightMode during night hours. resetStatics sets it to 1 and clearStatics
     * to 0.
     */
    public static byte dayMode;
    /**
     * One Painter wrapper reused for every frame. drawScreen points it at the Graphics of each
     * paint call instead of allocating a new one.
     */
    private Painter screenBuffer = new Painter();
    /**
     * Screen painted first and given input whenever no popup is in front. drawScreen and onUpdate
     * call it without a null check, so it must be set before the first frame.
     */
    public static MenuScreen currentScreen;
    /**
     * Topmost modal widget. While it is non-null it receives every key and every update. The menu,
     * chat input and message layer are then neither updated nor painted, although the sub-popup is
     * still painted underneath.
     */
    public static BoundsWidget popup;
    /**
     * Second modal layer. It gets keys before chat input and the current screen, and it is cleared
     * by closePopups but kept by closeDialog.
     */
    public static BoundsWidget subPopup;
    public static BoundsWidget overlayScreen;
    public static ChoiceMenu chatPanel;
    public static BoardScreen cameraView;
    public static GameScene2 gameState;
    public static TileMap ruleSet;
    public static PacketHandlers playerData;
    public static Background tradeScreen;
    public static LoginScreen mapView;
    public static Overlay stringTableA;
    public static Overlay stringTableB;
    public static PacketSender resourceLoader;
    public static GameScreen2 waitScreen;
    /**
     * Read without null checks by drawScreen, onUpdate, isNoPopupOpen and isPopupOpen.
     * resetStatics creates one, and setMenuController replaces it.
     */
    public static ListMenu menuController;
    public static ListMenu menuControllerAlt;
    public static MapData mapData;
    public static OptionPanel menuGroup;
    public static OptionPanel menuGroupB;
    public static OptionPanel menuGroupC;
    public static TabbedChatPanel loginScreen;
    public static ShopListPanel hud;
    public static Storage effects;
    public static ShopTab mainMenuItem;
    public static ShopTab mainMenuItemB;
    public static ShopTab mainMenuItemC;
    public static Login rankList;
    public static TabbedPanel tabbedPanel;
    public static ChatPanel2 fontSet;
    /**
     * Strings shown as an on-screen log while GameScene2.showMessageLog is set. The first 20
     * entries are drawn on the left edge and later ones from the right edge.
     */
    private static ObjectList messageQueue;
    /**
     * Disconnect text for showPendingMessage. It is used only when longer than 10 characters and
     * is then emptied; connectToServer also empties it.
     */
    public static String pendingMessage;
    public static String[][] serverNames;
    /**
     * Chooses host and port in connectToServer when worldType is not 1. Values 0 to 4 have their
     * own entries, and anything else takes the fallback entry.
     */
    public static int serverIndex;
    /**
     * Reset to 4500 on each key press and pointer press, and lowered by one per update down to 0.
     */
    public static int idleTimer;
    /**
     * True while the last connection was opened by connectToChatServer. It silences
     * showPendingMessage until connectToServer clears it.
     */
    private static boolean useChatServer;
    public static String statusText;
    /**
     * Only its parity matters here: connectToChatServer picks one of two hosts for odd values and
     * the other for even values.
     */
    public static int serverPick;
    public static byte superStoneItem;
    public static byte spamFlag;

    static {
        Static.regClass(78);
        loadStatics();
    }

    /**
     * Restores the defaults the class depends on: three 55-entry key arrays (slots up to 51 are
     * used), fresh shared helper objects, an empty message queue and dayMode 1. It leaves
     * touchScreen, instance, pointer coordinates, rowHeight and the screen widgets untouched; the
     * constructor and initGame set those.
     */
    public static void resetStatics() {
        nightMode = 0;
        worldType = 0;
        lowGraphic = false;
        keyStates = new boolean[55];
        keyReleasedStates = new boolean[55];
        keyHeldStates = new boolean[55];
        pointerDown = false;
        pointerDragging = false;
        pointerMoved = false;
        pointerLongDrag = false;
        pointerHandled = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        extraTopOffset = false;
        taithoEnabled = false;
        lastFrameTime = 0;
        frameTime = 0;
        topBarHeight = 25;
        lineHeight = 15;
        messageTimer = 0;
        inputCooldown = 0;
        dayMode = (byte) 1;
        playerData = new PacketHandlers();
        resourceLoader = new PacketSender();
        menuController = new ListMenu();
        menuControllerAlt = new ListMenu();
        messageQueue = new ObjectList((byte) 0);
        pendingMessage = "";
        serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
        serverIndex = 0;
        idleTimer = 0;
        useChatServer = false;
        statusText = "";
        serverPick = 0;
        superStoneItem = (byte) 0;
        spamFlag = (byte) 0;
    }

    /**
     * Static-initialiser entry point. It registers with Loader before resetting, so resetStatics
     * always follows that registration.
     */
    public static void loadStatics() {
        Loader.add(11);
        resetStatics();
    }

    /**
     * Loads the world type and strings, derives screen flags, row height and button sizes, and
     * reads the settings screens before calling initGame. The order matters because initGame reads
     * worldType, touchScreen, smallScreen and the TextResources labels set here.
     */
    public GameCanvas() {
        int hour;
        byte night;
        this.started = false;
        byte[] data;
        ByteArrayInputStream byteStream;
        DataInputStream dataStream;
        // If the record is missing, worldType keeps its current value, which is 0 after
        // resetStatics. If the record exists but cannot be read, worldType is forced to 0.
        if ((data = TrigMath.loadBytes("Main_IPWORLD")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                worldType = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
                worldType = 0;
            }
        }
        // World type 1 writes English text straight into the shared TextResources fields instead
        // of calling loadStrings. Where a field is assigned twice in this block the later value is
        // kept: StatsPrefix ends as the shorter second string, and SellBeryQuestion ends with the
        // wording in millions.
        if (worldType == 1) {
            TextResources.LeaveMasterTitle = "Quit Master and Disciple";
            TextResources.LeaveMaster = "Quit MD";
            TextResources.MasterPoints = "MD point";
            TextResources.ApprenticeRequestMessage = " want to be your disciple.";
            TextResources.ApprenticeLabel = "Get Master";
            TextResources.Player = "Player";
            TextResources.RankPrefix = "Title: ";
            TextResources.AssistantRank = "Master";
            TextResources.Disciple = "Disciple";
            TextResources.LevelPrefix = "MD Level: ";
            TextResources.PersonalPointsPrefix = "Personal MD point: ";
            TextResources.AccumulateCrowd = "Accumulation";
            TextResources.FashionUpgrade = "Upgrade fashion";
            TextResources.JourneyBadge = "JOURNEY BADGE";
            TextResources.PointUnit = "point";
            TextResources.RubyConsume = "RUBIES Milestones";
            TextResources.Devotion = "Donation";
            TextResources.PieScoop = "Pick up cake";
            TextResources.BetHistory = "Bet History";
            TextResources.BidLabel = "Bet";
            TextResources.AllIn = "All in";
            TextResources.WinAction = "Over";
            TextResources.LoseAction = "Under";
            TextResources.BetMade = "Bet:";
            TextResources.Gate = "Prediction:";
            TextResources.EnterAmountPrompt = "Amount (1000 - 500.000)";
            TextResources.AmountRuleMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            TextResources.EffectTextLine = "explosive to boost Devil fruit power";
            TextResources.PlayerTrait = "skill";
            TextResources.CharacterWord = "avatar";
            TextResources.NotOpened = "Coming soon";
            TextResources.ItemName = "ITEM";
            TextResources.AuctionPrice = "Auction";
            TextResources.BuyoutPrice = "Highest bid";
            TextResources.TimeRemaining = "Time remains";
            TextResources.ItemAbbrev = "Item";
            TextResources.PriceAbbrev = "Auction";
            TextResources.BuyoutAbbrev = "Highest bid";
            TextResources.TimeAbbrev = "Time";
            TextResources.CardRechargeAchievements = "TOP UP MILESTONES";
            TextResources.RechargeAccumulated = "Bonus Gift - ";
            TextResources.RechargeBonus = "Bonus Gift";
            TextResources.GiftBox = "Gift Chest";
            TextResources.Extol = "Extol";
            TextResources.ByWord = "by";
            TextResources.WantedList = "Most Wanted";
            TextResources.WantedIssued = "The Wanted sent";
            TextResources.OnFirstPage = "You are on the first page.";
            TextResources.OnLastPage = "You are on the last page.";
            TextResources.Issued = "Sent";
            TextResources.ReceivedState = "Received";
            TextResources.ReceiveReward = "Reward";
            TextResources.EmptyList = "Empty list";
            TextResources.Account = "Account";
            TextResources.Password = "Password";
            TextResources.Delete = "Delete";
            TextResources.Chat = "Chat";
            TextResources.Close = "Close";
            TextResources.Login = "Login";
            TextResources.Back = "Back";
            TextResources.Retry = "Retry";
            TextResources.Exit = "Exit";
            TextResources.ServerDisconnectedMessage = "Connection fail. Please try again.";
            TextResources.Next = "Next";
            TextResources.Level = "Lv";
            TextResources.Revive = "Revive";
            TextResources.ReturnToVillage = "Back to Village";
            TextResources.ReviveChoiceMessage = "Do you want to revive by?";
            TextResources.ReturnToVillageMessage = "Do you want to go back to the village to revive?";
            TextResources.ReceiveExperience = "Receive XP";
            TextResources.Create = "Create";
            TextResources.Select = "Select";
            TextResources.Download = "Download";
            TextResources.Menu = "Menu";
            TextResources.Inventory = "Inventory";
            TextResources.Use = "Use";
            TextResources.WarFlagEquip = "Wear flag";
            TextResources.Slaughter = "PK";
            TextResources.Info = "Information";
            TextResources.RemoveFlag = "Remove flag";
            TextResources.DisableSlaughter = "Turn off PK Mode";
            TextResources.Shortcuts = "Short key";
            TextResources.KeyPrefix = "Keys ";
            TextResources.AddPoints = "Add Point";
            TextResources.InfoTitle = "Information";
            TextResources.PriceLabel = "Price:";
            TextResources.EnterPointsPrompt = "Enter how many points you want to add.";
            TextResources.AddPointsTitle = "Add Point";
            TextResources.PotentialPoints = "Potential Points";
            TextResources.Skills = "Skill";
            TextResources.AddOnePointHint = "Do you want to add 1 point here.";
            TextResources.SkillMaxedMessage = "This skill reached max level";
            TextResources.Buy = "Buy";
            TextResources.BuyQuantityPrompt = "How many items you want to buy?";
            TextResources.PleaseWait = "Please wait.";
            TextResources.Sell = "Sell";
            TextResources.Discard = "Throw away";
            TextResources.SellConfirmMessage = "Do you want to sell %s %s with Price:\n %s %s?";
            TextResources.DiscardConfirmMessage = "Do you want to throw %s %s away?";
            TextResources.Quest = "Quest";
            TextResources.MainSuffix = " (main)";
            TextResources.SubSuffix = " (sub)";
            TextResources.Equipment = "Equipment";
            TextResources.Receive = "Receive";
            TextResources.Return = "Return";
            TextResources.Communicate = "Talk";
            TextResources.Collect = "Collect";
            TextResources.Defeat = "Kill";
            TextResources.Cancel = "Cancel";
            TextResources.Display = "Show";
            TextResources.GroupInfo = "Group Information";
            TextResources.QuestItems = "Quest Item";
            TextResources.Group = "Group";
            TextResources.InviteToGroupSuffix = " invite you to group?";
            TextResources.Accept = "Accept";
            TextResources.InviteToGroup = "Invite Party";
            TextResources.LeaveGroup = "Leave";
            TextResources.KickFromGroup = "Kick from group";
            TextResources.AddFriend = "Add friend";
            TextResources.FunctionsTitle = "Menu";
            TextResources.Conversation = "Talk";
            TextResources.Guild = "Crew";
            TextResources.GuildLeader = "Captain";
            TextResources.MessageTo = "Messages";
            TextResources.Notice = "Announcement";
            TextResources.ThisEntry = "this tab";
            TextResources.ChangeLabel = "Change";
            TextResources.NoSimilarEquipmentMessage = "Equipment not found";
            TextResources.Register = "Register";
            TextResources.EmptyNameOrPasswordMessage = "Name and password is required";
            TextResources.EmptyCharacterNameMessage = "Character name is required";
            TextResources.Done = "Done";
            TextResources.Settings = "Setting";
            TextResources.Priority = "Priority";
            TextResources.Damage = "Damage";
            TextResources.MPCostLabel = "MP Cost";
            TextResources.TargetCountLabel = "Number of targets";
            TextResources.RangeLabel = "Multi Target Range";
            TextResources.Cooldown = "Cool down";
            TextResources.SkillLabel = "Skill";
            TextResources.AutoReviveLabel = "Auto Heal";
            TextResources.AutoAttack = "Auto attack";
            TextResources.On = "On ";
            TextResources.Off = "Off ";
            TextResources.FriendInviteMessage = "want to make friend with you";
            TextResources.EmptyListMessage = "Friends list is empty";
            TextResources.FriendList = "Friends list";
            TextResources.BlockList = "Black List";
            TextResources.Update = "Update";
            TextResources.NextPage = "Next page";
            TextResources.PreviousPage = "Previous page";
            TextResources.RemoveFriend = "Delete friend";
            TextResources.Events = "Events";
            TextResources.FriendRequest = "Make friend invitation";
            TextResources.GroupInviteMenu = "Invite to Group";
            TextResources.View = "View";
            TextResources.KeyboardInput = "Keys Touch";
            TextResources.TouchInput = "Touch screen";
            TextResources.Pickup = "Get";
            TextResources.CutInto = "Put";
            TextResources.LoadingDataMessage = "Checking Game Data. Please wait.";
            TextResources.NotEnoughEnergy = "Not enough energy";
            TextResources.InventoryFullMessage = "Inventory full";
            TextResources.AutoPickUp = "auto collect items";
            TextResources.CompletionLevel = "Processing";
            TextResources.Completed = "Done";
            TextResources.RewardLabel = "Receive:";
            TextResources.QuestAssignedLabel = "Return quest: ";
            TextResources.DuelInvite = "Accept challenge request";
            TextResources.Duel = "Challenge";
            TextResources.DuelInviteMessage = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            TextResources.Effect = "Function";
            TextResources.Learn = "Learn";
            TextResources.DamageVerb = "stick";
            TextResources.InVerb = "in";
            TextResources.ConnectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            TextResources.DataLoadFailedMessage = "Downloading data fail. Please try again";
            TextResources.Zone = "Area";
            TextResources.Beri = "Beri";
            TextResources.Ruby = "Ruby";
            TextResources.EmailOrPhoneLabel = "Email or phone number";
            TextResources.PasswordLabel = "Password";
            TextResources.CharacterName = "Character Name";
            TextResources.ReceivedLabel = "Receive:";
            TextResources.RepeatSuffix = " (repeat)";
            TextResources.NewQuest = "New Quest";
            TextResources.GoMeetQuestMessage = "Let's come and see %s for a new quest.";
            TextResources.QuestInfo = "Quest";
            TextResources.Transfer = "Teleport";
            TextResources.SellPrompt = "Do you want to sell ";
            TextResources.White = "White";
            TextResources.NoWhiteItemMessage = "You don't have any white item in your inventory";
            TextResources.WhiteGreen = "White and Green";
            TextResources.NoWhiteGreenItemMessage = "You don't have any white and green items in your inventory";
            TextResources.SellMany = "Sell many";
            TextResources.Item = "items";
            TextResources.ExitGameMessage = "Do you want to log out? Your character will be in traning mode";
            TextResources.ExitToLoginMessage = "Do you want to log out?";
            TextResources.DeleteCharacterModeMessage = "Do you want to delete your account?";
            TextResources.DayUnit = "day";
            TextResources.HourUnit = "hour";
            TextResources.MinuteUnit = "minute";
            TextResources.CharacterDeletePermanentMessage = "your characted will be deleted after";
            TextResources.CharacterLockedMessage = "your character is locked, will be openned after";
            TextResources.DeleteCharacter = "Delete character";
            TextResources.InternalSkill = "Passive skill";
            TextResources.LoadingPrefix = "Downloading ";
            TextResources.LoadingDataMessage2 = "Loading data.";
            TextResources.Logout = "Log out";
            TextResources.SupporterMessage = "I am your supporter";
            TextResources.PositionPrefix = "Position ";
            TextResources.Free = "Free";
            TextResources.Screen = "Screen";
            TextResources.EnterGame = "Start Game";
            TextResources.ChooseSupport = "Select Supporter";
            TextResources.Potential = "Potential";
            TextResources.NoPotentialMessage = "You are out of Potential Points?";
            TextResources.LoggingInMessage = "Logging in. Please wait.";
            TextResources.WorldChannel = "World Channel";
            TextResources.EnterContent = "Content";
            TextResources.Upgrade = "Upgrade";
            TextResources.Material = "material";
            TextResources.TakeOutItem = "Get";
            TextResources.PutIn = "Put";
            TextResources.Strengthen = "Enhance";
            TextResources.SeparateItem = "Split Item";
            TextResources.Destroy = "Destroy";
            TextResources.CombineMaterial = "Combine Materials";
            TextResources.Combine = "Combine";
            TextResources.CombineCountMessage = "Enter the number that you want to combine";
            TextResources.SwitchToVirtualKeys = "Switch to virtual keys Mode";
            TextResources.SwitchToTouch = "Switch to Touch Mode";
            TextResources.DisableSlaughterOffMessage = "PK mode is off";
            TextResources.SlaughterOnMessage = "PK mode is turned On";
            TextResources.Trading = "Trade";
            TextResources.Lock = "Lock";
            TextResources.DepositMoney = "Enter money";
            TextResources.Confirm = "Confirm";
            TextResources.TransferAmountMessage = "Enter money that you want to trade";
            TextResources.TradeInvite = "Trade Invitation";
            TextResources.TradeInviteMessage = "want to invite you to have a trade";
            TextResources.TradeQuantityMessage = "Enter number of items that you want to trade";
            TextResources.IAmCourier = "I am a trasporter";
            TextResources.Shipping = "Transport";
            TextResources.Exchange = "Exchange";
            TextResources.SelfInfo = "Personal";
            TextResources.XpPrefix = "Xp: ";
            TextResources.ChooseFriendMessage = "Pick up a friend";
            TextResources.SupportMessage = "I will guide you. Let's go";
            TextResources.All = "All";
            TextResources.ItemChest = "Chest";
            TextResources.AutoCut = "Automatically Put";
            TextResources.AutoDeleteMessage = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            TextResources.CannotChangeStateMessage = "Cannot change status when spawned";
            TextResources.Quantity = "Amount";
            TextResources.SkillSeaOnlyMessage = "This skill can only be used on ocean";
            TextResources.BloodFullMessage = "You are full of HP";
            TextResources.EnergyFullMessage = "You are full of MP";
            TextResources.LowConfigLabel = "low setting";
            TextResources.SkillWakeMessage = "Complete the series of Skill to wake up the character";
            TextResources.ActiveSkill = "Active skill";
            TextResources.SupportSkill = "Buff Skill";
            TextResources.SeaSkill = "Sea skill";
            TextResources.ProfessionalSkill = "Job skill";
            TextResources.NewPlayer = "New Game";
            TextResources.LoginAccountTitle = "Login";
            TextResources.RegisterSuccessMessage = "Register successfully";
            TextResources.Guide = "Guide";
            TextResources.SkipLabel = "Skip";
            TextResources.Pirate = "Pirate";
            TextResources.GoodLuckMessage = "Good luck have fun";
            TextResources.LearnWithGap = "Talk to Gap to learn skill";
            TextResources.Owned = "owned";
            TextResources.DeleteNv = "Cancel";
            TextResources.Equipped = "Equipped";
            TextResources.NewSkill = "New Skill";
            TextResources.DishWord = "items";
            TextResources.AddPotentialMessage = "How many potential point do you want to add to ";
            TextResources.Expand = "Extend";
            TextResources.TakeAllMaterials = "Take all material out";
            TextResources.TakeAmountMessage = "How many do you want to take out ";
            TextResources.EnterQuantityMessage = "Input amount";
            TextResources.CutAmountMessage = "How many do you want to put in ";
            TextResources.Search = "Search";
            TextResources.Ready = "Ready";
            TextResources.CancelSearch = "Cancel";
            TextResources.PvpWelcome = "Welcome to PvP Arena";
            TextResources.Searching = "Finding opponent";
            TextResources.ReadyCountdownMessage = "30s to be ready.\nRemaining time is:";
            TextResources.CancelSearchMessage = "You are just giving up finding opponent";
            TextResources.PvpScore = "PvP Points: ";
            TextResources.WinLoss = "Win/Lose: ";
            TextResources.WaitOpponentReady = "Wait for opponent ready";
            TextResources.OpponentReadyMessage = "READY. \nRemaining time is:";
            TextResources.InMatch = "Joining match";
            TextResources.UpgradeItemMessage = "Please put the item that you want to upgrade in";
            TextResources.WantToBuy = "Do you want to buy ";
            TextResources.AttackLabel = "Fight: ";
            TextResources.SupportLabel = "Support: ";
            TextResources.NoSupportSkillMessage = "Buff skill is not learned yet";
            TextResources.GroupInternalPoints = "Team Internal Points";
            TextResources.LevelUp = " Level Up";
            TextResources.SupportTitle = "Support";
            TextResources.Home = "Main page";
            TextResources.Forum = "Forum";
            TextResources.ChangePassword = "Change Password";
            TextResources.ForgotPassword = "Forgot Password";
            TextResources.WantToJoinParty = " want to join your party";
            TextResources.JoinGroup = "Join Group";
            TextResources.AdminTest = "Admin Test";
            TextResources.Inlay = "Enhance";
            TextResources.HoleLabel = "Punch a socket";
            TextResources.NoItemMessage = "Item not found.";
            TextResources.NoStoneMessage = "Please put in the stone that you want to enhance.";
            TextResources.InlayItem = "Enhance Item";
            TextResources.HoleItem = "Item socketing";
            TextResources.SeparateStone = "Separate Stone";
            TextResources.TakeInlayStone = "Take Stone";
            TextResources.CombineInlayStone = "Combine Stone";
            TextResources.OpenNext = "Open Next";
            TextResources.CombineStone = "Combine";
            TextResources.PlayNext = "Continue";
            TextResources.TopUp = "Top up";
            TextResources.SendingTopUpMessage = "Processing. Please wait";
            TextResources.ExitToLoginQuestion = "Exit to login screen?";
            TextResources.Locked = "Locked";
            TextResources.NoCombineAmountMessage = "Input the amount";
            TextResources.CombineNext = "Keep Combining";
            TextResources.Sound = "Sound";
            TextResources.BackgroundMusic = "Theme song";
            TextResources.Effects = "Effect";
            TextResources.TakeOff = "Remove";
            TextResources.List = "List";
            TextResources.SelfRevive = "Auto revive is used";
            TextResources.AutoReviveOn = "Auto revive is ON";
            TextResources.UseReviveItemMessage = "Auto use revive item";
            TextResources.RedlineFailed = "RedLine pass failed";
            TextResources.RedlinePassed = "RedLine passed";
            TextResources.EvilSkillActive = "Active Devil Skill";
            TextResources.EvilSkillInternal = "Passive Devil Skill";
            TextResources.EvilSkillSupport = "Buff Devil Skill";
            TextResources.Start = "Start";
            TextResources.PickFlag = "Select flag";
            TextResources.ClearMemory = "Clear RAM";
            TextResources.TempMemoryMessage = "RAM erased. Please restart game";
            TextResources.ConnectFailedMessage = "Cannot connect. Touch screen again to reconnect";
            TextResources.Crew = "Crew";
            TextResources.Comrades = "Brother";
            TextResources.MinutesAgo = " minute(s) ago";
            TextResources.HoursSuffix = " hour(s)";
            TextResources.Captain = "Captain";
            TextResources.ViceCaptain = "Officer";
            TextResources.Navigator = "Navigator";
            TextResources.Crewmate = "Pirate";
            TextResources.Gift = "Send Gift";
            TextResources.Quests = "Quest";
            TextResources.LevelLabel = "Level";
            TextResources.Expel = "Kick";
            TextResources.GiftReward = "Send Gift";
            TextResources.Rank = "Promote";
            TextResources.WantTo = "Do you want to ";
            TextResources.LeaveCrewQuestion = "Leave the Crew?";
            TextResources.LeaveCrew = "Leave";
            TextResources.Stats = "Index";
            TextResources.CrewNewAnnouncementMessage = "Enter new announcement";
            TextResources.CrewAnnouncement = "Crew Annoucement";
            TextResources.Reject = "Decline";
            TextResources.WantToJoinCrewMessage = " send a request to join your Crew?";
            TextResources.Contribution = "Donate";
            TextResources.ChooseWord = "Do you want to select ";
            TextResources.CrewBannerMessage = " as your Crew 's flag?";
            TextResources.InviteToCrew = "Invite to Crew";
            TextResources.RequestJoinCrew = "Send Request to Crew";
            TextResources.CrewInviteTitle = "Clan invitation";
            TextResources.WantToInviteCrew = " want to invite you to the Crew.";
            TextResources.Transform = "Ok";
            TextResources.TransformEnhance = "Transform";
            TextResources.RatioLabel = "Rate: ";
            TextResources.ConvertPlanMessage = "Do you want to move enhance points from 2 items with the fee is ";
            TextResources.AutoAttackSetupMessage = "Need to setup auto attack first";
            TextResources.CrewSuffix = " (Crew)";
            TextResources.UpgradeLabel = "upgrade";
            TextResources.YesterdayLabel = "day(s) ago";
            TextResources.LastWeek = "1 week ago";
            TextResources.You = "You";
            TextResources.CrewStorage = "Crew Inventory";
            TextResources.Reincarnate = "Reset";
            TextResources.ReincarnateLabel = "Reset times: ";
            TextResources.Notification = "Notification";
            TextResources.HaHa = "Ha ha";
            TextResources.Under18Message = "Player under 18yo is under 180min/day limit";
            TextResources.ReceiveGift = "Receive Gift";
            TextResources.Received = "Received Gift";
            TextResources.FinalAchievement = "Last Record";
            TextResources.NotSold = "Not for sale";
            TextResources.ShowNameLabel = "show name";
            TextResources.NoDataMessage = "No data";
            TextResources.PageLabel = "Page ";
            TextResources.PeopleWaitingMessage = " people in the waiting room.";
            TextResources.ShowNecklace = "Show hat";
            TextResources.FashionWeaponLabel = "Fashion weapon";
            TextResources.PageWord = "Page";
            TextResources.ReceiveReturn = "Get";
            TextResources.StopSelling = "Stop selling";
            TextResources.WeaponNecklaceLabel = "Weapon - Hat";
            TextResources.Costume = "Clothes";
            TextResources.Jewelry = "Jewelry ";
            TextResources.EvilStrengthen = "Upgrade Devil";
            TextResources.SkillStrengthen = "Upgrade Skill";
            TextResources.Shop = "Shop";
            TextResources.Current = "Currently";
            TextResources.ViceBoard = "Dungeon";
            TextResources.Max = "Max";
            TextResources.MaxLevel = "Max level";
            TextResources.EvilLevelLabel = "Devil level: ";
            TextResources.Decoration = "Decorate";
            TextResources.ExchangeGift = "Exchange gift";
            TextResources.Check = "Check server";
            TextResources.GiftLabel = "Gift";
            TextResources.PlayTimeWarning = "For good health, please limit playing no more than 180 minutes a day.";
            TextResources.TrialPassed = "You Passed";
            TextResources.TrialFailed = "You failed";
            TextResources.SearchWhenReady = "Click search when you are ready";
            TextResources.SearchingOpponent = "Searching for opponent";
            TextResources.MatchInProgress = "Currently in match";
            TextResources.Open = "Open";
            TextResources.QuestMenu = "Quest";
            TextResources.Wanted = "WANTED";
            TextResources.NoMonstersNearbyMessage = "No event monster near you. Put ball in skill bar to throw.";
            TextResources.SkillLevelInsufficient = "1 Your level is too low for this quest. Comeback when reach level ";
            TextResources.Background = "Background";
            TextResources.QuickChat = "Quick chat";
            TextResources.ServerAbbrev = "Sv";
            TextResources.ChangeItems = "Change equipment";
            TextResources.NoEquipmentForFunction = "Please select your equipment to continue.";
            TextResources.ChangeDone = " Change successful.";
            TextResources.SetupDone = " Set up successful.";
            TextResources.QuickCheck = "Choose quickly";
            TextResources.MaterialLabel = "Ingredient";
            TextResources.InlayStoneLabel = "Mosaic stone";
            TextResources.Both = "Both";
            TextResources.TakeAllStones = "Take all mosaic stones";
            TextResources.CutAllMaterials = "Put all ingredients into chest";
            TextResources.CutAllStones = "Put all mosaic stones into chest";
            TextResources.System = "System";
            TextResources.DisconnectAutoRelogin = "You were disconnected from the server and auto re-logged in at: ";
            TextResources.ActivityLabel = "Activity: ";
            TextResources.Proficiency = "Master";
            TextResources.Fanpage = "Fanpage";
            TextResources.Hoanmy = "Perfect";
            TextResources.HoanMy = "Perfect Shop";
            TextResources.NoStoneToRemove = "You have not put seastone in yet";
            TextResources.AuthorLabel = "Create ";
            TextResources.Strike = "Activate";
            TextResources.HiddenStrike = "Activate hide line";
            TextResources.TreasureBox = "Treasure";
            TextResources.ShoutLabel = "Gruuu..u ..u ...";
            TextResources.BarkLabel = "woof woof woof";
            TextResources.Smash = "Start";
            TextResources.CombatStatUp = "Increase Power Boost Points";
            TextResources.CombatStatDown = "Decrease PB: ";
            TextResources.Interaction = "Friendly match";
            TextResources.UltraRank = "Super Rank";
            TextResources.RubyChallengeMessage = "%s challenge you a PvP match. Loser will lost %s ruby.";
            TextResources.SuperUpgradedStone = "Super stone";
            TextResources.SuperStoneLabel = "Super stone";
            TextResources.MaterialStone = "Material stone";
            TextResources.ChallengeLabel = "Crew challenge";
            TextResources.GuildDuel = "Crew Challenge";
            TextResources.DuelList = "Participants";
            TextResources.Sort = "Arrange";
            TextResources.PositionLabel = "Position ";
            TextResources.NeedStonesMessage = "Must have super stone and inlay stone to complete.";
            TextResources.GuildChallengeMessage = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            TextResources.ItemCombine = "Combine";
            TextResources.EquipCombine = "Combine Equipment";
            TextResources.ShowSupport = "Show Buff Skill";
            TextResources.RabbitEars = "Phone Bunny Ears";
            TextResources.FeatureUnderConstruction = "Coming soon";
            TextResources.SubsidyLabel = "Level reduce: ";
            TextResources.SuperEnhance = "Super Upgrade";
            TextResources.DialEnhance = "Upgrade DIAL";
            TextResources.EnhancePlus = "Upgrade +";
            TextResources.ChooseConfigQuestion = "Select Resolution:";
            TextResources.LowConfigNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            TextResources.Low = "Low";
            TextResources.VeryLow = "Very low";
            TextResources.High = "High";
            TextResources.StatsPrefix = "--- Index ---";
            TextResources.InfoHeader = "--- Information ---";
            TextResources.InlayHeader = "--- Inlay Stone ---";
            TextResources.FullSetHeader = "--- Full set ---";
            TextResources.MaterialText = "Material";
            TextResources.ItemLabel = "Item";
            TextResources.SellBery = "Sell Beri";
            TextResources.SellBeryQuestion = "How many beri do you want to sell?";
            TextResources.RateText = "Rate";
            TextResources.SubsidyLabel = "Level reduce: ";
            TextResources.SuperEnhance = "Super Upgrade";
            TextResources.EnhancePlus = "Upgrade +";
            TextResources.ChooseConfigQuestion = "Select Resolution:";
            TextResources.LowConfigNote = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            TextResources.Low = "Low";
            TextResources.VeryLow = "Very low";
            TextResources.High = "High";
            TextResources.StatsPrefix = "--- Index ";
            TextResources.InfoHeader = "--- Information ---";
            TextResources.InlayHeader = "--- Inlay Stone ---";
            TextResources.FullSetHeader = "--- Full set ---";
            TextResources.MaterialText = "Material";
            TextResources.ItemLabel = "Item";
            TextResources.SellBery = "Sell Beri";
            TextResources.SellBeryQuestion = "How many million Beri do you want to sell?";
            TextResources.AddPrefix = "Plus ";
            TextResources.CompareFeatureMessage = "Compare the item index to currently equipped item at same level.";
            TextResources.ForgetLabel = "Clear";
            TextResources.SellHintMessage = "Receive items and materials to resell.";
            TextResources.RateText = "Rate";
            TextResources.BlockInvite = "Block requests";
            TextResources.BlockMessageWarning = "You are currently blocking messages from strangers.";
            TextResources.MaintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            TextResources.ChooseItemFromBoxQuestion = "Do you want %s from %s?";
            TextResources.NoItemSelectedMessage = "You have not chosen yet.";
            TextResources.LevelSuffix = " Level ";
            TextResources.SuperBoss = "Super Boss";
            TextResources.BuffDescription = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
            TextResources.RubyGift = "Give Ruby";
            TextResources.CategoryNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
            TextResources.KeyLabels = new String[]{"Q", "W", "E", "R", "T"};
            TextResources.StatNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
            TextResources.RoleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
            String[][] classSkillNames = new String[][]{{}, {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
            String[] classSkillPrefix = new String[]{"Style 1", "Style 2"};
            TextResources.StatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
            TextResources.SkillTargetNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            TextResources.TargetNames = new String[]{"all", "Personal", "allies", "enemies"};
            TextResources.ItemTypeNames = new String[]{"Item", "Potion", "Gold"};
            TextResources.StatusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
            TextResources.ClassDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
            TextResources.EnhanceNotes = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
            TextResources.GuildInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
            TextResources.MenuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
            String[] guildRoles = new String[]{"Captain", "Officer", "Navigator"};
            TextResources.TutorialHints = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum gameforum.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
            TextResources.AutoPickupOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
            TextResources.PotionUsageOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
            TextResources.AutoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
            TextResources.AttackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
            TextResources.ResourceFolderPairs = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
            TextResources.CardLabels = new String[]{"Serial No.", "PIN"};
            TextResources.RegisterFormLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
            TextResources.SampleRegisterData = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
            String[] accountLabels = new String[]{"email/phone", "6-12 chars"};
            TextResources.TradeStates = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
            TextResources.EquipmentSets = new String[]{"Yellow uniform", "Red uniform"};
            TextResources.WarSkillNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
            TextResources.RecruitPrompts = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
            TextResources.LevelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
            String[] rankBonuses = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            TextResources.AbilityDescriptions = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
            String[] guildLevels = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            TextResources.TipTexts = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
            TextResources.BlockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
            TextResources.BlockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
            TextResources.MessageSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
        } else {
            // Every world type other than 1 takes the default string set from loadStrings.
            TextResources.loadStrings();
        }
        instance = this;
        Scrollbar.reset();
        // hasPointerEvents is the MIDP Canvas query. Its result picks the touch layout for the
        // rest of setup and feeds processPause and canUseTouch.
        touchScreen = this.hasPointerEvents();
        // Calendar field 11 is HOUR_OF_DAY, 0..23 in the device time zone. Hours 18..23 and 0..5
        // copy dayMode into nightMode, and hours 6..17 leave it 0; for example, 5 gives night and
        // 6 gives day.
        night = (byte) 0;
        // Night mode between 18:00 and 06:00
        if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
            night = dayMode;
        }
        nightMode = night;
        // Either dimension below 200 counts as small, so 176x220 is small even though its height
        // exceeds 200.
        if ((GameLoopCanvas.screenWidth < 200) || (GameLoopCanvas.screenHeight < 200)) {
            smallScreen = true;
            Button.defaultWidth = 60;
            Button.defaultHeight = 20;
            Button.lineHeight = 46;
            ScrollBar.maxBarWidth = 16;
        }
        // Base row height is 36. A touch screen raises it to 40 and sets larger buttons,
        // overriding the smaller sizes a small screen set just above. A small screen without touch
        // lowers the row height to 30.
        rowHeight = 36;
        if (touchScreen) {
            rowHeight = 40;
            pendingActions = new ObjectList();
            Button.defaultHeight = 30;
            Button.lineHeight = 46;
            Button.defaultWidth = 70;
        } else if (smallScreen) {
            rowHeight = 30;
        }
        if ((data = TrigMath.loadBytes("Main_Load_Image_Android_OK")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                dataStream.readUTF();
                dataStream.close();
            } catch (Exception e) {
            }
        }
        // Settings load before initGame, which ends by calling mapView.login(), so the
        // ServerSettingsScreen override flag is already read when the first connection is made.
        ServerSettingsScreen.getInstance().loadSettings();
        SettingScreen.getInstance();
        SettingScreen.loadSettings();
        this.initGame();
    }

    /**
     * Builds the shared runtime in dependency order: fonts and the tangent table, two rows of five
     * item slots, the stored option records, shared screens, the info panel geometry, the menu
     * tabs, and finally mapView enter and login. Only the constructor calls it, after touchScreen
     * and smallScreen are known.
     */
    public final void initGame() {
        int i;
        Fonts.load();
        TrigMath.buildTangentTable();
        LocalPlayer.slots = new ItemSlot[2][];
        for (i = 0; i < LocalPlayer.slots.length; i++) {
            LocalPlayer.slots[i] = new ItemSlot[5];
            for (int j = 0; j < LocalPlayer.slots[i].length; j++) {
                LocalPlayer.slots[i][j] = new ItemSlot();
            }
        }
        // World type 1 copies defaultLabels into activeLabels index by index over activeLabels'
        // length, so defaultLabels must be at least as long.
        if (worldType == 1) {
            for (i = 0; i < TextUtil.activeLabels.length; i++) {
                TextUtil.activeLabels[i] = TextUtil.defaultLabels[i];
            }
        }
        byte[] data;
        ByteArrayInputStream byteStream;
        DataInputStream dataStream;
        // Every option record below is optional. A missing record, or one that fails to read,
        // leaves the current value in place, except SUB_SPAM, which falls back to 0 on a read
        // error.
        if ((data = TrigMath.loadBytes("SUB_TYPETOUCH")) != null) {
            byteStream = new ByteArrayInputStream(data);
            dataStream = new DataInputStream(byteStream);
            try {
                GameScreen.mode = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data2;
        if ((data2 = TrigMath.loadBytes("SUB_LOWGRAPHIC")) != null) {
            byteStream = new ByteArrayInputStream(data2);
            dataStream = new DataInputStream(byteStream);
            try {
                // Any nonzero byte counts as true for SUB_LOWGRAPHIC and SUB_OFFBG, whereas
                // Main_isQty and SUB_TAITHO need exactly 1.
                lowGraphic = dataStream.readByte() != 0;
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data3;
        if ((data3 = TrigMath.loadBytes("SUB_OFFBG")) != null) {
            byteStream = new ByteArrayInputStream(data3);
            dataStream = new DataInputStream(byteStream);
            try {
                offBackground = dataStream.readByte() != 0;
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data7;
        if ((data7 = TrigMath.loadBytes("Main_isQty")) != null) {
            byteStream = new ByteArrayInputStream(data7);
            dataStream = new DataInputStream(byteStream);
            try {
                Scrollbar.keyboardInput = dataStream.readByte() == 1;
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data11;
        // MAIN_SOUND is read as raw bytes outside any try block. Byte 0 switches sound and byte 1
        // switches music, each on only when exactly 1. The record must therefore hold at least two
        // bytes.
        if ((data11 = TrigMath.loadBytes("MAIN_SOUND")) != null) {
            if (data11[0] == 1) {
                Toggles.soundOn = true;
            } else {
                Toggles.soundOn = false;
            }
            if (data11[1] == 1) {
                Toggles.musicOn = true;
            } else {
                Toggles.musicOn = false;
            }
        }
        byte[] data12;
        if ((data12 = TrigMath.loadBytes("SUB_TAITHO")) != null) {
            byteStream = new ByteArrayInputStream(data12);
            dataStream = new DataInputStream(byteStream);
            try {
                taithoEnabled = dataStream.readByte() == 1;
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data13;
        if ((data13 = TrigMath.loadBytes("SUB_SSITEM")) != null) {
            byteStream = new ByteArrayInputStream(data13);
            dataStream = new DataInputStream(byteStream);
            try {
                superStoneItem = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
            }
        }
        byte[] data14;
        if ((data14 = TrigMath.loadBytes("SUB_SPAM")) != null) {
            byteStream = new ByteArrayInputStream(data14);
            dataStream = new DataInputStream(byteStream);
            try {
                spamFlag = dataStream.readByte();
                dataStream.close();
            } catch (Exception e) {
                spamFlag = (byte) 0;
            }
        }
        // Effect.init and the scroller setup run before the screens below are created; gameState
        // must exist before the settings tab calls buildOverlayList on it.
        Effect.init();
        MessageBox.extraHeight = 15;
        MenuScreen.sharedPanel = new SpringScroller();
        new SpringScroller();
        loginScreen = new TabbedChatPanel();
        gameState = new GameScene2();
        tradeScreen = new Background();
        ruleSet = new TileMap();
        waitScreen = new GameScreen2();
        // Only short touch screens get the extra offset, for example a touch screen 208 pixels
        // high; a keypad device of any height does not.
        if ((GameLoopCanvas.screenHeight < 220) && touchScreen) {
            extraTopOffset = true;
        }
        // This instance is read only for fastMode and padding. All the geometry computed below
        // goes into InfoPanel's static fields, which every panel shares.
        InfoPanel panel = new InfoPanel();
        if (panel.fastMode) {
            InfoPanel.panelHeight = 240;
            InfoPanel.panelWidth = 260;
        }
        // Clamps the panel to the screen. Width is capped at screenWidth, and height at the space
        // left after 55 pixels and the top bar; a 320-pixel screen with a 25-pixel bar allows 240.
        if (InfoPanel.panelWidth > GameLoopCanvas.screenWidth) {
            InfoPanel.panelWidth = GameLoopCanvas.screenWidth;
        }
        if (InfoPanel.panelHeight > ((GameLoopCanvas.screenHeight - 55) - topBarHeight)) {
            InfoPanel.panelHeight = (GameLoopCanvas.screenHeight - 55) - topBarHeight;
        }
        // Applied after the clamp, so on a short touch screen the panel ends up 30 pixels taller
        // than the clamped limit.
        if (extraTopOffset) {
            InfoPanel.panelHeight += 30;
        }
        // Row height starts at 28 and drops to an eighth of the panel height when the panel is
        // under 224; for example, 200 gives 25. Small screens then force 16.
        InfoPanel.rowHeight = 28;
        if (224 > InfoPanel.panelHeight) {
            InfoPanel.rowHeight = InfoPanel.panelHeight / 8;
        }
        if (smallScreen) {
            InfoPanel.rowHeight = 16;
        }
        // Touch layouts override both originX and row height. The check below keeps six rows
        // inside the panel: height 150 with rows of 28 needs 168 > 150, so rows drop to 150 / 6 =
        // 25.
        if (touchScreen) {
            if (panel.fastMode) {
                InfoPanel.originX = 32;
                InfoPanel.rowHeight = 30;
            } else {
                InfoPanel.originX = 28;
                InfoPanel.rowHeight = 28;
            }
            if (InfoPanel.rowHeight * 6 > InfoPanel.panelHeight) {
                InfoPanel.rowHeight = InfoPanel.panelHeight / 6;
            }
        } else if (smallScreen) {
            InfoPanel.originX = 20;
        } else {
            InfoPanel.originX = 24;
        }
        // Columns are how many originX-wide cells fit after a 60-pixel margin, capped at 6. Width
        // 260 with originX 28 gives 200 / 28 = 7, which is capped to 6.
        ItemGrid.columns = (InfoPanel.panelWidth - 60) / InfoPanel.originX;
        if (ItemGrid.columns > 6) {
            ItemGrid.columns = 6;
        }
        // Slots use the panel height minus padding on both sides; padding << 1 is 2 × padding. The
        // result is also capped at 6.
        ItemGrid.slotCount = (InfoPanel.panelHeight - (panel.padding << 1)) / InfoPanel.originX;
        if (ItemGrid.slotCount > 6) {
            ItemGrid.slotCount = 6;
        }
        // Centres the panel horizontally, and vertically below the top bar. With centerY 160, a
        // top bar of 25 and height 240: top = 160 + 25 − 12 − 120 = 53, and the integer halving of
        // 25 gives 12.
        InfoPanel.left = GameLoopCanvas.centerX - (InfoPanel.panelWidth / 2);
        InfoPanel.top = (GameLoopCanvas.centerY + 25) - (topBarHeight / 2) - (InfoPanel.panelHeight / 2);
        if (extraTopOffset) {
            InfoPanel.top -= 15;
        }
        // Tabs appear in list order. The settings tab is appended only without a touch screen, so
        // touch layouts have one tab fewer.
        menuGroup = new OptionPanel(InfoPanel.left);
        ObjectList items = new ObjectList();
        // The inventory tab is built over LocalPlayer.entities, and its buttons are initialised
        // before the tab is added to the list.
        mainMenuItem = new ShopTab(TextResources.Inventory, LocalPlayer.entities, (byte) 0, InfoPanel.left);
        mainMenuItem.initButtons();
        items.add(mainMenuItem);
        items.add(new NumberPadScreen(TextResources.Equipment));
        items.add(new UpgradePanel(TextResources.InfoTitle));
        items.add(new ItemListPanel2(TextResources.Skills));
        items.add(new ListPanel(TextResources.QuestMenu));
        if (!touchScreen) {
            items.add(new ScrollListScreen(TextResources.Settings, gameState.buildOverlayList()));
        }
        menuGroup.setOptions(items);
        effects = new Storage();
        Storage.init();
        // mapView is created last, so enter and login run with the menus, storage and shared
        // screens already built.
        mapView = new LoginScreen();
        hud = new ShopListPanel(LocalPlayer.bank);
        mapView.enter();
        mapView.login();
    }

    /**
     * Paints one frame back to front: current screen, optional play-time banner, sub-popup, then
     * either the popup or the menu/chat layer plus messages, shared popups and panels, a black-out
     * while messageTimer runs, the message log and the quest list. applyCamera between stages
     * resets translation and clip. Any exception is printed and the rest of that frame is skipped.
     */
    public final void drawScreen(Graphics graphics) {
        try {
            screenBuffer.graphics = graphics;
            // Clearing to black first means nothing from the previous frame shows through where
            // the current screen leaves pixels unpainted.
            if (taithoEnabled) {
                screenBuffer.setColor(0);
                screenBuffer.fillRect(0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
            }
            currentScreen.drawOverlay(screenBuffer);
            applyCamera(screenBuffer);
            // The first time, the banner takes two frames: the frame that loads the rating image
            // paints only the black strip, and later frames draw the image.
            if (GameScene2.overlayHeight > 0) {
                screenBuffer.setColor(0);
                screenBuffer.fillRect(0, 0, GameLoopCanvas.screenWidth, GameScene2.overlayHeight);
                if (WidgetRenderer.ratingImage == null) {
                    WidgetRenderer.ratingImage = SpriteImage.loadResource("/interface/plus12_2.png");
                } else {
                    screenBuffer.drawImage(WidgetRenderer.ratingImage, 0, 0, 0);
                }
                if (Fonts.noticeFont != null) {
                    Fonts.noticeFont.drawText(screenBuffer, TextResources.PlayTimeWarning, menuY + 13, 1, 0);
                }
            }
            if (subPopup != null) {
                subPopup.drawOverlay(screenBuffer);
            }
            // With a popup open, the menu, chat input and message painting are skipped entirely.
            // The sub-popup was already painted underneath it.
            if (popup != null) {
                popup.drawOverlay(screenBuffer);
            } else {
                if (menuController.visible) {
                    menuController.draw(screenBuffer);
                } else if (ChatInputScreen.dirty) {
                    ChatInputScreen.getInstance().drawOverlay(screenBuffer);
                }
                GameScreen.paintMessages(screenBuffer, false);
            }
            // Effect flag 2 switches off the shared popup and panel layer, and the panels also
            // need a live session.
            if (!GameScene2.isEffectDisabled((byte) 2)) {
                applyCamera(screenBuffer);
                GameScreen.paintPopup(screenBuffer);
                if (GameScene2.session != null) {
                    GameScreen.paintPanels(screenBuffer);
                }
            }
            applyCamera(screenBuffer);
            // This full-screen fill hides everything painted so far, but the message log and quest
            // list drawn after it stay visible.
            if (messageTimer > 0) {
                screenBuffer.setColor(0);
                screenBuffer.fillRect(0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
            }
            if (GameScene2.showMessageLog) {
                // Rows go upward from the bottom. With height 320 and lineHeight 15, entry 0 sits
                // at y 305, entry 1 at 290, and entry 19 at 20.
                for (int messageIndex = 0; messageIndex < messageQueue.size(); messageIndex++) {
                    String message = (String) messageQueue.get(messageIndex);
                    if (messageIndex < 20) {
                        // The shadow font is drawn first at the row position, then the main font
                        // one pixel up and left, so the shadow shows on the lower right.
                        Fonts.logShadowFont.drawText(screenBuffer, message, 0, (GameLoopCanvas.screenHeight - lineHeight) - (messageIndex * lineHeight), 0);
                        Fonts.logFont.drawText(screenBuffer, message, -1, ((GameLoopCanvas.screenHeight - lineHeight) - (messageIndex * lineHeight)) - 1, 0);
                    } else {
                        // Entries from 20 on are drawn from the right edge with the last argument
                        // 1, and their row count restarts at the bottom. Entry 20 therefore shares
                        // y 305 with entry 0, and entry 41 lands at −10, above the top.
                        Fonts.logShadowFont.drawText(screenBuffer, message, GameLoopCanvas.screenWidth, (GameLoopCanvas.screenHeight - lineHeight) - ((messageIndex - 20) * lineHeight), 1);
                        Fonts.logFont.drawText(screenBuffer, message, GameLoopCanvas.screenWidth - 1, ((GameLoopCanvas.screenHeight - lineHeight) - ((messageIndex - 20) * lineHeight)) - 1, 1);
                    }
                }
            }
            HudController.drawQuestList(screenBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one frame: counters and timers, popup and notice animation, exactly one input
     * owner, then per-frame resets. Exceptions are printed and swallowed, so the next frame runs
     * normally.
     */
    public final void onUpdate() {
        try {
            frameCount++;
            // Wraps after 12000 so frameCount never overflows, and frameTick stays within 0..3000.
            if (frameCount > 12000) {
                frameCount = 0;
            }
            frameTick = frameCount / 4;
            if (idleTimer > 0) {
                idleTimer--;
            }
            if ((frameCount % 5) == 0) {
                lastFrameTime = System.currentTimeMillis();
            }
            // messageTimer can go negative on its last step; drawScreen only checks for a value
            // above zero, so that is harmless.
            if (messageTimer > 0) {
                messageTimer -= GameLoopCanvas.screenHeight / 10;
            }
            GameScreen.updatePopup();
            GameScreen.updateNotices();
            // While the camera follows, popups and notices advance twice per frame, doubling their
            // animation speed.
            if (GameScene2.cameraFollowing) {
                GameScreen.updatePopup();
                GameScreen.updateNotices();
            }
            // Only one layer gets its update: popup, else menu, else sub-popup, else chat input,
            // else the current screen. Keys follow a different order (popup, sub-popup, chat,
            // screen, no menu) in onKeyPressed.
            if (popup != null) {
                popup.clearState();
            } else {
                GameScreen.clearMessages();
                if (menuController.visible) {
                    menuController.animate();
                    menuController.update();
                } else if (subPopup != null) {
                    subPopup.clearState();
                } else if (ChatInputScreen.dirty) {
                    ChatInputScreen.getInstance().activateSlot();
                    ChatInputScreen.getInstance().handleSlotClicks();
                } else {
                    currentScreen.activateSlot();
                    currentScreen.handleSlotClicks();
                }
            }
            // currentScreen.clearState runs every frame, even when a popup owns input.
            currentScreen.clearState();
            // These flags live for one update after a release, so a tap must be consumed by the
            // layer updated in that same frame or it is lost.
            pointerHandled = false;
            // A positive dragCooldown counts down, and camera dragging ends in the update where it
            // reaches 0; a value of 3 ends dragging on the third update.
            if (GameScene2.dragCooldown > 0 && --GameScene2.dragCooldown == 0) {
                GameScene2.cameraDragging = false;
            }
            pointerMoved = false;
            if (inputCooldown > 0) {
                inputCooldown--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the game connection with PacketDispatcher as sink. The host comes from worldType, then
     * from serverIndex. Indices 0..4 have their own entries, and other values fall back to port
     * 2220. Clearing useChatServer re-enables disconnect dialogs. pendingMessage is emptied after
     * connect returns, so text set before the call is dropped.
     */
    public static void connectToServer() {
        useChatServer = false;
        Connection2.setSink(PacketDispatcher.getInstance());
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
        // When ServerSettingsScreen is enabled, its host and port replace whatever the branches
        // above chose.
        if (ServerSettingsScreen.getInstance().enabled) {
            host = ServerSettingsScreen.getInstance().IPSERVER;
            port = ServerSettingsScreen.getInstance().port;
        }
        Connection2.getInstance().connect(host, port);
        pendingMessage = "";
    }

    /**
     * Always uses port 2229. Outside world type 1 the host depends on serverPick parity. Setting
     * useChatServer makes showPendingMessage silent until connectToServer runs again.
     */
    public static void connectToChatServer() {
        String host;
        useChatServer = true;
        Connection2.setSink(PacketDispatcher.getInstance());
        if (worldType == 1) {
            host = "203.0.113.1";
        } else {
            host = serverPick % 2 != 0 ? "203.0.113.3" : "203.0.113.2";
        }
        Connection2.getInstance().connect(host, 2229);
    }

    /**
     * Moves the painter back by its current origin offsets and restores a full-screen clip, so the
     * next drawing stage is not affected by translation or clipping left by the previous one.
     */
    public static void applyCamera(Painter painter) {
        painter.translate(-painter.getOriginX(), -painter.getOriginY());
        painter.setClip(0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
    }

    /**
     * Handles one key press. It refreshes idle state, routes the raw code to the topmost input
     * owner, then latches slots in two stages. Stage one maps codes -22, -21 and the letter-range
     * codes to slots 31..51. Its key value says whether stage two runs: 1 stops, 0 continues.
     * Stage two maps through lastKeyCode and then the raw code.
     */
    public final void onKeyPressed(int keyCode) {
        int key;
        // Any key press counts as activity and restarts the 4500-update idle countdown.
        idleTimer = 4500;
        AutoLoginHelper.onLoginTick();
        // Only codes 48..57, 65..122, 8, 10, 13 and 32 are remembered, and only in keyboard-input
        // mode; any other press leaves lastKeyCode as it was.
        if (Scrollbar.keyboardInput && (((keyCode >= 48) && (keyCode <= 57)) || (((keyCode >= 65) && (keyCode <= 122)) || (keyCode == 10) || (keyCode == 8)) || ((keyCode == 13) || (keyCode == 32)))) {
            lastKeyCode = keyCode;
        }
        key = keyCode;
        // The widget sees the raw code before any slot is latched, so its handler cannot observe
        // this press in keyStates yet.
        if (popup != null) {
            popup.onEvent(key);
        } else if (subPopup != null) {
            subPopup.onEvent(key);
        } else if (ChatInputScreen.dirty) {
            ChatInputScreen.getInstance().inputBox.onKey(key);
        } else {
            currentScreen.onScroll(key);
        }
        // On touch devices the first key press sets GameScene2.paused, which makes canUseTouch
        // answer true from then on.
        processPause();
        // key becomes 1 when the code was handled as a letter shortcut
        switch (key) {
            // Codes not listed fall to the default case, which sets key to 0, so every unlisted
            // code goes on to stage two.
            case -22:
                keyHeldStates[41] = true;
                keyStates[41] = true;
                key = 1;
                break;
            case -21:
                keyHeldStates[40] = true;
                keyStates[40] = true;
                key = 0;
                break;
            case 97:
                keyHeldStates[34] = true;
                keyStates[34] = true;
                key = 1;
                break;
            case 98:
                keyHeldStates[51] = true;
                keyStates[51] = true;
                key = 1;
                break;
            case 99:
                keyHeldStates[48] = true;
                keyStates[48] = true;
                key = 1;
                break;
            case 100:
                keyHeldStates[36] = true;
                keyStates[36] = true;
                key = 1;
                break;
            case 101:
                keyHeldStates[43] = true;
                keyStates[43] = true;
                key = 1;
                break;
            case 103:
                keyHeldStates[31] = true;
                keyStates[31] = true;
                key = 1;
                break;
            case 104:
                keyHeldStates[33] = true;
                keyStates[33] = true;
                key = 1;
                break;
            case 105:
                keyHeldStates[46] = true;
                keyStates[46] = true;
                // Codes 105 and 121 continue to stage two only in keyboard mode without chat
                // input, which is where lastKeyCode gives them a second slot.
                key = Scrollbar.keyboardInput && !ChatInputScreen.dirty ? 0 : 1;
                break;
            case 106:
                keyHeldStates[35] = true;
                keyStates[35] = true;
                key = 1;
                break;
            case 107:
                keyHeldStates[37] = true;
                keyStates[37] = true;
                key = 1;
                break;
            // Code 108 continues to stage two but hits its default case there, so it latches only
            // slot 39.
            case 108:
                keyHeldStates[39] = true;
                keyStates[39] = true;
                key = 0;
                break;
            case 109:
                keyHeldStates[42] = true;
                keyStates[42] = true;
                key = 1;
                break;
            case 111:
                keyHeldStates[44] = true;
                keyStates[44] = true;
                key = 1;
                break;
            case 112:
                keyHeldStates[50] = true;
                keyStates[50] = true;
                key = 1;
                break;
            case 113:
                keyHeldStates[47] = true;
                keyStates[47] = true;
                key = 1;
                break;
            case 115:
                keyHeldStates[38] = true;
                keyStates[38] = true;
                key = 1;
                break;
            case 119:
                keyHeldStates[32] = true;
                keyStates[32] = true;
                key = 1;
                break;
            case 120:
                keyHeldStates[49] = true;
                keyStates[49] = true;
                key = 1;
                break;
            case 121:
                keyHeldStates[45] = true;
                keyStates[45] = true;
                key = Scrollbar.keyboardInput && !ChatInputScreen.dirty ? 0 : 1;
                break;
            default:
                key = 0;
                break;
        }
        // In keyboard mode without chat, the remembered code maps pairs to odd slots: 114/82 → 21,
        // 116/84 → 23, 121/89 → 25, 117/85 → 27, 105/73 → 29. Pressing 121 stores lastKeyCode 121
        // and latches slot 45 with key 0. It then also latches 25, so actions 10 and 5 both read
        // as held.
        if (key == 0) {
            if (Scrollbar.keyboardInput && !ChatInputScreen.dirty) {
                if (lastKeyCode != 114) {
                    if (lastKeyCode != 82) {
                        if (lastKeyCode != 116) {
                            if (lastKeyCode != 84) {
                                if (lastKeyCode != 121) {
                                    if (lastKeyCode != 89) {
                                        if (lastKeyCode != 117) {
                                            if (lastKeyCode != 85) {
                                                if ((lastKeyCode == 105) || (lastKeyCode == 73)) {
                                                    keyHeldStates[29] = true;
                                                    keyStates[29] = true;
                                                }
                                            } else {
                                                keyHeldStates[27] = true;
                                                keyStates[27] = true;
                                            }
                                        } else {
                                            keyHeldStates[27] = true;
                                            keyStates[27] = true;
                                        }
                                    } else {
                                        keyHeldStates[25] = true;
                                        keyStates[25] = true;
                                    }
                                } else {
                                    keyHeldStates[25] = true;
                                    keyStates[25] = true;
                                }
                            } else {
                                keyHeldStates[23] = true;
                                keyStates[23] = true;
                            }
                        } else {
                            keyHeldStates[23] = true;
                            keyStates[23] = true;
                        }
                    } else {
                        keyHeldStates[21] = true;
                        keyStates[21] = true;
                    }
                } else {
                    keyHeldStates[21] = true;
                    keyStates[21] = true;
                }
            }
            // The raw code then maps: -7 → 13, -6 → 12, -5 and 10 → 5, -4 → 6, -3 → 4, -2 → 8, -1
            // → 2, 35 → 11, 42 → 10.
            switch (keyCode) {
                case -7:
                    keyHeldStates[13] = true;
                    keyStates[13] = true;
                    return;
                case -6:
                    keyHeldStates[12] = true;
                    keyStates[12] = true;
                    return;
                case -5:
                case 10:
                    keyHeldStates[5] = true;
                    keyStates[5] = true;
                    return;
                case -4:
                    keyHeldStates[6] = true;
                    keyStates[6] = true;
                    return;
                case -3:
                    keyHeldStates[4] = true;
                    keyStates[4] = true;
                    return;
                case -2:
                    keyHeldStates[8] = true;
                    keyStates[8] = true;
                    return;
                case -1:
                    keyHeldStates[2] = true;
                    keyStates[2] = true;
                    return;
                case 35:
                    keyHeldStates[11] = true;
                    keyStates[11] = true;
                    return;
                case 42:
                    keyHeldStates[10] = true;
                    keyStates[10] = true;
                    return;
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
                    // Codes 48..57 map to slots 20..29 as code − 28; for example, 52 → 24, which
                    // isDirectionHeld(0) reads.
                    keyHeldStates[keyCode - 28] = true;
                    keyStates[keyCode - 28] = true;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only flips the flag from false to true on touch screens. No code in this class sets it back.
     */
    private void processPause() {
        if (!GameScene2.paused && touchScreen) {
            GameScene2.paused = true;
        }
    }

    /**
     * Clears slots for a released code in the same two stages as onKeyPressed. Letter codes and
     * -5..-1/10 clear both arrays. -7, -6, 35, 42 and digits clear only keyHeldStates, keeping
     * their keyStates latch. Releasing a letter that latched 21..29 through lastKeyCode clears
     * neither array for those slots.
     */
    public final void onKeyReleased(int keyCode) {
        int key2;
        if (Scrollbar.keyboardInput) {
            lastKeyCode = 0;
        }
        key2 = keyCode;
        int keyCode4;
        switch (keyCode) {
            case -22:
                keyHeldStates[41] = false;
                keyStates[41] = false;
                keyCode4 = keyCode;
                break;
            case -21:
                keyHeldStates[40] = false;
                keyStates[40] = false;
                keyCode4 = keyCode;
                break;
            case 97:
                keyHeldStates[34] = false;
                keyStates[34] = false;
                keyCode4 = keyCode;
                break;
            case 98:
                keyHeldStates[51] = false;
                keyStates[51] = false;
                keyCode4 = keyCode;
                break;
            case 99:
                keyHeldStates[48] = false;
                keyStates[48] = false;
                keyCode4 = keyCode;
                break;
            case 100:
                keyHeldStates[36] = false;
                keyStates[36] = false;
                keyCode4 = keyCode;
                break;
            case 101:
                keyHeldStates[43] = false;
                keyStates[43] = false;
                keyCode4 = keyCode;
                break;
            case 103:
                keyHeldStates[31] = false;
                keyStates[31] = false;
                keyCode4 = keyCode;
                break;
            case 104:
                keyHeldStates[33] = false;
                keyStates[33] = false;
                keyCode4 = keyCode;
                break;
            case 105:
                keyHeldStates[46] = false;
                keyStates[46] = false;
                keyCode4 = keyCode;
                break;
            case 106:
                keyHeldStates[35] = false;
                keyStates[35] = false;
                keyCode4 = keyCode;
                break;
            case 107:
                keyHeldStates[37] = false;
                keyStates[37] = false;
                keyCode4 = keyCode;
                break;
            case 108:
                keyHeldStates[39] = false;
                keyStates[39] = false;
                keyCode4 = keyCode;
                break;
            case 109:
                keyHeldStates[42] = false;
                keyStates[42] = false;
                keyCode4 = keyCode;
                break;
            case 111:
                keyHeldStates[44] = false;
                keyStates[44] = false;
                keyCode4 = keyCode;
                break;
            case 112:
                keyHeldStates[50] = false;
                keyStates[50] = false;
                keyCode4 = keyCode;
                break;
            case 113:
                keyHeldStates[47] = false;
                keyStates[47] = false;
                keyCode4 = keyCode;
                break;
            case 115:
                keyHeldStates[38] = false;
                keyStates[38] = false;
                keyCode4 = keyCode;
                break;
            case 119:
                keyHeldStates[32] = false;
                keyStates[32] = false;
                keyCode4 = keyCode;
                break;
            case 120:
                keyHeldStates[49] = false;
                keyStates[49] = false;
                keyCode4 = keyCode;
                break;
            case 121:
                keyHeldStates[45] = false;
                keyStates[45] = false;
                keyCode4 = keyCode;
                break;
            default:
                keyCode4 = keyCode;
                break;
        }
        // Letter codes fall through to this second switch's default case, so after the first
        // switch they need no further handling.
        switch (keyCode4) {
            case -7:
                keyHeldStates[13] = false;
                return;
            case -6:
                keyHeldStates[12] = false;
                return;
            case -5:
            case 10:
                keyHeldStates[5] = false;
                keyStates[5] = false;
                return;
            case -4:
                keyHeldStates[6] = false;
                keyStates[6] = false;
                return;
            case -3:
                keyHeldStates[4] = false;
                keyStates[4] = false;
                return;
            case -2:
                keyHeldStates[8] = false;
                keyStates[8] = false;
                return;
            case -1:
                keyHeldStates[2] = false;
                keyStates[2] = false;
                return;
            case 35:
                keyHeldStates[11] = false;
                return;
            case 42:
                keyHeldStates[10] = false;
                return;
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
                keyHeldStates[keyCode4 - 28] = false;
                return;
            default:
                return;
        }
    }

    /**
     * Any move cancels a pending tap click. Once the long-drag threshold is crossed, every later
     * move queues a DragEvent for other code to consume.
     */
    public final void onDrag(int x, int y) {
        pointerMoved = false;
        pointerX = x;
        pointerY = y;
        if (pointerLongDrag) {
            pendingActions.add(new DragEvent((byte) 0));
        } else if ((TrigMath.absValue(pointerX - pressX) >= 15) || (TrigMath.absValue(pointerY - pressY) >= 15)) {
            pointerLongDrag = true;
        }
    }

    /**
     * Starts a fresh gesture: all pointer flags reset and both the press point and current point
     * become (x, y). It also counts as activity for the idle countdown.
     */
    public final void onPress(int x, int y) {
        AutoLoginHelper.onLoginTick();
        idleTimer = 4500;
        pointerDown = true;
        pointerLongDrag = false;
        pointerDragging = false;
        pointerCancelled = false;
        pointerMoved = false;
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Finishes the gesture. A short tap sets the click flag. Both key arrays are wiped, so any key
     * latched before a touch release is dropped. pointerDragging is set true after the clears,
     * which keeps isPointerHeldIn answering true.
     */
    public final void onRelease(int x, int y) {
        if (!pointerLongDrag && !pointerCancelled) {
            pointerMoved = true;
        }
        clearAllKeys();
        clearPointerState();
        pointerDown = false;
        pointerDragging = true;
        pointerLongDrag = false;
        pointerHandled = true;
        pointerCancelled = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears only the keyStates latches, not keyHeldStates, and also drops pointerDown and
     * pointerDragging.
     */
    public static void clearPointerState() {
        pointerDragging = false;
        pointerDown = false;
        for (int index = 0; index < keyStates.length; index++) {
            keyStates[index] = false;
        }
    }

    /**
     * Clears one keyStates entry. A slot outside 0..54 throws here, unlike isKeyHeld.
     */
    public static void clearKeyHeld(int keyCode) {
        pointerDragging = false;
        pointerDown = false;
        keyStates[keyCode] = false;
    }

    /**
     * Clears every keyHeldStates entry but leaves the keyStates latches; pair it with
     * clearPointerState to clear both.
     */
    public static void clearAllKeys() {
        pointerDragging = false;
        pointerDown = false;
        for (int index = 0; index < keyHeldStates.length; index++) {
            keyHeldStates[index] = false;
        }
    }

    /**
     * Clears one keyHeldStates entry. Like every clear routine here, it also drops pointerDown and
     * pointerDragging, ending any pointer hold.
     */
    public static void clearKeyState(int keyCode) {
        pointerDragging = false;
        pointerDown = false;
        keyHeldStates[keyCode] = false;
    }

    /**
     * Full input reset: both key arrays, keyReleasedStates and all pointer flags except
     * pointerCancelled and the coordinates.
     */
    public static void resetInput() {
        clearAllKeys();
        clearPointerState();
        pointerDown = false;
        pointerDragging = false;
        for (int index = 0; index < keyReleasedStates.length; index++) {
            keyReleasedStates[index] = false;
        }
        pointerMoved = false;
        pointerLongDrag = false;
        pointerHandled = false;
        pointerDown = false;
    }

    /**
     * True during a press, and also after a release, because onRelease leaves pointerDragging set
     * until a clear routine runs.
     */
    public static boolean isPointerHeldIn(int x, int y, int w, int h) {
        if (!pointerDown && !pointerDragging) {
            return false;
        }
        return isPointerIn(x, y, w, h);
    }

    /**
     * True only in the update following a tap release that lands inside the rectangle.
     */
    public static boolean isPointerClickedIn(int x, int y, int w, int h) {
        if (!pointerMoved) {
            return false;
        }
        return isPointerIn(x, y, w, h);
    }

    /**
     * Edges are inclusive: x 10 with w 20 accepts pointerX 10 through 30, which is 21 pixels.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        if ((pointerX < x) || (pointerX > x + w) || (pointerY < y) || (pointerY > y + h)) {
            return false;
        }
        return true;
    }

    /**
     * Same inclusive test against where the press started rather than where the pointer is now.
     */
    public static boolean isPressStartIn(int x, int y, int w, int h) {
        if ((pressX < x) || (pressX > x + w) || (pressY < y) || (pressY > y + h)) {
            return false;
        }
        return true;
    }

    /**
     * AutoQuest.handleMessage sees the text and items first. When it returns true, no box is shown
     * and popup stays unchanged.
     */
    public static void showDialog(String text, ObjectList items, boolean flag) {
        MessageBox box;
        if (AutoQuest.handleMessage(text, items)) {
            return;
        }
        (box = new MessageBox()).openWithList(text, items, flag, (byte) 0);
        popup = box;
    }

    /**
     * Bypasses AutoQuest and opens a list box with style code 9 and the flag false, replacing any
     * current popup.
     */
    public static void showMessage(String text, ObjectList items) {
        MessageBox box;
        (box = new MessageBox()).openWithList(text, items, false, (byte) 9);
        popup = box;
    }

    /**
     * Opens a text-entry box with the placeholder, always passing true as the flag, and installs
     * it as the popup.
     */
    public static void showInputDialog(String hint, ObjectList items, String placeholder) {
        MessageBox box;
        (box = new MessageBox()).openText(hint, items, true, placeholder);
        popup = box;
    }

    /**
     * Wraps one button in a list and goes through showDialog, so AutoQuest can still intercept it.
     */
    public static void showDialogWithButton(String text, Button button, boolean flag) {
        ObjectList items = new ObjectList();
        items.add(button);
        showDialog(text, items, flag);
    }

    /**
     * A dialog with an empty button list and flag true, also subject to AutoQuest.
     */
    public static void showInfo(String text) {
        showDialog(text, new ObjectList(), true);
    }

    /**
     * Icon box with no item list and style code 1; it replaces any current popup.
     */
    public static void showNotice(String icon, boolean flag) {
        MessageBox box;
        (box = new MessageBox()).openWithIcon(icon, null, flag, (byte) 1, 0);
        popup = box;
    }

    /**
     * Same as showNotice but with style code 8.
     */
    public static void showWaitDialog(String icon, boolean flag) {
        MessageBox box;
        (box = new MessageBox()).openWithIcon(icon, null, flag, (byte) 8, 0);
        popup = box;
    }

    /**
     * Icon box with style code 6 that receives the starting selection index together with the
     * items.
     */
    public static void showSelection(String text, boolean flag, int selectedIndex, ObjectList items) {
        MessageBox box;
        (box = new MessageBox()).openWithIcon(text, items, flag, (byte) 6, selectedIndex);
        popup = box;
    }

    /**
     * These builders return the prompt without installing it; the caller decides where to show it,
     * for example through setPopup.
     */
    public static PromptDialog createTextBox(String placeholder, Button submitButton, String label) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).initTextPrompt(placeholder, submitButton, true, label);
        return prompt;
    }

    /**
     * Choice prompt with no action button and an empty label.
     */
    public static PromptDialog createList(String[] options, String defaultText, short type) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).initChoicePrompt(options, defaultText, type, (Button) null, "");
        return prompt;
    }

    /**
     * Choice prompt with type 0 and the given action button.
     */
    public static PromptDialog createListWithAction(String[] options, String defaultText, Button action) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).initChoicePrompt(options, defaultText, (short) 0, action, "");
        return prompt;
    }

    /**
     * Returns an opened ItemListPanel without installing it anywhere.
     */
    public static ItemListPanel createMenuItem(String title, ObjectList options) {
        ItemListPanel panel;
        (panel = new ItemListPanel()).open(title, options);
        return panel;
    }

    /**
     * Lays out a scroll box for the items. An empty list returns a fresh, unconfigured
     * MessageScreen. The box is 190 × 200 at most, clamped to the screen, with 80-pixel rows and a
     * close button. The match images are loaded on demand.
     */
    public static MessageScreen createScrollBox(ObjectList items) {
        MessageScreen screen;
        MessageScreen alias = screen = new MessageScreen();
        ObjectList list = items;
        MessageScreen target = alias;
        if (list.size() != 0) {
            target.pages.removeAll();
            target.width = 190;
            target.height = 200;
            target.rowHeight = 80;
            if (target.width > GameLoopCanvas.screenWidth) {
                target.width = GameLoopCanvas.screenWidth;
            }
            if (target.height > (GameLoopCanvas.screenHeight - 26)) {
                target.height = GameLoopCanvas.screenHeight - 26;
            }
            target.x = (GameLoopCanvas.screenWidth / 2) - (target.width / 2);
            // Short lists shrink the box and need no scrolling: 2 items need 170 < 200, so height
            // becomes 170. With 3 items, 250 ≥ 200, so the scroll range is 240 − 185 = 55.
            if ((list.size() * target.rowHeight) + 10 < target.height) {
                target.height = (list.size() * target.rowHeight) + 10;
                // The + 13 moves the box below centre by half the 26 pixels reserved from the
                // height clamp.
                target.y = ((GameLoopCanvas.screenHeight / 2) - (target.height / 2)) + 13;
                target.scroller = new Scroller(target.x, target.y, target.width, target.height - 16, 0, false);
            } else {
                target.y = ((GameLoopCanvas.screenHeight / 2) - (target.height / 2)) + 13;
                target.scroller = new Scroller(target.x, target.y, target.width, target.height - 16, (list.size() * target.rowHeight) - (target.height - 15), false);
            }
            target.pages = list;
            // Only when canUseTouch is true does the close button also act as the default and
            // cancel button.
            target.closeButton = new Button(TextResources.Close, -1, target);
            target.closeButton = WidgetRenderer.positionTab(target.closeButton, 2);
            if (canUseTouch()) {
                target.defaultButton = target.closeButton;
                target.cancelButton = target.closeButton;
            }
            // If any of the three match graphics is missing, all three are reloaded. World type 1
            // takes the animation from a different sheet with the same 93, 23 arguments.
            if ((WidgetRenderer.fightMatchImage == null) || (WidgetRenderer.starMatchImage == null) || (WidgetRenderer.matchAnimation == null)) {
                WidgetRenderer.fightMatchImage = SpriteImage.loadResource("/interface/fightmatch.png");
                WidgetRenderer.starMatchImage = SpriteImage.loadResource("/interface/starmatch.png");
                if (GameCanvas.worldType == 1) {
                    WidgetRenderer.matchAnimation = new Animation(SpriteImage.loadResource("/interface/match_e.png"), 93, 23);
                } else {
                    WidgetRenderer.matchAnimation = new Animation(SpriteImage.loadResource("/interface/match.png"), 93, 23);
                }
            }
        }
        return screen;
    }

    /**
     * Plain setters; they do not clear key or pointer state, unlike closePopups and closeDialog.
     */
    public static void setPopup(BoundsWidget c) {
        popup = c;
    }

    public static void setSubPopup(BoundsWidget c) {
        subPopup = c;
    }

    public static void setMenuController(ListMenu c) {
        menuController = c;
    }

    /**
     * Removes both modal layers, wipes both key arrays and pointer-down flags, and resets the
     * current screen's counters, so no stale press leaks into the screen underneath.
     */
    public static void closePopups() {
        popup = null;
        subPopup = null;
        clearAllKeys();
        clearPointerState();
        if (currentScreen != null) {
            currentScreen.resetCounters();
        }
    }

    /**
     * Same as closePopups but keeps subPopup, which then takes input again.
     */
    public static void closeDialog() {
        popup = null;
        clearAllKeys();
        clearPointerState();
        if (currentScreen != null) {
            currentScreen.resetCounters();
        }
    }

    /**
     * Exact complement of isPopupOpen: true only when the menu is hidden and neither popup layer
     * is set.
     */
    public static boolean isNoPopupOpen() {
        if (!menuController.visible && (popup == null) && (subPopup == null)) {
            return true;
        }
        return false;
    }

    /**
     * Each direction ORs three held slots: 0 → 4, 24, 34; 1 → 2, 22, 32; 2 → 6, 26, 36; 3 → 8, 28,
     * 38. It reads only keyHeldStates, so a direction ends at release. For example, code -3 sets
     * slot 4 and direction 0 is held.
     */
    public static boolean isDirectionHeld(int direction) {
        switch (direction) {
            case 0:
                if (!keyHeldStates[4] && !keyHeldStates[24] && !keyHeldStates[34]) {
                    return false;
                }
                return true;
            case 1:
                if (!keyHeldStates[2] && !keyHeldStates[22] && !keyHeldStates[32]) {
                    return false;
                }
                return true;
            case 2:
                if (!keyHeldStates[6] && !keyHeldStates[26] && !keyHeldStates[36]) {
                    return false;
                }
                return true;
            case 3:
                if (!keyHeldStates[8] && !keyHeldStates[28] && !keyHeldStates[38]) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the same three held slots per direction; keyStates latches are untouched. Unknown
     * directions do nothing.
     */
    public static void clearDirectionKeys(int direction) {
        switch (direction) {
            case 0:
                keyHeldStates[4] = false;
                keyHeldStates[24] = false;
                keyHeldStates[34] = false;
                return;
            case 1:
                keyHeldStates[2] = false;
                keyHeldStates[22] = false;
                keyHeldStates[32] = false;
                return;
            case 2:
                keyHeldStates[6] = false;
                keyHeldStates[26] = false;
                keyHeldStates[36] = false;
                return;
            case 3:
                keyHeldStates[8] = false;
                keyHeldStates[28] = false;
                keyHeldStates[38] = false;
                return;
            default:
                return;
        }
    }

    /**
     * Maps an action to one to three slots through isKeyHeld, which also counts keyStates latches.
     * After code -6 is released, slot 12 stays latched in keyStates, so action 0 reads as held
     * until clearPointerState or clearKeyHeld clears it.
     */
    public static boolean isActionHeld(int action) {
        switch (action) {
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
                return false;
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
                return false;
            case 12:
                if (isKeyHeld(47)) {
                    return true;
                }
                return false;
            case 13:
                if (isKeyHeld(48)) {
                    return true;
                }
                return false;
            case 14:
                if (isKeyHeld(49)) {
                    return true;
                }
                return false;
            case 15:
                if (isKeyHeld(50)) {
                    return true;
                }
                return false;
            case 16:
                if (isKeyHeld(51)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Clears the held flags of the slots isActionHeld checks. Only action 10 also clears their
     * keyStates latches, so for other actions a latched slot can still make isActionHeld true.
     */
    public static void clearActionKeys(int action) {
        switch (action) {
            case 0:
                clearKeyState(12);
                clearKeyState(40);
                return;
            case 1:
                clearKeyState(21);
                clearKeyState(31);
                return;
            case 2:
                clearKeyState(13);
                clearKeyState(41);
                return;
            case 3:
                clearKeyState(23);
                clearKeyState(33);
                return;
            case 4:
                clearKeyState(42);
                return;
            case 5:
                clearKeyState(5);
                clearKeyState(25);
                clearKeyState(35);
                return;
            case 6:
                clearKeyState(20);
                clearKeyState(43);
                return;
            case 7:
                clearKeyState(27);
                clearKeyState(37);
                return;
            case 8:
                clearKeyState(11);
                clearKeyState(44);
                return;
            case 9:
                clearKeyState(29);
                clearKeyState(39);
                return;
            case 10:
                clearKeyState(10);
                clearKeyState(45);
                clearKeyHeld(10);
                clearKeyHeld(45);
                return;
            case 11:
                clearKeyState(46);
                return;
            case 12:
                clearKeyState(47);
                return;
            case 13:
                clearKeyState(48);
                return;
            case 14:
                clearKeyState(49);
                return;
            case 15:
                clearKeyState(50);
                return;
            case 16:
                clearKeyState(51);
                return;
            default:
                return;
        }
    }

    /**
     * Loops instead of indexing directly, so any slot outside 0..54 returns false instead of
     * throwing.
     */
    public static boolean isKeyHeld(int keyCode) {
        for (int keyIndex = 0; keyIndex < keyHeldStates.length; keyIndex++) {
            if ((keyIndex == keyCode) && (keyHeldStates[keyIndex] || keyStates[keyIndex])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any slot is held or latched in keyStates, including latches whose key is already
     * released.
     */
    public static boolean isAnyKeyHeld() {
        for (int keyIndex = 0; keyIndex < keyHeldStates.length; keyIndex++) {
            if (keyHeldStates[keyIndex] || keyStates[keyIndex]) {
                return true;
            }
        }
        return false;
    }

    /**
     * True in keyboard-input mode or once a key press has set GameScene2.paused on a touch device.
     */
    public static boolean isInputEnabled() {
        if (!Scrollbar.keyboardInput && !GameScene2.paused) {
            return false;
        }
        return true;
    }

    /**
     * False only on a touch screen with neither keyboard input nor the paused flag; keypad devices
     * always get true.
     */
    public static boolean canUseTouch() {
        if (touchScreen && !isInputEnabled()) {
            return false;
        }
        return true;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isDemoMode() {
        return false;
    }

    /**
     * True when a popup, a sub-popup or the visible menu is in front.
     */
    public static boolean isPopupOpen() {
        if ((popup == null) && (subPopup == null) && !menuController.visible) {
            return false;
        }
        return true;
    }

    /**
     * Shows the disconnect text for a game connection, never for the chat server. Messages of 10
     * characters or fewer are replaced by the default text, and a used message is emptied. Outside
     * tradeScreen and waitScreen the pending menu is added first and the box bypasses AutoQuest;
     * otherwise showDialog runs.
     */
    public static void showPendingMessage() {
        if (!useChatServer) {
            String message;
            ObjectList options;
            boolean addedExtra = false;
            message = TextResources.ServerDisconnectedMessage;
            if (pendingMessage != null && pendingMessage.length() > 10) {
                message = pendingMessage;
                pendingMessage = "";
            }
            options = new ObjectList();
            if ((currentScreen != tradeScreen) && (currentScreen != waitScreen)) {
                options.add(GameScene2.pendingMenu);
                addedExtra = true;
            }
            options.add(gameState.defaultMenu);
            if (addedExtra) {
                showMessage(message, options);
            } else {
                showDialog(message, options, false);
            }
        }
    }

    // Current time as UTC+7 hours and minutes
    public static String getGameTimeText() {
        long epochMillis = System.currentTimeMillis();
        // Divides epoch milliseconds down to whole hours, adds 7 and wraps at 24. At 72,000,000
        // ms, 20 + 7 = 27 % 24 = 3, giving "3h 0'". Minutes are not zero-padded, so 5 minutes past
        // shows as "3h 5'".
        return new StringBuffer(String.valueOf(((((epochMillis / 1000) / 60) / 60) + 7) % 24)).append("h ").append(((epochMillis / 1000) / 60) % 60).append("'").toString();
    }

    public static boolean isLowGraphic() {
        if (lowGraphic) {
            return true;
        }
        return false;
    }

    /**
     * Releases all shared state. Afterwards the key arrays, menuController and currentScreen are
     * null, so input callbacks, drawScreen and onUpdate fail until resetStatics and a new
     * constructor run. Unlike resetStatics it also zeroes dayMode, topBarHeight and lineHeight.
     */
    public static void clearStatics()
    {
        nightMode = 0;
        worldType = 0;
        lowGraphic = false;
        instance = null;
        keyStates = null;
        keyReleasedStates = null;
        keyHeldStates = null;
        pointerDown = false;
        pointerDragging = false;
        pointerMoved = false;
        pointerLongDrag = false;
        pointerHandled = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        extraTopOffset = false;
        taithoEnabled = false;
        touchScreen = false;
        pointerX = 0;
        pointerY = 0;
        pressX = 0;
        pressY = 0;
        lastFrameTime = 0L;
        frameTime = 0L;
        topBarHeight = 0;
        lineHeight = 0;
        rowHeight = 0;
        messageTimer = 0;
        frameCount = 0;
        frameTick = 0;
        menuY = 0;
        inputCooldown = 0;
        lastKeyCode = 0;
        pendingActions = null;
        dayMode = 0;
        currentScreen = null;
        popup = null;
        subPopup = null;
        overlayScreen = null;
        chatPanel = null;
        cameraView = null;
        gameState = null;
        ruleSet = null;
        playerData = null;
        tradeScreen = null;
        mapView = null;
        stringTableA = null;
        stringTableB = null;
        resourceLoader = null;
        waitScreen = null;
        menuController = null;
        menuControllerAlt = null;
        mapData = null;
        menuGroup = null;
        menuGroupB = null;
        menuGroupC = null;
        loginScreen = null;
        hud = null;
        effects = null;
        mainMenuItem = null;
        mainMenuItemB = null;
        mainMenuItemC = null;
        rankList = null;
        tabbedPanel = null;
        fontSet = null;
        messageQueue = null;
        pendingMessage = null;
        serverNames = null;
        serverIndex = 0;
        idleTimer = 0;
        useChatServer = false;
        statusText = null;
        serverPick = 0;
        superStoneItem = (byte)0;
        spamFlag = (byte)0;
    }
}
