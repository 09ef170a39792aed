/*
 * Central game canvas: at construction it reads stored preference bytes, installs the English or
 * default text set, sizes menus for the screen and the input type, builds the shared scenes and
 * panels, and starts the login screen. Each frame, tick advances counters and timers and gives
 * input to the topmost open layer (a dialog, the menu panel, a pending MenuScreen, or else
 * currentScene), while renderFrame paints the same layers from the bottom up. handlePress and
 * handleRelease map raw key codes into the keyPressed and keyHeld slot tables, and the pointer
 * callbacks set one-shot flags that tick clears, so screens poll helpers such as isActionKeyHeld,
 * isMovementKeyHeld and isClickedIn. Nearly all state is static and shared with other screens:
 * initStatics allocates it and clears nulls it, so the tables and menuPanel must be reallocated
 * before input arrives again.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * One instance is built and published through instance. Its instance methods renderFrame, tick,
 * handlePress, handleRelease, pressAt, dragAt and releaseAt are the per-frame and input entry
 * points. The static members let any screen reach the shared scenes, dialogs and input state
 * without holding a reference.
 */
public final class MainCanvas extends GameScreen {

    /**
     * Set once in the constructor from the local hour: it takes dayTimeMode during night hours and
     * 0 otherwise.
     */
    public static byte nightMode;
    /**
     * Read from the first byte of the stored Main_IPWORLD record. The value 1 selects the English
     * string set, the text-table copy in initGame, the English match sprite sheet and a fixed
     * endpoint in both connect methods; any other value takes the default paths.
     */
    public static byte worldMode;
    /**
     * Loaded from the SUB_LOWGRAPHIC record, true for any nonzero first byte; isLowGraphic only
     * reports it.
     */
    public static boolean lowGraphic;
    /**
     * Set by the constructor and nulled by clears.
     */
    public static MainCanvas instance;

    /**
     * Slot tables of 55 entries shared by all screens. handlePress sets the same slot in
     * keyPressed and keyHeld. handleRelease always clears keyPressed but, for the soft keys -6 and
     * -7, '#', '*' and the digits, leaves keyHeld set until clearKeys or clearKey runs. isKeyDown
     * treats a slot as down if either table has it set.
     */
    public static boolean keyHeld[];
    private static boolean keyLatched[];
    /**
     * keyPressed is the table that isMovementKeyHeld reads and that clearAllKeys, clearKeyAt and
     * the direction and action clears reset.
     */
    public static boolean keyPressed[];

    /**
     * True from pressAt until releaseAt, and also dropped by every clear helper, even one that
     * clears a single key slot.
     */
    public static boolean pointerPressed;
    /**
     * Set to true by releaseAt after its key clears, and reset by pressAt and by every clear
     * helper; isHeldIn accepts it in the same way as pointerPressed.
     */
    public static boolean pointerDragged;
    /**
     * Set by releaseAt only when the gesture never crossed the 15-pixel drag threshold and was not
     * cancelled. tick resets it at the end of the next tick, so screens must test it with
     * isClickedIn during that tick.
     */
    public static boolean pointerClicked;
    /**
     * Turns on once a press has moved at least 15 pixels on either axis; pressAt and releaseAt
     * turn it off.
     */
    public static boolean dragStarted;
    /**
     * Set by releaseAt and reset by tick right after the scene reset, so it is visible for exactly
     * one tick of handlers.
     */
    public static boolean pointerReleased;
    public static boolean pointerCancelled;
    /**
     * True when either screen side is under 200 pixels; it shrinks menu boxes, the scrollbar,
     * itemHeight and the item grid rows.
     */
    public static boolean smallScreen;
    /**
     * From the SUB_OFFBG record, true for any nonzero first byte.
     */
    public static boolean offBackground;
    /**
     * Set in initGame for touch devices under 220 pixels tall; it adds 30 to the item panel height
     * and lifts the panel by 15 pixels.
     */
    public static boolean compactLayout;
    /**
     * From the SUB_TAITHO record, true only for the value 1; when true, renderFrame clears the
     * whole screen to black before the scene draws.
     */
    public static boolean showBackground;
    /**
     * Result of hasPointerEvents at construction. It drives touch sizing, the allocation of
     * effectQueue and whether the settings page is left out of pageScreenA.
     */
    public static boolean touchEnabled;
    public static int pointerX;
    public static int pointerY;
    /**
     * Point where the current press began. dragAt measures the drag threshold from here and
     * isPressStartIn tests it, while pointerX and pointerY follow the pointer.
     */
    public static int pointerStartX;
    public static int pointerStartY;
    /**
     * Refreshed from the wall clock only on ticks whose counter is a multiple of 5, so it can lag
     * real time by up to four ticks.
     */
    public static long lastTickTime;
    public static long lastFrameTime;
    /**
     * 25 after initStatics; the item panel layout subtracts it when fitting and centring the
     * panel.
     */
    public static int headerHeight;
    /**
     * Row spacing of the on-screen message log; 15 after initStatics.
     */
    public static int lineHeight;
    /**
     * 36 by default, 40 on touch devices and 30 on small screens without touch.
     */
    public static int itemHeight;
    /**
     * While positive, renderFrame paints the whole screen black over the dialogs; tick lowers it
     * by a tenth of the screen height each tick.
     */
    public static int shakeTimer;
    /**
     * Counts ticks up to 12000 and then wraps to 0; frameIndex is a quarter of it, from 0 to 3000.
     */
    public static int tickCounter;
    public static int frameIndex;
    /**
     * Position argument handed to the notice font when renderFrame draws the play-time warning.
     */
    public static int bannerY;
    /**
     * Lowered by one per tick while positive and never taken below 0.
     */
    public static int messageTimer;
    /**
     * Last qualifying key code seen in quantity mode. handlePress uses it to light slots 21 to 29
     * for the letters r, t, y, u and i, and handleRelease resets it to 0 in that mode.
     */
    private static int lastKeyCode;
    /**
     * Allocated only when touchEnabled is true; dragAt appends an EmptyMessage to it for every
     * drag event after the threshold.
     */
    private static ObjectList effectQueue;
    /**
     * Value copied into nightMode during night hours; 1 after initStatics, so night hours turn
     * nightMode on by default.
     */
    public static byte dayTimeMode;
    /**
     * One painter reused for every frame; renderFrame points it at the Graphics it receives before
     * drawing anything.
     */
    private CanvasPainter screenGraphics = new CanvasPainter();
    /**
     * Base layer that gets input when no dialog, menu panel or pending MenuScreen is up. tick and
     * renderFrame dereference it without a null check, so it must be set before the first frame.
     */
    public static Screen2 currentScene;
    /**
     * Topmost layer. While set it takes all key input and the tick update, and renderFrame skips
     * the menu panel, MenuScreen and notifications. Every helper here that builds a PopupDialog
     * replaces it.
     */
    public static MenuItem2 activeDialog;
    /**
     * Second layer under activeDialog: drawn before it, and given input only when activeDialog is
     * null (in tick, also only when the menu panel is inactive).
     */
    public static MenuItem2 subDialog;
    public static MenuItem2 overlayScene;
    public static AnimationScreen animationScreen;
    public static ProgressBoardMenu progressBoard;
    public static GameScene2 playerState;
    public static WorldMap worldMap;
    public static PacketHandlers packetHandlers;
    public static Background background;
    public static LoginScreen loginScreen;
    public static HudBar hudBarA;
    public static HudBar hudBarB;
    public static PacketSender packetSender;
    public static PlayScreen playScreen;
    public static MenuPanel2 menuPanel;
    public static MenuPanel2 menuPanelAlt;
    public static BattleMenu battleMenu;
    public static PageScreen pageScreenA;
    public static PageScreen pageScreenB;
    public static PageScreen pageScreenC;
    public static TabbedPanel worldScene;
    public static InventoryPanel3 inventoryPanel;
    public static Account account;
    public static ShopMenu2 mainMenu;
    public static ShopMenu2 subMenu;
    public static ShopMenu2 popupMenu;
    public static Network network;
    public static SettingsMenu settingsMenu;
    public static ChatPanel2 chatPanel;
    /**
     * Strings drawn as an on-screen log while GameScene2.showMessageLog is set; entry 0 is drawn
     * lowest on the screen.
     */
    private static ObjectList messageQueue;
    private boolean started = false;
    /**
     * Server text that showErrorMessage prefers over the generic connection error when it is
     * longer than 10 characters; connectToServer empties it.
     */
    public static String pendingMessage;
    public static String[][] serverNames;
    public static int serverIndex;
    /**
     * Reset to 4500 on every key press and pointer press and lowered by one per tick, never below
     * 0.
     */
    public static int reconnectTimer;
    /**
     * True after connectToAltServer and false after connectToServer; while it is true,
     * showErrorMessage shows nothing.
     */
    private static boolean useAltServer;
    public static String lastError;
    /**
     * Its parity picks the alternate host in connectToAltServer: even gives the first host, odd
     * the second.
     */
    public static int serverRotation;
    /**
     * Loaded from the first byte of the SUB_SSITEM record; 0 when the record is absent.
     */
    public static byte ssItemFlag;
    /**
     * Loaded from the first byte of the SUB_SPAM record and reset to 0 if that read fails.
     */
    public static byte spamFlag;

    static {
        // Runs once when the class loads, before any instance exists, so the statics are allocated
        // even before the constructor runs.
        Static.regClass(78);
        initLoader();
    }

    /**
     * Restores the statics to their start values and allocates fresh key tables, packet objects,
     * both menu panels and the message queue. It must run again after clears, which nulls these;
     * otherwise handlePress, isKeyDown and isNoDialogOpen would fail on null.
     */
    public static void initStatics() {
        nightMode = 0;
        worldMode = 0;
        lowGraphic = false;
        // 55 slots: the key mappings write indices from 2 up to 51, so any new mapping must stay
        // below 55.
        keyHeld = new boolean[55];
        keyLatched = new boolean[55];
        keyPressed = new boolean[55];
        pointerPressed = false;
        pointerDragged = false;
        pointerClicked = false;
        dragStarted = false;
        pointerReleased = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        compactLayout = false;
        showBackground = false;
        lastTickTime = 0;
        lastFrameTime = 0;
        // Start values that the item panel layout in initGame relies on; clears sets both to 0.
        headerHeight = 25;
        lineHeight = 15;
        shakeTimer = 0;
        messageTimer = 0;
        // 1 means the night-hour check in the constructor switches nightMode on.
        dayTimeMode = 1;
        packetHandlers = new PacketHandlers();
        packetSender = new PacketSender();
        menuPanel = new MenuPanel2();
        menuPanelAlt = new MenuPanel2();
        messageQueue = new ObjectList((byte) 0);
        pendingMessage = "";
        // Two display names; serverIndex starts at the first one.
        serverNames = new String[][]{
            new String[]{"Kho Báu Hải Tặc"}, new String[]{"Global"}};
        serverIndex = 0;
        reconnectTimer = 0;
        useAltServer = false;
        lastError = "";
        serverRotation = 0;
        ssItemFlag = 0;
        spamFlag = 0;
    }

    /**
     * Called from the static block: the Loader call comes first, then the statics are allocated.
     */
    public static void initLoader() {
        Loader.addValue(11);
        initStatics();
    }

