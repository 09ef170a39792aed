/*
 * Runs the game's main screen: the constructor reads stored records, installs English strings for
 * region 1 or calls GameTexts.initTexts otherwise, sizes the layout for the screen and input type,
 * and then initUi builds the scenes and menus and starts the login screen. Each frame, update
 * advances counters and ticks the top-most UI layer, in the order activeWidget, menuA,
 * overlayWidget, name input, currentScreen, while paintScene draws those layers in a fixed order.
 * Key and pointer callbacks write into static flag arrays and pointer fields, which the isKeyHeld,
 * isActionHeld, isDirectionHeld and pointer hit-test methods read back. Almost all state is static
 * and shared. Static helpers open dialogs by replacing activeWidget and choose a server endpoint
 * before connecting.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class Game extends GameScreen {

    /**
     * Day or night state set by the constructor: nightValue when the local hour is 18 or later or
     * before 6, otherwise 0.
     */
    public static byte timeState;
    /**
     * Read from the Main_IPWORLD record. A value of 1 switches to the English strings, the default
     * device names, the single region host in both connect methods and the alternate match sprite
     * sheet. Any other value, or a missing or unreadable record, keeps the default path.
     */
    public static byte serverRegion;
    public static boolean lowGraphic;
    /**
     * Set to this object in the constructor; initUi is called through it.
     */
    public static Game instance;
    /**
     * Per-slot flags set on key press. Slots 2 to 13 come from device codes, 20 to 29 from digit
     * codes (and 21 to 29 also from the letter mapping in qtyInput mode), and 31 to 51 from letter
     * codes and codes -21 and -22. Some releases leave these set, so only the bulk or single clear
     * methods are sure to reset them.
     */
    public static boolean[] keyPressed;
    private static boolean[] keyBuffer;
    /**
     * Per-slot flags for keys that are down, using the same slot layout as keyPressed. A release
     * clears the slot for every mapped code, except that a slot filled by the qtyInput letter
     * mapping is cleared only by the matching digit release or a clear method. isKeyHeld counts a
     * slot as down if either array is set.
     */
    public static boolean[] keyHeld;
    /**
     * True from onPress until onRelease. Every clear method, whole-array or single-slot, also
     * resets it, so clearing one key also cancels a pointer press as far as isPressedIn is
     * concerned.
     */
    public static boolean pressed;
    /**
     * Set by onRelease after its own clears have run, and reset by the next clear call. Because
     * isPressedIn accepts either pressed or released, a release still counts as a hit until
     * something clears it.
     */
    public static boolean released;
    /**
     * A completed tap. onRelease sets it only when the pointer never moved 15 pixels from the
     * press point and cancelTap is false. A drag, a new press, or the end of update resets it, so
     * a tap is visible for one update.
     */
    public static boolean tapped;
    /**
     * Set once a drag moves 15 pixels or more on either axis from the press point. After that,
     * each drag event queues an entry in pendingInputs.
     */
    public static boolean longDrag;
    /**
     * Set by onRelease and cleared near the end of the next update, so it stays true for the
     * single update that follows a release.
     */
    public static boolean releaseFlag;
    /**
     * When true at release, it suppresses the tap. onPress and onRelease both reset it, so it only
     * takes effect if it is set between a press and its release.
     */
    public static boolean cancelTap;
    /**
     * True when either screen side is below 200 pixels. It shrinks the buttons, the rows and the
     * InfoPanel cells.
     */
    public static boolean smallScreen;
    public static boolean bgDisabled;
    public static boolean compactLayout;
    /**
     * Read from the SUB_TAITHO record, where only a byte of exactly 1 enables it. When set,
     * paintScene fills the whole screen black before drawing the current screen.
     */
    public static boolean fullRedraw;
    /**
     * Taken from hasPointerEvents in the constructor. It selects larger buttons and rows, creates
     * pendingInputs, drops the Settings tab from the main menu and picks the pointer-specific
     * InfoPanel cell sizes.
     */
    public static boolean pointerEnabled;
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the current pointer press began. onDrag measures the 15-pixel drag threshold from
     * here, and isPressStartIn tests it.
     */
    public static int pressX;
    public static int pressY;
    public static long lastSampleTime;
    public static long lastFrameTime;
    public static int headerHeight;
    public static int lineHeight;
    public static int rowHeight;
    /**
     * While positive, paintScene blacks out the whole screen. update subtracts a tenth of the
     * screen height each time, so a value equal to the screen height lasts ten updates. For
     * example, on a 320-pixel screen it drops by 32 per update.
     */
    public static int flashTimer;
    /**
     * Counts updates from 1 to 12000 and then wraps to 0. slowFrame and the five-frame clock
     * sampling derive from it.
     */
    public static int frameCounter;
    /**
     * frameCounter divided by 4, so it steps once every four updates and ranges from 0 to 3000.
     * For example, frameCounter 4001 gives 1000.
     */
    public static int slowFrame;
    /**
     * Vertical offset for the play-time notice in the top band, which is drawn at noticeY + 13.
     */
    public static int noticeY;
    public static int pauseFrames;
    /**
     * Last key code recorded in qtyInput mode. Only digits, the 65 to 122 range and codes 8, 10,
     * 13 and 32 are recorded. The letter mapping in onKeyPress reads it, and any key release in
     * qtyInput mode resets it to 0.
     */
    private static int lastKeyCode;
    /**
     * Created only in the constructor, and only when pointer events are available. After the drag
     * threshold is crossed, onDrag appends one Empty entry for each drag event.
     */
    private static ObjectList pendingInputs;
    /**
     * The value that timeState takes during night hours; initDefaults sets it to 1.
     */
    public static byte nightValue;
    private Painter painter = new Painter();
    /**
     * Base screen. update always calls its reset, and calls its activateSlot and drawArrows when
     * nothing sits above it. paintScene always draws it first. A null value makes every paint and
     * update throw into its catch block.
     */
    public static MenuScreen currentScreen;
    /**
     * Top-most modal widget. When set, it alone gets update ticks and key commands, and it is
     * painted after the overlay. Each dialog helper replaces it instead of stacking, so opening a
     * dialog drops any previous one.
     */
    public static BaseWidget activeWidget;
    /**
     * Layer below activeWidget. It is painted before activeWidget, ticked only when activeWidget
     * is null and menuA is inactive, and given keys whenever activeWidget is null. closeActive
     * keeps it, and closeAll clears it.
     */
    public static BaseWidget overlayWidget;
    public static BaseWidget unusedWidget;
    public static StatsPanel statsPanel;
    public static ItemBoardScreen itemBoard;
    public static GameScene gameScene;
    public static TileMap tileMap;
    public static PacketHandlers packetHandlers;
    public static LoginService loginService;
    public static LoginScreen loginScreen;
    public static Overlay overlayA;
    public static Overlay overlayB;
    public static PacketSender packetSender;
    public static GameScene2 gameScene2;
    public static Menu menuA;
    public static Menu menuB;
    public static LevelSelectScreen levelSelect;
    public static MenuScreen2 mainMenu;
    public static MenuScreen2 secondMenu;
    public static MenuScreen2 thirdMenu;
    public static ChatPanel chatPanel;
    public static CardListPanel cardPanel;
    public static Account account;
    public static ShopMenu shopMenu;
    public static ShopMenu shopMenuB;
    public static ShopMenu shopMenuC;
    public static Timing timing;
    public static TabbedPanel tabbedPanel;
    public static ChatWindow chatWindow;
    private static ObjectList scrollingLines;
    private boolean unusedFlag = false;
    /**
     * Replacement text for the disconnect dialog. sendDisconnectNotice uses it instead of the
     * default message only when it is longer than ten characters, and then empties it.
     * connectToServer also empties it.
     */
    public static String pendingMessage;
    public static String[][] channelNames;

    /**
     * Chooses the host and port in connectToServer. Values 0 to 4 each have their own pair and any
     * other value uses the fallback pair. Region 1 ignores it.
     */
    public static int serverIndex;
    /**
     * Set to 4500 on every key press and pointer press and decremented once per update, so it
     * reaches 0 after 4500 updates with no input.
     */
    public static int cooldownFrames;
    /**
     * True after connectToBackupServer and false after connectToServer. While it is true,
     * sendDisconnectNotice shows nothing.
     */
    private static boolean loginMode;
    public static String lastText;
    /**
     * Its parity chooses the host in connectToBackupServer.
     */
    public static int serverPick;
    public static byte ssItemOption;
    public static byte spamOption;

    static {
        // Runs at class load, so the input arrays, menus and packet objects exist before the
        // constructor or any static input method touches them.
        Static.regClass(78);
        initStatics();
    }

    /**
     * Restores the startup values of the shared flags and builds fresh menus, packet objects and
     * input arrays. Fields it does not touch, such as the pointer coordinates, currentScreen, the
     * widgets and pointerEnabled, keep whatever they already hold.
     */
    public static void initDefaults() {
        timeState = 0;
        serverRegion = 0;
        lowGraphic = false;
        // Each array has 55 slots. The mappings in this class use indices up to 51, so any new key
        // slot must stay below 55.
        keyPressed = new boolean[55];
        keyBuffer = new boolean[55];
        keyHeld = new boolean[55];
        pressed = false;
        released = false;
        tapped = false;
        longDrag = false;
        releaseFlag = false;
        cancelTap = false;
        smallScreen = false;
        bgDisabled = false;
        compactLayout = false;
        fullRedraw = false;
        lastSampleTime = 0L;
        lastFrameTime = 0L;
        // headerHeight feeds the InfoPanel height cap and its vertical centering in initUi.
        // lineHeight is the row spacing of the replay text in paintScene.
        headerHeight = 25;
        lineHeight = 15;
        flashTimer = 0;
        pauseFrames = 0;
        nightValue = 1;
        packetHandlers = new PacketHandlers();
        packetSender = new PacketSender();
        menuA = new Menu();
        menuB = new Menu();
        scrollingLines = new ObjectList((byte) 0);
        pendingMessage = "";
        channelNames = new String[][]{
            new String[]{"Kho Báu Hải Tặc"}, new String[]{"Global"}
        };
        serverIndex = 0;
        cooldownFrames = 0;
        loginMode = false;
        lastText = "";
        serverPick = 0;
        ssItemOption = 0;
        spamOption = 0;
    }

    /**
     * Registers with IntegerRegistry and then resets the defaults. The static block calls it once
     * at class load.
     */
    public static void initStatics() {
        IntegerRegistry.register(11);
        initDefaults();
    }

    /**
     * Builds the single Game. It chooses strings from the stored region, sets instance, derives
     * the day state and the screen-size layout constants, loads stored settings and then calls
     * initUi. These steps must come first because initUi reads serverRegion, pointerEnabled,
     * smallScreen, compact sizes and the GameTexts labels.
     */
    public Game() {
        byte[] ipWorld;
        // A null record leaves serverRegion at the default that initDefaults set.
        if ((ipWorld = MathUtil.loadRecord("Main_IPWORLD")) != null) {

            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(ipWorld);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                serverRegion = dataInputStream.readByte();
                dataInputStream.close();
            } catch (Exception e) {
                serverRegion = 0;
            }
        }

        // Region 1 assigns each English label and list straight into GameTexts, and
        // GameTexts.initTexts is not called on this path. Any GameTexts field that this branch
        // does not assign keeps the value it already held.
        if (serverRegion == 1) {
            String text = "Quit Master and Disciple";
            GameTexts.quitMasterLabel = text;
            text = "Quit MD";
            GameTexts.quitMdLabel = text;
            text = "MD point";
            GameTexts.mdPointLabel = text;
            text = " want to be your disciple.";
            GameTexts.wantDiscipleMessage = text;
            text = "Get Master";
            GameTexts.getMasterLabel = text;
            text = "Player";
            GameTexts.playerWord = text;
            text = "Title: ";
            GameTexts.titleLabel = text;
            text = "Master";
            GameTexts.supportRoleLabel = text;
            text = "Disciple";
            GameTexts.disciplePrompt = text;
            text = "MD Level: ";
            GameTexts.skillLevelLabel = text;
            text = "Personal MD point: ";
            GameTexts.personalPointsLabel = text;
            text = "Accumulation";
            GameTexts.accumulateCollectLabel = text;
            text = "Upgrade fashion";
            GameTexts.fashionUpgradeLabel = text;
            text = "JOURNEY BADGE";
            GameTexts.brandHuntLabel = text;
            text = "point";
            GameTexts.pointWord = text;
            text = "RUBIES Milestones";
            GameTexts.rubyConsumeLabel = text;
            text = "Donation";
            GameTexts.contributionLabel = text;
            text = "Pick up cake";
            GameTexts.cakeEatingLabel = text;
            text = "Bet History";
            GameTexts.bettingHistoryLabel = text;
            text = "Bet";
            GameTexts.bettingLabel = text;
            text = "All in";
            GameTexts.allInLabel = text;
            text = "Over";
            GameTexts.taiLabel = text;
            text = "Under";
            GameTexts.xiuLabel = text;
            text = "Bet:";
            GameTexts.bettedLabel = text;
            text = "Prediction:";
            GameTexts.doorLabel = text;
            text = "Amount (1000 - 500.000)";
            GameTexts.enterBetPrompt = text;
            text = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            GameTexts.betRangeMessage = text;
            text = "explosive to boost Devil fruit power";
            GameTexts.bossBreakMessage = text;
            text = "skill";
            GameTexts.playerChallengeMessage = text;
            text = "avatar";
            GameTexts.characterWord = text;
            text = "Coming soon";
            GameTexts.notOpenedLabel = text;
            text = "ITEM";
            GameTexts.itemNameLabel = text;
            text = "Auction";
            GameTexts.startPriceLabel = text;
            text = "Highest bid";
            GameTexts.buyoutPriceLabel = text;
            text = "Time remains";
            GameTexts.timeRemainingLabel = text;
            text = "Item";
            GameTexts.itemNameShortLabel = text;
            text = "Auction";
            GameTexts.startPriceShortLabel = text;
            text = "Highest bid";
            GameTexts.buyoutShortLabel = text;
            text = "Time";
            GameTexts.timeShortLabel = text;
            text = "TOP UP MILESTONES";
            GameTexts.cardTopUpAchievementLabel = text;
            text = "Bonus Gift - ";
            GameTexts.topUpAccumulatedLabel = text;
            text = "Bonus Gift";
            GameTexts.topUpBonusLabel = text;
            text = "Gift Chest";
            GameTexts.giftChestLabel = text;
            text = "Extol";
            GameTexts.extolLabel = text;
            text = "by";
            GameTexts.byLabel = text;
            text = "Most Wanted";
            GameTexts.wantedListLabel = text;
            text = "The Wanted sent";
            GameTexts.issuedWantedLabel = text;
            text = "You are on the first page.";
            GameTexts.firstPageMessage = text;
            text = "You are on the last page.";
            GameTexts.lastPageMessage = text;
            text = "Sent";
            GameTexts.issuedLabel = text;
            text = "Received";
            GameTexts.receivedLabel = text;
            text = "Reward";
            GameTexts.claimRewardLabel = text;
            text = "Empty list";
            GameTexts.emptyListLabel = text;
            text = "Account";
            GameTexts.accountLabel = text;
            text = "Password";
            GameTexts.passwordLabel = text;
            text = "Delete";
            GameTexts.deleteLabel = text;
            text = "Chat";
            GameTexts.chatLabel = text;
            text = "Close";
            GameTexts.closeLabel = text;
            text = "Login";
            GameTexts.loginLabel = text;
            text = "Back";
            GameTexts.backLabel = text;
            text = "Retry";
            GameTexts.retryLabel = text;
            text = "Exit";
            GameTexts.exitLabel = text;
            text = "Connection fail. Please try again.";
            GameTexts.connectionLostMessage = text;
            text = "Next";
            GameTexts.nextLabel = text;
            text = "Lv";
            GameTexts.levelLabel = text;
            text = "Revive";
            GameTexts.reviveLabel = text;
            text = "Back to Village";
            GameTexts.returnToVillageLabel = text;
            text = "Do you want to revive by?";
            GameTexts.reviveChoiceQuestion = text;
            text = "Do you want to go back to the village to revive?";
            GameTexts.returnToVillageQuestion = text;
            text = "Receive XP";
            GameTexts.receiveExpLabel = text;
            text = "Create";
            GameTexts.createLabel = text;
            text = "Select";
            GameTexts.selectLabel = text;
            text = "Download";
            GameTexts.downloadLabel = text;
            text = "Menu";
            GameTexts.menuLabel = text;
            text = "Inventory";
            GameTexts.inventoryLabel = text;
            text = "Use";
            GameTexts.useLabel = text;
            text = "Wear flag";
            GameTexts.equipBannerLabel = text;
            text = "PK";
            GameTexts.slaughterLabel = text;
            text = "Information";
            GameTexts.infoLabel = text;
            text = "Remove flag";
            GameTexts.removeBannerLabel = text;
            text = "Turn off PK Mode";
            GameTexts.disableSlaughterLabel = text;
            text = "Short key";
            GameTexts.hotkeyLabel = text;
            text = "Keys ";
            GameTexts.keyPrefix = text;
            text = "Add Point";
            GameTexts.addPointsLabel = text;
            text = "Information";
            GameTexts.infoTitle = text;
            text = "Price:";
            GameTexts.priceLabel = text;
            text = "Enter how many points you want to add.";
            GameTexts.enterPointsPrompt = text;
            text = "Add Point";
            GameTexts.addPointsTitle = text;
            text = "Potential Points";
            GameTexts.potentialPointsLabel = text;
            text = "Skill";
            GameTexts.skillsLabel = text;
            text = "Do you want to add 1 point here.";
            GameTexts.addOnePointPrompt = text;
            text = "This skill reached max level";
            GameTexts.skillMaxLevelMessage = text;
            text = "Buy";
            GameTexts.buyLabel = text;
            text = "How many items you want to buy?";
            GameTexts.buyQuantityPrompt = text;
            text = "Please wait.";
            GameTexts.pleaseWaitMessage = text;
            text = "Sell";
            GameTexts.sellLabel = text;
            text = "Throw away";
            GameTexts.discardLabel = text;
            // The %s placeholders are positional: four in this prompt and two in the discard
            // prompt below.
            text = "Do you want to sell %s %s with Price:\n %s %s?";
            GameTexts.sellConfirmPrompt = text;
            text = "Do you want to throw %s %s away?";
            GameTexts.discardConfirmPrompt = text;
            text = "Quest";
            GameTexts.questLabel = text;
            text = " (main)";
            GameTexts.mainSuffix = text;
            text = " (sub)";
            GameTexts.subSuffix = text;
            text = "Equipment";
            GameTexts.equipmentLabel = text;
            text = "Receive";
            GameTexts.receiveLabel = text;
            text = "Return";
            GameTexts.returnLabel = text;
            text = "Talk";
            GameTexts.communicateLabel = text;
            text = "Collect";
            GameTexts.gatherLabel = text;
            text = "Kill";
            GameTexts.killLabel = text;
            text = "Cancel";
            GameTexts.cancelLabel = text;
            text = "Show";
            GameTexts.displayLabel = text;
            text = "Group Information";
            GameTexts.partyInfoLabel = text;
            text = "Quest Item";
            GameTexts.questItemsLabel = text;
            text = "Group";
            GameTexts.partyLabel = text;
            text = " invite you to group?";
            GameTexts.inviteToPartyPrompt = text;
            text = "Accept";
            GameTexts.acceptLabel = text;
            text = "Invite Party";
            GameTexts.inviteToPartyLabel = text;
            text = "Leave";
            GameTexts.leaveLabel = text;
            text = "Kick from group";
            GameTexts.kickFromPartyLabel = text;
            text = "Add friend";
            GameTexts.addFriendLabel = text;
            text = "Menu";
            GameTexts.functionsLabel = text;
            text = "Talk";
            GameTexts.chatTalkLabel = text;
            text = "Crew";
            GameTexts.guildLabel = text;
            text = "Captain";
            GameTexts.guildMasterLabel = text;
            text = "Messages";
            GameTexts.incomingMessagesLabel = text;
            text = "Announcement";
            GameTexts.notificationLabel = text;
            text = "this tab";
            GameTexts.thisItemLabel = text;
            text = "Change";
            GameTexts.changeLabel = text;
            text = "Equipment not found";
            GameTexts.noSimilarItemMessage = text;
            text = "Register";
            GameTexts.registerLabel = text;
            text = "Name and password is required";
            GameTexts.nameAndPasswordEmptyMessage = text;
            text = "Character name is required";
            GameTexts.nameEmptyMessage = text;
            text = "Done";
            GameTexts.doneLabel = text;
            text = "Setting";
            GameTexts.settingsLabel = text;
            text = "Priority";
            GameTexts.priorityLabel = text;
            text = "Damage";
            GameTexts.damageLabel = text;
            text = "MP Cost";
            GameTexts.mpCostLabel = text;
            text = "Number of targets";
            GameTexts.targetCountLabel = text;
            text = "Multi Target Range";
            GameTexts.splashRangeLabel = text;
            text = "Cool down";
            GameTexts.cooldownLabel = text;
            text = "Skill";
            GameTexts.skillLabel = text;
            text = "Auto Heal";
            GameTexts.selfRecoverLabel = text;
            text = "Auto attack";
            GameTexts.autoAttackLabel = text;
            text = "On ";
            GameTexts.onPrefix = text;
            text = "Off ";
            GameTexts.offPrefix = text;
            text = "want to make friend with you";
            GameTexts.addFriendPrompt = text;
            text = "Friends list is empty";
            GameTexts.emptyListMessage = text;
            text = "Friends list";
            GameTexts.friendListLabel = text;
            text = "Black List";
            GameTexts.blacklistLabel = text;
            text = "Update";
            GameTexts.updateLabel = text;
            text = "Next page";
            GameTexts.nextPageLabel = text;
            text = "Previous page";
            GameTexts.previousPageLabel = text;
            text = "Delete friend";
            GameTexts.removeFriendLabel = text;
            text = "Events";
            GameTexts.eventLabel = text;
            text = "Make friend invitation";
            GameTexts.friendRequestLabel = text;
            text = "Invite to Group";
            GameTexts.inviteGroupLabel = text;
            text = "View";
            GameTexts.viewLabel = text;
            text = "Keys Touch";
            GameTexts.keyInputLabel = text;
            text = "Touch screen";
            GameTexts.touchInputLabel = text;
            text = "Get";
            GameTexts.takeOutLabel = text;
            text = "Put";
            GameTexts.putInLabel = text;
            text = "Checking Game Data. Please wait.";
            GameTexts.checkingDataMessage = text;
            text = "Not enough energy";
            GameTexts.notEnoughEnergyMessage = text;
            text = "Inventory full";
            GameTexts.inventoryFullMessage = text;
            text = "auto collect items";
            GameTexts.autoPickupLabel = text;
            text = "Processing";
            GameTexts.completionLevelLabel = text;
            text = "Done";
            GameTexts.completedLabel = text;
            text = "Receive:";
            GameTexts.rewardColon = text;
            text = "Return quest: ";
            GameTexts.turnInQuestLabel = text;
            text = "Accept challenge request";
            GameTexts.duelInviteLabel = text;
            text = "Challenge";
            GameTexts.duelLabel = text;
            text = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            GameTexts.duelInviteMessage = text;
            text = "Function";
            GameTexts.effectLabel = text;
            text = "Learn";
            GameTexts.learnLabel = text;
            text = "stick";
            GameTexts.causeWord = text;
            text = "in";
            GameTexts.inWord = text;
            text = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            GameTexts.connectionFailedMessage = text;
            text = "Downloading data fail. Please try again";
            GameTexts.getDataFailedMessage = text;
            text = "Area";
            GameTexts.zoneLabel = text;
            text = "Beri";
            GameTexts.beriLabel = text;
            text = "Ruby";
            GameTexts.rubyLabel = text;
            text = "Email or phone number";
            GameTexts.emailOrPhoneLabel = text;
            text = "Password";
            GameTexts.passwordFieldLabel = text;
            text = "Character Name";
            GameTexts.characterNameLabel = text;
            text = "Receive:";
            GameTexts.receivedColon = text;
            text = " (repeat)";
            GameTexts.repeatSuffix = text;
            text = "New Quest";
            GameTexts.newQuestLabel = text;
            text = "Let's come and see %s for a new quest.";
            GameTexts.goMeetNpcQuestMessage = text;
            text = "Quest";
            GameTexts.questInfoLabel = text;
            text = "Teleport";
            GameTexts.teleportLabel = text;
            text = "Do you want to sell ";
            GameTexts.sellPrefix = text;
            text = "White";
            GameTexts.whiteLabel = text;
            text = "You don't have any white item in your inventory";
            GameTexts.noWhiteItemsMessage = text;
            text = "White and Green";
            GameTexts.whiteGreenLabel = text;
            text = "You don't have any white and green items in your inventory";
            GameTexts.noWhiteGreenItemsMessage = text;
            text = "Sell many";
            GameTexts.sellMultipleLabel = text;
            text = "items";
            GameTexts.itemWord = text;
            text = "Do you want to log out? Your character will be in traning mode";
            GameTexts.exitGameMessage = text;
            text = "Do you want to log out?";
            GameTexts.exitConfirmMessage = text;
            text = "Do you want to delete your account?";
            GameTexts.deleteCharModeMessage = text;
            text = "day";
            GameTexts.dayUnit = text;
            text = "hour";
            GameTexts.hourUnit = text;
            text = "minute";
            GameTexts.minuteUnit = text;
            text = "your characted will be deleted after";
            GameTexts.deleteForeverMessage = text;
            text = "your character is locked, will be openned after";
            GameTexts.lockedMessage = text;
            text = "Delete character";
            GameTexts.deleteCharacterLabel = text;
            text = "Passive skill";
            GameTexts.innateSkillLabel = text;
            text = "Downloading ";
            GameTexts.loadingPrefix = text;
            text = "Loading data.";
            GameTexts.loadingDataMessage = text;
            text = "Log out";
            GameTexts.logoutLabel = text;
            text = "I am your supporter";
            GameTexts.supportNpcLine = text;
            text = "Position ";
            GameTexts.positionPrefix = text;
            text = "Free";
            GameTexts.freeLabel = text;
            text = "Screen";
            GameTexts.screenLabel = text;
            text = "Start Game";
            GameTexts.enterGameLabel = text;
            text = "Select Supporter";
            GameTexts.chooseSupportLabel = text;
            text = "Potential";
            GameTexts.potentialLabel = text;
            text = "You are out of Potential Points?";
            GameTexts.noPotentialPointsMessage = text;
            text = "Logging in. Please wait.";
            GameTexts.loggingInMessage = text;
            text = "World Channel";
            GameTexts.worldChannelLabel = text;
            text = "Content";
            GameTexts.enterContentLabel = text;
            text = "Upgrade";
            GameTexts.upgradeLabel = text;
            text = "material";
            GameTexts.materialWord = text;
            text = "Get";
            GameTexts.withdrawLabel = text;
            text = "Put";
            GameTexts.depositLabel = text;
            text = "Enhance";
            GameTexts.enhanceLabel = text;
            text = "Split Item";
            GameTexts.splitItemLabel = text;
            text = "Destroy";
            GameTexts.destroyLabel = text;
            text = "Combine Materials";
            GameTexts.combineMaterialLabel = text;
            text = "Combine";
            GameTexts.combineLabel = text;
            text = "Enter the number that you want to combine";
            GameTexts.combineAmountPrompt = text;
            text = "Switch to virtual keys Mode";
            GameTexts.switchToVirtualKeysLabel = text;
            text = "Switch to Touch Mode";
            GameTexts.switchToTouchLabel = text;
            text = "PK mode is off";
            GameTexts.disableSlaughterStateLabel = text;
            text = "PK mode is turned On";
            GameTexts.slaughterStateEnabledLabel = text;
            text = "Trade";
            GameTexts.tradeLabel = text;
            text = "Lock";
            GameTexts.lockLabel = text;
            text = "Enter money";
            GameTexts.enterMoneyLabel = text;
            text = "Confirm";
            GameTexts.confirmLabel = text;
            text = "Enter money that you want to trade";
            GameTexts.transferAmountPrompt = text;
            text = "Trade Invitation";
            GameTexts.tradeInviteLabel = text;
            text = "want to invite you to have a trade";
            GameTexts.tradeInviteMessage = text;
            text = "Enter number of items that you want to trade";
            GameTexts.tradeAmountPrompt = text;
            text = "I am a trasporter";
            GameTexts.delivererNpcLine = text;
            text = "Transport";
            GameTexts.transportLabel = text;
            text = "Exchange";
            GameTexts.exchangeGoodsLabel = text;
            text = "Personal";
            GameTexts.selfInfoLabel = text;
            text = "Xp: ";
            GameTexts.xpLabel = text;
            text = "Pick up a friend";
            GameTexts.chooseFriendMessage = text;
            text = "I will guide you. Let's go";
            GameTexts.helpOfferMessage = text;
            text = "All";
            GameTexts.allLabel = text;
            text = "Chest";
            GameTexts.chestLabel = text;
            text = "Automatically Put";
            GameTexts.autoStoreLabel = text;
            text = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            GameTexts.autoStoreMessage = text;
            text = "Cannot change status when spawned";
            GameTexts.cannotChangeWhileInjuredMessage = text;
            text = "Amount";
            GameTexts.quantityLabel = text;
            text = "This skill can only be used on ocean";
            GameTexts.seaOnlySkillMessage = text;
            text = "You are full of HP";
            GameTexts.fullHealthMessage = text;
            text = "You are full of MP";
            GameTexts.fullEnergyMessage = text;
            text = "low setting";
            GameTexts.lowConfigLabel = text;
            text = "Complete the series of Skill to wake up the character";
            GameTexts.awakenSkillMessage = text;
            text = "Active skill";
            GameTexts.activeSkillLabel = text;
            text = "Sea skill";
            GameTexts.seaSkillLabel = text;
            text = "Job skill";
            GameTexts.professionSkillLabel = text;
            text = "Buff Skill";
            GameTexts.supportSkillLabel = text;
            text = "New Game";
            GameTexts.newGameLabel = text;
            text = "Login";
            GameTexts.loginAccountLabel = text;
            text = "Register successfully";
            GameTexts.registeredSuccessMessage = text;
            text = "Guide";
            GameTexts.guideLabel = text;
            text = "Skip";
            GameTexts.skipLabel = text;
            text = "Pirate";
            GameTexts.pirateLabel = text;
            text = "Good luck have fun";
            GameTexts.goodGameMessage = text;
            text = "Talk to Gap to learn skill";
            GameTexts.meetGapLearnMessage = text;
            text = "owned";
            GameTexts.ownedLabel = text;
            text = "Cancel";
            GameTexts.cancelCharLabel = text;
            text = "Equipped";
            GameTexts.equippedLabel = text;
            text = "New Skill";
            GameTexts.newSkillLabel = text;
            text = "items";
            GameTexts.itemUnitLabel = text;
            text = "How many potential point do you want to add to ";
            GameTexts.addPotentialPrompt = text;
            text = "Extend";
            GameTexts.expandLabel = text;
            text = "Take all material out";
            GameTexts.takeAllMaterialsLabel = text;
            text = "How many do you want to take out ";
            GameTexts.takeOutCountPrompt = text;
            text = "Input amount";
            GameTexts.enterQuantityMessage = text;
            text = "How many do you want to put in ";
            GameTexts.putInCountPrompt = text;
            text = "Search";
            GameTexts.searchLabel = text;
            text = "Ready";
            GameTexts.readyLabel = text;
            text = "Cancel";
            GameTexts.cancelSearchLabel = text;
            text = "Welcome to PvP Arena";
            GameTexts.pvpWelcomeMessage = text;
            text = "Finding opponent";
            GameTexts.searchingOpponentMessage = text;
            text = "30s to be ready.\nRemaining time is:";
            GameTexts.readyCountdownMessage = text;
            text = "You are just giving up finding opponent";
            GameTexts.cancelledSearchMessage = text;
            text = "PvP Points: ";
            GameTexts.pvpPointsLabel = text;
            text = "Win/Lose: ";
            GameTexts.winLossLabel = text;
            text = "Wait for opponent ready";
            GameTexts.waitOpponentReadyMessage = text;
            text = "READY. \nRemaining time is:";
            GameTexts.opponentReadyMessage = text;
            text = "Joining match";
            GameTexts.enteringMatchMessage = text;
            text = "Please put the item that you want to upgrade in";
            GameTexts.noItemToUpgradeMessage = text;
            text = "Do you want to buy ";
            GameTexts.wantToBuyPrefix = text;
            text = "Fight: ";
            GameTexts.attackColon = text;
            text = "Support: ";
            GameTexts.supportColon = text;
            text = "Buff skill is not learned yet";
            GameTexts.noSupportSkillMessage = text;
            text = "Team Internal Points";
            GameTexts.partyInnateLabel = text;
            text = " Level Up";
            GameTexts.levelUpSuffix = text;
            text = "Support";
            GameTexts.supportLabel = text;
            text = "Main page";
            GameTexts.homeLabel = text;
            text = "Forum";
            GameTexts.forumLabel = text;
            text = "Change Password";
            GameTexts.changePasswordLabel = text;
            text = "Forgot Password";
            GameTexts.forgotPasswordLabel = text;
            text = " want to join your party";
            GameTexts.wantsToJoinPartyMessage = text;
            text = "Join Group";
            GameTexts.joinPartyLabel = text;
            text = "Admin Test";
            GameTexts.adminTestLabel = text;
            text = "Enhance";
            GameTexts.socketLabel = text;
            text = "Punch a socket";
            GameTexts.holePunchLabel = text;
            text = "Item not found.";
            GameTexts.noItemPutInMessage = text;
            text = "Please put in the stone that you want to enhance.";
            GameTexts.noGemMessage = text;
            text = "Enhance Item";
            GameTexts.socketItemLabel = text;
            text = "Item socketing";
            GameTexts.holePunchItemLabel = text;
            text = "Separate Stone";
            GameTexts.splitGemLabel = text;
            text = "Take Stone";
            GameTexts.takeGemLabel = text;
            text = "Combine Stone";
            GameTexts.combineGemLabel = text;
            text = "Open Next";
            GameTexts.openNextLabel = text;
            text = "Combine";
            GameTexts.combineGemShortLabel = text;
            text = "Continue";
            GameTexts.continuePlayLabel = text;
            text = "Top up";
            GameTexts.topUpCardLabel = text;
            text = "Processing. Please wait";
            GameTexts.sendingCardInfoMessage = text;
            text = "Exit to login screen?";
            GameTexts.exitToLoginMessage = text;
            text = "Locked";
            GameTexts.lockedLabel = text;
            text = "Input the amount";
            GameTexts.noCombineAmountMessage = text;
            text = "Keep Combining";
            GameTexts.combineContinueLabel = text;
            text = "Sound";
            GameTexts.soundLabel = text;
            text = "Theme song";
            GameTexts.bgmLabel = text;
            text = "Effect";
            GameTexts.effectsLabel = text;
            text = "Remove";
            GameTexts.unequipLabel = text;
            text = "List";
            GameTexts.listLabel = text;
            text = "Auto revive is used";
            GameTexts.selfReviveItemLabel = text;
            text = "Auto revive is ON";
            GameTexts.autoReviveOnMessage = text;
            text = "Auto use revive item";
            GameTexts.reviveItemOnDeathMessage = text;
            text = "RedLine pass failed";
            GameTexts.redLineFailedMessage = text;
            text = "RedLine passed";
            GameTexts.redLinePassedMessage = text;
            text = "Active Devil Skill";
            GameTexts.bossActiveSkillLabel = text;
            text = "Passive Devil Skill";
            GameTexts.bossInnateSkillLabel = text;
            text = "Buff Devil Skill";
            GameTexts.bossSupportSkillLabel = text;
            text = "Start";
            GameTexts.startLabel = text;
            text = "Select flag";
            GameTexts.chooseBannerLabel = text;
            text = "Clear RAM";
            GameTexts.clearCacheLabel = text;
            text = "RAM erased. Please restart game";
            GameTexts.clearCacheMessage = text;
            text = "Cannot connect. Touch screen again to reconnect";
            GameTexts.connectFailTapMessage = text;
            text = "Crew";
            GameTexts.crewLabel = text;
            text = "Brother";
            GameTexts.brothersLabel = text;
            text = " minute(s) ago";
            GameTexts.minutesAgoLabel = text;
            text = " hour(s)";
            GameTexts.hoursLabel = text;
            text = "Captain";
            GameTexts.captainLabel = text;
            text = "Officer";
            GameTexts.firstMateLabel = text;
            text = "Navigator";
            GameTexts.navigatorLabel = text;
            text = "Pirate";
            GameTexts.sailorLabel = text;
            text = "Send Gift";
            GameTexts.giftLabel = text;
            text = "Quest";
            GameTexts.questTitleLabel = text;
            text = "Level";
            GameTexts.levelTitleLabel = text;
            text = "Kick";
            GameTexts.expelLabel = text;
            text = "Send Gift";
            GameTexts.giveGiftLabel = text;
            text = "Promote";
            GameTexts.promoteLabel = text;
            text = "Do you want to ";
            GameTexts.wantToPrefix = text;
            text = "Leave the Crew?";
            GameTexts.leaveCrewSuffix = text;
            text = "Leave";
            GameTexts.leaveCrewLabel = text;
            text = "Index";
            GameTexts.statsLabel = text;
            text = "Enter new announcement";
            GameTexts.crewAnnouncementPrompt = text;
            text = "Crew Annoucement";
            GameTexts.guildAnnouncementLabel = text;
            text = "Decline";
            GameTexts.rejectLabel = text;
            text = " send a request to join your Crew?";
            GameTexts.requestJoinCrewSuffix = text;
            text = "Donate";
            GameTexts.contributeLabel = text;
            text = "Do you want to select ";
            GameTexts.chooseLabelPrefix = text;
            text = " as your Crew 's flag?";
            GameTexts.setBannerSuffix = text;
            text = "Invite to Crew";
            GameTexts.inviteToCrewLabel = text;
            text = "Send Request to Crew";
            GameTexts.requestJoinCrewLabel = text;
            text = "Clan invitation";
            GameTexts.crewInviteLabel = text;
            text = " want to invite you to the Crew.";
            GameTexts.crewInviteMessage = text;
            text = "Ok";
            GameTexts.transformLabel = text;
            text = "Transform";
            GameTexts.transferEnhanceLabel = text;
            text = "Rate: ";
            GameTexts.ratioLabel = text;
            text = "Do you want to move enhance points from 2 items with the fee is ";
            GameTexts.transferEnhanceMessage = text;
            text = "Need to setup auto attack first";
            GameTexts.needAutoAttackMessage = text;
            text = " (Crew)";
            GameTexts.crewSuffix = text;
            text = "upgrade";
            GameTexts.upgradeTitleLabel = text;
            text = "day(s) ago";
            GameTexts.daysAgoLabel = text;
            text = "1 week ago";
            GameTexts.weekAgoLabel = text;
            text = "You";
            GameTexts.youLabel = text;
            text = "Crew Inventory";
            GameTexts.crewStorageLabel = text;
            text = "Reset";
            GameTexts.rebirthLabel = text;
            text = "Reset times: ";
            GameTexts.rebirthColon = text;
            text = "Notification";
            GameTexts.noticeLabel = text;
            text = "Ha ha";
            GameTexts.hahaLabel = text;
            text = "Player under 18yo is under 180min/day limit";
            GameTexts.underageLimitMessage = text;
            text = "Receive Gift";
            GameTexts.claimGiftLabel = text;
            text = "Received Gift";
            GameTexts.claimedLabel = text;
            text = "Last Record";
            GameTexts.finalAchievementLabel = text;
            text = "Not for sale";
            GameTexts.notSoldLabel = text;
            text = "show name";
            GameTexts.showNameLabel = text;
            text = "No data";
            GameTexts.noDataMessage = text;
            text = "Page ";
            GameTexts.pagePrefix = text;
            text = " people in the waiting room.";
            GameTexts.peopleInLobbyMessage = text;
            text = "Show hat";
            GameTexts.showHatLabel = text;
            text = "Fashion weapon";
            GameTexts.fashionWeaponLabel = text;
            text = "Page";
            GameTexts.pageLabel = text;
            text = "Get";
            GameTexts.retrieveLabel = text;
            text = "Stop selling";
            GameTexts.stopSellLabel = text;
            text = "Weapon - Hat";
            GameTexts.weaponHatLabel = text;
            text = "Clothes";
            GameTexts.outfitLabel = text;
            text = "Jewelry ";
            GameTexts.jewelryLabel = text;
            text = "Upgrade Devil";
            GameTexts.demonEnhanceLabel = text;
            text = "Upgrade Skill";
            GameTexts.skillEnhanceLabel = text;
            text = "Shop";
            GameTexts.shopLabel = text;
            text = "Currently";
            GameTexts.currentLabel = text;
            text = "Dungeon";
            GameTexts.deputyBoardLabel = text;
            text = "Max";
            GameTexts.maxLabel = text;
            text = "Max level";
            GameTexts.maxLevelLabel = text;
            text = "Devil level: ";
            GameTexts.demonLevelColon = text;
            text = "Decorate";
            GameTexts.decorationLabel = text;
            text = "Exchange gift";
            GameTexts.exchangeGiftLabel = text;
            text = "Check server";
            GameTexts.checkLabel = text;
            text = "Gift";
            GameTexts.giftItemLabel = text;
            text = "For good health, please limit playing no more than 180 minutes a day.";
            GameTexts.overPlayTimeMessage = text;
            text = "You Passed";
            GameTexts.passedWaterfallLabel = text;
            text = "You failed";
            GameTexts.failedWaterfallLabel = text;
            text = "Click search when you are ready";
            GameTexts.searchWhenReadyLabel = text;
            text = "Searching for opponent";
            GameTexts.searchingForYouMessage = text;
            text = "Currently in match";
            GameTexts.enteringMatchLabel = text;
            text = "Open";
            GameTexts.openLabel = text;
            text = "Quest";
            GameTexts.questBoardLabel = text;
            text = "WANTED";
            GameTexts.wantedLabel = text;
            text = "No event monster near you. Put ball in skill bar to throw.";
            GameTexts.noMonsterNearbyMessage = text;
            text = "1 Your level is too low for this quest. Comeback when reach level ";
            GameTexts.skillLevelNotEnoughMessage = text;
            text = "Background";
            GameTexts.backgroundLabel = text;
            text = "Quick chat";
            GameTexts.quickChatLabel = text;
            text = "Sv";
            GameTexts.serverLabel = text;
            text = "Change equipment";
            GameTexts.swapItemLabel = text;
            text = "Please select your equipment to continue.";
            GameTexts.noEquipmentForFunctionMessage = text;
            text = " Change successful.";
            GameTexts.changeCompletedMessage = text;
            text = " Set up successful.";
            GameTexts.setupCompletedMessage = text;
            text = "Choose quickly";
            GameTexts.quickReviewLabel = text;
            text = "Ingredient";
            GameTexts.materialsLabel = text;
            text = "Mosaic stone";
            GameTexts.gemsLabel = text;
            text = "Both";
            GameTexts.bothLabel = text;
            text = "Take all mosaic stones";
            GameTexts.takeAllGemsLabel = text;
            text = "Put all ingredients into chest";
            GameTexts.putAllMaterialsLabel = text;
            text = "Put all mosaic stones into chest";
            GameTexts.putAllGemsLabel = text;
            text = "System";
            GameTexts.systemLabel = text;
            text = "You were disconnected from the server and auto re-logged in at: ";
            GameTexts.disconnectedAutoLoginMessage = text;
            text = "Activity: ";
            GameTexts.activityLabel = text;
            text = "Master";
            GameTexts.proficiencyLabel = text;
            text = "Fanpage";
            GameTexts.fanpageLabel = text;
            text = "Perfect";
            GameTexts.perfectLabel = text;
            text = "Perfect Shop";
            GameTexts.perfectTitleLabel = text;
            text = "You have not put seastone in yet";
            GameTexts.noHeartStoneMessage = text;
            text = "Create ";
            GameTexts.craftColon = text;
            text = "Activate";
            GameTexts.triggerLabel = text;
            text = "Activate hide line";
            GameTexts.hiddenTriggerLabel = text;
            text = "Treasure";
            GameTexts.treasureLabel = text;
            text = "Gruuu..u ..u ...";
            GameTexts.gruuLabel = text;
            text = "woof woof woof";
            GameTexts.gauLabel = text;
            text = "Start";
            GameTexts.smashLabel = text;
            text = "Increase Power Boost Points";
            GameTexts.addCraftLabel = text;
            text = "Decrease PB: ";
            GameTexts.subtractCraftColon = text;
            text = "Friendly match";
            GameTexts.friendlyLabel = text;
            text = "Super Rank";
            GameTexts.superRankLabel = text;
            text = "%s challenge you a PvP match. Loser will lost %s ruby.";
            GameTexts.duelRubyMessage = text;
            text = "Super stone";
            GameTexts.superGemLabel = text;
            text = "Super stone";
            GameTexts.superGemLowerLabel = text;
            text = "Material stone";
            GameTexts.materialGemLabel = text;
            text = "Crew challenge";
            GameTexts.duelTitleLabel = text;
            text = "Crew Challenge";
            GameTexts.crewDuelLabel = text;
            text = "Participants";
            GameTexts.duelListLabel = text;
            text = "Arrange";
            GameTexts.sortLabel = text;
            text = "Position ";
            GameTexts.slotPositionPrefix = text;
            text = "Must have super stone and inlay stone to complete.";
            GameTexts.needSuperGemMessage = text;
            text = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            GameTexts.crewDuelMessage = text;
            text = "Combine";
            GameTexts.craftItemLabel = text;
            text = "Combine Equipment";
            GameTexts.combineEquipmentLabel = text;
            text = "Show Buff Skill";
            GameTexts.showSupportLabel = text;
            text = "Phone Bunny Ears";
            GameTexts.bunnyEarsLabel = text;
            text = "Coming soon";
            GameTexts.functionInProgressMessage = text;
            text = "Level reduce: ";
            GameTexts.levelDropColon = text;
            text = "Super Upgrade";
            GameTexts.superEnhanceLabel = text;
            text = "Upgrade DIAL";
            GameTexts.dialEnhanceLabel = text;
            text = "Upgrade +";
            GameTexts.enhancePlusLabel = text;
            text = "Select Resolution:";
            GameTexts.chooseConfigMessage = text;
            text = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameTexts.configSuggestionMessage = text;
            text = "Low";
            GameTexts.lowLabel = text;
            text = "Very low";
            GameTexts.veryLowLabel = text;
            text = "High";
            GameTexts.highLabel = text;
            text = "--- Index ---";
            GameTexts.statsHeader = text;
            text = "--- Information ---";
            GameTexts.infoHeader = text;
            text = "--- Inlay Stone ---";
            GameTexts.gemHeader = text;
            text = "--- Full set ---";
            GameTexts.fullSetHeader = text;
            text = "Material";
            GameTexts.materialsTitleLabel = text;
            text = "Item";
            GameTexts.itemsTitleLabel = text;
            text = "Sell Beri";
            GameTexts.sellBeryLabel = text;
            text = "How many beri do you want to sell?";
            GameTexts.sellBeriPrompt = text;
            text = "Rate";
            GameTexts.rateLabel = text;
            text = "Level reduce: ";
            GameTexts.levelDropColon = text;
            text = "Super Upgrade";
            GameTexts.superEnhanceLabel = text;
            text = "Upgrade +";
            GameTexts.enhancePlusLabel = text;
            text = "Select Resolution:";
            GameTexts.chooseConfigMessage = text;
            text = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameTexts.configSuggestionMessage = text;
            text = "Low";
            GameTexts.lowLabel = text;
            text = "Very low";
            GameTexts.veryLowLabel = text;
            text = "High";
            GameTexts.highLabel = text;
            text = "--- Index ";
            GameTexts.statsHeader = text;
            text = "--- Information ---";
            GameTexts.infoHeader = text;
            text = "--- Inlay Stone ---";
            GameTexts.gemHeader = text;
            text = "--- Full set ---";
            GameTexts.fullSetHeader = text;
            text = "Material";
            GameTexts.materialsTitleLabel = text;
            text = "Item";
            GameTexts.itemsTitleLabel = text;
            text = "Sell Beri";
            GameTexts.sellBeryLabel = text;
            text = "How many million Beri do you want to sell?";
            GameTexts.sellBeriPrompt = text;
            text = "Plus ";
            GameTexts.addPrefix = text;
            text = "Compare the item index to currently equipped item at same level.";
            GameTexts.compareFeatureMessage = text;
            text = "Clear";
            GameTexts.clearMemoryLabel = text;
            text = "Receive items and materials to resell.";
            GameTexts.sellMaterialsMessage = text;
            text = "Rate";
            GameTexts.rateLabel = text;
            text = "Block requests";
            GameTexts.blockInviteLabel = text;
            text = "You are currently blocking messages from strangers.";
            GameTexts.blockingMessage = text;
            text = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            GameTexts.maintenanceMessage = text;
            text = "Do you want %s from %s?";
            GameTexts.chooseTakeMessage = text;
            text = "You have not chosen yet.";
            GameTexts.noBoxItemMessage = text;
            text = " Level ";
            GameTexts.rankLabel = text;
            text = "Super Boss";
            GameTexts.superBossLabel = text;
            text = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
            GameTexts.buffStatsMessage = text;
            text = "Give Ruby";
            GameTexts.giftRubyLabel = text;
            GameTexts.elementNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
            GameTexts.keyBindingNames = new String[]{"Q", "W", "E", "R", "T"};
            GameTexts.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
            GameTexts.roleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
            String[][] sampleRows = new String[][]{
                new String[0],
                new String[]{"Luffy 1", "Luffy 2"},
                new String[]{"Zoro 1", "Zoro 2"},
                new String[]{"Sanji 1", "Sanji 2"},
                new String[]{"Nami 1", "Nami 2"},
                new String[]{"Ussop 1", "Usoop 2"}};
            String[] styleNames = new String[]{"Style 1", "Style 2"};
            GameTexts.attributeNames = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
            GameTexts.skillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            GameTexts.targetNames = new String[]{"all", "Personal", "allies", "enemies"};
            GameTexts.rewardTypeNames = new String[]{"Item", "Potion", "Gold"};
            GameTexts.effectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked",
                "Burn", "Tangle", "Draining", "Poison"};
            GameTexts.classDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!",
                "A true swordman not only uses a sword but must learn everything about it",
                "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
                "Navigators lead the ship in the right way and can also control the weather",
                "Shooter are heroes of the sea. This gun is my pride"};
            GameTexts.enhanceMaterialNames = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ",
                "Insure Enhance", "Increase 100% enhance rate"};
            GameTexts.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
            GameTexts.menuItemNames = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
            String[] rankNames = new String[]{"Captain", "Officer", "Navigator"};
            GameTexts.tutorialHints = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum world.example ",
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
                "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
            // A ragged table of three option groups, holding four, four and two labels.
            GameTexts.pickupOptionLabels = new String[][]{
                new String[]{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"},
                new String[]{"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"},
                new String[]{"Collect all beri", "Don't collect beri"}};
            GameTexts.potionUsageOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
            GameTexts.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
            GameTexts.autoAttackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
            GameTexts.resourceFolderNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
            GameTexts.serialLabels = new String[]{"Serial No.", "PIN"};
            GameTexts.registrationFieldLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
            GameTexts.sampleRegistrationValues = new String[]{"Alex Sample", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
            String[] loginHints = new String[]{"email/phone", "6-12 chars"};
            GameTexts.tradeStateLabels = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
            GameTexts.equipmentSetNames = new String[]{"Yellow uniform", "Red uniform"};
            GameTexts.tacticNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
            GameTexts.crewSuggestionMessages = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
            GameTexts.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
            String[] blockLevels = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%",
                ""};

            GameTexts.bonusDescriptions = new String[]{"  - Reduce Enemy Evasion 5%",
                "  - Reduce Enemy Reflection 5%",
                "  - Reduce Enemy Critical, Pierce 5%",
                "  - Deny Death",
                "  - Increase above index to 60%",
                "    Sát thương chuẩn 10%"};
            String[] levelHints2 = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%",
                ""};
            GameTexts.guideHintMessages = new String[]{
                "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
                "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
                "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
                "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
                "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
                "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
            };

            GameTexts.blockOptionLabels = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
            GameTexts.blockOptionDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
            GameTexts.chatVerbLabels = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};

        } else {
            // Every region other than 1 gets its strings from GameTexts.initTexts.
            GameTexts.initTexts();
        }

        // Set before the rest of construction because initUi is called through it.
        instance = this;

        TextField2.initFields();
        pointerEnabled = ((GameCanvas) instance).hasPointerEvents();
        byte dayState = 0;
        int hour;
        // evening and night hours use the night value
        if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
            dayState = nightValue;
        }

        timeState = dayState;
        // A screen counts as small when either side is under 200 pixels; for example, 176x220
        // qualifies because of its width. Where pointer events exist, the next block overrides
        // part of the button sizing set here.
        if (GameScreen.screenWidth < 200 || GameScreen.screenHeight < 200) {
            smallScreen = true;
            ActionButton.defaultWidth = 60;
            ActionButton.defaultHeight = 20;
            ActionButton.lineHeight = 46;
            ScrollBar.barWidth = 16;
        }

        // Row height is 40 with pointer events (even on a small screen), 30 on a small screen
        // without them, and 36 otherwise. The pointer branch also sets the default button to 70 by
        // 30.
        rowHeight = 36;
        if (pointerEnabled) {
            rowHeight = 40;
            pendingInputs = new ObjectList();
            ActionButton.defaultHeight = 30;
            ActionButton.lineHeight = 46;
            ActionButton.defaultWidth = 70;
        } else if (smallScreen) {
            rowHeight = 30;
        }

        byte[] androidOk;
        if ((androidOk = MathUtil.loadRecord("Main_Load_Image_Android_OK")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(androidOk);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                dataInputStream.readUTF();
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        // Loads the stored server settings, whose enabled flag and host override connectToServer
        // consults, and then the general settings.
        ServerSettingsForm.getInstance().loadSettings();
        SettingScreen.getInstance();
        SettingScreen.loadSettings();
        // Called last, once strings, flags and sizes are settled.
        instance.initUi();
    }

    /**
     * Loads fonts and lookup tables, restores per-device options from stored records, and builds
     * the scenes and the InfoPanel-sized main menu with its tabs. It then hands control to the
     * login screen with an auto-login attempt. Each option record is optional: a missing record
     * leaves the flag as it was, and a short record is caught and ignored unless noted otherwise.
     */
    public final void initUi() {
        Fonts.load();
        MathUtil.initTangentTable();
        // Two skill bars, each holding five Selection slots.
        Player.slots = new Selection[2][];

        for (int bar = 0; bar < Player.slots.length; ++bar) {
            Player.slots[bar] = new Selection[5];

            for (int slot = 0; slot < Player.slots[bar].length; ++slot) {
                Player.slots[bar][slot] = new Selection();
            }
        }

        // In region 1, the active device names are overwritten index by index from the default
        // list, so defaultNames must be at least as long as activeNames.
        if (serverRegion == 1) {
            for (int i = 0; i < DeviceInfo.activeNames.length; ++i) {
                DeviceInfo.activeNames[i] = DeviceInfo.defaultNames[i];
            }
        }

        byte[] touchType;
        // Each option record holds one byte read through a DataInputStream. An empty record throws
        // inside the try block and leaves the previous value in place.
        if ((touchType = MathUtil.loadRecord("SUB_TYPETOUCH")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(touchType);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                MapScreen.mapMode = dataInputStream.readByte();
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] lowGraphicData;
        if ((lowGraphicData = MathUtil.loadRecord("SUB_LOWGRAPHIC")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(lowGraphicData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                // Any non-zero byte enables low graphics, and SUB_OFFBG below uses the same rule
                // for bgDisabled. The qty and SUB_TAITHO records require exactly 1.
                lowGraphic = dataInputStream.readByte() != 0;
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] offBgData;
        if ((offBgData = MathUtil.loadRecord("SUB_OFFBG")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(offBgData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                bgDisabled = dataInputStream.readByte() != 0;
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] qtyData;
        if ((qtyData = MathUtil.loadRecord("Main_isQty")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(qtyData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                // Quantity input is on only for a stored byte of exactly 1. It widens which keys
                // onKeyPress records and enables the letter mapping there.
                TextField2.qtyInput = dataInputStream.readByte() == 1;
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] soundData;
        if ((soundData = MathUtil.loadRecord("MAIN_SOUND")) != null) {
            // Read as raw bytes with no stream and no try block, so this record must hold at least
            // two bytes. Byte 0 drives sound and byte 1 drives music, and each is on only when it
            // equals 1.
            AudioFlags.soundOn = soundData[0] == 1;
            AudioFlags.musicOn = soundData[1] == 1;
        }

        byte[] taiThoData;
        if ((taiThoData = MathUtil.loadRecord("SUB_TAITHO")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(taiThoData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                fullRedraw = dataInputStream.readByte() == 1;
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] ssItemData;
        if ((ssItemData = MathUtil.loadRecord("SUB_SSITEM")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(ssItemData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                // The stored byte is kept exactly as read, so any value, including a negative one,
                // is accepted.
                ssItemOption = dataInputStream.readByte();
                dataInputStream.close();
            } catch (Exception e) {
            }
        }

        byte[] spamData;
        if ((spamData = MathUtil.loadRecord("SUB_SPAM")) != null) {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(spamData);
            DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

            try {
                // Unlike the other option reads in this method, a failed read here resets
                // spamOption to 0.
                spamOption = dataInputStream.readByte();
                dataInputStream.close();
            } catch (Exception e) {
                spamOption = 0;
            }
        }

        Effect.init();
        Dialog.extraHeight = 15;
        MenuScreen.cache = new Scroller();
        new Scroller();
        chatPanel = new ChatPanel();
        gameScene = new GameScene();
        loginService = new LoginService();
        tileMap = new TileMap();
        gameScene2 = new GameScene2();
        // Compact layout applies only to pointer devices under 220 pixels tall. It later adds 30
        // to the panel height and raises the panel by 15.
        if (GameScreen.screenHeight < 220 && pointerEnabled) {
            compactLayout = true;
        }

        InfoPanel panel;
        // This InfoPanel instance is used for its legacyMode and speed fields. Legacy mode fixes
        // the panel at 260 wide by 240 tall before the screen clamps below.
        if ((panel = new InfoPanel()).legacyMode) {
            InfoPanel.panelHeight = 240;
            InfoPanel.panelWidth = 260;
        }

        // The width is clamped to the screen, and the height is capped at the screen height minus
        // 55 minus the header. For example, on a 240x320 screen with headerHeight 25, a 260x240
        // legacy panel becomes 240 wide and stays 240 tall, because 320 - 55 - 25 = 240.
        if (InfoPanel.panelWidth > GameScreen.screenWidth) {
            InfoPanel.panelWidth = GameScreen.screenWidth;
        }

        if (InfoPanel.panelHeight > GameScreen.screenHeight - 55 - headerHeight) {
            InfoPanel.panelHeight = GameScreen.screenHeight - 55 - headerHeight;
        }

        // The extra 30 is added after the cap, so in compact mode the cap does not bound the final
        // height.
        if (compactLayout) {
            InfoPanel.panelHeight += 30;
        }

        // The default row height is 28. It drops to an eighth of the panel when the panel is under
        // 224 pixels tall, so a 200-pixel panel gives 25. Small screens force 16, and the pointer
        // branch below replaces all of these.
        InfoPanel.rowHeight = 28;
        if (224 > InfoPanel.panelHeight) {
            InfoPanel.rowHeight = InfoPanel.panelHeight / 8;
        }

        if (smallScreen) {
            InfoPanel.rowHeight = 16;
        }

        // Pointer devices get larger cells: frameX 32 with rows of 30 in legacy mode, otherwise 28
        // and 28. Rows then shrink so that six fit in the panel. For example, a 160-pixel panel
        // with 28-pixel rows (168 > 160) gets rows of 26.
        if (pointerEnabled) {
            if (panel.legacyMode) {
                InfoPanel.frameX = 32;
                InfoPanel.rowHeight = 30;
            } else {
                InfoPanel.frameX = 28;
                InfoPanel.rowHeight = 28;
            }

            if (InfoPanel.rowHeight * 6 > InfoPanel.panelHeight) {
                InfoPanel.rowHeight = InfoPanel.panelHeight / 6;
            }
        } else if (smallScreen) {
            InfoPanel.frameX = 20;
        } else {
            InfoPanel.frameX = 24;
        }

        // The column count is the panel width minus a 60-pixel margin, divided by the cell size
        // frameX and capped at 6; for example, (240 - 60) / 28 = 6. counter below does the same
        // with the panel height minus twice the panel speed.
        if ((ItemGrid.columns = (InfoPanel.panelWidth - 60) / InfoPanel.frameX) > 6) {
            ItemGrid.columns = 6;
        }

        if ((ItemGrid.counter = (InfoPanel.panelHeight - (panel.speed << 1)) / InfoPanel.frameX) > 6) {
            ItemGrid.counter = 6;
        }

        // Centers the panel horizontally. Vertically it sits 25 pixels below center, minus half
        // the header. For example, centerY 160, headerHeight 25 and panelHeight 240 give 160 + 25
        // - 12 - 120 = 53, since 25 halves to 12 in integer division.
        InfoPanel.panelLeft = GameScreen.centerX - InfoPanel.panelWidth / 2;
        InfoPanel.panelTop = GameScreen.centerY + 25 - headerHeight / 2 - InfoPanel.panelHeight / 2;
        if (compactLayout) {
            InfoPanel.panelTop -= 15;
        }

        // The add order below fixes the main menu's tab order: inventory, equipment, information,
        // skills and quests. Settings is appended only on devices without pointer events.
        mainMenu = new MenuScreen2(InfoPanel.panelLeft);
        ObjectList tabs = new ObjectList();
        (shopMenu = new ShopMenu(GameTexts.inventoryLabel, Player.allEntities, (byte) 0, InfoPanel.panelLeft)).initButtons();
        tabs.add(shopMenu);
        tabs.add(new NumberPadScreen(GameTexts.equipmentLabel));
        tabs.add(new UpgradePanel(GameTexts.infoTitle));
        tabs.add(new ItemMenu2(GameTexts.skillsLabel));
        tabs.add(new ItemMenuPanel(GameTexts.questBoardLabel));
        if (!pointerEnabled) {
            tabs.add(new ScrollListScreen(GameTexts.settingsLabel, gameScene.buildMainMenu()));
        }

        mainMenu.setItems(tabs);
        account = new Account();
        Account.loadAccount();
        loginScreen = new LoginScreen();
        cardPanel = new CardListPanel(Player.listF);
        // The login screen is activated and asked to auto-login only after every scene and menu
        // above exists.
        loginScreen.activate();
        loginScreen.autoLogin();
    }

    /**
     * Draws one frame in layers: the current screen, an optional top band, the overlay, then
     * either the active widget or the menu or name input with side popups, then popups and
     * banners, the flash, the replay text and the AutoBot menu. resetPainter runs between layers
     * that may leave a translation or clip behind. Any exception is printed, and the rest of that
     * frame is skipped.
     */
    public final void paintScene(Graphics graphics) {
        try {
            // The painter is reused across frames; only its Graphics is swapped in on each call.
            this.painter.graphics = graphics;
            // Clears to black first, so nothing from the previous frame shows through areas the
            // current screen leaves unpainted.
            if (fullRedraw) {
                this.painter.setColor(0);
                this.painter.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }

            currentScreen.drawWidgets(this.painter);
            // Removes any translation or clip the screen left, so the band and later layers draw
            // in screen coordinates.
            resetPainter(this.painter);
            // When the scene is pushed down by panelOffsetY, the strip above it is painted black
            // and holds the image and the play-time notice.
            if (GameScene.panelOffsetY > 0) {
                this.painter.setColor(0);
                this.painter.fillRect(0, 0, GameScreen.screenWidth, GameScene.panelOffsetY);
                // The image loads lazily: the first frame that needs it only loads it, and drawing
                // starts on the next frame.
                if (InterfaceDrawer.sprite28 == null) {
                    InterfaceDrawer.sprite28 = LoadedImage.loadResource("/interface/plus12_2.png");
                } else {
                    this.painter.drawImage(InterfaceDrawer.sprite28, 0, 0, 0);
                }

                if (Fonts.noticeFont != null) {
                    Fonts.noticeFont.drawText(this.painter, GameTexts.overPlayTimeMessage, noticeY + 13, 1, 0);
                }
            }

            // The overlay is drawn before the active widget, so a dialog appears on top of it.
            if (overlayWidget != null) {
                overlayWidget.drawWidgets(this.painter);
            }

            // The menu, the name input and the side popups are drawn only when no active widget is
            // set, and menuA takes precedence over the name input.
            if (activeWidget != null) {
                activeWidget.drawWidgets(this.painter);
            } else {
                if (menuA.active) {
                    menuA.draw(this.painter);
                } else if (NameInputScreen.inputPending) {
                    NameInputScreen.getInstance().drawWidgets(this.painter);
                }

                MapScreen.renderPopupSide(this.painter, false);
            }

            // Popups and banners are skipped while GameScene slot 2 is locked, and banners also
            // need a non-null session.
            if (!GameScene.isSlotLocked((byte) 2)) {
                resetPainter(this.painter);
                MapScreen.renderPopup(this.painter);
                if (GameScene.session != null) {
                    MapScreen.renderBanners(this.painter);
                }
            }

            resetPainter(this.painter);
            if (flashTimer > 0) {
                this.painter.setColor(0);
                this.painter.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }

            if (GameScene.replayMode) {
                // first 20 lines on the left edge, the rest on the right edge
                for (int i = 0; i < scrollingLines.size(); ++i) {
                    String line = (String) scrollingLines.get(i);
                    if (i < 20) {
                        Fonts.textFont.drawText(this.painter, line, 0, GameScreen.screenHeight - lineHeight - i * lineHeight, 0);
                        Fonts.shadowFont.drawText(this.painter, line, -1, GameScreen.screenHeight - lineHeight - i * lineHeight - 1, 0);
                    } else {
                        Fonts.textFont.drawText(this.painter, line, GameScreen.screenWidth, GameScreen.screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                        Fonts.shadowFont.drawText(this.painter, line, GameScreen.screenWidth - 1, GameScreen.screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
                    }
                }
            }

            // AutoBot's menu is drawn last, so it sits above every other layer.
            AutoBot.drawMenu(this.painter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one frame. It updates counters, timers and banners, then ticks only the top-most
     * layer in the order activeWidget, menuA, overlayWidget, name input, currentScreen. Afterwards
     * it always resets currentScreen and clears releaseFlag and tapped, so a release or tap is
     * seen for a single update. If an exception is thrown, it is printed and these end-of-frame
     * resets are skipped as well.
     */
    public final void update() {
        try {
            // Wraps after 12000, so the count that would be 12001 becomes 0 and slowFrame restarts
            // from 0.
            ++frameCounter;
            if (frameCounter > 12000) {
                frameCounter = 0;
            }

            slowFrame = frameCounter / 4;
            if (cooldownFrames > 0) {
                --cooldownFrames;
            }

            // The wall clock is sampled only on every fifth frame.
            if (frameCounter % 5 == 0) {
                lastSampleTime = System.currentTimeMillis();
            }

            if (flashTimer > 0) {
                flashTimer -= GameScreen.screenHeight / 10;
            }

            MapScreen.dummy();
            MapScreen.updateBanners();
            // In autoFollow mode, the banner step runs twice per update.
            if (GameScene.autoFollow) {
                MapScreen.dummy();
                MapScreen.updateBanners();
            }

            // Only the top-most layer is ticked. menuA both updates and processes its input in the
            // same step.
            if (activeWidget != null) {
                activeWidget.tick();
            } else {
                MapScreen.renderLevelBadge();
                if (menuA.active) {
                    menuA.update();
                    menuA.processInput();
                } else if (overlayWidget != null) {
                    overlayWidget.tick();
                } else if (NameInputScreen.inputPending) {
                    NameInputScreen.getInstance().activateSlot();
                    NameInputScreen.getInstance().drawArrows();
                } else {
                    currentScreen.activateSlot();
                    currentScreen.drawArrows();
                }
            }

            // reset runs on the base screen on every update, even when a widget sits on top of it.
            currentScreen.reset();
            // releaseFlag is cleared only after the layers have ticked, so whichever layer ran
            // this update still saw the release.
            releaseFlag = false;
            // dragTimeout counts down here. Camera dragging ends on the update that takes the
            // timeout from 1 to 0, and a timeout of 0 leaves the flag alone.
            if (GameScene.dragTimeout > 0 && --GameScene.dragTimeout == 0) {
                GameScene.cameraDragging = false;
            }

            // tapped is cleared after the layers ran for the same reason as releaseFlag.
            tapped = false;
            if (pauseFrames > 0) {
                --pauseFrames;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a host and port by region and then by serverIndex. Indexes 0 to 4 each have their
     * own pair, and any other index uses a fallback pair. An enabled ServerSettingsForm then
     * replaces both values before connecting. Clearing loginMode first means that a later
     * disconnect shows the notice.
     */
    public static void connectToServer() {
        loginMode = false;
        // Incoming data is routed to the PacketHandler singleton before the connection opens.
        Connection2.setSink(PacketHandler.getInstance());
        String host;
        int port;

        // Region 1 takes priority over serverIndex.
        if (serverRegion == 1) {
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

        if (ServerSettingsForm.getInstance().enabled) {
            host = ServerSettingsForm.getInstance().IPSERVER;
            port = ServerSettingsForm.getInstance().port;
        }

        Connection2.getInstance().connect(host, port);
        pendingMessage = "";
    }

    /**
     * Opens the backup login connection. The host depends on the region and then on the parity of
     * serverPick, and the port never changes. Setting loginMode suppresses sendDisconnectNotice.
     * Unlike connectToServer, it neither consults ServerSettingsForm nor clears pendingMessage.
     */
    public static void connectToBackupServer() {
        loginMode = true;
        Connection2.setSink(PacketHandler.getInstance());
        String host;

        if (serverRegion == 1) {
            host = "203.0.113.1";
        } else if (serverPick % 2 == 0) {
            host = "203.0.113.2";
        } else {
            host = "203.0.113.3";
        }

        Connection2.getInstance().connect(host, 2229);
    }

    /**
     * Undoes any translation by translating by its negation, then restores a full-screen clip. For
     * example, a painter translated to (10, 20) gets translate(-10, -20) and ends at (0, 0).
     */
    public static void resetPainter(Painter target) {
        target.translate(-target.getTranslateX(), -target.getTranslateY());
        target.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Handles one key press. It refreshes the idle cooldown, records qtyInput keys, routes the
     * code to the top-most input layer and then sets slots in keyHeld and keyPressed. The first
     * table marks slots 31 to 51 for letter codes and codes -21 and -22. Only codes left unhandled
     * continue to the letter mapping and the second table for device and digit codes. Unlike
     * update, key presses never go to menuA.
     */
    public final void onKeyPress(int keyCode) {
        cooldownFrames = 4500;
        AutoLoginPrompt.consumeAttempt();
        // Only digits, 65 to 122, and 8, 10, 13 and 32 are remembered. Any other code leaves
        // lastKeyCode at its previous value.
        if (TextField2.qtyInput && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
            lastKeyCode = keyCode;
        }

        int code = keyCode;
        // Exactly one receiver gets the code, in the order active widget, overlay, name input
        // editor, then the current screen's scroll.
        if (activeWidget != null) {
            activeWidget.onCommand(code);
        } else if (overlayWidget != null) {
            overlayWidget.onCommand(code);
        } else if (NameInputScreen.inputPending) {
            NameInputScreen nameInput = NameInputScreen.getInstance();
            nameInput.editor.handleKey(code);
        } else {
            currentScreen.scroll(code);
        }

        // Any key pressed on a pointer device turns hideNpcs on, which makes isKeyboardMode true
        // from then on. Nothing in this class turns it back off.
        if (!GameScene.hideNpcs && pointerEnabled) {
            GameScene.hideNpcs = true;
        }

        int handled;
        switch (code) {
            case -22:
                keyHeld[41] = true;
                keyPressed[41] = true;
                handled = 1;
                break;
            case -21:
                keyHeld[40] = true;
                keyPressed[40] = true;
                handled = 0;
                break;
            case 97:
                keyHeld[34] = true;
                keyPressed[34] = true;
                handled = 1;
                break;
            case 98:
                keyHeld[51] = true;
                keyPressed[51] = true;
                handled = 1;
                break;
            case 99:
                keyHeld[48] = true;
                keyPressed[48] = true;
                handled = 1;
                break;
            case 100:
                keyHeld[36] = true;
                keyPressed[36] = true;
                handled = 1;
                break;
            case 101:
                keyHeld[43] = true;
                keyPressed[43] = true;
                handled = 1;
                break;
            case 103:
                keyHeld[31] = true;
                keyPressed[31] = true;
                handled = 1;
                break;
            case 104:
                keyHeld[33] = true;
                keyPressed[33] = true;
                handled = 1;
                break;
            case 105:
                keyHeld[46] = true;
                keyPressed[46] = true;
                // In qtyInput mode outside name input, 'i' and 'y' set their own slot here and
                // then, through the letter mapping, also slot 29 or slot 25.
                handled = TextField2.qtyInput && !NameInputScreen.inputPending ? 0 : 1;
                break;
            case 106:
                keyHeld[35] = true;
                keyPressed[35] = true;
                handled = 1;
                break;
            case 107:
                keyHeld[37] = true;
                keyPressed[37] = true;
                handled = 1;
                break;
            case 108:
                keyHeld[39] = true;
                keyPressed[39] = true;
                handled = 0;
                break;
            case 109:
                keyHeld[42] = true;
                keyPressed[42] = true;
                handled = 1;
                break;
            case 111:
                keyHeld[44] = true;
                keyPressed[44] = true;
                handled = 1;
                break;
            case 112:
                keyHeld[50] = true;
                keyPressed[50] = true;
                handled = 1;
                break;
            case 113:
                keyHeld[47] = true;
                keyPressed[47] = true;
                handled = 1;
                break;
            case 115:
                keyHeld[38] = true;
                keyPressed[38] = true;
                handled = 1;
                break;
            case 119:
                keyHeld[32] = true;
                keyPressed[32] = true;
                handled = 1;
                break;
            case 120:
                keyHeld[49] = true;
                keyPressed[49] = true;
                handled = 1;
                break;
            case 121:
                keyHeld[45] = true;
                keyPressed[45] = true;
                handled = TextField2.qtyInput && !NameInputScreen.inputPending ? 0 : 1;
                break;
            default:
                handled = 0;
                break;
        }

        // handled stays 0 only for -21, 'l' (108), 'y' and 'i' in qtyInput mode, and codes
        // missing from the switch above. Only those reach the letter mapping and the second
        // table; every code mapped above with handled = 1 skips both.
        if (handled == 0) {
            if (TextField2.qtyInput && !NameInputScreen.inputPending) {
                if (lastKeyCode != 114 && lastKeyCode != 82) {
                    if (lastKeyCode != 116 && lastKeyCode != 84) {
                        if (lastKeyCode != 121 && lastKeyCode != 89) {
                            if (lastKeyCode != 117 && lastKeyCode != 85) {
                                if (lastKeyCode == 105 || lastKeyCode == 73) {
                                    keyHeld[29] = true;
                                    keyPressed[29] = true;
                                }
                            } else {
                                keyHeld[27] = true;
                                keyPressed[27] = true;
                            }
                        } else {
                            keyHeld[25] = true;
                            keyPressed[25] = true;
                        }
                    } else {
                        keyHeld[23] = true;
                        keyPressed[23] = true;
                    }
                } else {
                    keyHeld[21] = true;
                    keyPressed[21] = true;
                }
            }

            // Device and digit codes. Each case returns after marking its slot, and codes -5 and
            // 10 share slot 5.
            switch (code) {
                case -7:
                    keyHeld[13] = true;
                    keyPressed[13] = true;
                    return;
                case -6:
                    keyHeld[12] = true;
                    keyPressed[12] = true;
                    return;
                case -5:
                case 10:
                    keyHeld[5] = true;
                    keyPressed[5] = true;
                    return;
                case -4:
                    keyHeld[6] = true;
                    keyPressed[6] = true;
                    return;
                case -3:
                    keyHeld[4] = true;
                    keyPressed[4] = true;
                    return;
                case -2:
                    keyHeld[8] = true;
                    keyPressed[8] = true;
                    return;
                case -1:
                    keyHeld[2] = true;
                    keyPressed[2] = true;
                    return;
                case 35:
                    keyHeld[11] = true;
                    keyPressed[11] = true;
                    return;
                case 42:
                    keyHeld[10] = true;
                    keyPressed[10] = true;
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
                    // Digit codes 48 to 57 map to slots 20 to 29 by subtracting 28; for example,
                    // 53 gives slot 25.
                    keyHeld[code - 28] = true;
                    keyPressed[code - 28] = true;
                    return;
                default:
            }
        }
    }

    /**
     * Clears the slots that a press set. Both tables always run here, whatever the press did. For
     * codes -7, -6, 35, 42 and the digits, only keyHeld is cleared, so keyPressed stays set and
     * isKeyHeld keeps reporting those slots until a clear method runs. Slots set by the letter
     * mapping are cleared only by the matching digit release or a clear method.
     */
    public final void onKeyRelease(int keyCode) {
        // Any release in qtyInput mode forgets the last key, so the letter mapping needs a fresh
        // press.
        if (TextField2.qtyInput) {
            lastKeyCode = 0;
        }

        int code = keyCode;
        // This table mirrors the first table in onKeyPress and clears both arrays for each code.
        switch (keyCode) {
            case -22:
                keyHeld[41] = false;
                keyPressed[41] = false;
                break;
            case -21:
                keyHeld[40] = false;
                keyPressed[40] = false;
                break;
            case 97:
                keyHeld[34] = false;
                keyPressed[34] = false;
                break;
            case 98:
                keyHeld[51] = false;
                keyPressed[51] = false;
                break;
            case 99:
                keyHeld[48] = false;
                keyPressed[48] = false;
                break;
            case 100:
                keyHeld[36] = false;
                keyPressed[36] = false;
                break;
            case 101:
                keyHeld[43] = false;
                keyPressed[43] = false;
                break;
            case 103:
                keyHeld[31] = false;
                keyPressed[31] = false;
                break;
            case 104:
                keyHeld[33] = false;
                keyPressed[33] = false;
                break;
            case 105:
                keyHeld[46] = false;
                keyPressed[46] = false;
                break;
            case 106:
                keyHeld[35] = false;
                keyPressed[35] = false;
                break;
            case 107:
                keyHeld[37] = false;
                keyPressed[37] = false;
                break;
            case 108:
                keyHeld[39] = false;
                keyPressed[39] = false;
                break;
            case 109:
                keyHeld[42] = false;
                keyPressed[42] = false;
                break;
            case 111:
                keyHeld[44] = false;
                keyPressed[44] = false;
                break;
            case 112:
                keyHeld[50] = false;
                keyPressed[50] = false;
                break;
            case 113:
                keyHeld[47] = false;
                keyPressed[47] = false;
                break;
            case 115:
                keyHeld[38] = false;
                keyPressed[38] = false;
                break;
            case 119:
                keyHeld[32] = false;
                keyPressed[32] = false;
                break;
            case 120:
                keyHeld[49] = false;
                keyPressed[49] = false;
                break;
            case 121:
                keyHeld[45] = false;
                keyPressed[45] = false;
                break;
            default:
                break;
        }

        switch (code) {
            case -7:
                keyHeld[13] = false;
                return;
            case -6:
                keyHeld[12] = false;
                break;
            case -5:
            case 10:
                keyHeld[5] = false;
                keyPressed[5] = false;
                break;
            case -4:
                keyHeld[6] = false;
                keyPressed[6] = false;
                break;
            case -3:
                keyHeld[4] = false;
                keyPressed[4] = false;
                break;
            case -2:
                keyHeld[8] = false;
                keyPressed[8] = false;
                break;
            case -1:
                keyHeld[2] = false;
                keyPressed[2] = false;
                break;
            case 35:
                keyHeld[11] = false;
                break;
            case 42:
                keyHeld[10] = false;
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
                keyHeld[code - 28] = false;
            default:
        }
    }

    /**
     * Records the pointer position on every drag and cancels a pending tap. For example, a press
     * at (100, 100) dragged to (110, 116) has moved 16 pixels vertically, which crosses the
     * 15-pixel threshold and sets longDrag. Each later drag event then adds an Empty to
     * pendingInputs.
     */
    public final void onDrag(int x, int y) {
        tapped = false;
        pointerX = x;
        pointerY = y;
        if (longDrag) {
            pendingInputs.add(new Empty((byte) 0));
        } else if (MathUtil.abs(pointerX - pressX) >= 15 || MathUtil.abs(pointerY - pressY) >= 15) {
            longDrag = true;
        }
    }

    /**
     * Starts a new pointer gesture: it refreshes the idle cooldown, marks the press, clears every
     * gesture flag and anchors both the press point and the current pointer at (x, y).
     */
    public final void onPress(int x, int y) {
        AutoLoginPrompt.consumeAttempt();
        cooldownFrames = 4500;
        pressed = true;
        longDrag = false;
        tapped = false;
        released = false;
        cancelTap = false;
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Ends a gesture. tapped is decided first, from the gesture flags. The key clears that follow
     * reset pressed and released, which is why those two are assigned after the clears.
     * releaseFlag then lasts until the end of the next update.
     */
    public final void onRelease(int x, int y) {
        if (!longDrag && !cancelTap) {
            tapped = true;
        }

        clearKeyHeld();
        clearKeyPresses();
        pressed = false;
        released = true;
        longDrag = false;
        releaseFlag = true;
        cancelTap = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears every press flag, and also the pointer pressed and released flags.
     */
    public static void clearKeyPresses() {
        released = false;
        pressed = false;

        for (int i = 0; i < keyPressed.length; ++i) {
            keyPressed[i] = false;
        }
    }

    /**
     * Clears one press slot; the index must lie within 0 to 54. Like every clear method, it also
     * drops the pointer pressed and released state.
     */
    public static void clearKeyPress(int index) {
        released = false;
        pressed = false;
        keyPressed[index] = false;
    }

    public static void clearKeyHeld() {
        released = false;
        pressed = false;

        for (int i = 0; i < keyHeld.length; ++i) {
            keyHeld[i] = false;
        }
    }

    /**
     * Single-slot counterpart of clearKeyHeld, with the same side effect on pressed and released.
     */
    public static void clearKeyHeldAt(int index) {
        released = false;
        pressed = false;
        keyHeld[index] = false;
    }

    /**
     * Full input reset covering both key arrays, keyBuffer and every pointer gesture flag except
     * cancelTap. The pointer coordinates are left as they are.
     */
    public static void resetInput() {
        clearKeyHeld();
        clearKeyPresses();
        pressed = false;
        released = false;

        for (int i = 0; i < keyBuffer.length; ++i) {
            keyBuffer[i] = false;
        }

        tapped = false;
        longDrag = false;
        releaseFlag = false;
        pressed = false;
    }

    /**
     * True while the pointer is down, or has been released and not yet cleared, and the pointer
     * lies within the box.
     */
    public static boolean isPressedIn(int x, int y, int width, int height) {
        return !pressed && !released ? false : isPointerIn(x, y, width, height);
    }

    /**
     * True only during the update after a tap, and only if the release point lies within the box.
     */
    public static boolean isTappedIn(int x, int y, int width, int height) {
        return !tapped ? false : isPointerIn(x, y, width, height);
    }

    /**
     * Bounds are inclusive at both ends, so a box at x 10 with width 20 accepts x from 10 to 30,
     * which is 21 pixels.
     */
    public static boolean isPointerIn(int x, int y, int width, int height) {
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }

    /**
     * The same inclusive test, applied to where the press began instead of where the pointer is
     * now.
     */
    public static boolean isPressStartIn(int x, int y, int width, int height) {
        return pressX >= x && pressX <= x + width && pressY >= y && pressY <= y + height;
    }

    /**
     * Lets QuestAutomation take the message first. When it returns true, no dialog is shown and
     * activeWidget is unchanged; otherwise the new dialog replaces activeWidget. Only this
     * overload and the overloads that delegate to it consult QuestAutomation.
     */
    public static void showDialog(String message, ObjectList buttons, boolean closable) {
        if (QuestAutomation.handleSystemMessage(message, buttons)) {
            return;
        }
        Dialog dialog;
        (dialog = new Dialog()).showButtons(message, buttons, closable, (byte) 0);
        activeWidget = dialog;
    }

    /**
     * Always non-closable, uses style byte 9 and is installed directly, without the
     * QuestAutomation check.
     */
    public static void showDialog(String message, ObjectList buttons) {
        Dialog dialog;
        (dialog = new Dialog()).showButtons(message, buttons, false, (byte) 9);
        activeWidget = dialog;
    }

    /**
     * Shows a closable dialog with a prompt string alongside the buttons, installed directly.
     */
    public static void showDialog(String message, ObjectList buttons, String prompt) {
        Dialog dialog;
        (dialog = new Dialog()).showPrompt(message, buttons, true, prompt);
        activeWidget = dialog;
    }

    /**
     * Wraps a single button in a new list and goes through the QuestAutomation-aware overload.
     */
    public static void showDialog(String message, ActionButton button, boolean closable) {
        ObjectList buttons = new ObjectList();
        buttons.add(button);
        showDialog(message, buttons, closable);
    }

    /**
     * Message-only dialog with an empty button list, closable, which also passes through the
     * QuestAutomation check.
     */
    public static void showDialog(String message) {
        showDialog(message, new ObjectList(), true);
    }

    /**
     * showNotice, showInfo and showChoice differ only in the style byte passed to showWithIcon (1,
     * 8 and 6) and in whether buttons and a value are passed. Each one replaces activeWidget.
     */
    public static void showNotice(String message, boolean closable) {
        Dialog dialog;
        (dialog = new Dialog()).showWithIcon(message, null, closable, (byte) 1, 0);
        activeWidget = dialog;
    }

    public static void showInfo(String message, boolean closable) {
        Dialog dialog;
        (dialog = new Dialog()).showWithIcon(message, null, closable, (byte) 8, 0);
        activeWidget = dialog;
    }

    public static void showChoice(String message, boolean closable, int value, ObjectList buttons) {
        Dialog dialog;
        (dialog = new Dialog()).showWithIcon(message, buttons, closable, (byte) 6, value);
        activeWidget = dialog;
    }

    /**
     * The MessageBox factories build and return the box without installing it, so the caller
     * decides where it is shown.
     */
    public static MessageBox createMessageBox(String message, ActionButton button, String prompt) {
        MessageBox box;
        (box = new MessageBox()).show(message, button, true, prompt);
        return box;
    }

    public static MessageBox createMessageBox(String[] lines, String title, short value) {
        MessageBox box;
        (box = new MessageBox()).show(lines, title, value, (ActionButton) null, "");
        return box;
    }

    public static MessageBox createMessageBox(String[] lines, String title, ActionButton button) {
        MessageBox box;
        (box = new MessageBox()).show(lines, title, (short) 0, button, "");
        return box;
    }

    /**
     * The dialog is returned without being installed as a widget.
     */
    public static ListDialog createListDialog(String title, ObjectList items) {
        ListDialog dialog;
        (dialog = new ListDialog()).open(title, items);
        return dialog;
    }

    /**
     * Builds a scrolling panel for a list of 80-pixel items, at most 190 by 200 and clamped to the
     * screen, keeping 26 pixels of height free. An empty list returns the panel exactly as
     * constructed, with no sizing, no button and no sprite loading.
     */
    public static DialogPanel2 createDialogPanel(ObjectList items) {
        DialogPanel2 panel = new DialogPanel2();
        if (items.size() != 0) {
            panel.lines.clear();
            panel.width = 190;
            panel.height = 200;
            panel.itemHeight = 80;
            if (panel.width > GameScreen.screenWidth) {
                panel.width = GameScreen.screenWidth;
            }

            if (panel.height > GameScreen.screenHeight - 26) {
                panel.height = GameScreen.screenHeight - 26;
            }

            panel.x = GameScreen.screenWidth / 2 - panel.width / 2;
            // If the items fit, the panel shrinks to them and its scroll range is 0; for example,
            // two items give 2 * 80 + 10 = 170 < 200, so the height becomes 170. Otherwise the
            // height stays at the cap and the scroll range covers the overflow; for example, five
            // items give 5 * 80 - (200 - 15) = 215. In both cases the panel is centered 13 pixels
            // below mid-screen.
            if (items.size() * panel.itemHeight + 10 < panel.height) {
                panel.height = items.size() * panel.itemHeight + 10;
                panel.y = GameScreen.screenHeight / 2 - panel.height / 2 + 13;
                panel.scroll = new ScrollPhysics(panel.x, panel.y, panel.width, panel.height - 16, 0, false);
            } else {
                panel.y = GameScreen.screenHeight / 2 - panel.height / 2 + 13;
                panel.scroll = new ScrollPhysics(panel.x, panel.y, panel.width, panel.height - 16, items.size() * panel.itemHeight - (panel.height - 15), false);
            }

            panel.lines = items;
            // The close button gets command id -1 with this panel as its target. placeWidget then
            // positions it, and its return value replaces the button.
            panel.button = new ActionButton(GameTexts.closeLabel, -1, panel);
            panel.button = InterfaceDrawer.placeWidget(panel.button, 2);
            // On keyboard-driven devices the close button starts focused and is also the default
            // button.
            if (canUsePointer()) {
                panel.focusedButton = panel.button;
                panel.defaultButton = panel.button;
            }

            // The match sprites load together when any one of them is missing. Region 1 uses a
            // different sheet, cut into frames of 93 by 23.
            if (InterfaceDrawer.sprite44 == null || InterfaceDrawer.sprite43 == null || InterfaceDrawer.icon98 == null) {
                InterfaceDrawer.sprite44 = LoadedImage.loadResource("/interface/fightmatch.png");
                InterfaceDrawer.sprite43 = LoadedImage.loadResource("/interface/starmatch.png");
                if (serverRegion == 1) {
                    InterfaceDrawer.icon98 = new SpriteSheet(LoadedImage.loadResource("/interface/match_e.png"), 93, 23);
                } else {
                    InterfaceDrawer.icon98 = new SpriteSheet(LoadedImage.loadResource("/interface/match.png"), 93, 23);
                }
            }
        }

        return panel;
    }

    public static void setActiveWidget(BaseWidget widget) {
        activeWidget = widget;
    }

    public static void setOverlayWidget(BaseWidget widget) {
        overlayWidget = widget;
    }

    public static void setMenu(Menu menu) {
        menuA = menu;
    }

    /**
     * Removes both widget layers, clears all key and pointer press state and drops the current
     * screen's selections. closeActive below does the same but keeps the overlay.
     */
    public static void closeAll() {
        activeWidget = null;
        overlayWidget = null;
        clearKeyHeld();
        clearKeyPresses();
        if (currentScreen != null) {
            currentScreen.clearSelections();
        }
    }

    public static void closeActive() {
        activeWidget = null;
        clearKeyHeld();
        clearKeyPresses();
        if (currentScreen != null) {
            currentScreen.clearSelections();
        }
    }

    /**
     * Exact negation of hasOpenWidget: idle means there is no active menu, no active widget and no
     * overlay.
     */
    public static boolean isIdle() {
        return !menuA.active && activeWidget == null && overlayWidget == null;
    }

    /**
     * Each direction checks three slots: a device code, a digit and a letter. Direction 0 uses
     * slots 4, 24 and 34 (code -3, digit 4, a); 1 uses 2, 22 and 32 (code -1, digit 2, w); 2 uses
     * 6, 26 and 36 (code -4, digit 6, d); 3 uses 8, 28 and 38 (code -2, digit 8, s). Only keyHeld
     * is read, and any other value returns false.
     */
    public static boolean isDirectionHeld(int direction) {
        switch (direction) {
            case 0:
                if (keyHeld[4] || keyHeld[24] || keyHeld[34]) {
                    return true;
                }
                break;
            case 1:
                if (keyHeld[2] || keyHeld[22] || keyHeld[32]) {
                    return true;
                }
                break;
            case 2:
                if (keyHeld[6] || keyHeld[26] || keyHeld[36]) {
                    return true;
                }
                break;
            case 3:
                if (keyHeld[8] || keyHeld[28] || keyHeld[38]) {
                    return true;
                }
        }

        return false;
    }

    /**
     * Clears the same three slots that isDirectionHeld reads, without touching keyPressed or the
     * pointer flags.
     */
    public static void clearDirectionHeld(int direction) {
        switch (direction) {
            case 0:
                keyHeld[4] = false;
                keyHeld[24] = false;
                keyHeld[34] = false;
                break;
            case 1:
                keyHeld[2] = false;
                keyHeld[22] = false;
                keyHeld[32] = false;
                break;
            case 2:
                keyHeld[6] = false;
                keyHeld[26] = false;
                keyHeld[36] = false;
                break;
            case 3:
                keyHeld[8] = false;
                keyHeld[28] = false;
                keyHeld[38] = false;
        }

    }

    /**
     * Maps actions 0 to 16 to key slots through isKeyHeld, which also counts keyPressed, so an
     * action can report held after its key is up. For example, action 1 is slot 21 (digit 1, or r
     * in qtyInput mode) or 31 (g); action 5 is slot 5 (codes -5 or 10), 25 (digit 5 or mapped y)
     * or 35 (j). Unknown actions return false.
     */
    public static boolean isActionHeld(int action) {
        switch (action) {
            case 0:
                if (isKeyHeld(12) || isKeyHeld(40)) {
                    return true;
                }
                break;
            case 1:
                if (isKeyHeld(21) || isKeyHeld(31)) {
                    return true;
                }
                break;
            case 2:
                if (isKeyHeld(13) || isKeyHeld(41)) {
                    return true;
                }
                break;
            case 3:
                if (isKeyHeld(23) || isKeyHeld(33)) {
                    return true;
                }
                break;
            case 4:
                if (isKeyHeld(42)) {
                    return true;
                }
                break;
            case 5:
                if (isKeyHeld(5) || isKeyHeld(25) || isKeyHeld(35)) {
                    return true;
                }
                break;
            case 6:
                if (isKeyHeld(20) || isKeyHeld(43)) {
                    return true;
                }
                break;
            case 7:
                if (isKeyHeld(27) || isKeyHeld(37)) {
                    return true;
                }
                break;
            case 8:
                if (isKeyHeld(11) || isKeyHeld(44)) {
                    return true;
                }
                break;
            case 9:
                if (isKeyHeld(29) || isKeyHeld(39)) {
                    return true;
                }
                break;
            case 10:
                if (isKeyHeld(10) || isKeyHeld(45)) {
                    return true;
                }
                break;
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
     * Clears the slots that isActionHeld checks, through clearKeyHeldAt, so each call also resets
     * the pointer pressed and released flags. Except for action 10, only keyHeld is cleared.
     */
    public static void clearActionHeld(int action) {
        switch (action) {
            case 0:
                clearKeyHeldAt(12);
                clearKeyHeldAt(40);
                break;
            case 1:
                clearKeyHeldAt(21);
                clearKeyHeldAt(31);
                break;
            case 2:
                clearKeyHeldAt(13);
                clearKeyHeldAt(41);
                break;
            case 3:
                clearKeyHeldAt(23);
                clearKeyHeldAt(33);
                break;
            case 4:
                clearKeyHeldAt(42);
                break;
            case 5:
                clearKeyHeldAt(5);
                clearKeyHeldAt(25);
                clearKeyHeldAt(35);
                break;
            case 6:
                clearKeyHeldAt(20);
                clearKeyHeldAt(43);
                break;
            case 7:
                clearKeyHeldAt(27);
                clearKeyHeldAt(37);
                break;
            case 8:
                clearKeyHeldAt(11);
                clearKeyHeldAt(44);
                break;
            case 9:
                clearKeyHeldAt(29);
                clearKeyHeldAt(39);
                break;
            // Action 10 also clears its keyPressed slots, so isActionHeld(10) turns false at once.
            // For other actions, a leftover press flag can still make isActionHeld report true.
            case 10:
                clearKeyHeldAt(10);
                clearKeyHeldAt(45);
                clearKeyPress(10);
                clearKeyPress(45);
                break;
            case 11:
                clearKeyHeldAt(46);
                break;
            case 12:
                clearKeyHeldAt(47);
                break;
            case 13:
                clearKeyHeldAt(48);
                break;
            case 14:
                clearKeyHeldAt(49);
                break;
            case 15:
                clearKeyHeldAt(50);
                break;
            case 16:
                clearKeyHeldAt(51);
        }

    }

    /**
     * Returns true when keyHeld or keyPressed is set at keyIndex. The loop only walks up to that
     * index, so an index outside 0 to 54 returns false instead of throwing.
     */
    public static boolean isKeyHeld(int keyIndex) {
        int i = 0;

        while (true) {
            if (i < keyHeld.length) {
                if (i != keyIndex || !keyHeld[i] && !keyPressed[i]) {
                    ++i;
                    continue;
                }

                return true;
            }

            return false;
        }
    }

    /**
     * True if any slot in either array is set.
     */
    public static boolean anyKeyHeld() {
        int i = 0;

        while (true) {
            if (i < keyHeld.length) {
                if (!keyHeld[i] && !keyPressed[i]) {
                    ++i;
                    continue;
                }

                return true;
            }

            return false;
        }
    }

    /**
     * Keyboard mode holds when quantity input is on, or when hideNpcs was set by a key press on a
     * pointer device.
     */
    public static boolean isKeyboardMode() {
        return TextField2.qtyInput || GameScene.hideNpcs;
    }

    /**
     * True when keys drive the UI, meaning there are no pointer events or keyboard mode is on.
     * createDialogPanel uses it to give its close button initial focus.
     */
    public static boolean canUsePointer() {
        return !pointerEnabled || isKeyboardMode();
    }

    /**
     * isLocked and isTrialMode both always return false.
     */
    public static boolean isLocked() {
        return false;
    }

    public static boolean isTrialMode() {
        return false;
    }

    public static boolean hasOpenWidget() {
        return activeWidget != null || overlayWidget != null || menuA.active;
    }

    /**
     * Shows the connection-lost dialog unless the backup login connection is active. A
     * pendingMessage longer than ten characters replaces the default text and is consumed: an
     * 11-character message is shown once and then cleared, while a shorter one stays. The rename
     * entry is offered on every screen except loginService and gameScene2, and the bank entry is
     * always offered.
     */
    public static void sendDisconnectNotice() {
        if (!loginMode) {
            String message = GameTexts.connectionLostMessage;
            if (pendingMessage != null && pendingMessage.length() > 10) {
                message = pendingMessage;
                pendingMessage = "";
            }

            boolean withRename = false;
            ObjectList buttons = new ObjectList();
            if (currentScreen != loginService && currentScreen != gameScene2) {
                buttons.add(GameScene.renameEntry);
                withRename = true;
            }

            buttons.add(gameScene.bankEntry);
            // With the rename entry, the non-closable style-9 overload is used directly. Without
            // it, the non-closable general overload runs, so QuestAutomation may take the message.
            if (withRename) {
                showDialog(message, buttons);
            } else {
                showDialog(message, buttons, false);
            }
        }
    }

    /**
     * Hours come from whole hours since the epoch plus 7, modulo 24, and minutes are whole minutes
     * modulo 60 without zero padding. For example, 5:30 UTC gives (5 + 7) % 24 = 12 and produces
     * 12h 30', while 5:05 UTC produces 12h 5'.
     */
    public static String formatClock() {
        long now;
        // clock shown in UTC+7
        return new StringBuffer(String.valueOf(((now = System.currentTimeMillis()) / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
    }

    public static boolean isLowGraphic() {
        return lowGraphic;
    }

    /**
     * Sets every static back to zero, false or null, including the input arrays and instance.
     * Until initStatics or initDefaults runs again, the key handlers, the clear methods and
     * isKeyHeld throw on the null arrays.
     */
    public static void clearFields() {
        timeState = 0;
        serverRegion = 0;
        lowGraphic = false;
        instance = null;
        keyPressed = null;
        keyBuffer = null;
        keyHeld = null;
        pressed = false;
        released = false;
        tapped = false;
        longDrag = false;
        releaseFlag = false;
        cancelTap = false;
        smallScreen = false;
        bgDisabled = false;
        compactLayout = false;
        fullRedraw = false;
        pointerEnabled = false;
        pointerX = 0;
        pointerY = 0;
        pressX = 0;
        pressY = 0;
        lastSampleTime = 0L;
        lastFrameTime = 0L;
        headerHeight = 0;
        lineHeight = 0;
        rowHeight = 0;
        flashTimer = 0;
        frameCounter = 0;
        slowFrame = 0;
        noticeY = 0;
        pauseFrames = 0;
        lastKeyCode = 0;
        pendingInputs = null;
        nightValue = 0;
        currentScreen = null;
        activeWidget = null;
        overlayWidget = null;
        unusedWidget = null;
        statsPanel = null;
        itemBoard = null;
        gameScene = null;
        tileMap = null;
        packetHandlers = null;
        loginService = null;
        loginScreen = null;
        overlayA = null;
        overlayB = null;
        packetSender = null;
        gameScene2 = null;
        menuA = null;
        menuB = null;
        levelSelect = null;
        mainMenu = null;
        secondMenu = null;
        thirdMenu = null;
        chatPanel = null;
        cardPanel = null;
        account = null;
        shopMenu = null;
        shopMenuB = null;
        shopMenuC = null;
        timing = null;
        tabbedPanel = null;
        chatWindow = null;
        scrollingLines = null;
        pendingMessage = null;
        channelNames = null;
        serverIndex = 0;
        cooldownFrames = 0;
        loginMode = false;
        lastText = null;
        serverPick = 0;
        ssItemOption = 0;
        spamOption = 0;
    }
}
