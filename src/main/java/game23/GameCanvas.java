/*
 * Acts as the game's central canvas. It keeps nearly all shared UI and input state in static
 * fields, builds the string table, screen flags, panel geometry and main screens at construction,
 * and runs each frame through update() and paintContent(). Key and pointer callbacks write into
 * the keyTyped and keyDown slot arrays and the pointer fields, and screens read them back through
 * isMoveKeyDown, isActionDown, isTapped and the related helpers. In update, input logic goes to
 * the first active layer among dialog, message box, overlay, MenuScreen and mainScreen, while
 * paint draws mainScreen first and stacks overlay, then the dialog or message box, on top. The
 * static initializer runs initDefaults, whose arrays, panels and queue the callbacks and paint
 * rely on; clears() returns every static to null or zero.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends GameScreen {
    /**
     * Fixed once by the constructor: it holds nightHour during the night window and 0 otherwise,
     * and nothing here recomputes it while the canvas lives.
     */
    public static byte nightMode = 0;
    /**
     * Read from the stored Main_IPWORLD record. Value 1 selects the inline English string table,
     * the copied default char table, the _e match sprite sheet and a single fixed host in both
     * connect methods; any other value takes the default path.
     */
    public static byte serverRegion = 0;
    public static boolean lowGraphics = false;
    public static GameCanvas instance = null;
    /**
     * Latched key flags indexed by logical slot (0..54). A press sets both this and keyTyped. On
     * release, letters, -21, -22, -1..-5 and 10 clear both, but -6, -7, 35, 42 and the digits
     * clear only keyTyped, so their keyDown entry stays true until clearPointer or clearKeyDown
     * runs.
     */
    public static boolean[] keyDown = null;
    /**
     * Allocated and cleared with the other key arrays; resetInput is the only method in this class
     * that writes its entries.
     */
    private static boolean[] keyHeld = null;
    /**
     * Per-press flags using the same slots as keyDown. Release, releaseMoveKey, releaseAction and
     * clearKeys clear them, which lets a consumer mark a press as used while keyDown may still
     * report it.
     */
    public static boolean[] keyTyped = null;
    /**
     * True from onPress until the release or until any clear helper runs; isTapped matches the
     * pointer while this or dragActive is set.
     */
    public static boolean pressActive = false;
    /**
     * Cleared on press but set again by onRelease after its own clear calls, so isTapped keeps
     * matching the release point until a clear helper or the next press resets it.
     */
    public static boolean dragActive = false;
    /**
     * True only from a release that was neither a drag nor a long press. onDrag and onPress reset
     * it, and so does the end of every update(), so it lasts one frame.
     */
    public static boolean releaseActive = false;
    /**
     * Becomes true once the pointer moves 15 pixels or more away from the press point on either
     * axis, and stays true until the release or next press.
     */
    public static boolean dragging = false;
    /**
     * Set on every release, drag or not, and cleared near the end of the next update().
     */
    public static boolean clicked = false;
    /**
     * Cleared on press and release; while it is true at release time the release does not count as
     * a tap.
     */
    public static boolean longPress = false;
    /**
     * True when either screen side is under 200 pixels; it shrinks Widget sizes, the scroll bar
     * width, rowHeight and ItemPanel.rowHeight.
     */
    public static boolean smallScreen = false;
    /**
     * Loaded from the SUB_OFFBG record, where any nonzero byte counts as true.
     */
    public static boolean offBackground = false;
    /**
     * Set for touch devices whose screen height is below 220; it adds 30 pixels to the item panel
     * height and moves the panel top up 15.
     */
    public static boolean tallScreen = false;
    /**
     * Loaded from SUB_TAITHO, true only for a byte of exactly 1; when true each paint starts by
     * filling the whole screen black.
     */
    public static boolean drawBackground = false;
    /**
     * Follows hasPointerEvents() at construction. It also decides whether touchEvents is
     * allocated, which onDrag uses, so onDrag on a non-touch setup would find that list null.
     */
    public static boolean touchEnabled = false;
    /**
     * Last known pointer position, updated by press, drag and release; the hit tests compare
     * against it.
     */
    public static int pointerX = 0;
    public static int pointerY = 0;
    /**
     * Where the current press began. onDrag measures the drag threshold from it, and isPressInside
     * tests it rather than the current pointer.
     */
    public static int pressX = 0;
    public static int pressY = 0;
    /**
     * Refreshed only on every fifth update, so readers see a value up to four frames old.
     */
    public static long lastTimeMillis = 0L;
    public static long lastFrameMillis = 0L;
    /**
     * 25 after initDefaults; subtracted when the item panel height is fitted and when the panel
     * top is centred.
     */
    public static int statusBarHeight = 0;
    /**
     * Vertical spacing of the message queue lines that paint draws from the screen bottom upward.
     */
    public static int lineHeight = 0;
    /**
     * 36 by default, 40 on touch devices and 30 on small non-touch screens, as chosen in the
     * constructor.
     */
    public static int rowHeight = 0;
    /**
     * While positive, paint covers the screen in black and each update lowers it by a tenth of the
     * screen height.
     */
    public static int scrollOffset = 0;
    /**
     * Counts updates from 0 up to 12000, then wraps back to 0.
     */
    public static int frameCount = 0;
    /**
     * frameCount divided by 4, so it runs 0..3000 and steps once every four frames.
     */
    public static int animFrame = 0;
    public static int menuOffset = 0;
    /**
     * Lowered by one each update while positive; it never goes below 0 through update().
     */
    public static int cooldown = 0;
    /**
     * Most recent character code seen in qtyMode. Any key release in qtyMode resets it to 0, and
     * onKeyPressed reads it to map r, t, y, u and i onto digit slots.
     */
    private static int lastChar = 0;
    /**
     * Allocated only on touch devices. While a drag is in progress onDrag keeps it at a single
     * EmptyHolder2 entry.
     */
    private static ObjectList touchEvents = null;
    /**
     * Value copied into nightMode during night hours; initDefaults sets it to 1.
     */
    public static byte nightHour = 0;

    /**
     * Created once per canvas and reused every frame; paintContent replaces its graphics field
     * with the platform Graphics on each call.
     */
    private ScaledGraphics graphicsContext;

    /**
     * Base screen that update() and paintContent() use on every frame without a null check, so it
     * needs a value before frames start.
     */
    public static Screen2 mainScreen = null;
    /**
     * Topmost modal layer. While non-null it receives every key press, only its onShow runs among
     * the layers in update, and paint draws it in place of the message box, MenuScreen and
     * PvpScreen HUD.
     */
    public static MenuItemBase dialog = null;
    /**
     * Second layer: it gets keys and per-frame logic only when no dialog is set and the message
     * box is inactive, and paint draws it under any dialog.
     */
    public static MenuItemBase overlay = null;
    public static MenuItemBase infoPanel = null;
    public static ProgressMenu chatPanel = null;
    public static ItemSlotScreen mapView = null;
    public static GameScreen2 stateManager = null;
    public static TileMap loginScreen = null;
    public static PacketHandlers playerData = null;
    public static Background listScreen = null;
    public static LoginScreen questManager = null;
    public static Encounter shopView = null;
    public static Encounter bagView = null;
    public static PacketSender playerInfo = null;
    public static GameplayScreen menuScreen = null;
    /**
     * Its active flag ranks it right after dialog in update and paint, and isIdle and
     * hasDialogOpen read it, so it must stay non-null while frames run.
     */
    public static SelectionPanel messageBox = null;
    public static SelectionPanel tipBox = null;
    public static LevelSelectScreen battleManager = null;
    public static ListMenuScreen hud = null;
    public static ListMenuScreen leftMenu = null;
    public static ListMenuScreen rightMenu = null;
    public static ChatTabPanel friendList = null;
    public static ContactListPanel chatLog = null;
    public static ResourceLoader playerStats = null;
    public static ShopTab mainMenu = null;
    public static ShopTab subMenu = null;
    public static ShopTab tabMenu = null;
    public static Chat timer = null;
    public static InventoryMenu questLog = null;
    public static ChatPanel3 inventory = null;
    /**
     * Text lines painted in two columns of 20 from the screen bottom up while
     * GameScreen2.allowTouch is true; initDefaults creates it empty.
     */
    private static ObjectList messageQueue = null;
    private boolean paused;
    /**
     * Error text shown by showLastError in place of the generic message, but only when longer than
     * 10 characters; showLastError empties it after use and connectServer empties it on each
     * connect.
     */
    public static String pendingMessage = "";

    public static String[][] serverNames = null;
    /**
     * Picks the host and port in connectServer when serverRegion is not 1; values 0..4 each have a
     * pair and any other value uses a default pair.
     */
    public static int serverIndex = 0;
    /**
     * Set to 4500 on every key press or pointer press and lowered by one per update until 0, so it
     * measures frames since the last input.
     */
    public static int idleTimer = 0;
    /**
     * True after connectGateway and false after connectServer; showLastError shows nothing while
     * it is true.
     */
    private static boolean usingGateway = false;
    public static String loginName = "";
    /**
     * Only its parity matters: connectGateway picks one host for even values and another for odd
     * ones.
     */
    public static int serverGroup = 0;
    /**
     * Loaded from SUB_SSITEM as a raw byte; a read failure leaves the previous value.
     */
    public static byte ssItemFlag = 0;
    /**
     * Loaded from SUB_SPAM; unlike the other stored settings, a read failure resets it to 0.
     */
    public static byte spamFilter = 0;

    /**
     * Sets statics to starting values and allocates the 55-slot key arrays, both packet helpers,
     * both selection panels and the message queue. The highest slot this class uses is 51, so
     * every index fits. Fields it does not touch, such as touchEnabled, instance and the screen
     * references, keep whatever they held.
     */
    public static void initDefaults() {
        GameCanvas.nightMode = 0;
        GameCanvas.serverRegion = 0;
        GameCanvas.lowGraphics = false;
        GameCanvas.keyDown = new boolean[55];
        GameCanvas.keyHeld = new boolean[55];
        GameCanvas.keyTyped = new boolean[55];
        GameCanvas.pressActive = false;
        GameCanvas.dragActive = false;
        GameCanvas.releaseActive = false;
        GameCanvas.dragging = false;
        GameCanvas.clicked = false;
        GameCanvas.longPress = false;
        GameCanvas.smallScreen = false;
        GameCanvas.offBackground = false;
        GameCanvas.tallScreen = false;
        GameCanvas.drawBackground = false;
        GameCanvas.lastTimeMillis = 0L;
        GameCanvas.lastFrameMillis = 0L;
        // These two sizes feed the panel fitting in loadResources and the message line spacing in
        // paint; after clears() they are 0 until this runs again.
        GameCanvas.statusBarHeight = 25;
        GameCanvas.lineHeight = 15;
        GameCanvas.scrollOffset = 0;
        GameCanvas.cooldown = 0;
        // During the night window the constructor copies this 1 into nightMode.
        GameCanvas.nightHour = 1;
        GameCanvas.playerData = new PacketHandlers();
        GameCanvas.playerInfo = new PacketSender();
        GameCanvas.messageBox = new SelectionPanel();
        GameCanvas.tipBox = new SelectionPanel();
        GameCanvas.messageQueue = new ObjectList((byte) 0);
        GameCanvas.pendingMessage = "";
        GameCanvas.serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
        GameCanvas.serverIndex = 0;
        GameCanvas.idleTimer = 0;
        GameCanvas.usingGateway = false;
        GameCanvas.loginName = "";
        GameCanvas.serverGroup = 0;
        GameCanvas.ssItemFlag = 0;
        GameCanvas.spamFilter = 0;
    }

    /**
     * Records 11 with IntCollector and then runs initDefaults. The static initializer calls it, so
     * defaults are in place before any instance is constructed.
     */
    public static void cinitclone() {
        IntCollector.add(11);
        initDefaults();
    }

    /**
     * Order matters here: the string table is chosen before any screen exists, screen-size flags
     * and Widget sizes are fixed before settings load, and loadResources, called last, builds
     * panels from those sizes and starts the login screen.
     */
    public GameCanvas() {
        this.paused = false;
        this.graphicsContext = new ScaledGraphics();
        // A missing record leaves serverRegion at its current value, while a record that fails to
        // read forces it to 0.
        byte[] buf = TrigMath.loadResource("Main_IPWORLD");
        if (buf != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(buf);
            DataInputStream dis = new DataInputStream(bi);

            try {
                GameCanvas.serverRegion = dis.readByte();
                dis.close();
            } catch (Exception e) {
                GameCanvas.serverRegion = 0;
            }
        }

        // Region 1 fills GameText inline with the English text below; any other region calls
        // GameText.initStrings instead, so every label used later comes from one of the two paths.
        if (GameCanvas.serverRegion == 1) {
            GameText.sailorHeaderLabel = "Quit Master and Disciple";
            GameText.craftPointsLowerLabel = "Quit MD";
            GameText.craftPointsLabel = "MD point";
            GameText.becomeHelperMsg = " want to be your disciple.";
            GameText.betWord = "Get Master";
            GameText.playerWord = "Player";
            GameText.titleLabel = "Title: ";
            GameText.deputyLabel = "Master";
            GameText.discipleLabel = "Disciple";
            GameText.craftLevelLabel = "MD Level: ";
            GameText.personalCraftPointsLabel = "Personal MD point: ";
            GameText.accumulatedRewardLabel = "Accumulation";
            GameText.outfitUpgradeLabel = "Upgrade fashion";
            GameText.hieuHieuLabel = "JOURNEY BADGE";
            GameText.pointsWord = "point";
            GameText.rubySpentLabel = "RUBIES Milestones";
            GameText.contributionLabel = "Donation";
            GameText.pieEatingLabel = "Pick up cake";
            GameText.bettingHistoryLabel = "Bet History";
            GameText.betLabel = "Bet";
            GameText.allInLabel = "All in";
            GameText.winLabel = "Over";
            GameText.loseLabel = "Under";
            GameText.betPlacedLabel = "Bet:";
            GameText.gateLabel = "Prediction:";
            // The range and step named in these two messages are plain text; nothing in this class
            // checks a bet amount against them.
            GameText.enterBetAmountMsg = "Amount (1000 - 500.000)";
            GameText.betRangeMsg = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
            GameText.causesBreakthroughMsg = "explosive to boost Devil fruit power";
            GameText.playerTitleMsg = "skill";
            GameText.characterWord = "avatar";
            GameText.notOpenedLabel = "Coming soon";
            GameText.itemNameLabel = "ITEM";
            GameText.startingPriceLabel = "Auction";
            GameText.buyoutPriceLabel = "Highest bid";
            GameText.timeLeftLabel = "Time remains";
            GameText.itemNameShortLabel = "Item";
            GameText.startPriceShortLabel = "Auction";
            GameText.buyoutShortLabel = "Highest bid";
            GameText.timeLeftShortLabel = "Time";
            GameText.topUpAchievementLabel = "TOP UP MILESTONES";
            GameText.topUpAccumulatedLabel = "Bonus Gift - ";
            GameText.topUpBonusLabel = "Bonus Gift";
            GameText.giftChestLabel = "Gift Chest";
            GameText.extolLabel = "Extol";
            GameText.byLabel = "by";
            GameText.commandListLabel = "Most Wanted";
            GameText.issuedCommandLabel = "The Wanted sent";
            GameText.firstPageMsg = "You are on the first page.";
            GameText.lastPageMsg = "You are on the last page.";
            GameText.issuedLabel = "Sent";
            GameText.receivedLabel = "Received";
            GameText.claimRewardLabel = "Reward";
            GameText.emptyListMsg2 = "Empty list";
            GameText.accountLabel = "Account";
            GameText.passwordLabel = "Password";
            GameText.deleteLabel = "Delete";
            GameText.chatLabel = "Chat";
            GameText.closeLabel = "Close";
            GameText.loginLabel = "Login";
            GameText.backLabel = "Back";
            GameText.retryLabel = "Retry";
            GameText.exitLabel = "Exit";
            GameText.connectionLostMsg = "Connection fail. Please try again.";
            GameText.nextLabel = "Next";
            GameText.levelAbbrLabel = "Lv";
            GameText.reviveLabel = "Revive";
            GameText.returnToVillageLabel = "Back to Village";
            GameText.revivePrompt = "Do you want to revive by?";
            GameText.returnVillagePrompt = "Do you want to go back to the village to revive?";
            GameText.receiveExpLabel = "Receive XP";
            GameText.createLabel = "Create";
            GameText.selectLabel = "Select";
            GameText.downloadLabel = "Download";
            GameText.menuLabel = "Menu";
            GameText.inventoryLabel = "Inventory";
            GameText.useLabel = "Use";
            GameText.equipBannerLabel = "Wear flag";
            GameText.massacreLabel = "PK";
            GameText.infoLabel = "Information";
            GameText.removeBannerLabel = "Remove flag";
            GameText.disableMassacreLabel = "Turn off PK Mode";
            GameText.hotkeysLabel = "Short key";
            GameText.keyPrefix = "Keys ";
            GameText.addPointsLabel = "Add Point";
            GameText.infoTitle = "Information";
            GameText.priceLabel = "Price:";
            GameText.enterPointsPrompt = "Enter how many points you want to add.";
            GameText.addPointsTitle = "Add Point";
            GameText.potentialPointsLabel = "Potential Points";
            GameText.skillsLabel = "Skill";
            GameText.addOnePointPrompt = "Do you want to add 1 point here.";
            GameText.skillMaxLevelMsg = "This skill reached max level";
            GameText.buyLabel = "Buy";
            GameText.buyQuantityPrompt = "How many items you want to buy?";
            GameText.pleaseWaitMsg = "Please wait.";
            GameText.sellLabel = "Sell";
            GameText.discardLabel = "Throw away";
            // This class only stores these %s templates; it never fills them in.
            GameText.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
            GameText.discardConfirmFormat = "Do you want to throw %s %s away?";
            GameText.questLabel = "Quest";
            GameText.mainSuffix = " (main)";
            GameText.subSuffix = " (sub)";
            GameText.equipmentLabel = "Equipment";
            GameText.receiveLabel = "Receive";
            GameText.returnLabel = "Return";
            GameText.communicateLabel = "Talk";
            GameText.gatherLabel = "Collect";
            GameText.killLabel = "Kill";
            GameText.cancelLabel = "Cancel";
            GameText.displayLabel = "Show";
            GameText.groupInfoLabel = "Group Information";
            GameText.questItemsLabel = "Quest Item";
            GameText.groupLabel = "Group";
            GameText.groupInvitePromptSuffix = " invite you to group?";
            GameText.acceptLabel = "Accept";
            GameText.inviteToGroupLabel = "Invite Party";
            GameText.leaveLabel = "Leave";
            GameText.kickFromGroupLabel = "Kick from group";
            GameText.addFriendLabel = "Add friend";
            GameText.functionsLabel = "Menu";
            GameText.chatTalkLabel = "Talk";
            GameText.guildLabel = "Crew";
            GameText.guildMasterLabel = "Captain";
            GameText.incomingMsgLabel = "Messages";
            GameText.notificationLabel = "Announcement";
            GameText.thisItemSuffix = "this tab";
            GameText.changeLabel = "Change";
            GameText.noSimilarEquipMsg = "Equipment not found";
            GameText.registerLabel = "Register";
            GameText.nameAndPasswordEmptyMsg = "Name and password is required";
            GameText.characterNameEmptyMsg = "Character name is required";
            GameText.doneLabel = "Done";
            GameText.settingsLabel = "Setting";
            GameText.priorityLabel = "Priority";
            GameText.damageLabel = "Damage";
            GameText.mpCostLabel = "MP Cost";
            GameText.targetCountLabel = "Number of targets";
            GameText.splashRangeLabel = "Multi Target Range";
            GameText.cooldownLabel = "Cool down";
            GameText.skillLabel = "Skill";
            GameText.selfHealLabel = "Auto Heal";
            GameText.autoAttackLabel = "Auto attack";
            GameText.onLabel = "On ";
            GameText.offLabel = "Off ";
            GameText.addFriendListPrompt = "want to make friend with you";
            GameText.emptyListMsg = "Friends list is empty";
            GameText.friendListLabel = "Friends list";
            GameText.blacklistLabel = "Black List";
            GameText.updateLabel = "Update";
            GameText.nextPageLabel = "Next page";
            GameText.prevPageLabel = "Previous page";
            GameText.deleteFriendLabel = "Delete friend";
            GameText.eventLabel = "Events";
            GameText.friendRequestLabel = "Make friend invitation";
            GameText.inviteGroupRequestLabel = "Invite to Group";
            GameText.viewLabel = "View";
            GameText.keyInputLabel = "Keys Touch";
            GameText.touchInputLabel = "Touch screen";
            GameText.takeOutLabel = "Get";
            GameText.putInLabel = "Put";
            GameText.checkingDataMsg = "Checking Game Data. Please wait.";
            GameText.notEnoughEnergyMsg = "Not enough energy";
            GameText.inventoryFullMsg = "Inventory full";
            GameText.autoPickupLabel = "auto collect items";
            GameText.completionLevelLabel = "Processing";
            GameText.completedLabel = "Done";
            GameText.rewardPrefix = "Receive:";
            GameText.turnInQuestPrefix = "Return quest: ";
            GameText.duelInviteLabel = "Accept challenge request";
            GameText.duelLabel = "Challenge";
            GameText.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
            GameText.effectLabel = "Function";
            GameText.learnLabel = "Learn";
            GameText.causesWord = "stick";
            GameText.inWord = "in";
            GameText.connectFailedMsg = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
            GameText.fetchDataFailedMsg = "Downloading data fail. Please try again";
            GameText.areaLabel = "Area";
            GameText.beriLabel = "Beri";
            GameText.rubyLabel = "Ruby";
            GameText.emailOrPhoneLabel = "Email or phone number";
            GameText.passwordEntryLabel = "Password";
            GameText.characterNameLabel = "Character Name";
            GameText.obtainedPrefix = "Receive:";
            GameText.repeatSuffix = " (repeat)";
            GameText.newQuestLabel = "New Quest";
            GameText.goToNpcQuestFormat = "Let's come and see %s for a new quest.";
            GameText.questInfoLabel = "Quest";
            GameText.teleportLabel = "Teleport";
            GameText.sellPromptPrefix = "Do you want to sell ";
            GameText.whiteLabel = "White";
            GameText.noWhiteItemMsg = "You don't have any white item in your inventory";
            GameText.whiteGreenLabel = "White and Green";
            GameText.noWhiteGreenItemMsg = "You don't have any white and green items in your inventory";
            GameText.sellManyLabel = "Sell many";
            GameText.itemWord = "items";
            GameText.exitGameQuestion = "Do you want to log out? Your character will be in traning mode";
            GameText.exitGameConfirm = "Do you want to log out?";
            GameText.deleteModePrompt = "Do you want to delete your account?";
            GameText.dayUnit = "day";
            GameText.hourUnit = "hour";
            GameText.minuteUnit = "minute";
            GameText.deleteCharPermanentMsg = "your characted will be deleted after";
            GameText.characterLockedMsg = "your character is locked, will be openned after";
            GameText.deleteCharacterLabel = "Delete character";
            GameText.innateSkillLabel = "Passive skill";
            GameText.loadingPrefix = "Downloading ";
            GameText.loadingDataMsg = "Loading data.";
            GameText.logoutLabel = "Log out";
            GameText.supportPersonaMsg = "I am your supporter";
            GameText.positionLabel = "Position ";
            GameText.freeLabel = "Free";
            GameText.screenLabel = "Screen";
            GameText.enterGameLabel = "Start Game";
            GameText.selectSupportLabel = "Select Supporter";
            GameText.potentialLabel = "Potential";
            GameText.noPotentialPointsMsg = "You are out of Potential Points?";
            GameText.loggingInMsg = "Logging in. Please wait.";
            GameText.worldChannelLabel = "World Channel";
            GameText.enterContentLabel = "Content";
            GameText.upgradeLabel = "Upgrade";
            GameText.materialWord = "material";
            GameText.takeOutMaterialLabel = "Get";
            GameText.putInMaterialLabel = "Put";
            GameText.enhanceLabel = "Enhance";
            GameText.splitItemLabel = "Split Item";
            GameText.destroyLabel = "Destroy";
            GameText.combineMaterialLabel = "Combine Materials";
            GameText.combineLabel = "Combine";
            GameText.enterCombineAmountMsg = "Enter the number that you want to combine";
            GameText.switchVirtualKeysLabel = "Switch to virtual keys Mode";
            GameText.switchTouchLabel = "Switch to Touch Mode";
            GameText.disableMassacreStateLabel = "PK mode is off";
            GameText.massacreStateOnMsg = "PK mode is turned On";
            GameText.tradeLabel = "Trade";
            GameText.lockLabel = "Lock";
            GameText.enterMoneyLabel = "Enter money";
            GameText.confirmLabel = "Confirm";
            GameText.enterTransferAmountMsg = "Enter money that you want to trade";
            GameText.tradeInviteLabel = "Trade Invitation";
            GameText.tradeInviteMsg = "want to invite you to have a trade";
            GameText.enterTradeAmountMsg = "Enter number of items that you want to trade";
            GameText.deliveryPersonaMsg = "I am a trasporter";
            GameText.shippingLabel = "Transport";
            GameText.exchangeGoodsLabel = "Exchange";
            GameText.selfInfoLabel = "Personal";
            GameText.xpPrefix = "Xp: ";
            GameText.chooseFriendMsg = "Pick up a friend";
            GameText.supportOfferMsg = "I will guide you. Let's go";
            GameText.allLabel = "All";
            GameText.chestLabel = "Chest";
            GameText.autoStoreLabel = "Automatically Put";
            GameText.autoStoreConfirmMsg = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
            GameText.cannotChangeStateMsg = "Cannot change status when spawned";
            GameText.quantityLabel = "Amount";
            GameText.seaOnlySkillMsg = "This skill can only be used on ocean";
            GameText.fullHealthMsg = "You are full of HP";
            GameText.fullEnergyMsg = "You are full of MP";
            GameText.lowConfigLabel = "low setting";
            GameText.awakenMsg = "Complete the series of Skill to wake up the character";
            GameText.activeSkillLabel = "Active skill";
            GameText.seaSkillLabel = "Sea skill";
            GameText.professionSkillLabel = "Job skill";
            GameText.supportSkillLabel = "Buff Skill";
            GameText.newGameLabel = "New Game";
            GameText.loginAccountLabel = "Login";
            GameText.registerSuccessMsg = "Register successfully";
            GameText.guideLabel = "Guide";
            GameText.skipLabel = "Skip";
            GameText.pirateLabel = "Pirate";
            GameText.greetingMsg = "Good luck have fun";
            GameText.meetGapMsg = "Talk to Gap to learn skill";
            GameText.ownedLabel = "owned";
            GameText.cancelNvLabel = "Cancel";
            GameText.equippedLabel = "Equipped";
            GameText.newSkillLabel = "New Skill";
            GameText.itemCountWord = "items";
            GameText.addPointsToPrompt = "How many potential point do you want to add to ";
            GameText.expandLabel = "Extend";
            GameText.takeAllMaterialsLabel = "Take all material out";
            GameText.takeOutAmountPrompt = "How many do you want to take out ";
            GameText.enterAmountMsg = "Input amount";
            GameText.putInAmountPrompt = "How many do you want to put in ";
            GameText.searchLabel = "Search";
            GameText.readyLabel = "Ready";
            GameText.cancelSearchLabel = "Cancel";
            GameText.pvpWelcomeMsg = "Welcome to PvP Arena";
            GameText.searchingOpponentMsg = "Finding opponent";
            GameText.readyCountdownMsg = "30s to be ready.\nRemaining time is:";
            GameText.cancelledSearchMsg = "You are just giving up finding opponent";
            GameText.pvpPointsPrefix = "PvP Points: ";
            GameText.winLossPrefix = "Win/Lose: ";
            GameText.waitOpponentReadyMsg = "Wait for opponent ready";
            GameText.opponentReadyMsg = "READY. \nRemaining time is:";
            GameText.enteringMatchMsg = "Joining match";
            GameText.noUpgradeItemMsg = "Please put the item that you want to upgrade in";
            GameText.buyPromptPrefix = "Do you want to buy ";
            GameText.attackPrefix = "Fight: ";
            GameText.supportPrefix = "Support: ";
            GameText.noSupportSkillMsg = "Buff skill is not learned yet";
            GameText.groupInnatePointsLabel = "Team Internal Points";
            GameText.levelUpLabel = " Level Up";
            GameText.supportLabel = "Support";
            GameText.homeLabel = "Main page";
            GameText.forumLabel = "Forum";
            GameText.changePasswordLabel = "Change Password";
            GameText.forgotPasswordLabel = "Forgot Password";
            GameText.partyJoinPrompt = " want to join your party";
            GameText.joinGroupLabel = "Join Group";
            GameText.adminTestLabel = "Admin Test";
            GameText.inlayLabel = "Enhance";
            GameText.holePunchLabel = "Punch a socket";
            GameText.noItemInsertedMsg = "Item not found.";
            GameText.noGemInsertedMsg = "Please put in the stone that you want to enhance.";
            GameText.inlayItemLabel = "Enhance Item";
            GameText.holePunchItemLabel = "Item socketing";
            GameText.splitGemLabel = "Separate Stone";
            GameText.takeGemLabel = "Take Stone";
            GameText.combineGemLabel = "Combine Stone";
            GameText.openNextLabel = "Open Next";
            GameText.combineGemShortLabel = "Combine";
            GameText.continuePlayLabel = "Continue";
            GameText.topUpLabel = "Top up";
            GameText.topUpSendingMsg = "Processing. Please wait";
            GameText.exitToLoginPrompt = "Exit to login screen?";
            GameText.lockedLabel = "Locked";
            GameText.noCombineAmountMsg = "Input the amount";
            GameText.continueCombineLabel = "Keep Combining";
            GameText.soundLabel = "Sound";
            GameText.bgmLabel = "Theme song";
            GameText.effectsLabel = "Effect";
            GameText.unequipLabel = "Remove";
            GameText.listLabel = "List";
            GameText.selfReviveLabel = "Auto revive is used";
            GameText.autoReviveOnMsg = "Auto revive is ON";
            GameText.reviveItemMsg = "Auto use revive item";
            GameText.redlineFailedMsg = "RedLine pass failed";
            GameText.redlinePassedMsg = "RedLine passed";
            GameText.devilActiveSkillLabel = "Active Devil Skill";
            GameText.devilInnateSkillLabel = "Passive Devil Skill";
            GameText.devilSupportSkillLabel = "Buff Devil Skill";
            GameText.startLabel = "Start";
            GameText.selectBannerLabel = "Select flag";
            GameText.clearCacheLabel = "Clear RAM";
            GameText.clearCacheMsg = "RAM erased. Please restart game";
            GameText.connectRetryTouchMsg = "Cannot connect. Touch screen again to reconnect";
            GameText.crewLabel = "Crew";
            GameText.brothersLabel = "Brother";
            GameText.minutesAgoSuffix = " minute(s) ago";
            GameText.hoursSuffix = " hour(s)";
            GameText.captainLabel = "Captain";
            GameText.firstMateLabel = "Officer";
            GameText.navigatorLabel = "Navigator";
            GameText.sailorLabel = "Pirate";
            GameText.giftLabel = "Send Gift";
            GameText.questTaskLabel = "Quest";
            GameText.rankLevelLabel = "Level";
            GameText.expelLabel = "Kick";
            GameText.giftActionLabel = "Send Gift";
            GameText.promoteLabel = "Promote";
            GameText.leaveCrewPrefix = "Do you want to ";
            GameText.leaveCrewSuffix = "Leave the Crew?";
            GameText.leaveCrewLabel = "Leave";
            GameText.statsLabel = "Index";
            GameText.enterCrewNoticeMsg = "Enter new announcement";
            GameText.crewNoticeLabel = "Crew Annoucement";
            GameText.rejectLabel = "Decline";
            GameText.joinCrewRequestSuffix = " send a request to join your Crew?";
            GameText.contributeLabel = "Donate";
            GameText.chooseFlagPrefix = "Do you want to select ";
            GameText.flagForCrewSuffix = " as your Crew 's flag?";
            GameText.inviteToCrewLabel = "Invite to Crew";
            GameText.applyToCrewLabel = "Send Request to Crew";
            GameText.crewInviteLabel = "Clan invitation";
            GameText.crewInvitePrompt = " want to invite you to the Crew.";
            GameText.transformLabel = "Ok";
            GameText.transferEnhanceLabel = "Transform";
            GameText.rateLabel = "Rate: ";
            GameText.transferEnhanceConfirmMsg = "Do you want to move enhance points from 2 items with the fee is ";
            GameText.autoAttackSetupMsg = "Need to setup auto attack first";
            GameText.crewSuffix = " (Crew)";
            GameText.upgradeLevelLabel = "upgrade";
            GameText.daysAgoLabel = "day(s) ago";
            GameText.weekAgoLabel = "1 week ago";
            GameText.youLabel = "You";
            GameText.crewStorageLabel = "Crew Inventory";
            GameText.rebirthLabel = "Reset";
            GameText.rebirthPrefix = "Reset times: ";
            GameText.noticeMsgLabel = "Notification";
            GameText.hahaLabel = "Ha ha";
            GameText.under18PlayLimitMsg = "Player under 18yo is under 180min/day limit";
            GameText.claimGiftLabel = "Receive Gift";
            GameText.claimedLabel = "Received Gift";
            GameText.finalAchievementLabel = "Last Record";
            GameText.notSoldLabel = "Not for sale";
            GameText.showNameLabel = "show name";
            GameText.noDataMsg = "No data";
            GameText.pagePrefix = "Page ";
            GameText.peopleInWaitingRoomSuffix = " people in the waiting room.";
            GameText.showHatLabel = "Show hat";
            GameText.fashionWeaponLabel = "Fashion weapon";
            GameText.pageLabel = "Page";
            GameText.retrieveLabel = "Get";
            GameText.stopSellLabel = "Stop selling";
            GameText.weaponHatLabel = "Weapon - Hat";
            GameText.outfitLabel = "Clothes";
            GameText.jewelryLabel = "Jewelry ";
            GameText.devilEnhanceLabel = "Upgrade Devil";
            GameText.skillEnhanceLabel = "Upgrade Skill";
            GameText.shopLabel = "Shop";
            GameText.currentLabel = "Currently";
            GameText.deputyBoardLabel = "Dungeon";
            GameText.maxLabel = "Max";
            GameText.maxLevelLabel = "Max level";
            GameText.devilLevelPrefix = "Devil level: ";
            GameText.decorateLabel = "Decorate";
            GameText.exchangeGiftLabel = "Exchange gift";
            GameText.checkLabel = "Check server";
            GameText.giftsLabel = "Gift";
            GameText.playTimeWarningMsg = "For good health, please limit playing no more than 180 minutes a day.";
            GameText.passedWaterfallMsg = "You Passed";
            GameText.waterfallFailedMsg = "You failed";
            GameText.searchWhenReadyMsg = "Click search when you are ready";
            GameText.searchingOpponentForYouMsg = "Searching for opponent";
            GameText.enteringMatchAltMsg = "Currently in match";
            GameText.openLabel = "Open";
            GameText.questTitleLabel = "Quest";
            GameText.wantedLabel = "WANTED";
            GameText.noMonstersNearbyMsg = "No event monster near you. Put ball in skill bar to throw.";
            GameText.skillLevelInsufficientMsg = "1 Your level is too low for this quest. Comeback when reach level ";
            GameText.backgroundLabel = "Background";
            GameText.quickChatLabel = "Quick chat";
            GameText.svLabel = "Sv";
            GameText.swapItemsLabel = "Change equipment";
            GameText.noEquipSetMsg = "Please select your equipment to continue.";
            GameText.changeCompleteMsg = " Change successful.";
            GameText.setupCompleteMsg = " Set up successful.";
            GameText.quickCheckLabel = "Choose quickly";
            GameText.materialsLabel = "Ingredient";
            GameText.gemsLabel = "Mosaic stone";
            GameText.bothLabel = "Both";
            GameText.takeAllGemsLabel = "Take all mosaic stones";
            GameText.putInAllMaterialsLabel = "Put all ingredients into chest";
            GameText.putInAllGemsLabel = "Put all mosaic stones into chest";
            GameText.systemLabel = "System";
            GameText.disconnectedAutoLoginMsg = "You were disconnected from the server and auto re-logged in at: ";
            GameText.activityPrefix = "Activity: ";
            GameText.proficiencyLabel = "Master";
            GameText.fanpageLabel = "Fanpage";
            GameText.perfectLabel = "Perfect";
            GameText.perfectTitleLabel = "Perfect Shop";
            GameText.noSeaStoneMsg = "You have not put seastone in yet";
            GameText.craftPrefix = "Create ";
            GameText.triggerLabel = "Activate";
            GameText.hiddenLineTriggerLabel = "Activate hide line";
            GameText.treasureLabel = "Treasure";
            GameText.sfxGruLabel = "Gruuu..u ..u ...";
            GameText.sfxBarkLabel = "woof woof woof";
            GameText.smashLabel = "Start";
            GameText.addCraftLabel = "Increase Power Boost Points";
            GameText.subtractCraftPrefix = "Decrease PB: ";
            GameText.friendlyLabel = "Friendly match";
            GameText.superRankLabel = "Super Rank";
            GameText.duelInviteRubyFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
            GameText.superGemLabel = "Super stone";
            GameText.superGemLowerLabel = "Super stone";
            GameText.materialGemLabel = "Material stone";
            GameText.challengeLabel = "Crew challenge";
            GameText.crewChallengeLabel = "Crew Challenge";
            GameText.fightListLabel = "Participants";
            GameText.sortLabel = "Arrange";
            GameText.slotPositionLabel = "Position ";
            GameText.gemCombineRequirementMsg = "Must have super stone and inlay stone to complete.";
            GameText.crewDuelInviteMsg = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
            GameText.combineItemsLabel = "Combine";
            GameText.combineEquipLabel = "Combine Equipment";
            GameText.showSupportLabel = "Show Buff Skill";
            GameText.bunnyEarsLabel = "Phone Bunny Ears";
            GameText.featureInDevelopmentMsg = "Coming soon";
            GameText.levelDropPrefix = "Level reduce: ";
            GameText.superEnhanceLabel = "Super Upgrade";
            GameText.dialEnhanceLabel = "Upgrade DIAL";
            GameText.enhancePlusLabel = "Upgrade +";
            GameText.chooseConfigPrompt = "Select Resolution:";
            GameText.configHintMsg = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameText.lowLabel = "Low";
            GameText.veryLowLabel = "Very low";
            GameText.highLabel = "High";
            GameText.infoDivider = "--- Information ---";
            GameText.fullSetDivider = "--- Full set ---";
            GameText.statsDivider = "--- Index ---";
            GameText.gemDivider = "--- Inlay Stone ---";
            GameText.materialsCategoryLabel = "Material";
            GameText.itemsCategoryLabel = "Item";
            GameText.sellBeryLabel = "Sell Beri";
            GameText.sellBeryPrompt = "How many beri do you want to sell?";
            GameText.spareTextA = "Rate";
            // Several fields set above are assigned again from here, and the later value is the
            // one kept, so statsDivider ends as "--- Index " and sellBeryPrompt as the
            // million-Beri question.
            GameText.levelDropPrefix = "Level reduce: ";
            GameText.superEnhanceLabel = "Super Upgrade";
            GameText.enhancePlusLabel = "Upgrade +";
            GameText.chooseConfigPrompt = "Select Resolution:";
            GameText.configHintMsg = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
            GameText.lowLabel = "Low";
            GameText.veryLowLabel = "Very low";
            GameText.highLabel = "High";
            GameText.statsDivider = "--- Index ";
            GameText.infoDivider = "--- Information ---";
            GameText.gemDivider = "--- Inlay Stone ---";
            GameText.fullSetDivider = "--- Full set ---";
            GameText.materialsCategoryLabel = "Material";
            GameText.itemsCategoryLabel = "Item";
            GameText.sellBeryLabel = "Sell Beri";
            GameText.sellBeryPrompt = "How many million Beri do you want to sell?";
            GameText.addPrefix = "Plus ";
            GameText.compareStatsMsg = "Compare the item index to currently equipped item at same level.";
            GameText.clearMemoryLabel = "Clear";
            GameText.sellMaterialsHintMsg = "Receive items and materials to resell.";
            GameText.spareTextA = "Rate";
            GameText.blockInviteLabel = "Block requests";
            GameText.blockMessagesMsg = "You are currently blocking messages from strangers.";
            GameText.spareTextB = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
            GameText.takeFromFormat = "Do you want %s from %s?";
            GameText.noItemSelectedMsg = "You have not chosen yet.";
            GameText.tierLabel = " Level ";
            GameText.superBossLabel = "Super Boss";
            GameText.statBoostMsg = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
            GameText.giftRubyLabel = "Give Ruby";
            // Each table from here is a new array owned by GameText; for instance elementNames
            // holds 11 labels, statNames 5, roleNames 6 and statKeys 6.
            GameText.elementNames = new String[]{
                    "PK",
                    "Killer",
                    "Arena",
                    "Fight",
                    "Red",
                    "Green",
                    "Lime",
                    "Yellow",
                    "Purple",
                    "Orange",
                    "Pink"
            };
            GameText.keyNames = new String[]{"Q", "W", "E", "R", "T"};
            GameText.statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
            GameText.roleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
            String[][] characterStyles = new String[][]{
                    new String[0],
                    new String[]{"Luffy 1", "Luffy 2"},
                    new String[]{"Zoro 1", "Zoro 2"},
                    new String[]{"Sanji 1", "Sanji 2"},
                    new String[]{"Nami 1", "Nami 2"},
                    new String[]{"Ussop 1", "Usoop 2"}
            };
            String[] styleNames = new String[]{"Style 1", "Style 2"};
            GameText.statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
            GameText.targetTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
            GameText.targetScopeNames = new String[]{"all", "Personal", "allies", "enemies"};
            GameText.itemCategoryNames = new String[]{"Item", "Potion", "Gold"};
            GameText.statusEffectNames = new String[]{
                    "Empty",
                    "Stun",
                    "Bleeding",
                    "Damage",
                    "Defense",
                    "Confused",
                    "Shocked",
                    "Burn",
                    "Tangle",
                    "Draining",
                    "Poison"
            };
            GameText.skillDescriptions = new String[]{
                    "",
                    "Fighter have limitless strength and let their hands do the talking!",
                    "A true swordman not only uses a sword but must learn everything about it",
                    "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
                    "Navigators lead the ship in the right way and can also control the weather",
                    "Shooter are heroes of the sea. This gun is my pride"
            };
            GameText.enhanceOptionNames = new String[]{
                    "Enhance Material",
                    "Raw material",
                    "Increase 50% enhance rate ",
                    "Insure Enhance",
                    "Increase 100% enhance rate"
            };
            GameText.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
            GameText.menuNames = new String[]{
                    "List",
                    "Enemies",
                    "Auto",
                    "PK",
                    "PK",
                    "Touch",
                    "Party",
                    "Chat",
                    "Quit",
                    "Channel",
                    "Crew",
                    "Topup",
                    "Select",
                    "Auction",
                    "Master & D",
                    "Pet"
            };
            String[] crewRanks = new String[]{"Captain", "Officer", "Navigator"};
            GameText.tutorialMessages = new String[]{
                    "Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ",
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
                    "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."
            };
            // Three rows of choices for auto pickup, holding 4, 4 and 2 options respectively.
            GameText.pickupOptions = new String[][]{
                    {"Pick all items", "Only purple items and above", "Only orange items and above", "No item"},
                    {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"},
                    {"Collect all beri", "Don't collect beri"}
            };
            GameText.potionUseOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
            GameText.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
            GameText.autoAttackOptions = new String[]{
                    "Use all skills",
                    "Use only skill ",
                    "Turn off automatically fight",
                    "Don't use skill ",
                    "Use skill automatically "
            };
            // Sixteen entries that alternate a short folder-style name with its display label,
            // giving eight pairs.
            GameText.resourceFolderNames = new String[]{
                    "bg",
                    "Background",
                    "big",
                    "Character",
                    "eff",
                    "Effect",
                    "interface",
                    "Interface",
                    "map",
                    "Map",
                    "mfont",
                    "Font",
                    "point",
                    "Touchscreen",
                    "hinhkhonglo",
                    "Giant"
            };
            GameText.serialOptions = new String[]{"Serial No.", "PIN"};
            GameText.identityFormFields = new String[]{
                    "Fullname",
                    "Birth (day.month.year)",
                    "Address",
                    "Personal ID",
                    "Issued date(day.month.year)",
                    "Issued place",
                    "Phone/Email"
            };
            GameText.sampleFormValues = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0909123456"};
            String[] loginHints = new String[]{"email/phone", "6-12 chars"};
            GameText.tradeStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
            GameText.equipSetNames = new String[]{"Yellow uniform", "Red uniform"};
            GameText.defenseOptions = new String[]{
                    "Defend Top Tower",
                    "Defend Middle Tower",
                    "Defend Bottom Tower",
                    "Focus Defenses",
                    "Attack Top Tower",
                    "Attack Middle Tower",
                    "Attack Bottom Tower",
                    "Focus Attack",
                    "Use Buff"
            };
            GameText.crewRequestOptions = new String[]{
                    "Let's go to Nami Dungeon",
                    "Let's go to Floors Dungeon",
                    "Who wants to kill BOSS?",
                    "1 slot for Mr.3 Dungeon",
                    "Need to join a crew",
                    "Join our crew",
                    "Let me join your party.",
                    "Who wants to trade?"
            };
            GameText.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
            String[] levelRates = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            GameText.bonusDescriptions = new String[]{
                    "  - Reduce Enemy Evasion 5%",
                    "  - Reduce Enemy Reflection 5%",
                    "  - Reduce Enemy Critical, Pierce 5%",
                    "  - Deny Death",
                    "  - Increase above index to 60%",
                    "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"
            };
            String[] levelRatesAlt = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
            GameText.villageGuideTexts = new String[]{
                    "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
                    "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
                    "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
                    "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
                    "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
                    "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
            };
            GameText.blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
            GameText.blockDescriptions = new String[]{
                    "Block all players",
                    "Only PM friends",
                    "Ignore Friend requests",
                    "Ignore Party invites",
                    "Ignore Trade requests",
                    "Ignore Challenge requests",
                    "Show pop ups"
            };
            GameText.chatActionSuffixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
        } else {
            // Every region other than 1 takes its labels from GameText.initStrings.
            GameText.initStrings();
        }

        // instance is published before Config defaults and the settings screens load, so code
        // reached from here can already find this canvas.
        GameCanvas.instance = this;
        Config.applyDefaults();
        GameCanvas.touchEnabled = this.hasPointerEvents();
        // Calendar field 11 is HOUR_OF_DAY in device local time. For example hour 19 or 5 gives
        // night and nightHour is used, while hour 6 or 17 gives 0. The check runs only once per
        // construction.
        byte night = 0;
        int hour;
        // Night runs from 18:00 until 06:00.
        if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
            night = GameCanvas.nightHour;
        }

        GameCanvas.nightMode = night;
        // For example a 176x208 screen is small because its width is under 200, which sets
        // defaultWidth 60, defaultHeight 20, lineHeight 46 and scroll width 16.
        if (GameScreen.screenWidth < 200 || GameScreen.screenHeight < 200) {
            GameCanvas.smallScreen = true;
            Widget.defaultWidth = 60;
            Widget.defaultHeight = 20;
            Widget.lineHeight = 46;
            ScrollBar2.scrollWidth = 16;
        }

        // Touch settings come after the small-screen branch and override its Widget sizes, e.g.
        // defaultWidth 60 becomes 70 and defaultHeight 20 becomes 30, while lineHeight stays 46.
        GameCanvas.rowHeight = 36;
        if (GameCanvas.touchEnabled) {
            GameCanvas.rowHeight = 40;
            GameCanvas.touchEvents = new ObjectList();
            Widget.defaultHeight = 30;
            Widget.lineHeight = 46;
            Widget.defaultWidth = 70;
        } else if (GameCanvas.smallScreen) {
            GameCanvas.rowHeight = 30;
        }

        byte[] loadFlagData;
        if ((loadFlagData = TrigMath.loadResource("Main_Load_Image_Android_OK")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(loadFlagData);
            DataInputStream dis = new DataInputStream(bi);

            try {
                dis.readUTF();
                dis.close();
            } catch (Exception e) {
            }
        }

        // Stored server settings load here, before any connection, and connectServer reads their
        // enabled flag, host and port.
        ServerConfigScreen.getInstance().loadSettings();
        SettingsScreen.getInstance();
        SettingsScreen.loadSettings();
        this.loadResources();
    }

    /**
     * Builds fonts, trig tables and the skill-slot grid, reads the optional stored settings,
     * creates the main screens, fits the item panel to the screen and finally starts login. Each
     * stored record is optional: a missing one keeps the current value and a failed read is
     * swallowed, except SUB_SPAM, which resets spamFilter to 0.
     */
    public final void loadResources() {
        Fonts.load();
        TrigMath.initCosineTables();
        // Two rows of five SlotHolder objects, and all ten are created here.
        Player2.slotGrid = new SlotHolder[2][];

        for (int i = 0; i < Player2.slotGrid.length; ++i) {
            Player2.slotGrid[i] = new SlotHolder[5];

            for (int j = 0; j < Player2.slotGrid[i].length; ++j) {
                Player2.slotGrid[i][j] = new SlotHolder();
            }
        }

        if (GameCanvas.serverRegion == 1) {
            // Copies defaultCharTable into charTable entry by entry; the loop runs to charTable's
            // length, so defaultCharTable has to be at least as long.
            for (int i = 0; i < StringUtil.charTable.length; ++i) {
                StringUtil.charTable[i] = StringUtil.defaultCharTable[i];
            }
        }

        byte[] data;
        if ((data = TrigMath.loadResource("SUB_TYPETOUCH")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                PvpScreen.touchType = dis.readByte();
                dis.close();
            } catch (Exception e) {
            }
        }

        if ((data = TrigMath.loadResource("SUB_LOWGRAPHIC")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                // Any nonzero byte turns low graphics on, whereas qtyMode and drawBackground below
                // need exactly 1.
                GameCanvas.lowGraphics = dis.readByte() != 0;
                dis.close();
            } catch (Exception e) {
            }
        }

        if ((data = TrigMath.loadResource("SUB_OFFBG")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                GameCanvas.offBackground = dis.readByte() != 0;
                dis.close();
            } catch (Exception e) {
            }
        }

        if ((data = TrigMath.loadResource("Main_isQty")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                // qtyMode turns on only for a byte of 1; any other value, 2 included, leaves it
                // off.
                Config.qtyMode = dis.readByte() == 1;
                dis.close();
            } catch (Exception e) {
            }
        }

        // This record is read as raw bytes, not through a stream: byte 0 sets sound and byte 1
        // music, each on only when exactly 1, so the record needs at least two bytes.
        if ((data = TrigMath.loadResource("MAIN_SOUND")) != null) {
            DrawFlags.soundOn = data[0] == 1;
            DrawFlags.musicOn = data[1] == 1;
        }

        if ((data = TrigMath.loadResource("SUB_TAITHO")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                GameCanvas.drawBackground = dis.readByte() == 1;
                dis.close();
            } catch (Exception e) {
            }
        }

        if ((data = TrigMath.loadResource("SUB_SSITEM")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                GameCanvas.ssItemFlag = dis.readByte();
                dis.close();
            } catch (Exception e) {
            }
        }

        if ((data = TrigMath.loadResource("SUB_SPAM")) != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bi);

            try {
                GameCanvas.spamFilter = dis.readByte();
                dis.close();
            } catch (Exception e) {
                GameCanvas.spamFilter = 0;
            }
        }

        // Images load before the screens and panels below are constructed.
        ImageLoader.load();
        Dialog.timeout = 15;
        Screen2.sharedResource = new Scroller();
        new Scroller();
        GameCanvas.friendList = new ChatTabPanel();
        // stateManager is created here because the settings tab further down asks it for its main
        // menu.
        GameCanvas.stateManager = new GameScreen2();
        GameCanvas.listScreen = new Background();
        GameCanvas.loginScreen = new TileMap();
        GameCanvas.menuScreen = new GameplayScreen();
        // For example a 240x208 touch screen is below 220 tall and gets tallScreen, while a
        // non-touch screen of the same size does not.
        if (GameScreen.screenHeight < 220 && GameCanvas.touchEnabled) {
            GameCanvas.tallScreen = true;
        }

        ItemPanel panel;
        // An enabled panel requests a fixed 260x240 area; otherwise ItemPanel keeps its existing
        // size and the clamps below apply to that.
        if ((panel = new ItemPanel()).enabled) {
            ItemPanel.panelHeight = 240;
            ItemPanel.panelWidth = 260;
        }

        // Clamp to the screen. For a 240x320 screen the requested width 260 becomes 240, and the
        // height limit is 320 - 55 - 25 = 240, so a height of 240 stays.
        if (ItemPanel.panelWidth > GameScreen.screenWidth) {
            ItemPanel.panelWidth = GameScreen.screenWidth;
        }

        if (ItemPanel.panelHeight > GameScreen.screenHeight - 55 - GameCanvas.statusBarHeight) {
            ItemPanel.panelHeight = GameScreen.screenHeight - 55 - GameCanvas.statusBarHeight;
        }

        // The tall-screen extra is added after the height clamp, so the panel can end up 30 pixels
        // taller than that limit.
        if (GameCanvas.tallScreen) {
            ItemPanel.panelHeight += 30;
        }

        // Row height starts at 28 and shrinks to an eighth of the panel when the panel is under
        // 224 tall, e.g. a height of 160 gives 20; small screens force 16.
        ItemPanel.rowHeight = 28;
        if (224 > ItemPanel.panelHeight) {
            ItemPanel.rowHeight = ItemPanel.panelHeight / 8;
        }

        if (GameCanvas.smallScreen) {
            ItemPanel.rowHeight = 16;
        }

        // ItemPanel.originX serves below as the cell size for the grid counts. On touch devices
        // the row height is reset, then capped so six rows fit: with a panel height of 150, 30 * 6
        // = 180 exceeds it and the row height becomes 25.
        if (GameCanvas.touchEnabled) {
            if (panel.enabled) {
                ItemPanel.originX = 32;
                ItemPanel.rowHeight = 30;
            } else {
                ItemPanel.originX = 28;
                ItemPanel.rowHeight = 28;
            }

            if (ItemPanel.rowHeight * 6 > ItemPanel.panelHeight) {
                ItemPanel.rowHeight = ItemPanel.panelHeight / 6;
            }
        } else if (GameCanvas.smallScreen) {
            ItemPanel.originX = 20;
        } else {
            ItemPanel.originX = 24;
        }

        // Columns are the panel width minus 60, divided by the cell size and capped at 6; width
        // 240 with size 32 gives 5, while width 260 with size 28 gives 7, which is capped to 6.
        if ((ItemGridPanel.columns = (ItemPanel.panelWidth - 60) / ItemPanel.originX) > 6) {
            ItemGridPanel.columns = 6;
        }

        // Rows are the panel height minus twice panel.speed, divided by the cell size and capped
        // at 6; for example height 240, speed 10 and size 32 give 220 / 32 = 6.
        if ((ItemGridPanel.cachedRows = (ItemPanel.panelHeight - (panel.speed << 1)) / ItemPanel.originX) > 6) {
            ItemGridPanel.cachedRows = 6;
        }

        // originY is the panel's left edge, centred on GameScreen.centerX. panelTop centres
        // vertically with a 25-pixel bias and half the status bar removed: centerY 160, status bar
        // 25 and height 240 give 160 + 25 - 12 - 120 = 53, and tall screens then subtract 15.
        ItemPanel.originY = GameScreen.centerX - ItemPanel.panelWidth / 2;
        ItemPanel.panelTop = GameScreen.centerY + 25 - GameCanvas.statusBarHeight / 2 - ItemPanel.panelHeight / 2;
        if (GameCanvas.tallScreen) {
            ItemPanel.panelTop -= 15;
        }

        GameCanvas.hud = new ListMenuScreen(ItemPanel.originY);
        // Tabs are added in this order: inventory, equipment, information, skills, quest, and
        // settings only on non-touch devices.
        ObjectList tabs = new ObjectList();
        (GameCanvas.mainMenu = new ShopTab(GameText.inventoryLabel, Player2.inventoryItems, (byte) 0, ItemPanel.originY)).initButtons();
        tabs.add(GameCanvas.mainMenu);
        tabs.add(new DigitPadPanel(GameText.equipmentLabel));
        tabs.add(new TradePanel2(GameText.infoTitle));
        tabs.add(new UnitListScreen(GameText.skillsLabel));
        tabs.add(new InventoryListPanel(GameText.questTitleLabel));
        if (!GameCanvas.touchEnabled) {
            tabs.add(new ScrollListPanel(GameText.settingsLabel, GameCanvas.stateManager.buildMainMenu()));
        }

        GameCanvas.hud.setItems(tabs);
        GameCanvas.playerStats = new ResourceLoader();
        ResourceLoader.preload();
        GameCanvas.questManager = new LoginScreen();
        GameCanvas.chatLog = new ContactListPanel(Player2.friendEntries);
        // The login screen is activated and asked to log in as the last step of construction,
        // after every panel above exists.
        GameCanvas.questManager.activate();
        GameCanvas.questManager.attemptLogin();
    }

    /**
     * Draws one frame in fixed layers. applyCamera between layers resets translation and clip to
     * the full screen, so a layer that moves or crops the context does not affect the next one.
     * Any exception is printed and the rest of that frame is skipped.
     */
    public final void paintContent(Graphics graphics) {
        try {
            this.graphicsContext.graphics = graphics;
            if (GameCanvas.drawBackground) {
                this.graphicsContext.setColor(0);
                this.graphicsContext.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }

            // The base screen is drawn first, so every later layer paints over it.
            GameCanvas.mainScreen.renderIfVisible(this.graphicsContext);
            applyCamera(this.graphicsContext);
            // When the top band is open it is filled black and the banner sprite is loaded lazily:
            // the frame that finds it null only loads it, and drawing starts from the next frame.
            if (GameScreen2.menuYOffset > 0) {
                this.graphicsContext.setColor(0);
                this.graphicsContext.fillRect(0, 0, GameScreen.screenWidth, GameScreen2.menuYOffset);
                if (PanelRenderer.sprite28 == null) {
                    PanelRenderer.sprite28 = LoadedImage.loadResource("/interface/plus12_2.png");
                } else {
                    this.graphicsContext.drawImage(PanelRenderer.sprite28, 0, 0, 0);
                }

                if (Fonts.bannerFont != null) {
                    // The play-time warning scrolls horizontally through menuOffset, with a
                    // 13-pixel lead.
                    Fonts.bannerFont.drawText(this.graphicsContext, GameText.playTimeWarningMsg, GameCanvas.menuOffset + 13, 1, 0);
                }
            }

            // The overlay is drawn before the dialog branch, so a dialog appears above it.
            if (GameCanvas.overlay != null) {
                GameCanvas.overlay.renderIfVisible(this.graphicsContext);
            }

            // A dialog replaces the message box, the MenuScreen and the PvpScreen HUD for this
            // frame; without one, the message box takes priority over the MenuScreen.
            if (GameCanvas.dialog != null) {
                GameCanvas.dialog.renderIfVisible(this.graphicsContext);
            } else {
                if (GameCanvas.messageBox.active) {
                    GameCanvas.messageBox.paint(this.graphicsContext);
                } else if (MenuScreen.pending) {
                    MenuScreen.getInstance().renderIfVisible(this.graphicsContext);
                }

                PvpScreen.drawHud(this.graphicsContext, false);
            }

            // Top and bottom bars are skipped while GameScreen2 suppresses flag 2, and the bottom
            // bar also needs a local player.
            if (!GameScreen2.isSuppressed((byte) 2)) {
                applyCamera(this.graphicsContext);
                PvpScreen.drawTopBar(this.graphicsContext);
                if (GameScreen2.localPlayer != null) {
                    PvpScreen.drawBottomBar(this.graphicsContext);
                }
            }

            applyCamera(this.graphicsContext);
            // The black cover sits over every layer above but under the message lines and the
            // status drawn after it.
            if (GameCanvas.scrollOffset > 0) {
                this.graphicsContext.setColor(0);
                this.graphicsContext.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }

            // Entries 0..19 are left-aligned and stack upward from the bottom; entries from 20 on
            // are right-aligned at screenWidth and restart from the bottom. With a height of 320
            // and lineHeight 15, entry 0 sits at y 305, entry 19 at y 20, and entry 20 at y 305 on
            // the right. The shadow text is drawn one pixel up and left after the main text.
            if (GameScreen2.allowTouch) {
                for (int i = 0; i < GameCanvas.messageQueue.size(); ++i) {
                    String line = (String) GameCanvas.messageQueue.get(i);
                    if (i < 20) {
                        Fonts.mainFont.drawText(this.graphicsContext, line, 0, GameScreen.screenHeight - GameCanvas.lineHeight - i * GameCanvas.lineHeight, 0);
                        Fonts.shadowFont.drawText(this.graphicsContext, line, -1, GameScreen.screenHeight - GameCanvas.lineHeight - i * GameCanvas.lineHeight - 1, 0);
                    } else {
                        Fonts.mainFont.drawText(this.graphicsContext, line, GameScreen.screenWidth, GameScreen.screenHeight - GameCanvas.lineHeight - (i - 20) * GameCanvas.lineHeight,
                                1);
                        Fonts.shadowFont.drawText(this.graphicsContext, line, GameScreen.screenWidth - 1,
                                GameScreen.screenHeight - GameCanvas.lineHeight - (i - 20) * GameCanvas.lineHeight - 1, 1);
                    }
                }
            }

            // Status is drawn last so it stays above every other layer.
            GameHud.drawStatus(this.graphicsContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one frame. Counters tick first, then input and animation, then exactly one layer
     * gets its per-frame logic, then mainScreen.onShow runs in every case, and the one-frame
     * pointer flags are cleared last so that this frame's screens still saw them.
     */
    public final void update() {
        try {
            // At 12001 the counter resets to 0, which keeps animFrame within 0..3000.
            if (++GameCanvas.frameCount > 12000) {
                GameCanvas.frameCount = 0;
            }

            GameCanvas.animFrame = GameCanvas.frameCount / 4;
            if (GameCanvas.idleTimer > 0) {
                GameCanvas.idleTimer--;
            }

            // Sampling the clock only when frameCount is a multiple of 5 limits currentTimeMillis
            // calls to one in five frames.
            if (GameCanvas.frameCount % 5 == 0) {
                GameCanvas.lastTimeMillis = System.currentTimeMillis();
            }

            // Each frame removes a tenth of the screen height, e.g. 32 on a 320-tall screen, so an
            // offset of 320 clears in ten frames; the value can end below 0.
            if (GameCanvas.scrollOffset > 0) {
                GameCanvas.scrollOffset -= GameScreen.screenHeight / 10;
            }

            PvpScreen.updateInput();
            PvpScreen.updateAnimations();
            // In follow mode input and animations step twice per frame.
            if (GameScreen2.followMode) {
                PvpScreen.updateInput();
                PvpScreen.updateAnimations();
            }

            // While a dialog is set, only its onShow runs among the layers; the cursor, message
            // box, overlay and MenuScreen wait until it closes.
            if (GameCanvas.dialog != null) {
                GameCanvas.dialog.onShow();
            } else {
                PvpScreen.updateCursor();
                if (GameCanvas.messageBox.active) {
                    GameCanvas.messageBox.animate();
                    GameCanvas.messageBox.update();
                } else if (GameCanvas.overlay != null) {
                    GameCanvas.overlay.onShow();
                } else if (MenuScreen.pending) {
                    MenuScreen.getInstance().activateSlot();
                    MenuScreen.getInstance().updateSlots();
                } else {
                    // With no other layer active the base screen gets the slot activation and
                    // update itself.
                    GameCanvas.mainScreen.activateSlot();
                    GameCanvas.mainScreen.updateSlots();
                }
            }

            // mainScreen.onShow runs every frame even under a dialog, so base-screen work keeps
            // going behind modal layers.
            GameCanvas.mainScreen.onShow();
            GameCanvas.clicked = false;
            // This decrements GameScreen2's own timer and clears GameScreen2.dragActive, not this
            // class's dragActive; the flag drops on the tick where the timer reaches 0.
            if (GameScreen2.dragTimer > 0 && --GameScreen2.dragTimer == 0) {
                GameScreen2.dragActive = false;
            }

            GameCanvas.releaseActive = false;
            // The early return only skips the cooldown decrement when it is already 0 or less.
            if (GameCanvas.cooldown <= 0) {
                return;
            }

            GameCanvas.cooldown--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes connection packets to PacketHandler, chooses a host and port, connects and empties
     * pendingMessage. Region 1 uses one fixed host; otherwise serverIndex 0..4 each have their own
     * pair, index 2 reusing index 1's host on port 2239, and any other index falls to a default
     * pair on port 2220.
     */
    public static void connectServer() {
        GameCanvas.usingGateway = false;
        GameConnection.setSink(PacketHandler.getInstance());
        String host;
        int port;
        if (GameCanvas.serverRegion == 1) {
            host = "203.0.113.1";
            port = 2228;
        } else if (GameCanvas.serverIndex == 0) {
            host = "203.0.113.2";
            port = 2228;
        } else if (GameCanvas.serverIndex == 1) {
            host = "203.0.113.3";
            port = 2228;
        } else if (GameCanvas.serverIndex == 2) {
            host = "203.0.113.3";
            port = 2239;
        } else if (GameCanvas.serverIndex == 3) {
            host = "203.0.113.4";
            port = 2228;
        } else if (GameCanvas.serverIndex == 4) {
            host = "203.0.113.5";
            port = 2239;
        } else {
            host = "203.0.113.2";
            port = 2220;
        }

        // When the server-config screen is enabled its host and port replace whatever the branches
        // above chose.
        if (ServerConfigScreen.getInstance().enabled) {
            host = ServerConfigScreen.getInstance().IPSERVER;
            port = ServerConfigScreen.getInstance().port;
        }

        GameConnection.getInstance().connect(host, port);
        GameCanvas.pendingMessage = "";
    }

    /**
     * Marks the session as a gateway connection, which keeps showLastError silent, and connects on
     * port 2229. Region 1 uses its fixed host; otherwise an even serverGroup picks one host and an
     * odd one the other. The server-config override used by connectServer is not applied here.
     */
    public static void connectGateway() {
        GameCanvas.usingGateway = true;
        GameConnection.setSink(PacketHandler.getInstance());
        String host;
        if (GameCanvas.serverRegion == 1) {
            host = "203.0.113.1";
        } else if (GameCanvas.serverGroup % 2 == 0) {
            host = "203.0.113.2";
        } else {
            host = "203.0.113.3";
        }

        GameConnection.getInstance().connect(host, 2229);
    }

    /**
     * Translates by the negated getOffsetX and getOffsetY values and then sets a clip covering the
     * whole screen, so each caller starts from that origin and full clip.
     */
    public static void applyCamera(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Each press resets idleTimer to 4500 and ticks AutoLoginHelper, offers the raw code to the
     * top layer, then maps it into keyTyped and keyDown slots. Lowercase letter codes go to slots
     * 31..39 and 42..51, -21 and -22 to 40 and 41, digit codes 48..57 to slots 20..29, and -1..-7,
     * 10, 35 and 42 to the low slots.
     */
    public final void onKeyPressed(int keyCode) {
        GameCanvas.idleTimer = 4500;
        AutoLoginHelper.tick();
        // In qtyMode digits, codes 65..122, and 8, 10, 13 and 32 are remembered in lastChar; for
        // example pressing r stores 114 for the letter mapping further down.
        if (Config.qtyMode && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
            GameCanvas.lastChar = keyCode;
        }

        // A key matched by the letter switch below stops there. Codes -21 and 108, y and i in
        // qtyMode outside menus, and every code that switch doesn't list, fall through to the
        // qtyMode letters and the generic mapping.
        boolean handled = true;
        // Only one layer receives the key, checked in the order dialog, overlay, MenuScreen,
        // mainScreen; the message box is not offered keys here.
        if (GameCanvas.dialog != null) {
            GameCanvas.dialog.onSelect(keyCode);
        } else if (GameCanvas.overlay != null) {
            GameCanvas.overlay.onSelect(keyCode);
        } else if (MenuScreen.pending) {
            MenuScreen.getInstance().input.handleKey(keyCode);
        } else {
            GameCanvas.mainScreen.onScroll(keyCode);
        }

        // The first key press on a touch device sets showDebug, so from then on isKeyInputActive
        // reports true and isTouchAllowed follows.
        if (!GameScreen2.showDebug && GameCanvas.touchEnabled) {
            GameScreen2.showDebug = true;
        }

        // -21 and 108 also go on to the generic key mapping below.
        switch (keyCode) {
            case -22:
                GameCanvas.keyTyped[41] = GameCanvas.keyDown[41] = true;
                break;
            case -21:
                GameCanvas.keyTyped[40] = GameCanvas.keyDown[40] = true;
                handled = false;
                break;
            case 97:
                GameCanvas.keyTyped[34] = GameCanvas.keyDown[34] = true;
                break;
            case 98:
                GameCanvas.keyTyped[51] = GameCanvas.keyDown[51] = true;
                break;
            case 99:
                GameCanvas.keyTyped[48] = GameCanvas.keyDown[48] = true;
                break;
            case 100:
                GameCanvas.keyTyped[36] = GameCanvas.keyDown[36] = true;
                break;
            case 101:
                GameCanvas.keyTyped[43] = GameCanvas.keyDown[43] = true;
                break;
            case 103:
                GameCanvas.keyTyped[31] = GameCanvas.keyDown[31] = true;
                break;
            case 104:
                GameCanvas.keyTyped[33] = GameCanvas.keyDown[33] = true;
                break;
            case 105:
                GameCanvas.keyTyped[46] = GameCanvas.keyDown[46] = true;
                // In qtyMode outside menus this case continues to the letter mapping, where
                // lastChar 105 also sets slot 29, so i then fires both action 11 and action 9.
                handled = !Config.qtyMode || MenuScreen.pending;
                break;
            case 106:
                GameCanvas.keyTyped[35] = GameCanvas.keyDown[35] = true;
                break;
            case 107:
                GameCanvas.keyTyped[37] = GameCanvas.keyDown[37] = true;
                break;
            case 108:
                GameCanvas.keyTyped[39] = GameCanvas.keyDown[39] = true;
                handled = false;
                break;
            case 109:
                GameCanvas.keyTyped[42] = GameCanvas.keyDown[42] = true;
                break;
            case 111:
                GameCanvas.keyTyped[44] = GameCanvas.keyDown[44] = true;
                break;
            case 112:
                GameCanvas.keyTyped[50] = GameCanvas.keyDown[50] = true;
                break;
            case 113:
                GameCanvas.keyTyped[47] = GameCanvas.keyDown[47] = true;
                break;
            case 115:
                GameCanvas.keyTyped[38] = GameCanvas.keyDown[38] = true;
                break;
            case 119:
                GameCanvas.keyTyped[32] = GameCanvas.keyDown[32] = true;
                break;
            case 120:
                GameCanvas.keyTyped[49] = GameCanvas.keyDown[49] = true;
                break;
            case 121:
                GameCanvas.keyTyped[45] = GameCanvas.keyDown[45] = true;
                // Likewise y in qtyMode outside menus also sets slot 25 through lastChar 121, so
                // actions 10 and 5 both fire.
                handled = !Config.qtyMode || MenuScreen.pending;
                break;
            default:
                handled = false;
        }

        if (!handled) {
            // In qtyMode outside menus, r, t, y, u and i in either case land on slots 21, 23, 25,
            // 27 and 29, the slots of digits 1, 3, 5, 7 and 9. For example u (117) matches no
            // letter case, falls through, and sets slot 27 as digit 7 would.
            if (Config.qtyMode && !MenuScreen.pending) {
                if (GameCanvas.lastChar == 114 || GameCanvas.lastChar == 82) {
                    GameCanvas.keyTyped[21] = GameCanvas.keyDown[21] = true;
                } else if (GameCanvas.lastChar == 116 || GameCanvas.lastChar == 84) {
                    GameCanvas.keyTyped[23] = GameCanvas.keyDown[23] = true;
                } else if (GameCanvas.lastChar == 121 || GameCanvas.lastChar == 89) {
                    GameCanvas.keyTyped[25] = GameCanvas.keyDown[25] = true;
                } else if (GameCanvas.lastChar == 117 || GameCanvas.lastChar == 85) {
                    GameCanvas.keyTyped[27] = GameCanvas.keyDown[27] = true;
                } else if (GameCanvas.lastChar == 105 || GameCanvas.lastChar == 73) {
                    GameCanvas.keyTyped[29] = GameCanvas.keyDown[29] = true;
                }
            }

            // Codes -5 and 10 share slot 5; a code matching none of these cases changes no slot.
            switch (keyCode) {
                case -7:
                    GameCanvas.keyTyped[13] = GameCanvas.keyDown[13] = true;
                    break;
                case -6:
                    GameCanvas.keyTyped[12] = GameCanvas.keyDown[12] = true;
                    break;
                case -5:
                case 10:
                    GameCanvas.keyTyped[5] = GameCanvas.keyDown[5] = true;
                    break;
                case -4:
                    GameCanvas.keyTyped[6] = GameCanvas.keyDown[6] = true;
                    break;
                case -3:
                    GameCanvas.keyTyped[4] = GameCanvas.keyDown[4] = true;
                    break;
                case -2:
                    GameCanvas.keyTyped[8] = GameCanvas.keyDown[8] = true;
                    break;
                case -1:
                    GameCanvas.keyTyped[2] = GameCanvas.keyDown[2] = true;
                    break;
                case 35:
                    GameCanvas.keyTyped[11] = GameCanvas.keyDown[11] = true;
                    break;
                case 42:
                    GameCanvas.keyTyped[10] = GameCanvas.keyDown[10] = true;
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
                    // Digit codes shift down by 28, so '0' (48) lands on slot 20 and '9' (57) on
                    // slot 29.
                    GameCanvas.keyTyped[keyCode - 28] = GameCanvas.keyDown[keyCode - 28] = true;
            }

        }
    }

    /**
     * Undoes onKeyPressed in two passes: the first clears both arrays for letter codes and
     * -21/-22, and the second handles the low and digit codes, where -6, -7, 35, 42 and the digits
     * clear only keyTyped. Slots set through the qtyMode letter mapping have no case here; they
     * clear through clearKeys, clearPointer or releaseAction.
     */
    public final void onKeyReleased(int keyCode) {
        if (Config.qtyMode) {
            // Any key release in qtyMode forgets the remembered character, whichever key it was.
            GameCanvas.lastChar = 0;
        }

        switch (keyCode) {
            case -22:
                GameCanvas.keyTyped[41] = GameCanvas.keyDown[41] = false;
                break;
            case -21:
                GameCanvas.keyTyped[40] = GameCanvas.keyDown[40] = false;
                break;
            case 97:
                GameCanvas.keyTyped[34] = GameCanvas.keyDown[34] = false;
                break;
            case 98:
                GameCanvas.keyTyped[51] = GameCanvas.keyDown[51] = false;
                break;
            case 99:
                GameCanvas.keyTyped[48] = GameCanvas.keyDown[48] = false;
                break;
            case 100:
                GameCanvas.keyTyped[36] = GameCanvas.keyDown[36] = false;
                break;
            case 101:
                GameCanvas.keyTyped[43] = GameCanvas.keyDown[43] = false;
                break;
            case 103:
                GameCanvas.keyTyped[31] = GameCanvas.keyDown[31] = false;
                break;
            case 104:
                GameCanvas.keyTyped[33] = GameCanvas.keyDown[33] = false;
                break;
            case 105:
                GameCanvas.keyTyped[46] = GameCanvas.keyDown[46] = false;
                break;
            case 106:
                GameCanvas.keyTyped[35] = GameCanvas.keyDown[35] = false;
                break;
            case 107:
                GameCanvas.keyTyped[37] = GameCanvas.keyDown[37] = false;
                break;
            case 108:
                GameCanvas.keyTyped[39] = GameCanvas.keyDown[39] = false;
                break;
            case 109:
                GameCanvas.keyTyped[42] = GameCanvas.keyDown[42] = false;
                break;
            case 111:
                GameCanvas.keyTyped[44] = GameCanvas.keyDown[44] = false;
                break;
            case 112:
                GameCanvas.keyTyped[50] = GameCanvas.keyDown[50] = false;
                break;
            case 113:
                GameCanvas.keyTyped[47] = GameCanvas.keyDown[47] = false;
                break;
            case 115:
                GameCanvas.keyTyped[38] = GameCanvas.keyDown[38] = false;
                break;
            case 119:
                GameCanvas.keyTyped[32] = GameCanvas.keyDown[32] = false;
                break;
            case 120:
                GameCanvas.keyTyped[49] = GameCanvas.keyDown[49] = false;
                break;
            case 121:
                GameCanvas.keyTyped[45] = GameCanvas.keyDown[45] = false;
        }

        switch (keyCode) {
            case -7:
                GameCanvas.keyTyped[13] = false;
                break;
            case -6:
                GameCanvas.keyTyped[12] = false;
                break;
            case -5:
            case 10:
                GameCanvas.keyTyped[5] = GameCanvas.keyDown[5] = false;
                break;
            case -4:
                GameCanvas.keyTyped[6] = GameCanvas.keyDown[6] = false;
                break;
            case -3:
                GameCanvas.keyTyped[4] = GameCanvas.keyDown[4] = false;
                break;
            case -2:
                GameCanvas.keyTyped[8] = GameCanvas.keyDown[8] = false;
                break;
            case -1:
                GameCanvas.keyTyped[2] = GameCanvas.keyDown[2] = false;
                break;
            case 35:
                GameCanvas.keyTyped[11] = false;
                break;
            case 42:
                GameCanvas.keyTyped[10] = false;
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
                GameCanvas.keyTyped[keyCode - 28] = false;
        }

    }

    /**
     * Before a drag starts, moves under 15 pixels on both axes are ignored: with a press at (100,
     * 100), (110, 108) changes nothing but the pointer, while (116, 100) starts the drag. The
     * pointer position is updated either way.
     */
    public final void onDrag(int x, int y) {
        GameCanvas.releaseActive = false;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        if (GameCanvas.dragging) {
            // Once dragging, every move replaces the list's contents with one new EmptyHolder2, so
            // it never holds more than one entry.
            GameCanvas.touchEvents.clear();
            GameCanvas.touchEvents.add(new EmptyHolder2((byte) 0));
        } else {
            if (TrigMath.abs(GameCanvas.pointerX - GameCanvas.pressX) < 15 && TrigMath.abs(GameCanvas.pointerY - GameCanvas.pressY) < 15) {
                return;
            }

            GameCanvas.dragging = true;
        }
    }

    /**
     * A press starts a fresh gesture: drag, release and long-press state reset, and both the press
     * origin and the current pointer take the pressed point.
     */
    public final void onPress(int x, int y) {
        AutoLoginHelper.tick();
        GameCanvas.idleTimer = 4500;
        GameCanvas.pressActive = true;
        GameCanvas.dragging = false;
        GameCanvas.dragActive = false;
        GameCanvas.releaseActive = false;
        GameCanvas.longPress = false;
        GameCanvas.pressX = x;
        GameCanvas.pressY = y;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    /**
     * The tap test runs before the resets, since it needs the dragging and longPress values of
     * this gesture.
     */
    public final void onRelease(int x, int y) {
        if (!GameCanvas.dragging && !GameCanvas.longPress) {
            GameCanvas.releaseActive = true;
        }

        // clearKeys and clearPointer reset dragActive, so it has to be set to true after them for
        // isTapped to see the release point.
        clearKeys();
        clearPointer();
        GameCanvas.pressActive = false;
        GameCanvas.dragActive = true;
        GameCanvas.dragging = false;
        GameCanvas.clicked = true;
        GameCanvas.longPress = false;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    /**
     * Clears every keyDown latch along with the press and drag flags; keyTyped is left as it is.
     */
    public static void clearPointer() {
        GameCanvas.dragActive = false;
        GameCanvas.pressActive = false;

        for (int i = 0; i < GameCanvas.keyDown.length; ++i) {
            GameCanvas.keyDown[i] = false;
        }

    }

    /**
     * Clears one keyDown slot and, as a side effect, the press and drag flags.
     */
    public static void clearKeyDown(int index) {
        GameCanvas.dragActive = false;
        GameCanvas.pressActive = false;
        GameCanvas.keyDown[index] = false;
    }

    /**
     * Clears every keyTyped slot plus the press and drag flags; keyDown latches stay.
     */
    public static void clearKeys() {
        GameCanvas.dragActive = false;
        GameCanvas.pressActive = false;

        for (int i = 0; i < GameCanvas.keyTyped.length; ++i) {
            GameCanvas.keyTyped[i] = false;
        }

    }

    /**
     * Clears one keyTyped slot and, as a side effect, the press and drag flags; an index outside
     * 0..54 throws.
     */
    public static void clearKeyTyped(int index) {
        GameCanvas.dragActive = false;
        GameCanvas.pressActive = false;
        GameCanvas.keyTyped[index] = false;
    }

    /**
     * Full input reset: both key arrays, keyHeld, and every pointer flag including releaseActive,
     * dragging and clicked.
     */
    public static void resetInput() {
        clearKeys();
        clearPointer();
        GameCanvas.pressActive = false;
        GameCanvas.dragActive = false;

        for (int i = 0; i < GameCanvas.keyHeld.length; ++i) {
            GameCanvas.keyHeld[i] = false;
        }

        GameCanvas.releaseActive = false;
        GameCanvas.dragging = false;
        GameCanvas.clicked = false;
        GameCanvas.pressActive = false;
    }

    /**
     * Matches while a press is held or after a release until the flags are cleared; e.g. the
     * rectangle (10, 10, 50, 20) matches a pointer at (60, 30) but not at (61, 30).
     */
    public static boolean isTapped(int x, int y, int width, int height) {
        return GameCanvas.pressActive || GameCanvas.dragActive ? isPointerInside(x, y, width, height) : false;
    }

    /**
     * True only on the frame of a plain tap release whose point lies inside the rectangle.
     */
    public static boolean isPressed(int x, int y, int width, int height) {
        return !GameCanvas.releaseActive ? false : isPointerInside(x, y, width, height);
    }

    /**
     * Bounds are inclusive on both ends, so a width of 10 at x 0 matches x 0 through 10, eleven
     * pixels.
     */
    public static boolean isPointerInside(int x, int y, int width, int height) {
        return GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + width && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + height ? true : false;
    }

    /**
     * Tests where the press began, so a drag that ends elsewhere is still judged by its starting
     * point.
     */
    public static boolean isPressInside(int x, int y, int width, int height) {
        return GameCanvas.pressX >= x && GameCanvas.pressX <= x + width && GameCanvas.pressY >= y && GameCanvas.pressY <= y + height ? true : false;
    }

    /**
     * AutoQuestManager gets the message first; when it handles it, no dialog opens and the current
     * dialog stays as it was.
     */
    public static void showDialog(String message, ObjectList options, boolean flag) {
        if (!AutoQuestManager.handleMessage(message, options)) {
            Dialog box;
            (box = new Dialog()).show(message, options, flag, (byte) 0);
            GameCanvas.dialog = box;
        }
    }

    /**
     * Installs a dialog directly with style code 9 and flag false, without going through
     * AutoQuestManager.
     */
    public static void showMessage(String message, ObjectList options) {
        Dialog box;
        (box = new Dialog()).show(message, options, false, (byte) 9);
        GameCanvas.dialog = box;
    }

    /**
     * Uses the Dialog.show overload that takes a text argument, with the flag always true.
     */
    public static void showConfirm(String message, ObjectList options, String text) {
        Dialog box;
        (box = new Dialog()).show(message, options, true, text);
        GameCanvas.dialog = box;
    }

    /**
     * Wraps the single widget in a one-entry list and goes through showDialog, so AutoQuestManager
     * can still intercept it.
     */
    public static void showDialogPanel(String message, Widget option, boolean flag) {
        ObjectList options = new ObjectList();
        options.add(option);
        showDialog(message, options, flag);
    }

    /**
     * A notice is a dialog with an empty option list and the flag set.
     */
    public static void showNotice(String message) {
        showDialog(message, new ObjectList(), true);
    }

    /**
     * These two differ only in the style code (1 or 8) passed with no options and value 0; each
     * replaces the current dialog.
     */
    public static void showWaiting(String message, boolean flag) {
        Dialog box;
        (box = new Dialog()).show(message, null, flag, (byte) 1, 0);
        GameCanvas.dialog = box;
    }

    public static void showInfo(String message, boolean flag) {
        Dialog box;
        (box = new Dialog()).show(message, null, flag, (byte) 8, 0);
        GameCanvas.dialog = box;
    }

    /**
     * Passes style code 6 with the caller's options and value.
     */
    public static void showList(String message, boolean flag, int value, ObjectList options) {
        Dialog box;
        (box = new Dialog()).show(message, options, flag, (byte) 6, value);
        GameCanvas.dialog = box;
    }

    /**
     * The prompt is built and returned but not installed; the caller decides whether it becomes
     * the dialog, overlay or something else.
     */
    public static PromptDialog createInputBox(String title, Widget handler, String text) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).showTextInput(title, handler, true, text);
        return prompt;
    }

    /**
     * Opens with the given selected index and no handler.
     */
    public static PromptDialog createSelector(String[] options, String title, short selected) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).showOptions(options, title, selected, null, "");
        return prompt;
    }

    /**
     * Opens with the first option selected and the given handler.
     */
    public static PromptDialog createSelectorWithHandler(String[] options, String title, Widget handler) {
        PromptDialog prompt;
        (prompt = new PromptDialog()).showOptions(options, title, (short) 0, handler, "");
        return prompt;
    }

    /**
     * Opens the list menu and returns it without installing it.
     */
    public static ListMenu createTextPanel(String title, ObjectList items) {
        ListMenu menu;
        (menu = new ListMenu()).open(title, items);
        return menu;
    }

    /**
     * Returns a bare PageList when there are no items. Otherwise it centres a 190x200 list
     * (clamped to the screen minus 26 in height) with rows of 80; on a 240x320 screen left is 120
     * - 95 = 25 and top is 160 - 100 + 13 = 73.
     */
    public static PageList createSelectionMenu(ObjectList items) {
        PageList list = new PageList();
        if (items.size() == 0) {
            return list;
        } else {
            list.entries.clear();
            list.width = 190;
            list.height = 200;
            list.rowHeight = 80;
            if (list.width > GameScreen.screenWidth) {
                list.width = GameScreen.screenWidth;
            }

            if (list.height > GameScreen.screenHeight - 26) {
                list.height = GameScreen.screenHeight - 26;
            }

            list.left = GameScreen.screenWidth / 2 - list.width / 2;
            list.top = GameScreen.screenHeight / 2 - list.height / 2 + 13;
            // Short lists shrink to fit with no scrolling: 2 items give 2 * 80 + 10 = 170, under
            // 200, so the height becomes 170 and top 160 - 85 + 13 = 88. With 3 items 250 does not
            // fit, and the scroll range is 3 * 80 - (200 - 15) = 55.
            if (items.size() * list.rowHeight + 10 < list.height) {
                list.height = items.size() * list.rowHeight + 10;
                list.top = GameScreen.screenHeight / 2 - list.height / 2 + 13;
                list.scrollBar = new ScrollBar(list.left, list.top, list.width, list.height - 16, 0, false);
            } else {
                list.scrollBar = new ScrollBar(list.left, list.top, list.width, list.height - 16, items.size() * list.rowHeight - (list.height - 15), false);
            }

            list.entries = items;
            list.cancelButton = new Widget(GameText.closeLabel, -1, list);
            list.cancelButton = PanelRenderer.positionSlot(list.cancelButton, 2);
            // When isTouchAllowed holds, the close button also becomes the default and focused
            // button, giving key navigation a target.
            if (isTouchAllowed()) {
                list.defaultButton = list.cancelButton;
                list.focusButton = list.cancelButton;
            }

            // The three match graphics load together the first time any of them is null; region 1
            // uses the _e sheet, sliced into 93x23 frames.
            if (PanelRenderer.sprite44 == null || PanelRenderer.sprite43 == null || PanelRenderer.textFormat98 == null) {
                PanelRenderer.sprite44 = LoadedImage.loadResource("/interface/fightmatch.png");
                PanelRenderer.sprite43 = LoadedImage.loadResource("/interface/starmatch.png");
                if (GameCanvas.serverRegion == 1) {
                    PanelRenderer.textFormat98 = new SpriteSheet(LoadedImage.loadResource("/interface/match_e.png"), 93, 23);
                } else {
                    PanelRenderer.textFormat98 = new SpriteSheet(LoadedImage.loadResource("/interface/match.png"), 93, 23);
                }
            }

            return list;
        }
    }

    /**
     * Plain setters; none of them clears input or closes the previous layer.
     */
    public static void setDialog(MenuItemBase menu) {
        GameCanvas.dialog = menu;
    }

    public static void setOverlay(MenuItemBase menu) {
        GameCanvas.overlay = menu;
    }

    public static void setMessageBox(SelectionPanel panel) {
        GameCanvas.messageBox = panel;
    }

    /**
     * Drops both the dialog and the overlay and clears all key and pointer state, so nothing
     * pressed while they were open reaches the screen beneath; the base screen's counters reset
     * when it exists.
     */
    public static void closeAllDialogs() {
        GameCanvas.dialog = null;
        GameCanvas.overlay = null;
        clearKeys();
        clearPointer();
        if (GameCanvas.mainScreen != null) {
            GameCanvas.mainScreen.resetCounters();
        }

    }

    /**
     * Same as closeAllDialogs but leaves any overlay in place.
     */
    public static void closeDialog() {
        GameCanvas.dialog = null;
        clearKeys();
        clearPointer();
        if (GameCanvas.mainScreen != null) {
            GameCanvas.mainScreen.resetCounters();
        }

    }

    /**
     * Exact negation of hasDialogOpen.
     */
    public static boolean isIdle() {
        return !GameCanvas.messageBox.active && GameCanvas.dialog == null && GameCanvas.overlay == null;
    }

    /**
     * Each direction accepts three slots, e.g. direction 0 reads slot 4 (code -3), 24 (digit 4) or
     * 34 (letter a). Only keyTyped is read, so a consumed or released key reports false; any
     * direction outside 0..3 returns false.
     */
    public static boolean isMoveKeyDown(int direction) {
        switch (direction) {
            case 0:
                if (GameCanvas.keyTyped[4] || GameCanvas.keyTyped[24] || GameCanvas.keyTyped[34]) {
                    return true;
                }
                break;
            case 1:
                if (GameCanvas.keyTyped[2] || GameCanvas.keyTyped[22] || GameCanvas.keyTyped[32]) {
                    return true;
                }
                break;
            case 2:
                if (GameCanvas.keyTyped[6] || GameCanvas.keyTyped[26] || GameCanvas.keyTyped[36]) {
                    return true;
                }
                break;
            case 3:
                if (GameCanvas.keyTyped[8] || GameCanvas.keyTyped[28] || GameCanvas.keyTyped[38]) {
                    return true;
                }
        }

        return false;
    }

    /**
     * Clears only keyTyped, so isMoveKeyDown stays false for that direction until the key is
     * pressed again, even if it is still held.
     */
    public static void releaseMoveKey(int direction) {
        switch (direction) {
            case 0:
                GameCanvas.keyTyped[4] = GameCanvas.keyTyped[24] = GameCanvas.keyTyped[34] = false;
                break;
            case 1:
                GameCanvas.keyTyped[2] = GameCanvas.keyTyped[22] = GameCanvas.keyTyped[32] = false;
                break;
            case 2:
                GameCanvas.keyTyped[6] = GameCanvas.keyTyped[26] = GameCanvas.keyTyped[36] = false;
                break;
            case 3:
                GameCanvas.keyTyped[8] = GameCanvas.keyTyped[28] = GameCanvas.keyTyped[38] = false;
        }

    }

    /**
     * Reads each slot through isKeyDown, so a latched keyDown also counts. For example action 1
     * accepts slot 21 (digit 1, or r/R in qtyMode) or 31 (letter g), and action 5 accepts slot 5
     * (code -5 or 10), 25 or 35 (letter j). Actions outside 0..16 return false.
     */
    public static boolean isActionDown(int action) {
        switch (action) {
            case 0:
                if (isKeyDown(12) || isKeyDown(40)) {
                    return true;
                }
                break;
            case 1:
                if (isKeyDown(21) || isKeyDown(31)) {
                    return true;
                }
                break;
            case 2:
                if (isKeyDown(13) || isKeyDown(41)) {
                    return true;
                }
                break;
            case 3:
                if (isKeyDown(23) || isKeyDown(33)) {
                    return true;
                }
                break;
            case 4:
                if (isKeyDown(42)) {
                    return true;
                }
                break;
            case 5:
                if (isKeyDown(5) || isKeyDown(25) || isKeyDown(35)) {
                    return true;
                }
                break;
            case 6:
                if (isKeyDown(20) || isKeyDown(43)) {
                    return true;
                }
                break;
            case 7:
                if (isKeyDown(27) || isKeyDown(37)) {
                    return true;
                }
                break;
            case 8:
                if (isKeyDown(11) || isKeyDown(44)) {
                    return true;
                }
                break;
            case 9:
                if (isKeyDown(29) || isKeyDown(39)) {
                    return true;
                }
                break;
            case 10:
                if (isKeyDown(10) || isKeyDown(45)) {
                    return true;
                }
                break;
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
     * Each clear goes through clearKeyTyped, so releasing any action also resets pressActive and
     * dragActive. Action 10 is the only one that clears its keyDown slots as well.
     */
    public static void releaseAction(int action) {
        switch (action) {
            case 0:
                clearKeyTyped(12);
                clearKeyTyped(40);
                break;
            case 1:
                clearKeyTyped(21);
                clearKeyTyped(31);
                break;
            case 2:
                clearKeyTyped(13);
                clearKeyTyped(41);
                break;
            case 3:
                clearKeyTyped(23);
                clearKeyTyped(33);
                break;
            case 4:
                clearKeyTyped(42);
                break;
            case 5:
                clearKeyTyped(5);
                clearKeyTyped(25);
                clearKeyTyped(35);
                break;
            case 6:
                clearKeyTyped(20);
                clearKeyTyped(43);
                break;
            case 7:
                clearKeyTyped(27);
                clearKeyTyped(37);
                break;
            case 8:
                clearKeyTyped(11);
                clearKeyTyped(44);
                break;
            case 9:
                clearKeyTyped(29);
                clearKeyTyped(39);
                break;
            case 10:
                clearKeyTyped(10);
                clearKeyTyped(45);
                clearKeyDown(10);
                clearKeyDown(45);
                break;
            case 11:
                clearKeyTyped(46);
                break;
            case 12:
                clearKeyTyped(47);
                break;
            case 13:
                clearKeyTyped(48);
                break;
            case 14:
                clearKeyTyped(49);
                break;
            case 15:
                clearKeyTyped(50);
                break;
            case 16:
                clearKeyTyped(51);
        }

    }

    /**
     * Returns keyTyped[index] or keyDown[index]; because the loop only compares positions, an
     * index outside 0..54 returns false instead of throwing.
     */
    public static boolean isKeyDown(int index) {
        for (int i = 0; i < GameCanvas.keyTyped.length; ++i) {
            if (i == index && (GameCanvas.keyTyped[i] || GameCanvas.keyDown[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any slot is set in either array.
     */
    public static boolean anyKeyDown() {
        for (int i = 0; i < GameCanvas.keyTyped.length; ++i) {
            if (GameCanvas.keyTyped[i] || GameCanvas.keyDown[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * True in qtyMode, or once showDebug is set, which the first key press on a touch device does.
     */
    public static boolean isKeyInputActive() {
        return !Config.qtyMode && !GameScreen2.showDebug ? false : true;
    }

    /**
     * False only on a touch device with key input inactive; non-touch devices and touch devices
     * after a key press get true.
     */
    public static boolean isTouchAllowed() {
        return GameCanvas.touchEnabled && !isKeyInputActive() ? false : true;
    }

    public static boolean isSimulator() {
        return false;
    }

    public static boolean isTrial() {
        return false;
    }

    /**
     * True when the input chain of update is blocked by a dialog, overlay or active message box.
     */
    public static boolean hasDialogOpen() {
        return GameCanvas.dialog != null || GameCanvas.overlay != null || GameCanvas.messageBox.active;
    }

    /**
     * Does nothing on a gateway connection. A pendingMessage longer than 10 characters replaces
     * the generic lost-connection text and is consumed, so "Timeout" (7 characters) still shows
     * the generic text. Outside listScreen and menuScreen an extra menuSpecial option is added and
     * the dialog goes straight in through showMessage; otherwise showDialog lets AutoQuestManager
     * intercept.
     */
    public static void showLastError() {
        if (!GameCanvas.usingGateway) {
            String message = GameText.connectionLostMsg;
            if (GameCanvas.pendingMessage != null && GameCanvas.pendingMessage.length() > 10) {
                message = GameCanvas.pendingMessage;
                GameCanvas.pendingMessage = "";
            }

            boolean plainMessage = false;
            ObjectList options = new ObjectList();
            if (GameCanvas.mainScreen != GameCanvas.listScreen && GameCanvas.mainScreen != GameCanvas.menuScreen) {
                options.add(GameScreen2.menuSpecial);
                plainMessage = true;
            }
            options.add(GameCanvas.stateManager.menuWorldMap);
            if (plainMessage) {
                showMessage(message, options);
            } else {
                showDialog(message, options, false);
            }
        }
    }

    /**
     * Hours and minutes come from epoch milliseconds with no zero padding: 3,900,000 ms is hour 1
     * and minute 5, shown as "8h 5'" after the shift.
     */
    public static String getGameTime() {
        long now = System.currentTimeMillis();
        // Hour of day shifted to UTC+7.
        return new StringBuffer(String.valueOf((now / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
    }

    public static boolean isLowGraphics() {
        return GameCanvas.lowGraphics;
    }

    /**
     * Returns every static to null, zero or false, arrays and screens included. Input callbacks,
     * paint and update then need initDefaults and a new construction before they can run;
     * pendingMessage becoming null is covered by the null check in showLastError.
     */
    public static void clears() {
        GameCanvas.nightMode = 0;
        GameCanvas.serverRegion = 0;
        GameCanvas.lowGraphics = false;
        GameCanvas.instance = null;
        GameCanvas.keyDown = null;
        GameCanvas.keyHeld = null;
        GameCanvas.keyTyped = null;
        GameCanvas.pressActive = false;
        GameCanvas.dragActive = false;
        GameCanvas.releaseActive = false;
        GameCanvas.dragging = false;
        GameCanvas.clicked = false;
        GameCanvas.longPress = false;
        GameCanvas.smallScreen = false;
        GameCanvas.offBackground = false;
        GameCanvas.tallScreen = false;
        GameCanvas.drawBackground = false;
        GameCanvas.touchEnabled = false;
        GameCanvas.pointerX = 0;
        GameCanvas.pointerY = 0;
        GameCanvas.pressX = 0;
        GameCanvas.pressY = 0;
        GameCanvas.lastTimeMillis = 0L;
        GameCanvas.lastFrameMillis = 0L;
        GameCanvas.statusBarHeight = 0;
        GameCanvas.lineHeight = 0;
        GameCanvas.rowHeight = 0;
        GameCanvas.scrollOffset = 0;
        GameCanvas.frameCount = 0;
        GameCanvas.animFrame = 0;
        GameCanvas.menuOffset = 0;
        GameCanvas.cooldown = 0;
        GameCanvas.lastChar = 0;
        GameCanvas.touchEvents = null;
        GameCanvas.nightHour = 0;
        GameCanvas.mainScreen = null;
        GameCanvas.dialog = null;
        GameCanvas.overlay = null;
        GameCanvas.infoPanel = null;
        GameCanvas.chatPanel = null;
        GameCanvas.mapView = null;
        GameCanvas.stateManager = null;
        GameCanvas.loginScreen = null;
        GameCanvas.playerData = null;
        GameCanvas.listScreen = null;
        GameCanvas.questManager = null;
        GameCanvas.shopView = null;
        GameCanvas.bagView = null;
        GameCanvas.playerInfo = null;
        GameCanvas.menuScreen = null;
        GameCanvas.messageBox = null;
        GameCanvas.tipBox = null;
        GameCanvas.battleManager = null;
        GameCanvas.hud = null;
        GameCanvas.leftMenu = null;
        GameCanvas.rightMenu = null;
        GameCanvas.friendList = null;
        GameCanvas.chatLog = null;
        GameCanvas.playerStats = null;
        GameCanvas.mainMenu = null;
        GameCanvas.subMenu = null;
        GameCanvas.tabMenu = null;
        GameCanvas.timer = null;
        GameCanvas.questLog = null;
        GameCanvas.inventory = null;
        GameCanvas.messageQueue = null;
        GameCanvas.pendingMessage = null;
        GameCanvas.serverNames = null;
        GameCanvas.serverIndex = 0;
        GameCanvas.idleTimer = 0;
        GameCanvas.usingGateway = false;
        GameCanvas.loginName = null;
        GameCanvas.serverGroup = 0;
        GameCanvas.ssItemFlag = 0;
        GameCanvas.spamFilter = 0;
    }

    static {
        // Registers 78 with Static before cinitclone runs the defaults, so both happen once, when
        // the class loads.
        Static.regClass(78);
        cinitclone();
    }
}
