/*
 * Runs the client's main canvas. A static block resets shared static state. The constructor reads
 * a saved server flag, installs either an inline English label set or the default one from
 * Strings.initStrings, and detects screen and pointer traits. Its last step, initGame, loads more
 * saved settings, lays out the game area and opens the login screen. Each frame, update gives
 * logic to the first of current dialog, active menu, overlay dialog or main screen, and
 * paintContent draws those layers plus the HUD, chat lines and inventory. The key and pointer
 * handlers fill the shared keyHit and keyDown slot arrays and pointer flags, which other code
 * reads through isActionHeld, isMoveGroupHeld and the isPointer methods and empties through the
 * clear methods.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Nearly all state is static, so other classes read and write it as PirateGame.field. The one
 * constructed instance is kept in instance, and only paintContent and update touch the
 * per-instance graphicsWrapper.
 */
public final class PirateGame extends LoopCanvas {
    //=== Static fields ===
    public static byte nightMode = 0;
    /**
     * Read from the saved record "Main_IPWORLD". The value 1 selects the English label block, the
     * alternate address in both connect methods, the default name copy in initGame and the
     * match_e.png animation; any other value keeps the default path.
     */
    public static byte isAltServer = 0;
    /**
     * Loaded from the "SUB_LOWGRAPHIC" record, where any nonzero byte means true. It is exposed to
     * other code through isLowGraphic.
     */
    public static boolean lowGraphic = false;
    public static PirateGame instance = null;
    /**
     * Holds 55 logical key slots, not raw key codes; handleKeyPress maps each code to a slot
     * index. A slot is set on press and cleared on some releases, and clearPointer wipes all slots
     * at once. isKeyHeld treats a slot as held when either this array or keyHit is set.
     */
    public static boolean[] keyDown = null;
    /**
     * In this class the array is only allocated in resetState, zeroed by clearAllInput and nulled
     * by clears.
     */
    private static boolean[] keyReleased = null;
    /**
     * Holds the same 55 slots as keyDown, and is set together with it on press. The clear methods
     * reset it more often: clearKeys wipes it all, and clearKeyHit, releaseMoveGroup and
     * clearActionKeys reset single slots, so it works as an "unconsumed press" flag.
     */
    public static boolean[] keyHit = null;
    /**
     * True from onPress until release or any clear method. Every clear method resets it, so
     * consuming a key also cancels the pointer press state.
     */
    public static boolean pointerPressed = false;
    /**
     * Set by onRelease after the bulk clears, so it survives into the next frame. Together with
     * pointerPressed it lets isPointerInside still match at the release point.
     */
    public static boolean pointerDragged = false;
    /**
     * True only after a release that was neither a drag nor a long press, that is a plain tap.
     * update resets it at the end of every frame, so it is visible for a single update.
     */
    public static boolean pointerReleased = false;
    /**
     * Turns true once onDrag sees the pointer leave the 15 pixel box around the press point. From
     * then on each drag event adds a DragEvent to gestureQueue.
     */
    public static boolean pointerMoving = false;
    /**
     * Set on every release, dragged or not, and reset near the end of each update. Screens
     * therefore see it during exactly one update.
     */
    public static boolean pointerClicked = false;
    public static boolean pointerLongPressed = false;
    /**
     * True when either screen side is under 200 pixels; for example a 176 by 208 screen qualifies
     * because its width is 176. It shrinks button defaults and row heights in the constructor and
     * initGame.
     */
    public static boolean smallScreen = false;
    public static boolean offBackground = false;
    /**
     * Set in initGame only when the screen is under 220 pixels high and pointer events exist. It
     * adds 30 to the game area height and moves the area up by 15.
     */
    public static boolean tallScreen = false;
    /**
     * Loaded from "SUB_TAITHO", where true needs the byte to equal exactly 1. When set, every
     * paint first fills the whole screen black.
     */
    public static boolean showTaiTho = false;
    public static boolean hasPointerEvents = false;
    /**
     * The latest pointer position, updated by press, drag and release. The isPointerInside,
     * isPointerHeldIn and isPointerAt tests read it.
     */
    public static int pointerX = 0;
    public static int pointerY = 0;
    /**
     * The position of the last press, kept unchanged during a drag. It is the origin for the 15
     * pixel drag threshold and for wasPressedIn.
     */
    public static int pressX = 0;
    public static int pressY = 0;
    /**
     * Refreshed only on frames where frameCounter is a multiple of 5. It can therefore lag the
     * real clock by up to four frames.
     */
    public static long lastTimeMillis = 0L;
    public static long lastFrameMillis = 0L;
    /**
     * Becomes 25 after resetState. initGame subtracts it, with 55 more pixels, from the screen
     * height to cap the game area, and uses half of it when centring the area vertically.
     */
    public static int topBarHeight = 0;
    /**
     * Becomes 15 after resetState; it is the vertical step between chat lines in paintContent.
     */
    public static int lineHeight = 0;
    /**
     * Ends as 40 with pointer events, 30 on small key-only screens and 36 otherwise. The pointer
     * case wins even when the screen is also small.
     */
    public static int rowHeight = 0;
    /**
     * While positive, paintContent covers everything drawn so far with black. update lowers it by
     * screenHeight / 10 per frame; for example a 320 pixel screen drops 32 per frame, so a start
     * value of 320 lasts 10 frames. Below 10 pixels of height the step is 0, so the value stays
     * put.
     */
    public static int messageTimer = 0;
    /**
     * Counts frames from 0 and wraps: after reaching 12000 the next increment makes it 12001,
     * which the check resets to 0. frameTick is this value divided by 4, so it runs 0 to 3000.
     */
    public static int frameCounter = 0;
    public static int frameTick = 0;
    /**
     * Added to 13 to give the x position of the notice text drawn in the top strip.
     */
    public static int tempCount = 0;
    /**
     * Counted down by one per update while positive, and never lowered below zero here.
     */
    public static int pauseTicks = 0;
    /**
     * Filled only while Settings.quantityInput is on, with the code of the last key in the
     * recorded range. Any key release in that mode resets it to 0. The r, t, y, u and i mapping in
     * handleKeyPress reads it.
     */
    private static int lastKeyCode = 0;
    /**
     * Allocated in the constructor only when the device reports pointer events. onDrag appends a
     * DragEvent per move once a drag has started.
     */
    private static ObjectList gestureQueue = null;
    /**
     * Becomes 1 after resetState, and is the value nightMode takes during night hours.
     */
    public static byte defaultNightMode = 0;
    /**
     * A single wrapper reused by every paint. paintContent swaps in the frame's Graphics each time
     * instead of creating a new wrapper.
     */
    private GraphicsWrapper graphicsWrapper = new GraphicsWrapper();

    /**
     * Rendered, ticked and updated every frame without a null check. A null value makes
     * paintContent and update throw, and each method's catch then prints the error and skips the
     * rest of that frame.
     */
    public static Screen mainScreen = null;
    /**
     * The topmost modal layer. While set, it alone gets key presses and per-frame updates, and the
     * menu, MainScreen and PlayScreen overlay are neither painted nor updated.
     */
    public static Dialog currentDialog = null;
    /**
     * Painted before currentDialog, so it sits underneath it. It gets keys only when currentDialog
     * is null, and updates only when there is no current dialog and no active menu.
     */
    public static Dialog overlayDialog = null;
    public static Dialog extraDialog = null;
    public static ToolbarWidget toolbar = null;
    public static RewardBoard rewardBoard = null;
    public static GameScene2 gameScene = null;
    public static WorldMap worldMap = null;
    public static PacketHandler packetHandler = null;
    public static ClanPanel2 clanPanel = null;
    public static LoginScreen loginScreen = null;
    public static Overlay overlayFirst = null;
    public static Overlay overlaySecond = null;
    public static PacketSender packetSender = null;
    public static GameStage gameStage = null;
    /**
     * Created by resetState and read as currentMenu.active every frame and in isNoDialogOpen and
     * isDialogOrMenuOpen. It must stay non-null while the loop runs; setCurrentMenu with null
     * would break those reads.
     */
    public static ListMenu currentMenu = null;
    public static ListMenu secondMenu = null;
    public static LevelSelectScreen levelSelect = null;
    public static MenuPanel2 mainMenuBar = null;
    public static MenuPanel2 mainMenuBar2 = null;
    public static MenuPanel2 mainMenuBar3 = null;
    public static TabbedChatPanel chatPanel = null;
    public static ItemStoragePanel storagePanel = null;
    public static DataStore dataStore = null;
    public static ShopTabPanel mainMenuItem = null;
    public static ShopTabPanel mainMenuItem2 = null;
    public static ShopTabPanel mainMenuItem3 = null;
    public static CloneTarget cloneTarget = null;
    public static TabMenu tabMenu = null;
    public static FriendsChatPanel friendsChat = null;
    private boolean isStarted = false;
    /**
     * Lines drawn in paintContent when GameScene2.showChatLines is set; entries are cast to String
     * there.
     */
    private static ObjectList chatLines = null;
    /**
     * A server-side error text. showDefaultMessage shows it instead of the stock connection error
     * only when it is longer than 10 characters, and then empties it. connectToServer also empties
     * it.
     */
    public static String pendingMessage = null;
    public static String[][] serverNames = null;
    /**
     * Values 0 to 4 pick one fixed address and port in connectToServer; any other value falls to
     * the last branch.
     */
    public static int serverIndex = 0;
    /**
     * Set to 4500 on every key press and pointer press, and counted down by one per update to 0.
     */
    public static int idleTimer = 0;
    /**
     * True after connectToPortalServer and false after connectToServer. While true,
     * showDefaultMessage shows nothing.
     */
    private static boolean usingPortB = false;
    public static String pendingText = null;
    /**
     * Only its parity matters: connectToPortalServer picks the first non-alternate address when it
     * is even and the second otherwise.
     */
    public static int portalIndex = 0;
    /**
     * Raw byte loaded from "SUB_SSITEM"; it keeps its previous value if that read fails.
     */
    public static byte ssItemSetting = 0;
    /**
     * Raw byte loaded from "SUB_SPAM"; it falls back to 0 if that read fails.
     */
    public static byte spamSetting = 0;

    //=== Static init ===
    static {
        // Runs once when the class loads.
        Static.regClass(78);
        // Through resetState, this allocates the 55-slot key arrays, the two ListMenu objects and
        // the chat line list. The constructor and every frame use these without null checks.
        cinitclone();
    }
    /**
     * Restores the defaults that the frame loop, the input handlers and the dialog helpers depend
     * on, and builds a new PacketHandler, PacketSender and pair of menus each time. It does not
     * touch instance, hasPointerEvents, the pointer coordinates, the screen and dialog references
     * or the panel fields, so those keep whatever they held. After clears has nulled the arrays
     * and currentMenu, this must run again before any frame or input call.
     */
    public static void resetState() {
        nightMode = 0;
        isAltServer = 0;
        lowGraphic = false;
        // All three arrays share the length 55. isKeyHeld and anyKeyHeld loop over keyHit.length
        // but also index keyDown, so the lengths must stay equal.
        keyDown = new boolean[55];
        keyReleased = new boolean[55];
        keyHit = new boolean[55];
        pointerPressed = false;
        pointerDragged = false;
        pointerReleased = false;
        pointerMoving = false;
        pointerClicked = false;
        pointerLongPressed = false;
        smallScreen = false;
        offBackground = false;
        tallScreen = false;
        showTaiTho = false;
        lastTimeMillis = 0L;
        lastFrameMillis = 0L;
        // It is 25 here, while clears sets it to 0; the layout in initGame assumes this value.
        topBarHeight = 25;
        lineHeight = 15;
        messageTimer = 0;
        pauseTicks = 0;
        // During night hours nightMode copies this value, so after a reset night mode comes out as
        // 1.
        defaultNightMode = 1;
        packetHandler = new PacketHandler();
        packetSender = new PacketSender();
        currentMenu = new ListMenu();
        secondMenu = new ListMenu();
        // This list starts empty, so no chat lines are drawn until something adds to it.
        chatLines = new ObjectList((byte) 0);
        // An empty string, not null, so the length test in showDefaultMessage can read it safely.
        pendingMessage = "";
        // Two groups of one name each.
        serverNames = new String[][]{{"Kho B\u00e1u H\u1ea3i T\u1eb7c"}, {"Global"}};
        serverIndex = 0;
        idleTimer = 0;
        usingPortB = false;
        pendingText = "";
        portalIndex = 0;
        ssItemSetting = 0;
        spamSetting = 0;
    }

    public static void cinitclone() {
        // Runs before resetState on every call of this method.
        Loader.addValue(11);
        resetState();
    }