    /**
     * Builds all shared state in a fixed order: world mode, strings, input type, night flag,
     * screen-dependent sizes, saved settings, then initGame. The strings must be in place before
     * initGame, because initGame passes GameStrings labels into the menus it creates.
     */
    public MainCanvas() {
        byte[] worldBytes;
        // A missing record leaves worldMode at its initStatics value of 0, and a record that
        // cannot be read also falls back to 0.
        if ((worldBytes = MathUtil.loadFile("Main_IPWORLD")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(worldBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                worldMode = reader.readByte();
                reader.close();
            } catch (Exception e) {
                worldMode = 0;
            }
        }
        // The global world uses English texts; otherwise the default strings are loaded
        if (worldMode == 1) {
            // Each assignment overwrites a GameStrings field, so these texts are in place for
            // every screen created afterwards; initStrings is not called on this path.
            GameStrings.quitMasterLabel = "Quit Master and Disciple";
            GameStrings.leaveMasterLower = "Quit MD";
            GameStrings.masterPointsLabel = "MD point";
            GameStrings.wantsMasterMsg = " want to be your disciple.";
            GameStrings.apprenticeshipLabel = "Get Master";
            GameStrings.playerLabel = "Player";
            GameStrings.titleColonLabel = "Title: ";
            GameStrings.masterLabel = "Master";
            GameStrings.apprenticeLabel = "Disciple";
            GameStrings.masterLevelLabel = "MD Level: ";
            GameStrings.personalMasterPointsLabel = "Personal MD point: ";
            GameStrings.cumulativeAccumLabel = "Accumulation";
            GameStrings.fashionUpgradeLabel = "Upgrade fashion";
            GameStrings.journeyBadgeLabel = "JOURNEY BADGE";
            GameStrings.pointsWord = "point";
            GameStrings.rubySpendLabel = "RUBIES Milestones";
            GameStrings.dedicationLabel = "Donation";
            GameStrings.catchCakeLabel = "Pick up cake";
            GameStrings.betHistoryLabel = "Bet History";
            GameStrings.betLabel = "Bet";
            GameStrings.allInLabel = "All in";
            GameStrings.taiLabel = "Over";
            GameStrings.xiuLabel = "Under";
            GameStrings.bettedLabel = "Bet:";
            GameStrings.doorLabel = "Prediction:";
            GameStrings.betAmountPrompt = "Amount (1000 - 500.000)";
            GameStrings.betAmountRuleMsg =
                    "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            GameStrings.evilFruitBoostMsg = "explosive to boost Devil fruit power";
            GameStrings.playerSkillLabel = "skill";
            GameStrings.characterLabel = "avatar";
            GameStrings.notOpenLabel = "Coming soon";
            GameStrings.itemNameLabel = "ITEM";
            GameStrings.startPriceLabel = "Auction";
            GameStrings.buyoutPriceLabel = "Highest bid";
            GameStrings.timeLeftLabel = "Time remains";
            GameStrings.itemNameShort = "Item";
            GameStrings.startPriceShort = "Auction";
            GameStrings.buyoutShort = "Highest bid";
            GameStrings.timeShort = "Time";
            GameStrings.topUpAchievementLabel = "TOP UP MILESTONES";
            GameStrings.topUpAccumLabel = "Bonus Gift - ";
            GameStrings.topUpRewardLabel = "Bonus Gift";
            GameStrings.giftBoxLabel = "Gift Chest";
            GameStrings.extolLabel = "Extol";
            GameStrings.byLabel = "by";
            GameStrings.wantedListLabel = "Most Wanted";
            GameStrings.wantedIssuedLabel = "The Wanted sent";
            GameStrings.firstPageMsg = "You are on the first page.";
            GameStrings.lastPageMsg = "You are on the last page.";
            GameStrings.issuedLabel = "Sent";
            GameStrings.claimedLabel = "Received";
            GameStrings.claimRewardLabel = "Reward";
            GameStrings.emptyListMsg = "Empty list";
            GameStrings.accountLabel = "Account";
            GameStrings.passwordLabel = "Password";
            GameStrings.deleteLabel = "Delete";
            GameStrings.chatLabel = "Chat";
            GameStrings.closeLabel = "Close";
            GameStrings.loginLabel = "Login";
            GameStrings.backLabel = "Back";
            GameStrings.retryLabel = "Retry";
            GameStrings.exitLabel = "Exit";
            GameStrings.connectionErrorMsg = "Connection fail. Please try again.";
            GameStrings.nextLabel = "Next";
            GameStrings.levelAbbrev = "Lv";
            GameStrings.reviveLabel = "Revive";
            GameStrings.returnToVillage = "Back to Village";
            GameStrings.reviveChoicePrompt = "Do you want to revive by?";
            GameStrings.returnPrompt = "Do you want to go back to the village to revive?";
            GameStrings.receiveExpLabel = "Receive XP";
            GameStrings.createLabel = "Create";
            GameStrings.selectLabel = "Select";
            GameStrings.downloadLabel = "Download";
            GameStrings.menuLabel = "Menu";
            GameStrings.inventoryLabel = "Inventory";
            GameStrings.useLabel = "Use";
            GameStrings.equipFlagLabel = "Wear flag";
            GameStrings.killModeLabel = "PK";
            GameStrings.infoLabel = "Information";
            GameStrings.unequipFlagLabel = "Remove flag";
            GameStrings.disableKillLabel = "Turn off PK Mode";
            GameStrings.shortcutsLabel = "Short key";
            GameStrings.keyPrefix = "Keys ";
            GameStrings.addPointsLabel = "Add Point";
            GameStrings.infoTitle = "Information";
            GameStrings.priceLabel = "Price:";
            GameStrings.addPointsPrompt = "Enter how many points you want to add.";
            GameStrings.addPointsTitle = "Add Point";
            GameStrings.potentialPointsLabel = "Potential Points";
            GameStrings.skillsLabel = "Skill";
            GameStrings.addOnePointMsg = "Do you want to add 1 point here.";
            GameStrings.maxSkillLevelMsg = "This skill reached max level";
            GameStrings.buyLabel = "Buy";
            GameStrings.buyQuantityPrompt = "How many items you want to buy?";
            GameStrings.pleaseWaitMsg = "Please wait.";
            GameStrings.sellLabel = "Sell";
            GameStrings.discardLabel = "Throw away";
            GameStrings.sellPromptFormat = "Do you want to sell %s %s with Price:\n %s %s?";
            GameStrings.discardPromptFormat = "Do you want to throw %s %s away?";
            GameStrings.questsLabel = "Quest";
            GameStrings.mainSuffix = " (main)";
            GameStrings.subSuffix = " (sub)";
            GameStrings.equipmentLabel = "Equipment";
            GameStrings.receiveLabel = "Receive";
            GameStrings.returnLabel = "Return";
            GameStrings.communicateLabel = "Talk";
            GameStrings.gatherLabel = "Collect";
            GameStrings.takedownLabel = "Kill";
            GameStrings.cancelLabel = "Cancel";
            GameStrings.displayLabel = "Show";
            GameStrings.groupInfoLabel = "Group Information";
            GameStrings.questItemsLabel = "Quest Item";
            GameStrings.groupLabel = "Group";
            GameStrings.groupInvitePrompt = " invite you to group?";
            GameStrings.acceptLabel = "Accept";
            GameStrings.inviteToGroupLabel = "Invite Party";
            GameStrings.leaveGroupLabel = "Leave";
            GameStrings.kickFromGroupLabel = "Kick from group";
            GameStrings.addFriendLabel = "Add friend";
            GameStrings.functionsLabel = "Menu";
            GameStrings.conversationLabel = "Talk";
            GameStrings.guildLabel = "Crew";
            GameStrings.guildLeaderLabel = "Captain";
            GameStrings.incomingMsgLabel = "Messages";
            GameStrings.notificationLabel = "Announcement";
            GameStrings.thisItemLabel = "this tab";
            GameStrings.changeLabel = "Change";
            GameStrings.noSimilarEquipMsg = "Equipment not found";
            GameStrings.registerLabel = "Register";
            GameStrings.emptyNamePasswordMsg = "Name and password is required";
            GameStrings.emptyCharacterNameMsg = "Character name is required";
            GameStrings.doneLabel = "Done";
            GameStrings.settingsLabel = "Setting";
            GameStrings.priorityLabel = "Priority";
            GameStrings.damageLabel = "Damage";
            GameStrings.mpCostLabel = "MP Cost";
            GameStrings.targetCountLabel = "Number of targets";
            GameStrings.rangeLabel = "Multi Target Range";
            GameStrings.healSkillLabel = "Cool down";
            GameStrings.skillLabel = "Skill";
            GameStrings.selfReviveLabel = "Auto Heal";
            GameStrings.autoAttackLabel = "Auto attack";
            GameStrings.onPrefix = "On ";
            GameStrings.offPrefix = "Off ";
            GameStrings.friendRequestText = "want to make friend with you";
            GameStrings.noOneInListMsg = "Friends list is empty";
            GameStrings.friendListLabel = "Friends list";
            GameStrings.blacklistLabel = "Black List";
            GameStrings.updateLabel = "Update";
            GameStrings.nextPageLabel = "Next page";
            GameStrings.prevPageLabel = "Previous page";
            GameStrings.deleteFriendLabel = "Delete friend";
            GameStrings.eventsLabel = "Events";
            GameStrings.friendInviteLabel = "Make friend invitation";
            GameStrings.groupInviteLabel = "Invite to Group";
            GameStrings.viewLabel = "View";
            GameStrings.keyboardSensitivityLabel = "Keys Touch";
            GameStrings.touchSensitivityLabel = "Touch screen";
            GameStrings.pickUpLabel = "Get";
            GameStrings.cutIntoLabel = "Put";
            GameStrings.checkingDataMsg = "Checking Game Data. Please wait.";
            GameStrings.notEnoughEnergyMsg = "Not enough energy";
            GameStrings.inventoryFullMsg = "Inventory full";
            GameStrings.autoPickLabel = "auto collect items";
            GameStrings.completionLevelLabel = "Processing";
            GameStrings.completedLabel = "Done";
            GameStrings.rewardColonLabel = "Receive:";
            GameStrings.questColonLabel = "Return quest: ";
            GameStrings.duelInviteLabel = "Accept challenge request";
            GameStrings.duelLabel = "Challenge";
            GameStrings.duelInviteFormat =
                    "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            GameStrings.effectLabel = "Function";
            GameStrings.learnLabel = "Learn";
            GameStrings.dealLabel = "stick";
            GameStrings.inLabel = "in";
            GameStrings.noConnectionLongMsg =
                    "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            GameStrings.dataFetchFailedMsg = "Downloading data fail. Please try again";
            GameStrings.zoneLabel = "Area";
            GameStrings.beriCurrency = "Beri";
            GameStrings.rubyCurrency = "Ruby";
            GameStrings.emailOrPhoneLabel = "Email or phone number";
            GameStrings.password2 = "Password";
            GameStrings.characterNameLabel = "Character Name";
            GameStrings.receivedColonLabel = "Receive:";
            GameStrings.repeatLabel = " (repeat)";
            GameStrings.newQuestLabel = "New Quest";
            GameStrings.goMeetNpcFormat = "Let's come and see %s for a new quest.";
            GameStrings.questInfoLabel = "Quest";
            GameStrings.transferLabel = "Teleport";
            GameStrings.sellPrefix = "Do you want to sell ";
            GameStrings.whiteLabel = "White";
            GameStrings.noWhiteItemMsg = "You don't have any white item in your inventory";
            GameStrings.whiteGreenLabel = "White and Green";
            GameStrings.noWhiteGreenItemMsg =
                    "You don't have any white and green items in your inventory";
            GameStrings.sellManyLabel = "Sell many";
            GameStrings.itemWord = "items";
            GameStrings.exitGamePrompt = "Do you want to log out? Your character will be in traning mode";
            GameStrings.exitPrompt = "Do you want to log out?";
            GameStrings.deleteModePrompt = "Do you want to delete your account?";
            GameStrings.dayLabel = "day";
            GameStrings.hourLabel = "hour";
            GameStrings.minuteLabel = "minute";
            GameStrings.deletePermanentMsg = "your characted will be deleted after";
            GameStrings.lockedCharacterMsg = "your character is locked, will be openned after";
            GameStrings.deleteCharacterLabel = "Delete character";
            GameStrings.innateSkillLabel = "Passive skill";
            GameStrings.loadingPrefix = "Downloading ";
            GameStrings.loadingDataMsg = "Loading data.";
            GameStrings.logoutLabel = "Log out";
            GameStrings.supportPersonText = "I am your supporter";
            GameStrings.positionPrefix = "Position ";
            GameStrings.freeLabel = "Free";
            GameStrings.screenLabel = "Screen";
            GameStrings.enterGameLabel = "Start Game";
            GameStrings.chooseSupportLabel = "Select Supporter";
            GameStrings.potentialLabel = "Potential";
            GameStrings.noPotentialMsg = "You are out of Potential Points?";
            GameStrings.loggingInMsg = "Logging in. Please wait.";
            GameStrings.worldChannelLabel = "World Channel";
            GameStrings.enterContentPrompt = "Content";
            GameStrings.upgradeLabel = "Upgrade";
            GameStrings.materialLabel = "material";
            GameStrings.takeOutLabel = "Get";
            GameStrings.putInLabel = "Put";
            GameStrings.enhanceLabel = "Enhance";
            GameStrings.splitItemLabel = "Split Item";
            GameStrings.destroyLabel = "Destroy";
            GameStrings.mergeMaterialLabel = "Combine Materials";
            GameStrings.mergeLabel = "Combine";
            GameStrings.mergeAmountPrompt = "Enter the number that you want to combine";
            GameStrings.switchVirtualKeysLabel = "Switch to virtual keys Mode";
            GameStrings.switchTouchLabel = "Switch to Touch Mode";
            GameStrings.disableKillStateLabel = "PK mode is off";
            GameStrings.killStateOnMsg = "PK mode is turned On";
            GameStrings.tradeLabel = "Trade";
            GameStrings.lockLabel = "Lock";
            GameStrings.depositMoneyLabel = "Enter money";
            GameStrings.confirmLabel = "Confirm";
            GameStrings.transferAmountPrompt = "Enter money that you want to trade";
            GameStrings.tradeInviteLabel = "Trade Invitation";
            GameStrings.tradeInviteMsg = "want to invite you to have a trade";
            GameStrings.tradeAmountPrompt = "Enter number of items that you want to trade";
            GameStrings.moverText = "I am a trasporter";
            GameStrings.transportLabel = "Transport";
            GameStrings.swapItemsLabel = "Exchange";
            GameStrings.bodyInfoLabel = "Personal";
            GameStrings.xpLabel = "Xp: ";
            GameStrings.chooseFriendMsg = "Pick up a friend";
            GameStrings.helpMsg = "I will guide you. Let's go";
            GameStrings.allLabel = "All";
            GameStrings.chestLabel = "Chest";
            GameStrings.autoCutLabel = "Automatically Put";
            GameStrings.autoPutMsg =
                    "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            GameStrings.cannotChangeWhileHurtMsg = "Cannot change status when spawned";
            GameStrings.quantityLabel = "Amount";
            GameStrings.seaOnlySkillMsg = "This skill can only be used on ocean";
            GameStrings.bloodFullMsg = "You are full of HP";
            GameStrings.energyFullMsg = "You are full of MP";
            GameStrings.lowConfigLabel = "low setting";
            GameStrings.skillComboMsg = "Complete the series of Skill to wake up the character";
            GameStrings.activeSkillLabel = "Active skill";
            GameStrings.seaSkillLabel = "Sea skill";
            GameStrings.professionSkillLabel = "Job skill";
            GameStrings.supportSkillLabel = "Buff Skill";
            GameStrings.newPlayerLabel = "New Game";
            GameStrings.loginAccountLabel = "Login";
            GameStrings.registerSuccessMsg = "Register successfully";
            GameStrings.guideLabel = "Guide";
            GameStrings.skipLabel = "Skip";
            GameStrings.pirateHuntLabel = "Pirate";
            GameStrings.wishPlayMsg = "Good luck have fun";
            GameStrings.meetGapLabel = "Talk to Gap to learn skill";
            GameStrings.ownedLabel = "owned";
            GameStrings.cancelNvLabel = "Cancel";
            GameStrings.equippedLabel = "Equipped";
            GameStrings.newSkillLabel = "New Skill";
            GameStrings.foodWord = "items";
            GameStrings.addPointsIntoPrompt = "How many potential point do you want to add to ";
            GameStrings.expandLabel = "Extend";
            GameStrings.takeAllMaterialLabel = "Take all material out";
            GameStrings.takeAmountPrompt = "How many do you want to take out ";
            GameStrings.enterAmountMsg = "Input amount";
            GameStrings.cutAmountPrompt = "How many do you want to put in ";
            GameStrings.searchLabel = "Search";
            GameStrings.readyLabel = "Ready";
            GameStrings.cancelSearchLabel = "Cancel";
            GameStrings.pvpWelcomeMsg = "Welcome to PvP Arena";
            GameStrings.searchingOpponentMsg = "Finding opponent";
            GameStrings.thirtySecondsReadyMsg = "30s to be ready.\nRemaining time is:";
            GameStrings.cancelledSearchMsg = "You are just giving up finding opponent";
            GameStrings.pvpPointsLabel = "PvP Points: ";
            GameStrings.winLossLabel = "Win/Lose: ";
            GameStrings.waitOpponentReadyMsg = "Wait for opponent ready";
            GameStrings.opponentReadyMsg = "READY. \nRemaining time is:";
            GameStrings.enteringMatchMsg = "Joining match";
            GameStrings.noItemToUpgradeMsg = "Please put the item that you want to upgrade in";
            GameStrings.wantToBuyPrefix = "Do you want to buy ";
            GameStrings.attackColonLabel = "Fight: ";
            GameStrings.supportColonLabel = "Support: ";
            GameStrings.noSupportSkillMsg = "Buff skill is not learned yet";
            GameStrings.teamInternalPointsLabel = "Team Internal Points";
            GameStrings.levelUpSuffix = " Level Up";
            GameStrings.supportLabel = "Support";
            GameStrings.homepageLabel = "Main page";
            GameStrings.forumLabel = "Forum";
            GameStrings.changePasswordLabel = "Change Password";
            GameStrings.forgotPasswordLabel = "Forgot Password";
            GameStrings.partyInviteSuffix = " want to join your party";
            GameStrings.joinGroupLabel = "Join Group";
            GameStrings.adminTestLabel = "Admin Test";
            GameStrings.inspectLabel = "Enhance";
            GameStrings.holeLabel = "Punch a socket";
            GameStrings.noItemPutMsg = "Item not found.";
            GameStrings.noGemMsg = "Please put in the stone that you want to enhance.";
            GameStrings.inspectItemLabel = "Enhance Item";
            GameStrings.holeItemLabel = "Item socketing";
            GameStrings.removeGemLabel = "Separate Stone";
            GameStrings.takeGemInspectLabel = "Take Stone";
            GameStrings.mergeGemInspectLabel = "Combine Stone";
            GameStrings.continueLabel = "Open Next";
            GameStrings.mergeGemLabel = "Combine";
            GameStrings.playOnLabel = "Continue";
            GameStrings.topUpLabel = "Top up";
            GameStrings.sendingTopUpMsg = "Processing. Please wait";
            GameStrings.logoutConfirmMsg = "Exit to login screen?";
            GameStrings.lockedLabel = "Locked";
            GameStrings.noMergeAmountMsg = "Input the amount";
            GameStrings.mergeContinueLabel = "Keep Combining";
            GameStrings.soundLabel = "Sound";
            GameStrings.bgmLabel = "Theme song";
            GameStrings.effectSoundLabel = "Effect";
            GameStrings.unequipLabel = "Remove";
            GameStrings.listLabel = "List";
            GameStrings.selfReviveItemLabel = "Auto revive is used";
            GameStrings.autoReviveOnMsg = "Auto revive is ON";
            GameStrings.reviveItemUseMsg = "Auto use revive item";
            GameStrings.redLineFailMsg = "RedLine pass failed";
            GameStrings.redLinePassedMsg = "RedLine passed";
            GameStrings.evilActiveSkillLabel = "Active Devil Skill";
            GameStrings.evilInternalSkillLabel = "Passive Devil Skill";
            GameStrings.evilSupportSkillLabel = "Buff Devil Skill";
            GameStrings.startLabel = "Start";
            GameStrings.chooseFlagLabel = "Select flag";
            GameStrings.clearCacheLabel = "Clear RAM";
            GameStrings.clearCacheMsg = "RAM erased. Please restart game";
            GameStrings.cannotConnectTapMsg =
                    "Cannot connect. Touch screen again to reconnect";
            GameStrings.iceLabel = "Crew";
            GameStrings.crewLabel = "Brother";
            GameStrings.minutesAgoSuffix = " minute(s) ago";
            GameStrings.hoursSuffix = " hour(s)";
            GameStrings.captainLabel = "Captain";
            GameStrings.viceCaptainLabel = "Officer";
            GameStrings.navigatorLabel = "Navigator";
            GameStrings.crewMemberLabel = "Pirate";
            GameStrings.giftLabel = "Send Gift";
            GameStrings.questLabel = "Quest";
            GameStrings.levelLabel = "Level";
            GameStrings.expelLabel = "Kick";
            GameStrings.giftLabel2 = "Send Gift";
            GameStrings.rankLabel = "Promote";
            GameStrings.wantToPrefix = "Do you want to ";
            GameStrings.leaveGuildQuestion = "Leave the Crew?";
            GameStrings.leaveGuildLabel = "Leave";
            GameStrings.guildSymbolLabel = "Index";
            GameStrings.newGuildAnnouncementMsg = "Enter new announcement";
            GameStrings.guildAnnouncementTitle = "Crew Annoucement";
            GameStrings.refuseLabel = "Decline";
            GameStrings.wantsToJoinGuildMsg = " send a request to join your Crew?";
            GameStrings.contributionLabel = "Donate";
            GameStrings.chooseLabel = "Do you want to select ";
            GameStrings.chooseGuildFlagMsg = " as your Crew 's flag?";
            GameStrings.inviteToGuildLabel = "Invite to Crew";
            GameStrings.requestJoinGuildLabel = "Send Request to Crew";
            GameStrings.guildInviteLabel = "Clan invitation";
            GameStrings.inviteGuildMsg = " want to invite you to the Crew.";
            GameStrings.transformLabel = "Ok";
            GameStrings.transferEnhanceLabel = "Transform";
            GameStrings.rateLabel = "Rate: ";
            GameStrings.transferEnhanceCostMsg =
                    "Do you want to move enhance points from 2 items with the fee is ";
            GameStrings.setAutoAttackFirstMsg = "Need to setup auto attack first";
            GameStrings.guildSuffix = " (Crew)";
            GameStrings.upgradeLabel2 = "upgrade";
            GameStrings.yesterdayLabel = "day(s) ago";
            GameStrings.lastWeekLabel = "1 week ago";
            GameStrings.youLabel = "You";
            GameStrings.guildTreasuryLabel = "Crew Inventory";
            GameStrings.rebirthLabel = "Reset";
            GameStrings.rebirthColonLabel = "Reset times: ";
            GameStrings.notificationLabel2 = "Notification";
            GameStrings.hahaLabel = "Ha ha";
            GameStrings.under18Msg = "Player under 18yo is under 180min/day limit";
            GameStrings.receiveGiftLabel = "Receive Gift";
            GameStrings.receivedLabel = "Received Gift";
            GameStrings.finalAchievementLabel = "Last Record";
            GameStrings.notSoldLabel = "Not for sale";
            GameStrings.showNameLabel = "show name";
            GameStrings.noDataMsg = "No data";
            GameStrings.pagePrefix = "Page ";
            GameStrings.peopleInWaitingRoomMsg = " people in the waiting room.";
            GameStrings.showRingLabel = "Show hat";
            GameStrings.fashionWeaponLabel = "Fashion weapon";
            GameStrings.pageLabel = "Page";
            GameStrings.receiveBackLabel = "Get";
            GameStrings.stopSellingLabel = "Stop selling";
            GameStrings.weaponRingLabel = "Weapon - Hat";
            GameStrings.outfitLabel = "Clothes";
            GameStrings.jewelryLabel = "Jewelry ";
            GameStrings.evilEnhanceLabel = "Upgrade Devil";
            GameStrings.skillEnhanceLabel = "Upgrade Skill";
            GameStrings.shopLabel = "Shop";
            GameStrings.currentLabel = "Currently";
            GameStrings.viceGuildLabel = "Dungeon";
            GameStrings.maxLabel = "Max";
            GameStrings.maxLevelLabel = "Max level";
            GameStrings.evilLevelLabel = "Devil level: ";
            GameStrings.decorationLabel = "Decorate";
            GameStrings.exchangeLabel = "Exchange gift";
            GameStrings.checkLabel = "Check server";
            GameStrings.giftLabel3 = "Gift";
            GameStrings.playTimeWarningMsg =
                    "For good health, please limit playing no more than 180 minutes a day.";
            GameStrings.waterfallPassedMsg = "You Passed";
            GameStrings.waterfallFailMsg = "You failed";
            GameStrings.searchWhenReadyLabel = "Click search when you are ready";
            GameStrings.searchingForYouMsg = "Searching for opponent";
            GameStrings.enteringMatchLabel = "Currently in match";
            GameStrings.openLabel = "Open";
            GameStrings.questsLabel2 = "Quest";
            GameStrings.wantedLabel = "WANTED";
            GameStrings.noMonsterEventMsg =
                    "No event monster near you. Put ball in skill bar to throw.";
            GameStrings.levelInsufficientMsg =
                    "1 Your level is too low for this quest. Comeback when reach level ";
            GameStrings.backgroundLabel = "Background";
            GameStrings.quickChatLabel = "Quick chat";
            GameStrings.serverLabel = "Sv";
            GameStrings.changeEquipmentLabel = "Change equipment";
            GameStrings.noEquipSettingMsg = "Please select your equipment to continue.";
            GameStrings.changeDoneSuffix = " Change successful.";
            GameStrings.setupDoneSuffix = " Set up successful.";
            GameStrings.quickLookLabel = "Choose quickly";
            GameStrings.materialLabel2 = "Ingredient";
            GameStrings.gemLabel = "Mosaic stone";
            GameStrings.bothLabel = "Both";
            GameStrings.takeAllGemLabel = "Take all mosaic stones";
            GameStrings.cutAllMaterialLabel = "Put all ingredients into chest";
            GameStrings.cutAllGemLabel = "Put all mosaic stones into chest";
            GameStrings.systemLabel = "System";
            GameStrings.disconnectedAutoLoginMsg =
                    "You were disconnected from the server and auto re-logged in at: ";
            GameStrings.activityLabel = "Activity: ";
            GameStrings.proficiencyLabel = "Master";
            GameStrings.fanpageLabel = "Fanpage";
            GameStrings.perfectLabel = "Perfect";
            GameStrings.perfectLabel2 = "Perfect Shop";
            GameStrings.noGemInsertedMsg = "You have not put seastone in yet";
            GameStrings.authorLabel = "Create ";
            GameStrings.kichLabel = "Activate";
            GameStrings.hiddenKichLabel = "Activate hide line";
            GameStrings.treasureChestLabel = "Treasure";
            GameStrings.gruuuLabel = "Gruuu..u ..u ...";
            GameStrings.gauLabel = "woof woof woof";
            GameStrings.smashLabel = "Start";
            GameStrings.addAuthorLabel = "Increase Power Boost Points";
            GameStrings.reduceAuthorLabel = "Decrease PB: ";
            GameStrings.socialLabel = "Friendly match";
            GameStrings.upgradeLevelLabel = "Super Rank";
            GameStrings.duelInviteFeeMsg =
                    "%s challenge you a PvP match. Loser will lost %s ruby.";
            GameStrings.superGemLabel = "Super stone";
            GameStrings.superGemLowerLabel = "Super stone";
            GameStrings.materialGemLabel = "Material stone";
            GameStrings.duelLabel2 = "Crew challenge";
            GameStrings.guildDuelLabel = "Crew Challenge";
            GameStrings.duelListLabel = "Participants";
            GameStrings.sortLabel = "Arrange";
            GameStrings.positionLabel = "Position ";
            GameStrings.needGemsMsg =
                    "Must have super stone and inlay stone to complete.";
            GameStrings.guildDuelFeeMsg =
                    " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            GameStrings.mergeItemsLabel = "Combine";
            GameStrings.mergeEquipLabel = "Combine Equipment";
            GameStrings.showSupportLabel = "Show Buff Skill";
            GameStrings.rabbitEarsLabel = "Phone Bunny Ears";
            GameStrings.underConstructionMsg = "Coming soon";
            GameStrings.subsidyLabel = "Level reduce: ";
            GameStrings.superEnhanceLabel = "Super Upgrade";
            GameStrings.dialEnhanceLabel = "Upgrade DIAL";
            GameStrings.enhancePlusLabel = "Upgrade +";
            GameStrings.chooseConfigMsg = "Select Resolution:";
            GameStrings.configHintMsg =
                    "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameStrings.lowLabel = "Low";
            GameStrings.veryLowLabel = "Very low";
            GameStrings.highLabel = "High";
            GameStrings.indexHeader = "--- Index ---";
            GameStrings.infoHeader = "--- Information ---";
            GameStrings.gemHeader = "--- Inlay Stone ---";
            GameStrings.fullSetHeader = "--- Full set ---";
            GameStrings.materialCategory = "Material";
            GameStrings.itemCategory = "Item";
            GameStrings.sellBeryLabel = "Sell Beri";
            GameStrings.sellBeriAmountPrompt = "How many beri do you want to sell?";
            GameStrings.unusedLabel2 = "Rate";
            GameStrings.subsidyLabel = "Level reduce: ";
            GameStrings.superEnhanceLabel = "Super Upgrade";
            GameStrings.enhancePlusLabel = "Upgrade +";
            GameStrings.chooseConfigMsg = "Select Resolution:";
            GameStrings.configHintMsg =
                    "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameStrings.lowLabel = "Low";
            GameStrings.veryLowLabel = "Very low";
            GameStrings.highLabel = "High";
            GameStrings.indexHeader = "--- Index ";
            GameStrings.infoHeader = "--- Information ---";
            GameStrings.gemHeader = "--- Inlay Stone ---";
            GameStrings.fullSetHeader = "--- Full set ---";
            GameStrings.materialCategory = "Material";
            GameStrings.itemCategory = "Item";
            GameStrings.sellBeryLabel = "Sell Beri";
            GameStrings.sellBeriAmountPrompt = "How many million Beri do you want to sell?";
            GameStrings.addPrefix = "Plus ";
            GameStrings.compareFeatureMsg =
                    "Compare the item index to currently equipped item at same level.";
            GameStrings.deleteMemoryLabel = "Clear";
            GameStrings.bagPromptMsg =
                    "Receive items and materials to resell.";
            GameStrings.unusedLabel2 = "Rate";
            GameStrings.blockInviteLabel = "Block requests";
            GameStrings.blockMessageMsg =
                    "You are currently blocking messages from strangers.";
            GameStrings.unusedLabel =
                    "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            GameStrings.chooseTakeFormat = "Do you want %s from %s?";
            GameStrings.noGiftBoxItemMsg = "You have not chosen yet.";
            GameStrings.rankSuffix = " Level ";
            GameStrings.superCamoLabel = "Super Boss";
            GameStrings.statHelpText =
                    "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
            GameStrings.rubyGiftLabel = "Give Ruby";
            GameStrings.modeNames = new String[]{
                    "PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"
            };
            GameStrings.keyboardKeys = new String[]{"Q", "W", "E", "R", "T"};
            GameStrings.statNames = new String[]{
                    "Strength", "Defense", "Vitality", "Intelligence", "Agility"
            };
            GameStrings.roleNames = new String[]{
                    "All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"
            };
            String[][] characterVariants = {new String[0],
                    {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                    {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
            String[] styleNames = {"Style 1", "Style 2"};
            GameStrings.statKeys = new String[]{
                    "Att", "Magic", "Def", "Cri", "Cri.D", "Eva"
            };
            GameStrings.skillTargetTypes =
                    new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            GameStrings.targetScopes = new String[]{
                    "all", "Personal", "allies", "enemies"
            };
            GameStrings.itemCategories = new String[]{
                    "Item", "Potion", "Gold"
            };
            GameStrings.statusEffects = new String[]{
                    "Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"
            };
            GameStrings.weaponDescriptions = new String[]{"",
                    "Fighter have limitless strength and let their hands do the talking!",
                    "A true swordman not only uses a sword but must learn everything about it",
                    "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
                    "Navigators lead the ship in the right way and can also control the weather",
                    "Shooter are heroes of the sea. This gun is my pride"};
            GameStrings.enhanceOptions = new String[]{
                    "Enhance Material", "Raw material", "Increase 50% enhance rate ",
                    "Insure Enhance", "Increase 100% enhance rate"
            };
            GameStrings.guildInfoLabels = new String[]{
                    "Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ",
                    "Ruby: ", "Announcement"
            };
            GameStrings.menuItems = new String[]{
                    "List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup",
                    "Select", "Auction", "Master & D", "Pet"
            };
            String[] crewRoles = {"Captain", "Officer", "Navigator"};
            // Several tutorial steps come as a keypad line followed by a touch line, for example
            // entries 4 and 5.
            GameStrings.tutorialHints = new String[]{
                    "Welcome to The Pirate War.\n Learn tips and secrets at forum forum.example ",
                    "Please click GUIDE to open new player tutorial or SKIP to move on.",
                    "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use",
                    "Press key to use ", "Touch to use ",
                    "Press arrow 2,4,6,8 to move", "Touch to move here",
                    "If you want to go somewhere, just touch there",
                    "Press left key to change focus", "Touch here to change focus",
                    "Touch to interact with NPC or fight with enemy",
                    "Press * for chatting", "Touch here for chatting",
                    "1 new message, press # to view the sender",
                    "1 new message, touch here to view the sender",
                    "This will show your quest",
                    "You have 2 skill bar, press 0 to switch between them ",
                    "You have 2 skill bar, touch here to switch between them",
                    "Focus to item to pick it up ", "Touch on the item to pick it up ",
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
            // Three groups of pickup choices: items, potions, then beri, and the last group has
            // only two choices.
            GameStrings.pickupOptions = new String[][]{
                    new String[]{
                            "Pick all items", "Only purple items and above",
                            "Only orange items and above", "No item"
                    },
                    new String[]{
                            "Pick all potions", "Only healing potions",
                            "Only nang_luong potions", "No potion"
                    },
                    new String[]{"Collect all beri", "Don't collect beri"}
            };
            GameStrings.potionUsageOptions = new String[]{
                    "Use when HP below ", "Use when MP below ",
                    "Use smaller potion first", "Use bigger potion first"
            };
            GameStrings.autoSkillOptions = new String[]{
                    "All Skills", "Only Basic Skills", "Turn off automatically"
            };
            GameStrings.autoAttackOptions = new String[]{
                    "Use all skills", "Use only skill ", "Turn off automatically fight",
                    "Don't use skill ", "Use skill automatically "
            };
            // Flat list of pairs: each folder key is followed by its display name, for example
            // index 0 "bg" with index 1 "Background".
            GameStrings.resourceFolderPairs = new String[]{
                    "bg", "Background", "big", "Character", "eff", "Effect",
                    "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen",
                    "hinhkhonglo", "Giant"
            };
            GameStrings.serialLabels = new String[]{"Serial No.", "PIN"};
            GameStrings.registrationFieldLabels = new String[]{
                    "Fullname", "Birth (day.month.year)", "Address", "Personal ID",
                    "Issued date(day.month.year)", "Issued place", "Phone/Email"
            };
            GameStrings.sampleRegistrationValues = new String[]{
                    "Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024",
                    "10.10.2010", "Manila", "0909123456"
            };
            String[] hintTexts = {"email/phone", "6-12 chars"};
            GameStrings.tradeStateLabels = new String[]{
                    "Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"
            };
            GameStrings.equipmentSetLabels = new String[]{
                    "Yellow uniform", "Red uniform"
            };
            GameStrings.defenseOptions = new String[]{
                    "Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower",
                    "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower",
                    "Focus Attack", "Use Buff"
            };
            GameStrings.guildTaskLabels = new String[]{
                    "Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?",
                    "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew",
                    "Let me join your party.", "Who wants to trade?"
            };
            GameStrings.levelRangeLabels = new String[]{
                    "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22",
                    "1 -> 5", " "
            };
            String[] levelPercents = {
                    "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""
            };
            GameStrings.buffDescriptions = new String[]{
                    "  - Reduce Enemy Evasion 5%",
                    "  - Reduce Enemy Reflection 5%",
                    "  - Reduce Enemy Critical, Pierce 5%",
                    "  - Deny Death",
                    "  - Increase above index to 60%",
                    "    Sát thương chuẩn 10%"
            };
            String[] levelPercents2 = {
                    "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""
            };
            GameStrings.tipTexts = new String[]{
                    "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
                    "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
                    "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
                    "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
                    "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
                    "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
            };
            GameStrings.blockOptions = new String[]{
                    "Block all", "Messages", "Friend request",
                    "Party invites", "Trade request", "Challenge request", "Show again"
            };
            GameStrings.blockDescriptions = new String[]{
                    "Block all players", "Only PM friends", "Ignore Friend requests",
                    "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests",
                    "Show pop ups"
            };
            GameStrings.chatPrefixes = new String[]{
                    "", " messaged you ", " sent friend request ",
                    " sent party invite", " wants to trade", " challenged you ", ""
            };
        } else {
            // Any other worldMode, including the 0 used when the record failed to load, takes the
            // default text set.
            GameStrings.initStrings();
        }
        // Published here, after the strings are set and before TextField2.init, the settings loads
        // and initGame run.
        instance = this;
        TextField2.init();
        // Queried once; the result drives touch sizing here and in initGame and is not read again.
        touchEnabled = ((GameCanvas) this).hasPointerEvents();
        // Night mode applies from 18:00 until 06:00
        byte nightValue = 0;
        int hour;
        // Calendar field 11 is HOUR_OF_DAY, 0 to 23. For example, hour 5 passes hour < 6 and takes
        // dayTimeMode, while hour 12 fails both tests and leaves nightMode at 0.
        if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
            nightValue = dayTimeMode;
        }
        nightMode = nightValue;
        // Either side under 200 counts, so 240 by 176 is small. On touch devices the box sizes set
        // here are overwritten a few steps later, except tallBoxHeight, which both branches set to
        // 46.
        if (GameScreen.screenWidth < 200 || GameScreen.screenHeight < 200) {
            smallScreen = true;
            MenuEntry.defaultBoxWidth = 60;
            MenuEntry.defaultBoxHeight = 20;
            MenuEntry.tallBoxHeight = 46;
            ScrollBar.defaultSize = 16;
        }

        // Touch is checked before small size, so a small touch screen gets 40 rather than 30.
        itemHeight = 36;
        if (touchEnabled) {
            itemHeight = 40;
            // effectQueue is allocated only here, so dragAt depends on touchEnabled being true
            // once a drag has started.
            effectQueue = new ObjectList();
            MenuEntry.defaultBoxHeight = 30;
            MenuEntry.tallBoxHeight = 46;
            MenuEntry.defaultBoxWidth = 70;
        } else if (smallScreen) {
            itemHeight = 30;
        }
        byte[] imageBytes;
        if ((imageBytes = MathUtil.loadFile("Main_Load_Image_Android_OK")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(imageBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                reader.readUTF();
                reader.close();
            } catch (Exception e) {
            }
        }
        // Saved server settings are loaded before initGame. SettingScreen.getInstance is called
        // before the static SettingScreen.loadSettings.
        ServerSettingsForm.getInstance().loadSettings();
        SettingScreen.getInstance();
        SettingScreen.loadSettings();
        // Runs last, after the strings, sizes and settings are in place.
        this.initGame();
    }

    /**
     * Loads fonts and tables, reads the remaining stored preference records, builds the shared
     * scenes, sizes the item panel grid from the screen, assembles the paged inventory screen,
     * then activates the login screen and submits a login. It relies on the constructor having
     * already set touchEnabled, smallScreen and the strings.
     */
    public final void initGame() {
        Fonts.load();
        MathUtil.initInverseTables();
        // Two rows of five SelectionSlot objects, all created up front so every slot exists before
        // any screen reads it.
        Player2.slots = new SelectionSlot[2][];
        for (int i = 0; i < Player2.slots.length; i++) {
            Player2.slots[i] = new SelectionSlot[5];
            for (int j = 0; j < Player2.slots[i].length; j++) {
                Player2.slots[i][j] = new SelectionSlot();
            }
        }
        // Copies element by element over textTable's length, so defaultTextTable must be at least
        // as long as textTable.
        if (worldMode == 1) {
            for (int i = 0; i < TextUtil.textTable.length; i++) {
                TextUtil.textTable[i] = TextUtil.defaultTextTable[i];
            }
        }
        byte[] touchBytes;
        // Each record below holds its value in the first byte. A missing record keeps the current
        // value, and a read error is swallowed and also keeps it; here the byte becomes
        // BattleScreen.mapMode.
        if ((touchBytes = MathUtil.loadFile("SUB_TYPETOUCH")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(touchBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                BattleScreen.mapMode = reader.readByte();
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] lowBytes;
        if ((lowBytes = MathUtil.loadFile("SUB_LOWGRAPHIC")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(lowBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                // Any nonzero byte enables low graphics and 0 disables them.
                lowGraphic = reader.readByte() != 0;
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] offBytes;
        if ((offBytes = MathUtil.loadFile("SUB_OFFBG")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(offBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                offBackground = reader.readByte() != 0;
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] qtyBytes;
        if ((qtyBytes = MathUtil.loadFile("Main_isQty")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(qtyBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                // Only the exact value 1 turns quantity mode on; any other byte turns it off.
                TextField2.quantityMode = reader.readByte() == 1;
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] soundBytes;
        // Raw bytes, not a DataInputStream: byte 0 is the sound flag and byte 1 the music flag,
        // each on only for the value 1. The record needs at least two bytes, since this read sits
        // outside any try.
        if ((soundBytes = MathUtil.loadFile("MAIN_SOUND")) != null) {
            RenderFlags.soundEnabled = soundBytes[0] == 1;
            RenderFlags.musicEnabled = soundBytes[1] == 1;
        }
        byte[] taiBytes;
        if ((taiBytes = MathUtil.loadFile("SUB_TAITHO")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(taiBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                showBackground = reader.readByte() == 1;
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] itemBytes;
        if ((itemBytes = MathUtil.loadFile("SUB_SSITEM")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(itemBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                ssItemFlag = reader.readByte();
                reader.close();
            } catch (Exception e) {
            }
        }
        byte[] spamBytes;
        if ((spamBytes = MathUtil.loadFile("SUB_SPAM")) != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(spamBytes);
            DataInputStream reader = new DataInputStream(stream);
            try {
                // Unlike the other records, a read error here resets spamFlag to 0.
                spamFlag = reader.readByte();
                reader.close();
            } catch (Exception e) {
                spamFlag = 0;
            }
        }
        // Assets are loaded before any of the scenes below are constructed.
        AssetLoader.load();
        PopupDialog.baseHeight = 15;
        // Screen2.pendingDialog gets a fresh scroller before any scene is built.
        Screen2.pendingDialog = new SpringScroller();
        new SpringScroller();
        // The scenes are created before playScreen, and playerState must exist before
        // buildActionMenu is called further down.
        worldScene = new TabbedPanel();
        playerState = new GameScene2();
        background = new Background();
        worldMap = new WorldMap();
        playScreen = new PlayScreen();
        // Only touch devices under 220 pixels tall get the compact layout.
        if (GameScreen.screenHeight < 220 && touchEnabled) {
            compactLayout = true;
        }

        ItemSlotPanel panel;
        // When the new panel reports expired, fixed dimensions of 260 wide by 240 tall replace
        // whatever ItemSlotPanel held. The panel object is kept for its expired flag and its
        // scrollStep further down.
        if ((panel = new ItemSlotPanel()).expired) {
            ItemSlotPanel.panelHeight2 = 240;
            ItemSlotPanel.panelWidth3 = 260;
        }

        // Clamps the panel width to the screen; for example, a 240-pixel-wide screen cuts 260 to
        // 240.
        if (ItemSlotPanel.panelWidth3 > GameScreen.screenWidth) {
            ItemSlotPanel.panelWidth3 = GameScreen.screenWidth;
        }

        // Leaves 55 pixels plus the header free: a 320-pixel-tall screen with headerHeight 25
        // allows 320 - 55 - 25 = 240.
        if (ItemSlotPanel.panelHeight2 > GameScreen.screenHeight - 55 - headerHeight) {
            ItemSlotPanel.panelHeight2 = GameScreen.screenHeight - 55 - headerHeight;
        }

        // The compact layout gains 30 pixels after the clamp, so the panel can end up taller than
        // the clamped height.
        if (compactLayout) {
            ItemSlotPanel.panelHeight2 += 30;
        }

        // Rows default to 28; a panel shorter than 224 is split into eight rows, for example 200 /
        // 8 = 25.
        ItemSlotPanel.rowHeight = 28;
        if (224 > ItemSlotPanel.panelHeight2) {
            ItemSlotPanel.rowHeight = ItemSlotPanel.panelHeight2 / 8;
        }

        // Small screens force 16, though the touch branch below can change it again.
        if (smallScreen) {
            ItemSlotPanel.rowHeight = 16;
        }

        // Touch devices reset margin and row height: 32 and 30 for an expired panel, 28 and 28
        // otherwise. Six rows must then fit, so a row height of 30 in a 150-tall panel becomes 150
        // / 6 = 25.
        if (touchEnabled) {
            if (panel.expired) {
                ItemSlotPanel.margin = 32;
                ItemSlotPanel.rowHeight = 30;
            } else {
                ItemSlotPanel.margin = 28;
                ItemSlotPanel.rowHeight = 28;
            }

            if (ItemSlotPanel.rowHeight * 6 > ItemSlotPanel.panelHeight2) {
                ItemSlotPanel.rowHeight = ItemSlotPanel.panelHeight2 / 6;
            }
        } else if (smallScreen) {
            ItemSlotPanel.margin = 20;
        } else {
            ItemSlotPanel.margin = 24;
        }
        
        // Columns are the width minus 60, divided by margin and capped at 6: a 260-wide panel with
        // margin 24 gives 200 / 24 = 8, capped to 6, while width 176 with margin 20 gives 116 / 20
        // = 5.
        if ((GridPanel.columns = (ItemSlotPanel.panelWidth3 - 60) / ItemSlotPanel.margin) > 6) {
            GridPanel.columns = 6;
        }
        
        // Rows per page are the height minus twice panel.scrollStep, divided by margin and also
        // capped at 6.
        if ((GridPanel.pageSize = (ItemSlotPanel.panelHeight2 - (panel.scrollStep << 1)) / ItemSlotPanel.margin) > 6) {
            GridPanel.pageSize = 6;
        }
        
        // Centres the panel horizontally. Vertically it sits 25 pixels low, less half the header:
        // with centerY 160, headerHeight 25 and height 240, panelY = 160 + 25 - 12 - 120 = 53,
        // since integer division makes 25 / 2 = 12.
        ItemSlotPanel.panelX = GameScreen.centerX - ItemSlotPanel.panelWidth3 / 2;
        ItemSlotPanel.panelY = GameScreen.centerY + 25 - headerHeight / 2 - ItemSlotPanel.panelHeight2 / 2;
        if (compactLayout) {
            ItemSlotPanel.panelY -= 15;
        }

        // pageScreenA starts at the panel's x, so its pages line up with the item grid.
        pageScreenA = new PageScreen(ItemSlotPanel.panelX);
        ObjectList menuList = new ObjectList();
        (mainMenu = new ShopMenu2(GameStrings.inventoryLabel, Player2.itemsA, (byte) 0, ItemSlotPanel.panelX)).initButtons();
        menuList.add(mainMenu);
        // Page order is fixed: inventory, equipment, information, skills, quests, and then
        // settings when present.
        menuList.add(new KeypadView(GameStrings.equipmentLabel));
        menuList.add(new UnitPanel(GameStrings.infoTitle));
        menuList.add(new ItemMenu(GameStrings.skillsLabel));
        menuList.add(new MenuPanel(GameStrings.questsLabel2));
        // The settings page is added only without touch input, so touch devices get five pages and
        // keypad devices six.
        if (!touchEnabled) {
            menuList.add(new HistoryView(GameStrings.settingsLabel, playerState.buildActionMenu()));
        }

        pageScreenA.setPages(menuList);
        // Account.init runs after an Account exists and before the login screen is created.
        account = new Account();
        Account.init();
        loginScreen = new LoginScreen();
        // The inventory panel is built over the Player2.listH list.
        inventoryPanel = new InventoryPanel3(Player2.listH);
        // The login screen is activated before submitLogin, and this is the last step of start-up.
        loginScreen.activate();
        loginScreen.submitLogin();
    }

    /**
     * Paints one frame from the bottom up: an optional black clear, currentScene, a warning banner
     * while GameScene2.menuOffsetY is positive, subDialog, then either activeDialog or the menu
     * panel or a pending MenuScreen plus notifications, then callouts, the shake fill, the message
     * log and the auto-move status. resetView between layers undoes any translation or clip a
     * layer left behind. Any exception is printed and the rest of the frame is skipped, so one
     * failing layer drops only the layers above it for that frame.
     */
    public final void renderFrame(Graphics graphics) {
        try {
            // The shared painter is pointed at this frame's Graphics first, because every later
            // draw goes through it.
            this.screenGraphics.graphics = graphics;
            if (showBackground) {
                this.screenGraphics.setColor(0);
                this.screenGraphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }
            currentScene.renderWidgets(this.screenGraphics);
            resetView(this.screenGraphics);
            // Banner strip from the top of the screen down to menuOffsetY pixels.
            if (GameScene2.menuOffsetY > 0) {
                this.screenGraphics.setColor(0);
                this.screenGraphics.fillRect(0, 0, GameScreen.screenWidth, GameScene2.menuOffsetY);
                // The banner image is loaded lazily: the frame that loads it does not draw it, and
                // drawing starts on the next frame.
                if (Theme.spareSprite28 == null) {
                    Theme.spareSprite28 = GameImage.loadResource("/interface/plus12_2.png");
                } else {
                    this.screenGraphics.drawImage(Theme.spareSprite28, 0, 0, 0);
                }
                // The warning text is skipped while noticeFont is still null.
                if (Fonts.noticeFont != null) {
                    Fonts.noticeFont.drawText(this.screenGraphics, GameStrings.playTimeWarningMsg, bannerY + 13, 1, 0);
                }
            }
            if (subDialog != null) {
                subDialog.renderWidgets(this.screenGraphics);
            }
            // activeDialog hides the menu panel, MenuScreen and notifications; without it, an
            // active menu panel wins over a pending MenuScreen.
            if (activeDialog != null) {
                activeDialog.renderWidgets(this.screenGraphics);
            } else {
                if (menuPanel.active) {
                    menuPanel.draw(this.screenGraphics);
                } else if (MenuScreen.sendPending) {
                    MenuScreen.getInstance().renderWidgets(this.screenGraphics);
                }
                BattleScreen.paintNotifications(this.screenGraphics, false);
            }
            // The callout and info panel are drawn only when GameScene2 reports action 2 as not
            // allowed, and the info panel also needs a player.
            if (!GameScene2.isActionAllowed((byte) 2)) {
                resetView(this.screenGraphics);
                BattleScreen.paintCallout(this.screenGraphics);
                if (GameScene2.player != null) {
                    BattleScreen.paintInfoPanel(this.screenGraphics);
                }
            }
            resetView(this.screenGraphics);
            // Black fill over everything drawn so far; the message log and auto-move status below
            // still show on top of it.
            if (shakeTimer > 0) {
                this.screenGraphics.setColor(0);
                this.screenGraphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }
            // Message log: first 20 lines on the left edge, the rest on the right edge
            if (GameScene2.showMessageLog) {
                for (int i = 0; i < messageQueue.size(); i++) {
                    String message = (String) messageQueue.get(i);
                    if (i < 20) {
                        // Entry i sits at screenHeight - lineHeight * (i + 1): with height 320 and
                        // lineHeight 15, entry 0 is at 305 and entry 19 at 20. Each entry is drawn
                        // in the small font, then again one pixel up and to the left in the
                        // outline font.
                        Fonts.smallFont.drawText(this.screenGraphics, message, 0, GameScreen.screenHeight - lineHeight - i * lineHeight, 0);
                        Fonts.outlineFont.drawText(this.screenGraphics, message, -1, GameScreen.screenHeight - lineHeight - i * lineHeight - 1, 0);
                    } else {
                        // Entries from 20 on restart at the bottom, anchored at x = screenWidth,
                        // so entry 20 lands on the same row as entry 0 on the left.
                        Fonts.smallFont.drawText(this.screenGraphics, message, GameScreen.screenWidth,
                                GameScreen.screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                        Fonts.outlineFont.drawText(this.screenGraphics, message, GameScreen.screenWidth - 1,
                                GameScreen.screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
                    }
                }
            }
            AutoMoveHelper.drawStatus(this.screenGraphics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one game step: counters and timers, callout and banner updates, input and update
     * for the topmost layer, the scene reset, then the clearing of one-shot pointer flags. An
     * exception is printed and skips the remaining steps of that tick, including the pointer flag
     * clears.
     */
    public final void tick() {
        try {
            // The counter runs from 1 to 12000 and then wraps to 0; frameIndex is a quarter of it,
            // so tickCounter 4003 gives frameIndex 1000.
            if (++tickCounter > 12000) {
                tickCounter = 0;
            }
            frameIndex = tickCounter / 4;
            // Idle countdown: every press resets it to 4500 and each tick lowers it, stopping at
            // 0.
            if (reconnectTimer > 0) {
                reconnectTimer--;
            }
            // The wall clock is read only on every fifth tick, when the counter is 0, 5, 10 and so
            // on.
            if (tickCounter % 5 == 0) {
                lastTickTime = System.currentTimeMillis();
            }
            if (shakeTimer > 0) {
                // The shake drops by a tenth of the screen height each tick, 32 on a 320-tall
                // screen, so a value of 100 passes 68, 36 and 4 before it goes negative and the
                // black fill stops.
                shakeTimer -= GameScreen.screenHeight / 10;
            }
            BattleScreen.updateCallout();
            BattleScreen.updateBanners();
            // In follow mode, callouts and banners advance twice per tick.
            if (GameScene2.followMode) {
                BattleScreen.updateCallout();
                BattleScreen.updateBanners();
            }
            // Only one layer gets input per tick: activeDialog first, then an active menu panel,
            // then subDialog, then a pending MenuScreen, and otherwise currentScene.
            if (activeDialog != null) {
                activeDialog.reset();
            } else {
                BattleScreen.updateNotifications();
                if (menuPanel.active) {
                    menuPanel.close();
                    menuPanel.tick();
                } else if (subDialog != null) {
                    subDialog.reset();
                } else if (MenuScreen.sendPending) {
                    MenuScreen.getInstance().handleKeyPrimary();
                    MenuScreen.getInstance().tickWidgets();
                } else {
                    // The scene handles keys before its widget update, the same order used for
                    // MenuScreen.
                    currentScene.handleKeyPrimary();
                    currentScene.tickWidgets();
                }
            }
            // currentScene is reset on every tick, even while a dialog takes the input.
            currentScene.reset();
            // Pointer release and click are one-tick events: the handlers above could see them,
            // and they end here.
            pointerReleased = false;
            // panTimer counts down, and panning ends on the tick it reaches 0; a timer already at
            // 0 is left alone.
            if (GameScene2.panTimer > 0 && --GameScene2.panTimer == 0) {
                GameScene2.panning = false;
            }
            pointerClicked = false;
            // messageTimer is lowered only while positive, so it never goes below 0.
            if (messageTimer <= 0) {
                return;
            }

            messageTimer--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the game server endpoint and starts the connection. worldMode 1 always uses its own
     * fixed endpoint; otherwise serverIndex 0 to 4 picks one of five entries, with indices 1 and 2
     * on one host but different ports, and any other index a fallback entry. The packet handler is
     * registered before connecting, and useAltServer is cleared so that connection failures are
     * reported by showErrorMessage.
     */
    public static void connectToServer() {
        useAltServer = false;
        Connection2.setHandler(PacketHandler.getInstance());
        String serverAddress;
        int port;
        if (worldMode == 1) {
            serverAddress = "203.0.113.1";
            port = 2228;
        } else if (serverIndex == 0) {
            serverAddress = "203.0.113.2";
            port = 2228;
        } else if (serverIndex == 1) {
            serverAddress = "203.0.113.3";
            port = 2228;
        } else if (serverIndex == 2) {
            serverAddress = "203.0.113.3";
            port = 2239;
        } else if (serverIndex == 3) {
            serverAddress = "203.0.113.4";
            port = 2228;
        } else if (serverIndex == 4) {
            serverAddress = "203.0.113.5";
            port = 2239;
        } else {
            serverAddress = "203.0.113.2";
            port = 2220;
        }
        // A server configured in the settings overrides the built-in list
        if (ServerSettingsForm.getInstance().useServer) {
            serverAddress = ServerSettingsForm.getInstance().IPSERVER;
            port = ServerSettingsForm.getInstance().serverPort;
        }
        Connection2.getInstance().connect(serverAddress, port);
        pendingMessage = "";
    }

    /**
     * Connects to the alternate endpoint on a fixed port, 2229. worldMode 1 has its own host;
     * otherwise serverRotation picks one of two hosts by parity. Setting useAltServer keeps
     * showErrorMessage silent until connectToServer clears the flag.
     */
    public static void connectToAltServer() {
        useAltServer = true;
        Connection2.setHandler(PacketHandler.getInstance());
        String serverAddress;
        if (worldMode == 1) {
            serverAddress = "203.0.113.1";
        } else if (serverRotation % 2 == 0) {
            serverAddress = "203.0.113.2";
        } else {
            serverAddress = "203.0.113.3";
        }
        Connection2.getInstance().connect(serverAddress, 2229);
    }

    /**
     * Moves the painter back by its own current offset and restores a full-screen clip, so the
     * next layer draws in screen coordinates whatever the previous layer left set.
     */
    public static void resetView(CanvasPainter c) {
        c.translate(-c.getOffsetX(), -c.getOffsetY());
        c.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Routes a key press in two steps. First the raw code goes to the topmost input owner
     * (activeDialog, subDialog, a pending MenuScreen, or else currentScene). Then it is recorded
     * in the keyPressed and keyHeld slot tables that screens poll. Every press also restarts
     * reconnectTimer at 4500 and calls AutoLogin.decrementCount.
     */
    public final void handlePress(int keyCode) {
        reconnectTimer = 4500;
        AutoLogin.decrementCount();
        // In quantity mode the code is remembered only if it is an ASCII digit, a code from 65
        // ('A') to 122 ('z'), newline 10, backspace 8, carriage return 13 or space 32; other codes
        // leave the previous lastKeyCode in place.
        if (TextField2.quantityMode && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
            lastKeyCode = keyCode;
        }
        int key = keyCode;
        // This order differs from tick because the menu panel is not consulted, so with the panel
        // open and no dialog, a press still reaches MenuScreen or currentScene.
        if (activeDialog != null) {
            activeDialog.onItemChosen(key);
        } else if (subDialog != null) {
            subDialog.onItemChosen(key);
        } else if (MenuScreen.sendPending) {
            MenuScreen menu = MenuScreen.getInstance();
            int inner = key;
            MenuScreen menu1 = menu;
            menu.input.handleKey(inner);
        } else {
            currentScene.onTick(key);
        }
        // On a touch device the first key press sets chatMuted, which from then on makes
        // isKeyInputEnabled and isTouchMode return true.
        if (!GameScene2.chatMuted && touchEnabled) {
            GameScene2.chatMuted = true;
        }
        int code = key;
        // Letter and soft keys map straight to key slots; others fall through to the keypad mapping below
        int handled = 0;
        // ASCII lowercase letters map to slots 31 to 51; for example 'a' (97) goes to 34, 'w'
        // (119) to 32 and 'b' (98) to 51. Setting handled to 1 skips the second stage, while -21
        // and 'l' (108) leave it at 0 and so continue into it.
        switch (key) {
            case -22:
                keyPressed[41] = true;
                keyHeld[41] = true;
                handled = 1;
                break;
            case -21:
                keyPressed[40] = true;
                keyHeld[40] = true;
                break;
            case 97:
                keyPressed[34] = true;
                keyHeld[34] = true;
                handled = 1;
                break;
            case 98:
                keyPressed[51] = true;
                keyHeld[51] = true;
                handled = 1;
                break;
            case 99:
                keyPressed[48] = true;
                keyHeld[48] = true;
                handled = 1;
                break;
            case 100:
                keyPressed[36] = true;
                keyHeld[36] = true;
                handled = 1;
                break;
            case 101:
                keyPressed[43] = true;
                keyHeld[43] = true;
                handled = 1;
                break;
            case 103:
                keyPressed[31] = true;
                keyHeld[31] = true;
                handled = 1;
                break;
            case 104:
                keyPressed[33] = true;
                keyHeld[33] = true;
                handled = 1;
                break;
            case 105:
                keyPressed[46] = true;
                keyHeld[46] = true;
                // In quantity mode outside a pending MenuScreen, 'i' goes on to the second stage,
                // where lastKeyCode 105 also lights slot 29, so one press sets both 46 and 29.
                handled = TextField2.quantityMode && !MenuScreen.sendPending ? 0 : 1;
                break;
            case 106:
                keyPressed[35] = true;
                keyHeld[35] = true;
                handled = 1;
                break;
            case 107:
                keyPressed[37] = true;
                keyHeld[37] = true;
                handled = 1;
                break;
            case 108:
                keyPressed[39] = true;
                keyHeld[39] = true;
                break;
            case 109:
                keyPressed[42] = true;
                keyHeld[42] = true;
                handled = 1;
                break;
            case 111:
                keyPressed[44] = true;
                keyHeld[44] = true;
                handled = 1;
                break;
            case 112:
                keyPressed[50] = true;
                keyHeld[50] = true;
                handled = 1;
                break;
            case 113:
                keyPressed[47] = true;
                keyHeld[47] = true;
                handled = 1;
                break;
            case 115:
                keyPressed[38] = true;
                keyHeld[38] = true;
                handled = 1;
                break;
            case 119:
                keyPressed[32] = true;
                keyHeld[32] = true;
                handled = 1;
                break;
            case 120:
                keyPressed[49] = true;
                keyHeld[49] = true;
                handled = 1;
                break;
            case 121:
                keyPressed[45] = true;
                keyHeld[45] = true;
                // 'y' works the same way: in that mode it lights 45 here and 25 in the second
                // stage.
                handled = TextField2.quantityMode && !MenuScreen.sendPending ? 0 : 1;
        }
        // In quantity mode, lastKeyCode turns r/R, t/T, y/Y, u/U and i/I into slots 21, 23, 25, 27
        // and 29, the same slots as the digits 1, 3, 5, 7 and 9; for example, 't' (116) sets slot
        // 23 just as '3' does.
        if (handled == 0) {
            if (TextField2.quantityMode && !MenuScreen.sendPending) {
                if (lastKeyCode != 114 && lastKeyCode != 82) {
                    if (lastKeyCode != 116 && lastKeyCode != 84) {
                        if (lastKeyCode != 121 && lastKeyCode != 89) {
                            if (lastKeyCode != 117 && lastKeyCode != 85) {
                                if (lastKeyCode == 105 || lastKeyCode == 73) {
                                    keyPressed[29] = true;
                                    keyHeld[29] = true;
                                }
                            } else {
                                keyPressed[27] = true;
                                keyHeld[27] = true;
                            }
                        } else {
                            keyPressed[25] = true;
                            keyHeld[25] = true;
                        }
                    } else {
                        keyPressed[23] = true;
                        keyHeld[23] = true;
                    }
                } else {
                    keyPressed[21] = true;
                    keyHeld[21] = true;
                }
            }
            // Keypad stage: device codes -1 to -7 go to slots 2, 8, 4, 6, 5, 12 and 13. Enter
            // arrives as -5 or newline 10, and both use slot 5; '#' (35) goes to 11 and '*' (42)
            // to 10.
            switch (code) {
                case -7:
                    keyPressed[13] = true;
                    keyHeld[13] = true;
                    break;
                case -6:
                    keyPressed[12] = true;
                    keyHeld[12] = true;
                    break;
                case -5:
                case 10:
                    keyPressed[5] = true;
                    keyHeld[5] = true;
                    break;
                case -4:
                    keyPressed[6] = true;
                    keyHeld[6] = true;
                    break;
                case -3:
                    keyPressed[4] = true;
                    keyHeld[4] = true;
                    break;
                case -2:
                    keyPressed[8] = true;
                    keyHeld[8] = true;
                    break;
                case -1:
                    keyPressed[2] = true;
                    keyHeld[2] = true;
                    break;
                case 35:
                    keyPressed[11] = true;
                    keyHeld[11] = true;
                    break;
                case 42:
                    keyPressed[10] = true;
                    keyHeld[10] = true;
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
                    // Digits use code - 28, so '0' (48) lands on slot 20 and '9' (57) on slot 29.
                    keyPressed[code - 28] = true;
                    keyHeld[code - 28] = true;
            }
        }
    }

    /**
     * Clears the slots a release maps to, running both switches for every code with no handled
     * check. The soft keys -6 and -7, '#', '*' and the digits clear only keyPressed, so their
     * keyHeld slot stays set until clearKeys or clearKey runs. In quantity mode lastKeyCode also
     * goes back to 0.
     */
    public final void handleRelease(int keyCode) {
        if (TextField2.quantityMode) {
            lastKeyCode = 0;
        }
        int key = keyCode;
        int code = keyCode;
        switch (keyCode) {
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
            case 98:
                keyPressed[51] = false;
                keyHeld[51] = false;
                break;
            case 99:
                keyPressed[48] = false;
                keyHeld[48] = false;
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
            case 105:
                keyPressed[46] = false;
                keyHeld[46] = false;
                break;
            case 106:
                keyPressed[35] = false;
                keyHeld[35] = false;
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
            case 112:
                keyPressed[50] = false;
                keyHeld[50] = false;
                break;
            case 113:
                keyPressed[47] = false;
                keyHeld[47] = false;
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
        }

        switch (code) {
            case -7:
                keyPressed[13] = false;
                break;
            case -6:
                keyPressed[12] = false;
                break;
            case -5:
            case 10:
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
            case 35:
                keyPressed[11] = false;
                break;
            case 42:
                keyPressed[10] = false;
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
                keyPressed[code - 28] = false;
        }

    }

    /**
     * Tracks a moving pointer and tells a tap from a drag. Until the pointer has moved 15 pixels
     * or more on either axis from the press start, only the position updates: a press at (100,
     * 100) moved to (110, 116) has dy = 16, so dragStarted turns on. After that, each call appends
     * an EmptyMessage to effectQueue. Any move clears pointerClicked.
     */
    public final void dragAt(int x, int y) {
        pointerClicked = false;
        pointerX = x;
        pointerY = y;
        if (dragStarted) {
            effectQueue.add(new EmptyMessage((byte) 0));
        } else if (MathUtil.abs(pointerX - pointerStartX) >= 15 || MathUtil.abs(pointerY - pointerStartY) >= 15) {
            dragStarted = true;
        }
    }

    /**
     * Starts a pointer gesture: it restarts the idle timer as a key press does, resets every
     * gesture flag and records the start point that dragAt and isPressStartIn measure from.
     */
    public final void pressAt(int x, int y) {
        AutoLogin.decrementCount();
        reconnectTimer = 4500;
        pointerPressed = true;
        dragStarted = false;
        pointerClicked = false;
        pointerDragged = false;
        pointerCancelled = false;
        pointerStartX = x;
        pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Ends a gesture, which counts as a click only if no drag began and it was not cancelled. Both
     * key tables are wiped first, and pointerDragged is set to true only after those clears, so
     * isHeldIn still matches the release point until a later clear.
     */
    public final void releaseAt(int x, int y) {
        if (!dragStarted && !pointerCancelled) {
            pointerClicked = true;
        }
        clearAllKeys();
        clearKeys();
        pointerPressed = false;
        pointerDragged = true;
        dragStarted = false;
        pointerReleased = true;
        pointerCancelled = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears every keyHeld slot but leaves keyPressed; like every clear helper, it also resets
     * pointerPressed and pointerDragged.
     */
    public static void clearKeys() {
        pointerDragged = false;
        pointerPressed = false;
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    /**
     * Single-slot form of clearKeys; i must be from 0 to 54.
     */
    public static void clearKey(int i) {
        pointerDragged = false;
        pointerPressed = false;
        keyHeld[i] = false;
    }

    /**
     * Clears every keyPressed slot but leaves keyHeld, plus the two pointer flags. A full wipe
     * needs this together with clearKeys, as releaseAt and the dialog-closing methods do.
     */
    public static void clearAllKeys() {
        pointerDragged = false;
        pointerPressed = false;
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    /**
     * Single-slot form of clearAllKeys; it still drops both pointer flags.
     */
    public static void clearKeyAt(int i) {
        pointerDragged = false;
        pointerPressed = false;
        keyPressed[i] = false;
    }

    /**
     * Full input reset: both key tables, keyLatched and every pointer flag except
     * pointerCancelled. Pointer positions are kept.
     */
    public static void resetInput() {
        clearAllKeys();
        clearKeys();
        pointerPressed = false;
        pointerDragged = false;
        for (int i = 0; i < keyLatched.length; i++) {
            keyLatched[i] = false;
        }
        pointerClicked = false;
        dragStarted = false;
        pointerReleased = false;
        pointerPressed = false;
    }

    /**
     * True while a press is down or pointerDragged is set and the pointer lies in the rectangle;
     * isPointerIn gives the bounds.
     */
    public static boolean isHeldIn(int x, int y, int w, int h) {
        if (!pointerPressed && !pointerDragged) {
            return false;
        } else {
            return isPointerIn(x, y, w, h);
        }
    }

    /**
     * True only during the tick after a release judged a click, since tick clears pointerClicked;
     * the test uses the release position.
     */
    public static boolean isClickedIn(int x, int y, int w, int h) {
        if (!pointerClicked) {
            return false;
        } else {
            return isPointerIn(x, y, w, h);
        }
    }

    /**
     * The bounds are inclusive at both ends, so x = 10 and w = 20 match pointerX from 10 through
     * 30, which is 21 columns.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same inclusive test against where the gesture began, so a drag that ends elsewhere still
     * counts for the rectangle it started in.
     */
    public static boolean isPressStartIn(int x, int y, int w, int h) {
        if (pointerStartX >= x && pointerStartX <= x + w && pointerStartY >= y && pointerStartY <= y + h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * AutoTarget.handleServerMessage may take the text; when it returns true, no popup opens and
     * activeDialog stays as it was. Otherwise a new PopupDialog in mode 0 replaces activeDialog
     * and drops any dialog already open.
     */
    public static void showPopup(String text, ObjectList list, boolean flag) {
        if (AutoTarget.handleServerMessage(text, list)) {
            return;
        } else {
            PopupDialog popup;
            (popup = new PopupDialog()).open(text, list, flag, (byte) 0);
            activeDialog = popup;
        }
    }

    /**
     * Popup in mode 9 with the flag fixed to false; it skips the AutoTarget check.
     */
    public static void showPopupList(String text, ObjectList list) {
        PopupDialog popup;
        (popup = new PopupDialog()).open(text, list, false, (byte) 9);
        activeDialog = popup;
    }

    /**
     * Titled variant that passes true for the flag and, unlike showPopup, skips the AutoTarget
     * check.
     */
    public static void showPopupWithTitle(String text, ObjectList list, String title) {
        PopupDialog popup;
        (popup = new PopupDialog()).open(text, list, true, title);
        activeDialog = popup;
    }

    /**
     * Wraps one button in a new list and goes through showPopup, so AutoTarget can still intercept
     * the text.
     */
    public static void showPopupWithButton(String text, MenuEntry button, boolean flag) {
        ObjectList list;
        (list = new ObjectList()).add(button);
        showPopup(text, list, flag);
    }

    /**
     * Goes through showPopup with an empty button list and the flag set to true.
     */
    public static void showPopupText(String text) {
        showPopup(text, new ObjectList(), true);
    }

    /**
     * Message-only popups with no list: mode 1 here and mode 8 in showAltDialog, both with 0 as
     * the last argument.
     */
    public static void showDialog(String text, boolean flag) {
        PopupDialog popup;
        (popup = new PopupDialog()).open(text, null, flag, (byte) 1, 0);
        activeDialog = popup;
    }

    public static void showAltDialog(String text, boolean flag) {
        PopupDialog popup;
        (popup = new PopupDialog()).open(text, null, flag, (byte) 8, 0);
        activeDialog = popup;
    }

    /**
     * Mode 6 popup that also forwards the caller's type value and list.
     */
    public static void showTypedDialog(String text, boolean flag, int type, ObjectList list) {
        PopupDialog popup;
        (popup = new PopupDialog()).open(text, list, flag, (byte) 6, type);
        activeDialog = popup;
    }

    /**
     * Unlike the popup helpers, these input and choice builders return the dialog and do not
     * assign activeDialog themselves.
     */
    public static InputDialog showInputDialog(String text, MenuEntry button, String title) {
        InputDialog dialog;
        (dialog = new InputDialog()).showInput(text, button, true, title);
        return dialog;
    }

    /**
     * Choice list with no button and an empty string as the last argument; the button variant
     * below always uses style 0.
     */
    public static InputDialog showChoiceDialog(String[] options, String title, short style) {
        InputDialog dialog;
        (dialog = new InputDialog()).showChoices(options, title, style, null, "");
        return dialog;
    }

    public static InputDialog showChoiceDialogWithButton(String[] options, String title, MenuEntry button) {
        InputDialog dialog;
        (dialog = new InputDialog()).showChoices(options, title, (short) 0, button, "");
        return dialog;
    }

    /**
     * Returns the opened shop without placing it in any dialog layer.
     */
    public static ShopMenu openShop(String text, ObjectList list) {
        ShopMenu shop;
        (shop = new ShopMenu()).open(text, list);
        return shop;
    }

    /**
     * Builds a scrolling StoryScreen for a list of pages, each given 80 pixels of height. An empty
     * list returns the new screen with no layout applied and no sprites loaded. Otherwise it sizes
     * a box of at most 190 by 200 (clamped to the screen, keeping 26 pixels of height free),
     * centres it, sets the scroll range, adds a Close button and loads the match sprites once.
     */
    public static StoryScreen createStoryScreen(ObjectList items) {
        StoryScreen screen;
        StoryScreen created = screen = new StoryScreen();
        ObjectList list = items;
        StoryScreen target = created;
        if (list.size() != 0) {
            target.pageList.clear();
            target.storyWidth = 190;
            target.storyHeight = 200;
            target.itemSpacing = 80;
            if (target.storyWidth > GameScreen.screenWidth) {
                target.storyWidth = GameScreen.screenWidth;
            }

            if (target.storyHeight > GameScreen.screenHeight - 26) {
                target.storyHeight = GameScreen.screenHeight - 26;
            }

            target.storyX = GameScreen.screenWidth / 2 - target.storyWidth / 2;
            // Short lists shrink the box to fit and do not scroll: 2 pages give 2 * 80 + 10 = 170
            // < 200, so the height becomes 170 and the scroll range 0. Longer lists keep the
            // height and scroll by count * 80 - (height - 15); for example, 3 pages in a 200-tall
            // box scroll 240 - 185 = 55.
            if (list.size() * target.itemSpacing + 10 < target.storyHeight) {
                target.storyHeight = list.size() * target.itemSpacing + 10;
                // The box sits 13 pixels below centre: with screen height 320 and box height 170,
                // y = 160 - 85 + 13 = 88.
                target.storyY = GameScreen.screenHeight / 2 - target.storyHeight / 2 + 13;
                target.scroller = new ScrollPhysics(target.storyX, target.storyY, target.storyWidth, target.storyHeight - 16, 0, false);
            } else {
                target.storyY = GameScreen.screenHeight / 2 - target.storyHeight / 2 + 13;
                target.scroller = new ScrollPhysics(target.storyX, target.storyY, target.storyWidth, target.storyHeight - 16,
                        list.size() * target.itemSpacing - (target.storyHeight - 15), false);
            }
            target.pageList = list;
            target.closeButton = new MenuEntry(GameStrings.closeLabel, -1, target);
            // positionWidget returns the widget to keep, so its result replaces closeButton.
            target.closeButton = Theme.positionWidget(target.closeButton, 2);
            // When isTouchMode is true, the Close button is also wired as leftWidget and
            // lowerWidget.
            if (isTouchMode()) {
                target.leftWidget = target.closeButton;
                target.lowerWidget = target.closeButton;
            }

            // All three sprites reload if any one is missing. worldMode 1 picks the match_e sheet
            // and other modes match.png, each passed to SpriteAnimation with 93 and 23.
            if (Theme.spareSprite44 == null || Theme.spareSprite43 == null || Theme.spareTexture98 == null) {
                Theme.spareSprite44 = GameImage.loadResource("/interface/fightmatch.png");
                Theme.spareSprite43 = GameImage.loadResource("/interface/starmatch.png");
                if (worldMode == 1) {
                    Theme.spareTexture98 = new SpriteAnimation(GameImage.loadResource("/interface/match_e.png"), 93, 23);
                } else {
                    Theme.spareTexture98 = new SpriteAnimation(GameImage.loadResource("/interface/match.png"), 93, 23);
                }
            }
        }

        return screen;
    }

    /**
     * Plain setters; unlike closeActiveDialog, they leave the key state alone.
     */
    public static void setActiveDialog(MenuItem2 c) {
        activeDialog = c;
    }

    public static void setSubDialog(MenuItem2 c) {
        subDialog = c;
    }

    public static void setMenuPanel(MenuPanel2 c) {
        menuPanel = c;
    }

    /**
     * Removes both dialog layers and wipes both key tables, so a key still marked from the closing
     * press is not read again by the scene; the scene's counts are then cleared when a scene is
     * set.
     */
    public static void closeAllDialogs() {
        activeDialog = null;
        subDialog = null;
        clearAllKeys();
        clearKeys();
        if (currentScene != null) {
            currentScene.clearCounts();
        }
    }

    /**
     * Same as closeAllDialogs but keeps subDialog, which then becomes the top layer.
     */
    public static void closeActiveDialog() {
        activeDialog = null;
        clearAllKeys();
        clearKeys();
        if (currentScene != null) {
            currentScene.clearCounts();
        }
    }

    /**
     * Exact opposite of hasActiveDialog. Both read menuPanel.active, so menuPanel must be
     * non-null, and it is null after clears.
     */
    public static boolean isNoDialogOpen() {
        if (!menuPanel.active && activeDialog == null && subDialog == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests keyPressed only, not keyHeld, for one of four directions, 0 to 3, each accepting a
     * device-code slot, a digit and a letter: 0 uses slots 4, 24 ('4') and 34 ('a'); 1 uses 2, 22
     * ('2') and 32 ('w'); 2 uses 6, 26 ('6') and 36 ('d'); 3 uses 8, 28 ('8') and 38 ('s'). Any
     * other value returns false.
     */
    public static boolean isMovementKeyHeld(int keyCode) {
        switch (keyCode) {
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
        }

        return false;
    }

    /**
     * Clears the same three keyPressed slots per direction, leaving keyHeld and the pointer flags
     * untouched.
     */
    public static void clearMovementKey(int keyCode) {
        switch (keyCode) {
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
        }

    }

    /**
     * Maps action numbers 0 to 16 to slots through isKeyDown, so a slot counts whether it is
     * pressed or still held. Most actions pair a keypad slot with a letter: 0 is soft key -6 or
     * -21, 2 is -7 or -22, 5 is Enter, '5' or 'j', 6 is '0' or 'e', 8 is '#' or 'o', and 10 is '*'
     * or 'y'. Actions 11 to 16 are the letters i, q, c, x, p and b alone, and unknown numbers
     * return false.
     */
    public static boolean isActionKeyHeld(int keyCode) {
        switch (keyCode) {
            case 0:
                if (!isKeyDown(12) && !isKeyDown(40)) {
                    break;
                }

                return true;
            case 1:
                // Slot 21 is the digit '1', and in quantity mode also 'r'; likewise 23, 25, 27 and
                // 29 answer to 't', 'y', 'u' and 'i'.
                if (!isKeyDown(21) && !isKeyDown(31)) {
                    break;
                }

                return true;
            case 2:
                if (!isKeyDown(13) && !isKeyDown(41)) {
                    break;
                }

                return true;
            case 3:
                if (!isKeyDown(23) && !isKeyDown(33)) {
                    break;
                }

                return true;
            case 4:
                if (isKeyDown(42)) {
                    return true;
                }
                break;
            case 5:
                if (!isKeyDown(5) && !isKeyDown(25) && !isKeyDown(35)) {
                    break;
                }

                return true;
            case 6:
                if (!isKeyDown(20) && !isKeyDown(43)) {
                    break;
                }

                return true;
            case 7:
                if (!isKeyDown(27) && !isKeyDown(37)) {
                    break;
                }

                return true;
            case 8:
                if (!isKeyDown(11) && !isKeyDown(44)) {
                    break;
                }

                return true;
            case 9:
                if (!isKeyDown(29) && !isKeyDown(39)) {
                    break;
                }

                return true;
            case 10:
                if (!isKeyDown(10) && !isKeyDown(45)) {
                    break;
                }

                return true;
            case 11:
                if (isKeyDown(46)) {
                    return true;
                }
                break;
            case 12:
                if (isKeyDown(47)) {
                    return true;
                }
                break;
            case 13:
                if (isKeyDown(48)) {
                    return true;
                }
                break;
            case 14:
                if (isKeyDown(49)) {
                    return true;
                }
                break;
            case 15:
                if (isKeyDown(50)) {
                    return true;
                }
                break;
            case 16:
                if (isKeyDown(51)) {
                    return true;
                }
        }

        return false;
    }

    /**
     * Clears the keyPressed slots behind an action, and each clearKeyAt also drops pointerPressed
     * and pointerDragged. Action 10 is the only case that also clears keyHeld, for '*' and 'y';
     * for the other actions isActionKeyHeld can stay true while a slot is still held.
     */
    public static void clearActionKey(int keyCode) {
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
        }

    }

    /**
     * Scans for the matching index instead of indexing directly, so a keyCode outside 0 to 54
     * returns false instead of throwing.
     */
    public static boolean isKeyDown(int keyCode) {
        for (int i = 0; i < keyPressed.length; i++) {
            if (i == keyCode && (keyPressed[i] || keyHeld[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any slot in either table is set.
     */
    public static boolean isAnyKeyHeld() {
        for (int i = 0; i < keyPressed.length; i++) {
            if (keyPressed[i] || keyHeld[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when quantity mode is on or GameScene2.chatMuted is set; handlePress sets chatMuted on
     * touch devices at the first key press.
     */
    public static boolean isKeyInputEnabled() {
        if (!TextField2.quantityMode && !GameScene2.chatMuted) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false only for a device with pointer events while key input is still off. A device
     * without pointer events, or one where keys have been used, gets true.
     */
    public static boolean isTouchMode() {
        if (touchEnabled && !isKeyInputEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both helpers always return false.
     */
    public static boolean isFalse() {
        return false;
    }

    public static boolean isFalseAlt() {
        return false;
    }

    /**
     * True if any of activeDialog, subDialog or an active menu panel is present; menuPanel must be
     * non-null.
     */
    public static boolean hasActiveDialog() {
        if (activeDialog == null && subDialog == null && !menuPanel.active) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the connection error popup unless the alternate server is in use. A pendingMessage
     * longer than 10 characters replaces the default text and is consumed, while a shorter one
     * stays. Outside the background and play screens, a GameScene2.menuEntry12 button is added and
     * the mode 9 list popup is used. On those two screens only the playerState button appears,
     * through showPopup, which AutoTarget may intercept.
     */
    public static void showErrorMessage() {
        if (!useAltServer) {
            String s = GameStrings.connectionErrorMsg;
            if (pendingMessage != null && pendingMessage.length() > 10) {
                s = pendingMessage;
                pendingMessage = "";
            }

            int i = 0;
            ObjectList c = new ObjectList();
            if (currentScene != background && currentScene != playScreen) {
                c.add(GameScene2.menuEntry12);
                i = 1;
            }

            c.add(playerState.menuEntry13Secondary);
            if (i != 0) {
                showPopupList(s, c);
            } else {
                showPopup(s, c, false);
            }

        }
    }

    // Current time of day in UTC+7 as "Hh M'"
    public static String currentGameTime() {
        // Hours are total epoch hours plus 7, modulo 24, and minutes are total minutes modulo 60,
        // with no zero padding: 23:05 UTC gives (23 + 7) % 24 = 6, so "6h 5'".
        long currentTimeMillis = System.currentTimeMillis();
        return new StringBuffer(String.valueOf((currentTimeMillis / 1000L / 60L / 60L + 7L) % 24L)).append("h ")
                .append(currentTimeMillis / 1000L / 60L % 60L).append("'").toString();
    }

    /**
     * Reports the same value as the lowGraphic field.
     */
    public static boolean isLowGraphic() {
        if (lowGraphic) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nulls or zeroes every static, including instance, the key tables and menuPanel. Afterwards
     * the input handlers, isNoDialogOpen and hasActiveDialog fail on null until initStatics
     * reallocates them. initStatics does not restore touchEnabled, itemHeight or the scene
     * references; the constructor and initGame set those.
     */
    public static void clears() {
        nightMode = 0;
        // worldMode returns to 0, the default-text path, until Main_IPWORLD is read again.
        worldMode = 0;
        lowGraphic = false;
        instance = null;
        keyHeld = null;
        keyLatched = null;
        keyPressed = null;
        pointerPressed = false;
        pointerDragged = false;
        pointerClicked = false;
        dragStarted = false;
        pointerReleased = false;
        pointerCancelled = false;
        smallScreen = false;
        offBackground = false;
        compactLayout = false;
        showBackground = false;
        touchEnabled = false;
        pointerX = 0;
        pointerY = 0;
        pointerStartX = 0;
        pointerStartY = 0;
        lastTickTime = 0;
        lastFrameTime = 0;
        // headerHeight and lineHeight end at 0 here, whereas initStatics restores 25 and 15.
        headerHeight = 0;
        lineHeight = 0;
        itemHeight = 0;
        shakeTimer = 0;
        tickCounter = 0;
        frameIndex = 0;
        bannerY = 0;
        messageTimer = 0;
        lastKeyCode = 0;
        effectQueue = null;
        dayTimeMode = 0;
        currentScene = null;
        activeDialog = null;
        subDialog = null;
        overlayScene = null;
        animationScreen = null;
        progressBoard = null;
        playerState = null;
        worldMap = null;
        packetHandlers = null;
        background = null;
        loginScreen = null;
        hudBarA = null;
        hudBarB = null;
        packetSender = null;
        playScreen = null;
        menuPanel = null;
        menuPanelAlt = null;
        battleMenu = null;
        pageScreenA = null;
        pageScreenB = null;
        pageScreenC = null;
        worldScene = null;
        inventoryPanel = null;
        account = null;
        mainMenu = null;
        subMenu = null;
        popupMenu = null;
        network = null;
        settingsMenu = null;
        chatPanel = null;
        messageQueue = null;
        pendingMessage = null;
        serverNames = null;
        serverIndex = 0;
        reconnectTimer = 0;
        useAltServer = false;
        lastError = null;
        serverRotation = 0;
        ssItemFlag = 0;
        spamFlag = 0;
    }
}
