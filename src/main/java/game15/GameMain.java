/*
 * Runs the game's top-level loop on the screen base class. The constructor and loadGameData pick a
 * text set and world mode from stored files, size the shared layout for the screen and input type,
 * build the scenes and menu, and start login. Each frame, update advances timers and gives input
 * to one layer in priority order, while paintContent draws the main scene, banners, dialogs,
 * notices and the message log in fixed layers. Key and pointer callbacks write shared static
 * arrays and flags; the query helpers read them and the clear helpers reset them. The show and
 * create helpers build dialogs, the connect methods choose a host, and clears() resets every
 * static.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * All shared game state lives in static fields, and the constructed object is published through
 * instance, so the rest of the program reaches it without holding a reference.
 */
public final class GameMain extends GameScreen2 {
  /**
   * Zero by day. The constructor sets it once to nightValue when the local hour is 18 or later or
   * before 6, so at 20:00 it becomes 1 with the default nightValue.
   */
  public static byte nightLevel;
  /**
   * Holds the stored Main_IPWORLD byte. A value of 1 selects the English text set, its own server
   * host and the alternate match image. Any other value takes the default branch wherever the
   * field is tested.
   */
  public static byte worldMode;
  /**
   * Loaded from SUB_LOWGRAPHIC, where any nonzero byte turns it on; isLowGraphic reports it.
   */
  public static boolean lowGraphic;
  public static GameMain instance;
  /**
   * Indexed by logical key slot, with 55 slots after initDefaults. Digits '0'..'9' land at 20..29,
   * lower-case letters at 31..51 and device keys at 2..13. Set on key-down. Key-up clears it for
   * most codes, but soft keys, '*', '#' and digits leave it set until a clear helper runs.
   */
  public static boolean[] keyPressed;
  private static boolean[] keyReleased;
  /**
   * Uses the same slots as keyPressed. Set on key-down and cleared on key-up for every code that
   * onKeyDown maps through its two switches. isDirectionHeld reads only this array, while
   * isKeyHeld accepts either array.
   */
  public static boolean[] keyState;
  /**
   * True from a pointer press until release or until any clear helper runs, since each of them
   * resets it.
   */
  public static boolean pointerPressed;
  /**
   * Set to true on pointer release and reset by every clear helper; isTapInRect treats it the same
   * as a press.
   */
  public static boolean pointerDragged;
  /**
   * Marks a release that was neither a drag nor a press-hold. update clears it at the end of every
   * frame, so it is visible for one frame only.
   */
  public static boolean pointerReleased;
  /**
   * Becomes true once the pointer has moved 15 pixels or more from the press point on either axis;
   * reset on both press and release.
   */
  public static boolean dragging;
  /**
   * Set on every release, drag or not, and cleared near the end of each update.
   */
  public static boolean tapped;
  public static boolean pressHold;
  public static boolean smallScreen;
  public static boolean backgroundOff;
  public static boolean tallScreen;
  public static boolean clearScreen;
  public static boolean touchEnabled;
  public static int pointerX;
  public static int pointerY;
  /**
   * The press position is kept apart from pointerX/pointerY, which follow the pointer, so the drag
   * threshold and isPressStartInRect can compare against where the touch began.
   */
  public static int pressStartX;
  public static int pressStartY;
  /**
   * Wall-clock time refreshed only every fifth update, so readers get a value up to four frames
   * old.
   */
  public static long lastTickMillis;
  public static long lastFrameMillis;
  public static int menuBarHeight;
  public static int lineHeight;
  public static int itemRowHeight;
  /**
   * While positive, paintContent covers the whole screen in black. update lowers it by a tenth of
   * the screen height per frame, so 100 on a 320-pixel screen steps 68, 36, 4, -28 and stops
   * there.
   */
  public static int flashTimer;
  /**
   * Counts updates and wraps back to 0 once it passes 12000, so readers only see 0..12000.
   */
  public static int frameCounter;
  /**
   * frameCounter divided by 4, so it advances once every four updates and ranges 0..3000.
   */
  public static int animFrame;
  public static int scrollOffset;
  /**
   * Counts down by one per update while positive.
   */
  public static int messageTimer;
  /**
   * Raw code of the last digit, letter, line feed, backspace, carriage return or space key. It is
   * recorded only when Scrollbar.quantityEnabled, and any key-up under the same flag resets it to
   * 0. The hotkey check in onKeyDown reads it.
   */
  private static int lastKeyCode;
  /**
   * Created only when touch is enabled; onPointerDrag appends a DragEvent for each move once a
   * drag has started.
   */
  private static ObjectList gestureQueue;
  /**
   * Night level copied into nightLevel during night hours; 1 after initDefaults.
   */
  public static byte nightValue;
  /**
   * Wraps whichever Graphics the current paint call receives; paintContent swaps in the new target
   * each frame before drawing.
   */
  private final Painter graphicsBuffer = new Painter();
  /**
   * Receives input and draws first when no popup, overlay, sub-popup or chat has focus.
   * paintContent and update call it without a null check, so it must be set before the first
   * frame.
   */
  public static BaseScreen mainScene;
  /**
   * Top-most dialog. While non-null it takes every key event and the per-frame update ahead of all
   * other layers.
   */
  public static Widget2 popup;
  /**
   * Second dialog layer. onKeyDown consults it right after popup, but update checks the map
   * overlay first.
   */
  public static Widget2 subPopup;
  public static Widget2 tooltip;
  public static TablePanel dialog;
  public static TaskBoardPanel menuBar;
  public static GameScreen3 hud;
  public static TileMap sessionManager;
  public static PacketHandler2 playerData;
  public static CinitClearable91 worldScene;
  public static LoginScreen mapScene;
  public static Overlay leftPanel;
  public static Overlay rightPanel;
  public static PacketSender inventoryData;
  public static GameplayScreen chatScene;
  public static ListMenu mapOverlay;
  public static ListMenu miniMap;
  public static SceneBackground sceneBackground;
  public static MenuScreen mainMenu;
  public static MenuScreen subMenu;
  public static MenuScreen tabMenu;
  public static ChatPanel2 loginScene;
  public static ItemActionPanel2 shopScene;
  public static AssetManager assetManager;
  public static ShopPanel inventoryButton;
  public static ShopPanel skillButton;
  public static ShopPanel questButton;
  public static CinitClearable53 fightSelector;
  public static TabPanel hintPanel;
  public static ChatTabPanel infoPanel;
  /**
   * Strings drawn by paintContent when GameScreen3.showMessageLog is on; entry 0 is drawn at the
   * bottom.
   */
  private static ObjectList messageLog;
  private boolean started = false;
  /**
   * Server text shown on disconnect. showPendingMessage uses and empties it only when it is longer
   * than 10 characters, and connectToGameServer empties it after connecting.
   */
  public static String pendingMessage;
  /**
   * Two groups holding one name each after initDefaults.
   */
  public static String[][] serverNames;
  /**
   * Chooses the game server in connectToGameServer. Values 0 to 4 have fixed host and port pairs,
   * and any other value takes the fallback branch.
   */
  public static int serverIndex;
  /**
   * Reset to 4500 on every key-down or pointer press and lowered by one per update, so it reaches
   * 0 after 4500 updates without input.
   */
  public static int cooldownTimer;
  /**
   * True after connectToChatServer and false after connectToGameServer; while true,
   * showPendingMessage does nothing.
   */
  private static boolean isLoginServer;
  public static String lastError;
  /**
   * Only its parity is used, to choose between two hosts in connectToChatServer.
   */
  public static int serverSlot;
  /**
   * Raw byte from SUB_SSITEM, or 0 when the file is missing.
   */
  public static byte ssItemSetting;
  /**
   * Raw byte from SUB_SPAM, or 0 when the file is missing or unreadable.
   */
  public static byte spamSetting;

  static {
    // The static block runs once at class load and calls cinitclone, which fills the fields
    // through initDefaults before any constructor runs.
    Static.regClass(78);
    cinitclone();
  }

  /**
   * Restores the starting values for most statics, including fresh 55-slot key arrays and new
   * data, overlay and log objects. It leaves instance, touchEnabled, pointer coordinates, frame
   * counters, gestureQueue and the scene and panel references untouched, so it does not undo
   * everything clears() does.
   */
  public static void initDefaults() {
    nightLevel = 0;
    worldMode = 0;
    lowGraphic = false;
    // 55 slots cover every index the key handlers write, the highest being 51.
    keyPressed = new boolean[55];
    keyReleased = new boolean[55];
    keyState = new boolean[55];
    pointerPressed = false;
    pointerDragged = false;
    pointerReleased = false;
    dragging = false;
    tapped = false;
    pressHold = false;
    smallScreen = false;
    backgroundOff = false;
    tallScreen = false;
    clearScreen = false;
    lastTickMillis = 0L;
    lastFrameMillis = 0L;
    // menuBarHeight feeds the item-panel height clamp and vertical placement, and lineHeight sets
    // the message log spacing.
    menuBarHeight = 25;
    lineHeight = 15;
    flashTimer = 0;
    messageTimer = 0;
    nightValue = 1;
    // The overlay objects must exist before the first update or paint, because isIdle, hasOverlay,
    // update and paintContent read mapOverlay.active without a null check.
    playerData = new PacketHandler2();
    inventoryData = new PacketSender();
    mapOverlay = new ListMenu();
    miniMap = new ListMenu();
    messageLog = new ObjectList((byte) 0);
    pendingMessage = "";
    serverNames = new String[][]{{"Kho Báu Hải Tặc"}, {"Global"}};
    serverIndex = 0;
    cooldownTimer = 0;
    isLoginServer = false;
    lastError = "";
    serverSlot = 0;
    ssItemSetting = 0;
    spamSetting = 0;
  }

  /**
   * Called by the static block. Being public, it can also be called again to rebuild the defaults,
   * for example after clears() has nulled the key arrays.
   */
  public static void cinitclone() {
    ClassInit.ensure(11);
    initDefaults();
  }