    /**
     * The order matters. The server flag is read first because it chooses the label set, and the
     * labels must be in place before initGame builds panels titled with them. Screen-size and
     * pointer tweaks run before the saved settings screens load, and initGame runs last.
     */
    public PirateGame() {
        byte[] imageIndices = null;
        // A null result means the record is missing, and isAltServer then keeps its current value.
        imageIndices = MathUtil.readRecord("Main_IPWORLD");
        if(imageIndices != null) {
            ByteArrayInputStream textTokens = new ByteArrayInputStream(imageIndices);
            DataInputStream selectedCount = new DataInputStream(textTokens);
            try {
                // A record too short to hold one byte makes readByte throw, and the catch then
                // falls back to 0.
                isAltServer = selectedCount.readByte();
                selectedCount.close();
            } catch(Exception e) {
                isAltServer = 0;
            }
        }
        // Only the value 1 takes this branch. It assigns every label inline, while any other value
        // gets the default table from Strings.initStrings.
        if(PirateGame.isAltServer == 1) {
            Strings.masterLabel = "Quit Master and Disciple";
            Strings.masterPointsLowerLabel = "Quit MD";
            Strings.masterPointsLabel = "MD point";
            Strings.noOneToBeMasterMessage = " want to be your disciple.";
            Strings.bidItemLabel = "Get Master";
            Strings.playerLabel = "Player";
            Strings.titleLabel = "Title: ";
            Strings.supportRoleLabel = "Master";
            Strings.apprenticeLabel = "Disciple";
            Strings.skillLevelLabel = "MD Level: ";
            Strings.personalPointsLabel = "Personal MD point: ";
            Strings.accumulatedLabel = "Accumulation";
            Strings.outfitUpgradeLabel = "Upgrade fashion";
            Strings.heroRecruitmentLabel = "JOURNEY BADGE";
            Strings.pointsLabel = "point";
            Strings.rubyEarnedLabel = "RUBIES Milestones";
            Strings.contributionLabel2 = "Donation";
            Strings.cakeEatingLabel = "Pick up cake";
            Strings.bidHistoryLabel = "Bet History";
            Strings.bidLabel = "Bet";
            Strings.takeOffHandLabel = "All in";
            Strings.winLabel = "Over";
            Strings.ruinLabel = "Under";
            Strings.bidDoneLabel = "Bet:";
            Strings.gateLabel = "Prediction:";
            Strings.enterAmountPrompt = "Amount (1000 - 500.000)";
            Strings.amountRangeMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            Strings.causesCriticalDamageMessage = "explosive to boost Devil fruit power";
            Strings.playerCharmMessage = "skill";
            Strings.characterLabel = "avatar";
            Strings.notOpenedLabel = "Coming soon";
            Strings.itemNameLabel = "ITEM";
            Strings.priceColumnLabel = "Auction";
            Strings.bidPriceLabel = "Highest bid";
            Strings.timeLeftLabel = "Time remains";
            Strings.itemShortLabel = "Item";
            Strings.priceShortLabel = "Auction";
            Strings.bidShortLabel = "Highest bid";
            Strings.timeShortLabel = "Time";
            Strings.rechargeAchievementLabel = "TOP UP MILESTONES";
            Strings.rechargeAccumulatedLabel = "Bonus Gift - ";
            Strings.rechargeBonusLabel = "Bonus Gift";
            Strings.giftBoxLabel = "Gift Chest";
            Strings.extolLabel = "Extol";
            Strings.byLabel = "by";
            Strings.wantedListLabel = "Most Wanted";
            Strings.issuedWantedLabel = "The Wanted sent";
            Strings.firstPageMessage = "You are on the first page.";
            Strings.lastPageMessage = "You are on the last page.";
            Strings.issuedLabel = "Sent";
            Strings.receivedLabel3 = "Received";
            Strings.receiveRewardLabel = "Reward";
            Strings.emptyListMessage = "Empty list";
            Strings.accountLabel = "Account";
            Strings.passwordLabel = "Password";
            Strings.deleteLabel = "Delete";
            Strings.chatLabel = "Chat";
            Strings.closeLabel = "Close";
            Strings.loginLabel = "Login";
            Strings.backLabel = "Back";
            Strings.retryLabel = "Retry";
            Strings.exitLabel = "Exit";
            Strings.connectionErrorMessage = "Connection fail. Please try again.";
            Strings.nextLabel = "Next";
            Strings.levelShortLabel = "Lv";
            Strings.reviveLabel = "Revive";
            Strings.returnToVillageLabel = "Back to Village";
            Strings.reviveChoiceQuestion = "Do you want to revive by?";
            Strings.returnToVillageQuestion = "Do you want to go back to the village to revive?";
            Strings.receiveExperienceLabel = "Receive XP";
            Strings.createLabel = "Create";
            Strings.chooseLabel = "Select";
            Strings.downloadLabel = "Download";
            Strings.menuLabel = "Menu";
            Strings.inventoryLabel = "Inventory";
            Strings.useLabel = "Use";
            Strings.warFlagLabel = "Wear flag";
            Strings.swordLabel = "PK";
            Strings.infoLabel = "Information";
            Strings.removeFlagLabel = "Remove flag";
            Strings.unequipSwordLabel = "Turn off PK Mode";
            Strings.shortcutKeyLabel = "Short key";
            Strings.keyPrefixLabel = "Keys ";
            Strings.addPointsLabel = "Add Point";
            Strings.infoTitleLabel = "Information";
            Strings.priceLabel = "Price:";
            Strings.addPointsPrompt = "Enter how many points you want to add.";
            Strings.addPointsButtonLabel = "Add Point";
            Strings.potentialPointsLabel = "Potential Points";
            Strings.skillLabel = "Skill";
            Strings.addOnePointPrompt = "Do you want to add 1 point here.";
            Strings.skillMaxLevelMessage = "This skill reached max level";
            Strings.buyLabel = "Buy";
            Strings.buyQuantityQuestion = "How many items you want to buy?";
            Strings.pleaseWaitMessage = "Please wait.";
            Strings.sellLabel = "Sell";
            Strings.removeLabel = "Throw away";
            Strings.sellConfirmQuestion = "Do you want to sell %s %s with Price:\n %s %s?";
            Strings.removeConfirmQuestion = "Do you want to throw %s %s away?";
            Strings.questLabel = "Quest";
            Strings.mainSuffix = " (main)";
            Strings.subSuffix = " (sub)";
            Strings.equipmentLabel = "Equipment";
            Strings.receiveLabel = "Receive";
            Strings.returnLabel = "Return";
            Strings.communicationLabel = "Talk";
            Strings.gatherLabel = "Collect";
            Strings.lowerLabel = "Kill";
            Strings.destroyLabel = "Cancel";
            Strings.displayLabel = "Show";
            Strings.groupInfoLabel = "Group Information";
            Strings.questItemsLabel = "Quest Item";
            Strings.groupLabel = "Group";
            Strings.inviteToGroupSuffix = " invite you to group?";
            Strings.acceptLabel = "Accept";
            Strings.groupInviteLabel = "Invite Party";
            Strings.leaveLabel = "Leave";
            Strings.kickFromGroupLabel = "Kick from group";
            Strings.addFriendLabel = "Add friend";
            Strings.functionLabel = "Menu";
            Strings.chatTitleLabel = "Talk";
            Strings.guildLabel = "Crew";
            Strings.guildLeaderLabel = "Captain";
            Strings.messagesLabel = "Messages";
            Strings.notificationLabel = "Announcement";
            Strings.thisItemLabel = "this tab";
            Strings.changeLabel = "Change";
            Strings.noSimilarEquipmentMessage = "Equipment not found";
            Strings.registerLabel = "Register";
            Strings.emptyNameOrPasswordMessage = "Name and password is required";
            Strings.emptyCharacterNameMessage = "Character name is required";
            Strings.doneLabel = "Done";
            Strings.settingsLabel = "Setting";
            Strings.priorityLabel = "Priority";
            Strings.damageLabel = "Damage";
            Strings.mpCostLabel = "MP Cost";
            Strings.targetCountLabel = "Number of targets";
            Strings.rangeLabel = "Multi Target Range";
            Strings.skillHealLabel = "Cool down";
            Strings.skillPowerLabel = "Skill";
            Strings.selfHealLabel = "Auto Heal";
            Strings.autoAttackLabel = "Auto attack";
            Strings.onPrefix = "On ";
            Strings.offPrefix = "Off ";
            Strings.friendRequestSuffix = "want to make friend with you";
            Strings.noOneInListMessage = "Friends list is empty";
            Strings.friendListLabel = "Friends list";
            Strings.blacklistLabel = "Black List";
            Strings.updateLabel = "Update";
            Strings.nextPageLabel = "Next page";
            Strings.previousPageLabel = "Previous page";
            Strings.removeFriendLabel = "Delete friend";
            Strings.eventLabel = "Events";
            Strings.friendInviteLabel = "Make friend invitation";
            Strings.groupInviteShortLabel = "Invite to Group";
            Strings.viewLabel = "View";
            Strings.keyboardSensitivityLabel = "Keys Touch";
            Strings.touchSensitivityLabel = "Touch screen";
            Strings.pickUpLabel = "Get";
            Strings.cutLabel = "Put";
            Strings.checkingGameDataMessage = "Checking Game Data. Please wait.";
            Strings.notEnoughEnergyMessage = "Not enough energy";
            Strings.inventoryFullMessage = "Inventory full";
            Strings.autoPickUpMessage = "auto collect items";
            Strings.completionLevelLabel = "Processing";
            Strings.completedLabel = "Done";
            Strings.rewardLabel = "Receive:";
            Strings.questReturnLabel = "Return quest: ";
            Strings.duelInviteLabel = "Accept challenge request";
            Strings.duelLabel = "Challenge";
            Strings.duelInviteMessage = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            Strings.effectLabel = "Function";
            Strings.learnLabel = "Learn";
            Strings.causesLabel = "stick";
            Strings.inLabel = "in";
            Strings.connectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            Strings.loadDataFailedMessage = "Downloading data fail. Please try again";
            Strings.zoneLabel = "Area";
            Strings.beriLabel = "Beri";
            Strings.rubyLabel = "Ruby";
            Strings.emailOrPhoneLabel = "Email or phone number";
            Strings.passwordLabel2 = "Password";
            Strings.characterNameLabel = "Character Name";
            Strings.receivedLabel = "Receive:";
            Strings.repeatSuffix = " (repeat)";
            Strings.newQuestLabel = "New Quest";
            Strings.meetForNewQuestMessage = "Let\'s come and see %s for a new quest.";
            Strings.questInfoLabel = "Quest";
            Strings.transferLabel = "Teleport";
            Strings.sellItemPrompt = "Do you want to sell ";
            Strings.whiteLabel = "White";
            Strings.noWhiteItemMessage = "You don\'t have any white item in your inventory";
            Strings.whiteGreenLabel = "White and Green";
            Strings.noWhiteGreenItemMessage = "You don\'t have any white and green items in your inventory";
            Strings.sellManyLabel = "Sell many";
            Strings.itemLabel = "items";
            Strings.exitGameQuestion = "Do you want to log out? Your character will be in traning mode";
            Strings.exitToLoginQuestion = "Do you want to log out?";
            Strings.deleteCharacterModeQuestion = "Do you want to delete your account?";
            Strings.dayLabel = "day";
            Strings.hourLabel = "hour";
            Strings.minuteLabel = "minute";
            Strings.characterDeletedSoonMessage = "your characted will be deleted after";
            Strings.characterLockedMessage = "your character is locked, will be openned after";
            Strings.deleteCharacterLabel = "Delete character";
            Strings.internalCauseLabel = "Passive skill";
            Strings.loadingPrefix = "Downloading ";
            Strings.loadingDataMessage = "Loading data.";
            Strings.logoutLabel = "Log out";
            Strings.iAmSupporterLabel = "I am your supporter";
            Strings.positionPrefix = "Position ";
            Strings.freeLabel = "Free";
            Strings.screenLabel = "Screen";
            Strings.enterGameLabel = "Start Game";
            Strings.chooseSupportLabel = "Select Supporter";
            Strings.potentialLabel = "Potential";
            Strings.noPotentialPointsMessage = "You are out of Potential Points?";
            Strings.loggingInMessage = "Logging in. Please wait.";
            Strings.worldChannelLabel = "World Channel";
            Strings.enterContentLabel = "Content";
            Strings.upgradeLabel = "Upgrade";
            Strings.materialLabel = "material";
            Strings.pickUpItemLabel = "Get";
            Strings.putInLabel = "Put";
            Strings.strengthenLabel = "Enhance";
            Strings.splitItemLabel = "Split Item";
            Strings.destroyItemLabel = "Destroy";
            Strings.combineMaterialLabel = "Combine Materials";
            Strings.combineLabel = "Combine";
            Strings.combineQuantityPrompt = "Enter the number that you want to combine";
            Strings.switchToVirtualKeysLabel = "Switch to virtual keys Mode";
            Strings.switchToTouchLabel = "Switch to Touch Mode";
            Strings.disableKeyboardLabel = "PK mode is off";
            Strings.keyboardEnabledLabel = "PK mode is turned On";
            Strings.tradeLabel = "Trade";
            Strings.lockLabel = "Lock";
            Strings.enterMoneyLabel = "Enter money";
            Strings.confirmLabel = "Confirm";
            Strings.moneyTransferPrompt = "Enter money that you want to trade";
            Strings.tradeInviteLabel = "Trade Invitation";
            Strings.tradeInviteMessage = "want to invite you to have a trade";
            Strings.tradeQuantityPrompt = "Enter number of items that you want to trade";
            Strings.iAmCourierLabel = "I am a trasporter";
            Strings.transportLabel = "Transport";
            Strings.exchangeItemLabel = "Exchange";
            Strings.ownInfoLabel = "Personal";
            Strings.xpPrefix = "Xp: ";
            Strings.chooseFriendPrompt = "Pick up a friend";
            Strings.helpOfferMessage = "I will guide you. Let\'s go";
            Strings.allLabel = "All";
            Strings.chestLabel = "Chest";
            Strings.autoCutLabel = "Automatically Put";
            Strings.autoPutMaterialsQuestion = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            Strings.cannotChangeWhileHurtMessage = "Cannot change status when spawned";
            Strings.quantityLabel = "Amount";
            Strings.seaOnlySkillMessage = "This skill can only be used on ocean";
            Strings.bloodFullMessage = "You are full of HP";
            Strings.energyFullMessage = "You are full of MP";
            Strings.lowConfigLabel = "low setting";
            Strings.skillSequenceMessage = "Complete the series of Skill to wake up the character";
            Strings.activeSkillLabel = "Active skill";
            Strings.supportSkillLabel = "Sea skill";
            Strings.seaSkillLabel = "Job skill";
            Strings.professionSkillLabel = "Buff Skill";
            Strings.newPlayLabel = "New Game";
            Strings.loginAccountLabel = "Login";
            Strings.registeredAccountMessage = "Register successfully";
            Strings.guideLabel = "Guide";
            Strings.skipLabel = "Skip";
            Strings.pirateLabel = "Pirate";
            Strings.goodLuckMessage = "Good luck have fun";
            Strings.meetGapLabel = "Talk to Gap to learn skill";
            Strings.ownedLabel = "owned";
            Strings.deleteCharacterShortLabel = "Cancel";
            Strings.equippedLabel = "Equipped";
            Strings.newSkillLabel = "New Skill";
            Strings.dishLabel = "items";
            Strings.addPotentialToPrompt = "How many potential point do you want to add to ";
            Strings.expandLabel = "Extend";
            Strings.takeAllMaterialsLabel = "Take all material out";
            Strings.takeAllStonesLabel = "Take all mosaic stones";
            Strings.cutAllMaterialsLabel = "Put all ingredients into chest";
            Strings.cutAllStonesLabel = "Put all mosaic stones into chest";
            Strings.takeHowManyPrompt = "How many do you want to take out ";
            Strings.enterQuantityMessage = "Input amount";
            Strings.cutHowManyPrompt = "How many do you want to put in ";
            Strings.searchLabel = "Search";
            Strings.readyLabel = "Ready";
            Strings.cancelSearchLabel = "Cancel";
            Strings.pvpWelcomeMessage = "Welcome to PvP Arena";
            Strings.searchingOpponentMessage = "Finding opponent";
            Strings.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
            Strings.searchCancelledMessage = "You are just giving up finding opponent";
            Strings.pvpPointsPrefix = "PvP Points: ";
            Strings.winLossPrefix = "Win/Lose: ";
            Strings.waitOpponentReadyMessage = "Wait for opponent ready";
            Strings.opponentReadyMessage = "READY. \nRemaining time is:";
            Strings.enteringMatchMessage = "Joining match";
            Strings.noItemToUpgradeMessage = "Please put the item that you want to upgrade in";
            Strings.buyPrompt = "Do you want to buy ";
            Strings.attackPrefix = "Fight: ";
            Strings.supportPrefix = "Support: ";
            Strings.noSupportSkillMessage = "Buff skill is not learned yet";
            Strings.groupInternalPointsLabel = "Team Internal Points";
            Strings.levelUpLabel = " Level Up";
            Strings.supportLabel = "Support";
            Strings.homeLabel = "Main page";
            Strings.forumLabel = "Forum";
            Strings.changePasswordLabel = "Change Password";
            Strings.forgotPasswordLabel = "Forgot Password";
            Strings.partyJoinSuffix = " want to join your party";
            Strings.joinGroupLabel = "Join Group";
            Strings.adminTestLabel = "Admin Test";
            Strings.examineLabel = "Enhance";
            Strings.holeLabel = "Punch a socket";
            Strings.noItemPlacedMessage = "Item not found.";
            Strings.noStoneSelectedMessage = "Please put in the stone that you want to enhance.";
            Strings.examineItemLabel = "Enhance Item";
            Strings.holeItemLabel = "Item socketing";
            Strings.removeStoneLabel = "Separate Stone";
            Strings.takeStoneLabel = "Take Stone";
            Strings.combineStoneLabel = "Combine Stone";
            Strings.continueLabel = "Open Next";
            Strings.combineStoneShortLabel = "Combine";
            Strings.playOnLabel = "Continue";
            Strings.topUpLabel = "Top up";
            Strings.sendingTopUpMessage = "Processing. Please wait";
            Strings.exitToLoginMessage = "Exit to login screen?";
            Strings.lockedLabel = "Locked";
            Strings.noCombineQuantityMessage = "Input the amount";
            Strings.continueCombineLabel = "Keep Combining";
            Strings.soundLabel = "Sound";
            Strings.backgroundMusicLabel = "Theme song";
            Strings.effectsLabel = "Effect";
            Strings.unequipLabel = "Remove";
            Strings.listLabel = "List";
            Strings.autoReviveItemLabel = "Auto revive is used";
            Strings.autoReviveOnMessage = "Auto revive is ON";
            Strings.reviveItemOnDeathMessage = "Auto use revive item";
            Strings.redLineFailedMessage = "RedLine pass failed";
            Strings.redLinePassedMessage = "RedLine passed";
            Strings.evilSkillActiveLabel = "Active Devil Skill";
            Strings.evilSkillInternalLabel = "Passive Devil Skill";
            Strings.evilSkillSupportLabel = "Buff Devil Skill";
            Strings.startLabel = "Start";
            Strings.chooseFlagLabel = "Select flag";
            Strings.clearMemoryLabel = "Clear RAM";
            Strings.tempMemoryClearedMessage = "RAM erased. Please restart game";
            Strings.connectFailedTouchMessage = "Cannot connect. Touch screen again to reconnect";
            Strings.iceLabel = "Crew";
            Strings.brothersLabel = "Brother";
            Strings.minutesAgoSuffix = " minute(s) ago";
            Strings.hoursSuffix = " hour(s)";
            Strings.captainLabel = "Captain";
            Strings.viceCaptainLabel = "Officer";
            Strings.navigatorLabel = "Navigator";
            Strings.sailorLabel = "Pirate";
            Strings.giftLabel = "Send Gift";
            Strings.missionLabel = "Quest";
            Strings.levelLabel = "Level";
            Strings.axisLabel = "Kick";
            Strings.giftLabel2 = "Send Gift";
            Strings.rankTitleLabel = "Promote";
            Strings.youWantPrefix = "Do you want to ";
            Strings.leaveIceQuestion = "Leave the Crew?";
            Strings.leaveIceLabel = "Leave";
            Strings.shipNumberLabel = "Index";
            Strings.newIceAnnouncementPrompt = "Enter new announcement";
            Strings.iceAnnouncementLabel = "Crew Annoucement";
            Strings.rejectLabel = "Decline";
            Strings.applyToIceQuestion = " send a request to join your Crew?";
            Strings.contributionLabel = "Donate";
            Strings.chooseLabelPrompt = "Do you want to select ";
            Strings.flagForIceQuestion = " as your Crew \'s flag?";
            Strings.inviteToIceLabel = "Invite to Crew";
            Strings.applyToIceLabel = "Send Request to Crew";
            Strings.iceInviteLabel = "Clan invitation";
            Strings.inviteToIceMessage = " want to invite you to the Crew.";
            Strings.transformLabel = "Ok";
            Strings.transformStrengthenLabel = "Transform";
            Strings.rateLabel = "Rate: ";
            Strings.strengthenTwoItemsMessage = "Do you want to move enhance points from 2 items with the fee is ";
            Strings.autoAttackSetupMessage = "Need to setup auto attack first";
            Strings.iceSuffix = " (Crew)";
            Strings.upgradeLabel2 = "upgrade";
            Strings.yesterdayLabel = "day(s) ago";
            Strings.lastWeekLabel = "1 week ago";
            Strings.youLabel = "You";
            Strings.iceVaultLabel = "Crew Inventory";
            Strings.rebirthLabel = "Reset";
            Strings.rebirthPrefix = "Reset times: ";
            Strings.notificationLabel2 = "Notification";
            Strings.haHaLabel = "Ha ha";
            Strings.under18PlayTimeMessage = "Player under 18yo is under 180min/day limit";
            Strings.receiveGiftLabel = "Receive Gift";
            Strings.receivedLabel2 = "Received Gift";
            Strings.finalAchievementLabel = "Last Record";
            Strings.notSoldLabel = "Not for sale";
            Strings.showNameLabel = "show name";
            Strings.noDataMessage = "No data";
            Strings.pagePrefix = "Page ";
            Strings.playersInWaitingRoomSuffix = " people in the waiting room.";
            Strings.showBadgeLabel = "Show hat";
            Strings.fashionWeaponLabel = "Fashion weapon";
            Strings.pageLabel = "Page";
            Strings.receiveBackLabel = "Get";
            Strings.stopSellingLabel = "Stop selling";
            Strings.weaponBadgeLabel = "Weapon - Hat";
            Strings.outfitLabel = "Clothes";
            Strings.jewelryLabel = "Jewelry ";
            Strings.evilStrengthenLabel = "Upgrade Devil";
            Strings.skillStrengthenLabel = "Upgrade Skill";
            Strings.shopLabel = "Shop";
            Strings.currentLabel = "Currently";
            Strings.rankBoardLabel = "Dungeon";
            Strings.maxLabel = "Max";
            Strings.maxLevelLabel = "Max level";
            Strings.evilLevelPrefix = "Devil level: ";
            Strings.decorateLabel = "Decorate";
            Strings.exchangeGiftLabel = "Exchange gift";
            Strings.checkLabel = "Check server";
            Strings.presentLabel = "Gift";
            Strings.playOver180Message = "For good health, please limit playing no more than 180 minutes a day.";
            Strings.passedSkyTowerMessage = "You Passed";
            Strings.towerFailedMessage = "You failed";
            Strings.searchWhenReadyMessage = "Click search when you are ready";
            Strings.searchingOpponentForYouMessage = "Searching for opponent";
            Strings.enteringMatchLabel = "Currently in match";
            Strings.openLabel = "Open";
            Strings.questMenuLabel = "Quest";
            Strings.wantedLabel = "WANTED";
            Strings.noNearbyMonsterMessage = "No event monster near you. Put ball in skill bar to throw.";
            Strings.skillLevelTooLowMessage = "1 Your level is too low for this quest. Comeback when reach level ";
            Strings.backgroundLabel = "Background";
            Strings.quickChatLabel = "Quick chat";
            Strings.svLabel = "Sv";
            Strings.changeEquipmentLabel = "Change equipment";
            Strings.noEquipmentForSkillMessage = "Please select your equipment to continue.";
            Strings.changeDoneMessage = " Change successful.";
            Strings.setupDoneMessage = " Set up successful.";
            Strings.quickCheckLabel = "Choose quickly";
            Strings.materialLabel2 = "Ingredient";
            Strings.stoneLabel = "Mosaic stone";
            Strings.bothLabel = "Both";
            Strings.systemLabel = "System";
            Strings.reloginMessage = "You were disconnected from the server and auto re-logged in at: ";
            Strings.activityPrefix = "Activity: ";
            Strings.thongThaoLabel = "Master";
            Strings.fanpageLabel = "Fanpage";
            Strings.hoanMyLabel = "Perfect";
            Strings.hoanMyLabel2 = "Perfect Shop";
            Strings.noStoneAttachedMessage = "You have not put seastone in yet";
            Strings.authorPrefix = "Create ";
            Strings.kichLabel = "Activate";
            Strings.hiddenDragonKichLabel = "Activate hide line";
            Strings.treasureLabel = "Treasure";
            Strings.grunLabel = "Gruuu..u ..u ...";
            Strings.gauLabel = "woof woof woof";
            Strings.dapLabel = "Start";
            Strings.addAuthorLabel = "Increase Power Boost Points";
            Strings.removeAuthorPrefix = "Decrease PB: ";
            Strings.socialLabel = "Friendly match";
            Strings.upgradeMaxLabel = "Super Rank";
            Strings.pvpInviteWithRubyMessage = "%s challenge you a PvP match. Loser will lost %s ruby.";
            Strings.superUpgradeStoneLabel = "Super stone";
            Strings.superStoneLabel = "Super stone";
            Strings.materialStoneLabel = "Material stone";
            Strings.duelLabel2 = "Crew challenge";
            Strings.iceDuelLabel = "Crew Challenge";
            Strings.duelListLabel = "Participants";
            Strings.sortLabel = "Arrange";
            Strings.positionLabel = "Position ";
            Strings.needStonesMessage = "Must have super stone and inlay stone to complete.";
            Strings.iceDuelInviteMessage = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            Strings.combineItemLabel = "Combine";
            Strings.combineEquipmentLabel = "Combine Equipment";
            Strings.showSupportLabel = "Show Buff Skill";
            Strings.taiThoLabel = "Phone Bunny Ears";
            Strings.featureUnderConstructionMessage = "Coming soon";
            Strings.allowancePrefix = "Level reduce: ";
            Strings.superStrengthenLabel = "Super Upgrade";
            Strings.dialStrengthenLabel = "Upgrade DIAL";
            Strings.strengthenPlusLabel = "Upgrade +";
            Strings.chooseConfigQuestion = "Select Resolution:";
            Strings.lowConfigSuggestionMessage = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            Strings.lowLabel = "Low";
            Strings.veryLowLabel = "Very low";
            Strings.highLabel = "High";
            Strings.indexSectionLabel = "--- Index ---";
            Strings.infoSectionLabel = "--- Information ---";
            Strings.examinedStoneSectionLabel = "--- Inlay Stone ---";
            Strings.fullSetSectionLabel = "--- Full set ---";
            Strings.materialsCategoryLabel = "Material";
            Strings.itemsCategoryLabel = "Item";
            Strings.sellBeryLabel = "Sell Beri";
            Strings.sellBeryQuestion = "How many beri do you want to sell?";
            Strings.unusedLabel = "Rate";
            // Fields assigned earlier in this block are assigned again from here on. Because the
            // statements run in order, the values from this second run are the ones left in
            // Strings; for example sellBeryQuestion ends as the million-Beri wording.
            Strings.allowancePrefix = "Level reduce: ";
            Strings.superStrengthenLabel = "Super Upgrade";
            Strings.strengthenPlusLabel = "Upgrade +";
            Strings.chooseConfigQuestion = "Select Resolution:";
            Strings.lowConfigSuggestionMessage = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            Strings.lowLabel = "Low";
            Strings.veryLowLabel = "Very low";
            Strings.highLabel = "High";
            Strings.indexSectionLabel = "--- Index ";
            Strings.infoSectionLabel = "--- Information ---";
            Strings.examinedStoneSectionLabel = "--- Inlay Stone ---";
            Strings.fullSetSectionLabel = "--- Full set ---";
            Strings.materialsCategoryLabel = "Material";
            Strings.itemsCategoryLabel = "Item";
            Strings.sellBeryLabel = "Sell Beri";
            Strings.sellBeryQuestion = "How many million Beri do you want to sell?";
            Strings.addPrefix = "Plus ";
            Strings.compareFeatureMessage = "Compare the item index to currently equipped item at same level.";
            Strings.clearMemoryShortLabel = "Clear";
            Strings.materialsInBagSellMessage = "Receive items and materials to resell.";
            Strings.unusedLabel = "Rate";
            Strings.blockInviteLabel = "Block requests";
            Strings.blockWhisperMessage = "You are currently blocking messages from strangers.";
            Strings.unusedLabel2 = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            Strings.takeFromQuestion = "Do you want %s from %s?";
            Strings.noGiftItemMessage = "You have not chosen yet.";
            Strings.levelSuffix = " Level ";
            Strings.ambushLabel = "Super Boss";
            Strings.strengthenStatsMessage = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat \'super\' to change hair)";
            Strings.gainRubyLabel = "Give Ruby";
            // From here the block replaces whole String arrays. Each array is a new object, so a
            // reference to an array taken before this point still sees the old contents.
            Strings.skillTypeNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
            Strings.hotkeyNames = new String[]{"Q", "W", "E", "R", "T"};
            Strings.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
            Strings.classFilterNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
            String[][] styleLabels = {{}, {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"}, {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
            String[] equippedLabel = {"Style 1", "Style 2"};
            Strings.attributeKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
            Strings.targetTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            Strings.targetScopeNames = new String[]{"all", "Personal", "allies", "enemies"};
            Strings.itemCategoryNames = new String[]{"Item", "Potion", "Gold"};
            Strings.statusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
            Strings.characterDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don\'t think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
            Strings.strengthenOptionNames = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
            Strings.iceInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
            Strings.menuItemNames = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
            String[] ranks = {"Captain", "Officer", "Navigator"};
            Strings.tutorialMessages = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let\'s add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let\'s see NPC Johny to take a look.", "Boss hunting Map is Opended. Let\'s see NPC Yoshaku to take a look."};
            // Three option groups of four, four and two entries, in that order.
            Strings.dropFilterOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don\'t collect beri"}};
            Strings.potionUsageOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
            Strings.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
            Strings.autoAttackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don\'t use skill ", "Use skill automatically "};
            // The entries alternate between a folder name and its display label, so they come in
            // pairs at indexes 2k and 2k+1.
            Strings.resourceFolderNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
            Strings.serialTypeNames = new String[]{"Serial No.", "PIN"};
            // Lines up index for index with identityFormSamples; both arrays have seven entries.
            Strings.identityFormLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
            Strings.identityFormSamples = new String[]{"Alex Sample", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0900000000"};
            String[] helpText = {"email/phone", "6-12 chars"};
            Strings.tradeStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
            Strings.equipmentSetNames = new String[]{"Yellow uniform", "Red uniform"};
            Strings.defenseSkillNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
            Strings.guildRequestOptions = new String[]{"Let\'s go to Nami Dungeon", "Let\'s go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
            Strings.levelRangeNames = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
            String[] skillDescriptions = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            Strings.skillBonusDescriptions = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
            String[] skillDescriptions2 = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            Strings.villageGuideTexts = new String[]{"Let\'s go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let\'s go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let\'s go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let\'s go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let\'s go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let\'s go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
            // Lines up index for index with blockOptionDescriptions and requestTypeSuffixes; all
            // three arrays have seven entries.
            Strings.blockOptionNames = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
            Strings.blockOptionDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
            Strings.requestTypeSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
        } else {
            Strings.initStrings();
        }
        // Stored before Settings.init and initGame run, so PirateGame.instance is already set for
        // anything those calls reach.
        PirateGame.instance = this;
        Settings.init();
        // The canvas reports whether the device delivers pointer events. This flag decides the
        // touch-oriented sizes below, the gestureQueue allocation and the missing settings tab in
        // initGame.
        PirateGame.hasPointerEvents = this.hasPointerEvents();
        // Night mode applies between 18:00 and 06:00
        boolean nightTime = false;
        Calendar timeDMY = Calendar.getInstance();
        // Field 11 is Calendar.HOUR_OF_DAY, 0 to 23, in the device's default time zone. Hour 5
        // gives night, while hour 6 and hour 17 give day.
        int timeHour = timeDMY.get(11);
        if(timeHour >= 18 || timeHour < 6) {
            nightTime = true;
        }
        if(nightTime) {
            PirateGame.nightMode = PirateGame.defaultNightMode;
        } else {
            PirateGame.nightMode = 0;
        }
        // Either side under 200 pixels is enough; for example 240 by 180 counts as small because
        // of its height.
        if(LoopCanvas.screenWidth < 200 || LoopCanvas.screenHeight < 200) {
            PirateGame.smallScreen = true;
            ActionButton.defaultWidth = 60;
            ActionButton.defaultHeight = 20;
            ActionButton.tallHeight = 46;
            ProgressBar.lastSize = 16;
        }
        PirateGame.rowHeight = 36;
        // The pointer branch replaces the small-screen button defaults set just above: a small
        // touch screen ends with 70 by 30 buttons, not 60 by 20.
        if(PirateGame.hasPointerEvents) {
            PirateGame.rowHeight = 40;
            PirateGame.gestureQueue = new ObjectList();
            ActionButton.defaultHeight = 30;
            ActionButton.tallHeight = 46;
            ActionButton.defaultWidth = 70;
        } else if(PirateGame.smallScreen) {
            PirateGame.rowHeight = 30;
        }
        byte[] imageIndex = null;
        // The record's string is read and discarded; its only use here is that a bad read is
        // ignored.
        imageIndex = MathUtil.readRecord("Main_Load_Image_Android_OK");
        if(imageIndex != null) {
            ByteArrayInputStream textTokens = new ByteArrayInputStream(imageIndex);
            DataInputStream extIdx = new DataInputStream(textTokens);
            try {
                extIdx.readUTF();
                extIdx.close();
            } catch(Exception e) {
                ;
            }
        }
        // Both settings screens load their saved values before initGame, which reads
        // Settings.quantityInput and other settings.
        SettingsScreen.getInstance().loadSettings();
        SettingsScreen2.getInstance();
        SettingsScreen2.loadSettings();
        this.initGame();
    }

    /**
     * Steps run in this order: fonts and math tables, player skill slots, saved per-device
     * settings, images, the shared panels, the game area layout, the main menu bar, then the data
     * store and login screen. It is called as the last step of the constructor, after the label
     * set is chosen, so panel titles such as Strings.inventoryLabel already hold the chosen text.
     */
    public final void initGame() {
        Fonts.init();
        MathUtil.initTangentTable();
        // Two rows of five slots, each filled with its own ValueHolder so no slot starts null.
        Player.skills = new ValueHolder[2][];
        for(int index = 0; index < Player.skills.length; ++index) {
            Player.skills[index] = new ValueHolder[5];
            for(int subIdx = 0; subIdx < Player.skills[index].length; ++subIdx) {
                Player.skills[index][subIdx] = new ValueHolder();
            }
        }
        if(PirateGame.isAltServer == 1) {
            // Copies defaultNames over names index by index. The loop runs to names.length, so
            // defaultNames must be at least that long.
            for(int numTexts = 0; numTexts < StringUtil.names.length; ++numTexts) {
                StringUtil.names[numTexts] = StringUtil.defaultNames[numTexts];
            }
        }
        byte[] record = null;
        // Each record below follows the same pattern. A missing record leaves the setting as it
        // is, and a failed read is silently ignored, except for SUB_SPAM, which falls back to 0 on
        // failure.
        record = MathUtil.readRecord("SUB_TYPETOUCH");
        if(record != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                // On a failed read PlayScreen.mode keeps its previous value.
                PlayScreen.mode = input.readByte();
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        record = null;
        record = MathUtil.readRecord("SUB_LOWGRAPHIC");
        if(record != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                // Any nonzero byte switches low graphics on.
                PirateGame.lowGraphic = input.readByte() != 0;
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        record = null;
        record = MathUtil.readRecord("SUB_OFFBG");
        if(record != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                PirateGame.offBackground = input.readByte() != 0;
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        record = null;
        record = MathUtil.readRecord("Main_isQty");
        if(record != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                // Only the byte value 1 enables quantity input.
                Settings.quantityInput = input.readByte() == 1;
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        record = null;
        record = MathUtil.readRecord("MAIN_SOUND");
        // This record is indexed directly and not through a stream inside a try, so it needs at
        // least two bytes. Byte 0 drives sound and byte 1 music, and each is on only when it
        // equals 1.
        if(record != null) {
            SoundSettings.soundOn = record[0] == 1;
            SoundSettings.musicOn = record[1] == 1;
        }
        byte[] taiThoRecord = null;
        taiThoRecord = MathUtil.readRecord("SUB_TAITHO");
        if(taiThoRecord != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(taiThoRecord);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                PirateGame.showTaiTho = input.readByte() == 1;
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        byte[] ssItemRecord = null;
        ssItemRecord = MathUtil.readRecord("SUB_SSITEM");
        if(ssItemRecord != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(ssItemRecord);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                PirateGame.ssItemSetting = input.readByte();
                input.close();
            } catch(Exception e) {
                ;
            }
        }
        byte[] dataStream = null;
        dataStream = MathUtil.readRecord("SUB_SPAM");
        if(dataStream != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(dataStream);
            DataInputStream dis = new DataInputStream(bais);
            try {
                PirateGame.spamSetting = dis.readByte();
                dis.close();
            } catch(Exception e) {
                // Unlike the other settings, a failed read here resets the value to 0 and does not
                // leave the old value.
                PirateGame.spamSetting = 0;
            }
        }
        ImageLoader.load();
        MessageDialog.padding = 15;
        // Screen.cachedResource gets a shared Scroller before any panel is built.
        Screen.cachedResource = new Scroller();
        new Scroller();
        PirateGame.chatPanel = new TabbedChatPanel();
        PirateGame.gameScene = new GameScene2();
        PirateGame.clanPanel = new ClanPanel2();
        PirateGame.worldMap = new WorldMap();
        PirateGame.gameStage = new GameStage();
        // Only short touch screens get the extra 30 pixels of area height further down.
        if(LoopCanvas.screenHeight < 220 && PirateGame.hasPointerEvents) {
            PirateGame.tallScreen = true;
        }
        // A GameScreen is built here to read its largeScreen and rowCount values for sizing. The
        // sizes themselves go into static GameScreen fields.
        GameScreen screenLayout = new GameScreen();
        if(screenLayout.largeScreen) {
            GameScreen.areaHeight = 240;
            GameScreen.areaWidth = 260;
        }
        // Clamps run after the large-screen preset. For example, a 240 by 320 screen with
        // largeScreen gets width min(260, 240) = 240, and height min(240, 320 - 55 - 25 = 240) =
        // 240.
        if(GameScreen.areaWidth > LoopCanvas.screenWidth) {
            GameScreen.areaWidth = LoopCanvas.screenWidth;
        }
        if(GameScreen.areaHeight > LoopCanvas.screenHeight - 55 - PirateGame.topBarHeight) {
            GameScreen.areaHeight = LoopCanvas.screenHeight - 55 - PirateGame.topBarHeight;
        }
        // Added after the clamp, so on short touch screens the area can extend 30 pixels past the
        // limit computed above.
        if(PirateGame.tallScreen) {
            GameScreen.areaHeight += 30;
        }
        // The default row is 28. An area shorter than 224 pixels uses an eighth of its height
        // instead; for example 200 gives 25. Small screens then force 16.
        GameScreen.rowHeight = 28;
        if(224 > GameScreen.areaHeight) {
            GameScreen.rowHeight = GameScreen.areaHeight / 8;
        }
        if(PirateGame.smallScreen) {
            GameScreen.rowHeight = 16;
        }
        // On touch devices the row size is reset to 30 or 28 and then capped so six rows fit. For
        // example, an area 150 high gives 30 * 6 = 180 > 150, so the row becomes 150 / 6 = 25.
        if(PirateGame.hasPointerEvents) {
            if(screenLayout.largeScreen) {
                GameScreen.panelGapX = 32;
                GameScreen.rowHeight = 30;
            } else {
                GameScreen.panelGapX = 28;
                GameScreen.rowHeight = 28;
            }
            if(GameScreen.rowHeight * 6 > GameScreen.areaHeight) {
                GameScreen.rowHeight = GameScreen.areaHeight / 6;
            }
        } else if(PirateGame.smallScreen) {
            GameScreen.panelGapX = 20;
        } else {
            GameScreen.panelGapX = 24;
        }
        // Columns are the area width minus 60 pixels, divided by the cell gap, capped at 6. For
        // example (240 - 60) / 28 = 6, and (260 - 60) / 32 = 6.
        ItemGrid.columns = (GameScreen.areaWidth - 60) / GameScreen.panelGapX;
        if(ItemGrid.columns > 6) {
            ItemGrid.columns = 6;
        }
        // Rows per page are the area height minus twice rowCount, divided by the same gap, capped
        // at 6. For example, with height 240 and rowCount 4, (240 - 8) / 28 = 8, which is capped
        // to 6.
        ItemGrid.pageSize = (GameScreen.areaHeight - (screenLayout.rowCount << 1)) / GameScreen.panelGapX;
        if(ItemGrid.pageSize > 6) {
            ItemGrid.pageSize = 6;
        }
        // Centres the area horizontally. Vertically it sits 25 pixels below centre, less half the
        // top bar. For example, with centerY 160, topBarHeight 25 and height 240, areaY = 160 + 25
        // - 12 - 120 = 53, since 25 / 2 is 12 in integer division.
        GameScreen.areaX = LoopCanvas.centerX - GameScreen.areaWidth / 2;
        GameScreen.areaY = LoopCanvas.centerY + 25 - PirateGame.topBarHeight / 2 - GameScreen.areaHeight / 2;
        if(PirateGame.tallScreen) {
            GameScreen.areaY -= 15;
        }

        PirateGame.mainMenuBar = new MenuPanel2(GameScreen.areaX);
        ObjectList menuItems = new ObjectList();
        // The inventory tab is built and given its buttons before it is added, and it stays
        // reachable as mainMenuItem.
        PirateGame.mainMenuItem = new ShopTabPanel(Strings.inventoryLabel, Player.units, (byte) 0, GameScreen.areaX);
        PirateGame.mainMenuItem.initButtons();
        menuItems.add(PirateGame.mainMenuItem);
        menuItems.add(new QuickDialScreen(Strings.equipmentLabel));

        menuItems.add(new TogglePanel(Strings.infoTitleLabel));
        menuItems.add(new ItemMenu(Strings.skillLabel));
        menuItems.add(new SpellPanel(Strings.questMenuLabel));
        // The settings tab exists only on key-only devices, so the menu bar has five tabs with
        // pointer events and six without.
        if(!PirateGame.hasPointerEvents) {
            menuItems.add(new ListScreen(Strings.settingsLabel, PirateGame.gameScene.buildWorldMenu()));
        }
        PirateGame.mainMenuBar.setEntries(menuItems);
        PirateGame.dataStore = new DataStore();
        // The store object is created first and then DataStore.init runs.
        DataStore.init();
        PirateGame.loginScreen = new LoginScreen();
        PirateGame.storagePanel = new ItemStoragePanel(Player.storedItems);
        // The login screen is activated and asked to try an automatic login only after every panel
        // and layout value above exists. Anything that login reaches therefore finds them ready.
        PirateGame.loginScreen.activate();
        PirateGame.loginScreen.tryAutoLogin();

}

    /**
     * Layers are drawn from back to front, and each later call covers the earlier ones: the
     * optional black fill, mainScreen, the top strip, overlayDialog, then either currentDialog or
     * the menu, pending MainScreen and PlayScreen overlay, then the HUD, the messageTimer
     * blackout, chat lines and the inventory. Any exception is printed and ends the frame's
     * drawing at that point.
     */
    public final void paintContent(Graphics g) {
        try {
            // The same wrapper is pointed at this frame's Graphics, so nothing from an earlier
            // frame's Graphics is kept.
            graphicsWrapper.graphics = g;
            if(PirateGame.showTaiTho) {
                graphicsWrapper.setColor(0);
                graphicsWrapper.fillRect(0, 0, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
            }
            PirateGame.mainScreen.render(graphicsWrapper);
            // mainScreen may leave a translation or clip behind; this returns the origin to the
            // screen corner and the clip to the full screen before the next layer.
            PirateGame.translateGraphics(graphicsWrapper);
            if(GameScene2.panelOffset > 0) {
                graphicsWrapper.setColor(0);
                graphicsWrapper.fillRect(0, 0, LoopCanvas.screenWidth, GameScene2.panelOffset);
                // On the first frame with the strip the image is only loaded, and drawing starts
                // on the following frame.
                if(UiAssets.plusImage == null) {
                    UiAssets.plusImage = ImageHolder.loadFromResource("/interface/plus12_2.png");
                } else {
                    graphicsWrapper.drawImage(UiAssets.plusImage, 0, 0, 0);
                }
                if(Fonts.fontBold != null) {
                    // Drawn only once the bold font exists, at y 1 and x 13 plus tempCount.
                    Fonts.fontBold.drawText(graphicsWrapper, Strings.playOver180Message, PirateGame.tempCount + 13, 1, 0);
                }
            }
            // Drawn before currentDialog so the current dialog stays on top of it.
            if(PirateGame.overlayDialog != null) {
                PirateGame.overlayDialog.render(graphicsWrapper);
            }
            if(PirateGame.currentDialog != null) {
                PirateGame.currentDialog.render(graphicsWrapper);
            } else {
                // The active menu takes precedence over a pending MainScreen reset when both hold.
                if(PirateGame.currentMenu.active) {
                    PirateGame.currentMenu.paint(graphicsWrapper);
                } else if(MainScreen.pendingReset) {
                    MainScreen.getInstance().render(graphicsWrapper);
                }
                PlayScreen.paintOverlay(graphicsWrapper, false);
            }
            // The HUD is skipped whenever GameScene2.isBlocked reports flag 2. The extra HUD parts
            // also need a live session.
            if(!GameScene2.isBlocked((byte) 2)) {
                PirateGame.translateGraphics(graphicsWrapper);
                PlayScreen.paintHudBars(graphicsWrapper);
                if(GameScene2.session != null) {
                    PlayScreen.paintHudExtras(graphicsWrapper);
                }
            }
            PirateGame.translateGraphics(graphicsWrapper);
            // This fill comes after the dialogs and HUD, so everything drawn so far is hidden.
            // Only chat lines and the inventory drawn after it stay visible.
            if(PirateGame.messageTimer > 0) {
                graphicsWrapper.setColor(0);
                graphicsWrapper.fillRect(0, 0, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
            }

            // First 20 lines along the left edge, the rest along the right edge
            if(GameScene2.showChatLines) {
                for(int i = 0; i < PirateGame.chatLines.size(); ++i) {
                    String line = (String)PirateGame.chatLines.get(i);
                    if(i < 20) {
                        Fonts.fontPlain.drawText(graphicsWrapper, line, 0, LoopCanvas.screenHeight - PirateGame.lineHeight - i * PirateGame.lineHeight, 0);
                        Fonts.fontShadow.drawText(graphicsWrapper, line, -1, LoopCanvas.screenHeight - PirateGame.lineHeight - i * PirateGame.lineHeight - 1, 0);
                    } else {
                        // Anchor 1 lines these lines up against the right screen edge instead of
                        // the left.
                        Fonts.fontPlain.drawText(graphicsWrapper, line, LoopCanvas.screenWidth, LoopCanvas.screenHeight - PirateGame.lineHeight - (i - 20) * PirateGame.lineHeight, 1);
                        Fonts.fontShadow.drawText(graphicsWrapper, line, LoopCanvas.screenWidth - 1, LoopCanvas.screenHeight - PirateGame.lineHeight - (i - 20) * PirateGame.lineHeight - 1, 1);
                    }
                }
            }
            // Drawn last, so it appears above every other layer.
            HudOverlay.drawInventory(graphicsWrapper);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-frame logic in a fixed order: counters and timers, PlayScreen input and timers, the
     * single topmost logic layer, mainScreen.update, then the one-frame pointer flags are cleared.
     * Any exception is printed and the rest of the frame is skipped, so the flags after it keep
     * their values until a later frame.
     */
    public final void update() {
        try {
            ++PirateGame.frameCounter;
            if(PirateGame.frameCounter > 12000) {
                PirateGame.frameCounter = 0;
            }

            // frameTick advances once every four frames.
            PirateGame.frameTick = PirateGame.frameCounter / 4;
            if(PirateGame.idleTimer > 0) {
                --PirateGame.idleTimer;
            }

            if(PirateGame.frameCounter % 5 == 0) {
                PirateGame.lastTimeMillis = System.currentTimeMillis();
            }

            if(PirateGame.messageTimer > 0) {
                PirateGame.messageTimer -= LoopCanvas.screenHeight / 10;
            }

            PlayScreen.tickInput();
            PlayScreen.tickTimers();
            if(GameScene2.spectating) {
                // In spectating mode input and timers run a second time, so they advance twice per
                // frame.
                PlayScreen.tickInput();
                PlayScreen.tickTimers();
            }

            // Only one logic layer runs. currentDialog blocks everything else. Otherwise
            // PlayScreen.updateScreen runs, then the first of active menu, overlay dialog, pending
            // MainScreen or mainScreen is updated.
            if(PirateGame.currentDialog != null) {
                PirateGame.currentDialog.update();
            } else {

                    PlayScreen.updateScreen();
                if(PirateGame.currentMenu.active) {
                    PirateGame.currentMenu.animate();
                    PirateGame.currentMenu.update3();
                } else if(PirateGame.overlayDialog != null) {
                    PirateGame.overlayDialog.update();
                } else if(MainScreen.pendingReset) {
                    MainScreen.getInstance().activateSelected();
                    MainScreen.getInstance().updateHover();
                } else {
                    PirateGame.mainScreen.tick();
                    PirateGame.mainScreen.updateHover();
                }
            }

            // Runs every frame, even while a dialog or menu is open, unlike tick and updateHover
            // above.
            PirateGame.mainScreen.update();

            // Cleared after the screens have read it, so a release counts as a click for one
            // update only.
            PirateGame.pointerClicked = false;
            if(GameScene2.dragTimer > 0) {
                --GameScene2.dragTimer;
                // When the countdown reaches zero the drag state ends on the same frame.
                if(GameScene2.dragTimer == 0) {
                    GameScene2.dragging = false;
                }
            }

            // Like pointerClicked, a tap release is visible to screens for this one update only.
            PirateGame.pointerReleased = false;
            if(PirateGame.pauseTicks <= 0) {
                return;
            }

            --PirateGame.pauseTicks;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the connection as the main one, so showDefaultMessage reports failures, then registers
     * the controller with ServerConnection. The address and port come from the server flag first,
     * then serverIndex. The custom address from SettingsScreen overrides both when enabled.
     * pendingMessage is emptied after connect returns.
     */
    public static void connectToServer() {
        PirateGame.usingPortB = false;
        ServerConnection.getSession(ClientController.getInstance());
        String ip;
        int port;

        // The alternate-server address wins whatever serverIndex holds.
        if(PirateGame.isAltServer == 1) {
            ip = "203.0.113.1";
            port = 2228;
        } else if(PirateGame.serverIndex == 0) {
            ip = "203.0.113.2";
            port = 2228;
        } else if(PirateGame.serverIndex == 1) {
            ip = "203.0.113.3";
            port = 2228;
        } else if(PirateGame.serverIndex == 2) {
            ip = "203.0.113.3";
            port = 2239;
        } else if(PirateGame.serverIndex == 3) {
            ip = "203.0.113.4";
            port = 2228;
        } else if(PirateGame.serverIndex == 4) {
            ip = "203.0.113.5";
            port = 2239;
        } else {
            ip = "203.0.113.2";
            port = 2220;
        }
        // When the settings screen's custom server is enabled, its address and port replace every
        // choice made above.
        if(SettingsScreen.getInstance().enabled) {
            ip = SettingsScreen.getInstance().IPSERVER;
            port = SettingsScreen.getInstance().port;
        }
        ServerConnection.getInstance().connect(ip, port);
        PirateGame.pendingMessage = "";
    }

    /**
     * Marks the connection as the portal one, so showDefaultMessage stays silent, and always
     * connects on port 2229.
     */
    public static void connectToPortalServer() {
        PirateGame.usingPortB = true;
        ServerConnection.getSession(ClientController.getInstance());
        String ip;
        if(PirateGame.isAltServer == 1) {
            ip = "203.0.113.1";
        } else if(PirateGame.portalIndex % 2 == 0) {
            ip = "203.0.113.2";
        } else {
            ip = "203.0.113.3";
        }
        ServerConnection.getInstance().connect(ip, 2229);
    }

    /**
     * Undoes any accumulated translation by moving back by the current origin, then widens the
     * clip to the whole screen. Layers drawn after it start from a known state.
     */
    public static void translateGraphics(GraphicsWrapper g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
    }

    /**
     * Each press resets the idle timer, may be recorded for the quantity-input mapping, and is
     * offered to the single topmost input layer. It is then turned into key slots in up to three
     * stages: letter keys, the r/t/y/u/i mapping, then the numeric and device codes.
     */
    public final void handleKeyPress(int keyCode) {
        PirateGame.idleTimer = 4500;
        AutoLoginHint.decrementClicks();
        // The recorded range is digits 48 to 57, codes 65 to 122 (which also include the six
        // symbols between Z and a), and 10, 8, 13 and 32. Other codes leave lastKeyCode as it was.
        if(Settings.quantityInput && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
            PirateGame.lastKeyCode = keyCode;
        }

        // Only one layer gets the key, in this order: currentDialog, overlayDialog, the pending
        // MainScreen view, then mainScreen.
        if(PirateGame.currentDialog != null) {
            PirateGame.currentDialog.onSelect(keyCode);
        } else if(PirateGame.overlayDialog != null) {
            PirateGame.overlayDialog.onSelect(keyCode);
        } else if(MainScreen.pendingReset) {
            MainScreen.getInstance().view.handleKey(keyCode);
        } else {
            PirateGame.mainScreen.onInput(keyCode);
        }

        // The first key press on a pointer device switches keyInputUsed on, and isTouchMode and
        // isInputReady then return true.
        if(!GameScene2.keyInputUsed && PirateGame.hasPointerEvents) {
            GameScene2.keyInputUsed = true;
        }

        // Most letter keys are fully handled here; 'l', 'y', 'i' and other keys go on to the mapping below
        boolean handled = true;
        // Letter codes map to slots 31 to 51, and -22 and -21 map to slots 41 and 40. A press of
        // 'a' (97) sets slot 34, one of the keys isMoveGroupHeld checks for group 0.
        switch(keyCode) {
            case -22:
                PirateGame.keyHit[41] = true;
                PirateGame.keyDown[41] = true;
                break;
            case -21:
                PirateGame.keyHit[40] = true;
                PirateGame.keyDown[40] = true;
                // -21 also continues to the stages below, along with the letter cases that clear
                // handled.
                handled = false;
                break;
            case 97:
                PirateGame.keyHit[34] = true;
                PirateGame.keyDown[34] = true;
                break;
            case 98:
                PirateGame.keyHit[51] = true;
                PirateGame.keyDown[51] = true;
                break;
            case 99:
                PirateGame.keyHit[48] = true;
                PirateGame.keyDown[48] = true;
                break;
            case 100:
                PirateGame.keyHit[36] = true;
                PirateGame.keyDown[36] = true;
                break;
            case 101:
                PirateGame.keyHit[43] = true;
                PirateGame.keyDown[43] = true;
                break;
            case 103:
                PirateGame.keyHit[31] = true;
                PirateGame.keyDown[31] = true;
                break;
            case 104:
                PirateGame.keyHit[33] = true;
                PirateGame.keyDown[33] = true;
                break;
            case 105:
                PirateGame.keyHit[46] = true;
                PirateGame.keyDown[46] = true;
                handled = false;
                break;
            case 106:
                PirateGame.keyHit[35] = true;
                PirateGame.keyDown[35] = true;
                break;
            case 107:
                PirateGame.keyHit[37] = true;
                PirateGame.keyDown[37] = true;
                break;
            case 108:
                PirateGame.keyHit[39] = true;
                PirateGame.keyDown[39] = true;
                handled = false;
                break;
            case 109:
                PirateGame.keyHit[42] = true;
                PirateGame.keyDown[42] = true;
                break;
            case 111:
                PirateGame.keyHit[44] = true;
                PirateGame.keyDown[44] = true;
                break;
            case 112:
                PirateGame.keyHit[50] = true;
                PirateGame.keyDown[50] = true;
                break;
            case 113:
                PirateGame.keyHit[47] = true;
                PirateGame.keyDown[47] = true;
                break;
            case 115:
                PirateGame.keyHit[38] = true;
                PirateGame.keyDown[38] = true;
                break;
            case 119:
                PirateGame.keyHit[32] = true;
                PirateGame.keyDown[32] = true;
                break;
            case 120:
                PirateGame.keyHit[49] = true;
                PirateGame.keyDown[49] = true;
                break;
            case 121:
                PirateGame.keyHit[45] = true;
                PirateGame.keyDown[45] = true;
                handled = false;
                break;
            default:
                handled = false;
        }

        // Keys fully handled above skip the quantity mapping and the numeric switch.
        if(handled) {
            return;
        }

        // In quantity-input mode the last recorded letter maps, in either case, onto digit slots.
        // 'r' gives slot 21 and 't' gives 23, the same slots as '1' and '3'; 'y' gives 25, 'u' 27
        // and 'i' 29, the same as '5', '7' and '9'. Because 'y' and 'i' also set 45 and 46 above,
        // one press of either fills two slots.
        if(Settings.quantityInput && !MainScreen.pendingReset) {
            if(PirateGame.lastKeyCode != 114 && PirateGame.lastKeyCode != 82) {
                if(PirateGame.lastKeyCode != 116 && PirateGame.lastKeyCode != 84) {
                    if(PirateGame.lastKeyCode != 121 && PirateGame.lastKeyCode != 89) {
                        if(PirateGame.lastKeyCode == 117 || PirateGame.lastKeyCode == 85) {
                            PirateGame.keyHit[27] = true;
                            PirateGame.keyDown[27] = true;
                        } else if(PirateGame.lastKeyCode == 105 || PirateGame.lastKeyCode == 73) {
                            PirateGame.keyHit[29] = true;
                            PirateGame.keyDown[29] = true;
                        }
                    } else {
                        PirateGame.keyHit[25] = true;
                        PirateGame.keyDown[25] = true;
                    }
                } else {
                    PirateGame.keyHit[23] = true;
                    PirateGame.keyDown[23] = true;
                }
            } else {
                PirateGame.keyHit[21] = true;
                PirateGame.keyDown[21] = true;
            }
        }

        // Digit codes 48 to 57 are the standard MIDP number keys, 35 is '#' and 42 is '*'. 10
        // shares slot 5 with -5.
        switch(keyCode) {
            case -7:
                PirateGame.keyHit[13] = true;
                PirateGame.keyDown[13] = true;
                break;
            case -6:
                PirateGame.keyHit[12] = true;
                PirateGame.keyDown[12] = true;
                break;
            case -5:
            case 10:
                PirateGame.keyHit[5] = true;
                PirateGame.keyDown[5] = true;
                break;
            case -4:
                PirateGame.keyHit[6] = true;
                PirateGame.keyDown[6] = true;
                break;
            case -3:
                PirateGame.keyHit[4] = true;
                PirateGame.keyDown[4] = true;
                break;
            case -2:
                PirateGame.keyHit[8] = true;
                PirateGame.keyDown[8] = true;
                break;
            case -1:
                PirateGame.keyHit[2] = true;
                PirateGame.keyDown[2] = true;
                break;
            case 35:
                PirateGame.keyHit[11] = true;
                PirateGame.keyDown[11] = true;
                break;
            case 42:
                PirateGame.keyHit[10] = true;
                PirateGame.keyDown[10] = true;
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
                // Digits map to slots 20 to 29 by subtracting 28; for example '5' (53) gives slot
                // 25.
                PirateGame.keyHit[keyCode - 28] = true;
                PirateGame.keyDown[keyCode - 28] = true;
        }

    }

    /**
     * The first switch clears both arrays for the letter keys, -22 and -21. The second clears the
     * numeric and device keys, but for -7, -6, '#', '*' and the digits it clears only keyHit.
     * Those keyDown slots stay true, and isKeyHeld keeps reporting them until clearPointer, a
     * pointer release or case 10 of clearActionKeys clears them.
     */
    public final void handleKeyRelease(int keyCode) {
        if(Settings.quantityInput) {
            // In quantity mode any release forgets the recorded key, so the r/t/y/u/i mapping only
            // uses a key recorded since the last release.
            PirateGame.lastKeyCode = 0;
        }
        // No case matches 114, 116 or 117, so releasing 'r', 't' or 'u' clears nothing. The slots
        // they set through the quantity mapping stay set until a bulk clear.
        switch(keyCode) {
            case -22:
                PirateGame.keyHit[41] = false;
                PirateGame.keyDown[41] = false;
                break;
            case -21:
                PirateGame.keyHit[40] = false;
                PirateGame.keyDown[40] = false;
                break;
            case 97:
                PirateGame.keyHit[34] = false;
                PirateGame.keyDown[34] = false;
                break;
            case 98:
                PirateGame.keyHit[51] = false;
                PirateGame.keyDown[51] = false;
                break;
            case 99:
                PirateGame.keyHit[48] = false;
                PirateGame.keyDown[48] = false;
                break;
            case 100:
                PirateGame.keyHit[36] = false;
                PirateGame.keyDown[36] = false;
                break;
            case 101:
                PirateGame.keyHit[43] = false;
                PirateGame.keyDown[43] = false;
                break;
            case 103:
                PirateGame.keyHit[31] = false;
                PirateGame.keyDown[31] = false;
                break;
            case 104:
                PirateGame.keyHit[33] = false;
                PirateGame.keyDown[33] = false;
                break;
            case 105:
                PirateGame.keyHit[46] = false;
                PirateGame.keyDown[46] = false;
                break;
            case 106:
                PirateGame.keyHit[35] = false;
                PirateGame.keyDown[35] = false;
                break;
            case 107:
                PirateGame.keyHit[37] = false;
                PirateGame.keyDown[37] = false;
                break;
            case 108:
                PirateGame.keyHit[39] = false;
                PirateGame.keyDown[39] = false;
                break;
            case 109:
                PirateGame.keyHit[42] = false;
                PirateGame.keyDown[42] = false;
                break;
            case 111:
                PirateGame.keyHit[44] = false;
                PirateGame.keyDown[44] = false;
                break;
            case 112:
                PirateGame.keyHit[50] = false;
                PirateGame.keyDown[50] = false;
                break;
            case 113:
                PirateGame.keyHit[47] = false;
                PirateGame.keyDown[47] = false;
                break;
            case 115:
                PirateGame.keyHit[38] = false;
                PirateGame.keyDown[38] = false;
                break;
            case 119:
                PirateGame.keyHit[32] = false;
                PirateGame.keyDown[32] = false;
                break;
            case 120:
                PirateGame.keyHit[49] = false;
                PirateGame.keyDown[49] = false;
                break;
            case 121:
                PirateGame.keyHit[45] = false;
                PirateGame.keyDown[45] = false;
        }

        switch(keyCode) {
            case -7:
                PirateGame.keyHit[13] = false;
                break;
            case -6:
                PirateGame.keyHit[12] = false;
                break;
            case -5:
            case 10:
                PirateGame.keyHit[5] = false;
                PirateGame.keyDown[5] = false;
                break;
            case -4:
                PirateGame.keyHit[6] = false;
                PirateGame.keyDown[6] = false;
                break;
            case -3:
                PirateGame.keyHit[4] = false;
                PirateGame.keyDown[4] = false;
                break;
            case -2:
                PirateGame.keyHit[8] = false;
                PirateGame.keyDown[8] = false;
                break;
            case -1:
                PirateGame.keyHit[2] = false;
                PirateGame.keyDown[2] = false;
                break;
            case 35:
                PirateGame.keyHit[11] = false;
                break;
            case 42:
                PirateGame.keyHit[10] = false;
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
                PirateGame.keyHit[keyCode - 28] = false;
            default:
        }
    }

    /**
     * Keeps the pointer position current on every drag event, and adds a DragEvent only once a
     * drag is under way. pointerDragged is not set here; onRelease sets it.
     */
    public final void onDrag(int x, int y) {
        PirateGame.pointerReleased = false;
        PirateGame.pointerX = x;
        PirateGame.pointerY = y;
        if(PirateGame.pointerMoving) {
            PirateGame.gestureQueue.add(new DragEvent((byte) 0));
        } else {
            // A drag starts once the pointer leaves a 15 pixel radius around the press point
            if(MathUtil.abs(PirateGame.pointerX - PirateGame.pressX) < 15 && MathUtil.abs(PirateGame.pointerY - PirateGame.pressY) < 15) {
                return;
            }

            PirateGame.pointerMoving = true;
        }
    }

    /**
     * Each press starts a fresh gesture. The moving, released, dragged and long-press flags are
     * cleared, and both the press point and the current point are set to the touch position.
     */
    public final void onPress(int x, int y) {
        AutoLoginHint.decrementClicks();
        PirateGame.idleTimer = 4500;
        PirateGame.pointerPressed = true;
        PirateGame.pointerMoving = false;
        PirateGame.pointerReleased = false;
        PirateGame.pointerDragged = false;
        PirateGame.pointerLongPressed = false;
        PirateGame.pressX = x;
        PirateGame.pressY = y;
        PirateGame.pointerX = x;
        PirateGame.pointerY = y;
    }

    /**
     * pointerReleased is decided first, from the gesture flags that are about to be reset. The
     * bulk clears then wipe every key slot and the pointer press state. pointerDragged is set to
     * true afterwards so it survives them: during the next update isPointerInside still matches
     * the release point, and pointerClicked marks the release whether it was a tap or a drag.
     */
    public final void onRelease(int x, int y) {
        if(!PirateGame.pointerMoving && !PirateGame.pointerLongPressed) {
            PirateGame.pointerReleased = true;
        }

        PirateGame.clearKeys();
        PirateGame.clearPointer();
        PirateGame.pointerPressed = false;
        PirateGame.pointerDragged = true;
        PirateGame.pointerMoving = false;
        PirateGame.pointerClicked = true;
        PirateGame.pointerLongPressed = false;
        PirateGame.pointerX = x;
        PirateGame.pointerY = y;
    }

    /**
     * Despite handling pointer state, it also sets every keyDown slot to false. It is the bulk
     * clear that stops keys from reporting as held through keyDown.
     */
    public static void clearPointer() {
        PirateGame.pointerDragged = false;
        PirateGame.pointerPressed = false;

        for(int i = 0; i < PirateGame.keyDown.length; ++i) {
            PirateGame.keyDown[i] = false;
        }
    }

    /**
     * Clears one keyDown slot, and like the other clear methods it also cancels the pointer press
     * and drag state.
     */
    public static void clearKeyDown(int keyCode) {
        PirateGame.pointerDragged = false;
        PirateGame.pointerPressed = false;
        PirateGame.keyDown[keyCode] = false;
    }

    /**
     * Wipes every keyHit slot, so presses not yet consumed are dropped; keyDown is left unchanged.
     */
    public static void clearKeys() {
        PirateGame.pointerDragged = false;
        PirateGame.pointerPressed = false;

        for(int i = 0; i < PirateGame.keyHit.length; ++i) {
            PirateGame.keyHit[i] = false;
        }
    }

    /**
     * Consumes one slot's press. The pointer press and drag flags are also reset, so consuming a
     * key cancels a touch in progress.
     */
    public static void clearKeyHit(int keyIndex) {
        PirateGame.pointerDragged = false;
        PirateGame.pointerPressed = false;
        PirateGame.keyHit[keyIndex] = false;
    }

    /**
     * Empties every input source: both key arrays, keyReleased and all the pointer flags. The
     * pointer coordinates and the press point keep their values.
     */
    public static void clearAllInput() {
        PirateGame.clearKeys();
        PirateGame.clearPointer();
        PirateGame.pointerPressed = false;
        PirateGame.pointerDragged = false;

        for(int i = 0; i < PirateGame.keyReleased.length; ++i) {
            PirateGame.keyReleased[i] = false;
        }

        PirateGame.pointerReleased = false;
        PirateGame.pointerMoving = false;
        PirateGame.pointerClicked = false;
        PirateGame.pointerPressed = false;
    }

    public static boolean isPointerInside(int regionX, int regionY, int regionWidth, int regionHeight) {
        // True only while a press is live or right after a release, when pointerDragged is set.
        // Bounds are inclusive on all sides, so x 10 with width 20 covers 10 to 30.
        return !PirateGame.pointerPressed && !PirateGame.pointerDragged ? false : isPointerAt(regionX, regionY, regionWidth, regionHeight);
    }

    public static boolean isPointerHeldIn(int regionX, int regionY, int regionWidth, int regionHeight) {
        // Matches only in the update after a tap, since pointerReleased is set only for releases
        // without drag or long press and is cleared each frame.
        return !PirateGame.pointerReleased ? false : isPointerAt(regionX, regionY, regionWidth, regionHeight);
    }

    public static boolean isPointerAt(int regionX, int regionY, int regionWidth, int regionHeight) {
        // A plain inclusive bounds test on the current pointer position, with no check of press
        // state.
        return PirateGame.pointerX >= regionX && PirateGame.pointerX <= regionX + regionWidth && PirateGame.pointerY >= regionY && PirateGame.pointerY <= regionY + regionHeight;
    }

    public static boolean wasPressedIn(int regionX, int regionY, int regionWidth, int regionHeight) {
        // Tests the press point instead of the current point, so a drag that left the region still
        // counts as pressed in it.
        return PirateGame.pressX >= regionX && PirateGame.pressX <= regionX + regionWidth && PirateGame.pressY >= regionY && PirateGame.pressY <= regionY + regionHeight;
    }

    /**
     * AutoBot gets the message first, and the dialog opens only if it returns false. The new
     * dialog replaces any current one, whose reference is dropped.
     */
    public static void showDialog(String message, ObjectList items, boolean actionable) {
        if(!AutoBot.handleSystemMessage(message, items)) {
            MessageDialog dialog = new MessageDialog();
            dialog.openWidgets(message, items, actionable, (byte) 0);
            PirateGame.currentDialog = dialog;
        }
    }

    /**
     * Opens mode 9 with actionable false, and unlike showDialog it does not pass through AutoBot.
     */
    public static void showList(String title, ObjectList entries) {
        MessageDialog dialog = new MessageDialog();
        dialog.openWidgets(title, entries, false, (byte) 9);
        PirateGame.currentDialog = dialog;
    }

    public static void showTitled(String title, ObjectList entries, String iconId) {
        MessageDialog dialog = new MessageDialog();
        dialog.openTitled(title, entries, true, iconId);
        PirateGame.currentDialog = dialog;
    }

    /**
     * Wraps the single button in a list and goes through showDialog, so AutoBot can still take it.
     */
    public static void showButtonDialog(String message, ActionButton button, boolean actionable) {
        ObjectList entries = new ObjectList();
        entries.add(button);
        PirateGame.showDialog(message, entries, actionable);
    }

    /**
     * An empty entry list with actionable set to true.
     */
    public static void showText(String message) {
        PirateGame.showDialog(message, new ObjectList(), true);
    }

    /**
     * showPrompt, showNotice and showBadged differ only in the byte mode passed to openBadged.
     * They also differ in whether entries and a tap limit are given; the first two pass null
     * entries and a limit of 0.
     */
    public static void showPrompt(String title, boolean requireTap) {
        MessageDialog dialog = new MessageDialog();
        dialog.openBadged(title, null, requireTap, (byte) 1, 0);
        PirateGame.currentDialog = dialog;
    }

    public static void showNotice(String message, boolean requireTap) {
        MessageDialog dialog = new MessageDialog();
        dialog.openBadged(message, null, requireTap, (byte) 8, 0);
        PirateGame.currentDialog = dialog;
    }

    public static void showBadged(String title, boolean requireTap, int tapLimit, ObjectList entries) {
        MessageDialog dialog = new MessageDialog();
        dialog.openBadged(title, entries, requireTap, (byte) 6, tapLimit);
        PirateGame.currentDialog = dialog;
    }

    /**
     * Unlike the show methods, the create methods only build and return a dialog. Nothing is
     * installed until the caller passes it to setDialog or setOverlayDialog.
     */
    public static PromptDialog createPrompt(String title, ActionButton button, String iconId) {
        PromptDialog prompt = new PromptDialog();
        prompt.open(title, button, true, iconId);
        return prompt;
    }

    /**
     * The title comes second here, and the initial selection is passed straight through;
     * createChoicePrompt always starts at index 0.
     */
    public static PromptDialog createOptionPrompt(String[] options, String title, short selectedIndex) {
        PromptDialog prompt = new PromptDialog();
        prompt.open(options, title, selectedIndex, null, "");
        return prompt;
    }

    public static PromptDialog createChoicePrompt(String[] options, String title, ActionButton button) {
        PromptDialog prompt = new PromptDialog();
        prompt.open(options, title, (short) 0, button, "");
        return prompt;
    }

    public static ListDialog createListDialog(String title, ObjectList entries) {
        ListDialog dialog = new ListDialog();
        dialog.open(title, entries);
        return dialog;
    }

    /**
     * An empty list returns a fresh DialogWidget untouched: no size, scroll bar or close button.
     * Otherwise the dialog starts at 190 by 200, capped to the screen width and to the screen
     * height minus 26, with 80-pixel rows. It is centred horizontally and placed 13 pixels below
     * vertical centre.
     */
    public static DialogWidget createWidgetDialog(ObjectList entries) {
        DialogWidget dialog = new DialogWidget();
        if(entries.size() != 0) {
            dialog.entries.clear();
            dialog.width = 190;
            dialog.height = 200;
            dialog.rowHeight = 80;
            if(dialog.width > LoopCanvas.screenWidth) {
                dialog.width = LoopCanvas.screenWidth;
            }

            if(dialog.height > LoopCanvas.screenHeight - 26) {
                dialog.height = LoopCanvas.screenHeight - 26;
            }

            // If every row fits, the dialog shrinks to fit and scrolls 0. For example, two entries
            // need 2 * 80 + 10 = 170 < 200, so the height becomes 170. Three entries need 250, so
            // the height stays 200 and the scroll range is 240 - (200 - 15) = 55.
            if(entries.size() * dialog.rowHeight + 10 < dialog.height) {
                dialog.height = entries.size() * dialog.rowHeight + 10;
                dialog.posX = LoopCanvas.screenWidth / 2 - dialog.width / 2;
                dialog.posY = LoopCanvas.screenHeight / 2 - dialog.height / 2 + 13;
                dialog.scrollBar = new Scroller2(dialog.posX, dialog.posY, dialog.width, dialog.height - 16, 0, false);
            } else {
                dialog.posX = LoopCanvas.screenWidth / 2 - dialog.width / 2;
                dialog.posY = LoopCanvas.screenHeight / 2 - dialog.height / 2 + 13;
                dialog.scrollBar = new Scroller2(dialog.posX, dialog.posY, dialog.width, dialog.height - 16, entries.size() * dialog.rowHeight - (dialog.height - 15), false);
            }
            dialog.entries = entries;
            dialog.closeButton = new ActionButton(Strings.closeLabel, -1, dialog);
            dialog.closeButton = UiAssets.positionWidget(dialog.closeButton, 2);
            // The close button gets focus and becomes the default only when isInputReady holds,
            // which means key-only devices or touch mode.
            if(PirateGame.isInputReady()) {
                dialog.focusButton = dialog.closeButton;
                dialog.defaultButton = dialog.closeButton;
            }

            // The three match images are loaded together whenever any one is missing. Later calls
            // reuse them. The alternate-server flag picks which animation sheet is loaded.
            if(UiAssets.fightMatchImage == null || UiAssets.starMatchImage == null || UiAssets.matchAnimation == null) {
                UiAssets.fightMatchImage = ImageHolder.loadFromResource("/interface/fightmatch.png");
                UiAssets.starMatchImage = ImageHolder.loadFromResource("/interface/starmatch.png");
                if(PirateGame.isAltServer == 1) {
                    UiAssets.matchAnimation = new Animation(ImageHolder.loadFromResource("/interface/match_e.png"), 93, 23);
                } else {
                    UiAssets.matchAnimation = new Animation(ImageHolder.loadFromResource("/interface/match.png"), 93, 23);
                }
            }
        }

        return dialog;
    }

    public static void setDialog(Dialog dialog) {
        PirateGame.currentDialog = dialog;
    }

    public static void setOverlayDialog(Dialog dialog) {
        PirateGame.overlayDialog = dialog;
    }

    public static void setCurrentMenu(ListMenu menu) {
        PirateGame.currentMenu = menu;
    }

    /**
     * Drops both dialog layers, wipes all key and pointer input so the closing press does not
     * reach the screen below, and resets the main screen's buttons when one exists.
     */
    public static void closeAllDialogs() {
        PirateGame.currentDialog = null;
        PirateGame.overlayDialog = null;
        PirateGame.clearKeys();
        PirateGame.clearPointer();
        if(PirateGame.mainScreen != null) {
            PirateGame.mainScreen.resetButtons();
        }
    }

    /**
     * Like closeAllDialogs, but leaves overlayDialog in place so it becomes the top layer again.
     */
    public static void closeDialog() {
        PirateGame.currentDialog = null;
        PirateGame.clearKeys();
        PirateGame.clearPointer();
        if(PirateGame.mainScreen != null) {
            PirateGame.mainScreen.resetButtons();
        }

    }

    public static boolean isNoDialogOpen() {
        // Dereferences currentMenu, so it needs the menu that resetState creates.
        return !PirateGame.currentMenu.active && PirateGame.currentDialog == null && PirateGame.overlayDialog == null;
    }

    /**
     * Reads keyHit only, so it reports presses not yet consumed, not keys still down. Group 0 is
     * -3, '4' or 'a'; group 1 is -1, '2' or 'w'; group 2 is -4, '6' or 'd'; group 3 is -2, '8' or
     * 's'. Any other group returns false.
     */
    public static boolean isMoveGroupHeld(int group) {
        boolean held = false;
        switch(group) {
            case 0:
                if(PirateGame.keyHit[4] || PirateGame.keyHit[24] || PirateGame.keyHit[34]) {
                    held = true;
                }
                break;
            case 1:
                if(PirateGame.keyHit[2] || PirateGame.keyHit[22] || PirateGame.keyHit[32]) {
                    held = true;
                }
                break;
            case 2:
                if(PirateGame.keyHit[6] || PirateGame.keyHit[26] || PirateGame.keyHit[36]) {
                    held = true;
                }
                break;
            case 3:
                if(PirateGame.keyHit[8] || PirateGame.keyHit[28] || PirateGame.keyHit[38]) {
                    held = true;
                }
        }
        return held;
    }

    /**
     * Clears only keyHit for the same three slots per group. Unlike clearKeyHit, it leaves the
     * pointer flags alone.
     */
    public static void releaseMoveGroup(int group) {
        switch(group) {
            case 0:
                PirateGame.keyHit[4] = false;
                PirateGame.keyHit[24] = false;
                PirateGame.keyHit[34] = false;
                break;
            case 1:
                PirateGame.keyHit[2] = false;
                PirateGame.keyHit[22] = false;
                PirateGame.keyHit[32] = false;
                break;
            case 2:
                PirateGame.keyHit[6] = false;
                PirateGame.keyHit[26] = false;
                PirateGame.keyHit[36] = false;
                break;
            case 3:
                PirateGame.keyHit[8] = false;
                PirateGame.keyHit[28] = false;
                PirateGame.keyHit[38] = false;
                break;
            default:
        }

    }

    /**
     * Maps action numbers to key slots and uses isKeyHeld, so a slot counts while either keyHit or
     * keyDown is set. For example, action 5 matches -5 or Enter (slot 5), '5' or quantity-mode 'y'
     * (25), and 'j' (35). Action 1 matches '1' or quantity-mode 'r' (21) and 'g' (31). Numbers
     * outside 0 to 16 return false.
     */
    public static boolean isActionHeld(int action) {
        switch(action) {
            case 0:
                if(PirateGame.isKeyHeld(12) || PirateGame.isKeyHeld(40)) {
                    return true;
                }
                break;
            case 1:
                if(PirateGame.isKeyHeld(21) || PirateGame.isKeyHeld(31)) {
                    return true;
                }
                break;
            case 2:
                if(PirateGame.isKeyHeld(13) || PirateGame.isKeyHeld(41)) {
                    return true;
                }
                break;
            case 3:
                if(PirateGame.isKeyHeld(23) || PirateGame.isKeyHeld(33)) {
                    return true;
                }
                break;
            case 4:
                if(PirateGame.isKeyHeld(42)) {
                    return true;
                }
                break;
            case 5:
                if(PirateGame.isKeyHeld(5) || PirateGame.isKeyHeld(25) || PirateGame.isKeyHeld(35)) {
                    return true;
                }
                break;
            case 6:
                if(PirateGame.isKeyHeld(20) || PirateGame.isKeyHeld(43)) {
                    return true;
                }
                break;
            case 7:
                if(PirateGame.isKeyHeld(27) || PirateGame.isKeyHeld(37)) {
                    return true;
                }
                break;
            case 8:
                if(PirateGame.isKeyHeld(11) || PirateGame.isKeyHeld(44)) {
                    return true;
                }
                break;
            case 9:
                if(PirateGame.isKeyHeld(29) || PirateGame.isKeyHeld(39)) {
                    return true;
                }
                break;
            case 10:
                if(PirateGame.isKeyHeld(10) || PirateGame.isKeyHeld(45)) {
                    return true;
                }
                break;
            case 11:
                if(PirateGame.isKeyHeld(46)) {
                    return true;
                }
                break;
            case 12:
                if(PirateGame.isKeyHeld(47)) {
                    return true;
                }
                break;
            case 13:
                if(PirateGame.isKeyHeld(48)) {
                    return true;
                }
                break;
            case 14:
                if(PirateGame.isKeyHeld(49)) {
                    return true;
                }
                break;
            case 15:
                if(PirateGame.isKeyHeld(50)) {
                    return true;
                }
                break;
            case 16:
                if(PirateGame.isKeyHeld(51)) {
                    return true;
                }
        }

        return false;
    }

    /**
     * Consumes the same slots as isActionHeld through clearKeyHit, which also cancels pointer
     * press and drag. Only action 10 clears keyDown as well, so a held '*' or 'y' stops reporting
     * held. Every other action can still read as held through keyDown.
     */
    public static void clearActionKeys(int action) {
        switch(action) {
            case 0:
                PirateGame.clearKeyHit(12);
                PirateGame.clearKeyHit(40);
                break;
            case 1:
                PirateGame.clearKeyHit(21);
                PirateGame.clearKeyHit(31);
                break;
            case 2:
                PirateGame.clearKeyHit(13);
                PirateGame.clearKeyHit(41);
                break;
            case 3:
                PirateGame.clearKeyHit(23);
                PirateGame.clearKeyHit(33);
                break;
            case 4:
                PirateGame.clearKeyHit(42);
                break;
            case 5:
                PirateGame.clearKeyHit(5);
                PirateGame.clearKeyHit(25);
                PirateGame.clearKeyHit(35);
                break;
            case 6:
                PirateGame.clearKeyHit(20);
                PirateGame.clearKeyHit(43);
                break;
            case 7:
                PirateGame.clearKeyHit(27);
                PirateGame.clearKeyHit(37);
                break;
            case 8:
                PirateGame.clearKeyHit(11);
                PirateGame.clearKeyHit(44);
                break;
            case 9:
                PirateGame.clearKeyHit(29);
                PirateGame.clearKeyHit(39);
                break;
            case 10:
                PirateGame.clearKeyHit(10);
                PirateGame.clearKeyHit(45);
                PirateGame.clearKeyDown(10);
                PirateGame.clearKeyDown(45);
                break;
            case 11:
                PirateGame.clearKeyHit(46);
                break;
            case 12:
                PirateGame.clearKeyHit(47);
                break;
            case 13:
                PirateGame.clearKeyHit(48);
                break;
            case 14:
                PirateGame.clearKeyHit(49);
                break;
            case 15:
                PirateGame.clearKeyHit(50);
                break;
            case 16:
                PirateGame.clearKeyHit(51);
        }

    }

    /**
     * The loop amounts to keyHit[k] || keyDown[k], but an index outside 0 to 54 returns false and
     * does not throw.
     */
    public static boolean isKeyHeld(int keyCode) {
        for(int index = 0; index < PirateGame.keyHit.length; ++index) {
            if(index == keyCode) {
                if(PirateGame.keyHit[index] != true) {
                    if(PirateGame.keyDown[index] == true) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True if any slot has either flag set. It depends on keyDown being at least as long as
     * keyHit.
     */
    public static boolean anyKeyHeld() {
        for(int index = 0; index < PirateGame.keyHit.length; ++index) {
            if(PirateGame.keyHit[index] != true) {
                if(PirateGame.keyDown[index] == true) {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean isTouchMode() {
        // True once quantity input is enabled or any key has been pressed on a pointer device.
        return Settings.quantityInput || GameScene2.keyInputUsed;
    }

    public static boolean isInputReady() {
        // Key-only devices always count as ready; pointer devices count only after isTouchMode
        // turns true.
        return !PirateGame.hasPointerEvents || PirateGame.isTouchMode();
    }

    public static boolean isFeatureDisabled() {
        // Always returns false.
        return false;
    }

    public static boolean isTrialMode() {
        // Always returns false.
        return false;
    }

    public static boolean isDialogOrMenuOpen() {
        // The exact negation of isNoDialogOpen.
        return PirateGame.currentDialog != null || PirateGame.overlayDialog != null || PirateGame.currentMenu.active;
    }

    /**
     * Silent after a portal connection. Otherwise it shows the stock connection error, or
     * pendingMessage when that is longer than 10 characters. A 10-character message is ignored and
     * also kept, while an 11-character one is shown and emptied. Outside the clan panel and game
     * stage the primary button is added and the list form opens, bypassing AutoBot; on those two
     * screens a non-actionable dialog opens through showDialog.
     */
    public static void showDefaultMessage() {
        if(!PirateGame.usingPortB) {
            String msg = Strings.connectionErrorMessage;
            if(PirateGame.pendingMessage != null && PirateGame.pendingMessage.length() > 10) {
                msg = PirateGame.pendingMessage;
                PirateGame.pendingMessage = "";
            }
            boolean gameMode = false;
            ObjectList entries = new ObjectList();
            if(PirateGame.mainScreen != PirateGame.clanPanel && PirateGame.mainScreen != PirateGame.gameStage) {
                entries.add(GameScene2.primaryButton);
                gameMode = true;
            }
            entries.add(PirateGame.gameScene.buttonDefault);
            if(gameMode == true) {
                PirateGame.showList(msg, entries);
            } else {
                PirateGame.showDialog(msg, entries, false);
            }
        }
    }

    public static String getClockText() {
        long millis = System.currentTimeMillis();
        // Hours shifted to UTC+7
        long clockHour = millis / 1000L / 60L / 60L + 7;
        long clockMin = millis / 1000L / 60L;
        long displayHour = clockHour % 24;
        long displayMin = clockMin % 60;
        // Not zero-padded: epoch millis 0 gives hour 7 and minute 0, so the text is "7h 0'".
        return new StringBuffer(String.valueOf(displayHour)).append("h ").append(displayMin).append("\'").toString();
    }

    public static boolean isLowGraphic() {
        return PirateGame.lowGraphic;
    }

    /**
     * Nulls or zeroes every static field, including instance, the key arrays, currentMenu and the
     * panels. The frame methods and input handlers fail until resetState runs again. resetState
     * does not restore hasPointerEvents or the sizing flags, so only a new constructor call sets
     * them again.
     */
    public static void clears() {
        PirateGame.nightMode = 0;
        PirateGame.isAltServer = 0;
        PirateGame.lowGraphic = false;
        PirateGame.instance = null;
        PirateGame.keyDown = null;
        PirateGame.keyReleased = null;
        PirateGame.keyHit = null;
        PirateGame.pointerPressed = false;
        PirateGame.pointerDragged = false;
        PirateGame.pointerReleased = false;
        PirateGame.pointerMoving = false;
        PirateGame.pointerClicked = false;
        PirateGame.pointerLongPressed = false;
        PirateGame.smallScreen = false;
        PirateGame.offBackground = false;
        PirateGame.tallScreen = false;
        PirateGame.showTaiTho = false;
        PirateGame.hasPointerEvents = false;
        PirateGame.pointerX = 0;
        PirateGame.pointerY = 0;
        PirateGame.pressX = 0;
        PirateGame.pressY = 0;
        PirateGame.lastTimeMillis = 0;
        PirateGame.lastFrameMillis = 0;
        PirateGame.topBarHeight = 0;
        PirateGame.lineHeight = 0;
        PirateGame.rowHeight = 0;
        PirateGame.messageTimer = 0;
        PirateGame.frameCounter = 0;
        PirateGame.frameTick = 0;
        PirateGame.tempCount = 0;
        PirateGame.pauseTicks = 0;
        PirateGame.lastKeyCode = 0;
        PirateGame.gestureQueue = null;
        PirateGame.defaultNightMode = 0;
        PirateGame.mainScreen = null;
        PirateGame.currentDialog = null;
        PirateGame.overlayDialog = null;
        PirateGame.extraDialog = null;
        PirateGame.toolbar = null;
        PirateGame.rewardBoard = null;
        PirateGame.gameScene = null;
        PirateGame.worldMap = null;
        PirateGame.packetHandler = null;
        PirateGame.clanPanel = null;
        PirateGame.loginScreen = null;
        PirateGame.overlayFirst = null;
        PirateGame.overlaySecond = null;
        PirateGame.packetSender = null;
        PirateGame.gameStage = null;
        PirateGame.currentMenu = null;
        PirateGame.secondMenu = null;
        PirateGame.levelSelect = null;
        PirateGame.mainMenuBar = null;
        PirateGame.mainMenuBar2 = null;
        PirateGame.mainMenuBar3 = null;
        PirateGame.chatPanel = null;
        PirateGame.storagePanel = null;
        PirateGame.dataStore = null;
        PirateGame.mainMenuItem = null;
        PirateGame.mainMenuItem2 = null;
        PirateGame.mainMenuItem3 = null;
        PirateGame.cloneTarget = null;
        PirateGame.tabMenu = null;
        PirateGame.friendsChat = null;
        PirateGame.chatLines = null;
        PirateGame.pendingMessage = null;
        PirateGame.serverNames = null;
        PirateGame.serverIndex = 0;
        PirateGame.idleTimer = 0;
        PirateGame.usingPortB = false;
        PirateGame.pendingText = null;
        PirateGame.portalIndex = 0;
        PirateGame.ssItemSetting = 0;
        PirateGame.spamSetting = 0;
    }
}