  /**
   * Order matters here. The text set is chosen before any widget is built, and screen size and
   * touch support are fixed before loadGameData sizes panels from them. Settings and server
   * options are loaded before loadGameData, which ends by creating the login scene.
   */
  public GameMain() {
    byte[] ipWorldData;
    // If the file exists but holds no byte, readByte throws and the catch falls back to world mode
    // 0. A missing file leaves the value from initDefaults, which is also 0.
    if ((ipWorldData = MathUtil.loadFile("Main_IPWORLD")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(ipWorldData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        // Written through this, but the field is static, so the value is shared program-wide.
        this.worldMode = dataStream.readByte();
        dataStream.close();
      } catch (Exception e) {
        this.worldMode = 0;
      }
    }
    // World mode 1 assigns each GameStrings label directly, and every other mode calls
    // GameStrings.initTexts instead. A label assigned in only one branch keeps whatever value
    // GameStrings gave it in the other mode. Assignments run top to bottom, so if a label is set
    // twice the later value is the one that stays.
    if (this.worldMode == 1) {
      GameStrings.masteryTitleLabel = "Quit Master and Disciple";
      GameStrings.masteryPointsLowerLabel = "Quit MD";
      GameStrings.masteryPointsLabel = "MD point";
      GameStrings.needSupportMessage = " want to be your disciple.";
      GameStrings.masterLabel = "Get Master";
      GameStrings.playerLabel = "Player";
      GameStrings.titleLabel = "Title: ";
      GameStrings.supportRoleLabel = "Master";
      GameStrings.discipleLabel = "Disciple";
      GameStrings.mdLevelLabel = "MD Level: ";
      GameStrings.personalMasteryLabel = "Personal MD point: ";
      GameStrings.accumulateLabel = "Accumulation";
      GameStrings.outfitUpgradeLabel = "Upgrade fashion";
      GameStrings.glorySkillLabel = "JOURNEY BADGE";
      GameStrings.pointsUnit = "point";
      GameStrings.rubySpendLabel = "RUBIES Milestones";
      GameStrings.contributionPointsLabel = "Donation";
      GameStrings.breadEatingLabel = "Pick up cake";
      GameStrings.auctionHistoryLabel = "Bet History";
      GameStrings.bidLabel = "Bet";
      GameStrings.quickSellLabel = "All in";
      GameStrings.winLabel = "Over";
      GameStrings.loseLabel = "Under";
      GameStrings.bidMadeLabel = "Bet:";
      GameStrings.gateLabel = "Prediction:";
      GameStrings.enterAmountPrompt = "Amount (1000 - 500.000)";
      GameStrings.amountRangeMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
      GameStrings.devilSkillEffectText = "explosive to boost Devil fruit power";
      GameStrings.playerSkillText = "skill";
      GameStrings.characterLabel = "avatar";
      GameStrings.notOpenedLabel = "Coming soon";
      GameStrings.itemNameLabel = "ITEM";
      GameStrings.bidPriceLabel = "Auction";
      GameStrings.buyoutPriceLabel = "Highest bid";
      GameStrings.timeRemainingLabel = "Time remains";
      GameStrings.itemShortLabel = "Item";
      GameStrings.bidShortLabel = "Auction";
      GameStrings.buyoutShortLabel = "Highest bid";
      GameStrings.timeShortLabel = "Time";
      GameStrings.cardRechargeAchievementLabel = "TOP UP MILESTONES";
      GameStrings.rechargeAccumulatedLabel = "Bonus Gift - ";
      GameStrings.rechargeBonusLabel = "Bonus Gift";
      GameStrings.giftChestLabel = "Gift Chest";
      GameStrings.extolLabel = "Extol";
      GameStrings.byLabel = "by";
      GameStrings.wantedListLabel = "Most Wanted";
      GameStrings.issuedWantedLabel = "The Wanted sent";
      GameStrings.firstPageMessage = "You are on the first page.";
      GameStrings.lastPageMessage = "You are on the last page.";
      GameStrings.issuedLabel = "Sent";
      GameStrings.claimedLabel = "Received";
      GameStrings.claimRewardLabel = "Reward";
      GameStrings.emptyListLabel = "Empty list";
      GameStrings.accountLabel = "Account";
      GameStrings.passwordLabel = "Password";
      GameStrings.deleteLabel = "Delete";
      GameStrings.chatLabel = "Chat";
      GameStrings.closeLabel = "Close";
      GameStrings.loginLabel = "Login";
      GameStrings.backLabel = "Back";
      GameStrings.retryLabel = "Retry";
      GameStrings.exitLabel = "Exit";
      GameStrings.connectionLostMessage = "Connection fail. Please try again.";
      GameStrings.nextLabel = "Next";
      GameStrings.levelLabel = "Lv";
      GameStrings.reviveLabel = "Revive";
      GameStrings.returnToVillageLabel = "Back to Village";
      GameStrings.revivePrompt = "Do you want to revive by?";
      GameStrings.returnToVillagePrompt = "Do you want to go back to the village to revive?";
      GameStrings.receiveExpLabel = "Receive XP";
      GameStrings.createLabel = "Create";
      GameStrings.selectLabel = "Select";
      GameStrings.downloadLabel = "Download";
      GameStrings.menuLabel = "Menu";
      GameStrings.inventoryLabel = "Inventory";
      GameStrings.useLabel = "Use";
      GameStrings.equipBannerLabel = "Wear flag";
      GameStrings.slaughterLabel = "PK";
      GameStrings.infoLabel = "Information";
      GameStrings.removeBannerLabel = "Remove flag";
      GameStrings.disableSlaughterLabel = "Turn off PK Mode";
      GameStrings.hotkeysLabel = "Short key";
      GameStrings.keyPrefix = "Keys ";
      GameStrings.addPointsLabel = "Add Point";
      GameStrings.infoHeader = "Information";
      GameStrings.priceLabel = "Price:";
      GameStrings.addPointsPrompt = "Enter how many points you want to add.";
      GameStrings.addPointsTitle = "Add Point";
      GameStrings.potentialPointsLabel = "Potential Points";
      GameStrings.skillsLabel = "Skill";
      GameStrings.addOnePointPrompt = "Do you want to add 1 point here.";
      GameStrings.skillMaxLevelMessage = "This skill reached max level";
      GameStrings.buyLabel = "Buy";
      GameStrings.buyQuantityPrompt = "How many items you want to buy?";
      GameStrings.pleaseWaitMessage = "Please wait.";
      GameStrings.sellLabel = "Sell";
      GameStrings.discardLabel = "Throw away";
      GameStrings.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
      GameStrings.discardConfirmFormat = "Do you want to throw %s %s away?";
      GameStrings.questLabel = "Quest";
      GameStrings.mainSuffix = " (main)";
      GameStrings.subSuffix = " (sub)";
      GameStrings.equipmentLabel = "Equipment";
      GameStrings.receiveLabel = "Receive";
      GameStrings.returnLabel = "Return";
      GameStrings.communicateLabel = "Talk";
      GameStrings.gatherLabel = "Collect";
      GameStrings.defeatLabel = "Kill";
      GameStrings.cancelLabel = "Cancel";
      GameStrings.displayLabel = "Show";
      GameStrings.groupInfoLabel = "Group Information";
      GameStrings.questItemsLabel = "Quest Item";
      GameStrings.groupLabel = "Group";
      GameStrings.groupInvitePrompt = " invite you to group?";
      GameStrings.acceptLabel = "Accept";
      GameStrings.inviteToGroupLabel = "Invite Party";
      GameStrings.leaveLabel = "Leave";
      GameStrings.kickFromGroupLabel = "Kick from group";
      GameStrings.addFriendLabel = "Add friend";
      GameStrings.functionsLabel = "Menu";
      GameStrings.chatTabLabel = "Talk";
      GameStrings.guildLabel = "Crew";
      GameStrings.guildMasterLabel = "Captain";
      GameStrings.inboxLabel = "Messages";
      GameStrings.notificationLabel = "Announcement";
      GameStrings.thisItemLabel = "this tab";
      GameStrings.changeLabel = "Change";
      GameStrings.noSimilarEquipmentMessage = "Equipment not found";
      GameStrings.registerLabel = "Register";
      GameStrings.nameAndPasswordRequired = "Name and password is required";
      GameStrings.characterNameRequired = "Character name is required";
      GameStrings.doneLabel = "Done";
      GameStrings.settingsLabel = "Setting";
      GameStrings.priorityLabel = "Priority";
      GameStrings.damageLabel = "Damage";
      GameStrings.mpCostLabel = "MP Cost";
      GameStrings.targetCountLabel = "Number of targets";
      GameStrings.splashRangeLabel = "Multi Target Range";
      GameStrings.cooldownLabel = "Cool down";
      GameStrings.skillLabel = "Skill";
      GameStrings.selfRecoverLabel = "Auto Heal";
      GameStrings.autoAttackLabel = "Auto attack";
      GameStrings.onPrefix = "On ";
      GameStrings.offPrefix = "Off ";
      GameStrings.addFriendPrompt = "want to make friend with you";
      GameStrings.emptyListMessage = "Friends list is empty";
      GameStrings.friendListLabel = "Friends list";
      GameStrings.blacklistLabel = "Black List";
      GameStrings.updateLabel = "Update";
      GameStrings.nextPageLabel = "Next page";
      GameStrings.previousPageLabel = "Previous page";
      GameStrings.removeFriendLabel = "Delete friend";
      GameStrings.eventsLabel = "Events";
      GameStrings.friendRequestLabel = "Make friend invitation";
      GameStrings.groupInviteLabel = "Invite to Group";
      GameStrings.viewLabel = "View";
      GameStrings.keyInputLabel = "Keys Touch";
      GameStrings.touchInputLabel = "Touch screen";
      GameStrings.takeOutLabel = "Get";
      GameStrings.putInLabel = "Put";
      GameStrings.checkingDataMessage = "Checking Game Data. Please wait.";
      GameStrings.notEnoughEnergyMessage = "Not enough energy";
      GameStrings.inventoryFullMessage = "Inventory full";
      GameStrings.autoPickupLabel = "auto collect items";
      GameStrings.completionLevelLabel = "Processing";
      GameStrings.completedLabel = "Done";
      GameStrings.rewardLabel = "Receive:";
      GameStrings.questReturnLabel = "Return quest: ";
      GameStrings.duelInviteLabel = "Accept challenge request";
      GameStrings.duelLabel = "Challenge";
      GameStrings.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
      GameStrings.effectLabel = "Function";
      GameStrings.learnLabel = "Learn";
      GameStrings.inflictLabel = "stick";
      GameStrings.inLabel = "in";
      GameStrings.connectionFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
      GameStrings.loadDataFailedMessage = "Downloading data fail. Please try again";
      GameStrings.zoneLabel = "Area";
      GameStrings.beriCurrency = "Beri";
      GameStrings.rubyCurrency = "Ruby";
      GameStrings.emailOrPhoneLabel = "Email or phone number";
      GameStrings.passwordHint = "Password";
      GameStrings.characterNameLabel = "Character Name";
      GameStrings.receivedLabel = "Receive:";
      GameStrings.repeatSuffix = " (repeat)";
      GameStrings.newQuestLabel = "New Quest";
      GameStrings.goMeetNpcFormat = "Let's come and see %s for a new quest.";
      GameStrings.questInfoLabel = "Quest";
      GameStrings.teleportLabel = "Teleport";
      GameStrings.sellPromptPrefix = "Do you want to sell ";
      GameStrings.whiteLabel = "White";
      GameStrings.noWhiteItemsMessage = "You don't have any white item in your inventory";
      GameStrings.whiteGreenLabel = "White and Green";
      GameStrings.noWhiteGreenItemsMessage = "You don't have any white and green items in your inventory";
      GameStrings.sellMultipleLabel = "Sell many";
      GameStrings.itemLabel = "items";
      GameStrings.exitGamePrompt = "Do you want to log out? Your character will be in traning mode";
      GameStrings.exitConfirmPrompt = "Do you want to log out?";
      GameStrings.deleteCharacterModePrompt = "Do you want to delete your account?";
      GameStrings.dayUnit = "day";
      GameStrings.hourUnit = "hour";
      GameStrings.minuteUnit = "minute";
      GameStrings.characterDeletedMessage = "your characted will be deleted after";
      GameStrings.characterLockedMessage = "your character is locked, will be openned after";
      GameStrings.deleteCharacterLabel = "Delete character";
      GameStrings.innateSkillLabel = "Passive skill";
      GameStrings.loadingLabel = "Downloading ";
      GameStrings.loadingDataMessage = "Loading data.";
      GameStrings.logoutLabel = "Log out";
      GameStrings.imSupportLabel = "I am your supporter";
      GameStrings.positionLabel = "Position ";
      GameStrings.freeLabel = "Free";
      GameStrings.screenLabel = "Screen";
      GameStrings.enterGameLabel = "Start Game";
      GameStrings.chooseSupportLabel = "Select Supporter";
      GameStrings.potentialLabel = "Potential";
      GameStrings.noPotentialPointsMessage = "You are out of Potential Points?";
      GameStrings.loggingInMessage = "Logging in. Please wait.";
      GameStrings.worldChannelLabel = "World Channel";
      GameStrings.enterContentLabel = "Content";
      GameStrings.upgradeLabel = "Upgrade";
      GameStrings.materialLabel = "material";
      GameStrings.withdrawLabel = "Get";
      GameStrings.putIntoLabel = "Put";
      GameStrings.enhanceLabel = "Enhance";
      GameStrings.splitItemLabel = "Split Item";
      GameStrings.destroyLabel = "Destroy";
      GameStrings.combineMaterialLabel = "Combine Materials";
      GameStrings.combineLabel = "Combine";
      GameStrings.combineQuantityPrompt = "Enter the number that you want to combine";
      GameStrings.switchToVirtualKeysLabel = "Switch to virtual keys Mode";
      GameStrings.switchToTouchLabel = "Switch to Touch Mode";
      GameStrings.disableSlaughterStatusLabel = "PK mode is off";
      GameStrings.slaughterEnabledMessage = "PK mode is turned On";
      GameStrings.tradeLabel = "Trade";
      GameStrings.lockLabel = "Lock";
      GameStrings.enterMoneyLabel = "Enter money";
      GameStrings.confirmLabel = "Confirm";
      GameStrings.transferAmountPrompt = "Enter money that you want to trade";
      GameStrings.tradeInviteLabel = "Trade Invitation";
      GameStrings.tradeInviteText = "want to invite you to have a trade";
      GameStrings.tradeQuantityPrompt = "Enter number of items that you want to trade";
      GameStrings.imCarrierLabel = "I am a trasporter";
      GameStrings.transportLabel = "Transport";
      GameStrings.exchangeItemsLabel = "Exchange";
      GameStrings.bodyInfoLabel = "Personal";
      GameStrings.xpPrefix = "Xp: ";
      GameStrings.chooseFriendPrompt = "Pick up a friend";
      GameStrings.helpYouPrompt = "I will guide you. Let's go";
      GameStrings.allLabel = "All";
      GameStrings.itemChestLabel = "Chest";
      GameStrings.autoStoreLabel = "Automatically Put";
      GameStrings.autoStorePrompt = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
      GameStrings.cannotChangeWhileInjuredMessage = "Cannot change status when spawned";
      GameStrings.quantityLabel = "Amount";
      GameStrings.seaOnlySkillMessage = "This skill can only be used on ocean";
      GameStrings.fullHealthMessage = "You are full of HP";
      GameStrings.fullEnergyMessage = "You are full of MP";
      GameStrings.lowConfigLabel = "low setting";
      GameStrings.skillChainPrompt = "Complete the series of Skill to wake up the character";
      GameStrings.activeSkillLabel = "Active skill";
      GameStrings.seaSkillLabel = "Sea skill";
      GameStrings.professionSkillLabel = "Job skill";
      GameStrings.supportSkillLabel = "Buff Skill";
      GameStrings.newGameLabel = "New Game";
      GameStrings.loginAccountLabel = "Login";
      GameStrings.registeredAccountMessage = "Register successfully";
      GameStrings.guideLabel = "Guide";
      GameStrings.skipLabel = "Skip";
      GameStrings.pirateLabel = "Pirate";
      GameStrings.wishFunMessage = "Good luck have fun";
      GameStrings.meetGapMessage = "Talk to Gap to learn skill";
      GameStrings.ownedLabel = "owned";
      GameStrings.cancelQuestLabel = "Cancel";
      GameStrings.equippedLabel = "Equipped";
      GameStrings.newSkillLabel = "New Skill";
      GameStrings.itemUnit = "items";
      GameStrings.potentialPointsPrompt = "How many potential point do you want to add to ";
      GameStrings.expandLabel = "Extend";
      GameStrings.takeAllMaterialsLabel = "Take all material out";
      GameStrings.takeOutAmountPrompt = "How many do you want to take out ";
      GameStrings.enterQuantityMessage = "Input amount";
      GameStrings.putInAmountPrompt = "How many do you want to put in ";
      GameStrings.searchLabel = "Search";
      GameStrings.readyLabel = "Ready";
      GameStrings.cancelSearchLabel = "Cancel";
      GameStrings.pvpWelcomeMessage = "Welcome to PvP Arena";
      GameStrings.searchingOpponentMessage = "Finding opponent";
      GameStrings.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
      GameStrings.searchCancelledMessage = "You are just giving up finding opponent";
      GameStrings.pvpPointsLabel = "PvP Points: ";
      GameStrings.winLossLabel = "Win/Lose: ";
      GameStrings.waitOpponentMessage = "Wait for opponent ready";
      GameStrings.opponentReadyMessage = "READY. \nRemaining time is:";
      GameStrings.enteringMatchMessage = "Joining match";
      GameStrings.noItemToUpgradeMessage = "Please put the item that you want to upgrade in";
      GameStrings.wantToBuyPrefix = "Do you want to buy ";
      GameStrings.attackPrefix = "Fight: ";
      GameStrings.supportPrefix = "Support: ";
      GameStrings.supportNotLearnedMessage = "Buff skill is not learned yet";
      GameStrings.groupInnatePointsLabel = "Team Internal Points";
      GameStrings.levelUpSuffix = " Level Up";
      GameStrings.supportLabel = "Support";
      GameStrings.homeLabel = "Main page";
      GameStrings.forumLabel = "Forum";
      GameStrings.changePasswordLabel = "Change Password";
      GameStrings.forgotPasswordLabel = "Forgot Password";
      GameStrings.joinPartyPrompt = " want to join your party";
      GameStrings.joinGroupLabel = "Join Group";
      GameStrings.adminTestLabel = "Admin Test";
      GameStrings.socketLabel = "Enhance";
      GameStrings.holePunchLabel = "Punch a socket";
      GameStrings.noItemPlacedMessage = "Item not found.";
      GameStrings.noGemPlacedMessage = "Please put in the stone that you want to enhance.";
      GameStrings.socketItemLabel = "Enhance Item";
      GameStrings.holePunchItemLabel = "Item socketing";
      GameStrings.separateGemLabel = "Separate Stone";
      GameStrings.takeGemLabel = "Take Stone";
      GameStrings.combineGemLabel = "Combine Stone";
      GameStrings.continueOpenLabel = "Open Next";
      GameStrings.combineGemShortLabel = "Combine";
      GameStrings.continuePlayLabel = "Continue";
      GameStrings.topUpCardLabel = "Top up";
      GameStrings.sendingCardInfoMessage = "Processing. Please wait";
      GameStrings.exitToLoginPrompt = "Exit to login screen?";
      GameStrings.lockedLabel = "Locked";
      GameStrings.noCombineQuantityMessage = "Input the amount";
      GameStrings.continueCombineLabel = "Keep Combining";
      GameStrings.soundLabel = "Sound";
      GameStrings.musicLabel = "Theme song";
      GameStrings.effectsLabel = "Effect";
      GameStrings.unequipLabel = "Remove";
      GameStrings.listLabel = "List";
      GameStrings.autoUseReviveLabel = "Auto revive is used";
      GameStrings.autoReviveOnMessage = "Auto revive is ON";
      GameStrings.useReviveItemMessage = "Auto use revive item";
      GameStrings.redLineFailedMessage = "RedLine pass failed";
      GameStrings.redLinePassedMessage = "RedLine passed";
      GameStrings.activeDevilSkillLabel = "Active Devil Skill";
      GameStrings.innateDevilSkillLabel = "Passive Devil Skill";
      GameStrings.supportDevilSkillLabel = "Buff Devil Skill";
      GameStrings.startLabel = "Start";
      GameStrings.chooseBannerLabel = "Select flag";
      GameStrings.clearMemoryLabel = "Clear RAM";
      GameStrings.clearMemoryMessage = "RAM erased. Please restart game";
      GameStrings.cannotConnectMessage = "Cannot connect. Touch screen again to reconnect";
      GameStrings.crewLabel = "Crew";
      GameStrings.brothersLabel = "Brother";
      GameStrings.minutesAgo = " minute(s) ago";
      GameStrings.hoursLabel = " hour(s)";
      GameStrings.captainTitle = "Captain";
      GameStrings.viceCaptainTitle = "Officer";
      GameStrings.navigatorTitle = "Navigator";
      GameStrings.sailorTitle = "Pirate";
      GameStrings.giftLabel = "Send Gift";
      GameStrings.questTabLabel = "Quest";
      GameStrings.rankLabel = "Level";
      GameStrings.expelLabel = "Kick";
      GameStrings.giftMenuLabel = "Send Gift";
      GameStrings.promoteLabel = "Promote";
      GameStrings.wantPrefix = "Do you want to ";
      GameStrings.leaveCrewSuffix = "Leave the Crew?";
      GameStrings.leaveCrewLabel = "Leave";
      GameStrings.statsLabel = "Index";
      GameStrings.crewAnnouncementPrompt = "Enter new announcement";
      GameStrings.crewNoticeLabel = "Crew Annoucement";
      GameStrings.rejectLabel = "Decline";
      GameStrings.joinRequestSuffix = " send a request to join your Crew?";
      GameStrings.contributionLabel = "Donate";
      GameStrings.chooseSymbolPrefix = "Do you want to select ";
      GameStrings.crewFlagPrompt = " as your Crew 's flag?";
      GameStrings.inviteToCrewLabel = "Invite to Crew";
      GameStrings.requestJoinCrewLabel = "Send Request to Crew";
      GameStrings.crewInviteLabel = "Clan invitation";
      GameStrings.crewInviteText = " want to invite you to the Crew.";
      GameStrings.transformLabel = "Ok";
      GameStrings.transferEnhanceLabel = "Transform";
      GameStrings.rateLabel = "Rate: ";
      GameStrings.transferEnhanceTextPrompt = "Do you want to move enhance points from 2 items with the fee is ";
      GameStrings.needAutoAttackMessage = "Need to setup auto attack first";
      GameStrings.crewSuffix = " (Crew)";
      GameStrings.upgradeTabLabel = "upgrade";
      GameStrings.daysAgo = "day(s) ago";
      GameStrings.weekAgo = "1 week ago";
      GameStrings.youLabel = "You";
      GameStrings.crewStorageLabel = "Crew Inventory";
      GameStrings.rebirthLabel = "Reset";
      GameStrings.rebirthPrefix = "Reset times: ";
      GameStrings.noticeLabel = "Notification";
      GameStrings.hahaLabel = "Ha ha";
      GameStrings.underageTimeLimitMessage = "Player under 18yo is under 180min/day limit";
      GameStrings.receiveGiftLabel = "Receive Gift";
      GameStrings.receivedStatusLabel = "Received Gift";
      GameStrings.finalAchievementLabel = "Last Record";
      GameStrings.notSoldLabel = "Not for sale";
      GameStrings.showNameLabel = "show name";
      GameStrings.noDataLabel = "No data";
      GameStrings.pagePrefix = "Page ";
      GameStrings.waitingRoomSuffix = " people in the waiting room.";
      GameStrings.showHatLabel = "Show hat";
      GameStrings.fashionWeaponLabel = "Fashion weapon";
      GameStrings.pageLabel = "Page";
      GameStrings.retrieveLabel = "Get";
      GameStrings.stopSellingLabel = "Stop selling";
      GameStrings.weaponHatLabel = "Weapon - Hat";
      GameStrings.outfitLabel = "Clothes";
      GameStrings.jewelryLabel = "Jewelry ";
      GameStrings.materialsTitleLabel = "Material";
      GameStrings.itemsTitleLabel = "Item";
      GameStrings.devilEnhanceLabel = "Upgrade Devil";
      GameStrings.skillEnhanceLabel = "Upgrade Skill";
      GameStrings.shopLabel = "Shop";
      GameStrings.currentLabel = "Currently";
      GameStrings.deputyBoardLabel = "Dungeon";
      GameStrings.maxLabel = "Max";
      GameStrings.maxLevelLabel = "Max level";
      GameStrings.devilLevelPrefix = "Devil level: ";
      GameStrings.decorationLabel = "Decorate";
      GameStrings.exchangeGiftLabel = "Exchange gift";
      GameStrings.checkLabel = "Check server";
      GameStrings.giftItemsLabel = "Gift";
      GameStrings.playTimeHealthWarning = "For good health, please limit playing no more than 180 minutes a day.";
      GameStrings.passedWaterfallLabel = "You Passed";
      GameStrings.failedWaterfallLabel = "You failed";
      GameStrings.pressSearchWhenReadyLabel = "Click search when you are ready";
      GameStrings.searchingForYouMessage = "Searching for opponent";
      GameStrings.enteringMatchLabel = "Currently in match";
      GameStrings.openLabel = "Open";
      GameStrings.questTitleLabel = "Quest";
      GameStrings.wantedLabel = "WANTED";
      GameStrings.noNearbyMonsterMessage = "No event monster near you. Put ball in skill bar to throw.";
      GameStrings.skillLevelInsufficientMessage = "1 Your level is too low for this quest. Comeback when reach level ";
      GameStrings.backgroundLabel = "Background";
      GameStrings.quickChatLabel = "Quick chat";
      GameStrings.serverAbbrevLabel = "Sv";
      GameStrings.swapItemsLabel = "Change equipment";
      GameStrings.noEquipSetMessage = "Please select your equipment to continue.";
      GameStrings.changeCompleteSuffix = " Change successful.";
      GameStrings.setupCompleteSuffix = " Set up successful.";
      GameStrings.quickInspectLabel = "Choose quickly";
      GameStrings.materialsLabel = "Ingredient";
      GameStrings.gemsLabel = "Mosaic stone";
      GameStrings.bothLabel = "Both";
      GameStrings.takeAllGemsLabel = "Take all mosaic stones";
      GameStrings.storeAllMaterialsLabel = "Put all ingredients into chest";
      GameStrings.storeAllGemsLabel = "Put all mosaic stones into chest";
      GameStrings.systemLabel = "System";
      GameStrings.autoReloginMessage = "You were disconnected from the server and auto re-logged in at: ";
      GameStrings.activityPrefix = "Activity: ";
      GameStrings.proficiencyLabel = "Master";
      GameStrings.fanpageLabel = "Fanpage";
      GameStrings.perfectLabel = "Perfect";
      GameStrings.perfectTitleLabel = "Perfect Shop";
      GameStrings.noStoneMessage = "You have not put seastone in yet";
      GameStrings.craftPrefix = "Create ";
      GameStrings.stimulateLabel = "Activate";
      GameStrings.hiddenLineStimulateLabel = "Activate hide line";
      GameStrings.treasureLabel = "Treasure";
      GameStrings.gruuChantLabel = "Gruuu..u ..u ...";
      GameStrings.barkLabel = "woof woof woof";
      GameStrings.smashLabel = "Start";
      GameStrings.addCraftLabel = "Increase Power Boost Points";
      GameStrings.removeCraftPrefix = "Decrease PB: ";
      GameStrings.friendlyLabel = "Friendly match";
      GameStrings.superRankLabel = "Super Rank";
      GameStrings.duelRubyFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
      GameStrings.superGemLabel = "Super stone";
      GameStrings.superGemLowerLabel = "Super stone";
      GameStrings.materialGemLabel = "Material stone";
      GameStrings.duelTabLabel = "Crew challenge";
      GameStrings.crewDuelLabel = "Crew Challenge";
      GameStrings.duelListLabel = "Participants";
      GameStrings.sortLabel = "Arrange";
      GameStrings.rankPositionLabel = "Position ";
      GameStrings.needGemsMessage = "Must have super stone and inlay stone to complete.";
      GameStrings.crewDuelFormat = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
      GameStrings.combineItemsLabel = "Combine";
      GameStrings.combineEquipmentLabel = "Combine Equipment";
      GameStrings.showSupportLabel = "Show Buff Skill";
      GameStrings.bunnyEarsLabel = "Phone Bunny Ears";
      GameStrings.underConstructionMessage = "Coming soon";
      GameStrings.levelDropPrefix = "Level reduce: ";
      GameStrings.superEnhanceLabel = "Super Upgrade";
      GameStrings.dialEnhanceLabel = "Upgrade DIAL";
      GameStrings.enhancePlusLabel = "Upgrade +";
      GameStrings.configChoicePrompt = "Select Resolution:";
      GameStrings.configRecommendationText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
      GameStrings.lowLabel = "Low";
      GameStrings.veryLowLabel = "Very low";
      GameStrings.highLabel = "High";
      GameStrings.infoHeaderDashes = "--- Information ---";
      GameStrings.fullSetHeader = "--- Full set ---";
      GameStrings.statsHeader = "--- Index ---";
      GameStrings.gemsHeader = "--- Inlay Stone ---";
      GameStrings.sellBeryLabel = "Sell Beri";
      GameStrings.sellBeriPrompt = "How many beri do you want to sell?";
      GameStrings.rateHeaderLabel = "Rate";
      GameStrings.levelDropPrefix = "Level reduce: ";
      GameStrings.superEnhanceLabel = "Super Upgrade";
      GameStrings.enhancePlusLabel = "Upgrade +";
      GameStrings.configChoicePrompt = "Select Resolution:";
      GameStrings.configRecommendationText = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
      GameStrings.lowLabel = "Low";
      GameStrings.veryLowLabel = "Very low";
      GameStrings.highLabel = "High";
      GameStrings.statsHeader = "--- Index ";
      GameStrings.infoHeaderDashes = "--- Information ---";
      GameStrings.gemsHeader = "--- Inlay Stone ---";
      GameStrings.fullSetHeader = "--- Full set ---";
      GameStrings.materialsTitleLabel = "Material";
      GameStrings.itemsTitleLabel = "Item";
      GameStrings.sellBeryLabel = "Sell Beri";
      GameStrings.sellBeriPrompt = "How many million Beri do you want to sell?";
      GameStrings.addPrefix = "Plus ";
      GameStrings.statCompareMessage = "Compare the item index to currently equipped item at same level.";
      GameStrings.clearMemoLabel = "Clear";
      GameStrings.materialsSellMessage = "Receive items and materials to resell.";
      GameStrings.rateHeaderLabel = "Rate";
      GameStrings.blockInvitesLabel = "Block requests";
      GameStrings.blockStrangerMessage = "You are currently blocking messages from strangers.";
      GameStrings.maintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
      GameStrings.chooseTakeFormat = "Do you want %s from %s?";
      GameStrings.noBoxItemChosenMessage = "You have not chosen yet.";
      GameStrings.tierSuffix = " Level ";
      GameStrings.superBossLabel = "Super Boss";
      GameStrings.superBossBuffText = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
      GameStrings.giftRubyLabel = "Give Ruby";
      // Array labels follow. Each entry's position is its index, so inserting or reordering
      // entries shifts every later one.
      GameStrings.combatTypeNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};
      GameStrings.skillKeyNames = new String[]{"Q", "W", "E", "R", "T"};
      GameStrings.attributeNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
      GameStrings.roleNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};
      String[][] characterSkinNames = new String[][]{new String[0], new String[]{"Luffy 1", "Luffy 2"}, new String[]{"Zoro 1", "Zoro 2"}, new String[]{"Sanji 1", "Sanji 2"}, new String[]{"Nami 1", "Nami 2"}, new String[]{"Ussop 1", "Usoop 2"}};
      String[] styleNames = new String[]{"Style 1", "Style 2"};
      GameStrings.combatStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
      GameStrings.targetTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
      GameStrings.skillTargetNames = new String[]{"all", "Personal", "allies", "enemies"};
      GameStrings.itemCategoryNames = new String[]{"Item", "Potion", "Gold"};
      GameStrings.statusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};
      GameStrings.roleDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!", "A true swordman not only uses a sword but must learn everything about it", "You don't think chefs are special ?...huh.. Just take a look at my weapon.", "Navigators lead the ship in the right way and can also control the weather", "Shooter are heroes of the sea. This gun is my pride"};
      GameStrings.enhanceDescriptions = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
      GameStrings.crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
      GameStrings.mainMenuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
      String[] officerTitles = new String[]{"Captain", "Officer", "Navigator"};
      GameStrings.tutorialTexts = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum community.example ", "Please click GUIDE to open new player tutorial or SKIP to move on.", "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ", "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here", "If you want to go somewhere, just touch there", "Press left key to change focus", "Touch here to change focus", "Touch to interact with NPC or fight with enemy", "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender", "1 new message, touch here to view the sender", "This will show your quest", "You have 2 skill bar, press 0 to switch between them ", "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ", "Touch on the item to pick it up ", "Picked up items will be stored in the inventory. Click the left key to open your inventory", "Picked up items will be stored in the inventory. Touch here to open your inventory", "This is your inventory. Choose it and use if you want", "Item that has amount can be assigned to skill slot for quick use ", "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it", "Now run to the right and see the head of village", "NPC with ! sign above will have some quests for you. Come to see them", "Open inventory to see your new quest", "This is the place where showing all information about your quests", "Now go and finish your quest", "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", "This part will show everything about your skills", "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills", "This part will show your detail and your potential points detail", "The left bar is showing all information about you", "The right bar is showing all detail about potential points", "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.", "Touch here to use other functions", "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", "You can use enhance Item Function now. Let's see NPC Johny to take a look.", "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."};
      GameStrings.pageGroupTexts = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"}, {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"}, {"Collect all beri", "Don't collect beri"}};
      GameStrings.potionUseOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
      GameStrings.autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
      GameStrings.autoAttackOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};
      GameStrings.assetFolderNames = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};
      GameStrings.cardTypeLabels = new String[]{"Serial No.", "PIN"};
      GameStrings.identityFormLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID", "Issued date(day.month.year)", "Issued place", "Phone/Email"};
      GameStrings.sampleIdentityValues = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0909123456"};
      String[] loginHints = new String[]{"email/phone", "6-12 chars"};
      GameStrings.tradeStatusLabels = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
      GameStrings.equipmentSetNames = new String[]{"Yellow uniform", "Red uniform"};
      GameStrings.formationNames = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
      GameStrings.recruitmentMessages = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
      GameStrings.levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " "};
      String[] levelRateTexts = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
      GameStrings.bonusDescriptions = new String[]{"  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%", "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
      String[] levelRateTexts2 = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
      GameStrings.guideTexts = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};
      GameStrings.blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
      GameStrings.blockDescriptions = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
      GameStrings.interactionTexts = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};
    } else {
      // Covers world mode 0, a failed read, and any stored value other than 1.
      GameStrings.initTexts();
    }
    // instance is published after the text set is chosen and before layout work, so code reached
    // from the steps below can already find this object.
    instance = this;
    Scrollbar.init();
    // Pointer-event support from the platform decides the touch-sized widgets, the row heights and
    // whether the gesture queue exists.
    touchEnabled = this.hasPointerEvents();
    // Calendar field 11 is the 24-hour HOUR_OF_DAY in the default time zone. Hours 5 and 18 both
    // pick nightValue, while hours 6 and 17 leave 0.
    byte night = 0;
    int hour;
    // Night mode between 18:00 and 06:00
    if ((hour = Calendar.getInstance().get(11)) >= 18 || hour < 6) {
      night = nightValue;
    }

    nightLevel = night;
    // A screen counts as small when either side is under 200 pixels, so 176x220 qualifies because
    // of its width.
    if (GameScreen2.screenWidth < 200 || GameScreen2.screenHeight < 200) {
      smallScreen = true;
      Widget.defaultWidth = 60;
      Widget.defaultHeight = 20;
      Widget.lineHeight = 46;
      HpBar.sharedWidth = 16;
    }

    // Row height is 36 by default, 40 for touch, and 30 only for a small screen without touch.
    // Touch wins over small, so a 176x220 touch screen gets 40 and its widget size becomes 70x30,
    // replacing the small-screen 60x20.
    itemRowHeight = 36;
    if (touchEnabled) {
      itemRowHeight = 40;
      gestureQueue = new ObjectList();
      Widget.defaultHeight = 30;
      Widget.lineHeight = 46;
      Widget.defaultWidth = 70;
    } else if (smallScreen) {
      itemRowHeight = 30;
    }

    byte[] imageFlagData;
    if ((imageFlagData = MathUtil.loadFile("Main_Load_Image_Android_OK")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(imageFlagData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        dataStream.readUTF();
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    // Both settings loads come before loadGameData, which finishes by building the login scene and
    // calling tryAutoLogin.
    ServerSettingsForm.getInstance().loadSettings();
    SettingScreen.getInstance();
    SettingScreen.loadSettings();
    this.loadGameData();
  }

  /**
   * Loads fonts and math tables, applies stored preference files, builds the shared scenes, sizes
   * the item panel for this screen and input mode, builds the main menu, and finally starts login.
   * The sizing block must run before the menu is built, because MenuScreen and ShopPanel take
   * ItemPanel.panelX.
   */
  public final void loadGameData() {
    Fonts.loadFonts();
    MathUtil.initCosineTables();
    // Two skill bars of five slots each, every slot filled with an empty holder so later code can
    // use any slot without a null check.
    Player.skillBar = new SlotHolder[2][];

    for (int i = 0; i < Player.skillBar.length; ++i) {
      Player.skillBar[i] = new SlotHolder[5];

      for (int j = 0; j < Player.skillBar[i].length; ++j) {
        Player.skillBar[i][j] = new SlotHolder();
      }
    }

    // In world mode 1 the text slots are overwritten index by index with their defaults, which
    // requires defaultTextSlots to be at least as long as textSlots.
    if (this.worldMode == 1) {
      for (int i = 0; i < TextFormatter.textSlots.length; ++i) {
        TextFormatter.textSlots[i] = TextFormatter.defaultTextSlots[i];
      }
    }

    // Each preference file below is optional. A missing file keeps the current value, and a short
    // or unreadable file is ignored, except SUB_SPAM, which falls back to 0.
    byte[] touchData;
    if ((touchData = MathUtil.loadFile("SUB_TYPETOUCH")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(touchData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        GameScreen.touchMode = dataStream.readByte();
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] lowGraphicData;
    if ((lowGraphicData = MathUtil.loadFile("SUB_LOWGRAPHIC")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(lowGraphicData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        // Any nonzero byte enables low graphics, whereas the quantity and screen-clear flags below
        // need exactly 1.
        lowGraphic = dataStream.readByte() != 0;
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] offBgData;
    if ((offBgData = MathUtil.loadFile("SUB_OFFBG")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(offBgData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        backgroundOff = dataStream.readByte() != 0;
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] quantityData;
    if ((quantityData = MathUtil.loadFile("Main_isQty")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(quantityData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        Scrollbar.quantityEnabled = dataStream.readByte() == 1;
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] soundData;
    // MAIN_SOUND is read as raw bytes rather than through a stream: byte 0 is sound and byte 1 is
    // music, each on only when equal to 1. The file must hold at least two bytes, since this read
    // has no catch.
    if ((soundData = MathUtil.loadFile("MAIN_SOUND")) != null) {
      GameFlags.soundEnabled = soundData[0] == 1;
      GameFlags.musicEnabled = soundData[1] == 1;
    }

    byte[] tallData;
    // This byte sets clearScreen; when it is 1, paintContent fills the screen with black before
    // drawing the scene each frame.
    if ((tallData = MathUtil.loadFile("SUB_TAITHO")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(tallData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        clearScreen = dataStream.readByte() == 1;
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] ssItemData;
    if ((ssItemData = MathUtil.loadFile("SUB_SSITEM")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(ssItemData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        ssItemSetting = dataStream.readByte();
        dataStream.close();
      } catch (Exception ignored) {
      }
    }

    byte[] spamData;
    if ((spamData = MathUtil.loadFile("SUB_SPAM")) != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(spamData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        spamSetting = dataStream.readByte();
        dataStream.close();
      } catch (Exception e) {
        spamSetting = 0;
      }
    }

    // The scenes are created in this order, and hud must exist before the menu below calls
    // hud.buildActionMenu.
    ImageLoader2.load();
    Popup.reset14 = 15;
    BaseScreen.sharedCache = new Scroller();
    new Scroller();
    loginScene = new ChatPanel2();
    hud = new GameScreen3();
    worldScene = new CinitClearable91();
    sessionManager = new TileMap();
    chatScene = new GameplayScreen();
    // tallScreen is set only for touch screens under 220 pixels high. It gives the item panel 30
    // extra pixels of height and lifts the panel by 15.
    if (GameScreen2.screenHeight < 220 && touchEnabled) {
      tallScreen = true;
    }

    ItemPanel itemPanel;
    // The panel starts from ItemPanel's default size, or 260x240 when largeScreen, and is then
    // clamped to the screen width and to the height left after 55 pixels and the menu bar. On a
    // 240x320 screen with menuBarHeight 25, that allows at most 240 wide and 240 high.
    if ((itemPanel = new ItemPanel()).largeScreen) {
      ItemPanel.panelHeight18 = 240;
      ItemPanel.panelWidth18 = 260;
    }

    if (ItemPanel.panelWidth18 > GameScreen2.screenWidth) {
      ItemPanel.panelWidth18 = GameScreen2.screenWidth;
    }

    if (ItemPanel.panelHeight18 > GameScreen2.screenHeight - 55 - menuBarHeight) {
      ItemPanel.panelHeight18 = GameScreen2.screenHeight - 55 - menuBarHeight;
    }

    // The 30-pixel boost is added after the clamp, so the final height can exceed the clamp by 30.
    if (tallScreen) {
      ItemPanel.panelHeight18 += 30;
    }

    // Row height starts at 28 and drops to an eighth of the panel height when the panel is under
    // 224 high; small screens force 16. Touch then overrides with 30 or 28 and shrinks the row so
    // six rows fit. A 150-high panel gives 18 for keys, while on touch 28*6 = 168 > 150 gives
    // 150/6 = 25.
    ItemPanel.rowHeight = 28;
    if (224 > ItemPanel.panelHeight18) {
      ItemPanel.rowHeight = ItemPanel.panelHeight18 / 8;
    }

    if (smallScreen) {
      ItemPanel.rowHeight = 16;
    }

    // offsetX is the grid cell step: 32 or 28 on touch, 20 on small key-only screens, 24
    // otherwise.
    if (touchEnabled) {
      if (itemPanel.largeScreen) {
        ItemPanel.offsetX = 32;
        ItemPanel.rowHeight = 30;
      } else {
        ItemPanel.offsetX = 28;
        ItemPanel.rowHeight = 28;
      }

      if (ItemPanel.rowHeight * 6 > ItemPanel.panelHeight18) {
        ItemPanel.rowHeight = ItemPanel.panelHeight18 / 6;
      }
    } else if (smallScreen) {
      ItemPanel.offsetX = 20;
    } else {
      ItemPanel.offsetX = 24;
    }

    // Grid columns are the panel width minus 60, divided by the cell step and capped at 6. A
    // 260-wide panel with step 32 gives 200/32 = 6, and 240 wide with step 24 gives 7, capped to
    // 6.
    if ((ItemGridPanel2.columnCount = (ItemPanel.panelWidth18 - 60) / ItemPanel.offsetX) > 6) {
      ItemGridPanel2.columnCount = 6;
    }

    // spareCount subtracts twice maxItems from the panel height before dividing by the same step,
    // again capped at 6. With height 240, maxItems 20 and step 24, this gives 200/24 = 8, capped
    // to 6.
    if ((ItemGridPanel2.spareCount = (ItemPanel.panelHeight18 - (itemPanel.maxItems << 1)) / ItemPanel.offsetX) > 6) {
      ItemGridPanel2.spareCount = 6;
    }

    // The panel is centred horizontally. Vertically it is centred, moved down 25 and up half the
    // menu bar, so centerY 160, menuBarHeight 25 and height 240 give 160 + 25 - 12 - 120 = 53.
    ItemPanel.panelX = GameScreen2.centerX - ItemPanel.panelWidth18 / 2;
    ItemPanel.panelY = GameScreen2.centerY + 25 - menuBarHeight / 2 - ItemPanel.panelHeight18 / 2;
    if (tallScreen) {
      ItemPanel.panelY -= 15;
    }

    // Menu tabs are added in the order inventory, equipment, info, skills, quests, plus settings
    // on key-only devices, and each tab's position follows this add order.
    mainMenu = new MenuScreen(ItemPanel.panelX);
    ObjectList panels = new ObjectList();
    (inventoryButton = new ShopPanel(GameStrings.inventoryLabel, Player.inventory, (byte) 0, ItemPanel.panelX)).createButtons();
    panels.add(inventoryButton);
    panels.add(new SlotScreen(GameStrings.equipmentLabel));
    panels.add(new TroopPanel(GameStrings.infoHeader));
    panels.add(new ItemListScreen(GameStrings.skillsLabel));
    panels.add(new ScrollListPanel(GameStrings.questTitleLabel));
    // Touch devices get no settings tab here.
    if (!touchEnabled) {
      panels.add(new HistoryScreen(GameStrings.settingsLabel, hud.buildActionMenu()));
    }

    mainMenu.setItems(panels);
    assetManager = new AssetManager();
    AssetManager.initStatics();
    // mapScene is initialised before tryAutoLogin is called on it, and both run only after every
    // other scene and the menu exist.
    mapScene = new LoginScreen();
    shopScene = new ItemActionPanel2(Player.actionItems);
    mapScene.init();
    mapScene.tryAutoLogin();
  }

  /**
   * Draws one frame in fixed layers, each over the last. The order is: optional black clear, main
   * scene, play-time warning bar, sub-popup, then either the popup or, with no popup, the map
   * overlay or chat plus the layout pass. Banners and notices follow, then the black flash, the
   * message log and GameHelper.drawInventory. Any exception is printed and ends the frame early
   * instead of reaching the caller.
   */
  public final void paintContent(Graphics graphics) {
    try {
      // The same Painter is reused every frame; only its Graphics target changes.
      this.graphicsBuffer.graphics = graphics;
      if (clearScreen) {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }

      mainScene.paint(this.graphicsBuffer);
      // applyCamera runs between layers to undo any translation or clip the previous layer left,
      // so each layer starts from the screen origin.
      applyCamera(this.graphicsBuffer);
      // The warning bar is drawn while GameScreen3.warningBarHeight is positive. Its image is
      // loaded on the first such frame and only drawn from the next one, so that first frame shows
      // just the black strip and the text.
      if (GameScreen3.warningBarHeight > 0) {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, GameScreen2.screenWidth, GameScreen3.warningBarHeight);
        if (PanelRenderer.panelImage28 == null) {
          PanelRenderer.panelImage28 = ScaledImage.loadResource("/interface/plus12_2.png");
        } else {
          this.graphicsBuffer.drawImage(PanelRenderer.panelImage28, 0, 0, 0);
        }

        if (Fonts.textRendererC != null) {
          // The text starts at scrollOffset + 13, so changing scrollOffset slides the warning
          // along the bar.
          Fonts.textRendererC.drawTextStyled(this.graphicsBuffer, GameStrings.playTimeHealthWarning, scrollOffset + 13, 1, 0);
        }
      }

      if (subPopup != null) {
        subPopup.paint(this.graphicsBuffer);
      }

      int cx;
      // With a popup open, the map overlay, chat and layout pass are all skipped for this frame.
      if (popup != null) {
        popup.paint(this.graphicsBuffer);
      } else {
        if (mapOverlay.active) {
          mapOverlay.paint2(this.graphicsBuffer);
        } else if (ChatScreen.pendingSend) {
          ChatScreen.getInstance().paint(this.graphicsBuffer);
        }

        GameScreen.initLayout(this.graphicsBuffer, false);
      }

      // While isPanelOpen reports panel 2 open, the banner and notice pass is skipped; notices
      // also need a local player.
      if (!GameScreen3.isPanelOpen((byte) 2)) {
        applyCamera(this.graphicsBuffer);
        GameScreen.updateState(this.graphicsBuffer);
        if (GameScreen3.localPlayer != null) {
          GameScreen.paintNotices(this.graphicsBuffer);
        }
      }

      applyCamera(this.graphicsBuffer);
      // Painted after the notices, so the flash hides everything except the message log and the
      // GameHelper.drawInventory layer.
      if (flashTimer > 0) {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }

      // With lineHeight 15 on a 320-high screen, entry 0 sits at y 305, entry 19 at y 20, and
      // entry 20 starts the right column again at y 305. Each entry is drawn twice, the second
      // pass one pixel up and to the left.
      if (GameScreen3.showMessageLog) {
        // First 20 lines on the left edge, the rest right-aligned
        for (cx = 0; cx < messageLog.size(); ++cx) {
          String text = (String) messageLog.get(cx);
          if (cx < 20) {
            Fonts.textRendererA.drawShadowText(this.graphicsBuffer, text, 0, GameScreen2.screenHeight - lineHeight - cx * lineHeight, 0);
            Fonts.shadowTextRenderer.drawShadowText(this.graphicsBuffer, text, -1, GameScreen2.screenHeight - lineHeight - cx * lineHeight - 1, 0);
          } else {
            Fonts.textRendererA.drawShadowText(this.graphicsBuffer, text, GameScreen2.screenWidth, GameScreen2.screenHeight - lineHeight - (cx - 20) * lineHeight, 1);
            Fonts.shadowTextRenderer.drawShadowText(this.graphicsBuffer, text, GameScreen2.screenWidth - 1, GameScreen2.screenHeight - lineHeight - (cx - 20) * lineHeight - 1, 1);
          }
        }
      }

      // Drawn last, so it sits above every other layer.
      GameHelper.drawInventory(this.graphicsBuffer);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs once per frame. It advances counters, updates banners and notices, then gives input and
   * animation to exactly one layer in priority order: popup, map overlay, sub-popup, chat, main
   * scene. mainScene.reset runs afterwards whichever layer was active, and the one-frame pointer
   * flags are cleared at the end; any exception is printed.
   */
  public final void update() {
    try {
      // Pre-increment then compare: the counter reaches 12001 for an instant and is reset to 0 at
      // once.
      if (++frameCounter > 12000) {
        frameCounter = 0;
      }

      animFrame = frameCounter / 4;
      if (cooldownTimer > 0) {
        --cooldownTimer;
      }

      // Frames 5, 10, 15 and so on refresh lastTickMillis; the frames between reuse the last
      // value.
      if (frameCounter % 5 == 0) {
        lastTickMillis = System.currentTimeMillis();
      }

      if (flashTimer > 0) {
        flashTimer -= GameScreen2.screenHeight / 10;
      }

      GameScreen.updateBanner();
      GameScreen.updateNotices();
      // When doubleUpdate is set, banners and notices advance twice per frame.
      if (GameScreen3.doubleUpdate) {
        GameScreen.updateBanner();
        GameScreen.updateNotices();
      }

      // With a popup open, paintPvpFrames, the overlay, the sub-popup, chat and the main scene all
      // get no update this frame.
      if (popup != null) {
        popup.update();
      } else {
        GameScreen.paintPvpFrames();
        if (mapOverlay.active) {
          mapOverlay.animate();
          mapOverlay.update();
        } else if (subPopup != null) {
          subPopup.update();
        } else if (ChatScreen.pendingSend) {
          ChatScreen.getInstance().handleKeys();
          ChatScreen.getInstance().updateHover();
        } else {
          mainScene.handleKeys();
          mainScene.updateHover();
        }
      }

      // Runs every frame, even when a popup or overlay took the input.
      mainScene.reset();
      tapped = false;
      // The timer is lowered only while positive, and cameraDragging drops on the step that
      // reaches 0, so a timer of 1 ends the drag this frame.
      if (GameScreen3.cameraDragTimer > 0 && --GameScreen3.cameraDragTimer == 0) {
        GameScreen3.cameraDragging = false;
      }

      // Clearing here limits a tap release to the first update after onPointerRelease.
      pointerReleased = false;
      // The early return only skips the decrement; everything else for the frame has already run.
      if (messageTimer <= 0) {
        return;
      }

      --messageTimer;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Chooses the game server. World mode 1 has its own host; otherwise serverIndex 0 to 4 select
   * fixed host and port pairs, and any other index takes the last branch. An enabled
   * ServerSettingsForm overrides both host and port. The method marks the session as a game
   * connection, which lets showPendingMessage report disconnects, and empties pendingMessage after
   * connect returns.
   */
  public static void connectToGameServer() {
    isLoginServer = false;
    // Both connect methods install the same PacketHandler instance before connecting.
    Connection2.setHandler(PacketHandler.getInstance());
    String host;
    int port;
    if (worldMode == 1) {
      host = "203.0.113.10";
      port = 2228;
    } else if (serverIndex == 0) {
      host = "203.0.113.11";
      port = 2228;
    } else if (serverIndex == 1) {
      host = "203.0.113.12";
      port = 2228;
    } else if (serverIndex == 2) {
      host = "203.0.113.12";
      port = 2239;
    } else if (serverIndex == 3) {
      host = "203.0.113.13";
      port = 2228;
    } else if (serverIndex == 4) {
      host = "203.0.113.14";
      port = 2239;
    } else {
      host = "203.0.113.11";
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
   * Uses a fixed port and has no settings override. World mode 1 has its own host; otherwise the
   * parity of serverSlot picks one of two hosts, so slot 3 takes the odd branch. It sets
   * isLoginServer, which keeps showPendingMessage silent on this connection.
   */
  public static void connectToChatServer() {
    isLoginServer = true;
    Connection2.setHandler(PacketHandler.getInstance());
    String host;
    if (worldMode == 1) {
      host = "203.0.113.10";
    } else if (serverSlot % 2 == 0) {
      host = "203.0.113.11";
    } else {
      host = "203.0.113.12";
    }

    Connection2.getInstance().connect(host, 2229);
  }

  /**
   * Translating by the negated current offsets returns the origin to the screen's top-left
   * whatever translation earlier drawing left, and the clip is then reset to the full screen.
   */
  public static void applyCamera(Painter painter) {
    painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
    painter.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
  }

  /**
   * Handles a key-down. It resets the idle cooldown, records the raw code for hotkeys, sends the
   * code to the one focused receiver, then maps it to logical slots. The first switch covers
   * lower-case letters and -21/-22; codes it leaves unhandled go through the R/T/Y/U/I hotkey
   * check and then the device-key and digit switch.
   */
  public final void onKeyDown(int keyCode) {
    int key;
    cooldownTimer = 4500;
    // AutoLoginNotice.tick runs on every key-down and every pointer press.
    AutoLoginNotice.tick();
    // Codes 48..57 are the digits, 65..122 run from 'A' to 'z', and 10, 8, 13 and 32 are line
    // feed, backspace, carriage return and space. Only these codes are remembered for the hotkey
    // check.
    if (Scrollbar.quantityEnabled && (keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 122 || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)) {
      lastKeyCode = keyCode;
    }

    key = keyCode;
    // The event goes to exactly one receiver, but the slot mapping below runs in every case, so
    // the key arrays update even while a popup is open.
    if (popup != null) {
      popup.onEvent(key);
    } else if (subPopup != null) {
      subPopup.onEvent(key);
    } else if (ChatScreen.pendingSend) {
      // Chat input receives the raw code directly through its input field.
      ChatScreen chat = ChatScreen.getInstance();
      int keyForChat = key;
      ChatScreen chat1 = chat;
      chat.inputField.handleKey(keyForChat);
    } else {
      // The main scene receives the raw code through onTick.
      mainScene.onTick(key);
    }

    // The first key-down on a touch device sets keyboardUsed, which makes hasKeyboardInput and
    // canUseTouch true from then on.
    if (!GameScreen3.keyboardUsed && touchEnabled) {
      GameScreen3.keyboardUsed = true;
    }

    boolean handled;
    int key2 = key;
    // Lower-case letters map to slots 31..51: 'a' (97) to 34, 'w' (119) to 32, 's' (115) to 38,
    // 'd' (100) to 36. When handled is true, the hotkey check and second switch are skipped.
    switch (key) {
      case -22:
        keyState[41] = true;
        keyPressed[41] = true;
        handled = true;
        break;
      case -21:
        keyState[40] = true;
        keyPressed[40] = true;
        // Unlike most other letters, -21 and 108 leave handled false, so the hotkey block and the
        // second switch below still run for them.
        handled = false;
        break;
      case 97:
        keyState[34] = true;
        keyPressed[34] = true;
        handled = true;
        break;
      case 98:
        keyState[51] = true;
        keyPressed[51] = true;
        handled = true;
        break;
      case 99:
        keyState[48] = true;
        keyPressed[48] = true;
        handled = true;
        break;
      case 100:
        keyState[36] = true;
        keyPressed[36] = true;
        handled = true;
        break;
      case 101:
        keyState[43] = true;
        keyPressed[43] = true;
        handled = true;
        break;
      case 103:
        keyState[31] = true;
        keyPressed[31] = true;
        handled = true;
        break;
      case 104:
        keyState[33] = true;
        keyPressed[33] = true;
        handled = true;
        break;
      case 105:
        keyState[46] = true;
        keyPressed[46] = true;
        // 'i' and 'y' count as handled only when quantity mode is off or chat input is open.
        // Otherwise they also reach the hotkey check, so with quantity mode on, 'y' sets slot 45
        // here and slot 25 there.
        handled = !Scrollbar.quantityEnabled || ChatScreen.pendingSend;
        break;
      case 106:
        keyState[35] = true;
        keyPressed[35] = true;
        handled = true;
        break;
      case 107:
        keyState[37] = true;
        keyPressed[37] = true;
        handled = true;
        break;
      case 108:
        keyState[39] = true;
        keyPressed[39] = true;
        handled = false;
        break;
      case 109:
        keyState[42] = true;
        keyPressed[42] = true;
        handled = true;
        break;
      case 111:
        keyState[44] = true;
        keyPressed[44] = true;
        handled = true;
        break;
      case 112:
        keyState[50] = true;
        keyPressed[50] = true;
        handled = true;
        break;
      case 113:
        keyState[47] = true;
        keyPressed[47] = true;
        handled = true;
        break;
      case 115:
        keyState[38] = true;
        keyPressed[38] = true;
        handled = true;
        break;
      case 119:
        keyState[32] = true;
        keyPressed[32] = true;
        handled = true;
        break;
      case 120:
        keyState[49] = true;
        keyPressed[49] = true;
        handled = true;
        break;
      case 121:
        keyState[45] = true;
        keyPressed[45] = true;
        handled = !Scrollbar.quantityEnabled || ChatScreen.pendingSend;
        break;
      default:
        handled = false;
    }

    if (!handled) {
      // Hotkeys R, T, Y, U, I on a full keyboard
      if (Scrollbar.quantityEnabled && !ChatScreen.pendingSend) {
        // The check reads lastKeyCode rather than the current code and accepts either case. r/R
        // sets slot 21, t/T 23, y/Y 25, u/U 27 and i/I 29, the same slots as the digits 1, 3, 5, 7
        // and 9.
        if (lastKeyCode != 114 && lastKeyCode != 82) {
          if (lastKeyCode != 116 && lastKeyCode != 84) {
            if (lastKeyCode != 121 && lastKeyCode != 89) {
              if (lastKeyCode != 117 && lastKeyCode != 85) {
                if (lastKeyCode == 105 || lastKeyCode == 73) {
                  keyState[29] = true;
                  keyPressed[29] = true;
                }
              } else {
                keyState[27] = true;
                keyPressed[27] = true;
              }
            } else {
              keyState[25] = true;
              keyPressed[25] = true;
            }
          } else {
            keyState[23] = true;
            keyPressed[23] = true;
          }
        } else {
          keyState[21] = true;
          keyPressed[21] = true;
        }
      }

      // Device and digit keys: -1 goes to slot 2, -2 to 8, -3 to 4, -4 to 6, -5 and line feed (10)
      // to 5, -6 to 12, -7 to 13, '*' to 10 and '#' to 11.
      switch (key2) {
        case -7:
          keyState[13] = true;
          keyPressed[13] = true;
          break;
        case -6:
          keyState[12] = true;
          keyPressed[12] = true;
          return;
        case -5:
        case 10:
          keyState[5] = true;
          keyPressed[5] = true;
          return;
        case -4:
          keyState[6] = true;
          keyPressed[6] = true;
          return;
        case -3:
          keyState[4] = true;
          keyPressed[4] = true;
          return;
        case -2:
          keyState[8] = true;
          keyPressed[8] = true;
          return;
        case -1:
          keyState[2] = true;
          keyPressed[2] = true;
          return;
        case 35:
          keyState[11] = true;
          keyPressed[11] = true;
          return;
        case 42:
          keyState[10] = true;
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
          // Digits map by subtracting 28, so '0' (48) goes to slot 20 and '9' (57) to slot 29.
          keyState[key2 - 28] = true;
          keyPressed[key2 - 28] = true;
      }

    }
  }

  /**
   * Clears the slots that onKeyDown set for the same code. Letters, -21, -22, -5, line feed and
   * -1..-4 clear both arrays, while -7, -6, '*', '#' and digits clear only keyState. Hotkey slots
   * set from R/T/Y/U/I are not cleared here; releasing those keys only resets lastKeyCode.
   */
  public final void onKeyUp(int keyCode) {
    if (Scrollbar.quantityEnabled) {
      lastKeyCode = 0;
    }

    int key = keyCode;
    int key2 = keyCode;
    switch (keyCode) {
      case -22:
        keyState[41] = false;
        keyPressed[41] = false;
        break;
      case -21:
        keyState[40] = false;
        keyPressed[40] = false;
        break;
      case 97:
        keyState[34] = false;
        keyPressed[34] = false;
        break;
      case 98:
        keyState[51] = false;
        keyPressed[51] = false;
        break;
      case 99:
        keyState[48] = false;
        keyPressed[48] = false;
        break;
      case 100:
        keyState[36] = false;
        keyPressed[36] = false;
        break;
      case 101:
        keyState[43] = false;
        keyPressed[43] = false;
        break;
      case 103:
        keyState[31] = false;
        keyPressed[31] = false;
        break;
      case 104:
        keyState[33] = false;
        keyPressed[33] = false;
        break;
      case 105:
        keyState[46] = false;
        keyPressed[46] = false;
        break;
      case 106:
        keyState[35] = false;
        keyPressed[35] = false;
        break;
      case 107:
        keyState[37] = false;
        keyPressed[37] = false;
        break;
      case 108:
        keyState[39] = false;
        keyPressed[39] = false;
        break;
      case 109:
        keyState[42] = false;
        keyPressed[42] = false;
        break;
      case 111:
        keyState[44] = false;
        keyPressed[44] = false;
        break;
      case 112:
        keyState[50] = false;
        keyPressed[50] = false;
        break;
      case 113:
        keyState[47] = false;
        keyPressed[47] = false;
        break;
      case 115:
        keyState[38] = false;
        keyPressed[38] = false;
        break;
      case 119:
        keyState[32] = false;
        keyPressed[32] = false;
        break;
      case 120:
        keyState[49] = false;
        keyPressed[49] = false;
        break;
      case 121:
        keyState[45] = false;
        keyPressed[45] = false;
        break;
      default:
    }

    switch (key2) {
      case -7:
        keyState[13] = false;
        return;
      case -6:
        keyState[12] = false;
        return;
      case -5:
      case 10:
        keyState[5] = false;
        keyPressed[5] = false;
        return;
      case -4:
        keyState[6] = false;
        keyPressed[6] = false;
        return;
      case -3:
        keyState[4] = false;
        keyPressed[4] = false;
        return;
      case -2:
        keyState[8] = false;
        keyPressed[8] = false;
        return;
      case -1:
        keyState[2] = false;
        keyPressed[2] = false;
        return;
      case 35:
        keyState[11] = false;
        return;
      case 42:
        keyState[10] = false;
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
        keyState[key2 - 28] = false;
      default:
    }
  }

  /**
   * Tracks the pointer and starts a drag only after a move of 15 pixels or more on either axis
   * from the press point. From (100,100), a move to (110,114) stays a press and a move to
   * (100,115) starts the drag. The crossing move only sets dragging, and each later move queues a
   * DragEvent. gestureQueue exists only when touchEnabled, so this path needs a touch device.
   */
  public final void onPointerDrag(int x, int y) {
    pointerReleased = false;
    pointerX = x;
    pointerY = y;
    if (dragging) {
      gestureQueue.add(new DragEvent((byte) 0));
    } else if (MathUtil.abs(pointerX - pressStartX) >= 15 || MathUtil.abs(pointerY - pressStartY) >= 15) {
      dragging = true;
    }

  }

  /**
   * Resets every gesture flag and stores the press point as both the start and the current
   * position, which the drag threshold later compares.
   */
  public final void onPointerPress(int x, int y) {
    AutoLoginNotice.tick();
    cooldownTimer = 4500;
    pointerPressed = true;
    dragging = false;
    pointerReleased = false;
    pointerDragged = false;
    pressHold = false;
    pointerX = pressStartX = x;
    pointerY = pressStartY = y;
  }

  /**
   * A release sets pointerReleased only when no drag or press-hold happened. The clear calls reset
   * pointerPressed and pointerDragged as a side effect, so pointerDragged must be set to true
   * after them, not before.
   */
  public final void onPointerRelease(int x, int y) {
    if (!dragging && !pressHold) {
      pointerReleased = true;
    }

    clearKeyStates();
    clearKeyPressed();
    pointerPressed = false;
    pointerDragged = true;
    dragging = false;
    tapped = true;
    pressHold = false;
    pointerX = x;
    pointerY = y;
  }

  /**
   * Every clear helper also resets pointerPressed and pointerDragged, so clearing keys, even a
   * single slot, cancels any pointer press in progress.
   */
  public static void clearKeyPressed() {
    pointerPressed = false;
    pointerDragged = false;

    for (int i = 0; i < keyPressed.length; ++i) {
      keyPressed[i] = false;
    }

  }

  /**
   * The index must be a valid slot, 0..54 after initDefaults; otherwise the array access throws.
   */
  public static void clearKeyPressedAt(int index) {
    pointerPressed = false;
    pointerDragged = false;
    keyPressed[index] = false;
  }

  public static void clearKeyStates() {
    pointerPressed = false;
    pointerDragged = false;

    for (int i = 0; i < keyState.length; ++i) {
      keyState[i] = false;
    }

  }

  public static void clearKeyStateAt(int index) {
    pointerPressed = false;
    pointerDragged = false;
    keyState[index] = false;
  }

  /**
   * Full input reset. It also clears the keyReleased flags and the one-frame tapped and
   * pointerReleased flags, which the other clear helpers leave alone.
   */
  public static void clearAllInput() {
    clearKeyStates();
    clearKeyPressed();
    pointerDragged = false;
    pointerPressed = false;

    for (int i = 0; i < keyReleased.length; ++i) {
      keyReleased[i] = false;
    }

    pointerReleased = false;
    dragging = false;
    tapped = false;
    pointerPressed = false;
  }

  /**
   * True while the pointer is pressed or has just been released (release sets pointerDragged) and
   * the current position lies in the box.
   */
  public static boolean isTapInRect(int x, int y, int w, int h) {
    return pointerPressed || pointerDragged ? isPointerAt(x, y, w, h) : false;
  }

  /**
   * Relies on the one-frame pointerReleased flag, so it can only be true in the frame after a
   * release that was neither a drag nor a press-hold.
   */
  public static boolean isPointerHeldInRect(int x, int y, int w, int h) {
    return pointerReleased ? isPointerAt(x, y, w, h) : false;
  }

  /**
   * Both edges are inclusive, so the box spans w+1 pixels: x 10 with w 20 accepts x from 10 to 30.
   */
  public static boolean isPointerAt(int x, int y, int w, int h) {
    return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
  }

  /**
   * Tests the press point instead, so a drag that began inside still reports true after the
   * pointer leaves.
   */
  public static boolean isPressStartInRect(int x, int y, int w, int h) {
    return pressStartX >= x && pressStartX <= x + w && pressStartY >= y && pressStartY <= y + h;
  }

  /**
   * PopupFilter.intercept may swallow the request, in which case the current popup stays as it
   * was. Otherwise the new Popup replaces any open one. Of the show helpers, only showPopup and
   * the helpers that call it pass through this filter.
   */
  public static void showPopup(String text, ObjectList items, boolean flag) {
    if (PopupFilter.intercept(text, items)) {
      return;
    }

    Popup popupView;
    (popupView = new Popup()).openWith(text, items, flag, (byte) 0);
    popup = popupView;
  }

  /**
   * Bypasses PopupFilter; showPendingMessage uses it when it adds the attack button.
   */
  public static void showPopupDefault(String text, ObjectList items) {
    Popup popupView;
    (popupView = new Popup()).openWith(text, items, false, (byte) 9);
    popup = popupView;
  }

  public static void showPopupWithTitle(String text, ObjectList items, String title) {
    Popup popupView;
    (popupView = new Popup()).openTitled(text, items, true, title);
    popup = popupView;
  }

  public static void showPopupWithCommand(String text, Widget command, boolean flag) {
    ObjectList items;
    (items = new ObjectList()).add(command);
    showPopup(text, items, flag);
  }

  /**
   * Sends an empty item list with flag true through showPopup, so PopupFilter applies.
   */
  public static void showMessage(String text) {
    showPopup(text, new ObjectList(), true);
  }

  /**
   * Loading and notice popups carry no items and are installed directly, replacing any open popup.
   */
  public static void showLoading(String text, boolean flag) {
    Popup popupView;
    (popupView = new Popup()).openWithIcon(text, null, flag, (byte) 1, 0);
    popup = popupView;
  }

  public static void showNotice(String text, boolean flag) {
    Popup popupView;
    (popupView = new Popup()).openWithIcon(text, null, flag, (byte) 8, 0);
    popup = popupView;
  }

  public static void showSelectList(String text, boolean flag, int index, ObjectList items) {
    Popup popupView;
    (popupView = new Popup()).openWithIcon(text, items, flag, (byte) 6, index);
    popup = popupView;
  }

  /**
   * The prompt, option and list helpers return their dialog without assigning it to popup or
   * subPopup; the caller decides which layer shows it.
   */
  public static PromptDialog createInputBox(String text, Widget command, String hint) {
    PromptDialog promptDialog;
    (promptDialog = new PromptDialog()).showPrompt(text, command, true, hint);
    return promptDialog;
  }

  public static PromptDialog createOptionBox(String[] options, String title, short selected) {
    PromptDialog promptDialog;
    (promptDialog = new PromptDialog()).showChoices(options, title, selected, null, "");
    return promptDialog;
  }

  public static PromptDialog createOptionBoxWithCommand(String[] options, String title, Widget command) {
    PromptDialog promptDialog;
    (promptDialog = new PromptDialog()).showChoices(options, title, (short) 0, command, "");
    return promptDialog;
  }

  public static ItemListPanel createListBox(String title, ObjectList items) {
    ItemListPanel listPanel;
    (listPanel = new ItemListPanel()).open(title, items);
    return listPanel;
  }

  /**
   * Builds a centred match list 190 wide and at most 200 high, with 80-pixel rows. The width is
   * capped to the screen width and the height to the screen height minus 26. It adds a close
   * button and loads the match images on first use.
   */
  public static ScrollPanel createSelectDialog(ObjectList items) {
    ScrollPanel result;
    // result, panel and target all refer to the same object.
    ScrollPanel panel = result = new ScrollPanel();
    ObjectList pages = items;
    ScrollPanel target = panel;
    // An empty list returns a fresh panel without the layout, close button or images set below.
    if (pages.size() == 0) {
      return result;
    }

    target.pages.clear();
    target.panelWidth = 190;
    target.panelHeight = 200;
    target.rowHeight = 80;
    if (target.panelWidth > GameScreen2.screenWidth) {
      target.panelWidth = GameScreen2.screenWidth;
    }

    if (target.panelHeight > GameScreen2.screenHeight - 26) {
      target.panelHeight = GameScreen2.screenHeight - 26;
    }

    // If every row fits, the panel shrinks to fit and the scroll range is 0: 2 pages need 2*80 +
    // 10 = 170 < 200, giving height 170. With 3 pages, 250 does not fit, so the height stays 200
    // and the scroll range is 3*80 - (200 - 15) = 55.
    if (pages.size() * target.rowHeight + 10 < target.panelHeight) {
      target.panelHeight = pages.size() * target.rowHeight + 10;
      target.panelX = GameScreen2.screenWidth / 2 - target.panelWidth / 2;
      target.panelY = GameScreen2.screenHeight / 2 - target.panelHeight / 2 + 13;
      target.scrollBar = new ScrollPhysics(target.panelX, target.panelY, target.panelWidth, target.panelHeight - 16, 0, false);
    } else {
      target.panelX = GameScreen2.screenWidth / 2 - target.panelWidth / 2;
      target.panelY = GameScreen2.screenHeight / 2 - target.panelHeight / 2 + 13;
      target.scrollBar = new ScrollPhysics(target.panelX, target.panelY, target.panelWidth, target.panelHeight - 16, pages.size() * target.rowHeight - (target.panelHeight - 15), false);
    }

    target.pages = pages;
    target.closeButton = new Widget(GameStrings.closeLabel, -1, target);
    target.closeButton = PanelRenderer.placeWidget(target.closeButton, 2);
    // When canUseTouch is true, both soft buttons point at the close button.
    if (canUseTouch()) {
      target.primaryButton = target.closeButton;
      target.secondaryButton = target.closeButton;
    }

    // The three images are reloaded together whenever any of them is missing. World mode 1 takes
    // the alternate image for the TileSprite, which is built with 93 and 23.
    if (PanelRenderer.panelImage44 == null || PanelRenderer.panelImage43 == null || PanelRenderer.icon98 == null) {
      PanelRenderer.panelImage44 = ScaledImage.loadResource("/interface/fightmatch.png");
      PanelRenderer.panelImage43 = ScaledImage.loadResource("/interface/starmatch.png");
      if (worldMode == 1) {
        PanelRenderer.icon98 = new TileSprite(ScaledImage.loadResource("/interface/match_e.png"), 93, 23);
      } else {
        PanelRenderer.icon98 = new TileSprite(ScaledImage.loadResource("/interface/match.png"), 93, 23);
      }
    }

    return result;
  }

  public static void setPopup(Widget2 widget) {
    popup = widget;
  }

  public static void setSubPopup(Widget2 widget) {
    subPopup = widget;
  }

  public static void setMiniMap(ListMenu map) {
    mapOverlay = map;
  }

  /**
   * Drops both dialog layers and clears key and pointer state, so keys held while the popup was
   * open do not carry over into the scene; the scene's counters are reset too when a scene exists.
   */
  public static void closeAllPopups() {
    popup = null;
    subPopup = null;
    clearKeyStates();
    clearKeyPressed();
    if (mainScene != null) {
      mainScene.clearCounters();
    }

  }

  /**
   * Same as closeAllPopups except that subPopup is kept.
   */
  public static void closePopup() {
    popup = null;
    clearKeyStates();
    clearKeyPressed();
    if (mainScene != null) {
      mainScene.clearCounters();
    }

  }

  /**
   * Exactly the negation of hasOverlay.
   */
  public static boolean isIdle() {
    return !mapOverlay.active && popup == null && subPopup == null;
  }

  /**
   * Each direction accepts a device key, a digit or a letter. Direction 0 reads slots 4 (-3), 24
   * ('4') and 34 ('a'); 1 reads 2 (-1), 22 ('2') and 32 ('w'); 2 reads 6 (-4), 26 ('6') and 36
   * ('d'); 3 reads 8 (-2), 28 ('8') and 38 ('s'). Only keyState counts, and any other direction
   * returns false.
   */
  public static boolean isDirectionHeld(int direction) {
    switch (direction) {
      case 0:
        if (keyState[4] || keyState[24] || keyState[34]) {
          return true;
        }
        break;
      case 1:
        if (keyState[2] || keyState[22] || keyState[32]) {
          return true;
        }
        break;
      case 2:
        if (keyState[6] || keyState[26] || keyState[36]) {
          return true;
        }
        break;
      case 3:
        if (keyState[8] || keyState[28] || keyState[38]) {
          return true;
        }
    }

    return false;
  }

  /**
   * Clears the same three slots as isDirectionHeld reads, in keyState only; keyPressed is left as
   * is.
   */
  public static void releaseDirection(int direction) {
    switch (direction) {
      case 0:
        keyState[4] = false;
        keyState[24] = false;
        keyState[34] = false;
        return;
      case 1:
        keyState[2] = false;
        keyState[22] = false;
        keyState[32] = false;
        return;
      case 2:
        keyState[6] = false;
        keyState[26] = false;
        keyState[36] = false;
        break;
      case 3:
        keyState[8] = false;
        keyState[28] = false;
        keyState[38] = false;
    }

  }

  /**
   * Maps an action number to slots through isKeyHeld, so either array counts. Action 5 is held by
   * -5 or line feed (slot 5), by '5' or Y (slot 25), or by 'j' (slot 35); action 1 by '1' or R
   * (slot 21) or 'g' (slot 31). Actions outside 0..16 return false.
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
   * Clears keyState for the action's slots; only action 10 also clears keyPressed. Because
   * isActionHeld also reads keyPressed, other actions can still report held until their keyPressed
   * slot is cleared. Each clearKeyStateAt call also resets the pointer press flags.
   */
  public static void releaseAction(int action) {
    switch (action) {
      case 0:
        clearKeyStateAt(12);
        clearKeyStateAt(40);
        return;
      case 1:
        clearKeyStateAt(21);
        clearKeyStateAt(31);
        return;
      case 2:
        clearKeyStateAt(13);
        clearKeyStateAt(41);
        return;
      case 3:
        clearKeyStateAt(23);
        clearKeyStateAt(33);
        return;
      case 4:
        clearKeyStateAt(42);
        return;
      case 5:
        clearKeyStateAt(5);
        clearKeyStateAt(25);
        clearKeyStateAt(35);
        return;
      case 6:
        clearKeyStateAt(20);
        clearKeyStateAt(43);
        return;
      case 7:
        clearKeyStateAt(27);
        clearKeyStateAt(37);
        return;
      case 8:
        clearKeyStateAt(11);
        clearKeyStateAt(44);
        return;
      case 9:
        clearKeyStateAt(29);
        clearKeyStateAt(39);
        return;
      case 10:
        clearKeyStateAt(10);
        clearKeyStateAt(45);
        clearKeyPressedAt(10);
        clearKeyPressedAt(45);
        return;
      case 11:
        clearKeyStateAt(46);
        return;
      case 12:
        clearKeyStateAt(47);
        return;
      case 13:
        clearKeyStateAt(48);
        return;
      case 14:
        clearKeyStateAt(49);
        return;
      case 15:
        clearKeyStateAt(50);
        return;
      case 16:
        clearKeyStateAt(51);
    }

  }

  /**
   * Scans every slot instead of indexing directly, so a key outside 0..54 returns false rather
   * than throwing.
   */
  public static boolean isKeyHeld(int key) {
    for (int i = 0; i < keyState.length; ++i) {
      if (i == key && (keyState[i] || keyPressed[i])) {
        return true;
      }
    }

    return false;
  }

  /**
   * True if any slot is set in either array.
   */
  public static boolean isAnyKeyHeld() {
    for (int i = 0; i < keyState.length; ++i) {
      if (keyState[i] || keyPressed[i]) {
        return true;
      }
    }

    return false;
  }

  public static boolean hasKeyboardInput() {
    return Scrollbar.quantityEnabled || GameScreen3.keyboardUsed;
  }

  /**
   * True on devices without touch, and on touch devices once quantity mode is on or any key has
   * been pressed.
   */
  public static boolean canUseTouch() {
    return !touchEnabled || hasKeyboardInput();
  }

  public static boolean isDebugMode() {
    return false;
  }

  public static boolean isFreeMode() {
    return false;
  }

  public static boolean hasOverlay() {
    return popup != null || subPopup != null || mapOverlay.active;
  }

  /**
   * Shows the disconnect popup for game-server sessions only. It picks the pending server text or
   * a generic message, and its buttons depend on which scene is current.
   */
  public static void showPendingMessage() {
    if (!isLoginServer) {
      String text = GameStrings.connectionLostMessage;
      // Texts of 10 characters or fewer are ignored and left in place, so a 6-character message
      // still shows the generic text. A longer one is shown once and then emptied.
      if (pendingMessage != null && pendingMessage.length() > 10) {
        text = pendingMessage;
        pendingMessage = "";
      }

      boolean includeAttack = false;
      ObjectList items = new ObjectList();
      // Outside worldScene and chatScene, the attack button is added and the popup goes through
      // showPopupDefault, which skips PopupFilter. Inside them, only OK is shown, through
      // showPopup.
      if (mainScene != worldScene && mainScene != chatScene) {
        items.add(GameScreen3.attackButton);
        includeAttack = true;
      }

      items.add(hud.okButton);
      if (includeAttack) {
        showPopupDefault(text, items);
      } else {
        showPopup(text, items, false);
      }

    }
  }

  // Clock text in UTC+7
  public static String getClockText() {
    // Hours are whole hours since the epoch plus 7, modulo 24; minutes are epoch minutes modulo
    // 60, without zero padding. At 20:05 UTC this gives (20 + 7) % 24 = 3, so the text reads 3h
    // 5'.
    long currentTimeMillis = System.currentTimeMillis();
    return new StringBuffer(String.valueOf((currentTimeMillis / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(currentTimeMillis / 1000L / 60L % 60L).append("'").toString();
  }

  public static boolean isLowGraphic() {
    if (lowGraphic) {
      return true;
    }

    return false;
  }

  /**
   * Resets every static to zero, false or null, dropping all scenes, panels, key arrays and
   * mapOverlay. Until initDefaults runs again, input callbacks and the query helpers must not run,
   * since they index the key arrays or read mapOverlay.
   */
  public static void clears() {
    nightLevel = 0;
    worldMode = 0;
    lowGraphic = false;
    instance = null;
    keyPressed = null;
    keyReleased = null;
    keyState = null;
    pointerPressed = false;
    pointerDragged = false;
    pointerReleased = false;
    dragging = false;
    tapped = false;
    pressHold = false;
    smallScreen = false;
    backgroundOff = false;
    tallScreen = false;
    clearScreen = false;
    touchEnabled = false;
    pointerX = 0;
    pointerY = 0;
    pressStartX = 0;
    pressStartY = 0;
    lastTickMillis = 0L;
    lastFrameMillis = 0L;
    menuBarHeight = 0;
    lineHeight = 0;
    itemRowHeight = 0;
    flashTimer = 0;
    frameCounter = 0;
    animFrame = 0;
    scrollOffset = 0;
    messageTimer = 0;
    lastKeyCode = 0;
    gestureQueue = null;
    nightValue = 0;
    mainScene = null;
    popup = null;
    subPopup = null;
    tooltip = null;
    dialog = null;
    menuBar = null;
    hud = null;
    sessionManager = null;
    playerData = null;
    worldScene = null;
    mapScene = null;
    leftPanel = null;
    rightPanel = null;
    inventoryData = null;
    chatScene = null;
    mapOverlay = null;
    miniMap = null;
    sceneBackground = null;
    mainMenu = null;
    subMenu = null;
    tabMenu = null;
    loginScene = null;
    shopScene = null;
    assetManager = null;
    inventoryButton = null;
    skillButton = null;
    questButton = null;
    fightSelector = null;
    hintPanel = null;
    infoPanel = null;
    messageLog = null;
    pendingMessage = null;
    serverNames = null;
    serverIndex = 0;
    cooldownTimer = 0;
    isLoginServer = false;
    lastError = null;
    serverSlot = 0;
    ssItemSetting = 0;
    spamSetting = 0;
  }
}
